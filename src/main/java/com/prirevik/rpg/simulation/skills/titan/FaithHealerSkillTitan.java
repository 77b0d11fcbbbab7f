/*
 * Heals the whole allied side four times, spaced evenly over the skill's duration. All four heals
 * use one heal provider made at initialization.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class FaithHealerSkillTitan extends MultiTriggerSkill {
    private SkillDamageProvider healProvider;

    @Override
    protected int getTotalTriggers() {
        return 4;
    }

    @Override
    protected void onInitialize() {
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }

    @Override
    protected void onTrigger() {
        // Allies are fetched fresh on each trigger, so whoever is present at that moment is
        // healed. The list goes back to TempVars afterwards.
        Array<Unit> targets = TargetingHelper.getAllyTargets(unit);
        CombatHelper.doHeal(unit, targets, healProvider.getDamageSource(), this);
        TempVars.free(targets);
    }
}
