/*
 * Carries one long defender ID and converts it to and from two wire layouts. The reader
 * constructor checks the first byte. On 43 it calls innerRead, which reads the ID after a tag
 * checked by shouldReadNext. On 42 followed by three zero bytes it calls innerReadV1 with the
 * first marker already consumed. writeData and writeDataV1 write the tagged and the
 * marker-prefixed forms.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class EndInProgressGuildWarAttack extends NetworkMessage {

    /**
     * Boxed Long that starts at 0 and stays 0 whenever the stream carries no ID.
     */
    public Long defenderID;

    public static String getFullName_Static() {
        return "EndInProgressGuildWarAttack1";
    }
    private static final String FULL_NAME = getFullName_Static();

    public EndInProgressGuildWarAttack() {
        super(FULL_NAME);
        this.defenderID = 0L;
    }

    /**
     * The default is set before parsing, so an empty, cut-short or aborted read leaves defenderID
     * at 0.
     */
    public EndInProgressGuildWarAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.defenderID = 0L;
        // An empty payload is accepted as legacy format with no field read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int version = reader.read();
            switch (version) {
                case 42: // '*'
                    // Only a 42 followed by three zero bytes triggers the legacy read; any other
                    // leading byte except 43 throws below.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        innerReadV1(reader, true);
                    }
                    break;

                case 43: // '+'
                    innerRead(reader);
                    break;

                default:
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append("'").toString());
            }
        }
    }

    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // reading of field defenderID
        {
            // The ID is read only if bytes remain and shouldReadNext returns READ; ABORT returns
            // false, which the constructor ignores.
            if (reader.available() != 0) {
                ReadAction next = shouldReadNext(16, reader);
                switch (next) {
                    case READ:
                        // normal read
                        this.defenderID = PackUtil.unpackLong(reader);
                        break;

                    case ABORT:
                        // error reading
                        return false;
                }
            }
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////
    // LEGACY PARSING
    /////////////////////////////////////////////////////////////////////////////
    public void innerReadV1(MessageReader msgreader, boolean readedVersion) throws IOException {
        // With readedVersion false, an int marker 42 must come first, or the ID is not read.
        if (readedVersion || (msgreader.available() != 0 && PackUtil.unpackInt(msgreader) == 42)) {
        } else {
            return;
        }
        this.defenderID = PackUtil.unpackLong(msgreader);
    }

    @Override
    public String toString() {
        StringBuilder sbuff = new StringBuilder();
        sbuff.append("EndInProgressGuildWarAttack [");
        sbuff.append((new StringBuilder()).append("defenderID=").append(defenderID).toString());
        sbuff.append("]");
        return sbuff.toString();
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException {
        {
            // WRITE defenderID
            writer.write(16);
            // Written after tag byte 16 so innerRead's shouldReadNext check can match it.
            PackUtil.packLong(writer, defenderID);
        }
    }

    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        {
            // WRITE defenderID
            PackUtil.packInt(writer, 42);
            // The 42 marker written here is what innerReadV1 checks before the ID when
            // readedVersion is false.
            PackUtil.packLong(writer, defenderID);
        }
    }

}
