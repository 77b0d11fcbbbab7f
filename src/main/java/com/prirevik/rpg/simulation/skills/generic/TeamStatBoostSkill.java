package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

/**
 * A passive skill that raises stats of every unit of its hero's team (the hero included) for the
 * whole fight, through a TeamStatBoostBuff on each.
 */
public class TeamStatBoostSkill extends StatBoostSkill {

    /** The units that get the boost. */
    protected Array<Unit> getBoostedUnits() {
        return TargetingHelper.getAllyTargets(this.unit);
    }

    @Override
    public void onFinalInit() {
        super.onFinalInit();
        ObjectMap<StatType, Float> boosts = getBoosts();
        // With no boosts, no unit gets a buff, not even an empty one.
        if (boosts.size == 0) {
            return;
        }
        Array<Unit> units = getBoostedUnits();
        for (int i = 0; i < units.size; ++i) {
            // Each unit gets its own buff. A duration of -1 is how the boost is made to last the
            // whole fight.
            units.get(i).addBuff(new TeamStatBoostBuff().initStatModification(boosts).initDuration(-1L), this.unit);
        }
        // The array from getBoostedUnits goes back through freeTargets once used. An override must
        // return an array that freeTargets can take.
        TargetingHelper.freeTargets(units);
    }

    /** The buff a team stat boost puts on each unit. */
    public static class TeamStatBoostBuff extends StatAdditionBuff {
    }
}
