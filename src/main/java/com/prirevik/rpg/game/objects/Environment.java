package com.prirevik.rpg.game.objects;

/**
 * The combat area's fixed geometry.
 */
public class Environment {
}
