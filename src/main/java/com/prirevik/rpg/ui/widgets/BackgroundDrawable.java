package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A texture stretched behind a table: it asks for no room, so it takes the table's size.
 */
public class BackgroundDrawable extends TextureRegionDrawable {

    public BackgroundDrawable(TextureRegion region) {
        super(region);
        // A minimum size of 0 means the texture never makes the table larger than its content.
        setMinWidth(0);
        setMinHeight(0);
    }
}
