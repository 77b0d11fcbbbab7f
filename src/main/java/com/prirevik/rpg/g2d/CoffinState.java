package com.prirevik.rpg.g2d;

/**
 * How a temple coffin is shown: closed, closed with its glow, or open with the hero showing.
 */
public enum CoffinState {
    CLOSED,
    CLOSED_GLOWING,
    OPEN
}
