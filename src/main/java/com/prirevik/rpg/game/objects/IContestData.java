package com.prirevik.rpg.game.objects;

/**
 * The player's standing in one contest.
 */
public interface IContestData {
}
