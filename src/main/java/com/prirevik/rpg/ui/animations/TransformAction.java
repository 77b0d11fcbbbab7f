/*
 * A one-shot scene2d action that sets its target group's transform flag to the stored value and
 * finishes on its first act call; a target that is not a group is left alone.
 */
package com.prirevik.rpg.ui.animations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TransformAction extends Action {
    private boolean transform;

    @Override
    public boolean act(float delta) {
        if (target instanceof Group) {
            ((Group) target).setTransform(transform);
        }
        return true;
    }

    public boolean isTransform() {
        return transform;
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }
}
