package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when its entity dies; wasKillingBlow is false for a special death.
 */
public interface IDeathAwareBuff extends IBuff {
    void onDeath(Entity entity, boolean wasKillingBlow);
}
