/*
 * Builds a contest screen with a left column of five tab buttons and a right-hand panel that is
 * rebuilt for whichever tab is checked. The constructor picks the starting tab from the tab
 * remembered on RPG.app, or the overview when the red-dot flag is set, and requests rankings from
 * the server. createUI builds the buttons, and checking one fires its ChangeListener, which stores
 * the tab on RPG.app and calls updateUI. updateUI validates the contest data and dispatches on the
 * checked button index to one layout method, and each of those methods clears rightTable first.
 * Ranking replies arrive through updateFromNetwork, which stores them in rankingData, clears
 * waitingForLogs and lays out the current tab again.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.ContestHelper;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.network.messages.ContestProgressRewardInfo;
import com.prirevik.rpg.network.messages.ContestRankRewardInfo;
import com.prirevik.rpg.network.messages.ContestRankingRow;
import com.prirevik.rpg.network.messages.ContestRankings;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.ContestTasks;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ContestProgressBar;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.guilds.SmallGuildEmblem;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContestsScreen extends BaseTitleScreen {
    /**
     * Shown in the Done/Max column in place of the maximum when a task's maxTimes is zero or
     * negative, so a task completed 3 times with maxTimes 0 reads "3/-".
     */
    private static final String INFINITY_STR = "-";

    /**
     * Starts as an empty message so rankingData is non-null before the first reply;
     * updateFromNetwork either replaces it or patches only its yourInfo.
     */
    private ContestRankings rankingData = new ContestRankings();
    /**
     * Panel on the right that every layout method clears and refills. It is created in createUI,
     * so layouts can only run after that call.
     */
    private Table rightTable;
    /**
     * Holds the five tab buttons in the order overview, points, rankings, progress, rank. updateUI
     * switches on its checked index, so the order of the add calls in createUI must match the
     * switch cases.
     */
    private ButtonGroup<Button> buttonGroup;
    /**
     * Rebuilt on each overview layout from the current tier and contest data.
     */
    private ContestProgressBar progress;
    private ContestInfo contest;
    /**
     * Required points of each progress tier, in list order, refreshed by layoutOverview through
     * getPointThresholds.
     */
    private float[] pointThresholds;

    /**
     * Multiplier for the height of the overview summary box: 1.0 normally and 0.8 when the
     * safe-area insets check passes.
     */
    private final float  WIDTH_DEFAULT;
    private final float  WIDTH_IPHONE_X;
    
    /**
     * Rankings filter that survives relayouts: true lists rankingData.guildMembers sorted by the
     * guild comparator, false lists rankingData.topPlayers in the order received.
     */
    private boolean justGuildPlayersShown = false;
    
    /**
     * Tab whose button createUI checks first, which triggers the first layout.
     */
    private ContestScreenTabState state;
    
    /**
     * True until a ContestRankings message arrives; while it is true the Rankings tab shows ten
     * placeholder rows. The rank tab sets it back to true each time it re-requests rankings.
     */
    private boolean waitingForLogs = true;
    
    /**
     * Copied from the event's ID in the constructor; the key for every getContestData lookup and
     * every rankings request.
     */
    private long contestID;
    
    /**
     * Value copied into the extended guild info request that the constructor sends.
     */
    private long guildID;
    
    /**
     * Declared in the same order as the tab buttons, although createUI maps a state to its button
     * by comparison rather than by ordinal.
     */
    public enum ContestScreenTabState{
        OVERVIEW, POINTS, RANKINGS, PROGRESS, RANK;
    }
    
    /**
     * Which icon source a task's taskData names; chosen by getIconType.
     */
    enum IconType{ ITEM, HERO, RESOURCE, DEFAULT };
    
    /**
     * One leaderboard row, drawn as a Stack of a panel background, an optional glow and the row
     * content. A null ranking row builds a placeholder with N/A and dashes.
     */
    class ContestRankRow extends Stack {

        private UnitView avatar;
        private SmallGuildEmblem emblemIcon;

        /**
         * info may be null for placeholder rows. Callers pass rowHighlighted as true only together
         * with a non-null info, because the highlighted branch reads info.points directly.
         */
        public ContestRankRow(ContestRankingRow info, boolean rowHighlighted) {

            ContestRankRewardInfo rewardInfo = null;
            ContestRankRewardInfo rewardInfoBefore = null;
            if (info != null){
                // contestRankIndex points into contest.rankRewards.rewardInfo. An index out of
                // range leaves rewardInfo null, and getRankRange then receives null.
                if (info.contestRankIndex >= 0 && info.contestRankIndex < contest.rankRewards.rewardInfo.size()){
                    rewardInfo = contest.rankRewards.rewardInfo.get(info.contestRankIndex);
                }
                // Gets the range of ranks that will give the same reward as the selected user
                if (rewardInfo != null && info.contestRankIndex > 0){
                    // The preceding bracket gives getRankRange the lower edge of this bracket's
                    // range. Index 0 has no predecessor, so it stays null there.
                    rewardInfoBefore = contest.rankRewards.rewardInfo.get(info.contestRankIndex - 1);
                }
            } 

            // A Stack draws its children in the order they are added: the background first, then
            // the glow, then armyRow last so that it sits on top.
            add(new Image(skin.getDrawable("base/textures/list_panel_smalll")));
            avatar = new UnitView(skin);
            if (info != null){
                avatar.setAvatar(info.playerRow.info.avatar);
            }
            if (info != null){
                // Left null for placeholder rows, where the guild cell is built without an emblem.
                emblemIcon= new SmallGuildEmblem(skin, info.playerRow.guildInfo.emblem, 0);

            }

            // Glows when the caller asks for it or when this row's player ID is the local user's
            // ID, so the user's own row is marked even when the caller does not highlight it.
            if (rowHighlighted || (info != null && (info.playerRow.info.iD == RPG.app.getYourUser().getID()))) {
                // highlighted "your" row
                add(new Image(skin.getDrawable("external_war/external_war/list_glow")));
            }

            Table armyRow = new Table();
            Table rankTable = new Table();

            WrappedLabel rankText = Styles.createLabel("Rank", Fonts.Klepto_Shadow, 18, "white");
            CharSequence rankOnTop = "";
            // The rank cell shows N/A for a placeholder, for zero points or for a non-positive
            // rank; otherwise it shows the formatted rank.
            if (info == null){
                rankOnTop = Strings.N_A;
            } else {
                //No ranks for players with 0 points
                if (info.points == 0 || info.rank <= 0){
                    rankOnTop = Strings.N_A;
                } else {
                    rankOnTop = UIHelper.formatNumber(info.rank);
                }	
            }
            WrappedLabel rankNumber = Styles.createLabel(rankOnTop, Fonts.Klepto_Shadow, 22, "white");
            rankTable.add(rankText).center().padTop(UIHelper.dp(2));
            rankTable.row();
            rankTable.add(rankNumber).center().padBottom(UIHelper.dp(6));


            Table avatarTable = new Table();
            avatarTable.add(avatar).size(UIHelper.dp(55)).left().bottom();

            Table armyNameTable = new Table();
            if (info != null && info.playerRow.guildInfo.name.length() <= 14){
                info.playerRow.guildInfo.name.length();
            }

            // Dash strings stand in for the player and guild names on placeholder rows.
            String playerName = "-------";
            if (info != null){
                playerName = info.playerRow.info.name;
            }	
            WrappedLabel playerLabel = Styles.createLabel(playerName, Fonts.Klepto_Shadow, 18, "white");
            Table guildTable = new Table();

            String guildName = "----";
            if (info != null){
                guildName = info.playerRow.guildInfo.name;
            }
            WrappedLabel guildLabel = Styles.createLabel(guildName, Fonts.Klepto_Shadow, 14, "gray_blue");
            guildTable.add(emblemIcon).size(UIHelper.dp(25));
            guildTable.add(guildLabel).padLeft(UIHelper.dp(3));
            armyNameTable.add(playerLabel).left();
            armyNameTable.row();
            armyNameTable.add(guildTable).left().padBottom(UIHelper.dp(5));

            Table pointsTable = new Table();
            WrappedLabel pointLabel = Styles.createLabel(Strings.CONTESTS_POINTS, Fonts.Klepto_Shadow, 20, "soft_orange");
            WrappedLabel points;
            // A highlighted row shows its points in blue; every other row shows them in white,
            // with 0 for a placeholder.
            if (rowHighlighted){
                points = Styles.createLabel(UIHelper.formatNumber(info.points), Fonts.Klepto_Shadow, 16, "bright_blue");
            }else{
                float pointsFloat = 0;
                if (info != null){
                    pointsFloat = info.points;
                }
                points = Styles.createLabel(UIHelper.formatNumber(pointsFloat), Fonts.Klepto_Shadow, 16, "white");
            }
            pointsTable.add(pointLabel).center();
            pointsTable.row();
            pointsTable.add(points);

            Table trophyTable = new Table();
            // A placeholder rank of 0 takes the rank <= 0 branch of getTrophyIcon, which gives the
            // copper trophy.
            float trophRank = 0;
            if (info != null){
                trophRank = info.rank;
            }
            Image trophyIcon = getTrophyIcon(trophRank);
            trophyTable.add(trophyIcon).size(UIHelper.dp(45f));

            Table rewardsTable = new Table();
            Label reward1 = Styles.createLabel("", Fonts.Klepto_Shadow, 16, "white");
            Label reward2 = Styles.createLabel("", Fonts.Klepto_Shadow, 16, "white");
            // With the third argument true, the range text may hold a newline. Only the first two
            // pieces are shown, on separate lines of rewardsTable.
            String rankRange = ContestHelper.getRankRange(rewardInfo, rewardInfoBefore, true);
            String[] rewards = rankRange.split("\n");
            if (info == null){
                reward1.setText(Strings.N_A);
                rewardsTable.add(reward1).center();
            } else {
                //No ranks for players with 0 points
                if (info.points <= 0){
                    reward1.setText(Strings.N_A);
                    rewardsTable.add(reward1).center();
                } else {
                    reward1.setText(rewards[0]);
                    rewardsTable.add(reward1).center();
                    if (rewards.length > 1){
                        reward2.setText(rewards[1]);
                        rewardsTable.row();
                        rewardsTable.add(reward2);
                    }
                }
            }

            // Column order from left to right: rank, avatar, name and guild (the only cell that
            // expands), points, trophy and reward range.
            armyRow.add(rankTable).left().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10)).minWidth(UIHelper.dp(45));
            armyRow.add(avatarTable).left().padRight(UIHelper.dp(5));
            armyRow.add(armyNameTable).expandX().left();
            armyRow.add(pointsTable).minWidth(UIHelper.dp(55)).right();
            armyRow.add(trophyTable).padLeft(UIHelper.dp(5));
            armyRow.add(rewardsTable).minWidth(UIHelper.dp(45)).padRight(UIHelper.dp(10));

            // Added after the background and glow so that it is drawn above them.
            add(armyRow);
        }
    }
    
    /**
     * Creates the contests screen.
     * Add all assets used in this screen. Initialize variables. Gather server data.
     */
    public ContestsScreen(ContestInfo info) {
        // Runs before createUI: it reads the contest ID, loads the sounds, chooses the starting
        // tab and sends the network requests. No UI exists yet.
        super("ContestsScreen", Strings.MENU_CONTESTS);
        
        // Assigned here because they are final instance fields without initializers.
        WIDTH_DEFAULT = 1.0f;
        WIDTH_IPHONE_X = 0.8f;

        contest = info;
        // Must be set before any getContestData call or rankings request, since both are keyed by
        // it.
        contestID = info.eventInfo.eventID;

        // The three contest sounds are registered as assets this screen needs.
        requireAsset(Sounds.ui_contest_bell1.getAsset(), Sound.class);
        requireAsset(Sounds.ui_contest_bell2.getAsset(), Sound.class);
        requireAsset(Sounds.ui_contest_progress_meter.getAsset(), Sound.class);

        // Restores the last tab the user opened, which each tab listener saves on RPG.app. With no
        // saved tab the overview is used.
        if (RPG.app.getContestTabOpen() != null){
            state = RPG.app.getContestTabOpen();
        }else{
            state = ContestScreenTabState.OVERVIEW;
        }
        // A pending red dot forces the overview and clears the flag, so the override applies to
        // only one opening of the screen.
        if (ContestHelper.shouldShowRedDot()){
            state = ContestScreenTabState.OVERVIEW;
            ContestHelper.setShouldShowRedDot(false);
        }
        
        // The reply comes back through updateFromNetwork, which fills rankingData and turns off
        // the placeholder rows. The rank tab later sends the same request with true as the second
        // argument.
        ClientActionHelper.requestContestRankings(contestID, false);

        RequestExtendedGuildInfo req = new RequestExtendedGuildInfo();
        req.guildID = guildID;
        RPG.app.getNetworkProvider().sendMessage(req);
    }

    /**
     * Throws if the contest or its progress reward tiers are missing.
     * @throws ClientErrorCodeException
     */
    private void checkContestDataNull() throws ClientErrorCodeException{
        // Rejects a missing contest, a missing progress reward list or an empty one. Layouts index
        // the progress tiers, for example the last threshold in layoutOverview, so they need at
        // least one. Rank rewards are not checked here.
        if (contest == null || contest.progressRewards == null || contest.progressRewards.rewardInfo.size() <= 0){
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
    }
    
    /**
     * Parses taskData as a UnitType constant name and falls back to UnitType.DEFAULT when it does
     * not parse; the result is shown with the default item type.
     */
    private UnitView getHeroIcon(ContestTaskInfo info){
        UnitType unitType = PackUtil.tryValueOf(UnitType.class, info.taskData, UnitType.DEFAULT);
        UnitView u = new UnitView(skin);
        u.setUnitType(unitType, ItemType.DEFAULT);
        return u;
    }
    
    /**
     * Parses taskData against three enums, and the first parse that isn't DEFAULT decides the
     * type, in the order resource, item, hero. A name valid in more than one enum therefore counts
     * as a resource first. DEFAULT sends the caller to getTaskIcon.
     */
    private IconType getIconType(ContestTaskInfo info){
        ResourceType restype = PackUtil.tryValueOf(ResourceType.class, info.taskData, ResourceType.DEFAULT);
        ItemType itemtype = PackUtil.tryValueOf(ItemType.class, info.taskData, ItemType.DEFAULT);
        UnitType unittype = PackUtil.tryValueOf(UnitType.class, info.taskData, UnitType.DEFAULT);
        if (!restype.equals(ResourceType.DEFAULT)){
            return IconType.RESOURCE;
        }else if (!itemtype.equals(ItemType.DEFAULT)){
            return IconType.ITEM;
        }else if (!unittype.equals(UnitType.DEFAULT)){
            return IconType.HERO;
        }else{
            //some default image
            return IconType.DEFAULT;
        }
    }
    
    /**
     * Parses taskData as an ItemType, with ItemType.DEFAULT when it does not parse, and shows it
     * as an item icon.
     */
    private ItemIcon getItemIcon(ContestTaskInfo info){
        ItemType unitType = PackUtil.tryValueOf(ItemType.class, info.taskData, ItemType.DEFAULT);
        ItemIcon i = new ItemIcon(skin);
        i.setType(unitType);
        return i;
    }
    
    /**
     * One entry per progress tier, in list order. Tiers needing 100, 500 and 2000 points give
     * {100, 500, 2000}, and an empty tier list gives an empty array.
     */
    private float[] getPointThresholds(){
        float vals[] = new float[contest.progressRewards.rewardInfo.size()];
        for (int ii = 0; ii < vals.length; ii++){
            vals[ii] = contest.progressRewards.rewardInfo.get(ii).requiredPoints;
        }
        return vals;
    }
    
    /**
     * Builds one progress tier card: a header with the tier image and the required points, a
     * divider line and a grid of rewards four to a row, over a translucent black background. tier
     * is the zero-based index of the card.
     */
    private Stack getProgressRewardsTable(ContestProgressRewardInfo info, boolean showNextPrize, int tier){
        Image bgColor = Styles.colorImage(skin, 0f, 0f, 0f, .45f, true);

        Table mainTable = new Table();
        Stack mainStack = new Stack();
        Image checkmark = new Image(skin.getDrawable("external_war/external_war/yellow_check"), Scaling.fit);
        WrappedLabel nextLabel = Styles.createLabel("Next: ", Fonts.Klepto_Shadow, 16, "bright_blue");

        Table topTable = new Table();
        Table headingTable = new Table();
        WrappedLabel headingLabel = Styles.createLabel(
                UIHelper.formatNumber(info.requiredPoints) + " " + Strings.CONTESTS_POINTS,
                Fonts.Klepto_Shadow, 16, "white");

        // Uses the user's current points, not the points the overview bar animates from, so the
        // checkmarks show the real state.
        long userPoints = RPG.app.getYourUser().getContestData(contestID).getPoints();
        // A reached tier gets a checkmark. An unreached tier gets a "Next: " prefix only when the
        // caller passes showNextPrize.
        if (userPoints >= info.requiredPoints){
            headingTable.add(checkmark).size(UIHelper.dp(20f)).padRight(UIHelper.dp(2f));
        }else{
            if (showNextPrize) headingTable.add(nextLabel);
        }
        headingTable.add(headingLabel);
        // The card at index 0 uses tier image 1, in line with the overview, where the tier number
        // is the count of tiers reached.
        topTable.add(getTierImage(tier + 1)).size(UIHelper.dp(25)).padLeft(UIHelper.dp(20));
        topTable.add(headingTable).expand().left().padBottom(UIHelper.dp(2f)).padLeft(UIHelper.dp(20));

        mainTable.add(topTable).expandX().top().fillX().colspan(3);
        mainTable.row();
        mainTable.add(new Image(skin.getDrawable("base/contests/contest_rewards_line"))).expandX().top().fillX().height(UIHelper.dp(2)).colspan(3).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(3)).width(UIHelper.pw(75));
        mainTable.row();
        
        Table rewardsTable = new Table();

        for (int ii = 0; ii < info.rewards.size(); ii++){
            Table rewardTable = new Table();
            Label rewardLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "white");
            // A reward whose item and resource types are both DEFAULT still adds an empty cell
            // with the minimum width, and that cell counts toward the four per row.
            if (!info.rewards.get(ii).itemType.equals(ItemType.DEFAULT)){
                RewardIcon i = new RewardIcon(skin, info.rewards.get(ii));
                i.setShowInfoWindow(true);
                i.setCount(0);
                rewardLabel.setText(UIHelper.formatNumber(info.rewards.get(ii).quantity));
                rewardTable.add(i).size(UIHelper.dp(30)).padBottom(UIHelper.dp(5));
                rewardTable.add(rewardLabel).padLeft(UIHelper.dp(3)).expand().left();
            }else if (!info.rewards.get(ii).resourceType.equals(ResourceType.DEFAULT)){
                RewardIcon i = new RewardIcon(skin, info.rewards.get(ii));
                i.setShowInfoWindow(true);
                i.setCount(0);
                rewardLabel.setText(UIHelper.formatNumber(info.rewards.get(ii).quantity));
                rewardTable.add(i).size(UIHelper.dp(30)).padBottom(UIHelper.dp(5));
                rewardTable.add(rewardLabel).padLeft(UIHelper.dp(3)).expand().left();
            }
            rewardsTable.add(rewardTable).minWidth(UIHelper.dp(105));
            // Starts a new row after every fourth reward, so 6 rewards are laid out as rows of 4
            // and 2.
            if ((ii + 1) % 4 == 0){
                rewardsTable.row();
            }
        }
        mainTable.add(rewardsTable).expand().center().top().colspan(3).padBottom(UIHelper.dp(3)).padLeft(UIHelper.dp(10));

        mainStack.add(bgColor);
        mainStack.add(mainTable);
        return mainStack;
    }

    /**
     * Returns {tiers reached, total tiers, points to the next tier}. The loop stops at the first
     * tier whose requirement exceeds the user's points, so for tiers 100, 500 and 2000 and 700
     * points it returns {2, 3, 1300}.
     */
    private int[] getProgressThresholdNumbers(){
        long userPoints = RPG.app.getYourUser().getContestData(contestID).getPoints();

        List<ContestProgressRewardInfo> list = contest.progressRewards.rewardInfo;
        int tier = list.size();
        // An empty tier list returns {0, 0, 0}.
        if (tier == 0){
            int[] toReturn = {0, 0 , 0};
            return toReturn;
        }

        //loop through progress tiers and tiers w' leaderboard index score, if player points are 
        //greater than leaderboard progress tier points then they have achieved that reward tier
        int ii = 0;
        for (ii = 0; ii < tier; ii++){ 
            if (list.get(ii).requiredPoints > userPoints){
                break;
            }
        }

        // Stays 0 when every tier is reached, for example {3, 3, 0} at 2500 points. Otherwise the
        // long difference is cast to int.
        int pointsNeeded = 0;
        if (ii < tier){
            pointsNeeded = (int)(list.get(ii).requiredPoints - userPoints);
        }

        int[] toReturn = {ii, tier, pointsNeeded};
        return toReturn;
    }

    /**
     * Builds one rank bracket card: a trophy and the range text, a divider line and a grid of
     * rewards four to a row. rewardInfoBefore is the previous bracket, or null for the first one.
     */
    private Stack getRankRewardsTable(ContestRankRewardInfo rewardInfo, ContestRankRewardInfo rewardInfoBefore){
        Image bgColor = Styles.colorImage(skin, 0f, 0f, 0f, .45f, true);

        Table mainTable = new Table();
        Stack mainStack = new Stack();

        // With false as the third argument, the range text is used as a single heading label.
        String rankRange = ContestHelper.getRankRange(rewardInfo, rewardInfoBefore, false);
        Image rankReward;
        // The trophy follows the bracket's maxRank. A top-rank bound or a percentile bound is
        // converted by ContestHelper before getTrophyIcon; any other bound passes -1, which shows
        // the copper trophy.
        if (ContestHelper.isTopRank(rewardInfo.maxRank)){
            rankReward = getTrophyIcon(ContestHelper.getTopRank(rewardInfo.maxRank));
        }else if (ContestHelper.isPercentileRank(rewardInfo.maxRank)){
            rankReward = getTrophyIcon(ContestHelper.getPercentileRank(rewardInfo.maxRank));;
        }else{
            rankReward = getTrophyIcon(-1);
        }

        WrappedLabel headingLabel = Styles.createLabel(rankRange, Fonts.Klepto_Shadow, 16, "white");
        mainTable.add(rankReward).size(UIHelper.dp(23f)).left().padTop(UIHelper.dp(2f)).padLeft(UIHelper.dp(5));
        mainTable.add(headingLabel).expand().left().padBottom(UIHelper.dp(2)).padLeft(UIHelper.dp(8));
        mainTable.row();
        mainTable.add(new Image(skin.getDrawable("base/contests/contest_rewards_line"))).expandX().top().fillX().height(UIHelper.dp(2)).colspan(3).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(3)).width(UIHelper.pw(75));
        mainTable.row();
        Table rewardsTable = new Table();
        for (int ii = 0; ii < rewardInfo.rewards.size(); ii++){
            Table rewardTable = new Table();
            Label rewardLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "white");
            if (!rewardInfo.rewards.get(ii).itemType.equals(ItemType.DEFAULT)){
                RewardIcon i = new RewardIcon(skin, rewardInfo.rewards.get(ii));
                i.setShowInfoWindow(true);
                i.setCount(0);
                rewardLabel.setText(UIHelper.formatNumber(rewardInfo.rewards.get(ii).quantity));
                rewardTable.add(i).size(UIHelper.dp(30)).padBottom(UIHelper.dp(5));
                rewardTable.add(rewardLabel).padLeft(UIHelper.dp(3)).expand().left();
            }else if (!rewardInfo.rewards.get(ii).resourceType.equals(ResourceType.DEFAULT)){
                RewardIcon i = new RewardIcon(skin, rewardInfo.rewards.get(ii));
                i.setShowInfoWindow(true);
                i.setCount(0);
                rewardLabel.setText(UIHelper.formatNumber(rewardInfo.rewards.get(ii).quantity));
                rewardTable.add(i).size(UIHelper.dp(30)).padBottom(UIHelper.dp(5));
                rewardTable.add(rewardLabel).padLeft(UIHelper.dp(3)).expand().left();
            }
            rewardsTable.add(rewardTable).minWidth(UIHelper.dp(105));
            // Starts a new row after every fourth reward, the same as in the progress tier cards.
            if ((ii + 1) % 4 == 0){
                rewardsTable.row();
            }
        }
        mainTable.add(rewardsTable).expand().center().top().colspan(3).padLeft(UIHelper.dp(10)).padBottom(UIHelper.dp(3));
        mainStack.add(bgColor);
        mainStack.add(mainTable);
        return mainStack;
    }
    
    /**
     * Returns the user's reward bracket as one line, with the two parts of the range text joined
     * by a space, or N/A when no ranking info has arrived or the user has no points.
     */
    private String getRankString(){
        String range[];

        ContestRankRewardInfo rewardInfo = null;
        ContestRankRewardInfo rewardInfoBefore = null;
        // Same bracket lookup as in ContestRankRow, based on the user's own yourInfo. When
        // yourInfo is null, getRankRange still runs with both brackets null, and the result is
        // then discarded by the N/A return below.
        if (rankingData.yourInfo != null){
            if (rankingData.yourInfo.contestRankIndex >= 0 && rankingData.yourInfo.contestRankIndex < contest.rankRewards.rewardInfo.size()){
                rewardInfo = contest.rankRewards.rewardInfo.get(rankingData.yourInfo.contestRankIndex);
            }
            // Gets the range of ranks that will give the same reward as the selected user
            if (rewardInfo != null && rankingData.yourInfo.contestRankIndex > 0){
                rewardInfoBefore = contest.rankRewards.rewardInfo.get((int)rankingData.yourInfo.contestRankIndex - 1);
            }
        } 

        String rankRange = ContestHelper.getRankRange(rewardInfo, rewardInfoBefore, true);
        range = rankRange.split("\n");

        if (rankingData.yourInfo == null){
            return Strings.N_A.toString();
        }
        //No ranks for players with 0 points
        if (rankingData.yourInfo.points <= 0){
            return Strings.N_A.toString();
        }
        String toReturn = range[0];
        if (range.length > 1){
            toReturn += " " + range[1];
        }

        return toReturn;
    }
    
    /**
     * Parses taskData as a ResourceType and looks up that resource's icon drawable.
     */
    private Image getResourceImage(ContestTaskInfo taskInfo){
        ResourceType resType = PackUtil.tryValueOf(ResourceType.class, taskInfo.taskData, ResourceType.DEFAULT);
        Image i = new Image(skin.getDrawable(UIHelper.getResourceIcon(resType)), Scaling.fit);
        return i;
    }

    /**
     * Fallback icon chosen by task type when taskData names no resource, item or unit. Battle,
     * expedition, enchanting and hero task families each map to a fixed drawable. Item and
     * resource tasks look at the display text, and every other type gets an empty Image.
     */
    private Image getTaskIcon(ContestTaskType type, ContestTaskInfo taskInfo){
        Image img = new Image();
        switch (type) {
        case BATTLE_WON:
        case BATTLE_POWER_DEFEATED:
        case BATTLE_POWER_DEFEATED_ABOVE_OWN:
        case FIGHT_PIT_BATTLES_WON:
        case FIGHT_PIT_POWER_DEFEATED:
        case FIGHT_PIT_POWER_DEFEATED_ABOVE_OWN:
        case COLISEUM_BATTLES_WON:
        case COLISEUM_POWER_DEFEATED:
        case COLISEUM_POWER_DEFEATED_ABOVE_OWN:
        case WAR_BATTLES_WON:
        case WAR_POWER_DEFEATED:
        case WAR_POWER_DEFEATED_ABOVE_OWN:
            return new Image(skin.getDrawable("external_war/external_war/icon_battle_points"), Scaling.fit);
        case EXPEDITION_NORM_BATTLE_WON:
        case EXPEDITION_HARD_BATTLE_WON:
        case EXPEDITION_NORM_HEROES_LEFT:
        case EXPEDITION_HARD_HEROES_LEFT:
        case EXPEDITION_NORM_POWER_DEFEATED:
        case EXPEDITION_HARD_POWER_DEFEATED:
        case EXPEDITION_NORM_FINISHED:
        case EXPEDITION_HARD_FINISHED:
            return new Image(skin.getDrawable("common/common/icon_expedition_shop"), Scaling.fit);
        case ITEM_GEAR_ENCHANTED:
        case RARITY_GEAR_ENCHANTED:
        case ENCHANTING_STARS_EARNED:
            return new Image(skin.getDrawable("base/enchanting/icon_enchanting"), Scaling.fit);
        case HERO_PROMOTED:
        case HERO_EVOLVED:
        case HERO_SKILLS_LEVELED:
        case HERO_LEVELS_GAINED:
            // Every hero task shares the DRAGON_LADY unit icon.
            return new Image(skin.getDrawable(UIHelper.getUnitIcon(skin, UnitType.DRAGON_LADY, ItemType.DEFAULT)), Scaling.fit);
        case ITEM_EARN_SHARD:
        case RESOURCE_BURN:
        case RESOURCE_EARN:
        case ITEM_BURN:
        case RARITY_EARN_SHARD:
        case RARITY_EARN_FULL_ITEM:
        case RARITY_CRAFTED:
        case RARITY_GEAR_EQUIP:
        case ITEM_EARN_FULL_ITEM:
        case ITEM_CRAFTED:
        case ITEM_GEAR_EQUIP:
            // Locale.US keeps the lowercasing independent of the device locale, so the English
            // substrings "scrap" and "scroll" still match where locale rules would change letters
            // such as I.
            String taskName = DisplayStringUtil.getContestTask(taskInfo).toLowerCase(Locale.US);
            if (taskName.contains("scrap")){
                return new Image(skin.getDrawable("base/items/item_scrap"), Scaling.fit);
            }
            if (taskName.contains("scroll")){
                return new Image(skin.getDrawable("base/items/item_scroll"), Scaling.fit);
            }
            // Item or resource tasks whose text names neither fall through to the empty Image.
            break;

        default:
            break;
        }
        return img;
    }
    
    /**
     * Given the list of point thresholds, tells which “tab” a user is "in" based on their point value
     */
    public static int getTier(float[] thresholds, float points){
        for (int ii = 0; ii < thresholds.length; ii++){
            if ((ii == 0 && 0 <= points && points < thresholds[0]) 
                    || (ii > 0 && thresholds[ii - 1] <= points && points < thresholds[ii])
                    || (ii > 0 && ii == thresholds.length - 1 && thresholds[thresholds.length - 1] < points)) {
                return ii;
            }
        }
        return thresholds.length - 1;
    }

    /**
     * Only tiers 0 through 20 have images; any other tier returns null.
     */
    public static String getTierImageName(int tier){
        switch (tier){
        case 0:
            return "base/contests/contest_tier_0";
        case 1:
            return "base/contests/contest_tier_1";
        case 2:
            return "base/contests/contest_tier_2";
        case 3:
            return "base/contests/contest_tier_3";
        case 4:
            return "base/contests/contest_tier_4";
        case 5:
            return "base/contests/contest_tier_5";
        case 6:
            return "base/contests/contest_tier_6";
        case 7:
            return "base/contests/contest_tier_7";
        case 8:
            return "base/contests/contest_tier_8";
        case 9:
            return "base/contests/contest_tier_9";
        case 10:
            return "base/contests/contest_tier_10";
        case 11:
            return "base/contests/contest_tier_11";
        case 12:
            return "base/contests/contest_tier_12";
        case 13:
            return "base/contests/contest_tier_13";
        case 14:
            return "base/contests/contest_tier_14";
        case 15:
            return "base/contests/contest_tier_15";
        case 16:
            return "base/contests/contest_tier_16";
        case 17:
            return "base/contests/contest_tier_17";
        case 18:
            return "base/contests/contest_tier_18";
        case 19:
            return "base/contests/contest_tier_19";
        case 20:
            return "base/contests/contest_tier_20";
        default:
            return null;
        }
    }

    /**
     * A rank of 0 or less gives the copper trophy. Rank 1 gives challenger and ranks 2 to 10 give
     * platinum whatever the player count. Past that, the rank is compared with fractions of the
     * total player count: with 200 players, rank 35 is within 40 and gets gold, rank 100 is within
     * 140 and gets bronze, and rank 150 gets copper.
     */
    private Image getTrophyIcon(float rank){
        Image trophyImage;
        //No ranks for players with 0 points
        if (rank <= 0){
            trophyImage = new Image(skin.getDrawable("base/arena/trophy_copper"), Scaling.fit);
            return trophyImage;
        }else{		
            int clients = (int)RPG.app.getYourUser().getContestData(contestID).getTotalPlayers();
            trophyImage = new Image();
            if (rank == 1){
                trophyImage = new Image(skin.getDrawable("base/arena/trophy_challenger"), Scaling.fit); //challenger
            }else if (rank > 1 && rank <= 10){
                trophyImage = new Image(skin.getDrawable("base/arena/trophy_platinum"), Scaling.fit); //plat
            }else if (rank <= clients * .2){
                trophyImage = new Image(skin.getDrawable("base/arena/trophy_gold"), Scaling.fit); //gold
            }else if (rank <= clients * .7){
                trophyImage = new Image(skin.getDrawable("base/arena/trophy_bronze"), Scaling.fit);
            }else{
                trophyImage = new Image(skin.getDrawable("base/arena/trophy_copper"), Scaling.fit);
            }
        }
        return trophyImage;
    }
    
    /**  
     * Add info into top box
     * Use data to populate bottom information pieces
     */
    @SuppressWarnings("rawtypes")
    private void layoutOverview() {
        // The bar animates only when rightTable has no children, which is the first layout after
        // createUI. Any later overview layout, including one reached from another tab, builds it
        // static.
        boolean animateProgressBar;
        if (rightTable.getChildren().size <= 0){
            animateProgressBar = true;
        }else{
            animateProgressBar = false;
        }
        rightTable.clearChildren();

        com.badlogic.gdx.Gdx.app.log("ContestsScreen", "overview");
        ClientContestData contestData = RPG.app.getYourUser().getContestData(contestID);

        float rightWidth = UIHelper.pw(20);

        // Points table on right

        pointThresholds = getPointThresholds();
        // Uses the points the bar animates from, so the tier icon and label start where the bar
        // starts.
        int tier = getTier(pointThresholds, contestData.getPointsToAnimateFrom());
        // getTier caps at length - 1, so when all tiers are reached the tier is raised to the
        // count: with {100, 500, 2000} and 2000 points, the tier goes from 2 to 3 and tier image 3
        // is shown.
        if (pointThresholds[pointThresholds.length - 1] <= contestData.getPointsToAnimateFrom()){
            tier = pointThresholds.length;
        }
        Image tierIcon = getTierImage(tier);

        int[] thresholds = getProgressThresholdNumbers(); 

        Table tierCurrencyTable = new Table();
        tierCurrencyTable.add(tierIcon).padBottom(tierIcon.getHeight() / 3).padRight(UIHelper.dp(30)).size(UIHelper.dp(38));
        // Formats the tier reached and the total tier count from getProgressThresholdNumbers.
        WrappedLabel curTierRewardsLabel = Styles.createLabel(Strings.CONTESTS_MY_REWARD_THRESHOLDS.format(tier, thresholds[1]), Fonts.Klepto_Shadow, 14, "white");
        tierCurrencyTable.add(curTierRewardsLabel).left().top().padBottom(tierIcon.getHeight() / 3).size(UIHelper.dp(38));

        // Without the raise above, so at 2000 points oldTier is 2 while tier is 3. The bar
        // receives this value together with the tier icon and label.
        int oldTier = getTier(pointThresholds, contestData.getPointsToAnimateFrom());
        
        float points = contestData.getPoints();

        progress = new ContestProgressBar(skin, contest.progressRewards, contestData, oldTier, tierIcon, curTierRewardsLabel, animateProgressBar);
        // Without an animation, the stored starting point is moved up to the current score and the
        // animate flag cleared. This runs after the bar was built, so the bar still received the
        // earlier starting point.
        if (!animateProgressBar){
            contestData.setPointsToAnimateFrom(points);
            contestData.setAnimateProgressBarFlag(false);
        }

        Label titleLabel = Styles.createLabel(contest.eventInfo.getContestTitle(), Fonts.Klepto_Shadow, 16, "soft_orange");

        WrappedLabel summaryLabel = Styles.createWrappedLabel(contest.eventInfo.getContestSummary(), Fonts.Klepto_Shadow, 14, "white", 8);

        // "---" is kept when no contest data is found.
        String pointsString = "---";
        if (contestData != null){
            pointsString = Strings.CONTESTS_MY_SCORE.format(UIHelper.formatNumber(contestData.getPoints()));
        }

        WrappedLabel point = Styles.createLabel(pointsString, Fonts.Klepto_Shadow, 14, "soft_orange");
        
        Label prizes = Styles.createLabel(Strings.ARENA_TOP_REWARDS, Fonts.Klepto_Shadow, 14, "white");

        WrappedLabel progressLabel = Styles.createLabel(Strings.CONTESTS_PROGRESS_REWARDS, Fonts.Klepto_Shadow, 12, "soft_orange");
        WrappedLabel rankLabel = Styles.createLabel(Strings.CONTESTS_RANK_REWARDS, Fonts.Klepto_Shadow, 12, "soft_orange");

        //countdown until the contest ends
        CountdownLabel timerLabel = Styles.createCountdownLabel(contest.eventInfo.end, Fonts.Klepto_Shadow, 14, "bright_green");
        // Two countdowns share the end time: the white one shows only its "ends in" prefix and,
        // after the end, the ended text, while the green one shows the time left to three places
        // and goes blank at the end. Side by side they read as one phrase.
        timerLabel.setFinishedText("");
        timerLabel.setPlaces(3);
        
        CountdownLabel endsLabel = Styles.createCountdownLabel(contest.eventInfo.end, Fonts.Klepto_Shadow, 14, "white");
        endsLabel.setFinishedText(Strings.CONTEST_HAS_ENDED);
        endsLabel.setPrefix(Strings.CONTEST_ENDS_IN_PREFIX); 
        endsLabel.setShowOnlyPrefix(true);
        endsLabel.setHidePrefixOnEnd(true);

        Table timerTable = new Table();
        timerTable.add(endsLabel);
        timerTable.add(timerLabel);
        
        Table innerTable = new Table();
        Stack parentStack = new Stack();
        innerTable.defaults().pad(UIHelper.dp(5));
        innerTable.add(summaryLabel).width(UIHelper.pw(38)).padBottom(UIHelper.dp(20)); 
        innerTable.row();
        innerTable.add(timerTable).expand().bottom().center();
        parentStack.add(new Image(skin.getDrawable("base/textures/text_container")));
        parentStack.add(innerTable);
        
        Table rewardsTable = new Table();
        Table bestRewardsTable = new Table();
        Table bottomTable = new Table();
        Stack bottomStack = new Stack();
        
        // The overview preview lists at most three rewards from the last progress tier and at most
        // three from the first rank bracket.
        if (contest.progressRewards.rewardInfo.size() > 0){
            ContestProgressRewardInfo progressRewards = contest.progressRewards.rewardInfo.get(contest.progressRewards.rewardInfo.size() - 1);
            int j = 0;
            if (progressRewards.rewards.size() >= 3){
                j = 3;
            }else{
                j = progressRewards.rewards.size();
            }
            for (int ii = 0; ii < j; ii++){
                RewardDrop reward = progressRewards.rewards.get(ii);
                WrappedLabel rewardsLabel = Styles.createLabel(UIHelper.formatNumber(progressRewards.rewards.get(ii).quantity), Fonts.Klepto_Shadow, 12, "white");
                if (!reward.itemType.equals(ItemType.DEFAULT)){
                    RewardIcon i = new RewardIcon(skin, reward);
                    i.setShowInfoWindow(true);
                    i.setCount(0);
                    rewardsTable.add(i).size(UIHelper.dp(27)).padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(2)).padTop(UIHelper.dp(2));
                }else if (!reward.resourceType.equals(ResourceType.DEFAULT)){
                    RewardIcon i = new RewardIcon(skin, reward);
                    i.setShowInfoWindow(true);
                    i.setCount(0);
                    rewardsTable.add(i).size(UIHelper.dp(27)).padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(2)).padTop(UIHelper.dp(2));
                }
                rewardsTable.add(rewardsLabel).minWidth(UIHelper.dp(60)).padLeft(UIHelper.dp(3));
                rewardsTable.row();
            }
        }

        if (contest.rankRewards.rewardInfo.size() > 0){
            ContestRankRewardInfo bestRankRewards = contest.rankRewards.rewardInfo.get(0);
            int loopSize = 0;
            if (bestRankRewards.rewards.size() >= 3){
                loopSize = 3;
            }else{
                loopSize = bestRankRewards.rewards.size();
            }
            for (int ii = 0; ii < loopSize; ii++){
                RewardDrop reward = contest.rankRewards.rewardInfo.get(0).rewards.get(ii);
                WrappedLabel rewardsLabel = Styles.createLabel(UIHelper.formatNumber(contest.rankRewards.rewardInfo.get(0).rewards.get(ii).quantity), Fonts.Klepto_Shadow, 12, "white");
                if (!reward.itemType.equals(ItemType.DEFAULT)){
                    RewardIcon i = new RewardIcon(skin, reward);
                    i.setShowInfoWindow(true);
                    i.setCount(0);
                    bestRewardsTable.add(i).size(UIHelper.dp(27)).padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(2)).padTop(UIHelper.dp(2));
                }else if (!reward.resourceType.equals(ResourceType.DEFAULT)){
                    RewardIcon i = new RewardIcon(skin, reward);
                    i.setShowInfoWindow(true);
                    i.setCount(0);
                    bestRewardsTable.add(i).size(UIHelper.dp(27)).padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(2)).padTop(UIHelper.dp(2));
                }
                bestRewardsTable.add(rewardsLabel).minWidth(UIHelper.dp(60)).padLeft(UIHelper.dp(3));
                bestRewardsTable.row();
            }
        }

        bottomTable.add(progressLabel).center().padTop(UIHelper.dp(7));
        bottomTable.row();
        bottomTable.add(rewardsTable);
        bottomTable.row();
        bottomTable.add(rankLabel).center().padTop(UIHelper.dp(5)); 
        bottomTable.row();
        bottomTable.add(bestRewardsTable);
        bottomStack.add(new Image(skin.getDrawable("base/textures/text_container")));
        bottomStack.add(bottomTable);
        
        Table rewardContainer = new Table();
        rewardContainer.add(prizes);
        rewardContainer.row();
        // A negative top pad of 30% of the heading's height pulls the reward box up under the
        // "prizes" heading, and toFront keeps the heading drawn above the box.
        rewardContainer.add(bottomStack).padTop(-prizes.getHeight() * .3f);
        prizes.toFront();

        Table endLeft = new Table();
        float rank = 0;
        if (contestData != null){
            rank = contestData.getRank();
        }
        Image trophyIcon = getTrophyIcon(rank);
        endLeft.add(trophyIcon).padBottom(tierIcon.getHeight() / 3).left().size(UIHelper.dp(38)); 
        // Hiding the trophy with zero points keeps its cell size, so the layout does not shift.
        if (RPG.app.getYourUser().getContestData(contestID).getPoints() <= 0){
            trophyIcon.setVisible(false);
        }

        //No ranks for players with 0 points
        String rankString = "-";
        // Without points the rank shows N/A, in line with the trophy and the bracket label below.
        if (RPG.app.getYourUser().getContestData(contestID).getPoints() > 0){
            rankString = DisplayStringUtil.formatNumber(RPG.app.getYourUser().getContestData(contestID).getRank());
        }else{
            rankString = Strings.N_A.toString();
        }
        WrappedLabel rankLabel2 = Styles.createLabel(Strings.CONTESTS_MY_RANK_STATS.format(rankString), Fonts.Klepto_Shadow, 14, "white");
        Label point2 = Styles.createLabel(getRankString(), Fonts.Klepto_Shadow, 14, "white");
        Table textCurrencyTable = new Table();
        textCurrencyTable.add(rankLabel2);
        textCurrencyTable.row();
        textCurrencyTable.add(point2);
        boolean show = false;
        // The bracket line from getRankString is hidden with zero points, while its space is kept.
        if (RPG.app.getYourUser().getContestData(contestID).getPoints() > 0){
            show = true;
        }
        point2.setVisible(show);
        endLeft.add(textCurrencyTable).left().padLeft(UIHelper.dp(5)).top();

        Table topLeftTable = new Table();
        topLeftTable.add(tierCurrencyTable).padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8));
        topLeftTable.add(endLeft).padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8));

        Table pointsTable = new Table();
        Stack pointStack = new Stack();
        pointsTable.defaults().pad(UIHelper.dp(5));
        pointsTable.add(point).colspan(2).center();		
        pointsTable.row();
        pointsTable.add(topLeftTable).expand().center();	
        pointStack.add(new Image(skin.getDrawable("base/textures/text_container")));
        pointStack.add(pointsTable);
        //container and text
        rightTable.add(titleLabel).colspan(4).expand().center().padBottom(-titleLabel.getHeight() - UIHelper.dp(5)).padTop(UIHelper.dp(5));
        rightTable.row();

        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        float width = WIDTH_DEFAULT;
        float offset = 0;
        // Narrower width and a top offset apply only when the safe-area insets are non-null and
        // their x, y and z fields are all non-zero; otherwise the default width of 1.0 and offset
        // 0 are kept.
        if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0){
            width = WIDTH_IPHONE_X;
            // insets.z becomes padding under the points box, together with the narrower summary
            // box.
            offset = insets.z;
        }

        Table leftTable = new Table();
        leftTable.add(parentStack).height(UIHelper.pw(25 * width)).padBottom(UIHelper.dp(10));
        leftTable.row();
        leftTable.add(pointStack).width(UIHelper.pw(40)).padBottom(offset);
        // Four columns: the progress bar at 20% of the width, an empty spacer that expands, the
        // summary and points column, and the rewards preview.
        rightTable.add(progress).width(rightWidth).expandY().fillY();
        rightTable.add().expand();
        rightTable.add(leftTable).expand().padRight(UIHelper.dp(10)).top().padTop(titleLabel.getHeight() * 2);
        rightTable.add(rewardContainer).expand().padRight(UIHelper.dp(10)).top().padTop(titleLabel.getHeight() * 2 - prizes.getHeight() * .7f);
    }

    @SuppressWarnings("rawtypes")
    private void layoutPoints() {
        rightTable.clearChildren();
        com.badlogic.gdx.Gdx.app.log("ContestsScreen", "points");
        ContestTasks tasks = contest.tasks;
        WrappedLabel infoLabel = Styles.createLabel(Strings.CONTESTS_TASK_INFO, Fonts.Klepto_Shadow, 18, "soft_orange");
        WrappedLabel taskLabel = Styles.createLabel(Strings.CONTESTS_TASK, Fonts.Klepto_Shadow, 16, "soft_orange");
        WrappedLabel pointsLabel = Styles.createLabel(Strings.CONTESTS_POINTS, Fonts.Klepto_Shadow, 16, "soft_orange");
        WrappedLabel doneMaxLabel = Styles.createLabel(Strings.CONTESTS_DONE_MAX, Fonts.Klepto_Shadow, 16, "soft_orange");
        WrappedLabel totalEarnedLabel = Styles.createLabel(Strings.CONTESTS_TOTAL_EARNED, Fonts.Klepto_Shadow, 16, "soft_orange");
        WrappedLabel yourScoreLabel = Styles.createLabel(Strings.CONTESTS_MY_SCORE.format(UIHelper.formatNumber(RPG.app.getYourUser().getContestData(contestID).getPoints())), Fonts.Klepto_Shadow, 15, "soft_orange");
        Table scoreCont = new Table();
        scoreCont.add(yourScoreLabel);
        Table firstCol = new Table();
        firstCol.add(taskLabel).expandX().left().padLeft(UIHelper.dp(20));
        Table secondCol = new Table();
        secondCol.add(pointsLabel);
        Table thirdCol = new Table();
        thirdCol.add(doneMaxLabel);
        Table fourthCol = new Table();
        fourthCol.add(totalEarnedLabel);

        // The labels made in the first pass are kept by task index so the second pass can place
        // them in rows.
        Label tasks1[] = new Label[tasks.tasks.size()];

        float maxTaskWidth = 0;
        for (int ii = 0; ii < tasks.tasks.size(); ii++){
            Label taskLabel1 = Styles.createWrappedLabel(DisplayStringUtil.getContestTask(tasks.tasks.get(ii)), Fonts.Klepto_Shadow, 14, "white", 8);
            tasks1[ii] = taskLabel1;

            maxTaskWidth = Math.max(maxTaskWidth, taskLabel1.getWidth());
        }

        final Table innerTable = new Table();

        Table infoTable = new Table();
        infoTable.add(firstCol).minWidth(UIHelper.dp(155));
        infoTable.add(secondCol).minWidth(UIHelper.dp(90));
        infoTable.add(thirdCol).minWidth(UIHelper.dp(100));
        infoTable.add(fourthCol).minWidth(UIHelper.dp(100));
        innerTable.add(infoTable).colspan(4).expand().left().padBottom(UIHelper.dp(5)); 
        innerTable.row();

        for (int ii = 0; ii < tasks.tasks.size(); ii++){
            ContestTaskInfo taskInfo = tasks.tasks.get(ii);	
            Table root = new Table();

            Table imageCell = new Table();
            // A type parsed from taskData decides the icon first, and getTaskIcon is used only
            // when taskData names no resource, item or unit.
            IconType type = getIconType(taskInfo);
            if (type.equals(IconType.ITEM)){
                imageCell.add(getItemIcon(taskInfo)).size(UIHelper.dp(25)).left();
            }else if (type.equals(IconType.HERO)){
                imageCell.add(getHeroIcon(taskInfo)).size(UIHelper.dp(25)).left();
            }else if (type.equals(IconType.RESOURCE)){
                imageCell.add(getResourceImage(taskInfo)).size(UIHelper.dp(25)).left();
            }else{
                imageCell.add(getTaskIcon(taskInfo.type, taskInfo)).size(UIHelper.dp(25)).left();
            }
            imageCell.add(tasks1[ii]).width(UIHelper.dp(150)).expandX().left().padLeft(UIHelper.dp(5));

            Table pointCell = new Table();
            Label points = Styles.createLabel(UIHelper.formatNumber(taskInfo.pointsEarned), Fonts.Klepto_Shadow, 14, "white");
            pointCell.add(points).expandX().left();

            ClientContestData contestData = RPG.app.getYourUser().getContestData(contestID);
            Table doneCol = new Table();
            // Completion counts are looked up by the task's taskIndex, not by its position in the
            // list.
            Label done = Styles.createLabel(UIHelper.formatNumber(contestData.getCompletedCount(taskInfo.taskIndex)) + "/" + (taskInfo.maxTimes <= 0 ? INFINITY_STR : String.valueOf(taskInfo.maxTimes)), Fonts.Klepto_Shadow, 14, "white");
            doneCol.add(done).expandX().left();

            int completedCount = contestData.getCompletedCount(taskInfo.taskIndex);
            Table pointsEarnedCol = new Table();
            Label pointsEarned = Styles.createLabel(UIHelper.formatNumber(taskInfo.pointsEarned * completedCount), Fonts.Klepto_Shadow, 14, "white");
            pointsEarnedCol.add(pointsEarned).expandX().left();

            root.add(imageCell).minWidth(UIHelper.dp(145)).padRight(UIHelper.dp(5));
            root.add(pointCell).minWidth(UIHelper.dp(85));
            root.add(doneCol).minWidth(UIHelper.dp(90)); 
            root.add(pointsEarnedCol).minWidth(UIHelper.dp(85));

            // Each task row is followed by a thin divider line spanning all four columns.
            innerTable.add(root).colspan(4).expand().left().padTop(UIHelper.dp(2));
            innerTable.row();

            innerTable.add(new Image(skin.getDrawable("base/contests/contest_rewards_line"))).expand().fillX().height(UIHelper.dp(2)).colspan(4);
            innerTable.row();
        }

        innerTable.add(scoreCont).colspan(4).expand().right().padBottom(UIHelper.dp(10)).padRight(UIHelper.dp(10));

        ScrollPane scroll = new ScrollPane(innerTable);
        // Horizontal scrolling is off and vertical scrolling on, as in every scroll pane on this
        // screen.
        scroll.setScrollingDisabled(true, false);
        rightTable.add(infoLabel).expandX().center().top().padBottom(UIHelper.dp(10));
        rightTable.row();
        rightTable.add(scroll).expand().left().top();

    }

    @SuppressWarnings("rawtypes")
    private void layoutProgress() {
        rightTable.clearChildren();
        com.badlogic.gdx.Gdx.app.log("ContestsScreen", "progress");

        int[] thresholds = getProgressThresholdNumbers();

        // The left label shows tiers reached and the total. The right label is given
        // thresholds[2], the points still needed for the next tier, which is 1300 in the
        // getProgressThresholdNumbers example.
        WrappedLabel prizeDetailsLabel = Styles.createLabel(Strings.CONTESTS_PROGRESS_PRIZE_DETAILS.format(thresholds[0], thresholds[1]), Fonts.Klepto_Shadow, 14, "white");
        WrappedLabel currentscoreLabel =  Styles.createLabel(Strings.CONTESTS_MY_CURRENT_SCORE.format(UIHelper.formatNumber(thresholds[2])), Fonts.Klepto_Shadow, 14, "white");

        Stack topStack = new Stack();
        topStack.add(new Image(skin.getDrawable("base/textures/list_panel_smalll")));

        Table topTable = new Table();
        topTable.add(prizeDetailsLabel).expandX().fillX().left().padLeft(UIHelper.dp(10));
        topTable.add(currentscoreLabel).right().padRight(UIHelper.dp(10));

        topStack.add(topTable);

        Image dropShadow = new Image(skin.getDrawable("base/textures/dropshadow"));
        rightTable.add(topStack).expandX().fillX();
        rightTable.row();
        rightTable.add(dropShadow).fillX();
        rightTable.row();

        final Table innerTable = new Table();
        innerTable.padTop(UIHelper.dp(5));

        for (int ii = contest.progressRewards.rewardInfo.size() - 1; ii >= 0; ii--){
            ContestProgressRewardInfo rewardInfo = contest.progressRewards.rewardInfo.get(ii);
            Stack root;
            // "Next" is marked only on the card whose requirement the user is below while having
            // reached the tier before it. The card at index 0 is never marked, so a user below the
            // first tier sees no marker.
            if (ii > 0){
                if (RPG.app.getYourUser().getContestData(contestID).getPoints() < contest.progressRewards.rewardInfo.get(ii).requiredPoints 
                        && RPG.app.getYourUser().getContestData(contestID).getPoints() >= contest.progressRewards.rewardInfo.get(ii - 1).requiredPoints){
                    root = getProgressRewardsTable(rewardInfo, true, ii);
                }else{
                    root = getProgressRewardsTable(rewardInfo, false, ii);
                }
            }else{
                root = getProgressRewardsTable(rewardInfo, false, ii);
            }
            innerTable.add(root).expand().center().padBottom(UIHelper.dp(15));
            innerTable.row();
        }

        ScrollPane scroll = new ScrollPane(innerTable);
        scroll.setScrollingDisabled(true, false);
        // A negative top pad lifts the scroll pane by a quarter of the drop shadow's height so the
        // shadow overlaps its top edge.
        rightTable.add(scroll).padTop(-dropShadow.getHeight() * .25f);
        rightTable.row();
    }

    @SuppressWarnings("rawtypes")
    private void layoutRank() {
        rightTable.clearChildren();
        com.badlogic.gdx.Gdx.app.log("ContestsScreen", "rank");

        String currentRank = getRankString();
        String prizeDetails;
        //No ranks for players with 0 points
        CharSequence rankString = Strings.N_A;
        if (RPG.app.getYourUser().getContestData(contestID).getPoints() > 0){
            prizeDetails = Strings.CONTESTS_RANK_PRIZE_DETAILS.format(currentRank);
        }else{
            prizeDetails = Strings.CONTESTS_CURRENT_RANK_NA.format(rankString);
        }

        WrappedLabel prizeDetailsLabel = Styles.createLabel(prizeDetails, Fonts.Klepto_Shadow, 14, "white");

        Stack topStack = new Stack();
        topStack.add(new Image(skin.getDrawable("base/textures/list_panel_smalll")));

        Table topTable = new Table();
        topTable.add(prizeDetailsLabel).expandX().fillX().left().padLeft(UIHelper.dp(10)).padTop(UIHelper.dp(3)).padBottom(UIHelper.dp(3));

        topStack.add(topTable);

        Image dropShadow = new Image(skin.getDrawable("base/textures/dropshadow"));
        rightTable.add(topStack).expandX().fillX();
        rightTable.row();
        rightTable.add(dropShadow).fillX();
        rightTable.row();
        dropShadow.toFront();

        Table rankRewardsTable = new Table();
        rankRewardsTable.padTop(UIHelper.dp(5));

        // Each card gets the bracket before it so that getRankRange can work out where its range
        // starts; the first card gets null.
        ContestRankRewardInfo prevTaskInfo = null;
        for (int ii = 0; ii < contest.rankRewards.rewardInfo.size(); ii++){
            ContestRankRewardInfo rewardInfo = contest.rankRewards.rewardInfo.get(ii);
            Stack root =  getRankRewardsTable(rewardInfo, prevTaskInfo);
            rankRewardsTable.add(root).expand().padBottom(UIHelper.dp(15)).padRight(UIHelper.dp(15)).padLeft(UIHelper.dp(15));
            rankRewardsTable.row();
            prevTaskInfo = rewardInfo;
        }

        ScrollPane scroll = new ScrollPane(rankRewardsTable);
        scroll.setScrollingDisabled(true, false);
        rightTable.add(scroll).padTop(-dropShadow.getHeight() * .25f);
        rightTable.row();
    }

    /**
     * Shows the all/guild filter toggles above a scrolling leaderboard. Until rankings arrive, the
     * list holds placeholder rows.
     */
    private void layoutRankings(){
        rightTable.clearChildren();
        com.badlogic.gdx.Gdx.app.log("ContestsScreen", "rankings");

        //Top part
        Table rankingsTable = new Table();

        Button allPlayersToggle = Styles.createRadioButton(skin, ButtonColor.RADIO_BUTTON);
        Button guildPlayersToggle = Styles.createRadioButton(skin, ButtonColor.RADIO_BUTTON);
        // With a minimum and a maximum of one checked button, the two toggles behave as radio
        // buttons.
        ButtonGroup<Button> allSelection = new ButtonGroup<Button>();
        allSelection.setMinCheckCount(1);
        allSelection.setMaxCheckCount(1);
        // Choosing all players clears the guild filter and lays out the screen again.
        allPlayersToggle.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent e) {
                justGuildPlayersShown = false;
                updateUI();
            }
        });
        allSelection.add(allPlayersToggle);
        // The initial check state follows justGuildPlayersShown so a relayout keeps the current
        // choice.
        allPlayersToggle.setChecked(!justGuildPlayersShown);
        guildPlayersToggle.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent e) {
                justGuildPlayersShown = true;
                guildPlayersToggle.setChecked(true);
                allPlayersToggle.setChecked(false);
                // The guild list is shown only to a user in a guild. Otherwise an error notice
                // appears, the flag is flipped back to false and all players is checked again, so
                // the list stays the same.
                if (RPG.app.getYourUser().getGuildID() > 0){
                    updateUI();
                }else{
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CONTEST_JOIN_GUILD);
                    justGuildPlayersShown = !justGuildPlayersShown;
                    allPlayersToggle.setChecked(true);
                }
            }
        });
        allSelection.add(guildPlayersToggle);
        guildPlayersToggle.setChecked(justGuildPlayersShown);
        WrappedLabel alllabel = Styles.createLabel(Strings.SHOW_ALL_PLAYERS, Fonts.Klepto_Shadow, 12, "light_gray");
        WrappedLabel guildLabel= Styles.createLabel(Strings.SHOW_ONLY_GUILD_MEMBERS, Fonts.Klepto_Shadow, 12, "light_gray");

        Table row1 = new Table();
        row1.add(allPlayersToggle).size(UIHelper.dp(20)).padRight(UIHelper.dp(5));
        row1.add(alllabel);

        Table row2 = new Table();
        row2.add(guildPlayersToggle).size(UIHelper.dp(20)).padRight(UIHelper.dp(5));
        row2.add(guildLabel);

        rankingsTable.add(row1).padRight(UIHelper.dp(40));
        rankingsTable.add(row2).padLeft(UIHelper.dp(40));
        rightTable.add(rankingsTable).padBottom(UIHelper.dp(5)).padTop(UIHelper.dp(5)).expandX();
        rightTable.row();

        //bottom part
        Table bottomTable = new Table(); 
        // Ten placeholder rows fill the list while rankings are still pending.
        if (waitingForLogs){
            for (int i = 0; i < 10; i++){
                bottomTable.add(new ContestRankRow(null, false)).expand().fillX();
                bottomTable.row();
            }
        } else {
            List<ContestRankingRow> userList;
            if (justGuildPlayersShown){
                userList = rankingData.guildMembers;
            }else{
                userList = rankingData.topPlayers;
            }
            if (justGuildPlayersShown){
                // Sorts the stored guild member list in place, so the sorted order stays in
                // rankingData. The top player list is used in the order received.
                Collections.sort(userList, Comparators.CONTEST_GUILD_MEMBERS);
            }
            // Only the first five rows are searched. MAX_VALUE means the user is not among them:
            // at position 7 the user gets the pinned row and no list row is highlighted by index,
            // although ContestRankRow still marks the user's own row by ID.
            int indexOfYou = Integer.MAX_VALUE;
            for (int ii = 0; ii < userList.size() && ii < 5; ii++){
                // Requires rankingData.yourInfo to be set once rankings have arrived.
                if (userList.get(ii).playerRow.info.iD.equals(rankingData.yourInfo.playerRow.info.iD)){
                    indexOfYou = ii;
                }
            }
            //The user is not inside the top 5, so the user's row is pinned above the list
            if (indexOfYou >= 5){ 
                ContestRankRow yourRow = new ContestRankRow(rankingData.yourInfo, true);

                Table yourTable = new Table();
                yourTable.add(yourRow).fillX().top();
                yourTable.row();
                yourTable.add(new Image(skin.getDrawable("base/textures/dropshadow"))).expand().fillX().top().height(UIHelper.dp(5));
                // The pinned row goes into rightTable above the scroll pane, so it stays visible
                // while the list scrolls.
                rightTable.add(yourTable).top().fillX();
                rightTable.row(); 
            }

            for (int ii = 0; ii < userList.size(); ii++){   
                ContestRankingRow row;
                boolean userHighlighted;
                row = userList.get(ii);
                if (ii == indexOfYou){
                    userHighlighted = true;
                }else{
                    userHighlighted = false;
                }

                ContestRankRow rankRow = new ContestRankRow(row, userHighlighted);
                bottomTable.add(rankRow).expand().fillX();
                bottomTable.row();
            }
        }

        ScrollPane sp = new ScrollPane(bottomTable);
        sp.setScrollingDisabled(true, false);
        rightTable.add(sp).fillX().expand().top().padTop(UIHelper.dp(-2));
    }
    
    /**
     * There's always a tab selected, therefore content of right side is always displayed. Call the correct tab layout.
     */
    private void updateUI() {
        if (buttonGroup != null) {
        	
        	//ensures contest data is present before laying it out
            try {
                checkContestDataNull();
            } catch (ClientErrorCodeException e) {
                e.printStackTrace();
                if (backButtonPressed()) {
                    ActionHelper.actionFailed(e, null);
                }
                return;
            }

            switch (buttonGroup.getCheckedIndex()) {
                case 0:
                    layoutOverview();
                    break;
                case 1:
                    layoutPoints();
                    break;
                case 2:
                    layoutRankings();
                    break;
                case 3:
                    layoutProgress();
                    break;
                case 4:
                    layoutRank();
                    break;
            }
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        rightTable = new Table();
        buttonGroup = new ButtonGroup<Button>();
        buttonGroup.setMinCheckCount(1);
        buttonGroup.setMaxCheckCount(1);

        //Left side box
        final Button overviewButton = Styles.createTextCheckButton(skin, Strings.CONTESTS_BUTTON_OVERVIEW, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        overviewButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // A change fires when a button is checked and also when the group unchecks it; the
                // guard reacts only to checking, so only the new tab lays out.
                if (overviewButton.isChecked()){
                    RPG.app.setContestTabOpen(ContestScreenTabState.OVERVIEW);
                    updateUI();
                }
            }
        });
        buttonGroup.add(overviewButton);
        overviewButton.setChecked(false);

        final Button pointsButton = Styles.createTextCheckButton(skin, Strings.CONTESTS_BUTTON_POINTS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        pointsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (pointsButton.isChecked()){
                    RPG.app.setContestTabOpen(ContestScreenTabState.POINTS);
                    updateUI();
                }
            }
        });
        buttonGroup.add(pointsButton);
        pointsButton.setChecked(false);

        final Button rankingsButton = Styles.createTextCheckButton(skin, Strings.CONTESTS_BUTTON_RANKINGS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        rankingsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (rankingsButton.isChecked()){
                    RPG.app.setContestTabOpen(ContestScreenTabState.RANKINGS);
                    updateUI();
                }
            }
        });
        buttonGroup.add(rankingsButton);
        rankingsButton.setChecked(false);

        final Button progressButton = Styles.createTextCheckButton(skin, Strings.CONTESTS_BUTTON_PROGRESS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        progressButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (progressButton.isChecked()){
                    RPG.app.setContestTabOpen(ContestScreenTabState.PROGRESS);
                    updateUI();
                }
            }
        });
        buttonGroup.add(progressButton);
        progressButton.setChecked(false);

        final Button rankButton = Styles.createTextCheckButton(skin, Strings.CONTESTS_BUTTON_RANK, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        rankButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (rankButton.isChecked()){
                    RPG.app.setContestTabOpen(ContestScreenTabState.RANK);
                    // The rank tab asks for fresh rankings and sets waitingForLogs, so the
                    // Rankings tab shows placeholders until the reply arrives. Meanwhile this tab
                    // lays out from the rankingData already held.
                    ClientActionHelper.requestContestRankings(contestID, true);
                    waitingForLogs = true;
                    updateUI();
                }
            }
        });
        buttonGroup.add(rankButton);
        rankButton.setChecked(false);

        final Table leftTable = new Table();
        leftTable.top();
        leftTable.pad(UIHelper.dp(5));
        
        //Does all the visuals of the menu
        leftTable.add(Styles.createLabel(Strings.CONTESTS_HEADING_INFORMATION, Fonts.Klepto_Shadow, 16, "soft_orange"));
        leftTable.row();
        leftTable.add(overviewButton).uniform().fill();
        leftTable.row();
        leftTable.add(pointsButton).uniform().fill();
        leftTable.row();
        leftTable.add(rankingsButton).uniform().fill();
        leftTable.row();
        leftTable.add(Styles.createLabel(Strings.CONTESTS_HEADING_PRIZES, Fonts.Klepto_Shadow, 16, "soft_orange"));
        leftTable.row();
        leftTable.add(progressButton).uniform().fill();
        leftTable.row();
        leftTable.add(rankButton).uniform().fill();

        Stack bgStack = new Stack();
        ScrollPane sp = new ScrollPane(leftTable);
        sp.setScrollingDisabled(true, false);
        bgStack.add(getGenericWindowBackground(0.7f));
        bgStack.add(sp);

        SuperImage divider = new SuperImage(skin.getDrawable("base/textures/divider"));
        divider.setMirrorY(true);

        Stack rightStack = new Stack();
        rightStack.add(rightTable);

        Table superTable = new Table();
        superTable.add(bgStack).expandY().fillY();
        superTable.add(divider).expandY().fillY();
        superTable.add(rightStack).expand().fill();

        content.top();
        content.add(superTable).top().expand().fill();

        // This must come after rightTable is part of the layout, because checking the button runs
        // its listener, which saves the state and calls updateUI.
        if (state.equals(ContestScreenTabState.OVERVIEW)){
        	overviewButton.setChecked(true);
        }else if (state.equals(ContestScreenTabState.POINTS)){
        	pointsButton.setChecked(true);
        }else if (state.equals(ContestScreenTabState.PROGRESS)){
        	progressButton.setChecked(true);
        }else if (state.equals(ContestScreenTabState.RANK)){
        	rankButton.setChecked(true);
        }else if (state.equals(ContestScreenTabState.RANKINGS)){
            rankingsButton.setChecked(true);
        }
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.CONTESTS;
    }
    
    /**
     * Wraps getTierImageName, so the tier must be between 0 and 20 to name an image.
     */
    public Image getTierImage(int tier){
        return new Image(skin.getDrawable(getTierImageName(tier)), Scaling.fit);
    }
    
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof ContestRankings) {
            ContestRankings rankings = (ContestRankings)message;
            // A reply with no top players updates only yourInfo and keeps the lists held before;
            // any other reply replaces rankingData completely.
            if (rankingData != null && rankings.topPlayers.size() <= 0){
                rankingData.yourInfo = rankings.yourInfo;
            }else{
                rankingData = rankings;
            }
            // Copies the reply's rank and points into the local contest data, so the overview,
            // points and rank tabs show the server's values. This reads rankings.yourInfo, so the
            // reply must carry it.
            ClientContestData contestData = RPG.app.getYourUser().getContestData(contestID);
            if (contestData != null) {
                contestData.setRank(rankings.yourInfo.rank);
                contestData.setPoints(rankings.yourInfo.points);
            }
            // Clearing the flag before updateUI makes the Rankings tab build real rows instead of
            // placeholders.
            waitingForLogs = false;
            updateUI();
            return true;
        }
        return false;
    }
}
