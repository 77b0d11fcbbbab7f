/*
 * Builds a two-state switch: a strip with an "on" label at the left and an "off" label at the
 * right, with a knob button layered on top inside a Container that aligns it right when on and
 * left when off. Both full constructors build a blue "on" knob table and an "off" knob table once,
 * register a click handler on the whole widget, apply the initial state, and stack text and knob
 * above a background. Each click flips the state through setOn or setOff. These swap the matching
 * knob table into the container, realign it, notify the optional listener and then store the flag.
 */
package com.prirevik.rpg.ui.widgets;

import static com.prirevik.rpg.ui.Styles.createButton;
import static com.prirevik.rpg.ui.Styles.createLabel;
import static com.prirevik.rpg.util.UIHelper.dp;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * A widget with On/Off and a toggle to switch between the two
 */
public class ToggleButton extends Table {

    /**
     * Holds exactly one of onState or offState at a time, and its alignment decides which side of
     * the strip the knob covers.
     */
    private Container<Actor> container;
    private Table onState, offState;
    /**
     * Current state, read by the click handler to choose the direction of the flip.
     */
    private boolean on;
    private ToggleListener toggleListener;

    public ToggleButton(RPGSkin skin, boolean on) {
        // Uses the shared ON/OFF strings, with the on label inset 7 dp from the left and the off
        // label inset 8 dp from the right.
        this(skin, on, Strings.ON, Strings.OFF, dp(7.0f), dp(8.0f));
    }
    
    /**
     * onTextX is the left padding of the on label and offTextX the right padding of the off label.
     */
    public ToggleButton(RPGSkin skin, boolean on, GenericString onText, GenericString offText, float onTextX, float offTextX) {
        this.on = on;
        container = new Container<Actor>();
        {
            // Set up the on state
            onState = new Table();
            Button button = createButton(skin, ButtonColor.BLUE);
            onState.add(button);
        }

        {
            // Set up the off state
            offState = new Table();
            Button button = createButton(skin, ButtonColor.RED);
            offState.add(button);
        }

        // Make the whole thing touchable
        setTouchable(Touchable.enabled);
        // A click anywhere on the widget flips the state, because the table itself was made
        // touchable just above.
        this.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                // Reads the field through ToggleButton.this, because a bare on would capture the
                // constructor argument and always see the initial state.
                if (ToggleButton.this.on) {
                    setOff();
                    return;
                }

                setOn();
            }
        });

        // Default state
        setState(on);

        // Set up the status text
        Table textTable = new Table();
        textTable.add(createLabel(onText, Style.Fonts.Swanse, 16, "soft_blue")).left().padLeft(onTextX).left().padLeft(onTextX);
        // An empty expanding cell pushes the off label against the right edge.
        textTable.add().expand();
        textTable.add(createLabel(offText, Style.Fonts.Swanse, 16, "soft_red")).right().padRight(offTextX);
        textTable.setBackground(skin.getDrawable("common/common/on_off_switch_bg_small_patch"));
        
        // Stack draws children in the order added, so the knob container lies over the labels.
        Stack stack = new Stack();
        stack.add(textTable);
        stack.add(container);
        // The strip is 1.75 times the knob's preferred width, so a 40-wide knob gives a 70-wide
        // strip and leaves the label on the other side uncovered.
        add(stack).width(onState.getPrefWidth() * 1.75f);
    }

    /**
     * Variant with a fixed 45 by 28 dp knob; when blue is true the off knob and the off label also
     * use blue instead of red.
     */
    public ToggleButton(RPGSkin skin, boolean on, boolean blue) {
        this.on = on;
        container = new Container<Actor>();
        {
            // Set up the on state
            onState = new Table();
            Button button = createButton(skin, ButtonColor.BLUE);
            onState.add(button).width(dp(45.0f)).height(dp(28.0f));
        }

        {
            // Set up the off state
            offState = new Table();
            Button button = createButton(skin, blue ? ButtonColor.BLUE : ButtonColor.RED);
            offState.add(button).width(dp(45.0f)).height(dp(28.0f));
        }

        // Make the whole thing touchable
        setTouchable(Touchable.enabled);
        this.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                if (ToggleButton.this.on) {
                    setOff();
                    return;
                }

                setOn();
            }
        });

        // Default state
        setState(on);

        // Set up the status text
        Table textTable = new Table();
        float textPadding = dp(11.0f);
        textTable.add(createLabel(Strings.ON, Style.Fonts.Swanse, 16, "soft_blue")).left().padLeft(textPadding).left().padLeft(textPadding);
        textTable.add().expand();
        textTable.add(createLabel(Strings.OFF, Style.Fonts.Swanse, 16, blue ? "soft_blue" : "soft_red")).right().padRight(dp(12.0f));
        
        // The background is drawn as a separate 80 by 25 dp image beneath the labels rather than
        // as the text table's background, so its size does not follow the labels.
        Image image = new Image(skin.getDrawable("common/common/on_off_switch_bg_small_patch"));
        Table imageTable = new Table();
        imageTable.add(image).width(dp(80.0f)).height(dp(25.0f));
        
        Stack stack = new Stack();
        stack.add(imageTable);
        stack.add(textTable);
        stack.add(container);
        // The knob cell is fixed at 45 dp, so the strip is 45 * 1.75 = 78.75 dp wide.
        add(stack).width(onState.getPrefWidth() * 1.75f);
    }

    /**
     * The listener is notified before on is updated, and it fires even when the widget is already
     * off.
     */
    public void setOff() {
        container.setActor(offState);
        container.left();
        if (toggleListener != null) toggleListener.onToggle(false);
        on = false;
    }

    public void setOn() {
        container.setActor(onState);
        container.right();
        if (toggleListener != null) toggleListener.onToggle(true);
        on = true;
    }

    /**
     * The constructors call this before any listener can be attached, so the initial state is
     * never reported.
     */
    public void setState(boolean value) {
        if (value) {
            setOn();
        } else {
            setOff();
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public interface ToggleListener {

        /**
         * Receives the state being switched to.
         */
        void onToggle(boolean on);
    }
}
