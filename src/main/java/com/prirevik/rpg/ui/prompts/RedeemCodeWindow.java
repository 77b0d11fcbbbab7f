/*
 * One text field and one redeem button. The button trims the entered text and, if anything is
 * left, hands it to ClientActionHelper and closes the window.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * A field for a promo code and a button that sends it to be redeemed. An empty field sends
 * nothing.
 */
public class RedeemCodeWindow extends BorderedWindow {

    public RedeemCodeWindow() {
        super(WindowStyle.SUB_WINDOW, Strings.PROMO_ENTER_CODE);
        final WrappedTextField codeField = Styles.createTextField(skin, "");
        Button redeemButton = Styles.createTextButton(skin, Strings.REDEEM, 14, ButtonColor.GREEN);
        redeemButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Trimming makes a field of only spaces count as empty, so the window stays open
                // and no request is made; "  abc " is sent as "abc".
                String code = codeField.getText().trim();
                if (code.isEmpty()) {
                    return;
                }
                // The window closes right after the request is handed off, without waiting for any
                // result.
                ClientActionHelper.redeemCode(code);
                hide();
            }
        });
        content.add(codeField).width(UIHelper.dp(200.0f)).padBottom(UIHelper.dp(8.0f));
        content.row();
        content.add(redeemButton);
    }
}
