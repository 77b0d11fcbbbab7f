/*
 * Reads refresh costs per game mode from a table into lists and serves them through the shared
 * INSTANCE.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.network.messages.GameMode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GameModeRefreshStats extends GeneralStats<Integer, GameMode>{
    protected static final GameModeRefreshStats INSTANCE = new GameModeRefreshStats();

    private Map<GameMode, List<Integer>> costs;

    public GameModeRefreshStats() {
        super(Converter.INTEGER, new EnumConverter<>(GameMode.class));
        // Created before parseStats, because saveStat appends to it.
        this.costs = new EnumMap<>(GameMode.class);
        this.parseStats("gamemoderefresh.tab");
    }

    public static GameModeRefreshStats get(){
        return INSTANCE;
    }

    public int getRefreshCost(int refreshNum, GameMode mode) {
        return costs.get(mode).get(refreshNum);
    }

    /**
     * Ignores the row index and appends, so list position follows the order in which values
     * arrive: getRefreshCost(0, mode) returns the first value stored for that mode.
     */
    @Override
    protected void saveStat(Integer index, GameMode column, String data) {
        List<Integer> stat = costs.get(column);
        if (stat == null) {
            stat = new ArrayList<>();
            costs.put(column, stat);
        }

        stat.add(Integer.parseInt(data));
    }
}
