package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Sees an energy change of its entity first; returning false stops it.
 */
public interface IPreEnergyChange extends IBuff {
    /**
     * Returning false cancels the change; energy is the amount about to be applied.
     */
    boolean onPreEnergyChange(Entity source, Entity target, float energy, CombatSkill skill);
}
