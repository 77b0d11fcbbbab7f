/*
 * Pairs a rune with the kind of change that happened to it, given as a RuneEventType. Both come
 * from the constructor or the chained setters.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.RuneEventType;

/**
 * Something happened to a rune.
 */
public class RuneEvent extends Event {
    private IRune rune;
    private RuneEventType runeEventType;

    public RuneEvent() {
    }

    public RuneEvent(IRune rune, RuneEventType runeEventType) {
        this.rune = rune;
        this.runeEventType = runeEventType;
    }

    public IRune getRune() {
        return this.rune;
    }

    public RuneEventType getRuneEventType() {
        return this.runeEventType;
    }

    public RuneEvent setRune(IRune rune) {
        this.rune = rune;
        return this;
    }

    public RuneEvent setRuneEventType(RuneEventType runeEventType) {
        this.runeEventType = runeEventType;
        return this;
    }

    @Override
    public Object getEventSource() {
        // The rune is the source; the kind of change is read separately through getRuneEventType.
        return this.rune;
    }

    @Override
    public void reset() {
        super.reset();
        // Both fields go back to null after the base reset.
        this.rune = null;
        this.runeEventType = null;
    }
}
