/*
 * A confirmation window for selling a given set of runes. It shows a line with their count, a list
 * of their names, and a sell button that sends one sell request per rune and then closes the
 * window. It sells exactly the runes it is given; it does no filtering of its own.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Offers to sell, for runicite, the runes not worth keeping (plain, unleveled and on no hero): a
 * line for each, and a button that sells them all.
 */
public class RuniciteAutoSellWindow extends BorderedWindow {

    public RuniciteAutoSellWindow(Collection<IRune> runes) {
        super(Strings.RUNE_AUTO_SELL);
        // Copying the collection takes a snapshot here, so the count shown, the names listed and
        // the runes sold all come from the same set, even if the caller's collection changes
        // later.
        final List<IRune> toSell = new ArrayList<>(runes);
        // The rune count is put into the localized info text, for example 3 for three runes passed
        // in.
        Label info = Styles.createLabel(Strings.RUNE_AUTO_SELL_INFO.format(toSell.size()), Style.Fonts.Klepto_Shadow, 16,
                Style.color.white);
        info.setWrap(true);
        info.setAlignment(1, 1);
        scrollContent.add(info).width(UIHelper.pw(50)).pad(UIHelper.dp(5));
        scrollContent.row();
        Table list = new Table();
        for (IRune rune : toSell) {
            list.add(Styles.createLabel(DisplayStringUtil.getRuneName(rune), Style.Fonts.Swanse_Shadow, 14, Style.color.soft_blue)).left();
            list.row();
        }
        scrollContent.add(list).expandX().fillX();
        scrollContent.row();
        DFTextButton sellButton = Styles.createTextButton(skin, Strings.SELL, 16, ButtonColor.GREEN);
        sellButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Each rune gets its own sellRune call; with an empty list no request is sent and
                // the button only closes the window.
                for (IRune rune : toSell) {
                    ClientActionHelper.sellRune(rune);
                }
                hide();
            }
        });
        scrollContent.add(sellButton).minWidth(UIHelper.dp(120)).pad(UIHelper.dp(10));
    }
}
