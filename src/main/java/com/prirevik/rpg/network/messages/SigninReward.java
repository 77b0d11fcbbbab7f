/*
 * Carries a sign-in reward (a time window, a list of reward drops with their runes and rune bonus
 * maps, and a hero) and converts it to and from two binary layouts. The reading constructor
 * chooses the layout from the next raw byte. A 43 leads into innerRead, which hands the list to
 * innerReadFieldRewards, while a 42 followed by three zero bytes leads into innerReadV1. The
 * layout that writeData emits and innerRead consumes is columnar: each field is preceded by the
 * byte 16 and written for every list element in turn inside nested blocks, so the reader builds
 * empty objects from the counts and then fills one field column at a time. The V1 layout, written
 * by writeDataV1, puts a packed 42 before each field and writes whole items one after another.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigninReward extends NetworkMessage {

   /**
    * Name passed to the NetworkMessage constructor by both constructors and returned by
    * getFullName_Static, so the message name is available without an instance.
    */
   private static final String FULL_NAME = "SigninReward1";
   /**
    * Both times start at 0 and keep that value when an incoming message leaves the field out, or
    * when a V1 read stops before reaching it.
    */
   public Long startTime = 0l;
   public Long endTime = 0l;
   /**
    * Replaced by a new list, sized to the declared count, whenever a read reaches the rewards
    * field; until then it is an empty list, so the writers emit a count of 0.
    */
   public List<RewardDrop> rewards = new ArrayList<RewardDrop>(0);
   /**
    * Stays DEFAULT when the field is absent, and also becomes DEFAULT when the wire ordinal falls
    * outside the UnitType constants.
    */
   public UnitType signinHero = UnitType.DEFAULT;

   /**
    * Builds an outgoing message whose fields hold their defaults until the caller sets them.
    */
   public SigninReward() {
      super(FULL_NAME);
   }

   /**
    * Reads a message after the superclass constructor has taken its share of the reader, then
    * dispatches on the next raw byte.
    */
   public SigninReward(MessageReader in) throws IOException {
      super(FULL_NAME, in);
      // With no bytes left the message counts as V1 and keeps every default.
      if (in.available() == 0) {
         setVersion(GruntVersion.V1);
      } else {
         int firstByte = in.read();
         switch (firstByte) {
            case 42:
               // The three following bytes must all be zero. The && stops at the first nonzero
               // byte, and in that case the constructor returns with all fields at their defaults
               // and sets no version here.
               if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                  setVersion(GruntVersion.V1);
                  // Passing true tells innerReadV1 that the lead marker is already consumed, so it
                  // starts directly with startTime.
                  innerReadV1(in, true);
                  return;
               }
               return;
            case 43:
               // This path sets no version here and leaves the presence of each field to
               // shouldReadNext inside innerRead.
               innerRead(in);
               return;
            default:
               // Any other lead byte, for example 0 or 44, ends construction with an unchecked
               // exception instead of an IOException.
               throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
         }
      }
   }

   public static String getFullName_Static() {
      return FULL_NAME;
   }

   /**
    * Rejects a declared count larger than the bytes still available, before any list is allocated.
    * For example, a count of 1000 with 12 bytes remaining throws IOException, while a count equal
    * to the remaining bytes is accepted.
    */
   private static void checkLength(int length, int remaining) throws IOException {
      if (length > remaining) {
         throw new IOException("Declared length " + length + " exceeds remaining message bytes " + remaining);
      }
   }

   /**
    * Reads the columnar layout in writeData's order: startTime, endTime, the rewards block and
    * signinHero. Each field is guarded twice. An exhausted reader leaves the field at its current
    * value. Otherwise shouldReadNext, given the tag 16, chooses between reading, skipping through
    * the default branch, and stopping the whole read by returning false.
    */
   protected boolean innerRead(MessageReader in) throws IOException {
      if (in.available() != 0) {
         switch (shouldReadNext(16, in)) {
            case READ:
               // Read as a packed long, matching packLong for this field in writeData.
               startTime = PackUtil.unpackLong(in);
               break;
            case ABORT:
               return false;
            default:
               break;
         }
      }
      if (in.available() != 0) {
         switch (shouldReadNext(16, in)) {
            case READ:
               endTime = PackUtil.unpackLong(in);
               break;
            case ABORT:
               return false;
            default:
               break;
         }
      }
      // The rewards list is read by its own method; a false from it stops the outer read before
      // signinHero.
      if (!innerReadFieldRewards(in)) {
         return false;
      }
      if (in.available() != 0) {
         switch (shouldReadNext(16, in)) {
            case READ: {
               int signinHeroRawValue = PackUtil.unpackInt(in);
               // The ordinal is checked against the cached constant array, so -1, or any value not
               // below the array length, yields DEFAULT instead of an index exception.
               signinHero = signinHeroRawValue >= 0 && signinHeroRawValue < UnitType.valuesCached().length ? UnitType.valuesCached()[signinHeroRawValue] : UnitType.DEFAULT;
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
    * Reads the rewards list as columns inside a block: first the count, then one column per
    * RewardDrop field, each holding that field for every element in list order. Rune lists and
    * their bonus maps are nested columns in the same style. Every value loop here must walk
    * rewards and their runes in exactly the order writeData used, or values land on the wrong
    * elements.
    */
   protected boolean innerReadFieldRewards(MessageReader in) throws IOException {
      if (in.available() != 0) {
         switch (shouldReadNext(16, in)) {
            case READ: {
               // Matches the beginBlock that writeData emits right after the tag for this field;
               // the matching endBlock closes the block just before this case breaks.
               in.beginBlock();
               int rewardsLength = PackUtil.unpackSize(in);
               checkLength(rewardsLength, in.available());
               // Elements are created empty first because each later column fills one field across
               // all of them. For a count of 3, the itemType column then holds three ints, the
               // first for rewards[0].
               rewards = new ArrayList<RewardDrop>(rewardsLength);
               for (int i = 0; i < rewardsLength; i++) {
                  RewardDrop temp = new RewardDrop();
                  rewards.add(temp);
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        for (RewardDrop rewardsItem1 : rewards) {
                           int rewardsRawValue2 = PackUtil.unpackInt(in);
                           // Out-of-range ordinals fall back to ItemType.DEFAULT for that element
                           // only; a skipped column leaves every element with its constructor
                           // default.
                           rewardsItem1.itemType = rewardsRawValue2 >= 0 && rewardsRawValue2 < ItemType.valuesCached().length ? ItemType.valuesCached()[rewardsRawValue2] : ItemType.DEFAULT;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        for (RewardDrop rewardsItem1 : rewards) {
                           int rewardsRawValue2 = PackUtil.unpackInt(in);
                           rewardsItem1.resourceType = rewardsRawValue2 >= 0 && rewardsRawValue2 < ResourceType.valuesCached().length ? ResourceType.valuesCached()[rewardsRawValue2] : ResourceType.DEFAULT;
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        for (RewardDrop rewardsItem1 : rewards) {
                           // Quantities are plain packed ints with no range check.
                           rewardsItem1.quantity = PackUtil.unpackInt(in);
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        for (RewardDrop rewardsItem1 : rewards) {
                           rewardsItem1.wasHeroDrop = PackUtil.unpackBoolean(in);
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        // Rune data gets its own nested block, closed after the fusionPoints
                        // column.
                        in.beginBlock();
                        // The budget is taken once for all rune counts together, so the sum of the
                        // lengths is limited, not just each one. With 10 bytes left, counts 4 and
                        // 7 fail on the second, since 7 exceeds the remaining 6.
                        int runeBudget = in.available();
                        for (RewardDrop rewardsItem1 : rewards) {
                           // Rune counts follow the block start directly with no tag byte, one per
                           // reward, in the same order as the first loop of writeData's rune
                           // block.
                           int runeLength2 = PackUtil.unpackSize(in);
                           checkLength(runeLength2, runeBudget);
                           // Math.max keeps a negative length from adding to the budget.
                           runeBudget -= Math.max(runeLength2, 0);
                           rewardsItem1.rune = new ArrayList<RuneData>(runeLength2);
                           for (int i = 0; i < runeLength2; i++) {
                              RuneData temp = new RuneData();
                              rewardsItem1.rune.add(temp);
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 // Runes are flattened across rewards. With rewards holding 1 and
                                 // 2 runes, three iD values are read, and the first belongs to the
                                 // only rune of rewards[0].
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       runeItem3.iD = PackUtil.unpackLong(in);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       int runeRawValue4 = PackUtil.unpackInt(in);
                                       runeItem3.type = runeRawValue4 >= 0 && runeRawValue4 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[runeRawValue4] : RuneSetType.DEFAULT;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       int runeRawValue4 = PackUtil.unpackInt(in);
                                       runeItem3.slot = runeRawValue4 >= 0 && runeRawValue4 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[runeRawValue4] : RuneEquipSlot.DEFAULT;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       int runeRawValue4 = PackUtil.unpackInt(in);
                                       runeItem3.rarity = runeRawValue4 >= 0 && runeRawValue4 < Rarity.valuesCached().length ? Rarity.valuesCached()[runeRawValue4] : Rarity.DEFAULT;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       int runeRawValue4 = PackUtil.unpackInt(in);
                                       runeItem3.heroRestriction =
                                          runeRawValue4 >= 0 && runeRawValue4 < UnitType.valuesCached().length ? UnitType.valuesCached()[runeRawValue4] : UnitType.DEFAULT;
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       runeItem3.level = PackUtil.unpackInt(in);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       runeItem3.stars = PackUtil.unpackInt(in);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ: {
                                 // map sizes, then all keys, then the value fields in their own group
                                 List<Integer> runeBonusesMapLengths = new ArrayList<Integer>();
                                 // Bonus map sizes share one budget in the same way as the rune
                                 // counts. Each rune's bonuses is reset to an empty map before its
                                 // size is read, so a rune still has a map even when its values
                                 // are later skipped.
                                 int bonusBudget = in.available();
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       runeItem3.bonuses = new HashMap<String, RuneBonusData>(0);
                                       int mapSize4 = PackUtil.unpackSize(in);
                                       checkLength(mapSize4, bonusBudget);
                                       bonusBudget -= Math.max(mapSize4, 0);
                                       runeBonusesMapLengths.add(mapSize4);
                                    }
                                 }
                                 List<List<String>> runeBonusesKeyTemp = new ArrayList<List<String>>();
                                 // idx3 is a flat index over all runes of all rewards in walk
                                 // order. It is reset before each pass, so list position k always
                                 // refers to the same rune in the sizes, keys and values lists.
                                 int idx3 = 0;
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem4 : rewardsItem1.rune) {
                                       runeBonusesKeyTemp.add(new ArrayList<String>());
                                       int mapSize5 = runeBonusesMapLengths.get(idx3++);
                                       for (int i = 0; i < mapSize5; i++) {
                                          // Keys are read straight after the sizes and outside the
                                          // value block, all keys of one rune before those of the
                                          // next.
                                          String temp = PackUtil.unpackString(in);
                                          runeBonusesKeyTemp.get(idx3 - 1).add(temp);
                                       }
                                    }
                                 }
                                 List<List<RuneBonusData>> runeBonusesValueTemp = new ArrayList<List<RuneBonusData>>();
                                 // Values sit in a further nested block, closed by the endBlock
                                 // below before the maps are assembled.
                                 in.beginBlock();
                                 idx3 = 0;
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem4 : rewardsItem1.rune) {
                                       runeBonusesValueTemp.add(new ArrayList<RuneBonusData>());
                                       int mapSize5 = runeBonusesMapLengths.get(idx3++);
                                       for (int i = 0; i < mapSize5; i++) {
                                          RuneBonusData temp = new RuneBonusData();
                                          runeBonusesValueTemp.get(idx3 - 1).add(temp);
                                       }
                                    }
                                 }
                                 if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                       case READ:
                                          idx3 = 0;
                                          for (RewardDrop rewardsItem1 : rewards) {
                                             for (RuneData runeItem4 : rewardsItem1.rune) {
                                                // Each value column walks the value lists in the
                                                // same flat order, and idx3 advances once per rune
                                                // even when that rune's map is empty.
                                                for (RuneBonusData runeBonusesValueItem6 : runeBonusesValueTemp.get(idx3++)) {
                                                   runeBonusesValueItem6.statType = PackUtil.unpackString(in);
                                                }
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       default:
                                          break;
                                    }
                                 }
                                 if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                       case READ:
                                          idx3 = 0;
                                          for (RewardDrop rewardsItem1 : rewards) {
                                             for (RuneData runeItem4 : rewardsItem1.rune) {
                                                for (RuneBonusData runeBonusesValueItem6 : runeBonusesValueTemp.get(idx3++)) {
                                                   int runeBonusesValueRawValue7 = PackUtil.unpackInt(in);
                                                   runeBonusesValueItem6.bonusType =
                                                      runeBonusesValueRawValue7 >= 0 && runeBonusesValueRawValue7 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[runeBonusesValueRawValue7]
                                                         : RuneBonusType.DEFAULT;
                                                }
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       default:
                                          break;
                                    }
                                 }
                                 if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                       case READ:
                                          idx3 = 0;
                                          for (RewardDrop rewardsItem1 : rewards) {
                                             for (RuneData runeItem4 : rewardsItem1.rune) {
                                                for (RuneBonusData runeBonusesValueItem6 : runeBonusesValueTemp.get(idx3++)) {
                                                   runeBonusesValueItem6.subLevel = PackUtil.unpackInt(in);
                                                }
                                             }
                                          }
                                          break;
                                       case ABORT:
                                          return false;
                                       default:
                                          break;
                                    }
                                 }
                                 in.endBlock();
                                 idx3 = 0;
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem4 : rewardsItem1.rune) {
                                       // Keys and values at the same flat index belong to the same
                                       // rune, because both lists were built in identical walk
                                       // order.
                                       List<String> keys5 = runeBonusesKeyTemp.get(idx3);
                                       List<RuneBonusData> vals6 = runeBonusesValueTemp.get(idx3);
                                       int mapSize7 = runeBonusesMapLengths.get(idx3);
                                       // Keys and values pair by position i. If a rune's keys
                                       // repeat, put keeps the later value and the map ends
                                       // smaller than its declared size.
                                       for (int i = 0; i < mapSize7; i++) {
                                          runeItem4.bonuses.put(keys5.get(i), vals6.get(i));
                                       }
                                       idx3++;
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
                        if (in.available() != 0) {
                           switch (shouldReadNext(16, in)) {
                              case READ:
                                 for (RewardDrop rewardsItem1 : rewards) {
                                    for (RuneData runeItem3 : rewardsItem1.rune) {
                                       runeItem3.fusionPoints = PackUtil.unpackInt(in);
                                    }
                                 }
                                 break;
                              case ABORT:
                                 return false;
                              default:
                                 break;
                           }
                        }
                        // Closes the rune block opened before the rune counts.
                        in.endBlock();
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               if (in.available() != 0) {
                  switch (shouldReadNext(16, in)) {
                     case READ:
                        for (RewardDrop rewardsItem1 : rewards) {
                           // The tier column comes after the rune block closes but still inside
                           // the rewards block, matching its place in writeData.
                           rewardsItem1.tier = PackUtil.unpackInt(in);
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                  }
               }
               // Closes the rewards block, so signinHero is read at the outer level.
               in.endBlock();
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
    * Reads the V1 layout, where each field is preceded by a packed 42 and read in full. The first
    * missing or different marker ends the read without an error and leaves the remaining fields at
    * their current values. With checkFirstByte false, the first marker is read and checked here;
    * with true, the caller has already consumed it.
    */
   public void innerReadV1(MessageReader in, boolean checkFirstByte) throws IOException {
      if (!checkFirstByte && (in.available() == 0 || PackUtil.unpackInt(in) != 42)) {
         return;
      }
      startTime = PackUtil.unpackLong(in);
      if (in.available() == 0 || PackUtil.unpackInt(in) != 42) {
         return;
      }
      endTime = PackUtil.unpackLong(in);
      if (in.available() == 0 || PackUtil.unpackInt(in) != 42) {
         return;
      }
      int rewardsLength1 = PackUtil.unpackInt(in);
      // The count is checked against the bytes left before the list is allocated, as in the
      // columnar reader.
      checkLength(rewardsLength1, in.available());
      rewards = new ArrayList<RewardDrop>(rewardsLength1);
      for (int i = 0; i < rewardsLength1; i++) {
         RewardDrop temp = new RewardDrop();
         // Each drop reads its own fields in sequence. It is given false, which in this class's
         // own innerReadV1 means the leading marker is still to be checked.
         temp.innerReadV1(in, false);
         rewards.add(temp);
      }
      if (in.available() == 0 || PackUtil.unpackInt(in) != 42) {
         return;
      }
      // Out-of-range hero ordinals become DEFAULT, as in innerRead.
      int signinHeroRawValue2 = PackUtil.unpackInt(in);
      signinHero = signinHeroRawValue2 >= 0 && signinHeroRawValue2 < UnitType.valuesCached().length ? UnitType.valuesCached()[signinHeroRawValue2] : UnitType.DEFAULT;
   }

   /**
    * Joins the four fields; rewards is printed through the list's own toString.
    */
   public String toString() {
      StringBuilder result = new StringBuilder();
      result.append("SigninReward [");
      result.append("startTime=" + startTime);
      result.append(", endTime=" + endTime);
      result.append(", rewards=" + rewards);
      result.append(", signinHero=" + signinHero);
      result.append("]");
      return result.toString();
   }

   /**
    * Writes the columnar layout that innerRead reads, with each field preceded by the tag 16 and
    * enums written as ordinals. Block calls nest three deep (rewards, runes, bonus values) and
    * must stay balanced with the reader's beginBlock and endBlock at the same points.
    */
   public void writeData(BufferWriter out) throws IOException {
      out.write(16);
      PackUtil.packLong(out, startTime);
      out.write(16);
      PackUtil.packLong(out, endTime);
      out.write(16);
      // Opened after the tag, so the reader's beginBlock follows its shouldReadNext for this
      // field.
      out.beginBlock();
      PackUtil.packInt(out, rewards.size());
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packInt(out, rewardsItem1.itemType.ordinal());
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packInt(out, rewardsItem1.resourceType.ordinal());
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packInt(out, rewardsItem1.quantity);
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packBoolean(out, rewardsItem1.wasHeroDrop);
      }
      out.write(16);
      // Rune counts are written right after this block opens, with no tag of their own, as the
      // reader expects.
      out.beginBlock();
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packInt(out, rewardsItem1.rune.size());
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packLong(out, runeItem2.iD);
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.type.ordinal());
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.slot.ordinal());
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.rarity.ordinal());
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.heroRestriction.ordinal());
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.level);
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.stars);
         }
      }
      out.write(16);
      // One map size per rune in flat walk order; the keys follow immediately with no tag.
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.bonuses.size());
         }
      }
      // Records each map's keys in the order they are written, so the three value columns below
      // follow that same order and the reader can pair keys with values by position.
      Map<Map<String, RuneBonusData>, List<String>> runeBonusesKeys = new HashMap<Map<String, RuneBonusData>, List<String>>();
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            runeBonusesKeys.put(runeItem2.bonuses, new ArrayList<String>());
            for (String token : runeItem2.bonuses.keySet()) {
               PackUtil.packString(out, token);
               runeBonusesKeys.get(runeItem2.bonuses).add(token);
            }
         }
      }
      // The value columns go into their own block, matching the reader's beginBlock after the
      // keys.
      out.beginBlock();
      for (RewardDrop rewardsItem1 : rewards) {
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            for (String token : runeBonusesKeys.get(runeItem2.bonuses)) {
               PackUtil.packString(out, runeItem2.bonuses.get(token).statType);
            }
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            for (String token : runeBonusesKeys.get(runeItem2.bonuses)) {
               PackUtil.packInt(out, runeItem2.bonuses.get(token).bonusType.ordinal());
            }
         }
      }
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            for (String token : runeBonusesKeys.get(runeItem2.bonuses)) {
               PackUtil.packInt(out, runeItem2.bonuses.get(token).subLevel);
            }
         }
      }
      // Closes the value block; fusionPoints is then written inside the rune block.
      out.endBlock();
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         for (RuneData runeItem2 : rewardsItem1.rune) {
            PackUtil.packInt(out, runeItem2.fusionPoints);
         }
      }
      out.endBlock();
      out.write(16);
      for (RewardDrop rewardsItem1 : rewards) {
         PackUtil.packInt(out, rewardsItem1.tier);
      }
      // Closes the rewards block before signinHero, mirroring the reader.
      out.endBlock();
      out.write(16);
      PackUtil.packInt(out, signinHero.ordinal());
   }

   /**
    * Writes the V1 layout in the order innerReadV1 expects, with a packed 42 before each of the
    * four fields. Rewards are written as a count followed by each drop's own V1 data.
    */
   public void writeDataV1(BufferWriter out) throws IOException {
      PackUtil.packInt(out, 42);
      PackUtil.packLong(out, startTime);
      PackUtil.packInt(out, 42);
      PackUtil.packLong(out, endTime);
      PackUtil.packInt(out, 42);
      PackUtil.packInt(out, rewards.size());
      for (RewardDrop item1 : rewards) {
         item1.writeDataV1(out);
      }
      PackUtil.packInt(out, 42);
      PackUtil.packInt(out, signinHero.ordinal());
   }
}
