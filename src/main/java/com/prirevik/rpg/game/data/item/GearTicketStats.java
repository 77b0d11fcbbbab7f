/*
 * Loads gearticketstats.tab, keyed by ItemType, into a single cost map on one shared instance and
 * serves it through the static getGearTicketCost.
 */
package com.prirevik.rpg.game.data.item;

import com.prirevik.common.math.MathHelper;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.network.messages.ItemType;

import java.util.EnumMap;
import java.util.Map;

public class GearTicketStats extends GeneralStats<ItemType, GearTicketStats.Col> {
   private static final GearTicketStats INSTANCE = new GearTicketStats();
   protected Map<ItemType, Integer> gearTicketCost;

   protected GearTicketStats() {
      super(new EnumConverter(ItemType.class), new EnumConverter(GearTicketStats.Col.class));
      this.parseStats("gearticketstats.tab");
   }

   public static GearTicketStats get() {
      return INSTANCE;
   }

   public static int getGearTicketCost(ItemType item) {
      // A null item gives -1, but a non-null item with no row has no map entry, and unboxing that
      // null throws NullPointerException.
      return item == null?-1:((Integer)INSTANCE.gearTicketCost.get(item)).intValue();
   }

   protected void initStats(int rows, int cols) {
      this.gearTicketCost = new EnumMap(ItemType.class);
   }

   @Override
   protected void saveStat(ItemType row, GearTicketStats.Col col, String value) {
      switch(col) {
      case GEAR_TICKET_COST:
         // Passes -1 as the second argument to MathHelper.parseInt, the same value returned for a
         // null item.
         this.gearTicketCost.put(row, Integer.valueOf(MathHelper.parseInt(value, -1)));
         return;
      default:
      }
   }

   static enum Col {

      GEAR_TICKET_COST;
   }
}
