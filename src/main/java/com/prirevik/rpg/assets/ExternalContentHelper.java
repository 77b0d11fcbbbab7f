package com.prirevik.rpg.assets;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.widgets.ContentDownloadWindow;

import java.util.EnumSet;
import java.util.Set;

/**
 * Tells which units' art ships with the game and which comes with the additional world content,
 * and offers that content's download when a unit needs it.
 */
public class ExternalContentHelper {
    private static Set<UnitType> internalUnits;

    /**
     * The units whose art ships with the game: those with a display whose icon is not one of the
     * external ("external_...") icons.
     */
    public static Set<UnitType> getInternalUnits() {
        // The set is built on the first call and kept, so display data changed afterwards is not
        // seen again.
        if (internalUnits == null) {
            Set<UnitType> units = EnumSet.noneOf(UnitType.class);
            for (UnitType type : UnitType.values()) {
                DisplayData data = DisplayDataUtil.getUnitDisplay(type);
                // A unit with no display layers never counts as internal. A null icon counts as
                // internal.
                if (data.sortedDisplays.size > 0 && (data.uiIcon == null || !data.uiIcon.contains("external_"))) {
                    units.add(type);
                }
            }
            internalUnits = units;
        }
        return internalUnits;
    }

    /**
     * When the unit's art is external and not present, offers the download and returns true; the
     * caller's work then runs when the offer is closed. Otherwise returns false and the caller
     * goes on at once.
     */
    public static boolean checkForExternalContent(String source, UnitType type, Runnable onReady) {
        // No type, a unit that ships with the game, or content that is already installed all mean
        // there is nothing to offer.
        if (type == null || getInternalUnits().contains(type) || RPG.app.getAssetManager().getHasWorldAdditional()) {
            return false;
        }
        new ContentDownloadWindow(source, onReady, false).show();
        return true;
    }
}
