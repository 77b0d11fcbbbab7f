package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.ui.RPGSkin;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fast fight's loading window: its feed of lines while the fight runs off screen. */
public class QuickBattleLoadingScreenTest {

    @Test
    public void fillerLinesComeWhileOpenAndStopOnceHidden() throws Exception {
        HeadlessGame game = HeadlessGame.start();
        game.getScreenManager().pushScreen(new RecordingScreen("chooser", new ArrayList<String>()));
        game.setYourUser(new User());
        RPGSkin skin = new RPGSkin(game.getAssetManager());
        for (String name : new String[] {"common/common/popup_bg", "boot/boot/boot_progress", "base/borders/bg_quick_fight_loading"}) {
            skin.add(name, new TextureRegion(), TextureRegion.class);
        }
        QuickBattleLoadingScreen window = new QuickBattleLoadingScreen(skin);
        window.show();
        // Damage on an attacker makes the side's units known, so filler lines can name them.
        RaidInstance scene = CombatFixture.scene();
        Unit unit = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        EventHelper.dispatchEvent(EventPool.createEntityHPChangeEvent(unit, 10f, null));
        VerticalGroup feed = find(window);

        // No real line for over 1.5 s: a filler line comes (the timer checks each second).
        Thread.sleep(2600);
        assertTrue(lines(feed) > 0);
        window.hide();
        int atHide = lines(feed);
        Thread.sleep(2600);
        assertEquals(atHide, lines(feed));
    }

    /** The feed, the window's one vertical group. */
    private static VerticalGroup find(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof VerticalGroup) {
                return (VerticalGroup) child;
            }
            if (child instanceof Group) {
                VerticalGroup found = find((Group) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed's line count, read on the loop that runs the filler. */
    private static int lines(final VerticalGroup feed) throws InterruptedException {
        final int[] count = new int[1];
        final CountDownLatch read = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            count[0] = feed.getChildren().size;
            read.countDown();
        });
        read.await(5, TimeUnit.SECONDS);
        return count[0];
    }
}
