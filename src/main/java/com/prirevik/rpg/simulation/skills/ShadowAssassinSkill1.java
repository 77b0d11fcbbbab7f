/*
 * A casting skill that, on cast, picks the enemy with the lowest HP fraction and spawns a shadow
 * entity behind the caster. The shadow plays a start animation, moves beside the target after half
 * a second, plays an end animation and is then removed. Spine animation events heard by a listener
 * on both animations drive the damage, the sounds and the particles. When the unit also has
 * SHADOW_ASSASSIN_6, tagged allies receive that skill's buff on each hit. The shadow is torn down
 * on death, at the end of a stage and when the skill is removed.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class ShadowAssassinSkill1 extends CastingSkill {
    
    /**
     * Shadow entity from the most recent cast. It stays null until a cast finds a target.
     */
    private EnvEntity assassinShadow;
    /**
     * Set after the first damage event that finds SHADOW_ASSASSIN_6. From then on, allies only get
     * the buff and no energy refill.
     */
    private boolean onActivate = false;
    
    private void removeShadow() {
        // Both action queues are cleared before the remove action is queued, so pending animations
        // or the reposition tween do not run on the shadow as it is removed.
        if (this.assassinShadow != null) {
            this.assassinShadow.clearSimActions(true);
            this.assassinShadow.clearParallelSimActions(true);
            this.assassinShadow.addSimAction(ActionPool.createRemoveAction(this.assassinShadow));
        }
    }

    @Override
    protected void acquireTarget() {
        // Picks the enemy with the lowest HP/max HP ratio. The first enemy is taken whether or not
        // it is alive, and later enemies replace it only if they are alive and have a lower ratio.
        // For example, with A at 50/100 and B at 30/100, B is chosen. With no enemies, target
        // stays null.
        this.target = null;
        Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit);
        int count = targets.size;
        for (int i = 0; i < count; i++) {
            Unit t = targets.get(i);
            if (this.target == null || (t.getHP() > 0 && t.getHP() / t.getMaxHP() < this.target.getHP() / this.target.getMaxHP())) {
                this.target = t;
            }
        }
        
        TempVars.free(targets);
    }

    protected AnimationState.AnimationStateAdapter createAnimationListener() {
        return new AnimationState.AnimationStateAdapter() {
            public void event(int trackIndex, Event event) {
                String name = event.getData().getName();
                // flip mirrors the puff particles when the caster faces left.
                boolean flip = AIHelper.getDirection(unit) == Direction.LEFT;
                if (name.equalsIgnoreCase("trigger_effect")) {
                    if (ShadowAssassinSkill1.this.target != null && ShadowAssassinSkill1.this.target.getHP() > 0) {
                        // Each hit uses a pooled copy of the provider's damage source, so
                        // getDamageDone reflects this hit alone. The copy is freed at the end of
                        // the block.
                        DamageSource damageSource = DamageSource.obtain().copy(ShadowAssassinSkill1.this.damageProvider.getDamageSource());
                        CombatHelper.doDirectDamage(ShadowAssassinSkill1.this.unit, ShadowAssassinSkill1.this.target, damageSource, ShadowAssassinSkill1.this);
                        
                        // The quest event is only sent when this hit dealt damage and left the
                        // target at zero HP or below.
                        if (ShadowAssassinSkill1.this.target.getHP() <= 0 && damageSource.getDamageDone() > 0){
                            EventHelper.dispatchEvent(
                                    EventPool.createLegendaryQuestDataEvent(unit, "ASSASSINATE"));
                        }
                        
                        CombatSkill s = ShadowAssassinSkill1.this.unit.getCombatSkill(SkillType.SHADOW_ASSASSIN_6);
                        if (s != null){
                            Array<Unit> allies = TargetingHelper.getAllyTargets(ShadowAssassinSkill1.this.unit, 
                                    HeroTagTargetTest.create(SkillStats.getTargetTag(s.getSkillType())));
                            
                            for (Entity ally : allies){
                                // Allies below 1000 energy are raised to exactly 1000 by passing
                                // the difference, so an ally at 400 gets +600. This happens only
                                // before onActivate is set.
                                if (ally.getEnergy() < 1000 && !onActivate){
                                    CombatHelper.doEnergyChange(unit, ally, 1000 - ally.getEnergy(), true);
                                }
                                ally.addBuff(new ShadowAssassinSkill6.ShadowAssassinSkill6Buff(s, ally), unit);
                            }
                            
                            TempVars.free(allies);
                            onActivate = true;
                        }
                        
                        DamageSource.free(damageSource);
                        // Counts each damage event, on top of the per-cast increment in onCast.
                        ++ShadowAssassinSkill1.this.triggerCount;
                    }
                } else if (name.equalsIgnoreCase("play_audio")) {
                    // The event's string names a Sounds constant. An unknown name makes valueOf
                    // throw, which is logged and leaves sound null, so no sound event is sent.
                    String soundEffect = event.getString().trim();
                    Sounds sound = null;
                    try {
                        sound = Sounds.valueOf(soundEffect);
                        if (sound != null) {
                            sound = sound.getRandomVariation();
                        }
                    } catch (Exception ex) {
                        LOG.warn(new StringBuilder().append("Missing ").append(soundEffect).append(" sound for ").append(ShadowAssassinSkill1.this.unit.getData().getType()).toString());
                    }
                    
                    if (sound != null) {
                        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(ShadowAssassinSkill1.this.unit, sound.getAsset()));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill_start")) {
                    // Both VFX events spawn the same puff on the shadow, placed using the caster's
                    // upper_leg-b bone. If the caster has no such bone, nothing spawns.
                    Bone leftBone = AnimationHelper.getBone(ShadowAssassinSkill1.this.unit, "upper_leg-b");
                    if (leftBone == null) {
                        return;
                    }
                    
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(ShadowAssassinSkill1.this.assassinShadow, leftBone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1));
                } else if (name.equalsIgnoreCase("vfx_skill1_end")) {
                    Bone leftBone = AnimationHelper.getBone(ShadowAssassinSkill1.this.unit, "upper_leg-b");
                    if (leftBone == null) {
                        return;
                    }
                    
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(ShadowAssassinSkill1.this.assassinShadow, leftBone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1));
                }
            }
        };
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        this.acquireTarget();
        if (this.target != null) {
            if (this.unit.getData().getSkinType() == ItemType.SKIN_SHADOW_ASSASSIN_WATCH) {
                this.assassinShadow = new EnvEntity(EnvEntityType.SHADOW_ASSASSIN_SHADOW_SKIN_WATCH);
            } else {
                this.assassinShadow = new EnvEntity(EnvEntityType.SHADOW_ASSASSIN_SHADOW);
            }
            
            // The shadow starts 250 units behind the caster's facing, so a caster at x=1000 facing
            // right gives x=750. It sits 0.1 lower in y than the caster.
            this.assassinShadow.setPosition(this.unit.getPosition().x - (AIHelper.getDirection(unit) == Direction.RIGHT ? 250 : -250), this.unit.getPosition().y - .1f);
            AIHelper.faceEntity(this.assassinShadow, this.target);
            AnimateAction animate = ActionPool.createAnimateAction(this.assassinShadow, "skill1_start", 1, false);
            animate.setAdditionalListener(createAnimationListener());
            this.assassinShadow.addSimAction(animate);
            // This tween is queued between the two animations. It runs its callback after a 0.5
            // second delay, before the end animation starts.
            this.assassinShadow.addSimAction(ActionPool.createTweenAction(this.assassinShadow, Tween.call(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) {
                        // Re-acquire a living target, then place the shadow beside it facing the caster.
                        if ((ShadowAssassinSkill1.this.target != null && ShadowAssassinSkill1.this.target.getHP() <= 0) || ShadowAssassinSkill1.this.target == null) {
                            ShadowAssassinSkill1.this.acquireTarget();
                        }
                        
                        if (ShadowAssassinSkill1.this.target != null && assassinShadow != null) {
                            // The x offset is +1000 when the caster faces right and -1000 when it
                            // faces left, measured from the target's position.
                            assassinShadow.setPosition(ShadowAssassinSkill1.this.target.getPosition().x + (AIHelper.getDirection(unit) == Direction.RIGHT ? 1000 : -1000), ShadowAssassinSkill1.this.target.getPosition().y - .1f);
                            AIHelper.faceEntity(assassinShadow, unit);
                        }
                    }
                }).delay(0.5F)), false);
            
            AnimateAction animate2 = ActionPool.createAnimateAction(this.assassinShadow, "skill1_end", 1, false);
            animate2.setAdditionalListener(createAnimationListener());
            this.assassinShadow.addSimAction(animate2);
            // The remove action is queued last, so the shadow disappears only after its end
            // animation has finished.
            this.assassinShadow.addSimAction(ActionPool.createRemoveAction(this.assassinShadow));
            
            this.unit.getScene().addEnvEntity(this.assassinShadow);
            // Counts the cast itself. Damage events add further counts through the listener.
            ++this.triggerCount;
            
            EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(this.unit, 
                    this, SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
        }
    }
    
    @Override
    public void onDeath() {
        // Death, the end of a stage and removal all run the superclass handling first and then
        // tear down any live shadow.
        super.onDeath();
        this.removeShadow();
    }
    
    @Override
    public void onEndStage() {
        super.onEndStage();
        this.removeShadow();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Units with the watch skin switch to the SKIN_WATCH_STATE animation mapping. The shadow
        // in onCast uses the matching skin entity type.
        if (this.unit.getData().getSkinType() == ItemType.SKIN_SHADOW_ASSASSIN_WATCH) {
            AnimationHelper.setAnimationMapping(unit, "SKIN_WATCH_STATE");
        }
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        this.removeShadow();
    }
}
