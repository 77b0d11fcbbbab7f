package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.InvincibleBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

/******************************************************************************
 * Charge across the battlefield, damaging and knocking back enemies in the   
 * way. Invincible, Steadfast and untargetable while charging.                
 ******************************************************************************/
public class UnicorgiSkill1 extends AnimationSkill implements TargetingHelper.TargetTest {
    
    // ==============================================================
    // =========================== Constants ========================
    // ==============================================================
    
    /** Start animation/Stage 1 anim */
    private static final String ATTACK_LOOP_ANIM = "skill1_part1";
    /** End loop/Stage 2 anim */
    private static final String RETURN_LOOP_ANIM = "skill1_part2";
    /** Stage 3 anim */
    private static final String RETURN_END_ANIM = "skill1_part2_end";
    
    /** Left limit of where Unicorgi can attack in a line */
    private static final float LEFT_SIDE = -2600.0f;
    /** Right limit of where Unicorgi can attack in a line */
    private static final float RIGHT_SIDE = 2600.0f;
    
    /** Speed of the attack in the stage 1 segment */
    private static final float ATTACK_SPEED = 1400.0f * 2.0f;
    /** Speed of the return in the stage 2 segment */
    private static final float RETURN_SPEED = 1200.0f * 2.0f;
    
    // ==============================================================
    // ========================== Runtime data ======================
    // ==============================================================
    
    /**
     * How much time is left doing damage for.
     */
    private long attackDurationRemaining;
    /**
     * Damage multiplier when charging
     */
    protected SkillDamageProvider damageProvider;
    /** List of enemies already hit by Unicorgis charge */
    private ObjectSet<Entity> enemiesHit = new ObjectSet<>(10);
    
    // ==============================================================
    // ========================== Unique methods ===================
    // ==============================================================
    
    @Override
    protected boolean onActivate() {
        // Get who we're facing at the time of activation, it's the target
        target = AIHelper.getClosestEnemy(this.unit);
        // Activation is refused when no enemy is alive, so the skill never starts without a target
        // to face.
        if (target != null) {
            AIHelper.faceEntity(this.unit, this.target);
            return super.onActivate();
        } else {
            return false;
        }
    }
    
    private void doDamage() {
        // This skill is the target test, so canTarget filters out enemies already hit and those
        // beyond cast range in the facing direction.
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(this.unit, this);
        if (!targets.isEmpty()) {
            CombatHelper.doDamageToTarget(this.unit, damageProvider, targets);
            // Recording every target hit this tick keeps each enemy from being damaged more than
            // once per charge.
            enemiesHit.addAll(targets.items, 0, targets.size);
        }
        // The targets array is a pooled temporary and goes back to the pool whether or not it was
        // empty.
        TempVars.free(targets);
    }
    
    private static float getFacingSideX(Entity unit) {
        // The charge always runs to the edge of the field the unit faces, not to the target's
        // position.
        return (AIHelper.getDirection(unit) == Direction.RIGHT) ? RIGHT_SIDE : LEFT_SIDE;
    }
    
    private static float getSpawnSideX(Entity unit) {
        // The attacking team returns to the left edge and the other team to the right, whichever
        // way the charge went.
        return TeamHelper.isAttackingTeam(unit) ? LEFT_SIDE : RIGHT_SIDE;
    }
    
    @Override
    protected void addActivationActions() {
        final Vector3 currentPos = unit.getPosition();
        final float startX = currentPos.x;
        final float startY = currentPos.y;
        final float faceSideX = getFacingSideX(this.unit);
        final float spawnSideX = getSpawnSideX(this.unit);
        
        // Time we travel from one side to the other
        float travelDuration1 = Math.abs(faceSideX - currentPos.x) / (ATTACK_SPEED * unit.getAnimateSpeedMultiplier());
        // The return runs from the spawn edge back to the start x. Its distance equals
        // spawn-edge-to-start because the unit is teleported before it. Both speeds scale with the
        // animate speed multiplier, so a faster unit covers the same ground in less time.
        float travelDuration2 = Math.abs(spawnSideX - currentPos.x) / (RETURN_SPEED * unit.getAnimateSpeedMultiplier());
        
        // Calculate the number of loops for each segment
        float loopDuration1 = getAnimationLength(ATTACK_LOOP_ANIM, true);
        float loopDuration2 = getAnimationLength(RETURN_LOOP_ANIM, true);
        float endDuration2 = getAnimationLength(RETURN_END_ANIM, true);
        
        // The loop count is rounded down with a floor of 1. For example, 2.0 s of travel with a
        // 0.6 s loop gives 3 loops.
        int loopCount1 = Math.max(1, (int) Math.floor(travelDuration1 / loopDuration1));
        // The end animation's length is taken off before counting return loops. A negative
        // remainder still yields one loop.
        int loopCount2 = Math.max(1, (int) Math.floor((travelDuration2 - endDuration2) / loopDuration2));
        
        // The duration of each segment is given by the loops
        travelDuration1 = loopDuration1 * loopCount1;
        // Travel times are snapped to whole loops so movement ends with the animation. With 3
        // loops of 0.6 s, the charge lasts 1.8 s.
        travelDuration2 = endDuration2 + loopDuration2 * loopCount2;
        
        // Time to pause before coming back, given by the effect duration
        long pauseDuration = getEffectDuration();
        // The effect duration is in milliseconds, while tween times are in seconds.
        float damageTime = pauseDuration / 1000.0f;
        
        // Total time applying effects
        long totalSkillDuration = (long) ((damageTime + travelDuration1 + travelDuration2) * 1000.0f);
        
        // Build an action to animate the whole skill
        addAction(ActionPool.createAnimateAction(unit, ATTACK_LOOP_ANIM, loopCount1, true));
        // The animate action built here is only null-checked and then dropped. A non-null result
        // queues the pause between the charge and the return.
        addAction(ActionPool.createAnimateAction(unit, RETURN_LOOP_ANIM, loopCount2, true) == null ? null : ActionPool.createPauseAction(unit, pauseDuration));
        addAction(ActionPool.createAnimateAction(unit, RETURN_LOOP_ANIM, loopCount2, true));
        addAction(ActionPool.createAnimateAction(unit, RETURN_END_ANIM, 1, false));
        
        // Build a timeline to move the unit through the charge
        Timeline timeline = Timeline.createSequence();
        
        // Charge to the far side
        timeline.push(Tween.to(unit, 1, travelDuration1).target(faceSideX));
        
        // After the charge, teleport to the spawn side and face the closest enemy
        timeline.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The unit is teleported to its spawn-side edge at its original y before the pause
                // and the return.
                unit.setPosition(spawnSideX, startY);
                final Unit target = AIHelper.getClosestEnemy(unit);
                if (target != null) {
                    AIHelper.faceEntity(unit, target);
                }
            }
        }));
        
        // Then wait for the effect duration
        timeline.pushPause(pauseDuration / 1000.0f);
        
        // Then come back
        timeline.push(Tween.to(unit, 1, travelDuration2)
                .target(startX)
                .ease(TweenEquations.easeInOutQuart));
        
        // The tween is not allowed to drive the animation element, so the queued animate actions
        // control the visuals.
        addParallelAction(ActionPool.createTweenAction(unit, timeline)
                .setUpdateAnimElement(false));
        
        // Add invincible, steadfast and untargetable buffs
        this.unit.addBuff(new UnicorgiInvincibleBuff().initDuration(totalSkillDuration), this.unit);
        this.unit.addBuff(new SteadfastBuff().initDuration(totalSkillDuration), this.unit);
        this.unit.addBuff(new UntargetableBuff().initDuration(totalSkillDuration), this.unit);
        
        // Set up doing damage phase
        attackDurationRemaining = (long) (travelDuration1 * 1000.0f);
        // Clearing the hit list lets every enemy be struck once again on the new charge.
        enemiesHit.clear();
    }
    
    @Override
    public boolean canActivate() {
        // The charge is blocked while the bounce skill's stop-movement buff or the Kraken King
        // grab is active.
        if (this.unit.hasBuff(UnicorgiSkill2.UnicorgiStopMovementBuff.class) ||
                this.unit.hasBuff(KrakenKingSkill1.KrakenKingActiveBuff.class)) {
            return false;
        } else {
            return super.canActivate();
        }
    }

    // ==============================================================
    // ============================= Overridden that we need ========
    // ==============================================================
    
    @Override
    protected void onComplete() {
        super.onComplete();
        // The buffs are also removed explicitly, because an early completion would otherwise leave
        // them running to their full duration.
        this.unit.removeBuffs(UnicorgiInvincibleBuff.class);
        this.unit.removeBuffs(SteadfastBuff.class);
        // Removing by the IUntargetable interface strips every untargetable buff, not only the one
        // this skill added.
        this.unit.removeBuffs(IUntargetable.class);
    }
    
    // ==============================================================
    // ========================== Lifecycle =========================
    // ==============================================================
    
    @Override
    protected void onInitialize() {
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // Every damaging hit also knocks the target back by the misc range.
        this.damageProvider.addOnHitTrigger(new KnockbackOnHit(getMiscRange()));
        super.onInitialize();
    }
    
    @Override
    public boolean canTarget(Entity source, Entity target) {
        if (!enemiesHit.contains(target)) {
            if (AIHelper.getDirection(this.unit) == Direction.RIGHT) {
                // With the unit facing right, any enemy left of x plus the cast range counts,
                // including those behind it, and facing left mirrors this.
                if ((this.unit.getPosition().x + this.getCastRange()) > target.getPosition().x) {
                    return true;
                }
            } else if ((this.unit.getPosition().x - this.getCastRange()) < target.getPosition().x) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onUpdate(long deltaTime) {
        if (attackDurationRemaining > 0L) {
            // Damage is applied every update until the remaining time drops to zero or below, and
            // the last tick may overshoot.
            doDamage();
            attackDurationRemaining -= deltaTime;
        }
    }
    
    // ==============================================================
    // =========================== Subclasses =======================
    // ==============================================================
    
    public static class UnicorgiInvincibleBuff extends InvincibleBuff implements IBuffIcon {
        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_invincible"));
        }
        @Override
        public String getBuffName() {
            return "UnicorgiInvincibleBuff";
        }
    }
    
}
