/*
 * Reports a change in a skill of the source entity, typed by SkillStatusChangeType. The set method
 * fills the source, the skill and the type in one chained call.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The state of a skill of the source entity changed.
 */
public class SkillStatusChangeEvent extends EntityEvent {

    /**
     * The six kinds of change that set can record.
     */
    public enum SkillStatusChangeType {
        ACTIVATED, ANIMATION_EVENT, CANCELLED, COMPLETED, SPECIAL_EVENT, TITAN_ACTIVATION
    }

    private CombatSkill skill;
    private SkillStatusChangeType statusChangeType;

    public CombatSkill getSkill() {
        return this.skill;
    }

    public SkillStatusChangeType getStatusChangeType() {
        return this.statusChangeType;
    }

    public SkillStatusChangeEvent set(Entity source, CombatSkill skill, SkillStatusChangeType type) {
        // The source goes through EntityEvent's setter, since this class has no field of its own
        // for it.
        setSource(source);
        this.skill = skill;
        this.statusChangeType = type;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.skill = null;
        this.statusChangeType = null;
    }
}
