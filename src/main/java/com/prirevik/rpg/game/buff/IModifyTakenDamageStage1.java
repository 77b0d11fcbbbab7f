package com.prirevik.rpg.game.buff;

/**
 * Changes damage its entity takes, before crits.
 */
public interface IModifyTakenDamageStage1 extends IDamageModifyingBuff {

}
