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
 * Nested animation event adapters that spawn particle effects on skeleton bones for specific
 * hero animation events.
 */
public class AnimationVFXListenerUtil {

    /**
     * Spine listener for the EternalEnchanter skeleton. It reacts only to named animation events
     * and spawns one particle effect on a fixed bone for each recognised name. Event names are
     * matched without regard to case, and unknown names are ignored.
     */
    public static final class EternalEnchanterAnimationAdapter extends AnimationStateAdapter {

        /**
         * Bones are looked up by name on every event, so this must be the skeleton that plays the
         * animations carrying these events. Otherwise every lookup misses and no effect spawns.
         */
        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The adapter keeps the skeleton and entity it is built with for its whole life. It stores
         * them without checking, so a null argument only fails later, when an event fires.
         */
        public EternalEnchanterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities get no effects at all. The event is dropped rather than queued,
            // so an effect whose event fires while hidden is never shown afterwards.
            if (this.entity.isVisible()) {
                // Facing is sampled once per event at the moment it fires. An effect that is
                // already spawned keeps the flip it started with even if the entity later turns
                // around.
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // The final argument to createSpawnParticleEvent is -1 for most effects and an
                // explicit number such as 500 or 2000 for a few. Keep each value paired with its
                // particle type when moving or copying a branch.
                if (eventName.equalsIgnoreCase("vfx_attack1")) {
                    Bone bone = this.skeleton.findBone("cane");
                    // A missing bone skips only this effect and throws nothing. A renamed bone in
                    // the skeleton data therefore shows up as a silently absent effect, not as an
                    // error.
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Attack_Launch_Issue, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death1")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Death_Blast, shouldFlip, 500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death2")) {
                    Bone bone = this.skeleton.findBone("break14");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Death_Twinkle, shouldFlip, 2000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                    // The three skill1 events all anchor on the same "skill1_pos" bone. Each one
                    // spawns a separate effect, so start, loop and end can overlap on screen if
                    // their events fire close together.
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_End_Complete1, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop")) {
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_Loop_Accuse, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_start")) {
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_Start_Circle, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_born02")) {
                    Bone bone = this.skeleton.findBone("cane");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill2_Source, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("cane");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill2_Assemble, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_end")) {
                    // The skill3 start and end shields attach to "hood", but the skill3 loop uses
                    // "skill3_pos". Moving one of these bones moves only the effects bound to it.
                    Bone bone = this.skeleton.findBone("hood");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_End_Shield, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_loop")) {
                    Bone bone = this.skeleton.findBone("skill3_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_Loop_Sparkle, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {
                    Bone bone = this.skeleton.findBone("hood");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_Start_Shield, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the FaithHealer skeleton. It uses the same visibility, facing and bone-lookup
     * rules as the other adapters in this class, and both of its effects attach to "microphone".
     */
    public static final class FaithHealerAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public FaithHealerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Effects are skipped while the entity is not visible. See the note on the first
            // adapter for the consequences.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // This effect is given a value of 2000, while the ground twirl below is given 100.
                // The two values are deliberately not equal.
                if (eventName.equalsIgnoreCase("vfx_skill1_cycle")) {
                    Bone bone = this.skeleton.findBone("microphone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFaithHealer_msmoke, shouldFlip, 2000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_ground_twirl")) {
                    Bone bone = this.skeleton.findBone("microphone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFaithHealer_dusttwirl, shouldFlip, 100L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the ForgottenDragon skeleton. Unlike the other adapters, its event names carry
     * no "vfx_" prefix, so the names here must match the animation data exactly apart from letter
     * case.
     */
    public static final class ForgottenDragonAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public ForgottenDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // Every effect in this adapter passes -1 as the final argument.
                if (eventName.equalsIgnoreCase("attack_02")) {
                    Bone bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Attack_Torrent, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("attack_03")) {
                    Bone bone = this.skeleton.findBone("bone44");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Attack_Light, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("death_02")) {
                    Bone bone = this.skeleton.findBone("bone2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Death_Float, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_01")) {
                    Bone bone = this.skeleton.findBone("wings_f_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Glow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_02")) {
                    // This effect anchors on "root", so it follows the whole skeleton rather than
                    // any single limb.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Ground, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_03")) {
                    Bone bone = this.skeleton.findBone("mouth");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Mouth, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_01")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill2_Blink, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill4_01")) {
                    Bone bone = this.skeleton.findBone("neck");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill4_Sunshine, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("walk_01")) {
                    Bone bone = this.skeleton.findBone("wing_b_3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Walk_Leaf, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the FrostGiant skeleton. Several of its events share "clavicle-b" or "bone3" as
     * their anchor bone.
     */
    public static final class FrostGiantAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public FrostGiantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("hips");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_DeathExplode, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_idle")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_IdleAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_charging")) {
                    // The charging effect is the only one in this adapter with a positive value,
                    // 1500. The shoot effect on the same bone passes -1.
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill1Gas, shouldFlip, 1500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_shoot")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill1SideSplash, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_blast")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill3BlastAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_intake")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill3IntakeAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_WalkAir, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the Genie skeleton. The skill2 start and end effects are two different particle
     * types attached to the same "smoke17" bone.
     */
    public static final class GenieAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public GenieAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack_hand")) {
                    Bone bone = this.skeleton.findBone("hand-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Attack, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_landed")) {
                    // This effect is anchored at "root" rather than at the hand used by the attack
                    // event above.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Attack_cowglow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("lamp");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Death, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_end")) {
                    Bone bone = this.skeleton.findBone("smoke17");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill2_SmokeLamp_out, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("smoke17");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill2_SmokeLamp, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill4_smoke")) {
                    Bone bone = this.skeleton.findBone("hair01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill4_Horn, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_loop2")) {
                    // Loop2 attaches to the front upper arm and loop3 to the back upper arm.
                    // Swapping these bone names would place each effect on the wrong arm.
                    Bone bone = this.skeleton.findBone("upper_arm-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Loop2, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_loop3")) {
                    Bone bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Loop3, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_start")) {
                    Bone bone = this.skeleton.findBone("spine01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Start, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the GrandHuntress skeleton. Most effects attach to "FX1"; only one event uses
     * "FX2", and some events use a bone that shares the event's own name.
     */
    public static final class GrandHuntressAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public GrandHuntressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("attack")) {
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_attack1, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_attack")) {
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper
                                .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_attack, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_focusenergy")) {
                    // This event spawns two effects, on two different bones. Each bone is checked
                    // on its own, so a missing "focusenergy" bone still lets the bow effect on
                    // "FX1" spawn.
                    Bone bone = this.skeleton.findBone("focusenergy");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_focusenergy, shouldFlip, 1000L));
                    }
                    // The variable is reused for the second lookup. This lookup replaces the
                    // earlier value, so its null check must stay separate from the first one.
                    bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_bow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_inhale")) {
                    Bone bone = this.skeleton.findBone("skill2_inhale");
                    if (bone != null) {
                        EventHelper
                                .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_inhale, shouldFlip, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_roar1")) {
                    // Both roar events spawn the same particle type with the same value of 1000.
                    // Only the anchor bone differs: "FX1" for the first roar and "FX2" for the
                    // second.
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_roar, shouldFlip, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_roar2")) {
                    Bone bone = this.skeleton.findBone("FX2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_roar, shouldFlip, 1000L));
                    }
                }
            }
        }
    }

}
