/*
 * Decodes and encodes a response carrying a guild-token reward, a TitanTempleRoundData and a list
 * of UnitType buffs, in two wire layouts chosen by the first byte after the name. A leading 42
 * sends the reader to innerReadV1, a flat run of PackUtil ints separated by 42 markers. A leading
 * 43 sends it to innerRead, which reads tagged fields one after another. innerRead hands titanData
 * to innerReadFieldTitanData, which uses three helpers for the titan, killedByUser and reward and
 * decodes both minion lists inline, column by column. writeData and writeDataV1 emit the fields in
 * the order their matching readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and mutable. A decoding pass swaps in new objects (a new titanData, a new buff
 * list, a new boxed reward) rather than filling the existing ones, so a reference taken before a
 * read keeps pointing at the old values. Fields that the input does not supply keep whatever the
 * constructor set. Every read path goes through the one reading constructor, which picks the
 * layout and then leaves the message fully built.
 */
public class StartTempleAttackResponse extends NetworkMessage {
   /**
    * The message name, including its trailing 1, is also written out as a literal in both
    * constructors and in getFullName_Static rather than through this constant. All four copies
    * need to stay identical for the name passed to NetworkMessage and the name reported statically
    * to agree.
    */
   private static final String FULL_NAME = "StartTempleAttackResponse1";
   /**
    * Boxed and preset to 0, so a message built with the no-argument constructor, or read from a
    * reader with nothing after the name, reports zero. writeData and writeDataV1 unbox it with
    * intValue(), which throws NullPointerException if a caller has set the field to null.
    */
   public Integer guildTokenReward = Integer.valueOf(0);
   /**
    * Preset so that toString, writeData and writeDataV1 can run on a freshly built message without
    * a null check. Both innerReadFieldTitanData and innerReadV1 replace this instance with a new
    * TitanTempleRoundData before decoding into it, so no partly decoded data mixes with the
    * default object.
    */
   public TitanTempleRoundData titanData = new TitanTempleRoundData();
   /**
    * Holds UnitType constants that travel as their ordinals. Readers map any ordinal outside the
    * range of UnitType.valuesCached() to UnitType.DEFAULT, so a list read back can differ from the
    * list written if the two sides index different constants. The field is not initialised here
    * but in each constructor, which is why both constructors assign it.
    */
   public List<UnitType> activeBuffs;

   /**
    * Builds a message for sending: guildTokenReward 0, a default titanData and an empty buff list,
    * ready for the caller to fill before writeData or writeDataV1.
    */
   public StartTempleAttackResponse() {
      super("StartTempleAttackResponse1");
      this.activeBuffs = new ArrayList(0);
   }

   /**
    * Reads a whole message from reader. If nothing is left after super(...), the message keeps its
    * defaults and is marked V1. Otherwise the next byte picks the layout, and an unrecognised
    * value throws RuntimeException with the byte in its text, so construction fails rather than
    * returning a half-read object.
    */
   public StartTempleAttackResponse(MessageReader reader) throws IOException {
      super("StartTempleAttackResponse1", reader);
      // Assigned before any decoding because the readers only replace activeBuffs when that field
      // is actually present: innerReadV1 needs its third marker and innerRead needs the buff tag.
      // Without this line a message whose input stops early would leave activeBuffs null, and
      // toString, writeData and writeDataV1 would then fail or print null.
      this.activeBuffs = new ArrayList(0);
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // The version is taken with reader.read() directly, not through PackUtil, so 42 and 43
         // are compared as single values from the reader. The switch has only these two cases; any
         // other value, including 0, reaches the default branch and throws, which aborts the
         // constructor.
         int version = reader.read();
         switch(version) {
         case 42:
            // the old format is marked by 42 followed by three zero bytes
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               // Only when all three bytes are zero is the message marked V1 and decoded;
               // markerRead true tells innerReadV1 not to look for its leading 42 again, since it
               // was already consumed here. The && chain stops at the first non-zero byte, so
               // fewer than three may be consumed, and in that case the fields keep their defaults
               // and no version is set here.
               this.setVersion(GruntVersion.V1);
               this.innerReadV1(reader, true);
            }
            return;
         // The boolean from innerRead is not used here, so if any field answers ABORT, that field
         // and every field after it keep their defaults and the constructor still returns
         // normally. Callers cannot tell from the object alone whether decoding reached the end.
         case 43:
            this.innerRead(reader);
            return;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         }
      }
   }

   /**
    * Returns the same literal that both constructors pass to super, without needing an instance.
    * Keep it equal to that literal and to FULL_NAME.
    */
   public static String getFullName_Static() {
      return "StartTempleAttackResponse1";
   }

   /**
    * Guards each top-level list length before it becomes an ArrayList capacity: a negative size,
    * or one larger than reader.available(), throws IOException. With 40 values available, a
    * decoded size of 1000000 is rejected before new ArrayList(1000000) runs; a size of 0 passes
    * and gives an empty list, after which every column for that list reads no values.
    */
   private static int checkedSize(int size, MessageReader reader) throws IOException {
      if(size < 0 || size > reader.available()) {
         throw new IOException("Invalid list size " + size);
      }

      return size;
   }

   /**
    * Reads the three tagged fields in the order writeData writes them: guildTokenReward,
    * titanData, activeBuffs. Each one is tried only while reader.available() is non-zero, so a
    * shorter input leaves later fields at their defaults. shouldReadNext(16, reader) answers per
    * field; ABORT returns false at once, and a result that is neither READ nor ABORT makes this
    * method do nothing further for that field and move on.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // Stored through autoboxing of the unpacked int, replacing the preset boxed 0.
            this.guildTokenReward = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      // The || short-circuits: once titanData returns false, activeBuffs is not attempted and
      // keeps the list from the constructor, and innerRead reports false.
      if(!this.innerReadFieldTitanData(reader) || !this.innerReadFieldActiveBuffs(reader)) {
         return false;
      }

      return true;
   }

   /**
    * Decodes the buff list as a size and then one ordinal per entry. An ordinal outside
    * 0..length-1 of UnitType.valuesCached() becomes UnitType.DEFAULT instead of throwing; with ten
    * constants, the values 3 and 12 read as the constant at index 3 followed by DEFAULT. A false
    * return only happens on ABORT before the size is read.
    */
   protected boolean innerReadFieldActiveBuffs(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int size = checkedSize(PackUtil.unpackSize(reader), reader);
            // A fresh list replaces the one from the constructor, so a size of 0 leaves
            // activeBuffs empty rather than keeping any earlier contents, and a size rejected by
            // checkedSize throws before anything is replaced.
            this.activeBuffs = new ArrayList(size);

            for(int i = 0; i < size; ++i) {
               int ordinal = PackUtil.unpackInt(reader);
               UnitType type;
               // The same bounds check against valuesCached() guards every enum ordinal in this
               // file; only the fallback constant changes between enums, and DEFAULT is used here.
               if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                  type = UnitType.valuesCached()[ordinal];
               } else {
                  type = UnitType.DEFAULT;
               }

               this.activeBuffs.add(type);
            }
            break;
         case ABORT:
            return false;
         }
      }

      return true;
   }

   /**
    * Decodes TitanTempleRoundData inside a block, mirroring writeData, which brackets titanData
    * with beginBlock and endBlock. Subfields come in a fixed order: titan, killed, killedByUser,
    * rewardCollected, reward, stage1Minions, stage2Minions. The titan, killedByUser and reward go
    * to helper methods; the two minion lists are decoded inline. Any ABORT, at any depth, returns
    * false at once without reaching the endBlock calls further down.
    */
   protected boolean innerReadFieldTitanData(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // The block is opened only after the field's own tag was accepted, the same order
            // writeData uses: tag first, then beginBlock.
            reader.beginBlock();
            // A new object replaces the default, so any subfield missing from the input keeps
            // TitanTempleRoundData's own initial value rather than a value from an earlier read.
            this.titanData = new TitanTempleRoundData();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  if(!this.innerReadFieldTitanData_Titan(reader)) {
                     return false;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // killed and, further down, rewardCollected are single booleans read with no
                  // block of their own; killedByUser between them goes through its helper, which
                  // opens and closes its own block.
                  this.titanData.killed = PackUtil.unpackBoolean(reader);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  if(!this.innerReadFieldTitanData_KilledByUser(reader)) {
                     return false;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  this.titanData.rewardCollected = PackUtil.unpackBoolean(reader);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  if(!this.innerReadFieldTitanData_Reward(reader)) {
                     return false;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // stage1Minions is stored column-wise: a size, then one column per HeroData field,
            // each column holding that field for every minion in list order. Each column has its
            // own shouldReadNext check, so a missing column leaves that field at its default on
            // every minion while later columns still line up.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // The minion list has its own block, closed by the endBlock after the runes
                  // column; the nested item, battle and rune blocks open and close inside it.
                  reader.beginBlock();
                  int size = checkedSize(PackUtil.unpackSize(reader), reader);
                  this.titanData.stage1Minions = new ArrayList(size);

                  // Empty HeroData placeholders must exist before any column is read, because
                  // every column walks this list and assigns one value per element. The element
                  // count therefore fixes how many values each column takes: with 3 minions the
                  // type column reads exactly 3 ordinals and the level column exactly 3 ints.
                  for(int i = 0; i < size; ++i) {
                     HeroData data = new HeroData();
                     this.titanData.stage1Minions.add(data);
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        // Type column, one UnitType ordinal per minion, with DEFAULT for
                        // out-of-range values. With size 0 the tag is still checked but no
                        // ordinals are read.
                        for(HeroData data : this.titanData.stage1Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           UnitType type;
                           if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                              type = UnitType.valuesCached()[ordinal];
                           } else {
                              type = UnitType.DEFAULT;
                           }

                           data.type = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        // Rarity column, one ordinal per minion, checked against
                        // Rarity.valuesCached() and falling back to Rarity.DEFAULT.
                        for(HeroData data : this.titanData.stage1Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           Rarity rarity;
                           if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                              rarity = Rarity.valuesCached()[ordinal];
                           } else {
                              rarity = Rarity.DEFAULT;
                           }

                           data.rarity = rarity;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        // level, eXP and stars follow as three plain int columns in this order,
                        // each with one int per minion and each behind its own tag check.
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).level = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).eXP = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).stars = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Maps are flattened in three passes: first every minion's entry count, then all
                  // keys minion by minion, then all values in the same order, and only then are
                  // pairs put. Two minions with 2 and 1 skills read sizes 2,1, then keys k0 k1 k2,
                  // then values v0 v1 v2, giving {k0=v0, k1=v1} and {k2=v2}.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).skills = new EnumMap<>(SkillType.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              SkillType type;
                              // Unknown skill ordinals become SkillType.DEFAULT. Because an
                              // EnumMap holds each key once, two unknown keys on the same minion
                              // collapse into one entry, and the later value overwrites the
                              // earlier at the put below.
                              if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                                 type = SkillType.valuesCached()[ordinal];
                              } else {
                                 type = SkillType.DEFAULT;
                              }

                              ((List)keyLists.get(keyIndex)).add(type);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              int value = PackUtil.unpackInt(reader);
                              ((List)valueLists.get(valueIndex)).add(Integer.valueOf(value));
                           }

                           ++valueIndex;
                        }

                        int mapIndex = 0;

                        // Pairs are matched by position, so keys.get(k) and values.get(k) must
                        // come from the same minion; mapIndex walks the minions in the same order
                        // keyIndex and valueIndex did, which keeps the three lists aligned.
                        for(HeroData data : this.titanData.stage1Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.skills).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // items follows the skills pattern, but its values are EquippedItemData objects,
                  // themselves stored column-wise: after the counts and HeroEquipSlot keys, a
                  // block holds the type, stars, totalPoints and enchantMaterialPoints columns
                  // covering every item of every minion.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).items = new EnumMap<>(HeroEquipSlot.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              HeroEquipSlot slot;
                              if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                                 slot = HeroEquipSlot.valuesCached()[ordinal];
                              } else {
                                 // The fallback here is HeroEquipSlot.ONE rather than a DEFAULT
                                 // constant, so an unknown slot lands on ONE and, when put into
                                 // the EnumMap, can replace a real ONE entry for the same minion.
                                 slot = HeroEquipSlot.ONE;
                              }

                              ((List)keyLists.get(keyIndex)).add(slot);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        // The item block opens only after all keys are read, so counts and keys
                        // sit outside it while every item column sits inside; its endBlock comes
                        // before the maps are assembled.
                        reader.beginBlock();
                        int valueIndex = 0;

                        // Empty item objects are created up front so each column can fill them in
                        // place; valueLists holds one list per minion, in minion order, each sized
                        // by that minion's count.
                        for(Object minion : this.titanData.stage1Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              EquippedItemData data = new EquippedItemData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 // Nested walk: the outer loop covers minions, the inner loop that
                                 // minion's items, so with 2 and 1 items this column reads three
                                 // ordinals in the order first minion's first item, its second
                                 // item, then the second minion's item.
                                 for(EquippedItemData data : (List<EquippedItemData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                       type = ItemType.valuesCached()[ordinal];
                                    } else {
                                       type = ItemType.DEFAULT;
                                    }

                                    data.type = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).totalPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).enchantMaterialPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // Closes the item block before pairs are put, so the items maps are built
                        // only after every item column has been tried.
                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage1Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.items).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // heroNum is a plain int column, one value per minion, read outside any nested
                  // block.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Same three-pass map layout as skills, keyed by GameMode with CAMPAIGN as the
                  // fallback for unknown ordinals, and with HeroBattleData values decoded
                  // column-wise in their own block.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).modePersistentData = new EnumMap<>(GameMode.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              GameMode mode;
                              if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                                 mode = GameMode.valuesCached()[ordinal];
                              } else {
                                 mode = GameMode.CAMPAIGN;
                              }

                              ((List)keyLists.get(keyIndex)).add(mode);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        // The HeroBattleData block opens after all GameMode keys, in the same
                        // place the item block opens for items.
                        reader.beginBlock();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              HeroBattleData data = new HeroBattleData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        UnitType unitType = UnitType.DEFAULT;
                        if(reader.available() != 0) {
                           // This column's check passes 32 rather than the 16 used for the other
                           // columns. Its values still have to be consumed one per HeroBattleData:
                           // without them the health column would start on these ints and every
                           // later battle column would be shifted.
                           switch(this.shouldReadNext(32, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(Object battleData : (List)valueLists.get(minionIndex)) {
                                    // the unit type is read and discarded
                                    int ordinal = PackUtil.unpackInt(reader);
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       UnitType.valuesCached();
                                       continue;
                                    }

                                    UnitType fallback = UnitType.DEFAULT;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // health and, next, energy are plain int columns covering every
                        // HeroBattleData of every minion, in the same minion-then-entry order as
                        // above.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).health = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).energy = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // extra is a map inside a map value, so its bookkeeping is flattened over
                        // all HeroBattleData of all minions: keyBattleIndex and valueBattleIndex
                        // carry on across minion boundaries instead of restarting. Two minions
                        // with 2 and 1 battle entries put the first minion's entries at indexes 0
                        // and 1 and the second minion's at 2.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              List extraSizes = new ArrayList();
                              int sizeIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(sizeIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                    // Each HeroBattleData gets a new EnumMap and one count, and
                                    // all counts are read before any key, so the whole count list
                                    // precedes all keys in the input.
                                    extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                 }

                                 ++sizeIndex;
                              }

                              List extraKeyLists = new ArrayList();
                              int keyMinionIndex = 0;
                              int keyBattleIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(Object battleData : (List)valueLists.get(keyMinionIndex)) {
                                    extraKeyLists.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(keyBattleIndex);

                                    for(int j = 0; j < count; ++j) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       HeroBattleDataExtraType extraType;
                                       if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                          extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                       } else {
                                          // Unknown extra keys fall back to
                                          // HeroBattleDataExtraType.DEFAULT and, as with the other
                                          // EnumMaps, collapse into one entry if more than one
                                          // appears on the same battle entry.
                                          extraType = HeroBattleDataExtraType.DEFAULT;
                                       }

                                       ((List)extraKeyLists.get(keyBattleIndex)).add(extraType);
                                    }

                                    ++keyBattleIndex;
                                 }

                                 ++keyMinionIndex;
                              }

                              List extraValueLists = new ArrayList();
                              int valueMinionIndex = 0;
                              int valueBattleIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(Object battleData : (List)valueLists.get(valueMinionIndex)) {
                                    extraValueLists.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(valueBattleIndex);

                                    for(int j = 0; j < count; ++j) {
                                       // extra values are strings read with unpackString, one per
                                       // key, in the same flattened order as the keys.
                                       String value = PackUtil.unpackString(reader);
                                       ((List)extraValueLists.get(valueBattleIndex)).add(value);
                                    }

                                    ++valueBattleIndex;
                                 }

                                 ++valueMinionIndex;
                              }

                              int mapMinionIndex = 0;
                              int mapBattleIndex = 0;

                              // This assembling walk must visit battle entries in exactly the
                              // order used for counts, keys and values; otherwise keys from one
                              // entry would be paired with values from another.
                              for(Object minion : this.titanData.stage1Minions) {
                                 for(HeroBattleData data : (List<HeroBattleData>)valueLists.get(mapMinionIndex)) {
                                    List keys = (List)extraKeyLists.get(mapBattleIndex);
                                    List values = (List)extraValueLists.get(mapBattleIndex);
                                    int count = (Integer)extraSizes.get(mapBattleIndex);

                                    for(int k = 0; k < count; ++k) {
                                       ((Map)data.extra).put(keys.get(k), values.get(k));
                                    }

                                    ++mapBattleIndex;
                                 }

                                 ++mapMinionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // Closes the HeroBattleData block; modePersistentData is filled from
                        // keyLists and valueLists only after this.
                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage1Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.modePersistentData).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // isMercenary and, next, isLegendary are boolean columns, one value per minion,
                  // read with unpackBoolean.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).isMercenary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // skin is an ItemType ordinal per minion, mapped with ItemType.DEFAULT for
                  // out-of-range values.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(HeroData data : this.titanData.stage1Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           ItemType type;
                           if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                              type = ItemType.valuesCached()[ordinal];
                           } else {
                              type = ItemType.DEFAULT;
                           }

                           data.skin = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // runes is the deepest section: RuneEquipSlot keys, RuneData values in a block,
                  // and inside each RuneData a bonuses map whose RuneBonusData values sit in a
                  // further nested block. The rune columns come in this order: iD, type, slot,
                  // rarity, heroRestriction, level, stars, bonuses, fusionPoints.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage1Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).runes = new EnumMap<>(RuneEquipSlot.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 slot = RuneEquipSlot.DEFAULT;
                              }

                              ((List)keyLists.get(keyIndex)).add(slot);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        // The RuneData block opens after all slot keys and closes just before the
                        // runes maps are assembled; the bonus block opens and closes inside it.
                        reader.beginBlock();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage1Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              RuneData data = new RuneData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 // iD is read with unpackLong, unlike the neighbouring int
                                 // columns; reading it with the wrong width would misalign every
                                 // later rune column.
                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).iD = PackUtil.unpackLong(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    RuneSetType type;
                                    if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                       type = RuneSetType.valuesCached()[ordinal];
                                    } else {
                                       type = RuneSetType.DEFAULT;
                                    }

                                    data.type = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    // Each RuneData also gets its own slot from this column,
                                    // separate from the map key it is stored under; both are read
                                    // independently and kept as read.
                                    RuneEquipSlot slot;
                                    if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                       slot = RuneEquipSlot.valuesCached()[ordinal];
                                    } else {
                                       slot = RuneEquipSlot.DEFAULT;
                                    }

                                    data.slot = slot;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    Rarity rarity;
                                    if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                       rarity = Rarity.valuesCached()[ordinal];
                                    } else {
                                       rarity = Rarity.DEFAULT;
                                    }

                                    data.rarity = rarity;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    UnitType type;
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       type = UnitType.valuesCached()[ordinal];
                                    } else {
                                       type = UnitType.DEFAULT;
                                    }

                                    // heroRestriction is a UnitType ordinal per rune, with
                                    // UnitType.DEFAULT for out-of-range values.
                                    data.heroRestriction = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).level = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // bonuses uses a HashMap keyed by strings rather than an EnumMap, so keys
                        // are not limited to an enum's constants; two equal key strings on one
                        // rune keep only the RuneBonusData put last.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              List bonusSizes = new ArrayList();
                              int sizeIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(sizeIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).bonuses = new HashMap<>(0);
                                    bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                 }

                                 ++sizeIndex;
                              }

                              // keyRuneIndex counts runes across all minions, like the extra map's
                              // indexes; with minions holding 2 and 1 runes, the third rune's key
                              // strings go into statKeyLists index 2.
                              List statKeyLists = new ArrayList();
                              int keyMinionIndex = 0;
                              int keyRuneIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(Object rune : (List)valueLists.get(keyMinionIndex)) {
                                    statKeyLists.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(keyRuneIndex);

                                    for(int j = 0; j < count; ++j) {
                                       String key = PackUtil.unpackString(reader);
                                       ((List)statKeyLists.get(keyRuneIndex)).add(key);
                                    }

                                    ++keyRuneIndex;
                                 }

                                 ++keyMinionIndex;
                              }

                              List bonusValueLists = new ArrayList();
                              // The RuneBonusData block nests inside the RuneData block and is
                              // closed before the bonuses maps are assembled.
                              reader.beginBlock();
                              int valueMinionIndex = 0;
                              int valueRuneIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(Object rune : (List)valueLists.get(valueMinionIndex)) {
                                    bonusValueLists.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(valueRuneIndex);

                                    for(int j = 0; j < count; ++j) {
                                       RuneBonusData data = new RuneBonusData();
                                       ((List)bonusValueLists.get(valueRuneIndex)).add(data);
                                    }

                                    ++valueRuneIndex;
                                 }

                                 ++valueMinionIndex;
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage1Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                                          // statType is a RuneBonusData field read as its own
                                          // string column, separate from the map key read earlier;
                                          // each bonus object takes one string here.
                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage1Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          // bonusType is one RuneBonusType ordinal per bonus
                                          // object, with RuneBonusType.DEFAULT for out-of-range
                                          // values.
                                          for(RuneBonusData data : (List<RuneBonusData>)bonusValueLists.get(runeIndex)) {
                                             int ordinal = PackUtil.unpackInt(reader);
                                             RuneBonusType type;
                                             if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                type = RuneBonusType.valuesCached()[ordinal];
                                             } else {
                                                type = RuneBonusType.DEFAULT;
                                             }

                                             data.bonusType = type;
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage1Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                                          // subLevel is the last bonus column, one int per bonus
                                          // object.
                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              // Closes the bonus block; the bonuses maps are filled after it,
                              // pairing statKeyLists and bonusValueLists by the same flat rune
                              // index.
                              reader.endBlock();
                              int minionIndex = 0;
                              int runeIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    List keys = (List)statKeyLists.get(runeIndex);
                                    List values = (List)bonusValueLists.get(runeIndex);
                                    int count = (Integer)bonusSizes.get(runeIndex);

                                    for(int k = 0; k < count; ++k) {
                                       ((Map)data.bonuses).put(keys.get(k), values.get(k));
                                    }

                                    ++runeIndex;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // fusionPoints comes after the bonus section but still inside the RuneData
                        // block, so it has to stay after bonuses and before the endBlock below.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage1Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // Closes the RuneData block; the runes maps are filled from keyLists and
                        // valueLists only now.
                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage1Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.runes).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Closes the stage1Minions block opened before its size was read.
                  reader.endBlock();
                  break;
               case ABORT:
                  return false;
               }
            }

            // stage2Minions repeats the stage1Minions layout field for field, with the same column
            // order, fallbacks and blocks. The two sections are separate copies of the code, so a
            // change to one leaves the other unchanged.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  reader.beginBlock();
                  // Bounds-checked like stage1Minions; the placeholders created next fix how many
                  // values each stage2 column reads.
                  int size = checkedSize(PackUtil.unpackSize(reader), reader);
                  this.titanData.stage2Minions = new ArrayList(size);

                  for(int i = 0; i < size; ++i) {
                     HeroData data = new HeroData();
                     this.titanData.stage2Minions.add(data);
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(HeroData data : this.titanData.stage2Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           UnitType type;
                           if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                              type = UnitType.valuesCached()[ordinal];
                           } else {
                              type = UnitType.DEFAULT;
                           }

                           data.type = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(HeroData data : this.titanData.stage2Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           Rarity rarity;
                           if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                              rarity = Rarity.valuesCached()[ordinal];
                           } else {
                              rarity = Rarity.DEFAULT;
                           }

                           data.rarity = rarity;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).level = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).eXP = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).stars = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Skills for stage2, in the same three passes of counts, SkillType keys and int
                  // values.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).skills = new EnumMap<>(SkillType.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              SkillType type;
                              if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                                 type = SkillType.valuesCached()[ordinal];
                              } else {
                                 type = SkillType.DEFAULT;
                              }

                              ((List)keyLists.get(keyIndex)).add(type);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              int value = PackUtil.unpackInt(reader);
                              ((List)valueLists.get(valueIndex)).add(Integer.valueOf(value));
                           }

                           ++valueIndex;
                        }

                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage2Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.skills).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Items for stage2, with the item block opened after the slot keys and closed
                  // before the maps are built.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).items = new EnumMap<>(HeroEquipSlot.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              HeroEquipSlot slot;
                              if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                                 slot = HeroEquipSlot.valuesCached()[ordinal];
                              } else {
                                 // As for stage1, an unknown slot falls back to HeroEquipSlot.ONE.
                                 slot = HeroEquipSlot.ONE;
                              }

                              ((List)keyLists.get(keyIndex)).add(slot);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        reader.beginBlock();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              EquippedItemData data = new EquippedItemData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(EquippedItemData data : (List<EquippedItemData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                       type = ItemType.valuesCached()[ordinal];
                                    } else {
                                       type = ItemType.DEFAULT;
                                    }

                                    data.type = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).totalPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator itemIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(itemIterator.hasNext()) {
                                    ((EquippedItemData)itemIterator.next()).enchantMaterialPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage2Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.items).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // modePersistentData for stage2, with GameMode.CAMPAIGN as the fallback and
                  // HeroBattleData values in a block.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).modePersistentData = new EnumMap<>(GameMode.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              GameMode mode;
                              if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                                 mode = GameMode.valuesCached()[ordinal];
                              } else {
                                 mode = GameMode.CAMPAIGN;
                              }

                              ((List)keyLists.get(keyIndex)).add(mode);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        reader.beginBlock();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              HeroBattleData data = new HeroBattleData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        UnitType unitType = UnitType.DEFAULT;
                        if(reader.available() != 0) {
                           // As in stage1, this column is checked with 32 and one value per battle
                           // entry is consumed so health and energy stay aligned.
                           switch(this.shouldReadNext(32, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(Object battleData : (List)valueLists.get(minionIndex)) {
                                    // the unit type is read and discarded
                                    int ordinal = PackUtil.unpackInt(reader);
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       UnitType.valuesCached();
                                       continue;
                                    }

                                    UnitType fallback = UnitType.DEFAULT;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).health = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).energy = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // extra for stage2, with flat battle indexes carrying on across minions as
                        // in stage1.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              List extraSizes = new ArrayList();
                              int sizeIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator battleIterator = ((List)valueLists.get(sizeIndex)).iterator();

                                 while(battleIterator.hasNext()) {
                                    ((HeroBattleData)battleIterator.next()).extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                    extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                 }

                                 ++sizeIndex;
                              }

                              List extraKeyLists = new ArrayList();
                              int keyMinionIndex = 0;
                              int keyBattleIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(Object battleData : (List)valueLists.get(keyMinionIndex)) {
                                    extraKeyLists.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(keyBattleIndex);

                                    for(int j = 0; j < count; ++j) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       HeroBattleDataExtraType extraType;
                                       if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                          extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                       } else {
                                          extraType = HeroBattleDataExtraType.DEFAULT;
                                       }

                                       ((List)extraKeyLists.get(keyBattleIndex)).add(extraType);
                                    }

                                    ++keyBattleIndex;
                                 }

                                 ++keyMinionIndex;
                              }

                              List extraValueLists = new ArrayList();
                              int valueMinionIndex = 0;
                              int valueBattleIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(Object battleData : (List)valueLists.get(valueMinionIndex)) {
                                    extraValueLists.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(valueBattleIndex);

                                    for(int j = 0; j < count; ++j) {
                                       String value = PackUtil.unpackString(reader);
                                       ((List)extraValueLists.get(valueBattleIndex)).add(value);
                                    }

                                    ++valueBattleIndex;
                                 }

                                 ++valueMinionIndex;
                              }

                              int mapMinionIndex = 0;
                              int mapBattleIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(HeroBattleData data : (List<HeroBattleData>)valueLists.get(mapMinionIndex)) {
                                    List keys = (List)extraKeyLists.get(mapBattleIndex);
                                    List values = (List)extraValueLists.get(mapBattleIndex);
                                    int count = (Integer)extraSizes.get(mapBattleIndex);

                                    for(int k = 0; k < count; ++k) {
                                       ((Map)data.extra).put(keys.get(k), values.get(k));
                                    }

                                    ++mapBattleIndex;
                                 }

                                 ++mapMinionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage2Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.modePersistentData).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).isMercenary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(HeroData data : this.titanData.stage2Minions) {
                           int ordinal = PackUtil.unpackInt(reader);
                           ItemType type;
                           if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                              type = ItemType.valuesCached()[ordinal];
                           } else {
                              type = ItemType.DEFAULT;
                           }

                           data.skin = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // runes for stage2, with the same nine rune columns and the nested bonus block.
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        List sizes = new ArrayList();
                        Iterator iterator = this.titanData.stage2Minions.iterator();

                        while(iterator.hasNext()) {
                           ((HeroData)iterator.next()).runes = new EnumMap<>(RuneEquipSlot.class);
                           sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        List keyLists = new ArrayList();
                        int keyIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           keyLists.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);

                           for(int j = 0; j < count; ++j) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 slot = RuneEquipSlot.DEFAULT;
                              }

                              ((List)keyLists.get(keyIndex)).add(slot);
                           }

                           ++keyIndex;
                        }

                        List valueLists = new ArrayList();
                        reader.beginBlock();
                        int valueIndex = 0;

                        for(Object minion : this.titanData.stage2Minions) {
                           valueLists.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);

                           for(int j = 0; j < count; ++j) {
                              RuneData data = new RuneData();
                              ((List)valueLists.get(valueIndex)).add(data);
                           }

                           ++valueIndex;
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).iD = PackUtil.unpackLong(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    RuneSetType type;
                                    if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                       type = RuneSetType.valuesCached()[ordinal];
                                    } else {
                                       type = RuneSetType.DEFAULT;
                                    }

                                    data.type = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    RuneEquipSlot slot;
                                    if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                       slot = RuneEquipSlot.valuesCached()[ordinal];
                                    } else {
                                       slot = RuneEquipSlot.DEFAULT;
                                    }

                                    data.slot = slot;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    Rarity rarity;
                                    if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                       rarity = Rarity.valuesCached()[ordinal];
                                    } else {
                                       rarity = Rarity.DEFAULT;
                                    }

                                    data.rarity = rarity;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    UnitType type;
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       type = UnitType.valuesCached()[ordinal];
                                    } else {
                                       type = UnitType.DEFAULT;
                                    }

                                    data.heroRestriction = type;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).level = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // bonuses for stage2, keyed by strings in a HashMap with RuneBonusData
                        // values in a nested block.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              List bonusSizes = new ArrayList();
                              int sizeIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(sizeIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).bonuses = new HashMap<>(0);
                                    bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                 }

                                 ++sizeIndex;
                              }

                              List statKeyLists = new ArrayList();
                              int keyMinionIndex = 0;
                              int keyRuneIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(Object rune : (List)valueLists.get(keyMinionIndex)) {
                                    statKeyLists.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(keyRuneIndex);

                                    for(int j = 0; j < count; ++j) {
                                       String key = PackUtil.unpackString(reader);
                                       ((List)statKeyLists.get(keyRuneIndex)).add(key);
                                    }

                                    ++keyRuneIndex;
                                 }

                                 ++keyMinionIndex;
                              }

                              List bonusValueLists = new ArrayList();
                              reader.beginBlock();
                              int valueMinionIndex = 0;
                              int valueRuneIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(Object rune : (List)valueLists.get(valueMinionIndex)) {
                                    bonusValueLists.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(valueRuneIndex);

                                    for(int j = 0; j < count; ++j) {
                                       RuneBonusData data = new RuneBonusData();
                                       ((List)bonusValueLists.get(valueRuneIndex)).add(data);
                                    }

                                    ++valueRuneIndex;
                                 }

                                 ++valueMinionIndex;
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage2Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage2Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          for(RuneBonusData data : (List<RuneBonusData>)bonusValueLists.get(runeIndex)) {
                                             int ordinal = PackUtil.unpackInt(reader);
                                             RuneBonusType type;
                                             if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                type = RuneBonusType.valuesCached()[ordinal];
                                             } else {
                                                type = RuneBonusType.DEFAULT;
                                             }

                                             data.bonusType = type;
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    int minionIndex = 0;
                                    int runeIndex = 0;

                                    for(Object minion : this.titanData.stage2Minions) {
                                       for(Object rune : (List)valueLists.get(minionIndex)) {
                                          Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                                          }

                                          ++runeIndex;
                                       }

                                       ++minionIndex;
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              reader.endBlock();
                              int minionIndex = 0;
                              int runeIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 for(RuneData data : (List<RuneData>)valueLists.get(minionIndex)) {
                                    List keys = (List)statKeyLists.get(runeIndex);
                                    List values = (List)bonusValueLists.get(runeIndex);
                                    int count = (Integer)bonusSizes.get(runeIndex);

                                    for(int k = 0; k < count; ++k) {
                                       ((Map)data.bonuses).put(keys.get(k), values.get(k));
                                    }

                                    ++runeIndex;
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        // fusionPoints for stage2 stays inside the RuneData block, after the bonus
                        // section.
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              int minionIndex = 0;

                              for(Object minion : this.titanData.stage2Minions) {
                                 Iterator runeIterator = ((List)valueLists.get(minionIndex)).iterator();

                                 while(runeIterator.hasNext()) {
                                    ((RuneData)runeIterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                                 }

                                 ++minionIndex;
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        reader.endBlock();
                        int mapIndex = 0;

                        for(HeroData data : this.titanData.stage2Minions) {
                           List keys = (List)keyLists.get(mapIndex);
                           List values = (List)valueLists.get(mapIndex);
                           int count = (Integer)sizes.get(mapIndex);

                           for(int k = 0; k < count; ++k) {
                              ((Map)data.runes).put(keys.get(k), values.get(k));
                           }

                           ++mapIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Closes the stage2Minions block.
                  reader.endBlock();
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the titanData block; reached only when no subfield answered ABORT.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         }
      }

      // true means every titanData subfield that was present was read or skipped without an ABORT.
      return true;
   }

   /**
    * Reads a BasicUserInfo into titanData.killedByUser inside its own block. Fields are single
    * values rather than columns: iD, name, userLastActive, teamLevel, oldAvatar, vIPLevel,
    * guildID, guildRole, creationTime, an Avatar sub-block, then previousName. It is called only
    * after innerReadFieldTitanData accepted the tag, and a false result there makes the whole
    * titanData read return false.
    */
   protected boolean innerReadFieldTitanData_KilledByUser(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.titanData.killedByUser = new BasicUserInfo();
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // iD, userLastActive, guildID and creationTime are read with unpackLong; the other
            // numbers in this record are ints.
            this.titanData.killedByUser.iD = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.killedByUser.name = PackUtil.unpackString(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // userLastActive is a long, read with the same unpackLong width as iD.
            this.titanData.killedByUser.userLastActive = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.killedByUser.teamLevel = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // oldAvatar is a UnitType ordinal with DEFAULT as the fallback; the newer avatar comes
            // later as its own sub-block.
            int ordinal = PackUtil.unpackInt(reader);
            BasicUserInfo killedByUser = this.titanData.killedByUser;
            UnitType type;
            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
               type = UnitType.valuesCached()[ordinal];
            } else {
               type = UnitType.DEFAULT;
            }

            killedByUser.oldAvatar = type;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.killedByUser.vIPLevel = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // guildID is a long; guildRole follows as an ordinal.
            this.titanData.killedByUser.guildID = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int ordinal = PackUtil.unpackInt(reader);
            BasicUserInfo killedByUser = this.titanData.killedByUser;
            GuildRole role;
            if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
               role = GuildRole.valuesCached()[ordinal];
            } else {
               // The guild role fallback is GuildRole.MEMBER rather than a DEFAULT constant.
               role = GuildRole.MEMBER;
            }

            killedByUser.guildRole = role;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // creationTime is a long, read just before the avatar sub-block.
            this.titanData.killedByUser.creationTime = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // The avatar has its own nested block holding unit and skin; its endBlock must run
            // before previousName is read, so previousName lies outside it.
            reader.beginBlock();
            this.titanData.killedByUser.avatar = new Avatar();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  int ordinal = PackUtil.unpackInt(reader);
                  Avatar avatar = this.titanData.killedByUser.avatar;
                  UnitType type;
                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                     type = UnitType.valuesCached()[ordinal];
                  } else {
                     type = UnitType.DEFAULT;
                  }

                  avatar.unit = type;
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  int ordinal = PackUtil.unpackInt(reader);
                  Avatar avatar = this.titanData.killedByUser.avatar;
                  ItemType type;
                  if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                     type = ItemType.valuesCached()[ordinal];
                  } else {
                     type = ItemType.DEFAULT;
                  }

                  avatar.skin = type;
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the avatar block, opened only after the avatar's tag was accepted.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.killedByUser.previousName = PackUtil.unpackString(reader);
            break;
         case ABORT:
            return false;
         }
      }

      // Closes the killedByUser block; reached only when no field aborted.
      reader.endBlock();
      return true;
   }

   /**
    * Reads a RewardDrop into titanData.reward inside one block: itemType, resourceType, quantity,
    * wasHeroDrop, a rune list, then tier. The rune list uses the same column-wise RuneData layout
    * as the minion runes, but without a map around it, so its indexes need only one level.
    */
   protected boolean innerReadFieldTitanData_Reward(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.titanData.reward = new RewardDrop();
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int ordinal = PackUtil.unpackInt(reader);
            RewardDrop reward = this.titanData.reward;
            ItemType type;
            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
               type = ItemType.valuesCached()[ordinal];
            } else {
               type = ItemType.DEFAULT;
            }

            reward.itemType = type;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int ordinal = PackUtil.unpackInt(reader);
            RewardDrop reward = this.titanData.reward;
            ResourceType type;
            if(ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
               type = ResourceType.valuesCached()[ordinal];
            } else {
               // Unknown resource ordinals become ResourceType.DEFAULT, matching the fallback used
               // for itemType above.
               type = ResourceType.DEFAULT;
            }

            reward.resourceType = type;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.reward.quantity = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.reward.wasHeroDrop = PackUtil.unpackBoolean(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            reader.beginBlock();
            // The rune list is bounds-checked like the minion lists and has its own block, opened
            // after its tag and closed before tier.
            int size = checkedSize(PackUtil.unpackSize(reader), reader);
            this.titanData.reward.rune = new ArrayList(size);

            for(int i = 0; i < size; ++i) {
               RuneData data = new RuneData();
               this.titanData.reward.rune.add(data);
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.titanData.reward.rune.iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).iD = PackUtil.unpackLong(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : this.titanData.reward.rune) {
                     int ordinal = PackUtil.unpackInt(reader);
                     RuneSetType type;
                     if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                        type = RuneSetType.valuesCached()[ordinal];
                     } else {
                        type = RuneSetType.DEFAULT;
                     }

                     data.type = type;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : this.titanData.reward.rune) {
                     int ordinal = PackUtil.unpackInt(reader);
                     RuneEquipSlot slot;
                     if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                        slot = RuneEquipSlot.valuesCached()[ordinal];
                     } else {
                        slot = RuneEquipSlot.DEFAULT;
                     }

                     data.slot = slot;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : this.titanData.reward.rune) {
                     int ordinal = PackUtil.unpackInt(reader);
                     Rarity rarity;
                     if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                        rarity = Rarity.valuesCached()[ordinal];
                     } else {
                        rarity = Rarity.DEFAULT;
                     }

                     data.rarity = rarity;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : this.titanData.reward.rune) {
                     int ordinal = PackUtil.unpackInt(reader);
                     UnitType type;
                     if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[ordinal];
                     } else {
                        type = UnitType.DEFAULT;
                     }

                     data.heroRestriction = type;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.titanData.reward.rune.iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).level = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.titanData.reward.rune.iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).stars = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // Per-rune bonus maps: counts for all runes, then all string keys, then RuneBonusData
            // values in a nested block. With runes holding 1 and 2 bonuses, sizes is 1,2 and keys
            // come as k0, then k1 and k2, so runeIndex 1 pairs k1 and k2 with its two bonus
            // objects.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  List sizes = new ArrayList();
                  Iterator iterator = this.titanData.reward.rune.iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).bonuses = new HashMap<>(0);
                     sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                  }

                  List keyLists = new ArrayList();
                  int keyIndex = 0;

                  for(Object rune : this.titanData.reward.rune) {
                     keyLists.add(new ArrayList());
                     int count = (Integer)sizes.get(keyIndex);

                     for(int j = 0; j < count; ++j) {
                        String key = PackUtil.unpackString(reader);
                        ((List)keyLists.get(keyIndex)).add(key);
                     }

                     ++keyIndex;
                  }

                  List valueLists = new ArrayList();
                  reader.beginBlock();
                  int valueIndex = 0;

                  for(Object rune : this.titanData.reward.rune) {
                     valueLists.add(new ArrayList());
                     int count = (Integer)sizes.get(valueIndex);

                     for(int j = 0; j < count; ++j) {
                        RuneBonusData data = new RuneBonusData();
                        ((List)valueLists.get(valueIndex)).add(data);
                     }

                     ++valueIndex;
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : this.titanData.reward.rune) {
                           Iterator bonusIterator = ((List)valueLists.get(runeIndex)).iterator();

                           while(bonusIterator.hasNext()) {
                              ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : this.titanData.reward.rune) {
                           for(RuneBonusData data : (List<RuneBonusData>)valueLists.get(runeIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneBonusType type;
                              if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                 type = RuneBonusType.valuesCached()[ordinal];
                              } else {
                                 type = RuneBonusType.DEFAULT;
                              }

                              data.bonusType = type;
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : this.titanData.reward.rune) {
                           Iterator bonusIterator = ((List)valueLists.get(runeIndex)).iterator();

                           while(bonusIterator.hasNext()) {
                              ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Closes the bonus block; the bonuses maps are built after it from the per-rune
                  // key and value lists.
                  reader.endBlock();
                  int runeIndex = 0;

                  for(RuneData data : this.titanData.reward.rune) {
                     List keys = (List)keyLists.get(runeIndex);
                     List values = (List)valueLists.get(runeIndex);
                     int count = (Integer)sizes.get(runeIndex);

                     for(int k = 0; k < count; ++k) {
                        ((Map)data.bonuses).put(keys.get(k), values.get(k));
                     }

                     ++runeIndex;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.titanData.reward.rune.iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            reader.endBlock();
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // tier is read after the rune list's endBlock, so it lies outside the rune block and
            // inside the reward block.
            this.titanData.reward.tier = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      reader.endBlock();
      return true;
   }

   /**
    * Decodes the single titan HeroData with the same fields and order as one minion, but as plain
    * values rather than columns, so each map's bookkeeping lists hold one entry at index 0. The
    * titan is the first subfield of titanData and is read in its own block.
    */
   protected boolean innerReadFieldTitanData_Titan(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.titanData.titan = new HeroData();
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int ordinal = PackUtil.unpackInt(reader);
            HeroData titan = this.titanData.titan;
            UnitType type;
            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
               type = UnitType.valuesCached()[ordinal];
            } else {
               type = UnitType.DEFAULT;
            }

            titan.type = type;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int ordinal = PackUtil.unpackInt(reader);
            HeroData titan = this.titanData.titan;
            Rarity rarity;
            if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
               rarity = Rarity.valuesCached()[ordinal];
            } else {
               rarity = Rarity.DEFAULT;
            }

            titan.rarity = rarity;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.level = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.eXP = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.stars = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            List sizes = new ArrayList();
            // sizes, keyLists and valueLists keep the list-of-lists shape used for the minion
            // columns but only ever hold index 0; a count of 3 reads three SkillType ordinals and
            // then three int values, paired in order.
            this.titanData.titan.skills = new EnumMap<>(SkillType.class);
            sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
            List keyLists = new ArrayList();
            keyLists.add(new ArrayList());
            int count = (Integer)sizes.get(0);

            for(int i = 0; i < count; ++i) {
               int ordinal = PackUtil.unpackInt(reader);
               SkillType type;
               if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                  type = SkillType.valuesCached()[ordinal];
               } else {
                  type = SkillType.DEFAULT;
               }

               ((List)keyLists.get(0)).add(type);
            }

            List valueLists = new ArrayList();
            valueLists.add(new ArrayList());
            int valueCount = (Integer)sizes.get(0);

            for(int i = 0; i < valueCount; ++i) {
               int value = PackUtil.unpackInt(reader);
               ((List)valueLists.get(0)).add(Integer.valueOf(value));
            }

            List keys = (List)keyLists.get(0);
            List values = (List)valueLists.get(0);
            int mapCount = (Integer)sizes.get(0);

            for(int i = 0; i < mapCount; ++i) {
               ((Map)this.titanData.titan.skills).put(keys.get(i), values.get(i));
            }
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            List sizes = new ArrayList();
            this.titanData.titan.items = new EnumMap<>(HeroEquipSlot.class);
            sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
            List keyLists = new ArrayList();
            keyLists.add(new ArrayList());
            int count = (Integer)sizes.get(0);

            for(int i = 0; i < count; ++i) {
               int ordinal = PackUtil.unpackInt(reader);
               HeroEquipSlot slot;
               if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                  slot = HeroEquipSlot.valuesCached()[ordinal];
               } else {
                  // As for the minions, an unknown equip slot falls back to HeroEquipSlot.ONE.
                  slot = HeroEquipSlot.ONE;
               }

               ((List)keyLists.get(0)).add(slot);
            }

            List valueLists = new ArrayList();
            // The item block opens after the titan's slot keys and closes before its items map is
            // built.
            reader.beginBlock();
            valueLists.add(new ArrayList());
            int valueCount = (Integer)sizes.get(0);

            for(int i = 0; i < valueCount; ++i) {
               EquippedItemData data = new EquippedItemData();
               ((List)valueLists.get(0)).add(data);
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(EquippedItemData data : (List<EquippedItemData>)valueLists.get(0)) {
                     int ordinal = PackUtil.unpackInt(reader);
                     ItemType type;
                     if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                        type = ItemType.valuesCached()[ordinal];
                     } else {
                        type = ItemType.DEFAULT;
                     }

                     data.type = type;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((EquippedItemData)iterator.next()).stars = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((EquippedItemData)iterator.next()).totalPoints = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((EquippedItemData)iterator.next()).enchantMaterialPoints = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            reader.endBlock();
            List keys = (List)keyLists.get(0);
            List values = (List)valueLists.get(0);
            int mapCount = (Integer)sizes.get(0);

            for(int i = 0; i < mapCount; ++i) {
               ((Map)this.titanData.titan.items).put(keys.get(i), values.get(i));
            }
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.heroNum = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            List sizes = new ArrayList();
            this.titanData.titan.modePersistentData = new EnumMap<>(GameMode.class);
            sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
            List keyLists = new ArrayList();
            keyLists.add(new ArrayList());
            int count = (Integer)sizes.get(0);

            for(int i = 0; i < count; ++i) {
               int ordinal = PackUtil.unpackInt(reader);
               GameMode mode;
               if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                  mode = GameMode.valuesCached()[ordinal];
               } else {
                  mode = GameMode.CAMPAIGN;
               }

               ((List)keyLists.get(0)).add(mode);
            }

            List valueLists = new ArrayList();
            reader.beginBlock();
            valueLists.add(new ArrayList());
            int valueCount = (Integer)sizes.get(0);

            for(int i = 0; i < valueCount; ++i) {
               HeroBattleData data = new HeroBattleData();
               ((List)valueLists.get(0)).add(data);
            }

            UnitType unitType = UnitType.DEFAULT;
            if(reader.available() != 0) {
               // Checked with 32 as in the minion sections; one value per battle entry is consumed
               // so health and energy stay aligned.
               switch(this.shouldReadNext(32, reader)) {
               case READ:
                  for(Object battleData : (List)valueLists.get(0)) {
                     // the unit type is read and discarded
                     int ordinal = PackUtil.unpackInt(reader);
                     if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        UnitType.valuesCached();
                        continue;
                     }

                     UnitType fallback = UnitType.DEFAULT;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((HeroBattleData)iterator.next()).health = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((HeroBattleData)iterator.next()).energy = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // Here the extra indexes run over the titan's battle entries alone, so keyIndex 0 to
            // n-1 matches valueLists.get(0) element by element.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  List extraSizes = new ArrayList();
                  Iterator battleIterator = ((List)valueLists.get(0)).iterator();

                  while(battleIterator.hasNext()) {
                     ((HeroBattleData)battleIterator.next()).extra = new EnumMap<>(HeroBattleDataExtraType.class);
                     extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                  }

                  List extraKeyLists = new ArrayList();
                  int keyIndex = 0;

                  for(Object battleData : (List)valueLists.get(0)) {
                     extraKeyLists.add(new ArrayList());
                     int extraCount = (Integer)extraSizes.get(keyIndex);

                     for(int j = 0; j < extraCount; ++j) {
                        int ordinal = PackUtil.unpackInt(reader);
                        HeroBattleDataExtraType extraType;
                        if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                           extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                        } else {
                           extraType = HeroBattleDataExtraType.DEFAULT;
                        }

                        ((List)extraKeyLists.get(keyIndex)).add(extraType);
                     }

                     ++keyIndex;
                  }

                  List extraValueLists = new ArrayList();
                  int valueIndex = 0;

                  for(Object battleData : (List)valueLists.get(0)) {
                     extraValueLists.add(new ArrayList());
                     int extraCount = (Integer)extraSizes.get(valueIndex);

                     for(int j = 0; j < extraCount; ++j) {
                        String value = PackUtil.unpackString(reader);
                        ((List)extraValueLists.get(valueIndex)).add(value);
                     }

                     ++valueIndex;
                  }

                  int mapIndex = 0;

                  for(HeroBattleData data : (List<HeroBattleData>)valueLists.get(0)) {
                     List keys = (List)extraKeyLists.get(mapIndex);
                     List values = (List)extraValueLists.get(mapIndex);
                     int extraCount = (Integer)extraSizes.get(mapIndex);

                     for(int k = 0; k < extraCount; ++k) {
                        ((Map)data.extra).put(keys.get(k), values.get(k));
                     }

                     ++mapIndex;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the titan's HeroBattleData block before modePersistentData is filled.
            reader.endBlock();
            List keys = (List)keyLists.get(0);
            List values = (List)valueLists.get(0);
            int mapCount = (Integer)sizes.get(0);

            for(int i = 0; i < mapCount; ++i) {
               ((Map)this.titanData.titan.modePersistentData).put(keys.get(i), values.get(i));
            }
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.isMercenary = PackUtil.unpackBoolean(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.titanData.titan.isLegendary = PackUtil.unpackBoolean(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // skin is an ItemType ordinal with ItemType.DEFAULT as the fallback.
            int ordinal = PackUtil.unpackInt(reader);
            HeroData titan = this.titanData.titan;
            ItemType type;
            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
               type = ItemType.valuesCached()[ordinal];
            } else {
               type = ItemType.DEFAULT;
            }

            titan.skin = type;
            break;
         case ABORT:
            return false;
         }
      }

      // runes for the titan, with the same nine columns as the minion runes but with a single
      // value list at index 0.
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            List sizes = new ArrayList();
            this.titanData.titan.runes = new EnumMap<>(RuneEquipSlot.class);
            sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
            List keyLists = new ArrayList();
            keyLists.add(new ArrayList());
            int count = (Integer)sizes.get(0);

            for(int i = 0; i < count; ++i) {
               int ordinal = PackUtil.unpackInt(reader);
               RuneEquipSlot slot;
               if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                  slot = RuneEquipSlot.valuesCached()[ordinal];
               } else {
                  slot = RuneEquipSlot.DEFAULT;
               }

               ((List)keyLists.get(0)).add(slot);
            }

            List valueLists = new ArrayList();
            reader.beginBlock();
            valueLists.add(new ArrayList());
            int valueCount = (Integer)sizes.get(0);

            for(int i = 0; i < valueCount; ++i) {
               RuneData data = new RuneData();
               ((List)valueLists.get(0)).add(data);
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).iD = PackUtil.unpackLong(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : (List<RuneData>)valueLists.get(0)) {
                     int ordinal = PackUtil.unpackInt(reader);
                     RuneSetType type;
                     if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                        type = RuneSetType.valuesCached()[ordinal];
                     } else {
                        type = RuneSetType.DEFAULT;
                     }

                     data.type = type;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : (List<RuneData>)valueLists.get(0)) {
                     int ordinal = PackUtil.unpackInt(reader);
                     RuneEquipSlot slot;
                     if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                        slot = RuneEquipSlot.valuesCached()[ordinal];
                     } else {
                        slot = RuneEquipSlot.DEFAULT;
                     }

                     data.slot = slot;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : (List<RuneData>)valueLists.get(0)) {
                     int ordinal = PackUtil.unpackInt(reader);
                     Rarity rarity;
                     if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                        rarity = Rarity.valuesCached()[ordinal];
                     } else {
                        rarity = Rarity.DEFAULT;
                     }

                     data.rarity = rarity;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(RuneData data : (List<RuneData>)valueLists.get(0)) {
                     int ordinal = PackUtil.unpackInt(reader);
                     UnitType type;
                     if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[ordinal];
                     } else {
                        type = UnitType.DEFAULT;
                     }

                     data.heroRestriction = type;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).level = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).stars = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // Titan bonuses follow the same per-rune layout as the reward runes, with
            // RuneBonusData values in a nested block.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  List bonusSizes = new ArrayList();
                  Iterator runeIterator = ((List)valueLists.get(0)).iterator();

                  while(runeIterator.hasNext()) {
                     ((RuneData)runeIterator.next()).bonuses = new HashMap<>(0);
                     bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                  }

                  List statKeyLists = new ArrayList();
                  int keyIndex = 0;

                  for(Object rune : (List)valueLists.get(0)) {
                     statKeyLists.add(new ArrayList());
                     int bonusCount = (Integer)bonusSizes.get(keyIndex);

                     for(int j = 0; j < bonusCount; ++j) {
                        String key = PackUtil.unpackString(reader);
                        ((List)statKeyLists.get(keyIndex)).add(key);
                     }

                     ++keyIndex;
                  }

                  List bonusValueLists = new ArrayList();
                  reader.beginBlock();
                  int valueIndex = 0;

                  for(Object rune : (List)valueLists.get(0)) {
                     bonusValueLists.add(new ArrayList());
                     int bonusCount = (Integer)bonusSizes.get(valueIndex);

                     for(int j = 0; j < bonusCount; ++j) {
                        RuneBonusData data = new RuneBonusData();
                        ((List)bonusValueLists.get(valueIndex)).add(data);
                     }

                     ++valueIndex;
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : (List)valueLists.get(0)) {
                           Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                           while(bonusIterator.hasNext()) {
                              ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : (List)valueLists.get(0)) {
                           for(RuneBonusData data : (List<RuneBonusData>)bonusValueLists.get(runeIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneBonusType type;
                              if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                 type = RuneBonusType.valuesCached()[ordinal];
                              } else {
                                 type = RuneBonusType.DEFAULT;
                              }

                              data.bonusType = type;
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        int runeIndex = 0;

                        for(Object rune : (List)valueLists.get(0)) {
                           Iterator bonusIterator = ((List)bonusValueLists.get(runeIndex)).iterator();

                           while(bonusIterator.hasNext()) {
                              ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                           }

                           ++runeIndex;
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  reader.endBlock();
                  int runeIndex = 0;

                  for(RuneData data : (List<RuneData>)valueLists.get(0)) {
                     List keys = (List)statKeyLists.get(runeIndex);
                     List values = (List)bonusValueLists.get(runeIndex);
                     int bonusCount = (Integer)bonusSizes.get(runeIndex);

                     for(int k = 0; k < bonusCount; ++k) {
                        ((Map)data.bonuses).put(keys.get(k), values.get(k));
                     }

                     ++runeIndex;
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     ((RuneData)iterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the titan's RuneData block; the runes map is filled only after it.
            reader.endBlock();
            List keys = (List)keyLists.get(0);
            List values = (List)valueLists.get(0);
            int mapCount = (Integer)sizes.get(0);

            for(int i = 0; i < mapCount; ++i) {
               ((Map)this.titanData.titan.runes).put(keys.get(i), values.get(i));
            }
            break;
         case ABORT:
            return false;
         }
      }

      reader.endBlock();
      return true;
   }

   /**
    * Reads the flat V1 layout: marker 42, guildTokenReward, marker 42, titanData in its own V1
    * form, marker 42, buff count and ordinals, all as PackUtil ints. Each marker gates everything
    * after it: if one is missing or not 42, reading stops and the later fields keep their
    * defaults. markerRead true skips the first marker check.
    */
   public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
      // The marker int is consumed even when it is not 42, so a failed check has already advanced
      // the reader by one value; with markerRead true, nothing is consumed before
      // guildTokenReward.
      if(markerRead || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.guildTokenReward = PackUtil.unpackInt(reader);
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // A new TitanTempleRoundData is created before delegating, so its own V1 reader starts
            // from its defaults.
            this.titanData = new TitanTempleRoundData();
            this.titanData.innerReadV1(reader, false);
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               // In V1 the buff count is a plain unpackInt, matching writeDataV1's packInt, and it
               // is bounds-checked the same way as in the tagged layout.
               int size = checkedSize(PackUtil.unpackInt(reader), reader);
               this.activeBuffs = new ArrayList(size);

               for(int i = 0; i < size; ++i) {
                  int ordinal = PackUtil.unpackInt(reader);
                  UnitType type;
                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                     type = UnitType.valuesCached()[ordinal];
                  } else {
                     type = UnitType.DEFAULT;
                  }

                  this.activeBuffs.add(type);
               }

            }
         }
      }
   }

   @Override
   public String toString() {
      // Builds a one-line text of the three fields; titanData and each UnitType print through
      // their own toString, and a null field prints as null.
      StringBuilder builder = new StringBuilder();
      builder.append("StartTempleAttackResponse [");
      builder.append("guildTokenReward=" + this.guildTokenReward);
      builder.append(", titanData=" + this.titanData);
      builder.append(", activeBuffs=" + this.activeBuffs);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes the tagged layout read by innerRead: the value 16 before each field, then
    * guildTokenReward as an int, titanData bracketed by beginBlock and endBlock and written by its
    * own writeData, then activeBuffs as a count followed by one ordinal per buff. The field order
    * must match innerRead's.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.guildTokenReward.intValue());
      writer.write(16);
      writer.beginBlock();
      this.titanData.writeData(writer);
      writer.endBlock();
      writer.write(16);
      // The buffs go out as one count and a flat run of ordinals; a null entry throws at
      // ordinal(). Because ordinals follow UnitType's declaration order, reordering its constants
      // changes what stored or in-flight data decodes to.
      PackUtil.packInt(writer, this.activeBuffs.size());
      Iterator iterator = this.activeBuffs.iterator();

      while(iterator.hasNext()) {
         UnitType type = (UnitType)iterator.next();
         PackUtil.packInt(writer, type.ordinal());
      }

   }

   /**
    * Writes the flat V1 layout read by innerReadV1: a 42 marker ahead of each of the three fields,
    * with titanData written by its own writeDataV1 and no blocks around it.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.guildTokenReward.intValue());
      PackUtil.packInt(writer, 42);
      this.titanData.writeDataV1(writer);
      PackUtil.packInt(writer, 42);
      // For two buffs with ordinals 3 and 5, this part ends the output with the ints 42, 2, 3, 5.
      PackUtil.packInt(writer, this.activeBuffs.size());
      Iterator iterator = this.activeBuffs.iterator();

      while(iterator.hasNext()) {
         UnitType type = (UnitType)iterator.next();
         PackUtil.packInt(writer, type.ordinal());
      }

   }
}
