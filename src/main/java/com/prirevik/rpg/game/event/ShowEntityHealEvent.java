/*
 * Describes a heal from the source entity, the attacker, onto a separate target entity, with the
 * amount and the skill behind it. All three are set through chained setters.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Asks for a heal by the attacker (the source) on the target to be shown.
 */
public class ShowEntityHealEvent extends EntityEvent {
    private Entity target;
    private float healAmount;
    private CombatSkill skillSource;

    public Entity getTarget() {
        return this.target;
    }

    public float getHealAmount() {
        return this.healAmount;
    }

    public CombatSkill getSkillSource() {
        return this.skillSource;
    }

    public ShowEntityHealEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    public ShowEntityHealEvent setHealAmount(float healAmount) {
        this.healAmount = healAmount;
        return this;
    }

    public ShowEntityHealEvent setSkillSource(CombatSkill skillSource) {
        this.skillSource = skillSource;
        return this;
    }

    /**
     * Returns the same entity as getSource, under a name that reads as the healer.
     */
    public Entity getAttacker() {
        return getSource();
    }

    @Override
    public void reset() {
        super.reset();
        // Only the fields this class adds are cleared here; the source is left to the base class's
        // reset.
        this.target = null;
        this.healAmount = 0;
        this.skillSource = null;
    }
}
