/*
 * Lets the player pick a hero lineup before a fight or to save a defense lineup, with rules that
 * change by game mode. The constructor takes a filtered snapshot of the user's heroes. createUI
 * builds the hero list, the lineup strip, the team-power view and the action button, reloads any
 * saved lineup and disables heroes the mode forbids. Each hero click goes through
 * canHeroBeSelected. The action button goes through fightButtonPressed, an optional prompt and
 * checkLegendaryHeroes before the subclass's startBattle. disableActions and enableActions flip
 * the button between its loading and ready states around those steps.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.Filter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildWarStatus;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarState;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.war.WarScreen;
import com.prirevik.rpg.ui.widgets.AbstractHeader;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.HeroLineupView;
import com.prirevik.rpg.ui.widgets.HiredHeroStack;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.WarModifierHeroChooserStack;
import com.prirevik.rpg.ui.widgets.custom.HeroListView;
import com.prirevik.rpg.ui.widgets.custom.TeamPowerView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides a base screen for choosing heroes for combat.
 */
public abstract class HeroChooserScreen extends BaseHeroChooserScreen {
	
	/**
	 * Callback given to HeroLineupView; the listener built in createUI re-enables the removed
	 * hero's type, recomputes team power and plays the landing sound.
	 */
	public static interface HeroLineupListener {
		public void heroRemoved(UnitData hero);
	}

	/**
	 * Selects which selection rules, background and side widgets apply throughout the screen.
	 */
	protected GameMode mode;

	protected TeamPowerView powerView;

	/**
	 * Picks the saved lineup loaded in createUI and written by saveHeroLineup; DEFAULT is neither
	 * loaded nor saved.
	 */
	protected HeroLineupType lineupType;
	protected HeroListView heroListView;
	protected HeroLineupView lineupView;
	protected DFTextButton actionButton;

	/**
	 * Snapshot taken once in the constructor; later changes to the user's heroes are not reflected
	 * here.
	 */
	protected Array<UnitData> availableHeroes;
	/**
	 * Stays 0 unless the four-argument constructor is used; it keys the boss battle data read by
	 * usedUnitData.
	 */
	protected long eventID;
	/**
	 * Set just before each startBattle call, so subclasses can tell afterwards whether the last
	 * fight was a quick attack.
	 */
	protected boolean lastFightWasQuickAttack;

	/**
	 * A null filter keeps every hero. The landing sound is required here because adding or
	 * removing a lineup hero plays it.
	 */
	public HeroChooserScreen(GameMode mode, HeroLineupType lineupType, Filter<UnitData> filter) {
		super("HeroChooserScreen");
		this.mode = mode;
		this.lineupType = lineupType;

		availableHeroes = new Array<UnitData>();
		lastFightWasQuickAttack = false;
		for (UnitData hero : RPG.app.getYourUser().getHeroes()) {
			if (filter == null || filter.matches(hero)) {
				availableHeroes.add(hero);
			}
		}
		requireAsset(Sounds.hero_landing.getAsset(), Sound.class);
	}
	
	
	/**
	 * Runs the main constructor first, then stores the event used for boss battle lookups.
	 */
	public HeroChooserScreen(GameMode mode, HeroLineupType lineupType, Filter<UnitData> filter, long eventID) {
		this(mode, lineupType, filter);
		this.eventID = eventID;
	}

	/**
	 * Needs heroListView to exist already. For every defense lineup other than the current one, it
	 * disables that lineup's heroes in the list and tags them with a shield numbered from one. For
	 * example, a hero in the second entry of WAR_DEFENSE_LINEUPS gets shield 2. Heroes the user no
	 * longer owns are skipped.
	 */
	private void addDisabledGuildWarTypes() {
		for (int i = 0; i < WarHelper.WAR_DEFENSE_LINEUPS.size(); i++) {
			HeroLineupType warLineType = WarHelper.WAR_DEFENSE_LINEUPS.get(i);
			if (warLineType != lineupType) {
				for (UnitType hero : RPG.app.getYourUser().getHeroLineup(warLineType).heroes) {
					UnitData unitData = RPG.app.getYourUser().getHero(hero);
					if (unitData != null) {
						heroListView.setTypeDisabled(unitData, true, false);
						heroListView.setWarShield(unitData, i + 1);
					}
				}
			}
		}
	}

	/**
	 * A hired mercenary for this mode must be in the lineup. After that, every available hero that
	 * passes canHeroBeSelected with quiet false, so no notification is shown, must be assigned.
	 * Heroes rejected by a rule, such as dead or used ones, are ignored. For example, with three
	 * available heroes, one dead in a crypt and the other two assigned, the result is true.
	 */
	private boolean areAllAvailableHeroesSelected() {
		if (RPG.app.getYourUser().getHiredMercenary(mode) != null
				&& !lineupView.isAssigned(ClientNetworkStateConverter.getHero(RPG.app.getYourUser().getHiredMercenary(mode).heroData))) {
			return false;
		}

		for (int i = 0; i < availableHeroes.size; i++) {
			if (canHeroBeSelected(availableHeroes.get(i), false)) {
				if (!lineupView.isAssigned(availableHeroes.get(i))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Final gate before a battle starts. Legendary-quest heroes in a non-defense lineup trigger a
	 * prompt; only choosing Fight (button 2) starts the battle, and choosing Select Heroes
	 * re-enables the actions. The message names only the last matching hero type,
	 * with the count when there is more than one.
	 */
	private void checkLegendaryHeroes(final boolean quickAttack) {
		//see if this lineup contains legendary heroes
		UnitType type = null;
		int numLegendaries = 0;
		for (UnitData h : lineupView.getLineup()) {
			if (LegendaryQuestHelper.shouldNotUseHero(game.getYourUser(), h)) {
				type = h.getType();
				numLegendaries++;
			}
		}
		// Defense lineups skip the prompt and go straight to the battle path below.
		if (numLegendaries > 0 && isNotDefenseLineup(lineupType)) {
			//popup a prompt
			DecisionPrompt prompt = new DecisionPrompt(Strings.MORE_HEROES_SELECTABLE.toString(), true);
			if (numLegendaries > 1) {
				prompt.setInfo(Strings.LEGENDARY_DONT_USE_HEROES_PROMPT.format(numLegendaries, DisplayStringUtil.getUnitString(type)));
			} else {
				prompt.setInfo(Strings.LEGENDARY_DONT_USE_HERO_PROMPT.format(DisplayStringUtil.getUnitString(type)));
			}
			prompt.setButton2Text(Strings.FIGHT);
			prompt.setButton1Text(Strings.SELECT_HEROES);
			prompt.setListener(new DecisionListener() {

				@Override
				public void onDecision(DecisionResult result) {
					if (result == DecisionResult.BUTTON_2) {
						// The button switches to its loading state before startBattle, so it
						// cannot be pressed again while the battle starts.
						disableActions();
						HeroChooserScreen.this.lastFightWasQuickAttack = quickAttack;
						startBattle(quickAttack);
					} else {
						enableActions();
					}
				}

			});
			prompt.show();
		} else {
			disableActions();
			HeroChooserScreen.this.lastFightWasQuickAttack = quickAttack;
			startBattle(quickAttack);
		}

	}

	/**
	 * Copies the list's references into a libGDX Array, keeping their order.
	 */
	protected static Array<UnitData> convertToInfos(List<UnitData> list) {
		Array<UnitData> infos = new Array<UnitData>();
		for (UnitData d : list) {
			infos.add(d);
		}
		return infos;
	}

	/**
	 * Undone by enableActions; the quick-attack widget is disabled along with the button.
	 */
	private void disableActions() {
		actionButton.setDisabled(true);
		actionButton.setText(Strings.LOADING.toString());
		getQuickAttackWidget().disable();
	}

	/**
	 * Text longer than 11 characters gets the smaller font. A 12-character label gets 14, and a
	 * 5-character one gets 20.
	 */
	private int getActionButtonFontSize() {
		if (getDoneButtonText().length() > 11) {
			return 14;
		}
		return 20;
	}

	/**
	 * Also returns true for an empty lineup. fightButtonPressed checks for emptiness first, so the
	 * crypt rule only ever sees a non-empty lineup.
	 */
	private boolean hasOnlyMercanary() {
		for (UnitData hero : lineupView.getLineup()) {
			if (!hero.isMercenary()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The parameter shadows the field. The fight pit defense and the three guild war defense types
	 * count as defense lineups; every other type does not.
	 */
	private boolean isNotDefenseLineup(HeroLineupType lineupType) {
		if (lineupType.equals(HeroLineupType.FIGHT_PIT_DEFENSE) || lineupType.equals(HeroLineupType.GUILD_WAR_DEFENSE_1) || lineupType.equals(HeroLineupType.GUILD_WAR_DEFENSE_2)
				|| lineupType.equals(HeroLineupType.GUILD_WAR_DEFENSE_3)) {
			return false;
		}
		return true;
	}

	/**
	 * Counts as in progress only when war info exists, the war's battle is active and your guild's
	 * status is GOOD.
	 */
	private boolean warBattleInProgress() {
		WarInfo warInfo = RPG.app.getWarInfo();
		return warInfo != null && warInfo.state == WarState.BATTLE_ACTIVE && warInfo.yourStatus == GuildWarStatus.GOOD;
	}

	/**
	 * Checks run in order. The first failing rule returns false and, only when quiet is true,
	 * shows its own error. Heroes already in the lineup pass the full, same-type and dead checks,
	 * so clicking them can remove them. The later mode checks apply to every hero. Example: with
	 * the lineup full, clicking a hero not in it gives LINEUP_FULL_ERROR.
	 */
	protected boolean canHeroBeSelected(UnitData hero, boolean quiet) {
		if (lineupView.isFull() && !lineupView.isInLineup(hero)) {
			if (quiet) {
				showErrorNotif(Strings.LINEUP_FULL_ERROR);
			}
			return false;
		}
		// Only one hero per unit type is allowed, so a second hero of a type already chosen is
		// rejected.
		if (lineupView.isTypeInLineup(hero.getType()) && !lineupView.isInLineup(hero)) {

			if (quiet) {
				showErrorNotif(Strings.LINEUP_ALREADY_HAS_TYPE_ERROR.format(DisplayStringUtil.getUnitString(hero.getType())));
			}
			return false;
		}
		// The zero-HP check applies only when this mode's view style shows HP and mana.
		if (!lineupView.isInLineup(hero) && UnitViewStyle.getHeroChooserModeStyle(mode).showHPAndMana && hero.getHP(mode) == 0) {
			if (quiet) {
				showErrorNotif(Strings.CANT_PICK_DEAD_HERO.format(DisplayStringUtil.getGameModeDisplay(mode)));
			}
			return false;
		}

		// Expeditions need level 20 or higher, so a level 19 hero is rejected.
		if (mode == GameMode.EXPEDITION && hero.getLevel() < 20) {
			if (quiet) {
				showErrorNotif(Strings.HERO_TOO_LOW_LEVEL_FOR_EXPEDITION.format(20));
			}
			return false;
		}

		// In a crypt or a guild war attack, zero HP in this mode marks a hero as already used.
		if (mode == GameMode.CRYPT || (mode == GameMode.GUILD_WAR && lineupType == HeroLineupType.GUILD_WAR_ATTACK)) {
			if (hero.getHP(mode) == 0) {
				if (quiet) {
					if (mode == GameMode.GUILD_WAR) {
						showErrorNotif(Strings.WAR_HERO_ALREADY_USED.format(DisplayStringUtil.getUnitString(hero.getType())), 4.0f, ClientNotificationType.DEFAULT);
					} else if (mode == GameMode.CRYPT) {
						showErrorNotif(Strings.CRYPT_HERO_ALREADY_USED.format(DisplayStringUtil.getUnitString(hero.getType())), 4.0f, ClientNotificationType.DEFAULT);
					}
				}
				return false;
			}
		}

		// In guild war defense, a hero type may sit in only one defense lineup. The error goes to
		// whichever screen the screen manager holds as current.
		if (mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK) {
			for (HeroLineupType warLineup : WarHelper.WAR_DEFENSE_LINEUPS) {
				if (warLineup != lineupType) {
					for (UnitType warHero : RPG.app.getYourUser().getHeroLineup(warLineup).heroes) {
						if (hero.getType() == warHero) {
							if (quiet)
								RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.WAR_HERO_USED_IN_OTHER_DEFENSE_LINEUP);
							return false;
						}
					}
				}
			}
		}
		// In boss battles, heroes whose type appears in the event's used units cannot be picked.
		if (mode == GameMode.BOSS_BATTLE) {
			//See if hero has been used
			if (usedUnitData(hero)) {
				if (quiet) {
					showErrorNotif(Strings.BOSS_BATTLE_HERO_ALREADY_USED.format(DisplayStringUtil.getUnitString(hero.getType())), 4.0f, ClientNotificationType.DEFAULT);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	protected void createBackground() {
	if (mode == GameMode.CAMPAIGN || mode == GameMode.ELITE_CAMPAIGN || mode == GameMode.EXPERT_CAMPAIGN
			|| mode == GameMode.FIGHT_PIT) {
		BackgroundImage bg = new BackgroundImage(skin.getDrawable("base/combat/precombat_background"));
		bg.setFillParent(true);
		rootStack.add(bg);
	} else if (mode == GameMode.TITAN_TEMPLE) {
			RPGImage bg = new RPGImage(skin.getDrawable("external_temple/external_temple/background"));
			bg.getColor().a = 1;
			bg.setFillParent(true);
			rootStack.add(bg);
		} else if (mode == GameMode.GUILD_WAR) {
			Image bg;
			bg = new Image(UIHelper.getCombatBackground(skin, WarScreen.WAR_ENVIRONMENT));
			rootStack.add(bg);
		} else if (mode == GameMode.BOSS_BATTLE) {
			BackgroundImage bg = new BackgroundImage(skin.getDrawable("base/combat/precombat_background"));
			bg.setFillParent(true);
			rootStack.add(bg);
		} else {
			RPGImage bg = new RPGImage(skin.getDrawable("base/chests/chests_background"));
			bg.getColor().a = 0.5f;
			bg.setDesaturate(true);
			bg.setFillParent(true);
			rootStack.add(bg);
		}
	}

	/**
	 * No header is shown on this screen.
	 */
	@Override
	public AbstractHeader createHeader() {
		return null;
	}

	protected Array<UnitView> heroSlots;
	private HiredHeroStack hiredStack;

	/**
	 * bossType and bossPhase are read only in createUI, by the hero list and the hired stack, so
	 * they must be set before it runs.
	 */
	protected UnitType bossType;
	protected int bossPhase;

	@Override
	public void createUI() {
		super.createUI();

		// The font size is derived from the same done text, through getActionButtonFontSize.
		actionButton = Styles.createTextButton(skin, getDoneButtonText(), Style.Fonts.Klepto_Shadow, getActionButtonFontSize(), ButtonColor.BLUE);
		actionButton.setTutorialName(UIComponentName.HERO_CHOOSER_FIGHT_BUTTON.name());
		actionButton.addListener(new ButtonClickListener() {

			@Override
			public void onClicked(InputEvent event) {
				fightButtonPressed(false);
			}
		});

		powerView = new TeamPowerView(skin);

		// This listener is also passed to the hired mercenary stack, so mercenary clicks follow
		// the same rules.
		HeroListView.HeroClickListener heroClickListener = new HeroListView.HeroClickListener() {

			@Override
			public void onHeroClicked(UnitView view, UnitData hero) {
				// A selectable hero already in the lineup is removed. Otherwise it is added only
				// if there is room, and only this add path recomputes power and plays the sound
				// here.
				if (canHeroBeSelected(hero, true)) {
					if (lineupView.isInLineup(hero)) {
						lineupView.removeHero(hero);
						EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));
					} else if (!lineupView.isFull()) {
						heroListView.setTypeDisabled(hero, true, true);
						if (hiredStack != null) {
							hiredStack.setTypeDisabled(hero, true);
						}
						lineupView.addHero(view, hero);
						EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));

						// Team power is the sum of getPower over the lineup. For example, powers
						// of 1000, 1200 and 800 give 3000, which is animated with adjustValue.
						int teamPower = 0;
						for (UnitData h : lineupView.getLineup()) {
							teamPower = teamPower + h.getPower();
						}
						powerView.adjustValue(teamPower);
						updateForTutorial();
						RPG.app.getSoundManager().playSound(Sounds.hero_landing.getAsset());
					}
				}
			}

			@Override
			public void onSortUpdated(Map<UnitType, UnitView> unitViewMap) {
				if (mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK) {
					addDisabledGuildWarTypes();
				}
				if (mode == GameMode.CRYPT) {
					for (UnitData hero : heroListView.getAvailableHeroes()) {
						heroListView.setTypeDisabled(hero, hero.getHP(mode) == 0, false);
					}
				}
				if (mode == GameMode.BOSS_BATTLE) {
					for (UnitData hero : heroListView.getAvailableHeroes()) {
						boolean boolUsedUnit = usedUnitData(hero);
						heroListView.setTypeDisabled(hero, boolUsedUnit, false);
						if (boolUsedUnit)
							heroListView.setUsedIconVisible(hero.getType(), true);
					}
				}
				for (UnitData hero : lineupView.getLineup()) {
					heroListView.setTypeDisabled(hero, true, true);
				}
			}

		};

		// The removed hero's type is re-enabled in the list unless any available hero of that type
		// has zero HP in this mode. The mercenary stack is always re-enabled.
		HeroLineupListener lineupClickListener = new HeroLineupListener() {

			@Override
			public void heroRemoved(UnitData hero) {
				EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));
				boolean enabled = true;
				for (UnitData h : availableHeroes) {
					if (h.getType() == hero.getType() && h.getHP(mode) == 0) {
						enabled = false;
					}
				}
				if (enabled) {
					heroListView.setTypeDisabled(hero, false, false);
				}
				if (hiredStack != null) {
					hiredStack.setTypeDisabled(hero, false);
				}
				int teamPower = 0;
				for (UnitData h : lineupView.getLineup()) {
					teamPower = teamPower + h.getPower();
				}
				powerView.adjustValue(teamPower);
				updateForTutorial();
				RPG.app.getSoundManager().playSound(Sounds.hero_landing.getAsset());
			}

		};

		// maxHeroes is passed to the hero list. It drops to 4 for mercenary modes and guild war
		// lineups, and war lineups also get extra top padding of WAR_TRAIT_SIZE.
		float sidePadding = UIHelper.pw(15);
		float topPadding = UIHelper.ph(20);
		int maxHeroes = 5;
		if (DifficultyModeHelper.usesMercenaries(mode)) {
			maxHeroes = 4;
		}
		if (lineupType == HeroLineupType.GUILD_WAR_ATTACK || WarHelper.WAR_DEFENSE_LINEUPS.contains(lineupType)) {
			maxHeroes = 4;
			topPadding = UIHelper.ph(20) + HeroListView.WAR_TRAIT_SIZE;
		}
		heroListView = new HeroListView(skin, availableHeroes, heroClickListener, mode, lineupType, sidePadding, topPadding, maxHeroes, bossType, bossPhase,
				(mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK), isRecordButtonDisabled());

		// Rebuilds the saved lineup. The mercenary slot is restored only if the mercenary
		// currently hired for this mode has the saved type. Saved heroes the user no longer has
		// are dropped.
		List<UnitData> startHeros = new ArrayList<UnitData>();
		User user = RPG.app.getYourUser();
		if (lineupType != HeroLineupType.DEFAULT) {
			HeroLineup heroLineup = user.getHeroLineup(lineupType);
			for (UnitType heroType : heroLineup.heroes) {
				if (heroType == heroLineup.mercenaryType) {
					MercenaryHeroData mercData = user.getHiredMercenary(mode);
					if (mercData != null && mercData.heroData.type == heroType) {
						UnitData unitData = ClientNetworkStateConverter.getHero(mercData.heroData);
						startHeros.add(unitData);
						heroListView.setTypeDisabled(unitData, true, true);
					}
				} else {
					UnitData hero = user.getHero(heroType);
					if (hero != null) {
						startHeros.add(hero);
						heroListView.setTypeDisabled(hero, true, true);
					}
				}
			}
		}

		// Guild war defense lineups are created locked. addDisabledGuildWarTypes has to run after
		// heroListView exists.
		boolean locked = false;
		if (mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK) {
			locked = true;
			addDisabledGuildWarTypes();
		}
		lineupView = new HeroLineupView(skin, startHeros, lineupClickListener, mode, locked);

		// The starting power uses setValue, with no animation, unlike the click paths.
		int teamPower = 0;
		for (UnitData h : lineupView.getLineup()) {
			teamPower = teamPower + h.getPower();
		}
		powerView.setValue(teamPower);

		Table mainTable = new Table();
		mainTable.add(powerView).uniformX().height(UIHelper.ph(15)).fillX().width(UIHelper.dp(90));
		mainTable.add(lineupView).height(UIHelper.ph(20)).expandX().fillX();
		Table actionTable = new Table();
		actionTable.add(actionButton);
		if (isQuickAttackEnabled() && shouldAddQuickAttackWidget()) {
			actionTable.row();
			actionTable.add(getQuickAttackWidget());
		}
		mainTable.add(actionTable).uniformX().width(UIHelper.dp(100));

		Button back = Styles.getBackButton(skin);
		content.add(back).padLeft(UIHelper.pw(1)).height(UIHelper.ph(11)).width(UIHelper.dp(75)).left().padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(-15));
		content.row();
		content.add(heroListView).expand().fill().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10)).padTop(UIHelper.dp(-10));
		content.row();
		content.add(mainTable).expandX().fillX().padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8)).padBottom(UIHelper.dp(16));

		// A mercenary that is already in the restored lineup starts disabled in its stack.
		if (DifficultyModeHelper.usesMercenaries(mode)) {
			hiredStack = new HiredHeroStack(skin, mode, heroClickListener, bossType, bossPhase);

			if (hiredStack.getUnitData() != null && lineupView.isInLineup(hiredStack.getUnitData())) {
				hiredStack.setTypeDisabled(hiredStack.getUnitData(), true);
			}

			heroListView.addRightSideContent(hiredStack);
		}
		// weekNum stays 0 when there is no war info.
		long weekNum = 0;
		WarInfo warInfo = RPG.app.getWarInfo();
		if(warInfo != null){
			weekNum = warInfo.warID;
		}
		// The modifier stack gets argument 1 for war attack and hard expeditions, and 2 for war
		// defense.
		if (lineupType == HeroLineupType.GUILD_WAR_ATTACK) {
			WarModifierHeroChooserStack warModStack = new WarModifierHeroChooserStack(skin, 1, weekNum);
			heroListView.addRightSideContent(warModStack);
		}

		if (mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK) {
			WarModifierHeroChooserStack warModStack = new WarModifierHeroChooserStack(skin, 2, weekNum);
			heroListView.addRightSideContent(warModStack);
		}

		// Heroes at zero HP in this mode start disabled, and so does a dead hired mercenary.
		if (mode == GameMode.CRYPT || (mode == GameMode.GUILD_WAR && lineupType == HeroLineupType.GUILD_WAR_ATTACK)) {
			for (UnitData hero : user.getHeroes()) {
				heroListView.setTypeDisabled(hero, hero.getHP(mode) == 0, false);
			}

			MercenaryHeroData mercData = RPG.app.getYourUser().getHiredMercenary(mode);
			UnitData merc = mercData == null ? null : ClientNetworkStateConverter.getHero(mercData.heroData);
			if (merc != null && hiredStack != null) {
				hiredStack.setTypeDisabled(merc, merc.getHP(mode) == 0);
			}
		}

		// The expedition modifiers appear only at difficulty 3 or above.
		if (mode == GameMode.EXPEDITION && RPG.app.getExpeditionData().difficulty >= 3) {
			long weekNumExpedition = RPG.app.getExpeditionWarWeek();
			WarModifierHeroChooserStack warModStack = new WarModifierHeroChooserStack(skin, 1, weekNumExpedition);
			heroListView.addRightSideContent(warModStack);
		}

		if (mode == GameMode.BOSS_BATTLE) {
			for (UnitData hero : user.getHeroes()) {
				// See if hero has been used 
				boolean boolUsedUnit = usedUnitData(hero);
				heroListView.setTypeDisabled(hero, boolUsedUnit, false);
				if (boolUsedUnit)
					heroListView.setUsedIconVisible(hero.getType(), true);
			}
		}
		// Raises the back button's draw order, since the negative paddings make it overlap the
		// hero list.
		back.toFront();

		// In automatic campaign play, the fight button is pressed after half a second unless it
		// has been disabled.
		if (RPG.app.automaticCampaign) {
			UIHelper.schedule(new Runnable() {

				@Override
				public void run() {
					if (!actionButton.isDisabled()) {
						fightButtonPressed(false);
					}
				}

			}, 0.5f);
		}
	}

	/**
	 * The label reads Fight when the lineup is full or every selectable hero is chosen. Otherwise
	 * it shows the not-full confirm text.
	 */
	protected void enableActions() {
		actionButton.setDisabled(false);
		if (lineupView.isFull() || areAllAvailableHeroesSelected()) {
			actionButton.setText(Strings.FIGHT.toString());
		} else {
			actionButton.setText(getNotFullLineupConfirmButtonText().toString());
		}
		getQuickAttackWidget().enable();
	}

	/**
	 * Checks run in order and the first match wins. The not-full prompt comes before the
	 * war-battle prompt, so a not-full defense lineup during an active war battle only gets the
	 * not-full prompt. Each early-error branch re-enables actions, because quick attack disables
	 * them before calling this.
	 */
	protected void fightButtonPressed(final boolean quickAttack) {
		if (TutorialHelper.isFlagSet(TutorialFlag.HERO_CHOOSER_PREVENT_CONTINUE)) {
			enableActions();
			showErrorNotif(Strings.TUTORIAL_CANT_DO_THAT_YET);
		} else if (lineupView.isEmpty()) {
			enableActions();
			showErrorNotif(getEmptyLineupDetailText());
		} else if (mode == GameMode.CRYPT && hasOnlyMercanary()) {
			enableActions();
			showErrorNotif(Strings.CRYPT_USE_YOUR_OWN_HERO);
		} else if (!lineupView.isFull() && !areAllAvailableHeroesSelected()) {
			DecisionPrompt prompt = new DecisionPrompt(Strings.MORE_HEROES_SELECTABLE.toString(), true);
			prompt.setButton2Text(getNotFullLineupConfirmButtonText());
			prompt.setButton1Text(Strings.SELECT_HEROES);
			prompt.setInfo(getNotFullLineupDetailText());
			prompt.setListener(new DecisionListener() {

				@Override
				public void onDecision(DecisionResult result) {
					if (result == DecisionResult.BUTTON_2) {
						//check for inactive heroes in curr lineup
						checkLegendaryHeroes(quickAttack);
					} else {
						enableActions();
					}
				}

			});
			prompt.show();
		} else if (mode == GameMode.GUILD_WAR && lineupType != HeroLineupType.GUILD_WAR_ATTACK && warBattleInProgress()) {
			DecisionPrompt prompt = new DecisionPrompt(Strings.WAR_BATTLE_IN_PROGRESS.toString(), false);
			prompt.setButton2Text(Strings.SET);
			prompt.setButton1Text(Strings.CANCEL);
			prompt.setInfo(Strings.WAR_BATTLE_IN_PROGRESS_CANT_SET_DEFENSE);
			prompt.setListener(new DecisionListener() {

				@Override
				public void onDecision(DecisionResult result) {
					if (result == DecisionResult.BUTTON_2) {
						//check for inactive heroes in curr lineup
						checkLegendaryHeroes(quickAttack);
					} else {
						enableActions();
					}
				}

			});
			prompt.show();
		} else {
			//check for inactive heroes in curr lineup
			checkLegendaryHeroes(quickAttack);
		}
	}

	/**
	 * The done text also drives the button's font size and is restored by resetFightButton.
	 */
	protected abstract CharSequence getDoneButtonText();

	protected CharSequence getEmptyLineupDetailText() {
		return Strings.NO_HERO_SELECTED_DETAIL;
	}

	public HeroListView getHeroListView() {
		return heroListView;
	}


	public HeroLineupView getLineupView() {
		return lineupView;
	}

	protected CharSequence getNotFullLineupConfirmButtonText() {
		return getDoneButtonText();
	}

	protected CharSequence getNotFullLineupDetailText() {
		return Strings.MORE_HEROES_SELECTABLE_DETAIL;
	}

	public boolean isRecordButtonDisabled() {
		return false;
	}

	/**
	 * Actions are disabled first. Every path in fightButtonPressed either re-enables them or leads
	 * to the battle.
	 */
	@Override
	protected void onQuickAttackClicked() {
		disableActions();
		fightButtonPressed(true);
	}

	/**
	 * Safe to call before createUI because of the null check. Unlike enableActions, it leaves the
	 * quick-attack widget unchanged.
	 */
	protected void resetFightButton() {
		if (actionButton != null) {
			actionButton.setDisabled(false);
			actionButton.setText(getDoneButtonText());
		}
	}

	/**
	 * Sends the current lineup, converted to network form, under this lineup type; DEFAULT is
	 * skipped.
	 */
	protected void saveHeroLineup() {
		if (lineupType != HeroLineupType.DEFAULT) {
			ClientActionHelper.saveHeroLineup(lineupType, ClientNetworkStateConverter.convertLineup(lineupView.getLineup()));
		}
	}

	/**
	 * The click listeners read this field, so after a swap they act on the new view.
	 */
	public void setLineupView(HeroLineupView lineupView) {
		this.lineupView = lineupView;
	}

	protected boolean shouldAddQuickAttackWidget() {
		return false;
	}

	@Override
	public boolean shouldRemainOnStack() {
		return false;
	}

	/**
	 * Called only from checkLegendaryHeroes, after disableActions and after
	 * lastFightWasQuickAttack has been set.
	 */
	protected abstract void startBattle(boolean quickAttack);

	/**
	 * Returns false when there is no boss battle data for eventID. Otherwise it is true when the
	 * hero's type is among that data's used units.
	 */
	protected boolean usedUnitData(UnitData unitData) {
		if (RPG.app.getBossBattleData(eventID) != null) {
			for (UnitType usedUnit : RPG.app.getBossBattleData(eventID).getUsedUnits()) {
				if (usedUnit.equals(unitData.getType()))
					return true;
			}
		}
		return false;
	}

}
