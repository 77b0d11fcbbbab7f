/*
 * Ambush strike for an NPC. On activation the unit tweens toward full opacity over half a second
 * while the attack animation plays once. At the animation's trigger event, the closest enemy is
 * chosen; if it is within 300 units, it is damaged and blinded for the skill's effect duration.
 * Untargetable buffs are then stripped from the unit.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class NpcAntSkill1 extends AnimationSkill {

    public static final String ANIM_SKILL1_START = "skill1_start";
    public static final String ANIM_SKILL1_ATTACK = "skill1_attack";
    public static final String ANIM_SKILL1_IDLE = "skill1_idle";

    // Maximum distance from the unit at which the ambush attack can land
    private static final float MAX_AMBUSH_ATTACK_DIST = 300;

    protected SkillDamageProvider damageProvider;

    @Override
    protected void addActivationActions() {
        // Added with addParallelSimAction so the fade runs alongside the queued attack animation
        // rather than before it.
        Tween opac = Tween.to(unit, 8, 0.5f).target(1f).ease(Linear.INOUT);
        unit.addParallelSimAction(ActionPool.createTweenAction(unit, (BaseTween) opac));
        addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1_ATTACK, 1, false));
    }

    @Override
    protected void onInitialize() {
        // Keeps a provider already set before initialization; otherwise damage uses
        // DamageFunction.X.
        if (damageProvider == null) {
            damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        }
        super.onInitialize();
    }

    @Override
    protected void onTriggerEffect(Event event) {
        // Targets are picked at trigger time, so an enemy that moved during the animation is
        // judged by its current position.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE);

        // Damage and blind the closest enemy if it is close enough
        if (target != null && AIHelper.getRange(target, unit) <= MAX_AMBUSH_ATTACK_DIST) {
            CombatHelper.doDamageToTarget(unit, damageProvider, target);
            target.addBuff(new BlindBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()), unit);
        }
        // Runs whether or not anything was hit, so the unit loses untargetability even on a miss.
        unit.removeBuffs(IUntargetable.class);
    }
}
