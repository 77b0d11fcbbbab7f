package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState$AnimationStateAdapter;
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
 * Its nested adapters listen for Spine animation events for particular monster and hero models
 * and spawn the matching particle effects on the bones named by each event.
 */
public class AnimationVFXListenerUtil {

    public static final class MinotaurAnimationAdapter extends AnimationState$AnimationStateAdapter {

        /**
         * Set once in the constructor and never reassigned; every spawned effect is attached to
         * this entity and its facing decides the flip.
         */
        private final Entity entity;
        /**
         * Bones are looked up by name in this skeleton on every event, so renaming a bone in the
         * Spine data silently disables the effects that use it.
         */
        private final Skeleton skeleton;


        public MinotaurAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            // Events from an entity that is not visible are dropped before any lookup, so no
            // particles spawn for hidden entities.
            if(!entity.isVisible()) {
                return;
            }
            // Facing is read when the event fires, not when the adapter is built, so an entity
            // that turns between events gets effects mirrored to match its current direction.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            // Event names are compared case-insensitively, so a Spine event renamed only in letter
            // case still matches.
            String eventName = event.getData().getName();
            // Each branch returns after dispatching, so one event spawns at most the effects of
            // the first matching name; names that match nothing are ignored.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("cog");
                // A missing bone skips the effect instead of failing, so a model without this bone
                // simply shows no particles.
                if (bone != null) {
                    // The last argument is -1 here; the other adapters pass positive values such
                    // as 500 or 200 for the same parameter, so -1 is a distinct setting rather
                    // than a duration.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Attack_swing, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("clavicle-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Death_Smoke, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Skill1_swing, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Skill2_Attack, flip, -1L));
                }
                return;
            }
            // One event spawns the same dust effect on both feet; each foot is checked separately,
            // so a missing back foot bone still lets the front foot dust spawn.
            if (eventName.equalsIgnoreCase("vfx_skill2_foot")) {
                Bone footBone = skeleton.findBone("feet-b");
                if (footBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, footBone, ParticleType.HeroMinotaur_Skill2_FootDust, flip, -1L));
                }
                Bone footBone2 = skeleton.findBone("feet-f");
                if (footBone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, footBone2, ParticleType.HeroMinotaur_Skill2_FootDust, flip, -1L));
                }
                return;
            }
            // The blue, green and yellow events all spawn at the same bone and differ only in the
            // particle type chosen.
            if (eventName.equalsIgnoreCase("vfx_skill3_blue")) {
                Bone bone2 = skeleton.findBone("flask_yellow");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroMinotaur_Skill3_Blue_GlassFloor, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_green")) {
                Bone bone3 = skeleton.findBone("flask_yellow");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroMinotaur_Skill3_Green_GlassFloor, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_yellow")) {
                Bone bone4 = skeleton.findBone("flask_yellow");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroMinotaur_Skill3_Yellow_GlassFloor, flip, -1L));
                }
                return;
            }
            // As the last branch, this needs no return; any event name not matched above falls
            // through with no effect.
            if (eventName.equalsIgnoreCase("vfx_victory_smoke")) {
                Bone bone5 = skeleton.findBone("root");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroMinotaur_VictorySmoke, flip, -1L));
                }
            }
        }
    }

    public static final class MistressManicureAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public MistressManicureAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            // Flip is computed the same way as in the other adapters: true only when the entity
            // faces left.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("finger1-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMistressManicure_attack_preload, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone2 = skeleton.findBone("spike_ball");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroMistressManicure_death, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death2")) {
                Bone bone3 = skeleton.findBone("spike_ball");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroMistressManicure_death2, flip, -1L));
                }
                return;
            }
            // The same claw spray is spawned at two bones, each guarded on its own, so one missing
            // bone does not suppress the other.
            if (eventName.equalsIgnoreCase("vfx_skill1_fingerStab")) {
                Bone bone4 = skeleton.findBone("bone18");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroMistressManicure_skill1_clawSpray, flip, -1L));
                }
                Bone bone5 = skeleton.findBone("bone28");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroMistressManicure_skill1_clawSpray, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                Bone bone6 = skeleton.findBone("vfx_skill2_hand_a");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroMistressManicure_skill2_puddle_loop_SM, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone7 = skeleton.findBone("vfx_skill2_hand_b");
                if (bone7 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroMistressManicure_skill2_puddle_loop_LG, flip, -1L));
                }
                return;
            }
            // The first two effects share one bone and are looked up twice; the background and
            // foreground charge layers are dispatched in that order.
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone8 = skeleton.findBone("cog");
                if (bone8 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroMistressManicure_skill3_charge_BG, flip, -1L));
                }
                Bone bone9 = skeleton.findBone("cog");
                if (bone9 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone9, ParticleType.HeroMistressManicure_skill3_charge_FG, flip, -1L));
                }
                // The third effect of this event reuses the second death particle type, placed on
                // a different bone from the death events.
                Bone bone10 = skeleton.findBone("arm3-b");
                if (bone10 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone10, ParticleType.HeroMistressManicure_death2, flip, -1L));
                    return;
                }
                return;
            }
            // Reuses the attack particle type at a different bone, so changing that type changes
            // both this event and the attack event.
            if (eventName.equalsIgnoreCase("vfx_skill3_c")) {
                Bone bone11 = skeleton.findBone("hit_location_bone");
                if (bone11 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone11, ParticleType.HeroMistressManicure_attack_preload, flip, -1L));
                }
            }
        }
    }

    public static final class MoonDrakeAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public MoonDrakeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                // Unlike the first two adapters, this one passes explicit positive values in the
                // last argument, so effects with the same type can differ only in that number.
                Bone bone = skeleton.findBone("shooting_point");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_BlueBallPuff, flip, 500L));
                }
                return;
            }
            // The two tail bones get the same charge effect with different last arguments, 500 on
            // the first and 200 on the second.
            if (eventName.equalsIgnoreCase("vfx_attack_charge")) {
                Bone bone2 = skeleton.findBone("tail06");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroFairyDragon_BlueBallCharge, flip, 500L));
                }
                Bone bone3 = skeleton.findBone("tail08");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroFairyDragon_BlueBallCharge, flip, 200L));
                    // Both paths after the second tail bone return, so the outcome is the same
                    // whether or not that bone exists.
                    return;
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_fire")) {
                Bone bone4 = skeleton.findBone("shooting_point");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroFairyDragon_LightBeamFlashOnly, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone5 = skeleton.findBone("shooting_point");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroFairyDragon_Ripple, flip, 200L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone6 = skeleton.findBone("shooting_point");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroFairyDragon_RedBallPuff, flip, 100L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone7 = skeleton.findBone("shooting_point");
                if (bone7 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroFairyDragon_ThreeBeam, flip, 300L));
                }
            }
        }
    }

    public static final class NinjaDwarfAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NinjaDwarfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // This adapter uses an else-if chain instead of early returns; either way, at most one
            // branch runs per event.
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroNinjaDwarf_Swoosh, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_motion_swirl")) {
                Bone bone2 = skeleton.findBone("sword01-b");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroNinjaDwarf_WhirlingRing, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoosh")) {
                Bone bone3 = skeleton.findBone("spine02-b");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroNinjaDwarf_Swoosh2, flip, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone4 = skeleton.findBone("spine02-b");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroNinjaDwarf_Swoosh3, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_motion_swirl")) {
                Bone bone5 = skeleton.findBone("sword01-b");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroNinjaDwarf_WhirlingRing, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_swoosh")) {
                Bone bone6 = skeleton.findBone("spine02-b");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroNinjaDwarf_Swoosh4, flip, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                // The victory effects pass false for flip instead of the computed facing, so they
                // are never mirrored when the entity faces left.
                Bone bone7 = skeleton.findBone("thumb02-b");
                if (bone7 != null) {
                    // The 860 value is shared by both victory effects; changing one alone makes
                    // them disagree.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroNinjaDwarf_Victory, false, 860L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_drink")) {
                Bone bone8 = skeleton.findBone("thumb02-b");
                if (bone8 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroNinjaDwarf_Victory_drink, false, 860L));
                }
            }
        }
    }

    public static final class NpcAbyssDragonAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NpcAbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // Water and water spray both spawn at the same bone for this single event, in that
            // order.
            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                Bone bone = skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterBlueDragon_Attack_Water, flip, -1L));
                }
                Bone bone2 = skeleton.findBone("bone12");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterBlueDragon_Attack_WaterSpray, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone3 = skeleton.findBone("bone26");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.MonsterBlueDragon_Skill1_Gather, flip, -1L));
                }
            }
        }
    }

    public static final class NpcAngelicAvengerAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NpcAngelicAvengerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            // Only one event name is handled, so the event name is not stored in a local as the
            // other adapters do.
            if(event.getData().getName().equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("spine01");
                if (bone != null) {
                    // This adapter alone passes 1000 in the last argument for its only effect.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterAngelicAvenger_BasicAttack, flip, 1000L));
                }
            }
        }
    }

    public static final class NpcAntAnimationAdapter extends AnimationState$AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NpcAntAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // Both ant effects spawn at the root bone, so they follow the entity's origin rather
            // than any limb.
            if (eventName.equalsIgnoreCase("vfx_ambush")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterAnt_ambush, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_dig")) {
                Bone bone2 = skeleton.findBone("root");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterAnt_digdug_Fr, flip, -1L));
                }
            }
        }
    }

}
