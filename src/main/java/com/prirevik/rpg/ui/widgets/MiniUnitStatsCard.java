/*
 * A small card placed at the given stage position. It shows the unit's name in its rarity colour
 * across two columns, then one label/value line each for level and power, both built by addStat.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The small info card of a unit: its name in its rarity's colour, its level and its power.
 */
public class MiniUnitStatsCard extends InfoWidget {

    public MiniUnitStatsCard(RPGSkin skin, UnitData unit, Vector2 position) {
        super(skin);
        setInfoPosition(position);
        contentTable.add(Styles.createLabel(DisplayStringUtil.getUnitString(unit.getType()), Style.Fonts.Klepto_Shadow, 16,
                UIHelper.getRarityColor(unit.getRarity()))).left().colspan(2);
        contentTable.row();
        addStat(Strings.LEVEL, UIHelper.formatNumber(unit.getLevel()));
        addStat(Strings.POWER, UIHelper.formatNumber(unit.getPower()));
    }

    /**
     * Adds one line: the orange name on the left and the white value right-aligned 10 dp after it.
     * It ends the row itself, so each call gives exactly one line.
     */
    protected void addStat(CharSequence name, String value) {
        contentTable.add(Styles.createLabel(name, Style.Fonts.Swanse_Shadow, 14, Style.color.soft_orange)).left();
        contentTable.add(Styles.createLabel(value, Style.Fonts.Swanse_Shadow, 14, Style.color.white)).right()
                .padLeft(UIHelper.dp(10));
        contentTable.row();
    }
}
