package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * A window of long text that scrolls (terms of service, privacy policy), optionally with an OK
 * button under the text.
 */
public class ScrollPrompt extends BorderedWindow {
    private final WrappedLabel infoLabel;

    /**
     * @param withButton whether an OK button, which closes the window, follows the text
     * @param fontSize the text's size
     * @param centered whether the lines are centred rather than aligned left
     */
    public ScrollPrompt(String title, boolean withButton, int fontSize, boolean centered) {
        super(title);
        // Starts empty; the text comes from setInfo.
        infoLabel = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, fontSize, Style.color.white,
                centered ? Align.center : Align.left);
        // The label's width is fixed, so long text wraps and grows downward rather than sideways.
        scrollContent.add(infoLabel).width(UIHelper.pw(60));
        if (withButton) {
            // A new row puts the button under the text, not beside it.
            scrollContent.row();
            DFTextButton okButton = Styles.createTextButton(skin, Strings.OK, 16, ButtonColor.BLUE);
            okButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // The button's only action is to close this window.
                    hide();
                }
            });
            scrollContent.add(okButton).minWidth(UIHelper.dp(100)).pad(UIHelper.dp(10));
        }
    }

    /**
     * Returns this so the call can follow the constructor, as in new
     * ScrollPrompt(...).setInfo(text).
     */
    public ScrollPrompt setInfo(CharSequence text) {
        infoLabel.setText(text);
        return this;
    }
}
