/*
 * Eight chest kinds; valuesCached() maps an ordinal to its constant through one array created at
 * class load.
 */
package com.prirevik.rpg.network.messages;

public enum ChestType {
    
	DEFAULT					,
	SILVER					,
	GOLD					,
	SOUL					,
	EXPEDITION					,
	EVENT					,
	PURPLE					,
	ORANGE					,
	;

    private static ChestType[] values = values();
    public static ChestType[] valuesCached() { return values; }

}
