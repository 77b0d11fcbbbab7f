/*
 * Strikes the closest enemy with four hits spread across the effect duration. onCast spawns a
 * water spout base and deals the first hit. onUpdate then counts down damageTimeLeft and calls
 * doDamage for each later hit, while shouldStillUpdate keeps the skill updating until the ticks
 * run out. Activation and completion both reset the tick and timer state.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class AquaticManSkill2 extends CastingSkill
{
	public static final int NUMBER_OF_HITS = 4;
	
	private int damageTicksLeft;
	private long damageTimeLeft;
	
	@Override
	protected String getCastAnimation()
	{
		return AnimationType.skill2.name();
	}

	@Override
	protected void onCast()
	{
		this.target = AIHelper.getClosestEnemy(unit);
		// Without a living closest enemy at cast time, nothing is spawned and no ticks are
		// scheduled.
		if (this.target == null || this.target.getHP() <= 0)
			return;

		EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target.getPosition(), ParticleType.HeroAquaticMan_Skill2WaterSpoutBase, false, getEffectDuration()));
		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(target, Sounds.hero_aquatic_man_skill2_swirl.getAsset()));
		this.damageTicksLeft = NUMBER_OF_HITS;
		doDamage();
	}

	private void doDamage()
	{
		// Each hit picks the closest enemy again, so if the first target dies, later hits move to
		// another enemy.
		this.target = AIHelper.getClosestEnemy(unit);
		if (this.target == null || this.target.getHP() <= 0)
		{
			// A missing or dead target still uses up a tick and restarts the timer, so the
			// sequence never runs longer than four ticks.
			this.damageTicksLeft--;
			// Three intervals separate four hits; for example, an effect duration of 900 gives a
			// gap of 300, and integer division drops any remainder.
			this.damageTimeLeft = getEffectDuration() / (NUMBER_OF_HITS - 1);
			return;
		}

		CombatHelper.doDamageToTarget(unit, damageProvider, this.target);		

		Vector3 particlePosition = TempVars.obtainVec3();
		particlePosition.set(this.target.getPosition());
		
		// Offset the particle a little bit to alternate between the left and the right.
		switch(this.damageTicksLeft)
		{
			case 1:
			{
				// The offset depends on how many ticks remain: the first hit (4 left) lands far
				// right, then left, right, and the last hit lands far left.
				particlePosition.add(-120f, 40f, 0f);
				break;
			}
			case 2:
			{
				particlePosition.add(40f, -40f, 0f);
				break;
			}
			case 3:
			{
				particlePosition.add(-40f, -40f, 0f);
				break;
			}
			case 4:
			{
				particlePosition.add(120f, 40f, 0f);
				break;
			}
		}

		EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(particlePosition, ParticleType.HeroAquaticMan_Skill2WaterSpoutSingle, false));
		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(this.target, Sounds.hero_aquatic_man_skill2_spout.getAsset()));
		TempVars.free(particlePosition);
		
		this.damageTicksLeft--;
		this.damageTimeLeft = getEffectDuration() / (NUMBER_OF_HITS - 1);
	}
	
	@Override
	protected void onUpdate(long delta)
	{
		if (this.damageTicksLeft > 0)
		{
			this.damageTimeLeft -= delta;
			// A hit fires only once the timer drops below zero, so an update that lands exactly on
			// zero waits one more update.
			if (this.damageTimeLeft < 0L)
				doDamage();
		}
		
		super.onUpdate(delta);
	}
	
	@Override
	protected boolean onActivate()
	{
		boolean activated = super.onActivate();
		// Ticks are cleared after the base activation so a new activation has no pending hits
		// until onCast sets them to four.
		this.damageTicksLeft = 0;
		this.damageTimeLeft = 0L;
		return activated;
	}
	
	@Override
	protected boolean shouldStillUpdate()
	{
		if (this.damageTicksLeft > 0)
			return true;
		else
			return super.shouldStillUpdate();
	}
	
	@Override
	protected void onComplete()
	{
		super.onComplete();
		
		this.damageTicksLeft = 0;
		this.damageTimeLeft = 0L;
	}
}
