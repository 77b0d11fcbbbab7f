/*
 * Hits every enemy within splash range around the unit at once and knocks each hit target back by
 * the misc range. withinBounds checks whether a target's x lies strictly between the left playable
 * bound plus misc range and half the playable width plus misc range.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class DarkHorseSkill1 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        Array<Unit> allTargets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
        CombatHelper.doDamageToTarget(unit, damageProvider, allTargets);
        // The target array comes from a pooled temp store and goes back to it after use.
        TempVars.free(allTargets);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // The knockback distance is the misc range.
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getMiscRange()));
    }

    protected boolean withinBounds(Entity target) {
        // Example: bounds x 0, width 1000 and misc range 50 give true only for 50 < x < 550; the
        // upper limit does not add the bounds' x.
        if (target.getPosition().x > Environment.PLAYABLE_BOUNDS.x + getMiscRange()
                && target.getPosition().x < Environment.PLAYABLE_BOUNDS.width / 2f + getMiscRange()) {
            return true;
        }
        return false;
    }

}
