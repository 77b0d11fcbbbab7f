package com.prirevik.rpg.ui.animations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The game's own scene2d actions and interpolations, beside libGDX's {@link Actions}.
 */
public class PBActions {
    public static final Interpolation bounceOut = Interpolation.bounceOut;

    /**
     * Turns a group's transform on (so it can be scaled or rotated) or off when the action runs.
     */
    public static TransformAction transform(boolean transform) {
        // The action comes from libGDX's pool and goes back to it once its actor drops it, so it
        // must not be kept.
        TransformAction action = Actions.action(TransformAction.class);
        action.setTransform(transform);
        return action;
    }
}
