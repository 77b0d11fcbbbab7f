/*
 * Holds one account record as a network message and turns it into bytes and back in two layouts.
 * The reading constructor looks at the first body byte and then hands the rest to innerRead for
 * the tagged layout or to innerReadV1 for the sequential one. writeData and writeDataV1 produce
 * those same two field orders. In the tagged layout each field is preceded by the tag 16 and may
 * be missing at the end, so a shorter body still loads; the sequential layout must hold every
 * field. The nested basic info is read and written by its own class in the matching layout.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * A user's account: basic info, diamonds, creation and last login times, VIP level and shard.
 */
public class UserInfo extends NetworkMessage {

    /**
     * Name handed to the NetworkMessage base by both constructors; getFullName_Static returns it
     * without needing an instance.
     */
    private static final String FULL_NAME = "UserInfo1";

    /**
     * Every field starts at a non-null default, so a tagged body that stops early still leaves
     * usable values. writeData and writeDataV1 pass these public fields on without null checks, so
     * callers must keep them non-null before writing.
     */
    public BasicUserInfo basicInfo = new BasicUserInfo();
    public Long diamonds = 0L;
    public Long creationTime = 0L;
    public Long lastLoginTime = 0L;
    public Integer vIPLevel = 0;
    public Integer shardID = 0;
    public String creationTimeServerTxt = "";

    /**
     * Builds an empty message with defaults, for a sender to fill in and then write.
     */
    public UserInfo() {
        super(FULL_NAME);
    }

    /**
     * Consumes the format byte, and for V1 three more, before delegating, so the inner readers
     * start at the first field.
     */
    public UserInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // For the bytes 42, 0, 0, 0 the version is set to V1 and innerReadV1 is told the marker is
        // already consumed; the && reads the three bytes left to right.
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The reader is passed on positioned at the first field tag.
            innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Each field is guarded by available(), so a body that ends right after diamonds leaves
        // creationTime, lastLoginTime, vIPLevel and shardID at 0 and creationTimeServerTxt at ""
        // instead of failing.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The nested message sits inside a block, mirroring beginBlock/endBlock in
                // writeData. If the nested read fails, this method returns before endBlock and
                // basicInfo keeps its previous value.
                reader.beginBlock();
                BasicUserInfo value1 = new BasicUserInfo();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.basicInfo = value1;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.diamonds = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.creationTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.lastLoginTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.vIPLevel = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.shardID = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Last field in the tagged order; any bytes left after it are not consumed by this
                // method.
                this.creationTimeServerTxt = PackUtil.unpackString(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the marker is read as a packed int, matching the packInt in
        // writeDataV1; if the body is empty or the value is not 42, the method returns and every
        // field keeps its value.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The nested reader gets false, so it checks for its own marker at this point in the
        // stream.
        BasicUserInfo value2 = new BasicUserInfo();
        value2.innerReadV1(reader, false);
        this.basicInfo = value2;
        // These fields carry no tags and no availability checks, so they must all be present in
        // exactly this order.
        this.diamonds = PackUtil.unpackLong(reader);
        this.creationTime = PackUtil.unpackLong(reader);
        this.lastLoginTime = PackUtil.unpackLong(reader);
        this.vIPLevel = PackUtil.unpackInt(reader);
        this.shardID = PackUtil.unpackInt(reader);
        this.creationTimeServerTxt = PackUtil.unpackString(reader);
    }

    /**
     * basicInfo is printed through its own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserInfo [");
        builder.append("basicInfo=" + this.basicInfo);
        builder.append(", diamonds=" + this.diamonds);
        builder.append(", creationTime=" + this.creationTime);
        builder.append(", lastLoginTime=" + this.lastLoginTime);
        builder.append(", vIPLevel=" + this.vIPLevel);
        builder.append(", shardID=" + this.shardID);
        builder.append(", creationTimeServerTxt=" + this.creationTimeServerTxt);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads. The 43 format byte is not written here.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // This tag byte, written before every field, is what shouldReadNext(16, reader) checks on
        // the reading side. The field order here must stay in step with innerRead.
        writer.write(16);
        writer.beginBlock();
        this.basicInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packLong(writer, this.diamonds);
        writer.write(16);
        PackUtil.packLong(writer, this.creationTime);
        writer.write(16);
        PackUtil.packLong(writer, this.lastLoginTime);
        writer.write(16);
        PackUtil.packInt(writer, this.vIPLevel);
        writer.write(16);
        PackUtil.packInt(writer, this.shardID);
        writer.write(16);
        PackUtil.packString(writer, this.creationTimeServerTxt);
    }

    /**
     * Writes the sequential layout read by innerReadV1 with markerRead false: a packed 42, then
     * the nested info in its own V1 form, then the remaining fields untagged in the same order as
     * innerReadV1.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.basicInfo.writeDataV1(writer);
        PackUtil.packLong(writer, this.diamonds);
        PackUtil.packLong(writer, this.creationTime);
        PackUtil.packLong(writer, this.lastLoginTime);
        PackUtil.packInt(writer, this.vIPLevel);
        PackUtil.packInt(writer, this.shardID);
        PackUtil.packString(writer, this.creationTimeServerTxt);
    }
}
