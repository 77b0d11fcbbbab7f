/*
 * Builds a modal prompt with three text buttons and an info label, and reports the player's pick
 * to a DecisionListener. The constructors chain down to the last one. It lays out button 2, button
 * 3, the label and then button 1 in successive rows, so button 1 sits at the bottom. Button 1
 * reports BUTTON_1, marks the result as sent and closes the window. Buttons 2 and 3 only report
 * and leave the window open. Any hide without a sent result reports CANCEL, including a hide after
 * button 2 or 3, so setListener must be called before the player can act for any result to arrive.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A Window that has a primary button at the bottom, a vertical row of buttons, and info text
 */
public class AgreementButtonPrompt extends BorderedWindow {

    private TextButton button1;
    private TextButton button2;
    private TextButton button3;
    private DecisionListener listener;
    private Label infoLabel;
    /**
     * Set only by button 1 once it has reported to a listener; hide checks it so that a CANCEL
     * report does not follow a BUTTON_1 report.
     */
    private boolean sentResult;

    public AgreementButtonPrompt() {
        this("", false);
    }

    public AgreementButtonPrompt(String titleText) {
        this(titleText, false);
    }

    public AgreementButtonPrompt(String titleText, final boolean wrapEverything) {
        this(titleText, wrapEverything, 16);
    }

    public AgreementButtonPrompt(String titleText, final boolean wrapEverything, final int fontSize) {
        super(titleText);
        // Without a skin no widgets are built and every widget field stays null, which is why the
        // setters below check each widget before touching it.
        if (skin == null) {
            return;
        }

        this.infoLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, fontSize, "white");
        // With wrapping, the label also gets a fixed UIHelper.pw(50f) width in the layout below,
        // so long info text breaks into centered lines instead of widening the window.
        if (wrapEverything) {
            // center both the label and its lines
            infoLabel.setAlignment(1, 1);
            infoLabel.setWrap(true);
        }

        this.button1 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, fontSize, ButtonColor.BLUE);
        this.button2 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, fontSize, ButtonColor.BLUE);
        this.button3 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, fontSize, ButtonColor.BLUE);

        button1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (listener != null) {
                    listener.onDecision(DecisionResult.BUTTON_1);
                    // Set after onDecision so that hide, called next, skips the CANCEL report;
                    // with no listener it stays false, and hide then reports nothing either way.
                    sentResult = true;
                }
                hide();
            }
        });

        button2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike button 1, this neither hides nor sets sentResult, so a later hide still
                // reports CANCEL after this BUTTON_2 report.
                if (listener != null) {
                    listener.onDecision(DecisionResult.BUTTON_2);
                }
            }
        });

        button3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (listener != null) {
                    listener.onDecision(DecisionResult.BUTTON_3);
                }
            }
        });

        float pad = 10f;
        // tighter button padding on this application type
        if(Application.ApplicationType.iOS == Gdx.app.getType()) pad=5f;
        // Both branches add the same cells in the same order; only the label cell differs, filling
        // its row at a fixed width when wrapping.
        if (wrapEverything) {
            this.content.add(button2).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(200));
            this.content.row();
            this.content.add(button3).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(200));
            this.content.row();
            this.content.add(infoLabel).fillX().width(UIHelper.pw(50f));
            this.content.row();
            this.content.add(button1).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(100));
        }
        else {
            this.content.add(button2).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(200));
            this.content.row();
            this.content.add(button3).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(200));
            this.content.row();
            this.content.add(infoLabel);
            this.content.row();
            this.content.add(button1).pad(UIHelper.dp(pad)).minWidth(UIHelper.dp(100));
        }
    }

    public Table getContentTable() {
        return this.content;
    }

    @Override
    public void hide() {
        super.hide();
        // Runs after the base hide so that every way of closing the window, not only button 1,
        // gives the listener an answer.
        if (listener != null && !sentResult) {
            listener.onDecision(DecisionResult.CANCEL);
        }
    }

    @Override
    public AgreementButtonPrompt setBlocksOtherModals(boolean blockModalStack) {
        this.blocksOtherModals = blockModalStack;
        return this;
    }

    /**
     * All three texts are required: each is converted with toString whenever its button exists, so
     * a null argument throws.
     */
    public AgreementButtonPrompt setButtonText(CharSequence button1Text, CharSequence button2Text, CharSequence button3Text) {
        if (button1 != null) {
            this.button1.setText(button1Text.toString());
        }
        if (button2 != null) {
            this.button2.setText(button2Text.toString());
        }
        if (button3 != null) {
            this.button3.setText(button3Text.toString());
        }
        return this;
    }

    public AgreementButtonPrompt setInfo(CharSequence infoText) {
        if (infoLabel != null) {
            infoLabel.setText(infoText);
        }
        return this;
    }

    public AgreementButtonPrompt setListener(DecisionListener listener) {
        this.listener = listener;
        return this;
    }

    private boolean shouldHideOnClick = true;
    /**
     * Stored for the overridden shouldHideOnClick hook below; defaults to true.
     */
    public AgreementButtonPrompt setShouldHideOnClick(boolean shouldHideOnClick) {
        this.shouldHideOnClick = shouldHideOnClick;
        return this;
    }

    @Override
    protected boolean shouldHideOnClick() {
        return this.shouldHideOnClick;
    }

    @Override
    public AgreementButtonPrompt show() {
        super.show();
        return this;
    }
}
