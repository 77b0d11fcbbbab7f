package com.prirevik.rpg.game.logic.droptable;

import com.prirevik.common.droptable.DTTableType;
import com.prirevik.common.droptable.DropTableContext;

/**
 * The code of a drop table that adds no variables of its own: its output type and root nodes.
 */
public class EmptyContextDTCode<C extends DropTableContext> extends DTTableType<C> {

    /**
     * nodeNames are the table's root nodes, and outputClass is the enum its results are read as.
     */
    public EmptyContextDTCode(Class<? extends Enum<?>> outputClass, String... nodeNames) {
        super(outputClass, nodeNames);
    }
}
