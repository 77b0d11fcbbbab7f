/*
 * Shows one guild's summary (emblem, motto, leader, country, stats) and a column of action buttons
 * that differs for the player's own guild and for any other guild. createUI builds every widget
 * once, then show() requests the guild's extended info from the server. The reply arrives through
 * updateFromNetwork (or through the listener set in tryJoinGuild), which stores it in guildInfo,
 * sets hasGuildInfo and calls updateUI to fill the labels and rebuild the button column. Until
 * that reply arrives, the members, settings and join buttons stay disabled and the labels stay
 * blank.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.JoinGuild;
import com.prirevik.rpg.network.messages.LeaveGuild;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RedeemButton;
import com.prirevik.rpg.ui.widgets.guilds.FlagView;
import com.prirevik.rpg.ui.widgets.guilds.GuildEmblemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

public class GuildSummaryScreen extends BaseTitleScreen {
    /**
     * Alpha of the black backdrop drawn behind the scrolling info panel, so 0.6 gives a 60% dark
     * tint over whatever lies beneath.
     */
    public static final float GUILD_BG_ALPHA = 0.6f;
    private Table buttonsTable;
    private Label campaignKillsLabel;
    private Label countryLabel;
    private GuildEmblemIcon emblemIcon;
    private Label fightPitWinsLabel;
    private Button findMoreGuildsButton;
    private FlagView flagView;
    /**
     * Fixed at construction; compared with the player's own guild ID to pick the button set, and
     * with incoming replies to ignore info for other guilds.
     */
    private long guildID;
    /**
     * Starts as an empty message rather than null, so hasGuildInfo, not a null check, is what
     * tells whether real data has been loaded.
     */
    private ExtendedGuildInfo guildInfo = new ExtendedGuildInfo();
    private Button guildMembersButton;
    private Button guildMerchantButton;
    private Label guildMotto;
    private Button guildSettingsButton;
    private Label guildTimeLabel;
    private boolean hasGuildInfo = false;
    private Button heroJobBoardButton;
    private Image jobBoardDot;
    private DFTextButton joinGuildButton;
    private Label leaderLabel;
    private Button leaveGuildButton;
    private Label membersLabel;
    private Label privacyState;
    private Label raidWinsLabel;
    private Label teamPowerLabel;
    private Label totalPowerLabel;
    private Label totalStarsLabel;

    public GuildSummaryScreen(long guildID) {
        super("GuildSummaryScreen", "");
        this.guildID = guildID;
    }

    /**
     * Settings are offered only to the RULER and CHAMPION roles; every other role, including any
     * added later, falls to the default and gets false.
     */
    private static boolean showGuildSettings() {
        switch (RPG.app.getYourUser().getGuildRole()) {
            case RULER:
            case CHAMPION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sends the join request for the guild held in guildInfo, so it needs a loaded guildInfo; the
     * join button that calls it is disabled until then. With fetchAfter the screen also asks for
     * fresh extended info so the page reflects the new membership.
     */
    private void tryJoinGuild(boolean fetchAfter) {
        JoinGuild message = new JoinGuild();
        message.guildID = this.guildInfo.guildInfo.basicInfo.iD;
        RPG.app.getNetworkProvider().sendMessage(message);
        if (fetchAfter) {
            final RequestExtendedGuildInfo msg = new RequestExtendedGuildInfo();
            msg.guildID = Long.valueOf(this.guildID);
            msg.setListener(ExtendedGuildInfo.class, new MessageListener<ExtendedGuildInfo>() {
                @Override
                public void onReceive(MessageContext ctx, final ExtendedGuildInfo info) {
                    // The reply is applied through Gdx.app.postRunnable so the fields and widgets
                    // are changed on the render thread, whichever thread delivers the message.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GuildSummaryScreen.this.guildInfo = info;
                            GuildSummaryScreen.this.hasGuildInfo = true;
                            GuildSummaryScreen.this.updateUI();
                        }
                    });
                    // Drops this one-shot listener after the first reply, so later
                    // ExtendedGuildInfo messages reach the screen only through updateFromNetwork.
                    msg.removeListener(info.getClass());
                }
            });
            RPG.app.getNetworkProvider().sendMessage(msg);
        }
    }

    /**
     * Rebuilds the button column from scratch, so it can be called again after each info update
     * without leaving duplicate cells. The player's own guild gets shop, job board, members,
     * find-more, optional settings and leave; any other guild gets only members and join.
     */
    private void updateButtonTable() {
        this.buttonsTable.clearChildren();
        // Defaults are reset on every rebuild; fillX with uniformX makes all buttons share the
        // widest one's width.
        this.buttonsTable.defaults().fillX().uniformX().pad(UIHelper.dp(-1.0f)).padRight(UIHelper.dp(4.0f)).padLeft(UIHelper.dp(2.0f));
        if (this.guildID == RPG.app.getYourUser().getGuildID()) {
            this.buttonsTable.add(this.guildMerchantButton);
            this.buttonsTable.row();
            this.buttonsTable.add(this.heroJobBoardButton);
            this.buttonsTable.row();
            this.buttonsTable.add(this.guildMembersButton);
            this.buttonsTable.row();
            // expandY on this cell takes up the spare height, pushing settings and leave to the
            // bottom of the column.
            this.buttonsTable.add(this.findMoreGuildsButton).expandY().top();
            this.buttonsTable.row();
            if (showGuildSettings()) {
                this.buttonsTable.add(this.guildSettingsButton);
                this.buttonsTable.row();
            }
            this.buttonsTable.add(this.leaveGuildButton);
        } else {
            this.buttonsTable.add(this.guildMembersButton);
            this.buttonsTable.row();
            // Here expandY with bottom pins the join button to the bottom of the column, below the
            // members button.
            this.buttonsTable.add(this.joinGuildButton).expandY().bottom();
        }
        // Enabled state follows hasGuildInfo on every rebuild; the settings button is toggled even
        // when it is not in the table, so it is correct if a later rebuild adds it.
        if (this.hasGuildInfo) {
            this.guildMembersButton.setDisabled(false);
            this.guildSettingsButton.setDisabled(false);
            this.joinGuildButton.setDisabled(false);
            return;
        }
        this.guildMembersButton.setDisabled(true);
        this.guildSettingsButton.setDisabled(true);
        this.joinGuildButton.setDisabled(true);
    }

    @Override
    public void createUI() {
        super.createUI();
        this.emblemIcon = new GuildEmblemIcon(this.skin);
        // A single space instead of an empty string gives the label a real height, which the
        // negative top padding in the info table is computed from.
        this.privacyState = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "white");
        this.guildMotto = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 22, "soft_orange");
        this.guildMotto.setWrap(true);
        // Value labels share one soft-blue style and caption labels one white style, so every stat
        // row reads caption then value.
        LabelStyle valueStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "soft_blue");
        LabelStyle captionStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "white");
        this.leaderLabel = Styles.createLabel("", valueStyle);
        this.totalPowerLabel = Styles.createLabel("", valueStyle);
        this.teamPowerLabel = Styles.createLabel("", valueStyle);
        this.totalStarsLabel = Styles.createLabel("", valueStyle);
        this.fightPitWinsLabel = Styles.createLabel("", valueStyle);
        this.campaignKillsLabel = Styles.createLabel("", valueStyle);
        this.countryLabel = Styles.createLabel("", valueStyle);
        this.raidWinsLabel = Styles.createLabel("", valueStyle);
        this.guildTimeLabel = Styles.createLabel(" ", valueStyle);
        this.flagView = new FlagView(this.skin, false);
        this.membersLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "white");
        Table mottoTable = new Table();
        mottoTable.setBackground(this.skin.getDrawable("base/arena/panel_player_info"));
        mottoTable.add(this.guildMotto).expand().fillX().padLeft(UIHelper.dp(8.0f));
        mottoTable.row();
        mottoTable.add(Styles.createLabel(Strings.GUILD_MOTTO_INFO, Style.Fonts.Klepto_Shadow, 14, "soft_orange")).expandX().right().padRight(UIHelper.dp(20.0f)).padBottom(UIHelper.dp(4.0f));
        Table emblemMottoTable = new Table();
        // A prefSize of zero with a minimum of 12% of the width keeps the emblem from widening the
        // row, while fillY lets it grow to the motto panel's height.
        emblemMottoTable.add(this.emblemIcon).minSize(UIHelper.pw(12.0f)).prefSize(0.0f).expandY().fillY();
        // The negative left pad slides the motto panel under the emblem's edge.
        emblemMottoTable.add(mottoTable).expandX().fillX().padLeft(UIHelper.dp(-8.0f)).padTop(UIHelper.dp(8.0f)).padBottom(UIHelper.dp(8.0f));
        // The emblem was added before the motto panel and would be drawn beneath the overlap;
        // moving it to the end of the child list draws it on top.
        this.emblemIcon.toFront();
        Table guildInfoTable = new Table();
        guildInfoTable.add(Styles.createLabel(Strings.GUILD_LEADER + ":", captionStyle));
        guildInfoTable.add(this.leaderLabel);
        guildInfoTable.add().expandX();
        guildInfoTable.add(Styles.createLabel(Strings.GUILD_MEMBERS + ":", captionStyle));
        guildInfoTable.add(this.membersLabel);
        guildInfoTable.add(this.countryLabel).expandX().right();
        guildInfoTable.add(this.flagView).size(UIHelper.pw(7.5f));
        guildInfoTable.row();
        // Pulling this row up by half the privacy label's height tightens the gap under the leader
        // and members row.
        guildInfoTable.add(Styles.createLabel(Strings.TYPE_KIND + ":", captionStyle)).left().padTop(-(this.privacyState.getHeight() / 2.0f));
        guildInfoTable.add(this.privacyState).left().padTop(-(this.privacyState.getHeight() / 2.0f));
        Table guildTimeTable = new Table();
        RPGButton guildInfoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
        // Both this info button and the time table around it show the same guild-time explanation
        // for 5 seconds.
        guildInfoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                GuildSummaryScreen.this.showInfoNotif(Strings.GUILD_TIME_INFO, 5.0f);
            }
        });
        // The button is sized to 1.25 times the time label's height, and the negative padding of
        // 0.125 of that height on top and bottom cancels the extra, so the row height stays that
        // of the label.
        guildTimeTable.add(guildInfoButton).size(this.guildTimeLabel.getPrefHeight() * 1.25f).padTop(this.guildTimeLabel.getPrefHeight() * -0.125f).padBottom(this.guildTimeLabel.getPrefHeight() * -0.125f);
        guildTimeTable.setTouchable(Touchable.enabled);
        guildTimeTable.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                GuildSummaryScreen.this.showInfoNotif(Strings.GUILD_TIME_INFO, 5.0f);
            }
        });
        Table statsTable = new Table();
        statsTable.add(Styles.createLabel(Strings.GUILD_TIME + ":", captionStyle)).left();
        statsTable.add(this.guildTimeLabel);
        // Table.add moves the info button from guildTimeTable into this table, since a scene2d
        // actor has one parent; it sits right after the time value.
        statsTable.add(guildInfoButton).size(this.guildTimeLabel.getPrefHeight() * 1.25f).expandX().left();
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_TOTAL_POWER + ":", captionStyle)).left();
        // colspan(2) makes each stat value span the value and info-button columns of the first
        // row, so all values line up.
        statsTable.add(this.totalPowerLabel).expandX().left().colspan(2);
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_TEAM_POWER + ":", captionStyle)).left();
        statsTable.add(this.teamPowerLabel).expandX().left().colspan(2);
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_HERO_STARS + ":", captionStyle)).left();
        statsTable.add(this.totalStarsLabel).expandX().left().colspan(2);
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_FIGHT_PIT_WINS + ":", captionStyle)).left();
        statsTable.add(this.fightPitWinsLabel).expandX().left().colspan(2);
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_CAMPAIGN_KILLS + ":", captionStyle)).left();
        statsTable.add(this.campaignKillsLabel).expandX().left().colspan(2);
        statsTable.row();
        statsTable.add(Styles.createLabel(Strings.GUILD_RAID_WINS + ":", captionStyle)).left();
        statsTable.add(this.raidWinsLabel).expandX().left().colspan(2);
        Table emblemMottoAndFlagTable = new Table();
        emblemMottoAndFlagTable.add(guildInfoTable).expandX().fillX();
        emblemMottoAndFlagTable.row();
        emblemMottoAndFlagTable.add(statsTable).expand().fillX().top().padTop(UIHelper.dp(5.0f));
        Table selectableContent = new Table();
        selectableContent.padLeft(UIHelper.dp(4.0f)).padRight(UIHelper.dp(8.0f)).padTop(UIHelper.dp(8.0f));
        selectableContent.add(emblemMottoTable).expandX().fillX().padLeft(UIHelper.dp(6.0f)).padRight(UIHelper.dp(8.0f));
        selectableContent.row();
        selectableContent.add(emblemMottoAndFlagTable).expand().fill().padLeft(UIHelper.dp(8.0f));
        // Scrolling is turned off horizontally and kept vertically, so long mottos wrap and the
        // panel scrolls only up and down.
        ScrollPane scrollablePane = new ScrollPane(selectableContent);
        scrollablePane.setScrollingDisabled(true, false);
        // Stack order sets draw order: the translucent backdrop first, then the scrolling content,
        // then a divider pinned to the right edge by the Container.
        Stack scrollableStack = new Stack();
        scrollableStack.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, GUILD_BG_ALPHA, false));
        scrollableStack.add(scrollablePane);
        scrollableStack.add(new Container(new Image(this.skin.getDrawable("base/textures/divider"))).fillY().right());
        // Non-English button text is set at 12 instead of 16 so longer translations fit; the join
        // button below always uses 16.
        int buttonTxtSize = LanguageHelper.getPreferredLanguage() != Language.ENGLISH ? 12 : 16;
        this.guildMembersButton = Styles.createTextButton(this.skin, Strings.GUILD_MEMBERS_FULL, Style.Fonts.Klepto_Shadow, buttonTxtSize, ButtonColor.BLUE);
        // Each button swaps in the gray up drawable as its disabled look, so disabled buttons show
        // gray.
        this.guildMembersButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.guildMembersButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Passes the current guildInfo, so the members screen shows whatever data was
                // loaded when the button was pressed.
                RPG.app.getScreenManager().pushScreen(new GuildMembersScreen(GuildSummaryScreen.this.guildInfo));
            }
        });
        this.heroJobBoardButton = Styles.createTextButton(this.skin, Strings.GUILD_HERO_JOB_BOARD, Style.Fonts.Klepto_Shadow, buttonTxtSize, ButtonColor.BLUE);
        this.heroJobBoardButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.heroJobBoardButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().pushScreen(new JobBoardScreen());
            }
        });
        // A red marker in the job board button's top-left corner; it starts hidden and updateUI
        // shows it when MercenaryHelper.canPostHero is true for the player.
        this.jobBoardDot = new Image(this.skin.getDrawable("common/common/icon_red"), Scaling.fit);
        this.jobBoardDot.setVisible(false);
        Table dotTable = new Table();
        // The dot's table fills the button, so expand().top().left() places the 15dp dot at the
        // button's corner without changing the button's layout.
        dotTable.setFillParent(true);
        dotTable.add(this.jobBoardDot).expand().top().left().size(UIHelper.dp(15.0f));
        this.heroJobBoardButton.addActor(dotTable);
        this.findMoreGuildsButton = Styles.createTextButton(this.skin, Strings.FIND_MORE_GUILDS, Style.Fonts.Klepto_Shadow, buttonTxtSize, ButtonColor.BLUE);
        this.findMoreGuildsButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.findMoreGuildsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
            }
        });
        this.guildSettingsButton = Styles.createTextButton(this.skin, Strings.GUILD_SETTINGS, Style.Fonts.Klepto_Shadow, buttonTxtSize, ButtonColor.ORANGE);
        this.guildSettingsButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.guildSettingsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().pushScreen(new GuildSettingsScreen(GuildSummaryScreen.this.guildInfo));
            }
        });
        this.guildMerchantButton = new RedeemButton(this.skin, UIHelper.getResourceIcon(ResourceType.GUILD_TOKENS), ButtonColor.BLUE, Strings.GUILD_SHOP, buttonTxtSize);
        this.guildMerchantButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.guildMerchantButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.GUILD));
            }
        });
        this.leaveGuildButton = Styles.createTextButton(this.skin, Strings.LEAVE_GUILD, Style.Fonts.Klepto_Shadow, buttonTxtSize, ButtonColor.RED);
        this.leaveGuildButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.leaveGuildButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Button 2 is the destructive choice; on it the screen is popped before LeaveGuild
                // is sent, and cancelling does nothing.
                new DecisionPrompt().setInfo(Strings.LEAVE_GUILD_CONFIRMATION).setButton1Text(Strings.CANCEL).setButton2Text(Strings.LEAVE_GUILD).setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult result) {
                        if (result == DecisionResult.BUTTON_2) {
                            RPG.app.getScreenManager().popScreen();
                            RPG.app.getNetworkProvider().sendMessage(new LeaveGuild());
                        }
                    }
                }).show();
            }
        });
        this.joinGuildButton = Styles.createTextButton(this.skin, Strings.JOIN_GUILD, Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
        this.joinGuildButton.getStyle().disabled = this.skin.getDrawable(ButtonColor.GRAY.up);
        this.joinGuildButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The join flow depends on the guild's policy. For OPEN and APPLICATION_ONLY a
                // player already in another guild must meet minTeamLevel and confirm leaving;
                // below that level the case breaks out to the "unable to join" notice. PRIVATE
                // always gives that notice, and any other policy does nothing.
                switch (GuildSummaryScreen.this.guildInfo.guildInfo.newMemberPolicy) {
                    case APPLICATION_ONLY:
                        // Already in another guild: confirm leaving it before applying
                        if (RPG.app.getYourUser().getGuildID() > 0L && RPG.app.getYourUser().getGuildID()
                                != GuildSummaryScreen.this.guildInfo.guildInfo.basicInfo.iD.longValue()) {
                            // Example: a player in guild 7 at team level 25 looking at guild 12
                            // with minTeamLevel 30 fails this check, breaks out of the switch and
                            // sees the unable-to-join notice; at level 40 the leave prompt
                            // appears.
                            if (RPG.app.getYourUser().getTeamLevel()
                                    >= GuildSummaryScreen.this.guildInfo.guildInfo.minTeamLevel.intValue()) {
                                new DecisionPrompt().setInfo(Strings.LEAVE_CURRENT_GUILD_APPLICATION_CONFIRM).setButton1Text(Strings.CANCEL).setButton2Text(Strings.LEAVE_GUILD).setListener(new DecisionListener() {
                                    @Override
                                    public void onDecision(DecisionResult result) {
                                        if (result == DecisionResult.BUTTON_2) {
                                            // Sends LeaveGuild before the join request, so the
                                            // application for the new guild follows the leave
                                            // request.
                                            RPG.app.getNetworkProvider().sendMessage(new LeaveGuild());
                                            GuildSummaryScreen.this.showInfoNotif(Strings.APPLIED_TO_GUILD_MESSAGE.format(GuildSummaryScreen.this.guildInfo.guildInfo.basicInfo.name));
                                            // Disabling the button keeps the player from sending
                                            // the same application twice from this screen.
                                            GuildSummaryScreen.this.joinGuildButton.setDisabled(true);
                                            GuildSummaryScreen.this.tryJoinGuild(false);
                                        }
                                    }
                                }).show();
                                return;
                            }
                            break;
                        }
                        // A player in no guild (ID 0), or one whose ID matches this guild, applies
                        // directly; the client checks no team level on this path.
                        GuildSummaryScreen.this.showInfoNotif(Strings.APPLIED_TO_GUILD_MESSAGE.format(GuildSummaryScreen.this.guildInfo.guildInfo.basicInfo.name));
                        GuildSummaryScreen.this.joinGuildButton.setDisabled(true);
                        GuildSummaryScreen.this.tryJoinGuild(false);
                        return;
                    case OPEN:
                        // Already in another guild: confirm leaving it before joining
                        if (RPG.app.getYourUser().getGuildID() > 0L && RPG.app.getYourUser().getGuildID()
                                != GuildSummaryScreen.this.guildInfo.guildInfo.basicInfo.iD.longValue()) {
                            if (RPG.app.getYourUser().getTeamLevel()
                                    >= GuildSummaryScreen.this.guildInfo.guildInfo.minTeamLevel.intValue()) {
                                new DecisionPrompt().setInfo(Strings.LEAVE_CURRENT_GUILD_CONFIRMATION).setButton1Text(Strings.CANCEL).setButton2Text(Strings.LEAVE_GUILD).setListener(new DecisionListener() {
                                    @Override
                                    public void onDecision(DecisionResult result) {
                                        if (result == DecisionResult.BUTTON_2) {
                                            RPG.app.getNetworkProvider().sendMessage(new LeaveGuild());
                                            // The loading text stays until updateUI runs on the
                                            // refreshed info and sets the label back to
                                            // JOIN_GUILD.
                                            GuildSummaryScreen.this.joinGuildButton.setText(Strings.JOINING_GUILD_LOADING);
                                            // fetchAfter is true for open guilds, since joining
                                            // changes membership right away and the page should
                                            // show the new member list and own-guild buttons.
                                            GuildSummaryScreen.this.tryJoinGuild(true);
                                        }
                                    }
                                }).show();
                                return;
                            }
                            break;
                        }
                        // Same direct path as for applications, but it shows a loading label and
                        // refreshes the page afterward rather than showing a notice.
                        GuildSummaryScreen.this.joinGuildButton.setText(Strings.JOINING_GUILD_LOADING);
                        GuildSummaryScreen.this.tryJoinGuild(true);
                        return;
                    case PRIVATE:
                        break;
                    default:
                        return;
                }
                GuildSummaryScreen.this.showInfoNotif(Strings.UNABLE_TO_JOIN_GUILD);
            }
        });
        this.buttonsTable = new Table();
        // Must run after every button above exists, because it adds them to the table and sets
        // their enabled state.
        updateButtonTable();
        this.content.add(scrollableStack).expand().fill();
        // The column width is fixed to the table's preferred width at creation, measured from the
        // button set chosen before any guild info arrives; later rebuilds keep that width.
        this.content.add(this.buttonsTable).width(this.buttonsTable.getPrefWidth()).expandY().fill().padTop(UIHelper.dp(8.0f)).padBottom(UIHelper.dp(8.0f));
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.GUILD;
    }

    @Override
    public boolean removeDuplicatesOnStack() {
        return false;
    }

    /**
     * updateUI first redraws any info already held, which matters when the screen is shown again;
     * then a new request is sent whose reply is handled in updateFromNetwork.
     */
    @Override
    public void show() {
        super.show();
        updateUI();
        RequestExtendedGuildInfo req = new RequestExtendedGuildInfo();
        req.guildID = Long.valueOf(this.guildID);
        RPG.app.getNetworkProvider().sendMessage(req);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage msg) {
        if (!(msg instanceof ExtendedGuildInfo)) {
            return false;
        }
        ExtendedGuildInfo extendedGuildInfo = (ExtendedGuildInfo) msg;
        // Compares the reply's boxed ID with the autoboxed guildID, so replies about other guilds,
        // such as one opened from another screen, leave this page untouched.
        if (!extendedGuildInfo.guildInfo.basicInfo.iD.equals(this.guildID)) {
            return false;
        }
        this.guildInfo = (ExtendedGuildInfo) msg;
        this.hasGuildInfo = true;
        updateUI();
        return true;
    }

    /**
     * Does nothing until hasGuildInfo is set, so calling it from show() before any reply is
     * harmless.
     */
    public void updateUI() {
        if (this.guildInfo != null && this.hasGuildInfo) {
            // Takes the name of the member whose role is RULER; if several match, the last one
            // wins, and if none does the label keeps its previous text.
            for (PlayerGuildRow row : this.guildInfo.members) {
                if (row.playerRow.info.guildRole == GuildRole.RULER) {
                    this.leaderLabel.setText(row.playerRow.info.name);
                }
            }
            // Restores the join label here because the open-guild join path swaps it to a loading
            // text until the refreshed info arrives.
            this.joinGuildButton.setText(Strings.JOIN_GUILD);
            // Each power or star label shows the formatted value followed by its rank string in
            // parentheses.
            this.totalPowerLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.totalPower.intValue()) + " (" + DisplayStringUtil.getRankString(this.guildInfo.guildInfo.totalPowerRank.intValue()) + ")");
            this.teamPowerLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.teamPower.intValue()) + " (" + DisplayStringUtil.getRankString(this.guildInfo.guildInfo.teamPowerRank.intValue()) + ")");
            this.totalStarsLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.totalStars.intValue()) + " (" + DisplayStringUtil.getRankString(this.guildInfo.guildInfo.totalStarsRank.intValue()) + ")");
            this.fightPitWinsLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.fightPitWins.intValue()));
            this.campaignKillsLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.campaignKills.intValue()));
            this.raidWinsLabel.setText(UIHelper.formatNumber(this.guildInfo.guildInfo.cryptRaidWins.intValue()));
            // Members are shown as the current count over a fixed 50, e.g. 37 members gives a
            // fraction of 37 over 50 with the number colored soft blue.
            this.membersLabel.setText(Strings.CUSTOM_FRACTION.format(Integer.valueOf(this.guildInfo.members.size()), 50, "soft_blue"));
            // The motto is wrapped in literal double quotes, so the motto Onward shows as
            // "Onward".
            this.guildMotto.setText("\"" + this.guildInfo.guildInfo.motto + "\"");
            this.emblemIcon.setGuildEmblemType(this.guildInfo.guildInfo.basicInfo.emblem, this.guildInfo.guildInfo.basicInfo.warBorder);
            this.flagView.setFlagData(this.guildInfo.guildInfo.country);
            this.countryLabel.setText(this.guildInfo.guildInfo.country);
            this.guildTimeLabel.setText(TimeUtil.getGuildTime(this.guildInfo.guildInfo.timeZone));
            this.privacyState.setText(UIHelper.getGuildPrivacyText(this.guildInfo.guildInfo.newMemberPolicy));
            // Colors the policy text green for open, red for private and yellow for application
            // only; a policy outside these three keeps whatever color was set before.
            switch (this.guildInfo.guildInfo.newMemberPolicy) {
                case OPEN:
                    this.privacyState.getStyle().fontColor = Colors.get("bright_green");
                    break;
                case PRIVATE:
                    this.privacyState.getStyle().fontColor = Colors.get("red");
                    break;
                case APPLICATION_ONLY:
                    this.privacyState.getStyle().fontColor = Colors.get("yellow");
                    break;
            }
            // The screen title becomes the guild name only after data arrives; until then the
            // empty title from the constructor remains.
            setScreenTitle(this.guildInfo.guildInfo.basicInfo.name);
            this.jobBoardDot.setVisible(MercenaryHelper.canPostHero(RPG.app.getYourUser()));
            // Rebuilt last so the button set and enabled states reflect the newly set hasGuildInfo
            // and the player's current guild and role.
            updateButtonTable();
        }
    }
}
