/*
 * Builds each pooled simulation action through static factories: every method takes an instance
 * from the libGDX pool for that action class, calls init with the acting entity, then writes the
 * caller's parameters into the action's fields. Overloads taking an AnimationType, a Vector3 or a
 * float duration convert the argument and delegate to the overload holding the real setup, so each
 * action type has a single place that configures it.
 */
package com.prirevik.rpg.simulation;

import aurelienribon.tweenengine.BaseTween;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Factories for the pooled simulation actions; each action is obtained from its class's pool and
 * given a fresh id.
 */
public class ActionPool {

    /** Plays an animation loopCount times (0 counts as once); loop keeps it looping until cleared. */
    public static AnimateAction createAnimateAction(Entity entity, String animation, int loopCount, boolean loop) {
        // Pools.obtain hands back either a previously freed instance or a new one, so each
        // parameter this method controls is written explicitly below rather than relying on field
        // defaults.
        AnimateAction action = Pools.obtain(AnimateAction.class);
        action.initLoopCount(entity, animation, loopCount);
        action.setShouldLoop(loop);
        return action;
    }

    /**
     * Uses the enum constant's name as the animation string and turns looping off.
     */
    public static AnimateAction createAnimateAction(Entity entity, AnimationType animation, int loopCount) {
        return createAnimateAction(entity, animation.name(), loopCount, false);
    }

    public static AnimateAction createAnimateAction(Entity entity, AnimationType animation, int loopCount, boolean loop) {
        return createAnimateAction(entity, animation.name(), loopCount, loop);
    }

    public static AnimateForDurationAction createAnimateForDurationAction(Entity entity, String animation, long duration) {
        AnimateForDurationAction action = Pools.obtain(AnimateForDurationAction.class);
        // The loop count is fixed at 1 here; how long the animation plays is taken from duration
        // instead.
        action.initLoopCount(entity, animation, 1);
        action.duration = duration;
        return action;
    }

    public static AnimateForDurationAction createAnimateForDurationAction(Entity entity, String animation, float duration) {
        // The float is only cast, not scaled, so it is read in the same unit as the long overload;
        // the fraction is truncated toward zero, e.g. 1500.9f becomes 1500.
        return createAnimateForDurationAction(entity, animation, (long) duration);
    }

    public static AnimateForDurationAction createAnimateForDurationAction(Entity entity, AnimationType animation, long duration) {
        return createAnimateForDurationAction(entity, animation.name(), duration);
    }

    /** Moves the entity to the position in seconds seconds. */
    public static InterpolationMoveAction createInterpolationMoveAction(Entity entity, Vector3 position, float seconds) {
        // Copies out the three components, so the action does not keep a reference to the caller's
        // Vector3.
        return createInterpolationMoveAction(entity, position.x, position.y, position.z, seconds);
    }

    public static InterpolationMoveAction createInterpolationMoveAction(Entity entity, float x, float y, float z, float seconds) {
        InterpolationMoveAction action = Pools.obtain(InterpolationMoveAction.class);
        action.init(entity);
        // Writes into the action's existing end vector with set instead of replacing the field, so
        // the pooled vector is reused.
        action.end.set(x, y, z);
        // Converts seconds to milliseconds with truncation, e.g. 0.25f gives 250 and 0.0015f gives
        // 1 (1.5 cut down).
        action.duration = (long) (seconds * 1000.0f);
        return action;
    }

    public static MoveAction createMoveAction(Entity entity, Vector3 position) {
        return createMoveAction(entity, position.x, position.y, position.z);
    }

    public static MoveAction createMoveAction(Entity entity, float x, float y, float z) {
        MoveAction action = Pools.obtain(MoveAction.class);
        action.init(entity);
        // As with the interpolated move, the target is copied into the pooled vector component by
        // component.
        action.targetPos.set(x, y, z);
        return action;
    }

    /** Moves the entity along the path in duration ms. */
    public static PathMoveAction createPathMoveAction(Entity entity, BSpline<Vector3> path, long duration) {
        PathMoveAction action = Pools.obtain(PathMoveAction.class);
        action.init(entity);
        // The spline is stored by reference, so the action uses the caller's BSpline object
        // itself, including any later changes made to it.
        action.path = path;
        action.duration = duration;
        return action;
    }

    public static PauseAction createPauseAction(Entity entity, long duration) {
        PauseAction action = Pools.obtain(PauseAction.class);
        action.init(entity);
        action.duration = duration;
        return action;
    }

    /** The projectile hits the first enemy that comes within radius. */
    public static ProjectileCollisionAction createProjectileCollisionAction(Entity projectile, float radius) {
        ProjectileCollisionAction action = Pools.obtain(ProjectileCollisionAction.class);
        action.init(projectile);
        action.radius = radius;
        return action;
    }

    /** The projectile hits every enemy that comes within radius, once each. */
    public static ProjectileMultiCollisionAction createProjectileMultiCollisionAction(Entity projectile, float radius) {
        // Passes false for hitUntargetable.
        return createProjectileMultiCollisionAction(projectile, radius, false);
    }

    public static ProjectileMultiCollisionAction createProjectileMultiCollisionAction(Entity projectile, float radius, boolean hitUntargetable) {
        ProjectileMultiCollisionAction action = Pools.obtain(ProjectileMultiCollisionAction.class);
        action.init(projectile);
        action.radius = radius;
        action.hitUntargetable = hitUntargetable;
        return action;
    }

    public static RemoveAction createRemoveAction(Entity entity) {
        RemoveAction action = Pools.obtain(RemoveAction.class);
        action.init(entity);
        return action;
    }

    /** The entity circles its parent; see RotateAroundCenterAction. */
    public static RotateAroundCenterAction createRotateAroundCenterAction(Entity entity, float radius, float startAngle, float speed,
            float height, float offsetX, String boneName) {
        RotateAroundCenterAction action = Pools.obtain(RotateAroundCenterAction.class);
        action.init(entity);
        action.radius = radius;
        // startAngle is stored in the angle field, which is the only value the action is given for
        // its starting position on the circle.
        action.angle = startAngle;
        action.speed = speed;
        action.height = height;
        action.offsetX = offsetX;
        action.boneName = boneName;
        return action;
    }

    public static RunnableAction createRunnableAction(Entity entity, Runnable runnable) {
        RunnableAction action = Pools.obtain(RunnableAction.class);
        action.init(entity);
        // The Runnable is kept as given.
        action.runnable = runnable;
        return action;
    }

    public static TweenAction createTweenAction(Entity entity, BaseTween<?> tween) {
        TweenAction action = Pools.obtain(TweenAction.class);
        action.init(entity);
        // The tween object is stored as passed in; it is not copied.
        action.tween = tween;
        return action;
    }
}
