/*
 * A network message with no payload; its presence alone is the request. The reading constructor
 * still checks the first byte as the other messages do, taking an empty body or a 42 marker with
 * zero padding as V1 and rejecting unknown versions. However, innerRead and innerReadV1 consume
 * nothing, and both writers emit nothing.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class GetExpedition extends NetworkMessage {
    private static final String FULL_NAME = "GetExpedition1";

    public GetExpedition() {
        super(FULL_NAME);
    }

    public GetExpedition(MessageReader stream) throws IOException {
        super(FULL_NAME, stream);

        if (stream.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes selects the V1 layout, 43 the tagged layout
            int version = stream.read();
            switch (version) {
                case 42:
                    if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) {
                        break;
                    }
                    setVersion(GruntVersion.V1);
                    innerReadV1(stream, true);
                    break;
                case 43:
                    innerRead(stream);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * There are no fields to decode, so the tagged read always reports success and leaves any
     * remaining bytes unread.
     */
    protected boolean innerRead(MessageReader stream) throws IOException {
        return true;
    }

    public void innerReadV1(MessageReader stream, boolean fast) throws IOException {
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();

        ret.append("GetExpedition [");
        ret.append("]");

        return ret.toString();
    }

    /**
     * Both layouts have an empty body, so neither writer emits anything.
     */
    public void writeData(BufferWriter stream) throws IOException {
    }

    public void writeDataV1(BufferWriter stream) throws IOException {
    }
}
