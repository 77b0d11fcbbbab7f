/*
 * A passive skill that can never be activated; on initialization it changes its own unit's energy
 * by Y, and skills 1 and 3 read its X as the energy drained from enemies.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class EternalEnchanterSkill5 extends PassiveCombatSkill {

    @Override
    public boolean canActivate() {
        return false;
    }

    @Override
    protected void onInitialize() {
        CombatHelper.doEnergyChange(unit, unit, getY(), true);
    }
    
}
