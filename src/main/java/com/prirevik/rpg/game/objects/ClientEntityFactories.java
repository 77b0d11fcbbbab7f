package com.prirevik.rpg.game.objects;

/**
 * The client's shared entity factories.
 */
public class ClientEntityFactories {
}
