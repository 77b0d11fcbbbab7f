/*
 * Shows a hero tag's icon above its wrapped description, under a title that is the tag's name.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Explains one hero tag: its icon, its name and what it means.
 */
public class HeroTagInfoWindow extends BorderedWindow {

    public HeroTagInfoWindow(HeroTag tag) {
        super(WindowStyle.SUB_WINDOW, DisplayStringUtil.getHeroTagName(tag));
        Actor icon = UIHelper.getHeroTagGeneric(skin, tag, false);
        // The icon is forced to a 40 dp square, whatever its own size.
        content.add(icon).size(UIHelper.dp(40.0f)).padBottom(UIHelper.dp(5.0f));
        content.row();
        content.add(Styles.createWrappedLabel(DisplayStringUtil.getHeroTagDescription(tag), Style.Fonts.Swanse_Shadow, 14, 8))
                .width(UIHelper.dp(240.0f));
    }
}
