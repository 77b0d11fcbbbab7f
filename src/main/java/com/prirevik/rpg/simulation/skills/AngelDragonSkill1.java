/*
 * Each cast heals a whole group of allies at once while the skill1 animation plays. The group is
 * picked with the filter that leaves out the enemy's conspirators, and the heal comes from the
 * provider that onInitialize builds.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Heals every ally (conspirators of the enemy aside) by the skill's X. */
public class AngelDragonSkill1 extends CastingSkill {

    private SkillDamageProvider healProvider;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        Array<Unit> healTargets = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        CombatHelper.doHeal(unit, healTargets, healProvider.getDamageSource(), this);
        // Once the heal is done, the target array is handed back through freeTargets, so nothing
        // here keeps it past this call.
        TargetingHelper.freeTargets(healTargets);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }
}
