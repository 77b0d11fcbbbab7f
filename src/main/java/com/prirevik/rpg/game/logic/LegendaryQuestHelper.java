/*
 * Turns gameplay events into legendary-quest counters and contest task progress for one user. The
 * battle handlers record hero use, except on a retreat. On a win they also raise counters whose
 * keys are built from hero, boss, chapter, stage or tier names, and they call
 * recordContestBattleWin. That method fans one base task type out to the power-defeated,
 * heroes-left and power-above-own contest tasks. Counters are stored on the IUser through
 * incQuestCounter, and contest progress goes through ContestHelper. The rest spend items or
 * resources for quest skips and sacrifices, and answer questions about multi-day quests,
 * abstinence quests and red-dot badges.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.AttackBase;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.DamageInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless helper made only of static methods. Its one static field is only read, by the titan
 * temple handler.
 */
public class LegendaryQuestHelper {

    /**
     * Candidates for the titan temple check that needs RABID_DRAGON plus at least two of these
     * types. The scan stops once two are found, so the order only affects how early it ends.
     */
    private static UnitType[] HIPPY_UNIT_TYPES = { UnitType.GROOVY_DRUID, UnitType.ORC_MONK, UnitType.FAITH_HEALER, UnitType.PLANT_SOUL };

    /**
     * Brings the user's daily values up to date before quest progress is re-evaluated, so both
     * steps run in this order on every call.
     */
    public static void checkForQuestChanges(IUser<?> user) throws ClientErrorCodeException {
        DailyActivityHelper.checkAndUpdateDailyValues(user);
        QuestHelper.onQuestProgress(user, "");
    }

    /**
     * Linear scan that returns true on the first lineup entry whose type matches. An empty
     * collection gives false.
     */
    private static boolean containsHero(Collection<HeroData> heroLineup, UnitType unitType) {
        for (HeroData heroData : heroLineup) {
            if (heroData.type == unitType) return true;
        }
        return false;
    }

    /**
     * Completes a started quest by spending skipAmount quest-skip items. A non-positive amount
     * throws ERROR. If the user holds fewer items than skipAmount, it throws DONT_HAVE_ITEM before
     * anything is removed. The whole amount is removed, and then the quest is completed once
     * through QuestHelper.completeQuest with the true flag.
     */
    public static void doQuestSkip(IUser<?> user, int questIndex, int skipAmount) throws ClientErrorCodeException {
        if (skipAmount <= 0) throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        // ensureQuestStarted runs before any item check, so an unstarted quest is handled there
        // before the inventory is touched.
        QuestHelper.ensureQuestStarted(user, questIndex); // Make sure quest is started before allowing skip

        ItemType questSkipItem = ItemType.LEGENDARY_QUEST_SKIP;
        if (questSkipItem == null) throw new ClientErrorCodeException(ClientErrorCode.ERROR);

        if (user.getItemAmount(questSkipItem) < skipAmount) throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        // Items are removed before completeQuest runs. If completion throws, the items are already
        // gone.
        UserHelper.removeItem(user, questSkipItem, skipAmount, "legendary quest skip: " + questIndex, QuestStats.getDisplayStringKey(questIndex));

        QuestHelper.completeQuest(questIndex, user, true);
    }

    /**
     * Spends sacrificeAmount toward a quest's sacrifice goal. It rejects a non-positive amount and
     * requires the quest to be started. A quest that names neither a sacrifice item nor a
     * sacrifice resource throws ERROR.
     */
    public static void doSacrifice(IUser<?> user, int questIndex, int sacrificeAmount) throws ClientErrorCodeException {
        if (sacrificeAmount <= 0) throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        QuestHelper.ensureQuestStarted(user, questIndex); // Make sure quest is started before allowing sacrifice

        ItemType sacrificeItem = QuestStats.getSacrificeItem(questIndex);
        ResourceType sacrificeResource = QuestStats.getSacrificeResource(questIndex);

        // The item check comes first, so a quest that defines both an item and a resource always
        // sacrifices the item.
        if (sacrificeItem != null) doSacrifice(user, questIndex, sacrificeAmount, sacrificeItem);
        else if (sacrificeResource != null) doSacrifice(user, questIndex, sacrificeAmount, sacrificeResource);
        else throw new ClientErrorCodeException(ClientErrorCode.ERROR);
    }

    /**
     * Checks that the user holds enough of the item, removes it, then adds the same amount to the
     * per-quest sacrifice counter. The counter key comes from QuestStats.getSacrificeKey using the
     * item's enum name and the quest index.
     */
    private static void doSacrifice(IUser<?> user, int questIndex, int sacrificeAmount, ItemType sacrificeItem) throws ClientErrorCodeException {
        if (user.getItemAmount(sacrificeItem) < sacrificeAmount) throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        UserHelper.removeItem(user, sacrificeItem, sacrificeAmount, "legendary sacrifice", Integer.toString(questIndex));
        user.incQuestCounter(QuestStats.getSacrificeKey(sacrificeItem.name(), questIndex), sacrificeAmount);
    }

    /**
     * Unlike the item variant, this does no balance check itself and leaves any shortfall to
     * UserHelper.chargeUser. The counter is raised only if chargeUser returns without throwing.
     */
    private static void doSacrifice(IUser<?> user, int questIndex, int sacrificeAmount, ResourceType sacrificeResource) throws ClientErrorCodeException {
        UserHelper.chargeUser(user, sacrificeResource, sacrificeAmount, new String[] { "legendary sacrifice", Integer.toString(questIndex) });
        user.incQuestCounter(QuestStats.getSacrificeKey(sacrificeResource.name(), questIndex), sacrificeAmount);
    }

    /**
     * Builds the generic hero-use counter key, for example USE_ORC_MONK for UnitType.ORC_MONK.
     */
    private static String getGenericUseKey(UnitType type) {
        return new StringBuilder().append("USE_").append(type).toString();
    }

    /**
     * Maps a battle-won base task to its heroes-left task. Only the coliseum, fight pit, war and
     * generic battle bases have one. Any other base returns null, and recordContestBattleWin then
     * skips this task.
     */
    private static ContestTaskType getHeroesRemainingTaskType(ContestTaskType baseTaskType) {
        switch (baseTaskType) {
            case COLISEUM_BATTLES_WON:
                return ContestTaskType.COLISEUM_HEROES_LEFT;
            case FIGHT_PIT_BATTLES_WON:
                return ContestTaskType.FIGHT_PIT_HEROES_LEFT;
            case WAR_BATTLES_WON:
                return ContestTaskType.WAR_HEROES_LEFT;
            case BATTLE_WON:
                return ContestTaskType.BATTLE_HEROES_LEFT;
        }
        return null;
    }

    /**
     * Same four bases as the heroes-left mapping. Expedition bases return null, so they never
     * record power-defeated-above-own progress.
     */
    private static ContestTaskType getPowerDefeatedAboveOwnTaskType(ContestTaskType baseTaskType) {
        switch (baseTaskType) {
            case COLISEUM_BATTLES_WON:
                return ContestTaskType.COLISEUM_POWER_DEFEATED_ABOVE_OWN;
            case FIGHT_PIT_BATTLES_WON:
                return ContestTaskType.FIGHT_PIT_POWER_DEFEATED_ABOVE_OWN;
            case WAR_BATTLES_WON:
                return ContestTaskType.WAR_POWER_DEFEATED_ABOVE_OWN;
            case BATTLE_WON:
                return ContestTaskType.BATTLE_POWER_DEFEATED_ABOVE_OWN;
        }
        return null;
    }

    /**
     * Also covers the four expedition bases, so expedition wins still record the enemy power they
     * defeated.
     */
    private static ContestTaskType getPowerDefeatedTaskType(ContestTaskType baseTaskType) {
        switch (baseTaskType) {
            case COLISEUM_BATTLES_WON:
                return ContestTaskType.COLISEUM_POWER_DEFEATED;
            case FIGHT_PIT_BATTLES_WON:
                return ContestTaskType.FIGHT_PIT_POWER_DEFEATED;
            case WAR_BATTLES_WON:
                return ContestTaskType.WAR_POWER_DEFEATED;
            case BATTLE_WON:
                return ContestTaskType.BATTLE_POWER_DEFEATED;
            case EXPEDITION_3_BATTLE_WON:
                return ContestTaskType.EXPEDITION_3_POWER_DEFEATED;
            case EXPEDITION_4_BATTLE_WON:
                return ContestTaskType.EXPEDITION_4_POWER_DEFEATED;
            case EXPEDITION_NORM_BATTLE_WON:
                return ContestTaskType.EXPEDITION_NORM_POWER_DEFEATED;
            case EXPEDITION_HARD_BATTLE_WON:
                return ContestTaskType.EXPEDITION_HARD_POWER_DEFEATED;
        }
        return null;
    }

    /**
     * True for the four consecutive-daily types and for HERO_ABSTINENCE, FULL_MOON and
     * QUARTER_MOON. A null type gives false, because each comparison fails and the helper returns
     * false for null.
     */
    public static boolean isMultiDay(LegendaryQuestType questType) {
        return requiresConsecutiveDailyProgress(questType)
                || questType == LegendaryQuestType.HERO_ABSTINENCE
                || questType == LegendaryQuestType.FULL_MOON
                || questType == LegendaryQuestType.QUARTER_MOON;
    }

    /**
     * Boss pit battle. Hero use is counted first, and on a win it raises per-hero counters for
     * each difficulty tier reached, then records a generic battle win.
     */
    public static void onBossPitAttack(IUser<?> user, HeroLineup lineup, int numHeroesInTeam, int enemyPower, UnitType bossType, int bossLevel,
                                       ModeDifficulty difficulty, CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUse(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            // The three difficulty checks add up. At difficulty index 6, each hero raises the 4+,
            // 5+ and 6+ keys, for example BEAT_BOSS_<boss>_<level>_6+_WITH_<hero>. At index 4,
            // only the 4+ key is raised.
            if (difficulty.getIndex() >= 4) {
                for (UnitType heroType : lineup.heroes) {
                    String questCounterKey = new StringBuilder().append("BEAT_BOSS_").append(bossType).append("_").append(bossLevel).append("_4+_WITH_")
                            .append(heroType).toString();
                    user.incQuestCounter(questCounterKey);
                }
            }
            if (difficulty.getIndex() >= 5) {
                for (UnitType heroType : lineup.heroes) {
                    String questCounterKey = new StringBuilder().append("BEAT_BOSS_").append(bossType).append("_").append(bossLevel).append("_5+_WITH_")
                            .append(heroType).toString();
                    user.incQuestCounter(questCounterKey);
                }
            }
            if (difficulty.getIndex() >= 6) {
                for (UnitType heroType : lineup.heroes) {
                    String questCounterKey = new StringBuilder().append("BEAT_BOSS_").append(bossType).append("_").append(bossLevel).append("_6+_WITH_")
                            .append(heroType).toString();
                    user.incQuestCounter(questCounterKey);
                }
            }
            
            // Our power comes from the user's own heroes of these types. Enemy power is the value
            // the caller passed in.
            int ourTeamPower = UnitStats.getTeamPower(user, lineup.heroes);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup.heroes, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * Campaign battle. Elite and expert wins raise counters chosen by team size, and any win
     * records a generic battle win.
     */
    public static void onCampaignAttack(IUser<?> user, Collection<UnitType> lineup, int numHeroesInTeam, int enemyPower, CampaignType campaignType,
            int chapter, int stage, CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUse(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            if (campaignType == CampaignType.ELITE) {
                // Size 1 counts as solo, sizes 2 and 3 as trio, and size 4 as quartet. An empty
                // lineup enters the trio branch but its loop raises nothing. Five or more heroes
                // raise no elite counter.
                if (lineup.size() == 1) {
                    for (UnitType heroType : lineup) {
                        String questCounterKey = new StringBuilder().append("ELITE_SOLO_WIN_").append(chapter).append("_").append(stage).append("_WITH_")
                                .append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
                else if (lineup.size() <= 3) {
                    for (UnitType heroType : lineup) {
                        String questCounterKey = new StringBuilder().append("ELITE_TRIO_WIN_").append(chapter).append("_").append(stage).append("_WITH_")
                                .append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
                else if (lineup.size() == 4) {
                    for (UnitType heroType : lineup) {
                        // Quartet keys leave out the chapter and stage, unlike solo and trio keys,
                        // so any elite stage counts toward them.
                        String questCounterKey = new StringBuilder().append("ELITE_QUARTET_WIN_WITH_").append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
            }
            else if (campaignType == CampaignType.EXPERT) {
                if (lineup.size() == 1) {
                    for (UnitType heroType : lineup) {
                        String questCounterKey = new StringBuilder().append("EXPERT_SOLO_WIN_").append(chapter).append("_").append(stage).append("_WITH_")
                                .append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
                else if (lineup.size() <= 3) {
                    for (UnitType heroType : lineup) {
                        String questCounterKey = new StringBuilder().append("EXPERT_TRIO_WIN_").append(chapter).append("_").append(stage).append("_WITH_")
                                .append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
                else if (lineup.size() == 4) {
                    for (UnitType heroType : lineup) {
                        String questCounterKey = new StringBuilder().append("EXPERT_QUARTET_WIN_WITH_").append(heroType).toString();
                        user.incQuestCounter(questCounterKey);
                    }
                }
            }
            int ourTeamPower = UnitStats.getTeamPower(user, lineup);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * Adds count to a per-chest-type counter, for example a GOLD chest type gives the key
     * GOLD_CHEST_OPEN.
     */
    public static void onChestOpen(IUser<?> user, ChestType chestType, int count) {
        user.incQuestCounter(chestType.name() + "_CHEST_OPEN", count);
    }

    public static void onClaimStaminaRewards(IUser<?> user) {
        user.incQuestCounter("COLLECT_FREE_STAMINA");
    }

    /**
     * The caller passes won and retreat flags, which are mapped to an outcome here. A win takes
     * precedence, retreat applies only when not won, and otherwise the outcome is a loss. Win-only
     * counters are raised before hero use is recorded.
     */
    public static void onColiseumAttack(IUser<?> user, Collection<UnitType> lineup, int numHeroesInTeam, int enemyPower, ArenaTier tier,
            boolean won, boolean retreat) throws ClientErrorCodeException {
        CombatOutcome outcome = CombatOutcome.LOSS;
        if (won) {
            outcome = CombatOutcome.WIN;
            // Compares enum ordinals, so this relies on ArenaTier declaring SILVER before every
            // higher tier.
            if (tier.ordinal() >= ArenaTier.SILVER.ordinal()) {
                user.incQuestCounter("COLISEUM_SILVER+_WIN");
            }
            for (UnitType heroType : lineup) {
                String questCounterKey = new StringBuilder().append("WIN_COLISEUM_WITH_").append(heroType).toString();
                user.incQuestCounter(questCounterKey);
            }
        }
        else if (retreat) {
            outcome = CombatOutcome.RETREAT;
        }
        recordHeroUse(user, lineup, outcome);

        // A coliseum win feeds both the coliseum-specific contest tasks and the generic battle
        // tasks. The same power values are used for both.
        if (outcome == CombatOutcome.WIN) {
            int ourTeamPower = UnitStats.getTeamPower(user, lineup);
            recordContestBattleWin(ContestTaskType.COLISEUM_BATTLES_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * Crypt raid battle. Enemy power is summed hero by hero for the 20K counter. Contest tasks
     * instead use UnitStats.getTeamPower on the enemy list.
     */
    public static void onCryptRaidAttack(IUser<?> user, HeroLineup lineup, int numHeroesInTeam, List<? extends IHero<?>> enemies,
            CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUse(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            int totalPower = 0;
            for (IHero<?> enemyPower : enemies) {
                totalPower += UnitStats.getPower(enemyPower);
            }
            // The threshold includes its bound, so a total of exactly 20000 counts.
            if (totalPower >= 20000) {
                user.incQuestCounter("CRYPT_20K_WIN");
            }
            int ourTeamPower = UnitStats.getTeamPower(user, lineup.heroes);
            int theirTeamPower = UnitStats.getTeamPower(enemies);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup.heroes, numHeroesInTeam, ourTeamPower, theirTeamPower);
        }
    }

    /**
     * Difficulty-mode battle. Only hero use and, on a win, the generic battle tasks are recorded
     * here.
     */
    public static void onDifficultyModeAttack(IUser<?> user, Collection<UnitType> lineup, int numHeroesInTeam, int enemyPower, GameMode gameMode,
            ModeDifficulty difficulty, CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUse(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            int ourTeamPower = UnitStats.getTeamPower(user, lineup);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * Expedition battle. HeroData entries are used so that mercenaries are left out of the use
     * counters. On a win the contest tasks receive the set of distinct hero types.
     */
    public static void onExpeditionAttack(IUser<?> user, List<HeroData> lineup, int numHeroesInTeam, int enemyPower, int expeditionID,
            int expeditionLevel, CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUseData(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            Set<UnitType> heroTypes = HeroHelper.getTypes(lineup);
            int ourTeamPower = UnitStats.getTeamPower(user, heroTypes);
            // The cases fall through on purpose. Level 4 records the level-4, level-3 and hard
            // tasks plus the hard-expedition quests. Level 3 records level-3 and hard. Level 2
            // records hard only. Any other level skips the switch. The normal-expedition task
            // after the switch is recorded at every level.
            switch (expeditionLevel) {
                case 4: recordContestBattleWin(ContestTaskType.EXPEDITION_4_BATTLE_WON, user, heroTypes, numHeroesInTeam, ourTeamPower, enemyPower);
                case 3: recordContestBattleWin(ContestTaskType.EXPEDITION_3_BATTLE_WON, user, heroTypes, numHeroesInTeam, ourTeamPower, enemyPower);
                case 2: recordContestBattleWin(ContestTaskType.EXPEDITION_HARD_BATTLE_WON, user, heroTypes, numHeroesInTeam, ourTeamPower, enemyPower);
                        recordHardExpeditionWinQuests(user, lineup, heroTypes);
            }
            recordContestBattleWin(ContestTaskType.EXPEDITION_NORM_BATTLE_WON, user, heroTypes, numHeroesInTeam, ourTeamPower, enemyPower);

            // Iterates the original lineup, not the type set, so each entry raises its own
            // WIN_EXPEDITION_WITH counter.
            for (HeroData heroData : lineup) {
                String questCounterKey = new StringBuilder().append("WIN_EXPEDITION_WITH_").append(heroData.type).toString();
                user.incQuestCounter(questCounterKey);
            }
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, heroTypes, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * Uses the same fall-through ladder as onExpeditionAttack. A level-4 completion records the
     * level-4, level-3, hard and normal finished tasks, while level 1 records only normal.
     */
    public static void onExpeditionCompleted(IUser<?> user, int numHeroesLeft, int expeditionLevel) throws ClientErrorCodeException {
        switch (expeditionLevel) {
            case 4:
                recordExpeditionCompleted(user, numHeroesLeft, ContestTaskType.EXPEDITION_4_FINISHED, ContestTaskType.EXPEDITION_4_HEROES_LEFT);
            case 3:
                recordExpeditionCompleted(user, numHeroesLeft, ContestTaskType.EXPEDITION_3_FINISHED, ContestTaskType.EXPEDITION_3_HEROES_LEFT);
            case 2:
                recordExpeditionCompleted(user, numHeroesLeft, ContestTaskType.EXPEDITION_HARD_FINISHED, ContestTaskType.EXPEDITION_HARD_HEROES_LEFT);
        }
        recordExpeditionCompleted(user, numHeroesLeft, ContestTaskType.EXPEDITION_NORM_FINISHED, ContestTaskType.EXPEDITION_NORM_HEROES_LEFT);
    }

    /**
     * Fight pit battle. A win at gold tier or above, by ordinal, raises a tier counter, then
     * per-hero and hero-pair counters, then the fight-pit and generic contest tasks.
     */
    public static void onFightPitAttack(IUser<?> user, Collection<UnitType> lineup, int numHeroesInTeam, int enemyPower, ArenaTier tier,
            CombatOutcome outcome) throws ClientErrorCodeException {
        recordHeroUse(user, lineup, outcome);

        if (outcome == CombatOutcome.WIN) {
            if (tier.ordinal() >= ArenaTier.GOLD.ordinal()) {
                user.incQuestCounter("FIGHT_PIT_GOLD+_WIN");
            }
            for (UnitType heroType : lineup) {
                String questCounterKey = new StringBuilder().append("WIN_FIGHT_PIT_WITH_").append(heroType).toString();
                user.incQuestCounter(questCounterKey);
            }
            // Pair counters need both heroes in the lineup, and extra heroes do not matter.
            if (lineup.contains(UnitType.BROZERKER) && lineup.contains(UnitType.DRAGON_LADY)) {
                user.incQuestCounter("WIN_FIGHT_PIT_WITH_BROZERKER_AND_DRAGON_LADY");
            }
            if (lineup.contains(UnitType.DARK_DRACUL) && lineup.contains(UnitType.UNSTABLE_UNDERSTUDY)) {
                user.incQuestCounter("WIN_FIGHT_PIT_WITH_DARK_DRACUL_AND_UNSTABLE_UNDERSTUDY");
            }
            int ourTeamPower = UnitStats.getTeamPower(user, lineup);
            recordContestBattleWin(ContestTaskType.FIGHT_PIT_BATTLES_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup, numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * One counter per chat representation value, for example representation X gives CHAT_TYPE_X.
     */
    public static void onGlobalChat(IUser<?> user, String representation) {
        user.incQuestCounter(new StringBuilder().append("CHAT_TYPE_").append(representation).toString());
    }

    /**
     * Adds the earned gold to a running counter rather than counting events.
     */
    public static void onGoldEarned(IUser<?> user, int goldEarned) {
        user.incQuestCounter("GOLD_EARNED", goldEarned);
    }

    /**
     * Guild war battle. The done tasks are recorded for every outcome, including a retreat. Win
     * tasks use both teams' computed power.
     */
    public static void onGuildWarAttack(IUser<?> user, HeroLineup lineup, List<? extends IHero<?>> enemies,
            CombatOutcome outcome, int numHeroesInTeam, int cooldown) throws ClientErrorCodeException {
        recordHeroUse(user, lineup.heroes, outcome);
        ContestHelper.tryRecordTasks(user, ContestTaskType.WAR_BATTLES_DONE, 1);
        // A cooldown of exactly zero also counts toward the all-battles-done task, and a nonzero
        // cooldown does not.
        if (cooldown == 0) {
            ContestHelper.tryRecordTasks(user, ContestTaskType.WAR_ALL_BATTLES_DONE, 1);
        }

        if (outcome == CombatOutcome.WIN) {
            int ourTeamPower = UnitStats.getTeamPower(user, lineup.heroes);
            int theirTeamPower = UnitStats.getTeamPower(enemies);
            recordContestBattleWin(ContestTaskType.WAR_BATTLES_WON, user, lineup.heroes, numHeroesInTeam, ourTeamPower, theirTeamPower);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, lineup.heroes, numHeroesInTeam, ourTeamPower, theirTeamPower);
        }
    }

    public static void onMerchantPurchase(IUser<?> user) {
        user.incQuestCounter("BUY_MERCHANT_ITEM");
    }

    /**
     * Adds the spent amount rather than one per call.
     */
    public static void onStaminaSpend(IUser<?> user, int spendAmount) {
        user.incQuestCounter("STAMINA_SPEND", spendAmount);
    }

    /**
     * Titan temple battle. Unit types are copied into a libGDX Array, and the same array serves
     * the use counters, the per-hero titan counters, the two special-team checks and the contest
     * win.
     */
    public static void onTitanTempleAttack(IUser<?> user, Collection<Unit> units, int numHeroesInTeam, int enemyPower, UnitType titanType,
            CombatOutcome outcome) throws ClientErrorCodeException {
        int count2;
        Array<UnitType> heroTypes = new Array<>();
        for (Unit unit : units) {
            heroTypes.add(unit.getData().getType());
        }
        // recordHeroUse takes a Collection, so the libGDX Array is turned into a typed array and
        // wrapped in a List.
        recordHeroUse(user, Arrays.asList(heroTypes.toArray(UnitType.class)), outcome);

        if (outcome == CombatOutcome.WIN) {
            for (Object heroType : heroTypes) {
                String questCounterKey = new StringBuilder().append("BEAT_TITAN_").append(titanType).append("_WITH_").append(heroType).toString();
                user.incQuestCounter(questCounterKey);
            }
            // Passing false to contains makes the libGDX Array compare with equals rather than
            // identity. For enum constants the result is the same.
            if (heroTypes.contains(UnitType.RABID_DRAGON, false)) {
                int hippies = 0;
                int i = 0;
                // The loop stops after two hippy types are found or the list runs out. For
                // example, a team with GROOVY_DRUID and ORC_MONK stops after the second entry with
                // hippies at 2. count2 only carries the updated count back into hippies on each
                // pass.
                while (i < HIPPY_UNIT_TYPES.length && hippies < 2) {
                    if (heroTypes.contains(HIPPY_UNIT_TYPES[i], false)) {
                        hippies++;
                        count2 = hippies;
                    } else {
                        count2 = hippies;
                    }
                    i++;
                    hippies = count2;
                }
                if (hippies >= 2) {
                    user.incQuestCounter("BEAT_TITAN_WITH_RABID_DRAGON_AND_HIPPIES");
                }
            }
            if (heroTypes.contains(UnitType.STORM_DRAGON, false)) {
                int elecUsedCount = 0;
                // The break ends the skill loop after a unit's first electrical skill, so each
                // unit adds at most one. Three distinct units with electrical skills are needed,
                // and the STORM_DRAGON itself can be one of them.
                for (Unit unit2 : units) {
                    for (SkillType type : unit2.getData().getSkillTypes()) {
                        if (SkillStats.getDamageSubType(type) == DamageSource.DamageSubType.ELECTRICAL) {
                            elecUsedCount++;
                            break;
                        }
                    }
                }
                if (elecUsedCount >= 3) {
                    user.incQuestCounter("BEAT_TITAN_WITH_STORM_DRAGON_AND_ELECTRIC");
                }
            }
            int ourTeamPower = UnitStats.getTeamPower(user, heroTypes);
            recordContestBattleWin(ContestTaskType.BATTLE_WON, user, Arrays.asList(heroTypes.toArray(UnitType.class)), numHeroesInTeam, ourTeamPower, enemyPower);
        }
    }

    /**
     * After a won battle, turns each hero's DamageInfo into counters. Healing adds
     * HEAL_DAMAGE_<hero>, truncated to int and only when above zero. Each damage subtype adds
     * DEAL_DAMAGE_<subtype>_<hero>. Each legendaryData entry adds <hero>_<key>.
     */
    public static void recordAttackBaseInformation(IUser<?> user, AttackBase apiAttackBase) {
        if (apiAttackBase.outcome == CombatOutcome.WIN) {
            for (Map.Entry<UnitType, DamageInfo> entry : apiAttackBase.damageDoneInfo.entrySet()) {
                DamageInfo dmgInfo = entry.getValue();
                if (dmgInfo.amountHealed.floatValue() > 0.0f) {
                    user.incQuestCounter(new StringBuilder().append("HEAL_DAMAGE_").append(entry.getKey()).toString(),
                            dmgInfo.amountHealed.intValue());
                }
                // Float damage is truncated with intValue, so 12.9 damage adds 12.
                for (Map.Entry<?, Float> subTypeEntry : dmgInfo.subTypeDamage.entrySet()) {
                    user.incQuestCounter(
                            new StringBuilder().append("DEAL_DAMAGE_").append(subTypeEntry.getKey()).append("_").append(entry.getKey()).toString(),
                            ((Float) subTypeEntry.getValue()).intValue());
                }
                for(Map.Entry<String, Integer> entry2 : dmgInfo.legendaryData.entrySet()) {
                    // Keys ending in UNUSED work as flags. A value of 0 adds exactly 1 to the
                    // counter and any other value adds nothing. All other keys add their stored
                    // value.
                    if (entry2.getKey().endsWith("UNUSED")) {
                        if (entry2.getValue() == 0) {
                            user.incQuestCounter(entry.getKey() + "_" + entry2.getKey(), 1);
                        }
                    }
                    else {
                        user.incQuestCounter(entry.getKey() + "_" + entry2.getKey(), entry2.getValue());
                    }
                }
            }
        }
    }

    /**
     * Records one won battle for a base task type and the tasks derived from it. The win itself
     * goes through tryRecordBattleWinTasks with the lineup. Power-defeated tasks receive the enemy
     * power. Heroes-left tasks receive the smaller of the team size and the lineup size.
     * Power-above-own tasks are checked per active contest task.
     */
    private static void recordContestBattleWin(ContestTaskType baseTaskType, IUser<?> user, Collection<UnitType> lineup,
            int numHeroesInTeam, int ourTeamPower, int theirTeamPower) throws ClientErrorCodeException {

        ContestHelper.tryRecordBattleWinTasks(user, baseTaskType, lineup);

        ContestTaskType powerDefeatedTaskType = getPowerDefeatedTaskType(baseTaskType);
        if (powerDefeatedTaskType != null) {
            ContestHelper.tryRecordTasks(user, powerDefeatedTaskType, theirTeamPower);
        }
        ContestTaskType heroesRemainingTaskType = getHeroesRemainingTaskType(baseTaskType);
        if (heroesRemainingTaskType != null) {
            // For example, numHeroesInTeam 3 with a five-type lineup records 3, and
            // numHeroesInTeam 5 with three types records 3.
            ContestHelper.tryRecordTasks(user, heroesRemainingTaskType, Math.min(numHeroesInTeam, lineup.size()));
        }
        ContestTaskType aboveOwnTaskType = getPowerDefeatedAboveOwnTaskType(baseTaskType);
        if (aboveOwnTaskType != null) {
            // Each task's first data value is a percentage. The enemy power above (100 - percent)%
            // of our power is recorded. With percent 10 and our power 1000, the criteria is 900,
            // so an enemy of 1000 records 100 and an enemy of 900 records nothing. The division is
            // integer division, so fractions are dropped.
            for (ContestInfo contestInfo : SpecialEventsHelper.getActiveContestsWithTask(user, aboveOwnTaskType)) {
                for (ContestTaskInfo taskInfo : contestInfo.tasks.tasks) {
                    if (taskInfo.type == aboveOwnTaskType) {
                        int percent = MathHelper.getValueAt(taskInfo.taskData, 0);
                        int criteria = (100 - percent) * ourTeamPower / 100;
                        int dPower = theirTeamPower - criteria;
                        if (dPower > 0) {
                            ContestHelper.recordTasks(user, contestInfo, taskInfo, dPower);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every completion adds 1 to the finished task. The heroes-left task is recorded only when at
     * least one hero survived, so zero is never submitted.
     */
    private static void recordExpeditionCompleted(IUser<?> user, int numHeroesLeft, ContestTaskType finTaskType,
            ContestTaskType heroesLeftTaskType) throws ClientErrorCodeException {
        ContestHelper.tryRecordTasks(user, finTaskType, 1);
        if (numHeroesLeft > 0) {
            ContestHelper.tryRecordTasks(user, heroesLeftTaskType, numHeroesLeft);
        }
    }

    /**
     * Called only on hard-or-higher expedition wins. Each lineup entry raises its hard-win and
     * mastery-point counters. The type set then drives the fixed list of pair checks, which
     * require both heroes, and exclusion checks, which require one hero and the absence of
     * another.
     */
    private static void recordHardExpeditionWinQuests(IUser<?> user, List<HeroData> lineup, Set<UnitType> heroTypes) {
        for (HeroData heroData : lineup) {
            user.incQuestCounter(new StringBuilder().append("WIN_HARD_EXPEDITION_WITH_").append(heroData.type).toString());
            user.incQuestCounter(new StringBuilder().append("MASTERY_POINT_").append(heroData.type).toString());
        }
        if (heroTypes.contains(UnitType.BROZERKER) && heroTypes.contains(UnitType.DRAGON_LADY)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_BROZERKER_AND_DRAGON_LADY");
        }
        if (heroTypes.contains(UnitType.DARK_DRACUL) && heroTypes.contains(UnitType.UNSTABLE_UNDERSTUDY)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_DARK_DRACUL_AND_UNSTABLE_UNDERSTUDY");
        }
        if (heroTypes.contains(UnitType.ZOMBIE_SQUIRE) && !heroTypes.contains(UnitType.FAITH_HEALER)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_ZOMBIE_SQUIRE_NO_FAITH_HEALER");
        }
        if (heroTypes.contains(UnitType.GROOVY_DRUID) && !heroTypes.contains(UnitType.BROZERKER)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_GROOVY_DRUID_NO_BROZERKER");
        }
        if (heroTypes.contains(UnitType.SAVAGE_CUTIE) && !heroTypes.contains(UnitType.SKELETON_KING)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_SAVAGE_CUTIE_NO_SKELETON_KING");
        }
        if (heroTypes.contains(UnitType.AQUATIC_MAN) && !heroTypes.contains(UnitType.NINJA_DWARF)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_AQUATIC_MAN_NO_NINJA_DWARF");
        }
        // Needs BONE_DRAGON with neither ORC_MONK nor BARDBARIAN present. Either one of them
        // blocks the counter.
        if (heroTypes.contains(UnitType.BONE_DRAGON) && (!heroTypes.contains(UnitType.ORC_MONK) && !heroTypes.contains(UnitType.BARDBARIAN))) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_BONE_DRAGON_NO_ORC_MONK_OR_BARDBARIAN");
        }
        if (heroTypes.contains(UnitType.MINOTAUR) && heroTypes.contains(UnitType.BROZERKER)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_MINOTAUR_AND_BROZERKER");
        }
        if (heroTypes.contains(UnitType.SPIKEY_DRAGON) && heroTypes.contains(UnitType.DARK_DRACUL)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_SPIKEY_DRAGON_AND_DARK_DRACUL");
        }
        // Scans the set for any type UnitStats.isDragon accepts. The break makes the counter rise
        // at most once per battle, however many dragons are present.
        if (heroTypes.contains(UnitType.SKELETON_KING)) {
            Iterator<UnitType> it2 = heroTypes.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                UnitType unitType = it2.next();
                if (UnitStats.isDragon(unitType)) {
                    user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_SKELETON_KING_AND_ANY_DRAGON");
                    break;
                }
            }
        }
        if (heroTypes.contains(UnitType.ETERNAL_ENCHANTER) && heroTypes.contains(UnitType.MAGIC_DRAGON)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_ETERNAL_ENCHANTER_AND_MAGIC_DRAGON");
        }
        if (heroTypes.contains(UnitType.DRAGZILLA) && heroTypes.contains(UnitType.VILE_BILE)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_DRAGZILLA_AND_VILE_BILE");
        }
        if (heroTypes.contains(UnitType.RAGING_REVENANT) && heroTypes.contains(UnitType.SKELETON_KING)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_RAGING_REVENANT_AND_SKELETON_KING");
        }
        if (heroTypes.contains(UnitType.ANGELIC_HERALD) && heroTypes.contains(UnitType.SATYR)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_ANGELIC_HERALD_AND_SATYR");
        }
        if (heroTypes.contains(UnitType.WEREDRAGON) && heroTypes.contains(UnitType.TRIPLE_THREAT)) {
            user.incQuestCounter("WIN_HARD_EXPEDITION_WITH_WEREDRAGON_AND_TRIPLE_THREAT");
        }
    }

    /**
     * Lineup variant. The lineup's mercenaryType is left out, and a retreat counts nothing, while
     * wins and losses both count.
     */
    private static void recordHeroUse(IUser<?> user, HeroLineup lineup, CombatOutcome outcome) {
        if (outcome == CombatOutcome.RETREAT) return;
        for (UnitType heroType : lineup.heroes) {
            if (heroType != lineup.mercenaryType) {
                user.incQuestCounter(getGenericUseKey(heroType));
            }
        }
    }

    /**
     * Plain collection variant. It has no mercenary information, so every listed type is counted
     * unless the battle was a retreat.
     */
    private static void recordHeroUse(IUser<?> user, Collection<UnitType> lineup, CombatOutcome outcome) {
        if (outcome == CombatOutcome.RETREAT) return;
        for (UnitType heroType : lineup) {
            user.incQuestCounter(getGenericUseKey(heroType));
        }
    }

    /**
     * HeroData variant. It leaves out entries flagged isMercenary, and a retreat counts nothing.
     */
    private static void recordHeroUseData(IUser<?> user, Collection<HeroData> lineup, CombatOutcome outcome) {
        if (outcome == CombatOutcome.RETREAT) return;
        for (HeroData heroData : lineup) {
            if (!heroData.isMercenary) {
                user.incQuestCounter(getGenericUseKey(heroData.type));
            }
        }
    }

    /**
     * Only the four consecutive quest types need progress on consecutive days, and a null type
     * returns false before the switch.
     */
    public static boolean requiresConsecutiveDailyProgress(LegendaryQuestType questType) {
        if (questType == null) return false;
        switch (questType) {
            case CHAT_CONSECUTIVE:
            case SACRIFICE_ITEM_CONSECUTIVE:
            case WIN_COLISEUM_CONSECUTIVE:
            case WIN_FIGHT_PIT_CONSECUTIVE:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the hero is tied to a HERO_ABSTINENCE legendary quest that is both unlocked and
     * started. Mercenaries always return false, and null quest indexes are skipped.
     */
    public static boolean shouldNotUseHero(IUser<?> user, IHero<?> hero) {
        if (hero.isMercenary()) return false;
        for (Integer questIndex : QuestHelper.getLegendaryQuests(hero.getType())) {
            if (questIndex == null) continue;
            LegendaryQuestType questType = QuestStats.getLegendaryQuestType(questIndex);
            if (questType == LegendaryQuestType.HERO_ABSTINENCE
                    && QuestHelper.isUnlocked(questIndex, user)
                    && QuestHelper.isStarted(questIndex, user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a hero gets a legendary-quest badge. Content older than R2_1 by ordinal,
     * unowned heroes and legendary heroes get none. Each unlocked quest then returns true if its
     * type-specific check passes or if the quest has never been viewed.
     */
    public static <Hero extends IHero<?>> boolean shouldShowRedDot(IUser<Hero> user, UnitType heroType, ContentUpdate minContentUpdate) {
        if (minContentUpdate.ordinal() < ContentUpdate.R2_1.ordinal()) return false;
        IHero<?> hero = user.getHero(heroType);
        if (hero == null) return false;
        if (hero.isLegendary()) return false; // Do not show red dot for legendary heroes

        // Check for any legendary quests for this hero
        for (Integer questIndex : QuestHelper.getLegendaryQuests(heroType)) {
            // Locked quests are skipped entirely, so they never trigger the badge, even through
            // the unviewed check below.
            if (questIndex == null || !QuestHelper.isUnlocked(questIndex, user)) continue;
            LegendaryQuestType questType = QuestStats.getLegendaryQuestType(questIndex);
            if (isMultiDay(questType)) {
                // Check if this multi-day quest has any progress that needs to happen today
                if (QuestHelper.requiresProgressToday(questIndex, user)) return true;
            }
            else if (questType == LegendaryQuestType.SACRIFICE_ITEMS) {
                ItemType sacrificeItem = QuestStats.getSacrificeItem(questIndex);
                // The badge shows once the user holds at least the amount still needed, so the
                // whole remainder could be sacrificed in one go.
                if (sacrificeItem != null && user.getItemAmount(sacrificeItem) >= QuestStats.getSacrificeAmountRemaining(user, questIndex)) return true;
            }
            else if (questType == LegendaryQuestType.SACRIFICE_RESOURCES) {
                ResourceType sacrificeResource = QuestStats.getSacrificeResource(questIndex);
                if (sacrificeResource != null && user.getResource(sacrificeResource) >= QuestStats.getSacrificeAmountRemaining(user, questIndex)) return true;
            }
            else {
                // A denominator of zero or less skips the progress check, and the quest can still
                // show the badge through the viewed check.
                int progressNeeded = QuestHelper.getProgressDenominator(questIndex, user);
                if (progressNeeded > 0) {
                    // Show red dot if progress has been completed
                    if (QuestHelper.getProgressNumerator(questIndex, user) >= progressNeeded) return true;
                }
            }
            // Reached when the type-specific check did not return, so an unviewed unlocked quest
            // always shows the badge regardless of its progress.
            if (user.getQuestCounter(QuestHelper.getViewedKey(questIndex)) == 0) return true;
        }
        return false;
    }
}
