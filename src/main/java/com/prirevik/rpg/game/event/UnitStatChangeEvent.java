/*
 * Carries a message and a string form of the source unit's stats, plus an afterChange flag. All
 * three are set through chained setters that return this.
 */
package com.prirevik.rpg.game.event;

/**
 * A snapshot of the source unit's stats, with a message telling when it was taken.
 */
public class UnitStatChangeEvent extends EntityEvent {
    private String message;
    /**
     * Kept as a single text exactly as given to the setter; this class neither builds nor parses
     * it.
     */
    private String unitStatString;
    private boolean afterChange;

    public String getMessage() {
        return this.message;
    }

    public String getUnitStatString() {
        return this.unitStatString;
    }

    public UnitStatChangeEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public UnitStatChangeEvent setUnitStatString(String unitStatString) {
        this.unitStatString = unitStatString;
        return this;
    }

    public UnitStatChangeEvent setAfterChange(boolean afterChange) {
        this.afterChange = afterChange;
        return this;
    }

    @Override
    public void reset() {
        // The base reset runs first, then the three fields go back to null and false.
        super.reset();
        this.message = null;
        this.unitStatString = null;
        this.afterChange = false;
    }
}
