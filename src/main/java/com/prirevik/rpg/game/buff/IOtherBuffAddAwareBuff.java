package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Sees each buff added to its entity after it; returning true keeps the new buff from being added.
 */
public interface IOtherBuffAddAwareBuff extends IBuff {
    /**
     * True refuses buff. It is also called with buff itself, and must return false then.
     */
    boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff);
}
