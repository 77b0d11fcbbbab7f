package com.prirevik.rpg.game.data.content;

/**
 * Which content updates are live.
 */
public class ContentHelper {
}
