// Stand-in for the maker's library (com.prirevik.common): game code that a drop-table row names in
// its BEHAVIOR cell. preCheck runs before the row takes part in a roll, postCheck after the row
// has been rolled, with its results, which it may change.
package com.prirevik.common.droptable;

import java.util.List;

public abstract class DropTableBehavior<C extends DropTableContext> {
    /** Result.DENY leaves the row out of this roll. */
    public int preCheck(C context, Params params) {
        return Result.CONTINUE;
    }

    /** Result.DENY rolls the row again, at most Params.getLimit() times, then drops its results. */
    public int postCheck(C context, Params params, List<DropItem> results) {
        return Result.CONTINUE;
    }

    /** Reports what is wrong with the arguments a row gives the behaviour. */
    public void validateParamters(String[] args, Validator validator) {
    }
}
