package com.prirevik.rpg.ui.resources;

import com.prirevik.rpg.util.DisplayStringUtil;

/**
 * A key of the generic text bundle. Its text is looked up in the user's current locale each time
 * it is read, so a language change shows at once.
 */
public final class GenericString implements CharSequence {
    private final String key;

    public GenericString(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The text filled with the given arguments, one for each placeholder of the text. */
    public String format(Object... args) {
        // Looked up in the user's locale at each call; nothing is kept between calls.
        return DisplayStringUtil.genericFormat(key, DisplayStringUtil.getuserLocale(), args);
    }

    @Override
    public String toString() {
        return DisplayStringUtil.getGenericString(key, DisplayStringUtil.getuserLocale());
    }

    /** Two generic strings are equal when they name the same key. */
    @Override
    public boolean equals(Object other) {
        // Equality and hash use the key alone, whatever the locale the text would be read in.
        return other instanceof GenericString && ((GenericString) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public int length() {
        // length, charAt and subSequence each look the text up again, so an index taken under one
        // locale holds only while the locale stays the same.
        return toString().length();
    }

    @Override
    public char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }
}
