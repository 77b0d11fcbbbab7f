package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Fires one projectile (its stats name it) at the closest enemy in front, for the skill's X through AttackSkill, on each trigger of its animation. */
public class MedusaSkill2 extends AttackSkill {

    private int projectileNum;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    /** Which of this cast's projectiles is being launched (0 for the first); the launch point follows it. */
    public int getProjectileNum() {
        return projectileNum;
    }

    @Override
    protected void onCast() {
        projectileNum = getTriggerCount();
        super.onCast();
    }
}
