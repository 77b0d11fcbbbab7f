// Stand-in for the maker's library (com.prirevik.common): platform checks and enum and map helpers
// that the game's non-protocol code calls as PackUtil.
package com.prirevik.common.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.util.CodeLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PackUtil {
    private PackUtil() {
    }

    /** The constant of {@code type} named {@code name}, or {@code defaultValue} when none is. */
    public static <E extends Enum<E>> E tryValueOf(Class<E> type, String name, E defaultValue) {
        if (name == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(type, name.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** The constant of {@code type} at {@code ordinal}, or {@code defaultValue} outside the range. */
    public static <E extends Enum<E>> E fromOrdinal(Class<E> type, int ordinal, E defaultValue) {
        E[] values = type.getEnumConstants();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : defaultValue;
    }

    /** The map's entries ordered by value, ascending or descending. */
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> getEntriesSortedByValue(Map<K, V> map,
            boolean ascending) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        Comparator<Map.Entry<K, V>> byValue = Map.Entry.comparingByValue();
        Collections.sort(entries, ascending ? byValue : byValue.reversed());
        return entries;
    }

    /** This code runs in the game client, never on the game server. */
    public static boolean isOnClient() {
        return true;
    }

    public static boolean isOnServer() {
        return false;
    }

    /** True when the running libGDX application is the Android one. */
    public static boolean isOnAndroid() {
        return Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.Android;
    }

    public static CodeLocation getCodeLocation() {
        return CodeLocation.CLIENT;
    }
}
