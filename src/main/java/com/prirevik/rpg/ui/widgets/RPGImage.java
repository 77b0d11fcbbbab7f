/*
 * Image that switches the shared RPG shader into a per-image mode while it draws, then restores
 * the default. The modes are a darken factor, desaturated, brightened, or alpha atlas off.
 * Constructors without a shader argument use the application's GUI shader, and all of them start
 * with darken at 1 and the atlas flag off. draw flushes the batch before and after super.draw so
 * the changed uniforms cover only this image's sprites.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RPGShader;
import com.prirevik.rpg.g2d.RPGShader.RenderType;

/**
 * RPG uses a custom shader that has many advanced functions to it, and most of these should be done on any GUI images as well.
 * 
 *
 */
public class RPGImage extends Image {

    /**
     * Ignored while darken differs from 1 or desaturate is set; see the branch order in draw.
     */
    private boolean brighten = false;
    /**
     * Sent to the shader only in the desaturate, brighten and atlas-only branches of draw, and
     * reset to false after each of them.
     */
    private boolean disableAtlas;
    
    /** Amount to multiply the texture color by */
    private float darken;

    private boolean desaturate = false;
    private RPGShader shader;

    public RPGImage() {
        super();
        disableAtlas = false;
        darken = 1.0f;
        this.shader = RPG.app.getGUIShader();
    }

    public RPGImage(NinePatch patch, RPGShader shader) {
        super(patch);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(TextureRegion region, RPGShader shader) {
        super(region);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(Texture texture, RPGShader shader) {
        super(texture);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(Drawable image) {
        super(image);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = RPG.app.getGUIShader();
    }

    public RPGImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = RPG.app.getGUIShader();
    }

    public RPGImage(Drawable drawable, Scaling scaling, int align, RPGShader shader) {
        super(drawable, scaling, align);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(Drawable drawable, Scaling scaling, RPGShader shader) {
        super(drawable, scaling);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(Drawable drawable, RPGShader shader) {
        super(drawable);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(Skin skin, String drawableName, RPGShader shader) {
        super(skin, drawableName);
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    public RPGImage(RPGShader shader) {
        super();
        disableAtlas = false;
        darken = 1.0f;
        this.shader = shader;
    }

    /**
     * Only one mode applies per draw, checked in this order: darken, desaturate, brighten, atlas.
     * For example, darken 0.5 with desaturate true draws darkened but not desaturated, and that
     * branch never sends the atlas flag.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (darken != 1.0f) {
            // Ending and restarting the batch flushes sprites already queued, so the new darken
            // value reaches only this image. The flush after drawing keeps it off later sprites
            // before the factor goes back to 1.
            batch.end();
            batch.begin();
            shader.setDarken(darken);
            super.draw(batch, parentAlpha);
            batch.end();
            batch.begin();
            shader.setDarken(1.0f);
        } else if (desaturate) {
            batch.end();
            batch.begin();
            shader.setRenderType(RenderType.DESATURATED);
            shader.setAlphaAtlasDisable(disableAtlas);
            super.draw(batch, parentAlpha);
            batch.end();
            batch.begin();
            // Restores the defaults so the next actor drawn through the shared shader starts in
            // normal mode.
            shader.setRenderType(RenderType.NORMAL);
            shader.setAlphaAtlasDisable(false);
        } else if (brighten) {
            batch.end();
            batch.begin();
            shader.setRenderType(RenderType.BRIGHTEN);
            shader.setAlphaAtlasDisable(disableAtlas);
            super.draw(batch, parentAlpha);
            batch.end();
            batch.begin();
            shader.setRenderType(RenderType.NORMAL);
            shader.setAlphaAtlasDisable(false);
        } else if (disableAtlas) {
            batch.end();
            batch.begin();
            shader.setAlphaAtlasDisable(disableAtlas);
            super.draw(batch, parentAlpha);
            batch.end();
            batch.begin();
            shader.setAlphaAtlasDisable(false);
        } else {
            // With every flag at its default there is no flush, so the image batches together with
            // its neighbours.
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Sets whether to disable the alpha atlas for this texture.
     */
    public void setAlphaAtlasDisable(boolean disable) {
        this.disableAtlas = disable;
    }

    public void setBrighten(boolean brighten) {
        this.brighten = brighten;
    }

    /**
     * A value of 1 leaves colours unchanged; any other value makes draw take the darken branch and
     * skip the other modes.
     */
    public void setDarken(float darken) {
        this.darken = darken;
    }

    public void setDesaturate(boolean desaturate) {
        this.desaturate = desaturate;
    }

}
