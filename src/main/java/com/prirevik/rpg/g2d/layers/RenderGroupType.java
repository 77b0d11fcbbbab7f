package com.prirevik.rpg.g2d.layers;

/**
 * The render groups of a scene, in the order they are drawn. Sheared groups lie on the ground
 * plane and are drawn through the environment's background skew.
 */
public enum RenderGroupType {
    /**
     * Declaration order is the drawing order; moving a constant changes what lies on top.
     */
    BACKGROUND(true),
    SHADOWS(true),
    PARTICLES_GROUND(true),
    ENTITY(false),
    PARTICLES_FOREGROUND(false),
    FOREGROUND(true),
    FADE_LAYER(false);

    public final boolean sheared;

    RenderGroupType(boolean sheared) {
        this.sheared = sheared;
    }
}
