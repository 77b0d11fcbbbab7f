// Stand-in for the maker's library (com.prirevik.common): a named value that a drop table's rows
// test in their conditions, read from the game's context at each roll.
package com.prirevik.common.droptable;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class DropTableVariable<C extends DropTableContext> {
    private final VariableType type;
    private final Set<String> values;
    private Set<String> allPossibleValues;

    /** A whole-number variable. */
    public DropTableVariable() {
        this(VariableType.INTEGER);
    }

    public DropTableVariable(VariableType type) {
        this.type = type;
        this.values = null;
    }

    /** A variable that takes one of the given values. */
    public DropTableVariable(String[] values) {
        this.type = VariableType.ANY;
        this.values = new LinkedHashSet<>(Arrays.asList(values));
    }

    /** The variable's value for this context, as text. */
    public abstract String evaluate(C context);

    public VariableType getType() {
        return type;
    }

    /** Every value the variable can take, for checking tables; null when any value of its type can occur. */
    protected Set<String> generateAllPossibleValues() {
        if (values != null) {
            return values;
        }
        if (type == VariableType.BOOLEAN) {
            return new LinkedHashSet<>(Arrays.asList("true", "false"));
        }
        return null;
    }

    public final Set<String> getAllPossibleValues() {
        if (allPossibleValues == null) {
            Set<String> all = generateAllPossibleValues();
            allPossibleValues = all == null ? null : Collections.unmodifiableSet(all);
        }
        return allPossibleValues;
    }

    /** Whether a row may compare the variable with this value. */
    public boolean accepts(String value) {
        Set<String> all = getAllPossibleValues();
        if (all != null) {
            return all.contains(value);
        }
        if (type == VariableType.INTEGER) {
            try {
                Long.parseLong(value);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
