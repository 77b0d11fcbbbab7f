/*
 * Shared predicates over units and item types, each a constant anonymous Filter whose matches
 * method tests one property: a unit's section, its level, or the hero role looked up by its type,
 * or an item's category from ItemStats. The unlock-or-summon pair also reads the current user's
 * stone count, so their answers change as the inventory does.
 */
package com.prirevik.rpg.ui;

import com.prirevik.common.Filter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.ui.resources.Strings;

public abstract class Filters {

	/**
	 * Each of the three section filters matches exactly one SectionType value.
	 */
	public static final Filter<UnitData> FRONT_UNITS_FILTER = new Filter<UnitData>() {
		@Override
		public final boolean matches(UnitData item) {
			return item.getSectionType() == SectionType.FRONT;
		};
	};

	public static final Filter<UnitData> CENTRAL_UNITS_FILTER = new Filter<UnitData>() {
		@Override
		public final boolean matches(UnitData item) {
			return item.getSectionType() == SectionType.CENTRAL;
		};
	};

	public static final Filter<UnitData> BACK_UNITS_FILTER = new Filter<UnitData>() {
		@Override
		public final boolean matches(UnitData item) {
			return item.getSectionType() == SectionType.BACK;
		};
	};
	
	/**
	 * Matches every unit; it alone here overrides toString, returning the localized all-units
	 * string, so it can be shown by name.
	 */
	public static final Filter<UnitData> ALL_UNITS_FILTER = new Filter<UnitData>() {
		@Override
		public final boolean matches(UnitData item) {
			return true;
		};

		@Override
		public final String toString() {
			return Strings.ALL_UNITS_FILTER.toString();
		}
	};

	/**
	 * A level above zero counts as unlocked; UNIT_LOCKED below is its exact complement, so zero or
	 * negative levels are locked.
	 */
	public static final Filter<UnitData> UNIT_UNLOCKED = new Filter<UnitData>() {
		@Override
		public final boolean matches(UnitData item) {
			return item.getLevel() > 0;
		};
	};
	public static final Filter<UnitData> UNIT_LOCKED = new Filter<UnitData>() {
        @Override
        public final boolean matches(UnitData item) {
            return item.getLevel() <= 0;
        };
    };
    /**
     * An unlocked unit always passes; a locked one passes when the user holds at least the unlock
     * stone count for its stone type, e.g. 10 needed and 10 held passes, while 9 held fails.
     */
    public static final Filter<UnitData> UNIT_UNLOCKED_OR_SUMMONABLE = new Filter<UnitData>() {
        @Override
        public final boolean matches(UnitData item) {
            if (item.getLevel() <= 0) {
                ItemType stone = UnitStats.getStoneType(item.getType());
                int billet = RPG.app.getYourUser().getItemAmount(stone);
                return billet >= UnitStats.getUnlockStones(item.getType());
            }
            return true;
        };
    };
    /**
     * Exact complement of UNLOCKED_OR_SUMMONABLE: unlocked units fail, and a locked unit passes
     * only while its stones fall short of the unlock count.
     */
    public static final Filter<UnitData> UNIT_LOCKED_AND_UNSUMMONABLE = new Filter<UnitData>() {
        @Override
        public final boolean matches(UnitData item) {
            if (item.getLevel() <= 0) {
                ItemType stone = UnitStats.getStoneType(item.getType());
                int billet = RPG.app.getYourUser().getItemAmount(stone);
                return billet < UnitStats.getUnlockStones(item.getType());
            }
            return false;
        };
    };

	/**
	 * Keeps every category except HIDDEN.
	 */
	public static final Filter<ItemType> NON_HIDDEN_ITEMS_FILTER = new Filter<ItemType>() {

		@Override
		public boolean matches(ItemType item) {
			return ItemStats.getCategory(item) != ItemCategory.HIDDEN;
		}

	};

	public static final Filter<ItemType> GEAR_ITEMS_FILTER = new Filter<ItemType>() {

		@Override
		public boolean matches(ItemType item) {
			return ItemStats.getCategory(item) == ItemCategory.GEAR;
		}

	};

	/**
	 * TRASH items are grouped with MISC here.
	 */
	public static final Filter<ItemType> MISC_ITEMS_FILTER = new Filter<ItemType>() {

		@Override
		public boolean matches(ItemType item) {
			ItemCategory category = ItemStats.getCategory(item);
			return category == ItemCategory.MISC || category == ItemCategory.TRASH;
		}

	};

	public static final Filter<ItemType> SHARD_ITEMS_FILTER = new Filter<ItemType>() {

		@Override
		public boolean matches(ItemType item) {
			return ItemStats.getCategory(item) == ItemCategory.SHARD;
		}

	};

	public static final Filter<ItemType> STONE_ITEMS_FILTER = new Filter<ItemType>() {

		@Override
		public boolean matches(ItemType item) {
			return ItemStats.getCategory(item) == ItemCategory.STONE;
		}
	};
	/**
	 * Scrolls are the REEL category.
	 */
	public static final Filter<ItemType> SCROLL_ITEMS_FILTER = new Filter<ItemType>() {

        @Override
        public boolean matches(ItemType item) {
            return ItemStats.getCategory(item) == ItemCategory.REEL;
        }
    };

	/**
	 * Role filters look the role up from the unit's type, not from the unit instance;
	 * DAMAGE_ROLE_FILTER below matches HeroRole.DPS.
	 */
	public static final Filter<UnitData> TANK_ROLE_FILTER = new Filter<UnitData>() {

		@Override
		public boolean matches(UnitData item) {
			return UnitStats.getRole(item.getType())== HeroRole.TANK;
		}

	};
	public static final Filter<UnitData> DAMAGE_ROLE_FILTER = new Filter<UnitData>() {

		@Override
		public boolean matches(UnitData item) {
			return UnitStats.getRole(item.getType())== HeroRole.DPS;
		}

	};
	public static final Filter<UnitData> SUPPORT_ROLE_FILTER = new Filter<UnitData>() {

		@Override
		public boolean matches(UnitData item) {
			return UnitStats.getRole(item.getType())== HeroRole.SUPPORT;
		}

	};
	public static final Filter<UnitData> CONTROL_ROLE_FILTER = new Filter<UnitData>() {

		@Override
		public boolean matches(UnitData item) {
			return UnitStats.getRole(item.getType())== HeroRole.CONTROL;
		}

	};
}
