package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (in cast range) for the skill's X through AttackSkill, and heals every ally (conspirators of the enemy aside) by its Y. */
public class SkeletonKingSkill2 extends AttackSkill {

    /**
     * Built from the skill's Y in onInitialize and null until then, so onCast must not run first.
     */
    private SkillDamageProvider healProvider;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.Y);
    }

    @Override
    protected void onCast() {
        // The heal comes before super.onCast(), so it does not depend on the attack finding an
        // enemy.
        Array<Unit> healTargets = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        CombatHelper.doHeal(unit, healTargets, healProvider.getDamageSource(), this);
        // The target array is handed back with freeTargets once the heal is done, so keep no
        // reference to it.
        TargetingHelper.freeTargets(healTargets);
        super.onCast();
    }
}
