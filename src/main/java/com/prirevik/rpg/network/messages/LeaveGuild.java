/*
 * Represents a message with no fields. Its readers consume nothing and its writers emit nothing,
 * so only the leading version byte of the body matters. The reading constructor still checks that
 * byte: an empty body marks the message as V1, and a first byte other than 42 or 43 throws.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class LeaveGuild extends NetworkMessage {

    private static final String FULL_NAME = "LeaveGuild1";

    public LeaveGuild() {
        super(FULL_NAME);
    }

    public LeaveGuild(final MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int e = reader.read();
        switch (e) {
            case 42:
                // After 42 and three zero bytes, the V1 reader runs, although it reads nothing.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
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
     * Returns true without reading, since the tagged layout carries no fields.
     */
    protected boolean innerRead(final MessageReader reader) throws IOException {

        return true;
    }

    public void innerReadV1(final MessageReader reader, boolean terminateTag) throws IOException {

    }

    /**
     * Returns a human-readable string representation of this message
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LeaveGuild [");
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes no bytes, so the tagged body of this message is empty.
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {

    }

    /**
     * Writes nothing, which matches the empty innerReadV1.
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {

    }

}
