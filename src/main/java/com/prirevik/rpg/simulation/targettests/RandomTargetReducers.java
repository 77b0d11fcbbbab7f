/*
 * Provides a reducer that picks a random candidate using the random generator of the first
 * candidate's scene.
 */
package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

public class RandomTargetReducers {
    public static final TargetingHelper.TargetReducer RANDOM = new TargetingHelper.TargetReducer() {
        public final Unit getSingleTarget(Entity source, Array<Unit> targets) {
            // An empty list returns null before any unit is read for its scene.
            if (targets.size <= 0) {
                return null;
            } else {
                Unit seedUnit = targets.get(0);
                // nextInt(size) gives an index from 0 to size - 1, so the pick always lies within
                // the list.
                return targets.get(seedUnit.getScene().getRnd().nextInt(targets.size));
            }
        }
    };
}
