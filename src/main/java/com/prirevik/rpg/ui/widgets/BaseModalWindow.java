/*
 * A full-screen scene2d Table that serves as the base for modal popups, driven by show() and
 * hide(). show() attaches the window either to the screen manager or to the current screen, then
 * pulls named actors in, registers its event listeners, may start wall-clock ticks, and pops its
 * child widgets before a tutorial "shown" transition is dispatched. hide() stores a result,
 * animates or removes the window, stops the clock, returns borrowed actors and calls the hide
 * listener. remove() dispatches the "hidden" transition, drops tutorial pointers and unregisters
 * listeners. Subclasses tune all of this through the protected boolean hooks.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.FrameRateManager;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.WallClockEventHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialPointerInfo;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.screens.BaseScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BaseModalWindow extends Table {
    /**
     * Shared by every window, so each managed listener gets a distinct ID string; numbering starts
     * at 1.
     */
    private static final AtomicLong managedEventListenerNextID = new AtomicLong(1);
    protected boolean blocksOtherModals;
    protected boolean consumesBackButton = true;
    private HideListener hideListener;
    private boolean listenersRegistered;
    /**
     * These two maps and the list below are keyed by the same listener objects; the maps supply
     * the event type and ID passed to EventHelper on both add and remove.
     */
    private final Map<EventListener, Class> managedEventListenerClasses;
    private final Map<EventListener, String> managedEventListenerID;
    private final List<EventListener> managedEventListeners;
    protected Image outerBackground;
    private BaseScreen owner;
    protected List<TutorialPointer> questPointers;
    private int result;
    protected RPGSkin skin;
    protected WindowState state;
    /**
     * Maps each borrowed actor to the parent it had before handleTransferWidgets moved it here, so
     * revertTransferWidgets can put it back.
     */
    private Map<Actor, Group> transferMap;
    protected TweenManager tweenManager;
    /**
     * Pairs each WallClockEventHelper.addLens with exactly one removeLens, even if startWallClock
     * or stopWallClock is called repeatedly.
     */
    private boolean wallClockEnabled;

    public interface HideListener {
        void hidden();
    }

    public enum WindowState {
        HIDDEN,
        SHOWN
    }

    /**
     * The background image is always created but only attached when showOuterBackground() returns
     * true; that hook runs during construction, so an override must not rely on fields of the
     * subclass.
     */
    public BaseModalWindow(RPGSkin skin) {
        boolean showBackground = true;
        this.state = WindowState.HIDDEN;
        this.managedEventListeners = new ArrayList();
        this.managedEventListenerClasses = new HashMap();
        this.managedEventListenerID = new HashMap();
        this.listenersRegistered = false;
        this.hideListener = null;
        this.tweenManager = new TweenManager();
        this.questPointers = new ArrayList();
        this.transferMap = new HashMap();
        this.skin = skin;
        setFillParent(true);
        this.outerBackground = new Image(skin.getDrawable("common/common/popup_bg"));
        if (!showOuterBackground()) {
            showBackground = false;
        }
        if (showBackground) {
            addActor(this.outerBackground);
        }
    }

    /**
     * Returns null when the screen manager has no active screen.
     */
    public static RPGSkin getCurrentSkin() {
        if (RPG.app.getScreenManager().getScreen() != null) {
            return RPG.app.getScreenManager().getScreen().getSkin();
        }
        return null;
    }

    /**
     * Opens an instrumentation interaction named after the concrete class's simple name; show()
     * closes it on every path through recordWindowStartComplete.
     */
    private void recordWindowStartBegin() {
        if (RPG.app != null && RPG.app.getInstrumentation() != null) {
            RPG.app.getInstrumentation().startInteraction(getClass().getSimpleName());
        }
    }

    private void recordWindowStartComplete() {
        if (RPG.app != null && RPG.app.getInstrumentation() != null) {
            RPG.app.getInstrumentation().stopInteraction(getClass().getSimpleName());
        }
    }

    /**
     * Starts ticks only if they are not already running and the subclass opts in through
     * shouldGenerateWallClockTicks().
     */
    private void startWallClock() {
        if (!this.wallClockEnabled && shouldGenerateWallClockTicks()) {
            this.wallClockEnabled = true;
            WallClockEventHelper.addLens();
        }
    }

    private void stopWallClock() {
        if (this.wallClockEnabled) {
            this.wallClockEnabled = false;
            WallClockEventHelper.removeLens();
        }
    }

    @Override
    public void act(float delta) {
        // Advances tweens, including those of the tutorial pointers built with this manager,
        // before the scene2d actions run.
        this.tweenManager.update(delta);
        super.act(delta);
    }

    /**
     * Builds an ID such as "BaseModalWindowManagedListener#7"; if the window is already registered
     * the listener goes live at once, otherwise registration waits for registerManagedEvents().
     */
    protected <E extends Event> void addManagedEventListener(Class<E> eventType, EventListener<E> eventListener) {
        String tempID = "BaseModalWindowManagedListener#" + managedEventListenerNextID.getAndIncrement();
        this.managedEventListeners.add(eventListener);
        this.managedEventListenerClasses.put(eventListener, eventType);
        this.managedEventListenerID.put(eventListener, tempID);
        if (this.listenersRegistered) {
            EventHelper.addEventListener(tempID, eventType, eventListener);
        }
    }

    protected boolean animateClosed() {
        return true;
    }

    protected boolean animateOpen() {
        return true;
    }

    public boolean blocksOtherModals() {
        return this.blocksOtherModals;
    }

    public boolean consumesBackButton() {
        return this.consumesBackButton;
    }

    /**
     * Each WidgetGroup child scales about its centre to 1.1 and then to 0.3, taking 0.075s per
     * step and 0.15s in total.
     */
    protected void doCloseAnimation() {
        for (Actor child : getChildren()) {
            if (child instanceof WidgetGroup) {
                WidgetGroup widget = (WidgetGroup) child;
                widget.setOrigin(widget.getWidth() / 2.0f, widget.getHeight() / 2.0f);
                widget.addAction(Actions.sequence(PBActions.transform(true), Actions.scaleTo(1.1f, 1.1f, 0.075f, null), Actions.scaleTo(0.3f, 0.3f, 0.075f, null), PBActions.transform(false)));
            }
        }
        // The 0.17s delay lets the shrink finish first; removal happens only if the state is still
        // HIDDEN, so a show() during the animation keeps the window on screen.
        addAction(Actions.sequence(Actions.delay(0.17f), Actions.run(new Runnable() {
            public void run() {
                if (BaseModalWindow.this.state == WindowState.HIDDEN) {
                    BaseModalWindow.this.removeWindow();
                }
            }
        })));
    }

    public int getResult() {
        return this.result;
    }

    protected Collection<String> getTransferWidgetNames() {
        return Collections.emptyList();
    }

    public WindowState getWindowState() {
        return this.state;
    }

    protected void handleHide() {
    }

    /**
     * Searches the whole stage for each name, records the actor's current parent, then reparents
     * the actor into this window; names that are not found are skipped.
     */
    protected void handleTransferWidgets() {
        for (String widgetName : getTransferWidgetNames()) {
            Actor actor = RPG.app.getStage().getRoot().findActor(widgetName);
            if (actor != null) {
                this.transferMap.put(actor, actor.getParent());
                addActor(actor);
            }
        }
    }

    public void hide() {
        hide(0);
    }

    public void hide(int result) {
        hide(result, true);
    }

    /**
     * Does nothing once HIDDEN; the result is stored before removal so callers of getResult() see
     * the new value.
     */
    public void hide(int result, boolean animate) {
        if (this.state != WindowState.HIDDEN) {
            if (shouldClearInfoWindowOnHide()) {
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
            }
            this.result = result;
            // Removes the window immediately, with no sound, when the caller or the subclass
            // disables the close animation.
            if (!animateClosed() || !animate) {
                removeWindow();
            } else {
                doCloseAnimation();
                if (playOpenCloseSounds()) {
                    RPG.app.getSoundManager().playSound(Sounds.ui_menu_popup_close.getAsset());
                }
            }
            // These steps run straight away even when the removal itself is delayed by the
            // animation.
            stopWallClock();
            revertTransferWidgets();
            handleHide();
            // The listener runs before the state changes, so getWindowState() still reports SHOWN
            // inside hidden().
            if (this.hideListener != null) {
                this.hideListener.hidden();
            }
            // With animation, the state is set HIDDEN synchronously, which the delayed check in
            // doCloseAnimation relies on.
            this.state = WindowState.HIDDEN;
        }
    }

    public boolean hideOnScreenHide() {
        return false;
    }

    @Override
    public void layout() {
        super.layout();
        // Stretches the background to the full screen size in pixels, independent of the table's
        // own bounds.
        this.outerBackground.setBounds(0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void onBackButtonPressed() {
        hide();
    }

    protected void onShowComplete() {
        // Runs 0.3s after the open animation starts, or immediately when animateOpen() is false.
        IUser user = ((RPGMain) Gdx.app.getApplicationListener()).getYourUser();
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(user, TutorialTransition.MODAL_WINDOW_SHOWN).addData(TransitionDataType.WINDOW, this));
        RPG.app.getScreenManager().updateForTutorial();
    }

    protected boolean playOpenCloseSounds() {
        return true;
    }

    /**
     * Guarded by listenersRegistered, so listeners are never added twice between unregistrations.
     */
    public void registerManagedEvents() {
        if (!this.listenersRegistered) {
            for (EventListener listener : this.managedEventListeners) {
                EventHelper.addEventListener(this.managedEventListenerID.get(listener), this.managedEventListenerClasses.get(listener), listener);
            }
            this.listenersRegistered = true;
        }
    }

    /**
     * Cleanup tied to remove() rather than hide(), so a window taken off through remove() also
     * dispatches the hidden transition and drops its listeners and pointers.
     */
    @Override
    public boolean remove() {
        IUser player = ((RPGMain) Gdx.app.getApplicationListener()).getYourUser();
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(player, TutorialTransition.MODAL_WINDOW_HIDDEN).addData(TransitionDataType.WINDOW, this));
        for (TutorialPointer pointer : this.questPointers) {
            pointer.remove();
        }
        this.questPointers.clear();
        unRegisterManagedEvents();
        return super.remove();
    }

    /**
     * A popup shown with toRoot false is removed from the screen that showed it; owner is cleared
     * so the next show() picks up whichever screen is current then.
     */
    protected void removeWindow() {
        if (this.owner == null) {
            RPG.app.getScreenManager().removePopup(this);
        } else {
            this.owner.removePopup(this);
            this.owner = null;
        }
        RPG.app.getScreenManager().getScreen().updateForTutorial();
    }

    /**
     * Re-adds each borrowed actor to the parent recorded when it was transferred.
     */
    protected void revertTransferWidgets() {
        for (Map.Entry<Actor, Group> entry : this.transferMap.entrySet()) {
            ((Group) entry.getValue()).addActor((Actor) entry.getKey());
        }
    }

    public BaseModalWindow setBlocksOtherModals(boolean blocksOtherModals) {
        this.blocksOtherModals = blocksOtherModals;
        return this;
    }

    public BaseModalWindow setConsumeBackButton(boolean consume) {
        this.consumesBackButton = consume;
        return this;
    }

    public BaseModalWindow setHideListener(HideListener listener) {
        this.hideListener = listener;
        return this;
    }

    protected boolean shouldClearInfoWindowOnHide() {
        return true;
    }

    public boolean shouldDropFPS() {
        return true;
    }

    protected boolean shouldGenerateWallClockTicks() {
        return false;
    }

    public BaseModalWindow show() {
        return show(false);
    }

    /**
     * Returns without effect if already SHOWN; if the manager or screen refuses the popup, the
     * state stays HIDDEN and only the instrumentation interaction is closed.
     */
    public BaseModalWindow show(boolean toRoot) {
        if (this.state == WindowState.SHOWN) {
            return this;
        }
        recordWindowStartBegin();
        // A root popup is managed by the screen manager; otherwise the current screen owns it
        if (toRoot) {
            if (!RPG.app.getScreenManager().showPopup(this)) {
                recordWindowStartComplete();
                return this;
            }
        } else {
            this.owner = RPG.app.getScreenManager().getScreen();
            if (!this.owner.showPopup(this)) {
                this.owner = null;
                recordWindowStartComplete();
                return this;
            }
        }
        // The state is set before the delayed callback is scheduled, so a hide() during the
        // opening pop is accepted.
        this.state = WindowState.SHOWN;
        handleTransferWidgets();
        registerManagedEvents();
        startWallClock();
        // Touching the frame-rate manager is skipped when the app provides none.
        FrameRateManager frameRateManager = RPG.app.getFrameRateManager();
        if (frameRateManager != null) {
            frameRateManager.touched();
        }
        if (animateOpen()) {
            if (playOpenCloseSounds()) {
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_popup_open.getAsset());
            }
            // Layout is forced first so widget sizes, and therefore the centred scale origins, are
            // final before the pop starts.
            layout();
            validate();
            for (Actor child : getChildren()) {
                if (child instanceof WidgetGroup) {
                    WidgetGroup widget = (WidgetGroup) child;
                    widget.validate();
                    widget.layout();
                    widget.setOrigin(widget.getWidth() / 2.0f, widget.getHeight() / 2.0f);
                    // The pop goes to 1.08 and back to 1.0, 0.075s per step, ending well before
                    // onShowComplete fires at 0.3s.
                    widget.addAction(Actions.sequence(PBActions.transform(true), Actions.scaleTo(1.08f, 1.08f, 0.075f, null), Actions.scaleTo(1.0f, 1.0f, 0.075f, null), PBActions.transform(false)));
                }
            }
            addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                public void run() {
                    BaseModalWindow.this.onShowComplete();
                }
            })));
        } else {
            onShowComplete();
        }
        recordWindowStartComplete();
        return this;
    }

    protected void showInfo(CharSequence str) {
        RPG.app.getScreenManager().getScreen().showInfoNotif(str);
    }

    protected void showInfo(CharSequence str, float priority) {
        RPG.app.getScreenManager().getScreen().showInfoNotif(str, priority);
    }

    /**
     * Makes the same single-argument call as showInfo(CharSequence).
     */
    protected void showInfoNotif(CharSequence str) {
        RPG.app.getScreenManager().getScreen().showInfoNotif(str);
    }

    protected boolean showOuterBackground() {
        return true;
    }

    public void unRegisterManagedEvents() {
        for (EventListener listener : this.managedEventListeners) {
            EventHelper.removeEventListener(this.managedEventListenerID.get(listener), this.managedEventListenerClasses.get(listener));
        }
        this.listenersRegistered = false;
    }

    /**
     * Replaces all existing pointers, adding one for each tutorial pointer whose named actor is
     * found inside this window and is visible; names that resolve to nothing are skipped.
     */
    public void updateForTutorial() {
        for (TutorialPointer pointer : this.questPointers) {
            pointer.remove();
        }
        this.questPointers.clear();
        IUser user = ((RPGMain) Gdx.app.getApplicationListener()).getYourUser();
        for (TutorialPointerInfo info : TutorialHelper.getPointers(user)) {
            String actorName = info.getActorTutorialName();
            Actor actor = findActor(actorName);
            if (actor != null && actor.isVisible()) {
                TutorialPointer p = new TutorialPointer(this.tweenManager, this.skin);
                p.setDirection(info.getDirection());
                p.setTarget(actor);
                this.questPointers.add(p);
            }
        }
    }
}
