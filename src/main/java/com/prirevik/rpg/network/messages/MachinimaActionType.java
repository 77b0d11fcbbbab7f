/*
 * Lists the scripted action kinds; MachinimaAction writes and reads them by ordinal().
 */
package com.prirevik.rpg.network.messages;

public enum MachinimaActionType {
	PLAY_ANIMATION,
	MOVE,
	ROTATE_HEAD,
	HEAD_TRACKING_MODE
	;

	private static MachinimaActionType[] values = values();

	public static MachinimaActionType[] valuesCached(){
		return values;
	}
}
