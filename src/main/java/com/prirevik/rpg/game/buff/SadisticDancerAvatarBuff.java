package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * The Sadistic Dancer's avatars: a deadly blow takes one avatar instead of the dancer's life; the
 * buff goes when none is left.
 */
public class SadisticDancerAvatarBuff extends SimpleDurationBuff implements IEntityAwareBuff {
    /**
     * Defaults to one avatar; a count of 0 or less makes the first subAvatarCount remove the buff.
     */
    private int avatarCount = 1;
    private Entity entity;

    public SadisticDancerAvatarBuff initAvatarCount(int count) {
        this.avatarCount = count;
        return this;
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /** Takes one avatar away; the buff is removed once none is left. */
    public void subAvatarCount() {
        --this.avatarCount;
        // Removal needs setEntity to have been called; without an entity the buff stays at a count
        // of zero.
        if (this.avatarCount <= 0 && this.entity != null) {
            this.entity.removeBuff(this);
        }
    }
}
