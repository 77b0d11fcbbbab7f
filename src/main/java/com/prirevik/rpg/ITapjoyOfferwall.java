package com.prirevik.rpg;

/** The platform's offer wall, where it has one. */
public interface ITapjoyOfferwall {
    /**
     * RPGMain.getTapjoyOfferwall returns null, so a caller has to check for null first.
     */
    void displayOfferwall();
}
