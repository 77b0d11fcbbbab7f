package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.rpg.ui.HoldToRepeatClickListener;

/**
 * Uses experience items (or other materials) one after another while the actor is held, faster
 * the longer it is held. Starting a hold does nothing unless a subclass says otherwise.
 */
public abstract class ExperienceRepeatClickListener extends HoldToRepeatClickListener<Actor> {

    public ExperienceRepeatClickListener(Actor target) {
        super(target);
    }

    /**
     * Nothing happens when a hold starts; subclasses override this to react.
     */
    @Override
    protected void startEvent(Actor target) {
    }
}
