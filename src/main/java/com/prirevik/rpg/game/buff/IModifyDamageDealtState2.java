package com.prirevik.rpg.game.buff;

/**
 * Changes damage its entity deals, after crits.
 */
public interface IModifyDamageDealtState2 extends IDamageModifyingBuff {

}
