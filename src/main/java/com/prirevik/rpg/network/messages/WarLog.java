/*
 * Carries a flag and a list of war summaries in two wire layouts. The reading constructor looks at
 * a leading byte: 42 followed by three zero bytes selects the older layout read by innerReadV1,
 * and 43 selects the tagged layout read by innerRead and innerReadFieldWars. The tagged layout,
 * written by writeData, puts the value 16 before each field and stores the wars column by column
 * inside a block. The older layout, written by writeDataV1, puts the int 42 before each field and
 * stores each WarSummary row by row. Fields not found in the input keep their declared defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WarLog extends NetworkMessage {
    private static final String FULL_NAME = "WarLog1";

    public WarLog() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message after the superclass has read its share of the input. A reader with
     * nothing left marks the message V1 and keeps every default, so an empty body is accepted
     * rather than rejected.
     */
    public WarLog(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // One byte picks the layout; any value other than 42 or 43 throws a RuntimeException
        // carrying it, e.g. 44 gives "Incompatable grunt version '44'".
        int grunt = reader.read();
        switch(grunt) {
            // Old grunt
            case 42:
                // The three reads short-circuit, so the first non-zero byte stops further reads;
                // then nothing is decoded and the version is left unset.
                if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
                    break;
                }
                setVersion(GruntVersion.V1);
                // isFirst is true because the header byte 42 was consumed just above, so the first
                // field is read without its own leading marker.
                innerReadV1(reader, true);
                break;
            case 43:
                // On ABORT, fields decoded before that point keep their new values and later ones
                // keep their defaults.
                innerRead(reader);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + grunt + "'");
        }
    }

    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Fields are read in the order writeData writes them. The available() guard lets a body
        // that ends early leave the remaining fields untouched. READ from shouldReadNext decodes
        // the value, ABORT returns false at once, and any other result leaves the field as it is.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    hasNew = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (!innerReadFieldWars(reader)) return false;
        return true;
    }

    /**
     * Reads the wars section as columns: first the count, then one separately tagged column per
     * WarSummary field. All summaries are created first so each column loop can fill them by
     * position.
     */
    protected boolean innerReadFieldWars(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    int inarray = PackUtil.unpackSize(reader);
                    // The count both sizes the list and fixes how many values each column loop
                    // below consumes; a count of 2 means every column reads exactly two values.
                    wars = new ArrayList<WarSummary>(inarray);
                    for (int x = 0; x < inarray; x++) {
                        WarSummary warSummary = new WarSummary();
                        wars.add(warSummary);
                    }

                    // The i-th value of every column goes to the i-th summary. A skipped column
                    // leaves that field as each new WarSummary was constructed.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.rank = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.offensiveWins = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.offensiveLoses = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.defensiveWins = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.defensiveLoses = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    // warStartTime is the only column read as a long; the writer
                                    // must use the same type for each column.
                                    item.warStartTime = PackUtil.unpackLong(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.mMR = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarSummary item : wars) {
                                    item.rewardTier = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException {

        // ===============================================
        // WarLog[0] ====================================
        // ===============================================

        writer.write(16);
        // Field order and types must mirror innerRead, because the reader matches fields by
        // position, not by name.
        PackUtil.packBoolean(writer, hasNew);

        // ===============================================
        // WarLog[1] ====================================
        // ===============================================

        writer.write(16);
        // Writes wars as columns: for ranks 3 and 7 the stream holds size 2, tag 16, then 3 and 7,
        // then a tag and both offensiveWins values, and so on. wars must not be null, since its
        // size is taken directly.
        writer.beginBlock();
        PackUtil.packInt(writer, wars.size());
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.rank);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.offensiveWins);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.offensiveLoses);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.defensiveWins);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.defensiveLoses);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packLong(writer, item.warStartTime);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.mMR);
        }
        writer.write(16);
        for (WarSummary item : wars) {
            PackUtil.packInt(writer, item.rewardTier);
        }
        writer.endBlock();
    }

    /**
     * Reads the older layout as a chain: each field after the first is read only if the one before
     * it was and the next int is 42. A marker int that is present but not 42 is still consumed,
     * and it ends the chain, so all later fields keep their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean isFirst) throws IOException {
        // hasNew
        if (isFirst || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            hasNew = PackUtil.unpackBoolean(reader);

            // wars
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                int inarray = PackUtil.unpackSize(reader);
                wars = new ArrayList<WarSummary>(inarray);
                for (int x = 0; x < inarray; x++) {
                    WarSummary warSummary = new WarSummary();
                    // Each summary reads its own fields through its own innerReadV1, with isFirst
                    // false.
                    warSummary.innerReadV1(reader, false);
                    wars.add(warSummary);
                }
            }
        }
    }

    /**
     * Writes each field after the int 42 that innerReadV1 checks for. Unlike writeData, this
     * writes wars row by row and hands each summary's fields to WarSummary.writeDataV1.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // hasNew
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, hasNew);

        // wars
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, wars.size());
        for (WarSummary item : wars) {
          item.writeDataV1(writer);
        }
      }

    /**
     * Returns the name that both constructors pass to the superclass, without needing an instance.
     */
    public static java.lang.String getFullName_Static() {
        return FULL_NAME;
    }

    public Boolean hasNew = false;
    public List<com.prirevik.rpg.network.messages.WarSummary> wars = new ArrayList<WarSummary>(0);

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WarLog [");
        sb.append("hasNew="+hasNew);
        sb.append(", wars="+wars);
        sb.append("]");
        return sb.toString();
    }

}
