package com.prirevik.rpg.game;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.event.ContestsUpdateEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.HeroesForHireUpdateEvent;
import com.prirevik.rpg.game.event.SpecialEventsChangeEvent;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.event.MerchantRefreshedEvent;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.ClientCampaignLevelStatus;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.AllContestData;
import com.prirevik.rpg.network.messages.ContestRaw;
import com.prirevik.rpg.network.messages.BootData;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.BossBattlesResponse;
import com.prirevik.rpg.network.messages.BossPitData;
import com.prirevik.rpg.network.messages.CampaignLevelStatus;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChestAcknowledgement;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CryptRaidAttack;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.CryptRaidMemberSummary;
import com.prirevik.rpg.network.messages.CryptRaidStartTimeUpdate;
import com.prirevik.rpg.network.messages.CryptRaidUpdate;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.HeroLineupUpdate;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.GuildRankings;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.IAPProducts;
import com.prirevik.rpg.network.messages.InAppPurchaseError;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ItemUpdate;
import com.prirevik.rpg.network.messages.MailMessage;
import com.prirevik.rpg.network.messages.MailMessageUpdate;
import com.prirevik.rpg.network.messages.MerchantUpdate;
import com.prirevik.rpg.network.messages.PlayerArenaRankings;
import com.prirevik.rpg.network.messages.PlayerRankings;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.PrivateUserInfo;
import com.prirevik.rpg.network.messages.ResetBossBattleResponse;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.ResourceUpdate;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneShrineActivationResults;
import com.prirevik.rpg.network.messages.SettingsSync;
import com.prirevik.rpg.network.messages.SpecialEventRaw;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserGuildUpdate;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.util.UserPref;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the client's game state in step with the server. An action the player takes is applied
 * at once by ActionHelper between {@link #startAction} and {@link #completeAction}, which sends it
 * to the server; what the server sends is applied here to the user model, through
 * ClientNetworkStateConverter, and to what RPGMain keeps beside it.
 */
public final class GameStateManager {
    /** The number of the next action, unique for this run of the client. */
    public static final AtomicInteger ACTION_ID = new AtomicInteger(1);

    /**
     * True on a thread that applies actions to a server's own copy of a user (the server stand-in):
     * there they are kept, and neither sent nor told to the player.
     */
    public static final ThreadLocal<Boolean> ON_SERVER = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** The open action of each thread (a server applying actions runs beside the client in one process). */
    private static final ThreadLocal<Action> currentAction = new ThreadLocal<Action>();
    /** The user's basic info, waiting for the rest of the user's state. */
    private static UserInfo userInfo;

    /**
     * Only static state and methods; the class is never instantiated.
     */
    private GameStateManager() {
    }

    /** Opens the action that the changes made until {@link #completeAction} belong to. */
    public static void startAction(CommandType command, UnitType heroType, ItemType itemType, Map<ActionExtraType, String> extra) {
        Action action = new Action();
        // This uses an atomic counter, so IDs start at 1 and stay unique even with the server
        // thread drawing from the same counter.
        action.iD = ACTION_ID.getAndIncrement();
        action.command = command;
        // A null hero or item type leaves the action's default in place.
        if (heroType != null) {
            action.heroType = heroType;
        }
        if (itemType != null) {
            action.itemType = itemType;
        }
        if (extra != null) {
            // The entries are copied, so later changes to the caller's map do not reach the
            // action.
            action.extra.putAll(extra);
        }
        // This replaces any action still open on this thread; the earlier one is then never sent.
        currentAction.set(action);
    }

    /** The open action has been applied: it goes to the server. */
    public static void completeAction() {
        Action action = currentAction.get();
        // The action is cleared before sending, so the next startAction starts fresh even if
        // sending throws.
        currentAction.remove();
        // Without an open action nothing is sent; on the server thread the action is kept locally
        // and not sent.
        if (action != null && !ON_SERVER.get()) {
            RPG.app.getNetworkProvider().sendMessage(action);
        }
    }

    /** The client's own check refused the open action (if any): nothing is sent, the player is told. */
    public static void actionFailed(ClientErrorCodeException e) {
        Action action = currentAction.get();
        currentAction.remove();
        if (!ON_SERVER.get()) {
            // The action may be null here, just as it is for a failed purchase.
            ActionHelper.actionFailed(e, action);
        }
    }

    /** Applies a message from the server to the game state, before any screen sees it. */
    public static void handleMessage(NetworkMessage message) {
        RPGMain app = RPG.app;
        // This is read once, so a user set by UserExtra in this call is not the user seen below.
        User user = app.getYourUser();
        if (message instanceof UserInfo) {
            // This is held until UserExtra arrives; a second UserInfo before then replaces the
            // first.
            userInfo = (UserInfo) message;
        } else if (message instanceof UserExtra) {
            if (userInfo != null) {
                // A UserExtra with no UserInfo before it is ignored.
                User newUser = ClientNetworkStateConverter.getUser(userInfo, (UserExtra) message, null);
                // This is cleared, so a later UserExtra alone cannot rebuild a user from stale
                // info.
                userInfo = null;
                app.setYourUser(newUser);
                app.getNetworkProvider().setUserID(newUser.getID());
                app.getSocialDataManager().initializeBlockedUsers(((UserExtra) message).blockedUsers.keySet());
            }
        } else if (message instanceof SettingsSync) {
            // The settings the server keeps for the user, sent after the user at each login.
            if (user != null) {
                // Settings that arrive before the user exists are dropped, not queued.
                UserPref.initializeUser(user.getID(), app.getUserPreferences(user.getID()), ((SettingsSync) message).settings);
            }
        } else if (message instanceof PrivateUserInfo) {
            app.setPrivateLoginInfo((PrivateUserInfo) message);
        } else if (message instanceof BootData) {
            // The start data is complete: the first boot shows the start screen, which takes the
            // boot data next.
            if (app.isBootDataPending() && app.getScreenManager().getScreen() == null) {
                // The screen is pushed only when no screen is showing yet, so a later BootData
                // pushes nothing.
                app.getScreenManager().pushScreen(app.getStartScreen());
            }
        } else if (message instanceof ResourceUpdate) {
            ResourceUpdate update = (ResourceUpdate) message;
            if (user != null) {
                // The update carries a change, not a total: 100 with a delta of -30 becomes 70.
                // Updates arriving before the user exists are lost.
                user.setResource(update.type, user.getResource(update.type) + update.delta);
            }
        } else if (message instanceof ItemUpdate) {
            ItemUpdate update = (ItemUpdate) message;
            if (user != null) {
                // The same holds for items: the delta is added to the current amount.
                user.setItemAmount(update.type, user.getItemAmount(update.type) + update.delta);
            }
        } else if (message instanceof UserGuildUpdate) {
            UserGuildUpdate update = (UserGuildUpdate) message;
            if (user != null) {
                user.setGuildID(update.guildID);
                user.setGuildRole(update.guildRole);
            }
            // Guild info is stored even before the user exists.
            app.setYourGuildInfo(update.guildInfo);
        } else if (message instanceof GuildInfo) {
            app.setYourGuildInfo((GuildInfo) message);
        } else if (message instanceof WarInfo) {
            app.setWarInfo((WarInfo) message);
            // A full war info has arrived, so the next load need not ask for it.
            app.setRequestFullWarInfoOnNextLoad(false);
        } else if (message instanceof WarRedDotInfo) {
            app.setWarRedDotInfo((WarRedDotInfo) message);
        } else if (message instanceof CryptRaidData) {
            app.setCryptRaid((CryptRaidData) message);
        } else if (message instanceof CryptRaidUpdate) {
            applyCryptRaidUpdate(app, (CryptRaidUpdate) message);
        } else if (message instanceof CryptRaidStartTimeUpdate) {
            if (app.getCryptRaid() != null) {
                // Without crypt raid data the start time is dropped.
                app.getCryptRaid().nextRaidStartTime = ((CryptRaidStartTimeUpdate) message).newNextRaidStart;
            }
        } else if (message instanceof CryptRaidMemberSummary) {
            if (app.getCryptRaid() != null) {
                replaceMember(app.getCryptRaid(), (CryptRaidMemberSummary) message);
            }
        } else if (message instanceof ExpeditionRunData) {
            app.setExpeditionData((ExpeditionRunData) message);
        } else if (message instanceof TitanTempleSummaries) {
            app.setTitanTempleSummaries((TitanTempleSummaries) message);
        } else if (message instanceof HeroesForHire) {
            app.setHeroesForHire((HeroesForHire) message);
            // The data is stored before the event is sent, so listeners reading the app see the
            // new data.
            EventHelper.dispatchEvent(new HeroesForHireUpdateEvent((HeroesForHire) message));
        } else if (message instanceof PossibleChestDrops) {
            app.setPossibleChestDrops((PossibleChestDrops) message);
            ChestHelper.setPossibleChestDrops((PossibleChestDrops) message);
        } else if (message instanceof ChestAcknowledgement) {
            // The server has confirmed the chest, so the locally kept roll chances start over.
            app.resetChestRollChances();
        } else if (message instanceof IAPProducts) {
            app.setIAPProducts((IAPProducts) message);
        } else if (message instanceof InAppPurchaseError) {
            // The purchase ended unpaid: it is no longer in progress, and the player is told.
            app.getPurchasing().getInProcessPurchases().remove(((InAppPurchaseError) message).productId);
            // No action is open for a purchase, so the failure is reported without one.
            ActionHelper.actionFailed(new ClientErrorCodeException(ClientErrorCode.PURCHASE_ERROR), null);
        } else if (message instanceof MailMessageUpdate) {
            if (user != null) {
                for (MailMessage mail : ((MailMessageUpdate) message).mailMessages) {
                    user.addMailMessage(ClientNetworkStateConverter.getClientMailMessage(mail));
                }
            }
        } else if (message instanceof MerchantUpdate) {
            MerchantUpdate update = (MerchantUpdate) message;
            if (user != null) {
                // All merchant fields are set before the event goes out, so listeners see the
                // whole update.
                user.setMerchant(update.type, ClientNetworkStateConverter.getMerchantItems(update.data.inventory), update.data.nextAutoRefresh);
                user.setMerchantExpiration(update.type, update.data.expiration);
                user.setMerchantCooldownEnd(update.type, update.data.cooldownEnd);
                user.setMerchantStaminaMemory(update.type, update.data.staminaMemory);
                user.setMerchantPermUnlocked(update.type, update.data.permUnlocked);
                EventHelper.dispatchEvent(new MerchantRefreshedEvent(update.type));
            }
        } else if (message instanceof AllContestData) {
            if (user != null) {
                ClientNetworkStateConverter.addAllContestData(user.getContestData(), (AllContestData) message);
            }
        } else if (message instanceof BossBattlesResponse) {
            // The full list replaces the whole map; a reset below changes only one entry.
            app.setBossBattlesData(new HashMap<Long, ClientBossBattleData>());
            for (BossBattleResponse response : ((BossBattlesResponse) message).bossBattles.values()) {
                putBossBattle(app, response);
            }
        } else if (message instanceof ResetBossBattleResponse) {
            // A reset arriving before the full list is dropped, because the map does not exist
            // yet.
            putBossBattle(app, ((ResetBossBattleResponse) message).bossBattle);
        } else if (message instanceof Chat) {
            // A chat from the server is new to the user; a personal one goes to the sender's room,
            // made for it if the user has none (addChat keys it by the sender when given our ID).
            if (user != null) {
                Chat chat = (Chat) message;
                app.getSocialDataManager().addChat(chat, true, chat.room == ChatRoomType.PERSONAL_MESSAGE, user.getID());
            }
        } else if (message instanceof PMThread) {
            // The personal messages with another user, asked for when their room opens.
            app.getSocialDataManager().addPMThread((PMThread) message);
        } else if (message instanceof SpecialEventsRaw) {
            if (user != null) {
                // Events need the user's shard, so any arriving before the user exists are
                // dropped.
                SpecialEventsHelper.setSpecialEvents((SpecialEventsRaw) message, user.getShardID());
                EventHelper.dispatchEvent(new SpecialEventsChangeEvent());
            }
        } else if (message instanceof SpecialEventRaw) {
            // One event the server runs, after the full list.
            if (user != null) {
                SpecialEventsHelper.addOrUpdateEvent((SpecialEventRaw) message, user.getShardID());
            }
        } else if (message instanceof ContestRaw) {
            // A contest the server runs, after the full list: the home's contests node follows it.
            if (user != null) {
                SpecialEventsHelper.addOrUpdateContest((ContestRaw) message, user.getShardID());
                EventHelper.dispatchEvent(new ContestsUpdateEvent());
            }
        } else if (message instanceof CampaignLevelStatus) {
            // A campaign level the user fought, as the server keeps it, sent at the login.
            CampaignLevelStatus kept = (CampaignLevelStatus) message;
            if (user != null) {
                // The server's figures overwrite whatever the client had counted for this level.
                ClientCampaignLevelStatus status = user.getCampaignLevel(kept.campaignType, kept.chapter, kept.level);
                status.setStars(kept.stars);
                status.setTotalWins(kept.totalWins);
                status.setWinsAtCurrentStars(kept.winsAtCurrentStars);
                status.setLastWinTime(kept.lastWinTime);
            }
        } else if (message instanceof HeroLineupUpdate) {
            // A lineup the server keeps for the user, sent at each login.
            if (user != null) {
                user.setHeroLineup(((HeroLineupUpdate) message).type, ((HeroLineupUpdate) message).lineup);
            }
        } else if (message instanceof BossPitData) {
            if (user != null) {
                user.setBossPit((BossPitData) message);
            }
        } else if (message instanceof RuneShrineActivationResults) {
            // The shrine took the offerings and the diamonds, and gave its runes.
            RuneShrineActivationResults results = (RuneShrineActivationResults) message;
            if (user != null) {
                for (ItemType offering : results.offerings) {
                    // Each listed offering takes one item, so an item type listed twice costs two.
                    user.setItemAmount(offering, user.getItemAmount(offering) - 1);
                }
                // Diamonds are subtracted by the amount the server reports, not by a local price.
                user.setResource(ResourceType.DIAMONDS, user.getResource(ResourceType.DIAMONDS) - results.diamondsUsed);
                for (RuneData rune : results.runes) {
                    user.giveRune(rune, new String[] {"rune shrine"});
                }
            }
        } else if (message instanceof PlayerRankings) {
            // Rankings are kept whether or not the user exists yet.
            PlayerRankingHelper.updateRankings((PlayerRankings) message);
        } else if (message instanceof PlayerArenaRankings) {
            PlayerRankingHelper.updateRankings((PlayerArenaRankings) message);
        } else if (message instanceof GuildRankings) {
            PlayerRankingHelper.updateRankings((GuildRankings) message);
        }
    }

    /** An attack on the guild's crypt raid has been scored: the raid takes its score and log. */
    private static void applyCryptRaidUpdate(RPGMain app, CryptRaidUpdate update) {
        CryptRaidData raid = app.getCryptRaid();
        // The pending flag is cleared even without a raid, so the wait ends whenever an update
        // arrives.
        app.setCryptUpdatePending(false);
        if (raid == null) {
            return;
        }
        // This adds to the score rather than setting it; a null delta leaves the score unchanged.
        if (update.scoreDelta != null) {
            raid.currentScore += update.scoreDelta;
        }
        if (update.logEntry != null) {
            raid.log.add(update.logEntry);
        }
        if (update.member != null) {
            replaceMember(raid, update.member);
        }
        if (update.opponent != null) {
            // Opponents are matched by rank, and every entry with that rank is replaced.
            for (int i = 0; i < raid.opponents.size(); i++) {
                if (raid.opponents.get(i).rank.equals(update.opponent.rank)) {
                    raid.opponents.set(i, update.opponent);
                }
            }
        }
    }

    /** A member's summary takes its place; the user's own one gives the raid's figures for the user. */
    private static void replaceMember(CryptRaidData raid, CryptRaidMemberSummary member) {
        User you = RPG.app.getYourUser();
        if (you != null && member.user.iD == you.getID()) {
            raid.yourScore = member.score;
            raid.yourGoldSkulls = member.goldSkulls;
            raid.yourWhiteSkulls = member.whiteSkulls;
            raid.yourHeroesLeft = member.heroesLeft;
            raid.yourTotalHeroes = member.totalHeroes;
        }
        // The member is matched by user ID and replaced in place; an unknown member is appended at
        // the end.
        for (int i = 0; i < raid.members.size(); i++) {
            if (raid.members.get(i).user.iD.equals(member.user.iD)) {
                raid.members.set(i, member);
                return;
            }
        }
        raid.members.add(member);
    }

    /** Notes what a sent message leaves to come: the score of a crypt attack. */
    public static void messageSent(NetworkMessage message) {
        // Only a crypt attack awaits a reply; the flag stays set until a CryptRaidUpdate arrives.
        if (message instanceof CryptRaidAttack) {
            RPG.app.setCryptUpdatePending(true);
        }
    }

    private static void putBossBattle(RPGMain app, BossBattleResponse response) {
        // A battle whose special event is unknown, or that arrives before the map exists, is
        // dropped.
        BossBattleInfo info = SpecialEventsHelper.getBossBattle(response.eventID);
        if (info != null && app.getBossBattlesData() != null) {
            app.getBossBattlesData().put(response.eventID, ClientNetworkStateConverter.getBossBattleData(info, response));
        }
    }
}
