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
 * Nested animation event adapters that spawn particle effects on a skeleton's bones
 * when named animation events fire.
 */
public class AnimationVFXListenerUtil {

    /**
     * Maps Anubis dragon animation events to particle spawns on named bones. Built per entity with
     * that entity's skeleton, so bone lookups resolve against this entity's pose.
     */
    public static final class NpcAnubisDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Called by the Spine animation state for every keyed event on any track. Only a visible
         * entity spawns effects, so events fired while the entity is hidden are dropped for good,
         * not queued until it shows again.
         */
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                // Facing is read once, when the event fires, and the same value is passed to every
                // spawn in this call. A turn made after the event does not change effects that are
                // already spawned.
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // Event names are matched ignoring case, so "VFX_ATTACK_01" in the skeleton data
                // still matches. Names with no branch here are ignored without error.
                if (name.equalsIgnoreCase("vfx_attack_01")) {
                    bone = this.skeleton.findBone("bone");
                    // findBone returns null when the skeleton has no bone of that name. The spawn
                    // is then skipped silently, so renaming a bone in the art removes its effect
                    // without any error.
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Attack_Storage, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Shield, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Brust, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    // The two skill1 events use the same particle type on different hand bones
                    // ("hand1-b" and "hand1-f"). Keep both branches if the type changes, or one
                    // hand loses its effect.
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_05")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Wing, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Maps abyss dragon boss animation events to particle spawns on its skeleton's bones.
     */
    public static final class NpcBossAbyssDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // This one event spawns two particle types on the same bone, in this order. Each
                // lookup is checked for null on its own, so a missing bone skips both spawns.
                if (name.equalsIgnoreCase("vfx_attack2")) {
                    bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                       EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Attack_Water, facingLeft, -1L));
                    }

                    bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Attack_WaterSpray, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                    bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Skill1_Gather, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * The Andragonus event handler dispatches the ParticleType constants prefixed
     * MonsterBossUmlautTheFirst. Changing those constants affects this class as well.
     */
    public static final class NpcBossAndragonusTheFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAndragonusTheFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack_02")) {
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Attack_Line, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_03")) {
                    // Both skill1 earthquake effects attach to "root", so they follow the whole
                    // skeleton's position rather than a limb.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Skill1_Earthquake1, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Skill1_Earthquake2, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Handles the same event names, bones and particle types as NpcAnubisDragonAnimationAdapter. A
     * change to one does not reach the other, so both need the same edit to stay alike.
     */
    public static final class NpcBossAnubisDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Attack_Storage, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Shield, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Brust, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_05")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Wing, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Maps Umlaut the Fifth boss events to particle spawns. Most effects attach to "root", and a
     * few follow the sword, hands or "vfx-" bones.
     */
    public static final class NpcBossUmlautTheFifthFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossUmlautTheFifthFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack2")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Attack, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Death, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Gather2, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Knife02, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_5")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Gather3, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_6")) {
                    // The bone name "Sword" is capitalized. Bone lookup is not covered by the
                    // case-insensitive event match, so it must match the skeleton data exactly.
                    bone = this.skeleton.findBone("Sword");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Bolt, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_2")) {
                    bone = this.skeleton.findBone("hand-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill2, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_1")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_3")) {
                    // skill3_3 spawns a shockwave at "vfx-02" and then a gather at "hand-b". Each
                    // spawn depends only on its own bone being present.
                    bone = this.skeleton.findBone("vfx-02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Shockwave, facingLeft, -1L));
                    }

                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Gather02, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_5")) {
                    bone = this.skeleton.findBone("vfx-01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Line, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Reacts to the single "vfx_attack" event only. It passes 100 as the last spawn argument,
     * where most effects in this file pass -1.
     */
    public static final class NpcBuffSpriteAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBuffSpriteAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                // The bone variable is declared inside this branch because only one event is
                // handled.
                if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("stick");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSpriteBuff_AttackStcik, facingLeft, 100L));
                    }
                }

            }
        }
    }

    /**
     * Death effects for the cauldron monster. "vfx_death" and "vfx_death_fire" use different
     * bones, so each can be timed on its own in the animation.
     */
    public static final class NpcCauldronMonsterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCauldronMonsterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_death")) {
                    bone = this.skeleton.findBone("bone35");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCauldron_Death, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death_fire")) {
                    bone = this.skeleton.findBone("pot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCauldron_Death_Fire, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Cloud monster events. The attack impact passes -1 as the last spawn argument, while both
     * rain effects pass 1000.
     */
    public static final class NpcCloudMonsterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCloudMonsterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack")) {
                    bone = this.skeleton.findBone("bone15");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_AttackImpact, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_shield_rain")) {
                    // Shield rain and victory rain both attach to "bone33" with the same last
                    // argument. Only the particle type differs.
                    bone = this.skeleton.findBone("bone33");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_Shield_rain, facingLeft, 1000L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory")) {
                    bone = this.skeleton.findBone("bone33");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_VictoryRain, facingLeft, 1000L));
                    }
                }

            }
        }
    }

    /**
     * Crystal golem events. Each one passes its own positive last spawn argument: 100 for
     * missiles, 500 for death, and 200 for the hand and victory effects.
     */
    public static final class NpcCrystalGolemAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCrystalGolemAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // The left and neck missiles share MonsterPhysGolem_MissileExplosion on different
                // crystal bones. The right missile uses its own _rt type.
                if (name.equalsIgnoreCase("vfx_attack_missile_lf")) {
                    bone = this.skeleton.findBone("crystal08-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_missile_neck")) {
                    bone = this.skeleton.findBone("crystal07-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_missile_rt")) {
                    bone = this.skeleton.findBone("crystal01-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion_rt, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_Death, facingLeft, 500L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death_hand")) {
                    bone = this.skeleton.findBone("wrist-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_DeathH, facingLeft, 200L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory1")) {
                    // The two victory events spawn the same particle type on different bones
                    // ("hit_location_bone" and "torso"). Firing both gives two separate bursts.
                    bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_victory, facingLeft, 200L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory2")) {
                    bone = this.skeleton.findBone("torso");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_victory, facingLeft, 200L));
                    }
                }

            }
        }
    }
}
