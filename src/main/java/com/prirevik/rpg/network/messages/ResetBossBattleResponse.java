/*
 * Decodes and encodes a network response that carries one boss-battle payload: an event id,
 * opponent summaries with hero lineups, and battle data whose extra data holds full opponent
 * heroes with equipment, runes, per-mode state and timing lists. The reading constructor looks at
 * a leading tag byte and picks a format. Tag 42 followed by three zero bytes hands the stream to
 * the payload's own V1 reader. Tag 43 runs innerRead, which walks innerReadFieldBossBattle and
 * then innerReadFieldBossBattle_BossBattleData, with every field gated by shouldReadNext and every
 * collection stored column by column after its sizes. writeData and writeDataV1 produce the two
 * formats by delegating to the payload.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message type whose only payload is the bossBattle field. Both constructors register the same
 * name string with NetworkMessage, and the decode methods fill bossBattle in place, replacing
 * nested objects as they are read.
 */
public class ResetBossBattleResponse extends NetworkMessage {

   /**
    * Starts as an empty BossBattleResponse, so a message built for sending or decoded from an
    * empty stream still has a non-null payload. Decoding replaces it with a fresh object only when
    * the stream actually carries it.
    */
   public BossBattleResponse bossBattle = new BossBattleResponse();
   /**
    * Holds the same name that the constructors pass to the superclass and that getFullName_Static
    * returns.
    */
   private static final String FULL_NAME = "ResetBossBattleResponse1";


   /**
    * Builds an outgoing message. The caller fills bossBattle before calling writeData or
    * writeDataV1.
    */
   public ResetBossBattleResponse() {
      super("ResetBossBattleResponse1");
   }

   /**
    * Decodes a message straight from the reader. The first byte picks the format, and nothing
    * after this constructor needs calling to finish the decode.
    */
   public ResetBossBattleResponse(MessageReader reader) throws IOException {
      super("ResetBossBattleResponse1", reader);

      // An empty stream counts as a valid V1 message with the default payload left in place, so no
      // tag is read.
      if (reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // The tag is one raw byte, read before any packed value, and it selects the decoding path
         // below.
         int tag = reader.read();

         switch (tag) {
            case 42:
               // The three reads short-circuit: the first non-zero byte stops further reads. In
               // that case neither the version nor the payload is set here, and the default
               // bossBattle stays in place.
               if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                  this.setVersion(GruntVersion.V1);
                  // Passing true tells innerReadV1 that the 42 marker has already been consumed,
                  // so it reads the payload at once instead of expecting a packed 42 first.
                  this.innerReadV1(reader, true);
               }
               break;
            case 43:
               // The boolean from innerRead is not checked here, so a read that stops on ABORT
               // leaves whatever fields were decoded before the stop and the defaults for the
               // rest.
               this.innerRead(reader);
               break;
            // Any tag other than 42 or 43 ends construction with an unchecked exception carrying
            // the tag value, not an IOException.
            default:
               throw new RuntimeException("Incompatable grunt version \'" + tag + "\'");
         }
      }
   }

   /**
    * Gives the message name without needing an instance. It matches the string passed to the
    * superclass by both constructors.
    */
   public static String getFullName_Static() {
      return "ResetBossBattleResponse1";
   }

   /**
    * Reads one packed collection size and checks it against the bytes left in the reader. Callers
    * then preallocate lists with this count, so a corrupt count is rejected before any allocation.
    * The pending argument carries sizes already read for sibling collections in the same column,
    * so their sum is checked too, not just each one alone.
    */
   private static int unpackBoundedSize(MessageReader reader, long pending) throws IOException {
      int size = PackUtil.unpackSize(reader);
      // pending is a long, so the sum cannot overflow for int sizes. Example: pending 3, size 8
      // and 9 bytes available gives 11 > 9, which throws; size 6 gives 9, which passes. A negative
      // size always throws.
      if(size < 0 || pending + size > reader.available()) {
         throw new IOException("Collection size " + size + " exceeds remaining message data");
      }
      return size;
   }

   /**
    * Entry point for the tag-43 format. The payload is the only field, so the result is simply
    * whether its decode ran to the end without an ABORT.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(!this.innerReadFieldBossBattle(reader)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Decodes bossBattle field by field. Each field sits behind a check for remaining data and a
    * shouldReadNext call. READ decodes the field, ABORT returns false at once, and any other
    * action leaves the field unchanged and moves on to the next one. Once the reader is exhausted,
    * every later check sees zero, so all remaining fields keep their current values.
    */
   protected boolean innerReadFieldBossBattle(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         // The same argument, 16, is passed before nearly every field in this file, and writeData
         // writes that value ahead of the payload.
         ReadAction opCode = this.shouldReadNext(16, reader);
         switch(opCode ) {
         case READ:
            // Opens the nested block for the payload. It is closed by the endBlock at the end of
            // this case on the normal path. Every ABORT return below leaves the method with the
            // block still open.
            reader.beginBlock();
            // A fresh object replaces the current payload before any of its fields are read, so
            // fields missing from the stream take the new object's defaults rather than earlier
            // values.
            this.bossBattle = new BossBattleResponse();
            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ:
                  // The event id is a packed long, read before the opponent list.
                  this.bossBattle.eventID = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ: {
                  // Opponent summaries form their own block. The block holds the list size first,
                  // then one column per field covering every opponent in list order.
                  reader.beginBlock();
                  // pending is 0 because this is a single collection, not one of several sibling
                  // sizes.
                  int collectionSize = unpackBoundedSize(reader, 0);
                  this.bossBattle.opponents = new ArrayList<>(collectionSize);

                  // Empty placeholders are created up front so each later column can be written
                  // into them by position. If a column is missing, its field keeps the
                  // placeholder's default.
                  for(int i = 0; i < collectionSize; ++i) {
                     LineupSummary collectionElement = new LineupSummary();
                     this.bossBattle.opponents.add(collectionElement);
                  }

                  if(reader.available() != 0) {
                     opCode = this.shouldReadNext(16, reader);
                     switch(opCode ) {
                     case READ:
                        // Power column: one packed int per opponent, in list order. The count of
                        // values comes from the list size read above, not from the stream.
                        for(LineupSummary opponent : this.bossBattle.opponents) {
                           opponent.power = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(reader.available() != 0) {
                     opCode = this.shouldReadNext(16, reader);
                     switch(opCode ) {
                     case READ:
                        // The lineup block starts with one size per opponent, read in opponent
                        // order before any hero data, and then holds the hero columns.
                        reader.beginBlock();

                        // Running total of lineup sizes, passed as pending so the combined hero
                        // count across opponents is checked against the remaining bytes.
                        long heroTotal = 0;
                        for(LineupSummary opponent : this.bossBattle.opponents) {
                           // Example: two opponents with lineups of 3 and 2 produce sizes 3 then
                           // 2. The second check compares 3 + 2 with the bytes left at that point.
                           int lineupSize = unpackBoundedSize(reader, heroTotal);
                           heroTotal += lineupSize;
                           opponent.lineup = new ArrayList<>(lineupSize);

                           for(int i = 0; i < lineupSize; ++i) {
                              ExtendedHeroSummary collectionElement = new ExtendedHeroSummary();
                              opponent.lineup.add(collectionElement);
                           }
                        }

                        if(reader.available() != 0) {
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              // Hero summaries are a nested block inside the lineup block, with
                              // their own columns. These are traversed opponent by opponent, then
                              // hero by hero.
                              reader.beginBlock();

                              // Every hero gets an empty HeroSummary before any summary column is
                              // read, so later columns can assign fields without null checks. This
                              // holds even when a column is absent.
                              for(LineupSummary opponent : this.bossBattle.opponents) {
                                 for(ExtendedHeroSummary heroData : opponent.lineup) {
                                    heroData.summary = new HeroSummary();
                                 }
                              }

                              if(reader.available() != 0) {
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // Enum fields arrive as packed ordinals. Any value
                                          // outside 0 to length minus 1 falls back to
                                          // UnitType.DEFAULT instead of failing. For example, -1
                                          // or exactly length both map to DEFAULT.
                                          int value = PackUtil.unpackInt(reader);
                                          HeroSummary summary = heroData.summary;
                                          UnitType type;
                                          if(value >= 0 && value < UnitType.valuesCached().length) {
                                             type = UnitType.valuesCached()[value];
                                          } else {
                                             type = UnitType.DEFAULT;
                                          }
                                          summary.type = type;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // Rarity uses the same ordinal rule, falling back to
                                          // Rarity.DEFAULT when the value is out of range.
                                          int value = PackUtil.unpackInt(reader);
                                          HeroSummary summary = heroData.summary;
                                          Rarity rarity;
                                          if(value >= 0 && value < Rarity.valuesCached().length) {
                                             rarity = Rarity.valuesCached()[value];
                                          } else {
                                             rarity = Rarity.DEFAULT;
                                          }
                                          summary.rarity = rarity;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // Level column: one packed int per hero, with the heroes
                                          // flattened across opponents in list order.
                                          heroData.summary.level = PackUtil.unpackInt(reader);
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // Stars column, laid out exactly like the level column.
                                          heroData.summary.stars = PackUtil.unpackInt(reader);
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // Legendary flag column: one packed boolean per hero.
                                          heroData.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ:
                                    for(LineupSummary opponent : this.bossBattle.opponents) {
                                       for(ExtendedHeroSummary heroData : opponent.lineup) {
                                          // The skin is stored as an ItemType ordinal and falls
                                          // back to ItemType.DEFAULT when the value is out of
                                          // range.
                                          int value = PackUtil.unpackInt(reader);
                                          HeroSummary summary = heroData.summary;
                                          ItemType type;
                                          if(value >= 0 && value < ItemType.valuesCached().length) {
                                             type = ItemType.valuesCached()[value];
                                          } else {
                                             type = ItemType.DEFAULT;
                                          }
                                          summary.skin = type;
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 default:
                                    break;
                                 }
                              }

                              // Closes the hero-summary block. The health and energy columns that
                              // follow sit on ExtendedHeroSummary itself, outside that block but
                              // inside the lineup block.
                              reader.endBlock();
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(reader.available() != 0) {
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(LineupSummary opponent : this.bossBattle.opponents) {
                                 for(ExtendedHeroSummary heroData : opponent.lineup) {
                                    // Health is stored on the ExtendedHeroSummary, not on its
                                    // HeroSummary, even though both columns walk the same heroes
                                    // in the same order.
                                    heroData.health = PackUtil.unpackInt(reader);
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(LineupSummary opponent : this.bossBattle.opponents) {
                                 for(ExtendedHeroSummary heroData : opponent.lineup) {
                                    // Energy column, walked in the same opponent-then-hero order
                                    // as health.
                                    heroData.energy = PackUtil.unpackInt(reader);
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        // Closes the lineup block opened before the lineup sizes.
                        reader.endBlock();
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the opponents block opened before the opponent list size.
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
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ:
                  // The battle data is decoded in a separate method. An ABORT from that method
                  // propagates out unchanged, leaving the payload's block open.
                  if(!this.innerReadFieldBossBattle_BossBattleData(reader)) {
                     return false;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // Closes the payload block opened at the start of the READ case.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // True is returned both when every field was read and when the stream ended early or fields
      // were skipped. Only ABORT yields false.
      return true;
   }

   /**
    * Decodes bossBattleData. The caller has already checked for remaining data and received READ,
    * so this method opens the block without checking again. It replaces bossBattleData with a new
    * object before reading, and every ABORT returns false with open blocks left unclosed.
    */
   protected boolean innerReadFieldBossBattle_BossBattleData(MessageReader reader) throws IOException {
      ReadAction opCode;
      // Unlike the other fields, the block here is opened unconditionally, because the decision to
      // read was already made by the caller.
      reader.beginBlock();
      this.bossBattle.bossBattleData = new BossBattleData();
      if(reader.available() != 0) {
         opCode = this.shouldReadNext(16, reader);
         switch(opCode ) {
         case READ:
            // Points is a packed long and the first field inside the battle-data block.
            this.bossBattle.bossBattleData.points = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         opCode = this.shouldReadNext(16, reader);
         switch(opCode ) {
         case READ:
            // The extra data is its own nested block. A new BossBattleExtraData replaces any
            // existing one, so its missing fields take defaults.
            reader.beginBlock();
            this.bossBattle.bossBattleData.extraData = new BossBattleExtraData();
            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ:
                  // The chapter, level and team-level values below are single packed ints, each
                  // gated separately, so any one of them can be skipped on its own.
                  this.bossBattle.bossBattleData.extraData.clearedChapter = PackUtil.unpackInt(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ:
                  this.bossBattle.bossBattleData.extraData.clearedLevel = PackUtil.unpackInt(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ:
                  this.bossBattle.bossBattleData.extraData.teamLevel = PackUtil.unpackInt(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ: {
                  // The used-unit list is written inline: a size followed by that many ordinals.
                  // It needs no block or placeholders because the elements are plain enum values.
                  int collectionSize = unpackBoundedSize(reader, 0);
                  this.bossBattle.bossBattleData.extraData.usedUnits = new ArrayList<>(collectionSize);

                  for(int i = 0; i < collectionSize; ++i) {
                     // Out-of-range ordinals become UnitType.DEFAULT, so the list length always
                     // equals the size read, even when values are unknown.
                     int value = PackUtil.unpackInt(reader);
                     UnitType type;
                     if(value >= 0 && value < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[value];
                     } else {
                        type = UnitType.DEFAULT;
                     }
                     this.bossBattle.bossBattleData.extraData.usedUnits.add(type);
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
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ: {
                  reader.beginBlock();
                  // The detailed opponent lineups mirror the summary layout above: a block holding
                  // the list size, then a nested block with one lineup size per opponent, then
                  // hero columns.
                  int collectionSize = unpackBoundedSize(reader, 0);
                  this.bossBattle.bossBattleData.extraData.opponents = new ArrayList<>(collectionSize);

                  for(int i = 0; i < collectionSize; ++i) {
                     Lineup collectionElement = new Lineup();
                     this.bossBattle.bossBattleData.extraData.opponents.add(collectionElement);
                  }

                  if(reader.available() != 0) {
                     opCode = this.shouldReadNext(16, reader);
                     switch(opCode ) {
                     case READ:
                        // This block holds the per-opponent lineup sizes followed by every
                        // HeroData column. It is closed only after the final rune column.
                        reader.beginBlock();

                        // Same running total as heroTotal in the summary section, bounding the
                        // combined hero count across all opponents.
                        long heroTotal = 0;
                        for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                           int lineupSize = unpackBoundedSize(reader, heroTotal);
                           heroTotal += lineupSize;
                           opponent.lineup = new ArrayList<>(lineupSize);

                           for(int i = 0; i < lineupSize; ++i) {
                              HeroData heroData = new HeroData();
                              opponent.lineup.add(heroData);
                           }
                        }

                        if(reader.available() != 0) {
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              // Hero type column over the HeroData entries, with heroes flattened
                              // across opponents. Out-of-range ordinals become UnitType.DEFAULT.
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    UnitType type;
                                    if(value >= 0 && value < UnitType.valuesCached().length) {
                                       type = UnitType.valuesCached()[value];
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    Rarity rarity;
                                    if(value >= 0 && value < Rarity.valuesCached().length) {
                                       rarity = Rarity.valuesCached()[value];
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // Level, experience and stars each follow as separate columns
                                    // of packed ints, in the same hero order, each behind its own
                                    // gate.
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ: {
                              // Map entries arrive as all sizes, then all keys, then all values.
                              List<Integer> skillCounts = new ArrayList<>();
                              // Total of all skill counts so far, used as pending so the summed
                              // map sizes across heroes are bounded by the remaining bytes.
                              long skillTotal = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // Each hero gets a new empty EnumMap even when its count is
                                    // zero, so after this column skills is non-null for every
                                    // hero.
                                    heroData.skills = new EnumMap<>(SkillType.class);
                                    int skillCount = unpackBoundedSize(reader, skillTotal);
                                    skillTotal += skillCount;
                                    skillCounts.add(Integer.valueOf(skillCount));
                                 }
                              }

                              // Second pass: reads all keys, grouped per hero, in the same hero
                              // order used for the counts.
                              List<List<SkillType>> skillTypes = new ArrayList<>();
                              int heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    skillTypes.add(new ArrayList<>());
                                    // heroIndex is a flat position across all opponents' heroes.
                                    // It lines up with skillCounts because both passes use the
                                    // same nested iteration. For example, two opponents with 2 and
                                    // 1 heroes give indexes 0, 1, 2.
                                    int count = skillCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       int value = PackUtil.unpackInt(reader);
                                       SkillType type;
                                       if(value >= 0 && value < SkillType.valuesCached().length) {
                                          type = SkillType.valuesCached()[value];
                                       } else {
                                          type = SkillType.DEFAULT;
                                       }
                                       skillTypes.get(heroIndex).add(type);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              // Third pass: reads all levels as packed ints, grouped exactly like
                              // the keys, so keys and levels pair by index.
                              List<List<Integer>> skillLevels = new ArrayList<>();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    skillLevels.add(new ArrayList<>());
                                    int count = skillCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       int value = PackUtil.unpackInt(reader);
                                       skillLevels.get(heroIndex).add(Integer.valueOf(value));
                                    }
                                    ++heroIndex;
                                 }
                              }

                              // Final pass joins keys and levels by position. Example: counts [2,
                              // 1] with keys [A, B], [C] and levels [5, 3], [7] give hero 0 {A=5,
                              // B=3} and hero 1 {C=7}.
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    List<SkillType> keys = skillTypes.get(heroIndex);
                                    List<Integer> values = skillLevels.get(heroIndex);
                                    int count = skillCounts.get(heroIndex);
                                    // Puts go through a raw Map. If the same key appears twice for
                                    // one hero, the later level replaces the earlier one, so the
                                    // map can hold fewer entries than the count read.
                                    for(int i = 0; i < count; ++i) {
                                       ((Map) heroData.skills).put(keys.get(i), values.get(i));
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ: {
                              // Equipped items use the same three-pass map layout as skills,
                              // except that the values are objects whose fields arrive as columns
                              // inside their own block.
                              List<Integer> itemCounts = new ArrayList<>();
                              long itemTotal = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // The EnumMap is created before the hero's count is read, so
                                    // items is non-null for every hero reached by this loop.
                                    heroData.items = new EnumMap<>(HeroEquipSlot.class);
                                    int itemCount = unpackBoundedSize(reader, itemTotal);
                                    itemTotal += itemCount;
                                    itemCounts.add(Integer.valueOf(itemCount));
                                 }
                              }

                              List<List<HeroEquipSlot>> itemSlots = new ArrayList<>();
                              int heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    itemSlots.add(new ArrayList<>());
                                    int count = itemCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       int value = PackUtil.unpackInt(reader);
                                       HeroEquipSlot slot;
                                       if(value >= 0 && value < HeroEquipSlot.valuesCached().length) {
                                          slot = HeroEquipSlot.valuesCached()[value];
                                       } else {
                                          // Unlike the other enum columns, an out-of-range slot
                                          // ordinal falls back to HeroEquipSlot.ONE rather than a
                                          // DEFAULT constant.
                                          slot = HeroEquipSlot.ONE;
                                       }
                                       itemSlots.get(heroIndex).add(slot);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<EquippedItemData>> equippedItems = new ArrayList<>();
                              // The item values block holds one column per EquippedItemData field.
                              // Placeholders are created first so the columns can fill them by
                              // position.
                              reader.beginBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    equippedItems.add(new ArrayList<>());
                                    int count = itemCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       // One placeholder is created per counted item, so the value
                                       // lists match the key lists in length before any columns
                                       // are read.
                                       EquippedItemData itemData = new EquippedItemData();
                                       equippedItems.get(heroIndex).add(itemData);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              if(reader.available() != 0) {
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          // heroPos walks the flattened hero order again. Each
                                          // hero's placeholder list decides how many values that
                                          // column consumes for the hero.
                                          for(EquippedItemData itemData : equippedItems.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             ItemType type;
                                             if(value >= 0 && value < ItemType.valuesCached().length) {
                                                type = ItemType.valuesCached()[value];
                                             } else {
                                                type = ItemType.DEFAULT;
                                             }
                                             itemData.type = type;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(EquippedItemData itemData : equippedItems.get(heroPos)) {
                                             // The stars, total points and enchant material points
                                             // columns are packed ints, one per item, in the same
                                             // hero-then-item order as the type column.
                                             itemData.stars = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(EquippedItemData itemData : equippedItems.get(heroPos)) {
                                             itemData.totalPoints = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(EquippedItemData itemData : equippedItems.get(heroPos)) {
                                             itemData.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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

                              // The value block is closed before the join, and the join runs even
                              // when some item columns were missing, in which case those fields
                              // keep placeholder defaults.
                              reader.endBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    List<HeroEquipSlot> keys = itemSlots.get(heroIndex);
                                    List<EquippedItemData> values = equippedItems.get(heroIndex);
                                    int count = itemCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       ((Map) heroData.items).put(keys.get(i), values.get(i));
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // heroNum is a single packed int per hero, read in flattened
                                    // hero order.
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ: {
                              // Per-mode data uses the three-pass map layout: a count per hero,
                              // the mode keys, then a block of HeroBattleData columns.
                              List<Integer> modeCounts = new ArrayList<>();
                              long modeTotal = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    heroData.modePersistentData = new EnumMap<>(GameMode.class);
                                    int modeCount = unpackBoundedSize(reader, modeTotal);
                                    modeTotal += modeCount;
                                    modeCounts.add(Integer.valueOf(modeCount));
                                 }
                              }

                              List<List<GameMode>> modes = new ArrayList<>();
                              int heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    modes.add(new ArrayList<>());
                                    int count = modeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       int value = PackUtil.unpackInt(reader);
                                       GameMode mode;
                                       if(value >= 0 && value < GameMode.valuesCached().length) {
                                          mode = GameMode.valuesCached()[value];
                                       } else {
                                          // An out-of-range mode ordinal falls back to
                                          // GameMode.CAMPAIGN.
                                          mode = GameMode.CAMPAIGN;
                                       }
                                       modes.get(heroIndex).add(mode);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<HeroBattleData>> modeData = new ArrayList<>();
                              // Opens the block holding the HeroBattleData columns. The matching
                              // endBlock comes right before the modes are joined to their data.
                              reader.beginBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    modeData.add(new ArrayList<>());
                                    int count = modeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       HeroBattleData battleData = new HeroBattleData();
                                       modeData.get(heroIndex).add(battleData);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              if(reader.available() != 0) {
                                 opCode = this.shouldReadNext(32, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          // The value is read for every entry even though it is
                                          // not kept, so the stream stays aligned for the health
                                          // column that follows.
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             // The decoded unit type is read but not stored.
                                             UnitType unusedType = value >= 0 && value < UnitType.valuesCached().length
                                                   ? UnitType.valuesCached()[value] : UnitType.DEFAULT;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             // Health and energy are packed ints, one per mode
                                             // entry, walked hero by hero and then entry by entry.
                                             battleData.health = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             battleData.energy = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    // Each HeroBattleData has its own extra map, so the counts
                                    // form a flat list over every mode entry of every hero.
                                    // extraTotal bounds their sum against the remaining bytes.
                                    List<Integer> extraCounts = new ArrayList<>();
                                    long extraTotal = 0;
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             // The EnumMap is created per entry before its count
                                             // is read, so extra is non-null for every entry this
                                             // loop reaches.
                                             battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                             int extraCount = unpackBoundedSize(reader, extraTotal);
                                             extraTotal += extraCount;
                                             extraCounts.add(Integer.valueOf(extraCount));
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    List<List<HeroBattleDataExtraType>> extraTypes = new ArrayList<>();
                                    heroPos = 0;
                                    // dataIndex is the flat position across all mode entries.
                                    // Example: heroes with 2 and 1 entries give dataIndex 0, 1 for
                                    // the first hero and 2 for the second, while heroPos only
                                    // picks which entry list to walk.
                                    int dataIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             extraTypes.add(new ArrayList<>());
                                             int count = extraCounts.get(dataIndex);
                                             for(int i = 0; i < count; ++i) {
                                                int value = PackUtil.unpackInt(reader);
                                                HeroBattleDataExtraType type;
                                                if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                                                   type = HeroBattleDataExtraType.valuesCached()[value];
                                                } else {
                                                   type = HeroBattleDataExtraType.DEFAULT;
                                                }
                                                extraTypes.get(dataIndex).add(type);
                                             }
                                             ++dataIndex;
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    List<List<String>> extraValues = new ArrayList<>();
                                    heroPos = 0;
                                    dataIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             extraValues.add(new ArrayList<>());
                                             int count = extraCounts.get(dataIndex);
                                             for(int i = 0; i < count; ++i) {
                                                // Extra values are packed strings, read in the same
                                                // flat order as their keys so the two lists pair by
                                                // index.
                                                String value = PackUtil.unpackString(reader);
                                                extraValues.get(dataIndex).add(value);
                                             }
                                             ++dataIndex;
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    // Joins each entry's keys and strings by position. A repeated
                                    // key keeps the last string read for it.
                                    heroPos = 0;
                                    dataIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(HeroBattleData battleData : modeData.get(heroPos)) {
                                             List<HeroBattleDataExtraType> keys = extraTypes.get(dataIndex);
                                             List<String> values = extraValues.get(dataIndex);
                                             int count = extraCounts.get(dataIndex);
                                             for(int i = 0; i < count; ++i) {
                                                ((Map) battleData.extra).put(keys.get(i), values.get(i));
                                             }
                                             ++dataIndex;
                                          }
                                          ++heroPos;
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

                              // Closes the battle-data block, then attaches each hero's mode
                              // entries, pairing the mode keys with HeroBattleData objects by flat
                              // hero index.
                              reader.endBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    List<GameMode> keys = modes.get(heroIndex);
                                    List<HeroBattleData> values = modeData.get(heroIndex);
                                    int count = modeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       ((Map) heroData.modePersistentData).put(keys.get(i), values.get(i));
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // Mercenary flag column: one packed boolean per hero.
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    // Legendary flag on the full HeroData, separate from the
                                    // summary flag decoded earlier for the opponent summaries.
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ:
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if(value >= 0 && value < ItemType.valuesCached().length) {
                                       type = ItemType.valuesCached()[value];
                                    } else {
                                       type = ItemType.DEFAULT;
                                    }
                                    // Skin uses the ItemType ordinal rule, falling back to DEFAULT
                                    // when the value is out of range.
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
                           opCode = this.shouldReadNext(16, reader);
                           switch(opCode ) {
                           case READ: {
                              // Runes follow the same map layout as items: per-hero counts bounded
                              // by runeTotal, the slot keys, then a block of RuneData columns.
                              List<Integer> runeCounts = new ArrayList<>();
                              long runeTotal = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                                    int runeCount = unpackBoundedSize(reader, runeTotal);
                                    runeTotal += runeCount;
                                    runeCounts.add(Integer.valueOf(runeCount));
                                 }
                              }

                              List<List<RuneEquipSlot>> runeSlots = new ArrayList<>();
                              int heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    runeSlots.add(new ArrayList<>());
                                    int count = runeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       int value = PackUtil.unpackInt(reader);
                                       RuneEquipSlot slot;
                                       if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                          slot = RuneEquipSlot.valuesCached()[value];
                                       } else {
                                          slot = RuneEquipSlot.DEFAULT;
                                       }
                                       runeSlots.get(heroIndex).add(slot);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              List<List<RuneData>> runeData = new ArrayList<>();
                              // Opens the rune value block. It contains the rune columns and a
                              // nested bonus map, and is closed before runes are attached to
                              // heroes.
                              reader.beginBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    runeData.add(new ArrayList<>());
                                    int count = runeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       RuneData rune = new RuneData();
                                       runeData.get(heroIndex).add(rune);
                                    }
                                    ++heroIndex;
                                 }
                              }

                              if(reader.available() != 0) {
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             // The rune id is a packed long. It is the only long
                                             // column among the rune fields.
                                             rune.iD = PackUtil.unpackLong(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             RuneSetType type;
                                             if(value >= 0 && value < RuneSetType.valuesCached().length) {
                                                type = RuneSetType.valuesCached()[value];
                                             } else {
                                                type = RuneSetType.DEFAULT;
                                             }
                                             // The rune set type uses the ordinal rule with
                                             // RuneSetType.DEFAULT as the fallback.
                                             rune.type = type;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             RuneEquipSlot slot;
                                             if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                                slot = RuneEquipSlot.valuesCached()[value];
                                             } else {
                                                slot = RuneEquipSlot.DEFAULT;
                                             }
                                             // This slot column fills RuneData.slot. It is
                                             // separate from the slot keys read earlier for the
                                             // runes map, so the two can differ.
                                             rune.slot = slot;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             Rarity rarity;
                                             if(value >= 0 && value < Rarity.valuesCached().length) {
                                                rarity = Rarity.valuesCached()[value];
                                             } else {
                                                rarity = Rarity.DEFAULT;
                                             }
                                             rune.rarity = rarity;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             int value = PackUtil.unpackInt(reader);
                                             UnitType type;
                                             if(value >= 0 && value < UnitType.valuesCached().length) {
                                                type = UnitType.valuesCached()[value];
                                             } else {
                                                type = UnitType.DEFAULT;
                                             }
                                             // The hero restriction is a UnitType ordinal and uses
                                             // the same DEFAULT fallback as the other unit type
                                             // columns.
                                             rune.heroRestriction = type;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             // Level and stars are packed ints, one per rune, in
                                             // hero-then-rune order.
                                             rune.level = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             rune.stars = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    // Bonuses add a third level of nesting: a flat list of counts
                                    // over every rune of every hero, bounded in total by
                                    // bonusTotal.
                                    List<Integer> bonusCounts = new ArrayList<>();
                                    long bonusTotal = 0;
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             // Bonus maps are HashMaps because their keys are
                                             // strings, not enum values. Each rune gets a new
                                             // empty map before its count is read.
                                             rune.bonuses = new HashMap<>(0);
                                             int bonusCount = unpackBoundedSize(reader, bonusTotal);
                                             bonusTotal += bonusCount;
                                             bonusCounts.add(Integer.valueOf(bonusCount));
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    // Bonus keys are packed strings. runeIndex is the flat
                                    // position over all runes across all heroes, matching the
                                    // order of the counts.
                                    List<List<String>> bonusKeys = new ArrayList<>();
                                    heroPos = 0;
                                    int runeIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             bonusKeys.add(new ArrayList<>());
                                             int count = bonusCounts.get(runeIndex);
                                             for(int i = 0; i < count; ++i) {
                                                String key = PackUtil.unpackString(reader);
                                                bonusKeys.get(runeIndex).add(key);
                                             }
                                             ++runeIndex;
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                    // Opens the block holding the RuneBonusData columns, placed
                                    // after the string keys and nested inside the rune value
                                    // block.
                                    reader.beginBlock();
                                    heroPos = 0;
                                    runeIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             bonusValues.add(new ArrayList<>());
                                             int count = bonusCounts.get(runeIndex);
                                             for(int i = 0; i < count; ++i) {
                                                RuneBonusData bonus = new RuneBonusData();
                                                bonusValues.get(runeIndex).add(bonus);
                                             }
                                             ++runeIndex;
                                          }
                                          ++heroPos;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       opCode = this.shouldReadNext(16, reader);
                                       switch(opCode ) {
                                       case READ: {
                                          // heroSlot picks the hero's rune list and runeSlot the
                                          // flat rune position, so each rune's bonus placeholders
                                          // are filled in the same order they were created.
                                          int heroSlot = 0;
                                          int runeSlot = 0;
                                          for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                             for(HeroData heroData : opponent.lineup) {
                                                for(RuneData rune : runeData.get(heroSlot)) {
                                                   for(RuneBonusData bonus : bonusValues.get(runeSlot)) {
                                                      // statType is a packed string, one per bonus.
                                                      bonus.statType = PackUtil.unpackString(reader);
                                                   }
                                                   ++runeSlot;
                                                }
                                                ++heroSlot;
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
                                       opCode = this.shouldReadNext(16, reader);
                                       switch(opCode ) {
                                       case READ: {
                                          int heroSlot = 0;
                                          int runeSlot = 0;
                                          for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                             for(HeroData heroData : opponent.lineup) {
                                                for(RuneData rune : runeData.get(heroSlot)) {
                                                   for(RuneBonusData bonus : bonusValues.get(runeSlot)) {
                                                      int value = PackUtil.unpackInt(reader);
                                                      RuneBonusType type;
                                                      if(value >= 0 && value < RuneBonusType.valuesCached().length) {
                                                         type = RuneBonusType.valuesCached()[value];
                                                      } else {
                                                         type = RuneBonusType.DEFAULT;
                                                      }
                                                      // The bonus type uses the ordinal rule with
                                                      // RuneBonusType.DEFAULT as the fallback.
                                                      bonus.bonusType = type;
                                                   }
                                                   ++runeSlot;
                                                }
                                                ++heroSlot;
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
                                       opCode = this.shouldReadNext(16, reader);
                                       switch(opCode ) {
                                       case READ: {
                                          int heroSlot = 0;
                                          int runeSlot = 0;
                                          for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                             for(HeroData heroData : opponent.lineup) {
                                                for(RuneData rune : runeData.get(heroSlot)) {
                                                   for(RuneBonusData bonus : bonusValues.get(runeSlot)) {
                                                      // subLevel is a packed int, one per bonus, and the
                                                      // last bonus column.
                                                      bonus.subLevel = PackUtil.unpackInt(reader);
                                                   }
                                                   ++runeSlot;
                                                }
                                                ++heroSlot;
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

                                    // Closes the bonus block, then joins string keys to bonus
                                    // objects by flat rune index. A repeated key within one rune
                                    // keeps the last bonus.
                                    reader.endBlock();
                                    heroPos = 0;
                                    runeIndex = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             List<String> keys = bonusKeys.get(runeIndex);
                                             List<RuneBonusData> values = bonusValues.get(runeIndex);
                                             int count = bonusCounts.get(runeIndex);
                                             for(int i = 0; i < count; ++i) {
                                                ((Map) rune.bonuses).put(keys.get(i), values.get(i));
                                             }
                                             ++runeIndex;
                                          }
                                          ++heroPos;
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
                                 opCode = this.shouldReadNext(16, reader);
                                 switch(opCode ) {
                                 case READ: {
                                    int heroPos = 0;
                                    for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                       for(HeroData heroData : opponent.lineup) {
                                          for(RuneData rune : runeData.get(heroPos)) {
                                             // Fusion points are read after the bonus map, one
                                             // packed int per rune.
                                             rune.fusionPoints = PackUtil.unpackInt(reader);
                                          }
                                          ++heroPos;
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

                              // Closes the rune value block and attaches runes to heroes by slot
                              // key. A repeated slot for one hero keeps the last rune.
                              reader.endBlock();
                              heroIndex = 0;
                              for(Lineup opponent : this.bossBattle.bossBattleData.extraData.opponents) {
                                 for(HeroData heroData : opponent.lineup) {
                                    List<RuneEquipSlot> keys = runeSlots.get(heroIndex);
                                    List<RuneData> values = runeData.get(heroIndex);
                                    int count = runeCounts.get(heroIndex);
                                    for(int i = 0; i < count; ++i) {
                                       ((Map) heroData.runes).put(keys.get(i), values.get(i));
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

                        // Closes the block holding the lineup sizes and every HeroData column.
                        reader.endBlock();
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the block of the detailed opponent list.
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
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ: {
                  // Elapsed times are an inline list: a size followed by that many packed longs,
                  // with no block.
                  int collectionSize = unpackBoundedSize(reader, 0);
                  this.bossBattle.bossBattleData.extraData.elapsedTimes = new ArrayList<>(collectionSize);

                  for(int i = 0; i < collectionSize; ++i) {
                     long elapsedTime = PackUtil.unpackLong(reader);
                     this.bossBattle.bossBattleData.extraData.elapsedTimes.add(Long.valueOf(elapsedTime));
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
               opCode = this.shouldReadNext(16, reader);
               switch(opCode ) {
               case READ: {
                  // Bonus ranks are an inline list of packed strings, laid out like the elapsed
                  // times.
                  int collectionSize = unpackBoundedSize(reader, 0);
                  this.bossBattle.bossBattleData.extraData.distributedTimeBonusRanks = new ArrayList<>(collectionSize);

                  for(int i = 0; i < collectionSize; ++i) {
                     String rank = PackUtil.unpackString(reader);
                     this.bossBattle.bossBattleData.extraData.distributedTimeBonusRanks.add(rank);
                  }
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // Closes the extra-data block opened when extraData was replaced.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }

      // Closes the battle-data block opened at the start of this method. It is reached only when
      // no ABORT occurred.
      reader.endBlock();
      return true;
   }

   /**
    * V1 decoding defers entirely to BossBattleResponse. With customBlob false, this method first
    * expects a packed 42 marker, which writeDataV1 writes.
    */
   public void innerReadV1(MessageReader reader, boolean customBlob) throws IOException {
      // Read as customBlob, or remaining data together with a packed int equal to 42. When the
      // marker is some other value, that int has still been consumed, and bossBattle is left
      // unchanged.
      if(customBlob || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.bossBattle = new BossBattleResponse();
         // false is passed on, so the payload's own V1 reader applies its own marker rule.
         this.bossBattle.innerReadV1(reader, false);
      }

   }

   /**
    * The output nests the payload's own text form. String concatenation turns a null payload into
    * the text "null".
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ResetBossBattleResponse [");
      builder.append("bossBattle=" + this.bossBattle);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes the tag-free body of the field format: the field value 16, then the payload inside a
    * block. bossBattle must be non-null, as writeData is called on it directly.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      // The block wraps the payload so a reader can bracket it with beginBlock and endBlock, as
      // innerReadFieldBossBattle does.
      writer.beginBlock();
      this.bossBattle.writeData(writer);
      writer.endBlock();
   }

   /**
    * Writes the V1 body: a packed 42 marker followed by the payload's V1 encoding. This is the
    * layout innerReadV1 accepts with customBlob false.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      this.bossBattle.writeDataV1(writer);
   }
}
