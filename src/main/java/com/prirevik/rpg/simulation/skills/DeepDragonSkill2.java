/*
 * Picks an enemy, spawns a geyser particle at it, stuns and damages it, then runs a two-leg tween
 * timeline on its position as a parallel action on the target. The timeline lifts the position to
 * 1000 above the unit type's flying height and brings it back. When it completes, a callback adds
 * fall damage for HEAVY-tagged targets and moves any active MoveAction destination down to flying
 * height. The inherited `target` field is shared by the cast, the callback and onCancel.
 * fallDamage is only built in onInitialize, so that must run before any cast.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.MoveAction;
import com.prirevik.rpg.simulation.TweenAction;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class DeepDragonSkill2 extends CastingSkill {
    /**
     * Milliseconds per tween leg: 400 / 1000f gives 0.4 s up and 0.4 s down, 0.8 s in all.
     */
    private final long DURATION = 400;
    /**
     * Physical damage scaled by DamageFunction.Y, dealt only when a HEAVY target lands.
     */
    private SkillDamageProvider fallDamage;

    /** Stuns and damages an enemy, then tosses it up with a geyser and drops it back to its flying height. */
    public void activateGeyser() {

        // Pick the enemy by agility, falling back to the closest enemy
        target = AIHelper.getEnemyWithStat(unit, StatType.AGILITY, false);

        if (target == null) {
            target = AIHelper.getClosestEnemy(unit);
        }

        // No enemy to target
        if (target == null) return;

        // The particle takes the target's position before the lift starts.
        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target.getPosition(), ParticleType.HeroDeepDragon_Skill2_Geyser, false));

        target.addBuff(new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()), unit);
        CombatHelper.doDamageToTarget(unit, damageProvider, target);

        // Both legs end at this type's flying height rather than the starting z, so the target
        // always lands at its normal height.
        final float groundHeight = DisplayDataUtil.getFlyingHeight(target.getData().getType());

        Timeline pushTimeline = Timeline.createSequence();
        pushTimeline.push(Tween.to(target.getPosition(), 3, DURATION / 1000f).target(1000 + groundHeight).ease(TweenEquations.easeInOutQuint));
        pushTimeline.push(Tween.to(target.getPosition(), 3, DURATION / 1000f).target(groundHeight).ease(TweenEquations.easeInOutQuint));
        // A timeline callback with default triggers fires on completion, so this runs once, after
        // the downward leg.
        pushTimeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int arg0, BaseTween<?> arg1) {
                // Heavy targets take extra damage on landing
                if (target != null) {
                    if (UnitStats.hasTag(target.getData().getType(), HeroTag.HEAVY, target)) {
                        CombatHelper.doDamageToTarget(unit, fallDamage, target);
                    }
                }
                // The lift runs in parallel with the target's own action, so an ongoing move may
                // still point at a z other than flying height; it is rewritten and the move
                // restarted.
                if (target != null && target.getCurrentAction() instanceof MoveAction) {
                    Vector3 targetPos = ((MoveAction)target.getCurrentAction()).getTargetPos();
                    float groundHeight = DisplayDataUtil.getFlyingHeight(target.getData().getType());
                    if (targetPos != null && targetPos.z != groundHeight) {
                        ((MoveAction)target.getCurrentAction()).getTargetPos().set(targetPos.x, targetPos.y, groundHeight);
                        ((MoveAction)target.getCurrentAction()).begin();
                    }
                }
            }
        });
        TweenAction action = ActionPool.createTweenAction(target, pushTimeline);
        action.setUpdateAnimElement(false);
        // The target was just stunned above, so an action that stopped on stun would cancel this
        // skill's own lift.
        action.setStopsOnStun(false);
        // Added in parallel so the target's current action is kept, which the completion callback
        // relies on.
        target.addParallelSimAction(action, false);

    }
    
    

    @Override protected String getCastAnimation() { return AnimationType.skill2.name(); }
    @Override protected void onCast() { activateGeyser(); }
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Built after super.onInitialize, which runs first here.
        this.fallDamage = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y);
        this.fallDamage.setDamageSourceType(DamageSource.DamageSourceType.PHYSICAL);
    }
    
    @Override
    protected void onCancel() {
        super.onCancel();
        // A cancelled cast may leave the target part-way up the tween, so its z is snapped back to
        // flying height.
        if (target != null) {
            target.setPosition(target.getPosition().x, target.getPosition().y, DisplayDataUtil.getFlyingHeight(target.getData().getType()));
        }
    }
}
