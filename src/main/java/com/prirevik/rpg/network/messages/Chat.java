/*
 * Reads and writes a chat network message in two wire layouts. The reading constructor looks at
 * the first byte. A four-byte marker sends the stream to innerReadV1, which walks a chain of
 * fields, each preceded by the int 42. A 43 sends it to innerRead, which reads the same ten fields
 * in writeData's order, each behind a control check made through shouldReadNext. In the newer
 * layout, lists of objects are stored column by column inside reader/writer blocks, and maps are
 * split into sizes, keys and values. Fields absent from the stream keep their declared defaults,
 * and unknown enum ordinals fall back to a fixed constant.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Message holding one chat line with its sender, extras, guild info, hero lineup and runes. The
 * public fields are filled directly by the read methods and read directly by the write methods,
 * with no accessors in between.
 */
public class Chat extends NetworkMessage {
  /**
   * Passed to the superclass by both constructors and returned by getFullName_Static, so the
   * static accessor and every instance report the same name.
   */
  private static final String FULL_NAME = "Chat1";

  /**
   * Lets callers get the message name without building an instance; it returns the same constant
   * the constructors hand to NetworkMessage.
   */
  public static String getFullName_Static() {
    return FULL_NAME;
  }

  /**
   * Builds a message whose fields hold their declared defaults, ready to be filled and then
   * written with writeData or writeDataV1.
   */
  public Chat() {
    super(FULL_NAME);
  }

  /**
   * Decodes a message from reader, with the superclass constructor running first on the same
   * reader; the first byte then picks the layout.
   */
  @SuppressWarnings("resource")
  public Chat(MessageReader reader) throws IOException {
    super(FULL_NAME, reader);

    // An empty stream is taken as V1 with every field at its default, so no byte is read and
    // nothing is thrown.
    if (reader.available() == 0) {
      this.setVersion(GruntVersion.V1);
      return;
    }

    // This single byte selects the branch below, and for any unrecognised value it is the number
    // shown in the exception text.
    int firstByte = reader.read();

    switch(firstByte) {
    case 42:
      // 42 followed by three zero bytes marks the V1 format
      firstByte = reader.read();
      // If any of the three following bytes is nonzero, the constructor returns at that point. The
      // version is not set, all fields keep their defaults, and no exception is raised.
      if(firstByte != 0) return;
      firstByte = reader.read();
      if(firstByte != 0) return;
      firstByte = reader.read();
      if(firstByte != 0) return;

      // skipMarker is true, so innerReadV1 goes straight to chatID without reading a leading
      // marker, because the four bytes above have already been consumed.
      this.setVersion(GruntVersion.V1);
      innerReadV1(reader, true);
      return;

    case 43:
      // The boolean returned by innerRead is not checked here, so a read that hits ABORT still
      // yields a constructed message holding whatever fields were read before the abort.
      innerRead(reader);
      return;
    }

    // Reached for any first byte other than 42 or 43; the two recognised values both return before
    // this line.
    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
  }

  /**
   * Reads the ten fields in the order writeData writes them. Each field has two guards:
   * reader.available() must be nonzero, and shouldReadNext(16, reader) must answer READ. ABORT
   * makes the method return false at once, leaving the fields already read in place. Any other
   * action skips only that field. Running out of bytes therefore ends the read with true and later
   * fields at their defaults. Nested fields go to the innerReadField helpers, which follow the
   * same contract.
   */
  protected boolean innerRead(MessageReader reader) throws IOException {

    ReadAction next;


    { // Fragment 0
      if(reader.available() != 0) {
        // 16 is the control value writeData puts before every field, so each fragment here lines
        // up with one write in that method.
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            // chatID is a boxed Long, so the unpacked long is autoboxed on assignment.
            this.chatID = PackUtil.unpackLong(reader);
          }
          break;
        default:
          break;
        }
      }
    }

    { // Fragment 1
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            int ordinal = PackUtil.unpackInt(reader);

            // The ordinal is checked against the cached enum values. Anything outside 0 to
            // length-1, such as -1 or one past the last constant, becomes GLOBAL instead of
            // causing an array index exception.
            if(ordinal >= 0 && ordinal < ChatRoomType.valuesCached().length) {
              this.room = ChatRoomType.valuesCached()[ordinal];
            } else {
              this.room = ChatRoomType.GLOBAL;
            }

          }
          break;
        default:
          break;
        }
      }
    }

    { // Fragment 2
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            this.message = PackUtil.unpackString(reader);
          }
          break;
        default:
          break;
        }
      }
    }

    { // Fragment 3
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            // time travels as epoch milliseconds, the value writeData takes from Date.getTime, so
            // the long converts straight back into a Date.
            this.time = new Date(PackUtil.unpackLong(reader));
          }
          break;
        default:
          break;
        }
      }
    }

    // Sender, extra, guild info, heroes and runes are read by protected helpers that return false
    // on ABORT. The check here passes that result on, so nothing after the abort is read, and a
    // subclass can replace how a single field is read.
    if(!innerReadFieldSender(reader)) {
      return false;
    }

    { // Fragment 5
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            int ordinal = PackUtil.unpackInt(reader);

            // Same fallback pattern as room: an unknown type ordinal maps to NORMAL.
            if(ordinal >= 0 && ordinal < ChatType.valuesCached().length) {
              this.type = ChatType.valuesCached()[ordinal];
            } else {
              this.type = ChatType.NORMAL;
            }

          }
          break;
        default:
          break;
        }
      }
    }

    if(!innerReadFieldExtra(reader)) {
      return false;
    }

    if(!innerReadFieldGuildInfo(reader)) {
      return false;
    }

    if(!innerReadFieldHeroes(reader)) {
      return false;
    }

    if(!innerReadFieldRunes(reader)) {
      return false;
    }

    // True covers every field having been read, skipped by its control action, or left out because
    // the stream ran out.
    return true;
  }

  /**
   * Reads extra in the grouped layout writeData produces: a size, then all key ordinals, then all
   * string values, paired by position at the end. The single-entry mapSize, rawKeys and rawVals
   * lists have the same shape as the per-element maps elsewhere in this class, with index 0 as the
   * only entry.
   */
  protected boolean innerReadFieldExtra(MessageReader reader) throws IOException {
    ReadAction next;

    { // Fragment 6
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            List<Integer> mapSize = new ArrayList<Integer>();
            // The field is replaced before any entry is read, so a READ always drops the earlier
            // contents, even when the size read turns out to be zero.
            this.extra = new EnumMap<ChatExtraType, String>(ChatExtraType.class);

            mapSize.add(PackUtil.unpackSize(reader));

            List<List<ChatExtraType>> rawKeys = new ArrayList<List<ChatExtraType>>();
            rawKeys.add(new ArrayList<ChatExtraType>());

            for(int i = 0, size = mapSize.get(0); i < size; i++) {
              ChatExtraType key;
              int ordinal = PackUtil.unpackInt(reader);

              // Out-of-range key ordinals become DEFAULT. Because extra is an EnumMap, keys that
              // resolve to the same constant collapse. With size 2 and two ordinals that both
              // resolve to DEFAULT, the second value overwrites the first and the map ends with
              // one entry.
              if(ordinal >= 0 && ordinal < ChatExtraType.valuesCached().length) {
                key = ChatExtraType.valuesCached()[ordinal];
              } else {
                key = ChatExtraType.DEFAULT;
              }

              rawKeys.get(0).add(key);
            }

            List<List<String>> rawVals = new ArrayList<List<String>>();
            rawVals.add(new ArrayList<String>());

            // Values are read only after every key, matching writeData, which writes all ordinals
            // first and then the strings in the same key order.
            for(int i = 0, size = mapSize.get(0); i < size; i++) {
              String value = PackUtil.unpackString(reader);

              rawVals.get(0).add(value);
            }

            List<ChatExtraType> keys = rawKeys.get(0);
            List<String> vals = rawVals.get(0);

            // The i-th key is paired with the i-th value, so the two passes above must read
            // exactly the same count.
            for(int i = 0, size = mapSize.get(0); i < size; i++) {
              this.extra.put(keys.get(i), vals.get(i));
            }

          }
          break;
        default:
          break;
        }
      }
    }

    return true;
  }

  /**
   * Reads guildInfo as a block of four sub-fields: iD, name, emblem and warBorder, each behind its
   * own control check. A fresh BasicGuildInfo is created before the sub-fields, so any sub-field
   * that is skipped or cut off holds that new object's defaults, not values from an earlier
   * guildInfo.
   */
  protected boolean innerReadFieldGuildInfo(MessageReader reader) throws IOException {
    ReadAction next;

    { // Fragment 7
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            // This beginBlock and the endBlock after the sub-fields pair with the block writeData
            // opens around guildInfo.writeData.
            reader.beginBlock();
            this.guildInfo = new BasicGuildInfo();

            // Each sub-field uses the same available-then-shouldReadNext guard as the top-level
            // fields, and an ABORT here ends the whole read through the false return.
            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.guildInfo.iD = PackUtil.unpackLong(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.guildInfo.name = PackUtil.unpackString(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  int ordinal = PackUtil.unpackInt(reader);

                  if(ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
                    this.guildInfo.emblem = GuildEmblemType.valuesCached()[ordinal];
                  } else {
                    // An unknown emblem ordinal falls back to LUCKY_ORCS_FOOT.
                    this.guildInfo.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
                  }

                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.guildInfo.warBorder = PackUtil.unpackInt(reader);
                }
                break;
              default:
                break;
              }
            }

            reader.endBlock();
          }
          break;
        default:
          break;
        }
      }
    }

    return true;
  }

  /**
   * Reads the hero lineup through two nested blocks, one for the Lineup object and one for its
   * list. The list is stored as columns: a count, then one column per HeroData attribute with a
   * value for each hero in list order. Map attributes add a column of sizes, one of keys and one
   * of values, and object values add another block of attribute columns. Every column depends on
   * the hero count, so the list is built before any column is read.
   */
  protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
    ReadAction next;

    { // Fragment 8
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            reader.beginBlock();
            this.heroes = new Lineup();

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  reader.beginBlock();
                  // The count sizes the list, which is then filled with default HeroData so each
                  // later column has objects to write into. A count of zero gives an empty list,
                  // and every column loop then reads nothing.
                  int missingDataSize = PackUtil.unpackSize(reader);
                  this.heroes.lineup = new ArrayList<HeroData>(missingDataSize);

                  for(int i = 0; i < missingDataSize; i++) {
                    HeroData defaultHeroData = new HeroData();

                    this.heroes.lineup.add(defaultHeroData);
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        // One ordinal per hero: with three heroes, this column consumes three
                        // ints, assigned to heroes 0, 1 and 2 in turn.
                        for(HeroData heroData : this.heroes.lineup) {
                          int ordinal = PackUtil.unpackInt(reader);

                          if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                            heroData.type = UnitType.valuesCached()[ordinal];
                          } else {
                            heroData.type = UnitType.DEFAULT;
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          int ordinal = PackUtil.unpackInt(reader);

                          if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                            heroData.rarity = Rarity.valuesCached()[ordinal];
                          } else {
                            heroData.rarity = Rarity.DEFAULT;
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.level = PackUtil.unpackInt(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.eXP = PackUtil.unpackInt(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.stars = PackUtil.unpackInt(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        // Skills are read in three passes over the heroes: first one size per
                        // hero, then each hero's keys, then each hero's values. With sizes 2, 0
                        // and 1, the key pass reads 2 ordinals for hero 0, none for hero 1 and 1
                        // for hero 2, and the value pass reads ints in the same 2, 0, 1 grouping.
                        List<Integer> mapSize = new ArrayList<Integer>();

                        for(HeroData heroData : this.heroes.lineup) {
                          // Each hero's skills map is replaced as its size is read, before any
                          // keys are known.
                          heroData.skills = new EnumMap<SkillType, Integer>(SkillType.class);

                          mapSize.add(PackUtil.unpackSize(reader));
                        }

                        List<List<SkillType>> rawKeys = new ArrayList<List<SkillType>>();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawKeys.add(new ArrayList<SkillType>());

                          // rawKeys.size() - 1 is the index of the hero being handled, because one
                          // list is appended per hero just above; it selects that hero's size from
                          // mapSize.
                          for(int i = 0, size = mapSize.get(rawKeys.size() - 1); i < size; i++) {
                            SkillType key;
                            int ordinal = PackUtil.unpackInt(reader);

                            if(ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                              key = SkillType.valuesCached()[ordinal];
                            } else {
                              key = SkillType.DEFAULT;
                            }

                            rawKeys.get(rawKeys.size() - 1).add(key);
                          }
                        }

                        List<List<Integer>> rawVals = new ArrayList<List<Integer>>();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawVals.add(new ArrayList<Integer>());

                          for(int i = 0, size = mapSize.get(rawVals.size() - 1); i < size; i++) {
                            int value = PackUtil.unpackInt(reader);

                            rawVals.get(rawVals.size() - 1).add(value);
                          }
                        }

                        // The iterator and the index i walk the lineup in step, so rawKeys.get(i),
                        // rawVals.get(i) and mapSize.get(i) all belong to the hero that
                        // heroIter.next() returns. If a hero's keys repeat, the EnumMap keeps the
                        // later value.
                        Iterator<HeroData> heroIter = this.heroes.lineup.iterator();

                        for(int i = 0; i < this.heroes.lineup.size(); i++) {
                          HeroData heroData = heroIter.next();
                          List<SkillType> keys = rawKeys.get(i);
                          List<Integer> vals = rawVals.get(i);

                          for(int j = 0, size = mapSize.get(i); j < size; j++) {
                            heroData.skills.put(keys.get(j), vals.get(j));
                          }
                        }

                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        // Items use the same size and key passes as skills, but each value is an
                        // EquippedItemData whose attributes are read as columns inside a block.
                        List<Integer> mapSize = new ArrayList<Integer>();

                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);

                          mapSize.add(PackUtil.unpackSize(reader));
                        }

                        List<List<HeroEquipSlot>> rawKeys = new ArrayList<List<HeroEquipSlot>>();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawKeys.add(new ArrayList<HeroEquipSlot>());

                          for(int i = 0, size = mapSize.get(rawKeys.size() - 1); i < size; i++) {
                            HeroEquipSlot key;
                            int ordinal = PackUtil.unpackInt(reader);

                            if(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                              key = HeroEquipSlot.valuesCached()[ordinal];
                            } else {
                              // Unknown equip-slot ordinals fall back to ONE.
                              key = HeroEquipSlot.ONE;
                            }

                            rawKeys.get(rawKeys.size() - 1).add(key);
                          }
                        }

                        List<List<EquippedItemData>> rawVals = new ArrayList<List<EquippedItemData>>();
                        // The block opens before the placeholder objects are created. Creating
                        // them reads nothing, so the first read inside the block is the control
                        // check for the item type column.
                        reader.beginBlock();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawVals.add(new ArrayList<EquippedItemData>());

                          for(int i = 0, size = mapSize.get(rawVals.size() - 1); i < size; i++) {
                            EquippedItemData value = new EquippedItemData();

                            rawVals.get(rawVals.size() - 1).add(value);
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              // Item columns cover all items of all heroes, flattened in hero
                              // order. With hero sizes 2 and 1, each column reads three values:
                              // the first two for hero 0 and the third for hero 1.
                              for(List<EquippedItemData> itemGroup : rawVals) {
                                for(EquippedItemData itemData : itemGroup) {
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                    itemData.type = ItemType.valuesCached()[ordinal];
                                  } else {
                                    itemData.type = ItemType.DEFAULT;
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<EquippedItemData> itemGroup : rawVals) {
                                for(EquippedItemData itemData : itemGroup) {
                                  itemData.stars = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<EquippedItemData> itemGroup : rawVals) {
                                for(EquippedItemData itemData : itemGroup) {
                                  itemData.totalPoints = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<EquippedItemData> itemGroup : rawVals) {
                                for(EquippedItemData itemData : itemGroup) {
                                  itemData.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        // The item block closes only after all four attribute columns and before
                        // the objects are put into the heroes' maps.
                        reader.endBlock();

                        {
                          // i indexes rawKeys and mapSize while rawValsIter walks rawVals. Both
                          // advance once per hero, which keeps the keys, values and count of one
                          // hero together.
                          int i = 0;
                          Iterator<List<EquippedItemData>> rawValsIter = rawVals.iterator();
                          for(HeroData heroData : this.heroes.lineup) {
                            List<HeroEquipSlot> keys = rawKeys.get(i);
                            List<EquippedItemData> vals = rawValsIter.next();

                            int mapKeysSize = mapSize.get(i);

                            for(int j = 0; j < mapKeysSize; j++) {
                              heroData.items.put(keys.get(j), vals.get(j));
                            }

                            i++;
                          }
                        }

                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.heroNum = PackUtil.unpackInt(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        // modePersistentData follows the item pattern. Its keys are GameMode, with
                        // unknown ordinals becoming CAMPAIGN, and its values are HeroBattleData
                        // whose columns are read inside their own block.
                        List<Integer> mapSize = new ArrayList<Integer>();

                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);

                          mapSize.add(PackUtil.unpackSize(reader));
                        }

                        List<List<GameMode>> rawKeys = new ArrayList<List<GameMode>>();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawKeys.add(new ArrayList<GameMode>());

                          for(int i = 0, size = mapSize.get(rawKeys.size() - 1); i < size; i++) {
                            GameMode key;
                            int ordinal = PackUtil.unpackInt(reader);

                            if(ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                              key = GameMode.valuesCached()[ordinal];
                            } else {
                              key = GameMode.CAMPAIGN;
                            }

                            rawKeys.get(rawKeys.size() - 1).add(key);
                          }
                        }

                        List<List<HeroBattleData>> rawVals = new ArrayList<List<HeroBattleData>>();
                        reader.beginBlock();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawVals.add(new ArrayList<HeroBattleData>());

                          for(int i = 0, size = mapSize.get(rawVals.size() - 1); i < size; i++) {
                            HeroBattleData value = new HeroBattleData();

                            rawVals.get(rawVals.size() - 1).add(value);
                          }
                        }

                        if(reader.available() != 0) {
                          // This column's control check passes 32, where the other columns pass
                          // 16.
                          next = shouldReadNext(32, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              // A unit type is read for each entry but not stored
                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  // The ordinal is still unpacked for every battle entry, which
                                  // moves the stream past this column before the health column is
                                  // read.
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                    UnitType.valuesCached();
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  battleData.health = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  battleData.energy = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              // Each HeroBattleData has its own extra map, so sizes, keys and
                              // values are flattened across all battle entries of all heroes. For
                              // example, two heroes with one and two battle entries give three
                              // sizes, then keys grouped by those three sizes, then values in the
                              // same grouping.
                              List<Integer> extraSizes = new ArrayList<Integer>();

                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  battleData.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);

                                  extraSizes.add(PackUtil.unpackSize(reader));
                                }
                              }

                              List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();

                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  extraKeys.add(new ArrayList<HeroBattleDataExtraType>());

                                  // extraKeys.size() - 1 is the position of the current battle
                                  // entry in the flattened order, the same position its size has
                                  // in extraSizes.
                                  for(int i = 0, size = extraSizes.get(extraKeys.size() - 1); i < size; i++) {
                                    HeroBattleDataExtraType key;
                                    int ordinal = PackUtil.unpackInt(reader);

                                    if(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                      key = HeroBattleDataExtraType.valuesCached()[ordinal];
                                    } else {
                                      key = HeroBattleDataExtraType.DEFAULT;
                                    }

                                    extraKeys.get(extraKeys.size() - 1).add(key);
                                  }
                                }
                              }

                              List<List<String>> extraVals = new ArrayList<List<String>>();

                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  extraVals.add(new ArrayList<String>());

                                  for(int i = 0, size = extraSizes.get(extraVals.size() - 1); i < size; i++) {
                                    String value = PackUtil.unpackString(reader);

                                    extraVals.get(extraVals.size() - 1).add(value);
                                  }
                                }
                              }

                              // entry counts battle entries, not heroes, in the same nested order
                              // used to fill extraSizes, extraKeys and extraVals, so the entry-th
                              // list in each belongs to one battle entry.
                              int entry = 0;

                              for(List<HeroBattleData> battleDataGroup : rawVals) {
                                for(HeroBattleData battleData : battleDataGroup) {
                                  List<HeroBattleDataExtraType> keys = extraKeys.get(entry);
                                  List<String> vals = extraVals.get(entry);

                                  for(int j = 0, size = extraSizes.get(entry); j < size; j++) {
                                    battleData.extra.put(keys.get(j), vals.get(j));
                                  }
                                  entry++;
                                }
                              }

                            }
                            break;
                          default:
                            break;
                          }
                        }

                        // Closes the battle-data block opened before the placeholders; the heroes'
                        // modePersistentData maps are filled only after this.
                        reader.endBlock();

                        {
                          int i = 0;
                          Iterator<List<HeroBattleData>> rawValsIter = rawVals.iterator();
                          for(HeroData heroData : this.heroes.lineup) {
                            List<GameMode> keys = rawKeys.get(i);
                            List<HeroBattleData> vals = rawValsIter.next();

                            int mapKeysSize = mapSize.get(i);

                            for(int j = 0; j < mapKeysSize; j++) {
                              heroData.modePersistentData.put(keys.get(j), vals.get(j));
                            }

                            i++;
                          }
                        }

                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          // Boolean columns use unpackBoolean, one value per hero in list order.
                          heroData.isMercenary = PackUtil.unpackBoolean(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(HeroData heroData : this.heroes.lineup) {
                          int ordinal = PackUtil.unpackInt(reader);

                          if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                            // skin uses ItemType, so an unknown ordinal falls back to
                            // ItemType.DEFAULT, as item types do.
                            heroData.skin = ItemType.valuesCached()[ordinal];
                          } else {
                            heroData.skin = ItemType.DEFAULT;
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        // Each hero's runes map has RuneEquipSlot keys and RuneData values. The
                        // RuneData columns below come in the same order as the top-level runes
                        // that innerReadFieldRunes reads and writeData writes at its end.
                        List<Integer> mapSize = new ArrayList<Integer>();

                        for(HeroData heroData : this.heroes.lineup) {
                          heroData.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);

                          mapSize.add(PackUtil.unpackSize(reader));
                        }

                        List<List<RuneEquipSlot>> rawKeys = new ArrayList<List<RuneEquipSlot>>();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawKeys.add(new ArrayList<RuneEquipSlot>());

                          for(int i = 0, size = mapSize.get(rawKeys.size() - 1); i < size; i++) {
                            RuneEquipSlot key;
                            int ordinal = PackUtil.unpackInt(reader);

                            if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                              key = RuneEquipSlot.valuesCached()[ordinal];
                            } else {
                              key = RuneEquipSlot.DEFAULT;
                            }

                            rawKeys.get(rawKeys.size() - 1).add(key);
                          }
                        }

                        List<List<RuneData>> rawVals = new ArrayList<List<RuneData>>();
                        // This block wraps every RuneData column, including the nested bonus
                        // block, and closes after the fusionPoints column.
                        reader.beginBlock();

                        for(HeroData heroData : this.heroes.lineup) {
                          rawVals.add(new ArrayList<RuneData>());

                          for(int i = 0, size = mapSize.get(rawVals.size() - 1); i < size; i++) {
                            RuneData value = new RuneData();

                            rawVals.get(rawVals.size() - 1).add(value);
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              // Rune columns are flattened across heroes. With rune map sizes 1
                              // and 2, each column reads three values: one for hero 0, then two
                              // for hero 1.
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  runeData.iD = PackUtil.unpackLong(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                    runeData.type = RuneSetType.valuesCached()[ordinal];
                                  } else {
                                    runeData.type = RuneSetType.DEFAULT;
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                    runeData.slot = RuneEquipSlot.valuesCached()[ordinal];
                                  } else {
                                    runeData.slot = RuneEquipSlot.DEFAULT;
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                    runeData.rarity = Rarity.valuesCached()[ordinal];
                                  } else {
                                    runeData.rarity = Rarity.DEFAULT;
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  int ordinal = PackUtil.unpackInt(reader);

                                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                    runeData.heroRestriction = UnitType.valuesCached()[ordinal];
                                  } else {
                                    runeData.heroRestriction = UnitType.DEFAULT;
                                  }
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  runeData.level = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  runeData.stars = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              // Bonus maps sit one level deeper. Sizes and string keys are read
                              // per rune in the flattened rune order, then a nested block holds
                              // the RuneBonusData columns statType, bonusType and subLevel. Keys
                              // are strings, so bonuses is a HashMap, and a key string that
                              // repeats keeps only its last value.
                              List<Integer> bonusSizes = new ArrayList<Integer>();

                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  // Initial capacity 0 keeps empty bonus maps small; the HashMap
                                  // grows on its first put.
                                  runeData.bonuses = new HashMap<String, RuneBonusData>(0);

                                  bonusSizes.add(PackUtil.unpackSize(reader));
                                }
                              }

                              List<List<String>> bonusKeys = new ArrayList<List<String>>();

                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  bonusKeys.add(new ArrayList<String>());

                                  for(int i = 0, size = bonusSizes.get(bonusKeys.size() - 1); i < size; i++) {
                                    String key = PackUtil.unpackString(reader);

                                    bonusKeys.get(bonusKeys.size() - 1).add(key);
                                  }
                                }
                              }

                              List<List<RuneBonusData>> bonusVals = new ArrayList<List<RuneBonusData>>();
                              // As with the item and battle blocks, this bonus block opens before
                              // the placeholder RuneBonusData objects are created, so its first
                              // read is the statType control check.
                              reader.beginBlock();

                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  bonusVals.add(new ArrayList<RuneBonusData>());

                                  for(int i = 0, size = bonusSizes.get(bonusVals.size() - 1); i < size; i++) {
                                    RuneBonusData value = new RuneBonusData();

                                    bonusVals.get(bonusVals.size() - 1).add(value);
                                  }
                                }
                              }

                              if(reader.available() != 0) {
                                next = shouldReadNext(16, reader);

                                switch(next) {
                                case ABORT:
                                  return false;
                                case READ: {
                                    for(List<RuneBonusData> bonusGroup : bonusVals) {
                                      for(RuneBonusData bonusData : bonusGroup) {
                                        bonusData.statType = PackUtil.unpackString(reader);
                                      }
                                    }
                                  }
                                  break;
                                default:
                                  break;
                                }
                              }

                              if(reader.available() != 0) {
                                next = shouldReadNext(16, reader);

                                switch(next) {
                                case ABORT:
                                  return false;
                                case READ: {
                                    for(List<RuneBonusData> bonusGroup : bonusVals) {
                                      for(RuneBonusData bonusData : bonusGroup) {
                                        int ordinal = PackUtil.unpackInt(reader);

                                        if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                          bonusData.bonusType = RuneBonusType.valuesCached()[ordinal];
                                        } else {
                                          bonusData.bonusType = RuneBonusType.DEFAULT;
                                        }
                                      }
                                    }
                                  }
                                  break;
                                default:
                                  break;
                                }
                              }

                              if(reader.available() != 0) {
                                next = shouldReadNext(16, reader);

                                switch(next) {
                                case ABORT:
                                  return false;
                                case READ: {
                                    for(List<RuneBonusData> bonusGroup : bonusVals) {
                                      for(RuneBonusData bonusData : bonusGroup) {
                                        bonusData.subLevel = PackUtil.unpackInt(reader);
                                      }
                                    }
                                  }
                                  break;
                                default:
                                  break;
                                }
                              }

                              reader.endBlock();

                              // entry follows the same rune-by-rune order as bonusSizes, bonusKeys
                              // and bonusVals, so the entry-th list in each belongs to one rune.
                              int entry = 0;

                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  List<String> keys = bonusKeys.get(entry);
                                  List<RuneBonusData> vals = bonusVals.get(entry);

                                  for(int j = 0, size = bonusSizes.get(entry); j < size; j++) {
                                    runeData.bonuses.put(keys.get(j), vals.get(j));
                                  }
                                  entry++;
                                }
                              }

                            }
                            break;
                          default:
                            break;
                          }
                        }

                        if(reader.available() != 0) {
                          next = shouldReadNext(16, reader);

                          switch(next) {
                          case ABORT:
                            return false;
                          case READ: {
                              for(List<RuneData> runeGroup : rawVals) {
                                for(RuneData runeData : runeGroup) {
                                  runeData.fusionPoints = PackUtil.unpackInt(reader);
                                }
                              }
                            }
                            break;
                          default:
                            break;
                          }
                        }

                        // Closes the rune value block opened before the placeholders; the heroes'
                        // runes maps are filled after it.
                        reader.endBlock();

                        {
                          int i = 0;
                          Iterator<List<RuneData>> rawValsIter = rawVals.iterator();
                          for(HeroData heroData : this.heroes.lineup) {
                            List<RuneEquipSlot> keys = rawKeys.get(i);
                            List<RuneData> vals = rawValsIter.next();

                            int mapKeysSize = mapSize.get(i);

                            for(int j = 0; j < mapKeysSize; j++) {
                              heroData.runes.put(keys.get(j), vals.get(j));
                            }

                            i++;
                          }
                        }

                      }
                      break;
                    default:
                      break;
                    }
                  }

                  // Closes the block around the lineup list; the endBlock that follows closes the
                  // one around the Lineup object.
                  reader.endBlock();
                }
                break;
              default:
                break;
              }
            }

            reader.endBlock();
          }
          break;
        default:
          break;
        }
      }
    }

    return true;
  }

  /**
   * Reads the top-level runes list in one block: the count, then one column per RuneData
   * attribute, each holding one value per rune in list order. This is the layout writeData
   * produces at its end, where each column follows a 16 control byte and the bonus columns sit in
   * an inner block.
   */
  protected boolean innerReadFieldRunes(MessageReader reader) throws IOException {
    ReadAction next;

    { // Fragment 9
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            reader.beginBlock();
            // The size sets both the list capacity and the number of default RuneData objects. A
            // count of zero leaves every column loop empty.
            int missingDataSize = PackUtil.unpackSize(reader);
            this.runes = new ArrayList<RuneData>(missingDataSize);

            for(int i = 0; i < missingDataSize; i++) {
              RuneData defaultRuneData = new RuneData();

              this.runes.add(defaultRuneData);
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    runeData.iD = PackUtil.unpackLong(reader);
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    int ordinal = PackUtil.unpackInt(reader);

                    if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                      runeData.type = RuneSetType.valuesCached()[ordinal];
                    } else {
                      runeData.type = RuneSetType.DEFAULT;
                    }
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    int ordinal = PackUtil.unpackInt(reader);

                    if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                      runeData.slot = RuneEquipSlot.valuesCached()[ordinal];
                    } else {
                      runeData.slot = RuneEquipSlot.DEFAULT;
                    }
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    int ordinal = PackUtil.unpackInt(reader);

                    if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                      runeData.rarity = Rarity.valuesCached()[ordinal];
                    } else {
                      runeData.rarity = Rarity.DEFAULT;
                    }
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    int ordinal = PackUtil.unpackInt(reader);

                    if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                      runeData.heroRestriction = UnitType.valuesCached()[ordinal];
                    } else {
                      runeData.heroRestriction = UnitType.DEFAULT;
                    }
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    runeData.level = PackUtil.unpackInt(reader);
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    runeData.stars = PackUtil.unpackInt(reader);
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  // Same three-part bonus layout as the per-hero runes: one size per rune, then
                  // each rune's string keys, then a block of value columns, then pairing by
                  // position.
                  List<Integer> mapSize_bonuses = new ArrayList<Integer>();

                  for(RuneData runeData : this.runes) {
                    runeData.bonuses = new HashMap<String, RuneBonusData>(0);

                    mapSize_bonuses.add(PackUtil.unpackSize(reader));
                  }

                  List<List<String>> rawKeys = new ArrayList<List<String>>();

                  for(RuneData runeData : this.runes) {
                    rawKeys.add(new ArrayList<String>());

                    for(int i = 0, size = mapSize_bonuses.get(rawKeys.size() - 1); i < size; i++) {
                      String key = PackUtil.unpackString(reader);

                      rawKeys.get(rawKeys.size() - 1).add(key);
                    }
                  }

                  List<List<RuneBonusData>> rawVals = new ArrayList<List<RuneBonusData>>();
                  reader.beginBlock();

                  for(RuneData runeData : this.runes) {
                    rawVals.add(new ArrayList<RuneBonusData>());

                    for(int i = 0, size = mapSize_bonuses.get(rawVals.size() - 1); i < size; i++) {
                      RuneBonusData value = new RuneBonusData();

                      rawVals.get(rawVals.size() - 1).add(value);
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(List<RuneBonusData> bonusGroup : rawVals) {
                          for(RuneBonusData bonusData : bonusGroup) {
                            bonusData.statType = PackUtil.unpackString(reader);
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(List<RuneBonusData> bonusGroup : rawVals) {
                          for(RuneBonusData bonusData : bonusGroup) {
                            int ordinal = PackUtil.unpackInt(reader);

                            if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                              bonusData.bonusType = RuneBonusType.valuesCached()[ordinal];
                            } else {
                              bonusData.bonusType = RuneBonusType.DEFAULT;
                            }
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  if(reader.available() != 0) {
                    next = shouldReadNext(16, reader);

                    switch(next) {
                    case ABORT:
                      return false;
                    case READ: {
                        for(List<RuneBonusData> bonusGroup : rawVals) {
                          for(RuneBonusData bonusData : bonusGroup) {
                            bonusData.subLevel = PackUtil.unpackInt(reader);
                          }
                        }
                      }
                      break;
                    default:
                      break;
                    }
                  }

                  reader.endBlock();

                  {
                    // i selects the keys and the count for the rune that both rawValsIter and the
                    // enhanced for loop are on; all of them advance once per rune.
                    int i = 0;
                    Iterator<List<RuneBonusData>> rawValsIter = rawVals.iterator();
                    for(RuneData runeData : this.runes) {
                      List<String> keys = rawKeys.get(i);
                      List<RuneBonusData> vals = rawValsIter.next();

                      int mapKeysSize = mapSize_bonuses.get(i);

                      for(int j = 0; j < mapKeysSize; j++) {
                        runeData.bonuses.put(keys.get(j), vals.get(j));
                      }

                      i++;
                    }
                  }

                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  for(RuneData runeData : this.runes) {
                    runeData.fusionPoints = PackUtil.unpackInt(reader);
                  }
                }
                break;
              default:
                break;
              }
            }

            // Closes the runes block that was opened before the count was read.
            reader.endBlock();
          }
          break;
        default:
          break;
        }
      }
    }

    return true;
  }

  /**
   * Reads sender as a block of BasicUserInfo sub-fields in a fixed order: iD, name,
   * userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime, avatar and
   * previousName. A new BasicUserInfo replaces the old one before any sub-field is read, so
   * skipped sub-fields keep that object's defaults.
   */
  protected boolean innerReadFieldSender(MessageReader reader) throws IOException {
    ReadAction next;

    { // Fragment 4
      if(reader.available() != 0) {
        next = shouldReadNext(16, reader);

        switch(next) {
        case ABORT:
          return false;
        case READ: {
            reader.beginBlock();
            this.sender = new BasicUserInfo();

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.iD = PackUtil.unpackLong(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.name = PackUtil.unpackString(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.userLastActive = PackUtil.unpackLong(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.teamLevel = PackUtil.unpackInt(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  int ordinal = PackUtil.unpackInt(reader);

                  // Unknown unit ordinals fall back to UnitType.DEFAULT.
                  if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                    this.sender.oldAvatar = UnitType.valuesCached()[ordinal];
                  } else {
                    this.sender.oldAvatar = UnitType.DEFAULT;
                  }

                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.vIPLevel = PackUtil.unpackInt(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.guildID = PackUtil.unpackLong(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  int ordinal = PackUtil.unpackInt(reader);

                  if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
                    this.sender.guildRole = GuildRole.valuesCached()[ordinal];
                  } else {
                    // Unknown guild-role ordinals fall back to MEMBER.
                    this.sender.guildRole = GuildRole.MEMBER;
                  }

                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.creationTime = PackUtil.unpackLong(reader);
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  // The avatar is a nested block read by its own method, and a false from it is
                  // passed up as an abort.
                  if(!innerReadFieldSender_Avatar(reader)) {
                    return false;
                  }
                }
                break;
              default:
                break;
              }
            }

            if(reader.available() != 0) {
              next = shouldReadNext(16, reader);

              switch(next) {
              case ABORT:
                return false;
              case READ: {
                  this.sender.previousName = PackUtil.unpackString(reader);
                }
                break;
              default:
                break;
              }
            }

            reader.endBlock();
          }
          break;
        default:
          break;
        }
      }
    }

    return true;
  }

  /**
   * Reads the avatar block, unit then skin. It makes no outer control check of its own, because
   * innerReadFieldSender makes that check before calling it, so the block and a fresh Avatar are
   * opened at once. sender must be non-null; the caller assigns a new BasicUserInfo before this
   * runs.
   */
  protected boolean innerReadFieldSender_Avatar(MessageReader reader) throws IOException {
    ReadAction next;

    reader.beginBlock();
    this.sender.avatar = new Avatar();

    if(reader.available() != 0) {
      next = shouldReadNext(16, reader);

      switch(next) {
      case ABORT:
        return false;
      case READ: {
          int ordinal = PackUtil.unpackInt(reader);

          if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
            this.sender.avatar.unit = UnitType.valuesCached()[ordinal];
          } else {
            this.sender.avatar.unit = UnitType.DEFAULT;
          }

        }
        break;
      default:
        break;
      }
    }

    if(reader.available() != 0) {
      next = shouldReadNext(16, reader);

      switch(next) {
      case ABORT:
        return false;
      case READ: {
          int ordinal = PackUtil.unpackInt(reader);

          if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
            this.sender.avatar.skin = ItemType.valuesCached()[ordinal];
          } else {
            this.sender.avatar.skin = ItemType.DEFAULT;
          }

        }
        break;
      default:
        break;
      }
    }

    reader.endBlock();

    return true;
  }

  /**
   * Reads the V1 layout, where each field is preceded by the int 42. The reads nest, so the chain
   * stops at the first field whose marker is missing or wrong, and that field and all later ones
   * keep their current values. A marker int is consumed even when it is not 42.
   */
  public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
    // Parsed as skipMarker || (available() != 0 && marker == 42). When skipMarker is true, neither
    // the availability test nor the marker read happens before chatID.
    if( skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
      chatID = PackUtil.unpackLong(reader);
      // Each later marker check sits inside the one before it, so a field is read only if every
      // earlier field was present.
      if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        int roomOrdinal = PackUtil.unpackInt(reader);

        if(roomOrdinal >= 0 && roomOrdinal < ChatRoomType.valuesCached().length) {
          room = ChatRoomType.valuesCached()[roomOrdinal];
        } else {
          room = ChatRoomType.GLOBAL;
        }

        if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
          message = PackUtil.unpackString(reader);
          if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            time = new Date(PackUtil.unpackLong(reader));
            if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
              // A new BasicUserInfo replaces the sender before its own innerReadV1 reads the
              // nested fields; guildInfo, heroes and each rune follow the same pattern further
              // down.
              sender = new BasicUserInfo();
              sender.innerReadV1(reader, false);
              if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                int typeOrdinal = PackUtil.unpackInt(reader);

                if(typeOrdinal >= 0 && typeOrdinal < ChatType.valuesCached().length) {
                  this.type = ChatType.valuesCached()[typeOrdinal];
                } else {
                  this.type = ChatType.NORMAL;
                }

                if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                  // V1 sizes are plain unpackInt values, where the newer layout uses unpackSize. A
                  // zero or negative size reads no entries.
                  int mapSize = PackUtil.unpackInt(reader);
                  // extra becomes a HashMap on this path, not an EnumMap. The V1 layout
                  // interleaves each key ordinal with its value, so one pass reads both.
                  extra = new HashMap<ChatExtraType, String>();
                  for(int i = 0; i < mapSize; i++) {
                    int keyOrdinal = PackUtil.unpackInt(reader);
                    ChatExtraType key;

                    if(keyOrdinal >= 0 && keyOrdinal < ChatExtraType.valuesCached().length) {
                      key = ChatExtraType.valuesCached()[keyOrdinal];
                    } else {
                      key = ChatExtraType.DEFAULT;
                    }

                    String val = PackUtil.unpackString(reader);

                    extra.put(key, val);
                  }
                  if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    guildInfo = new BasicGuildInfo();
                    guildInfo.innerReadV1(reader, false);
                    if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                      heroes = new Lineup();
                      heroes.innerReadV1(reader, false);
                      if( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        // The rune count is followed by that many self-contained RuneData records,
                        // each read in full before the next, unlike the column layout in
                        // innerReadFieldRunes.
                        int missingDataSize = PackUtil.unpackInt(reader);
                        runes = new ArrayList<RuneData>();
                        for(int i = 0; i < missingDataSize; i++) {
                          RuneData runeData = new RuneData();
                          runeData.innerReadV1(reader, false);
                          runes.add(runeData);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public String toString() {
    // Every field is joined through string concatenation, so nested objects print through their
    // own toString and a null field prints as null.
    StringBuilder s = new StringBuilder();
    s.append("Chat [");
    s.append("chatID=" + chatID);
    s.append(", room=" + room);
    s.append(", message=" + message);
    s.append(", time=" + time);
    s.append(", sender=" + sender);
    s.append(", type=" + type);
    s.append(", extra=" + extra);
    s.append(", guildInfo=" + guildInfo);
    s.append(", heroes=" + heroes);
    s.append(", runes=" + runes);
    s.append("]");
    return s.toString();
  }

  /**
    * ID of this chat.
    */
  public Long chatID = 0L;
  /**
    * Type of room the chat is in.
    */
  public ChatRoomType room = ChatRoomType.GLOBAL;
  /**
    * Contents of the chat.
    */
  public String message = "";
  /**
    * Time the chat was sent.
    */
  public Date time = new Date(0L);
  /**
    * User info for the sender of the chat.
    */
  public BasicUserInfo sender = new BasicUserInfo();
  /**
    * Type of chat.
    */
  public ChatType type = ChatType.NORMAL;
  /**
    * Extra key-value pair information attached to the chat.
    */
  public Map<ChatExtraType, String> extra = new EnumMap<ChatExtraType, String>(ChatExtraType.class);
  /**
    * Guild info attached to the chat.
    */
  public BasicGuildInfo guildInfo = new BasicGuildInfo();
  /**
    * Hero lineup attached to the chat.
    */
  public Lineup heroes = new Lineup();
  /**
    * Runes attached to the chat.
    */
  public List<RuneData> runes = new ArrayList<RuneData>(0);

  /**
   * Writes the layout innerRead reads: a 16 control byte before each field, nested objects inside
   * beginBlock/endBlock, and maps as size, then keys, then values. Every field is always written.
   * room, time, type, extra, sender, guildInfo, heroes and runes have methods called on them
   * directly, so they must be non-null.
   */
  public void writeData(BufferWriter writer) throws IOException {
    // 16 is the control byte written before each field
    writer.write(16);
    PackUtil.packLong(writer, chatID);

    writer.write(16);
    PackUtil.packInt(writer, room.ordinal());
    writer.write(16);
    PackUtil.packString(writer, message);

    writer.write(16);
    PackUtil.packLong(writer, time.getTime());
    writer.write(16);
    // sender.writeData runs inside a block, matching the beginBlock and endBlock that
    // innerReadFieldSender uses around the sub-fields.
    writer.beginBlock();

    sender.writeData(writer);
    writer.endBlock();
    writer.write(16);
    PackUtil.packInt(writer, this.type.ordinal());
    writer.write(16);
    PackUtil.packInt(writer, extra.size());
    // rawKeys records the order in which extra's keys were written, keyed by the extra map itself.
    // The values loop below then writes the strings in exactly that order, and innerReadFieldExtra
    // can pair them by position.
    Map<Object, List<ChatExtraType>> rawKeys = new HashMap<Object, List<ChatExtraType>>();

    rawKeys.put(extra, new ArrayList<ChatExtraType>());

    for(ChatExtraType mapKey : extra.keySet()) {
      PackUtil.packInt(writer, mapKey.ordinal());
      rawKeys.get(extra).add(mapKey);
    }

    // Values are written only after every key ordinal, the grouped order innerReadFieldExtra
    // expects.
    for(ChatExtraType mapKey : rawKeys.get(extra)) {
      PackUtil.packString(writer, extra.get(mapKey));
    }

    writer.write(16);
    writer.beginBlock();

    guildInfo.writeData(writer);
    writer.endBlock();
    writer.write(16);
    writer.beginBlock();

    // The lineup writes itself inside a block; what it writes must match the nested block and
    // column reads in innerReadFieldHeroes.
    heroes.writeData(writer);
    writer.endBlock();
    writer.write(16);
    // The runes block holds the count and every column, mirroring innerReadFieldRunes, which opens
    // its block before unpacking the count.
    writer.beginBlock();
    PackUtil.packInt(writer, runes.size());
    // From here, each rune attribute is a column: one 16, then one value per rune. With two runes,
    // the iD column is 16 followed by two longs.
    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packLong(writer, runeData.iD);
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      // Enum attributes are written as ordinals, and the reader maps any ordinal outside its enum
      // back to a default.
      PackUtil.packInt(writer, runeData.type.ordinal());
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.slot.ordinal());
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.rarity.ordinal());
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.heroRestriction.ordinal());
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.level);
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.stars);
    }

    writer.write(16);
    for(RuneData runeData : runes) {
      // Bonus sizes come first for all runes, then all keys, then the value columns, the order
      // innerReadFieldRunes reads them in.
      PackUtil.packInt(writer, runeData.bonuses.size());
    }

    // bonusKeys keeps, for each rune's bonus map, the key order used when writing the keys, so the
    // three value columns below visit the bonuses in that same order.
    Map<Object, List<String>> bonusKeys = new HashMap<Object, List<String>>();

    for(RuneData runeData : runes) {
      bonusKeys.put(runeData.bonuses, new ArrayList<String>());

      for(String mapKey : runeData.bonuses.keySet()) {
        PackUtil.packString(writer, mapKey);
        bonusKeys.get(runeData.bonuses).add(mapKey);
      }
    }
    // The inner block holds only the three RuneBonusData columns, matching the beginBlock
    // innerReadFieldRunes issues after reading the keys.
    writer.beginBlock();
    writer.write(16);
    for(RuneData runeData : runes) {
      for(String mapKey : bonusKeys.get(runeData.bonuses)) {
        PackUtil.packString(writer, runeData.bonuses.get(mapKey).statType);
      }
    }
    writer.write(16);
    for(RuneData runeData : runes) {
      for(String mapKey : bonusKeys.get(runeData.bonuses)) {
        PackUtil.packInt(writer, runeData.bonuses.get(mapKey).bonusType.ordinal());
      }
    }
    writer.write(16);
    for(RuneData runeData : runes) {
      for(String mapKey : bonusKeys.get(runeData.bonuses)) {
        PackUtil.packInt(writer, runeData.bonuses.get(mapKey).subLevel);
      }
    }
    writer.endBlock();
    // fusionPoints is written after the bonus block closes and before the runes block closes,
    // where the reader looks for it.
    writer.write(16);
    for(RuneData runeData : runes) {
      PackUtil.packInt(writer, runeData.fusionPoints);
    }

    writer.endBlock();
  }

  /**
   * Writes the layout innerReadV1 reads: each of the ten fields is preceded by the int 42 and
   * always written, in a fixed order, and nested objects write themselves through their own
   * writeDataV1. Unlike writeData, there are no blocks or control bytes, and maps and lists are
   * written record by record instead of column by column.
   */
  public void writeDataV1(BufferWriter writer) throws IOException {
    // Field 1
    PackUtil.packInt(writer, 42);
    PackUtil.packLong(writer, chatID);

    // Field 2
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, room.ordinal());

    // Field 3
    PackUtil.packInt(writer, 42);
    PackUtil.packString(writer, message);

    // Field 4
    PackUtil.packInt(writer, 42);
    PackUtil.packLong(writer, time.getTime());

    // Field 5
    PackUtil.packInt(writer, 42);
    this.sender.writeDataV1(writer);

    // Field 6
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.type.ordinal());

    // Field 7
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, extra.size());
    // Each key ordinal and its value are written together, the interleaved order innerReadV1 reads
    // back in a single loop.
    for(Map.Entry<ChatExtraType, String> mapEntry : extra.entrySet()) {
      PackUtil.packInt(writer, mapEntry.getKey().ordinal());
      PackUtil.packString(writer, mapEntry.getValue());
    }

    // Field 8
    PackUtil.packInt(writer, 42);

    guildInfo.writeDataV1(writer);

    // Field 9
    PackUtil.packInt(writer, 42);

    heroes.writeDataV1(writer);

    // Field 10
    PackUtil.packInt(writer, 42);
    // The count is written as a plain int, matching the unpackInt in innerReadV1, and is followed
    // by each rune's complete V1 record.
    PackUtil.packInt(writer, runes.size());

    for(RuneData runeData : runes) {
      runeData.writeDataV1(writer);
    }
  }
}
