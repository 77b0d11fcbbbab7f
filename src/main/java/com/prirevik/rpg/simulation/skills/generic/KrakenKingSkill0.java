package com.prirevik.rpg.simulation.skills.generic;

/**
 * The Kraken King's basic attack.
 */
public class KrakenKingSkill0 extends AttackSkill {
}
