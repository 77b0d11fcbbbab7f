package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

/**
 * Holds one Spine animation listener per hero. Each listener turns named animation events into
 * particle-spawn events anchored to skeleton bones. Each listener keeps its own skeleton and
 * entity, so an instance serves exactly one hero's skeleton.
 */
public class AnimationVFXListenerUtil {

    /**
     * Listens to VileBile's animation state. Only event() is overridden, so start, end and
     * complete callbacks keep the adapter's default handling.
     */
    public static final class VileBileAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity       entity;
        private final Skeleton     skeleton;

        /**
         * The skeleton must be the one the entity's animation state drives. Bones are looked up on
         * it by name, and a different rig would spawn effects at the wrong place or not at all.
         */
        public VileBileAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs once per keyed Spine event on any track. Event names are matched without regard to
         * case, and names not listed here are ignored. Only the first matching branch runs, so one
         * event never triggers two branches.
         */
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            // Hidden entities spawn no particles at all. Events fired while hidden are dropped,
            // not queued, so effects keyed during that time never appear later.
            if (entity.isVisible() == false) {
                return;
            }

            // Facing is read when each event fires, not when the adapter is built. A hero that
            // turns partway through an animation gets later effects mirrored the new way. Any
            // direction other than LEFT counts as unflipped.
            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            // The particle is spawned at the bone named for each event.
            if (eventName.equalsIgnoreCase("vfx_attack")) {

                // findBone returns null when the skeleton has no bone of that name. The effect is
                // then skipped silently, so renaming a bone in the rig drops its effect without
                // any error.
                Bone triggerBone = skeleton.findBone("vfx_attack");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_a")) {
                // One event can anchor several effects to different bones. Each lookup is checked
                // on its own, so a missing bone removes only its own effect and the rest still
                // spawn.
                Bone triggerBone = skeleton.findBone("leg3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_stomp_R, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("vfx_drool_a");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_c")) {
                Bone triggerBone = skeleton.findBone("vfx_drool_c");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("ik_leg1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_stomp_L, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("hand3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_d")) {
                // Uses the same drool bone as loop_c, but with the drips effect only.
                Bone triggerBone = skeleton.findBone("vfx_drool_c");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                // Both puddle effects share one bone. The lookup is repeated for the second
                // effect, but it yields the same bone, and the two spawn events are dispatched in
                // this order.
                Bone triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill2_puddle_gen, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill2_puddle_gen_steam, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_a")) {
                Bone triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill5_puddle_reversal, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to VoidWyvern's animation state, with the same visibility, facing and bone-null
     * rules as the other adapters.
     */
    public static final class VoidWyvernAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public VoidWyvernAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_a")) {

                Bone triggerBone = skeleton.findBone("vfx_tailPoint_fx");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_tail_precharge, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death")) {

                // Anchoring to root places the death effect at the skeleton's origin rather than
                // at a limb.
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_death, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {

                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill1_loop, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_launch_c")) {

                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill1_detonation, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {

                Bone triggerBone = skeleton.findBone("spine02");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill3_gust_00, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // The second gust uses the launch point bone, while the first uses spine02, so the
                // two gust effects start from different places.
                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill3_gust_01, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {

                // The victory effect reuses the skill1 launch point. Moving that bone in the rig
                // shifts the skill1 and victory effects together.
                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_victory, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to VultureDragon's animation state. Three different events spawn the same attack
     * particle at the jaw or the claw.
     */
    public static final class VultureDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public VultureDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {

                Bone triggerBone = skeleton.findBone("jaw");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                // vfx_skill1 and vfx_skill1_swoop share a bone and a particle type. They stay
                // separate branches, so either event name keyed in the animation produces the
                // effect.
                Bone triggerBone = skeleton.findBone("claw2-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoop")) {
                Bone triggerBone = skeleton.findBone("claw2-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_wingFlap")) {
                // Wing flaps spawn at root, so the effect follows the skeleton's origin and not
                // the wings.
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_wingFlap, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to WeeWitch's animation state. Several events reuse attack_pre on different hand
     * bones.
     */
    public static final class WeeWitchAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WeeWitchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {

                Bone triggerBone = skeleton.findBone("finger1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

            } else 
            if (eventName.equalsIgnoreCase("vfx_death_b")) {

                // The death event spawns the attack_hit particle type at a bone named for hit
                // location.
                Bone triggerBone = skeleton.findBone("hit_location_bone");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_hit, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {

                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill1_launch, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_b")) {

                // skill1_a and skill1_b produce the same launch effect at the same bone.
                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill1_launch, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {

                Bone triggerBone = skeleton.findBone("hand3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {

                // Two particle types spawn at the same hand bone, attack_pre first and then the
                // beam, each from its own lookup.
                Bone triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill2_beam_A, useFlipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone triggerBone = skeleton.findBone("frock06");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_victory, useFlipped, -1));
                }
            }
        }        
    }

    /**
     * Listens to Weredragon's animation state. Both the WereDragon and the Weredragon spellings of
     * the particle constants are used as they stand.
     */
    public static final class WeredragonAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WeredragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_man_a")) {
                Bone triggerBone = skeleton.findBone("bone90");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_attack_hand, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_death_dragon_a")) {
                // The death revert and the upward burst both anchor to cog and are dispatched in
                // that order.
                Bone triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_death_revert, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_upward, useFlipped, -1));
                }
            }
            else if (eventName.equalsIgnoreCase("vfx_death_dragon_b")) {
                Bone triggerBone = skeleton.findBone("jacket1-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_spinner, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                // Fireburst spawns at the hips, and two more fire effects spawn at root. The BG
                // and FR constants are dispatched one after the other.
                Bone triggerBone = skeleton.findBone("hips");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fireburst, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fire_BG, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fire_FR, useFlipped, -1));
                }                
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_rev_a")) {
                Bone triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_upward, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_rev_b")) {
                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_skill1_revert, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill3_dragon_b")) {
                // The weave and flameSurge effects are dispatched together at bone99.
                Bone triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_weave, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_flameSurge, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill3_man_b")) {
                // Same pair as vfx_skill3_dragon_b, so both names of the event give identical
                // effects.
                Bone triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_weave, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_flameSurge, useFlipped, -1));
                }
            }
        }        
    }    

    /**
     * Listens to WhiteTigress's animation state. The particle constants use the WhiteTiger name.
     */
    public static final class WhiteTigressAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WhiteTigressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            // Three attack events pick successive punch effects, all at the front shadow hand
            // bone.
            if (eventName.equalsIgnoreCase("vfx_attack_08")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch01, useFlipped, -1));
                }
            }
            else if (eventName.equalsIgnoreCase("vfx_attack_09")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch02, useFlipped, -1));
                }
            }            
            else if (eventName.equalsIgnoreCase("vfx_attack_10")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch03, useFlipped, -1));
                }
            }            
            else if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                // Energy and Caster are keyed as separate events on the same forearm bone, so
                // their relative timing comes from the animation.
                Bone triggerBone = skeleton.findBone("fore_arm1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill1_Energy, useFlipped, -1));
                }
            }  
            else if (eventName.equalsIgnoreCase("vfx_skill1_02")) {
                Bone triggerBone = skeleton.findBone("fore_arm1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill1_Caster, useFlipped, -1));
                }
            }  
            else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill3_Caster, useFlipped, -1));
                }
            }  
        }
    }

    /**
     * Listens to ZombieSquire's animation state. It is the only adapter here that passes a last
     * argument other than -1 to createSpawnParticleEvent.
     */
    public static final class ZombieSquireAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public ZombieSquireAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    // Passes 500 as the last argument, where most other spawns here pass -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Shimmer, useFlipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                // Each walk event spawns dust under both feet with the same last argument, 200. A
                // missing foot bone removes only that foot's dust.
                Bone triggerBone = skeleton.findBone("feet-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Dust, useFlipped, 200));
                }
                triggerBone = skeleton.findBone("toe-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Dust, useFlipped, 200));
                }
            }
        }
    }
}
