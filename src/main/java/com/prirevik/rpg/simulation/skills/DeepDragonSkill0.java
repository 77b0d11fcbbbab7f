/*
 * Basic attack that, when DEEP_DRAGON_4 is learned, registers an on-hit trigger applying a
 * movement and attack speed slow after damaging hits. The slow tints the target's skeleton pale
 * blue while active and fades it back to white when removed.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public class DeepDragonSkill0 extends AttackSkill {
    public DeepDragonSkill0() {
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // Without DEEP_DRAGON_4 no slow trigger is registered, and the attack behaves like the
        // base AttackSkill.
        CombatSkill skill = this.unit.getCombatSkill(SkillType.DEEP_DRAGON_4);
        if (skill == null) {
            return;
        }

        // The movement speed modifier comes from DEEP_DRAGON_4's X and the attack speed modifier
        // from its Y, both passed to the stat subtraction buff.
        ObjectMap<StatType, Float> mods = new ObjectMap<StatType, Float>();
        mods.put(StatType.MOVEMENT_SPEED_MODIFIER, skill.getX());
        mods.put(StatType.ATTACK_SPEED_MODIFIER, skill.getY());

        DeepDragonSlow slowBuff = new DeepDragonSlow();
        slowBuff.initDuration(skill.getEffectDuration());
        slowBuff.initStatModification(mods);
        slowBuff.connectSourceSkill(skill);
        // The prepared slow goes to a BuffTryOnHit tied to DEEP_DRAGON_4, and
        // setRequireDamage(true) limits it to hits that actually deal damage.
        this.damageProvider.addOnHitTrigger(new BuffTryOnHit(skill, slowBuff).setRequireDamage(true));
    }

    public static class DeepDragonSlow extends StatSubtractionBuff implements IAddAwareBuff, IRemoveAwareBuff, IVoidableBuff {

        public DeepDragonSlow() {
        }

        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff other) {
            if (other instanceof DeepDragonSlow) {
            	return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_OLD;
            }
            return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
        }

        @Override
        public void onAdd(Entity whoFor) {
            AnimationElement element = whoFor.getAnimationElement();
            if (element != null && element.getSkeleton() != null) {
                element.getSkeleton().setColor(new Color(0.65f, 0.65f, 1.0f, 1.0f));
            }
        }

        @Override
        public void onRemove(Entity whoFor) {
            AnimationElement element = whoFor.getAnimationElement();
            if (element != null && element.getSkeleton() != null) {
                // The colour returns to white through a short tween queued as a parallel sim
                // action, not through an instant reset.
                whoFor.addParallelSimAction(ActionPool.createTweenAction(whoFor, Tween.to(element.getSkeleton().getColor(), 5, 0.25f).target(1, 1, 1)), false);
            }
        }
    }
}
