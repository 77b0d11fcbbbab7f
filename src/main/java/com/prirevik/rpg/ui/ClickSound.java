package com.prirevik.rpg.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The tap sound of buttons: an enabled button plays it when it is clicked, unless its click sound
 * was disabled (for a button whose listener plays a sound of its own). The sound manager sets the
 * sound (none while sound is off) and its volume, and installs the listener on the stage.
 */
public final class ClickSound {
    /** The sound buttons play; null plays none. */
    public static Sound sound;
    public static float volume = 1f;

    /**
     * Keys are held weakly, so disabling a button does not keep it alive once nothing else refers
     * to it.
     */
    private static final Set<Actor> SILENT = Collections.newSetFromMap(new WeakHashMap<Actor, Boolean>());

    /** Hears every click on the stage and plays the sound for the button clicked, if any. */
    private static final ClickListener LISTENER = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Walks up from the actor hit to the nearest Button, so a tap on a label inside a
            // button plays for that button.
            for (Actor actor = event.getTarget(); actor != null; actor = actor.getParent()) {
                if (actor instanceof Button) {
                    Button button = (Button) actor;
                    if (sound != null && !button.isDisabled() && !SILENT.contains(button)) {
                        sound.play(volume);
                    }
                    // Only the innermost button counts, even when it is silent or disabled.
                    // Buttons around it never play as well.
                    return;
                }
            }
        }
    };

    private ClickSound() {
    }

    /** The button plays no tap sound when clicked. */
    public static void disable(Actor button) {
        SILENT.add(button);
    }

    public static void install(Stage stage) {
        // Removing first keeps a single listener, so installing twice on one stage does not play
        // the sound twice.
        stage.getRoot().removeListener(LISTENER);
        stage.getRoot().addListener(LISTENER);
    }
}
