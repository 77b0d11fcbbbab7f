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
 * Each nested adapter listens to one hero's Spine animation state and turns named animation events
 * into particle spawns anchored on that hero's skeleton bones. The event names and bone names must
 * match the exported skeleton data exactly in bone name; event names are compared ignoring case.
 */
public class AnimationVFXListenerUtil {

    /**
     * Maps this hero's vfx_* animation events to lightning particle effects. Events with any other
     * name are ignored without error.
     */
    public static final class ElectroyetiAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The skeleton and entity are held for the adapter's lifetime, so an instance belongs to
         * one hero and must not be shared across entities.
         */
        public ElectroyetiAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs on the animation thread whenever a keyed event fires. Nothing is spawned for a
         * hidden entity, so effects never appear for an invisible hero even though its animation
         * keeps playing.
         */
        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            // Facing is read at event time, not at construction, so a hero that turns mid-fight
            // gets particles mirrored to its current direction.
            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("torso");
                // A missing bone returns null from findBone; the null check drops that one effect
                // instead of throwing, so a renamed bone silently loses its particles.
                if (spawnBone != null) {
                	// A final argument of -1L is passed where the other branches pass a
                	// millisecond-like count such as 500L; the values differ per effect and are
                	// passed through unchanged.
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_ground_burst, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("spine01");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_leg, facingLeft, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_horn")) {
                Bone spawnBone = skeleton.findBone("horn_r");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_energyhorn, facingLeft, 600L));
                }
                // Both horns get the same effect and duration; each lookup is checked on its own,
                // so a skeleton with only one horn bone still spawns one effect.
                spawnBone = skeleton.findBone("horn_l");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_energyhorn, facingLeft, 600L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
            	Bone spawnBone = skeleton.findBone("index03-b");
            	if (spawnBone != null) {
            		EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_finger, facingLeft, 100L));
            	}
            }
        }
    }

    /**
     * Same pattern as the other adapters, for the dwarven archer's attack, skill and victory
     * events.
     */
    public static final class DwarvenArcherAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DwarvenArcherAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Returns early for invisible entities before any bone lookup, so hidden heroes cost only
         * the visibility check per event.
         */
        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("bone30");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Attack_ArrowVapor, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill1_GreenRay, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_arrow")) {
                Bone spawnBone = skeleton.findBone("bone21");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill1_ArrowRay, facingLeft, 1000L));
                } 
            } else if (eventName.equalsIgnoreCase("vfx_skill2_greenArrow")) {
                Bone spawnBone = skeleton.findBone("bone28");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill2_ArrowGreen, facingLeft, 300L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // The skill3 event spawns two effects, one at the body bone and one at the root
                // bone; each is dispatched independently if its bone exists.
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill3_GlowShape, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill3_Feetbuff, facingLeft, -1L));
                }
                
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Victory_Dust, facingLeft, -1L));
                }
            }
        }
    }
    
    /**
     * 모래 드래곤
     */ 

    public static final class DustDevilAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DustDevilAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroSandDragon_dustdeath, facingLeft, 500L));
                }
                // The same root bone is looked up a second time so that a front layer and a
                // background layer of the dust effect are spawned together with equal durations.
                spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroSandDragon_dustdeath_bk, facingLeft, 500L));
                }
            }
        }
    }

    /**
     * Handles the death and trap-door events; several events reuse the same particle types at
     * different bones.
     */
    public static final class DungeonManAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DungeonManAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            // The death event spawns the character effect at the hit location and the trapdoor
            // effect at the hips, so both parts appear on the body rather than at the trap door
            // bone.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                Bone spawnBone = skeleton.findBone("hit_location_bone");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trap_char, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("hips");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trapdoors, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_a")) {
                // The door_a, door_b and door_waves events all anchor at the trap_door bone and
                // differ only in particle type, so the animation decides their timing and order.
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trap_char, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_b")) {
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trapdoors, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_waves")) {
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_shockwave, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone spawnBone = skeleton.findBone("vfx_skill3_hand_a");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_DM_start, facingLeft, -1L));
                }
            }
        }
    }

    /**
     * Covers the druidinatrix's attack, movement, clone, death, skill and victory events.
     */
    public static final class DruidinatrixAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DruidinatrixAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("bone8");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_AttackWhip, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_glow")) {
                Bone spawnBone = skeleton.findBone("bone9");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_AttackGlow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_backward_walk")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_BackwardWalk_Glow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_clone")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_CloneGlow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone spawnBone = skeleton.findBone("hit_location_bone");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Death, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_glow")) {
                // The skill1 glow spawns three effects: a body glow and the same dart effect on
                // two hand bones. The bone lookups are independent, so any subset may appear if
                // bones are missing.
                Bone spawnBone = skeleton.findBone("cog");
                
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1GlowBody, facingLeft, -1L));
                	
                }
                spawnBone = skeleton.findBone("bone9");
                if (spawnBone != null) {
                    // The two dart effects share the 1000L value so both hands last the same time,
                    // while the body glow uses -1L.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1DartsHand, facingLeft, 1000L));
                }
                spawnBone = skeleton.findBone("bone12");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1DartsHand, facingLeft, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("bone8");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill2Whip, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone spawnBone = skeleton.findBone("bone27");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill3HandRelease, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_return")) {
                Bone spawnBone = skeleton.findBone("bone27");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill3HandReceive, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_whip")) {
                Bone spawnBone = skeleton.findBone("bone43");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_VictoryWhip, facingLeft, -1L));
                }
            }
        }
    } 

    /**
     * Maps the dragzilla's events to beam, mouth and smoke effects, often spawning the same
     * particle at two bones in one event.
     */
    public static final class DragzillaAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DragzillaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            // Both eye bones get the same beam effect; dropping either lookup leaves a one-eyed
            // beam.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("beam_eye1");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Attack_BeamEye, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("beam_eye2");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Attack_BeamEye, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone spawnBone = skeleton.findBone("beam_eye1");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_OnEye, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("beam_eye2");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_OnEye, facingLeft, -1L));
                }
                // The jaw bone is looked up twice to spawn two different mouth effects at one
                // point. Each dispatch is guarded on its own.
                spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_MouthBlob2, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_MouthBlob3, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill2_MouthBlob, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                // The victory smoke is spawned as a background layer and then a foreground layer
                // at the same bone.
                Bone spawnBone = skeleton.findBone("building");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Victory_smokeBG, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("building");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Victory_smoke, facingLeft, -1L));
                }
            }
        }
    }  
    
}
