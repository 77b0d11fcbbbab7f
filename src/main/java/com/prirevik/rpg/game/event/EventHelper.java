package com.prirevik.rpg.game.event;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Sends events to the listeners registered for their class. A listener is registered for one
 * event class, optionally under a string id (adding again under the same id and class replaces
 * the earlier listener), or for the events of one source only. After dispatch an event made by
 * EventPool goes back to its pool.
 */
public class EventHelper {
    /**
     * These maps are static, so a listener stays registered until it is removed explicitly.
     */
    private static final ObjectMap<Class<?>, SnapshotArray<EventListener<?>>> LISTENERS = new ObjectMap<>();
    private static final ObjectMap<String, EventListener<?>> KEYED = new ObjectMap<>();
    private static final ObjectMap<Class<?>, SnapshotArray<SourceListener>> SOURCE_LISTENERS = new ObjectMap<>();

    /** One listener that only hears the events of its source. */
    private static class SourceListener {
        final Object source;
        final EventListener<?> listener;

        SourceListener(Object source, EventListener<?> listener) {
            this.source = source;
            this.listener = listener;
        }
    }

    /**
     * For example, id "hud" and EntityDamageEvent give
     * "hud|com.prirevik.rpg.game.event.EntityDamageEvent". A null id becomes "null".
     */
    private static String key(String id, Class<?> eventClass) {
        return id + "|" + eventClass.getName();
    }

    public static <E extends Event> void addEventListener(Class<E> eventClass, EventListener<E> listener) {
        SnapshotArray<EventListener<?>> list = LISTENERS.get(eventClass);
        if (list == null) {
            list = new SnapshotArray<>(EventListener.class);
            LISTENERS.put(eventClass, list);
        }
        // Duplicates are checked by identity, so one listener object is called at most once per
        // class.
        if (!list.contains(listener, true)) {
            list.add(listener);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addEventListener(String id, Class eventClass, EventListener listener) {
        // Removing the old entry first is what makes a second add under the same id and class
        // replace the listener instead of adding another one.
        removeEventListener(id, eventClass);
        KEYED.put(key(id, eventClass), listener);
        // The listener also goes into the plain list. Removing that same object by class removes
        // it there as well.
        addEventListener(eventClass, listener);
    }

    public static <E extends Event> void addSourceEventListener(Class<E> eventClass, Object source, EventListener<E> listener) {
        SnapshotArray<SourceListener> list = SOURCE_LISTENERS.get(eventClass);
        if (list == null) {
            list = new SnapshotArray<>(SourceListener.class);
            SOURCE_LISTENERS.put(eventClass, list);
        }
        // Duplicates are not checked, so the same pair added twice is called twice.
        list.add(new SourceListener(source, listener));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        // Listeners of the event's class and of each superclass up to Event hear it.
        for (Class<?> c = event.getClass(); c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            // For example, an EntityDamageEvent reaches EntityDamageEvent listeners, then
            // EntityEvent listeners, then Event listeners. Within each class, plain listeners run
            // before source listeners.
            SnapshotArray<EventListener<?>> list = LISTENERS.get(c);
            if (list != null && list.size > 0) {
                // The snapshot lets listeners add or remove listeners while the loop runs. n is
                // fixed here, so a listener added now is not called for this event.
                Object[] items = list.begin();
                for (int i = 0, n = list.size; i < n; ++i) {
                    ((EventListener) items[i]).onEvent(event);
                }
                // Releases the snapshot taken by begin.
                list.end();
            }
            SnapshotArray<SourceListener> sourceList = SOURCE_LISTENERS.get(c);
            if (sourceList != null && sourceList.size > 0) {
                Object source = event.getEventSource();
                Object[] items = sourceList.begin();
                for (int i = 0, n = sourceList.size; i < n; ++i) {
                    SourceListener l = (SourceListener) items[i];
                    // Sources are compared by identity. An event with a null source reaches no
                    // source listener, not even one registered with a null source.
                    if (source != null && l.source == source) {
                        ((EventListener) l.listener).onEvent(event);
                    }
                }
                sourceList.end();
            }
        }
        // The event is freed only after every class in the chain has been served. Clearing the
        // flag stops a later dispatch of the same object from freeing it again until EventPool
        // takes it anew.
        if (event.pooled) {
            event.pooled = false;
            Pools.free(event);
        }
    }

    /**
     * Touches only the plain listeners. An unknown class or listener does nothing.
     */
    public static void removeEventListener(Class<?> eventClass, EventListener<?> listener) {
        SnapshotArray<EventListener<?>> list = LISTENERS.get(eventClass);
        if (list != null) {
            list.removeValue(listener, true);
        }
    }

    public static void removeEventListener(String id, Class<?> eventClass) {
        // An id that was never added does nothing.
        EventListener<?> old = KEYED.remove(key(id, eventClass));
        if (old != null) {
            removeEventListener(eventClass, old);
        }
    }

    /** Removes a listener added with addSourceEventListener for the source, whatever its class. */
    public static void removeSourceEventListener(Object source, EventListener<?> listener) {
        for (SnapshotArray<SourceListener> list : SOURCE_LISTENERS.values()) {
            // Walking backward keeps removeIndex from shifting entries that have not been checked
            // yet. Every matching pair is removed, duplicates included.
            for (int i = list.size - 1; i >= 0; --i) {
                SourceListener l = list.get(i);
                if (l.source == source && l.listener == listener) {
                    list.removeIndex(i);
                }
            }
        }
    }
}
