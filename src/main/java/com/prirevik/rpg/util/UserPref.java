/*
 * Keeps player settings in libGDX Preferences, keyed by each constant's name. Settings live either
 * in one shared device store or in a per-user store looked up by the current user's ID. initialize
 * must run with the device store before device settings can be read or saved, and initializeUser
 * registers a user's store and copies server-sent settings into it. The public setters write the
 * value, flush it, then send a SettingsSync message with the value, with booleans encoded as 1 or
 * 0. Static helpers map chat rooms, notification types and game modes to constants, and
 * getDifficulty checks a stored difficulty against the user's unlocks.
 */
package com.prirevik.rpg.util;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.network.NetworkProvider;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.SettingsSync;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The first constructor argument picks the kind: a boolean literal makes a boolean setting and an
 * int literal makes an integer setting. The second argument marks settings stored per user rather
 * than per device.
 */
public enum UserPref {
    MUSIC_ENABLED(true, false),
    SOUND_ENABLED(true, false),

    NOTIF_FREE_STAMINA(true, false),
    NOTIF_STORE_RESTOCK(true, false),
    NOTIF_STAMINA_FULL(true, false),
    NOTIF_POWER_POINTS_FULL(true, false),
    NOTIF_FIGHT_PIT_REWARDS_WARNING(true, false),
    NOTIF_FIGHT_PIT_PROMOTION(true, false),
    NOTIF_FIGHT_PIT_DEMOTION_WARNING(true, false),
    NOTIF_CRYPT_RAID_ENDING(true, false),
    GLOBAL_CHAT_PREVIEW_ON(true, false),
    GUILD_CHAT_PREVIEW_ON(true, false),
    ALL_PUSH_NOTIFICATIONS(true, false),
    MUSIC_LEVEL(100, false),
    SOUND_LEVEL(100, false),
    VIP_CHAT_PREVIEW_ON(true, false),
    NOTIF_TITAN_TEMPLE_INVITE(true, false),
    NOTIF_SERVER_UPDATES(true, false),
    NOTIF_GUILD_WAR(true, false),

    /**
     * From here on most constants are user-specific, so their values follow the logged-in user and
     * not the device.
     */
    NOTIF_GUILD_CHAT(false, true),
    GUILD_WALL_CHAT_PREVIEW_ON(true, true),
    PERSONAL_MESSAGE_PREVIEW_ON(true, true),
    GUILD_PRIVATE_CHAT(false, true),
    GLOBAL_PRIVATE_CHAT(true, true),
    NOTIF_GUILD_WALL_CHAT(false, true),
    NOTIF_PRIVATE_CHAT(true, true),

    /**
     * Difficulties are stored as ModeDifficulty indexes with a default of 1. getDifficulty clamps
     * them back into range when reading.
     */
    CHALLENGES_MAGIC_DIFFICULTY(1, true),
    CHALLENGES_DRAGONS_DIFFICULTY(1, true),
    CHALLENGES_PHYSICAL_DIFFICULTY(1, true),
    MOUNTAIN_CAVES_DIFFICULTY(1, true),
    MOUNTAIN_SUMMIT_DIFFICULTY(1, true),
    BOSS_PIT_WIZARD_DIFFICULTY(1, true),
    BOSS_PIT_PLANT_DIFFICULTY(1, true),
    BOSS_PIT_COLOSSUS_DIFFICULTY(1, true),

    RUNE_OFFERING_TRAY_SHOW_SETS(false, false),

    /**
     * Holds a HeroSort ordinal, so reordering HeroSort changes what already-saved values mean.
     */
    HERO_SORT(0, true),
    CHAT_DROPDOWN_OPEN(false, true)

    ;

    public static final String USER_PREFS_KEY = "UserPrefs";

    /**
     * Shared device store, null until initialize runs. While it is null, device reads return
     * defaults and device writes are dropped.
     */
    private static Preferences prefs;
    /**
     * Chooses which default applies and which typed Preferences accessor initialize and
     * initializeUser use.
     */
    private boolean isBoolean = true;
    private boolean defaultVal = true;
    private int defaultInt = 0;

    private boolean userSpecific = false;

    /**
     * Maps user ID to that user's store. Entries are added by initializeUser and never removed
     * here.
     */
    private static Map<Long, Preferences> userPrefs = new HashMap<>();

    private UserPref(boolean defaultVal, boolean userSpecific) {
        isBoolean = true;
        this.defaultVal = defaultVal;
        this.userSpecific = userSpecific;
    }

    private UserPref(int defaultVal, boolean userSpecific) {
        isBoolean = false;
        defaultInt = defaultVal;
        this.userSpecific = userSpecific;
    }

    /**
     * Reads the stored index, clamps it to 1..number of difficulties, then falls back to ONE if
     * the result is locked. For example, a stored 0 clamps to 1. Modes with no difficulty setting
     * start at ONE and still go through the lock check.
     */
    public static ModeDifficulty getDifficulty(GameMode mode, UnitType bossType) {
        ModeDifficulty retVal = ModeDifficulty.ONE;
        UserPref pref = getPrefForModeDifficulty(mode, bossType);
        if (pref != null) {
            retVal = ModeDifficulty.get(MathUtils.clamp(pref.getInt(),1,ModeDifficulty.values().length));
        }

        // Boss pit locks depend on the boss, so bossType is passed along here but not in the other
        // branch.
        if (mode == GameMode.BOSS_PIT) {
            if (!Unlockables.isBossPitUnlocked(RPG.app.getYourUser(), bossType, retVal)) {
                Gdx.app.log("UserPref", "Could not use stored difficulty: " + retVal + " for "
                    + bossType + " because of boss pit locks, returning: ModeDifficulty.ONE");
                retVal = ModeDifficulty.ONE;
            }

        }
        else {
            if (!Unlockables.isGameModeUnlocked(RPG.app.getYourUser(), mode, retVal)) {
            	Gdx.app.log("UserPref", "Could not use stored difficulty: " + retVal + " because of mode locks, returning: ModeDifficulty.ONE");
                return ModeDifficulty.ONE;
            }
        }

        return retVal;
    }

    /**
     * Returns null for room types that have no preview toggle, so callers must check for null.
     */
    public static UserPref getPrefForChatRoom(ChatRoomType roomType) {
        switch (roomType) {
            case GUILD:
                return GUILD_CHAT_PREVIEW_ON;
            case GLOBAL:
                return GLOBAL_CHAT_PREVIEW_ON;
            case VIP:
                return VIP_CHAT_PREVIEW_ON;
            case GUILD_WALL:
                return GUILD_WALL_CHAT_PREVIEW_ON;
            case PERSONAL_MESSAGE:
                return PERSONAL_MESSAGE_PREVIEW_ON;
            default:
                return null;
        }
    }

    /**
     * For BOSS_PIT, any boss other than the three listed falls through to the final null, as does
     * any mode not listed.
     */
    private static UserPref getPrefForModeDifficulty(GameMode mode, UnitType bossType) {
        switch (mode) {
            case BOSS_PIT:
                if (bossType == UnitType.NPC_EVIL_WIZARD) {
                    return BOSS_PIT_WIZARD_DIFFICULTY;
                }
                if (bossType == UnitType.NPC_GIANT_PLANT) {
                    return BOSS_PIT_PLANT_DIFFICULTY;
                }
                if (bossType == UnitType.NPC_GOLD_COLOSSUS) {
                    return BOSS_PIT_COLOSSUS_DIFFICULTY;
                }
                break;
            case CHALLENGES_MAGIC_IMMUNE:
                return CHALLENGES_MAGIC_DIFFICULTY;
            case CHALLENGES_ONLY_DRAGONS:
                return CHALLENGES_DRAGONS_DIFFICULTY;
            case CHALLENGES_PHYSICAL_IMMUNE:
                return CHALLENGES_PHYSICAL_DIFFICULTY;
            case THE_MOUNTAIN_CAVES:
                return MOUNTAIN_CAVES_DIFFICULTY;
            case THE_MOUNTAIN_SUMMIT:
                return MOUNTAIN_SUMMIT_DIFFICULTY;
            default:
                break;
        }
        return null;
    }

    /**
     * The three guild war notification types share a single toggle, so turning off NOTIF_GUILD_WAR
     * silences all three.
     */
    public static UserPref getPrefForNotif(NotificationHelper.NotificationType notifType) {
        switch (notifType) {
            case FIGHT_PIT_PROMOTION:
                return NOTIF_FIGHT_PIT_PROMOTION;
            case FIGHT_PIT_DEMOTION_WARNING:
                return NOTIF_FIGHT_PIT_DEMOTION_WARNING;
            case FIGHT_PIT_REWARDS_WARNING:
                return NOTIF_FIGHT_PIT_REWARDS_WARNING;
            case FREE_STAMINA:
                return NOTIF_FREE_STAMINA;
            case POWER_POINTS_FULL:
                return NOTIF_POWER_POINTS_FULL;
            case STAMINA_FULL:
                return NOTIF_STAMINA_FULL;
            case STORE_RESTOCK:
                return NOTIF_STORE_RESTOCK;
            case CRYPT_RAID_ENDING:
            	return NOTIF_CRYPT_RAID_ENDING;
            case TITAN_TEMPLE_INVITE:
            	return NOTIF_TITAN_TEMPLE_INVITE;
            case SERVER_UPDATES:
            	return NOTIF_SERVER_UPDATES;
            case GUILD_WAR:
            case GUILD_WAR_REG_WARNING:
            case GUILD_WAR_REG_START:
            	return NOTIF_GUILD_WAR;
            case GUILD_CHAT:
            	return NOTIF_GUILD_CHAT;
            case GUILD_WALL_CHAT:
            	return NOTIF_GUILD_WALL_CHAT;
            case PRIVATE_CHAT:
            	return NOTIF_PRIVATE_CHAT;
            case ALL_PUSH_NOTIFICATIONS:
            	return ALL_PUSH_NOTIFICATIONS;
            default:
                return null;
        }
    }

    public static HeroSort getPreferredHeroSort() {
        // Clamping keeps a stale or corrupt value inside the array. For example, a stored 9 with
        // four sorts gives index 3.
        int index = MathUtils.clamp(HERO_SORT.getInt(), 0, HeroSort.values().length - 1);
        return HeroSort.values()[index];
    }

    /**
     * Only fills in device settings whose key is missing, writing the default without network
     * sync. Values already present are kept. User-specific settings are skipped because they are
     * handled by initializeUser.
     */
    public static void initialize(Preferences prefs) {
        UserPref.prefs = prefs;
        for (UserPref pref : UserPref.values()) {
            if (!pref.userSpecific && !UserPref.prefs.contains(pref.name())) {
                if (pref.isBoolean) {
                    pref.set(pref.getDefault(), false);
                }
                else {
                    pref.set(pref.getDefaultInt(), false);
                }
            }
        }
    }

    /**
     * set looks up the store by the current user's ID rather than by userID, so the current user
     * must already be this user. initialize must have run first, because prefs is dereferenced for
     * device settings. For boolean settings, only a value of 1 becomes true.
     */
    public static void initializeUser(long userID, Preferences gameStateUserVals, Map<String, Integer> settings) {
        userPrefs.put(userID, gameStateUserVals);
        for (Entry<String, Integer> settingEntry : settings.entrySet()) {
            // An entry is skipped when PackUtil.tryValueOf yields null.
            UserPref pref = PackUtil.tryValueOf(UserPref.class, settingEntry.getKey(), null);
            if (pref != null) {
                if (pref.userSpecific) {
                    if (pref.isBoolean) {
                        pref.set(settingEntry.getValue().intValue() == 1, false);
                    }
                    else {
                        pref.set(settingEntry.getValue().intValue(), false);
                    }
                }
                else if (!prefs.contains(settingEntry.getKey())) {
                    if (pref.isBoolean) {
                        pref.set(settingEntry.getValue().intValue() == 1, false);
                    }
                    else {
                        pref.set(settingEntry.getValue().intValue(), false);
                    }
                }
            }
        }
        // Each set call already flushes, so this final flush covers the case where no entry was
        // applied.
        gameStateUserVals.flush();
    }

    public static void setDifficulty(GameMode mode, ModeDifficulty difficulty, UnitType bossType) {
        UserPref pref = getPrefForModeDifficulty(mode, bossType);
        if (pref != null) {
            // Stores the difficulty's index. Modes without a difficulty setting are silently
            // ignored.
            pref.set(difficulty.getIndex());
        }
    }

    public static void setPreferredHeroSort(HeroSort sort) {
        UserPref.HERO_SORT.set(sort.ordinal());
    }

    /**
     * User-specific reads use the current user's store and fall back to the default when the store
     * or key is missing. Device reads fall back only when initialize has not run yet.
     */
    public final boolean get() {
        if (userSpecific) {
            Preferences userVals = userPrefs.get(RPG.app.getYourUser().getID());
            if (userVals != null && userVals.contains(this.name())) {
                return userVals.getBoolean(this.name());
            } else {
                return defaultVal;
            }
        }
        // Before initialize, the constant's default stands in for the stored value.
        if (prefs == null) {
            return this.defaultVal;
        }
        return prefs.getBoolean(this.name());
    }

    public final boolean getDefault() {
        return defaultVal;
    }

    public final int getDefaultInt() {
        return defaultInt;
    }

    /**
     * Mirrors get, but for integer settings, using defaultInt as the fallback.
     */
    public final int getInt() {
        if (userSpecific) {
            Preferences userVals = userPrefs.get(RPG.app.getYourUser().getID());
            if (userVals != null && userVals.contains(this.name())) {
                return userVals.getInteger(this.name());
            } else {
                return defaultInt;
            }
        }
        if (prefs == null) {
            return this.defaultInt;
        } else {
            return prefs.getInteger(this.name());
        }
    }

    /**
     * Writes and flushes locally first. When the target store is missing the method returns early,
     * so nothing is sent to the server either.
     */
    private void set(int value, boolean save) {
        if (userSpecific) {
            Preferences userVals = userPrefs.get(RPG.app.getYourUser().getID());
            if (userVals == null) {
                return;
            }
            userVals.putInteger(this.name(), value);
            userVals.flush();
        } else {
            if (prefs == null) {
                return;
            }
            prefs.putInteger(this.name(), value);
            prefs.flush();
        }
        // Initialization passes false here, so values loaded from defaults or from the server are
        // not echoed back as new syncs.
        if (save) {
            RPGMain app = RPG.app;
            if (app != null) {
                NetworkProvider p = app.getNetworkProvider();
                if (p != null) {
                    // Each change is sent as its own SettingsSync holding a single name-to-value
                    // entry.
                    SettingsSync sync = new SettingsSync();
                    sync.settings.put(name(), value);
                    p.sendMessage(sync);
                }
            }
        }
    }

    /**
     * Same flow as the integer overload. The boolean is sent as 1 or 0, which matches how
     * initializeUser decodes it.
     */
    private void set(boolean value, boolean save) {
        if (userSpecific) {
            Preferences userVals = userPrefs.get(RPG.app.getYourUser().getID());
            if (userVals == null) {
                return;
            }
            userVals.putBoolean(this.name(), value);
            userVals.flush();
        } else {
            if (prefs == null) {
                return;
            }
            prefs.putBoolean(this.name(), value);
            prefs.flush();
        }
        if (save) {
            RPGMain app = RPG.app;
            if (app != null) {
                NetworkProvider p = app.getNetworkProvider();
                if (p != null) {
                    SettingsSync sync = new SettingsSync();
                    // Encoding true as 1 keeps the round trip consistent, since initializeUser
                    // treats only 1 as true.
                    sync.settings.put(name(), (value ? 1 : 0));
                    p.sendMessage(sync);
                }
            }
        }
    }

    /**
     * Public writes always persist and then try to sync.
     */
    public final void set(int value) {
        set(value, true);
    }

    /**
     * The boolean counterpart, which also always persists and then tries to sync.
     */
    public final void set(boolean value) {
        set(value, true);
    }
}
