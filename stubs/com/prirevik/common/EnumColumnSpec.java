// Stand-in for the maker's library (com.prirevik.common): the columns of a table named by the
// constants of an enum; a header cell names its column's constant.
package com.prirevik.common;

public class EnumColumnSpec<E extends Enum<E> & ColumnSpec<String>> {
    private final Class<E> type;

    public EnumColumnSpec(Class<E> type) {
        this.type = type;
    }

    /** The column the header names, or null for a header that names none. */
    public E forHeader(String header) {
        try {
            return Enum.valueOf(type, header.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
