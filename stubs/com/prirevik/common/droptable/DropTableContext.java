// Stand-in for the maker's library (com.prirevik.common): the base of the game's drop-table
// contexts, which hold what a roll's variables and behaviours read (the user, the count, ...).
package com.prirevik.common.droptable;

public class DropTableContext {
}
