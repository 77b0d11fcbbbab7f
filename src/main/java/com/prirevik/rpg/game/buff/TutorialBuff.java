package com.prirevik.rpg.game.buff;

/**
 * Marks a unit of the tutorial battle, which the combat rules treat gently.
 */
public class TutorialBuff extends SimpleDurationBuff implements IUnclearableBuff {
}
