package com.prirevik.rpg.simulation.skills.generic;

/**
 * A stat boost that works against the opposing team: the skill's values are taken from every
 * enemy's stats.
 */
public class OppositionStatBoostSkill extends EnemyTeamStatBoostSkill {
}
