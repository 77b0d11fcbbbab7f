package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.GenieRevivableBuff;
import com.prirevik.rpg.game.buff.GenieRevivingBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/**
 * Gives the genie one revive for the fight: on its first death it goes back into its lamp, out of
 * reach for the effect duration, and comes back with the heal of the skill's X.
 */
public class GenieSkill2 extends PassiveCombatSkill {

    private SkillDamageProvider healProvider;

    @Override
    protected void onInitialize() {
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }

    @Override
    public void onFinalInit() {
        // This buff marks the one revive still unspent; only startReviving takes it away.
        unit.addBuff(new GenieRevivableBuff().initDuration(-1L), unit);
    }

    /** Called by the unit on its death while it holds the revivable buff: the one revive is spent. */
    public void startReviving() {
        // Removing the revivable buff first spends the revive, so a later death finds none.
        unit.removeBuffs(GenieRevivableBuff.class);
        // Out of reach while this buff lasts, for the skill's effect duration.
        unit.addBuff(new GenieRevivingBuff().initDuration(getEffectDuration()), unit);
        // The genie comes back with the heal of the skill's X.
        CombatHelper.doHeal(unit, unit, healProvider.getDamageSource(), this, true);
    }
}
