package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Told before its entity takes damage.
 */
public interface IPreDamagedAwareBuff extends IBuff {
    /**
     * Called before the damage is applied to target, so it cannot change the amount.
     */
    void onPreDamage(Entity source, Entity target, DamageSource damageSource);
}
