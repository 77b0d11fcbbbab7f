/*
 * Builds and refreshes one scene2d row of the legendary quest list. The row has three columns: a
 * checkbox column with the box, question mark and check mark stacked; a description column with
 * title, info text and an optional progress bar; and a button column with a go button, a
 * quest-skip button, owned-amount labels and day or moon countdowns. The constructor reads the
 * current user and the quest tables once to decide which widgets exist, which start hidden, and
 * whether the row is dimmed as locked. Clicks go through ClientActionHelper to start, complete,
 * sacrifice toward, skip or act on the quest, and each successful action calls updateUI. updateUI
 * rereads the user and toggles visibility, text, progress and button colours on the widgets kept
 * in fields. The helpers shouldShowButton, isButtonDisabled and getButtonText share the same
 * quest-state checks and are used both at build time and on every refresh.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.MoonPhaseUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestType;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class LegendaryQuestRow extends Table {
    private UniversalProgressBar bar;
    private Table buttonTable;
    private Image check;
    private Image checkBox;
    private Table checkTab;
    private Stack checkboxStack;
    private Table descriptTable;
    private Label dontUseStartedLabel;
    private DFTextButton goButton;
    private Label info;
    /**
     * True when the quest table names a sacrifice item or resource; fixed at construction, it
     * selects the sacrifice branches in the click handler, the layout and updateUI.
     */
    private boolean isSacrifice;
    /**
     * Created only for full-moon and quarter-moon rows that are not sacrifices; it stays null
     * otherwise, which updateUI guards against in its completion paths.
     */
    private Label moonCountdown;
    private Label progressLabel;
    private Stack progressStack;
    private Table progressTable;
    /**
     * Snapshot taken at construction from the completion count; updateUI rereads the count instead
     * of relying on this field.
     */
    private boolean questComplete;
    /**
     * Starts at -1, which updateUI treats as no quest and returns early on; the constructor
     * overwrites it with its argument.
     */
    private int questID = -1;
    /**
     * Stays null when the quest was already complete at construction, because createQuestSkip
     * returns before creating it.
     */
    private DFTextButton questSkipButton;
    private Image questionMark;
    /**
     * May be replaced several times in the constructor; updateUI toggles whichever instance was
     * assigned last.
     */
    private CountdownLabel resetDayCountdown;
    private ItemType sacrificeItem;
    private ResourceType sacrificeResource;
    private RPGSkin skin;
    private Image stackBG;
    private Label title;
    private Label youHaveAmount;
    private Label youHaveAmountQuestSkip;

    /**
     * Reads the user once through RPG.app and builds every widget. Order matters in places:
     * goButton must exist before its click listener and the skip button are set up, and
     * createQuestSkip runs before the go button is placed, so the skip button sits above it in
     * buttonTable.
     */
    public LegendaryQuestRow(RPGSkin skin, int questID) {
        super();
        boolean showCountdown = true;
        boolean showMoonCountdown = true;
        this.skin = skin;
        this.questID = questID;
        this.youHaveAmount = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "bright_green");
        this.youHaveAmountQuestSkip = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "bright_green");
        this.dontUseStartedLabel = Styles.createLabel("Quest Started!", Style.Fonts.Klepto_Shadow, 12, "bright_green");
        final Stack rootStack = new Stack();
        this.stackBG = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
        this.descriptTable = new Table();
        this.buttonTable = new Table();
        this.progressStack = new Stack();
        final User user = RPG.app.getYourUser();
        // A quest counts as complete once its completion count is above zero; repeated completions
        // change nothing here.
        boolean completed = user.getQuestCompletionCount(questID) > 0;
        this.questComplete = completed;
        this.sacrificeItem = QuestStats.getSacrificeItem(questID);
        this.sacrificeResource = QuestStats.getSacrificeResource(questID);
        // For example, a quest with a sacrifice resource but no item is still a sacrifice row,
        // with its progress icon taken from the resource.
        boolean sacrifice = this.sacrificeItem != null || this.sacrificeResource != null;
        this.isSacrifice = sacrifice;
        this.check = new Image(skin.getDrawable("base/purchasing/checkmark"));
        this.check.toFront();
        this.check.setVisible(false);
        this.questionMark = new Image(skin.getDrawable("base/items/icon_question_mark"), Scaling.fit);
        this.questionMark.toFront();
        this.questionMark.setVisible(true);
        // The half-transparent question mark marks a locked quest; it is hidden below when the
        // quest is complete or unlocked.
        this.questionMark.getColor().a = 0.5f;
        final Table questionMarkTable = new Table();
        questionMarkTable.add(this.questionMark).size(UIHelper.dp(35.0f));
        // Both branches build the same blue text button labelled by getButtonText; the sacrifice
        // branch also assigns goButton inside getSacrificeButton.
        this.goButton = this.isSacrifice ? this.getSacrificeButton() : Styles.createTextButton(skin, this.getButtonText(), 14, ButtonColor.BLUE);
        this.checkBox = new Image(skin.getDrawable("common/common/check_box_legendary"));
        this.checkboxStack = new Stack();
        this.checkTab = new Table();
        final Table table = new Table();
        this.checkTab.add(this.checkBox).size(UIHelper.dp(45.0f));
        this.checkboxStack.add(this.checkTab);
        this.checkboxStack.add(questionMarkTable);
        // Negative side padding lets the 48dp check mark spill past the 45dp box it is layered
        // over.
        table.add(this.check).size(UIHelper.dp(48.0f)).padRight(UIHelper.dp(-4.0f)).padLeft(UIHelper.dp(-4.0f));
        this.checkboxStack.add(table);
        // Completed quests show only the check mark; the button column is hidden from the start.
        if (this.questComplete) {
            this.check.setVisible(true);
            this.buttonTable.setVisible(false);
            this.questionMark.setVisible(false);
        }
        if (QuestHelper.isUnlocked(questID, user)) {
            this.questionMark.setVisible(false);
        }
        this.title = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 18, "white", 8);
        this.info = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
        // Locked, uncompleted quests draw info in white instead of soft orange; its alpha is
        // lowered to 0.6 further down.
        if (!QuestHelper.isUnlocked(questID, user) && !this.questComplete) {
            this.info.setColor(Style.color.white());
        }
        this.title.setText(QuestStats.getTitle(questID));
        this.info.setText(QuestStats.getDescription(questID, user));
        new Table().setFillParent(true);
        if (this.goButton != null) {
            // Visibility and colour are decided separately: a visible button may still be drawn
            // grey by isButtonDisabled, yet its click handler still runs and reports why nothing
            // can happen.
            this.goButton.setVisible(this.shouldShowButton());
            this.updateButtonColor(this.goButton, this.isButtonDisabled(), ButtonColor.BLUE);
        }
        // Checks run in a fixed order and the first match wins: a multi-day quest that cannot be
        // done today, a moon quest with no progress due today, starting an unstarted non-sacrifice
        // quest, completing a ready quest, sending a sacrifice, the two moon actions, and
        // otherwise navigating to the quest's in-progress URL.
        this.goButton.addListener(new ButtonClickListener(){

            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                int id = LegendaryQuestRow.this.questID;
                LegendaryQuestType legendaryQuestType = QuestStats.getLegendaryQuestType(id);
                if (LegendaryQuestHelper.isMultiDay(legendaryQuestType) && !QuestStats.canDoToday(user, id)) {
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.QUEST_CANT_BE_COMPLETED_TODAY);
                    return;
                }
                if (!QuestHelper.requiresProgressToday(id, user)) {
                    if (legendaryQuestType == LegendaryQuestType.FULL_MOON) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.LEGENDARY_FULL_MOON_NOTIF);
                        return;
                    }
                    if (legendaryQuestType == LegendaryQuestType.QUARTER_MOON) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.LEGENDARY_QUARTER_MOON_NOTIF);
                        return;
                    }
                }
                // Starting shows the started label at once and refreshes the row without waiting
                // for a result from the action.
                if (!LegendaryQuestRow.this.isSacrifice && !QuestHelper.isStarted(id, user)) {
                    ClientActionHelper.startQuest(id);
                    LegendaryQuestRow.this.dontUseStartedLabel.setVisible(true);
                    LegendaryQuestRow.this.updateUI(false);
                    return;
                }
                if (QuestHelper.isReadyToComplete(id, user)) {
                    ClientActionHelper.completeQuest(id);
                    LegendaryQuestRow.this.updateUI(false);
                    return;
                }
                if (LegendaryQuestRow.this.isSacrifice) {
                    // This check also covers sacrifice quests that are not multi-day, which the
                    // first check let through.
                    if (!QuestStats.canDoToday(user, id)) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.QUEST_CANT_BE_COMPLETED_TODAY);
                        return;
                    }
                    // The amount sent comes from getSacrificeAmount, clamped to what the user owns
                    // and what the quest still needs; the row refreshes only when the action
                    // reports success.
                    ClientActionHelper.legendarySacrifice(LegendaryQuestRow.this.questID, LegendaryQuestRow.this.getSacrificeAmount(), new ActionListener(){

                        @Override
                        public void onResult(boolean success, Object result) {
                            if (success) {
                                LegendaryQuestRow.this.updateUI(false);
                            }
                        }
                    });
                    return;
                }
                if (legendaryQuestType == LegendaryQuestType.FULL_MOON) {
                    ClientActionHelper.fullMoonGo();
                    return;
                }
                if (legendaryQuestType == LegendaryQuestType.QUARTER_MOON) {
                    ClientActionHelper.quarterMoonGo();
                    return;
                }
                // Reached for started quests of other types that are not ready to complete; the
                // destination comes from the quest table.
                UINavHelper.navigateTo(QuestStats.getInProgressButtonActionUrl(LegendaryQuestRow.this.questID), "legendary quest");
            }

        });
        // Counts down to getNextDailyResetTime and starts hidden; the type branches below decide
        // whether a countdown is shown.
        this.resetDayCountdown = Styles.createCountdownLabel(this.getNextDailyResetTime(user), Style.Fonts.Swanse_Shadow, 14, "green");
        this.resetDayCountdown.setPlaces(3);
        this.resetDayCountdown.setVisible(false);
        this.progressTable = new Table();
        new Image();
        if (this.sacrificeItem != null) {
            // Stone items show the hero shard icon rather than the item's own icon.
            if (ItemStats.getCategory(this.sacrificeItem) == ItemCategory.STONE) {
                Image shardIcon = new Image(skin.getDrawable("common/common/icon_hero_shard"));
                // Negative right padding of a quarter of the icon's width pulls the bar under the
                // icon's edge.
                this.progressTable.add(shardIcon).size(UIHelper.dp(22.0f)).padRight(-shardIcon.getWidth() / 4.0f);
            } else {
                ItemIcon itemIcon = new ItemIcon(skin, this.sacrificeItem);
                itemIcon.setType(this.sacrificeItem);
                this.progressTable.add(itemIcon).size(UIHelper.dp(30.0f)).padRight(-itemIcon.getWidth() / 4.0f);
            }
        } else if (this.sacrificeResource != null) {
            Image resourceIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(this.sacrificeResource)), Scaling.fit);
            // Resource icons use a fixed -6.25dp overlap, a quarter of their 25dp size.
            this.progressTable.add(resourceIcon).size(UIHelper.dp(25.0f)).padRight(UIHelper.dp(-6.25f));
        }
        this.bar = new UniversalProgressBar(skin, "orange");
        this.bar.setPercent(QuestHelper.getProgress(questID, user));
        this.progressStack.add(this.bar);
        this.progressLabel = Styles.createLabel(QuestHelper.getProgressString(questID, user), Style.Fonts.Swanse_Shadow, 12, "white");
        this.progressStack.add(new Container(this.progressLabel).center());
        Cell progressCell = this.progressTable.add(this.progressStack);
        // Bar width shrinks to leave room for the icon and plus button: 125dp with an item, 135dp
        // with a resource, 150dp with neither.
        float progressSize = this.sacrificeItem != null ? UIHelper.dp(125.0f) : (this.sacrificeResource != null ? UIHelper.dp(135.0f) : UIHelper.dp(150.0f));
        progressCell.width(progressSize);
        // Only item sacrifices get a plus button; it opens the how-to-get window and refreshes the
        // row when that window is hidden, so owned amounts pick up anything gained there.
        if (this.isSacrifice && this.sacrificeItem != null) {
            Button plusButton = new RPGButton(skin.getDrawable("common/common/icon_green_plus"));
            plusButton.addListener(new ChangeListener(){

                @Override
                public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                    BaseModalWindow.HideListener hideListener = new BaseModalWindow.HideListener(){

                        @Override
                        public void hidden() {
                            LegendaryQuestRow.this.updateUI(false);
                        }
                    };
                    UINavHelper.showHowToGetWindow(LegendaryQuestRow.this.sacrificeItem, hideListener);
                }

            });
            this.progressTable.add(plusButton).size(UIHelper.dp(32.0f));
        }
        this.progressStack.toBack();
        LegendaryQuestType legendaryQuestType = QuestStats.getLegendaryQuestType(questID);
        // Adds the skip button and its amount label first, so a visible go button ends up on a
        // later row of buttonTable.
        this.createQuestSkip(user);
        // The go button is placed only if shouldShowButton allowed it at this point in
        // construction.
        if (this.goButton.isVisible()) {
            this.buttonTable.row();
            this.buttonTable.add(this.goButton).padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(22.0f)).padBottom(UIHelper.dp(5.0f));
        }
        // One branch of this chain picks the extra label under the buttons: owned amount and reset
        // countdown for sacrifices, the started label for hero abstinence, a day count for moon
        // quests, or the reset countdown for daily-progress quests.
        if (this.isSacrifice) {
            if (this.sacrificeItem != null) {
                this.youHaveAmount.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getItemAmount(this.sacrificeItem))));
            } else {
                this.youHaveAmount.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getResource(this.sacrificeResource))));
            }
            this.buttonTable.row();
            this.buttonTable.add(this.youHaveAmount).padTop(UIHelper.dp(-8.0f)).padBottom(UIHelper.dp(2.0f)).padRight(UIHelper.dp(10.0f));
            this.resetDayCountdown = Styles.createCountdownLabel(this.getNextDailyResetTime(user), Style.Fonts.Swanse_Shadow, 14, "green");
            this.resetDayCountdown.setPlaces(3);
            this.resetDayCountdown.setVisible(false);
            if (LegendaryQuestHelper.isMultiDay(legendaryQuestType)) {
                this.buttonTable.row();
                this.buttonTable.add(this.resetDayCountdown).padRight(UIHelper.dp(10.0f));
            }
            // For a multi-day sacrifice with nothing due today, the countdown shows only once the
            // quest is started and its progress numerator is above zero.
            if (LegendaryQuestHelper.isMultiDay(legendaryQuestType) && !QuestHelper.requiresProgressToday(this.questID, user)) {
                if (QuestHelper.isStarted(this.questID, user) && QuestHelper.getProgressNumerator(this.questID, user) > 0) {
                    this.resetDayCountdown.setVisible(true);
                } else {
                    this.resetDayCountdown.setVisible(false);
                }
            }
        } else if (legendaryQuestType == LegendaryQuestType.HERO_ABSTINENCE) {
            this.buttonTable.row();
            Cell labelCell = this.buttonTable.add(this.dontUseStartedLabel).padRight(UIHelper.dp(15.0f)).padTop(-this.dontUseStartedLabel.getHeight());
            // With a visible go button the label sits right under it; without one it gets 20dp top
            // padding. This padTop replaces the negative value set a line earlier.
            float labelOffset = this.goButton.isVisible() ? 0.0f : UIHelper.dp(20.0f);
            labelCell.padTop(labelOffset);
            this.dontUseStartedLabel.setVisible(QuestHelper.isStarted(this.questID, user));
        } else if (legendaryQuestType == LegendaryQuestType.FULL_MOON || legendaryQuestType == LegendaryQuestType.QUARTER_MOON) {
            boolean quarterMoon = legendaryQuestType == LegendaryQuestType.QUARTER_MOON;
            // Days until the next matching phase; 0 means today matches, or that no match was
            // found within 30 days, and hides the label.
            int dayOfMoon = this.getDayOfMoon(quarterMoon);
            this.moonCountdown = Styles.createLabel(Strings.NUM_DAYS.format(dayOfMoon), Style.Fonts.Klepto_Shadow, 14, "green");
            // Singular text for exactly one day; any other positive count uses the NUM_DAYS
            // format, for example 3 days.
            if (dayOfMoon == 1) {
                this.moonCountdown.setText(Strings.ONE_DAY);
            }
            this.buttonTable.row();
            this.buttonTable.add(this.moonCountdown).padRight(UIHelper.dp(10.0f)).padTop(-this.moonCountdown.getHeight() / 2.0f);
            Label moonCountdown = this.moonCountdown;
            boolean moonVisible = dayOfMoon > 0 && showMoonCountdown;
            moonCountdown.setVisible(moonVisible);
        } else if (LegendaryQuestHelper.requiresConsecutiveDailyProgress(legendaryQuestType)) {
            this.resetDayCountdown = Styles.createCountdownLabel(this.getNextDailyResetTime(user), Style.Fonts.Swanse_Shadow, 14, "green");
            this.resetDayCountdown.setPlaces(3);
            CountdownLabel resetDayCountdown = this.resetDayCountdown;
            // Shown only when no progress is required today; showCountdown is always true here, so
            // the label follows requiresProgressToday alone.
            boolean countdownVisible = !QuestHelper.requiresProgressToday(this.questID, user) ? showCountdown : false;
            resetDayCountdown.setVisible(countdownVisible);
            this.buttonTable.row();
            this.buttonTable.add(this.resetDayCountdown).padRight(UIHelper.dp(10.0f));
        } else if (QuestHelper.requiresProgressToday(this.questID, user)) {
            this.resetDayCountdown = Styles.createCountdownLabel(this.getNextDailyResetTime(user), Style.Fonts.Swanse_Shadow, 14, "green");
            this.resetDayCountdown.setPlaces(3);
            this.resetDayCountdown.setVisible(true);
            this.buttonTable.row();
            this.buttonTable.add(this.resetDayCountdown).padRight(UIHelper.dp(10.0f));
        }
        // Locked rows keep their title but replace the description with a not-reached notice, dim
        // text and background to 0.6 alpha and the box to 0.4, and hide progress and buttons;
        // updateUI restores these once the previous quest is complete.
        if (!(QuestHelper.isUnlocked(this.questID, user) || this.questComplete)) {
            this.info.setText(Strings.QUEST_NOT_REACHED_YET);
            this.info.setColor(this.info.getColor().r, this.info.getColor().g, this.info.getColor().b, 0.6f);
            // The title takes info's colour channels, so a locked title is drawn white at 0.6
            // alpha.
            this.title.setColor(this.info.getColor().r, this.info.getColor().g, this.info.getColor().b, 0.6f);
            this.stackBG.getColor().a = 0.6f;
            this.checkBox.getColor().a = 0.4f;
            this.progressTable.setVisible(false);
            this.buttonTable.setVisible(false);
        } else if (this.questComplete) {
            this.progressTable.setVisible(false);
            this.buttonTable.setVisible(false);
        }
        this.descriptTable.add(this.title).left().width(UIHelper.dp(160.0f));
        this.descriptTable.row();
        this.descriptTable.add(this.info).left().width(UIHelper.dp(160.0f)).padBottom(UIHelper.dp(8.0f));
        // The progress row is added only for quests with progress that are not complete; item
        // sacrifices use a narrower 140dp cell to leave space for the plus button.
        if (QuestHelper.hasProgress(this.questID, user) && !this.questComplete) {
            this.descriptTable.row();
            if (this.sacrificeItem != null) {
                this.descriptTable.add(this.progressTable).left().width(UIHelper.dp(140.0f)).spaceRight(UIHelper.dp(10.0f));
            } else {
                this.descriptTable.add(this.progressTable).width(UIHelper.dp(160.0f)).spaceRight(UIHelper.dp(10.0f));
            }
        }
        // Columns left to right: checkbox stack (45dp high), description (200dp) and buttons
        // (50dp); the background image sits behind them in rootStack.
        Table rowTable = new Table();
        rowTable.padTop(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(5.0f)).padRight(UIHelper.dp(10.0f)).padLeft(UIHelper.dp(10.0f));
        rowTable.add(this.checkboxStack).height(UIHelper.dp(45.0f)).left().padLeft(UIHelper.dp(4.0f));
        rowTable.add(this.descriptTable).width(UIHelper.dp(200.0f)).left().padLeft(UIHelper.dp(-5.0f));
        rowTable.add(this.buttonTable).width(UIHelper.dp(50.0f)).padRight(UIHelper.dp(5.0f));
        this.checkboxStack.toFront();
        this.descriptTable.toBack();
        rowTable.toFront();
        rootStack.add(this.stackBG);
        rootStack.add(rowTable);
        this.add(rootStack);
    }

    /**
     * Builds the orange skip button and its owned-count label for uncompleted quests and adds them
     * as the first two rows of buttonTable. The null check reuses an existing button, but each
     * call still adds another listener and more cells; the constructor calls it once.
     */
    private void createQuestSkip(final User user) {
        if (this.questComplete) {
            return;
        }
        if (this.questSkipButton == null) {
            this.questSkipButton = Styles.createTextButton(this.skin, Strings.SKIP_LEGENDARY_QUEST_BUTTON, 14, ButtonColor.ORANGE);
        }
        // Passing true bypasses the start and quarter-moon rules, so the skip button shows for any
        // uncompleted quest that still needs action.
        this.questSkipButton.setVisible(this.shouldShowButton(true));
        this.youHaveAmountQuestSkip.setVisible(this.shouldShowButton(true));
        // Grey when the user owns no skip items; clicking still opens createSkipWindow, which
        // reports the shortage.
        this.updateButtonColor(this.questSkipButton, this.isNoneSkipItem(user), ButtonColor.ORANGE);
        this.questSkipButton.addListener(new ButtonClickListener(){

            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                LegendaryQuestRow.this.createSkipWindow(user);
            }

        });
        this.youHaveAmountQuestSkip.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getItemAmount(ItemType.LEGENDARY_QUEST_SKIP))));
        this.buttonTable.add(this.questSkipButton).padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(22.0f)).padBottom(UIHelper.dp(5.0f));
        this.buttonTable.row();
        this.buttonTable.add(this.youHaveAmountQuestSkip).padTop(UIHelper.dp(-8.0f)).padBottom(UIHelper.dp(2.0f)).padRight(UIHelper.dp(10.0f));
    }

    /**
     * Shows an error when the user owns no skip items. Otherwise it asks for confirmation with
     * Cancel as button 1 and Yes as button 2. Only Yes sends a skip with amount 1, and the row
     * refreshes when that succeeds.
     */
    private void createSkipWindow(final User user) {
        if (this.isNoneSkipItem(user)) {
            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.SKIP_LEGENDARY_QUEST_NO_ITEM);
            return;
        }
        DecisionPrompt decisionPrompt = new DecisionPrompt(Strings.SKIP_LEGENDARY_QUEST_POP_UP_TITLE.toString(), true);
        decisionPrompt.setButton1Text(Strings.CANCEL);
        decisionPrompt.setButton2Text(Strings.YES);
        decisionPrompt.setInfo(Strings.SKIP_LEGENDARY_QUEST_POP_UP_INFO.format(DisplayStringUtil.getItemString(ItemType.LEGENDARY_QUEST_SKIP), UIHelper.formatNumber(user.getItemAmount(ItemType.LEGENDARY_QUEST_SKIP))));
        decisionPrompt.setAnimateWhenClosing(false);
        decisionPrompt.setListener(new DecisionListener(){

            @Override
            public void onDecision(DecisionResult decisionResult) {
                if (decisionResult == DecisionResult.BUTTON_2) {
                    ClientActionHelper.legendaryQuestSkip(LegendaryQuestRow.this.questID, 1L, new ActionListener(){

                        @Override
                        public void onResult(boolean success, Object result) {
                            if (success) {
                                LegendaryQuestRow.this.updateUI(false);
                            }
                        }
                    });
                }
            }

        });
        decisionPrompt.show();
    }

    /**
     * Label precedence: Start for a quest that neither auto-starts nor is started, then Sacrifice,
     * then Complete for a ready quest that does not auto-complete, else the quest table's
     * in-progress text. For example, an unstarted sacrifice quest without auto-start reads Start,
     * not Sacrifice.
     */
    private String getButtonText() {
        User user = RPG.app.getYourUser();
        if (!QuestHelper.isAutoStart(this.questID, user) && !QuestHelper.isStarted(this.questID, user)) {
            return Strings.START.toString();
        }
        if (this.isSacrifice) {
            return Strings.SACRIFICE.toString();
        }
        if (QuestHelper.isReadyToComplete(this.questID, user) && !QuestHelper.isAutoComplete(this.questID, user)) {
            return Strings.COMPLETE.toString();
        }
        return QuestStats.getInProgressButtonText(this.questID);
    }

    // Number of days from today until the next matching moon phase, looking up to 30 days ahead.
    private int getDayOfMoon(boolean quarterMoon) {
        // Works on a calendar for the user's day and advances it one day per step (field 5 is
        // Calendar.DATE).
        Calendar calendar = TimeUtil.getUserDayCalendar(RPG.app.getYourUser());
        int day = 0;
        while (day < 30) {
            int phase = MoonPhaseUtil.getMoonPhase(calendar);
            if (quarterMoon) {
                // Quarter-moon quests match phase values 2 and 6, and full-moon quests match 0 and
                // 4, as returned by MoonPhaseUtil.
                if (phase == 2 || phase == 6) {
                    return day;
                }
            } else if (phase == 0 || phase == 4) {
                return day;
            }
            calendar.add(5, 1);
            ++day;
        }
        // Also 0 when no match appears within the 30 days checked.
        return 0;
    }

    // Next daily reset at 5:00 of the user's day, moved to the following day once it has passed.
    private long getNextDailyResetTime(User user) {
        // Five hours is 18,000,000 ms after the start of the user's day, expressed in server time.
        long resetTime = TimeUtil.computeUserServerTimeForDay(user, TimeUnit.MILLISECONDS.convert(5L, TimeUnit.HOURS));
        long resetTime2 = resetTime;
        // Example: at 07:00 user time the 05:00 reset has passed, so 86,400,000 ms is added and
        // the countdown targets 05:00 tomorrow.
        if (TimeUtil.serverTimeNow() > resetTime) {
            resetTime2 = resetTime + TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS);
        }
        return resetTime2;
    }

    /**
     * Sends everything the user holds, capped at the remaining requirement, with a floor of 1.
     * With 12 owned and 5 remaining it returns 5; with 0 owned it still returns 1. A resource
     * takes precedence over an item, and with neither it returns 0.
     */
    private int getSacrificeAmount() {
        User user = RPG.app.getYourUser();
        int amount;
        if (this.sacrificeResource != null) {
            amount = user.getResource(this.sacrificeResource);
        } else {
            if (this.sacrificeItem == null) {
                return 0;
            }
            amount = user.getItemAmount(this.sacrificeItem);
        }
        return Math.max(1, Math.min(amount, QuestStats.getSacrificeAmountRemaining(user, this.questID)));
    }

    /**
     * Sets goButton as a side effect and returns the same instance, which the constructor then
     * assigns again.
     */
    private DFTextButton getSacrificeButton() {
        this.goButton = Styles.createTextButton(this.skin, this.getButtonText(), 14, ButtonColor.BLUE);
        return this.goButton;
    }

    /**
     * Returns true when the go button should be drawn grey. Sacrifices are grey when canDoToday
     * fails or the user holds none. A quest that neither auto-starts nor is started is never grey,
     * so Start stays blue.
     */
    private boolean isButtonDisabled() {
        if (this.isSacrifice) {
            User user = RPG.app.getYourUser();
            if (!QuestStats.canDoToday(user, this.questID)) {
                return true;
            }
            int amount = this.sacrificeResource != null ? user.getResource(this.sacrificeResource) : user.getItemAmount(this.sacrificeItem);
            if (amount == 0) {
                return true;
            }
        }
        if (!QuestHelper.isAutoStart(this.questID, RPG.app.getYourUser()) && !QuestHelper.isStarted(this.questID, RPG.app.getYourUser())) {
            return false;
        }
        LegendaryQuestType legendaryQuestType = QuestStats.getLegendaryQuestType(this.questID);
        // Grey when a full- or quarter-moon quest needs no progress today, or when a multi-day
        // quest needs no progress today and does not auto-start; any other state keeps its colour.
        return !(QuestHelper.requiresProgressToday(this.questID, RPG.app.getYourUser()) || legendaryQuestType != LegendaryQuestType.FULL_MOON && legendaryQuestType != LegendaryQuestType.QUARTER_MOON) || (LegendaryQuestHelper.isMultiDay(legendaryQuestType) && !QuestHelper.requiresProgressToday(this.questID, RPG.app.getYourUser()) && !QuestHelper.isAutoStart(this.questID, RPG.app.getYourUser()));
    }

    /**
     * True when the user holds no skip items; this drives both the grey skip button and the error
     * notice in createSkipWindow.
     */
    private boolean isNoneSkipItem(User user) {
        if (user.getItemAmount(ItemType.LEGENDARY_QUEST_SKIP) <= 0) {
            return true;
        }
        return false;
    }

    private boolean shouldShowButton() {
        return this.shouldShowButton(false);
    }

    /**
     * With skip false, a quest that neither auto-starts nor is started always shows Start, and a
     * started quarter-moon quest always shows its button. With skip true those two rules are
     * skipped.
     */
    private boolean shouldShowButton(boolean skip) {
        User user = RPG.app.getYourUser();
        if (!skip) {
            if (!QuestHelper.isAutoStart(this.questID, user) && !QuestHelper.isStarted(this.questID, user)) {
                return true;
            }
            if (QuestStats.getLegendaryQuestType(this.questID).equals(LegendaryQuestType.QUARTER_MOON) && QuestHelper.isStarted(this.questID, user)) {
                return true;
            }
        }
        // An uncompleted quest shows the button only if it still needs action (not ready, or
        // not auto-complete); the skip button then always shows, the go button only when there
        // is something to do: a sacrifice, a navigation URL, or a full-moon action.
        if (user.getQuestCompletionCount(this.questID) <= 0 && (!QuestHelper.isReadyToComplete(this.questID, user) || !QuestHelper.isAutoComplete(this.questID, user))) {
            if (skip) {
                return true;
            }
            if (this.isSacrifice) {
                return true;
            }
            if (!QuestStats.getInProgressButtonActionUrl(this.questID).isEmpty()) {
                return true;
            }
            if (QuestStats.getLegendaryQuestType(this.questID).equals(LegendaryQuestType.FULL_MOON)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the up and down drawables on the button's style for the grey pair when disabled, else
     * for the given colour; a null button is ignored. Only the look changes, so listeners still
     * fire.
     */
    private void updateButtonColor(DFTextButton button, boolean disabled, ButtonColor buttonColor) {
        if (button == null) {
            return;
        }
        if (disabled) {
            button.getStyle().up = this.skin.getDrawable(ButtonColor.GRAY.up);
            button.getStyle().down = this.skin.getDrawable(ButtonColor.GRAY.down);
            return;
        }
        button.getStyle().up = this.skin.getDrawable(buttonColor.up);
        button.getStyle().down = this.skin.getDrawable(buttonColor.down);
    }

    /**
     * Pops the image in several steps. Its scale is set to 0, then a zero-delay callback jumps it
     * to scale 3 about a fixed origin. Two 0.15s tweens of type 2 on the shared tween manager then
     * move it toward 1.0, the second starting after 0.15s.
     */
    public void animateIn(float f, final Image image) {
        image.setOrigin(UIHelper.pw(3.0f), UIHelper.pw(5.0f));
        image.setScale(0.0f);
        Tween tween = Tween.call(new TweenCallback(){

            public void onEvent(int type, BaseTween<?> source) {
                image.setOrigin(UIHelper.pw(3.0f), UIHelper.pw(5.0f));
                image.setScale(3.0f);
            }
        }).delay(0.0f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(image, 2, 0.15f).target(1.0f).delay(0.0f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(image, 2, 0.15f).target(1.0f).delay(0.15f);
        RPG.app.getTweenManager().add(tween);
    }

    /**
     * Rereads the user and refreshes the row after any action or hidden window. The type branch
     * mirrors the constructor's label chain. With justCompleted, the check mark is shown and
     * animated and the method returns; a completed quest hides all controls and returns. Otherwise
     * the row is unlocked if the previous quest is complete, and progress, text and both buttons
     * are refreshed.
     */
    public void updateUI(boolean justCompleted) {
        User user = RPG.app.getYourUser();
        if (this.questID == -1) {
            return;
        }
        LegendaryQuestType legendaryQuestType = QuestStats.getLegendaryQuestType(this.questID);
        if (this.isSacrifice) {
            // A started multi-day sacrifice that cannot be done today shows the reset countdown,
            // unless the go button is flagged disabled.
            if (LegendaryQuestHelper.isMultiDay(legendaryQuestType) && QuestHelper.isStarted(this.questID, user) && !QuestStats.canDoToday(user, this.questID) && !this.goButton.isDisabled()) {
                this.resetDayCountdown.setVisible(true);
            }
            if (this.sacrificeItem != null) {
                this.youHaveAmount.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getItemAmount(this.sacrificeItem))));
            } else {
                this.youHaveAmount.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getResource(this.sacrificeResource))));
            }
        } else if (legendaryQuestType == LegendaryQuestType.FULL_MOON && this.getDayOfMoon(false) == 0) {
            this.moonCountdown.setVisible(false);
        } else if (legendaryQuestType == LegendaryQuestType.QUARTER_MOON && this.getDayOfMoon(true) == 0) {
            this.moonCountdown.setVisible(false);
        } else if (LegendaryQuestHelper.requiresConsecutiveDailyProgress(legendaryQuestType)) {
            CountdownLabel countdown = this.resetDayCountdown;
            boolean countdownVisible = !QuestHelper.requiresProgressToday(this.questID, user);
            countdown.setVisible(countdownVisible);
        } else if (QuestHelper.requiresProgressToday(this.questID, user)) {
            this.resetDayCountdown.setVisible(true);
        }
        // This case returns before the completion-count block, so the buttons are left as they
        // were, while progress and countdowns are cleared or hidden.
        if (justCompleted) {
            if (this.check != null) {
                this.check.setVisible(true);
                this.animateIn(1.0f, this.check);
            }
            if (this.bar != null) {
                this.progressTable.clear();
                this.youHaveAmount.setVisible(false);
                if (this.resetDayCountdown != null) {
                    this.resetDayCountdown.setVisible(false);
                }
            }
            if (this.dontUseStartedLabel != null) {
                this.dontUseStartedLabel.setVisible(false);
            }
            this.questionMark.setVisible(false);
            if (this.moonCountdown != null) {
                this.moonCountdown.setVisible(false);
            }
            return;
        }
        // Completed quests hide the question mark, progress, buttons and every countdown; the null
        // checks cover widgets created only for some quest types.
        if (user.getQuestCompletionCount(this.questID) > 0) {
            this.progressTable.clear();
            this.goButton.setVisible(false);
            this.youHaveAmount.setVisible(false);
            this.questionMark.setVisible(false);
            if (this.moonCountdown != null) {
                this.moonCountdown.setVisible(false);
            }
            if (this.questSkipButton != null) {
                this.questSkipButton.setVisible(false);
                this.youHaveAmountQuestSkip.setVisible(false);
            }
            if (this.resetDayCountdown != null) {
                this.resetDayCountdown.setVisible(false);
            }
            return;
        }
        // justCompleted is already false here, so this unlocks the row whenever the previous quest
        // has at least one completion, undoing the dimming set in the constructor.
        if (!(justCompleted || user.getQuestCompletionCount(QuestStats.getPreviousQuestID(this.questID)) <= 0)) {
            this.stackBG.getColor().a = 1.0f;
            this.checkBox.getColor().a = 1.0f;
            this.info.setText(QuestStats.getDescription(this.questID, user));
            this.info.setColor(this.info.getColor().r, this.info.getColor().g, this.info.getColor().b, 1.0f);
            this.title.setColor(this.info.getColor().r, this.info.getColor().g, this.info.getColor().b, 1.0f);
            this.buttonTable.setVisible(true);
            this.progressTable.setVisible(true);
            this.questionMark.setVisible(false);
        }
        if (this.bar != null) {
            this.bar.setPercent(QuestHelper.getProgress(this.questID, user));
        }
        if (this.progressLabel != null) {
            this.progressLabel.setText(QuestHelper.getProgressString(this.questID, user));
        }
        // Button visibility and colour are recomputed from the fresh user state, the same way as
        // in the constructor.
        if (this.goButton != null) {
            this.goButton.setVisible(this.shouldShowButton());
            this.updateButtonColor(this.goButton, this.isButtonDisabled(), ButtonColor.BLUE);
        }
        if (this.questSkipButton != null) {
            this.questSkipButton.setVisible(this.shouldShowButton(true));
            this.youHaveAmountQuestSkip.setVisible(this.shouldShowButton(true));
            this.updateButtonColor(this.questSkipButton, this.isNoneSkipItem(user), ButtonColor.ORANGE);
            this.youHaveAmountQuestSkip.setText(Strings.YOU_HAVE.format(UIHelper.formatNumber(user.getItemAmount(ItemType.LEGENDARY_QUEST_SKIP))));
        }
    }

}
