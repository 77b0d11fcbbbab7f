package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a contest's data.
 */
public class ClientContestData implements IContestData {
}
