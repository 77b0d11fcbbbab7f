/*
 * Asks for a sound on each target hit by dispatching an event rather than playing it here.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Plays a sound at each target hit.
 */
public class AudioOnHit extends BaseOnHit {
    protected final Sounds sound;

    public AudioOnHit(Sounds sound) {
        this.sound = sound;
    }

    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
        // A hit without a target plays nothing, since the event is tied to the target entity.
        if (target != null) {
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(target, this.sound.getAsset()));
        }
    }
}
