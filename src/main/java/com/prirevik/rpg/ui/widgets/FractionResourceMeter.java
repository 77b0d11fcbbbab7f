package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * A meter filled to the fraction of its maximum that the value reaches, labelled "value/max" in
 * the colour given, with the resource's name before it; at the maximum it reads "Max".
 */
public class FractionResourceMeter extends AbstractResourceMeter {
    /**
     * An empty name adds no prefix; a null name is kept as empty.
     */
    private String resourceName = "";
    private boolean atMax;

    public FractionResourceMeter(ResourceMeterStyle style, Color labelColor) {
        super(style);
        displayLabel.setColor(labelColor);
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName == null ? "" : resourceName;
        // The label is rebuilt at once with the value and maximum it already has.
        updateDisplayValue(getCurrentValue(), maxValue);
    }

    public void setIsAtMax(boolean atMax) {
        this.atMax = atMax;
        updateDisplayValue(getCurrentValue(), maxValue);
    }

    @Override
    protected void updateDisplayValue(int newValue, int max) {
        // The label reads the name, a space, then value/max. With no name it reads only value/max.
        String prefix = resourceName.isEmpty() ? "" : resourceName + " ";
        // The at-max flag wins over the numbers, whatever they are.
        if (atMax) {
            displayLabel.setText(prefix + Strings.MAX);
        } else {
            displayLabel.setText(prefix + UIHelper.formatNumber(newValue) + "/" + UIHelper.formatNumber(max));
        }
    }
}
