/*
 * Carries one defender, a user record plus a lineup of heroes, and converts it to and from bytes
 * in two layouts. The reader constructor looks at the first byte. Empty input, or a 42 followed by
 * three zero bytes, selects the marker-based layout read by innerReadV1; 43 selects the tagged
 * layout read by innerRead, which calls innerReadFieldUser and innerReadFieldLineup. In the tagged
 * layout each field has a tag checked with shouldReadNext, and lists are stored column by column,
 * with each map split into a size column, a key column and value columns. writeData and
 * writeDataV1 produce the two layouts, and each reader must consume fields in the exact order its
 * writer emits them.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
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
 * Its two public fields are read and written directly by the serialization methods. Each read path
 * assigns new objects to a field that is present rather than filling the existing ones, so a
 * reference taken to the earlier user or lineup list does not see a later read.
 */
public class DefenderData extends NetworkMessage {
   /**
    * Must be non-null before writeData or writeDataV1, because both call straight into it. Both
    * constructors start it as an empty BasicUserInfo, so a message whose input carries no user
    * field still has one.
    */
   public BasicUserInfo user;
   /**
    * Each HeroData here needs non-null type, rarity, skin, skills, items, modePersistentData and
    * runes before writeData runs, because it calls ordinal() or size() on each of them. The list
    * starts empty, and a read that finds the field assigns a new list sized by the decoded count.
    */
   public List<HeroData> lineup;
   /**
    * The same literal is passed to super in both constructors and returned by getFullName_Static,
    * so the message name has to be changed in each of those places together.
    */
   private static final String FULL_NAME = "DefenderData1";

   /**
    * Builds an empty message to be filled before writeData: a blank user and a zero-length lineup.
    */
   public DefenderData() {
      super("DefenderData1");
      this.user = new BasicUserInfo();
      this.lineup = new ArrayList<>(0);
   }

   /**
    * Returns the message name without needing an instance; it is the same text both constructors
    * pass to super.
    */
   public static String getFullName_Static() {
      return "DefenderData1";
   }

   /**
    * Decodes a message from the reader and picks the layout from the first byte. The defaults are
    * assigned before anything is read, so every early return still leaves a non-null user and
    * lineup.
    */
   public DefenderData(MessageReader reader) throws IOException {
      super("DefenderData1", reader);
      this.user = new BasicUserInfo();
      this.lineup = new ArrayList<>(0);
      // With no bytes at all, the message is marked as version V1, keeps its empty defaults and
      // reads nothing.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // This first byte is a raw version marker read with reader.read(), not a packed integer
         // like the values that follow it.
         int version = reader.read();
         // Only 42 goes on to the V1 header check below. 43 is handled inside this branch, and any
         // other value reaches the throw.
         if(version != 42) {
            if(version == 43) {
               // The boolean returned by innerRead is not checked here. When a tag check yields
               // ABORT, the constructor still returns normally, with the fields filled up to that
               // point and the rest left at the defaults set above.
               this.innerRead(reader);
               return;
            }
            // An unknown version ends construction with an unchecked RuntimeException instead of
            // an IOException. For a first byte of 7 the message text is: Incompatable grunt
            // version '7'.
            throw new RuntimeException(new StringBuilder().append("Incompatable grunt version \'").append(version).append("\'").toString());
         }
         // The && chain stops at the first nonzero byte, so for the input 42, 0, 5 only two more
         // bytes are consumed. If any of the three bytes is nonzero, the constructor returns with
         // the empty defaults and sets no version here.
         if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
            this.setVersion(GruntVersion.V1);
            // Passes true because the 42 marker has already been consumed, so innerReadV1 skips
            // its own check for an opening marker.
            this.innerReadV1(reader, true);
            return;
         }
      }
   }

   /**
    * Reads the tagged layout in the order writeData uses: the user block, the legacy hero-list
    * slot, then the lineup. It returns false as soon as any nested tag check yields ABORT, leaving
    * later fields untouched. A field whose check yields neither READ nor ABORT is skipped. When
    * the reader runs out of bytes, each remaining section is passed over and the method returns
    * true.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      // The user comes first because writeData writes it first. A false result means an ABORT was
      // met somewhere inside the user block.
      if(!this.innerReadFieldUser(reader)) {
         return false;
      }
      // The old hero list is read to advance the stream but is not kept.
      if(reader.available() != 0) {
         // This slot is checked with 32 where most fields use 16. That matches the lone 32 that
         // writeData emits right after the user block.
         switch(shouldReadNext(32, reader)) {
         case READ: {
            // Opens the block that encloses the whole legacy list. It is closed by the last
            // endBlock in this case, after both sub-blocks have been read.
            reader.beginBlock();
            // The count is decoded with unpackSize and bounded by checkCount. A count of zero
            // gives an empty list, and each column loop below then reads nothing.
            int heroCount = checkCount(PackUtil.unpackSize(reader), reader);
            // All entries are created first because each later column fills them by position: one
            // value per entry, in list order.
            List heroes = new ArrayList<>(heroCount);
            for(int i = 0; i < heroCount; i++) {
               heroes.add(new HeroPersistentData());
            }
            if(reader.available() != 0) {
               // The first sub-block holds each entry's HeroData. Its columns come in the same
               // order as innerReadFieldLineup: type, rarity, level, eXP, stars, skills, items,
               // heroNum, modes, the two flags, skin and runes.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // This block stays open across all the HeroData columns, including the nested
                  // item, mode and rune blocks, and is closed just before the battle-data
                  // sub-block.
                  reader.beginBlock();
                  // Each entry gets its HeroData before any column runs, because the column loops
                  // below dereference data.heroData without checking for null.
                  Iterator iterator = heroes.iterator();
                  while(iterator.hasNext()) {
                     ((HeroPersistentData)iterator.next()).heroData = new HeroData();
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ:
                        // Reads one unit-type ordinal per entry. An ordinal outside 0 to length-1
                        // falls back to UnitType.DEFAULT instead of throwing: with ten constants,
                        // both 10 and -1 become DEFAULT.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           int ordinal = PackUtil.unpackInt(reader);
                           HeroData heroData = data.heroData;
                           UnitType type;
                           if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                              type = UnitType.valuesCached()[ordinal];
                           } else {
                              type = UnitType.DEFAULT;
                           }
                           heroData.type = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ:
                        // Rarity uses the same bounds-checked lookup, so any ordinal this enum has
                        // no constant for becomes Rarity.DEFAULT.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           int ordinal = PackUtil.unpackInt(reader);
                           HeroData heroData = data.heroData;
                           Rarity rarity;
                           if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                              rarity = Rarity.valuesCached()[ordinal];
                           } else {
                              rarity = Rarity.DEFAULT;
                           }
                           heroData.rarity = rarity;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        // Level, like each plain int column, is one packed int per entry in list
                        // order. A column with fewer values than entries would push every later
                        // value onto the wrong field.
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.level = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        // The experience column comes right after level. Swapping these two blocks
                        // without swapping the writer's columns would swap the values.
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.eXP = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        // Stars end the run of plain int columns before the first map.
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Skills are a map, stored as three passes over the entries: each map's size,
                     // then each map's key ordinals, then each map's values. For two entries with
                     // sizes 2 and 0, the reader takes two sizes, two key ordinals for the first
                     // entry and none for the second, then two int values, and the last loop
                     // merges them.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List sizes = new ArrayList<>();
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.skills = new EnumMap<>(SkillType.class);
                           // Each size is bounded by checkCount against the bytes still unread,
                           // before any key is read.
                           sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                        }
                        // keys holds one list per entry, in the same order as heroes, so a single
                        // index lines up entries, sizes and keys.
                        List keys = new ArrayList<>();
                        int keyIndex = 0;
                        for(Object hero : heroes) {
                           keys.add(new ArrayList());
                           // The size read for this entry decides how many key ordinals belong to
                           // it before the loop moves to the next entry.
                           int count = (Integer)sizes.get(keyIndex);
                           for(int j = 0; j < count; j++) {
                              int ordinal = PackUtil.unpackInt(reader);
                              SkillType type;
                              if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                                 type = SkillType.valuesCached()[ordinal];
                              } else {
                                 // An unknown skill ordinal becomes SkillType.DEFAULT, so two
                                 // unknown ordinals in one map turn into the same key.
                                 type = SkillType.DEFAULT;
                              }
                              ((List)keys.get(keyIndex)).add(type);
                           }
                           keyIndex++;
                        }
                        // Values are read only after the keys of every entry, matching writeData,
                        // which emits the whole key column before any value.
                        List values = new ArrayList<>();
                        int valueIndex = 0;
                        for(Object hero : heroes) {
                           values.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);
                           for(int j = 0; j < count; j++) {
                              int value = PackUtil.unpackInt(reader);
                              ((List)values.get(valueIndex)).add(Integer.valueOf(value));
                           }
                           valueIndex++;
                        }
                        int mergeIndex = 0;
                        // The merge pairs the j-th key with the j-th value of the same entry.
                        // Because skills is an EnumMap, a repeated key keeps the later value: keys
                        // DEFAULT, DEFAULT with values 3, 9 leave the single entry DEFAULT=9.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           List entryKeys = (List)keys.get(mergeIndex);
                           List entryValues = (List)values.get(mergeIndex);
                           int count = (Integer)sizes.get(mergeIndex);
                           for(int j = 0; j < count; j++) {
                              ((Map)data.heroData.skills).put(entryKeys.get(j), entryValues.get(j));
                           }
                           mergeIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Items map equip slots to objects. The slot keys sit outside a nested block,
                     // and the object fields sit inside it as their own columns.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List sizes = new ArrayList<>();
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.items = new EnumMap<>(HeroEquipSlot.class);
                           sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                        }
                        List keys = new ArrayList<>();
                        int keyIndex = 0;
                        for(Object hero : heroes) {
                           keys.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);
                           for(int j = 0; j < count; j++) {
                              int ordinal = PackUtil.unpackInt(reader);
                              HeroEquipSlot slot;
                              if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                                 slot = HeroEquipSlot.valuesCached()[ordinal];
                              } else {
                                 // Unlike most enums here, an unknown slot ordinal falls back to
                                 // HeroEquipSlot.ONE.
                                 slot = HeroEquipSlot.ONE;
                              }
                              ((List)keys.get(keyIndex)).add(slot);
                           }
                           keyIndex++;
                        }
                        List values = new ArrayList<>();
                        // The nested block opens after the keys because the writer calls
                        // beginBlock only once every slot key has been written.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for(Object hero : heroes) {
                           values.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);
                           for(int j = 0; j < count; j++) {
                              // One empty EquippedItemData is made per key first. The columns
                              // inside the block fill them in the same entry-then-slot order as
                              // the keys.
                              EquippedItemData item = new EquippedItemData();
                              ((List)values.get(valueIndex)).add(item);
                           }
                           valueIndex++;
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 // Item type ordinals are read per item, walking each entry's
                                 // items in turn. The flat column is therefore entry 0's items,
                                 // then entry 1's items, and so on.
                                 for(EquippedItemData item : (List<EquippedItemData>)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                       type = ItemType.valuesCached()[ordinal];
                                    } else {
                                       type = ItemType.DEFAULT;
                                    }
                                    item.type = type;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((EquippedItemData)entryIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((EquippedItemData)entryIterator.next()).totalPoints = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((EquippedItemData)entryIterator.next()).enchantMaterialPoints = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Closing the item block before the merge leaves the reader at the heroNum
                        // column that follows.
                        reader.endBlock();
                        int mergeIndex = 0;
                        // Slot keys and item objects are paired by position. For a repeated slot,
                        // the later item replaces the earlier one in the EnumMap.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           List entryKeys = (List)keys.get(mergeIndex);
                           List entryValues = (List)values.get(mergeIndex);
                           int count = (Integer)sizes.get(mergeIndex);
                           for(int j = 0; j < count; j++) {
                              ((Map)data.heroData.items).put(entryKeys.get(j), entryValues.get(j));
                           }
                           mergeIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Game-mode data is another map with object values: sizes and GameMode keys
                     // outside a nested block, and HeroBattleData columns inside it.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List sizes = new ArrayList<>();
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.modePersistentData = new EnumMap<>(GameMode.class);
                           sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                        }
                        List keys = new ArrayList<>();
                        int keyIndex = 0;
                        for(Object hero : heroes) {
                           keys.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);
                           for(int j = 0; j < count; j++) {
                              int ordinal = PackUtil.unpackInt(reader);
                              GameMode mode;
                              if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                                 mode = GameMode.valuesCached()[ordinal];
                              } else {
                                 // An unknown mode ordinal becomes GameMode.CAMPAIGN.
                                 mode = GameMode.CAMPAIGN;
                              }
                              ((List)keys.get(keyIndex)).add(mode);
                           }
                           keyIndex++;
                        }
                        List values = new ArrayList<>();
                        // Opened after every mode key, in step with the writer, and closed after
                        // the extra-map column.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for(Object hero : heroes) {
                           values.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);
                           for(int j = 0; j < count; j++) {
                              // Each mode key gets an empty HeroBattleData that the health, energy
                              // and extra columns fill by position.
                              HeroBattleData battle = new HeroBattleData();
                              ((List)values.get(valueIndex)).add(battle);
                           }
                           valueIndex++;
                        }
                        UnitType defaultType = UnitType.DEFAULT;
                        // Unit types in this field are read and discarded.
                        if(reader.available() != 0) {
                           // Checked with 32, matching the lone 32 the writer places in this spot,
                           // right before the health column.
                           switch(shouldReadNext(32, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 for(Object battle : (List)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       UnitType.valuesCached();
                                       continue;
                                    }
                                    UnitType ignoredType = UnitType.DEFAULT;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           // Health, and energy after it, are one packed int per battle entry,
                           // walked in the order the mode keys were read.
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((HeroBattleData)entryIterator.next()).health = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((HeroBattleData)entryIterator.next()).energy = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           // Each battle entry has its own extra map, so this is a map inside a
                           // map. Its sizes, keys and values are kept in flat lists indexed across
                           // all battle entries of all heroes. With two heroes holding two modes
                           // and one mode, extraSizes gets three slots: 0 and 1 for the first hero
                           // and 2 for the second.
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              List extraSizes = new ArrayList<>();
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((HeroBattleData)entryIterator.next()).extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                    extraSizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                                 }
                                 fieldIndex++;
                              }
                              List extraKeys = new ArrayList<>();
                              int keyHeroIndex = 0;
                              // keyEntryIndex is not reset per hero. It walks the flattened battle
                              // list, so it matches extraSizes position for position.
                              int keyEntryIndex = 0;
                              for(Object hero : heroes) {
                                 for(Object battle : (List)values.get(keyHeroIndex)) {
                                    extraKeys.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(keyEntryIndex);
                                    for(int j = 0; j < count; j++) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       HeroBattleDataExtraType extraType;
                                       // Unknown extra-type ordinals become
                                       // HeroBattleDataExtraType.DEFAULT.
                                       if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                          extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                       } else {
                                          extraType = HeroBattleDataExtraType.DEFAULT;
                                       }
                                       ((List)extraKeys.get(keyEntryIndex)).add(extraType);
                                    }
                                    keyEntryIndex++;
                                 }
                                 keyHeroIndex++;
                              }
                              List extraValues = new ArrayList<>();
                              int valueHeroIndex = 0;
                              int valueEntryIndex = 0;
                              for(Object hero : heroes) {
                                 for(Object battle : (List)values.get(valueHeroIndex)) {
                                    extraValues.add(new ArrayList());
                                    int count = (Integer)extraSizes.get(valueEntryIndex);
                                    for(int j = 0; j < count; j++) {
                                       // Extra values are strings, read only after every extra key
                                       // of every battle entry.
                                       String value = PackUtil.unpackString(reader);
                                       ((List)extraValues.get(valueEntryIndex)).add(value);
                                    }
                                    valueEntryIndex++;
                                 }
                                 valueHeroIndex++;
                              }
                              int mergeHeroIndex = 0;
                              // The merge walks heroes and their battle lists in the same nested
                              // order as the two reading passes. mergeEntryIndex therefore lands
                              // on the same flat slot that holds this entry's size, keys and
                              // values.
                              int mergeEntryIndex = 0;
                              for(Object hero : heroes) {
                                 for(HeroBattleData battle : (List<HeroBattleData>)values.get(mergeHeroIndex)) {
                                    List entryKeys = (List)extraKeys.get(mergeEntryIndex);
                                    List entryValues = (List)extraValues.get(mergeEntryIndex);
                                    int count = (Integer)extraSizes.get(mergeEntryIndex);
                                    for(int j = 0; j < count; j++) {
                                       ((Map)battle.extra).put(entryKeys.get(j), entryValues.get(j));
                                    }
                                    mergeEntryIndex++;
                                 }
                                 mergeHeroIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Closes the mode block before the battle entries are merged into each
                        // hero's mode map.
                        reader.endBlock();
                        int mergeIndex = 0;
                        // Attaches the filled HeroBattleData objects to their GameMode keys. A
                        // repeated mode keeps the later object.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           List entryKeys = (List)keys.get(mergeIndex);
                           List entryValues = (List)values.get(mergeIndex);
                           int count = (Integer)sizes.get(mergeIndex);
                           for(int j = 0; j < count; j++) {
                              ((Map)data.heroData.modePersistentData).put(entryKeys.get(j), entryValues.get(j));
                           }
                           mergeIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // The flags are read with unpackBoolean, one per entry, isMercenary first and
                     // isLegendary second.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.isMercenary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // The skin column holds ItemType ordinals, decoded with the same
                     // bounds-checked lookup as item types.
                     switch(shouldReadNext(16, reader)) {
                     case READ:
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           int ordinal = PackUtil.unpackInt(reader);
                           HeroData heroData = data.heroData;
                           ItemType type;
                           if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                              type = ItemType.valuesCached()[ordinal];
                           } else {
                              type = ItemType.DEFAULT;
                           }
                           heroData.skin = type;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Runes are the deepest structure: a map from rune slot to RuneData, whose
                     // bonuses are a string-keyed map with object values, which gives two nested
                     // blocks.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List sizes = new ArrayList<>();
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                           sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                        }
                        List keys = new ArrayList<>();
                        int keyIndex = 0;
                        for(Object hero : heroes) {
                           keys.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);
                           for(int j = 0; j < count; j++) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 slot = RuneEquipSlot.DEFAULT;
                              }
                              ((List)keys.get(keyIndex)).add(slot);
                           }
                           keyIndex++;
                        }
                        List values = new ArrayList<>();
                        // Opened after all rune slot keys and closed after the fusion-point
                        // column, so the inner bonus block lies wholly inside it.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for(Object hero : heroes) {
                           values.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);
                           for(int j = 0; j < count; j++) {
                              RuneData rune = new RuneData();
                              ((List)values.get(valueIndex)).add(rune);
                           }
                           valueIndex++;
                        }
                        if(reader.available() != 0) {
                           // Rune IDs are longs, read with unpackLong rather than unpackInt.
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((RuneData)entryIterator.next()).iD = PackUtil.unpackLong(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    RuneSetType type;
                                    if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                       type = RuneSetType.valuesCached()[ordinal];
                                    } else {
                                       type = RuneSetType.DEFAULT;
                                    }
                                    rune.type = type;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           // Sets the slot stored inside each RuneData, read independently of the
                           // map key it is filed under.
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    RuneEquipSlot slot;
                                    if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                       slot = RuneEquipSlot.valuesCached()[ordinal];
                                    } else {
                                       slot = RuneEquipSlot.DEFAULT;
                                    }
                                    rune.slot = slot;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    Rarity rarity;
                                    if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                       rarity = Rarity.valuesCached()[ordinal];
                                    } else {
                                       rarity = Rarity.DEFAULT;
                                    }
                                    rune.rarity = rarity;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // heroRestriction is decoded as a UnitType ordinal, with UnitType.DEFAULT
                        // for unknown values.
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    UnitType type;
                                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                       type = UnitType.valuesCached()[ordinal];
                                    } else {
                                       type = UnitType.DEFAULT;
                                    }
                                    rune.heroRestriction = type;
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((RuneData)entryIterator.next()).level = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((RuneData)entryIterator.next()).stars = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           // Bonuses are a HashMap keyed by strings. Their sizes and keys lie in
                           // the rune block, and their RuneBonusData values lie in a further
                           // nested block.
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              List bonusSizes = new ArrayList<>();
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((RuneData)entryIterator.next()).bonuses = new HashMap<>(0);
                                    bonusSizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                                 }
                                 fieldIndex++;
                              }
                              List bonusKeys = new ArrayList<>();
                              int keyHeroIndex = 0;
                              // keyRuneIndex runs across all runes of all heroes, matching the
                              // flat bonusSizes list.
                              int keyRuneIndex = 0;
                              for(Object hero : heroes) {
                                 for(Object rune : (List)values.get(keyHeroIndex)) {
                                    bonusKeys.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(keyRuneIndex);
                                    for(int j = 0; j < count; j++) {
                                       String key = PackUtil.unpackString(reader);
                                       ((List)bonusKeys.get(keyRuneIndex)).add(key);
                                    }
                                    keyRuneIndex++;
                                 }
                                 keyHeroIndex++;
                              }
                              List bonusValues = new ArrayList<>();
                              // The bonus block opens after every bonus key, in step with the
                              // writer's order.
                              reader.beginBlock();
                              int valueHeroIndex = 0;
                              int valueRuneIndex = 0;
                              for(Object hero : heroes) {
                                 for(Object rune : (List)values.get(valueHeroIndex)) {
                                    bonusValues.add(new ArrayList());
                                    int count = (Integer)bonusSizes.get(valueRuneIndex);
                                    for(int j = 0; j < count; j++) {
                                       RuneBonusData bonus = new RuneBonusData();
                                       ((List)bonusValues.get(valueRuneIndex)).add(bonus);
                                    }
                                    valueRuneIndex++;
                                 }
                                 valueHeroIndex++;
                              }
                              if(reader.available() != 0) {
                                 // Stat types are stored as strings rather than enum ordinals, so
                                 // no fallback applies to them.
                                 switch(shouldReadNext(16, reader)) {
                                 case READ: {
                                    int heroIndex = 0;
                                    int runeIndex = 0;
                                    for(Object hero : heroes) {
                                       for(Object rune : (List)values.get(heroIndex)) {
                                          Iterator bonusIterator = ((List)bonusValues.get(runeIndex)).iterator();
                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                                          }
                                          runeIndex++;
                                       }
                                       heroIndex++;
                                    }
                                    break;
                                 }
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }
                              // Bonus types use the bounds-checked ordinal lookup with
                              // RuneBonusType.DEFAULT as the fallback.
                              if(reader.available() != 0) {
                                 switch(shouldReadNext(16, reader)) {
                                 case READ: {
                                    int heroIndex = 0;
                                    int runeIndex = 0;
                                    for(Object hero : heroes) {
                                       for(Object rune : (List)values.get(heroIndex)) {
                                          for(RuneBonusData bonus : (List<RuneBonusData>)bonusValues.get(runeIndex)) {
                                             int ordinal = PackUtil.unpackInt(reader);
                                             RuneBonusType type;
                                             if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                type = RuneBonusType.valuesCached()[ordinal];
                                             } else {
                                                type = RuneBonusType.DEFAULT;
                                             }
                                             bonus.bonusType = type;
                                          }
                                          runeIndex++;
                                       }
                                       heroIndex++;
                                    }
                                    break;
                                 }
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }
                              // subLevel is the last bonus column inside the bonus block.
                              if(reader.available() != 0) {
                                 switch(shouldReadNext(16, reader)) {
                                 case READ: {
                                    int heroIndex = 0;
                                    int runeIndex = 0;
                                    for(Object hero : heroes) {
                                       for(Object rune : (List)values.get(heroIndex)) {
                                          Iterator bonusIterator = ((List)bonusValues.get(runeIndex)).iterator();
                                          while(bonusIterator.hasNext()) {
                                             ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                                          }
                                          runeIndex++;
                                       }
                                       heroIndex++;
                                    }
                                    break;
                                 }
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }
                              // Closing the bonus block here leaves the fusion-point column, which
                              // belongs to the rune block, next in the input.
                              reader.endBlock();
                              // Bonus keys are strings, so equal keys within one rune collapse
                              // into one HashMap entry that keeps the later RuneBonusData.
                              int mergeHeroIndex = 0;
                              int mergeRuneIndex = 0;
                              for(Object hero : heroes) {
                                 for(RuneData rune : (List<RuneData>)values.get(mergeHeroIndex)) {
                                    List entryKeys = (List)bonusKeys.get(mergeRuneIndex);
                                    List entryValues = (List)bonusValues.get(mergeRuneIndex);
                                    int count = (Integer)bonusSizes.get(mergeRuneIndex);
                                    for(int j = 0; j < count; j++) {
                                       ((Map)rune.bonuses).put(entryKeys.get(j), entryValues.get(j));
                                    }
                                    mergeRuneIndex++;
                                 }
                                 mergeHeroIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Fusion points follow the bonus block and are still inside the rune
                        // block.
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int fieldIndex = 0;
                              for(Object hero : heroes) {
                                 Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                                 while(entryIterator.hasNext()) {
                                    ((RuneData)entryIterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                                 }
                                 fieldIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Closes the rune block before the runes are merged into their heroes'
                        // maps.
                        reader.endBlock();
                        int mergeIndex = 0;
                        // Pairs rune slot keys with RuneData objects by position, so each hero's
                        // runes map receives the objects filled above.
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           List entryKeys = (List)keys.get(mergeIndex);
                           List entryValues = (List)values.get(mergeIndex);
                           int count = (Integer)sizes.get(mergeIndex);
                           for(int j = 0; j < count; j++) {
                              ((Map)data.heroData.runes).put(entryKeys.get(j), entryValues.get(j));
                           }
                           mergeIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // Closes the HeroData sub-block; the battle-data sub-block follows.
                  reader.endBlock();
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // The second sub-block holds one HeroBattleData per legacy entry, assigned directly
               // to the entry rather than through a map.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  reader.beginBlock();
                  Iterator iterator = heroes.iterator();
                  while(iterator.hasNext()) {
                     ((HeroPersistentData)iterator.next()).heroBattleData = new HeroBattleData();
                  }
                  UnitType defaultType = UnitType.DEFAULT;
                  // Unit types in this field are read and discarded.
                  if(reader.available() != 0) {
                     // Checked with 32, like the unit-type column inside the mode map.
                     switch(shouldReadNext(32, reader)) {
                     case READ:
                        for(Object hero : heroes) {
                           int ordinal = PackUtil.unpackInt(reader);
                           if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                              UnitType.valuesCached();
                              continue;
                           }
                           UnitType ignoredType = UnitType.DEFAULT;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Health is one packed int per legacy entry in list order; the energy column
                     // follows it.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroBattleData.health = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroBattleData.energy = PackUtil.unpackInt(reader);
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Each legacy entry's extra map uses the same sizes, keys and values passes
                     // as the skills map, but its values are strings.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List sizes = new ArrayList<>();
                        Iterator heroIterator = heroes.iterator();
                        while(heroIterator.hasNext()) {
                           ((HeroPersistentData)heroIterator.next()).heroBattleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                           sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                        }
                        List keys = new ArrayList<>();
                        int keyIndex = 0;
                        for(Object hero : heroes) {
                           keys.add(new ArrayList());
                           int count = (Integer)sizes.get(keyIndex);
                           for(int j = 0; j < count; j++) {
                              int ordinal = PackUtil.unpackInt(reader);
                              HeroBattleDataExtraType extraType;
                              if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                 extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                              } else {
                                 extraType = HeroBattleDataExtraType.DEFAULT;
                              }
                              ((List)keys.get(keyIndex)).add(extraType);
                           }
                           keyIndex++;
                        }
                        List values = new ArrayList<>();
                        int valueIndex = 0;
                        for(Object hero : heroes) {
                           values.add(new ArrayList());
                           int count = (Integer)sizes.get(valueIndex);
                           for(int j = 0; j < count; j++) {
                              String value = PackUtil.unpackString(reader);
                              ((List)values.get(valueIndex)).add(value);
                           }
                           valueIndex++;
                        }
                        int mergeIndex = 0;
                        for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
                           List entryKeys = (List)keys.get(mergeIndex);
                           List entryValues = (List)values.get(mergeIndex);
                           int count = (Integer)sizes.get(mergeIndex);
                           for(int j = 0; j < count; j++) {
                              ((Map)data.heroBattleData.extra).put(entryKeys.get(j), entryValues.get(j));
                           }
                           mergeIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // Closes the battle-data sub-block.
                  reader.endBlock();
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the block of the whole legacy list; the reader is then positioned at the
            // lineup tag.
            reader.endBlock();
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // The lineup is read last and is the only hero data this method keeps.
      if(!this.innerReadFieldLineup(reader)) {
         return false;
      }
      return true;
   }

   /**
    * Reads the lineup field into this.lineup using the column layout writeData produces. If the
    * field is absent, or the input ends first, the lineup is left as it was and true is returned.
    * An ABORT at any depth returns false, with the new list only partly filled.
    */
   protected boolean innerReadFieldLineup(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(shouldReadNext(16, reader)) {
         case READ: {
            reader.beginBlock();
            // The decoded count sizes the new list and is checked against the remaining bytes: a
            // count of 3 with 2 bytes left throws IOException before any entry is made.
            int heroCount = checkCount(PackUtil.unpackSize(reader), reader);
            // The previous list is replaced here, not cleared, so code that still holds it sees no
            // change.
            this.lineup = new ArrayList<>(heroCount);
            for(int i = 0; i < heroCount; i++) {
               // Each HeroData is created before any column is read, so a column that is absent
               // leaves that field at HeroData's own default for every entry.
               HeroData data = new HeroData();
               this.lineup.add(data);
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // Type is the first column. It decides the UnitType of each lineup entry, with
                  // UnitType.DEFAULT for an ordinal this build has no constant for.
                  for(HeroData data : this.lineup) {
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
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // Each entry's rarity comes next, as one ordinal per entry.
                  for(HeroData data : this.lineup) {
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
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // Level values are taken in list order. Entry i gets the i-th packed int of this
                  // column.
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).level = PackUtil.unpackInt(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // Experience follows level, one packed int per entry.
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).eXP = PackUtil.unpackInt(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // Stars are the last plain int column before the skills map.
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).stars = PackUtil.unpackInt(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // For the skills map, the sizes of all entries come first, then all keys, then all
               // values. With sizes 1, 2 the reader takes three key ordinals and then three ints.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  List sizes = new ArrayList<>();
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).skills = new EnumMap<>(SkillType.class);
                     // The size is bounded by checkCount, so a negative size, or one larger than
                     // the bytes left, throws before keys are read.
                     sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                  }
                  List keys = new ArrayList<>();
                  int keyIndex = 0;
                  for(Object hero : this.lineup) {
                     keys.add(new ArrayList());
                     int count = (Integer)sizes.get(keyIndex);
                     for(int j = 0; j < count; j++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        SkillType type;
                        if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                           type = SkillType.valuesCached()[ordinal];
                        } else {
                           // Unknown skill ordinals become SkillType.DEFAULT, so several unknown
                           // keys in one hero can collapse into one map entry.
                           type = SkillType.DEFAULT;
                        }
                        ((List)keys.get(keyIndex)).add(type);
                     }
                     keyIndex++;
                  }
                  List values = new ArrayList<>();
                  int valueIndex = 0;
                  for(Object hero : this.lineup) {
                     values.add(new ArrayList());
                     int count = (Integer)sizes.get(valueIndex);
                     for(int j = 0; j < count; j++) {
                        // Skill values are plain packed ints, stored boxed until the merge.
                        int value = PackUtil.unpackInt(reader);
                        ((List)values.get(valueIndex)).add(Integer.valueOf(value));
                     }
                     valueIndex++;
                  }
                  int mergeIndex = 0;
                  // Merges keys and values per hero by position. A repeated key keeps its last
                  // value.
                  for(HeroData data : this.lineup) {
                     List entryKeys = (List)keys.get(mergeIndex);
                     List entryValues = (List)values.get(mergeIndex);
                     int count = (Integer)sizes.get(mergeIndex);
                     for(int j = 0; j < count; j++) {
                        ((Map)data.skills).put(entryKeys.get(j), entryValues.get(j));
                     }
                     mergeIndex++;
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // Equipped items map slots to objects. Keys are read first, and the item fields are
               // read as columns inside a nested block.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  List sizes = new ArrayList<>();
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).items = new EnumMap<>(HeroEquipSlot.class);
                     sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                  }
                  List keys = new ArrayList<>();
                  int keyIndex = 0;
                  for(Object hero : this.lineup) {
                     keys.add(new ArrayList());
                     int count = (Integer)sizes.get(keyIndex);
                     for(int j = 0; j < count; j++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        HeroEquipSlot slot;
                        if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                           slot = HeroEquipSlot.valuesCached()[ordinal];
                        } else {
                           // Unknown slot ordinals map to HeroEquipSlot.ONE.
                           slot = HeroEquipSlot.ONE;
                        }
                        ((List)keys.get(keyIndex)).add(slot);
                     }
                     keyIndex++;
                  }
                  List values = new ArrayList<>();
                  // Opened after all slot keys, matching where the writer opens the item block.
                  reader.beginBlock();
                  int valueIndex = 0;
                  for(Object hero : this.lineup) {
                     values.add(new ArrayList());
                     int count = (Integer)sizes.get(valueIndex);
                     for(int j = 0; j < count; j++) {
                        EquippedItemData item = new EquippedItemData();
                        ((List)values.get(valueIndex)).add(item);
                     }
                     valueIndex++;
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Item type ordinals fall back to ItemType.DEFAULT when out of range.
                           for(EquippedItemData item : (List<EquippedItemData>)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              ItemType type;
                              if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                 type = ItemType.valuesCached()[ordinal];
                              } else {
                                 type = ItemType.DEFAULT;
                              }
                              item.type = type;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Item stars are read per item, walking each hero's item list in key
                           // order.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((EquippedItemData)entryIterator.next()).stars = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // totalPoints follows stars, one int per item.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((EquippedItemData)entryIterator.next()).totalPoints = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // enchantMaterialPoints is the last column inside the item block.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((EquippedItemData)entryIterator.next()).enchantMaterialPoints = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // The item block must be closed before the merge and before the heroNum tag is
                  // read.
                  reader.endBlock();
                  int mergeIndex = 0;
                  // Attaches item objects to slots. A repeated slot keeps the later item.
                  for(HeroData data : this.lineup) {
                     List entryKeys = (List)keys.get(mergeIndex);
                     List entryValues = (List)values.get(mergeIndex);
                     int count = (Integer)sizes.get(mergeIndex);
                     for(int j = 0; j < count; j++) {
                        ((Map)data.items).put(entryKeys.get(j), entryValues.get(j));
                     }
                     mergeIndex++;
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // heroNum is a plain int per hero, read after the item map.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).heroNum = PackUtil.unpackInt(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // The mode map stores GameMode keys outside a nested block and HeroBattleData
               // fields inside it.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  List sizes = new ArrayList<>();
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).modePersistentData = new EnumMap<>(GameMode.class);
                     sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                  }
                  List keys = new ArrayList<>();
                  int keyIndex = 0;
                  for(Object hero : this.lineup) {
                     keys.add(new ArrayList());
                     int count = (Integer)sizes.get(keyIndex);
                     for(int j = 0; j < count; j++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        GameMode mode;
                        if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                           mode = GameMode.valuesCached()[ordinal];
                        } else {
                           // Unknown mode ordinals become GameMode.CAMPAIGN.
                           mode = GameMode.CAMPAIGN;
                        }
                        ((List)keys.get(keyIndex)).add(mode);
                     }
                     keyIndex++;
                  }
                  List values = new ArrayList<>();
                  // Opened after all mode keys, in step with the writer.
                  reader.beginBlock();
                  int valueIndex = 0;
                  for(Object hero : this.lineup) {
                     values.add(new ArrayList());
                     int count = (Integer)sizes.get(valueIndex);
                     for(int j = 0; j < count; j++) {
                        HeroBattleData battle = new HeroBattleData();
                        ((List)values.get(valueIndex)).add(battle);
                     }
                     valueIndex++;
                  }
                  UnitType defaultType = UnitType.DEFAULT;
                  // Unit types in this field are read and discarded.
                  if(reader.available() != 0) {
                     // Expects 32 here, the value the writer places before health in the mode
                     // block.
                     switch(shouldReadNext(32, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           for(Object battle : (List)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                 UnitType.valuesCached();
                                 continue;
                              }
                              UnitType ignoredType = UnitType.DEFAULT;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Health values are one int per battle entry, walked hero by hero in
                           // mode-key order.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((HeroBattleData)entryIterator.next()).health = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Energy values follow health, in the same walk.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((HeroBattleData)entryIterator.next()).energy = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Each battle entry's extra map is read in three flat passes indexed across
                     // all heroes' battle entries, not per hero.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List extraSizes = new ArrayList<>();
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((HeroBattleData)entryIterator.next()).extra = new EnumMap<>(HeroBattleDataExtraType.class);
                              extraSizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                           }
                           fieldIndex++;
                        }
                        List extraKeys = new ArrayList<>();
                        int keyHeroIndex = 0;
                        // These two counters keep the hero index and the flat battle-entry index
                        // apart. Only keyEntryIndex indexes extraSizes and extraKeys.
                        int keyEntryIndex = 0;
                        for(Object hero : this.lineup) {
                           for(Object battle : (List)values.get(keyHeroIndex)) {
                              extraKeys.add(new ArrayList());
                              int count = (Integer)extraSizes.get(keyEntryIndex);
                              for(int j = 0; j < count; j++) {
                                 int ordinal = PackUtil.unpackInt(reader);
                                 HeroBattleDataExtraType extraType;
                                 if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                    extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                 } else {
                                    extraType = HeroBattleDataExtraType.DEFAULT;
                                 }
                                 ((List)extraKeys.get(keyEntryIndex)).add(extraType);
                              }
                              keyEntryIndex++;
                           }
                           keyHeroIndex++;
                        }
                        List extraValues = new ArrayList<>();
                        int valueHeroIndex = 0;
                        int valueEntryIndex = 0;
                        for(Object hero : this.lineup) {
                           for(Object battle : (List)values.get(valueHeroIndex)) {
                              extraValues.add(new ArrayList());
                              int count = (Integer)extraSizes.get(valueEntryIndex);
                              for(int j = 0; j < count; j++) {
                                 // Extra values are strings, read after the keys of every battle
                                 // entry.
                                 String value = PackUtil.unpackString(reader);
                                 ((List)extraValues.get(valueEntryIndex)).add(value);
                              }
                              valueEntryIndex++;
                           }
                           valueHeroIndex++;
                        }
                        int mergeHeroIndex = 0;
                        int mergeEntryIndex = 0;
                        // The merge replays the same nested walk as the reading passes, so each
                        // battle entry gets its own keys and values.
                        for(Object hero : this.lineup) {
                           for(HeroBattleData battle : (List<HeroBattleData>)values.get(mergeHeroIndex)) {
                              List entryKeys = (List)extraKeys.get(mergeEntryIndex);
                              List entryValues = (List)extraValues.get(mergeEntryIndex);
                              int count = (Integer)extraSizes.get(mergeEntryIndex);
                              for(int j = 0; j < count; j++) {
                                 ((Map)battle.extra).put(entryKeys.get(j), entryValues.get(j));
                              }
                              mergeEntryIndex++;
                           }
                           mergeHeroIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // Closes the mode block before the mode maps are filled.
                  reader.endBlock();
                  int mergeIndex = 0;
                  // Puts each HeroBattleData under its GameMode key. A repeated mode keeps the
                  // later object.
                  for(HeroData data : this.lineup) {
                     List entryKeys = (List)keys.get(mergeIndex);
                     List entryValues = (List)values.get(mergeIndex);
                     int count = (Integer)sizes.get(mergeIndex);
                     for(int j = 0; j < count; j++) {
                        ((Map)data.modePersistentData).put(entryKeys.get(j), entryValues.get(j));
                     }
                     mergeIndex++;
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // Mercenary flags are booleans, one per hero.
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).isMercenary = PackUtil.unpackBoolean(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // Legendary flags follow, also one boolean per hero.
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).isLegendary = PackUtil.unpackBoolean(reader);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // Skin is stored as an ItemType ordinal with ItemType.DEFAULT as the fallback.
                  for(HeroData data : this.lineup) {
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
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               // The rune map has two nested blocks: one for RuneData fields, and inside it one
               // for the values of each rune's bonus map.
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  List sizes = new ArrayList<>();
                  Iterator iterator = this.lineup.iterator();
                  while(iterator.hasNext()) {
                     ((HeroData)iterator.next()).runes = new EnumMap<>(RuneEquipSlot.class);
                     sizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                  }
                  List keys = new ArrayList<>();
                  int keyIndex = 0;
                  for(Object hero : this.lineup) {
                     keys.add(new ArrayList());
                     int count = (Integer)sizes.get(keyIndex);
                     for(int j = 0; j < count; j++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        RuneEquipSlot slot;
                        if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                           slot = RuneEquipSlot.valuesCached()[ordinal];
                        } else {
                           slot = RuneEquipSlot.DEFAULT;
                        }
                        ((List)keys.get(keyIndex)).add(slot);
                     }
                     keyIndex++;
                  }
                  List values = new ArrayList<>();
                  // Opened after all rune slot keys and closed after fusion points.
                  reader.beginBlock();
                  int valueIndex = 0;
                  for(Object hero : this.lineup) {
                     values.add(new ArrayList());
                     int count = (Integer)sizes.get(valueIndex);
                     for(int j = 0; j < count; j++) {
                        RuneData rune = new RuneData();
                        ((List)values.get(valueIndex)).add(rune);
                     }
                     valueIndex++;
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Rune IDs are longs, one per rune, walked hero by hero in slot-key
                           // order.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((RuneData)entryIterator.next()).iD = PackUtil.unpackLong(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Rune set types fall back to RuneSetType.DEFAULT for unknown ordinals.
                           for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneSetType type;
                              if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                 type = RuneSetType.valuesCached()[ordinal];
                              } else {
                                 type = RuneSetType.DEFAULT;
                              }
                              rune.type = type;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // The slot stored inside RuneData is its own column, read apart from
                           // the map key.
                           for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 slot = RuneEquipSlot.DEFAULT;
                              }
                              rune.slot = slot;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Rune rarity uses Rarity with Rarity.DEFAULT as the fallback.
                           for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              Rarity rarity;
                              if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                 rarity = Rarity.valuesCached()[ordinal];
                              } else {
                                 rarity = Rarity.DEFAULT;
                              }
                              rune.rarity = rarity;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // heroRestriction is a UnitType per rune, with UnitType.DEFAULT for
                           // unknown values.
                           for(RuneData rune : (List<RuneData>)values.get(fieldIndex)) {
                              int ordinal = PackUtil.unpackInt(reader);
                              UnitType type;
                              if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                 type = UnitType.valuesCached()[ordinal];
                              } else {
                                 type = UnitType.DEFAULT;
                              }
                              rune.heroRestriction = type;
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Rune level is one packed int per rune.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((RuneData)entryIterator.next()).level = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           // Rune stars follow level.
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((RuneData)entryIterator.next()).stars = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     // Bonuses are string-keyed maps. Sizes and keys are read in the rune block,
                     // and the bonus objects in a nested block.
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        List bonusSizes = new ArrayList<>();
                        int fieldIndex = 0;
                        for(Object hero : this.lineup) {
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((RuneData)entryIterator.next()).bonuses = new HashMap<>(0);
                              bonusSizes.add(Integer.valueOf(checkCount(PackUtil.unpackSize(reader), reader)));
                           }
                           fieldIndex++;
                        }
                        List bonusKeys = new ArrayList<>();
                        int keyHeroIndex = 0;
                        int keyRuneIndex = 0;
                        for(Object hero : this.lineup) {
                           for(Object rune : (List)values.get(keyHeroIndex)) {
                              bonusKeys.add(new ArrayList());
                              int count = (Integer)bonusSizes.get(keyRuneIndex);
                              for(int j = 0; j < count; j++) {
                                 String key = PackUtil.unpackString(reader);
                                 ((List)bonusKeys.get(keyRuneIndex)).add(key);
                              }
                              keyRuneIndex++;
                           }
                           keyHeroIndex++;
                        }
                        List bonusValues = new ArrayList<>();
                        // The bonus block opens only after all bonus keys of all runes.
                        reader.beginBlock();
                        int valueHeroIndex = 0;
                        int valueRuneIndex = 0;
                        for(Object hero : this.lineup) {
                           for(Object rune : (List)values.get(valueHeroIndex)) {
                              bonusValues.add(new ArrayList());
                              int count = (Integer)bonusSizes.get(valueRuneIndex);
                              for(int j = 0; j < count; j++) {
                                 RuneBonusData bonus = new RuneBonusData();
                                 ((List)bonusValues.get(valueRuneIndex)).add(bonus);
                              }
                              valueRuneIndex++;
                           }
                           valueHeroIndex++;
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int heroIndex = 0;
                              int runeIndex = 0;
                              // Stat types are strings, one per bonus in flat rune-then-key order.
                              for(Object hero : this.lineup) {
                                 for(Object rune : (List)values.get(heroIndex)) {
                                    Iterator bonusIterator = ((List)bonusValues.get(runeIndex)).iterator();
                                    while(bonusIterator.hasNext()) {
                                       ((RuneBonusData)bonusIterator.next()).statType = PackUtil.unpackString(reader);
                                    }
                                    runeIndex++;
                                 }
                                 heroIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int heroIndex = 0;
                              int runeIndex = 0;
                              // Bonus types fall back to RuneBonusType.DEFAULT.
                              for(Object hero : this.lineup) {
                                 for(Object rune : (List)values.get(heroIndex)) {
                                    for(RuneBonusData bonus : (List<RuneBonusData>)bonusValues.get(runeIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       RuneBonusType type;
                                       if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                          type = RuneBonusType.valuesCached()[ordinal];
                                       } else {
                                          type = RuneBonusType.DEFAULT;
                                       }
                                       bonus.bonusType = type;
                                    }
                                    runeIndex++;
                                 }
                                 heroIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        if(reader.available() != 0) {
                           switch(shouldReadNext(16, reader)) {
                           case READ: {
                              int heroIndex = 0;
                              int runeIndex = 0;
                              // subLevel is the last bonus column before the bonus block closes.
                              for(Object hero : this.lineup) {
                                 for(Object rune : (List)values.get(heroIndex)) {
                                    Iterator bonusIterator = ((List)bonusValues.get(runeIndex)).iterator();
                                    while(bonusIterator.hasNext()) {
                                       ((RuneBonusData)bonusIterator.next()).subLevel = PackUtil.unpackInt(reader);
                                    }
                                    runeIndex++;
                                 }
                                 heroIndex++;
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Closes the bonus block; fusion points, still in the rune block, come
                        // next.
                        reader.endBlock();
                        int mergeHeroIndex = 0;
                        int mergeRuneIndex = 0;
                        // Pairs string keys with bonus objects per rune. Equal keys in one rune
                        // keep the later bonus.
                        for(Object hero : this.lineup) {
                           for(RuneData rune : (List<RuneData>)values.get(mergeHeroIndex)) {
                              List entryKeys = (List)bonusKeys.get(mergeRuneIndex);
                              List entryValues = (List)bonusValues.get(mergeRuneIndex);
                              int count = (Integer)bonusSizes.get(mergeRuneIndex);
                              for(int j = 0; j < count; j++) {
                                 ((Map)rune.bonuses).put(entryKeys.get(j), entryValues.get(j));
                              }
                              mergeRuneIndex++;
                           }
                           mergeHeroIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  if(reader.available() != 0) {
                     switch(shouldReadNext(16, reader)) {
                     case READ: {
                        int fieldIndex = 0;
                        // Fusion points are one int per rune, the last rune column.
                        for(Object hero : this.lineup) {
                           Iterator entryIterator = ((List)values.get(fieldIndex)).iterator();
                           while(entryIterator.hasNext()) {
                              ((RuneData)entryIterator.next()).fusionPoints = PackUtil.unpackInt(reader);
                           }
                           fieldIndex++;
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // Closes the rune block before runes are attached to their slots.
                  reader.endBlock();
                  int mergeIndex = 0;
                  // Each hero's runes map receives its RuneData objects by position against the
                  // slot keys.
                  for(HeroData data : this.lineup) {
                     List entryKeys = (List)keys.get(mergeIndex);
                     List entryValues = (List)values.get(mergeIndex);
                     int count = (Integer)sizes.get(mergeIndex);
                     for(int j = 0; j < count; j++) {
                        ((Map)data.runes).put(entryKeys.get(j), entryValues.get(j));
                     }
                     mergeIndex++;
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the lineup block opened after the count was checked.
            reader.endBlock();
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      return true;
   }

   /**
    * Reads the user block, whose columns hold single values rather than lists, in this order: iD,
    * name, userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime,
    * avatar, previousName. A missing user field keeps the current user; a present one is replaced
    * by a new BasicUserInfo before any of its fields are read.
    */
   protected boolean innerReadFieldUser(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(shouldReadNext(16, reader)) {
         case READ:
            reader.beginBlock();
            // Replacing the user here means fields absent from the input take BasicUserInfo's
            // defaults, not the earlier user's values.
            this.user = new BasicUserInfo();
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // iD, userLastActive, guildID and creationTime are longs; teamLevel and vIPLevel
                  // are ints.
                  this.user.iD = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // The name is a packed string.
                  this.user.name = PackUtil.unpackString(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  this.user.userLastActive = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  this.user.teamLevel = PackUtil.unpackInt(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  // oldAvatar is a UnitType ordinal with UnitType.DEFAULT as the fallback.
                  int ordinal = PackUtil.unpackInt(reader);
                  BasicUserInfo user = this.user;
                  UnitType type;
                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                     type = UnitType.valuesCached()[ordinal];
                  } else {
                     type = UnitType.DEFAULT;
                  }
                  user.oldAvatar = type;
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  this.user.vIPLevel = PackUtil.unpackInt(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  this.user.guildID = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ: {
                  int ordinal = PackUtil.unpackInt(reader);
                  BasicUserInfo user = this.user;
                  GuildRole role;
                  // Unknown guild role ordinals become GuildRole.MEMBER.
                  if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
                     role = GuildRole.valuesCached()[ordinal];
                  } else {
                     role = GuildRole.MEMBER;
                  }
                  user.guildRole = role;
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  this.user.creationTime = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // The avatar is a nested object. Its tag is checked here, and
                  // innerReadFieldUser_Avatar then opens and closes its own block.
                  if(!this.innerReadFieldUser_Avatar(reader)) {
                     return false;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(shouldReadNext(16, reader)) {
               case READ:
                  // previousName is the last user field; the block closes after it.
                  this.user.previousName = PackUtil.unpackString(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the user block so innerRead resumes at the legacy hero-list slot.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }
      return true;
   }

   /**
    * Reads the avatar block for innerReadFieldUser, which has already checked the avatar tag. It
    * replaces user.avatar each time it is called, then reads the unit and skin ordinals. An ABORT
    * inside returns false before endBlock, and the caller passes that false up.
    */
   protected boolean innerReadFieldUser_Avatar(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.user.avatar = new Avatar();
      if(reader.available() != 0) {
         switch(shouldReadNext(16, reader)) {
         case READ: {
            int ordinal = PackUtil.unpackInt(reader);
            Avatar avatar = this.user.avatar;
            UnitType type;
            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
               type = UnitType.valuesCached()[ordinal];
            } else {
               type = UnitType.DEFAULT;
            }
            // The avatar unit falls back to UnitType.DEFAULT for an unknown ordinal.
            avatar.unit = type;
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      if(reader.available() != 0) {
         switch(shouldReadNext(16, reader)) {
         case READ: {
            int ordinal = PackUtil.unpackInt(reader);
            Avatar avatar = this.user.avatar;
            ItemType type;
            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
               type = ItemType.valuesCached()[ordinal];
            } else {
               type = ItemType.DEFAULT;
            }
            // The avatar skin is an ItemType ordinal with ItemType.DEFAULT as the fallback.
            avatar.skin = type;
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // Closes the avatar block before previousName is read.
      reader.endBlock();
      return true;
   }

   /**
    * Reads the marker-based layout: a 42 marker, the user, a 42 marker, a counted list of
    * persistent heroes, a 42 marker and a counted lineup. Each section after the first is read
    * only if its marker is present. The hero list is read but not kept.
    */
   public void innerReadV1(MessageReader reader, boolean header) throws IOException {
      // Because && binds tighter than ||, header true skips the marker check. With header false
      // and a next packed int of 41, that int is consumed and nothing else is read.
      if(header || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.user = new BasicUserInfo();
         // The user is always replaced once the opening marker is accepted, before its own fields
         // are read.
         this.user.innerReadV1(reader, false);
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // The count here uses unpackInt rather than unpackSize and is bounded by checkCount.
            int heroCount = checkCount(PackUtil.unpackInt(reader), reader);
            // The persistent heroes are read only to move the reader past them to the lineup.
            List heroes = new ArrayList<>(heroCount);
            for(int i = 0; i < heroCount; i++) {
               HeroPersistentData data = new HeroPersistentData();
               data.innerReadV1(reader, false);
               heroes.add(data);
            }
            // This check is nested inside the hero-list branch, so the lineup is read only when
            // the hero-list marker was also found.
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               int lineupCount = checkCount(PackUtil.unpackInt(reader), reader);
               // The lineup is replaced by a new list sized by the checked count.
               this.lineup = new ArrayList<>(lineupCount);
               for(int i = 0; i < lineupCount; i++) {
                  HeroData data = new HeroData();
                  data.innerReadV1(reader, false);
                  this.lineup.add(data);
               }
            }
         }
      }
   }

   /**
    * Rejects a count below zero or above the bytes still available. A count of 10 with 4 bytes
    * left throws IOException("Invalid element count '10'"), while 0 is accepted. This keeps a
    * corrupt count from sizing a list larger than the remaining input.
    */
   private static int checkCount(int count, MessageReader reader) throws IOException {
      if(count < 0 || count > reader.available()) {
         throw new IOException(new StringBuilder().append("Invalid element count \'").append(count).append("\'").toString());
      }
      return count;
   }

   /**
    * Writes the tagged layout read by innerRead: 16 and the user block, a lone 32 for the legacy
    * hero slot, then 16 and the lineup block. Inside the lineup, each field is 16 followed by one
    * value per hero. Maps are written as sizes, then keys, then values, and object values go into
    * nested blocks. beginBlock and endBlock calls must stay balanced and in this order, or the
    * reader loses its place.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      writer.beginBlock();
      this.user.writeData(writer);
      writer.endBlock();
      // This single 32 fills the legacy hero-list slot; no data follows it before the lineup tag.
      writer.write(32);
      writer.write(16);
      writer.beginBlock();
      // The count comes first so the reader can create every HeroData before the columns arrive.
      PackUtil.packInt(writer, this.lineup.size());
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Enum values are written as ordinals, so reordering or inserting constants changes what
         // earlier data decodes to. The reader maps ordinals past the end to a fallback.
         PackUtil.packInt(writer, data.type.ordinal());
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packInt(writer, data.rarity.ordinal());
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packInt(writer, data.level);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packInt(writer, data.eXP);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packInt(writer, data.stars);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Map sizes for every hero come before any key, matching the reader's first pass.
         PackUtil.packInt(writer, data.skills.size());
      }
      // Records each map's keys in keySet order so the value pass emits values in the same order
      // as the keys. Equal maps share one entry; for these EnumMaps the replacing list holds the
      // same keys, because EnumMap iterates in ordinal order.
      Map skillKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         skillKeys.put(data.skills, new ArrayList<>());
         for(SkillType type : data.skills.keySet()) {
            PackUtil.packInt(writer, type.ordinal());
            ((List)skillKeys.get(data.skills)).add(type);
         }
      }
      for(HeroData data : this.lineup) {
         for(SkillType type : (List<SkillType>)skillKeys.get(data.skills)) {
            // Each skill value is unboxed with intValue, so a null value throws
            // NullPointerException.
            PackUtil.packInt(writer, data.skills.get(type).intValue());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packInt(writer, data.items.size());
      }
      Map itemKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         itemKeys.put(data.items, new ArrayList<>());
         for(HeroEquipSlot slot : data.items.keySet()) {
            PackUtil.packInt(writer, slot.ordinal());
            ((List)itemKeys.get(data.items)).add(slot);
         }
      }
      // The item block opens after the slot keys and before the item columns, as the reader
      // expects.
      writer.beginBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(HeroEquipSlot slot : (List<HeroEquipSlot>)itemKeys.get(data.items)) {
            // Each item must be non-null with a non-null type, since its ordinal is taken
            // directly.
            PackUtil.packInt(writer, data.items.get(slot).type.ordinal());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(HeroEquipSlot slot : (List<HeroEquipSlot>)itemKeys.get(data.items)) {
            PackUtil.packInt(writer, data.items.get(slot).stars);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(HeroEquipSlot slot : (List<HeroEquipSlot>)itemKeys.get(data.items)) {
            PackUtil.packInt(writer, data.items.get(slot).totalPoints);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(HeroEquipSlot slot : (List<HeroEquipSlot>)itemKeys.get(data.items)) {
            PackUtil.packInt(writer, data.items.get(slot).enchantMaterialPoints);
         }
      }
      // Closes the item block before heroNum, which belongs to the lineup block.
      writer.endBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         // heroNum is written as one packed int per hero.
         PackUtil.packInt(writer, data.heroNum);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Mode map sizes come first, then mode ordinals, then the nested battle block.
         PackUtil.packInt(writer, data.modePersistentData.size());
      }
      Map modeKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         modeKeys.put(data.modePersistentData, new ArrayList<>());
         for(GameMode mode : data.modePersistentData.keySet()) {
            PackUtil.packInt(writer, mode.ordinal());
            ((List)modeKeys.get(data.modePersistentData)).add(mode);
         }
      }
      writer.beginBlock();
      // Inside the mode block, a lone 32 fills the slot the reader checks with 32 before health.
      writer.write(32);
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(GameMode mode : (List<GameMode>)modeKeys.get(data.modePersistentData)) {
            // Health and energy are written per battle entry in the order the mode keys were
            // recorded.
            PackUtil.packInt(writer, data.modePersistentData.get(mode).health);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(GameMode mode : (List<GameMode>)modeKeys.get(data.modePersistentData)) {
            PackUtil.packInt(writer, data.modePersistentData.get(mode).energy);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(GameMode mode : (List<GameMode>)modeKeys.get(data.modePersistentData)) {
            PackUtil.packInt(writer, data.modePersistentData.get(mode).extra.size());
         }
      }
      // Extra keys are recorded per battle entry, across all heroes, so the string values follow
      // the same key order.
      Map extraKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         for(GameMode mode : (List<GameMode>)modeKeys.get(data.modePersistentData)) {
            HeroBattleData battle = data.modePersistentData.get(mode);
            extraKeys.put(battle.extra, new ArrayList<>());
            for(HeroBattleDataExtraType type : battle.extra.keySet()) {
               PackUtil.packInt(writer, type.ordinal());
               ((List)extraKeys.get(battle.extra)).add(type);
            }
         }
      }
      for(HeroData data : this.lineup) {
         for(GameMode mode : (List<GameMode>)modeKeys.get(data.modePersistentData)) {
            HeroBattleData battle = data.modePersistentData.get(mode);
            for(HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>)extraKeys.get(battle.extra)) {
               // Each extra value is written as a packed string.
               PackUtil.packString(writer, battle.extra.get(type));
            }
         }
      }
      // Closes the mode block before the boolean columns.
      writer.endBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Each flag is written with packBoolean, one per hero.
         PackUtil.packBoolean(writer, data.isMercenary);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         PackUtil.packBoolean(writer, data.isLegendary);
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Skin must be non-null, since its ordinal is written.
         PackUtil.packInt(writer, data.skin.ordinal());
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         // Rune map sizes are followed by rune slot ordinals, then by the rune block.
         PackUtil.packInt(writer, data.runes.size());
      }
      Map runeKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         runeKeys.put(data.runes, new ArrayList<>());
         for(RuneEquipSlot slot : data.runes.keySet()) {
            PackUtil.packInt(writer, slot.ordinal());
            ((List)runeKeys.get(data.runes)).add(slot);
         }
      }
      // Opens the rune block; it stays open across the nested bonus block and the fusion-point
      // column.
      writer.beginBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            // Rune IDs are written with packLong to match unpackLong on the reading side.
            PackUtil.packLong(writer, data.runes.get(slot).iD);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            PackUtil.packInt(writer, data.runes.get(slot).type.ordinal());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            // The slot stored in RuneData is written separately from the map key already written
            // above.
            PackUtil.packInt(writer, data.runes.get(slot).slot.ordinal());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            PackUtil.packInt(writer, data.runes.get(slot).rarity.ordinal());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            // heroRestriction must be non-null because its ordinal is written.
            PackUtil.packInt(writer, data.runes.get(slot).heroRestriction.ordinal());
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            PackUtil.packInt(writer, data.runes.get(slot).level);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            PackUtil.packInt(writer, data.runes.get(slot).stars);
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            // Bonus map sizes for every rune come before any bonus key.
            PackUtil.packInt(writer, data.runes.get(slot).bonuses.size());
         }
      }
      // Bonus keys are recorded per rune map, in keySet order, so the three bonus columns follow
      // the key column.
      Map bonusKeys = new HashMap<>();
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            RuneData rune = data.runes.get(slot);
            bonusKeys.put(rune.bonuses, new ArrayList<>());
            for(String key : rune.bonuses.keySet()) {
               // Bonus keys are strings, written with packString.
               PackUtil.packString(writer, key);
               ((List)bonusKeys.get(rune.bonuses)).add(key);
            }
         }
      }
      // Opens the bonus block after all bonus keys, as the reader expects.
      writer.beginBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            RuneData rune = data.runes.get(slot);
            for(String key : (List<String>)bonusKeys.get(rune.bonuses)) {
               // statType is written as a string; bonusType and subLevel follow as ints.
               PackUtil.packString(writer, rune.bonuses.get(key).statType);
            }
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            RuneData rune = data.runes.get(slot);
            for(String key : (List<String>)bonusKeys.get(rune.bonuses)) {
               PackUtil.packInt(writer, rune.bonuses.get(key).bonusType.ordinal());
            }
         }
      }
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            RuneData rune = data.runes.get(slot);
            for(String key : (List<String>)bonusKeys.get(rune.bonuses)) {
               PackUtil.packInt(writer, rune.bonuses.get(key).subLevel);
            }
         }
      }
      // Closes the bonus block before fusion points, which still belong to the rune block.
      writer.endBlock();
      writer.write(16);
      for(HeroData data : this.lineup) {
         for(RuneEquipSlot slot : (List<RuneEquipSlot>)runeKeys.get(data.runes)) {
            // Fusion points are the last column of the rune block.
            PackUtil.packInt(writer, data.runes.get(slot).fusionPoints);
         }
      }
      // Closes the rune block; the next endBlock closes the lineup block.
      writer.endBlock();
      writer.endBlock();
   }

   /**
    * Writes the marker-based layout read by innerReadV1: a packed 42 before the user, the hero
    * list and the lineup. The hero list is a new empty list, so its count is written as 0 and no
    * heroes follow, and a reader goes straight on to the third marker and the lineup.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      this.user.writeDataV1(writer);
      PackUtil.packInt(writer, 42);
      List heroes = new ArrayList<>(0);
      PackUtil.packInt(writer, heroes.size());
      for(HeroPersistentData data : (List<HeroPersistentData>)heroes) {
         data.writeDataV1(writer);
      }
      PackUtil.packInt(writer, 42);
      // The lineup count precedes the entries, and each HeroData writes its own V1 fields.
      PackUtil.packInt(writer, this.lineup.size());
      for(HeroData data : this.lineup) {
         data.writeDataV1(writer);
      }
   }

   /**
    * Builds DefenderData [user=..., lineup=...] from the toString results of the user and the
    * lineup list.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DefenderData [");
      builder.append(new StringBuilder().append("user=").append(this.user).toString());
      builder.append(new StringBuilder().append(", lineup=").append(this.lineup).toString());
      builder.append("]");
      return builder.toString();
   }
}
