package com.prirevik.rpg.game.buff;

/**
 * Changes damage its entity deals, before crits.
 */
public interface IModifyDamageDealtState1 extends IDamageModifyingBuff {

}
