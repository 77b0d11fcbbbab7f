package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

/**
 * Animation event adapters for hero models. Each adapter spawns particle effects on named
 * skeleton bones when a matching animation event fires.
 */
public class AnimationVFXListenerUtil {
	
	/**
	 * Spawns particle effects for the ClawMan skeleton's animation events. Each instance is tied
	 * to one skeleton and one entity, which it holds for its lifetime.
	 */
	public static final class ClawManAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public ClawManAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			// Events fired while the entity is hidden are dropped, not queued. Effects for them
			// never appear, even if the entity becomes visible later in the same animation.
			if (!entity.isVisible()) {
				return;
			}
			
			// Facing is read when the event fires, not when the animation starts. A hero that
			// turns mid-animation spawns its later effects with the new facing.
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			// Event names are compared case-insensitively, so "VFX_SKILL1_4" and "vfx_skill1_4"
			// both match. Bone names below go through Spine's findBone, which matches exactly,
			// including case and spaces.
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_skill1_4")) {
				// Spine's findBone returns null when the skeleton has no bone of that name. The
				// null check makes a renamed or missing bone skip its effect silently instead of
				// throwing.
				Bone bone = skeleton.findBone("root");	
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill1_Cllawlight, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_2")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Cllawlight1, b_directionLeft, -1));
				}
				// The bone is looked up again even though the name is the same. Both effects
				// attach to root, and they are dispatched in this order, Cllawlight1 before
				// Cllawlight2.
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Cllawlight2, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_4")) {
				Bone bone = skeleton.findBone("tail10");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Venom, b_directionLeft, -1));
				}
			}
		}
	}

	

	/**
	 * Spawns particle effects for the Brozerker skeleton's animation events. The last argument to
	 * createSpawnParticleEvent varies per effect here: 500 for the shield, 200 for the mace and -1
	 * for the victory stars.
	 */
	public static final class BrozerkerAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BrozerkerAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			// Unrecognized event names fall through every branch and spawn nothing.
			if (data.equalsIgnoreCase("vfx_skill1_magic")) {
				Bone bone = skeleton.findBone("leg04-f");	
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_Magicshield, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_magic")) {
				Bone bone = skeleton.findBone("mace_center");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_MagicMace, b_directionLeft, 200));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_magic")) {
				// The skill3 event spawns exactly the same effect on the same bone with the same
				// value as skill2. Changing one branch does not change the other.
				Bone bone = skeleton.findBone("mace_center");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_MagicMace, b_directionLeft, 200));
				}
			} else if (data.equalsIgnoreCase("vfx_victory")) {
				Bone bone = skeleton.findBone("hair01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_Stars, b_directionLeft, -1));
				}
			}
		}
	}

	
	/**
	 * Spawns particle effects for the CosmicElf skeleton's animation events. Its effects are taken
	 * from the HeroVulcanElf particle types.
	 */
	public static final class CosmicElfAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public CosmicElfAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			
			if (data.equalsIgnoreCase("vfx_attack")) {
				Bone bone = skeleton.findBone("wrist-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_HandSplash, b_directionLeft, 100));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2")) {
				Bone bone = skeleton.findBone("bone12");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_TeleporterHand, b_directionLeft, 300));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3")) {
				// The skill3 event repeats the attack effect on wrist-b with the same value of
				// 100.
				Bone bone = skeleton.findBone("wrist-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_HandSplash, b_directionLeft, 100));
				}
			}
		}
	}
	
	/**
	 * Spawns particle effects for the CentaurOfAttention skeleton's animation events.
	 */
	public static final class CentaurOfAttentionAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public CentaurOfAttentionAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_skill1")) {
				Bone bone = skeleton.findBone("bow01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowRelease, b_directionLeft, 100));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_charge")) {
				Bone bone = skeleton.findBone("wrist-f");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowChargeGlow, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_charge")) {
				Bone bone = skeleton.findBone("wrist-f");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowCharge, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_victory")) {
				Bone bone = skeleton.findBone("horn");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_VictoryHorn, b_directionLeft, 100));
				}
			}
		}
	}
	
	/**
	 * Spawns a particle effect for the CatapultKnight skeleton. It reacts only to the death event;
	 * every other event name is ignored.
	 */
	public static final class CatapultKnightAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public CatapultKnightAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			// A knight hidden when its death event fires spawns no death dust.
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_death")) {
				Bone bone = skeleton.findBone("head02");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCatapultKnight_DeathDust, b_directionLeft, -1));
				}
			}
		}
	}

	/**
	 * Spawns particle effects for the BulwarkAngel skeleton's animation events. Several of its
	 * bone names contain spaces and capitals, such as "Wrist F" and "F Ankl J". These must match
	 * the skeleton data exactly.
	 */
	public static final class BulwarkAngelAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BulwarkAngelAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();

			// One event can spawn several effects. Each effect is looked up and null-checked on
			// its own, so a missing bone skips only the effects attached to that bone.
			if (data.equalsIgnoreCase("vfx_skill1_end")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_collision, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_wave, b_directionLeft, -1));
				}
				bone = skeleton.findBone("hair01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_glow2, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_loop")) {
				Bone bone = skeleton.findBone("Wrist F");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill2_loop_goldlight, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_start")) {
				Bone bone = skeleton.findBone("Elbow F");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill2_start_converge, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_loop")) {
				// Five effects fire for this event, in this order: laser and flash on the ankle
				// bone, then explosion, wave and crack on root.
				Bone bone = skeleton.findBone("F Ankl J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_laser, b_directionLeft, -1));
				}
				bone = skeleton.findBone("F Ankl J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_flash, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_explosion, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_wave, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_crack, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_start")) {
				Bone bone = skeleton.findBone("Shield J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_start_glow, b_directionLeft, -1));
				}
			}
		}
	}

	/**
	 * Spawns particle effects for the BurntOne skeleton's animation events. Every effect here
	 * passes -1 as the last argument.
	 */
	public static final class BurntOneAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BurntOneAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_attack_b")) {
				Bone bone = skeleton.findBone("chain4-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_attack_hit, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_b")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_B, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_c")) {
				// The bone name matches the event name's prefix, but the two are looked up
				// separately: one in the event data, the other in the skeleton's bones.
				Bone bone = skeleton.findBone("vfx_skill1_active_victimLOC");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_hit, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_active_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeStart_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_active_opt1_b")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeStart_puff, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_passiveLoop_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_passiveLoop_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_passiveLoop_b")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_passiveLoop_B, b_directionLeft, -1));
				}
			}
		}
	}

	/**
	 * Spawns particle effects for the BoneDragon skeleton's animation events. Most of its events
	 * spawn a smoke effect and a fire effect together from the shoot_mouth bone.
	 */
	public static final class BoneDragonAnimationAdapter extends AnimationStateAdapter {
		
		private final Skeleton skeleton;
		private final Entity entity;

		public BoneDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(int trackIndex, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();

			// Smoke is dispatched before fire. Smoke passes 200 and fire passes -1 for the plain
			// attack.
			if (data.equalsIgnoreCase("vfx_attack")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_AttackMouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_AttackMouthFire, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_death")) {
				Bone bone = skeleton.findBone("head02");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_DeathSmoke, b_directionLeft, 1000));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1MouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1MouthFire, b_directionLeft, 250));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_ribfire")) {
				// The rib fire passes 2000, the largest value in this file.
				Bone bone = skeleton.findBone("rib_cage");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1RibFire, b_directionLeft, 2000));
				}				
			} else if (data.equalsIgnoreCase("vfx_skill2")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill2MouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill2MouthFire, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3")) {
				// Skill3 spawns only smoke, with no fire effect.
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill3MouthSmoke, b_directionLeft, 100));
				}
			}
		}
		
		
	}

}
