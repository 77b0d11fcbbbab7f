/*
 * Runs a real NetworkProvider against a local server that HeadlessGame starts once for the class,
 * and checks how the client's user, helper caches and event listeners change when the server's
 * answers arrive. Each test builds a HeadlessGame, attaches a NetworkProvider, connects and closes
 * the connection in a finally block, so a failed assertion does not leave a socket open for the
 * next test. Waiting uses a CountDownLatch opened by the listener of a Ping sent after the
 * requests under test. Because EventHelper is called statically, tests remove their listeners
 * afterwards so later tests do not hear them.
 */
package com.prirevik.rpg.network;

import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.HeroesForHireUpdateEvent;
import com.prirevik.rpg.game.event.MerchantRefreshedEvent;
import com.prirevik.rpg.game.event.SpecialEventsChangeEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.MailHelper;
import com.prirevik.rpg.game.logic.PlayerRankingHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.specialevent.SpecialEvents;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.purchasing.IPurchasing;
import com.prirevik.rpg.util.UserPref;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The client's connection to the game server stand-in over loopback, as RPGMain starts it. */
public class NetworkProviderTest {
    /**
     * Shared by every test in the class, so all connect to one server, and users created by one
     * test may still exist when the next test runs.
     */
    private static ServerSocket serverSocket;

    /**
     * Runs once before any test, so the server keeps its state from test to test rather than
     * starting empty each time.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        serverSocket = HeadlessGame.startStandIn();
    }

    /**
     * Closes only the listening socket; each test closes its own client connection in its finally
     * block.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        serverSocket.close();
    }

    /**
     * Attaches a fresh provider to the game and starts the connection with user ID 0, which asks
     * for a new user. Returning the same game lets a caller wrap HeadlessGame.start() in a single
     * expression.
     */
    private static HeadlessGame connect(HeadlessGame game) {
        game.network = new NetworkProvider(game);
        game.network.connect(0L, 0);
        return game;
    }

    @Test
    public void aNewUserLogsInAndTheGameStateBuildsTheUser() throws Exception {
        HeadlessGame game = connect(HeadlessGame.start());
        try {
            // The login's answer arrives on another thread and nothing here signals it, so the
            // loop polls every 20 ms for at most ten seconds. It stops as soon as both the user
            // and a screen exist.
            long end = System.currentTimeMillis() + 10000;
            while ((game.getYourUser() == null || game.getScreenManager().getScreen() == null) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            User user = game.getYourUser();
            assertNotNull("no user arrived from the server", user);
            // A positive ID shows the server assigned one. The name is then expected to follow
            // that ID, for example ID 7 gives Player7, and a new user starts at team level 1.
            assertTrue(user.getID() > 0);
            assertEquals("Player" + user.getID(), user.getName());
            assertEquals(1, user.getTeamLevel());
            // The boot data that ends the login shows the start screen.
            assertNotNull(game.getScreenManager().getScreen());
        } finally {
            // Runs even when an assertion fails, so the connection never outlives the test.
            game.network.close();
        }
    }

    @Test
    public void aRequestSentBeforeTheConnectionGetsItsAnswerOnItsListener() throws Exception {
        HeadlessGame game = HeadlessGame.start();
        // The provider is created but not connected, so the ping below is handed over before any
        // connection exists.
        game.network = new NetworkProvider(game);
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<Ping> answer = new AtomicReference<Ping>();
        Ping ping = new Ping();
        ping.timestamp = 12345L;
        // The listener is set on the message itself, so its Ping answer comes back to this object
        // rather than going to a screen.
        ping.setListener(Ping.class, new MessageListener<Ping>() {
            @Override
            public void onReceive(MessageContext context, Ping response) {
                answer.set(response);
                answered.countDown();
            }
        });
        // The test expects the provider to hold this message until connect and then deliver it;
        // the answer must echo the timestamp 12345.
        game.network.sendMessage(ping);
        try {
            game.network.connect(0L, 0);
            // await returns false after ten seconds, which the assertion turns into a failure
            // instead of a hang.
            assertTrue("the ping was not answered", answered.await(10, TimeUnit.SECONDS));
            assertEquals(Long.valueOf(12345L), answer.get().timestamp);
        } finally {
            game.network.close();
        }
    }

    /** Sends a ping; the latch opens once its answer, and so the answers to all sent before it, arrived. */
    private static CountDownLatch ping(HeadlessGame game) {
        // Each call makes its own latch, so a ping waits only on its own answer and never on an
        // earlier one.
        final CountDownLatch answered = new CountDownLatch(1);
        Ping ping = new Ping();
        ping.setListener(Ping.class, new MessageListener<Ping>() {
            @Override
            public void onReceive(MessageContext context, Ping response) {
                answered.countDown();
            }
        });
        // Sent without waiting; callers await the returned latch themselves, which lets logIn
        // queue the ping before it connects.
        game.network.sendMessage(ping);
        return answered;
    }

    /** Logs in as the user (0 for a new one) and waits until the login has been answered. */
    private static HeadlessGame logIn(long userID) throws Exception {
        HeadlessGame game = HeadlessGame.start();
        game.network = new NetworkProvider(game);
        // The ping is queued before connect, so its answer can arrive only after the login that
        // connect starts has been answered.
        CountDownLatch answered = ping(game);
        game.network.connect(userID, 0);
        // Fails the test rather than returning a game whose user has not arrived yet.
        assertTrue("no answer to the login", answered.await(10, TimeUnit.SECONDS));
        return game;
    }

    @Test
    public void aSettingTheUserChangesComesBackAtTheNextLogin() throws Exception {
        HeadlessGame game = logIn(0L);
        long userID = game.getYourUser().getID();
        // Set on the logged-in user; the ping afterwards makes sure the request this sends has
        // been answered before the connection closes.
        UserPref.CHAT_DROPDOWN_OPEN.set(true);
        assertTrue(ping(game).await(10, TimeUnit.SECONDS));
        game.network.close();
        // The next login comes from a device that has none of the user's settings.
        game.getUserPreferences(userID).clear();
        // Logging in again with the same ID must bring back the same user. Because the local
        // settings were cleared, the setting can only come back from the server.
        game = logIn(userID);
        try {
            assertEquals(userID, game.getYourUser().getID());
            assertTrue(UserPref.CHAT_DROPDOWN_OPEN.get());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void theMailTheServerHoldsFillsTheMailboxAndReadMailLeavesIt() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            User user = game.getYourUser();
            // A new user has no unread mail until the client asks for it.
            assertFalse(MailHelper.hasNewMail(user));
            ClientActionHelper.requestNewMail();
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            assertTrue("the welcome mail did not arrive", MailHelper.hasNewMail(user));
            // The welcome mail is expected to be the first entry in the mailbox.
            IMailMessage welcome = user.getMailMessages().iterator().next();
            assertEquals(MailType.NEW_USER_WELCOME, welcome.getType());
            // Marks the welcome mail read; the second request then checks that the server no
            // longer hands it back as unread.
            ClientActionHelper.markMailOpened(welcome);
            ClientActionHelper.requestNewMail();
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            // The server dropped the read mail: asking again brings back no unread copy.
            assertFalse(MailHelper.hasNewMail(user));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aMerchantRefreshBringsTheStockRolledFromItsTable() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            User user = game.getYourUser();
            // The trader opens once the first chapter of the campaign is cleared.
            user.getCampaignLevel(CampaignType.NORMAL, 1, CampaignStats.getNumLevels(CampaignType.NORMAL, 1) - 1).setStars(1);
            // The merchant screen lays its cards out again when told of the new stock.
            final AtomicInteger told = new AtomicInteger();
            // Counts MerchantRefreshedEvent deliveries. Registered only around the refresh and
            // removed before the checks, so exactly one event must be counted.
            EventListener<MerchantRefreshedEvent> screen = new EventListener<MerchantRefreshedEvent>() {
                @Override
                public void onEvent(MerchantRefreshedEvent event) {
                    told.incrementAndGet();
                }
            };
            EventHelper.addEventListener(MerchantRefreshedEvent.class, screen);
            // The test expects the refresh to be accepted once the trader is open. Its answer has
            // arrived when the ping below is answered.
            assertTrue(ClientActionHelper.autoRefreshMerchant(MerchantType.NORMAL));
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            EventHelper.removeEventListener(MerchantRefreshedEvent.class, screen);
            assertEquals(1, told.get());
            int count = 0;
            // Every item must cost gold and more than zero. The count must equal the inventory
            // size, so a stock that is too short or too long fails.
            for (IMerchantItem item : user.getMerchantItems(MerchantType.NORMAL)) {
                assertEquals(ResourceType.GOLD, item.getCurrency());
                assertTrue(item.getCost() > 0);
                count++;
            }
            assertEquals(MerchantStats.getInventorySize(MerchantType.NORMAL), count);
            // A refresh also sets a time for the next automatic one, so the value must be
            // positive.
            assertTrue(user.getMerchantAutoRefreshTime(MerchantType.NORMAL) > 0);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aNewUserStartsWithTheDailyChancesOfItsLevel() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            User user = game.getYourUser();
            // A new user gets two caves chances and three for the first elite level. Spending one
            // caves chance leaves 1, and this is checked on the local user without waiting for the
            // server.
            assertEquals(2, user.getDailyChances(DailyActivityHelper.THE_CAVES_CHANCE));
            assertEquals(3, user.getDailyChances(CampaignStats.getKeyForLevel(CampaignType.ELITE, 1, 1)));
            user.decDailyChances(DailyActivityHelper.THE_CAVES_CHANCE);
            assertEquals(1, user.getDailyChances(DailyActivityHelper.THE_CAVES_CHANCE));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aWallPostComesBackFromTheServerIntoTheChatStore() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            // As ChatWindow sends it; a wall post shows only once the server returns it.
            SendChat post = new SendChat();
            post.message = "Hello wall";
            post.room = ChatRoomType.GUILD_WALL;
            // Sent with no listener. The post is expected in the chat store only after the ping
            // shows the server has answered.
            game.network.sendMessage(post);
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            List<ClientChat> wall = game.getSocialDataManager().getChatForRoom(null, ChatRoomType.GUILD_WALL);
            // Exactly one entry: the post shows once, with its text unchanged, and is marked new
            // so the room can highlight it.
            assertEquals(1, wall.size());
            assertEquals("Hello wall", wall.get(0).chat.message);
            assertTrue(wall.get(0).isNew);
        } finally {
            game.network.close();
        }
    }

    @Test
    public void refreshingSpecialEventsStoresTheServersEvents() throws Exception {
        HeadlessGame game = logIn(0L);
        // A CopyOnWriteArrayList, because events may be added from the network thread while the
        // test thread reads the list.
        final List<Event> heard = new CopyOnWriteArrayList<Event>();
        EventListener<SpecialEventsChangeEvent> listener = heard::add;
        EventHelper.addEventListener(SpecialEventsChangeEvent.class, listener);
        try {
            // Captured before the refresh, so the test can check that a new object was stored
            // rather than the old one kept.
            SpecialEvents before = SpecialEventsHelper.getSpecialEvents();
            ClientActionHelper.refreshSpecialEvents();
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            SpecialEvents after = SpecialEventsHelper.getSpecialEvents();
            assertNotSame(before, after);
            // Stored, not the empty stand-in given while nothing is loaded.
            assertSame(after, SpecialEventsHelper.getSpecialEvents());
            // The events and sign-in windows waiting for them are told.
            assertEquals(1, heard.size());
        } finally {
            EventHelper.removeEventListener(SpecialEventsChangeEvent.class, listener);
            game.network.close();
        }
    }

    /** The sign-in calendar comes with the login; signing in a day pays its reward and tells the screens. */
    @Test
    public void aDaySignedInPaysTheRewardOfTheServersCalendar() throws Exception {
        HeadlessGame game = logIn(0L);
        // Copy-on-write for the same reason as the other listener lists: additions may come from
        // another thread.
        final List<UserProperty> changed = new CopyOnWriteArrayList<UserProperty>();
        EventListener<UserChangeEvent> listener = event -> changed.add(event.getProperty());
        EventHelper.addEventListener(UserChangeEvent.class, listener);
        try {
            User user = game.getYourUser();
            // The day to claim is the one SigninHelper marks active. Its reward is read before
            // claiming so the gain can be checked exactly: 500 before and a reward of 100 must
            // give 600.
            int day = SigninHelper.getActiveRewardIndex(user);
            RewardDrop reward = SigninHelper.getReward(user, day);
            assertTrue(reward.quantity > 0);
            assertFalse(SigninHelper.isSignedIn(user));
            int before = user.getResource(reward.resourceType);

            // No ping follows, so the test expects the reward and the sign-in flag to be applied
            // to the local user at once, before any answer arrives.
            ClientActionHelper.claimSignInReward(day, 0L, null);

            assertEquals(before + reward.quantity, user.getResource(reward.resourceType));
            assertTrue(SigninHelper.isSignedIn(user));
            // Both the sign-in flag and the rewarded resource must raise a UserChangeEvent, so
            // screens that show either one refresh.
            assertTrue(changed.contains(UserProperty.SIGNIN));
            assertTrue(changed.contains(UserProperty.get(reward.resourceType)));
        } finally {
            EventHelper.removeEventListener(UserChangeEvent.class, listener);
            game.network.close();
        }
    }

    /** The hire window and the job board wait for the guild's heroes for hire; the answer reaches them. */
    @Test
    public void theHeroesForHireReachTheWaitingWindows() throws Exception {
        HeadlessGame game = logIn(0L);
        final List<HeroesForHireUpdateEvent> heard = new CopyOnWriteArrayList<HeroesForHireUpdateEvent>();
        EventListener<HeroesForHireUpdateEvent> listener = heard::add;
        EventHelper.addEventListener(HeroesForHireUpdateEvent.class, listener);
        try {
            // Passing true is expected to mark the request as being for the job board, which the
            // forJobBoard check below reads back.
            ClientActionHelper.getHeroesForHire(true);
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            assertEquals(1, heard.size());
            // assertSame: the event must carry the very object the game stored, not a copy.
            assertSame(game.getHeroesForHire(), heard.get(0).getHeroesForHire());
            assertTrue(game.getHeroesForHire().forJobBoard);
        } finally {
            EventHelper.removeEventListener(HeroesForHireUpdateEvent.class, listener);
            game.network.close();
        }
    }

    @Test
    public void rankingsRequestsFillTheRankingCache() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            // Emptying the cache first makes the lookups below depend on these requests' answers
            // rather than on data left by earlier tests.
            PlayerRankingHelper.clearCache();
            ClientActionHelper.requestPlayerRankings(RankType.TOTAL_POWER);
            ClientActionHelper.requestArenaRankings(RankType.FIGHT_PIT);
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            long userID = game.getYourUser().getID();
            int rank = PlayerRankingHelper.getYourRank(RankType.TOTAL_POWER);
            assertTrue(rank > 0);
            // Ranks start at 1 and the top list at index 0, so rank 3 is read at index 2. The row
            // there must be this user's.
            assertEquals(userID, PlayerRankingHelper.getTopPlayers(RankType.TOTAL_POWER).get(rank - 1).info.iD.longValue());
            // The arena answer must carry this user's own row, looked up by ID.
            assertEquals(userID, PlayerRankingHelper.getYourArenaInfo(RankType.FIGHT_PIT).playerRow.info.iD.longValue());
        } finally {
            game.network.close();
        }
    }

    /** The login brings the chests' possible drops, which the chest screens and rolls read. */
    @Test
    public void theChestsPossibleDropsComeWithTheLogin() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            // assertSame: ChestHelper must read the very drops object the game received at login.
            assertSame(game.getPossibleChestDrops(), ChestHelper.getPossibleChestDrops());
            assertFalse(game.getPossibleChestDrops().bronzeDrops.isEmpty());
            // The drops come with an end time that must still be in the future.
            assertTrue(ChestHelper.getEndTime() > System.currentTimeMillis());
        } finally {
            game.network.close();
        }
    }

    /**
     * The store lists its products at the login; a purchase ends unpaid: the player is told, the
     * product is no longer in progress, the list comes again and no diamonds are given.
     */
    @Test
    public void aPurchaseEndsUnpaidWithTheGamesMessage() throws Exception {
        HeadlessGame game = logIn(0L);
        try {
            assertFalse(game.isWaitingOnIAPUpdate());
            IPurchasing purchasing = game.getPurchasing();
            // Given the network provider, so the purchasing code sends its requests over this
            // connection.
            purchasing.initializePurchasing(game.network);
            String product = IPurchasing.Product.DIAMONDS_1.getProductID();
            // Launching succeeds on the client and marks the game as waiting. The server's refusal
            // arrives before the ping's answer.
            assertEquals(IPurchasing.PurchaseErrorState.IAP_LAUNCH_PURCHASE_SUCCESS, purchasing.startPurchase(product, "test", "1"));
            assertTrue(game.isWaitingOnIAPUpdate());
            assertTrue(ping(game).await(10, TimeUnit.SECONDS));
            // After the refusal the product is no longer in progress, the game stops waiting, and
            // no diamonds were given.
            assertFalse(purchasing.getInProcessPurchases().contains(product));
            assertFalse(game.isWaitingOnIAPUpdate());
            assertEquals(0, game.getYourUser().getResource(ResourceType.DIAMONDS));
            // The cast throws ClassCastException unless the current screen is a
            // HeadlessGame.RecordingScreen. The last logged line must be the error the refusal
            // produced.
            List<String> log = ((HeadlessGame.RecordingScreen) game.getScreenManager().getScreen()).getLog();
            assertEquals("error Purchase error.", log.get(log.size() - 1));
        } finally {
            game.network.close();
        }
    }
}
