/*
 * Builds a vertical column of check buttons, one per team, and keeps exactly one of them checked.
 * A click on a tab passes through select, which unchecks every other tab, and then reports the
 * tab's zero-based index to the listener. Construction ends by selecting the first tab without
 * notifying the listener.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * A column of tabs, one for each team of a multi-team lineup; the chosen team's tab stays down
 * and the listener hears the choice. The first team starts chosen.
 */
public class SelectTeamStack extends Stack {
    /**
     * Tabs in team order, so a position in this array is the same index that select and the
     * listener receive.
     */
    private final Array<DFTextButton> tabs = new Array<>();

    public SelectTeamStack(RPGSkin skin, int teams, final SelectTeamListener listener) {
        Table column = new Table();
        for (int i = 0; i < teams; i++) {
            final int index = i;
            DFTextButton tab = Styles.createTextCheckButton(skin, Strings.TEAM_FORMAT.format(i + 1), Style.Fonts.Klepto_Shadow, 14,
                    ButtonColor.BLUE);
            // The setChecked calls made by select then fire no change events on the tabs.
            tab.setProgrammaticChangeEvents(false);
            tab.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Selecting before notifying means the listener already sees only this tab
                    // checked, whatever state the click itself left the button in.
                    select(index);
                    listener.onTeamSelected(index);
                }
            });
            tabs.add(tab);
            column.add(tab).expandX().fillX().pad(UIHelper.dp(2));
            column.row();
        }
        add(column);
        // With zero teams the column is empty and this call changes nothing.
        select(0);
    }

    private void select(int index) {
        // An index outside 0 to size-1 leaves every tab unchecked.
        for (int i = 0; i < tabs.size; i++) {
            tabs.get(i).setChecked(i == index);
        }
    }
}
