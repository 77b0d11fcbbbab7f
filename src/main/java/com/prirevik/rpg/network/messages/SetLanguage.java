/*
 * Carries one language string and converts it to and from bytes, using the same header scheme as
 * the other messages: '+' for the tagged layout, '*' plus three zero bytes for V1. The string
 * starts empty and stays empty when the body is empty or the language slot is skipped.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class SetLanguage extends NetworkMessage {
    public String language;

    private static final String FULL_NAME = "SetLanguage1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    public SetLanguage() {
        super(FULL_NAME);
        language = "";
    }

    /**
     * Empty input yields V1 with an empty language, and any first byte other than '+' or '*'
     * throws.
     */
    public SetLanguage(MessageReader p_reader) throws IOException {
        super(FULL_NAME, p_reader);
        language = "";

        if (p_reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // '+' starts the tagged format, '*' followed by three zero bytes the V1 format
        int t_version = p_reader.read();
        switch (t_version) {
            case '+': innerRead(p_reader); return;
            case '*':
                if (p_reader.read() == 0 && p_reader.read() == 0 && p_reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(p_reader, true);
                    return;
                }
                return;
            default: break;
        }
        throw new RuntimeException("Incompatable grunt version '" + t_version + "'");
    }

    /**
     * A single tagged slot: tag 16, then a packed string; ABORT returns false and leaves language
     * empty.
     */
    protected boolean innerRead(MessageReader p_reader) throws IOException {
        if (p_reader.available() != 0) { // 0: language
            switch (shouldReadNext(16, p_reader)) {
                case READ: language = PackUtil.unpackString(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }
        return true;
    }

    /**
     * With p_checkType true the string is read straight away. With false, a leading '*' int is
     * required, and a missing or different marker leaves language unchanged.
     */
    public void innerReadV1(MessageReader p_reader, boolean p_checkType) throws IOException {
        if (!p_checkType && (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*')) { return; }
        language = PackUtil.unpackString(p_reader);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SetLanguage [");
        builder.append("language=").append(language);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Mirrors innerRead: the 16 tag that shouldReadNext is asked about, then the string.
     */
    public void writeData(BufferWriter p_writer) throws IOException {
        p_writer.write(16);
        PackUtil.packString(p_writer, language);
    }

    /**
     * Mirrors innerReadV1 with p_checkType false: a packed '*' marker, then the string.
     */
    public void writeDataV1(BufferWriter p_writer) throws IOException {
        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packString(p_writer, language);
    }
}
