/*
 * Builds the boss pit entry screen, a horizontally scrolling row of overlapping boss cards, one
 * per type from BossPitHelper.getBossTypes(). show() calls doLayout(), which rebuilds every card
 * from the user's boss pit, so revisiting the screen reflects the latest state. Each BossStack
 * asks getBossState() for the boss's situation and uses it to pick its overlays, its greying, its
 * button colour and what its View tap does. canEnterStageScreen() is the single gate deciding
 * whether a tap pushes BossPitStageScreen or shows the text from getErrorString(). render() starts
 * a one-time intro scroll tween once the pane has been laid out, and any touch cancels that tween.
 */
package com.prirevik.rpg.ui.screens;

import static com.prirevik.rpg.ui.Styles.createTextButton;
import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;
import static com.prirevik.rpg.util.UIHelper.pw;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.objects.IBossPit;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BossPitEntryScreen extends BaseTitleScreen {
	
	public static final String EXTERNAL_BOSS_PIT_ATLAS = "ui/external_boss_pit.atlas";

	/**
	 * Computed by getBossState, whose checks run in a fixed order: defeated first, then fled, then
	 * team level too low, then another boss in progress, otherwise available.
	 */
	public enum BossState {
		AVAILABLE,
		DEFEATED_OTHER_AVAILABLE,
		DEFEATED_NONE_AVAILABLE,
		TEAM_LEVEL_TOO_LOW,
		OTHER_BOSS_IN_PROGRESS,
		FLED,
		;
	}
	
	private Table heroTable;
	private ScrollPane scroll;
	/**
	 * Set in render once the intro tween has been queued, so the tween starts only once for this
	 * screen instance.
	 */
	private boolean introScrollComplete = false;
	
	// Base size of each boss entry widget
	private static final float HERO_HEIGHT = ph(100) - UIHelper.HEADER_HEIGHT;
	/**
	 * Each card is 39% of the screen width, and every card after the first overlaps its left
	 * neighbour by 18.5% of this width.
	 */
	private static final float HERO_WIDTH = pw(39);

	public BossPitEntryScreen() {
		super("BossChooserScreen", DisplayStringUtil.getGameModeDisplay(GameMode.BOSS_PIT));
	}
	
	/**
	 * Only a low team level or another boss in progress blocks entry, so defeated and fled bosses
	 * can still open their stage screen. The result drives the greying, the button colour and the
	 * tap action on each card.
	 */
	private boolean canEnterStageScreen(BossState bossState) {
		return !(bossState == BossState.TEAM_LEVEL_TOO_LOW || bossState == BossState.OTHER_BOSS_IN_PROGRESS);
	}

	@Override
	protected void createBackground() {
		RPGImage bg = new RPGImage(skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
		bg.setFillParent(true);
		bg.setDesaturate(true);
		rootStack.add(bg);
	}

	@Override
	public void createUI() {
		super.createUI();

		heroTable = new Table();
		scroll = new ScrollPane(heroTable);
		// Horizontal scrolling stays on and vertical scrolling is off, since the cards form a
		// single row.
		scroll.setScrollingDisabled(false, true);

		content.add(scroll).expand().fill();
		
		// Add cheat button layer
		if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
			// Exists only in developer builds, as a cheat layer drawn over the header.
			Button advanceBossPitDayButton = createTextButton(skin, "Advance Day", 12, ButtonColor.ORANGE);
			advanceBossPitDayButton.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					ClientDebugActionHelper.sendCommand("advanceBossPitDay");
					// Rebuilds the cards from the locally held user state immediately after the
					// command is sent.
					doLayout();
					showInfoNotif("Boss Pit Day Advanced");
				}
			});
			
			Table cheatTable = new Table();
			cheatTable.setFillParent(true);
			// The table fills the header, pinning the button to the top-right corner with a right
			// inset of 15% of the screen width.
			cheatTable.add(advanceBossPitDayButton).expand().top().right().padRight(pw(15));
			
			header.addActor(cheatTable);
		}
	}

	@Override
	protected HowToPlayDeckType getHowToPlayDeckType() {
		return HowToPlayDeckType.BOSS_PIT;
	}
	
	@Override
	public boolean needs30FPSMinimum() {
		return true;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		// Run the intro scroll once the scroll pane has a width
		if (scroll.getScrollWidth() > 0 && !introScrollComplete) {
			// Tweens type 1 of the scroll pane toward 0.1 over 1.5 seconds with a cubic ease-out.
			// It waits for a positive scroll width, which appears only after layout has sized the
			// row.
			Tween camDamperTween = Tween.to(scroll, 1, 1.5f)
					.target(0.1f)
					.ease(aurelienribon.tweenengine.equations.Cubic.OUT);
			tweenManager.add(camDamperTween);
			introScrollComplete = true;
		}
		
		// Checked every frame, so touching the screen at any point kills a running intro tween and
		// hands the pane back to the user's drag.
		if (Gdx.input.isTouched())
			tweenManager.killTarget(scroll, 1);
	}

	@Override
	public void show() {
		super.show();

		// Runs on every show, so returning from the stage screen refreshes each card's state.
		doLayout();
		
		// Runs after doLayout, so the cards, including the wizard's named View button, are already
		// in the table.
		updateForTutorial();
	}

	private void doLayout() {
		// Without clearing, repeated calls from show() or the debug button would append duplicate
		// cards.
		heroTable.clearChildren();

		List<UnitType> bossTypes = new ArrayList<>();
		bossTypes.addAll(BossPitHelper.getBossTypes());

		for (int i = 0; i < bossTypes.size(); i++) {
			UnitType bossType = bossTypes.get(i);
			float padLeft = 0;
			
			if (i != 0) {
				// A negative left pad pulls each later card over the previous one. For example,
				// 0.185 × pw(39) is about 7.2% of the screen width.
				padLeft = HERO_WIDTH * -0.185f;
			}			
			
			// The boss's current phase from the user's boss pit goes into the card and chooses its
			// background art.
			BossStack bossStack = new BossStack(bossType, RPG.app.getYourUser().getBossPit().getPhase(bossType), i);

			heroTable.add(bossStack).width(HERO_WIDTH).height(HERO_HEIGHT).padLeft(padLeft);
		}
		
		// A trailing empty expanding cell absorbs any spare width, keeping the cards packed to the
		// left when they do not fill the pane.
		heroTable.add().expand();
	}
	
	/**
	 * Starts from the maximum team level and keeps the lowest requirement across all difficulties.
	 * A boss therefore counts as reachable once its easiest difficulty is unlocked. For example,
	 * requirements of 10, 20 and 30 under a maximum of 50 yield 10.
	 */
	private static int getMinTeamLevel(UnitType bossType) {
		int minTeamLevel = ContentHelper.getStats().getMaxTeamLevel();
		for (ModeDifficulty difficulty : ModeDifficulty.valuesCached()) {
			Unlockable requirement = Unlockable.getUnlockableForBossPit(bossType, difficulty);
			minTeamLevel = Unlockables.getTeamLevelReq(requirement) < minTeamLevel ? Unlockables
					.getTeamLevelReq(requirement) : minTeamLevel;
		}
		return minTeamLevel;
	}
	
	/**
	 * A boss counts as defeated if it is in the completed list, or if it is the current boss with
	 * phase 2 complete. Any other completed phase of the current boss means it fled. The level
	 * check comes before the in-progress check, so a locked boss shows its lock even while another
	 * boss runs.
	 */
	public static BossState getBossState(final UnitType bossType, boolean recursive) {
		IBossPit bossPit = RPG.app.getYourUser().getBossPit();
		int minTeamLevel = getMinTeamLevel(bossType);

		if (bossPit.getCurrentCompletedBosses().contains(bossType) ||
			(bossType == bossPit.getCurrentBoss() && 
			 bossPit.getCurrentPhase() == 2 && bossPit.isCurrentPhaseComplete())) {
			
			boolean hasAvailableBoss = false;
			// Only the top-level call scans the other bosses, and it passes false so the scan goes
			// one level deep. Non-recursive calls on a defeated boss always report
			// DEFEATED_NONE_AVAILABLE.
			if (recursive) {
				for (UnitType type : BossPitHelper.getBossTypes()) {
					if (type == bossType) continue;
					if (getBossState(type, false) == BossState.AVAILABLE) {
						hasAvailableBoss = true;
						break;
					}
				}
			}
			return hasAvailableBoss ? BossState.DEFEATED_OTHER_AVAILABLE : BossState.DEFEATED_NONE_AVAILABLE;
		} else if (bossType == bossPit.getCurrentBoss() && bossPit.isCurrentPhaseComplete()) {
			return BossState.FLED;
		} else if (RPG.app.getYourUser().getTeamLevel() < minTeamLevel) {
			return BossState.TEAM_LEVEL_TOO_LOW;
		} else if (bossPit.getCurrentBoss() != UnitType.DEFAULT && bossPit.getCurrentBoss() != bossType) {
			return BossState.OTHER_BOSS_IN_PROGRESS;
		}

		return BossState.AVAILABLE;
	}
	
	/**
	 * Gives null for FLED and AVAILABLE. The card's tap handler calls this only when entry is
	 * blocked, which means TEAM_LEVEL_TOO_LOW or OTHER_BOSS_IN_PROGRESS, and both of those return
	 * text.
	 */
	private CharSequence getErrorString(UnitType bossType, BossState bossState) {
		IBossPit bossPit = RPG.app.getYourUser().getBossPit();
		
		switch (bossState) {
		case DEFEATED_NONE_AVAILABLE:
			return Strings.BOSS_PIT_ERROR_BOSS_DEFEATED_NONE_AVAILABLE.format(DisplayStringUtil.getUnitString(bossType));
		case DEFEATED_OTHER_AVAILABLE:
			return Strings.BOSS_PIT_ERROR_BOSS_DEFEATED_OTHER_AVAILABLE.format(DisplayStringUtil.getUnitString(bossType));
		case OTHER_BOSS_IN_PROGRESS:
			return Strings.BOSS_PIT_ERROR_OTHER_BOSS_IN_PROGRESS.format(DisplayStringUtil.getUnitString(bossPit.getCurrentBoss()));
		case TEAM_LEVEL_TOO_LOW:
			int minTeamLevel = getMinTeamLevel(bossType);
			return Strings.REQUIRES_LEVEL_FORMAT.format(minTeamLevel);
		case FLED:
		case AVAILABLE:
		default:
			return null;
		}
	}
	
	/**
	 * Each listed boss maps index 0–2 to its own slot art. Any other index, DEFAULT, or an
	 * unlisted boss falls through to the kitchen slot. For example, NPC_GIANT_PLANT with 1 gives
	 * the forest cliff, while with 3 it gives the kitchen.
	 */
	private static String getSlotBackground(UnitType bossType, int index) {
		switch(bossType) {
		case DEFAULT:
			
			break;
		case NPC_EVIL_WIZARD:
			if (index == 0)
				return "external_boss_pit/external_boss_pit/first_slot_castle_courtard";
			else if (index == 1)
				return "external_boss_pit/external_boss_pit/slot_taxidermy_room";
			else if (index == 2)
				return "external_boss_pit/external_boss_pit/slot_alchemy_lab";
			break;
		case NPC_GIANT_PLANT:
			if (index == 0)
				return "external_boss_pit/external_boss_pit/slot_rocky_path";
			else if (index == 1)
				return "external_boss_pit/external_boss_pit/slot_forest_cliff";
			else if (index == 2)
				return "external_boss_pit/external_boss_pit/slot_forest_path";
			break;
		case NPC_GOLD_COLOSSUS:
			if (index == 0)
				return "external_boss_pit/external_boss_pit/slot_rope_bridge";
			else if (index == 1)
				return "external_boss_pit/external_boss_pit/slot_bone_path";
			else if (index == 2)
				return "external_boss_pit/external_boss_pit/slot_goblin_dragon_hall";
			break;
		default:
			break;
		
		}
		
		return "external_boss_pit/external_boss_pit/slot_goblin_kitchen";
	}
	
	/**
	 * A custom widget that handles all UI for each boss
	 */
	class BossStack extends Stack {
		
		private RPGImage background;
		private UnitType bossType;
		
		public BossStack(UnitType bossType, int phase, final int index) {			
			this.bossType = bossType;
			
			// The phase is what gets passed as getSlotBackground's index argument, so the art
			// follows the boss's phase.
			String slotBackgroundName = getSlotBackground(bossType, phase);
			
			background = new RPGImage(skin.getDrawable(slotBackgroundName));
			add(background);
			
			// DEFAULT entries act as placeholders with a greyed coming-soon card and no button.
			if (bossType == UnitType.DEFAULT)
				layoutComingSoon();
			else
				layoutBoss();
		}
		
		private void layoutComingSoon() {
			background.setDesaturate(true);
			
			WrappedLabel unavailableLabel = Styles.createLabel(Strings.COMING_SOON_BOSS_PIT, Style.Fonts.Klepto_Shadow, 14, "white");
			Table lockTable = new Table();
			lockTable.add(unavailableLabel).expand();	

			add(lockTable);
		}
		
		/**
		 * Stack children draw in the order they are added, with later ones on top: background,
		 * shadow, spine, state overlays, the invisible touch area, content, and finally the
		 * selector.
		 */
		private void layoutBoss() {
			IBossPit bossPit = RPG.app.getYourUser().getBossPit();		
			BossState bossState = getBossState(bossType, true);
			
			
			Vector3 safeArea = RPG.app.getIOSSafeAreaInsets();
			
			float contentPadBottom = dp(5);
			// Applies only when all three insets are nonzero. z becomes the button's bottom pad,
			// while x and y set negative side pads on the screen's shared content table, which
			// every card repeats with the same values.
			if (safeArea != null && safeArea.x != 0 && safeArea.y != 0 && safeArea.z != 0) {
				contentPadBottom = safeArea.z;
				
				content.padRight(-safeArea.x).padLeft(-safeArea.y);
			}


			WrappedLabel bossTitle = Styles.createLabel(DisplayStringUtil.getUnitString(bossType), Fonts.Klepto_Shadow, 22);
			
			Table contentStatusTable = new Table();
			
			// Defeated and fled bosses get a picture overlay instead of the animated figure.
			if (bossState != BossState.DEFEATED_NONE_AVAILABLE && bossState != BossState.DEFEATED_OTHER_AVAILABLE && bossState != BossState.FLED) {
				try {
					// Load spine
					UnitSpineWidget bossSpine = new UnitSpineWidget(bossType, ItemType.DEFAULT, false);
					
					Image spineShadow = new Image(skin.getDrawable("base/combat/shadow"), Scaling.fit);
					spineShadow.getColor().a = 0.5f;					
					
					Table shadowTable = new Table();
					Table spineTable = new Table();
				
					// The paddings fit each boss's figure and shadow inside the card, with the
					// shadow pushed lower by a larger top pad.
					switch (bossType) {
					case NPC_GIANT_PLANT:
						spineTable.add(bossSpine).expand().fill().pad(HERO_WIDTH * 0.2f).padRight(HERO_WIDTH * 0.25f).padBottom(ph(25));
						shadowTable.add(spineShadow).expand().fill().pad(HERO_WIDTH * 0.2f).padRight(HERO_WIDTH * 0.25f).padTop(ph(50));
						break;
					case NPC_GOLD_COLOSSUS:
						spineShadow.getColor().a = 0.4f;

						spineTable.add(bossSpine).expand().fill().pad(HERO_WIDTH * 0.14f).padLeft(HERO_WIDTH * 0.18f).padBottom(ph(25));
						shadowTable.add(spineShadow).expand().fill().pad(HERO_WIDTH * 0.2f).padRight(HERO_WIDTH * 0.25f).padTop(ph(50));
						break;
					default:
						spineTable.add(bossSpine).expand().fill().pad(HERO_WIDTH * 0.2f).padBottom(ph(25));
						shadowTable.add(spineShadow).expand().fill().pad(HERO_WIDTH * 0.3f).padTop(ph(58));
						break;
					}
					
					add(shadowTable);
					add(spineTable);
					
					bossSpine.setDesaturate(!canEnterStageScreen(bossState));
					
				} catch (Exception e) {
					Gdx.app.error(getScreenName(), "Could not load SpineWidget for " + bossType, e);
				}
			}
		
			if (bossState == BossState.DEFEATED_NONE_AVAILABLE || bossState == BossState.DEFEATED_OTHER_AVAILABLE) {
				Image unitPoloroid = new Image(skin.getDrawable(UIHelper.getBossPitPoloroid(bossType)), Scaling.fit);
				Table poloroidTable = new Table();
				poloroidTable.add(unitPoloroid).expand().padBottom(HERO_HEIGHT * 0.2f).size(HERO_WIDTH * 0.7f);
				add(poloroidTable);
			
				Image defeatedBanner = new Image(skin.getDrawable(UIHelper.getBossPitDefeatedImage()), Scaling.fit);
				Table defeatedTable = new Table();
				defeatedTable.add(defeatedBanner).expand().padBottom(HERO_HEIGHT * 0.2f).size(HERO_WIDTH * 0.35f);
				add(defeatedTable);
			} else if (bossState == BossState.FLED) {
				Image fledIcon = new Image(skin.getDrawable("external_boss_pit/external_boss_pit/fled_icon"), Scaling.fit);
				Table fledTable = new Table();
				fledTable.add(fledIcon).expand().padBottom(HERO_HEIGHT * 0.2f).size(HERO_WIDTH * 0.7f);
				add(fledTable);
				
				Image defeatedBanner = new Image(skin.getDrawable("external_boss_pit/external_boss_pit/fled"), Scaling.fit);
				Table defeatedTable = new Table();
				defeatedTable.add(defeatedBanner).expand().padBottom(HERO_HEIGHT * 0.2f).size(HERO_WIDTH * 0.35f);
				add(defeatedTable);
			} else if (bossState == BossState.TEAM_LEVEL_TOO_LOW) {
				int minTeamLevel = getMinTeamLevel(bossType);
				Image lockIcon = new Image(skin.getDrawable("base/chests/lock"), Scaling.fit);
				WrappedLabel levelLabel = Styles.createLabel(Strings.REQUIRES_LEVEL_FORMAT.format(minTeamLevel), Fonts.Klepto_Shadow, 12, "white");
				
				Table lockTable = new Table();
				lockTable.add(lockIcon).expand().size(dp(45)).pad(dp(5)).padBottom(dp(-5));
				lockTable.row();
				lockTable.add(levelLabel).pad(dp(5)).padTop(0f);
				
				// Darkened overlay behind the lock
				Stack lockStack = new Stack();
				// A 40% opaque black layer sits behind the lock so the icon and label stand out
				// against the art.
				lockStack.add(Styles.colorImage(skin, 0f, 0f, 0f, 0.4f, true));
				lockStack.add(lockTable);
				
				contentStatusTable.add(lockStack).expand().pad(dp(5));
				contentStatusTable.row();
			} else if (bossState == BossState.OTHER_BOSS_IN_PROGRESS) {
				contentStatusTable.add(Styles.createLabel(Strings.BOSS_PIT_OTHER_BOSS_IN_PROGRESS.format(DisplayStringUtil.getUnitString(bossPit.getCurrentBoss())),
						Fonts.Klepto_Shadow, 14, "white")).expand();
				contentStatusTable.row();
			} else {
				// An empty expanding cell keeps the status row's space, so the rewards and button
				// stay at the bottom of the card.
				contentStatusTable.add().expand();
				contentStatusTable.row();
			}
			
			background.setDesaturate(!canEnterStageScreen(bossState));
			
			// Add possible rewards table
			Table rewardTable = new Table();
			// The title spans up to ten columns so that it stretches over the row of reward icons
			// below it.
			rewardTable.add(Styles.createLabel(Strings.BOSS_PIT_POSSIBLE_REWARDS, Fonts.Klepto_Shadow, 12)).expandX().colspan(10);
			rewardTable.row();

			
			for (ItemType itemType : BossPitStats.getBossPossibleLoot(bossType, RPG.app.getYourUser())) {
				ItemIcon itemIcon = new ItemIcon(skin, itemType);
				itemIcon.setShowInfoWindow(true);
				itemIcon.setDesaturate(!canEnterStageScreen(bossState));
				rewardTable.add(itemIcon).size(dp(25));
			}
			
			// The listener captures the state as it was at layout time, and it only changes when
			// doLayout rebuilds the card.
			final BossState bState = bossState;
			// This one listener serves both the View button and the invisible touch area over the
			// boss figure.
			ButtonClickListener viewButtonListener = new ButtonClickListener() {

				@Override
				public void onClicked(InputEvent event) {
					if (canEnterStageScreen(bState)) {
						RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
						RPG.app.getScreenManager().pushScreen(new BossPitStageScreen(bossType));
					} else {
						showInfoNotif(getErrorString(bossType, bState));
					}
				}
			};
			
			// View button
			Button viewButton = createTextButton(skin, Strings.VIEW, 14, canEnterStageScreen(bossState) ? ButtonColor.BLUE : ButtonColor.GRAY);
			viewButton.addListener(viewButtonListener);
			// Only the wizard's button gets a tutorial component name, and every other boss is
			// left unnamed.
			switch (bossType) {
			case NPC_EVIL_WIZARD:
				viewButton.setName(UIComponentName.BOSS_PIT_ENTRY_EVIL_WIZARD_BUTTON.name());
			default:
				break;
			}
			
			Table touch = new Table();
			Table touchTable = new Table();
			// The tap area is 60% of the card's width and height, raised by 20% of its height, so
			// tapping the boss figure acts like pressing View.
			touchTable.add(touch).expand().height(HERO_HEIGHT * 0.6f).width(HERO_WIDTH * 0.6f).padBottom(HERO_HEIGHT * 0.2f);
			touch.setTouchable(Touchable.enabled);
			touch.addListener(viewButtonListener);
			
			Table contentTable = new Table();
			
			contentTable.add(bossTitle).expandX().padTop(dp(10)).padLeft(HERO_WIDTH * 0.15f);
			contentTable.row();
			
			contentTable.add(contentStatusTable).expand().fill();
			contentTable.row();
			
			contentTable.add(rewardTable).expandX().padRight(HERO_WIDTH * 0.16f).padBottom(dp(5));
			contentTable.row();
			
			// contentPadBottom is the safe-area bottom inset when one applies, and dp(5)
			// otherwise.
			contentTable.add(viewButton).minWidth(pw(20)).padRight(HERO_WIDTH * 0.16f).padBottom(contentPadBottom);
			
			add(touchTable);
			add(contentTable);
			
			// Add selector if boss is the current boss
			if (bossType == bossPit.getCurrentBoss()) {
				RPGImage selector= new RPGImage(skin.getDrawable("external_boss_pit/external_boss_pit/selector"));
				selector.getColor().a = 0.5f;
				// The highlight lies over the whole card: taps go through it to View.
				selector.setTouchable(Touchable.disabled);
				Table selectorTable = new Table();
				selectorTable.add(selector).expand().fill().padLeft(dp(-3));
				add(selectorTable);
			}	
		}
	}
}
