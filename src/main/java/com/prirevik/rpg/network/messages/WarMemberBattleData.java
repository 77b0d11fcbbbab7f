/*
 * Carries one member's war status, contribution, attack count and a list of per-attack flags,
 * using the same two wire layouts as WarLog. The reading constructor picks the layout from a
 * leading byte. innerRead and innerReadFieldAttacks decode the tagged layout field by field, and
 * innerReadV1 decodes the older marker-chained one. The status travels as its enum ordinal, and an
 * ordinal out of range decodes to UNKNOWN.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WarMemberBattleData extends NetworkMessage {
    private static final String FULL_NAME = "WarMemberBattleData1";

    public WarMemberBattleData() {
        super(FULL_NAME);
    }

    /**
     * An empty reader gives a V1 message with defaults. The byte 42 plus three zero bytes selects
     * innerReadV1, 43 selects innerRead, and any other byte throws.
     */
    public WarMemberBattleData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int grunt = reader.read();
        switch(grunt) {
            // Old grunt
            case 42:
                // If any of the three bytes is non-zero, nothing is decoded and the version stays
                // unset.
                if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
                    break;
                }
                setVersion(GruntVersion.V1);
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
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    // The ordinal is checked against GuildWarStatus.valuesCached(), so -1, or a
                    // value equal to the array's length, gives UNKNOWN instead of an exception.
                    // Because the wire holds positions, reordering the GuildWarStatus constants
                    // changes what existing data decodes to.
                    if (ordinal >= 0 && ordinal < GuildWarStatus.valuesCached().length) {
                        status = GuildWarStatus.valuesCached()[ordinal];
                    } else {
                        status = GuildWarStatus.UNKNOWN;
                    }
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // ===============================================
        // WarMemberBattleData[1] ====================================
        // ===============================================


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
        // WarMemberBattleData[2] ====================================
        // ===============================================


        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    attacksDone = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // attacks comes last, the same order in which writeData writes it.
        if (!innerReadFieldAttacks(reader)) return false;
        return true;
    }

    /**
     * The size comes first and fixes how many booleans follow; for [true, false] the stream holds
     * 2, then true, then false. Unlike the wars in WarLog, this list is not wrapped in a block.
     */
    protected boolean innerReadFieldAttacks(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int inarray = PackUtil.unpackSize(reader);
                    // A new list replaces the current one, so a READ with size 0 yields an empty
                    // list.
                    attacks = new ArrayList<Boolean>(inarray);
                    for (int x = 0; x < inarray; x++) {
                        Boolean attacksi;
                        attacksi = PackUtil.unpackBoolean(reader);
                        attacks.add(attacksi);
                    }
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
        // WarMemberBattleData[0] ====================================
        // ===============================================

        writer.write(16);
        // status must not be null; its ordinal() is written as a plain int and mapped back by
        // position when read.
        PackUtil.packInt(writer, status.ordinal());

        // ===============================================
        // WarMemberBattleData[1] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, contribution);

        // ===============================================
        // WarMemberBattleData[2] ====================================
        // ===============================================

        writer.write(16);
        PackUtil.packInt(writer, attacksDone);

        // ===============================================
        // WarMemberBattleData[3] ====================================
        // ===============================================

        writer.write(16);
        // attacks must not be null, since size() is called on it directly.
        PackUtil.packInt(writer, attacks.size());
        for (Boolean item : attacks) {
            PackUtil.packBoolean(writer, item);
        }
    }

    /**
     * Each field after status is read only if the one before it was read and the next int is 42. A
     * present marker that is not 42 is still consumed, and that field and all later ones keep
     * their defaults. isFirst true means the caller already consumed the leading 42.
     */
    public void innerReadV1(MessageReader reader, boolean isFirst) throws IOException {
        // status
        if (isFirst || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int ordinal = PackUtil.unpackInt(reader);
            if (ordinal >= 0 && ordinal < GuildWarStatus.valuesCached().length) {
                status = GuildWarStatus.valuesCached()[ordinal];
            } else {
                status = GuildWarStatus.UNKNOWN;
            }

            // contribution
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                contribution = PackUtil.unpackInt(reader);

                // attacksDone
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    attacksDone = PackUtil.unpackInt(reader);

                    // attacks
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        // Same size-then-booleans shape as the tagged layout, with no tag before
                        // the list.
                        int inarray = PackUtil.unpackSize(reader);
                        attacks = new ArrayList<Boolean>(inarray);
                        for (int x = 0; x < inarray; x++) {
                            Boolean attacksi;
                            attacksi = PackUtil.unpackBoolean(reader);
                            attacks.add(attacksi);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each field is preceded by the int 42, the marker that innerReadV1 checks before reading it.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // status
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, status.ordinal());

        // contribution
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, contribution);

        // attacksDone
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, attacksDone);

        // attacks
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, attacks.size());
        for (Boolean item : attacks) {
          PackUtil.packBoolean(writer, item);
        }
      }

    /**
     * Returns the name that both constructors pass to the superclass, without needing an instance.
     */
    public static java.lang.String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * These defaults remain for any field the input does not supply; UNKNOWN is also the fallback
     * for a bad ordinal.
     */
    public GuildWarStatus status = GuildWarStatus.UNKNOWN;
    public Integer contribution = 0;
    public Integer attacksDone = 0;
    public List<Boolean> attacks = new ArrayList<Boolean>(0);

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WarMemberBattleData [");
        sb.append("status="+status);
        sb.append(", contribution="+contribution);
        sb.append(", attacksDone="+attacksDone);
        sb.append(", attacks="+attacks);
        sb.append("]");
        return sb.toString();
    }

}
