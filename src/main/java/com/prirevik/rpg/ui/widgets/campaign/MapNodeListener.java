package com.prirevik.rpg.ui.widgets.campaign;

import com.prirevik.rpg.network.messages.CampaignType;

/**
 * Told which level of a campaign map was tapped.
 */
public interface MapNodeListener {
    /**
     * level is the node index that MapNode sends, not a level counted in order.
     */
    void nodeSelected(CampaignType mapType, int chapter, int level);
}
