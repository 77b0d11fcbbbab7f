/*
 * Keeps an entity's display layers in the order they were added, places each at the entity's iso
 * position on every update, and draws them in that order before its particle effects. Skeleton
 * layers are built here with their mix times, animation mapping, listeners and idle loop. They
 * take the tween scale, rotation, alpha and facing. The first skeleton added becomes the entity's
 * animation element, and dispose hands it back.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.util.TempVars;

/**
 * An entity drawn with display layers (sprites, frame animations and spine skeletons) at its iso
 * position. A skeleton layer becomes the entity's animation element, gets the entity's particle
 * and sound listeners, and is mirrored when the entity faces left.
 */
public class GenericEntityRenderable extends EntityRenderable {
    protected final Array<LayerWrapper> sortedRenderables = new Array<LayerWrapper>();

    public GenericEntityRenderable(RepresentationManager repManager, Entity entity, boolean showHP, boolean showShield) {
        super(repManager, entity, showHP, showShield);
    }

    public void addDisplay(SkeletonData skeletonData) {
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        // Units take their mix times from display data. Any other entity blends every animation
        // change over 0.1 seconds.
        if (entity instanceof Unit) {
            DisplayDataUtil.initMixData((Unit) entity, stateData);
        } else {
            stateData.setDefaultMix(0.1f);
        }
        AnimationElement element = new AnimationElement(skeleton, new AnimationState(stateData));
        // Only the first skeleton becomes the entity's animation element. Later ones are drawn,
        // but not driven through the entity.
        if (entity.getAnimationElement() == null) {
            entity.setAnimationElement(element);
        }
        if (entity instanceof Unit) {
            Unit unit = (Unit) entity;
            // A unit in costume takes the costume's animation mapping instead of its type's.
            DisplayDataUtil.initAnimMapping(unit.isWearingCostume() ? unit.getCostume() : unit.getData().getType(), element);
        }
        AnimationStateListener vfx = VFXUtil.getBaseVFX(entity);
        if (vfx != null) {
            element.getAnimState().addListener(vfx);
        }
        AnimationStateListener sound = SoundUtil.getBaseSound(entity);
        if (sound != null) {
            element.getAnimState().addListener(sound);
        }
        // Skeletons without an idle animation start with no animation set.
        if (element.getAnimation("idle") != null) {
            element.setAnimationImmediately(entity, "idle", true);
        }
        // Layers are drawn in the order they were added, so a later layer covers an earlier one.
        sortedRenderables.add(new LayerWrapper(element));
    }

    public void addDisplay(RPGSprite sprite) {
        sortedRenderables.add(new LayerWrapper(sprite));
    }

    public void addDisplay(RPGAnimatedSprite animation) {
        sortedRenderables.add(new LayerWrapper(animation));
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
        // Pooled temporary vector, which must be freed below after the loop.
        Vector2 iso = TempVars.obtainVec2();
        renderContext.transformWorldToIso(entity.getPosition(), iso);
        boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
        for (int i = 0; i < sortedRenderables.size; i++) {
            LayerWrapper wrapper = sortedRenderables.get(i);
            if (wrapper.sprite != null) {
                wrapper.sprite.setCenter(iso.x, iso.y);
            }
            if (wrapper.animSprite != null) {
                wrapper.animSprite.update(dt);
                wrapper.animSprite.setCenter(iso.x, iso.y);
            }
            if (wrapper.animElement != null) {
                Skeleton skeleton = wrapper.animElement.getSkeleton();
                skeleton.setPosition(iso.x, iso.y);
                skeleton.setFlipX(facingLeft);
                // Root bone scale is the tween scale times the entity scale: 1.2 and 0.5 give 0.6.
                skeleton.getRootBone().setScale(scale.x * entity.getScale(), scale.y * entity.getScale());
                skeleton.getRootBone().setRotation(zRot);
                skeleton.getColor().a = alpha;
                // Skeleton time runs at the entity's speed multiplier, while frame animations
                // above use the plain dt.
                wrapper.animElement.update(dt * entity.getAnimateSpeedMultiplier());
                // Bone world positions are refreshed here, before super.update, so bone-following
                // effects read this frame's bones.
                wrapper.animElement.updateWorldTransform();
            }
        }
        TempVars.free(iso);
        super.update(renderContext, elapsedTime, dt);
    }

    @Override
    public void render(RenderContext2D renderContext) {
        // A hidden entity draws no layers, but its particles are still rendered below.
        if (entity.isVisible()) {
            PolygonSpriteBatch batch = renderContext.getPolyBatch();
            for (int i = 0; i < sortedRenderables.size; i++) {
                LayerWrapper wrapper = sortedRenderables.get(i);
                if (wrapper.sprite != null) {
                    // Skeletons take alpha through their colour, which update sets; sprites take
                    // it here.
                    wrapper.sprite.draw(batch, alpha);
                }
                if (wrapper.animSprite != null) {
                    wrapper.animSprite.draw(batch, alpha);
                }
                if (wrapper.animElement != null) {
                    renderContext.getSkeletonRenderer().draw(batch, wrapper.animElement.getSkeleton());
                }
            }
        }
        // Rendered after the layers, so particles sit on top of the entity.
        renderParticles(renderContext);
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        // Listeners and effects are released first, then the layers.
        super.dispose(assetManager);
        for (int i = 0; i < sortedRenderables.size; i++) {
            LayerWrapper wrapper = sortedRenderables.get(i);
            if (wrapper.sprite != null) {
                wrapper.sprite.dispose(assetManager);
            }
            if (wrapper.animSprite != null) {
                wrapper.animSprite.dispose(assetManager);
            }
            // Clears the entity's animation element only if it belongs to this renderable, so one
            // set elsewhere is kept.
            if (wrapper.animElement != null && entity.getAnimationElement() == wrapper.animElement) {
                entity.setAnimationElement(null);
            }
        }
        sortedRenderables.clear();
    }
}
