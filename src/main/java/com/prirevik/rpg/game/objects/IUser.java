package com.prirevik.rpg.game.objects;

/**
 * The player's account as the client and the game rules see it.
 */
public interface IUser<H extends IHero<?>> {
}
