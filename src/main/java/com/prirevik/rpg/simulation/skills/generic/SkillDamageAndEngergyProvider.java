package com.prirevik.rpg.simulation.skills.generic;

/**
 * A skill damage provider whose hits also drain an amount of energy from the target.
 */
public class SkillDamageAndEngergyProvider extends SkillDamageProvider {
    private float energy;

    public SkillDamageAndEngergyProvider(CombatSkill skill, DamageFunction function, float energy) {
        // Always plain skill damage, never a basic attack or a heal.
        super(skill, function, false, false);
        this.energy = energy;
    }

    public float getEnergy() {
        return this.energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }
}
