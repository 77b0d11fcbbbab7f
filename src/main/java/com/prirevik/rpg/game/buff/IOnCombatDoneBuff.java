package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when combat is over.
 */
public interface IOnCombatDoneBuff extends IBuff {
    /**
     * Called once combat is over, with the entity that carries the buff.
     */
    void onCombatDone(Entity entity);
}
