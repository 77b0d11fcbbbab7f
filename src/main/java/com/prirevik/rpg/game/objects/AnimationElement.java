/*
 * Wraps one Spine skeleton and its AnimationState. Callers start animations by name or
 * AnimationType, and the name passes through an optional IAnimationMapping before lookup. They
 * then advance the state with update and recompute bone positions with updateWorldTransform. The
 * element remembers the unmapped name on track 0 and caches the skeleton's bounds from the first
 * pose measured; reset clears both.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.animation.IAnimationMapping;
import com.prirevik.rpg.simulation.AnimationType;

/**
 * A Spine skeleton with its animation state: what an entity or a widget shows. Animation names
 * pass through the element's mapping, when it has one, so one skeleton can stand in for another's
 * animation names.
 */
public class AnimationElement {

    private static final String HIT_BONE = "hit";

    private final Skeleton skeleton;
    private final AnimationState animState;
    private IAnimationMapping animMapping;
    /**
     * Empty until an animation starts, and again after reset.
     */
    private String primaryAnimation = "";
    private Rectangle posedBounds;
    /**
     * The skeleton's Y when the bounds were cached, so height is measured from the origin at that
     * moment.
     */
    private float posedBoundsY;

    public AnimationElement(Skeleton skeleton, AnimationState animState) {
        this.skeleton = skeleton;
        this.animState = animState;
    }

    public Skeleton getSkeleton() { return skeleton; }

    public AnimationState getAnimState() { return animState; }

    public IAnimationMapping getAnimMapping() { return animMapping; }

    public void setAnimMapping(IAnimationMapping mapping) { this.animMapping = mapping; }

    /** The animation playing on the first track, by its unmapped name. */
    public String getPrimaryAnimation() { return primaryAnimation; }

    private String map(String name) {
        // With no mapping, the name passes through unchanged.
        return animMapping == null ? name : animMapping.getMappedAnimation(name);
    }

    /** The skeleton's animation of the given name, after mapping, or null when it has none. */
    public Animation getAnimation(String name) {
        return skeleton == null ? null : skeleton.getData().findAnimation(map(name));
    }

    public float getAnimationLength(String name) {
        Animation animation = getAnimation(name);
        // An unknown name gives length 0 rather than failing.
        return animation == null ? 0f : animation.getDuration();
    }

    public float getAnimationLength(AnimationType type) {
        return getAnimationLength(type.name());
    }

    /** Starts the animation on the first track, blending from the one playing. */
    public void setAnimation(Entity entity, String name, boolean loop) {
        Animation animation = getAnimation(name);
        // An unknown name leaves the current animation and primaryAnimation as they were.
        if (animation != null) {
            primaryAnimation = name;
            animState.setAnimation(0, animation, loop);
        }
    }

    public void setAnimation(Entity entity, AnimationType type, boolean loop) {
        setAnimation(entity, type.name(), loop);
    }

    /** Starts the animation and poses the skeleton in its first frame at once. */
    public void setAnimationImmediately(Entity entity, String name, boolean loop) {
        setAnimation(entity, name, loop);
        // A zero-length update plus apply poses the skeleton at the start of the new animation.
        // The world transform then makes bone positions valid now instead of after the next frame.
        animState.update(0f);
        animState.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public void update(float delta) {
        // Only local bone values change here; call updateWorldTransform before reading world
        // positions, such as getHitBone's, or drawing.
        animState.update(delta);
        animState.apply(skeleton);
    }

    public void updateWorldTransform() {
        skeleton.updateWorldTransform();
    }

    /** Back to the setup pose, with no animation playing. */
    public void reset() {
        animState.clearTracks();
        skeleton.setToSetupPose();
        primaryAnimation = "";
        // Clearing the cache makes the next getPosedBounds measure again.
        posedBounds = null;
    }

    /** The bone projectiles and hit effects aim at, or the root bone when there is no such bone. */
    public Bone getHitBone() {
        Bone bone = skeleton.findBone(HIT_BONE);
        return bone == null ? skeleton.getRootBone() : bone;
    }

    /** The bounds of the skeleton in its current pose, measured once and kept until reset. */
    public Rectangle getPosedBounds() {
        if (posedBounds == null) {
            Vector2 offset = new Vector2();
            Vector2 size = new Vector2();
            // The world transform comes first, so getBounds reads the current pose rather than a
            // stale one. Later pose changes are not seen until reset.
            skeleton.updateWorldTransform();
            skeleton.getBounds(offset, size);
            posedBounds = new Rectangle(offset.x, offset.y, size.x, size.y);
            posedBoundsY = skeleton.getY();
        }
        return posedBounds;
    }

    /** How far the top of the posed skeleton is above its origin. */
    public float getHeightFromOrigin() {
        Rectangle bounds = getPosedBounds();
        // Example: bounds at y 10 with height 100 and a cached skeleton Y of 20 give 90.
        return bounds.y + bounds.height - posedBoundsY;
    }
}
