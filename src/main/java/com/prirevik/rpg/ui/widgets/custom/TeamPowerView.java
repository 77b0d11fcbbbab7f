package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * The power of the lineup being chosen, on a panel under its caption. Changes as heroes join or
 * leave count up or down to the new power.
 */
public class TeamPowerView extends Stack {
    private final WrappedLabel powerLabel;

    public TeamPowerView(RPGSkin skin) {
        // Starts at 0, so the first adjustValue counts up from nothing.
        powerLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 16, Style.color.white);
        Table contents = new Table();
        contents.add(Styles.createLabel(Strings.POWER, Style.Fonts.Klepto_Shadow, 14, Style.color.soft_orange)).expandX();
        contents.row();
        contents.add(powerLabel).expand().top();
        // The panel is added first so the Stack draws it under the caption and the power.
        add(new Image(skin.getDrawable("base/textures/power_panel")));
        add(contents);
    }

    /** Counts the shown power up or down to the value over half a second. */
    public void adjustValue(int value) {
        powerLabel.setIntValue(value, true, 0.5f);
    }

    /**
     * Shows the power at once, without the count that adjustValue runs.
     */
    public void setValue(int value) {
        powerLabel.setIntValue(value);
    }
}
