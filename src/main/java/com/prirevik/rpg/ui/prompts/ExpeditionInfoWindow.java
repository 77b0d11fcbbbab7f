/*
 * Shows a fixed guide to expeditions: an about heading with wrapped main text, a tips heading with
 * a wrapped tips list, and two columns of recommended heroes. Each recommended hero is drawn by a
 * UnitView from a fresh UnitData that carries only a type and a rarity, blue in one column and
 * purple in the other. The two recommendation lists are filled once when the class loads, and the
 * constructor only reads them.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpeditionInfoWindow extends BorderedWindow {

    /**
     * Five unit types per list, kept in display order; every window built reads both columns from
     * these shared fields.
     */
    private static final List<UnitType> RECOMMENDED_BLUE = new ArrayList<>();
    private static final List<UnitType> RECOMMENDED_PURPLE = new ArrayList<>();
    
    static {
        RECOMMENDED_BLUE.add(UnitType.FAITH_HEALER);
        RECOMMENDED_BLUE.add(UnitType.CRIMSON_WITCH);
        RECOMMENDED_BLUE.add(UnitType.DUST_DEVIL);
        RECOMMENDED_BLUE.add(UnitType.CENTAUR_OF_ATTENTION);
        RECOMMENDED_BLUE.add(UnitType.BROZERKER);
        
        RECOMMENDED_PURPLE.add(UnitType.FAITH_HEALER);
        RECOMMENDED_PURPLE.add(UnitType.DUST_DEVIL);
        RECOMMENDED_PURPLE.add(UnitType.MOON_DRAKE);
        RECOMMENDED_PURPLE.add(UnitType.POLEMASTER);
        RECOMMENDED_PURPLE.add(UnitType.DARK_DRACUL);
    }

    public ExpeditionInfoWindow() {
        super(Strings.EXPEDITION_INFO_WINDOW_TITLE.toString());

        WrappedLabel aboutLabel = Styles.createLabel(Strings.EXPEDITION_INFO_ABOUT, Style.Fonts.Klepto_Shadow, 18, Colors.get("soft_orange"));
        WrappedLabel tipsLabel = Styles.createLabel(Strings.EXPEDITION_INFO_TIPS, Style.Fonts.Klepto_Shadow, 18, Colors.get("soft_orange"));
        WrappedLabel blueRecomLabel = Styles.createLabel(Strings.EXPEDITION_INFO_BLUE_HEADING, Style.Fonts.Klepto_Shadow, 12, Colors.get("soft_orange"));
        WrappedLabel purpleRecomLabel = Styles.createLabel(Strings.EXPEDITION_INFO_PURPLE_HEADING, Style.Fonts.Klepto_Shadow, 12, Colors.get("soft_orange"));
        Label mainLabel = Styles.createLabel(Strings.EXPEDITION_INFO_MAIN, Style.Fonts.Klepto_Shadow, 12, Colors.get("white"));
        // With wrapping on, the label's height depends on the width it gets from fillX below.
        mainLabel.setWrap(true);
        Label tipsListLabel = Styles.createLabel(Strings.EXPEDITION_INFO_TIPS_LIST, Style.Fonts.Klepto_Shadow, 12, Colors.get("white"));
        tipsListLabel.setWrap(true);
        
        Table blueRecomTable = new Table();
        Table purpleRecomTable = new Table();
        for (UnitType unit : RECOMMENDED_BLUE) {
            UnitView uv = new UnitView(skin, UnitViewStyle.DEFAULT);
            // A new UnitData is made for each icon, holding only type and rarity, so the view
            // shows the unit at that rarity and not any copy the user owns.
            UnitData data = new UnitData();
            data.setType(unit);
            data.setRarity(Rarity.BLUE);
            uv.setUnitData(data, null);
            // expand spreads the five 30dp icons across the row, with each icon aligned left in
            // its cell.
            blueRecomTable.add(uv).expand().size(UIHelper.dp(30)).left();
        }
        for (UnitType unit : RECOMMENDED_PURPLE) {
            UnitView uv = new UnitView(skin, UnitViewStyle.DEFAULT);
            UnitData data = new UnitData();
            data.setType(unit);
            data.setRarity(Rarity.PURPLE);
            uv.setUnitData(data, null);
            purpleRecomTable.add(uv).expand().size(UIHelper.dp(30)).left();
        }
        
        Table recomTable = new Table();
        // uniformX on both columns keeps the blue and purple halves the same width, so each
        // heading lines up over its icon row.
        recomTable.add(blueRecomLabel).left().expandX().uniformX();
        recomTable.add(purpleRecomLabel).left().expandX().uniformX();
        recomTable.row();
        // The right pad separates the two icon groups.
        recomTable.add(blueRecomTable).expandX().fillX().uniformX().padRight(UIHelper.dp(5));
        recomTable.add(purpleRecomTable).expandX().fillX().uniformX();
        
        // The 70-percent-of-screen minimum width on the first row sets the width of the content
        // column, which the fillX wrapped labels below then use.
        content.add(aboutLabel).expandX().left().minWidth(UIHelper.pw(70));
        content.row();
        content.add(mainLabel).expandX().fillX();
        content.row();
        content.add(tipsLabel).expandX().left();
        content.row();
        content.add(tipsListLabel).expandX().fillX();
        content.row();
        content.add(recomTable).expandX().fillX().padTop(UIHelper.dp(5));
        
    }
}
