package com.prirevik.rpg.game.data.display;

/**
 * A spine skeleton layer: the skeleton file, its atlas and the scale the skeleton is loaded at.
 */
public class SpineDisplayData extends BaseDisplayData {
    public final String skeletonPath;
    public final float scale;

    /**
     * The atlas path is held by the base class; the skeleton path and scale are held here.
     */
    public SpineDisplayData(String atlasPath, String skeletonPath, float scale) {
        super(atlasPath);
        this.skeletonPath = skeletonPath;
        this.scale = scale;
    }
}
