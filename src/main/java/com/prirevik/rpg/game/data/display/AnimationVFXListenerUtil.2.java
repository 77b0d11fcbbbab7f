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

// Nested animation adapters that listen for skeleton events and spawn particle effects on hero bones.
public class AnimationVFXListenerUtil {

    /**
     * Listens for Spine skeleton events on this hero and turns named events into particle spawns
     * attached to specific bones. One instance serves one skeleton and entity pair, both fixed at
     * construction.
     */
    public static final class AbyssDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs for every event keyed in the animation. Event names are matched ignoring case, and
         * any name not listed here is silently ignored, so a renamed event in the animation data
         * simply stops producing its effect rather than failing.
         */
        public final void event(int trackIndex, Event event) {
            // Invisible entities spawn nothing, so effects are never queued for a hero that cannot
            // be seen. The direction is read only after this check, on each event, so a hero that
            // turns between events gets each effect mirrored to its current facing.
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill1_1")) {
                    // findBone returns null when the skeleton has no bone of that name. The null
                    // check drops the effect instead of throwing, which keeps an animation running
                    // even if a rig lacks the bone.
                    Bone bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        // The final argument is -1 here and in most calls, while a few calls below
                        // pass 500, 1000 or 1300. Keep the value each call site already uses when
                        // adding or editing entries, since the spawn event treats them
                        // differently.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill1_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill4_1")) {
                    // Skill 1 and skill 4 gather effects share this bone, so moving or renaming it
                    // in the rig affects both.
                    Bone bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill4_2")) {
                    Bone bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_WaterSpray, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event names for this hero follow the animation's own keys rather than a "vfx_" prefix, so
     * entries here must match those keys exactly apart from case.
     */
    public static final class AncientDwarfAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AncientDwarfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Several names below deliberately map to the same particle and bone: skill2_01 through
         * skill2_03 all spawn the Skill2 charge on arrow01, and both victory events spawn Blast02.
         * Each matching event spawns a fresh effect, so three keyed events give three charges.
         */
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                // Branches are tested in order and only the first match fires. Names such as
                // "skill4_01" and "skill4_01_1" are compared as whole strings, so neither shadows
                // the other.
                if (vfxName.equalsIgnoreCase("attack_03")) {
                    Bone bone = this.skeleton.findBone("body2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Attack_Knife, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_01")) {
                    Bone bone = this.skeleton.findBone("hair_dwarf05-1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Lash, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_02")) {
                    Bone bone = this.skeleton.findBone("upper_leg1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Buff, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_03")) {
                    // The root bone anchors the effect at the hero's base rather than at a moving
                    // limb.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Ground, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_01")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_02")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_03")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01")) {
                    Bone bone = this.skeleton.findBone("hatchet");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Muzzle, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01_1")) {
                    Bone bone = this.skeleton.findBone("crossbow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_04")) {
                    Bone bone = this.skeleton.findBone("hatchet");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Muzzle02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_04_02")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Cannon, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_06")) {
                    Bone bone = this.skeleton.findBone("skill4_stone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Stone, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("victory_01")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Victory_Blast02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("victory_02")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Victory_Blast02, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Unlike most adapters here, this one passes explicit durations for two effects (1000 for the
     * attack circle, 1300 for the skill 2 loop). All others pass -1.
     */
    public static final class AngelDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AngelDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                // The basic attack circle is the only effect here given 1000 as its last argument.
                if (vfxName.equalsIgnoreCase("vfx_attack_circle")) {
                    Bone bone = this.skeleton.findBone("vfx_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_BasicAttack_Circle, isReversed, 1000L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_end")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_End_Stars, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_start1")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_Start01_Convergence, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_start2")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_Start02_Convergence, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_end1")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_End01_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_end2")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_End02_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_loop1")) {
                    // Loop01 is anchored on finger04-f like the skill 2 start, while Loop02 and
                    // both end blasts use finger06-f. Keep that split if the finger bones are
                    // renamed.
                    Bone bone = this.skeleton.findBone("finger04-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Loop01_Convergence, isReversed, 1300L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_loop2")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Loop02_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("finger04-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Start_Convergence, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Only the skill 5 event produces an effect for this hero. Every other event it fires is
     * ignored.
     */
    public static final class AngelicHeraldAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AngelicHeraldAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill5")) {
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelicHerald_Skill5, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * The projectile-style effects from the "fromStuff" bone all pass 500, while the death splash
     * and whirlpool pass -1.
     */
    public static final class AquaticManAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AquaticManAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_AttackfromStuff, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("torso");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_DeathSplush, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_Skill1fromStuff_Proj, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_Skill3fromStuff_Proj, isReversed, 500L));
                    }
                    // This is a second lookup into a separate local, so the first spawn's bone is
                    // not reused for the whirlpool.
                    Bone bone2 = this.skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroAquaticMan_Skill3WhirlpoolSelf, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Both effects attach to bones named for the effect itself, so those bones have to stay in the
     * rig for the breath and wisps to appear.
     */
    public static final class BansheeAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BansheeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill0")) {
                    Bone bone = this.skeleton.findBone("vfx_breath_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBanshee_skill0_breath, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = this.skeleton.findBone("vfx_skill3_touch");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBanshee_skill3_wisps_B, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * The last argument differs per effect here: 200 for the self buff on "cog", 500 for the
     * guitar wave, and -1 for the victory effect.
     */
    public static final class BardbarianAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BardbarianAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_BuffBardbarian, isReversed, 200L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = this.skeleton.findBone("guitar1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_AWave, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_Victory, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Events map to particles whose names don't always line up with the event: skill3_2 spawns the
     * Skill1 fire effect. The match is on the event string as written, including "skil2_1" with
     * one l, so that spelling must agree with the animation data.
     */
    public static final class BlackWingAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BlackWingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("attack_2")) {
                    Bone bone = this.skeleton.findBone("spear");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("attack_3")) {
                    Bone bone = this.skeleton.findBone("spear");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skil2_1")) {
                    Bone bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill2_Wing, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill3_2")) {
                    Bone bone = this.skeleton.findBone("spear2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill1_Fire, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01")) {
                    // The three skill 4 events all anchor on the belt bone and spawn gather, then
                    // glow, then glow02, in whatever order the animation keys them.
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_02")) {
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_03")) {
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow02, isReversed, -1L));
                    }
                }
            }
        }
    }
}
