package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;

/**
 * The icon of one rune the user holds: the rune's stone and set icon, with its empower level in
 * the corner once it has one.
 */
public class RuneIcon extends BaseRuneIcon {
    private Label levelLabel;

    public RuneIcon(RPGSkin skin, IRune rune) {
        super(skin, rune);
    }

    @Override
    public void layout() {
        super.layout();
        if (levelLabel != null) {
            // Pins the level to the bottom-right corner at its preferred size. Without a label the
            // layout is only the base one.
            levelLabel.setBounds(getWidth() - levelLabel.getPrefWidth(), 0, levelLabel.getPrefWidth(), levelLabel.getPrefHeight());
        }
    }

    @Override
    public void setData(IRune rune) {
        super.setData(rune);
        levelLabel = null;
        // A label is made only from level 1 up, so a rune at level 0 shows no "+0".
        if (rune != null && rune.getLevel() > 0) {
            levelLabel = Styles.createLabel("+" + rune.getLevel(), Style.Fonts.Klepto_Shadow, 12, "white");
            addActor(levelLabel);
        }
    }
}
