package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Unit;

/**
 * Handles the death of its unit in its own way; returns true when it did.
 */
public interface ISpecialDeathBuff extends IBuff {
    /**
     * Returning false lets the normal death go on.
     */
    boolean doSpecialDeath(Unit unit);
}
