/*
 * Builds a two-pane screen of guild war logs: a left column of log-type buttons and a right
 * scrolling list whose rows are rebuilt for whichever type is chosen. createUI lays out both panes
 * with the buttons dull and untouchable and fills the right side with grey loading rows, then asks
 * the server for the war logs and the war info. When updateFromNetwork receives the logs it stores
 * them, clears waitingForLogs, rebuilds the buttons as active and shows the attack list. Each
 * button click calls layoutBattleLog, which clears the right pane and adds one FightRow,
 * BattleRow, WeeklyWarRow or AllTimeWarRow per entry, or a single notice when the list is empty.
 * FightRow and BattleRow each open a LineupInfoWidget that compares the two fighters' teams.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.WarBattle;
import com.prirevik.rpg.network.messages.WarFight;
import com.prirevik.rpg.network.messages.WarFightLog;
import com.prirevik.rpg.network.messages.WarFightUserInfo;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarLogs;
import com.prirevik.rpg.network.messages.WarSummary;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.ui.widgets.guilds.SmallGuildEmblem;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import com.prirevik.grunt.translate.NetworkMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * View which shows all of a player's guild wars and fights for current and past wars
 */
public class WarBattleLogScreen extends BaseTitleScreen {

    /**
     * Each constant is one entry in the left-hand button column and carries that button's label.
     * The order of the constants does not set the button order, because layoutLeftTable adds the
     * buttons one by one.
     */
    enum BattleLogType {
        FIGHTS_ATTACK(Strings.WAR_BATTLE_LOG_MY_ATTACKS),
        FIGHTS_DEFENSE(Strings.WAR_BATTLE_LOG_MY_DEFENSES),
        BATTLES_ATTACK(Strings.WAR_BATTLE_LOG_THIS_BATTLE),
        WARS_THIS_WEEK(Strings.WAR_BATTLE_LOG_THIS_WAR),
        WARS_ALL_TIME(Strings.WAR_BATTLE_LOG_ALL_TIME);

        /**
         * Label text for this type's button. It is set once by the constructor and read through
         * getButtonText.
         */
        private CharSequence buttonText;

        private BattleLogType(CharSequence buttonText) {
            this.buttonText = buttonText;
        }

        public final CharSequence getButtonText() {
            return this.buttonText;
        }

    }

    /**
     * Stays true from construction until the first WarLogs message arrives. While it is true,
     * layoutBattleLog only shows the grey loading rows and ignores every other log type, because
     * warLogs is still null.
     */
    private boolean waitingForLogs = true;
    /**
     * The latest log set from the server. It is read only after waitingForLogs has turned false.
     */
    private WarLogs warLogs;
    private WarInfo warInfo = null;

    private Table leftTable;
    private Table rightContent;
    /**
     * Maps each log type to its current button so layoutBattleLog can mark the matching button as
     * checked. Each call to layoutLeftTable overwrites every entry with a newly built button.
     */
    private Map<BattleLogType, DFTextButton> leftButtons = new HashMap<>();

    /**
     * Kept as a field so updateFromNetwork can turn touch back on once real rows replace the
     * loading rows.
     */
    private ScrollPane rightScroll;

    public WarBattleLogScreen() {
        super("WarBattleLogScreen", Strings.WAR_BATTLE_LOG);
    }

    /**
     * Builds the whole screen before any data exists. The left column is built disabled and the
     * right side gets loading rows, and the two network requests are sent only after both panes
     * exist, so a reply always finds rightScroll and leftTable ready.
     */
    @Override
    public void createUI() {
        super.createUI();

        // Create left hand table
        leftTable = new Table();
        // Passing true makes the buttons gray and the column untouchable until the logs arrive.
        layoutLeftTable(true);

        ScrollPane leftScroll = new ScrollPane(leftTable);
        // Scrolling is turned off horizontally and left on vertically, so the button column only
        // scrolls up and down.
        leftScroll.setScrollingDisabled(true, false);

        Stack leftTableStack = new Stack();
        // Stack draws its children in the order they are added. This 30% black panel therefore
        // sits behind the scroll pane as the column's backdrop.
        leftTableStack.add(Styles.colorImage(skin, 0, 0, 0, 0.3f, false));
        leftTableStack.add(leftScroll);

        // Create border
        final float BORDER_TOP_PADDING = UIHelper.dp(4.0f);
        // Draws a vertical divider and a soft shadow along the left edge of the right pane. It is
        // stacked over the list instead of placed in its own column.
        Table borderTable = new Table();

        Image divider = new Image(skin.getDrawable("base/textures/divider"));
        // Each strip is BORDER_TOP_PADDING wide (4 dp) and stretches to the full height.
        borderTable.add(divider).expandY().fillY().width(BORDER_TOP_PADDING);

        Image shadow = new Image(skin.getDrawable("common/common/black_border_left"));
        shadow.getColor().a = 0.7f;
        borderTable.add(shadow).expandY().fillY().width(BORDER_TOP_PADDING);
        // The empty cell takes all the remaining space, which pins the divider and shadow to the
        // left edge of the stack.
        borderTable.add().expand();

        // Create right hand sides
        rightContent = new Table();
        // The 3 dp left pad keeps the row content from starting right under the divider strip.
        rightContent.padLeft(UIHelper.dp(3.0f));
        rightScroll = new ScrollPane(rightContent);
        rightScroll.setScrollingDisabled(true, false);
        // Touch is blocked while the loading rows are shown. updateFromNetwork turns it back on
        // when the logs arrive.
        rightScroll.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        Stack rightTableStack = new Stack();
        rightTableStack.add(rightScroll);
        // Added after the scroll pane, so the border is drawn on top of the rows.
        rightTableStack.add(borderTable);

        // Assemble content
        content.add(leftTableStack).expandY().fillY();
        // The left stack only grows in height and keeps its preferred width, while the right stack
        // takes all the remaining width and height.
        content.add(rightTableStack).expand().fill();

        // waitingForLogs is still true here, so this call draws the 12 grey loading rows.
        layoutBattleLog(BattleLogType.FIGHTS_ATTACK);

        // Fetch the logs and the war info
        ClientActionHelper.requestWarLogs();
        // Both replies are handled asynchronously in updateFromNetwork.
        ClientActionHelper.requestWarInfo();
    }

    /**
     * Returns true only for the two message types this screen uses, and false for anything else.
     */
    @Override
    public boolean updateFromNetwork(NetworkMessage response) {
        if (response instanceof WarLogs) {
            this.warLogs = (WarLogs) response;
            // The flag has to be cleared before the two layout calls below. Otherwise
            // layoutBattleLog would draw the loading rows again, and the other log types would
            // stay blocked.
            this.waitingForLogs = false;

            // Real rows are now shown, so the list can accept scrolling and taps on the lineup
            // buttons.
            rightScroll.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            // Rebuilds every button with its active color and makes the column touchable.
            layoutLeftTable(false);
            // Replaces the loading rows with the user's real attacks and checks that button.
            layoutBattleLog(BattleLogType.FIGHTS_ATTACK);
            return true;
        } else if (response instanceof WarInfo) {
            this.warInfo = (WarInfo) response;
            // Only stored. The reply does not trigger any relayout.
            return true;
        }
        // Any other message is not handled here, and false tells the caller so.
        return false;
    }

    /**
     * Create simple label notification
     * @param text Text to place on the notification
     * @return The table holding the notification and the guild war icon
     */
    private Table createEmptyNotification(CharSequence text) {
        // The icon and the label's minimum width are fractions of the screen width, taken as 20%
        // and 35% through UIHelper.pw. The padding is in dp.
        final float ICON_WIDTH = UIHelper.pw(20.0f);
        final float LABEL_WIDTH = UIHelper.pw(35.0f);
        final float PADDING = UIHelper.dp(10.0f);

        Table container = new Table();
        // Create label
        WrappedLabel label = Styles.createWrappedLabel(text, Style.Fonts.Klepto_Shadow, 18, "white", 1);

        // Create icon
        Image warIcon = new Image(skin.getDrawable("external_war/external_war/about_guild_war"), Scaling.fit);

        // Assemble notification
        Table contentTable = new Table();
        contentTable.add(warIcon).size(ICON_WIDTH);
        // The label is padded 10 dp on every side except the left, which sits right against the
        // icon.
        contentTable.add(label).minWidth(LABEL_WIDTH).expandX().fillX().pad(PADDING).padLeft(0);

        // Add semi-transparent background
        Stack contentStack = new Stack();
        // A 50% black panel behind the icon and text, so the notice stands out from the screen
        // background.
        contentStack.add(Styles.colorImage(skin, 0, 0, 0, 0.5f, true));
        contentStack.add(contentTable);

        container.add(contentStack);
        return container;
    }

    /**
     * Helper to construct left hand side buttons
     * @param buttonGroup Group which the button belongs to
     * @param disabled if true the button will be disabled (dull)
     * @param type Type of log that should be show when button is pressed
     * @return Button object that was created
     */
    private DFTextButton createLeftButton(ButtonGroup<Button> buttonGroup, boolean disabled, final BattleLogType type) {
        // The disabled flag only picks the button color, gray or blue. Whether the button can be
        // clicked depends on the touchable setting that layoutLeftTable puts on leftTable.
        DFTextButton button = Styles.createTextCheckButton(skin, type.getButtonText(), Style.Fonts.Klepto_Shadow, 14, disabled ? ButtonColor.GRAY : ButtonColor.BLUE);
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                layoutBattleLog(type);
            }
        });
        // Putting the button in the group makes checking it uncheck whichever button was checked
        // before.
        buttonGroup.add(button);

        // Overwrites any earlier button stored for this type, so leftButtons always points at the
        // buttons that are currently shown.
        leftButtons.put(type, button);
        return button;
    }

    /**
     * Builds the left hand list of log type buttons
     *
     * @param disabled should the panel be disabled when first created? For use when the screen is waiting for logs before it can render
     */
    private void layoutLeftTable(boolean disabled) {
        // skin may be null before createUI has run, and building buttons then would fail, so the
        // call is skipped.
        if (skin == null) return;

        // Removes the old buttons before new ones are built. Without this, each rebuild would
        // stack a second column under the first.
        leftTable.clearChildren();
        // When disabled, the whole column ignores input, so the gray buttons cannot fire
        // layoutBattleLog while logs are pending.
        leftTable.setTouchable(disabled ? com.badlogic.gdx.scenes.scene2d.Touchable.disabled : com.badlogic.gdx.scenes.scene2d.Touchable.enabled);

        ButtonGroup<Button> buttonGroup = new ButtonGroup<>();
        // A minimum of 0 lets the group start with nothing checked. A maximum of 1 keeps at most
        // one log type highlighted at a time.
        buttonGroup.setMinCheckCount(0);
        buttonGroup.setMaxCheckCount(1);

        // Populate with buttons
        DFTextButton fightAttackButton = createLeftButton(buttonGroup, disabled, BattleLogType.FIGHTS_ATTACK);
        DFTextButton fightDefenseButton = createLeftButton(buttonGroup, disabled, BattleLogType.FIGHTS_DEFENSE);
        DFTextButton battleAttackButton = createLeftButton(buttonGroup, disabled, BattleLogType.BATTLES_ATTACK);
        DFTextButton warThisWeekButton = createLeftButton(buttonGroup, disabled, BattleLogType.WARS_THIS_WEEK);
        DFTextButton warAllTimeButton = createLeftButton(buttonGroup, disabled, BattleLogType.WARS_ALL_TIME);

        // Add to table
        leftTable.defaults().padLeft(UIHelper.dp(4.0f)).padRight(UIHelper.dp(3.0f));
        // uniformX with fillX makes every button as wide as the widest one, so the labels line up
        // in one even column.
        leftTable.add(fightAttackButton).uniformX().fillX();
        leftTable.row();
        leftTable.add(fightDefenseButton).uniformX().fillX();
        leftTable.row();
        leftTable.add(battleAttackButton).uniformX().fillX();
        leftTable.row();
        leftTable.add(warThisWeekButton).uniformX().fillX();
        leftTable.row();
        leftTable.add(warAllTimeButton).uniformX().fillX();
        leftTable.row();
        // This expanding empty cell pushes the buttons to the top of the column.
        leftTable.add().expand();
    }

    /**
     * Shows the log of the given type on the right hand side
     */
    private void layoutBattleLog(BattleLogType type) {
        // Returns early when the skin is not ready yet. While logs are pending it also returns for
        // every type except FIGHTS_ATTACK, which is the only case with a loading layout.
        if (skin == null || (waitingForLogs && type != BattleLogType.FIGHTS_ATTACK)) return;

        // The lookup is null only if layoutLeftTable has not built the buttons yet, for example
        // when the skin was null at that time.
        Button button = leftButtons.get(type);
        if (button != null) {
            // Checking the button also makes the ButtonGroup uncheck the others, so the left
            // column always highlights the list that is showing.
            button.setChecked(true);
        }

        // Every case starts from an empty pane, so rows from the previous type never remain.
        rightContent.clearChildren();
        switch (type) {
            case FIGHTS_ATTACK:
            case FIGHTS_DEFENSE:
                // One flag chooses both which list to read and, inside FightRow, which side of
                // each fight belongs to the user.
                boolean attacks = type == BattleLogType.FIGHTS_ATTACK;

                if (waitingForLogs) {
                    // Show grey boxes as placeholders
                    final int NUM_LOADING_ROWS = 12;
                    // The loading rows pass a null fight, which makes FightRow fill every field
                    // with dashes.
                    for (int i = 0; i < NUM_LOADING_ROWS; i++) {
                        rightContent.add(new FightRow(null, attacks, i)).expandX().fillX();
                        rightContent.row();
                    }
                    break;
                }
                // Load the user's attack and defense logs
                WarFightLog attackLog = this.warLogs.attackLog;
                WarFightLog defenseLog = this.warLogs.defenseLog;

                // attackLog holds the fights where the user attacked and defenseLog the fights
                // where the user defended.
                List<WarFight> warFights = attacks ? attackLog.fights : defenseLog.fights;
                // An empty list shows one centered notice instead of rows. The return skips the
                // trailing spacer that the row path adds.
                if (warFights.isEmpty()) {
                    if (type == BattleLogType.FIGHTS_ATTACK) {
                        rightContent.add(createEmptyNotification(Strings.WAR_ATTACKS_EMPTY)).expand();
                    } else {
                        rightContent.add(createEmptyNotification(Strings.WAR_DEFENSES_EMPTY)).expand();
                    }
                    return;
                }

                // Iterate through all of the fights of war that the player has participated in and make a row for each
                for (int i = 0; i < warFights.size(); i++) {
                    WarFight fight = warFights.get(i);
                    rightContent.add(new FightRow(fight, attacks, i)).expandX().fillX();
                    rightContent.row();                    
                }
                // A spacer that takes the leftover height, so a short list stays at the top of the
                // pane instead of being centered.
                rightContent.add().expand();
                break;
            case BATTLES_ATTACK:
                // battleLog fights are shown with BattleRow, which displays both fighters rather
                // than only the user's side.
                if (warLogs.battleLog.fights.isEmpty()) {
                    rightContent.add(createEmptyNotification(Strings.WAR_THIS_BATTLE_EMPTY)).expand();
                    return;
                }
                
                for (int i = 0; i < warLogs.battleLog.fights.size(); i++) {
                    WarFight fight = warLogs.battleLog.fights.get(i);
                    rightContent.add(new BattleRow(fight, i)).expandX().fillX();
                    rightContent.row();
                }
                rightContent.add().expand();
                break;
            case WARS_THIS_WEEK:
                // warLog holds one WarBattle per guild battle, and each becomes a WeeklyWarRow
                // judged from the user's own guild.
                if (warLogs.warLog.battles.isEmpty()) {
                    rightContent.add(createEmptyNotification(Strings.WAR_THIS_WAR_EMPTY)).expand();
                    return;
                }
                for (int i = 0; i < warLogs.warLog.battles.size(); i++) {
                    WeeklyWarRow row = new WeeklyWarRow(warLogs.warLog.battles.get(i), i);
                    rightContent.add(row).expandX().fillX();
                    rightContent.row();
                }
                rightContent.add().expand();
                break;
            case WARS_ALL_TIME:
                // allTimeLog holds one WarSummary per past war, and each becomes an AllTimeWarRow.
                if (warLogs.allTimeLog.wars.isEmpty()) {
                    rightContent.add(createEmptyNotification(Strings.WAR_ALL_TIME_EMPTY)).expand();
                    return;
                }
                for (WarSummary warSummary : warLogs.allTimeLog.wars) {
                    rightContent.add(new AllTimeWarRow(warSummary)).expandX().fillX();
                    rightContent.row();
                }
                rightContent.add().expand();
                break;
            default:
                break;
        }        
    }

    /**
     * Side panel that shows the attacker's team and the defender's team next to each other, with a
     * "vs" label between them. It is built on demand by the lineup providers of FightRow and
     * BattleRow.
     */
    class LineupInfoWidget extends SideInfoWidget {

        public LineupInfoWidget(RPGSkin skin, String attackingName, WarLineupData attackingLineup, String defendingName, WarLineupData defendingLineup) {
            super(skin, true);

            // The content table is made touchable so a tap anywhere on the panel reaches the
            // listener below.
            this.contentTable.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            this.contentTable.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // A tap on the panel closes it by clearing the info widget of the screen that
                    // is showing at the time.
                    RPG.app.getScreenManager().getScreen().clearInfoWidget();
                }
            });

            Table attacker = createLineupTable(attackingName, attackingLineup, true);
            Label vs = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Fonts.Klepto_Shadow, 18);
            Table defender = createLineupTable(defendingName, defendingLineup, false);

            // Both team tables are top-aligned, so a one-stage lineup lines up with a two-stage
            // lineup. The "vs" label expands vertically between them.
            contentTable.add(attacker).top();
            contentTable.add(vs).expandY().pad(UIHelper.dp(5));
            contentTable.add(defender).top();
        }

        /**
         * Builds the name header plus one row of unit views for each lineup stage. Empty stages
         * are left out.
         */
        private Table createLineupTable(String userName, WarLineupData userLineup, boolean attacking) {
            Table lineupTable = new Table();

            // The name cell spans five columns.
            lineupTable.add(Styles.createLabel(userName, Fonts.Klepto_Shadow, 16)).expandX().colspan(5).padBottom(UIHelper.dp(3));
            lineupTable.row();

            // stage1 is shown above stage2, and an empty stage adds no row.
            if (!userLineup.stage1.lineup.isEmpty()) {
                Table frontLineage = createUnitViews(userLineup.stage1, attacking);
                lineupTable.add(frontLineage).expandX().fillX();
                lineupTable.row();
            }

            if (!userLineup.stage2.lineup.isEmpty()) {
                Table backLineage = createUnitViews(userLineup.stage2, attacking);
                lineupTable.add(backLineage).expandX().fillX();
                lineupTable.row();
            }

            // This extra row and the expanding empty cell push the stage rows up against the name.
            lineupTable.row();
            lineupTable.add().expand();

            return lineupTable;
        }

        /**
         * Turns one lineup stage into a row of exactly five unit slots of equal size, each 6% of
         * the screen width.
         */
        private Table createUnitViews(LineupSummary lineup, boolean attacking) {
            final float UNIT_WIDTH = UIHelper.pw(6.0f);

            Table container = new Table();

            // An empty stage returns an empty table. Callers already skip empty stages before they
            // get here.
            if (lineup.lineup.isEmpty()) return container;

            // Copy list of units into a new workable array
            List<UnitData> units = new ArrayList<>();
            for (ExtendedHeroSummary entry : lineup.lineup) {
                // Each summary is converted to client unit data, so the list can be sorted and
                // handed to UnitView.
                units.add(ClientNetworkStateConverter.getHeroData(entry.summary));
            }

            // Sorts with the tanks-first comparator, which sets the left-to-right order of the
            // unit slots.
            Collections.sort(units, Comparators.DEFENSE_LINEUP_TANKS_FIRST);

            // Attempt to slot in all units, fall back to placeholders if none present
            for (int i = 0; i < 5; i++) {
                // Slots past the end of the list get an empty UnitView. Three units, for example,
                // fill slots 0 to 2 and leave slots 3 and 4 empty. A stage with more than five
                // units only shows the first five after sorting.
                if (i < units.size()) {
                    UnitData unit = units.get(i);
                    UnitView unitView = new UnitView(skin, UnitViewStyle.EXPEDITION);
                    unitView.setUnitData(unit, GameMode.GUILD_WAR);
                    container.add(unitView).size(UNIT_WIDTH);
                } else {
                    UnitView unitView = new UnitView(skin);
                    container.add(unitView).size(UNIT_WIDTH);
                }
            }

            return container;
        }
    }

    /**
     * War Summary which shows only the user who participated in the fight, their result, and how many points they gained
     */
    class FightRow extends Stack {

        /**
         * The fight this row shows, or null for a loading row. The lineup provider also reads it
         * when the button is tapped.
         */
        private WarFight data;
        private WarFightUserInfo userInfo;
        private WarFightUserInfo enemyInfo;
        private InfoWidgetButton lineupButton;

        /**
         * attack says whether the user was the attacker in this fight. With a null fight the row
         * is still fully built, but every value is shown as dashes and the lineup button is
         * swapped for a plain square.
         */
        public FightRow(WarFight data, boolean attack, int num) {
            this.data = data;

            // userInfo and enemyInfo stay null for a loading row. Every later use of them first
            // checks whether data is null.
            if (data != null) {
                if (attack) {
                    this.userInfo = data.attackerInfo;
                    this.enemyInfo = data.defenderInfo;
                } else {
                    this.userInfo = data.defenderInfo;
                    this.enemyInfo = data.attackerInfo;
                }
            }

            // Add Background
            final Image panel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
            add(panel);

            // Construct table
            Table contentTable = new Table();

            // The loss label is always built, because its preferred width sets the result column
            // width below, even when the row shows WIN or dashes.
            Label unknownResultLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_LOSS.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 30, "soft_red");
            Label result;
            if (data == null) {
                result = Styles.createLabel("---", Fonts.Klepto_Shadow, 30, "white");
            } else if (data.winnerID.longValue() == userInfo.info.iD.longValue()) {
                result = Styles.createLabel(Strings.WAR_BATTLE_LOG_WIN.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 30, "green");
            } else {
                result = unknownResultLabel;
            }
            final float RESULT_WIDTH = UIHelper.dp(15.0f);
            // Using the loss label's width as the minimum keeps the result column the same width
            // on every row, whatever the result.
            contentTable.add(result).minWidth(unknownResultLabel.getPrefWidth()).padLeft(RESULT_WIDTH);

            final Image contributionImage = new Image(skin.getDrawable("external_war/external_war/war_contribution"), Scaling.fit);
            final Image warPointsImage = new Image(skin.getDrawable("external_war/external_war/icon_battle_points"), Scaling.fit);

            final String notApplicable = "--";
            String contribution, warPoints;
            if (data == null) {
                contribution = notApplicable;
                warPoints = notApplicable;
            } else {
                // The contribution and war points shown are the user's own side of the fight,
                // converted to int before formatting.
                contribution = UIHelper.formatNumber(userInfo.contribution.intValue());
                warPoints = UIHelper.formatNumber(userInfo.pointsEarned.intValue());
            }

            final float INFORMATION_PAD = UIHelper.dp(3.0f);
            final float INFORMATION_TEXT_PADDING = UIHelper.dp(2.0f);

            WrappedLabel contributionLabel = Styles.createLabel(contribution, Fonts.Klepto_Shadow, 16);
            WrappedLabel warPointsLabel = Styles.createLabel(warPoints, Fonts.Klepto_Shadow, 16);

            // Create column of information
            Table warInfo = new Table();
            warInfo.add(contributionImage).size(UIHelper.dp(18.0f)).padTop(INFORMATION_PAD);
            warInfo.add(contributionLabel).expandX().left().padTop(INFORMATION_PAD).padLeft(INFORMATION_TEXT_PADDING);
            warInfo.row();
            warInfo.add(warPointsImage).size(UIHelper.dp(18.0f)).padBottom(INFORMATION_PAD);
            warInfo.add(warPointsLabel).expandX().left().padBottom(INFORMATION_PAD).padLeft(INFORMATION_TEXT_PADDING);

            // Attack rows show contribution and points. Defense rows show a shield in a cell of
            // the same size instead.
            if (attack) {
                // Collate information into one single entity
                contentTable.add(warInfo).minWidth(warInfo.getPrefWidth() + UIHelper.dp(5.0f)).left().padLeft(UIHelper.dp(10.0f));
            } else {
                final float SHIELD_LABEL_PAD = UIHelper.dp(5.0f);
                final int SHIELD_LABEL_FONT_SIZE = 18;

                // Setup shield icon
                Stack shieldIcon = new Stack();
                shieldIcon.add(new Image(skin.getDrawable(UIHelper.getWarShield(false, false)), Scaling.fit));
                // Add number label on the shield
                String shieldWaves;
                if (data == null) {
                    shieldWaves = "";
                } else {
                    // The shield's number is only filled in for real fights. Loading rows leave it
                    // blank.
                    shieldWaves = UIHelper.formatNumber(1);
                }
                WrappedLabel label = Styles.createLabel(shieldWaves, Fonts.Klepto_Shadow, SHIELD_LABEL_FONT_SIZE);
                Table labelTable = new Table();
                labelTable.add(label).expand();
                shieldIcon.add(labelTable);

                // Puts the shield icon into its own table, sized like the information column
                Table defendContributionTable = new Table();
                defendContributionTable.add(shieldIcon).pad(SHIELD_LABEL_PAD);
                // The shield cell takes the height of the info column and its width plus 5 dp, so
                // the columns of defense rows line up with those of attack rows.
                contentTable.add(defendContributionTable).height(warInfo.getPrefHeight()).width(warInfo.getPrefWidth() + UIHelper.dp(5.0f)).left().padLeft(UIHelper.dp(10.0f));
            }

            final float VS_PAD = UIHelper.dp(10.0f);
            final int VS_FONT_SIZE = 30;
            // Add vs Label
            WrappedLabel vsLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Fonts.Klepto_Shadow, VS_FONT_SIZE);
            contentTable.add(vsLabel).padRight(VS_PAD).padLeft(VS_PAD);

            final float ENEMY_LABEL_PADDING = UIHelper.dp(5.0f);

            // Add enemy name and guild info
            Table enemyTable = new Table();
            // The enemy name and guild come from the side opposite the user, and show as dashes on
            // loading rows.
            String enemyName = data == null ? "---" : enemyInfo.info.name;
            WrappedLabel displayableEnemyName = Styles.createLabel(enemyName, Fonts.Klepto_Shadow, 20, "white");

            String enemyGuild = data == null ? "---" : enemyInfo.guildInfo.name;
            WrappedLabel displayableGuildName = Styles.createLabel(enemyGuild, Fonts.Klepto_Shadow, 14, "soft_orange");

            enemyTable.add(displayableEnemyName).expandX().left();
            enemyTable.row();
            enemyTable.add(displayableGuildName).expandX().left();

            // Add table to content table
            contentTable.add(enemyTable).expand().fillY().left().padLeft(ENEMY_LABEL_PADDING);
            // Add team level and guild rank
            Table enemyInfoTable = new Table();

            final float INFO_TABLE_ICON_WIDTH = UIHelper.dp(20.0f);
            final float INFO_TABLE_PADDING = UIHelper.dp(2.0f);
            final int INFO_TABLE_FONT_SIZE = 16;

            // Create images
            Image levelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
            Image guildRankIcon = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit);
            // Create labels
            String level, guildRank;
            // Loading rows show two dashes for the level and four dashes for the guild rank.
            if (data == null) {
                level = notApplicable;
                guildRank = "----";
            } else {
                level = UIHelper.formatNumber(enemyInfo.info.teamLevel.intValue());
                // The guild rank shown is the enemy's guild MMR value.
                guildRank = UIHelper.formatNumber(enemyInfo.guildMMR.intValue());
            }
            WrappedLabel teamLevel = Styles.createLabel(level, Fonts.Klepto_Shadow, INFO_TABLE_FONT_SIZE, "soft_blue");
            WrappedLabel guildRankLabel = Styles.createLabel(guildRank, Fonts.Klepto_Shadow, INFO_TABLE_FONT_SIZE);
            // Add images and labels to the table
            enemyInfoTable.add(levelIcon).size(INFO_TABLE_ICON_WIDTH);
            enemyInfoTable.add(teamLevel).expandX().left().padLeft(INFO_TABLE_PADDING);
            // The guild rank line is added only on defense rows.
            if (!attack) {
                enemyInfoTable.row();
                enemyInfoTable.add(guildRankIcon).size(INFO_TABLE_ICON_WIDTH);
                enemyInfoTable.add(guildRankLabel).expandX().left().padLeft(INFO_TABLE_PADDING);
            }
            contentTable.add(enemyInfoTable).minWidth(UIHelper.dp(50.0f)).padLeft(UIHelper.dp(5.0f));

            // Add info widget button to get more in-depth information about teams
            final float LINEUP_DISPLAY_HORI_PAD = UIHelper.dp(10.0f);
            final float LINEUP_DISPLAY_VERT_PAD = UIHelper.dp(15.0f);
            final float LINEUP_DISPLAY_WIDTH = UIHelper.dp(30.0f);
            final float LINEUP_DISPLAY_PAD = UIHelper.dp(3.0f);
            final float LINEUP_DISPLAY_IMAGE_PAD = UIHelper.dp(5.0f);

            lineupButton = Styles.createInfoWidgetButton(skin, ButtonColor.CHAT);
            // The provider is already set here even though its field is declared below, because
            // Java runs field initializers before the constructor body.
            lineupButton.setInfoWidgetProvider(lineupWidgetProvider);
            Image guideArrow = new Image(skin.getDrawable("base/coliseum/view_team"), Scaling.fit);

            Table viewTeamButton = new Table();
            // The arrow table fills the button as an overlay and shows the view-team icon on top
            // of the button's own look.
            viewTeamButton.setFillParent(true);
            viewTeamButton.add(guideArrow).expand().fill().pad(LINEUP_DISPLAY_PAD).padBottom(LINEUP_DISPLAY_IMAGE_PAD);
            lineupButton.addActor(viewTeamButton);
            // Loading rows get a faint 15% white square of the same size instead of the button, so
            // they cannot open a lineup panel.
            if (data == null) {
                Image lineupDisplayButton = Styles.colorImage(skin, 1, 1, 1, 0.15f, false);
                // Add placeholder
                contentTable.add(lineupDisplayButton).size(LINEUP_DISPLAY_WIDTH).expandY().padLeft(LINEUP_DISPLAY_HORI_PAD).padRight(LINEUP_DISPLAY_VERT_PAD);
            } else {
                contentTable.add(lineupButton).expandY().size(LINEUP_DISPLAY_WIDTH).padLeft(LINEUP_DISPLAY_HORI_PAD).padRight(LINEUP_DISPLAY_VERT_PAD);
            }

            // Pack all the information into the FightRow object
            add(contentTable);
        }

        /**
         * Sticky provider that positions the panel beside the lineup button and builds it from
         * both sides of the fight.
         */
        private InfoWidgetProvider lineupWidgetProvider = new InfoWidgetProvider() {
            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public Vector2 getInfoPosition() {
                return getLineupInfoPosition();
            }

            @Override
            public InfoWidget getInfoWidget() {
                // A null fight has no lineups to show, so no widget is returned.
                if (data == null) return null;

                return new LineupInfoWidget(skin, data.attackerInfo.info.name, data.attackerInfo.lineup, data.defenderInfo.info.name, data.defenderInfo.lineup);
            }
        };

        /**
         * Returns the stage position of the lineup button's left edge at half its height. If the
         * button does not exist, it falls back to the row's own origin. localToStageCoordinates
         * converts the new vector in place and returns it.
         */
        private Vector2 getLineupInfoPosition() {
            if (lineupButton != null) {
                Vector2 infoPosition = new Vector2(0, lineupButton.getHeight() / 2f);
                return lineupButton.localToStageCoordinates(infoPosition);
            } else {
                Vector2 infoPosition = new Vector2(0, 0);
                return localToStageCoordinates(infoPosition);
            }
        }

    }

    /**
     * War Summary which shows you much more information compared to a traditional fight row
     */
    class BattleRow extends Stack {

        /**
         * The fight shown in this row. Unlike FightRow, it must not be null, because the
         * constructor dereferences it right away.
         */
        private WarFight data;
        private InfoWidgetButton lineupButton;

        /**
         * Shows a fight of the guild battle from the attacker's point of view: the result, the
         * attacker's points and contribution, both fighters, how long ago it was, and a lineup
         * button.
         */
        public BattleRow(WarFight data, int num) {
            this.data = data;
            // Add Background
            final Image panel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));

            final Image glow = new Image(skin.getDrawable("external_war/external_war/list_glow"));
            add(panel);
            // The glow overlay is added only when the local player is one of the two fighters,
            // which marks the user's own fights in the battle list.
            if (data.attackerInfo.info.iD.longValue() == RPG.app.getYourUser().getID() || data.defenderInfo.info.iD.longValue() == RPG.app.getYourUser().getID()) {
                add(glow);
            }
            // Construct table
            Table contentTable = new Table();

            Table resultTable = new Table();

            Label unknownResultLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_LOSS.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 26, "soft_red");
            // WIN means the attacker won. Any other winner ID shows the loss label.
            if (data.winnerID.longValue() == data.attackerInfo.info.iD.longValue()) {
                resultTable.add(Styles.createLabel(Strings.WAR_BATTLE_LOG_WIN.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 26, "green"));
            } else {
                resultTable.add(unknownResultLabel);
            }
            
            // Add War contribution and battle points information to win / loss
            resultTable.row();

            Table warInfoTable = new Table();
            Table battlePointsTable = new Table();
            Table contributionTable = new Table();

            final float WAR_INFO_PADDING = UIHelper.dp(5.0f);
            final float WAR_INFO_PADDING_FROM_NUM = UIHelper.dp(2.0f);

            // Add images to represent each value
            Image battlePoints = new Image(skin.getDrawable("external_war/external_war/icon_battle_points"), Scaling.fit);
            Image guildContribution = new Image(skin.getDrawable("external_war/external_war/war_contribution"), Scaling.fit);

            // Add labels to present value information
            WrappedLabel contribute = Styles.createLabel(UIHelper.formatNumber(data.attackerInfo.contribution.intValue()), Fonts.Klepto, 14, "white");
            // Points and contribution both come from the attacker's side, in line with the
            // attacker-based result.
            WrappedLabel pointsEarned = Styles.createLabel(UIHelper.formatNumber(data.attackerInfo.pointsEarned.intValue()), Fonts.Klepto, 14, "white");

            // Add field tables
            final float FIELD_WIDTH = UIHelper.dp(35.0f);
            final float FIELD_HORI_PADDING = UIHelper.dp(5.0f);

            final float IMAGE_SIZE = UIHelper.dp(18.0f);

            // Pack information
            battlePointsTable.add(battlePoints).size(IMAGE_SIZE);
            battlePointsTable.add(pointsEarned).padLeft(WAR_INFO_PADDING_FROM_NUM);
            contributionTable.add(guildContribution).size(IMAGE_SIZE);
            contributionTable.add(contribute).padLeft(WAR_INFO_PADDING_FROM_NUM);

            // Add all fields to outer table
            warInfoTable.add(battlePointsTable).minWidth(FIELD_WIDTH).padRight(FIELD_HORI_PADDING);
            // Each value group gets a minimum width of 35 dp, so the icons stay in fixed columns
            // across rows.
            warInfoTable.add(contributionTable).minWidth(FIELD_WIDTH);

            resultTable.add(warInfoTable).padBottom(WAR_INFO_PADDING);

            // Create empty table to put enemy / defender information
            Table defenderTable = new Table();

            // Add text of the defender and the team level
            WrappedLabel enemyName = Styles.createLabel(data.defenderInfo.info.name, Fonts.Klepto_Shadow, 18, "white");
            // The defender's team level, shown in blue next to the team level icon.
            WrappedLabel enemyTeamLevel = Styles.createLabel(UIHelper.formatNumber(data.defenderInfo.info.teamLevel.intValue()), Fonts.Klepto, 16, "soft_blue");

            // Create name table
            defenderTable.add(enemyName).expandX().left();
            defenderTable.row();

            Table nameTable = new Table();

            // Add icon to notify the player that the icon is showing their team level
            Image teamLevelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
            nameTable.add(teamLevelIcon).size(UIHelper.dp(20.0f));
            nameTable.add(enemyTeamLevel).padRight(UIHelper.dp(5.0f)).padLeft(WAR_INFO_PADDING_FROM_NUM);

            defenderTable.add(nameTable).left();

            // Create the center table which is where the words "vs" should be placed
            Table centerTable = new Table();

            // Create label to notify the player
            WrappedLabel vsLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Fonts.Klepto_Shadow, 28, "white");
            centerTable.add(vsLabel);

            // Finally, create table to put user information onto
            Table userTable = new Table();

            // Add text of the attacker and team level
            WrappedLabel userName = Styles.createLabel(data.attackerInfo.info.name, Fonts.Klepto_Shadow, 18, "white");
            WrappedLabel userTeamLevel = Styles.createLabel(UIHelper.formatNumber(data.attackerInfo.info.teamLevel.intValue()), Fonts.Klepto, 16, "soft_blue");

            // Add attacker name
            userTable.add(userName).expandX().left();
            userTable.row();

            Table userNameTable = new Table();

            // Add icon to notify the player that the icon is showing their team level
            Image userTeamLevelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
            userNameTable.add(userTeamLevelIcon).size(UIHelper.dp(20.0f));
            userNameTable.add(userTeamLevel).padRight(UIHelper.dp(5.0f)).padLeft(WAR_INFO_PADDING_FROM_NUM);

            // Add attacker team level
            userTable.add(userNameTable).left();

            final float FIGHTER_WIDTH = UIHelper.dp(88.0f);
            final float FIGHTER_PADDING = UIHelper.dp(5.0f);
            final float CENTER_PADDING = UIHelper.dp(10.0f);

            // Put both fighters and the vs label side by side
            Table fightersTable = new Table();
            // The attacker is placed on the left and the defender on the right. Both name blocks
            // get a minimum width of 88 dp, so the "vs" label stays in about the same spot on
            // every row.
            fightersTable.add(userTable).minWidth(FIGHTER_WIDTH).padRight(FIGHTER_PADDING);
            fightersTable.add(centerTable).padRight(CENTER_PADDING).padLeft(CENTER_PADDING);
            fightersTable.add(defenderTable).minWidth(FIGHTER_WIDTH).padLeft(FIGHTER_PADDING);

            // Add time table
            Table timeTable = new Table();

            // Add post battle war time
            Label timeSinceBattle = Styles.createLabel("", Fonts.Klepto, 12, "gray");
            // Elapsed time is server time now minus the battle time. The value 1 is passed to
            // convertTime along with that difference, and the result goes into the TIME_AGO
            // string.
            timeSinceBattle.setText(Strings.TIME_AGO.format(DisplayStringUtil.convertTime(TimeUtil.serverTimeNow() - data.battleTime.longValue(), 1)));
            timeTable.add(timeSinceBattle);

            // Add info widget button to get more in-depth information about teams
            lineupButton = Styles.createInfoWidgetButton(skin, ButtonColor.CHAT);
            lineupButton.setInfoWidgetProvider(lineupWidgetProvider);
            Image guideArrow = new Image(skin.getDrawable("base/coliseum/view_team"), Scaling.fit);

            Table viewTeamButton = new Table();
            viewTeamButton.setFillParent(true);
            viewTeamButton.add(guideArrow).expand().fill().pad(UIHelper.dp(3.0f)).padBottom(UIHelper.dp(5.0f));
            lineupButton.addActor(viewTeamButton);

            // The lineup button sits in the time column, at the right end of the row.
            timeTable.add(lineupButton).padLeft(UIHelper.dp(5.0f));

            // Add result, fighters and time tables
            contentTable.add(resultTable).minWidth(80.0f).left().padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(5.0f));
            contentTable.add(fightersTable).expand().fillY().left().padLeft(UIHelper.dp(5.0f));
            // Both this cell and the fighters cell expand. The fighters are left-aligned and the
            // time column is pushed to the right edge.
            contentTable.add(timeTable).expand().right().padRight(UIHelper.dp(8.0f));

            // Pack all the information into the BattleRow object
            add(contentTable);
        }

        /**
         * Same behaviour as the provider in FightRow: sticky, placed beside this row's lineup
         * button, and built from both fighters' lineups.
         */
        private InfoWidgetProvider lineupWidgetProvider = new InfoWidgetProvider() {
            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public Vector2 getInfoPosition() {
                return getLineupInfoPosition();
            }

            @Override
            public InfoWidget getInfoWidget() {
                if (data == null) return null;

                return new LineupInfoWidget(skin, data.attackerInfo.info.name, data.attackerInfo.lineup, data.defenderInfo.info.name, data.defenderInfo.lineup);
            }
        };

        /**
         * Same rule as in FightRow: the left edge of the lineup button at half its height, or the
         * row's origin when there is no button.
         */
        private Vector2 getLineupInfoPosition() {
            if (lineupButton != null) {
                Vector2 infoPosition = new Vector2(0, lineupButton.getHeight() / 2f);
                return lineupButton.localToStageCoordinates(infoPosition);
            } else {
                Vector2 infoPosition = new Vector2(0, 0);
                return localToStageCoordinates(infoPosition);
            }
        }

    }

    /**
     * One guild battle of the current war, judged from the local user's guild: win or loss,
     * offense or defense, MMR change, contribution, tokens, the enemy guild and the time since it
     * ended.
     */
    class WeeklyWarRow extends Stack {

        /**
         * Role and result are decided by comparing guild IDs with the local user's guild.
         * Contribution and tokens are looked up by the local user's ID.
         */
        public WeeklyWarRow(WarBattle data, int num) {
            // Add background
            final Image panel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
            add(panel);

            // Construct table
            Table contentTable = new Table();

            // Add, win or loss, and offense or defense information to know how the user did in the battle
            Table resultTable = new Table();

            // Create labels
            Label winLossLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_LOSS.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 28, "soft_red");
            // Starts empty and gets the offense or defense text once the user's role is known.
            Label winLossAttDef = Styles.createLabel("", Fonts.Klepto, 16, "white");

            // Determine whether user performed an offense or defense
            boolean offense = data.attackingGuildInfo.iD.longValue() == RPG.app.getYourGuildInfo().basicInfo.iD.longValue();

            // Offense means the user's guild was the attacking guild. Any other case is treated as
            // defense.
            if (offense) {
                winLossAttDef.setText(Strings.WAR_BATTLE_LOG_OFFENSE);
            } else {
                winLossAttDef.setText(Strings.WAR_BATTLE_LOG_DEFENSE);
            }

            // Determine whether your guild won or lost
            if (data.winningGuildID.longValue() == RPG.app.getYourGuildInfo().basicInfo.iD.longValue()) {
                // WIN needs the winning guild ID to equal the user's guild ID. Any other value
                // shows the loss label.
                resultTable.add(Styles.createLabel(Strings.WAR_BATTLE_LOG_WIN.toString().toUpperCase(Locale.US), Fonts.Klepto_Shadow, 28, "green"));
            } else {
                resultTable.add(winLossLabel);
            }

            // Add offense or defense flag
            resultTable.row();
            resultTable.add(winLossAttDef).padBottom(UIHelper.dp(5));

            // Add table for mmr, token, and contribution information
            Table infoTable = new Table();

            // Create mmr group
            Image guildWarRank = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit);
            Table mmrTableGroup = new Table();

            // Create contribution group
            Image contributionImage = new Image(skin.getDrawable("external_war/external_war/war_contribution"), Scaling.fit);
            Table contributionTableGroup = new Table();

            // Create Tokens earned group
            Image warTokens = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.WAR_TOKENS)), Scaling.fit);
            Table warTokensTableGroup = new Table();

            // Retrieve information
            int warTokensEarned = data.tokensEarned.get(RPG.app.getYourUser().getID()) != null ? data.tokensEarned.get(RPG.app.getYourUser().getID()) : 0;
            // A missing map entry means the user earned nothing in this battle, so the value falls
            // back to 0 instead of failing when unboxed.
            int contributionEarned = data.contribution.get(RPG.app.getYourUser().getID()) != null ? data.contribution.get(RPG.app.getYourUser().getID()) : 0;
            // The MMR change is taken from the user's side of the battle.
            int mmrChange = offense ? data.attackerMMRChange : data.defenderMMRChange;

            final float GROUP_INFO_NUM_PADDING = UIHelper.dp(3.0f);
            final float GROUP_IMAGE_SIZE = UIHelper.dp(22.0f);

            // Add aggregate information

            // Update mmr information
            mmrTableGroup.add(guildWarRank).size(GROUP_IMAGE_SIZE).left();
            // Negative changes are shown in red and positive ones in green with a "+" in front.
            // For example, 12 is shown as "+12", after UIHelper formats the number.
            if (mmrChange < 0) {
                mmrTableGroup.add(Styles.createLabel(UIHelper.formatNumber(mmrChange), Fonts.Klepto, 16, "soft_red")).padLeft(GROUP_INFO_NUM_PADDING);
            } else if (mmrChange > 0) {
                mmrTableGroup.add(Styles.createLabel("+" + UIHelper.formatNumber(mmrChange), Fonts.Klepto, 16, "green")).padLeft(GROUP_INFO_NUM_PADDING);
            } else {
                // With no change, only an empty 20 dp cell is added, so no number is shown.
                mmrTableGroup.add().minWidth(UIHelper.dp(20.0f));
            }

            // Update tokens information
            if (warTokensEarned > 0) {
                Label tokensEarned = Styles.createLabel(UIHelper.formatNumber(warTokensEarned), Fonts.Klepto, 16, "white");
                warTokensTableGroup.add(warTokens).size(GROUP_IMAGE_SIZE).left().padLeft(UIHelper.dp(5.0f));
                warTokensTableGroup.add(tokensEarned).padLeft(GROUP_INFO_NUM_PADDING);
            } else {
                // With no tokens, two empty cells of the same sizes are added, so the columns
                // still line up with rows that show tokens.
                warTokensTableGroup.add().size(GROUP_IMAGE_SIZE).left();
                warTokensTableGroup.add().padLeft(GROUP_INFO_NUM_PADDING);
            }

            // Update contribution information
            Label contributionLabel = Styles.createLabel(UIHelper.formatNumber(contributionEarned), Fonts.Klepto, 16, "white");
            contributionTableGroup.add(contributionImage).size(GROUP_IMAGE_SIZE).left();
            contributionTableGroup.add(contributionLabel).padLeft(GROUP_INFO_NUM_PADDING);

            // MMR goes on the first line, with contribution and tokens side by side on the second.
            infoTable.add(mmrTableGroup).left();
            infoTable.row();
            infoTable.add(contributionTableGroup).left();
            infoTable.add(warTokensTableGroup).left();

            // Add enemy guild information
            Table enemyGuildEmblem = new Table();

            SmallGuildEmblem enemySmallGuildEmblem;
            // The emblem and its flyout always describe the opposing guild. Its progress value is
            // chosen from the same side.
            if (offense) {
                enemySmallGuildEmblem = new SmallGuildEmblem(skin, data.defendingGuildInfo.emblem, data.defendingGuildInfo.warBorder);
                enemySmallGuildEmblem.setFlyoutInfo(data.defendingGuildInfo, data.defenderProgress);
            } else {
                enemySmallGuildEmblem = new SmallGuildEmblem(skin, data.attackingGuildInfo.emblem, data.attackingGuildInfo.warBorder);
                enemySmallGuildEmblem.setFlyoutInfo(data.attackingGuildInfo, data.attackerProgress);
            }
            // The emblem is sized at 7% of the screen width.
            enemyGuildEmblem.add(enemySmallGuildEmblem).size(UIHelper.pw(7.0f));

            // Create enemy name
            Label enemyName = Styles.createLabel("0000000000000000", Style.Fonts.Klepto_Shadow, 14, "soft_orange");

            // Enemy Guild name
            enemyGuildEmblem.add(enemyName).minWidth(enemyName.getPrefWidth()).padLeft(UIHelper.dp(5.0f));

            // Enable touches on the emblem table
            enemyGuildEmblem.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);

            // Create vs label
            WrappedLabel vs = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Style.Fonts.Klepto_Shadow, 30, "white");

            // Add time since war
            Table timeSinceBattle = new Table();

            Label timeLabel = Styles.createLabel("", Fonts.Klepto, 14, "gray");
            // Elapsed time is measured from the battle's end time.
            timeLabel.setText(Strings.TIME_AGO.format(DisplayStringUtil.convertTime(TimeUtil.serverTimeNow() - data.battleEndTime.longValue(), 1)));
            timeSinceBattle.add(timeLabel);

            // The loss label's width is the minimum for the result column, as in FightRow, so WIN
            // rows and LOSS rows line up.
            contentTable.add(resultTable).minWidth(winLossLabel.getPrefWidth()).left().padLeft(UIHelper.dp(10.0f)).padRight(UIHelper.dp(5.0f));
            contentTable.add(infoTable).expandX().left();
            contentTable.add(vs).right();
            contentTable.add(enemyGuildEmblem).expandY().fillY().padLeft(UIHelper.dp(5.0f));
            contentTable.add(timeSinceBattle).right().padRight(UIHelper.dp(15.0f));

            // Pack all the information into the WeeklyWarRow object
            add(contentTable);

            // Show the opposing guild's name
            if (offense) {
                // The name label was created with sixteen zeros as sample text, and its minimum
                // width was taken from that text. Setting the real name only now keeps that
                // reserved width whatever the name's length.
                enemyName.setText(data.defendingGuildInfo.name);
            } else {
                enemyName.setText(data.attackingGuildInfo.name);
            }

        }
    }

    /**
     * Summary of one past war: rank, reward tier icon, offense and defense records, MMR, and how
     * long ago the war started.
     */
    class AllTimeWarRow extends Stack {

        /**
         * Several labels are first created with wide sample text so their preferred widths can set
         * minimum column widths. The real values are written in at the end.
         */
        public AllTimeWarRow(WarSummary data) {
            // Add background
            Image panel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
            add(panel);

            // Content
            Table contentTable = new Table();

            // Set up content tables
            Table warRewardTable = new Table();
            Table warRecordTable = new Table();
            Table mmrTable = new Table();

            // Create rank label
            Label rankLabel = Styles.createLabel("#0,000", Style.Fonts.Klepto_Shadow, 26, "white");

            // Add war reward
            String rewardSprite = UIHelper.getWarRewardTier(data.rewardTier.intValue());
            // The reward icon comes from the drawable name that UIHelper gives for this reward
            // tier.
            Image warReward = new Image(skin.getDrawable(rewardSprite));
            warRewardTable.add(warReward).size(UIHelper.pw(7.5f));

            // Offense / Defense table
            // Create offensive record table
            Table warRecordOFF = new Table();
            WrappedLabel offenseRecordLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_OFFENSE, Fonts.Klepto, 16, "white");
            // 999 and 999 are only used to size this label. The real record replaces them at the
            // end.
            Label offensiveWinsLose = Styles.createLabel(Strings.WAR_BATTLE_FRACTION.format(999, 999), Fonts.Klepto, 20, "white");
            warRecordOFF.add(offenseRecordLabel);
            warRecordOFF.row();
            warRecordOFF.add(offensiveWinsLose);

            // Create defensive record table
            Table warRecordDEF = new Table();
            WrappedLabel defenseRecordLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_DEFENSE, Fonts.Klepto, 16, "white");
            // Sized with the same sample as the offense record, so both record columns have the
            // same width.
            Label defensiveWinsLose = Styles.createLabel(Strings.WAR_BATTLE_FRACTION.format(999, 999), Fonts.Klepto, 20, "white");
            warRecordDEF.add(defenseRecordLabel);
            warRecordDEF.row();
            warRecordDEF.add(defensiveWinsLose);

            // Add offense and defense records to warRecordTable
            warRecordTable.add(warRecordOFF).padRight(UIHelper.dp(15.0f));
            warRecordTable.add(warRecordDEF);
            // End of win loss / OFF DEF table

            // Create mmr table
            Image rankImage = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit);
            // The MMR label gets its real value right away, since its column expands and needs no
            // reserved width.
            WrappedLabel mmrLabel = Styles.createLabel(UIHelper.formatNumber(data.mMR.intValue()), Fonts.Klepto_Shadow, 18, "white");

            // Add rank image to mmr table
            mmrTable.add(rankImage).size(UIHelper.dp(25.0f)).left();
            mmrTable.add(mmrLabel).left().padLeft(UIHelper.dp(3.0f));

            // Time ago label
            Label timeAgoLabel = Styles.createLabel(Strings.TIME_AGO.format("00D"), Fonts.Klepto, 14, "gray");

            // Add contents into content table
            contentTable.add(rankLabel).minWidth(rankLabel.getPrefWidth()).padLeft(UIHelper.dp(10.0f));
            // The reward icon is padded 5 dp on each side.
            contentTable.add(warRewardTable).pad(UIHelper.dp(5.0f));
            // The minimum width of the record table comes from the sample fractions, so real
            // records with fewer digits do not shift the columns.
            contentTable.add(warRecordTable).expandY().fillY().left().minWidth(warRecordTable.getPrefWidth());
            contentTable.add(mmrTable).expand().fillY();
            // The time label's minimum width is measured from a short sample duration, which keeps
            // the right edge stable from row to row.
            contentTable.add(timeAgoLabel).expandY().fill().minWidth(timeAgoLabel.getPrefWidth()).padRight(UIHelper.dp(5.0f));

            // Pack the contentTable into this AllTimeWarRow
            add(contentTable);

            // The real values are set only after the cells are added, so the minimum widths
            // measured from the sample text still apply.
            rankLabel.setText("#" + UIHelper.formatNumber(data.rank.intValue()));
            offensiveWinsLose.setText(Strings.WAR_BATTLE_FRACTION.format(data.offensiveWins, data.offensiveLoses));
            defensiveWinsLose.setText(Strings.WAR_BATTLE_FRACTION.format(data.defensiveWins, data.defensiveLoses));
            // Elapsed time is measured from when the war started, not when it ended.
            timeAgoLabel.setText(Strings.TIME_AGO.format(DisplayStringUtil.convertTime(TimeUtil.serverTimeNow() - data.warStartTime.longValue(), 1)));
        }

    }

}
