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
 * Nested animation event adapters for NPC monsters, each of which spawns particle effects
 * on named bones when the matching animation event fires for a visible entity.
 */
public class AnimationVFXListenerUtil {

	public static final class NpcCrystalLizardAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcCrystalLizardAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/**
		 * Spine calls this for every keyed event on any track; tracki is ignored, so an event name
		 * spawns the same effect whichever track fired it. Nothing at all is spawned while the
		 * entity is hidden, and a skipped effect is not replayed when it becomes visible again.
		 */
		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				// Facing is read at the moment the event fires, not when the adapter is built, so
				// an entity that turns mid-animation spawns effects mirrored to its current
				// direction.
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				// Event names are matched case-insensitively, so "VFX_Attack03" and "vfx_attack03"
				// select the same effect. An event with no matching branch is ignored without
				// error.
				String eventName = event.getData().getName();
				Bone bone;
				if (eventName.equalsIgnoreCase("vfx_attack03")) {
					bone = this.skeleton.findBone("vfx_attack");
					// findBone returns null when the skeleton has no bone of that name; the effect
					// is then skipped silently rather than failing, so a renamed bone in the rig
					// only makes the effect disappear.
					if (bone != null) {
						// The last argument is passed as -1 here and as positive values such as
						// 100, 200, 300, 500 or 700 elsewhere in this file; all values are in the
						// same units for every adapter, and -1 is the only negative value used.
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Attack_Follow, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_end06")) {
					// The skill1 start, loop and end effects all attach to the same bone, so
					// renaming "crystal3" in the rig removes all three together.
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_End_Blast, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_loop01")) {
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_Loop_Circle, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_start01")) {
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_Start_Gather, faceLeft, -1L));
					}
				}

			}
		}
	}

	/**
	 * Keeps the skeleton and entity it was built with for its whole life; it must be registered on
	 * the animation state of that same skeleton, or effects attach to bones of a different rig.
	 */
	public static final class NpcEvilWizardAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcEvilWizardAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Death smoke attaches to "root", so it follows the entity's base position rather
				// than any limb.
				if (eventName.equalsIgnoreCase("vfx_death_smoke")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_DeadSmoke, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_summon_smoke")) {
					bone = this.skeleton.findBone("hand-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_SummonHand, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_thow_glow")) {
					bone = this.skeleton.findBone("finger03-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_ThrowHand, faceLeft, 700L));
					}
				}
			}
		}
	}

	public static final class NpcEyeballAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcEyeballAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// One attack event spawns the same particle type on seven separate bones in a
				// fixed order; each bone is looked up independently, so a missing bone skips only
				// its own spawn and the others still fire.
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("bone55");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					// Reassigning the shared local is deliberate: every lookup is followed by its
					// own null check before the value is used.
					bone = this.skeleton.findBone("bone33");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone58");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone57");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone62");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone61");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone59");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_hit")) {
					bone = this.skeleton.findBone("hit_location_bone");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_HitImpact, faceLeft, -1L));
					}
				}
			}
		}
	}

	public static final class NpcFireImpAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcFireImpAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone particleAttachBone;
				// The two death events are keyed separately in the animation, so smoke and meat
				// can be timed apart while sharing the "torso" bone and the same 300 value.
				if (eventName.equalsIgnoreCase("vfx_death")) {
					particleAttachBone = this.skeleton.findBone("torso");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterMagicImp_RedSmokeExplosion, faceLeft, 300L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_meat")) {
					particleAttachBone = this.skeleton.findBone("torso");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterMagicImp_MeatExplosion, faceLeft, 300L));
					}
				}

			}
		}
	}

	public static final class NpcFleaDemonAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcFleaDemonAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone particleAttachBone;
				if (eventName.equalsIgnoreCase("vfx_death_a")) {
					particleAttachBone = this.skeleton.findBone("arm1-b");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterFleaDemon_deathPop, faceLeft, -1L));
					}
				}
			}
		}
	}

	public static final class NpcGiantPlantAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGiantPlantAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone particleAttachBone;
				if (eventName.equalsIgnoreCase("vfx_attack_bite")) {
					particleAttachBone = this.skeleton.findBone("seed");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.BosspitGiantPlant_BiteAttack, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_sprew_mouth")) {
					particleAttachBone = this.skeleton.findBone("seed");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.BosspitGiantPlant_SpewMouth, faceLeft, -1L));
					}
				}
			}
		}
	}

	public static final class NpcGiantPlantRootAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGiantPlantRootAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Same event name as other adapters' "vfx_attack", but each adapter only ever sees
				// events from the skeleton it was registered on, so the names do not collide.
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("root16");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_BiteHitImpact, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_dust")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_RootDeath_dust, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_growth_dust")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_RootGrowth_dust, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcGoldColossusAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGoldColossusAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Only the eating effect here carries a positive value (500); the other four
				// events of this adapter pass -1.
				if (eventName.equalsIgnoreCase("vfx_eating_gold")) {
					bone = this.skeleton.findBone("bone2");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_EatingCoin, faceLeft, 500L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_melee_attack")) {
					bone = this.skeleton.findBone("sword_mblur");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_MeleeAttack_sword, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_ranged_attack")) {
					bone = this.skeleton.findBone("head");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_RangedAttack_mouth, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_shield_appear")) {
					bone = this.skeleton.findBone("shield");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_EastingGold_appearShield, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_Victory_dust, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcHeadCrabAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcHeadCrabAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				if (eventName.equalsIgnoreCase("vfx_attack_loop")) {
					Bone particleAttachBone = this.skeleton.findBone("root");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterHeadCrab_Attack, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcHealerSpriteAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcHealerSpriteAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					Bone particleAttachBone = this.skeleton.findBone("stick");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterSpriteHeal_EnergyStick, faceLeft, 100L));
					}
				}

			}
		}
	}

	public static final class NpcIceGolemAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcIceGolemAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// The left and right missile events use different particle types but the neck
				// event reuses the left-side type while attaching to the right-side bone
				// "crystal01-b".
				if (eventName.equalsIgnoreCase("vfx_attack_missile_lf")) {
					bone = this.skeleton.findBone("crystal09-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_missile_rt")) {
					bone = this.skeleton.findBone("crystal01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion_rt, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_missle_neck")) {
					bone = this.skeleton.findBone("crystal01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death")) {
					bone = this.skeleton.findBone("cog");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_Death, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_hand")) {
					bone = this.skeleton.findBone("wrist-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_DeathH, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory1")) {
					bone = this.skeleton.findBone("torso");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_victory, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory2")) {
					// The bone name "hit_bone_location" differs from "hit_location_bone" used by
					// the eyeball adapter; each must match its own rig exactly, so the two cannot
					// be unified without changing one of the rigs.
					bone = this.skeleton.findBone("hit_bone_location");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_victory, faceLeft, 200L));
					}
				}

			}
		}
	}

	public static final class NpcInfernoSpiderAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcInfernoSpiderAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(int tracki, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// The attack start and the launch are separate events on different bones; only the
				// launch passes a positive value (500).
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("glow2");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterInfernoSpider_AttackFireStart, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_launching")) {
					bone = this.skeleton.findBone("body01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterInfernoSpider_AttackLaunching, faceLeft, 500L));
					}
				}

			}
		}
	}
}
