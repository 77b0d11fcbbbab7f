/*
 * Runs the guild war screen. It turns the WarInfo cached on RPG.app into a horizontally scrolling
 * row of WarMapTile actors with a top HUD, a bottom HUD and a center message, and the war state
 * and your status choose the layout. show() and most network messages go through
 * handleFullNetworkUpdate, which either requests fresh info and shows the loading layout or calls
 * layoutWarInfo. Attack and fight messages take a lighter per-opponent path. Per-user preferences
 * remember the last seen battle points and opponent guild, so the points animation and the
 * new-battle overlay run once per change. Developer builds add buttons that feed generated
 * WarInfo.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.messages.AddInProgressGuildWarAttack;
import com.prirevik.rpg.network.messages.EndInProgressGuildWarAttack;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildBattleEnded;
import com.prirevik.rpg.network.messages.GuildBattleStarted;
import com.prirevik.rpg.network.messages.GuildEligibleMemberChange;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.network.messages.GuildRegisteredForWar;
import com.prirevik.rpg.network.messages.GuildRegistrationRemoved;
import com.prirevik.rpg.network.messages.GuildRemovedFromWar;
import com.prirevik.rpg.network.messages.GuildWarEnded;
import com.prirevik.rpg.network.messages.GuildWarFightComplete;
import com.prirevik.rpg.network.messages.GuildWarMMRUpdate;
import com.prirevik.rpg.network.messages.GuildWarOpponentUpdate;
import com.prirevik.rpg.network.messages.GuildWarOptedOut;
import com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus;
import com.prirevik.rpg.network.messages.GuildWarStatus;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarBattleResult;
import com.prirevik.rpg.network.messages.WarGuildInfo;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.network.messages.WarPrepComplete;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.network.messages.WarResult;
import com.prirevik.rpg.network.messages.WarState;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.RandomUtils;

public class WarScreen extends BaseScreen {

    public static final String TAG = "WarScreen";
    /**
     * Base preference keys: '_' and the user ID are appended before use, so user 42 reads and
     * writes warLastNewBattleID_42, and users sharing a device keep separate values.
     */
    public static final String WAR_LAST_NEW_BATTLE_ID = "warLastNewBattleID";
    public static final String WAR_VIEWED_BATTLE_POINTS_EARNED = "warViewedBattlePointsEarned";
    /**
     * Opponents per map tile: createMap splits 30 opponents into ceil(30/14) = 3 tiles holding 14,
     * 14 and 2, and builds tile i with start index i * 14.
     */
    public static final int PLAYERS_PER_TILE = 14;
    /**
     * Height of the top HUD cell; the developer test table is also pushed down by 80% of it so its
     * buttons start below the HUD.
     */
    public static final float TOP_HUD_HEIGHT = UIHelper.pw(12);

    public static final EnvironmentType WAR_ENVIRONMENT = EnvironmentType.CH4_COMBAT_3;

    /**
     * The scroll pane holds backgroundWrap, the horizontal group that receives every map tile;
     * createUI disables only vertical scrolling.
     */
    private ScrollPane backgroundScroll;
    private HorizontalGroup backgroundWrap;
    private WarTopHUD topHUD;
    private WarBottomHUD bottomHUD;
    private WarCenterMessage centerMessage;
    private Stack loadingStack;
    private Image resultsDarkOverlay;

    /**
     * True while the loading layout or the UNKNOWN state is shown; showingBattleActive refuses
     * partial updates while it is set, and isLoadingVisible exposes it.
     */
    private boolean showingLoading = false;

    /**
     * Snapshot of the last full layout: state and status gate the partial update handlers, and the
     * two availability flags let the tick listener notice when surrender or finish turns on or
     * off.
     */
    private WarState lastLayoutWarState;
    private boolean lastSurrenderAvailable;
    private boolean lastFinishAvailable;
    private GuildWarStatus lastYourStatus;

    /**
     * Tiles are matched by index on each createMap call; that method only adds and clears tiles,
     * so this array never shrinks while the screen lives.
     */
    private Array<WarMapTile> currentMapTiles = new Array<>();

    /**
     * Battle ID of the last unviewed result already shown by layoutWarInfo, so later layouts with
     * the same result don't open its overlay again; starts at 0.
     */
    private long viewedBattleResultID;
    /**
     * Set in show(); until then layoutWarInfo returns early, because the HUDs may exist but the
     * screen is not yet on display.
     */
    private boolean screenShown = false;

    /**
     * The info this screen lays out, taken from RPG.app in show and handleFullNetworkUpdate or
     * built by nextTestUIState; surrenderAvailable, finishAvailable and the tick listener read
     * this field, while several handlers read RPG.app directly.
     */
    private WarInfo warInfo;
    /**
     * War IDs whose result overlay was opened by this screen instance, so each unclaimed result is
     * shown once here even while unviewedWarResults still lists it.
     */
    private Set<Long> recentlyHandledWarRewards = new HashSet<>();

    /**
     * Cursor for the developer Test UI button; nextTestUIState advances these two values and
     * builds info from them.
     */
    private WarState testUIState = WarState.BATTLE_ACTIVE;
    private GuildWarStatus testYourStatus = GuildWarStatus.UNKNOWN;
    /**
     * Set while an animated battle-points update plays; updateActiveBattleTopHUD does nothing
     * until the scheduled runnable clears it.
     */
    private boolean topHUDAnimating;

    /**
     * Used as the vertical scale of map tiles: createMap applies 1 normally and .85 only when all
     * three safe area inset components are non-zero.
     */
    private final float WIDTH_DEFAULT = 1;
    private final float WIDTH_IPHONE_X = .85f;

    /**
     * Declares the music and sounds the screen needs, with two extra sounds only in developer
     * builds, and registers a wall clock tick listener that keeps time-driven parts of the layout
     * current.
     */
    public WarScreen() {
        super(TAG);

        requireAsset(Sounds.war_menu_music.getAsset(), Music.class);
        requireAsset(Sounds.war_reward_shield.getAsset(), Sound.class);
        requireAsset(Sounds.war_reward_banner.getAsset(), Sound.class);
        requireAsset(Sounds.war_progress_meter.getAsset(), Sound.class);
        requireAsset(Sounds.war_coin_sack.getAsset(), Sound.class);
        requireAsset(Sounds.war_button_items.getAsset(), Sound.class);
        requireAsset(Sounds.war_check_mark.getAsset(), Sound.class);
        requireAsset(Sounds.war_button_heroes.getAsset(), Sound.class);
        requireAsset(Sounds.war_defeat.getAsset(), Sound.class);
        requireAsset(Sounds.war_victory.getAsset(), Sound.class);
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            requireAsset(Sounds.you_won_seq.getAsset(), Sound.class);
            requireAsset(Sounds.war_you_won_broken_shield.getAsset(), Sound.class);
        }

        // On each tick, checkForWarInfoUpdates may change the cached info as time passes. A full
        // re-layout follows only when it reports a change, or when surrender or finish
        // availability differs from the last layout, for example when the surrender disable time
        // has just elapsed. The || short-circuits the later checks once a change is found.
        addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
            @Override
            public void onEvent(WallClockTickEvent event) {
                // No info yet means the loading layout is up; a later WarInfo message reaches
                // handleFullNetworkUpdate through updateFromNetwork and lays out then.
                if (warInfo == null) {
                    return;
                }

                boolean changesMade = WarHelper.checkForWarInfoUpdates(warInfo);
                changesMade = changesMade || (surrenderAvailable() != lastSurrenderAvailable);
                changesMade = changesMade || (finishAvailable() != lastFinishAvailable);
                if (changesMade) {
                    layoutWarInfo(warInfo);
                }
            }
        });
    }

    /**
     * Builds the widgets once. rootStack draws its children in the order added, so the map is at
     * the back and the top HUD is in front. The dark results overlay sits just below the top HUD,
     * so it dims everything else while the HUD stays visible to the results overlay that is handed
     * it.
     */
    @Override
    public void createUI() {
        backgroundWrap = new HorizontalGroup();
        // Negative top and bottom padding lets the map tiles reach past the group's vertical
        // bounds instead of leaving bands at the edges.
        backgroundWrap.padTop(UIHelper.ph(-11)).padBottom(UIHelper.ph(-11));
        backgroundWrap.setRound(false);
        backgroundWrap.align(-1);
        backgroundScroll = new ScrollPane(backgroundWrap);
        // The first argument leaves horizontal scrolling on and the second turns vertical
        // scrolling off, so the tiles pan only sideways.
        backgroundScroll.setScrollingDisabled(false, true);

        bottomHUD = new WarBottomHUD(skin);
        Table bottomLayout = new Table();
        bottomLayout.add(bottomHUD).expand().bottom().fillX();

        topHUD = new WarTopHUD(skin, tweenManager);
        resultsDarkOverlay = Styles.colorImage(skin, 0, 0, 0, 0.85f, false);
        resultsDarkOverlay.setVisible(false);
        Table topLayout = new Table();
        topLayout.add(topHUD).expand().top().fillX().height(TOP_HUD_HEIGHT);

        loadingStack = new WarLoadingStack(skin, tweenManager);
        centerMessage = new WarCenterMessage(skin);

        rootStack.add(backgroundScroll);
        rootStack.add(loadingStack);
        rootStack.add(centerMessage);
        rootStack.add(bottomLayout);
        rootStack.add(resultsDarkOverlay);
        rootStack.add(topLayout);

        // Developer-only test controls, stacked on the right and added last so they draw over
        // everything.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER){
            Table table = new Table();

            Button button = Styles.createTextButton(skin, "Test UI", 12, ButtonColor.ORANGE);
            button.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    nextTestUIState();
                }
            });

            Button winBattle = Styles.createTextButton(skin, "Battle Results Win", 12, ButtonColor.ORANGE);
            winBattle.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testBattleResults(true);
                }
            });

            Button lostBattle = Styles.createTextButton(skin, "Battle Results Loss", 12, ButtonColor.ORANGE);
            lostBattle.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testBattleResults(false);
                }
            });

            Button warResults4 = Styles.createTextButton(skin, "War Results 4", 12, ButtonColor.ORANGE);
            warResults4.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testWarResultsOverlay(4);
                }
            });
            Button warResults12 = Styles.createTextButton(skin, "War Results 12", 12, ButtonColor.ORANGE);
            warResults12.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testWarResultsOverlay(12);
                }
            });
            Button warResultsNotEligible = Styles.createTextButton(skin, "War Results Not Eligible", 12, ButtonColor.ORANGE);
            warResultsNotEligible.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testWarResultsOverlayNotEligible();
                }
            });
            Button warFightVictory = Styles.createTextButton(skin, "War Fight Victory", 12, ButtonColor.ORANGE);
            warFightVictory.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    testWarFightVictory();
                }
            });

            Button choosePlayersButton = Styles.createTextButton(skin, "War Hero Chooser", 12, ButtonColor.ORANGE);
            choosePlayersButton.addListener(new ChangeListener() {
                @Override
                public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().pushScreen(new WarHeroChooserScreen(0, 0));
                }
            });

            table.add(button).expandX().right().padTop(TOP_HUD_HEIGHT * 0.8f);
            table.row();
            table.add(warFightVictory).expandX().right();
            table.row();
            table.add(lostBattle).expandX().right();
            table.row();
            table.add(winBattle).expandX().right();
            table.row();
            table.add(warResults4).expandX().right();
            table.row();
            table.add(warResults12).expandX().right();
            table.row();
            table.add(choosePlayersButton).expandX().right();
            table.row();
            table.add(warResultsNotEligible).expand().top().right();

            // Transform is needed for setScale to affect a table; scaling 0.8 about the origin at
            // pw(100), ph(100) shrinks the column toward that corner.
            table.setTransform(true);
            table.setScale(0.8f);
            table.setOrigin(UIHelper.pw(100), UIHelper.ph(100));

            rootStack.add(table);
        }
    }

    /**
     * Turns on the wall clock ticks that the constructor's listener consumes.
     */
    @Override
    protected boolean shouldGenerateWallClockTicks() {
        return true;
    }

    /**
     * Marks the screen shown before any layout, starts the war music and always ends in a full
     * update, so either the loading layout or the cached war is displayed.
     */
    @Override
    public void show() {
        super.show();

        screenShown = true;

        warInfo = RPG.app.getWarInfo();
        // The war should already have started, so force a full war info reload
        if (warInfo != null && warInfo.state == WarState.COUNTDOWN_UNTIL_WAR_START_NOT_READY
                && TimeUtil.serverTimeNow() > warInfo.startTime) {
            // handleFullNetworkUpdate, called just below, reads and clears this flag, so the
            // cached info is ignored and a fresh request is sent.
            RPG.app.setRequestFullWarInfoOnNextLoad(true);
        }

        RPG.app.getSoundManager().startAmbientMusic(Sounds.war_menu_music.getAsset());

        handleFullNetworkUpdate("screen show");
    }

    /**
     * The argument is only logged. If there is no info or a reload was requested, the flag is
     * cleared first so one request is sent per setting, and the loading layout is shown rather
     * than stale data. Otherwise time-based helper updates are applied before laying out the
     * cached info.
     */
    private void handleFullNetworkUpdate(String from) {
        Gdx.app.log(TAG, "handleFullNetworkUpdate from " + from);

        warInfo = RPG.app.getWarInfo();
        if (warInfo == null || RPG.app.requestFullWarInfoOnNextLoad()) {
            RPG.app.setRequestFullWarInfoOnNextLoad(false);
            requestWarInfo();
            layoutLoading();
        } else {
            WarHelper.checkForWarInfoUpdates(warInfo);
            layoutWarInfo(warInfo);
        }
    }

    /**
     * Refreshes single map nodes without a full layout. The recommendation is recomputed over the
     * cached opponents. Each opponent whose recommended flag flipped, plus the one with the given
     * ID, is sent to every tile. For example, if the recommendation moves from index 3 to 7 and
     * the ID belongs to index 10, three opponents are updated. The local warInfo comes from
     * RPG.app, and the field is left as is.
     */
    private void handlePlayerNetworkUpdate(long playerID, String from) {
        Gdx.app.log(TAG, "handlePlayerNetworkUpdate from " + from);

        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo == null) {
            handleFullNetworkUpdate("war info null when attempting player network update");
            return;
        }

        // Handle recommended change
        List<WarOpponentInfo> opponents = warInfo.opponentInfo.opponents;
        // Returns -1 when there are no attacks left, which clears every recommended flag through
        // the loop below.
        int recommendedMatch = computeRecomendedTarget(opponents);
        List<WarOpponentInfo> changedOpponents = new ArrayList<>();
        for (int i = 0; i < opponents.size(); i++) {
            WarOpponentInfo info = opponents.get(i);

            boolean currentlyRecommended = i == recommendedMatch;
            if (info.recommended != currentlyRecommended) {
                info.recommended = currentlyRecommended;
                changedOpponents.add(info);
            } else if (info.info.iD.equals(playerID)) {
                changedOpponents.add(info);
            }
        }

        // Update
        for (WarMapTile tile: currentMapTiles) {
            // Each tile receives every changed opponent; tiles are not matched to the opponent's
            // index here.
            for (WarOpponentInfo changedOpponent: changedOpponents) {
                tile.updatePlayer(changedOpponent);
            }
        }
        notifyTutorialOfLayoutUpdate();
    }

    /**
     * Does nothing before createUI has run. Otherwise it shows the loading stack over a blank map,
     * blanks both HUDs and clears the message. It forces an immediate layout so the tutorial
     * transition dispatched next sees final positions.
     */
    private void layoutLoading() {
        if (skin == null) {
            return;
        }

        createBlankMap("layoutLoading");
        loadingStack.setVisible(true);
        topHUD.layoutBlank();
        bottomHUD.layoutLoading();
        centerMessage.clearMessage();

        showingLoading = true;

        rootStack.validate();
        rootStack.layout();

        EventHelper.dispatchEvent(
                EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.WAR_SCREEN_LAYOUT).
                        addData(TransitionDataType.SCREEN, this));
        updateForTutorial();
    }

    /**
     * Developer cycling. In BATTLE_ACTIVE it first steps through each GuildWarStatus value. When
     * the status is the last one, it wraps to the first and the war state moves to its next value.
     * Other states just advance the war state, wrapping after the last. Generated info then
     * replaces the field, so the tick listener also works on test data.
     */
    public void nextTestUIState() {
        if (testUIState == WarState.BATTLE_ACTIVE) {
            GuildWarStatus[] states = GuildWarStatus.valuesCached();
            int yourStateIndex = testYourStatus.ordinal() + 1;
            if (yourStateIndex < states.length) {
                testYourStatus = states[yourStateIndex];
            } else {
                testYourStatus = states[0];
                int stateIndex = testUIState.ordinal() + 1;
                WarState[] warStates = WarState.valuesCached();
                if (stateIndex < warStates.length) {
                    testUIState = warStates[stateIndex];
                } else {
                    testUIState = warStates[0];
                }
            }
        } else {
            WarState[] states = WarState.valuesCached();
            int stateIndex = testUIState.ordinal() + 1;
            if (stateIndex < states.length) {
                testUIState = states[stateIndex];
            } else {
                testUIState = states[0];
            }
        }

        warInfo = createTestWarInfo(testUIState, testYourStatus);
        layoutWarInfo(warInfo);
    }

    /**
     * Full layout, skipped before createUI and before show(). The top HUD gets the info first. One
     * pending result overlay may then be opened. After that the switch picks map, HUD and message
     * for the state and status, the snapshot fields are updated, the stack is laid out immediately
     * and the tutorial is notified.
     */
    private void layoutWarInfo(WarInfo warInfo) {
        if (skin == null || !screenShown) {
            return;
        }

        topHUD.setWarInfo(warInfo);

        // Check for unviewed results first
        if (warInfo.unviewedBattleResult.unviewed && !warInfo.unviewedBattleResult.battleID.equals(viewedBattleResultID)) {
            // Remembers the battle ID before showing it and tells the server it was viewed; the
            // overlay's hide listener runs the end-of-war check afterwards, so the two overlays
            // appear one after the other, not together.
            viewedBattleResultID = warInfo.unviewedBattleResult.battleID;
            showBattleResult(warInfo.unviewedBattleResult);
            ClientActionHelper.viewWarBattleResults(warInfo.unviewedBattleResult.battleID);
        } else {
            // With no battle result pending, this may open an end-of-war results overlay or,
            // failing that, the new-battle overlay.
            checkForEndOfWarResults(warInfo);
        }

        Gdx.app.log(TAG, "WarScreen layout with state: " + warInfo.state + " yourStatus: " + warInfo.yourStatus);

        // Captured before the switch so the tick listener can compare against the values of this
        // layout.
        boolean surrenderAvailable = surrenderAvailable();
        boolean finishAvailable = finishAvailable();

        // Resets to the normal look; only the UNKNOWN case below switches back to the loading
        // state.
        showingLoading = false;
        loadingStack.setVisible(false);
        bottomHUD.layoutNormal();
        centerMessage.clearMessage();

        lastSurrenderAvailable = surrenderAvailable;
        lastFinishAvailable = finishAvailable;
        switch (warInfo.state) {
            case UNREGISTERED:
                createBlankMap("WarInfo " + warInfo.state);
                topHUD.layoutBlank();
                centerMessage.layoutWarPrep(warInfo.eligibleMembers, warInfo.registrationEndTime, warInfo.redDotInfo.canRegister);
                break;
            // Both countdown states show the late-war message once server time is past the start
            // time; show() also forces a reload in that case for the NOT_READY state.
            case COUNTDOWN_UNTIL_WAR_START:
            case COUNTDOWN_UNTIL_WAR_START_NOT_READY:
                createBlankMap("WarInfo " + warInfo.state);
                topHUD.layoutBlank();
                if (TimeUtil.serverTimeNow() > warInfo.startTime) {
                    centerMessage.layoutLateWar();
                } else {
                    centerMessage.layoutCountdown(Strings.UNTIL_WAR_COUNTDOWN_PREFIX, warInfo.startTime);
                }
                break;
            case COUNTDOWN_UNTIL_REGISTRATION:
                createBlankMap("WarInfo " + warInfo.state);
                topHUD.layoutBlank();
                centerMessage.layoutCountdown(Strings.UNTIL_REGISTRATION_COUNTDOWN_PREFIX, warInfo.registartionStartTime);
                break;
            // Only a GOOD status puts opponents on the map; every other status shows a blank map
            // with a message. The top HUD update may be skipped while a points animation is
            // playing.
            case BATTLE_ACTIVE:
                updateActiveBattleTopHUD(warInfo, "Full Layout");
                switch (warInfo.yourStatus) {
                    case GOOD:
                        createMap(warInfo.opponentInfo.opponents, "WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        break;
                    case NO_DEFENSE:
                        createBlankMap("WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        // Picks between two defense messages by whether hasAllDefenseLineupsSet is
                        // true for your user.
                        if (WarHelper.hasAllDefenseLineupsSet(RPG.app.getYourUser())) {
                            centerMessage.layoutBasicInfo(Strings.WAR_NEEDED_DEFENSE_TITLE, Strings.WAR_NEEDED_DEFENSE);
                        } else {
                            centerMessage.layoutBasicInfo(Strings.WAR_NEED_DEFENSE_TITLE, Strings.WAR_NEED_DEFENSE);
                        }
                        break;
                    case OPTED_OUT:
                        createBlankMap("WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        // Three messages: without the OPTED_OUT_OF_WAR flag, the earlier message;
                        // with it and an empty optedOutOfWarBy, the plain message; otherwise the
                        // message naming optedOutOfWarBy. That field is then emptied, so later
                        // layouts fall back to the plain message.
                        if (!RPG.app.getYourUser().hasFlag(UserFlag.OPTED_OUT_OF_WAR)) {
                            centerMessage.layoutBasicInfo(Strings.WAR_OPT_OUT_TITLE, Strings.WAR_OPTED_OUT_EARLIER);
                        } else if (RPG.app.getYourUser().getExtra().optedOutOfWarBy.isEmpty()) {
                            centerMessage.layoutBasicInfo(Strings.WAR_OPT_OUT_TITLE, Strings.WAR_OPTED_OUT);
                        } else {
                            centerMessage.layoutBasicInfo(Strings.WAR_OPT_OUT_TITLE, Strings.WAR_OPTED_OUT_BY.format(RPG.app.getYourUser().getExtra().optedOutOfWarBy));
                            RPG.app.getYourUser().getExtra().optedOutOfWarBy = "";
                        }
                        break;
                    case JOINED_LATE:
                        createBlankMap("WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        centerMessage.layoutBasicInfo(Strings.WAR_JOINED_LATE_TITLE, Strings.WAR_JOINED_LATE);
                        break;
                    case LEFT:
                        createBlankMap("WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        centerMessage.layoutBasicInfo(Strings.WAR_LEFT_TITLE, Strings.WAR_LEFT_AND_REJOINED_GUILD);
                        break;
                    case UNKNOWN:
                        createBlankMap("WarInfo " + warInfo.state + " " + warInfo.yourStatus);
                        centerMessage.layoutBasicInfo(Strings.WAR_UNKNOWN_STATE_TITLE, Strings.WAR_UNKNOWN_STATE);
                        break;
                }
                break;
            case ALL_BATTLES_COMPLETE:
                createBlankMap("WarInfo " + warInfo.state);
                topHUD.layoutBlank();
                centerMessage.layoutAllBattlesComplete(warInfo.endTime);
                break;
            // Below the minimum eligible member count the registration countdown is shown; for
            // example, 8 eligible members against a minimum of 10 takes the first branch.
            // Otherwise the ticket count, cap and next generation time are shown.
            case WATING_TO_START_BATTLE:
                if (warInfo.eligibleMembers.intValue() < GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MIN_ELIGIBLE_MEMBERS)) {
                    createBlankMap("WarInfo " + warInfo.state);
                    topHUD.layoutBlank();
                    centerMessage.layoutCountdown(Strings.UNTIL_REGISTRATION_COUNTDOWN_PREFIX, warInfo.registartionStartTime);
                } else {
                    createBlankMap("WarInfo " + warInfo.state);
                    topHUD.layoutBlank();
                    int warTickets = warInfo.warTickets.intValue();
                    int maxWarTickets = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MAX_WAR_TICKET_STORAGE);
                    long nextTicketGeneration = warInfo.nextWarTicketGenerationTime;
                    centerMessage.layoutReadyToStartBattle(warTickets, maxWarTickets, nextTicketGeneration, warInfo.eligibleMembers);
                }
                break;
            case UNKNOWN:
                // Treated like loading, so showingBattleActive rejects partial updates until a
                // real state arrives.
                showingLoading = true;
                createBlankMap("WarInfo " + warInfo.state);
                topHUD.layoutBlank();
                bottomHUD.layoutLoading();
                centerMessage.layoutBasicInfo(Strings.WAR_UNKNOWN_STATE_TITLE, Strings.WAR_UNKNOWN_STATE);
                break;
        }

        // showingBattleActive compares against these two values, so partial handlers only run
        // after a full layout with BATTLE_ACTIVE and GOOD.
        lastLayoutWarState = warInfo.state;
        lastYourStatus = warInfo.yourStatus;

        rootStack.validate();
        rootStack.layout();

        notifyTutorialOfLayoutUpdate();
    }

    /**
     * Sends the WAR_SCREEN_LAYOUT tutorial transition with this screen attached, then reapplies
     * the tutorial scroll and highlight to the new layout.
     */
    private void notifyTutorialOfLayoutUpdate() {
        // Notify tutorial of update
        EventHelper.dispatchEvent(
                EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.WAR_SCREEN_LAYOUT).
                        addData(TransitionDataType.SCREEN, this));
        updateForTutorial();
    }

    /**
     * An empty list makes createMap keep at least one tile on screen, with all players cleared.
     */
    private void createBlankMap(String from) {
        createMap(new ArrayList<WarOpponentInfo>(), from);
    }

    /**
     * Mutates each passed opponent's recommended flag, then splits the list into chunks of
     * PLAYERS_PER_TILE and matches them to tiles by index. Existing tiles are relaid, missing ones
     * are created, and tiles beyond the chunk count are cleared. For example, with 3 existing
     * tiles and 16 players, tiles 0 and 1 get 14 and 2 players, tile 2 is cleared, and the array
     * keeps 3 tiles.
     */
    private void createMap(List<WarOpponentInfo> players, String from) {
        Gdx.app.log(TAG, "createMap with " + players.size() + " players from " + from);

        int recommendedMatch = computeRecomendedTarget(players);
        for (int i = 0; i < players.size(); i++) {
            WarOpponentInfo info  = players.get(i);
            info.recommended = i == recommendedMatch;
        }

        // Rounds up, so 15 players need 2 tiles; the max makes an empty list still produce one
        // pass, though its chunk ends up empty.
        int numMaps = MathUtils.ceil((float) players.size() / PLAYERS_PER_TILE);
        numMaps = Math.max(1, numMaps);

        List<List<WarOpponentInfo>> subLists = new ArrayList<>();
        for (int i = 0; i < numMaps; i++) {
            List<WarOpponentInfo> sublist = new ArrayList<>();
            for (int playerOffset = 0; playerOffset < PLAYERS_PER_TILE; playerOffset++) {
                int index = i * PLAYERS_PER_TILE + playerOffset;
                if (index < players.size()) {
                    sublist.add(players.get(index));
                }
            }

            // A chunk can be empty only when the list is empty, so subLists is empty exactly for a
            // blank map.
            if (!sublist.isEmpty()) {
                subLists.add(sublist);
            }
        }

        int currentNumMaps = currentMapTiles.size;
        // At least one pass, so a blank map with no tiles yet still creates one blank tile and a
        // blank map with tiles clears tile 0.
        for (int i = 0; i < Math.max(1, subLists.size()); i++) {
            if (i < subLists.size()) {
                List<WarOpponentInfo> sublist = subLists.get(i);
                // Read for each tile; a null insets value or any zero component gives the default
                // scale.
                Vector3 insets = RPG.app.getIOSSafeAreaInsets();
                float scaleY;
                if (insets != null
                        && insets.x != 0
                        && insets.y != 0
                        && insets.z != 0) {
                    scaleY = WIDTH_IPHONE_X;
                } else {
                    scaleY = WIDTH_DEFAULT;
                }

                // Reuses the tile at this index, replacing its players, so nodes and actors are
                // not rebuilt on every layout.
                if (i < currentNumMaps) {
                    // Reuse last map
                    Actor mapTile = currentMapTiles.get(i);
                    if (mapTile instanceof WarMapTile) {
                        WarMapTile warMapTile = (WarMapTile) mapTile;
                        Gdx.app.log(TAG, "Updating players on map tile: " + i);
                        warMapTile.layoutPlayers(sublist);
                        warMapTile.setScaleY(scaleY);
                    }
                } else {
                    Gdx.app.log(TAG, "Creating new map tile: " + i);
                    // Create another map
                    WarMapTile warMapTile = new WarMapTile(skin, i * PLAYERS_PER_TILE);
                    warMapTile.setFillParent(true);
                    warMapTile.layoutPlayers(sublist);
                    warMapTile.setScaleY(scaleY);
                    backgroundWrap.addActor(warMapTile);
                    currentMapTiles.add(warMapTile);
                }
            } else if (i < currentNumMaps) {
                // Clear old map
                Actor mapTile = currentMapTiles.get(i);
                // Index covered by an existing tile but with no chunk; only reached on the first
                // pass of a blank map.
                if (mapTile instanceof WarMapTile) {
                    WarMapTile warMapTile = (WarMapTile) mapTile;
                    Gdx.app.log(TAG, "Clearing players on map tile: " + i);
                    warMapTile.clearPlayers();
                }
            } else {
                // Only reached on a blank map when no tile exists yet; the tile is added without
                // players.
                Gdx.app.log(TAG, "Creating new blank map tile: " + i);
                // Create blank map
                WarMapTile warMapTile = new WarMapTile(skin, i * PLAYERS_PER_TILE);
                warMapTile.setFillParent(true);
                backgroundWrap.addActor(warMapTile);
                currentMapTiles.add(warMapTile);
            }
        }

        // Clear
        for (int i = subLists.size(); i < currentMapTiles.size; i++) {
            // Clears every tile past the last chunk, so tiles left from a larger earlier list show
            // no stale players.
            Actor mapTile = currentMapTiles.get(i);
            if (mapTile instanceof WarMapTile) {
                WarMapTile warMapTile = (WarMapTile) mapTile;
                Gdx.app.log(TAG, "Clearing players on map tile: " + i);
                warMapTile.clearPlayers();
            }
        }
    }

    /**
     * Returns the index of the opponent to recommend, or -1 when there is no cached info, no
     * attacks remain or no opponent qualifies. Your strength is the sum of your five strongest
     * heroes that still have guild war HP. That sum times RECOMMENDED_POWER_SCALAR, truncated to
     * int, is the power limit each opponent's undefeated lineup is compared against.
     */
    private int computeRecomendedTarget(List<WarOpponentInfo> opponents) {
        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo == null || warInfo.redDotInfo.attacksAvailable.intValue() <= 0) {
            return -1;
        }

        // Get player power
        int numTeams = 5;
        // Kept in descending order: each hero's power moves down the array by swapping. Inserting
        // 800 into [900,700,500,0,0] swaps at slots 1, 2 and 3, giving [900,800,700,500,0], and
        // the carried 0 is dropped. Fewer than five living heroes leave zeros in the sum.
        int[] topPower = new int[numTeams];
        for (UnitData data: RPG.app.getYourUser().getHeroes()) {
            if (data.getHP(GameMode.GUILD_WAR) == 0) {
                continue;
            }
            int power = data.getPower();
            for (int i = 0; i < numTeams; i++) {
                if (power > topPower[i]) {
                    int tmp = topPower[i];
                    topPower[i] = power;
                    power = tmp;
                }
            }
        }
        int totalPower = 0;
        for (int i = 0; i < numTeams; i++) {
            totalPower += topPower[i];
        }

        // Recommend the strongest opponent below the power limit, otherwise the weakest one
        int recommendedMatch = -1;
        int recommendedMatchPower = 0;
        // For example, a total of 5000 with a scalar of 0.8 gives a limit of 4000.
        int powerLimit = (int) (totalPower * GuildWarStats.getFloatConstant(GuildWarStats.GuildWarConstant.RECOMMENDED_POWER_SCALAR));

        int lowestPowerMatch = -1;
        int lowestPower = Integer.MAX_VALUE;

        for (int i = 0; i < opponents.size(); i++) {
            WarOpponentInfo info = opponents.get(i);
            // Opponents already under attack are never recommended and never counted as the
            // weakest.
            if (info.attackInProgress) {
                continue;
            }

            // We use stage 2 for opponents
            WarLineupData stage2 = null;
            // The first lineup not yet defeated is used; an opponent with every lineup defeated is
            // skipped.
            for (WarLineupData data : info.lineups) {
                if (!data.defeated) {
                    stage2 = data;
                    break;
                }
            }
            if (stage2 == null) {
                continue;
            }

            // With a limit of 4000 and opponent powers 3500, 3900 and 4200, index 1 is chosen; if
            // all were 4000 or more, the lowest would be chosen. Strict comparisons mean the
            // earliest index wins ties.
            int power = stage2.stage2.power;
            if (power < lowestPower) {
                lowestPower = power;
                lowestPowerMatch = i;
            }

            // recommendedMatchPower starts at 0, so an opponent with power 0 can only be returned
            // through the lowest-power fallback.
            if (power < powerLimit && power > recommendedMatchPower) {
                recommendedMatch = i;
                recommendedMatchPower = power;
            }
        }

        if (recommendedMatch >= 0) {
            return recommendedMatch;
        }

        return lowestPowerMatch;
    }

    /**
     * Developer test: opens the victory window for a generated opponent with three lineups, the
     * first two defeated, worth the points getBattlePointValue gives for indexes 0 to 2.
     */
    private void testWarFightVictory() {
        Array itemRewards = new Array();
        Array heroRewards = new Array();
        ObjectFloatMap items = new ObjectFloatMap();
        ObjectFloatMap heroes = new ObjectFloatMap();

        final WarOpponentInfo info = new WarOpponentInfo();
        for (int i = 0; i < 3; i++) {
            WarLineupData lineup = new WarLineupData();
            lineup.points = WarHelper.getBattlePointValue(i, 1, 1);
            lineup.defeated = i <= 1;
            lineup.defeatedBy = "Player Name";
            info.lineups.add(lineup);
        }

        WarFightVictoryWindow window = new WarFightVictoryWindow(500, itemRewards, 50, heroRewards, 1, items, heroes, info, 1, null);
        window.show();
    }

    /**
     * Ignored unless a GOOD active battle is on screen, since the map has no opponent nodes
     * otherwise. It refreshes the fought opponent and the recommendation, then the top HUD totals
     * from the cached info.
     */
    private void handleGuildWarFightComplete(GuildWarFightComplete complete) {
        if (!showingBattleActive()) {
            Gdx.app.log(TAG, "Skipping handling GuildWarFightComplete because not showing active battle");
            return;
        }

        handlePlayerNetworkUpdate(complete.opponent.info.iD, "handleGuildWarFightComplete");

        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo != null) {
            updateActiveBattleTopHUD(warInfo, "GuildWarFightComplete");
        }

        notifyTutorialOfLayoutUpdate();
    }

    /**
     * Takes the enemy guild's display info from the message but the MMR and MMR change from the
     * cached info.
     */
    private void handleGuildWarOpponentUpdate(GuildWarOpponentUpdate update) {
        if (!showingBattleActive()) {
            Gdx.app.log(TAG, "Skipping handling GuildWarOpponentUpdate because not showing active battle");
            return;
        }

        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo != null) {
            int enemyMMR = warInfo.opponentInfo.mMR.intValue();
            topHUD.setEnemyGuildInfo(update.info, enemyMMR, warInfo.opponentInfo.progress.mmrChange);
        }
    }

    /**
     * The message itself is not read; the friendly rank and change come from the cached info,
     * which is assumed to be current already.
     */
    private void handleGuildWarMMRUpdate(GuildWarMMRUpdate update) {
        if (!showingBattleActive()) {
            Gdx.app.log(TAG, "Skipping handling GuildWarMMRUpdate because not showing active battle");
            return;
        }

        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo != null) {
            topHUD.setFriendlyGuildRank(warInfo.yourGuildMMR, warInfo.yourGuildProgress.mmrChange);
        }
    }

    /**
     * Any eligible member change triggers a full refresh, except once all battles are complete;
     * with no cached info, the full path requests it.
     */
    private void handleGuildEligibleMemberChange(GuildEligibleMemberChange change) {
        WarInfo info = RPG.app.getWarInfo();
        if (info == null) {
            handleFullNetworkUpdate("Eligible member change");
            return;
        }

        switch (info.state) {
            case ALL_BATTLES_COMPLETE:
                // No refresh once all battles are complete
                return;
            default:
                handleFullNetworkUpdate("Eligible member change");
                break;
        }
    }

    /**
     * Fills the active-battle top HUD with enemy guild, remaining attacks, end countdown, friendly
     * rank and battle points. Points animate only when pointsEarned differs from the value last
     * stored for this user. For example, stored 120 and now 150 animates once and stores 150, so
     * the next call with 150 does not animate. The whole call is skipped while an animation plays.
     */
    private void updateActiveBattleTopHUD(WarInfo warInfo, String from) {
        if (topHUDAnimating) {
            Gdx.app.log(TAG, "Skipping top HUD update during animation");
            return;
        }

        Gdx.app.log(TAG, "updateActiveBattleTopHUD from " + from);

        // Remaining attacks are shown against the per-battle constant, so two available out of a
        // maximum of three formats both numbers.
        int maxAttacks = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.ATTACKS_PER_BATTLE);
        topHUD.setEnemyGuildInfo(
                warInfo.opponentInfo.info,
                warInfo.opponentInfo.mMR,
                warInfo.opponentInfo.progress.mmrChange);
        topHUD.setStatusText(Strings.WAR_HUD_ATTACKS_REMAINING.format(warInfo.redDotInfo.attacksAvailable, maxAttacks));
        topHUD.setCountdownEndTime(warInfo.endTime);
        topHUD.setFriendlyGuildRank(warInfo.yourGuildMMR, warInfo.yourGuildProgress.mmrChange);

        float pointsToWin = warInfo.pointsToWin.intValue();

        // Sum of every lineup's points across all opponents, giving the HUD the full scale that
        // pointsToWin sits on.
        float totalPoints = 0;
        for (WarOpponentInfo opponentInfo : warInfo.opponentInfo.opponents) {
            for (WarLineupData lineup : opponentInfo.lineups) {
                totalPoints += lineup.points;
            }
        }

        Preferences prefs = Gdx.app.getPreferences("rpgPrefs");
        // Per-user key so one device with several accounts tracks each user's viewed points
        // separately.
        final String warViewedBattlePointsEarnedPrefString = WAR_VIEWED_BATTLE_POINTS_EARNED + "_" + RPG.app.getYourUser().getID();
        int viewedBattlePointsEarned = prefs.getInteger(warViewedBattlePointsEarnedPrefString, 0);
        boolean active = warInfo.state == WarState.BATTLE_ACTIVE && warInfo.yourStatus == GuildWarStatus.GOOD;
        float animateTo = warInfo.pointsEarned.floatValue();
        // Compares against the stored value, defaulting to 0, so the first view of a war with
        // points earned animates.
        boolean animate = !warInfo.pointsEarned.equals(viewedBattlePointsEarned);
        if (animate) {
            // The flag blocks further HUD updates until the runnable scheduled below clears it, so
            // a burst of messages can't restart the animation.
            topHUDAnimating = true;
            topHUD.setBattlePoints(
                    active,
                    animateTo,
                    pointsToWin,
                    totalPoints,
                    warInfo.winnable,
                    true,
                    1,
                    surrenderAvailable(),
                    finishAvailable());
            UIHelper.schedule(new Runnable() {
                @Override
                public void run() {
                    topHUDAnimating = false;
                }
            }, 1);
        } else {
            topHUD.setBattlePoints(
                    active,
                    animateTo,
                    pointsToWin,
                    totalPoints,
                    warInfo.winnable,
                    false,
                    0,
                    surrenderAvailable(),
                    finishAvailable());
        }

        // Stored after either branch and flushed so the value survives a restart; the next call
        // only animates on a new change.
        prefs.putInteger(warViewedBattlePointsEarnedPrefString, warInfo.pointsEarned.intValue());
        prefs.flush();
    }

    /**
     * Opens the battle result overlay; when it closes, the end-of-war check runs on the field's
     * info, which can open the results or new-battle overlay next.
     */
    private void showBattleResult(WarBattleResult battleResult) {
        WarBattleResultsOverlay overlay = new WarBattleResultsOverlay(skin, battleResult);
        overlay.setHideListener(new BaseModalWindow.HideListener() {
            @Override
            public void hidden() {
                if (WarScreen.this.warInfo != null) {
                    checkForEndOfWarResults(warInfo);
                }
            }
        });
        overlay.show();
    }

    /**
     * True only during an active battle, for a guild role allowed to surrender or finish, once
     * SURRENDER_DISABLE_TIME has passed since the start, and while earned points are below the
     * target. With 300 of 400 points, surrender can be true and finish is false; at 400 the two
     * swap.
     */
    private boolean surrenderAvailable() {
        if (warInfo != null) {
            int surrenderDisableTime = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.SURRENDER_DISABLE_TIME);
            return warInfo.state == WarState.BATTLE_ACTIVE
                    && GuildHelper.canSurrenderOrFinishWarBattle(RPG.app.getYourUser().getGuildRole())
                    && (TimeUtil.serverTimeNow() - warInfo.startTime) >= surrenderDisableTime
                    && warInfo.pointsEarned.intValue() < warInfo.pointsToWin.intValue();
        }
        return false;
    }

    /**
     * True only during an active battle, for a role allowed to finish, once earned points reach or
     * pass the target.
     */
    private boolean finishAvailable() {
        if (warInfo != null) {
            boolean battleActive = warInfo.state == WarState.BATTLE_ACTIVE;
            boolean canFinish = GuildHelper.canSurrenderOrFinishWarBattle(RPG.app.getYourUser().getGuildRole());
            int pointsReachedToWin = warInfo.pointsEarned.intValue();
            int pointsNeeded = warInfo.pointsToWin.intValue();
            boolean hasMetPoints = pointsReachedToWin >= pointsNeeded;

            return battleActive && canFinish && hasMetPoints;
        }

        return false;
    }

    /**
     * Reports the flag set by the loading layout and the UNKNOWN state.
     */
    public boolean isLoadingVisible() {
        return showingLoading;
    }

    /**
     * Lists the message classes this screen treats as war updates; updateFromNetwork sends those
     * without a dedicated handler to a full refresh.
     */
    public static boolean isGuildWarMessage(NetworkMessage message) {
        return message instanceof WarInfo ||
                message instanceof AddInProgressGuildWarAttack ||
                message instanceof EndInProgressGuildWarAttack ||
                message instanceof GuildWarFightComplete ||
                message instanceof WarRedDotInfo ||
                message instanceof GuildRegisteredForWar ||
                message instanceof GuildBattleStarted ||
                message instanceof GuildBattleEnded ||
                message instanceof GuildWarEnded ||
                message instanceof GuildRegistrationRemoved ||
                message instanceof GuildWarOpponentUpdate ||
                message instanceof GuildEligibleMemberChange ||
                message instanceof GuildWarMMRUpdate ||
                message instanceof GuildWarOptedOut ||
                message instanceof WarPrepComplete ||
                message instanceof GuildRemovedFromWar;
    }

    /**
     * Dedicated handlers are checked before the generic war test, because their classes also
     * satisfy isGuildWarMessage and would otherwise cause a full reload. Every war message is
     * reported as handled; others go to the base screen.
     */
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof AddInProgressGuildWarAttack) {
            AddInProgressGuildWarAttack addAttack = (AddInProgressGuildWarAttack) message;
            handlePlayerNetworkUpdate(addAttack.defenderID, "AddInProgressGuildWarAttack");
            return true;
        } else if (message instanceof EndInProgressGuildWarAttack) {
            EndInProgressGuildWarAttack endAttack = (EndInProgressGuildWarAttack) message;
            handlePlayerNetworkUpdate(endAttack.defenderID, "EndInProgressGuildWarAttack");
            return true;
        } else if (message instanceof GuildWarFightComplete) {
            handleGuildWarFightComplete((GuildWarFightComplete) message);
            return true;
        } else if (message instanceof GuildWarOpponentUpdate) {
            handleGuildWarOpponentUpdate((GuildWarOpponentUpdate) message);
            return true;
        } else if (message instanceof GuildWarMMRUpdate) {
            handleGuildWarMMRUpdate((GuildWarMMRUpdate) message);
            return true;
        } else if (message instanceof GuildEligibleMemberChange){
            handleGuildEligibleMemberChange((GuildEligibleMemberChange) message);
            return  true;
        }

        if (isGuildWarMessage(message)) {
            handleFullNetworkUpdate("Generic Guild War Network update " + message.getClass().getName());
            return true;
        }

        return super.updateFromNetwork(message);
    }

    /**
     * Developer data: 50 opponents, each with 1 to 3 lineups of five stage-1 and five stage-2
     * generated heroes worth 50 points per lineup. pointsToWin is 80% of the total; for example,
     * 100 lineups give 5000 points and a target of 4000.
     */
    private WarInfo createTestWarInfo(WarState warState, GuildWarStatus warStatus) {
        WarInfo info = new WarInfo();

        WarGuildInfo guildInfo = new WarGuildInfo();
        guildInfo.info.name = "1234567890123400";
        guildInfo.info.emblem = GuildEmblemType.BEACON;
        guildInfo.mMR = 5000;
        for (int i = 0; i < 50; i++) {
            WarOpponentInfo opponent = new WarOpponentInfo();
            opponent.info.name = "Player Name";
            opponent.info.avatar.unit = UnitType.BROZERKER;
            opponent.info.teamLevel = 50;
            // i <= 10 marks the first 11 opponents as top players.
            opponent.topPlayer = i <= 10f;

            int numLineups = RandomUtils.nextInt(3);
            // One roll picks one outcome: 0 defeats every lineup, 1 defeats only the first, 2
            // marks an attack in progress with nothing defeated, and 3 leaves the opponent
            // untouched.
            int defeatedRoll = RandomUtils.nextInt(4);
            boolean defeatAllLineups = defeatedRoll == 0;
            boolean defeatFirstLineup = defeatedRoll == 1;
            opponent.attackInProgress = defeatedRoll == 2;

            // nextInt(3) is 0 to 2, so the + 1 gives 1 to 3 lineups.
            for (int lineupIndex = 0; lineupIndex < numLineups + 1; lineupIndex++) {
                WarLineupData lineup = new WarLineupData();
                lineup.points = 50;

                if (defeatAllLineups) {
                    lineup.defeated = true;
                } else if (defeatFirstLineup) {
                    lineup.defeated = lineupIndex == 0;
                } else {
                    lineup.defeated = false;
                }

                for (int heroIndex = 0; heroIndex < 5; heroIndex++) {
                    ExtendedHeroSummary hero = new ExtendedHeroSummary();
                    hero.health = 50;
                    hero.summary.isLegendary = false;
                    hero.summary.level = RandomUtils.nextInt(90);
                    hero.summary.rarity = Rarity.GREEN;
                    hero.summary.stars = RandomUtils.nextInt(4) + 1;
                    hero.summary.type = UnitStats.getTestRandomNPCType();
                    lineup.stage1.lineup.add(hero);
                }

                for (int heroIndex = 0; heroIndex < 5; heroIndex++) {
                    ExtendedHeroSummary hero = new ExtendedHeroSummary();
                    hero.health = 50;
                    hero.summary.isLegendary = false;
                    hero.summary.level = RandomUtils.nextInt(90);
                    hero.summary.rarity = RandomUtils.nextBoolean() ? Rarity.GREEN : Rarity.ORANGE;
                    hero.summary.stars = RandomUtils.nextInt(4) + 1;
                    hero.summary.type = UnitStats.getTestRandomHeroType(SeededRandom.getDefault());
                    lineup.stage2.lineup.add(hero);
                }

                opponent.lineups.add(lineup);
            }

            guildInfo.opponents.add(opponent);
        }
        info.opponentInfo = guildInfo;

        info.endTime = TimeUtil.serverTimeNow() + 23423423;

        info.state = warState;
        info.redDotInfo.attacksAvailable = 2;
        info.startTime = TimeUtil.serverTimeNow() + 234234;
        info.yourStatus = warStatus;
        info.nextWarTicketGenerationTime = TimeUtil.serverTimeNow() + 234238;

        int totalPoints = 0;
        for (WarOpponentInfo opp : info.opponentInfo.opponents) {
            for (WarLineupData lineupData : opp.lineups) {
                totalPoints += lineupData.points;
            }
        }

        info.pointsToWin = (int) (totalPoints * 0.80f);
        if (info.state == WarState.BATTLE_ACTIVE) {
            // Earned points equal the target in an active battle, so finishAvailable can be true
            // and surrender is not offered for test data.
            info.pointsEarned = info.pointsToWin;
        }

        info.opponentInfo.progress.startingMmr = 1928;
        info.opponentInfo.progress.startingRank = 166;
        info.opponentInfo.progress.defensiveLosses = 1;
        info.opponentInfo.progress.defensiveWins = 5;
        info.opponentInfo.progress.offensiveLosses = 5;
        info.opponentInfo.progress.offensiveWins = 2;
        info.opponentInfo.progress.mmrChange = -10;

        info.yourGuildProgress.startingMmr = 1928;
        info.yourGuildProgress.startingRank = 166;
        info.yourGuildProgress.defensiveLosses = 1;
        info.yourGuildProgress.defensiveWins = 5;
        info.yourGuildProgress.offensiveLosses = 5;
        info.yourGuildProgress.offensiveWins = 2;
        info.yourGuildProgress.mmrChange = 10;

        return info;
    }

    /**
     * Developer test: shows a fixed result with battle ID 1 directly, so the viewed-ID check in
     * layoutWarInfo is bypassed and the button can repeat it.
     */
    public void testBattleResults(boolean won) {
        WarBattleResult results = new WarBattleResult();
        results.won = won;
        results.battleID = Long.valueOf(1);
        results.contribution = 50;
        results.mMRChange = 100;
        results.receivedWinStreakBonus = true;
        results.consecutiveWins = 2;
        showBattleResult(results);
    }

    /**
     * Developer test: an unclaimed war result with a random guild rank from 0 to 9 and the given
     * offensive win count.
     */
    public void testWarResultsOverlay(int offensiveWins) {
        WarResult results = new WarResult();
        results.guildRank = RandomUtils.nextInt(10);
        results.contributionRank = 4;
        results.offensiveWins = offensiveWins;
        results.claimStatus = GuildWarRewardClaimStatus.UNCLAIMED;
        showWarResult(results);
    }
    /**
     * Same as the overlay test above but with NOT_ELIGIBLE claim status and 12 offensive wins.
     */
    public void testWarResultsOverlayNotEligible() {
        WarResult results = new WarResult();
        results.guildRank = RandomUtils.nextInt(10);
        results.contributionRank = 4;
        results.offensiveWins = 12;
        results.claimStatus = GuildWarRewardClaimStatus.NOT_ELIGIBLE;
        showWarResult(results);
    }

    /**
     * After the base tutorial update, it scrolls to the first tile holding a recommended node when
     * the scroll flag is set, and sets the defense button highlight from its flag on every call.
     */
    @Override
    public void updateForTutorial() {
        super.updateForTutorial();

        if (TutorialHelper.isFlagSet(TutorialFlag.WAR_SCREEN_SCROLL_TO_RECOMMENDED)) {
            for (Actor actor: backgroundWrap.getChildren()) {
                if (actor instanceof WarMapTile) {
                    WarMapTile warMapTile = (WarMapTile) actor;
                    WarMapNode recommendedNode = warMapTile.getRecommendedNode();
                    if (recommendedNode != null) {
                        // Node position in backgroundWrap coordinates, so it can be compared with
                        // the wrap's total width.
                        Vector2 coords = recommendedNode.localToAscendantCoordinates(backgroundWrap, new Vector2());
                        // Adds 40% of a screen width before dividing. If pw(100) is 1000 and the
                        // wrap is 3000 wide, a node at x 1500 gives (1500 + 400) / 3000, about
                        // 0.63.
                        float percent = (coords.x + UIHelper.pw(40)) / backgroundWrap.getWidth();
                        // Nodes within the first screen width snap to the start and nodes within
                        // the last screen width snap to the end.
                        if (coords.x < UIHelper.pw(100)) {
                            percent = 0;
                        }
                        if (coords.x > backgroundWrap.getWidth() - UIHelper.pw(100)) {
                            percent = 1;
                        }

                        // updateVisualScroll moves the visible position straight to the new
                        // percent instead of easing toward it.
                        backgroundScroll.setScrollPercentX(percent);
                        backgroundScroll.updateVisualScroll();
                        break;
                    }
                }
            }
        }

        bottomHUD.setHighlightDefenseButton(TutorialHelper.isFlagSet(TutorialFlag.WAR_SCREEN_HIGHLIGHT_DEFENSE_BUTTON));
    }

    /**
     * Opens the end-of-war results overlay with the top HUD and the dark overlay it uses. On
     * close, the HUD is blanked and a full refresh runs, which can show the next unhandled result,
     * since this one is already in recentlyHandledWarRewards.
     */
    private void showWarResult(WarResult result) {
        WarResultsOverlay overlay = new WarResultsOverlay(skin, topHUD, result, resultsDarkOverlay);
        overlay.setHideListener(new BaseModalWindow.HideListener() {
            @Override
            public void hidden() {
                topHUD.layoutBlank();
                handleFullNetworkUpdate("War Results Animation Finished");
            }
        });
        overlay.show();
    }

    /**
     * True only when cached info exists, no loading layout is up and the last full layout was an
     * active battle with GOOD status.
     */
    private boolean showingBattleActive() {
        WarInfo warInfo = RPG.app.getWarInfo();
        return warInfo != null && !showingLoading && lastLayoutWarState == WarState.BATTLE_ACTIVE && lastYourStatus == GuildWarStatus.GOOD;
    }

    /**
     * Shows only the first unclaimed result not yet handled by this screen; each later one appears
     * after the previous overlay closes and triggers a refresh. The new-battle overlay is
     * considered only when no result overlay was opened.
     */
    private void checkForEndOfWarResults(WarInfo warInfo) {
        boolean started = false;
        for (WarResult result : warInfo.unviewedWarResults) {
            if (WarHelper.isUnclaimed(result) && !recentlyHandledWarRewards.contains(result.warID)) {
                recentlyHandledWarRewards.add(result.warID);
                showWarResult(result);
                started = true;
                break;
            }
        }

        if (!started) {
            checkForNewBattleStart(warInfo);
        }
    }

    /**
     * Shows the new-battle overlay once per opponent guild for each user: the opponent guild ID is
     * saved and flushed before showing, so later layouts against the same guild skip it. The
     * stored default is 0.
     */
    private void checkForNewBattleStart(WarInfo warInfo) {
        if (warInfo.state == WarState.BATTLE_ACTIVE && warInfo.yourStatus == GuildWarStatus.GOOD) {
            Preferences prefs = Gdx.app.getPreferences("rpgPrefs");
            final String warLastNewBattleID = WAR_LAST_NEW_BATTLE_ID + "_" + RPG.app.getYourUser().getID();
            long lastWarId = prefs.getLong(warLastNewBattleID, 0L);
            if (!warInfo.opponentInfo.info.iD.equals(lastWarId)) {
                prefs.putLong(warLastNewBattleID, warInfo.opponentInfo.info.iD.longValue());
                prefs.flush();

                WarNewBattleOverlay overlay = new WarNewBattleOverlay(skin, warInfo.opponentInfo.info);
                overlay.show();
            }
        }
    }

    /**
     * Sends the request only; a WarInfo message reaching updateFromNetwork then goes to
     * handleFullNetworkUpdate and replaces the loading layout.
     */
    private void requestWarInfo() {
        ClientActionHelper.requestWarInfo();
    }
}
