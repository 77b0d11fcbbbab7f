/*
 * Charms the closest enemy in front for the effect duration. Bosses are skipped, as are units with
 * a charm-immunity buff or the listed untargettable special-skill buff.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.ICharmImmunityBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffsTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.NpcUmlautthefifthFirstAI;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class FaithHealerSkill3 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onCast() {
        // The exclusion list is a pooled array, filled with the two excluded buff types and freed
        // as soon as target selection is done.
        Array excludedBuffs = TempVars.obtainArray();
        excludedBuffs.add(ICharmImmunityBuff.class);
        excludedBuffs.add(NpcUmlautthefifthFirstAI.NpcUmlautTheFifthFirst_UntargettableSpecialSkill.class);
        Unit target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT,
                        TargetingHelper.NOT_BOSS, BuffsTargetTest.doesNotHaveAnyBuffs(excludedBuffs));
        TempVars.free(excludedBuffs);
        // The charm lasts getEffectDuration, with the caster and this skill as its source.
        CombatHelper.doCharm(target, getEffectDuration(), unit, this);
    }
}
