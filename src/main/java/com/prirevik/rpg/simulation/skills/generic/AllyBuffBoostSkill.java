/*
 * At initialization, gives every ally returned by the targeting helper its own fresh buff from
 * makeBuff, with this unit as source. canActivate and onActivate both return false, so the skill
 * never activates.
 */
package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.util.TempVars;

public class AllyBuffBoostSkill extends BuffBoostSkill {

    @Override
    public boolean canActivate() {
        return false;
    }

    @Override
    protected boolean onActivate() {
        return false;
    }

    @Override
    protected void onInitialize() {
        Array<Unit> allies = TargetingHelper.getAllyTargets(this.unit);

        for (Unit ally : allies) {
            ally.addBuff(makeBuff(), this.unit);
        }

        TempVars.free(allies);
    }
}
