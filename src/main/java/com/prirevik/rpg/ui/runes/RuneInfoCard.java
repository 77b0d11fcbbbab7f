package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The tooltip of a rune icon: the rune's name and bonuses, and a button for each action its icon
 * was given (attach it, or take it off).
 */
public class RuneInfoCard extends InfoWidget {
    private static final int FONT_SIZE = 14;

    public RuneInfoCard(RPGSkin skin, IRune rune, boolean alignRight, ChangeListener chooseListener, ChangeListener removeListener) {
        super(skin, true);
        // A card for an icon in the upper part of the screen opens below it.
        setDisplayBelow(alignRight);
        contentTable.add(Styles.createLabel(DisplayStringUtil.getRuneName(rune), Style.Fonts.Klepto_Shadow, FONT_SIZE + 2, "soft_orange"));
        contentTable.row();
        contentTable.add(RuneSelectedSourceBox.createContentLeftSide(skin, rune, true, FONT_SIZE, false)).expandX().fillX();
        contentTable.row();
        Table buttons = new Table();
        // A button is added only for each listener that is not null. With both null, the card
        // shows only the name and bonuses above an empty button row.
        if (chooseListener != null) {
            Button chooseButton = Styles.createTextButton(skin, Strings.RUNE_BUTTON_ATTACH, FONT_SIZE, ButtonColor.GREEN);
            chooseButton.addListener(chooseListener);
            buttons.add(chooseButton).pad(UIHelper.dp(3.0f));
        }
        if (removeListener != null) {
            Button removeButton = Styles.createTextButton(skin, Strings.CANCEL, FONT_SIZE, ButtonColor.ORANGE);
            removeButton.addListener(removeListener);
            buttons.add(removeButton).pad(UIHelper.dp(3.0f));
        }
        contentTable.add(buttons);
    }
}
