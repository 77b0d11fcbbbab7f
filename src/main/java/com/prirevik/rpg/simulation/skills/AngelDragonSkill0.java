/*
 * Each cast picks one ally through the lowest-percent-HP reducer and heals it by the skill's X
 * while the attack animation plays; the heal comes from the provider that onInitialize builds.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.HPTargetReducers;

/** Heals the ally with the lowest share of its HP by the skill's X. */
public class AngelDragonSkill0 extends CastingSkill {

    private SkillDamageProvider healProvider;

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected void onCast() {
        // With no ally to pick, the cast does nothing.
        Unit ally = TargetingHelper.getSingleAllyTarget(unit, HPTargetReducers.LOWEST_PERCENT_HP);
        if (ally != null) {
            CombatHelper.doHeal(unit, ally, healProvider.getDamageSource(), this);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The provider is built once, after CastingSkill's own setup; onCast needs it set before
        // the first cast.
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }
}
