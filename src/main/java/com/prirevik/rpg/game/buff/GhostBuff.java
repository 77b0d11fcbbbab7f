package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.graphics.Color;

/**
 * Marks a ghost called up by the Evil Wizard; the ghost is drawn in its tint color.
 */
public class GhostBuff extends SimpleDurationBuff {
    private final Color tintColor = new Color(1, 1, 1, 1);

    public Color getTintColor() {
        return this.tintColor;
    }

    public GhostBuff setTintColor(Color color) {
        // Copies the components, so later changes to the passed Color don't tint the ghost.
        this.tintColor.set(color);
        return this;
    }

    /** Sets the wizard that called the ghost up. */
    public GhostBuff setSource(com.prirevik.rpg.game.objects.Unit source) {
        super.setSource(source);
        return this;
    }
}
