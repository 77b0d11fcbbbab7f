package com.prirevik.rpg.simulation;

import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The provider of a damage-over-time buff: a fixed source whose damage grows with the number of
 * stacks.
 */
public class DOTDamageProvider implements IDamageProvider {
    private final DamageSource damageSource = new DamageSource();
    private final DamageSource result = new DamageSource();
    private CombatSkill skillSource;
    /**
     * Starts at one stack and only ever grows.
     */
    private int stackCount = 1;

    @Override
    public DamageSource getDamageSource() {
        // result is rebuilt from the stored source on every call, so scaling never compounds; for
        // example, damage 10 with 3 stacks gives 30. The same result object is returned each time
        // and is overwritten by the next call.
        this.result.copy(this.damageSource);
        this.result.scaleDamage(this.stackCount);
        return this.result;
    }

    @Override
    public CombatSkill getSkillSource() {
        return this.skillSource;
    }

    public void incrementStackCount() {
        ++this.stackCount;
    }

    /** Keeps a copy of source. */
    public void setDamageSource(DamageSource source) {
        this.damageSource.copy(source);
    }

    public void setSkillSource(CombatSkill skillSource) {
        this.skillSource = skillSource;
    }
}
