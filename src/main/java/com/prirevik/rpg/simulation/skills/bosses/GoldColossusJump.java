/*
 * Makes the boss, once it has lost more than getX() of its max HP since its last jump, leap to the
 * far edge of the arena. jump makes the owner steadfast and untargetable and builds a tween
 * timeline: it rises, pauses, lands, turns, and then knocks back nearby enemies. The jump, flying
 * and landing animations run as sequential actions while that timeline runs in parallel. lastHP is
 * the damage baseline, reset at initialisation and on every activation.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class GoldColossusJump extends CombatSkill {

    /**
     * The HP at the last activation or initialisation; canActivate measures damage taken since
     * then.
     */
    float lastHP;

    private void jump() {
        final Unit owner = unit;
        
        owner.addBuff(new SteadfastBuff().initDuration(-1), owner);
        owner.addBuff(new UntargetableBuff().initDuration(-1), owner);

        // A boss in the right half jumps left, otherwise right.
        boolean moveLeft = owner.getPosition().x > Environment.PLAYABLE_BOUNDS.x + (Environment.PLAYABLE_BOUNDS.width) / 2f;

        Vector3 flyingPos = TempVars.obtainVec3();
        Vector3 groundPos = TempVars.obtainVec3();
        // The offsets are added to the vector as obtained from TempVars, not to the owner's
        // position.
        flyingPos.y += 1500;
        flyingPos.x += moveLeft ? -200 : 200;

        // The landing x is one fortieth of the width in from the target edge; for bounds at x 0
        // with width 4000 it is 100 when moving left or 3900 when moving right. groundPos.y is
        // left as obtained.
        groundPos.x = moveLeft ? (Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width / 40) : (Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width - Environment.PLAYABLE_BOUNDS.width / 40);

        // Rise, pause, then land near the far edge and knock back nearby enemies
        Timeline timeline = Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(owner.getPosition(), 5 , 0.65f).target(flyingPos.x, flyingPos.y))
                .end()
                .delay(0.2f)
                .beginParallel()
                .push(Tween.to(owner.getPosition(), 5, 0.65f).target(groundPos.x, groundPos.y))
                .push(Tween.call(new TweenCallback() {
                    // Runs when the descent block starts: yaw 0 when moving left, 180 otherwise.
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        unit.setYaw(moveLeft ? 0 : 180);
                    }
                }))
                .push(Tween.call(new TweenCallback() {
                    // Delayed 1.1 seconds inside the descent block, which is the 0.65 s fall plus
                    // 0.45 s, so the knockback comes after landing.
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        // Despite the variable name, these are the owner's enemies.
                        Array<Unit> allies = TargetingHelper.getEnemyTargets(owner);
                        for (Entity ally : allies) {
                            if (AIHelper.getRange(owner, ally) <= getSplashRange()) {
                                // The base distance is getMiscRange(), doubled for enemies on the
                                // side the boss moved toward; for example 100 becomes 200 for a
                                // target left of the boss when moving left.
                                float knockYDistance = getMiscRange();
                                // Knock back harder when the target is on the side the jump moved toward
                                if (ally.getPosition().x < owner.getPosition().x && moveLeft) {
                                    knockYDistance *= 2f;
                                } else if (ally.getPosition().x > owner.getPosition().x && !moveLeft) {
                                    knockYDistance *= 2f;
                                }
                                // Pushes away from the direction of travel: right when the boss
                                // moved left.
                                CombatHelper.doDirectKnockback(owner, ally, moveLeft ? Direction.RIGHT : Direction.LEFT, knockYDistance, 0.25f);
                            }
                        }

                        TempVars.free(allies);
                        // Targetability and steadfastness return only after the landing knockback
                        // has run.
                        owner.removeBuffs(IUntargetable.class);
                        owner.removeBuffs(SteadfastBuff.class);
                    }
                }).delay(0.65f + 0.45f))
                .end();
        
        // The timeline runs in parallel with the three animation actions, which play one after
        // another.
        addParallelAction(ActionPool.createTweenAction(owner, timeline).setUpdateAnimElement(true));
        addAction(ActionPool.createAnimateAction(owner, "jump", 1, false));
        addAction(ActionPool.createAnimateAction(owner, "flying_idle", 1, false));
        addAction(ActionPool.createAnimateAction(owner, "jump_down", 1, false));

        // Freeing is possible because target() has already copied the coordinates into the tweens
        // as floats.
        TempVars.free(flyingPos);
        TempVars.free(groundPos);
    }

    @Override
    public boolean canActivate() {
        if (!super.canActivate()) {
            return false;
        }
        // Fraction of max HP lost since lastHP; for example, max 10000, lastHP 8000 and HP 6500
        // give 0.15, which exceeds a getX() of 0.1.
        return (lastHP - unit.getHP()) / unit.getMaxHP() > getX();
    }

    @Override
    protected boolean onActivate() {
        startUpdate();
        // Resetting the baseline means the next jump needs a fresh loss of more than getX().
        lastHP = unit.getHP();
        jump();
        return true;
    }

    @Override
    public void onInitialize() {
        // Sets the first baseline, so the boss cannot jump before it has taken damage.
        lastHP = unit.getHP();
    }
}
