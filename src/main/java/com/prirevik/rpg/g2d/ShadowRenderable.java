/*
 * Each update first steps the inherited alpha toward the fade target, then places the sprite. It
 * puts the shadow at the entity's ground point in iso space, takes x from the follow bone when
 * that bone exists, and adds the offset mirrored by facing. The sprite's own alpha is scaled by
 * the fade alpha. Rendering is skipped while the entity is hidden or the shadow is fully faded.
 * Disposal releases the base renderable and then the sprite's atlas.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.ShadowFadeEvent;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.util.TempVars;

/**
 * An entity's ground shadow. It stays on the ground under the entity (its height is ignored),
 * moved by an offset that is mirrored with the entity's facing; with a follow slot it keeps under
 * that bone of the skeleton. A shadow fade event fades it to a new alpha.
 */
public class ShadowRenderable extends EntityRenderable {
    private final RPGSprite sprite;
    private final Vector2 isoOffset = new Vector2();
    /**
     * The sprite's alpha at construction. Fades scale this value instead of compounding on the
     * sprite's changing alpha.
     */
    private final float baseAlpha;
    private String followSlot;
    private float fadeTarget = 1f;
    private float fadeSpeed;

    public ShadowRenderable(RepresentationManager repManager, Entity owner, RPGSprite sprite) {
        super(repManager, owner, false, false);
        this.sprite = sprite;
        this.baseAlpha = sprite.getColor().a;
        addEntityEventListener(ShadowFadeEvent.class, new EventListener<ShadowFadeEvent>() {
            @Override
            public void onEvent(ShadowFadeEvent event) {
                fadeTarget = event.getAlpha();
                // Speed is set so the fade lasts the event's time: from 1 to 0.25 over 0.5 s gives
                // 1.5 per second. A time of zero or less jumps at once.
                fadeSpeed = event.getTime() > 0f ? Math.abs(fadeTarget - alpha) / event.getTime() : 0f;
                if (fadeSpeed == 0f) {
                    alpha = fadeTarget;
                }
            }
        });
    }

    public void setIsoOffset(float x, float y) {
        isoOffset.set(x, y);
    }

    public void setShadowFollowSlot(String followSlot) {
        this.followSlot = followSlot;
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
        if (alpha != fadeTarget) {
            // Uses dt, the animation step, so sped-up replays fade faster. It snaps once the gap
            // is within one step: alpha 0.3, target 0.25, step 0.1 gives 0.25, with no overshoot.
            float step = fadeSpeed * dt;
            alpha = Math.abs(fadeTarget - alpha) <= step ? fadeTarget : alpha + Math.signum(fadeTarget - alpha) * step;
        }
        // Only x and y are used, through the 2D transform, so the entity's height never lifts the
        // shadow off the ground.
        Vector2 iso = TempVars.obtainVec2().set(entity.getPosition().x, entity.getPosition().y);
        renderContext.transformWorldToIso(iso, iso);
        float dir = AIHelper.getDirection(entity) == Direction.LEFT ? -1f : 1f;
        float x = iso.x;
        AnimationElement element = entity.getAnimationElement();
        if (followSlot != null && element != null) {
            Bone bone = element.getSkeleton().findBone(followSlot);
            if (bone != null) {
                // The bone only moves the shadow sideways; y stays at the entity's ground depth.
                x = bone.getWorldX();
            }
        }
        // An offset of (10, −5) facing left puts the centre at x − 10, y − 5.
        sprite.setCenter(x + isoOffset.x * dir, iso.y + isoOffset.y);
        sprite.setAlpha(baseAlpha * alpha);
        // Returns the pooled vector before the base update runs.
        TempVars.free(iso);
        super.update(renderContext, elapsedTime, dt);
    }

    @Override
    public void render(RenderContext2D renderContext) {
        if (entity.isVisible() && alpha > 0f) {
            sprite.draw(renderContext.getPolyBatch());
        }
    }

    @Override
    public float getDrawOrder() {
        // Higher draw orders are drawn first, so the shadow goes behind renderables of a lower
        // order in the same group.
        return 1f;
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        super.dispose(assetManager);
        sprite.dispose(assetManager);
    }
}
