/*
 * Loads boss battle stage reset costs from a data table once, when this class is first used, and
 * serves them by stage number. The nested stats class fills an int array indexed by row key
 * through the GeneralStats callbacks, where saveStat depends on initStats having allocated the
 * array first. The static lookup clamps any requested stage into the loaded range.
 */
package com.prirevik.rpg.game.data.bossbattle;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;

public class BossBattleStats
{

    public static final StageResetStats STAGE_RESET_INSTANCE;
    
    public static class StageResetStats extends GeneralStats<Integer, StageResetStats.Col>
    {
        
      
        private int[] cost;
        
        private StageResetStats()
        {
            super(Converter.INTEGER,new EnumConverter<>(Col.class));
            parseStats("bossBattleStageReset.tab");
        }
        
        protected void initStats(int numRows, int numCols)
        {
            // Sized numRows + 1 so a row key equal to numRows is still a valid index; index 0 is
            // never read by getStageResetCost.
            cost = new int[numRows + 1];
        }
        
        @Override
        protected void saveStat(Integer rowKey, Col col, String data)
        {
            switch(col)
            {
                case COST:
                    // A cell that cannot be parsed as an int falls back to a cost of 200.
                    cost[rowKey] = MathHelper.parseInt(data, 200);
                    break;
            }
        }
        
        static enum Col{
            COST
        }
    }
    
    public static int getStageResetCost(int stage)
    {
        // clamp the stage into the range of rows loaded from the table
        stage = Math.min(stage, STAGE_RESET_INSTANCE.cost.length - 1);
        // Example with 10 loaded rows (array length 11): stage 15 becomes 10, and stage 0 or a
        // negative stage becomes 1.
        stage = Math.max(1, stage);
        return  STAGE_RESET_INSTANCE.cost[stage];
    }
    
    

    /**
     * Runs at class load, so the table is parsed before any call to getStageResetCost.
     */
    static
    {
        STAGE_RESET_INSTANCE = new StageResetStats();
    }
}
