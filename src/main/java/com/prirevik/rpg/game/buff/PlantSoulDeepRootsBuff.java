package com.prirevik.rpg.game.buff;

/**
 * The Plant Soul's ally buff: deep roots keep each ally from being knocked back or staggered.
 */
public class PlantSoulDeepRootsBuff extends PassiveSkillBuff implements ISteadfast, IUnKnockbackBuff {
}
