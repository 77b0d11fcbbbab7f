package com.prirevik.rpg.game.specialevent;

/**
 * A factor an event applies to a price or an amount, such as 0.75 for 25% off.
 */
public class MultiplierDouble {

    /**
     * Below 1 lowers the price or amount, above 1 raises it, and 1 leaves it unchanged.
     */
    public final double value;

    public MultiplierDouble(double value) {
        this.value = value;
    }
}
