/*
 * Shows the event chest's title above its wrapped description in a sub-window.
 */
package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.specialevent.EventChestData;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * The details of the running event chest: its name and what the event says about it.
 */
public class ChestEventInfoWindow extends BorderedWindow {

    public ChestEventInfoWindow(EventChestData data) {
        super(WindowStyle.SUB_WINDOW, Strings.EVENT_DETAILED_INFO);
        content.add(Styles.createLabel(String.valueOf(data.chestDetailsScreenTitle), Style.Fonts.Klepto_Shadow, 18, "soft_orange"))
                .padBottom(UIHelper.dp(5.0f));
        content.row();
        // A fixed 240 dp width makes long event text wrap within the window.
        content.add(Styles.createWrappedLabel(String.valueOf(data.chestDetailsScreenInfo), Style.Fonts.Swanse_Shadow, 14, 8))
                .width(UIHelper.dp(240.0f));
    }
}
