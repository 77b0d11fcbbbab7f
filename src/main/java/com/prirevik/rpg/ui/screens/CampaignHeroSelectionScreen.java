/*
 * Hero lineup screen for one campaign level. The lineup type comes from the game mode of the
 * campaign type. On fight, it saves the lineup and pushes a CampaignAttackScreen with the chosen
 * heroes, campaign type, chapter and level. If that push throws IllegalStateException, a generic
 * localized error is shown.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

public class CampaignHeroSelectionScreen extends HeroChooserScreen {
	private int chapter;
	private int level;
	private CampaignType type;

	public CampaignHeroSelectionScreen(CampaignType type, int chapter, int level) {
		super(GameMode.CAMPAIGN, DifficultyModeHelper.getLineupType(CampaignHelper.getCampaignGameMode(type)), null);
		this.chapter = chapter;
		this.level = level;
		this.type = type;
	}

	@Override
	protected CharSequence getDoneButtonText() {
		return Strings.FIGHT;
	}

	@Override
	protected void startBattle(boolean autoBattle) {
		// The lineup is saved first, so the choice is kept even if the attack screen fails to
		// build.
		this.saveHeroLineup();
		try {
			this.screenManager.pushScreen(
					new CampaignAttackScreen(this.convertToInfos(this.lineupView.getLineup()), this.type, this.chapter, this.level));
		} catch (IllegalStateException e) {
			this.showErrorNotif(ErrorMessageConverter.getErrorString(DisplayStringUtil.getUserLanguage(), ClientErrorCode.ERROR));
		}
	}
}
