package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

/** Shields every ally (conspirators of the enemy aside) by the skill's X for the effect duration. */
public class BrozerkerSkill3 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onCast() {
        Array<Unit> allies = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        for (Unit ally : allies) {
            ally.addBuff(new HealthShieldBuff().initShieldSize(getX(), unit).initShieldDuration(getEffectDuration(), unit), unit);
        }
        TargetingHelper.freeTargets(allies);
    }
}
