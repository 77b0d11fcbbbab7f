package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when combat starts.
 */
public interface IOnCombatStartBuff extends IBuff {
    /**
     * Called when combat starts, with the entity that carries the buff.
     */
    void onCombatStart(Entity entity);
}
