/*
 * Holds a point change, an opponent record, an attacker ID and an early end time, and converts
 * them to and from two wire layouts. The reader constructor picks the layout from the first byte.
 * A 42 followed by three zero bytes selects the marker-based V1 layout that innerReadV1 parses,
 * and a 43 selects the tagged, block-structured layout that innerRead parses. innerRead hands the
 * opponent to innerReadFieldOpponent, which hands the user info to innerReadFieldOpponent_Info;
 * all three write into the shared instance fields and return false at the first ABORT. writeData
 * and writeDataV1 emit the matching layouts, so the field order in each writer must stay in step
 * with its reader.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fields are public and boxed. Both constructors fill them with zeros and an empty opponent,
 * so none is null unless a caller or a parse step assigns one.
 */
public class GuildWarFightComplete extends NetworkMessage {

   /**
    * Returns the same literal as FULL_NAME, which both constructors pass to the base class; if one
    * is renamed, the other must change with it.
    */
   public static String getFullName_Static() {
      return "GuildWarFightComplete1";
   }

   private static final String FULL_NAME = "GuildWarFightComplete1";
   /**
    * Packed with packInt in both layouts and 0 until set or read.
    */
   public java.lang.Integer pointDelta;
   /**
    * In the tagged layout this nested record is decoded field by field in innerReadFieldOpponent,
    * while writing and V1 reading are delegated to WarOpponentInfo's own methods.
    */
   public com.prirevik.rpg.network.messages.WarOpponentInfo opponent;
   /**
    * attackerID and earlyEndTime are both packed as longs in both layouts and default to 0.
    */
   public java.lang.Long attackerID;
   public java.lang.Long earlyEndTime;


   /**
    * Builds an outgoing message with every field at its zero default and an empty opponent, for
    * the caller to fill before writeData or writeDataV1.
    */
   public GuildWarFightComplete() {
      super(FULL_NAME);
      this.pointDelta = Integer.valueOf(0);
      this.opponent = new com.prirevik.rpg.network.messages.WarOpponentInfo();
      this.attackerID = Long.valueOf(0L);
      this.earlyEndTime = Long.valueOf(0L);
   }

   /**
    * Parses a message, choosing the layout from its first byte. An empty stream yields an
    * all-default V1 message, and an unknown first byte throws. A collection count larger than the
    * remaining data throws IOException from checkSize during the tagged read.
    */
   public GuildWarFightComplete(MessageReader reader) throws IOException {
      super(FULL_NAME, reader);
      // Defaults are assigned before any parsing, so every field that the stream omits, skips or
      // cuts short keeps zero or an empty opponent.
      this.pointDelta = Integer.valueOf(0);
      this.opponent = new com.prirevik.rpg.network.messages.WarOpponentInfo();
      this.attackerID = Long.valueOf(0L);
      this.earlyEndTime = Long.valueOf(0L);
      // With no data at all, the message is marked V1 and nothing else is read, leaving all four
      // fields at their defaults.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // This single raw byte is read without PackUtil and is not pushed back, so whichever
         // parser runs next starts right after it.
         int result = reader.read();
         switch(result) {
         case 42:
            // The three following bytes must all be zero. Because && stops at the first non-zero
            // byte, a sequence such as 42,0,5 consumes three bytes, sets no version and reads no
            // fields. For 42,0,0,0 the version becomes V1 and innerReadV1 runs with first=true, so
            // it reads pointDelta without looking for a marker.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.innerReadV1(reader, true);
            }
            break;
         case 43:
            // The tagged layout is read directly here, and this branch does not call setVersion.
            this.innerRead(reader);
            break;
         default:
            // Any other first byte, for example 0 or 44, ends construction with an unchecked
            // RuntimeException rather than an IOException.
            throw new RuntimeException("Incompatable grunt version \'" + result + "\'");
         }
      }

   }

   /**
    * Reads the four top-level fields in the order writeData writes them, returning false at the
    * first ABORT and true otherwise. Each field is guarded twice: available() must be non-zero and
    * shouldReadNext(16, reader) must answer READ. Any other answer falls out of the switch, leaves
    * the field at its current value and moves on to the next field.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.pointDelta = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      // The opponent is decoded by its own method, and its false result is passed straight up, so
      // attackerID and earlyEndTime are then left unread.
      if(!this.innerReadFieldOpponent(reader)) {
         return false;
      } else {
         if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
            case READ:
               this.attackerID = PackUtil.unpackLong(reader);
               break;
            case ABORT:
               return false;
            }
         }

         if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
            case READ:
               this.earlyEndTime = PackUtil.unpackLong(reader);
               break;
            case ABORT:
               return false;
            }
         }

         // This is also reached when data ran out before the last fields; those fields simply keep
         // their defaults.
         return true;
      }
   }

   /**
    * Decodes the opponent inside its own block: the info record, then the lineup table, then three
    * boolean flags. The lineups are stored column by column rather than record by record. One
    * count creates all the empty WarLineupData objects, and each later column walks the whole list
    * and fills one attribute of every lineup, or of every hero, before the next column starts. If
    * the opponent tag is absent or skipped, the constructor's default opponent stays in place.
    */
   protected boolean innerReadFieldOpponent(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // Enters the block that writeData wraps around opponent.writeData; the matching
            // endBlock is the last step before this method returns true.
            reader.beginBlock();
            // The opponent is replaced only after its tag answered READ, so nested fields that are
            // not read here keep WarOpponentInfo's own defaults.
            this.opponent = new com.prirevik.rpg.network.messages.WarOpponentInfo();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // The info sub-record opens and closes its own nested block inside
                  // innerReadFieldOpponent_Info.
                  if(!this.innerReadFieldOpponent_Info(reader)) {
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
                  // This block holds the whole lineup table: the count, the stage1 and stage2
                  // sub-blocks, and the points, defeated and defeatedBy columns.
                  reader.beginBlock();
                  // checkSize rejects a count larger than the bytes left before the list is
                  // allocated; for example, a count of 500 with 120 bytes remaining throws
                  // IOException.
                  int lineup$size = checkSize(PackUtil.unpackSize(reader), reader);
                  this.opponent.lineups = new java.util.ArrayList(lineup$size);

                  com.prirevik.rpg.network.messages.WarLineupData unpackDummy;
                  // Lineups are created before any of their data is read. The body makes a new
                  // WarLineupData and advances the counter, and the update clause appends it, so a
                  // count of 3 yields three empty entries that the later columns fill in place.
                  for(int i$lineup = 0; i$lineup < lineup$size; this.opponent.lineups.add(unpackDummy)) {
                     unpackDummy = new com.prirevik.rpg.network.messages.WarLineupData();
                     ++i$lineup;
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        // stage1 sub-block. Every column inside it touches every lineup, so the
                        // list size fixed above also fixes how many values each stage1 column
                        // holds.
                        reader.beginBlock();
                        Iterator stage1unpackDummy = this.opponent.lineups.iterator();

                        // Each lineup gets a fresh LineupSummary first because the power and hero
                        // columns that follow write into stage1 directly.
                        while(stage1unpackDummy.hasNext()) {
                           com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage1unpackDummy.next();
                           lineupData.stage1 = new LineupSummary();
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              // Power column: one packed int per lineup in list order, so with 3
                              // lineups it consumes exactly three ints.
                              stage1unpackDummy = this.opponent.lineups.iterator();

                              while(stage1unpackDummy.hasNext()) {
                                 com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage1unpackDummy.next();
                                 lineupData.stage1.power = PackUtil.unpackInt(reader);
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              // Hero-list sub-block. It opens with one size per lineup, read in
                              // lineup order, and the lists built here set how many values every
                              // following hero column holds.
                              reader.beginBlock();
                              Iterator lineup$elementunpackDummy = this.opponent.lineups.iterator();

                              while(lineup$elementunpackDummy.hasNext()) {
                                 com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                 // Each lineup's size is checked against the remaining data on its
                                 // own. For example, sizes 3 and 1 for two lineups give lists of
                                 // three empty heroes and one empty hero.
                                 int lineupSize = checkSize(PackUtil.unpackSize(reader), reader);
                                 lineupData.stage1.lineup = new java.util.ArrayList(lineupSize);

                                 for(int size$elementunpackDummy = 0; size$elementunpackDummy < lineupSize; ++size$elementunpackDummy) {
                                    com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = new com.prirevik.rpg.network.messages.ExtendedHeroSummary();
                                    lineupData.stage1.lineup.add(hero);
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    // Hero-summary sub-block. It first gives each hero a
                                    // HeroSummary, which must exist before the type, rarity,
                                    // level, stars, legendary and skin columns assign into
                                    // hero.summary.
                                    reader.beginBlock();
                                    lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                    while(lineup$elementunpackDummy.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                       Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.summary = new HeroSummary();
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // Type column: one int per hero across all lineups,
                                          // lineup by lineup. With hero lists of 3 and 1 it reads
                                          // four ints, and the first three belong to lineup 0.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                UnitType type;
                                                // The int is an index into the cached enum values. A
                                                // negative or too-large index falls back to
                                                // UnitType.DEFAULT, so with 5 values both -1 and 5
                                                // map to DEFAULT instead of throwing.
                                                if(index >= 0 && index < UnitType.valuesCached().length) {
                                                   type = UnitType.valuesCached()[index];
                                                } else {
                                                   type = UnitType.DEFAULT;
                                                }

                                                heroSummary.type = type;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // Rarity column: same traversal order and same range
                                          // check, falling back to Rarity.DEFAULT.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                Rarity rarity;
                                                if(index >= 0 && index < Rarity.valuesCached().length) {
                                                   rarity = Rarity.valuesCached()[index];
                                                } else {
                                                   rarity = Rarity.DEFAULT;
                                                }

                                                heroSummary.rarity = rarity;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // Level column: a plain int per hero in the same
                                          // lineup-then-hero order.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.level = PackUtil.unpackInt(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // Stars column: a plain int per hero in the same order.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.stars = PackUtil.unpackInt(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // isLegendary column: one packed boolean per hero.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          // Skin column: an ItemType index per hero, with
                                          // ItemType.DEFAULT for any out-of-range value.
                                          lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                          while(lineup$elementunpackDummy.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                             Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                ItemType skin;
                                                if(index >= 0 && index < ItemType.valuesCached().length) {
                                                   skin = ItemType.valuesCached()[index];
                                                } else {
                                                   skin = ItemType.DEFAULT;
                                                }

                                                heroSummary.skin = skin;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    // Closes the hero-summary sub-block. Health and energy below
                                    // are fields of the hero itself and sit outside it.
                                    reader.endBlock();
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    // Health column: one int per hero. It walks stage1.lineup, so
                                    // it depends on the hero lists built when the hero-list block
                                    // was read.
                                    lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                    while(lineup$elementunpackDummy.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                       Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.health = PackUtil.unpackInt(reader);
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    // Energy column: one int per hero in the same traversal order
                                    // as health.
                                    lineup$elementunpackDummy = this.opponent.lineups.iterator();

                                    while(lineup$elementunpackDummy.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineup$elementunpackDummy.next();
                                       Iterator heroIterator = lineupData.stage1.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.energy = PackUtil.unpackInt(reader);
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              // Closes the hero-list sub-block; the endBlock after it closes
                              // stage1.
                              reader.endBlock();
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
                        // stage2 sub-block. It is decoded exactly like stage1, but into each
                        // lineup's stage2 summary, and its hero counts are read separately from
                        // the stage1 counts.
                        reader.beginBlock();
                        Iterator stage2unpackDummy = this.opponent.lineups.iterator();

                        while(stage2unpackDummy.hasNext()) {
                           com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2unpackDummy.next();
                           // A fresh stage2 summary per lineup, needed before the stage2 power and
                           // hero columns write into it.
                           lineupData.stage2 = new LineupSummary();
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              stage2unpackDummy = this.opponent.lineups.iterator();

                              while(stage2unpackDummy.hasNext()) {
                                 com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2unpackDummy.next();
                                 lineupData.stage2.power = PackUtil.unpackInt(reader);
                              }
                              break;
                           case ABORT:
                              return false;
                           }
                        }

                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              reader.beginBlock();
                              Iterator stage2LineupIterator = this.opponent.lineups.iterator();

                              while(stage2LineupIterator.hasNext()) {
                                 com.prirevik.rpg.network.messages.WarLineupData size$element1 = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                 // Each lineup's stage2 hero count is read and checked
                                 // independently, so a lineup can carry, say, 3 heroes in stage1
                                 // and 2 in stage2.
                                 int lineupSize = checkSize(PackUtil.unpackSize(reader), reader);
                                 size$element1.stage2.lineup = new java.util.ArrayList(lineupSize);

                                 for(int i = 0; i < lineupSize; ++i) {
                                    com.prirevik.rpg.network.messages.ExtendedHeroSummary innerSummary$elementunpackDummy = new com.prirevik.rpg.network.messages.ExtendedHeroSummary();
                                    size$element1.stage2.lineup.add(innerSummary$elementunpackDummy);
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    // Gives every stage2 hero a HeroSummary before the per-hero
                                    // summary columns below fill it.
                                    reader.beginBlock();
                                    stage2LineupIterator = this.opponent.lineups.iterator();

                                    while(stage2LineupIterator.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                       Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.summary = new HeroSummary();
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                // The same index decoding as stage1: an out-of-range
                                                // value becomes UnitType.DEFAULT.
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                UnitType type;
                                                if(index >= 0 && index < UnitType.valuesCached().length) {
                                                   type = UnitType.valuesCached()[index];
                                                } else {
                                                   type = UnitType.DEFAULT;
                                                }

                                                heroSummary.type = type;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                Rarity rarity;
                                                if(index >= 0 && index < Rarity.valuesCached().length) {
                                                   rarity = Rarity.valuesCached()[index];
                                                } else {
                                                   rarity = Rarity.DEFAULT;
                                                }

                                                heroSummary.rarity = rarity;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.level = PackUtil.unpackInt(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.stars = PackUtil.unpackInt(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                hero.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    if(reader.available() != 0) {
                                       switch(this.shouldReadNext(16, reader)) {
                                       case READ:
                                          stage2LineupIterator = this.opponent.lineups.iterator();

                                          while(stage2LineupIterator.hasNext()) {
                                             com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                             Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                             while(heroIterator.hasNext()) {
                                                com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                                int index = PackUtil.unpackInt(reader);
                                                HeroSummary heroSummary = hero.summary;
                                                ItemType skin;
                                                if(index >= 0 && index < ItemType.valuesCached().length) {
                                                   skin = ItemType.valuesCached()[index];
                                                } else {
                                                   skin = ItemType.DEFAULT;
                                                }

                                                heroSummary.skin = skin;
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       }
                                    }

                                    // Closes the stage2 hero-summary sub-block; the stage2 health
                                    // and energy columns follow outside it.
                                    reader.endBlock();
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    // Stage2 health, then energy: one int per stage2 hero, lineup
                                    // by lineup.
                                    stage2LineupIterator = this.opponent.lineups.iterator();

                                    while(stage2LineupIterator.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                       Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.health = PackUtil.unpackInt(reader);
                                       }
                                    }
                                    break;
                                 case ABORT:
                                    return false;
                                 }
                              }

                              if(reader.available() != 0) {
                                 switch(this.shouldReadNext(16, reader)) {
                                 case READ:
                                    stage2LineupIterator = this.opponent.lineups.iterator();

                                    while(stage2LineupIterator.hasNext()) {
                                       com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)stage2LineupIterator.next();
                                       Iterator heroIterator = lineupData.stage2.lineup.iterator();

                                       while(heroIterator.hasNext()) {
                                          com.prirevik.rpg.network.messages.ExtendedHeroSummary hero = (com.prirevik.rpg.network.messages.ExtendedHeroSummary)heroIterator.next();
                                          hero.energy = PackUtil.unpackInt(reader);
                                       }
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

                        // Closes the stage2 block, which brings the reader back to the
                        // lineup-table level.
                        reader.endBlock();
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        // Per-lineup columns after the two stage blocks: points as ints, then
                        // defeated as booleans, then defeatedBy as strings, each holding one value
                        // per lineup in list order.
                        Iterator lineupIterator = this.opponent.lineups.iterator();

                        while(lineupIterator.hasNext()) {
                           com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineupIterator.next();
                           lineupData.points = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator lineupIterator = this.opponent.lineups.iterator();

                        while(lineupIterator.hasNext()) {
                           com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineupIterator.next();
                           lineupData.defeated = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        Iterator lineupIterator = this.opponent.lineups.iterator();

                        while(lineupIterator.hasNext()) {
                           com.prirevik.rpg.network.messages.WarLineupData lineupData = (com.prirevik.rpg.network.messages.WarLineupData)lineupIterator.next();
                           lineupData.defeatedBy = PackUtil.unpackString(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     }
                  }

                  // Closes the lineup-table block opened just before the count.
                  reader.endBlock();
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // The three opponent flags follow the lineup table directly within the opponent
                  // block, each with its own tag check.
                  this.opponent.attackInProgress = PackUtil.unpackBoolean(reader);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  this.opponent.recommended = PackUtil.unpackBoolean(reader);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  this.opponent.topPlayer = PackUtil.unpackBoolean(reader);
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the opponent block opened when the opponent tag answered READ.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         }
      }

      // Returned when the opponent was read, skipped or absent without any ABORT.
      return true;
   }

   /**
    * Compares a decoded element count with the bytes still available. It throws IOException when
    * the count is larger and otherwise returns the count unchanged, including 0. For example, a
    * size of 4 with 10 bytes left returns 4, and a size of 11 throws.
    */
   private static int checkSize(int size, MessageReader reader) throws IOException {
      if(size > reader.available()) {
         throw new IOException("Collection size " + size + " exceeds remaining message data");
      }
      return size;
   }

   /**
    * Decodes the opponent's BasicUserInfo inside its own block: identity and activity values, an
    * old avatar unit, VIP and guild data, creation time, a nested avatar block and a previous
    * name. It is called only after its tag answered READ and always installs a new BasicUserInfo,
    * even if every inner field is then skipped.
    */
   protected boolean innerReadFieldOpponent_Info(MessageReader reader) throws IOException {
      // Opens its own block here, whereas the caller opens the block for the opponent and the
      // lineup sub-records.
      reader.beginBlock();
      this.opponent.info = new com.prirevik.rpg.network.messages.BasicUserInfo();
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // ID, name, last-active time and team level are read in this order, each behind its
            // own tag check.
            this.opponent.info.iD = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.opponent.info.name = PackUtil.unpackString(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.opponent.info.userLastActive = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.opponent.info.teamLevel = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // oldAvatar arrives as a UnitType index and falls back to UnitType.DEFAULT when the
            // index is outside the cached values.
            int index = PackUtil.unpackInt(reader);
            BasicUserInfo info = this.opponent.info;
            UnitType type;
            if(index >= 0 && index < UnitType.valuesCached().length) {
               type = UnitType.valuesCached()[index];
            } else {
               type = UnitType.DEFAULT;
            }

            info.oldAvatar = type;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.opponent.info.vIPLevel = PackUtil.unpackInt(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // guildID is packed as a long, like the ID and the time fields.
            this.opponent.info.guildID = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            int index = PackUtil.unpackInt(reader);
            BasicUserInfo info = this.opponent.info;
            GuildRole role;
            // Out-of-range roles fall back to GuildRole.MEMBER rather than to a DEFAULT constant
            // as the other enums here do.
            if(index >= 0 && index < GuildRole.valuesCached().length) {
               role = GuildRole.valuesCached()[index];
            } else {
               role = GuildRole.MEMBER;
            }

            info.guildRole = role;
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.opponent.info.creationTime = PackUtil.unpackLong(reader);
            break;
         case ABORT:
            return false;
         }
      }

      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            // The avatar is a sub-block of its own, holding a UnitType index and an ItemType
            // index, each with its DEFAULT fallback.
            reader.beginBlock();
            this.opponent.info.avatar = new Avatar();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  int index = PackUtil.unpackInt(reader);
                  Avatar avatar = this.opponent.info.avatar;
                  UnitType unit;
                  if(index >= 0 && index < UnitType.valuesCached().length) {
                     unit = UnitType.valuesCached()[index];
                  } else {
                     unit = UnitType.DEFAULT;
                  }

                  avatar.unit = unit;
                  break;
               case ABORT:
                  return false;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  int index = PackUtil.unpackInt(reader);
                  Avatar avatar = this.opponent.info.avatar;
                  ItemType skin;
                  if(index >= 0 && index < ItemType.valuesCached().length) {
                     skin = ItemType.valuesCached()[index];
                  } else {
                     skin = ItemType.DEFAULT;
                  }

                  avatar.skin = skin;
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
            // previousName is the last info field; the endBlock after it closes the info block.
            this.opponent.info.previousName = PackUtil.unpackString(reader);
            break;
         case ABORT:
            return false;
         }
      }

      reader.endBlock();
      // True even when trailing info fields were missing, because only an ABORT makes this method
      // fail.
      return true;
   }

   /**
    * Legacy decoder. Every field is preceded by a packed int marker of 42, and parsing continues
    * only while data remains and the next marker equals 42. The marker under test is consumed
    * either way, and the first missing or wrong marker ends parsing, so the remaining fields keep
    * their defaults. For example, if the marker before attackerID reads 7, both attackerID and
    * earlyEndTime stay 0. With first=true, the check before pointDelta is skipped.
    */
   public void innerReadV1(MessageReader reader, boolean first) throws IOException {
      if(first || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.pointDelta = PackUtil.unpackInt(reader);
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // A fresh opponent replaces the default only when its marker matched. WarOpponentInfo
            // then parses its own V1 fields, called with first=false.
            this.opponent = new com.prirevik.rpg.network.messages.WarOpponentInfo();
            this.opponent.innerReadV1(reader, false);
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               // attackerID and earlyEndTime are nested inside the opponent check, so they can
               // only be read when every earlier marker matched.
               this.attackerID = PackUtil.unpackLong(reader);
               if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                  this.earlyEndTime = PackUtil.unpackLong(reader);
               }
            }
         }

      }
   }

   /**
    * Lists the four fields in declaration order, and the opponent is rendered by its own toString.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("GuildWarFightComplete [");
      sb.append("pointDelta=").append(this.pointDelta);
      sb.append(", opponent=").append(this.opponent);
      sb.append(", attackerID=").append(this.attackerID);
      sb.append(", earlyEndTime=").append(this.earlyEndTime);
      sb.append("]");
      return sb.toString();
   }

   /**
    * Tagged layout for innerRead. A 16 is written before each of the four fields, matching the
    * four shouldReadNext(16, reader) checks there. The opponent is wrapped in a block, and
    * WarOpponentInfo writes its contents. Adding or reordering a field here needs the same change
    * in innerRead.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.pointDelta);
      writer.write(16);
      writer.beginBlock();
      this.opponent.writeData(writer);
      writer.endBlock();
      writer.write(16);
      PackUtil.packLong(writer, this.attackerID);
      writer.write(16);
      PackUtil.packLong(writer, this.earlyEndTime);
   }

   /**
    * Legacy layout for innerReadV1: a packed marker of 42 and then the value for each field, in
    * the same order innerReadV1 expects, with the opponent writing its own V1 data after its
    * marker.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.pointDelta);
      PackUtil.packInt(writer, 42);
      this.opponent.writeDataV1(writer);
      PackUtil.packInt(writer, 42);
      PackUtil.packLong(writer, this.attackerID);
      PackUtil.packInt(writer, 42);
      PackUtil.packLong(writer, this.earlyEndTime);
   }
}
