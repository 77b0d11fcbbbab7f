/*
 * Blows a wind on a timer that knocks enemies sideways while two environment flags animate along.
 * Initialization places both flags at fixed positions in the unit's scene. Whenever the current
 * cooldown is at or below zero, wind() plays a sound and picks a direction from the unit's side of
 * the playable area. It then queues start, loop, end and idle animations on each flag and
 * schedules a tween callback that applies the knockback.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TagTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

public class GoldColossusWind extends PassiveCombatSkill {

    /**
     * Both flags are created in onInitialize, so wind() needs initialization to have run; they
     * always receive the same animation sequence.
     */
    EnvEntity flag1;
    EnvEntity flag2;

    @Override
    protected void onInitialize() {
        flag1 = new EnvEntity(EnvEntityType.COLOSSUS_FLAG);
        flag2 = new EnvEntity(EnvEntityType.COLOSSUS_FLAG);

        flag1.setPosition(400, -1100);
        flag2.setPosition(-100, 600);

        // Queued before the flags join the scene, so they begin in their idle animation.
        flag1.addSimAction(ActionPool.createAnimateAction(flag1, "idle", 999, true));
        flag2.addSimAction(ActionPool.createAnimateAction(flag2, "idle", 999, true));

        unit.getScene().addEnvEntity(flag1);
        unit.getScene().addEnvEntity(flag2);
    }

    @Override
    public void update(long delta) {
        super.update(delta);
        if (getCurrentCooldown() <= 0) {
            wind();
            setCurrentCooldown(getCooldown());
        }
    }

    public void wind() {
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.bosspit_gold_colossus_wind.getAsset()));
        final Direction dir;
        // Wind blows left when the unit is past the midpoint given by bound x plus half of width, and
        // right otherwise.
        if (unit.getPosition().x > Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width / 2) {
            // E.g. bounds x=0 and width 2000 give a midpoint of 1000: a unit at x=1200 gets LEFT,
            // and a unit at exactly 1000 gets RIGHT.
            dir = Direction.LEFT;
        } else {
            dir = Direction.RIGHT;
        }
        
        // Both stay 0 when the flag has no animation element, so the callback delay then reduces
        // to the duration share alone.
        float windStartTime = 0, windEndTime = 0;
        AnimationElement animElement = flag1.getAnimationElement();
        if (animElement != null) {
            // Lengths come from the right-hand clips whichever way the wind blows.
            windStartTime = animElement.getAnimationLength("wind_right_start");
            windEndTime = animElement.getAnimationLength("wind_right_end");
        }

        final String windStart = dir == Direction.RIGHT ? "wind_right_start" : "wind_left_start";
        final String windLoop = dir == Direction.RIGHT ? "wind_right_loop" : "wind_left_loop";
        final String windEnd = dir == Direction.RIGHT ? "wind_right_end" : "wind_left_end";
        // Rightward wind settles into idle_right afterwards, and leftward wind returns to plain
        // idle.
        final String windIdle = dir == Direction.RIGHT ? "idle_right" : "idle";

        // Pending actions are cleared first so the new sequence replaces the queued idle loop
        // instead of waiting behind it.
        flag1.clearSimActions(true);
        flag1.addSimAction(ActionPool.createAnimateAction(flag1, windStart, 1, false));
        flag1.addSimAction(ActionPool.createAnimateForDurationAction(flag1, windLoop, (long) (getEffectDuration() - (windStartTime - windEndTime) * 1000)));
        flag1.addSimAction(ActionPool.createAnimateAction(flag1, windEnd, 1, false));
        flag1.addSimAction(ActionPool.createAnimateAction(flag1, windIdle, 999, true));

        flag2.clearSimActions(true);
        flag2.addSimAction(ActionPool.createAnimateAction(flag2, windStart, 1, false));
        flag2.addSimAction(ActionPool.createAnimateForDurationAction(flag2, windLoop, (long) (getEffectDuration() - (windStartTime - windEndTime) * 1000)));
        flag2.addSimAction(ActionPool.createAnimateAction(flag2, windEnd, 1, false));
        flag2.addSimAction(ActionPool.createAnimateAction(flag2, windIdle, 999, true));

        // Push heroes away from colossus
        addAction(ActionPool.createTweenAction(unit, Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                TagTest heavyTest = TagTest.create(HeroTag.HEAVY, true);
                Array<Unit> targets = TargetingHelper.getEnemyTargets(unit);

                for (Unit u : targets) {
                    // Units passing the heavy-tag test are pushed with Z and W instead of X and Y;
                    // the second value of each pair is divided by 1000 before the call.
                    if (heavyTest.canTarget(unit, u)) {
                        CombatHelper.doDirectKnockback(unit, u, dir, getZ(), getW() / 1000f);
                    } else {
                        CombatHelper.doDirectKnockback(unit, u, dir, getX(), getY() / 1000f);
                    }
                }

                heavyTest.free();
                TempVars.free(targets);
            }
        }).delay(windStartTime + 0.1f * (getEffectDuration() / 1000))));
    }
}
