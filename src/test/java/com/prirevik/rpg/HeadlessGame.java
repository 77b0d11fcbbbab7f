package com.prirevik.rpg;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.RenderContext2D;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.network.NetworkProvider;
import com.prirevik.rpg.purchasing.DesktopPurchasing;
import com.prirevik.rpg.server.GameServerStandIn;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.animations.ActorAccessor;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.util.DeviceInfo;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.UserPref;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the real RPGMain without its GL parts. A headless libGDX application (one per
 * test run) runs the posted work; the stage draws with a batch and GL that do nothing (its
 * shaders compile), and the start screen is a {@link RecordingScreen}; sound is off. Purchases go
 * to the desktop store.
 */
public class HeadlessGame extends RPGMain {
    /**
     * Shared by every game in the test run and created only once, in start.
     */
    private static HeadlessApplication application;

    private final Stage stage;
    private final RPGAssetManager assetManager = new RPGAssetManager();
    private final ScreenManager screenManager = new ScreenManager(this);
    private final SoundManager soundManager;
    private final SocialDataManager socialDataManager = new SocialDataManager();
    private final TweenManager tweenManager = new TweenManager();
    private RenderContext2D renderContext;
    public NetworkProvider network;

    public HeadlessGame() {
        // DesktopPurchasing is the store; the other three constructor arguments are null.
        super(new DesktopPurchasing(), null, null, null);
        // A stub Batch, so the stage's drawing calls do nothing and need no GL context.
        stage = new Stage(new ScreenViewport(), stub(Batch.class));
        soundManager = new SoundManager(this);
        soundManager.setDeviceInfo(new DeviceInfo());
        // The tap sound that turning sound on hands the buttons, loaded as RPGMain.create loads it.
        assetManager.load(Sounds.ui_button_tap.getAsset(), Sound.class);
        // finishLoadingAsset blocks until this one asset is loaded, so the sound is ready when the
        // constructor returns.
        assetManager.finishLoadingAsset(Sounds.ui_button_tap.getAsset());
        // No audio here: the sound manager plays nothing.
        soundManager.setSoundEnabled(false);
    }

    /** Starts the headless application once; later calls only make a new game. */
    public static synchronized HeadlessGame start() {
        // The check runs inside the synchronized method, so tests that call start in parallel
        // still share one application.
        if (application == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Relative path, resolved against the working directory of the test run.
            config.preferencesDirectory = ".prefs/rpg-tests/";
            // The empty listener is never used. getApplicationListener is overridden and always
            // returns RPG.app.
            application = new HeadlessApplication(new ApplicationAdapter() {
            }, config) {
                // The game the UI reaches through the application is the one made last.
                @Override
                public ApplicationListener getApplicationListener() {
                    return RPG.app;
                }
            };
            // Stub GL: shaders and programs get id 1 and report compile and link success (see
            // stub).
            Gdx.gl = Gdx.gl20 = stub(GL20.class);
            // As RPGMain.create sets up the UI.
            Style.init();
            ActorAccessor.register();
            // Gdx.app is set by the HeadlessApplication constructor, so this call must come after
            // it.
            UserPref.initialize(Gdx.app.getPreferences("rpgPrefs"));
        }
        // Every call returns a fresh game with fresh managers, while the application stays shared.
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
        // Port 0 lets the system pick a free port. The socket accepts only loopback connections,
        // with a backlog of 50.
        final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Set before the server thread starts, so a client made afterwards reads this port.
        System.setProperty("rpg.server.port", String.valueOf(serverSocket.getLocalPort()));
        // Any exception from serve ends the thread quietly. This includes the SocketException that
        // accept throws once the socket is closed.
        Thread server = new Thread(() -> {
            try {
                new GameServerStandIn().serve(serverSocket);
            } catch (Exception e) {
                // closed at the end
            }
        });
        // A daemon thread, so a server still running does not keep the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
        return serverSocket;
    }

    /** An implementation whose every method does nothing and answers 0, false or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type) {
        // Proxy accepts only interfaces, so type must be one. The proxy uses the interface's own
        // class loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            // GL makes shaders and programs, which compile and link.
            if (method.getName().matches("glCreate(Shader|Program)")) {
                // Any non-zero id will do, because GL uses 0 to signal failure.
                return 1;
            }
            // args[1] is the queried parameter. For compile and link status, 1 (true) goes into
            // index 0 of the IntBuffer; other queries leave the buffer untouched. The call then
            // falls through and returns null for void.
            if (method.getName().matches("glGet(Shader|Program)iv") && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            if (r == boolean.class) {
                // Every boolean query answers false.
                return false;
            } else if (r.isPrimitive() && r != void.class) {
                // Each zero boxed as its own type (a ternary would widen them all to double).
                return r == float.class ? (Object) 0f : r == double.class ? (Object) 0d : r == long.class ? (Object) 0L
                        : r == char.class ? (Object) (char) 0 : r == byte.class ? (Object) (byte) 0 : r == short.class ? (Object) (short) 0 : (Object) 0;
            }
            // void and every object type return null, including String results such as info logs.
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
    public TweenManager getTweenManager() {
        return tweenManager;
    }

    @Override
    public RenderContext2D getRenderContext() {
        // Built on first use, not when the game is made.
        if (renderContext == null) {
            renderContext = new RenderContext2D();
        }
        return renderContext;
    }

    @Override
    public ShaderProgram getDecalShader() {
        return getRenderContext().getDecalShader();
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
        // Null until a test assigns the public network field.
        return network;
    }

    @Override
    public SocialDataManager getSocialDataManager() {
        return socialDataManager;
    }

    @Override
    public BaseScreen getStartScreen() {
        // A new screen on every call, with a log that no test holds.
        return new RecordingScreen("start", new ArrayList<String>());
    }

    /**
     * A screen that notes, in its log, each time the screen manager creates, shows, hides or
     * disposes it, and each error it shows.
     */
    public static class RecordingScreen extends BaseScreen {
        /**
         * The list belongs to the caller, who reads and clears it.
         */
        private final List<String> log;
        /**
         * Tests set these flags to drive the stack rules. remainOnStack starts true and
         * removeDuplicates starts false.
         */
        public boolean remainOnStack = true;
        public boolean removeDuplicates;

        public RecordingScreen(String name, List<String> log) {
            // Bound to whatever RPG.app is when the screen is made.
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
            // Set to CREATED here and back to UNINITIALIZED in dispose. createUI builds no
            // widgets.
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
