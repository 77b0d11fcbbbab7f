package com.prirevik.rpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.util.List;

/**
 * The stack of screens: the top one is shown on the game's stage, the ones below wait hidden.
 * A screen is created the first time it is shown and disposed when it leaves the stack.
 */
public class ScreenManager {
    private final RPGMain game;
    private final Array<BaseScreen> screens = new Array<BaseScreen>();
    /** The screen last left, until the next one is shown. */
    private BaseScreen leftScreen;

    public ScreenManager(RPGMain game) {
        this.game = game;
    }

    /** The screen on top, or null before the first push. */
    public BaseScreen getScreen() {
        return screens.size == 0 ? null : screens.peek();
    }

    public Array<BaseScreen> getScreens() {
        return screens;
    }

    /**
     * Hides the current screen and shows {@code screen} on top of it. A current screen that does
     * not remain on the stack is disposed, and so is every other copy of the new screen's class
     * when the new screen removes duplicates.
     */
    public void pushScreen(BaseScreen screen) {
        // The current screen is left before anything is popped or disposed, so it is recorded as
        // the screen left whether or not it stays on the stack.
        BaseScreen current = getScreen();
        if (current != null) {
            leave(current);
            if (!current.shouldRemainOnStack()) {
                screens.pop();
                current.dispose();
            }
        }
        if (screen.removeDuplicatesOnStack()) {
            // The loop walks down from the top so that removeIndex only shifts entries already
            // visited.
            for (int i = screens.size - 1; i >= 0; i--) {
                BaseScreen other = screens.get(i);
                // The pushed instance itself is spared, even if it is already on the stack.
                if (other != screen && other.getClass() == screen.getClass()) {
                    screens.removeIndex(i);
                    other.dispose();
                }
            }
        }
        // A screen that is already on the stack is moved to the top rather than added twice;
        // removal is by identity.
        screens.removeValue(screen, true);
        screens.add(screen);
        enter(screen);
    }

    public boolean canPopScreen() {
        return screens.size > 1;
    }

    /** Disposes the top screen and shows the one below it; the last screen stays. */
    public void popScreen() {
        if (!canPopScreen()) {
            return;
        }
        BaseScreen top = screens.pop();
        leave(top);
        top.dispose();
        enter(getScreen());
    }

    public void popTwoScreens() {
        if (screens.size > 2) {
            BaseScreen top = screens.pop();
            leave(top);
            top.dispose();
            // The second screen was hidden when the top one was pushed, so it is disposed without
            // being left again.
            screens.pop().dispose();
            enter(getScreen());
        } else {
            popScreen();
        }
    }

    /**
     * Pops the screens above the topmost screen of class {@code screenClass}, which is then shown.
     *
     * @return false, changing nothing, when no screen of that class is on the stack
     */
    public boolean popToScreen(Class<? extends BaseScreen> screenClass) {
        int index = screens.size - 1;
        // Only the exact class matches; a subclass of screenClass does not stop the search.
        while (index >= 0 && screens.get(index).getClass() != screenClass) {
            index--;
        }
        if (index < 0) {
            return false;
        }
        // When the matching screen is already on top, nothing is left or entered.
        if (index < screens.size - 1) {
            leave(getScreen());
            while (screens.size > index + 1) {
                screens.pop().dispose();
            }
            enter(getScreen());
        }
        return true;
    }

    /** Pops down to the main menu, which is made anew when the stack holds none. */
    public void popToMainMenuScreen() {
        if (popToScreen(MainMenuScreen.class)) {
            return;
        }
        BaseScreen current = getScreen();
        if (current != null) {
            leave(current);
        }
        while (screens.size > 0) {
            screens.pop().dispose();
        }
        screens.add(new MainMenuScreen());
        enter(getScreen());
    }

    /**
     * The device's back key (Escape): the newest open window that consumes it takes it, else the
     * screen shown.
     */
    public void backButtonPressed() {
        BaseScreen screen = getScreen();
        for (BaseModalWindow window : screen.getScreenWindows()) {
            // Only the first window in the list that consumes the key gets it, and the screen then
            // gets nothing.
            if (window.consumesBackButton()) {
                window.onBackButtonPressed();
                return;
            }
        }
        screen.backButtonPressed();
    }

    public List<BaseModalWindow> getPopupWindows() {
        return getScreen().getScreenWindows();
    }

    public boolean showPopup(BaseModalWindow window) {
        return getScreen().showPopup(window);
    }

    public void removePopup(BaseModalWindow window) {
        getScreen().removePopup(window);
    }

    public void updateForTutorial() {
        BaseScreen screen = getScreen();
        if (screen != null) {
            screen.updateForTutorial();
        }
    }

    /** Sizes every screen on the stack to the new window. */
    public void resize(int width, int height) {
        for (BaseScreen screen : screens) {
            screen.resize(width, height);
        }
    }

    /** Disposes every screen; the stack is empty afterwards. */
    public void dispose() {
        BaseScreen current = getScreen();
        if (current != null) {
            leave(current);
        }
        while (screens.size > 0) {
            screens.pop().dispose();
        }
    }

    private void enter(BaseScreen screen) {
        // A screen is created only once; one that comes back to the top keeps its state and is
        // only resized and shown.
        if (screen.getLoadState() == BaseScreen.LoadState.UNINITIALIZED) {
            screen.create();
        }
        // A screen created just now has no size yet, and a hidden one still on the stack may have
        // missed nothing but is resized anyway.
        screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        game.getStage().addActor(screen.getUIRoot());
        game.setScreenInput(screen);
        screen.show();
        screen.setShown(true);
        // The screen left is told of once it is gone with its windows, then the one shown.
        if (leftScreen != null) {
            tellTutorials(TutorialTransition.LEAVE_SCREEN, leftScreen);
            leftScreen = null;
        }
        tellTutorials(TutorialTransition.VIEW_SCREEN, screen);
    }

    private void leave(BaseScreen screen) {
        // Only the last screen left before the next enter is reported, since each leave overwrites
        // the one before.
        leftScreen = screen;
        screen.hide();
        screen.setShown(false);
        screen.getUIRoot().remove();
    }

    /** The tutorials follow the player from screen to screen (once a user is signed in). */
    private void tellTutorials(TutorialTransition transition, BaseScreen screen) {
        User user = game.getYourUser();
        if (user != null) {
            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(user, transition).addData(TransitionDataType.SCREEN, screen));
        }
    }
}
