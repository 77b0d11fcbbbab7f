package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/**
 * The basic attack (AttackSkill's hit with the projectile its stats give). The unit also starts
 * the fight with an egg: on its first death the egg is spent and it hatches again with the heal of
 * the skill's Y.
 */
public class UnripeMythologySkill0 extends AttackSkill {

    private SkillDamageProvider healProvider;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Set after super, apart from the attack's damageProvider: the heal reads the skill's Y
        // and never touches the basic attack's damage.
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.Y);
    }

    @Override
    public void onFinalInit() {
        super.onFinalInit();
        unit.addBuff(new UnripeMythologyEggBuff().initDuration(-1L), unit);
    }

    /** Called by the unit on its death once the egg buff was taken from it. */
    public void incubation() {
        // The unit heals itself from the Y source; healProvider is only set in onInitialize, so
        // this must not run before it.
        CombatHelper.doHeal(unit, unit, healProvider.getDamageSource(), this, true);
    }

    /** The egg the unit holds until its first death. */
    public static class UnripeMythologyEggBuff extends SimpleDurationBuff implements IUnclearableBuff {
    }
}
