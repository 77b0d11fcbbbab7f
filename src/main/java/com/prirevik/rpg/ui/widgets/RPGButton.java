/*
 * Draws a scene2d button whose background is tinted through the shared GUI shader. draw() picks a
 * render type from the disabled and pressed state, then the Table background hook flushes the
 * batch around the background so only the background is drawn in that mode. Each constructor adds
 * contentStack as the one expanding, filling cell that holds the button's content.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RPGShader;

public class RPGButton extends Button implements Disableable {

    /**
     * Recomputed at the start of every draw and read by drawBackground during the same frame.
     */
    protected RPGShader.RenderType backgroundRenderType;
    /**
     * Optional background insets, each evaluated against this button; see drawBackgroundWithOffset
     * for when they take effect.
     */
    protected Value                bgPadBottom, bgPadLeft, bgPadRight, bgPadTop;
    protected Stack                contentStack;
    protected RPGShader            shader;

    public RPGButton() {
        super();
        contentStack = new Stack();
        add(contentStack).expand().fill();
        shader = RPG.app.getGUIShader();
    }

    public RPGButton(Drawable upImg) {
        this(upImg, null);
    }

    public RPGButton(Drawable upImg, Drawable downImg) {
        setStyle(new ButtonStyle(upImg, downImg, null));
        contentStack = new Stack();
        add(contentStack).expand().fill();
        this.shader = RPG.app.getGUIShader();
    }

    public RPGButton(ButtonStyle style) {
        super(style);
        contentStack = new Stack();
        add(contentStack).expand().fill();
        shader = RPG.app.getGUIShader();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Shader modes cover only missing style drawables. A disabled button with no disabled
        // image is desaturated, and a pressed one with no down image is brightened.
        if (isDisabled() && getStyle().disabled == null) {
            this.backgroundRenderType = RPGShader.RenderType.DESATURATED;
        } else if (!isDisabled() && isPressed() && getStyle().down == null) {
            this.backgroundRenderType = RPGShader.RenderType.BRIGHTEN;
        } else {
            this.backgroundRenderType = RPGShader.RenderType.NORMAL;
        }

        super.draw(batch, parentAlpha);
    }

    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {

        if (this.backgroundRenderType != RPGShader.RenderType.NORMAL) {
            // Ending and restarting the batch flushes sprites queued under the old mode, so the
            // new mode reaches only the background; the second flush before returning to NORMAL
            // keeps the children unaffected.
            batch.end();
            batch.begin();
            this.shader.setRenderType(this.backgroundRenderType);
            drawBackgroundWithOffset(batch, parentAlpha, x, y);
            batch.end();
            batch.begin();
            this.shader.setRenderType(RPGShader.RenderType.NORMAL);
        } else {
            drawBackgroundWithOffset(batch, parentAlpha, x, y);
        }
    }

    protected void drawBackgroundWithOffset(Batch batch, float parentAlpha, float x, float y) {
        Drawable bg = getBackground();
        if (bg == null) {
            return;
        }

        float width = getWidth();
        float height = getHeight();

        // Insets apply only when bgPadTop is set. With left 4, right 6 and width 100, x moves by 4
        // and the drawn width becomes 90; a size shrinks only when both of its opposite sides are
        // set.
        if (bgPadTop != null) {
            if (bgPadLeft != null) {
                x += bgPadLeft.get(this);
            }
            if (bgPadBottom != null) {
                y += bgPadBottom.get(this);
            }
            if (bgPadLeft != null && bgPadRight != null) {
                width -= (bgPadLeft.get(this) + bgPadRight.get(this));
            }
            if (bgPadTop != null && bgPadBottom != null) {
                height -= (bgPadTop.get(this) + bgPadBottom.get(this));
            }
        }

        Color color = getColor();
        // The actor's alpha is scaled by parentAlpha so fading a parent also fades this
        // background.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        bg.draw(batch, x, y, width, height);

    }

}
