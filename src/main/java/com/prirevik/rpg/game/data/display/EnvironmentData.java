package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.network.messages.EnvironmentType;

import java.util.Locale;

/**
 * Facts about a battle environment that its display data implies.
 */
public class EnvironmentData {
    /** The shear of the ground plane: environments are painted straight on. */
    public static final float DEFAULT_ANGLE = 0f;

    /**
     * The shear applied to the sheared render groups (x moves by this much per unit of y).
     */
    public static float getAngle(EnvironmentType type) {
        // The same for every environment; the type argument is not read.
        return DEFAULT_ANGLE;
    }

    /**
     * Whether snow falls in the environment: its picture is a snowy one (its atlas names snow or
     * ice, as a word).
     */
    public static boolean isSnowing(EnvironmentType type) {
        if (type == null) {
            return false;
        }
        Array<BaseDisplayData> layers = DisplayDataUtil.getEnvironmentDisplay(type).sortedDisplays;
        for (int i = 0; i < layers.size; i++) {
            String path = layers.get(i).atlasPath;
            if (path != null) {
                // Locale.US keeps the lowercasing the same on every device locale.
                String lower = path.toLowerCase(Locale.US);
                // "snow" matches anywhere, but "ice" only at the start of the path or after "/" or
                // "_". So "ice_cave" and "maps/ice" match, while "dice" and "office" do not.
                if (lower.matches(".*(snow|(^|[/_])ice).*")) {
                    return true;
                }
            }
        }
        return false;
    }
}
