/*
 * Checks that EventHelper delivers a dispatched event to listeners registered for the event's own
 * class and for a superclass, but not to a listener of another event class. It also checks that a
 * pooled event is reset after dispatch, that a keyed registration replaces an earlier one under
 * the same key, and that a source listener hears only events from its own source. Each test
 * registers listeners on EventHelper's static registry and removes them in a finally block, so no
 * listener leaks into later tests. A dispatch after removal then shows that the removal took
 * effect.
 */
package com.prirevik.rpg.game.event;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Unit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class EventHelperTest {

    /** Records the sources of the events it hears. */
    private static class Recorder<E extends EntityEvent> implements EventListener<E> {
        final Array<Object> sources = new Array<>();

        @Override
        public void onEvent(E event) {
            // The source is read inside onEvent because after dispatch the pooled event's source
            // is null, as the test below asserts.
            sources.add(event.getSource());
        }
    }

    @Test
    public void dispatchedEventReachesItsListenersAndReturnsToItsPool() {
        Unit unit = new Unit();
        Recorder<EntityHitEvent> hits = new Recorder<>();
        Recorder<EntityEvent> all = new Recorder<>();
        Recorder<EntityDeathEvent> deaths = new Recorder<>();
        EventHelper.addEventListener(EntityHitEvent.class, hits);
        EventHelper.addEventListener(EntityEvent.class, all);
        EventHelper.addEventListener(EntityDeathEvent.class, deaths);
        try {
            EntityHitEvent event = EventPool.createEntityHitEvent(unit);
            EventHelper.dispatchEvent(event);

            assertEquals(1, hits.sources.size);
            assertSame(unit, hits.sources.first());
            assertEquals("listeners of a superclass hear it too", 1, all.sources.size);
            assertEquals(0, deaths.sources.size);
            // The event is read after dispatch only to show it was reset; it no longer holds the
            // unit it was created with.
            assertNull("a pooled event is reset once dispatched", event.getSource());
        } finally {
            EventHelper.removeEventListener(EntityHitEvent.class, hits);
            EventHelper.removeEventListener(EntityEvent.class, all);
            EventHelper.removeEventListener(EntityDeathEvent.class, deaths);
        }
        // Dispatched after the finally block, so a count still at 1 from the first dispatch shows
        // the removed recorder heard nothing more.
        EventHelper.dispatchEvent(EventPool.createEntityHitEvent(unit));
        assertEquals("removed listeners hear nothing", 1, hits.sources.size);
    }

    @Test
    public void keyedListenerIsReplacedAndSourceListenerHearsOnlyItsSource() {
        Unit mine = new Unit();
        Unit other = new Unit();
        Recorder<EntityHitEvent> first = new Recorder<>();
        Recorder<EntityHitEvent> second = new Recorder<>();
        Recorder<EntityHitEvent> own = new Recorder<>();
        EventHelper.addEventListener("id", EntityHitEvent.class, first);
        // Second registration under the same key and class; the assertions expect only this
        // listener to hear events, and the first one none.
        EventHelper.addEventListener("id", EntityHitEvent.class, second);
        EventHelper.addSourceEventListener(EntityHitEvent.class, mine, own);
        try {
            EventHelper.dispatchEvent(EventPool.createEntityHitEvent(mine));
            // One event per source: the keyed listener should count both (2), and the source
            // listener only the one from mine (1).
            EventHelper.dispatchEvent(EventPool.createEntityHitEvent(other));

            assertEquals("replaced under the same id", 0, first.sources.size);
            assertEquals(2, second.sources.size);
            assertEquals(1, own.sources.size);
            assertSame(mine, own.sources.first());
        } finally {
            EventHelper.removeEventListener("id", EntityHitEvent.class);
            EventHelper.removeSourceEventListener(mine, own);
        }
        // After removal by key and by source, the counts stay at 2 and 1.
        EventHelper.dispatchEvent(EventPool.createEntityHitEvent(mine));
        assertEquals(2, second.sources.size);
        assertEquals(1, own.sources.size);
    }
}
