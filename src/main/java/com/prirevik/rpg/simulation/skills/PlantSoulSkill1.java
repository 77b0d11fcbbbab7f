package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front with the projectile its stats give, and guards every ally for the effect duration. */
public class PlantSoulSkill1 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        // Allies are guarded only when the attack itself activated. A failed activation returns
        // false before any buff is given.
        if (!super.onActivate()) {
            return false;
        }
        // Allies conspiring with the enemy are left out of the guard.
        Array<Unit> allies = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        for (Unit ally : allies) {
            // Each ally gets its own buff object, with the caster passed as its source.
            ally.addBuff(new PlantSoulGuardBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()), unit);
        }
        // The target list goes back to TargetingHelper after the loop and must not be used
        // afterwards.
        TargetingHelper.freeTargets(allies);
        return true;
    }

    /** Guards an ally for the effect duration: other skills' grabs are blocked on it. */
    public static class PlantSoulGuardBuff extends SimpleDurationBuff {
    }
}
