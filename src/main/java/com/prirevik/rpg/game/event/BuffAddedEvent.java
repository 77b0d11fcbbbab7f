package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.objects.Entity;

/**
 * A buff was added to the source entity by the target object (the buff's own source).
 */
public class BuffAddedEvent extends EntityEvent {
    /**
     * Holds the buff's source; the entity the buff went on is getSource.
     */
    private Entity targetObj;
    private IBuff buff;

    public Entity getTargetObj() {
        return this.targetObj;
    }

    public IBuff getBuff() {
        return this.buff;
    }

    public BuffAddedEvent setTargetObj(Entity targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public BuffAddedEvent setBuff(IBuff buff) {
        this.buff = buff;
        return this;
    }

    @Override
    public void reset() {
        // Drops the entity and buff references so a pooled event does not keep them alive between
        // uses.
        super.reset();
        this.targetObj = null;
        this.buff = null;
    }
}
