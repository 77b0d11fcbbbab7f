/*
 * Sends one dragon projectile along a curved path across the whole field when an enemy stands in
 * front of the caster. The trigger sets fixed source and target x values by team. createBSpline
 * turns these into a cubic B-spline built on reused control-point vectors, and launchDragon builds
 * a projectile that follows the path, checks collisions along the way and is removed at the end.
 * The vectors are obtained in onInitialize and freed in onRemove, so triggers must fall between
 * those two calls. On a hit, the effect deals splash damage around the struck unit and spawns a
 * fireworks particle.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

public class DragonLadySkillTitan extends MultiTriggerSkill {
    /**
     * Collision radius used by the parallel collision action on each launched dragon.
     */
    private static final float PROJECTILE_RADIUS = 50f;

    private SkillDamageProvider damageProvider;
    /**
     * These control-point vectors are overwritten on each createBSpline call rather than allocated
     * again.
     */
    private Vector3 endPos;
    private Vector3 controlPoint1;
    private Vector3 controlPoint2;
    private Vector3 controlPoint3;
    private BaseProjectileEffect projectileEffect;
    private Vector3 sourceLoc;
    private Vector3 startPos;
    private Vector3 targetLoc;

    private BSpline<Vector3> createBSpline(Vector3 sourceLocation, Vector3 targetLocation) {
        // Vertical middle of the playable bounds, using bounds.y as the start and bounds.height as the
        // extent.
        float yOffset = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 2f;
        // The first three points sit at height 1250 on z, and controlPoint3 drops to 0 at the
        // target x, so the path comes down onto the target.
        startPos.y = yOffset;
        startPos.z = 1250;
        controlPoint1.y = yOffset;
        controlPoint1.z = 1250;
        controlPoint2.y = yOffset;
        controlPoint2.z = 1250;
        controlPoint3.y = yOffset;
        controlPoint3.z = 0;
        endPos.y = yOffset;
        // The direction decides which side the path starts from. RIGHT starts 2000 to the left of
        // the source and ends past 120% of the width, and any other result mirrors this. Example:
        // source x 2000 with a non-RIGHT result gives start 4000, controlPoint1 3000,
        // controlPoint2 2000, controlPoint3 at the target x, and the end at bounds.x minus 20% of
        // the width.
        Direction dir = AIHelper.getDirectionBetween(sourceLocation, targetLocation);
        controlPoint2.x = sourceLocation.x;
        controlPoint3.x = targetLocation.x;
        if (dir == Direction.RIGHT) {
            startPos.x = sourceLocation.x - 2000;
            controlPoint1.x = startPos.x + 1000;
            endPos.x = Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width * 1.2f;
        } else {
            startPos.x = sourceLocation.x + 2000;
            controlPoint1.x = startPos.x - 1000;
            endPos.x = Environment.PLAYABLE_BOUNDS.x - Environment.PLAYABLE_BOUNDS.width * 0.2f;
        }
        // Start and end are each listed twice, giving seven points for a degree-3 spline. It is
        // set as not continuous, so it does not wrap around.
        Vector3[] pos = new Vector3[] { startPos, startPos, controlPoint1, controlPoint2, controlPoint3, endPos, endPos };
        BSpline<Vector3> bspline = new BSpline<Vector3>();
        bspline.set(pos, 3, false);
        return bspline;
    }

    public BaseProjectileEffect createProjectileEffect(final CombatSkill skill, final IDamageProvider damageProvider) {
        final Unit unit = skill.getHero();
        return new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit target, Vector3 position) {
                // Splash damage applies only when the projectile struck a unit. The particle below
                // is spawned either way, at the projectile's position.
                if (target != null) {
                    // Enemies are hit if they are within splashRadius of the struck unit, not of
                    // the projectile.
                    Array<Unit> targets = TargetingHelper.getEnemyTargets(
                            unit, 
                            RadiusTargetTest.create(target.getPosition(), splashRadius));
                    CombatHelper.doDamageToTarget(projectile, damageProvider, targets);
                    TargetingHelper.freeTargets(targets);
                }

                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
                        projectile.getPosition(),
                        ParticleType.HeroDragonLady_fireworks_explosion,
                        false, 
                        true));
            }
        };
    }

    @Override
    protected int getTotalTriggers() {
        return 1;
    }

    /**
     * Builds the path, then places a projectile at its first control point with the last control
     * point as its launch target.
     */
    public void launchDragon(Unit launcher, BaseProjectileEffect projectileEffect, IDamageProvider damageProvider, Vector3 sourceLocation,
            Vector3 targetLocation, SkillType skillType) {
        BSpline<Vector3> mover = createBSpline(sourceLocation, targetLocation);
        Projectile projectile = new Projectile(launcher.getScene(),
                damageProvider,
                SkillStats.getProjectileType(skillType),
                launcher);
        projectile.setTeam(launcher.getTeam());
        projectile.setPosition(mover.controlPoints[0]);
        projectile.setLaunchPosition(projectile.getPosition());
        projectile.setLaunchTarget(mover.controlPoints[mover.controlPoints.length - 1]);
        projectile.setProjectileEffect(projectileEffect);
        // Travel time is the horizontal span between the first and last control points, divided by
        // the projectile type's max launch speed, then multiplied by 1000. The long cast truncates
        // the quotient first, so a 5000 span at speed 3000 gives 1 and then 1000.
        projectile.addSimAction(ActionPool.createPathMoveAction(
                projectile,
                mover, 
                (long) (Math.abs(mover.controlPoints[0].x - mover.controlPoints[mover.controlPoints.length - 1].x)
                        / ProjectileStats.getMaxLaunchSpeed(projectile.getType()))
                        * 1000));
        // Removal is queued after the path move, so the dragon disappears when the path ends.
        // Collision checks run in parallel throughout.
        projectile.addSimAction(ActionPool.createRemoveAction(projectile));
        projectile.addParallelSimAction(ActionPool.createProjectileCollisionAction(projectile, PROJECTILE_RADIUS));
        launcher.getScene().addProjectile(projectile);
        EventHelper.dispatchEvent(
                EventPool.createEntityPlaySoundEvent(projectile, Sounds.hero_dragon_lady_skill1_fire.getAsset()));
    }

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        projectileEffect = createProjectileEffect(this, damageProvider);
        startPos = TempVars.obtainVec3();
        endPos = TempVars.obtainVec3();
        controlPoint1 = TempVars.obtainVec3();
        controlPoint2 = TempVars.obtainVec3();
        controlPoint3 = TempVars.obtainVec3();
        sourceLoc = TempVars.obtainVec3();
        targetLoc = TempVars.obtainVec3();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        TempVars.free(startPos);
        TempVars.free(endPos);
        TempVars.free(controlPoint1);
        TempVars.free(controlPoint2);
        TempVars.free(controlPoint3);
        TempVars.free(sourceLoc);
        TempVars.free(targetLoc);
    }

    @Override
    protected void onTrigger() {
        // The closest enemy in front only decides whether to launch. The path uses the fixed
        // team-based x values, not this enemy's position.
        target = AIHelper.getClosestEnemyInFront(unit);
        if (target == null) {
            return;
        }
        // The source x is 2000 and the target x is -2000, with both negated for the attacking
        // team.
        sourceLoc.x = 2000;
        if (TeamHelper.isAttackingTeam(unit)) {
            sourceLoc.x = -sourceLoc.x;
        }
        targetLoc.x = -sourceLoc.x;
        launchDragon(unit, projectileEffect, damageProvider, sourceLoc, targetLoc, skill);
    }
}
