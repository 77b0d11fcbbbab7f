/*
 * A steadfast buff that cannot be cleared and that counts each time its holder is staggered, in
 * queuedStaggeredAttacks. Reapplying it while one is active keeps the existing instance, so the
 * counter is not reset. newInstance supplies fresh copies whose counters start at zero.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IStaggerAwareBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;

public class SavageCutieStaggerBuff extends SteadfastBuff implements IStaggerAwareBuff, IUnclearableBuff {
    public int queuedStaggeredAttacks = 0;
    
    @Override
    public String getBuffName() {
        return "SavageCutieLegendaryBuff";
    }

    @Override
    protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff) {
        if (newBuff instanceof SavageCutieStaggerBuff) {
           return SimpleDurationBuff.StackingEffect.KEEP_OLD; 
        }
        return super.getStackingEffect(newBuff);
    }

    public IBuff newInstance() {
        return new SavageCutieStaggerBuff();
    }

    @Override
    public void onStaggered() {
        this.queuedStaggeredAttacks++;
    }
}
