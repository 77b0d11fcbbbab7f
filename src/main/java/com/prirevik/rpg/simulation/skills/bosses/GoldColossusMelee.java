/*
 * Strikes the closest enemy on cast with direct damage, using a pooled copy of the provider's
 * damage source. onInitialize attaches a knockback on-hit trigger to the provider.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class GoldColossusMelee extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected void onCast() {
        target = AIHelper.getClosestEnemy(unit);
        if (target == null) {
            return;
        }
        // The pooled copy is used for the hit and then returned to the pool.
        DamageSource source = DamageSource.obtain().copy(damageProvider.getDamageSource());
        CombatHelper.doDirectDamage(unit, target, source, this);

        DamageSource.free(source);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The knockback takes getY() and getZ() divided by 1000; for example, a getZ() of 250
        // gives 0.25.
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getY(), getZ() / 1000f));

    }
}
