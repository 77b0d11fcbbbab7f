package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/**
 * Gives the unit one revive for the fight: on its first death it comes back with the heal of the skill's X; the death is then handled.
 */
public class PchAnubisDragonSkill4 extends PassiveCombatSkill {

    private SkillDamageProvider healProvider;

    @Override
    protected void onInitialize() {
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }

    @Override
    public void onFinalInit() {
        // The buff marks the revive as still held. Being unclearable, it is not removed when the
        // unit's buffs are cleared.
        unit.addBuff(new AnubisDragonRevivableBuff().initDuration(-1L), unit);
    }

    /** Called by the unit on its death while it holds the revivable buff: the one revive is spent. */
    public boolean ResurrectREVERENT() {
        // The buff is removed before the heal, so a second death finds no revive.
        unit.removeBuffs(AnubisDragonRevivableBuff.class);
        CombatHelper.doHeal(unit, unit, healProvider.getDamageSource(), this, true);
        // Always true, so the caller treats this death as handled.
        return true;
    }

    /** The one revive the unit holds until it dies. */
    public static class AnubisDragonRevivableBuff extends SimpleDurationBuff implements IUnclearableBuff {
    }
}
