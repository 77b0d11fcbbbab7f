/*
 * Parses dungeonmangearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dungeon Men.
 */
public class DungeonManGearStats extends BaseHeroGearStats {
    
    private static DungeonManGearStats INSTANCE = new DungeonManGearStats("dungeonmangearstats.tab");
    
    protected DungeonManGearStats(String path) {
        super(path);
    }
    
    public static DungeonManGearStats get() {
        return INSTANCE;
    }
    
}
