package com.prirevik.rpg;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.common.graphics.shaders.DFShader;
import com.prirevik.common.ui.widgets.UICommon;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.assetupdate.CategoryUpdater;
import com.prirevik.rpg.g2d.FrameRateManager;
import com.prirevik.rpg.g2d.RPGShader;
import com.prirevik.rpg.g2d.RenderContext2D;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.NetworkProvider;
import com.prirevik.rpg.network.messages.AuthType;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.network.messages.ClearAuthType;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.FacebookUserInfo;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.IAPProducts;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.PrivateUserInfo;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.purchasing.IPurchasing;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.social.SocialNetworkManager;
import com.prirevik.rpg.tools.AnimationToolScreen;
import com.prirevik.rpg.tools.CombatRenderToolScreen;
import com.prirevik.rpg.tools.CombatSimulatorScreen;
import com.prirevik.rpg.tools.RandomCombatScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.ContestsScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.util.DeviceInfo;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.ui.animations.ActorAccessor;
import com.prirevik.rpg.util.PlayingSound;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UserPref;

import java.util.HashMap;
import java.util.Map;

/**
 * The game: the libGDX application that every part reaches through {@link RPG#app}. It owns the
 * stage, the screen stack, the connection to the game server and what the server last sent
 * beside the user model, and it holds the platform parts its launcher hands in.
 */
public class RPGMain implements ApplicationListener, UICommon {
    /** World units per screen pixel of the background stages. */
    public static final double UNITS_PER_PIXEL = 1.0;
    /** How many chest rolls the client may make before the server has acknowledged its seeds. */
    private static final int CHEST_ROLL_CHANCES = 1;
    private static final String DISPLAY_VERSION = "1.0";
    /**
     * The highest line index getExpeditionRepeatString returns, so there are ten lines, 0 to 9.
     */
    private static final int LAST_EXPEDITION_REPEAT_STRING = 9;
    /** The preferences that keep, between runs, the user this client logs in as. */
    private static final String PREFERENCES = "rpgPrefs";
    /**
     * setYourUser writes these two keys, and create reads them to log in again.
     */
    private static final String USER_ID_KEY = "userID";
    private static final String SHARD_ID_KEY = "shardID";

    /**
     * valueOf throws on an unknown name, so a bad rpg.buildSource fails RPGMain's class
     * initialisation.
     */
    private static BuildSource buildSource = BuildSource.valueOf(System.getProperty("rpg.buildSource", "DEFAULT"));

    public boolean automaticCampaign;
    public boolean automaticExpedition;
    public boolean alwaysAuto;
    /** Whether the store holds a newer version of the game. */
    public boolean hasUpdate;
    public boolean allEventsDismissed;
    public long currentEventBannerTime;
    public long day2TimeSeen;
    public long updateGameTimeSeen;
    public long systemDeprecationTimeSeen;
    public long monthlyDealTimeSeen;

    private final IPurchasing purchasing;
    private final INative nativeAccess;
    private final IScreenRecording screenRecording;
    private final ISupport supportManager;

    private Stage stage;
    private ScreenManager screenManager;
    private TweenManager tweenManager;
    private SoundManager soundManager;
    private RPGAssetManager assetManager;
    private RenderContext2D renderContext;
    private FrameRateManager frameRateManager;
    private RPGShader guiShader;
    private DFShader distFieldShader;
    private DFShader distFieldShadowShader;
    private NetworkProvider networkProvider;
    private SocialDataManager socialDataManager;
    private SocialNetworkManager socialNetworkManager;
    private DeviceInfo deviceInfo;
    private final Instrumentation instrumentation = new Instrumentation();
    private final CategoryUpdater assetUpdater = new CategoryUpdater();
    /**
     * Every multiplexer puts this first, so BACK and ESCAPE reach the screen manager before the
     * stage or a screen's own processors.
     */
    private final InputProcessor backKeyProcessor = new InputAdapter() {
        @Override
        public boolean keyDown(int keycode) {
            BaseScreen screen = screenManager.getScreen();
            // Returning true stops the multiplexer here. With no screen shown, the key passes on
            // to the stage.
            if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && screen != null) {
                screenManager.backButtonPressed();
                return true;
            }
            return false;
        }
    };

    private User yourUser;
    private long yourUserID;
    private int shardID;
    /** The user's guild; an empty one (ID 0) while the user is in none. */
    private GuildInfo yourGuildInfo = new GuildInfo();
    /**
     * Starts as an empty object, so getPrivateLoginInfo returns no null before the server sends
     * one.
     */
    private PrivateUserInfo privateLoginInfo = new PrivateUserInfo();
    private WarInfo warInfo;
    private WarRedDotInfo warRedDotInfo;
    private boolean requestFullWarInfoOnNextLoad;
    private CryptRaidData cryptRaid;
    /**
     * Callers set this after sending a crypt attack, and setCryptRaid clears it.
     */
    private boolean cryptUpdatePending;
    private ExpeditionRunData expeditionData;
    /**
     * The server week in force when expeditionData last arrived.
     */
    private long expeditionWarWeek;
    private int expeditionRepeatCount;
    private TitanTempleSummaries titanTempleSummaries;
    private HeroesForHire heroesForHire;
    private PossibleChestDrops possibleChestDrops;
    /**
     * decChestRollChances counts this down, and resetChestRollChances puts it back to
     * CHEST_ROLL_CHANCES.
     */
    private int chestRollChances = CHEST_ROLL_CHANCES;
    private IAPProducts iapProducts;
    /**
     * True from purchaseInProgress until the next setIAPProducts.
     */
    private boolean waitingOnIAPUpdate;
    /** The user's boss battles, by event ID: none (null) until the server's first answer. */
    private Map<Long, ClientBossBattleData> bossBattlesData;
    private ContestsScreen.ContestScreenTabState contestTabOpen;
    private long lastViewedRuneID;
    private long cachedTutorialRuneID;
    private boolean recordCombatVideo;
    private boolean dontLinkUser;
    private boolean overrideNotifications;
    /**
     * True at the start and again after each restart. bootDataHandled clears it once it has fired
     * the tutorial start.
     */
    private boolean bootDataPending = true;
    /**
     * restart only sets this flag. render acts on it at the top of the next frame, before any
     * screen updates.
     */
    private boolean restartPending;
    /**
     * dispose sets this first, so isDisposing is true while the network and the screens are torn
     * down.
     */
    private boolean disposing;
    /**
     * The last declared ContentUpdate. An enum with no constants would throw here, at index -1,
     * when RPGMain is constructed.
     */
    private ContentUpdate activeContentUpdate = ContentUpdate.values()[ContentUpdate.values().length - 1];

    /**
     * RPG.app is set at once, so parts made before create() can already reach the game.
     */
    public RPGMain(IPurchasing purchasing, INative nativeAccess, IScreenRecording screenRecording, ISupport supportManager) {
        this.purchasing = purchasing;
        this.nativeAccess = nativeAccess;
        this.screenRecording = screenRecording;
        this.supportManager = supportManager;
        RPG.app = this;
    }

    /** The store this build was made for. */
    public static BuildSource getBuildSource() {
        return buildSource;
    }

    /** The value, or the empty string for null, as the server's login fields take it. */
    public static String nullCheck(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void create() {
        // Points RPG.app back at this instance, even if another RPGMain was made after its
        // constructor ran.
        RPG.app = this;
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES);
        Style.init();
        UserPref.initialize(prefs);
        // A failure to load the display strings goes to the platform, and start-up goes on without
        // them.
        try {
            DisplayStringUtil.init(Gdx.files);
        } catch (Exception e) {
            nativeAccess.handleSilentException(e);
        }
        TutorialHelper.init();
        tweenManager = new TweenManager();
        // Tween has to know how to animate PlayingSound before tweenManager runs any tween on one.
        Tween.registerAccessor(PlayingSound.class, new PlayingSound.Accessor());
        ActorAccessor.register();
        deviceInfo = new DeviceInfo();
        assetManager = new RPGAssetManager();
        renderContext = new RenderContext2D();
        frameRateManager = new FrameRateManager();
        guiShader = new RPGShader();
        // Both distance-field shaders share one vertex shader and differ only in the fragment
        // shader.
        distFieldShader = new DFShader(Gdx.files.internal("shaders/distfield.vert"), Gdx.files.internal("shaders/distfield.frag"));
        distFieldShadowShader = new DFShader(Gdx.files.internal("shaders/distfield.vert"), Gdx.files.internal("shaders/distfield_shadow.frag"));
        stage = new Stage(new ScreenViewport());
        screenManager = new ScreenManager(this);
        soundManager = new SoundManager(this);
        soundManager.setDeviceInfo(deviceInfo);
        // Buttons of every screen click with the tap sound, which turning sound on hands them.
        assetManager.load(Sounds.ui_button_tap.getAsset(), Sound.class);
        assetManager.finishLoadingAsset(Sounds.ui_button_tap.getAsset());
        soundManager.setSoundEnabled(true);
        socialDataManager = new SocialDataManager();
        socialNetworkManager = new SocialNetworkManager();
        // initializePurchasing takes the provider, so it must follow new NetworkProvider;
        // finishRestart repeats these two steps.
        purchasing.initializePreNetwork();
        networkProvider = new NetworkProvider(this);
        purchasing.initializePurchasing(networkProvider);
        // The back key comes first, then the stage. setScreenInput replaces this whenever a screen
        // is shown.
        Gdx.input.setInputProcessor(new InputMultiplexer(backKeyProcessor, stage));
        // With nothing saved, the user ID is 0, which logs in as a new user, as createNewUser
        // does.
        yourUserID = prefs.getLong(USER_ID_KEY, 0L);
        shardID = prefs.getInteger(SHARD_ID_KEY, 0);
        networkProvider.connect(yourUserID, shardID);
    }

    /**
     * Shows the screen's input processors after the back key and the stage, which come first.
     * Called by the screen manager when it shows a screen.
     */
    void setScreenInput(BaseScreen screen) {
        // Built anew each time, so the previous screen's processors are dropped.
        InputMultiplexer input = new InputMultiplexer(backKeyProcessor, stage);
        InputProcessor[] processors = screen.getInputProcessors();
        // A screen with no processors of its own may return null.
        if (processors != null) {
            for (InputProcessor processor : processors) {
                input.addProcessor(processor);
            }
        }
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so stage coordinate (0,0) is the bottom-left pixel.
        stage.getViewport().update(width, height, true);
        screenManager.resize(width, height);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Runs before anything updates or draws, so no screen of the old session runs this frame.
        if (restartPending) {
            finishRestart();
        }
        // Only the colour buffer is cleared each frame.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        tweenManager.update(delta);
        BaseScreen screen = screenManager.getScreen();
        if (screen != null) {
            // A screen that loads its assets over several frames gets this frame's time for it.
            if (screen.getLoadState() != BaseScreen.LoadState.CREATED) {
                // The time budget is in milliseconds: a delta of 0.016 s gives 16, and the cast
                // truncates the fraction.
                screen.createStep((int) (1000.0f * delta));
            }
            screen.update(delta);
            // A screen that left the stack during its update is not drawn again.
            if (screen == screenManager.getScreen()) {
                screen.render(delta);
            }
        }
        // The stage acts and draws after the screen, so its actors appear over what the screen
        // rendered.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void pause() {
        BaseScreen screen = screenManager.getScreen();
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        BaseScreen screen = screenManager.getScreen();
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        // Set before any teardown, so code that runs during teardown sees isDisposing as true.
        disposing = true;
        networkProvider.close();
        screenManager.dispose();
        stage.dispose();
        distFieldShader.dispose();
        distFieldShadowShader.dispose();
    }

    public boolean isDisposing() {
        return disposing;
    }

    /**
     * Drops the screens and what the server sent, and logs in again as {@code userID} (0 for a
     * new user) on {@code shardID}, at the start of the next frame.
     */
    public void restart(long userID, int shardID) {
        this.yourUserID = userID;
        this.shardID = shardID;
        // Only a flag; finishRestart does the work at the top of the next render.
        restartPending = true;
    }

    public boolean isRestartPending() {
        return restartPending;
    }

    private void finishRestart() {
        // Cleared first, so a restart asked for during the teardown schedules one more for the
        // following frame.
        restartPending = false;
        screenManager.dispose();
        networkProvider.close();
        yourUser = null;
        // An empty guild, not null, as at start.
        yourGuildInfo = new GuildInfo();
        warInfo = null;
        warRedDotInfo = null;
        cryptRaid = null;
        expeditionData = null;
        titanTempleSummaries = null;
        heroesForHire = null;
        possibleChestDrops = null;
        iapProducts = null;
        bossBattlesData = null;
        socialDataManager.reset();
        // So the next start screen fires the START_APP tutorial event again.
        bootDataPending = true;
        // A new provider for the new login, handed to purchasing before it connects, in the same
        // order as create().
        networkProvider = new NetworkProvider(this);
        purchasing.initializePurchasing(networkProvider);
        networkProvider.connect(yourUserID, shardID);
    }

    public void createNewUser(int shardID) {
        // User ID 0 logs in as a new user on the given shard.
        restart(0L, shardID);
    }

    public void switchUserAccount(long userID) {
        // Keeps the current shard.
        restart(userID, shardID);
    }

    /** Unlinks the sign-in service {@code type} from the user {@code userID}. */
    public void clearAuthType(long userID, AuthType type) {
        ClearAuthType message = new ClearAuthType();
        message.userID = userID;
        message.authType = type;
        networkProvider.sendMessage(message);
    }

    /**
     * Links the signed-in {@code network} to the user {@code userID}; {@code onLinked}, when
     * given, runs once the server has taken the link.
     */
    public void sendDemographicInfo(ISocialNetwork network, final Runnable onLinked, long userID) {
        NetworkMessage message;
        // Only Facebook is sent. Any other network returns without a message, and onLinked never
        // runs.
        if (network == socialNetworkManager.getFacebook()) {
            FacebookUserInfo info = new FacebookUserInfo();
            info.userID = userID;
            Object facebookID = network.getCachedID();
            // An ID not yet cached is sent as the empty string.
            info.facebookID = facebookID == null ? "" : facebookID.toString();
            message = info;
        } else {
            return;
        }
        // Without onLinked, the server's answer is not listened for.
        if (onLinked != null) {
            message.setListener(SuccessResponse.class, new MessageListener<SuccessResponse>() {
                @Override
                public void onReceive(MessageContext context, SuccessResponse response) {
                    onLinked.run();
                }
            });
        }
        networkProvider.sendMessage(message);
    }

    /** The first screen after the user has arrived: the home screen, or the tool that rpg.tool names. */
    public BaseScreen getStartScreen() {
        // COMBAT_AUTOMATOR shares the simulator screen. NONE, and any tool not listed, gets the
        // home screen.
        switch (BuildOptions.TOOL_MODE) {
            case ANIMATION:
                return new AnimationToolScreen();
            case COMBAT_RENDER:
                return new CombatRenderToolScreen();
            case COMBAT_SIMULATOR:
            case COMBAT_AUTOMATOR:
                return new CombatSimulatorScreen();
            case COMBAT_SIMULATOR_RANDOM:
                return new RandomCombatScreen();
            default:
                return new MainMenuScreen();
        }
    }

    /** Called when the boot data has reached the start screen: at a start, the tutorial starts. */
    public void bootDataHandled() {
        // Only the first call after a start or restart dispatches the event; later calls only
        // clear the flag again.
        if (bootDataPending) {
            // Passes yourUser as it stands at this moment, which is null until setYourUser has
            // run.
            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(yourUser, TutorialTransition.START_APP));
        }
        bootDataPending = false;
    }

    /** Whether the start screen still waits for the boot data, at the first start or a restart. */
    public boolean isBootDataPending() {
        return bootDataPending;
    }

    /** Hands {@code message} to the current screen, as if it had just come from the server. */
    public void handleScreenMessage(NetworkMessage message) {
        BaseScreen screen = screenManager.getScreen();
        if (screen != null) {
            screen.updateFromNetwork(message);
        }
    }

    /** Records a quest completion for the platform's achievements. */
    public void achievementUpdate(int questID) {
        // Only logged, as QUEST_ followed by the ID, for example QUEST_12.
        analyticsTrackEvent("QUEST_" + questID);
    }

    public void analyticsTrackEvent(String event) {
        // Writes to the libGDX log under the tag Analytics and nothing more.
        Gdx.app.log("Analytics", event);
    }

    public User getYourUser() {
        return yourUser;
    }

    /** The preferences that keep the settings of the user {@code userID} on this device. */
    public Preferences getUserPreferences(long userID) {
        // One file per user, for example rpgPrefs_42 for user 42, kept apart from rpgPrefs itself.
        return Gdx.app.getPreferences(PREFERENCES + "_" + userID);
    }

    /** The user the server sent; this client logs in as it from now on. */
    public void setYourUser(User yourUser) {
        // yourUser must not be null, because its ID and shard are read at once.
        this.yourUser = yourUser;
        this.yourUserID = yourUser.getID();
        this.shardID = yourUser.getShardID();
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES);
        prefs.putLong(USER_ID_KEY, yourUserID);
        prefs.putInteger(SHARD_ID_KEY, shardID);
        // flush writes the ID and shard to storage now rather than at exit.
        prefs.flush();
    }

    public GuildInfo getYourGuildInfo() {
        return yourGuildInfo;
    }

    public void setYourGuildInfo(GuildInfo yourGuildInfo) {
        this.yourGuildInfo = yourGuildInfo;
    }

    public PrivateUserInfo getPrivateLoginInfo() {
        return privateLoginInfo;
    }

    public void setPrivateLoginInfo(PrivateUserInfo privateLoginInfo) {
        this.privateLoginInfo = privateLoginInfo;
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    @Override
    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public UICommon getUICommon() {
        return this;
    }

    public NetworkProvider getNetworkProvider() {
        return networkProvider;
    }

    public Stage getStage() {
        return stage;
    }

    public RPGAssetManager getAssetManager() {
        return assetManager;
    }

    public RenderContext2D getRenderContext() {
        return renderContext;
    }

    public FrameRateManager getFrameRateManager() {
        return frameRateManager;
    }

    public RPGShader getGUIShader() {
        return guiShader;
    }

    @Override
    public DFShader getDistFieldShader() {
        return distFieldShader;
    }

    @Override
    public DFShader getDistFieldShadowShader() {
        return distFieldShadowShader;
    }

    public ShaderProgram getDecalShader() {
        return renderContext.getDecalShader();
    }

    /** Desktop windows have no notch: all insets are zero. */
    public Vector3 getIOSSafeAreaInsets() {
        return new Vector3();
    }

    public SocialDataManager getSocialDataManager() {
        return socialDataManager;
    }

    public SocialNetworkManager getSocialNetworkManager() {
        return socialNetworkManager;
    }

    public INative getNativeAccess() {
        return nativeAccess;
    }

    public IPurchasing getPurchasing() {
        return purchasing;
    }

    public IScreenRecording getScreenRecording() {
        return screenRecording;
    }

    public ISupport getSupportManager() {
        return supportManager;
    }

    /** The offer wall: none on this platform. */
    public ITapjoyOfferwall getTapjoyOfferwall() {
        return null;
    }

    public Instrumentation getInstrumentation() {
        return instrumentation;
    }

    public CategoryUpdater getAssetUpdater() {
        return assetUpdater;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDisplayVersion() {
        return DISPLAY_VERSION;
    }

    /** The content update in force, which the server names; the newest until it has. */
    public ContentUpdate getActiveContentUpdate() {
        return activeContentUpdate;
    }

    public void setActiveContentUpdate(ContentUpdate activeContentUpdate) {
        this.activeContentUpdate = activeContentUpdate;
    }

    public WarInfo getWarInfo() {
        return warInfo;
    }

    public void setWarInfo(WarInfo warInfo) {
        this.warInfo = warInfo;
    }

    public WarRedDotInfo getWarRedDotInfo() {
        return warRedDotInfo;
    }

    public void setWarRedDotInfo(WarRedDotInfo warRedDotInfo) {
        this.warRedDotInfo = warRedDotInfo;
    }

    public boolean requestFullWarInfoOnNextLoad() {
        return requestFullWarInfoOnNextLoad;
    }

    public void setRequestFullWarInfoOnNextLoad(boolean request) {
        this.requestFullWarInfoOnNextLoad = request;
    }

    public CryptRaidData getCryptRaid() {
        return cryptRaid;
    }

    public void setCryptRaid(CryptRaidData cryptRaid) {
        this.cryptRaid = cryptRaid;
        // A new raid ends the wait, since the awaited score has come.
        this.cryptUpdatePending = false;
    }

    /** Whether a crypt attack was sent and the raid's new score has not come back yet. */
    public boolean isCryptUpdatePending() {
        return cryptUpdatePending;
    }

    public void setCryptUpdatePending(boolean pending) {
        this.cryptUpdatePending = pending;
    }

    public ExpeditionRunData getExpeditionData() {
        return expeditionData;
    }

    /** Takes the expedition run from the server, in the war week of its arrival. */
    public void setExpeditionData(ExpeditionRunData expeditionData) {
        this.expeditionData = expeditionData;
        // Stamped with the server week at arrival, not with the week the run began.
        this.expeditionWarWeek = TimeUtil.getServerWeek(TimeUtil.serverTimeNow());
    }

    /** The war week whose modifiers the current expedition run fights under. */
    public long getExpeditionWarWeek() {
        return expeditionWarWeek;
    }

    public int getExpeditionRepeatCount() {
        return expeditionRepeatCount;
    }

    public void setExpeditionRepeatCount(int count) {
        this.expeditionRepeatCount = count;
    }

    /**
     * The line that tells of the repeated run: the lines 0 to 9 follow one another from the second
     * run on, and the last one stays.
     */
    public int getExpeditionRepeatString() {
        // The index is the count minus 2, held to the range 0 to 9: counts up to 2 give 0, 3 gives
        // 1, and 11 or more give 9.
        return Math.max(0, Math.min(expeditionRepeatCount - 2, LAST_EXPEDITION_REPEAT_STRING));
    }

    public TitanTempleSummaries getTitanTempleSummaries() {
        return titanTempleSummaries;
    }

    public void setTitanTempleSummaries(TitanTempleSummaries titanTempleSummaries) {
        this.titanTempleSummaries = titanTempleSummaries;
    }

    public HeroesForHire getHeroesForHire() {
        return heroesForHire;
    }

    public void setHeroesForHire(HeroesForHire heroesForHire) {
        this.heroesForHire = heroesForHire;
    }

    public PossibleChestDrops getPossibleChestDrops() {
        return possibleChestDrops;
    }

    public void setPossibleChestDrops(PossibleChestDrops possibleChestDrops) {
        this.possibleChestDrops = possibleChestDrops;
    }

    /** Whether the client may roll chests before the server has acknowledged its seeds. */
    public boolean canRollChests() {
        // With one chance, one roll goes through, then none until resetChestRollChances.
        return chestRollChances > 0;
    }

    public void decChestRollChances() {
        // Can go below zero; canRollChests stays false for any value of 0 or less.
        chestRollChances--;
    }

    /** The server has acknowledged the chest seeds: rolling may go on. */
    public void resetChestRollChances() {
        chestRollChances = CHEST_ROLL_CHANCES;
    }

    public IAPProducts getIAPProducts() {
        return iapProducts;
    }

    public void setIAPProducts(IAPProducts iapProducts) {
        this.iapProducts = iapProducts;
        // A new list ends the wait that purchaseInProgress set.
        this.waitingOnIAPUpdate = false;
    }

    /** Whether the product list is still to come, or to come again after a purchase. */
    public boolean isWaitingOnIAPUpdate() {
        // Also true before the first list arrives, while iapProducts is null.
        return iapProducts == null || waitingOnIAPUpdate;
    }

    public void purchaseInProgress(String productID) {
        waitingOnIAPUpdate = true;
    }

    public Map<Long, ClientBossBattleData> getBossBattlesData() {
        return bossBattlesData;
    }

    public void setBossBattlesData(Map<Long, ClientBossBattleData> bossBattlesData) {
        this.bossBattlesData = bossBattlesData;
    }

    public ClientBossBattleData getBossBattleData(long eventID) {
        // Null both before any data has come and when the event has none; eventID is boxed to a
        // Long key.
        return bossBattlesData == null ? null : bossBattlesData.get(eventID);
    }

    public ContestsScreen.ContestScreenTabState getContestTabOpen() {
        return contestTabOpen;
    }

    public void setContestTabOpen(ContestsScreen.ContestScreenTabState contestTabOpen) {
        this.contestTabOpen = contestTabOpen;
    }

    public long getLastViewedRuneID() {
        return lastViewedRuneID;
    }

    public void setLastViewedRuneID(long lastViewedRuneID) {
        this.lastViewedRuneID = lastViewedRuneID;
    }

    public long getCachedTutorialRuneID() {
        return cachedTutorialRuneID;
    }

    public void setCachedTutorialRuneID(long cachedTutorialRuneID) {
        this.cachedTutorialRuneID = cachedTutorialRuneID;
    }

    public boolean recordCombatVideo() {
        return recordCombatVideo;
    }

    public void setRecordCombatVideo(boolean record) {
        this.recordCombatVideo = record;
    }

    /** Whether the next sign-in should stay apart from the current user. */
    public boolean isDontLinkUser() {
        return dontLinkUser;
    }

    public void setDontLinkuser(boolean dontLinkUser) {
        this.dontLinkUser = dontLinkUser;
    }

    /** Lets queued notifications show even while the game is in front. */
    public void setOverrideNotifications(boolean override) {
        this.overrideNotifications = override;
    }

    /** Skipping the tutorial is offered to developer builds only. */
    public boolean showSkipTutorial() {
        return BuildOptions.BUILD_TYPE == BuildType.DEVELOPER;
    }

    /** The kind of notification the game was opened from: none, on the desktop. */
    public String getNotifType() {
        return null;
    }
}
