package com.prirevik.rpg;

/** The art densities, each with the logical density (libGDX's Graphics.getDensity()) it is drawn for. */
public enum AssetDensity {
    /**
     * XHDPI, for example, is drawn for a logical density of 2.0.
     */
    MDPI(1.0f),
    HDPI(1.5f),
    XHDPI(2.0f),
    XXHDPI(3.0f);

    /**
     * This value never changes once the enum constant is made.
     */
    private final float logicalDensity;

    AssetDensity(float logicalDensity) {
        this.logicalDensity = logicalDensity;
    }

    public float getLogicalDensity() {
        return logicalDensity;
    }
}
