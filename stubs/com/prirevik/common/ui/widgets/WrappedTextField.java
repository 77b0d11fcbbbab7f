// Stand-in for the maker's library (com.prirevik.common): a scene2d text field that draws a
// distance-field font through the given shader and tells a listener of each typed key.
package com.prirevik.common.ui.widgets;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.graphics.shaders.DFShader;

public class WrappedTextField extends TextField {
    /** Told of each key typed into the field, after the field has handled it, and of each change of its text. */
    public interface TextFieldListener {
        void keyTyped(WrappedTextField field, char c);

        void textChanged(String text);
    }

    private final TweenManager tweenManager;
    private final DFShader shader;

    public WrappedTextField(String text, TextFieldStyle style, TweenManager tweenManager, DFShader shader) {
        super(text, style);
        this.tweenManager = tweenManager;
        this.shader = shader;
    }

    public void setTextFieldListener(final TextFieldListener listener) {
        super.setTextFieldListener(listener == null ? null : new TextField.TextFieldListener() {
            private String lastText = getText();

            @Override
            public void keyTyped(TextField textField, char c) {
                listener.keyTyped(WrappedTextField.this, c);
                if (!getText().equals(lastText)) {
                    lastText = getText();
                    listener.textChanged(lastText);
                }
            }
        });
    }

    public void setMessageText(CharSequence messageText) {
        setMessageText(messageText == null ? null : messageText.toString());
    }

    /** The grey text shown while the field is empty. */
    public void setHint(CharSequence hint) {
        setMessageText(hint == null ? null : hint.toString());
    }

    public void clearText() {
        setText("");
    }

    /** Space between the field's background edges and its text, left and right. */
    public void setTextPadding(float padding) {
        TextFieldStyle padded = new TextFieldStyle(getStyle());
        final Drawable background = padded.background;
        BaseDrawable inset = new BaseDrawable(background == null ? new BaseDrawable() : background) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                if (background != null) {
                    background.draw(batch, x, y, width, height);
                }
            }
        };
        inset.setLeftWidth(padding);
        inset.setRightWidth(padding);
        padded.background = inset;
        setStyle(padded);
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    /** Only the text goes through the distance-field shader: the background and cursor are plain art. */
    @Override
    protected void drawText(Batch batch, BitmapFont font, float x, float y) {
        ShaderProgram previous = useShader(batch);
        super.drawText(batch, font, x, y);
        batch.setShader(previous);
    }

    @Override
    protected void drawMessageText(Batch batch, BitmapFont font, float x, float y, float maxWidth) {
        ShaderProgram previous = useShader(batch);
        super.drawMessageText(batch, font, x, y, maxWidth);
        batch.setShader(previous);
    }

    private ShaderProgram useShader(Batch batch) {
        ShaderProgram previous = batch.getShader();
        if (shader != null) {
            batch.setShader(shader);
            shader.prepare();
        }
        return previous;
    }
}
