/*
 * Lists the tutorial kinds a TutorialAct can name. DEFAULT comes first, so ordinal 0 and any
 * out-of-range ordinal both decode to it. Messages send these constants by ordinal, so new
 * constants must go at the end. Reordering or removing constants changes what already-encoded
 * values mean.
 */
package com.prirevik.rpg.network.messages;

public enum TutorialActType
{
    DEFAULT,
    INTRO,
    POWER_USE,
    ACHIEVEMENTS,
    UNLOCK_HERO,
    PROMOTE_HERO,
    DAILY_QUEST,
    POWER_POINTS,
    CRAFTING,
    EQUIPPING_HERO,
    EVOLVING_HERO,
    AUTO_FIGHT,
    FIGHT_PIT,
    STORY,
    ENCHANTING,
    CRYPT,
    TEMPLE_YOURS,
    TEMPLE_INVITE,
    BOSS_PIT,
    EVIL_WIZARD_STORY,
    GIANT_PLANT_STORY,
    GOLD_COLOSSUS_STORY,
    GUILD_WAR,
    LEGENDARY_QUEST_INFO,
    LQ_BROZERKER,
    LQ_MEDUSA,
    LQ_DUST_DEVIL,
    LQ_FAITH_HEALER,
    LQ_DARK_DRAKUL,
    LQ_CATAPULT_KNIGHT,
    LQ_NINJA_DWARF,
    LQ_SNAP_DRAGON,
    LQ_POLEMASTER,
    LQ_ZOMBIE_SQUIRE,
    LQ_MAGIC_DRAGON,
    LQ_GROOVY_DRUID,
    LQ_DRAGON_LADY,
    LQ_SHADOW_ASSASSIN,
    LQ_ELECTROYETI,
    LQ_FROST_GIANT,
    LQ_UNSTABLE_UNDERSTUDY,
    RUNES,
    RUNE_SHRINE,
    RUNE_FUSION,
    LQ_HYDRA,
    LQ_BARDBARIAN,
    LQ_AQUATIC_MAN,
    LQ_DRUIDINATRIX,
    LQ_CENTAUR_OF_ATTENTION,
    LQ_MOON_DRAKE,
    LQ_COSMIC_ELF,
    LQ_SAVAGE_CUTIE,
    MYSTIC_CLOSET,
    MYSTIC_CLOSET_EQUIP,
    LQ_BONE_DRAGON,
    LQ_SPIRIT_WOLF,
    LQ_RABID_DRAGON,
    LQ_ORC_MONK,
    LQ_ROLLER_WARRIOR,
    LQ_UNICORGI,
    LQ_PIRATE,
    LQ_DWARVEN_ARCHER,
    LQ_SATYR,
    LQ_SKELETON_KING,
    LQ_DARK_HORSE,
    LQ_DEEP_DRAGON,
    LQ_STORM_DRAGON,
    LQ_MINOTAUR,
    LQ_SPIKEY_DRAGON,
    LQ_CRIMSON_WITCH,
    LQ_DEMON_TOTEM,
    LQ_GENIE,
    LQ_ETERNAL_ENCHANTER,
    LQ_DRAGZILLA,
    LQ_RAGING_REVENANT,
    LQ_ANGELIC_HERALD,
    LQ_WEREDRAGON,
    LQ_VULTURE_DRAGON,
    LQ_SOJOURNER_SORCERESS,
    ;

    /**
     * Filled once when the class loads, whereas values() returns a new copy on each call.
     * valuesCached hands out this same array every time, so callers must only read from it.
     */
    private static TutorialActType[] values = values();
    public static TutorialActType[] valuesCached() {
        return values;
    }
}
