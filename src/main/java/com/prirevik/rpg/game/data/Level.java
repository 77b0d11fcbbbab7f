package com.prirevik.rpg.game.data;

/**
 * The row keys of the per-level stats tables, each naming its level number.
 */
public enum Level {
    /**
     * Declared in level order from 0 to 20, so each constant's ordinal equals its getVal.
     */
    ZERO(0),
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
    TWENTY(20);

    private final int val;

    Level(int val) {
        this.val = val;
    }

    /** The level number this key stands for. */
    public int getVal() {
        return val;
    }
}
