/*
 * Drop-table code for chest tables. It defines four variables computed from a ChestContext and
 * links the general gear, hero and rune tables as external tables that chest table files can
 * reference. The constructors chain down to the varargs one. The no-argument form and the
 * class-only form default the node list to ROOT, while the String-only form passes a null enum
 * class. Reward types are checked with RewardHelper when a table is validated.
 */
package com.prirevik.rpg.game.data.chest;

import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.Validator;
import com.prirevik.common.droptable.VariableType;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.objects.UserFlag;

public class ChestContextDTCode<C extends ChestContext> extends UserContextDTCode<C> {
    
    
    public ChestContextDTCode() {
        this((Class<? extends Enum<?>>)null);
    }
    
    public ChestContextDTCode(Class<? extends Enum<?>> clazz) {
        this(clazz, "ROOT");
    }

    public ChestContextDTCode(Class<? extends Enum<?>> clazz, String... nodeNames) {
        super(clazz, nodeNames);
        // Reads the user's stored count for the context's per-day flag. With no flag set, the
        // variable evaluates to 0, exactly as if no earlier rolls existed.
        addVariable("PreviousRolls", new DropTableVariable<C>(VariableType.INTEGER) {
            @Override
            public String evaluate(C context) {
                UserFlag flag = context.getChestRollFlag();
                int count = 0;
                if (flag != null) {
                    count = context.getUser().getCount(flag);
                }
                return Integer.toString(count);
            }
        });
        // Uses the same pattern for the free-roll flag, so contexts that never set it report 0.
        addVariable("PreviousFreeRolls", new DropTableVariable<C>(VariableType.INTEGER) {
            @Override
            public String evaluate(C context) {
                UserFlag freeRollFlag = context.getFreeChestRollFlag();
                int count = 0;
                if (freeRollFlag != null) {
                    count = context.getUser().getCount(freeRollFlag);
                }
                return Integer.toString(count);
            }
        });
        // The batch size set by the caller; for example, 10 when ten chests are rolled at once.
        addVariable("Count", new DropTableVariable<C>(VariableType.INTEGER) {
            @Override
            public String evaluate(C context) {
                return Integer.toString(context.getCount());
            }
        });
        addVariable("IsPaidRoll", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                return Boolean.toString(context.isPaidRoll());
            }
        });
        // The three shared general tables are fetched at construction, so every chest code built
        // afterwards references the same table objects.
        addExternalTable("Gear", GeneralGearDropTableStats.get().getTable());
        addExternalTable("Hero", GeneralHeroDropTableStats.get().getTable());
        addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());
    }

    public ChestContextDTCode(String... nodeNames) {
        this(null, nodeNames);
    }

    /**
     * An unknown reward type is recorded as an error on the validator rather than thrown.
     */
    @Override
    public void validateType(String rewardType, Validator errors) {
        boolean isValid = RewardHelper.isValidRewardType(rewardType);
        if (!isValid) {
            errors.addError(rewardType + " is not valid for chest table");
        }
    }
}
