/*
 * Six constants naming hero attributes: power, level, rarity, stars, role and name.
 */
package com.prirevik.rpg.game.data;

public enum HeroSort {

    POWER,
    LEVEL,
    RARITY,
    STARS,
    ROLE,
    NAME

}
