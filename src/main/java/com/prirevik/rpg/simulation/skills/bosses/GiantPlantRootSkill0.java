package com.prirevik.rpg.simulation.skills.bosses;

import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

/** The giant plant root's bite: AttackSkill's hit on the closest enemy in front. */
public class GiantPlantRootSkill0 extends AttackSkill {
}
