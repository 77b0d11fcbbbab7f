package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/** A passive skill: never activated, with no effect of its own beyond its stats (like the skills mapped to PassiveCombatSkill itself). */
public class MedusaSkill5 extends PassiveCombatSkill {
}
