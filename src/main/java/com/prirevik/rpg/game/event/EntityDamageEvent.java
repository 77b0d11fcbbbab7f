/*
 * Carries one hit from an attacker to a target. The attacker sits in the inherited source, and the
 * target, amount, damage type and subtype, crit flag, text flag and originating skill sit in their
 * own fields. Each setter returns the event, so a factory can fill it in one chained expression.
 * Before the instance is reused from its pool, reset clears each field back to null, zero or
 * false.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Damage one entity did to another; the attacker is the source.
 */
public class EntityDamageEvent extends EntityEvent {
    private Entity target;
    private float damage;
    private DamageSource.DamageSourceType damageType;
    private DamageSource.DamageSubType damageSubType;
    private boolean crit;
    private boolean showText;
    private CombatSkill skillSource;

    public Entity getTarget() {
        return this.target;
    }

    public float getDamage() {
        return this.damage;
    }

    public DamageSource.DamageSourceType getDamageType() {
        return this.damageType;
    }

    public DamageSource.DamageSubType getDamageSubType() {
        return this.damageSubType;
    }

    public boolean isCrit() {
        return this.crit;
    }

    public boolean isShowText() {
        return this.showText;
    }

    public CombatSkill getSkillSource() {
        return this.skillSource;
    }

    public EntityDamageEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    public EntityDamageEvent setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public EntityDamageEvent setDamageType(DamageSource.DamageSourceType damageType) {
        this.damageType = damageType;
        return this;
    }

    public EntityDamageEvent setDamageSubType(DamageSource.DamageSubType damageSubType) {
        this.damageSubType = damageSubType;
        return this;
    }

    public EntityDamageEvent setCrit(boolean crit) {
        this.crit = crit;
        return this;
    }

    public EntityDamageEvent setShowText(boolean showText) {
        this.showText = showText;
        return this;
    }

    public EntityDamageEvent setSkillSource(CombatSkill skillSource) {
        this.skillSource = skillSource;
        return this;
    }

    /**
     * Returns the same entity as getSource, so source-filtered listeners match this event on the
     * attacker, not on the target.
     */
    public Entity getAttacker() {
        return getSource();
    }

    @Override
    public void reset() {
        // Clears the inherited source first and then each field added here, so a reused instance
        // keeps no target, skill or crit flag from its last hit.
        super.reset();
        this.target = null;
        this.damage = 0;
        this.damageType = null;
        this.damageSubType = null;
        this.crit = false;
        this.showText = false;
        this.skillSource = null;
    }
}
