/*
 * Builds a window describing the war modifier set that GuildWarStats assigns to a war ID. It shows
 * a header with an icon, a prefix and the set name, then the set description. After that comes one
 * row per modifier in the set, each with a tinted hero-tag icon, a name and a wrapped description.
 * Everything is added once, in the constructor, to the scrollContent table of the BorderedWindow
 * base.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.WarModifierData;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class WarBattlefieldWindow extends BorderedWindow {

    public WarBattlefieldWindow(long warID) {
        super(Strings.BATTLEFIELD_REPORT);

        // Every label and row below is derived from this set, so the window reflects whatever set
        // the war ID maps to.
        WarModifierSetType modSetType = GuildWarStats.getWarModifierSet(warID);
        Image icon = new Image(skin.getDrawable("common/common/icon_heroes"), Scaling.fit);
        WrappedLabel modsLabel = Styles.createLabel(Strings.WAR_MODIFIER_PREFIX, Style.Fonts.Klepto_Shadow, 20);
        WrappedLabel modSetLabel = Styles.createLabel(DisplayStringUtil.getWarModifierSetName(modSetType), Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        WrappedLabel desc = Styles.createWrappedLabel(DisplayStringUtil.getWarModifierSetDescription(modSetType), Style.Fonts.Klepto_Shadow, 14, 8);

        Table headerTable = new Table();
        headerTable.add(icon).size(UIHelper.dp(36));
        headerTable.add(modsLabel).padRight(UIHelper.dp(2));
        headerTable.add(modSetLabel).padLeft(UIHelper.dp(2));

        scrollContent.add(headerTable).expandX();
        scrollContent.row();
        // fillX gives the wrapped description a width to wrap against; padTop(0) overrides the top
        // side of the preceding pad(5).
        scrollContent.add(desc).expandX().fillX().pad(UIHelper.dp(5)).padTop(0);
        scrollContent.row();
        // Adds one row per modifier in iteration order; an empty list leaves only the header and
        // the description.
        for (WarModifierData modifier : GuildWarStats.getWarModifiers(modSetType)) {
            Table modifierRowTable = new Table();
            // The modifier's icon tag is tinted with its attacker color and sized to a 36 dp
            // square.
            modifierRowTable.add(UIHelper.getHeroTagColored(skin, modifier.getIconTag(), modifier.getAttackerColor(), false))
                    .size(UIHelper.dp(36)).padRight(UIHelper.dp(5));

            Table modifierTextTable = new Table();
            WrappedLabel modNameLabel = Styles.createLabel(DisplayStringUtil.getWarModifierName(modifier.getType()), Style.Fonts.Klepto_Shadow, 16);
            WrappedLabel modDescLabel = Styles.createWrappedLabel(DisplayStringUtil.getWarModifierDescription(modifier.getType()), Style.Fonts.Swanse_Shadow, 14, 8);
            modifierTextTable.add(modNameLabel).expandX().left();
            modifierTextTable.row();
            // The name is left-aligned, while the description fills the text column's width so it
            // wraps inside the row.
            modifierTextTable.add(modDescLabel).expandX().fillX();
            modifierRowTable.add(modifierTextTable).expandX().fillX();
            scrollContent.add(modifierRowTable).expandX().fillX().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10)).padBottom(UIHelper.dp(10));
            scrollContent.row();
        }
    }
}
