/*
 * Turns game enums, indexes, counts and timestamps into display text for the current user, mostly
 * by building resource-bundle keys from enum names plus suffixes. Nearly every lookup funnels
 * through getString, which returns the bundle value for the key or a caller-supplied fallback when
 * the key is missing. The static userLocale is shared state read by every overload without a
 * Locale parameter, so setUserLocale changes the language of all later lookups. init points
 * BundleUtil at the text asset folder for the current platform. Beside lookups, the class formats
 * durations, large and signed numbers, ranks, Roman numerals and timezone offsets, builds random
 * player names, and expands bracketed placeholders in war modifier descriptions.
 */
package com.prirevik.rpg.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Files;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.localization.BundleUtil;
import com.prirevik.common.util.CodeLocation;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.assetupdate.CategoryUpdater;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.game.data.war.WarModifierType;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HeroTagPrefix;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.Platform;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneBonusType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.localization.ExternalTextHelper;
import com.prirevik.rpg.util.localization.Language;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * All members are static, so the class holds no per-instance state; the only mutable field is the
 * user locale.
 */
public class DisplayStringUtil {
    
    /**
     * Each bundle constant is this base plus a dotted suffix, and these full names are what
     * getString passes to ExternalTextHelper.getBundle together with a locale.
     */
    public static final String BUNDLE_BASE = "com.prirevik.rpg.util.localization";
    public static final String BOSS_PIT_BUNDLE = BUNDLE_BASE + ".boss_pit";
    public static final String CAMPAIGN_BUNDLE = BUNDLE_BASE + ".campaign";
    public static final String CONTESTS_BUNDLE = BUNDLE_BASE + ".contests";
    public static final String EXPEDITION_REPEAT_BUNDLE = BUNDLE_BASE + ".expedition_repeat";
    public static final int EXPEDITION_REPEAT_COUNT = 17;
    public static final String GENERIC_BUNDLE = BUNDLE_BASE + ".generic";
    public static final String HERO_TAGS_BUNDLE = BUNDLE_BASE + ".hero_tags";
    public static final String ITEM_BUNDLE = BUNDLE_BASE + ".items";
    public static final String LANGUAGES_BUNDLE = BUNDLE_BASE + ".languages";
    public static final String NAMES_BUNDLE = BUNDLE_BASE + ".names";
    public static final String PRODUCTS_BUNDLE = BUNDLE_BASE + ".products";
    public static final String PRIVACY_POLICY_BUNDLE = BUNDLE_BASE + ".privacy_policy";
    public static final String QUEST_BUNDLE = BUNDLE_BASE + ".quests";
    public static final String RUNES_BUNDLE = BUNDLE_BASE + ".rune_info";
    public static final String SHARDS_BUNDLE = BUNDLE_BASE + ".shards";
    public static final String SKILLS_BUNDLE = BUNDLE_BASE + ".skills";
    public static final String TEMPLE_BUNDLE = BUNDLE_BASE + ".temple_buffs";
    public static final String TIME_BUNDLE = BUNDLE_BASE + ".time";
    public static final String TIPS_BUNDLE = BUNDLE_BASE + ".tips";
    public static final String TUTORIAL_BUNDLE_BASE = BUNDLE_BASE + ".tutorial.";
    public static final String UNIT_BUNDLE = BUNDLE_BASE + ".units";
    /**
     * These prefixes are not bundle names but key prefixes inside the generic bundle, joined to a
     * VIPFeature name by getVIPDailyString and getVIPFeatureString.
     */
    public static final String VIP_DAILY_PREFIX = "VIP_DAILY_";
    public static final String VIP_FEATURE_PREFIX = "VIP_FEATURE_";
    public static final String WAR_MODIFIERS_BUNDLE = BUNDLE_BASE + ".war_modifiers";
    
    private static final Logger LOG = Logger.getLogger(DisplayStringUtil.class.getName());
    
    /**
     * The names bundle is probed with keys name0 to name164 and prefix0 to prefix99, so these
     * counts bound the random indexes drawn in getRandomName and the loops in checkRandomNames.
     */
    private static final int NAME_COUNT = 165;
    private static final int PREFIX_NAME_COUNT = 100;
    
    /**
     * Kept sorted by value so floorKey can find the largest symbol not above a number; the
     * subtractive pairs such as 900 and 4 are stored as their own entries so the greedy walk in
     * toRomanNumeral never has to produce them itself.
     */
    private static final TreeMap<Integer, String> ROMAN_NUMERALS = new TreeMap<>();
    
    /**
     * Stored as float so dividing an int by them keeps the fraction, for example 1500 / 1000f
     * gives 1.5 rather than 1.
     */
    private static final float ONE_THOUSAND = 1000;
    private static final float ONE_MILLION = ONE_THOUSAND * ONE_THOUSAND;
    
    // user's current locale
    private static Locale userLocale = new Locale("en");
    
    static {
        ROMAN_NUMERALS.put(1000, "M");
        ROMAN_NUMERALS.put(900, "CM");
        ROMAN_NUMERALS.put(500, "D");
        ROMAN_NUMERALS.put(400, "CD");
        ROMAN_NUMERALS.put(100, "C");
        ROMAN_NUMERALS.put(90, "XC");
        ROMAN_NUMERALS.put(50, "L");
        ROMAN_NUMERALS.put(40, "XL");
        ROMAN_NUMERALS.put(10, "X");
        ROMAN_NUMERALS.put(9, "IX");
        ROMAN_NUMERALS.put(5, "V");
        ROMAN_NUMERALS.put(4, "IV");
        ROMAN_NUMERALS.put(1, "I");
    }
    
    /**
     * Walks all 100 × 165 prefix-and-name pairs in the current user locale, passes each through
     * StringCleaner.cleanText with the English filter and prints to standard output every pair the
     * cleaner alters; it returns nothing and changes no state.
     */
    public static void checkRandomNames() {
        for (int prefIx = 0; prefIx < PREFIX_NAME_COUNT; prefIx++) {
            for (int nIx = 0; nIx < NAME_COUNT; nIx++) {
                String testString = getNamePrefixString(prefIx, userLocale) + " " + getNameString(nIx, userLocale);
                String cleaned = StringCleaner.cleanText(testString, "en");
                if (!cleaned.equals(testString)) {
                    System.out.println("Censored name: " + testString);
                }
            }
        }
    }
    
    /**
     * Defaults to at most four parts, which is enough for days, hours, minutes and seconds
     * together.
     */
    public static String convertTime(long timeInMS) {
        return convertTime(timeInMS, 4);
    }
    
    public static String convertTime(long timeInMS, int maxNumParts) {
        return convertTime(timeInMS, maxNumParts, null);
    }
    
    /**
     * Builds a string of up to maxNumParts nonzero units, largest first, each formatted through
     * the time bundle. Example: 90,061,000 ms is 90,061 s, giving 1 day, then 3,661 s left giving
     * 1 hour, then 61 s giving 1 minute and 1 second; with maxNumParts 2 only the day and hour
     * parts are kept. Every part but seconds is followed by a space, so the result can end in a
     * trailing space.
     */
    public static String convertTime(long timeInMS, int maxNumParts, CharSequence zeroTime) {
        StringBuilder result = new StringBuilder();
        int numParts = 0;
        // Rounds to the nearest whole second, so 1,499 ms becomes 1 s and anything under 500 ms,
        // or any negative input, falls through to the zero-time branch.
        int timeInSeconds = Math.round(timeInMS / 1000f);
        if (timeInSeconds > 0) {
            long days = TimeUnit.DAYS.convert(timeInSeconds, TimeUnit.SECONDS);
            if (days > 0) {
                result.append(timeFormat(TimeType.DAYS, days));
                result.append(' ');
                timeInSeconds -= TimeUnit.SECONDS.convert(days, TimeUnit.DAYS);
                ++numParts;
            }
            // The limit is first checked only after the days part, so a limit of zero or less
            // still returns the days part when there is one.
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            long hours = TimeUnit.HOURS.convert(timeInSeconds, TimeUnit.SECONDS);
            if (hours > 0) {
                result.append(timeFormat(TimeType.HOURS, hours));
                result.append(' ');
                timeInSeconds -= TimeUnit.SECONDS.convert(hours, TimeUnit.HOURS);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            long minutes = TimeUnit.MINUTES.convert(timeInSeconds, TimeUnit.SECONDS);
            if (minutes > 0) {
                result.append(timeFormat(TimeType.MINUTES, minutes));
                result.append(' ');
                timeInSeconds -= TimeUnit.SECONDS.convert(minutes, TimeUnit.MINUTES);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            // Seconds are the last part, so no limit check follows them and they are appended
            // without a trailing space.
            if (timeInSeconds > 0) {
                result.append(timeFormat(TimeType.SECONDS, timeInSeconds));
            }
        }
        else if (zeroTime != null) {
            result.append(zeroTime);
        }
        else {
            result.append(timeFormat(TimeType.SECONDS, 0));
        }
        return result.toString();
    }
    
    /**
     * Works like convertTime but measures the time remaining until timeInMS from the current
     * server time, and adds a leading years part counted in 365-day blocks with a fixed "y" suffix
     * that does not go through the time bundle.
     */
    public static String convertYear(long timeInMS, int maxNumParts, CharSequence empty) {
        StringBuilder result = new StringBuilder();
        int numParts = 0;
        // A target at or before server-now gives zero or a negative value, which takes the empty
        // branch further down.
        int now = Math.round((timeInMS - TimeUtil.convertToServerTime(System.currentTimeMillis())) / 1000f);
        if (now > 0) {
            long days = TimeUnit.DAYS.convert(now, TimeUnit.SECONDS);
            // Example: 400 days ahead gives 1 year, then 400 - 365 = 35 days are recomputed from
            // the reduced seconds in the next step.
            if (days >= 365) {
                long years = days / 365;
                result.append(years);
                result.append("y ");
                now -= TimeUnit.SECONDS.convert(365 * years, TimeUnit.DAYS);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            days = TimeUnit.DAYS.convert(now, TimeUnit.SECONDS);
            if (days > 0) {
                result.append(timeFormat(TimeType.DAYS, days));
                result.append(' ');
                now -= TimeUnit.SECONDS.convert(days, TimeUnit.DAYS);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            long hours = TimeUnit.HOURS.convert(now, TimeUnit.SECONDS);
            if (hours > 0) {
                result.append(timeFormat(TimeType.HOURS, hours));
                result.append(' ');
                now -= TimeUnit.SECONDS.convert(hours, TimeUnit.HOURS);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            long minutes = TimeUnit.MINUTES.convert(now, TimeUnit.SECONDS);
            if (minutes > 0) {
                result.append(timeFormat(TimeType.MINUTES, minutes));
                result.append(' ');
                now -= TimeUnit.SECONDS.convert(minutes, TimeUnit.MINUTES);
                ++numParts;
            }
            if (numParts >= maxNumParts) {
                return result.toString();
            }
            if (now > 0) {
                result.append(timeFormat(TimeType.SECONDS, now));
            }
        }
        else if (empty != null) {
            result.append(empty);
        }
        else {
            result.append(timeFormat(TimeType.SECONDS, 0));
        }
        return result.toString();
    }
    
    /**
     * Never throws on a bad pattern or argument mismatch; instead it logs a warning and returns
     * the pattern followed by a colon and the argument list, so the failure stays visible in the
     * UI.
     */
    public static String format(String formatString, Object... inserts) {
        try {
            return String.format(formatString, inserts);
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Bad format string: " + formatString + " args: " + Arrays.toString(inserts), e);
            return formatString + ":" + Arrays.toString(inserts);
        }
    }
    
    /**
     * Groups thousands and keeps at most two decimals, rounding half-even as DecimalFormat does by
     * default, so 1234.567 prints as 1,234.57. DecimalFormat is not thread-safe, so this shared
     * instance assumes one caller at a time.
     */
    private static final DecimalFormat DECIMAL_FORMATTER = new DecimalFormat("###,###,###,###.##");
    /**
     * Values of one billion and above are scaled down and wrapped in the billion template, values
     * of one million and above in the million template; 2,500,000 is passed on as "2.5". Negative
     * values never reach either branch and are printed in full.
     */
    public static String formatNumber(final float number) {
        if ((number / 1e9f) >= 1) {
            return Strings.BILLION_NUMBER.format(DECIMAL_FORMATTER.format(number / 1e9f));
        } else if ((number / 1e6f) >= 1) {
            return Strings.MILLION_NUMBER.format(DECIMAL_FORMATTER.format(number / 1e6f));
        } else {
            return DECIMAL_FORMATTER.format(number);
        }
    }
    /**
     * Same thresholds as the float overload; the int is divided by a float constant, so the scaled
     * value keeps its fraction.
     */
    public static String formatNumber(final int number) {
        if ((number / 1e9f) >= 1) {
            return Strings.BILLION_NUMBER.format(DECIMAL_FORMATTER.format(number / 1e9f));
        } else if ((number / 1e6f) >= 1) {
            return Strings.MILLION_NUMBER.format(DECIMAL_FORMATTER.format(number / 1e6f));
        } else {
            return DECIMAL_FORMATTER.format(number);
        }
    }
    
    /**
     * The positive pattern forces a leading plus sign. In DecimalFormat a negative subpattern only
     * supplies its prefix and suffix, so negatives reuse the positive digits and grouping: -1234.5
     * prints as -1,234.5.
     */
    private static final DecimalFormat SIGNED_DECIMAL_FORMATTER = new DecimalFormat("+###,###,###,###.##;-#");
    public static String formatSignedNumber(final float number) {
        if ((number / 1e9f) >= 1) {
            return Strings.BILLION_NUMBER.format(SIGNED_DECIMAL_FORMATTER.format(number / 1e9f));
        } else if ((number / 1e6f) >= 1) {
            return Strings.MILLION_NUMBER.format(SIGNED_DECIMAL_FORMATTER.format(number / 1e6f));
        } else {
            return SIGNED_DECIMAL_FORMATTER.format(number);
        }
    }
    public static String formatSignedNumber(final int number) {
        if ((number / 1e9f) >= 1) {
            return Strings.BILLION_NUMBER.format(SIGNED_DECIMAL_FORMATTER.format(number / 1e9f));
        } else if ((number / 1e6f) >= 1) {
            return Strings.MILLION_NUMBER.format(SIGNED_DECIMAL_FORMATTER.format(number / 1e6f));
        } else {
            return SIGNED_DECIMAL_FORMATTER.format(number);
        }
    }
    
    /**
     * Looks the pattern up in the generic bundle; a missing key falls back to the key itself,
     * which normally has no format specifiers, so the key text is shown and the inserts are
     * dropped. Unlike format, a failure returns only the argument list.
     */
    public static String genericFormat(String key, Locale locale, Object... inserts) {
        try {
            return String.format(getGenericString(key, locale), inserts);
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Bad format string: Key: " + key + " locale: " + locale + " args: " + Arrays.toString(inserts), e);
            return Arrays.toString(inserts);
        }
    }
    
    /**
     * Keys combine the boss enum name, the stage number and a suffix; when the key is missing the
     * key itself is shown, which makes gaps in the boss pit bundle easy to spot on screen.
     */
    public static String getBossPitStageCompleteDescription(UnitType boss, int stage) {
        return getString(BOSS_PIT_BUNDLE, boss.name() + "_" + stage + "_DESC_COMPLETE",
            userLocale, boss.name() + "_" + stage + "_DESC_COMPLETE");
    }
    
    public static String getBossPitStageDescription(UnitType boss, int stage) {
        return getString(BOSS_PIT_BUNDLE, boss.name() + "_" + stage + "_DESC",
            userLocale, boss.name() + "_" + stage + "_DESC");
    }
    
    public static String getBossPitTagline(UnitType boss) {
        return getString(BOSS_PIT_BUNDLE, boss.name() + "_TAGLINE",
            userLocale, boss.name() + "_TAGLINE");
    }
    
    public static String getBossPitTip(UnitType boss, int stage, HeroTag tag) {
        return getString(BOSS_PIT_BUNDLE, boss.name() + "_" + stage + "_" + tag.name(),
            userLocale, boss.name() + "_" + stage + "_" + tag.name());
    }
    
    /**
     * Chapter indexes are zero-based here and shown one-based, so chapter 0 is displayed as 1.
     */
    public static String getCampaignChapterPlusString(CampaignType campaign, int chapter) {
        return genericFormat(campaign.name() + "_CAMPAIGN_CHAPTER_NAME_PLUS", userLocale, chapter + 1);
    }
    
    public static String getCampaignChapterString(CampaignType campaign, int chapter) {
        return genericFormat(campaign.name() + "_CAMPAIGN_CHAPTER_NAME", userLocale, chapter + 1);
    }
    
    public static String getCampaignLevelDesc(CampaignType campaign, int chapter, int level) {
        return getCampaignLevelDesc(campaign, chapter, level, userLocale);
    }
    
    /**
     * When no description exists the level name is used, and that lookup in turn falls back to the
     * level key, giving a two-step fallback.
     */
    public static String getCampaignLevelDesc(CampaignType campaign, int chapter, int level, Locale locale) {
        return getString(CAMPAIGN_BUNDLE, CampaignStats.getKeyForLevel(campaign, chapter, level) + "_DESCRIPTION",
                locale, getCampaignLevelString(campaign, chapter, level, locale));
    }
    
    public static String getCampaignLevelString(CampaignType campaign, int chapter, int level) {
        return getCampaignLevelString(campaign, chapter, level, userLocale);
    }
    
    public static String getCampaignLevelString(CampaignType campaign, int chapter, int level, Locale locale) {
        return getString(CAMPAIGN_BUNDLE, CampaignStats.getKeyForLevel(campaign, chapter, level),
                locale, CampaignStats.getKeyForLevel(campaign, chapter, level));
    }
    
    public static String getChapterString(int chapterNumber) {
        return getChapterString(chapterNumber, userLocale);
    }
    
    /**
     * Returns an empty string, not the key, when the chapter has no entry.
     */
    public static String getChapterString(int chapterNumber, Locale locale) {
        return getString(CAMPAIGN_BUNDLE, "CHAPTER_" + chapterNumber, locale, "");
    }
    
    public static String getChatRoomTitle(ChatRoomType roomType) {
        switch (roomType) {
            case GUILD:
                return Strings.GUILD.toString();
            case GUILD_WALL:
                return Strings.GUILD_WALL.toString();
            case PERSONAL_MESSAGE:
                return Strings.PERSONAL_MESSAGE.toString();
            case VIP:
                return Strings.VIP.toString();
            default:
                return Strings.WORLD_CHANNEL.toString();
        }
    }
    
    /**
     * Builds a contest task line from a template that takes the formatted count and a
     * task-specific detail; the detail depends on how taskData is read for each task type, and
     * unknown types get an empty detail.
     */
    public static String getContestTask(ContestTaskInfo info) {
        String baseKey;
        // A count of exactly one selects the key with a _SINGULAR suffix so the bundle can hold a
        // grammatically singular template.
        if (info.countNeeded.intValue() == 1) {
            baseKey = "TASK_DESC_" + info.type.name() + "_SINGULAR";
        } else {
            baseKey = "TASK_DESC_" + info.type.name();
        }
        String baseTask = getString(CONTESTS_BUNDLE, baseKey, userLocale, baseKey);
        String formattedCountNeeded = UIHelper.formatNumber(info.countNeeded.intValue());
        // Each case reads taskData as a different enum or number; DEFAULT values returned for
        // unreadable or absent data are mapped to generic words such as any item, any rarity or
        // hero.
        switch (info.type) {
            case ITEM_BURN:
            case ITEM_CRAFTED:
            case ITEM_EARN_FULL_ITEM:
            case ITEM_EARN_SHARD:
            case ITEM_GEAR_ENCHANTED:
            case ITEM_GEAR_EQUIP: {
                ItemType itemType = PackUtil.tryValueOf(ItemType.class, info.taskData, ItemType.DEFAULT);
                Object itemName = itemType == ItemType.DEFAULT
                        ? Strings.ANY_ITEM
                        : getItemString(itemType);
                return format(baseTask, formattedCountNeeded, itemName);
            }
            case RARITY_CRAFTED:
            case RARITY_EARN_FULL_ITEM:
            case RARITY_EARN_SHARD:
            case RARITY_GEAR_ENCHANTED:
            case RARITY_GEAR_EQUIP: {
                Rarity rarity = PackUtil.tryValueOf(Rarity.class, info.taskData, Rarity.DEFAULT);
                Object rarityName = rarity == Rarity.DEFAULT
                        ? Strings.ANY_RARITY
                        : getRarityName(rarity);
                return format(baseTask, formattedCountNeeded, rarityName);
            }
            case BATTLE_POWER_DEFEATED_ABOVE_OWN:
            case COLISEUM_POWER_DEFEATED_ABOVE_OWN:
            case FIGHT_PIT_POWER_DEFEATED_ABOVE_OWN:
            case WAR_POWER_DEFEATED_ABOVE_OWN: {
                // A parsed difference of 0 keeps the plain template; any other value switches to
                // the _FUDGE template, which receives the difference as a string, for example 5 as
                // "5".
                int diff = MathHelper.parseInt(info.taskData, 0);
                if (diff == 0) {
                    return format(baseTask, formattedCountNeeded, "");
                }
                String diffKey = "TASK_DESC_" + info.type.name() + "_FUDGE";
                String diffTask = getString(CONTESTS_BUNDLE, diffKey, userLocale, diffKey);
                return format(diffTask, formattedCountNeeded, Integer.toString(diff));
            }
            case ENCHANTING_STARS_EARNED:
            case HERO_EVOLVED:
            case HERO_LEVELS_GAINED:
            case HERO_PROMOTED:
            case HERO_SKILLS_LEVELED:
            {
                UnitType heroType = PackUtil.tryValueOf(UnitType.class, info.taskData, UnitType.DEFAULT);
                Object data = heroType == UnitType.DEFAULT ? Strings.HERO : getUnitString(heroType);
                return format(baseTask, formattedCountNeeded, data);
            }
            // With no specific hero the plain template is used; naming a hero switches to the
            // _WITH_HERO key, again with its own singular variant when the count is one.
            case BATTLE_WON:
            case EXPEDITION_NORM_BATTLE_WON:
            case EXPEDITION_HARD_BATTLE_WON: {
                UnitType heroType = PackUtil.tryValueOf(UnitType.class, info.taskData, UnitType.DEFAULT);
                if (heroType == UnitType.DEFAULT) {
                    return format(baseTask, formattedCountNeeded, "");
                }
                String heroKey;
                if (info.countNeeded.intValue() == 1) {
                    heroKey = "TASK_DESC_" + info.type.name() + "_WITH_HERO_SINGULAR";
                } else {
                    heroKey = "TASK_DESC_" + info.type.name() + "_WITH_HERO";
                }
                String heroTask = getString(CONTESTS_BUNDLE, heroKey, userLocale, heroKey);
                return format(heroTask, formattedCountNeeded, getUnitString(heroType));
            }
            // The resource type is passed straight to getResourceString, so a DEFAULT value is
            // looked up as the key RESOURCE_DEFAULT.
            case RESOURCE_BURN:
            case RESOURCE_EARN:
                return format(baseTask, formattedCountNeeded,
                        getResourceString(PackUtil.tryValueOf(ResourceType.class, info.taskData, ResourceType.DEFAULT)));
            default:
                return format(baseTask, formattedCountNeeded, "");
        }
    }
    
    public static String getExpeditionRepeatString(int expeditionRepeatStringIndex) {
        return getExpeditionRepeatString(expeditionRepeatStringIndex, userLocale);
    }
    
    /**
     * Index 9 is the only entry that takes an insert, the current hour; if building it fails the
     * method logs and falls through to the plain lookup with index 0 instead.
     */
    public static String getExpeditionRepeatString(int expeditionRepeatStringIndex, Locale locale) {
        if (expeditionRepeatStringIndex == 9) {
            try {
                // The hour pattern uses the device's default locale rather than the locale
                // argument, and the current device clock rather than server time.
                SimpleDateFormat simpleDataFormat = new SimpleDateFormat("h a", Locale.getDefault());
                String str = simpleDataFormat.format(new Date());
                return String.format(getString(EXPEDITION_REPEAT_BUNDLE, "EXPEDITION_REPEAT_" + expeditionRepeatStringIndex,
                        locale, ""), str);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Bad expedition format string: Key: locale: " + locale, e);
                expeditionRepeatStringIndex = 0;
            }
        }
        return getString(EXPEDITION_REPEAT_BUNDLE, "EXPEDITION_REPEAT_" + expeditionRepeatStringIndex, locale, "");
    }
    
    public static String getExpeditionString(int expNum, ExpeditionHelper.ExpeditionStringType stringType) {
        return getGenericString(stringType.getIdentifier(expNum), userLocale);
    }
    
    public static String getExpeditionStringFormatted(int expNum, ExpeditionHelper.ExpeditionStringType stringType, Object... inserts) {
        return genericFormat(stringType.getIdentifier(expNum), userLocale, inserts);
    }
    
    public static String getGameModeDescription(GameMode gameMode) {
        return getGenericString("GAME_MODE_DESCRIPTION_" + gameMode.name(), userLocale);
    }
    
    public static String getGameModeDescriptionLong(GameMode gameMode) {
        return getGenericString("GAME_MODE_DESCRIPTION_" + gameMode.name() + "_LONG", userLocale);
    }
    
    public static String getGameModeDisplay(GameMode gameMode) {
        return getGenericString("GAME_MODE_" + gameMode.name(), userLocale);
    }
    
    /**
     * Every generic lookup falls back to its own key, so a missing translation shows the raw key
     * instead of an empty string.
     */
    public static String getGenericString(String key, Locale locale) {
        return getString(GENERIC_BUNDLE, key, locale, key);
    }
    
    /**
     * Only CLAIM_LEADER needs a value inserted; every other permission is a fixed generic string
     * keyed by the permission name.
     */
    public static String getGuildPermissionInfo(GuildHelper.GuildPermission permission, GuildRole permissionHolder) {
        
        if (permission == GuildHelper.GuildPermission.CLAIM_LEADER) {
            // trim drops the trailing space convertTime leaves after its last non-seconds part.
            return Strings.GUILD_PERMISSION_CLAIM_LEADER
                .format(convertTime(GuildHelper.getClaimLeaderInactiveTime(permissionHolder)).trim());
        }
        
        return getGenericString("GUILD_PERMISSION_" + permission.name(), userLocale);
    }
    
    public static String getGuildRole(GuildRole role) {
        return getGenericString("GUILD_" + role.name(), userLocale);
    }
    
    /**
     * Roles without a mapped string, including any role added later, return an empty string.
     */
    public static String getGuildRoleCanString(GuildRole role) {
        switch (role) {
            case CHAMPION:
                return Strings.GUILD_CHAMPIONS_CAN.toString();
            case MEMBER:
                return Strings.GUILD_MEMBERS_CAN.toString();
            case OFFICER:
                return Strings.GUILD_OFFICERS_CAN.toString();
            case RULER:
                return Strings.GUILD_LEADERS_CAN.toString();
            case VETERAN:
                return Strings.GUILD_VETERANS_CAN.toString();
            default:
                return "";
        
        }
    }
    
    /**
     * Unmapped sort kinds show their raw enum name.
     */
    public static String getHeroSortString(HeroSort heroSort) {
        switch (heroSort) {
            case LEVEL:
                return Strings.LEVEL_NO_COLON.toString();
            case NAME:
                return Strings.NAME.toString();
            case POWER:
                return Strings.POWER.toString();
            case RARITY:
                return Strings.RARITY.toString();
            case ROLE:
                return Strings.ROLE.toString();
            case STARS:
                return Strings.FUSION_STARS.toString();
            default:
                return heroSort.name();
        }
    }
    
    public static String getHeroTagDescription(HeroTag tag) {
        return getString(HERO_TAGS_BUNDLE, tag.name() + "_DESC", userLocale, tag.name() + "_DESC");
    }
    
    public static String getHeroTagName(HeroTag tag) {
        return getString(HERO_TAGS_BUNDLE, tag.name(), userLocale, tag.name());
    }
    
    /**
     * Note the fallback is the bare prefix name, without the PREFIX_ part of the key.
     */
    public static String getHeroTagPrefix(HeroTagPrefix prefix) {
        return getString(HERO_TAGS_BUNDLE, "PREFIX_" + prefix.name(), userLocale, prefix.name());
    }
    
    public static String getItemDescriptionString(ItemType item) {
        return getItemDescriptionString(item, userLocale);
    }
    
    /**
     * Checks run in a fixed order: experience items first, then primary enchanting items, then
     * runicite, and only then the item bundle. Stat values are cast to int, which truncates any
     * fraction.
     */
    public static String getItemDescriptionString(ItemType item, Locale locale) {
        int expGiven = (int)ItemStats.getStat(item, StatType.EXP_GIVEN);
        if (expGiven > 0) {
            return genericFormat("EXP_ITEM_DESCRIPTION", locale, expGiven);
        }
        if (EnchantingStats.isPrimaryEnchantingItem(item)) {
            return genericFormat("DUST_ITEM_DESCRIPTION", locale, (int)ItemStats.getStat(item, StatType.ENCHANT_POINTS));
        }
        if (RuneStats.isRuniciteItem(item)) {
            return genericFormat("RUNICITE_ITEM_DESCRIPTION", locale, (int)ItemStats.getStat(item, StatType.VEND_VALUE));
        }
        return getString(ITEM_BUNDLE, item.name() + "_DESCRIPTION", locale, item.toString() + " description");
    }
    
    public static String getItemString(ItemType item) {
        return getItemString(item, userLocale);
    }
    
    /**
     * Hero items are named after their unit through getUnitString; all other items come from the
     * item bundle with the enum's toString as fallback.
     */
    public static String getItemString(ItemType item, Locale locale) {
        if (ItemStats.getCategory(item) == ItemCategory.HERO) {
            return getUnitString(ItemStats.getUnitType(item));
        } else {
            return getString(ITEM_BUNDLE, item.name(), locale, item.toString());
        }
    }
    
    public static String getItemUseNotifString(ItemType item) {
        return getString(ITEM_BUNDLE, item.name() + "_USE_NOTIF",
                userLocale, "");
    }
    
    public static String getLanguageName(Language language) {
        return getString(LANGUAGES_BUNDLE, language.name(), userLocale, language.name());
    }
    
    public static Locale getLocale(Language language) {
        return new Locale(language.getCode());
    }
    
    /**
     * The platform enum name goes into the country slot of the Locale, next to the language code.
     */
    public static Locale getLocale(Language language, Platform platform) {
        return new Locale(language.getCode(), platform.name());
    }
    
    public static String getMerchantString(MerchantType type) {
        return getGenericString(type.name() + "_TRADER", userLocale);
    }
    
    public static String getModeDifficultyString(ModeDifficulty difficulty) {
        return getGenericString("MODE_DIFFICULTY_" + difficulty.name(), userLocale);
    }
    
    /**
     * Missing prefix or name entries return an empty string, which getRandomName treats as a gap
     * to skip.
     */
    public static String getNamePrefixString(int index, Locale locale) {
        return getString(NAMES_BUNDLE, "prefix" + index, locale, "");
    }
    
    public static String getNameString(int index, Locale locale) {
        return getString(NAMES_BUNDLE, "name" + index, locale, "");
    }
    
    public static String getPrivacyPolicyBody(BuildSource buildSrc) {
        return getString(PRIVACY_POLICY_BUNDLE, buildSrc.name() + "_BODY",
            userLocale, buildSrc.name() + "_BODY");
    }
    
    /**
     * The fallback "1" is returned when the key is missing; a present but non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int getPrivacyPolicyVersion(BuildSource buildSrc) {
        return Integer.parseInt(getString(PRIVACY_POLICY_BUNDLE, buildSrc.name() + "_VERSION",
            userLocale, "1"));
    }
    
    public static String getProductString(String productName) {
        return getString(PRODUCTS_BUNDLE, productName, userLocale, productName);
    }
    
    public static String getQuestButtonString(String quest) {
        return getQuestButtonString(quest, userLocale);
    }
    
    /**
     * The "_" fallback marks a missing quest key, so the shared DEFAULT_BUTTON entry is used and,
     * failing that, the literal "Go". A translation that is itself "_" is treated the same way.
     */
    public static String getQuestButtonString(String quest, Locale locale) {
        String result = getString(QUEST_BUNDLE, quest + "_BUTTON", locale, "_");
        if (result.equals("_")) {
            return getString(QUEST_BUNDLE, "DEFAULT_BUTTON", locale, "Go");
        }
        return result;
    }
    
    public static String getQuestDescString(String quest) {
        return getQuestDescString(quest, userLocale);
    }
    
    public static String getQuestDescString(String quest, Locale locale) {
        return getString(QUEST_BUNDLE, quest + "_DESC", locale, quest);
    }
    
    public static String getQuestTitleString(String quest) {
        return getQuestTitleString(quest, userLocale);
    }
    
    public static String getQuestTitleString(String quest, Locale locale) {
        return getString(QUEST_BUNDLE, quest, locale, quest);
    }
    
    public static String getRandomName(boolean withPrefix) {
        return getRandomName(withPrefix, userLocale);
    }
    
    /**
     * Makes up to 100 attempts and keeps the first name of at most 16 characters; if none fits,
     * the entry name1 is used. Only the first 50 attempts add a prefix, so later attempts, being
     * shorter, are more likely to fit.
     */
    public static String getRandomName(boolean withPrefix, Locale locale) {
        Locale nameLocale = locale;
        // Language codes ja, ko, cn and tw draw names from the English names bundle instead.
        if (locale.getLanguage().equals("ja") || locale.getLanguage().equals("ko") || locale.getLanguage().equals("cn")) {
            nameLocale = Locale.ENGLISH;
        } else if (locale.getLanguage().equals("tw")) {
            nameLocale = Locale.ENGLISH;
        }

        Random random = SeededRandom.getDefault();
        int nTries = 100;
        // Drawn once outside the loop, so every prefixed attempt starts from the same prefix index
        // and only the name varies until an empty prefix forces a new draw.
        int firstPrefixIx = random.nextInt(PREFIX_NAME_COUNT);
        String result = "";
        for (int attempt = 0; attempt < nTries; attempt++) {
            String tempName = "";
            // Prefix name, only tried during the first half of the attempts.
            if (withPrefix && attempt < nTries / 2) {
                int prefixIx = firstPrefixIx;
                // Empty bundle entries are skipped by drawing a new index, up to 100 times; if all
                // draws are empty the attempt gets no prefix.
                for (int overflow = 0; overflow < nTries; overflow++) {
                    String prefix;
                    prefix = getNamePrefixString(prefixIx, nameLocale);
                    if (prefix.length() > 0) {
                        tempName += prefix + " ";
                        break;
                    }
                    prefixIx = random.nextInt(PREFIX_NAME_COUNT);
                }
            }
            // Suffix name.
            int nameIx = random.nextInt(NAME_COUNT);
            // The same skip-empty loop for the name; if it never finds a non-empty entry the
            // attempt may end up with only a prefix and a space.
            for (int overflow = 0; overflow < nTries; overflow++) {
                String name;
                name = getNameString(nameIx, nameLocale);
                if (name.length() > 0) {
                    tempName += name;
                    break;
                }
                nameIx = random.nextInt(NAME_COUNT);
            }
            // 16 characters, including the space between prefix and name.
            if (tempName.length() <= 16) {
                result = tempName;
                break;
            }
        }
        // Reached only when all 100 attempts were longer than 16 characters.
        if (result.isEmpty()) {
            result = getNameString(1, nameLocale);
        }
        return result;
    }
    
    public static String getRankString(int rank) {
        return getRankString(rank, userLocale);
    }
    
    /**
     * English ordinal suffixes are used only when the locale language is en or empty; other
     * languages get the bare number.
     */
    public static String getRankString(int rank, Locale locale) {
        if (!locale.getLanguage().equals("en") && !locale.getLanguage().isEmpty()) {
            return String.valueOf(rank);
        }
        
        // The last two digits decide the teens: 11, 12, 13 and 112 all take th. Otherwise the last
        // digit picks the suffix, so 21 gives 21st, 102 gives 102nd and 23 gives 23rd. A negative
        // rank leaves a negative remainder and falls to th, so -1 gives -1th.
        int numDigits = rank % 100;
        
        if (numDigits >= 10 && numDigits <= 19) {
            return rank + "th";
        }
        
        numDigits %= 10;
        
        switch (numDigits) {
            case 1:
                return rank + "st";
            case 2:
                return rank + "nd";
            case 3:
                return rank + "rd";
            default:
                return rank + "th";
        }
    }
    
    /**
     * The base colour name comes from UnitStats.getBaseRarity and the level from
     * getRarityOffsetString, so ORANGE_3 shows as the orange name followed by +3. Concatenation
     * calls toString on each Strings entry.
     */
    public static String getRarityName(Rarity rarity) {
        switch (UnitStats.getBaseRarity(rarity)) {
            case BLUE:
                return Strings.BLUE_RARITY_NAME + getRarityOffsetString(rarity);
            case CYAN:
                return Strings.CYAN_RARITY_NAME + getRarityOffsetString(rarity);
            case GREEN:
                return Strings.GREEN_RARITY_NAME + getRarityOffsetString(rarity);
            case ORANGE:
                return Strings.ORANGE_RARITY_NAME + getRarityOffsetString(rarity);
            case PURPLE:
                return Strings.PURPLE_RARITY_NAME + getRarityOffsetString(rarity);
            case RED:
                return Strings.RED_RARITY_NAME + getRarityOffsetString(rarity);
            case WHITE:
                return Strings.WHITE_RARITY_NAME + getRarityOffsetString(rarity);
            default:
                return "";
        
        }
    }
    
    /**
     * Maps each numbered rarity to its step above the base colour; base rarities and any rarity
     * not listed return 0. ORANGE runs to 8, CYAN and PURPLE to 4, BLUE to 2 and GREEN only to 1.
     */
    public static int getRarityOffset(Rarity rarity) {
        switch (rarity) {
            case BLUE_1:
            case CYAN_1:
            case GREEN_1:
            case ORANGE_1:
            case PURPLE_1:
                return 1;
            case BLUE_2:
            case CYAN_2:
            case ORANGE_2:
            case PURPLE_2:
                return 2;
            case CYAN_3:
            case ORANGE_3:
            case PURPLE_3:
                return 3;
            case CYAN_4:
            case ORANGE_4:
            case PURPLE_4:
                return 4;
            case ORANGE_5:
                return 5;
            case ORANGE_6:
                return 6;
            case ORANGE_7:
                return 7;
            case ORANGE_8:
                return 8;
            default:
                return 0;
            
        }
    }
    
    /**
     * An offset of 0 gives an empty suffix, so base rarities are shown without a number.
     */
    public static String getRarityOffsetString(Rarity rarity) {
        int offset = getRarityOffset(rarity);
        if (offset == 0) {
            return "";
        }
        return "+" + offset;
    }
    
    public static String getRawDataForTutorialNarratorText(TutorialActType tutorialAct, int narratorIndex, String narratorTextName) { 
        // The narrator index is placed in the country slot of the Locale next to the user's
        // language; the bundle name is the tutorial base plus the act name lowercased without
        // underscores, with a data suffix for this raw-data variant.
        Locale nameLocale = new Locale(userLocale.getLanguage(), Integer.toString(narratorIndex));
        return getString(TUTORIAL_BUNDLE_BASE + tutorialAct.name().toLowerCase(Locale.US).replace("_", "") + "data", narratorTextName, nameLocale, "");
    }
    
    public static String getRawTutorialNarratorText(TutorialActType tutorialAct, int narratorIndex, String narratorTextName) {
        Locale nameLocale = new Locale(userLocale.getLanguage(), Integer.toString(narratorIndex));
        return getString(TUTORIAL_BUNDLE_BASE + tutorialAct.name().toLowerCase(Locale.US).replace("_", ""), narratorTextName, nameLocale, "");
    }
    
    /**
     * Uses the plain user locale, so unlike the narrator-index variants no country part is added.
     */
    public static String getRawTutorialNarratorTextWithUserLocale(TutorialActType tutorialAct, String narratorTextName) {
        Locale nameLocale = getuserLocale();
        return getString(TUTORIAL_BUNDLE_BASE + tutorialAct.name().toLowerCase(Locale.US).replace("_", ""), narratorTextName, nameLocale, "");
    }
    
    /** Returns a time since some point in the past.
     * @param t Time to format in ms. */
    public static String getRelativeTimeSince(long t) {
        // Get the delta time.
        long delta = TimeUtil.convertToServerTime(System.currentTimeMillis()) - t;
        
        // A single part keeps the text short: 1 day 5 hours ago shows only the days. A time in the
        // future gives a negative delta and shows the zero-seconds text.
        return genericFormat("TIME_AGO", userLocale, convertTime(delta, 1));
    }
    
    /** Returns a time since some point in the past with a threshold.
     * @param time Time to format in ms.
     * @param minMillis If the actual elapsed time is less than this argument, then this argument is used.
     *                  Useful for components that update every second, you don't want
     *                  to flicker. */
    public static String getRelativeTimeSince(long time, long minMillis) {
        long actualDelta = TimeUtil.convertToServerTime(System.currentTimeMillis()) - time;
        // Clamping to minMillis keeps the text steady just after an event, for example a delta of
        // 300 ms with minMillis 1000 shows one second.
        long delta = Math.max(minMillis, actualDelta);
        return genericFormat("TIME_AGO", userLocale, convertTime(delta, 1));
    }
    
    /** Returns a time since some point in the past with a threshold; if a certain amount of time
     * has not passed yet since event, displays placeHolder instead.
     * @param t Time to format in ms.
     * @param placeHolder String to display if elapsed time is less than eventCooldownMillis.
     * @param eventCooldownMillis If the actual elapsed time is less than this argument, then show
     *                 placeHolder instead. */
    public static String getRelativeTimeSince(long t, String placeHolder, int eventCooldownMillis) {
        // Get the delta time.
        long now = TimeUtil.serverTimeNow();
        
        // abs makes times slightly in the future count as within the cooldown too; past the
        // cooldown a future time still gives a negative delta and the zero-seconds text.
        if (Math.abs(now - t) < eventCooldownMillis) {
            return placeHolder;
        }
        
        return genericFormat("TIME_AGO", userLocale, convertTime(now - t, 1));
    }
    
    public static String getResourceString(ResourceType resource) {
        return getGenericString("RESOURCE_" + resource.name(), userLocale);
    }
    
    /**
     * Items are checked before resources; a drop that is neither yields an empty string.
     */
    public static String getRewardString(RewardDrop drop) {
        if (RewardHelper.isItem(drop)) {
            return getItemString(drop.itemType);
        }
        if (RewardHelper.isResource(drop)) {
            return getResourceString(drop.resourceType);
        }
        return "";
    }
    
    /**
     * Primary bonuses use the first-degree template, secondary the second, and every other bonus
     * type the third. Growth stats are named with the growth wording around the stat name, and the
     * result has its doubled spaces collapsed and ends trimmed.
     */
    public static String getRuneBonusFullString(IRune rune, IRuneBonus runeBonus) {
        String key = runeBonus.getBonusType() == RuneBonusType.PRIMARY
            ? "RUNE_STAT_FIRST_DEGREE"
            : runeBonus.getBonusType() == RuneBonusType.SECONDARY
                ? "RUNE_STAT_SECOND_DEGREE"
                : "RUNE_STAT_THIRD_DEGREE";
            
        StatType sType = runeBonus.getStatType();
        String statString;
        if (RuneStats.isGrowth(runeBonus.getStatType())) {
            statString = getStatGrowthString(sType, userLocale);
        }
        else {
            statString = getStatString(sType, userLocale);
        }
        return removeWhitespace(runeFormat(key,
            statString,
            getRuneBonusValue(rune, runeBonus)));
    }
    
    /**
     * Percent stats are stored as fractions and scaled by 100, so 0.15 shows as +15%; other stats
     * are shown signed as they are.
     */
    public static String getRuneBonusValue(IRune rune, IRuneBonus runeBonus) {
        float value = RuneStats.getBonusValue(rune, runeBonus);
        if (runeBonus.getStatType().isPercentStat()) {
            return UIHelper.formatSignedNumber(value *= 100) + "%";
        }
        else {
            return UIHelper.formatSignedNumber(value);
        }
    }
    
    /**
     * Gathers seven pieces, any of which may be empty, and hands them in a fixed order to the
     * RUNE_NAME_FORMAT template, so the template's placeholders must expect them in that order. A
     * hero name is added only for keystones tied to a hero, and a level only when it is above
     * zero, shown signed as +3.
     */
    public static String getRuneName(IRune rune) {
        
        String heroName = "";
        if (rune.getSlot() == RuneEquipSlot.KEYSTONE && rune.getHeroRestriction() != UnitType.DEFAULT) {
            heroName = getUnitShortString(rune.getHeroRestriction());
        }
        String runeType = "";
        if (RuneHelper.isMajorRune(rune.getSlot())) {
            runeType = getString(RUNES_BUNDLE, "RUNE_SLOT_MAJOR", userLocale, "RUNE_SLOT_MAJOR");
        }
        else if (RuneHelper.isMinorRune(rune.getSlot())) {
            runeType = getString(RUNES_BUNDLE, "RUNE_SLOT_MINOR", userLocale, "RUNE_SLOT_MINOR");
        }
        
        String setName = getRuneSetName(rune.getRuneSetType());
        
        String preNamePrimaryStat = "";
        if (rune.getSlot() == RuneEquipSlot.KEYSTONE) {
            preNamePrimaryStat = getString(RUNES_BUNDLE, "RUNE_NAME_KEYSTONE", userLocale, "RUNE_NAME_KEYSTONE");
        }
        
        String primaryStat = getString(RUNES_BUNDLE, "RUNE_NAME", userLocale, "RUNE_NAME");
        
        String bonusStat = "";
        IRuneBonus secondaryBonus = rune.getSecondaryBonus();
        if (secondaryBonus != null) {
            StatType bonusStatType = secondaryBonus.getStatType();
            bonusStat = runeFormat("RUNE_SECONDARY_BONUS_FORMAT", getString(RUNES_BUNDLE, "STAT_" + bonusStatType, userLocale, "STAT_" + bonusStatType));
        }
        
        String level = "";
        if (rune.getLevel() > 0) {
            level = UIHelper.formatSignedNumber(rune.getLevel());
        }
        
        // Empty pieces leave runs of spaces in the formatted text, which the next steps reduce to
        // single spaces and trim.
        String runeName = runeFormat("RUNE_NAME_FORMAT",
            heroName,
            runeType,
            setName,
            preNamePrimaryStat,
            primaryStat,
            bonusStat,
            level);
        
        while (runeName.contains("  ")) {
            runeName = runeName.replace("  ", " ");
        }
        runeName = removeWhitespace(runeName);
        return runeName;
    }
    
    public static String getRuneSetName(RuneSetType runeSetType) {
        return getString(RUNES_BUNDLE, "SET_" + runeSetType.name(), userLocale, "SET_" + runeSetType.name());
    }
    
    public static String getRuneSetStat(RuneSetType type) {
        return getRuneSetStat("RUNE_SET_INFO", type, 0);
    }
    
    /**
     * Passes five values to the template in order: set name, set size, effect name, effect amount
     * and index. The amount is shown as a percent when either the stat is a percent stat or the
     * set's bonus function is PERCENT, so 0.1 becomes +10%.
     */
    private static String getRuneSetStat(String stringKey, RuneSetType type, int index) {
        int size = RuneStats.getSetSize(type);
        StatType effect = RuneStats.getRuneSetEffect(type);
        float magnitude = RuneStats.getSetMagnitude(type);
        String effectName = getStatString(effect, userLocale);
        String display;
        if (effect.isPercentStat() || RuneStats.getSetBonusFunction(type) == RuneStats.BonusFunction.PERCENT) {
            display = UIHelper.formatSignedNumber(magnitude * 100) + "%";
        }
        else {
            display = UIHelper.formatSignedNumber(magnitude);
        }
        return removeWhitespace(runeFormat(stringKey, getRuneSetName(type), size, effectName, display, index));
    }
    
    public static String getRuneSetStatThreeLine(RuneSetType type) {
        return getRuneSetStat("RUNE_SET_INFO_3_LINES", type, 0);
    }
    
    public static String getRuneSetStatTwoLineA(RuneSetType type, int index) {
        return getRuneSetStat("RUNE_SET_INFO_2_LINE_A", type, index);
    }
    
    public static String getRuneSetStatTwoLineB(RuneSetType type, int index) {
        return getRuneSetStat("RUNE_SET_INFO_2_LINE_B", type, index);
    }
    
    /**
     * The number and short shard name are handed to the server-row template;
     * getShardNameWithNumber instead appends the number in parentheses.
     */
    public static String getShardNameLong(final int num) {
        return Strings.SERVER_ROW_FORMAT.format(num, getShortShardName(num));
    }
    
    public static String getShardNameWithNumber(final int num) {
        return getShortShardName(num) + " (" + num + ")";
    }
    
    /**
     * Shards without their own entry show the generic server word.
     */
    private static String getShortShardName(final int num) {
        return getString(SHARDS_BUNDLE, Integer.toString(num), userLocale, Strings.SERVER.toString());
    }
    
    public static String getSkillDeltaString(SkillType skillType) {
        return getSkillDeltaString(skillType, userLocale);
    }
    
    public static String getSkillDeltaString(SkillType skillType, Locale locale) {
        String key = skillType.name() + "_DELTA";
        return getString(SKILLS_BUNDLE, key, locale, key);
    }
    
    public static String getSkillDescriptionString(SkillType skillType) {
        return getSkillDescriptionString(skillType, userLocale);
    }
    
    public static String getSkillDescriptionString(SkillType skillType, Locale locale) {
        return getString(SKILLS_BUNDLE, skillType.name() + "_DESCRIPTION", locale, skillType.toString());
    }
    
    public static String getSkillExtraString(SkillType skill, Locale locale) {
        return getString(SKILLS_BUNDLE, skill.name() + "_EXTRA", locale, "");
    }
    
    /**
     * Entries are split on |. The commons-lang split drops empty tokens, so a missing key, which
     * falls back to an empty string, yields an empty array.
     */
    public static String[] getSkillExtraString(SkillType skill) {
        return StringUtils.split(getSkillExtraString(skill, userLocale), "|");
    }

    public static String getSkillString(SkillType type) {
        return getSkillString(type, userLocale);
    }

    public static String getSkillString(SkillType type, Locale locale) {
        return getString(SKILLS_BUNDLE, type.name(), locale, type.toString());
    }
    
    public static String getStatGrowthString(StatType statType) {
        return getStatGrowthString(statType, userLocale);
    }
    
    /**
     * The stat name is resolved in the given locale and then wrapped in the GROWTH template from
     * the rune bundle.
     */
    public static String getStatGrowthString(StatType statType, Locale locale) {
        String statString = getStatString(statType, locale);
        return format(getString(RUNES_BUNDLE, "GROWTH", userLocale, "GROWTH"), statString);
    }
    
    public static String getStatString(StatType statType) {
        return getString(ITEM_BUNDLE, "STAT_" + statType.name(), userLocale, statType.toString());
    }
    
    public static String getStatString(StatType statType, Locale locale) {
        return getString(ITEM_BUNDLE, "STAT_" + statType.name(), locale, statType.toString());
    }
    
    /**
     * For experience items the STRENGTH stat is labelled XP; every other combination, including a
     * null item type, gets the normal stat name.
     */
    public static String getStatString(ItemType type, StatType statType) {
        if (type != null && ItemStats.isEXPItem(type)) {
            if (statType == StatType.STRENGTH) {
                return Strings.XP.toString();
            }
            return getStatString(statType, userLocale);
        }
        return getStatString(statType, userLocale);
    }
    
    /**
     * Single lookup path for all bundles: getBundle picks the bundle for the name and locale, and
     * only MissingResourceException, raised for an absent key, is turned into the fallback.
     */
    public static String getString(String bundleName, String key, Locale locale, String fallback) {
        ResourceBundle bundle = ExternalTextHelper.getBundle(bundleName, locale);
        try {
            // intern returns the canonical instance of the text, so repeated lookups of the same
            // value share one String.
            return bundle.getString(key).intern();
        }
        catch (MissingResourceException e) {
            return fallback;
        }
    }
    
    public static String getTempleBuffString(UnitType type) {
        return getString(TEMPLE_BUNDLE, type.name() + "_BUFF", userLocale, "temple_buffs.properties -> " + type.name() + "_BUFF");
    }
    
    /**
     * Picks one of six flavour variants, numbered 0 to 5, from the random generator reseeded with
     * the given seed, so the same seed gives the same variant.
     */
    public static String getTempleFlavorString(UnitType type, long seed) {
        Random random = SeededRandom.getDefault();
        random.setSeed(seed);
        return getString(TEMPLE_BUNDLE, type.name() + "_FLAVOR_" + random.nextInt(6), userLocale, "temple_buffs.properties -> " + type.name() + "_FLAVOR");
    }
    
    public static FileHandle getTextAssetsLocation() {
        return getTextAssetsLocation(com.badlogic.gdx.Gdx.files);
    }
    
    /**
     * When running from packed resources the text folder sits under the external resource folder;
     * otherwise the path Assets/text/ is handed to resolver.absolute.
     */
    public static FileHandle getTextAssetsLocation(Files resolver) {
        if (PackUtil.getCodeLocation() == CodeLocation.RESOURCE) {
            return resolver.external(CategoryUpdater.getResourceFolder() + "/Assets" + "/text/");
        } else {
            return resolver.absolute("Assets/text/");
        }
    }
    
    private static String getTimeString(TimeType type, Locale locale) {
        return getString(TIME_BUNDLE, type.toString(), locale, type.toString());
    }
    
    /**
     * Shows hours unpadded and minutes padded to two digits: -19,800,000 ms gives -5:30 and
     * 32,400,000 ms gives +9:00. The sign is taken first so the division works on a non-negative
     * value.
     */
    public static String getTimezoneDisplayString(long timezoneOffset) {
        StringBuilder timezonePresentation = new StringBuilder();
        if (timezoneOffset < 0) {
            timezonePresentation.append('-');
            timezoneOffset = -timezoneOffset;
        } else {
            timezonePresentation.append('+');
        }
        // Integer division drops partial minutes, and the minutes are what is left after removing
        // whole hours.
        long hours = timezoneOffset / TimeUtil.MILLIS_PER_HOUR;
        long minutes = (timezoneOffset - hours * TimeUtil.MILLIS_PER_HOUR) / TimeUtil.MILLIS_PER_MINUTE;
        timezonePresentation.append(hours);
        timezonePresentation.append(':');
        if (minutes < 10) {
            timezonePresentation.append('0');
        }
        timezonePresentation.append(minutes);
        return timezonePresentation.toString();
    }
    
    public static String getTipString(int tipNumber) {
        return getTipString(tipNumber, userLocale);
    }
    
    public static String getTipString(int tipNumber, Locale locale) {
        return getString(TIPS_BUNDLE, "TIP_" + tipNumber, locale, "");
    }
    
    public static String getTutorialNarratorText(TutorialActType tutorialAct, int narratorIndex, String narratorTextName) {
        Locale nameLocale = new Locale(userLocale.getLanguage(), Integer.toString(narratorIndex));
        // The fallback spells out the act, narrator index and text name, so a missing tutorial
        // line can be traced on screen.
        return getString(TUTORIAL_BUNDLE_BASE + tutorialAct.name().toLowerCase(Locale.US).replace("_", ""), narratorTextName, nameLocale, tutorialAct + "_" + narratorIndex + "_STEP_" + narratorTextName);
    }
    
    public static String getTutorialNarratorTextWithUserLocale(TutorialActType tutorialAct, String narratorTextName) {
        return getRawTutorialNarratorTextWithUserLocale(tutorialAct, narratorTextName);
    }
    
    public static String getUnitDescriptionString(UnitType unitType) {
        return getUnitDescriptionString(unitType, userLocale);
    }
    
    public static String getUnitDescriptionString(UnitType unitType, Locale locale) {
        String description = getString(UNIT_BUNDLE, unitType.name() + "_DESCRIPTION", locale, unitType.toString() + " description");
        if (description.indexOf('|') != -1) { // Several alternatives separated by '|'; pick one by day of week
            String[] descriptions = description.split("\\|");
            // Calendar.DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday in the default time
            // zone, so with three alternatives Monday (2) picks index 2 and Tuesday (3) picks
            // index 0.
            return descriptions[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % descriptions.length];
        } else { //Just one line. Noop.
            return description;
        }
    }
    
    public static String getUnitShortDescriptionString(UnitType unitType) {
        return getUnitShortDescriptionString(unitType, userLocale);
    }
    
    public static String getUnitShortDescriptionString(UnitType unitType, Locale locale) {
        return getString(UNIT_BUNDLE, unitType.name() + "_SHORT_DESCRIPTION", locale, unitType.toString() + " description");
    }
    
    public static String getUnitShortString(UnitType unitType) {
        return getUnitShortString(unitType, userLocale);
    }
    
    public static String getUnitShortString(UnitType unitType, Locale locale) {
        return getString(UNIT_BUNDLE, unitType.name() + "_SHORT", locale, unitType.toString());
    }
    
    public static String getUnitString(UnitType unitType) {
        return getUnitString(unitType, userLocale);
    }
    
    public static String getUnitString(UnitType unitType, Locale locale) {
        return getString(UNIT_BUNDLE, unitType.name(), locale, unitType.toString());
    }
    
    public static String getUnlockableString(Unlockable unlockable) {
        return getGenericString("UNLOCKABLE_" + unlockable.name(), userLocale);
    }
    
    public static Language getUserLanguage() {
        return Language.getLanguage(userLocale.getLanguage());
    }
    
    public static String getVIPDailyString(VIPFeature feature, int vipLevel) {
        return genericFormat(VIP_DAILY_PREFIX + feature.name(), userLocale, vipLevel);
    }
    
    public static String getVIPFeatureString(VIPFeature feature, int vipLevel) {
        return genericFormat(VIP_FEATURE_PREFIX + feature.name(), userLocale, vipLevel);
    }
    
    public static String getWarModifierDescription(WarModifierType modifier) {
        return replaceWarModTokens(
            getString(WAR_MODIFIERS_BUNDLE, modifier.name() + "_DESC", userLocale, modifier.name() + "_DESC"),
            modifier);
    }
    
    public static String getWarModifierName(WarModifierType modifier) {
        return getString(WAR_MODIFIERS_BUNDLE, modifier.name(), userLocale, modifier.name());
    }
    
    public static String getWarModifierSetDescription(WarModifierSetType set) {
        return getString(WAR_MODIFIERS_BUNDLE, "SET_" + set.name() + "_DESC", userLocale, set.name() + "_DESC");
    }
    
    public static String getWarModifierSetName(WarModifierSetType set) {
        return getString(WAR_MODIFIERS_BUNDLE, "SET_" + set.name(), userLocale, set.name());
    }
    
    public static Locale getuserLocale() {
        return userLocale;
    }
    
    /**
     * Points BundleUtil at the text asset folder for this platform; any failure is logged and
     * rethrown, so the caller learns that setup failed.
     */
    public static void init(Files resolver) throws Exception {
        // Get the external resources.
        try {
            PackUtil.isOnServer();
            if (PackUtil.isOnAndroid()) {
                // Android also passes this class's class loader along with the folder path.
                BundleUtil.setAlternateLocation(getTextAssetsLocation(resolver).path(), DisplayStringUtil.class.getClassLoader());
            }
            else {
                BundleUtil.setAlternateLocation(getTextAssetsLocation(resolver).path());
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Failed to set alternate bundle location", e);
            throw e;
        }
    }
    
    /**
     * Builds the display value for one bracketed placeholder. An optional leading minus negates,
     * an optional trailing % shows the value as a whole percent, and a /1000 before the % divides
     * by 1000; the amount itself always comes from the modifier's effect, so any other text in the
     * placeholder is not read. Example: "-%" with an effect of 0.25 gives -25%.
     */
    private static String parseWarModParam(String param, WarModifierType modifier) {
        boolean isMinus = false;
        if (param.startsWith("-")) {
            isMinus = true;
            param = param.substring(1);
        }
        boolean doPercent = false;
        if (param.endsWith("%")) {
            doPercent = true;
            param = param.substring(0, param.length() - 1);
        }
        boolean doThousands = false;
        if (param.endsWith("/1000")) {
            doThousands = true;
            param = param.substring(0, param.length() - "/1000".length());
        }
        // The suffix checks run % first, so "/1000%" is recognised but "%/1000" is not.
        float effect = GuildWarStats.getWarModifier(modifier).getEffectAmount();
        if (doThousands) {
            effect /= 1000f;
        }
        if (isMinus) {
            effect = -effect;
        }
        StringBuilder builder = new StringBuilder();
        if (doPercent) {
            // Zero decimals, so 0.125 shows as 13% rather than 12.5%, and String.format uses the
            // default locale.
            String formatString = "%." + 0 + "f%%";
            String percent = String.format(formatString, effect * 100);
            builder.append(percent);
        }
        else {
            builder.append(UIHelper.formatNumber(effect));
        }
        // Wrapped in libGDX colour markup so the value is drawn green and the colour resets after
        // it.
        builder.insert(0, "[green]");
        builder.append("[]");
        return builder.toString();
    }
    
    /**
     * Repeats the replace until no double space is left, because one pass of replace turns four
     * spaces into two, then trims the ends.
     */
    public static String removeWhitespace(String input) {
        while (input.contains("  ")) {
            input = input.replace("  ", " ");
        }
        input = input.trim();
        return input;
    }
    
    /**
     * Splits on angle brackets while keeping them as tokens; text outside brackets is copied, text
     * inside is replaced by parseWarModParam, and the brackets themselves are dropped. Unbalanced
     * brackets are only logged, and the current bracket state carries on.
     */
    private static String replaceWarModTokens(String rawString, WarModifierType modifier) {
        StringTokenizer tokenizer = new StringTokenizer(rawString, "<>", true);
        StringBuilder builder = new StringBuilder();
        
        boolean inBrackets = false;
        while (tokenizer.hasMoreTokens()) {
            
            String token = tokenizer.nextToken();
            if (token.equals("<")) {
                if (inBrackets) {
                    LOG.warning("The war mod string '" + rawString + "' contains two '<' without a closing '>' inbetwen.");
                }
                inBrackets = true;
            }
            else if (token.equals(">")) {
                if (!inBrackets) {
                    LOG.warning("The war mod string '" + rawString + "' contains a '>' without an opening '<' before it.");
                }
                inBrackets = false;
            }
            else {
                if (inBrackets) {
                    try {
                        builder.append(parseWarModParam(token, modifier));
                    }
                    catch (Exception e) {
                        LOG.log(Level.WARNING, "The war mod string '" + rawString + "' " +
                            "contains a '<" + token + ">' that I had problems understanding. ", e);
                        // If a placeholder cannot be parsed its raw text is kept, without the
                        // surrounding brackets.
                        builder.append(token);
                    }
                }
                else {
                    builder.append(token);
                }
            }
        }
        return builder.toString();
    }
    
    /**
     * Pattern comes from the rune bundle in the user locale, falling back to the key; a failure
     * returns only the argument list.
     */
    public static String runeFormat(String key, Object... inserts) {
        try {
            return String.format(getString(RUNES_BUNDLE, key, userLocale, key), inserts);
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Bad rune format string: Key: " + key + " locale: " + userLocale + " args: " + Arrays.toString(inserts), e);
            return Arrays.toString(inserts);
        }
    }
    
    /**
     * Writes the shared static locale; every overload without a Locale parameter reads it on its
     * next call.
     */
    public static void setUserLocale(Locale userLocale) {
        DisplayStringUtil.userLocale = userLocale;
    }
    
    /**
     * Up to three decimals, so 1,234,567 becomes 1.235 with the million suffix and 1,500 becomes
     * 1.5 with the thousand suffix. Values under 1,000, including all negatives, fall through to
     * formatNumber.
     */
    private static final DecimalFormat NUMBER_SHORTENER_FORMATTER = new DecimalFormat("###,###.###");
    public static String shortenNumber(final int number) {
        if (number >= ONE_MILLION) {
            return NUMBER_SHORTENER_FORMATTER.format(number / ONE_MILLION) + Strings.MILLION_SUFFIX;
        }
        else if (number >= ONE_THOUSAND) {
            return NUMBER_SHORTENER_FORMATTER.format(number / ONE_THOUSAND) + Strings.THOUSAND_SUFFIX;
        }
        else {
            return formatNumber(number);
        }
    }
    
    private static final DecimalFormat SIGNED_NUMBER_SHORTENER_FORMATTER = new DecimalFormat("+###,###.###;-#");
    /**
     * Same thresholds as shortenNumber with a forced plus sign; negatives reach
     * formatSignedNumber, which prints them in full.
     */
    public static String shortenSignedNumber(final int number) {
        if (number >= ONE_MILLION) {
            return SIGNED_NUMBER_SHORTENER_FORMATTER.format(number / ONE_MILLION) + Strings.MILLION_SUFFIX;
        }
        else if (number >= ONE_THOUSAND) {
            return SIGNED_NUMBER_SHORTENER_FORMATTER.format(number / ONE_THOUSAND) + Strings.THOUSAND_SUFFIX;
        }
        else {
            return formatSignedNumber(number);
        }
    }
    
    /**
     * On a bad pattern the argument list is returned without logging, unlike the other format
     * helpers.
     */
    private static String timeFormat(TimeType timeType, Locale locale, Object... inserts) {
        try {
            return String.format(getTimeString(timeType, locale), inserts);
        }
        catch (Exception e) {
            return Arrays.toString(inserts);
        }
    }

    private static String timeFormat(TimeType timeType, Object... inserts) {
        return timeFormat(timeType, userLocale, inserts);
    }
    
    /**
     * Greedy recursion: the largest symbol not above the number is emitted and the rest converted,
     * so 1994 gives M, CM, XC and IV. Zero ends the recursion with an empty string. The number
     * must be positive, since for a negative number floorKey returns null and the unboxing throws.
     */
    public static String toRomanNumeral(int number) {
        if (number == 0) {
            return "";
        }
        int flturRomanNumeral = ROMAN_NUMERALS.floorKey(number);
        if (number == flturRomanNumeral) {
            return ROMAN_NUMERALS.get(number);
        }
        // Each step removes at least 1, and usually far more, so the recursion depth grows with
        // the number of symbols produced; 4000 gives MMMM.
        return ROMAN_NUMERALS.get(flturRomanNumeral) + toRomanNumeral(number - flturRomanNumeral);
    }
}
