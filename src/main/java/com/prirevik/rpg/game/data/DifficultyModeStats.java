/*
 * Holds each game mode's per-difficulty enemy setup and loot tables and answers lookups by mode
 * and difficulty. Two nested GeneralStats subclasses each parse a file in their constructor. The
 * enemy table fills one EnemyData row per difficulty key, and the loot table fills a sorted list
 * of loot ranges plus a g per item type. Nothing here adds to the two mode maps; they are
 * protected for subclasses to fill. Each public getter looks up the mode first and returns a fixed
 * fallback when that mode has no table, then uses difficulty.getIndex() as the row index.
 */
package com.prirevik.rpg.game.data;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.parsing.PackageNames;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Comparators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.b.a.g;

public abstract class DifficultyModeStats {

    /**
     * Matches a whole cell of the form "N + floor(rand(M))"; for example, "2 + floor(rand(3))"
     * captures 2 and 3.
     */
    private static final Pattern LOOT_RANGE_PATTERN = Pattern.compile("([0-9]+) \\+ floor\\(rand\\(([0-9]+)\\)\\)");
    
    protected final Map<GameMode, DifficultyModeEnemyStats> ENEMY_STATS = new EnumMap<GameMode, DifficultyModeEnemyStats>(GameMode.class);
    protected final Map<GameMode, DifficultyModeLootStats> LOOT_STATS = new EnumMap<GameMode, DifficultyModeLootStats>(GameMode.class);
    
    public static class DifficultyModeEnemyStats extends GeneralStats<Integer, DifficultyModeEnemyStats.Col> {
        
        /**
         * ownerClass is assigned before parseStats, so any call to getPackageString made while
         * parsing sees it instead of null.
         */
        public DifficultyModeEnemyStats(String file, Class<? extends DifficultyModeStats> cls) {
            super(Converter.INTEGER, new EnumConverter<Col>(Col.class));
            ownerClass = cls;
            parseStats(file);
        }
        
        
        /**
         * Columns of the enemy file; saveStat maps each one onto one EnemyData field.
         */
        enum Col {
            ENEMY_LEVEL, ENEMY_STARS, ENEMY_RARITY, EXP_REWARD, ENVIRONMENT, STAGE_ONE, STAGE_TWO, STAGE_THREE
        }
        
        /**
         * Indexed directly by difficulty key; rows exist only for keys 1 through maxDifficulty,
         * and slot 0 is left null.
         */
        EnemyData[] enemyData;
        
        static class EnemyData {
            
            int level;
            int stars;
            Rarity rarity;
            int expReward;
            EnvironmentType environment;
            List<CampaignUnitInfo> stageOneUnits;
            List<CampaignUnitInfo> stageTwoUnits;
            List<CampaignUnitInfo> stageThreeUnits;
        }
  
        private Class<? extends DifficultyModeStats> ownerClass;
        
        /**
         * Resolves the package from the owning class passed to the constructor, not from this
         * nested class.
         */
        protected String getPackageString() {
            return PackageNames.getPackageName(ownerClass);
        }
        
        /**
         * The array has maxDifficulty + 1 slots so keys can index it directly; for example,
         * maxDifficulty 10 gives slots 0..10 with rows in 1..10. numCols is not used.
         */
        protected void initStats(int maxDifficulty, int numCols) {
            enemyData = new EnemyData[maxDifficulty + 1];
            
            for (int i = 1; i < enemyData.length; i++) {
                enemyData[i] = new EnemyData();
            }
        }

        @Override
        protected void saveStat(Integer key, Col stat, String template) {
            
            // Unparseable cells fall back: level and stars to 1, experience to 0, rarity to WHITE
            // and environment to CH1_COMBAT_1. Stage cells become unit lists through
            // CampaignStats.ChapterData.parseUnits.
            switch(stat){
                case ENEMY_LEVEL:
                    enemyData[key].level = MathHelper.parseInt(template, 1);
                    break;
                case ENEMY_RARITY:
                    enemyData[key].rarity = PackUtil.tryValueOf(Rarity.class, template, Rarity.WHITE);
                    break;
                case ENEMY_STARS:
                    enemyData[key].stars = MathHelper.parseInt(template, 1);
                    break;
                case STAGE_ONE:
                    enemyData[key].stageOneUnits = CampaignStats.ChapterData.parseUnits(template);
                    break;
                case STAGE_TWO:
                    enemyData[key].stageTwoUnits = CampaignStats.ChapterData.parseUnits(template);
                    break;
                case STAGE_THREE:
                    enemyData[key].stageThreeUnits = CampaignStats.ChapterData.parseUnits(template);
                    break;
                case ENVIRONMENT:
                    enemyData[key].environment = PackUtil.tryValueOf(EnvironmentType.class, template, EnvironmentType.CH1_COMBAT_1);
                    break;
                case EXP_REWARD:
                    enemyData[key].expReward = MathHelper.parseInt(template, 0);
                    break;
                default:
                    break;
            }

        }
    }
    
    public static class DifficultyModeLootStats extends GeneralStats<Integer, ItemType> {
  
        public DifficultyModeLootStats(String file, Class<? extends DifficultyModeStats> cls) {
            super(Converter.INTEGER, new EnumConverter<ItemType>(ItemType.class));
            ownerClass = cls;
            parseStats(file);
        }
        
        /**
         * Per difficulty key: loot ranges kept sorted, and a g built from the raw cell text for
         * each item type.
         */
        Array<ItemLootRange>[] items;
        Map<ItemType, g>[] itemQuantities;
        private Class<? extends DifficultyModeStats> ownerClass;
        
        protected String getPackageString() {
            return PackageNames.getPackageName(ownerClass);
        }
        
        /**
         * As in the enemy table, slot 0 of both arrays stays null and rows run from 1 to
         * maxDifficulty.
         */
        @SuppressWarnings("unchecked")
        protected void initStats(int maxDifficulty, int numCols) {
            items = new Array[maxDifficulty + 1];
            itemQuantities = new Map[maxDifficulty + 1];
            
            for (int i = 1; i < items.length; i++) {
                items[i] = new Array<ItemLootRange>();
            }
            
            for (int i = 1; i < itemQuantities.length; i++) {
                itemQuantities[i] = new EnumMap<ItemType, g>(ItemType.class);
            }
        }

        /**
         * Here template is the difficulty row key, value is the item type column and stat is the
         * cell text.
         */
        @Override
        protected void saveStat(Integer template, ItemType value, String stat) {

            
            // A cell of exactly "0" adds nothing for that item. Any other text adds a range and a
            // quantity entry even when it doesn't match the pattern, in which case min and max
            // keep their ItemLootRange defaults.
            if (!stat.equals("0")) {
                ItemLootRange range = new ItemLootRange(value);
                Matcher matcher = LOOT_RANGE_PATTERN.matcher(stat);
                if (matcher.matches()){
                    range.setMin(Integer.parseInt(matcher.group(1)));
                    int min = range.getMin();
                    // floor(rand(M)) yields 0..M-1, so max is N + M - 1; for example, "2 +
                    // floor(rand(3))" gives min 2 and max 4.
                    range.setMax(min + Integer.parseInt(matcher.group(2)) - 1);
                }
                items[template].add(range);
                itemQuantities[template].put(value, new g(stat));
                
                // Sorting after every insert keeps the list ordered at each point during parsing.
                items[template].sort(Comparators.LOOT_ITEMS);
            }       
        }
    }
    
    /**
     * Each boss entry gets its own UnitData flagged as boss, while non-boss types appear once
     * each, in first-seen order; all of them take the row's level, rarity and stars. Bosses are
     * not recorded in the set, so a boss does not block a later non-boss of the same type. For
     * example, [A, A, B boss, A] gives A, then B as boss.
     */
    List<UnitData> getFinalStageEnemyData(ModeDifficulty difficulty, DifficultyModeEnemyStats modeStats) {

        Set<UnitType> addedUnitTypes = new HashSet<UnitType>();
        List<UnitData> list = new ArrayList<UnitData>();
        
        for (CampaignUnitInfo tier : modeStats.enemyData[difficulty.getIndex()].stageThreeUnits) {
            if (tier.isBoss()) {
                UnitData data = new UnitData();
                data.setIsBoss(true);
                data.setType(tier.getType());
                data.setLevel(modeStats.enemyData[difficulty.getIndex()].level);
                data.setRarity(modeStats.enemyData[difficulty.getIndex()].rarity);
                data.setStars(modeStats.enemyData[difficulty.getIndex()].stars);
                list.add(data);
            } else if (!addedUnitTypes.contains(tier.getType())) {
                addedUnitTypes.add(tier.getType());
                UnitData data = new UnitData();
                data.setType(tier.getType());
                data.setLevel(modeStats.enemyData[difficulty.getIndex()].level);
                data.setRarity(modeStats.enemyData[difficulty.getIndex()].rarity);
                data.setStars(modeStats.enemyData[difficulty.getIndex()].stars);
                list.add(data);
            }
        }
        
        return list;
    }
    
    /**
     * A mode with no enemy table gives an empty list.
     */
    public List<UnitData> getFinalStageEnemyData(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return Collections.emptyList(); // Fallback
        } else {
            return getFinalStageEnemyData(difficulty, modeStats);
        }
    }
    
    /**
     * Returns DEFAULT when the mode has no table; otherwise it returns the row's environment,
     * which stays null if saveStat never set it.
     */
    public EnvironmentType getEnvironmentType(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return EnvironmentType.DEFAULT;
        } else {
            return modeStats.enemyData[difficulty.getIndex()].environment;
        }
    }
    
    public int getExpReward(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return 0;
        } else {
            return modeStats.enemyData[difficulty.getIndex()].expReward;
        }
    }
    
    public int getEnemyLevel(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return 1; // Fallback
        } else {
            return modeStats.enemyData[difficulty.getIndex()].level;
        }
    }
    
    public int getEnemyStars(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return 1; // Fallback
        } else {
            return modeStats.enemyData[difficulty.getIndex()].stars;
        }
    }
    
    public Rarity getEnemyRarity(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return Rarity.WHITE; // Fallback
        } else {
            return modeStats.enemyData[difficulty.getIndex()].rarity;
        }
    }
    
    /**
     * Searches stage three, then stage two, then stage one, and returns the first boss found. It
     * returns null when there is no boss or the mode has no table.
     */
    public UnitType getBossType(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return null;
        } else {
            for (CampaignUnitInfo tier : modeStats.enemyData[difficulty.getIndex()].stageThreeUnits) {
                if (tier.isBoss()) {
                    return tier.getType();
                }
            }
            
            for (CampaignUnitInfo tier : modeStats.enemyData[difficulty.getIndex()].stageTwoUnits) {
                if (tier.isBoss()) {
                    return tier.getType();
                }
            }
            
            for (CampaignUnitInfo tier : modeStats.enemyData[difficulty.getIndex()].stageOneUnits) {
                if (tier.isBoss()) {
                    return tier.getType();
                }
            }
        }
        return null;
    }
    
    /**
     * stage is zero-based: 0, 1 and 2 select stages one to three. Any other value, or a list that
     * was never set, gives an empty list.
     */
    public List<CampaignUnitInfo> getStageEnemies(GameMode mode, ModeDifficulty difficulty, int stage) {
        DifficultyModeEnemyStats modeStats = ENEMY_STATS.get(mode);
        if (modeStats == null) {
            return Collections.emptyList(); // Fallback
        } else {
            List<CampaignUnitInfo> unitList = null;
            
            if (stage == 0) {
                unitList = modeStats.enemyData[difficulty.getIndex()].stageOneUnits;
            } else if (stage == 1) {
                unitList = modeStats.enemyData[difficulty.getIndex()].stageTwoUnits;
            } else if (stage == 2) {
                unitList = modeStats.enemyData[difficulty.getIndex()].stageThreeUnits;
            }
            
            return unitList == null ? Collections.<CampaignUnitInfo>emptyList() : unitList;
        }
    }
    
    /**
     * Both getters return the EnumMap's values view, which iterates in GameMode declaration order.
     */
    public Collection<DifficultyModeEnemyStats> getEnemyStats() {
        return ENEMY_STATS.values();
    }
    
    public Collection<DifficultyModeLootStats> getLootStats() {
        return LOOT_STATS.values();
    }
    
    /**
     * For each item type in the row, rolls its g with the given random and truncates the result to
     * int; only a positive quantity makes a drop. An item with a shard type is replaced by that
     * shard type, and the quantity is multiplied by the event multiplier for the mode and final
     * item; for example, a roll of 3 with multiplier 2 gives 6.
     */
    public Collection<RewardDrop> rollLoot(GameMode mode, ModeDifficulty difficulty, SeededRandom random) {
        DifficultyModeLootStats modeStats = LOOT_STATS.get(mode);
        if (modeStats == null) {
            return Collections.emptyList(); // Fallback
        } else {
            Collection<RewardDrop> items = new LinkedList<>();
            for (Map.Entry<ItemType, g> entry : modeStats.itemQuantities[difficulty.getIndex()].entrySet()) {
                g damageRoll = entry.getValue();
                // The g objects are shared by every caller of this table, and rolling then reading
                // takes two steps. The lock keeps another thread's roll from landing between them.
                synchronized (damageRoll) {
                    damageRoll.a(random);
                    int quantity = (int)damageRoll.a();
                    if (quantity > 0) {
                        ItemType item = entry.getKey();
                        ItemType shardType = ItemStats.getShardItemType(item);
                        if (shardType != ItemType.DEFAULT) {
                            item = shardType;
                        }
                        RewardDrop drop = new RewardDrop();
                        drop.quantity = quantity * SpecialEventsHelper.getLootMultiplier(mode, item);
                        drop.itemType = item;
                        items.add(drop);
                    }
                }
            }
            
            return items;
        }
    }
    
    public Collection<ItemLootRange> getPossibleLoot(GameMode mode, ModeDifficulty difficulty) {
        DifficultyModeLootStats modeStats = LOOT_STATS.get(mode);
        if (modeStats == null) {
            return Collections.emptyList(); // Fallback
        } else {
            // Copies the sorted ranges into a new fixed-size list, so callers cannot change the
            // stored Array through it.
            return Arrays.asList(modeStats.items[difficulty.getIndex()].toArray(ItemLootRange.class));
        }
    }
}
