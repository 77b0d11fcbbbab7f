package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

import java.util.Comparator;

/**
 * Utilities for the {@link TargetingHelper.TargetReducer}  interface
 */
class TargetReducerUtil {

    /**
     * Creates a TargetReducer that uses the results of the given comparator
     * to pick the "best" target
     */
    static TargetingHelper.TargetReducer createTargetReducer(final Comparator<Unit> comparator) {
        // Builds a stateless reducer, so the result can be shared as a static constant.
        return new TargetingHelper.TargetReducer() {
              
            @Override
            public final Unit getSingleTarget (Entity source, Array<Unit> targets) { 
                return getBest(targets, comparator);
            }
          
        };
    }
    
    /**
     * Returns the "best" object in the list according to the comparator.
     * The "best" object is defined as the object that initially is found as
     * having the "highest" value. That is, unlike {@link Collections#max(Collection)}
     * and {@link Collections#min(Collection)} the object *should* not be invariant under
     * ordering.
     */
    static <T> T getBest(Array<T> items, Comparator<T> comparator) {
        // Returns null for an empty list. Because of the strict < 0, an item replaces the current
        // best only when it compares greater, so on ties the earliest item is kept.
        T best = null;
        for (int i = 0; i < items.size; ++i) {
            if (best == null || comparator.compare(best, items.get(i)) < 0) {
                best = items.get(i);
            }
        }
        return best;
    }
    
    /**
     * Returns a comparator that inverts another comparator's function.
     * That is, if {@code comparator.compare(o1, o2) < 0} then
     * {@code reverse(comparator).compare(o1, o2) > 0}.
     */
    public static Comparator<Unit> reverse(final Comparator<Unit> comparator) {
      // The arguments are swapped instead of negating the result, which avoids the case where
      // negating Integer.MIN_VALUE gives back the same value.
      return new Comparator<Unit>() {

        @Override
        public final int compare(Unit o1, Unit o2) {
          return comparator.compare(o2, o1);
        }
        
      };
    }
}
