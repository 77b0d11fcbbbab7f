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

// Animation event adapters for several hero skeletons, each of which spawns particle effects on named
// bones when a matching animation event fires while the entity is visible.
public class AnimationVFXListenerUtil {

    /**
     * Adapter for one skeleton and entity pair. Both references are final, so each skeleton needs
     * its own adapter instance, built with the entity it belongs to.
     */
    public static final class SojournerSorceressAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SojournerSorceressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Fires for every Spine animation event on any track; trackIndex is not used. Only the
         * event name picks the effect.
         */
        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The facing is read once per event, before the name is matched, so every effect
                // spawned by this event shares one mirror flag. It is true only when the entity
                // faces LEFT; any other direction gives false.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // Names are compared with equalsIgnoreCase, so the casing used in the animation
                // data does not matter. The else-if chain means at most one branch runs per event,
                // and a name not listed here spawns nothing.
                if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    // findBone returns null when the skeleton has no bone by this name. In that
                    // case nothing is spawned and the method falls through to its end without an
                    // error.
                    Bone bone = skeleton.findBone("staff9");
                    if (bone != null) {
                        // The last argument is -1L here; other branches in this file pass positive
                        // values such as 100L, 500L or 1000L instead.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill2_Caster, reverse, -1L));
                        // This return only ends the method early. Because no later branch of the
                        // else-if chain could run anyway, removing it would not change the
                        // outcome.
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_01")) {
                    Bone bone = skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Smoke, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    Bone bone = skeleton.findBone("Palm8");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Gather, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_03")) {
                    Bone bone = skeleton.findBone("staff9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Main, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill5_02")) {
                    Bone bone = skeleton.findBone("bone22");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill5_Smoke, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Dragon adapter. Both death events use the same particle type on two different bones, so a
     * death can show that effect twice if the animation carries both events.
     */
    public static final class SpectralDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpectralDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The facing is sampled when the event fires, so a turn later in the animation
                // does not re-mirror an effect that has already spawned.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // vfx_death_a and vfx_death_b differ only in the bone they attach to.
                if (name.equalsIgnoreCase("vfx_death_a")) {
                    Bone bone = skeleton.findBone("spine04");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_death, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_death_b")) {
                    Bone bone = skeleton.findBone("Jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_death, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_b")) {
                    Bone bone = skeleton.findBone("Head");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_skill1_projectile_HOT, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spider adapter. One event can spawn paired left and right effects.
     */
    public static final class SpiderQueenAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpiderQueenAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The flag is shared by the paired bite effects below, so both mirror together.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_cocoon_pop")) {
                    Bone bone = skeleton.findBone("base");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_cocoon_pop, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_vertical")) {
                    Bone bone = skeleton.findBone("silkShoot_up_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_silk_base_vertical, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_stab_loop")) {
                    Bone bone = skeleton.findBone("ik_leg4-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_skill1_legStab, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite")) {
                    // The bite branch looks up two bones independently. If fang3-f is missing, the
                    // effect on fang3-b is still dispatched, and the reverse is also true. The
                    // left effect is always dispatched before the right one.
                    Bone bone = skeleton.findBone("fang3-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_skill2_bite_L, reverse, -1L));
                    }
                    // This lookup runs whether or not the first one succeeded, because the first
                    // if has no return.
                    Bone bone2 = skeleton.findBone("fang3-b");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroSpiderQueen_skill2_bite_R, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter whose vfx_skill3 event spawns up to eight effects across five distinct bone names.
     */
    public static final class SpikeyDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpikeyDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // Computed once and reused by all eight dispatches in the vfx_skill3 branch.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("tail12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_AttackTail, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        // This is the only branch in this adapter that passes 100L rather than
                        // -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill1Release, reverse, 100L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = skeleton.findBone("spike03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill2Release, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_release")) {
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill2Launch, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3")) {
                    // Each lookup in this branch is independent. A missing bone skips only its own
                    // effect, and dispatch order follows the listing order. spine01, wing05-f and
                    // spike_launch are each looked up twice, so each of those bones receives two
                    // different particle types.
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill3Release, reverse, -1L));
                    }
                    Bone bone2 = skeleton.findBone("spine02");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                    }
                    Bone bone3 = skeleton.findBone("spine01");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone4 = skeleton.findBone("spine01");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroSpikeyDragon_Skill3Release, reverse, -1L));
                    }
                    Bone bone5 = skeleton.findBone("wing05-f");
                    if (bone5 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                    }
                    Bone bone6 = skeleton.findBone("wing05-f");
                    if (bone6 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone7 = skeleton.findBone("spike_launch");
                    if (bone7 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone8 = skeleton.findBone("spike_launch");
                    if (bone8 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                        // Only the final lookup is followed by a return. Every earlier dispatch in
                        // this branch happens no matter what the later lookups find.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter whose skill2 build events each target one wall bone. vfx_skill2_06 and vfx_skill2_07
     * both use wall6.
     */
    public static final class StepladderBrothersAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StepladderBrothersAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // Computed before the name test, even for events that match no branch.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_skill1_loop_01")) {
                    // root is looked up twice so that two particle types are spawned on the same
                    // bone. The loop smoke is dispatched first, then the plain smoke.
                    Bone bone = skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Loop_Smoke, reverse, -1L));
                    }
                    // Repeats the lookup of the same root bone. Its result matches the first
                    // lookup unless the skeleton's bones change between the two calls.
                    Bone bone2 = skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroStepladderBrothers_Skill1_Smoke, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_02")) {
                    Bone bone = skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Start_Glow, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    Bone bone = skeleton.findBone("wall7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_03")) {
                    Bone bone = skeleton.findBone("wall3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_04")) {
                    Bone bone = skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_05")) {
                    Bone bone = skeleton.findBone("wall5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_06")) {
                    Bone bone = skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_07")) {
                    Bone bone = skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_hit_01")) {
                    // The hit event reuses wall4, the bone also used by vfx_skill2_04, but spawns
                    // a different particle type.
                    Bone bone = skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Wall, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    Bone bone = skeleton.findBone("up-foot-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill3_Body, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_02")) {
                    Bone bone = skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill4_Hand, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter in which several branches pass positive trailing values: 200L, 500L or 1000L.
     */
    public static final class StormDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StormDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // Names are tested in order. vfx_attack and vfx_attack_loaded are distinct
                // strings, so equality matching keeps them apart; no prefix matching takes place.
                if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Attack, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_loaded")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Attack_Loading, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill1Breath, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_Tornado")) {
                    Bone bone = skeleton.findBone("bone48");
                    if (bone != null) {
                        // 500L here, while the similar dust in vfx_skill2 passes 1000L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill1Tornado_Dust, reverse, 500L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    // The breath effect on bone9 is dispatched regardless of whether bone45
                    // exists. The dust effect on bone45 follows it.
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill2Breath, reverse, -1L));
                    }
                    Bone bone2 = skeleton.findBone("bone45");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroStormDragon_Skill2Tornado_Dust, reverse, 1000L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_cover_cloud")) {
                    Bone bone = skeleton.findBone("bolt3_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill2Cloud_Cover, reverse, 1000L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        // vfx_skill3 passes 200L, while vfx_skill3_loaded on the same bone18
                        // passes -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill3, reverse, 200L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_loaded")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill3_Loading, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter in which two of the four effects pass 500L.
     */
    public static final class StowawayAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StowawayAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // All four effects mirror on this one flag.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_attack")) {
                    // The bone name is an exact skeleton bone name. Renaming the bone in the
                    // animation data makes this lookup return null, and no gunfire effect is
                    // spawned.
                    Bone bone = skeleton.findBone("thumb03-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_attack_gunfire, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        // 500L is shared with skill4_handglow; skill2 passes -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill1_grab, reverse, 500L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = skeleton.findBone("spine1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill2_grab, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_handglow")) {
                    // hand2-b is used only by this event in this adapter.
                    Bone bone = skeleton.findBone("hand2-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill4_handglow, reverse, 500L));
                        return;
                    }
                }
            }
        }
    }
}
