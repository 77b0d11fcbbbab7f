/*
 * Area skill for a dragon NPC that plays a sword-rain ground effect and then damages every enemy
 * at once. onCast spawns a removable environment entity, places two particle points on either side
 * of the playable area's center, and plays the entity's "skill1_vfx" animation with a listener.
 * That listener spawns the sword-rain particles and the impact sound on "vfx_skill1_4" and deals
 * damage on "trigger_effect"; hits can apply the blind buff added at initialization. Once the
 * animation ends, the entity is removed.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffAddOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class NpcAbyssDragonSkill1 extends CastingSkill {

	private EnvEntity rainGround;
	
	/**
	 * Horizontal distance of each rain point from the center of the playable area.
	 */
	private static final float OFFSET = 800F;
	
	/**
	 * Both points are set in onCast and read by the rain listener, so onCast must run before the
	 * animation events arrive.
	 */
	private Vector3 rainleft;
	private Vector3 rainRight;

	protected AnimationState.AnimationStateAdapter createRainGroundAnimationListener() {
		return new AnimationState.AnimationStateAdapter() {

			@Override
			public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
				// The enemy list is fetched on every event, whatever its name.
				Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);

				if (event.getData().getName().equals("vfx_skill1_4")) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(rainleft,
							ParticleType.MonsterBlueDragon_Skill1_SwordRain, AIHelper.getDirection(unit) == Direction.LEFT));
					
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(rainRight,
							ParticleType.MonsterBlueDragon_Skill1_SwordRain, AIHelper.getDirection(unit) == Direction.RIGHT));
					
					EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit,
							Sounds.monster_blue_dragon_skill1_impact.getAsset()));
					
				} else if (event.getData().getName().equals("trigger_effect")) {
					// All enemies are damaged in a single call using the skill's damage provider.
					CombatHelper.doDamageToTarget(unit, damageProvider, targets);

					return;
				}
			}
		};
	}

	@Override
	protected String getCastAnimation() {
		return AnimationType.skill1.name();
	}
	
	@Override
	protected void onInitialize() {
		super.onInitialize();
		// Blind lasts getEffectDuration() and is added through an on-hit trigger marked with
		// setRequireDamage(true).
		this.damageProvider.addOnHitTrigger(new BuffAddOnHit(new BlindBuff().initDuration(getEffectDuration())).setRequireDamage(true));
	}

	@Override
	protected void onCast() {
		float offset;
		
		float centerOfMapX = Environment.getPlayableBoundsCenterX();
		float centerOfMapY = Environment.getPlayableBoundsCenterY();
		rainGround = new EnvEntity(EnvEntityType.NPC_ABYSS_DRAGON_RAIN);
		rainGround.setTeam(unit.getTeam());
		// The ground effect faces opposite to the caster.
		rainGround.setYaw(unit.getYaw() + 180.0F);
		rainGround.setIsRemovable(true);
		unit.getScene().addEnvEntity(rainGround);

		// Sword rain spots on either side of the playable area's center
		this.rainleft = TempVars.obtainVec3();
		// Example: with the center at (1000, 500) and the caster facing left, rainleft is (1800,
		// 500) and rainRight is (200, 500); facing right swaps them.
		offset = AIHelper.getDirection(unit) == Direction.LEFT ? OFFSET : -OFFSET;
		rainleft.set(centerOfMapX + offset, centerOfMapY, 0);

		this.rainRight = TempVars.obtainVec3();
		offset = AIHelper.getDirection(unit) == Direction.RIGHT ? OFFSET : -OFFSET;
		rainRight.set(centerOfMapX + offset, centerOfMapY, 0);
		
		rainGround.addSimAction(ActionPool.createAnimateAction(rainGround, "skill1_vfx", 1, false)
				.setAdditionalListener(this.createRainGroundAnimationListener()));
		// Queued after the animation, so the entity is removed once "skill1_vfx" finishes.
		rainGround.addSimAction(ActionPool.createRemoveAction(rainGround));
	}

}
