/*
 * Resource meter that starts at 0 and takes its actor name from style.uiName. increment adds to
 * the current value through setCurrentValue. The touchable state shows the style's plus icon; the
 * untouchable state clears the icon and disables touch input. The label shows only the formatted
 * new value, never maxValue.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.prirevik.rpg.util.UIHelper;

public class SimpleResourceMeter extends AbstractResourceMeter {

    public SimpleResourceMeter(ResourceMeterStyle style) {
        super(style);
        setCurrentValue(0, true);
        setName(style.uiName);
    }

    public void increment(int value) {
        int currentValue = getCurrentValue();
        setCurrentValue(currentValue + value, true);
    }

    public void makeTouchable() {
        this.setTouchable(Touchable.enabled);
        this.plusIcon.setDrawable(this.style.plusIcon);
    }

    public void makeUntouchable() {
        this.setTouchable(Touchable.disabled);
        this.plusIcon.setDrawable(null);
    }

    @Override
    protected void updateDisplayValue(int newValue, int maxValue) {
        this.displayLabel.setText(UIHelper.formatNumber(newValue));
    }
}
