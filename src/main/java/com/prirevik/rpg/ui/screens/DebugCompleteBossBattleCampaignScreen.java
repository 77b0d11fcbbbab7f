/*
 * Lists the chapters of one boss battle event as buttons, and a click asks the server to select
 * that chapter for debugging. The clicked chapter is kept in a static field until an advance
 * response arrives, which then opens the campaign chooser at that chapter's zero-based index.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.AdvanceBossBattleResponse;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;

import java.util.HashMap;
import java.util.Map;

public class DebugCompleteBossBattleCampaignScreen extends BaseMenuScreen {
	private BossBattleInfo info;
	/**
	 * Static, so every instance shares it and it holds the last chapter clicked on any of them.
	 */
	public static int clickChapter;
	private ScrollPane scrollPane;

	public DebugCompleteBossBattleCampaignScreen(BossBattleInfo info) {
		super(DebugCompleteBossBattleCampaignScreen.class.toString());
		this.info = info;
	}

	private DFTextButton createChapterButton(final int chapter) {
		DFTextButton chapButton = Styles.createTextCheckButton(skin,
				Integer.toString(chapter), Style.Fonts.Klepto_Shadow, 16,
				ButtonColor.BLUE);
		chapButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				User user = RPG.app.getYourUser();
				clickChapter = chapter;

				// The event ID and the one-based chapter are sent as string extras.
				Map extras = new HashMap();
				extras.put(ActionExtraType.ID, Long.toString(info.eventID));
				extras.put(ActionExtraType.CHAPTER, Integer.toString(chapter));

				ActionHelper.doAction(
						CommandType.DEBUG_SELECT_CHAPTER_BOSS_BATTLE, null,
						null, user, extras, null);
			}
		});
		return chapButton;
	}

	@Override
	public void createUI() {
		super.createUI();

		Table table = new Table();
		for (int i = 1; i <= info.getBossBattleCampaignInfo().getNumChapters(); ++i) {
			DFTextButton chapButton = createChapterButton(i);
			table.add(chapButton);
			// Four chapter buttons per row; e.g. 10 chapters give rows of 4, 4 and 2.
			if (i % 4 == 0) {
				table.row();
			}
		}

		scrollPane = new ScrollPane(table);
		// Disables horizontal scrolling, so the grid only scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);

		content.add(scrollPane);
		content.row();
	}

	@Override
	public boolean updateFromNetwork(NetworkMessage message) {
		boolean canCatch = true;

		if (message instanceof AdvanceBossBattleResponse) {
			// Converts the one-based chapter to an index, so chapter 3 opens index 2.
			RPG.app.getScreenManager().pushScreen(new BossBattleCampaignChooserScreen(
					this.info, clickChapter - 1));
			canCatch = true;
		} else {
			// Other messages return false without reaching the base screen's handler.
			canCatch = false;
		}

		return canCatch;
	}
}
