package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** A passive skill: the enemy the roller warrior is heading for (the closest in front) holds its targeting mark. */
public class RollerWarriorSkill6 extends PassiveCombatSkill {

    private Unit marked;

    @Override
    protected void onPassiveUpdate(long delta) {
        // A dead roller warrior resolves to null, so the mark comes off its last target once it
        // dies.
        Unit closest = unit.getHP() > 0 ? TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT) : null;
        // With the same target as the last update nothing changes, so the buff is not re-added
        // every tick.
        if (closest == marked) {
            return;
        }
        // The old mark comes off before a new one is laid, so at most one enemy carries this
        // skill's mark.
        if (marked != null) {
            marked.removeBuffs(RollerWarriorTargetingBuff.class);
        }
        marked = closest;
        if (marked != null) {
            marked.addBuff(new RollerWarriorTargetingBuff().initDuration(-1L), unit);
        }
    }

    /** The roller warrior's mark on the enemy it targets. */
    public static class RollerWarriorTargetingBuff extends SimpleDurationBuff implements IUnclearableBuff {
    }
}
