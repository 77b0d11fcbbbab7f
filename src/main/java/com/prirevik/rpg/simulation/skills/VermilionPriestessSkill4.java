/*
 * Passive that runs at team initialization and gives each living ally tagged HOLY_BEAST a stat
 * buff adding X to accuracy and Y to tenacity. Each buffed ally also gets a particle and a sound.
 * The pooled ally array is returned to TempVars afterwards.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

public class VermilionPriestessSkill4 extends PassiveCombatSkill {
    
    @Override
    public void onTeamInit() {
        super.onTeamInit();
        
        Array<Unit> allies = TargetingHelper.getAllyTargets(unit, HeroTagTargetTest.create(HeroTag.HOLY_BEAST));
        for (Entity ally : allies) {
            // Allies at 0 HP get neither the buff nor the effects.
            if(ally.getHP() > 0) {
                ally.addBuff(new VermilionPriestessSkill4StatBoostsBuff(getX(), getY()), unit);
                EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(ally, ParticleType.HeroVermilionBird_Skill4_Caster));
                EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(ally, Sounds.hero_vermilion_bird_skill4.getAsset()));
            }
        }
        
        // Returned to the pool whether or not any ally was buffed.
        TempVars.free(allies);
    }

    /**
     * The stat map is fixed at construction, and getStatAdditions returns that same map.
     */
    public static class VermilionPriestessSkill4StatBoostsBuff implements IStatAdditionBuff {
        private ObjectMap<StatType, Float> buffBoosts = new ObjectMap<StatType, Float>();
        
        public VermilionPriestessSkill4StatBoostsBuff(float accXValue, float endYValue) {
            buffBoosts.put(StatType.ACCURACY, accXValue);
            buffBoosts.put(StatType.TENACITY, endYValue);
        }
        
        @Override
        public String getBuffName() {
            return "VermilionPriestessSkill4StatBoostsBuff";
        }
      
        @Override
        public ObjectMap<StatType, Float> getStatAdditions() {
            return buffBoosts;
        }
    }
}
