/*
 * Loads craftingstats.tab, keyed by ItemType, into one EnumMap per column and answers recipe
 * questions through static methods on the single instance. A recipe has up to four part slots,
 * addressed as 0 to 3, each with a type and a quantity; getRecipeSize, isInRecipe and
 * getRecipesUsedIn build on getPartType to find filled slots and the recipes that use a part.
 * Blank part cells leave no map entry, so lookups read them as null or 0. The reverse lookup from
 * part to recipes is computed lazily and kept in craftingUsesForPart.
 */
package com.prirevik.rpg.game.data.item;

import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class CraftingStats extends GeneralStats<ItemType, CraftingStats.Col> {
   private static final Log LOG = LogUtil.getLog();
   /**
    * Created during class initialization, which parses the whole tab file before get() can return
    * it.
    */
   private static final CraftingStats INSTANCE = new CraftingStats();
   protected Map<ItemType, Integer> craftingGold;
   protected Map<ItemType, Integer> part1Quantity;
   protected Map<ItemType, ItemType> part1Type;
   protected Map<ItemType, Integer> part2Quantity;
   protected Map<ItemType, ItemType> part2Type;
   protected Map<ItemType, Integer> part3Quantity;
   protected Map<ItemType, ItemType> part3Type;
   protected Map<ItemType, Integer> part4Quantity;
   protected Map<ItemType, ItemType> part4Type;
   /**
    * Cache filled only by getRecipesUsedIn; empty after loading.
    */
   protected Map<ItemType, List<ItemType>> craftingUsesForPart;

   protected CraftingStats() {
      super(new EnumConverter(ItemType.class), new EnumConverter(CraftingStats.Col.class));
      this.parseStats("craftingstats.tab");
   }

   public static CraftingStats get() {
      return INSTANCE;
   }

   /**
    * partN is zero-based: 0 reads PART1_QUANTITY and 3 reads PART4_QUANTITY. Any other index, or a
    * slot left blank in the file, gives 0.
    */
   public static int getPartQuantity(ItemType type, int partN) {
      Integer quantity = null;
      switch(partN) {
      case 0:
         quantity = (Integer)INSTANCE.part1Quantity.get(type);
         break;
      case 1:
         quantity = (Integer)INSTANCE.part2Quantity.get(type);
         break;
      case 2:
         quantity = (Integer)INSTANCE.part3Quantity.get(type);
         break;
      case 3:
         quantity = (Integer)INSTANCE.part4Quantity.get(type);
      }

      if (quantity == null) {
         return 0;
      } else {
         return quantity.intValue();
      }
   }

   /**
    * Same slot mapping as getPartQuantity; returns null for a blank slot, an item without a row,
    * or a partN outside 0 to 3.
    */
   public static ItemType getPartType(ItemType type, int partN) {
      ItemType partType = null;
      switch(partN) {
      case 0:
         partType = (ItemType)INSTANCE.part1Type.get(type);
         break;
      case 1:
         partType = (ItemType)INSTANCE.part2Type.get(type);
         break;
      case 2:
         partType = (ItemType)INSTANCE.part3Type.get(type);
         break;
      case 3:
         partType = (ItemType)INSTANCE.part4Type.get(type);
      }

      return partType;
   }

   public static int getRecipeCost(ItemType type) {
      Integer cost = (Integer)INSTANCE.craftingGold.get(type);
      return cost != null?cost.intValue():0;
   }

   /**
    * The type argument is not consulted; every recipe reports GOLD.
    */
   public static ResourceType getRecipeCurrency(ItemType type) {
      return ResourceType.GOLD;
   }

   /**
    * Finds the highest filled slot, not the number of filled slots: an item with only parts 1 and
    * 3 set gives 3, and one with only part 4 gives 4.
    */
   public static int getRecipeSize(ItemType type) {
      return INSTANCE.part4Type.get(type) != null?4:(INSTANCE.part3Type.get(type) != null?3:(INSTANCE.part2Type.get(type) != null?2:(INSTANCE.part1Type.get(type) != null?1:0)));
   }

   /**
    * The cache is keyed by part alone, so the list built on the first call for a part, filtered by
    * that call's update, is returned on every later call whatever update is passed.
    */
   public static Collection<ItemType> getRecipesUsedIn(ItemType part, ContentUpdate update) {
      List recipes = (List)INSTANCE.craftingUsesForPart.get(part);
      if(recipes == null) {
         recipes = new ArrayList();
         ItemType[] types = ItemType.valuesCached();
         int count = types.length;

         for(int i = 0; i < count; ++i) {
            ItemType candidate = types[i];
            ContentUpdate contentUpdate = ItemStats.getContentUpdate(candidate);
            // Keeps items whose content update is known and not later in enum order than update;
            // with update at ordinal 2, items at ordinals 0 to 2 pass.
            if(contentUpdate != ContentUpdate.UNKNOWN && contentUpdate.ordinal() <= update.ordinal() && isInRecipe(candidate, part)) {
               recipes.add(candidate);
            }
         }

         INSTANCE.craftingUsesForPart.put(part, recipes);
      }

      return recipes;
   }

   public static boolean isCrafted(ItemType type) {
      boolean crafted = false;
      if(getPartType(type, 0) != null) {
         crafted = true;
      }

      return crafted;
   }

   public static boolean isInRecipe(ItemType recipe, ItemType part) {
      boolean found = false;

      // Scans slots from 0 up to the recipe size, so a blank slot below the highest filled one
      // compares as null and never matches a part.
      for(int i = 0; i < getRecipeSize(recipe); ++i) {
         if(getPartType(recipe, i) == part) {
            found = true;
            break;
         }
      }

      return found;
   }

   protected void initStats(int rows, int cols) {
      this.craftingGold = new EnumMap(ItemType.class);
      this.part1Quantity = new EnumMap(ItemType.class);
      this.part1Type = new EnumMap(ItemType.class);
      this.part2Quantity = new EnumMap(ItemType.class);
      this.part2Type = new EnumMap(ItemType.class);
      this.part3Quantity = new EnumMap(ItemType.class);
      this.part3Type = new EnumMap(ItemType.class);
      this.part4Quantity = new EnumMap(ItemType.class);
      this.part4Type = new EnumMap(ItemType.class);
      this.craftingUsesForPart = new EnumMap(ItemType.class);
   }

   /**
    * Empty body: a row absent from the file has no effect here, and lookups for that item find no
    * entries.
    */
   @Override
   protected void onMissingRow(String resourcePath, ItemType row) {
   }

   /**
    * An unknown name becomes ItemType.DEFAULT with a warning naming the row and column, and
    * DEFAULT is still stored. A cell that literally names DEFAULT also triggers the warning.
    */
   protected ItemType parseItemType(ItemType type, CraftingStats.Col col, String name) {
      ItemType parsed = PackUtil.tryValueOf(ItemType.class, name, ItemType.DEFAULT);
      if(parsed == ItemType.DEFAULT) {
         LOG.warn("No ItemType found for " + name + " in [" + type + "," + col + "]");
      }

      return parsed;
   }

   @Override
   protected void saveStat(ItemType row, CraftingStats.Col col, String value) {
      switch(col) {
      case CRAFTING_GOLD:
         // Stored even when the cell is blank, passing 0 as the second argument to
         // MathHelper.parseInt, unlike the part columns below.
         this.craftingGold.put(row, Integer.valueOf(MathHelper.parseInt(value, 0)));
         return;
      case PART1_QUANTITY:
         // Blank part cells are skipped so the slot has no map entry, which getRecipeSize and
         // isCrafted treat as an empty slot.
         if(!value.isEmpty()) {
            this.part1Quantity.put(row, Integer.valueOf(MathHelper.parseInt(value, 0)));
            return;
         }
         break;
      case PART1_TYPE:
         if(!value.isEmpty()) {
            this.part1Type.put(row, this.parseItemType(row, col, value));
            return;
         }
         break;
      case PART2_QUANTITY:
         if(!value.isEmpty()) {
            this.part2Quantity.put(row, Integer.valueOf(MathHelper.parseInt(value, 0)));
            return;
         }
         break;
      case PART2_TYPE:
         if(!value.isEmpty()) {
            this.part2Type.put(row, this.parseItemType(row, col, value));
            return;
         }
         break;
      case PART3_QUANTITY:
         if(!value.isEmpty()) {
            this.part3Quantity.put(row, Integer.valueOf(MathHelper.parseInt(value, 0)));
            return;
         }
         break;
      case PART3_TYPE:
         if(!value.isEmpty()) {
            this.part3Type.put(row, this.parseItemType(row, col, value));
            return;
         }
         break;
      case PART4_QUANTITY:
         if(!value.isEmpty()) {
            this.part4Quantity.put(row, Integer.valueOf(MathHelper.parseInt(value, 0)));
            return;
         }
         break;
      case PART4_TYPE:
         if(!value.isEmpty()) {
            this.part4Type.put(row, this.parseItemType(row, col, value));
            return;
         }
      }

   }

   static enum Col {

      CRAFTING_GOLD, PART1_QUANTITY, PART1_TYPE, PART2_QUANTITY, PART2_TYPE, PART3_QUANTITY, PART3_TYPE, PART4_QUANTITY, PART4_TYPE;
   }
}
