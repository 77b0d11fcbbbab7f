/*
 * Routes the player to game screens, prompts and outside pages. Navigation enters either through a
 * Destination value or through a URI string. A URI with the game prefix is split on slashes, its
 * first component is matched against each Destination key, and the whole component array is passed
 * on as arguments; any other URI goes to the native URL loader. Most destinations first check
 * whether the current user has unlocked the feature, and show a lock or upsell notice instead of a
 * screen when they have not; some also need a texture atlas to load before their screen is pushed.
 * Other helpers map home icons to destinations, open the right prompt for a missing resource or
 * item, and wire a button that opens the Discourse forum with a token issued by the server.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.NameChangeHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.DiscourseAuthToken;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GenerateDiscourseAuthToken;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.prompts.EventsWindow;
import com.prirevik.rpg.ui.prompts.MerchantInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.HowToGetAllSetsWindow;
import com.prirevik.rpg.ui.runes.HowToGetOfferingsWindow;
import com.prirevik.rpg.ui.runes.RuneScreen;
import com.prirevik.rpg.ui.screens.ArenaLeagueScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.BossBattleEntryScreen;
import com.prirevik.rpg.ui.screens.BossPitEntryScreen;
import com.prirevik.rpg.ui.screens.CampaignChooserScreen;
import com.prirevik.rpg.ui.screens.ChallengesChooserScreen;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.ui.screens.ChestsScreen;
import com.prirevik.rpg.ui.screens.ContestsScreen;
import com.prirevik.rpg.ui.screens.CryptScreen;
import com.prirevik.rpg.ui.screens.DebugScreen;
import com.prirevik.rpg.ui.screens.EnchantingScreen;
import com.prirevik.rpg.ui.screens.ExpeditionMainScreen;
import com.prirevik.rpg.ui.screens.GuildRecommendationScreen;
import com.prirevik.rpg.ui.screens.GuildSummaryScreen;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.ItemManagementScreen;
import com.prirevik.rpg.ui.screens.JobBoardScreen;
import com.prirevik.rpg.ui.screens.MerchantScreen;
import com.prirevik.rpg.ui.screens.MountainChooserScreen;
import com.prirevik.rpg.ui.screens.PurchasingScreen;
import com.prirevik.rpg.ui.screens.RankingScreen;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;
import com.prirevik.rpg.ui.screens.SkinScreen;
import com.prirevik.rpg.ui.screens.TempleLobbyScreen;
import com.prirevik.rpg.ui.screens.VIPBenefitsScreen;
import com.prirevik.rpg.ui.war.WarScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ChangeNamePrompt;
import com.prirevik.rpg.ui.widgets.CraftingWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.OneButtonPrompt;
import com.prirevik.rpg.ui.widgets.campaign.CampaignNavView;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToGoldPrompt;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToPowerPointsPrompt;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToRunicitePrompt;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToStaminaPrompt;
import com.prirevik.rpg.ui.widgets.custom.GetMoreDiamondsPrompt;
import com.prirevik.rpg.ui.widgets.custom.HowToGetSoulstonesWindow;
import com.prirevik.rpg.ui.widgets.custom.SignInRewardsWindow;
import com.prirevik.rpg.ui.widgets.home.HomeIconHelper;
import com.prirevik.rpg.ui.widgets.home.HomeIconType;
import com.prirevik.rpg.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.apache.commons.logging.Log;

/**
 * Declared abstract and holding only static members, so callers use it without an instance. Every
 * method reads the current user, screen manager and stage from RPG.app instead of keeping any
 * state here.
 */
public abstract class UINavHelper {

    /**
     * Logger used here only to warn when a MERCHANT navigation resolves to the DEFAULT merchant
     * type, which has no screen of its own.
     */
    public static final Log LOG = LogUtil.getLog();
    /**
     * Scheme that marks an in-game link. navigateTo(String, String) strips exactly this prefix
     * before splitting the rest on slashes. A URI without it, such as a web address, is handed to
     * the native URL loader instead.
     */
    public static final String RPG_URI_PREFIX = "prirevik-rpg:";

    /**
     * Adds a click handler to the given button that opens the Discourse forum. A user whose next
     * name change costs nothing is first sent through the name prompt, marked to continue to
     * Discourse. Everyone else triggers a token request to the server, with redirectUrl telling
     * the forum where to land after login.
     */
    public static void addDiscourseButtonListener(final DFTextButton discourseButton, final String redirectUrl) {
        discourseButton.addListener(new ButtonClickListener() {
            @Override
            public final void onClicked(InputEvent event) {
                // A cost of 0 is the free-change case. Any positive cost skips the prompt and goes
                // straight to the token request.
                if (NameChangeHelper.getNameChangeCost(RPG.app.getYourUser()) == 0) {
                    // free name change available; have the user pick a name before going to Discourse
                    ChangeNamePrompt changeNamePrompt = new ChangeNamePrompt(true);
                    changeNamePrompt.show();
                    // Marks the prompt so it continues on to Discourse. This branch sends no token
                    // request of its own.
                    changeNamePrompt.sendToDiscourse(true);
                } else {
                    // get the auth token here
                    final String originalText = discourseButton.getText().toString();
                    discourseButton.setText(Strings.SUPPORT_DISCOURSE_LOADING);
                    // Disabling the button blocks repeated clicks while the request is in flight.
                    // It is re-enabled only inside the reply handler below, so if no reply arrives
                    // the button stays disabled and keeps the loading text.
                    discourseButton.setDisabled(true);

                    GenerateDiscourseAuthToken normalMessage = new GenerateDiscourseAuthToken();
                    normalMessage.redirect = redirectUrl;
                    // Registers the handler for the DiscourseAuthToken reply to this request,
                    // before the message is sent.
                    normalMessage.setListener(DiscourseAuthToken.class, new MessageListener<DiscourseAuthToken>() {

                        @Override
                        public void onReceive(MessageContext ctx, final DiscourseAuthToken msg) {
                            // Gdx.app.postRunnable runs the body on the libGDX render thread,
                            // where scene2d widgets are updated, whatever thread delivers the
                            // reply.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    discourseButton.setText(originalText);
                                    discourseButton.setDisabled(false);

                                    try {

                                        // The URL is the configured auth endpoint plus two query
                                        // parameters, each percent-encoded as UTF-8 so that
                                        // characters such as '&' or '=' inside the token or
                                        // redirect cannot break the query string. The redirect
                                        // comes from the server reply, not from the redirectUrl
                                        // argument.
                                        String discourseUrl = SupportLinks.getValue(SupportLinks.SupportLink.DISCOURSE_AUTH_URL) +
                                                "?jwt=" + URLEncoder.encode(msg.authToken, "UTF-8") +
                                                "&redirect=" + URLEncoder.encode(msg.redirect, "UTF-8");

                                        RPG.app.getNativeAccess().loadURL(discourseUrl);
                                    } catch (UnsupportedEncodingException e) {
                                        RPG.app.getNativeAccess().handleSilentException(e);
                                        return;
                                    }
                                }
                            });
                        }

                    });
                    // The listener is attached before the message is sent, so even a fast reply
                    // finds its handler.
                    RPG.app.getNetworkProvider().sendMessage(normalMessage);
                }
            }
        });
    }

    /**
     * Decides whether the runes screen or the rune shrine may open. It returns true only when four
     * gates pass in order: the runes mode is open and the content's max team level reaches the
     * runes requirement; the user has unlocked runes; the runes atlas loads; and, for the shrine
     * only, the skin holds the shrine crystal region. With showInfoNotif true, the first two
     * failures also show a notice, while the last two return false without one from here.
     * destination only picks which text and which checks apply.
     */
    public static boolean canAccessRunes(boolean showInfoNotif, Destination destination) {

        // This gate is global, not per user. If the mode is closed, or no team can yet reach the
        // unlock level, every user sees the coming-soon notice for five seconds.
        if (!SpecialEventsHelper.isModeOpen(GameMode.RUNES) || ContentHelper.getStats().getMaxTeamLevel() < Unlockables.getTeamLevelReq(Unlockable.RUNES)) {
            if (showInfoNotif) {
                RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.RUNES_COMING_SOON, 5f);
            }
            return false;
        }

        // Reached only when runes are available to the game as a whole, so a failure here means
        // this particular user has not unlocked them yet.
        if (!Unlockables.isUnlocked(Unlockable.RUNES, RPG.app.getYourUser())) {
            if (showInfoNotif) {
                // The notice starts with the matching upsell line, then the lock text naming
                // either the shrine or the runes home icon. Both share the runes team-level
                // requirement.
                if (destination == Destination.RUNE_SHRINE) {
                    String info = getUpsellString(Destination.RUNE_SHRINE) + Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.RUNE_SHRINE).displayName, Unlockables.getTeamLevelReq(Unlockable.RUNES)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(info, 5f);
                } else {
                    String info = getUpsellString(Destination.RUNES) + Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.RUNES).displayName, Unlockables.getTeamLevelReq(Unlockable.RUNES)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(info, 5f);
                }

            }
            return false;
        }

        // The atlas is loaded before either screen is built. When loading fails the method returns
        // false, and navigateTo pushes nothing.
        if (!UIHelper.loadRequiredDynamicUI("ui/external_runes.atlas")) {
            return false;
        }

        // The shrine state requires use of some runes atlas assets
        if (destination == Destination.RUNE_SHRINE) {
            BaseScreen screen = RPG.app.getScreenManager().getScreen();
            // With no current screen, or no skin, the crystal check is skipped and the method
            // falls through to true.
            if (screen != null) {
                RPGSkin skin = screen.getSkin();
                // The region is looked up as a dynamic TextureRegion. When the skin lacks it, the
                // shrine is refused even though the atlas load reported success.
                if (skin != null && !skin.hasDynamic("external_runes/external_runes/shrine_crystal", TextureRegion.class)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Translates a home-screen icon into its navigation target. Most names match one to one, but
     * RANKED_EVENTS maps to RANKINGS, THE_MOUNTAIN to MOUNTAIN and SOUL_SHOP to SOULMART. Any icon
     * type without a case returns null, so callers must check the result before navigating.
     */
    public static Destination getDestination(HomeIconType homeIconType) {
        switch (homeIconType) {
            case BOSS_BATTLE:
                return Destination.BOSS_BATTLE;
            case CAMPAIGN:
                return Destination.CAMPAIGN;
            case CHALLENGES:
                return Destination.CHALLENGES;
            case CHESTS:
                return Destination.CHESTS;
            case CRYPT:
                return Destination.CRYPT;
            case DEBUG:
                return Destination.DEBUG;
            case ENCHANTING:
                return Destination.ENCHANTING;
            case EVENTS:
                return Destination.EVENTS;
            case EXPEDITION:
                return Destination.EXPEDITION;
            case FIGHT_PIT:
                return Destination.FIGHT_PIT;
            case GUILDS:
                return Destination.GUILDS;
            case MERCHANT:
                return Destination.MERCHANT;
            case RANKED_EVENTS:
                return Destination.RANKINGS;
            case SIGN_IN:
                return Destination.SIGN_IN;
            case THE_MOUNTAIN:
                return Destination.MOUNTAIN;
            case BLACK_MARKET:
                return Destination.BLACK_MARKET;
            case PEDDLER:
                return Destination.PEDDLER;
            case BAZAAR:
                return Destination.BAZAAR;
            case COLISEUM:
                return Destination.COLISEUM;
            case TEMPLE:
                return Destination.TEMPLE;
            case BOSS_PIT:
                return Destination.BOSS_PIT;
            case SOUL_SHOP:
                return Destination.SOULMART;
            case GUILD_WAR:
                return Destination.GUILD_WAR;
            case CONTESTS:
                return Destination.CONTESTS;
            case RUNES:
                return Destination.RUNES;
            case RUNE_SHRINE:
                return Destination.RUNE_SHRINE;
            case SKINS:
                return Destination.SKINS;
            default:
                return null;
        }
    }

    /**
     * Returns the feature's sales line with a trailing space, so callers can put it directly in
     * front of the lock text; for example, the fight-pit line is followed by the team-level
     * notice. Destinations without a line get an empty string, so the prefix simply disappears.
     */
    private static String getUpsellString(Destination destination) {
        switch (destination) {
            case FIGHT_PIT:
                return Strings.UPSELL_FIGHT_PIT.toString() + " ";
            case MERCHANT:
                return Strings.UPSELL_TRADER.toString() + " ";
            case GUILDS:
                return Strings.UPSELL_GUILDS.toString() + " ";
            case ENCHANTING:
                return Strings.UPSELL_ENCHANTING.toString() + " ";
            case MOUNTAIN:
                return Strings.UPSELL_MOUNTAIN.toString() + " ";
            case CHALLENGES:
                return Strings.UPSELL_CHALLENGES.toString() + " ";
            case CRYPT:
                return Strings.UPSELL_CRYPT.toString() + " ";
            case EXPEDITION:
                return Strings.UPSELL_EXPEDITION.toString() + " ";
            case COLISEUM:
                return Strings.UPSELL_COLISEUM.toString() + " ";
            case TEMPLE:
                return Strings.UPSELL_TEMPLE.toString() + " ";
            case BOSS_PIT:
                return Strings.UPSELL_BOSS_PIT.toString() + " ";
            case GUILD_WAR:
                return Strings.UPSELL_GUILD_WAR.toString() + " ";
            case RUNES:
                return Strings.UPSELL_RUNES.toString() + " ";
            case RUNE_SHRINE:
                return Strings.UPSELL_RUNE_SHRINE.toString() + " ";
            default:
                return "";
        }
    }

    /**
     * Opens one destination. data holds the URI path components, so data[0] is the destination key
     * and arguments start at data[1]. Each case checks data.length before reading an index and
     * otherwise uses a default. source identifies where the request came from and is forwarded to
     * purchasing. Locked features show a five-second notice on the current screen instead of
     * opening.
     */
    public static void navigateTo(final Destination destination, String source, String... data) {
        // The user is read once and shared by every case's unlock and guild checks.
        final User user = RPG.app.getYourUser();
        switch (destination) {
            // Unlike most locked features, the bazaar notice carries no upsell prefix.
            case BAZAAR:
                if (!Unlockables.isUnlocked(Unlockable.BAZAAR, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.BAZAAR).displayName, Unlockables.getTeamLevelReq(Unlockable.BAZAAR)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.BAZAAR));
                }
                break;
            case BLACK_MARKET:
                // The black market has three outcomes. When locked, it shows the team and VIP
                // levels that unlock it. When unlocked but not currently available, it shows the
                // merchant info window. Otherwise the shop screen opens.
                if (!Unlockables.isUnlocked(Unlockable.BLACK_MARKET, user)) {
                    int teamLevelNeeded = (Unlockables.getTeamLevelReq(Unlockable.BLACK_MARKET));
                    int vipLevelNeeded = VIPStats.getUnlockLevel(VIPFeature.BLACK_MARKET_PERM);
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BLACK_MARKET_UNLOCK_INFO.format(teamLevelNeeded, vipLevelNeeded), 5f);
                } else {
                    if (!MerchantHelper.isAvailable(user, MerchantType.BLACK_MARKET)) {
                        new MerchantInfoWindow(MerchantType.BLACK_MARKET).show();
                    } else {
                        RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.BLACK_MARKET));
                    }
                }
                break;
            case BOSS_BATTLE:
                if (!Unlockables.isUnlocked(Unlockable.BOSS_BATTLE, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.BOSS_BATTLE).displayName, Unlockables.getTeamLevelReq(Unlockable.BOSS_BATTLE)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(info, 5f);
                } else {
                    // Raw list of the boss battles that are currently open. An empty list shows a
                    // notice instead of an empty entry screen.
                    List bossBattles = SpecialEventsHelper.getBossBattles();
                    if (!bossBattles.isEmpty()) {
                        RPG.app.getScreenManager().pushScreen(new BossBattleEntryScreen(bossBattles));
                    } else {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_NO_OPEN_BOSS_BATTLES, 5f);
                    }
                }
                break;
            case BOSS_PIT:
                if (!Unlockables.isUnlocked(Unlockable.BOSS_PIT, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.BOSS_PIT).displayName, Unlockables.getTeamLevelReq(Unlockable.BOSS_PIT)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (UIHelper.loadRequiredDynamicUI("ui/external_boss_pit.atlas")) {
                    RPG.app.getScreenManager().pushScreen(new BossPitEntryScreen());
                }
                break;
            case CAMPAIGN:
                // Make sure campaign isn't disabled
                if (!TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_DISABLE_CAMPAIGN_BUTTON)) {
                    // Arguments are [key, type, chapter, stage, item]. The type falls back to
                    // NORMAL when it is missing or is not a valid CampaignType name.
                    CampaignType type = CampaignType.NORMAL;
                    if (data.length > 1) {
                        type = PackUtil.tryValueOf(CampaignType.class, data[1], CampaignType.NORMAL);
                    }
                    int chapter = -1;
                    int stage = -1;
                    ItemType itemType = null;
                    // Let's see if the client is specific
                    if (data.length > 3) {
                        // Chapter and stage are read only as a pair, when both are present. A
                        // non-numeric value throws NumberFormatException, which nothing here
                        // catches.
                        chapter = Integer.parseInt(data[2]);
                        stage = Integer.parseInt(data[3]);
                    } else {
                        // Highest is current
                        chapter = CampaignHelper.getLatestUnlockedLevel(user, type).getChapter();
                    }
                    // With exactly four components, as in campaign/NORMAL/3/5, the chapter and
                    // stage are explicit and no item is read. A fifth component names an item, and
                    // an unknown name leaves itemType null.
                    if (data.length >= 5) {
                        // We've got an item!  Or shard--whatever.
                        itemType = PackUtil.tryValueOf(ItemType.class, data[4], null);
                    }
                    // Looks up a campaign navigation view already on the stage by its actor name.
                    // If one exists, it is pointed at the level in place and no screen is pushed.
                    CampaignNavView navView = (CampaignNavView)RPG.app.getStage().getRoot().findActor("CampaignNavView");
                    if (navView != null) {
                        // We can point them to it without changing the current screen!
                        navView.pointToLevel(type, chapter, stage);
                    } else if (itemType != null || data.length <= 3) {
                        // The item form of the chooser is used when an item was named, or when no
                        // explicit stage was given; in the second case itemType is null and
                        // chapter is the latest unlocked one. Only an explicit chapter and stage
                        // with no valid item reach the stage form below. Example: campaign/NORMAL
                        // with nothing after it opens NORMAL at its latest unlocked chapter.
                        RPG.app.getScreenManager().pushScreen(new CampaignChooserScreen(type, chapter, itemType));
                    } else {
                        RPG.app.getScreenManager().pushScreen(new CampaignChooserScreen(type, chapter, stage));
                    }
                }
                break;
            // Arguments are [key, room type, room id]. A missing or unknown type falls back to
            // GLOBAL, and a missing or unparsable id falls back to 0. showChat builds exactly this
            // layout.
            case CHAT: {
                String type = data.length > 1 ? data[1] : "";
                String id = data.length > 2 ? data[2] : "";
                ChatRoomType chatRoomType = PackUtil.tryValueOf(ChatRoomType.class, type, ChatRoomType.GLOBAL);
                long chatId = MathHelper.parseLong(id, 0L);
                BaseScreen screen = (BaseScreen)RPG.app.getScreenManager().getScreen();
                if (screen != null) {
                    // The room is opened through the current screen's ChatButtonStack, found by
                    // actor name. A screen without one, or a null screen, ignores the request.
                    Actor actor = screen.getRoot().findActor("ChatButtonStack");
                    if (actor instanceof ChatButtonStack) {
                        ChatButtonStack chatButton = (ChatButtonStack)actor;
                        chatButton.showChatRoom(chatRoomType, chatId);
                    }
                }
                break;
            }
            case CHEST_DETAILS:
                // Silver is the default when no chest type is given or the name is not a valid
                // ChestType.
                ChestType chestType = ChestType.SILVER;
                if (data.length > 1) {
                    chestType = PackUtil.tryValueOf(ChestType.class, data[1], chestType);
                }
                RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(chestType));
                break;
            case CHALLENGES:
                if (!Unlockables.isUnlocked(Unlockable.CHALLENGES, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.CHALLENGES).displayName, Unlockables.getTeamLevelReq(Unlockable.CHALLENGES)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new ChallengesChooserScreen());
                }
                break;
            case CHESTS:
                // Chests open with no unlock check, as do hero management, rankings, debug and
                // VIP.
                RPG.app.getScreenManager().pushScreen(new ChestsScreen());
                break;
            case COLISEUM:
                if (!Unlockables.isUnlocked(Unlockable.COLISEUM, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.COLISEUM).displayName, Unlockables.getTeamLevelReq(Unlockable.COLISEUM)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new ArenaLeagueScreen(ArenaType.COLISEUM));
                }
                break;
            case CONTESTS:
                // Opens the contest tied to this user. When there is none, a notice is shown
                // instead.
                ContestInfo contest = SpecialEventsHelper.getContestForUser(user);
                if (contest != null) {
                    RPG.app.getScreenManager().pushScreen(new ContestsScreen(contest));
                } else {
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CONTESTS_NO_OPEN_CONTESTS, 5f);
                }
                break;
            case CRYPT:
                if (!Unlockables.isUnlocked(Unlockable.CRYPT_RAID, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.CRYPT).displayName, Unlockables.getTeamLevelReq(Unlockable.CRYPT_RAID)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (user.getGuildID() <= 0) {
                    // A guild ID of zero or less means the user has no guild, so the crypt sends
                    // them to the guild recommendation screen instead.
                    RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());;
                } else if (UIHelper.loadRequiredDynamicUI("ui/external_crypt.atlas")) {
                    RPG.app.getScreenManager().pushScreen(new CryptScreen());
                }
                break;
            case DEBUG:
                RPG.app.getScreenManager().pushScreen(new DebugScreen());
                break;
            case DIRECT_PURCHASE:
                // Argument [1] is the purchase plan. Without it, the request falls back to the
                // general purchasing screen with the same source and data.
                if (data.length > 1) {
                    String intendedPlan = data[1];
                    // A plan containing "first_" is the first-purchase variant. If the user has
                    // already bought that exact plan, every "first_" is removed, so first_X
                    // becomes X and the standard plan is bought instead.
                    if (intendedPlan.contains("first_")) {
                        // check if they've already purchased an item. If they have, then we'll use that as the standard price
                        if (user.getIAPPurchases(intendedPlan) > 0) {
                            intendedPlan = intendedPlan.replace("first_", "");
                        }
                    }
                    // Each call passes a fresh random UUID alongside the source and the plan.
                    PurchasingScreen.doPurchase(source, intendedPlan, UUID.randomUUID().toString());
                } else {
                    navigateTo(Destination.PURCHASING, source, data);
                }

                break;
            case ENCHANTING:
                if (!Unlockables.isUnlocked(Unlockable.ENCHANTING, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.ENCHANTING).displayName, Unlockables.getTeamLevelReq(Unlockable.ENCHANTING)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new EnchantingScreen());
                }
                break;
            case EVENTS:
                new EventsWindow().show();
                break;
            case EXPEDITION:
                if (!Unlockables.isUnlocked(Unlockable.EXPEDITION, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.EXPEDITION).displayName, Unlockables.getTeamLevelReq(Unlockable.EXPEDITION)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (UIHelper.checkForRequiredWorldAdditional() && UIHelper.loadRequiredDynamicUI("ui/external_expeditions.atlas")) {
                    // Expedition needs the additional world content check and then its atlas to
                    // succeed. && stops at the first failure, so the atlas is not loaded when the
                    // world check fails, and nothing is pushed.
                    RPG.app.getScreenManager().pushScreen(new ExpeditionMainScreen());
                }
                break;
            case FACEBOOK_LIKE:
                // Records the like action first, then opens the configured Facebook page through
                // the string overload. That URL has no game prefix, so it goes to the native
                // loader.
                ClientActionHelper.facebookLiked();
                navigateTo(SupportLinks.getValue(SupportLinks.SupportLink.FACEBOOK_HOMEPAGE_URL), "");
                break;
            case FIGHT_PIT:
                if (!Unlockables.isUnlocked(Unlockable.FIGHT_PIT, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.FIGHT_PIT).displayName, Unlockables.getTeamLevelReq(Unlockable.FIGHT_PIT)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    // Make sure they get a new name if they have the flag
                    if (user.getCount(UserFlag.FREE_NAME_CHANGE) != 0 && !user.getName().isEmpty()) {
                        RPG.app.getScreenManager().pushScreen(new ArenaLeagueScreen(ArenaType.FIGHT_PIT));
                    } else {
                        // The prompt subclass overrides handleHide to push the arena once the
                        // prompt hides. The push is scheduled 0.2 seconds later rather than made
                        // during the hide itself.
                        ChangeNamePrompt changeNamePrompt = new ChangeNamePrompt(true) {
                            @Override
                            protected final void handleHide() {
                                UIHelper.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        RPG.app.getScreenManager().pushScreen(new ArenaLeagueScreen(ArenaType.FIGHT_PIT));
                                    }
                                }, 0.2f);
                            }
                        };
                        changeNamePrompt.show();
                    }
                }
                break;
            case GUILDS:
                if (!Unlockables.isUnlocked(Unlockable.GUILDS, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.GUILDS).displayName, Unlockables.getTeamLevelReq(Unlockable.GUILDS)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (user.getGuildID() > 0) {
                    // Members go straight to their own guild's summary; users without a guild get
                    // recommendations.
                    RPG.app.getScreenManager().pushScreen(new GuildSummaryScreen(user.getGuildID()));
                } else {
                    RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
                }
                break;
            case GUILD_WAR:
                if (!Unlockables.isUnlocked(Unlockable.GUILD_WAR, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.GUILD_WAR).displayName, Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (user.getGuildID() > 0) {
                    // Guild war needs, in order: the unlock, guild membership, an open mode, the
                    // world content check and two atlases. The atlases load only after the world
                    // check passes, and the war UI atlas loads before the environment atlas. Any
                    // failure among those last three pushes nothing.
                    if (SpecialEventsHelper.isModeOpen(GameMode.GUILD_WAR)) {
                        if (UIHelper.checkForRequiredWorldAdditional() && UIHelper.loadRequiredDynamicUI("ui/external_war.atlas") && UIHelper.loadRequiredDynamicUI("world/env/War.atlas")) {
                            RPG.app.getScreenManager().pushScreen(new WarScreen());
                        }
                    } else {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.GUILD_WAR_CURRENTLY_DISABLED, 5f);
                    }
                } else {
                    RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
                }
                break;
            case HERO_MANAGEMENT:
                RPG.app.getScreenManager().pushScreen(new HeroManagementScreen());
                break;
            case JOB_BOARD:
                // The job board is only for guild members. A user without a guild ID above zero
                // lands on the recommendation screen.
                if (user.getGuildID() > 0) {
                    JobBoardScreen screen = new JobBoardScreen();
                    RPG.app.getScreenManager().pushScreen(screen);
                } else {
                    RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
                }
                break;
            case JOIN_GUILD:
                RPG.app.getScreenManager().pushScreen(new GuildRecommendationScreen());
                break;
            case MERCHANT:
                // They go to the trader by default
                String data1 = data.length > 1 ? data[1] : "";
                // A missing or unknown merchant name falls back to NORMAL.
                MerchantType merchantType = PackUtil.tryValueOf(MerchantType.class, data1, MerchantType.NORMAL);
                // DEFAULT has no screen here, so it is only logged.
                if (merchantType != MerchantType.DEFAULT) {
                    // The trader counts as locked only when both the TRADER unlock and the
                    // CAMPAIGN_UNLOCKED flag are absent. Either one is enough to open it.
                    if (merchantType == MerchantType.NORMAL && !Unlockables.isUnlocked(Unlockable.TRADER, user) && !user.hasFlag(UserFlag.CAMPAIGN_UNLOCKED)) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + Strings.TRADER_UNLOCK.toString(), 5f);
                    } else if (merchantType == MerchantType.BLACK_MARKET) {
                        // Black market, peddler and soulmart are dispatched again to their own
                        // destinations, so their separate unlock and availability checks apply.
                        // The same source and data are passed along.
                        navigateTo(Destination.BLACK_MARKET, source, data);
                    } else if (merchantType == MerchantType.PEDDLER) {
                        navigateTo(Destination.PEDDLER, source, data);
                    } else if (merchantType == MerchantType.SOULMART) {
                        navigateTo(Destination.SOULMART, source, data);
                    } else {
                        // Any other merchant type opens its screen with no unlock check here.
                        RPG.app.getScreenManager().pushScreen(new MerchantScreen(merchantType));
                    }
                } else {
                    LOG.warn("Can't open DEFAULT merchant");
                }
                break;
            case MOUNTAIN:
                if (!Unlockables.isUnlocked(Unlockable.THE_MOUNTAIN, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.THE_MOUNTAIN).displayName, Unlockables.getTeamLevelReq(Unlockable.THE_MOUNTAIN)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new MountainChooserScreen());
                }
                break;
            case PEDDLER:
                // Same three outcomes as the black market. When locked, it shows the team and VIP
                // levels; when unavailable, the info window; otherwise the shop opens.
                if (!Unlockables.isUnlocked(Unlockable.PEDDLER, user)) {
                    int teamLevelNeeded = (Unlockables.getTeamLevelReq(Unlockable.PEDDLER));
                    int vipLevelNeeded = VIPStats.getUnlockLevel(VIPFeature.PEDDLER_PERM);
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.PEDDLER_UNLOCK_INFO.format(teamLevelNeeded, vipLevelNeeded), 5f);
                } else {
                    if (!MerchantHelper.isAvailable(user, MerchantType.PEDDLER)) {
                        new MerchantInfoWindow(MerchantType.PEDDLER).show();
                    } else {
                        RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.PEDDLER));
                    }
                }
                break;
            case PURCHASING:
                new PurchasingScreen(source, true).tryPushScreen();
                break;
            case SOULMART:
                // A locked soulmart shows its merchant info window rather than a team-level
                // notice.
                if (!Unlockables.isUnlocked(Unlockable.SOULMART, user)) {
                    new MerchantInfoWindow(MerchantType.SOULMART).show();
                } else {
                    RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.SOULMART));
                }
                break;
            case RANKINGS:
                RPG.app.getScreenManager().pushScreen(new RankingScreen());
                break;
            case RUNES:
                // canAccessRunes runs every check and shows its own notice, so this case only
                // pushes the screen when it returns true.
                if (canAccessRunes(true, Destination.RUNES)) {
                    RPG.app.getScreenManager().pushScreen(new RuneScreen());
                }
                break;
            case RUNE_SHRINE:
                if (canAccessRunes(true, Destination.RUNE_SHRINE)) {
                    RPG.app.getScreenManager().pushScreen(new RuneShrineScreen());
                }
                break;
            case SIGN_IN:
                // A tutorial flag can suppress the sign-in window entirely. Argument [1] selects
                // the day, with a default of 0; a non-numeric value throws NumberFormatException.
                if (!TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_DISABLE_SIGN_IN_BUTTON)) {
                    int selectedDay = 0;
                    if (data.length > 1) {
                        selectedDay = Integer.parseInt(data[1]);
                    }
                    new SignInRewardsWindow(selectedDay).show();
                }
                break;
            case SKINS:
                if (!Unlockables.isUnlocked(Unlockable.SKINS, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.SKINS).displayName, Unlockables.getTeamLevelReq(Unlockable.SKINS)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else {
                    RPG.app.getScreenManager().pushScreen(new SkinScreen());
                }
                break;
            case ALCHEMY: // show buy gold prompt
                // Alchemy has no screen of its own. It shows the gold prompt with this source and
                // no error message, so the gold unlock check below applies.
                showGetResourcePrompt(ResourceType.GOLD, source, null);
                break;
            case STAMINA:
                showGetResourcePrompt(ResourceType.STAMINA, source, null);
                break;
            case TEMPLE:
                if (!Unlockables.isUnlocked(Unlockable.TITAN_TEMPLE, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.TEMPLE).displayName, Unlockables.getTeamLevelReq(Unlockable.TITAN_TEMPLE)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (UIHelper.loadRequiredDynamicUI("ui/external_temple.atlas")) {
                    RPG.app.getScreenManager().pushScreen(new TempleLobbyScreen());
                }
                break;
            case WAR_SHOP:
                // The war shop reuses the GUILD_WAR unlock and icon name. It needs only the war UI
                // atlas, not guild membership or an open war.
                if (!Unlockables.isUnlocked(Unlockable.GUILD_WAR, user)) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.GUILD_WAR).displayName, Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR)).toString();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(getUpsellString(destination) + info, 5f);
                } else if (UIHelper.loadRequiredDynamicUI("ui/external_war.atlas")) {
                    RPG.app.getScreenManager().pushScreen(new MerchantScreen(MerchantType.GUILD_WAR));
                }
                break;
            case VIP:
                RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
                break;

        }
    }

    /**
     * Routes a link string. A prefixed URI is matched by its first path component against
     * Destination keys, in declaration order, and is dispatched with all of its components. A
     * prefixed URI whose key matches nothing is silently ignored.
     */
    public static void navigateTo(String uri, String source) {
        if (uri.startsWith(RPG_URI_PREFIX)) {
            int length = RPG_URI_PREFIX.length();
            String data = uri.substring(length);
            // The leading component is the destination key, and the whole array is passed on, so
            // data[0] is the key and arguments start at data[1]. For example
            // "prirevik-rpg:campaign/NORMAL/3/5" yields ["campaign", "NORMAL", "3", "5"]: type
            // NORMAL, chapter 3, stage 5.
            String[] components = data.split("/");
            // split drops trailing empty strings, so a body made only of slashes, as in
            // "prirevik-rpg:/", yields an empty array and returns here. An empty body yields one
            // empty component, which matches no key.
            if (components.length == 0) {
                return;
            }
            for (Destination d : Destination.values()) {
                if (d.getKey().equals(components[0])) {
                    navigateTo(d, source, components);
                    return;
                }
            }
        } else {
            // We just give it to the native code in this case
            RPG.app.getNativeAccess().loadURL(uri);
        }
    }

    /**
     * Builds the same argument layout a chat URI would produce: the key first, then the room type
     * name, then the numeric ID as text, with an empty source.
     */
    public static void showChat(ChatRoomType chatRoomType, long chatId) {
        navigateTo(Destination.CHAT, "", Destination.CHAT.getKey(), chatRoomType.name(), String.valueOf(chatId));
    }

    /**
     * Shorthand with no source, no error message and no listener.
     */
    public static void showGetResourcePrompt(ResourceType resourceType) {
        showGetResourcePrompt(resourceType, null, null);
    }

    /**
     * Adds a null listener. Among the resource types, only the stamina prompt receives the
     * listener.
     */
    public static void showGetResourcePrompt(ResourceType resourceType, String source, String errorMessage) {
        showGetResourcePrompt(resourceType, source, errorMessage, null);
    }

    /**
     * Chooses the reaction to a shortage of resourceType. Token currencies only show errorMessage
     * as an error notice, so callers who want a visible message must pass one. Diamonds, power
     * points, stamina and runicite open their own prompt windows. Gold does so only once alchemy
     * is unlocked. VIP tickets open the benefits screen. Types without a case do nothing.
     */
    public static void showGetResourcePrompt(ResourceType resourceType, String source, String errorMessage, ActionListener listener) {
        switch (resourceType) {
            case BAZAAR_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case COLISEUM_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case DIAMONDS:
                new GetMoreDiamondsPrompt().show();
                break;
            case EXPEDITION_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case FIGHT_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case GOLD:
                // Gold conversion is gated by the ALCHEMY unlock. While it is locked, an error
                // notice replaces the prompt, using the lock text with the get-more-gold label and
                // the required team level.
                if (!Unlockables.isUnlocked(Unlockable.ALCHEMY, RPG.app.getYourUser()) ) {
                    String info = Strings.TEAM_LEVEL_LOCKED.format(Strings.GET_MORE_GOLD.toString(), Unlockables.getTeamLevelReq(Unlockable.ALCHEMY));
                    RPG.app.getScreenManager().getScreen().showErrorNotif(info);
                } else {
                    new ConvertDiamondsToGoldPrompt(errorMessage).show();
                }
                break;
            case GUILD_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case POWER_POINTS:
                new ConvertDiamondsToPowerPointsPrompt(errorMessage).show();
                break;
            case SOULMART_TOKENS:
                // A one-button prompt shows the tokens info. Pressing its button opens item
                // management filtered to stones; any other result does nothing.
                new OneButtonPrompt("", true)
                        .setInfo(Strings.SOULMART_TOKENS_INFO)
                        .setButtonText(Strings.VIEW_ITEM_INVENTORY)
                        .setListener(new DecisionListener() {
                            @Override
                            public void onDecision(DecisionResult result) {
                                switch (result) {
                                    case BUTTON_1:
                                        RPG.app.getScreenManager().pushScreen(new ItemManagementScreen(ItemManagementScreen.getStonesFilter()));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show(true);
                break;
            case STAMINA:
                new ConvertDiamondsToStaminaPrompt(errorMessage, listener).show();
                break;
            case VIP_TICKETS:
                RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
                break;
            case WAR_TOKENS:
                RPG.app.getScreenManager().getScreen().showErrorNotif(errorMessage);
                break;
            case RUNICITE:
                new ConvertDiamondsToRunicitePrompt().show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the proper modal window for getting the given item: rune offering info, soulstone sources, or the
     * crafting window.
     */
    public static void showHowToGetWindow(ItemType item, BaseModalWindow.HideListener listener) {
        // Delegates with showRunes false, so a rune offering gets its own offering window rather
        // than the all-sets one.
        showHowToGetWindow(item, listener, false);
    }

    /**
     * Shows the proper modal window for getting the given item: rune offering info, soulstone sources, or the
     * crafting window. For rune offerings, optionally shows the info for all rune sets instead.
     */
    public static void showHowToGetWindow(ItemType item, BaseModalWindow.HideListener listener, boolean showRunes) {
        // Checks run in this order: rune offerings first, then the STONE category, then crafting
        // for everything else. In each branch the optional hide listener is attached only when it
        // is non-null, before show() is called.
        if (RuneHelper.ALL_RUNE_OFFERINGS.contains(item)) {
            BorderedWindow window;
            if (showRunes) {
                window = new HowToGetAllSetsWindow();
            } else {
                window = new HowToGetOfferingsWindow(item);
            }
            if (listener != null) {
                window.setHideListener(listener);
            }
            window.show();
        } else if (ItemStats.getCategory(item) == ItemCategory.STONE) {
            HowToGetSoulstonesWindow window = new HowToGetSoulstonesWindow(item);
            if (listener != null) {
                window.setHideListener(listener);
            }
            window.show();
        } else {
            // Any item that is neither a rune offering nor a stone opens in the crafting window.
            CraftingWindow craftingWindow = new CraftingWindow(HeroEquipSlot.ONE, null, item, -1, null, null);
            if (listener != null) {
                craftingWindow.setHideListener(listener);
            }
            craftingWindow.show();
        }
    }

    /**
     * Navigation targets. Each key is the string matched against the first path component of a
     * "prirevik-rpg:" URI. Keys must stay unique, because the first match in declaration order
     * wins.
     */
    public enum Destination {
        MERCHANT("merchant"),
        CAMPAIGN("campaign"),
        PURCHASING("purchasing"),
        SIGN_IN("signins"),
        CHESTS("chests"),
        HERO_MANAGEMENT("skills"),
        FIGHT_PIT("arena"),
        ALCHEMY("alchemy"),
        MOUNTAIN("theMountain"),
        CHALLENGES("challenges"),
        EXPEDITION("expedition"),
        JOB_BOARD("jobBoard"),
        ENCHANTING("enchanting"),
        CRYPT("cryptRaid"),
        JOIN_GUILD("joinGuild"),
        EVENTS("events"),
        DEBUG("debug"),
        GUILDS("guilds"),
        RANKINGS("rankings"),
        BLACK_MARKET("blackMarket"),
        PEDDLER("peddler"),
        STAMINA("stamina"),
        CHEST_DETAILS("chestDetails"),
        COLISEUM("coliseum"),
        FACEBOOK_LIKE("facebook_like"),
        TEMPLE("temple"),
        BOSS_PIT("bossPit"),
        SOULMART("soulmart"),
        GUILD_WAR("war"),
        WAR_SHOP("war_shop"),
        CONTESTS("contests"),
        RUNES("runes"),
        CHAT("chat"),
        RUNE_SHRINE("rune_shrine"),
        DIRECT_PURCHASE("direct_purchase"),
        SKINS("skins"),
        LAPSED_CATCH_UP("lapsed_catch_up"),
        BAZAAR("bazaar"),
        VIP("vip"),
        BOSS_BATTLE("boss_battle");

        /**
         * Set once by the constructor. getKey returns it for URI matching, and showChat passes it
         * as the first argument.
         */
        private String serverKey;

        private Destination(String serverKey) {
            this.serverKey = serverKey;
        }

        public final String getKey() {
            return serverKey;
        }

    }

}
