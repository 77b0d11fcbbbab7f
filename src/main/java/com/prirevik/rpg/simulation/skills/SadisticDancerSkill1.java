package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SadisticDancerAvatarBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (with the projectile or splash its stats give); the dancer takes the skill's Y avatars for the effect duration. */
public class SadisticDancerSkill1 extends AttackSkill {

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

    @Override
    protected boolean onActivate() {
        // The dancer takes avatars only when the attack itself activated. A failed activation
        // returns false first.
        if (!super.onActivate()) {
            return false;
        }
        // Y is cast to int, which drops any fraction. For example, a Y of 2.7 gives 2 avatars.
        addSelfBuff(new SadisticDancerAvatarBuff().initAvatarCount((int) getY()).initDuration(getEffectDuration()));
        return true;
    }
}
