package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/** A passive skill; skill 2 lays its legendary debuff on the enemies it hits. */
public class ShadowAssassinSkill5 extends PassiveCombatSkill {

    /** The shadow assassin's legendary mark on an enemy. */
    public static class ShadowAssassinLegendaryDebuff extends SimpleDurationBuff implements IDebuff {
    }
}
