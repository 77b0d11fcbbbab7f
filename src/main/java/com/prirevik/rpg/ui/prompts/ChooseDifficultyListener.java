package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.data.ModeDifficulty;

/**
 * Told which difficulty the player picked in a difficulty chooser.
 */
public interface ChooseDifficultyListener {
    /**
     * This is called with the one difficulty the player picked.
     */
    void onDifficulty(ModeDifficulty difficulty);
}
