/*
 * Holds the mutable settings that HomeIcon reads for one icon type: lit and dim image keys or a
 * Spine asset, optional particle effects, a pressed overlay with its placement, label offsets, a
 * tutorial name and the tap area.
 */
package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.SpineUIType;

/**
 * Container class for data that's tied to the icons in the home menu
 */
public class HomeIconData {

    public String assetKeyDim;
    public String assetKeyLit;
    public float height;
    public boolean foregroundIcon;
    /**
     * Offset and scale of the pressed overlay, as fractions of the icon's width and height.
     */
    public Vector2 pressedImageOffset = new Vector2(0.0f, 0.0f);
    public Vector2 pressedImageScale = new Vector2(1.0f, 1.0f);
    public float width;
    public float x;
    public float y;
    public float textX = 0.0f;
    public float textY = 0.0f;
    public SpineUIType spineAsset;
    public CharSequence displayName;
    public String pressedImage = null;
    public UIComponentName tutorialName = null;
    public ParticleType enabledEffect = null;
    public ParticleType activeEffect = null;
    /**
     * Fractions of the icon's size; width and height act as the right and top edges, so the
     * default covers the whole icon.
     */
    public Rectangle clickBounds = new Rectangle(0,0,1,1);

    public HomeIconData() {

    }
}
