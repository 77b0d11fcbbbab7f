package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Takes energy losses of its entity first: given the loss as a positive amount, returns the energy
 * change left after the shield.
 */
public interface IEnergyShieldBuff extends IBuff {
    /**
     * Takes the loss as a positive amount; the result is the change still applied after the
     * shield.
     */
    float damageShield(float amount, Entity entity);
}
