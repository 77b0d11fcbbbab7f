package com.prirevik.rpg.game.data.display;

/**
 * Where and how large an entity's ground shadow is: the slot it follows (null for the entity's
 * position), its offset and its scale.
 */
public class ShadowData {
    public final String followSlot;
    public final float xOffset;
    public final float yOffset;
    public final float scaleX;
    public final float scaleY;

    /**
     * Stores the values as given, with no checks; x and y offsets and scales are independent of
     * each other.
     */
    public ShadowData(String followSlot, float xOffset, float yOffset, float scaleX, float scaleY) {
        this.followSlot = followSlot;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
