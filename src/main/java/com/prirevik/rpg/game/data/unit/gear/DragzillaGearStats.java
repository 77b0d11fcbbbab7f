/*
 * Parses dragzillagearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dragzillas.
 */
public class DragzillaGearStats extends BaseHeroGearStats {
    
    private static DragzillaGearStats INSTANCE = new DragzillaGearStats("dragzillagearstats.tab");
    
    protected DragzillaGearStats(String path) {
        super(path);
    }
    
    public static DragzillaGearStats get() {
        return INSTANCE;
    }
    
}
