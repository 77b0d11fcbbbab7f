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
 * Nested animation listener adapters that spawn particle effects on skeleton bones
 * when named events fire.
 */
public class AnimationVFXListenerUtil {

    /**
     * Spawns this skin's particle effects from Spine animation events. Each event name maps to one
     * or more particle types, each attached to a named bone of the skeleton given at construction.
     */
    public static final class SkinWeredragonMasteryAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinWeredragonMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event interruptedEvent) {
            if (this.entity.isVisible()) {
                // Facing LEFT sets the flip flag on every spawned particle. Any other direction
                // leaves it unflipped.
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                // Names are compared with equalsIgnoreCase, so "VFX_ATTACK_DRAGON_A" matches too.
                // A name with no branch below spawns nothing and is not an error.
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack_dragon_a")) {
                    // If findBone returns null because this skeleton has no such bone, that one
                    // particle is skipped and the rest of the branch still runs.
                    bone = this.skeleton.findBone("bone90");
                    if (bone != null) {
                        // The last argument is -1 here, as in most branches. Branches that pass a
                        // positive number instead are the only place that value differs.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Attack_Hand_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_man_a")) {
                    bone = this.skeleton.findBone("bone90");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Attack_Hand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_dragon_a")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Death_Smoke_skin_mastery, flip, -1L));
                    }

                    // The same bone is looked up again for the second particle. Both particles
                    // spawn on "cog", smoke first and trim second.
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Revert_Trim_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_dragon_b")) {
                    bone = this.skeleton.findBone("jacket1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Revert_Rise_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_pendant")) {
                    // This event spawns four particles in order: one at "root", then the same fire
                    // type on "hand2-f", "hand2-b" and "bone57". A missing bone drops only its own
                    // particle.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Underfooting_Smoke_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone57");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                    // Three particles: a burst on "hips", then fire and smoke, both on "root".
                    bone = this.skeleton.findBone("hips");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Fireburst_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Smoke_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_rev_a")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Skill1_Upward_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_rev_b")) {
                    bone = this.skeleton.findBone("bone4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Skill1_Revert_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_dragon_b")) {
                    // Three particle types on "bone99". The first two names use lowercase
                    // "skill3_" and the third uses "Skill3_".
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_Knit_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_man_a")) {
                    // This event spawns only the flame surge, with no weave.
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_man_b")) {
                    // Four particles on "bone99". HeroWereDragon_skill3_weave and
                    // HeroWereDragon_Skill3_Weave differ only in case and are separate constants,
                    // so both are dispatched. The same holds for the two flame surge constants.
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_Weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_FlameSurge, flip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Spawns the Digital skin's particles from Spine animation events. Event names are matched
     * without regard to case. Bones missing from the skeleton skip their particle.
     */
    public static final class SkinZombieSquireDigitalAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinZombieSquireDigitalAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event interruptedEvent) {
            // No effects are spawned while the entity is hidden. Facing LEFT flips every particle
            // from this event.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                // "vfx_attack01" and "vfx_skill2_a" spawn the same wound particle on the same
                // bone.
                if (eventName.equalsIgnoreCase("vfx_attack01")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Attack_Wound_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death1")) {
                    bone = this.skeleton.findBone("neck");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Death_Twinkle_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death2")) {
                    bone = this.skeleton.findBone("spine01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Death_Drop_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                    bone = this.skeleton.findBone("bone5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Hit_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Attack_Wound_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk1")) {
                    // This is the only branch of this adapter that passes 200 as the last
                    // argument. Every other branch passes -1.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Walk_Dust_skin_Digital, flip, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk3")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Walk_Particle_skin_Digital, flip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Animation listener that spawns HeroBruteDragon particle types from Spine events, attached to
     * the jaw bones.
     */
    public static final class SnapDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SnapDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event interruptedEvent) {
            // This is skipped entirely while the entity is not visible. A LEFT facing flips each
            // spawned particle.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    // Two particles on "jaw06", the splash first and then the fireworks. Each
                    // lookup is checked for null on its own.
                    bone = this.skeleton.findBone("jaw06");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BiteSplash, flip, -1L));
                    }

                    bone = this.skeleton.findBone("jaw06");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BiteFireWorks, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        // Both skill events pass 100 as the last argument, not -1. The two events
                        // differ only in the particle type.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_SmokeMouth, flip, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_SmokeMouthGreen, flip, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        // Victory spawns two particles on "jaw" with different last arguments, 400
                        // for the flame and 600 for the smoke.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BurstFlame, flip, 400L));
                    }

                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BurstSmoke, flip, 600L));
                    }
                }
            }

        }
    }

    /**
     * Spawns HeroSolidLongevity particle types from Spine events. Each event spawns at most one
     * particle.
     */
    public static final class SnapperBoneAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SnapperBoneAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event interruptedEvent) {
            // Visibility and facing are checked on every event. A hidden entity spawns nothing.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                // Event names are matched without regard to case. Names such as "vfx_skill3-3"
                // contain a hyphen and must match exactly apart from case.
                if (eventName.equalsIgnoreCase("vfx_attack1")) {
                    bone = this.skeleton.findBone("arrow1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Attack_Sample, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack1")) {
                    bone = this.skeleton.findBone("arrow1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Knife, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack4")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Glow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack5")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Fissure, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
                    // The loop glow is attached to "bubble_location_bone". If the skeleton lacks
                    // that bone, the event spawns nothing.
                    bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Glow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop2")) {
                    // The three loop events each spawn one particle. The last two both use "root"
                    // with different storage types.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Storage, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Storage02, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3-3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill3_Hollow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3-4")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill3_Hollow02, flip, -1L));
                    }
                }
            }

        }
    }

    /**
     * Spawns HeroSniperWolf particle types from Spine events, attached to hand, cloth and hair
     * bones.
     */
    public static final class SniperWolfAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SniperWolfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event interruptedEvent) {
            // No effects are spawned while the entity is hidden. Facing LEFT flips each particle.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    // The attack spawns two particles on different hands, "hand-b" then "hand2-f".
                    // A missing bone drops only its own particle.
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_AttackBlow, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_AttackHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill1_MagicOnHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill2_MagicOnHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                    // This is the only branch of this adapter with a last argument other than -1,
                    // which is 600.
                    bone = this.skeleton.findBone("cloth_glow");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill3_Cloth_Proj, flip, 600L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_puff")) {
                    // The bone name "Magic_puff" is capitalized. The event name is matched without
                    // regard to case.
                    bone = this.skeleton.findBone("Magic_puff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill3_MagicPuff, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    // Victory spawns two hair particles, the tip on "hair06-b" and then the hair
                    // on "hair03-b".
                    bone = this.skeleton.findBone("hair06-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_VictoryHairTip, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hair03-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_VictoryHair, flip, -1L));
                    }
                }
            }

        }
    }
}
