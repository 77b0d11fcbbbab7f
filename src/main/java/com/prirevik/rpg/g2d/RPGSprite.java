package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prirevik.rpg.assets.RPGAssetManager;

/**
 * A sprite cut from an atlas. It may hold a reference on its atlas (its parent atlas), which it
 * gives back to the asset manager when it is disposed. Tween type 1 is its alpha.
 */
public class RPGSprite extends Sprite implements TweenAccessor<RPGSprite> {
    /**
     * The only tween type. getValues and setValues ignore the type and always read or write alpha.
     */
    public static final int ALPHA = 1;

    private RotationType rotationType = RotationType.NONE;
    private TextureAtlas parentAtlas;

    public RPGSprite(TextureRegion region) {
        super(region);
    }

    public RPGSprite(TextureRegion region, RotationType rotationType) {
        super(region);
        this.rotationType = rotationType;
    }

    public RotationType getRotationType() {
        return rotationType;
    }

    public void setRotationType(RotationType rotationType) {
        this.rotationType = rotationType;
    }

    public TextureAtlas getParentAtlas() {
        return parentAtlas;
    }

    /**
     * The atlas this sprite keeps loaded; null when something else owns the atlas.
     */
    public void setParentAtlas(TextureAtlas parentAtlas) {
        this.parentAtlas = parentAtlas;
    }

    /**
     * Shows another frame of the same size.
     */
    public void setAtlasRegion(AtlasRegion region) {
        // setRegion keeps the sprite's size and position, so a frame of another size is stretched
        // to the old size.
        setRegion(region);
    }

    /**
     * Gives the parent atlas back to the asset manager, once.
     */
    public void dispose(RPGAssetManager assetManager) {
        // Unloads only an atlas the manager knows and still has loaded. The reference is dropped
        // so a second call does nothing.
        if (parentAtlas != null) {
            String fileName = assetManager.getAssetFileName(parentAtlas);
            if (fileName != null && assetManager.isLoaded(fileName)) {
                assetManager.unload(fileName);
            }
            parentAtlas = null;
        }
    }

    @Override
    public int getValues(RPGSprite target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getColor().a;
        // One value written.
        return 1;
    }

    @Override
    public void setValues(RPGSprite target, int tweenType, float[] newValues) {
        // Tweened values outside 0–1 are clamped, e.g. 1.1 draws as 1.
        target.setAlpha(Math.max(0f, Math.min(1f, newValues[0])));
    }
}
