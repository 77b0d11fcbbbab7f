package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Align;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The small info card of an item: its name in its rarity's colour and its description.
 */
public class MiniItemInfoCard extends InfoWidget {

    /**
     * Protected so cards come from the factories below or from subclasses.
     */
    protected MiniItemInfoCard(RPGSkin skin, ItemType item, boolean top) {
        super(skin);
        setDisplayBelow(top);
        // The name is shown in the colour of the item's rarity.
        contentTable.add(Styles.createLabel(DisplayStringUtil.getItemString(item), Style.Fonts.Klepto_Shadow, 16,
                UIHelper.getRarityColor(ItemStats.getRarity(item)))).left();
        contentTable.row();
        contentTable.add(Styles.createWrappedLabel(DisplayStringUtil.getItemDescriptionString(item), Style.Fonts.Swanse_Shadow,
                14, Style.color.white, Align.left)).width(UIHelper.dp(200)).left();
    }

    /** The card of an item, placed below the icon when top is set (for icons high on the screen). */
    public static MiniItemInfoCard createCard(RPGSkin skin, ItemType item, boolean top) {
        return new MiniItemInfoCard(skin, item, top);
    }

    /** The card of a sign-in reward: the item, and on which sign-in day (index + 1) it is given. */
    public static MiniItemInfoCard createSigninCard(RPGSkin skin, ItemType item, boolean top, int index, GenericString dayFormat) {
        MiniItemInfoCard card = new MiniItemInfoCard(skin, item, top);
        // A new row puts the day line under the description.
        card.contentTable.row();
        // index is zero-based: index 0 is shown as the rank of day 1, index 6 as that of day 7.
        card.contentTable.add(Styles.createLabel(dayFormat.format(DisplayStringUtil.getRankString(index + 1)),
                Style.Fonts.Swanse_Shadow, 14, Style.color.soft_orange)).left().padTop(UIHelper.dp(4));
        return card;
    }
}
