/*
 * Tests the server's handling of player actions over a real loopback connection. Most tests change
 * the user on the client through its helpers, as the screens do, send the matching message, then
 * log out and back in to check that the server kept the same state. Game subclasses HeadlessGame
 * so its start screen records every network message it is handed. answered waits on a ping whose
 * answer follows all earlier ones, ask uses it to capture one typed answer, and again logs the
 * same user back in. OtherUser opens a second raw socket that acts as another player in the arena
 * test.
 */
package com.prirevik.rpg.network;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.RankingDataChangeEvent;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ArenaAttack;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ArenaUpdate;
import com.prirevik.rpg.network.messages.AuthType;
import com.prirevik.rpg.network.messages.BossBattleAttack;
import com.prirevik.rpg.network.messages.BossPitAttack;
import com.prirevik.rpg.network.messages.BossPitRaidResults;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ClearAuthType;
import com.prirevik.rpg.network.messages.ClientInfo;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.DebugEditHeroes;
import com.prirevik.rpg.network.messages.DiscourseAuthToken;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GenerateDiscourseAuthToken;
import com.prirevik.rpg.network.messages.GetArenaInfo;
import com.prirevik.rpg.network.messages.GetBossBattles;
import com.prirevik.rpg.network.messages.GetUserSaveData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.InAppPurchaseError;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Ping;
import com.prirevik.rpg.network.messages.PrivateUserInfo;
import com.prirevik.rpg.network.messages.RaidAllTicketResults;
import com.prirevik.rpg.network.messages.RaidOutcome;
import com.prirevik.rpg.network.messages.RaidTicketResults;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ReplayKitStarted;
import com.prirevik.rpg.network.messages.RequestInAppPurchaseForVerify;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.RuneShrineActivationType;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.StartArenaAttackResponse;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.network.messages.UserSaveData;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.localization.ClientErrorCode;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The player's side of the game server stand-in, as the client's own code asks for it over
 * loopback: fight results, raids, runes, crafting, saves, the boss battle event, the arena and the
 * rankings.
 */
public class PlayerSideTest {
    /**
     * Shared by all tests, so users that OtherUser creates and users logged in by tests meet on
     * the same server.
     */
    private static ServerSocket serverSocket;

    /**
     * Runs once, so state such as arena standings and saved users carries over from test to test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        serverSocket = HeadlessGame.startStandIn();
    }

    /**
     * Closes only the listening socket; connections are closed by each test or left to their own
     * threads.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        serverSocket.close();
    }

    /** A game whose screen notes the messages it is handed. */
    static class Game extends HeadlessGame {
        /**
         * Synchronized, because messages are added when the network hands them over while the test
         * thread copies the list in last.
         */
        final List<NetworkMessage> handed = Collections.synchronizedList(new ArrayList<NetworkMessage>());

        @Override
        public BaseScreen getStartScreen() {
            // Every message the screen is handed is recorded and reported as handled by returning
            // true.
            return new RecordingScreen("start", new ArrayList<String>()) {
                @Override
                public boolean updateFromNetwork(NetworkMessage message) {
                    handed.add(message);
                    return true;
                }
            };
        }

        <T> T last(Class<T> type) {
            // Iterates over a copy so a message added meanwhile cannot break the loop. found is
            // overwritten on each match, so the newest matching message wins, and null is returned
            // when none matched.
            T found = null;
            for (NetworkMessage message : new ArrayList<NetworkMessage>(handed)) {
                if (type.isInstance(message)) {
                    found = type.cast(message);
                }
            }
            return found;
        }
    }

    /** Logs in as the user (0 for a new one) and waits until the login has been answered. */
    private static Game logIn(long userID) throws Exception {
        // The game that start() returns is not kept; the recording Game below is built after it
        // and used instead.
        HeadlessGame.start();
        Game game = new Game();
        game.network = new NetworkProvider(game);
        game.network.connect(userID, 0);
        // The ping goes out after connect, so waiting for its answer also covers the login's
        // answer.
        answered(game);
        return game;
    }

    /** Logs out and in again, as the game does at a restart. */
    private static Game again(Game game) throws Exception {
        // The ID is read before closing, so the same user logs in again and the new Game shows
        // only what the server kept.
        long userID = game.getYourUser().getID();
        game.network.close();
        return logIn(userID);
    }

    /** Waits until the answers to all that the game sent so far have arrived and been handled. */
    private static void answered(HeadlessGame game) throws Exception {
        // A new latch on each call, so one wait never opens from an earlier ping's answer.
        final CountDownLatch latch = new CountDownLatch(1);
        Ping ping = new Ping();
        ping.setListener(Ping.class, new MessageListener<Ping>() {
            @Override
            public void onReceive(MessageContext context, Ping response) {
                latch.countDown();
            }
        });
        game.network.sendMessage(ping);
        // Fails the test after ten seconds with no answer, instead of waiting forever.
        assertTrue("no answer from the server", latch.await(10, TimeUnit.SECONDS));
    }

    /** Sends the request and waits for its first answer, as the sending code's listener takes it. */
    private static <T extends NetworkMessage> T ask(HeadlessGame game, NetworkMessage request, Class<T> answerType) throws Exception {
        final AtomicReference<T> answer = new AtomicReference<T>();
        // The listener is set on the request for the expected answer type, so the answer goes to
        // this listener and not to the screen's record.
        request.setListener(answerType, new MessageListener<T>() {
            @Override
            public void onReceive(MessageContext context, T response) {
                answer.set(response);
            }
        });
        game.network.sendMessage(request);
        // Once the following ping is answered, the request's answer has either arrived or never
        // will, so an empty reference fails with the answer type's name.
        answered(game);
        assertNotNull("no " + answerType.getSimpleName(), answer.get());
        return answer.get();
    }

    @Test
    public void aBossPitWinReachesTheUserAndIsKeptForTheNextLogin() throws Exception {
        Game game = logIn(0L);
        try {
            int gold = game.getYourUser().getResource(ResourceType.GOLD);
            // As BossPitAttackScreen reports a won stage.
            BossPitAttack attack = new BossPitAttack();
            // A win with no stars set, for phase 0 of the colossus at difficulty ONE.
            attack.base.outcome = CombatOutcome.WIN;
            attack.bossType = UnitType.NPC_GOLD_COLOSSUS;
            attack.phase = 0;
            attack.modeDifficulty = ModeDifficulty.ONE.getIndex();
            game.network.sendMessage(attack);
            answered(game);
            // The test expects three stars for this win, although the message sets none.
            assertEquals(3, game.getYourUser().getBossPitStars(UnitType.NPC_GOLD_COLOSSUS, ModeDifficulty.ONE, 0));
            // The checks after this point read a fresh login, so they test what the server stored,
            // not the old client copy.
            game = again(game);
            User user = game.getYourUser();
            assertEquals(UnitType.NPC_GOLD_COLOSSUS, user.getBossPit().getCurrentBoss());
            assertTrue(user.getBossPit().isCurrentPhaseComplete());
            assertEquals(3, user.getBossPitStars(UnitType.NPC_GOLD_COLOSSUS, ModeDifficulty.ONE, 0));
            // Gold rises by exactly the colossus's phase-0 reward at difficulty ONE: 1000 before
            // and a reward of 250 must give 1250.
            assertEquals(gold + BossPitHelper.getGoldReward(UnitType.NPC_GOLD_COLOSSUS, 0, ModeDifficulty.ONE), user.getResource(ResourceType.GOLD));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void theBossBattleEventIsHeldAndAWonLevelIsCleared() throws Exception {
        Game game = logIn(0L);
        try {
            // The login must bring exactly one boss battle event, with the crystal golem as its
            // boss.
            List<BossBattleInfo> battles = SpecialEventsHelper.getBossBattles();
            assertEquals(1, battles.size());
            BossBattleInfo event = battles.get(0);
            assertEquals(UnitType.NPC_CRYSTAL_GOLEM, event.getBossUnitType());
            // Sent with no listener; its answer fills game.getBossBattlesData(), which is looked
            // up below by the event's ID.
            game.network.sendMessage(new GetBossBattles());
            answered(game);
            ClientBossBattleData data = game.getBossBattlesData().get(event.getID());
            assertNotNull("the user's boss battle did not arrive", data);
            // -1 means no level cleared yet; winning level 0 must change it to 0.
            assertEquals(-1, data.getClearedLevel().intValue());
            // As BossBattleAttackScreen reports the first level won.
            BossBattleAttack attack = new BossBattleAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.eventID = event.getID();
            attack.chapter = 0;
            attack.level = 0;
            game.network.sendMessage(attack);
            // Sent right after the attack. As answers keep their order, the data read after
            // answered already includes the win.
            game.network.sendMessage(new GetBossBattles());
            answered(game);
            assertEquals(0, game.getBossBattlesData().get(event.getID()).getClearedLevel().intValue());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void raidTicketsAreSpentAndTheRaidsKeptAsTheClientRecordsThem() throws Exception {
        Game game = logIn(0L);
        try {
            // These debug grants go to the server; answered waits until they are applied before
            // the user is read.
            ClientDebugActionHelper.setTeamLevel(50);
            ClientDebugActionHelper.giveHero(UnitType.COSMIC_ELF, 10);
            ClientDebugActionHelper.giveItem(ItemType.RAID_TICKET, 3);
            answered(game);
            User user = game.getYourUser();
            // A level won with three stars, as CampaignAttackScreen records and reports it.
            List<UnitType> party = Collections.singletonList(UnitType.COSMIC_ELF);
            // Records the same win, three stars and one remaining hero on the client that the
            // message below reports, so the client and server copies agree.
            CampaignHelper.recordOutcome(user, CampaignType.NORMAL, 0, 0, CombatOutcome.WIN, 3, 1, new ArrayList<RewardDrop>(), party, 0, null);
            CampaignAttack attack = new CampaignAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.base.stars = 3;
            attack.base.heroesRemaining = 1;
            attack.heroes.addAll(party);
            game.network.sendMessage(attack);
            answered(game);
            // As CampaignBattleInfoScreen and RaidTicketOutcomeWindow raid it once.
            SpecialEventsHelperState events = SpecialEventsHelper.snapshot();
            CampaignHelper.useRaidTickets(user, CampaignType.NORMAL, 0, 0, 1, events);
            RaidTicketResults results = ClientNetworkStateConverter.getRaidTicketResults(CampaignType.NORMAL, 0, 0);
            // One outcome for the one ticket spent, matching the count of 1 passed to
            // useRaidTickets.
            results.outcomes.add(new RaidOutcome());
            CampaignHelper.recordRaidOutcome(user, CampaignType.NORMAL, 0, 0, 1, new ArrayList<RewardDrop>(), events.getModeMultipliers(GameMode.CAMPAIGN));
            RaidAllTicketResults all = new RaidAllTicketResults();
            all.results.add(results);
            // The wrapper carries the single results entry; the server must answer with a
            // SuccessResponse.
            assertTrue(ask(game, all, SuccessResponse.class) != null);
            // Read after the client's own records, so the fresh login must match the client's
            // totals exactly.
            int gold = user.getResource(ResourceType.GOLD);
            int teamExp = user.getResource(ResourceType.TEAM_XP);
            game = again(game);
            user = game.getYourUser();
            // Three tickets given and one used leave 2. The level has the fight win plus the raid,
            // so 2 wins in total.
            assertEquals(2, user.getItemAmount(ItemType.RAID_TICKET));
            assertEquals(gold, user.getResource(ResourceType.GOLD));
            assertEquals(teamExp, user.getResource(ResourceType.TEAM_XP));
            assertEquals(2, user.getCampaignLevel(CampaignType.NORMAL, 0, 0).getTotalWins());
        } finally {
            game.network.close();
        }
    }

    private static RuneData rune(RuneSetType set) {
        // A level-1, one-star green keystone of the given set; the two runes in the fuse test
        // differ only in their set.
        RuneData rune = new RuneData();
        rune.type = set;
        rune.slot = RuneEquipSlot.KEYSTONE;
        rune.rarity = Rarity.GREEN;
        rune.level = 1;
        rune.stars = 1;
        return rune;
    }

    private static int count(Iterable<IRune> runes) {
        // Counts by walking the Iterable that getRunes returns; an empty collection gives 0.
        int count = 0;
        for (IRune rune : runes) {
            count++;
        }
        return count;
    }

    @Test
    public void givenRunesFuseAndAShrineGivesOneAllKeptForTheNextLogin() throws Exception {
        Game game = logIn(0L);
        try {
            ClientDebugActionHelper.giveRune(rune(RuneSetType.TREE));
            ClientDebugActionHelper.giveRune(rune(RuneSetType.FIRE));
            // Waits until both grants are applied, so exactly the two given runes are listed.
            answered(game);
            List<IRune> runes = new ArrayList<IRune>();
            for (IRune rune : game.getYourUser().getRunes()) {
                runes.add(rune);
            }
            assertEquals(2, runes.size());
            // The first rune is fused with the second as its only material, and no listener is
            // passed.
            ClientActionHelper.fuseRunes(runes.get(0), Collections.singletonList(runes.get(1)), null);
            answered(game);
            // After the fresh login one rune must remain: two were given and one was used up in
            // the fuse.
            game = again(game);
            User user = game.getYourUser();
            assertEquals("the fused rune stays alone", 1, count(user.getRunes()));
            // A wooden shrine, as RuneShrineScreen activates it.
            ClientActionHelper.activateRuneShrine(RuneShrineType.WOODEN, new ArrayList<ItemType>(), 0, RuneShrineActivationType.RESOURCE);
            answered(game);
            // Read from the same user after the shrine's answer, so the count includes the new
            // rune. It is then compared with what the next login returns.
            int withShrine = count(user.getRunes());
            assertTrue("the shrine gave no rune", withShrine > 1);
            game = again(game);
            assertEquals(withShrine, count(game.getYourUser().getRunes()));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aCraftedItemAndAnEnchantingItemUsedAreKeptForTheNextLogin() throws Exception {
        Game game = logIn(0L);
        try {
            ItemType crafted = ItemType.GENERIC_ORANGE;
            // Every recipe part is given in its required quantity, plus the recipe cost in its
            // currency, so the craft has exactly what it uses.
            for (int part = 0; part < CraftingStats.getRecipeSize(crafted); part++) {
                ClientDebugActionHelper.giveItem(CraftingStats.getPartType(crafted, part), CraftingStats.getPartQuantity(crafted, part));
            }
            ClientDebugActionHelper.giveResource(CraftingStats.getRecipeCurrency(crafted), CraftingStats.getRecipeCost(crafted));
            // A green hero in its green gear, and void dust for its first star.
            DebugEditHeroes green = new DebugEditHeroes();
            green.rarity = Rarity.GREEN;
            green.level = 5;
            green.maxGear = true;
            ClientDebugActionHelper.setTeamLevel(5);
            // Applied to the local hero first; setting selectedUnitType and sending the same edit
            // makes the server's copy match.
            ClientDebugActionHelper.giveOrUpdateHero(game.getYourUser(), UnitType.CENTAUR_OF_ATTENTION, green, game.getActiveContentUpdate());
            // As the debug screen's Edit Heroes sends it.
            green.selectedUnitType = UnitType.CENTAUR_OF_ATTENTION;
            game.network.sendMessage(green);
            ClientDebugActionHelper.giveItem(ItemType.VOID_DUST, 2);
            // The test expects the enchant to cost exactly this much gold, and the final check
            // subtracts the same amount.
            ClientDebugActionHelper.giveResource(ResourceType.GOLD, 20 * 120);
            answered(game);
            // Read after all grants, so the later subtraction covers only the craft and the
            // enchant.
            int currency = game.getYourUser().getResource(CraftingStats.getRecipeCurrency(crafted));
            // As CraftingWindow crafts one.
            CraftingHelper.craftItem(game.getYourUser(), crafted, 1);
            com.prirevik.rpg.network.messages.CraftItem craft = new com.prirevik.rpg.network.messages.CraftItem();
            craft.itemType = crafted;
            craft.amount = 1;
            game.network.sendMessage(craft);
            final List<Boolean> enchanted = new ArrayList<Boolean>();
            // Two void dust on slot ONE. The listener records each result, so the test requires
            // exactly one successful result.
            ClientActionHelper.enchantItem(UnitType.CENTAUR_OF_ATTENTION, HeroEquipSlot.ONE, Collections.singletonMap(ItemType.VOID_DUST, 2), false,
                    new ActionListener() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            enchanted.add(success);
                        }
                    });
            answered(game);
            assertEquals(Collections.singletonList(true), enchanted);
            // The item in slot ONE has gained its first star.
            assertEquals(1, game.getYourUser().getHero(UnitType.CENTAUR_OF_ATTENTION).getItem(HeroEquipSlot.ONE).getStars());
            game = again(game);
            User user = game.getYourUser();
            assertEquals(1, user.getItemAmount(crafted));
            // Part 0 ends at 0 because exactly its quantity was given and the craft used all of
            // it.
            assertEquals(0, user.getItemAmount(CraftingStats.getPartType(crafted, 0)));
            // The craft's cost and the enchant's gold.
            assertEquals(currency - CraftingStats.getRecipeCost(crafted) - 20 * 120, user.getResource(CraftingStats.getRecipeCurrency(crafted)));
            assertEquals(0, user.getItemAmount(ItemType.VOID_DUST));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aSavedUserIsRestoredUnderAnotherUser() throws Exception {
        Game game = logIn(0L);
        // Declared outside the try so the saved data is still available after the first connection
        // closes.
        UserSaveData save;
        try {
            ClientDebugActionHelper.setTeamLevel(33);
            ClientDebugActionHelper.giveResource(ResourceType.GOLD, 777);
            answered(game);
            // As SaveRestoreUserWindow saves the user.
            save = ask(game, new GetUserSaveData(), UserSaveData.class);
            // The save must hold the same gold the client shows.
            assertEquals(game.getYourUser().getResource(ResourceType.GOLD), save.resources.get(ResourceType.GOLD).intValue());
        } finally {
            game.network.close();
        }
        // The saved user is closed at this point; a second new user is then created and must have
        // a different name.
        String savedName = save.info.basicInfo.name;
        game = logIn(0L);
        try {
            long newID = game.getYourUser().getID();
            assertFalse(savedName.equals(game.getYourUser().getName()));
            // As its Load sends the saved user, then restarts the game.
            ask(game, save, SuccessResponse.class);
            game = again(game);
            User user = game.getYourUser();
            assertEquals(newID, user.getID());
            assertEquals(savedName, user.getName());
            assertEquals(33, user.getTeamLevel());
            assertEquals(save.resources.get(ResourceType.GOLD).intValue(), user.getResource(ResourceType.GOLD));
        } finally {
            game.network.close();
        }
    }

    @Test
    public void signInStandInsAndPlatformNoticesAreAnswered() throws Exception {
        Game game = logIn(0L);
        try {
            // As RPGMain.clearAuthType unlinks a sign-in: the server answers with the private info left.
            PrivateUserInfo before = game.getPrivateLoginInfo();
            ClearAuthType clear = new ClearAuthType();
            clear.userID = game.getYourUser().getID();
            clear.authType = AuthType.EMAIL;
            game.network.sendMessage(clear);
            answered(game);
            assertNotSame(before, game.getPrivateLoginInfo());
            // With the email sign-in unlinked, the email field left in the private info is empty.
            assertEquals("", game.getPrivateLoginInfo().email);
            // The clear request had no listener, so its SuccessResponse went to the screen's
            // record.
            assertNotNull(game.last(SuccessResponse.class));
            ask(game, new ReplayKitStarted(), SuccessResponse.class);
            GenerateDiscourseAuthToken generate = new GenerateDiscourseAuthToken();
            // The redirect must come back unchanged, along with a token that is not empty.
            generate.redirect = "/latest";
            DiscourseAuthToken token = ask(game, generate, DiscourseAuthToken.class);
            assertEquals("/latest", token.redirect);
            assertFalse(token.authToken.isEmpty());
            RequestInAppPurchaseForVerify purchase = new RequestInAppPurchaseForVerify();
            purchase.productId = "diamonds_1";
            purchase.transactionId = "t1";
            purchase.receiptData = "";
            // The test expects the server to refuse with an InAppPurchaseError that names the same
            // product.
            InAppPurchaseError refusal = ask(game, purchase, InAppPurchaseError.class);
            assertEquals("diamonds_1", refusal.productId);
        } finally {
            game.network.close();
        }
    }

    /** Another user of the server: a plain connection that sends requests and reads what comes back. */
    static class OtherUser {
        final DataOutputStream out;
        /**
         * Filled by the reader thread; request takes messages from it and drops any that are not
         * of the requested type.
         */
        final LinkedBlockingQueue<NetworkMessage> received = new LinkedBlockingQueue<NetworkMessage>();
        final long userID;

        OtherUser() throws Exception {
            // Connects to the same server on the loopback address, using the port it is bound to.
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort());
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            // Reads frames until reading throws, which includes the socket closing; the exception
            // ends the thread.
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        received.add(MessageFrame.read(in).message);
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon thread, so it cannot keep the JVM running after the tests end.
            reader.setDaemon(true);
            reader.start();
            // Sending ClientInfo logs this connection in as a new user; the UserInfo answer gives
            // the ID that the arena test attacks.
            userID = request(new ClientInfo(), UserInfo.class).basicInfo.iD;
        }

        <T> T request(NetworkMessage request, Class<T> answerType) throws Exception {
            // Written with MessageFrame, with 1 as its second argument.
            MessageFrame.write(out, 1, request);
            // Skips messages of other types. Each poll waits up to ten seconds, and a timeout
            // fails the assertion with the missing type's name.
            while (true) {
                NetworkMessage message = received.poll(10, TimeUnit.SECONDS);
                assertNotNull("no " + answerType.getSimpleName(), message);
                if (answerType.isInstance(message)) {
                    return answerType.cast(message);
                }
            }
        }
    }

    @Test
    public void anArenaWinOverAHigherUserTakesItsPlace() throws Exception {
        // The other user joins the fight pit first, so it is expected to rank above the game's
        // user, who joins after it.
        OtherUser first = new OtherUser();
        GetArenaInfo ask = new GetArenaInfo();
        ask.type = ArenaType.FIGHT_PIT;
        first.request(ask, ArenaInfo.class);
        Game game = logIn(0L);
        try {
            ClientDebugActionHelper.setTeamLevel(60);
            // The same GetArenaInfo object is sent again, now over the game's own connection with
            // a listener set by ask.
            ArenaInfo before = ask(game, ask, ArenaInfo.class);
            int rankBefore = before.yourRank;
            // A rank above 1 means at least one user is ahead, so there is someone for the win to
            // overtake.
            assertTrue(rankBefore > 1);
            // The league screen's rows read rewards of the league the user joins, listed or not.
            ArenaStats.getDailyRewardPositions(before.yourTier, before.yourDivision, ArenaType.FIGHT_PIT);
            assertEquals(ArenaTier.DEFAULT, game.getYourUser().getUnclaimedArenaDemotionTier(ArenaType.FIGHT_PIT));
            // As the league screen's Fight and ArenaAttackScreen's outcome do.
            ClientActionHelper.startArenaAttack(first.userID, false);
            answered(game);
            StartArenaAttackResponse start = game.last(StartArenaAttackResponse.class);
            assertNotNull("the attack did not start", start);
            assertEquals(first.userID, start.defendingUserID.longValue());
            ArenaAttack attack = new ArenaAttack();
            attack.base.outcome = CombatOutcome.WIN;
            game.network.sendMessage(attack);
            answered(game);
            ArenaUpdate update = game.last(ArenaUpdate.class);
            assertNotNull("the league was not told", update);
            // Beating the higher user moves this user up exactly one place, so rank 5 becomes 4.
            assertEquals(rankBefore - 1, update.updateInfo.yourRank.intValue());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void eachRankingThatArrivesTellsTheRankingScreen() throws Exception {
        Game game = logIn(0L);
        // Synchronized, because events may be added on another thread while the test thread reads
        // the list.
        final List<RankType> told = Collections.synchronizedList(new ArrayList<RankType>());
        EventListener<RankingDataChangeEvent> listener = new EventListener<RankingDataChangeEvent>() {
            @Override
            public void onEvent(RankingDataChangeEvent event) {
                told.add(event.getType());
            }
        };
        EventHelper.addEventListener(RankingDataChangeEvent.class, listener);
        try {
            // Three kinds of ranking are requested; each arrival must raise a
            // RankingDataChangeEvent that names its type.
            ClientActionHelper.requestPlayerRankings(RankType.TEAM_POWER);
            ClientActionHelper.requestArenaRankings(RankType.FIGHT_PIT);
            ClientActionHelper.requestGuildRankings(RankType.TOTAL_STARS);
            answered(game);
            assertTrue(told.contains(RankType.TEAM_POWER));
            assertTrue(told.contains(RankType.FIGHT_PIT));
            assertTrue(told.contains(RankType.TOTAL_STARS));
        } finally {
            EventHelper.removeEventListener(RankingDataChangeEvent.class, listener);
            game.network.close();
        }
    }

    @Test
    public void theUsersWholeStateIsKeptForTheNextLogin() throws Exception {
        Game game = logIn(0L);
        try {
            // As the debug screen, the hero window and a campaign fight change the user: the
            // client applies each by its own rules and tells the server.
            ClientDebugActionHelper.setTeamLevel(50);
            ClientDebugActionHelper.giveHero(UnitType.COSMIC_ELF, 10);
            // One power point for the skill upgrade below; the fresh login expects none left.
            ClientDebugActionHelper.giveResource(ResourceType.POWER_POINTS, 1);
            ClientDebugActionHelper.giveResource(ResourceType.GOLD, 100000);
            answered(game);
            User user = game.getYourUser();
            UnitData hero = user.getHero(UnitType.COSMIC_ELF);
            // Upgrades whichever skill the hero's skills yield first.
            SkillType skill = hero.getSkills().iterator().next().getKey();
            ClientActionHelper.upgradeSkill(hero, skill, null);
            List<UnitType> party = Collections.singletonList(UnitType.COSMIC_ELF);
            // The win is recorded on the client with the same stars and remaining heroes the
            // message reports.
            CampaignHelper.recordOutcome(user, CampaignType.NORMAL, 0, 0, CombatOutcome.WIN, 3, 1, new ArrayList<RewardDrop>(), party, 0, null);
            CampaignAttack attack = new CampaignAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.base.stars = 3;
            attack.base.heroesRemaining = 1;
            attack.heroes.addAll(party);
            game.network.sendMessage(attack);
            answered(game);
            // Read after all answers, so the fresh login is compared with the client's final
            // values.
            int gold = user.getResource(ResourceType.GOLD);
            int level = hero.getLevel();
            int exp = hero.getEXP();
            int skillLevel = hero.getSkillLevel(skill);
            game = again(game);
            user = game.getYourUser();
            assertEquals(50, user.getTeamLevel());
            assertEquals(gold, user.getResource(ResourceType.GOLD));
            assertEquals(0, user.getResource(ResourceType.POWER_POINTS));
            assertEquals(level, user.getHero(UnitType.COSMIC_ELF).getLevel());
            assertEquals(exp, user.getHero(UnitType.COSMIC_ELF).getEXP());
            assertEquals(skillLevel, user.getHero(UnitType.COSMIC_ELF).getSkillLevel(skill));
            // The three stars recorded on the client must come back from the server.
            assertEquals(3, user.getCampaignLevel(CampaignType.NORMAL, 0, 0).getStars());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aBossPitWinsHeroExperienceIsKeptAsTheClientRecordsIt() throws Exception {
        Game game = logIn(0L);
        try {
            ClientDebugActionHelper.setTeamLevel(50);
            ClientDebugActionHelper.giveHero(UnitType.COSMIC_ELF, 10);
            answered(game);
            User user = game.getYourUser();
            // As BossPitAttackScreen records and reports a won stage.
            BossPitAttack attack = new BossPitAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.base.stars = 3;
            attack.bossType = UnitType.NPC_GOLD_COLOSSUS;
            attack.phase = 0;
            attack.modeDifficulty = ModeDifficulty.ONE.getIndex();
            // The same hero list is set on the message and passed to recordOutcome, so both the
            // client and the server credit experience to the same hero.
            attack.attackerHeroes.heroes.add(UnitType.COSMIC_ELF);
            BossPitHelper.recordOutcome(user, UnitType.NPC_GOLD_COLOSSUS, 0, ModeDifficulty.ONE, CombatOutcome.WIN, 3, 1,
                    new ArrayList<RewardDrop>(), attack.attackerHeroes, 0);
            game.network.sendMessage(attack);
            answered(game);
            // Read after the server's answer, so the fresh login must match these values exactly.
            int exp = user.getHero(UnitType.COSMIC_ELF).getEXP();
            int level = user.getHero(UnitType.COSMIC_ELF).getLevel();
            game = again(game);
            assertEquals(level, game.getYourUser().getHero(UnitType.COSMIC_ELF).getLevel());
            assertEquals(exp, game.getYourUser().getHero(UnitType.COSMIC_ELF).getEXP());
        } finally {
            game.network.close();
        }
    }

    @Test
    public void aBossPitRaidTakesATicketAndAChanceAndIsRefusedWithoutThem() throws Exception {
        Game game = logIn(0L);
        try {
            ClientDebugActionHelper.giveItem(ItemType.RAID_TICKET, 1);
            BossPitAttack attack = new BossPitAttack();
            attack.base.outcome = CombatOutcome.WIN;
            attack.bossType = UnitType.NPC_GOLD_COLOSSUS;
            attack.phase = 0;
            attack.modeDifficulty = ModeDifficulty.ONE.getIndex();
            // Phase 0 is won first, so the raid below works on a stage that has been won.
            game.network.sendMessage(attack);
            answered(game);
            User user = game.getYourUser();
            // Read after the win, so the later check can expect exactly one chance fewer because
            // of the raid.
            int chances = user.getDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE);
            // As BossPitRaidOutcomeWindow raids the won stage and reports it.
            List<RewardDrop> loot = BossPitHelper.beginRaid(user, UnitType.NPC_GOLD_COLOSSUS, 0, ModeDifficulty.ONE);
            BossPitHelper.recordRaidOutcome(user, UnitType.NPC_GOLD_COLOSSUS, 0, ModeDifficulty.ONE, loot);
            BossPitRaidResults raid = new BossPitRaidResults();
            raid.boss = UnitType.NPC_GOLD_COLOSSUS;
            raid.phase = 0;
            raid.modeDifficulty = ModeDifficulty.ONE.getIndex();
            raid.result.loot = loot;
            assertNotNull(ask(game, raid, SuccessResponse.class));
            game = again(game);
            user = game.getYourUser();
            // One ticket given and one used leave 0.
            assertEquals(0, user.getItemAmount(ItemType.RAID_TICKET));
            assertEquals(chances - 1, user.getDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE));
            // With no ticket left, another raid must be refused for lack of tickets.
            assertRaidRefused(user, ClientErrorCode.NOT_ENOUGH_RAID_TICKETS);
            // Restoring a ticket but setting chances to 0 means the second refusal can only be due
            // to daily chances.
            user.setItemAmount(ItemType.RAID_TICKET, 1);
            user.setDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE, 0);
            assertRaidRefused(user, ClientErrorCode.NOT_ENOUGH_DAILY_CHANCES);
        } finally {
            game.network.close();
        }
    }

    /**
     * Passes only if beginRaid throws ClientErrorCodeException with this code. A normal return
     * fails with "raided", and any other exception propagates to the test.
     */
    private static void assertRaidRefused(User user, ClientErrorCode code) {
        try {
            BossPitHelper.beginRaid(user, UnitType.NPC_GOLD_COLOSSUS, 0, ModeDifficulty.ONE);
            fail("raided");
        } catch (ClientErrorCodeException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
