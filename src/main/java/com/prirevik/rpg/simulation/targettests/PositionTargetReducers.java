/*
 * Supplies shared reducers that pick one unit from a candidate list by position. Three scan the
 * list directly using AIHelper.getRange from the source, one of them keeping only targets that lie
 * in the source's facing direction. FARTHEST_LEFT and FARTHEST_RIGHT wrap a comparator on x
 * through TargetReducerUtil. getMostInBack and getMostUpFront choose between these two by the
 * source's team. An empty list yields null from each reducer.
 */
package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

import java.util.Comparator;

public class PositionTargetReducers {

    public static final TargetingHelper.TargetReducer CLOSEST_TO_SOURCE = new TargetingHelper.TargetReducer() {

        @Override
        public Unit getSingleTarget(Entity source, Array<Unit> targets) {
            Unit closestTarget = null;
            // Starting at Float.MAX_VALUE lets the first target with a finite range be taken; the
            // strict comparison keeps the earlier target on equal range.
            float closestTargetDistSqr = Float.MAX_VALUE;
            for (int i = 0; i < targets.size; ++i) {
                Unit target = targets.get(i);
                float targetDistSqr = AIHelper.getRange(source.getPosition(), target.getPosition());
                if (closestTargetDistSqr > targetDistSqr) {
                    closestTargetDistSqr = targetDistSqr;
                    closestTarget = target;
                }
            }
            return closestTarget;
        }
        
    };
    
    public static final TargetingHelper.TargetReducer CLOSEST_IN_FRONT = new TargetingHelper.TargetReducer() {

        @Override
        public Unit getSingleTarget(Entity source, Array<Unit> targets) {
            Direction direction = AIHelper.getDirection(source);
            Unit closestTarget = null;
            float closestTargetDistSqr = Float.MAX_VALUE;
            for (int i = 0; i < targets.size; ++i) {
                Unit target = targets.get(i);
                // Only targets whose direction from the source equals the source's own direction
                // are considered; if none match, null is returned.
                if (AIHelper.getDirectionBetween(source, target) == direction) {
                    float targetDistSqr = AIHelper.getRange(source.getPosition(), target.getPosition());
                    if (closestTargetDistSqr > targetDistSqr) {
                        closestTargetDistSqr = targetDistSqr;
                        closestTarget = target;
                    }
                }
            }
            return closestTarget;
        }

    };
    
    public static final TargetingHelper.TargetReducer FARTHEST_FROM_SOURCE = new TargetingHelper.TargetReducer() {

        @Override
        public Unit getSingleTarget(Entity source, Array<Unit> targets) {
            Unit farthestTarget = null;
            // The negative sentinel lets the first target be taken even at range 0; ties keep the
            // earlier target.
            float farthestTargetDistSqr = -Float.MAX_VALUE;
            for (int i = 0; i < targets.size; ++i) {
                Unit target = targets.get(i);
                float targetDistSqr = AIHelper.getRange(source.getPosition(), target.getPosition());
                if (farthestTargetDistSqr < targetDistSqr) {
                    farthestTargetDistSqr = targetDistSqr;
                    farthestTarget = target;
                }
            }
            return farthestTarget;
        }
        
    };
    
    /**
     * Ranks a smaller x as better: compare returns 1 when obj1 lies left of obj2. In getBest, with
     * best at x 5 and a candidate at x 3, compare returns -1 and the candidate becomes the pick,
     * so FARTHEST_LEFT ends on the smallest x.
     */
    private static final Comparator<Unit> LEFT_COMPARATOR = new Comparator<Unit>() {

        @Override
        public final int compare(Unit obj1, Unit obj2) {
            float x1 = obj1.getPosition().x;
            float x2 = obj2.getPosition().x;
            if (x1 == x2) {
                return 0;
            }
            else if (x1 < x2) {
                return 1;
            }
            else {
                return -1;
            }
        }
        
    };
    
    public static final TargetingHelper.TargetReducer FARTHEST_LEFT =
            TargetReducerUtil.createTargetReducer(LEFT_COMPARATOR);
    
    /**
     * Swapping the arguments makes a larger x rank better, so this picks the rightmost unit.
     */
    public static final TargetingHelper.TargetReducer FARTHEST_RIGHT =
            TargetReducerUtil.createTargetReducer(TargetReducerUtil.reverse(LEFT_COMPARATOR));
    
    public static TargetingHelper.TargetReducer getMostInBack(Entity unit) {
        // Team 1 maps to the leftmost unit; every other team value maps to the rightmost.
        if (unit.getTeam() == 1) {
            return PositionTargetReducers.FARTHEST_LEFT;
        } else {
            return PositionTargetReducers.FARTHEST_RIGHT;
        }
    }
    
    public static TargetingHelper.TargetReducer getMostUpFront(Entity unit) {
        // Reverse of getMostInBack: team 1 gets the rightmost unit, any other team the leftmost.
        if (unit.getTeam() == 1) {
            return PositionTargetReducers.FARTHEST_RIGHT;
        } else {
            return PositionTargetReducers.FARTHEST_LEFT;
        }
    }
}
