package com.prirevik.rpg.game.buff;

import java.util.Comparator;

/**
 * Changes damage its entity takes, after crits; these run by priority, lowest first.
 */
public interface IModifyTakenDamageStage2 extends IDamageModifyingBuff {
    /**
     * Sorts in ascending priority, so the lowest value runs first; equal priorities compare as 0.
     */
    Comparator<IModifyTakenDamageStage2> PRIORITY_SORTER = new Comparator<IModifyTakenDamageStage2>() {
        @Override
        public int compare(IModifyTakenDamageStage2 a, IModifyTakenDamageStage2 b) {
            return Float.compare(a.getModifyTakenDamagePriority(), b.getModifyTakenDamagePriority());
        }
    };

    /**
     * Buffs that do not override this all share priority 0.
     */
    default float getModifyTakenDamagePriority() {
        return 0.0f;
    }
}
