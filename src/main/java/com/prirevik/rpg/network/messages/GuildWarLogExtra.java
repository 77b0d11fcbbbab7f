/*
 * Serializes a guild's war record in two wire formats: team win and loss counts, war start and
 * ticket timing, ticket count, win streak, reward tier icon, and per-member statistics keyed by a
 * long id. The reading constructor picks the format from the first byte, sending 43 to innerRead
 * and 42 followed by three zero bytes to innerReadV1. innerRead and innerReadV1 fill the fields in
 * the same order that writeData and writeDataV1 emit them. Member statistics are laid out per
 * member in V1 but column by column inside a reader/writer block in the tagged format. Fields the
 * input does not reach keep the zero defaults set by the constructors.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a guild's war log as public boxed fields. Every numeric field starts at zero and
 * memberData starts empty, so any field the input lacks reads as 0 or as an empty map.
 */
public class GuildWarLogExtra extends NetworkMessage {
   private static final String FULL_NAME = "GuildWarLogExtra1";
   public Integer defensiveLoses;
   public Integer defensiveWins;
   public Long lastWarTicketGenerationTime;
   /**
    * Per-member statistics keyed by a long member id. In the tagged format the map's iteration
    * order at write time decides the order of every member column.
    */
   public Map<Long, WarMemberData> memberData;
   public Integer offensiveLoses;
   /**
    * Set at declaration rather than in the constructors, so it is also 0 before either constructor
    * body runs.
    */
   public Integer offensiveWins = Integer.valueOf(0);
   public Integer rewardTierIcon;
   public Long warStartTime;
   public Integer warTickets;
   public Integer winStreak;

   /**
    * Creates a message for writing, with all counters and times at 0 and no members.
    */
   public GuildWarLogExtra() {
      super("GuildWarLogExtra1");
      this.offensiveLoses = Integer.valueOf(0);
      this.defensiveWins = Integer.valueOf(0);
      this.defensiveLoses = Integer.valueOf(0);
      this.warStartTime = Long.valueOf(0L);
      this.warTickets = Integer.valueOf(0);
      this.lastWarTicketGenerationTime = Long.valueOf(0L);
      this.memberData = new HashMap(0);
      this.winStreak = Integer.valueOf(0);
      this.rewardTierIcon = Integer.valueOf(0);
   }

   /**
    * Resets every field to its default before reading, so any field the chosen reader does not
    * reach stays at 0 or empty.
    */
   public GuildWarLogExtra(MessageReader reader) throws IOException {
      super("GuildWarLogExtra1", reader);
      this.offensiveLoses = Integer.valueOf(0);
      this.defensiveWins = Integer.valueOf(0);
      this.defensiveLoses = Integer.valueOf(0);
      this.warStartTime = Long.valueOf(0L);
      this.warTickets = Integer.valueOf(0);
      this.lastWarTicketGenerationTime = Long.valueOf(0L);
      this.memberData = new HashMap(0);
      this.winStreak = Integer.valueOf(0);
      this.rewardTierIcon = Integer.valueOf(0);
      // An empty body is treated as V1 and keeps all defaults.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 43 marks the tagged format, 42 followed by three zero bytes the V1 format
         int header = reader.read();
         // Only 42 and 43 are accepted. A first byte of 44, for example, throws a RuntimeException
         // that names the byte.
         if(header != 42) {
            if(header == 43) {
               // An ABORT inside innerRead ends reading early and leaves the later fields at their
               // defaults.
               this.innerRead(reader);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + header + "\'");
            }
         } else if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
            // V1 is chosen only when 42 is followed by exactly three zero bytes. The short-circuit
            // stops at the first nonzero byte, and nothing further is read. skipMarker true makes
            // innerReadV1 start directly at offensiveWins.
            this.setVersion(GruntVersion.V1);
            this.innerReadV1(reader, true);
         }
      }

   }

   /**
    * Returns the name both constructors pass to the superclass, without needing an instance.
    */
   public static String getFullName_Static() {
      return "GuildWarLogExtra1";
   }

   /**
    * Reads the tagged format as ten fields in a fixed order, each guarded by available(), so a
    * shorter input leaves the remaining fields at their defaults. For each field,
    * shouldReadNext(16, reader) decides what happens: ABORT returns false at once, READ unpacks
    * the value, and any other action leaves the field unchanged. The method returns true when it
    * reaches the end.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.offensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.defensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.defensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.warStartTime = Long.valueOf(PackUtil.unpackLong(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.warTickets = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.lastWarTicketGenerationTime = Long.valueOf(PackUtil.unpackLong(reader));
            break;
         default:
            break;
         }
      }

      // memberData is the eighth field, between lastWarTicketGenerationTime and winStreak. A false
      // result here ends the whole read, as an ABORT on a plain field does.
      if(!this.innerReadFieldMemberData(reader)) {
         return false;
      } else {
         if(reader.available() != 0) {
            ReadAction action = this.shouldReadNext(16, reader);
            switch(action) {
            case ABORT:
               return false;
            case READ:
               this.winStreak = Integer.valueOf(PackUtil.unpackInt(reader));
               break;
            default:
               break;
            }
         }

         if(reader.available() != 0) {
            ReadAction action = this.shouldReadNext(16, reader);
            switch(action) {
            case ABORT:
               return false;
            case READ:
               this.rewardTierIcon = Integer.valueOf(PackUtil.unpackInt(reader));
               break;
            default:
               break;
            }
         }

         return true;
      }
   }

   /**
    * Reads the member map as a size, that many long keys, and then, inside a reader block, five
    * int columns with one column per WarMemberData field. Each column holds one value per member
    * in key order. Returns false only on an ABORT. An empty input or a non-READ action returns
    * true and keeps the current map.
    */
   protected boolean innerReadFieldMemberData(MessageReader reader) throws IOException {
      int index = 0;
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            // Single-element lists hold the count, keys and values, and only index 0 is ever used.
            ArrayList sizes = new ArrayList();
            // The map is replaced before the columns are read, so an ABORT on a later column
            // returns false with memberData left empty.
            this.memberData = new HashMap(0);
            int memberCount = PackUtil.unpackSize(reader);
            // Rejects a negative count, or a count larger than the bytes left, before any key is
            // read.
            if(memberCount < 0 || memberCount > reader.available()) {
               throw new IOException("Invalid member count \'" + memberCount + "\'");
            }
            sizes.add(Integer.valueOf(memberCount));
            ArrayList keyLists = new ArrayList();
            keyLists.add(new ArrayList());

            Integer size;
            // Keys are kept in stream order. For example, a count of 2 followed by keys 7 and 9
            // gives keyLists[0] = [7, 9].
            for(size = (Integer)sizes.get(0); index < size.intValue(); ++index) {
               Long key = Long.valueOf(PackUtil.unpackLong(reader));
               ((List)keyLists.get(0)).add(key);
            }

            ArrayList valueLists = new ArrayList();
            reader.beginBlock();
            valueLists.add(new ArrayList());
            Integer count = (Integer)sizes.get(0);

            // One WarMemberData is created per key up front, so each column fills the same objects
            // in the same order. A column that is not read leaves that field untouched in every
            // member.
            for(int memberIndex = 0; memberIndex < count.intValue(); ++memberIndex) {
               WarMemberData data = new WarMemberData();
               ((List)valueLists.get(0)).add(data);
            }

            // member fields are stored column-wise, one field for all members at a time
            if(reader.available() != 0) {
               // With the keys [7, 9] above, this column holds two ints: the first is the
               // contribution for key 7 and the second for key 9.
               ReadAction fieldAction = this.shouldReadNext(16, reader);
               switch(fieldAction) {
               case ABORT:
                  return false;
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     WarMemberData data = (WarMemberData)iterator.next();
                     data.contribution = Integer.valueOf(PackUtil.unpackInt(reader));
                  }
               }
            }

            if(reader.available() != 0) {
               ReadAction fieldAction = this.shouldReadNext(16, reader);
               switch(fieldAction) {
               case ABORT:
                  return false;
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     WarMemberData data = (WarMemberData)iterator.next();
                     data.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                  }
               }
            }

            if(reader.available() != 0) {
               ReadAction fieldAction = this.shouldReadNext(16, reader);
               switch(fieldAction) {
               case ABORT:
                  return false;
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     WarMemberData data = (WarMemberData)iterator.next();
                     data.offensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
                  }
               }
            }

            if(reader.available() != 0) {
               ReadAction fieldAction = this.shouldReadNext(16, reader);
               switch(fieldAction) {
               case ABORT:
                  return false;
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     WarMemberData data = (WarMemberData)iterator.next();
                     data.defensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                  }
               }
            }

            if(reader.available() != 0) {
               ReadAction fieldAction = this.shouldReadNext(16, reader);
               switch(fieldAction) {
               case ABORT:
                  return false;
               case READ:
                  Iterator iterator = ((List)valueLists.get(0)).iterator();

                  while(iterator.hasNext()) {
                     WarMemberData data = (WarMemberData)iterator.next();
                     data.defensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
                  }
               }
            }

            // Closes the block opened before the columns, matching the block that writeData wraps
            // around the same five columns.
            reader.endBlock();

            // Pairs keys and values by position, so key i gets the i-th WarMemberData. A repeated
            // key keeps the value that came later.
            for(index = 0; index < size.intValue(); ++index) {
               ((Map)this.memberData).put(((List)keyLists.get(0)).get(index), ((List)valueLists.get(0)).get(index));
            }
         // READ falls through to here after filling the map, so both READ and any action other
         // than ABORT return true.
         default:
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Reads the V1 format, where a packed int 42 precedes each top-level field. Each marker check
    * consumes one int, and reading stops at the first missing or different marker, leaving that
    * field and every later one at its default. For example, input that ends after warTickets
    * leaves the ticket generation time, members, win streak and icon at their defaults. skipMarker
    * true skips only the first check.
    */
   public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
      if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         this.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.offensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
               this.defensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
               if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                  this.defensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
                  if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                     this.warStartTime = Long.valueOf(PackUtil.unpackLong(reader));
                     if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.warTickets = Integer.valueOf(PackUtil.unpackInt(reader));
                        if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                           this.lastWarTicketGenerationTime = Long.valueOf(PackUtil.unpackLong(reader));
                           if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                              // In V1 the member count is a plain packed int, with the same bounds
                              // check as the tagged format.
                              int memberCount = PackUtil.unpackInt(reader);
                              if(memberCount < 0 || memberCount > reader.available()) {
                                 throw new IOException("Invalid member count \'" + memberCount + "\'");
                              }
                              // Replaces any previous map. Each member is read whole, its key
                              // first and then its own fields.
                              this.memberData = new HashMap(memberCount);

                              for(int memberIndex = 0; memberIndex < memberCount; ++memberIndex) {
                                 Long key = Long.valueOf(PackUtil.unpackLong(reader));
                                 WarMemberData data = new WarMemberData();
                                 // Passing false makes the member read check its own first marker
                                 // as well.
                                 data.innerReadV1(reader, false);
                                 this.memberData.put(key, data);
                              }

                              if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                 this.winStreak = Integer.valueOf(PackUtil.unpackInt(reader));
                                 if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                    this.rewardTierIcon = Integer.valueOf(PackUtil.unpackInt(reader));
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

   /**
    * Lists all ten fields, with memberData printed through the map's own toString.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("GuildWarLogExtra [");
      builder.append("offensiveWins=" + this.offensiveWins);
      builder.append(", offensiveLoses=" + this.offensiveLoses);
      builder.append(", defensiveWins=" + this.defensiveWins);
      builder.append(", defensiveLoses=" + this.defensiveLoses);
      builder.append(", warStartTime=" + this.warStartTime);
      builder.append(", warTickets=" + this.warTickets);
      builder.append(", lastWarTicketGenerationTime=" + this.lastWarTicketGenerationTime);
      builder.append(", memberData=" + this.memberData);
      builder.append(", winStreak=" + this.winStreak);
      builder.append(", rewardTierIcon=" + this.rewardTierIcon);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes the tagged layout that innerRead consumes. Each top-level field is preceded by the
    * byte 16, and memberData is written as a count, all keys, then a block of five per-field
    * columns. No header byte is written here.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.offensiveWins);
      writer.write(16);
      PackUtil.packInt(writer, this.offensiveLoses);
      writer.write(16);
      PackUtil.packInt(writer, this.defensiveWins);
      writer.write(16);
      PackUtil.packInt(writer, this.defensiveLoses);
      writer.write(16);
      PackUtil.packLong(writer, this.warStartTime);
      writer.write(16);
      PackUtil.packInt(writer, this.warTickets);
      writer.write(16);
      PackUtil.packLong(writer, this.lastWarTicketGenerationTime);
      writer.write(16);
      // Writes the member count, then every key in the map's iteration order.
      PackUtil.packInt(writer, this.memberData.size());
      // remembers the key order so the member fields are written in the same order
      HashMap keyOrder = new HashMap();
      keyOrder.put(this.memberData, new ArrayList());
      Iterator iterator = this.memberData.keySet().iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packLong(writer, key);
         ((List)keyOrder.get(this.memberData)).add(key);
      }

      writer.beginBlock();
      // Each column is the byte 16 followed by one int per member, so three members produce five
      // 16 bytes and fifteen ints inside the block.
      writer.write(16);
      // Every column walks the saved key list rather than the map, so all five columns follow the
      // key order written above.
      iterator = ((List)keyOrder.get(this.memberData)).iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packInt(writer, ((WarMemberData)this.memberData.get(key)).contribution);
      }

      writer.write(16);
      iterator = ((List)keyOrder.get(this.memberData)).iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packInt(writer, ((WarMemberData)this.memberData.get(key)).offensiveWins);
      }

      writer.write(16);
      iterator = ((List)keyOrder.get(this.memberData)).iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packInt(writer, ((WarMemberData)this.memberData.get(key)).offensiveLoses);
      }

      writer.write(16);
      iterator = ((List)keyOrder.get(this.memberData)).iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packInt(writer, ((WarMemberData)this.memberData.get(key)).defensiveWins);
      }

      writer.write(16);
      iterator = ((List)keyOrder.get(this.memberData)).iterator();

      while(iterator.hasNext()) {
         Long key = (Long)iterator.next();
         PackUtil.packInt(writer, ((WarMemberData)this.memberData.get(key)).defensiveLoses);
      }

      // winStreak and rewardTierIcon follow the block, matching their place after
      // innerReadFieldMemberData in innerRead.
      writer.endBlock();
      writer.write(16);
      PackUtil.packInt(writer, this.winStreak);
      writer.write(16);
      PackUtil.packInt(writer, this.rewardTierIcon);
   }

   /**
    * Writes the V1 layout that innerReadV1 consumes. A packed 42 goes before each top-level field,
    * and the members follow as a count and then, for each entry, the key and that member's
    * writeDataV1 output.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.offensiveWins);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.offensiveLoses);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.defensiveWins);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.defensiveLoses);
      PackUtil.packInt(writer, 42);
      PackUtil.packLong(writer, this.warStartTime);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.warTickets);
      PackUtil.packInt(writer, 42);
      PackUtil.packLong(writer, this.lastWarTicketGenerationTime);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.memberData.size());
      // Entries follow the map's iteration order, and each member's fields come right after its
      // key.
      Iterator iterator = this.memberData.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         PackUtil.packLong(writer, (Long)entry.getKey());
         ((WarMemberData)entry.getValue()).writeDataV1(writer);
      }

      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.winStreak);
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.rewardTierIcon);
   }
}
