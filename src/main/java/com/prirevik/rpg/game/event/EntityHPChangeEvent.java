/*
 * Holds a signed HP change and a message for the source entity; setters chain, and reset returns
 * the amount to zero and the message to null.
 */
package com.prirevik.rpg.game.event;

/**
 * The source entity's HP changed; damageDone is positive for damage and negative for healing.
 */
public class EntityHPChangeEvent extends EntityEvent {
    private float damageDone;
    /**
     * Null after reset, but EventPool's factory stores the empty string in place of a null
     * message, so dispatched factory events always have one.
     */
    private String message;

    public float getDamageDone() {
        return this.damageDone;
    }

    public String getMessage() {
        return this.message;
    }

    public EntityHPChangeEvent setDamageDone(float damageDone) {
        this.damageDone = damageDone;
        return this;
    }

    public EntityHPChangeEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.damageDone = 0;
        this.message = null;
    }
}
