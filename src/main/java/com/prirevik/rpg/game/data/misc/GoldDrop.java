/*
 * Holds two table-backed singletons for gold drops, with static accessors over them.
 * GoldDropConstants keeps float multipliers by row, plus a g built for the crypt raid row.
 * GoldDropValues keeps a text expression per unit type and supplies a fallback for most types the
 * table omits. The static getters read only from these two instances.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumMap;
import java.util.Map;

import org.b.a.g;

public class GoldDrop {

    public static final GoldDropConstants GOLD_DROP_CONSTANTS = new GoldDropConstants();
    public static final GoldDropValues GOLD_DROP_VALUES = new GoldDropValues();
    
    public static class GoldDropConstants extends GeneralStats<GoldDropConstants.Row, GoldDropConstants.Col> {
        protected Map<Row, Float> valueMap;
        protected Map<Row, g> parsers;
        
        protected GoldDropConstants() {
            super(new EnumConverter<>(Row.class), new EnumConverter<>(Col.class));
            this.parseStats("golddropconstants.tab");
        }
        
        public g getParser(Row key) {
            return this.parsers.get(key);
        }
        
        public Float getValue(Row key) {
            return this.valueMap.get(key);
        }
        
        protected void initStats(int numRows, int numCols) {
            this.valueMap = new EnumMap<>(Row.class);
            this.parsers = new EnumMap<>(Row.class);
        }
        
        /**
         * The CRYPT_RAID_FUNCTION row is kept as a g in parsers. Every other VALUE row must parse
         * as a float and goes into valueMap.
         */
        @Override
        protected void saveStat(Row key, Col column, String data) {
            switch (column) {
                case VALUE:
                    if (key == Row.CRYPT_RAID_FUNCTION) {
                        this.parsers.put(key, new g(data));
                    } else {
                        this.valueMap.put(key, Float.parseFloat(data));
                    }
                default:
                    break;
            }
        }
        
        enum Row {
            ELITE_CAMPAIGN_MULTIPLIER,
            BOSS_MULTIPLIER,
            CRYPT_RAID_FUNCTION,
            TITAN_TEMPLE_MULTIPLIER,
            EXPERT_CAMPAIGN_MULTIPLIER
        }
        
        enum Col {
            VALUE
        }
    }
    
    public static class GoldDropValues extends GeneralStats<UnitType, GoldDropValues.Col> {
        protected static Map<UnitType, String> valueMap;
        
        protected GoldDropValues() {
            super(new EnumConverter<>(UnitType.class), new EnumConverter<>(Col.class));
            this.parseStats("golddropvalues.tab");
        }
        
        public String getValue(UnitType key) {
            return valueMap.get(key);
        }
        
        protected void initStats(int numRows, int numCols) {
            valueMap = new EnumMap<>(UnitType.class);
        }
        
        /**
         * A unit type the table omits is passed to super.onMissingRow and given the fixed fallback
         * expression text, with four exceptions: DEFAULT, TITAN_BUFF, names starting with
         * NPC_GENIE, and the boss-pit boss types. Those get no entry, so getUnitGoldDropExpression
         * returns null for them.
         */
        @Override
        protected void onMissingRow(String rowName, UnitType row) {
            if (row != UnitType.DEFAULT
                    && row != UnitType.TITAN_BUFF
                    && !row.name().startsWith("NPC_GENIE")
                    && !BossPitHelper.getBossTypes().contains(row)) {
                super.onMissingRow(rowName, row);
                valueMap.put(row, "35+0.5*A");
            }
        }
        
        @Override
        protected void saveStat(UnitType key, Col column, String data) {
            switch (column) {
                case VALUE:
                    valueMap.put(key, data);
                default:
                    break;
            }
        }
        
        enum Col {
            VALUE
        }
    }
    
    /**
     * These multiplier getters unbox the stored Float, so each row must be present in the
     * constants table.
     */
    public static float getEliteCampaignMultiplier() {
        return GOLD_DROP_CONSTANTS.getValue(GoldDropConstants.Row.ELITE_CAMPAIGN_MULTIPLIER);
    }
    
    public static float getBossMultiplier() {
        return GOLD_DROP_CONSTANTS.getValue(GoldDropConstants.Row.BOSS_MULTIPLIER);
    }
    
    public static float getTitanTempleMultiplier() {
        return GOLD_DROP_CONSTANTS.getValue(GoldDropConstants.Row.TITAN_TEMPLE_MULTIPLIER);
    }

    public static float getExpertCampaignMultiplier() {
        return GOLD_DROP_CONSTANTS.getValue(GoldDropConstants.Row.EXPERT_CAMPAIGN_MULTIPLIER);
    }

    /**
     * Sets "P" to population on the shared g and narrows a() to int. The lock stops another thread
     * from setting its population between those two calls.
     */
    public static int getCryptRaidGold(int population) {
        
        g function = GOLD_DROP_CONSTANTS.getParser(GoldDropConstants.Row.CRYPT_RAID_FUNCTION);
        
        synchronized (function) {
            function.a("P", population);

            return (int)function.a();
        }
    }
    
    /**
     * Returns the stored expression text, not a number, or null for a unit type with no entry.
     */
    public static String getUnitGoldDropExpression(UnitType unitType) {
        return GOLD_DROP_VALUES.getValue(unitType);
    }
}
