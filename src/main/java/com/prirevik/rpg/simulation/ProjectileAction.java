package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ai.AIHelper;

/**
 * The flight of a projectile: launched towards a point (its launch target) on a ballistic arc
 * with its type's gravity, speed and launch angles. Each step runs the projectile effect's
 * doStepEffect. When the projectile comes within its proximity range (times the fudge factor) of
 * its target unit, or reaches the point, the effect's doActionEffect runs and the projectile
 * leaves the scene.
 */
public class ProjectileAction extends SimAction<Entity> {
    /** How much the proximity range is widened for a hit on the target unit. */
    public static final float FUDGE_FACTOR = 1.5f;

    protected final Vector3 velocity = new Vector3();
    protected final Vector3 start = new Vector3();
    protected final Vector3 destination = new Vector3();
    protected Unit target;
    protected float minAngle;
    protected float maxAngle;
    protected boolean angleLimited;
    protected float gravity;
    protected float totalDistance;

    /** A flight to the launch target, at the angles the projectile type allows. */
    public static ProjectileAction makeDirectedAttack(Projectile projectile, Unit target, Vector3 launchTarget) {
        ProjectileAction action = Pools.obtain(ProjectileAction.class);
        action.init(projectile);
        action.target = target;
        // Without a launch target the destination is the projectile's own spot, so the ground
        // distance is zero and the flight ends with a hit on the first update.
        action.destination.set(launchTarget != null ? launchTarget : projectile.getPosition());
        action.angleLimited = false;
        action.aim();
        return action;
    }

    /** A flight to the launch target with a launch angle (radians) held between minAngle and maxAngle. */
    public static ProjectileAction makeDirectedAttack(Projectile projectile, Unit target, Vector3 launchTarget, float minAngle,
            float maxAngle) {
        ProjectileAction action = Pools.obtain(ProjectileAction.class);
        action.init(projectile);
        action.target = target;
        action.destination.set(launchTarget != null ? launchTarget : projectile.getPosition());
        action.minAngle = minAngle;
        action.maxAngle = maxAngle;
        action.angleLimited = true;
        action.aim();
        return action;
    }

    /** Works out the launch velocity that lands the projectile on its destination. */
    protected void aim() {
        // Relies on init having set obj, so aim must run after init.
        Projectile projectile = (Projectile) this.obj;
        this.start.set(projectile.getPosition());
        // Negative gravity counts as none, and the speed is at least 1, so the time of flight
        // below never divides by zero.
        this.gravity = Math.max(0.0f, ProjectileStats.getGravity(projectile.getType()));
        float speed = Math.max(1.0f, ProjectileStats.getMaxLaunchSpeed(projectile.getType()));
        float minLaunch = this.angleLimited ? this.minAngle : ProjectileStats.getMinLaunchAngle(projectile.getType());
        float maxLaunch = this.angleLimited ? this.maxAngle : ProjectileStats.getMaxLaunchAngle(projectile.getType());
        float dx = this.destination.x - this.start.x;
        float dy = this.destination.y - this.start.y;
        float dz = this.destination.z - this.start.z;
        float ground = (float) Math.sqrt(dx * dx + dy * dy);
        this.totalDistance = ground;
        // Closer than 0.001 there is no direction to fly in. The velocity stays zero and
        // totalDistance is near zero, so update ends the flight on its first step.
        if (ground < 0.001f) {
            this.velocity.set(0, 0, 0);
            return;
        }
        // Flying at full speed along the ground, the time of flight gives the rise needed to land
        // on the destination under gravity.
        float time = ground / speed;
        // Example: ground 300 at speed 600 gives a time of 0.5 s. With gravity 800 and dz 0, vz is
        // (0 + 0.5 * 800 * 0.25) / 0.5 = 200.
        float vz = (dz + 0.5f * this.gravity * time * time) / time;
        float angle = MathUtils.atan2(vz, speed);
        // When minLaunch is above maxLaunch, the angle is not held at all.
        if (minLaunch <= maxLaunch && (angle < minLaunch || angle > maxLaunch)) {
            // Held to the allowed angles: the speed along the ground is chosen so that the arc at
            // that angle still lands on the destination.
            angle = MathUtils.clamp(angle, minLaunch, maxLaunch);
            float tan = (float) Math.tan(angle);
            // drop is how far the straight line at this angle would pass above the destination;
            // gravity must pull the arc down by that much. Example: ground 300, angle 45 degrees,
            // dz 0 and gravity 800 give drop 300, speed sqrt(120000) ≈ 346 and vz ≈ 346.
            float drop = ground * tan - dz;
            // With no gravity, or a drop of zero or less, no arc fits the angle, so the speed and
            // vz from before the clamp are kept.
            if (this.gravity > 0 && drop > 0) {
                speed = (float) Math.sqrt(this.gravity * ground * ground / (2.0f * drop));
                time = ground / speed;
                vz = speed * tan;
            }
        }
        // The ground part of the velocity points straight at the destination at the chosen speed.
        this.velocity.set(dx / ground * speed, dy / ground * speed, vz);
    }

    /**
     * Ends the flight; with hit the effect runs where the projectile is (on its target unit when
     * it has one), without hit it just leaves the scene.
     */
    public void completeAction(boolean hit) {
        // A second call does nothing, so the effect never runs twice for one flight.
        if (isComplete()) {
            return;
        }
        Projectile projectile = (Projectile) this.obj;
        if (hit && projectile.getProjectileEffect() != null) {
            // A target with no HP left is passed as null, so the effect gets only the position.
            Unit hitUnit = this.target != null && this.target.getHP() > 0 ? this.target : null;
            projectile.getProjectileEffect().doActionEffect(projectile, hitUnit, projectile.getPosition());
        }
        if (projectile.getScene() != null) {
            projectile.getScene().removeProjectile(projectile);
        }
        // Ending here uses the whole update, so no time is left over.
        finish(0);
    }

    public Unit getTarget() {
        return this.target;
    }

    public Vector3 getVelocity() {
        return this.velocity;
    }

    @Override
    public void reset() {
        super.reset();
        this.velocity.setZero();
        this.start.setZero();
        this.destination.setZero();
        this.target = null;
        this.angleLimited = false;
        this.minAngle = 0;
        this.maxAngle = 0;
        this.gravity = 0;
        this.totalDistance = 0;
    }

    @Override
    public void update(long delta) {
        Projectile projectile = (Projectile) this.obj;
        Vector3 pos = projectile.getPosition();
        // delta is in ms; the velocity and gravity are per second.
        float t = delta / 1000.0f;
        // Measured before the move, so the step effect gets the ground span covered in this step.
        float before = groundDistanceFromStart(pos);
        // The move uses the velocity from the start of the step. Gravity then lowers vz for the
        // next step, so swapping these lines changes the arc.
        projectile.setPosition(pos.x + this.velocity.x * t, pos.y + this.velocity.y * t, pos.z + this.velocity.z * t);
        this.velocity.z -= this.gravity * t;
        float horizontal = (float) Math.sqrt(this.velocity.x * this.velocity.x + this.velocity.y * this.velocity.y);
        // The pitch follows the flight direction and is set in degrees.
        projectile.setPitch(MathUtils.atan2(this.velocity.z, horizontal) * MathUtils.radiansToDegrees);
        float after = groundDistanceFromStart(projectile.getPosition());
        if (projectile.getProjectileEffect() != null) {
            projectile.getProjectileEffect().doStepEffect(projectile, before, after);
        }
        if (isComplete()) {
            // A step effect may already have ended the flight.
            return;
        }
        // Only a living target can be hit by proximity; once it has no HP left, the flight goes on
        // to the point.
        if (this.target != null && this.target.getHP() > 0) {
            float reach = ProjectileStats.getProximityRange(projectile.getType(), projectile.getScale()) * FUDGE_FACTOR;
            Vector3 hitPos = AIHelper.calculateHitPosition(this.target, new Vector3());
            if (projectile.getPosition().dst(hitPos) <= reach) {
                completeAction(true);
                return;
            }
        }
        // Reaching the destination's ground distance ends the flight whatever the height. The
        // projectile is first put on the destination, so the effect runs there.
        if (after >= this.totalDistance) {
            projectile.setPosition(this.destination.x, this.destination.y, this.destination.z);
            completeAction(true);
        }
    }

    /**
     * Height is ignored, to match totalDistance.
     */
    private float groundDistanceFromStart(Vector3 pos) {
        float dx = pos.x - this.start.x;
        float dy = pos.y - this.start.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
