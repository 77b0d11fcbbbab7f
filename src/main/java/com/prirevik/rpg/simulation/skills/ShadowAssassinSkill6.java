package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/** A passive skill; skill 1 gives its buff to the allies of the skill's target tag on each of its hits. */
public class ShadowAssassinSkill6 extends PassiveCombatSkill {

    /** The buff an ally gets from skill 1's hits, for this skill's effect duration. */
    public static class ShadowAssassinSkill6Buff extends SimpleDurationBuff {
        public ShadowAssassinSkill6Buff(CombatSkill skill, Entity ally) {
            // Level and duration come from the skill passed in, read once when the buff is built.
            initEffectiveLevel(skill.getEffectiveLevel());
            initDuration(skill.getEffectDuration());
        }
    }
}
