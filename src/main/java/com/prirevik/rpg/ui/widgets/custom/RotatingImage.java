package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Image that spins about its centre forever, once per given number of seconds.
 */
public class RotatingImage extends Image {

    /**
     * Construct a rotating image that spins clockwise, one full turn every rotationTime seconds.
     */
    public RotatingImage(Drawable drawable, float rotationTime) {
        this(drawable, rotationTime, true);
    }

    /**
     * Construct a rotating image that makes one full turn every rotationTime seconds.
     * @param clockwise If true, spin clockwise. Else counter clock wise.
     */
    public RotatingImage(Drawable drawable, float rotationTime, boolean clockwise) {
        super(drawable);
        // Negative degrees turn clockwise in scene2d.
        float direction = clockwise ? -360 : 360;
        addAction(Actions.forever(Actions.rotateBy(direction, rotationTime, null)));
    }

    @Override
    public void layout() {
        super.layout();
        // The origin is re-centred on every layout so the spin stays about the middle after the
        // size changes.
        setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
    }
}
