package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/** A passive skill; it is never activated, and its stats are read by the hero's other skills and stats. */
public class CursedStatueSkill4 extends PassiveCombatSkill {
}
