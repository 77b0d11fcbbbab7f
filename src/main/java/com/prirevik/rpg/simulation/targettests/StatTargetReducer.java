/*
 * Pooled reducer that picks the candidate with the highest or lowest value of one stat. The
 * highest and lowest factories set both the stat and the direction on each obtained instance, so a
 * reused instance never keeps its previous setting.
 */
package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;

public class StatTargetReducer extends PoolableReducer {
    private boolean findLowest;
    private StatType statType;

    public static StatTargetReducer highest(StatType statType) {
        StatTargetReducer reducer = obtain(StatTargetReducer.class);
        reducer.statType = statType;
        reducer.findLowest = false;
        return reducer;
    }

    public static StatTargetReducer lowest(StatType statType) {
        StatTargetReducer reducer = obtain(StatTargetReducer.class);
        reducer.statType = statType;
        reducer.findLowest = true;
        return reducer;
    }

    public Unit getSingleTarget(Entity source, Array<Unit> targets) {
        Unit targetToReturn = null;
        int i;
        Unit current;
        float stat;
        // In both branches only a strictly better value replaces the pick, so the first unit wins
        // on equal stats; an empty list leaves the result null.
        if (this.findLowest) {
            // The sentinel lets any first stat below Float.MAX_VALUE be taken; stats 7, 3, 3 pick
            // the second unit, the first one at 3.
            float lowestStat = Float.MAX_VALUE;
            for (i = 0; i < targets.size; ++i) {
                current = targets.get(i);
                stat = current.getStat(this.statType);
                if (stat < lowestStat) {
                    targetToReturn = current;
                    lowestStat = stat;
                }
            }
        } else {
            // The negative sentinel mirrors the lowest case, so the first stat above
            // -Float.MAX_VALUE is taken.
            float highestStat = -Float.MAX_VALUE;
            for (i = 0; i < targets.size; ++i) {
                current = targets.get(i);
                stat = current.getStat(this.statType);
                if (stat > highestStat) {
                    targetToReturn = current;
                    highestStat = stat;
                }
            }
        }

        return targetToReturn;
    }
}
