/*
 * Combat resource meter that lays out the plus icon, resource icon and number from
 * AbstractResourceMeter in one row and shows the plain formatted value.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.util.UIHelper;

public class CombatResourceMeter extends AbstractResourceMeter {
    
    public CombatResourceMeter(ResourceMeterStyle style) {
        super(style);
        this.setCurrentValue(0, true);
        setName(style.uiName);
    }

    private float getCombatIconHeight() {
        return UIHelper.dp(35f);
    }
    
    public void increment(int amount) {
        this.setCurrentValue(this.getCurrentValue() + amount, true);
    }
    
    
    @Override
    public Table makeResourceMeterTable() {
        Table table = new Table();

        table.add(plusIcon).size(getIconHeight()).padLeft(UIHelper.dp(2f));
        // The icon uses its own combat height and a negative left pad of UIHelper.dp(70f), which
        // pulls it left over the preceding cell.
        table.add(resourceIcon).size(getIconWidth(), getCombatIconHeight()).padRight(UIHelper.dp(2f)).padLeft(UIHelper.dp(-70f));
        table.add(displayLabel).padRight(UIHelper.dp(3f));

        return table;
    }

    
    /**
     * Touch is enabled and the plus icon drawn only while touchable; makeUntouchable removes both.
     */
    public void makeTouchable() {
        this.setTouchable(Touchable.enabled);
        plusIcon.setDrawable(style.plusIcon);
    }

    public void makeUntouchable() {
        this.setTouchable(Touchable.disabled);
        plusIcon.setDrawable(null);
    }

    @Override
    protected void updateDisplayValue(int newValue, int previousValue) {
        // previousValue is not used; the label jumps straight to the formatted new value.
        this.displayLabel.setText(UIHelper.formatNumber(newValue));
    }
}
