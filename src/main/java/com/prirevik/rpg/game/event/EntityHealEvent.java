/*
 * Carries one heal from a healer to a target. The healer is held as the inherited source, and the
 * amount, heal type, text flag and skill are held in their own fields. Setters chain so the event
 * can be filled in one expression, and reset returns every field to null, zero or false for pool
 * reuse.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Healing one entity gave another; the healer is the source.
 */
public class EntityHealEvent extends EntityEvent {
    private Entity target;
    private float health;
    private DamageSource.DamageSourceType healType;
    private boolean showText;
    private CombatSkill skillSource;

    public Entity getTarget() {
        return this.target;
    }

    public float getHealth() {
        return this.health;
    }

    public boolean isShowText() {
        return this.showText;
    }

    public CombatSkill getSkillSource() {
        return this.skillSource;
    }

    public EntityHealEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    public EntityHealEvent setHealth(float health) {
        this.health = health;
        return this;
    }

    public EntityHealEvent setHealType(DamageSource.DamageSourceType healType) {
        this.healType = healType;
        return this;
    }

    public EntityHealEvent setShowText(boolean showText) {
        this.showText = showText;
        return this;
    }

    public EntityHealEvent setSkillSource(CombatSkill skillSource) {
        this.skillSource = skillSource;
        return this;
    }

    /**
     * Returns the same entity as getSource, the healer, so source-filtered listeners hear the
     * heals an entity gives, not the ones it receives.
     */
    public Entity getAttacker() {
        return getSource();
    }

    @Override
    public void reset() {
        super.reset();
        this.target = null;
        this.health = 0;
        this.healType = null;
        this.showText = false;
        this.skillSource = null;
    }
}
