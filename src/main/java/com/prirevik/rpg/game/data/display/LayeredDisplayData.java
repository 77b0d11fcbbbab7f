package com.prirevik.rpg.game.data.display;

import com.prirevik.rpg.g2d.layers.RenderGroupType;

/**
 * A large picture cut into tiles named "regionName-column,row", drawn in one render group.
 */
public class LayeredDisplayData extends BaseDisplayData {
    /**
     * For example, "sky" has its tile at column 2, row 0 in the region "sky-2,0".
     */
    public final String regionName;
    public final RenderGroupType groupType;

    public LayeredDisplayData(String atlasPath, String regionName, RenderGroupType groupType) {
        super(atlasPath);
        this.regionName = regionName;
        this.groupType = groupType;
    }
}
