/*
 * Holds experience and gold totals, a list of reward drops (each with nested runes and their bonus
 * maps) and a list of loot memory changes, and moves them to and from a byte stream in two
 * layouts. The reading constructor picks the layout from the first byte. A '+' leads to innerRead,
 * which reads the columnar layout that writeData produces. A '*' followed by three zero bytes
 * leads to innerReadV1, the counterpart of writeDataV1. In the columnar layout the marker byte 16
 * precedes every field, each attribute is stored for every element before the next attribute
 * begins, nested lists are flattened in drop-then-rune order, and beginBlock/endBlock pairs must
 * be opened and closed in the same order by reader and writer. Both readers stop at the end of
 * input or on a failed marker check, so fields not reached keep their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaidOutcome extends NetworkMessage {
   /**
    * Both constructors pass this name to the superclass, and getFullName_Static returns the same
    * literal, so the two must be changed together.
    */
   private static final String FULL_NAME = "RaidOutcome1";
   
   /**
    * Creates an outcome with zero totals and empty lists, ready to be filled in and written.
    */
   public RaidOutcome() {
      super(FULL_NAME);
   }
   
   /**
    * Reads a whole message from the reader. With no bytes left, the result is a V1 outcome whose
    * fields all keep their defaults.
    */
   public RaidOutcome(MessageReader reader) throws IOException {
      super(FULL_NAME, reader);
      if (reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // The header byte is held as an int, so the exception below reports an unexpected header
         // as its numeric value rather than as a character.
         int ver = reader.read();
         switch (ver) {
            case '+':
               // The boolean result of innerRead is ignored here, so an aborted read still
               // produces a message holding every field read before the abort.
               this.innerRead(reader);
               break;
            // The && chain stops at the first non-zero byte, so a bad legacy header consumes one
            // to three bytes, sets no version in this constructor and leaves every field at its
            // default.
            case '*':
               // a legacy header is followed by three zero bytes
               if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                  setVersion(GruntVersion.V1);
                  // Passing true makes innerReadV1 read expEarned at once, without first consuming
                  // a marker int.
                  innerReadV1(reader, true);
               }
               break;
            default:
               // Any other header byte makes construction fail, and nothing past that byte is
               // read.
               throw new RuntimeException("Incompatable grunt version '" + ver + "'");
         }
      }
   }
   
   /** Helper method to get the name */
   public static String getFullName_Static() {
      // Returns the same literal as FULL_NAME, so the name is available without creating an
      // instance.
      return "RaidOutcome1";
   }
   
   /**
    * Stays 0 when the stream ends before this field or when shouldReadNext skips it; innerReadV1
    * stores a boxed value read from the stream.
    */
   public Integer expEarned = 0;
   
   public Integer goldEarned = 0;
   
   /**
    * Starts empty, and each reader replaces it with a new list sized from the count in the stream
    * when the loot field is present.
    */
   public java.util.List<RewardDrop> loot = new ArrayList<RewardDrop>(0);
   
   /**
    * Replaced in the same way as loot. It stays empty when the field is absent or skipped.
    */
   public java.util.List<UserLootMemoryChange> memoryChanges = new ArrayList<UserLootMemoryChange>(0);
   
   /**
    * Reads the four top-level fields in the order writeData writes them. It returns false as soon
    * as shouldReadNext reports ABORT and true otherwise, which includes the case where input runs
    * out early and the remaining fields keep their current values.
    */
   protected boolean innerRead(MessageReader reader) throws java.io.IOException {
      if (reader.available() != 0) {
         // The marker byte 16 given here is the one writeData puts before every field. A result
         // other than READ or ABORT falls through the switch and leaves the field unchanged, while
         // later fields are still read.
         switch (shouldReadNext(16, reader)) {
            case READ:
               this.expEarned = PackUtil.unpackInt(reader);
               break;
            case ABORT:
               return false;
         }
      }
      if (reader.available() != 0) {
         switch (shouldReadNext(16, reader)) {
            case READ:
               this.goldEarned = PackUtil.unpackInt(reader);
               break;
            case ABORT:
               return false;
         }
      }
      // Loot and memory changes are read by separate methods, and their false result is passed
      // straight up, so an ABORT anywhere inside their nested columns ends the whole read here.
      if (!innerReadFieldLoot(reader)) {
         return false;
      }
      if (!innerReadFieldMemoryChanges(reader)) {
         return false;
      }
      return true;
   }
   
   /**
    * Reads the loot list column by column. The element count comes first and creates that many
    * empty drops; then each attribute is read for all drops in list order. Example: with two
    * drops, the item type column holds two ints, then the resource type column holds two ints, and
    * so on through tier.
    */
   protected boolean innerReadFieldLoot(MessageReader reader) throws java.io.IOException {
      if (reader.available() != 0) {
         switch (shouldReadNext(16, reader)) {
            case READ:
               // Opens the block that frames the whole loot field. It is closed just before the
               // final break, matching the writer's outermost loot block.
               reader.beginBlock();
               int loot_length = PackUtil.unpackSize(reader);
               // Every drop is created before any attribute is read, because each later column
               // loops over this list and reads exactly one value per element.
               this.loot = new java.util.ArrayList<RewardDrop>(loot_length);
               for (int i = 0; i < loot_length; i++) {
                  RewardDrop next = new RewardDrop();
                  this.loot.add(next);
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (RewardDrop e : this.loot) {
                           int raw_itemType_ordinal = PackUtil.unpackInt(reader);
                           ItemType transmutedEnum_itemType;
                           // An ordinal outside the enum's range, such as -1 or one past the last
                           // constant, becomes DEFAULT instead of throwing, so an unknown value
                           // still decodes. The same rule applies to every enum column below.
                           if (raw_itemType_ordinal >= 0 && raw_itemType_ordinal < ItemType.valuesCached().length) {
                              transmutedEnum_itemType = ItemType.valuesCached()[raw_itemType_ordinal];
                           } else {
                              transmutedEnum_itemType = ItemType.DEFAULT;
                           }
                           e.itemType = transmutedEnum_itemType;
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (RewardDrop e : this.loot) {
                           int raw_resourceType_ordinal = PackUtil.unpackInt(reader);
                           ResourceType transmutedEnum_resourceType;
                           if (raw_resourceType_ordinal >= 0 && raw_resourceType_ordinal < ResourceType.valuesCached().length) {
                              transmutedEnum_resourceType = ResourceType.valuesCached()[raw_resourceType_ordinal];
                           } else {
                              transmutedEnum_resourceType = ResourceType.DEFAULT;
                           }
                           e.resourceType = transmutedEnum_resourceType;
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (RewardDrop e : this.loot) {
                           // One packed int per drop, in list order.
                           e.quantity = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (RewardDrop e : this.loot) {
                           // One packed boolean per drop, written by packBoolean on the other
                           // side.
                           e.wasHeroDrop = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        // Opens the block holding every rune column. It closes at the endBlock
                        // after fusionPoints, matching the writer's beginBlock placed right after
                        // the wasHeroDrop column.
                        reader.beginBlock();
                        for (RewardDrop e : this.loot) {
                           // The first rune column is one size per drop, so the runes of all drops
                           // are created up front. The columns that follow are flattened in
                           // drop-then-rune order. Example: drops with 1 and 2 runes give sizes 1,
                           // 2 and then three ids, for drop 0 rune 0, drop 1 rune 0 and drop 1
                           // rune 1.
                           int rune_length = PackUtil.unpackSize(reader);
                           e.rune = new java.util.ArrayList<RuneData>(rune_length);
                           for (int i = 0; i < rune_length; i++) {
                              RuneData next = new RuneData();
                              e.rune.add(next);
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       // Rune ids are packed as longs, not ints, matching packLong
                                       // in writeData.
                                       f.iD = PackUtil.unpackLong(reader);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       int raw_type_ordinal = PackUtil.unpackInt(reader);
                                       RuneSetType transmutedEnum_type;
                                       if (raw_type_ordinal >= 0 && raw_type_ordinal < RuneSetType.valuesCached().length) {
                                          transmutedEnum_type = RuneSetType.valuesCached()[raw_type_ordinal];
                                       } else {
                                          transmutedEnum_type = RuneSetType.DEFAULT;
                                       }
                                       f.type = transmutedEnum_type;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       int raw_slot_ordinal = PackUtil.unpackInt(reader);
                                       RuneEquipSlot transmutedEnum_slot;
                                       if (raw_slot_ordinal >= 0 && raw_slot_ordinal < RuneEquipSlot.valuesCached().length) {
                                          transmutedEnum_slot = RuneEquipSlot.valuesCached()[raw_slot_ordinal];
                                       } else {
                                          transmutedEnum_slot = RuneEquipSlot.DEFAULT;
                                       }
                                       f.slot = transmutedEnum_slot;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       int raw_rarity_ordinal = PackUtil.unpackInt(reader);
                                       Rarity transmutedEnum_rarity;
                                       if (raw_rarity_ordinal >= 0 && raw_rarity_ordinal < Rarity.valuesCached().length) {
                                          transmutedEnum_rarity = Rarity.valuesCached()[raw_rarity_ordinal];
                                       } else {
                                          transmutedEnum_rarity = Rarity.DEFAULT;
                                       }
                                       f.rarity = transmutedEnum_rarity;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       int raw_heroRestriction_ordinal = PackUtil.unpackInt(reader);
                                       UnitType transmutedEnum_heroRestriction;
                                       if (raw_heroRestriction_ordinal >= 0 && raw_heroRestriction_ordinal < UnitType.valuesCached().length) {
                                          transmutedEnum_heroRestriction = UnitType.valuesCached()[raw_heroRestriction_ordinal];
                                       } else {
                                          transmutedEnum_heroRestriction = UnitType.DEFAULT;
                                       }
                                       f.heroRestriction = transmutedEnum_heroRestriction;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       // Level and stars are plain ints, one per rune across all
                                       // drops, and are not range-checked.
                                       f.level = PackUtil.unpackInt(reader);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       f.stars = PackUtil.unpackInt(reader);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 // Bonus maps are read in separate passes: first a count per rune,
                                 // then every key, then each value attribute in its own column.
                                 // They are joined into maps only after all of these columns have
                                 // been read.
                                 java.util.List<Integer> countsbonuses = new java.util.ArrayList<Integer>();
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       // Each rune's map is reset to empty here. A rune whose
                                       // count is 0 ends with an empty map, and an ABORT in the
                                       // value columns leaves all maps empty.
                                       f.bonuses = new java.util.HashMap<String, RuneBonusData>(0);
                                       countsbonuses.add(PackUtil.unpackSize(reader));
                                    }
                                 }
                                 java.util.List<java.util.List<String>> keysbonuses = new java.util.ArrayList<java.util.List<String>>();
                                 // The running index walks the runes in the same drop-then-rune
                                 // order as the counts list, so index n refers to the n-th rune
                                 // overall across all drops.
                                 int rte_index_keysbonuses = 0;
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       keysbonuses.add(new java.util.ArrayList<String>());
                                       int keys_length = countsbonuses.get(rte_index_keysbonuses);
                                       for (int i = 0; i < keys_length; i++) {
                                          // Keys for all runes are read before any value, matching
                                          // the writer, which packs every key before opening the
                                          // values block.
                                          String k = PackUtil.unpackString(reader);
                                          keysbonuses.get(rte_index_keysbonuses).add(k);
                                       }
                                       rte_index_keysbonuses++;
                                    }
                                 }
                                 java.util.List<java.util.List<RuneBonusData>> valuesbonuses = new java.util.ArrayList<java.util.List<RuneBonusData>>();
                                 // The values block opens only after the key pass because the
                                 // writer calls beginBlock after packing keys. Moving either call
                                 // alone would shift the framing between writer and reader.
                                 reader.beginBlock();
                                 int rte_index_valuesbonuses = 0;
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       valuesbonuses.add(new java.util.ArrayList<RuneBonusData>());
                                       int values_length = countsbonuses.get(rte_index_valuesbonuses);
                                       for (int i = 0; i < values_length; i++) {
                                          // Placeholder values are created for every key before
                                          // the attribute columns, which then fill these same
                                          // objects in place.
                                          RuneBonusData next = new RuneBonusData();
                                          valuesbonuses.get(rte_index_valuesbonuses).add(next);
                                       }
                                       rte_index_valuesbonuses++;
                                    }
                                 }
                                 if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                       case READ:
                                          // The index is reset before each value column because
                                          // every column walks all runes again from the start, and
                                          // each rune owns count-many values.
                                          rte_index_valuesbonuses = 0;
                                          for (RewardDrop e : this.loot) {
                                             for (RuneData f : e.rune) {
                                                for (RuneBonusData g : valuesbonuses.get(rte_index_valuesbonuses)) {
                                                   // statType is read as a string, unlike the enum
                                                   // columns.
                                                   g.statType = PackUtil.unpackString(reader);
                                                }
                                                rte_index_valuesbonuses++;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                    }
                                 }
                                 if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                       case READ:
                                          rte_index_valuesbonuses = 0;
                                          for (RewardDrop e : this.loot) {
                                             for (RuneData f : e.rune) {
                                                for (RuneBonusData g : valuesbonuses.get(rte_index_valuesbonuses)) {
                                                   int raw_bonusType_ordinal = PackUtil.unpackInt(reader);
                                                   RuneBonusType transmutedEnum_bonusType;
                                                   if (raw_bonusType_ordinal >= 0 && raw_bonusType_ordinal < RuneBonusType.valuesCached().length) {
                                                      transmutedEnum_bonusType = RuneBonusType.valuesCached()[raw_bonusType_ordinal];
                                                   } else {
                                                      transmutedEnum_bonusType = RuneBonusType.DEFAULT;
                                                   }
                                                   g.bonusType = transmutedEnum_bonusType;
                                                }
                                                rte_index_valuesbonuses++;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                    }
                                 }
                                 if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                       case READ:
                                          rte_index_valuesbonuses = 0;
                                          for (RewardDrop e : this.loot) {
                                             for (RuneData f : e.rune) {
                                                for (RuneBonusData g : valuesbonuses.get(rte_index_valuesbonuses)) {
                                                   // subLevel is a plain int per bonus value.
                                                   g.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                rte_index_valuesbonuses++;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                    }
                                 }
                                 // Closes the values block whether or not each value column was
                                 // present, keeping it paired with the beginBlock above.
                                 reader.endBlock();
                                 int rte_index_bonuses = 0;
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       // Pairs the j-th key with the j-th value of the same rune.
                                       // If a key repeats, HashMap.put keeps the later value, so
                                       // the map can end up smaller than its count. Example: count
                                       // 2 with keys "a" and "a" leaves one entry holding the
                                       // second value.
                                       for (int j = 0; j < countsbonuses.get(rte_index_bonuses); j++) {
                                          f.bonuses.put(keysbonuses.get(rte_index_bonuses).get(j), valuesbonuses.get(rte_index_bonuses).get(j));
                                       }
                                       rte_index_bonuses++;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        if (reader.available() != 0) {
                           switch (shouldReadNext(16, reader)) {
                              case READ:
                                 for (RewardDrop e : this.loot) {
                                    for (RuneData f : e.rune) {
                                       // fusionPoints is the last column inside the rune block, so
                                       // it must stay before the endBlock that follows.
                                       f.fusionPoints = PackUtil.unpackInt(reader);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                           }
                        }
                        // Closes the rune block opened before the rune sizes.
                        reader.endBlock();
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (RewardDrop e : this.loot) {
                           // Tier is read after the rune block closes, matching the writer, which
                           // packs tier after its rune endBlock.
                           e.tier = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               // Closes the loot block opened before the loot count.
               reader.endBlock();
               break;
            case ABORT:
               return false;
         }
      }
      return true;
   }
   
   /**
    * Reads memory changes the same way as loot. A count inside one block creates empty elements,
    * and then the item type, starting memory and ending memory columns each make a single pass
    * over the list.
    */
   protected boolean innerReadFieldMemoryChanges(MessageReader reader) throws java.io.IOException {
      if (reader.available() != 0) {
         switch (shouldReadNext(16, reader)) {
            case READ:
               reader.beginBlock();
               int memoryChanges_length = PackUtil.unpackSize(reader);
               // Elements are created up front so each column below can read exactly one value per
               // element in list order.
               this.memoryChanges = new java.util.ArrayList<UserLootMemoryChange>(memoryChanges_length);
               for (int i = 0; i < memoryChanges_length; i++) {
                  UserLootMemoryChange next = new UserLootMemoryChange();
                  this.memoryChanges.add(next);
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (UserLootMemoryChange e : this.memoryChanges) {
                           int raw_itemType_ordinal = PackUtil.unpackInt(reader);
                           ItemType transmutedEnum_itemType;
                           if (raw_itemType_ordinal >= 0 && raw_itemType_ordinal < ItemType.valuesCached().length) {
                              transmutedEnum_itemType = ItemType.valuesCached()[raw_itemType_ordinal];
                           } else {
                              transmutedEnum_itemType = ItemType.DEFAULT;
                           }
                           e.itemType = transmutedEnum_itemType;
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (UserLootMemoryChange e : this.memoryChanges) {
                           // Starting and ending memory are packed floats, one per element in list
                           // order.
                           e.startingMemory = PackUtil.unpackFloat(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               if (reader.available() != 0) {
                  switch (shouldReadNext(16, reader)) {
                     case READ:
                        for (UserLootMemoryChange e : this.memoryChanges) {
                           e.endingMemory = PackUtil.unpackFloat(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                  }
               }
               // Closes the memory-changes block, pairing with beginBlock at the start of this
               // field.
               reader.endBlock();
               break;
            case ABORT:
               return false;
         }
      }
      return true;
   }
   
   /**
    * Writes every field in the order innerRead expects, each preceded by the marker byte 16, and
    * opens and closes the nested blocks where the reader does. Every enum field on drops, runes,
    * bonus values and memory changes must be non-null, since its ordinal() is written. No header
    * byte is written here.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.expEarned);
      writer.write(16);
      PackUtil.packInt(writer, this.goldEarned);
      writer.write(16);
      // Outer loot block, closed after the tier column.
      writer.beginBlock();
      PackUtil.packInt(writer, this.loot.size());
      writer.write(16);
      for (RewardDrop e : this.loot) {
         PackUtil.packInt(writer, e.itemType.ordinal());
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         PackUtil.packInt(writer, e.resourceType.ordinal());
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         PackUtil.packInt(writer, e.quantity);
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         PackUtil.packBoolean(writer, e.wasHeroDrop);
      }
      writer.write(16);
      // Rune block, starting with one rune count per drop and closed after the fusionPoints
      // column.
      writer.beginBlock();
      for (RewardDrop e : this.loot) {
         PackUtil.packInt(writer, e.rune.size());
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packLong(writer, f.iD);
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.type.ordinal());
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.slot.ordinal());
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.rarity.ordinal());
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.heroRestriction.ordinal());
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.level);
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.stars);
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            // One bonus count per rune across all drops. The reader uses these counts to know how
            // many keys and values follow for each rune.
            PackUtil.packInt(writer, f.bonuses.size());
         }
      }
      // remembers the key order written for each bonus map so the values follow the same order
      Map<Map<String, RuneBonusData>, List<String>> keyOrder = new HashMap<Map<String, RuneBonusData>, List<String>>();
      // Keys are taken from a single pass over each keySet and recorded, and the value columns
      // look up keys from that recorded list instead of iterating the map again, so key i and
      // value i always describe the same entry.
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            keyOrder.put(f.bonuses, new ArrayList<String>());
            for (String k : f.bonuses.keySet()) {
               PackUtil.packString(writer, k);
               keyOrder.get(f.bonuses).add(k);
            }
         }
      }
      // Opens the values block after all keys, matching the reader's beginBlock placed after its
      // key pass.
      writer.beginBlock();
      for (RewardDrop e : this.loot) {
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            for (String k : keyOrder.get(f.bonuses)) {
               // Values follow each rune's recorded key order, one column per attribute: statType
               // strings here, then bonusType ordinals, then subLevel ints.
               PackUtil.packString(writer, f.bonuses.get(k).statType);
            }
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            for (String k : keyOrder.get(f.bonuses)) {
               PackUtil.packInt(writer, f.bonuses.get(k).bonusType.ordinal());
            }
         }
      }
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            for (String k : keyOrder.get(f.bonuses)) {
               PackUtil.packInt(writer, f.bonuses.get(k).subLevel);
            }
         }
      }
      // Closes the values block. fusionPoints still belongs to the rune block, which is why it
      // comes before the next endBlock.
      writer.endBlock();
      writer.write(16);
      for (RewardDrop e : this.loot) {
         for (RuneData f : e.rune) {
            PackUtil.packInt(writer, f.fusionPoints);
         }
      }
      writer.endBlock();
      // Tier is written after the rune block closes and before the outer loot block closes, as
      // innerReadFieldLoot expects.
      writer.write(16);
      for (RewardDrop e : this.loot) {
         PackUtil.packInt(writer, e.tier);
      }
      writer.endBlock();
      writer.write(16);
      // Memory changes get their own block holding the count and three columns.
      writer.beginBlock();
      PackUtil.packInt(writer, this.memoryChanges.size());
      writer.write(16);
      for (UserLootMemoryChange e : this.memoryChanges) {
         PackUtil.packInt(writer, e.itemType.ordinal());
      }
      writer.write(16);
      for (UserLootMemoryChange e : this.memoryChanges) {
         PackUtil.packFloat(writer, e.startingMemory);
      }
      writer.write(16);
      for (UserLootMemoryChange e : this.memoryChanges) {
         PackUtil.packFloat(writer, e.endingMemory);
      }
      writer.endBlock();
   }
   
   /**
    * Reads the older layout. Each top-level field is an int marker followed by its value, and each
    * list is a marker, a count and every element's own innerReadV1 in turn. A marker other than
    * 42, or the end of input, stops the read and leaves the remaining fields unchanged, and a
    * marker read in that case is consumed.
    */
   public void innerReadV1(MessageReader reader, boolean requireNext) throws IOException {
      boolean hasNext = reader.available() != 0;
      // With requireNext false and no bytes left, nothing is read at all.
      if ((!requireNext) && (!hasNext)) return;
      // When requireNext is already true, || skips the unpackInt, so no marker is consumed before
      // expEarned. Otherwise a marker is read and must equal 42.
      requireNext = (requireNext) || ((hasNext) && (PackUtil.unpackInt(reader) == 42));
      if (requireNext) this.expEarned = Integer.valueOf(PackUtil.unpackInt(reader)); else {
        return;
      }
      hasNext = reader.available() != 0;
      // From here on a marker is always required. The end of input or any other value ends the
      // read, leaving this and later fields at their current values.
      requireNext = (hasNext) && (PackUtil.unpackInt(reader) == 42);
      if (requireNext) this.goldEarned = Integer.valueOf(PackUtil.unpackInt(reader)); else {
        return;
      }
      int length = 0;
      hasNext = reader.available() != 0;
      requireNext = (hasNext) && (PackUtil.unpackInt(reader) == 42);
      if (requireNext) {
         length = PackUtil.unpackInt(reader);
         // Capacity is clamped to the bytes still available and to at least zero, so a large or
         // negative count does not pre-allocate a huge list or make ArrayList throw. The loop
         // still runs length times, and a negative count adds nothing. Example: length 1000 with
         // 12 bytes left gives capacity 12.
         this.loot = new ArrayList(Math.max(0, Math.min(length, reader.available())));
         for (int i = 0; i < length; i++) {
            RewardDrop e = new RewardDrop();
            // Each drop consumes its own bytes before the next one starts, so the elements must be
            // read in the same order writeDataV1 wrote them.
            e.innerReadV1(reader, false);
            this.loot.add(e);
         } 
      } else {
        return;
      }
      hasNext = reader.available() != 0;
      requireNext = (hasNext) && (PackUtil.unpackInt(reader) == 42);
      if (requireNext) {
         length = PackUtil.unpackInt(reader);
         // Same clamping as for loot: the capacity is bounded by the remaining bytes, and a
         // negative count yields an empty list.
         this.memoryChanges = new ArrayList(Math.max(0, Math.min(length, reader.available())));
         for (int i = 0; i < length; i++) {
            UserLootMemoryChange e = new UserLootMemoryChange();
            e.innerReadV1(reader, false);
            this.memoryChanges.add(e);
         } 
      } else {
        return;
      }
   }
   
   /**
    * Writes the older layout: marker 42 and then the value for each top-level field, with lists
    * written as marker, count and each element's writeDataV1. Because the first marker is always
    * written, the top-level fields match innerReadV1 called with requireNext false.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      // intValue() throws NullPointerException if expEarned or goldEarned is null, so both totals
      // must be set before writing.
      PackUtil.packInt(writer, this.expEarned.intValue());
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.goldEarned.intValue());
      PackUtil.packInt(writer, 42);
      // The count is written before the elements so the reader knows how many element reads to
      // run.
      PackUtil.packInt(writer, this.loot.size());
      for (RewardDrop e : this.loot) {
         e.writeDataV1(writer);
      }
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.memoryChanges.size());
      for (UserLootMemoryChange e : this.memoryChanges) {
         e.writeDataV1(writer);
      }
   }
         
   @Override
   public String toString() {
      // Builds a one-line description in field order. The lists print through List.toString, which
      // calls each element's own toString.
      StringBuilder sb = new StringBuilder();
      sb.append("RaidOutcome [");
      sb.append(("expEarned=" + this.expEarned));
      sb.append((", goldEarned=" + this.goldEarned));
      sb.append((", loot=" + this.loot));
      sb.append((", memoryChanges=" + this.memoryChanges));
      sb.append("]");
      return sb.toString();
   }
      
}
