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

public class AnimationVFXListenerUtil {

    public static final class SkinSpiderQueenMasteryAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpiderQueenMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Handles named Spine animation events for this skin by spawning particle effects on
         * specific bones. Event names are matched case-insensitively, so "VFX_Attack" and
         * "vfx_attack" select the same branch. Names that match no branch are ignored without any
         * effect.
         */
        public final void event(int trackIndex, Event event) {
            // Nothing is spawned while the entity is hidden, so any event fired during that time
            // produces no particles, and they are not spawned later when it becomes visible.
            if (this.entity.isVisible()) {
                // particles are mirrored while the entity faces left
                boolean flip;
                if (AIHelper.getDirection(this.entity) == Direction.LEFT) {
                    flip = true;
                } else {
                    flip = false;
                }

                // The event name comes from the event's data, so every event instance with the
                // same data triggers the same branch.
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("play_audio")) {
                    // Each bone is looked up by name on every event. A missing bone skips only
                    // that one spawn, and the other spawns in the same branch still happen.
                    Bone bone = this.skeleton.findBone("upper_hand2_3-b");
                    if (bone != null) {
                        // The final argument is -1L for every spawn in this class.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_silk_handKnit_A, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("hand2_7-f");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_silk_handKnit_B, flip, -1L));
                        // This return only ends the branch early, just as the end of the branch
                        // would, so it has no effect on which particles spawn. It is skipped when
                        // the bone is missing, and that is harmless because no code follows the
                        // if/else chain.
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("upper_hand2_3-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_basicAttack, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_4");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_cocoon_deflate")) {
                    // The same "root" bone is looked up twice here, once for each particle type,
                    // so both effects start from the same point.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_children, flip, -1L));
                    }

                    // If "root" is missing, neither of the two effects spawns, because both
                    // lookups return the same result.
                    Bone bone1 = this.skeleton.findBone("root");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_silk_baseEmit, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_cocoon_pop")) {
                    Bone bone = this.skeleton.findBone("base");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_cocoon_pop, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_idle_venom")) {
                    Bone bone = this.skeleton.findBone("venom_4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_idle_venom2")) {
                    Bone bone = this.skeleton.findBone("venom_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_loop_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_5");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone4 = this.skeleton.findBone("venom_3");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone4, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_venom")) {
                    // venom_1 receives two effects in this branch, venom and then venom2, because
                    // the bone is looked up once for each type.
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_2");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_4");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_vertical")) {
                    Bone bone = this.skeleton.findBone("silkShoot_up_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_silk_base_vertical, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_stab_loop")) {
                    Bone bone = this.skeleton.findBone("ik_leg4-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill1_legStab, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite")) {
                    Bone bone = this.skeleton.findBone("fang3-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill2_bite_L, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("fang3-b");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_skill2_bite_R, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite_tooth")) {
                    Bone bone = this.skeleton.findBone("tooth");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill2_bite_tooth, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_venom")) {
                    // As in the spray branch, venom_1 receives both venom2 and venom here, but in
                    // the opposite order, with venom2 dispatched first.
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_2");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_4");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_walk_venom1")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_4");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_3");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_walk_venom2")) {
                    Bone bone = this.skeleton.findBone("venom_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_5");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Animation listener for this skin. It maps Spine event names to particle spawns on named
     * bones of the skeleton it was built with.
     */
    public static final class SkinStepladderBrothersHorrorAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * The skeleton should be the one whose animation state this adapter listens to. Otherwise
         * the bone lookups return bones from a different rig, or null.
         */
        public SkinStepladderBrothersHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Works the same way as the adapter above. Matching ignores case, hidden entities spawn
         * nothing, a missing bone skips its spawn, and unmatched event names are ignored.
         */
        public final void event(int trackIndex, Event event) {
            if (this.entity.isVisible()) {
                // particles are mirrored while the entity faces left
                boolean flip;
                if (AIHelper.getDirection(this.entity) == Direction.LEFT) {
                    flip = true;
                } else {
                    flip = false;
                }

                String name = event.getData().getName();
                // A single local is reused for each lookup. Every branch reassigns it before
                // testing it, so a value from an earlier lookup is never read.
                Bone bone;
                if (name.equalsIgnoreCase("vfx_skill1_loop_01")) {
                    // Two particle types are spawned on "root", one after the other. If the bone
                    // is missing, neither of them spawns.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Loop_Smoke_skin_kabuki, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Smoke_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_02")) {
                    bone = this.skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Start_Glow_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    bone = this.skeleton.findBone("wall7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_03")) {
                    bone = this.skeleton.findBone("wall3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_04")) {
                    bone = this.skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_05")) {
                    bone = this.skeleton.findBone("wall5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_06")) {
                    // vfx_skill2_06 and vfx_skill2_07 both build on "wall6". No branch in this
                    // class uses "wall2", and "wall7" is used only by vfx_skill2_02.
                    bone = this.skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_07")) {
                    bone = this.skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_hit_01")) {
                    // The wall effect uses "wall4", which is the same bone that vfx_skill2_04
                    // builds on.
                    bone = this.skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Wall_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    bone = this.skeleton.findBone("up-foot-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill3_Body_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_02")) {
                    // This branch shares the "up-arm-low-b02" bone with vfx_skill1_start_02 but
                    // spawns a different particle type.
                    bone = this.skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill4_Hand_skin_kabuki, flip, -1L));
                        return;
                    }
                }
            }
        }
    }
}
