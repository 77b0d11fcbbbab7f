/*
 * Builds and sends the signed-in user's game requests to the server. Most methods pack their
 * arguments into an ActionExtraType-to-String map and pass it to ActionHelper.doAction, along with
 * a CommandType, an optional hero type, an optional item, the user from RPG.app and an optional
 * listener. The expedition chest, merchant purchase, rune fusion and enchanting methods work
 * differently. They first run the same rule on the client through a logic helper, and they send a
 * dedicated message only if that helper does not throw ClientErrorCodeException; a thrown error
 * goes to ActionHelper.actionFailed. Merchant refreshes and boss battle resets and advances keep
 * their last accepted request times in static maps shared by every call, and they return whether
 * the request went out.
 */
package com.prirevik.rpg.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.logic.EnchantingHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ActivateRuneShrine;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.EnchantItem;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.FuseRunes;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroLineupUpdate;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.MultipleHeroLineupType;
import com.prirevik.rpg.network.messages.MultipleHeroLineupUpdate;
import com.prirevik.rpg.network.messages.OfferingPackageType;
import com.prirevik.rpg.network.messages.OpenExpeditionChest;
import com.prirevik.rpg.network.messages.PurchaseMerchantItem;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneShrineActivationType;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Has only static methods and static state, so callers never create an instance, and the
 * request-time maps below live as long as the class stays loaded.
 */
public class ClientActionHelper {
    /**
     * Two seconds converted to milliseconds, which is 2000. It is the smallest gap refreshMerchant
     * allows between refreshes of one merchant type that are not VIP, PAID or ITEM refreshes.
     */
    private static final long MERCHANT_REFRESH_MIN_INTERVAL = TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS);
    /**
     * Last accepted refresh time for each merchant type. Only refreshMerchant writes it, and both
     * refreshMerchant and isRefreshReady read it. A type with no entry counts as time 0, so its
     * first refresh always passes the interval check.
     */
    private static Map<MerchantType, Long> lastMerchantRefreshRequests = new EnumMap<MerchantType, Long>(MerchantType.class);
    /**
     * Last accepted reset request time for each boss battle ID. resetBossBattle writes it only
     * after the free or item checks pass, so a refused request leaves the earlier time in place.
     */
    private static Map<Long, Long> lastBossBattleResetRequests = new HashMap<Long, Long>();
    /**
     * Last accepted advance request time for each current stage ID. advanceBossBattle writes it
     * only after the FREE check passes, or right away for any other advance type.
     */
    private static Map<Long, Long> lastBossBattleAdvanceRequests = new HashMap<Long, Long>();

    /**
     * Sends the command with no hero, item, extras or listener. The method is void and passes no
     * listener, so the caller never learns the outcome.
     */
    public static void fullMoonGo() {
        ActionHelper.doAction(CommandType.FULL_MOON_GO, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The quest ID goes under ID as a decimal string, because every value in the extras map must
     * be a String; for example, quest 42 is sent as "42".
     */
    public static void startQuest(int questID) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Integer.toString(questID));
        ActionHelper.doAction(CommandType.START_QUEST, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Both parameters are final so that the anonymous Runnable can capture them and use them
     * later, when the application thread runs it.
     */
    public static void updateThirdPartyQuestStatus(final int questID, final BuildSource source) {
        // Post to the application thread before sending the action
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // The map, the extras and the user lookup are all built inside run(). This way
                // they happen on the application thread when the runnable runs, not on the
                // caller's thread when the method is called.
                Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
                extra.put(ActionExtraType.ID, Integer.toString(questID));
                // The build source is sent as its enum constant name under TYPE, next to the quest
                // ID under ID.
                extra.put(ActionExtraType.TYPE, source.name());
                ActionHelper.doAction(CommandType.THIRD_PARTY_QUEST_UPDATE, null, null, RPG.app.getYourUser(), extra, null);
            }
        });
    }

    /**
     * Only the skill's enum name goes in the extras. The hero is sent as the unit type argument of
     * doAction, taken from the UnitData.
     */
    public static void upgradeSkill(UnitData unit, SkillType skill, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.SKILL, skill.name());
        ActionHelper.doAction(CommandType.UPGRADE_SKILL, unit.getType(), null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The potion is sent as the item argument and the hero as the unit type, with no extras. The
     * listener is passed on for the result.
     */
    public static void useExpPotion(UnitData unit, ItemType item, ActionListener listener) {
        ActionHelper.doAction(CommandType.ADD_HERO_EXP, unit.getType(), item, RPG.app.getYourUser(), null, listener);
    }

    /**
     * Sends only the item, with no hero and no extras. The listener is passed straight on to
     * doAction.
     */
    public static void useItem(ItemType item, ActionListener listener) {
        ActionHelper.doAction(CommandType.USE_ITEM, null, item, RPG.app.getYourUser(), null, listener);
    }

    /**
     * Sends the target user ID under ID, kickOff as "true" or "false" under FORCE, and the current
     * server time under TIME. The time is read at the moment the request is built.
     */
    public static void startColiseumAttack(long userID, boolean kickOff) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(userID));
        extra.put(ActionExtraType.FORCE, Boolean.toString(kickOff));
        extra.put(ActionExtraType.TIME, Long.toString(TimeUtil.serverTimeNow()));
        ActionHelper.doAction(CommandType.START_COLISEUM_ATTACK, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Uses the same three extras as startColiseumAttack (target ID, FORCE flag and current server
     * time), but with the fight pit attack command.
     */
    public static void startArenaAttack(long userID, boolean kickOff) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(userID));
        extra.put(ActionExtraType.FORCE, Boolean.toString(kickOff));
        extra.put(ActionExtraType.TIME, Long.toString(TimeUtil.serverTimeNow()));
        ActionHelper.doAction(CommandType.START_FIGHT_PIT_ATTACK, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The difficulty goes under LEVEL as a decimal string; for example, 3 is sent as "3".
     */
    public static void dropExpeditionDifficulty(int difficulty) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.LEVEL, Integer.toString(difficulty));
        ActionHelper.doAction(CommandType.DROP_EXPEDITION_DIFFICULTY, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Opens the next chest of the expedition in progress on the client, then sends the resulting
     * drops to the server. The listener, if any, gets the drop list or a failure.
     */
    public static void openExpeditionChest(ActionListener listener) {
        try {
            User user = RPG.app.getYourUser();
            ExpeditionRunData expData = RPG.app.getExpeditionData();
            
            // Without run data there is no difficulty or progress to compute drops from. So the
            // method fails here, before any counter changes or any message is sent.
            if (expData == null) {
                throw new ClientErrorCodeException(ClientErrorCode.NO_EXPEDITION_IN_PROGRESS);
            }
            
            // The drops come from the difficulty, the number of nodes defeated and the number of
            // chests already opened, so chestsOpened must be read before the increment below. The
            // last argument is passed as null.
            List<RewardDrop> chestDrops = ExpeditionHelper.openChest(user, expData.difficulty,
                    expData.nodesDefeated, expData.chestsOpened, null);
            // The count goes up only after openChest returns. If openChest throws, chestsOpened
            // keeps its value, and the next attempt passes the same count again.
            expData.chestsOpened++;
            
            // The message carries the drop list computed on the client just above, and nothing
            // else from the run data.
            OpenExpeditionChest oec = new OpenExpeditionChest();
            oec.rewardDrops = chestDrops;
            RPG.app.getNetworkProvider().sendMessage(oec);
            // The listener is optional. On success it gets true and the same drop list that was
            // sent.
            if (listener != null) {
                listener.onResult(true, chestDrops);
            }
        } catch (ClientErrorCodeException cece) {
            ActionHelper.actionFailed(cece, null);
            if (listener != null) {
                listener.onResult(false, null);
            }
        }
    }

    /**
     * The chat ID, the room type's enum name and the new text go under ID, TYPE and TEXT.
     */
    public static void editChat(long chatID, ChatRoomType roomType, String newText) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(chatID));
        extra.put(ActionExtraType.TYPE, roomType.name());
        extra.put(ActionExtraType.TEXT, newText);
        ActionHelper.doAction(CommandType.EDIT_CHAT, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The chat ID and room type name identify the message to remove on the server.
     */
    public static void removeChat(long chatID, ChatRoomType roomType) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(chatID));
        extra.put(ActionExtraType.TYPE, roomType.name());
        ActionHelper.doAction(CommandType.REMOVE_CHAT, null, null, RPG.app.getYourUser(), extra, null);
        // The chat is removed from the local social data right after the request is handed to
        // doAction. No listener is passed, so the local removal does not depend on how the request
        // turns out.
        RPG.app.getSocialDataManager().removeChat(chatID);
    }

    /**
     * shouldPin goes under FORCE as "true" or "false", next to the chat ID and room type name.
     */
    public static void toggleChatSticky(long chatID, ChatRoomType roomType, boolean shouldPin) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(chatID));
        extra.put(ActionExtraType.TYPE, roomType.name());
        extra.put(ActionExtraType.FORCE, Boolean.toString(shouldPin));
        ActionHelper.doAction(CommandType.TOGGLE_CHAT_STICKY, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The numeric offset goes under COUNT and the display text under ID. For example, an offset of
     * -300 is sent as "-300".
     */
    public static void updateTimezone(int newOffset, String newDisplay) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(newOffset));
        extra.put(ActionExtraType.ID, newDisplay);
        ActionHelper.doAction(CommandType.UPDATE_TIMEZONE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Runs the purchase on the client through MerchantHelper.purchaseItem first. The
     * PurchaseMerchantItem message is built and sent only if that call returns without throwing.
     */
    public static void purchaseMerchantItem(MerchantType merchantType, RewardDrop itemToPurchase, int currencyType,
            int expectedCost, int expectedQuantity) {
        try {
            MerchantHelper.purchaseItem(merchantType, itemToPurchase, RPG.app.getYourUser(),
                    currencyType, expectedCost, expectedQuantity);
            // The message repeats the merchant, the item and the cost and quantity the caller
            // expected. currencyType goes into the typeIndex field.
            PurchaseMerchantItem pmi = new PurchaseMerchantItem();
            pmi.itemToPurchase = itemToPurchase;
            pmi.merchantType = merchantType;
            pmi.typeIndex = currencyType;
            pmi.expectedCost = expectedCost;
            pmi.expectedQuantity = expectedQuantity;
            RPG.app.getNetworkProvider().sendMessage(pmi);
        } catch (ClientErrorCodeException cece) {
            ActionHelper.actionFailed(cece, null);
        }
    }

    /**
     * Uses the AUTO refresh type, which matches none of the VIP, PAID or ITEM cases. So
     * refreshMerchant limits it only by the two-second interval, and it never shows a notification
     * on refusal because userInitiated is false.
     */
    public static boolean autoRefreshMerchant(MerchantType merchantType) {
        return refreshMerchant(merchantType, MerchantHelper.MerchantRefreshType.AUTO, false);
    }

    /**
     * Attempts to refresh a merchant. Returns true if the request was made, or false if it failed.
     * 
     * If the user initiated the refresh, they should be told why if it failed.
     */
    public static boolean refreshMerchant(MerchantType merchantType, MerchantHelper.MerchantRefreshType type,
            boolean userInitiated) {
        // Reads server time once, so the interval check and the stored request time use the same
        // value.
        long now = TimeUtil.serverTimeNow();
        Long previousRefreshLong = lastMerchantRefreshRequests.get(merchantType);
        // A merchant type with no recorded refresh reads as 0, so the interval check below passes
        // for it.
        long previousRefresh = previousRefreshLong == null ? 0L : previousRefreshLong;
        User user = RPG.app.getYourUser();
        
        // VIP, PAID and ITEM refreshes are limited only by their own resource checks and skip the
        // interval check. Every other type, AUTO included, is limited only by
        // MERCHANT_REFRESH_MIN_INTERVAL.
        switch (type) {
            case VIP:
                // A VIP refresh needs at least one free refresh left for this merchant for the
                // user; a count of zero or less refuses it.
                if (MerchantHelper.getFreeRefreshes(merchantType, user) <= 0) {
                    if (userInitiated) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(
                                Strings.NO_MORE_VIP_MERCHANT_REFRESHES.format(DisplayStringUtil.getMerchantString(merchantType)));
                    }
                    return false;
                }
                break;
            case PAID:
                // A PAID refresh goes ahead only when MerchantHelper reports paid refreshes as
                // enabled for this merchant and user.
                if (!MerchantHelper.isPaidRefreshEnabled(merchantType, user)) {
                    if (userInitiated) {
                        RPG.app.getScreenManager().getScreen()
                                .showInfoNotif(Strings.CANT_REFRESH_THAT_MERCHANT.format(DisplayStringUtil.getMerchantString(merchantType)));
                    }
                    return false;
                }
                break;
            case ITEM:
                // An ITEM refresh needs at least one SHOP_REFRESH item in the user's inventory.
                if (user.getItemAmount(ItemType.SHOP_REFRESH) <= 0) {
                    if (userInitiated) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MISSING_SHOP_REFRESH_ITEM);
                    }
                    return false;
                }
                break;
            default:
                // Example: with the last refresh at 10000 and now at 11500, 11500 < 12000, so the
                // request is refused. At 12000 or later it goes through.
                if (now < previousRefresh + MERCHANT_REFRESH_MIN_INTERVAL) {
                    if (userInitiated) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MERCHANT_REFRESH_TOO_FAST);
                    }
                    return false;
                }
                break;
        }
        
        // Only saving the last refresh time here, once the request has passed its checks
        lastMerchantRefreshRequests.put(merchantType, now);
        // The merchant type and the refresh type are sent by enum name under TYPE and REASON.
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, merchantType.name());
        extra.put(ActionExtraType.REASON, type.name());
        
        // Passes the user fetched at the start of the method, so the checks and the request use
        // the same user object.
        ActionHelper.doAction(CommandType.REFRESH_TRADER, null, null, user, extra, null);
        
        // True only means the request was handed to doAction. It does not mean the server carried
        // out the refresh.
        return true;
    }

    /**
     * Checks only the interval rule from the default branch of refreshMerchant, not VIP, paid or
     * item availability. It returns true when at least 2000 ms have passed since the last recorded
     * refresh, or when none is recorded.
     */
    public static boolean isRefreshReady(MerchantType merchantType) {
        long now = TimeUtil.serverTimeNow();
        Long previousRefreshLong = lastMerchantRefreshRequests.get(merchantType);
        long previousRefresh = previousRefreshLong == null ? 0L : previousRefreshLong;
        return now >= previousRefresh + MERCHANT_REFRESH_MIN_INTERVAL;
    }
    
    /**
     * The amount to remove goes under COUNT as a decimal string, and the item is sent as the item
     * argument.
     */
    public static void removeItem(ItemType item, int amount, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.REMOVE_ITEM, null, item, RPG.app.getYourUser(), extra, listener);
    }
    
    /**
     * Sends only the rune's slot name, not its ID, so the hero together with the slot identifies
     * which rune comes off.
     */
    public static void removeRune(IRune rune, UnitType hero) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.SLOT, rune.getSlot().name());
        ActionHelper.doAction(CommandType.REMOVE_RUNE, hero, null, RPG.app.getYourUser(), extra, null);
    }    
    
    /**
     * Sends only the unit's type and the listener; the command carries no extras.
     */
    public static void evolveUnit(UnitData unit, ActionListener listener) {
        ActionHelper.doAction(CommandType.EVOLVE, unit.getType(), null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * Same call shape as evolveUnit, with the manual promote command and null extras.
     */
    public static void promoteUnitManually(UnitData unit, ActionListener listener) {
        ActionHelper.doAction(CommandType.PROMOTE, unit.getType(), null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * Passes an empty extras map rather than the null that promoteUnitManually passes.
     */
    public static void promoteUnitAuto(UnitData unit, ActionListener listener) {
        ActionHelper.doAction(CommandType.AUTO_PROMOTE, unit.getType(), null, RPG.app.getYourUser(), new HashMap<ActionExtraType, String>(), listener);
    }

    /**
     * The cost the caller expects goes under COST, and the skin is sent as the item argument.
     */
    public static void buySkin(ItemType skin, int cost) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COST, Integer.toString(cost));
        ActionHelper.doAction(CommandType.BUY_SKIN, null, skin, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The package type's enum name goes under TYPE, and the chosen item is sent as the item
     * argument.
     */
    public static void buyOfferingPackage(OfferingPackageType packageType, ItemType item, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, packageType.name());
        ActionHelper.doAction(CommandType.BUY_OFFERING_PACKAGE, null, item, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The amount to sell goes under COUNT; unlike removeItem, no listener is passed.
     */
    public static void sellItem(ItemType item, int amount) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.SELL_ITEM, null, item, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The rune is identified only by its ID under ID. No hero or item is sent.
     */
    public static void sellRune(IRune rune) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(rune.getID()));
        ActionHelper.doAction(CommandType.SELL_RUNE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The merchant type's enum name goes under TYPE, and the listener gets the result.
     */
    public static void unlockMerchant(MerchantType merchantType, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, merchantType.name());
        ActionHelper.doAction(CommandType.UNLOCK_MERCHANT, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * Sends the unlock only when the user does not already have the hero. Otherwise nothing is
     * sent and the listener is never called.
     */
    public static void unlockHero(UnitType type, ActionListener listener) {
        if (RPG.app.getYourUser().getHero(type) == null) {
            ActionHelper.doAction(CommandType.UNLOCK_HERO, type, null, RPG.app.getYourUser(), null, listener);
        }
    }

    /**
     * The quest ID goes under ID as a decimal string, the same way startQuest sends it.
     */
    public static void completeQuest(int questID) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Integer.toString(questID));
        ActionHelper.doAction(CommandType.COMPLETE_QUEST, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Builds the Action by hand and sends it straight through the network provider, bypassing
     * ActionHelper.doAction. So no user, unit, item or listener goes with it.
     */
    public static void setSeed(RandomSeedType seedType, long seed, String reason) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(seed));
        extra.put(ActionExtraType.TYPE, seedType.name());
        extra.put(ActionExtraType.REASON, reason);
        Action action = new Action();
        action.command = CommandType.SET_SEED;
        action.extra = extra;
        // getAndIncrement returns the current counter value and advances it in one step, so each
        // call gets its own ID.
        action.iD = GameStateManager.ACTION_ID.getAndIncrement();
        RPG.app.getNetworkProvider().sendMessage(action);
    }

    /**
     * The boolean is encoded as "1" or "0" under COUNT, the same key setCount uses for whole
     * numbers.
     */
    public static void setFlag(UserFlag flag, boolean value) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, flag.name());
        extra.put(ActionExtraType.COUNT, value ? "1" : "0");
        ActionHelper.doAction(CommandType.SET_FLAG, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The value goes under COUNT as a decimal string, next to the flag name under TYPE.
     */
    public static void setCount(UserFlag flag, int value) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, flag.name());
        extra.put(ActionExtraType.COUNT, Integer.toString(value));
        ActionHelper.doAction(CommandType.SET_COUNT, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The rank type's enum name goes under TYPE, the same single extra used by the guild and arena
     * ranking requests.
     */
    public static void requestPlayerRankings(RankType type) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, type.name());
        ActionHelper.doAction(CommandType.GET_PLAYER_RANKINGS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The same shape as requestPlayerRankings, with the guild rankings command.
     */
    public static void requestGuildRankings(RankType type) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, type.name());
        ActionHelper.doAction(CommandType.GET_GUILD_RANKINGS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The same shape as requestPlayerRankings, with the arena rankings command.
     */
    public static void requestArenaRankings(RankType type) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, type.name());
        ActionHelper.doAction(CommandType.GET_ARENA_RANKINGS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The REASON key is added only when forYou is true, and then holds the literal "YOU".
     * Otherwise the map holds just the contest ID.
     */
    public static void requestContestRankings(long contestID, boolean forYou) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(contestID));
        if (forYou) {
            extra.put(ActionExtraType.REASON, "YOU");
        }
        ActionHelper.doAction(CommandType.GET_CONTEST_RANKINGS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The amount goes under COUNT as a decimal string, and the listener gets the result.
     */
    public static void buyGold(int amount, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.BUY_GOLD, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The same shape as buyGold, with the runicite command.
     */
    public static void buyRunicite(int amount, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.BUY_RUNICITE, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * Delegates to empowerRuneMultiple with times set to 1.
     */
    public static void empowerRune(IRune rune, int runesUsed) {
        empowerRuneMultiple(rune, 1, runesUsed);
    }

    /**
     * Sends the rune ID, the number of times to empower and the number of runes spent. The hero
     * the rune is equipped to is passed as it is, with no default when the rune is unequipped.
     */
    public static void empowerRuneMultiple(IRune rune, int times, int runesUsed) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(rune.getID()));
        extra.put(ActionExtraType.COUNT, Integer.toString(times));
        extra.put(ActionExtraType.COST, Integer.toString(runesUsed));
        ActionHelper.doAction(CommandType.EMPOWER_RUNE, rune.getHeroEquippedTo(), null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the rune ID under ID, and the target hero as the unit type argument.
     */
    public static void imbueRune(IRune rune, UnitType hero) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(rune.getID()));
        ActionHelper.doAction(CommandType.IMBUE_RUNE, hero, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * When removeExisting is true, TYPE holds the literal "removeExisting"; when it is false, TYPE
     * is left out of the map.
     */
    public static void attachRune(IRune rune, UnitType hero, boolean removeExisting) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(rune.getID()));
        if (removeExisting) {
            extra.put(ActionExtraType.TYPE, "removeExisting");
        }
        ActionHelper.doAction(CommandType.ATTACH_RUNE, hero, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The silence amount goes under TIME and the target user's ID under ID.
     */
    public static void chatSilence(long user, long amount) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TIME, String.valueOf(amount));
        extra.put(ActionExtraType.ID, String.valueOf(user));
        ActionHelper.doAction(CommandType.CHAT_SILENCE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The message is identified only by its ID under ID.
     */
    public static void deleteMailMessage(IMailMessage message) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(message.getID()));
        ActionHelper.doAction(CommandType.DELETE_MAIL_MESSAGE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The same shape as deleteMailMessage, with the mark-opened command.
     */
    public static void markMailOpened(IMailMessage message) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(message.getID()));
        ActionHelper.doAction(CommandType.MARK_MAIL_OPENED, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The same shape as deleteMailMessage, with the take-attachments command.
     */
    public static void takeMailAttachments(IMailMessage message) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(message.getID()));
        ActionHelper.doAction(CommandType.TAKE_MAIL_ATTACHMENTS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The invited user goes under ID, the temple ID under INDEX and the count under COUNT.
     */
    public static void sendTempleInvite(long user, int count, long templeID, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(user));
        extra.put(ActionExtraType.INDEX, Long.toString(templeID));
        extra.put(ActionExtraType.COUNT, Integer.toString(count));
        ActionHelper.doAction(CommandType.SEND_TITAN_TEMPLE_INVITE, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The other user's ID goes under ID.
     */
    public static void personalMessageThreadHideChannel(long user) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(user));
        ActionHelper.doAction(CommandType.PMTHREAD_HIDECHANNEL, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The other user's ID goes under ID; the thread itself is not returned here.
     */
    public static void requestPMThread(long user) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(user));
        ActionHelper.doAction(CommandType.GET_PM_THREAD, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void requestNewMail() {
        ActionHelper.doAction(CommandType.GET_NEW_MAIL_MESSAGES, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The mode's enum name goes under TYPE.
     */
    public static void resetGameMode(GameMode mode) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, mode.name());
        ActionHelper.doAction(CommandType.RESET_GAME_MODE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the bare command with no extras or listener.
     */
    public static void facebookLiked() {
        ActionHelper.doAction(CommandType.FACEBOOK_LIKED, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Sends the bare command, like fullMoonGo.
     */
    public static void quarterMoonGo() {
        ActionHelper.doAction(CommandType.QUARTER_MOON_GO, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The arena type's enum name goes under TYPE.
     */
    public static void resetArenaChances(ArenaType arenaType) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, arenaType.name());
        ActionHelper.doAction(CommandType.RESET_FIGHT_PIT_CHANCES, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The chapter and level go under CHAPTER and LEVEL as decimal strings.
     */
    public static void resetEliteCampaignLevel(int chapter, int level, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.CHAPTER, Integer.toString(chapter));
        extra.put(ActionExtraType.LEVEL, Integer.toString(level));
        ActionHelper.doAction(CommandType.RESET_ELITE_LEVEL, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * Sends only the unit's type, and the listener gets the result.
     */
    public static void addXPForMaxLevel(UnitData unit, ActionListener listener) {
        ActionHelper.doAction(CommandType.ADD_XP_FOR_MAX_LEVEL, unit.getType(), null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * The deck type's enum name goes under TYPE.
     */
    public static void trackHowToPlayShown(HowToPlayDeckType howToPlayDeckType) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, howToPlayDeckType.name());
        ActionHelper.doAction(CommandType.HOW_TO_PLAY_VIEW, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The item is sent as the item argument, with no extras.
     */
    public static void viewedConsumableItem(ItemType item) {
        ActionHelper.doAction(CommandType.VIEWED_CONSUMABLE_ITEM, null, item, RPG.app.getYourUser(), null, null);
    }

    /**
     * Fuses the runes on the client through RuneHelper.fuseRunes first, then sends a FuseRunes
     * message with the same kept rune, hero and sacrificed IDs.
     */
    public static void fuseRunes(IRune runeToKeep, Collection<IRune> sacrificedRunes, ActionListener listener) {
        try {
            FuseRunes fuseRunes = new FuseRunes();
            fuseRunes.runeID = runeToKeep.getID();
            fuseRunes.hero = runeToKeep.getHeroEquippedTo();
            // An unequipped rune reports a null hero. UnitType.DEFAULT is used instead, so the
            // hero is never null in the message or in the local call.
            if (fuseRunes.hero == null) {
                fuseRunes.hero = UnitType.DEFAULT;
            }
            // Adds the sacrificed IDs in the collection's iteration order; an empty collection
            // sends an empty list.
            for (IRune rune : sacrificedRunes) {
                fuseRunes.sacrificedRuneIDs.add(rune.getID());
            }
            // The local fusion runs before the send, so if it throws, the message is never sent.
            RuneHelper.RuneFusionResult result = RuneHelper.fuseRunes(RPG.app.getYourUser(), fuseRunes.runeID, fuseRunes.hero, fuseRunes.sacrificedRuneIDs);
            RPG.app.getNetworkProvider().sendMessage(fuseRunes);
            // With no listener the method returns after sending. Otherwise the listener gets true
            // and the fusion result.
            if (listener == null) {
                return;
            }
            listener.onResult(true, result);
        } catch (ClientErrorCodeException cece) {
            // As in openExpeditionChest, the error goes to actionFailed, and a listener that is
            // present gets false with a null result.
            ActionHelper.actionFailed(cece, null);
            if (listener != null) {
                listener.onResult(false, null);
            }
        }
    }

    /**
     * Enchants on the client through EnchantingHelper first, and builds and sends EnchantItem only
     * if that call does not throw.
     */
    public static void enchantItem(final UnitType hero, final HeroEquipSlot slot, final Map<ItemType, Integer> itemsToUse, final boolean diamonds, final ActionListener listener) {
        try {
            EnchantingHelper.enchantItem(RPG.app.getYourUser(), hero, slot, itemsToUse, diamonds);
            EnchantItem enchantItem = new EnchantItem();
            enchantItem.hero = hero;
            enchantItem.slot = slot;
            // Copies every entry of itemsToUse into the message's own map with putAll.
            enchantItem.itemsUsed.putAll(itemsToUse);
            enchantItem.useDiamonds = diamonds;
            RPG.app.getNetworkProvider().sendMessage(enchantItem);
            // On success the listener gets true with a null result.
            listener.onResult(true, null);
        } catch (ClientErrorCodeException cece) {
            ActionHelper.actionFailed(cece, null);
            listener.onResult(false, null);
        }
    }

    /**
     * Overload that passes a null listener.
     */
    public static void equipItem(UnitData unit, ItemType item, HeroEquipSlot slot) {
        equipItem(unit, item, slot, null);
    }
    
    /**
     * The slot name goes under SLOT, the item as the item argument and the hero as the unit type.
     */
    public static void equipItem(UnitData unit, ItemType item, HeroEquipSlot slot, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.SLOT, slot.name());
        ActionHelper.doAction(CommandType.EQUIP_ITEM, unit.getType(), item, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * Requests a resetting of the campaign stage boss battle with the given ID. The
     * type of reset to use (e.g. item, free) is defined by resetType.
     * 
     * @return True if a reset was possible and is being attempted; false otherwise.
     */
    public static boolean resetBossBattle(long bossBattleID, BossBattleCampaignHelper.BossBattleResetType resetType,
            boolean displayErrorNotif) {
        long now = TimeUtil.serverTimeNow();
        // Time of the previous accepted request for this boss battle, or 0 when none is recorded.
        Long lastResetLong = lastBossBattleResetRequests.get(bossBattleID);
        long lastBossBattleReset = lastResetLong == null ? 0L : lastResetLong;
        
        User user = RPG.app.getYourUser();
        // FREE needs a free reset left for this boss battle, and ITEM needs at least one
        // ITEM_BOSS_BATTLE_STAGE_RESET item. Any other reset type passes with no local check.
        switch (resetType) {
            case FREE:
                if (BossBattleCampaignHelper.getFreeResets(bossBattleID, user) <= 0) {
                    if (displayErrorNotif) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.NO_MORE_FREE_BOSS_BATTLE_RESETS);
                    }
                    
                    return false;
                }
                break;
            case ITEM:
                if (user.getItemAmount(BossBattleCampaignHelper.ITEM_BOSS_BATTLE_STAGE_RESET) <= 0) {
                    if (displayErrorNotif) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MISSING_BOSS_BATTLE_RESET_ITEM);
                    }
                    
                    return false;
                }
                break;
            default:
                break;
        }
        
        // Only store the time if it's valid/allowed
        lastBossBattleResetRequests.put(bossBattleID, now);
        // The boss battle ID goes under ID and the reset type's name under REASON.
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(bossBattleID));
        extra.put(ActionExtraType.REASON, resetType.name());
        
        ActionHelper.doAction(CommandType.RESET_BOSS_BATTLE, null, null, user, extra, null);
        
        // True means the request was handed off, not that the reset was done.
        return true;
    }

    /**
     * Requests an advancing of the campaign stage boss battle to the next stage. If a skip must be
     * bought, advanceType will describe what resource should be used.
     * 
     * @return True if an advance is possible and is being attempted; false otherwise.
     */
    public static boolean advanceBossBattle(long currentStageID, BossBattleCampaignHelper.BossBattleAdvanceType advanceType,
            boolean displayErrorNotif, ActionListener listener) {
        long now = TimeUtil.serverTimeNow();
        // Time of the previous accepted advance request for this stage, or 0 when none is
        // recorded.
        Long lastAdvanceLong = lastBossBattleAdvanceRequests.get(currentStageID);
        long lastBossBattleAdvance = lastAdvanceLong == null ? 0L : lastAdvanceLong;
        User user = RPG.app.getYourUser();
        
        // Only FREE has a local check here, a free advance left for this stage. Every other
        // advance type goes straight to the request.
        switch (advanceType) {
            case FREE:
                if (BossBattleCampaignHelper.getFreeAdvances(currentStageID, user) <= 0) {
                    if (displayErrorNotif) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.NO_MORE_FREE_BOSS_BATTLE_ADVANCES);
                    }
                    
                    return false;
                }
                break;
        }
        
        // Only store the time if it's valid/allowed
        lastBossBattleAdvanceRequests.put(currentStageID, now);
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(currentStageID));
        extra.put(ActionExtraType.REASON, advanceType.name());
        
        // Passes the caller's listener on, unlike resetBossBattle, which passes none.
        ActionHelper.doAction(CommandType.ADVANCE_BOSS_BATTLE, null, null, user, extra, listener);
        
        return true;
    }

    /**
     * Takes no extras or listener.
     */
    public static void getGuildWarRankings() {
        ActionHelper.doAction(CommandType.GET_GUILD_WAR_RANKINGS, null, null, RPG.app.getYourUser(), null, null);
    }
    
    /**
     * The temple index goes under ID and the titan's enum name under TYPE.
     */
    public static void startTitanTempleAttack(long index, UnitType titan) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(index));
        extra.put(ActionExtraType.TYPE, String.valueOf(titan.name()));
        ActionHelper.doAction(CommandType.START_TITAN_TEMPLE_ATTACK, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The quest ID goes under ID, and timeRemaining goes under COUNT as a long.
     */
    public static void legendarySacrifice(int questId, long timeRemaining, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Integer.toString(questId));
        extra.put(ActionExtraType.COUNT, Long.toString(timeRemaining));
        ActionHelper.doAction(CommandType.LEGENDARY_SACRIFICE, null, null, RPG.app.getYourUser(), extra, listener);
    }
    
    /**
     * The same extras as legendarySacrifice, with the skip command.
     */
    public static void legendaryQuestSkip(int questId, long timeRemaining, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Integer.toString(questId));
        extra.put(ActionExtraType.COUNT, Long.toString(timeRemaining));
        ActionHelper.doAction(CommandType.LEGENDARY_QUEST_SKIP, null, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The target user goes under ID, and optingOut goes under FORCE as "true" or "false".
     */
    public static void toggleWarOptOutStatus(long userId, boolean optingOut) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(userId));
        extra.put(ActionExtraType.FORCE, Boolean.toString(optingOut));
        ActionHelper.doAction(CommandType.OPT_OUT_OF_WAR, null, null, RPG.app.getYourUser(), extra, null);
        
        // If the user updates their own opt out status, request the full war info on the next load
        if (userId == RPG.app.getYourUser().getID()) {
            RPG.app.setRequestFullWarInfoOnNextLoad(true);
        }
    }

    /**
     * Sends the shrine message straight away, with no local check. The offerings are copied into
     * the message's list in order.
     */
    public static void activateRuneShrine(RuneShrineType shrineType, List<ItemType> offerings, int diamondsToUse,
            RuneShrineActivationType activationType) {
        ActivateRuneShrine activateMsg = new ActivateRuneShrine();
        activateMsg.shrineType = shrineType;
        activateMsg.diamondsUsed = diamondsToUse;
        activateMsg.offerings.addAll(offerings);
        activateMsg.activationType = activationType;
        RPG.app.getNetworkProvider().sendMessage(activateMsg);
    }

    /**
     * Sends the lineup, then stores the same lineup object on the local user right after the send.
     */
    public static void saveHeroLineup(HeroLineupType type, HeroLineup lineup) {
        HeroLineupUpdate update = new HeroLineupUpdate();
        update.type = type;
        update.lineup = lineup;
        RPG.app.getNetworkProvider().sendMessage(update);
        RPG.app.getYourUser().setHeroLineup(type, lineup);
    }

    /**
     * Sends all the lineups in one message, then stores each one locally.
     */
    public static void saveHeroLineups(MultipleHeroLineupType multipleHeroLineupType,
            Map<HeroLineupType, HeroLineup> heroLineups) {
        MultipleHeroLineupUpdate update = new MultipleHeroLineupUpdate();
        update.multipleHeroLineupType = multipleHeroLineupType;
        update.heroLineups = heroLineups;
        RPG.app.getNetworkProvider().sendMessage(update);
        // Loops over update.heroLineups, which is the map the caller passed in, and stores each
        // lineup on the local user under its type.
        for (Map.Entry<HeroLineupType, HeroLineup> entry : update.heroLineups.entrySet()) {
            RPG.app.getYourUser().setHeroLineup(entry.getKey(), entry.getValue());
        }
    }

    /**
     * postId is a boxed Long. Long.toString unboxes it, so a null postId throws
     * NullPointerException before anything is sent.
     */
    public static void unlikeHeroWallPost(Long postId) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(postId));
        ActionHelper.doAction(CommandType.UNLIKE_HERO_WALL_POST, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the bare command with no extras or listener.
     */
    public static void refreshGoldChestDrops() {
        ActionHelper.doAction(CommandType.REFRESH_SOUL_CHEST_DROPS, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Sends the time the caller supplies, under TIME, rather than reading server time here.
     */
    public static void viewedChests(long timeNow) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TIME, Long.toString(timeNow));
        ActionHelper.doAction(CommandType.VIEWED_CHESTS, null, null, RPG.app.getYourUser(), extra, null);
    }

    public static void viewedGuildWall() {
        ActionHelper.doAction(CommandType.VIEWED_GUILD_WALL, null, null, RPG.app.getYourUser(), null, null);
    }

    public static void tappedMonthlyCardReminder() {
        ActionHelper.doAction(CommandType.TAPPED_MONTHLY_CARD_REMINDER, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Asks the server only when SpecialEventsHelper says the user needs new data.
     * refreshSpecialEvents sends the request every time it is called.
     */
    public static void tryRefreshSpecialEvents() {
        if (SpecialEventsHelper.userNeedsNewData(RPG.app.getYourUser())) {
            refreshSpecialEvents();
        }
    }

    /**
     * Sends the bare command whatever the state of the local data.
     */
    public static void refreshSpecialEvents() {
        ActionHelper.doAction(CommandType.REFRESH_SPECIAL_EVENTS, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The friend's ID goes under ID.
     */
    public static void removeFriend(long id) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(id));
        ActionHelper.doAction(CommandType.REMOVE_FRIEND, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void requestWarMembers() {
        ActionHelper.doAction(CommandType.REQUEST_WAR_MEMBERS, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void requestWarInfo() {
        ActionHelper.doAction(CommandType.REQUEST_WAR_INFO, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void requestWarLogs() {
        ActionHelper.doAction(CommandType.REQUEST_WAR_LOGS, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The hero is sent as the unit type argument, with no extras.
     */
    public static void viewLegendaryQuests(UnitType unitType) {
        ActionHelper.doAction(CommandType.VIEW_LEGENDARY_QUESTS, unitType, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Sends the bare command.
     */
    public static void registerForWar() {
        ActionHelper.doAction(CommandType.REGISTER_FOR_WAR, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The hero is sent as the unit type and the skin as the item.
     */
    public static void setSkinForHero(UnitType hero, ItemType skin) {
        ActionHelper.doAction(CommandType.SET_SKIN, hero, skin, RPG.app.getYourUser(), null, null);
    }
    
    /**
     * fromLikeHire goes under ENTRY_POINT as "true" or "false".
     */
    public static void getHeroesForHire(boolean fromLikeHire) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ENTRY_POINT, Boolean.toString(fromLikeHire));
        ActionHelper.doAction(CommandType.GET_HEROES_FOR_HIRE, null, null, RPG.app.getYourUser(), extra, null);
    }
    
    /**
     * The hero is sent as the unit type argument, with no extras.
     */
    public static void postHero(UnitType hero) {
        ActionHelper.doAction(CommandType.POST_HERO, hero, null, RPG.app.getYourUser(), null, null);
    }
    
    /**
     * The target ID goes under ID, the amount under COUNT and the game mode's enum name under
     * LEVEL.
     */
    public static void hireHero(UnitType hero, long targetID, int amount, GameMode mode, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(targetID));
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        extra.put(ActionExtraType.LEVEL, mode.name());
        ActionHelper.doAction(CommandType.HIRE_HERO, hero, null, RPG.app.getYourUser(), extra, listener);
    }

    /**
     * The user's ID goes under ID.
     */
    public static void addFriend(long id) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(id));
        ActionHelper.doAction(CommandType.ADD_FRIEND, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The same shape as addFriend, with the reject command.
     */
    public static void rejectFriend(long id) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(id));
        ActionHelper.doAction(CommandType.REJECT_FRIEND, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The code goes under ID exactly as the caller gives it.
     */
    public static void redeemCode(String redeemCode) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, redeemCode);
        ActionHelper.doAction(CommandType.REDEEM_CODE, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The battle ID goes under ID.
     */
    public static void viewWarBattleResults(long battleId) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(battleId));
        ActionHelper.doAction(CommandType.VIEW_BATTLE_RESULTS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the bare command.
     */
    public static void viewedChatRules() {
        ActionHelper.doAction(CommandType.VIEWED_CHAT_RULES, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void startWarBattle() {
        ActionHelper.doAction(CommandType.START_WAR_BATTLE, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void buyPowerPoints() {
        ActionHelper.doAction(CommandType.BUY_POWER_POINTS, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * Takes no extras or listener.
     */
    public static void surrenderWarBattle() {
        ActionHelper.doAction(CommandType.SURRENDER_WAR_BATTLE, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The item ID and the exchange code go under ID and TEXT exactly as given.
     */
    public static void exchangeItem(String itemID, String exchangeCode, final ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, itemID);
        extra.put(ActionExtraType.TEXT, exchangeCode);
        ActionHelper.doAction(CommandType.EXCHANGE_ITEM, null, null, RPG.app.getYourUser(), extra, listener);
    }
    
    /**
     * The amount goes under COUNT, and the reward item as the item argument.
     */
    public static void claimLapsedUserReward(ItemType item, int amount) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, Integer.toString(amount));
        ActionHelper.doAction(CommandType.CLAIM_LAPSED_CATCH_UP, null, item, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The temple ID goes under ID.
     */
    public static void getTitanTempleInvites(long templeID) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(templeID));
        ActionHelper.doAction(CommandType.GET_TITAN_TEMPLE_INVITES, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * The skin is sent as the item argument, with no extras.
     */
    public static void viewedSkin(ItemType skin) {
        ActionHelper.doAction(CommandType.VIEWED_SKIN, null, skin, RPG.app.getYourUser(), null, null);
    }

    /**
     * The post ID goes under ID, like unlikeHeroWallPost, but from a primitive long.
     */
    public static void likeHeroWallPost(long postId) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, Long.toString(postId));
        ActionHelper.doAction(CommandType.LIKE_HERO_WALL_POST, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the claim with the drop's quantity under COUNT and its item type as the item. It then
     * fires the TEMPLE_REWARD_CLAIMED tutorial transition event right away.
     */
    public static void claimTitanTempleReward(long index, UnitType titan, RewardDrop rewardDrop) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.ID, String.valueOf(index));
        extra.put(ActionExtraType.TYPE, String.valueOf(titan.name()));
        extra.put(ActionExtraType.COUNT, Integer.toString(rewardDrop.quantity));
        ActionHelper.doAction(CommandType.CLAIM_TITAN_TEMPLE_REWARD, null, rewardDrop.itemType,
                RPG.app.getYourUser(), extra, null);
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(),
                TutorialTransition.TEMPLE_REWARD_CLAIMED));
    }

    /**
     * switchedTeams is encoded as "1" or "0" under COUNT.
     */
    public static void viewedCryptResults(boolean switchedTeams) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.COUNT, switchedTeams ? "1" : "0");
        ActionHelper.doAction(CommandType.VIEWED_CRYPT_RESULTS, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Sends the bare command.
     */
    public static void viewedChatAppUpsell() {
        ActionHelper.doAction(CommandType.VIEWED_CHAT_APP_UPSELL, null, null, RPG.app.getYourUser(), null, null);
    }

    /**
     * The listener gets the result.
     */
    public static void buyStamina(ActionListener listener) {
        ActionHelper.doAction(CommandType.BUY_STAMINA, null, null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * The same shape as buyStamina, with the raid ticket command.
     */
    public static void buyRaidTickets(ActionListener listener) {
        ActionHelper.doAction(CommandType.BUY_RAID_TICKETS, null, null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * The arena type's enum name goes under TYPE.
     */
    public static void claimArenaPromotionReward(ArenaType arenaType) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.TYPE, arenaType.name());
        ActionHelper.doAction(CommandType.CLAIM_FIGHT_PIT_PROMOTION_REWARD, null, null, RPG.app.getYourUser(), extra, null);
    }

    /**
     * Passes the current user along with the new-account command, and the listener gets the
     * result.
     */
    public static void createNewUser(ActionListener listener) {
        ActionHelper.doAction(CommandType.BUY_NEW_ACCOUNT, null, null, RPG.app.getYourUser(), null, listener);
    }

    /**
     * The reward index goes under INDEX and the special event ID under ID.
     */
    public static void claimSignInReward(int rewardIndex, long specialEventId, ActionListener listener) {
        Map<ActionExtraType, String> extra = new HashMap<ActionExtraType, String>();
        extra.put(ActionExtraType.INDEX, Integer.toString(rewardIndex));
        extra.put(ActionExtraType.ID, Long.toString(specialEventId));
        ActionHelper.doAction(CommandType.CLAIM_SIGNIN_REWARD, null, null, RPG.app.getYourUser(), extra, listener);
    }
}
