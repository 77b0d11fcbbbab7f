/*
 * Carries one new MMR value, using the same header rule as the other message here: a first byte of
 * 43 selects the tagged read, 42 followed by three zero bytes selects V1, and anything else
 * throws. writeData emits the byte 16 and the value, while writeDataV1 emits a packed 42 and the
 * value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GuildWarMMRUpdate extends NetworkMessage {
   private static final String FULL_NAME = "GuildWarMMRUpdate1";
   /**
    * Defaults to 0, so an empty body or an aborted read yields 0.
    */
   public Integer newMMR = Integer.valueOf(0);

   public GuildWarMMRUpdate() {
      super("GuildWarMMRUpdate1");
   }

   public GuildWarMMRUpdate(MessageReader reader) throws IOException {
      super("GuildWarMMRUpdate1", reader);
      // An empty body sets V1 and keeps newMMR at 0.
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 43 marks the tagged format, 42 followed by three zero bytes the V1 format
         int header = reader.read();
         if(header != 42) {
            if(header == 43) {
               this.innerRead(reader);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + header + "\'");
            }
         } else if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
            this.setVersion(GruntVersion.V1);
            this.innerReadV1(reader, true);
         }
      }

   }

   public static String getFullName_Static() {
      return "GuildWarMMRUpdate1";
   }

   /**
    * ABORT returns false, READ unpacks newMMR, and any other action leaves it unchanged.
    */
   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.newMMR = Integer.valueOf(PackUtil.unpackInt(reader));
            break;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * Without skipMarker, empty input or a marker other than 42 returns with newMMR unchanged. When
    * input is present, the marker int is consumed in either case.
    */
   public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
      if(!skipMarker && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
         return;
      } else {
         this.newMMR = Integer.valueOf(PackUtil.unpackInt(reader));
      }

   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("GuildWarMMRUpdate [");
      builder.append("newMMR=" + this.newMMR);
      builder.append("]");
      return builder.toString();
   }

   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.newMMR);
   }

   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.newMMR);
   }
}
