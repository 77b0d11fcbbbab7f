package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A setting stepped with a minus and a plus button on either side of its value. The value's place
 * is as wide as the widest text given, so the buttons stay put as the value changes.
 */
public class SettingsPlusMinusTable extends Table {
    private final WrappedLabel valueLabel;
    private Runnable increaseListener;
    private Runnable decreaseListener;

    public SettingsPlusMinusTable(RPGSkin skin, String widestText, float buttonSize) {
        // The label is built with widestText only to measure it. That text stays shown until
        // setText is called.
        valueLabel = Styles.createLabel(widestText, Style.Fonts.Klepto_Shadow, 16, Style.color.white);
        valueLabel.setAlignment(Align.center);
        // The width is taken once here, and setText never changes the cell's width. Text wider
        // than widestText does not move the buttons.
        float valueWidth = valueLabel.getPrefWidth();
        DFTextButton minus = Styles.createTextButton(skin, "-", 16, ButtonColor.BLUE);
        DFTextButton plus = Styles.createTextButton(skin, "+", 16, ButtonColor.BLUE);
        minus.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // A tap made before a listener is set does nothing.
                if (decreaseListener != null) {
                    decreaseListener.run();
                }
            }
        });
        plus.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (increaseListener != null) {
                    increaseListener.run();
                }
            }
        });
        // The buttons are square, buttonSize on each side.
        add(minus).size(buttonSize);
        // 6dp of space on each side keeps the value off the buttons.
        add(valueLabel).width(valueWidth).padLeft(UIHelper.dp(6)).padRight(UIHelper.dp(6));
        add(plus).size(buttonSize);
    }

    /**
     * Text no wider than widestText fits the space measured in the constructor.
     */
    public void setText(CharSequence text) {
        valueLabel.setText(text);
    }

    /** Runs when the plus button is tapped. */
    public void setIncreaseListener(Runnable increaseListener) {
        // Replaces any earlier listener; null makes plus taps do nothing.
        this.increaseListener = increaseListener;
    }

    /** Runs when the minus button is tapped. */
    public void setDecreaseListener(Runnable decreaseListener) {
        // Replaces any earlier listener; null makes minus taps do nothing.
        this.decreaseListener = decreaseListener;
    }
}
