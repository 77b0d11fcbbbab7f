/*
 * Decodes and encodes a message carrying an item type and an integer delta, which default to
 * DEFAULT and 0. The reader constructor dispatches on the first byte: 43 goes to the tagged
 * innerRead, and 42 followed by three zero bytes goes to the marker-based innerReadV1. An empty
 * payload gives V1 defaults, and any other byte throws. writeData and writeDataV1 write both
 * fields in the order their readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class ItemUpdate extends NetworkMessage {
   private static final String FULL_NAME = "ItemUpdate1";
   public ItemType type;
   public Integer delta;

   public ItemUpdate() {
      super("ItemUpdate1");
      this.type = ItemType.DEFAULT;
      this.delta = Integer.valueOf(0);
   }

   /**
    * Defaults are set before decoding, so fields the stream omits keep them.
    */
   public ItemUpdate(MessageReader reader) throws IOException {
      super("ItemUpdate1", reader);
      this.type = ItemType.DEFAULT;
      this.delta = Integer.valueOf(0);
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         int version;
         // 42 marks the legacy V1 layout, 43 the tagged field layout
         switch(version = reader.read()) {
         case 42:
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.innerReadV1(reader, true);
            }
            break;
         case 43:
            this.innerRead(reader);
            break;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + version + '\'');
         }
      }

   }

   public static String getFullName_Static() {
      return "ItemUpdate1";
   }

   protected boolean innerRead(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            int intValue = PackUtil.unpackInt(reader);

            // Ordinals outside the ItemType array, such as -1, fall back to DEFAULT.
            ItemType type = intValue >= 0 && intValue < ItemType.valuesCached().length?ItemType.valuesCached()[intValue]:ItemType.DEFAULT;

            this.type = type;
         }
      }

      if(reader.available() != 0) {
         ReadAction action = this.shouldReadNext(16, reader);
         switch(action) {
         case ABORT:
            return false;
         case READ:
            this.delta = Integer.valueOf(PackUtil.unpackInt(reader));
         }
      }

      // Returns false only on ABORT; an ABORT at the second field leaves delta at 0.
      return true;
   }

   /**
    * With first true, the constructor has already consumed the header, so the type is read
    * directly. delta follows only if the next packed int is 42.
    */
   public void innerReadV1(MessageReader reader, boolean first) throws IOException {
      if(first || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         int intValue = PackUtil.unpackInt(reader);

         ItemType type = intValue >= 0 && intValue < ItemType.valuesCached().length?ItemType.valuesCached()[intValue]:ItemType.DEFAULT;

         this.type = type;
         if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.delta = Integer.valueOf(PackUtil.unpackInt(reader));
            return;
         }
      }

   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("ItemUpdate [");
      buf.append("type=" + this.type);
      buf.append(", delta=" + this.delta);
      buf.append("]");
      return buf.toString();
   }

   /**
    * Each field comes after tag byte 16, and type and delta must be non-null because both are
    * dereferenced.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      PackUtil.packInt(writer, this.type.ordinal());
      writer.write(16);
      PackUtil.packInt(writer, this.delta.intValue());
   }

   /**
    * A packed 42 marker comes before each field, as innerReadV1 expects.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.type.ordinal());
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.delta.intValue());
   }
}
