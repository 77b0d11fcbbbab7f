/*
 * Carries a user's guild ID, role and a nested GuildInfo, and converts them to and from two wire
 * layouts. The reading constructor dispatches on the first byte: the V1 path reads
 * marker-separated fields in fixed order and delegates the info to GuildInfo.innerReadV1, while
 * the tagged path reads each field only when shouldReadNext allows and decodes GuildInfo and its
 * BasicGuildInfo field by field inside nested blocks. writeData and writeDataV1 produce the two
 * layouts, and any field absent from the input keeps the default set before decoding.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class UserGuildUpdate extends NetworkMessage {
   private static final String FULL_NAME = "UserGuildUpdate1";
   public Long guildID;
   public GuildRole guildRole;
   /**
    * Both read paths replace this object rather than filling the one made by the constructor.
    */
   public GuildInfo guildInfo;


   public UserGuildUpdate() {
      super("UserGuildUpdate1");
      this.guildID = Long.valueOf(0L);
      this.guildRole = GuildRole.MEMBER;
      this.guildInfo = new GuildInfo();
   }

   /**
    * Defaults are assigned before decoding, so an empty buffer, a 42 header followed by nonzero
    * bytes, or fields absent from the input leave ID 0, role MEMBER and an empty GuildInfo.
    */
   public UserGuildUpdate(MessageReader buf) throws IOException {
      super("UserGuildUpdate1", buf);
      this.guildID = Long.valueOf(0L);
      this.guildRole = GuildRole.MEMBER;
      this.guildInfo = new GuildInfo();
      int ver;
      if(buf.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         ver = buf.read();
         switch(ver) {
         // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
         case 42:
            // The three bytes are read one by one and short-circuit, so the first nonzero byte
            // stops the check and the bytes after it stay unread.
            if(buf.read() == 0 && buf.read() == 0 && buf.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.innerReadV1(buf, true);
            }
            break;
         case 43:
            this.innerRead(buf);
            break;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + ver + "\'");
         }

      }
   }

   /**
    * Returns the name both constructors pass to super, available without an instance.
    */
   public static String getFullName_Static() {
      return "UserGuildUpdate1";
   }

   /**
    * Reads the tagged layout in a fixed order: ID, role, then guild info. An ABORT from
    * shouldReadNext at any point returns false and keeps the fields read so far, while any
    * ReadAction other than ABORT or READ skips that field.
    */
   protected boolean innerRead(MessageReader buf) throws IOException {
      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            this.guildID = Long.valueOf(PackUtil.unpackLong(buf));
            break;
         default:
            break;
         }
      }

      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            int guildRole_index = PackUtil.unpackInt(buf);
            // An out-of-range role index, for example a negative one, decodes as MEMBER instead of
            // throwing.
            this.guildRole = guildRole_index >= 0 && guildRole_index < GuildRole.valuesCached().length?GuildRole.valuesCached()[guildRole_index]:GuildRole.MEMBER;
            break;
         default:
            break;
         }
      }

      // Guild info comes last, so a stream that ends after the role leaves the empty GuildInfo
      // from the constructor.
      if(!this.innerReadFieldGuildInfo(buf)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * When allowed, opens a block and reads each GuildInfo member in the order listed here, each
    * guarded by available() and shouldReadNext with tag 16, so this sequence must follow the order
    * GuildInfo.writeData emits them. Returns true when the buffer is empty, when the field is
    * skipped, or after a full read.
    */
   protected boolean innerReadFieldGuildInfo(MessageReader buf) throws IOException {
      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            buf.beginBlock();
            // Replaces the constructor's instance, so members absent from the block keep whatever
            // a new GuildInfo holds.
            this.guildInfo = new GuildInfo();
            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  // The first member is itself a nested record, decoded by
                  // innerReadFieldGuildInfo_BasicInfo inside its own block; a false result from it
                  // propagates up.
                  if(!this.innerReadFieldGuildInfo_BasicInfo(buf)) {
                     return false;
                  }
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.memberCount = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.motto = PackUtil.unpackString(buf);
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  int newMemberPolicy_index = PackUtil.unpackInt(buf);
                  // Out-of-range policy indexes fall back to PRIVATE.
                  this.guildInfo.newMemberPolicy = newMemberPolicy_index >= 0 && newMemberPolicy_index < GuildNewMemberPolicy.valuesCached().length?GuildNewMemberPolicy.valuesCached()[newMemberPolicy_index]:GuildNewMemberPolicy.PRIVATE;
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.minTeamLevel = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.country = PackUtil.unpackString(buf);
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.totalPower = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.totalStars = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.totalPowerRank = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.totalStarsRank = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.fightPitWins = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.campaignKills = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.teamPower = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.teamPowerRank = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.cryptRaidWins = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.timeZone = PackUtil.unpackString(buf);
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.cryptDifficulty = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.highestCryptDifficulty = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.cryptMaxAttacks = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  // This member is unpacked as a long, unlike the int members around it; the
                  // reader must use the same unpack call the writer used for it.
                  this.guildInfo.lastExtraCryptRaid = Long.valueOf(PackUtil.unpackLong(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.birthdayPoints = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            if(buf.available() != 0) {
               switch(this.shouldReadNext(16, buf)) {
               case ABORT:
                  return false;
               case READ:
                  this.guildInfo.birthdayRank = Integer.valueOf(PackUtil.unpackInt(buf));
                  break;
               default:
                  break;
               }
            }

            // Closes the block opened after READ; it is reached only when none of the member reads
            // aborted.
            buf.endBlock();
            break;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * Opens its own block and fills a fresh BasicGuildInfo with ID, name, emblem and war border,
    * each optional and tag-guarded like the outer fields. It is called only once the outer reader
    * has accepted the basicInfo member.
    */
   protected boolean innerReadFieldGuildInfo_BasicInfo(MessageReader buf) throws IOException {
      buf.beginBlock();
      this.guildInfo.basicInfo = new BasicGuildInfo();
      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            this.guildInfo.basicInfo.iD = Long.valueOf(PackUtil.unpackLong(buf));
            break;
         default:
            break;
         }
      }

      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            this.guildInfo.basicInfo.name = PackUtil.unpackString(buf);
            break;
         default:
            break;
         }
      }

      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            int emblem_index = PackUtil.unpackInt(buf);
            // An unknown emblem index decodes as LUCKY_ORCS_FOOT.
            this.guildInfo.basicInfo.emblem = emblem_index >= 0 && emblem_index < GuildEmblemType.valuesCached().length?GuildEmblemType.valuesCached()[emblem_index]:GuildEmblemType.LUCKY_ORCS_FOOT;
            break;
         default:
            break;
         }
      }

      if(buf.available() != 0) {
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            this.guildInfo.basicInfo.warBorder = Integer.valueOf(PackUtil.unpackInt(buf));
            break;
         default:
            break;
         }
      }

      // Closes the block begun at the top, pairing one beginBlock with one endBlock on the success
      // path.
      buf.endBlock();
      return true;
   }

   /**
    * Reads the V1 layout: ID, role and guild info separated by packed 42 markers. With the flag
    * true no leading marker is read, because the constructor consumed the header; with it false a
    * leading 42 is required or nothing is decoded.
    */
   public void innerReadV1(MessageReader buf, boolean shouldExpectUnitTest) throws IOException {
      if(shouldExpectUnitTest || buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
         this.guildID = Long.valueOf(PackUtil.unpackLong(buf));
         // A missing or mismatched separator ends decoding early and leaves later fields at their
         // defaults; a stream ending right after the ID, for example, keeps role MEMBER and an
         // empty GuildInfo.
         if(buf.available() == 0 || PackUtil.unpackInt(buf) != 42) {
            return;
         }

         int guildRole_index = PackUtil.unpackInt(buf);
         this.guildRole = guildRole_index >= 0 && guildRole_index < GuildRole.valuesCached().length?GuildRole.valuesCached()[guildRole_index]:GuildRole.MEMBER;
         if(buf.available() == 0 || PackUtil.unpackInt(buf) != 42) {
            return;
         }

         // A fresh GuildInfo is created, and the rest of the buffer is decoded by its own V1
         // reader.
         this.guildInfo = new GuildInfo();
         this.guildInfo.innerReadV1(buf, false);
      }

   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UserGuildUpdate [");
      builder.append("guildID=" + this.guildID);
      builder.append(", guildRole=" + this.guildRole);
      builder.append(", guildInfo=" + this.guildInfo);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes ID, role and guild info, each after tag 16, in innerRead's order. guildID and
    * guildRole must be non-null, since the Long is unboxed and ordinal() is called. The info is
    * wrapped in a block that innerReadFieldGuildInfo opens and closes on the read side.
    */
   public void writeData(BufferWriter buf) throws IOException {
      buf.write(16);
      PackUtil.packLong(buf, this.guildID);
      buf.write(16);
      // The role goes out as its ordinal, so reordering GuildRole constants changes which role an
      // existing index decodes to.
      PackUtil.packInt(buf, this.guildRole.ordinal());
      buf.write(16);
      buf.beginBlock();
      this.guildInfo.writeData(buf);
      buf.endBlock();
   }

   /**
    * Emits the layout innerReadV1 reads with its flag false: a leading 42, the ID, 42, the role
    * ordinal, 42, then GuildInfo's own V1 data.
    */
   public void writeDataV1(BufferWriter buf) throws IOException {
      PackUtil.packInt(buf, 42);
      PackUtil.packLong(buf, this.guildID);
      PackUtil.packInt(buf, 42);
      PackUtil.packInt(buf, this.guildRole.ordinal());
      PackUtil.packInt(buf, 42);
      this.guildInfo.writeDataV1(buf);
   }
}
