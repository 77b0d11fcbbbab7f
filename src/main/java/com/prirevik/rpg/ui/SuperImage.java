/*
 * Draws an Image upside down when mirrorY is set, and as a plain Image otherwise. It uses the same
 * tint, position and size, so a second copy can sit below the first as its mirror.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

/**
 * An image that can be drawn mirrored top to bottom (as the lower of two matching dividers).
 */
public class SuperImage extends Image {
    private boolean mirrorY;

    public SuperImage(Drawable drawable) {
        super(drawable);
    }

    public SuperImage setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Drawable drawable = getDrawable();
        if (!mirrorY || drawable == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        // Brings imageX, imageY and the image size up to date before they are read below.
        validate();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        float x = getX() + getImageX();
        float y = getY() + getImageY();
        float width = getImageWidth() * getScaleX();
        float height = getImageHeight() * getScaleY();
        // Transform drawables get the flip as a y scale of -1 about their bottom-left corner,
        // placed at the top edge.
        if (drawable instanceof TransformDrawable) {
            ((TransformDrawable) drawable).draw(batch, x, y + height, 0, 0, width, height, 1, -1, 0);
        } else {
            // Starting at the top edge with a negative height flips the picture in place: with y
            // 10 and height 20 it spans from 30 down to 10.
            drawable.draw(batch, x, y + height, width, -height);
        }
    }
}
