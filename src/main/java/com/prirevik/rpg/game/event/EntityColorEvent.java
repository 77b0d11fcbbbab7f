/*
 * Holds a tint colour for its source entity; setColor stores the given Color reference itself, not
 * a copy, and chains, while reset nulls it for pool reuse.
 */
package com.prirevik.rpg.game.event;

import com.badlogic.gdx.graphics.Color;

/**
 * Asks for the source entity to be tinted.
 */
public class EntityColorEvent extends EntityEvent {
    private Color color;

    public Color getColor() {
        return this.color;
    }

    public EntityColorEvent setColor(Color color) {
        this.color = color;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.color = null;
    }
}
