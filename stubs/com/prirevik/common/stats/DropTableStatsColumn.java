// Stand-in for the maker's library (com.prirevik.common): the columns of a drop-table file.
//   NODE       the node the row belongs to (ROOT, DISPLAY, ...)
//   NAME       what the row gives: an id, or <NODE> to roll another node, a custom node, or an
//              external table (<Gear> its first node, <Gear:NODE> another)
//   TYPE       the reward type of an id (checked by the table's code)
//   WEIGHT     the row's chance among the node's weighted rows; empty or * gives it every roll
//   COUNT      how many: a number, or a range such as 2-5; for <NODE> the number of rolls
//   CONDITION  tests of the table's variables, such as TeamLevel>=10 & RunesUnlocked=true
//   BEHAVIOR   a behaviour of the table's code and its arguments, such as AllGoldChest or
//              SymmetricLootOdds(ITEM_X,1/4,2)
//   PARAMS     named values handed on with the drop, such as Cost=100;PriceType=GOLD
package com.prirevik.common.stats;

import com.prirevik.common.ColumnSpec;

public enum DropTableStatsColumn implements ColumnSpec<String> {
    NODE, NAME, TYPE, WEIGHT, COUNT, CONDITION, BEHAVIOR, PARAMS
}
