// Stand-in for the game server's keeping of a user's whole state (a host this workplace lacks):
// each user is kept on the client's own User model, to which the stand-in applies the client's
// actions and results by the client's own rules (ActionHelper and the logic helpers), as the
// client applied them to its copy; the user's info and extra are read from it, and its resources,
// items and campaign progress are sent at each login, its sign-ins, daily counts, flags and
// cooldowns on the extra. See stubs/README.md, "Game server stand-in".
package com.prirevik.rpg.server;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.GameStateManager;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.ClientCampaignLevelStatus;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.BossBattleAttack;
import com.prirevik.rpg.network.messages.BossBattleExtraData;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.BossPitAttack;
import com.prirevik.rpg.network.messages.BossPitRaidResults;
import com.prirevik.rpg.network.messages.BuyChests;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.CampaignLevelStatus;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.DebugEditHeroes;
import com.prirevik.rpg.network.messages.DifficultyModeAttack;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ItemUpdate;
import com.prirevik.rpg.network.messages.MailMessage;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.MerchantUpdate;
import com.prirevik.rpg.network.messages.NodeReward;
import com.prirevik.rpg.network.messages.PurchaseMerchantItem;
import com.prirevik.rpg.network.messages.RaidOutcome;
import com.prirevik.rpg.network.messages.RaidTicketResults;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.ResourceUpdate;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.TutorialAct;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserKeeper {
    private UserKeeper() {
    }

    /** The model of a user from its info and extra, which it keeps. */
    static User model(UserInfo info, UserExtra extra) {
        User model = ClientNetworkStateConverter.getUser(info, extra, null);
        // Kept here: no screen listens to its changes.
        model.setInitialized(false);
        return model;
    }

    /** Applies the action to the kept user as the client applied it, through ActionHelper. */
    static void apply(GameServerStandIn.UserState user, final Action action) {
        in(user);
        GameStateManager.ON_SERVER.set(true);
        try {
            // A copy: a command may write its own extras.
            Map<ActionExtraType, String> extra = new EnumMap<ActionExtraType, String>(ActionExtraType.class);
            extra.putAll(action.extra);
            ActionHelper.doAction(action.command, action.heroType, action.itemType, user.model, extra, new ActionListener() {
                @Override
                public void onResult(boolean success, Object result) {
                    if (!success) {
                        System.out.println("Action " + action.command + " refused here: not kept");
                    }
                }
            });
        } catch (RuntimeException e) {
            // The client's command reaches the client's own screens: nothing here to keep.
            System.out.println("Action " + action.command + " not kept: " + e);
        } finally {
            GameStateManager.ON_SERVER.set(false);
        }
        out(user);
    }

    /** The campaign fight's outcome, loot, experience and stamina, as CampaignHelper records them. */
    static void campaignAttack(GameServerStandIn.UserState user, CampaignAttack attack) {
        in(user);
        try {
            CampaignHelper.recordOutcome(user.model, attack.campaignType, attack.chapter, attack.level, attack.base.outcome,
                    attack.base.stars, attack.base.heroesRemaining, attack.lootEarned, attack.heroes, 0, null);
        } catch (ClientErrorCodeException e) {
            System.out.println("Campaign attack not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The fight in a mode of difficulties: its loot, experience and the mode's chances, as DifficultyModeHelper records them. */
    static void difficultyModeAttack(GameServerStandIn.UserState user, DifficultyModeAttack attack) {
        in(user);
        try {
            // As ChallengesChooserScreen records it: the deaths are the heroes used less those remaining.
            DifficultyModeHelper.recordOutcome(user.model, attack.gameMode, ModeDifficulty.get(attack.modeDifficulty), attack.base.outcome,
                    attack.base.stars, attack.heroes.size() - attack.base.heroesRemaining, attack.lootEarned, attack.heroes, 0, 0L);
        } catch (ClientErrorCodeException e) {
            System.out.println("Fight in " + attack.gameMode + " not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The expedition node's reward, its gold scaled by the difficulty, as ExpeditionHelper gives it; returns the gold. */
    static int expeditionLoot(GameServerStandIn.UserState user, NodeReward reward, int node, int difficulty) {
        in(user);
        int gold = 0;
        try {
            gold = ExpeditionHelper.giveLoot(user.model, reward, node, difficulty);
        } catch (ClientErrorCodeException e) {
            System.out.println("Expedition node not kept: " + e.getErrorCode());
        }
        out(user);
        return gold;
    }

    /** The boss battle's outcome, loot, gold and team experience, and the user's progress in it, as BossBattleCampaignHelper records them. */
    static void bossBattleAttack(GameServerStandIn.UserState user, BossBattleInfo info, BossBattleResponse battle, BossBattleAttack attack) {
        in(user);
        ClientBossBattleData progress = new ClientBossBattleData();
        progress.setData(battle);
        try {
            BossBattleCampaignHelper.recordOutcome(user.model, info, progress, attack.chapter, attack.level, attack.base.outcome,
                    attack.elapsedTime, attack.attackerHeroes);
            BossBattleExtraData kept = battle.bossBattleData.extraData;
            kept.clearedLevel = progress.getClearedLevel();
            kept.usedUnits = new ArrayList<UnitType>(progress.getUsedUnits());
            kept.elapsedTimes = new ArrayList<Long>(progress.getElapsedTimes());
            kept.distributedTimeBonusRanks = new ArrayList<String>(progress.getDistributedTimeBonusRanks());
        } catch (ClientErrorCodeException e) {
            System.out.println("Boss battle not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The boss pit fight's loot, gold and hero experience, as BossPitHelper records them. */
    static void bossPitAttack(GameServerStandIn.UserState user, BossPitAttack attack) {
        in(user);
        try {
            BossPitHelper.recordOutcome(user.model, attack.bossType, attack.phase, ModeDifficulty.get(attack.modeDifficulty), attack.base.outcome,
                    attack.base.stars, attack.base.heroesRemaining, attack.lootEarned, attack.attackerHeroes, 0);
        } catch (ClientErrorCodeException e) {
            System.out.println("Boss pit fight not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The boss pit raid: its ticket and chance taken, its loot, gold and experience given, as BossPitHelper records them. */
    static void bossPitRaid(GameServerStandIn.UserState user, BossPitRaidResults raid) {
        in(user);
        try {
            BossPitHelper.recordRaidOutcome(user.model, raid.boss, raid.phase, ModeDifficulty.get(raid.modeDifficulty), raid.result.loot);
        } catch (ClientErrorCodeException e) {
            System.out.println("Boss pit raid not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The level's raids: tickets, stamina and team experience spent and given as CampaignHelper uses them, then their loot and gold. */
    static void raids(GameServerStandIn.UserState user, RaidTicketResults results) {
        in(user);
        List<RewardDrop> loot = new ArrayList<RewardDrop>();
        for (RaidOutcome outcome : results.outcomes) {
            RewardHelper.mergeRewards(loot, outcome.loot);
        }
        try {
            // No event of this stand-in multiplies a mode.
            SpecialEventsHelperState events = new SpecialEventsHelperState(TimeUtil.serverTimeNow());
            CampaignHelper.useRaidTickets(user.model, results.campaignType, results.chapter, results.level, results.outcomes.size(), events);
            CampaignHelper.recordRaidOutcome(user.model, results.campaignType, results.chapter, results.level, results.outcomes.size(), loot,
                    events.getModeMultipliers(CampaignHelper.getCampaignGameMode(results.campaignType)));
        } catch (ClientErrorCodeException e) {
            System.out.println("Raids not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The chests are paid as ChestHelper charges them, their loot, rolled by the client, given, and they are counted. */
    static void buyChests(GameServerStandIn.UserState user, BuyChests chests) {
        in(user);
        User model = user.model;
        try {
            if (chests.usedItem != null && chests.usedItem != ItemType.DEFAULT) {
                UserHelper.removeItem(model, chests.usedItem, 1, "use item");
            } else if (ChestHelper.hasFreeChest(model, chests.chestType) && (chests.count == 1 || chests.chestType == ChestType.SOUL)) {
                UserHelper.chargeUser(model, ResourceType.valueOf(chests.chestType.name() + "_CHEST"), 1, "open free chest");
            } else {
                UserHelper.chargeUser(model, ChestHelper.getPurchaseCurrency(chests.chestType), chests.cost, "purchasing chest(s)");
            }
            for (RewardDrop drop : chests.rewardDrops) {
                RewardHelper.giveReward(model, drop, false, chests.chestType + " chest");
            }
            // ... and counted for the day and the quests, as ChestHelper.buyChests counts them.
            if (chests.chestType != ChestType.DEFAULT && chests.chestType != ChestType.EXPEDITION) {
                String tag = "chest_" + chests.chestType.name().toLowerCase(Locale.ROOT);
                model.setDailyUses(tag, model.getDailyUses(tag) + chests.count);
            }
            model.setDailyUses("chest_any", model.getDailyUses("chest_any") + chests.count);
            LegendaryQuestHelper.onChestOpen(model, chests.chestType, chests.count);
        } catch (ClientErrorCodeException e) {
            System.out.println("Chests not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The debug screen's edit of heroes, as the client made it. */
    static void editHeroes(GameServerStandIn.UserState user, DebugEditHeroes edit) {
        in(user);
        try {
            ClientDebugActionHelper.editHeroes(user.model, edit);
        } catch (ClientErrorCodeException e) {
            System.out.println("Edit of heroes not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** The merchant's item is bought as MerchantHelper buys it, from the stock the user was shown. */
    static void purchase(GameServerStandIn.UserState user, PurchaseMerchantItem purchase) {
        in(user);
        try {
            MerchantHelper.purchaseItem(purchase.merchantType, purchase.itemToPurchase, user.model, purchase.typeIndex,
                    purchase.expectedCost, purchase.expectedQuantity);
        } catch (ClientErrorCodeException e) {
            System.out.println("Purchase not kept: " + e.getErrorCode());
        }
        out(user);
    }

    /** What the user holds, as the login tells the client: each resource but diamonds (the info's), each item. */
    static List<NetworkMessage> held(User model) {
        List<NetworkMessage> messages = new ArrayList<NetworkMessage>();
        for (ResourceType type : ResourceType.valuesCached()) {
            int held = model.getResource(type);
            if (type != ResourceType.DIAMONDS && held != 0) {
                ResourceUpdate update = new ResourceUpdate();
                update.type = type;
                update.delta = held;
                messages.add(update);
            }
        }
        for (Map.Entry<ItemType, Integer> held : model.getItems()) {
            ItemUpdate update = new ItemUpdate();
            update.type = held.getKey();
            update.delta = held.getValue();
            messages.add(update);
        }
        // ... and each campaign level the user fought.
        for (CampaignType type : CampaignType.valuesCached()) {
            for (int chapter = 0; chapter < CampaignStats.getNumChapters(type); chapter++) {
                for (int level = 0; level < CampaignStats.getNumLevels(type, chapter); level++) {
                    ClientCampaignLevelStatus status = model.getCampaignLevel(type, chapter, level);
                    if (status.getTotalWins() > 0 || status.getStars() > 0) {
                        CampaignLevelStatus kept = new CampaignLevelStatus();
                        kept.campaignType = type;
                        kept.chapter = chapter;
                        kept.level = level;
                        kept.stars = status.getStars();
                        kept.totalWins = status.getTotalWins();
                        kept.winsAtCurrentStars = status.getWinsAtCurrentStars();
                        kept.lastWinTime = status.getLastWinTime();
                        messages.add(kept);
                    }
                }
            }
        }
        return messages;
    }

    /** The model takes what the server's other requests changed of the user: guild, tutorials, mail, merchants. */
    private static void in(GameServerStandIn.UserState user) {
        User model = user.model;
        model.setAvatar(user.info.basicInfo.avatar);
        model.setGuildID(user.info.basicInfo.guildID);
        model.setGuildRole(user.info.basicInfo.guildRole);
        for (TutorialAct act : user.extra.tutorialActs) {
            model.addTutorialAct(ClientNetworkStateConverter.getUserTutorialAct(act));
        }
        for (IMailMessage mail : toList(model.getMailMessages())) {
            model.deleteMailMessage(mail);
        }
        for (MailMessage mail : user.mail.values()) {
            model.addMailMessage(ClientNetworkStateConverter.getClientMailMessage(mail));
        }
        for (Map.Entry<MerchantType, MerchantUpdate> merchant : user.merchants.entrySet()) {
            model.setMerchant(merchant.getKey(), ClientNetworkStateConverter.getMerchantItems(merchant.getValue().data.inventory),
                    merchant.getValue().data.nextAutoRefresh);
        }
    }

    /**
     * The model takes the user's new name, as the client renamed it; the user's info and extra read
     * what the model holds: team and VIP level, diamonds, heroes, runes, quests done, and what
     * User.setExtra takes at the next login: sign-ins, the day's chances and uses, quest counters,
     * flags, times and cooldowns.
     */
    static void out(GameServerStandIn.UserState user) {
        User model = user.model;
        if (!user.info.basicInfo.name.equals(model.getName())) {
            try {
                // The user renamed itself (its arena name): as the client renamed it, the free change used, a later one paid.
                UserHelper.changeName(model, user.info.basicInfo.name);
            } catch (ClientErrorCodeException e) {
                model.setName(user.info.basicInfo.name);
            }
        }
        user.info.basicInfo.teamLevel = model.getTeamLevel();
        user.info.vIPLevel = model.getRealVIPLevel();
        user.info.basicInfo.vIPLevel = user.info.vIPLevel;
        user.info.diamonds = (long) model.getResource(ResourceType.DIAMONDS);
        user.extra.heroes.clear();
        for (UnitData hero : model.getHeroes()) {
            user.extra.heroes.put(hero.getType(), ClientNetworkStateConverter.getHeroData(hero));
        }
        user.extra.runes.clear();
        for (IRune rune : model.getRunes()) {
            user.extra.runes.add(ClientNetworkStateConverter.getRuneData(rune));
        }
        user.extra.completedQuests.clear();
        user.extra.questCompletionTimes.clear();
        for (int quest : QuestStats.getAllQuestIDs()) {
            if (model.getQuestCompletionCount(quest) > 0) {
                user.extra.completedQuests.put(quest, model.getQuestCompletionCount(quest));
            }
            if (model.getQuestLastCompletedTime(quest) != 0L) {
                user.extra.questCompletionTimes.put(quest, model.getQuestLastCompletedTime(quest));
            }
        }
        user.extra.monthlySignins = model.getMonthlySignins();
        user.extra.lastMonthlySigninTime = model.getLastMonthlySigninTime();
        user.extra.previousDailySignins.clear();
        user.extra.previousDailySignins.putAll(model.getPreviousDailySignins());
        user.extra.dailyChances.clear();
        for (String type : model.getDailyChanceTypes()) {
            user.extra.dailyChances.put(type, model.getDailyChances(type));
        }
        user.extra.dailyUses.clear();
        for (String type : model.getDailyUseTypes()) {
            user.extra.dailyUses.put(type, model.getDailyUses(type));
        }
        user.extra.questCounters.clear();
        user.extra.questCounters.putAll(model.getQuestCounters());
        user.extra.flags.clear();
        for (UserFlag flag : UserFlag.values()) {
            if (model.getCount(flag) != 0) {
                user.extra.flags.put(flag.name(), model.getCount(flag));
            }
        }
        user.extra.times.clear();
        for (TimeType type : TimeType.valuesCached()) {
            if (model.getTime(type) != 0L) {
                user.extra.times.put(type, model.getTime(type));
            }
        }
        user.extra.cooldowns.clear();
        for (CooldownType type : CooldownType.valuesCached()) {
            if (model.getCooldownEnd(type) != 0L) {
                user.extra.cooldowns.put(type, model.getCooldownEnd(type));
            }
        }
    }

    private static <T> List<T> toList(Iterable<T> each) {
        List<T> list = new ArrayList<T>();
        for (T one : each) {
            list.add(one);
        }
        return list;
    }
}
