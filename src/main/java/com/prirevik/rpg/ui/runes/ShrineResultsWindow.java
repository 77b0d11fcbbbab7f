/*
 * Lays out a shrine's rewards in a grid of 55dp cells, five to a row: runes first, then item
 * cards. One shared column counter means the cards continue the row where the runes stopped. Only
 * the rune icons have their info widget turned on. The OK button only hides the window.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

/**
 * What a shrine gave: each rune (its card opens on a tap) and each item card.
 */
public class ShrineResultsWindow extends BorderedWindow {
    /**
     * Number of cells per row, shared by runes and cards.
     */
    private static final int COLUMNS = 5;

    public ShrineResultsWindow(List<IRune> runes, List<ItemType> cards) {
        super(WindowStyle.DEFAULT, Strings.RUNE_SHRINE_TITLE);
        Table results = new Table();
        // Shared across both loops. For example, 3 runes and 4 cards give a first row of 3 runes
        // and 2 cards, then a second row of 2 cards.
        int column = 0;
        // A null list is skipped. If both lists are null, the grid is empty.
        if (runes != null) {
            for (IRune rune : runes) {
                RuneIcon icon = new RuneIcon(skin, rune);
                // Turns on the rune icon's info widget.
                icon.setInfoWidgetEnabled(true);
                results.add(icon).size(UIHelper.dp(55.0f)).pad(UIHelper.dp(4.0f));
                // Pre-increment: after the fifth cell the counter reaches 5, resets to 0, and a
                // new row starts.
                if (++column == COLUMNS) {
                    column = 0;
                    results.row();
                }
            }
        }
        if (cards != null) {
            for (ItemType card : cards) {
                results.add(new ItemIcon(skin, card)).size(UIHelper.dp(55.0f)).pad(UIHelper.dp(4.0f));
                if (++column == COLUMNS) {
                    column = 0;
                    results.row();
                }
            }
        }
        content.add(results);
        content.row();
        DFTextButton doneButton = Styles.createTextButton(skin, Strings.OK, 14, ButtonColor.BLUE);
        // The tutorial name lets the tutorial point at this button.
        doneButton.setTutorialName(UIComponentName.SHRINE_REUSLTS_DONE_BUTTON.name());
        doneButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        content.add(doneButton).padTop(UIHelper.dp(8.0f));
    }
}
