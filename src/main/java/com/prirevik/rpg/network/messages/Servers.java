/*
 * Carries a list of Server entries and converts it to and from bytes in two layouts. In the tagged
 * layout the list is stored column by column inside a block: the entry count, then, for each of
 * the eight Server fields in turn, tag 16 followed by that field for every entry. The V1 layout is
 * row by row, each entry written and read by Server's own V1 methods. The reader constructor picks
 * the layout from the first byte as Server does. checkLength rejects a count below zero or above
 * the bytes still available before the list is sized.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Servers extends NetworkMessage {
    /**
     * Both constructors start with an empty list, and reading a count replaces it with a list
     * sized to that count.
     */
    public List<Server> servers;

    private static final String FULL_NAME = "Servers1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    public Servers() {
        super(FULL_NAME);
        servers = new ArrayList<Server>(0);
    }

    /**
     * Same header handling as Server: empty input means V1 with an empty list, '+' selects
     * innerRead, '*' plus three zero bytes selects innerReadV1, and any other first byte throws.
     */
    public Servers(MessageReader p_reader) throws IOException {
        super(FULL_NAME, p_reader);
        servers = new ArrayList<Server>(0);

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
     * Passes through the false that the field reader returns on ABORT.
     */
    protected boolean innerRead(MessageReader p_reader) throws IOException {
        if (!innerReadFieldServers(p_reader)) { return false; }
        return true;
    }

    /**
     * Reads the servers column block. All entries are created with Server defaults first, so each
     * later column can fill them in place. A column that is missing, skipped or cut off by the end
     * of input leaves that field at its default for every entry. Example: count 2, tag 16 and two
     * shardIDs, then tag 16 and two maxTeamLevels; if input ends there, both entries keep openTime
     * 0, haveAccount false and so on.
     */
    protected boolean innerReadFieldServers(MessageReader p_reader) throws IOException {
        if (p_reader.available() != 0) { // 0: servers
            switch (shouldReadNext(16, p_reader)) {
                case READ:
                    // Pairs with the beginBlock/endBlock in writeData, which wrap the same count
                    // and columns.
                    p_reader.beginBlock();
                    // Example: a count of 5 with only 3 bytes left makes checkLength throw
                    // IOException before the list is sized, so the list capacity never exceeds the
                    // bytes remaining.
                    int t_servers_length = checkLength(PackUtil.unpackSize(p_reader), p_reader);
                    servers = new ArrayList<Server>(t_servers_length);
                    for (int i = 0; i < t_servers_length; i++) {
                        Server t_c_servers = new Server();
                        servers.add(t_c_servers);
                    }
                    if (p_reader.available() != 0) { // 0: servers.shardID
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                // Each column holds one value per entry in list order, so entry i
                                // gets the i-th value read.
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.shardID = PackUtil.unpackInt(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 1: servers.maxTeamLevel
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.maxTeamLevel = PackUtil.unpackInt(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 2: servers.openTime
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.openTime = PackUtil.unpackLong(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 3: servers.haveAccount
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.haveAccount = PackUtil.unpackBoolean(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 4: servers.full
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.full = PackUtil.unpackBoolean(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 5: servers.icon
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    // Out-of-range ordinals fall back to ItemType.DEFAULT for that
                                    // entry only; the loop still reads one value per entry.
                                    int t_icon_ordinal = PackUtil.unpackInt(p_reader);
                                    if (t_icon_ordinal >= 0 && t_icon_ordinal < ItemType.valuesCached().length) {
                                        t_loc_servers.icon = ItemType.valuesCached()[t_icon_ordinal];
                                    } else {
                                        t_loc_servers.icon = ItemType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 6: servers.numChaptersAvailable
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    t_loc_servers.numChaptersAvailable = PackUtil.unpackInt(p_reader);
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }

                    if (p_reader.available() != 0) { // 7: servers.maxRarity
                        switch (shouldReadNext(16, p_reader)) {
                            case READ:
                                for (Server t_loc_servers : servers) {
                                    // Same per-entry range check against Rarity.valuesCached().
                                    int t_maxRarity_ordinal = PackUtil.unpackInt(p_reader);
                                    if (t_maxRarity_ordinal >= 0 && t_maxRarity_ordinal < Rarity.valuesCached().length) {
                                        t_loc_servers.maxRarity = Rarity.valuesCached()[t_maxRarity_ordinal];
                                    } else {
                                        t_loc_servers.maxRarity = Rarity.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT: return false;
                            default: break;
                        }
                    }
                    p_reader.endBlock();
                    break;
                case ABORT: return false;
                default: break;
            }
        }
        return true;
    }

    /**
     * V1 layout: the count follows directly when p_checkType is true, because the header was
     * already consumed; otherwise it follows a '*' marker. Each entry is then read by
     * Server.innerReadV1 with p_checkType false, so every entry begins with its own '*' marker. An
     * entry that stops early keeps its remaining defaults, and the next entry reads on from
     * wherever the shared reader stopped.
     */
    public void innerReadV1(MessageReader p_reader, boolean p_checkType) throws IOException {
        if (!p_checkType && (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*')) { return; }
        int t_servers_length = checkLength(PackUtil.unpackInt(p_reader), p_reader);
        servers = new ArrayList<Server>(t_servers_length);
        for (int i = 0; i < t_servers_length; i++) {
            Server t_c_servers = new Server();
            t_c_servers.innerReadV1(p_reader, false);
            servers.add(t_c_servers);
        }
    }

    /**
     * Rejects a negative count or one larger than the remaining byte count. Example: p_length 0
     * passes even with no bytes left, since 0 > 0 is false, giving an empty list.
     */
    private static int checkLength(int p_length, MessageReader p_reader) throws IOException {
        if (p_length < 0 || p_length > p_reader.available()) {
            throw new IOException("Invalid servers length " + p_length);
        }
        return p_length;
    }

    /**
     * ArrayList's toString calls each Server's toString, so entries appear as nested "Server
     * [...]" items.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Servers [");
        builder.append("servers=").append(servers);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes tag 16, opens the block, writes the count, then for each field tag 16 and that field
     * for every entry, then closes the block. The count is written once, so every column must hold
     * exactly servers.size() values, and the column order must match innerReadFieldServers.
     */
    public void writeData(BufferWriter p_writer) throws IOException {
        p_writer.write(16);
        p_writer.beginBlock();

        PackUtil.packInt(p_writer, servers.size());
        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packInt(p_writer, t_loc_servers.shardID);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packInt(p_writer, t_loc_servers.maxTeamLevel);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packLong(p_writer, t_loc_servers.openTime);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packBoolean(p_writer, t_loc_servers.haveAccount);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packBoolean(p_writer, t_loc_servers.full);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packInt(p_writer, t_loc_servers.icon.ordinal());
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packInt(p_writer, t_loc_servers.numChaptersAvailable);
        }

        p_writer.write(16);
        for (Server t_loc_servers : servers) {
            PackUtil.packInt(p_writer, t_loc_servers.maxRarity.ordinal());
        }
        // Closes the block opened after the leading tag, matching the endBlock in
        // innerReadFieldServers.
        p_writer.endBlock();
    }

    /**
     * Writes '*' and the count, then each entry's full V1 record with its own markers. This
     * matches innerReadV1 with p_checkType false reading the count, and each entry being read with
     * p_checkType false.
     */
    public void writeDataV1(BufferWriter p_writer) throws IOException {
        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, servers.size());
        for (Server t_loc_servers : servers) {
            t_loc_servers.writeDataV1(p_writer);
        }
    }
}
