package com.prirevik.rpg.g2d;

/**
 * How a floating combat number looks: font size, colour name and whether it is a critical hit
 * (drawn larger, in the heavier font).
 */
public class CombatTextStyle {
    /** How much larger a critical hit's text is drawn. */
    public static final float CRIT_SCALE = 1.5f;

    private final int size;
    /**
     * A colour name handed to the style maker, not a Color.
     */
    private final String color;
    private final boolean crit;

    public CombatTextStyle(int size, String color, boolean crit) {
        this.size = size;
        this.color = color;
        this.crit = crit;
    }

    public int getSize() {
        return size;
    }

    /**
     * The font size to draw with, larger for critical hits.
     */
    public int getDrawnSize() {
        // Rounded to the nearest whole size: 15 gives 22.5, drawn as 23; 20 gives 30.
        return crit ? Math.round(size * CRIT_SCALE) : size;
    }

    public String getColor() {
        return color;
    }

    public boolean isCrit() {
        return crit;
    }
}
