// Stand-in for the maker's library (com.prirevik.common): a behaviour with a fixed number of
// arguments, optionally followed by one more, the limit of rolls again.
package com.prirevik.common.droptable;

import java.util.List;

public abstract class ScriptBehavior<C extends DropTableContext> extends DropTableBehavior<C> {
    private final int paramCount;

    /** @param paramCount the arguments the behaviour reads; an argument after them is the limit. */
    public ScriptBehavior(int paramCount) {
        this.paramCount = paramCount;
    }

    public int getParamCount() {
        return paramCount;
    }

    protected int doPreCheck(C context, Params params) {
        return Result.CONTINUE;
    }

    protected int doPostCheck(C context, Params params, List<DropItem> results) {
        return Result.CONTINUE;
    }

    @Override
    public int preCheck(C context, Params params) {
        return doPreCheck(context, params);
    }

    @Override
    public int postCheck(C context, Params params, List<DropItem> results) {
        return doPostCheck(context, params, results);
    }

    @Override
    public void validateParamters(String[] args, Validator validator) {
        if (args.length > paramCount + 1) {
            validator.addError("Takes at most " + (paramCount + 1) + " parameters.");
        } else if (args.length == paramCount + 1) {
            Validator.validateInt(args, paramCount, validator);
        }
    }
}
