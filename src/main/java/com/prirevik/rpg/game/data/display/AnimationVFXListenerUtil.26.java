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
 * Holds one Spine animation listener per hero. Each maps the animation event names of that hero's
 * skeleton to particle effects spawned at a named bone. Each adapter keeps the skeleton and entity
 * it was built with, so it belongs to exactly one entity's animation state and cannot be shared
 * between entities.
 */
public class AnimationVFXListenerUtil {

    /**
     * Turns animation events of this hero's skeleton into particle-spawn events. Event names not
     * listed below are ignored.
     */
    public static final class SunSeekerAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public SunSeekerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            // Invisible entities spawn no effects, so events that fire while the entity is hidden
            // produce nothing.
            if (!entity.isVisible()) {
                return;
            }
            // Computed on every event, so the effect follows the facing at the moment the event
            // fires, not the facing when the animation started. Only LEFT counts as flipped; any
            // other direction spawns unflipped.
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            // Names are compared case-insensitively, so an event renamed only in letter case in
            // the animation data still matches.
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack02")) {
                Bone b = skeleton.findBone("root");
                // If the skeleton lacks the bone, the effect is skipped without error. A bone
                // renamed in the skeleton data therefore silently removes the effect.
                if (b != null) {
                    // The last argument -1L is passed for most effects. Where a positive number of
                    // milliseconds is passed instead, as in other adapters, that effect gets a
                    // different value for this parameter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Attack_Knife, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_attack_hit01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Attack_Falchion, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_01")) {
                Bone b = skeleton.findBone("volleyball2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill1_Follow, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill2_Gather, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill4_01")) {
                Bone b = skeleton.findBone("telescope2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill4_Gather, flipped, -1L));
                }
                // Each bone is looked up and checked separately, so a missing first bone does not
                // stop the second effect. Either effect can appear alone.
                b = skeleton.findBone("hair");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill4_Sunline, flipped, -1L));
                }
            }
        }
    }    

    /**
     * Listener for the TombAngel skeleton. Same structure: visibility gate, facing check, then one
     * branch per event name.
     */
    public static final class TombAngelAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public TombAngelAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                Bone b = skeleton.findBone("arm1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Attack_Spike1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_prison_start")) {
                // Both effects of this event spawn at the same bone. The lookup is repeated, and
                // each dispatch has its own null check.
                Bone b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Imprisonment, flipped, -1L));
                }
                b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill3_Explosion1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_finish")) {
                Bone b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    // This effect is passed 1000L, unlike the -1L used by the other effects in
                    // this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_end, flipped, 1000L));
                }
                b = skeleton.findBone("vfx_impale");
                if (b != null) {
                    // The same particle type is also spawned by vfx_skill1_start1 at a different
                    // bone. Changing the type here does not change that branch.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Convergence1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone b = skeleton.findBone("bone");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Convergence1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_start2")) {
                Bone b = skeleton.findBone("cloth1-f");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill2_Clawslash4, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the TripleThreat skeleton. The suffixes _a, _b and _c select bones head1, head2
     * and head3 for the same effect type. Adding a head means adding a branch for each skill.
     */
    public static final class TripleThreatAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public TripleThreatAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            // These names are matched without the vfx_ prefix the other events use, so they must
            // stay exactly as written in the animation data, apart from letter case.
            if (event_str.equalsIgnoreCase("Skill1_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill1_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill1_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_attack")) {
                // Only the basic attack spawns at ThoughtBubble. The skill effects all spawn at a
                // head bone.
                Bone b = skeleton.findBone("ThoughtBubble");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_attack_clawslash, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UmlautTheFirst skeleton. The two skill1 events spawn two different
     * earthquake effects at root.
     */
    public static final class UmlautTheFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UmlautTheFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack_02")) {
                Bone b = skeleton.findBone("hand1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Attack_Line, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_03")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Skill1_Earthquake1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_04")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Skill1_Earthquake2, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the Unicorgi skeleton. The death effect goes through the same visibility check,
     * so it is not spawned while the entity is invisible.
     */
    public static final class UnicorgiAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnicorgiAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                Bone b = skeleton.findBone("horn03");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Attack_slash, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death")) {
                Bone b = skeleton.findBone("neck01");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Death, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3")) {
                Bone b = skeleton.findBone("horn03");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Skill3_FromHorn, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UnripeMythology skeleton. Each event maps to exactly one effect and bone.
     */
    public static final class UnripeMythologyAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnripeMythologyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_death_dragon_01")) {
                Bone b = skeleton.findBone("shell1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Dragon, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death_egg_01")) {
                Bone b = skeleton.findBone("egg1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Egg, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death_egg_03")) {
                Bone b = skeleton.findBone("body1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Egg_Light, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_02")) {
                Bone b = skeleton.findBone("shell1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3_end02")) {
                Bone b = skeleton.findBone("ear1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill3_End, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3_loop_01")) {
                Bone b = skeleton.findBone("bone9");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill3_Loop_Papaw, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_victory_02")) {
                Bone b = skeleton.findBone("bone7");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Victory_Papaw, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UnstableUnderstudy skeleton. It spawns HeroApprentice particle types and
     * passes explicit positive values for most effects.
     */
    public static final class UnstableUnderstudyAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnstableUnderstudyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                // Glow and sparkle both spawn at shooting_point with 200L each. The bone is looked
                // up twice, so either effect can be dropped on its own only if the bone is absent,
                // which removes both.
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffGlow, flipped, 200L));
                }
                b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffSparkle, flipped, 200L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1")) {
                Bone b = skeleton.findBone("shoot_ground");
                if (b != null) {
                    // Skill1 is the only effect here anchored at shoot_ground, with 500L.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_GroundHitImpact, flipped, 500L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2")) {
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffGlowBlue, flipped, 300L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3")) {
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffStun, flipped, 500L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill6_1")) {
                Bone b = skeleton.findBone("hit");
                if (b != null) {
                    // Skill6 uses -1L, unlike the other effects in this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_Skill6_Converge, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the VermilionPriestess skeleton. It spawns HeroVermilionBird particle types.
     */
    public static final class VermilionPriestessAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public VermilionPriestessAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(int trackIndex, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack_05")) {
                Bone b = skeleton.findBone("rod12");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Attack_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_idle_01")) {
                // An idle-animation event spawns the Skill4_Caster effect, so this effect fires
                // whenever the idle animation reaches this event while the entity is visible.
                Bone b = skeleton.findBone("skirt2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill4_Caster, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_loop_02")) {
                // The loop event and the start event both spawn Skill1_Rune at bird. In a looping
                // animation, this fires again on every pass through the event.
                Bone b = skeleton.findBone("bird");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill1_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_start_01")) {
                Bone b = skeleton.findBone("bird");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill1_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill2_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_05")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill2_Sole, flipped, -1L));
                }
            }
        }
    }    
}
