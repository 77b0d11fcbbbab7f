/*
 * Damages every enemy within splash range around the unit, giving each target its own copy of the
 * provider's damage source. Initialization registers a stun attempt on the provider for hits that
 * deal damage.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class DarkHorseSkill2 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        Array<Unit> allTargets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
        for (Entity target : allTargets) {
            // A fresh copy per target means no two targets share one damage source object; each
            // copy returns to the pool right after its hit.
            DamageSource singleDamage = DamageSource.obtain().copy(damageProvider.getDamageSource());
            CombatHelper.doDirectDamage(unit, target, singleDamage, this);
            DamageSource.free(singleDamage);
        }
        // Returns the pooled target array.
        TempVars.free(allTargets);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // The stun attempt needs the hit to deal damage; its level and duration come from this
        // skill.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this,
                new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }

}
