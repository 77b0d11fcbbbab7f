package com.prirevik.rpg.game.data.misc;

/**
 * Various game balance values that are client facing or configurable by
 * content team.
 */
public enum UserValue {
    
    /** Prime cycle prob formula */
    PRIMARY_LOOT_FUNC,
    /** Second cycle prob formula */
    SECONDARY_LOOT_FUNC,
    /** Probability (0-1) that the user's most recently looted hero will be included in loot */
    LOOT_MEMORY_FUNC,
    
    /** Prime cycle prob formula for raid tickets */
    RAID_TICKET_LOOT_FUNCTION,
    /** Probability (0-1) that a raid ticket will be included in loot */
    RAID_TICKET_LOOT_MEM_FUNCTION,
    
    /** Probability multiplier for first time win on a major stage */
    FIRST_WIN_MAJOR_STAGE_LOOT_MULT,
    /** Probability multiplier for first time win on a minor stage */
    FIRST_WIN_MINOR_STAGE_LOOT_MULT,

    /**
     * Loot entries with no comment of their own are named by the table, so their meaning depends
     * on how the loot code reads each key.
     */
    SS_PRIME_LOOT,
    SS_PRIME_LOOT_MEM,
    
    WHITE_PRIME_LOOT,
    WHITE_PRIME_LOOT_MEM,

    GREEN_PRIME_LOOT,
    GREEN_PRIME_LOOT_MEM,

    BLUE_PRIME_LOOT,
    BLUE_PRIME_LOOT_MEM,

    PURPLE_PRIME_LOOT,
    PURPLE_PRIME_LOOT_MEM,
    
    SS_SECOND_LOOT,
    WHITE_SECOND_LOOT,
    GREEN_SECOND_LOOT,
    BLUE_SECOND_LOOT,
    PURPLE_SECOND_LOOT,
    
    /**
     * The min chapter to unlock elite chapters; found in 
     * uservalues.tab as "MIN_CHAPTER_FOR_ELITE"
     */
    MIN_CHAPTER_FOR_ELITE,
    
    /**
     * String compare this with the ContentUpdateVersion. Requires a user
     * to enter the fight pit (posting their team etc) before they can go into it.
     */
    FIGHT_PIT_CONTENT_UPDATE_LOCK,
    
    /**
     * Multiplier (0-1) for converting estimated power to recommended crypt power
     */
    CRYPT_RECOMMENDED_POWER_SCALAR,
    /**
     * Read through UserValues; no fallback value is defined here, so a key missing from the table
     * returns null from getValue and makes getIntValue throw.
     */
    MIN_STONE_FOR_10X_GOLD_CHEST,
    
    /** Stop looting the campaign at this level */
    CAMPAIGN_LOOT_LIMIT,
    BLOCKED_LIST_LIMIT,
    
    /** What team level to show thought bubbles at */
    THOUGHT_BUBBLE_MIN_LEVEL,
    /** How often to show the thought bubbles */
    THOUGHT_BUBBLE_PROBABILITY,
    
    /** The highest rarity that can be looted */
    MAX_RARITY,
    
    EXP_DECANTER_CHANCE,
    EXP_FLASK_CHANCE,
    EXP_PHILTER_CHANCE,
    EXP_VIAL_CHANCE,
    
    /** Number of attempts on boss pit */
    BOSS_PIT_ATTEMPTS,
    
    /** Whether promo codes are enabled */
    PROMO_CODE_ENABLED,
    
    /** When true, coliseum attacks 3 times */
    COLISEUM_THREE_ATTACKS,

    ORANGE_PRIME_LOOT,
    ORANGE_PRIME_LOOT_MEM,
    
    ORANGE_SECOND_LOOT,

    CHAT_APP_BUTTON,
    CHAT_APP_IMAGE_LINK,
    CHAT_APP_UPSELL,
    
    /** The max room count before the client will hide create pm room button */
    PM_ROOM_LIMIT,
    FRIEND_LIMIT,
    
    SYMMETRIC_LOOT,
    SYMMETRIC_LOOT_MEM,
    
    ALLOWED_UNACKNOWLEDGED_CHESTS,
    
    /**
     * In hours, the period between refresh of the time zone chest.
     */
    TIME_ZONE_CHANGE_INTERVAL,
    /** Frequency (msecs) that we will generate/refresh stamina iff < cap */
    STAMINA_GENERATION_INTERVAL,
    /** Frequency (msecs) that we will generate/refresh skill points iff < cap*/
    SKILL_POINT_GENERATION_INTERVAL,
    /** Frequency (msecs) that we will generate/refresh one of the gold chests iff can hold another */
    GOLD_CHEST_GENERATION_INTERVAL,
    /** Frequency (msecs) that we will generate/refresh one of the soul chests iff can hold another */
    SOUL_CHEST_GENERATION_INTERVAL,
    /** Frequency (msecs) that we will generate/refresh one of the purple chests iff can hold another; 
     * < 0 disables */
    PURPLE_CHEST_GENERATION_INTERVAL,

    /** Frequency (msecs) that we will generate/refresh one of the orange chests iff can hold another; 
     * < 0 disables */
    ORANGE_CHEST_GENERATION_INTERVAL,
    
    /** Whether purple chests should be generated at all */
    PURPLE_CHEST_ENABLED,

    /** Whether orange chests should be generated at all */
    ORANGE_CHEST_ENABLED,
    
    /** Frequency (msecs) that we will generate/refresh one of the gold chests if At least one Chapter complete with at least one difficulty */
    SECOND_GOLD_CHEST_GENERATION_INTERVAL,
    
    /** Hard cap, if the user exceeds this value e.g. potion, they can never gain more */
    STAMINA_HARD_CAP,
            
    /** Amount of stamina we add when a user buys stamina */
    STAMINA_PURCHASE_AMOUNT,

    /** Amount of skill points we add when a user buys skill points */
    SKILL_POINT_PURCHASE_AMOUNT,
    
    /** Frequency (msecs) that we will generate a stone shrine iff user can hold it */
    STONE_SHRINE_GENERATION_INTERVAL,
            
    /** Frequency (msecs) that we will generate a crystal shrine iff user can hold it */
    CRYSTAL_SHRINE_GENERATION_INTERVAL,
    
    /** Max rolls that the stone shrine can hold */
    STONE_SHRINE_ROLL_CAPACITY,
    
    /** Max rolls that the crystal shrine can hold */
    CRYSTAL_SHRINE_ROLL_CAPACITY,
    
    /**
     * Purchase amounts and capacities are read as numbers through getIntValue, so their table
     * cells must convert to a long.
     */
    RAID_TICKETS_PURCHASE_AMOUNT,
    
    QUICK_ATTACK_ENABLED,
    QUICK_ATTACK_PLAY_SPEED,
}
