package com.prirevik.rpg.game.data.content;

/**
 * Content updates that switch features on.
 */
public enum ContentUpdate {
}
