/*
 * Shows one buff icon per titan in a single row and keeps each icon in a map keyed by the titan's
 * unit type. Later calls use that key to reach an icon: setBuffEnabled tints it, and
 * setInfoWindowUnitData gives it the unit data it needs before it can offer an info card. Calls
 * for a type that was not in the constructor's collection change nothing. Each icon is its own
 * InfoWidgetProvider, building a MiniUnitStatsCard on demand.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;

/**
 * The buffs the temple's titans give their side: an icon of each titan's buff skill, dimmed while
 * the buff is off. A tap shows the titan's card.
 */
public class TempleBuffTable extends Table {
    /**
     * If the collection holds the same type twice, both icons are added to the table but only the
     * later one stays in the map, so only that one is reached by later calls.
     */
    private final ObjectMap<UnitType, BuffIcon> icons = new ObjectMap<>();

    public TempleBuffTable(RPGSkin skin, float iconSize, Collection<UnitType> titans) {
        for (UnitType titan : titans) {
            BuffIcon icon = new BuffIcon(skin, titan);
            icons.put(titan, icon);
            add(icon).size(iconSize).pad(UIHelper.dp(2));
        }
    }

    /** The unit the card of its titan's buff shows. */
    public void setInfoWindowUnitData(UnitData data) {
        BuffIcon icon = icons.get(data.getType());
        if (icon != null) {
            icon.data = data;
        }
    }

    public void setBuffEnabled(UnitType titan, boolean enabled) {
        BuffIcon icon = icons.get(titan);
        if (icon != null) {
            // White leaves the skill icon at its own colours; dark grey multiplies them down so
            // the icon looks switched off.
            icon.image.setColor(enabled ? Color.WHITE : Color.DARK_GRAY);
        }
    }

    /** The icon of one titan's buff. */
    static class BuffIcon extends Stack implements InfoWidgetProvider {
        private final RPGSkin skin;
        private final Image image;
        private UnitData data;

        BuffIcon(RPGSkin skin, UnitType titan) {
            this.skin = skin;
            image = new Image(skin.getDrawable(UIHelper.getSkillIcon(skin, TitanTempleHelper.getBuffSkillForTitan(titan))), Scaling.fit);
            // The image ignores touches so that taps land on the stack, which is what provides the
            // info card.
            image.setTouchable(Touchable.disabled);
            add(image);
            setTouchable(Touchable.enabled);
        }

        @Override
        public Vector2 getInfoPosition() {
            // Gives the top centre of the icon in stage coordinates, which is where the card is
            // placed.
            return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight()));
        }

        @Override
        public InfoWidget getInfoWidget() {
            // No card is offered until setInfoWindowUnitData has supplied this titan's unit data.
            return data == null ? null : new MiniUnitStatsCard(skin, data, getInfoPosition());
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
