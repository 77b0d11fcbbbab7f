package com.prirevik.rpg.ui.widgets.home;

import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;

/**
 * The banner with the platform's notice that the device's system will soon be unsupported.
 */
public class SystemDeprecationBanner extends MainMenuTextBanner {

    public SystemDeprecationBanner(RPGSkin skin, CharSequence message, int fontSize) {
        // The message and its size come from the caller; only the colour is fixed.
        super(skin, message, fontSize, Style.color.soft_orange);
    }
}
