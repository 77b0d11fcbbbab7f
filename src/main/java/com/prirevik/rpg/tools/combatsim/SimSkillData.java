package com.prirevik.rpg.tools.combatsim;

import com.prirevik.rpg.network.messages.SkillType;

/**
 * A skill of a combat simulator unit and its level. Saved as JSON with the simulator's setups.
 */
public class SimSkillData {
    public SkillType type;
    public int level;

    /** For the JSON reader. */
    public SimSkillData() {
    }

    /**
     * level is the skill's level on the unit. toUnitData sets any skill not listed to 0.
     */
    public SimSkillData(SkillType type, int level) {
        this.type = type;
        this.level = level;
    }
}
