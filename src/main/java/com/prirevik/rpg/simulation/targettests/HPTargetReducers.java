/*
 * Defines four shared HP-based reducers, each wrapping a comparator in
 * TargetReducerUtil.createTargetReducer. getBest replaces its current pick whenever compare(best,
 * candidate) is negative, so each comparator returns 1 when its first unit is the better target.
 * Ties keep the earlier unit in the list, and an empty list yields null.
 */
package com.prirevik.rpg.simulation.targettests;

import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

import java.util.Comparator;

/**
 * Collections of various target reducers
 */
public class HPTargetReducers {
    public static final TargetingHelper.TargetReducer LOWEST_HP = TargetReducerUtil.createTargetReducer(new Comparator<Unit>() {
        public final int compare(Unit unit1, Unit unit2) {
            // Lower HP ranks higher: with best at 40 HP and a candidate at 25, compare returns -1
            // and the candidate becomes the pick.
            if (unit1.getHP() < unit2.getHP()) {
                return 1;
            } else {
                return unit1.getHP() == unit2.getHP() ? 0 : -1;
            }
        }
    });
    public static final TargetingHelper.TargetReducer HIGHEST_HP = TargetReducerUtil.createTargetReducer(new Comparator<Unit>() {
        public final int compare(Unit unit1, Unit unit2) {
            // Mirror of LOWEST_HP: a higher HP scores 1, so getBest ends on the unit with the most
            // HP.
            if (unit1.getHP() > unit2.getHP()) {
                return 1;
            } else {
                return unit1.getHP() == unit2.getHP() ? 0 : -1;
            }
        }
    });
    public static final TargetingHelper.TargetReducer LOWEST_PERCENT_HP = TargetReducerUtil.createTargetReducer(new Comparator<Unit>() {
        public final int compare(Unit unit1, Unit unit2) {
            // Compares fractions of max HP, so 30 of 100 (0.3) ranks below 50 of 200 (0.25) here,
            // and LOWEST_PERCENT_HP picks the 0.25 unit.
            float percent1 = unit1.getHP() / (float) unit1.getMaxHP();
            float percent2 = unit2.getHP() / (float) unit2.getMaxHP();
            if (percent1 < percent2) {
                return 1;
            } else {
                return percent1 == percent2 ? 0 : -1;
            }
        }
    });
    public static final TargetingHelper.TargetReducer HIGHEST_PERCENT_HP = TargetReducerUtil.createTargetReducer(new Comparator<Unit>() {
        public final int compare(Unit unit1, Unit unit2) {
            // Same ratio as above, ranked the other way so the fullest unit relative to its own
            // max HP wins.
            float percent1 = unit1.getHP() / (float) unit1.getMaxHP();
            float percent2 = unit2.getHP() / (float) unit2.getMaxHP();
            if (percent1 > percent2) {
                return 1;
            } else {
                return percent1 == percent2 ? 0 : -1;
            }
        }
    });
}
