package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.ScreenManager;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.ChangeTutorialStep;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.BaseMenuScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.IDropDownMenu;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.List;
import java.util.Map;

/**
 * Represents an specific tutorial act. To do this, it encapsulates a step, and handles the
 * logic for decided what the step should do 
 *
 */
abstract class AbstractTutorialAct {

    public enum TutCompletionState {
        IN_PROG,
        
        // tut has been completed
        DONE,
        
        // tut conditions have been invalidated and should be removed
        REMOVE
    }
        
    /**
     * Called after a tutorial transition. This method should be used to update a user's tutorial
     * step accordingly, as well as updating any flags that need to be changed
     */
    public abstract void onTutorialTransition(IUser<?> user, IUserTutorialAct userAct, TutorialTransition transition, Map<TransitionDataType, Object> params);
    
    /**
     * Checks the given flag to determine if it is considered set
     */
    public abstract boolean isFlagSet(IUser<?> user, IUserTutorialAct userAct, TutorialFlag flag);
    
    /**
     * Returns the correct tutorial type for this
     */
    public abstract TutorialActType getType();
    
    /**
     * Returns the tutorial version.
     */
    public abstract int getVersion();
    
    /**
     * Returns the max step value
     */
    public abstract int getMaxStep();
    
    /**
     * Appends relevant {@link Narrator} entities to the given list. May not add any entities
     * based on internal constraints
     */
    public abstract void getNarrators(IUser<?> user, IUserTutorialAct userAct, List<Narrator> list);
    
    /**
     * Appends relevant {@link TutorialPointerInfo} instances relevant to the given list. May not add any
     * based on internal constraints
     */
    public abstract void getPointers(IUser<?> player, IUserTutorialAct act, List<TutorialPointerInfo> list);
    
    /**
     * Returns DONE once the step reaches the max step, else IN_PROG
     */
    public  TutCompletionState getCompletionState(IUser<?> user, IUserTutorialAct act) {
        // Any step at or past getMaxStep counts as finished, so a stored step that ran beyond the
        // max (for example 5 when the max is 4) still reports DONE rather than IN_PROG.
        if ( act.getStep() >= getMaxStep() ) {
            return TutCompletionState.DONE;
        }
        return TutCompletionState.IN_PROG;
    }
    
    /**
     * Returns true if the tutorial is completely complete
     */
    public final boolean isCompleted(IUser<?> user, IUserTutorialAct act) {
        // REMOVE is treated as completed here, since only IN_PROG returns false; subclasses that
        // return REMOVE end the act as if it were done.
        if ( getCompletionState(user, act) == TutCompletionState.IN_PROG ) {
            return false;
        }
        return true;
    }
    
    /**
     * Clears any resources used by this act manager
     */
    public abstract void clear();
    
    protected boolean isAnyPopupShowing() {
        ScreenManager screenMan = RPG.app.getScreenManager();
        // Popups are checked before the current screen, so a popup makes this true even when no
        // screen is set.
        if ( !screenMan.getPopupWindows().isEmpty() ) {
            return true;
        }
        BaseScreen screen = screenMan.getScreen();
        if ( screen == null ) {
            return false;
        }
        if ( !screen.getScreenWindows().isEmpty() ) {
            return true;
        }
        // A sliding window counts as a popup even when the screen has no modal windows open.
        if ( screen.isSlidingWindowOpen() ) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the top modal window currently being displayed
     */
    protected BaseModalWindow getTopModalWindow() {
    
        ScreenManager screenMan = RPG.app.getScreenManager();
        if ( !screenMan.getPopupWindows().isEmpty() ) {
            // Popups take priority over screen windows, and index 0 of each list is treated as the
            // top window.
            return screenMan.getPopupWindows().get(0);
        }
        BaseScreen screen = screenMan.getScreen();
        if ( screen != null && !screen.getScreenWindows().isEmpty() ) {
            return screen.getScreenWindows().get(0);
        }
        return null;
    }
    
    /**
     * Returns the top modal window currently being displayed of the given type, else null if
     * no windows of that type is being shown
     */
    protected <T extends BaseModalWindow> T getTopModalWindowOfType(Class<T> clazz) {
        
        // check popups
        ScreenManager screenMan = RPG.app.getScreenManager();
        // Popups are searched before screen windows, so a matching popup wins over a matching
        // screen window of the same type.
        for ( BaseModalWindow w : screenMan.getPopupWindows() ) {
            if ( clazz.isInstance(w) ) {
                return clazz.cast(w);
            }
        }
        
        // check screen windows
        BaseScreen screen = screenMan.getScreen();
        if ( screen == null ) {
            return null;
        }
        List<BaseModalWindow> screenWindows = screen.getScreenWindows();
        if ( screenWindows.isEmpty() ) {
            return null;
        }
        for ( BaseModalWindow w : screenWindows ) {
            if ( clazz.isInstance(w) ) {
                return clazz.cast(w);
            }
        }
        
        return null;
    }
    
    protected boolean isModalWindowOnTop(Class<? extends BaseModalWindow> windowClass) {
        ScreenManager screenManager = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager();
        BaseScreen screen = screenManager.getScreen();
        if ( screen == null ) {
            return false;
        }
        List<BaseModalWindow> screenWindows = screen.getScreenWindows();
        if ( screenWindows.isEmpty() ) {
            return false;
        }
        // Only the screen window at index 0 is compared, and popup windows are not considered
        // here, unlike getTopModalWindow.
        BaseModalWindow top = screenWindows.get(0);
        return windowClass.isInstance(top);
    }
    
    protected boolean isOnScreen(Class<? extends BaseScreen> clazz) {
        ScreenManager screenManager = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager();
        BaseScreen screen = screenManager.getScreen();
        if ( screen == null ) {
            return false;
        }
        return clazz.isInstance(screen);
    }
    
    protected boolean isOnScreenWithDropDownMenu() {
        // Only these two screen types are treated as having a drop down menu; isSideMenuOpen also
        // accepts BaseTitleScreen.
        return isOnScreen(BaseMenuScreen.class) || isOnScreen(MainMenuScreen.class);
    }
    
    /**
     * Helper method that checks to see if the user is on a screen that has a drop down menu and
     * it is currently open
     */
    public static boolean isSideMenuOpen() {
        
        ScreenManager screenMan = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager();
        
        BaseScreen screen = screenMan.getScreen();
        if ( screen == null ) {
            return false;
        }
        if ( screen instanceof BaseMenuScreen ) {
            BaseMenuScreen menu = (BaseMenuScreen) screen;
            return menu.isMainMenuOpen();
        }
        if ( screen instanceof MainMenuScreen ) {
            // check if the drop down menu is opened
            IDropDownMenu<?> dropDown = (IDropDownMenu<?>) screen.getRoot().findActor("DropDownMenu");
            return dropDown.isOpen();
        }
        if ( screen instanceof BaseTitleScreen) {
            IDropDownMenu<?> dropDown = (IDropDownMenu<?>) screen.getRoot().findActor("DropDownMenu");
            return dropDown.isOpen();
        }
        return false;
    }
    
    /**
     * Returns true if the UI element with the given name is showing
     */
    public static boolean isUIElementShowing(String uiName) { 
        if (  RPG.app.getStage().getRoot().findActor(uiName) != null ) {
            return true;
        }
        return false;
    }
    
    /**
     * Changes the step for this user
     */
    protected void changeStep(IUser<?> user, IUserTutorialAct userAct, int newStep) {
        int oldStep = userAct.getStep();
        // Setting the same step again is a no-op here: no message is sent and no event fires. Use
        // changeStepForce to resend anyway.
        if ( oldStep == newStep ) {
            return;
        }
        changeStepForce(user, userAct, newStep);
    }
    
    /**
     * Changes the step for this user, even if 'newStep' matches the current step.
     */
    protected void changeStepForce(IUser<?> user, IUserTutorialAct userAct, int newStep) {
        userAct.setStep(newStep);    
        // The stored max step only ever grows, so moving back to an earlier step keeps the highest
        // step already reached.
        if ( newStep > userAct.getMaxStep() ) {
            userAct.setMaxStep(newStep);
        }
        
        // send the step change
        ChangeTutorialStep message = new ChangeTutorialStep();
        // The server is told the new step and act type on every call, including when the step did
        // not change.
        message.step = newStep;
        message.type = getType();
        ((RPGMain) Gdx.app.getApplicationListener()).getNetworkProvider().sendMessage(message);
        
        // fire an event so other systems can react to the changed step
        EventHelper.dispatchEvent(new TutorialStepChangeEvent(user));
    }
    
    /**
     * Adds a single narrator message to the current message string
     */
    protected void addNarrator(List<Narrator> current, String subKey) {
        addNarrator(current, subKey, NarratorState.NORMAL);
    }
    
    /**
     * Adds a single narrator message to the current message string
     */
    protected void addNarrator(List<Narrator> current, String subKey, NarratorState narratorState) {
        
        // get the data type for this sub type
        String rawData = DisplayStringUtil.getRawDataForTutorialNarratorText(getType(), getVersion(), subKey);
        
        // default narrator data
        NarratorLocation location = NarratorLocation.LOWER_RIGHT;
        // These defaults are used when the raw data is empty, and also when either field fails to
        // name a valid enum constant.
        NarratorType type = NarratorType.UNSTABLE_UNDERSTUDY;
        if ( rawData.length() > 0 ) {
            String [] data = rawData.split(",");
            // invalid entries keep the defaults
            try {
                if ( data.length > 0 ) {
                    location = NarratorLocation.valueOf(data[0].trim());
                }
            } catch (Exception ex) {
            }
            try {
                if ( data.length > 1 ) {
                    type = NarratorType.valueOf(data[1].trim());
                }
            } catch (Exception ex) {
            }
        }
        
        // build the narrator, skipping empty text
        String narratorData = DisplayStringUtil.getTutorialNarratorTextWithUserLocale(getType(), subKey);
        // Text that is blank after trimming adds no narrator, so a missing localized string shows
        // nothing rather than an empty bubble.
        if ( narratorData.trim().isEmpty() ) {
            return;
        }
        Narrator narrator = new Narrator(location, narratorData, type);
        // Only TAP_TO_CONTINUE narrators get a close callback; other states close without one.
        if ( narratorState == NarratorState.TAP_TO_CONTINUE ) {
            narrator.setCloseCallback(TutorialHelper.GENERIC_TAP_TO_CONTINUE_LISTENER);
        }
        
        narrator.setState(narratorState);
        
        current.add(narrator);
    }
    
}
