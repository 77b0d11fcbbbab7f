/*
 * Sets up the hero lineup screen for a boss pit fight. The constructor turns the boss type and
 * phase into a lineup type before calling the parent constructor, and keeps the difficulty and
 * debug flag for later. startBattle saves the lineup, then pushes a BossPitAttackScreen built from
 * the current lineup. If that push throws IllegalStateException, a generic localized error
 * notification is shown and the screen stays open.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

public class BossPitHeroChooserScreen extends HeroChooserScreen {
	private boolean debugMode;
	private ModeDifficulty difficulty;

	public BossPitHeroChooserScreen(UnitType bossType, int bossPhase, ModeDifficulty difficulty, boolean debugMode) {
		// getLineupType has to be static because it runs inside the super(...) call, where no
		// instance methods may be called yet.
		super(GameMode.BOSS_PIT, getLineupType(bossType, bossPhase), null);
		this.bossType = bossType;
		this.bossPhase = bossPhase;
		this.difficulty = difficulty;
		this.debugMode = debugMode;
	}

	/**
	 * Each of the three bosses has three lineups, one per phase from 0 to 2. Any other boss, or a
	 * phase outside 0 to 2, falls through to DEFAULT. For example, NPC_GIANT_PLANT with phase 3
	 * leaves the inner switch through the break and returns DEFAULT.
	 */
	private static HeroLineupType getLineupType(UnitType bossType, int bossPhase) {
		switch (bossType) {
			case NPC_EVIL_WIZARD:
				switch (bossPhase) {
					case 0:
						return HeroLineupType.BOSS_PIT_EVIL_WIZARD_1;
					case 1:
						return HeroLineupType.BOSS_PIT_EVIL_WIZARD_2;
					case 2:
						return HeroLineupType.BOSS_PIT_EVIL_WIZARD_3;
				}
				break;
			case NPC_GIANT_PLANT:
				switch (bossPhase) {
					case 0:
						return HeroLineupType.BOSS_PIT_GIANT_PLANT_1;
					case 1:
						return HeroLineupType.BOSS_PIT_GIANT_PLANT_2;
					case 2:
						return HeroLineupType.BOSS_PIT_GIANT_PLANT_3;
				}
				break;
			case NPC_GOLD_COLOSSUS:
				switch (bossPhase) {
					case 0:
						return HeroLineupType.BOSS_PIT_GOLDEN_COLOSSUS_1;
					case 1:
						return HeroLineupType.BOSS_PIT_GOLDEN_COLOSSUS_2;
					case 2:
						return HeroLineupType.BOSS_PIT_GOLDEN_COLOSSUS_3;
				}
				break;

		}
		return HeroLineupType.DEFAULT;
	}

	@Override
	protected CharSequence getDoneButtonText() {
		return Strings.FIGHT;
	}

	@Override
	protected void startBattle(boolean autoBattle) {
		// The lineup is saved before the push, so it is kept even when building or pushing the
		// attack screen fails.
		saveHeroLineup();
		try {
			RPG.app.getScreenManager().pushScreen(
					new BossPitAttackScreen(convertToInfos(this.lineupView.getLineup()), this.bossType, this.bossPhase,
							ClientNetworkStateConverter.convertLineup(this.lineupView.getLineup()), difficulty,
							debugMode, this.lineupType));
		} catch (IllegalStateException e) {
			this.showErrorNotif(ErrorMessageConverter.getErrorString(DisplayStringUtil.getUserLanguage(), ClientErrorCode.ERROR));
		}
	}

}
