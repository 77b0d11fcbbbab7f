/*
 * Mutable per-roll context that adds chest-specific inputs to the user context: the per-day and
 * free roll flags, the batch count and the paid flag. Callers fill it through setters before
 * rolling, and ChestContextDTCode variables read it during evaluation. Flags left unset stay null,
 * and count defaults to 0.
 */
package com.prirevik.rpg.game.data.chest;

import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;

class ChestContext extends UserDTContext {
    
    private UserFlag chestRollFlag;
    private int count;
    private UserFlag freeRollFlag;
    private boolean isPaid;
    
    public ChestContext(IUser<?> user) {
        super(user);
    }

    public UserFlag getChestRollFlag() {
        return chestRollFlag;
    }

    public int getCount() {
        return count;
    }

    public UserFlag getFreeChestRollFlag() {
        return freeRollFlag;
    }

    public boolean isPaidRoll() {
        return isPaid;
    }
    
    public void setChestRollFlag(UserFlag flag) {
        this.chestRollFlag = flag;
    }
    
    public void setCount(int i) {
        this.count = i;
    }
    
    public void setFreeChestRollFlag(UserFlag flag) {
        this.freeRollFlag = flag;
    }
    
    public void setIsPaidRoll(boolean b) {
        this.isPaid = b;
    }
}
