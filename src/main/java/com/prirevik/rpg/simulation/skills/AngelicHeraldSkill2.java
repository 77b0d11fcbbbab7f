/*
 * Plays the attack animation and, when the cast fires, spawns a sonic particle at the horn bone
 * and damages every enemy target through the damage provider built in onInitialize. Animation
 * events named play_audio, in any letter case, dispatch the skill's sound. The skill stays manual,
 * because setAutoCast(false) and shouldAutoActivate both keep it from auto-activating.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

import java.util.Locale;

public class AngelicHeraldSkill2 extends CastingSkill
{

	@Override
	protected String getCastAnimation()
	{
		return AnimationType.attack.name();
	}

	@Override
	protected void onCast()
	{
		// When the skeleton has no horn_projectile bone, the particle is skipped but the damage
		// below is still dealt.
		Bone bone = AnimationHelper.getBone(unit, "horn_projectile");
		if (bone != null)
		{
			// Only an explicit LEFT direction flips the particle; any other direction leaves it
			// unflipped.
			boolean facingLeft = false;
			if (AIHelper.getDirection(unit) == Direction.LEFT)
				facingLeft = true;

			EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit, bone, ParticleType.HeroAngelicHerald_Skill2_Sonic, facingLeft));
		}

		Array<Unit> allEnemyTargets = TargetingHelper.getAllEnemyTargets(unit);
		CombatHelper.doDamageToTarget(unit, damageProvider, allEnemyTargets);
		// The target array comes from TargetingHelper and is handed back once damage is done, so
		// it must not be kept past this call.
		TargetingHelper.freeTargets(allEnemyTargets);
	}
	
	@Override
	protected void onEvent(Event event)
	{
		super.onEvent(event);
		// Lowercasing with a fixed locale makes the match independent of the device's default
		// locale.
		String name = event.getData().getName().toLowerCase(Locale.US);
		if ("play_audio".equals(name))
			EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_angelic_herald_skill2.getAsset()));
	}

	@Override
	protected void onInitialize()
	{
		// The provider is set before super.onInitialize runs, and onCast depends on it being
		// present.
		this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
		setAutoCast(false);
		super.onInitialize();
	}

	@Override
	public boolean shouldAutoActivate()
	{
		return false;
	}
}
