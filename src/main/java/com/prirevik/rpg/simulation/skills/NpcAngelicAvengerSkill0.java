/*
 * Puts an NPC into a guard stance that waits for an enemy's basic attack and answers it.
 * Activation adds one shared guard buff and loops an animation with no practical end. While that
 * buff is on the unit, canActivate refuses. The buff cancels a qualifying melee hit, sets the
 * attacker as target and queues an attack animation. The listener registered on activation then
 * deals basic-attack damage when that animation fires its trigger, and restarts the cooldown. The
 * stance also ends on any stun or when no targets remain in range, and onRemove detaches the
 * listener.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICrossCounterBuff;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.IPauseSkillCooldownsBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.buff.PassiveSkillBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class NpcAngelicAvengerSkill0 extends CombatSkill {
    // Declared as a field so only one will ever be created
    private final AngelicAvengerGuardBuff guardBuff = new AngelicAvengerGuardBuff();

    /**
     * Records whether attackTriggerListener is registered on the animation state, so repeated
     * activations do not add it twice; onRemove resets it.
     */
    private boolean activated = false;
    private AnimationSkill.TriggerEffectListener attackTriggerListener;
    private SkillDamageProvider damageProvider;

    @Override
    public boolean canActivate() {
        // Blocks re-activation while the guard buff is still on the unit.
        if (isBuffActive()) {
            return false;
        }

        return super.canActivate();
    }

    public boolean isBuffActive() {
        return unit.hasBuff(AngelicAvengerGuardBuff.class);
    }

    @Override
    protected boolean onActivate() {
        AnimationElement animationElement = unit.getAnimationElement();
        // The listener is built in onInitialize, so initialization must precede activation; with
        // no animation element nothing is registered and the flag stays false, so a later
        // activation tries again.
        if (!activated && animationElement != null) {
            animationElement.getAnimState().addListener(attackTriggerListener);
            activated = true;
        }

        unit.addBuff(guardBuff, unit);
        // Long.MAX_VALUE keeps the loop running until an AnimateAction clear in the guard buff
        // ends it.
        addAction(ActionPool.createAnimateForDurationAction(unit, "skill1_loop", Long.MAX_VALUE));

        return true;
    }

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeBasicAttack(this);
        attackTriggerListener = new AnimationSkill.TriggerEffectListener() {
            @Override
            protected void onTriggerEffect(String animName) {
                // Hits the target set by the guard buff, and the cooldown starts only when this
                // counter lands.
                CombatHelper.doDamageToTarget(unit, damageProvider, target);
                setCurrentCooldown(getCooldown());
            }
        };
    }

    public class AngelicAvengerGuardBuff extends PassiveSkillBuff implements IModifyTakenDamageStage2, IPauseSkillCooldownsBuff {
        @Override
        public float modifyDamage(Entity source, Entity target, float damage, DamageSource damageSource, CombatSkill damageSkill) {
            // If the attacker carries a cross-counter buff, that buff is notified and the hit is
            // raised to at least the damaged entity's current HP. For example, 50 damage against
            // 300 HP becomes 300. The guard stays up in this case.
            ICrossCounterBuff cross = source.getBuff(ICrossCounterBuff.class);
            if (cross != null) {
                cross.onCrossCounter(target);
                return Math.max(damage, target.getHP());
            }
            // A counter needs a Unit source, a basic attack, and that source among the enemies
            // within getTriggerRange() of the unit; any other hit passes through unchanged.
            if (source instanceof Unit && damageSource.isBasicAttack() && TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getTriggerRange())).contains((Unit) source, false)) {
                AIHelper.faceEntity(unit, source);
                setTarget((Unit) source);
                // Clears the endless loop so the attack animation plays next; its trigger event
                // fires attackTriggerListener, which deals the damage.
                unit.clearSimActionType(AnimateAction.class, false);
                unit.addSimAction(ActionPool.createAnimateAction(unit, AnimationType.attack, 1));
                // Ending the stance here means only one hit is cancelled, and canActivate can pass
                // again.
                unit.removeBuffs(AngelicAvengerGuardBuff.class);
                return 0;
            } else {
                return damage;
            }
        }

        @Override
        public float getModifyTakenDamagePriority() {
            return 0.0f;
        }

        @Override
        public boolean onOtherBuffAdd(Entity source, Entity owner, IBuff buff) {
            // Any stun breaks the stance.
            if (BuffHelper.isBuffType(buff, IStunBuff.class)) {
                unit.removeBuffs(AngelicAvengerGuardBuff.class);
            }
            return super.onOtherBuffAdd(source, owner, buff);
        }

        @Override
        public void update(Entity source, long deltaTime) {
            super.update(source, deltaTime);
            // Checked on every update; once no targets are in range, the loop animation is cleared
            // and the stance ends.
            if (!areTargetsInRange()) {
                unit.clearSimActionType(AnimateAction.class, false);
                unit.removeBuffs(AngelicAvengerGuardBuff.class);
            }
        }

    }

    @Override
    public void onRemove() {
        AnimationElement animationElement = unit.getAnimationElement();
        if (animationElement != null) {
            // Detaching here and clearing activated lets a later onActivate register the listener
            // again.
            animationElement.getAnimState().removeListener(attackTriggerListener);
        }
        activated = false;
        super.onRemove();
    }

    @Override
    protected boolean shouldAutoTarget() {
        // The target comes from the attacker the guard buff catches, not from auto-targeting.
        return false;
    }
}
