package com.prirevik.rpg.ui;

/**
 * The button backgrounds: the names of the drawables a button shows when up and when pressed.
 */
public enum ButtonColor {
    /**
     * Each constant names only the up drawable; the down one is derived from it.
     */
    BLUE("base/buttons/button_blue"),
    BLUE_CIRCLE("base/buttons/button_circular"),
    CHAT("base/buttons/button_chat"),
    CHAT_MINIMAL("base/buttons/button_chat_minimal"),
    CHAT_MINIMAL_LEFT("base/buttons/button_chat_minimal_left"),
    CHAT_MINIMAL_RIGHT("base/buttons/button_chat_minimal_right"),
    GRAY("base/buttons/button_gray"),
    GREEN("base/buttons/button_green"),
    ORANGE("base/buttons/button_orange"),
    PINK("base/buttons/button_pink"),
    PURPLE("base/buttons/button_purple"),
    RADIO_BUTTON("base/buttons/button_radio"),
    RAINBOW("base/buttons/button_rainbow"),
    RAINBOW2("base/buttons/button_rainbow2"),
    RED("base/buttons/button_red"),
    SKIN_EQUIP("base/buttons/button_skin_equip"),
    SKIN_EQUIPPED("base/buttons/button_skin_equipped");

    /** The drawable of the button at rest. */
    public final String up;
    /** The drawable of the pressed (and checked) button. */
    public final String down;

    ButtonColor(String up) {
        this.up = up;
        // The pressed drawable is the up name plus _on, e.g. base/buttons/button_green_on. Every
        // color needs both drawables in the skin.
        this.down = up + "_on";
    }
}
