package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.HowToGetItemCardList;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Where one rune shrine offering can be found: the offering and a card for each source.
 */
public class HowToGetOfferingsWindow extends BorderedWindow {

    public HowToGetOfferingsWindow(ItemType offering) {
        super(WindowStyle.DEFAULT, DisplayStringUtil.getItemString(offering));
        Image icon = new Image(skin.getDrawable(UIHelper.getItemIcon(skin, offering)), Scaling.fit);
        scrollContent.add(new HowToGetItemCardList(skin, offering, 0, icon)).expandX().fillX().width(UIHelper.dp(260.0f));
    }
}
