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
 * Nested animation event adapters that spawn particle effects on skeleton bones when
 * named animation events fire for visible entities.
 */
public class AnimationVFXListenerUtil {
    /**
     * Spine listener for one hero's skeleton: each recognised animation event spawns a particle
     * effect on a named bone. The class is final and holds its skeleton and entity for its whole
     * life, so one instance serves one skeleton and entity pair.
     */
    public static final class RollerWarriorAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        /**
         * Both arguments are stored as given and used on every event; the entity must be non-null,
         * since event() calls isVisible() on it before anything else.
         */
        public RollerWarriorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            // Entities that are not visible get no particles at all, so these effects are purely
            // cosmetic and are not replayed once the entity becomes visible again.
            if (!this.entity.isVisible()) {
                return;
            }
            // Direction is read when each event fires, not when the listener is built, so an
            // entity that turns between events gets effects mirrored to match its current facing.
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            // Event names are compared with equalsIgnoreCase, so the case used in the animation
            // data does not matter; a name that matches no branch is ignored.
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_last")) {
                // A missing bone is skipped without error, so renaming a bone in the skeleton data
                // silently drops its effect rather than failing.
                Bone bone = this.skeleton.findBone("wrist-b");
                if (bone != null) {
                    // The last argument differs per effect: -1 here, while other branches pass
                    // 100, 500 or 1000. Keep it paired with its effect when editing a branch.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchLast, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_punch")) {
                // The punch event fires the same multi-hit impact on both wrists; each wrist is
                // looked up on its own, so one missing bone does not stop the other effect.
                Bone bone = this.skeleton.findBone("wrist-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchImpactMulti, flip, 100L));
                }
                bone = this.skeleton.findBone("wrist-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchImpactMulti, flip, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_landed")) {
                // The landing event spawns two effects from one event: a ground crack at "cog" and
                // a shock wave at "root". Both use the same 500 value.
                Bone bone = this.skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_CrackGroundImpact, flip, 500L));
                }
                // The bone variable is reused for the second lookup; each lookup gets its own null
                // check.
                bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_ShockWave, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_rock")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_RockImpact, flip, 500L));
                }
            }
        }
    }
    
    /**
     * Same pattern as the other adapters: each matched event spawns one particle effect on its
     * bone and passes -1 as the last argument.
     */
    public static final class SadisticDancerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SadisticDancerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt02, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                // Two different skill1 events both anchor on the bone literally named "bone", each
                // with a different effect.
                Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Skill1_End_Heart, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Skill1_Star_Gas, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Every branch here passes -1. The hit effect is placed on "hit_location_bone", and both skill
     * events share "bone8".
     */
    public static final class SatyrAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SatyrAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("bell_mblur");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Attack_bellWave, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                Bone bone = this.skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill1_hitImpact, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = this.skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill1_flut, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill2_flut, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Death spawns two effects on "root" from one event. The root bone is looked up twice, but the
     * result is the same both times.
     */
    public static final class SavageCutieAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SavageCutieAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("bone33");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_AttackClaw, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_DeathDust, flip, -1L));
                }
                // Looking up "root" again finds the same bone as just above; the second lookup
                // only exists to pair with the second effect.
                bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_DeathDustFr, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                // The two skill2 events choose different hands, "glowhand_rt" and "glowhand_lf",
                // while skill3 reuses the right hand.
                Bone bone = this.skeleton.findBone("glowhand_rt");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill2Claw, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone = this.skeleton.findBone("glowhand_lf");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill2ClawR, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = this.skeleton.findBone("glowhand_rt");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill3Claw, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Both "vfx_skill1_end" and "vfx_skill_start" spawn the same puff on "hood01-b"; only the
     * skill2 knife uses 100 instead of -1.
     */
    public static final class ShadowAssassinAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public ShadowAssassinAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_DeathSmoke, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("knife-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill2BKnife, flip, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill_start")) {
                Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1L));
                }
            }
        }
    }
    
    /**
     * This adapter has the most events. Several skill1 events share one bolt effect on different
     * bones, and skill5 spawns a gather then a laser from the same eye bone.
     */
    public static final class ShadowOfSvenAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public ShadowOfSvenAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack02")) {
                Bone bone = this.skeleton.findBone("body02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Attack_Knife, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death01")) {
                Bone bone = this.skeleton.findBone("body02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Death_Atmosphere, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_01")) {
                // "vfx_skill1_end_01" and "vfx_skill1_end_03" use the same effect, differing only
                // in their bones "vfx_bolt_02" and "vfx_bolt_03".
                Bone bone = this.skeleton.findBone("vfx_bolt_02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_End_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                Bone bone = this.skeleton.findBone("vfx_bolt_03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_End_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                Bone bone = this.skeleton.findBone("sword-ground01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Loop_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_03")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Start_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_04")) {
                Bone bone = this.skeleton.findBone("vfx_skill101");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Start_Black, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                Bone bone = this.skeleton.findBone("hand-b01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Knife, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Shift, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {
                Bone bone = this.skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Ground, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill5_01")) {
                Bone bone = this.skeleton.findBone("vfx_eye");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill5_Gather, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill5_02")) {
                Bone bone = this.skeleton.findBone("vfx_eye");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill5_Laser, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Only "vfx_skill2" is handled; every other event from this skeleton produces nothing.
     */
    public static final class SilentSpiritAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SilentSpiritAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("tea_vfx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSilentSpirit_skill2, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Death and skill1 pass 1000 as the last argument and the rest pass -1. The "sceptor03" bone
     * is shared by the attack, skill2 and skill3 effects.
     */
    public static final class SkeletonKingAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SkeletonKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Attack_Ink, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("spine03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Death_smoke, flip, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = this.skeleton.findBone("sceptor");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill1_boltSmoke, flip, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill2_DamageShoot, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill3_Ink, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Skin variant: it uses the HeroAbyssDragon effect types with the skin_ice_dragon suffix. Both
     * gather events anchor on "bone26" and the spray anchors on "bone12".
     */
    public static final class SkinAbyssDragonWinterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SkinAbyssDragonWinterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = this.skeleton.findBone("bone26");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill1_Gather_skin_ice_dragon, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill4_1")) {
                Bone bone = this.skeleton.findBone("bone26");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_Gather_skin_ice_dragon, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill4_2")) {
                Bone bone = this.skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_WaterSpray_skin_ice_dragon, flip, -1L));
                }
            }
        }
    }
    
}
