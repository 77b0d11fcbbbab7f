// Stand-in for the maker's library (com.prirevik.common): a test on items, used to pick heroes
// and units.
package com.prirevik.common;

public interface Filter<T> {
    boolean matches(T item);
}
