/*
 * Shows a guild's war roster in a vertical scroll list, with a column of four check buttons
 * (battle, war, prizes, manage) that choose what each row shows. The constructor asks the server
 * for the member list. Until a WarMembers message reaches updateFromNetwork, layoutGuildMembers
 * fills the list with twelve placeholder rows. After that, every tab switch rebuilds the list from
 * the shared members field, with one WarMemberRow per member whose right-hand panel depends on
 * RowState. In the manage view a row's opt button changes that member's entry in place and sends
 * the toggle to the server, and GuildEligibleMemberChange messages patch the same entries and
 * redraw the manage view.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GuildEligibleMemberChange;
import com.prirevik.rpg.network.messages.GuildWarStatus;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarMemberInfo;
import com.prirevik.rpg.network.messages.WarMembers;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.custom.MenuInfoIcon;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WarGuildMembersScreen extends BaseTitleScreen {
    /**
     * A length of 10.5 percent of the screen width, from UIHelper.pw; the only use is lifting the
     * guild role icon by 0.6 times this value above the avatar's bottom.
     */
    private static final float ROW_HEIGHT = UIHelper.pw(10.5f);
    /**
     * Safe-area inset (the z component of RPG.app.getIOSSafeAreaInsets), refreshed on every
     * network message. It stays 0 until the insets are non-null, and it pads the top and bottom of
     * the lineup popup.
     */
    private float bottom;
    /**
     * Null until the first WarMembers message arrives. Its WarMemberInfo entries are changed in
     * place by WarMemberRow.updateRow and by GuildEligibleMemberChange handling, so rebuilt rows
     * show those edits.
     */
    private WarMembers members;
    private MenuInfoIcon menuInfoIcon;
    private Table rightContent;
    private ScrollPane rightScroll;
    /**
     * The tab last drawn; updateFromNetwork reads it to decide whether an eligibility change needs
     * a redraw.
     */
    private RowState rowState;
    /**
     * True from construction until the first WarMembers message; while true, layoutGuildMembers
     * draws placeholders even if members is set.
     */
    private boolean waitingForLogs;

    /**
     * Sticky side popup that lists one member's war lineups, one table row per lineup. Tapping
     * anywhere on its content clears the current screen's info widget, which closes it.
     */
    class LineupInfoWidget extends SideInfoWidget {
        public LineupInfoWidget(RPGSkin skin, List<WarLineupData> lineups) {
            super(skin, true);
            this.contentTable.setTouchable(Touchable.enabled);
            this.contentTable.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    RPG.app.getScreenManager().getScreen().clearInfoWidget();
                }
            });
            Table lineupTable = createLineupTable(lineups);
            // Pads the lineup table above and below by the stored safe-area inset, so it is flush
            // with the panel edges when no inset has been reported.
            this.contentTable.add(lineupTable).top().padBottom(WarGuildMembersScreen.this.bottom).padTop(WarGuildMembersScreen.this.bottom);
        }

        private Table createLineupTable(List<WarLineupData> lineups) {
            float cellWidth = UIHelper.pw(5.0f);
            Table lineupTable = new Table();
            for (int i = 0; i < lineups.size(); i++) {
                WrappedLabel label = Styles.createLabel(DisplayStringUtil.toRomanNumeral(i + 1), Fonts.Klepto_Shadow, 16, "soft_orange");
                Table labelTable = new Table();
                labelTable.add(label).expand();
                Stack stack = new Stack();
                stack.add(new Image(this.skin.getDrawable(UIHelper.getWarShield(false, false)), Scaling.fit));
                stack.add(labelTable);
                lineupTable.add(stack).size(cellWidth).uniformX().padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(5.0f));
                if (i < lineups.size()) {
                    WarLineupData lineup = lineups.get(i);
                    // Heroes from stage1 go on the left and heroes from stage2 on the right; each
                    // summary is turned into UnitData by ClientNetworkStateConverter so that
                    // UnitView can draw it.
                    List<UnitData> attackHeroes = new ArrayList();
                    List<UnitData> defenseHeroes = new ArrayList();
                    for (ExtendedHeroSummary info : lineup.stage1.lineup) {
                        attackHeroes.add(ClientNetworkStateConverter.getHeroData(info.summary));
                    }
                    for (ExtendedHeroSummary info2 : lineup.stage2.lineup) {
                        defenseHeroes.add(ClientNetworkStateConverter.getHeroData(info2.summary));
                    }
                    // Both halves use the same comparator, so tanks come first on both sides of
                    // the row.
                    Collections.sort(attackHeroes, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
                    Collections.sort(defenseHeroes, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
                    // Columns are fixed at five: a stage with three heroes gives three
                    // level-showing views and two empty UnitViews, which keeps every lineup row
                    // the same width.
                    for (int col = 0; col < 5; col++) {
                        if (col < attackHeroes.size()) {
                            UnitView unitView = new UnitView(this.skin, UnitViewStyle.SHOW_LEVEL);
                            unitView.setUnitData(attackHeroes.get(col), null);
                            lineupTable.add(unitView).size(cellWidth);
                        } else {
                            lineupTable.add(new UnitView(this.skin)).size(cellWidth);
                        }
                    }
                    // An empty 5dp-wide cell separates the stage1 group from the stage2 group.
                    lineupTable.add().width(UIHelper.dp(5.0f));
                    for (int col2 = 0; col2 < 5; col2++) {
                        if (col2 < defenseHeroes.size()) {
                            UnitView unitView2 = new UnitView(this.skin, UnitViewStyle.SHOW_LEVEL);
                            unitView2.setUnitData(defenseHeroes.get(col2), null);
                            lineupTable.add(unitView2).size(cellWidth);
                        } else {
                            lineupTable.add(new UnitView(this.skin)).size(cellWidth);
                        }
                    }
                } else {
                    lineupTable.add(Styles.createLabel(Strings.NO_HERO_SELECTED, Fonts.Swanse_Shadow, 12, "soft_blue")).colspan(5).expandX();
                }
                lineupTable.row();
            }
            return lineupTable;
        }
    }

    /**
     * Rebuilds the list in the manage view whenever this button fires a change event; the button's
     * checked state is not inspected here.
     */
    class ManageTabListener extends ChangeListener {
        ManageTabListener() {
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            WarGuildMembersScreen.this.layoutGuildMembers(RowState.MANAGE);
        }
    }

    /**
     * Rebuilds the list in the battle view on any change event from the battle button.
     */
    class BattleTabListener extends ChangeListener {
        BattleTabListener() {
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            WarGuildMembersScreen.this.layoutGuildMembers(RowState.BATTLE);
        }
    }

    /**
     * Rebuilds the list in the war view on any change event from the war button.
     */
    class WarTabListener extends ChangeListener {
        WarTabListener() {
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            WarGuildMembersScreen.this.layoutGuildMembers(RowState.WAR);
        }
    }

    /**
     * Rebuilds the list in the prizes view on any change event from the prizes button;
     * layoutGuildMembers also shows the header info icon for this view.
     */
    class PrizesTabListener extends ChangeListener {
        PrizesTabListener() {
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            WarGuildMembersScreen.this.layoutGuildMembers(RowState.PRIZES);
        }
    }

    /**
     * One list entry, drawn as a Stack: the list panel background, an extra glow when the row is
     * the user's own, then the content table. A null data value gives a placeholder row with "---"
     * texts and an empty right-hand panel.
     */
    class WarMemberRow extends Stack {
        private WarMemberInfo data;
        /**
         * Copied from data.optedOutOfWar when the row is built, and read by OptButtonListener.
         * updateRow does not change it, so a row shows a new opt state only once it is rebuilt.
         */
        private boolean isOptedOut;
        private RPGImage laurel;
        private InfoWidgetButton lineupButton;
        /**
         * Each row has its own provider, attached to lineupButton in the constructor.
         */
        private InfoWidgetProvider lineupInfoProvider = new LineupInfoProvider();
        private DFTextButton optButton;
        /**
         * The tab this row was built for; createAdditionalInfo uses it to choose the right-hand
         * panel.
         */
        private RowState state;
        /**
         * Only set when the row is built for the manage view.
         */
        private Label stateLabel;

        /**
         * Feeds the lineup button: it places the popup at the button's left middle and builds a
         * LineupInfoWidget from this row's data.lineups. It returns no widget for placeholder
         * rows.
         */
        class LineupInfoProvider implements InfoWidgetProvider {
            LineupInfoProvider() {
            }

            @Override
            public Vector2 getInfoPosition() {
                return WarMemberRow.this.getLineupInfoPosition();
            }

            @Override
            public InfoWidget getInfoWidget() {
                if (WarMemberRow.this.data == null) {
                    return null;
                }
                return new LineupInfoWidget(WarGuildMembersScreen.this.skin, WarMemberRow.this.data.lineups);
            }

            @Override
            public boolean isSticky() {
                return true;
            }
        }

        class OptButtonListener extends ChangeListener {
            OptButtonListener() {
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Presses are ignored for members whose status is NO_DEFENSE or whose team level
                // is below the guild war unlock level.
                if (WarMemberRow.this.data.status.equals(GuildWarStatus.NO_DEFENSE) || WarMemberRow.this.data.info.teamLevel.intValue() < Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)) {
                    return;
                }
                // Opting a member back in acts at once, while opting out first asks for
                // confirmation.
                if (WarMemberRow.this.isOptedOut) {
                    WarMemberRow.this.updateRow(false);
                } else {
                    new DecisionPrompt().setInfo(Strings.WAR_OPT_OUT_PLAYER_PROMPT).setButton1Text(Strings.NO).setButton2Text(Strings.YES).setListener(new DecisionListener() {
                        @Override
                        public void onDecision(DecisionResult result) {
                            // BUTTON_2 is the button labelled YES by setButton2Text, so only that
                            // choice opts the member out.
                            if (result == DecisionResult.BUTTON_2) {
                                WarMemberRow.this.updateRow(true);
                            }
                        }
                    }).show();
                }
            }
        }

        public WarMemberRow(WarMemberInfo data, RowState state) {
            int attacks;
            WarMemberRow warMemberRow = this;
            warMemberRow.data = data;
            warMemberRow.state = state;
            // Placeholder rows never count as opted out.
            boolean z = data != null && data.optedOutOfWar;
            warMemberRow.isOptedOut = z;
            warMemberRow.add(new Image(WarGuildMembersScreen.this.skin.getDrawable("base/textures/list_panel_smalll")));
            // Adds a glow layer only to the row whose member ID matches RPG.app.getYourUser().
            if (data != null && data.info.iD.equals(RPG.app.getYourUser().getID())) {
                warMemberRow.add(new Image(WarGuildMembersScreen.this.skin.getDrawable("external_war/external_war/list_glow")));
            }
            Stack avatarStack = new Stack();
            Table avatarImageTable = new Table();
            UnitView unitView = new UnitView(WarGuildMembersScreen.this.skin);
            if (data != null) {
                unitView.setAvatar(data.info.avatar);
            }
            if (data != null) {
                avatarStack.add(unitView);
            } else {
                avatarStack.add(new UnitView(WarGuildMembersScreen.this.skin));
            }
            if (data != null) {
                // getGuildRoleIcon can return null; roles without an icon get no badge. The
                // padding moves the badge up by 0.6 times ROW_HEIGHT inside the avatar stack.
                String roleIcon = UIHelper.getGuildRoleIcon(data.info.guildRole, true);
                if (roleIcon != null) {
                    avatarImageTable.add(new Image(WarGuildMembersScreen.this.skin.getDrawable(roleIcon))).size(UIHelper.dp(20.0f)).padBottom(WarGuildMembersScreen.ROW_HEIGHT * 0.6f).padRight(avatarStack.getWidth() * 0.5f);
                }
            }
            avatarStack.add(avatarImageTable);
            Table leftTable = new Table();
            // "---" stays for placeholder rows, which have no data for name, rank or level.
            String name = "---";
            String rank = "---";
            String level = "---";
            if (data != null) {
                name = data.info.name;
            }
            WrappedLabel playerName = Styles.createLabel(name, Fonts.Klepto_Shadow, 18, "white");
            if (data != null) {
                rank = DisplayStringUtil.getRankString(data.rank.intValue());
            }
            WrappedLabel playerRank = Styles.createLabel(rank, Fonts.Klepto, 16, "white");
            if (data != null) {
                level = UIHelper.formatNumber(data.info.teamLevel.intValue());
            }
            Label teamLevel = Styles.createLabel(level, Fonts.Klepto, 16, "soft_blue");
            Table teamLevelTable = new Table();
            // The team level icon is sized to the level label's preferred height, so it matches
            // one line of text.
            teamLevelTable.add(new Image(WarGuildMembersScreen.this.skin.getDrawable("base/resources/team_level"), Scaling.fit)).size(teamLevel.getPrefHeight());
            teamLevelTable.add(teamLevel);
            Table playerRankTable = new Table();
            playerRankTable.add(playerRank).minWidth(UIHelper.dp(65.0f)).left();
            playerRankTable.add(teamLevelTable).padLeft(UIHelper.dp(20.0f));
            leftTable.add(playerName).left().padBottom(UIHelper.dp(5.0f)).minWidth(UIHelper.dp(150.0f));
            leftTable.row();
            leftTable.add(playerRankTable).left().padBottom(UIHelper.dp(5.0f));
            Table contributionTable = new Table();
            warMemberRow.laurel = new RPGImage(WarGuildMembersScreen.this.skin.getDrawable("external_war/external_war/war_contribution"), Scaling.fit);
            WrappedLabel contribution;
            // The laurel is greyed for placeholders and for members whose status is not GOOD; in
            // the manage view createAdditionalInfo may change this again.
            if (data == null) {
                warMemberRow.laurel.setDesaturate(true);
                contribution = Styles.createLabel("---", Fonts.Klepto_Shadow, 18, "white");
            } else {
                if (!data.status.equals(GuildWarStatus.GOOD)) {
                    warMemberRow.laurel.setDesaturate(true);
                }
                // The battle view shows the member's battleContribution, and every other view
                // shows the overall contribution.
                if (state == RowState.BATTLE) {
                    attacks = data.battleContribution;
                } else {
                    attacks = data.contribution;
                }
                contribution = Styles.createLabel(UIHelper.formatNumber(attacks), Fonts.Klepto_Shadow, 18, "white");
            }
            contributionTable.add(warMemberRow.laurel).size(UIHelper.pw(5.0f));
            contributionTable.add(contribution).minWidth(UIHelper.dp(50.0f));
            warMemberRow.lineupButton = Styles.createInfoWidgetButton(WarGuildMembersScreen.this.skin, ButtonColor.CHAT);
            warMemberRow.lineupButton.setInfoWidgetProvider(warMemberRow.lineupInfoProvider);
            Image sideIcon = new Image(WarGuildMembersScreen.this.skin.getDrawable("base/coliseum/view_team"), Scaling.fit);
            Table iconSizer = new Table();
            iconSizer.setFillParent(true);
            iconSizer.add(sideIcon).expand().fill().pad(UIHelper.dp(3.0f)).padBottom(UIHelper.dp(5.0f));
            warMemberRow.lineupButton.addActor(iconSizer);
            Table rowTable = new Table();
            rowTable.add(avatarStack).size(UIHelper.pw(10.0f)).left().padLeft(UIHelper.dp(8.0f));
            rowTable.add(leftTable).expandY().fillY().left();
            rowTable.add(contributionTable).left();
            rowTable.add(createAdditionalInfo()).expand().fill();
            // The manage view has no lineup button; that column holds the opt controls from
            // createAdditionalInfo instead.
            if (state != RowState.MANAGE) {
                rowTable.add(warMemberRow.lineupButton).right().padRight(UIHelper.dp(20.0f));
            }
            warMemberRow.add(rowTable);
        }

        /**
         * Builds the view-specific panel: attack slots for battle, win/loss and surviving lineup
         * counts for war, a token prize for prizes, and status text with an opt button for manage.
         * Placeholder rows get an empty Table.
         */
        private Actor createAdditionalInfo() {
            int i;
            int attacked;
            if (this.data == null) {
                return new Table();
            }
            int offenseWins;
            int tokens;
            if (this.state == RowState.BATTLE) {
                Table content = new Table();
                content.add(Styles.createLabel(Strings.WAR_MEMBERS_ATTACKS, Fonts.Klepto_Shadow, 12)).expand().bottom().padBottom(UIHelper.dp(3.0f));
                Table attacks = new Table();
                // Draws one slot for each of the ATTACKS_PER_BATTLE attacks. Slot i is filled when
                // battleAttacks has an entry i: a yellow check when that entry is true and a red X
                // when it is false. With a constant of 3 and battleAttacks [true, false], the
                // slots read check, X, empty.
                for (i = 0; i < GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.ATTACKS_PER_BATTLE); i++) {
                    if (this.data.battleAttacks.size() > i) {
                        attacked = 1;
                    } else {
                        attacked = 0;
                    }
                    Stack image = new Stack();
                    image.add(Styles.colorImage(WarGuildMembersScreen.this.skin, 0.0f, 0.0f, 0.0f, 0.5f, false));
                    if (attacked != 0) {
                        image.add(new Image(WarGuildMembersScreen.this.skin.getDrawable((((Boolean) this.data.battleAttacks.get(i)).booleanValue() ? "external_war/external_war/yellow_check" : "base/guild/x_red")), Scaling.fit));
                    }
                    attacks.add(image).width(UIHelper.dp(25.0f)).height(UIHelper.dp(25.0f)).padLeft(UIHelper.dp(2.0f)).padRight(UIHelper.dp(2.0f));
                }
                content.row();
                content.add(attacks).expand().fillX().top();
                return content;
            } else if (this.state == RowState.WAR) {
                // Here attacked holds offensive losses and tokens holds defensive wins; they fill
                // the win/loss text and the surviving-lineups text.
                offenseWins = this.data.offensiveWins;
                attacked = this.data.offensiveLoses;
                tokens = this.data.defensiveWins;
                Table content2 = new Table();
                content2.add(Styles.createLabel(Strings.WAR_MEMBERS_WIN_LOSS.format(Integer.valueOf(offenseWins), Integer.valueOf(attacked)), Fonts.Swanse_Shadow, 14)).expand().bottom().padBottom(UIHelper.dp(2.0f));
                content2.row();
                content2.add(Styles.createLabel(Strings.WAR_MEMBERS_SURVIVING_LINEUPS.format(Integer.valueOf(tokens)), Fonts.Swanse_Shadow, 14)).expand().top().padTop(UIHelper.dp(2.0f));
                return content2;
            } else if (this.state == RowState.PRIZES) {
                Image tokenImage = new Image(WarGuildMembersScreen.this.skin.getDrawable(UIHelper.getResourceIcon(ResourceType.WAR_TOKENS)), Scaling.fit);
                // The label starts out with the text "X,XXX " so that its preferred width, read
                // into minWidth on the next lines before setText, holds a count with a thousands
                // separator.
                Label tokenCount = Styles.createLabel("X,XXX ", Fonts.Swanse_Shadow, 16);
                Table tokenRow = new Table();
                tokenRow.add(tokenImage).size(tokenCount.getPrefHeight() * 1.25f);
                tokenRow.add(tokenCount).minWidth(tokenCount.getPrefWidth());
                // Opted-out members get 0 tokens. Everyone else gets GuildWarStats.getTokens(0,
                // guild rank, total guilds, member rank), where the guild values fall back to 0
                // while members is null.
                if (this.data.status.equals(GuildWarStatus.OPTED_OUT)) {
                    tokens = 0;
                } else {
                    tokens = GuildWarStats.getTokens(0, WarGuildMembersScreen.this.members == null ? 0 : WarGuildMembersScreen.this.members.guildRank, WarGuildMembersScreen.this.members == null ? 0 : WarGuildMembersScreen.this.members.totalGuilds, this.data.rank.intValue());
                }
                tokenCount.setText(UIHelper.formatNumber(tokens));
                Stack tokenWidget = new Stack();
                tokenWidget.add(Styles.colorImage(WarGuildMembersScreen.this.skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
                tokenWidget.add(tokenRow);
                Table tokenTable = new Table();
                tokenTable.add(tokenWidget).expand().right().padRight(UIHelper.dp(10.0f));
                return tokenTable;
            } else if (this.state != RowState.MANAGE) {
                return new Actor();
            } else {
                Table optOutTable = new Table();
                // The status defaults to gray "ineligible"; the switch below sets the text and
                // colour for each status.
                GenericString playerStatus = Strings.WAR_STATE_INELLIGIBLE;
                String statusColor = "gray";
                switch (this.data.status) {
                    case NO_DEFENSE:
                        playerStatus = Strings.WAR_STATE_INELLIGIBLE;
                        statusColor = "gray";
                        break;
                    case OPTED_OUT:
                        // A status of OPTED_OUT with the flag cleared shows "in war".
                        // updateRow(false) leaves status as OPTED_OUT and only clears
                        // optedOutOfWar, so this case covers a member opted back in locally.
                        if (!this.data.optedOutOfWar) {
                            playerStatus = Strings.WAR_STATE_IN_WAR;
                            statusColor = "bright_blue";
                            break;
                        }
                        playerStatus = Strings.WAR_STATE_OUT_OF_WAR;
                        statusColor = "red";
                        break;
                    case LEFT:
                        playerStatus = Strings.WAR_STATE_LEFT;
                        statusColor = "gray";
                        break;
                    case JOINED_LATE:
                        playerStatus = Strings.WAR_STATE_INELLIGIBLE;
                        statusColor = "gray";
                        break;
                    case UNKNOWN:
                        playerStatus = Strings.WAR_STATE_INELLIGIBLE;
                        statusColor = "gray";
                        break;
                    default:
                        // Every other status (GOOD included) reads "in war" in blue only when the
                        // team level meets the guild war unlock level.
                        if (this.data.info.teamLevel.intValue() >= Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)) {
                            playerStatus = Strings.WAR_STATE_IN_WAR;
                            statusColor = "bright_blue";
                            break;
                        }
                        playerStatus = Strings.WAR_STATE_INELLIGIBLE;
                        statusColor = "gray";
                        break;
                }
                WrappedLabel stateTitle = Styles.createLabel(Strings.WAR_STATE, Fonts.Klepto_Shadow, 15, "white");
                this.stateLabel = Styles.createLabel(playerStatus, Fonts.Klepto_Shadow, 15, statusColor);
                optOutTable.add(stateTitle).padRight(UIHelper.dp(2.0f));
                optOutTable.add(this.stateLabel);
                optOutTable.row();
                // Only one explanation line is added, checked in this order: team level below the
                // requirement, then joined late, then no defense set.
                if (this.data.info.teamLevel.intValue() < Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)) {
                    Table levelTable = new Table();
                    levelTable.add(Styles.createLabel(Strings.WAR_TEAM_LEVEL_BELOW, Fonts.Klepto_Shadow, 14, "white")).padRight(UIHelper.dp(2.0f));
                    levelTable.add(new Image(WarGuildMembersScreen.this.skin.getDrawable("base/resources/team_level"))).size(UIHelper.dp(15.0f)).padRight(UIHelper.dp(1.0f));
                    levelTable.add(Styles.createLabel(UIHelper.formatNumber(Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)), Fonts.Klepto_Shadow, 14, "white"));
                    optOutTable.add(levelTable).colspan(2).padTop(UIHelper.dp(2.0f));
                } else if (this.data.status.equals(GuildWarStatus.JOINED_LATE)) {
                    optOutTable.add(Styles.createLabel(Strings.WAR_JOINED_LATE, Fonts.Klepto_Shadow, 14, "white")).colspan(2).padTop(UIHelper.dp(2.0f));
                } else if (this.data.status.equals(GuildWarStatus.NO_DEFENSE)) {
                    optOutTable.add(Styles.createLabel(Strings.WAR_DEFENSES_NOT_SET, Fonts.Klepto_Shadow, 14, "white")).colspan(2).padTop(UIHelper.dp(2.0f));
                }
                Table optOutButtonTable = new Table();
                // The width comes from a throwaway red opt-out button, so every opt button in the
                // list is given the same cell width whatever its label.
                float optOutTextWidth = Styles.createTextButton(WarGuildMembersScreen.this.skin, Strings.WAR_OPT_OUT, Fonts.Klepto_Shadow, 12, ButtonColor.RED).getWidth();
                // Button choice: a blue opt-in button when the member is opted out; a red opt-out
                // button for GOOD members at or above the level; a red opt-out button with a
                // coloured laurel for OPTED_OUT status with the flag cleared; and a gray opt-out
                // button with a greyed laurel otherwise.
                if (this.isOptedOut) {
                    this.optButton = Styles.createTextButton(WarGuildMembersScreen.this.skin, Strings.WAR_OPT_IN, Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
                } else if (this.data.status.equals(GuildWarStatus.GOOD) && this.data.info.teamLevel.intValue() >= Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)) {
                    this.optButton = Styles.createTextButton(WarGuildMembersScreen.this.skin, Strings.WAR_OPT_OUT, Fonts.Klepto_Shadow, 12, ButtonColor.RED);
                } else if (!this.data.status.equals(GuildWarStatus.OPTED_OUT) || this.data.optedOutOfWar) {
                    this.laurel.setDesaturate(true);
                    this.optButton = Styles.createTextButton(WarGuildMembersScreen.this.skin, Strings.WAR_OPT_OUT, Fonts.Klepto_Shadow, 12, ButtonColor.GRAY);
                } else {
                    this.optButton = Styles.createTextButton(WarGuildMembersScreen.this.skin, Strings.WAR_OPT_OUT, Fonts.Klepto_Shadow, 12, ButtonColor.RED);
                    this.laurel.setDesaturate(false);
                }
                this.optButton.addListener(new OptButtonListener());
                optOutButtonTable.add(this.optButton).width(optOutTextWidth).colspan(2).expand().right();
                Table parent = new Table();
                parent.add(optOutTable).expand().left().padRight(UIHelper.dp(5.0f));
                parent.add(optOutButtonTable).padRight(UIHelper.dp(10.0f));
                return parent;
            }
        }

        /**
         * Sends the opt toggle for this member through ClientActionHelper and changes the shared
         * WarMemberInfo to match. Opting out sets status to OPTED_OUT; opting in clears only the
         * flag. The row's widgets are not rebuilt here, so the change shows on the next
         * layoutGuildMembers call.
         */
        private void updateRow(boolean optOut) {
            if (this.data != null) {
                ClientActionHelper.toggleWarOptOutStatus(this.data.info.iD, optOut);
                if (optOut) {
                    this.data.status = GuildWarStatus.OPTED_OUT;
                }
                this.data.optedOutOfWar = optOut;
            }
        }

        private Vector2 getLineupInfoPosition() {
            if (this.lineupButton != null) {
                // Returns, in stage coordinates, the left edge of the lineup button at half its
                // height, which is where the sticky popup is placed.
                return this.lineupButton.localToStageCoordinates(new Vector2(0.0f, this.lineupButton.getHeight() / 2.0f));
            }
            return localToStageCoordinates(new Vector2(0.0f, 0.0f));
        }
    }

    /**
     * One value per tab; each decides the right-hand panel that WarMemberRow builds and the
     * ordering in layoutGuildMembers.
     */
    enum RowState {
        BATTLE,
        WAR,
        PRIZES,
        MANAGE
    }

    /**
     * Starts in the battle view with no data and sends the member request at once. The reply goes
     * through layoutGuildMembers, which uses rightContent and menuInfoIcon, so createUI must have
     * run before a WarMembers message is handled.
     */
    public WarGuildMembersScreen() {
        super("WarGuildMembersScreen", Strings.GUILD_MEMBERS);
        this.waitingForLogs = true;
        this.members = null;
        this.rowState = RowState.BATTLE;
        this.bottom = 0.0f;
        ClientActionHelper.requestWarMembers();
    }

    @Override
    public void createUI() {
        super.createUI();
        this.rightContent = new Table();
        this.menuInfoIcon = new MenuInfoIcon(this.skin, Strings.WAR_MEMBER_PRIZES_INFO.toString());
        Table leftButtons = new Table();
        ButtonGroup battleManager = new ButtonGroup();
        // With minimum and maximum check counts of 1, exactly one tab button is checked at a time,
        // and the group checks the first button added, so battle starts checked.
        battleManager.setMinCheckCount(1);
        battleManager.setMaxCheckCount(1);
        Button battleButton = Styles.createTextCheckButton(this.skin, Strings.WAR_MEMBERS_BUTTON_BATTLE, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        battleManager.add(battleButton);
        battleButton.addListener(new BattleTabListener());
        Button warButton = Styles.createTextCheckButton(this.skin, Strings.WAR_MEMBERS_BUTTON_WAR, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        battleManager.add(warButton);
        warButton.addListener(new WarTabListener());
        Button prizesButton = Styles.createTextCheckButton(this.skin, Strings.WAR_MEMBERS_BUTTON_PRIZES, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        battleManager.add(prizesButton);
        prizesButton.addListener(new PrizesTabListener());
        Button manageButton = Styles.createTextCheckButton(this.skin, Strings.MANAGE, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        battleManager.add(manageButton);
        manageButton.addListener(new ManageTabListener());
        leftButtons.top();
        leftButtons.pad(UIHelper.dp(5.0f));
        leftButtons.add(battleButton).uniform().fill();
        leftButtons.row();
        leftButtons.add(warButton).uniform().fill();
        leftButtons.row();
        leftButtons.add(prizesButton).uniform().fill();
        leftButtons.row();
        leftButtons.add(manageButton).uniform().fill();
        // The manage tab is shown only when GuildHelper.canChangeWarMembers accepts the user's
        // guild role.
        if (GuildHelper.canChangeWarMembers(RPG.app.getYourUser().getGuildRole())) {
            manageButton.setVisible(true);
        } else {
            manageButton.setVisible(false);
        }
        this.rightScroll = new ScrollPane(this.rightContent);
        // Horizontal scrolling is turned off, so the list scrolls only vertically.
        this.rightScroll.setScrollingDisabled(true, false);
        SuperImage divider = new SuperImage(this.skin.getDrawable("base/textures/divider"));
        divider.setMirrorY(true);
        this.content.add(leftButtons).expandY().fillY();
        this.content.add(divider).expandY().fillY();
        this.content.add(this.rightScroll).expand().fill();
        // Draws the first view; this shows placeholder rows when the member list has not arrived
        // yet.
        layoutGuildMembers(RowState.BATTLE);
    }

    /**
     * Sets rowState, empties rightContent and refills it with rows for the given view. The header
     * info icon is visible only on the prizes tab.
     */
    public void layoutGuildMembers(RowState state) {
        this.rowState = state;
        this.rightContent.clearChildren();
        this.menuInfoIcon.setVisible(false);
        if (this.menuInfoIcon.getParent() == null) {
            Table headerRightSide = new Table();
            headerRightSide.add(this.menuInfoIcon).size(UIHelper.dp(30.0f)).padLeft(UIHelper.dp(130.0f));
            // The header cell holding the shared info icon is added only on the first layout call.
            this.header.add(headerRightSide);
            headerRightSide.align(2).padTop(UIHelper.dp(8.0f));
        }
        if (state.equals(RowState.PRIZES)) {
            this.menuInfoIcon.setVisible(true);
        }
        WarMemberRow row;
        if (this.waitingForLogs || this.members == null) {
            // placeholder rows until the member list arrives
            for (int i = 0; i < 12; i++) {
                row = new WarMemberRow(null, state);
                this.rightContent.add(row).expandX().fillX();
                this.rightContent.row();
            }
            return;
        } else if (state == RowState.MANAGE) {
            List<WarMemberInfo> rowData = new ArrayList();
            Iterator it = this.members.members.iterator();
            while (it.hasNext()) {
                WarMemberInfo info = (WarMemberInfo) it.next();
                if (info.info.iD.longValue() == RPG.app.getYourUser().getID()) {
                    row = new WarMemberRow(info, state);
                    this.rightContent.add(row).expandX().fillX();
                    this.rightContent.row();
                } else {
                    rowData.add(info);
                }
            }
            Collections.sort(rowData, Comparators.WAR_MANAGE_TAB_SORT);
            for (WarMemberInfo info2 : rowData) {
                row = new WarMemberRow(info2, state);
                this.rightContent.add(row).expandX().fillX();
                this.rightContent.row();
            }
        } else {
            for (WarMemberInfo info22 : this.members.members) {
                row = new WarMemberRow(info22, state);
                this.rightContent.add(row).expandX().fillX();
                this.rightContent.row();
            }
        }
        // A trailing expanding empty cell keeps the rows packed at the top when they do not fill
        // the scroll pane.
        this.rightContent.add().expand();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        if (insets != null) {
            this.bottom = insets.z;
        }
        if (message instanceof WarMembers) {
            this.waitingForLogs = false;
            this.members = (WarMembers) message;
            // The redraw always uses the battle view, whatever tab was shown before the list
            // arrived.
            layoutGuildMembers(RowState.BATTLE);
            return true;
        } else if (!(message instanceof GuildEligibleMemberChange)) {
            return super.updateFromNetwork(message);
        } else {
            // Eligibility changes that arrive before the member list are ignored.
            if (this.members == null) {
                return false;
            }
            GuildEligibleMemberChange changed = (GuildEligibleMemberChange) message;
            for (WarMemberInfo info : this.members.members) {
                if (info.info.iD.longValue() == changed.memberID.longValue()) {
                    // Added clears only optedOutOfWar and keeps the old status; removed sets
                    // status to OPTED_OUT and the flag. The cooldown end is copied in both cases,
                    // and only the first member with a matching ID is changed.
                    if (changed.added) {
                        info.optedOutOfWar = false;
                    } else {
                        info.status = GuildWarStatus.OPTED_OUT;
                        info.optedOutOfWar = true;
                    }
                    info.optOutCooldownEnd = changed.optOutCooldownEnd;
                    break;
                }
            }
            // Only the manage view is redrawn at once; the other views show the changed status the
            // next time a tab rebuilds the list.
            if (this.rowState == RowState.MANAGE) {
                layoutGuildMembers(this.rowState);
            }
            return false;
        }
    }
}
