// Stand-in for the maker's library (com.prirevik.common): turns a stats-table cell (a row key or
// a column name) into its value.
package com.prirevik.common.convert;

import java.util.Collection;

public abstract class Converter<T> {
    /** Whole numbers. */
    public static final Converter<Integer> INTEGER = new Converter<Integer>() {
        @Override
        public Integer convert(String text) {
            return Integer.valueOf(text.trim());
        }
    };

    /** The text itself, trimmed. */
    public static final Converter<String> STRING = new Converter<String>() {
        @Override
        public String convert(String text) {
            return text.trim();
        }
    };

    /** The value of the text; throws IllegalArgumentException (or NumberFormatException) when it has none. */
    public abstract T convert(String text);

    /** Every value there is, for converters with a closed set of values; null otherwise. */
    public Collection<T> allValues() {
        return null;
    }
}
