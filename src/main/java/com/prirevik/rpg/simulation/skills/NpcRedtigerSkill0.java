package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

/** The basic attack: AttackSkill's hit on the closest enemy in front, with the projectile and splash its stats give. */
public class NpcRedtigerSkill0 extends AttackSkill {
}
