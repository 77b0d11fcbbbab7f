/*
 * Adds the text and its CombatTextType to an entity event. The entity the text appears over is the
 * source held by EntityEvent, and both fields are filled by chained setters.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.g2d.RepresentationManager.CombatTextType;

/**
 * Asks for a combat text over the source entity.
 */
public class ShowCombatTextEvent extends EntityEvent {
    private String text;
    private CombatTextType textType;

    public String getText() {
        return this.text;
    }

    public CombatTextType getTextType() {
        return this.textType;
    }

    public ShowCombatTextEvent setText(String text) {
        this.text = text;
        return this;
    }

    public ShowCombatTextEvent setTextType(CombatTextType textType) {
        this.textType = textType;
        return this;
    }

    @Override
    public void reset() {
        // The base reset runs first, then both fields return to null.
        super.reset();
        this.text = null;
        this.textType = null;
    }
}
