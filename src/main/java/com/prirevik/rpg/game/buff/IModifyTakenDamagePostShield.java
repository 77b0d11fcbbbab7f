package com.prirevik.rpg.game.buff;

/**
 * Changes damage its entity takes, after shields.
 */
public interface IModifyTakenDamagePostShield extends IDamageModifyingBuff {

}
