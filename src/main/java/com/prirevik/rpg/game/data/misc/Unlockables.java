package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Defines various unlockable features.
 */
public class Unlockables extends GeneralStats<Unlockable, Unlockables.Col> {

    /** The singleton instance */
    private static Unlockables INSTANCE = new Unlockables();

    /** Map of Unlockable to team level required to unlock said feature */
    protected Map<Unlockable, Integer> valueMap;
    
    private Unlockables() {
        super(new EnumConverter(Unlockable.class), new EnumConverter(Unlockables.Col.class));
        this.parseStats("unlockables.tab");
    }
    
    public static Unlockables get() {
        return INSTANCE;
    }

    /** Returns the level req to unlocked chest */
    public static int getChestUnlockLevel(IUser<?> user, ChestType chest) {
        // A chest without a mapped unlockable reports -1, which callers must tell apart from the 0
        // "no requirement" value.
        Unlockable key = Unlockable.getUnlockableForChests(chest);
        if (key == null) {
            return -1;
        }
        return getTeamLevelReq(key);
    }

    /** Returns the merchant to appropriate unlocking key */
    public static Unlockable getMerchantUnlockable(MerchantType type) {
        // Any merchant type not listed, including ones added later, maps to TRADER.
        switch (type) {
            case FIGHT_PIT:
                return Unlockable.FIGHT_PIT;
            case EXPEDITIONS:
                return Unlockable.EXPEDITION;
            case GUILD:
                return Unlockable.GUILDS;
            case BLACK_MARKET:
                return Unlockable.BLACK_MARKET;
            case PEDDLER:
                return Unlockable.PEDDLER;
            case COLISEUM:
                return Unlockable.COLISEUM;
            case SOULMART:
                return Unlockable.SOULMART;
            case GUILD_WAR:
                return Unlockable.GUILD_WAR;
            case BAZAAR:
                return Unlockable.BAZAAR;
            default:
                return Unlockable.TRADER;
        }
    }

    /**
     * Get the team level req to unlock an unlockable, or 0 if none is set.
     * To check whether a user has unlocked something, use isUnlocked.
     */
    public static int getTeamLevelReq(Unlockable u) {
        // Features missing from unlockables.tab need team level 0, so the default branch of
        // isUnlocked treats them as always unlocked.
        if (INSTANCE.valueMap.containsKey(u)) {
            return INSTANCE.valueMap.get(u);
        }
        return 0;
    }

    /** Returns if the requested boss pit is unlocked */
    public static boolean isBossPitUnlocked(IUser<?> user, UnitType unitType, ModeDifficulty difficulty) {
        Unlockable key = Unlockable.getUnlockableForBossPit(unitType, difficulty);
        if (key == null) {
            return false;
        }
        return isUnlocked(key, user);
    }

    /** Returns if the requested chest is unlocked */
    public static boolean isChestUnlocked(IUser<?> user, ChestType chest) {
        Unlockable key = Unlockable.getUnlockableForChests(chest);
        if (key == null) {
            return false;
        } else {
            return isUnlocked(key, user);
        }
    }

    /** Returns if the requested game mode is unlocked */
    public static boolean isGameModeUnlocked(IUser<?> user, GameMode mode, ModeDifficulty diff) {
        Unlockable key = Unlockable.getUnlockableForGameMode(mode, diff);
        if (key == null) {
            return false;
        } else {
            return isUnlocked(key, user);
        }
    }

    /** Returns if the requested chapter is unlocked */
    public static boolean isNormalCampaignChapterUnlocked(IUser<?> user, int chapter) {
        // Chapter 0 is always open; other chapters with no mapped unlockable stay locked rather
        // than open.
        switch(chapter) {
            case 0:
                return true;
            default:
                Unlockable key = Unlockable.getUnlockableForChapter(chapter);
                if (key == null) {
                    return false;
                } else {
                    return isUnlocked(key, user);
                }
        }
    }

    
    /** Returns true if an unlockable is unlocked */
    public static boolean isUnlocked(Unlockable unlockable, IUser<?> user) {
        boolean isUnlocked = false;
        // TRADER and SOULMART ignore the team level requirement entirely; SKINS accepts either
        // condition.
        switch (unlockable) {
            case TRADER:
                // Trader unlocks once chapter 1 of the normal campaign is complete
                isUnlocked = CampaignHelper.isChapterComplete(user, CampaignType.NORMAL, 1);
                break;
            case SOULMART:
                // Soul Mart unlocks when you get your first max-star hero
                isUnlocked = HeroHelper.hasMaxStarHeroes(user);
                break;
            case SKINS:
                // Skins unlock when the user owns any skin or reaches the team level req
                isUnlocked = UserHelper.hasAnySkins(user) || user.getTeamLevel() >= getTeamLevelReq(unlockable);
                break;
            default:
                isUnlocked = user.getTeamLevel() >= getTeamLevelReq(unlockable);
                break;
        }
        return isUnlocked;
    }

    protected void initStats(int rows, int cols) {
        this.valueMap = new EnumMap<>(Unlockable.class);
    }

    @Override
    protected void saveStat(Unlockable feature, Col column, String value) {
        switch (column) {
            case TEAM_LEVEL_REQ: {
                // A blank or non-numeric requirement becomes level 1; a duplicate row for the same
                // feature overwrites the earlier one.
                int valueToPut = MathHelper.parseInt(value, 1);
                this.valueMap.put(feature, valueToPut);
                break;
            }
        }
    }

    enum Col {
        TEAM_LEVEL_REQ,
    }
}
