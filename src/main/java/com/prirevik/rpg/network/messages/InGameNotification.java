/*
 * Decodes and encodes an in-game notification message holding a notification type, a player row,
 * display text and a duration that defaults to 3.0. The reader constructor picks the layout from
 * the first byte: 43 leads to the tagged innerRead path, and 42 leads to the marker-based
 * innerReadV1. The tagged path hands the nested player row to innerReadFieldUserInfo, which calls
 * the two sub-block helpers. writeData and writeDataV1 write fields in the same order as their
 * matching readers, so each writer and reader pair must change together. Both constructors set
 * defaults first, so any field missing from the stream keeps its default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class InGameNotification extends NetworkMessage {
   private static final String FULL_NAME = "InGameNotification1";
   public InGameNotificationType type;
   public PlayerRow userInfo;
   public String displayText;
   public Float duration;

   /**
    * Builds a message with the defaults the decoders also fall back to: GENERIC type, a fresh
    * PlayerRow, empty text and a 3.0 duration.
    */
   public InGameNotification() {
      super("InGameNotification1");
      this.type = InGameNotificationType.GENERIC;
      this.userInfo = new PlayerRow();
      this.displayText = "";
      this.duration = 3.0F;
   }

   /**
    * Assigns the defaults before any read, so a field the stream omits, or a read cut short by
    * ABORT, leaves that field at its default.
    */
   public InGameNotification(MessageReader reader) throws IOException {
      super("InGameNotification1", reader);
      this.type = InGameNotificationType.GENERIC;
      this.userInfo = new PlayerRow();
      this.displayText = "";
      this.duration = 3.0F;
      // An empty payload counts as a V1 message with every field at its default.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         int version;
         // 42 marks the legacy V1 layout, 43 the tagged field layout
         switch(version = reader.read()) {
         case 42:
            // The 42 must be followed by three zero bytes; && stops at the first nonzero byte, and
            // then nothing more is read and no version is set here.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               // The four header bytes are already consumed, so first=true tells innerReadV1 not
               // to expect a marker before the type.
               this.innerReadV1(reader, true);
            }
            break;
         case 43:
            // The boolean result is not used here; an ABORT only means the remaining fields keep
            // their defaults.
            this.innerRead(reader);
            break;
         default:
            // Any other leading byte, for example 0 or 44, makes the whole decode throw.
            throw new RuntimeException("Incompatable grunt version \'" + version + '\'');
         }
      }

   }

   /**
    * Returns the same literal passed to the superclass in both constructors, so all these copies
    * must stay identical.
    */
   public static String getFullName_Static() {
      return "InGameNotification1";
   }

   /**
    * Reads the fields in writeData order. A field is looked at only while bytes remain, and
    * shouldReadNext with tag 16 decides what happens: READ reads it, ABORT returns false, and any
    * other action leaves it unchanged.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            int intValue = PackUtil.unpackInt(reader);

            // Out-of-range ordinals fall back to GENERIC; with a single enum constant only 0
            // matches, so 5 or -1 also yield GENERIC.
            InGameNotificationType type = intValue >= 0 && intValue < InGameNotificationType.valuesCached().length?InGameNotificationType.valuesCached()[intValue]:InGameNotificationType.GENERIC;

            this.type = type;
         }
      }

      // A false from the player row propagates, so displayText and duration are not read and keep
      // their defaults.
      if(!this.innerReadFieldUserInfo(reader)) {
         return false;
      } else {
         if(reader.available() != 0) {
            ReadAction action = this.shouldReadNext(16, reader);
            switch(action) {
            case ABORT:
               return false;
            case READ:
               this.displayText = PackUtil.unpackString(reader);
            }
         }

         if(reader.available() != 0) {
            ReadAction action = this.shouldReadNext(16, reader);
            switch(action) {
            case ABORT:
               return false;
            case READ:
               this.duration = Float.valueOf(PackUtil.unpackFloat(reader));
            }
         }

         // True means every field that was present was read or skipped without an ABORT.
         return true;
      }
   }

   /**
    * Decodes the nested PlayerRow inside a reader block in wire order: info, totalPower,
    * teamPower, totalStars, totalPowerRank, teamPowerRank, totalStarsRank, then guildInfo.
    */
   protected boolean innerReadFieldUserInfo(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            reader.beginBlock();
            // Replaces the constructor's row, so values from an earlier row never carry over;
            // fields missing from the block keep whatever a new PlayerRow holds.
            this.userInfo = new PlayerRow();
            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  // The tag check is done here, because the helper opens its sub-block without
                  // checking whether bytes remain.
                  if(!this.innerReadFieldUserInfo_Info(reader)) {
                     return false;
                  }
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.totalPower = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.teamPower = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.totalStars = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.totalPowerRank = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.teamPowerRank = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  this.userInfo.totalStarsRank = Integer.valueOf(PackUtil.unpackInt(reader));
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  if(!this.innerReadFieldUserInfo_GuildInfo(reader)) {
                     return false;
                  }
               }
            }

            // Reached only when nothing inside the row returned ABORT.
            reader.endBlock();
         }
      }

      // Also returns true when no bytes remain or when the action was neither READ nor ABORT; in
      // those cases the default row is kept.
      return true;
   }

   /**
    * Called only after the caller's tag check has passed. Reads guild id, name, emblem and war
    * border inside their own block into a fresh BasicGuildInfo.
    */
   protected boolean innerReadFieldUserInfo_GuildInfo(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.userInfo.guildInfo = new BasicGuildInfo();
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.guildInfo.iD = Long.valueOf(PackUtil.unpackLong(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.guildInfo.name = PackUtil.unpackString(reader);
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            int intValue = PackUtil.unpackInt(reader);
            BasicGuildInfo guildInfo = this.userInfo.guildInfo;

            // Emblem ordinals that are negative or past the end of the array fall back to
            // LUCKY_ORCS_FOOT.
            GuildEmblemType emblem = intValue >= 0 && intValue < GuildEmblemType.valuesCached().length?GuildEmblemType.valuesCached()[intValue]:GuildEmblemType.LUCKY_ORCS_FOOT;

            guildInfo.emblem = emblem;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.guildInfo.warBorder = Integer.valueOf(PackUtil.unpackInt(reader));
         }
      }

      reader.endBlock();
      return true;
   }

   /**
    * Called only after the caller's tag check has passed. Reads the user's basic info inside its
    * own block into a fresh BasicUserInfo; the order of reads here is the wire order.
    */
   protected boolean innerReadFieldUserInfo_Info(MessageReader reader) throws IOException {
      reader.beginBlock();
      this.userInfo.info = new BasicUserInfo();
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.iD = Long.valueOf(PackUtil.unpackLong(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.name = PackUtil.unpackString(reader);
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.userLastActive = Long.valueOf(PackUtil.unpackLong(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.teamLevel = Integer.valueOf(PackUtil.unpackInt(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            int intValue = PackUtil.unpackInt(reader);
            BasicUserInfo info = this.userInfo.info;

            // oldAvatar is decoded as a UnitType, and unknown ordinals become DEFAULT.
            UnitType unit = intValue >= 0 && intValue < UnitType.valuesCached().length?UnitType.valuesCached()[intValue]:UnitType.DEFAULT;

            info.oldAvatar = unit;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.vIPLevel = Integer.valueOf(PackUtil.unpackInt(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.guildID = Long.valueOf(PackUtil.unpackLong(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            int intValue = PackUtil.unpackInt(reader);
            BasicUserInfo info = this.userInfo.info;

            // Unknown role ordinals become MEMBER.
            GuildRole role = intValue >= 0 && intValue < GuildRole.valuesCached().length?GuildRole.valuesCached()[intValue]:GuildRole.MEMBER;

            info.guildRole = role;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.creationTime = Long.valueOf(PackUtil.unpackLong(reader));
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            // The avatar is a further nested block holding unit and skin; unknown ordinals become
            // UnitType.DEFAULT and ItemType.DEFAULT.
            reader.beginBlock();
            this.userInfo.info.avatar = new Avatar();
            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  int intValue = PackUtil.unpackInt(reader);
                  Avatar avatar = this.userInfo.info.avatar;

                  UnitType unit = intValue >= 0 && intValue < UnitType.valuesCached().length?UnitType.valuesCached()[intValue]:UnitType.DEFAULT;

                  avatar.unit = unit;
               }
            }

            if(reader.available() != 0) {
               action = this.shouldReadNext(16, reader);
               switch(action) {
               case ABORT:
                  return false;
               case READ:
                  int intValue = PackUtil.unpackInt(reader);
                  Avatar avatar = this.userInfo.info.avatar;

                  ItemType skin = intValue >= 0 && intValue < ItemType.valuesCached().length?ItemType.valuesCached()[intValue]:ItemType.DEFAULT;

                  avatar.skin = skin;
               }
            }

            reader.endBlock();
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.userInfo.info.previousName = PackUtil.unpackString(reader);
         }
      }

      reader.endBlock();
      return true;
   }

   /**
    * Legacy decoder in which a packed 42 marker comes before each field, and the type needs one
    * too unless first is true. Each marker int is consumed even when it is not 42. The chain stops
    * at the first marker that is missing or different, and the later fields keep their defaults.
    */
   public void innerReadV1(MessageReader reader, boolean first) throws IOException {
      if(first || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         int intValue = PackUtil.unpackInt(reader);

         InGameNotificationType type = intValue >= 0 && intValue < InGameNotificationType.valuesCached().length?InGameNotificationType.valuesCached()[intValue]:InGameNotificationType.GENERIC;

         this.type = type;
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.userInfo = new PlayerRow();
            this.userInfo.innerReadV1(reader, false);
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               this.displayText = PackUtil.unpackString(reader);
               if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                  this.duration = Float.valueOf(PackUtil.unpackFloat(reader));
                  return;
               }
            }
         }
      }

   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("InGameNotification [");
      buf.append("type=" + this.type);
      buf.append(", userInfo=" + this.userInfo);
      buf.append(", displayText=" + this.displayText);
      buf.append(", duration=" + this.duration);
      buf.append("]");
      return buf.toString();
   }

   /**
    * Tagged layout: each field comes after the tag byte 16 that innerRead checks with
    * shouldReadNext(16, ...), and the type is written as its ordinal. type, userInfo and duration
    * are dereferenced here, so they must be non-null.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.type.ordinal());
      writer.write(16);
      // The row is written inside a block to match the beginBlock and endBlock in
      // innerReadFieldUserInfo.
      writer.beginBlock();
      this.userInfo.writeData(writer);
      writer.endBlock();
      writer.write(16);
      PackUtil.packString(writer, this.displayText);
      writer.write(16);
      PackUtil.packFloat(writer, this.duration.floatValue());
   }

   /**
    * Legacy layout with a packed 42 before each field, mirroring innerReadV1, which skips the
    * first marker check when first is true.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.type.ordinal());
      PackUtil.packInt(writer, 42);
      this.userInfo.writeDataV1(writer);
      PackUtil.packInt(writer, 42);
      PackUtil.packString(writer, this.displayText);
      PackUtil.packInt(writer, 42);
      PackUtil.packFloat(writer, this.duration.floatValue());
   }
}
