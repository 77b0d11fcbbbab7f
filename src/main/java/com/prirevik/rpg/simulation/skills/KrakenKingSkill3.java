/*
 * Implements a skill that spawns a tentacle entity beside the casting unit and lets that entity's
 * animation drive the hit. onInitialize builds the damage provider with a stun on-hit trigger.
 * onActivate creates the tentacle, queues its single "skill3" animation followed by a removal
 * action, and adds the tentacle to the scene. The animation listener damages enemies within
 * trigger range in front of the unit when the "trigger_effect" event fires, and plays a sound on
 * "play_audio" events. onCancel takes a stored tentacle back out of the scene.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.FacingDirectionTargetTest;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class KrakenKingSkill3 extends CombatSkill {
    
    /**
     * Built once in onInitialize and reused for every trigger_effect event.
     */
    SkillDamageProvider damageProvider;
    /**
     * Tentacle from the latest activation; onCancel removes it from the scene and clears this
     * field.
     */
    EnvEntity envEntity;

    
    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // The stun is applied only when the hit actually dealt damage, because of
        // setRequireDamage(true). Its level and duration are read from this skill at
        // initialization time.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }

    
    @Override
    protected boolean onActivate() {
        // Make tentacle
        if (this.unit.getData().getSkinType() == ItemType.SKIN_KRAKEN_KING_MECHALORD) {
            this.envEntity = new EnvEntity(EnvEntityType.KRAKEN_KING_MECHALORD_TENTACLE_3);
        } else {
            this.envEntity = new EnvEntity(EnvEntityType.KRAKEN_KING_TENTACLE_3);
        }
        // A unit facing right gets the tentacle at x - 200, and any other direction puts it at x +
        // 200. The unit's y and z are copied unchanged.
        int xOffset = AIHelper.getDirection(this.unit) == Direction.RIGHT ? -200 : 200;
        this.envEntity.setPosition(this.unit.getPosition().x + xOffset, this.unit.getPosition().y, this.unit.getPosition().z);
        
        // Set up anim
        AIHelper.faceEntity(this.envEntity, this.target);
        AnimateAction attackAnim = ActionPool.createAnimateAction(this.envEntity, "skill3", 1, false);
        // The damage is dealt from the animation's events through this listener, not from
        // onActivate itself.
        attackAnim.setAdditionalListener(this.createAnimationListener());
        this.envEntity.addSimAction(attackAnim);
        // Queued after the animation, so the tentacle removes itself once the single play of
        // skill3 ends.
        this.envEntity.addSimAction(ActionPool.createRemoveAction(this.envEntity));
        
        // Put the tentacle in the world
        this.unit.getScene().addEnvEntity(this.envEntity);
        return true;
    }
    
    
    @Override
    protected void onCancel() {
        super.onCancel();
        // The null check covers a cancel that comes before any activation. The field is then
        // cleared, so a later cancel does nothing for this entity.
        if (this.envEntity != null) {
            this.unit.getScene().removeEnvEntity(this.envEntity);
            this.envEntity = null;
        }
    }
    
    
    private AnimationStateAdapter createAnimationListener() {
        return new AnimationStateAdapter() {
            
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                if (event.getData().getName().equals("trigger_effect")) {
                    
                    // Get targets
                    RadiusTargetTest radiusTest = RadiusTargetTest.create(KrakenKingSkill3.this.getTriggerRange());
                    // Both tests are applied with the casting unit as source, so range and facing
                    // are measured from the unit rather than from the tentacle.
                    FacingDirectionTargetTest frontTest = FacingDirectionTargetTest.createInFrontTest();
                    Array<Unit> targets = TargetingHelper.getEnemyTargets(KrakenKingSkill3.this.unit, radiusTest, frontTest);
                    
                    // Do hit
                    CombatHelper.doDamageToTarget(KrakenKingSkill3.this.unit, KrakenKingSkill3.this.damageProvider, targets);
                    // The target array goes back to TempVars right after use and must not be kept
                    // beyond this call.
                    TempVars.free(targets);
                } else if (event.getData().getName().equalsIgnoreCase("play_audio")) {
                    // The event's trimmed string payload must match a Sounds constant name
                    // exactly.
                    String audioEventName = event.getString().trim();
                    Sounds sound = null;
                    
                    try {
                        // valueOf throws on an unknown name, which lands in the catch and only
                        // logs a warning, leaving sound null so nothing plays. A name that is
                        // found plays one of its random variations.
                        sound = Sounds.valueOf(audioEventName);
                        if (sound != null) {
                            sound = sound.getRandomVariation();
                        }
                    } catch (Exception e) {
                        LOG.warn("Missing " + audioEventName + " sound for " + KrakenKingSkill3.this.unit.getData().getType());
                    }
                    if (sound != null) {
                        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(KrakenKingSkill3.this.unit, sound.getAsset()));
                    }
                }
            }
        };
    }
    
    
}
