/*
 * Checks that a tap on the header's back button pops the screen stack. Two recording screens are
 * pushed, the button is built from a skin, and a touch down and touch up are sent to its click
 * listeners by hand. After the tap, the screen below the top one must be shown.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.ScreenManager;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertSame;

/** The header's back button leaves the screen shown, as the device's back key does. */
public class BackButtonTest {

    @Test
    public void aTapOnBackShowsTheScreenBefore() {
        HeadlessGame game = HeadlessGame.start();
        ScreenManager screens = game.getScreenManager();
        RecordingScreen home = new RecordingScreen("home", new ArrayList<String>());
        screens.pushScreen(home);
        screens.pushScreen(new RecordingScreen("ranking", new ArrayList<String>()));
        RPGSkin skin = new RPGSkin(game.getAssetManager());
        // Empty regions are added under the back button's image names so the button can be built
        // without loaded art.
        skin.add("base/buttons/button_back", new TextureRegion(), TextureRegion.class);
        skin.add("base/buttons/button_back_on", new TextureRegion(), TextureRegion.class);
        Button back = Styles.getBackButton(skin);
        // A size is needed because a click listener only counts a touch up that lands inside the
        // actor's bounds, and (10, 10) must fall inside.
        back.setSize(40, 40);

        for (EventListener listener : back.getListeners()) {
            if (listener instanceof ClickListener) {
                InputEvent event = new InputEvent();
                // The click listener reads the listener actor from the event to test the touch
                // position against it.
                event.setListenerActor(back);
                ((ClickListener) listener).touchDown(event, 10, 10, 0, 0);
                ((ClickListener) listener).touchUp(event, 10, 10, 0, 0);
            }
        }
        assertSame(home, screens.getScreen());
    }
}
