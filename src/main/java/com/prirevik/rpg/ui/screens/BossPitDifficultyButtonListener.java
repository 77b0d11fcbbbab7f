/*
 * A change on the boss pit's difficulty button either reports that the boss has fled or opens the
 * difficulty chooser for the current boss and phase. Opening the chooser also records the highest
 * available difficulty in the screen's prefs and clears its new difficulty flag. The chooser
 * reports the pick to the listener given at construction.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.DifficultyChooserWindow;

class BossPitDifficultyButtonListener extends ChangeListener {
	final BossPitStageScreen screen;
	/**
	 * Handed to the chooser window, which receives the chosen difficulty.
	 */
	final ChooseDifficultyListener difficultyListener;

	BossPitDifficultyButtonListener(BossPitStageScreen screen, ChooseDifficultyListener listener) {
		this.screen = screen;
		this.difficultyListener = listener;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// A fled boss shows a notice instead of the chooser, and the stored highest difficulty and
		// new flag stay untouched.
		if (this.screen.state == BossPitStageScreen.BossState.FLED) {
			this.screen.showInfoNotif(Strings.BOSS_PIT_FLED_ERROR);
		} else {
			new DifficultyChooserWindow(GameMode.BOSS_PIT, this.screen.bossType, this.screen.bossPit.getPhase(this.screen.bossType),
					this.difficultyListener).show();
			// The highest ordinal among available difficulties is stored so later visits can tell
			// whether a higher one has appeared; with none available it stores 0.
			int y = 0;
			// For example, available difficulties with ordinals 0 and 2 store 2.
			for (ModeDifficulty difficulty : this.screen.availableDifficulties) {
				y = Math.max(y, difficulty.ordinal());
			}
			this.screen.prefs.putInteger(BossPitStageScreen.getHighestAvailableDifficultyKey(GameMode.BOSS_PIT, this.screen.bossType), y);
			// The second call on prefs follows the write, and hasNewDifficulty is cleared only
			// after the chooser has been opened.
			this.screen.prefs.flush();
			this.screen.hasNewDifficulty = false;
		}
	}

}
