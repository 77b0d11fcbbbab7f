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

// Nested animation listener adapters that spawn skin-specific particle effects
// when named skeleton events fire.
public class AnimationVFXListenerUtil {

    /**
     * hero specific particle logic
     *
     */
    public static final class SkinBlackWingMechaAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinBlackWingMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(int trackIndex, Event event) {
            // Hidden entities get no effects at all, so an event that fires while the entity is
            // invisible is dropped, not queued for later.
            if (!this.entity.isVisible()) {
                return;
            }
            // Facing left is the only case that mirrors the effect; every other direction spawns
            // it unflipped.
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            // Names match case-insensitively, so "ATTACK_2" in the skeleton data behaves the same
            // as "attack_2". Only the first matching branch runs for each event.
            if (eventName.equalsIgnoreCase("attack_2")) {
                bone = this.skeleton.findBone("spear");
                // A missing bone skips the effect without an error, so renaming a bone in the
                // skeleton silently stops this particle.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("attack_3")) {
                bone = this.skeleton.findBone("spear");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire02_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skil2_1")) {
                bone = this.skeleton.findBone("bone");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill2_Wing_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill3_2")) {
                // Two different bones are used here: "skill3_2" spawns from "spear2", while the
                // attack events spawn from "spear".
                bone = this.skeleton.findBone("spear2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill1_Fire_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_01")) {
                // All three skill4 events attach to the same "belt" bone and differ only in
                // particle type.
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Gather_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_02")) {
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_03")) {
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow02_skin_black_wing_mecha, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinBurntOneVoodooAnimationAdapter extends AnimationStateAdapter {
        
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinBurntOneVoodooAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            // This works like the flip in the other adapters: it is true only when the entity
            // faces left.
            boolean charFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack_b")) {
                bone = this.skeleton.findBone("chain1-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Attack_Spray_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_activeEnd_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_End_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_activeEnd_b")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_End2_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_active_opt1_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Start_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_active_opt1_b")) {
                // This is the only skill1 effect placed on "root" rather than "cog".
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Puff_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_passiveLoop_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Loop_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_passiveLoop_b")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Loop2_skin_voodoo, charFlip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueHawaiiAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueHawaiiAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Laser_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                // The ground effect always passes false for flip, so it never mirrors whichever
                // way the entity faces.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Ground_skin_hawaii, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Staff_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Head_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_04")) {
                bone = this.skeleton.findBone("bone49");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Petal_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                bone = this.skeleton.findBone("hand-b");
                // The skill2 effect is always unflipped, while the skill3 effects on the same bone
                // follow the entity's facing.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Cold_skin_hawaii, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Blink_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_02")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Ray_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_03")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Syrup_skin_hawaii, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueMeerAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueMeerAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                // For this skin the attack effect is never flipped, unlike the attack effect in
                // the hawaii adapter.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_attack_skin_meer, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr_skin_meer, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_staff_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_head_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                // One event spawns four effects in sequence. Each bone lookup is checked on its
                // own, so a missing bone skips only its own effect.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01_skin_meer, false, -1));
                // This repeats the lookup of the same bone. Its result is the same as the one
                // above, unless the skeleton changes between the two calls.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_BG_skin_meer, false, -1));
                // The two skull glows follow the entity's facing, but the two hand effects above
                // them do not.
                bone = this.skeleton.findBone("bone2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull1_eyesGlow_skin_meer, flip, -1));
                bone = this.skeleton.findBone("skull2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull2_eyesGlow_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // The eye glow stays unflipped while the three skill_03 effects after it mirror
                // with the entity's facing.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow_skin_meer, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr_skin_meer, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr_skin_meer, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr_skin_meer, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueUsercontestAnimationAdapter extends AnimationStateAdapter
    {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_attack_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_staff_skin_usercontest, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_head_skin_usercontest, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01_skin_usercontest, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_BG_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow_skin_usercontest, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr_skin_usercontest, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr_skin_usercontest, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr_skin_usercontest, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinDarkDraculHorrorAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinDarkDraculHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        public void event(int trackIndex, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean charFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("jaw");
                // Every other call here passes -1 as the last argument; this one passes 100L. The
                // value is handed unchanged to the spawn event.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_PurpleMouth_skin_vamp, charFlip, 100L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                bone = this.skeleton.findBone("bone45");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_PurpleMagicTwist02_skin_vamp, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                bone = this.skeleton.findBone("bone39");
                // Both splashes come from the same bone with the same last argument of 500L, so
                // they start together and last the same.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_HandSplash2_skin_vamp, charFlip, 500L));
                bone = this.skeleton.findBone("bone39");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_HandSplash_skin_vamp, charFlip, 500L));
            }
        }
        
    }

}
