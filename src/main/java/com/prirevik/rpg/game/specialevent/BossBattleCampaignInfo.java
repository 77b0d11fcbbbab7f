package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.bossbattle.BossBattleCampaignUnitInfo;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.war.StatEffectType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The campaign of a boss battle event: its chapters of stages with their enemies, scenery and
 * rewards, the layers that split players by team level, the time bonuses for clearing fast, and
 * the field buffs that change the battles.
 */
public class BossBattleCampaignInfo {

    /**
     * Chapters are keyed by their number, which need not be contiguous or start at zero. Setting a
     * chapter that is already present replaces it.
     */
    private final Map<Integer, ChapterData> chapters = new HashMap<>();

    public ChapterData getChapter(int chapter) {
        return chapters.get(chapter);
    }

    public void setChapter(int chapter, ChapterData data) {
        chapters.put(chapter, data);
    }

    /**
     * This is the number of chapters stored, not the highest chapter number.
     */
    public int getNumChapters() {
        return chapters.size();
    }

    public int getNumLevels(int chapter) {
        ChapterData data = chapters.get(chapter);
        // An unknown chapter counts as having no levels rather than throwing, while getChapter
        // returns null for it.
        return data == null ? 0 : data.getNumLevels();
    }

    /** The stages of one chapter, each with its number, enemies, scenery, text and rewards. */
    public static class ChapterData {
        /**
         * Each stage's number, units, flavor, scenery and rewards are kept in separate maps filled
         * one by one. A stage may therefore have some of these set and not others, and each getter
         * returns null for what is missing.
         */
        private final Map<Integer, String> stageNumbers = new HashMap<>();
        private final Map<Integer, List<BossBattleCampaignUnitInfo>> stageUnits = new HashMap<>();
        private final Map<Integer, String> flavors = new HashMap<>();
        private final Map<Integer, EnvironmentType> environments = new HashMap<>();
        private final Map<Integer, List<RewardDrop>> finishRewards = new HashMap<>();
        private final Map<Integer, Integer> gold = new HashMap<>();
        private final Map<Integer, Integer> teamXP = new HashMap<>();

        /**
         * Only stages given units are counted. A stage with just a number, flavor or reward set
         * does not add to this. Stage keys need not run from zero without gaps, so this count is
         * not the highest stage number.
         */
        public int getNumLevels() { return stageUnits.size(); }

        public String getStageNumberData(int stage) { return stageNumbers.get(stage); }

        public void setStageNumberData(int stage, String number) { stageNumbers.put(stage, number); }

        /**
         * Returns null for a stage with no units set. Otherwise it returns the stored list itself,
         * not a copy.
         */
        public List<BossBattleCampaignUnitInfo> getStageUnits(int stage) { return stageUnits.get(stage); }

        public void setStageUnits(int stage, List<BossBattleCampaignUnitInfo> units) { stageUnits.put(stage, units); }

        public String getFlavor(int stage) { return flavors.get(stage); }

        public void setFlavor(int stage, String flavor) { flavors.put(stage, flavor); }

        public EnvironmentType getEnvironment(int stage) { return environments.get(stage); }

        public void setEnvironment(int stage, EnvironmentType environment) { environments.put(stage, environment); }

        public List<RewardDrop> getFinishRewards(int stage) { return finishRewards.get(stage); }

        public void setFinishRewards(int stage, List<RewardDrop> rewards) { finishRewards.put(stage, rewards); }

        /**
         * An unset stage gives 0. Checking the key first keeps a missing entry from unboxing null.
         */
        public int getGold(int stage) { return gold.containsKey(stage) ? gold.get(stage) : 0; }

        public void setGold(int stage, int amount) { gold.put(stage, amount); }

        /**
         * As with gold, an unset stage gives 0 instead of unboxing null.
         */
        public int getTeamXP(int stage) { return teamXP.containsKey(stage) ? teamXP.get(stage) : 0; }

        public void setTeamXP(int stage, int amount) { teamXP.put(stage, amount); }
    }

    /** The players of a team level range and the chapters they fight. */
    public static class BossBattleLayer {
        private String layerName;
        private int minTeamLevel;
        private int maxTeamLevel;
        private int startChapter;
        private int endChapter;

        public String getLayerName() { return layerName; }

        public void setLayerName(String name) { this.layerName = name; }

        public int getMinTeamLevel() { return minTeamLevel; }

        public void setMinTeamLevel(int level) { this.minTeamLevel = level; }

        public int getMaxTeamLevel() { return maxTeamLevel; }

        public void setMaxTeamLevel(int level) { this.maxTeamLevel = level; }

        public int getStartChapter() { return startChapter; }

        public void setStartChapter(int chapter) { this.startChapter = chapter; }

        public int getEndChapter() { return endChapter; }

        public void setEndChapter(int chapter) { this.endChapter = chapter; }
    }

    /** A rank earned by clearing the whole campaign within a number of seconds, and its rewards. */
    public static class TimeBonus {
        public enum RankType {
            S, A, B
        }

        private RankType rankType;
        private int second;
        private int sort;
        /**
         * Starts empty, so the rewards are never null unless the setter is given null. The setter
         * keeps the caller's list rather than copying it.
         */
        private List<RewardDrop> rewards = new ArrayList<>();

        public RankType getRankType() { return rankType; }

        public void setRankType(RankType rankType) { this.rankType = rankType; }

        public int getSecond() { return second; }

        public void setSecond(int second) { this.second = second; }

        public int getSort() { return sort; }

        public void setSort(int sort) { this.sort = sort; }

        public List<RewardDrop> getRewards() { return rewards; }

        public void setRewards(List<RewardDrop> rewards) { this.rewards = rewards; }
    }

    /**
     * A change a boss battle stage makes to its fight: an effect of some amount on the units it
     * names, with its timing and the effect it shows.
     */
    public abstract static class BossBattleFieldBuff {
        public enum EffectType {
            STAT, DOT, DAMAGE_ATTACK, DAMAGE_DEFENSE, NPC_POP
        }

        /** Which units a field buff applies to: a tag, a role, a unit type or all, of a team or both. */
        public static class UnitSetFieldBuff {
            private HeroTag tag;
            private HeroRole role;
            private UnitType unitType;
            private boolean all;
            /**
             * The default of 0 makes a new unit set apply to both teams.
             */
            private int teamNumber;

            public HeroTag getTag() { return tag; }

            public void setTag(HeroTag tag) { this.tag = tag; }

            public HeroRole getRole() { return role; }

            public void setRole(HeroRole role) { this.role = role; }

            public UnitType getUnitType() { return unitType; }

            public void setUnitType(UnitType unitType) { this.unitType = unitType; }

            public boolean isAll() { return all; }

            public void setAll(boolean all) { this.all = all; }

            /** The team the buff applies to, 1 or 2; zero for both. */
            public int getTeamNumber() { return teamNumber; }

            public void setTeamNumber(int team) { this.teamNumber = team; }
        }

        private int id;
        private String key;
        private EffectType effectType;
        private float effectAmount;
        private long effectDuration = -1L;
        private long effectLoopTime = -1L;
        /**
         * Unlike duration and loop time, the delay defaults to 0 rather than -1.
         */
        private long effectDelay;
        private ParticleType vfx;
        /**
         * The array starts empty, so it is never null unless the setter is given null. The setter
         * keeps the caller's array itself, so later changes to it change this buff.
         */
        private Array<UnitSetFieldBuff> effectUnit = new Array<>();
        private boolean effectUnitRuleAnd;
        /**
         * The vector is final and only ever set component by component, so the vector a caller
         * passes in is copied and never kept.
         */
        private final Vector3 vfxPos = new Vector3();

        /**
         * The named place on the battlefield a field buff's effect is drawn at ("LEFT", "RIGHT",
         * "CENTER"), or Vector3.Z for a place given as coordinates.
         */
        public static Vector3 getVfxTypePos(String text) {
            // Only the text before the first comma names the place, so "RIGHT, 3" gives Vector3.Y.
            // Any other word, or an empty string, gives Vector3.Z. Text made only of commas splits
            // to an empty array, so indexing it throws. Null text throws before any match.
            String name = text.split(",")[0].trim();
            if ("LEFT".equalsIgnoreCase(name)) {
                // These vectors are markers, not coordinates: X means left, Y right, Zero center
                // and Z given coordinates. They are libGDX's shared static constants, so a caller
                // that changes the returned vector changes it everywhere.
                return Vector3.X;
            }
            if ("RIGHT".equalsIgnoreCase(name)) {
                return Vector3.Y;
            }
            if ("CENTER".equalsIgnoreCase(name)) {
                return Vector3.Zero;
            }
            return Vector3.Z;
        }

        public int getID() { return id; }

        public void setID(int id) { this.id = id; }

        public String getKey() { return key; }

        public void setKey(String key) { this.key = key; }

        public EffectType getEffectType() { return effectType; }

        public void setEffectType(EffectType type) { this.effectType = type; }

        public float getEffectAmount() { return effectAmount; }

        public void setEffectAmount(float amount) { this.effectAmount = amount; }

        /** How long the effect lasts, in milliseconds; -1 for the whole battle. */
        public long getEffectDuration() { return effectDuration; }

        public void setEffectDuration(long duration) { this.effectDuration = duration; }

        /** How often the effect repeats, in milliseconds; -1 for once. */
        public long getEffectLoopTime() { return effectLoopTime; }

        public void setEffectLoopTime(long time) { this.effectLoopTime = time; }

        public long getEffectDelay() { return effectDelay; }

        public void setEffectDelay(long delay) { this.effectDelay = delay; }

        public void setVfx(ParticleType vfx) { this.vfx = vfx; }

        public Array<UnitSetFieldBuff> getEffectUnit() { return effectUnit; }

        public void setEffectUnit(Array<UnitSetFieldBuff> units) { this.effectUnit = units; }

        /** Whether a unit must match every unit set rather than any one. */
        public boolean isEffectUnitRuleAnd() { return effectUnitRuleAnd; }

        public void setEffectUnitRuleAnd(boolean and) { this.effectUnitRuleAnd = and; }

        public void setVfxPos(float x, float y, float z) { vfxPos.set(x, y, z); }

        public void setVfxPos(Vector3 pos) { vfxPos.set(pos); }
    }

    /** A field buff that raises or lowers a stat. */
    public static class BossBattleFieldBuffStatType extends BossBattleFieldBuff {
        private StatType effectStatType;
        private StatEffectType amountType;

        public StatType getEffectStatType() { return effectStatType; }

        public void setEffectStatType(StatType stat) { this.effectStatType = stat; }

        public void setAmountType(StatEffectType type) { this.amountType = type; }
    }

    /** A field buff that deals damage of a type over time. */
    public static class BossBattleFieldBuffDamageType extends BossBattleFieldBuff {
        private DamageSource.DamageSourceType damageType;

        public DamageSource.DamageSourceType getDamageType() { return damageType; }

        public void setDamageType(DamageSource.DamageSourceType type) { this.damageType = type; }
    }

    /** A field buff that changes the damage units deal when attacking, or take when defending. */
    public static class BossBattleFieldBuffBattleStatus extends BossBattleFieldBuff {
        public enum StatusType {
            DAMAGE_TRUE
        }

        private StatusType statusType;
        private boolean attackCase;

        public void setStatusType(StatusType type) { this.statusType = type; }

        public void setAttackCase(boolean attackCase) { this.attackCase = attackCase; }
    }

    /** A field buff that brings an NPC into the battle. */
    public static class BossBattleFieldBuffNpcPop extends BossBattleFieldBuff {
        private UnitType effectUnitType;
        private int effectLevel;
        private Rarity effectRarity;
        private int effectStars;

        public void setEffectUnitType(UnitType type) { this.effectUnitType = type; }

        public void setEffectLevel(int level) { this.effectLevel = level; }

        public void setEffectRarity(Rarity rarity) { this.effectRarity = rarity; }

        public void setEffectStars(int stars) { this.effectStars = stars; }
    }
}
