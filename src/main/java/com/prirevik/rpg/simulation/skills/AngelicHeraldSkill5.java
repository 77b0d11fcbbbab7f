/*
 * A channelled support skill. On activation it counts enemies whose energy is at least W and
 * collects allies whose energy is at most W. Only when both groups are non-empty does it queue
 * start, loop and end animations and begin the cast. When the cast fires, each collected ally gets
 * a timed buff to armor, magic resistance, attack damage and magic power, multiplied by the enemy
 * count. The onSkill flag blocks re-activation until onComplete clears it.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class AngelicHeraldSkill5 extends CastingSkill
{
	private static final String ANIM_SKILL_START = "skill5_start";
	private static final String ANIM_SKILL_LOOP = "skill5_loop";
	private static final String ANIM_SKILL_END = "skill5_end";
	
	/**
	 * Allies chosen at activation; onCast buffs exactly these units, so the list must be filled
	 * before the cast fires.
	 */
	private Array<Unit> allies;
	private boolean onSkill = false;
	/**
	 * Number of enemies at or above the energy threshold, used as the buff multiplier.
	 */
	private int targetNum = 0;
		
	public AngelicHeraldSkill5()
	{
		super();
		this.allies = new Array<>();
	}
	
	@Override
	protected String getCastAnimation()
	{
		return null;
	}
	
	@Override
	protected boolean onActivate()
	{
		onSkill = true;
		// enemySearch counts into targetNum and allySearch appends to allies; both are reset
		// first.
		targetNum = 0;
		allies.clear();
		enemySearch();
		allySearch();
		
		//everything is done on the buff, so no need to do anything else in here besides the animation
		
		if (targetNum > 0 && allies.size > 0)
		{
			// The three animations are queued in order (start, loop, end) before the base
			// activation begins the cast.
			addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL_START, 1, false));
			addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL_LOOP, 1, false));
			addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL_END, 1, false));
			return super.onActivate();
		}
		
		// With no qualifying enemy or no qualifying ally, the skill clears onSkill and reports
		// success without animating or casting.
		onSkill = false;
		return true;
	}
	
	@Override
	public boolean canActivate()
	{
		// Refuses a second activation while the current one's queued animations are still running.
		if(onSkill)
			return false;
		return super.canActivate();
	}

	@Override
	protected void onCast()
	{
		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_angelic_herald_skill5_shimmer.getAsset()));
		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_angelic_herald_skill5_trumpet.getAsset()));

		for (Unit ally : allies)
		{
			// X feeds both defenses, Y feeds attack damage and Z feeds magic power, each scaled by
			// targetNum; for example, X=5 with targetNum=3 gives +15 armor and +15 magic
			// resistance.
			AngelicHeraldSkill5Buff b = new AngelicHeraldSkill5Buff(getX(), getY(), getZ(), targetNum);
			b.initDuration(getEffectDuration());
			ally.addBuff(b, unit);
		}

	}
	
	@Override
	protected void onComplete()
	{
		super.onComplete();
		onSkill = false;
	}
	
	private void allySearch()
	{
		Array<Unit> tempAllies = TargetingHelper.getAllyTargets(unit);
		for (Unit a : tempAllies)
			if (a.getEnergy() <= getW())
				allies.add(a);		
		TempVars.free(tempAllies);
	}
	
	private void enemySearch()
	{
		Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(unit);
		for (Unit e : enemies)
			if (e.getEnergy() >= getW())
				targetNum++;
	}
	
	public static class AngelicHeraldSkill5Buff extends SimpleDurationBuff implements IStatAdditionBuff
	{
		private final ObjectMap<StatType, Float> buffs = new ObjectMap<StatType, Float>();
		
		
		/**
		 * The map is filled once here and getStatAdditions returns this same map, so the bonuses
		 * stay fixed for the buff's lifetime; a setNum of 0 makes every bonus zero.
		 */
		public AngelicHeraldSkill5Buff(float defenseBuff, float damageBuff, float magicDmgBuff, int setNum)
		{
			buffs.put(StatType.ARMOR, setNum * defenseBuff);
			buffs.put(StatType.MAGIC_RESISTANCE, setNum * defenseBuff);
			buffs.put(StatType.ATTACK_DAMAGE, setNum * damageBuff);
			buffs.put(StatType.MAGIC_POWER, setNum * magicDmgBuff);
		}
		
		@Override
		public ObjectMap<StatType, Float> getStatAdditions()
		{
			return buffs;
		}		

		@Override
		public String getBuffName()
		{
			return "AngelicHeraldSkill5Buff";
		}
	}
	
}
