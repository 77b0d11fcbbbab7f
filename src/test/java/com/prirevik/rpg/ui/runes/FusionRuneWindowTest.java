/*
 * Opens FusionRuneWindow on a user built from network data, rune 1 being fed and runes 2 and 3 its
 * materials, and drives it as a user would: a ToggleButton turned on for quick fuse, click
 * listeners on rune icons, and a ChangeEvent on the fuse button. Screen messages land in log
 * through the RecordingScreen pushed in setUp. The tests cover the runicite shown for the next
 * material after a fusion, the full-star notice coming once, and the points shown after a fusion
 * event.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.RuneEventType;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.NetworkProvider;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneBonusData;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The fusion window, as a user picks material runes with quick fuse on and fuses them. */
public class FusionRuneWindowTest {
    /**
     * Filled by the RecordingScreen; the full-star test counts the error lines in it.
     */
    private final List<String> log = new ArrayList<String>();
    private HeadlessGame game;
    private User user;

    /**
     * Each rune here shares set type, slot and rarity and has no bonuses, so only level, stars and
     * fusion points differ.
     */
    private static RuneData rune(long id, int level, int stars, int fusionPoints) {
        RuneData rune = new RuneData();
        rune.iD = id;
        rune.type = RuneSetType.TREE;
        rune.slot = RuneEquipSlot.MAJOR_1;
        rune.rarity = Rarity.GREEN;
        rune.level = level;
        rune.stars = stars;
        rune.fusionPoints = fusionPoints;
        rune.bonuses = new HashMap<String, RuneBonusData>();
        return rune;
    }

    /** The user holds rune 1, to feed, and runes 2 (+3) and 3 (+8) of one star, its materials. */
    private void signIn(RuneData fed) {
        UserExtra extra = new UserExtra();
        extra.runes.add(fed);
        extra.runes.add(rune(2L, 3, 1, 0));
        extra.runes.add(rune(3L, 8, 1, 0));
        // The user is built from the extra's runes by ClientNetworkStateConverter and set as the
        // game's user.
        user = ClientNetworkStateConverter.getUser(new UserInfo(), extra, null);
        game.setYourUser(user);
    }

    @Before
    public void setUp() {
        game = HeadlessGame.start();
        game.network = new NetworkProvider(game);
        game.getScreenManager().pushScreen(new RecordingScreen("runes", log) {
            @Override
            public void create() {
                // The skin is set before super.create runs, so the screen's own setup sees it.
                skin = new RPGSkin(game.getAssetManager());
                super.create();
            }
        });
    }

    /** The window with quick fuse turned on. */
    private FusionRuneWindow openWithQuickFuse() {
        // The toggle switched on is the last ToggleButton in the tree, as find searches last child
        // first.
        FusionRuneWindow window = new FusionRuneWindow(user.getRune(1L), false, null);
        find(window, ToggleButton.class, null).setOn();
        return window;
    }

    /** The last actor of the type under the root, a rune icon of the ID or a label or button of the text. */
    @SuppressWarnings("unchecked")
    private static <T extends Actor> T find(Actor root, Class<T> type, Object key) {
        // With a null key any actor of the type matches; otherwise an icon matches by rune ID, a
        // Label when its text ends with the key (so +300 Runicite matches the resource name), and
        // a TextButton by its full text only while visible.
        if (type.isInstance(root) && (key == null || root instanceof BaseRuneIcon && ((BaseRuneIcon) root).getRune().getID() == (Long) key
                || root instanceof Label && ((Label) root).getText().toString().endsWith(key.toString())
                || root instanceof TextButton && ((TextButton) root).getText().toString().equals(key.toString()) && root.isVisible())) {
            return (T) root;
        }
        if (root instanceof Group) {
            // Last first, so the live fuse button is found before the gray one under it.
            for (int i = ((Group) root).getChildren().size - 1; i >= 0; i--) {
                T found = find(((Group) root).getChildren().get(i), type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the rune's icon in the scroll table; its listeners hear it while it is shown in the window. */
    private static void tap(FusionRuneWindow window, long runeID) {
        BaseRuneIcon icon = find(window, BaseRuneIcon.class, runeID);
        // Listeners are copied first, so the loop is unaffected if a tap changes the icon's list.
        for (EventListener listener : new Array<EventListener>(icon.getListeners())) {
            // isDescendantOf is checked per listener, so once a tap takes the icon out of the
            // window the remaining listeners are skipped.
            if (listener instanceof ClickListener && icon.isDescendantOf(window)) {
                InputEvent event = new InputEvent();
                // A press and a release at (1,1) through the same event are what ClickListener
                // needs to call clicked.
                event.setListenerActor(icon);
                ((ClickListener) listener).touchDown(event, 1, 1, 0, 0);
                ((ClickListener) listener).touchUp(event, 1, 1, 0, 0);
            }
        }
    }

    @Test
    public void aFusedRunesRefundIsNotCountedForTheNextMaterial() {
        signIn(rune(1L, 15, 1, 0));
        FusionRuneWindow window = openWithQuickFuse();
        tap(window, 2L);
        // Rune 2 (+3) as material shows +300 runicite.
        assertEquals("+300 " + Strings.RESOURCE_RUNICITE, find(window, Label.class, Strings.RESOURCE_RUNICITE).getText().toString());

        // Fusing goes through a ChangeEvent on the visible fuse button.
        find(window, TextButton.class, Strings.FUSION_WINDOW_FUSE).fire(new ChangeEvent());
        tap(window, 3L);
        // Rune 3 (+8) after the fusion shows +1800, with no refund from the fused rune 2 added to
        // it.
        assertEquals("+1800 " + Strings.RESOURCE_RUNICITE, find(window, Label.class, Strings.RESOURCE_RUNICITE).getText().toString());
    }

    @Test
    public void aTapWithTheStarFullShowsTheNoticeOnce() {
        // 10 points more fill the sixth and last star.
        signIn(rune(1L, 15, 5, 4990));
        FusionRuneWindow window = openWithQuickFuse();
        // Rune 2 adds the points that fill the star; log is then cleared so only the next tap is
        // counted.
        tap(window, 2L);
        log.clear();

        tap(window, 3L);
        // Tapping a second material with the star full must show the ready-to-fuse error exactly
        // once.
        assertEquals(1, Collections.frequency(log, "error " + Strings.FUSION_READY_TO_FUSE));
    }

    /** The fusion's event brings the rune as the model now holds it, here a fresh copy with 20 points more. */
    @Test
    public void aFusionEventWithNoStarsInFlightShowsTheEventsRune() {
        signIn(rune(1L, 15, 1, 20));
        FusionRuneWindow window = new FusionRuneWindow(user.getRune(1L), false, null);
        // Managed events are registered just for the dispatch and removed right after it.
        window.registerManagedEvents();
        // A copy leaves the user's rune at 20 points, so a window showing 40 can only have taken
        // it from the event.
        ClientRune fused = ClientNetworkStateConverter.copyRune(user.getRune(1L));
        fused.setFusionPoints(40);
        EventHelper.dispatchEvent(EventPool.createRuneEvent(fused, RuneEventType.FUSION_IMPROVED));
        window.unRegisterManagedEvents();

        // The points label is the first child of the / divider's parent.
        Label divider = find(window, Label.class, "/");
        assertEquals("40", ((Label) divider.getParent().getChildren().first()).getText().toString());
    }
}
