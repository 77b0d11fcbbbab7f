/*
 * A giant tentacle grabs an enemy, lifts it, moves it in front of the caster and drops it. The
 * drop deals physical damage that can stun. onCast picks the target and spawns a tentacle
 * environment entity whose Spine animation events drive an anonymous listener through three steps:
 * lift with the first damage, horizontal move with the drop tween, then final damage and cleanup.
 * Reused marker buffs tag the target while the sequence runs. A move-stop buff blocks skill use
 * for some unit types, and onCancel restores the target's height.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.DungeonManTrappedBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IImmovable;
import com.prirevik.rpg.game.buff.ISkillActivationControlBuff;
import com.prirevik.rpg.game.buff.NpcLyingLanternEntranceDebuff;
import com.prirevik.rpg.game.buff.NpcLyingLanternTargetBuff;
import com.prirevik.rpg.game.buff.RabidDragonSkill1Buff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.buff.WeredragonEnergyDrainBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.TweenAction;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TempVars;

/**
 * A tentacle grabs the furthest enemy, lifts it up and drops it in front of the caster, damaging and stunning it.
 */
public class KrakenKingSkill1 extends CastingSkill{
    /**
     * Created once in the constructor and reused on every cast; removeBuff later removes these
     * exact instances.
     */
    private KrakenKingActiveBuff activeBuff;
    private KrakenKingMoveStopBuff moveStopBuff;
    private KrakenKingTargetBuff targetBuff;
    private SkillDamageProvider damageProvider2;
    private EnvEntity envEntity;
    /**
     * Horizontal distance in front of the caster, in its facing direction, where the target is
     * dropped.
     */
    private int DROP_AHEAD_OFFSET = 650;
    /**
     * Height of the tentacle above the target's z.
     */
    private int TENTACLE_VERTICAL_OFFSET = 300;

    public KrakenKingSkill1() {
        activeBuff = new KrakenKingActiveBuff();
        targetBuff = new KrakenKingTargetBuff();
        moveStopBuff = new KrakenKingMoveStopBuff();
    }
    
    @Override
    public boolean canActivate() {
        // Activation is refused only when the farthest enemy holds the Weredragon buff; with no
        // enemy, the decision falls to the superclass.
        Unit target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.FARTHEST_FROM_SOURCE);
        if (target == null) {
            return super.canActivate();
        }
        if (target.hasBuff(WeredragonEnergyDrainBuff.WeredragonIOtherBuff.class)) {
            return false;
        }
        return super.canActivate();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected boolean onActivate() {
        // Tags the target with the reused targetBuff, then cancels the caster's KrakenKingSkill3
        // when that skill is present.
        target.addBuff(targetBuff, target);
        CombatSkill krakenFormSkill = unit.getCombatSkill(SkillType.KRAKEN_KING_3);
        if (krakenFormSkill != null && krakenFormSkill instanceof KrakenKingSkill3) {
            ((KrakenKingSkill3)krakenFormSkill).onCancel();
        }
        return super.onActivate();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Resets a tagged target to its type's flying height, so one lifted mid-sequence doesn't
        // stay in the air. Immovable targets are left alone.
        if (target != null) {
            if (!target.hasBuff(IImmovable.class)) {
                target.setPosition(target.getPosition().x, target.getPosition().y, DisplayDataUtil.getFlyingHeight(target.getData().getType()));
            }
        }
    }

    @Override
    protected void onCast() {
        // The target is chosen again here: the furthest enemy, or else a random combat target,
        // which may differ from the one checked in canActivate.
        target = AIHelper.getFurthestEnemy(unit, false);
        if (target == null) {
            target = TargetingHelper.getRandomCombatTarget(unit);
        }
        // With no target, or a trapped one, no tentacle is spawned and no marker buff is added.
        if (target == null || target.hasBuff(DungeonManTrappedBuff.class)) {
            return;
        }
        if (target.hasBuff(NinjaDwarfTeleportBaseSkill.NinjaDwarfActiveBuff.class)) {
            target.removeBuffs(NinjaDwarfTeleportBaseSkill.NinjaDwarfActiveBuff.class);
        }
        // The lantern buffs are stripped before the target is tagged active.
        target.removeBuffs(NpcLyingLanternEntranceDebuff.class);
        target.removeBuffs(NpcLyingLanternTargetBuff.class);
        target.addBuff(activeBuff, target);
        // The Mechalord skin uses its own tentacle entity type.
        if (unit.getData().getSkinType() == ItemType.SKIN_KRAKEN_KING_MECHALORD) {
            envEntity = new EnvEntity(EnvEntityType.KRAKEN_KING_MECHALORD_TENTACLE_1);
        } else {
            envEntity = new EnvEntity(EnvEntityType.KRAKEN_KING_TENTACLE_1);
        }
        Vector3 tempPosition = TempVars.obtainVec3();
        AIHelper.calculateHitPosition(target, tempPosition);
        tempPosition.z += 30f;
        // The tentacle is spawned over the target, 300 above its z.
        envEntity.setPosition(target.getPosition().x, target.getPosition().y, target.getPosition().z+TENTACLE_VERTICAL_OFFSET);
        AIHelper.faceEntity(envEntity, target);
        AnimateAction animateAction = ActionPool.createAnimateAction(envEntity, "skill1_giant_tentacle", 1, false);
        // This listener drives the damage and movement sequence from the tentacle's animation
        // events.
        animateAction.setAdditionalListener(createAnimationListener());
        envEntity.addSimAction(animateAction);
        // The remove action is queued after the animation action.
        envEntity.addSimAction(ActionPool.createRemoveAction(envEntity));
        unit.getScene().addEnvEntity(envEntity);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Neither provider causes hits. damageProvider deals the lift damage and damageProvider2
        // the physical drop damage.
        damageProvider.setCanCauseHits(false);
        damageProvider2 = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y);
        damageProvider2.setCanCauseHits(false);
        // The stun applies only when the drop actually deals damage.
        damageProvider2.addOnHitTrigger(new BuffTryOnHit(this, new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
        damageProvider2.setDamageSourceType(DamageSource.DamageSourceType.PHYSICAL);
        if (unit.getData().getSkinType() == ItemType.SKIN_KRAKEN_KING_MECHALORD) {
            // The Mechalord skin needs its own animation mapping on the caster.
            AnimationHelper.setAnimationMapping(unit, "DEFAULT_MECHALORD");
        }
    }
    
    private AnimationStateAdapter createAnimationListener() {
        return new AnimationStateAdapter() {
            // A new listener is made on each cast, so step and initialZ start fresh for every
            // tentacle.
            private int step = 0;
            private float initialZ = 0;
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event animationEvent) {
                // Each "trigger_effect" advances the sequence only while the target is alive and
                // has none of the listed protective buffs; any other event goes to the else
                // branch.
                if (animationEvent.getData().getName().equals("trigger_effect")
                        && target != null && target.getHP() > 0
                        && !target.hasBuff(NinjaDwarfTeleportBaseSkill.NinjaDwarfActiveBuff.class)
                        && !target.hasBuff(UntargetableBuff.class)
                        && !target.hasBuff(RabidDragonSkill1Buff.class)                        
                        && !target.hasBuff(DemonTotemSkill1.DemonTotemSplitBuff.class)
                        && !target.hasBuff(UnicorgiSkill1.UnicorgiInvincibleBuff.class)
                        && !target.hasBuff(SpiderQueenSkill1.SpiderQueenCocoon.class) 
                        && !target.hasBuff(UmlautTheFirstSkill3.UmlautTheFirstSkill3Buff.class)
                        && !target.hasBuff(StowawaySkill4.StowawayChargeEnergy.class)) {
                    if (target.hasBuff(PlantSoulSkill1.PlantSoulGuardBuff.class)) {
                        // A guarded target is never lifted. Only the trigger event at which the
                        // inherited triggerCount equals 1 deals drop damage and shows block text,
                        // and the counter rises on every such event.
                        if (triggerCount == 1) {
                            CombatHelper.doDamageToTarget(unit, damageProvider2, target);
                            EventHelper.dispatchEvent(EventPool.createCombatTextEvent(target, Strings.BLOCK.toString(), RepresentationManager.CombatTextType.RESIST));
                        }
                        triggerCount++;
                    } else {
                        // Recomputed on every trigger from the unit type's flying height, so the
                        // drop ends at that height rather than at the target's z before the lift.
                        initialZ = DisplayDataUtil.getFlyingHeight(target.getData().getType());
                        if (step == 0) {
                            // Lift damage is dealt before the protective-buff check below.
                            CombatHelper.doDamageToTarget(unit, damageProvider, target);
                            // If any of these buffs is present, step stays 0 and the method
                            // returns, so a later trigger runs step 0 again, damage included.
                            if (!target.hasBuff(BansheeSkill1.BansheeScreamingBuff.class)
                                    && !target.hasBuff(UnicorgiSkill1.UnicorgiInvincibleBuff.class)
                                    && !target.hasBuff(DoppelgangerSkill1.DoppelgangerCloneBuff.class)
                                    && !target.hasBuff(DeepDragonSkill1.DeepDragonShield.class)
                                    && !target.hasBuff(SpiderQueenSkill1.SpiderQueenCocoon.class)) {
                                // Only these unit types get the move-stop buff, which blocks their
                                // skill activation until step 2 removes it.
                                if (target.getData().getType() == UnitType.NINJA_DWARF 
                                        || target.getData().getType() == UnitType.RABID_DRAGON
                                        || target.getData().getType() == UnitType.UNICORGI                                        
                                        || target.getData().getType() == UnitType.BULWARK_ANGEL) {
                                    target.addBuff(moveStopBuff, target);
                                }
                                // Immovable or energy-drained targets are not lifted, but step
                                // still advances.
                                if (!target.hasBuff(IImmovable.class) && !target.hasBuff(WeredragonEnergyDrainBuff.class)) {
                                    // Existing actions are cleared so the rise tween is the only
                                    // thing moving the target.
                                    target.clearSimActions(false);
                                    target.clearParallelSimActions(true);
                                    
                                    // Raises z by 2000 over 0.25 seconds without driving the
                                    // animation element. setStopsOnStun(false) lets it continue
                                    // through the stun.
                                    TweenAction riseAnimation = ActionPool.createTweenAction(target, Tween.to(target.getPosition(), 3, 0.25f).target(target.getPosition().z + 2000f)).setUpdateAnimElement(false);
                                    riseAnimation.setStopsOnStun(false);
                                    target.addParallelSimAction(riseAnimation);
                                }
                                step++;
                            } else {
                                return;
                            }
                        } else if (step == 1) {
                            Vector3 newLocation = TempVars.obtainVec3();
                            newLocation.set(unit.getPosition());
                            // For example, a caster at x 1000 facing left gives a drop x of 350.
                            newLocation.x += AIHelper.getDirection(unit) == Direction.RIGHT ? DROP_AHEAD_OFFSET : -DROP_AHEAD_OFFSET;
                            newLocation.z = newLocation.z+30f;
                            // The tentacle moves to the drop point, at the target's y and 300
                            // above its resting height.
                            envEntity.setPosition(newLocation.x, target.getPosition().y, initialZ+TENTACLE_VERTICAL_OFFSET);
                            if (!target.hasBuff(IImmovable.class)) {
                                target.clearSimActions(false);
                                target.clearParallelSimActions(true);
                                // The target jumps horizontally but keeps its lifted z; the tween
                                // then lowers it to initialZ after a 0.1 second delay.
                                target.setPosition(newLocation.x, target.getPosition().y, target.getPosition().z);
                                TweenAction dropAnimation = ActionPool.createTweenAction(target, Tween.to(target.getPosition(), 3, 0.25f).target(initialZ).delay(0.1f)).setUpdateAnimElement(false);
                                dropAnimation.setStopsOnStun(false);
                                target.addParallelSimAction(dropAnimation);
                            }
                            step++;
                            return;
                        } else if (step == 2) {
                            if (target.hasBuff(KrakenKingMoveStopBuff.class)) {
                                // The move stop is removed before the final damage, so the target
                                // can use skills again.
                                target.removeBuff(moveStopBuff);
                            }
                            // The drop damage; its on-hit trigger may stun the target.
                            CombatHelper.doDamageToTarget(unit, damageProvider2, target);
                            // Snaps z to the resting height even if the drop tween hasn't
                            // finished.
                            target.getPosition().z = initialZ;
                            // Removing both marker buffs ends the tagged state for this cast.
                            target.removeBuff(activeBuff);
                            target.removeBuff(targetBuff);
                        }
                    }
                } else { 
                    if (animationEvent.getData().getName().equalsIgnoreCase("play_audio")) {
                        // The event string names a Sounds constant. valueOf throws on an unknown
                        // name, which is caught and logged, so sound stays null and nothing plays.
                        String triggerName = animationEvent.getString().trim();
                        Sounds sound = null;
                        try {
                            sound = Sounds.valueOf(triggerName);
                            if (sound != null) {
                                sound = sound.getRandomVariation();
                            }
                        } catch (Exception e) {
                            LOG.warn("Missing " + triggerName + " sound for " + unit.getData().getType());
                        }
                        if (sound != null) {
                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, sound.getAsset()));
                        }
                    } else if (target.hasBuff(NinjaDwarfTeleportBaseSkill.NinjaDwarfActiveBuff.class)
                            || target.hasBuff(UntargetableBuff.class)
                            || target.hasBuff(RabidDragonSkill1Buff.class)) {
                        target.removeBuff(activeBuff);
                        target.removeBuff(targetBuff);
                    }
                }
            }
        };
    }
    
    /**
     * Marker buffs with only a name; their presence tags the target while the grab runs.
     */
    public static class KrakenKingActiveBuff implements IBuff {
        
        @Override
        public String getBuffName() {
            return "KrakenKingActiveBuff";
        }
    }
    
    public static class KrakenKingTargetBuff implements IBuff {
        
        @Override
        public String getBuffName() {
            return "KrakenKingTargetBuff";
        }
    }
    
    /**
     * Returning false from onSkillActivate is how this buff blocks skill activation for its
     * duration.
     */
    public static class KrakenKingMoveStopBuff extends SimpleDurationBuff implements ISkillActivationControlBuff {
        
        @Override
        public String getBuffName() {
            return "KrakenKingMoveStopBuff";
        }
        
        @Override
        public boolean onSkillActivate(Entity holder, CombatSkill skill) {
            return false;
        }
    }
}
