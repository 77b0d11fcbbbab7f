/*
 * Holds a signed energy change for its source entity and whether it should be animated; setters
 * chain, and reset returns both to zero and false for pool reuse.
 */
package com.prirevik.rpg.game.event;

/**
 * The source entity's energy changed by energyChange.
 */
public class EntityEnergyChangeEvent extends EntityEvent {
    private float energyChange;
    private boolean animate;

    public float getEnergyChange() {
        return this.energyChange;
    }

    /**
     * False after reset; EventPool's factory sets it to true for every event it builds.
     */
    public boolean shouldAnimate() {
        return this.animate;
    }

    public EntityEnergyChangeEvent setEnergyChange(float energyChange) {
        this.energyChange = energyChange;
        return this;
    }

    public EntityEnergyChangeEvent setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.energyChange = 0;
        this.animate = false;
    }
}
