package com.prirevik.rpg.game.event;

/**
 * The source entity died; damageDone is the HP lost by the last change.
 */
public class EntityDeathEvent extends EntityEvent {
    /**
     * Holds the HP lost by the last change, not the total damage taken.
     */
    private float damageDone;

    public float getDamageDone() {
        return this.damageDone;
    }

    public EntityDeathEvent setDamageDone(float damageDone) {
        this.damageDone = damageDone;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.damageDone = 0;
    }
}
