/*
 * Completes or resets a normal, elite or expert campaign up to a chosen chapter or node. Type
 * buttons and chapter buttons only set the type and chapter fields. Complete and Reset then pass
 * those fields to ClientDebugActionHelper and show a notice. Complete to Node opens
 * SelectNodeWindow, whose node buttons complete the campaign up to a node and close the popup.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

public class DebugCompleteCampaignScreen extends BaseMenuScreen {
	/**
	 * One-based selected chapter; it starts at the last NORMAL chapter.
	 */
	private int chapter;
	private CampaignType type = CampaignType.NORMAL;
	private ScrollPane scrollPane;

	DebugCompleteCampaignScreen() {
		super(DebugCompleteCampaignScreen.class.toString());
		// Defaults to the NORMAL chapter count, so e.g. 12 chapters preselect chapter 12.
		chapter = CampaignStats.getNumChapters(type);
	}

	private DFTextButton createChapterButton(final int chapter) {
		DFTextButton chapButton = Styles.createTextCheckButton(skin,
				Integer.toString(chapter), Style.Fonts.Klepto_Shadow, 16,
				ButtonColor.BLUE);
		chapButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				// Only records the chapter; nothing is sent until one of the bottom buttons is
				// used.
				DebugCompleteCampaignScreen.this.chapter = chapter;
			}
		});
		return chapButton;
	}

	@Override
	public void createUI() {
		super.createUI();
		DFTextButton normal = Styles.createTextCheckButton(skin, "Normal",
				Style.Fonts.Klepto_Shadow, 16, ButtonColor.GREEN);
		normal.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				DebugCompleteCampaignScreen.this.type = CampaignType.NORMAL;
			}
		});
		DFTextButton elite = Styles.createTextCheckButton(skin, "Elite",
				Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
		elite.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				DebugCompleteCampaignScreen.this.type = CampaignType.ELITE;
			}
		});
		DFTextButton expert = Styles.createTextCheckButton(skin, "Expert",
				Style.Fonts.Klepto_Shadow, 16, ButtonColor.PINK);
		expert.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				DebugCompleteCampaignScreen.this.type = CampaignType.EXPERT;
			}
		});
		// The group is never read, but constructing it registers the three buttons, so only one
		// type can be checked at a time.
		@SuppressWarnings("unused")
		ButtonGroup typeGroup = new ButtonGroup(normal, elite, expert);

		Table bottomRow = new Table();
		bottomRow.add(normal).spaceLeft(UIHelper.dp(50.0F));
		bottomRow.add(elite).spaceLeft(UIHelper.dp(50.0F));
		bottomRow.add(expert).spaceLeft(UIHelper.dp(50.0F));

		content.add(bottomRow);
		content.row();

		// type already starts as NORMAL, so checking this button makes the display match the
		// field.
		normal.setChecked(true);

		Table table = new Table();
		ButtonGroup buttonGroup = new ButtonGroup();
		// The grid is built once, with the type in effect at createUI time (NORMAL), so choosing
		// another type later keeps this chapter count.
		for (int i = 1; i <= CampaignStats.getNumChapters(type); ++i) {
			DFTextButton chapButton = createChapterButton(i);
			buttonGroup.add(chapButton);
			table.add(chapButton);
			if (i % 4 == 0) {
				table.row();
			}

			// Fires the default chapter button's click listener directly, with a null event and
			// zero coordinates, so that button starts out selected.
			if (i == chapter) {
				chapButton.getClickListener().clicked(null, 0.0F, 0.0F);
			}
		}

		this.scrollPane = new ScrollPane(table);
		this.scrollPane.setScrollingDisabled(true, false);

		this.content.add(this.scrollPane);
		this.content.row();

		// Complete Button
		DFTextButton completeButton = Styles.createTextButton(skin, "Complete",
				Style.Fonts.Klepto_Shadow, 14, ButtonColor.RED);
		completeButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				// Complete the Campaign
				ClientDebugActionHelper.completeCampaign(type, chapter);
				showInfoNotif("Chapters have been completed\nto Chapter."
						+ chapter + ".(" + type.toString() + ")");
			}
		});

		// Complete To Level Button
		DFTextButton completeToLevelButton = Styles.createTextButton(skin,
				"Complete to Node", Style.Fonts.Klepto_Shadow, 14, ButtonColor.RED);
		completeToLevelButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				// The popup receives the type and chapter as they are at this moment, for its
				// title and node list.
				DebugCompleteCampaignScreen.SelectNodeWindow popup = new SelectNodeWindow(
						type, chapter);
				popup.show();
			}
		});

		// Reset To Chapter
		DFTextButton resetToChapterButton = Styles.createTextButton(skin,
				"Reset", Style.Fonts.Klepto_Shadow, 14, ButtonColor.RED);
		resetToChapterButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				// Resets after the selected chapter by passing one less; with chapter 5 selected,
				// resetCampaign gets 4.
				int resetchapter = chapter - 1;
				ClientDebugActionHelper.resetCampaign(type, resetchapter);
				showInfoNotif("Chapters have been reset\nafter Chapter."
						+ chapter + ".(" + type.toString() + ")");
			}
		});

		Table bottomButtons = new Table();
		bottomButtons.add(completeButton);
		bottomButtons.add(completeToLevelButton);
		bottomButtons.add(resetToChapterButton);

		this.content.add(bottomButtons);
	}

	/**
	 * Popup that lists the nodes of one chapter; each node button completes the campaign up to
	 * that node.
	 */
	public class SelectNodeWindow extends BorderedWindow {
		public SelectNodeWindow(CampaignType type, final int chapter) {
			super("SelectNode" + " - " + "Chapter: " + chapter + " - "
					+ type.toString());

			Table table = new Table();
			final ScrollPane scrollPane = new ScrollPane(table);
			// Chapter lookups here use a zero-based index, so chapter 3 reads index 2.
			final int chapterIndex = chapter - 1;

			scrollPane.setScrollingDisabled(true, false);

			this.content.add(scrollPane);

			int numLevels = CampaignStats.getNumLevels(type, chapterIndex);
			int counter = 0;

			for (int i = 0; i < numLevels; ++i) {
				// i is a level position; the node index it maps to is zero-based and is shown plus
				// one.
				final int level = CampaignStats.getNodeIndexFromLevel(type, i); // 0.
																				// based
																				// index
				final int uiLevel = level + 1;
				ButtonColor color = ButtonColor.BLUE;
				// Major nodes are shown orange and all others blue.
				if (CampaignStats.isMajorLevel(type, chapterIndex, level)) {
					color = ButtonColor.ORANGE;
				}

				DFTextButton levelButton = Styles.createTextButton(skin,
						Integer.toString(uiLevel), 18, color);
				levelButton.addListener(new ButtonClickListener() {
					@Override
					public void onClicked(InputEvent event) {
						// Uses the outer screen's current type and chapter fields rather than the
						// constructor arguments, together with the zero-based node.
						ClientDebugActionHelper.completeCampaignToLevel(DebugCompleteCampaignScreen.this.type,
								DebugCompleteCampaignScreen.this.chapter, level);
						// Closes the popup before showing the notice.
						DebugCompleteCampaignScreen.this
								.removePopup(DebugCompleteCampaignScreen.SelectNodeWindow.this);
						showInfoNotif("Chapters have been completed\nto Chapter."
								+ DebugCompleteCampaignScreen.this.chapter
								+ " - Node."
								+ uiLevel
								+ ".("
								+ DebugCompleteCampaignScreen.this.type.toString()
								+ ")");
					}
				});
				table.add(levelButton);
				++counter;
				// Six node buttons per row; counter rises with i, so 14 nodes give rows of 6, 6
				// and 2.
				if (counter % 6 == 0)
					table.row();
			}
		}
	}
}
