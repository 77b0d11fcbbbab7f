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
 * Holds several skin-specific animation event adapters that spawn particle effects
 * on bones when named animation events fire for a visible entity.
 */
public class AnimationVFXListenerUtil {

    /**
     * Spine animation listener for this skin. Each matching event spawns one or more particle
     * effects attached to a named bone. Event names are matched case-insensitively, and only the
     * first matching branch runs, because every branch returns.
     */
    public static final class SkinSunSeekerSnowAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSunSeekerSnowAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities spawn no effects, so events fired while the entity is hidden are
            // dropped rather than queued.
            if (!entity.isVisible()) {
                return;
            }

            // This is read on every event, not cached at construction, so each effect follows the
            // direction the entity faces at the moment the event fires. Any direction other than
            // LEFT counts as not flipped.
            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            // If the skeleton lacks the named bone, the effect is silently skipped. Renaming a
            // bone in the skeleton data therefore disables its effect without any error.
            if (eventName.equalsIgnoreCase("vfx_attack02")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    // The trailing -1 is passed for every effect here. Only one call in this file
                    // passes another value (1000).
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Attack_Knife, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_attack_hit01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Attack_Falchion, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                // This effect attaches to a non-root bone, so it follows that bone's movement
                // rather than the skeleton origin.
                Bone bone = skeleton.findBone("volleyball2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill1_Follow, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill2_Gather, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill4_01")) {
                Bone bone = skeleton.findBone("telescope2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill4_Gather, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the TombAngel usercontest skin. Some events spawn two effects, each guarded by
     * its own bone lookup, so a missing bone suppresses only its own effect.
     */
    public static final class SkinTombAngelUsercontestAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinTombAngelUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("arm1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Attack_Spike1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // One event spawns two effect types on the same bone. The second lookup repeats the
            // first and finds the same bone.
            if (eventName.equalsIgnoreCase("vfx_prison_start")) {
                Bone bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Imprisonment_skin_usercontest, isFlipped, -1));
                }
                bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill3_Explosion1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // The first effect below passes 1000 as the last argument where every other call in
            // this file passes -1. Keep that value when editing this branch.
            if (eventName.equalsIgnoreCase("vfx_skill1_finish")) {
                Bone bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    // This is the only call in the file that passes 1000 rather than -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_end_skin_usercontest, isFlipped, 1000));
                }
                // This uses a different bone from the effect above. If either bone is missing,
                // only that bone's effect is skipped.
                bone = skeleton.findBone("vfx_impale");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Convergence1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // The Convergence1 effect also fires from vfx_skill1_finish on a different bone, so it
            // can appear twice during one skill.
            if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Convergence1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_start2")) {
                Bone bone = skeleton.findBone("cloth1-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill2_Clawslash4_skin_usercontest, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the VoidWyvern imagination skin. It handles the same event and bone names as
     * the Mastery adapter below and differs only in ParticleType. Changes to event or bone names
     * usually need to be made in both classes.
     */
    public static final class SkinVoidWyvernImaginationAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinVoidWyvernImaginationAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("vfx_tailPoint_fx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_tail_precharge_imagination, isFlipped, -1));
                }
                return;
            }
            // The effect is attached to root and is still subject to the visibility check above. A
            // death event that fires after the entity is hidden spawns nothing.
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_death_imagination, isFlipped, -1));
                }
                return;
            }
            // Build, launch, second gust and victory all attach to vfx_skill1_launchpoint, so
            // those effects share one origin.
            if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill1_loop_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_launch_a")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill1_detonation_imagination, isFlipped, -1));
                }
                return;
            }
            // The two gust stages use different bones: spine02 for the first, the launch point for
            // the second.
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("spine02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill3_gust_00_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill3_gust_01_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_victory_imagination, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the VoidWyvern mastery skin. Its event-to-bone mapping matches the imagination
     * adapter above; only the particle types differ.
     */
    public static final class SkinVoidWyvernMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinVoidWyvernMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("vfx_tailPoint_fx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Attack_Tail_Precharge, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_death, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill1_Loop, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_launch_a")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill1_Detonation, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("spine02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill3_Gust_00, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill3_Gust_01, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Victory, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the WeeWitch horror skin. Several events reuse the same ParticleType on
     * different bones, and vfx_skill1_a and vfx_skill1_b produce identical effects.
     */
    public static final class SkinWeeWitchHorrorAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinWeeWitchHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("finger1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                return;
            }
            // A death event spawns the attack_hit effect at hit_location_bone.
            if (eventName.equalsIgnoreCase("vfx_death_b")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_hit, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                Bone bone = skeleton.findBone("bone4");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill1_launch, isFlipped, -1));
                }
                return;
            }
            // This is identical to the vfx_skill1_a branch. Both spawn skill1_launch on bone4, so
            // the effect fires once per event.
            if (eventName.equalsIgnoreCase("vfx_skill1_b")) {
                Bone bone = skeleton.findBone("bone4");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill1_launch, isFlipped, -1));
                }
                return;
            }
            // The attack_pre effect is reused here on the front hand. vfx_skill2_b places it on
            // the back hand.
            if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                Bone bone = skeleton.findBone("hand3-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                return;
            }
            // Two effects stack on hand3-b, with the pre effect dispatched before the beam. Each
            // is guarded by its own lookup of the same bone.
            if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone = skeleton.findBone("hand3-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                bone = skeleton.findBone("hand3-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill2_beam_A, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("frock06");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_victory, isFlipped, -1));
                }
                return;
            }
        }

    }

}
