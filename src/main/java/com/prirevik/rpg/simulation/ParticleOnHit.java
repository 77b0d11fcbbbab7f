/*
 * Spawns a particle event on each target that is hit, at the target's hit position or at its base,
 * mirrored to match the attacker's facing.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

/**
 * Shows a particle on each target hit, at its hit position or at its base.
 */
public class ParticleOnHit extends BaseOnHit {
    protected final ParticleType type;
    protected final VFXUtil.HIT_LOCATION location;
    protected final long duration;

    public ParticleOnHit(ParticleType type, VFXUtil.HIT_LOCATION location) {
        // Without a given duration, the event pool's default particle duration is used.
        this(type, location, EventPool.PARTICLE_DURATION_DEFAULT);
    }

    public ParticleOnHit(ParticleType type, VFXUtil.HIT_LOCATION location, long duration) {
        this.type = type;
        this.location = location;
        this.duration = duration;
    }

    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
        if (target == null) {
            return;
        }
        Vector3 pos = new Vector3();
        // Any location other than HIT_POS uses the target's own position.
        if (this.location == VFXUtil.HIT_LOCATION.HIT_POS) {
            AIHelper.calculateHitPosition(target, pos);
        } else {
            pos.set(target.getPosition());
        }
        // The particle is mirrored only when there is an attacker and it faces left; with no
        // source, it keeps its default facing.
        boolean flip = source != null && AIHelper.getDirection(source) == Direction.LEFT;
        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(pos, this.type, flip, this.duration));
    }
}
