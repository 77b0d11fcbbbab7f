/*
 * Gives the unit, once after initialization, a death-aware buff named "DEFAULT" that grants stat
 * buffs to allies selected by the skill's target tag when its holder dies. A name of "BLUE", "RED"
 * or "GREEN" grants one buff and "DEFAULT" grants all three, raising attack speed, slashing damage
 * or life steal by the skill's X, Y or Z. Each grant also adds two particle effects per ally and
 * plays one sound. The buffs read the skill from a static field set in onPostInitialize, so that
 * call must have run before any holder dies.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.IStatAmplificationBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

public class DemonTotemSkill6 extends PassiveCombatSkill {
	
	/**
	 * Static, shared by every instance and read by the nested buff class; each onPostInitialize
	 * overwrites it, so buffs use the most recently initialized DEMON_TOTEM_6 skill.
	 */
	private static CombatSkill skill;

	@Override
	public void onPostInitialize() {
		super.onPostInitialize();
		skill = unit.getCombatSkill(SkillType.DEMON_TOTEM_6);
		// The hasBuff guard keeps a repeated initialization from stacking a second death buff.
		if (!unit.hasBuff(DemonTotemDeathBuff.class)) {
		    unit.addBuff(new DemonTotemDeathBuff("DEFAULT"), unit);
		}
	}
	
	public static class DemonTotemDeathBuff implements IBuff, IDeathAwareBuff {

        /**
         * Selects which totem buffs onDeath grants; any name other than the four handled grants
         * none.
         */
        private String name;
        
        public DemonTotemDeathBuff(String name) {
            this.name = name;
        }
        
        @Override
        public void onDeath(Entity entity, boolean finalKill) {
            switch(name) {
            case "BLUE":
                addDemonTotemBuff(entity, "BLUE");
                break;
            case "RED":
                addDemonTotemBuff(entity, "RED");
                break;
            case "GREEN":
                addDemonTotemBuff(entity, "GREEN");
                break;
            case "DEFAULT":
                // "DEFAULT" grants the three buffs as separate calls in the order BLUE, RED,
                // GREEN, each with its own target search and sound.
                addDemonTotemBuff(entity, "BLUE");
                addDemonTotemBuff(entity, "RED");
                addDemonTotemBuff(entity, "GREEN");
                break;
            }
        }
        
        /**
         * Builds one buff whose single stat depends on targetName and adds it to every ally found,
         * together with the top and bottom particle effects for that colour.
         */
        public void addDemonTotemBuff(Entity entity, String targetName) {
                            
            // One buff object is shared by all targets of this call, so any later change to its
            // maps reaches all of them.
            DemonTotemSkill6Buff buff = new DemonTotemSkill6Buff();
            
            // These stay null for an unrecognized name; the callers here pass only the three known
            // names.
            Sounds totemSound = null;
            ParticleType bottomTotemEffect = null;
            ParticleType totemEffect = null;
            
            switch (targetName) {
                case "BLUE":
                    // Increases Attack Speed
                	buff.statAmplification.put(StatType.ATTACK_SPEED_MODIFIER, skill.getX());
                    totemEffect = ParticleType.HeroDemonTotem_Skill6_totem3;
                    bottomTotemEffect = ParticleType.HeroDemonTotem_Skill6_totem_bottom3;
                    totemSound = Sounds.hero_demon_totem_t3_skill6;
                    break;
                case "RED":
                    // Increases Slashing Damage
                    buff.statAmplification.put(StatType.SLASHING_DMG_AMP, skill.getY());
                    totemEffect = ParticleType.HeroDemonTotem_Skill6_totem2;
                    bottomTotemEffect = ParticleType.HeroDemonTotem_Skill6_totem_bottom2;
                    totemSound = Sounds.hero_demon_totem_t2_skill6;
                    break;
                case "GREEN":
                    // Increases Life Steal
                    buff.statAddition.put(StatType.LIFE_STEAL_RATING, skill.getZ());
                    totemEffect = ParticleType.HeroDemonTotem_Skill6_totem1;
                    bottomTotemEffect = ParticleType.HeroDemonTotem_Skill6_totem_bottom1;
                    totemSound = Sounds.hero_demon_totem_t1_skill6;
                    break;
            }
            
            // Allies of the dying entity, filtered by the target tag of the skill held in the
            // static field.
            Array<? extends Entity> affectedTargets = TargetingHelper.getAllyTargets(entity, HeroTagTargetTest.create(SkillStats.getTargetTag(skill.getSkillType())));
            
            for (Entity target : affectedTargets) {
                // The dying entity is passed as the buff's source.
                target.addBuff(buff, entity);
                ((Unit)target).getRenderable().addParticleEffect(target, totemEffect, false).setEntity(target);
                ((Unit)target).getRenderable().addParticleEffect(target, bottomTotemEffect, false).setEntity(target);
            }
            
            // The sound plays once, on the first affected ally, and is skipped when no ally
            // qualifies.
            if (!affectedTargets.isEmpty()) {
                EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(affectedTargets.first(), totemSound.getAsset()));
            }
            
            // The pooled array is released only after both the loop and the sound have read it.
            TempVars.free(affectedTargets);
        }

        @Override
        public String getBuffName() {
            return "DemonTotemDeathBuff";
        }
        
        
	}
	
	/**
	 * Holds two stat maps that are read through the addition and amplification interfaces;
	 * addDemonTotemBuff fills one entry in one of them.
	 */
	public static class DemonTotemSkill6Buff implements IStatAdditionBuff, IStatAmplificationBuff {
        
        private ObjectMap<StatType, Float> statAddition;
        private ObjectMap<StatType, Float> statAmplification;
        
        public DemonTotemSkill6Buff() {
            this.statAmplification = new ObjectMap<StatType, Float>();
            this.statAddition = new ObjectMap<StatType, Float>();
        }

        @Override
        public ObjectMap<StatType, Float> getStatAmplifications() {
            return statAmplification;
        }
        
        /**
         * Stores the given map reference as is, so later changes by the caller show through the
         * buff.
         */
        public void setStatAmplifications(ObjectMap<StatType, Float> statAmplification) {
            this.statAmplification = statAmplification;
        }

        @Override
        public ObjectMap<StatType, Float> getStatAdditions() {
            return statAddition;
        }
        
        public void setStatAdditions(ObjectMap<StatType, Float> additions) {
            this.statAddition = additions;
        }

        @Override
        public String getBuffName() {
            return "DemonTotemSkill6Buff";
        }
    }
}
