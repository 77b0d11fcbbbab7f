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
 * Nested animation adapters for several hero models, each spawning particle effects on named
 * animation events at the matching skeleton bones.
 */
public class AnimationVFXListenerUtil {
    /**
     * Spine animation listener for the LastDefender skeleton. Each recognised event name spawns
     * one particle at one bone, and unrecognised names are ignored. The skeleton and entity are
     * held for the adapter's lifetime, so one adapter belongs to one entity and its own skeleton.
     */
    public static final class LastDefenderAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public LastDefenderAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            // Hidden entities spawn no effects at all, so every event that fires while the entity
            // is not visible is dropped rather than queued for later.
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            // The facing is read when the event fires, not when the adapter is built. An entity
            // that turns between attacks therefore gets particles mirrored to its current side.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            // Names are compared with equalsIgnoreCase, so an event keyed "VFX_Death02" in the
            // animation data matches the same branch as "vfx_death02".
            String eventName = e.getData().getName();
            
            // The last argument is passed straight to createSpawnParticleEvent: 100 here and -1 on
            // every other branch of this adapter. Which one each branch uses has to be kept as it
            // stands, since the meaning of -1 versus a positive value is decided inside that call.
            if (eventName.equalsIgnoreCase("vfx_basic_attack_hammer03")) {
                // findBone returns null when the skeleton has no bone of that name. The effect is
                // then skipped silently, so a renamed bone shows up only as a missing particle,
                // with no error raised.
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Attack_Hammer_Knife, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death02")) {
                if ((bone = this.skeleton.findBone("Chest2")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Death_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end01")) {
                if ((bone = this.skeleton.findBone("weapon")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_End_Born, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop02")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Knife2, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop04")) {
                if ((bone = this.skeleton.findBone("vfx_skill6")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Crack, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop05")) {
                if ((bone = this.skeleton.findBone("vfx_skill6")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Explode, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop06")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Knife, flipped, -1));
                }
            } else {
                // This final else handles only the last recognised name and returns for anything
                // else. Adding a new event means inserting another else-if above this block, not
                // appending after it.
                if (!(eventName.equalsIgnoreCase("vfx_skill1_start01"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("shield")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Start_Born, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the MagicDragon skeleton, following the same pattern as the other adapters.
     * Unlike most of them, nearly every branch passes a positive last argument, ranging from 100
     * up to 2750.
     */
    public static final class MagicDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public MagicDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            // As in every adapter here, nothing is spawned while the entity is invisible.
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // "vfx_attack_launching", "vfx_skill2_launching", "vfx_skill3" and
            // "vfx_skill3_launching" all attach to the same "Launch" bone. A missing "Launch" bone
            // therefore removes all four effects together.
            if (eventName.equalsIgnoreCase("vfx_attack_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_AttackLaunching, flipped, 200));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("spine03")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_DeathGlowInside, flipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                if ((bone = this.skeleton.findBone("spine03")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_DeathGlow, flipped, 300));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("Ball_hand")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_SKill1Hand, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_launching")) {
                if ((bone = this.skeleton.findBone("Ball_hand")) != null) {
                    // 2750 is by far the largest value passed to createSpawnParticleEvent anywhere
                    // in this file.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill1Launching, flipped, 2750));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill2Launching, flipped, 200));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_SKill3Hand, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill3Launching, flipped, 500));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("hips")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_WalkMist, flipped, 500));
                }
            }
        }
    }
    
    /**
     * Listener for the Medusa skeleton. It reacts to just two events, and every other event name
     * returns without spawning anything.
     */
    public static final class MedusaAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public MedusaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // The same event name, such as "vfx_skill3" or "vfx_walk", is matched separately by
            // each adapter. Which effect plays therefore depends only on which adapter is attached
            // to the skeleton.
            if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("hand-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMedusa_EnergyBall_Release, flipped, 1000));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("tail06")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMedusa_WalkDust, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the GreedDragon skeleton. Its event names carry no "vfx_" prefix, so any
     * renaming of event names in the animation data has to keep matching these exact strings.
     */
    public static final class GreedDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public GreedDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // Every branch in this adapter passes -1 as the last argument.
            if (eventName.equalsIgnoreCase("attack_02")) {
                if ((bone = this.skeleton.findBone("upper_arm1-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Attack_Tooth, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_end_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_End_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_loop_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_start_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_Start_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill2_02")) {
                if ((bone = this.skeleton.findBone("foot1-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill2_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill2_03")) {
                if ((bone = this.skeleton.findBone("foot1-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill2_Ground, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("victory_02"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("bone3")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Victory_Fire, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the KrakenKing skeleton. It handles only "vfx_skill1" and "vfx_skill3", each at
     * its own tentacle bone.
     */
    public static final class KrakenKingAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public KrakenKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("giant_tentacle3")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKrakenKing_skill1_drop, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_skill3"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("giant_tentacle11")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKrakenKing_skill3Impact, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the KaraokeKing skeleton. The event name "vfx_skill1_loop" spawns two particles
     * rather than one.
     */
    public static final class KaraokeKingAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public KaraokeKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Death_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop")) {
                // The two lookups under "vfx_skill1_loop" are independent. A missing "Arm
                // armour-b" bone still lets the "root" spawn run, and when both bones exist the
                // same particle type appears twice per event. The bone name contains a space and
                // must match the skeleton data exactly.
                if ((bone = this.skeleton.findBone("Arm armour-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill1_Loop_Ground, flipped, -1));
                }
                // `bone` is reassigned here, so the second spawn uses "root" and not the arm bone
                // found above.
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill1_Loop_Ground, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {
                if ((bone = this.skeleton.findBone("head_location_bone")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill2_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {
                if ((bone = this.skeleton.findBone("head_location_bone")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill2_Smoke_Other, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_2")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill3_Caster, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_skill4_2"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill4_water, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the Hydra skeleton. Its particle types use the HeroSnakeDragon names, and the
     * event strings and bone names below are the only link between them.
     */
    public static final class HydraAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public HydraAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                if ((bone = this.skeleton.findBone("jaw1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_concentric_ring_mouth, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                // "vfx_death" and "vfx_walk_dust" both attach to "mud-f". They spawn different
                // particle types and pass different last arguments (300 versus 200).
                if ((bone = this.skeleton.findBone("mud-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_death_dust, flipped, 300));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_wetspatter")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_Skill1GlowWing, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk_dust"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("mud-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_walk_dust, flipped, 200));
                }
            }
        }
    }
    
    /**
     * Listener for the GroovyDruid skeleton, following the same pattern as the other adapters.
     */
    public static final class GroovyDruidAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public GroovyDruidAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // "vfx_attack" and "vfx_attack_hand" are distinct names, and equalsIgnoreCase requires
            // the whole name to match. Putting the shorter name first therefore does not catch the
            // longer one, and the branches can be reordered freely.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                if ((bone = this.skeleton.findBone("pinky02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_AttackHandRelease, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_hand")) {
                // This branch shares the "pinky02-f" bone with "vfx_attack" but passes 700 instead
                // of -1.
                if ((bone = this.skeleton.findBone("pinky02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_AttackHand, flipped, 700));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_DeathDust, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("spine01_h")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill1Hand, flipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                if ((bone = this.skeleton.findBone("buff_location_bone")) != null) {
                    // Skill2 and skill3 both pass 2000 while attaching to different bones.
                    // Changing one value does not affect the other.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill2BeeCast, flipped, 2000));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("hair02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill3MagicalCast, flipped, 2000));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("spine02")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_WalkFlower, flipped, 700));
                }
            }
        }
    }
}
