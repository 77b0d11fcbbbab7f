/*
 * Event for a tutorial transition of one user, with extra values keyed by TransitionDataType. The
 * setters and addData fill the fields, and reset clears all three so the instance can be filled
 * again. fireButtonPress gets a BUTTON_PRESSED event for the current user from EventPool, tags it
 * with the actor's name and dispatches it through EventHelper.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.IUser;

import java.util.HashMap;
import java.util.Map;

public class TutorialTransitionEvent extends Event {
    private TutorialTransition transition;
    /**
     * One value per type: adding the same type twice replaces the earlier value.
     */
    private Map<TransitionDataType, Object> transitionData = new HashMap<>();
    private IUser<?> user;

    public IUser<?> getUser() {
        return this.user;
    }

    public TutorialTransition getTransition() {
        return this.transition;
    }

    /**
     * Returns the event's own map, so changes made by a caller show in the event.
     */
    public Map<TransitionDataType, Object> getTransitionData() {
        return this.transitionData;
    }

    public TutorialTransitionEvent addData(TransitionDataType type, Object thing) {
        this.transitionData.put(type, thing);
        return this;
    }

    public void setUser(IUser<?> user) {
        this.user = user;
    }

    public void setTransition(TutorialTransition transition) {
        this.transition = transition;
    }

    public void reset() {
        this.user = null;
        this.transition = null;
        // The map is cleared in place, so the same HashMap is kept for reuse.
        this.transitionData.clear();
    }

    @Override
    public Object getEventSource() {
        return this.user;
    }

    public static void fireButtonPress(Actor actor) {
        // Takes the game from the running libGDX application listener, which must be an RPGMain or
        // the cast throws ClassCastException.
        fireButtonPress((RPGMain) (Gdx.app.getApplicationListener()), actor);
    }

    public static void fireButtonPress(RPGMain game, Actor actor) {
        // An actor without a name stores null under TYPE.
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) game.getYourUser(), TutorialTransition.BUTTON_PRESSED).addData(TransitionDataType.TYPE, actor.getName()));
    }
}
