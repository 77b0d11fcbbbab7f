/*
 * Carries five per-member war counters: a contribution plus offensive and defensive wins and
 * losses. The reading constructor picks a layout from a leading byte. Then innerRead decodes the
 * tagged layout or innerReadV1 decodes the older marker-chained one, and writeData and writeDataV1
 * produce the matching encodings. Every field is an int in both layouts, written and read in one
 * fixed order, so position alone identifies each field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class WarMemberData extends NetworkMessage {
    private static final String FULL_NAME = "WarMemberData1";

    public WarMemberData() {
        super(FULL_NAME);
    }

    /**
     * An empty reader gives a V1 message with all counters at 0. The byte 42 plus three zero bytes
     * selects innerReadV1, 43 selects innerRead, and any other byte throws a RuntimeException
     * naming that byte.
     */
    public WarMemberData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int grunt = reader.read();
        switch(grunt) {
            // Old grunt
            case 42:
                // The reads short-circuit at the first non-zero byte; then nothing is decoded and
                // the version stays unset.
                if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
                    break;
                }
                setVersion(GruntVersion.V1);
                // isFirst is true because the header 42 was already consumed, so contribution is
                // read without a marker.
                innerReadV1(reader, true);
                break;
            case 43:
                innerRead(reader);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + grunt + "'");
        }
    }

    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Each counter is guarded by available(), so a body that ends early leaves the rest at
        // their current values. READ from shouldReadNext decodes the value, ABORT returns false at
        // once, and any other result skips the assignment.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    contribution = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // ===============================================
        // WarMemberData[1] ====================================
        // ===============================================


        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    offensiveWins = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // ===============================================
        // WarMemberData[2] ====================================
        // ===============================================


        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    offensiveLoses = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // ===============================================
        // WarMemberData[3] ====================================
        // ===============================================


        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    defensiveWins = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // ===============================================
        // WarMemberData[4] ====================================
        // ===============================================


        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    defensiveLoses = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Returns true both when all five counters were read and when the input ran out early.
        return true;
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException {

        // ===============================================
        // WarMemberData[0] ====================================
        // ===============================================

        writer.write(16);
        // Each value follows the tag 16 that shouldReadNext checks when reading. innerRead assigns
        // by position, so swapping two of these writes, say offensiveWins and offensiveLoses,
        // would swap those counters on decode.
        PackUtil.packInt(writer, contribution);

        // ===============================================
        // WarMemberData[1] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, offensiveWins);

        // ===============================================
        // WarMemberData[2] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, offensiveLoses);

        // ===============================================
        // WarMemberData[3] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, defensiveWins);

        // ===============================================
        // WarMemberData[4] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, defensiveLoses);
    }

    /**
     * The nesting enforces the order: defensiveLoses, for example, is read only if all four
     * earlier counters were read and its own marker int is 42. A marker that is present but not 42
     * is consumed and ends reading, and later counters keep their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean isFirst) throws IOException {
        // contribution
        if (isFirst || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            contribution = PackUtil.unpackInt(reader);

            // offensiveWins
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                offensiveWins = PackUtil.unpackInt(reader);

                // offensiveLoses
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    offensiveLoses = PackUtil.unpackInt(reader);

                    // defensiveWins
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        defensiveWins = PackUtil.unpackInt(reader);

                        // defensiveLoses
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            defensiveLoses = PackUtil.unpackInt(reader);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each of the five counters as the int 42 followed by its value, ten ints in all,
     * matching the chain innerReadV1 expects.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // contribution
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, contribution);

        // offensiveWins
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, offensiveWins);

        // offensiveLoses
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, offensiveLoses);

        // defensiveWins
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, defensiveWins);

        // defensiveLoses
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, defensiveLoses);
      }

    /**
     * Returns the name that both constructors pass to the superclass, without needing an instance.
     */
    public static java.lang.String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * These zero defaults are what a decoded message keeps for any counter missing from the input.
     */
    public Integer contribution = 0;
    public Integer offensiveWins = 0;
    public Integer offensiveLoses = 0;
    public Integer defensiveWins = 0;
    public Integer defensiveLoses = 0;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WarMemberData [");
        sb.append("contribution="+contribution);
        sb.append(", offensiveWins="+offensiveWins);
        sb.append(", offensiveLoses="+offensiveLoses);
        sb.append(", defensiveWins="+defensiveWins);
        sb.append(", defensiveLoses="+defensiveLoses);
        sb.append("]");
        return sb.toString();
    }

}
