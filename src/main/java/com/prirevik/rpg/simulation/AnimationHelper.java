package com.prirevik.rpg.simulation;

import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.animation.CustomAnimationMapping;
import com.prirevik.rpg.animation.IAnimationMapping;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Helpers for an entity's skeleton.
 */
public class AnimationHelper {

    /** The named bone of the entity's skeleton, or null without an entity, a skeleton or such a bone. */
    public static Bone getBone(Entity entity, String boneName) {
        if (entity == null) {
            return null;
        }
        AnimationElement elem = entity.getAnimationElement();
        if (elem == null || elem.getSkeleton() == null) {
            return null;
        }
        // findBone gives null when the skeleton has no bone of that name.
        return elem.getSkeleton().findBone(boneName);
    }

    /** Switches the entity's animation mapping to the named state (for example a new form). */
    public static void setAnimationMapping(Entity entity, String state) {
        // Unlike getBone, entity must not be null here.
        AnimationElement elem = entity.getAnimationElement();
        // An entity without an animation element or an animation mapping is left unchanged.
        if (elem == null) {
            return;
        }
        IAnimationMapping mapping = elem.getAnimMapping();
        if (mapping != null) {
            mapping.setMappingState(state);
        }
    }
}
