package com.prirevik.rpg.simulation.skills.bosses;

import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * The giant plant's hop: a passive skill. Bashing hits knock the plant back by the skill's Z, even
 * when mitigated (CombatHelper reads the skill).
 */
public class GiantPlantHopSkill extends PassiveCombatSkill {
}
