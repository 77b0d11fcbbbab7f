package com.prirevik.rpg.network.messages;

public enum SectionType {
	FRONT, CENTRAL, BACK;

	/**
	 * values() builds a new array on each call, so one copy is cached here.
	 */
	private static SectionType[] values = values();

	public static SectionType[] valuesCached() {
		return values;
	}

}
