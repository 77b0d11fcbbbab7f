/*
 * Carries the player's own titan temple summary plus a list of summaries for temples they were
 * invited to, and converts both to and from two wire layouts. Reading starts in the stream
 * constructor, which picks the layout from the leading byte. The V1 path hands each summary to
 * that summary's own innerReadV1. The field-tagged path walks innerRead, then
 * innerReadFieldYourTemple, then innerReadFieldInvitedTemples, where each field is preceded by the
 * value 16 and checked with shouldReadNext. writeData and writeDataV1 emit the same two layouts in
 * the order these readers expect, so a field added or moved must change the matching reader and
 * writer together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.ReadAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both public fields start non-null in each constructor. The read methods replace them as matching
 * data arrives, so a field missing from the input keeps its default.
 */
public class TitanTempleSummaries extends NetworkMessage {
   /**
    * Holds the same string that both constructors pass to super and that getFullName_Static
    * returns; changing one literal without the others makes them disagree.
    */
   private static final String FULL_NAME = "TitanTempleSummaries1";
   /**
    * Replaced as a whole when its tagged block or its V1 data is read. writeData and writeDataV1
    * call into it unconditionally, so it must not be null when writing.
    */
   public TitanTempleSummary yourTemple;
   /**
    * In the tagged layout this list is rebuilt from columns; in V1 it is rebuilt element by
    * element. Writers iterate it directly, so it must not be null.
    */
   public List<TitanTempleSummary> invitedTemples;

   /**
    * Starts with an empty summary and an empty list, so an outgoing message can be filled field by
    * field and written without null checks on these two fields.
    */
   public TitanTempleSummaries() {
      super("TitanTempleSummaries1");
      this.yourTemple = new TitanTempleSummary();
      this.invitedTemples = new ArrayList(0);
   }

   /**
    * Defaults are set before any byte is read, so every early return or skipped branch below still
    * leaves usable, non-null fields.
    */
   public TitanTempleSummaries(MessageReader reader) throws IOException {
      super("TitanTempleSummaries1", reader);
      this.yourTemple = new TitanTempleSummary();
      this.invitedTemples = new ArrayList(0);
      // Empty input is treated as a V1 message with no content: the version is set and both fields
      // keep their empty defaults.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes introduces the V1 layout, 43 the field-tagged layout
         int fullVersion = reader.read();
         switch(fullVersion) {
         case 42:
            // Uses short-circuit reads, so a byte that is not zero stops further reads. In that
            // case the break leaves the defaults in place, and no version is set here.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               // Passes true because the four header bytes already served as the message marker,
               // so innerReadV1 does not look for a second 42 first.
               this.innerReadV1(reader, true);
               return;
            }
            break;
         case 43:
            // The boolean from innerRead is not checked here, so an ABORT only leaves the fields
            // not yet reached at their defaults.
            this.innerRead(reader);
            return;
         default:
            // Any other leading byte, for example 44 or 0, stops construction with an unchecked
            // exception rather than an IOException.
            throw new RuntimeException("Incompatable grunt version \'" + fullVersion + "\'");
         }
      }
   }

   /**
    * Static, so callers can get the message name without building an instance.
    */
   public static String getFullName_Static() {
      return "TitanTempleSummaries1";
   }

   // every listed temple takes at least one byte of the remaining input
   private static void checkListSize(int size, MessageReader reader) throws IOException {
      // A negative count is refused as well. Example: a count of 10 with 4 bytes left throws,
      // while a count of 0 passes with any amount of input.
      if(size < 0 || size > reader.available()) {
         throw new IOException("Invalid list size " + size);
      }
   }

   /**
    * Reads your temple before the list. A false from the first step returns at once without
    * touching the list, and either false is passed on to the caller.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      return !this.innerReadFieldYourTemple(reader)?false:(!this.innerReadFieldInvitedTemples(reader)?false:true);
   }

   /**
    * Rebuilds invitedTemples from the tagged layout. This is a block holding the count, followed
    * by one tagged column per field, with nested blocks for the owner and the owner's avatar.
    */
   protected boolean innerReadFieldInvitedTemples(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ: {
            // Pairs with the beginBlock that writeData opens before the list count; the matching
            // endBlock is at the end of this READ case.
            reader.beginBlock();
            // The count is validated before the ArrayList is created, so an oversized or negative
            // value throws before any capacity is allocated.
            int sTemplelen = PackUtil.unpackSize(reader);
            checkListSize(sTemplelen, reader);
            this.invitedTemples = new ArrayList(sTemplelen);

            // Every summary is created before any column is read. Each column loop below then
            // fills elements in list order. Example: with 3 temples, the templeID column holds
            // three longs, which go to elements 0, 1 and 2.
            for(int sTemple = 0; sTemple < sTemplelen; ++sTemple) {
               TitanTempleSummary sTemple1 = new TitanTempleSummary();
               this.invitedTemples.add(sTemple1);
            }

            // the list is sent column by column: each field for every temple in turn
            if(reader.available() != 0) {
               // The available() guard around each column lets a shorter stream end early. Columns
               // after the end keep each temple's constructor defaults instead of reading past the
               // input.
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.templeID = PackUtil.unpackLong(reader);
                  }
                  break;
               // ABORT returns false at once. Columns after this point are not read, and the list
               // keeps the values filled in so far.
               case ABORT:
                  return false;
               default:
                  // Any result other than READ or ABORT skips this column, so every temple keeps
                  // its default templeID.
                  break;
               }
            }
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.expireTime = PackUtil.unpackLong(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.level = PackUtil.unpackInt(reader);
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
                  // The owner columns sit in their own block. Each summary gets a fresh
                  // BasicUserInfo first, so the loops below can write into sub.owner without null
                  // checks.
                  reader.beginBlock();
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.owner = new BasicUserInfo();
                  }
                  if(reader.available() != 0) {
                     switch(this.shouldReadNext(16, reader)) {
                     case READ:
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.iD = PackUtil.unpackLong(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.name = PackUtil.unpackString(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.userLastActive = PackUtil.unpackLong(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.teamLevel = PackUtil.unpackInt(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           // Unit types are sent as ordinals. An index outside valuesCached(),
                           // such as -1 or the array length, becomes UnitType.DEFAULT instead of
                           // throwing.
                           int unpackInt = PackUtil.unpackInt(reader);
                           BasicUserInfo owner = sub.owner;
                           UnitType type;
                           if(unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
                              type = UnitType.valuesCached()[unpackInt];
                           } else {
                              type = UnitType.DEFAULT;
                           }
                           owner.oldAvatar = type;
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.vIPLevel = PackUtil.unpackInt(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.guildID = PackUtil.unpackLong(reader);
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           int unpackInt = PackUtil.unpackInt(reader);
                           BasicUserInfo owner = sub.owner;
                           GuildRole role;
                           // Guild roles also arrive as ordinals. An out-of-range index, for
                           // example 99 with fewer constants, falls back to GuildRole.MEMBER.
                           if(unpackInt >= 0 && unpackInt < GuildRole.valuesCached().length) {
                              role = GuildRole.valuesCached()[unpackInt];
                           } else {
                              role = GuildRole.MEMBER;
                           }
                           owner.guildRole = role;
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.creationTime = PackUtil.unpackLong(reader);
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
                        // The avatar columns form a third block level inside the list and owner
                        // blocks. Each owner gets a new Avatar before unit and skin are filled in.
                        reader.beginBlock();
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.avatar = new Avatar();
                        }
                        if(reader.available() != 0) {
                           switch(this.shouldReadNext(16, reader)) {
                           case READ:
                              for(TitanTempleSummary sub : this.invitedTemples) {
                                 int unpackInt = PackUtil.unpackInt(reader);
                                 Avatar avatar = sub.owner.avatar;
                                 UnitType type;
                                 if(unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
                                    type = UnitType.valuesCached()[unpackInt];
                                 } else {
                                    type = UnitType.DEFAULT;
                                 }
                                 avatar.unit = type;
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
                              for(TitanTempleSummary sub : this.invitedTemples) {
                                 int unpackInt = PackUtil.unpackInt(reader);
                                 Avatar avatar = sub.owner.avatar;
                                 ItemType type;
                                 // Skins use the same ordinal scheme. Indexes outside
                                 // valuesCached() fall back to ItemType.DEFAULT.
                                 if(unpackInt >= 0 && unpackInt < ItemType.valuesCached().length) {
                                    type = ItemType.valuesCached()[unpackInt];
                                 } else {
                                    type = ItemType.DEFAULT;
                                 }
                                 avatar.skin = type;
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }
                        // Closes the avatar block so that the previousName column that follows is
                        // read at owner level, matching the order that writeData uses.
                        reader.endBlock();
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
                        for(TitanTempleSummary sub : this.invitedTemples) {
                           sub.owner.previousName = PackUtil.unpackString(reader);
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }
                  // Closes the owner block. The remaining columns, from titansRemaining to
                  // guildID, belong directly to each summary.
                  reader.endBlock();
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.titansRemaining = PackUtil.unpackInt(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.totalTitans = PackUtil.unpackInt(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.attemptsRemaining = PackUtil.unpackInt(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.freeInvitesRemaining = PackUtil.unpackInt(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     // Boolean columns are read with unpackBoolean, one value per temple, in the
                     // same list order as the numeric columns.
                     sub.attackInProgress = PackUtil.unpackBoolean(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.unclaimedRewards = PackUtil.unpackBoolean(reader);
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
                  for(TitanTempleSummary sub : this.invitedTemples) {
                     sub.guildID = PackUtil.unpackLong(reader);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the list block opened after the list tag, so that data after the list is read
            // at message level.
            reader.endBlock();
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // Also returns true when the input was exhausted or shouldReadNext returned neither READ nor
      // ABORT. In those cases the list keeps whatever it held before.
      return true;
   }

   /**
    * Reads your temple field by field rather than by columns. A fresh summary replaces the old one
    * only when the block's tag says READ.
    */
   protected boolean innerReadFieldYourTemple(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            reader.beginBlock();
            // A new summary is created so that values from an earlier read cannot survive into
            // fields this block skips.
            this.yourTemple = new TitanTempleSummary();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  this.yourTemple.templeID = PackUtil.unpackLong(reader);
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
                  this.yourTemple.expireTime = PackUtil.unpackLong(reader);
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
                  this.yourTemple.level = PackUtil.unpackInt(reader);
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
                  // The owner has its own method and block. A false from it is passed straight up,
                  // so the later temple fields are not read.
                  if(!this.innerReadFieldYourTemple_Owner(reader)) {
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
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  this.yourTemple.titansRemaining = PackUtil.unpackInt(reader);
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
                  this.yourTemple.totalTitans = PackUtil.unpackInt(reader);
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
                  this.yourTemple.attemptsRemaining = PackUtil.unpackInt(reader);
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
                  this.yourTemple.freeInvitesRemaining = PackUtil.unpackInt(reader);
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
                  this.yourTemple.attackInProgress = PackUtil.unpackBoolean(reader);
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
                  // Booleans here are single values, unlike the per-temple boolean columns in the
                  // invited list.
                  this.yourTemple.unclaimedRewards = PackUtil.unpackBoolean(reader);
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
                  this.yourTemple.guildID = PackUtil.unpackLong(reader);
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the block opened for your temple, matching the endBlock that writeData writes
            // after yourTemple.writeData.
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
    * Called only after the owner tag returned READ. It opens the owner block and installs a new
    * BasicUserInfo before reading any owner field.
    */
   protected boolean innerReadFieldYourTemple_Owner(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.yourTemple.owner = new BasicUserInfo();
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            this.yourTemple.owner.iD = PackUtil.unpackLong(reader);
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
            this.yourTemple.owner.name = PackUtil.unpackString(reader);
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
            this.yourTemple.owner.userLastActive = PackUtil.unpackLong(reader);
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
            this.yourTemple.owner.teamLevel = PackUtil.unpackInt(reader);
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
            int unpackInt = PackUtil.unpackInt(reader);
            BasicUserInfo owner = this.yourTemple.owner;
            UnitType type;
            // The same ordinal fallback as in the list path: an index outside
            // UnitType.valuesCached() becomes UnitType.DEFAULT.
            if(unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
               type = UnitType.valuesCached()[unpackInt];
            } else {
               type = UnitType.DEFAULT;
            }
            owner.oldAvatar = type;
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
            this.yourTemple.owner.vIPLevel = PackUtil.unpackInt(reader);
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
            this.yourTemple.owner.guildID = PackUtil.unpackLong(reader);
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
            int unpackInt = PackUtil.unpackInt(reader);
            BasicUserInfo owner = this.yourTemple.owner;
            GuildRole role;
            if(unpackInt >= 0 && unpackInt < GuildRole.valuesCached().length) {
               role = GuildRole.valuesCached()[unpackInt];
            } else {
               // Role indexes outside valuesCached() fall back to MEMBER, the same as in the
               // invited list.
               role = GuildRole.MEMBER;
            }
            owner.guildRole = role;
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
            this.yourTemple.owner.creationTime = PackUtil.unpackLong(reader);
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
            // The avatar is created only when its tag says READ. Otherwise owner.avatar keeps
            // whatever the BasicUserInfo constructor gives it.
            reader.beginBlock();
            this.yourTemple.owner.avatar = new Avatar();
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ: {
                  int unpackInt = PackUtil.unpackInt(reader);
                  Avatar avatar = this.yourTemple.owner.avatar;
                  UnitType type;
                  if(unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
                     type = UnitType.valuesCached()[unpackInt];
                  } else {
                     type = UnitType.DEFAULT;
                  }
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
               switch(this.shouldReadNext(16, reader)) {
               case READ: {
                  int unpackInt = PackUtil.unpackInt(reader);
                  Avatar avatar = this.yourTemple.owner.avatar;
                  ItemType type;
                  if(unpackInt >= 0 && unpackInt < ItemType.valuesCached().length) {
                     type = ItemType.valuesCached()[unpackInt];
                  } else {
                     type = ItemType.DEFAULT;
                  }
                  avatar.skin = type;
                  break;
               }
               case ABORT:
                  return false;
               default:
                  break;
               }
            }
            // Closes the avatar block before previousName, which is the last owner field in both
            // writer and reader order.
            reader.endBlock();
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
            this.yourTemple.owner.previousName = PackUtil.unpackString(reader);
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }
      // Closes the owner block so that the caller continues with titansRemaining at temple level.
      reader.endBlock();
      return true;
   }

   /**
    * With objectMsg true, the leading marker check is skipped. With false, a packed 42 must come
    * first. Example: objectMsg false and a first int of 7 reads nothing further, and the 7 is
    * consumed.
    */
   public void innerReadV1(MessageReader reader, boolean objectMsg) throws IOException {
      if(objectMsg || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.yourTemple = new TitanTempleSummary();
         // Passes false so the nested summary checks its own 42 marker before reading its fields.
         this.yourTemple.innerReadV1(reader, false);
         // The list is optional. If the input ends or the next int is not 42, invitedTemples keeps
         // its previous contents, which are empty after construction.
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int invitedTemplelen = PackUtil.unpackInt(reader);
            // The same bound as the tagged path: the count cannot be negative or exceed the bytes
            // still available.
            checkListSize(invitedTemplelen, reader);
            this.invitedTemples = new ArrayList(invitedTemplelen);

            for(int i = 0; i < invitedTemplelen; ++i) {
               TitanTempleSummary invitedTemple = new TitanTempleSummary();
               // Each element reads its own marker and fields in sequence, so elements must appear
               // in the same order that writeDataV1 wrote them.
               invitedTemple.innerReadV1(reader, false);
               this.invitedTemples.add(invitedTemple);
            }
         }

      }
   }

   @Override
   public String toString() {
      StringBuilder bld = new StringBuilder();
      bld.append("TitanTempleSummaries [");
      bld.append("yourTemple=" + this.yourTemple);
      bld.append(", invitedTemples=" + this.invitedTemples);
      bld.append("]");
      return bld.toString();
   }

   /**
    * Writes every field, with the value 16 before each, so the reader's skip branches are never
    * taken for data produced here. The write order must match innerRead exactly.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      writer.beginBlock();
      // The summary writes its own tagged fields inside this block. innerReadFieldYourTemple
      // expects the same order: templeID, expireTime, level, owner, and then the counters and
      // flags.
      this.yourTemple.writeData(writer);
      writer.endBlock();
      writer.write(16);
      writer.beginBlock();
      // The count comes before any column, so the reader can create all summaries up front and
      // fill each column in list order.
      PackUtil.packInt(writer, this.invitedTemples.size());
      writer.write(16);

      TitanTempleSummary invitedTemples;
      // The body fetches the next element and the update clause then packs its value, so each
      // element is written exactly once, in list order. An empty list still writes the count 0 and
      // every column's 16 with no values.
      for(Iterator owner = this.invitedTemples.iterator(); owner.hasNext(); PackUtil.packLong(writer, invitedTemples.templeID)) {
         invitedTemples = (TitanTempleSummary)owner.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.expireTime)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.level)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);
      // Opens the owner block. Every invited temple must have a non-null owner here, or the first
      // owner column throws NullPointerException.
      writer.beginBlock();
      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.owner.iD)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packString(writer, invitedTemples.owner.name)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.owner.userLastActive)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.teamLevel)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      // Enums are written as ordinal(), and the reader indexes valuesCached() with that number, so
      // reordering enum constants changes the decoded values. A null oldAvatar throws here.
      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.oldAvatar.ordinal())) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.vIPLevel)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.owner.guildID)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      // A null guildRole in any invited owner throws NullPointerException before the rest of the
      // list is written.
      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.guildRole.ordinal())) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.owner.creationTime)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);
      // Opens the avatar block, the third nested level, which pairs with the nested beginBlock in
      // innerReadFieldInvitedTemples.
      writer.beginBlock();
      writer.write(16);

      // Each owner needs a non-null avatar with non-null unit and skin, because both are
      // dereferenced for their ordinals.
      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.avatar.unit.ordinal())) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.owner.avatar.skin.ordinal())) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      // Closes the avatar block before the previousName column, in the same order the reader
      // expects.
      writer.endBlock();
      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packString(writer, invitedTemples.owner.previousName)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      // Closes the owner block. The per-temple counters and flags that follow belong to the list
      // block.
      writer.endBlock();
      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.titansRemaining)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.totalTitans)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.attemptsRemaining)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packInt(writer, invitedTemples.freeInvitesRemaining)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      // Boolean columns use packBoolean, and the reader reads them back with unpackBoolean in the
      // same position.
      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packBoolean(writer, invitedTemples.attackInProgress)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packBoolean(writer, invitedTemples.unclaimedRewards)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      writer.write(16);

      for(Iterator iterator = this.invitedTemples.iterator(); iterator.hasNext(); PackUtil.packLong(writer, invitedTemples.guildID)) {
         invitedTemples = (TitanTempleSummary)iterator.next();
      }

      // Closes the list block opened before the count.
      writer.endBlock();
   }

   /**
    * Mirrors innerReadV1 with objectMsg false: a packed 42, your temple's V1 data, another 42, the
    * count, and then each element in turn.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      this.yourTemple.writeDataV1(writer);
      // The list marker is written even when the list is empty, so the reader always takes the
      // list branch and reads a count of 0.
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.invitedTemples.size());
      Iterator iterator = this.invitedTemples.iterator();

      while(iterator.hasNext()) {
         TitanTempleSummary invitedTemple = (TitanTempleSummary)iterator.next();
         // Each element writes its own V1 data, which innerReadV1 reads back per element with its
         // own marker check.
         invitedTemple.writeDataV1(writer);
      }

   }
}
