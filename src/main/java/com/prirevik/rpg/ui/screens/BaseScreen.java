/*
 * Supplies the shared lifecycle for scene2d game screens. The constructor and requireAsset collect
 * asset paths; create queues them, blocks until they load, feeds atlases into the skin and calls
 * the subclass createUI; dispose unloads the same list. show and hide pair up event-bus
 * registration, wall-clock ticking and a stage input listener that opens and closes info widgets.
 * The root group layers a content stack, a popup stack and a tooltip stack, and a list of popup
 * windows decides which modals may open. updateForTutorial rebuilds narrator views and tutorial
 * pointers after tutorial events, widget changes and show.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.common.graphics.shaders.DFShader;
import com.prirevik.common.util.Pair;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.PerfStats;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.ScreenManager;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.FrameRateManager;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockEventHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.tutorial.Narrator;
import com.prirevik.rpg.game.tutorial.NarratorLocation;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialPointerInfo;
import com.prirevik.rpg.game.tutorial.TutorialStepChangeEvent;
import com.prirevik.rpg.network.messages.InGameNotification;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ErrorWindow;
import com.prirevik.rpg.ui.widgets.NarratorView;
import com.prirevik.rpg.ui.widgets.QuestWindow;
import com.prirevik.rpg.ui.widgets.TutorialPointer;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseScreen implements ApplicationListener {
   private static Log LOG = LogFactory.getLog(BaseScreen.class);
   /**
    * Header height scaled through UIHelper.dp, so it tracks screen density rather than raw pixels.
    */
   public static final float HEADER_HEIGHT = UIHelper.dp(45.0F);
   /**
    * 3000 ms; within this interval a repeated notification with the same text is suppressed while
    * a window named ErrorWindow is still present.
    */
   private static final long MIN_DURATION_BETWEEN_SAME_NOTIF = TimeUnit.SECONDS.toMillis(3L);
   /**
    * Static and atomic, so listener IDs stay unique across every screen instance, e.g.
    * "BaseScreenManagedListener#1", then "#2" for the next listener of any screen.
    */
   private static final AtomicLong managedEventListenerNextID = new AtomicLong(1L);
   private String screenName;
   protected SoundManager helper;
   protected RPGMain game;
   protected Group root;
   protected Stack rootStack;
   private Stack popupStack;
   private Stack tooltipStack;
   protected InfoWidget infoWidget;
   private InfoWidgetProvider lastWidgetProvider;
   protected RPGSkin skin;
   protected RPGAssetManager assetManager;
   protected DFShader distFieldShader;
   protected DFShader distFieldShadowShader;
   protected ScreenManager screenManager;
   /**
    * Every asset path and type required by this screen; loadAssets queues from it and dispose
    * unloads from it, so an entry added here is both loaded and released.
    */
   protected final Array<Pair<String, Class<?>>> assets = new Array();
   /**
    * Assets required after loadAssets already ran; loadPostCreateAssets drains this list.
    */
   protected final Array<Pair<String, Class<?>>> postCreateAssets = new Array();
   /**
    * Sound files skipped because sound was disabled when they were required; loadNotLoadedSounds
    * loads them later.
    */
   protected final Array<String> notLoadedSoundAssets = new Array();
   /**
    * Open popups with the most recently shown at the head, since showPopup uses addFirst.
    */
   private LinkedList<BaseModalWindow> popupWindows = new LinkedList();
   protected boolean createCurtain;
   /**
    * Full-screen white image created in create when createCurtain is set; it starts transparent
    * and hidden.
    */
   private Image curtain;
   protected BaseScreen.LoadState loadState;
   /**
    * At most one view per narrator location, reconciled in updateForTutorial.
    */
   protected Map<NarratorLocation, NarratorView> narratorViews;
   protected Array<TutorialPointer> questPointers;
   /**
    * Scratch list used only inside updateForTutorial to carry the previous pointers while the new
    * set is built; it is emptied before that method returns.
    */
   private Array<TutorialPointer> questPointersTemp;
   /**
    * lastInfoText, lastErrorText and lastInfoTime feed the duplicate-notification checks in
    * showInfoNotif and showErrorNotif.
    */
   private CharSequence lastInfoText;
   private CharSequence lastErrorText;
   private long lastInfoTime;
   protected TweenManager tweenManager;
   private InputListener infoListener;
   /**
    * The three managed-listener collections share keys: each listener added through
    * addManagedEventListener has its event class and its ID recorded, and registration and removal
    * look both up by the listener.
    */
   private final List<EventListener> managedEventListeners;
   private final Map<EventListener, Class> managedEventListenerClasses;
   private final Map<EventListener, String> managedEventListenerID;
   /**
    * True between registerManagedEvents and unRegisterManagedEvents; guards against registering
    * the same listeners twice.
    */
   private boolean listenersRegistered;
   /**
    * Set once loadAssets has queued the asset list; it prevents double queuing and tells dispose
    * whether there is anything to unload.
    */
   protected boolean hasLoadedAsset;
   /**
    * Tracks whether this screen currently holds a wall-clock lens, so each addLens is matched by
    * one removeLens.
    */
   private boolean wallClockEnabled;
   protected Array<BaseScreen> subScreens;
   protected boolean shown;

   /**
    * Convenience constructor bound to the global RPG.app that also requires the two shared UI
    * atlases.
    */
   public BaseScreen(String screenName) {
      this(RPG.app, screenName, true);
   }

   public BaseScreen(RPGMain game, String screenName, boolean requireUIAtlases) {
      // Only plain state and UI containers are built here; skin-dependent UI waits for create,
      // because the skin needs the loaded atlases.
      this.loadState = BaseScreen.LoadState.UNINITIALIZED;
      this.narratorViews = new EnumMap<>(NarratorLocation.class);
      this.questPointers = new Array();
      this.questPointersTemp = new Array();
      this.managedEventListeners = new ArrayList();
      this.managedEventListenerClasses = new HashMap();
      this.managedEventListenerID = new HashMap();
      this.listenersRegistered = false;
      this.hasLoadedAsset = false;
      this.subScreens = new Array();
      this.shown = false;
      this.createCurtain = true;
      this.game = game;
      this.screenName = screenName;
      this.assetManager = game.getAssetManager();
      this.screenManager = game.getScreenManager();
      this.helper = game.getSoundManager();
      this.distFieldShader = game.getDistFieldShader();
      this.distFieldShadowShader = game.getDistFieldShadowShader();
      this.tweenManager = new TweenManager();
      this.root = new Group();
      // With transform off the group does not push its own transform matrix, which is fine because
      // it is never scaled or rotated.
      this.root.setTransform(false);
      // Root starts at the current window size; resize and invalidateScreenUI keep it in step
      // afterwards.
      this.root.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      this.rootStack = new Stack();
      this.rootStack.setFillParent(true);
      // Children draw in insertion order, so content, popups and tooltips stack in that order from
      // bottom to top.
      this.root.addActor(this.rootStack);
      this.popupStack = new Stack();
      this.popupStack.setFillParent(true);
      this.root.addActor(this.popupStack);
      this.tooltipStack = new Stack();
      this.tooltipStack.setFillParent(true);
      this.root.addActor(this.tooltipStack);
      // The narrator sound is required by every screen; if sound is off, requireAsset defers it to
      // notLoadedSoundAssets instead.
      this.requireAsset(Sounds.narrator_text.getAsset(), Sound.class);
      if(requireUIAtlases) {
         this.requireAsset("ui/common.atlas", TextureAtlas.class);
         this.requireAsset("ui/base.atlas", TextureAtlas.class);
      }

      // Added while listenersRegistered is still false, so it only reaches the event bus when show
      // calls registerManagedEvents.
      this.addManagedEventListener(TutorialStepChangeEvent.class, new EventListener<TutorialStepChangeEvent>() {
         @Override
         public void onEvent(TutorialStepChangeEvent event) {
            BaseScreen.this.updateForTutorial();
         }
      });
   }

   /**
    * Picks how long a notification stays, by text length: 120 characters gives 5 s, 60 gives 3 s,
    * exactly 50 or a null text gives 2 s.
    */
   private float getNotifDurationFromLength(CharSequence text) {
      float duration;
      if(text != null) {
         if(text.length() > 100) {
            duration = 5.0F;
            return duration;
         }

         if(text.length() > 50) {
            duration = 3.0F;
            return duration;
         }
      }

      duration = 2.0F;
      return duration;
   }

   /**
    * Walks the actor tree depth-first and invalidates each Layout leaf; in scene2d a widget's
    * invalidateHierarchy also climbs through its Layout ancestors, so containers get relaid out
    * too.
    */
   private void invalidateChildren(Group group) {
      if(group.hasChildren()) {
         // begin and end must be paired; between them the child array can change without
         // disturbing this loop.
         SnapshotArray children = group.getChildren();

         // The backing array may hold null slots past size; a null child matches neither
         // instanceof test and is skipped.
         for(Actor child : (Actor[])children.begin()) {
            if(child instanceof Group) {
               this.invalidateChildren((Group)child);
            } else if(child instanceof Layout) {
               ((Layout)child).invalidateHierarchy();
            }
         }

         children.end();
      } else if(group instanceof Layout) {
         ((Layout)group).invalidateHierarchy();
      }

   }

   /**
    * Starts an instrumentation interaction keyed by the concrete subclass name; show ends it with
    * recordScreenStartComplete once setup is done.
    */
   private void recordScreenStartBegin() {
      if(RPG.app != null && RPG.app.getInstrumentation() != null) {
         RPG.app.getInstrumentation().startInteraction(this.getClass().getSimpleName());
      }

   }

   private void recordScreenStartComplete() {
      if(RPG.app != null && RPG.app.getInstrumentation() != null) {
         RPG.app.getInstrumentation().stopInteraction(this.getClass().getSimpleName());
      }

   }

   /**
    * Without a current window skin no dialog can be built, so the condition is reported silently
    * and the app exits, except on iOS where the app is left running.
    */
   public static void showQuitPrompt() {
      if(BorderedWindow.getCurrentSkin() == null) {
         RPG.app.getNativeAccess().handleSilentException(new Throwable("Current skin null while creating quit prompt"));
         if(Gdx.app.getType() != ApplicationType.iOS) {
            Gdx.app.exit();
         }

      } else {
         (new DecisionPrompt(Strings.QUIT + "?", false)).setInfo(Strings.QUIT_PROMPT_TEXT).setButton2Text(Strings.QUIT).setButton1Text(Strings.CANCEL).setListener(new DecisionListener() {
            @Override
            public final void onDecision(DecisionResult result) {
               switch(result) {
               case BUTTON_2:
                  Gdx.app.exit();
               default:
               }
            }
         }).show();
      }
   }

   /**
    * Only subclasses that return true from shouldGenerateWallClockTicks take a lens, and the flag
    * stops a second show or resume from taking a second one.
    */
   private void startWallClock() {
      if(!this.wallClockEnabled && this.shouldGenerateWallClockTicks()) {
         this.wallClockEnabled = true;
         WallClockEventHelper.addLens();
      }

   }

   private void stopWallClock() {
      if(this.wallClockEnabled) {
         this.wallClockEnabled = false;
         WallClockEventHelper.removeLens();
      }

   }

   /**
    * Shown only while the skin exists, that is after create and before dispose.
    */
   public void addInGameNotification(InGameNotification notification) {
      if(this.skin != null) {
         this.showInfoNotif(notification.displayText);
      }
   }

   public void addInGameNotification(CharSequence text, float duration) {
      if(this.skin != null) {
         this.showInfoNotif(text);
      }
   }

   /**
    * Records the listener under a fresh ID; if the screen is already showing it is registered at
    * once, otherwise registerManagedEvents picks it up on the next show.
    */
   protected <E extends Event> void addManagedEventListener(Class<E> eventClass, EventListener<E> listener) {
      String listenerID = "BaseScreenManagedListener#" + managedEventListenerNextID.getAndIncrement();
      this.managedEventListeners.add(listener);
      this.managedEventListenerClasses.put(listener, eventClass);
      this.managedEventListenerID.put(listener, listenerID);
      if(this.listenersRegistered) {
         EventHelper.addEventListener(listenerID, eventClass, listener);
      }

   }

   /**
    * Returns false, leaving the key to the caller, while any actor holds keyboard focus or no
    * screen can be popped; otherwise pops the current screen and consumes the key.
    */
   public boolean backButtonPressed() {
      if(this.game.getStage().getKeyboardFocus() != null || !this.game.getScreenManager().canPopScreen()) {
         return false;
      } else {
         this.game.getScreenManager().popScreen();
         return true;
      }
   }

   public void clearInfoWidget() {
      if(this.infoWidget != null) {
         this.infoWidget.remove();
         this.infoWidget = null;
      }

   }

   /**
    * Collects windows named ErrorWindow from both the screen manager's popup list and this
    * screen's own list, then hides them in a separate pass so neither list is walked while windows
    * are being hidden.
    */
   public void clearNotifications() {
      ArrayList errorWindows = new ArrayList();
      Iterator iterator = RPG.app.getScreenManager().getPopupWindows().iterator();

      BaseModalWindow window;
      while(iterator.hasNext()) {
         window = (BaseModalWindow)iterator.next();
         if(window != null && window.getName() != null && window.getName().equals("ErrorWindow")) {
            errorWindows.add(window);
         }
      }

      iterator = this.getScreenWindows().iterator();

      while(iterator.hasNext()) {
         window = (BaseModalWindow)iterator.next();
         if(window != null && window.getName() != null && window.getName().equals("ErrorWindow")) {
            errorWindows.add(window);
         }
      }

      iterator = errorWindows.iterator();

      while(iterator.hasNext()) {
         ((BaseModalWindow)iterator.next()).hide(0, false);
      }

   }

   /**
    * Sends a click to each current narrator view, in the enum order of their locations.
    */
   public void clickNarrators() {
      Iterator iterator = this.narratorViews.values().iterator();

      while(iterator.hasNext()) {
         ((NarratorView)iterator.next()).doClick();
      }

   }

   /**
    * Order matters: assets are queued, finishLoading blocks until all are in memory, atlases are
    * merged into the skin, and only then does createUI run so its drawables resolve.
    */
   public void create() {
      PerfStats.start("BaseScreen create");
      this.skin = new RPGSkin(this.assetManager);
      PerfStats.start("BaseScreen create loadAssets");
      this.loadAssets();
      PerfStats.end("BaseScreen create loadAssets");
      PerfStats.start("BaseScreen create finishLoading");
      this.assetManager.finishLoading();
      PerfStats.end("BaseScreen create finishLoading");
      PerfStats.start("BaseScreen create addRegions");

      // Only texture atlases go into the skin; textures, sounds and other types stay in the asset
      // manager.
      for(Iterator iterator = this.assets.iterator(); iterator.hasNext();) {
         Pair asset = (Pair)iterator.next();
         if(asset.getSecond() == TextureAtlas.class) {
            this.skin.addRegions((TextureAtlas)this.assetManager.get((String)asset.getFirst(), TextureAtlas.class));
         }
      }

      PerfStats.end("BaseScreen create addRegions");
      PerfStats.start("BaseScreen create createUI");
      this.createUI();
      // Added to rootStack after createUI, so it sits above the screen content in that stack.
      if(this.createCurtain) {
         this.curtain = new Image(this.skin.getDrawable("common/common/white_square"));
         this.curtain.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         this.curtain.setFillParent(true);
         // The curtain only fades the screen in and out; taps pass through it to the content.
         this.curtain.setTouchable(Touchable.disabled);
         this.curtain.setVisible(false);
         this.rootStack.add(this.curtain);
      }

      // Async-loading subclasses keep their own load state, so CREATED is set here only for
      // screens that finished loading synchronously.
      if(!this.isAsyncLoaded()) {
         this.loadState = BaseScreen.LoadState.CREATED;
      }

      PerfStats.end("BaseScreen create createUI");
      PerfStats.end("BaseScreen create");
      PerfStats.printStats();
   }

   /**
    * Default for incremental creation: reports 0 progress and does no work.
    */
   public float createStep(int step) {
      return 0.0F;
   }

   public abstract void createUI();

   /**
    * Teardown mirrors create and show: wall clock stopped, assets unloaded if they were queued,
    * click listeners cancelled before the tree is cleared, event listeners and tweens dropped,
    * popups removed, load state reset.
    */
   public void dispose() {
      this.stopWallClock();
      this.skin = null;
      Iterator iterator;
      Pair asset;
      if(this.hasLoadedAsset) {
         // unload runs in the update clause, so each asset is released just after it is fetched;
         // the whole asset list is released, including sounds added by loadNotLoadedSounds.
         for(iterator = this.assets.iterator(); iterator.hasNext(); this.assetManager.unload((String)asset.getFirst())) {
            asset = (Pair)iterator.next();
         }

         this.hasLoadedAsset = false;
      }

      // Cancelling first clears pressed and hover state on buttons that are about to be detached.
      this.recursiveCancelClickListeners(this.getUIRoot());
      this.getUIRoot().clear();
      this.unRegisterManagedEvents();
      this.tweenManager.killAll();
      RPG.app.getAssetManager().cleanCache();
      iterator = this.popupWindows.iterator();

      while(iterator.hasNext()) {
         ((BaseModalWindow)iterator.next()).remove();
      }

      this.loadState = BaseScreen.LoadState.UNINITIALIZED;
   }

   public Image getCurtain() {
      return this.curtain;
   }

   public InfoWidget getInfoWidget() {
      return this.infoWidget;
   }

   /**
    * Default: the screen adds no extra input processors.
    */
   public InputProcessor[] getInputProcessors() {
      return new InputProcessor[0];
   }

   public BaseScreen.LoadState getLoadState() {
      return this.loadState;
   }

   public float getNotificationTopPadding() {
      return UIHelper.dp(25.0F);
   }

   public Stack getPopupStack() {
      return this.popupStack;
   }

   public Group getRoot() {
      return this.root;
   }

   public Stack getRootStack() {
      return this.rootStack;
   }

   public String getScreenName() {
      return this.screenName;
   }

   public List<BaseModalWindow> getScreenWindows() {
      return this.popupWindows;
   }

   public RPGSkin getSkin() {
      return this.skin;
   }

   public Array<BaseScreen> getSubScreens() {
      return this.subScreens;
   }

   public Stack getTooltipStack() {
      return this.tooltipStack;
   }

   public TweenManager getTweenManager() {
      return this.tweenManager;
   }

   /**
    * Same group as getRoot.
    */
   public Group getUIRoot() {
      return this.root;
   }

   public boolean hasPortraitLayout() {
      return false;
   }

   /**
    * Undoes show: wall clock and managed events stop, windows that opt in via hideOnScreenHide are
    * hidden, narrators are hidden but kept in the map, and the stage input listener is removed.
    */
   public void hide() {
      this.stopWallClock();
      this.unRegisterManagedEvents();
      // Windows are copied out first so the screen's window list is not walked while the windows
      // are hiding.
      ArrayList windowsToHide = new ArrayList();
      Iterator windowIterator = this.getScreenWindows().iterator();

      while(windowIterator.hasNext()) {
         BaseModalWindow window = (BaseModalWindow)windowIterator.next();
         if(window.hideOnScreenHide()) {
            windowsToHide.add(window);
         }
      }

      Iterator hideIterator = windowsToHide.iterator();

      while(hideIterator.hasNext()) {
         ((BaseModalWindow)hideIterator.next()).hide(0, false);
      }

      NarratorLocation[] locations = NarratorLocation.values();
      int locationCount = locations.length;

      for(int index = 0; index < locationCount; ++index) {
         NarratorLocation location = locations[index];
         NarratorView view = this.narratorViews.get(location);
         if(view != null) {
            view.hide();
         }
      }

      TutorialPointer pointer;
      // remove runs in the update clause, detaching each pointer from its parent; the array keeps
      // them, and updateForTutorial later reuses only pointers that still have a parent, so these
      // are replaced.
      for(Iterator pointerIterator = this.questPointers.iterator(); pointerIterator.hasNext(); pointer.remove()) {
         pointer = (TutorialPointer)pointerIterator.next();
      }

      if(this.infoListener != null) {
         this.game.getStage().removeListener(this.infoListener);
      }

      // Clears the info widget of whichever screen the screen manager reports as current.
      RPG.app.getScreenManager().getScreen().clearInfoWidget();
   }

   public boolean hideBubbles() {
      return false;
   }

   public boolean hideKeyboardAutomatically() {
      return true;
   }

   /**
    * Resizes root to the window and then forces a relayout of the whole tree, unlike resize, which
    * only sets the root size.
    */
   public void invalidateScreenUI() {
      this.root.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      this.invalidateChildren(this.getUIRoot());
   }

   protected boolean isAsyncLoaded() {
      return false;
   }

   public boolean isResizeable() {
      return false;
   }

   public boolean isSlidingWindowOpen() {
      return false;
   }

   /**
    * Only queues loads; nothing is in memory until the asset manager finishes, which create forces
    * with finishLoading. Textures get linear min and mag filters for smooth scaling.
    */
   public void loadAssets() {
      if(!this.hasLoadedAsset) {
         Iterator iterator = this.assets.iterator();

         while(iterator.hasNext()) {
            Pair asset = (Pair)iterator.next();
            if(asset.getSecond() == Texture.class) {
               TextureParameter parameter = new TextureParameter();
               parameter.magFilter = TextureFilter.Linear;
               parameter.minFilter = TextureFilter.Linear;
               this.assetManager.load((String)asset.getFirst(), Texture.class, parameter);
            } else {
               this.assetManager.load((String)asset.getFirst(), (Class)asset.getSecond());
            }
         }

         this.hasLoadedAsset = true;
      }

   }

   /**
    * Loads the sounds deferred by requireAsset and blocks until they are in, then adds them to the
    * asset list so dispose unloads them; clearing the list makes a second call a no-op.
    */
   public void loadNotLoadedSounds() {
      Iterator iterator = this.notLoadedSoundAssets.iterator();

      while(iterator.hasNext()) {
         String fileName = (String)iterator.next();
         this.assetManager.load(fileName, Sound.class);
         this.assets.add(new Pair(fileName, Sound.class));
      }

      this.assetManager.finishLoading();
      this.notLoadedSoundAssets.clear();
   }

   /**
    * Queues late-required assets without waiting for them, so they are only usable once the asset
    * manager has been updated or finished. They are already in the asset list, so dispose releases
    * them.
    */
   public void loadPostCreateAssets() {
      Iterator iterator = this.postCreateAssets.iterator();

      while(iterator.hasNext()) {
         Pair asset = (Pair)iterator.next();
         this.assetManager.load((String)asset.getFirst(), (Class)asset.getSecond());
      }

      this.postCreateAssets.clear();
   }

   public void modifyUIForKeyboardHeight(float keyboardHeight, float screenHeight) {
   }

   public boolean needs30FPSMinimum() {
      return false;
   }

   public void pause() {
      this.stopWallClock();
   }

   /**
    * Depth-first: children are handled before the actor's own listeners, and the child count is
    * taken from size so unused array slots are never visited.
    */
   public void recursiveCancelClickListeners(Actor actor) {
      if(actor instanceof Group) {
         Group group = (Group)actor;
         if(group.hasChildren()) {
            SnapshotArray children = group.getChildren();
            Actor[] childActors = (Actor[])children.begin();
            int childCount = children.size;

            for(int index = 0; index < childCount; ++index) {
               this.recursiveCancelClickListeners(childActors[index]);
            }

            children.end();
         }
      }

      Array listeners = actor.getListeners();
      int listenerCount = listeners.size;

      for(int index = 0; index < listenerCount; ++index) {
         com.badlogic.gdx.scenes.scene2d.EventListener listener = (com.badlogic.gdx.scenes.scene2d.EventListener)listeners.get(index);
         if(listener instanceof ClickListener) {
            ((ClickListener)listener).cancel();
         }
      }

   }

   /**
    * Registers every recorded listener under its stored ID and event class; the flag makes
    * repeated calls harmless.
    */
   public void registerManagedEvents() {
      if(!this.listenersRegistered) {
         Iterator iterator = this.managedEventListeners.iterator();

         while(iterator.hasNext()) {
            EventListener listener = (EventListener)iterator.next();
            EventHelper.addEventListener(this.managedEventListenerID.get(listener), this.managedEventListenerClasses.get(listener), listener);
         }

         this.listenersRegistered = true;
      }

   }

   /**
    * Copies the list first, because removing from popupWindows while iterating it directly would
    * fail.
    */
   public void removeAllPopupWindows() {
      ArrayList windows = new ArrayList();
      Iterator iterator = this.popupWindows.iterator();

      while(iterator.hasNext()) {
         BaseModalWindow window = (BaseModalWindow)iterator.next();
         windows.add(window);
      }

      iterator = windows.iterator();

      while(iterator.hasNext()) {
         BaseModalWindow window = (BaseModalWindow)iterator.next();
         window.remove();
         this.popupWindows.remove(window);
      }

   }

   public boolean removeDuplicatesOnStack() {
      return true;
   }

   /**
    * Matches by identity and removes through the iterator, so the list can shrink during the walk;
    * every occurrence of the window is dropped.
    */
   public void removePopup(BaseModalWindow window) {
      Iterator iterator = this.popupWindows.listIterator();

      while(iterator.hasNext()) {
         if((BaseModalWindow)iterator.next() == window) {
            iterator.remove();
            window.remove();
         }
      }

   }

   /**
    * Frame callback from the application listener, forwarded with the frame's delta time.
    */
   public void render() {
      this.render(Gdx.graphics.getDeltaTime());
   }

   public void render(float delta) {
      boolean pointersValid = true;

      for(int index = 0; index < this.questPointers.size; ++index) {
         pointersValid = ((TutorialPointer)this.questPointers.get(index)).update();
      }

      if(!pointersValid) {
         this.updateForTutorial();
      }

   }

   /**
    * A sound required while sound is off is deferred, a music file while music is off is dropped,
    * and a null or empty name is logged with a Throwable to capture the caller's stack. The sound
    * and music checks run before the name check, so an empty sound name is deferred, not logged.
    */
   public void requireAsset(String fileName, Class<?> type) {
      if(type == Sound.class && !this.helper.isSoundEnabled()) {
         this.notLoadedSoundAssets.add(fileName);
      } else if(type == Music.class && !this.helper.isMusicEnabled()) {
         // music is disabled, so the asset is skipped
         ;
      } else if(fileName == null || fileName.isEmpty()) {
         LOG.error("Trying to require an empty file name!", new Throwable());
      } else {
         this.assets.add(new Pair(fileName, type));
         // Once loadAssets has run, a new asset also goes into postCreateAssets, because the asset
         // list will not be queued again.
         if(this.hasLoadedAsset) {
            this.postCreateAssets.add(new Pair(fileName, type));
         }

      }
   }

   protected void requireRandomAsset(String fileName, Class<?> type) {
      this.requireRandomAsset(fileName, type, 3);
   }

   /**
    * Requires numbered variants of one file: "hit.ogg" with count 3 on a non-iOS platform yields
    * "hit_1.ogg", "hit_2.ogg" and "hit_3.ogg". The replace only acts where the platform extension
    * occurs in fileName; otherwise the unchanged name is required count times.
    */
   protected void requireRandomAsset(String fileName, Class<?> type, int count) {
      int number = 1;

      while(true) {
         if(number > count) {
            return;
         }

         String extension = ".ogg";
         if(Gdx.app.getType() == ApplicationType.iOS) {
            extension = ".mp3";
         }

         this.requireAsset(fileName.replace(extension, "_" + String.valueOf(number) + extension), type);
         ++number;
      }
   }

   /**
    * Only the root size changes; subclasses that need a relayout use invalidateScreenUI.
    */
   public void resize(int width, int height) {
      this.root.setSize(width, height);
   }

   /**
    * Pairs with pause: the wall clock restarts only if the screen wants ticks and does not already
    * hold a lens.
    */
   public void resume() {
      this.startWallClock();
   }

   public void setShown(boolean shown) {
      this.shown = shown;
   }

   /**
    * True when no popup is open or every open popup allows dropping the frame rate; the first
    * popup that returns false makes the result false.
    */
   public boolean shouldDropFPS() {
      Iterator iterator = this.popupWindows.iterator();

      BaseModalWindow window;
      do {
         if(!iterator.hasNext()) {
            return true;
         }

         window = (BaseModalWindow)iterator.next();
      } while(window.shouldDropFPS());

      return false;
   }

   protected boolean shouldGenerateWallClockTicks() {
      return false;
   }

   public boolean shouldHideActorOnModal(Actor actor) {
      return true;
   }

   public boolean shouldRemainOnStack() {
      return true;
   }

   /**
    * Counterpart of hide; managed events are registered before the first updateForTutorial at the
    * end, so tutorial changes during display are seen.
    */
   public void show() {
      this.recordScreenStartBegin();
      this.registerManagedEvents();
      this.startWallClock();
      Stage stage = this.game.getStage();
      InputListener listener = new InputListener() {
         // Returning true subscribes this listener to the matching touchUp. Touches inside the
         // open widget's content table return false so the widget's own controls receive them.
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if(BaseScreen.this.infoWidget != null) {
               Vector2 local = BaseScreen.this.infoWidget.getContentTable().stageToLocalCoordinates(new Vector2(x, y));
               if(BaseScreen.this.infoWidget.getContentTable().hit(local.x, local.y, false) != null) {
                  return false;
               }
            }

            if(BaseScreen.this.skin != null && event.getTarget() instanceof InfoWidgetProvider && ((InfoWidgetProvider)event.getTarget()).getInfoWidget() != null) {
               InfoWidgetProvider target = (InfoWidgetProvider)event.getTarget();
               // For sticky providers the touchDown only claims the touch; opening and toggling
               // happen in touchUp.
               if(target.isSticky()) {
                  return true;
               } else {
                  if(BaseScreen.this.infoWidget != null) {
                     BaseScreen.this.infoWidget.remove();
                     BaseScreen.this.infoWidget = null;
                     BaseScreen.this.lastWidgetProvider = null;
                  }

                  // A non-sticky provider replaces any open widget on the press itself; the widget
                  // is sized to its preferred size, positioned as the provider asks and laid out
                  // before the tutorial pass, so pointers can find actors inside it.
                  BaseScreen.this.infoWidget = target.getInfoWidget();
                  if(BaseScreen.this.infoWidget != null) {
                     BaseScreen.this.infoWidget.setSourceActor(event.getTarget());
                     BaseScreen.this.tooltipStack.addActor(BaseScreen.this.infoWidget);
                     BaseScreen.this.infoWidget.setSize(BaseScreen.this.infoWidget.getPrefWidth(), BaseScreen.this.infoWidget.getPrefHeight());
                     BaseScreen.this.infoWidget.setInfoPosition(target.getInfoPosition());
                     BaseScreen.this.infoWidget.layout();
                     BaseScreen.this.updateForTutorial();
                     BaseScreen.this.lastWidgetProvider = target;
                     return true;
                  } else {
                     return false;
                  }
               }
            } else {
               // A press on anything that is not a provider with a widget closes the open widget
               // and claims the touch.
               if(BaseScreen.this.infoWidget != null) {
                  BaseScreen.this.infoWidget.remove();
                  BaseScreen.this.infoWidget = null;
                  BaseScreen.this.updateForTutorial();
                  BaseScreen.this.lastWidgetProvider = null;
                  return true;
               }

               return false;
            }
         }

         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Same content-table check as touchDown, so a release over the widget leaves it open.
            if(BaseScreen.this.infoWidget != null) {
               Vector2 local = BaseScreen.this.infoWidget.getContentTable().stageToLocalCoordinates(new Vector2(x, y));
               if(BaseScreen.this.infoWidget.getContentTable().hit(local.x, local.y, false) != null) {
                  return;
               }
            }

            if(BaseScreen.this.skin != null && event.getTarget() instanceof InfoWidgetProvider && ((InfoWidgetProvider)event.getTarget()).getInfoWidget() != null) {
               InfoWidgetProvider target = (InfoWidgetProvider)event.getTarget();
               if(target.isSticky()) {
                  // a second tap on the same sticky provider closes its widget
                  if(BaseScreen.this.infoWidget != null) {
                     BaseScreen.this.infoWidget.remove();
                     BaseScreen.this.infoWidget = null;
                     if(target == BaseScreen.this.lastWidgetProvider) {
                        BaseScreen.this.lastWidgetProvider = null;
                        return;
                     }
                  }

                  // A new sticky widget opens only when no pointer is still down, so a multi-touch
                  // release does not open it.
                  if(!Gdx.app.getInput().isTouched()) {
                     BaseScreen.this.infoWidget = target.getInfoWidget();
                     if(BaseScreen.this.infoWidget != null) {
                        BaseScreen.this.infoWidget.setSourceActor(event.getTarget());
                        BaseScreen.this.tooltipStack.addActor(BaseScreen.this.infoWidget);
                        BaseScreen.this.infoWidget.setSize(BaseScreen.this.infoWidget.getPrefWidth(), BaseScreen.this.infoWidget.getPrefHeight());
                        BaseScreen.this.infoWidget.setInfoPosition(target.getInfoPosition());
                        BaseScreen.this.infoWidget.layout();
                        BaseScreen.this.updateForTutorial();
                        BaseScreen.this.lastWidgetProvider = target;
                     }
                  }
               } else if(BaseScreen.this.infoWidget != null) {
                  BaseScreen.this.infoWidget.remove();
                  BaseScreen.this.infoWidget = null;
                  BaseScreen.this.updateForTutorial();
                  BaseScreen.this.lastWidgetProvider = null;
                  return;
               }

            } else {
               // Releasing over a non-provider closes any widget still open.
               if(BaseScreen.this.infoWidget != null) {
                  BaseScreen.this.infoWidget.remove();
                  BaseScreen.this.infoWidget = null;
                  BaseScreen.this.updateForTutorial();
                  BaseScreen.this.lastWidgetProvider = null;
               }

            }
         }
      };
      // Kept so hide can remove this exact listener from the shared stage.
      this.infoListener = listener;
      stage.addListener(listener);
      // Quest windows that survived a hide are refreshed when the screen comes back.
      Iterator iterator = this.getScreenWindows().iterator();

      while(iterator.hasNext()) {
         BaseModalWindow window = (BaseModalWindow)iterator.next();
         if(window instanceof QuestWindow) {
            ((QuestWindow)window).updateUI(null, false);
         }
      }

      FrameRateManager frameRateManager = RPG.app.getFrameRateManager();
      if(frameRateManager != null) {
         frameRateManager.onScreenShow();
      }

      this.updateForTutorial();
      this.recordScreenStartComplete();
   }

   /**
    * Converts the code to text in the current user's language before the usual throttled display.
    */
   public void showErrorNotif(ClientErrorCode code) {
      this.showErrorNotif(ErrorMessageConverter.getErrorString(this.game.getYourUser().getLanguage(), code));
   }

   public void showErrorNotif(CharSequence text) {
      this.showErrorNotif(text, this.getNotifDurationFromLength(text), ClientNotificationType.DEFAULT);
   }

   /**
    * A text different from the last error is always shown at once.
    */
   public void showErrorNotif(CharSequence text, float duration, ClientNotificationType type) {
      ErrorWindow window = (ErrorWindow)this.getRoot().findActor("ErrorWindow");
      if(this.lastErrorText == null || !this.lastErrorText.equals(text)) {
         this.showErrorNotifInner(text, duration, type);
      } else if(window == null || System.currentTimeMillis() - this.lastInfoTime > MIN_DURATION_BETWEEN_SAME_NOTIF) {
         this.showErrorNotifInner(text, duration, type);
      }

   }

   /**
    * Marks the frame-rate manager as touched before showing the window; the true flag marks it as
    * an error, where info notifications pass false.
    */
   protected void showErrorNotifInner(CharSequence lastErrorText, float duration, ClientNotificationType type) {
      FrameRateManager frameRateManager = RPG.app.getFrameRateManager();
      if(frameRateManager != null) {
         frameRateManager.touched();
      }

      (new ErrorWindow(lastErrorText, true, duration)).show(true);
      this.lastErrorText = lastErrorText;
   }

   public void showInfoNotif(CharSequence text) {
      this.showInfoNotif(text, this.getNotifDurationFromLength(text));
   }

   /**
    * Same-text throttling: the same info text twice, 1 s apart while the window is still up, shows
    * once; repeated after 3.5 s it shows again. A different text always shows.
    */
   public void showInfoNotif(CharSequence text, float duration) {
      ErrorWindow window = (ErrorWindow)this.getRoot().findActor("ErrorWindow");
      if(this.lastInfoText != null && this.lastInfoText.equals(text)) {
         if(window == null || System.currentTimeMillis() - this.lastInfoTime > MIN_DURATION_BETWEEN_SAME_NOTIF) {
            this.showInfoNotifInner(text, duration);
         }
      } else {
         this.showInfoNotifInner(text, duration);
      }

   }

   /**
    * Bypasses the duplicate check and uses a fixed 4 s duration.
    */
   public void showInfoNotifInner(CharSequence text) {
      this.showInfoNotifInner(text, 4.0F);
   }

   /**
    * Shows unconditionally and records text and time for the next duplicate check.
    */
   public void showInfoNotifInner(CharSequence lastInfoText, float duration) {
      (new ErrorWindow(lastInfoText, false, duration)).show(true);
      this.lastInfoTime = System.currentTimeMillis();
      this.lastInfoText = lastInfoText;
   }

   /**
    * Programmatic form of the touch logic in show: replaces any open widget; if the provider
    * returns no widget, none is left open.
    */
   public void showInfoWidget(Actor sourceActor, InfoWidgetProvider lastWidgetProvider) {
      if(this.infoWidget != null) {
         this.infoWidget.remove();
         this.infoWidget = null;
         this.lastWidgetProvider = null;
      }

      this.infoWidget = lastWidgetProvider.getInfoWidget();
      if(this.infoWidget != null) {
         this.infoWidget.setSourceActor(sourceActor);
         this.tooltipStack.addActor(this.infoWidget);
         this.infoWidget.setSize(this.infoWidget.getPrefWidth(), this.infoWidget.getPrefHeight());
         this.infoWidget.setInfoPosition(lastWidgetProvider.getInfoPosition());
         this.infoWidget.layout();
         this.updateForTutorial();
         this.lastWidgetProvider = lastWidgetProvider;
      }

   }

   /**
    * Refuses, returning false, while any open window blocks other modals; otherwise closes the
    * info widget, puts the window at the head of the list, stacks it above the content and gives
    * it scroll focus.
    */
   public boolean showPopup(BaseModalWindow window) {
      Iterator iterator = this.popupWindows.iterator();

      BaseModalWindow openWindow;
      do {
         if(!iterator.hasNext()) {
            this.clearInfoWidget();
            this.popupWindows.addFirst(window);
            this.popupStack.add(window);
            RPG.app.getStage().setScrollFocus(window);
            return true;
         }

         openWindow = (BaseModalWindow)iterator.next();
      } while(!openWindow.blocksOtherModals());

      return false;
   }

   /**
    * Removes every listener from the event bus by ID but keeps the records, so the next show can
    * register them again.
    */
   public void unRegisterManagedEvents() {
      Iterator iterator = this.managedEventListeners.iterator();

      while(iterator.hasNext()) {
         EventListener listener = (EventListener)iterator.next();
         EventHelper.removeEventListener(this.managedEventListenerID.get(listener), this.managedEventListenerClasses.get(listener));
      }

      this.listenersRegistered = false;
   }

   /**
    * Advances this screen's tweens, including tutorial pointer animations, by the frame delta.
    */
   public void update(float delta) {
      PerfStats.start("BaseScreen.render");
      this.tweenManager.update(delta);
      PerfStats.end("BaseScreen.render");
   }

   /**
    * Rebuilds tutorial UI from the current user's tutorial state: one narrator view per location,
    * pointers on the named target actors, then a pass over every popup. Missing safe-area insets
    * count as 0 on both sides.
    */
   public void updateForTutorial() {
      TutorialHelper.markPointersAndNarratorsDirty();
      Vector3 iosSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
      float leftInset;
      float rightInset;
      if(iosSafeAreaInsets != null) {
         leftInset = iosSafeAreaInsets.x;
         rightInset = iosSafeAreaInsets.y;
      } else {
         rightInset = 0.0F;
         leftInset = rightInset;
      }

      List narrators = TutorialHelper.getNarrators((IUser)this.game.getYourUser());
      NarratorLocation[] locations = NarratorLocation.values();
      int locationCount = locations.length;

      for(int index = 0; index < locationCount; ++index) {
         boolean needsNewView;
         NarratorLocation location;
         NarratorView view;
         Narrator narrator;
         // Leaving this block through the break means an existing view was reused; falling out of
         // it sets needsNewView, including when a view exists but the narrator is gone.
         existingView: {
            location = locations[index];
            view = this.narratorViews.get(location);
            narrator = TutorialHelper.getNarratorForLocation(narrators, location);
            if(view != null) {
               if(narrator == null) {
                  view.hide();
               } else {
                  if(view.isNarratorState()) {
                     // Views in narrator state are raised to z-index 99 so they draw above most
                     // siblings.
                     view.setZIndex(99);
                  }

                  // A view that lost its parent is padded for the safe area and re-added to the
                  // stage root.
                  if(view.getParent() == null) {
                     view.padRight(rightInset).padLeft(leftInset);
                     this.game.getStage().getRoot().addActor(view);
                  }

                  if(!view.isVisible()) {
                     view.show();
                  }

                  view.setState(narrator.getState(), narrator.getText(), narrator.getNarratorType());
                  needsNewView = false;
                  break existingView;
               }
            }

            needsNewView = true;
         }

         // A view is created only when a narrator exists; with no narrator and no view nothing
         // happens.
         if(needsNewView && narrator != null) {
            view = new NarratorView(this.skin, narrator);
            if(view.isNarratorState()) {
               view.setZIndex(99);
            }

            view.padRight(rightInset).padLeft(leftInset);
            this.game.getStage().getRoot().addActor(view);
            view.show();
         }

         if(view == null) {
            this.narratorViews.remove(location);
         } else {
            this.narratorViews.put(location, view);
         }

         // Covers the case where a view existed but the narrator is gone: it is hidden and dropped
         // from the map.
         if(narrator == null && view != null) {
            view.hide();
            this.narratorViews.remove(location);
         }
      }

      // reuse pointers that still point at a visible target; the rest are removed below
      this.questPointersTemp.addAll(this.questPointers);
      this.questPointers.clear();
      pointerInfos:
      for(TutorialPointerInfo info : TutorialHelper.getPointers((IUser)this.game.getYourUser())) {
         String actorTutorialName = info.getActorTutorialName();
         // The target is looked up by name in the content stack first, then inside the open info
         // widget.
         Actor target = this.rootStack.findActor(actorTutorialName);
         if(target == null && this.infoWidget != null) {
            target = this.infoWidget.findActor(actorTutorialName);
         }

         // Missing or invisible targets get no pointer. A pointer is reused only if it is still
         // attached, visible and aimed at the same actor, which keeps it from restarting its
         // animation.
         if(target != null && target.isVisible()) {
            for(TutorialPointer pointer : this.questPointersTemp) {
               if(pointer.getParent() != null && pointer.isVisible() && pointer.getTarget() == target) {
                  this.questPointers.add(pointer);
                  this.questPointersTemp.removeValue(pointer, true);
                  continue pointerInfos;
               }
            }

            TutorialPointer pointer = new TutorialPointer(this.tweenManager, this.skin);
            pointer.setDirection(info.getDirection());
            pointer.setTarget(target);
            this.questPointers.add(pointer);
         }
      }

      // Whatever remains in the scratch list was not reused and is removed from its parent.
      Iterator iterator = this.questPointersTemp.iterator();

      BaseModalWindow window;
      while(iterator.hasNext()) {
         TutorialPointer pointer = (TutorialPointer)iterator.next();
         pointer.remove();
      }

      this.questPointersTemp.clear();
      iterator = this.popupWindows.iterator();

      while(iterator.hasNext()) {
         window = (BaseModalWindow)iterator.next();
         window.updateForTutorial();
      }

   }

   /**
    * Default: the screen does not handle network messages.
    */
   public boolean updateFromNetwork(NetworkMessage message) {
      return false;
   }

   /**
    * This class itself sets only UNINITIALIZED and CREATED; the other states are left to
    * subclasses and callers.
    */
   public static enum LoadState {
      UNINITIALIZED,
      CREATING,
      CREATED,
      ERROR;
   }
}
