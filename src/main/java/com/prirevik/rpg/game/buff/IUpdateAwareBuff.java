package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Updated every tick of its entity.
 */
public interface IUpdateAwareBuff extends IBuff {
    /**
     * delta is the time passed in ms; SimpleDurationBuff counts its timeLeft down by it.
     */
    void update(Entity entity, long delta);
}
