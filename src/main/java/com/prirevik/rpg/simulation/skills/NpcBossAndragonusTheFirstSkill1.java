package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (in cast range) for the skill's X, through AttackSkill: with the projectile or splash its stats give. */
public class NpcBossAndragonusTheFirstSkill1 extends AttackSkill {

    /**
     * Replaces AttackSkill's cast animation with the skill1 clip. The string returned is the enum
     * constant's name, so renaming that constant changes it.
     */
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
}
