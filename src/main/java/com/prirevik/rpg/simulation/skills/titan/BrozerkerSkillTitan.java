/*
 * Gives each ally a healing shield, at most once per run, when its HP falls under a fraction of
 * its maximum. Allies are gathered at initialization. Each update checks the pending list and
 * drops shielded allies from it, and the list is emptied when the skill completes.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.BrozerkerHealingShieldBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class BrozerkerSkillTitan extends CombatSkill {
    private Array<Unit> alliesToShield = new Array<Unit>();

    /**
     * The shield size is Y times the ally's max HP, so Y = 0.2 on a 1000 HP ally gives a 200
     * shield. It lasts for the skill's effect duration.
     */
    private void addShield(Unit ally) {
        ally.addBuff(new BrozerkerHealingShieldBuff()
                .initShieldSize(getY() * ally.getMaxHP(), unit)
                .initShieldDuration(getEffectDuration(), unit), unit);
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    protected boolean onActivate() {
        startUpdate();
        return true;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        alliesToShield.clear();
    }

    @Override
    protected void onInitialize() {
        Array<Unit> allTargets = TargetingHelper.getAllyTargets(unit);
        for (Entity entity : allTargets) {
            alliesToShield.add((Unit) entity);
        }
        TempVars.free(allTargets);
    }

    @Override
    protected void onUpdate(long delta) {
        super.onUpdate(delta);
        Unit ally;
        // Walks backwards so that removeIndex does not shift allies that are still to be checked.
        for (int idx = alliesToShield.size - 1; idx >= 0; idx--) {
            ally = alliesToShield.get(idx);
            // With X = 0.5 and 1000 max HP, the shield is applied once HP drops below 500.
            if (ally.getHP() < getX() * ally.getMaxHP()) {
                addShield(ally);
                alliesToShield.removeIndex(idx);
            }
        }
    }

    @Override
    protected boolean shouldStillUpdate() {
        return true;
    }
}
