package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.rpg.ui.HoldToRepeatClickListener;

/**
 * Uses experience items (or other materials) one after another while the actor is held, faster
 * the longer it is held. Starting a hold does nothing by default.
 *
 * @param <T> the actor held
 */
public abstract class ExperienceRepeatClickListener<T extends Actor> extends HoldToRepeatClickListener<T> {

    public ExperienceRepeatClickListener(T target) {
        super(target);
    }

    @Override
    protected void startEvent(T target) {
    }

    @Override
    protected abstract void endEvent(T target, int repeats);

    @Override
    protected abstract boolean doEvent(T target, int repeats, int multiplier);
}
