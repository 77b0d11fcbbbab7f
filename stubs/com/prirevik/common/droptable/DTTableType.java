// Stand-in for the maker's library (com.prirevik.common): the code side of a kind of drop table:
// its nodes, the variables its rows test, the behaviours and custom nodes they name, the other
// tables they reach, and the checks of its rows' types and parameters.
package com.prirevik.common.droptable;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DTTableType<C extends DropTableContext> {
    private final Class<? extends Enum<?>> outputClass;
    private final List<String> nodeNames;
    private final Map<String, DropTableVariable<? super C>> variables = new LinkedHashMap<>();
    private final Map<String, DropTableBehavior<? super C>> behaviors = new LinkedHashMap<>();
    private final Map<String, DTNode<? super C>> customNodes = new LinkedHashMap<>();
    private final Map<String, DropTable<?>> externalTables = new LinkedHashMap<>();

    /**
     * @param outputClass when not null, the ids that rows give must be constants of this enum
     * @param nodeNames the nodes callers roll; the first is rolled when no node is named
     */
    public DTTableType(Class<? extends Enum<?>> outputClass, String... nodeNames) {
        this.outputClass = outputClass;
        this.nodeNames = nodeNames == null || nodeNames.length == 0 ? Collections.singletonList("ROOT")
            : Arrays.asList(nodeNames);
    }

    public void addVariable(String name, DropTableVariable<? super C> variable) {
        variables.put(name, variable);
    }

    public void addBehavior(String name, DropTableBehavior<? super C> behavior) {
        behaviors.put(name, behavior);
    }

    public void addCustomNode(String name, DTNode<? super C> node) {
        customNodes.put(name, node);
    }

    /** Rows reach the other table as <name> (its first node) or <name:NODE>. */
    public void addExternalTable(String name, DropTable<?> table) {
        externalTables.put(name, table);
    }

    /** Reports a row's reward type that this kind of table does not give. */
    public void validateType(String type, Validator validator) {
    }

    /** Reports a row's named parameter that is wrong for this kind of table. */
    public void validateParamter(String name, String value, Validator validator) {
    }

    public Class<? extends Enum<?>> getOutputClass() {
        return outputClass;
    }

    public List<String> getNodeNames() {
        return nodeNames;
    }

    public DropTableVariable<? super C> getVariable(String name) {
        return variables.get(name);
    }

    public DropTableBehavior<? super C> getBehavior(String name) {
        return behaviors.get(name);
    }

    public DTNode<? super C> getCustomNode(String name) {
        return customNodes.get(name);
    }

    public DropTable<?> getExternalTable(String name) {
        return externalTables.get(name);
    }
}
