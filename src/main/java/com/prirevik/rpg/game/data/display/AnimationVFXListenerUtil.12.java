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
 * Holds one Spine listener per monster skeleton; each turns named animation events into
 * spawn-particle events anchored to bones of the skeleton it was built with.
 */
public class AnimationVFXListenerUtil {

    /**
     * Listens to the kamikaze gnome's animation events and spawns its attack explosion, fuse and
     * ground effects.
     */
    public static final class NpcKamikazeGnomeAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcKamikazeGnomeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities spawn no effects at all, so an event that fires while the entity
            // is hidden is dropped rather than queued for later.
            if (!entity.isVisible()) return;

            boolean isFlipped;

            // The facing is read on each event, not cached at construction, so effects follow
            // whichever way the entity is turned at the moment the event fires.
            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // Event names are matched without regard to case, so "VFX_ATTACK" and "vfx_attack"
            // trigger the same effect.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("cog");
                // A bone missing from the skeleton silently skips its effect instead of throwing;
                // renaming a bone in the animation data turns the effect off without any error.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_AttackExplosion, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_attack_fuse")) {
                // One fuse event spawns two effects, each looked up and null-checked on its own,
                // so a missing "root" bone still lets the fuse effect on "bomb_rope3" spawn.
                bone = skeleton.findBone("root");
                // This effect passes 1000L as its last argument, while the fuse below passes -1L;
                // the two effects from one event differ only in that value and their bone.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_Ground, isFlipped, 1000L)); }
                bone = skeleton.findBone("bomb_rope3");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_AttackFuse, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the king imp's events; the gold and silver variants use separate event names but
     * share the same bones.
     */
    public static final class NpcKingImpAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcKingImpAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // All four death events anchor on "torso" and pass 300L; only the particle type
            // differs between them.
            if (eventName.equalsIgnoreCase("vfx_death_gold")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Gold_RedSmokeExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_meat_gold")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Gold_MeatExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_meat_silver")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Silver_MeatExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_silver")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Silver_GraySmokeExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_gold")) {
                // The gold and silver skill events spawn the same transformation effect, so the
                // variant only matters for which event name the animation fires.
                bone = skeleton.findBone("bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Skill2_Transformation, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_silver")) {
                bone = skeleton.findBone("bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Skill2_Transformation, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the lying lantern's events; every effect anchors on "vfx_lantern_bone", so if
     * that bone is missing, none of them spawn.
     */
    public static final class NpcLyingLanternAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcLyingLanternAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_deathFlash_01, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_death_02, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_lantern_fx")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_skill, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to Mr Smashy's events for attack, death and walk dust.
     */
    public static final class NpcMrSmashyAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMrSmashyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // The attack spawns three effects on "root" in this order; the bone is looked up again
            // before each one, and each lookup returns the same bone.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackDust, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackDustBG, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackRing, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                bone = skeleton.findBone("hips");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_DeathDust, isFlipped, -1L)); }
                bone = skeleton.findBone("bone18");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_DeathDustFG, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_WalkDust, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the mushroom's attack and victory events, both anchored on "cap".
     */
    public static final class NpcMushroomAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMushroomAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("cap");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMushroom_AttackShoot, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                bone = skeleton.findBone("cap");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMushroom_Victory, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the mystic wildling's only handled event; all other event names fall through with
     * no effect.
     */
    public static final class NpcMysticWildlingAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMysticWildlingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack_charge")) {
                bone = skeleton.findBone("wrist-b");
                // This uses a MonsterArcherMagic particle type rather than one named for the
                // wildling, with 100L as its last argument.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterArcherMagic_ArrowCharge, isFlipped, 100L)); }

            }
        }
    }

    /**
     * Listens to the plague skulker's attack and death events; each attack variant anchors on a
     * different hand bone.
     */
    public static final class NpcPlagueSkulkerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcPlagueSkulkerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                bone = skeleton.findBone("hand3-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_attack_A, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_attack_b")) {
                bone = skeleton.findBone("thumb3-b");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_attack_B, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_a")) {
                bone = skeleton.findBone("vfx_death_pop");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_death_soft, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_death_gutSplat, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the potted plant's events; its particle types carry the MonsterManEatingPlant
     * prefix.
     */
    public static final class NpcPottedPlantAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcPottedPlantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("upper_jaw01");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_AttackSplash, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_hide_smoke")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_Smoke, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_SmokeBg, isFlipped, -1L)); }
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_Puff, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                bone = skeleton.findBone("hit_location_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hit, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_WalkDust, isFlipped, -1L)); }
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_WalkDustFG, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the red tiger's events; every effect anchors on "root".
     */
    public static final class NpcRedTigerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcRedTigerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Attack_Claw, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_End, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_Loop, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_Start, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the scarecrow's fire attack, death and victory events.
     */
    public static final class NpcScarecrowAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcScarecrowAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // One fire event spawns two effects on the same finger bone with different last
            // arguments, 300L and 500L, so the thin fire effect receives the larger value.
            if (eventName.equalsIgnoreCase("vfx_attack_fire")) {
                bone = skeleton.findBone("index01-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_PumpkinFire, isFlipped, 300L)); }
                bone = skeleton.findBone("index01-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_PumpkinFireThin, isFlipped, 500L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_dust")) {
                bone = skeleton.findBone("spine02");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_DeathDust, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_smokey")) {
                bone = skeleton.findBone("head2");
                // The smoky death effect passes 1000L, unlike the dust death effect above, which
                // passes -1L.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_DeathSmokey, isFlipped, 1000L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory1")) {
                bone = skeleton.findBone("head");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_Victory, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory2")) {
                bone = skeleton.findBone("head");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_Victory, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the shark's death event and anchors its effect on "bone29"; no other events are
     * handled.
     */
    public static final class NpcSharkAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcSharkAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_death")) {
                bone = skeleton.findBone("bone29");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSharkWarrior_death, isFlipped, -1L)); }

            }
        }
    }

}
