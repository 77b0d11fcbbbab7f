/*
 * Builds a modal window holding a wrapped notice and one green button. Pressing the button hides
 * the window and then navigates to the purchasing destination, passing a source tag string.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * Tells the player they have too few diamonds, with a button to the diamond store.
 */
public class GetMoreDiamondsPrompt extends BorderedWindow {

    public GetMoreDiamondsPrompt() {
        super(Strings.GET_DIAMONDS);
        Label info = Styles.createLabel(Strings.NOT_ENOUGH_DIAMONDS, Style.Fonts.Klepto_Shadow, 20, Style.color.white);
        // Wrapping relies on the fixed cell width set below. Without it, the label has no width to
        // break its lines against.
        info.setWrap(true);
        // Align.center is 1, so the text is centred both within the label and line by line.
        info.setAlignment(1, 1);
        DFTextButton storeButton = Styles.createTextButton(skin, Strings.GET_DIAMONDS, 16, ButtonColor.GREEN);
        storeButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The window is hidden first, so it is gone before the store screen is shown.
                hide();
                UINavHelper.navigateTo(UINavHelper.Destination.PURCHASING, "getMoreDiamonds");
            }
        });
        content.add(info).width(UIHelper.pw(50)).pad(UIHelper.dp(5));
        content.row();
        content.add(storeButton).minWidth(UIHelper.dp(120)).pad(UIHelper.dp(10));
    }
}
