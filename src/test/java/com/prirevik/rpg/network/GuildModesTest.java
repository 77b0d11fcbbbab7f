/*
 * Runs the client's guild features end to end against a local game server that
 * HeadlessGame.startStandIn opens once for the whole class. The game under test connects through
 * its NetworkProvider, while each OtherUser is a raw socket that writes and reads MessageFrame
 * data itself. answered sends a Ping and waits for the reply, and the tests take that reply to
 * mean everything sent earlier has been answered and handled; ask builds on it to capture one
 * typed answer. Each test sends the messages that the named screens would send, then checks the
 * game's state, the screen's notes or the server's replies.
 */
package com.prirevik.rpg.network;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ClaimGuildWarRewards;
import com.prirevik.rpg.network.messages.ClientInfo;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CreateGuild;
import com.prirevik.rpg.network.messages.CryptRaidAttack;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.CryptRaidOpponentSummary;
import com.prirevik.rpg.network.messages.DamageInfo;
import com.prirevik.rpg.network.messages.DemoteFromOfficer;
import com.prirevik.rpg.network.messages.EditGuild;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetCryptRaid;
import com.prirevik.rpg.network.messages.GetHeroWall;
import com.prirevik.rpg.network.messages.GetTitanTempleData;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildNewMemberPolicy;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.GuildWarAttack;
import com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroLineupUpdate;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.JoinGuild;
import com.prirevik.rpg.network.messages.KickFromGuild;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.PromoteToOfficer;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.StartCryptRaidAttack;
import com.prirevik.rpg.network.messages.StartCryptRaidAttackResponse;
import com.prirevik.rpg.network.messages.StartGuildWarAttack;
import com.prirevik.rpg.network.messages.StartGuildWarAttackResponse;
import com.prirevik.rpg.network.messages.StartTempleAttackResponse;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.TitanTempleAttack;
import com.prirevik.rpg.network.messages.TitanTempleData;
import com.prirevik.rpg.network.messages.TitanTempleRoundData;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserGuildUpdate;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarLogs;
import com.prirevik.rpg.network.messages.WarResult;
import com.prirevik.rpg.network.messages.WarState;
import com.prirevik.rpg.ui.prompts.CryptVictoryWindow;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CryptHeroSelectionScreen;
import com.prirevik.rpg.ui.screens.TempleEntryScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The guild modes as the client's screens ask for them, answered by the game server stand-in over
 * loopback. The game is the user under test; other users are plain connections.
 */
public class GuildModesTest {
    /**
     * Five heroes used as lineups throughout: the crypt raid expects all five, and the guild war
     * picks single heroes and a sublist by index.
     */
    private static final List<UnitType> HEROES = Arrays.asList(UnitType.MEDUSA, UnitType.BARDBARIAN, UnitType.DRAGON_LADY,
            UnitType.FAITH_HEALER, UnitType.COSMIC_ELF);
    /**
     * Opened before the first test and closed after the last; every OtherUser connects to its
     * local port.
     */
    private static ServerSocket serverSocket;

    @BeforeClass
    public static void startServer() throws Exception {
        serverSocket = HeadlessGame.startStandIn();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        serverSocket.close();
    }

    /** The game's screen: it notes the messages it is handed and the error notices it shows. */
    static class NotingScreen extends HeadlessGame.RecordingScreen {
        /**
         * Every message the game hands this screen, in arrival order; last picks the newest one of
         * a type.
         */
        final List<NetworkMessage> messages = new ArrayList<NetworkMessage>();
        final List<String> errors = new ArrayList<String>();

        NotingScreen() {
            super("noting", new ArrayList<String>());
        }

        @Override
        public boolean updateFromNetwork(NetworkMessage message) {
            messages.add(message);
            return true;
        }

        @Override
        public void showErrorNotif(CharSequence text, float duration, ClientNotificationType type) {
            // Error notices are kept as plain text, so tests can compare them with the strings
            // from ErrorMessageConverter.
            errors.add(text.toString());
        }

        <T> T last(Class<T> type) {
            // Goes through every message and overwrites on each match, so the latest match wins,
            // and null means none of that type arrived.
            T found = null;
            for (NetworkMessage message : messages) {
                if (type.isInstance(message)) {
                    found = type.cast(message);
                }
            }
            return found;
        }
    }

    /** A game whose start screen notes what it is handed. */
    static class Game extends HeadlessGame {
        final NotingScreen screen = new NotingScreen();

        @Override
        public BaseScreen getStartScreen() {
            // Always the same NotingScreen, so tests reach it through game.screen.
            return screen;
        }
    }

    /** Logs a new user in and waits until the login has been answered and the screen shows. */
    private static Game logIn() throws Exception {
        HeadlessGame.start();
        Game game = new Game();
        game.network = new NetworkProvider(game);
        game.network.connect(0L, 0);
        // Waiting on a ping here ensures the login reply has been handled before a test reads the
        // user or its guild data.
        answered(game);
        return game;
    }

    /** Waits until the answers to all that the game sent so far have arrived and been handled. */
    private static void answered(HeadlessGame game) throws Exception {
        // A latch of one, counted down by the ping's own listener on the network side; the test
        // thread waits at most 10 seconds and fails if no reply comes.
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

    /** Sends the request and waits for its first answer, as a screen's listener takes it. */
    private static <T extends NetworkMessage> T ask(HeadlessGame game, NetworkMessage request, Class<T> answerType) throws Exception {
        // An AtomicReference carries the answer from the listener's thread to the test thread.
        final AtomicReference<T> answer = new AtomicReference<T>();
        request.setListener(answerType, new MessageListener<T>() {
            @Override
            public void onReceive(MessageContext context, T response) {
                answer.set(response);
            }
        });
        game.network.sendMessage(request);
        // answered follows the request, so by the time the ping returns, the request's listener
        // has run if any answer came.
        answered(game);
        assertNotNull("no " + answerType.getSimpleName(), answer.get());
        return answer.get();
    }

    /** Another user of the server: a plain connection that sends requests and reads what comes back. */
    static class OtherUser {
        final Socket socket;
        final DataOutputStream out;
        /**
         * Filled by the reader thread; request takes messages from it in order and discards those
         * of other types.
         */
        final LinkedBlockingQueue<NetworkMessage> received = new LinkedBlockingQueue<NetworkMessage>();
        /**
         * Action ids start at 1 and rise with each act call; tests that build an Action by hand
         * also take their ids from this counter.
         */
        int nextAction = 1;
        long userID;

        OtherUser() throws Exception {
            socket = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort());
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            // The reader loops until a read throws, for example when the socket closes; as a
            // daemon thread it does not keep the JVM running.
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        received.add(MessageFrame.read(in).message);
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            // The constructor sends ClientInfo at once and keeps the user id from the UserInfo
            // answer, so every OtherUser is logged in once it is built.
            userID = request(new ClientInfo(), UserInfo.class).basicInfo.iD;
        }

        <T> T request(NetworkMessage request, Class<T> answerType) throws Exception {
            MessageFrame.write(out, 1, request);
            while (true) {
                // Each wait lasts up to 10 seconds; messages of other types, such as unrequested
                // updates, are dropped until one of the wanted type arrives.
                NetworkMessage message = received.poll(10, TimeUnit.SECONDS);
                assertNotNull("no " + answerType.getSimpleName(), message);
                if (answerType.isInstance(message)) {
                    return answerType.cast(message);
                }
            }
        }

        <T> T act(CommandType command, Class<T> answerType) throws Exception {
            Action action = new Action();
            action.iD = nextAction++;
            action.command = command;
            return request(action, answerType);
        }

        long createGuild(String name) throws Exception {
            CreateGuild create = new CreateGuild();
            create.name = name;
            // OPEN, which the tests rely on so that the game can join with a single JoinGuild.
            create.newMemberPolicy = GuildNewMemberPolicy.OPEN;
            return request(create, UserGuildUpdate.class).guildID;
        }
    }

    private static HeroLineup lineup(List<UnitType> heroes) {
        HeroLineup lineup = new HeroLineup();
        // Only the heroes list is filled; the lineup's other fields keep whatever values the
        // HeroLineup constructor sets.
        lineup.heroes.addAll(heroes);
        return lineup;
    }

    @Test
    public void aMemberIsPromotedDemotedAndKickedAndTheEditedSettingsReachIt() throws Exception {
        OtherUser ruler = new OtherUser();
        long guildID = ruler.createGuild("Wardens");
        Game game = logIn();
        try {
            User member = game.getYourUser();
            JoinGuild join = new JoinGuild();
            join.guildID = guildID;
            game.network.sendMessage(join);
            answered(game);
            // The join has no answer listener; the game's own handling updates the user, so the
            // test checks the user after answered.
            assertEquals(guildID, member.getGuildID());
            assertEquals(GuildRole.MEMBER, member.getGuildRole());

            // As GuildMembersScreen sends them: the role the ruler's client sees goes with each change.
            PromoteToOfficer promote = new PromoteToOfficer();
            promote.userToPromote = member.getID();
            // currentClientRole carries the member's role as the ruler last saw it.
            promote.currentClientRole = GuildRole.MEMBER;
            ruler.request(promote, ExtendedGuildInfo.class);
            answered(game);
            // The expected role after one promotion comes from GuildHelper rather than from a
            // fixed constant.
            GuildRole promoted = GuildHelper.getNextHigherRole(GuildRole.MEMBER);
            assertEquals(promoted, member.getGuildRole());
            // A change made from a stale view of the member is refused.
            ruler.request(promote, ErrorResponse.class);
            DemoteFromOfficer demote = new DemoteFromOfficer();
            demote.userToDemote = member.getID();
            // The demotion names the promoted role, which is now the member's current one, so the
            // server accepts it.
            demote.currentClientRole = promoted;
            ruler.request(demote, ExtendedGuildInfo.class);
            answered(game);
            assertEquals(GuildRole.MEMBER, member.getGuildRole());

            // As GuildSettingsScreen sends the guild's settings; the members hear of them.
            EditGuild edit = new EditGuild();
            edit.guildID = guildID;
            edit.motto = "Hold the line";
            edit.newMemberPolicy = GuildNewMemberPolicy.OPEN;
            edit.cryptDifficulty = 1;
            // The ruler's answer already carries the new motto; answered then waits until the game
            // has its own copy.
            assertEquals("Hold the line", ruler.request(edit, GuildInfo.class).motto);
            answered(game);
            assertEquals("Hold the line", game.getYourGuildInfo().motto);

            KickFromGuild kick = new KickFromGuild();
            kick.userToKick = member.getID();
            // After the kick only the ruler is left in the member list.
            assertTrue(ruler.request(kick, ExtendedGuildInfo.class).members.size() == 1);
            answered(game);
            // A guild id of 0 is how the user shows that it is in no guild.
            assertEquals(0L, member.getGuildID());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aPostedHeroIsListedForAGuildMateAndHired() throws Exception {
        OtherUser mate = new OtherUser();
        long guildID = mate.createGuild("Hirelings");
        Game game = logIn();
        try {
            JoinGuild join = new JoinGuild();
            join.guildID = guildID;
            game.network.sendMessage(join);
            answered(game);
            // Team level and MEDUSA's level are both set to 20 through the debug helpers before
            // MEDUSA is posted.
            ClientDebugActionHelper.setTeamLevel(20);
            ClientDebugActionHelper.giveHero(UnitType.MEDUSA, 20);
            // As JobBoardScreen lists the guild's heroes and posts one of the user's.
            ClientActionHelper.getHeroesForHire(true);
            answered(game);
            // Each step is waited on, so the server holds the post before the mate asks for the
            // list.
            ClientActionHelper.postHero(UnitType.MEDUSA);
            answered(game);

            // As HireHeroPickerWindow asks for the list and hires from it.
            Action get = new Action();
            get.command = CommandType.GET_HEROES_FOR_HIRE;
            // The mate's hand-built actions take ids from its own counter, so the ids keep rising
            // across act and request calls.
            get.iD = mate.nextAction++;
            // Only MEDUSA was posted, so the first mercenary in the list is the game user's.
            MercenaryHeroData posted = mate.request(get, HeroesForHire.class).mercenaries.get(0);
            assertEquals(game.getYourUser().getID(), posted.ownerID.longValue());
            assertEquals(UnitType.MEDUSA, posted.heroData.type);
            assertTrue(posted.heroData.isMercenary);
            Action hire = new Action();
            hire.iD = mate.nextAction++;
            hire.command = CommandType.HIRE_HERO;
            hire.heroType = UnitType.MEDUSA;
            // The hire's parameters travel as strings in the extra map: the owner id under ID, 0
            // under COUNT, and the game mode's name under the LEVEL key.
            hire.extra.put(ActionExtraType.ID, posted.ownerID.toString());
            hire.extra.put(ActionExtraType.COUNT, "0");
            hire.extra.put(ActionExtraType.LEVEL, GameMode.CRYPT.name());
            mate.request(hire, SuccessResponse.class);
            // The same Action is sent again with a new id; the hire for CRYPT now appears in the
            // mercenary's hireTimes.
            get.iD = mate.nextAction++;
            assertNotNull(mate.request(get, HeroesForHire.class).mercenaries.get(0).hireTimes.get(GameMode.CRYPT));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void joiningAGuildThatIsGoneShowsItsError() throws Exception {
        OtherUser ruler = new OtherUser();
        long guildID = ruler.createGuild("Gone");
        // The guild is disbanded before the game logs in, so the join names a guild that no longer
        // exists.
        ruler.act(CommandType.DISBAND_GUILD, UserGuildUpdate.class);
        Game game = logIn();
        try {
            JoinGuild join = new JoinGuild();
            join.guildID = guildID;
            game.network.sendMessage(join);
            answered(game);
            // Exactly one error notice is expected, worded in the user's language.
            assertEquals(Arrays.asList(ErrorMessageConverter.getErrorString(game.getYourUser().getLanguage(), ClientErrorCode.GUILD_DOES_NOT_EXIST)),
                    game.screen.errors);
            assertEquals(0L, game.getYourUser().getGuildID());
        } finally {
            game.network.close();
        }
    }

    /** A time zone in which it is now midday, so that the guild's crypt raid runs. */
    private static String middayZone() {
        // Whole hours since the epoch, taken modulo 24, which gives the current UTC hour.
        int hour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // The offset from UTC at which the local time is 12, kept between -12 and 11; at 15 UTC,
        // for example, floorMod(9, 24) - 12 gives -3.
        int offset = Math.floorMod(12 - hour + 12, 24) - 12;
        // Etc/GMT zone names invert the sign, so an offset of -3 becomes Etc/GMT+3 and an offset
        // of 5 becomes Etc/GMT-5.
        return "Etc/GMT" + (offset > 0 ? "-" + offset : "+" + (-offset));
    }

    /** The user founds a guild whose crypt raid runs now and joins it with HEROES as its lineup there. */
    private static CryptRaidData joinCryptRaid(Game game, String guild) throws Exception {
        CreateGuild create = new CreateGuild();
        create.name = guild;
        game.network.sendMessage(create);
        // Waited on so the user's guild id is set before the edit reads it.
        answered(game);
        EditGuild edit = new EditGuild();
        edit.guildID = game.getYourUser().getGuildID();
        edit.timeZone = middayZone();
        edit.cryptDifficulty = 1;
        // The edit, the lineup save and GetCryptRaid go out without waits in between; the single
        // answered call after them covers all three.
        game.network.sendMessage(edit);
        ClientActionHelper.saveHeroLineup(HeroLineupType.CRYPT_RAID, lineup(HEROES));
        game.network.sendMessage(new GetCryptRaid());
        answered(game);
        // Read from the game's own state, which was filled when the GetCryptRaid answer was
        // handled.
        return game.getCryptRaid();
    }

    @Test
    public void aCryptAttackIsFoughtAndItsDamageRecorded() throws Exception {
        Game game = logIn();
        try {
            CryptRaidData raid = joinCryptRaid(game, "Crypt keepers");
            assertTrue(raid.youAreInRaid);
            assertTrue(raid.raidEndTime > System.currentTimeMillis());
            assertEquals(HEROES.size(), raid.yourHeroesLeft.intValue());
            CryptRaidOpponentSummary opponent = raid.opponents.get(0);
            // Health of the first defender in the first lineup of the first legion, used later to
            // check the damage.
            int health = opponent.lineups.get(0).lineup.get(0).health;

            // As CryptHeroSelectionScreen starts the attack and CryptAttackScreen reports it.
            StartCryptRaidAttack start = new StartCryptRaidAttack();
            start.rankToAttack = opponent.rank;
            start.stageToAttack = 0;
            start.attackingHeroes = lineup(HEROES);
            StartCryptRaidAttackResponse response = ask(game, start, StartCryptRaidAttackResponse.class);
            assertEquals(5, response.heroes.size());
            // The answer's first hero carries the same crypt health that the legion summary listed
            // for its first defender.
            assertEquals(health, response.heroes.get(0).modePersistentData.get(GameMode.CRYPT).health.intValue());
            CryptRaidAttack attack = new CryptRaidAttack();
            attack.base.outcome = CombatOutcome.LOSS;
            DamageInfo damage = new DamageInfo();
            // 100 physical damage is credited to MEDUSA in a fight reported as a loss.
            damage.subTypeDamage.put(HeroTag.PHYSICAL, 100f);
            attack.base.damageDoneInfo.put(UnitType.MEDUSA, damage);
            game.network.sendMessage(attack);
            answered(game);

            raid = game.getCryptRaid();
            assertEquals(1, raid.log.size());
            // Health falls by the 100 damage but not below 0: 80 gives 0, and 300 gives 200.
            assertEquals(Math.max(0, health - 100), raid.opponents.get(0).lineups.get(0).lineup.get(0).health.intValue());
            // A loss earns neither skulls nor score.
            assertEquals(0, raid.opponents.get(0).skullCount.intValue());
            assertEquals(0, raid.currentScore.intValue());
            // The heroes that fought are spent for this raid.
            game.network.sendMessage(start);
            answered(game);
            // The refusal arrives as exactly one error notice on the screen.
            assertEquals(Arrays.asList(ErrorMessageConverter.getErrorString(game.getYourUser().getLanguage(), ClientErrorCode.CRYPT_HERO_USED)),
                    game.screen.errors);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aFastFightThroughTheCryptChooserReportsItsResultAndOpensItsOutcomeWindow() throws Exception {
        Game game = logIn();
        try {
            // The team level that unlocks the crypt's fast fight, and heroes that win the fight
            // when their skills land.
            ClientDebugActionHelper.setTeamLevel(50);
            for (UnitType hero : HEROES) {
                ClientDebugActionHelper.giveHero(hero, 50);
            }
            CryptRaidOpponentSummary legion = joinCryptRaid(game, "Fast keepers").opponents.get(0);
            // As CryptScreen opens the chooser on a legion; the user taps fast fight.
            CryptHeroSelectionScreen chooser = new CryptHeroSelectionScreen(legion.rank, legion.skullCount);
            game.getScreenManager().pushScreen(chooser);
            // The first child of the quick attack widget is taken as the fast fight button.
            Actor fastFight = chooser.getQuickAttackWidget().getChildren().first();
            for (EventListener listener : fastFight.getListeners()) {
                InputEvent event = new InputEvent();
                // Each listener gets a press and a release at the same point, which a
                // ClickListener handles as a click; every listener on the button is driven through
                // that cast.
                event.setListenerActor(fastFight);
                ((ClickListener) listener).touchDown(event, 1, 1, 0, 0);
                ((ClickListener) listener).touchUp(event, 1, 1, 0, 0);
            }
            // Waits for the attack start to be answered before any frames run.
            answered(game);
            // Frames of 0.1 s as RPGMain.render runs them: 100 s, which the fast fight's play speed
            // makes far longer than a fight's 90 s and its outcome's delay.
            for (int i = 0; i < 1000; i++) {
                chooser.update(0.1f);
                game.getStage().act(0.1f);
            }
            // The fast fight's window has closed; its victory window is open over the chooser.
            List<BaseModalWindow> windows = game.getScreenManager().getPopupWindows();
            assertEquals(1, windows.size());
            // The window list is the failure message, so a wrong window is named in the report.
            assertTrue(windows.toString(), windows.get(0) instanceof CryptVictoryWindow);
            // The stand-in has the attack: in the raid's log and its score, and the legion no longer
            // under attack.
            game.network.sendMessage(new GetCryptRaid());
            // A fresh GetCryptRaid, so the checks read the server's state rather than what the
            // client already held.
            answered(game);
            assertEquals(1, game.getCryptRaid().log.size());
            assertTrue(game.getCryptRaid().currentScore > 0);
            assertFalse(game.getCryptRaid().opponents.get(0).attackInProgress);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aTitanTempleOpensAndAnAttackFellsATitan() throws Exception {
        Game game = logIn();
        try {
            // The game's own temple is read from the summaries received at login, before anything
            // is asked for.
            TitanTempleSummary mine = game.getTitanTempleSummaries().yourTemple;
            assertEquals(game.getYourUser().getID(), mine.owner.iD.longValue());
            assertTrue(mine.titansRemaining > 0);
            // As TempleEntryScreen asks for its temple.
            GetTitanTempleData get = new GetTitanTempleData();
            get.templeID = mine.templeID;
            TitanTempleData temple = ask(game, get, TitanTempleData.class);
            // The temple lists one round for each titan counted in the summary's total.
            assertEquals(mine.totalTitans.intValue(), temple.titans.size());
            UnitType titan = temple.titans.get(0).titan.type;
            assertFalse(temple.titans.get(0).stage1Minions.isEmpty());

            // As TempleHeroChooserScreen starts the attack and its attack screen reports it.
            ClientActionHelper.startTitanTempleAttack(mine.templeID, titan);
            // The attack is started through ClientActionHelper, and its result is then sent
            // directly as a TitanTempleAttack.
            TitanTempleAttack attack = new TitanTempleAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.templeID = mine.templeID;
            attack.titanType = titan;
            // A win with all three stages cleared, which fells the titan.
            attack.stagesCleared = 3;
            attack.attackerHeroes = lineup(HEROES);
            game.network.sendMessage(attack);
            answered(game);
            // The start's answer reached the screen and names the titan that was attacked.
            assertTrue(game.screen.last(StartTempleAttackResponse.class).titanData.titan.type == titan);
            TitanTempleSummary after = game.getTitanTempleSummaries().yourTemple;
            // One titan fewer and one attempt fewer, with a reward now waiting.
            assertEquals(mine.titansRemaining - 1, after.titansRemaining.intValue());
            assertEquals(mine.attemptsRemaining - 1, after.attemptsRemaining.intValue());
            assertTrue(after.unclaimedRewards);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void theOpenedCoffinsRewardGoesToItsTitanThoughTheRingTurnsMeanwhile() throws Exception {
        Game game = logIn();
        try {
            long templeID = game.getTitanTempleSummaries().yourTemple.templeID;
            GetTitanTempleData get = new GetTitanTempleData();
            get.templeID = templeID;
            UnitType titan = ask(game, get, TitanTempleData.class).titans.get(0).titan.type;
            // Fells the first titan the same way the previous test does, so its reward is waiting
            // to be collected.
            ClientActionHelper.startTitanTempleAttack(templeID, titan);
            TitanTempleAttack attack = new TitanTempleAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.templeID = templeID;
            attack.titanType = titan;
            attack.stagesCleared = 3;
            attack.attackerHeroes = lineup(HEROES);
            game.network.sendMessage(attack);
            answered(game);

            // The temple opens with the felled titan's glowing coffin at the front; the user
            // collects it and turns the ring on with the arrow while the coffin opens.
            TempleEntryScreen screen = new TempleEntryScreen(templeID);
            game.getScreenManager().pushScreen(screen);
            // Waits for whatever the screen requested when it was pushed.
            answered(game);
            // Forty updates of 0.05 s, two seconds in all, before the buttons are used.
            for (int i = 0; i < 40; i++) {
                screen.update(0.05f);
            }
            // The collect button is found on the stage by the name UIComponentName gives it.
            Button collect = game.getStage().getRoot().findActor(UIComponentName.TEMPLE_COLLECT_REWARD_BUTTON.name());
            // Firing a ChangeEvent runs the button's change listeners just as a tap would.
            collect.fire(new ChangeListener.ChangeEvent());
            // Only the ClickListeners on the right arrow get a click; its other listeners are left
            // alone.
            for (EventListener listener : rightArrow(screen.getUIRoot()).getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(new InputEvent(), 0f, 0f);
                }
            }
            for (int i = 0; i < 40; i++) {
                screen.update(0.05f);
            }
            // Waits for the collect request and anything the ring's turn sent.
            answered(game);

            get = new GetTitanTempleData();
            get.templeID = templeID;
            for (TitanTempleRoundData round : ask(game, get, TitanTempleData.class).titans) {
                // Only the felled titan's round shows its reward collected, so the collect went to
                // that titan even though the ring turned while the coffin opened.
                assertEquals(round.titan.type.name(), round.titan.type == titan, round.rewardCollected);
            }
        } finally {
            game.network.close();
        }
    }

    /** The temple's right arrow: the second of the two arrows that share a table. */
    private static Actor rightArrow(Actor actor) {
        // Depth-first: a group whose only two children are PressableStacks is taken as the arrow
        // pair and its second child returned; otherwise the children are searched in order.
        if (actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            if (children.size == 2 && children.get(0) instanceof PressableStack && children.get(1) instanceof PressableStack) {
                return children.get(1);
            }
            for (Actor child : children) {
                Actor found = rightArrow(child);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no such pair exists anywhere under the actor.
        return null;
    }

    /** Sleeps until the server time passes the given time. */
    private static void waitUntil(long time) throws InterruptedException {
        // The loop checks the clock again after each sleep and keeps going while it still reads
        // the target or earlier; each sleep aims one millisecond past the target and lasts at
        // least 1 ms.
        while (System.currentTimeMillis() <= time) {
            Thread.sleep(Math.max(1, time + 1 - System.currentTimeMillis()));
        }
    }

    @Test
    public void aGuildWarBattleIsFoughtLoggedAndItsRewardClaimed() throws Exception {
        long warLength = 4000;
        // Shortens the war to 4 seconds through a system property set before login; the finally
        // block clears it.
        System.setProperty("rpg.server.warSeconds", String.valueOf(warLength / 1000));
        Game game = logIn();
        try {
            OtherUser defender = new OtherUser();
            defender.createGuild("Defenders");
            CreateGuild create = new CreateGuild();
            create.name = "Attackers";
            game.network.sendMessage(create);
            // Each defense lineup type gets one hero, the one at that type's index in
            // WAR_DEFENSE_LINEUPS, saved both for the defender and for the game user.
            for (HeroLineupType type : WarHelper.WAR_DEFENSE_LINEUPS) {
                HeroLineupUpdate update = new HeroLineupUpdate();
                update.type = type;
                update.lineup = lineup(Arrays.asList(HEROES.get(WarHelper.WAR_DEFENSE_LINEUPS.indexOf(type))));
                defender.request(update, SuccessResponse.class);
                ClientActionHelper.saveHeroLineup(type, update.lineup);
            }
            answered(game);
            // Both guilds sign up early in one war, for the next.
            waitUntil(System.currentTimeMillis() / warLength * warLength + warLength);
            defender.act(CommandType.REGISTER_FOR_WAR, WarInfo.class);
            ClientActionHelper.registerForWar();
            answered(game);
            WarInfo war = game.getWarInfo();
            // Registering this early in a period leaves the war in its countdown.
            assertEquals(WarState.COUNTDOWN_UNTIL_WAR_START, war.state);

            waitUntil(war.startTime);
            ClientActionHelper.startWarBattle();
            answered(game);
            war = game.getWarInfo();
            assertEquals(WarState.BATTLE_ACTIVE, war.state);
            // The defender's user is the game's first listed opponent.
            assertEquals(defender.userID, war.opponentInfo.opponents.get(0).info.iD.longValue());
            // As WarHeroChooserScreen starts the fight on the first lineup and its attack screen reports it.
            StartGuildWarAttack start = new StartGuildWarAttack();
            start.userIDToAttack = defender.userID;
            start.lineupNumToAttack = 0;
            // The last two heroes, FAITH_HEALER and COSMIC_ELF, make the attack.
            start.attackingHeroes = lineup(HEROES.subList(3, 5));
            // The answer lists two defending lineups.
            assertEquals(2, ask(game, start, StartGuildWarAttackResponse.class).defendingLineups.size());
            GuildWarAttack attack = new GuildWarAttack();
            attack.base.outcome = CombatOutcome.WIN;
            // Only the outcome is filled in; reported as a win, it defeats lineup 0.
            game.network.sendMessage(attack);
            answered(game);
            war = game.getWarInfo();
            assertTrue(war.opponentInfo.opponents.get(0).lineups.get(0).defeated);
            // The points earned so far equal the points of the single defeated lineup.
            assertEquals(war.opponentInfo.opponents.get(0).lineups.get(0).points, war.pointsEarned);
            ClientActionHelper.requestWarLogs();
            answered(game);
            // One fight in the attack log, read from the latest WarLogs the screen received.
            assertEquals(1, game.screen.last(WarLogs.class).attackLog.fights.size());

            // The war ends on time, and its result, told unasked, waits to be claimed as
            // WarResultsOverlay claims it.
            waitUntil(war.endTime + 1500);
            // Waiting 1.5 s past the end lets the server finish the war and push its result, and
            // answered then waits until that result has been handled.
            answered(game);
            WarResult result = game.getWarInfo().unviewedWarResults.get(0);
            assertEquals(GuildWarRewardClaimStatus.UNCLAIMED, result.claimStatus);
            // The single winning attack counts as one offensive win.
            assertEquals(1, result.offensiveWins.intValue());
            ClaimGuildWarRewards claim = new ClaimGuildWarRewards();
            claim.warResultID = result.iD;
            game.network.sendMessage(claim);
            // The claim is not waited on by itself; the war info request after it shows the result
            // gone from the unviewed list.
            ClientActionHelper.requestWarInfo();
            answered(game);
            assertTrue(game.getWarInfo().unviewedWarResults.isEmpty());
        } finally {
            // Cleared even when the test fails.
            System.clearProperty("rpg.server.warSeconds");
            game.network.close();
        }
    }

    @Test
    public void aHeroWallListsThePostsOnIt() throws Exception {
        Game game = logIn();
        try {
            SendChat post = new SendChat();
            post.room = ChatRoomType.HERO_WALL;
            post.heroType = UnitType.MEDUSA;
            post.message = "Stone them all";
            // The first two heroes, MEDUSA and BARDBARIAN, go with the post.
            post.heroes = lineup(HEROES.subList(0, 2));
            game.network.sendMessage(post);
            // As HeroWallWindow asks for a hero's wall.
            GetHeroWall get = new GetHeroWall();
            get.heroType = UnitType.MEDUSA;
            // The post is not waited on; the wall request follows it on the same connection and
            // already finds it.
            HeroWall wall = ask(game, get, HeroWall.class);
            assertEquals(1, wall.posts.size());
            assertEquals("Stone them all", wall.posts.get(0).message);
            // The post keeps its lineup in order, so its second hero is BARDBARIAN.
            assertEquals(HEROES.get(1), wall.posts.get(0).heroes.lineup.get(1).type);
            get = new GetHeroWall();
            get.heroType = UnitType.BARDBARIAN;
            // The wall for a hero with no posts comes back empty.
            assertTrue(ask(game, get, HeroWall.class).posts.isEmpty());
        } finally {
            game.network.close();
        }
    }
}
