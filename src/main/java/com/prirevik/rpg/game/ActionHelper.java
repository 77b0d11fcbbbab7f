/*
 * Applies a player command to the local User and related app state, then reports success or
 * failure to a listener the caller supplies. doAction runs a large switch on the command between
 * GameStateManager.startAction and GameStateManager.completeAction. Each case reads its parameters
 * as strings from the extra map, parses them, and then either changes the user directly or hands
 * off to a logic helper. A helper that rejects the command throws ClientErrorCodeException, which
 * goes to GameStateManager.actionFailed and gives the listener a false result. actionFailed turns
 * an error code into a UI response: a purchase prompt for missing diamonds or gold, and otherwise
 * a localized error notification.
 */
package com.prirevik.rpg.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.MoonPhaseUtil;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.ItemHelper;
import com.prirevik.rpg.game.logic.LapsedCatchUpHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.logic.MailHelper;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.FriendStatus;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.OfferingPackageType;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.prompts.ChatWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class ActionHelper {
    /**
     * Log tag used when a command falls through to the default branch of doAction.
     */
    private static final String TAG = ActionHelper.class.getSimpleName();

    /**
     * Chooses the UI reaction to a failed action. Only the two currency shortfalls get a resource
     * prompt. Every other code is converted to text for the user's locale and shown as an error
     * notification on the current screen. The action may be null; the diamond prompt's label then
     * reads "Failed something" instead of naming a command.
     */
    public static void actionFailed(ClientErrorCodeException e, Action action) {
        switch (e.getErrorCode()) {
            case NOT_ENOUGH_DIAMONDS:
                // The second argument is built from the failed action's command. The gold prompt
                // below is shown without such a label.
                UINavHelper.showGetResourcePrompt(ResourceType.DIAMONDS, "Failed " + ((action == null) ? "something" : action.command), null);
                return;
            case NOT_ENOUGH_GOLD:
                UINavHelper.showGetResourcePrompt(ResourceType.GOLD);
                return;
            default:
                RPG.app.getScreenManager().getScreen().showErrorNotif(ErrorMessageConverter.getErrorString(DisplayStringUtil.getuserLocale(), e));
                return;
        }
    }

    /**
     * Runs one command against the given user. startAction is called before any change, then the
     * case body runs. Only when the case body returns normally is completeAction called and the
     * listener given true with interactionResults. A ClientErrorCodeException from any case skips
     * completeAction, calls GameStateManager.actionFailed instead, and gives the listener false
     * with null. Other exceptions are not caught, such as NumberFormatException from a missing or
     * malformed extra value, or an exception from valueOf on an unknown or absent enum name. They
     * leave doAction with neither completeAction nor actionFailed called. The listener may be
     * null.
     */
    public static void doAction(CommandType command, UnitType heroType, ItemType itemType, User you, Map<ActionExtraType, String> extra, ActionListener listener) {
        // Optional payload for the listener. It stays null unless a case sets it, for example the
        // before-snapshot of a hero's level and experience, or the result of a gold or runicite
        // purchase.
        Object interactionResults = null;
        try {
            GameStateManager.startAction(command, heroType, itemType, extra);
            switch (command) {
                case UNLOCK_HERO:
                    HeroHelper.unlock(heroType, you);
                    break;
                // Cases with empty bodies change nothing locally. They still pass through
                // startAction and completeAction and report success to the listener.
                case GET_HEROES_FOR_HIRE:
                    break;
                case HIRE_HERO:
                    // COUNT is parsed as an int. A missing or non-numeric value throws
                    // NumberFormatException, which escapes doAction.
                    MercenaryHelper.chargeForMercenary(you, Integer.parseInt(extra.get(ActionExtraType.COUNT)));
                    break;
                // Posting a hero to the mercenary hall runs its checks in this order: guild
                // membership, heroes still posted at a previous guild, a second posting of the
                // same hero type, and the VIP limit. Each failed check throws before the hall list
                // is touched.
                case POST_HERO:
                    if (you.getGuildID() == 0) {
                        throw new ClientErrorCodeException(ClientErrorCode.NOT_IN_GUILD);
                    }
                    // When no hall data is loaded, the case ends without posting and without an
                    // error.
                    HeroesForHire hfh = RPG.app.getHeroesForHire();
                    if (hfh != null) {
                        // mercenariesPostedAtGuildID holds the guild of the user's last posting,
                        // and zero or the current guild means no conflict. For any other guild,
                        // the user is blocked only if the loaded hall belongs to that guild and
                        // still holds one of their heroes.
                        long currentPostingGuild = you.getExtra().mercenariesPostedAtGuildID;
                        if (!(currentPostingGuild == 0 || currentPostingGuild == you.getGuildID())) {
                            boolean foundPosted = false;
                            if (hfh.guildID.longValue() == currentPostingGuild) {
                                Iterator it = hfh.mercenaries.iterator();
                                while (it.hasNext()) {
                                    if (((MercenaryHeroData) it.next()).ownerID.longValue() == you.getID()) {
                                        foundPosted = true;
                                        break;
                                    }
                                }
                            }
                            if (foundPosted) {
                                throw new ClientErrorCodeException(ClientErrorCode.MERCENARIES_AT_DIFFERENT_GUILD);
                            }
                        }
                        // Counts this user's heroes already in the hall. A hero of the same type
                        // is rejected outright. With a VIP limit of 2 and two heroes posted,
                        // postedHeroes reaches 2 and the check below rejects a third.
                        int postedHeroes = 0;
                        Iterator it2 = hfh.mercenaries.iterator();
                        while (it2.hasNext()) {
                            MercenaryHeroData hero = (MercenaryHeroData) it2.next();
                            if (hero.ownerID.longValue() == you.getID()) {
                                if (hero.heroData.type == heroType) {
                                    throw new ClientErrorCodeException(ClientErrorCode.MERCENARY_ALREADY_POSTED);
                                }
                                postedHeroes++;
                            }
                        }
                        // The VIP value for MERCENARY_HALL_HEROES caps the count. Reaching it,
                        // including when the cap is zero, raises FEATURE_NOT_UNLOCKED.
                        if (postedHeroes >= VIPStats.getValue(you.getVIPLevel(), VIPFeature.MERCENARY_HALL_HEROES)) {
                            throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
                        }
                        // Builds the entry from the hero's network form, flags it as a mercenary
                        // and stamps it with server time. It then adds the entry to the local hall
                        // list, records the guild and counts the posting in daily uses.
                        MercenaryHeroData mercData = new MercenaryHeroData();
                        mercData.ownerID = you.getID();
                        mercData.ownerName = you.getName();
                        mercData.postTime = TimeUtil.serverTimeNow();
                        mercData.heroData = ClientNetworkStateConverter.getHeroData(you.getHero(heroType));
                        mercData.heroData.isMercenary = true;
                        hfh.mercenaries.add(mercData);
                        // Stored so that a later post from a different guild is checked against
                        // this one.
                        you.getExtra().mercenariesPostedAtGuildID = you.getGuildID();
                        you.incDailyUses("mercenary_post");
                        break;
                    }
                    break;
                case PROMOTE:
                    interactionResults = HeroHelper.promote(heroType, you);
                    break;
                // Works out what must be supplied before promoting. Each equipment slot without an
                // item maps the item that the hero's type and rarity require there to the craft
                // success amount for that item's rarity. Equipped slots, or a hero the user does
                // not own, add nothing to the map.
                case AUTO_PROMOTE:
                    UnitData hero2 = you.getHero(heroType);
                    Map map = new EnumMap<>(ItemType.class);
                    HeroEquipSlot[] valuesCached = HeroEquipSlot.valuesCached();
                    int length = valuesCached.length;
                    for (int i = 0; i < length; i++) {
                        HeroEquipSlot slot = valuesCached[i];
                        if (!(hero2 == null || hero2.getItem(slot) != null)) {
                            ItemType curr = UnitStats.getItem(hero2.getType(), hero2.getRarity(), slot);
                            map.put(curr, CraftingHelper.getCraftSuccessAmount(you, ItemStats.getRarity(curr)));
                        }
                    }
                    // The requirement map is written into extra as text. extra must therefore be
                    // mutable for this command, and the caller can see the added TEXT entry
                    // afterwards.
                    extra.put(ActionExtraType.TEXT, map.toString());
                    // prepareForPromote runs on the same hero and map before promote, and
                    // promote's result becomes the listener payload.
                    HeroHelper.prepareForPromote(heroType, you, map);
                    interactionResults = HeroHelper.promote(heroType, you);
                    break;
                case ADD_HERO_EXP:
                    // The Pair holds the hero's level and experience from before the item is
                    // applied, so the listener can compare them with the new values. A null hero
                    // type, or a hero the user does not own, grants nothing and leaves the payload
                    // null.
                    if (heroType != null) {
                        UnitData hero3 = you.getHero(heroType);
                        if (hero3 != null) {
                            interactionResults = new Pair(hero3.getLevel(), hero3.getEXP());
                            HeroHelper.addHeroEXP(heroType, itemType, 1, you, "item use");
                            break;
                        }
                    }
                    break;
                case VIEW_TREASURE:
                    break;
                case GET_NEW_MAIL_MESSAGES:
                    break;
                case MARK_MAIL_OPENED:
                    // The mail cases take the message id from ID, parsed as a long.
                    MailHelper.markOpened(Long.parseLong(extra.get(ActionExtraType.ID)), you);
                    break;
                case TAKE_MAIL_ATTACHMENTS:
                    MailHelper.takeAttachments(Long.parseLong(extra.get(ActionExtraType.ID)), you);
                    break;
                case DELETE_MAIL_MESSAGE:
                    MailHelper.deleteMessage(Long.parseLong(extra.get(ActionExtraType.ID)), you);
                    break;
                case REFRESH_TRADER:
                    // TYPE and REASON must be exact enum constant names; valueOf throws for
                    // anything else, and doAction does not catch that.
                    MerchantHelper.refresh(MerchantType.valueOf(extra.get(ActionExtraType.TYPE)), MerchantHelper.MerchantRefreshType.valueOf(extra.get(ActionExtraType.REASON)), you);
                    break;
                case SELL_ITEM:
                    UserHelper.sellItem(itemType, Integer.parseInt(extra.get(ActionExtraType.COUNT)), you);
                    break;
                case BUY_STAMINA:
                    UserHelper.buyStamina(you);
                    break;
                case BUY_POWER_POINTS:
                    UserHelper.buyPowerPoints(you);
                    break;
                case BUY_GOLD:
                    // The purchase result becomes the listener payload.
                    interactionResults = UserHelper.buyGold(Integer.parseInt(extra.get(ActionExtraType.COUNT)), you);
                    break;
                case UNLOCK_MERCHANT:
                    // tryValueOf is given null as its fallback, and a null merchant type skips the
                    // unlock without an error.
                    MerchantType merchantType = PackUtil.tryValueOf(MerchantType.class, extra.get(ActionExtraType.TYPE), null);
                    if (merchantType != null) {
                        MerchantHelper.unlockMerchant(you, merchantType);
                        break;
                    }
                    break;
                case CLAIM_SIGNIN_REWARD:
                    // ID is parsed as a long and INDEX as an int, and both are passed to claim.
                    long signinId = Long.parseLong(extra.get(ActionExtraType.ID));
                    SigninHelper.claim(you, Integer.parseInt(extra.get(ActionExtraType.INDEX)), signinId);
                    break;
                case SET_SEED:
                    break;
                case EQUIP_ITEM:
                    HeroHelper.equipItem(heroType, itemType, HeroEquipSlot.valueOf(extra.get(ActionExtraType.SLOT)), you);
                    break;
                case EVOLVE:
                    HeroHelper.evolve(heroType, you);
                    break;
                case DEBUG_COMMAND:
                    // The ID entry is passed as the first argument to doCommandAction, together
                    // with the whole extra map.
                    ClientDebugActionHelper.doCommandAction(extra.get(ActionExtraType.ID), heroType, itemType, you, extra);
                    break;
                case DEBUG_GIVE_ITEM:
                    you.addItem(itemType, Integer.parseInt(extra.get(ActionExtraType.COUNT)), false, false, "debug");
                    break;
                case DEBUG_GIVE_RESOURCE:
                    UserHelper.giveUser(you, ResourceType.valueOf(extra.get(ActionExtraType.TYPE)), Integer.parseInt(extra.get(ActionExtraType.COUNT)), false, "debug_gift");
                    break;
                case DEBUG_SET_TEAM_LEVEL:
                    // A target above the current level is reached by granting experience rather
                    // than by setting the level. For example, going from level 3 to 5 the loop
                    // sums getEXPToNextLevel(3) and getEXPToNextLevel(4) and gives that much
                    // TEAM_XP. A target at or below the current level is set directly, and
                    // onTeamLevelChange is told the old and new levels.
                    int desiredTeamLevel = Integer.parseInt(extra.get(ActionExtraType.COUNT));
                    if (desiredTeamLevel > you.getTeamLevel()) {
                        int leftoverExp = 0;
                        for (int i2 = you.getTeamLevel(); i2 < desiredTeamLevel; i2++) {
                            leftoverExp += TeamLevelStats.getEXPToNextLevel(i2);
                        }
                        UserHelper.giveUser(you, ResourceType.TEAM_XP, leftoverExp, false, "debug_set_team_level");
                        break;
                    }
                    int oldTeamLevel = you.getTeamLevel();
                    you.setTeamLevel(desiredTeamLevel);
                    UserHelper.onTeamLevelChange(you, oldTeamLevel, you.getTeamLevel());
                    break;
                case DEBUG_SET_VIP_LEVEL:
                    int vipLevel = Integer.parseInt(extra.get(ActionExtraType.COUNT));
                    you.setVIPLevel(vipLevel);
                    // VIP tickets are set to match the level: 0 for level 0, otherwise
                    // getVIPTicketsInNextLevel of the level below. For example, level 3 reads the
                    // value for level 2.
                    you.setResource(ResourceType.VIP_TICKETS, vipLevel == 0 ? 0 : VIPStats.getVIPTicketsInNextLevel(vipLevel - 1), "debug set VIP level");
                    break;
                case DEBUG_SET_SIGNINS:
                    // INDEX is the new monthly sign-in count and TIME the last sign-in time. If
                    // either is negative, counts and times are left alone, but the daily sign-in
                    // chances below are still reset.
                    Integer newMonthlySignins = Integer.parseInt(extra.get(ActionExtraType.INDEX));
                    Long signinTime = Long.parseLong(extra.get(ActionExtraType.TIME));
                    if (newMonthlySignins.intValue() >= 0 && signinTime.longValue() >= 0) {
                        you.setMonthlySignins(newMonthlySignins);
                        // A count of zero also clears previous daily sign-ins. The same happens
                        // for each event bonus whose count ends at zero.
                        if (you.getMonthlySignins() == 0) {
                            you.resetPreviousDailySignins();
                        }
                        Iterator it3 = you.getEventSigninBonusMonthlySignins().keySet().iterator();
                        while (it3.hasNext()) {
                            Long eventId = (Long) it3.next();
                            you.setEventSigninBonusMonthlySignins(eventId.longValue(), newMonthlySignins.intValue());
                            if (you.getEventSigninBonusMonthlySignin(eventId.longValue()) == 0) {
                                you.resetPreviousDailySignins();
                            }
                        }
                        // The last sign-in time is written to the user, to the
                        // LAST_MONTHLY_SERVER_SIGNIN time slot, and to every event bonus that
                        // already has a last sign-in time.
                        you.setLastMonthlySigninTime(signinTime.longValue());
                        you.setTime(TimeType.LAST_MONTHLY_SERVER_SIGNIN, you.getLastMonthlySigninTime());
                        Iterator it4 = you.getEventSigninBonusLastSigninTimes().keySet().iterator();
                        while (it4.hasNext()) {
                            you.setEventSigninBonusLastSigninTime(((Long) it4.next()).longValue(), signinTime.longValue());
                        }
                    }
                    // Restores one chance each for the daily and VIP sign-ins, and for every daily
                    // chance key containing "daily_event_signin".
                    you.setDailyChances("daily_signin", 1);
                    you.setDailyChances("daily_signin_vip", 1);
                    Iterator it5 = you.getDailyChanceTypes().iterator();
                    while (it5.hasNext()) {
                        String eventId2 = (String) it5.next();
                        if (eventId2.indexOf("daily_event_signin") != -1) {
                            you.setDailyChances(eventId2, 1);
                        }
                    }
                    break;
                case BUY_NEW_ACCOUNT:
                    UserHelper.buyAccount(you);
                    break;
                case RESET_ELITE_LEVEL:
                    // CHAPTER and LEVEL are both parsed as ints.
                    CampaignHelper.resetEliteCampaignLevel(you, Integer.parseInt(extra.get(ActionExtraType.CHAPTER)), Integer.parseInt(extra.get(ActionExtraType.LEVEL)));
                    break;
                case COMPLETE_QUEST:
                    QuestHelper.completeQuest(Integer.parseInt(extra.get(ActionExtraType.ID)), you);
                    break;
                case RESET_FIGHT_PIT_CHANCES:
                    ArenaHelper.resetArenaChances(you, ArenaType.valueOf(extra.get(ActionExtraType.TYPE)));
                    break;
                case START_FIGHT_PIT_ATTACK:
                    // FORCE is false unless its text is "true" in any letter case, including when
                    // it is absent. TIME must parse as a long. The fight pit and coliseum attack
                    // cases differ only in the ArenaType they pass.
                    ArenaHelper.checkArenaAttackStart(you, Boolean.parseBoolean(extra.get(ActionExtraType.FORCE)), Long.parseLong(extra.get(ActionExtraType.TIME)), ArenaType.FIGHT_PIT);
                    break;
                case CLAIM_FIGHT_PIT_PROMOTION_REWARD:
                    ArenaHelper.claimArenaPromotionRewards(you, ArenaType.valueOf(extra.get(ActionExtraType.TYPE)));
                    break;
                case GET_PLAYER_RANKINGS:
                    break;
                case GET_CONTEST_RANKINGS:
                case GET_ARENA_RANKINGS:
                    break;
                case CLEAR_FIGHT_PIT_DEMOTION:
                    you.clearUnclaimedArenaDemotion(ArenaType.valueOf(extra.get(ActionExtraType.TYPE)));
                    break;
                case UPDATE_TIME:
                    // Any TimeType can be set to any long value taken from extra.
                    you.setTime(TimeType.valueOf(extra.get(ActionExtraType.TYPE)), Long.parseLong(extra.get(ActionExtraType.TIME)));
                    break;
                case VIEW_DAILY_QUESTS:
                    // Marks each unlocked daily quest as viewed, skipping those already viewed.
                    Iterator it6 = QuestHelper.getUnlockedDailyQuests(you).iterator();
                    while (it6.hasNext()) {
                        Integer timedQuest = (Integer) it6.next();
                        if (!you.hasViewedDailyQuest(timedQuest.intValue())) {
                            you.setViewedDailyQuest(timedQuest.intValue());
                        }
                    }
                    break;
                case UPGRADE_SKILL:
                    HeroHelper.upgradeSkill(heroType, SkillType.valueOf(extra.get(ActionExtraType.SKILL)), you);
                    break;
                case CREATE_GUILD:
                    GuildHelper.chargeForCreation(you);
                    break;
                case GET_GUILD_RANKINGS:
                    break;
                case REFRESH_SPECIAL_EVENTS:
                case OPEN_EXPEDITION_CHEST:
                case REVIEW_APP:
                case SKIPPED_REVIEW:
                case NEVER_REVIEW:
                case REGISTER_FOR_WAR:
                case START_WAR_BATTLE:
                case GET_GUILD_WAR_RANKINGS:
                    break;
                case REFRESH_SOUL_CHEST_DROPS:
                    break;
                case BUY_RAID_TICKETS:
                    UserHelper.buyRaidTickets(you);
                    break;
                case DISBAND_GUILD:
                    break;
                case THIRD_PARTY_QUEST_UPDATE:
                    int questId = Integer.parseInt(extra.get(ActionExtraType.ID));
                    // The quest id is parsed first, so a malformed ID throws even when TYPE is not
                    // a known BuildSource. An unknown source skips the update without an error.
                    BuildSource updateSource = PackUtil.tryValueOf(BuildSource.class, extra.get(ActionExtraType.TYPE), null);
                    if (updateSource != null) {
                        you.markThirdPartyQuestUpdated(questId, updateSource);
                        break;
                    }
                    break;
                case LIKE_HERO_WALL_POST:
                    you.setLikedHeroWallPost(Long.parseLong(extra.get(ActionExtraType.ID)), true);
                    break;
                case UNLIKE_HERO_WALL_POST:
                    you.setLikedHeroWallPost(Long.parseLong(extra.get(ActionExtraType.ID)), false);
                    break;
                case LEAVE_HERO_WALL:
                    break;
                case SET_COUNT:
                    // SET_COUNT stores COUNT as given, while SET_FLAG treats any nonzero COUNT as
                    // true and zero as false.
                    you.setCount(UserFlag.valueOf(extra.get(ActionExtraType.TYPE)), Integer.parseInt(extra.get(ActionExtraType.COUNT)));
                    break;
                case SET_FLAG:
                    you.setFlag(UserFlag.valueOf(extra.get(ActionExtraType.TYPE)), Integer.parseInt(extra.get(ActionExtraType.COUNT)) != 0);
                    break;
                case START_COLISEUM_ATTACK:
                    ArenaHelper.checkArenaAttackStart(you, Boolean.parseBoolean(extra.get(ActionExtraType.FORCE)), Long.parseLong(extra.get(ActionExtraType.TIME)), ArenaType.COLISEUM);
                    break;
                case HOW_TO_PLAY_VIEW:
                    // Records the how-to-play deck named by TYPE as viewed.
                    you.getExtra().howToPlayFlags.put(HowToPlayDeckType.valueOf(extra.get(ActionExtraType.TYPE)), true);
                    break;
                case UPDATE_HOW_TO_PLAY:
                    break;
                case DROP_EXPEDITION_DIFFICULTY:
                    // With no expedition data loaded, the command fails with the generic ERROR
                    // code and goes through actionFailed. Otherwise LEVEL replaces the difficulty.
                    ExpeditionRunData data = RPG.app.getExpeditionData();
                    if (data != null) {
                        data.difficulty = Integer.parseInt(extra.get(ActionExtraType.LEVEL));
                        break;
                    } else {
                        throw new ClientErrorCodeException(ClientErrorCode.ERROR);
                    }
                case FACEBOOK_LIKED:
                    RPG.app.getYourUser().setFlag(UserFlag.FACEBOOK_LIKED, true);
                    break;
                case CHAT_SILENCE:
                    break;
                case REMOVE_CHAT:
                    break;
                case EDIT_CHAT:
                    break;
                case VIEWED_CHAT_APP_UPSELL:
                    // The named daily use is set to 1 rather than incremented, so repeated views
                    // leave it at 1.
                    you.setDailyUses("viewedChatAppUpsell", 1);
                    break;
                case VIEWED_CHAT_RULES:
                    you.setDailyUses("viewedGlobalChatRules", 1);
                    break;
                case VIEWED_CRYPT_RESULTS:
                    you.setFlag(UserFlag.VIEWED_CRYPT_RESULTS, true);
                    // A positive COUNT adds exactly one crypt raid win, however large COUNT is.
                    if (Integer.parseInt(extra.get(ActionExtraType.COUNT)) > 0) {
                        you.incCount(UserFlag.CRYPT_RAID_WIN_COUNT);
                        break;
                    }
                    break;
                case TOGGLE_CHAT_STICKY:
                    break;
                case TAPPED_MONTHLY_CARD_REMINDER:
                    you.setDailyUses("tappedMonthlyCardReminder", 1);
                    // After recording the tap, opens the purchasing destination with the label
                    // given as its second argument.
                    UINavHelper.navigateTo(UINavHelper.Destination.PURCHASING, "MonthlyDealReminder");
                    break;
                case SEND_TITAN_TEMPLE_INVITE:
                    int goldUsed = Integer.parseInt(extra.get(ActionExtraType.COUNT));
                    // Gold is charged only for a positive COUNT; zero or a negative value charges
                    // nothing.
                    if (goldUsed > 0) {
                        UserHelper.chargeUser(you, ResourceType.GOLD, goldUsed, "temple invite");
                        break;
                    }
                    break;
                case VIEWED_GUILD_WALL:
                    you.setTime(TimeType.LAST_GUILD_WALL_VIEW, TimeUtil.serverTimeNow());
                    break;
                case GET_TITAN_TEMPLE_INVITES:
                    break;
                case START_TITAN_TEMPLE_ATTACK:
                    break;
                case CLAIM_TITAN_TEMPLE_REWARD:
                    // COUNT is parsed as an int and passed to giveReward with the item type.
                    TitanTempleHelper.giveReward(you, itemType, Integer.parseInt(extra.get(ActionExtraType.COUNT)));
                    break;
                case USE_ITEM:
                    ItemHelper.useItem(you, itemType);
                    break;
                case REDEEM_CODE:
                    break;
                case ADD_XP_FOR_MAX_LEVEL:
                    if (heroType != null) {
                        UnitData hero4 = you.getHero(heroType);
                        if (hero4 != null) {
                            // Takes the same before-snapshot as ADD_HERO_EXP, captured before
                            // addMaxXPForLevel changes the hero.
                            interactionResults = new Pair(hero4.getLevel(), hero4.getEXP());
                            HeroHelper.addMaxXPForLevel(heroType, you);
                            break;
                        }
                    }
                    break;
                case BUY_RUNICITE:
                    interactionResults = UserHelper.buyRunicite(Integer.parseInt(extra.get(ActionExtraType.COUNT)), you);
                    break;
                case BUY_OFFERING_PACKAGE:
                    // An unrecognised TYPE reaches buyOfferingPackage as null, since tryValueOf is
                    // given null as its fallback. The result becomes the listener payload.
                    interactionResults = RuneHelper.buyOfferingPackage(you, PackUtil.tryValueOf(OfferingPackageType.class, extra.get(ActionExtraType.TYPE), null), itemType);
                    break;
                case LEGENDARY_SACRIFICE:
                    LegendaryQuestHelper.doSacrifice(you, Integer.parseInt(extra.get(ActionExtraType.ID)), Integer.parseInt(extra.get(ActionExtraType.COUNT)));
                    break;
                case UPDATE_TIMEZONE:
                    UserHelper.setTimeZone(you, Integer.parseInt(extra.get(ActionExtraType.COUNT)), extra.get(ActionExtraType.ID));
                    break;
                case FULL_MOON_GO:
                    // The moon phase comes from the user's calendar day. The daily use and quest
                    // progress are recorded only for phase 0 or 4. On any other phase the command
                    // still succeeds, with no effect.
                    int phase = MoonPhaseUtil.getMoonPhase(TimeUtil.getUserDayCalendar(you));
                    if (!(phase == 4 || phase == 0)) {
                        break;
                    }
                    you.incDailyUses("fullMoonGo");
                    QuestHelper.onQuestProgress(you, "fullMoonGo");
                    break;
                case QUARTER_MOON_GO:
                    // Same pattern as FULL_MOON_GO, but only phases 2 and 6 count.
                    int phase2 = MoonPhaseUtil.getMoonPhase(TimeUtil.getUserDayCalendar(you));
                    if (!(phase2 == 2 || phase2 == 6)) {
                        break;
                    }
                    you.incDailyUses("quarterMoonGo");
                    QuestHelper.onQuestProgress(you, "quarterMoonGo");
                    break;
                case VIEW_LEGENDARY_QUESTS:
                    // Each unlocked legendary quest for the hero gets its viewed counter raised by
                    // 1 on every call. Null ids and locked quests are skipped.
                    for (Integer questId2 : QuestHelper.getLegendaryQuests(heroType)) {
                        if (questId2 != null && QuestHelper.isUnlocked(questId2.intValue(), you)) {
                            you.addQuestCounter(QuestHelper.getViewedKey(questId2.intValue()), 1);
                        }
                    }
                    break;
                case LEGENDARY_QUEST_SKIP:
                    int questID = Integer.parseInt(extra.get(ActionExtraType.ID));
                    QuestHelper.onQuestProgress(you, "");
                    LegendaryQuestHelper.doQuestSkip(you, questID, Integer.parseInt(extra.get(ActionExtraType.COUNT)));
                    break;
                case START_QUEST:
                    int quest = Integer.parseInt(extra.get(ActionExtraType.ID));
                    // A locked quest is skipped silently; the command still succeeds.
                    if (QuestHelper.isUnlocked(quest, you)) {
                        QuestHelper.ensureQuestStarted(you, quest);
                        break;
                    }
                    break;
                case SET_SKIN:
                    HeroHelper.setSkin(you, heroType, itemType);
                    break;
                case ATTACH_RUNE:
                    // removeExisting is true only when TYPE is exactly "removeExisting". A missing
                    // TYPE gives false, because equals on the literal accepts null.
                    boolean removeExisting = "removeExisting".equals((String) extra.get(ActionExtraType.TYPE));
                    RuneHelper.attachRune(you, heroType, Long.parseLong(extra.get(ActionExtraType.ID)), removeExisting);
                    break;
                case REMOVE_RUNE:
                    // RuneEquipSlot.DEFAULT is passed to tryValueOf as the fallback slot.
                    RuneHelper.removeRune(you, heroType, PackUtil.tryValueOf(RuneEquipSlot.class, extra.get(ActionExtraType.SLOT), RuneEquipSlot.DEFAULT));
                    break;
                case SELL_RUNE:
                    RuneHelper.sellRune(you, Long.parseLong(extra.get(ActionExtraType.ID)));
                    break;
                case VIEWED_CONSUMABLE_ITEM:
                    you.setViewedConsumableItem(itemType);
                    break;
                case GET_PM_THREAD:
                    // Clears the unread count on the locally held summary for this thread id. An
                    // id with no summary is ignored.
                    PMRoomSummary summary = (PMRoomSummary) RPG.app.getSocialDataManager().getPMRooms().get(Long.parseLong(extra.get(ActionExtraType.ID)));
                    if (summary != null) {
                        summary.unreadCount = 0;
                        break;
                    }
                    break;
                case REMOVE_FRIEND:
                    // Unfriending sets the local friend status, hides the thread from the current
                    // server time, and hides the chat in the first ChatWindow open on the current
                    // screen. The inner break stops after that first window. An unknown friend id
                    // changes nothing.
                    Friend friend = RPG.app.getSocialDataManager().getFriend(Long.parseLong(extra.get(ActionExtraType.ID)));
                    if (friend != null) {
                        friend.status = FriendStatus.NOT_FRIENDS;
                        you.setPersonalMessageHideTime(Long.parseLong(extra.get(ActionExtraType.ID)), TimeUtil.serverTimeNow());
                        for (BaseModalWindow modal : RPG.app.getScreenManager().getScreen().getScreenWindows()) {
                            if (modal instanceof ChatWindow) {
                                ((ChatWindow) modal).hideChat(ChatRoomType.PERSONAL_MESSAGE, Long.parseLong(extra.get(ActionExtraType.ID)));
                                break;
                            }
                        }
                        break;
                    }
                    break;
                case REJECT_FRIEND:
                    Friend friend2 = RPG.app.getSocialDataManager().getFriend(Long.parseLong(extra.get(ActionExtraType.ID)));
                    if (friend2 != null) {
                        // Rejecting changes only the local friend status; an unknown id does
                        // nothing.
                        friend2.status = FriendStatus.NOT_FRIENDS;
                        break;
                    }
                    break;
                case ADD_FRIEND:
                    break;
                case PMTHREAD_HIDECHANNEL:
                    // Hides the thread from the current server time and closes it in the first
                    // open ChatWindow, like REMOVE_FRIEND, but needs no friend entry.
                    you.setPersonalMessageHideTime(Long.parseLong(extra.get(ActionExtraType.ID)), TimeUtil.serverTimeNow());
                    for (BaseModalWindow modal2 : RPG.app.getScreenManager().getScreen().getScreenWindows()) {
                        if (modal2 instanceof ChatWindow) {
                            ((ChatWindow) modal2).hideChat(ChatRoomType.PERSONAL_MESSAGE, Long.parseLong(extra.get(ActionExtraType.ID)));
                            break;
                        }
                    }
                    break;
                case VIEW_BATTLE_RESULTS:
                    // Besides telling WarHelper, clears the unviewed battle result markers on the
                    // held red dot info and war info when they are present.
                    WarHelper.viewedBattleResults(you, Long.parseLong(extra.get(ActionExtraType.ID)));
                    WarRedDotInfo warRedDotInfo = RPG.app.getWarRedDotInfo();
                    if (warRedDotInfo != null) {
                        warRedDotInfo.unviewedBattleResults = false;
                    }
                    WarInfo warInfo = RPG.app.getWarInfo();
                    if (warInfo != null) {
                        warInfo.unviewedBattleResult.unviewed = false;
                    }
                    break;
                case REQUEST_WAR_INFO:
                    break;
                case REQUEST_WAR_LOGS:
                    break;
                case REQUEST_WAR_MEMBERS:
                    break;
                case SURRENDER_WAR_BATTLE:
                    break;
                case OPT_OUT_OF_WAR:
                    // The opt-out flag is changed only when ID equals this user's id, and FORCE
                    // supplies the new value. Any other id changes nothing locally.
                    if (Long.parseLong(extra.get(ActionExtraType.ID)) == you.getID()) {
                        you.setFlag(UserFlag.OPTED_OUT_OF_WAR, Boolean.parseBoolean(extra.get(ActionExtraType.FORCE)));
                        break;
                    }
                    break;
                case EXCHANGE_ITEM:
                    ItemHelper.exchangeItem(you, extra.get(ActionExtraType.ID), extra.get(ActionExtraType.TEXT));
                    break;
                case IMBUE_RUNE:
                    break;
                case EMPOWER_RUNE:
                    break;
                case VIEWED_SKIN:
                    you.markSkinAsViewed(itemType);
                    break;
                case CLAIM_LAPSED_CATCH_UP:
                    LapsedCatchUpHelper.claimStaminaRewards(you);
                    break;
                case VIEWED_CHESTS:
                    you.setTime(TimeType.LAST_CHESTS_VIEW_TIME, Long.parseLong(extra.get(ActionExtraType.TIME)));
                    break;
                case BUY_SKIN:
                    // COST is parsed as an int and passed to purchaseSkin as the price.
                    UserHelper.purchaseSkin(you, itemType, Integer.parseInt(extra.get(ActionExtraType.COST)));
                    break;
                case RESET_GAME_MODE:
                    DifficultyModeHelper.resetMode(you, GameMode.valueOf(extra.get(ActionExtraType.TYPE)));
                    break;
                case REMOVE_ITEM:
                    int removeCount = Integer.parseInt(extra.get(ActionExtraType.COUNT));
                    // Only a positive count removes anything; zero or a negative value does
                    // nothing.
                    if (removeCount > 0) {
                        UserHelper.removeItem(you, ItemType.RAID_TICKET, removeCount, "");
                        break;
                    }
                    break;
                case RESET_BOSS_BATTLE:
                    // REASON must name a BossBattleResetType constant; ADVANCE_BOSS_BATTLE below
                    // parses it as a BossBattleAdvanceType instead.
                    BossBattleCampaignHelper.reset(Long.parseLong(extra.get(ActionExtraType.ID)), BossBattleCampaignHelper.BossBattleResetType.valueOf(extra.get(ActionExtraType.REASON)), you);
                    break;
                case ADVANCE_BOSS_BATTLE:
                    BossBattleCampaignHelper.advance(Long.parseLong(extra.get(ActionExtraType.ID)), BossBattleCampaignHelper.BossBattleAdvanceType.valueOf(extra.get(ActionExtraType.REASON)), you);
                    break;
                case DEBUG_SELECT_CHAPTER_BOSS_BATTLE:
                    BossBattleCampaignHelper.selectChapter(Long.parseLong(extra.get(ActionExtraType.ID)), Integer.parseInt(extra.get(ActionExtraType.CHAPTER)), you);
                    break;
                default:
                    // An unhandled command is logged with a new Exception to capture a stack
                    // trace. It does not throw, so it still completes and reports success.
                    Gdx.app.error(TAG, "No handling for command " + command, new Exception());
                    break;
            }
            // Reached only when the case body returned normally. Completion is recorded before the
            // listener runs.
            GameStateManager.completeAction();
            if (listener != null) {
                listener.onResult(true, interactionResults);
            }
        } catch (ClientErrorCodeException e) {
            GameStateManager.actionFailed(e);
            if (listener != null) {
                listener.onResult(false, null);
            }
        }
    }
}
