/*
 * Carries an energy amount and the combat skill tied to it for the source entity. Both are set
 * through chained setters that return this.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Asks for an energy change of the source entity to be shown.
 */
public class ShowEnergyChangeEvent extends EntityEvent {
    private float energyChange;
    /**
     * Left null unless setSkillSource is called; reset clears it again.
     */
    private CombatSkill skillSource;

    public float getEnergyChange() {
        return this.energyChange;
    }

    public CombatSkill getSkillSource() {
        return this.skillSource;
    }

    /**
     * The sign is kept as given; nothing here clamps or rounds the amount.
     */
    public ShowEnergyChangeEvent setEnergyChange(float energyChange) {
        this.energyChange = energyChange;
        return this;
    }

    public ShowEnergyChangeEvent setSkillSource(CombatSkill skillSource) {
        this.skillSource = skillSource;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.energyChange = 0;
        this.skillSource = null;
    }
}
