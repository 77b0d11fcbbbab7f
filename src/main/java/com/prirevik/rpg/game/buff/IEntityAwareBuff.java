package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told which entity carries it.
 */
public interface IEntityAwareBuff extends IBuff {
    /**
     * Lets the buff remove itself later; ShieldBuff and SadisticDancerAvatarBuff do nothing
     * without it.
     */
    void setEntity(Entity entity);
}
