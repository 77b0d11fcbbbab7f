package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Changes the damage of a crit by its entity; returns the new amount.
 */
public interface ISourceCritBuff extends IBuff {
    /**
     * Returning damage unchanged leaves the crit as it was; the buffs shown scale it or add to it.
     */
    float onCrit(Entity source, Entity target, DamageSource damageSource, float damage);
}
