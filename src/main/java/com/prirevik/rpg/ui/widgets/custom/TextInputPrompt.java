package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * A bar with a text field and OK and cancel buttons, shown over a screen to edit one piece of
 * text. The listener gets the text when OK is tapped, or is told of the cancel.
 */
public class TextInputPrompt extends Table {

    /** Told the outcome: cancelled (true) or the entered text (cancelled false). */
    public interface TextInputListener {
        void result(boolean cancelled, String text);
    }

    private final WrappedTextField textField;
    private TextInputListener textInputListener;

    public TextInputPrompt(RPGSkin skin) {
        setBackground(skin.getDrawable("base/textures/text_container"));
        pad(UIHelper.dp(6));
        textField = Styles.createTextField(skin, "");
        DFTextButton okButton = Styles.createTextButton(skin, Strings.OK, 16, ButtonColor.GREEN);
        DFTextButton cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 16, ButtonColor.RED);
        okButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                finish(false);
            }
        });
        cancelButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                finish(true);
            }
        });
        // The field takes whatever width the buttons leave, with a fixed height of 36dp.
        add(textField).expandX().fillX().height(UIHelper.dp(36)).padRight(UIHelper.dp(6));
        add(okButton).padRight(UIHelper.dp(4));
        add(cancelButton);
    }

    /**
     * Both buttons end here. Keyboard focus is dropped before the listener acts. finish never
     * removes the prompt, so any closing is up to the listener.
     */
    private void finish(boolean cancelled) {
        Stage stage = getStage();
        if (stage != null) {
            stage.setKeyboardFocus(null);
        }
        if (textInputListener != null) {
            // A cancel still passes the field's text.
            textInputListener.result(cancelled, textField.getText());
        }
    }

    public void setText(String text) {
        // Null shows an empty field.
        textField.setText(text == null ? "" : text);
    }

    public void setMaxLength(int maxLength) {
        textField.setMaxLength(maxLength);
    }

    public void setTextInputListener(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

    /** Puts the keyboard's focus in the text field, once the prompt is on a stage. */
    public void getKeyboardFocus() {
        // Does nothing off a stage, so call it after the prompt is added.
        Stage stage = getStage();
        if (stage != null) {
            stage.setKeyboardFocus(textField);
        }
    }
}
