// Stand-in for the maker's library (com.prirevik.common): collects the errors found while a drop
// table and its parameters are checked.
package com.prirevik.common.droptable;

import java.util.ArrayList;
import java.util.List;

public class Validator {
    private final List<String> errors = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    private String where = "";

    public void addError(String error) {
        errors.add(where + error);
    }

    /** Something odd that is still allowed. */
    public void warning(String warning) {
        warnings.add(where + warning);
    }

    public List<String> getWarnings() {
        return warnings;
    }

    /** Prefixes the errors that follow, such as "file.tab row 12: ". */
    public void setLocation(String where) {
        this.where = where == null ? "" : where;
    }

    public List<String> getErrors() {
        return errors;
    }

    /** Checks that args[index] is a whole number. */
    public static void validateInt(String[] args, int index, Validator validator) {
        if (index >= args.length) {
            validator.addError("Parameter #" + index + " is missing.");
            return;
        }
        try {
            Integer.parseInt(args[index].trim());
        } catch (NumberFormatException e) {
            validator.addError("Parameter #" + index + " needs to be an integer.");
        }
    }

    /** Checks that args[index] is a number. */
    public static void validateFloat(String[] args, int index, Validator validator) {
        if (index >= args.length) {
            validator.addError("Parameter #" + index + " is missing.");
            return;
        }
        try {
            Float.parseFloat(args[index].trim());
        } catch (NumberFormatException e) {
            validator.addError("Parameter #" + index + " needs to be a floating point number.");
        }
    }
}
