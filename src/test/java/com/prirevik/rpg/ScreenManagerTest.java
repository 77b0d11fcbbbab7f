/*
 * Tests ScreenManager's stack on a headless game. Each RecordingScreen writes its lifecycle calls
 * into the shared log, and takeLog returns and clears that log, so each assertion sees only the
 * calls made since the previous take. The tests cover plain pops, popping to a class, screens that
 * leave the stack or remove duplicates, back presses routed through modal windows, and a window
 * that is shown again while it closes.
 */
package com.prirevik.rpg;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The screen stack: what is shown, hidden and disposed as screens are pushed and popped. */
public class ScreenManagerTest {
    /**
     * Shared by every screen and window a test builds; the assertions read it only through
     * takeLog.
     */
    private final List<String> log = new ArrayList<String>();
    private ScreenManager screens;
    private HeadlessGame game;

    /**
     * Menu and Shop add nothing to RecordingScreen; they exist as separate classes so that
     * popToScreen and the duplicate check have classes to match on.
     */
    static class Menu extends RecordingScreen {
        Menu(String name, List<String> log) {
            super(name, log);
        }
    }

    static class Shop extends RecordingScreen {
        Shop(String name, List<String> log) {
            super(name, log);
        }
    }

    /** A window that notes each back press it takes. */
    class RecordingWindow extends BaseModalWindow {
        private final String name;

        RecordingWindow(RPGSkin skin, String name) {
            super(skin);
            this.name = name;
        }

        @Override
        public void onBackButtonPressed() {
            // Writes to the test's own log, which is why this is an inner class and not a static
            // one.
            log.add("back " + name);
        }
    }

    @Before
    public void setUp() {
        game = HeadlessGame.start();
        screens = game.getScreenManager();
    }

    private List<String> takeLog() {
        // The entries are copied before the clear, so the returned list keeps them.
        List<String> taken = new ArrayList<String>(log);
        log.clear();
        return taken;
    }

    @Test
    public void pushPopAndPopToAScreensClass() {
        Menu menu = new Menu("menu", log);
        Shop shop = new Shop("shop", log);
        RecordingScreen fight = new RecordingScreen("fight", log);
        screens.pushScreen(menu);
        screens.pushScreen(shop);
        screens.pushScreen(fight);
        assertSame(fight, screens.getScreen());
        // Drops the create and show entries left by the pushes, so the next assertion sees only
        // what the pop did.
        takeLog();

        screens.popScreen();
        assertEquals(Arrays.asList("hide fight", "dispose fight", "show shop"), takeLog());

        screens.pushScreen(new RecordingScreen("fight2", log));
        takeLog();
        // Pops everything above the nearest Menu: the top screen is hidden and then disposed, the
        // screens under it are only disposed, and the menu is shown.
        assertTrue(screens.popToScreen(Menu.class));
        assertEquals(Arrays.asList("hide fight2", "dispose fight2", "dispose shop", "show menu"), takeLog());
        // No screen of the class: nothing changes.
        assertFalse(screens.popToScreen(Shop.class));
        // The last screen stays.
        screens.popScreen();
        assertSame(menu, screens.getScreen());
        // Popping the only screen left does nothing, so no lifecycle call is logged.
        assertEquals(Arrays.asList(), takeLog());
    }

    @Test
    public void screensThatLeaveTheStackOrRepeatAreDisposed() {
        Menu menu = new Menu("menu", log);
        screens.pushScreen(menu);
        RecordingScreen transient1 = new RecordingScreen("loading", log);
        // A screen with remainOnStack set to false is taken off the stack once another screen is
        // pushed over it.
        transient1.remainOnStack = false;
        screens.pushScreen(transient1);
        takeLog();
        Shop shop = new Shop("shop", log);
        screens.pushScreen(shop);
        // The screen that does not remain is gone once another is shown.
        assertEquals(Arrays.asList("hide loading", "dispose loading", "create shop", "show shop"), takeLog());
        screens.popScreen();
        assertSame(menu, screens.getScreen());

        Shop again = new Shop("shop2", log);
        screens.pushScreen(shop);
        screens.pushScreen(new Menu("menu2", log));
        // Set after the earlier pushes, so only the push of again checks for duplicates; shop is
        // disposed and the stack holds menu, menu2 and shop2.
        again.removeDuplicates = true;
        takeLog();
        screens.pushScreen(again);
        // The new copy of a class that removes duplicates disposes the older copy.
        assertTrue(log.contains("dispose shop"));
        assertEquals(3, screens.getScreens().size);

        // Pushing a screen already on the stack moves it to the top, once.
        screens.pushScreen(menu);
        // menu was already on the stack, so it moves to the top and the count stays at 3 instead
        // of rising to 4.
        assertEquals(3, screens.getScreens().size);
        assertSame(menu, screens.getScreen());
    }

    @Test
    public void backGoesToTheTopWindowThatConsumesItElseToTheScreen() {
        Menu home = new Menu("home", log);
        RecordingScreen heroes = new RecordingScreen("heroes", log);
        screens.pushScreen(home);
        screens.pushScreen(heroes);
        RPGSkin skin = new RPGSkin(game.getAssetManager());
        skin.add("common/common/popup_bg", new TextureRegion(), TextureRegion.class);
        BaseModalWindow heroWindow = new RecordingWindow(skin, "hero").show();
        takeLog();
        // The notice does not consume the back button, so a press passes down to the hero window
        // under it.
        new RecordingWindow(skin, "notice").setConsumeBackButton(false).show();

        // The notice on top lets it through to the hero's window; the screen stays.
        screens.backButtonPressed();
        assertEquals(Arrays.asList("back hero"), takeLog());
        assertSame(heroes, screens.getScreen());

        // No window takes it: the screen is left.
        heroWindow.setConsumeBackButton(false);
        // Now that neither window consumes it, the press reaches the screen stack, which pops
        // heroes.
        screens.backButtonPressed();
        assertEquals(Arrays.asList("hide heroes", "dispose heroes", "show home"), takeLog());
        assertSame(home, screens.getScreen());
    }

    @Test
    public void aWindowShownAgainWhileClosingStaysOpen() {
        screens.pushScreen(new Menu("home", log));
        RPGSkin skin = new RPGSkin(game.getAssetManager());
        skin.add("common/common/popup_bg", new TextureRegion(), TextureRegion.class);
        game.setYourUser(new User());
        BaseModalWindow window = new RecordingWindow(skin, "hero").show();
        window.hide();
        // Half of a 0.1 s step into the close, so the window is still closing when show is called
        // again.
        window.act(0.05f);
        window.show();
        // Well past the close animation's delayed removal.
        for (int i = 0; i < 10; i++) {
            window.act(0.1f);
        }
        // The second show must override the removal that hide scheduled, so the window keeps its
        // parent and reports SHOWN.
        assertTrue(window.hasParent());
        assertSame(BaseModalWindow.WindowState.SHOWN, window.getWindowState());
    }
}
