/*
 * Reuses TenLootView's chest-opening display for a single reward by overriding its layout hooks:
 * one row, one horizontally centered item, a larger item size and a smaller effects scale.
 */
package com.prirevik.rpg.ui.widgets.custom;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;

import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.animations.OpeningChest;
import com.prirevik.rpg.util.UIHelper;

/**
 * Shows a single loot item.
 */
public class OneLootView extends TenLootView {

    public OneLootView(RPGSkin skin, ChestType type, OpeningChest.OpeningChestListener listener) {
        super(skin, type, listener);
    }

    @Override
    protected float getXPos(int index) {
        // Centers the item whatever the index, e.g. width 300 and item size 100 give x 100.
        return (this.getWidth() - getItemSize()) / 2f;
    }

    @Override
    protected float getYPos(int index) {
        return dp(-5);
    }

    @Override
    protected float getItemSize() {
        return ph(20);
    }

    @Override
    protected int getNumRows() {
        return 1;
    }
    
    @Override
    public float getPrefHeight() {
    	// Height is the chest plus one ph(15) row and a dp(15) margin, since getNumRows returns 1.
    	return this.getChestHeight() + ph(15) * this.getNumRows() + dp(15);
    }
    
    @Override
    public float getPrefWidth() {
        // Preferred width is still five ph(15) slots plus dp(8) gaps.
        return (ph(15) + dp(8)) * 5;
    }
    
    @Override
    protected float getEffectsScale() {
        // Divided by the drawable scaling, so a scaling of 2 gives 0.325.
        return 0.65f / UIHelper.getDrawableScaling();
    }
}
