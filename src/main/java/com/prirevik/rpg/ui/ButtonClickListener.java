package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

/**
 * A click listener for buttons and other clickable actors: onClicked runs for each click, unless
 * the actor is disabled.
 */
public abstract class ButtonClickListener extends ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The actor the listener sits on decides, not the one hit. A tap on a child of a disabled
        // button is ignored when the listener is on the button.
        Actor actor = event.getListenerActor();
        // Actors that cannot be disabled always get onClicked.
        if (actor instanceof Disableable && ((Disableable) actor).isDisabled()) {
            return;
        }
        onClicked(event);
    }

    public abstract void onClicked(InputEvent event);
}
