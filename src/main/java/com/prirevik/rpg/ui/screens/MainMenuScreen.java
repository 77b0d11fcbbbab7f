/*
 * Builds and runs the main hub screen: three horizontally scrolling scene layers (background,
 * foreground icons, tree) stacked in rootStack under a header that shows player info, resources
 * and an optional Google Play button. createUI builds the views and panes, and show, hide and
 * render use them without null checks, so createUI has to run first; the event listeners do check
 * for null because the fields stay null until then. Each frame, render makes the other two panes
 * follow the foreground pane's scroll percentage, rotates text banners every ten minutes and turns
 * polled pointer input into touchDown and touchUp calls on the background view. show rebuilds the
 * header and banner, starts looping ambient sounds and, on the first show only, may navigate from
 * a notification, open an events window or run a tutorial camera pan; hide stops the sounds. The
 * load state moves from CREATING in create to CREATED when BootData arrives.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.ContestsUpdateEvent;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SpecialEventsChangeEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.specialevent.SpecialEvents;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialStepChangeEvent;
import com.prirevik.rpg.network.messages.Avatar;
import com.prirevik.rpg.network.messages.BootData;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.RedDotTracker;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.prompts.EventsWindow;
import com.prirevik.rpg.ui.widgets.AchievementWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.DropDownMenuV2;
import com.prirevik.rpg.ui.widgets.home.ContestProgressBanner;
import com.prirevik.rpg.ui.widgets.home.Day2TextBanner;
import com.prirevik.rpg.ui.widgets.home.HomeIconHelper;
import com.prirevik.rpg.ui.widgets.home.HomeIconType;
import com.prirevik.rpg.ui.widgets.home.HomeSceneView;
import com.prirevik.rpg.ui.widgets.home.MainMenuEventBanner;
import com.prirevik.rpg.ui.widgets.home.MainMenuTextBanner;
import com.prirevik.rpg.ui.widgets.home.MonthlyDealTextBanner;
import com.prirevik.rpg.ui.widgets.home.PlayerInfoView;
import com.prirevik.rpg.ui.widgets.home.SystemDeprecationBanner;
import com.prirevik.rpg.ui.widgets.home.UpdateGameTextBanner;
import com.prirevik.rpg.util.NotificationHelper;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Main menu hub screen 
 */
public class MainMenuScreen extends BaseScreen {
    
    /**
     * Banner rotation interval of 10 * 60 s = 600000 ms; render picks a new banner once server
     * time reaches currentEventBannerTime plus this, and showEventTextBanners reuses it as the
     * window in which the day 2 banner may be chosen again.
     */
    private static final long DURATION_OF_EVENT_BANNER = TimeUnit.SECONDS.toMillis(10 * 60);
    /**
     * Preferences key under which show stores System.currentTimeMillis when it opens the events
     * window at boot.
     */
    private static final String LAST_EVENTS_TIME_KEY = "lastEventsTime";
    
    /**
     * Only foregroundScroll is meant to be dragged; the background and tree panes copy scaled
     * versions of its percentage in updateSecondaryScrollPositions, and leftTreeScroll is made
     * untouchable.
     */
    private ScrollPane foregroundScroll, backgroundScroll, leftTreeScroll;
    private MainMenuHeader header;
    private MainMenuTextBanner textBanner;
    /**
     * Wall-clock millis of the last accepted tap per destination, used only for icons that have a
     * navigation delay, to drop repeated taps.
     */
    private Map<UINavHelper.Destination, Long> destinationTapTimes = new HashMap<>();
    /**
     * Looked up in show when sound is enabled and stopped and set to null in hide; every use
     * checks for null, because the asset lookup may return null and the SIGNIN listener can run
     * while they are cleared.
     */
    private Sound cricketSound, bigFireSound, smallFireSound;
    /**
     * Instance IDs returned by loop with a volume in show; updateEffectsVolume passes them back to
     * change the volume of those running loops.
     */
    private long cricketSoundID, bigFireSoundID, smallFireSoundID;
    private HomeSceneView foregroundView, backgroundView, leftTreeView;
    /**
     * firstShow stays true until the last line of the first show call; lastSignedIn caches the
     * Google Play sign-in state so render restyles the button only when that state changes.
     */
    private boolean firstShow = true, lastSignedIn;
    
    /**
     * Polled touch state for render: wasTouched means a press is in progress, touchCancelled means
     * the press turned into a scroll, and scrollXOnTouch is the foreground scroll X recorded at
     * touch down.
     */
    private boolean wasTouched = false, touchCancelled = false;
    private float scrollXOnTouch = 0;
    /**
     * Keeps the chest highlight flash to at most one per screen instance; it is set even when the
     * view is not built yet, so in that case no flash ever happens.
     */
    private boolean tutorialChestFlag = false;
    /**
     * Set to true by show or by the events window hide listener and read through
     * getShouldShowContestVFX; nothing in this class sets it back to false.
     */
    private boolean shouldShowContestVFX = false;
    
    /**
     * Declares the assets the screen needs and registers the event listeners; the listeners check
     * header and foregroundView for null because both stay null until createUI runs.
     */
    public MainMenuScreen() {
        super("MainMenuScreen");
        
        requireAsset("ui/boot.atlas", TextureAtlas.class);
        requireAsset(Sounds.main_screen_big_fire.getAsset(), Sound.class);
        requireAsset(Sounds.main_screen_crickets.getAsset(), Sound.class);
        requireAsset(Sounds.main_screen_small_fire.getAsset(), Sound.class);
        requireAsset(Sounds.sign_in_reward.getAsset(), Sound.class);
        
        addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
            
            // Starting at -1 means the first tick is far enough from it to pass the three-minute
            // test and trigger an update.
            private long lastUpdate = -1;
            
            @Override
            public void onEvent(WallClockTickEvent event) {
                // Stamina is refreshed only when the tick time differs from the last update by
                // more than 3 minutes, which is 180000 ms; taking the absolute value means a clock
                // that jumps backwards also triggers a refresh.
                if (Math.abs(event.getTime() - lastUpdate) > TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES)) {
                    if (header != null) {
                        header.updateResource(ResourceType.STAMINA);
                    }
                    lastUpdate = event.getTime();
                }
            }
        });
        
        addManagedEventListener(ContestsUpdateEvent.class, new EventListener<ContestsUpdateEvent>() {
            @Override
            public void onEvent(ContestsUpdateEvent event) {
                // postRunnable runs the node update on the render thread during a later frame,
                // whatever thread delivered the contest event.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        if (foregroundView != null) {
                            foregroundView.updateNodeStates();
                            // backgroundView is not checked on its own; createUI assigns it before
                            // foregroundView, so a non-null foregroundView means both exist.
                            backgroundView.updateNodeStates();
                        }
                    }
                });
            }
        });
        
        addManagedEventListener(TutorialStepChangeEvent.class, new EventListener<TutorialStepChangeEvent>() {

            @Override
            public void onEvent(TutorialStepChangeEvent event) {
                // The flash fires on the first tutorial step change at which
                // MAIN_SCREEN_HIDE_CHESTS is not set, and never again for this screen.
                if (!TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_HIDE_CHESTS)) {
                    if (!tutorialChestFlag) {
                        tutorialChestFlag = true;
                        if (foregroundView != null) {
                            // Flash a highlight over the chests node once
                            Image tapImage = new Image(skin.getDrawable("base/main_screen/treasure_chest_ontap"), Scaling.fit);
                            // Matching the chest node's size makes the highlight cover the node;
                            // the colour is given with alpha 0, so the image starts invisible.
                            tapImage.setSize(foregroundView.getNode(HomeIconType.CHESTS).getWidth(), foregroundView.getNode(HomeIconType.CHESTS).getHeight());
                            tapImage.setColor(0.93333334f, 0.8f, 0.42352942f, 0f);
                            // Fades in over 0.225 s and out over 0.85 s, about 1.075 s in all,
                            // then removes itself so repeated flashes do not leave images behind.
                            tapImage.addAction(Actions.sequence(
                                    Actions.alpha(1, 0.225f, null), 
                                    Actions.alpha(0, 0.85f, null), 
                                    Actions.removeActor()));
                            foregroundView.getNode(HomeIconType.CHESTS).addActor(tapImage);
                        }
                    }
                }
            }
        });
        
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            
            @Override
            public void onEvent(UserChangeEvent event) {
                // Identity changes refresh the whole header, all token currencies share the
                // DEFAULT resource slot, diamonds, gold and stamina each update their own slot,
                // and SIGNIN swaps the looping fire sound.
                switch (event.getProperty()) {
                    case AVATAR:
                    case NAME:
                    case TEAM_LEVEL:
                        refreshUserInfo();
                        if (header != null) {
                            header.resourceEvent(ResourceType.STAMINA);
                        }
                        break;
                    case BAZAAR_TOKENS:
                    case COLISEUM_TOKENS:
                    case EXPEDITION_TOKENS:
                    case FIGHT_TOKENS:
                    case GUILD_TOKENS:
                    case SOULMART_TOKENS:
                    case RUNICITE:
                    case GUILD_WAR_TOKENS:
                        if (header != null) {
                            header.resourceEvent(ResourceType.DEFAULT);
                        }
                        break;
                    case DIAMONDS:
                        if (header != null) {
                            header.resourceEvent(ResourceType.DIAMONDS);
                        }
                        break;
                    case GOLD:
                        if (header != null) {
                            header.resourceEvent(ResourceType.GOLD);
                        }
                        break;
                    case STAMINA:
                        if (header != null) {
                            header.resourceEvent(ResourceType.STAMINA);
                        }
                        break;
                    case SIGNIN:
                        // Signin status has changed, so update appropriate nodes
                        if (foregroundView != null) {
                            foregroundView.updateNodeStates();
                            backgroundView.updateNodeStates();
                            
                            // Play appropriate looping fire sound
                            if (helper.shouldPlaySound()) {
                                // Same choice as in show: signed in plays the small fire loop,
                                // otherwise the big fire loop, stopping the other one first so
                                // only one fire loop plays.
                                if (SigninHelper.isSignedIn((IUser) RPG.app.getYourUser())) {
                                    if (bigFireSound != null) {
                                        bigFireSound.stop();
                                    }
                                    if (smallFireSound != null) {
                                        smallFireSound.loop();
                                    }
                                }
                                else {
                                    if (smallFireSound != null) {
                                        smallFireSound.stop();
                                    }
                                    if (bigFireSound != null) {
                                        bigFireSound.loop();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        
        addManagedEventListener(SpecialEventsChangeEvent.class, new EventListener<SpecialEventsChangeEvent>() {

            @Override
            public void onEvent(SpecialEventsChangeEvent event) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        if (foregroundView != null) {
                            foregroundView.updateNodeStates();
                            backgroundView.updateNodeStates();
                        }
                        
                        // Resetting the banner timer here keeps render from rotating again right
                        // away; the next rotation comes 600000 ms later.
                        game.currentEventBannerTime = TimeUtil.serverTimeNow();
                        showEventTextBanners();
                    }
                });
            }
        });
    }
    
    /**
     * Returns every event the user may view now, plus one GENERIC entry with end Long.MAX_VALUE
     * and sortIndex Integer.MAX_VALUE, so the result is never empty; the order comes from
     * Comparators.SPECIAL_EVENTS.
     */
    private Array<SpecialEventInfo> getActiveEvents() {
        SpecialEvents events = SpecialEventsHelper.getSpecialEvents();
        SpecialEventInfo fakeEvent = new SpecialEventInfo();
        fakeEvent.type = SpecialEventType.GENERIC;
        fakeEvent.end = Long.MAX_VALUE;
        fakeEvent.sortIndex = Integer.MAX_VALUE;
        
        IUser user = RPG.app.getYourUser();
        final long nowMillis = TimeUtil.serverTimeNow();
        
        Array<SpecialEventInfo> sortedEvents = new Array<SpecialEventInfo>();
        sortedEvents.add(fakeEvent);
        for (SpecialEventInfo info : events.getEvents()) {
            if (SpecialEventsHelper.canUserViewEvent(user, info, nowMillis)) {
                sortedEvents.add(info);
            }
        }
        
        Sort.instance().sort(sortedEvents, Comparators.SPECIAL_EVENTS);
        return sortedEvents;
    }
    
    /**
     * Seconds to wait before navigating from an icon: 0.5 for BOSS_PIT and SIGN_IN, 0.15 for
     * CHESTS and 0 for every other icon; iconClicked navigates immediately on 0 and also uses the
     * value to size its anti-spam window.
     */
    private float getDelaySeconds(HomeIconType nodeType) {
        switch (nodeType) {
            case BOSS_PIT:
            case SIGN_IN:
                return 0.5f;
            case CHESTS:
                return 0.15f;
            default:
                return 0;
        }
    }
    
    /**
     * True only while a pointer is down, no screen window or popup window is open, and, when the
     * header dropdown is open, the x coordinate is not past the menu's left edge in stage
     * coordinates.
     */
    private boolean isScreenTouched(float screenX, float screenY) {
        // Can't do input logic if an input prevent popup is up
        DropDownMenuV2 menu = header.getMenu();
        Vector2 menuCoords = menu.localToStageCoordinates(TempVars.obtainVec2());
        if ((menu.isOpen() && screenX > menuCoords.x) || !Gdx.input.isTouched()
                || !getScreenWindows().isEmpty()
                || !RPG.app.getScreenManager().getPopupWindows().isEmpty()) {
            return false;
        }
                
        return true;
    }
    
    /**
     * Pushes gold, diamonds, stamina, name, team level, VIP level and avatar into the header; it
     * does nothing before createUI has built the header.
     */
    private void refreshUserInfo() {
        User yourUser = game.getYourUser();
        if (header != null) {
            header.updateResource(ResourceType.GOLD);
            header.updateResource(ResourceType.DIAMONDS);
            header.updateResource(ResourceType.STAMINA);
            header.setPlayerName(yourUser.getName());
            header.setTeamLevel(yourUser.getTeamLevel());
            header.setVIPLevel(yourUser.getVIPLevel());
            header.setAvatar(yourUser.getAvatar());
        }
    }
    
    /**
     * Parallax: the background pane follows at 0.8 times the foreground percentage and the tree
     * pane at 1.7 times. For example, a foreground at 0.5 gives 0.4 and 0.85; ScrollPane clamps
     * percentages to 0..1, so the tree reaches its end once the foreground passes about 0.59.
     */
    private void updateSecondaryScrollPositions() {
        backgroundScroll.setScrollPercentX(foregroundScroll.getScrollPercentX() * 0.8f);
        // updateVisualScroll snaps the drawn position to the new target, so the layers do not lag
        // behind the foreground through smoothing.
        backgroundScroll.updateVisualScroll();
        
        leftTreeScroll.setScrollPercentX(foregroundScroll.getScrollPercentX() * 1.7f);
        leftTreeScroll.updateVisualScroll();
    }
    
    @Override
    public boolean backButtonPressed() {        
        // If the base class does not handle back, the quit prompt is shown; both paths return
        // true, so the back press is consumed here every time.
        if (!super.backButtonPressed()) {
            showQuitPrompt();
            return true;
        }
        return true;
    }
    
    /**
     * Header variant for the hub: a tappable player info panel, the chat actor, and, off iOS, a
     * Google Play button; the inherited back button is removed and the resource table is shifted
     * left by the dropdown menu's width.
     */
    public class MainMenuHeader extends BaseScreenHeader {
        
        private PlayerInfoView view;
        private Button googlePlayButton;

        public MainMenuHeader(RPGSkin skin, float height) {
            super(skin, true, height);
            
             // Extra padding for right side on iPhone X for top nav buttons
            Vector3 insets = RPG.app.getIOSSafeAreaInsets();
            float playerInfoHeightMult = 1.0f;
            float ipnoneXPad = UIHelper.dp(18);
            // A non-zero x, y and z safe-area inset shrinks the info panel to 85% and widens the
            // right pad; for example, a height of 100 gives infoHeight 140, shrunk to 119.
            if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
                playerInfoHeightMult = 0.85f;
                ipnoneXPad = UIHelper.dp(30);
            }
            float infoHeight = height * 1.4f;
            
            view = new PlayerInfoView(skin);
            view.setHeight(infoHeight * playerInfoHeightMult);
            // The player's own panel opens the account and settings screen.
            view.setTouchable(Touchable.enabled);
            view.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    RPG.app.getScreenManager().pushScreen(new SettingsScreen());
                }
            });
            
            Table playerInfoTbl = new Table();
            playerInfoTbl.add(view).expandY().fillY();
            playerInfoTbl.add(chatActor).top().padTop(UIHelper.dp(3));
            
            // The button is added only off iOS and only when the social network manager returns a
            // network; it is sized at 0.65 of the header height.
            if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                ISocialNetwork gPlay = RPG.app.getSocialNetworkManager().getGooglePlus();
                if (gPlay != null) {
                    playerInfoTbl.add(createGooglePlayButton(skin, gPlay)).size(height * 0.65f).top().padLeft(UIHelper.dp(2)).padTop(UIHelper.dp(7));
                }
            }
            
            add(new Container(playerInfoTbl).top().left().fillY().height(infoHeight * playerInfoHeightMult));
            // Removing the inherited back button leaves no back button in the header.
            backButton.remove();
            // Right-aligns the resources and keeps them clear of the dropdown menu by its width
            // plus the pad chosen above.
            resourceTable.right().padRight(ipnoneXPad + menu.getMenuWidth());
        }
        
        /**
         * Stores the button in googlePlayButton so updateGooglePlayButton can restyle it later; a
         * tap shows achievements when signed in and otherwise starts the connect flow through
         * AchievementWindow.
         */
        private Button createGooglePlayButton(RPGSkin skin, final ISocialNetwork network) {
            googlePlayButton = new Button();
            updateGooglePlayButton(network);
            googlePlayButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    if (network.isSignedIn()) {
                        network.showAchievements();
                    }
                    else {
                        AchievementWindow.connectSocialNetwork(network, null);
                    }
                }
            });
            
            return googlePlayButton;
        }

        public void setAvatar(Avatar avatar) {
            view.setAvatar(avatar);
        }

        public void setPlayerName(String name) {
            view.setPlayerName(name);
        }

        public void setTeamLevel(int teamLevel) {
            view.setTeamLevel(teamLevel);
        }

        public void setVIPLevel(int vipLevel) {
            view.setVIPLevel(vipLevel);
        }
        
        /**
         * Grey controller drawable when signed out and white when signed in; does nothing if the
         * button was never created.
         */
        public void updateGooglePlayButton(final ISocialNetwork network) {
            if (googlePlayButton != null) {
                if (!network.isSignedIn()) {
                    googlePlayButton.setStyle(new Button.ButtonStyle(MainMenuScreen.this.skin.getDrawable("base/social/games_controller_grey"), null, null));
                }
                else {
                    googlePlayButton.setStyle(new Button.ButtonStyle(MainMenuScreen.this.skin.getDrawable("base/social/games_controller_white"), null, null));
                }
            }
        }
    }
    
    @Override
    public void create() {
        super.create();
        
        // The state stays CREATING until updateFromNetwork receives BootData; header is used
        // without a null check, so this depends on super.create having already led to createUI
        // assigning it.
        this.loadState = BaseScreen.LoadState.CREATING;
        
        // Update resource widgets on first bootup
        header.updateResource(ResourceType.STAMINA);
    }
    
    @Override
    public void createUI() {
        // One listener serves all three scene views and maps each tapped icon to a UINavHelper
        // destination.
        HomeSceneView.IconListener iconListener = new HomeSceneView.IconListener() {
            @Override
            public void iconClicked(HomeIconType nodeType) {
                final UINavHelper.Destination dest = UINavHelper.getDestination(nodeType);
                if (dest != null) {
                    RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                    float delaySeconds = getDelaySeconds(nodeType);
                    // For delayed icons a tap is accepted only if there was no earlier tap to that
                    // destination or more than 1.5 times the delay has passed: 750 ms for 0.5 s
                    // icons and 225 ms for CHESTS; taps that are ignored still play the tap sound.
                    if (delaySeconds > 0) {
                        // Make sure user isn't spamming touches
                        if (!destinationTapTimes.containsKey(dest) || (System.currentTimeMillis() - destinationTapTimes.get(dest)) >
                                ((delaySeconds * 1000.0f) * 1.5f)) {
                            
                            destinationTapTimes.put(dest, System.currentTimeMillis());
                            UIHelper.schedule(new Runnable() {
                                @Override
                                public void run () {
                                    UINavHelper.navigateTo(dest, "MainMenu");
                                }
                            }, getDelaySeconds(nodeType));
                        }
                    }
                    else {
                        UINavHelper.navigateTo(dest, "MainMenu");
                    }
                }
                else {
                    // Icons without a destination only log an error and do nothing else.
                    Gdx.app.error("MainMenuScreen", "No UINavHelper destination found for node: " + nodeType);
                }
            }
        };
        
        header = new MainMenuHeader(skin, UIHelper.pw(7));
        
        // Layer 0 of the scene, drawn first and scrolled at 0.8 of the foreground percentage.
        HomeRegionData backgroundRegionData = new HomeRegionData();
        backgroundRegionData.regionName = "right_background";
        backgroundRegionData.targetWidth = UIHelper.pw(150);
        backgroundRegionData.targetHeight = UIHelper.ph(320);
        backgroundRegionData.startX = 0;
        backgroundRegionData.startY = 0;
        backgroundRegionData.layerIndex = 0;
        
        // Split the icons between the foreground and background views
        List<HomeIconType> nodesForeground = new ArrayList<>();
        List<HomeIconType> nodesBackground = new ArrayList<>();
        // Each icon type goes into exactly one of the two lists, depending on its foregroundIcon
        // flag.
        for (HomeIconType nodeType : HomeIconType.valuesCached()) {
            if (HomeIconHelper.getData(nodeType).foregroundIcon) {
                nodesForeground.add(nodeType);
            }
            else {
                nodesBackground.add(nodeType);
            }
        }
        
        backgroundView = new HomeSceneView(skin, backgroundRegionData, nodesBackground, iconListener, this);
        backgroundView.setFillParent(true);
        
        Table backgroundTbl = new Table();
        backgroundTbl.add(backgroundView);
        
        // Scrolling on Y is disabled and overscroll is off, so the pane moves only horizontally
        // and stops exactly at its edges.
        backgroundScroll = new ScrollPane(backgroundTbl);
        backgroundScroll.setOverscroll(false, false);
        backgroundScroll.setScrollingDisabled(false, true);
        
        HomeRegionData foregroundRegionData = new HomeRegionData();
        foregroundRegionData.regionName = "left_side_foreground";
        foregroundRegionData.targetWidth = UIHelper.pw(320);
        foregroundRegionData.targetHeight = UIHelper.ph(320);
        foregroundRegionData.startX = 0;
        foregroundRegionData.startY = UIHelper.ph(-5);
        foregroundRegionData.additionalWidthX = UIHelper.pw(40);
        foregroundRegionData.layerIndex = 1;
        
        // Layer 1 holds the foreground icons; its pane is the one the user drags and the one the
        // others follow.
        foregroundView = new HomeSceneView(skin, foregroundRegionData, nodesForeground, iconListener, this);
        foregroundView.setFillParent(true);
        
        Table foregroundTbl = new Table();
        foregroundTbl.add(foregroundView);
        
        foregroundScroll = new ScrollPane(foregroundTbl);
        foregroundScroll.setOverscroll(false, false);
        foregroundScroll.setScrollingDisabled(false, true);
        
        HomeRegionData leftTreeRegionData = new HomeRegionData();
        leftTreeRegionData.regionName = "tree";
        leftTreeRegionData.targetWidth = UIHelper.pw(200);
        leftTreeRegionData.targetHeight = UIHelper.ph(320);
        leftTreeRegionData.startX = 0;
        leftTreeRegionData.startY = 0;
        leftTreeRegionData.additionalWidthX = UIHelper.pw(200);
        leftTreeRegionData.layerIndex = 2;
        
        // A null icon list means the tree layer has no icons; making its pane untouchable lets
        // hits fall through to the foreground pane underneath.
        leftTreeView = new HomeSceneView(skin, leftTreeRegionData, null, iconListener, this);
        leftTreeView.setFillParent(true);
        
        Table leftTreeTbl = new Table();
        leftTreeTbl.add(leftTreeView);
        
        leftTreeScroll = new ScrollPane(leftTreeTbl);
        leftTreeScroll.setOverscroll(false, false);
        leftTreeScroll.setScrollingDisabled(false, true);
        leftTreeScroll.setTouchable(Touchable.disabled);
        
        // Stack children are drawn in the order they are added: background, foreground, tree, then
        // the header on top.
        this.rootStack.add(backgroundScroll);
        this.rootStack.add(foregroundScroll);
        this.rootStack.add(leftTreeScroll);
        this.rootStack.add(new Container(header).top().fillX().maxHeight(UIHelper.ph(90.0f)));
        // Validating and laying out now gives foregroundView a real preferred width and gives the
        // panes scroll limits before the first scrollTo.
        this.rootStack.validate();
        this.rootStack.layout();
        
        // Initial foreground scroll position
        foregroundScroll.scrollTo(foregroundView.getPrefWidth() * 0.29f - UIHelper.pw(50), 0, UIHelper.pw(100), 0, false, false);
        // Snaps to the initial position without animating.
        foregroundScroll.updateVisualScroll();
    }
    
    public boolean getShouldShowContestVFX() {
        return shouldShowContestVFX;
    }
    
    @Override
    public void hide() {
        // foregroundView is used without a null check, so hide assumes createUI has run.
        foregroundView.onHide();
        
        if (header != null) {
            header.closeMenu(false);
        }
        
        // Sounds are stopped and released only when the game is not disposing; on disposal the
        // references are left as they are.
        if (!game.isDisposing()) {
            if (cricketSound != null) {
                cricketSound.stop();
                cricketSound = null;
            }
            if (bigFireSound != null) {
                bigFireSound.stop();
                bigFireSound = null;
            }
            if (smallFireSound != null) {
                smallFireSound.stop();
                smallFireSound = null;
            }
        }
        
        super.hide();
    }
    
    @Override
    public boolean needs30FPSMinimum() {
        // Returning true marks this screen as needing at least 30 frames per second.
        return true;
    }
    
    @Override
    public void render(float delta) {
        super.render(delta);

        // The sign-in state is polled every frame because nothing else here watches it; the button
        // is restyled only when the cached value differs.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            ISocialNetwork gPlay = RPG.app.getSocialNetworkManager().getGooglePlus();
            if (gPlay != null) {
                if (gPlay.isSignedIn() != lastSignedIn) {
                    lastSignedIn = gPlay.isSignedIn();
                    if (header != null) {
                        header.updateGooglePlayButton(gPlay);
                    }
                }
            }
        }
        
        // Scroll syncing for backgrounds
        if (foregroundScroll.getScrollWidth() > 0 && backgroundScroll.getScrollWidth() > 0) {
            updateSecondaryScrollPositions();
        }
        
        // Handle showing event info banners
        long nowTime = TimeUtil.serverTimeNow();
        // Rotates the banner every 600000 ms once the intro tutorial is done; when
        // showEventTextBanners finds nothing it sets the timer to 0, so this check passes again on
        // the next frame and the search runs again.
        if (nowTime >= game.currentEventBannerTime + DURATION_OF_EVENT_BANNER) {
            if (TutorialHelper.completedIntroTutorial((IUser) RPG.app.getYourUser())) {
                game.currentEventBannerTime = TimeUtil.serverTimeNow();
                showEventTextBanners();
            }
        }
        
        // Forward touches on the screen to the background view
        float touchedXPrev = Gdx.input.getX(), touchedYPrev = Gdx.input.getY();
        Vector2 stageCoords = TempVars.obtainVec2();
        RPG.app.getStage().screenToStageCoordinates(stageCoords.set(touchedXPrev, touchedYPrev));
        // A new press records the foreground scroll X, so a later scroll can be told apart from a
        // tap.
        if (!wasTouched) {
            if (isScreenTouched(touchedXPrev, touchedYPrev)) {
                wasTouched = true;
                touchCancelled = false;
                scrollXOnTouch = foregroundScroll.getScrollX();
                backgroundView.touchDown(foregroundScroll.getScrollPercentX(), stageCoords.x, stageCoords.y);
            }
        }
        else {
            if (isScreenTouched(touchedXPrev, touchedYPrev)) {
                // If the scroll moved since the touch went down, cancel the tap
                if (foregroundScroll.getScrollX() != scrollXOnTouch) {
                    backgroundView.touchUp(foregroundScroll.getScrollPercentX(), 0, 0);
                    touchCancelled = true;
                }
            }
            else {
                // On release, a press that did not turn into a scroll ends with touchUp at the
                // last pointer position; a cancelled press already sent its touchUp at 0,0.
                if (!touchCancelled) {
                    backgroundView.touchUp(foregroundScroll.getScrollPercentX(), stageCoords.x, stageCoords.y);
                }
                wasTouched = false;
            }
        }
        
        // Hands the pooled vector back to TempVars after this frame's use.
        TempVars.free(stageCoords);
    }

    public void setScroll(float scrollPercentY) {
        // Sets the foreground's horizontal percentage; the other two panes follow on the next
        // render.
        foregroundScroll.setScrollPercentX(scrollPercentY);
    }

    @Override
    protected boolean shouldGenerateWallClockTicks() {
        // Returning true makes the base screen produce wall-clock ticks, which drive the stamina
        // refresh listener.
        return true;
    }

    @Override
    public void show() {
        super.show();
        
        // foregroundView.onShow is paired with onHide in hide.
        foregroundView.onShow();
        
        ContestInfo contest = SpecialEventsHelper.getContestForUser((IUser) RPG.app.getYourUser());
        
        // A running contest the user has not seen start, with the events-window flag unset, turns
        // on the contest effect and scrolls fully left, but only on shows after the first; on the
        // first show the events window hide listener makes this check.
        if (contest != null) {
            if (!RPG.app.getYourUser().hasFlag(UserFlag.EVENTS_WINDOW_ON_MAINSCREEN)) {
                if (contest.eventInfo.end > TimeUtil.serverTimeNow()) {
                    if (!RPG.app.getYourUser().hasFlag(UserFlag.HAS_SEEN_CONTEST_START)) {
                        if (!RPG.app.getYourUser().hasFlag(UserFlag.EVENTS_WINDOW_ON_MAINSCREEN) && !firstShow) {
                            shouldShowContestVFX = true;
                            foregroundScroll.setScrollPercentX(0);
                        }
                    }
                }
            }
        }
        
        // The header is taken out here and added back after the banner, so it ends up above the
        // banner in the stack's draw order.
        header.remove();
       
        RedDotTracker.update(RPG.app.getYourUser());
        header.show();
        refreshUserInfo();
        
        // Drops the previous banner before the timer is reset and a new one is chosen.
        if (this.textBanner != null) {
            this.textBanner.remove();
            this.textBanner = null;
        }
        game.currentEventBannerTime = TimeUtil.serverTimeNow();
        
        if (TutorialHelper.completedIntroTutorial((IUser) RPG.app.getYourUser())) {
            showEventTextBanners();
        }
        
        rootStack.add(header);
        
        helper.startAmbientMusic(Sounds.main_screen_music.getAsset());
        
        // Crickets loop whenever sound is allowed; exactly one fire loop starts, chosen by sign-in
        // state as in the SIGNIN listener.
        if (helper.shouldPlaySound()) {
            cricketSound = assetManager.lookupSound(Sounds.main_screen_crickets.getAsset(), null);
            if (cricketSound != null) {
                cricketSoundID = cricketSound.loop(helper.getEffectsVolume());
            }
            bigFireSound = assetManager.lookupSound(Sounds.main_screen_big_fire.getAsset(), null);
            smallFireSound = assetManager.lookupSound(Sounds.main_screen_small_fire.getAsset(), null);
            if (SigninHelper.isSignedIn((IUser) RPG.app.getYourUser())) {
                if (smallFireSound != null) {
                    smallFireSoundID = smallFireSound.loop(helper.getEffectsVolume());
                }
            }
            else {
                if (bigFireSound != null) {
                    bigFireSoundID = bigFireSound.loop(helper.getEffectsVolume());
                }
            }
        }
        
        if (TutorialHelper.completedIntroTutorial((IUser) RPG.app.getYourUser())) {
            if (!firstShow) {
                // Push registration is requested only on shows after the first once the intro
                // tutorial is done.
                RPG.app.getNativeAccess().registerForPushNotifications();
            }
            Preferences prefs = Gdx.app.getPreferences("rpgPrefs");
            // bootCount is only read here, with 0 as the default when it is missing.
            int bootup = prefs.getInteger("bootCount", 0);
            final String notificationDest = NotificationHelper.getNotificationDestination(game.getNotifType());
            // On the first show, a notification destination takes priority; otherwise the events
            // window is considered when bootCount is above 1; every other case just animates in
            // the existing banner.
            if (firstShow && notificationDest != null) {
                // Navigation is posted so it runs on a later frame, after show has finished
                // setting up.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        UINavHelper.navigateTo(notificationDest, "notif");
                    }
                });
            }
            else if (firstShow && bootup > 1) {
                
                // Same filter and sort as getActiveEvents, but without the extra GENERIC entry.
                Array<SpecialEventInfo> sortedEvents = new Array<SpecialEventInfo>();
                for (SpecialEventInfo info : SpecialEventsHelper.getSpecialEvents().getEvents()) {
                    if (SpecialEventsHelper.canUserViewEvent((IUser) RPG.app.getYourUser(), info, TimeUtil
                            .serverTimeNow())) {
                        sortedEvents.add(info);
                    }
                }
                Sort.instance().sort(sortedEvents, Comparators.SPECIAL_EVENTS);
                

                // The dailyLoginCount value minus 1, floored at 0, picks which sorted event to
                // open; with a count of 3 the index is 2, and if only two events exist eventId
                // stays 0 and no window opens.
                int daily = Math.max(0, RPG.app.getYourUser().getDailyUses("dailyLoginCount") - 1);
                long eventId = 0;
                
                if (sortedEvents.size > daily) {
                    eventId = sortedEvents.get(daily).eventID;
                }
    
                // Only a positive event ID opens the window; otherwise the banner animates in
                // straight away.
                if (eventId > 0) {
                    EventsWindow eventWindow = new EventsWindow(eventId, null) {
                        
                        @Override
                        protected boolean animateOpen() {
                            return false;
                        }
                    };
                    
                    eventWindow.setHideListener(new BaseModalWindow.HideListener() {
                        
                        @Override
                        public void hidden() {
                            // Once the window closes, the same contest-start check as above runs
                            // and node states are refreshed, so the contest node reflects it
                            // before the banner animates in.
                            if (!RPG.app.getYourUser().hasFlag(UserFlag.HAS_SEEN_CONTEST_START)) {
                                if (SpecialEventsHelper.getContestForUser((IUser) RPG.app.getYourUser()) != null) {
                                    if (SpecialEventsHelper.getContestForUser((IUser) RPG.app.getYourUser()).eventInfo.end > TimeUtil
                                            .serverTimeNow()) {
                                        shouldShowContestVFX = true;
                                        foregroundScroll.setScrollPercentX(0);
                                    }
                                    foregroundView.updateNodeStates();
                                }
                            }
                            
                            if (textBanner != null) {
                                textBanner.animateIn(1f, firstShow);
                            }
                            
                        }
                    });
                    eventWindow.show();
                    // Records when the window was opened and flushes, so the value is written to
                    // storage now.
                    prefs.putLong(LAST_EVENTS_TIME_KEY, System.currentTimeMillis());
                    prefs.flush();
                }
                else {
                    if (textBanner != null) {
                        textBanner.animateIn(1f, firstShow);
                    }
                }
            }
            else {
                if (textBanner != null) {
                    textBanner.animateIn(firstShow ? 1 : 0.2f, firstShow);
                }
            }
        }
        
        // First-show camera pan: jumps to the left edge, blocks touches on both panes and tweens
        // the foreground to 0.2 over 7 s; touches are enabled again by a task scheduled for the
        // same 7 s.
        if (firstShow && TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_DO_CAMERA_PAN)) {
            foregroundScroll.scrollTo(0, 0, UIHelper.pw(100.0f), 0, false, false);
            foregroundScroll.updateVisualScroll();
            foregroundScroll.setTouchable(Touchable.disabled);
            backgroundScroll.setTouchable(Touchable.disabled);
            Tween pan = Tween.to(foregroundScroll, 1, 7.0f).target(0.2f);
            tweenManager.add(pan);

            UIHelper.schedule(new Runnable() {
                    
                @Override
                public void run() {
                    foregroundScroll.setTouchable(Touchable.enabled);
                    backgroundScroll.setTouchable(Touchable.enabled);
                }
            }, 7.0f);
        }
        // Cleared only at the very end, so every branch above still sees this as the first show.
        firstShow = false;
    }

    /**
     * Chooses at most one banner in priority order: contest progress, day 2, monthly deal, game
     * update, system deprecation, then a special event. Each seen time blocks its banner from
     * being chosen again until all are reset, which happens once nothing can be chosen, so the
     * cycle then starts over.
     */
    public void showEventTextBanners() {
        if (textBanner != null) {
            textBanner.remove();
            textBanner = null;
        }
        
        CharSequence sysDeprecationMessage = RPG.app.getNativeAccess().getSystemDeprecationMessage();
        boolean updateFromGooglePlay = RPG.app.hasUpdate;
        
        ContestInfo contest = SpecialEventsHelper.getContestForUser((IUser) RPG.app.getYourUser());

        if (contest != null) {
            // The contest progress banner is one-shot: choosing it clears its flag, and the method
            // returns early without the animateIn done for the other banners.
            ClientContestData contestClientData = RPG.app.getYourUser().getContestData().get(contest.eventInfo.eventID);
            if (contestClientData != null) {
                if (contest.eventInfo.begin <= TimeUtil.serverTimeNow()) {
                    if (contestClientData.getShouldShowProgressBanner()) {
                        // Contest progress
                        textBanner = new ContestProgressBanner(skin);
                        if (textBanner != null) {
                            rootStack.add(textBanner);
                            contestClientData.setShouldShowProgressBanner(false);
                            return;
                        }
                    }
                }
            }
        }
        
        // Day 2 is chosen while the FREE_GOLD_CHEST_ROLLS count is exactly 1 and the banner was
        // never seen or was last chosen within 600000 ms; choosing it sets day2TimeSeen anew.
        if (RPG.app.getYourUser().getCount(UserFlag.FREE_GOLD_CHEST_ROLLS) == 1
                && (game.day2TimeSeen == 0 || TimeUtil.serverTimeNow() - game.day2TimeSeen <= DURATION_OF_EVENT_BANNER)) {
            // Day 2 event
            textBanner = new Day2TextBanner(skin);
            game.day2TimeSeen = TimeUtil.serverTimeNow();
        }
        else if (MonthlyDealTextBanner.showMonthlyBanner() && game.monthlyDealTimeSeen == 0) {
            // Monthly deal notification
            textBanner = new MonthlyDealTextBanner(skin);
            game.monthlyDealTimeSeen = TimeUtil.serverTimeNow();
        }
        else if (updateFromGooglePlay && game.updateGameTimeSeen == 0){
            // Game update available
            textBanner = new UpdateGameTextBanner(skin);
            game.updateGameTimeSeen = TimeUtil.serverTimeNow();
        } 
        else if (sysDeprecationMessage != null && game.systemDeprecationTimeSeen == 0) {
            // System deprecation notice
            textBanner = new SystemDeprecationBanner(skin, sysDeprecationMessage, 14);
            game.systemDeprecationTimeSeen = TimeUtil.serverTimeNow();
        }
        // Try checking event banners
        else if (SpecialEventsHelper.getSpecialEvents().getEvents().size() > 0 && !game.allEventsDismissed) {
            long lastTime = 0;
            int index = -1;
            SpecialEventInfo backSei = null;
            
            // Two running minimums are kept: the lowest sortIndex among unseen events and the
            // earliest timeLastSeen among seen ones. backSei is set whenever either improves, so
            // it holds whichever update came last in iteration order; for example, unseen A with
            // sortIndex 5 followed by B seen at 100 picks B, and the reverse order picks A.
            for (SpecialEventInfo specialEvent : SpecialEventsHelper.getSpecialEvents().getEvents()) {
                if (SpecialEventsHelper.isUserEligibleForEvent((IUser) RPG.app.getYourUser(), specialEvent, TimeUtil.serverTimeNow(), false)) {
                    // Check if seen, compare last seen times
                    if (specialEvent.timeLastSeen == 0) {
                        if (index == -1) {
                            index = specialEvent.sortIndex;
                            backSei = specialEvent;
                        }
                        else {
                            if (specialEvent.sortIndex < index) {
                                index = specialEvent.sortIndex;
                                backSei = specialEvent;
                            }
                        }
                    }
                    else if (lastTime == 0) {
                        lastTime = specialEvent.timeLastSeen;
                        backSei = specialEvent;
                    }
                    else {
                        if (specialEvent.timeLastSeen < lastTime) {
                            lastTime = specialEvent.timeLastSeen;
                            backSei = specialEvent;
                        }
                    }
                }
            }
            
            if (backSei != null) {
                textBanner = new MainMenuEventBanner(skin, backSei);
            }
        }
        
        // Nothing chosen: all seen markers and the dismissal flag are reset and the rotation timer
        // is set to 0, so the next call starts the cycle again.
        if (textBanner == null) {
            game.allEventsDismissed = false;
            game.day2TimeSeen = 0;
            game.monthlyDealTimeSeen = 0;
            game.systemDeprecationTimeSeen = 0;
            game.updateGameTimeSeen = 0;
            game.currentEventBannerTime = 0;
        }
        else {
            rootStack.add(textBanner);
            
            // On the first show the banner is not animated here; show animates it itself, possibly
            // after the events window closes.
            if (!firstShow) {
                textBanner.animateIn(0.25f, firstShow);
            }
        }
    }

    /**
     * Applies the current effects volume to the running loops through the IDs stored in show.
     */
    public void updateEffectsVolume() {
        if (cricketSound != null) {
            cricketSound.setVolume(cricketSoundID, helper.getEffectsVolume());
        }
        if (bigFireSound != null) {
            bigFireSound.setVolume(bigFireSoundID, helper.getEffectsVolume());
        }
        if (smallFireSound != null) {
            smallFireSound.setVolume(smallFireSoundID, helper.getEffectsVolume());
        }
        
    }
    
    @Override
    public void updateForTutorial() {
        super.updateForTutorial();
        
        User user = RPG.app.getYourUser();
        
        // The top HUD is hidden while the tutorial flag MAIN_SCREEN_HIDE_TOP_HUD is set.
        header.setVisible(!TutorialHelper.isFlagSet((IUser) user, TutorialFlag.MAIN_SCREEN_HIDE_TOP_HUD));
        
        foregroundView.updateForTutorial();
        backgroundView.updateForTutorial();
        header.updateForTutorial();
        
        // The three scroll presets are checked in priority order (crypt 0.6, left 0, right 1), and
        // the secondary panes are synced straight away instead of waiting for render.
        if (TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_SCROLL_TO_CRYPT)) {
            foregroundScroll.setScrollPercentX(0.6f);
            foregroundScroll.updateVisualScroll();
            updateSecondaryScrollPositions();
        }
        else if (TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_START_SCROLLED_LEFT)) {
            foregroundScroll.setScrollPercentX(0);
            foregroundScroll.updateVisualScroll();
            updateSecondaryScrollPositions();
        }
        else if (TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_START_SCROLLED_RIGHT)) {
            foregroundScroll.setScrollPercentX(1);
            foregroundScroll.updateVisualScroll();
            updateSecondaryScrollPositions();
        }
    }
    
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        // BootData refreshes the header, tells the app it was handled, moves the load state to
        // CREATED and claims the message by returning true; every other message returns false.
        if (message instanceof BootData) {
            refreshUserInfo();
            RPG.app.bootDataHandled();
            this.loadState = BaseScreen.LoadState.CREATED;
            return true;
        }
        
        return false;
    }
}
