package com.prirevik.rpg.game.objects;

/**
 * A skill or animation queued for a unit to show.
 */
public class CombatRenderSkill {
}
