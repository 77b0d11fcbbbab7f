/*
 * Cast gives every unit returned by getAllyTargets a timed team stat buff that adds X to
 * MAGIC_POWER and Y to FIRE_DMG_AMP. The stat map is filled once during initialization, and the
 * same map instance is handed to every buff.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.TeamStatBoostSkill;

public class VermilionPriestessSkill2 extends CastingSkill {
    private ObjectMap<StatType, Float> buffBoosts = new ObjectMap<StatType, Float>();
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        // X and Y are read once here, so later changes to them do not reach this map.
        buffBoosts.put(StatType.MAGIC_POWER, getX());
        buffBoosts.put(StatType.FIRE_DMG_AMP, getY());
    }
    
    @Override
    protected void onCast() {
        Array<Unit> allies = TargetingHelper.getAllyTargets(unit);
        for (Entity ally : allies) {
            ally.addBuff(new VermilionPriestessTeamStatbuff().initStatModification(buffBoosts).initDuration(getEffectDuration()), unit);
        }
    }
    
    /**
     * Only the buff name differs from the generic team stat boost buff.
     */
    public static class VermilionPriestessTeamStatbuff extends TeamStatBoostSkill.TeamStatBoostBuff {
        @Override
        public String getBuffName() {
            return "VermilionPriestessTeamStatbuff";
        }
    }
}
