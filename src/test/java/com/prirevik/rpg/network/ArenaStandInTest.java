package com.prirevik.rpg.network;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaRankingRow;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ArenaUpdate;
import com.prirevik.rpg.network.messages.ClientInfo;
import com.prirevik.rpg.network.messages.ColiseumAttack;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GetArenaInfo;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SetPlayerName;
import com.prirevik.rpg.network.messages.StartColiseumAttackResponse;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserInfo;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The arenas of the game server stand-in and the arena name, as the client's own code asks for them over loopback. */
public class ArenaStandInTest {
    private static ServerSocket serverSocket;

    @BeforeClass
    public static void startServer() throws Exception {
        serverSocket = HeadlessGame.startStandIn();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        serverSocket.close();
    }

    /**
     * The tests pass 0L for a first login and a known user's ID to log back in as that user; the
     * Ping round trip makes sure the login replies are in before the game is returned.
     */
    private static PlayerSideTest.Game logIn(long userID) throws Exception {
        HeadlessGame.start();
        PlayerSideTest.Game game = new PlayerSideTest.Game();
        game.network = new NetworkProvider(game);
        game.network.connect(userID, 0);
        answered(game);
        return game;
    }

    /**
     * A one-shot latch released by the Ping listener; since the ping follows everything sent
     * before it, its answer is used as the point after which earlier replies can be read.
     */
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
        // Ten seconds without a pong fails the test instead of letting it hang.
        assertTrue("no answer from the server", latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aColiseumFightIsAgainstTheOpponentsThreeDefencesAndItsWinTakesTheirPlace() throws Exception {
        // Another user, in the coliseum first.
        Socket defender = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort());
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(defender.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(defender.getInputStream()));
        MessageFrame.write(out, 1, new ClientInfo());
        // The first frame back answers ClientInfo with the new user's UserInfo, which gives the ID
        // the client will attack.
        NetworkMessage info = MessageFrame.read(in).message;
        long defenderID = ((UserInfo) info).basicInfo.iD;
        GetArenaInfo ask = new GetArenaInfo();
        ask.type = ArenaType.COLISEUM;
        MessageFrame.write(out, 2, ask);
        // Frames are drained until ArenaInfo arrives, so the defender is entered in the coliseum
        // before the attacker logs in.
        while (!(MessageFrame.read(in).message instanceof ArenaInfo)) {
            // the rest of the login
        }
        PlayerSideTest.Game game = logIn(0L);
        try {
            ClientDebugActionHelper.setTeamLevel(60);
            game.network.sendMessage(ask);
            answered(game);
            // Read before the fight so the win can be judged by the change in rank.
            int rankBefore = game.last(ArenaInfo.class).yourRank;
            // As the league screen's Fight and the coliseum hero selection start it.
            ClientActionHelper.startColiseumAttack(defenderID, false);
            answered(game);
            StartColiseumAttackResponse start = game.last(StartColiseumAttackResponse.class);
            assertNotNull("the coliseum fight did not start", start);
            assertEquals(defenderID, start.defendingUserID.longValue());
            // The start response must carry one defending lineup per entry of
            // COLISEUM_DEFENSE_LINEUPS, and the third must hold heroes.
            assertEquals(ArenaHelper.COLISEUM_DEFENSE_LINEUPS.size(), start.defendingLineups.size());
            assertTrue(start.defendingLineups.get(2).lineup.size() > 0);
            // As ColiseumAttackScreen reports the three fights won.
            ColiseumAttack attack = new ColiseumAttack();
            attack.base.outcome = CombatOutcome.WIN;
            game.network.sendMessage(attack);
            answered(game);
            // A smaller rank number after the win means the attacker climbed past its earlier
            // place.
            assertTrue(game.last(ArenaUpdate.class).updateInfo.yourRank < rankBefore);
        } finally {
            // Both connections are closed even when an assertion fails, so later tests do not meet
            // leftover users or sockets.
            game.network.close();
            defender.close();
        }
    }

    @Test
    public void theArenaRankingsCarryEachDefencesPower() throws Exception {
        PlayerSideTest.Game game = logIn(0L);
        try {
            ClientDebugActionHelper.setTeamLevel(50);
            ClientDebugActionHelper.giveHero(UnitType.COSMIC_ELF, 10);
            HeroLineup lineup = new HeroLineup();
            lineup.heroes.add(UnitType.COSMIC_ELF);
            // The FIGHT_PIT_DEFENSE lineup is saved before the rankings are asked for, so the
            // player's row is built from the one COSMIC_ELF.
            ClientActionHelper.saveHeroLineup(HeroLineupType.FIGHT_PIT_DEFENSE, lineup);
            ClientActionHelper.requestArenaRankings(RankType.FIGHT_PIT);
            answered(game);
            ArenaRankingRow yours = PlayerRankingHelper.getYourArenaInfo(RankType.FIGHT_PIT);
            assertTrue(yours.heroPower > 0);
            assertEquals(UnitType.COSMIC_ELF, yours.lineup.get(0).type);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void theArenaNameIsKeptAsTheClientGaveItALaterRenamePaid() throws Exception {
        PlayerSideTest.Game game = logIn(0L);
        long userID = game.getYourUser().getID();
        try {
            ClientDebugActionHelper.giveResource(ResourceType.DIAMONDS, 1000);
            // The round trip makes the granted diamonds visible before the count is taken.
            answered(game);
            int diamonds = game.getYourUser().getResource(ResourceType.DIAMONDS);
            // As the fight pit's name prompt renames the user (ChangeNamePrompt), twice.
            for (String name : new String[] {"Pitmaster", "Pitlord"}) {
                // The local user is renamed as the prompt does it, and the matching SetPlayerName
                // goes to the server; one round trip after the loop covers both renames.
                UserHelper.changeName(game.getYourUser(), name);
                SetPlayerName rename = new SetPlayerName();
                rename.name = name;
                game.network.sendMessage(rename);
            }
            answered(game);
            int left = game.getYourUser().getResource(ResourceType.DIAMONDS);
            // Some diamonds must be gone, which shows that a rename was paid for.
            assertTrue(left < diamonds);
            game.network.close();
            // game is reassigned here, so the finally block closes the second connection.
            game = logIn(userID);
            assertEquals("Pitlord", game.getYourUser().getName());
            assertEquals(left, game.getYourUser().getResource(ResourceType.DIAMONDS));
        } finally {
            game.network.close();
        }
    }
}
