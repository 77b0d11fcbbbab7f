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
 * Holder for per-skin Spine listeners; each nested adapter maps a skin's animation event names to
 * particle effects spawned at a named bone of that skin's skeleton.
 */
public class AnimationVFXListenerUtil {
    /**
     * Turns animation events of the mecha skin into particle spawns. Events with names not listed
     * here are ignored.
     */
    public static final class SkinDungeonManMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinDungeonManMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int track, Event event) {
            // Skips all effects while the entity is hidden, so no particles appear for an unseen
            // entity even though its animation keeps firing events.
            if (!entity.isVisible()) {
                return;
            }

            // Particles are mirrored only when the entity faces LEFT; every other direction spawns
            // them unflipped.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            // Event names are matched without regard to case, so "VFX_DEATH_A" in the animation
            // data triggers the same branch.
            if (name.equalsIgnoreCase("vfx_death_a")) {
                // A bone missing from the skeleton is skipped silently rather than failing, so a
                // skeleton lacking one bone still gets the other effects of the event.
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trap_char_skin_dungeon_man_mecha, flip, -1L));
                }

                // The death event spawns two effects at two different bones; each is checked on
                // its own, so one missing bone does not suppress the other.
                bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trapdoors_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_door_a")) {
                // Both door events use the same bone but spawn different particle types.
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trap_char_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_door_b")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trapdoors_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("vfx_skill3_hand_a");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_DM_start_skin_dungeon_man_mecha, flip, -1L));
                }
            }
        }
    }

    /**
     * Turns animation events of the disco skin into particle spawns. Several events share a bone
     * and a particle type, so changing a bone name here can affect many events at once.
     */
    public static final class SkinGroovyDruidDiscoAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinGroovyDruidDiscoAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int track, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            // Particles are mirrored only when the entity faces LEFT.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_attack1")) {
                Bone bone = skeleton.findBone("pinky02-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_AttackHandRelease_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack3")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack4")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack_hand1")) {
                Bone bone = skeleton.findBone("pinky02-f");
                if (bone != null) {
                    // Unlike most spawns here, which pass -1, this one passes 700 as the last
                    // argument; the walk effects pass 800 and the death effects 100, so this value
                    // differs per effect and must be kept with its event.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_AttackHand_skin_disco, flip, 700L));
                }
            } else if (name.equalsIgnoreCase("vfx_death1")) {
                // The first death event spawns two effects from the same root bone: one with -1
                // and one with 100 as the last argument.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Flower_skin_disco, flip, -1L));
                }

                // Looks up the same bone again; the second spawn still needs its own null check
                // because it does not reuse the first result.
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_DeathDust_skin_disco, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_death2")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Honour_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_death3")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Streamer_skin_disco, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_hedgehog1")) {
                Bone bone = skeleton.findBone("head_h");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Path_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hedgehog2")) {
                Bone bone = skeleton.findBone("head_h");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Radiance_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hit2")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hit3")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_idle")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_idle2")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("spine01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Tailing_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_2")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Injured_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_3")) {
                Bone bone = skeleton.findBone("buff_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Seedling_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_5")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_2")) {
                Bone bone = skeleton.findBone("buff_location_bone");
                if (bone != null) {
                    // Passes 2500 as the last argument, the largest value used in this file.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Blink_skin_disco, flip, 2500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_3")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_1")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine4_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_2")) {
                Bone bone = skeleton.findBone("hair02-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Swing_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine5_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory1")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory2")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine6_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk1")) {
                // The first two walk events share one bone and the same 800 value but spawn
                // different particle types.
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Staff_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk2")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Line_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk3")) {
                Bone bone = skeleton.findBone("bone29");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Ears_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk4")) {
                // Unlike the other walk events, this one passes -1 rather than 800.
                Bone bone = skeleton.findBone("bone30");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Lug_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk5")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            }
        }
    }

    /**
     * Turns animation events of the mechalord skin into particle spawns. Only two event names are
     * handled; all others are ignored.
     */
    public static final class SkinKrakenKingMechalordAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinKrakenKingMechalordAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int track, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("giant_tentacle3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroKrakenKing_Drop_skin_mechalord, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("giant_tentacle10");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroKrakenKing_Impact_skin_mechalord, flip, -1L));
                }
            }
        }
    }

    /**
     * Spawns particle types named for a different skin than this class's name, so the particle
     * type names and the class name do not line up.
     */
    public static final class SkinMedusaHorrorAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinMedusaHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int track, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    // Passes 100 as the last argument, while the walk dust passes -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMedusa_EnergyBall_Release_skin_futakuchi, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk")) {
                Bone bone = skeleton.findBone("tail06");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMedusa_WalkDust_skin_futakuchi, flip, -1L));
                }
            }
        }
    }

    /**
     * Spawns particle types from the FairyDragon set, so the particle type names do not follow
     * this class's name.
     */
    public static final class SkinMoonDrakeMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinMoonDrakeMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int track, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_attack")) {
                // Most effects of this skin come from the same tail bone; only the skill1 fire
                // effect uses a separate shooting bone.
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Attack_Crit_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_fire")) {
                Bone bone = skeleton.findBone("shooting_point");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill1_End_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill1_Start_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_twinkle")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    // Passes 500 as the last argument, as does the victory effect, while skill3
                    // passes 200 and the rest pass -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill2_Twinkle_skin_mecha, flip, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill3_Thunder_skin_mecha, flip, 200L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Victory_Cirque_skin_mecha, flip, 500L));
                }
            }
        }
    }

}
