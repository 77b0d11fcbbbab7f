package com.prirevik.rpg.simulation.ai;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.ActionSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The combat AI of units and the geometry it rests on. Directions come from an entity's yaw (in
 * degrees; facing right at 0, left at 180). A unit that has nothing queued uses its queued skills
 * (an opening sequence) in order, then the first skill (in priority order) that can and may start
 * by itself; with none it walks towards the closest enemy until that enemy is within the cast
 * range of its basic attack.
 */
public class AIHelper {

    /** How units act: COMBAT runs the AI; ANIM_TOOL (the animation tool) leaves them idle. */
    public enum AIMode {
        COMBAT, ANIM_TOOL
    }

    /** The mode the AI runs in. */
    public static AIMode currAIMode = AIMode.COMBAT;
    /** How far (in ms of walking) a unit walks before it checks its skills again. */
    private static final long WALK_STEP_MS = 250;

    /** The point where hits on the entity land: its position raised to half its height. */
    public static Vector3 calculateHitPosition(Entity entity, Vector3 out) {
        out.set(entity.getPosition());
        // The hit point is 100 times the scale above the base; at scale 1.5 that is 150.
        out.z += 100.0f * entity.getScale();
        return out;
    }

    /** Turns the unit towards the target. */
    public static void faceEntity(Entity unit, Entity target) {
        if (target == null) {
            return;
        }
        // Only two facings are used: yaw 180 for left and 0 for right. A target at the same x is
        // faced to the right.
        unit.setYaw(getDirectionBetween(unit, target) == Direction.LEFT ? 180.0f : 0.0f);
    }

    /** The angle, in degrees, from a to b in the ground plane. */
    public static float getAngleBetween(Entity a, Entity b) {
        Vector3 pa = a.getPosition();
        Vector3 pb = b.getPosition();
        return (float) Math.toDegrees(Math.atan2(pb.y - pa.y, pb.x - pa.x));
    }

    public static Unit getClosestEnemy(Unit unit) {
        return pickEnemy(unit, false, false);
    }

    public static Unit getClosestEnemyInFront(Unit unit) {
        return pickEnemy(unit, false, true);
    }

    public static Direction getDirection(Entity entity) {
        // Only a yaw strictly between 90 and 270 degrees (mod 360) counts as facing left.
        return Math.cos(Math.toRadians(entity.getYaw())) < 0 ? Direction.LEFT : Direction.RIGHT;
    }

    /** 1 for an entity facing right, -1 for one facing left. */
    public static int getDirectionMult(Entity entity) {
        return getDirection(entity) == Direction.LEFT ? -1 : 1;
    }

    /** The direction from a towards b. */
    public static Direction getDirectionBetween(Entity a, Entity b) {
        return getDirectionBetween(a.getPosition(), b.getPosition());
    }

    public static Direction getDirectionBetween(Vector3 a, Vector3 b) {
        // Equal x counts as right.
        return b.x < a.x ? Direction.LEFT : Direction.RIGHT;
    }

    /** The enemy with the highest (or, with highest false, the lowest) value of the stat. */
    public static Unit getEnemyWithStat(Unit unit, StatType stat, boolean highest) {
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(unit);
        Unit best = null;
        float bestValue = 0;
        for (int i = 0; i < enemies.size; ++i) {
            Unit enemy = enemies.get(i);
            float value = enemy.getStat(stat);
            // best is null for the first enemy, so the starting bestValue of 0 never wins. On ties
            // the earlier enemy stays.
            if (best == null || (highest ? value > bestValue : value < bestValue)) {
                best = enemy;
                bestValue = value;
            }
        }
        // Freed before returning; with no enemies the result is null.
        TargetingHelper.freeTargets(enemies);
        return best;
    }

    public static Unit getFurthestEnemy(Unit unit, boolean inFront) {
        return pickEnemy(unit, true, inFront);
    }

    /** The distance between two entities in the ground plane. */
    public static float getRange(Entity a, Entity b) {
        return getRange(a.getPosition(), b.getPosition());
    }

    /** The distance between two points in the ground plane. */
    public static float getRange(Vector3 a, Vector3 b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Whether target is on the side entity faces. */
    public static boolean inFront(Entity entity, Entity target) {
        return getDirectionBetween(entity, target) == getDirection(entity);
    }

    /** Whether the point lies in the playable area of the battlefield. */
    public static boolean isInBounds(Vector3 position) {
        Rectangle bounds = Environment.PLAYABLE_BOUNDS;
        // Points on the edges count as inside.
        return position.x >= bounds.x && position.x <= bounds.x + bounds.width
                && position.y >= bounds.y && position.y <= bounds.y + bounds.height;
    }

    /** Moves the point (in place) to the nearest point of the playable area. */
    public static Vector3 keepInBounds(Vector3 position) {
        Rectangle bounds = Environment.PLAYABLE_BOUNDS;
        // The vector passed in is changed and also returned.
        position.x = Math.max(bounds.x, Math.min(bounds.x + bounds.width, position.x));
        position.y = Math.max(bounds.y, Math.min(bounds.y + bounds.height, position.y));
        return position;
    }

    /**
     * Called when an entity has no queued action. Units use a skill when one is ready, else walk
     * towards the closest enemy.
     */
    public static void onIdle(Entity entity) {
        // A dead, stunned or non-unit entity, or any entity outside COMBAT mode, gets nothing
        // queued here.
        if (currAIMode != AIMode.COMBAT || !(entity instanceof Unit) || entity.getHP() <= 0 || entity.isStunned()) {
            return;
        }
        Unit unit = (Unit) entity;
        Array<CombatSkill> skills = unit.getCombatSkills();
        for (int i = 0; i < skills.size; ++i) {
            CombatSkill skill = skills.get(i);
            // While any skill is still updating, the unit does nothing else in this call.
            if (skill.isUpdating()) {
                return;
            }
        }
        // Skills queued for the unit (an opening sequence) go first, in order.
        CombatSkill queued = unit.getQueuedSkill();
        // A queued ActionSkill is not checked with canActivate. Its animation plays for its
        // duration, and it is taken off the queue.
        if (queued instanceof ActionSkill) {
            ActionSkill action = (ActionSkill) queued;
            unit.addSimAction(ActionPool.createAnimateForDurationAction(unit, action.getType().name(), action.getDuration()));
            unit.setQueuedSkill(null);
            return;
        }
        if (queued != null && queued.canActivate()) {
            // A ready skill that does not start (a passive one never does) is passed over, so
            // the queue goes on to its next action.
            queued.activate();
            unit.setQueuedSkill(null);
            return;
        }
        // Skills start by themselves only when nothing is queued and the shared cooldown is over.
        // The first skill in list order whose activate returns true wins.
        if (queued == null && unit.getSkillsCooldown() <= 0) {
            for (int i = 0; i < skills.size; ++i) {
                CombatSkill skill = skills.get(i);
                if (skill.shouldAutoActivate() && skill.canActivate() && skill.activate()) {
                    return;
                }
            }
        }
        Unit enemy = getClosestEnemy(unit);
        if (enemy == null) {
            // Enemies still entering from off-screen cannot be targeted yet: walk towards them.
            enemy = pickEnemy(unit, false, false, true);
        }
        if (enemy == null) {
            return;
        }
        faceEntity(unit, enemy);
        // reach is 0 when no skill has a positive cast range, so the unit walks until it stands on
        // the enemy.
        float reach = getReach(unit);
        float range = getRange(unit, enemy);
        // A unit outside the playable area can use no skill, so it walks on until it is inside.
        boolean outside = !isInBounds(unit.getPosition());
        if (range > reach || outside) {
            // Walk for a short step towards the enemy, stopping at the edge of the reach.
            float walk = unit.getMoveSpeed() * WALK_STEP_MS / 1000.0f;
            Vector3 from = unit.getPosition();
            Vector3 to = enemy.getPosition();
            float gapX = Math.abs(to.x - from.x);
            // Example: from x 0 to x 500 with reach 150 and walk 50, the unit steps 50 along x. At
            // a gap of 180 it steps only 30, stopping at the reach.
            if (gapX > reach) {
                // Afar, a unit keeps its row (the height it started at) and closes in across.
                float step = Math.min(outside ? gapX : gapX - reach, walk);
                // Only x changes here; y and z are kept.
                unit.addSimAction(ActionPool.createMoveAction(unit, from.x + Math.signum(to.x - from.x) * step, from.y, from.z));
                return;
            }
            float step = Math.min(outside ? range : range - reach, walk);
            // At range 0 the unit does not move, which also avoids dividing by zero. Example:
            // range 200, reach 150 and walk 50 give step 50 and f 0.25.
            float f = range > 0 ? step / range : 0;
            unit.addSimAction(ActionPool.createMoveAction(unit, from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f, from.z));
        } else if (queued != null) {
            // In reach, a queued skill that still cannot start is passed over instead of waited
            // for, so the queue goes on.
            unit.setQueuedSkill(null);
        } else {
            // In reach with nothing to start, the unit waits one walk step before it checks again.
            unit.addSimAction(ActionPool.createPauseAction(unit, WALK_STEP_MS));
        }
    }

    /**
     * How close a unit walks to its enemy: the cast range of its basic attack, else the shortest
     * cast range of its skills.
     */
    private static float getReach(Unit unit) {
        SkillType basicAttack = SkillStats.getBasicAttack(unit.getData().getType());
        CombatSkill basic = basicAttack != null ? unit.getCombatSkill(basicAttack) : null;
        // A basic attack with a cast range of zero or less falls back to the shortest positive
        // range among the skills.
        if (basic != null && basic.getCastRange() > 0) {
            return basic.getCastRange();
        }
        float reach = 0.0f;
        Array<CombatSkill> skills = unit.getCombatSkills();
        for (int i = 0; i < skills.size; ++i) {
            float range = skills.get(i).getCastRange();
            // A reach of 0 means no range has been found yet; ranges of zero or less are skipped.
            if (range > 0 && (reach == 0.0f || range < reach)) {
                reach = range;
            }
        }
        return reach;
    }

    /** Called once a unit is in its scene: it faces its closest enemy. */
    public static void onInit(Unit unit) {
        Unit enemy = getClosestEnemy(unit);
        if (enemy != null) {
            faceEntity(unit, enemy);
        }
    }

    private static Unit pickEnemy(Unit unit, boolean furthest, boolean inFrontOnly) {
        return pickEnemy(unit, furthest, inFrontOnly, false);
    }

    /** With outOfBounds, enemies outside the playable area count too. */
    private static Unit pickEnemy(Unit unit, boolean furthest, boolean inFrontOnly, boolean outOfBounds) {
        Array<Unit> enemies = outOfBounds ? TargetingHelper.getAllEnemyTargets(unit) : TargetingHelper.getEnemyTargets(unit);
        Unit best = null;
        float bestRange = 0;
        for (int i = 0; i < enemies.size; ++i) {
            Unit enemy = enemies.get(i);
            if (inFrontOnly && !inFront(unit, enemy)) {
                continue;
            }
            float range = getRange(unit, enemy);
            // On ties the earlier enemy stays; with no enemies left, the result is null.
            if (best == null || (furthest ? range > bestRange : range < bestRange)) {
                best = enemy;
                bestRange = range;
            }
        }
        // Freed before returning, whether or not an enemy was found.
        TargetingHelper.freeTargets(enemies);
        return best;
    }
}
