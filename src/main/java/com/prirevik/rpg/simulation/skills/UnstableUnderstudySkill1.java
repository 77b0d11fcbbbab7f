/*
 * Casting runs in two stages. onCast aims at the closest enemy in front and launches the ground
 * projectile with groundEffect. When that projectile acts, groundEffect calls createAttackHand,
 * which launches the hand projectile at the same enemy with handEffect and the same
 * damageProvider. Both effects are built in onInitialize, so it must run before any cast.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/**
 * Sends a spell through the ground (UNDERSTUDY_1) to the closest enemy in front; where it lands a
 * hand (UNDERSTUDY_1_HAND) rises and strikes that enemy for the skill's X.
 */
public class UnstableUnderstudySkill1 extends CastingSkill {

    /**
     * Effect of the hand projectile, which deals the damage.
     */
    private BaseProjectileEffect handEffect;
    /**
     * Effect of the ground projectile; it raises the hand when the projectile acts.
     */
    private BaseProjectileEffect groundEffect;

    /** Raises the attack hand under the target; the hand's effect deals the damage. */
    public static void createAttackHand(Unit unit, Unit origTarget, BaseProjectileEffect projectileEffect,
            SkillDamageProvider damageProvider) {
        // An enemy that died while the ground spell travelled (HP at or below zero) gets no hand.
        if (origTarget == null || origTarget.getHP() <= 0) {
            return;
        }
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, ProjectileType.UNDERSTUDY_1_HAND, origTarget, null, damageProvider);
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // No enemy found leaves target null, and nothing is launched.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);
        if (target != null) {
            ProjectileHelper.launchProjectile(unit, null, groundEffect, ProjectileType.UNDERSTUDY_1, target, null, damageProvider);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Built here so groundEffect can hand it on each time it fires.
        handEffect = new BaseProjectileEffect(unit);
        groundEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit origTarget, Vector3 launchPos) {
                // The hand goes to the ground spell's original target, not to its landing
                // position.
                createAttackHand(UnstableUnderstudySkill1.this.unit, origTarget, handEffect, damageProvider);
            }
        };
    }
}
