/*
 * Launches one projectile with splash at a random living combat target when the cast fires.
 * onInitialize builds the projectile effect once, giving it the skill's splash range and a hit
 * particle. It also hooks an on-hit trigger onto the shared damage provider, so every damage
 * instance that provider deals can drain energy. onCast only picks the target and launches; damage
 * and drain happen through the effect and the provider.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class CosmicElfSkill3 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    protected void onCast() {
        this.target = TargetingHelper.getRandomCombatTarget(this.unit);
        // A null or zero-HP pick cancels the cast silently: no projectile is launched and no other
        // target is tried.
        if (this.target != null && !(this.target.getHP() <= 0.0F)) {
            ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, this.getProjectileType(), this.target, null, this.damageProvider);
        }
    }

    protected void onInitialize() {
        // Runs first because damageProvider is dereferenced below and must already exist when this
        // returns.
        super.onInitialize();
        this.projectileEffect = new BaseProjectileEffect(this.unit) {
            public void doActionEffect(Projectile projectile, Unit hitUnit, Vector3 position) {
                super.doActionEffect(projectile, hitUnit, position);
                // hitUnit can be null here; the particle needs a unit position, so it is skipped
                // then.
                if (hitUnit != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(hitUnit.getPosition(), ParticleType.HeroVulcanElf_RingHit, false));
                }

            }
        };
        this.projectileEffect.setSplashRadius(this.getSplashRange());
        // Drains energy from every target that actually took damage
        this.damageProvider.addOnHitTrigger(new IOnHit() {
            public void trigger(Entity attacker, Entity defender, DamageSource damageSource) {
                if (damageSource.getDamage() > 0.0F) {
                    // The change is the negated Y value, so Y = 20 takes 20 energy from the
                    // defender; unit and getY() refer to the enclosing skill.
                    CombatHelper.doEnergyChange(unit, defender, -getY(), true);
                }

            }
        });
    }
}
