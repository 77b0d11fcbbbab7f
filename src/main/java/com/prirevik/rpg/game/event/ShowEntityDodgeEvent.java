package com.prirevik.rpg.game.event;

import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Asks for a dodge of the source entity to be shown.
 */
public class ShowEntityDodgeEvent extends EntityEvent {
    /**
     * The skill that was dodged. It is null after reset until set again.
     */
    private CombatSkill sourceSkill;

    public CombatSkill getSourceSkill() {
        return this.sourceSkill;
    }

    public ShowEntityDodgeEvent setSourceSkill(CombatSkill sourceSkill) {
        this.sourceSkill = sourceSkill;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared so a reused event names no earlier skill.
        this.sourceSkill = null;
    }
}
