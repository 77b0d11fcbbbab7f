package com.prirevik.rpg.game.buff;

/**
 * Gives its entity another maximum energy than the usual 1000.
 */
public class OverrideMaxEnergyBuff extends SimpleDurationBuff {
    /**
     * Starts at the usual 1000.
     */
    private int maxEnergy = 1000;

    public int getMaxEnergy() {
        return this.maxEnergy;
    }
}
