/*
 * Adapts scene2d events to a unitSelected callback. Only UnitSelectionEvent instances reach
 * unitSelected, and each one carries the chosen UnitData.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.prirevik.rpg.game.objects.UnitData;

public abstract class UnitSelectionListener implements EventListener {
    public abstract void unitSelected(UnitData unit);

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof UnitSelectionEvent)) {
            return false;
        }
        unitSelected(((UnitSelectionEvent) event).getUnit());
        // Returning false leaves the event unhandled even after the callback runs, so other
        // listeners still receive it.
        return false;
    }

    public static class UnitSelectionEvent extends Event {
        private UnitData unit;

        public UnitSelectionEvent(UnitData unit) {
            this.unit = unit;
        }

        public UnitData getUnit() {
            return unit;
        }
    }
}
