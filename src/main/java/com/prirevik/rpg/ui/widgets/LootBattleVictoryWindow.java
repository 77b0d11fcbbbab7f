/*
 * Builds the victory window shown after a battle, from stars, loot, resources and hero XP passed
 * in through the constructor. The UI is built only when show() calls createUI. That method stacks
 * rows for stars, resources, loot and hero progression, plus an optional resource-limit notice,
 * and lays a button table over them. Continue, back and close all end in onBackButtonPressed,
 * which hides the window and pops back to rootScreen, or to the main menu if that fails.
 * Subclasses can change the flow through the protected builders and through onContinueClicked and
 * onReRunClicked.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ScreenManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitBattleOutcomeView;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;

/**
 * Victory window that shows the loot obtained in a battle
 */
public class LootBattleVictoryWindow extends CelebrationWindow {
    /**
     * May be null or empty; createItemStack shows an empty placeholder cell in either case.
     */
    private Collection<RewardDrop> loot;
    private BattleStats battleStats;

    /**
     * Used for the "Level" caption and for the team level number shown next to the team resources.
     */
    private LabelStyle levelLabelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "soft_orange");
    private LabelStyle levelNumberLabelStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 16);

    private GameMode mode;

    protected int goldEarned;
    private int teamXP;
    protected Array<Unit> heroLineup;
    private int heroXP;
    /**
     * Holds one list of defender data per stage; the info button picks the list for curStage.
     */
    protected Array<Array<UnitData>> stageDefenderInfos;
    protected int curStage;
    private boolean showStars;
    private boolean showRerun;
    protected ObjectFloatMap<UnitData> attackerUnitDamage;
    protected ObjectFloatMap<UnitData> defenderUnitDamage;
    protected int starsWon;
    /**
     * Only the second constructor sets this; otherwise it stays false when passed to
     * BattleStatsScreen.
     */
    private boolean knockback = false;
    /**
     * The screen to pop back to; when it is null, leaving the window goes to the main menu.
     */
    protected Class<? extends BaseScreen> rootScreen;

    private DFTextButton continueButton;
    private DFTextButton reRunButton;

    protected Table levelTable;
    protected Table resourceTable;

    /**
     * Only stores values; no actors are created until show() runs createUI.
     */
    public LootBattleVictoryWindow(GameMode mode, Collection<RewardDrop> loot, int goldEarned, int teamXP, Array<Unit> heroLineup, int heroXP, Array<Array<UnitData>> stageDefenderInfos, int curStage, ObjectFloatMap<UnitData> attackerUnitDamage, ObjectFloatMap<UnitData> defenderUnitDamage, int starsWon, boolean showStars, boolean showRerun, BattleStats battleStats, Class<? extends BaseScreen> rootScreen) {
        super();

        this.mode = mode;
        this.loot = loot;
        this.goldEarned = goldEarned;
        this.teamXP = teamXP;
        this.heroLineup = heroLineup;
        this.heroXP = heroXP;
        this.stageDefenderInfos = stageDefenderInfos;
        this.curStage = curStage;
        this.attackerUnitDamage = attackerUnitDamage;
        this.defenderUnitDamage = defenderUnitDamage;
        this.starsWon = starsWon;
        this.showStars = showStars;
        this.showRerun = showRerun;
        // AddResource appends to this table, and createResourceStack then places it in the layout.
        this.resourceTable = new Table();
        this.battleStats = battleStats;
        this.rootScreen = rootScreen;
    }

    /**
     * Same as the main constructor but also sets knockback, which the main constructor leaves
     * false.
     */
    public LootBattleVictoryWindow(GameMode mode, Collection<RewardDrop> loot, int goldEarned, int teamXP, Array<Unit> heroLineup, int heroXP, Array<Array<UnitData>> stageDefenderInfos, int curStage, ObjectFloatMap<UnitData> attackerUnitDamage, ObjectFloatMap<UnitData> defenderUnitDamage, int starsWon, boolean showStars, boolean showRerun, BattleStats battleStats, boolean knockback, Class<? extends BaseScreen> rootScreen) {
        this(mode, loot, goldEarned, teamXP, heroLineup, heroXP, stageDefenderInfos, curStage, attackerUnitDamage, defenderUnitDamage, starsWon, showStars, showRerun, battleStats, rootScreen);
        this.knockback = knockback;
    }

    /**
     * Wraps a plain amount in a new RewardDrop so that resources reuse QuestRewardView; the amount
     * is not checked, so a gold value of 0 still gets an entry.
     */
    protected void AddResource(int amount, ResourceType resourceType) {
        RewardDrop rewardDrop = new RewardDrop();
        rewardDrop.resourceType = resourceType;
        rewardDrop.quantity = amount;
        this.resourceTable.add(new QuestRewardView(this.skin, rewardDrop)).pad(UIHelper.dp(5.0F)).prefHeight(UIHelper.dp(10.0F));
    }

    /**
     * Keeps the order of the units; an empty array gives an empty array, and a null array throws
     * NullPointerException in the for-each loop.
     */
    protected Array<UnitData> convertToInfos(Array<Unit> units) {
        Array<UnitData> unitInfos = new Array<UnitData>();

        for (Unit unit : units) {
            unitInfos.add(unit.getData());
        }

        return unitInfos;
    }

    /**
     * Template method for constructing the table of buttons on this screen.  Subclasses can change the button behavior by
     * overriding {@link #onReRunClicked()} and {@link #onContinueClicked()}.
     */
    protected Table createButtonTable() {
        Table buttonTable = new Table();

        // The re-run button is always created and given a listener, but it joins the layout only
        // when showRerun is set.
        this.reRunButton = Styles.createTextButton(this.skin, Strings.RE_RUN, 14, ButtonColor.BLUE);
        this.reRunButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                LootBattleVictoryWindow.this.onReRunClicked();
            }
        });

        this.continueButton = Styles.createTextButton(this.skin, Strings.CONTINUE, 14, ButtonColor.BLUE);
        this.continueButton.setTutorialName(UIComponentName.VICTORY_CONTINUE_BUTTON.name());
        this.continueButton.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                LootBattleVictoryWindow.this.onContinueClicked();
            }
        });

        // Pads the table by 0 at the top, 35dp on the left, 48dp at the bottom and 35dp on the
        // right, and anchors its cells to the bottom.
        buttonTable.bottom().pad(0.0F, UIHelper.dp(35.0F), UIHelper.dp(48.0F), UIHelper.dp(35.0F));
        if (this.showRerun) {
            buttonTable.add(this.reRunButton).left().expand().bottom();
        }

        // Both cells expand, so re-run is pushed left and continue right; without re-run, continue
        // sits alone on the right.
        buttonTable.add(this.continueButton).right().expand().bottom();

        return buttonTable;
    }

    /**
     * Adds one outcome view per hero in lineup order, each drawn in a fixed 55dp by 60dp cell.
     */
    protected Stack createHeroStack() {
        Stack wrapperStack = new Stack();
        Table progressionTable = new TitleTable(skin, Strings.HERO_PROGRESSION, Style.Fonts.Klepto_Shadow, 16, "soft_orange");

        float expBarW = UIHelper.dp(55.0f);
        float expBarH = UIHelper.dp(60.0f);

        for (int heroNum = 0; heroNum < this.heroLineup.size; heroNum++) {
            Unit hero = this.heroLineup.get(heroNum);
            // Mercenaries are shown gaining 0 XP; every other hero shows the shared heroXP.
            int heroXP_this = hero.getData().isMercenary() ? 0 : this.heroXP;
            UnitBattleOutcomeView o = new UnitBattleOutcomeView(skin, hero.getData(), heroXP_this, expBarW, expBarH);

            progressionTable.add(o).center().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4)).size(expBarW, expBarH).padTop(UIHelper.dp(13)).padBottom(UIHelper.dp(UIHelper.dp(5.0f)));
        }

        wrapperStack.add(progressionTable);
        return wrapperStack;
    }

    protected Stack createItemStack() {
        Stack wrapperStack = new Stack();
        Table itemTable = new Table();

        itemTable.setWidth(UIHelper.dp(150.0f));
        itemTable.padBottom(UIHelper.dp(5.0f)).padTop(UIHelper.dp(5.0f));

        // Drops with a quantity of 0 or less are skipped, so loot made only of such drops leaves
        // the table with no cells and no placeholder.
        if (this.loot != null && this.loot.size() > 0) {
            for (RewardDrop reward : this.loot) {
                if (reward.quantity.intValue() > 0) {
                    RewardIcon icon = new RewardIcon(this.skin, reward);
                    icon.setShowInfoWindow(true);
                    itemTable.add(icon).minHeight(UIHelper.dp(50.0f)).padLeft(UIHelper.dp(2.0f)).padRight(UIHelper.dp(2.0f));
                }
            }
        } else {
            // An empty 50dp cell keeps the row's height when there is no loot.
            itemTable.add().size(UIHelper.dp(50.0f));
        }

        wrapperStack.add(itemTable);
        return wrapperStack;
    }

    protected Stack createResourceStack() {
        Stack wrapperStack = new Stack();

        // Team XP gets an entry only when it is positive; gold is always added after it.
        if (this.teamXP > 0) {
            AddResource(this.teamXP, ResourceType.TEAM_XP);
        }
        AddResource(this.goldEarned, ResourceType.GOLD);

        this.levelTable = new Table();
        // Without team XP, levelTable stays empty but still takes its 50dp preferred width in the
        // row.
        if (this.teamXP > 0) {
            this.levelTable.right().padRight(UIHelper.dp(12.0f));

            Image teamIcon = new Image(this.skin.getDrawable("base/resources/team_level"));
            this.levelTable.add(teamIcon).size(UIHelper.pw(3.5f));
            this.levelTable.add(new WrappedLabel(Strings.LEVEL, this.levelLabelStyle, RPG.app.getUICommon()));

            // The level shown is the user's team level when the window is built.
            int level = RPG.app.getYourUser().getTeamLevel();
            WrappedLabel l = new WrappedLabel(String.format("%d", level), this.levelNumberLabelStyle, RPG.app.getUICommon());
            this.levelTable.add(l).padLeft(UIHelper.dp(5.0f));
        }

        Button infoButton = Styles.createImageButton(this.skin, "base/buttons/info", "base/buttons/info");
        infoButton.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                // Does nothing when there is no stage data; otherwise it opens the stats for the
                // defenders of stage curStage.
                if (LootBattleVictoryWindow.this.stageDefenderInfos.size > 0) {
                    RPG.app.getScreenManager().pushScreen(
                        new BattleStatsScreen(
                            LootBattleVictoryWindow.this.skin,
                            LootBattleVictoryWindow.this.heroLineup,
                            LootBattleVictoryWindow.this.stageDefenderInfos.get(LootBattleVictoryWindow.this.curStage),
                            LootBattleVictoryWindow.this.battleStats,
                            LootBattleVictoryWindow.this.knockback
                        )
                    );
                }
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, UIHelper.dp(30.0F), null);
        Table infoTable = new Table();
        infoTable.left().padLeft(UIHelper.dp(15.0F));
        infoTable.add(infoButton).width(UIHelper.dp(30.0F)).height(UIHelper.dp(30.0F)).padLeft(UIHelper.dp(5.0F));

        Table resourceOriginTable = new Table();
        resourceOriginTable.top();

        resourceOriginTable.add(this.resourceTable).center().height(UIHelper.dp(30.0F));
        Stack resourceStack = new Stack();
        resourceStack.add(resourceOriginTable);

        Table wrapperTable = new Table();
        // Lays out three columns: team level, then the resource entries, then the info button.
        wrapperTable.add(this.levelTable).prefWidth(UIHelper.dp(50.0F)).padRight(UIHelper.dp(-0.5F));
        wrapperTable.add(resourceStack);
        wrapperTable.add(infoTable).prefWidth(UIHelper.dp(50.0F));

        wrapperStack.add(wrapperTable);
        return wrapperStack;
    }

    /**
     * Each star is a big star stacked over a placeholder at 0.7 alpha, and all big stars start
     * hidden. A count of 1 to 3 reveals that many from the left; for example, 2 shows the first
     * and second. Any other count, 0 included, leaves all three hidden.
     */
    protected Stack createStarTable(int starsCount) {
        Image star1Curr = new Image(this.skin.getDrawable("base/icons_test/star_big"));
        Image star2Curr = new Image(this.skin.getDrawable("base/icons_test/star_big"));
        Image star3Curr = new Image(this.skin.getDrawable("base/icons_test/star_big"));

        Image star1Background = new Image(this.skin.getDrawable("base/icons_test/star_placeholder"));
        star1Background.getColor().a = 0.7F;
        Image star2Background = new Image(this.skin.getDrawable("base/icons_test/star_placeholder"));
        star2Background.getColor().a = 0.7F;
        Image star3Background = new Image(this.skin.getDrawable("base/icons_test/star_placeholder"));
        star3Background.getColor().a = 0.7F;

        Stack star1Stack = new Stack();
        Stack star2Stack = new Stack();
        Stack star3Stack = new Stack();

        star1Stack.add(star1Background);
        star1Stack.add(star1Curr);
        star2Stack.add(star2Background);
        star2Stack.add(star2Curr);
        star3Stack.add(star3Background);
        star3Stack.add(star3Curr);

        star1Curr.setVisible(false);
        star2Curr.setVisible(false);
        star3Curr.setVisible(false);

        Table starTable = new Table();
        // The outer stars get 5dp of top padding and the middle one none, so the middle star sits
        // higher than the two beside it.
        starTable.add(star1Stack).top().expandY().padTop(UIHelper.dp(5.0f)).size(UIHelper.dp(35.0f)).padRight(UIHelper.dp(0.0f));
        starTable.add(star2Stack).top().expandY().padTop(0.0f).size(UIHelper.dp(35.0f));
        starTable.add(star3Stack).top().expandY().padTop(UIHelper.dp(5.0f)).size(UIHelper.dp(35.0f)).padLeft(UIHelper.dp(0.0f));

        switch (starsCount) {
            case 1:
                star1Curr.setVisible(true);
                break;
            case 2:
                star1Curr.setVisible(true);
                star2Curr.setVisible(true);
                break;
            case 3:
                star1Curr.setVisible(true);
                star2Curr.setVisible(true);
                star3Curr.setVisible(true);
                break;
        }

        Image flare = new Image(this.skin.getDrawable("base/chests/flare_Stars_3X_BG_C"));
        flare.setColor(Colors.get("yellow_pow"));
        Table flareTable = new Table();
        // Negative padding lets the flare spread past its cell: 100dp at the sides, 40dp above and
        // 10dp below.
        flareTable.add(flare).expand().fill().pad(UIHelper.dp(-100.0f)).padTop(UIHelper.dp(-40.0f)).padBottom(UIHelper.dp(-10.0f));

        // The flare is added first, so the stars draw over it.
        Stack result = new Stack();
        result.add(flareTable);
        result.add(starTable);
        return result;
    }

    protected void createUI() {
        Table contentTable = new Table();
        contentTable.pad(UIHelper.dp(70.0f), UIHelper.dp(40.0f),
                UIHelper.dp(85.0f), UIHelper.dp(40.0f));

        if (this.showStars) {
            contentTable.add(createStarTable(this.starsWon)).padTop(UIHelper.dp(-10.0f)).padBottom(UIHelper.dp(0.0f));
        }
        // The row break runs even when stars are hidden, so the later sections still start on
        // their own rows.
        contentTable.row();

        contentTable.add(createResourceStack()).padBottom(UIHelper.dp(-3.0f));
        contentTable.row();

        contentTable.add(createItemStack()).expandX();
        contentTable.row();

        contentTable.add(createHeroStack()).expandX().padBottom(UIHelper.dp(0.0f)).padTop(UIHelper.dp(-3.0f));;
        contentTable.row();

        if (this.goldEarned > 0) {

            // After the check, the static upperLimitWindow is read; when it is set, a notice row
            // is added and that window becomes a child of this one.
            UpperLimitWindow.checkLimit(ResourceType.GOLD, goldEarned, null);

            if (UpperLimitWindow.upperLimitWindow != null) {
                contentTable.add(Styles.createWrappedLabel(Strings.UPPER_LIMIT_COMBAT_INFO, Style.Fonts.Klepto_Shadow, 14, 1)).padBottom(UIHelper.dp(5)).expandX().fillX();
                contentTable.row();
                addActor(UpperLimitWindow.upperLimitWindow);
            }
        }

        // The button table is stacked over the content rather than placed in a row, so its bottom
        // padding sets where the buttons sit.
        Stack contentStackWrapper = new Stack();
        contentStackWrapper.add(contentTable);
        contentStackWrapper.add(createButtonTable());

        this.contentTableAboveBanner.add(contentStackWrapper).expand().fill();

        // In automatic campaign mode, continue is clicked by itself after 0.5 seconds.
        if (RPG.app.automaticCampaign) {
            UIHelper.schedule(new Runnable() {
                public void run() {
                    LootBattleVictoryWindow.this.onContinueClicked();
                }
            }, 0.5f);
        }
    }

    protected String getTitle() {
        return Strings.YOU_WON.toString();
    }

    /**
     * Restarts the main screen music before the base class hides the window.
     */
    public void hide() {
        RPG.app.getSoundManager().startAmbientMusic(Sounds.main_screen_music.getAsset());
        super.hide();
    }

    public void onBackButtonPressed() {
        this.hide();
        ScreenManager screenManager = RPG.app.getScreenManager();
        // Falls back to the main menu when rootScreen is null or popToScreen returns false.
        boolean isSuccess = this.rootScreen != null && screenManager.popToScreen(this.rootScreen);
        if (!isSuccess) {
            RPG.app.getScreenManager().popToMainMenuScreen();
        }
    }

    protected void onClose() {
        this.onBackButtonPressed();
    }

    /**
     * Override this to change the behavior of the continue button. The continue button is automatically clicked when automaticCampaign
     * is set to true
     */
    protected void onContinueClicked() {
        this.onBackButtonPressed();
    }

    /**
     * Override this to change the behavior of the re-run button
     */
    protected void onReRunClicked() {
        // Pops a screen only when the current one is a CoreAttackScreen and can be popped;
        // otherwise re-run only hides the window.
        this.hide();
        ScreenManager screenManager = RPG.app.getScreenManager();
        if (screenManager.getScreen() instanceof CoreAttackScreen && screenManager.canPopScreen()) {
            screenManager.popScreen();
        }
    }

    /**
     * Protected, so subclasses can play a different victory sound.
     */
    protected void playYouWonSound() {
        RPG.app.getSoundManager().playSound(Sounds.you_won_seq.getAsset());
    }

    public BaseModalWindow show() {
        // The content must be built before super.show() so the window opens complete; the attack
        // music is stopped only after the window is shown, and then the victory sound plays.
        createUI();
        BaseModalWindow result = super.show();

        RPG.app.getSoundManager().stopAttackMusic();
        playYouWonSound();

        return result;
    }
}
