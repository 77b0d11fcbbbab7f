// Stand-in for the maker's library (com.prirevik.common): the class-path folder of a class's
// package, where the stats tables of that package are kept.
package com.prirevik.common.parsing;

public final class PackageNames {
    private PackageNames() {
    }

    /** "com/prirevik/rpg/game/data" for a class in com.prirevik.rpg.game.data. */
    public static String getPackageName(Class<?> type) {
        Package pkg = type.getPackage();
        return pkg == null ? "" : pkg.getName().replace('.', '/');
    }
}
