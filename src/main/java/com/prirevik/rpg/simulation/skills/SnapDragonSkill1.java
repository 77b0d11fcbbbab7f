package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** Hits the closest enemy in front for the skill's X through AttackSkill; an enemy at or below a third of its HP is executed (an instant kill) instead. */
public class SnapDragonSkill1 extends AttackSkill {

    /**
     * This is a fraction of max HP. A unit with 300 max HP is executed at 99 HP or less (300 ×
     * 0.33 = 99).
     */
    private static final float MAX_PERCENT_HEALTH_TO_EXECUTE = 0.33f;

    /**
     * Set again on every cast, and false when no enemy is in front, so it only reflects the latest
     * cast.
     */
    private boolean executionDamage;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    /** Whether the last hit was an execute (an instant kill) rather than normal damage. */
    public boolean isExecutionDamage() {
        return executionDamage;
    }

    @Override
    protected void onCast() {
        Unit closest = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);
        executionDamage = closest != null && closest.getHP() <= closest.getMaxHP() * MAX_PERCENT_HEALTH_TO_EXECUTE;
        if (!executionDamage) {
            super.onCast();
            return;
        }
        // This branch skips super.onCast(), so the target is set here by hand.
        target = closest;
        // The hit uses a pooled copy so the provider's own source stays unchanged. The copy is
        // freed right after the hit.
        DamageSource damageSource = DamageSource.obtain().copy(damageProvider.getDamageSource());
        // The damage is as large as an int allows, alongside the instant-kill flag.
        damageSource.setDamage(Integer.MAX_VALUE);
        damageSource.setIsInstantKill(true);
        CombatHelper.doDirectDamage(unit, target, damageSource, this);
        DamageSource.free(damageSource);
    }
}
