/*
 * Holds one guild member's crypt raid progress as a network message: a user id, white and gold
 * skull counts, enemy power defeated, attacks done and whether the member left the guild. It reads
 * and writes two wire formats. The tagged format writes byte 16 before each field, and innerRead
 * consults shouldReadNext with that tag. The V1 format writes a packed int 0x2A before each field.
 * The reading constructor picks the format from the first byte and dispatches to innerRead or
 * innerReadV1. Both readers fill fields in the same fixed order, and any field they do not reach
 * keeps its constructor default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Crypt raid progress of a single guild member.
 */
public class CryptRaidMemberData extends NetworkMessage {

    /**
     * Passed to the NetworkMessage base by both constructors, and returned by getFullName_Static
     * so callers can obtain the name without building an instance.
     */
    private static final String FULL_NAME = "CryptRaidMemberData1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    public Long userID;
    public Integer whiteSkulls;
    public Integer goldSkulls;
    public Integer enemyPowerDefeated;
    public Integer attacksDone;
    public Boolean leftGuild;

    /**
     * Every field starts at zero or false, so writeData and toString have values to emit before a
     * caller assigns anything.
     */
    public CryptRaidMemberData() {
        super(FULL_NAME);
        this.userID = 0l;
        this.whiteSkulls = 0;
        this.goldSkulls = 0;
        this.enemyPowerDefeated = 0;
        this.attacksDone = 0;
        this.leftGuild = false;
    }

    /**
     * Defaults are set before parsing, so any field missing from the stream keeps zero or false.
     * An empty reader yields a V1-versioned object with all defaults.
     */
    public CryptRaidMemberData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.userID = 0l;
        this.whiteSkulls = 0;
        this.goldSkulls = 0;
        this.enemyPowerDefeated = 0;
        this.attacksDone = 0;
        this.leftGuild = false;
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // 43 marks the tagged format, 42 followed by three zero bytes the V1 format
        int version = reader.read();
        // The boolean returned by innerRead is ignored here. After an ABORT the object keeps the
        // fields read so far and defaults for the rest.
        if (version == 43) {
            innerRead(reader);
        } else if (version == 42) {
            // The && short-circuits, so reading stops at the first non-zero byte. V1 parsing runs
            // only after three zero bytes, and any other sequence leaves every field at its
            // default without an exception.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else {
            // Any other leading byte, for example 41 or 44, throws.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Visits the six slots in the order userID, whiteSkulls, goldSkulls, enemyPowerDefeated,
     * attacksDone, leftGuild. Each slot is examined only while data remains. If shouldReadNext
     * returns READ, the value is unpacked. If it returns ABORT, the method returns false at once.
     * Any other result leaves that field unchanged and moves on to the next slot.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.userID = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.whiteSkulls = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.goldSkulls = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.enemyPowerDefeated = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.attacksDone = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.leftGuild = PackUtil.unpackBoolean(reader);
                break;
            case ABORT:
                return false;
            }
        }
        // Returns true even when the stream ran out early, so a short message is not treated as a
        // failure.
        return true;
    }

    /**
     * Each field must be preceded by a packed 0x2A marker. Reading stops silently at end of data
     * or at a wrong marker, and the wrong marker is still consumed. With firstField true, the
     * check before userID is skipped because the constructor has already consumed the 42 0 0 0
     * header.
     */
    public void innerReadV1(MessageReader reader, boolean firstField) throws IOException {

        if (!firstField && (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A)) return;
        this.userID = PackUtil.unpackLong(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.whiteSkulls = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.goldSkulls = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.enemyPowerDefeated = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.attacksDone = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.leftGuild = PackUtil.unpackBoolean(reader);

    }

    /**
     * Writes tag 16 and then the packed value for each field, in the exact order innerRead reads
     * them. Reordering either side would put values into the wrong fields.
     */
    public void writeData(BufferWriter writer) throws IOException {

        writer.write(16);
        PackUtil.packLong(writer, this.userID);

        writer.write(16);
        PackUtil.packInt(writer, this.whiteSkulls);

        writer.write(16);
        PackUtil.packInt(writer, this.goldSkulls);

        writer.write(16);
        PackUtil.packInt(writer, this.enemyPowerDefeated);

        writer.write(16);
        PackUtil.packInt(writer, this.attacksDone);

        writer.write(16);
        PackUtil.packBoolean(writer, this.leftGuild);
    }

    /**
     * Mirrors innerReadV1 with firstField false: a 0x2A marker precedes every one of the six
     * fields, including the first.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packLong(writer, this.userID);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.whiteSkulls);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.goldSkulls);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.enemyPowerDefeated);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.attacksDone);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packBoolean(writer, this.leftGuild);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("CryptRaidMemberData [");
        builder.append("userID=" + this.userID);
        builder.append(", whiteSkulls=" + this.whiteSkulls);
        builder.append(", goldSkulls=" + this.goldSkulls);
        builder.append(", enemyPowerDefeated=" + this.enemyPowerDefeated);
        builder.append(", attacksDone=" + this.attacksDone);
        builder.append(", leftGuild=" + this.leftGuild);

        builder.append("]");
        return builder.toString();
    }

}
