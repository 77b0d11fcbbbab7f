/*
 * Stores one sprite layer. The two-argument constructor passes RotationType.NONE, so only the
 * three-argument one sets a rotation.
 */
package com.prirevik.rpg.game.data.display;

import com.prirevik.rpg.g2d.RotationType;

/**
 * A single atlas region drawn as a sprite.
 */
public class StaticDisplayData extends BaseDisplayData {
    public final String regionName;
    public final RotationType rotation;

    public StaticDisplayData(String atlasPath, String regionName) {
        this(atlasPath, regionName, RotationType.NONE);
    }

    public StaticDisplayData(String atlasPath, String regionName, RotationType rotation) {
        super(atlasPath);
        this.regionName = regionName;
        this.rotation = rotation;
    }
}
