package com.prirevik.rpg.game.event;

import com.prirevik.rpg.network.messages.UnitType;

/**
 * Asks for the hero of the given type to get full energy (tutorial).
 */
public class ForceFullEnergy extends Event {
    private UnitType heroType;

    public ForceFullEnergy() {
    }

    public ForceFullEnergy(UnitType heroType) {
        this.heroType = heroType;
    }

    public UnitType getHeroType() {
        return this.heroType;
    }

    @Override
    public Object getEventSource() {
        // The source is the hero type itself, not a hero object. It is null after reset or the
        // empty constructor.
        return this.heroType;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the type keeps a reused instance from carrying the last hero into its next
        // dispatch.
        this.heroType = null;
    }
}
