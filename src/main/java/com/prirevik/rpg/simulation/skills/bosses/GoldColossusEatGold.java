/*
 * Turns the boss, while it lacks a GoldenColossusShield, into one that walks to the nearer of two
 * gold piles, plays an eating sequence and then gains a permanent shield. onInitialize places the
 * two pile entities in the scene and configures the shield's damage filter. onActivate queues
 * move, face, animate and callback actions that run in order. The last callback swaps the
 * temporary steadfast and no-new-buffs state for the shield.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.buff.GoldenColossusShield;
import com.prirevik.rpg.game.buff.NoNewBuffsBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.objects.DamageTypeData;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class GoldColossusEatGold extends CombatSkill {
    private EnvEntity gold1;
    private EnvEntity gold2;
    private EnvEntity gold;

    /**
     * One filter instance is shared by every shield this skill creates; it is configured once in
     * onInitialize.
     */
    private DamageTypeData shieldDamageFilter = new DamageTypeData();

    @Override
    public boolean canActivate() {
        // Eating is possible again only after the current shield is gone.
        if (super.canActivate() && !unit.hasBuff(GoldenColossusShield.class)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onActivate() {
        // Save the initial position
        Vector3 initialLocation = TempVars.obtainVec3().set(unit.getPosition());

        // First make steadfast, and block new buffs
        unit.addBuff(new SteadfastBuff().initDuration(-1), unit);
        // Both buffs last forever (-1) until the shield callback removes them.
        unit.addBuff(new NoNewBuffsBuff().initDuration(-1), unit);

        // Choose the closer gold pile

        if (AIHelper.getRange(unit, gold1) < AIHelper.getRange(unit, gold2)) {
            // Equal distances pick gold2.
            gold = this.gold1;
        } else {
            gold = this.gold2;
        }

        // Approach the near side of the chosen pile
        Vector3 approachPos = TempVars.obtainVec3().set(gold.getPosition());
        AIHelper.faceEntity(unit, gold);
        // The boss stops 400 units short on the side it comes from: if the pile lies to the left,
        // for example at x 1000, the target x is 1400. The y is also moved 150 lower.
        approachPos.x += AIHelper.getDirectionBetween(unit, gold) == Direction.LEFT ? 400 : -400;
        approachPos.y -= 150;

        addAction(ActionPool.createMoveAction(unit, approachPos));
        TempVars.free(approachPos);

        // Runs after the move completes, turning the boss to face the pile again before the eating
        // animations.
        addAction(ActionPool.createTweenAction(unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                AIHelper.faceEntity(unit, gold);
            }
        })));
        addAction(ActionPool.createAnimateAction(unit, "eating_gold_start", 1, false));
        // The start animation plays once, then the loop plays three times.
        addAction(ActionPool.createAnimateAction(unit, "eating_gold_loop", 3, true));
        addAction(ActionPool.createTweenAction(unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                unit.removeBuffs(SteadfastBuff.class);
                unit.removeBuffs(NoNewBuffsBuff.class);
                // Shield size comes from getX() relative to the unit, with -1 duration; with
                // setBlockNonMatchingDamage(true), damage outside the piercing filter is blocked.
                unit.addBuff(new GoldenColossusShield()
                        .initShieldSize(getX(), unit)
                        .setDamageFilter(shieldDamageFilter)
                        .setBlockNonMatchingDamage(true)
                        .initShieldDuration(-1, unit), unit);
            }
        })));
        addAction(ActionPool.createAnimateAction(unit, "eating_gold_end", 1, false));

        TempVars.free(initialLocation);
        return true;
    }

    @Override
    protected void onInitialize() {
        gold1 = new EnvEntity(EnvEntityType.COLOSSUS_GOLD_PILE);
        gold2 = new EnvEntity(EnvEntityType.COLOSSUS_GOLD_PILE);

        float length = Environment.PLAYABLE_BOUNDS.width;
        // Each pile sits 888.8889 units in from its side of the playable area, and they sit at
        // different depths, -250 and -625.
        gold1.setPosition(Environment.PLAYABLE_BOUNDS.x + 888.8889f, -250.0f);
        gold2.setPosition(Environment.PLAYABLE_BOUNDS.x + length - 888.8889f, -625.0f);
        unit.getScene().addEnvEntity(gold1);
        unit.getScene().addEnvEntity(gold2);

        shieldDamageFilter.addDamagedBy(DamageSource.DamageSubType.PIERCING);
    }

}
