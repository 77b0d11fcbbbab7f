package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState;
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
 * Holder for per-skin Spine listeners. Each nested adapter maps animation event names, compared
 * case-insensitively, to particle effects spawned on named bones of the skeleton it was built
 * with. An event name that is not listed is ignored, and so is a bone the skeleton lacks, so
 * renaming either in the animation data silently drops that effect rather than throwing.
 */
public class AnimationVFXListenerUtil {



  /**
   * Listener for the mecha skin of the ancient dwarf. Every effect here is dispatched with -1L as
   * its last argument, unlike the fallen dragon skin, which passes positive millisecond-sized
   * values for some effects.
   */
  public static final class SkinAncientDwarfMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAncientDwarfMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * Runs only while the entity is visible, so events fired by a hidden entity spawn nothing and
     * are not queued for later. The track index is not used, so the same event name on any track
     * produces the same effect.
     */
    @Override
    public void event(int trackIndex, Event event) {
      if (entity.isVisible()) {
        // The facing is sampled once per event and passed to every spawn, so effects mirror when
        // the entity faces left; a direction change after the spawn does not re-mirror them.
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        // This chain is first-match. Each name must stay unique within the chain, or only the
        // earlier branch would ever run.
        if (eventName.equalsIgnoreCase("attack_03")) {
          targetBone = skeleton.findBone("body2");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Attack_Knife_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_01")) {
          targetBone = skeleton.findBone("hair_dwarf05-1");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Lash_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_02")) {
          targetBone = skeleton.findBone("upper_leg1-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Buff_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_03")) {
          targetBone = skeleton.findBone("root");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Ground_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_01")) {
          // The three skill2 events all spawn the same charge effect on the same bone, so each of
          // them fires it again rather than starting a different effect.
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_02")) {
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_03")) {
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_01")) {
          targetBone = skeleton.findBone("hatchet");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Muzzle_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_01_1")) {
          targetBone = skeleton.findBone("crossbow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_04")) {
          targetBone = skeleton.findBone("hatchet");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Muzzle02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_04_02")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Cannon_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_06")) {
          targetBone = skeleton.findBone("skill4_stone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Stone_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("victory_01")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Victory_Blast02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("victory_02")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Victory_Blast02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        }
      }
    }

  }

  /**
   * Listener for the fallen dragon skin. Unlike the other adapters, several branches here spawn
   * more than one effect per event, and the fire effect on "halo" gets a different last argument
   * per event, from 50L to 2300L. The other effects in this class pass -1L except the attack
   * circle and the skill2 loop convergence.
   */
  public static final class SkinAngelDragonFallenAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAngelDragonFallenAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * The visibility check, the direction sampling and the skipping of missing bones follow the
     * same rules as the mecha adapter.
     */
    @Override
    public void event(int trackIndex, Event event) {
      if (entity.isVisible()) {
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        if (eventName.equalsIgnoreCase("vfx_attack_circle")) {
          targetBone = skeleton.findBone("vfx_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Circle_skin_Fallen, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_attack_start")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // The fire on "halo" and the head effect on "neck04" are looked up independently, so
            // if one bone is missing the other effect still spawns.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1350L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_death")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 700L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_hit")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 600L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_idle")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // This event spawns four effects, three of them on "halo". The bone is looked up again
            // before each one instead of being reused; the result is the same bone each time.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 300L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_End_Stars_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_End_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 900L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop4")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop5")) {
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Loop_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
          // Two effects are placed on "neck04" for the same event, so both are dispatched, in this
          // order, before the halo fire.
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Collect_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Head_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 700L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end1")) {
          // The blast and the bomb share "finger06-f"; if that bone is missing, neither effect
          // appears.
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Blast_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Bomb_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 500L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop1")) {
          // The convergence effect on "finger04-f" carries 1300L while the blast on "finger06-f"
          // carries -1L, so the two effects from this one event differ in that argument.
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Convergence_skin_Fallen, flipped, 1300L));
          }
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Blast_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1100L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Start_Convergence_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // 50L is the smallest value passed to this fire effect in the class; the largest is
            // 2300L, on victory.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 50L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Start_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_victory")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 2300L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_walk")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 800L));
          }
        }
      }
    }

  }

  /**
   * Listener for the usercontest skin of the same hero. It handles a subset of the fallen skin's
   * event names, with at most one effect per event, and it has no halo fire, idle, walk, death or
   * hit handling. Adding an event name to the fallen skin does not add it here.
   */
  public static final class SkinAngelDragonUsercontestAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAngelDragonUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * Same gating as the other adapters: nothing spawns while the entity is hidden, and the track
     * index is ignored.
     */
    @Override
    public void event(int trackIndex, Event event) {
      if (entity.isVisible()) {
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        // Only this branch and the skill2 loop1 convergence pass a positive last argument, 1000L
        // and 1300L, which match the fallen skin's values for the same event names.
        if (eventName.equalsIgnoreCase("vfx_attack_circle")) {
          targetBone = skeleton.findBone("vfx_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_BasicAttack_Circle_skin_usercontest, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_End_Stars_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_Start01_Convergence_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_Start02_Convergence_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end1")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_End01_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end2")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_End02_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop1")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Loop01_Convergence_skin_usercontest, flipped, 1300L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop2")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Loop02_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Start_Convergence_skin_usercontest, flipped, -1L));
          }
        }
      }
    }

  }
}
