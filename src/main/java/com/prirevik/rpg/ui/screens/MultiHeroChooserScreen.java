/*
 * Lets the player fill several hero teams at once for one game mode, showing each team's power
 * and, when enemy teams were supplied, the matching enemy team beside it, before a subclass saves
 * and leaves. The constructor fixes the ordered lineup types and snapshots the user's heroes.
 * createUI builds one lineup view per type, stacked so that only the selected team shows, and
 * selectLineup switches which lineup view, power value and enemy view are visible. Clicks in the
 * hero list move a hero into the selected team and out of any other team, keeping the list's team
 * marks in step. Fight and quick attack both run validation, an optional prompt and a
 * legendary-hero check before saveAndLeave, and enemy lineups must be added with addEnemyLineup
 * before createUI runs or the single-row layout is built instead.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.MultipleHeroLineupType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.HeroLineupView;
import com.prirevik.rpg.ui.widgets.SelectTeamListener;
import com.prirevik.rpg.ui.widgets.SelectTeamStack;
import com.prirevik.rpg.ui.widgets.custom.HeroListView;
import com.prirevik.rpg.ui.widgets.custom.MultiTeamPowerStack;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the done-button text and saveAndLeave, and may override canHeroBeSelected to
 * narrow which heroes can be placed.
 */
public abstract class MultiHeroChooserScreen extends BaseHeroChooserScreen {

    /**
     * The order of this array defines team indices: position i is team i in the team selector, in
     * the hero list's team marks and in enemyLineups.
     */
    private HeroLineupType[] lineupTypes;
    private GameMode mode;
    private MultipleHeroLineupType multipleHeroLineupType;
    private DFTextButton fightButton, fightButtonGray;

    private MultiTeamPowerStack powerView;
    private SelectTeamStack selectTeamStack;
    /**
     * One view per lineup type; all of them live in a single Stack, and visibility decides which
     * one is shown.
     */
    private Map<HeroLineupType, HeroLineupView> lineupViews = new HashMap<HeroLineupType, HeroLineupView>();

    private HeroListView heroListView;

    /**
     * selectLineup keeps these three in step: the type at selectedTeamIndex and that type's view.
     */
    private HeroLineupType selectedLineupType;
    private HeroLineupView selectedLineupView;
    private int selectedTeamIndex;

    /**
     * Snapshot of the user's heroes taken in the constructor; heroes added to the user afterwards
     * do not appear in this list.
     */
    private Array<UnitData> availableHeroes = new Array<UnitData>();

    /**
     * Positional list: entry i is shown against lineupTypes[i], so it must hold one entry per
     * lineup type, added in team order.
     */
    private List<List<UnitData>> enemyLineups = new ArrayList<List<UnitData>>();
    private MultiTeamPowerStack enemyPowerView;
    /**
     * Keyed by lineup type; selectLineup unboxes the entry for the selected type, so every type
     * needs a stored power once any enemy lineup exists.
     */
    private Map<HeroLineupType, Integer> enemyPowers = new HashMap<HeroLineupType, Integer>();
    private Map<HeroLineupType, HeroLineupView> enemyLineupViews = new HashMap<HeroLineupType, HeroLineupView>();

    protected ArenaInfo arenaInfo = null;

    protected UnitType bossType;
    protected int bossPhase;

    public MultiHeroChooserScreen(GameMode mode, MultipleHeroLineupType multipleHeroLineupType, HeroLineupType... lineupTypes) {
        super("MultiHeroChooserScreen");
        this.mode = mode;
        this.multipleHeroLineupType = multipleHeroLineupType;
        this.lineupTypes = lineupTypes;
        // createUI later selects team 0, so at least one lineup type is needed for the screen to
        // build.
        if (lineupTypes.length > 0) {
            this.selectedLineupType = lineupTypes[0];
        }

        for (UnitData hero : RPG.app.getYourUser().getHeroes()) {
            this.availableHeroes.add(hero);
        }
        // The landing sound is loaded with the screen because it plays on every hero add and
        // remove.
        requireAsset(Sounds.hero_landing.getAsset(), Sound.class);
    }

    /**
     * Counts heroes across all teams that LegendaryQuestHelper flags; with none it goes straight
     * to the fight, otherwise it asks first. legendary keeps only the last flagged hero, so with
     * two flagged heroes the plural text shows the count 2 and the name of the second one found.
     */
    private void checkLegendaryHeroes(boolean isQuickAttack) {
        UnitType legendary = null;
        int amt = 0;
        for (HeroLineupType lineupType : lineupTypes) {
            List<UnitData> lineup = getLineup(lineupType);
            for (UnitData unit : lineup) {
                if (LegendaryQuestHelper.shouldNotUseHero(game.getYourUser(), unit)) {
                    amt++;
                    legendary = unit.getType();
                }
            }
        }

        if (amt > 0) {
            DecisionPrompt prompt = new DecisionPrompt(Strings.MORE_HEROES_SELECTABLE.toString(), true);
            if (amt > 1) {
                prompt.setInfo(Strings.LEGENDARY_DONT_USE_HEROES_PROMPT.format(amt, DisplayStringUtil.getUnitString(legendary)));
            } else {
                prompt.setInfo(Strings.LEGENDARY_DONT_USE_HERO_PROMPT.format(DisplayStringUtil.getUnitString(legendary)));
            }
            prompt.setButton2Text(Strings.FIGHT);
            prompt.setButton1Text(Strings.SELECT_HEROES);
            prompt.setListener(new DecisionListener() {

                @Override
                public void onDecision(DecisionResult result) {
                    // BUTTON_2 carries the Fight label here; any other result re-enables the
                    // actions so the user can keep editing.
                    if (result == DecisionResult.BUTTON_2) {
                        fightButtonPressedInner(isQuickAttack);
                    } else {
                        setActionsDisabled(false);
                    }
                }
            });
            prompt.show();
        } else {
            fightButtonPressedInner(isQuickAttack);
        }
    }

    /**
     * Used for both fight buttons and for the confirm button of the more-heroes prompt.
     */
    protected abstract CharSequence getDoneButtonText();

    @Override
    protected void createBackground() {
        BackgroundImage backgroundImage = new BackgroundImage(this.skin.getDrawable("base/combat/precombat_background"));
        backgroundImage.setFillParent(true);
        this.rootStack.add(backgroundImage);
    }

    @Override
    public void createUI() {
        // Create background
        createBackground();

        // The blue and gray buttons share one Stack, and updateButtonsVisibility shows exactly one
        // of them; both route to the same handler, so a click on the gray one still runs
        // validation and reports the empty team.
        fightButton = Styles.createTextButton(this.skin, getDoneButtonText(), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        fightButton.setTutorialName(UIComponentName.HERO_CHOOSER_FIGHT_BUTTON.name());
        fightButton.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                fightButtonPressed(false);
            }
        });
        fightButtonGray = Styles.createTextButton(this.skin, getDoneButtonText(), Style.Fonts.Klepto_Shadow, 16, ButtonColor.GRAY);
        fightButtonGray.setTutorialName(UIComponentName.HERO_CHOOSER_FIGHT_BUTTON.name());
        fightButtonGray.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                fightButtonPressed(false);
            }
        });

        HeroListView.HeroClickListener heroListListener = new HeroListView.HeroClickListener() {

            @Override
            public void onHeroClicked(UnitView view, final UnitData userHero) {
                // The click is ignored when the subclass rejects the hero; passing true lets the
                // subclass show its own notice.
                if (canHeroBeSelected(userHero, true)) {
                    boolean inLineup = selectedLineupView.isInLineup(userHero);
                    // A click on a hero already in the shown team removes it; when the team is
                    // full and the hero is not in it, the click does nothing.
                    if (inLineup) {
                        // remove Hero
                        selectedLineupView.removeHero(userHero);
                        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));
                    } else if (!selectedLineupView.isFull()) {
                        // Add Hero
                        for (Map.Entry<HeroLineupType, HeroLineupView> entry : lineupViews.entrySet()) {
                            if (entry.getKey() != selectedLineupType) {
                                if (entry.getValue().isInLineup(userHero)) {
                                    entry.getValue().removeHero(userHero);
                                }
                            }
                        }
                        // Marks the hero in the list with the team it now belongs to; heroRemoved
                        // resets this mark to -1.
                        heroListView.setTypeTeamIndex(userHero.getType(), selectedTeamIndex);

                        selectedLineupView.addHero(view, userHero);

                        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));

                        // Power is the plain sum of hero powers in the shown team, e.g. heroes of
                        // 1200, 900 and 800 give 2900.
                        int power = 0;
                        for (UnitData h : selectedLineupView.getLineup()) {
                            power += h.getPower();
                        }
                        powerView.adjustValue(power);

                        updateButtonsVisibility();
                        updateForTutorial();

                        RPG.app.getSoundManager().playSound(Sounds.hero_landing.getAsset());
                    }
                }
            }

            @Override
            public void onSortUpdated(Map<UnitType, UnitView> heroToView) {
                for (int i = 0; i < lineupTypes.length; i++) {
                    HeroLineupType currType = lineupTypes[i];
                    HeroLineupView lineupView = lineupViews.get(currType);
                    for (UnitData unit : lineupView.getLineup()) {
                        heroListView.setTypeTeamIndex(unit.getType(), i);
                    }
                }

                selectLineup(selectedTeamIndex);
            }
        };
        if (enemyLineups.isEmpty()) {
            heroListView = new HeroListView(
                    this.skin,
                    availableHeroes,
                    heroListListener,
                    mode,
                    null,
                    UIHelper.pw(12f),
                    UIHelper.ph(19f),
                    5,
                    bossType,
                    bossPhase,
                    false,
                    isRecordButtonDisabled());
        } else {
            heroListView = new HeroListView(
                    this.skin,
                    availableHeroes,
                    heroListListener,
                    mode,
                    null,
                    UIHelper.pw(12f),
                    UIHelper.ph(19f),
                    5,
                    bossType,
                    bossPhase,
                    false,
                    isRecordButtonDisabled());
        }
        // arenaInfo is read only here, so a subclass must set it before createUI runs.
        if (this.arenaInfo != null) {
            heroListView.setArenaInfo(this.arenaInfo);
        }

        // The last flag tells the power stack whether an enemy power stack accompanies it.
        this.powerView = new MultiTeamPowerStack(this.skin, Strings.MY_POWER.toString(), !enemyLineups.isEmpty());

        HeroChooserScreen.HeroLineupListener heroLineupListener = new HeroChooserScreen.HeroLineupListener() {

            @Override
            public void heroRemoved(UnitData hero) {
                // Recomputes the shown team's power after a removal and clears the removed hero's
                // team mark in the list.
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.HERO_LINEUP_CHANGE));

                int power = 0;
                for (UnitData userHero : selectedLineupView.getLineup()) {
                    power += userHero.getPower();
                }
                powerView.adjustValue(power);
                updateForTutorial();

                heroListView.setTypeTeamIndex(hero.getType(), -1);
                updateButtonsVisibility();

                RPG.app.getSoundManager().playSound(Sounds.hero_landing.getAsset());
            }
        };
        Stack heroLineupViewStack = new Stack();
        for (int i = 0; i < lineupTypes.length; i++) {
            HeroLineupType lineupType = lineupTypes[i];
            List<UnitData> lineup = new ArrayList<UnitData>();
            User me = RPG.app.getYourUser();
            // DEFAULT starts empty; every other type is filled from the user's saved lineup in
            // saved order, and each of those heroes is marked with team i in the list.
            if (lineupType != HeroLineupType.DEFAULT) {
                for (UnitType type : me.getHeroLineup(lineupType).heroes) {
                    lineup.add(me.getHero(type));
                    heroListView.setTypeTeamIndex(type, i);
                }
            }
            // The view receives its team index i, matching the marks set in the hero list.
            HeroLineupView view = new HeroLineupView(this.skin, lineup, heroLineupListener, this.mode, i, true, false);
            heroLineupViewStack.add(view);

            lineupViews.put(lineupType, view);
            // Only the selected type's view starts visible; the others stay hidden in the same
            // Stack.
            if (lineupType == selectedLineupType) {
                selectedLineupView = view;
                view.setVisible(true);
            } else {
                view.setVisible(false);
            }
        }

        Stack btnStack = new Stack();
        btnStack.add(fightButton);
        btnStack.add(fightButtonGray);

        // Create heroes tab widgets stack
        float
                powerViewHeight =
                enemyLineups.isEmpty() ? UIHelper.ph(20.0f) : UIHelper.ph(15.0f);
        // The bottom row is ph(20) high on its own, or ph(15) when own and enemy rows are stacked;
        // power views get 17% of that as top padding and 2% as bottom padding, e.g. a 100 px row
        // gives 17 px and 2 px.
        Table heroesTab = new Table();
        heroesTab.add(this.powerView).uniformX().expandY().fillY().width(UIHelper.dp(90f)).padTop(powerViewHeight * 0.17f).padBottom(powerViewHeight * 0.02f);
        heroesTab.add(heroLineupViewStack).expand().fill();
        heroesTab.add(btnStack).uniformX().width(UIHelper.dp(100f));

        // Back button
        Button backBtn = Styles.getBackButton(this.skin);

        // Select team stack
        this.selectTeamStack = new SelectTeamStack(this.skin, lineupTypes.length, new SelectTeamListener() {
            @Override
            public void onTeamSelected(int teamIndex) {
                selectLineup(teamIndex);
            }
        });
        // The team selector sits on the right side of the hero list, and its callback reselects
        // the chosen team.
        heroListView.addRightSideContent(selectTeamStack);

        Table content = new Table();
        content.add(backBtn).colspan(2).padLeft(UIHelper.pw(1.0f)).height(UIHelper.ph(11.0f)).width(UIHelper.dp(75.0f)).left().padTop(UIHelper.dp(5f)).padBottom(UIHelper.dp(-15f));
        content.row();
        content.add(heroListView).expand().fill().padLeft(UIHelper.dp(5.0f)).padTop(UIHelper.dp(-10.0f)).padRight(UIHelper.dp(5.0f));
        content.row();

        // Safe-area insets arrive packed as x = left, y = right, z = bottom; when none are
        // available all three paddings stay 0.
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        float leftInset = 0, rightInset = 0, bottomInset = 0;
        if (insets != null) {
            leftInset = insets.x;
            rightInset = insets.y;
            bottomInset = insets.z;
        }
        content.padLeft(leftInset).padRight(rightInset).padBottom(bottomInset);
        // Two-row layout: the player's team above the enemy team, with the buttons in a column to
        // the right.
        if (!enemyLineups.isEmpty()) {
            // Construct enemy power view, and keep track of the lineups/views
            enemyPowerView = new MultiTeamPowerStack(this.skin, Strings.ENEMY_POWER.toString(), true);
            Stack enemyLineupViewStack = new Stack();
            for (int i = 0; i < lineupTypes.length; i++) {
                HeroLineupType lineupType = lineupTypes[i];
                // enemyLineups is read by position, so it needs at least lineupTypes.length
                // entries by this point.
                List<UnitData> enemyLineup = enemyLineups.get(i);
                // Enemy views get no listener and team index -1, and their first flag is false,
                // unlike the player's own views.
                HeroLineupView view = new HeroLineupView(this.skin, enemyLineup, null, this.mode, -1, false, false);
                enemyLineupViewStack.add(view);

                enemyLineupViews.put(lineupType, view);
                if (lineupType == selectedLineupType) {
                    view.setVisible(true);
                } else {
                    view.setVisible(false);
                }
            }
            Table enemyHeroesTab = new Table();
            enemyHeroesTab.add(enemyPowerView).uniformX().expandY().fillY().width(UIHelper.dp(90f)).padTop(powerViewHeight * 0.17f).padBottom(powerViewHeight * 0.02f);
            enemyHeroesTab.add(enemyLineupViewStack).expand().fill();
            enemyHeroesTab.add().uniformX().width(UIHelper.dp(100f));

            Table myLineupTab = new Table();
            myLineupTab.add(this.powerView).uniformX().expandY().fillY().width(UIHelper.dp(90f)).padTop(powerViewHeight * 0.17f).padBottom(powerViewHeight * 0.02f);
            // The same powerView and lineup Stack built above are placed in this row.
            myLineupTab.add(heroLineupViewStack).expand().fill().height(powerViewHeight);

            Table enemyLineupTab = new Table();
            enemyLineupTab.add(this.enemyPowerView).uniformX().expandY().fillY().width(UIHelper.dp(90f)).padTop(powerViewHeight * 0.17f).padBottom(powerViewHeight * 0.02f);
            enemyLineupTab.add(enemyLineupViewStack).expand().fill().height(powerViewHeight);

            Table dualTabTopStack = new Table();
            dualTabTopStack.add(myLineupTab).expandX().fillX().padTop(powerViewHeight * -0.1f);
            dualTabTopStack.row();
            dualTabTopStack.add(enemyLineupTab).expandX().fillX().padTop(powerViewHeight * -0.1f);

            Table dualTabStack = new Table();
            dualTabStack.add(dualTabTopStack).expand().fill();

            Table buttons = new Table();
            buttons.add(btnStack);
            // The quick-attack widget is added under the fight buttons only when the base screen
            // reports it enabled.
            if (isQuickAttackEnabled()) {
                buttons.row();
                buttons.add(getQuickAttackWidget());
            }

            dualTabStack.add(buttons).width(UIHelper.dp(100f));
            content.add(dualTabStack).colspan(2).expandX().fillX().padLeft(UIHelper.dp(15.0f)).padRight(UIHelper.dp(12.0f)).padBottom(UIHelper.dp(5f)).padTop(UIHelper.dp(-10.0f));
        } else {
            // Add heroes tab stack to content
            content.add(heroesTab).height(powerViewHeight).colspan(2).expandX().fillX().padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(12.0f)).padBottom(UIHelper.dp(5f)).padTop(UIHelper
                    .dp(-5.0f));
        }
        // Moves the team selector behind its siblings and the back button in front of its siblings
        // in their parents' draw order.
        selectTeamStack.toBack();
        backBtn.toFront();

        rootStack.add(content);

        // Applies the initial team, 0 unless changed earlier, so only its views are visible and
        // both power values are set.
        selectLineup(this.selectedTeamIndex);

        updateButtonsVisibility();
    }

    /**
     * Passed to HeroListView when it is built; subclasses may override this.
     */
    public boolean isRecordButtonDisabled() {
        return false;
    }

    /**
     * Returns if the hero represented by <code>userHero</code> can be selected or not
     */
    protected boolean canHeroBeSelected(UnitData userHero, boolean showNotif) {
        // The default allows every hero; showNotif tells an override whether to show a notice,
        // true on clicks and false during validation checks.
        return true;
    }

    /** Returns the hero data in the given lineup type */
    protected List<UnitData> getLineup(HeroLineupType type) {
        // Reads the live contents of the view, so the result includes unsaved edits.
        return lineupViews.get(type).getLineup();
    }

    /**
     * Order of checks: any empty team shows an error and stops; otherwise, if selectable heroes
     * remain unplaced and some team holds fewer than five, a prompt asks first; then the legendary
     * check runs. E.g. three teams of four from twelve heroes trigger the prompt, while seven
     * heroes placed 3, 2 and 2 do not.
     */
    private void fightButtonPressed(boolean isQuickAttack) {
        boolean hasEmptyLineup = hasEmptyLineup();
        boolean hasIncompleteLineup = hasIncompleteLineup();
        if (hasEmptyLineup) {
            showErrorNotification();
            return;
        } else if (!areAllAvailableHeroesSelected() && hasIncompleteLineup) {
            DecisionPrompt prompt = new DecisionPrompt(Strings.MORE_HEROES_SELECTABLE.toString(), true);
            prompt.setButton2Text(getDoneButtonText());
            prompt.setButton1Text(Strings.SELECT_HEROES);
            prompt.setInfo(Strings.MORE_HEROES_SELECTABLE_DETAIL);
            prompt.setListener(new DecisionListener() {

                @Override
                public void onDecision(DecisionResult result) {
                    if (result == DecisionResult.BUTTON_2) {
                        checkLegendaryHeroes(isQuickAttack);
                    } else {
                        setActionsDisabled(false);
                    }
                }
            });
            prompt.show();
            return;
        }
        checkLegendaryHeroes(isQuickAttack);
    }

    /**
     * Disabling first shows the loading label and blocks both actions while saveAndLeave runs.
     */
    private void fightButtonPressedInner(boolean isQuickAttack) {
        setActionsDisabled(true);
        saveAndLeave(isQuickAttack);
    }

    protected abstract void saveAndLeave(boolean isQuickAttack);

    /**
     * Only heroes the subclass allows are counted, so rejected heroes never make this false; with
     * seven allowed heroes all placed it returns true even though no team holds five.
     */
    protected boolean areAllAvailableHeroesSelected() {
        for (int i = 0; i < availableHeroes.size; i++) {
            UnitData availableHero = availableHeroes.get(i);
            if (canHeroBeSelected(availableHero, false)) {
                boolean isSelected = false;
                for (HeroLineupType lineupType : lineupTypes) {
                    if (getLineup(lineupType).contains(availableHero)) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any team holds no hero.
     */
    private boolean hasEmptyLineup() {
        for (HeroLineupType lineupType : lineupTypes) {
            if (getLineup(lineupType).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any team holds fewer than five heroes.
     */
    private boolean hasIncompleteLineup() {
        for (HeroLineupType lineupType : lineupTypes) {
            if (getLineup(lineupType).size() < 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * teamIndex must be a valid index into lineupTypes.
     */
    private void selectLineup(int teamIndex) {
        HeroLineupType lineupType = lineupTypes[teamIndex];
        selectedLineupView = lineupViews.get(lineupType);
        this.selectedTeamIndex = teamIndex;
        this.selectedLineupType = lineupType;

        for (HeroLineupView view : lineupViews.values()) {
            view.setVisible(view == selectedLineupView);
        }

        heroListView.setSelectedTeamIndex(teamIndex);

        // Update power
        int power = 0;
        for (UnitData hero : selectedLineupView.getLineup()) {
            power += hero.getPower();
        }
        powerView.setValue(power);
        powerView.setTeamIndex(teamIndex);

        if (!enemyLineups.isEmpty()) {
            HeroLineupView enemyLineupView = enemyLineupViews.get(lineupType);
            for (HeroLineupView view : enemyLineupViews.values()) {
                view.setVisible(view == enemyLineupView);
            }

            // The unboxing needs an enemy power stored for this lineup type.
            enemyPowerView.setValue(enemyPowers.get(lineupType));
            enemyPowerView.setTeamIndex(teamIndex);
        }
    }

    /**
     * Re-enabling rebuilds the label from the same condition as the more-heroes prompt: Set Teams
     * while selectable heroes remain and some team is short, otherwise Fight. The gray button is
     * left as it is.
     */
    private void setActionsDisabled(boolean disabled) {
        if (disabled) {
            fightButton.setDisabled(true);
            fightButton.setText(Strings.LOADING.toString());

            getQuickAttackWidget().disable();
        } else {
            fightButton.setDisabled(false);
            if (!areAllAvailableHeroesSelected() && hasIncompleteLineup()) {
                fightButton.setText(Strings.SET_TEAMS.toString());
            } else {
                fightButton.setText(Strings.FIGHT.toString());
            }

            getQuickAttackWidget().enable();
        }
    }

    private void showErrorNotification() {
        showErrorNotif(Strings.NEED_AT_LEAST_ONE_HERO_PER_TEAM);
    }

    protected void saveHeroLineups() {
        // Map keyed by lineup type holding each team's converted lineup; all teams are sent
        // together under multipleHeroLineupType.
        Map dumbLineups = new HashMap<>();
        for (HeroLineupType lineupType : lineupTypes) {
            HeroLineupView view = lineupViews.get(lineupType);
            dumbLineups.put(lineupType, ClientNetworkStateConverter.convertLineup(view.getLineup()));
        }

        ClientActionHelper.saveHeroLineups(this.multipleHeroLineupType, dumbLineups);
    }

    @Override
    protected void onQuickAttackClicked() {
        // Quick attack goes through the same checks and prompts as the fight button, with the flag
        // set.
        fightButtonPressed(true);
    }

    private void updateButtonsVisibility() {
        // While any team is empty, the quick-attack widget turns gray and its only listener shows
        // the same error as the gray fight button.
        fightButton.setVisible(!hasEmptyLineup());
        fightButtonGray.setVisible(hasEmptyLineup());

        if (hasEmptyLineup()) {
            getQuickAttackWidget().makeGray(new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    showErrorNotification();
                }
            });
        } else {
            // Once every team has a hero, the widget gets its normal color and listeners back.
            getQuickAttackWidget().makeOrange();
            getQuickAttackWidget().resetButtonListeners();
        }

    }

    @Override
    public boolean shouldRemainOnStack() {
        // Returning false keeps this screen off the stack kept by the screen system.
        return false;
    }

    /**
     * teamIndex only selects the power's key, while the lineup is appended, so calls must come in
     * order 0, 1, 2, … for each lineup and its power to match.
     */
    protected void addEnemyLineup(int teamIndex, List<UnitData> lineup, int power) {
        enemyLineups.add(lineup);
        enemyPowers.put(lineupTypes[teamIndex], power);
    }

    /**
     * Copies references in list order into a libGDX Array; the UnitData objects are shared with
     * the source list, not cloned.
     */
    protected static Array<UnitData> convertToInfos(List<UnitData> lineup) {
        Array<UnitData> arrayAcc = new Array<UnitData>();
        for (UnitData info : lineup) {
            arrayAcc.add(info);
        }
        return arrayAcc;
    }

}
