/*
 * Encodes and decodes one message holding an opponent's skull count, rank and hero lineups in two
 * wire formats: a tagged V1 layout and a newer marker-and-block layout. The reading constructor
 * picks the format from the first byte, dispatching to innerReadV1 or innerRead, while writeDataV1
 * and writeData produce the matching bytes. In the newer layout each hero field is sent as one
 * column covering all heroes, in lineup order and then hero order, so writeData and
 * innerReadFieldLineups must keep the same field order, markers and block nesting. Maps are sent
 * as per-owner counts, then keys, then values, and rebuilt by pairing entries by position.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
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
 * Holds its data in public mutable fields that the read methods overwrite in place and the write
 * methods read directly, so callers fill the fields before writing and read them after
 * constructing from a reader.
 */
public class CryptRaidOpponentData extends NetworkMessage {

   private static final String FULL_NAME = "CryptRaidOpponentData1";
   /**
    * Boxed and starting at 0; both writers call intValue on it, so a null here makes writing throw
    * a NullPointerException. rank below follows the same rule.
    */
   public Integer skullCount = 0;
   public Integer rank = 0;
   /**
    * Each Lineup's lineup list holds its HeroData. The order of lineups, and of heroes within
    * them, is the order every column is written and read, so it must not change between writing
    * the counts and writing the values.
    */
   public List<Lineup> lineups;


   /**
    * Builds an outgoing message with zero counts and an empty lineup list; writeData on such an
    * object still emits every field marker, with a lineup count of 0 and no per-hero values.
    */
   public CryptRaidOpponentData() {
      super("CryptRaidOpponentData1");
      this.lineups = new ArrayList(0);
   }

   /**
    * Decodes a message from the reader: the first byte selects the format, and any field the
    * stream does not supply keeps the default set above.
    */
   public CryptRaidOpponentData(MessageReader reader) throws IOException {
      super("CryptRaidOpponentData1", reader);
      this.lineups = new ArrayList(0);
      // An empty reader yields a V1 message with skullCount 0, rank 0 and no lineups, since
      // nothing further is read.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // Only two leading bytes are accepted: 42 selects the old tagged layout, 43 the
         // marker-based one. For example a first byte of 43 hands the rest of the stream to
         // innerRead, while 7 throws.
         int item = reader.read();
         switch(item) {
         case 42:
            // the old format follows its marker with three zero bytes
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               // The four bytes just consumed take the place of the first tag, so forced is true
               // and innerReadV1 reads skullCount straight away instead of looking for a tag.
               this.innerReadV1(reader, true);
            }
            // If any of the three bytes after 42 is non-zero, the && stops at the first mismatch,
            // no field is read, and this constructor does not set a version.
            break;
         case 43:
            // The boolean from innerRead is not checked here, so an ABORT leaves the message with
            // whatever fields had been filled before it stopped.
            this.innerRead(reader);
            break;
         default:
            // Any other first byte makes construction fail with an unchecked exception that names
            // the byte value.
            throw new RuntimeException("Incompatable grunt version \'" + item + "\'");
         }

      }
   }

   /**
    * Returns the same name both constructors hand to the superclass, for use where no instance
    * exists.
    */
   public static String getFullName_Static() {
      return "CryptRaidOpponentData1";
   }

   // every element of a sent collection takes at least one byte of the message
   private static int checkedSize(int size, MessageReader reader) throws IOException {
      // Rejects a count that is negative or larger than the bytes still unread. For example, with
      // 5 bytes left a count of 6 throws IOException, while 5 passes. Each count is tested on its
      // own against what remains at that moment.
      if(size < 0 || size > reader.available()) {
         throw new IOException("Invalid collection size " + size);
      }
      return size;
   }

   /**
    * Reads the newer layout in the order writeData writes it: skullCount, rank, then the lineup
    * section. Returns false as soon as a field's marker check says ABORT, and true otherwise,
    * including when the stream runs out early.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         // The pattern used for every field: with bytes left, shouldReadNext is asked about marker
         // 16; READ decodes the value, ABORT stops the whole read with false, and any other answer
         // skips this field and keeps its current value.
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.skullCount = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.rank = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // The lineup section is split into its own method, which returns the final result of the
      // read.
      return this.innerReadFieldLineups(reader);
   }

   // Maps are sent as one count per owner, then all keys, then all values.
   protected boolean innerReadFieldLineups(MessageReader reader) throws IOException {
      // An empty reader at this point leaves lineups as it was and the method returns true.
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ: {
            // Opens the outer block, matched by the endBlock at the end of this case; writeData
            // opens the same block right after this field's marker.
            reader.beginBlock();
            // The lineup count is validated before allocating, so a bad count fails with
            // IOException instead of a huge allocation.
            int length = checkedSize(PackUtil.unpackSize(reader), reader);
            this.lineups = new ArrayList(length);

            // Empty Lineup objects are created first because every later column fills its values
            // into existing objects by walking this list in order.
            for(int index = 0; index < length; ++index) {
               Lineup lineup = new Lineup();
               this.lineups.add(lineup);
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // Opens the block holding all per-hero columns, closed just before the outer
                  // block ends; writeData opens it right after the hero-count marker.
                  reader.beginBlock();
                  for(Lineup lineup : this.lineups) {
                     // One hero count per lineup, read in lineup order. For example counts 3 and 2
                     // give five HeroData objects in total, and each later column then holds five
                     // values, the first three for lineup one.
                     int heroCount = checkedSize(PackUtil.unpackSize(reader), reader);
                     lineup.lineup = new ArrayList(heroCount);
                     for(int index = 0; index < heroCount; ++index) {
                        HeroData heroData = new HeroData();
                        lineup.lineup.add(heroData);
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // A wire ordinal outside the enum's range becomes UnitType.DEFAULT
                              // instead of failing. For example, with four values an ordinal of 4
                              // or -1 falls back to DEFAULT, while 2 selects the third value.
                              int ordinal = PackUtil.unpackInt(reader);
                              UnitType type;
                              if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                 type = UnitType.valuesCached()[ordinal];
                              } else {
                                 type = UnitType.DEFAULT;
                              }
                              heroData.type = type;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // Same out-of-range fallback as the unit type column, here to
                              // Rarity.DEFAULT, applied one hero at a time in the shared
                              // lineup-then-hero order.
                              int ordinal = PackUtil.unpackInt(reader);
                              Rarity rarity;
                              if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                 rarity = Rarity.valuesCached()[ordinal];
                              } else {
                                 rarity = Rarity.DEFAULT;
                              }
                              heroData.rarity = rarity;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // Plain int columns such as level, eXP and stars are one packed int
                              // per hero, in the same order as the hero counts.
                              heroData.level = PackUtil.unpackInt(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              heroData.eXP = PackUtil.unpackInt(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              heroData.stars = PackUtil.unpackInt(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ: {
                        // The skill maps are rebuilt in three passes over the same hero order:
                        // every hero's count first, then every hero's keys, then every hero's
                        // values, matching how writeData emits them.
                        List<Integer> skillCounts = new ArrayList<>();
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // Each hero gets a fresh EnumMap even when it has no skills,
                              // replacing whatever map the HeroData held before.
                              heroData.skills = new EnumMap<>(SkillType.class);
                              // Each count is validated before any key is read; the list keeps one
                              // count per hero, indexed the same way heroIndex counts heroes
                              // below.
                              skillCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                           }
                        }

                        // heroIndex walks heroes across all lineups, so skillKeys.get(heroIndex)
                        // is that hero's key list. For example, with counts [2, 1], the first two
                        // ordinals go to hero 0 and the third to hero 1.
                        List<List<SkillType>> skillKeys = new ArrayList<>();
                        int heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              skillKeys.add(new ArrayList<>());
                              int count = skillCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 int ordinal = PackUtil.unpackInt(reader);
                                 SkillType type;
                                 if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                                    type = SkillType.valuesCached()[ordinal];
                                 } else {
                                    type = SkillType.DEFAULT;
                                 }
                                 skillKeys.get(heroIndex).add(type);
                              }
                              ++heroIndex;
                           }
                        }

                        // Values follow only after all keys of all heroes, so they are buffered
                        // separately and matched to keys by position.
                        List<List<Integer>> skillValues = new ArrayList<>();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              skillValues.add(new ArrayList<>());
                              int count = skillCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 int value = PackUtil.unpackInt(reader);
                                 skillValues.get(heroIndex).add(Integer.valueOf(value));
                              }
                              ++heroIndex;
                           }
                        }

                        // Key and value at the same index become one entry. For example, keys [A,
                        // B] and values [5, 9] give {A=5, B=9}; if a key repeats, put keeps the
                        // later value and the map ends up smaller than its count.
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              List<SkillType> keys = skillKeys.get(heroIndex);
                              List<Integer> values = skillValues.get(heroIndex);
                              int count = skillCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 heroData.skills.put(keys.get(index), values.get(index));
                              }
                              ++heroIndex;
                           }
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
                     switch(this.shouldReadNext(16, reader)) {
                     case READ: {
                        List<Integer> itemCounts = new ArrayList<>();
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // Equipment maps follow the same counts, keys, values layout, except
                              // that the values are objects whose fields arrive as separate
                              // columns inside their own block.
                              heroData.items = new EnumMap<>(HeroEquipSlot.class);
                              itemCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                           }
                        }

                        List<List<HeroEquipSlot>> itemSlots = new ArrayList<>();
                        int heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              itemSlots.add(new ArrayList<>());
                              int count = itemCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 int ordinal = PackUtil.unpackInt(reader);
                                 HeroEquipSlot slot;
                                 if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                                    slot = HeroEquipSlot.valuesCached()[ordinal];
                                 } else {
                                    // An out-of-range slot ordinal becomes HeroEquipSlot.ONE,
                                    // which in turn may collide with a real ONE entry for the same
                                    // hero when the map is filled.
                                    slot = HeroEquipSlot.ONE;
                                 }
                                 itemSlots.get(heroIndex).add(slot);
                              }
                              ++heroIndex;
                           }
                        }

                        List<List<EquippedItemData>> itemValues = new ArrayList<>();
                        // Opens the item-value block, closed after the last item field; writeData
                        // opens the same block after writing the slot keys.
                        reader.beginBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              itemValues.add(new ArrayList<>());
                              int count = itemCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 // Placeholders are created for every item, so each following
                                 // column can assign one field per item in hero order.
                                 EquippedItemData itemData = new EquippedItemData();
                                 itemValues.get(heroIndex).add(itemData);
                              }
                              ++heroIndex;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    // heroIndex picks the item list of the current hero, so items
                                    // are visited in the same hero order as the counts and keys.
                                    for(EquippedItemData itemData : itemValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       ItemType type;
                                       if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                          type = ItemType.valuesCached()[ordinal];
                                       } else {
                                          type = ItemType.DEFAULT;
                                       }
                                       itemData.type = type;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(EquippedItemData itemData : itemValues.get(heroIndex)) {
                                       itemData.stars = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(EquippedItemData itemData : itemValues.get(heroIndex)) {
                                       itemData.totalPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(EquippedItemData itemData : itemValues.get(heroIndex)) {
                                       itemData.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        // Closes the item block, and only then pairs slots with their
                        // EquippedItemData objects, which by now carry every item field that was
                        // read.
                        reader.endBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              List<HeroEquipSlot> keys = itemSlots.get(heroIndex);
                              List<EquippedItemData> values = itemValues.get(heroIndex);
                              int count = itemCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 heroData.items.put(keys.get(index), values.get(index));
                              }
                              ++heroIndex;
                           }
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
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // heroNum is one packed int per hero.
                              heroData.heroNum = PackUtil.unpackInt(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ: {
                        // Per-mode battle data is a map from GameMode to HeroBattleData, sent as
                        // counts, mode keys, then a block of value columns like the equipment
                        // maps.
                        List<Integer> modeCounts = new ArrayList<>();
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              heroData.modePersistentData = new EnumMap<>(GameMode.class);
                              modeCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                           }
                        }

                        List<List<GameMode>> modeKeys = new ArrayList<>();
                        int heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              modeKeys.add(new ArrayList<>());
                              int count = modeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 int ordinal = PackUtil.unpackInt(reader);
                                 GameMode mode;
                                 if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                                    mode = GameMode.valuesCached()[ordinal];
                                 } else {
                                    // An out-of-range mode ordinal falls back to GameMode.CAMPAIGN
                                    // rather than a DEFAULT constant.
                                    mode = GameMode.CAMPAIGN;
                                 }
                                 modeKeys.get(heroIndex).add(mode);
                              }
                              ++heroIndex;
                           }
                        }

                        List<List<HeroBattleData>> battleValues = new ArrayList<>();
                        // Opens the battle-data block, closed after the extra maps; writeData
                        // opens it after writing the mode keys.
                        reader.beginBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              battleValues.add(new ArrayList<>());
                              int count = modeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 HeroBattleData battleData = new HeroBattleData();
                                 battleValues.get(heroIndex).add(battleData);
                              }
                              ++heroIndex;
                           }
                        }

                        // the unit type sent here is read but no longer kept
                        UnitType discardedType = UnitType.DEFAULT;
                        if(reader.available() != 0) {
                           // This field is checked against marker 32, where every other field uses
                           // 16, matching the 32 that writeData emits at this position.
                           switch(this.shouldReadNext(32, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                          discardedType = UnitType.valuesCached()[ordinal];
                                       } else {
                                          discardedType = UnitType.DEFAULT;
                                       }
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       // heroIndex steps once per hero, so
                                       // battleValues.get(heroIndex) lists that hero's battle
                                       // entries in mode-key order.
                                       battleData.health = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       battleData.energy = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ: {
                              // Each battle entry owns its own extra map, so counts are kept per
                              // battle entry, not per hero. For example, heroes with 2 and 1 modes
                              // produce three counts.
                              List<Integer> extraCounts = new ArrayList<>();
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                       extraCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<>();
                              heroIndex = 0;
                              // entryIndex counts battle entries across all heroes and indexes the
                              // extra lists, while heroIndex still selects each hero's battle
                              // list. With 2 and 1 modes, entryIndex runs 0, 1 for hero 0 and 2
                              // for hero 1.
                              int entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       extraKeys.add(new ArrayList<>());
                                       int count = extraCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          int ordinal = PackUtil.unpackInt(reader);
                                          HeroBattleDataExtraType type;
                                          if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                             type = HeroBattleDataExtraType.valuesCached()[ordinal];
                                          } else {
                                             type = HeroBattleDataExtraType.DEFAULT;
                                          }
                                          extraKeys.get(entryIndex).add(type);
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<String>> extraValues = new ArrayList<>();
                              heroIndex = 0;
                              entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       extraValues.add(new ArrayList<>());
                                       int count = extraCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          // Extra values are strings, read one per key after all
                                          // extra keys of all battle entries.
                                          String value = PackUtil.unpackString(reader);
                                          extraValues.get(entryIndex).add(value);
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
                              }

                              heroIndex = 0;
                              entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(HeroBattleData battleData : battleValues.get(heroIndex)) {
                                       List<HeroBattleDataExtraType> keys = extraKeys.get(entryIndex);
                                       List<String> values = extraValues.get(entryIndex);
                                       int count = extraCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          // Pairs extra keys and strings by position; a repeated
                                          // key type keeps the later string.
                                          battleData.extra.put(keys.get(index), values.get(index));
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           }
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        // Closes the battle-data block, then stores each hero's HeroBattleData
                        // objects under their mode keys by position.
                        reader.endBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              List<GameMode> keys = modeKeys.get(heroIndex);
                              List<HeroBattleData> values = battleValues.get(heroIndex);
                              int count = modeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 heroData.modePersistentData.put(keys.get(index), values.get(index));
                              }
                              ++heroIndex;
                           }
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
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              // Booleans are one per hero, like the following isLegendary column.
                              heroData.isMercenary = PackUtil.unpackBoolean(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              heroData.isLegendary = PackUtil.unpackBoolean(reader);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              int ordinal = PackUtil.unpackInt(reader);
                              ItemType type;
                              if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                 type = ItemType.valuesCached()[ordinal];
                              } else {
                                 type = ItemType.DEFAULT;
                              }
                              // The skin column is decoded through ItemType, with the same
                              // out-of-range fallback to ItemType.DEFAULT.
                              heroData.skin = type;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ: {
                        // Rune maps use the counts, keys, block-of-value-columns layout, with a
                        // nested bonus map inside each rune.
                        List<Integer> runeCounts = new ArrayList<>();
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                              runeCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                           }
                        }

                        List<List<RuneEquipSlot>> runeSlots = new ArrayList<>();
                        int heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              runeSlots.add(new ArrayList<>());
                              int count = runeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 int ordinal = PackUtil.unpackInt(reader);
                                 RuneEquipSlot slot;
                                 if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                    slot = RuneEquipSlot.valuesCached()[ordinal];
                                 } else {
                                    slot = RuneEquipSlot.DEFAULT;
                                 }
                                 runeSlots.get(heroIndex).add(slot);
                              }
                              ++heroIndex;
                           }
                        }

                        List<List<RuneData>> runeValues = new ArrayList<>();
                        // Opens the rune-value block, closed after fusionPoints; writeData opens
                        // it after writing the rune slot keys.
                        reader.beginBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              runeValues.add(new ArrayList<>());
                              int count = runeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 RuneData runeData = new RuneData();
                                 runeValues.get(heroIndex).add(runeData);
                              }
                              ++heroIndex;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       // Rune ids are the only long column and are read with
                                       // unpackLong, matching packLong in writeData.
                                       runeData.iD = PackUtil.unpackLong(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       RuneSetType type;
                                       if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                          type = RuneSetType.valuesCached()[ordinal];
                                       } else {
                                          type = RuneSetType.DEFAULT;
                                       }
                                       runeData.type = type;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       RuneEquipSlot slot;
                                       if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                          slot = RuneEquipSlot.valuesCached()[ordinal];
                                       } else {
                                          slot = RuneEquipSlot.DEFAULT;
                                       }
                                       // The rune's own slot field is read as a separate column;
                                       // nothing here checks that it equals the map key the rune
                                       // is stored under.
                                       runeData.slot = slot;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       Rarity rarity;
                                       if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                          rarity = Rarity.valuesCached()[ordinal];
                                       } else {
                                          rarity = Rarity.DEFAULT;
                                       }
                                       runeData.rarity = rarity;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       int ordinal = PackUtil.unpackInt(reader);
                                       UnitType type;
                                       if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                          type = UnitType.valuesCached()[ordinal];
                                       } else {
                                          type = UnitType.DEFAULT;
                                       }
                                       // The hero restriction is decoded as a UnitType, with the
                                       // same out-of-range fallback to DEFAULT.
                                       runeData.heroRestriction = type;
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       runeData.level = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       runeData.stars = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ: {
                              // Every rune gets a fresh HashMap and one validated bonus count;
                              // these counts are indexed by entryIndex, which counts runes across
                              // all heroes.
                              List<Integer> bonusCounts = new ArrayList<>();
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       runeData.bonuses = new HashMap<>(0);
                                       bonusCounts.add(Integer.valueOf(checkedSize(PackUtil.unpackSize(reader), reader)));
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<String>> bonusKeys = new ArrayList<>();
                              heroIndex = 0;
                              int entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       bonusKeys.add(new ArrayList<>());
                                       int count = bonusCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          // Bonus keys are strings, read for all runes before any
                                          // bonus value.
                                          String key = PackUtil.unpackString(reader);
                                          bonusKeys.get(entryIndex).add(key);
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                              // Opens the bonus-value block, closed after subLevel; writeData
                              // opens it after writing the bonus keys.
                              reader.beginBlock();
                              heroIndex = 0;
                              entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       bonusValues.add(new ArrayList<>());
                                       int count = bonusCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          RuneBonusData bonusData = new RuneBonusData();
                                          bonusValues.get(entryIndex).add(bonusData);
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    heroIndex = 0;
                                    entryIndex = 0;
                                    for(Lineup lineup : this.lineups) {
                                       for(HeroData heroData : lineup.lineup) {
                                          for(RuneData runeData : runeValues.get(heroIndex)) {
                                             // entryIndex advances once per rune, so
                                             // bonusValues.get(entryIndex) is the current rune's
                                             // bonus list in key order.
                                             for(RuneBonusData bonusData : bonusValues.get(entryIndex)) {
                                                bonusData.statType = PackUtil.unpackString(reader);
                                             }
                                             ++entryIndex;
                                          }
                                          ++heroIndex;
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    heroIndex = 0;
                                    entryIndex = 0;
                                    for(Lineup lineup : this.lineups) {
                                       for(HeroData heroData : lineup.lineup) {
                                          for(RuneData runeData : runeValues.get(heroIndex)) {
                                             for(RuneBonusData bonusData : bonusValues.get(entryIndex)) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                RuneBonusType type;
                                                if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                   type = RuneBonusType.valuesCached()[ordinal];
                                                } else {
                                                   type = RuneBonusType.DEFAULT;
                                                }
                                                bonusData.bonusType = type;
                                             }
                                             ++entryIndex;
                                          }
                                          ++heroIndex;
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    heroIndex = 0;
                                    entryIndex = 0;
                                    for(Lineup lineup : this.lineups) {
                                       for(HeroData heroData : lineup.lineup) {
                                          for(RuneData runeData : runeValues.get(heroIndex)) {
                                             for(RuneBonusData bonusData : bonusValues.get(entryIndex)) {
                                                bonusData.subLevel = PackUtil.unpackInt(reader);
                                             }
                                             ++entryIndex;
                                          }
                                          ++heroIndex;
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }

                              // Closes the bonus block, then pairs each rune's string keys with
                              // its RuneBonusData by position; a repeated key keeps the later
                              // value.
                              reader.endBlock();
                              heroIndex = 0;
                              entryIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       List<String> keys = bonusKeys.get(entryIndex);
                                       List<RuneBonusData> values = bonusValues.get(entryIndex);
                                       int count = bonusCounts.get(entryIndex);
                                       for(int index = 0; index < count; ++index) {
                                          runeData.bonuses.put(keys.get(index), values.get(index));
                                       }
                                       ++entryIndex;
                                    }
                                    ++heroIndex;
                                 }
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
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              heroIndex = 0;
                              for(Lineup lineup : this.lineups) {
                                 for(HeroData heroData : lineup.lineup) {
                                    for(RuneData runeData : runeValues.get(heroIndex)) {
                                       // fusionPoints is the last rune column and lies outside the
                                       // bonus block but inside the rune block.
                                       runeData.fusionPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++heroIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        // Closes the rune block, then stores each hero's RuneData objects under
                        // their slot keys by position.
                        reader.endBlock();
                        heroIndex = 0;
                        for(Lineup lineup : this.lineups) {
                           for(HeroData heroData : lineup.lineup) {
                              List<RuneEquipSlot> keys = runeSlots.get(heroIndex);
                              List<RuneData> values = runeValues.get(heroIndex);
                              int count = runeCounts.get(heroIndex);
                              for(int index = 0; index < count; ++index) {
                                 heroData.runes.put(keys.get(index), values.get(index));
                              }
                              ++heroIndex;
                           }
                        }
                        break;
                     }
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the per-hero block opened after the hero counts.
                  reader.endBlock();
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the outer lineup block opened before the lineup count.
            reader.endBlock();
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // Also reached when the stream ends partway through, so missing trailing columns leave those
      // fields at their earlier values.
      return true;
   }

   /**
    * Reads the tagged layout: each of skullCount, rank and the lineup list is preceded by a packed
    * int 42, and reading stops at the first tag that is missing or different, leaving later fields
    * at their defaults.
    */
   public void innerReadV1(MessageReader reader, boolean forced) throws IOException {
      // With forced false, the first tag is read and compared; a value other than 42 is still
      // consumed. For example, a stream starting with tag 41 reads that int and then nothing else.
      if(forced || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.skullCount = PackUtil.unpackInt(reader);
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.rank = PackUtil.unpackInt(reader);
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               // The lineup count here is a plain packed int, validated like the newer format's
               // counts before the list is allocated.
               int count = checkedSize(PackUtil.unpackInt(reader), reader);
               this.lineups = new ArrayList(count);

               for(int index = 0; index < count; ++index) {
                  Lineup lineup = new Lineup();
                  // Each lineup decodes itself from the same reader, in sequence, so the lineups
                  // must appear back to back in the stream.
                  lineup.innerReadV1(reader, false);
                  this.lineups.add(lineup);
               }
            }
         }
      }

   }

   @Override
   public String toString() {
      // Produces a one-line summary; lineups is rendered through the list's own toString.
      StringBuilder builder = new StringBuilder();
      builder.append("CryptRaidOpponentData [");
      builder.append("skullCount=" + this.skullCount);
      builder.append(", rank=" + this.rank);
      builder.append(", lineups=" + this.lineups);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes the newer layout that innerRead expects: a 16 marker before each field group, nested
    * blocks around the lineup section and around each map's values, and each hero field written as
    * one column across all heroes.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.skullCount.intValue());
      writer.write(16);
      PackUtil.packInt(writer, this.rank.intValue());
      writer.write(16);
      // Block order must mirror the reader: outer block, lineup count, marker, hero block, hero
      // counts. Moving any beginBlock or endBlock would make the reader pair blocks differently.
      writer.beginBlock();
      PackUtil.packInt(writer, this.lineups.size());
      writer.write(16);
      writer.beginBlock();
      // One hero count per lineup; the reader uses these to size each lineup before any hero
      // column.
      for(Lineup lineup : this.lineups) {
         PackUtil.packInt(writer, lineup.lineup.size());
      }

      writer.write(16);
      // Each column walks lineups, then heroes, in list order; the reader assigns values in that
      // same order.
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.type.ordinal());
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.rarity.ordinal());
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.level);
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.eXP);
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.stars);
         }
      }

      // One marker covers the whole skill map: every hero's count, then every key, then every
      // value.
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.skills.size());
         }
      }

      // Records the key order used while writing keys, so the values are written in exactly that
      // order and the reader can pair them by position.
      Map<Object, List<SkillType>> skillOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            skillOrder.put(heroData.skills, new ArrayList<>());
            for(SkillType type : heroData.skills.keySet()) {
               PackUtil.packInt(writer, type.ordinal());
               skillOrder.get(heroData.skills).add(type);
            }
         }
      }

      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(SkillType type : skillOrder.get(heroData.skills)) {
               // intValue throws a NullPointerException if a skill maps to null.
               PackUtil.packInt(writer, heroData.skills.get(type).intValue());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.items.size());
         }
      }

      // Equipment maps follow the same pattern; the recorded slot order is reused for every item
      // field column below.
      Map<Object, List<HeroEquipSlot>> itemOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            itemOrder.put(heroData.items, new ArrayList<>());
            for(HeroEquipSlot slot : heroData.items.keySet()) {
               PackUtil.packInt(writer, slot.ordinal());
               itemOrder.get(heroData.items).add(slot);
            }
         }
      }

      // Opens the item-value block that innerReadFieldLineups opens after reading the slot keys.
      writer.beginBlock();
      for(Lineup lineup : this.lineups) {
      }
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(HeroEquipSlot slot : itemOrder.get(heroData.items)) {
               // Each item field is its own marked column over all items, in hero order and then
               // recorded slot order.
               PackUtil.packInt(writer, heroData.items.get(slot).type.ordinal());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(HeroEquipSlot slot : itemOrder.get(heroData.items)) {
               PackUtil.packInt(writer, heroData.items.get(slot).stars);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(HeroEquipSlot slot : itemOrder.get(heroData.items)) {
               PackUtil.packInt(writer, heroData.items.get(slot).totalPoints);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(HeroEquipSlot slot : itemOrder.get(heroData.items)) {
               PackUtil.packInt(writer, heroData.items.get(slot).enchantMaterialPoints);
            }
         }
      }

      // Closes the item block before the heroNum column, matching the reader's endBlock ahead of
      // the map fill.
      writer.endBlock();
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.heroNum);
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.modePersistentData.size());
         }
      }

      // Records each hero's mode order for the battle-data columns and their nested extra maps.
      Map<Object, List<GameMode>> modeOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            modeOrder.put(heroData.modePersistentData, new ArrayList<>());
            for(GameMode mode : heroData.modePersistentData.keySet()) {
               PackUtil.packInt(writer, mode.ordinal());
               modeOrder.get(heroData.modePersistentData).add(mode);
            }
         }
      }

      // Opens the battle-data block, mirroring the reader's beginBlock after the mode keys.
      writer.beginBlock();
      for(Lineup lineup : this.lineups) {
      }
      // marker for a unit type field that is no longer sent
      writer.write(32);
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(GameMode mode : modeOrder.get(heroData.modePersistentData)) {
               // Health and energy are one int per battle entry, in hero order and then recorded
               // mode order.
               PackUtil.packInt(writer, heroData.modePersistentData.get(mode).health);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(GameMode mode : modeOrder.get(heroData.modePersistentData)) {
               PackUtil.packInt(writer, heroData.modePersistentData.get(mode).energy);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(GameMode mode : modeOrder.get(heroData.modePersistentData)) {
               PackUtil.packInt(writer, heroData.modePersistentData.get(mode).extra.size());
            }
         }
      }

      // Extra maps are nested one level deeper, so their order is recorded per battle entry;
      // counts, keys and strings all use hero, then mode, then extra-key order.
      Map<Object, List<HeroBattleDataExtraType>> extraOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(GameMode mode : modeOrder.get(heroData.modePersistentData)) {
               HeroBattleData battleData = heroData.modePersistentData.get(mode);
               extraOrder.put(battleData.extra, new ArrayList<>());
               for(HeroBattleDataExtraType type : battleData.extra.keySet()) {
                  PackUtil.packInt(writer, type.ordinal());
                  extraOrder.get(battleData.extra).add(type);
               }
            }
         }
      }

      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(GameMode mode : modeOrder.get(heroData.modePersistentData)) {
               HeroBattleData battleData = heroData.modePersistentData.get(mode);
               for(HeroBattleDataExtraType type : extraOrder.get(battleData.extra)) {
                  PackUtil.packString(writer, battleData.extra.get(type));
               }
            }
         }
      }

      // Closes the battle-data block before the isMercenary column.
      writer.endBlock();
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            // isMercenary and isLegendary are one boolean per hero.
            PackUtil.packBoolean(writer, heroData.isMercenary);
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packBoolean(writer, heroData.isLegendary);
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            // The skin is sent as its ItemType ordinal.
            PackUtil.packInt(writer, heroData.skin.ordinal());
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            PackUtil.packInt(writer, heroData.runes.size());
         }
      }

      // Records each hero's rune slot order for all rune columns and the nested bonus maps.
      Map<Object, List<RuneEquipSlot>> runeOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            runeOrder.put(heroData.runes, new ArrayList<>());
            for(RuneEquipSlot slot : heroData.runes.keySet()) {
               PackUtil.packInt(writer, slot.ordinal());
               runeOrder.get(heroData.runes).add(slot);
            }
         }
      }

      // Opens the rune-value block, mirroring the reader's beginBlock after the rune slot keys.
      writer.beginBlock();
      for(Lineup lineup : this.lineups) {
      }
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               // Rune ids are the only values packed as longs.
               PackUtil.packLong(writer, heroData.runes.get(slot).iD);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).type.ordinal());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).slot.ordinal());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).rarity.ordinal());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).heroRestriction.ordinal());
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).level);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).stars);
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).bonuses.size());
            }
         }
      }

      // The reader stores bonuses in a HashMap, whose iteration order is not sorted, so the key
      // order is captured here and reused for every bonus field.
      Map<Object, List<String>> bonusOrder = new HashMap<>();
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               RuneData runeData = heroData.runes.get(slot);
               bonusOrder.put(runeData.bonuses, new ArrayList<>());
               for(String key : runeData.bonuses.keySet()) {
                  PackUtil.packString(writer, key);
                  bonusOrder.get(runeData.bonuses).add(key);
               }
            }
         }
      }

      // Opens the bonus-value block, mirroring the reader's beginBlock after the bonus keys.
      writer.beginBlock();
      for(Lineup lineup : this.lineups) {
      }
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               RuneData runeData = heroData.runes.get(slot);
               for(String key : bonusOrder.get(runeData.bonuses)) {
                  PackUtil.packString(writer, runeData.bonuses.get(key).statType);
               }
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               RuneData runeData = heroData.runes.get(slot);
               for(String key : bonusOrder.get(runeData.bonuses)) {
                  PackUtil.packInt(writer, runeData.bonuses.get(key).bonusType.ordinal());
               }
            }
         }
      }

      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               RuneData runeData = heroData.runes.get(slot);
               for(String key : bonusOrder.get(runeData.bonuses)) {
                  PackUtil.packInt(writer, runeData.bonuses.get(key).subLevel);
               }
            }
         }
      }

      // Closes the bonus block; fusionPoints follows inside the rune block, as in the reader.
      writer.endBlock();
      writer.write(16);
      for(Lineup lineup : this.lineups) {
         for(HeroData heroData : lineup.lineup) {
            for(RuneEquipSlot slot : runeOrder.get(heroData.runes)) {
               PackUtil.packInt(writer, heroData.runes.get(slot).fusionPoints);
            }
         }
      }

      // These three calls close, in order, the rune block, the per-hero block and the outer lineup
      // block, the reverse of their opening order.
      writer.endBlock();
      writer.endBlock();
      writer.endBlock();
   }

   /**
    * Writes the tagged layout read by innerReadV1: a packed 42 before each of skullCount, rank and
    * the lineup count, then each lineup in list order.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.skullCount.intValue());
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.rank.intValue());
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.lineups.size());
      // Each lineup writes its own data, matching the per-lineup read in innerReadV1.
      Iterator<Lineup> iterator = this.lineups.iterator();

      while(iterator.hasNext()) {
         Lineup lineup = iterator.next();
         lineup.writeDataV1(writer);
      }

   }
}
