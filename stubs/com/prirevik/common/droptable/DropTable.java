// Stand-in for the maker's library (com.prirevik.common): a drop table read from its rows (see
// com.prirevik.common.stats.DropTableStatsColumn for the columns), rolled with the game's random
// and context. A node's rows whose CONDITION holds and whose behaviour does not deny them take
// part: each unweighted row gives its drops, and one weighted row is drawn by weight.
package com.prirevik.common.droptable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DropTable<C extends DropTableContext> {
    /** How often a row is rolled again when its behaviour denies the result and gives no limit. */
    private static final int DEFAULT_LIMIT = 10;
    private static final int MAX_DEPTH = 32;

    /** One row of the table. */
    public static class Row {
        public String node;
        public String name;
        public String type;
        /** Negative for a row that gives its drops in every roll. */
        public int weight = -1;
        public String count = "";
        public String condition = "";
        public String behavior = "";
        public String[] behaviorArgs = new String[0];
        public final Map<String, String> params = new LinkedHashMap<>();
        public int line;

        public boolean isReference() {
            return name.startsWith("<") && name.endsWith(">");
        }

        public String reference() {
            return name.substring(1, name.length() - 1).trim();
        }
    }

    private final String name;
    private final DTTableType<C> code;
    private final Map<String, List<Row>> rowsByNode = new LinkedHashMap<>();

    public DropTable(String name, DTTableType<C> code, List<Row> rows) {
        this.name = name;
        this.code = code;
        for (Row row : rows) {
            rowsByNode.computeIfAbsent(row.node, k -> new ArrayList<>()).add(row);
        }
    }

    public String getName() {
        return name;
    }

    public DTTableType<C> getCode() {
        return code;
    }

    /** Rolls the table's first node. */
    public List<DropItem> roll(C context, Random random) {
        return roll(code.getNodeNames().get(0), context, random);
    }

    public List<DropItem> roll(String node, C context, Random random) {
        return rollNode(node, context, random, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<DropItem> rollNode(String node, C context, Random random, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalStateException(name + ": nodes refer to each other in a loop at " + node);
        }
        List<Row> rows = rowsByNode.get(node);
        if (rows == null) {
            DTNode custom = code.getCustomNode(node);
            if (custom != null) {
                List<DropItem> out = new ArrayList<>();
                for (Object item : custom.execute(new DropContext(context, random))) {
                    out.add(((DropItem) item).copy());
                }
                return out;
            }
            int colon = node.indexOf(':');
            DropTable external = code.getExternalTable(colon < 0 ? node : node.substring(0, colon));
            if (external != null) {
                return colon < 0 ? external.roll(context, random) : external.roll(node.substring(colon + 1), context, random);
            }
            throw new IllegalArgumentException(name + " has no node " + node);
        }
        List<Row> taking = new ArrayList<>();
        for (Row row : rows) {
            if (conditionHolds(row, context) && preCheck(row, context, random) != Result.DENY) {
                taking.add(row);
            }
        }
        List<DropItem> out = new ArrayList<>();
        int total = 0;
        for (Row row : taking) {
            if (row.weight < 0) {
                out.addAll(rollRow(row, context, random, depth));
            } else {
                total += row.weight;
            }
        }
        if (total > 0) {
            int pick = random.nextInt(total);
            for (Row row : taking) {
                if (row.weight > 0) {
                    pick -= row.weight;
                    if (pick < 0) {
                        out.addAll(rollRow(row, context, random, depth));
                        break;
                    }
                }
            }
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int preCheck(Row row, C context, Random random) {
        DropTableBehavior behavior = row.behavior.isEmpty() ? null : code.getBehavior(row.behavior);
        return behavior == null ? Result.CONTINUE : behavior.preCheck(context, params(row, behavior, random));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<DropItem> rollRow(Row row, C context, Random random, int depth) {
        DropTableBehavior behavior = row.behavior.isEmpty() ? null : code.getBehavior(row.behavior);
        Params params = behavior == null ? null : params(row, behavior, random);
        int attempts = params == null ? 1 : Math.max(1, params.getLimit() + 1);
        for (int attempt = 0; attempt < attempts; attempt++) {
            List<DropItem> items = produce(row, context, random, depth);
            if (behavior == null || behavior.postCheck(context, params, items) != Result.DENY) {
                return items;
            }
        }
        return new ArrayList<>();
    }

    private List<DropItem> produce(Row row, C context, Random random, int depth) {
        List<DropItem> items = new ArrayList<>();
        if (row.isReference()) {
            int times = Math.round(count(row.count, random));
            for (int i = 0; i < times; i++) {
                items.addAll(rollNode(row.reference(), context, random, depth + 1));
            }
        } else {
            DropItem item = new DropItem(row.name, row.type, count(row.count, random));
            for (Map.Entry<String, String> param : row.params.entrySet()) {
                item.setProperty(param.getKey(), param.getValue());
            }
            items.add(item);
        }
        return items;
    }

    private Params params(Row row, DropTableBehavior<?> behavior, Random random) {
        int limit = DEFAULT_LIMIT;
        if (behavior instanceof ScriptBehavior) {
            int fixed = ((ScriptBehavior<?>) behavior).getParamCount();
            if (row.behaviorArgs.length > fixed) {
                try {
                    limit = Integer.parseInt(row.behaviorArgs[fixed].trim());
                } catch (NumberFormatException e) {
                    limit = DEFAULT_LIMIT;
                }
            }
        }
        return new Params(row.behaviorArgs, limit, random);
    }

    /** "3" is 3, "2-5" a whole number from 2 to 5, empty 1. */
    static float count(String count, Random random) {
        String text = count == null ? "" : count.trim();
        if (text.isEmpty()) {
            return 1f;
        }
        int dash = text.indexOf('-', 1);
        if (dash > 0) {
            int low = Integer.parseInt(text.substring(0, dash).trim());
            int high = Integer.parseInt(text.substring(dash + 1).trim());
            return low + random.nextInt(Math.max(1, high - low + 1));
        }
        return Float.parseFloat(text);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean conditionHolds(Row row, C context) {
        for (String[] test : tests(row.condition)) {
            DropTableVariable variable = code.getVariable(test[0]);
            if (variable == null || !compare(variable.evaluate(context), test[1], test[2])) {
                return false;
            }
        }
        return true;
    }

    /** The tests of a condition, each {variable, operator, value}; tests are joined by '&'. */
    static List<String[]> tests(String condition) {
        if (condition == null || condition.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<String[]> tests = new ArrayList<>();
        for (String part : condition.split("&")) {
            String test = part.trim();
            if (test.isEmpty()) {
                continue;
            }
            String[] ops = {">=", "<=", "!=", "==", "=", ">", "<"};
            String[] found = null;
            for (String op : ops) {
                int at = test.indexOf(op);
                if (at > 0) {
                    found = new String[] {test.substring(0, at).trim(), op, test.substring(at + op.length()).trim()};
                    break;
                }
            }
            tests.add(found != null ? found : new String[] {test, "=", "true"});
        }
        return tests;
    }

    static boolean compare(String actual, String op, String expected) {
        if (actual == null) {
            return false;
        }
        int order;
        try {
            order = Double.compare(Double.parseDouble(actual.trim()), Double.parseDouble(expected));
        } catch (NumberFormatException e) {
            order = actual.trim().compareToIgnoreCase(expected);
        }
        switch (op) {
            case ">=": return order >= 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            case "<": return order < 0;
            case "!=": return order != 0;
            default: return order == 0;
        }
    }

    /** Checks every row against the table's code, reporting what is wrong to the validator. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void validate(Validator validator) {
        for (List<Row> rows : rowsByNode.values()) {
            for (Row row : rows) {
                validator.setLocation(name + " line " + row.line + ": ");
                if (row.isReference()) {
                    String ref = row.reference();
                    int colon = ref.indexOf(':');
                    if (!rowsByNode.containsKey(ref) && code.getCustomNode(ref) == null
                        && code.getExternalTable(colon < 0 ? ref : ref.substring(0, colon)) == null) {
                        validator.addError("no node " + ref);
                    }
                } else {
                    if (row.type != null && !row.type.isEmpty()) {
                        code.validateType(row.type, validator);
                    }
                    Class<? extends Enum<?>> output = code.getOutputClass();
                    if (output != null && !isConstant(output, row.name)) {
                        validator.addError(row.name + " is not a " + output.getSimpleName());
                    }
                }
                for (Map.Entry<String, String> param : row.params.entrySet()) {
                    code.validateParamter(param.getKey(), param.getValue(), validator);
                }
                if (!row.behavior.isEmpty()) {
                    DropTableBehavior behavior = code.getBehavior(row.behavior);
                    if (behavior == null) {
                        validator.addError("no behavior " + row.behavior);
                    } else {
                        behavior.validateParamters(row.behaviorArgs, validator);
                    }
                }
                for (String[] test : tests(row.condition)) {
                    DropTableVariable variable = code.getVariable(test[0]);
                    if (variable == null) {
                        validator.addError("no variable " + test[0]);
                    } else if (!variable.accepts(test[2])) {
                        validator.addError(test[0] + " never is " + test[2]);
                    }
                }
            }
        }
        validator.setLocation("");
    }

    private static boolean isConstant(Class<? extends Enum<?>> type, String name) {
        for (Enum<?> constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
