/*
 * Carries a time value tagged with a TimeType and converts it to and from two wire layouts. The
 * reading constructor picks the layout from the first byte and hands the rest to innerRead or
 * innerReadV1, while writeData and writeDataV1 emit the matching layouts. Any field the input
 * leaves out keeps the default set before decoding, DEFAULT and zero.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class UpdateUserTime extends NetworkMessage {
   private static final String FULL_NAME = "UpdateUserTime1";
   public TimeType type;
   public Long time;


   public UpdateUserTime() {
      super("UpdateUserTime1");
      this.type = TimeType.DEFAULT;
      this.time = 0L;
   }

   /**
    * An empty buffer yields a V1 message with default fields; after a 42 whose next three bytes
    * are not all zero, nothing more is read and the defaults stay.
    */
   public UpdateUserTime(MessageReader buf) throws IOException {
      super("UpdateUserTime1", buf);
      this.type = TimeType.DEFAULT;
      this.time = 0L;
      int ver;
      if(buf.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         ver = buf.read();
         switch(ver) {
         // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
         case 42:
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

   public static String getFullName_Static() {
      return "UpdateUserTime1";
   }

   protected boolean innerRead(MessageReader buf) throws IOException {
      if(buf.available() != 0) {
         // ABORT stops decoding with false, READ decodes the value, and any other ReadAction skips
         // it so the field keeps its default.
         switch(this.shouldReadNext(16, buf)) {
         case ABORT:
            return false;
         case READ:
            int type_index = PackUtil.unpackInt(buf);
            // A negative index or one past the last constant falls back to DEFAULT rather than
            // throwing.
            this.type = type_index >= 0 && type_index < TimeType.valuesCached().length?TimeType.valuesCached()[type_index]:TimeType.DEFAULT;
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
            this.time = PackUtil.unpackLong(buf);
            break;
         default:
            break;
         }
      }

      return true;
   }

   public void innerReadV1(MessageReader buf, boolean shouldExpectUnitTest) throws IOException {
      // With the flag true the caller has already consumed the header, so no leading marker is
      // read; otherwise a packed 42 must come first or nothing is decoded.
      if(shouldExpectUnitTest || buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
         int type_index = PackUtil.unpackInt(buf);
         this.type = type_index >= 0 && type_index < TimeType.valuesCached().length?TimeType.valuesCached()[type_index]:TimeType.DEFAULT;
         // A missing or different separator stops here with time still zero.
         if(buf.available() == 0 || PackUtil.unpackInt(buf) != 42) {
            return;
         }

         this.time = Long.valueOf(PackUtil.unpackLong(buf));
      }

   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UpdateUserTime [");
      builder.append("type=" + this.type);
      builder.append(", time=" + this.time);
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes tag 16 before each field, in the order innerRead checks them; type must be non-null,
    * and reordering TimeType constants changes which value a stored ordinal decodes to.
    */
   public void writeData(BufferWriter buf) throws IOException {
      buf.write(16);
      PackUtil.packInt(buf, this.type.ordinal());
      buf.write(16);
      PackUtil.packLong(buf, this.time);
   }

   /**
    * Same layout innerReadV1 expects with its flag false: marker, type ordinal, separator, time.
    */
   public void writeDataV1(BufferWriter buf) throws IOException {
      PackUtil.packInt(buf, 42);
      PackUtil.packInt(buf, this.type.ordinal());
      PackUtil.packInt(buf, 42);
      PackUtil.packLong(buf, this.time);
   }
}
