/*
 * Lays out every guild emblem type in color indices 0 through 5, with two rows per type: six large
 * icons sized at 12 percent of screen width, then six small emblems at 25dp.
 */
package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.guilds.GuildEmblemIcon;
import com.prirevik.rpg.ui.widgets.guilds.SmallGuildEmblem;
import com.prirevik.rpg.util.UIHelper;

public class GuildEmblemTestWindow extends BorderedWindow {

    public GuildEmblemTestWindow() {
        // These defaults are set before any cell is added, so every emblem cell gets the 2dp gap.
        scrollContent.defaults().pad(UIHelper.dp(2));
        scrollContent.padTop(UIHelper.dp(20));
        
        for (GuildEmblemType emblemType: GuildEmblemType.valuesCached()) {
            for (int colorIndex = 0; colorIndex < 6; colorIndex++) {
                GuildEmblemIcon icon = new GuildEmblemIcon(skin, emblemType, colorIndex);
                scrollContent.add(icon).size(UIHelper.pw(12));
            }
            scrollContent.row();
            for (int colorIndex = 0; colorIndex < 6; colorIndex++) {
                SmallGuildEmblem icon = new SmallGuildEmblem(skin, emblemType, colorIndex);
                scrollContent.add(icon).size(UIHelper.dp(25));
            }
            scrollContent.row();
        }
    }
}
