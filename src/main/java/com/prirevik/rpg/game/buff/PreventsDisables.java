package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Its unit cannot be disabled: disables added to it are refused.
 */
public class PreventsDisables extends SimpleDurationBuff {
    @Override
    public boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff) {
        // Returning true refuses any buff that is a disable.
        if (BuffHelper.isBuffType(buff, IDisableBuff.class)) {
            return true;
        }
        // Falls back to the base rules, so same-class stacking still applies to this buff.
        return super.onOtherBuffAdd(entity, source, buff);
    }
}
