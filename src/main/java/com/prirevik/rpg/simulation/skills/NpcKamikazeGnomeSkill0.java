package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

/**
 * The gnome blows itself up: every enemy within splash range is hit, and the gnome dies once the
 * blast is done. A gnome killed before it blew up blows up as it dies (the unit activates it).
 */
public class NpcKamikazeGnomeSkill0 extends CastingSkill {

    /** Whether the gnome has blown up; read by the unit on its death. */
    public boolean hasBeenActivated;

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected boolean onActivate() {
        if (!super.onActivate()) {
            return false;
        }
        // Set only when the base activation succeeds; onComplete and the unit's death handling
        // both read it.
        hasBeenActivated = true;
        return true;
    }

    @Override
    protected void onCast() {
        Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
        // An empty target list is still passed through. The list goes back through freeTargets
        // right after, so it must not be kept.
        CombatHelper.doDamageToTarget(unit, damageProvider, targets);
        TargetingHelper.freeTargets(targets);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // A cast that was never activated ends without killing the gnome.
        if (hasBeenActivated) {
            CombatHelper.killEntity(unit);
        }
    }
}
