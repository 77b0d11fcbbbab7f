package com.prirevik.rpg.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.NetworkProvider;

/**
 * For the model's tests: a headless Gdx.app (timers, preferences) and an RPG.app whose network
 * provider is never connected, so completed actions wait in it instead of going out.
 */
public final class ModelTestApp {
    private ModelTestApp() {
    }

    /**
     * Kept across calls, so every test in the run shares one model app.
     */
    private static RPGMain app;

    /** Starts Gdx.app once, and makes this class's app RPG.app again if another test replaced it. */
    public static synchronized RPGMain start() {
        // A second application is not made if any test already started one, such as through
        // HeadlessGame.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() { });
        }
        if (app == null) {
            app = new RPGMain(null, null, null, null) {
                // Never connected, so completed actions stay queued in it.
                private final NetworkProvider offline = new NetworkProvider(this);

                @Override
                public NetworkProvider getNetworkProvider() {
                    return offline;
                }
            };
        }
        // Set on every call, because other tests may have replaced RPG.app with their own game.
        RPG.app = app;
        return app;
    }

    /** Makes the user the signed-in one, as the login does. */
    public static User signIn(User user) {
        // Starts the app first if needed, then makes the user the signed-in one.
        start().setYourUser(user);
        return user;
    }
}
