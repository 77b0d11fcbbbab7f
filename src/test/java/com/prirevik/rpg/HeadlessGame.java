package com.prirevik.rpg;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.network.NetworkProvider;
import com.prirevik.rpg.purchasing.DesktopPurchasing;
import com.prirevik.rpg.server.GameServerStandIn;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.util.DeviceInfo;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.UserPref;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the real RPGMain without its GL parts. A headless libGDX application (one per
 * test run) runs the posted work; the stage draws with a batch and GL that do nothing, and the
 * start screen is a {@link RecordingScreen}; sound is off. Purchases go to the desktop store.
 */
public class HeadlessGame extends RPGMain {
    private static HeadlessApplication application;

    private final Stage stage;
    private final RPGAssetManager assetManager = new RPGAssetManager();
    private final ScreenManager screenManager = new ScreenManager(this);
    private final SoundManager soundManager;
    private final SocialDataManager socialDataManager = new SocialDataManager();
    public NetworkProvider network;

    public HeadlessGame() {
        super(new DesktopPurchasing(), null, null, null);
        stage = new Stage(new ScreenViewport(), stub(Batch.class));
        soundManager = new SoundManager(this);
        soundManager.setDeviceInfo(new DeviceInfo());
        // No audio here: the sound manager plays nothing.
        soundManager.setSoundEnabled(false);
    }

    /** Starts the headless application once; later calls only make a new game. */
    public static synchronized HeadlessGame start() {
        if (application == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs/rpg-tests/";
            application = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            Gdx.gl = Gdx.gl20 = stub(GL20.class);
            UserPref.initialize(Gdx.app.getPreferences("rpgPrefs"));
        }
        return new HeadlessGame();
    }

    /**
     * Starts the game server stand-in on a free loopback port and points the game's network at it
     * (the setting NetworkProvider reads its port from); closing the socket ends it.
     */
    public static ServerSocket startStandIn() throws IOException {
        // The client's own rules, which keep each user there, run in a game without a window, as
        // the stand-in's main starts one: the headless application is up before a user logs in.
        start();
        final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("rpg.server.port", String.valueOf(serverSocket.getLocalPort()));
        Thread server = new Thread(() -> {
            try {
                new GameServerStandIn().serve(serverSocket);
            } catch (Exception e) {
                // closed at the end
            }
        });
        server.setDaemon(true);
        server.start();
        return serverSocket;
    }

    /** An implementation whose every method does nothing and answers 0, false or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r.isPrimitive() && r != void.class) {
                return r == float.class ? 0f : r == double.class ? 0d : r == long.class ? 0L : r == char.class ? (char) 0
                        : r == byte.class ? (byte) 0 : r == short.class ? (short) 0 : 0;
            }
            return null;
        });
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public RPGAssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public ScreenManager getScreenManager() {
        return screenManager;
    }

    @Override
    public SoundManager getSoundManager() {
        return soundManager;
    }

    @Override
    public NetworkProvider getNetworkProvider() {
        return network;
    }

    @Override
    public SocialDataManager getSocialDataManager() {
        return socialDataManager;
    }

    @Override
    public BaseScreen getStartScreen() {
        return new RecordingScreen("start", new ArrayList<String>());
    }

    /**
     * A screen that notes, in its log, each time the screen manager creates, shows, hides or
     * disposes it, and each error it shows.
     */
    public static class RecordingScreen extends BaseScreen {
        private final List<String> log;
        public boolean remainOnStack = true;
        public boolean removeDuplicates;

        public RecordingScreen(String name, List<String> log) {
            super(RPG.app, name, false);
            this.log = log;
        }

        public List<String> getLog() {
            return log;
        }

        @Override
        protected void showErrorNotifInner(CharSequence text, float duration, ClientNotificationType type) {
            log.add("error " + text);
        }

        @Override
        public void create() {
            loadState = LoadState.CREATED;
            log.add("create " + getScreenName());
        }

        @Override
        public void createUI() {
        }

        @Override
        public void show() {
            log.add("show " + getScreenName());
        }

        @Override
        public void hide() {
            log.add("hide " + getScreenName());
        }

        @Override
        public void dispose() {
            loadState = LoadState.UNINITIALIZED;
            log.add("dispose " + getScreenName());
        }

        @Override
        public boolean removeDuplicatesOnStack() {
            return removeDuplicates;
        }

        @Override
        public boolean shouldRemainOnStack() {
            return remainOnStack;
        }
    }
}
