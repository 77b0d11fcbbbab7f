package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Takes energy losses of its entity first; returns the loss left (as a negative change).
 */
public interface IEnergyShieldBuff extends IBuff {
    float damageShield(float amount, Entity entity);
}
