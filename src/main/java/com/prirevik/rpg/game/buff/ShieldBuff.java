package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * A shield on an entity; destroying it removes it from the entity.
 */
public class ShieldBuff extends SimpleDurationBuff implements IEntityAwareBuff {
    protected Entity entity;

    /** Removes the shield; broken tells whether damage broke it (rather than an effect). */
    public void destroyShield(boolean broken) {
        // Without an entity set, nothing is removed.
        if (this.entity != null) {
            this.entity.removeBuff(this);
        }
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
