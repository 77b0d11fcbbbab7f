package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The small info card of a resource: its icon and name.
 */
public class MiniResourceInfoCard extends InfoWidget {

    protected MiniResourceInfoCard(RPGSkin skin, ResourceType resource, boolean top) {
        super(skin);
        setDisplayBelow(top);
        // A null resource leaves the card with no content but its frame.
        if (resource != null) {
            // Icon and name take two cells of one row, so a line added below must span two
            // columns, as ResourceInfoWidget does.
            contentTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(resource)), Scaling.fit)).size(UIHelper.dp(24));
            contentTable.add(Styles.createLabel(DisplayStringUtil.getResourceString(resource), Style.Fonts.Klepto_Shadow, 16,
                    Style.color.white)).padLeft(UIHelper.dp(4));
        }
    }

    /** The card of the resource, placed below the icon when top is set. */
    public static MiniResourceInfoCard createCard(RPGSkin skin, ResourceType resource, boolean top) {
        return new MiniResourceInfoCard(skin, resource, top);
    }
}
