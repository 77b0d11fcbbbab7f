// Stand-in for the game server's player side (a host this workplace lacks): the fight results,
// raids, runes, enchanting, crafting, account saves, arena standings and the boss battle event,
// answered as GameServerStandIn's dispatcher hands them on, from the request and the state the
// stand-in keeps of its users. See stubs/README.md, "Game server stand-in".
package com.prirevik.rpg.server;

import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.data.expedition.ExpeditionStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.CampaignLootHelper;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.EnchantingHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.RuneBonus;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventBuilder;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ActivateRuneShrine;
import com.prirevik.rpg.network.messages.AdvanceBossBattleResponse;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaRankingRow;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ArenaUpdate;
import com.prirevik.rpg.network.messages.BossBattleAttack;
import com.prirevik.rpg.network.messages.BossBattleData;
import com.prirevik.rpg.network.messages.BossBattleExtraData;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.BossPitAttack;
import com.prirevik.rpg.network.messages.BossPitData;
import com.prirevik.rpg.network.messages.BossPitRaidResults;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ClearAuthType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CraftItem;
import com.prirevik.rpg.network.messages.DebugEditHeroes;
import com.prirevik.rpg.network.messages.DebugGiveRune;
import com.prirevik.rpg.network.messages.DefenderData;
import com.prirevik.rpg.network.messages.DifficultyModeAttack;
import com.prirevik.rpg.network.messages.DiscourseAuthToken;
import com.prirevik.rpg.network.messages.EnchantItem;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.ErrorType;
import com.prirevik.rpg.network.messages.ExpeditionAttack;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.FuseRunes;
import com.prirevik.rpg.network.messages.GenerateDiscourseAuthToken;
import com.prirevik.rpg.network.messages.GetUserSaveData;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroLineupUpdate;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ItemUpdate;
import com.prirevik.rpg.network.messages.Lineup;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.NodeReward;
import com.prirevik.rpg.network.messages.PlayerArenaRankings;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RaidAllTicketResults;
import com.prirevik.rpg.network.messages.RaidTicketResults;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.network.messages.ReplayKitEnded;
import com.prirevik.rpg.network.messages.ReplayKitStarted;
import com.prirevik.rpg.network.messages.RequestInAppPurchaseForVerify;
import com.prirevik.rpg.network.messages.ResetBossBattleResponse;
import com.prirevik.rpg.network.messages.ResetExpedition;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.ResourceUpdate;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneBonusType;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.RuneShrineActivationResults;
import com.prirevik.rpg.network.messages.SpecialEventRaw;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;
import com.prirevik.rpg.network.messages.StartArenaAttackResponse;
import com.prirevik.rpg.network.messages.StartColiseumAttackResponse;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserSaveData;
import com.prirevik.rpg.util.TimeUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlayerSide {
    /** The one boss battle event held here, and the campaign type its chapters are built from. */
    static final long BOSS_BATTLE_EVENT_ID = 1L;
    private static final CampaignType BOSS_BATTLE_CAMPAIGN = CampaignType.NORMAL;
    /** A boss battle chapter's levels; the last is the boss's, as BossBattleInfo reads a chapter. */
    private static final int BOSS_BATTLE_LEVELS = 6;

    private final Map<Long, GameServerStandIn.UserState> users;
    /** The server's list of events, with its sign-in rewards. */
    private final SpecialEventsRaw events;
    private final long startTime = TimeUtil.serverTimeNow();
    private final BossBattleInfo bossBattle = (BossBattleInfo) SpecialEventBuilder.buildEvent(bossBattleJson(startTime), 0);

    PlayerSide(Map<Long, GameServerStandIn.UserState> users, SpecialEventsRaw events) {
        this.users = users;
        this.events = events;
    }

    /**
     * What follows the user's state at its login: the events the server runs, the resources and
     * items the user holds, its lineups, its boss pit.
     */
    List<NetworkMessage> login(GameServerStandIn.UserState user) {
        // The month's sign-in rewards, by which the kept user claims its days as the client does.
        SigninHelper.setData(events.signinRewards);
        // A new day refills the day's chances and clears its uses and counters before the login tells them.
        DailyActivityHelper.checkAndUpdateDailyValues(user.model);
        List<NetworkMessage> messages = new ArrayList<NetworkMessage>(specialEvents());
        messages.addAll(UserKeeper.held(user.model));
        for (Map.Entry<HeroLineupType, HeroLineup> kept : user.lineups.entrySet()) {
            HeroLineupUpdate lineup = new HeroLineupUpdate();
            lineup.type = kept.getKey();
            lineup.lineup = kept.getValue();
            messages.add(lineup);
        }
        advanceBossPit(user);
        messages.add(user.bossPit);
        return messages;
    }

    /** Answers a player-side request into {@code responses}; false when it is none. */
    boolean answer(GameServerStandIn.UserState user, NetworkMessage request, List<NetworkMessage> responses) {
        if (request instanceof ExpeditionAttack) {
            responses.add(expeditionAttack(user, (ExpeditionAttack) request));
        } else if (request instanceof DifficultyModeAttack) {
            UserKeeper.difficultyModeAttack(user, (DifficultyModeAttack) request);
            responses.add(new SuccessResponse());
        } else if (request instanceof BossBattleAttack) {
            responses.add(bossBattleAttack(user, (BossBattleAttack) request));
        } else if (request instanceof BossPitAttack) {
            BossPitAttack attack = (BossPitAttack) request;
            advanceBossPit(user);
            user.bossPit.lastAttackTime = TimeUtil.serverTimeNow();
            UserKeeper.bossPitAttack(user, attack);
            if (attack.base.outcome == CombatOutcome.WIN) {
                // The boss stays the current one, its phase done until the next day moves it on.
                user.bossPit.currentBoss = attack.bossType;
                user.bossPit.currentPhase = attack.phase;
                user.bossPit.currentPhaseComplete = true;
                String key = attack.bossType + ":" + attack.phase + ":" + attack.modeDifficulty;
                Integer wins = user.bossPit.wins.get(key);
                user.bossPit.wins.put(key, (wins == null ? 0 : wins) + 1);
            }
            responses.add(user.bossPit);
        } else if (request instanceof BossPitRaidResults) {
            BossPitRaidResults raid = (BossPitRaidResults) request;
            user.bossPit.lastAttackTime = TimeUtil.serverTimeNow();
            UserKeeper.bossPitRaid(user, raid);
            responses.add(new SuccessResponse());
        } else if (request instanceof RaidTicketResults) {
            UserKeeper.raids(user, (RaidTicketResults) request);
            responses.add(new SuccessResponse());
        } else if (request instanceof RaidAllTicketResults) {
            for (RaidTicketResults results : ((RaidAllTicketResults) request).results) {
                UserKeeper.raids(user, results);
            }
            responses.add(new SuccessResponse());
        } else if (request instanceof FuseRunes) {
            responses.add(fuseRunes(user, (FuseRunes) request));
        } else if (request instanceof ActivateRuneShrine) {
            responses.add(activateShrine(user, (ActivateRuneShrine) request));
        } else if (request instanceof EnchantItem) {
            // Enchanted on the kept user as EnchantingHelper enchanted it on the client.
            EnchantItem enchant = (EnchantItem) request;
            try {
                EnchantingHelper.enchantItem(user.model, enchant.hero, enchant.slot, enchant.itemsUsed, enchant.useDiamonds);
            } catch (ClientErrorCodeException e) {
                System.out.println("Enchant not kept: " + e.getErrorCode());
            }
            responses.add(new SuccessResponse());
        } else if (request instanceof CraftItem) {
            // Crafted on the kept user as CraftingHelper crafted it on the client.
            CraftItem craft = (CraftItem) request;
            try {
                CraftingHelper.craftItem(user.model, craft.itemType, craft.amount);
            } catch (ClientErrorCodeException e) {
                System.out.println("Craft not kept: " + e.getErrorCode());
            }
            responses.add(new SuccessResponse());
        } else if (request instanceof DebugEditHeroes) {
            UserKeeper.editHeroes(user, (DebugEditHeroes) request);
            responses.add(new SuccessResponse());
        } else if (request instanceof DebugGiveRune) {
            keepRune(user, ((DebugGiveRune) request).rune);
            responses.add(new SuccessResponse());
        } else if (request instanceof GetUserSaveData) {
            long userID = ((GetUserSaveData) request).userID;
            GameServerStandIn.UserState saved = userID == 0L ? user : users.get(userID);
            responses.add(saved == null ? error("No user " + userID) : save(saved));
        } else if (request instanceof UserSaveData) {
            restore(user, (UserSaveData) request);
            responses.add(new SuccessResponse());
        } else if (request instanceof ClearAuthType) {
            responses.addAll(clearAuthType(user, (ClearAuthType) request));
        } else if (request instanceof ReplayKitStarted || request instanceof ReplayKitEnded) {
            responses.add(new SuccessResponse());
        } else if (request instanceof GenerateDiscourseAuthToken) {
            // A plain sign-in stand-in: the token names the user and the time it was made.
            DiscourseAuthToken token = new DiscourseAuthToken();
            token.authToken = Base64.getEncoder().encodeToString((user.info.basicInfo.iD + ":" + user.info.basicInfo.name + ":"
                    + TimeUtil.serverTimeNow()).getBytes(StandardCharsets.UTF_8));
            token.redirect = ((GenerateDiscourseAuthToken) request).redirect;
            responses.add(token);
        } else if (request instanceof RequestInAppPurchaseForVerify) {
            // No store stands behind this server: every purchase stays unpaid.
            RequestInAppPurchaseForVerify purchase = (RequestInAppPurchaseForVerify) request;
            responses.add(StoreCatalogue.unpaid(purchase.productId, purchase.transactionId));
        } else {
            return false;
        }
        return true;
    }

    /** Applies the player-side actions to the user's kept state; returns the updates that tell the client. */
    List<NetworkMessage> applyAction(GameServerStandIn.UserState user, Action action) {
        List<NetworkMessage> updates = new ArrayList<NetworkMessage>();
        Map<ActionExtraType, String> extra = action.extra;
        switch (action.command) {
            case DEBUG_COMMAND:
                // The developer's day for the boss pit: its last attack a day back, so the next day has come.
                if ("advanceBossPitDay".equals(extra.get(ActionExtraType.ID))) {
                    user.bossPit.lastAttackTime -= TimeUtil.MILLIS_PER_DAY;
                    advanceBossPit(user);
                    updates.add(user.bossPit);
                }
                break;
            case START_FIGHT_PIT_ATTACK:
                updates.add(startArenaAttack(user, ArenaType.FIGHT_PIT, Long.parseLong(extra.get(ActionExtraType.ID))));
                break;
            case START_COLISEUM_ATTACK:
                updates.add(startArenaAttack(user, ArenaType.COLISEUM, Long.parseLong(extra.get(ActionExtraType.ID))));
                break;
            case ADVANCE_BOSS_BATTLE:
            case RESET_BOSS_BATTLE:
                updates.addAll(moveBossBattle(user, action));
                break;
            default:
                break;
        }
        return updates;
    }

    // ---- resources and items ----

    /** The expedition chest's drops, given as the client's RewardHelper gave them. */
    void give(GameServerStandIn.UserState user, Collection<RewardDrop> drops) {
        try {
            RewardHelper.giveRewards(user.model, drops, false, "expedition chest");
        } catch (ClientErrorCodeException e) {
            System.out.println("Expedition chest not kept: " + e.getErrorCode());
        }
    }


    // ---- runes ----

    /** Keeps the rune among the user's runes; a rune without an ID gets the next one. */
    private static void keepRune(GameServerStandIn.UserState user, RuneData rune) {
        user.model.giveRune(rune, new String[] {"server"});
    }

    /** The fusion, by RuneHelper's rule, on the runes the user holds here. */
    private NetworkMessage fuseRunes(GameServerStandIn.UserState user, FuseRunes fuse) {
        try {
            // The refund of runicite is the fusion's own.
            RuneHelper.fuseRunes(user.model, fuse.runeID, fuse.hero, fuse.sacrificedRuneIDs);
        } catch (ClientErrorCodeException e) {
            return error("Runes " + fuse.runeID + " and " + fuse.sacrificedRuneIDs + " cannot be fused: " + e.getErrorCode());
        }
        return new SuccessResponse();
    }

    /**
     * The shrine takes its offerings and gives a rune rolled from the rune drop table's slots (the
     * client opened the shrine to the user); a set offering decides the rune's set, a slot
     * offering its slot.
     */
    private NetworkMessage activateShrine(GameServerStandIn.UserState user, ActivateRuneShrine activation) {
        User model = user.model;
        SeededRandom random = new SeededRandom(user.extra.nextRuneID * 31 + TimeUtil.serverTimeNow());
        RuneShrineActivationResults results = new RuneShrineActivationResults();
        results.shrineType = activation.shrineType;
        results.activationType = activation.activationType;
        results.offerings = new ArrayList<ItemType>(activation.offerings);
        results.diamondsUsed = activation.diamondsUsed;
        results.freeItem = ItemType.DEFAULT;
        results.runes = new ArrayList<RuneData>();
        for (DropItem drop : GeneralRuneDropTableStats.get().getTable().roll("SLOTS", new UserDTContext(model), random)) {
            ClientRune rune = new ClientRune();
            rune.setRuneSetType(RuneSetType.valueOf(drop.getProperty("Set")));
            rune.setSlot(RuneEquipSlot.valueOf(drop.getProperty("Slot")));
            rune.setRarity(Rarity.valueOf(drop.getProperty("Rarity")));
            rune.setStars(Integer.parseInt(drop.getProperty("Stars")));
            rune.setLevel(drop.getProperty("Level") == null ? 1 : Integer.parseInt(drop.getProperty("Level")));
            for (ItemType offering : activation.offerings) {
                rune.setRuneSetType(RuneStats.getOfferingSetType(offering, rune.getRuneSetType()));
                rune.setSlot(RuneStats.getOfferingEquipSlot(offering, rune.getSlot()));
            }
            rune.addBonus(new RuneBonus(RuneStats.getRuneSetEffect(rune.getRuneSetType()), RuneBonusType.PRIMARY));
            RuneData data = ClientNetworkStateConverter.getRuneData(rune);
            keepRune(user, data);
            results.runes.add(data);
        }
        if (results.runes.isEmpty()) {
            return error("The rune shrine gives no rune");
        }
        try {
            for (ItemType offering : activation.offerings) {
                UserHelper.removeItem(model, offering, 1, "rune shrine");
            }
            UserHelper.chargeUser(model, ResourceType.DIAMONDS, activation.diamondsUsed, "rune shrine");
        } catch (ClientErrorCodeException e) {
            return error("The rune shrine cannot be paid: " + e.getErrorCode());
        }
        return results;
    }

    // ---- the expedition ----

    /**
     * A new expedition run at the difficulty asked for. A first-ever reset of a user who already
     * runs one brings back that run. The nodes' defenders are the users kept here, the others
     * first, each with its defence lineup.
     */
    ExpeditionRunData resetExpedition(GameServerStandIn.UserState user, ResetExpedition reset) {
        if (reset.firstEverReset && !user.expedition.defenders.isEmpty()) {
            return user.expedition;
        }
        ExpeditionRunData run = new ExpeditionRunData();
        run.difficulty = Math.max(1, reset.difficulty);
        List<GameServerStandIn.UserState> defenders = new ArrayList<GameServerStandIn.UserState>(users.values());
        if (defenders.size() > 1) {
            defenders.remove(user);
        }
        SeededRandom random = new SeededRandom(user.info.basicInfo.iD * 7919L + user.extra.oldExpeditionID);
        for (int node = 0; node < ExpeditionHelper.NODE_AMOUNT; node++) {
            GameServerStandIn.UserState owner = defenders.get(node % defenders.size());
            int round = node / ExpeditionHelper.NODES_PER_ROUND;
            DefenderData defender = new DefenderData();
            defender.user = owner.info.basicInfo;
            defender.lineup = heroes(owner, HeroLineupType.FIGHT_PIT_DEFENSE,
                    owner.info.basicInfo.teamLevel + ExpeditionStats.getExtraEnemyLevels(run.difficulty) + round, random);
            run.defenders.add(defender);
            NodeReward reward = new NodeReward();
            reward.rewardDrops.add(drop(ResourceType.GOLD, ExpeditionStats.getGold(node, user.info.basicInfo.teamLevel)));
            run.nodeRewards.add(reward);
        }
        // The run's number, by which the client asks for the run the server keeps.
        user.extra.oldExpeditionID++;
        user.expedition = run;
        return run;
    }

    /** A won node is the next one beaten; its reward, gold scaled by the difficulty, is the user's. */
    private ExpeditionRunData expeditionAttack(GameServerStandIn.UserState user, ExpeditionAttack attack) {
        ExpeditionRunData run = user.expedition;
        if (attack.acceptBattle && attack.base.outcome == CombatOutcome.WIN && attack.nodeIndex.equals(run.nodesDefeated)
                && attack.nodeIndex < run.nodeRewards.size()) {
            run.nodesDefeated++;
            run.totalGoldEarned += UserKeeper.expeditionLoot(user, run.nodeRewards.get(attack.nodeIndex), attack.nodeIndex, run.difficulty);
        }
        return run;
    }

    /**
     * The heroes of the user's lineup as the server knows them: its own hero data where kept,
     * else heroes of the lineup's types at the level; a user without the lineup shows heroes drawn
     * from the game's heroes.
     */
    private static List<HeroData> heroes(GameServerStandIn.UserState owner, HeroLineupType type, int level, SeededRandom random) {
        List<UnitType> types = new ArrayList<UnitType>();
        HeroLineup lineup = owner.lineups.get(type);
        if (lineup != null) {
            types.addAll(lineup.heroes);
        } else {
            List<UnitType> all = new ArrayList<UnitType>();
            for (UnitType hero : UnitStats.getHeroes()) {
                all.add(hero);
            }
            Collections.shuffle(all, random);
            types.addAll(all.subList(0, Math.min(5, all.size())));
        }
        List<HeroData> heroes = new ArrayList<HeroData>();
        for (UnitType hero : types) {
            HeroData kept = owner.extra.heroes.get(hero);
            heroes.add(kept != null ? kept : ClientNetworkStateConverter.getHeroData(CombatHelper.createEnemyUnitData(hero, Rarity.WHITE,
                    UnitStats.getStartingStars(hero), Math.min(level, UnitStats.getMaxHeroLevel()), false)));
        }
        return heroes;
    }

    private static RewardDrop drop(ResourceType type, int quantity) {
        RewardDrop drop = new RewardDrop();
        drop.resourceType = type;
        drop.quantity = quantity;
        return drop;
    }

    // ---- the boss battle event ----

    /**
     * The boss battle event, as its JSON reads: the campaign's chapters as its chapters, each of
     * six levels with their enemies, scenery and rewards; the first chapter's boss leads each
     * chapter's last level. It runs from the stand-in's start in turns of a week, the turn holding
     * {@code now} ending it.
     */
    private String bossBattleJson(long now) {
        long end = startTime + ((now - startTime) / TimeUtil.MILLIS_PER_WEEK + 1) * TimeUtil.MILLIS_PER_WEEK;
        UnitType boss = null;
        StringBuilder stages = new StringBuilder();
        int bossGold = 0;
        for (int chapter = 0; chapter < CampaignStats.getNumChapters(BOSS_BATTLE_CAMPAIGN); chapter++) {
            if (CampaignStats.getNumLevels(BOSS_BATTLE_CAMPAIGN, chapter) < BOSS_BATTLE_LEVELS) {
                break;
            }
            for (int level = 0; boss == null && level < CampaignStats.getNumLevels(BOSS_BATTLE_CAMPAIGN, chapter); level++) {
                boss = CampaignStats.getBossType(BOSS_BATTLE_CAMPAIGN, chapter, level);
            }
            StringBuilder rows = new StringBuilder("StageNumber\tBackground\tFlavorText");
            for (int unit = 1; unit <= 5; unit++) {
                rows.append("\tUnit").append(unit).append("\tUnit").append(unit).append("Level\tUnit").append(unit).append("Rarity\tUnit")
                        .append(unit).append("Stars");
            }
            rows.append("\tClearCompensationItem\tClearCompensationGold\tClearCompensationTeamXP");
            for (int level = 0; level < BOSS_BATTLE_LEVELS; level++) {
                List<UnitType> units = new ArrayList<UnitType>();
                if (level == BOSS_BATTLE_LEVELS - 1) {
                    units.add(boss);
                }
                for (CampaignUnitInfo info : CampaignStats.getStageEnemies(BOSS_BATTLE_CAMPAIGN, chapter, level, 2)) {
                    if (units.size() < 5 && !units.contains(info.getType())) {
                        units.add(info.getType());
                    }
                }
                rows.append('\n').append(chapter + 1).append('-').append(level + 1).append('\t')
                        .append(CampaignStats.getEnvironmentType(chapter, level)).append('\t');
                for (int unit = 0; unit < 5; unit++) {
                    rows.append('\t').append(unit < units.size() ? units.get(unit).name() : "").append('\t')
                            .append(CampaignStats.getEnemyLevel(BOSS_BATTLE_CAMPAIGN, chapter, level)).append('\t')
                            .append(CampaignStats.getEnemyRarity(BOSS_BATTLE_CAMPAIGN, chapter, level)).append('\t')
                            .append(CampaignStats.getEnemyStars(BOSS_BATTLE_CAMPAIGN, chapter, level));
                }
                StringBuilder loot = new StringBuilder();
                for (ItemType item : CampaignStats.getPrimaryLoot(BOSS_BATTLE_CAMPAIGN, chapter, level)) {
                    loot.append(loot.length() == 0 ? "" : ",").append(item.name()).append(",1");
                }
                bossGold = CampaignLootHelper.calculateGoldEarned(BOSS_BATTLE_CAMPAIGN, chapter, level, null);
                rows.append('\t').append(loot).append('\t').append(bossGold).append('\t')
                        .append(CampaignStats.getExpReward(BOSS_BATTLE_CAMPAIGN, chapter, level));
            }
            stages.append(stages.length() == 0 ? "" : ",").append("{\"stageData\":").append(quote(rows.toString())).append('}');
        }
        // The ranks of a fast clear: within a third, two thirds or all of the time the stages allow.
        int chapters = Math.max(1, stages.toString().split("stageData").length - 1);
        long allowed = chapters * (BOSS_BATTLE_LEVELS - 1) * 90L + chapters * 180L;
        StringBuilder timeBonus = new StringBuilder("Rank\tElapsedSeconds\tCompensation\tSort");
        String[] ranks = {"S", "A", "B"};
        for (int rank = 0; rank < ranks.length; rank++) {
            timeBonus.append('\n').append(ranks[rank]).append('\t').append(allowed * (rank + 1) / 3).append("\tGOLD,")
                    .append(bossGold * (ranks.length - rank)).append('\t').append(rank);
        }
        return "{\"type\":\"BOSS_BATTLE\",\"id\":" + BOSS_BATTLE_EVENT_ID
                + ",\"timeRange\":[{\"serverFilter\":\"\",\"start\":" + startTime + ",\"end\":" + end + ",\"visibleAfter\":" + startTime + "}]"
                + ",\"displayInfo\":{\"sortIndex\":0,\"hidden\":true,\"title\":" + quote(boss.name()) + ",\"image\":\"\",\"summary\":\"\"}"
                + ",\"bossbattle\":{\"eventSetting\":{\"eventName\":" + quote(boss.name()) + "}"
                + ",\"layers\":[{\"layerSetting\":{\"layerName\":\"1-" + TeamLevelStats.getMaxLevel() + "\",\"minTeamLevel\":1,\"maxTeamLevel\":"
                + TeamLevelStats.getMaxLevel() + ",\"startChapter\":0,\"endChapter\":" + (chapters - 1) + "}}]"
                + ",\"backgroundID\":0,\"stageSettings\":[" + stages + "],\"timeBonus\":" + quote(timeBonus.toString())
                + ",\"bossUnit\":" + quote(boss.name()) + ",\"bossBackground\":\"base/textures/blue_slate_texture\"}}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t") + "\"";
    }

    /** The server's list of events, then each event held here: the boss battle, open from the stand-in's start. */
    List<NetworkMessage> specialEvents() {
        SpecialEventRaw event = new SpecialEventRaw();
        event.eventID = BOSS_BATTLE_EVENT_ID;
        event.jsonString = bossBattleJson(TimeUtil.serverTimeNow());
        return Arrays.<NetworkMessage>asList(events, event);
    }

    /** The user's progress in each boss battle held here, begun at the first ask. */
    Map<Long, BossBattleResponse> bossBattles(GameServerStandIn.UserState user) {
        bossBattle(user);
        return user.bossBattles;
    }

    private BossBattleResponse bossBattle(GameServerStandIn.UserState user) {
        BossBattleResponse battle = user.bossBattles.get(BOSS_BATTLE_EVENT_ID);
        if (battle == null) {
            battle = new BossBattleResponse();
            battle.eventID = BOSS_BATTLE_EVENT_ID;
            battle.bossBattleData = new BossBattleData();
            battle.bossBattleData.extraData = new BossBattleExtraData();
            battle.bossBattleData.extraData.teamLevel = user.info.basicInfo.teamLevel;
            user.bossBattles.put(BOSS_BATTLE_EVENT_ID, battle);
            setOpponents(battle);
        }
        return battle;
    }

    /** The opponents of each level of the chapter being fought, at full health and no energy. */
    private void setOpponents(BossBattleResponse battle) {
        battle.opponents.clear();
        int chapter = battle.bossBattleData.extraData.clearedChapter + 1;
        for (int level = 0; level < bossBattle.campaignInfo.getNumLevels(chapter); level++) {
            LineupSummary lineup = new LineupSummary();
            lineup.power = 0;
            lineup.lineup = new ArrayList<ExtendedHeroSummary>();
            for (com.prirevik.rpg.game.objects.UnitData unit : bossBattle.getStageEnemyData(chapter, level)) {
                ExtendedHeroSummary hero = new ExtendedHeroSummary();
                hero.summary = ClientNetworkStateConverter.getHeroSummary(unit);
                hero.health = (int) UnitStatsMath.getStat(unit, StatType.MAX_HP, UnitStatsMath.CONFIG_ALL);
                hero.energy = 0;
                lineup.power += UnitStats.getPower(unit);
                lineup.lineup.add(hero);
            }
            battle.opponents.add(lineup);
        }
    }

    /** A won level is cleared, with its rewards, and the time of a lost last level counts toward the ranks, as BossBattleCampaignHelper records them. */
    private NetworkMessage bossBattleAttack(GameServerStandIn.UserState user, BossBattleAttack attack) {
        if (attack.eventID != BOSS_BATTLE_EVENT_ID) {
            return error("No boss battle " + attack.eventID);
        }
        UserKeeper.bossBattleAttack(user, bossBattle, bossBattle(user), attack);
        return new SuccessResponse();
    }

    /** An advance moves a cleared chapter's user on to the next; a reset fights the chapter again. */
    private List<NetworkMessage> moveBossBattle(GameServerStandIn.UserState user, Action action) {
        BossBattleResponse battle = bossBattle(user);
        BossBattleExtraData progress = battle.bossBattleData.extraData;
        int chapter = progress.clearedChapter + 1;
        List<NetworkMessage> updates = new ArrayList<NetworkMessage>();
        if (action.command == com.prirevik.rpg.network.messages.CommandType.ADVANCE_BOSS_BATTLE) {
            if (progress.clearedLevel + 1 >= bossBattle.campaignInfo.getNumLevels(chapter) && chapter < bossBattle.campaignInfo.getNumChapters()) {
                progress.clearedChapter = chapter;
                progress.clearedLevel = -1;
                progress.usedUnits.clear();
                setOpponents(battle);
            }
            Map<Long, BossBattleResponse> battles = new HashMap<Long, BossBattleResponse>(user.bossBattles);
            com.prirevik.rpg.network.messages.BossBattlesResponse all = new com.prirevik.rpg.network.messages.BossBattlesResponse();
            all.bossBattles.putAll(battles);
            updates.add(all);
            updates.add(new AdvanceBossBattleResponse());
        } else {
            progress.clearedLevel = -1;
            progress.usedUnits.clear();
            progress.elapsedTimes.clear();
            setOpponents(battle);
            ResetBossBattleResponse reset = new ResetBossBattleResponse();
            reset.bossBattle = battle;
            updates.add(reset);
        }
        return updates;
    }

    // ---- the boss pit ----

    /**
     * A new day moves the boss pit on from a phase the user completed: to the boss's next phase,
     * or after its last phase, to no boss, the boss being done; once every boss is done, all of
     * them are open again.
     */
    private static void advanceBossPit(GameServerStandIn.UserState user) {
        BossPitData pit = user.bossPit;
        if (!Boolean.TRUE.equals(pit.currentPhaseComplete) || TimeUtil.isSameDay(pit.lastAttackTime, TimeUtil.serverTimeNow())) {
            return;
        }
        pit.currentPhaseComplete = false;
        if (pit.currentPhase < 2) {
            pit.currentPhase++;
            return;
        }
        pit.completedBosses.add(pit.currentBoss);
        pit.currentBoss = UnitType.DEFAULT;
        pit.currentPhase = 0;
        if (pit.completedBosses.containsAll(BossPitHelper.getBossTypes())) {
            pit.completedBosses.clear();
        }
    }

    // ---- the arena ----

    /** Where a user stands in an arena: its league (tier and division) and its place in it. */
    static final class ArenaStanding {
        ArenaTier tier = ArenaTier.COPPER;
        int division = ArenaHelper.getNumberOfDivisions(ArenaTier.COPPER);
        /** Lower stands higher in the league. */
        long place;
        long promotionEndTime;
        /** The user the last attack began against. */
        long opponentID;
    }

    private ArenaStanding standing(GameServerStandIn.UserState user, ArenaType type) {
        ArenaStanding standing = user.arenaStandings.get(type);
        if (standing == null) {
            standing = new ArenaStanding();
            user.arenaStandings.put(type, standing);
            joinBottom(standing, type);
        }
        return standing;
    }

    /** The standing takes the lowest place of its league. */
    private void joinBottom(ArenaStanding standing, ArenaType type) {
        long last = 0L;
        for (GameServerStandIn.UserState each : users.values()) {
            ArenaStanding other = each.arenaStandings.get(type);
            if (other != null && other != standing && other.tier == standing.tier && other.division == standing.division) {
                last = Math.max(last, other.place);
            }
        }
        standing.place = last + 1;
    }

    /** The users of the user's league, highest place first. */
    private List<GameServerStandIn.UserState> league(GameServerStandIn.UserState user, final ArenaType type) {
        ArenaStanding mine = standing(user, type);
        List<GameServerStandIn.UserState> league = new ArrayList<GameServerStandIn.UserState>();
        for (GameServerStandIn.UserState each : users.values()) {
            ArenaStanding other = standing(each, type);
            if (other.tier == mine.tier && other.division == mine.division) {
                league.add(each);
            }
        }
        Collections.sort(league, new Comparator<GameServerStandIn.UserState>() {
            @Override
            public int compare(GameServerStandIn.UserState a, GameServerStandIn.UserState b) {
                return Long.compare(a.arenaStandings.get(type).place, b.arenaStandings.get(type).place);
            }
        });
        return league;
    }

    /**
     * Keeps the promotion of each user of the league: one among its promotion positions, in a
     * league big enough, counts down to its promotion; the others do not. A count run out moves
     * the user up to the next league, in its lowest place.
     */
    private void promote(List<GameServerStandIn.UserState> league, ArenaType type) {
        int positions = ArenaStats.getConstant(ArenaStats.ArenaConstant.PROMOTION_POSITIONS, type);
        boolean bigEnough = league.size() >= ArenaStats.getConstant(ArenaStats.ArenaConstant.PROMOTION_LEAGUE_SIZE, type);
        for (int rank = 0; rank < league.size(); rank++) {
            ArenaStanding standing = league.get(rank).arenaStandings.get(type);
            com.prirevik.common.util.Pair<ArenaTier, Integer> next = ArenaHelper.getPromotionLeagueInfo(standing.tier, standing.division);
            if (!bigEnough || rank >= positions || next == null) {
                standing.promotionEndTime = 0L;
            } else if (standing.promotionEndTime == 0L) {
                standing.promotionEndTime = TimeUtil.serverTimeNow() + ArenaHelper.getPromotionDuration(standing.tier, standing.division, type);
            } else if (standing.promotionEndTime <= TimeUtil.serverTimeNow()) {
                standing.tier = next.getFirst();
                standing.division = next.getSecond();
                standing.promotionEndTime = 0L;
                joinBottom(standing, type);
            }
        }
    }

    /** The user's league in the arena, with its standing in it. */
    ArenaInfo arenaInfo(GameServerStandIn.UserState user, ArenaType type) {
        promote(league(user, type), type);
        ArenaStanding mine = standing(user, type);
        ArenaInfo info = new ArenaInfo();
        info.type = type;
        info.yourTier = mine.tier;
        info.yourDivision = mine.division;
        info.promotePositions = ArenaStats.getConstant(ArenaStats.ArenaConstant.PROMOTION_POSITIONS, type);
        info.topTier = mine.tier;
        info.topDivision = mine.division;
        for (GameServerStandIn.UserState each : users.values()) {
            ArenaStanding other = standing(each, type);
            if (other.tier.ordinal() > info.topTier.ordinal()
                    || other.tier == info.topTier && other.division < info.topDivision) {
                info.topTier = other.tier;
                info.topDivision = other.division;
            }
        }
        for (GameServerStandIn.UserState each : league(user, type)) {
            ArenaRow row = new ArenaRow();
            row.playerRow.info = each.info.basicInfo;
            Long lastAttack = each.lastArenaAttack.get(type);
            row.lastAttackTime = lastAttack == null ? 0L : lastAttack;
            row.promotionEndTime = each.arenaStandings.get(type).promotionEndTime;
            row.lineups = defences(each, type);
            row.lineup = heroSummaries(row.lineups.get(0));
            row.heroPower = power(row.lineups);
            info.leagueData.add(row);
            if (each == user) {
                info.yourInfo = row;
                info.yourRank = info.leagueData.size();
            }
        }
        return info;
    }

    /** Every user in the arena, the highest league first, each with its league and place. */
    PlayerArenaRankings arenaRankings(GameServerStandIn.UserState user, RankType rankType) {
        final ArenaType type = rankType == RankType.COLISEUM ? ArenaType.COLISEUM : ArenaType.FIGHT_PIT;
        List<GameServerStandIn.UserState> ranked = new ArrayList<GameServerStandIn.UserState>(users.values());
        for (GameServerStandIn.UserState each : ranked) {
            standing(each, type);
        }
        Collections.sort(ranked, new Comparator<GameServerStandIn.UserState>() {
            @Override
            public int compare(GameServerStandIn.UserState a, GameServerStandIn.UserState b) {
                ArenaStanding x = a.arenaStandings.get(type);
                ArenaStanding y = b.arenaStandings.get(type);
                if (x.tier != y.tier) {
                    return y.tier.ordinal() - x.tier.ordinal();
                }
                return x.division != y.division ? x.division - y.division : Long.compare(x.place, y.place);
            }
        });
        PlayerArenaRankings rankings = new PlayerArenaRankings();
        rankings.rankType = rankType;
        for (GameServerStandIn.UserState each : ranked) {
            ArenaRankingRow row = new ArenaRankingRow();
            row.tier = each.arenaStandings.get(type).tier;
            row.division = each.arenaStandings.get(type).division;
            row.playerRow.info = each.info.basicInfo;
            row.lineups = defences(each, type);
            row.lineup = heroSummaries(row.lineups.get(0));
            row.heroPower = power(row.lineups);
            row.rank = rankings.topPlayers.size() + 1;
            rankings.topPlayers.add(row);
            if (each == user) {
                rankings.yourInfo = row;
            }
        }
        return rankings;
    }

    /** The attack begins against the user named, whose defence lineup the attacker fights. */
    private NetworkMessage startArenaAttack(GameServerStandIn.UserState user, ArenaType type, long opponentID) {
        GameServerStandIn.UserState opponent = users.get(opponentID);
        if (opponent == null || opponent == user) {
            return error("No opponent " + opponentID + " in the arena");
        }
        standing(user, type).opponentID = opponentID;
        if (type == ArenaType.COLISEUM) {
            // The three fights are against the opponent's three coliseum defences, in order.
            StartColiseumAttackResponse coliseum = new StartColiseumAttackResponse();
            coliseum.defendingUserID = opponentID;
            coliseum.tier = standing(opponent, type).tier;
            coliseum.defendingLineups = new ArrayList<Lineup>();
            for (HeroLineupType defence : ArenaHelper.COLISEUM_DEFENSE_LINEUPS) {
                Lineup lineup = new Lineup();
                lineup.lineup = heroes(opponent, defence, opponent.info.basicInfo.teamLevel, new SeededRandom(opponentID + defence.ordinal()));
                coliseum.defendingLineups.add(lineup);
            }
            return coliseum;
        }
        StartArenaAttackResponse response = new StartArenaAttackResponse();
        response.defendingUserID = opponentID;
        response.tier = standing(opponent, type).tier;
        response.heroes = heroes(opponent, HeroLineupType.FIGHT_PIT_DEFENSE, opponent.info.basicInfo.teamLevel, new SeededRandom(opponentID));
        return response;
    }

    /** The user's defences in the arena as its rows show them: each defence lineup's heroes as the user holds them, with their power. */
    private static List<LineupSummary> defences(GameServerStandIn.UserState owner, ArenaType type) {
        List<LineupSummary> defences = new ArrayList<LineupSummary>();
        for (HeroLineupType lineupType : type == ArenaType.COLISEUM ? ArenaHelper.COLISEUM_DEFENSE_LINEUPS
                : Collections.singletonList(HeroLineupType.FIGHT_PIT_DEFENSE)) {
            LineupSummary defence = new LineupSummary();
            defence.power = 0;
            defence.lineup = new ArrayList<ExtendedHeroSummary>();
            HeroLineup lineup = owner.lineups.get(lineupType);
            for (UnitType hero : lineup == null ? Collections.<UnitType>emptyList() : lineup.heroes) {
                UnitData unit = owner.model.getHero(hero);
                if (unit != null) {
                    ExtendedHeroSummary summary = new ExtendedHeroSummary();
                    summary.summary = ClientNetworkStateConverter.getHeroSummary(unit);
                    summary.health = (int) UnitStatsMath.getStat(unit, StatType.MAX_HP, UnitStatsMath.CONFIG_ALL);
                    summary.energy = 0;
                    defence.power += UnitStats.getPower(unit);
                    defence.lineup.add(summary);
                }
            }
            defences.add(defence);
        }
        return defences;
    }

    private static List<HeroSummary> heroSummaries(LineupSummary lineup) {
        List<HeroSummary> summaries = new ArrayList<HeroSummary>();
        for (ExtendedHeroSummary hero : lineup.lineup) {
            summaries.add(hero.summary);
        }
        return summaries;
    }

    private static int power(List<LineupSummary> lineups) {
        int power = 0;
        for (LineupSummary lineup : lineups) {
            power += lineup.power;
        }
        return power;
    }

    /**
     * A win over a user placed higher in the league takes its place, and moves it one down; the
     * update tells the user its league as it now stands.
     */
    ArenaUpdate recordArenaAttack(GameServerStandIn.UserState user, ArenaType type, CombatOutcome outcome) {
        ArenaStanding mine = standing(user, type);
        GameServerStandIn.UserState opponent = users.get(mine.opponentID);
        mine.opponentID = 0L;
        if (outcome == CombatOutcome.WIN && opponent != null) {
            ArenaStanding theirs = standing(opponent, type);
            if (theirs.tier == mine.tier && theirs.division == mine.division && theirs.place < mine.place) {
                long place = theirs.place;
                theirs.place = mine.place;
                mine.place = place;
            }
        }
        ArenaUpdate update = new ArenaUpdate();
        update.updateInfo = arenaInfo(user, type);
        return update;
    }

    // ---- the account ----

    /** A copy of what this server keeps of the user. */
    private static UserSaveData save(GameServerStandIn.UserState user) {
        UserSaveData save = new UserSaveData();
        save.info = user.info;
        save.extra = user.extra;
        for (NetworkMessage held : UserKeeper.held(user.model)) {
            if (held instanceof ResourceUpdate) {
                save.resources.put(((ResourceUpdate) held).type, ((ResourceUpdate) held).delta);
            } else if (held instanceof ItemUpdate) {
                save.items.put(((ItemUpdate) held).type, ((ItemUpdate) held).delta);
            }
        }
        save.bossPit = user.bossPit;
        save.expedition = user.expedition;
        return save;
    }

    /** The saved user's state becomes the user's; the user keeps its own ID and server. */
    private void restore(GameServerStandIn.UserState user, UserSaveData save) {
        user.info.basicInfo.name = save.info.basicInfo.name;
        user.info.basicInfo.avatar = save.info.basicInfo.avatar;
        user.info.basicInfo.teamLevel = save.info.basicInfo.teamLevel;
        user.info.basicInfo.vIPLevel = save.info.basicInfo.vIPLevel;
        user.info.vIPLevel = save.info.vIPLevel;
        user.info.diamonds = save.info.diamonds;
        user.extra.heroes.clear();
        user.extra.heroes.putAll(save.extra.heroes);
        user.extra.runes.clear();
        user.extra.runes.addAll(save.extra.runes);
        user.extra.nextRuneID = save.extra.nextRuneID;
        user.extra.tutorialActs.clear();
        user.extra.tutorialActs.addAll(save.extra.tutorialActs);
        user.extra.completedQuests.clear();
        user.extra.completedQuests.putAll(save.extra.completedQuests);
        user.extra.oldExpeditionID = save.extra.oldExpeditionID;
        // The model is the saved user's, with what it held.
        user.model = UserKeeper.model(user.info, user.extra);
        for (Map.Entry<ResourceType, Integer> held : save.resources.entrySet()) {
            user.model.setResource(held.getKey(), held.getValue());
        }
        for (Map.Entry<ItemType, Integer> held : save.items.entrySet()) {
            user.model.setItemAmount(held.getKey(), held.getValue());
        }
        user.bossPit = save.bossPit;
        user.expedition = save.expedition;
    }

    /** The sign-in service no longer opens the user's account. */
    private List<NetworkMessage> clearAuthType(GameServerStandIn.UserState user, ClearAuthType clear) {
        GameServerStandIn.UserState target = clear.userID == 0L ? user : users.get(clear.userID);
        if (target == null) {
            return Collections.<NetworkMessage>singletonList(error("No user " + clear.userID));
        }
        switch (clear.authType) {
            case FACEBOOK:
                target.privateInfo.facebookID = 0L;
                target.privateInfo.facebookName = "";
                break;
            case GOOGLE_PLUS:
                target.privateInfo.googlePlusID = "";
                target.privateInfo.googlePlusName = "";
                break;
            case GAME_CENTER:
                target.privateInfo.gameCenterID = "";
                target.privateInfo.gameCenterName = "";
                break;
            case GAME_CIRCLE:
                target.privateInfo.gameCircleID = "";
                target.privateInfo.gameCircleName = "";
                break;
            case EMAIL:
                target.privateInfo.email = "";
                break;
            default:
                break;
        }
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        if (target == user) {
            responses.add(user.privateInfo);
        }
        responses.add(new SuccessResponse());
        return responses;
    }

    private static ErrorResponse error(String message) {
        ErrorResponse error = new ErrorResponse();
        error.errorMessage = message;
        error.errorType = ErrorType.DEFAULT;
        error.forceShowMessage = false;
        return error;
    }
}
