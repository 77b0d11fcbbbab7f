package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks the player to confirm spending an amount of a resource. The confirm button shows the price;
 * with enough of the resource a tap tells the listener and closes the window, without enough it
 * offers the ways to get more.
 */
public class GenericPurchasePrompt extends BorderedWindow {

    /** Told when the player confirms the purchase and can afford it. */
    public interface GenericPurchaseListener {
        void genericPrompt();
    }

    public GenericPurchasePrompt(final GenericPurchaseListener listener, CharSequence buttonText, final int cost,
            final ResourceType resource, CharSequence info) {
        // The info text wraps and is centred.
        Label infoLabel = Styles.createLabel(info, Style.Fonts.Klepto_Shadow, 20, Style.color.white);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(1, 1);
        Button buyButton = Styles.createResourceButton(skin, buttonText, resource, cost, 16, ButtonColor.GREEN);
        buyButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The player's resource is checked at the tap, not when the window opened, so
                // changes made meanwhile count.
                if (yourUser.getResource(resource) >= cost) {
                    // The window is hidden before the listener runs, in both cases, so the next
                    // step may open its own window.
                    hide();
                    listener.genericPrompt();
                } else {
                    hide();
                    UINavHelper.showGetResourcePrompt(resource);
                }
            }
        });
        content.add(infoLabel).width(UIHelper.pw(50)).pad(UIHelper.dp(5));
        content.row();
        content.add(buyButton).minWidth(UIHelper.dp(120)).pad(UIHelper.dp(10));
    }
}
