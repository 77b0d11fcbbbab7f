package com.prirevik.rpg.game.data.crypt;

import com.prirevik.rpg.game.data.ModeDifficulty;

public class CryptRaidStats {

    public static int getNumberOfLegions(ModeDifficulty modeDifficulty, int value) {
        return 0;
    }

    public static int getMaxReward(ModeDifficulty modeDifficulty, int value) {
        return 0;
    }

    public static final Object DIFFICULTY_STATS = null;
}
