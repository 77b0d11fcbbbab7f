/*
 * Shows a ranking screen with a scrollable menu of check buttons on the left and a ranking list on
 * the right; the list can show player, fight pit, coliseum or guild rankings. Each button calls
 * setActiveType with a rank type and three mode flags. When anything changes, setActiveType stores
 * the new values, calls refresh and asks the server once for that type's data. refresh checks the
 * matching button, reloads the list data from PlayerRankingHelper, may pin your own row above the
 * list, sets a placeholder loading widget and refreshes the list. The adapter reads the same
 * fields to pick its row count, row class and content, and a RankingDataChangeEvent for the active
 * type repeats refresh. createUI must run before refresh or setActiveType, because both use the
 * widgets it builds.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.list.widgets.ListAdapter;
import com.prirevik.common.list.widgets.ListView;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.RankingDataChangeEvent;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ArenaRankingRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.RankingScreenArenaRow;
import com.prirevik.rpg.ui.widgets.RankingScreenGuildRow;
import com.prirevik.rpg.ui.widgets.RankingScreenPlayerRow;
import com.prirevik.rpg.util.UIHelper;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class RankingScreen extends BaseMenuScreen {
    /** Space between the rows of the ranking list. */
    private static final int SPACING = (int) UIHelper.dp(4.0f);
    /**
     * Shared by the fight pit and coliseum modes and replaced on every refresh in either mode;
     * while it is null the adapter reports zero rows.
     */
    private List<ArenaRankingRow> arenaRankingData;
    /**
     * Holds all nine menu buttons, so checking one button in refresh unchecks whichever button was
     * checked before.
     */
    private ButtonGroup<DFTextButton> btnGroup;
    private DFTextButton coliseumBtn;
    private DFTextButton fightPitBtn;
    private DFTextButton guildBirthdayBtn;
    /**
     * Guild rows for the active type, loaded by refresh in guild mode; null until guild mode is
     * first shown.
     */
    private List<GuildRow> guildRankingData;
    private DFTextButton guildTeamPowerBtn;
    private DFTextButton guildTotalPowerBtn;
    private DFTextButton guildTotalStarsBtn;
    /**
     * Mode flags; each button passes at most one of them as true. When all three are false the
     * screen is in player mode, and guild mode is tested before the arena modes wherever they are
     * read.
     */
    private boolean isColiseumRanking;
    private boolean isFightPitRanking;
    private boolean isGuildRanking;
    /**
     * Player rows for the active type, loaded by refresh in player mode; the own-row click
     * listener searches this list.
     */
    private List<PlayerRow> playerRankingData;
    private DFTextButton playerTeamPowerBtn;
    private DFTextButton playerTotalPowerBtn;
    private DFTextButton playerTotalStarsBtn;
    private ListView rankingList;
    /**
     * Rank types already requested from the server, kept separately per category because the same
     * rank type can be requested for both players and guilds; they last as long as this screen
     * instance.
     */
    private Set<RankType> requestedArenaData;
    private Set<RankType> requestedGuildData;
    private Set<RankType> requestedPlayerData;
    /**
     * Your own rows are built once in createUI and reused; refresh fills them and adds at most one
     * of them to yourInfoTable.
     */
    private RankingScreenArenaRow yourColiseumRow;
    private RankingScreenArenaRow yourFightPitRow;
    private RankingScreenGuildRow yourGuildRow;
    private Table yourInfoTable;
    private RankingScreenPlayerRow yourUserRow;
    /**
     * TOTAL_POWER, TEAM_POWER and TOTAL_STARS are used by both the player and guild modes, so the
     * mode flags are needed to tell those views apart.
     */
    private RankType activeRankType;

    /**
     * Opens on the player total power ranking.
     */
    public RankingScreen() {
        this(RankType.TOTAL_POWER);
    }

    /**
     * Only stores the type with every mode flag false; nothing is requested until createUI calls
     * setActiveType.
     */
    public RankingScreen(RankType activeRankType) {
        super("RankingScreen");
        this.activeRankType = activeRankType;
        this.requestedPlayerData = EnumSet.noneOf(RankType.class);
        this.requestedGuildData = EnumSet.noneOf(RankType.class);
        this.requestedArenaData = EnumSet.noneOf(RankType.class);
    }

    /**
     * Reads your guild's rank for the active type from the app's guild info; FIGHT_PIT and
     * COLISEUM fall to the default and give 0, which refresh treats as not worth pinning.
     */
    private int getGuildRank() {
        GuildInfo yourGuildInfo = RPG.app.getYourGuildInfo();
        switch (this.activeRankType) {
            case TEAM_POWER:
                return yourGuildInfo.teamPowerRank;
            case TOTAL_POWER:
                return yourGuildInfo.totalPowerRank;
            case TOTAL_STARS:
                return yourGuildInfo.totalStarsRank;
            case BIRTHDAY:
                return yourGuildInfo.birthdayRank;
            default:
                return 0;
        }
    }

    /**
     * Picks the rank field of the given row that matches the active type; BIRTHDAY and the arena
     * types give 0, so refresh never pins the player row for them.
     */
    private int getUserRank(PlayerRow row) {
        switch (this.activeRankType) {
            case TEAM_POWER:
                return row.teamPowerRank;
            case TOTAL_POWER:
                return row.totalPowerRank;
            case TOTAL_STARS:
                return row.totalStarsRank;
            default:
                return 0;
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        setHeaderMainContent();
        Table mainTable = new Table();
        Table menuTable = new Table();
        Table rankingTable = new Table();
        // The player buttons pass all three flags as false, which selects player mode.
        this.playerTotalPowerBtn = Styles.createTextCheckButton(this.skin, Strings.TOTAL_POWER, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        this.playerTeamPowerBtn = Styles.createTextCheckButton(this.skin, Strings.TEAM_POWER, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        this.playerTotalStarsBtn = Styles.createTextCheckButton(this.skin, Strings.TOTAL_STARS, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        this.playerTotalPowerBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TOTAL_POWER, false, false, false);
            }
        });
        this.playerTeamPowerBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TEAM_POWER, false, false, false);
            }
        });
        this.playerTotalStarsBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TOTAL_STARS, false, false, false);
            }
        });
        // Each arena button sets only its own flag, so the same list and adapter serve both
        // arenas.
        this.fightPitBtn = Styles.createTextCheckButton(this.skin, Strings.FIGHT_PIT, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GREEN);
        this.coliseumBtn = Styles.createTextCheckButton(this.skin, Strings.COLISEUM, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GREEN);
        this.fightPitBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.FIGHT_PIT, false, true, false);
            }
        });
        this.coliseumBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.COLISEUM, false, false, true);
            }
        });
        // The guild buttons share rank types with the player buttons and differ only by the guild
        // flag.
        this.guildTotalPowerBtn = Styles.createTextCheckButton(this.skin, Strings.TOTAL_POWER, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
        this.guildTeamPowerBtn = Styles.createTextCheckButton(this.skin, Strings.TEAM_POWER, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
        this.guildTotalStarsBtn = Styles.createTextCheckButton(this.skin, Strings.TOTAL_STARS, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
        this.guildBirthdayBtn = Styles.createTextCheckButton(this.skin, Strings.BIRTHDAY, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
        this.guildTotalPowerBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TOTAL_POWER, true, false, false);
            }
        });
        this.guildTeamPowerBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TEAM_POWER, true, false, false);
            }
        });
        this.guildTotalStarsBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.TOTAL_STARS, true, false, false);
            }
        });
        this.guildBirthdayBtn.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RankingScreen.this.setActiveType(RankType.BIRTHDAY, true, false, false);
            }
        });
        this.btnGroup = new ButtonGroup(this.playerTotalPowerBtn, this.playerTeamPowerBtn, this.playerTotalStarsBtn, this.fightPitBtn, this.coliseumBtn, this.guildTotalPowerBtn, this.guildTeamPowerBtn, this.guildTotalStarsBtn, this.guildBirthdayBtn);
        Table headerTable = new Table();
        headerTable.padRight(headerTable.getPadRight() + UIHelper.dp(2.0f));
        headerTable.padTop(UIHelper.dp(-10.0f));
        headerTable.padBottom(UIHelper.dp(-10.0f));
        menuTable.top();
        menuTable.pad(UIHelper.dp(5.0f));
        menuTable.add(Styles.createLabel(Strings.RANKINGS_TEAM, Style.Fonts.Klepto_Shadow, 18, "soft_orange"));
        menuTable.row();
        menuTable.add(this.playerTotalPowerBtn).uniform().fill();
        menuTable.row();
        menuTable.add(this.playerTeamPowerBtn).uniform().fill();
        menuTable.row();
        menuTable.add(this.playerTotalStarsBtn).uniform().fill();
        menuTable.row();
        menuTable.add(Styles.createLabel(Strings.RANKINGS_LEAGUES, Style.Fonts.Klepto_Shadow, 18, "soft_orange"));
        menuTable.row();
        menuTable.add(this.fightPitBtn).uniform().fill();
        menuTable.row();
        menuTable.add(this.coliseumBtn).uniform().fill();
        menuTable.row();
        menuTable.add(Styles.createLabel(Strings.RANKINGS_GUILD, Style.Fonts.Klepto_Shadow, 18, "soft_orange"));
        // The birthday button joins the menu only if the event is running when the UI is built,
        // but it is still part of btnGroup and refresh can check it.
        if (SpecialEventsHelper.isBirthdayEventRunning()) {
            menuTable.row();
            menuTable.add(this.guildBirthdayBtn).uniform().fill();
        }
        menuTable.row();
        menuTable.add(this.guildTotalPowerBtn).uniform().fill();
        menuTable.row();
        menuTable.add(this.guildTeamPowerBtn).uniform().fill();
        menuTable.row();
        menuTable.add(this.guildTotalStarsBtn).uniform().fill();
        // Stack draws its children in the order they are added, so the header sits at the bottom,
        // the half-transparent background above it and the scrollable menu on top.
        Stack panelStack = new Stack();
        ScrollPane scrollPane = new ScrollPane(menuTable);
        // Only horizontal scrolling is disabled, so the menu can still scroll vertically when the
        // buttons do not fit.
        scrollPane.setScrollingDisabled(true, false);
        panelStack.add(headerTable);
        panelStack.add(getGenericWindowBackground(0.5f));
        panelStack.add(scrollPane);
        // The own rows are built with true as their second argument, unlike the list rows; only
        // the guild one is highlighted here.
        this.yourUserRow = new RankingScreenPlayerRow(this.skin, true);
        this.yourGuildRow = new RankingScreenGuildRow(this.skin, true);
        this.yourGuildRow.highlight(true);
        this.yourFightPitRow = new RankingScreenArenaRow(this.skin, true, ArenaType.FIGHT_PIT);
        this.yourColiseumRow = new RankingScreenArenaRow(this.skin, true, ArenaType.COLISEUM);
        // The adapter keeps no state of its own and reads the screen's flags and lists on each
        // call, so changing mode and calling refreshItems switches both the row class and the data
        // source.
        this.rankingList = new ListView(new ListAdapter() {
            // These values match the numbers returned by getItemViewType and used in the switches
            // of getWidget and layoutWidget.
            private static final int COLISEUM_RANKING = 3;
            private static final int FIGHT_PIT_RANKING = 2;
            private static final int GUILD_RANKING = 1;
            private static final int PLAYER_RANKING = 0;

            // Uses the list for the current mode, so in fight pit mode the count is the arena list
            // size, and a list that has not been loaded yet counts as 0.
            public int getCount() {
                if (RankingScreen.this.isGuildRanking) {
                    if (RankingScreen.this.guildRankingData != null) {
                        return RankingScreen.this.guildRankingData.size();
                    }
                } else if (!RankingScreen.this.isFightPitRanking && !RankingScreen.this.isColiseumRanking) {
                    if (RankingScreen.this.playerRankingData != null) {
                        return RankingScreen.this.playerRankingData.size();
                    }
                } else if (RankingScreen.this.arenaRankingData != null) {
                    return RankingScreen.this.arenaRankingData.size();
                }
                return 0;
            }

            // A non-null widget passed in is reused as it is; a new row is built only when none is
            // given, and its class is chosen by the view type of the current mode.
            public WidgetGroup getWidget(int position, WidgetGroup widget) {
                WidgetGroup result = widget;
                if (widget == null) {
                    switch (getItemViewType(position)) {
                        case 1:
                            return new RankingScreenGuildRow(RankingScreen.this.skin, false);
                        case 2:
                            return new RankingScreenArenaRow(RankingScreen.this.skin, false, ArenaType.FIGHT_PIT);
                        case 3:
                            return new RankingScreenArenaRow(RankingScreen.this.skin, false, ArenaType.COLISEUM);
                        default:
                            return new RankingScreenPlayerRow(RankingScreen.this.skin, false);
                    }
                }
                return result;
            }

            // The casts rely on getWidget building the matching class for the same view type; the
            // row is filled from the element at position and the active type.
            public void layoutWidget(int position, WidgetGroup widget) {
                switch (getItemViewType(position)) {
                    case 1:
                        ((RankingScreenGuildRow) widget).setGuildInfo(RankingScreen.this.guildRankingData.get(position).guildInfo, RankingScreen.this.activeRankType);
                        return;
                    case 2:
                    case 3:
                        ((RankingScreenArenaRow) widget).setPlayerInfo(RankingScreen.this.activeRankType, RankingScreen.this.arenaRankingData.get(position));
                        return;
                    default:
                        ((RankingScreenPlayerRow) widget).setPlayerInfo(RankingScreen.this.activeRankType, RankingScreen.this.playerRankingData.get(position));
                        return;
                }
            }

            // One view type for each mode: player, guild, fight pit and coliseum.
            public int getViewTypeCount() {
                return 4;
            }

            // The result is the same for every position and depends only on the mode flags, with
            // guild mode checked first.
            public int getItemViewType(int position) {
                if (RankingScreen.this.isGuildRanking) {
                    return 1;
                }
                if (RankingScreen.this.isFightPitRanking) {
                    return 2;
                }
                if (RankingScreen.this.isColiseumRanking) {
                    return 3;
                }
                return 0;
            }

            public int getDividerSpacing(int position) {
                return SPACING;
            }
        });
        // Tapping your pinned player row scrolls the list toward your entry. The loop keeps the
        // last match and stores its index plus one, so a match at index 6 scrolls to item 7; with
        // no match the index stays -1 and nothing scrolls.
        this.yourUserRow.setTouchable(Touchable.enabled);
        this.yourUserRow.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                int youIndex = -1;
                long youId = RPG.app.getYourUser().getID();
                for (int i = 0; i < RankingScreen.this.playerRankingData.size(); i++) {
                    if (RankingScreen.this.playerRankingData.get(i).info.iD.equals(youId)) {
                        youIndex = i + 1;
                    }
                }
                if (youIndex >= 0) {
                    RankingScreen.this.rankingList.scrollToItem(youIndex);
                }
            }
        });
        this.yourFightPitRow.setTouchable(Touchable.enabled);
        this.yourColiseumRow.setTouchable(Touchable.enabled);
        // One listener serves both arena rows, because both arena modes keep their data in
        // arenaRankingData; the index is worked out as in the player row listener.
        ButtonClickListener arenaRowListener = new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                int youIndex = -1;
                long youId = RPG.app.getYourUser().getID();
                for (int i = 0; i < RankingScreen.this.arenaRankingData.size(); i++) {
                    if (RankingScreen.this.arenaRankingData.get(i).playerRow.info.iD.equals(youId)) {
                        youIndex = i + 1;
                    }
                }
                if (youIndex >= 0) {
                    RankingScreen.this.rankingList.scrollToItem(youIndex);
                }
            }
        };
        this.yourFightPitRow.addListener(arenaRowListener);
        this.yourColiseumRow.addListener(arenaRowListener);
        // yourInfoTable starts with the player row, but refresh clears it and re-adds at most one
        // own row for the current mode.
        this.yourInfoTable = new Table();
        this.yourInfoTable.add(this.yourUserRow).expand().fill();
        rankingTable.add(this.yourInfoTable).expandX().fillX();
        // The drop shadow is added after the list, so it is drawn over the top edge of the list.
        Stack listStack = new Stack();
        Table shadowTable = new Table();
        shadowTable.add(new Image(this.skin.getDrawable("base/textures/dropshadow"), Scaling.stretch)).expand().top().fillX();
        listStack.add(this.rankingList);
        listStack.add(shadowTable);
        rankingTable.row();
        rankingTable.add(listStack).expand().fill();
        this.yourInfoTable.toFront();
        // The divider is mirrored vertically and placed as a column between the menu panel and the
        // ranking area.
        SuperImage image = new SuperImage(this.skin.getDrawable("base/textures/divider"));
        image.setMirrorY(true);
        Stack rightStack = new Stack();
        // An opaque black image sits behind the ranking table.
        rightStack.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, 1.0f, false));
        rightStack.add(rankingTable);
        // Three columns: the menu panel and the divider fill the height, and the ranking area
        // takes the remaining width.
        mainTable.add(panelStack).expandY().fillY();
        mainTable.add(image).expandY().fillY();
        mainTable.add(rightStack).expand().fill();
        this.yourUserRow.toFront();
        this.content.top();
        this.content.add(mainTable).top().expand().fill();
        // Clear the current type so setActiveType sees a change and refreshes
        RankType temp = this.activeRankType;
        this.activeRankType = null;
        // The flags still hold their constructor values of false here, so the screen opens in
        // player mode for the constructor's type, and that call also sends the first request.
        setActiveType(temp, this.isGuildRanking, this.isFightPitRanking, this.isColiseumRanking);
        // Only the type is compared, not the mode, so an event for TOTAL_POWER refreshes the view
        // whether it shows player or guild total power.
        addManagedEventListener(RankingDataChangeEvent.class, new EventListener<RankingDataChangeEvent>() {
            @Override
            public void onEvent(RankingDataChangeEvent event) {
                if (event.getType() == RankingScreen.this.activeRankType) {
                    RankingScreen.this.refresh();
                }
            }
        });
    }

    /**
     * Tints the generic background black with the given alpha; the menu uses 0.5.
     */
    protected Image getGenericWindowBackground(float alpha) {
        Image background = new BackgroundImage(this.skin.getDrawable("common/common/generic_bg"));
        Color c = Colors.get("black");
        background.setColor(c.r, c.g, c.b, alpha);
        return background;
    }

    /**
     * Rebuilds the screen for the current type and flags without sending any request. It checks
     * the matching menu button first; the button group then unchecks the previous one.
     */
    public void refresh() {
        User yourUser = RPG.app.getYourUser();
        switch (this.activeRankType) {
            case TEAM_POWER:
                if (this.isGuildRanking) {
                    this.guildTeamPowerBtn.setChecked(true);
                    break;
                }
                this.playerTeamPowerBtn.setChecked(true);
                break;
            case TOTAL_POWER:
                // For the shared types the guild flag decides between the guild and the player
                // button.
                if (this.isGuildRanking) {
                    this.guildTotalPowerBtn.setChecked(true);
                    break;
                }
                this.playerTotalPowerBtn.setChecked(true);
                break;
            case TOTAL_STARS:
                if (this.isGuildRanking) {
                    this.guildTotalStarsBtn.setChecked(true);
                    break;
                }
                this.playerTotalStarsBtn.setChecked(true);
                break;
            case BIRTHDAY:
                this.guildBirthdayBtn.setChecked(true);
                break;
            case FIGHT_PIT:
                this.fightPitBtn.setChecked(true);
                break;
            case COLISEUM:
                this.coliseumBtn.setChecked(true);
                break;
        }
        // Your own player row is built from the local user object and the helper's rank lookups,
        // not taken from the downloaded list.
        PlayerRow row = new PlayerRow();
        row.info.name = yourUser.getName();
        row.info.teamLevel = yourUser.getTeamLevel();
        row.info.vIPLevel = yourUser.getVIPLevel();
        row.info.avatar = yourUser.getAvatar();
        row.teamPower = yourUser.getTeamPower();
        row.totalPower = yourUser.getTotalPower();
        row.totalStars = yourUser.getTotalStars();
        row.teamPowerRank = PlayerRankingHelper.getYourRank(RankType.TEAM_POWER);
        row.totalPowerRank = PlayerRankingHelper.getYourRank(RankType.TOTAL_POWER);
        row.totalStarsRank = PlayerRankingHelper.getYourRank(RankType.TOTAL_STARS);
        // Cleared on every refresh so that a row pinned in an earlier mode disappears.
        this.yourInfoTable.clearChildren();
        if (this.isGuildRanking) {
            this.guildRankingData = PlayerRankingHelper.getTopGuilds(this.activeRankType);
            // The guild row is filled only when you belong to a guild, that is when its id is
            // above 0, and pinned only when its rank is above 4. A rank of 3 is not pinned, a rank
            // of 12 is, and a rank of 0 never is.
            if (RPG.app.getYourGuildInfo().basicInfo.iD > 0) {
                this.yourGuildRow.setGuildInfo(RPG.app.getYourGuildInfo(), this.activeRankType);
                if (getGuildRank() > 4) {
                    this.yourInfoTable.add(this.yourGuildRow).expand().fill();
                }
            }
            // Placeholder rows with a loading label shown until the data arrives
            Table rowsTable = new Table();
            for (int i = 0; i < 5; i++) {
                rowsTable.add(new RankingScreenGuildRow(this.skin, false)).expandX().fillX();
                rowsTable.row();
            }
            rowsTable.add().expand();
            WrappedLabel loadingLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Swanse_Shadow, 20);
            Table loadingTable = new Table();
            loadingTable.setFillParent(true);
            loadingTable.add(loadingLabel).expand();
            rowsTable.addActor(loadingTable);
            // The placeholder table of five empty rows, a filler cell and a centered loading label
            // is handed to the list as its loading widget.
            this.rankingList.setLoadingWidget(rowsTable);
        } else if (this.isFightPitRanking || this.isColiseumRanking) {
            this.arenaRankingData = PlayerRankingHelper.getTopArenaPlayers(this.activeRankType);
            ArenaRankingRow yourArenaInfo = PlayerRankingHelper.getYourArenaInfo(this.activeRankType);
            // Nothing is pinned while your arena tier is DEFAULT.
            if (yourArenaInfo.tier != ArenaTier.DEFAULT) {
                if (this.isFightPitRanking) {
                    this.yourFightPitRow.setPlayerInfo(this.activeRankType, yourArenaInfo);
                    int youIndex = -1;
                    // Finds your zero-based index in the top list, keeping the last match.
                    for (int i2 = 0; i2 < this.arenaRankingData.size(); i2++) {
                        if (this.arenaRankingData.get(i2).playerRow.info.iD.equals(RPG.app.getYourUser().getID())) {
                            youIndex = i2;
                        }
                    }
                    // Pinned when you are missing from the list or are past its first four
                    // entries; index 3, the fourth entry, is not pinned, and index 4 is.
                    if (youIndex > 3 || youIndex == -1) {
                        this.yourInfoTable.add(this.yourFightPitRow).expand().fill();
                    }
                } else if (this.isColiseumRanking) {
                    this.yourColiseumRow.setPlayerInfo(this.activeRankType, yourArenaInfo);
                    int youIndex2 = -1;
                    for (int i3 = 0; i3 < this.arenaRankingData.size(); i3++) {
                        if (this.arenaRankingData.get(i3).playerRow.info.iD.equals(RPG.app.getYourUser().getID())) {
                            youIndex2 = i3;
                        }
                    }
                    if (youIndex2 > 3 || youIndex2 == -1) {
                        this.yourInfoTable.add(this.yourColiseumRow).expand().fill();
                    }
                }
            }
            Table rowsTable2 = new Table();
            // Five placeholder rows of the arena type that is active, built the same way as the
            // guild placeholder.
            for (int i4 = 0; i4 < 5; i4++) {
                if (this.isFightPitRanking) {
                    rowsTable2.add(new RankingScreenArenaRow(this.skin, false, ArenaType.FIGHT_PIT)).expandX().fillX();
                    rowsTable2.row();
                } else if (this.isColiseumRanking) {
                    rowsTable2.add(new RankingScreenArenaRow(this.skin, false, ArenaType.COLISEUM)).expandX().fillX();
                    rowsTable2.row();
                }
            }
            rowsTable2.add().expand();
            WrappedLabel loadingLabel2 = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Swanse_Shadow, 20);
            Table loadingTable2 = new Table();
            loadingTable2.setFillParent(true);
            loadingTable2.add(loadingLabel2).expand();
            rowsTable2.addActor(loadingTable2);
            this.rankingList.setLoadingWidget(rowsTable2);
        } else {
            this.playerRankingData = PlayerRankingHelper.getTopPlayers(this.activeRankType);
            // Your player row is filled only from team level 10 upward, and pinned only when your
            // rank for the active type is above 4.
            if (RPG.app.getYourUser().getTeamLevel() >= 10) {
                this.yourUserRow.setPlayerInfo(this.activeRankType, row);
                if (getUserRank(row) > 4) {
                    this.yourInfoTable.add(this.yourUserRow).expand().fill();
                }
            }
            // Five placeholder player rows, built the same way as the guild placeholder.
            Table rowsTable3 = new Table();
            for (int i5 = 0; i5 < 5; i5++) {
                rowsTable3.add(new RankingScreenPlayerRow(this.skin, false)).expandX().fillX();
                rowsTable3.row();
            }
            rowsTable3.add().expand();
            WrappedLabel loadingLabel3 = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Swanse_Shadow, 20);
            Table loadingTable3 = new Table();
            loadingTable3.setFillParent(true);
            loadingTable3.add(loadingLabel3).expand();
            rowsTable3.addActor(loadingTable3);
            this.rankingList.setLoadingWidget(rowsTable3);
        }
        // Makes the list read the adapter's count and rows again, now based on the lists and flags
        // set above.
        this.rankingList.refreshItems();
    }

    /**
     * Does nothing when the type and all three flags are unchanged. Otherwise it stores the new
     * state, calls refresh to show whatever data is cached, and sends the server request
     * afterwards.
     */
    public void setActiveType(RankType activeRankType, boolean isGuildRanking, boolean isFightPitRanking, boolean isColiseumRanking) {
        if (this.activeRankType != activeRankType || this.isGuildRanking != isGuildRanking || this.isFightPitRanking != isFightPitRanking || this.isColiseumRanking != isColiseumRanking) {
            this.activeRankType = activeRankType;
            this.isGuildRanking = isGuildRanking;
            this.isFightPitRanking = isFightPitRanking;
            this.isColiseumRanking = isColiseumRanking;
            refresh();
            // Each ranking type is requested from the server only once
            if (this.isGuildRanking) {
                if (!this.requestedGuildData.contains(activeRankType)) {
                    ClientActionHelper.requestGuildRankings(activeRankType);
                    this.requestedGuildData.add(activeRankType);
                }
            } else if (isFightPitRanking || isColiseumRanking) {
                if (!this.requestedArenaData.contains(activeRankType)) {
                    ClientActionHelper.requestArenaRankings(activeRankType);
                    this.requestedArenaData.add(activeRankType);
                }
            } else if (!this.requestedPlayerData.contains(activeRankType)) {
                ClientActionHelper.requestPlayerRankings(activeRankType);
                this.requestedPlayerData.add(activeRankType);
            }
        }
    }

    /**
     * Puts the centered title label over the HUD texture in the header's content area; alignment 1
     * is the centered value in libGDX.
     */
    protected void setHeaderMainContent() {
        WrappedLabel label = Styles.createLabel(Strings.RANKING, Style.Fonts.Klepto_Shadow, 28);
        label.setAlignment(1);
        Table labelTable = new Table();
        labelTable.add(label);
        Stack headerStack = new Stack();
        headerStack.add(new Image(this.skin.getDrawable("base/textures/hud_texture")));
        headerStack.add(labelTable);
        this.header.getContentArea().setActor(headerStack);
    }
}
