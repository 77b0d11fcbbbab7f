/*
 * Extends the resource card with a second row that holds the description as a wrapped,
 * left-aligned orange label 200 dp wide.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Align;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A resource's info card with a line of text about it under its name.
 */
public class ResourceInfoWidget extends MiniResourceInfoCard {

    public ResourceInfoWidget(RPGSkin skin, String description, boolean top, ResourceType resource) {
        super(skin, resource, top);
        contentTable.row();
        // colspan(2) spans the icon and name cells of the row above; with a null resource that row
        // is empty and the description stands alone.
        contentTable.add(Styles.createWrappedLabel(description, Style.Fonts.Swanse_Shadow, 14, Style.color.soft_orange, Align.left))
                .colspan(2).width(UIHelper.dp(200)).padTop(UIHelper.dp(4));
    }
}
