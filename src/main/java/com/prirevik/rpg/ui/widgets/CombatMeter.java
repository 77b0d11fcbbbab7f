/*
 * Shows an icon and an integer label over a half-transparent background, and changes the label's
 * number with or without animation.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public class CombatMeter extends Stack {

    private WrappedLabel label;

    public CombatMeter(RPGSkin skin, String icon, float iconSize, float xInset) {
        com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("common/common/hud_resource_bg"));
        bg.getColor().a = 0.5f;

        com.badlogic.gdx.scenes.scene2d.ui.Image meter = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable(icon), Scaling.fit);

        label = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 20, Style.color.white());
        
        Table resource = new Table();
        // The icon cell is iconSize plus xInset square, with a negative pad of half xInset on each
        // side. With 30 and 10, the cell is 40 wide yet takes 30 in layout.
        resource.add(meter).size(iconSize + xInset).pad(-xInset / 2);
        resource.add(label).expandX().left().padLeft(UIHelper.dp(8f));

        this.add(bg);
        this.add(resource);
    }

    public int getCurrentValue() {
        return label.getIntTargetValue();
    }
    
    /**
     * Steps above 1 build on the label's target value and animate; steps of 1 or less build on its
     * current int value and apply at once.
     */
    public void increment(int by) {
        if (by > 1) {
            setValue(getCurrentValue() + by, true);
        } else {
            setValue(label.getIntValue() + by, false);
        }
    }
    
    /** Sets the current value */
    public void setValue(int value, boolean animate) {
        label.setIntValue(value, animate, 1);
    }
}
