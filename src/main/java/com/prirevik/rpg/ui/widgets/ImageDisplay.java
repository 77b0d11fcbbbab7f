/*
 * Its type is the name of a drawable in the skin; the image is made in initUI and fitted into the
 * inherited container.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * An icon showing the drawable its type names.
 */
public class ImageDisplay extends IconDisplay<String> {
    /**
     * No initializer: initUI runs from the IconDisplay constructor before this class's field
     * initializers, and one would wipe the image it made.
     */
    private Image image;

    public ImageDisplay(RPGSkin skin) {
        super(skin);
    }

    @Override
    protected void initUI() {
        super.initUI();
        image = new Image();
        image.setScaling(Scaling.fit);
        container.setActor(image);
        add(container);
    }

    @Override
    public void setType(String type) {
        super.setType(type);
        // A null type clears the picture instead of looking up a drawable.
        image.setDrawable(type == null ? null : skin.getDrawable(type));
    }
}
