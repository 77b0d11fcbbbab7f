// Stand-in for the game server (a host this workplace lacks): a plain server on loopback that
// keeps each user's state in memory from the new user's start, and answers each request the
// client sends with the response type the client waits for, built from the request and that
// state. Started by its own main; see stubs/README.md, "Game server stand-in".
package com.prirevik.rpg.server;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.MessageFrame;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.AllContestData;
import com.prirevik.rpg.network.messages.ArenaAttack;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.AttackBase;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.BetaPurchase;
import com.prirevik.rpg.network.messages.BlockUser;
import com.prirevik.rpg.network.messages.BlockedList;
import com.prirevik.rpg.network.messages.BootData;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.BossBattlesResponse;
import com.prirevik.rpg.network.messages.BossPitData;
import com.prirevik.rpg.network.messages.BuyChests;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.ChangeTutorialStep;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChestAcknowledgement;
import com.prirevik.rpg.network.messages.ClientInfo;
import com.prirevik.rpg.network.messages.ColiseumAttack;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ContestData;
import com.prirevik.rpg.network.messages.CreateGuild;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.ErrorType;
import com.prirevik.rpg.network.messages.ExistingUserInfos;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GetArenaInfo;
import com.prirevik.rpg.network.messages.GetBlockedList;
import com.prirevik.rpg.network.messages.GetBossBattles;
import com.prirevik.rpg.network.messages.GetExistingUsers;
import com.prirevik.rpg.network.messages.GetExpedition;
import com.prirevik.rpg.network.messages.GetServers;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildNewMemberPolicy;
import com.prirevik.rpg.network.messages.GuildRankings;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroLineupUpdate;
import com.prirevik.rpg.network.messages.JoinGuild;
import com.prirevik.rpg.network.messages.LeaveGuild;
import com.prirevik.rpg.network.messages.ListRecGuildsResponse;
import com.prirevik.rpg.network.messages.ListRecommendedGuilds;
import com.prirevik.rpg.network.messages.MailMessage;
import com.prirevik.rpg.network.messages.MailMessageUpdate;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.network.messages.MerchantData;
import com.prirevik.rpg.network.messages.MerchantItemData;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.MerchantUpdate;
import com.prirevik.rpg.network.messages.MultipleHeroLineupUpdate;
import com.prirevik.rpg.network.messages.OpenExpeditionChest;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.PlayerRankings;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.network.messages.PrivateUserInfo;
import com.prirevik.rpg.network.messages.PurchaseMerchantItem;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.RequestChestAcknowledgement;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.network.messages.ResetExpedition;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SearchGuilds;
import com.prirevik.rpg.network.messages.SearchGuildsResponse;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.Server;
import com.prirevik.rpg.network.messages.Servers;
import com.prirevik.rpg.network.messages.SetLanguage;
import com.prirevik.rpg.network.messages.SetPlayerAvatar;
import com.prirevik.rpg.network.messages.SetPlayerName;
import com.prirevik.rpg.network.messages.SettingsSync;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.TutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnblockUser;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserGuildUpdate;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.network.messages.UserInfoResponse;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServerStandIn {
    final Map<Long, UserState> users = new HashMap<Long, UserState>();
    private long nextUserID = 1;
    /** The guilds the users made, by their ID. */
    final Map<Long, GuildInfo> guilds = new LinkedHashMap<Long, GuildInfo>();
    private long nextGuildID = 1;
    /** Every chat said here, in order. */
    final List<Chat> chats = new ArrayList<Chat>();
    private long nextChatID = 1;
    /** The special events this server runs: none, and the monthly sign-in rewards. */
    private final SpecialEventsRaw specialEvents = new SpecialEventsRaw();
    /** The guild modes, guild management and hero walls. */
    private final GuildSide guildSide = new GuildSide(this);
    /** The player side's requests: fight results, runes, crafting, accounts, arena standings, boss battles. */
    private final PlayerSide playerSide = new PlayerSide(users, specialEvents);
    /** The contest open each week, and each user's score in it. */
    private final ContestStandIn contests = new ContestStandIn(this, specialEvents);

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("rpg.server.port", 27960);
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // The client's own rules, which keep each user here, run in a game without a window.
        new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
        new RPGMain(null, null, null, null);
        System.out.println("Game server stand-in listening on " + serverSocket.getLocalSocketAddress());
        new GameServerStandIn().serve(serverSocket);
    }

    /** Takes clients until the socket closes; each client is served on a thread of its own. */
    public void serve(ServerSocket serverSocket) throws IOException {
        while (!serverSocket.isClosed()) {
            final Socket client = serverSocket.accept();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serveClient(client);
                }
            }, "client " + client.getRemoteSocketAddress());
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serveClient(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            UserState user = null;
            while (true) {
                MessageFrame frame = MessageFrame.read(in);
                if (frame.message == null) {
                    continue;
                }
                if (frame.message instanceof ClientInfo) {
                    user = login((ClientInfo) frame.message);
                    guildSide.connected(user, out);
                }
                for (NetworkMessage response : answer(user, frame.message)) {
                    MessageFrame.write(out, frame.requestID, response);
                }
            }
        } catch (EOFException e) {
            // the client went away
        } catch (IOException e) {
            System.out.println("Client " + client.getRemoteSocketAddress() + " dropped: " + e.getMessage());
        }
    }

    /** The known user of the login, or a new user when the client names none or an unknown one. */
    synchronized UserState login(ClientInfo info) {
        UserState user = users.get(info.userID);
        if (user == null) {
            user = new UserState(nextUserID++, info.shardID);
            users.put(user.info.basicInfo.iD, user);
        }
        user.info.lastLoginTime = System.currentTimeMillis();
        // Each run of the client numbers its actions from 1 again (GameStateManager.ACTION_ID).
        user.lastActionID = 0;
        return user;
    }

    /** The messages that answer {@code request} from {@code user} (null before the login). */
    synchronized List<NetworkMessage> answer(UserState user, NetworkMessage request) {
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        if (request instanceof ClientInfo) {
            responses.add(user.info);
            responses.add(user.extra);
            specialEvents();
            responses.addAll(playerSide.login(user));
            responses.add(contests.serve(user));
            responses.add(user.privateInfo);
            SettingsSync settings = new SettingsSync();
            settings.settings = new HashMap<String, Integer>(user.settings);
            responses.add(settings);
            responses.add(user.temples);
            responses.add(user.contests);
            responses.add(ChestDropsStandIn.possibleDrops(user.model, System.currentTimeMillis()));
            responses.add(StoreCatalogue.products());
            GuildInfo guild = guilds.get(user.info.basicInfo.guildID);
            if (guild != null) {
                responses.add(guild);
            }
            responses.add(new BootData());
        } else if (request instanceof Ping) {
            Ping ping = new Ping();
            ping.timestamp = ((Ping) request).timestamp;
            ping.serverReceive = System.currentTimeMillis();
            ping.serverTime = ping.serverReceive;
            responses.add(ping);
        } else if (user == null) {
            responses.add(error("Not logged in: " + request.getFullName()));
        } else if (request instanceof Action) {
            Action action = (Action) request;
            if (action.iD <= user.lastActionID) {
                responses.add(error("Action " + action.iD + " was already applied"));
            } else {
                user.lastActionID = action.iD;
                UserKeeper.apply(user, action);
                responses.addAll(applyAction(user, action));
                responses.add(new SuccessResponse());
            }
        } else if (request instanceof SettingsSync) {
            user.settings.putAll(((SettingsSync) request).settings);
            responses.add(new SuccessResponse());
        } else if (request instanceof SetPlayerName) {
            String name = ((SetPlayerName) request).name;
            if (name == null || name.trim().isEmpty()) {
                responses.add(error("Empty name"));
            } else {
                user.info.basicInfo.previousName = user.info.basicInfo.name;
                user.info.basicInfo.name = name.trim();
                responses.add(user.info);
            }
        } else if (request instanceof ChangeTutorialStep) {
            ChangeTutorialStep change = (ChangeTutorialStep) request;
            TutorialAct act = user.tutorialAct(change.type);
            act.step = change.step;
            act.maxStep = Math.max(act.maxStep, change.step);
            responses.add(new SuccessResponse());
        } else if (request instanceof GetExpedition) {
            responses.add(user.expedition);
        } else if (request instanceof ResetExpedition) {
            responses.add(playerSide.resetExpedition(user, (ResetExpedition) request));
        } else if (request instanceof GetServers) {
            responses.add(servers(user));
        } else if (request instanceof GetExistingUsers) {
            responses.add(existingUsers(user));
        } else if (request instanceof BlockUser) {
            user.blockedUserIDs.add(((BlockUser) request).userID);
            responses.add(blockedList(user));
        } else if (request instanceof UnblockUser) {
            user.blockedUserIDs.remove(((UnblockUser) request).userID);
            responses.add(blockedList(user));
        } else if (request instanceof GetBlockedList) {
            responses.add(blockedList(user));
        } else if (request instanceof RequestChestAcknowledgement) {
            user.chestSeeds.putAll(((RequestChestAcknowledgement) request).seeds);
            responses.add(new ChestAcknowledgement());
        } else if (request instanceof PurchaseMerchantItem) {
            UserKeeper.purchase(user, (PurchaseMerchantItem) request);
            responses.add(purchase(user, (PurchaseMerchantItem) request));
        } else if (request instanceof HeroLineupUpdate) {
            HeroLineupUpdate update = (HeroLineupUpdate) request;
            user.lineups.put(update.type, update.lineup);
            guildSide.lineupSet(user, update.type);
            responses.add(new SuccessResponse());
        } else if (request instanceof MultipleHeroLineupUpdate) {
            user.lineups.putAll(((MultipleHeroLineupUpdate) request).heroLineups);
            responses.add(new SuccessResponse());
        } else if (request instanceof SetLanguage) {
            user.language = ((SetLanguage) request).language;
            responses.add(new SuccessResponse());
        } else if (request instanceof SetPlayerAvatar) {
            user.info.basicInfo.avatar = ((SetPlayerAvatar) request).avatar;
            responses.add(new SuccessResponse());
        } else if (request instanceof CampaignAttack) {
            // The kills count for the user's guild too.
            int kills = ((CampaignAttack) request).kills;
            user.campaignKills += kills;
            GuildInfo guild = guilds.get(user.info.basicInfo.guildID);
            if (guild != null) {
                guild.campaignKills += kills;
            }
            UserKeeper.campaignAttack(user, (CampaignAttack) request);
            responses.add(new SuccessResponse());
        } else if (request instanceof ArenaAttack) {
            responses.addAll(recordArenaAttack(user, ArenaType.FIGHT_PIT, ((ArenaAttack) request).base));
        } else if (request instanceof ColiseumAttack) {
            responses.addAll(recordArenaAttack(user, ArenaType.COLISEUM, ((ColiseumAttack) request).base));
        } else if (request instanceof OpenExpeditionChest) {
            user.expedition.chestsOpened++;
            playerSide.give(user, ((OpenExpeditionChest) request).rewardDrops);
            responses.add(new SuccessResponse());
        } else if (request instanceof BuyChests) {
            BuyChests chests = (BuyChests) request;
            UserKeeper.buyChests(user, chests);
            // The purchase is taken: the client may roll on.
            responses.add(new ChestAcknowledgement());
        } else if (request instanceof GetBossBattles) {
            // The user's boss battles, one for each boss battle event held here.
            BossBattlesResponse battles = new BossBattlesResponse();
            battles.bossBattles.putAll(playerSide.bossBattles(user));
            responses.add(battles);
        } else if (request instanceof GetArenaInfo) {
            responses.add(playerSide.arenaInfo(user, ((GetArenaInfo) request).type));
        } else if (request instanceof SendChat) {
            SendChat send = (SendChat) request;
            Chat chat = new Chat();
            chat.chatID = nextChatID++;
            chat.room = send.room;
            chat.message = send.message;
            chat.time = new Date();
            chat.sender = user.info.basicInfo;
            chat.type = send.type;
            GuildInfo guild = guilds.get(user.info.basicInfo.guildID);
            if (guild != null) {
                chat.guildInfo = guild.basicInfo;
            }
            guildSide.posted(user, send, chat);
            UserState receiver = users.get(send.toUserID);
            if (send.room == ChatRoomType.PERSONAL_MESSAGE && receiver != null) {
                chat.extra.put(ChatExtraType.RECEIVER_ID, String.valueOf(receiver.info.basicInfo.iD));
                chat.extra.put(ChatExtraType.RECEIVER_NAME, receiver.info.basicInfo.name);
            }
            chats.add(chat);
            // The users of the chat's room hear of it; the sender's client shows its own copy at
            // once (ChatWindow, PostHeroesWindow), but for a post on the guild wall.
            for (UserState each : users.values()) {
                if (each == user ? send.room == ChatRoomType.GUILD_WALL : hears(each, chat)) {
                    guildSide.push(each, chat);
                }
            }
            responses.add(new SuccessResponse());
        } else if (request instanceof CreateGuild) {
            responses.add(createGuild(user, (CreateGuild) request));
        } else if (request instanceof JoinGuild) {
            GuildInfo guild = guilds.get(((JoinGuild) request).guildID);
            if (guild == null) {
                responses.add(GuildSide.refusal(ClientErrorCode.GUILD_DOES_NOT_EXIST));
            } else if (guild.newMemberPolicy != GuildNewMemberPolicy.OPEN) {
                // The guild takes applications: the user waits to be let in.
                user.guildApplications.add(guild.basicInfo.iD);
                responses.add(new SuccessResponse());
            } else {
                responses.add(setGuild(user, guild, GuildRole.MEMBER));
            }
        } else if (request instanceof LeaveGuild) {
            responses.add(setGuild(user, null, GuildRole.NONE));
        } else if (request instanceof RequestExtendedGuildInfo) {
            GuildInfo guild = guilds.get(((RequestExtendedGuildInfo) request).guildID);
            if (guild == null) {
                responses.add(GuildSide.refusal(ClientErrorCode.GUILD_DOES_NOT_EXIST));
            } else {
                responses.add(extendedGuildInfo(guild));
            }
        } else if (request instanceof SearchGuilds) {
            String search = ((SearchGuilds) request).nameSearch;
            SearchGuildsResponse found = new SearchGuildsResponse();
            for (GuildInfo guild : guilds.values()) {
                if (search == null || guild.basicInfo.name.toLowerCase().contains(search.trim().toLowerCase())) {
                    found.guilds.add(guildRow(guild));
                }
            }
            responses.add(found);
        } else if (request instanceof ListRecommendedGuilds) {
            // The guilds the user may join at once.
            ListRecGuildsResponse recommended = new ListRecGuildsResponse();
            for (GuildInfo guild : guilds.values()) {
                if (guild.newMemberPolicy == GuildNewMemberPolicy.OPEN && guild.minTeamLevel <= user.info.basicInfo.teamLevel
                        && !guild.basicInfo.iD.equals(user.info.basicInfo.guildID)) {
                    recommended.guilds.add(guildRow(guild));
                }
            }
            responses.add(recommended);
        } else if (guildSide.serves(request)) {
            responses.addAll(guildSide.answer(user, request));
        } else if (request instanceof BetaPurchase) {
            // No store stands behind this server: every purchase stays unpaid.
            BetaPurchase purchase = (BetaPurchase) request;
            responses.add(StoreCatalogue.unpaid(purchase.productId, purchase.purchaseID));
            // The product list again, as after any purchase.
            responses.add(StoreCatalogue.products());
        } else if (!playerSide.answer(user, request, responses)) {
            responses.add(error("The server stand-in does not serve " + request.getFullName()));
        }
        if (user != null) {
            UserKeeper.out(user);
            contests.keep(user);
            // The guilds' figures and places follow their members' as they change, as their rankings count them.
            for (RankType rankType : Arrays.asList(RankType.TOTAL_POWER, RankType.TEAM_POWER, RankType.TOTAL_STARS)) {
                guildRankings(user, rankType);
            }
        }
        return responses;
    }

    /** Whether the user is in the chat's room: a personal message's receiver, a guild room's members, or anyone. */
    private static boolean hears(UserState user, Chat chat) {
        switch (chat.room) {
            case PERSONAL_MESSAGE:
                return String.valueOf(user.info.basicInfo.iD).equals(chat.extra.get(ChatExtraType.RECEIVER_ID));
            case GUILD:
            case GUILD_WALL:
                return chat.guildInfo.iD != 0 && chat.guildInfo.iD.equals(user.info.basicInfo.guildID);
            default:
                return true;
        }
    }

    /** The personal messages between the user and another, as ChatWindow asks for them when it opens their room. */
    private PMThread pmThread(UserState user, long otherID) {
        PMThread thread = new PMThread();
        UserState other = users.get(otherID);
        if (other != null) {
            thread.otherUserInfo = other.info.basicInfo;
            GuildInfo guild = guilds.get(other.info.basicInfo.guildID);
            if (guild != null) {
                thread.otherUserGuildInfo = guild.basicInfo;
            }
        }
        long userID = user.info.basicInfo.iD;
        for (Chat chat : chats) {
            String receiverID = chat.extra.get(ChatExtraType.RECEIVER_ID);
            if (chat.room == ChatRoomType.PERSONAL_MESSAGE && (chat.sender.iD == otherID && String.valueOf(userID).equals(receiverID)
                    || chat.sender.iD == userID && String.valueOf(otherID).equals(receiverID))) {
                thread.chats.add(chat);
            }
        }
        return thread;
    }

    /** The events this server holds: none but the sign-in rewards of the months around now. */
    private SpecialEventsRaw specialEvents() {
        specialEvents.signinRewards = SigninMonths.around(System.currentTimeMillis());
        return specialEvents;
    }

    /** Applies what an action changes of the user's kept state; returns the updates that tell the client. */
    private List<NetworkMessage> applyAction(UserState user, Action action) {
        List<NetworkMessage> updates = new ArrayList<NetworkMessage>(guildSide.applyAction(user, action));
        String id = action.extra.get(ActionExtraType.ID);
        MailMessage mail = id == null ? null : user.mail.get(id);
        switch (action.command) {
            case GET_NEW_MAIL_MESSAGES:
                MailMessageUpdate update = new MailMessageUpdate();
                update.mailMessages.addAll(user.mail.values());
                updates.add(update);
                break;
            case MARK_MAIL_OPENED:
                if (mail != null) {
                    mail.opened = true;
                    // As MailHelper.markOpened: read mail without attachments goes, unless persistent.
                    if (!mail.persistent && mail.extra.attachments.isEmpty()) {
                        user.mail.remove(id);
                    }
                }
                break;
            case TAKE_MAIL_ATTACHMENTS:
                if (mail != null && !mail.persistent) {
                    user.mail.remove(id);
                }
                break;
            case DELETE_MAIL_MESSAGE:
                if (mail != null) {
                    user.mail.remove(id);
                }
                break;
            case SET_SEED:
                user.chestSeeds.put(RandomSeedType.valueOf(action.extra.get(ActionExtraType.TYPE)), Long.valueOf(id));
                break;
            case REFRESH_TRADER:
                updates.add(merchant(user, MerchantType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case GET_CONTEST_RANKINGS:
                updates.add(contests.rankings(user, Long.parseLong(id), "YOU".equals(action.extra.get(ActionExtraType.REASON))));
                break;
            case GET_PM_THREAD:
                updates.add(pmThread(user, Long.parseLong(id)));
                break;
            case GET_PLAYER_RANKINGS:
                updates.add(playerRankings(user, RankType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case GET_ARENA_RANKINGS:
                updates.add(playerSide.arenaRankings(user, RankType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case GET_GUILD_RANKINGS:
                updates.add(guildRankings(user, RankType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case REFRESH_SOUL_CHEST_DROPS:
                updates.add(ChestDropsStandIn.possibleDrops(user.model, System.currentTimeMillis()));
                break;
            case REFRESH_SPECIAL_EVENTS:
                // The events this server holds: the sign-in rewards, then each event.
                specialEvents();
                updates.addAll(playerSide.specialEvents());
                updates.add(contests.serve(user));
                break;
            default:
                updates.addAll(playerSide.applyAction(user, action));
                break;
        }
        return updates;
    }

    /** A new stock for the merchant, rolled from its drop table with the user's merchant seed. */
    private MerchantUpdate merchant(UserState user, MerchantType type) {
        User model = user.model;
        Long seed = user.chestSeeds.get(RandomSeedType.MERCHANT);
        SeededRandom random = new SeededRandom(seed == null ? model.getSeed(RandomSeedType.MERCHANT) : seed);
        MerchantUpdate update = new MerchantUpdate();
        update.type = type;
        update.data = new MerchantData();
        for (DropItem drop : MerchantStats.rollMerchantItems(type, model, random)) {
            for (RewardDrop reward : RewardHelper.convert(model, Collections.singletonList(drop), false)) {
                MerchantItemData item = new MerchantItemData();
                item.item = reward;
                String cost = drop.getProperty("Cost");
                item.cost = cost == null ? 0 : Integer.parseInt(cost);
                String currency = drop.getProperty("PriceType");
                item.currency = currency == null ? MerchantHelper.getMerchantPrimaryCurrency(type) : ResourceType.valueOf(currency);
                update.data.inventory.add(item);
            }
        }
        // The seed moves on, so the next refresh rolls a new stock.
        user.chestSeeds.put(RandomSeedType.MERCHANT, random.nextLong());
        update.data.nextAutoRefresh = MerchantHelper.getNextAutoRefreshTime(type, model);
        user.merchants.put(type, update);
        return update;
    }

    /** Marks the item bought in the merchant's kept stock, if it is there at the price the client saw. */
    private NetworkMessage purchase(UserState user, PurchaseMerchantItem purchase) {
        MerchantUpdate stock = user.merchants.get(purchase.merchantType);
        RewardDrop wanted = purchase.itemToPurchase;
        if (stock != null) {
            for (MerchantItemData item : stock.data.inventory) {
                if (!Boolean.TRUE.equals(item.purchased) && item.item.itemType == wanted.itemType
                        && item.item.resourceType == wanted.resourceType && item.item.quantity.equals(wanted.quantity)
                        && item.cost.equals(purchase.expectedCost)) {
                    item.purchased = true;
                    return stock;
                }
            }
        }
        return error("The " + purchase.merchantType + " merchant has no " + wanted.itemType + " x" + wanted.quantity
                + " at " + purchase.expectedCost);
    }

    /**
     * Records an attack's outcome in the arena: each win counts, and moves the user's standing,
     * which the league screen is told of.
     */
    private List<NetworkMessage> recordArenaAttack(UserState user, ArenaType type, AttackBase attack) {
        if (attack.outcome == CombatOutcome.WIN) {
            user.arenaVictories.put(type, user.arenaVictories(type) + 1);
            // A fight pit win counts for the user's guild too.
            GuildInfo guild = guilds.get(user.info.basicInfo.guildID);
            if (guild != null && type == ArenaType.FIGHT_PIT) {
                guild.fightPitWins++;
            }
        }
        user.lastArenaAttack.put(type, System.currentTimeMillis());
        return Arrays.asList(playerSide.recordArenaAttack(user, type, attack.outcome), new SuccessResponse());
    }

    /**
     * The users kept here by the rank type's figure, each row with the user's total power, team
     * power and stars as the client counts them on its model (PlayerRankingHelper.calculateRankedStats).
     */
    private PlayerRankings playerRankings(UserState user, final RankType rankType) {
        List<PlayerRow> ranked = new ArrayList<PlayerRow>();
        PlayerRow yours = null;
        for (UserState each : users.values()) {
            PlayerRankingHelper.calculateRankedStats(each.model);
            PlayerRow row = new PlayerRow();
            row.info = each.info.basicInfo;
            row.totalPower = each.model.getTotalPower();
            row.teamPower = each.model.getTeamPower();
            row.totalStars = each.model.getTotalStars();
            GuildInfo guild = guilds.get(each.info.basicInfo.guildID);
            if (guild != null) {
                row.guildInfo = guild.basicInfo;
            }
            ranked.add(row);
            if (each == user) {
                yours = row;
            }
        }
        Collections.sort(ranked, new Comparator<PlayerRow>() {
            @Override
            public int compare(PlayerRow a, PlayerRow b) {
                return Integer.compare(figure(rankType, b.totalPower, b.teamPower, b.totalStars, 0),
                        figure(rankType, a.totalPower, a.teamPower, a.totalStars, 0));
            }
        });
        PlayerRankings rankings = new PlayerRankings();
        rankings.rankType = rankType;
        for (PlayerRow row : ranked) {
            int rank = rankings.topPlayers.size() + 1;
            // The rows show the place by the type's own rank field.
            row.totalPowerRank = rankType == RankType.TOTAL_POWER ? rank : 0;
            row.teamPowerRank = rankType == RankType.TEAM_POWER ? rank : 0;
            row.totalStarsRank = rankType == RankType.TOTAL_STARS ? rank : 0;
            rankings.topPlayers.add(row);
        }
        rankings.yourRank = ranked.indexOf(yours) + 1;
        return rankings;
    }

    /** The figure a rank type ranks by. */
    private static int figure(RankType rankType, int totalPower, int teamPower, int totalStars, int birthdayPoints) {
        switch (rankType) {
            case BIRTHDAY:
                return birthdayPoints;
            case TEAM_POWER:
                return teamPower;
            case TOTAL_STARS:
                return totalStars;
            default:
                return totalPower;
        }
    }

    /** The guilds kept here by the rank type's figure: the sum of their members' (see {@link #playerRankings}). */
    private GuildRankings guildRankings(UserState user, final RankType rankType) {
        List<GuildInfo> ranked = new ArrayList<GuildInfo>(guilds.values());
        for (GuildInfo guild : ranked) {
            guild.totalPower = guild.teamPower = guild.totalStars = 0;
            for (UserState member : members(guild)) {
                PlayerRankingHelper.calculateRankedStats(member.model);
                guild.totalPower += member.model.getTotalPower();
                guild.teamPower += member.model.getTeamPower();
                guild.totalStars += member.model.getTotalStars();
            }
        }
        Collections.sort(ranked, new Comparator<GuildInfo>() {
            @Override
            public int compare(GuildInfo a, GuildInfo b) {
                return Integer.compare(figure(rankType, b.totalPower, b.teamPower, b.totalStars, b.birthdayPoints),
                        figure(rankType, a.totalPower, a.teamPower, a.totalStars, a.birthdayPoints));
            }
        });
        GuildRankings rankings = new GuildRankings();
        rankings.rankType = rankType;
        for (GuildInfo guild : ranked) {
            int rank = rankings.topGuilds.size() + 1;
            switch (rankType) {
                case TEAM_POWER:
                    guild.teamPowerRank = rank;
                    break;
                case TOTAL_STARS:
                    guild.totalStarsRank = rank;
                    break;
                case BIRTHDAY:
                    guild.birthdayRank = rank;
                    break;
                default:
                    guild.totalPowerRank = rank;
                    break;
            }
            rankings.topGuilds.add(guildRow(guild));
            if (guild.basicInfo.iD.equals(user.info.basicInfo.guildID)) {
                rankings.yourGuildRank = rank;
                rankings.yourGuildValue = figure(rankType, guild.totalPower, guild.teamPower, guild.totalStars, guild.birthdayPoints);
            }
        }
        return rankings;
    }

    /** A new guild from the request, with the user as its ruler. */
    private UserGuildUpdate createGuild(UserState user, CreateGuild request) {
        GuildInfo guild = new GuildInfo();
        guild.basicInfo.iD = nextGuildID++;
        guild.basicInfo.name = request.name;
        guild.basicInfo.emblem = request.emblem;
        guild.motto = request.motto;
        guild.country = request.country;
        guild.minTeamLevel = request.minLevel;
        guild.newMemberPolicy = request.newMemberPolicy;
        guild.timeZone = request.timeZone;
        guild.cryptDifficulty = ModeDifficulty.ONE.getIndex();
        guild.highestCryptDifficulty = guild.cryptDifficulty;
        guilds.put(guild.basicInfo.iD, guild);
        return setGuild(user, guild, GuildRole.RULER);
    }

    /** Moves the user into {@code guild} (null: out of any guild); the member counts follow. */
    UserGuildUpdate setGuild(UserState user, GuildInfo guild, GuildRole role) {
        GuildInfo old = guilds.get(user.info.basicInfo.guildID);
        user.info.basicInfo.guildID = guild == null ? 0L : guild.basicInfo.iD;
        user.info.basicInfo.guildRole = role;
        user.joinGuildTime = System.currentTimeMillis();
        if (guild != null) {
            user.guildApplications.remove(guild.basicInfo.iD);
            guild.memberCount = members(guild).size();
        }
        if (old != null) {
            old.memberCount = members(old).size();
        }
        UserGuildUpdate update = new UserGuildUpdate();
        update.guildID = user.info.basicInfo.guildID;
        update.guildRole = role;
        update.guildInfo = guild == null ? new GuildInfo() : guild;
        return update;
    }

    List<UserState> members(GuildInfo guild) {
        List<UserState> members = new ArrayList<UserState>();
        for (UserState each : users.values()) {
            if (guild.basicInfo.iD.equals(each.info.basicInfo.guildID)) {
                members.add(each);
            }
        }
        return members;
    }

    ExtendedGuildInfo extendedGuildInfo(GuildInfo guild) {
        ExtendedGuildInfo info = new ExtendedGuildInfo();
        info.guildInfo = guild;
        for (UserState member : members(guild)) {
            PlayerGuildRow row = new PlayerGuildRow();
            row.playerRow.info = member.info.basicInfo;
            row.playerRow.guildInfo = guild.basicInfo;
            row.fightPitVictories = member.arenaVictories(ArenaType.FIGHT_PIT);
            row.coliseumVictories = member.arenaVictories(ArenaType.COLISEUM);
            row.joinGuildTime = member.joinGuildTime;
            info.members.add(row);
        }
        return info;
    }

    static GuildRow guildRow(GuildInfo guild) {
        GuildRow row = new GuildRow();
        row.guildInfo = guild;
        return row;
    }

    private Servers servers(UserState user) {
        Servers servers = new Servers();
        servers.servers = new ArrayList<Server>();
        Set<Integer> shardIDs = new LinkedHashSet<Integer>();
        for (UserState each : users.values()) {
            shardIDs.add(each.info.shardID);
        }
        for (int shardID : shardIDs) {
            Server server = new Server();
            server.shardID = shardID;
            server.haveAccount = shardID == user.info.shardID;
            server.full = false;
            server.openTime = 0L;
            servers.servers.add(server);
        }
        return servers;
    }

    private ExistingUserInfos existingUsers(UserState user) {
        ExistingUserInfos infos = new ExistingUserInfos();
        UserInfoResponse response = new UserInfoResponse();
        response.info = user.info.basicInfo;
        response.level = user.info.basicInfo.teamLevel;
        response.shardID = user.info.shardID;
        response.privateLoginInfo = user.privateInfo;
        infos.userInfo.add(response);
        infos.uniqueUsers = 1;
        return infos;
    }

    private BlockedList blockedList(UserState user) {
        BlockedList list = new BlockedList();
        list.users = new ArrayList<PlayerRow>();
        for (long blockedID : user.blockedUserIDs) {
            UserState blocked = users.get(blockedID);
            PlayerRow row = new PlayerRow();
            if (blocked != null) {
                row.info = blocked.info.basicInfo;
            } else {
                row.info = new BasicUserInfo();
                row.info.iD = blockedID;
            }
            list.users.add(row);
        }
        return list;
    }

    private static ErrorResponse error(String message) {
        ErrorResponse error = new ErrorResponse();
        error.errorMessage = message;
        error.errorType = ErrorType.DEFAULT;
        error.forceShowMessage = false;
        return error;
    }

    /** What the server keeps of one user, from the new user's start. */
    static final class UserState {
        final UserInfo info = new UserInfo();
        final UserExtra extra = new UserExtra();
        final PrivateUserInfo privateInfo = new PrivateUserInfo();
        final Map<String, Integer> settings = new HashMap<String, Integer>();
        final Set<Long> blockedUserIDs = new LinkedHashSet<Long>();
        final Map<RandomSeedType, Long> chestSeeds = new HashMap<RandomSeedType, Long>();
        /** The mail the user holds, by its ID as the actions name it. */
        final Map<String, MailMessage> mail = new LinkedHashMap<String, MailMessage>();
        ExpeditionRunData expedition = new ExpeditionRunData();
        final TitanTempleSummaries temples = new TitanTempleSummaries();
        /** The user's standing in each contest, by the contest's event ID. */
        final AllContestData contests = new AllContestData();
        int lastActionID;
        final Map<HeroLineupType, HeroLineup> lineups = new HashMap<HeroLineupType, HeroLineup>();
        String language;
        int campaignKills;
        final Map<ArenaType, Integer> arenaVictories = new HashMap<ArenaType, Integer>();
        final Map<ArenaType, Long> lastArenaAttack = new HashMap<ArenaType, Long>();
        /** The guilds the user applied to, by their ID. */
        final Set<Long> guildApplications = new LinkedHashSet<Long>();
        long joinGuildTime;
        final Map<Long, BossBattleResponse> bossBattles = new HashMap<Long, BossBattleResponse>();
        /** The user's whole state on the client's model: what it holds, its heroes, runes and progress (see UserKeeper). */
        User model;
        BossPitData bossPit = new BossPitData();
        final Map<ArenaType, PlayerSide.ArenaStanding> arenaStandings = new EnumMap<ArenaType, PlayerSide.ArenaStanding>(ArenaType.class);
        /** Each merchant's stock as last rolled, with what the user bought of it. */
        final Map<MerchantType, MerchantUpdate> merchants = new HashMap<MerchantType, MerchantUpdate>();

        UserState(long userID, int shardID) {
            long now = System.currentTimeMillis();
            info.basicInfo.iD = userID;
            info.basicInfo.name = "Player" + userID;
            info.basicInfo.teamLevel = 1;
            info.basicInfo.creationTime = now;
            info.creationTime = now;
            info.shardID = shardID;
            // A new user starts at the beginning of the intro tutorial.
            tutorialAct(TutorialActType.INTRO);
            // ... and of the reminder to use a ready skill on a campaign fight's third stage, which
            // takes the pointers once the intro's own campaign fight has had its say.
            tutorialAct(TutorialActType.POWER_USE);
            // ... with a full stamina bar and the free silver and gold chests of the intro.
            model = UserKeeper.model(info, extra);
            model.setResource(ResourceType.STAMINA, TeamLevelStats.getMaxStamina(info.basicInfo.teamLevel));
            model.setResource(ResourceType.SILVER_CHEST, 1);
            model.setResource(ResourceType.GOLD_CHEST, 1);
            // ... with no crypt raid results to view before a raid holds the user (GuildSide).
            model.setFlag(UserFlag.VIEWED_CRYPT_RESULTS, true);
            // ... and with the welcome mail in the mailbox.
            MailMessage welcome = new MailMessage();
            welcome.iD = 1L;
            welcome.type = MailType.NEW_USER_WELCOME;
            welcome.subject = "Welcome";
            welcome.fromSender = "Server";
            welcome.message = "Welcome, " + info.basicInfo.name + "!";
            welcome.sentDate = now;
            mail.put(String.valueOf(welcome.iD), welcome);
        }

        int arenaVictories(ArenaType type) {
            Integer victories = arenaVictories.get(type);
            return victories == null ? 0 : victories;
        }

        long contestPoints(long contestID) {
            ContestData data = contests.contests.get(contestID);
            return data == null ? 0L : data.points;
        }

        TutorialAct tutorialAct(TutorialActType type) {
            for (TutorialAct act : extra.tutorialActs) {
                if (act.type == type) {
                    return act;
                }
            }
            TutorialAct act = new TutorialAct();
            act.type = type;
            act.version = 1;
            act.step = 0;
            act.maxStep = 0;
            extra.tutorialActs.add(act);
            return act;
        }
    }
}
