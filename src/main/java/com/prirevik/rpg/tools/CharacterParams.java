/*
 * Holds per-unit-type head bone names and head rotation limits for the animation tool, read
 * through static getters that fall back to null or 0 for types with no entry.
 */
package com.prirevik.rpg.tools;

import com.prirevik.rpg.network.messages.UnitType;

import java.util.HashMap;
import java.util.Map;

public class CharacterParams {
    /**
     * Only two types are registered; any other type has no head bone and a 0 to 0 range.
     */
    public static final Map<UnitType, CharacterParams> PARAMS = new HashMap<UnitType, CharacterParams>();
    
    /**
     * Names of the mouth clips that AnimationToolScreen plays on track 1 of its secondary state.
     */
    static final String MOUTH_OPEN = "mouth_open";
    static final String MOUTH_CLOSE = "mouth_close";
    
    static {
        PARAMS.put(UnitType.NINJA_DWARF, new CharacterParams("head01", 245f, 360f));
        PARAMS.put(UnitType.POLEMASTER, new CharacterParams("head", 225f, 300f));
    }
    
    public static String getHeadBone(UnitType type) {
        CharacterParams params = PARAMS.get(type);
        if (params == null) {
            return null;
        }
        return params.headBone;
    }
    
    public static float getMaxHeadAngle(UnitType type) {
        CharacterParams params = PARAMS.get(type);
        if (params == null) {
            return 0f;
        }
        return params.maxHeadAngle;
    }
    
    public static float getMinHeadAngle(UnitType type) {
        CharacterParams params = PARAMS.get(type);
        if (params == null) {
            return 0f;
        }
        return params.minHeadAngle;
    }
    
    public final String headBone;
    public final float minHeadAngle;
    public final float maxHeadAngle;

    /**
     * The angles bound the rotation at the bottom and top of the mouse range; NINJA_DWARF's 245 to
     * 360 spans 115.
     */
    public CharacterParams(String headBone, float minHeadRotation, float maxHeadRotation) {
        this.headBone = headBone;
        this.minHeadAngle = minHeadRotation;
        this.maxHeadAngle = maxHeadRotation;
    }
}
