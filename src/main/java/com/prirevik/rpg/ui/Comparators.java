/*
 * Defines the sort orders that UI lists use for heroes, enemies, items, loot, mail, events,
 * rewards, guild and war members, friends, private-message rooms, merchants and contest rankings,
 * each as a public static Comparator constant. Most hero orders apply their own key first and then
 * end in the shared chain of HERO_FALLBACK_SORT, which hands heroes that are locked and
 * unsummonable to LOCKED_HEROES. getUnitComparator maps a HeroSort value to one of these hero
 * orders, and USER_HERO_SORT calls it with the user's stored preference on every comparison.
 * Several comparators read the current user through RPG.app, so their results depend on that
 * user's item counts at the moment of sorting.
 */
package com.prirevik.rpg.ui;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.logic.MailHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.network.messages.ContestRankingRow;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.FriendStatus;
import com.prirevik.rpg.network.messages.GuildWarStatus;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarMemberInfo;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UserPref;

import java.text.Collator;
import java.util.Comparator;

/** Static class that houses shared comparators */
public abstract class Comparators {

    /**
     * Sort rank of an item category; lower ranks sort first.
     */
    @SuppressWarnings("boxing")
    private static int ItemTypeRank(ItemCategory cat) {
        // MISC ranks 1, then STONE 2, GEAR 3, SHARD 4 and REEL 5; any category without a case
        // falls through to 20 and lands after every listed one. INVENTORY_ITEMS and LOOT_ITEMS
        // both use these ranks as their first key, so changing a number reorders both lists.
        switch (cat) {
            case STONE:
                return 2;
            case REEL:
                return 5;
            case SHARD:
                return 4;
            case GEAR:
                return 3;
            case MISC:
                return 1;

        }

        return 20;
    }

    /**
     * Returns -1 when only o1 matches Filters.UNIT_UNLOCKED, 1 when only o2 does, and 0 when both
     * or neither match, so unlocked heroes go ahead of the rest. HERO_POWER, HERO_RARITY,
     * HERO_ROLE and HERO_NAME apply this before their own key.
     */
    @SuppressWarnings("unused")
    private static int unitUnlockedCompare(UnitData o1, UnitData o2) {
        return Filters.UNIT_UNLOCKED.matches(o1) != Filters.UNIT_UNLOCKED.matches(o2) ? (Filters.UNIT_UNLOCKED.matches(o1) ? -1 : 1) : 0;
    }

    /**
     * Any HeroSort value without a case here gets HERO_FALLBACK_SORT. The returned values are the
     * shared constants below, not new instances. A null sort makes the enum switch throw
     * NullPointerException.
     */
    public static Comparator<UnitData> getUnitComparator(HeroSort sort) {
        switch (sort) {
            case LEVEL:
                return HERO_LEVEL;
            case RARITY:
                return HERO_RARITY;
            case POWER:
                return HERO_POWER;
            case STARS:
                return HERO_STARS;
            case ROLE:
                return HERO_ROLE;
            case NAME:
                return HERO_NAME;
            default:
                return HERO_FALLBACK_SORT;
        }
    }

    /**
     * Default hero order and the tail that most other hero comparators end with. Heroes matching
     * UNIT_LOCKED_AND_UNSUMMONABLE go after all others and are ordered among themselves by
     * LOCKED_HEROES. Everyone else is ordered by power, level, stars and rarity ordinal, each
     * highest first, and finally by display name ignoring case.
     */
    public static final Comparator<UnitData> HERO_FALLBACK_SORT = new Comparator<UnitData>() {

        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {

            boolean o1Locked = Filters.UNIT_LOCKED_AND_UNSUMMONABLE.matches(o1);
            boolean o2Locked = Filters.UNIT_LOCKED_AND_UNSUMMONABLE.matches(o2);
            if (o1Locked != o2Locked) { // If one is locked and the other is not, put them at the end of the list, otherwise in order of
                                        // locked stones
                if (o1Locked) {
                    return 1;
                } else if (o2Locked) {
                    return -1;
                }
            }
            // Reached only when both flags are equal, since a mismatch already returned above;
            // when both are locked, the power, level, stars and rarity keys below are skipped
            // entirely.
            if (o1Locked && o2Locked) {
                return LOCKED_HEROES.compare(o1, o2);
            }
            // Subtracting o1 from o2 gives a descending order: o1 power 900 against o2 power 1200
            // returns 300, so the 1200 hero comes first.
            if (o1.getPower() != o2.getPower()) {
                return o2.getPower() - o1.getPower(); // reverse
            }
            if (o1.getLevel() != o2.getLevel()) {
                return o2.getLevel() - o1.getLevel();
            }
            int o1Stars = o1.getStars();
            int o2Stars = o2.getStars();

            if (o1Stars != o2Stars) {
                return o2Stars - o1Stars;
            }
            // A higher Rarity ordinal sorts first, so this order follows the declaration order of
            // Rarity's constants.
            Rarity rarity1 = o1.getRarity();
            Rarity rarity2 = o2.getRarity();
            if (rarity1.ordinal() != rarity2.ordinal()) {
                return rarity2.ordinal() - rarity1.ordinal();
            }
            return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName()); // Same display name type heros will be together
        }
    };

    /**
     * Orders heroes by how close the user is to unlocking them, as stones owned divided by stones
     * required, highest first. For example, 30 of 60 stones (0.5) sorts ahead of 10 of 50 (0.2).
     * Equal ratios fall back to the higher UnitType ordinal first so the result is deterministic.
     */
    public static final Comparator<UnitData> LOCKED_HEROES = new Comparator<UnitData>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {
            // Stone counts come from the current user held by RPG.app and are read again on every
            // comparison.
            User yourUser = RPG.app.getYourUser();
            // The float cast makes this a fractional ratio; with integer division both 30/60 and
            // 10/50 would be 0, and every hero short of its full stone count would tie.
            float o1Completion = yourUser.getItemAmount(UnitStats.getStoneType(o1.getType())) / (float)UnitStats.getUnlockStones(o1.getType());
            float o2Completion = yourUser.getItemAmount(UnitStats.getStoneType(o2.getType())) / (float)UnitStats.getUnlockStones(o2.getType());

            if (o1Completion > o2Completion) {
                return -1;
            } else if (o1Completion < o2Completion) {
                return 1;
            }

            // If the completion percentage is the same, sort by unit type
            return o2.getType().ordinal() - o1.getType().ordinal();

        }

    };

    /**
     * Heroes still at level 0 whose user already holds at least the unlock stone count come first.
     * Every other pair, including two such heroes, is decided by HERO_FALLBACK_SORT.
     */
    public static final Comparator<UnitData> HERO_GRID_SORT = new Comparator<UnitData>() {
        @Override
        public int compare(UnitData o1, UnitData o2) {
            User yourUser = RPG.app.getYourUser();

            // For example, a level 0 hero with 60 stones against a requirement of 60 counts as
            // waiting, while one with 59 does not; any hero above level 0 never counts.
            boolean o1UnlockWaiting = o1.getLevel() == 0 && yourUser.getItemAmount(UnitStats.getStoneType(o1.getType())) >= UnitStats.getUnlockStones(o1.getType());
            boolean o2UnlockWaiting = o2.getLevel() == 0 && yourUser.getItemAmount(UnitStats.getStoneType(o2.getType())) >= UnitStats.getUnlockStones(o2.getType());

            if (o1UnlockWaiting && !o2UnlockWaiting) {
                return -1;
            } else if (!o1UnlockWaiting && o2UnlockWaiting) {
                return 1;
            } else {
                // If they're the same, fall back to the normal sorting methods
                return HERO_FALLBACK_SORT.compare(o1, o2);
            }
        }

    };

    /**
     * Unlocked heroes first, then power highest first; equal power goes to HERO_FALLBACK_SORT,
     * which checks the locked state, compares power again, and moves on to level and the later
     * keys.
     */
    public static final Comparator<UnitData> HERO_POWER = new Comparator<UnitData>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {
            int result;

            if ((result = unitUnlockedCompare(o1, o2)) != 0) {
                return result;
            }
            if (o1.getPower() != o2.getPower()) {
                return o2.getPower() - o1.getPower(); // reverse
            }
            return HERO_FALLBACK_SORT.compare(o1, o2);
        }

    };

    /**
     * Level highest first with no unlocked-first step, so level decides before locked state does;
     * HERO_FALLBACK_SORT only separates locked heroes when levels are equal.
     */
    public static final Comparator<UnitData> HERO_LEVEL = new Comparator<UnitData>() {
        @Override
        public int compare(UnitData o1, UnitData o2) {
            if (o1.getLevel() != o2.getLevel()) {
                return o2.getLevel() - o1.getLevel();
            }
            return HERO_FALLBACK_SORT.compare(o1, o2);
        }
    };

    /**
     * Unlocked heroes first, then higher Rarity ordinal first; equal rarity continues in
     * HERO_FALLBACK_SORT, starting with its locked check and then power.
     */
    public static final Comparator<UnitData> HERO_RARITY = new Comparator<UnitData>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {
            int result;

            if ((result = unitUnlockedCompare(o1, o2)) != 0) {
                return result;
            }

            Rarity rarity1 = o1.getRarity();
            Rarity rarity2 = o2.getRarity();
            if (rarity1.ordinal() != rarity2.ordinal()) {
                return rarity2.ordinal() - rarity1.ordinal();
            }

            return HERO_FALLBACK_SORT.compare(o1, o2);
        }
    };

    /**
     * Stars highest first, also without the unlocked-first step; ties continue in
     * HERO_FALLBACK_SORT.
     */
    public static final Comparator<UnitData> HERO_STARS = new Comparator<UnitData>() {
        @Override
        public int compare(UnitData o1, UnitData o2) {
            int o1Stars = o1.getStars();
            int o2Stars = o2.getStars();

            if (o1Stars != o2Stars) {
                return o2Stars - o1Stars;
            }
            return HERO_FALLBACK_SORT.compare(o1, o2);
        }
    };

    /**
     * Unlocked heroes first, then grouped by HeroRole in ascending ordinal order, the opposite
     * direction from the stat keys in the other hero sorts; within one role HERO_FALLBACK_SORT
     * applies.
     */
    public static final Comparator<UnitData> HERO_ROLE = new Comparator<UnitData>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {
            int result;

            if ((result = unitUnlockedCompare(o1, o2)) != 0) {
                return result;
            }

            // The role comes from UnitStats by unit type, so all heroes of one type share a role.
            HeroRole role1 = UnitStats.getRole(o1.getType());
            HeroRole role2 = UnitStats.getRole(o2.getType());
            if (role1 != role2) {
                return role1.ordinal() - role2.ordinal();
            }

            return HERO_FALLBACK_SORT.compare(o1, o2);
        }
    };

    /**
     * Unlocked heroes first, then by display name. There is no further tie-breaker, so two heroes
     * with the same name compare as equal.
     */
    public static final Comparator<UnitData> HERO_NAME = new Comparator<UnitData>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(UnitData o1, UnitData o2) {
            int result;

            if ((result = unitUnlockedCompare(o1, o2)) != 0) {
                return result;
            }

            // The Collator from LanguageHelper gives locale-aware ordering of names. When it is
            // null, names fall back to String.compareTo, which compares UTF-16 code units and is
            // case-sensitive, so "b" sorts after "Z".
            Collator cl = LanguageHelper.getCollator();
            if (cl == null) {
                return o1.getDisplayName().compareTo(o2.getDisplayName());
            }
            return cl.compare(o1.getDisplayName(), o2.getDisplayName());
        }
    };

    /**
     * Looks up the stored HeroSort preference on every comparison rather than holding one
     * comparator, so a changed preference applies to the next sort without replacing this
     * constant.
     */
    public static final Comparator<UnitData> USER_HERO_SORT = new Comparator<UnitData>() {
        @Override
        public int compare(UnitData o1, UnitData o2) {
            Comparator<UnitData> comparator = getUnitComparator(UserPref.getPreferredHeroSort());
            return comparator.compare(o1, o2);
        }
    };

    /**
     * Groups heroes by section ordinal ascending, then by UnitStats sub-section ascending, then by
     * level highest first. Only the level step returns a difference: levels 40 and 55 give 15,
     * putting the level 55 hero first.
     */
    public static final Comparator<UnitData> DEFENSE_LINEUP_TANKS_FIRST = new Comparator<UnitData>() {
        @Override
        public int compare(UnitData arg0, UnitData arg1) {
            // Get the unit sections first
            int section1 = arg0.getSectionType().ordinal();
            int section2 = arg1.getSectionType().ordinal();
            if (section1 != section2) {
                return section1 > section2 ? 1 : -1;
            }

            // Then by sub-section
            int sub1 = UnitStats.getSubSection(arg0.getType());
            int sub2 = UnitStats.getSubSection(arg1.getType());
            if (sub1 != sub2) {
                return sub1 > sub2 ? 1 : -1;
            }

            // Put higher level heroes first
            int level1 = arg0.getLevel();
            int level2 = arg1.getLevel();
            return level2 - level1;
        }
    };

    /**
     * Applies the same lineup order to Unit objects by comparing each unit's UnitData, so Unit
     * lists and UnitData lists end up in the same order.
     */
    public static final Comparator<Unit> DEFENSE_UNIT_LINEUP_TANKS_FIRST = new Comparator<Unit>() {
        @Override
        public int compare(Unit arg0, Unit arg1) {
            return DEFENSE_LINEUP_TANKS_FIRST.compare(arg0.getData(), arg1.getData());
        }
    };

    /**
     * Heroes that have at least one equipped item below its maximum stars come first, then level
     * and stars highest first, then the DEFENSE_LINEUP_TANKS_FIRST grouping.
     */
    public static final Comparator<UnitData> ENCHANTING_HEROES = new Comparator<UnitData>() {
        
        // Walks every equip slot and returns true at the first equipped item whose stars are under
        // the cap that EnchantingStats gives for the item's rarity. Empty slots are skipped, so a
        // hero with nothing equipped returns false.
        private boolean hasEnchantableItem(UnitData unit) {
            for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                ClientEquippedItem item = unit.getItem(slot);
                if (item == null) {
                    continue;
                }
                
                // The cap depends only on rarity: if the cap is 5, an item at 4 stars counts as
                // enchantable and one at 5 does not.
                int maxStars = EnchantingStats.getMaxStars(ItemStats.getRarity(item.getType()));
                if (item.getStars() < maxStars) {
                    return true;
                }
            }
            
            return false;
        }
        
        @SuppressWarnings("unused")
        @Override
        public int compare(UnitData o1, UnitData o2) {
            boolean hasItem1 = hasEnchantableItem(o1);
            boolean hasItem2 = hasEnchantableItem(o2);
            
            // This step decides only when exactly one hero has something to enchant; otherwise the
            // level, stars and lineup keys below apply.
            if (hasItem1 != hasItem2) {
                return hasItem1 ? -1 : 1;
            } else {
                
                // Put higher level heroes first
                int level1 = o1.getLevel();
                int level2 = o2.getLevel();
                if (level1 < level2) {
                    return 1;
                } else if (level1 > level2) {
                    return -1;
                }
                int stars1 = o1.getStars();
                int stars2 = o2.getStars();
                if (stars1 < stars2) {
                    return 1;
                } else if (stars1 > stars2) {
                    return -1;
                }
                
                return DEFENSE_LINEUP_TANKS_FIRST.compare(o1, o2);
            }
        }
    };
    
    /**
     * Level highest first, then stars highest first, then the DEFENSE_LINEUP_TANKS_FIRST grouping;
     * the same chain as ENCHANTING_HEROES without the enchantable-item check.
     */
    public static final Comparator<UnitData> RUNES_HEROES = new Comparator<UnitData>() {

        @Override
        public int compare(UnitData o1, UnitData o2) {
            // Put higher level heroes first
            int level1 = o1.getLevel();
            int level2 = o2.getLevel();
            if (level1 < level2) {
                return 1;
            } else if (level1 > level2) {
                return -1;
            }
            int stars1 = o1.getStars();
            int stars2 = o2.getStars();
            if (stars1 < stars2) {
                return 1;
            } else if (stars1 > stars2) {
                return -1;
            }
            
            return DEFENSE_LINEUP_TANKS_FIRST.compare(o1, o2);
        }
    };
    
    /**
     * Skills of higher Rarity ordinal come first. Skills that share a rarity compare as equal and
     * keep their input order under a stable sort such as Collections.sort.
     */
    public static final Comparator<SkillType> COMBAT_SKILLS_BY_RARITY = new Comparator<SkillType>() {
        @Override public int compare(SkillType skill1, SkillType skill2) {
            return SkillStats.getRarity(skill2).ordinal() - SkillStats.getRarity(skill1).ordinal();
        }
    };

    /**
     * Plain declaration order of ItemType, lowest ordinal first; it gives the same order as
     * ITEM_TYPE_ENUMS.
     */
    public static final Comparator<ItemType> DEBUG_GIVE_ALL_ITEMS = new Comparator<ItemType>() {
        @Override
        public int compare(ItemType lhs, ItemType rhs) {
            return lhs.ordinal() - rhs.ordinal();
        }
    };

    /**
     * Items are grouped by ItemTypeRank of their category. Within MISC the raid ticket goes after
     * the other misc items, and stones are fully ordered in their own branch. Other items then go
     * by rarity ordinal, owned count and required level, each highest first, with the highest
     * ItemType ordinal first as the last key.
     */
    public static final Comparator<ItemType> INVENTORY_ITEMS = new Comparator<ItemType>() {
        @Override
        @SuppressWarnings("unused")
        public int compare(ItemType lhs, ItemType rhs) {
            // Owned counts and soulmart token eligibility both come from the current user via
            // RPG.app.
            User yourUser = RPG.app.getYourUser();

            ItemCategory lhsCat = ItemStats.getCategory(lhs);
            ItemCategory rhsCat = ItemStats.getCategory(rhs);
            int lhsCatInt = ItemTypeRank(lhsCat);
            int rhsCatInt = ItemTypeRank(rhsCat);
            if (lhsCatInt != rhsCatInt) {
                return lhsCatInt > rhsCatInt ? 1 : -1;
            } else {
                // A MISC pair without the raid ticket, or with the same item on both sides, falls
                // through to the rarity and count keys below.
                if (lhsCat == ItemCategory.MISC) {
                    if (lhs != rhs) { // Don't sort rhs against itself
                        if (lhs == ItemType.RAID_TICKET) {
                            return 1;
                        } else if (rhs == ItemType.RAID_TICKET) {
                            return -1;
                        }
                    }
                }

                // Stones never reach the rarity keys, because both branches here return. Stones
                // that UserHelper says sell for soulmart tokens come first, then the higher owned
                // count. Equal counts return 0, so two stones of different rarity held in equal
                // amounts compare as equal.
                if (lhsCat == ItemCategory.STONE) {
                    boolean lhsSellsForTokens = UserHelper.itemSellsForSoulmartTokens(lhs, (IUser) yourUser);
                    boolean rhsSellsForTokens = UserHelper.itemSellsForSoulmartTokens(rhs, (IUser) yourUser);
                    if (lhsSellsForTokens != rhsSellsForTokens) {
                        return lhsSellsForTokens ? -1 : 1;
                    } else {
                        int lhsStones = yourUser.getItemAmount(lhs);
                        int rhsStones = yourUser.getItemAmount(rhs);
                        if (lhsStones == rhsStones) {
                            return 0;
                        }
                        return lhsStones > rhsStones ? -1 : 1;
                    }
                }
            }

            Rarity lhsRarity = ItemStats.getRarity(lhs);
            Rarity rhsRarity = ItemStats.getRarity(rhs);
            if (lhsRarity != rhsRarity) {
                return lhsRarity.ordinal() > rhsRarity.ordinal() ? -1 : 1;
            }

            // Among items with the same category rank and rarity, larger owned stacks come first.
            int lhsCount = yourUser.getItemAmount(lhs);
            int rhsCount = yourUser.getItemAmount(rhs);
            if (lhsCount != rhsCount) {
                return lhsCount > rhsCount ? -1 : 1;
            }

            int lhsRequiredLvl = (int) ItemStats.getStat(lhs, StatType.REQUIRED_LEVEL);
            int rhsRequiredLvl = (int) ItemStats.getStat(rhs, StatType.REQUIRED_LEVEL);
            if (lhsRequiredLvl != rhsRequiredLvl) {
                return lhsRequiredLvl > rhsRequiredLvl ? -1 : 1;
            }

            // If all else fails, get deterministic ordering
            return lhs.ordinal() > rhs.ordinal() ? -1 : (lhs.ordinal() < rhs.ordinal() ? 1 : 0);
        }
    };

    /**
     * Orders ItemLootRange entries by their item type, following INVENTORY_ITEMS without reading
     * anything from the user: category rank, raid ticket after other MISC items, then rarity
     * ordinal and required level highest first, and the highest ItemType ordinal first. Stones
     * have no separate branch here, so they are ordered by rarity like every other item.
     */
    public static final Comparator<ItemLootRange> LOOT_ITEMS = new Comparator<ItemLootRange>() {

        @Override
        @SuppressWarnings("unused")
        public int compare(ItemLootRange o1, ItemLootRange o2) {
            ItemType itemType1 = o1.getType();
            ItemType itemType2 = o2.getType();

            ItemCategory lhsCat = ItemStats.getCategory(itemType1);
            ItemCategory rhsCat = ItemStats.getCategory(itemType2);
            int lhsCatInt = ItemTypeRank(lhsCat);
            int rhsCatInt = ItemTypeRank(rhsCat);
            if (lhsCatInt != rhsCatInt) {
                return lhsCatInt > rhsCatInt ? 1 : -1;
            } else {
                if (lhsCat == ItemCategory.MISC) {
                    if (itemType1 != itemType2) { // Don't sort rhs against itself
                        if (itemType1 == ItemType.RAID_TICKET) {
                            return 1;
                        } else if (itemType2 == ItemType.RAID_TICKET) {
                            return -1;
                        }
                    }
                }
            }

            Rarity lhsRarity = ItemStats.getRarity(itemType1);
            Rarity rhsRarity = ItemStats.getRarity(itemType2);
            if (lhsRarity != rhsRarity) {
                return lhsRarity.ordinal() > rhsRarity.ordinal() ? -1 : 1;
            }

            int lhsRequiredLvl = (int) ItemStats.getStat(itemType1, StatType.REQUIRED_LEVEL);
            int rhsRequiredLvl = (int) ItemStats.getStat(itemType2, StatType.REQUIRED_LEVEL);
            if (lhsRequiredLvl != rhsRequiredLvl) {
                return lhsRequiredLvl > rhsRequiredLvl ? -1 : 1;
            }

            // If all else fails, get deterministic ordering
            return itemType1.ordinal() > itemType2.ordinal() ? -1 : (itemType1.ordinal() < itemType2.ordinal() ? 1 : 0);
        }

    };

    /**
     * Mail is sorted in three tiers: types MailHelper reports as priority first, then GLOBAL
     * messages, then the rest. Within a tier the newest sentDate comes first. The GLOBAL test only
     * splits messages that share the same priority state, so among priority messages the GLOBAL
     * ones lead.
     */
    public static final Comparator<IMailMessage> MAIL_MESSAGES = new Comparator<IMailMessage>() {
        @Override
        public int compare(IMailMessage arg0, IMailMessage arg1) {
            // First sort by whether this is a priority message
            if (MailHelper.isPriority(arg0.getType())) {
                if (!MailHelper.isPriority(arg1.getType())) {
                    return -1;
                }
            } else if (MailHelper.isPriority(arg1.getType())) {
                return 1;
            }

            // Now sort by whether this is a global message
            if (arg0.getType() == MailType.GLOBAL) {
                if (arg1.getType() != MailType.GLOBAL) {
                    return -1;
                }
            } else if (arg1.getType() == MailType.GLOBAL) {
                return 1;
            }

            // Now sort by when this message was sent
            long time0 = arg0.getSentDate();
            long time1 = arg1.getSentDate();
            // Uses explicit comparisons rather than subtraction, because a long difference cannot
            // be returned as an int without narrowing.
            if (time0 < time1) {
                return 1;
            } else if (time0 > time1) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Lower sortIndex first; events with the same index go by begin time, earliest first.
     */
    public static final Comparator<SpecialEventInfo> SPECIAL_EVENTS = new Comparator<SpecialEventInfo>() {
        @Override
        @SuppressWarnings("boxing")
        public int compare(SpecialEventInfo event1, SpecialEventInfo event2) {
            // Sort by explicit index
            if (event1.sortIndex > event2.sortIndex) {
                return 1;
            } else if (event1.sortIndex < event2.sortIndex) {
                return -1;
            }

            // Otherwise sort by begin time
            return Long.compare(event1.begin, event2.begin);
        }
    };

    /** Sorts quest rewards by type */
    public static final Comparator<RewardDrop> QUEST_REWARDS = new Comparator<RewardDrop>() {
        // A drop counts as a resource when resourceType is not DEFAULT and as an item when
        // itemType is not DEFAULT.
        private boolean isResource(RewardDrop lhs) { return lhs.resourceType != ResourceType.DEFAULT; }

        private boolean isItem(RewardDrop lhs) { return lhs.itemType != ItemType.DEFAULT; }

        @SuppressWarnings("boxing")
        @Override
        public int compare(RewardDrop lhs, RewardDrop rhs) {

            // Resources come before items. Among resources TEAM_XP leads and the rest follow
            // ResourceType ordinal ascending, while items follow ItemType ordinal ascending. For a
            // pair that is not two resources or two items, the left side goes first exactly when
            // it is a resource.
            boolean lhsResource = isResource(lhs);
            boolean rhsResource = isResource(rhs);
            boolean lhsItem = isItem(lhs);
            boolean rhsItem = isItem(rhs);

            if (lhsResource && rhsResource) {
                // Team XP comes before the other resources
                if (lhs.resourceType == ResourceType.TEAM_XP && rhs.resourceType != ResourceType.TEAM_XP) {
                    return -1;
                } else if (rhs.resourceType == ResourceType.TEAM_XP && lhs.resourceType != ResourceType.TEAM_XP) {
                    return 1;
                }
                return lhs.resourceType.ordinal() - rhs.resourceType.ordinal();
            } else if (lhsItem && rhsItem) {
                return lhs.itemType.ordinal() - rhs.itemType.ordinal();
            } else {
                if (lhsResource) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    };

    /**
     * Sorts campaign enemies: NPC enemies first, then the other enemies by descending unit type, and bosses last.
     */
    public static final Comparator<UnitData> CAMPAIGN_ENEMIES = new Comparator<UnitData>() {
        // Fixed set of NPC unit types; every UnitType not listed here is treated as non-NPC.
        private boolean isNPC(UnitType type) {
            switch (type) {
                case NPC_GOBLIN:
                case NPC_WILDLING_ARCHER:
                case NPC_FIRE_IMP:
                case NPC_STONE_IMP:
                case NPC_ICE_GOLEM:
                case NPC_CRYSTAL_GOLEM:
                case NPC_MYSTIC_WILDLING:
                case NPC_WILDLING_SNIPER:
                    return true;
                default:
                    return false;
            }
        }

        // Bosses go last and the listed NPC types go first. The boss test runs first, so an NPC
        // type flagged as a boss still goes last. Pairs that boss and NPC status do not split fall
        // back to descending UnitType ordinal: ordinals 7 and 3 give 3 - 7 = -4, putting the
        // ordinal-7 unit first.
        @Override
        public int compare(UnitData o1, UnitData o2) {
            if (o1.isBoss() && !o2.isBoss()) {
                return 1;
            } else if (o2.isBoss() && !o1.isBoss()) {
                return -1;
            } else if (isNPC(o1.getType()) && !isNPC(o2.getType())) {
                return -1;
            } else if (isNPC(o2.getType()) && !isNPC(o1.getType())) {
                return 1;
            } else {
                // For ties, just ensure a deterministic sort order
                return o2.getType().ordinal() - o1.getType().ordinal();
            }
        }
    };

    /**
     * Members whose userLastActive is -1 come first and are ordered among themselves by
     * GUILDS_MEMBER_HEROES, team level highest first. Everyone else is ordered by userLastActive,
     * largest value first.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_ONLINE = new Comparator<PlayerGuildRow>() {
        @SuppressWarnings("unused")
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            // userLastActive is a boxed Long, so -1L is boxed to Long for equals; an Integer -1
            // would never be equal to it. The value must be non-null, because both equals here and
            // the unboxing below dereference it.
            boolean ouser1Status = arg0.playerRow.info.userLastActive.equals(-1L);
            boolean ouser2Status = arg1.playerRow.info.userLastActive.equals(-1L);

            if (ouser1Status && ouser2Status) {
                return GUILDS_MEMBER_HEROES.compare(arg0, arg1);
            }

            if (ouser1Status) {
                return -1;
            }

            if (ouser2Status) {
                return 1;
            }

            return arg1.playerRow.info.userLastActive > arg0.playerRow.info.userLastActive ? 1 : (arg1.playerRow.info.userLastActive < arg0.playerRow.info.userLastActive ? -1 : 0);
        }
    };

    /**
     * Total power highest first, taken from the difference of the two intValue results.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_MEMBER_POWER = new Comparator<PlayerGuildRow>() {
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            return arg1.playerRow.totalPower.intValue() - arg0.playerRow.totalPower.intValue();
        }
    };

    /**
     * Team level highest first; GUILDS_ONLINE also relies on this for members whose last-active
     * value is -1.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_MEMBER_HEROES = new Comparator<PlayerGuildRow>() {
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            return arg1.playerRow.info.teamLevel.intValue() - arg0.playerRow.info.teamLevel.intValue();
        }
    };

    /**
     * Higher role comparison index from GuildHelper comes first.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_RANK = new Comparator<PlayerGuildRow>() {
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            return GuildHelper.getRoleComparisonIndex(arg1.playerRow.info.guildRole) - GuildHelper.getRoleComparisonIndex(arg0.playerRow.info.guildRole);
        }
    };

    /**
     * Higher fight pit tier ordinal first, then within a tier lower division and then lower rank
     * first. Tiers are compared with ==, which is exact for enum constants.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_MEMBER_ARENA = new Comparator<PlayerGuildRow>() {
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            if (arg0.fightPitTier == arg1.fightPitTier) {
                // Divisions and ranks are compared through intValue, because == on two boxed
                // Integers compares references and can fail for equal values outside the Integer
                // cache.
                if (arg0.fightPitDivision.intValue() == arg1.fightPitDivision.intValue()) {
                    return arg0.fightPitRank.intValue() - arg1.fightPitRank.intValue();
                } else {
                    return arg0.fightPitDivision.intValue() - arg1.fightPitDivision.intValue();
                }
            } else {
                return arg1.fightPitTier.ordinal() - arg0.fightPitTier.ordinal();
            }
        }
    };

    /**
     * Applies the same tier, division and rank rule as GUILDS_MEMBER_ARENA to the coliseum fields.
     */
    public static final Comparator<PlayerGuildRow> GUILDS_MEMBER_COLISEUM = new Comparator<PlayerGuildRow>() {
        @Override
        public int compare(PlayerGuildRow arg0, PlayerGuildRow arg1) {
            if (arg0.coliseumTier == arg1.coliseumTier) {
                if (arg0.coliseumDivision.intValue() == arg1.coliseumDivision.intValue()) {
                    return arg0.coliseumRank.intValue() - arg1.coliseumRank.intValue();
                } else {
                    return arg0.coliseumDivision.intValue() - arg1.coliseumDivision.intValue();
                }
            } else {
                return arg1.coliseumTier.ordinal() - arg0.coliseumTier.ordinal();
            }
        }
    };

    /**
     * Puts rooms with the newest message first by comparing arg1's time to arg0's, the reverse of
     * natural order.
     */
    public static final Comparator<PMRoomSummary> PM_ROOM = new Comparator<PMRoomSummary>() {
        @Override
        public int compare(PMRoomSummary arg0, PMRoomSummary arg1) {
            return arg1.newestMessageTime.compareTo(arg0.newestMessageTime);
        }
    };

    /**
     * Pending requests (PENDING_1 or PENDING_2) come first, sorted by name ignoring case. Friends
     * whose userLastActive is -1 come next, also by name, and the rest follow by userLastActive,
     * largest first.
     */
    public static final Comparator<Friend> FRIENDS = new Comparator<Friend>() {

        @Override
        @SuppressWarnings("boxing")
        public int compare(Friend o1, Friend o2) {
            boolean f1Pending = (o1.status == FriendStatus.PENDING_1 || o1.status == FriendStatus.PENDING_2);
            boolean f2Pending = (o2.status == FriendStatus.PENDING_1 || o2.status == FriendStatus.PENDING_2);
            if (f1Pending && f2Pending) {
                return o1.otherUserInfo.name.compareToIgnoreCase(o2.otherUserInfo.name);
            } else if (f1Pending) {
                return -1;
            } else if (f2Pending) {
                return 1;
            }

            // Same boxed -1 check as GUILDS_ONLINE, but ties inside this group break by name
            // instead of team level.
            boolean ouser1Status = o1.otherUserInfo.userLastActive.equals(-1L);
            boolean ouser2Status = o2.otherUserInfo.userLastActive.equals(-1L);
            if (ouser1Status && ouser2Status) {
                return o1.otherUserInfo.name.compareToIgnoreCase(o2.otherUserInfo.name);
            } else if (ouser1Status) {
                return -1;
            } else if (ouser2Status) {
                return 1;
            }

            return o2.otherUserInfo.userLastActive > o1.otherUserInfo.userLastActive ? 1 : (o2.otherUserInfo.userLastActive < o1.otherUserInfo.userLastActive ? -1 : 0);
        }
    };

    /**
     * Items the current user owns more of come first, with amounts read through RPG.app on every
     * comparison; equal amounts compare as 0.
     */
    public static final Comparator<ItemType> ITEM_QUANTITY = new Comparator<ItemType>() {
        @Override
        public int compare(ItemType a0, ItemType a1) {
            int i1 = RPG.app.getYourUser().getItemAmount(a0);
            int i2 = RPG.app.getYourUser().getItemAmount(a1);
            if ((i1 == i2)) {
                return 0;
            }
            if (i1 > i2) {
                return -1;
            }
            if (i1 < i2) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Members eligible for guild wars come first. Eligible members are ordered by war status (good, opted out,
     * no defense, others), then by contribution and team level, highest first.
     */
    public static final Comparator<WarMemberInfo> WAR_MANAGE_TAB_SORT = new Comparator<WarMemberInfo>() {

        @SuppressWarnings("unused")
        @Override
        public int compare(WarMemberInfo arg0, WarMemberInfo arg1) {
            // Eligibility means a team level at or above the GUILD_WAR unlock requirement: if the
            // requirement is 20, level 19 is ineligible and level 20 is eligible.
            boolean teamLevel0Acceptable = arg0.info.teamLevel.intValue() >= Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR);
            boolean teamLevel1Acceptable = arg1.info.teamLevel.intValue() >= Unlockables.getTeamLevelReq(Unlockable.GUILD_WAR);
            
            // Two ineligible members compare as equal and skip every status key, so their relative
            // order is whatever the sort leaves.
            if (!teamLevel0Acceptable && !teamLevel1Acceptable) {
                return 0;
            } else {
                if (teamLevel0Acceptable) {
                    if (!teamLevel1Acceptable) {
                        return -1;
                    }
                } else if (teamLevel1Acceptable) {
                    return 1;
                }
            }
            // Each status tier follows one pattern. If both members share the status, they are
            // ordered by contribution and then team level, highest first; if only one has it, that
            // one goes first; otherwise the next status is tried. Contribution and team level are
            // objects, so equality uses equals rather than ==.
            boolean ouser1Status = arg0.status.equals(GuildWarStatus.GOOD);
            boolean ouser2Status = arg1.status.equals(GuildWarStatus.GOOD);

            if (ouser1Status && ouser2Status) {  
                if (arg0.contribution.equals(arg1.contribution)) {
                    return arg1.info.teamLevel.compareTo(arg0.info.teamLevel);
                }
                return arg1.contribution.compareTo(arg0.contribution);
            }

            if (ouser1Status) {
                return -1;
            }

            if (ouser2Status) {
                return 1;
            }

            ouser1Status = arg0.status.equals(GuildWarStatus.OPTED_OUT);
            ouser2Status = arg1.status.equals(GuildWarStatus.OPTED_OUT);

            if (ouser1Status && ouser2Status) {
                if (arg0.contribution.equals(arg1.contribution)) {
                    return arg1.info.teamLevel.compareTo(arg0.info.teamLevel);
                }
                return arg1.contribution.compareTo(arg0.contribution);
            }

            if (ouser1Status) {
                return -1;
            }

            if (ouser2Status) {
                return 1;
            }

            ouser1Status = arg0.status.equals(GuildWarStatus.NO_DEFENSE);
            ouser2Status = arg1.status.equals(GuildWarStatus.NO_DEFENSE);

            if (ouser1Status && ouser2Status) {
                if (arg0.contribution.equals(arg1.contribution)) {
                    return arg1.info.teamLevel.compareTo(arg0.info.teamLevel);
                }
                return arg1.contribution.compareTo(arg0.contribution);
            }

            if (ouser1Status) {
                return -1;
            }

            if (ouser2Status) {
                return 1;
            }

            // Members in none of the three named statuses reach here and use the same contribution
            // and team level keys.
            if (arg0.contribution.equals(arg1.contribution)) {
                return arg1.info.teamLevel.compareTo(arg0.info.teamLevel);
            }
            return arg1.contribution.compareTo(arg0.contribution);
        }
    };

    /**
     * Each merchant type has a fixed position, lowest first. Types not listed all share position
     * 11 and compare as equal to each other.
     */
    public static final Comparator<MerchantType> MERCHANT_ORDER = new Comparator<MerchantType>() {
        private int getSortPosition(MerchantType merchantType) {
            switch (merchantType) {
                case NORMAL:
                    return 1;
                case PEDDLER:
                    return 2;
                case BLACK_MARKET:
                    return 3;
                case FIGHT_PIT:
                    return 4;
                case GUILD:
                    return 5;
                case EXPEDITIONS:
                    return 6;
                case COLISEUM:
                    return 7;
                case GUILD_WAR:
                    return 8;
                case SOULMART:
                    return 9;
                case BAZAAR:
                    return 10;
                default:
                    return 11;
            }
        }

        @Override
        @SuppressWarnings("boxing")
        public int compare(MerchantType arg0, MerchantType arg1) {
            // Integer.compare gives the sign of the position difference; NORMAL (1) against BAZAAR
            // (10) is negative, so NORMAL comes first.
            return Integer.compare(getSortPosition(arg0), getSortPosition(arg1));
        }
    };

    /** Sorts by lowest enum first */
    public static final Comparator<ItemType> ITEM_TYPE_ENUMS = new Comparator<ItemType>() {
        @Override
        public int compare(ItemType arg0, ItemType arg1) {
            if (arg0.ordinal() > arg1.ordinal()) {
                return 1;
            }
            if (arg0.ordinal() < arg1.ordinal()) {
                return -1;
            }
            return 0;
        }
    };

    /** Sorts contest rankings by rank on the guild (ignores names) */
    public static final Comparator<ContestRankingRow> CONTEST_GUILD_MEMBERS = new Comparator<ContestRankingRow>() {
        @Override
        @SuppressWarnings({ "boxing" })
        public int compare(ContestRankingRow arg0, ContestRankingRow arg1) {
            
            // Shift the ranks so that rank 0 wraps around and sorts after all positive ranks
            int adjRank0 = arg0.rank.intValue() - Integer.MIN_VALUE - 1;
            int adjRank1 = arg1.rank.intValue() - Integer.MIN_VALUE - 1;
            // Rank 1 maps to 1 - MIN_VALUE - 1, which wraps to Integer.MIN_VALUE, rank 2 to
            // MIN_VALUE + 1, and so on, so positive ranks stay ascending. Rank 0 wraps to
            // Integer.MAX_VALUE and sorts after all of them, and rank -1 maps to MAX_VALUE - 1,
            // just before rank 0. Integer.compare is used because subtracting values this extreme
            // would overflow again.
            return Integer.compare(adjRank0, adjRank1);
        }
    };
}
