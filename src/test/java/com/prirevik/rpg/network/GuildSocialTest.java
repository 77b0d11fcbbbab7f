package com.prirevik.rpg.network;

import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ContestRankingRow;
import com.prirevik.rpg.network.messages.ContestRankings;
import com.prirevik.rpg.network.messages.GetHeroWall;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.network.messages.TitanTempleAttack;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.GuildModesTest.Game;
import com.prirevik.rpg.network.GuildModesTest.OtherUser;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CreateGuild;
import com.prirevik.rpg.network.messages.GetTitanTempleData;
import com.prirevik.rpg.network.messages.GuildNewMemberPolicy;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.JoinGuild;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.StartTempleAttackResponse;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.TitanTempleData;
import com.prirevik.rpg.network.messages.TitanTempleInviteData;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserGuildUpdate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What guild mates share through the game server stand-in: chats, hero wall likes, temple
 * invites, the rankings and the contest's, as the client's screens ask for them. The game is the user under test; other users
 * are plain connections (GuildModesTest's).
 */
public class GuildSocialTest {
    @BeforeClass
    public static void startServer() throws Exception {
        GuildModesTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        GuildModesTest.stopServer();
    }

    /** Logs a new user in, who makes an open guild, which {@code mate} joins. */
    private static Game logInWithGuild(OtherUser mate) throws Exception {
        HeadlessGame.start();
        Game game = new Game();
        game.network = new NetworkProvider(game);
        // 0L logs in a new user for each test, so earlier tests' guilds and chats do not belong to
        // this one.
        game.network.connect(0L, 0);
        CreateGuild create = new CreateGuild();
        // Putting the mate's ID in the guild name gives each test's guild a different name.
        create.name = "Mates of " + mate.userID;
        create.newMemberPolicy = GuildNewMemberPolicy.OPEN;
        game.network.sendMessage(create);
        // The round trip is needed before getGuildID is read, or the join could name a guild the
        // client has not heard of yet.
        answered(game);
        JoinGuild join = new JoinGuild();
        join.guildID = game.getYourUser().getGuildID();
        // The mate waits for its UserGuildUpdate, so the guild has both members when the test body
        // starts.
        mate.request(join, UserGuildUpdate.class);
        return game;
    }

    /** Waits until the answers to all that the game sent so far have arrived and been handled. */
    private static void answered(HeadlessGame game) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        Ping ping = new Ping();
        ping.setListener(Ping.class, new MessageListener<Ping>() {
            @Override
            public void onReceive(MessageContext context, Ping response) {
                latch.countDown();
            }
        });
        game.network.sendMessage(ping);
        assertTrue("no answer from the server", latch.await(10, TimeUnit.SECONDS));
    }

    /** A chat as ChatWindow sends it. */
    private static SendChat chat(ChatRoomType room, String message, long toUserID) {
        SendChat chat = new SendChat();
        chat.room = room;
        chat.message = message;
        chat.toUserID = toUserID;
        return chat;
    }

    /**
     * Collects, in arrival order, the text of every Chat the game's screen recorded; other message
     * types are skipped.
     */
    private static List<String> chatsHeard(Game game) {
        List<String> heard = new ArrayList<String>();
        for (Object message : game.screen.messages) {
            if (message instanceof Chat) {
                heard.add(((Chat) message).message);
            }
        }
        return heard;
    }

    @Test
    public void eachChatReachesTheUsersOfItsRoomAndNotItsSender() throws Exception {
        OtherUser mate = new OtherUser();
        Game game = logInWithGuild(mate);
        try {
            OtherUser stranger = new OtherUser();
            game.network.sendMessage(chat(ChatRoomType.GUILD, "guild only", 0));
            answered(game);
            // The Ping gives the mate a round trip, after which the guild chat must be among what
            // it received.
            assertEquals("guild only", mate.request(new Ping(), Chat.class).message);
            // A stranger outside the guild sends the mate a personal message, which the mate must
            // receive.
            stranger.request(chat(ChatRoomType.PERSONAL_MESSAGE, "just you", mate.userID), SuccessResponse.class);
            assertEquals("just you", mate.request(new Ping(), Chat.class).message);
            mate.request(chat(ChatRoomType.GLOBAL, "all of you", 0), SuccessResponse.class);
            answered(game);
            // The sender's client shows its own copy: the server sends it none.
            assertEquals(Arrays.asList("all of you"), chatsHeard(game));
            // The stranger's Ping makes sure all chats have reached it; any Chat it received other
            // than the global one fails the test.
            stranger.request(new Ping(), Ping.class);
            for (Object message : stranger.received) {
                assertFalse("the stranger heard " + message, message instanceof Chat && !"all of you".equals(((Chat) message).message));
            }
        } finally {
            game.network.close();
        }
    }

    @Test
    public void anInvitedGuildMateSeesTheTempleAndAttacksIt() throws Exception {
        OtherUser mate = new OtherUser();
        Game game = logInWithGuild(mate);
        try {
            long templeID = game.getTitanTempleSummaries().yourTemple.templeID;
            // As TempleInviteScreen lists the guild's members and invites one, with a free invite.
            ClientActionHelper.getTitanTempleInvites(templeID);
            answered(game);
            TitanTempleInviteData invites = game.screen.last(TitanTempleInviteData.class);
            // Before any invite, the mate is the first member listed and is not yet marked
            // invited.
            assertEquals(mate.userID, invites.members.get(0).playerRow.info.iD.longValue());
            assertFalse(invites.members.get(0).invited);
            ClientActionHelper.sendTempleInvite(templeID, 0, mate.userID, null);
            answered(game);
            // The invite must reach the mate as an entry in its invitedTemples for this temple.
            assertEquals(templeID, mate.request(new Ping(), TitanTempleSummaries.class).invitedTemples.get(0).templeID.longValue());

            // As the mate's TempleEntryScreen asks for the temple and its hero chooser starts the attack.
            GetTitanTempleData get = new GetTitanTempleData();
            get.templeID = templeID;
            // The mate attacks the temple's first titan, so the start and the later win name the
            // same one.
            UnitType titan = mate.request(get, TitanTempleData.class).titans.get(0).titan.type;
            Action start = new Action();
            // Each action the mate sends takes the next value of its own counter as its ID.
            start.iD = mate.nextAction++;
            start.command = CommandType.START_TITAN_TEMPLE_ATTACK;
            // The temple ID and the titan's name travel as strings in the action's extra map.
            start.extra.put(ActionExtraType.ID, String.valueOf(templeID));
            start.extra.put(ActionExtraType.TYPE, titan.name());
            assertEquals(titan, mate.request(start, StartTempleAttackResponse.class).titanData.titan.type);

            ClientActionHelper.getTitanTempleInvites(templeID);
            answered(game);
            TitanTempleInviteData after = game.screen.last(TitanTempleInviteData.class);
            assertTrue(after.members.get(0).invited);
            // A second invite list, read after the attack started, must show the mate invited and
            // one free invite used.
            assertEquals(invites.freeInvitesRemaining - 1, after.freeInvitesRemaining.intValue());

            // As the temple fight reports the titan felled (TempleHeroChooserScreen): the owner's lobby hears of it.
            TitanTempleAttack felled = new TitanTempleAttack();
            felled.base.outcome = CombatOutcome.WIN;
            felled.templeID = templeID;
            felled.titanType = titan;
            // The win reports three stages cleared for the titan attacked above.
            felled.stagesCleared = 3;
            mate.request(felled, TitanTempleSummaries.class);
            answered(game);
            TitanTempleSummary yours = game.getTitanTempleSummaries().yourTemple;
            // The owner's temple summary must count one titan fewer than its total after the
            // mate's win.
            assertEquals(yours.totalTitans - 1, yours.titansRemaining.intValue());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void theRankingsCarryEachPlayersAndGuildsFiguresOnce() throws Exception {
        OtherUser mate = new OtherUser();
        Game game = logInWithGuild(mate);
        try {
            // A second guild, with a member of its own, gives the guild rankings more than one row
            // to order.
            new OtherUser().createGuild("Rivals");
            ClientDebugActionHelper.setTeamLevel(20);
            ClientDebugActionHelper.giveHero(UnitType.MEDUSA, 20);
            // The round trip lets the team level and hero grants reach the server before the guild
            // page is asked for.
            answered(game);
            // As the guild's page asks for it, before any rankings: its figures are its members' already.
            RequestExtendedGuildInfo page = new RequestExtendedGuildInfo();
            page.guildID = game.getYourUser().getGuildID();
            GuildInfo guild = mate.request(page, ExtendedGuildInfo.class).guildInfo;
            assertTrue(guild.teamPower > 0);
            // Without any ranking request yet, the guild already has team power and ranks first,
            // above the rival guild.
            assertEquals(1, guild.teamPowerRank.intValue());
            // As RankingScreen asks for the team power tabs.
            ClientActionHelper.requestPlayerRankings(RankType.TEAM_POWER);
            ClientActionHelper.requestGuildRankings(RankType.TEAM_POWER);
            answered(game);
            User you = game.getYourUser();
            assertTrue(you.getTeamPower() > 0);
            PlayerRow yours = null;
            // The player's own row is looked up by ID among the top players.
            for (PlayerRow row : PlayerRankingHelper.getTopPlayers(RankType.TEAM_POWER)) {
                if (row.info.iD == you.getID()) {
                    yours = row;
                }
            }
            assertEquals(you.getTeamPower(), yours.teamPower.intValue());
            assertEquals(PlayerRankingHelper.getYourRank(RankType.TEAM_POWER), yours.teamPowerRank.intValue());
            Set<Long> listed = new HashSet<Long>();
            GuildRow ours = null;
            for (GuildRow row : PlayerRankingHelper.getTopGuilds(RankType.TEAM_POWER)) {
                // HashSet.add returns false for an ID already seen, which fails the test on a
                // guild listed twice.
                assertTrue("listed twice: " + row.guildInfo.basicInfo.name, listed.add(row.guildInfo.basicInfo.iD));
                if (row.guildInfo.basicInfo.iD == you.getGuildID()) {
                    ours = row;
                }
            }
            // The guild's figure is its members' together; the mate holds no heroes.
            assertEquals(you.getTeamPower(), ours.guildInfo.teamPower.intValue());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aContestIsServedItsTasksCountAndItsRankingsGoByScore() throws Exception {
        OtherUser mate = new OtherUser();
        Game game = logInWithGuild(mate);
        try {
            User you = game.getYourUser();
            // As the home's contests node finds it.
            ContestInfo contest = SpecialEventsHelper.getContestForUser(you);
            // The test needs an open contest for this user, with both rank and progress rewards
            // set.
            assertNotNull("no contest open", contest);
            assertFalse(contest.rankRewards.rewardInfo.isEmpty() || contest.progressRewards.rewardInfo.isEmpty());
            long contestID = contest.eventInfo.eventID;
            // The new user starts with zero contest points, so any points after the win come from
            // it.
            assertEquals(0L, you.getContestData(contestID).getPoints());
            // A campaign level won, as CampaignAttackScreen records and reports it: the battle task counts.
            CampaignHelper.recordOutcome(you, CampaignType.NORMAL, 0, 0, CombatOutcome.WIN, 3, 1, new ArrayList<RewardDrop>(),
                    new ArrayList<UnitType>(), 0, null);
            CampaignAttack won = new CampaignAttack();
            won.base.outcome = CombatOutcome.WIN;
            won.base.stars = 3;
            game.network.sendMessage(won);
            answered(game);
            long points = you.getContestData(contestID).getPoints();
            assertTrue(points > 0);
            // The mate sends the same three-star win twice, which is meant to score it above the
            // player.
            mate.request(won, SuccessResponse.class);
            mate.request(won, SuccessResponse.class);
            // As ContestsScreen asks for the rankings.
            ClientActionHelper.requestContestRankings(contestID, false);
            answered(game);
            ContestRankings rankings = game.screen.last(ContestRankings.class);
            assertEquals(points, rankings.yourInfo.points.longValue());
            List<Long> ranked = new ArrayList<Long>();
            for (int i = 0; i < rankings.topPlayers.size(); i++) {
                ContestRankingRow row = rankings.topPlayers.get(i);
                // Ranks must run 1, 2, 3 with no gaps, and points must never rise down the list.
                assertEquals(i + 1, row.rank.intValue());
                assertTrue("out of order", i == 0 || row.points <= rankings.topPlayers.get(i - 1).points);
                ranked.add(row.playerRow.info.iD);
            }
            // The mate must be listed, and above the player.
            assertTrue(ranked.indexOf(mate.userID) >= 0 && ranked.indexOf(mate.userID) < ranked.indexOf(you.getID()));
            // The player's own rank must equal its position in the list plus one.
            assertEquals(ranked.indexOf(you.getID()) + 1, rankings.yourInfo.rank.intValue());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aHeroWallPostCountsEachUsersLikeOnce() throws Exception {
        OtherUser poster = new OtherUser();
        Game game = logInWithGuild(poster);
        try {
            SendChat post = chat(ChatRoomType.HERO_WALL, "elf tips", 0);
            post.heroType = UnitType.COSMIC_ELF;
            // The poster puts up a hero wall post for COSMIC_ELF; the first post on that hero's
            // wall is then the one liked.
            poster.request(post, SuccessResponse.class);
            GetHeroWall wall = new GetHeroWall();
            wall.heroType = UnitType.COSMIC_ELF;
            long postID = poster.request(wall, HeroWall.class).posts.get(0).chatID;
            // As HeroWallWindow likes it, a second time as a client that forgot it.
            ClientActionHelper.likeHeroWallPost(postID);
            // The same user likes the post a second time, as a client that forgot the first like
            // would.
            ClientActionHelper.likeHeroWallPost(postID);
            answered(game);
            // The client must record the post as liked after both likes.
            assertTrue(game.getYourUser().isLikedHeroWallPost(postID));
            // The like count is carried as a string under LIKE_COUNT in the post's extra map, so
            // it is compared as "2".
            assertEquals("2", poster.request(wall, HeroWall.class).posts.get(0).extra.get(ChatExtraType.LIKE_COUNT));
            ClientActionHelper.unlikeHeroWallPost(postID);
            answered(game);
            // One unlike must lower the count by one, to "1".
            assertEquals("1", poster.request(wall, HeroWall.class).posts.get(0).extra.get(ChatExtraType.LIKE_COUNT));
        } finally {
            game.network.close();
        }
    }
}
