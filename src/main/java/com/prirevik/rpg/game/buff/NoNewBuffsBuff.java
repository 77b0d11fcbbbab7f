package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * No other buff can be added to its entity while it lasts.
 */
public class NoNewBuffsBuff extends SimpleDurationBuff {
    /**
     * Refuses every buff except itself, so this buff can still be added while another copy is on.
     */
    @Override
    public boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff) {
        return buff != this;
    }
}
