/*
 * Holds the outcome of a rune shrine activation and converts it to and from two wire layouts:
 * shrine type, offered items, diamonds used, a free item, the resulting runes and the activation
 * type. The reader constructor consumes the first byte and picks the layout from it. '*' leads to
 * innerReadV1, whose layout matches writeDataV1 and puts a packed 42 before each field. '+' leads
 * to innerRead, which uses innerReadFieldOfferings and innerReadFieldRunes; its layout matches
 * writeData and puts a 16 tag before each field. In the newer layout the runes are stored column
 * by column inside a block, and their bonus values inside a nested block. Any field a decoder does
 * not reach keeps the default assigned before decoding.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and mutable, and all four codec methods handle them in the same order:
 * shrineType, offerings, diamondsUsed, freeItem, runes, activationType.
 */
public class RuneShrineActivationResults extends NetworkMessage {

   /**
    * Passed to the superclass by both constructors and returned by getFullName_Static, so the name
    * is available without an instance.
    */
   private static final String FULL_NAME = "RuneShrineActivationResults1";

   public static String getFullName_Static() {
      return FULL_NAME;
   }

   public RuneShrineType shrineType;
   public RuneShrineActivationType activationType;
   /**
    * When decoded, this list is replaced by a new one rather than appended to, so a reused
    * instance does not collect old offerings.
    */
   public List<ItemType> offerings;
   /**
    * Boxed, but both writers unbox it with intValue(), so it must be non-null before writeData or
    * writeDataV1 is called.
    */
   public Integer diamondsUsed;
   public ItemType freeItem;
   /**
    * In the newer layout innerReadFieldRunes fills each rune's fields column by column; in V1 each
    * rune is decoded whole by RuneData.innerReadV1.
    */
   public List<RuneData> runes;

   /**
    * Builds a message with every field at its default, ready to be filled and written;
    * activationType defaults to RESOURCE, while the other enums start at their DEFAULT constant.
    */
   public RuneShrineActivationResults() {
      super(FULL_NAME);

      this.shrineType = RuneShrineType.DEFAULT;
      this.offerings = new ArrayList<ItemType>(0);
      this.diamondsUsed = 0;
      this.freeItem = ItemType.DEFAULT;
      this.runes = new ArrayList<RuneData>(0);
      this.activationType = RuneShrineActivationType.RESOURCE;
   } // end constructor

   /**
    * Defaults are assigned before anything is read, so a field the chosen decoder never reaches,
    * including on the early returns, still holds a defined value.
    */
   public RuneShrineActivationResults(MessageReader reader) throws IOException {
      super(FULL_NAME, reader);

      this.shrineType = RuneShrineType.DEFAULT;
      this.offerings = new ArrayList<ItemType>(0);
      this.diamondsUsed = 0;
      this.freeItem = ItemType.DEFAULT;
      this.runes = new ArrayList<RuneData>(0);
      this.activationType = RuneShrineActivationType.RESOURCE;

      if (reader.available() == 0) {
         // Without data the grunt version cannot be determined; assume V1
         this.setVersion(GruntVersion.V1);
         return;
      }
      // The layout byte is consumed here, before either decoder runs, so neither decoder sees it.
      int b = reader.read();
      switch (b) {
         case (byte) '*': {
            // A V1 header is followed by three zero bytes; anything else is left unread
            if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
               // Returning here keeps all defaults and sets no version.
               return;
            }
            this.setVersion(GruntVersion.V1);
            // Passing true tells innerReadV1 that the header check already consumed the leading
            // marker, so it starts directly with the shrine type.
            this.innerReadV1(reader, true);
            return;
         }
         case (byte) '+': {
            // innerRead's boolean result is ignored, so after an ABORT the message keeps whatever
            // fields were decoded before it stopped.
            this.innerRead(reader);
            return;
         }
         default: {
            // Any other leading byte is rejected, and the exception text carries the byte's
            // numeric value.
            throw new RuntimeException("Incompatable grunt version '" + b + "'");
         }
      }
   }

   /**
    * Reads the newer layout in writeData's order. Each field has two guards: an empty reader
    * leaves it at its default, and shouldReadNext with tag 16 either decodes it (READ) or stops
    * the whole read with false (ABORT). If shouldReadNext gives neither result, the field keeps
    * its default and reading goes on to the next one. Returns true once every field has been
    * handled.
    */
   protected boolean innerRead(MessageReader b_in) throws IOException {
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               int ordinal = PackUtil.unpackInt(b_in);
               // Enum values travel as ordinals; an ordinal outside the cached array, such as 7 or
               // -1 when RuneShrineType has 4 constants, becomes DEFAULT instead of throwing.
               this.shrineType = ordinal >= 0 && ordinal < RuneShrineType.valuesCached().length ? RuneShrineType.valuesCached()[ordinal] : RuneShrineType.DEFAULT;
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      // The helpers return false on ABORT, and that result is passed straight up, so the whole
      // read stops at the same point.
      if (!this.innerReadFieldOfferings(b_in)) {
         return false;
      }
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               // Any int is accepted as the diamond count; there is no range check.
               this.diamondsUsed = PackUtil.unpackInt(b_in);
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               int ordinal = PackUtil.unpackInt(b_in);
               // ItemType uses the same ordinal fallback, mapping unknown ordinals to
               // ItemType.DEFAULT.
               this.freeItem = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      if (!this.innerReadFieldRunes(b_in)) {
         return false;
      }
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               int ordinal = PackUtil.unpackInt(b_in);
               // An unknown activation ordinal becomes RESOURCE rather than a DEFAULT constant,
               // matching the constructor's default.
               this.activationType = ordinal >= 0 && ordinal < RuneShrineActivationType.valuesCached().length ? RuneShrineActivationType.valuesCached()[ordinal] : RuneShrineActivationType.RESOURCE;
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Reads a size and then that many ItemType ordinals. Unknown ordinals become ItemType.DEFAULT,
    * so each declared entry still yields one list element.
    */
   protected boolean innerReadFieldOfferings(MessageReader b_in) throws IOException {
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               final int offeringCount = PackUtil.unpackSize(b_in);
               // initialCapacity clamps only the preallocation to the bytes left in the reader;
               // the loop still runs the declared number of times.
               this.offerings = new ArrayList<ItemType>(initialCapacity(offeringCount, b_in));
               for (int i = 0; i < offeringCount; ++i) {
                  int ordinal = PackUtil.unpackInt(b_in);
                  this.offerings.add(ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT);
               }
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Reads the rune list inside a block. After the count, every RuneData is created with its
    * constructor defaults. Each column (iD, type, slot, rarity, heroRestriction, level, stars,
    * bonuses, fusionPoints) is then read under its own tag, looping over all runes. A column that
    * is absent leaves that attribute at its default for every rune.
    */
   protected boolean innerReadFieldRunes(MessageReader b_in) throws IOException {
      if (b_in.available() != 0) {
         switch (this.shouldReadNext(16, b_in)) {
            case READ: {
               // Pairs with the beginBlock placed before the rune count in writeData; the matching
               // endBlock comes after the fusionPoints column.
               b_in.beginBlock();
               final int runeCount = PackUtil.unpackSize(b_in);
               // Every rune writes at least one byte in the iD column, so a larger count is corrupt.
               if (runeCount > b_in.available()) {
                  throw new IOException("Rune count " + runeCount + " exceeds remaining data");
               }
               this.runes = new ArrayList<RuneData>(initialCapacity(runeCount, b_in));
               // All runes must exist before any column is read, because each column loop assigns
               // into the existing objects by position.
               for (int i = 0; i < runeCount; ++i) {
                  this.runes.add(new RuneData());
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           // With two runes, this column is two packed longs: the first rune's iD,
                           // then the second's.
                           rune.iD = PackUtil.unpackLong(b_in);
                        }
                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        // Each enum column maps an out-of-range ordinal to that enum's DEFAULT, so
                        // one bad ordinal never aborts the rune list.
                        for(RuneData rune : this .runes)
                        {
                           int ordinal = PackUtil.unpackInt(b_in);
                           rune.type = ordinal >= 0 && ordinal < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                        }

                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           int ordinal = PackUtil.unpackInt(b_in);
                           rune.slot = ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                        }

                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           int ordinal = PackUtil.unpackInt(b_in);
                           rune.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                        }

                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           int ordinal = PackUtil.unpackInt(b_in);
                           rune.heroRestriction = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                        }

                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           rune.level = PackUtil.unpackInt(b_in);
                        }
                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           rune.stars = PackUtil.unpackInt(b_in);
                        }
                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        // Bonus maps come in three passes: one size per rune, then every key rune
                        // by rune, then a nested block of value columns. The passes are joined by
                        // position at the end. Example: two runes with 1 and 2 bonuses give
                        // bonusCounts [1, 2]. The key pass reads 3 strings, split as [a] and [b,
                        // c], and each value column reads 3 entries split the same way.
                        final List<Integer> bonusCounts = new ArrayList<Integer>();

                        for(RuneData rune : this .runes)
                        {
                           // Each rune's map is replaced, so decoded bonuses never mix with
                           // entries it held before.
                           rune.bonuses = new HashMap<String, RuneBonusData>(0);
                           bonusCounts.add(PackUtil.unpackSize(b_in));
                        }

                        final List<List<String>> bonusKeys = new ArrayList<List<String>>();
                        // keyIndex steps through bonusCounts in step with the runes loop; the loop
                        // variable itself is not used.
                        int keyIndex = 0;

                        for(RuneData rune : this .runes)
                        {
                           bonusKeys.add(new ArrayList<String>());
                           int count = bonusCounts.get(keyIndex).intValue();

                           for(int k = 0; k < count; ++k)
                           {
                              String key = PackUtil.unpackString(b_in);
                              bonusKeys.get(keyIndex).add(key);
                           }

                           ++keyIndex;
                        }

                        final List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                        // Matches the inner beginBlock in writeData that encloses the statType,
                        // bonusType and subLevel columns.
                        b_in.beginBlock();
                        int valueIndex = 0;

                        for(RuneData rune : this .runes)
                        {
                           // Empty RuneBonusData objects are created first so each value column
                           // can fill them by position, as the rune columns do above.
                           bonusValues.add(new ArrayList<RuneBonusData>());
                           int count = bonusCounts.get(valueIndex).intValue();

                           for(int k = 0; k < count; ++k)
                           {
                              RuneBonusData bonus = new RuneBonusData();
                              bonusValues.get(valueIndex).add(bonus);
                           }

                           ++valueIndex;
                        }

                        if (b_in.available() != 0) {
                           switch (this.shouldReadNext(16, b_in)) {
                              case READ: {
                                 int index = 0;

                                 for(RuneData rune : this .runes)
                                 {
                                    for(RuneBonusData bonus : bonusValues.get(index))
                                    {
                                       bonus.statType = PackUtil.unpackString(b_in);
                                    }
                                    ++index;
                                 }

                                 break;
                              }
                              case ABORT: {
                                 return false;
                              }
                           }
                        }
                        if (b_in.available() != 0) {
                           switch (this.shouldReadNext(16, b_in)) {
                              case READ: {
                                 int index = 0;

                                 for(RuneData rune : this .runes)
                                 {
                                    for(RuneBonusData bonus : bonusValues.get(index))
                                    {
                                       int ordinal = PackUtil.unpackInt(b_in);
                                       // An unknown bonus ordinal falls back to
                                       // RuneBonusType.DEFAULT.
                                       bonus.bonusType = ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                    }
                                    ++index;
                                 }

                                 break;
                              }
                              case ABORT: {
                                 return false;
                              }
                           }
                        }
                        if (b_in.available() != 0) {
                           switch (this.shouldReadNext(16, b_in)) {
                              case READ: {
                                 int index = 0;

                                 for(RuneData rune : this .runes)
                                 {
                                    for(RuneBonusData bonus : bonusValues.get(index))
                                    {
                                       bonus.subLevel = PackUtil.unpackInt(b_in);
                                    }
                                    ++index;
                                 }

                                 break;
                              }
                              case ABORT: {
                                 return false;
                              }
                           }
                        }
                        // Closes the nested value block before the merge and before fusionPoints,
                        // mirroring the writer's endBlock.
                        b_in.endBlock();

                        int mergeIndex = 0;

                        // Puts the k-th key with the k-th value for each rune. If one rune has the
                        // same key twice, only the last value is kept, because put overwrites.
                        for(RuneData rune : this .runes)
                        {
                           List<String> keys = bonusKeys.get(mergeIndex);
                           List<RuneBonusData> values = bonusValues.get(mergeIndex);
                           int count = bonusCounts.get(mergeIndex).intValue();

                           for(int k = 0; k < count; ++k)
                           {
                              rune.bonuses.put(keys.get(k), values.get(k));
                           }
                           ++mergeIndex;
                        }

                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               if (b_in.available() != 0) {
                  switch (this.shouldReadNext(16, b_in)) {
                     case READ: {
                        for(RuneData rune : this .runes)
                        {
                           rune.fusionPoints = PackUtil.unpackInt(b_in);
                        }
                        break;
                     }
                     case ABORT: {
                        return false;
                     }
                  }
               }
               // Closes the rune block that was opened right after the rune tag.
               b_in.endBlock();
               break;
            }
            case ABORT: {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Clamps a declared count to between 0 and the available bytes, for use only as a list
    * capacity. Example: count 1,000,000 with 20 bytes left gives 20; count -3 gives 0, and the
    * caller's loop then runs zero times.
    */
   private static int initialCapacity(int count, MessageReader b_in) throws IOException {
      return Math.max(0, Math.min(count, b_in.available()));
   }

   /**
    * Reads the V1 layout, where each field follows a packed 42 and the checks nest. A marker is
    * checked only after the previous field was read. The first marker that is missing or differs
    * ends the read and leaves later fields at their defaults. A marker int is consumed even when
    * it differs from 42. With lookAheadDone true, the first check is skipped.
    */
   public void innerReadV1(MessageReader b_in, boolean lookAheadDone) throws IOException {
      if ((lookAheadDone || b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42)) {
         int ordinal = PackUtil.unpackInt(b_in);
         this.shrineType = ordinal >= 0 && ordinal < RuneShrineType.valuesCached().length ? RuneShrineType.valuesCached()[ordinal] : RuneShrineType.DEFAULT;
         if (b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42) {
            // Counts here are plain packed ints, not unpackSize as in the newer layout.
            final int offeringCount = PackUtil.unpackInt(b_in);
            this.offerings = new ArrayList<ItemType>(initialCapacity(offeringCount, b_in));
            for (int i = 0; i < offeringCount; ++i) {
               int itemOrdinal = PackUtil.unpackInt(b_in);
               this.offerings.add(itemOrdinal >= 0 && itemOrdinal < ItemType.valuesCached().length ? ItemType.valuesCached()[itemOrdinal] : ItemType.DEFAULT);
            }
            if (b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42) {
               this.diamondsUsed = PackUtil.unpackInt(b_in);
               if (b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42) {
                  ordinal = PackUtil.unpackInt(b_in);
                  this.freeItem = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                  if (b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42) {
                     final int runeCount = PackUtil.unpackInt(b_in);
                     // Runes are stored one after another here, not as columns; each is decoded
                     // whole by RuneData.innerReadV1 with lookAheadDone set to false.
                     this.runes = new ArrayList<RuneData>(initialCapacity(runeCount, b_in));
                     for (int i = 0; i < runeCount; ++i) {
                        RuneData rune = new RuneData();
                        rune.innerReadV1(b_in, false);
                        this.runes.add(rune);
                     }
                     if (b_in.available() != 0 && PackUtil.unpackInt(b_in) == 42) {
                        ordinal = PackUtil.unpackInt(b_in);
                        this.activationType = ordinal >= 0 && ordinal < RuneShrineActivationType.valuesCached().length ? RuneShrineActivationType.valuesCached()[ordinal] : RuneShrineActivationType.RESOURCE;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RuneShrineActivationResults [");
      sb.append("shrineType=" + this.shrineType);
      sb.append(", offerings=" + this.offerings);
      sb.append(", diamondsUsed=" + this.diamondsUsed);
      sb.append(", freeItem=" + this.freeItem);
      sb.append(", runes=" + this.runes);
      sb.append(", activationType=" + this.activationType);
      sb.append("]");
      return sb.toString();
   }

   /**
    * Writes the newer layout. Every field and column is preceded by tag 16, in the order
    * innerRead's shouldReadNext calls expect. Enums are written as ordinals, so reordering enum
    * constants changes the meaning of data already written.
    */
   public void writeData(BufferWriter b_out) throws IOException {
      b_out.write(16);
      PackUtil.packInt(b_out, this.shrineType.ordinal());
      b_out.write(16);
      // Offerings are an inline size followed by ordinals, matching innerReadFieldOfferings, with
      // no block.
      PackUtil.packInt(b_out, this.offerings.size());
      for(ItemType item : this .offerings)
      {
         PackUtil.packInt(b_out, item.ordinal());
      }
      b_out.write(16);
      PackUtil.packInt(b_out, this.diamondsUsed.intValue());
      b_out.write(16);
      PackUtil.packInt(b_out, this.freeItem.ordinal());
      b_out.write(16);
      // The outer block opens after the runes tag and before the count, and closes after the
      // fusionPoints column.
      b_out.beginBlock();
      PackUtil.packInt(b_out, this.runes.size());
      b_out.write(16);

      // Columns follow, all iDs first and then all types and so on; each column walks the runes in
      // list order so the reader can assign by position.
      for(RuneData rune : this .runes)
      {
         PackUtil.packLong(b_out, rune.iD);
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.type.ordinal());
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.slot.ordinal());
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.rarity.ordinal());
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.heroRestriction.ordinal());
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.level);
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.stars);
      }
      b_out.write(16);

      // One bonus-map size per rune, all written before any key.
      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.bonuses.size());
      }
      // Remembers the key order written for each bonus map so the values follow the same order
      final Map<Map<String, RuneBonusData>, List<String>> bonusKeyOrder = new HashMap<Map<String, RuneBonusData>, List<String>>();

      // Example: if a rune's keys iterate as b then a, this loop writes b, a, and that rune's
      // statType, bonusType and subLevel entries below also follow b, a.
      for(RuneData rune : this .runes)
      {
         bonusKeyOrder.put(rune.bonuses, new ArrayList<String>());
         for(String key : rune.bonuses.keySet())
         {
            PackUtil.packString(b_out, key);
            bonusKeyOrder.get(rune.bonuses).add(key);
         }
      }
      // The nested block for the three value columns matches the reader's inner beginBlock.
      b_out.beginBlock();
      b_out.write(16);

      // statType is written as a string per bonus; the next two columns hold the bonusType ordinal
      // and the subLevel int.
      for(RuneData rune : this .runes)
      {
         for(String key : bonusKeyOrder.get(rune.bonuses))
         {
            PackUtil.packString(b_out, rune.bonuses.get(key).statType);
         }
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         for(String key : bonusKeyOrder.get(rune.bonuses))
         {
            PackUtil.packInt(b_out, rune.bonuses.get(key).bonusType.ordinal());
         }
      }
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         for(String key : bonusKeyOrder.get(rune.bonuses))
         {
            PackUtil.packInt(b_out, rune.bonuses.get(key).subLevel);
         }
      }
      // Closes the value block before the fusionPoints tag, as the reader expects.
      b_out.endBlock();
      b_out.write(16);

      for(RuneData rune : this .runes)
      {
         PackUtil.packInt(b_out, rune.fusionPoints);
      }
      b_out.endBlock();
      // activationType lies outside the rune block and comes last in the message.
      b_out.write(16);
      PackUtil.packInt(b_out, this.activationType.ordinal());
   }

   /**
    * Writes the V1 layout: a packed 42 before each field, counts as plain ints, and each rune
    * written whole by RuneData.writeDataV1. The first 42 is the marker innerReadV1 checks when
    * lookAheadDone is false.
    */
   public void writeDataV1(BufferWriter b_out) throws IOException {
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.shrineType.ordinal());
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.offerings.size());
      for (ItemType item : this.offerings) {
         PackUtil.packInt(b_out, item.ordinal());
      }
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.diamondsUsed.intValue());
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.freeItem.ordinal());
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.runes.size());
      for (RuneData rune : this.runes) {
         rune.writeDataV1(b_out);
      }
      PackUtil.packInt(b_out, 42);
      PackUtil.packInt(b_out, this.activationType.ordinal());
   }

   
}
