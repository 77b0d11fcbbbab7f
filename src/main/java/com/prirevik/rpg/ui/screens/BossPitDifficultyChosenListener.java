/*
 * Applies a difficulty picked in the chooser to the boss pit screen: it sets the screen's
 * difficulty, stores it for the boss, and rebuilds the layout.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.util.UserPref;

class BossPitDifficultyChosenListener implements ChooseDifficultyListener {
	final BossPitStageScreen screen;

	BossPitDifficultyChosenListener(BossPitStageScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onDifficulty(ModeDifficulty difficulty) {
		// The chosen difficulty is set on the screen and stored per boss before layoutUI runs, so
		// the rebuilt layout shows the new choice.
		this.screen.difficulty = difficulty;
		// Stored under the boss pit mode for this boss type only.
		UserPref.setDifficulty(GameMode.BOSS_PIT, difficulty, this.screen.bossType);
		this.screen.layoutUI();
	}
}
