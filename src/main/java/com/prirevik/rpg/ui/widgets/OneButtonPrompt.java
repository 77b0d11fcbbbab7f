package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A message window with a single button. The listener hears BUTTON_1 when the button is tapped,
 * or CANCEL when the window closes any other way; never both.
 */
public class OneButtonPrompt extends BorderedWindow {
    private final Label infoLabel;
    private final DFTextButton button;
    private DecisionListener listener;
    private boolean sentResult;
    private boolean shouldHideOnClick = true;

    public OneButtonPrompt(String title) {
        this(title, false);
    }

    /** A dangerous choice has an orange button instead of a blue one. */
    public OneButtonPrompt(String title, boolean isDangerous) {
        super(title);
        // The text starts empty and is filled in by setInfo.
        infoLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        infoLabel.setWrap(true);
        // 1 is the centre alignment, both for the label and for the line.
        infoLabel.setAlignment(1, 1);
        button = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 16, isDangerous ? ButtonColor.ORANGE : ButtonColor.BLUE);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (listener != null) {
                    // Set before the listener runs, so a hide that follows, whether here or from
                    // the listener, sends no CANCEL.
                    sentResult = true;
                    listener.onDecision(DecisionResult.BUTTON_1);
                }
                // If the window stays open, each further tap sends BUTTON_1 again, and a later
                // close sends no CANCEL.
                if (shouldHideOnClick) {
                    hide();
                }
            }
        });
        content.add(infoLabel).width(UIHelper.pw(50)).pad(UIHelper.dp(5));
        content.row();
        content.add(button).minWidth(UIHelper.dp(100)).pad(UIHelper.dp(10));
    }

    public OneButtonPrompt setInfo(CharSequence text) {
        infoLabel.setText(text);
        return this;
    }

    public OneButtonPrompt setButtonText(CharSequence text) {
        button.setText(text);
        return this;
    }

    public OneButtonPrompt setListener(DecisionListener listener) {
        this.listener = listener;
        return this;
    }

    /** With false, a tap on the button tells the listener but leaves the window open. */
    public OneButtonPrompt setShouldHideOnClick(boolean shouldHideOnClick) {
        this.shouldHideOnClick = shouldHideOnClick;
        return this;
    }

    @Override
    public void hide() {
        super.hide();
        // CANCEL goes only when no result was sent yet, so a second hide sends nothing. A tap
        // while no listener was set leaves sentResult false, so a listener set later still hears
        // CANCEL.
        if (listener != null && !sentResult) {
            sentResult = true;
            listener.onDecision(DecisionResult.CANCEL);
        }
    }
}
