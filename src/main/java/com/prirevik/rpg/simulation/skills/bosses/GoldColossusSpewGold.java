/*
 * Launches a projectile on cast at a random combat target; when no target is found, nothing is
 * launched. On impact the shared effect deals direct damage using a pooled copy of the
 * projectile's provider's damage source. onInitialize creates that effect and adds the same kind
 * of knockback on-hit trigger as the melee skill.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class GoldColossusSpewGold extends CastingSkill {
    BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return "ranged_attack";
    }

    @Override
    protected void onCast() {
        target = TargetingHelper.getRandomCombatTarget(unit);
        if (target == null) {
            return;
        }
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), target, null, damageProvider);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit target, Vector3 location) {
                // The source is read from the projectile's own provider, the one passed at launch,
                // then copied and freed after the hit.
                DamageSource source = DamageSource.obtain().copy(projectile.getDamageProvider().getDamageSource());
                CombatHelper.doDirectDamage(GoldColossusSpewGold.this.unit, target, source, GoldColossusSpewGold.this);

                DamageSource.free(source);
            }
        };
        // Knockback is built from getY() and getZ() divided by 1000, as in the melee skill.
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getY(), getZ() / 1000f));
    }
}
