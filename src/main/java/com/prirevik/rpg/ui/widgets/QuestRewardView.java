/*
 * A compact reward entry laid out in a row: a 24 dp icon, then the quantity formatted by
 * UIHelper.formatNumber, 2 dp to its right.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A reward in a line of rewards: a small icon of its resource or item, and its quantity.
 */
public class QuestRewardView extends Table {

    public QuestRewardView(RPGSkin skin, RewardDrop drop) {
        // A resource type that is null or DEFAULT marks an item reward, so the icon comes from the
        // item type instead; RewardIcon uses the same test.
        String icon = drop.resourceType != null && drop.resourceType != ResourceType.DEFAULT
                ? UIHelper.getResourceIcon(drop.resourceType) : UIHelper.getItemIcon(skin, drop.itemType);
        add(new Image(skin.getDrawable(icon), Scaling.fit)).size(UIHelper.dp(24));
        add(Styles.createLabel(UIHelper.formatNumber(drop.quantity), Style.Fonts.Swanse_Shadow, 16, Style.color.white))
                .padLeft(UIHelper.dp(2));
    }
}
