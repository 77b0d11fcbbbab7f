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

/** Utility class for handling particle VFX via animation event listeners in Spine. */
public class AnimationVFXListenerUtil {

    /**
     * Turns Spine animation events on a molten-skinned skeleton into particle spawn events. One
     * instance is tied to one skeleton and one entity. Both are held for its lifetime and are not
     * null-checked, so they must be non-null before the first event arrives.
     */
    public static final class SkinDoppelgangerMoltenAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDoppelgangerMoltenAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Event names match case-insensitively, so "VFX_SKILL1" and "vfx_skill1" pick the same
         * branch. An unknown name dispatches nothing. A missing bone skips that one spawn
         * silently, so renaming a bone in the animation file just stops that effect, with no
         * error.
         */
        public final void event (int trackIndex, Event event) {
            // Invisible entities get no particles, so effects are never spawned for something the
            // player can't see. This check comes before the direction lookup, so hidden entities
            // cost nothing else.
            if (!entity.isVisible()) {
                return;
            }
            // Only a left-facing entity mirrors the effect. Every other direction, including up or
            // down if they occur, counts as unflipped.
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("splash11");
                if (bone != null) {
                    // The last argument is a per-spawn long value. This skin passes 900, 200, 100
                    // and 250 for its effects, while every other adapter here passes -1. Keep each
                    // value with its particle type when moving branches around.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill1_Blast_skin_molten, isFlipX, 900L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                // One event fires two effects. The pillar and hand spawns are looked up
                // independently, so losing one bone does not suppress the other.
                Bone bone = skeleton.findBone("mime_base1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_pillar_skin_molten, isFlipX, 200L));
                }
                // Reuses the same local for the second lookup. It must be reassigned before the
                // null check, or the hand effect would be tested against the previous bone.
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    // -1 here, unlike the other effects of this skin which pass explicit positive
                    // values.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_hand_skin_molten, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_push")) {
                Bone bone = skeleton.findBone("hand_drop");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_flies_skin_molten, isFlipX, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death")) {
                Bone bone = skeleton.findBone("mime_cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_skill3_death_skin_molten, isFlipX, 250L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the space-knight skin skeleton into particle spawns.
     * Skeleton and entity are fixed at construction and are not null-checked.
     */
    public static final class SkinDragonLadySpaceKnightAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDragonLadySpaceKnightAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters: case-insensitive names, no spawn when invisible,
         * unknown events or missing bones are ignored, and -1 is passed as the final argument
         * throughout.
         */
        public final void event (int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_beam")) {
                // The beam and the charge effects both anchor on the same bone and differ only in
                // particle type.
                Bone bone = skeleton.findBone("sword02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill1_Up_skin_Spaceknight, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_charge")) {
                Bone bone = skeleton.findBone("sword02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill1_Gather_skin_Spaceknight, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_slap")) {
                Bone bone = skeleton.findBone("mid01-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill3_Palm_skin_Spaceknight, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the unicorn skin skeleton into particle spawns. Several
     * event names deliberately share one particle type and bone, so the effect set is smaller than
     * the event set.
     */
    public static final class SkinDragonSlayerUnicornAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDragonSlayerUnicornAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters. Names are compared case-insensitively in a fixed
         * else-if order. Each name here is distinct, so order does not change which branch wins.
         */
        public final void event (int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_born")) {
                Bone bone = skeleton.findBone("flag5");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill1_Knife_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_born")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_born1")) {
                // The "born1", "end1" and "special_end1" events all spawn the same Circle effect
                // on the same bone. Changing one without the others makes the plain and special
                // variants look different.
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_end1")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_end2")) {
                // "end2", "special_end2" and "born" all produce the Hit effect at this bone.
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_jump")) {
                // The jump effect is anchored on this bone, while the loop1 variants spawn the
                // same effect at the foot instead.
                Bone bone = skeleton.findBone("ThoughtBubble");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_loop1")) {
                Bone bone = skeleton.findBone("foot_r");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_loop2")) {
                // "loop2", "special_loop2" and "start" all spawn Assemble at the root bone.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_end1")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_end2")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_loop1")) {
                Bone bone = skeleton.findBone("foot_r");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_loop2")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the druidinatrix mastery skeleton into particle spawns. It
     * covers attack, clone, skills, victory, death and idle. Construction ties it to one skeleton
     * and one entity.
     */
    public static final class SkinDruidinatrixMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDruidinatrixMasteryAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters. The mixed-case names in the literals do not matter,
         * because the comparison ignores case.
         */
        public final void event (int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_Attack_Glow")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Attack_Glow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Attack_Whip")) {
                Bone bone = skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Attack_Whip, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Clone_Glow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Clone_Glow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Clone_Petal")) {
                Bone bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Clone_Petal, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_DartsHand_LF")) {
                // The left and right dart events spawn the same particle type from different
                // bones. Only the anchor differs.
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_DartsHand, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_DartsHand_RF")) {
                Bone bone = skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_DartsHand, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowBody")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowBody, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowEyeLF")) {
                Bone bone = skeleton.findBone("eye_pupil-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowEyeLF, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowEyeRF")) {
                // The right-eye event maps to a particle type spelled with "RT" rather than "RF".
                // Match the type name as written when editing.
                Bone bone = skeleton.findBone("eye_pupil-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowEyeRT, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_BodyGlow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_BodyGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_HandGlow")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_HandGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_Whip")) {
                Bone bone = skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_Whip, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_BodyGlow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_BodyGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_Cohesion")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_Cohesion, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_HandRelease")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_HandRelease, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Victory_Fireworks")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Victory_Fireworks, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Death_Dissipation, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_idle")) {
                // The idle effect fires every time the idle animation emits this event, so it can
                // spawn repeatedly while idling.
                Bone bone = skeleton.findBone("neck");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Idle, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_whip")) {
                Bone bone = skeleton.findBone("bone43");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Victory_Whip, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the dungeon-man mastery skeleton into particle spawns.
     * Skeleton and entity are fixed at construction.
     */
    public static final class SkinDungeonManMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDungeonManMasteryAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters: case-insensitive names, no spawn when invisible,
         * and missing bones or unknown events are skipped.
         */
        public final void event (int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // This death event spawns two effects, the character effect and the trapdoors, each on
            // its own bone and null-checked separately.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_trap_char, isFlipX, -1L));
                }
                bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_trapdoors, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_c")) {
                Bone bone = skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_Roll_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_a")) {
                // Three events anchor on the trap door bone and differ only in particle type.
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Door_Trap_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_b")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Door_Fog_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_Start_skin_mastery, isFlipX, -1L));
                }
            }
        }
    }
}
