package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * The flag of a guild's country, optionally in a frame.
 */
public class FlagView extends Stack {
    private final RPGSkin skin;
    private final Image flag;

    public FlagView(RPGSkin skin) {
        this(skin, true);
    }

    public FlagView(RPGSkin skin, boolean framed) {
        this.skin = skin;
        flag = new Image();
        flag.setScaling(Scaling.fit);
        add(flag);
        if (framed) {
            // The frame is added after the flag so it is drawn over it.
            add(new Image(skin.getDrawable("base/flags/frame"), Scaling.fit));
        }
        // USA is shown until a flag is set, so the view is never empty.
        setFlagData(FlagData.USA);
    }

    public void setFlagData(FlagData flagData) {
        flag.setDrawable(skin.getDrawable(flagData.getFlagAsset()));
    }

    /** The flag of the country code; an unknown code shows the default flag. */
    public void setFlagData(String countryCode) {
        setFlagData(PackUtil.tryValueOf(FlagData.class, countryCode, FlagData.USA));
    }
}
