/*
 * Grants the caster an invincible, knockback-immune steadfast buff while the cast plays out, then
 * damages and knocks back enemies around the closest enemy. The buff is added in onActivate and
 * removed in three ways: by an action queued after the activation actions, by onCancel, and by a
 * listener that fires when a DungeonManTrappedBuff lands on the caster. Listeners are registered
 * in onInitialize and unregistered in onRemove.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.DungeonManTrappedBuff;
import com.prirevik.rpg.game.buff.IInvincible;
import com.prirevik.rpg.game.buff.IUnKnockbackBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.event.BuffAddedEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.RunnableAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class DiggerMoleSkill4 extends CastingSkill {

    /**
     * Holds every listener registered by this skill so onRemove can detach each one.
     */
    private final Array<EventListener<?>> listeners = new Array<EventListener<?>>();
    /**
     * Shared by the final activation action; it removes all DiggerMoleSteadfastBuff instances from
     * the caster.
     */
    private final Runnable removeBuffRunnable = new Runnable() {
        @Override
        public void run() {
            DiggerMoleSkill4.this.unit.removeBuffs(DiggerMoleSteadfastBuff.class);
        }
    };

    private void addBuffEvent() {

        EventListener<BuffAddedEvent> listener = new EventListener<BuffAddedEvent>() {
            @Override
            public void onEvent(BuffAddedEvent event) {
                // Becoming trapped strips the steadfast buff immediately, before the cast would
                // remove it.
                if (event.getBuff() instanceof DungeonManTrappedBuff) {
                    unit.removeBuffs(DiggerMoleSteadfastBuff.class);
                }
            }
        };
        // Registered with the caster as the event source, so only buffs added to this unit are
        // checked.
        EventHelper.addSourceEventListener(BuffAddedEvent.class, this.unit, listener);
        this.listeners.add(listener);
    }

    @Override
    protected void addActivationActions() {
        super.addActivationActions();
        // Appended after the inherited activation actions, so the buff ends when those finish. It
        // is marked non-clearable.
        RunnableAction removeBuffAction = ActionPool.createRunnableAction(this.unit, this.removeBuffRunnable);
        removeBuffAction.setClearable(false);
        this.addAction(removeBuffAction);
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill4.name();
    }

    @Override
    protected boolean onActivate() {
        this.unit.addBuff(new DiggerMoleSteadfastBuff(), this.unit);
        return super.onActivate();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Covers a cast that stops early, where the queued removal may not run.
        this.unit.removeBuffs(DiggerMoleSteadfastBuff.class);
    }

    @Override
    protected void onCast() {
        // Splash damage centres on the closest enemy. When no enemy is present, no damage is
        // dealt.
        Unit target = AIHelper.getClosestEnemy(this.unit);
        if (target != null) {
            Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(target.getPosition(), getSplashRange()));
            CombatHelper.doDamageToTarget(unit, damageProvider, targets);
            TempVars.free(targets);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        this.addBuffEvent();
        // Every hit from this skill's damage provider also applies a knockback built with the
        // skill's getY value.
        this.damageProvider.addOnHitTrigger(new KnockbackOnHit(this.getY()));
    }

    @Override
    public void onRemove() {
        super.onRemove();

        // Detaches each listener from the caster, then empties the list so a later initialization
        // starts fresh.
        for (int i = 0, len = this.listeners.size; i < len; ++i) {
            EventHelper.removeSourceEventListener(this.unit, this.listeners.get(i));
        }
        this.listeners.clear();
    }

    /**
     * Marker interfaces on top of SteadfastBuff tag the caster as invincible and immune to
     * knockback while this buff is present.
     */
    public class DiggerMoleSteadfastBuff extends SteadfastBuff implements IInvincible, IUnKnockbackBuff {

        @Override
        public String getBuffName() {
            return "DiggerMoleSteadfastBuff";
        }
    }
}
