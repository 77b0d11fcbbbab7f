/*
 * Runs a one-trigger titan skill that fires a projectile at the enemy with the smallest x
 * position. The projectile starts from a fixed point at x 2000, vertically centred in the playable
 * bounds. onTrigger chooses the target and launches with groundProjectileEffect. On impact, that
 * effect hands the target, projectileEffect and damageProvider to
 * UnstableUnderstudySkill1.createAttackHand, and projectileEffect, when run, deals the damage.
 * onInitialize builds both effects and the damage provider, so it must run before any trigger.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.UnstableUnderstudySkill1;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class UnstableUnderstudySkillTitan extends MultiTriggerSkill {
    private BaseProjectileEffect projectileEffect;
    private BaseProjectileEffect groundProjectileEffect;
    private SkillDamageProvider damageProvider;

    protected void onInitialize() {
        // Both effects draw their damage from this one provider, built with DamageFunction X.
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        this.projectileEffect = new BaseProjectileEffect(this.unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit origTarget, Vector3 launchPos) {
                // Skips a missing target or one already at zero HP or below, so no damage lands on
                // a dead unit.
                if (origTarget != null && !(origTarget.getHP() <= 0)) {
                    // A pooled copy of the provider's damage source is passed to doDirectDamage
                    // instead of the provider's own instance, and the copy goes back to the pool
                    // right after.
                    DamageSource damageSource = DamageSource.obtain().copy(UnstableUnderstudySkillTitan.this.damageProvider.getDamageSource());
                    CombatHelper.doDirectDamage(UnstableUnderstudySkillTitan.this.unit, origTarget, damageSource, UnstableUnderstudySkillTitan.this);
                    DamageSource.free(damageSource);
                }
            }
        };
        this.groundProjectileEffect = new BaseProjectileEffect(this.unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit origTarget, Vector3 launchPos) {
                // Does no damage itself; the hit-time effect and damage provider travel on to the
                // attack hand.
                UnstableUnderstudySkill1.createAttackHand(UnstableUnderstudySkillTitan.this.unit, origTarget, UnstableUnderstudySkillTitan.this.projectileEffect, UnstableUnderstudySkillTitan.this.damageProvider);
            }
        };
    }

    protected int getTotalTriggers() {
        // Reports a single trigger to MultiTriggerSkill.
        return 1;
    }

    protected void onTrigger() {
        Array enemyTargets = TargetingHelper.getAllEnemyTargets(this.unit);
        // Writes the inherited target field, which stays set after this method returns; clearing
        // it first means no stale target survives an empty enemy list.
        target = null;
        Iterator targetIterator = enemyTargets.iterator();
        // pick the enemy with the smallest x position
        while (targetIterator.hasNext()) {
            Unit enemyTarget = (Unit) targetIterator.next();
            // Only a strictly smaller x replaces the current pick, so on equal x the earlier enemy
            // in the list wins.
            if (target != null && !(enemyTarget.getPosition().x < target.getPosition().x)) {
                continue;
            }
            target = enemyTarget;
        }
        // The list goes back to TargetingHelper once scanning is done; only the chosen Unit
        // reference is kept.
        TargetingHelper.freeTargets(enemyTargets);
        if (target == null) {
            return;
        }
        // For bounds with y 0 and height 600 this gives a launch point of (2000, 300, 0).
        Vector3 launchPos = TempVars.obtainVec3().set(2000.0F,
                Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 2.0F, 0.0F);
        Vector3 targetPos = TempVars.obtainVec3().set(target.getPosition());
        // The aim point keeps the target's x and y but is flattened to z 0.
        targetPos.z = 0.0F;
        ProjectileHelper.launchProjectile(this.unit, launchPos, this.groundProjectileEffect, ProjectileType.UNDERSTUDY_1, target,
                targetPos, this.damageProvider);
        // Both temporary vectors go back to TempVars after the launch, in reverse order of
        // obtaining.
        TempVars.free(targetPos);
        TempVars.free(launchPos);
    }
}
