/*
 * Shows a title, one coloured line and an OK button that only closes the window; allKilled chooses
 * both texts and the colour.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * Shown once a titan temple's time is over: whether every titan was defeated, or the temple has
 * simply ended.
 */
public class TempleFinishedWindow extends BorderedWindow {

    /**
     * The skin parameter shadows the inherited field inside the constructor, so the OK button is
     * built from the skin passed in.
     */
    public TempleFinishedWindow(RPGSkin skin, boolean allKilled) {
        // The title and the line are chosen separately, and when allKilled is false both show the
        // ended text.
        super(WindowStyle.SUB_WINDOW, allKilled ? Strings.TEMPLE_COMPLETE : Strings.TEMPLE_HAS_ENDED);
        content.add(Styles.createLabel(allKilled ? Strings.TITAN_DEFEATED : Strings.TEMPLE_HAS_ENDED, Style.Fonts.Klepto_Shadow, 18,
                allKilled ? "bright_green" : "soft_orange")).padBottom(UIHelper.dp(8.0f));
        content.row();
        Button okButton = Styles.createTextButton(skin, Strings.OK, 14, ButtonColor.BLUE);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        content.add(okButton);
    }
}
