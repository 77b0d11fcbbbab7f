/*
 * Carries the heroes-for-hire data, and that same data object is its event source. A
 * source-filtered listener hears it only when registered with that exact instance.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.network.messages.HeroesForHire;

/**
 * New heroes for hire arrived.
 */
public class HeroesForHireUpdateEvent extends Event {
    private HeroesForHire heroesForHire;

    public HeroesForHireUpdateEvent() {
    }

    public HeroesForHireUpdateEvent(HeroesForHire heroesForHire) {
        this.heroesForHire = heroesForHire;
    }

    public HeroesForHire getHeroesForHire() {
        return this.heroesForHire;
    }

    public HeroesForHireUpdateEvent setHeroesForHire(HeroesForHire heroesForHire) {
        this.heroesForHire = heroesForHire;
        return this;
    }

    @Override
    public Object getEventSource() {
        return this.heroesForHire;
    }

    @Override
    public void reset() {
        super.reset();
        // Nulling this also makes the event source null, so source-filtered listeners skip a reset
        // instance.
        this.heroesForHire = null;
    }
}
