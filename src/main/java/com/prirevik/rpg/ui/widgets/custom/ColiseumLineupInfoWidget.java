/*
 * Builds a side info panel with one table row per lineup: a Roman numeral starting at I, five
 * fixed unit slots, and the lineup power. Each lineup's hero summaries are converted to unit data
 * and sorted by the defence comparator, then fill the slots from the left. Slots past the hero
 * count stay as empty unit views. A touch anywhere on the content clears the current screen's info
 * widget.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A side panel with a coliseum player's defending lineups: for each, its number, its power and its
 * five heroes, tanks first. Tapping the panel closes it.
 */
public class ColiseumLineupInfoWidget extends SideInfoWidget {
    /**
     * Slots per row. A lineup with fewer heroes leaves the remaining slots blank, and sorted
     * heroes past the fifth are not drawn.
     */
    private static final int SLOTS = 5;

    /** The lineups of the player of the id. */
    public ColiseumLineupInfoWidget(RPGSkin skin, long playerID, List<LineupSummary> lineups) {
        super(skin, true);
        // A scene2d Table is childrenOnly by default. Enabling it lets taps on the panel's empty
        // space reach the close listener too.
        contentTable.setTouchable(Touchable.enabled);
        contentTable.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
            }
        });
        // One square size shared by every slot in every row.
        float cellWidth = UIHelper.pw(5);
        Table table = new Table();
        for (int i = 0; i < lineups.size(); i++) {
            LineupSummary lineup = lineups.get(i);
            // Numbering starts at 1, so the list's index 0 shows as I.
            table.add(Styles.createLabel(DisplayStringUtil.toRomanNumeral(i + 1), Style.Fonts.Klepto_Shadow, 16,
                    Style.color.soft_orange)).padRight(UIHelper.dp(5));
            List<UnitData> heroes = new ArrayList<>();
            // A null hero list gives a row of five blank slots rather than failing.
            if (lineup.lineup != null) {
                for (ExtendedHeroSummary hero : lineup.lineup) {
                    heroes.add(ClientNetworkStateConverter.getHeroData(hero.summary));
                }
            }
            // Slot order comes from this sort, not from the order the summaries arrived in.
            Collections.sort(heroes, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
            for (int slot = 0; slot < SLOTS; slot++) {
                UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                if (slot < heroes.size()) {
                    // Filled slots come first: with three heroes, slots 0 to 2 show heroes and
                    // slots 3 and 4 stay empty.
                    view.setUnitData(heroes.get(slot), null);
                }
                table.add(view).size(cellWidth);
            }
            // A null power shows as 0 instead of failing on unboxing.
            table.add(Styles.createLabel(UIHelper.formatNumber(lineup.power == null ? 0 : lineup.power), Style.Fonts.Klepto_Shadow,
                    14, Style.color.white)).padLeft(UIHelper.dp(5));
            table.row();
        }
        // With no lineups, the table holds only this label.
        if (lineups.isEmpty()) {
            table.add(Styles.createLabel(Strings.NO_HERO_SELECTED, Style.Fonts.Swanse_Shadow, 12, Style.color.soft_blue));
        }
        contentTable.add(table);
    }
}
