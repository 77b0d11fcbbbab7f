package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GameMode;

/**
 * Defines the features available for VIP levels; their value at each VIP level
 * is read from the VIP stats.
 */
public enum VIPFeature {
    VIP_TICKETS,
    EXPEDITION_RUN,
    USE_RAID_TICKETS,
    BONUS_DIAMOND_PERCENT,
    RAID_TICKETS, /** Buy raid tickets with diamonds */
    STAMINA_PURCHASE, /** Buy stamina with diamonds */
    ALCHEMY, /** Show the alchemy button in game */
    RUNICITE_ALCHEMY, /** Show the Runicite Alchemy button in game */
    REFILL_POWER_POINTS, /** Refill power points with diamonds */
    ELITE_RESET, /** Reset hard campaign common stages with diamonds */
    FAST_FORWARD,
    FIGHT_PIT_RESET, /** Reset fight pit attempts with diamonds */
    COLISEUM_RESET, /** Reset coliseum attempts with diamonds */
    CLEAR_FIGHT_PIT_COOLDOWN, /** Clear cooldown on fight pit with diamonds */
    CLEAR_COLISEUM_COOLDOWN, /** Clear cooldown on coliseum with diamonds */
    RAID_10,
    VIP_CHAT, /** Access to the VIP chat channel */
    RAID_CHALLENGES,
    RAID_MOUNTAIN,
    POWER_POINTS, /** Enable power points feature */
    SILVER_CHEST_GENERATION,
    CHALLENGES_COOLDOWN, /** Time between challenges */
    MOUNTAIN_COOLDOWN, /** Time between mountain attacks */
    GUILD_COIN_BONUS,
    GUILD_RAID_GOLD_MULT,
    TEMPLE_TOKEN_MULT,
    ENCHANT_MAX,
    WAR_TOKEN_BONUS,
    PEDDLER_PERM,
    EXPEDITION_TOKEN_BONUS,
    EXPEDITION_GOLD_BONUS,
    SOUL_CHEST,
    BLACK_MARKET_PERM,
    BOSS_PIT_BETTER_REWARDS,
    MERCENARY_HALL_HEROES,
    SOULMART_RESETS,
    RAID_BOSS_PIT,
    BOSS_PIT_RUNS,
    ARENA_BATTLES_PER_RESET,
    FREE_MERCHANT_RESETS,
    EXTRA_STAMINA_CAP,
    EXTRA_FREE_STAMINA,
    STAMINA_HOURS,
    DOUBLE_RUNE_OFFERING_CHANCE,
    FREE_RUNE_REMOVALS,
    SIGN_IN_MULTIPLIER,
    MOUNTAIN_RESETS,
    CHALLENGE_RESETS,
    EXTRA_WAR_PICK_REWARDS,
    WEEKLY_FREE_ITEMS,
    RAID_TICKET_PURCHASE_LIMIT,
    MAX_LEVEL_FROM_XP,
    BOOTY_CAVES,
    GUILD_ADMIRATION,
    DIAMONDS_ADMIRATION;
    
    public final boolean isEverFeature() {
        // Level 0 is checked too, so getValue(-1) is called and would index past the start of the
        // array; isNewFeature(0) is false, so level 0 is always skipped first.
        for (int i = 0; i <= VIPStats.getMaxLevel(); i++) {
            if (!isNewFeature(i)) {
                continue;
            }

            // The value changes at a level where the feature is new
            if (VIPStats.getValue(i, this) != VIPStats.getValue(i - 1, this)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isEverPerk() {
        // Counts only changes at levels that are not new-feature levels; a change there means an
        // existing feature improved.
        for (int i = 1; i <= VIPStats.getMaxLevel(); i++) {
            if (isNewFeature(i)) {
                continue;
            }

            // Previous level value isn't the same so this is a perk now
            if (VIPStats.getValue(i, this) != VIPStats.getValue(i - 1, this)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isNewFeature(int vipLevel) {
        // A feature is new at level L (L > 1) when level L-1 still has the level-0 value, e.g.
        // values 0,0,0,5 make levels 2 and 3 both "new".
        return (vipLevel > 1 && VIPStats.getValue(vipLevel - 1, this) == VIPStats.getValue(0, this));
    }
    
    public final boolean shouldHide(IUser<?> user) {
        switch (this) {
        case RUNICITE_ALCHEMY:
            // Hidden unless runes are open and unlocked for the user
            return (user != null
                    && !(SpecialEventsHelper.isModeOpen(GameMode.RUNES)
                    && Unlockables.isUnlocked(Unlockable.RUNES, user)));
        case BOOTY_CAVES:
        case GUILD_ADMIRATION:
        case DIAMONDS_ADMIRATION:
        case RAID_CHALLENGES:
        case RAID_MOUNTAIN:
        case MOUNTAIN_COOLDOWN:
        case CHALLENGE_RESETS:
        case CLEAR_FIGHT_PIT_COOLDOWN:
        case CLEAR_COLISEUM_COOLDOWN:
            return true;
        default:
            return false;
        }
    }
}
