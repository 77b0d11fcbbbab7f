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

public class AnimationVFXListenerUtil {

    /**
     * Listener attached to a Spine AnimationState. It maps keyframe event names from the animation
     * to particle spawns anchored on named bones of this skeleton. Each matched name dispatches
     * one or more spawn events through EventHelper.
     */
    public static final class CrimsonWitchAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The adapter keeps the skeleton to resolve attachment bones by name on each event, and
         * the entity to check visibility and facing. Both must be non-null, because event()
         * dereferences them without checks.
         */
        public CrimsonWitchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * The first argument is the Spine track index, and nothing here uses it, so events from
         * every track are handled alike.
         */
        @Override
        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            // Facing is read when the event fires, not when the adapter is built, so an entity
            // that turns between attacks gets effects mirrored to its current side.
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            // Event names are compared case-insensitively, so an animation key such as
            // "VFX_Attack" still matches. Any name not listed falls through and spawns nothing.
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("mid02-b");
                // A skeleton without this bone skips the effect silently instead of failing. The
                // same null check guards every lookup below.
                if (bone != null) {
                    // The last argument differs per effect, for example 200L here and 600L for the
                    // multi-ball below. It is passed through to the spawn event unchanged.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBall, flipped, 200L));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("spine01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_DeathSmoke, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_ball")) {
                Bone bone = skeleton.findBone("lower_arm-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBallMulti, flipped, 600L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_ring")) {
                Bone bone = skeleton.findBone("bone19");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonRing, flipped, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ball")) {
                Bone bone = skeleton.findBone("lower_arm-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBallMulti, flipped, 600L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ring")) {
                Bone bone = skeleton.findBone("bone19");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonRing, flipped, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_shimmer")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_ShimmerBuff, flipped, 1000L));
                }
            }
        }
    }

    /**
     * Listener for the statue's animation events. Several events spawn more than one effect from a
     * single keyframe.
     */
    public static final class CursedStatueAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public CursedStatueAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    // The flip argument is the constant false, not the facing flag, so this effect
                    // is spawned the same way whichever way the statue faces. Several other statue
                    // effects below do the same, while the rest use the computed flag.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_attack, false, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr, false, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_03")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_head, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_02")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_staff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                // Each call dispatches its own spawn event, in the order written. Both effects for
                // this keyframe anchor on the same bone, and each lookup is repeated
                // independently.
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01, false, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill2_BG, false, -1));
                }
                // Unlike the hand effects, the skull glows follow the facing flag.
                bone = skeleton.findBone("bone2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull1_eyesGlow, flipped, -1));
                }
                bone = skeleton.findBone("skull2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull2_eyesGlow,
                            flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                // Four effects spawn on one keyframe, all from the same hand bone. If that bone is
                // absent, none of them appear.
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow, false, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr,
                            flipped, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr,
                            flipped, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the wizard's animation events. Each matching name spawns one effect, and only
     * the eball effect passes a non-negative last argument.
     */
    public static final class CyclopsWizardAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public CyclopsWizardAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Attack_OnStaff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Death, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_fromSky")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_SkyLightning,
                            flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_shoot")) {
                Bone bone = skeleton.findBone("index01-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_Shoot, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_staff")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_BodyArc, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_eball")) {
                Bone bone = skeleton.findBone("hand-f");
                if (bone != null) {
                    // 800 is an int literal here, while other adapters pass longs such as 500L.
                    // Java widens it to long if the parameter is long.
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill2_Eball, flipped, 800));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ground")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill3_HitGround, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_staff")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill3_OnStaff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Victory, flipped, -1));
                }
            }
        }
    }

    /**
     * Same pattern as the other adapters, but without the explanatory comment. The visibility
     * guard still returns before anything is dispatched.
     */
    public final static class DarkDraculAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkDraculAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            // Hidden entities spawn nothing.
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("jaw");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_PurpleMouth, facingLeft, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("bone45");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_PurpleMagicTwist,
                            facingLeft, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("bone39");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_HandSplash, facingLeft, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // skill2 and skill3 share a bone but use different particle types.
                Bone bone = skeleton.findBone("bone39");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_HandSplash2, facingLeft, 500L));
                }
            }
        }
    }

    /**
     * Listener whose events all anchor on the root bone, so these effects follow the whole
     * skeleton rather than a limb.
     */
    public static final class DarkHeroAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkHeroAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_skill1_end1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_End_Gunfiren, flipped, -1));
                }
                // The second effect of this keyframe re-finds root. A missing root skips both
                // dispatches.
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_End_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_loop1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_Loop_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_Start_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill2_Gunfiren, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the horse's animation events. Hoof effects anchor on a foot bone, and death and
     * skill3 effects each spawn two layers.
     */
    public static final class DarkHorseAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkHorseAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("neck03");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_DeathBG, flipped, -1));
                }
                // The background layer is dispatched first and the main death effect second, in
                // code order.
                bone = skeleton.findBone("neck03");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Death, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill1Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill2Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill3GroundCircle, flipped, -1));
                }
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill3GroundHit, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the dragon's animation events. The skill1 start and end effects are separate
     * events, so an animation that fires only one of them shows only that half.
     */
    public static final class DeepDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DeepDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int amount, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_skill1_end")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill1Shield_end, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill1Shield_start, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("leg_back4-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill2_Stomp, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill6_1")) {
                // Three effects for one keyframe, each on a different bone. Each one is skipped
                // independently if its bone is missing.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Effect, flipped, -1));
                }
                bone = skeleton.findBone("head");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Green_Absorb, flipped, -1));
                }
                bone = skeleton.findBone("victory_sprite_base");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Green_Converge, flipped, -1));
                }

            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Victory, flipped, -1));
                }
            }
        }
    }

}
