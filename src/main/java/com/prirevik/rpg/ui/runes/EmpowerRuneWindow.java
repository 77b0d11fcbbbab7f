/*
 * Shows a rune's empower screen: current stats beside their next-level values, single and multi
 * empower buttons priced in runicite, a fusion tab, and a strip of past empower results.
 * updateLayout rebuilds all widgets from the rune and the user's balance. It runs in the
 * constructor, on runicite changes and after each result, but returns early while animatingEmpower
 * is set. A click sends the request, stamps empowerTime and starts a shake and particle animation.
 * updateFromNetwork ends that animation, either at once or after EMPOWER_ANIMATION_TIME has passed
 * since the click, adds a history row and rebuilds the layout.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneEmpowerResults;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.List;

public class EmpowerRuneWindow extends BorderedWindow {
    /**
     * Minimum seconds the empower animation runs after a click before a server result is shown;
     * updateFromNetwork defers any result that arrives sooner.
     */
    public static final float EMPOWER_ANIMATION_TIME = 2f;
    private Table              historyTable;
    private ScrollPane         historyScroll;
    /**
     * Set to false in the constructor and not read by the code shown here.
     */
    protected boolean          historyAdded;
    public static final float  CONTENT_WIDTH  = UIHelper.pw(80.0F);
    /**
     * The height is capped at 65% of the screen height, so on short screens it is smaller than the
     * 220dp target.
     */
    public static final float  CONTENT_HEIGHT = Math.min(UIHelper.dp(220.0F), UIHelper.ph(65.0F));
    /**
     * Built in the constructor and never null afterwards. It is passed as-is to FusionRuneWindow,
     * so both tabs append to the same history.
     */
    private Array<HistoryResult> resultsHistory  = null;
    private Table              buttonTable;
    private RuneIcon           icon;
    private Button             fusionButton;
    private Button             empowerNavButton;
    private Button             empowerButton;
    private Button             empowerMultiButton;
    private boolean            animateOpen;
    private IRune              rune;
    private YourResourceView   runiciteMeter;
    /**
     * Server time in milliseconds of the latest empower click, measured from
     * TimeUtil.serverTimeNow(). updateFromNetwork compares against it to decide whether a result
     * must wait for the animation.
     */
    private long               empowerTime;
    /**
     * Kept in a field, unlike the swirl effect, so that updateFromNetwork can pause the dust once
     * the attempt finishes.
     */
    private ParticleEffectContainer dust;
    private ScrollPane statScroll;
    private Table bottomButtonTable;
    private ButtonGroup<Button> buttonGroup;
    /**
     * While true, updateLayout does nothing and act() keeps scheduling the rumble sound. It is set
     * on an empower click and cleared by updateFromNetwork.
     */
    private boolean animatingEmpower = false;
    /**
     * Guards act() so that at most one delayed rumble sound is scheduled at any moment.
     */
    private boolean playingSound = false;
    /**
     * Holds history row actors with the newest first. addHistoryRow rebuilds historyTable from
     * this list.
     */
    private List<Actor> historyRows = new ArrayList<>();
    /**
     * Records whether fusion was locked at the rune level seen when the window opened.
     */
    private boolean fusionWasLocked;
    
    public EmpowerRuneWindow(IRune rune, boolean animateOpen, Array<HistoryResult> resultsHistory) {
        super(Strings.RUNE_BUTTON_EMPOWER);
        this.historyTable = new Table();
        this.historyAdded = false;
        // Cleared first, then set either to the caller's array or to a fresh one, so the field is
        // non-null from here on.
        this.resultsHistory = null;
        this.rune = rune;
        this.animateOpen = animateOpen;
        fusionWasLocked = !RuneHelper.isFusionUnlocked(rune.getLevel());

        if (resultsHistory != null) {
            this.resultsHistory = resultsHistory;
        } else {
            this.resultsHistory = new Array<HistoryResult>();
        }
        // Runicite changes refresh the meter and rebuild the layout, which recomputes
        // affordability, button colours and the multi-empower count. During an animation the
        // rebuild is skipped.
        this.addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(final UserChangeEvent evt) {
                switch (evt.getProperty()) {
                    case RUNICITE:
                        EmpowerRuneWindow.this.runiciteMeter.resourceEvent();
                        EmpowerRuneWindow.this.updateLayout();
                        break;
                    default:
                        break;
                }
            }
        });
        
        // Placed once, in noPaddingContent, which updateLayout never clears. updateLayout only
        // refills this table's buttons.
        this.bottomButtonTable = new Table();
        this.noPaddingContent.add(bottomButtonTable).expand().bottom().padBottom(UIHelper.dp(-8));
        
        // Must run before the history loop below, because addHistoryRow uses historyScroll and
        // that widget is created here.
        updateLayout();
        if (resultsHistory != null) {
            for (HistoryResult r : resultsHistory) {
                addHistoryRow(new EnpowerConversionHistoryRow(skin, r), r);
            }
        }
    }
    
    /**
     * Starts the pending-attempt effects: a rumble, both empower buttons disabled, dust and swirl
     * particles centred on the icon, and an endless yoyo tween on the icon. It does nothing if the
     * layout has not yet built an icon.
     */
    private void animateUntilAttemptDone() {
        if (icon == null) {
            return;
        }
        
        // Lays out the window first so the icon's position and size are current before the
        // particle coordinates are read.
        validate();
        RPG.app.getSoundManager().playSound(Sounds.ui_rune_empower10_rumble_1.getAsset());
        empowerButton.setDisabled(true);
        empowerMultiButton.setDisabled(true);
        dust = new ParticleEffectContainer(ParticleType.RuneEmpower_dust);
        // localToAscendantCoordinates maps the icon's origin into this window's space. Adding half
        // the width and height moves the point to the icon's centre.
        dust.setX(this.icon.localToAscendantCoordinates(this, new Vector2()).x + (this.icon.getWidth() / 2f));
        dust.setY(this.icon.localToAscendantCoordinates(this, new Vector2()).y + (this.icon.getHeight() / 2f));
        this.addActor(dust);
        ParticleEffectContainer effect = new ParticleEffectContainer(ParticleType.RuneEmpower_only_swirl);
        effect.setX(this.icon.localToAscendantCoordinates(this, new Vector2()).x + (this.icon.getWidth() / 2f));
        effect.setY(this.icon.localToAscendantCoordinates(this, new Vector2()).y + (this.icon.getHeight() / 2f));
        this.addActor(effect);
        
        // Endless shake of the icon while the attempt is pending
        Tween iconTween = Tween.to(this.icon, 4, 0.05f)
                                    .repeatYoyo(-1, 0f)
                                    .targetRelative(UIHelper.dp(3f));
        // The yoyo repeats without end. It stops only when updateFromNetwork kills tweens on the
        // icon.
        this.tweenManager.add(iconTween);
    }

    /**
     * Builds one stat line with the columns name, bonus, current value, arrow and new value. When
     * a label is null, an empty cell of the same width takes its place, so columns line up across
     * every row in statsTable.
     */
    private Stack createStatsRow(boolean shadeRow, Label nameLabel, Label bonusLabel, Label valueLabel, Label newValueLabel) {
        if (newValueLabel != null) {
            newValueLabel.setAlignment(Align.center);
        }
        valueLabel.setAlignment(Align.center);
        // The name column is 35% of the screen width, split equally between the name label and the
        // bonus label.
        float nameWidth  = UIHelper.pw(35f);
        float valueWidth = UIHelper.dp(45f);
        float arrowWidth = UIHelper.dp(15f);
        float newWidth   = UIHelper.dp(45f);
        
        Table infoTable = new Table();
        infoTable.add(nameLabel).width(nameWidth / 2f).left().padLeft(UIHelper.dp(5f));
        if (bonusLabel != null) {
            bonusLabel.setAlignment(Align.right);
            infoTable.add(bonusLabel).width(nameWidth / 2f);
        } else {
            infoTable.add().width(nameWidth / 2f);
        }
        infoTable.add(valueLabel).width(valueWidth);
        if (newValueLabel != null) {
            // The arrow takes the name label's preferred height and scales to fit, so it matches
            // the text height of the row.
            infoTable.add(new Image(skin.getDrawable("common/common/arrow_green"), Scaling.fit)).height(nameLabel.getPrefHeight()).width(arrowWidth)
               .expandY().fillY();
            infoTable.add(newValueLabel).width(newWidth);
        } else {
            infoTable.add().height(nameLabel.getPrefHeight()).width(arrowWidth);
            infoTable.add().width(newWidth);
        }
        return createStatsRow(shadeRow, infoTable);
    }
    
    /**
     * Wraps a row in a Stack. Shaded rows get a white image at 10% alpha beneath the content,
     * which produces alternating stripes.
     */
    private Stack createStatsRow(boolean shadeRow, Table infoTable) {
        Stack row = new Stack();
        if (shadeRow) {
            row.add(Styles.colorImage(this.skin, 1f, 1f, 1f, 0.1f, false));
        }
        row.add(infoTable);
        return row;
    }
    
    /**
     * Growth stat types get their own display string. All other stat types use the regular stat
     * string.
     */
    private CharSequence getStatName(StatType statType) {
        if (RuneStats.isGrowth(statType)) {
            return DisplayStringUtil.getStatGrowthString(statType);
        }
        return DisplayStringUtil.getStatString(statType);
    }
    
    /**
     * Rebuilds the whole content area from the current rune and runicite balance, including
     * navigation buttons, the stats table, empower buttons and the history frame. It returns early
     * before the skin exists and while an empower animation is running, so the icon and buttons
     * held in fields stay the ones the animation is attached to.
     */
    private void updateLayout() {
        if (this.skin == null || this.animatingEmpower) {
            return;
        }
        this.content.clearChildren();
        this.runiciteMeter = new YourResourceView(this.skin, ResourceType.RUNICITE, true);
        this.empowerNavButton = Styles.createTextCheckButton(this.skin, Strings.RUNE_BUTTON_EMPOWER, Fonts.Klepto_Shadow, 14, ButtonColor.PURPLE);
        this.buttonGroup = new ButtonGroup<Button>();
        // Min and max check counts of 1 keep exactly one navigation button checked.
        this.buttonGroup.setMaxCheckCount(1);
        this.buttonGroup.setMinCheckCount(1);
        this.buttonGroup.add(empowerNavButton);

        // Fusion nav button (if possible)
        if (RuneHelper.isFusionUnlocked(rune.getLevel())) {
            fusionButton = Styles.createTextCheckButton(this.skin, Strings.RUNE_BUTTON_FUSION, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            fusionButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    empowerButton.setChecked(false);
                    FusionRuneWindow fusionRuneWindow = new FusionRuneWindow(rune, false, resultsHistory);
                    fusionRuneWindow.show();
                    hide(0, false);
                }
            });
            buttonGroup.add(fusionButton);
            if (fusionWasLocked) {
            }
        } else {
            fusionButton = Styles.createTextButton(this.skin, Strings.RUNE_BUTTON_FUSION, Fonts.Klepto_Shadow, 14, ButtonColor.GRAY);
            fusionButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    showInfoNotif(Strings.FUSION_LOCKED_BY_RUNE_LEVEL.format(UIHelper.formatSignedNumber(RuneHelper.getFusionUnlockLevel())));
                }
            });
        }
        fusionButton.setName(UIComponentName.RUNES_FUSION_BUTTON.name());
        
        empowerNavButton.setChecked(true);

        this.bottomButtonTable.clearChildren();
        this.bottomButtonTable.add(empowerNavButton).width(UIHelper.dp(85.0F)).expand().center().padRight(UIHelper.pw(3.0F));
        this.bottomButtonTable.add(fusionButton).width(UIHelper.dp(85.0F)).expand().center().padLeft(UIHelper.pw(3.0F));
        
        // Empowering is possible only below the maximum rune level for the user's shard. For
        // example, with a shard maximum of 15, a level 14 rune can empower and a level 15 rune
        // cannot.
        boolean canEmpower = rune.getLevel() < RuneStats.getMaxRuneLevel(RPG.app.getYourUser().getShardID());
        boolean gainsTertiaryBonus = RuneHelper.runeGainsTertiaryBonusAfterEmpower(this.rune);
        boolean upgradesTertiaryBonus = RuneHelper.runeUpgradesTertiaryBonusAfterEmpower(this.rune);
        // The preview rune is raised one level, so bonus values read from it give the green
        // "after" numbers. Secondary bonuses get no preview column.
        ClientRune previewRune = ClientNetworkStateConverter.copyRune(rune);
        if (canEmpower) {
            previewRune.setLevel(previewRune.getLevel() + 1);
        }
        
        WrappedLabel runeNameLabel = Styles.createLabel(DisplayStringUtil.getRuneName(rune), Fonts.Klepto_Shadow, 16, "soft_orange");
        this.icon = new RuneIcon(this.skin, rune);
        
        Table statsTable = new Table();
        WrappedLabel statNameLabel;
        WrappedLabel statValueLabel;
        WrappedLabel statNewValueLabel;
        
        // Level
        statNameLabel = Styles.createLabel(Strings.RUNE_LEVEL, Fonts.Swanse_Shadow, 18);
        statValueLabel = Styles.createLabel(UIHelper.formatNumber(rune.getLevel()), Fonts.Swanse_Shadow, 18);
        if (canEmpower) {
            statNewValueLabel = Styles.createLabel(UIHelper.formatNumber(previewRune.getLevel()), Fonts.Swanse_Shadow, 18, "green");
        } else {
            statNewValueLabel = null;
        }
        statsTable.add(createStatsRow(false, statNameLabel, null, statValueLabel, statNewValueLabel)).expandX().fillX();
        statsTable.row();
        
        // Primary bonus
        for (IRuneBonus statBonus : rune.getPrimaryBonuses()) {
            statNameLabel = Styles.createLabel(Strings.RUNE_PRIMARY_BONUS, Fonts.Swanse_Shadow, 13);
            Label statBonusLabel = Styles.createLabel(getStatName(statBonus.getStatType()), Fonts.Swanse_Shadow, 13);
            statValueLabel = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, statBonus), Fonts.Swanse_Shadow, 13);
            if (canEmpower) {
                statNewValueLabel = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(previewRune, statBonus), Fonts.Swanse_Shadow, 13, "green");
            } else {
                statNewValueLabel = null;
            }
            // The row parity comes from the children already in the table. The level row is child
            // 0 and unshaded, the next row sees size 1 and is shaded, and shading alternates from
            // there.
            statsTable.add(createStatsRow(statsTable.getChildren().size % 2 == 1, statNameLabel, statBonusLabel, statValueLabel, statNewValueLabel)).expandX().fillX();
            statsTable.row();
        }

        // Secondary bonus
        IRuneBonus runeBonus = rune.getSecondaryBonus();
        if (runeBonus != null) {
            statNameLabel = Styles.createLabel(Strings.RUNE_SECONDARY_BONUS, Fonts.Swanse_Shadow, 13);
            Label statBonusLabel = Styles.createLabel(getStatName(runeBonus.getStatType()), Fonts.Swanse_Shadow, 13);
            statValueLabel = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, runeBonus), Fonts.Swanse_Shadow, 13);
            statsTable.add(createStatsRow(statsTable.getChildren().size % 2 != 0, statNameLabel, statBonusLabel, statValueLabel, null)).expandX().fillX();
            statsTable.row();
        }

        // Regular tertiary bonuses
        for (IRuneBonus statBonus : rune.getTertiaryBonuses()) {
            statNameLabel = Styles.createLabel(Strings.RUNE_TERTIARY_BONUS, Fonts.Swanse_Shadow, 13);
            Label statBonusLabel = Styles.createLabel(getStatName(statBonus.getStatType()), Fonts.Swanse_Shadow, 13);
            statValueLabel = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, statBonus), Fonts.Swanse_Shadow, 13);
            if (canEmpower) {
                // Tertiary bonuses do not get a computed next value. If the empower upgrades them,
                // a green "?" is shown; otherwise the current value is repeated.
                if (upgradesTertiaryBonus) {
                    statNewValueLabel = Styles.createLabel("?", Fonts.Swanse_Shadow, 13, "green");
                } else {
                    statNewValueLabel = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, statBonus), Fonts.Swanse_Shadow, 13);
                }
            } else {
                statNewValueLabel = null;
            }
            statsTable.add(createStatsRow(statsTable.getChildren().size % 2 == 1, statNameLabel, statBonusLabel, statValueLabel, statNewValueLabel)).expandX().fillX();
            statsTable.row();
        }

        // New tertiary bonus
        if (gainsTertiaryBonus) {
            Table newTertiaryTable = new Table();
            newTertiaryTable
                .add(Styles.createLabel(Strings.RUNE_NEW_TERTIARY_BONUS, Fonts.Swanse_Shadow, 13, "green"))
                .expandX().right().padRight(UIHelper.dp(3f));
            statsTable.add(createStatsRow(false, newTertiaryTable)).expandX().fillX();
            statsTable.row();
        } else if (statsTable.getChildren().size % 2 == 0) {
            statsTable.add().height(UIHelper.dp(4f)).expandX().fillX();
        }
        Stack statsWrapper = new Stack();
        statsWrapper.add(Styles.colorImage(skin, 0f, 0f, 0f, 0.7f, true));
        statScroll = new ScrollPane(statsTable);
        // The stats list scrolls only vertically.
        statScroll.setScrollingDisabled(true, false);
        this.content.row();
        statsWrapper.add(statScroll);

        // Empower button
        int empowerCost = 0;
        if (canEmpower) {
            empowerCost = RuneStats.getEmpowerCost(rune);
        }
        // The empower button has three states: gray "maxed" at the level cap, gray with the cost
        // when runicite is short, and green with the cost otherwise. Only the green state sends a
        // request; the gray ones only show an error notification.
        if (!canEmpower) {
            empowerButton = Styles.createTextButton(this.skin, Strings.MAXXED, 12, ButtonColor.GRAY);
            empowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.RUNE_AT_MAX_LEVEL);
                }
            });
        } else if (RPG.app.getYourUser().getResource(ResourceType.RUNICITE) < empowerCost) {
            empowerButton = Styles.createResourceButton(this.skin, Strings.EMPOWER_ACTION, ResourceType.RUNICITE, empowerCost, 14, ButtonColor.GRAY);
            empowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.NOT_ENOUGH_RUNICITE);
                }
            });
        } else {
            empowerButton = Styles.createResourceButton(this.skin, Strings.EMPOWER_ACTION, ResourceType.RUNICITE, empowerCost, 14, ButtonColor.GREEN);
            empowerButton.setName(UIComponentName.RUNES_DO_EMPOWER_BUTTON_ENABLED.name());
            final int empowerCost1 = empowerCost;
            empowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    // The flag is set before the request goes out, so layout rebuilds triggered
                    // meanwhile, such as the runicite listener reacting to the spent resource, do
                    // not replace the widgets being animated.
                    animatingEmpower = true;
                    ClientActionHelper.empowerRune(rune, empowerCost1);
                    empowerTime = TimeUtil.serverTimeNow();
                    animateUntilAttemptDone();
                    TutorialTransitionEvent.fireButtonPress(actor);
                }
            });
        }
        
        // Multi-button
        int resourceAmount = RPG.app.getYourUser().getResource(ResourceType.RUNICITE);
        // At most five levels at once, and never past the shard cap. For a level 13 rune with cap
        // 15 this is min(5, 2) = 2.
        int maxEmpowerNumber = Math.min(5, RuneStats.getMaxRuneLevel(RPG.app.getYourUser().getShardID())
                                                                 - rune.getLevel());
        int multiEmpowerCost = -1;
        int i = 2;
        // Two levels are always priced. Each further count is kept only while affordable. Example:
        // 100 runicite, a 5-level gap and costs of 40, 90 and 150 for 2, 3 and 4 levels give i=2
        // kept, i=3 kept, and a break at i=4, so x3 for 90. With a gap of 1 or less the loop never
        // runs: the count is 1 and the cost stays -1.
        for (; i <= maxEmpowerNumber; i++) {
            int nextCost = RuneStats.getEmpowerCost(rune, i, RPG.app.getYourUser().getShardID());
            // Beyond two levels, stop at the first count that cannot be afforded
            if (i > 2 && nextCost > resourceAmount) {
                break;
            }
            multiEmpowerCost = nextCost;
        }
        // The loop leaves i one past the last count that was kept, whether it broke early or ran
        // to the end.
        final int multiEmpowerNumber = i - 1;
        empowerMultiButton = Styles.createResourceButton(
                this.skin, Strings.EMPOWER_ACTION + " x" + multiEmpowerNumber,
                ResourceType.RUNICITE,
                multiEmpowerNumber >= 2 ? multiEmpowerCost : empowerCost, 14,
                (multiEmpowerCost <= resourceAmount && multiEmpowerNumber >= 2) ? ButtonColor.GREEN : ButtonColor.GRAY);
        // A count of 1 disables the button. An unaffordable x2 stays enabled but gray, and its
        // handler rechecks the balance and shows the error.
        if (multiEmpowerNumber < 2) {
            empowerMultiButton.setDisabled(true);
        }
        
        final int multiEmpowerCost1 = multiEmpowerCost;
        empowerMultiButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                int cost = multiEmpowerCost1;
                if (cost > RPG.app.getYourUser().getResource(ResourceType.RUNICITE)) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.NOT_ENOUGH_RUNICITE);
                } else {
                    animatingEmpower = true;
                    ClientActionHelper.empowerRuneMultiple(
                        rune, Math.min(5, multiEmpowerNumber),
                        cost
                    );
                    empowerTime = TimeUtil.serverTimeNow();
                    animateUntilAttemptDone();
                }
            }
        });
        // At the level cap the multi button is hidden, so only the "maxed" button is visible.
        if (!canEmpower) {
            empowerMultiButton.setVisible(false);
        }

        this.buttonTable = new Table();
        this.buttonTable.add(empowerButton).minWidth(UIHelper.pw(17.0F)).expandX().fillX().padTop(UIHelper.dp(-10));
        this.buttonTable.row();
        this.buttonTable.add(empowerMultiButton).minWidth(UIHelper.pw(17.0F)).expandX().fillX().padTop(15f);
        
        Stack historyWrapper = new Stack();
        this.historyScroll = new ScrollPane(this.historyTable);
        // The history strip scrolls only horizontally, because addHistoryRow places all entries in
        // a single row.
        this.historyScroll.setScrollingDisabled(false, true);
        this.content.row();
        Label historyLabel = Styles.createLabel(Strings.PURCHASE_HISTORY, Fonts.Klepto_Shadow, 18, Colors.get("soft_orange"));
        Table historyLabelTable = new Table();
        // The negative top padding lifts the title by 60% of its height, so it sits partly above
        // the history frame's top edge.
        historyLabelTable.add(historyLabel).expand().top().left().padLeft(UIHelper.dp(13f)).padTop(historyLabel.getPrefHeight() * -0.6f);
        historyWrapper.add(Styles.colorImage(this.skin, 0f, 0f, 0f, 0.4f, true));
        historyWrapper.add(historyScroll);
        historyWrapper.add(historyLabelTable);
        
        Table table = FusionRuneWindow.createContentTable(
                this.skin, this.icon, runeNameLabel, this.runiciteMeter,
                statsWrapper, this.buttonTable, historyWrapper,
                null
        );
        this.content.add(table).width(CONTENT_WIDTH).height(CONTENT_HEIGHT).fill();
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.animatingEmpower && !this.playingSound) {
            this.playingSound = true;
            this.fusionButton.setDisabled(true);
            UIHelper.schedule(new Runnable() {
                @Override
                public void run() {
                    RPG.app.getSoundManager().playSound(Sounds.ui_rune_empower10_rumble_2.getAsset());
                    EmpowerRuneWindow.this.playingSound = false;
                }
            }, 1f);
        }
    }

    /**
     * Inserts the newest row at the front, then rebuilds the table as one row from historyRows.
     * Every older row is faded to 60% alpha, and a trailing expanding cell keeps the entries
     * packed to the left. The scroll position is reset and applied at once.
     */
    protected void addHistoryRow(Actor actor, HistoryResult result) {
        this.historyRows.add(0, actor);
        this.historyTable.clearChildren();
        // Clearing the table removes the old cells, but the actors stay in historyRows, so every
        // past entry is added again in its new order.
        this.historyTable.row();
        for (int i = 0; i < this.historyRows.size(); i++) {
            Actor row = this.historyRows.get(i);
            if (i > 0) {
                row.getColor().a = .6f;
            }
            this.historyTable.add(row).padLeft(UIHelper.dp(10f)).left().uniform();
        }
        this.historyTable.add().expandX();
        this.historyScroll.setScrollY(0f);
        this.historyScroll.updateVisualScroll();
    }
    
    @Override
    protected boolean animateOpen() {
        return animateOpen;
    }
    
    public IRune getRune() {
        return this.rune;
    }

    /**
     * Stores one empower result: its runicite cost, a level, and whether it succeeded. Instances
     * are kept in resultsHistory and rendered by EnpowerConversionHistoryRow.
     */
    public class HistoryResult {
        public int cost;
        public int level;
        public boolean success;

        public HistoryResult(int cost, int level, boolean success) {
            this.cost = cost;
            this.level = level;
            this.success = success;
        }
    }

    /**
     * Renders a history entry as a 40dp-high slot, filled with a "+level" label on success,
     * followed by the runicite icon and the cost. The slot stays 40dp tall even when empty, so
     * failed and successful entries keep the same height.
     */
    public class EnpowerConversionHistoryRow extends Table {
        public EnpowerConversionHistoryRow(RPGSkin skin, HistoryResult result) {
            Image resourceIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.RUNICITE)), Scaling.fit);
            int level = result.level;

            Label text;
            Table iconAndCostTable = new Table();
            Table successTable = new Table();
            if (result.success) {
                text = Styles.createLabel(UIHelper.formatNumber(result.cost), Fonts.Swanse_Shadow, 14, "white");
                successTable.add(Styles.createLabel("+" + UIHelper.formatNumber(level), Fonts.Swanse_Shadow, 20, "white")).padRight(UIHelper.dp(10f));
                // The icon takes the cost label's preferred height as its square size, so it
                // matches the text line.
                iconAndCostTable.add(resourceIcon).size(text.getPrefHeight());
                iconAndCostTable.add(text);
            } else {
                text = Styles.createLabel(UIHelper.formatNumber(result.cost), Fonts.Swanse_Shadow, 14, "white");
                iconAndCostTable.add(resourceIcon).size(text.getPrefHeight());
                iconAndCostTable.add(text);
            }
            this.add(successTable).height(UIHelper.dp(40f));
            this.add(iconAndCostTable);
        }
    }
    
    /**
     * Ends an empower attempt. A non-null rune means a result with a non-null response, which is
     * turned into history, a fly-text, a sound and a rebuild. A null rune only restores the
     * buttons and stops the effects.
     */
    public void updateFromNetwork(IRune rune, RuneEmpowerResults response) {
        // The animating flag stays set while a response is held back, so updateLayout() does not
        // rebuild the widgets the delayed animation is tied to.
        if (rune != null) {
            assert response != null;
            
            // If the animation has not yet run its two seconds, the same result steps are
            // scheduled for the remainder. For example, a click at 10000 ms and a result at 10500
            // ms give a delay of (12000 - 10500) / 1000 = 1.5 seconds.
            if (TimeUtil.serverTimeNow() < empowerTime + (long) (EMPOWER_ANIMATION_TIME * 1000)) {
                
                // Delay response
                UIHelper.schedule(
                    new Runnable() {
                    
                        @Override
                        public void run() {
                            
                            fusionButton.setDisabled(false);
                            tweenManager.killTarget(icon);
                            if (dust != null) {
                                dust.pause();
                            }
                            empowerButton.setDisabled(false);
                            empowerMultiButton.setDisabled(false);
                            // Cleared before updateLayout at the end of this block, because
                            // updateLayout returns early while the flag is set.
                            animatingEmpower = false;
                            
                            // The level stored here and shown in the fly-text is taken from the
                            // rune passed into this method, not from the field.
                            HistoryResult result = new HistoryResult(response.totalCost, rune.getLevel(), true);
                            resultsHistory.add(result);
                            validate();
                            Vector2 flyPosition = icon.localToStageCoordinates(new Vector2((icon.getWidth() / 2f), icon.getHeight() / 2f));
                            UIHelper.showFlyText(UIHelper.formatSignedNumber(rune.getLevel()), flyPosition, Fonts.Klepto_Shadow, 20, Colors.get("soft_blue"));
                            
                            RPG.app.getSoundManager().playSound(Sounds.ui_rune_empower10_success.getAsset());

                            // Append historical item
                            EnpowerConversionHistoryRow newRowTable = new EnpowerConversionHistoryRow(skin, result);
                            addHistoryRow(newRowTable, result);
                            // Turns on transform so the scale tweens below actually affect how the
                            // row is drawn. The row starts invisible at scale 0, and its origin is
                            // a quarter of its width from the left.
                            newRowTable.setTransform(true);
                            newRowTable.getColor().a = 0f;
                            newRowTable.setScale(0f);
                            newRowTable.setOrigin(newRowTable.getPrefWidth() * 0.25f, newRowTable.getPrefHeight() / 2);
                            Tween newRowTweenColor = Tween.to(newRowTable, 3, 0.2f).target(1f);
                            RPG.app.getTweenManager().add(newRowTweenColor);
                            Tween newRowTweenScale = Tween.to(newRowTable, 2, 0.2f).target(1.1f);
                            RPG.app.getTweenManager().add(newRowTweenScale);
                            // This tween is delayed by the first scale tween's 0.2 seconds, so the
                            // row grows to 1.1 and then settles back to 1.
                            Tween newRowTweenScale2 = Tween.to(newRowTable, 2, 0.2f).target(1f).delay(0.2f);
                            RPG.app.getTweenManager().add(newRowTweenScale2);
                            
                            updateLayout();
                        }
                    },
                    (this.empowerTime + (long) (EMPOWER_ANIMATION_TIME * 1000) - TimeUtil.serverTimeNow()) / 1000f
                );
            } else {
                // Immediately apply response
                this.animatingEmpower = false;
                this.playingSound = false;
                fusionButton.setDisabled(false);
                // Stops every tween in the window's tween manager, including the endless shake on
                // the icon.
                tweenManager.killAll();
                if (dust != null) {
                    dust.pause();
                }
                empowerButton.setDisabled(false);
                empowerMultiButton.setDisabled(false);
                
                HistoryResult result = new HistoryResult(response.totalCost, rune.getLevel(), true);
                resultsHistory.add(result);
                validate();
                Vector2 flyPosition = icon.localToStageCoordinates(new Vector2((icon.getWidth() / 2f), icon.getHeight() / 2f));
                UIHelper.showFlyText(UIHelper.formatSignedNumber(rune.getLevel()), flyPosition, Fonts.Klepto_Shadow, 20, Colors.get("soft_blue"));
                RPG.app.getSoundManager().playSound(Sounds.ui_rune_empower10_success.getAsset());
                ParticleEffectContainer effect = new ParticleEffectContainer(ParticleType.RuneEmpower_loop_burst);
                effect.setX(this.icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2f, icon.getHeight() / 2f)).x);
                effect.setY(this.icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2f, icon.getHeight() / 2f)).y);
                this.addActor(effect);
                
                // Append historical item
                EnpowerConversionHistoryRow newRowTable = new EnpowerConversionHistoryRow(skin, result);
                addHistoryRow(newRowTable, result);
                newRowTable.setTransform(true);
                newRowTable.getColor().a = 0f;
                newRowTable.setScale(0f);
                newRowTable.setOrigin(newRowTable.getPrefWidth() * 0.25f, newRowTable.getPrefHeight() / 2);
                Tween newRowTweenColor = Tween.to(newRowTable, 3, 0.2f).target(1f);
                RPG.app.getTweenManager().add(newRowTweenColor);
                Tween newRowTweenScale = Tween.to(newRowTable, 2, 0.2f).target(1.1f);
                RPG.app.getTweenManager().add(newRowTweenScale);
                Tween newRowTweenScale2 = Tween.to(newRowTable, 2, 0.2f).target(1f).delay(0.2f);
                RPG.app.getTweenManager().add(newRowTweenScale2);
                updateLayout();
            }
        } else {
            // No rune was returned, so no history entry is added and no rebuild runs. Only the
            // controls are re-enabled and the effects stopped, which lets the user try again.
            this.playingSound = false;
            fusionButton.setDisabled(false);
            tweenManager.killTarget(icon);
            if (dust != null) {
                dust.pause();
            }
            empowerButton.setDisabled(false);
            empowerMultiButton.setDisabled(false);
            animatingEmpower = false;
        }
    }
}
