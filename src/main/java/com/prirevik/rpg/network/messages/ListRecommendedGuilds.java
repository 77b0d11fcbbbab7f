/*
 * Represents a message with no fields, so both readers return without consuming anything and both
 * writers emit nothing. The reading constructor still inspects the first body byte. With no body,
 * the message is marked V1. Byte 42 followed by three zero bytes also marks it V1, byte 43 runs
 * the tagged reader, and anything else throws a RuntimeException.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class ListRecommendedGuilds extends NetworkMessage {

    private static final String FULL_NAME = "ListRecommendedGuilds1";

    public ListRecommendedGuilds() {
        super(FULL_NAME);
    }

    public ListRecommendedGuilds(final MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // An empty body is accepted as V1, since there are no fields to read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int e = reader.read();
        switch (e) {
            case 42:
                // The three zero bytes after 42 are required before the message is marked V1.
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
     * Returns true immediately, because the tagged layout has no fields.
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
        builder.append("ListRecommendedGuilds [");
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes no bytes, leaving the tagged body empty.
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {

    }

    /**
     * Also writes nothing, which matches innerReadV1 reading nothing.
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {

    }

}
