/*
 * Keeps one SkeletonKingGearStats, built when the class is initialised with the table name
 * skeletonkinggearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Skeleton Kings.
 */
public class SkeletonKingGearStats extends BaseHeroGearStats {
    
    private static SkeletonKingGearStats INSTANCE = new SkeletonKingGearStats("skeletonkinggearstats.tab");
    
    protected SkeletonKingGearStats(String path) {
        super(path);
    }
    
    public static SkeletonKingGearStats get() {
        return INSTANCE;
    }
    
}
