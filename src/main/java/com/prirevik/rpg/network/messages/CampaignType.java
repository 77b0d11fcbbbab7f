/*
 * Campaign kinds, where each constant's position is the ordinal that goes on the wire.
 */
package com.prirevik.rpg.network.messages;

public enum CampaignType {
    
	NORMAL					,
	ELITE					,
	EXPERT					,
	;

    private static CampaignType[] values = values();
    public static CampaignType[] valuesCached() { return values; }

}
