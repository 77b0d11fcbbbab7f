/*
 * Keeps one SnapperBoneGearStats, built when the class is initialised with the table name
 * snapperbonegearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Snapper Bones.
 */
public class SnapperBoneGearStats extends BaseHeroGearStats {
    
    private static SnapperBoneGearStats INSTANCE = new SnapperBoneGearStats("snapperbonegearstats.tab");
    
    protected SnapperBoneGearStats(String path) {
        super(path);
    }
    
    public static SnapperBoneGearStats get() {
        return INSTANCE;
    }
    
}
