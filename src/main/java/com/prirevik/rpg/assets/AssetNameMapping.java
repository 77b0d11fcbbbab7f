package com.prirevik.rpg.assets;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.display.BaseDisplayData;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.SpineDisplayData;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the names units' art goes by (the skeleton file name without its "hero_", "monster_" or
 * "bosspit_" prefix, such as "vampire_dragon") to the unit types, where they differ from the type
 * names. Sounds and particle effects are named after these asset names.
 */
public class AssetNameMapping {
    public static final Map<String, UnitType> UNIT_NAME_MAP;

    private static final String[] PREFIXES = { "hero_", "monster_", "bosspit_", "npc_" };

    static {
        UNIT_NAME_MAP = new LinkedHashMap<String, UnitType>();
        for (UnitType type : UnitType.values()) {
            DisplayData data = DisplayDataUtil.getUnitDisplay(type);
            Array<BaseDisplayData> layers = data.sortedDisplays;
            // Only the first spine layer of a unit counts: the loop breaks after it even when its
            // name is skipped.
            for (int i = 0; i < layers.size; i++) {
                if (layers.get(i) instanceof SpineDisplayData) {
                    String assetName = toAssetName(((SpineDisplayData) layers.get(i)).skeletonPath);
                    // A name equal to the lower-case type name needs no entry. When several types
                    // share an asset name, the first in UnitType order keeps it.
                    if (assetName != null && !assetName.equals(type.name().toLowerCase(Locale.US))
                            && !UNIT_NAME_MAP.containsKey(assetName)) {
                        UNIT_NAME_MAP.put(assetName, type);
                    }
                    break;
                }
            }
        }
    }

    /**
     * "world/units/hero_vampire_dragon.skel" gives "vampire_dragon".
     */
    static String toAssetName(String skeletonPath) {
        if (skeletonPath == null) {
            return null;
        }
        String name = skeletonPath.substring(skeletonPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its dot: "units/.skel" stays ".skel".
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        name = name.toLowerCase(Locale.US);
        // Only the first prefix that matches is removed: "hero_monster_x" gives "monster_x".
        for (String prefix : PREFIXES) {
            if (name.startsWith(prefix)) {
                return name.substring(prefix.length());
            }
        }
        return name;
    }
}
