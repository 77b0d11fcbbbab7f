/*
 * Checks HoldToRepeatClickListener by calling touchDown and touchUp directly on a bare Actor after
 * HeadlessGame.start, with no stage. The subclass's doEvent sorts each call by thread: a call on
 * the test thread counts as the action on release, and a call on any other thread counts as a
 * repeat.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.HeadlessGame;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A button that repeats its action while held, and acts once when tapped. */
public class HoldToRepeatClickListenerTest {
    /**
     * Atomic, because repeats are counted on another thread while the test thread reads the count.
     */
    private final AtomicInteger repeated = new AtomicInteger();
    private final AtomicInteger onRelease = new AtomicInteger();
    /**
     * The thread that builds this test instance, compared by identity in doEvent.
     */
    private final Thread testThread = Thread.currentThread();

    private HoldToRepeatClickListener<Actor> listener(Actor button) {
        return new HoldToRepeatClickListener<Actor>(button) {
            @Override
            protected void startEvent(Actor target) {
            }

            @Override
            protected void endEvent(Actor target, int repeats) {
            }

            @Override
            protected boolean doEvent(Actor target, int repeats, int multiplier) {
                (Thread.currentThread() == testThread ? onRelease : repeated).incrementAndGet();
                return true;
            }
        };
    }

    /**
     * Only the listener actor is set; the event carries no stage.
     */
    private static InputEvent touch(Actor button) {
        InputEvent event = new InputEvent();
        event.setListenerActor(button);
        return event;
    }

    @Test
    public void aTapActsOnceAndAHoldActsOnlyWhileHeld() throws Exception {
        HeadlessGame.start();
        Actor button = new Actor();
        button.setSize(100, 100);
        HoldToRepeatClickListener<Actor> listener = listener(button);

        // The point 10,10 lies inside the 100 by 100 button; the last argument 0 is libGDX's left
        // mouse button.
        listener.touchDown(touch(button), 10, 10, 0, 0);
        listener.touchUp(touch(button), 10, 10, 0, 0);
        assertEquals(1, onRelease.get());
        assertEquals(0, repeated.get());

        // Resets the release counter so that this half counts only its own release.
        onRelease.set(0);
        listener.touchDown(touch(button), 10, 10, 0, 0);
        // Holding for 500 ms must, as the assertion below requires, give at least one repeat.
        Thread.sleep(500);
        listener.touchUp(touch(button), 10, 10, 0, 0);
        assertTrue(repeated.get() > 0);
        // The release after a hold that repeated adds no action of its own.
        assertEquals(0, onRelease.get());
    }

    @Test
    public void aRightClickActsNotAtAll() throws Exception {
        HeadlessGame.start();
        Actor button = new Actor();
        button.setSize(100, 100);
        HoldToRepeatClickListener<Actor> listener = listener(button);

        // The listener takes the left button only; the stage sends no release for a press it
        // refused.
        assertEquals(false, listener.touchDown(touch(button), 10, 10, 0, 1));
        Thread.sleep(500);
        assertEquals(0, repeated.get() + onRelease.get());
    }
}
