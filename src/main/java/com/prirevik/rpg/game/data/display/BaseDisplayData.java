package com.prirevik.rpg.game.data.display;

/**
 * One layer of a {@link DisplayData}: a spine skeleton, a static sprite, a sprite animation or a
 * tiled environment layer. Each layer names the atlas its art comes from.
 */
public abstract class BaseDisplayData {
    /**
     * Can be null: EnvironmentData.isSnowing skips layers without a path.
     */
    public final String atlasPath;

    protected BaseDisplayData(String atlasPath) {
        this.atlasPath = atlasPath;
    }
}
