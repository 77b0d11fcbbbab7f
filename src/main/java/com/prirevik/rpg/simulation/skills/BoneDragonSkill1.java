/*
 * Aims a projectile at the closest enemy in front and, once the cast completes, makes the caster
 * pay for it with health. onCast picks the target and launches the projectile, and it sets
 * hasLaunchedProjectile only when a projectile actually goes out. onComplete plays a sound, runs
 * damageSelf only if that flag is set, and then clears it. While the projectile flies, its step
 * effect looks for the first living enemy it has reached. It then applies the projectile's damage
 * provider to the skill's stored target and completes the projectile's actions.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ProjectileAction;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class BoneDragonSkill1 extends CastingSkill {

    /**
     * Half-height of the band around an enemy's hit position in which the projectile counts as
     * close enough; with an enemy at z 500 the band is 300 to 700, both ends included.
     */
    private final int RANGE = 200;

    private BaseProjectileEffect projectileEffect;
    /**
     * Links onCast to onComplete so self damage follows only a cast that really fired; it is
     * cleared at the end of every onComplete and in onInitialize.
     */
    private boolean hasLaunchedProjectile;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // The attack is always aimed at the closest enemy in front when it is launched.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);

        // With no target no projectile is launched and the flag stays false, so the completing
        // cast does no self damage.
        if (target == null) {
            return;
        }

        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(this.skill), target, null, damageProvider);

        hasLaunchedProjectile = true;
    }

    @Override
    protected void onComplete() {
        // The base completion runs before the sound and the self damage.
        super.onComplete();
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_bone_dragon_skill1_smoulder.getAsset()));
        // Damage self
        if (hasLaunchedProjectile) {
            damageSelf();
        }
        // Reset for next cast.
        hasLaunchedProjectile = false;
    }

    private void damageSelf() {
        float startHealth = unit.getHP();
        // Deal the appropriate damage to self -- unit can never die this way so ensure the final hit at least takes target to 1 hp.
        DamageSource source = DamageSource.obtain();
        // The self hit is set up to be certain and plain: it cannot be dodged or crit, does not
        // count as a hit, and gives no energy to either side.
        source.setSourceType(DamageSource.DamageSourceType.PHYSICAL);
        source.setCanBeDodged(false);
        source.setCritBehavior(DamageSource.CritBehaviorType.NEVER);
        source.setCanCauseHits(false);
        source.setCanGiveAttackerEnergy(false);
        source.setCanGiveTargetEnergy(false);
        // Picks the damage so that health minus damage equals max(1, HP × (1 − Y)); with 1000 HP
        // and Y 0.3 that is 1000 − 700 = 300, and at 1 HP it is 1 − 1 = 0.
        float damage = startHealth - Math.max(1.0f, unit.getHP() * (1.0f - this.getY()));
        source.setDamage(damage);
        // The unit is both attacker and target of this direct damage.
        CombatHelper.doDirectDamage(unit, unit, source, this);
        // Fire quest data
        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(unit, "SCORCHED_EARTH_SELF_DAMAGE").setCount((int) damage));
    }

    @Override
    protected void onInitialize() {
        hasLaunchedProjectile = false;
        // Built once in onInitialize and handed to every launch, so each projectile shares this
        // effect and its reference to the caster.
        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doStepEffect(Projectile projectile, float frameStart, float frameEnd) {
                // Look for the first living enemy the projectile has reached
                Array<Unit> enemyTargets = TargetingHelper.getEnemyTargets(BoneDragonSkill1.this.unit);
                for (Entity enemy : enemyTargets) {
                    if (enemy == null || enemy.getHP() <= 0) {
                        continue;
                    }
                    // The pooled vector is freed right after its coordinates are copied into x and
                    // y, so it is not held across the rest of the checks.
                    Vector3 hitPosition  = TempVars.obtainVec3();
                    AIHelper.calculateHitPosition(enemy, hitPosition);
                    // Only count enemies the projectile has already reached in its direction of travel.
                    float x = hitPosition.x;
                    // The hit position's z is the vertical coordinate compared against the
                    // projectile's z below.
                    float y = hitPosition.z;
                    TempVars.free(hitPosition);
                    // Moving RIGHT from x 150 past an enemy at x 100, 150 <= 100 is false, so the
                    // enemy counts as reached; at x 50 it does not, and equal x also counts as not
                    // reached; any direction other than LEFT or RIGHT never rules an enemy out.
                    boolean couldHit = !((projectile.getPosition().x <= x && AIHelper.getDirection(projectile) == Direction.RIGHT) || (projectile.getPosition().x >= x && AIHelper.getDirection(projectile) == Direction.LEFT));
                    if (!couldHit) {
                        continue;
                    }
                    // Ensure we are within vertical range.
                    if (projectile.getPosition().z < (y - RANGE) || projectile.getPosition().z > (y + RANGE)) {
                        continue;
                    }
                    CombatHelper.doDamageToTarget(BoneDragonSkill1.this.unit, projectile.getDamageProvider(), BoneDragonSkill1.this.target);
                    // Finish the projectile once it has hit.
                    for (SimAction action : projectile.getActions()) {
                        if (action instanceof ProjectileAction) {
                            ProjectileAction projectileAction = (ProjectileAction) action;
                            projectileAction.completeAction(false);
                        }
                    }
                    break;
                }
                // The list is freed whether the loop breaks on a hit or runs out.
                TargetingHelper.freeTargets(enemyTargets);
            }
        };

       super.onInitialize();
    }
}
