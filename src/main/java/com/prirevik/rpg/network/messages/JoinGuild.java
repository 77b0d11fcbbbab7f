/*
 * Carries one guild ID and converts it to and from two wire layouts: a V1 layout, where a packed
 * 42 marker comes before the packed long, and a tagged layout, where byte 16 comes before it. The
 * reading constructor picks the layout from the first body byte, 42 for V1 and 43 for tagged, and
 * hands the rest of the reader to innerReadV1 or innerRead. writeData and writeDataV1 produce the
 * matching bodies.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class JoinGuild extends NetworkMessage {

    private static final String FULL_NAME = "JoinGuild1";

    public JoinGuild() {
        super(FULL_NAME);
        guildID = 0L;
    }

    public JoinGuild(final MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Set before anything is read, so an empty or partial body leaves 0 here instead of null.
        guildID = 0L;
        // An empty body counts as V1, with guildID left at 0.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int e = reader.read();
        // Byte 42 selects V1 only when three zero bytes follow it, 43 selects the tagged layout,
        // and any other value throws.
        switch (e) {
            case 42:
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // The marker has already been consumed at this point, so terminateTag is true
                    // and innerReadV1 reads the long directly.
                    this.innerReadV1(reader, true);
                    return;
                }
                return;
            case 43:
                this.innerRead(reader);
                return;
        }
        throw new RuntimeException("Incompatable grunt version '" + e + "'");
    }

    /**
     * Get the full name of this message
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the fields in the tagged format
     */
    protected boolean innerRead(final MessageReader reader) throws IOException {

        if (reader.available() == 0) {
            return true;
        }
        // Tag 16 announces guildID. ABORT makes the method return false, and any other action
        // leaves guildID at 0.
        ReadAction action = shouldReadNext(16, reader);
        switch (action) {
            case READ:
                this.guildID = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                return false;
        }
        return true;
    }

    /**
     * Reads the fields in the V1 format
     */
    public void innerReadV1(final MessageReader reader, boolean terminateTag) throws IOException {

        // With terminateTag false, the long is read only when bytes remain and a packed 42 marker
        // comes first; otherwise guildID is left unchanged.
        if (terminateTag || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {

            this.guildID = PackUtil.unpackLong(reader);

        }
    }

    /**
     * Returns a human-readable string representation of this message
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("JoinGuild [");
        builder.append("guildID=").append(this.guildID);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the fields in the tagged format
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {

        writer.write(16);
        PackUtil.packLong(writer, this.guildID);

    }

    /**
     * Writes the fields in the V1 format
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {

        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.guildID);

    }

    /**
     * Holds 0 after either constructor until a read replaces it.
     */
    public Long guildID;
}
