/*
 * Confirmation sub-window shown before selling a rune. It shows the rune's name, its content from
 * RuneSelectedSourceBox.createContentLeftSide, and a Cancel/Sell button row. Sell closes the
 * window and then calls ClientActionHelper.sellRune with the rune given at construction. Cancel
 * only closes it.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks before a rune is sold: the rune and its bonuses, and the sell button.
 */
public class SellRuneWindow extends BorderedWindow {

    public SellRuneWindow(final IRune rune) {
        super(WindowStyle.SUB_WINDOW, Strings.SELL);
        content.add(Styles.createLabel(DisplayStringUtil.getRuneName(rune), Style.Fonts.Klepto_Shadow, 16, "soft_orange"));
        content.row();
        // Shows the same content block the rune tooltip card uses, at size 14, with 8dp of space
        // before the buttons.
        content.add(RuneSelectedSourceBox.createContentLeftSide(skin, rune, true, 14, false)).padBottom(UIHelper.dp(8.0f));
        content.row();
        Button sellButton = Styles.createTextButton(skin, Strings.SELL, 14, ButtonColor.ORANGE);
        sellButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The window hides before the sale request is sent.
                hide();
                ClientActionHelper.sellRune(rune);
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 14, ButtonColor.BLUE);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        Table buttons = new Table();
        // Cancel sits on the left and Sell on the right, each padded 5dp toward the other.
        buttons.add(cancelButton).padRight(UIHelper.dp(5.0f));
        buttons.add(sellButton).padLeft(UIHelper.dp(5.0f));
        content.add(buttons);
    }
}
