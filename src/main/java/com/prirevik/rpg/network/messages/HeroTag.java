/*
 * lists a fixed set of tag constants and keeps one copy of their array, so a lookup by index does
 * not build a new array on each call
 */
package com.prirevik.rpg.network.messages;

public enum HeroTag {
    NONE,
    PHYSICAL,
    MAGIC,
    TRUE,
    BASHING,
    PIERCING,
    SLASHING,
    NECROTIC,
    WATER,
    TOXIC,
    ELECTRIC,
    FIRE,
    DAMAGE_OVER_TIME,
    KNOCKBACK,
    DRAGON,
    RANGED,
    MELEE,
    TASTY,
    HEAVY,
    ENERGY,
    HEALING,
    LIFE_STEAL,
    TOTAL,
    UNSTABLE,
    ARMOR,
    AXE,
    BLIND,
    BOWTIE,
    CAN,
    CHARMED,
    STUN,
    HASTE,
    HEALING2,
    STEAL,
    HORNS,
    INVINCIBLE,
    MAGIC_RESISTANCE,
    NOSE,
    SHEILD_BREAK,
    SILENCE,
    SLOW,
    SNIPER_WOLF,
    STAT,
    CRIMSON,
    HOLY,
    REVERENT,
    HOLY_BEAST,
    MALE,
    FEMALE,
    PROJECTILE,
    GOOD_LOOKING,
    INDOORSY,
    LAMB_LOVER,
    LONELY_HERO,
    MIRROR_HATER,
    LOYAL_MATEY,
    FLAMES_OF_PASSION,
    PIOUS_HALO,
    EYES_OF_ENLIGHTENMENT,
    WILD_INTUITION,
    BOAST_OF_HEAD,
    ROAMING_THINGS_IN_THE_DARK_NIGHT,
    I_LOVE_THE_SEA,
    HARVEST_PARTY,
    TEA_PARTY_WITH_WIZARDS;
    /**
     * built once when the class loads, because values() returns a fresh copy on every call; this
     * array is shared, so writing into it changes what every later caller of valuesCached sees
     */
    private static HeroTag[] values = HeroTag.values();
    /**
     * valid indices run from 0 to length - 1, and adding or reordering constants shifts every
     * ordinal after the change
     */
    public static HeroTag[] valuesCached() { return HeroTag.values; }
}
