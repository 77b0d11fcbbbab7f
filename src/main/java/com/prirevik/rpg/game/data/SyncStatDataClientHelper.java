/*
 * Collects the game's stat tables into two lists once, when the class is first loaded, and then
 * feeds one map of string values to all of them. Tables tied to a shard go in one list and are
 * passed the shard id; every other table goes in a second list and gets only the map. The static
 * block must finish before updateStats can run, which the class loader guarantees, and updateStats
 * always walks the shard list first, then the general list in the order its entries were added.
 */
package com.prirevik.rpg.game.data;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.stats.ShardStats;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.bossbattle.BossBattleStats;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.challenges.ChallengesStats;
import com.prirevik.rpg.game.data.chest.ChestStats;
import com.prirevik.rpg.game.data.chest.GeneralGearDropTableStats;
import com.prirevik.rpg.game.data.chest.GeneralHeroDropTableStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.crypt.CryptRaidStats;
import com.prirevik.rpg.game.data.expedition.ExpeditionStats;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.GearTicketStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.GameModeRefreshStats;
import com.prirevik.rpg.game.data.misc.GoldDrop;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.misc.MidasStats;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.data.misc.RaidTicketPurchaseStats;
import com.prirevik.rpg.game.data.misc.StaminaStats;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.mountain.MountainStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.titantemple.TitanTempleStats;
import com.prirevik.rpg.game.data.tutorial.TutorialStats;
import com.prirevik.rpg.game.data.unit.GeneralUnitStats;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.GeneralSkillStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for updating the stat values.
 */
public abstract class SyncStatDataClientHelper {
    /**
     * Tables updated from the map without a shard id. The list is filled only in the static block
     * below and is never changed afterwards; updateStats visits it in insertion order, so moving
     * an add changes which table sees the map earlier.
     */
    private static final List<GeneralStats<?, ?>> GENERAL_STAT_FILE_CLASSES;
    /**
     * Tables that also receive the shard id on update; the static block puts exactly one entry
     * here.
     */
    private static final List<ShardStats<?>> SHARD_STAT_FILE_CLASSES;

    static {
        // Java runs this block once, before any static method of the class, so both lists are
        // complete by the first call to updateStats.
        GENERAL_STAT_FILE_CLASSES = new LinkedList<>();
        GENERAL_STAT_FILE_CLASSES.add(ItemStats.get());
        GENERAL_STAT_FILE_CLASSES.add(GeneralUnitStats.get());
        // addAll splices in a whole group of tables returned by the call, and each member becomes
        // its own entry. A group of three adds three entries, not one nested list.
        GENERAL_STAT_FILE_CLASSES.addAll(UnitStats.getUnitStatClasses());
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.PROMOTION_STATS);
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.NPC_GROWTH_STATS);
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.CORE_STATS);
        GENERAL_STAT_FILE_CLASSES.add(SkillStats.DYNAMIC_STATS);
        GENERAL_STAT_FILE_CLASSES.add(ProjectileStats.get());
        GENERAL_STAT_FILE_CLASSES.add(GeneralSkillStats.get());
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.POWER_STATS);
        GENERAL_STAT_FILE_CLASSES.add(SkillStats.POWER_STATS);
        GENERAL_STAT_FILE_CLASSES.addAll(UnitStats.getHeroGearStatClasses());
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.HERO_STONE_STATS);
        GENERAL_STAT_FILE_CLASSES.add(TeamLevelStats.get());
        // The three drop-table entries that follow are added through a raw List view, so the
        // compiler does not check them against GeneralStats. The loop in updateStats casts each
        // element back to GeneralStats<?, ?> as it reads it.
        GENERAL_STAT_FILE_CLASSES.add(UnitStats.HERO_EXP_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(GeneralGearDropTableStats.get());
        ((List) GENERAL_STAT_FILE_CLASSES).add(GeneralHeroDropTableStats.get());
        ((List) GENERAL_STAT_FILE_CLASSES).add(GeneralRuneDropTableStats.get());
        GENERAL_STAT_FILE_CLASSES.add(VIPStats.get());
        GENERAL_STAT_FILE_CLASSES.add(GameModeRefreshStats.get());
        GENERAL_STAT_FILE_CLASSES.add(StaminaStats.get());
        GENERAL_STAT_FILE_CLASSES.add(MidasStats.CRIT_STATS);
        GENERAL_STAT_FILE_CLASSES.add(MidasStats.VALUE_STATS);
        GENERAL_STAT_FILE_CLASSES.add(SkillStats.PURCHASE_COST_STATS);
        GENERAL_STAT_FILE_CLASSES.add(CraftingStats.get());
        GENERAL_STAT_FILE_CLASSES.add(MerchantStats.COST_STATS);
        GENERAL_STAT_FILE_CLASSES.add(MerchantStats.TYPE_STATS);
        GENERAL_STAT_FILE_CLASSES.add(UserValues.get());
        GENERAL_STAT_FILE_CLASSES.add(GoldDrop.GOLD_DROP_VALUES);
        GENERAL_STAT_FILE_CLASSES.add(GoldDrop.GOLD_DROP_CONSTANTS);
        // Adds the chapter tables as separate entries, so each chapter is updated on its own pass
        // through the loop.
        GENERAL_STAT_FILE_CLASSES.addAll(CampaignStats.getChapterStats());
        GENERAL_STAT_FILE_CLASSES.add(QuestStats.get());
        GENERAL_STAT_FILE_CLASSES.add(QuestStats.getRequirementStats());
        GENERAL_STAT_FILE_CLASSES.addAll(ArenaStats.getStatClasses());
        GENERAL_STAT_FILE_CLASSES.add(SupportLinks.get());
        GENERAL_STAT_FILE_CLASSES.add(SkillStats.COMBAT_STATS);
        GENERAL_STAT_FILE_CLASSES.add(CampaignStats.RESET_INSTANCE);
        GENERAL_STAT_FILE_CLASSES.add(CampaignStats.RESET_EXPERT_INSTANCE);
        // The enemy and loot groups from the same MountainStats instance are added as two spliced
        // runs, enemies first; the challenge tables below follow the same pattern.
        GENERAL_STAT_FILE_CLASSES.addAll(MountainStats.get().getEnemyStats());
        GENERAL_STAT_FILE_CLASSES.addAll(MountainStats.get().getLootStats());
        GENERAL_STAT_FILE_CLASSES.addAll(ChallengesStats.get().getEnemyStats());
        GENERAL_STAT_FILE_CLASSES.addAll(ChallengesStats.get().getLootStats());
        GENERAL_STAT_FILE_CLASSES.addAll(EnchantingStats.getStatClasses());
        GENERAL_STAT_FILE_CLASSES.add(MerchantStats.CONSTANT_STATS);
        GENERAL_STAT_FILE_CLASSES.addAll(TitanTempleStats.getStatClasses());
        GENERAL_STAT_FILE_CLASSES.add(CryptRaidStats.DIFFICULTY_STATS);
        GENERAL_STAT_FILE_CLASSES.add(BossPitStats.BATTLE_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(BossPitStats.REWARD_STATS);
        GENERAL_STAT_FILE_CLASSES.add(BossPitStats.EXTRA_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ChestStats.SOUL_CHEST_DROPS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ChestStats.SILVER_CHEST_DROPS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ChestStats.GOLD_CHEST_DROPS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ChestStats.PURPLE_CHEST_DROPS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ChestStats.ORANGE_CHEST_DROPS);
        GENERAL_STAT_FILE_CLASSES.add(ChestStats.CHEST_STATS);
        GENERAL_STAT_FILE_CLASSES.addAll(GuildWarStats.getStatClasses());
        ((List) GENERAL_STAT_FILE_CLASSES).add(MerchantStats.SOULMART_DROP_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(MerchantStats.PEDDLER_DROP_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(MerchantStats.BLACK_MARKET_DROP_STATS);
        GENERAL_STAT_FILE_CLASSES.addAll(RuneStats.getStatClasses());
        ((List) GENERAL_STAT_FILE_CLASSES).add(CampaignStats.EXTRA_DROPS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(CampaignStats.EXTRA_DROPS_EXPERT);
        GENERAL_STAT_FILE_CLASSES.add(MerchantStats.SOULMART_COST_STATS);
        GENERAL_STAT_FILE_CLASSES.add(Unlockables.get());
        ((List) GENERAL_STAT_FILE_CLASSES).add(TutorialStats.getStats());
        GENERAL_STAT_FILE_CLASSES.add(RuneStats.CRIT_STATS);
        ((List) GENERAL_STAT_FILE_CLASSES).add(ExpeditionStats.CHEST_DROPS);
        GENERAL_STAT_FILE_CLASSES.add(ExpeditionStats.DIFFICULTY_STATS);
        GENERAL_STAT_FILE_CLASSES.add(RaidTicketPurchaseStats.get());
        GENERAL_STAT_FILE_CLASSES.add(BossBattleStats.STAGE_RESET_INSTANCE);
        GENERAL_STAT_FILE_CLASSES.add(GearTicketStats.get());

        // Built after the general list, but updateStats still processes it first.
        SHARD_STAT_FILE_CLASSES = new LinkedList<>();
        SHARD_STAT_FILE_CLASSES.add(ContentHelper.get());
    }

    /**
     * Updates the stat data for each value in the given map.
     */
    public static void updateStats(int shardId, Map<String, String> statsMap) {
        // Shard tables run first and receive the shard id together with the same map. If one
        // throws, the loop stops and neither the remaining shard tables nor any general table is
        // updated.
        for (ShardStats<?> stat : SHARD_STAT_FILE_CLASSES) {
            stat.updateStats(shardId, statsMap);
        }
        // Every general table gets the same map object, and the shard id is not passed to them.
        // Each table decides which keys it reads, so an empty map still reaches all of them.
        for (GeneralStats<?, ?> stat : GENERAL_STAT_FILE_CLASSES) {
            stat.updateStats(statsMap);
        }
    }
}
