/*
 * Network message carrying one guild name search string, in two wire layouts: a tagged layout
 * where tag 16 precedes the packed string (innerRead/writeData), and a V1 layout led by the marker
 * 42 (innerReadV1/writeDataV1). The reading constructor picks the layout from the first byte of
 * the payload.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class SearchGuilds extends NetworkMessage {
	private static final String FULL_NAME = "SearchGuilds1";
    /**
     * Starts as the empty string in both constructors, so it is not null unless the unpacked value
     * is.
     */
    public String nameSearch;

    public SearchGuilds() {
        super(FULL_NAME);
        nameSearch = "";
    }

    public SearchGuilds(final MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        nameSearch = "";
        // An empty payload is taken as V1 with an empty search string.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int version = reader.read();
        switch (version) {
            // A leading 43 hands the rest of the payload to the tagged reader.
            case 43: {
                innerRead(reader);
                return;
            }
            case 42: {
                // A 42 counts as the V1 header only when the next three bytes are zero.
                if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
                    break;
                }
                setVersion(GruntVersion.V1);
                // Passing true skips the marker check in innerReadV1, since the header was already
                // consumed here.
                innerReadV1(reader, true);
                return;
            }
            default: {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    protected boolean innerRead(final MessageReader reader) throws IOException {
        if (reader.available() == 0) {
            return true;
        }
        // Tag 16 is the same tag that writeData writes before the string.
        final ReadAction which = this.shouldReadNext(16, reader);
        switch (which) {
            case READ: {
                // field 16 is present: read it
                this.nameSearch = PackUtil.unpackString(reader);
                break;
            }
            case ABORT: {
                // reading must stop here
                return false;
            }
            default: {
                break;
            }
        }
        return true;
    }

    public void innerReadV1(final MessageReader reader, final boolean readFirst) throws IOException {
        // When the caller has not consumed the header, a packed int 42 must come first; otherwise
        // nameSearch is left unchanged.
        if (!readFirst && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        this.nameSearch = PackUtil.unpackString(reader);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SearchGuilds [");
        sb.append("nameSearch=" + this.nameSearch);
        sb.append("]");
        return sb.toString();
    }

    public void writeData(final BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.nameSearch);
    }

    public void writeDataV1(final BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.nameSearch);
    }
}
