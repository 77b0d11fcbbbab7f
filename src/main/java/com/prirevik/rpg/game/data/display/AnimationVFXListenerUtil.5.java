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
 * Holds one Spine animation listener per hero. Each listener turns named animation events into
 * particle spawn events that are anchored on a skeleton bone.
 */
public class AnimationVFXListenerUtil {

  /**
   * Maps Demon Totem animation events to particle effects. Most event names carry a t1, t2 or t3
   * suffix, and each suffix selects the matching totem's bones and particle type.
   */
  public static final class DemonTotemAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DemonTotemAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(int trackIndex, Event event) {
        // No particles are spawned while the entity is hidden. The animation still runs and keeps
        // firing events, but every one of them is dropped here.
        if (!entity.isVisible()) {
            return;
        }

        // The facing is read again on every event, so a turn in the middle of an animation mirrors
        // only the effects spawned after the turn.
        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        // Event names are matched without regard to case, so "VFX_ATTACK" behaves the same as
        // "vfx_attack". An event name that matches no branch does nothing.
        if (eventName.equalsIgnoreCase("vfx_attack")) {
            Bone mainBone = skeleton.findBone("root");
            // If the skeleton has no bone with this name, the effect is skipped without any error.
            // Every branch in this file follows the same rule.
            if (mainBone != null) {
                // The last argument of -1L is passed on every effect in this branch. The
                // Doppelganger and Dragon Lady adapters pass positive millisecond-style values
                // such as 300L or 1000L in its place.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackTAll, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t1")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t2")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t3")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t1")) {
            Bone mainBone = skeleton.findBone("totem1_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t2")) {
            // Totem 2's death spawns the same particle twice, once on the upper back hand and once
            // on the lower back hand. Either bone can be absent on its own, and the other effect
            // still fires.
            Bone mainBone = skeleton.findBone("totem2_upper_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t2, left, -1L));
            }

            // Reuses the local variable for the second bone. The null check is needed again
            // because the first lookup's result no longer applies.
            mainBone = skeleton.findBone("totem2_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t3")) {
            Bone mainBone = skeleton.findBone("totem3_upper_leg-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_hit")) {
            // Only the t3 hit bone and the HitT3 particle are used here, whatever totem tier is
            // active.
            Bone mainBone = skeleton.findBone("hit_location_bone_t3");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t1")) {
            // The skill 1 events reuse the attack particles of the same tier on the root bone, so
            // their visuals match the basic attacks.
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t2")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t3")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t1")) {
            // Each skill 3 event spawns two effects: the skill particle on the totem's own root,
            // and a hit particle on the matching vfx_N bone. The tier numbers pair up, so t1 goes
            // with vfx_1 and HitT1.
            Bone mainBone = skeleton.findBone("totem1_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T1, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_1");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t2")) {
            Bone mainBone = skeleton.findBone("totem2_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T2, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_2");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t3")) {
            Bone mainBone = skeleton.findBone("totem3_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T3, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_3");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t1_end")) {
            // The skill 5 end and start effects for each totem are anchored on different bones.
            // The one exception is totem 3, where both use the lower back hand.
            Bone mainBone = skeleton.findBone("bone12");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem1_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t1_start")) {
            Bone mainBone = skeleton.findBone("vfx_skill5_offset");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem1_Start_Pound, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t2_end")) {
            Bone mainBone = skeleton.findBone("totem2_upper_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem2_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t2_start")) {
            Bone mainBone = skeleton.findBone("totem2_lower_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem2_Start_Pound, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t3_end")) {
            Bone mainBone = skeleton.findBone("totem3_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem3_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t3_start")) {
            Bone mainBone = skeleton.findBone("totem3_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem3_Start_Pound, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Digger Mole animation events to particle effects. Several skill 1 events share a particle
   * type.
   */
  public static final class DiggerMoleAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DiggerMoleAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(int trackIndex, Event event) {
        if (!entity.isVisible())
            return;
        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        // Only the "vfx_attack04" event is handled for the basic attack. Other attack event names
        // fall through and spawn nothing.
        if (eventName.equalsIgnoreCase("vfx_attack04")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Attack_Knife, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_02")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Claw, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_03")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Talon, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_04")) {
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Fist, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
            // The skill 1 loop events spawn the same Claw and Talon particles as vfx_skill1_02 and
            // vfx_skill1_03, so the looped part looks the same as the opening.
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Claw, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_02")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Talon, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill2_Body, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {
            Bone mainBone = skeleton.findBone("hand2-b");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill2_Hand, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
            // The skill 3 ground and crack effects share the front hand bone. The skill 3 body
            // effect sits on body2, like skill 2.
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Ground, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_02")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Body, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_06")) {
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Crack, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill4_03")) {
            Bone mainBone = skeleton.findBone("wrinkled1");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill4_Parry, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_03")) {
            Bone mainBone = skeleton.findBone("vfx_skill5");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill5_Ball, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Doppelganger animation events to particle effects. Two of the skills pass an explicit
   * positive value as the last argument instead of -1L.
   */
  public static final class DoppelgangerAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DoppelgangerAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(int trackIndex, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_death")) {
            Bone mainBone = skeleton.findBone("cog");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_death, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                // Passes 1000L as the last argument in place of the usual -1L.
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill1_spray, left, 1000L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
            Bone mainBone = skeleton.findBone("mime_base1");
            if (mainBone != null) {
                // Passes 300L as the last argument in place of the usual -1L.
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill2_wave, left, 300L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_death")) {
            Bone mainBone = skeleton.findBone("mime_cog");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill3_death, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_wave")) {
            Bone mainBone = skeleton.findBone("splash19");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill3_StartWave, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_walk")) {
            // One walk event spawns three particles: a walk effect on each hand and a water effect
            // on the root. Each bone is looked up and checked on its own, so a missing bone skips
            // only its own effect.
            Bone mainBone = skeleton.findBone("lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk, left, -1L));
            }
            mainBone = skeleton.findBone("lower_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk, left, -1L));
            }
            mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk_water, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Dragon Lady animation events to particle effects. Every effect here passes a positive
   * last argument, never -1L.
   */
  public static final class DragonLadyAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DragonLadyAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(int trackIndex, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_skill1_charge")) {
            // The charge event drives two effects with different values: the energy charge on
            // sword01 with 500L, and beam 3 on sword02 with 300L. A missing sword01 does not stop
            // the sword02 effect.
            Bone mainBone = skeleton.findBone("sword01");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_energycharge, left, 500L));
            }
            mainBone = skeleton.findBone("sword02");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_energy_beam3, left, 300L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_slap")) {
            // Skill 2 and skill 3 use the same slap particle on the front hand with 100L, so the
            // two branches produce the same result.
            Bone mainBone = skeleton.findBone("hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_slap, left, 100L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_slap")) {
            Bone mainBone = skeleton.findBone("hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_slap, left, 100L));
            }
        }
    }
  }

  /**
   * Maps Dragon Slayer animation events to particle effects.
   */
  public static final class DragonSlayerAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DragonSlayerAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(int trackIndex, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_skill1_born")) {
            Bone mainBone = skeleton.findBone("flag5");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill1_Swoosh, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_born")) {
            // "vfx_skill3_born" and "vfx_skill3_born1" both anchor on the banner pole tip. They
            // differ only in particle type, Hit versus Circle.
            Bone mainBone = skeleton.findBone("banner_pole_tip");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill3_Hit, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_born1")) {
            Bone mainBone = skeleton.findBone("banner_pole_tip");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill3_Circle, left, -1L));
            }
        }
    }
  }
}
