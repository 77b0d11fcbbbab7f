/*
 * Fires a beam at the enemy with the highest agility, spawns a hit particle on it, and applies a
 * debuff. The debuff subtracts the skill's X from armor and its Y from magic resistance for the
 * effect duration. When the debuff is applied again, the new instance is kept.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IPirateShieldBuff;
import com.prirevik.rpg.game.buff.IPreventEnergyGainBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;

public class EternalEnchanterSkill2 extends CastingSkill {

    /**
     * The beam and the hit particle share this duration, so both end together.
     */
    private static final int PARTICLE_DURATION = 1000;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        // If no enemy is found, the cast has no effect.
        Unit target = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.AGILITY));

        if (target != null) {
            ProjectileHelper.createBeamProjectile(target, unit, getProjectileType(), PARTICLE_DURATION);

            Bone bone = AnimationHelper.getBone(this.target, "hit_location_bone");
            if (bone != null) {
                ParticleType particle = ParticleType.HeroEternalEnchanter_Skill2_Hit;
                boolean facingLeft = AIHelper.getDirection(unit) == Direction.LEFT;
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target, bone, particle, facingLeft, PARTICLE_DURATION));
            }

            // The debuff's values are read from the skill's stats when it is constructed.
            target.addBuff(new EternalEnchanterReducto(this), unit);
        }
    }
    
    public class EternalEnchanterReducto extends StatSubtractionBuff implements IDebuff, IPirateShieldBuff, IPreventEnergyGainBuff, IVoidableBuff {

        /**
         * The map pairs ARMOR with X and MAGIC_RESISTANCE with Y; the superclass receives it
         * through initStatModification.
         */
        private ObjectMap<StatType, Float> statDebuffs;
        
        public EternalEnchanterReducto(CombatSkill sourceSkill) {
            this.statDebuffs = new ObjectMap<StatType, Float>();
            this.statDebuffs.put(StatType.ARMOR, Float.valueOf(sourceSkill.getX()));
            this.statDebuffs.put(StatType.MAGIC_RESISTANCE, Float.valueOf(sourceSkill.getY()));
            this.initDuration(sourceSkill.getEffectDuration());
            this.initStatModification(this.statDebuffs);
        }
        
        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff buff) {
            // When a second copy lands, the new instance is kept instead of the existing one.
            return SimpleDurationBuff.StackingEffect.KEEP_NEW;
        }
        
    }
    
}
