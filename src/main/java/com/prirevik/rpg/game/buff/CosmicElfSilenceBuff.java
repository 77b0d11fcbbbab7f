package com.prirevik.rpg.game.buff;

/**
 * The Cosmic Elf's silence.
 */
public class CosmicElfSilenceBuff extends SilenceBuff {
}
