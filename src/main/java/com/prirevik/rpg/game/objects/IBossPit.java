package com.prirevik.rpg.game.objects;

/**
 * The player's boss pit state.
 */
public interface IBossPit {
}
