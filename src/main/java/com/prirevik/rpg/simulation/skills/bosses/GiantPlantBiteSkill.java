package com.prirevik.rpg.simulation.skills.bosses;

import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

/**
 * The giant plant's bite: AttackSkill's hit on the closest enemy in front. At the end of a boss
 * stage the boss screen ends it, after which it bites no more.
 */
public class GiantPlantBiteSkill extends AttackSkill {

    private boolean ended;

    @Override
    public boolean canActivate() {
        // Nothing in this class clears ended, so once it is set the bite stays off for the rest of
        // this object's life.
        return !ended && super.canActivate();
    }

    /**
     * Ends the bite for good: a running bite is cut off when cancelRunning is set (else it plays
     * out), and the plant returns to its idle animation when playIdle is set.
     */
    public void endSkill(boolean playIdle, boolean cancelRunning) {
        ended = true;
        if (cancelRunning) {
            cancel();
        }
        if (playIdle) {
            unit.addSimAction(ActionPool.createAnimateAction(unit, AnimationType.idle.name(), 1, true));
        }
    }
}
