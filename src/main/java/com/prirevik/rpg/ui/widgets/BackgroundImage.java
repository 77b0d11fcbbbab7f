package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * An image drawn behind a layout: it asks for no room of its own, so it takes the size of the
 * cell or stack it is put in, however large its drawable.
 */
public class BackgroundImage extends RPGImage {

    public BackgroundImage(Drawable drawable) {
        this(drawable, Scaling.stretch);
    }

    public BackgroundImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    @Override
    public float getPrefWidth() {
        // A preferred size of 0 makes the layout take its size from the cell or stack. The default
        // Scaling.stretch then fills that size.
        return 0;
    }

    @Override
    public float getPrefHeight() {
        return 0;
    }

    /** The width of the drawable's right border (of a nine-patch), or 0. */
    public float getRightWidth() {
        // Returns 0 when no drawable is set.
        return getDrawable() == null ? 0 : getDrawable().getRightWidth();
    }
}
