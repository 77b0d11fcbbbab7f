package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * An attack of the source on the target was rolled for a crit: changeToCrit is the chance it had
 * and crit whether it became one.
 */
public class CritEvent extends EntityEvent {
    private Entity target;
    private DamageSource attack;
    private float changeToCrit;
    private boolean crit;

    /**
     * Pools builds instances through a no-argument constructor.
     */
    public CritEvent() {
    }

    /**
     * Events built here are not marked pooled, so dispatch never frees them.
     */
    public CritEvent(Entity source, Entity target, DamageSource attack, float changeToCrit, boolean crit) {
        // The source lives in EntityEvent, so it is set through the inherited setter.
        setSource(source);
        this.target = target;
        this.attack = attack;
        this.changeToCrit = changeToCrit;
        this.crit = crit;
    }

    public Entity getTarget() {
        return this.target;
    }

    public boolean isCrit() {
        return this.crit;
    }

    @Override
    public void reset() {
        super.reset();
        this.target = null;
        this.attack = null;
        this.changeToCrit = 0;
        this.crit = false;
    }
}
