/*
 * Builds a window that lists game-mode difficulties as rows of check buttons, each showing either
 * its rewards or why it is locked. layoutWindow() finds the current difficulty from the crypt
 * raid, the guild or a stored preference. It then rebuilds the header and one DifficultyRow per
 * visible difficulty, and it runs again whenever the boss pit stage arrows change bossStage. All
 * row buttons share one ButtonGroup. Checking an unlocked row sets selectedDifficulty and calls
 * onSelection(), which passes it to the ChooseDifficultyListener and hides the window, or shows
 * the team level needed.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.crypt.CryptRaidStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.objects.IBossPit;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.List;

/**
 * This window allows the user to choose the difficulty of a game mode,
 * showing the possible loot for each difficulty level.
 */
public class DifficultyChooserWindow extends BorderedWindow {
	/**
	 * Difficulty in effect when the layout was built; selectedDifficulty starts equal to it, so
	 * the row already checked for it never reports itself.
	 */
	private ModeDifficulty currentDifficulty;
	private ChooseDifficultyListener listener;
	/**
	 * Zero-based boss pit stage, cycled through 0 to 2 by the header arrows and displayed as
	 * bossStage + 1.
	 */
	private int bossStage;
	private UnitType bossType;
	private ButtonGroup<Button> buttonGroup;
	private GameMode mode;
	private ModeDifficulty selectedDifficulty = null;
	
	public DifficultyChooserWindow(GameMode mode, UnitType bossType, int bossStage, ChooseDifficultyListener listener) {
		super(WindowStyle.SUB_WINDOW_DARK_BACKGROUND);
		this.mode = mode;
		this.bossType = bossType;
		this.bossStage = bossStage;
		this.listener = listener;
		layoutWindow();
	}

	@Override
	protected boolean alignWindowToLeft() {
		return false;
	}

	public void layoutWindow() {
		// Clears everything first so arrow clicks can rebuild the whole content; buttonGroup and
		// selectedDifficulty are also recreated below, which drops any unconfirmed choice.
		this.noPaddingContent.clearChildren();
		
		Table buttonsTable = new Table();
		
		// Determine current difficulty.
		if (this.mode == GameMode.CRYPT) {
			CryptRaidData myRaid = RPG.app.getCryptRaid();
			GuildInfo guild = RPG.app.getYourGuildInfo();
			// Priority order: an active raid's difficulty, then the guild's crypt difficulty for a
			// guild member (iD above zero), else ONE.
			if (myRaid != null) {
				this.currentDifficulty = ModeDifficulty.get(myRaid.difficulty);
			} else if (guild.basicInfo.iD > 0) {
				this.currentDifficulty = ModeDifficulty.get(guild.cryptDifficulty);
			} else {
				this.currentDifficulty = ModeDifficulty.ONE;
			}
		} else {
			this.currentDifficulty = UserPref.getDifficulty(this.mode, this.bossType);
		}
		this.selectedDifficulty = this.currentDifficulty;
		
		// Setup the button group for selecting a difficulty.
		this.buttonGroup = new ButtonGroup<Button>();
		// Exactly one button may be checked at a time, so checking a row unchecks the previously
		// checked one.
		this.buttonGroup.setMaxCheckCount(1);
		this.buttonGroup.setMinCheckCount(1);
		
		Table difficultyPossibleLootHeader = new Table();
		WrappedLabel changeDiff = Styles.createLabel(Strings.EXPEDITION_CHANGE_DIFFICULTY, Style.Fonts.Klepto_Shadow, 16, "white");
		
		if (this.mode == GameMode.BOSS_PIT) {
			WrappedLabel possibleLootLabel = Styles.createLabel(Strings.STAGE_POSSIBLE_LOOT.format(this.bossStage + 1), Style.Fonts.Klepto_Shadow, 16, "white");
			Stack leftArrow = new PressableStack();
			leftArrow.add(new Image(this.skin.getDrawable("common/common/single_arrow_left_orange"), Scaling.fit));
			leftArrow.addListener(new ButtonClickListener () {
				@Override
				public void onClicked(InputEvent event) {
					// Wraps around: left from stage 0 goes to 2, and right from stage 2 (below)
					// goes to 0; with bossStage 1 the label reads stage 2.
					if (DifficultyChooserWindow.this.bossStage == 0)  {
						DifficultyChooserWindow.this.bossStage = 2;
					} else {
						DifficultyChooserWindow.this.bossStage--;
					}
					layoutWindow();
				}
			});
			Stack rightArrow = new PressableStack();
			rightArrow.add(new Image(this.skin.getDrawable("common/common/single_arrow_right_orange"), Scaling.fit));
			rightArrow.addListener(new ButtonClickListener() {
				@Override
				public void onClicked(InputEvent event) {
					if (DifficultyChooserWindow.this.bossStage == 2)  {
						DifficultyChooserWindow.this.bossStage = 0;
					} else {
						DifficultyChooserWindow.this.bossStage++;
					}
					layoutWindow();
				}
			});
			
			difficultyPossibleLootHeader.add(leftArrow).size(UIHelper.dp(20)).padTop(UIHelper.dp(3));
			difficultyPossibleLootHeader.add(possibleLootLabel);
			difficultyPossibleLootHeader.add(rightArrow).size(UIHelper.dp(20)).padTop(UIHelper.dp(3));
		} else {
			// Crypt rows show legion counts and token caps rather than loot, so the crypt header
			// text is empty.
			difficultyPossibleLootHeader.add(Styles.createLabel((this.mode == GameMode.CRYPT) ? "" : Strings.POSSIBLE_LOOT, Style.Fonts.Klepto_Shadow, 16, "white"));
		}
		
		Table difficultyTable = new Table();
		difficultyTable.add(changeDiff).expand();
		difficultyTable.add(difficultyPossibleLootHeader).expand();
		
		this.noPaddingContent.add(difficultyTable).minWidth(UIHelper.pw(70)).expand().top().padTop(UIHelper.dp(10));
		this.noPaddingContent.row();
		
		
		//////////////////
		// Add each difficulty mode to the buttons table.
		//////////////////
		for (int i = ModeDifficulty.values().length - 1; i >= 0; i--) {
			ModeDifficulty diff = ModeDifficulty.values()[i];
			
			// Boss pits ask the helper per boss type, crypt shows only indices up to 5, and other
			// modes ask the helper per mode.
			if (this.mode == GameMode.BOSS_PIT ? !DifficultyModeHelper.isBossDifficultyVisible(this.bossType, diff) : 
				this.mode == GameMode.CRYPT ? diff.getIndex() > 5 : !DifficultyModeHelper.isVisible(this.mode, diff)) {
				continue;
			}
			
			DifficultyRow row = new DifficultyRow(diff, this.mode);
			buttonsTable.add(row).minWidth(this.mode == GameMode.CRYPT ? UIHelper.pw(55) : UIHelper.pw(70)).pad(UIHelper.dp(2.5f)).left();
			buttonsTable.row();
		}

		// The list of rows scrolls vertically only.
		ScrollPane scrollPane = new ScrollPane(buttonsTable);
		scrollPane.setScrollingDisabled(true, false);
		this.noPaddingContent.add(scrollPane).pad(UIHelper.dp(10));
	}
	
	

	/**
	 * Finds the unlock record whose team level requirement is shown for a locked difficulty.
	 */
	private Unlockable getUnlockable(ModeDifficulty diff) {
		if (this.mode == GameMode.BOSS_PIT) {
			return Unlockable.getUnlockableForBossPit(this.bossType, diff);
		} else {
			return Unlockable.getUnlockableForGameMode(this.mode, diff);
		}
	}

	/**
	 * Checks if the mode is unlocked for the specific difficulty
	 */
	private boolean isModeUnlocked(ModeDifficulty diff) {
		// Used by onSelection; for crypt it only compares against the guild's highest crypt
		// difficulty (index 3 passes when that is 3 or more). DifficultyRow.isModeUnlocked, which
		// builds the rows, also applies the boss pit cap and the no-guild case.
		if (this.mode == GameMode.BOSS_PIT) {
			return Unlockables.isBossPitUnlocked((IUser) RPG.app.getYourUser(), this.bossType, diff);
		} else if (this.mode == GameMode.CRYPT) {
			if (diff.getIndex() <= RPG.app.getYourGuildInfo().highestCryptDifficulty.intValue()) {
				return true;
			}
			return false;
		}
		return Unlockables.isGameModeUnlocked((IUser) RPG.app.getYourUser(), this.mode, diff);
	}
	
	/**
	 * Reached from a row's change listener: an unlocked choice goes to the listener and closes the
	 * window, while a locked one keeps it open with a notice naming the unlock and its team level
	 * requirement.
	 */
	private void onSelection() {
		if (isModeUnlocked(this.selectedDifficulty)) {
			this.listener.onDifficulty(this.selectedDifficulty);
			this.hide();
		} else {
			Unlockable unlock = getUnlockable(this.selectedDifficulty);
			RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.TEAM_LEVEL_LOCKED.format(
					DisplayStringUtil.getUnlockableString(unlock), Unlockables.getTeamLevelReq(unlock)).toString());
		}
	}
	
	/**
	 * One Stack per difficulty, layered as dark background, then the button with its reward or
	 * lock table, then the difficulty icon on top.
	 */
	class DifficultyRow extends Stack {
		private ModeDifficulty diff;
		
		public DifficultyRow(ModeDifficulty diff, GameMode mode) {
			this.diff = diff;
			
			this.add(getGenericWindowBackground());
			
			RPGImage diffImage = new RPGImage(DifficultyChooserWindow.this.skin.getDrawable(UIHelper.getModeDifficultyIcon(diff)));
			
			Table diffImageTable = new Table();
			// The negative left pad pulls the icon slightly past the row's left edge.
			diffImageTable.add(diffImage).size(UIHelper.dp(38)).expandX().left().padLeft(UIHelper.dp(-5));
			
			Table reqsTable = new Table();
			Table rewardsTable = new Table();
			
			IBossPit bossPit = RPG.app.getYourUser().getBossPit();
			Button checkButton;
			// Locked rows get a gray, disabled button that is still added to the group, and they
			// show a reason instead of rewards: crypt lock text, a boss pit past its current
			// difficulty cap, or the team level requirement.
			if (!isModeUnlocked(diff)) {
				checkButton = Styles.createTextCheckButton(DifficultyChooserWindow.this.skin, DisplayStringUtil.getModeDifficultyString(diff), Style.Fonts.Klepto_Shadow, 12, 
						ButtonColor.GRAY);
				DifficultyChooserWindow.this.buttonGroup.add(checkButton);
				checkButton.setDisabled(true);
				checkButton.setChecked(false);
				
				// The image is desaturated since the difficulty is locked
				diffImage.setDesaturate(true);
				
				// Explain why the difficulty is locked.
				if (mode == GameMode.CRYPT) {
					rewardsTable.add(Styles.createLabel(Strings.CRYPT_DIFFICULTY_LOCKED, Style.Fonts.Klepto_Shadow, 12, "soft_red")).padLeft(UIHelper.dp(10)).center();
				} else if (mode == GameMode.BOSS_PIT && diff.ordinal() > bossPit.getCurrentDifficultyCap().ordinal()) {
					rewardsTable.add(Styles.createLabel(Strings.BOSS_PIT_DIFFICULTY_TOO_LATE, Style.Fonts.Klepto_Shadow, 12, "soft_red")).padLeft(UIHelper.dp(10)).center();
				} else {
					rewardsTable.add(Styles.createLabel(Strings.REQUIRES, Style.Fonts.Klepto_Shadow, 14, "white"));
					Table teamTable = new Table();
					teamTable.add(new Image(DifficultyChooserWindow.this.skin.getDrawable("base/resources/team_level"))).size(UIHelper.dp(15));
					teamTable.add(Styles.createLabel(UIHelper.formatNumber(Unlockables.getTeamLevelReq(getUnlockable(diff))), Style.Fonts.Klepto_Shadow, 12, "white"));
					rewardsTable.add(teamTable).padLeft(UIHelper.dp(3));
				}
			} else {
				checkButton = Styles.createTextCheckButton(DifficultyChooserWindow.this.skin, DisplayStringUtil.getModeDifficultyString(diff), Style.Fonts.Klepto_Shadow, 12, 
						ButtonColor.BLUE);
				DifficultyChooserWindow.this.buttonGroup.add(checkButton);
				// Checks the row matching the current selection; the change listener is attached
				// after this, so the initial check does not call onSelection.
				checkButton.setChecked(DifficultyChooserWindow.this.selectedDifficulty == this.diff);
				checkButton.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						boolean isChecked = checkButton.isChecked();
						
						// Only a newly checked row that differs from the current selection
						// reports; unchecks caused by the group and re-checks of the same
						// difficulty are ignored.
						if (isChecked && DifficultyChooserWindow.this.selectedDifficulty != DifficultyRow.this.diff) {
							DifficultyChooserWindow.this.selectedDifficulty = DifficultyRow.this.diff;
							onSelection();
						}
					}
				});

				
				if (mode == GameMode.CRYPT) {
					// Crypt rows show the legion count and the maximum token reward, both computed
					// from the difficulty and the guild's member count.
					int legions = CryptRaidStats.getNumberOfLegions(diff, RPG.app.getYourGuildInfo().memberCount);
					int maxRewards = CryptRaidStats.getMaxReward(diff, RPG.app.getYourGuildInfo().memberCount);
					rewardsTable.padLeft(UIHelper.dp(10));
					rewardsTable.add(Styles.createLabel(Strings.CRYPT_DIFFICULTY_LEGIONS.format(legions), Style.Fonts.Klepto_Shadow, 14, "white"));
					rewardsTable.row();
					rewardsTable.add(Styles.createLabel(Strings.CRYPT_DIFFICULTY_MAX_TOKENS.format(maxRewards), Style.Fonts.Klepto_Shadow, 14, "white"));
				} else {
					List<ItemLootRange> lootList = new ArrayList<ItemLootRange>();
					if (mode == GameMode.BOSS_PIT) {
						for (ItemLootRange lootItem : DifficultyModeHelper.getPossibleLoot(DifficultyChooserWindow.this.bossType, DifficultyChooserWindow.this.bossStage, diff)) {
							lootList.add(lootItem);
						}
					} else {
						// For other modes, show the shard item type where one exists.
						for (ItemLootRange lootItem : DifficultyModeHelper.getPossibleLoot(mode, diff)) {
							ItemType convertedType = ItemStats.getShardItemType(lootItem.getType());
							// A non-DEFAULT shard type replaces the item in a new range that keeps
							// the same min and max.
							if (convertedType != ItemType.DEFAULT) {
								ItemLootRange range = new ItemLootRange(convertedType);
								range.setMax(lootItem.getMax());
								range.setMin(lootItem.getMin());
								lootList.add(range);
							} else {
								lootList.add(lootItem);
							}
						}
					}
					
					for (ItemLootRange lootItem : lootList) {
						ItemIcon icon = new ItemIcon(DifficultyChooserWindow.this.skin, lootItem.getType());
						icon.setShowInfoWindow(true);
						
						Table lootRangeTable = new Table();
						lootRangeTable.add(icon).size(UIHelper.dp(25));
						lootRangeTable.row();
						
						String lootRange = "";
						// Equal bounds show one number, such as 3; otherwise LOOT_RANGE formats
						// both bounds, such as min 2 and max 5.
						if (lootItem.getMin() == lootItem.getMax()) {
							lootRange = Integer.toString(lootItem.getMin());
						} else {
							lootRange = Strings.LOOT_RANGE.format(lootItem.getMin(), lootItem.getMax());
						}
						lootRangeTable.add(Styles.createLabel(lootRange, Style.Fonts.Klepto, 10, "white")).expand().center();
						
						rewardsTable.add(lootRangeTable).left().padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3));
					}
					rewardsTable.left();
				}
			}

			ScrollPane scrollPane = new ScrollPane(rewardsTable);
			// Rewards scroll horizontally only, so a long loot list stays on one row.
			scrollPane.setScrollingDisabled(false, true);
			
			reqsTable.add(checkButton).minWidth(UIHelper.dp(150)).padRight(UIHelper.dp(30));
			reqsTable.add(scrollPane).expand().left().space(UIHelper.dp(400));
			this.add(reqsTable);
			this.add(diffImageTable);
		}
		
		/**
		 * Row-level unlock check: a boss pit difficulty must be within the pit's current cap by
		 * ordinal and be unlocked. A crypt difficulty needs an index up to the guild's highest
		 * crypt difficulty for a guild member, and only ONE without a guild. Other modes use the
		 * general game-mode unlock.
		 */
		private boolean isModeUnlocked(ModeDifficulty diff) {
			if (DifficultyChooserWindow.this.mode == GameMode.BOSS_PIT) {
				IBossPit bossPit = RPG.app.getYourUser().getBossPit();
				if (bossPit.getCurrentDifficultyCap().ordinal() >= diff.ordinal()) {
					return Unlockables.isBossPitUnlocked((IUser) RPG.app.getYourUser(), DifficultyChooserWindow.this.bossType, diff);
				} else {
					return false;
				}
			} else if (DifficultyChooserWindow.this.mode == GameMode.CRYPT) {
				GuildInfo guild = RPG.app.getYourGuildInfo();
				if (guild.basicInfo.iD > 0) {
					if (diff.getIndex() <= guild.highestCryptDifficulty.intValue()) {
						return true;
					} else {
						return false;
					}
				} else if (diff == ModeDifficulty.ONE) {
					return true;
				} else {
					return false;
				}
			} else {
				return Unlockables.isGameModeUnlocked((IUser) RPG.app.getYourUser(), DifficultyChooserWindow.this.mode, diff);
			}
		}
		
		protected Image getGenericWindowBackground() {
			// Black at 75% opacity behind each row.
			return Styles.colorImage(DifficultyChooserWindow.this.skin, 0, 0, 0, 0.75f, true);
		}
	}
}
