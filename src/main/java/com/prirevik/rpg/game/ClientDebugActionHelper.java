/*
 * Builds debug requests on the client and applies debug edits straight to the local user model.
 * Most public sender methods put a command id and its arguments into an ActionExtraType map and
 * pass them to ActionHelper.doAction under DEBUG_COMMAND or a dedicated debug CommandType.
 * doCommandAction switches on those same id strings and runs the matching local edit, so a
 * sender's id and extra keys must stay in step with its case. Every hero grant or edit funnels
 * through giveOrUpdateHero, which validates a DebugEditHeroes message and then runs optional gear,
 * enchant, legendary, skill and rune steps in a fixed order. A few methods skip ActionHelper and
 * send a message directly through RPG.app's network provider.
 */
package com.prirevik.rpg.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.INative;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.ICampaignLevelStatus;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ClaimInactiveGuild;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.DebugEditHeroes;
import com.prirevik.rpg.network.messages.DebugGiveRune;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RequestExtendedGuildInfo;
import com.prirevik.rpg.network.messages.RequestInAppPurchaseForVerify;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.NotificationHelper;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Helper for sending debug messages to the server.
 */
public class ClientDebugActionHelper {

    /**
     * Pools of rune rarities, equip slots, set types and bonus stats, each filled once by the
     * static block when the class loads; the lists are plain mutable ArrayLists.
     */
    private static final List<Rarity> RUNE_TEST_RARITIES = new ArrayList<>();
    private static final List<RuneEquipSlot> RUNE_TEST_SLOTS = new ArrayList<>();
    private static final List<RuneSetType> RUNE_TEST_TYPES = new ArrayList<>();
    private static final List<StatType> RUNE_STAT_TYPES = new ArrayList<>();

    static {
        // Keeps a rarity only if UnitStats reports it as its own base rarity and it is not
        // DEFAULT, so any rarity that maps to a different base rarity is left out of the pool.
        for (Rarity rarity : Rarity.valuesCached()) {
            if (rarity != Rarity.DEFAULT && UnitStats.getBaseRarity(rarity) == rarity) {
                RUNE_TEST_RARITIES.add(rarity);
            }
        }

        // Every equip slot except the DEFAULT placeholder is kept.
        for (RuneEquipSlot slot : RuneEquipSlot.valuesCached()) {
            if (slot != RuneEquipSlot.DEFAULT) {
                RUNE_TEST_SLOTS.add(slot);
            }
        }

        // Both DEFAULT and DEFAULT4 are excluded, so only the remaining set types are kept.
        for (RuneSetType type : RuneSetType.valuesCached()) {
            if (type != RuneSetType.DEFAULT && type != RuneSetType.DEFAULT4) {
                RUNE_TEST_TYPES.add(type);
            }
        }

        // Copies, in iteration order, each bonus stat that RuneStats reports as possible for
        // runes.
        for (StatType bonus : RuneStats.getPossibleBonuses()) {
            RUNE_STAT_TYPES.add(bonus);
        }
    }

    /**
     * Fakes the passing of one boss pit day: the last attack time is shifted back a day, the stage
     * is advanced, today's win count is cleared and the daily chances are refilled to the maximum
     * DailyActivityHelper reports for "bossPit".
     */
    public static void advanceBossPitDay(IUser<?> user) {
        hackBossPitTime(user);
        BossPitHelper.advanceStage(user);
        user.setDailyUses("bossPitWin", 0);
        user.setDailyChances("bossPit", DailyActivityHelper.getMaxDailyChances(user, "bossPit"));
    }

    /**
     * Requests the "completeCampaign" debug action for the signed-in user; the campaign type
     * travels as its enum name and the chapter as a decimal string, matching how doCommandAction
     * reads them back with CampaignType.valueOf and Integer.parseInt.
     */
    public static void completeCampaign(CampaignType campaignType, int chapter) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "completeCampaign");
        extras.put(ActionExtraType.TYPE, campaignType.name());
        extras.put(ActionExtraType.CHAPTER, Integer.toString(chapter));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Same as completeCampaign but also sends the level, which doCommandAction forwards to
     * doCompleteCampaignToLevel as the inclusive last node index of the final chapter.
     */
    public static void completeCampaignToLevel(CampaignType campaignType, int chapter, int level) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "completeCampaignToLevel");
        extras.put(ActionExtraType.TYPE, campaignType.name());
        extras.put(ActionExtraType.CHAPTER, Integer.toString(chapter));
        extras.put(ActionExtraType.LEVEL, Integer.toString(level));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Runs the local edit for a debug command id; an id with no case falls to default and changes
     * nothing. Each case reads its own extras, so a missing entry fails inside the parse:
     * Integer.parseInt(null) throws NumberFormatException and Enum.valueOf with null throws
     * NullPointerException, neither of which is a ClientErrorCodeException.
     */
    public static void doCommandAction(String id, UnitType heroType, ItemType itemType, User user,
            Map<ActionExtraType, String> extras) throws ClientErrorCodeException {
        switch (id) {
        case "giveHero":
        case "giveHeroLevel":
            // Both ids derive the missing half of the level/rarity pair from gear requirements:
            // "giveHero" sends a rarity and gets the lowest level allowed for it, "giveHeroLevel"
            // sends a level and gets the rarity from getRarityForLevel.
            int level = 0;
            Rarity rarity = null;

            // Level is actually rarity in this case
            if (id.equals("giveHero")) {
                rarity = Rarity.valueOf(extras.get(ActionExtraType.LEVEL));
                level = ClientDebugActionHelper.getLevelForRarity(heroType, rarity);
            } else { // "giveHeroLevel"
                level = Integer.parseInt(extras.get(ActionExtraType.LEVEL));
                rarity = ClientDebugActionHelper.getRarityForLevel(heroType, level);
            }
            DebugEditHeroes debugMsg = new DebugEditHeroes();
            debugMsg.rarity = rarity;
            debugMsg.level = level;
            // A hero granted by rarity starts at its unit's starting stars, while a hero granted
            // by level gets the maximum of 5 stars.
            debugMsg.stars = id.equals("giveHero") ? UnitStats.getStartingStars(heroType) : 5;
            // The raw IUser casts let the concrete User reach the generic helpers; the content
            // update here comes from RPG.app.
            ClientDebugActionHelper.giveOrUpdateHero((IUser)user, heroType, debugMsg, RPG.app.getActiveContentUpdate());
            break;
        case "maxHeroes":
            // Every hero that is a hero type and available in the current content is raised to the
            // highest level the team level allows, with the matching rarity and every max-out flag
            // set. If giveOrUpdateHero throws for one hero, the loop stops and heroes already
            // handled keep their changes.
            int maxHeroLevel = TeamLevelStats.getMaxHeroLevel(user.getTeamLevel());
            for (UnitType testType : UnitType.valuesCached()) {
                if (UnitStats.isHero(testType) && ContentHelper.getStats().isHeroAvailable(testType)) {
                    rarity = getRarityForLevel(testType, maxHeroLevel);

                    DebugEditHeroes heroMsg = new DebugEditHeroes();
                    heroMsg.rarity = rarity;
                    heroMsg.level = maxHeroLevel;
                    heroMsg.stars = 5;
                    heroMsg.legendary = true;
                    heroMsg.maxEnchant = true;
                    heroMsg.maxGear = true;
                    heroMsg.maxSkills = true;
                    heroMsg.randomRunes = true;
                    ClientDebugActionHelper.giveOrUpdateHero((IUser)user, testType, heroMsg, RPG.app.getActiveContentUpdate());
                }
            }
            break;
        case "lockCampaign":
            // Only the CAMPAIGN_UNLOCKED flag is flipped; campaign level progress is left as is.
            user.setFlag(UserFlag.CAMPAIGN_UNLOCKED, false);
            break;
        case "unlockCampaign":
            user.setFlag(UserFlag.CAMPAIGN_UNLOCKED, true);
            break;
        case "unlockExpedition":
            // The daily expedition reset count is cleared first, then the highest difficulty from
            // getMaxDifficulty is enabled for the user.
            user.setDailyUses("expeditionReset", 0);
            ExpeditionHelper.enableDifficulty((IUser)user, ExpeditionHelper.getMaxDifficulty((IUser)user));
            break;
        case "unlockMaxCryptDifficulty":
            // Edits the guild info cached by RPG.app in place and sends nothing; when there is no
            // cached guild info nothing changes.
            GuildInfo info = RPG.app.getYourGuildInfo();
            if (info != null) {
                info.highestCryptDifficulty = ModeDifficulty.FIVE.getIndex();
            }
            break;
        case "advanceBossPitDay":
            ClientDebugActionHelper.advanceBossPitDay((IUser)user);
            break;
        case "resetMountain":
            ClientDebugActionHelper.resetMountain((IUser)user);
            break;
        case "resetChallenges":
            ClientDebugActionHelper.resetChallenges((IUser)user);
            break;
        case "completeCampaign":
            // Needs TYPE and CHAPTER extras; resetCampaign below reads the same two keys but
            // treats CHAPTER as the first chapter to clear.
            ClientDebugActionHelper.doCompleteCampaign((IUser)user, CampaignType.valueOf(extras.get(ActionExtraType.TYPE)),
                Integer.parseInt(extras.get(ActionExtraType.CHAPTER)));
            break;
        case "completeCampaignToLevel":
            ClientDebugActionHelper.doCompleteCampaignToLevel((IUser)user, CampaignType.valueOf(extras.get(ActionExtraType.TYPE)),
                Integer.parseInt(extras.get(ActionExtraType.CHAPTER)), Integer.parseInt(extras.get(ActionExtraType.LEVEL)));
            break;
        case "resetCampaign":
            ClientDebugActionHelper.doResetCampaign((IUser)user, CampaignType.valueOf(extras.get(ActionExtraType.TYPE)),
                Integer.parseInt(extras.get(ActionExtraType.CHAPTER)));
            break;
        // Replays the daily reset on the client by pushing the stored reset time back a day.
        case "advanceClientDay":
            ClientDebugActionHelper.redoDailyReset((IUser)user);
            break;
        case "randomRunes":
            // COUNT is the number of drop table rolls, not a number of runes.
            ClientDebugActionHelper.generateRandomRunes((IUser)user, Integer.parseInt(extras.get(ActionExtraType.COUNT)));
            break;
        case "removeUnusedRunes":
            ClientDebugActionHelper.removeUnusedRunes((IUser)user);
            break;
        case "openAllModes":
            ClientDebugActionHelper.openAllModesInternal();
            break;
        case "hackAppleIAP":
            ClientDebugActionHelper.hackAppleIAP();
            break;
        case "setGuildLeader":
            ClientDebugActionHelper.setGuildLeader();
            break;
        default:
            break;
        }
    }

    /**
     * Marks chapters 0 through maxChapter - 1 as won with 3 stars; maxChapter 2 covers chapters 0
     * and 1, and 0 covers none. Each level counter is turned into a node index with
     * getNodeIndexFromLevel before the status lookup. Levels that already have any win are
     * skipped, so real progress and win times are kept.
     */
    public static void doCompleteCampaign(IUser<?> user, CampaignType campaignType, int maxChapter) {
        for (int chapter = 0; chapter < maxChapter; chapter++) {
            int maxLevel = CampaignStats.getNumLevels(campaignType, chapter);
            for (int level = 0; level < maxLevel; level++) {
                ICampaignLevelStatus levelStatus = user.getCampaignLevel(campaignType, chapter, CampaignStats.getNodeIndexFromLevel(campaignType, level));

                // existing data exists, don't edit
                if (levelStatus.getTotalWins() != 0) {
                    continue;
                }

                // A completed level gets 3 stars, one total win, one win at the current star count
                // and the current time as its last win.
                levelStatus.setStars(3);
                levelStatus.setTotalWins(1);
                levelStatus.setWinsAtCurrentStars(1);
                levelStatus.setLastWinTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Clears every chapter from minChapter through the last one reported by getNumChapters;
     * minChapter 0 wipes the whole campaign. Unlike completion, levels are reset whether or not
     * they already have wins.
     */
    public static void doResetCampaign(IUser<?> user, CampaignType campaignType, int minChapter) {
        for (int chapter = minChapter; chapter < CampaignStats.getNumChapters(campaignType); chapter++) {
            int maxLevel = CampaignStats.getNumLevels(campaignType, chapter);
            for (int level = 0; level < maxLevel; level++) {
                ICampaignLevelStatus levelStatus = user.getCampaignLevel(campaignType, chapter, CampaignStats.getNodeIndexFromLevel(campaignType, level));

                // All four fields return to zero, including the last win time.
                levelStatus.setStars(0);
                levelStatus.setTotalWins(0);
                levelStatus.setWinsAtCurrentStars(0);
                levelStatus.setLastWinTime(0);
            }
        }
    }

    /**
     * Works like doCompleteCampaign, except that in the final chapter (chapter + 1 >= maxChapter,
     * so chapter == maxChapter - 1) it stops at the first node index above maxLevel. The bound is
     * compared with the node index, not the level counter, and it is inclusive. Example:
     * maxChapter 3, maxLevel 4 fills chapters 0 and 1 completely, then fills chapter 2 up to node
     * index 4.
     */
    public static void doCompleteCampaignToLevel(IUser<?> user, CampaignType campaignType, int maxChapter, int maxLevel) {
        for (int chapter = 0; chapter < maxChapter; chapter++) {
            int numLevels = CampaignStats.getNumLevels(campaignType, chapter);
            for (int level = 0; level < numLevels; level++) {
                int levelIndex = CampaignStats.getNodeIndexFromLevel(campaignType, level);
                if (chapter + 1 >= maxChapter && levelIndex > maxLevel) {
                    break;
                }

                ICampaignLevelStatus levelStatus = user.getCampaignLevel(campaignType, chapter, levelIndex);

                // existing data exists, don't edit
                if (levelStatus.getTotalWins() != 0) {
                    continue;
                }

                levelStatus.setStars(3);
                levelStatus.setTotalWins(1);
                levelStatus.setWinsAtCurrentStars(1);
                levelStatus.setLastWinTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * When selectedUnitType is set, only that hero is edited and both bulk flags are ignored.
     * Otherwise removeAllHeroes takes priority and returns early, so giveAllHeroes is applied only
     * when removeAllHeroes is false; with neither flag set the call does nothing. The content
     * update comes from ContentHelper here rather than RPG.app.
     */
    public static void editHeroes(IUser<?> user, DebugEditHeroes msg) throws ClientErrorCodeException {
        ContentUpdate activeContentUpdate = ContentHelper.getStats().getContentUpdate();

        // If only a single hero was selected, update him
        if (msg.selectedUnitType != UnitType.DEFAULT) {
            ClientDebugActionHelper.giveOrUpdateHero(user, msg.selectedUnitType, msg, activeContentUpdate);
        } else {
            if (msg.removeAllHeroes) {
                for (UnitType type : UnitType.valuesCached()) {
                    if (type != UnitType.DEFAULT && UnitStats.isHero(type)) {
                        // Every hero type except DEFAULT is removed, whatever content it belongs
                        // to.
                        user.removeHero(type);
                    }
                }

                // Give back Dragon Lady and Unstable Understudy
                DebugEditHeroes giveDragonLady = new DebugEditHeroes();
                // These grants use level 1 with WHITE rarity; they pass the rarity check in
                // giveOrUpdateHero because getLevelForRarity returns 1 for WHITE.
                giveDragonLady.level = 1;
                giveDragonLady.rarity = Rarity.WHITE;
                giveDragonLady.stars = UnitStats.getStartingStars(UnitType.DRAGON_LADY);
                ClientDebugActionHelper.giveOrUpdateHero(user, UnitType.DRAGON_LADY, giveDragonLady, activeContentUpdate);
                DebugEditHeroes giveUnderstudy = new DebugEditHeroes();
                giveUnderstudy.level = 1;
                giveUnderstudy.rarity = Rarity.WHITE;
                giveUnderstudy.stars = UnitStats.getStartingStars(UnitType.UNSTABLE_UNDERSTUDY);
                ClientDebugActionHelper.giveOrUpdateHero(user, UnitType.UNSTABLE_UNDERSTUDY, giveUnderstudy, activeContentUpdate);
                return;
            }
            if (msg.giveAllHeroes) {
                for (UnitType type : UnitType.valuesCached()) {
                    if (type != UnitType.DEFAULT && UnitStats.isHero(type) && ContentHelper.getStats().isHeroAvailable(type)) {
                        // The same message, with its level, rarity, stars and flags, is applied to
                        // every available hero. The first validation failure throws and ends the
                        // loop, so heroes handled before it stay changed.
                        ClientDebugActionHelper.giveOrUpdateHero(user, type, msg, activeContentUpdate);
                    }
                }
            }
        }

    }

    public static void fillHeroWithRandomRunes(IUser<?> user, IHero<?> hero) throws ClientErrorCodeException {
        // Currently does nothing
    }

    /**
     * The seed is the number of runes owned plus the user ID, so a given user with a given rune
     * count starts from the same seed. Each of the splinters iterations rolls the general rune
     * drop table once, converts the result into rewards and gives them tagged "debug"; zero or a
     * negative count rolls nothing.
     */
    public static void generateRandomRunes(IUser<?> user, int splinters) throws ClientErrorCodeException {
        int nonce = 0;
        // Seed the roll with the number of runes the user owns
        Iterable<IRune> it = user.getRunes();
        // The rune collection is only exposed as an Iterable, so it is counted by walking it.
        for (IRune r : it) {
            nonce++;
        }

        SeededRandom random = new SeededRandom(nonce + user.getID());
        UserDTContext ctx = new UserDTContext(user);
        for (int i = 0; i < splinters; i++) {
            RewardHelper.giveRewards(user,
                    RewardHelper.convert(user, GeneralRuneDropTableStats.get().getTable().roll(ctx, random), false), false,
                    "debug");
        }
    }

    /** Lowest level for this rarity: the highest required level among the gear of the rarity below it. */
    public static int getLevelForRarity(UnitType testType, Rarity rarity) {
        int lowestLevelForRarity = 1;
        if (rarity != Rarity.WHITE) {
            for (Map.Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(testType, Rarity.values()[rarity.ordinal() - 1])) {
                lowestLevelForRarity = (int)Math.max(lowestLevelForRarity, ItemStats.getStat(entry.getValue(), StatType.REQUIRED_LEVEL));
            }
        }
        return lowestLevelForRarity;
    }

    /** First rarity that has gear requiring more than the given level, or the highest rarity. */
    public static Rarity getRarityForLevel(UnitType testType, int level) {
        Rarity highestRarity = Rarity.WHITE;
        for (Rarity testRarity : Rarity.valuesCached()) {
            if (testRarity == Rarity.DEFAULT) {
                continue;
            }
            for (Map.Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(testType, testRarity)) {
                if (ItemStats.getStat(entry.getValue(), StatType.REQUIRED_LEVEL) > level) {
                    return testRarity;
                }
            }
            highestRarity = testRarity;
        }
        return highestRarity;
    }

    /**
     * Requests a hero at an exact level; the receiving case works out the rarity and gives 5
     * stars.
     */
    public static void giveHero(UnitType type, int level) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "giveHeroLevel");
        extras.put(ActionExtraType.LEVEL, Integer.toString(level));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, type, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * The rarity name is sent under the LEVEL key because the "giveHero" case in doCommandAction
     * reads it from there.
     */
    public static void giveHero(UnitType type, Rarity rarity) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "giveHero");
        extras.put(ActionExtraType.LEVEL, rarity.name());

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, type, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Uses DEBUG_GIVE_ITEM; the item travels as the itemType argument of doAction and only the
     * amount goes into the extras.
     */
    public static void giveItem(ItemType type, int amount) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.DEBUG_GIVE_ITEM, null, type, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Requests the "maxHeroes" case, which raises every available hero to the team level's hero
     * cap.
     */
    public static void giveMaxHeroes() {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "maxHeroes");

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * For updating or creating heroes as a debug command
     */
    public static <H extends IHero<?>> H giveOrUpdateHero(IUser<H> user, UnitType type, DebugEditHeroes msg, ContentUpdate activeContentUpdate)
            throws ClientErrorCodeException {
        // Checks run in a fixed order and the first failure throws: level above 0, at most the
        // global maximum, at most the team level's cap, at least the minimum for the rarity,
        // rarity not DEFAULT, stars at most 5, legendary only for ORANGE or higher, and stars not
        // negative. Nothing is changed on the user until every check passes.
        if (msg.level <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.HERO_LEVEL_TOO_LOW);
        }

        if (msg.level > UnitStats.getMaxHeroLevel()) {
            throw new ClientErrorCodeException(ClientErrorCode.MAX_LEVEL_HERO);
        }

        if (msg.level > TeamLevelStats.getMaxHeroLevel(user.getTeamLevel())) {
            throw new ClientErrorCodeException(ClientErrorCode.HERO_ABOVE_TEAM_LEVEL);
        }

        if (msg.level < getLevelForRarity(type, msg.rarity)) {
            throw new ClientErrorCodeException(ClientErrorCode.HERO_LEVEL_TOO_LOW);
        }

        if (msg.rarity == Rarity.DEFAULT) {
            throw new ClientErrorCodeException(ClientErrorCode.RARITY_CAN_NOT_BE_DEFAULT);
        }

        if (msg.stars > 5) {
            throw new ClientErrorCodeException(ClientErrorCode.AT_MAX_STARS);
        }

        // Rarity is ranked by enum ordinal, so any rarity declared at or after ORANGE counts as
        // high enough for legendary.
        if (msg.legendary && msg.rarity.ordinal() < Rarity.ORANGE.ordinal()) {
            throw new ClientErrorCodeException(ClientErrorCode.RARITY_CANT_BE_LEGENDARY);
        }

        if (msg.stars < 0) {
            throw new ClientErrorCodeException(ClientErrorCode.STARS_TOO_LOW);
        }
        H testHero;
        // A missing hero is created with the message's rarity, stars and level and tagged "debug
        // giveHero".
        if ((testHero = user.getHero(type)) == null) {
            testHero = user.createHero(type, msg.rarity, msg.stars, msg.level, new String[]{"debug giveHero"} );
            user.addHero(testHero);
        } else {
            // contains hero, set values if they are an upgrade
            if (testHero.getLevel() < msg.level) {
                testHero.setLevel(msg.level);
            }
            if (testHero.getStars() < msg.stars) {
                testHero.setStars(msg.stars);
            }
            // Gear is defined per rarity, so after a rarity upgrade every slot is emptied and the
            // hero must be equipped again, for example by maxGear below.
            if (testHero.getRarity().ordinal() < msg.rarity.ordinal()) {
                testHero.setRarity(msg.rarity);

                // clear all equipped items
                for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                    // The ItemType cast picks the ItemType overload of setItem for the null value.
                    testHero.setItem(slot, (ItemType)null);
                }

                // After the upgrade, each skill of this unit whose rarity is not above the new
                // hero rarity and is still at level 0 is unlocked at level 1; skills that already
                // have a level keep it.
                for (SkillType x : SkillType.valuesCached()) {
                    if (SkillStats.getRarity(x) != Rarity.DEFAULT && SkillStats.getUnitType(x) == type) {
                        if (SkillStats.getRarity(x).ordinal() <= testHero.getRarity().ordinal()) {
                            if (testHero.getSkillLevel(x) == 0) {
                                testHero.setSkillLevel(x, 1);
                            }
                        }
                    }
                }
            }
        }

        // Gear is equipped before enchanting, so items equipped in this call are also enchanted;
        // both use the hero's current rarity and level.
        if (msg.maxGear) {
            maxOutItems(testHero, activeContentUpdate);
        }

        if (msg.maxEnchant) {
            maxOutEnchantments(testHero);
        }

        if (msg.legendary) {
            maxLegendary(user, testHero);
        }

        if (msg.maxSkills) {
            maxOutSkills(testHero);
        }

        // fillHeroWithRandomRunes has an empty body, so this flag has no effect.
        if (msg.randomRunes) {
            fillHeroWithRandomRunes(user, testHero);
        }
        // Once all edits are done, legendary quest state is checked again against the changed
        // user.
        LegendaryQuestHelper.checkForQuestChanges(user);
        return (H)testHero;
    }

    public static void giveRandomRunes(int number) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        // COUNT becomes the number of rune drop table rolls in generateRandomRunes.
        extras.put(ActionExtraType.ID, "randomRunes");
        extras.put(ActionExtraType.COUNT, Integer.toString(number));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Uses DEBUG_GIVE_RESOURCE, with the resource as its enum name under TYPE and the amount as a
     * decimal string under COUNT.
     */
    public static void giveResource(ResourceType type, int amount) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.TYPE, type.name());
        extras.put(ActionExtraType.COUNT, Integer.toString(amount));

        ActionHelper.doAction(CommandType.DEBUG_GIVE_RESOURCE, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Gives the client the rune and sends a message to the server to reward it
     */
    public static void giveRune(RuneData runeMessage) {
        // The client gives itself the rune first, tagged "debug", and then sends a DebugGiveRune
        // with the same RuneData; no reply is awaited here.
        RPG.app.getYourUser().giveRune(runeMessage, new String[]{"debug"});

        // Send message to server to give rune
        DebugGiveRune debugMessage = new DebugGiveRune();
        debugMessage.rune = runeMessage;
        RPG.app.getNetworkProvider().sendMessage(debugMessage);
    }

    /**
     * Sends one DEBUG_GIVE_ITEM request with an amount of 10 for every item type whose category is
     * not HERO, each for the user returned by RPG.app.
     */
    public static void giveTenItems(IUser<?> user) {
        for (ItemType itemType : ItemType.valuesCached()) {
            // Skip hero items
            if (ItemStats.getCategory(itemType) == ItemCategory.HERO) {
                continue;
            }
            giveItem(itemType, 10);
        }
    }

    // Sends an Apple purchase verification request with a fixed receipt
    public static void hackAppleIAP() {
        System.out.println("Performing a Apple Purchase hack from user: " + RPG.app.getYourUser().getID());

        RequestInAppPurchaseForVerify msg = new RequestInAppPurchaseForVerify();
        // A new random UUID is used as the transaction id on each call, so repeated calls never
        // share one.
        msg.transactionId = UUID.randomUUID().toString();

        // Product ID of the diamond pack
        msg.productId = "com.prirevik.rpg.diamonds5";

        // Fixed receipt payload
        msg.receiptData = "MIIT1wYJKoZIhvcNAQcCoIITyDCCE8QCAQExCzAJBgUrDgMCGgUAMIIDeAYJKoZIhvcNAQcBoIIDaQSCA2UxggNhMAoCAQgCAQEEAhYAMAoCARQCAQEEAgwAMAsCAQECAQEEAwIBADALAgELAgEBBAMCAQAwCwIBDwIBAQQDAgEAMAsCARACAQEEAwIBADALAgEZAgEBBAMCAQMwDAIBCgIBAQQEFgI0KzAMAgEOAgEBBAQCAgCMMA0CAQ0CAQEEBQIDAYahMA0CARMCAQEEBQwDMS4wMA4CAQkCAQEEBgIEUDI0NzAQAgEDAgEBBAgMBjQwNDA5NTAYAgEEAgECBBDoO+vey2JERAHfSU+cqXrXMBsCAQACAQEEEwwRUHJvZHVjdGlvblNhbmRib3gwHAIBBQIBAQQUAu5O3h4dSTbDrUMISyZJt1aQmagwHgIBDAIBAQQWFhQyMDE3LTA0LTIxVDIwOjUwOjExWjAeAgESAgEBBBYWFDIwMTMtMDgtMDFUMDc6MDA6MDBaMCQCAQICAQEEHAwaY29tLnBlcmJsdWUuZHJhZ29uc291bC5pb3MwLQIBBwIBAQQlf6O1kB6rbEUtViCg6CkXTF/eP0LxR/ReeGpdUOMGK943FvXf+TBPAgEGAgEBBEffdWNKnc7JKTl7UDEjHNHrFhq0REXiLgUYkgRhrgFdO7a7fgzk6vYwxr0JCE/OeUZPFhzeRUXoKwxZoRNZ0Gzd9vkgZA72PDCCAW0CARECAQEEggFjMYIBXzALAgIGrAIBAQQCFgAwCwICBq0CAQEEAgwAMAsCAgawAgEBBAIWADALAgIGsgIBAQQCDAAwCwICBrMCAQEEAgwAMAsCAga0AgEBBAIMADALAgIGtQIBAQQCDAAwCwICBrYCAQEEAgwAMAwCAgalAgEBBAMCAQEwDAICBqsCAQEEAwIBATAMAgIGrgIBAQQDAgEAMAwCAgavAgEBBAMCAQAwDAICBrECAQEEAwIBADAbAgIGpwIBAQQSDBAxMDAwMDAwMjkyNjQ0MzE0MBsCAgapAgEBBBIMEDEwMDAwMDAyOTI2NDQzMTQwHwICBqgCAQEEFhYUMjAxNy0wNC0yMVQyMDo1MDoxMVowHwICBqoCAQEEFhYUMjAxNy0wNC0yMVQyMDo1MDoxMVowMwICBqYCAQEEKgwoY29tLnBlcmJsdWUucnBnLmZpcnN0X2RpYW1vbmRzMi5pb3MubGl2ZaCCDmUwggV8MIIEZKADAgECAggO61eH554JjTANBgkqhkiG9w0BAQUFADCBljELMAkGA1UEBhMCVVMxEzARBgNVBAoMCkFwcGxlIEluYy4xLDAqBgNVBAsMI0FwcGxlIFdvcmxkd2lkZSBEZXZlbG9wZXIgUmVsYXRpb25zMUQwQgYDVQQDDDtBcHBsZSBXb3JsZHdpZGUgRGV2ZWxvcGVyIFJlbGF0aW9ucyBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw0xNTExMTMwMjE1MDlaFw0yMzAyMDcyMTQ4NDdaMIGJMTcwNQYDVQQDDC5NYWMgQXBwIFN0b3JlIGFuZCBpVHVuZXMgU3RvcmUgUmVjZWlwdCBTaWduaW5nMSwwKgYDVQQLDCNBcHBsZSBXb3JsZHdpZGUgRGV2ZWxvcGVyIFJlbGF0aW9uczETMBEGA1UECgwKQXBwbGUgSW5jLjELMAkGA1UEBhMCVVMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQClz4H9JaKBW9aH7SPaMxyO4iPApcQmyz3Gn+xKDVWG/6QC15fKOVRtfX+yVBidxCxScY5ke4LOibpJ1gjltIhxzz9bRi7GxB24A6lYogQ+IXjV27fQjhKNg0xbKmg3k8LyvR7E0qEMSlhSqxLj7d0fmBWQNS3CzBLKjUiB91h4VGvojDE2H0oGDEdU8zeQuLKSiX1fpIVK4cCc4Lqku4KXY/Qrk8H9Pm/KwfU8qY9SGsAlCnYO3v6Z/v/Ca/VbXqxzUUkIVonMQ5DMjoEC0KCXtlyxoWlph5AQaCYmObgdEHOwCl3Fc9DfdjvYLdmIHuPsB8/ijtDT+iZVge/iA0kjAgMBAAGjggHXMIIB0zA/BggrBgEFBQcBAQQzMDEwLwYIKwYBBQUHMAGGI2h0dHA6Ly9vY3NwLmFwcGxlLmNvbS9vY3NwMDMtd3dkcjA0MB0GA1UdDgQWBBSRpJz8xHa3n6CK9E31jzZd7SsEhTAMBgNVHRMBAf8EAjAAMB8GA1UdIwQYMBaAFIgnFwmpthhgi+zruvZHWcVSVKO3MIIBHgYDVR0gBIIBFTCCAREwggENBgoqhkiG92NkBQYBMIH+MIHDBggrBgEFBQcCAjCBtgyBs1JlbGlhbmNlIG9uIHRoaXMgY2VydGlmaWNhdGUgYnkgYW55IHBhcnR5IGFzc3VtZXMgYWNjZXB0YW5jZSBvZiB0aGUgdGhlbiBhcHBsaWNhYmxlIHN0YW5kYXJkIHRlcm1zIGFuZCBjb25kaXRpb25zIG9mIHVzZSwgY2VydGlmaWNhdGUgcG9saWN5IGFuZCBjZXJ0aWZpY2F0aW9uIHByYWN0aWNlIHN0YXRlbWVudHMuMDYGCCsGAQUFBwIBFipodHRwOi8vd3d3LmFwcGxlLmNvbS9jZXJ0aWZpY2F0ZWF1dGhvcml0eS8wDgYDVR0PAQH/BAQDAgeAMBAGCiqGSIb3Y2QGCwEEAgUAMA0GCSqGSIb3DQEBBQUAA4IBAQANphvTLj3jWysHbkKWbNPojEMwgl/gXNGNvr0PvRr8JZLbjIXDgFnf4+LXLgUUrA3btrj+/DUufMutF2uOfx/kd7mxZ5W0E16mGYZ2+FogledjjA9z/Ojtxh+umfhlSFyg4Cg6wBA3LbmgBDkfc7nIBf3y3n8aKipuKwH8oCBc2et9J6Yz+PWY4L5E27FMZ/xuCk/J4gao0pfzp45rUaJahHVl0RYEYuPBX/UIqc9o2ZIAycGMs/iNAGS6WGDAfK+PdcppuVsq1h1obphC9UynNxmbzDscehlD86Ntv0hgBgw2kivs3hi1EdotI9CO/KBpnBcbnoB7OUdFMGEvxxOoMIIEIjCCAwqgAwIBAgIIAd68xDltoBAwDQYJKoZIhvcNAQEFBQAwYjELMAkGA1UEBhMCVVMxEzARBgNVBAoTCkFwcGxlIEluYy4xJjAkBgNVBAsTHUFwcGxlIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MRYwFAYDVQQDEw1BcHBsZSBSb290IENBMB4XDTEzMDIwNzIxNDg0N1oXDTIzMDIwNzIxNDg0N1owgZYxCzAJBgNVBAYTAlVTMRMwEQYDVQQKDApBcHBsZSBJbmMuMSwwKgYDVQQLDCNBcHBsZSBXb3JsZHdpZGUgRGV2ZWxvcGVyIFJlbGF0aW9uczFEMEIGA1UEAww7QXBwbGUgV29ybGR3aWRlIERldmVsb3BlciBSZWxhdGlvbnMgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDKOFSmy1aqyCQ5SOmM7uxfuH8mkbw0U3rOfGOAYXdkXqUHI7Y5/lAtFVZYcC1+xG7BSoU+L/DehBqhV8mvexj/avoVEkkVCBmsqtsqMu2WY2hSFT2Miuy/axiV4AOsAX2XBWfODoWVN2rtCbauZ81RZJ/GXNG8V25nNYB2NqSHgW44j9grFU57Jdhav06DwY3Sk9UacbVgnJ0zTlX5ElgMhrgWDcHld0WNUEi6Ky3klIXh6MSdxmilsKP8Z35wugJZS3dCkTm59c3hTO/AO0iMpuUhXf1qarunFjVg0uat80YpyejDi+l5wGphZxWy8P3laLxiX27Pmd3vG2P+kmWrAgMBAAGjgaYwgaMwHQYDVR0OBBYEFIgnFwmpthhgi+zruvZHWcVSVKO3MA8GA1UdEwEB/wQFMAMBAf8wHwYDVR0jBBgwFoAUK9BpR5R2Cf70a40uQKb3R01/CF4wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDovL2NybC5hcHBsZS5jb20vcm9vdC5jcmwwDgYDVR0PAQH/BAQDAgGGMBAGCiqGSIb3Y2QGAgEEAgUAMA0GCSqGSIb3DQEBBQUAA4IBAQBPz+9Zviz1smwvj+4ThzLoBTWobot9yWkMudkXvHcs1Gfi/ZptOllc34MBvbKuKmFysa/Nw0Uwj6ODDc4dR7Txk4qjdJukw5hyhzs+r0ULklS5MruQGFNrCk4QttkdUGwhgAqJTleMa1s8Pab93vcNIx0LSiaHP7qRkkykGRIZbVf1eliHe2iK5IaMSuviSRSqpd1VAKmuu0swruGgsbwpgOYJd+W+NKIByn/c4grmO7i77LpilfMFY0GCzQ87HUyVpNur+cmV6U/kTecmmYHpvPm0KdIBembhLoz2IYrF+Hjhga6/05Cdqa3zr/04GpZnMBxRpVzscYqCtGwPDBUfMIIEuzCCA6OgAwIBAgIBAjANBgkqhkiG9w0BAQUFADBiMQswCQYDVQQGEwJVUzETMBEGA1UEChMKQXBwbGUgSW5jLjEmMCQGA1UECxMdQXBwbGUgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxFjAUBgNVBAMTDUFwcGxlIFJvb3QgQ0EwHhcNMDYwNDI1MjE0MDM2WhcNMzUwMjA5MjE0MDM2WjBiMQswCQYDVQQGEwJVUzETMBEGA1UEChMKQXBwbGUgSW5jLjEmMCQGA1UECxMdQXBwbGUgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxFjAUBgNVBAMTDUFwcGxlIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDkkakJH5HbHkdQ6wXtXnmELes2oldMVeyLGYne+Uts9QerIjAC6Bg++FAJ039BqJj50cpmnCRrEdCju+QbKsMflZ56DKRHi1vUFjczy8QPTc4UadHJGXL1XQ7Vf1+b8iUDulWPTV0N8WQ1IxVLFVkds5T39pyez1C6wVhQZ48ItCD3y6wsIG9wtj8BMIy3Q88PnT3zK0koGsj+zrW5DtleHNbLPbU6rfQPDgCSC7EhFi501TwN22IWq6NxkkdTVcGvL0Gz+PvjcM3mo0xFfh9Ma1CWQYnEdGILEINBhzOKgbEwWOxaBDKMaLOPHd5lc/9nXmW8Sdh2nzMUZaF3lMktAgMBAAGjggF6MIIBdjAOBgNVHQ8BAf8EBAMCAQYwDwYDVR0TAQH/BAUwAwEB/zAdBgNVHQ4EFgQUK9BpR5R2Cf70a40uQKb3R01/CF4wHwYDVR0jBBgwFoAUK9BpR5R2Cf70a40uQKb3R01/CF4wggERBgNVHSAEggEIMIIBBDCCAQAGCSqGSIb3Y2QFATCB8jAqBggrBgEFBQcCARYeaHR0cHM6Ly93d3cuYXBwbGUuY29tL2FwcGxlY2EvMIHDBggrBgEFBQcCAjCBthqBs1JlbGlhbmNlIG9uIHRoaXMgY2VydGlmaWNhdGUgYnkgYW55IHBhcnR5IGFzc3VtZXMgYWNjZXB0YW5jZSBvZiB0aGUgdGhlbiBhcHBsaWNhYmxlIHN0YW5kYXJkIHRlcm1zIGFuZCBjb25kaXRpb25zIG9mIHVzZSwgY2VydGlmaWNhdGUgcG9saWN5IGFuZCBjZXJ0aWZpY2F0aW9uIHByYWN0aWNlIHN0YXRlbWVudHMuMA0GCSqGSIb3DQEBBQUAA4IBAQBcNplMLXi37Yyb3PN3m/J20ncwT8EfhYOFG5k9RzfyqZtAjizUsZAS2L70c5vu0mQPy3lPNNiiPvl4/2vIB+x9OYOLUyDTOMSxv5pPCmv/K/xZpwUJfBdAVhEedNO3iyM7R6PVbyTi69G3cN8PReEnyvFteO3ntRcXqNx+IjXKJdXZD9Zr1KIkIxH3oayPc4FgxhtbCS+SsvhESPBgOJ4V9T0mZyCKM2r3DYLP3uujL/lTaltkwGMzd/c6ByxW69oPIQ7aunMZT7XZNn/Bh1XZp5m5MkL72NVxnn6hUrcbvZNCJBIqxw8dtk2cXmPIS4AXUKqK1drk/NAJBzewdXUhMYIByzCCAccCAQEwgaMwgZYxCzAJBgNVBAYTAlVTMRMwEQYDVQQKDApBcHBsZSBJbmMuMSwwKgYDVQQLDCNBcHBsZSBXb3JsZHdpZGUgRGV2ZWxvcGVyIFJlbGF0aW9uczFEMEIGA1UEAww7QXBwbGUgV29ybGR3aWRlIERldmVsb3BlciBSZWxhdGlvbnMgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkCCA7rV4fnngmNMAkGBSsOAwIaBQAwDQYJKoZIhvcNAQEBBQAEggEAHoazN99UNlBbhoRjIzQVH9PJSOBJbKde1vRPrVfEEa7EhyIubklYEBi/5drZ5iyFZht15QBuUy+l8XwlZgZFiuHET9fVQVOeObi1V3BFiynLYIbkUirz1FLnTELyeVtwSc2Ljj9wiQl8E/W8FXnQ2f2B24xMpFJaoE6uByMGppq5UcEGZrqTyPWTazaNAm3mmONNxRBTi5r5sSGXoe+uXuWYMGqauh7EwIR9T3WHbaewO6bPc02UdwpVJB5nzXGBXQv/bJ3aFu7tmdGgpCNq0L2mSXekLTtryujGc8YIeqajdv5qnbqbivwXG9z4u70hZxko3pMD+pny14kTs0wH9w==";

        // The request goes out directly through the network provider, with no listener registered
        // for a reply.
        RPG.app.getNetworkProvider().sendMessage(msg);
    }

    /**
     * The last attack time is moved back one day only when one is recorded; a value of 0 or less
     * is left unchanged.
     */
    public static void hackBossPitTime(IUser<?> user) {
        long lastAttack = user.getBossPit().getLastAttackTime();
        if (lastAttack > 0) {
            user.getBossPit().setLastAttackTime(lastAttack - TimeUtil.MILLIS_PER_DAY);
        }
    }

    /**
     * A hero is made legendary only when its rarity is ORANGE or higher and at least one of its
     * unit's hero skills has ORANGE rarity; otherwise the call quietly does nothing, unlike the
     * legendary check in giveOrUpdateHero, which throws.
     */
    public static void maxLegendary(IUser<?> user, IHero<?> testHero) throws ClientErrorCodeException {
        boolean canBeLegendary = testHero.getRarity().ordinal() >= Rarity.ORANGE.ordinal();
        boolean hasOrangeSkill = false;
        if (canBeLegendary) {
            for (SkillType skill : SkillStats.getHeroSkills(testHero.getType())) {
                if (SkillStats.getRarity(skill) == Rarity.ORANGE) {
                    hasOrangeSkill = true;
                }
            }
        }
        if (canBeLegendary && hasOrangeSkill) {
            HeroHelper.makeLegendary(user, testHero.getType());
        }
    }

    /**
     * Each equipped item gets the maximum stars for its rarity, then the total points required for
     * that star count, so points and stars agree. setStars must run first because the points are
     * computed from the value getStars returns.
     */
    public static void maxOutEnchantments(IHero<?> testHero) {
        Iterable<? extends IEquippedItem> enchantmentIterator = testHero.getItems();
        for (IEquippedItem enchantment : enchantmentIterator) {

            enchantment.setStars(EnchantingStats.getMaxStars(ItemStats.getRarity(enchantment.getType())));
            enchantment.setTotalPoints(EnchantingStats.getTotalPointRequirement( ItemStats.getRarity(enchantment.getType()),enchantment.getStars()));
        }
    }

    /** Equips the gear of the hero's rarity into empty slots when the level allows and the item is released. */
    public static void maxOutItems(IHero<?> testHero, ContentUpdate activeContentUpdate) {
        for (Map.Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(testHero.getType(), testHero.getRarity())) {
            // Items that need a level above the hero's are skipped; an equal level is allowed.
            double requiredLevel = ItemStats.getStat(entry.getValue(), StatType.REQUIRED_LEVEL);
            if (requiredLevel > testHero.getLevel()) {
                continue;
            }
            // If the slot is empty, and the item is enabled
            if (testHero.getItem(entry.getKey()) == null
                && ItemStats.isItemReleased(entry.getValue(), false, activeContentUpdate)) {
                testHero.setItem(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Maxes all of the skills */
    public static void maxOutSkills(IHero<?> testHero) {
        // Each skill the hero already has is set to the cap SkillStats gives for its current
        // level; skills the hero does not have are not added.
        for (Map.Entry<SkillType, Integer> skill : testHero.getSkills()) {
            testHero.setSkillLevel(skill.getKey(), SkillStats.getMaxSkillLevel(skill.getKey(), testHero.getLevel()));
        }
    }

    /**
     * Requests the "openAllModes" case, which calls openAllModesInternal.
     */
    public static void openAllModes() {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "openAllModes");

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Opens all modes locally through SpecialEventsHelper's debug hook.
     */
    public static void openAllModesInternal() {
        SpecialEventsHelper.openAllModesDebug();
    }

    /**
     * The boss pit attack time and the stored last daily reset are both pushed back one day before
     * checkAndUpdateDailyValues runs, so the check sees them a full day earlier.
     */
    public static void redoDailyReset(IUser<?> user) {
        hackBossPitTime(user);
        user.setTime(TimeType.LAST_USER_DAILY_RESET, user.getTime(TimeType.LAST_USER_DAILY_RESET) - TimeUtil.MILLIS_PER_DAY);
        DailyActivityHelper.checkAndUpdateDailyValues(user);
    }

    /**
     * Removes the full held amount of each item, tagged "debug"; a ClientErrorCodeException is
     * printed and that item is skipped, so removal continues with the others.
     */
    public static void removeAllItems(IUser<?> testUser) {
        Iterable<Map.Entry<ItemType, Integer>> it2 = testUser.getItems();
        for (Map.Entry<ItemType, Integer> entry : it2) {
            try {
                testUser.removeItem(entry.getKey(), testUser.getItemAmount(entry.getKey()), new String[]{"debug"} );
            } catch (ClientErrorCodeException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every rune the user owns is removed. Copying them into a separate list first means
     * removeRune never changes the collection while it is being walked.
     */
    public static void removeUnusedRunes(IUser<?> testUser) {
        List<IRune> runeCopy = new LinkedList<>();
        Iterable<IRune> it = testUser.getRunes();
        for (IRune r : it) {
            runeCopy.add(r);
        }
        for (IRune r : runeCopy) {
            testUser.removeRune(r);
        }
    }

    /**
     * Requests the "resetCampaign" case; CHAPTER is the first chapter to clear, and every later
     * chapter is cleared as well.
     */
    public static void resetCampaign(CampaignType campaignType, int minChapter) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "resetCampaign");
        extras.put(ActionExtraType.TYPE, campaignType.name());
        extras.put(ActionExtraType.CHAPTER, Integer.toString(minChapter));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Clears the daily challenge count and ends the magic, physical and dragon attack cooldowns by
     * setting them to 0, then replays the daily reset.
     */
    public static void resetChallenges(IUser<?> user) {
        user.setDailyUses("challenges", 0);
        user.setCooldownEnd(CooldownType.CHALLENGES_MAGIC_ATTACK, 0l);
        user.setCooldownEnd(CooldownType.CHALLENGES_PHYSICAL_ATTACK, 0l);
        user.setCooldownEnd(CooldownType.CHALLENGES_DRAGON_ATTACK, 0l);
        redoDailyReset(user);
    }

    /**
     * Clears the daily count for "theMountain" and then replays the daily reset.
     */
    public static void resetMountain(IUser<?> user) {
        user.setDailyUses("theMountain", 0);
        redoDailyReset(user);
    }

    /**
     * Turns on notification override, removes any queued fight pit rewards warning and queues a
     * new one with empty text after the given number of minutes; 5 minutes converts to 300000 ms
     * added to the current time.
     */
    public static void scheduleFightPitRewardsTest(long minutes) {
        INative nativeAccess = RPG.app.getNativeAccess();

        RPG.app.setOverrideNotifications(true);
        long time = System.currentTimeMillis();
        long desiredTime = TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES);
        nativeAccess.removeQueuedNotification(NotificationHelper.NotificationType.FIGHT_PIT_REWARDS_WARNING.name());
        nativeAccess.queueNotification(NotificationHelper.NotificationType.FIGHT_PIT_REWARDS_WARNING.name(), time + desiredTime, "");
    }

    /**
     * Sends any id as a DEBUG_COMMAND with no other extras, so it suits only commands that need no
     * arguments.
     */
    public static void sendCommand(String commandID) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, commandID);

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Requests the "sendTestGlobalMailMessage" command; there is no case for it in
     * doCommandAction.
     */
    public static void sendTestGlobalMailMsg() {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "sendTestGlobalMailMessage");

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Requests the "sendTestUserMailMessage" command; like the global mail test, it sends no
     * arguments.
     */
    public static void sendTestUserMailMsg() {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "sendTestUserMailMessage");

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Uses DEBUG_SET_SIGNINS, with the sign-in slot under INDEX and the time value under TIME,
     * both as decimal strings.
     */
    public static void setDailySignins(int index, long signedIn) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.INDEX, Integer.toString(index));
        extras.put(ActionExtraType.TIME, Long.toString(signedIn));

        ActionHelper.doAction(CommandType.DEBUG_SET_SIGNINS, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Asks for the extended info of the user's own guild. When it arrives, a ClaimInactiveGuild is
     * sent for that guild, and then the cached member rows are edited so the current ruler drops
     * one role and the signed-in user becomes RULER. An empty member list does nothing, not even
     * the claim.
     */
    public static void setGuildLeader() {
        final RequestExtendedGuildInfo msg = new RequestExtendedGuildInfo();
        msg.guildID = RPG.app.getYourUser().getGuildID();
        // The listener must be registered before the request is sent at the end of the method, so
        // the reply cannot arrive before it is in place.
        msg.setListener(ExtendedGuildInfo.class, new MessageListener<ExtendedGuildInfo>() {
            @Override
            public final void onReceive(MessageContext context, final ExtendedGuildInfo guildInfo) {
                // The reply is handled on a network callback, so the work is posted to the
                // application's main thread with Gdx.app.postRunnable before the rows are touched.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (guildInfo.members.size() > 0) {
                            Long rulerID = null;
                            PlayerGuildRow currentRuler = null;
                            // While the member rows are copied, the ruler is looked up; if several
                            // rows hold RULER, the last one seen wins.
                            List<PlayerGuildRow> guildMembers = new ArrayList<>(guildInfo.members.size());
                            for (PlayerGuildRow row : guildInfo.members) {
                                guildMembers.add(row);
                                if (row.playerRow.info.guildRole == GuildRole.RULER) {
                                    rulerID = row.playerRow.info.iD;
                                }
                            }
                            ClaimInactiveGuild claim = new ClaimInactiveGuild();
                            claim.guildID = guildInfo.guildInfo.basicInfo.iD;
                            RPG.app.getNetworkProvider().sendMessage(claim);
                            if (rulerID != null) {
                                // There is currently a ruler, demote them
                                for (PlayerGuildRow row : guildMembers) {
                                    if (row.playerRow.info.iD.longValue() == rulerID.longValue()) {
                                        currentRuler = row;
                                    }
                                }
                                // The old ruler is moved to the role GuildHelper gives as the next
                                // lower one below RULER.
                                currentRuler.playerRow.info.guildRole = GuildHelper.getNextLowerRole(GuildRole.RULER);
                            }
                            // Promote current user
                            for (PlayerGuildRow row : guildMembers) {
                                // The row whose id matches the signed-in user's id is promoted to
                                // RULER.
                                if (row.playerRow.info.iD == RPG.app.getYourUser().getID()) {
                                    row.playerRow.info.guildRole = GuildRole.RULER;
                                }
                            }
                        }
                    }
                });
                // The listener is removed inside onReceive, before the posted runnable runs, so
                // only the first ExtendedGuildInfo reply is handled.
                msg.removeListener(guildInfo.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(msg);
    }

    /**
     * The delay in milliseconds goes under the TIME key as a decimal string.
     */
    public static void setRuneNetworkDelay(int milliseconds) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.ID, "setRuneNetworkDelay");
        extras.put(ActionExtraType.TIME, Integer.toString(milliseconds));

        ActionHelper.doAction(CommandType.DEBUG_COMMAND, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Uses DEBUG_SET_TEAM_LEVEL, with the new level under COUNT as a decimal string.
     */
    public static void setTeamLevel(int newLevel) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.COUNT, Integer.toString(newLevel));

        ActionHelper.doAction(CommandType.DEBUG_SET_TEAM_LEVEL, null, null, RPG.app.getYourUser(), extras, null);
    }

    /**
     * Uses DEBUG_SET_VIP_LEVEL, with the new level under COUNT, in the same format as
     * setTeamLevel.
     */
    public static void setVipLevel(int newLevel) {
        Map<ActionExtraType, String> extras = new HashMap<>();
        extras.put(ActionExtraType.COUNT, Integer.toString(newLevel));

        ActionHelper.doAction(CommandType.DEBUG_SET_VIP_LEVEL, null, null, RPG.app.getYourUser(), extras, null);
    }

}
