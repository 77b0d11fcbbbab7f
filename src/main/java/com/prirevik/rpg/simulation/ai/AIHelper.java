package com.prirevik.rpg.simulation.ai;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The combat AI of units and the geometry it rests on. Directions come from an entity's yaw (in
 * degrees; facing right at 0, left at 180). A unit that has nothing queued uses the first skill
 * (in priority order) that can and may start by itself; with none it walks towards the closest
 * enemy until that enemy is within its basic attack's range.
 */
public class AIHelper {
    /** How far (in ms of walking) a unit walks before it checks its skills again. */
    private static final long WALK_STEP_MS = 250;

    /** The point where hits on the entity land: its position raised to half its height. */
    public static Vector3 calculateHitPosition(Entity entity, Vector3 out) {
        out.set(entity.getPosition());
        out.z += 100.0f * entity.getScale();
        return out;
    }

    /** Turns the unit towards the target. */
    public static void faceEntity(Unit unit, Entity target) {
        if (target == null) {
            return;
        }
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
        return Math.cos(Math.toRadians(entity.getYaw())) < 0 ? Direction.LEFT : Direction.RIGHT;
    }

    /** The direction from a towards b. */
    public static Direction getDirectionBetween(Entity a, Entity b) {
        return b.getPosition().x < a.getPosition().x ? Direction.LEFT : Direction.RIGHT;
    }

    public static Unit getFurthestEnemy(Unit unit, boolean inFront) {
        return pickEnemy(unit, true, inFront);
    }

    /** The distance between two entities in the ground plane. */
    public static float getRange(Entity a, Entity b) {
        Vector3 pa = a.getPosition();
        Vector3 pb = b.getPosition();
        float dx = pb.x - pa.x;
        float dy = pb.y - pa.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Whether target is on the side entity faces. */
    public static boolean inFront(Entity entity, Entity target) {
        return getDirectionBetween(entity, target) == getDirection(entity);
    }

    /**
     * Called when an entity has no queued action. Units use a skill when one is ready, else walk
     * towards the closest enemy.
     */
    public static void onIdle(Entity entity) {
        if (!(entity instanceof Unit) || entity.getHP() <= 0 || entity.isStunned()) {
            return;
        }
        Unit unit = (Unit) entity;
        Array<CombatSkill> skills = unit.getCombatSkills();
        for (int i = 0; i < skills.size; ++i) {
            CombatSkill skill = skills.get(i);
            if (skill.isUpdating()) {
                return;
            }
        }
        if (unit.getSkillsCooldown() <= 0) {
            for (int i = 0; i < skills.size; ++i) {
                CombatSkill skill = skills.get(i);
                if (skill.shouldAutoActivate() && skill.canActivate() && skill.activate()) {
                    return;
                }
            }
        }
        Unit enemy = getClosestEnemy(unit);
        if (enemy == null) {
            return;
        }
        faceEntity(unit, enemy);
        float reach = 0.0f;
        for (int i = 0; i < skills.size; ++i) {
            reach = Math.max(reach, skills.get(i).getCastRange());
        }
        float range = getRange(unit, enemy);
        if (range > reach) {
            // Walk for a short step towards the enemy, stopping at the edge of the reach.
            float step = Math.min(range - reach, unit.getMoveSpeed() * WALK_STEP_MS / 1000.0f);
            Vector3 from = unit.getPosition();
            Vector3 to = enemy.getPosition();
            float f = range > 0 ? step / range : 0;
            unit.addSimAction(ActionPool.createMoveAction(unit, from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f, from.z));
        } else {
            unit.addSimAction(ActionPool.createPauseAction(unit, WALK_STEP_MS));
        }
    }

    /** Called once a unit is in its scene: it faces its closest enemy. */
    public static void onInit(Unit unit) {
        Unit enemy = getClosestEnemy(unit);
        if (enemy != null) {
            faceEntity(unit, enemy);
        }
    }

    private static Unit pickEnemy(Unit unit, boolean furthest, boolean inFrontOnly) {
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(unit);
        Unit best = null;
        float bestRange = 0;
        for (int i = 0; i < enemies.size; ++i) {
            Unit enemy = enemies.get(i);
            if (inFrontOnly && !inFront(unit, enemy)) {
                continue;
            }
            float range = getRange(unit, enemy);
            if (best == null || (furthest ? range > bestRange : range < bestRange)) {
                best = enemy;
                bestRange = range;
            }
        }
        TargetingHelper.freeTargets(enemies);
        return best;
    }
}
