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
 * Holds Spine animation listeners that turn named animation events into particle spawns for
 * specific skins. Each adapter reads the event name, finds one bone, and dispatches a spawn event
 * anchored to it; any name it doesn't list is ignored.
 */
public class AnimationVFXListenerUtil {
    /**
     * Listener for one skin's skeleton. It keeps the skeleton it was built with, so it has to be
     * added to the animation state that drives that same skeleton, or bone lookups will hit the
     * wrong rig.
     */
    public static final class SkinShadowOfSvenMechaAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinShadowOfSvenMechaAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities spawn no particles. The event is dropped for good, not queued, so
            // a spawn key reached while hidden is never replayed once the entity shows again.
            if (!this.entity.isVisible()) {
                return;
            }

            // Direction is read fresh at each event rather than cached, so a spawn follows the way
            // the entity faces at that moment. Only LEFT counts as flipped; every other direction
            // spawns unflipped.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack02")) {

                // Bones are looked up by name on every event. If the skeleton data lacks the bone,
                // the spawn is skipped silently rather than throwing, so renaming a bone in the
                // rig quietly turns off its effect.
                Bone findBone = this.skeleton.findBone("body02");
                if (findBone != null) {
                    // Every spawn in this file passes -1L as its last argument, the same fixed
                    // value throughout.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Attack_Knife, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death01")) {

                Bone findBone = this.skeleton.findBone("body02");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Death_Atmosphere, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_01")) {

                // The two skill1 end events share one particle type but anchor it to different
                // bones. Keep the pairing if bones are renamed.
                Bone findBone = this.skeleton.findBone("vfx_bolt_02");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_End_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {

                Bone findBone = this.skeleton.findBone("vfx_bolt_03");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_End_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {

                Bone findBone = this.skeleton.findBone("sword-ground01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Loop_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_03")) {

                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Start_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_04")) {

                Bone findBone = this.skeleton.findBone("vfx_skill101");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Start_Black, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {

                Bone findBone = this.skeleton.findBone("hand-b01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Knife, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {

                // Same bone as skill1_start_03 but a different particle; the event name alone
                // picks the effect.
                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Shift, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {

                Bone findBone = this.skeleton.findBone("bone13");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Ground, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_01")) {

                // Both skill5 events anchor to this bone. Only the particle type differs between
                // gather and laser.
                Bone findBone = this.skeleton.findBone("vfx_eye");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill5_Gather, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_02")) {

                Bone findBone = this.skeleton.findBone("vfx_eye");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill5_Laser, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for another skin, built the same way: visibility gate, facing check, then one
     * bone-anchored spawn per known event name.
     */
    public static final class SkinSkeletonDeerAscendantDeerAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSkeletonDeerAscendantDeerAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Hidden entities skip the spawn entirely, the same as the other adapters.
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_start")) {

                // This is the only event here that doesn't use the bone named "bone"; the others
                // all anchor there.
                Bone findBone = this.skeleton.findBone("upper_leg1_back-f");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_charge_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Charge_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Death_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Hit_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_spawn")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Idle_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_stun_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Stun_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_start")) {

                // Victory reuses the attack shine type, not a victory-specific one, so changing
                // that particle type changes both effects.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_walk_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Walk_Shine_skin_ascendant_deer, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for a third skin. Many of its start events share a single idle shine type, so
     * editing that particle type affects all of them at once.
     */
    public static final class SkinSkeletonKingAscendantAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSkeletonKingAscendantAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        /**
         * Events not listed here, and events whose bone is missing, produce nothing.
         */
        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            // Note "vfx_attack1" and "vfx_attack_start" are separate keys with different bones and
            // particles. A case-insensitive match still needs the exact spelling.
            if (eventName.equalsIgnoreCase("vfx_attack1")) {

                Bone findBone = this.skeleton.findBone("sceptor01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Attack_Spray_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_attack_start")) {

                // All "_start" events, plus vfx_idle, spawn the same idle shine on "bone". Adding
                // a new start event means adding another branch; nothing here matches by prefix.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_body")) {

                Bone findBone = this.skeleton.findBone("foot-b");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_Body_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_end")) {

                Bone findBone = this.skeleton.findBone("bone2");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_End_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {

                Bone findBone = this.skeleton.findBone("foot-f");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_Glow_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit")) {

                // "vfx_hit" and "vfx_hit_start" differ: the first spawns the injured effect, the
                // second the shared idle shine.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Hit_Injured_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_idle")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {

                // This event spawns two effects, each checked on its own. If one bone is missing,
                // the other effect still spawns.
                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill1_SmokeBody_skin_ascendant, flipped, -1L));
                }
                // The laser is dispatched after the smoke, so the dispatch order of the two events
                // follows source order.
                Bone findBone2 = this.skeleton.findBone("sceptor03");
                if (findBone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone2, ParticleType.HeroSkeletonKing_Skill1_Laser_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {

                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Foot_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {

                // Both skill2 gather effects anchor to named location bones rather than body
                // parts, so they follow wherever the rig places them.
                Bone findBone = this.skeleton.findBone("buff_location_bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Gather_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_3")) {

                Bone findBone = this.skeleton.findBone("bubble_location_bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Gather2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {

                Bone findBone = this.skeleton.findBone("bone2");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill3_Strengthen_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill4_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_walk_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for a skin that reuses the base hero's particle types rather than skin-specific
     * ones. Both death events give the same effect at two bones.
     */
    public static final class SkinSpectralDragonEasterAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpectralDragonEasterAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Skips spawning while the entity is hidden.
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            // Two death keys, "_a" and "_b", place the same particle at the spine and at the jaw,
            // so one death can spawn it twice.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {

                Bone findBone = this.skeleton.findBone("spine04");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {

                Bone findBone = this.skeleton.findBone("Jaw");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // The skill3_b event spawns the skill1 projectile type. The mapping is by name
                // only, so the skill numbers don't need to match.
                Bone findBone = this.skeleton.findBone("Head");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skill1_projectile_HOT, flipped, -1L));
                }

            }
        }
    }

    /**
     * Same event names and bones as the other dragon skin, but with this skin's own particle
     * types. Changes to the event keys or bones in one adapter usually need to be mirrored in the
     * other.
     */
    public static final class SkinSpectralDragonReddragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpectralDragonReddragonAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }

            // Facing is sampled per event, as in the other adapters.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death_a")) {

                Bone findBone = this.skeleton.findBone("spine04");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {

                Bone findBone = this.skeleton.findBone("Jaw");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // Anchored to "Head" with the exact same capitalization as the rig. Bone names are
                // matched exactly, unlike event names.
                Bone findBone = this.skeleton.findBone("Head");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_skill1_projectile_HOT, flipped, -1L));
                }

            }
        }
    }
}
