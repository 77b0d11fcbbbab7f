// Stand-in for the maker's library (com.prirevik.common): a converter to the constants of an enum,
// by name.
package com.prirevik.common.convert;

import java.util.Arrays;
import java.util.Collection;

public class EnumConverter<E extends Enum<E>> extends Converter<E> {
    private final Class<E> type;

    public EnumConverter(Class<E> type) {
        this.type = type;
    }

    @Override
    public E convert(String text) {
        return Enum.valueOf(type, text.trim());
    }

    @Override
    public Collection<E> allValues() {
        return Arrays.asList(type.getEnumConstants());
    }
}
