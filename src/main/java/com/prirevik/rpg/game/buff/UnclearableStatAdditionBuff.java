package com.prirevik.rpg.game.buff;

/**
 * A stat addition that stays when the buffs of its unit are cleared.
 */
public class UnclearableStatAdditionBuff extends StatAdditionBuff implements IUnclearableBuff {
}
