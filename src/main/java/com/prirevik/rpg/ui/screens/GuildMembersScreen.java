/*
 * Shows one guild's member list next to a column of sort buttons, seeded from the
 * ExtendedGuildInfo passed in and refreshed by a RequestExtendedGuildInfo sent from the
 * constructor. A matching ExtendedGuildInfo reply in updateFromNetwork replaces the working list.
 * layoutMembers then sorts it by the selected MemberSortType and refills memberTable, reusing
 * existing GuildMemberRow widgets. Member-management actions from a row send the matching network
 * message, change the local list at once and lay it out again. The applyYourUserRole flag makes
 * your own row take your user's current guild role once per fresh copy of the data.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.network.messages.ClaimInactiveGuild;
import com.prirevik.rpg.network.messages.DemoteFromOfficer;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.KickFromGuild;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.PromoteToOfficer;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.guilds.GuildMemberRow;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GuildMembersScreen extends BaseTitleScreen {

    private ExtendedGuildInfo guildInfo;
    /**
     * Holds the same PlayerGuildRow objects as guildInfo.members, so role edits made through it
     * show in both, but it is sorted in place and leaves the order of guildInfo.members alone.
     */
    private List<PlayerGuildRow> sortedMemberData;
    private Table memberTable;
    /**
     * Holds the five sort buttons; createUI sets a minimum check count of 1, so one sort stays
     * selected.
     */
    private ButtonGroup<Button> buttons;
    /**
     * Starts as ONLINE to match the button that createUI checks.
     */
    private MemberSortType sortType = MemberSortType.ONLINE;
    private ChangeListener categoryListener;
    /**
     * True while sortedMemberData holds rows not yet given your user object's guild role.
     */
    private boolean applyYourUserRole = true;

    public GuildMembersScreen(ExtendedGuildInfo guildInfo) {
        super("GuildMembersScreen", Strings.GUILD_MEMBERS_FULL);
        // One listener shared by every sort button. A ButtonGroup switch fires a change on the
        // button being unchecked as well, so only the newly checked button updates sortType and
        // relays, giving one layout per switch.
        this.categoryListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Button button = (Button) actor;
                if (button.isChecked()) {
                    sortType = (MemberSortType) button.getUserObject();
                    layoutMembers();
                }
            }
        };
        this.guildInfo = guildInfo;
        // The fresh data comes back through updateFromNetwork; until then the list shows the
        // members passed in.
        RequestExtendedGuildInfo request = new RequestExtendedGuildInfo();
        request.guildID = guildInfo.guildInfo.basicInfo.iD;
        RPG.app.getNetworkProvider().sendMessage(request);
        this.sortedMemberData = new ArrayList<PlayerGuildRow>(guildInfo.members.size());
        for (PlayerGuildRow memberData : guildInfo.members) {
            this.sortedMemberData.add(memberData);
        }
    }

    private Button createCategoryButton(CharSequence text, MemberSortType forType) {
        Button button = Styles.createTextButton(this.skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        // Reusing the down drawable as the checked one keeps the selected sort looking pressed.
        button.getStyle().checked = button.getStyle().down;
        // The sort type rides on the button so categoryListener can read it back.
        button.setUserObject(forType);
        button.addListener(this.categoryListener);
        return button;
    }

    /**
     * Returns the comparator for sorting guild member rows based on the type of sort.
     */
    private Comparator<PlayerGuildRow> getSorting(MemberSortType sortType) {
        // TOTAL_POWER and any unlisted value fall through to the power comparator.
        switch (sortType) {
            case COLISEUM:
                return Comparators.GUILDS_MEMBER_COLISEUM;
            case FIGHT_PIT:
                return Comparators.GUILDS_MEMBER_ARENA;
            case ONLINE:
                return Comparators.GUILDS_ONLINE;
            case RANK:
                return Comparators.GUILDS_RANK;
            case TOTAL_POWER:
            default:
                return Comparators.GUILDS_MEMBER_POWER;
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        // memberTable must exist before the buttons are checked, because checking one can reach
        // layoutMembers through categoryListener.
        this.memberTable = new Table();
        ScrollPane memberScroll = new ScrollPane(this.memberTable);
        memberScroll.setScrollingDisabled(true, false);

        Button onlineButton = createCategoryButton(Strings.GUILD_MEMBERS_SORT_ONLINE, MemberSortType.ONLINE);
        Button powerButton = createCategoryButton(Strings.GUILD_MEMBERS_SORT_POWER, MemberSortType.TOTAL_POWER);
        Button fightPitButton = createCategoryButton(Strings.GUILD_MEMBERS_SORT_FIGHT_PIT, MemberSortType.FIGHT_PIT);
        Button coliseumButton = createCategoryButton(Strings.GUILD_MEMBERS_SORT_COLISEUM, MemberSortType.COLISEUM);
        Button rankButton = createCategoryButton(Strings.GUILD_MEMBERS_SORT_RANK, MemberSortType.RANK);

        this.buttons = new ButtonGroup<Button>(new Button[] { onlineButton, powerButton, fightPitButton, coliseumButton, rankButton });
        onlineButton.setChecked(true);
        this.buttons.setMinCheckCount(1);

        Table categoryTable = new Table();
        categoryTable.top();
        categoryTable.pad(UIHelper.dp(5f));
        categoryTable.defaults().padBottom(UIHelper.dp(5f));
        // Display order (online, rank, power, fight pit, coliseum) differs from the group order;
        // uniformX gives every button the same width.
        categoryTable.add(onlineButton).fillX().uniformX();
        categoryTable.row();
        categoryTable.add(rankButton).fillX().uniformX();
        categoryTable.row();
        categoryTable.add(powerButton).fillX().uniformX();
        categoryTable.row();
        categoryTable.add(fightPitButton).fillX().uniformX();
        categoryTable.row();
        categoryTable.add(coliseumButton).fillX().uniformX();

        SuperImage divider = new SuperImage(skin.getDrawable("base/textures/divider"));
        divider.setMirrorY(true);
        Stack middle = new Stack();
        // Layers from bottom to top: an opaque black backing, the scrolling member list, and a
        // drop shadow pinned to the left edge.
        middle.add(Styles.colorImage(this.skin, 0f, 0f, 0f, 1f, false));
        middle.add(memberScroll);
        middle.add(new Container<Image>(new Image(skin.getDrawable("base/textures/vertical_dropshadow"))).fillY().left());

        // Fills the list on first build; it relies on memberTable created above.
        layoutMembers();

        ScrollPane categoryScroll = new ScrollPane(categoryTable);
        categoryScroll.setScrollingDisabled(true, false);

        Stack leftStack = new Stack();
        leftStack.add(Styles.colorImage(this.skin, 0f, 0f, 0f, 0.5f, false));
        leftStack.add(categoryScroll);

        // Three columns: the sort buttons, the mirrored divider, and the member area taking all
        // remaining space.
        content.add(leftStack).expandY().fillY();
        content.add(divider).expandY().fillY();
        content.add(middle).expand().fill();
    }

    /**
     * Rebuilds the member list in the UI. Called when data comes in or when the sort type changes.
     */
    public void layoutMembers() {
        // Returns without drawing while there is no member data.
        if (this.sortedMemberData == null) {
            return;
        }
        // Need to clean it all up and store the old ones for reuse
        List<GuildMemberRow> oldRows = new LinkedList<GuildMemberRow>();
        // Only GuildMemberRow children are kept; the trailing empty flex cell is dropped and
        // re-added at the end.
        for (Actor actor : this.memberTable.getChildren()) {
            if (actor instanceof GuildMemberRow) {
                oldRows.add((GuildMemberRow) actor);
            }
        }
        // clearChildren removes every actor, which is why the rows were collected first.
        this.memberTable.clearChildren();
        // Populate the sorted member data and sort it
        // Your own row in freshly copied data takes your current guild role
        for (PlayerGuildRow memberData : this.sortedMemberData) {
            // With fresh data, your row takes the role your user object reports. The flag is
            // cleared right after, so later local edits to your role (a promotion to ruler, a
            // claim) are not overwritten by the next layout.
            if (this.applyYourUserRole && memberData.playerRow.info.iD.equals(RPG.app.getYourUser().getID())) {
                memberData.playerRow.info.guildRole = RPG.app.getYourUser().getGuildRole();
            }
        }
        this.applyYourUserRole = false;
        Comparator<PlayerGuildRow> sort = getSorting(this.sortType);
        // Sorts the working list in place with the comparator chosen by getSorting.
        Collections.sort(this.sortedMemberData, sort);
        // Layout the tables
        // If sorted by online status or rank, don't show power
        boolean showPower = !(sortType == MemberSortType.ONLINE || sortType == MemberSortType.RANK);
        // 1-based position passed to each row, so the first sorted member gets 1.
        int i = 1;
        for (PlayerGuildRow member : sortedMemberData) {
            GuildMemberRow row;
            // Old rows are used from the front. Example: 10 old rows and 8 members leave 2 rows
            // unused and dropped, while 8 old rows and 10 members add 2 new ones.
            if (oldRows.size() > 0) {
                row = oldRows.get(0);
                oldRows.remove(row);
            } else {
                row = new GuildMemberRow(this.skin);
            }
            row.setData(member, i, showPower, this.sortType);
            // Set on every pass because reused rows are treated the same as new ones.
            row.setManagementActionListener(manageActionListener);
            this.memberTable.add(row).expandX().fillX();
            this.memberTable.row();
            i++;
        }

        // Flex empty space to the bottom
        this.memberTable.add().expand();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage msg) {
        // Only an ExtendedGuildInfo for this screen's guild ID is taken and reported as handled;
        // anything else returns false.
        if (msg instanceof ExtendedGuildInfo) {
            ExtendedGuildInfo update = (ExtendedGuildInfo) msg;
            if (update.guildInfo.basicInfo.iD.equals(this.guildInfo.guildInfo.basicInfo.iD)) {
                this.guildInfo = update;
                this.sortedMemberData = new ArrayList<PlayerGuildRow>(guildInfo.members.size());
                for (PlayerGuildRow memberData : update.members) {
                    this.sortedMemberData.add(memberData);
                }
                // Re-arms the role step so your row in the new copy takes your user's current
                // role.
                this.applyYourUserRole = true;
                layoutMembers();
                return true;
            }
        }
        return false;
    }

    /**
     * Possible sort types the user can apply to the guild member list
     */
    public enum MemberSortType {
        ONLINE,
        TOTAL_POWER,
        FIGHT_PIT,
        RANK,
        COLISEUM;
    }

    /**
     * Manages actions on members like demoting and removing in the UI.
     */
    private final GuildMemberRow.ManagementActionListener manageActionListener = new GuildMemberRow.ManagementActionListener() {
        // Clears the info widget, finds the member by ID, sends the matching message, and patches
        // the local data so the list changes before any refresh. PROMOTE lays out and returns
        // itself, DEMOTE, KICK and CLAIM_LEADER break to the shared layout at the end, and any
        // other action returns with no layout.
        @Override
        public void actionTaken(GuildMemberRow.MemberActionType action, long affectedMemberID) {
            // Need to close the member widget if it's open
            clearInfoWidget();
            // Fix the data locally; Need to find them in our member list
            PlayerGuildRow changedMember = null;
            // Linear scan over the working list; the last row with a matching ID wins.
            for (PlayerGuildRow memberData : sortedMemberData) {
                if (memberData.playerRow.info.iD.longValue() == affectedMemberID) {
                    changedMember = memberData;
                }
            }
            switch (action) {
                case DEMOTE:
                    DemoteFromOfficer demote = new DemoteFromOfficer();
                    demote.userToDemote = affectedMemberID;
                    // The role is read before the local change below, so the message carries the
                    // role the client showed when demoting.
                    demote.currentClientRole = changedMember.playerRow.info.guildRole;
                    RPG.app.getNetworkProvider().sendMessage(demote);
                    changedMember.playerRow.info.guildRole = GuildHelper.getNextLowerRole(changedMember.playerRow.info.guildRole);
                    break;
                case KICK:
                    KickFromGuild kick = new KickFromGuild();
                    kick.userToKick = affectedMemberID;
                    RPG.app.getNetworkProvider().sendMessage(kick);
                    // Drops the same object from both lists, so a later sort or refresh copy no
                    // longer shows the member.
                    sortedMemberData.remove(changedMember);
                    guildInfo.members.remove(changedMember);
                    break;
                case PROMOTE:
                    PromoteToOfficer promote = new PromoteToOfficer();
                    promote.userToPromote = affectedMemberID;
                    promote.currentClientRole = changedMember.playerRow.info.guildRole;
                    RPG.app.getNetworkProvider().sendMessage(promote);
                    changedMember.playerRow.info.guildRole = GuildHelper.getNextHigherRole(changedMember.playerRow.info.guildRole);
                    // Example: an officer promoted to RULER makes your own row drop to the role
                    // just below RULER, leaving one ruler in the local list.
                    if (changedMember.playerRow.info.guildRole == GuildRole.RULER) {
                        // Promoted to ruler; We need to demote ourselves
                        for (PlayerGuildRow memberData : sortedMemberData) {
                            if (memberData.playerRow.info.iD.longValue() == RPG.app.getYourUser().getID()) {
                                memberData.playerRow.info.guildRole = GuildHelper.getNextLowerRole(GuildRole.RULER);
                            }
                        }
                    }
                    layoutMembers();
                    return;
                case CLAIM_LEADER:
                    ClaimInactiveGuild claim = new ClaimInactiveGuild();
                    claim.guildID = guildInfo.guildInfo.basicInfo.iD;
                    RPG.app.getNetworkProvider().sendMessage(claim);
                    // The affected member drops to the role just below RULER, and the loop then
                    // makes your own row RULER.
                    changedMember.playerRow.info.guildRole = GuildHelper.getNextLowerRole(GuildRole.RULER);
                    for (PlayerGuildRow memberData : sortedMemberData) {
                            if (memberData.playerRow.info.iD.longValue() == RPG.app.getYourUser().getID()) {
                                // You become the ruler
                                memberData.playerRow.info.guildRole = GuildRole.RULER;
                            }
                        }
                    break;
                default:
                    return;
            }
            layoutMembers();
        }
    };
}
