/*
 * Carries a single boolean flag, clearMercenary, and reads and writes it in two layouts: a tagged
 * layout with tag 16 before the value, and a V1 layout with a packed 42 marker before it. The
 * reading constructor picks the layout from the leading byte. The flag stays false when the body
 * is empty or the V1 header doesn't match.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class CryptRaidHeroesUpdate extends NetworkMessage {
    private static final String FULL_NAME = "CryptRaidHeroesUpdate1";
    /**
     * Boxed, so writing requires it to be non-null. It stays false unless a read sets it.
     */
    public Boolean clearMercenary;

    public CryptRaidHeroesUpdate() {
        super(FULL_NAME);
        this.clearMercenary = false;
    }

    /**
     * An empty body is accepted as V1 with the flag false.
     */
    public CryptRaidHeroesUpdate(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.clearMercenary = false;
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 43 marks the tagged format, 42 followed by three zero bytes the V1 format
        int version = reader.read();
        switch (version) {
            case 43: {
                this.innerRead(reader);
                break;
            }
            case 42: {
                // A nonzero byte here leaves the flag false without an error.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(reader, true);
                }
                break;
            }
            default: {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return (FULL_NAME);
    }

    /**
     * A single tagged field: READ sets the flag, ABORT makes the method return false, and any
     * other result leaves the flag unchanged.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        boolean breakout = true;
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    final boolean elem = PackUtil.unpackBoolean(reader);
                    this.clearMercenary = elem;
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        return (breakout);
    }

    /**
     * With alreadyUnpacked true, the marker check is skipped. Otherwise a missing or different
     * marker leaves the flag unchanged.
     */
    public void innerReadV1(final MessageReader reader, final boolean alreadyUnpacked) throws IOException {
        if (!alreadyUnpacked && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        this.clearMercenary = PackUtil.unpackBoolean(reader);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CryptRaidHeroesUpdate [");
        sb.append("clearMercenary=" + this.clearMercenary);
        sb.append("]");
        return (sb.toString());
    }

    /**
     * Mirrors innerRead: tag 16, then the packed boolean.
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packBoolean(writer, this.clearMercenary);
    }

    public void writeDataV1(final BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.clearMercenary);
    }
}
