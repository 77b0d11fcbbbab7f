package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Unit;

/**
 * The Raging Revenant's passive: the first time it dies in a fight it comes back with the skill's
 * X percent of its max HP.
 */
public class RagingRevenantRevivalBuff extends PassiveSkillBuff implements ISpecialDeathBuff {
    private boolean used;

    @Override
    public boolean doSpecialDeath(Unit unit) {
        // used makes the revival happen once per buff; returning false lets the unit die normally.
        if (this.used || this.sourceSkill == null) {
            return false;
        }
        this.used = true;
        // With max HP 1000 and X = 30 the unit comes back with 300 HP. The HP is never below 1, so
        // a tiny X still revives.
        unit.setHP(Math.max(1.0f, unit.getMaxHP() * this.sourceSkill.getX() / 100.0f));
        return true;
    }
}
