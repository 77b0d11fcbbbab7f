package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Keeps the entity that gave it.
 */
public interface ISourceAwareBuff extends IBuff {
    /**
     * Null when no source was set; SimpleDOT then uses the carrier as the attacker.
     */
    Entity getSource();

    void setSource(Entity source);
}
