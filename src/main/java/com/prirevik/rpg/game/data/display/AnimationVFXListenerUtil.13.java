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
 * Holds nested animation listener adapters that spawn particle effects at named skeleton bones
 * when named events fire.
 */
public class AnimationVFXListenerUtil {

    /**
     * Listens to Spine animation events for one skeleton and spawns a particle effect at a named
     * bone for each recognised event name. Unrecognised events are ignored. The skeleton and
     * entity are fixed at construction and must be non-null, since both are dereferenced on every
     * event.
     */
    public static final class NpcSinisterAssailantAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSinisterAssailantAnimationAdapter(Skeleton skeleton, Entity userData) {
            this.skeleton = skeleton;
            this.entity = userData;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Hidden entities spawn no effects at all; events fired while invisible are dropped,
            // not queued for later.
            if (!entity.isVisible()) {
                return;
            }
            // Facing is sampled once per event, at the moment it fires, so an effect keeps the
            // direction the entity had when it spawned even if the entity turns afterwards.
            boolean flipped = (AIHelper.getDirection(entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            // Event names are matched ignoring case, so "VFX_ATTACVK_1" also matches; the spelling
            // "attacvk" must match the event name as authored in the skeleton data, and correcting
            // it here alone would stop this effect from firing.
            if (eventName.equalsIgnoreCase("vfx_attacvk_1")) {
                Bone skirt01 = skeleton.findBone("skirt1");
                // Each branch here returns when its bone is absent, so a skeleton lacking the bone
                // silently spawns nothing for that event instead of failing.
                if (skirt01 == null) {
                    return;
                }
                // The final argument is -1 in every branch of this adapter, whereas other adapters
                // pass positive values such as 100 or 300; the same argument position is used
                // consistently across all of them.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, skirt01, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_attacvk_2")) {
                Bone handb = skeleton.findBone("hand1-b");
                if (handb == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, handb, ParticleType.MonsterSinisterAssailant_Attack_Hit3, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_death_2")) {
                Bone body = skeleton.findBone("body1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Death, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_hit_1")) {
                // Several events ("vfx_attacvk_1", "vfx_hit_1", "vfx_idle_1", "vfx_victory_1")
                // reuse the same idle smoke at "skirt1"; changing that particle type here changes
                // it for only this event.
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_hit_2")) {
                Bone bone = skeleton.findBone("bone");
                if (bone == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSinisterAssailant_Attack_Hit1, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_idle_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("skirt1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
                }
                Bone bone2 = skeleton.findBone("weapon3");
                if (bone2 == null) {
                    return;
                }
                // In this branch the smoke at "skirt1" is independent of "weapon3": a missing
                // "skirt1" does not stop the converge effect, but a missing "weapon3" returns
                // after the smoke has already been dispatched.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterSinisterAssailant_Skill1_Converge, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_2")) {
                Bone root = skeleton.findBone("root");
                if (root == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, root, ParticleType.MonsterSinisterAssailant_Skill1_knife, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_victory_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_victory_4")) {
                Bone root = skeleton.findBone("root");
                if (root == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, root, ParticleType.MonsterSinisterAssailant_Victory, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_walk_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Walk_Smoke, flipped, -1L));
            }
        }
    }

    /**
     * Spawns hoof, stun and eye-glow effects. Unlike the assailant adapter, a missing bone only
     * skips its own effect and never ends the method early.
     */
    public static final class NpcSkeletonDeerAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSkeletonDeerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            // Both hoof effects are attempted independently: if "ik_leg_back-f" is missing the
            // front toe effect still spawns, and vice versa.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone hoove = skeleton.findBone("ik_leg_back-f");
                if (hoove != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, hoove, ParticleType.MonsterSkeletonDeer_attackHooves, flipped, -1L));
                }
                Bone bone = skeleton.findBone("ik_toe_front-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_attackHooves, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_stun_attack")) {
                Bone bone = skeleton.findBone("neck01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_stunHooves, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_stun_gloweyes")) {
                Bone bone = skeleton.findBone("gloweyes");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_stunGlowEyes, flipped, -1L));
                }
            }
        }
    }

    /**
     * Handles a single event; any other event name is ignored.
     */
    public static final class NpcSquidAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSquidAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone org = skeleton.findBone("hips");
                if (org != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, org, ParticleType.MonsterSquid_AttackInk_Release, flipped, -1L));
                }
            }
        }
    }

    /**
     * Both death events anchor on "torso" and pass 300 as the last argument, so the smoke and meat
     * effects share the same anchor and value.
     */
    public static final class NpcStoneImpAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcStoneImpAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("torso");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysImp_GraySmokeExplosion, flipped, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_meat")) {
                Bone bone = skeleton.findBone("torso");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysImp_MeatExplosion, flipped, 300L));
                }
            }
        }
    }

    /**
     * The attack and walk effects use different bones and different final arguments (100 and 500),
     * so they are configured separately.
     */
    public static final class NpcTrollBlobAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcTrollBlobAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("bone36");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterTrollBlob_AttackSplash, flipped, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                Bone slime = skeleton.findBone("bone44");
                if (slime != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, slime, ParticleType.MonsterTrollBlob_WalkSlime, flipped, 500L));
                }
            }
        }
    }

    /**
     * Every event except "vfx_skill1_6" and "vfx_skill2_2" anchors on "root", so those effects
     * follow the whole skeleton rather than a limb.
     */
    public static final class NpcUmlautTheFifthFirstAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcUmlautTheFifthFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                Bone root = skeleton.findBone("root");
                if (root != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, root, ParticleType.MonsterUmlautthefifthFirst_Attack, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Death, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Gather2, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Knife02, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_5")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Gather3, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_6")) {
                // Bone lookup is by exact name, so "Sword" must keep its capital letter as it
                // appears in the skeleton data, even though event names are matched ignoring case.
                Bone bone = skeleton.findBone("Sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Bolt, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {
                Bone bone = skeleton.findBone("hand-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill2, flipped, -1L));
                }
            }
        }
    }

    /**
     * Shares its event name and bone with the sniper adapter and differs only in the particle type
     * it spawns.
     */
    public static final class NpcWildlingArcherAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcWildlingArcherAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_arrow")) {
                Bone wrist = skeleton.findBone("wrist-b");
                if (wrist != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, wrist, ParticleType.MonsterArcherGrunt_ArrowRelease, flipped, 100L));
                }
            }
        }
    }

    /**
     * Identical in shape to the archer adapter apart from the particle type, so a change to one is
     * usually needed in the other.
     */
    public static final class NpcWildlingSniperAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcWildlingSniperAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_arrow")) {
                Bone wrist = skeleton.findBone("wrist-b");
                if (wrist != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, wrist, ParticleType.MonsterArcherPhys_ArrowRelease, flipped, 100L));
                }
            }
        }
    }

    /**
     * Burner effects use two different bones: "incense_burner010" for the attack and skill1
     * events, and "incense_burner" for the skill3 and walk events. Renaming either bone in the
     * skeleton silently disables only its own events.
     */
    public static final class OrcMonkAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public OrcMonkAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_burner")) {
                Bone burner = skeleton.findBone("incense_burner010");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_BurnerSmoke, flipped, 1500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone burner = skeleton.findBone("incense_burner010");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_Skill1_ringSmoke, flipped, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone soap = skeleton.findBone("soap_bubble");
                if (soap != null) {
                    // The bubble burst passes -1 as the final argument, unlike the other effects
                    // in this adapter, which pass 1000 or 1500.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, soap, ParticleType.HeroOrcMonk_Skill2_bubbleBurst, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_burner")) {
                Bone burner = skeleton.findBone("incense_burner");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_Skill3_Smoke_proj, flipped, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walkSmoke")) {
                Bone burner = skeleton.findBone("incense_burner");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_BurnerSmokeWalk, flipped, 1000L));
                }
            }
        }
    }

    /**
     * Most events anchor on the bone named "bone"; the skill events use "root", "hair3" and
     * "hand1-b". A missing bone skips only that one effect.
     */
    public static final class PchAnubisDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public PchAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Attack_Storage, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Hit_shield, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit_02")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Hit_Brust, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill1_Storage, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                Bone bone = skeleton.findBone("hair3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill3_Gather, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_03")) {
                Bone bone = skeleton.findBone("hand1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill3_Brust, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Gather, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_02")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Wing, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_loop_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Loop_Wing, flipped, -1L));
                }
            }
        }
    }
}
