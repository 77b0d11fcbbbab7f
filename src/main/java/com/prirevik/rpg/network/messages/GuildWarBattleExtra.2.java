package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.protocol.core.Message;
import com.prirevik.protocol.core.io.MessageInputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields must be read in this exact order; adding a field means appending it after ended, or older
 * streams will be misread.
 */
public class GuildWarBattleExtra extends Message {
    /**
     * startTime and victoryTime default to 0 rather than null, so they stay 0 when the stream ends
     * before them; every later field stays null in that case.
     */
    public Long startTime = 0l;
    public Long victoryTime = 0l;
    public Boolean surrendered;
    public Integer pointsEarned;
    public Integer targetPoints;
    public Map<Long, WarOpponentData> defenders;
    public Map<Long, WarMemberBattleData> attackers;
    public Boolean ended;

    // Each field is preceded by the tag 42; reading stops at the first missing tag or at the end of the stream.
    public void innerReadV1(MessageInputStream reader, boolean tagged) throws IOException {
        // When tagged is true the caller has already consumed the first tag, so startTime is read
        // directly; otherwise a tag must be present or nothing is read.
        if (tagged || (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a)) {
            startTime = PackUtil.unpackLong(reader);

            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                victoryTime = PackUtil.unpackLong(reader);

                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                    surrendered = PackUtil.unpackBoolean(reader);

                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                        pointsEarned = PackUtil.unpackInt(reader);

                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                            targetPoints = PackUtil.unpackInt(reader);

                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                // An entry count of zero leaves defenders as an empty map, not
                                // null, which tells "sent but empty" apart from "not sent".
                                int _field_count = readEntryCount(reader);
                                defenders = new HashMap<Long, WarOpponentData>(_field_count);

                                for (int i0 = 0; i0 < _field_count; i0++) {
                                    long key_0 = PackUtil.unpackLong(reader);
                                    WarOpponentData val_0 = new WarOpponentData();
                                    // Each nested value is read untagged, so its first field
                                    // follows the key immediately with no leading tag.
                                    val_0.innerReadV1(reader, false);
                                    // A repeated key overwrites the earlier entry, so the map can
                                    // end up smaller than the count.
                                    defenders.put(key_0, val_0);
                                }

                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                    int _field_count_1 = readEntryCount(reader);
                                    attackers = new HashMap<Long, WarMemberBattleData>(_field_count_1);

                                    for (int i0_1 = 0; i0_1 < _field_count_1; i0_1++) {
                                        long key_0_1 = PackUtil.unpackLong(reader);
                                        WarMemberBattleData val_0_1 = new WarMemberBattleData();
                                        val_0_1.innerReadV1(reader, false);
                                        attackers.put(key_0_1, val_0_1);
                                    }

                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                        ended = PackUtil.unpackBoolean(reader);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Rejects a negative count or one larger than the remaining bytes with an IOException.
     */
    private static int readEntryCount(MessageInputStream reader) throws IOException {
        int count = PackUtil.unpackInt(reader);
        // The count is bounded by the bytes still available, so a corrupt or hostile count can't
        // force a huge HashMap allocation; this works because every entry takes at least one byte.
        if (count < 0 || count > reader.available()) {
            throw new IOException("Invalid map size: " + count);
        }
        return count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GuildWarBattleExtra [");
        builder.append("" + ("startTime=" + startTime));
        builder.append("" + ("" + ", victoryTime=" + victoryTime));
        builder.append("" + ("" + ", surrendered=" + surrendered));
        builder.append("" + ("" + ", pointsEarned=" + pointsEarned));
        builder.append("" + ("" + ", targetPoints=" + targetPoints));
        builder.append("" + ("" + ", defenders=" + defenders));
        builder.append("" + ("" + ", attackers=" + attackers));
        builder.append("" + ("" + ", ended=" + ended));
        builder.append("]");
        return builder.toString();
    }
}
