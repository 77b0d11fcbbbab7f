package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.objects.Entity;

/**
 * A pooled particle effect placed in the scene. It stands at a fixed iso position, at a world
 * position, on an entity or on one of its skeleton's bones. A non-negative duration (in
 * milliseconds) stops its emitters after that time and lets the running particles finish; a
 * looping effect restarts whenever it completes. Once complete (and not looping) it is no longer
 * alive and its render group drops it.
 */
public class RPGParticleEffect implements Renderable2D {
    public final ParticleType type;

    private final PooledEffect effect;
    private final Vector2 isoPosition = new Vector2();
    private final Vector3 worldPosition = new Vector3();
    private final Vector2 offset = new Vector2();
    /**
     * A negative value means no time limit, and the effect runs until its emitters end by
     * themselves.
     */
    private final long duration;
    private final boolean loop;
    private final float scale;
    private boolean hasWorldPosition;
    private Entity followEntity;
    private Bone followBone;
    private boolean flipX;
    private float elapsedMillis;
    private boolean completing;
    private boolean disposed;
    private float drawOrder;
    private RenderGroupType renderGroup = RenderGroupType.PARTICLES_FOREGROUND;

    /**
     * position is copied, so the caller may reuse its vector.
     */
    public RPGParticleEffect(ParticleType type, PooledEffect effect, Vector2 position, float scale, float rotation, long duration, boolean loop) {
        this.type = type;
        this.effect = effect;
        this.isoPosition.set(position);
        this.scale = scale;
        this.duration = duration;
        this.loop = loop;
        // Skipped at 1 so an unscaled effect is left as the pool handed it.
        if (scale != 1f) {
            effect.scaleEffect(scale);
        }
        if (rotation != 0f) {
            for (ParticleEmitter emitter : effect.getEmitters()) {
                // Shifts only the low angle range by rotation degrees, e.g. 80–100 with rotation
                // 90 becomes 170–190.
                emitter.getAngle().setLow(emitter.getAngle().getLowMin() + rotation, emitter.getAngle().getLowMax() + rotation);
            }
        }
        // Placed before start() so the first particles come out at the spawn point.
        effect.setPosition(position.x, position.y);
        effect.start();
    }

    public PooledEffect getEffect() {
        return effect;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Keeps the effect at this world position (turned into iso space each frame).
     */
    public void setUpdatedWorldPos(Vector3 worldPos) {
        // Any follow target is dropped, because update() checks followEntity before the world
        // position.
        this.worldPosition.set(worldPos);
        this.hasWorldPosition = true;
        this.followEntity = null;
        this.followBone = null;
    }

    /**
     * Keeps the effect on the bone of the entity's skeleton, or on the entity itself when the
     * bone is null.
     */
    public void setFollow(Entity entity, Bone bone) {
        // A follow entity takes precedence over a world position. With a null entity the effect
        // stays at its last iso position.
        this.followEntity = entity;
        this.followBone = bone;
        this.hasWorldPosition = false;
    }

    /**
     * Keeps the effect on the entity's position.
     */
    public RPGParticleEffect setEntity(Entity entity) {
        setFollow(entity, null);
        return this;
    }

    public Entity getEntity() {
        return followEntity;
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    public void setFlipX(boolean flipX) {
        if (this.flipX != flipX) {
            this.flipX = flipX;
            effect.setFlip(flipX, false);
        }
    }

    public boolean isFlipX() {
        return flipX;
    }

    public RenderGroupType getRenderGroup() {
        return renderGroup;
    }

    public void setRenderGroup(RenderGroupType renderGroup) {
        this.renderGroup = renderGroup;
    }

    public void setDrawOrder(float drawOrder) {
        this.drawOrder = drawOrder;
    }

    /**
     * Stops emitting; the particles already out run to their end.
     */
    public void allowCompletion() {
        completing = true;
        effect.allowCompletion();
    }

    public boolean isComplete() {
        return effect.isComplete();
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
        // Once freed, the pooled effect may belong to another user, so this wrapper no longer
        // touches it.
        if (disposed) {
            return;
        }
        if (followEntity != null) {
            if (followBone != null) {
                // Bone world coordinates are used as iso coordinates as they are, because
                // skeletons are placed in iso space.
                isoPosition.set(followBone.getWorldX(), followBone.getWorldY());
            } else {
                renderContext.transformWorldToIso(followEntity.getPosition(), isoPosition);
            }
        } else if (hasWorldPosition) {
            renderContext.transformWorldToIso(worldPosition, isoPosition);
        }
        // The offset is in iso units and is added after following, so it moves with the target.
        effect.setPosition(isoPosition.x + offset.x, isoPosition.y + offset.y);

        // dt is in seconds and duration in milliseconds, e.g. a dt of 0.016 adds 16 ms.
        elapsedMillis += dt * 1000f;
        // completing makes this fire only once, even on later frames past the duration.
        if (!completing && duration >= 0 && elapsedMillis >= duration) {
            allowCompletion();
        }
        effect.update(dt);
        // A looping effect restarts once all its particles are gone, unless completion was asked
        // for. reset(false) keeps the scaling set in the constructor.
        if (loop && !completing && effect.isComplete()) {
            effect.reset(false);
            effect.start();
        }
    }

    @Override
    public void render(RenderContext2D renderContext) {
        // Effects on a hidden entity keep updating but are not drawn.
        if (!disposed && (followEntity == null || followEntity.isVisible())) {
            effect.draw(renderContext.getPolyBatch());
        }
    }

    @Override
    public float getDrawOrder() {
        return drawOrder;
    }

    @Override
    public float getDepth() {
        // Depth is world y where one is known. For a fixed iso position it is the iso y.
        if (followEntity != null) {
            return followEntity.getPosition().y;
        }
        return hasWorldPosition ? worldPosition.y : isoPosition.y;
    }

    @Override
    public boolean isAlive() {
        // A looping effect is alive until completion is asked for. After that, or without looping,
        // it is alive until every particle has ended. A disposed effect is never alive.
        return !disposed && (loop && !completing || !effect.isComplete());
    }

    /**
     * Gives the effect back to its pool, once.
     */
    public void dispose(RPGAssetManager assetManager) {
        // The flag keeps the effect from being freed into its pool twice, which would let two
        // users obtain the same object.
        if (!disposed) {
            disposed = true;
            effect.free();
        }
    }
}
