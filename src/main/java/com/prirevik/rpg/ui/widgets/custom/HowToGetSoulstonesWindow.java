package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Where to get a hero's soul stones: a card for each campaign level, merchant or mode that gives
 * them, under the stone's icon and count.
 */
public class HowToGetSoulstonesWindow extends BorderedWindow {

    public HowToGetSoulstonesWindow(ItemType stone) {
        super(WindowStyle.DEFAULT, DisplayStringUtil.getItemString(stone));
        // The icon shows the player's count of the stone, even when it is zero.
        ItemIcon icon = new ItemIcon(skin, stone, yourUser.getItemAmount(stone));
        icon.setShowZeroCount(true);
        // The card list is held to 260 dp wide; the stone's icon goes to it as its heading.
        scrollContent.add(new HowToGetItemCardList(skin, stone, HowToGetHelper.INFINITE_CAMPAIGN_LEVELS, icon)).expandX().fillX()
                .width(UIHelper.dp(260));
    }
}
