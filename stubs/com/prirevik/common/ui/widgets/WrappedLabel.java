// Stand-in for the maker's library (com.prirevik.common): a scene2d label that draws a
// distance-field font through the game's shader, wrapping its text when asked to. Text lets taps
// through to what lies under it, as the labels laid over buttons need; a label that takes taps
// itself is made touchable by its caller.
package com.prirevik.common.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.common.graphics.shaders.DFShader;

public class WrappedLabel extends Label {
    /** Font styles: which of the game's distance-field shaders draws the text. */
    public static final class FontStyle {
        public static final int NORMAL = 0;
        public static final int SHADOW = 1;

        private FontStyle() {
        }
    }

    /** A label style with the font style that picks the shader. */
    public static class LabelStyle extends Label.LabelStyle {
        public int fontStyle = FontStyle.NORMAL;

        public LabelStyle() {
        }

        public LabelStyle(BitmapFont font, Color fontColor, int fontStyle) {
            super(font, fontColor);
            this.fontStyle = fontStyle;
        }

        public LabelStyle(LabelStyle style) {
            super(style);
            this.fontStyle = style.fontStyle;
        }
    }

    private final UICommon common;
    private DFShader shader;
    /** The int shown, and the int it counts towards when setIntValue animates. */
    private float intValue;
    private int intTarget;
    private float intSpeed;

    public WrappedLabel(CharSequence text, LabelStyle style, UICommon common) {
        super(text, style);
        this.common = common;
        setTouchable(Touchable.disabled);
    }

    /** A plain scene2d style is taken with the normal font style. */
    @Override
    public void setStyle(Label.LabelStyle style) {
        super.setStyle(style instanceof LabelStyle || style == null ? style
            : new LabelStyle(style.font, style.fontColor, FontStyle.NORMAL));
    }

    @Override
    public LabelStyle getStyle() {
        return (LabelStyle) super.getStyle();
    }

    public BitmapFont getFont() {
        return getStyle().font;
    }

    /** Shows the int at once. */
    public void setIntValue(int value) {
        setIntValue(value, false, 0f);
    }

    /** Shows the int, counting up or down to it over {@code seconds} when {@code animate} is set. */
    public void setIntValue(int value, boolean animate, float seconds) {
        intTarget = value;
        if (!animate || seconds <= 0f) {
            intValue = value;
            intSpeed = 0f;
        } else {
            intSpeed = Math.abs(value - intValue) / seconds;
        }
        setText(Integer.toString(Math.round(intValue)));
    }

    /** The int shown now (mid-count while animating). */
    public int getIntValue() {
        return Math.round(intValue);
    }

    /** The int that the label shows once any count has finished. */
    public int getIntTargetValue() {
        return intTarget;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (intSpeed > 0f && intValue != intTarget) {
            float step = intSpeed * delta;
            intValue = Math.abs(intTarget - intValue) <= step ? intTarget : intValue + Math.signum(intTarget - intValue) * step;
            if (intValue == intTarget) {
                intSpeed = 0f;
            }
            setText(Integer.toString(Math.round(intValue)));
        }
    }

    /** Draws with this shader instead of the one the style's font style picks. */
    public void setShader(DFShader shader) {
        this.shader = shader;
    }

    private DFShader shaderToUse() {
        if (shader != null || common == null) {
            return shader;
        }
        return getStyle().fontStyle == FontStyle.SHADOW ? common.getDistFieldShadowShader() : common.getDistFieldShader();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        DFShader df = shaderToUse();
        if (df == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(df);
        df.prepare();
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }
}
