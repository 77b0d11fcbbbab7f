/*
 * Event carrying the user whose tutorial step changed, and that user is also its event source.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.objects.IUser;

public class TutorialStepChangeEvent extends Event {
    private IUser<?> user;

    public IUser<?> getUser() {
        return this.user;
    }

    public TutorialStepChangeEvent(IUser<?> user) {
        this.user = user;
    }

    /**
     * The user can only be set through the constructor, so after reset the source stays null.
     */
    public void reset() {
        this.user = null;
    }

    @Override
    public Object getEventSource() {
        return this.user;
    }
}
