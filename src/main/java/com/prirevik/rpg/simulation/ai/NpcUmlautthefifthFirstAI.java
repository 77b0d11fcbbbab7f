package com.prirevik.rpg.simulation.ai;

import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;

/**
 * The AI parts of the boss Umlaut the Fifth First.
 */
public class NpcUmlautthefifthFirstAI {

    /**
     * Keeps the boss out of reach while it uses its special skill; skills that pick targets pass
     * units with it by.
     */
    public static class NpcUmlautTheFifthFirst_UntargettableSpecialSkill extends SimpleDurationBuff implements IUntargetable,
            IUnclearableBuff {
    }
}
