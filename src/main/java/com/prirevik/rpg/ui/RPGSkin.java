/*
 * Extends the libGDX Skin so that image resources load lazily. Each drawable, patch, region,
 * sprite or tiled-drawable lookup first checks whether the name is already present as a
 * TextureRegion or Texture. If it is not, the skin blocks while the asset manager loads the atlas
 * that UI maps that name to, then adds every region of that atlas. Fonts bypass the skin and come
 * straight from the asset manager.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.ui.resources.UI;

public class RPGSkin extends Skin {
    private RPGAssetManager assetManager;

    public RPGSkin(RPGAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    // Loads the owning atlas on demand when the requested resource is not yet present
    private void lazyLoadCheck(String name) {
        // Only TextureRegion and Texture entries count as present, so a name registered under any
        // other type still triggers a load attempt.
        if (!this.has(name, TextureRegion.class) && !this.has(name, Texture.class)) {
            this.synchronizedLoad(name);
        }
    }

    private void synchronizedLoad(String name) {
        String atlas = UI.getAtlas(name);
        if (atlas == null) {
            // An unmapped name falls back to a fixed atlas only if it contains "external_events";
            // any other unmapped name throws.
            if (name.contains("external_events")) {
                atlas = "ui/external_events.atlas";
            } else {
                throw new GdxRuntimeException("Failed to find atlas associated with: " + name);
            }
        }

        this.assetManager.load(atlas, TextureAtlas.class);
        // finishLoading blocks the caller until the queue is empty, which guarantees the atlas is
        // available to get on the next line.
        this.assetManager.finishLoading();

        TextureAtlas textureAtlas = (TextureAtlas) this.assetManager.get(atlas);
        // Registers every region in the atlas, so later lookups of other names from the same atlas
        // skip loading.
        this.addRegions(textureAtlas);
    }

    public void addLargeDrawable(String name, Object drawable) {
        this.add(name, drawable);
    }

    public BitmapFont font(String name, int size) {
        return this.assetManager.getScaledFont(name, size);
    }

    @Override
    public <T> T get(String name, Class<T> type) {
        // No lazy check here: an unloaded name goes straight to Skin.get, which throws if the
        // resource is absent.
        return super.get(name, type);
    }

    @Override
    public Drawable getDrawable(String name) {
        this.lazyLoadCheck(name);
        return super.getDrawable(name);
    }

    @Override
    public NinePatch getPatch(String name) {
        this.lazyLoadCheck(name);
        return super.getPatch(name);
    }

    @Override
    public TextureRegion getRegion(String name) {
        this.lazyLoadCheck(name);
        return super.getRegion(name);
    }

    @Override
    public Sprite getSprite(String name) {
        this.lazyLoadCheck(name);
        return super.getSprite(name);
    }

    @Override
    public TiledDrawable getTiledDrawable(String name) {
        this.lazyLoadCheck(name);
        return super.getTiledDrawable(name);
    }

    public boolean hasDynamic(String name, Class<?> type) {
        // Because this may load first, an unmapped name throws instead of returning false.
        this.lazyLoadCheck(name);
        return this.has(name, type);
    }

}
