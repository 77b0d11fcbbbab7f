/*
 * Checks SoundUtil's animation sound listener and its volume rules. A listener collects the sound
 * names played while a tomb scenery's listener receives three events. It is removed in a finally
 * block, so a failed assertion cannot leave it registered with the static EventHelper. The second
 * test reads volume and probability for a known music asset and an unknown path, inside and
 * outside raids.
 */
package com.prirevik.rpg.game.data.sound;

import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EntityPlaySoundEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The sounds a unit's or scenery's animation plays, and how loud. */
public class SoundUtilTest {

    /**
     * The sound name is wrapped in one space on each side, so the expected result shows that the
     * listener trims it.
     */
    private static Event playAudio(String sound) {
        Event event = new Event(0f, new EventData("play_audio"));
        event.setString(" " + sound + " ");
        return event;
    }

    @Test
    public void aPlayAudioEventPlaysTheNamedSoundAndUnknownNamesPlayNothing() {
        final List<String> played = new ArrayList<String>();
        EventListener<EntityPlaySoundEvent> listener = new EventListener<EntityPlaySoundEvent>() {
            @Override
            public void onEvent(EntityPlaySoundEvent event) {
                played.add(event.getSoundName());
            }
        };
        EventHelper.addEventListener(EntityPlaySoundEvent.class, listener);
        try {
            AnimationStateListener sounds = SoundUtil.getBaseSound(new EnvEntity(EnvEntityType.TOMB_ANGEL_TOMB));
            // Of the three events, only this first one may play. An unknown name plays nothing,
            // and a non-play_audio event carrying a valid name also plays nothing.
            sounds.event(null, playAudio(Sounds.war_defeat.name()));
            sounds.event(null, playAudio("no_such_sound"));
            Event other = new Event(0f, new EventData("vfx_attack"));
            other.setString(Sounds.war_defeat.name());
            sounds.event(null, other);
            assertEquals(1, played.size());
            // The played name is expected to be the sound's asset path, under sounds/ with an .ogg
            // ending.
            assertEquals("sounds/war_defeat.ogg", played.get(0));
            // Scenery without sounds gets no listener.
            assertNull(SoundUtil.getBaseSound(new EnvEntity(EnvEntityType.SNAKE)));
        } finally {
            EventHelper.removeEventListener(EntityPlaySoundEvent.class, listener);
        }
    }

    @Test
    public void raidsPlayEverySound0Point2Quieter() {
        // The menu music's volume is expected to be 0.7 normally and 0.5 in a raid, 0.2 lower.
        String music = Sounds.war_menu_music.getAsset();
        assertEquals(0.7f, SoundUtil.getVolume(music, false), 1e-6f);
        assertEquals(0.5f, SoundUtil.getVolume(music, true), 1e-6f);
        // An unknown path gets volume 1 and probability 1. In a raid its volume drops by the same
        // 0.2, to 0.8.
        assertEquals(1f, SoundUtil.getVolume("sounds/unknown.ogg", false), 0f);
        assertEquals(0.8f, SoundUtil.getVolume("sounds/unknown.ogg", true), 1e-6f);
        assertEquals(1f, SoundUtil.getProbability("sounds/unknown.ogg", false), 0f);
    }
}
