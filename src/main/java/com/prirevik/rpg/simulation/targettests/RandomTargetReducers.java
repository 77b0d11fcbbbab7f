package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.a_2;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

public class RandomTargetReducers {
    public static final TargetingHelper.TargetReducer RANDOM = new TargetingHelper.TargetReducer() {
        public final Unit getSingleTarget(Entity source, a_2<Unit> targets) {
            // The empty check must run first, because the random source is read from the first
            // target's scene.
            if (targets.b <= 0) {
                return null;
            } else {
                Unit seedUnit = targets.a(0);
                // Uses the scene's random generator, so the choice follows that scene's random
                // sequence.
                return targets.a(seedUnit.getScene().getRnd().nextInt(targets.b));
            }
        }
    };
}
