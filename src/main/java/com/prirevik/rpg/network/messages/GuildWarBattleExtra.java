package com.prirevik.rpg.network.messages;

import com.prirevik.common.util.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Network message carrying one guild war battle's state; every field gets a non-null default so a
 * stream that ends early still leaves a usable object.
 */
public class GuildWarBattleExtra extends NetworkMessage {
    private static final String FULL_NAME = "GuildWarBattleExtra1";
    public Map<Long, WarMemberBattleData> attackers;
    public Map<Long, WarOpponentData> defenders;
    
    public Boolean ended;
    
    public Integer pointsEarned;
    
    public Long startTime;
    
    public Boolean surrendered;
    
    public Integer targetPoints;
    
    public Long victoryTime;
    
    public GuildWarBattleExtra() {
        super(FULL_NAME);
        this.startTime = 0L;
        this.victoryTime = 0L;
        this.surrendered = false;
        this.pointsEarned = 0;
        this.targetPoints = 0;
        this.defenders = new HashMap<Long, WarOpponentData>(0);
        this.attackers = new HashMap<Long, WarMemberBattleData>(0);
        this.ended = false;
    }
    
    /**
     * Reads a message from the stream; an empty stream is accepted and yields the defaults tagged
     * as V1.
     */
    public GuildWarBattleExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.startTime = 0L;
        this.victoryTime = 0L;
        this.surrendered = false;
        this.pointsEarned = 0;
        this.targetPoints = 0;
        this.defenders = new HashMap<Long, WarOpponentData>(0);
        this.attackers = new HashMap<Long, WarMemberBattleData>(0);
        this.ended = false;
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int version = reader.read();
            switch (version) {
                case 42:
                    // Version 42 must be followed by three zero bytes; otherwise nothing more is
                    // read and the fields keep their defaults, with no version set.
                    if ((((reader.read() == 0) && reader.read() == 0) && reader.read() == 0)) {
                        setVersion(GruntVersion.V1);
                        innerReadV1(reader, true);
                    }
                    
                    break;
                case 43:
                    innerRead(reader);
                    break;
                default:
                    // Any leading byte other than 42 or 43 aborts the read, since the field layout
                    // that follows would be unknown.
                    throw new RuntimeException("Incompatable grunt version '"+version+"'");
            }
            
        }
        
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Fields are read in a fixed order: startTime, victoryTime, surrendered, pointsEarned,
     * targetPoints, defenders, attackers, ended. Reordering breaks compatibility with existing
     * streams. Each field is optional: once the stream runs out, the remaining fields keep their
     * defaults. A STOP result makes this return false and leaves later fields untouched.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.startTime = PackUtil.unpackLong(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.victoryTime = PackUtil.unpackLong(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.surrendered = PackUtil.unpackBoolean(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.pointsEarned = PackUtil.unpackInt(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.targetPoints = PackUtil.unpackInt(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        // The map readers return false on STOP so that the fields after them are skipped as well.
        if (!innerReadFieldDefenders(reader)) return false;
        if (!innerReadFieldAttackers(reader)) return false;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    this.ended = PackUtil.unpackBoolean(reader);
                    break;
                case STOP:
                    return false;
            }
        }
        
        return true;
    }

    /**
     * The attackers map is stored column by column. First comes the count, then all keys, then one
     * nested block with every status, then every contribution, every attacksDone and every attacks
     * list. For example, two members are sent as count 2, key1, key2, status1, status2,
     * contribution1, contribution2, and so on.
     */
    protected boolean innerReadFieldAttackers(MessageReader reader)
            throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    final List<Integer> readCount = new ArrayList<Integer>();
                    // The previous map is replaced even if the read later stops. An early STOP
                    // leaves the new map empty, because entries are only inserted at the end.
                    this.attackers = new HashMap<Long, WarMemberBattleData>(0);
                    readCount.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
                    final List<List<Long>> keyLists = new ArrayList<List<Long>>();
                    keyLists.add(new ArrayList<Long>());
                    // Keys are read before any values. Keys and values are paired by position in
                    // the loop at the end.
                    for (int i = 0; i < readCount.get(0).intValue(); i++) {
                        final long key = PackUtil.unpackLong(reader);
                        keyLists.get(0).add(Long.valueOf(key));
                    }
                    final List<List<WarMemberBattleData>> load = new ArrayList<List<WarMemberBattleData>>();
                    reader.beginNested();
                    load.add(new ArrayList<WarMemberBattleData>());
                    // Every entry is created up front, so a column that is missing from the stream
                    // leaves that member's fields at their WarMemberBattleData defaults.
                    for (int i = 0; i < readCount.get(0).intValue(); i++) {
                        final WarMemberBattleData warMemberBattleData = new WarMemberBattleData();
                        load.get(0).add(warMemberBattleData);
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                for (final WarMemberBattleData memberData : load.get(0)) {
                                    final int statusIndex = PackUtil.unpackInt(reader);
                                    GuildWarStatus status;
                                    // An out-of-range status index becomes UNKNOWN instead of
                                    // throwing, so a status value this build doesn't know still
                                    // decodes.
                                    if (statusIndex >= 0 && statusIndex < GuildWarStatus.valuesCached().length) {
                                        status = GuildWarStatus.valuesCached()[statusIndex];
                                    }
                                    else {
                                        status = GuildWarStatus.UNKNOWN;
                                    }
                                    memberData.status = status;
                                }
                                break;
                            case STOP:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                final Iterator<WarMemberBattleData> iterator = load.get(0).iterator();
                                while (iterator.hasNext()) {
                                    final WarMemberBattleData memberData = iterator.next();
                                    memberData.contribution = PackUtil.unpackInt(reader);
                                }
                                break;
                            case STOP:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                final Iterator<WarMemberBattleData> iterator = load.get(0).iterator();
                                while (iterator.hasNext()) {
                                    final WarMemberBattleData memberData = iterator.next();
                                    memberData.attacksDone = PackUtil.unpackInt(reader);
                                }
                                break;
                            case STOP:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                for (final WarMemberBattleData memberData : load.get(0)) {
                                    // Each member's attacks list has its own length prefix,
                                    // checked the same way as the outer count.
                                    final int unpackSize = checkSize(PackUtil.unpackSize(reader), reader);
                                    memberData.attacks = new ArrayList<Boolean>();
                                    for (int j = 0; j < unpackSize; ++j) {
                                        memberData.attacks.add(Boolean.valueOf(PackUtil.unpackBoolean(reader)));
                                    }
                                }
                                break;
                            case STOP:
                                return false;
                        }
                    }
                    // endNested must match the beginNested above. Returning false on STOP skips
                    // it, so the caller must stop reading.
                    reader.endNested();
                    final List<Long> keys = keyLists.get(0);
                    final List<WarMemberBattleData> values = load.get(0);
                    // Duplicate keys collapse, so the last value for a repeated key is the one
                    // kept.
                    for (int n = readCount.get(0).intValue(), k = 0; k < n; ++k) {
                        this.attackers.put(keys.get(k), values.get(k));
                    }
                    break;
                case STOP:
                    return false;
            }
        }
        return true;
    }

    /**
     * Rejects a negative size or one larger than the bytes left. Every element takes at least one
     * byte, so a larger count can't be valid. This also stops a corrupt count from driving a huge
     * allocation or loop.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

}
