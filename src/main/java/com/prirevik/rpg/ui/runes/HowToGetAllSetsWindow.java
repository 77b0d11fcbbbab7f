/*
 * Walks RuneHelper's list of set offerings in order. For each one it adds a left-aligned name
 * label and a card list of sources to the scrollable content.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.HowToGetItemCardList;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Where the offerings of every rune set can be found: for each set offering, its name and a card
 * for each source.
 */
public class HowToGetAllSetsWindow extends BorderedWindow {

    public HowToGetAllSetsWindow() {
        // Uses the default window style, and its entries go into scrollContent rather than
        // content.
        super(WindowStyle.DEFAULT, Strings.RUNE_SET.toString());
        for (ItemType offering : RuneHelper.RUNE_SET_OFFERINGS) {
            // A new icon is made for each offering and handed to that offering's card list.
            Image icon = new Image(skin.getDrawable(UIHelper.getItemIcon(skin, offering)), Scaling.fit);
            scrollContent.add(Styles.createLabel(DisplayStringUtil.getItemString(offering), Style.Fonts.Klepto_Shadow, 16, "soft_orange"))
                    .left().padTop(UIHelper.dp(6.0f));
            scrollContent.row();
            // Each card list is given the same arguments as in the single-offering window, with a
            // 260dp width that stretches across the row.
            scrollContent.add(new HowToGetItemCardList(skin, offering, 1, icon)).expandX().fillX().width(UIHelper.dp(260.0f));
            scrollContent.row();
        }
    }
}
