package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Told before its entity deals damage.
 */
public interface IPreDamagingAwareBuff extends IBuff {
    /**
     * Called before source deals damage; it returns nothing, so it cannot change the amount.
     */
    void onPreDealingDamage(Entity source, Entity target, DamageSource damageSource);
}
