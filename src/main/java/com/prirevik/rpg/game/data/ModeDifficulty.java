package com.prirevik.rpg.game.data;

/**
 * The difficulty tiers of the boss pit, crypt and the other difficulty game modes, numbered from
 * one up as the server numbers them.
 */
public enum ModeDifficulty {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10),
    ELEVEN(11),
    TWELVE(12),
    THIRTEEN(13),
    FOURTEEN(14),
    FIFTEEN(15),
    SIXTEEN(16),
    SEVENTEEN(17),
    EIGHTEEN(18),
    NINETEEN(19),
    TWENTY(20),
    TWENTYONE(21),
    TWENTYTWO(22);

    /**
     * Cached because values() builds a new array on every call.
     */
    private static final ModeDifficulty[] VALUES = values();

    private final int index;

    ModeDifficulty(int index) {
        this.index = index;
    }

    /** The tier's number, one for the easiest. */
    public int getIndex() {
        return index;
    }

    /** The tier with the given number, or null when no tier has it. */
    public static ModeDifficulty get(int index) {
        // Relies on the tiers being declared in order from 1 with no gaps, so tier n sits at
        // position n-1. For example, get(22) is TWENTYTWO, while get(0) and get(23) are null.
        if (index < 1 || index > VALUES.length) {
            return null;
        }
        return VALUES[index - 1];
    }

    /** The shared array of all tiers, easiest first; callers must not change it. */
    public static ModeDifficulty[] valuesCached() {
        return VALUES;
    }
}
