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
 * Per-hero animation event adapters that spawn particle effects on named skeleton bones
 * when an animation event fires for a visible entity.
 */
public class AnimationVFXListenerUtil {
    /**
     * Animation event listener for the pirate hero. It turns named Spine events into particle
     * spawns on the bones of the skeleton it is built with. Only event() is overridden, so every
     * other animation callback keeps the adapter's empty default.
     */
    public static final class PirateAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * The skeleton must be the one whose animation state this adapter is registered on; bones
         * are looked up on it by name each time an event fires. Neither argument is checked, so a
         * null entity or skeleton fails only when the first event arrives.
         */
        public PirateAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Effects are spawned only while the entity is visible. An event fired while it is
            // hidden is dropped, not queued, so the effect does not appear later when the entity
            // shows again.
            if (this.entity.isVisible()) {
                // Only LEFT mirrors the effect. Any other direction, including up or down if
                // Direction has them, leaves flipX false.
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // Names are matched without regard to case, so "VFX_Attack" in the animation data
                // selects this branch too. An event name that matches no branch is ignored.
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    // findBone returns null when the skeleton has no bone of that name. The effect
                    // is then skipped without any error, so renaming a bone in the rig silently
                    // stops the effect.
                    if (bone != null) {
                        // The last argument is -1 here. Other adapters pass positive values such
                        // as 200, 500 or 1000 for the same parameter, so -1 marks the case with no
                        // such value.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Attack_Explosion, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death")) {
                    // The death splash is anchored to "bone18", while every other pirate effect
                    // uses "shoot". Keep this name in step with the skeleton data.
                    Bone bone = this.skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Death_Splash, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Skill1_ExplosionSplash, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill4")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Skill4_Explosion, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Victory_Gun, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the plague entrepreneur hero. Several events map to the same effect: both
     * skill1 events spawn the blade drip, and the four skill2 variants, vfx_death_a and
     * vfx_victory all spawn the vial steam, each on its own bone.
     */
    public static final class PlagueEntrepreneurAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PlagueEntrepreneurAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_attack, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_a")) {
                    Bone bone = this.skeleton.findBone("coat10-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_b")) {
                    Bone bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_death_gas, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill1_bladeDrip, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_b")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill1_bladeDrip, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt1_a")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt1_b")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt2_a")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt2_b")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_blade_on")) {
                    // One event spawns two effects on the same bone: the spear first, then the
                    // normal attack effect. Each bone lookup is checked for null on its own.
                    Bone bone = this.skeleton.findBone("vfx_weapon1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill3_spear, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("vfx_weapon1");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlagueEntrepreneur_attack, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("coat4-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the plant soul hero. Unlike most of the other adapters, several events
     * here spawn two effects, and the death glow effects pass positive values in the last
     * argument.
     */
    public static final class PlantSoulAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PlantSoulAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // This hero reacts to "trigger_effect", not "vfx_attack", to spawn the small sword
                // trail.
                if (eventName.equalsIgnoreCase("trigger_effect")) {
                    Bone bone = this.skeleton.findBone("attack_sword");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        // The glow is passed 1000 and the motes 1500. The two effects from one
                        // event therefore get different values for the same last argument.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A, flipX, 1000L));
                    }
                    Bone bone2 = this.skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlantSoul_deathMote_A, flipX, 1500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_glow2")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("bone3");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlantSoul_deathGlow_A, flipX, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_motes")) {
                    Bone bone3 = this.skeleton.findBone("hips");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroPlantSoul_deathMote_B1, flipX, -1L));
                    }
                    Bone bone4 = this.skeleton.findBone("hips");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone4, ParticleType.HeroPlantSoul_deathMote_coreGen, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                    Bone bone5 = this.skeleton.findBone("hit_location_bone");
                    if (bone5 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone5, ParticleType.HeroPlantSoul_hit, flipX, -1L));
                    }
                    Bone bone6 = this.skeleton.findBone("hit_location_bone");
                    if (bone6 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone6, ParticleType.HeroPlantSoul_hit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_swordBang")) {
                    Bone bone7 = this.skeleton.findBone("sword_vein5");
                    if (bone7 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone7, ParticleType.HeroPlantSoul_swordBang, flipX, -1L));
                    }
                    Bone bone8 = this.skeleton.findBone("sword_vein5");
                    if (bone8 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone8, ParticleType.HeroPlantSoul_swordHit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                    Bone bone9 = this.skeleton.findBone("attack_sword");
                    if (bone9 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone9, ParticleType.HeroPlantSoul_swordSlash_A, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_pulseGlow")) {
                    Bone bone10 = this.skeleton.findBone("attack_sword");
                    if (bone10 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone10, ParticleType.HeroPlantSoul_hit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                    // The animated sword trail is anchored to "root", not to the sword bone, so it
                    // follows the whole skeleton's position.
                    Bone bone11 = this.skeleton.findBone("root");
                    if (bone11 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone11, ParticleType.HeroPlantSoul_swordTrail_anim, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the polemaster hero. Most of its effects pass small positive values in the
     * last argument: 200 for the green splashes and 100 for the skill3 hits.
     */
    public static final class PolemasterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PolemasterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_hit")) {
                    Bone bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_SplashyGreen, flipX, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_impacts")) {
                    Bone bone = this.skeleton.findBone("pole");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_SplashyGreenRing, flipX, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_ground")) {
                    Bone bone = this.skeleton.findBone("bone6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_GroundHit, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_ground")) {
                    Bone bone = this.skeleton.findBone("bone6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_GroundHit, flipX, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_hit")) {
                    Bone bone = this.skeleton.findBone("ankle-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_Kick, flipX, 100L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the rabid dragon hero. The mouth effects use "bone7", the nose effects use
     * "bone66", and the skill1 cloud uses "cog".
     */
    public static final class RabidDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public RabidDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_AttackFireBall_Mouth, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_nosesmoke")) {
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_AttackNose_Smoke, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_4seg")) {
                    // One event spawns the same fourth-segment effect twice, once on "bone66" and
                    // once on "bone67". If either bone is missing, only that one spawn is skipped.
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_4thseg, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("bone67");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroRabidDragon_Skill1_4thseg, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segBite")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegBite, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segBite_1")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegBite1, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segCloud")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        // The cloud and its background layer are spawned together on "cog", both
                        // passing 500.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegCloud, flipX, 500L));
                    }
                    Bone bone2 = this.skeleton.findBone("cog");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroRabidDragon_Skill1_5thsegCloudBg, flipX, 500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill2MachineGun_Mouth, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_charging")) {
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill3GlowNose, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the raging revenant hero. Its event names use an underscore before the
     * skill number ("vfx_skill_1a"), unlike the other adapters' "vfx_skill1" form, and must match
     * the animation data in that form.
     */
    public static final class RagingRevenantAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public RagingRevenantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_skill_1a")) {
                    Bone bone = this.skeleton.findBone("vfx_skill1_back");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill1_sacrifice_back, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_1c")) {
                    Bone bone = this.skeleton.findBone("vfx_skill1_back");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill1_smoke, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_3b")) {
                    Bone bone = this.skeleton.findBone("vfx_skill_3_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill3_shockwave, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_3c")) {
                    Bone bone = this.skeleton.findBone("vfx_skill_3_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill3_shockwave_Fr, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_4_load")) {
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill4_energyPull_root, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_4a")) {
                    // The bone is looked up as "vxf_skill4_LOC", spelled exactly as shown. If the
                    // skeleton's bone name differs, findBone returns null and the skill4 effect is
                    // skipped.
                    Bone bone = this.skeleton.findBone("vxf_skill4_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill4, flipX, -1L));
                    }
                }
            }
        }
    }

}
