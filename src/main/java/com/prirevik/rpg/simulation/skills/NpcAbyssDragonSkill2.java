/*
 * Passive for a dragon NPC that builds up magic vamp the longer it stays in combat. At
 * initialization an interval buff is attached with a -1 duration, a tick interval equal to the
 * effect duration and a per-tick gain of getX(). The combat start and end callbacks toggle
 * inCombat, and update lets ticks advance only while it is set. Each tick adds the gain to a
 * running total and reapplies one stat buff holding that total; onDeath removes both buffs.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IOnCombatDoneBuff;
import com.prirevik.rpg.game.buff.IOnCombatStartBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.buff.UnclearableStatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class NpcAbyssDragonSkill2 extends PassiveCombatSkill {
	
	/**
	 * Because of KEEP_NEW, a newer buff of this type replaces the older one, so the unit carries
	 * only the latest total. The private constructor limits creation to this file.
	 */
	static class NpcAbyssDragonMagicVampBuff extends UnclearableStatAdditionBuff {
		
		private NpcAbyssDragonMagicVampBuff() {

		}

		@Override
		public String getBuffName() {
			return "NpcAbyssDragonSkill2MagicVampBuff";
		}

		@Override
		public SimpleDurationBuff.StackingEffect getStackingEffect(IBuff buff) {
			if (buff instanceof NpcAbyssDragonMagicVampBuff) {
				return SimpleDurationBuff.StackingEffect.KEEP_NEW;
			}
			return super.getStackingEffect(buff);
		}
	}

	public static class NpcAbyssDragonMagicVampIntervalBuff extends SimpleIntervalBuff
			implements IOnCombatDoneBuff, IOnCombatStartBuff, ISkillAwareBuff, IUnclearableBuff {
		/**
		 * Running stat totals; only MAGIC_VAMP is present, and it starts at 0.
		 */
		private final ObjectMap<StatType, Float> buffBoosts;
		public boolean inCombat;
		private final float magickVampBoostPerTick;

		public NpcAbyssDragonMagicVampIntervalBuff(float magickVampBoostPerTick) {
			this.buffBoosts = new ObjectMap<StatType, Float>();
			this.buffBoosts.put(StatType.MAGIC_VAMP, 0.0F);
			this.magickVampBoostPerTick = magickVampBoostPerTick;
			
		}

		@Override
		public void connectSourceSkill(CombatSkill skill) {
		}

		// Each tick raises the accumulated magic vamp and reapplies it as a single stat buff
		@Override
		protected void doTick(Entity source) {
			// Example: a gain of 0.02 per tick gives a MAGIC_VAMP total of 0.06 after three ticks.
			this.buffBoosts.put(StatType.MAGIC_VAMP,
					((Float) this.buffBoosts.get(StatType.MAGIC_VAMP)).floatValue() + this.magickVampBoostPerTick);

			// The stat buff uses the same -1 duration as the interval buff and carries the whole
			// accumulated total.
			source.addBuff(new NpcAbyssDragonMagicVampBuff().initStatModification(this.buffBoosts).initDuration(-1L),
					source);
			// The particle and sound are dispatched only while the unit is in combat.
			if (this.inCombat) {
				EventHelper.dispatchEvent(
						EventPool.createEntityParticleEvent(source, ParticleType.MonsterBlueDragon_Skill2_buff, false));
				EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(source, Sounds.monster_blue_dragon_skill2.getAsset()));
			}
		}

		@Override
		public SimpleDurationBuff.StackingEffect getStackingEffect(IBuff buff) {
			// Adding a new interval buff replaces the existing one.
			if (buff instanceof NpcAbyssDragonMagicVampIntervalBuff) {
				return SimpleDurationBuff.StackingEffect.KEEP_NEW;
			}
			return super.getStackingEffect(buff);
		}

		@Override
		public void onCombatDone(Entity source) {
			this.inCombat = false;
		}

		@Override
		public void onCombatStart(Entity source) {
			this.inCombat = true;
		}

		// Ticking only advances while in combat
		@Override
		public void update(Entity source, long deltaTimeMS) {
			if (this.inCombat) {
				super.update(source, deltaTimeMS);
			}
		}
	}

	@Override
	public void onDeath() {
		// Both buffs are removed before the base death handling runs.
		this.unit.removeBuffs(NpcAbyssDragonMagicVampBuff.class);
		this.unit.removeBuffs(NpcAbyssDragonMagicVampIntervalBuff.class);
		super.onDeath();
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();

		NpcAbyssDragonMagicVampIntervalBuff intervalBuff = new NpcAbyssDragonMagicVampIntervalBuff(this.getX());
		intervalBuff.initDuration(-1L);
		// The tick interval comes from the effect duration cast to int, which drops any fractional
		// part.
		intervalBuff.initTickInterval((int) this.getEffectDuration());

		this.unit.addBuff(intervalBuff, this.unit);
		
	}

}
