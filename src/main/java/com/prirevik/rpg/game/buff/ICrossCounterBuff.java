package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Strikes back at an attacker instead of taking the damage.
 */
public interface ICrossCounterBuff extends IBuff {
    /**
     * attacker is the entity that gets struck back.
     */
    void onCrossCounter(Entity attacker);
}
