/*
 * Shows the members who can be invited to a titan temple and lets the viewer send invites. The
 * constructor asks the server for the invite list, and createUI shows a loading label until
 * updateFromNetwork receives TitanTempleInviteData. That message is stored in data, and layoutRows
 * rebuilds the free-invite label and one MemberRow per shown member. A MemberRow reads data to
 * price its invite button. After a successful invite it changes data and the member, then calls
 * layoutRows again so every row is rebuilt from the new counts.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.PlayerTempleRow;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TitanTempleAttackOutcome;
import com.prirevik.rpg.network.messages.TitanTempleInviteData;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountupLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.TitleTable;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;

public class TempleInviteScreen extends BaseTitleScreen {

    /**
     * One width shared by the free-invites label in the header and the invite button or invited
     * label column in each row, so the header text lines up above that column.
     */
    private static final float INVITES_HEADER_WIDTH = UIHelper.pw(20);
    private long templeID;
    /**
     * Server-time instant compared against TimeUtil.serverTimeNow() in isTempleComplete. Once that
     * time has passed, invite controls are hidden and only invited members are listed.
     */
    private long templeEndTime;
    private boolean yourTemple;
    /**
     * Stays null until the first TitanTempleInviteData arrives. layoutRows and every MemberRow
     * read it, so neither may run before updateFromNetwork has stored it.
     */
    private TitanTempleInviteData data;
    private Table scrollContent;
    private Table freeInvitesWrap;
    private YourResourceView goldResourceView;

    public TempleInviteScreen(long templeID, long templeEndTime) {
        super("TempleInviteScreen", Strings.INVITE.toString());
        this.templeID = templeID;
        // True only when this temple's ID equals the user's current titan temple. Only then may
        // layoutRows list uninvited members with invite buttons.
        this.yourTemple = templeID == RPG.app.getYourUser().getExtra().currentTitanTemple.longValue();
        this.templeEndTime = templeEndTime;

        // Refreshes only the gold view, and only for GOLD changes, so the balance stays current
        // after a paid invite. Other properties fall through the switch and are ignored.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    case GOLD:
                        goldResourceView.resourceEvent();
                        return;
                }
            }
        });

        // The reply is delivered to updateFromNetwork, which replaces the loading label with the
        // member rows.
        ClientActionHelper.getTitanTempleInvites(templeID);

    }
     private List<PlayerTempleRow> createTestRows(){
         List<PlayerTempleRow> testRows = new ArrayList<>();
         for(int i = 0; i < 50; i++){
             PlayerTempleRow row = new PlayerTempleRow();
             row.invited = RandomUtils.nextBoolean();
             row.playerRow.info.name = "Player Name";
             if(row.invited){
                 int attempts = RandomUtils.nextInt(3);
                 for(int j = 0; j < attempts+1; j++){
                     TitanTempleAttackOutcome att = new TitanTempleAttackOutcome();
                     att.titanAttacked = UnitType.valuesCached()[RandomUtils.nextInt(UnitType.valuesCached().length)];
                     att.won = RandomUtils.nextBoolean();
                     row.attempts.add(att);
                 }
             }
             if(RandomUtils.nextBoolean()){
                 row.playerRow.info.teamLevel = 5;
             }else{
                 row.playerRow.info.teamLevel = RandomUtils.nextInt(70);
             }
             row.titansKilled = RandomUtils.nextInt(100);
             row.templeInvites = 100;
             row.playerRow.info.iD = (long) i;
             testRows.add(row);
         }
         return testRows;
     }

    private void layoutLoading(){
        // Empties the list so the loading label is its only cell. expand() centres it in the
        // scroll area.
        scrollContent.clearChildren();
        WrappedLabel loading = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 24);
        scrollContent.add(loading).expand();
    }

    private void layoutRows(){
        // Both tables are cleared first, because this runs again after every successful invite and
        // would otherwise duplicate rows and labels.
        scrollContent.clearChildren();
        freeInvitesWrap.clearChildren();
        header.setMenuVisible(false);

        int freeInvites = this.data.freeInvitesRemaining;

        WrappedLabel freeInvitesLbl;
        // Any positive count shows the formatted number of free invites left. Zero or less shows
        // the no-free-invites text instead.
        if(freeInvites > 0){
            freeInvitesLbl = Styles.createWrappedLabel(Strings.TEMPLE_FREE_INVITES_LEFT.format(freeInvites), Style.Fonts.Klepto_Shadow, 14, 1);
        }else{
            freeInvitesLbl = Styles.createWrappedLabel(Strings.TEMPLE_NO_FREE_INVITES_LEFT, Style.Fonts.Klepto_Shadow, 14, 1);
        }
        freeInvitesWrap.add(freeInvitesLbl).width(INVITES_HEADER_WIDTH).expand().right().padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(7));

        header.add(freeInvitesWrap);

        List<PlayerTempleRow> rows = data.members;

        List<PlayerTempleRow> sortedRows = new ArrayList<>();

        // The owner of a temple still running sees every member, with uninvited members first.
        // Anyone else, or the owner once the temple has ended, sees only invited members, ordered
        // by INVITED_SORT.
        if(isYourTemple() && !isTempleComplete()) {
            for(PlayerTempleRow row : rows){
                sortedRows.add(row);
            }
            Collections.sort(sortedRows, MAIN_SORT);
        }else{
            for(PlayerTempleRow row : rows){
                if(row.invited){
                    sortedRows.add(row);
                }
            }
            Collections.sort(sortedRows, INVITED_SORT);
        }

        // A guild ID of zero or less is taken as having no guild. The list is then headed by a
        // prompt and a button that opens GuildRecommendationScreen.
        if (RPG.app.getYourUser().getGuildID() <= 0) {
            Table row = new Table();
            WrappedLabel clickForMoreInfo = Styles.createLabel(Strings.TEMPLE_INVITE_JOIN_GUILD, Style.Fonts.Klepto_Shadow, 16, "soft_orange");
            Button visitPageBtn = Styles.createTextButton(skin, Strings.JOIN_A_GUILD, 14, ButtonColor.ORANGE);
            visitPageBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
                }
            });

            row.add(clickForMoreInfo).expandX().right().padRight(UIHelper.dp(5));
            row.add(visitPageBtn).expandX().left().pad(UIHelper.dp(5));
            scrollContent.add(row).expandX().fillX().padBottom(UIHelper.dp(3));
            scrollContent.row();
        }

        for(PlayerTempleRow row : sortedRows){
            MemberRow mRow = new MemberRow(skin, row);
            scrollContent.add(mRow).expandX().fillX().padBottom(UIHelper.dp(3));
            scrollContent.row();
        }
        // An empty expanding cell takes up the leftover height, so a short list stays at the top
        // of the scroll area instead of being spread out.
        scrollContent.add().expand();
    }


    /**
     * Overridden with an empty body, so this screen creates no background actors here.
     */
    @Override
    protected void createBackground() {
    }

    @Override
    public void createUI() {
        super.createUI();

        scrollContent = new Table();
        freeInvitesWrap = new Table();

        ScrollPane scroll = new ScrollPane(scrollContent);
        // Turns off horizontal scrolling only, so rows fill the pane width and the list scrolls
        // vertically.
        scroll.setScrollingDisabled(true, false);
        content.add(scroll).expand().fill().padTop(UIHelper.dp(-3));

        goldResourceView = new YourResourceView(skin, ResourceType.GOLD, true);
        Table goldResourceWrap = new Table();
        // The right padding is INVITES_HEADER_WIDTH plus 10dp. This leaves room on the right of
        // the header for the free-invites label that layoutRows adds later.
        goldResourceWrap.add(goldResourceView).width(UIHelper.dp(90)).expand().top().padTop(HEADER_HEIGHT * 0.2f).right().padRight(INVITES_HEADER_WIDTH + UIHelper.dp(10));
        header.add(goldResourceWrap);

        // data is still null here, so the loading label stands in until the server reply arrives.
        layoutLoading();

    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        // Returns true only for invite data, after storing it and rebuilding the list. Any other
        // message returns false and leaves the screen unchanged.
        if(message instanceof TitanTempleInviteData){
            this.data = (TitanTempleInviteData)message;
            layoutRows();
            return true;
        }
        return false;
    }

    public boolean isTempleComplete(){
        // The temple counts as complete only when its end time is strictly before the current
        // server time. At exactly the end time it still counts as running.
        if(templeEndTime < TimeUtil.serverTimeNow()){
            return true;
        }
        return false;
    }
    public boolean isYourTemple(){
        return yourTemple;
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.TITAN_TEMPLE_OWNER;
    }

    /**
     * Used for the owner's full list. Rows with invited false sort before rows with invited true,
     * since o1 invited and o2 not returns 1. Rows with the same invited state are passed to
     * INVITED_SORT or NOT_INVITED_SORT.
     */
    private Comparator<PlayerTempleRow> MAIN_SORT = new Comparator<PlayerTempleRow>() {
        @Override
        public int compare(PlayerTempleRow o1, PlayerTempleRow o2) {
            if(o1.invited && !o2.invited){
                return 1;
            }
            if(o2.invited && !o1.invited){
                return - 1;
            }
            if(o1.invited){
                return INVITED_SORT.compare(o1, o2);
            }else{
                return NOT_INVITED_SORT.compare(o1, o2);
            }
        }
    };

    /**
     * Puts rows whose userLastActive is -1 first, ranked by higher teamLevel. Rows whose
     * userLastActive is later than server now go after the rest. All other ties fall to the larger
     * userLastActive first. For example, with timestamps 500 and 900 both in the past, 900 sorts
     * before 500.
     */
    private Comparator<PlayerTempleRow> NOT_INVITED_SORT = new Comparator<PlayerTempleRow>() {
        @Override
        public int compare(PlayerTempleRow o1, PlayerTempleRow o2) {
            boolean o1never = o1.playerRow.info.userLastActive.equals(-1l);
            boolean o2never = o2.playerRow.info.userLastActive.equals(-1l);
            if(o1never != o2never){
                if(o1never){ return -1; }
                if(o2never){ return 1; }
            }
            if(o1never && o2never){
                // Subtracting the levels ranks the higher level first. A level 60 row against a
                // level 20 row gives 20 - 60 = -40, so the level 60 row comes first.
                return o2.playerRow.info.teamLevel - o1.playerRow.info.teamLevel;
            }

            // True when userLastActive lies after the current server time. These are the rows
            // MemberRow labels as never online.
            boolean a1 = TimeUtil.serverTimeNow() - o1.playerRow.info.userLastActive < 0;
            boolean a2 = TimeUtil.serverTimeNow() - o2.playerRow.info.userLastActive < 0;
            if(a1 != a2){
                if(a1){
                    return 1;
                }else{
                    return -1;
                }
            }
            if(o1.playerRow.info.userLastActive > o2.playerRow.info.userLastActive){
                return -1;
            }if(o1.playerRow.info.userLastActive < o2.playerRow.info.userLastActive){
                return 1;
            }
            else{
                return 0;
            }
        }
    };

    /**
     * Ranks invited members by four keys in turn. Any won attempt comes first, then more attempts,
     * then higher teamLevel, then higher iD. For example, a member with attempts [lost, won] beats
     * one with [lost, lost, lost] even though the second has more attempts.
     */
    private Comparator<PlayerTempleRow> INVITED_SORT = new Comparator<PlayerTempleRow>() {
        @Override
        public int compare(PlayerTempleRow o1, PlayerTempleRow o2) {
            boolean o1Win = false;
            boolean o2Win = false;
            for(TitanTempleAttackOutcome attempt : o1.attempts){
                if(attempt.won){
                    o1Win = true;
                }
            }
            for(TitanTempleAttackOutcome attempt : o2.attempts){
                if(attempt.won){
                    o2Win = true;
                }
            }
            if(o1Win && !o2Win){
                return -1;
            }
            if(o2Win && !o1Win){
                return 1;
            }
            if(o1.attempts.size() != o2.attempts.size()){
                if(o1.attempts.size() > o2.attempts.size()){
                    return -1;
                }else{
                    return 1;
                }
            }
            // teamLevel is compared with equals, so two boxed values of the same level count as a
            // tie and fall through to the iD comparison.
            if(!o1.playerRow.info.teamLevel.equals(o2.playerRow.info.teamLevel)){
                if(o1.playerRow.info.teamLevel > o2.playerRow.info.teamLevel){
                    return -1;
                }else{
                    return 1;
                }
            }
            if(o1.playerRow.info.iD > o2.playerRow.info.iD){
                return -1;
            }else{
                return 1;
            }
        }
    };


    /**
     * One member's row. A background image is stacked under a table with avatar, name and level,
     * and then either attempt results or last-online and kill stats with an invite button. It
     * reads the outer screen's data, templeID and skin.
     */
    class MemberRow extends Stack {
        private PlayerTempleRow member;

        public MemberRow(RPGSkin skin, PlayerTempleRow member) {
            this.member = member;
            doLayout();
        }

        private void doLayout(){
            // Clears the stack first, so the row is rebuilt from scratch whenever this runs.
            clearChildren();

            Image mainBG = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
            add(mainBG);

            UnitView avatar = new UnitView(skin);
            avatar.setAvatar(member.playerRow.info.avatar);

            WrappedLabel name = Styles.createLabel(member.playerRow.info.name, Style.Fonts.Klepto_Shadow, 18);

            Image levelImg = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);

            Label level = Styles.createLabel(member.playerRow.info.teamLevel.toString(), Style.Fonts.Swanse_Shadow, 14, "soft_blue");

            Table levelTable = new Table();
            // Sizes the level icon to 1.25 times the level label's preferred height, so the icon
            // scales with the font.
            levelTable.add(levelImg).size(level.getPrefHeight() * 1.25f);
            levelTable.add(level).padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(5));
            Stack levelStack = new Stack();
            Image levelBG = Styles.colorImage(skin, 0,0,0,0.4f,true);
            levelStack.add(levelBG); levelStack.add(levelTable);


            Table nameLevelTable = new Table();
            nameLevelTable.add(name).expandX().left().padBottom(UIHelper.dp(3));
            nameLevelTable.row();
            nameLevelTable.add(levelStack).expandX().left();


            int killed = member.titansKilled;

            // A userLastActive later than server now shows the never-online text. -1 shows the
            // online-now text in green. Any other value starts a count-up label from that
            // timestamp.
            boolean neverSeen = TimeUtil.serverTimeNow() - member.playerRow.info.userLastActive < 0;
            boolean lastOnlineNow = member.playerRow.info.userLastActive.longValue() == -1L;

            TitleTable lastOnline = new TitleTable(skin, Strings.LAST_ONLINE, Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            WrappedLabel lastOnlineTime;
            if(neverSeen){
                lastOnlineTime = Styles.createLabel(Strings.TEMPLE_NEVER_ONLINE, Style.Fonts.Swanse_Shadow, 12, "soft_blue");
            }
            else if(lastOnlineNow){
                lastOnlineTime = Styles.createLabel(Strings.TEMPLE_ONLINE_NOW, Style.Fonts.Swanse_Shadow, 12, "green");
            } else {
                lastOnlineTime = Styles.createCountupLabel(0L, member.playerRow.info.userLastActive, Style.Fonts.Klepto_Shadow, 12, "soft_blue");
                ((CountupLabel) lastOnlineTime).setAlignment(1);
                ((CountupLabel) lastOnlineTime).setPlaces(2);
            }
            lastOnline.add(lastOnlineTime).expand().padBottom(UIHelper.dp(5));

            TitleTable titansKilled = new TitleTable(skin, Strings.TEMPLE_INVITE_ROW_KILLED, Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            WrappedLabel titansKilledText = Styles.createLabel(UIHelper.formatNumber(killed), Style.Fonts.Swanse_Shadow, 12, "soft_blue");
            titansKilled.add(titansKilledText).expand().padBottom(UIHelper.dp(5));

            Table mainTable = new Table();
            mainTable.add(avatar).size(UIHelper.dp(60));
            mainTable.add(nameLevelTable).expandX().left();

            boolean invited = member.invited;
            // Computed once when the row is built. It is 0 while any free invites remain, for
            // example 2 left gives 0, and the server's sendInviteCost once none remain. A rebuild
            // through layoutRows is therefore needed for buttons to show a new price.
            final int goldCost = (data.freeInvitesRemaining.intValue() > 0) ? 0 : data.sendInviteCost;
            if(invited){
                mainTable.add(Styles.createLabel(Strings.TEMPLE_ATTEMPTS, Style.Fonts.Klepto_Shadow, 14, "soft_blue")).padRight(UIHelper.dp(5));
                // Always adds three attempt slots so invited rows line up. Only the first three
                // recorded attempts fill a slot with the titan attacked and a check or red cross.
                // Missing attempts leave empty unit views.
                for(int i = 0; i < 3; i++){
                    UnitView template = new UnitView(skin);
                    if(member.attempts.size() > i){
                        TitanTempleAttackOutcome att = member.attempts.get(i);
                        template.setUnitType(att.titanAttacked, null);
                        boolean won = att.won;
                        Image iconImg = new Image(skin.getDrawable(won ? "base/guild/input_checkmark" : "base/guild/x_red"),Scaling.fit);
                        Table iconImgTable = new Table();
                        iconImgTable.add(iconImg).expand().bottom().right().size(UIHelper.dp(25)).padBottom(UIHelper.dp(-5));
                        template.getUnitStack().add(iconImgTable);
                    }
                    mainTable.add(template).size(UIHelper.dp(40)).pad(UIHelper.dp(2));
                }
                // While the temple is running, the invited label fills the INVITES_HEADER_WIDTH
                // column. After it ends, a 5dp spacer is added instead.
                if(!isTempleComplete()){
                    Label invitedText = Styles.createLabel(Strings.INVITED, Style.Fonts.Klepto_Shadow, 16);
                    invitedText.setAlignment(1);
                    mainTable.add(invitedText).width(INVITES_HEADER_WIDTH).expandY().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
                }else{
                    mainTable.add().width(UIHelper.dp(5));
                }
            }else{
                mainTable.add(lastOnline).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
                mainTable.add(titansKilled).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(15));

                final Button inviteButton;
                // A positive cost shows a gold resource button with the price. A zero cost shows a
                // plain text button.
                if(goldCost > 0){
                    inviteButton = Styles.createResourceButton(skin, Strings.INVITE, ResourceType.GOLD, goldCost, 14, ButtonColor.BLUE);
                }else{
                    inviteButton = Styles.createTextButton(skin, Strings.INVITE, 16, ButtonColor.BLUE);
                }

                inviteButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // The captured goldCost is sent with the invite, so the server is told the
                        // price shown on this button.
                        ClientActionHelper.sendTempleInvite(templeID, goldCost, member.playerRow.info.iD, new ActionListener() {
                            @Override
                            public void onResult(boolean success, Object newServerValue) {
                                if (success) {
                                    UIHelper.showFlyText(Strings.TEMPLE_USER_INVITED_FLYTEXT.format(member.playerRow.info.name), inviteButton.localToStageCoordinates(new Vector2(0, inviteButton.getHeight() + UIHelper.dp(5))));
                                    // Only a free invite uses one up. The local count drops by one
                                    // and is copied to the cached summary of the user's temple
                                    // when that summary is for this temple, keeping both counts
                                    // equal.
                                    if(goldCost == 0){
                                        data.freeInvitesRemaining = data.freeInvitesRemaining - 1;
                                        TitanTempleSummary your = RPG.app.getTitanTempleSummaries().yourTemple;
                                        if(your.templeID == templeID){
                                            your.freeInvitesRemaining = data.freeInvitesRemaining;
                                        }
                                    }
                                    // Marks the member invited and counts the invite locally
                                    // before layoutRows rebuilds the list. The member then moves
                                    // into the invited group with attempt slots and the invited
                                    // label.
                                    member.invited = true;
                                    member.templeInvites = member.templeInvites + 1;
                                    layoutRows();
                                }
                            }
                        });
                    }
                });
                // The invite button is built in every case but is only added while the temple is
                // running. After the end time a 5dp spacer takes its place.
                if(!isTempleComplete()){
                    mainTable.add(inviteButton).width(INVITES_HEADER_WIDTH).expandY().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
                }else{
                    mainTable.add().width(UIHelper.dp(5));
                }
            }
            add(mainTable);
        }
    }
}
