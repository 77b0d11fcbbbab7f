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
 * Animation event adapters that spawn particle effects on skeleton bones when named
 * animation events fire, depending on the entity's visibility and facing direction.
 */
public class AnimationVFXListenerUtil {
    // CHECKSTYLE:OFF

    public static final class SkinNinjaDwarfFriggingRabbitAnimationAdapter extends AnimationState.AnimationStateAdapter {

        /**
         * The skeleton the bone names are resolved against. It must be the skeleton whose
         * AnimationState this adapter listens to, or the lookups find the wrong bones or none.
         */
        private final Skeleton skeleton;
        /**
         * The entity whose visibility and facing gate and orient every spawned effect. It is also
         * passed as the owner of each particle event.
         */
        private final Entity entity;

        /**
         * Both references are stored as given and are never null-checked. Every event call
         * dereferences both, so neither may be null.
         */
        public SkinNinjaDwarfFriggingRabbitAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Called for each keyed animation event on any track. trackIndex is ignored, so the same
         * event name spawns the same effect whichever track fires it.
         */
        @Override
        public
        void event(final int trackIndex, final Event event) {

            // Hidden entities spawn nothing. The check runs before the direction lookup and the
            // name match, so an invisible entity does no further work for any event.
            if (!this.entity.isVisible()) {
                return;
            }

            // Facing is sampled when each event fires, not at construction, so an effect follows
            // the direction the entity faces at that moment. Every branch below except the victory
            // ones passes this value through.
            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            // Event names match without regard to case, so "VFX_Skill1" from the animation data
            // still hits this branch. The first matching branch wins, and each event name spawns
            // from exactly one branch.
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                // findBone returns null when the skeleton has no bone by that name. In that case
                // the effect is skipped without an error, so a renamed bone just drops the effect
                // silently.
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh_skin_animal,
                            dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_motion_swirl")) {
                final Bone bone = this.skeleton.findBone("sword01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_WhirlingRing_skin_animal, dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoosh")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh2_skin_animal,
                            dirLeft, (long) (0.3f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh3_skin_animal,
                            dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_motion_swirl")) {
                final Bone bone = this.skeleton.findBone("sword01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_WhirlingRing_skin_animal, dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_swoosh")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh4_skin_animal,
                            dirLeft, (long) (0.3f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                final Bone bone = this.skeleton.findBone("thumb02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_Victory_skin_animal, false, 860L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_drink")) {
                final Bone bone = this.skeleton.findBone("thumb02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_Victory_drink_skin_animal, false, 860L));
                }
            }

        }
    }

    /**
     * Maps animation event names to particle effects for this skin. It uses the same visibility
     * gate and facing rule as the other adapters in this file.
     */
    public static final class SkinPlantSoulCountryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinPlantSoulCountryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Every effect here passes -1L as the last argument, unlike the fixed values used by other
         * adapters.
         */
        @Override
        public
        void event(final int trackIndex, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_hit")) {
                final Bone bone = this.skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_hit, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_swordBang")) {
                // This event spawns two effects on the same bone. The bang is dispatched before
                // the leaves.
                Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordBang, dirLeft, -1L));
                }

                // The bone is looked up again before the second effect, so a missing bone skips
                // each effect separately.
                bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordHit_leaves, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                // This event also spawns two effects on one bone: the small trail first, then the
                // slash.
                Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm, dirLeft, -1L));
                }

                bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordSlash_A, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                // This effect anchors to the root bone rather than to a sword bone.
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_anim,
                                    dirLeft, -1L));
                }
            }
        }
    }

    /**
     * Maps this skin's animation event names to particle effects. Several names share an effect,
     * such as vfx_idle1, vfx_hit2 and vfx_walk.
     */
    public static final class SkinPlantSoulMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinPlantSoulMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Branches are checked top to bottom and stop at the first name that matches. A name
         * repeated further down the chain is never reached.
         */
        @Override
        public
        void event(final int trackIndex, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_hit")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm,
                                    dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_attack_strat")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    // (long) (1f * 1000f) evaluates to 1000. This is one of the few finite values
                    // in this adapter; most branches pass -1L.
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A,
                                    dirLeft, (long) (1f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_glow2")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_strat")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Death_Currency, dirLeft,
                                    -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit2")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_idle1")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_idle")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Skill1_Enchant, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop2")) {
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_anim,
                                    dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop3")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordBang,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow1")) {
                // This is the same bone, effect and value as vfx_death_glow, reached through a
                // different event name.
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A,
                                    dirLeft, (long) (1f * 1000f)));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow2")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow3")) {
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    // (long) (1.5f * 1000f) evaluates to 1500, the longest value in this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathMote_A,
                            dirLeft, (long) (1.5f * 1000f)));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow4")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Death_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_motes1")) {
                final Bone bone = this.skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathMote_B1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_motes2")) {
                final Bone bone = this.skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroPlantSoul_deathMote_coreGen, dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordSlash_A,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_pulseGlow")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroPlantSoulMaster_Hit_Petals, dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            }
        }
    }

    /**
     * Event mapping for this skin. It shares its event and bone names with the winter adapter and
     * differs only in the particle types it spawns.
     */
    public static final class SkinSadisticDancerMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinSadisticDancerMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(final int trackIndex, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                final Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Attack_Bolt02,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                final Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Attack_Bolt, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                final Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill1_End_Heart,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                final Bone bone = this.skeleton.findBone("bone");
                // A missing bone returns early here. This has the same effect as the null checks
                // in other branches, because nothing follows the if-chain.
                if (bone == null) {
                    return;
                }

                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                        ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill1_Star_Gas, dirLeft,
                        -1L));

            }
        }
    }

    /**
     * This has the same event-to-bone mapping as the mecha adapter, with the scarlett fox particle
     * types.
     */
    public static final class SkinSadisticDancerWinterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinSadisticDancerWinterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(final int trackIndex, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                final Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_Attack_Bolt02_skin_scarlett_fox, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                final Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt_skin_scarlett_fox,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                final Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_Skill1_End_Heart_skin_scarlett_fox, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                final Bone bone = this.skeleton.findBone("bone");
                // The early return ends the method. That is safe here only because this is the
                // last branch and no code follows the chain.
                if (bone == null) {
                    return;
                }

                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                        ParticleType.HeroSadisticDancer_Skill1_Star_Gas_skin_scarlett_fox, dirLeft,
                        -1L));
            }
        }
    }

    /**
     * Event mapping for this skin. Two event names, vfx_skill1_end and vfx_skill_start, spawn the
     * same puff on the same bone.
     */
    public static final class SkinShadowAssassinWatchAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinShadowAssassinWatchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(final int trackIndex, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_death")) {
                // The death smoke anchors to the root bone.
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_DeathSmoke,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                final Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_hit")) {
                final Bone bone = this.skeleton.findBone("toe01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1Hit, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {
                final Bone bone = this.skeleton.findBone("knife-f");
                if (bone != null) {
                    // This is the only effect in this adapter with a finite value, 100L; all the
                    // others pass -1L.
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill2BKnife, dirLeft, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill_start")) {
                final Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff,
                                    dirLeft, -1L));
                }
            }
        }
    }

    // CHECKSTYLE:ON
}
