/*
 * Parses each shard's tab-separated content text into a ContentStats and answers what that shard
 * has released. ShardStats builds one ContentStats per shard from its text, and getStats picks the
 * signed-in user's shard. It falls back to stats built from empty text when there is no app, no
 * user or no stats for that shard. Limits start fully open and each recognised key narrows them,
 * while any other key becomes a hero list.
 */
package com.prirevik.rpg.game.data.content;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.stats.ShardStats;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which content each shard has released: the content update in force, the heroes, chapters,
 * rarities and team levels open, and which heroes chests and merchants offer. The server sends
 * each shard's content.tab; a shard it has not sent yet has every hero and chapter open.
 */
public final class ContentHelper {

    /** One shard's released content, read from lines of a key, a tab and a value. */
    public static final class ContentStats {
        /**
         * The defaults are the last constant of each enum and the largest int, so a key missing
         * from the file leaves that limit open.
         */
        private ContentUpdate contentUpdate = ContentUpdate.values()[ContentUpdate.values().length - 1];
        private Rarity maxRarity = Rarity.values()[Rarity.values().length - 1];
        private int maxTeamLevel = Integer.MAX_VALUE;
        private int numChaptersAvailable = Integer.MAX_VALUE;
        private int numExpertChaptersAvailable = Integer.MAX_VALUE;
        private long featuredSoulChestHeroStartTime;
        /**
         * Hero lists by their file key; a key missing here means every hero, as heroes shows.
         */
        private final Map<String, List<UnitType>> heroLists = new HashMap<>();
        private final Map<String, ItemType> campaignSoulStones = new HashMap<>();

        ContentStats(String text) {
            for (String line : text.split("\n")) {
                // Lines are trimmed and split on tabs. Lines with fewer than two cells are
                // skipped, so blank lines and empty text change nothing, and cells past the second
                // are ignored.
                String[] cells = line.trim().split("\t");
                if (cells.length < 2) {
                    continue;
                }
                String key = cells[0].trim();
                String value = cells[1].trim();
                switch (key) {
                    case "CONTENT_UPDATE":
                        contentUpdate = PackUtil.tryValueOf(ContentUpdate.class, value, contentUpdate);
                        break;
                    case "MAX_RARITY":
                        maxRarity = PackUtil.tryValueOf(Rarity.class, value, maxRarity);
                        break;
                    case "MAX_TEAM_LEVEL":
                        // Unlike the enum keys, a number that fails to parse throws
                        // NumberFormatException out of the constructor.
                        maxTeamLevel = Integer.parseInt(value);
                        break;
                    case "NUM_CHAPTERS":
                        numChaptersAvailable = Integer.parseInt(value);
                        break;
                    case "NUM_EXPERT_CHAPTERS":
                        numExpertChaptersAvailable = Integer.parseInt(value);
                        break;
                    case "FEATURED_SOUL_CHEST_HERO_START_TIME":
                        featuredSoulChestHeroStartTime = Long.parseLong(value);
                        break;
                    default:
                        if (key.startsWith("CAMPAIGN_SOUL_STONE_")) {
                            // For CAMPAIGN_SOUL_STONE_3_5 the 20-character prefix is cut, so the
                            // stone is stored under 3_5, the form that getCampaignSoulStone and
                            // getLevelsWithStone use. Null is passed as tryValueOf's fallback.
                            campaignSoulStones.put(key.substring(20), PackUtil.tryValueOf(ItemType.class, value, null));
                        } else {
                            // Any other key is read as a comma-separated hero list. Names that
                            // give no UnitType are dropped, and a repeated key replaces the
                            // earlier list.
                            List<UnitType> heroes = new ArrayList<>();
                            for (String name : value.split(",")) {
                                UnitType hero = PackUtil.tryValueOf(UnitType.class, name.trim(), null);
                                if (hero != null) {
                                    heroes.add(hero);
                                }
                            }
                            heroLists.put(key, heroes);
                        }
                        break;
                }
            }
        }

        /** The heroes of a list the file names; every hero when the file has no such list. */
        private List<UnitType> heroes(String key) {
            // A missing list falls back to a fresh list of every hero, which keeps a shard without
            // that key fully open. A stored list whose names all failed to resolve is empty and
            // means no heroes.
            List<UnitType> list = heroLists.get(key);
            if (list == null) {
                list = new ArrayList<>();
                for (UnitType hero : UnitStats.getHeroes()) {
                    list.add(hero);
                }
            }
            return list;
        }

        private Set<UnitType> heroSet(String key) {
            // Copying into an EnumSet collapses duplicates and gives each caller its own set. The
            // list getters may instead return the stored list itself.
            Set<UnitType> set = EnumSet.noneOf(UnitType.class);
            set.addAll(heroes(key));
            return set;
        }

        public ContentUpdate getContentUpdate() { return contentUpdate; }

        public Rarity getMaxRarity() { return maxRarity; }

        public int getMaxTeamLevel() { return maxTeamLevel; }

        public int getNumChaptersAvailable() { return numChaptersAvailable; }

        public int getNumExpertChaptersAvailable() { return numExpertChaptersAvailable; }

        public long getFeaturedSoulChestHeroStartTime() { return featuredSoulChestHeroStartTime; }

        public Set<UnitType> getAvailableHeroes() { return heroSet("AVAILABLE_HEROES"); }

        public boolean isHeroAvailable(UnitType hero) { return heroes("AVAILABLE_HEROES").contains(hero); }

        public Set<UnitType> getChestHeroes() { return heroSet("CHEST_HEROES"); }

        public boolean isChestHero(UnitType hero) { return heroes("CHEST_HEROES").contains(hero); }

        public Set<UnitType> getGoldChestHeroes() { return heroSet("GOLD_CHEST_HEROES"); }

        public boolean isGoldChestHero(UnitType hero) { return heroes("GOLD_CHEST_HEROES").contains(hero); }

        public List<UnitType> getSecondGoldChestHeroes() { return heroes("SECOND_GOLD_CHEST_HEROES"); }

        public List<UnitType> getArenaMerchantHeroes() { return heroes("ARENA_MERCHANT_HEROES"); }

        public List<UnitType> getColiseumMerchantHeroes() { return heroes("COLISEUM_MERCHANT_HEROES"); }

        public List<UnitType> getExpeditionMerchantHeroes() { return heroes("EXPEDITION_MERCHANT_HEROES"); }

        public List<UnitType> getGuildMerchantHeroes() { return heroes("GUILD_MERCHANT_HEROES"); }

        public List<UnitType> getWarMerchantHeroes() { return heroes("WAR_MERCHANT_HEROES"); }

        public List<UnitType> getBazaarMerchantHeroes() { return heroes("BAZAAR_MERCHANT_HEROES"); }

        /** The soul stone the elite campaign level gives, or null. */
        public ItemType getCampaignSoulStone(int chapter, int node) {
            // Chapter 3, node 5 looks up the key 3_5.
            return campaignSoulStones.get(chapter + "_" + node);
        }

        /** The elite campaign levels that give the soul stone. */
        public Collection<CampaignLevel> getLevelsWithStone(ItemType stone) {
            // Chapter and node are rebuilt by splitting each matching key on the underscore, in
            // the map's order. A key whose first two parts are not numbers throws
            // NumberFormatException.
            List<CampaignLevel> levels = new ArrayList<>();
            for (Map.Entry<String, ItemType> entry : campaignSoulStones.entrySet()) {
                if (entry.getValue() == stone) {
                    String[] parts = entry.getKey().split("_");
                    levels.add(new CampaignLevel(GameMode.ELITE_CAMPAIGN, Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
                }
            }
            return levels;
        }
    }

    /**
     * Each shard's content.tab text that ShardStats passes in becomes that shard's ContentStats.
     */
    private static final ShardStats<ContentStats> STATS = new ShardStats<ContentStats>("content.tab") {
        @Override
        protected ContentStats createStats(int shardId, String text) {
            return new ContentStats(text);
        }
    };

    /**
     * Built from empty text, so it holds only the defaults: every hero, chapter, rarity and team
     * level open.
     */
    private static final ContentStats DEFAULT_STATS = new ContentStats("");

    private ContentHelper() {
    }

    /** The content of every shard, as the server sends it. */
    public static ShardStats<ContentStats> get() {
        return STATS;
    }

    /** The content of the signed-in player's shard. */
    public static ContentStats getStats() {
        ContentStats stats = RPG.app == null || RPG.app.getYourUser() == null ? null : STATS.getStats(RPG.app.getYourUser().getShardID());
        return stats == null ? DEFAULT_STATS : stats;
    }
}
