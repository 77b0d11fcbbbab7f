// Stand-in for the maker's library (com.prirevik.common): a node of a drop table that game code
// computes; table rows name it as <NODE>.
package com.prirevik.common.droptable;

import java.util.List;

public interface DTNode<C extends DropTableContext> {
    List<DropItem> execute(DropContext<? extends C> context);

    /** Adds every value the node can give. */
    void getSummrayOfAll(DropContext context, DTSummary summary);
}
