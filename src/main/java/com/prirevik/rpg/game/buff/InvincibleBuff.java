package com.prirevik.rpg.game.buff;

/**
 * Its entity takes no damage while it lasts (for good by default).
 */
public class InvincibleBuff extends SimpleDurationBuff implements IInvincible {
}
