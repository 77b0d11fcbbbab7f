/*
 * Loads the crypt raid difficulty table once, when the class is first used, and turns it into
 * per-guild legion and reward counts. DifficultyStats parses cryptraiddifficultystats.tab into a
 * map of rows keyed by difficulty index. The static methods read a base value and a per-member
 * value and combine them linearly.
 */
package com.prirevik.rpg.game.data.crypt;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.ModeDifficulty;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The crypt raid's table by difficulty: how many legions a guild faces and how many rewards it
 * can win, both growing with the guild's member count.
 */
public final class CryptRaidStats {

    public enum Col {
        BASE_LEGIONS, LEGIONS_PER_MEMBER, BASE_REWARDS, REWARDS_PER_MEMBER
    }

    /** Rows by difficulty index. */
    public static class DifficultyStats extends GeneralStats<Integer, Col> {
        private final Map<Integer, Map<Col, Float>> rows = new HashMap<>();

        DifficultyStats() {
            super(Converter.INTEGER, new EnumConverter<>(Col.class));
            parseStats("cryptraiddifficultystats.tab");
        }

        @Override
        protected void saveStat(Integer difficulty, Col col, String value) {
            Map<Col, Float> row = rows.get(difficulty);
            if (row == null) {
                row = new EnumMap<>(Col.class);
                rows.put(difficulty, row);
            }
            // A blank or missing cell is stored as 0. A column absent from a row also reads as 0
            // in get, so a partial row acts as zeros.
            row.put(col, value == null || value.trim().isEmpty() ? 0f : Float.parseFloat(value.trim()));
        }

        float get(ModeDifficulty difficulty, Col col) {
            Map<Col, Float> row = rows.get(difficulty.getIndex());
            Float value = row == null ? null : row.get(col);
            return value == null ? 0f : value;
        }
    }

    public static final DifficultyStats DIFFICULTY_STATS = new DifficultyStats();

    private CryptRaidStats() {
    }

    public static int getNumberOfLegions(ModeDifficulty difficulty, int memberCount) {
        // For example, with BASE_LEGIONS 2, LEGIONS_PER_MEMBER 0.5 and 7 members, the sum is 2 +
        // 3.5 = 5.5, which the cast truncates to 5. Math.max keeps at least one legion even when
        // the difficulty has no row.
        return Math.max(1, (int) (DIFFICULTY_STATS.get(difficulty, Col.BASE_LEGIONS)
            + DIFFICULTY_STATS.get(difficulty, Col.LEGIONS_PER_MEMBER) * memberCount));
    }

    public static int getMaxReward(ModeDifficulty difficulty, int memberCount) {
        // There is no floor here, so a difficulty without a row gives 0 rewards.
        return (int) (DIFFICULTY_STATS.get(difficulty, Col.BASE_REWARDS)
            + DIFFICULTY_STATS.get(difficulty, Col.REWARDS_PER_MEMBER) * memberCount);
    }
}
