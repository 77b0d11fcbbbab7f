package com.prirevik.rpg.game.data.tutorial;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;

import java.util.HashMap;
import java.util.Map;

/**
 * The levels and stars of the heroes on each side of the tutorial's scripted battles, one row
 * per battle in tutorialstats.tab.
 */
public final class TutorialStats extends GeneralStats<Integer, TutorialStats.Col> {

    /** The two sides of a tutorial battle. */
    public enum Side {
        PLAYER, AI
    }

    public enum Col {
        PLAYER_LEVEL, PLAYER_STARS, AI_LEVEL, AI_STARS
    }

    /** The level and stars of one side's heroes. */
    public static class TutorialLevels {
        public int level = 1;
        public int stars = 1;
    }

    private static final TutorialStats INSTANCE = new TutorialStats();

    private final Map<Integer, TutorialLevels[]> battles = new HashMap<>();

    private TutorialStats() {
        super(Converter.INTEGER, new EnumConverter<>(Col.class));
        // Parsing runs in the constructor body, after field initializers, so battles already
        // exists when saveStat fills it.
        parseStats("tutorialstats.tab");
    }

    public static TutorialStats getStats() {
        return INSTANCE;
    }

    /** The levels of one side of the tutorial battle with the given number. */
    public static TutorialLevels get(int battle, Side side) {
        TutorialLevels[] sides = INSTANCE.battles.get(battle);
        // An unknown battle gets fresh defaults of level 1 and 1 star. The array is indexed by
        // Side ordinal, so Side must keep exactly these two constants in this order.
        return sides == null ? new TutorialLevels() : sides[side.ordinal()];
    }

    @Override
    protected void saveStat(Integer battle, Col col, String value) {
        TutorialLevels[] sides = battles.get(battle);
        if (sides == null) {
            // Both sides start at level 1 and 1 star, so columns left out of the file keep those
            // values.
            sides = new TutorialLevels[]{new TutorialLevels(), new TutorialLevels()};
            battles.put(battle, sides);
        }
        // A blank or non-number cell throws NumberFormatException, and a null value throws
        // NullPointerException.
        int number = Integer.parseInt(value.trim());
        switch (col) {
            case PLAYER_LEVEL:
                sides[Side.PLAYER.ordinal()].level = number;
                break;
            case PLAYER_STARS:
                sides[Side.PLAYER.ordinal()].stars = number;
                break;
            case AI_LEVEL:
                sides[Side.AI.ordinal()].level = number;
                break;
            case AI_STARS:
                sides[Side.AI.ordinal()].stars = number;
                break;
            default:
                break;
        }
    }
}
