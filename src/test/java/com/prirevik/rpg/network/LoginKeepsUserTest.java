package com.prirevik.rpg.network;

import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.Ping;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the stand-in keeps of a user beyond its heroes and quests done, as a later login hands it to the client. */
public class LoginKeepsUserTest {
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
     * Unlike the other tests' helpers, this returns a plain HeadlessGame, since only the user
     * handed over at login is read.
     */
    private static HeadlessGame logIn(long userID) throws Exception {
        HeadlessGame game = HeadlessGame.start();
        game.network = new NetworkProvider(game);
        game.network.connect(userID, 0);
        answered(game);
        return game;
    }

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

    @Test
    public void aDaySignedInStaysSignedInAtTheNextLogin() throws Exception {
        HeadlessGame game = logIn(0L);
        User user = game.getYourUser();
        long userID = user.getID();
        // The active reward index is taken before claiming, so the same index can be checked after
        // the new login.
        int day = SigninHelper.getActiveRewardIndex(user);
        // As the sign-in window's claim button claims the day.
        ClientActionHelper.claimSignInReward(day, 0L, null);
        answered(game);
        game.network.close();

        game = logIn(userID);
        try {
            user = game.getYourUser();
            assertEquals(userID, user.getID());
            // One claim this month must give exactly one monthly sign-in.
            assertEquals(1, user.getMonthlySignins());
            assertTrue(SigninHelper.isSignedIn(user));
            // The claimed day must no longer be claimable, while the active index stays on that
            // same day.
            assertFalse(SigninHelper.isClaimable(user, day));
            assertEquals(day, SigninHelper.getActiveRewardIndex(user));
        } finally {
            game.network.close();
        }
    }
}
