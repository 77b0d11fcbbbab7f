package com.prirevik.rpg.ui.widgets.home;

import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * The banner telling the player that an update of the game is available.
 */
public class UpdateGameTextBanner extends MainMenuTextBanner {

    public UpdateGameTextBanner(RPGSkin skin) {
        // No tap action, as the base class adds no listener.
        super(skin, Strings.GAME_UPDATE_AVAILABLE, 20, Style.color.bright_green);
    }
}
