package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

/**
 * A passive skill that lowers stats of every enemy for the whole fight; it is no boost of its own
 * hero's stats.
 */
public class EnemyTeamStatBoostSkill extends TeamStatBoostSkill {

    @Override
    protected Array<Unit> getBoostedUnits() {
        return TargetingHelper.getAllEnemyTargets(this.unit);
    }

    @Override
    public void onFinalInit() {
        ObjectMap<StatType, Float> boosts = getBoosts();
        // With no boosts, no enemy gets a buff.
        if (boosts.size == 0) {
            return;
        }
        Array<Unit> units = getBoostedUnits();
        for (int i = 0; i < units.size; ++i) {
            // Each enemy gets a buff of its own made from the same boosts map, with this unit as
            // its source.
            units.get(i).addBuff(new StatSubtractionBuff().initStatModification(boosts).initDuration(-1L), this.unit);
        }
        // The enemy list goes back through freeTargets once every buff is added.
        TargetingHelper.freeTargets(units);
    }
}
