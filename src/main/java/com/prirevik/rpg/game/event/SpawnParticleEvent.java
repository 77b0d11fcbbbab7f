/*
 * Describes a particle effect to spawn: its type, a fixed location or an entity and Spine bone to
 * follow, a horizontal flip, a duration and a scale. Every field is set through a chained setter
 * that returns this. After the base reset, reset returns every field to null, false or zero.
 */
package com.prirevik.rpg.game.event;

import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Asks for a particle effect: at a location, or following an entity (the source) and one of its bones.
 */
public class SpawnParticleEvent extends EntityEvent {
    private ParticleType type;
    /**
     * The setter keeps the caller's Vector3 itself, not a copy, so changing that vector afterwards
     * changes this event's location.
     */
    private Vector3 sourceLoc;
    private Entity followEntity;
    /**
     * A Spine Bone to follow; it stays null unless setFollowBone is called.
     */
    private Bone followBone;
    private boolean flipX;
    private long duration;
    private float scale;

    public ParticleType getType() {
        return this.type;
    }

    public Vector3 getSourceLoc() {
        return this.sourceLoc;
    }

    public Entity getFollowEntity() {
        return this.followEntity;
    }

    public Bone getFollowBone() {
        return this.followBone;
    }

    public boolean isFlipX() {
        return this.flipX;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getScale() {
        return this.scale;
    }

    public SpawnParticleEvent setType(ParticleType type) {
        this.type = type;
        return this;
    }

    public SpawnParticleEvent setSourceLoc(Vector3 sourceLoc) {
        this.sourceLoc = sourceLoc;
        return this;
    }

    public SpawnParticleEvent setFollowEntity(Entity followEntity) {
        this.followEntity = followEntity;
        return this;
    }

    public SpawnParticleEvent setFollowBone(Bone followBone) {
        this.followBone = followBone;
        return this;
    }

    public SpawnParticleEvent setFlipX(boolean flipX) {
        this.flipX = flipX;
        return this;
    }

    public SpawnParticleEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpawnParticleEvent setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.type = null;
        this.sourceLoc = null;
        this.followEntity = null;
        this.followBone = null;
        this.flipX = false;
        this.duration = 0;
        // After reset the scale is 0, not 1, so it has to be set again on each use of the event.
        this.scale = 0;
    }
}
