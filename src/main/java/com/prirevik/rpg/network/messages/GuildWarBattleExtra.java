/*
 * Holds the state of one guild war battle and converts it to and from two byte layouts. That state
 * is timing, surrender and points, a map of defending opponents, a map of attacking members, and
 * an end flag. The reader constructor picks the layout from the first value read. The value 42
 * followed by three zeros selects the tagged, entry-by-entry layout: innerReadV1 reads it and
 * writeDataV1 writes it. The value 43 selects the columnar layout: writeData writes it, and
 * innerRead reads it with help from innerReadFieldDefenders and innerReadFieldAttackers. In the
 * columnar layout every field follows marker 16, and each map is sent as a count, all its keys,
 * then one column per value field inside nested blocks. Each reader consumes values purely by
 * position, so every reader and writer pair must keep the same field order, markers and block
 * nesting.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.prirevik.grunt.translate.io.BufferWriter;

/**
 * A NetworkMessage whose public fields callers read and write directly. Both constructors start
 * every field at a non-null default (zero, false or an empty map), so writeData and toString can
 * run on a freshly built message without null checks at the top level. Nested objects inside the
 * maps carry no such guarantee from this class.
 */
public class GuildWarBattleExtra extends NetworkMessage {
    /**
     * Wire name handed to the superclass by both constructors. getFullName_Static exposes the same
     * string without an instance, so callers can name this message type before one exists.
     */
    private static final String FULL_NAME = "GuildWarBattleExtra1";
    /**
     * Attacking members keyed by long id. innerReadFieldAttackers swaps in an empty map before
     * parsing and fills it only after its whole block is read, so an ABORT or exception partway
     * through leaves this map empty. innerReadV1 replaces it only after the attackers tag has
     * matched.
     */
    public Map<Long, WarMemberBattleData> attackers;
    /**
     * Defending opponents keyed by long id. innerReadFieldDefenders builds entries in local lists
     * and assigns this field only at the very end, so an ABORT or exception partway through keeps
     * the previous map. writeData walks every lineup and hero inside it, and each nested object
     * must be non-null.
     */
    public Map<Long, WarOpponentData> defenders;
    
    /**
     * Last field in both layouts, so a message whose input ends before it keeps the default false.
     */
    public Boolean ended;
    
    /**
     * Fourth field in both layouts, after startTime, victoryTime and surrendered. Both
     * constructors set it to 0, so it is never null on a fresh message.
     */
    public Integer pointsEarned;
    
    /**
     * First field in both layouts. On the V1 path the reader constructor may already have consumed
     * its tag, which is why innerReadV1 takes the tagged flag.
     */
    public Long startTime;
    
    /**
     * Third field, a packed boolean. It stays false when the input ends or the field is skipped.
     */
    public Boolean surrendered;
    
    /**
     * Fifth field, read and written directly before the defenders map in both layouts.
     */
    public Integer targetPoints;
    
    /**
     * Second field, a packed long like startTime. It stays 0 if the input stops after startTime or
     * the field is skipped.
     */
    public Long victoryTime;
    
    /**
     * Builds a message for sending. The defaults here equal those the reader constructor sets
     * before parsing. So a field missing from decoded input looks the same as on a new instance,
     * and writeData can run at once because no top-level field is null.
     */
    public GuildWarBattleExtra() {
        super(FULL_NAME);
        this.startTime = 0L;
        this.victoryTime = 0L;
        this.surrendered = false;
        this.pointsEarned = 0;
        this.targetPoints = 0;
        // Both maps start with initial capacity 0, which keeps an empty message small; the HashMap
        // allocates its table on the first put.
        this.defenders = new HashMap<Long, WarOpponentData>(0);
        this.attackers = new HashMap<Long, WarMemberBattleData>(0);
        this.ended = false;
    }
    
    /**
     * Decodes a message from reader. The first value read picks the layout: no input at all means
     * V1 with defaults, 42 plus three zeros means the tagged V1 layout, and 43 means the columnar
     * layout. Any other value throws. Parsing happens entirely inside the constructor, so a failed
     * read surfaces as an exception from new.
     */
    public GuildWarBattleExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Defaults are assigned again after super(...) because both parsers only overwrite the
        // fields they actually find. Without this, a truncated or skipped field would be null, and
        // writeData or toString on the decoded message would see that null.
        this.startTime = 0L;
        this.victoryTime = 0L;
        this.surrendered = false;
        this.pointsEarned = 0;
        this.targetPoints = 0;
        this.defenders = new HashMap<Long, WarOpponentData>(0);
        this.attackers = new HashMap<Long, WarMemberBattleData>(0);
        this.ended = false;
        // An empty payload still yields a valid message: version V1, and every field at the
        // defaults just assigned.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // The selector is read once. The switch below decides how the rest of the stream is
            // interpreted, and no other part of the message is peeked before this.
            int version = reader.read();
            switch (version) {
                case 42:
                    // The && chain stops at the first non-zero value: for input 42, 0, 7 only two
                    // of the three are consumed. If any is non-zero, no field is read and the
                    // version is not set, so construction ends quietly with every field at its
                    // default.
                    if ((((reader.read() == 0) && reader.read() == 0) && reader.read() == 0)) {
                        setVersion(GruntVersion.V1);
                        // tagged is true because the 42 and the three zeros just read are taken as
                        // the first field's tag. innerReadV1 therefore starts directly with the
                        // startTime value instead of reading a tag again.
                        innerReadV1(reader, true);
                    }
                    
                    break;
                case 43:
                    // The boolean returned by innerRead is ignored. After an ABORT, the fields
                    // read so far keep their decoded values, the rest keep their defaults, and
                    // construction still succeeds.
                    innerRead(reader);
                    break;
                default:
                    // An unknown selector, such as 41 or 44, ends construction with an unchecked
                    // RuntimeException rather than the IOException declared for read errors.
                    // Callers that catch only IOException will not see it there.
                    throw new RuntimeException("Incompatable grunt version '"+version+"'");
            }
            
        }
        
    }
    
    /**
     * Returns the same string as FULL_NAME, for code that needs the message name without building
     * a message.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Reads the columnar layout in writeData's order: five scalars, the defenders section, the
     * attackers section, then ended. For each field shouldReadNext gets marker 16. READ parses the
     * value; ABORT returns false at once, with earlier fields already overwritten; any other
     * answer leaves the field untouched and moves on. The available() check before each field lets
     * input that ends early decode with the remaining fields at their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // 16 is the marker writeData emits before every top-level field, so this check pairs
            // with that write. Changing the value on one side alone makes every field look absent
            // or misplaced.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // Overwrites the constructor default only when shouldReadNext answers READ.
                    this.startTime = PackUtil.unpackLong(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            // Each scalar is handled on its own: a skipped victoryTime does not stop surrendered
            // from being checked next, but an ABORT here stops everything after it.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.victoryTime = PackUtil.unpackLong(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // Booleans use unpackBoolean, pairing with packBoolean in writeData.
                    this.surrendered = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // pointsEarned and targetPoints are both packed ints, read in that order just
                    // as writeData writes them.
                    this.pointsEarned = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.targetPoints = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        // Defenders come before attackers, as writeData writes them. A false from either section
        // is passed up at once, so later sections and ended are not read after an ABORT.
        if (!innerReadFieldDefenders(reader)) return false;
        if (!innerReadFieldAttackers(reader)) return false;
        // ended comes last. If input stops before it, the false set by the constructor remains.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.ended = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        // true means no ABORT occurred. Some fields may still have been absent or skipped and kept
        // their previous values.
        return true;
    }

    /**
     * Reads the attackers section of the columnar layout: the member count, every id, then, inside
     * one block, the status, contribution, attacksDone and attacks columns. Each column holds one
     * entry per member in id order. Values are gathered in lists and put into this.attackers only
     * after the block closes. Returns false on ABORT, while a bad size throws IOException from
     * checkSize.
     */
    protected boolean innerReadFieldAttackers(MessageReader reader)
            throws IOException {
        // When no bytes remain, the current attackers map is kept unchanged and the method reports
        // success.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // readCount, keyLists and load each hold a single element at index 0, the one
                    // map being read. Every later step reads it back through get(0).
                    final List<Integer> readCount = new ArrayList<Integer>();
                    // The map is cleared here before anything is parsed. An ABORT or exception
                    // below therefore leaves attackers empty rather than holding its old entries.
                    this.attackers = new HashMap<Long, WarMemberBattleData>(0);
                    // The member count must be non-negative and no larger than the bytes left. For
                    // example, 500 members claimed with 40 bytes remaining throws IOException
                    // before any list is filled.
                    readCount.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
                    final List<List<Long>> keyLists = new ArrayList<List<Long>>();
                    keyLists.add(new ArrayList<Long>());
                    // All member ids are read first, in the order writeData recorded them in
                    // attackerKeys. The k-th id belongs to the k-th member object created below.
                    for (int i = 0; i < readCount.get(0).intValue(); i++) {
                        final long key = PackUtil.unpackLong(reader);
                        keyLists.get(0).add(Long.valueOf(key));
                    }
                    final List<List<WarMemberBattleData>> load = new ArrayList<List<WarMemberBattleData>>();
                    // Opens the value block. It pairs with the beginBlock that writeData issues
                    // right after the attacker ids.
                    reader.beginBlock();
                    load.add(new ArrayList<WarMemberBattleData>());
                    // Empty members are created up front so every column can fill the same objects
                    // in the same order. A skipped column leaves that field as the
                    // WarMemberBattleData constructor set it.
                    for (int i = 0; i < readCount.get(0).intValue(); i++) {
                        final WarMemberBattleData warMemberBattleData = new WarMemberBattleData();
                        load.get(0).add(warMemberBattleData);
                    }
                    if (reader.available() != 0) {
                        // Status column: one int ordinal per member, in id order.
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (final WarMemberBattleData memberData : load.get(0)) {
                                    final int statusIndex = PackUtil.unpackInt(reader);
                                    GuildWarStatus status;
                                    // Ordinals outside the enum, such as -1 or any value at or
                                    // past valuesCached().length, become GuildWarStatus.UNKNOWN
                                    // instead of throwing. Reordering GuildWarStatus changes what
                                    // previously written ordinals decode to.
                                    if (statusIndex >= 0 && statusIndex < GuildWarStatus.valuesCached().length) {
                                        status = GuildWarStatus.valuesCached()[statusIndex];
                                    }
                                    else {
                                        status = GuildWarStatus.UNKNOWN;
                                    }
                                    memberData.status = status;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        // Contribution column. The iterator follows the same member order as the
                        // status loop, so the n-th int lands on the n-th member.
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                final Iterator<WarMemberBattleData> iterator = load.get(0).iterator();
                                while (iterator.hasNext()) {
                                    final WarMemberBattleData memberData = iterator.next();
                                    memberData.contribution = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        // attacksDone column, read the same way as contribution, one int per
                        // member.
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                final Iterator<WarMemberBattleData> iterator = load.get(0).iterator();
                                while (iterator.hasNext()) {
                                    final WarMemberBattleData memberData = iterator.next();
                                    memberData.attacksDone = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        // The attacks column nests a list per member: a count checked with
                        // checkSize, then that many booleans, repeated for every member in order.
                        // For two members with 2 and 0 attacks, the column reads 2, b, b, 0.
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (final WarMemberBattleData memberData : load.get(0)) {
                                    // Each member's count is checked alone against the bytes left
                                    // at that moment, not against a total across members.
                                    final int unpackSize = checkSize(PackUtil.unpackSize(reader), reader);
                                    // A new list is assigned even when the count is 0, so every
                                    // member read here gets its own list.
                                    memberData.attacks = new ArrayList<Boolean>();
                                    for (int j = 0; j < unpackSize; ++j) {
                                        memberData.attacks.add(Boolean.valueOf(PackUtil.unpackBoolean(reader)));
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the value block after the last column. It pairs with the endBlock
                    // that writeData issues before the ended marker, and it must come before the
                    // map is built so the reader is back at the outer level.
                    reader.endBlock();
                    final List<Long> keys = keyLists.get(0);
                    final List<WarMemberBattleData> values = load.get(0);
                    // Joins ids and members by index. A repeated id overwrites the earlier member:
                    // ids 5, 9, 5 give a map of two entries, with 5 mapped to the third member.
                    for (int n = readCount.get(0).intValue(), k = 0; k < n; ++k) {
                        this.attackers.put(keys.get(k), values.get(k));
                    }
                    break;
                case ABORT:
                    return false;
            }
        }
        // true also when the section was absent or skipped by shouldReadNext.
        return true;
    }

    /**
     * Bounds a collection count read with unpackSize: negative values and anything above the bytes
     * still available throw IOException. For example, 12 with 8 bytes left fails, while 8 and 0
     * pass. Returning the size lets callers wrap the unpack call inline.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }


    // Each field is preceded by the tag 42; reading stops at the first missing tag or at the end of the stream.
    public void innerReadV1(MessageReader reader, boolean tagged) throws IOException {
        // With tagged true, the first tag is assumed already consumed and no int is read.
        // Otherwise an int is read and compared with 0x2a (42). A non-matching int has still been
        // consumed, and the method returns with this and every later field unchanged.
        if (tagged || (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a)) {
            startTime = PackUtil.unpackLong(reader);

            // Every later field consumes one int as its tag before its value, and a mismatch ends
            // reading right there. So the fields read are always a prefix of the written order.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                victoryTime = PackUtil.unpackLong(reader);

                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                    surrendered = PackUtil.unpackBoolean(reader);

                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                        pointsEarned = PackUtil.unpackInt(reader);

                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                            targetPoints = PackUtil.unpackInt(reader);

                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                // Defender count, bounded by readEntryCount against the bytes
                                // left.
                                int _field_count = readEntryCount(reader);
                                // The previous defenders map is dropped only once this tag has
                                // matched. The count serves as initial capacity.
                                defenders = new HashMap<Long, WarOpponentData>(_field_count);

                                // Unlike the columnar layout, each entry carries its key
                                // immediately followed by the whole value, so defenders are read
                                // one complete entry at a time.
                                for (int i0 = 0; i0 < _field_count; i0++) {
                                    long key_0 = PackUtil.unpackLong(reader);
                                    WarOpponentData val_0 = new WarOpponentData();
                                    // false makes the nested reader read and check its own first
                                    // tag instead of assuming it was consumed. This pairs with
                                    // writeDataV1, which lets each value write its own data after
                                    // the key.
                                    val_0.innerReadV1(reader, false);
                                    // A repeated key replaces the earlier value, so the map can
                                    // end up smaller than the count.
                                    defenders.put(key_0, val_0);
                                }

                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                    int _field_count_1 = readEntryCount(reader);
                                    // Same entry-by-entry form as defenders, with
                                    // WarMemberBattleData values; the old attackers map is dropped
                                    // only after this tag matched.
                                    attackers = new HashMap<Long, WarMemberBattleData>(_field_count_1);

                                    for (int i0_1 = 0; i0_1 < _field_count_1; i0_1++) {
                                        long key_0_1 = PackUtil.unpackLong(reader);
                                        WarMemberBattleData val_0_1 = new WarMemberBattleData();
                                        // Each member reads its own tagged fields, with tagged
                                        // false for the same reason as the defender values.
                                        val_0_1.innerReadV1(reader, false);
                                        attackers.put(key_0_1, val_0_1);
                                    }

                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a) {
                                        // ended is the last tagged field. Nothing after it is
                                        // read, even if bytes remain.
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
            // Each else branch only returns. Fields whose tag was never reached keep the values
            // they had, which are the defaults for a newly constructed message.
            return;
        }
    }


    /**
     * Bounds a count in the V1 layout, which reads counts with unpackInt rather than unpackSize.
     * For example, 3 entries with 2 bytes left throws IOException, while 0 passes and yields an
     * empty map.
     */
    private static int readEntryCount(MessageReader reader) throws IOException {
        int count = PackUtil.unpackInt(reader);
        if (count < 0 || count > reader.available()) {
            throw new IOException("Invalid map size: " + count);
        }
        return count;
    }


    /**
     * Lists the eight fields in wire order, with the maps rendered by their own toString. A new
     * message prints GuildWarBattleExtra [startTime=0, victoryTime=0, surrendered=false,
     * pointsEarned=0, targetPoints=0, defenders={}, attackers={}, ended=false].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GuildWarBattleExtra [");
        // The empty-string prefixes do not change the text. Every pair after the first starts with
        // a comma and a space.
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


    /**
     * Writes the columnar layout that innerRead parses. Marker 16 comes before each field, and
     * each map is written as its size, its keys, then a block of value columns; nested maps are
     * flattened the same way across every defender, lineup and hero. Every nested object must be
     * non-null, since size(), ordinal() and field reads are called on them directly. The stage1
     * and stage2 halves are identical sequences, so a change must be made in both and in both
     * halves of innerReadFieldDefenders.
     */
    @Override
    public void writeData(BufferWriter msgOut) throws IOException {
        // Marker 16 comes before each column in this method. innerRead and the section readers
        // pass the same value to shouldReadNext, so the two sides must change together.
        msgOut.write(16);
        PackUtil.packLong(msgOut, this.startTime);
        msgOut.write(16);
        PackUtil.packLong(msgOut, this.victoryTime);
        msgOut.write(16);
        PackUtil.packBoolean(msgOut, this.surrendered);
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.pointsEarned);
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.targetPoints);
        msgOut.write(16);
        // The defenders section starts with the map size, which innerReadFieldDefenders checks
        // against the bytes remaining before reading any id.
        PackUtil.packInt(msgOut, this.defenders.size());
        // Map keys are remembered in the order they were written, so every later column follows that order
        Map<Object, List<Long>> defenderKeys = new HashMap<Object, List<Long>>();
        // The map is keyed by the map object, and its only entry is this.defenders. Every later
        // loop reads the id list back from it, so all columns share one order.
        defenderKeys.put(this.defenders, new ArrayList<Long>());
        for (Long defenderId : this.defenders.keySet()) {
            // Ids go out in HashMap iteration order. The reader pairs ids with values purely by
            // position, so each column must use this recorded order.
            PackUtil.packLong(msgOut, defenderId);
            defenderKeys.get(this.defenders).add(defenderId);
        }
        // Outer block for all defender value columns, closed after the totalPower column. The
        // reader opens its matching block right after reading the ids.
        msgOut.beginBlock();
        msgOut.write(16);
        // Block for everything about lineups, closed after the defeatedBy column. It pairs with
        // the reader's beginBlock inside the lineup-count READ case.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            // One lineup count per defender, in recorded id order. The reader creates that many
            // empty FullWarLineupData before filling any lineup field.
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).lineups.size());
        }
        msgOut.write(16);
        // Block for the stage1 heroes of every lineup. It is closed by the second of the two
        // endBlock calls after the stage1 fusionPoints column.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // Hero counts are flattened across defenders and lineups. Defender A with lineups
                // of 3 and 2 heroes, and defender B with one lineup of 4, produce 3, 2, 4.
                PackUtil.packInt(msgOut, lineup.stage1.size());
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Enum values travel as ordinals, and the reader maps an out-of-range ordinal
                    // to a fallback constant. Reordering one of these enums changes what
                    // previously written bytes decode to.
                    PackUtil.packInt(msgOut, hero.type.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Every per-hero column walks the same defender, lineup and hero loops, so the
                    // n-th value belongs to the n-th hero in that order. The reader walks the
                    // identical nesting.
                    PackUtil.packInt(msgOut, hero.rarity.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.level);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.eXP);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.stars);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Skill counts per hero. The skill ids and levels follow within the same
                    // column, without markers of their own.
                    PackUtil.packInt(msgOut, hero.skills.size());
                }
            }
        }
        // Records each skills map's key order as it is written. Lookups use map equality, so
        // heroes whose skills maps are equal share one recorded list. Equal maps hold the same
        // keys, so every later get still finds a value.
        Map<Object, List<SkillType>> stage1SkillKeys = new HashMap<Object, List<SkillType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1SkillKeys.put(hero.skills, new ArrayList<SkillType>());
                    for (SkillType skill : hero.skills.keySet()) {
                        // Skill ids for all heroes come out as one run, hero after hero, before
                        // any level is written.
                        PackUtil.packInt(msgOut, skill.ordinal());
                        stage1SkillKeys.get(hero.skills).add(skill);
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (SkillType skill : stage1SkillKeys.get(hero.skills)) {
                        // Levels follow the ids in the same recorded order. intValue() requires
                        // every skill level to be non-null.
                        PackUtil.packInt(msgOut, hero.skills.get(skill).intValue());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Item counts per hero, followed by the slot ordinals of all heroes as one
                    // run.
                    PackUtil.packInt(msgOut, hero.items.size());
                }
            }
        }
        // Recorded slot order per items map, so the item columns below follow the same slots just
        // written.
        Map<Object, List<HeroEquipSlot>> stage1ItemKeys = new HashMap<Object, List<HeroEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1ItemKeys.put(hero.items, new ArrayList<HeroEquipSlot>());
                    for (HeroEquipSlot slot : hero.items.keySet()) {
                        PackUtil.packInt(msgOut, slot.ordinal());
                        stage1ItemKeys.get(hero.items).add(slot);
                    }
                }
            }
        }
        // Block for the item value columns. It pairs with the reader's beginBlock after the reader
        // creates the EquippedItemData objects.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        // Item columns are flattened over every hero's items in recorded slot
                        // order: all types, then all stars, then all totals, then all enchant
                        // points. For heroes with 2 and 1 items, each column holds 3 values.
                        PackUtil.packInt(msgOut, hero.items.get(slot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).totalPoints);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).enchantMaterialPoints);
                    }
                }
            }
        }
        // Closes the item block before heroNum, which the reader reads outside that block.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // heroNum is a plain per-hero int column after the item block.
                    PackUtil.packInt(msgOut, hero.heroNum);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Mode counts per hero. The mode ordinals follow, and their values sit in the
                    // next block.
                    PackUtil.packInt(msgOut, hero.modePersistentData.size());
                }
            }
        }
        // Recorded mode order for each modePersistentData map; maps that are equal share one
        // recording, as with skills.
        Map<Object, List<GameMode>> stage1ModeKeys = new HashMap<Object, List<GameMode>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1ModeKeys.put(hero.modePersistentData, new ArrayList<GameMode>());
                    for (GameMode mode : hero.modePersistentData.keySet()) {
                        PackUtil.packInt(msgOut, mode.ordinal());
                        stage1ModeKeys.get(hero.modePersistentData).add(mode);
                    }
                }
            }
        }
        // Block for per-mode battle data, closed after the extra values.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // 32 is the marker that innerReadFieldDefenders checks with shouldReadNext(32) just before
        // the health column. Nothing else is written with it; the next write is marker 16.
        msgOut.write(32);
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        // One health value per hero per mode, in recorded mode order. energy
                        // follows in the same order.
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).health);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).energy);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        // The extra count is written per mode entry, not per hero. The reader
                        // likewise reads one count per HeroBattleData.
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).extra.size());
                    }
                }
            }
        }
        // Extra keys are recorded per extra map. The types, and then the string values, for all
        // mode entries follow as two runs.
        Map<Object, List<HeroBattleDataExtraType>> stage1ExtraKeys = new HashMap<Object, List<HeroBattleDataExtraType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        stage1ExtraKeys.put(battleData.extra, new ArrayList<HeroBattleDataExtraType>());
                        for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                            PackUtil.packInt(msgOut, extraType.ordinal());
                            stage1ExtraKeys.get(battleData.extra).add(extraType);
                        }
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        for (HeroBattleDataExtraType extraType : stage1ExtraKeys.get(battleData.extra)) {
                            // Each extra value is written as a string. The reader pairs it with
                            // the type at the same position in its flat lists.
                            PackUtil.packString(msgOut, battleData.extra.get(extraType));
                        }
                    }
                }
            }
        }
        // Closes the mode block. The flags and skin that follow are per-hero columns again.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Boolean columns use packBoolean, read back with unpackBoolean, one per hero.
                    PackUtil.packBoolean(msgOut, hero.isMercenary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packBoolean(msgOut, hero.isLegendary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // skin is written as an ordinal. The reader decodes it through
                    // ItemType.valuesCached(), falling back to ItemType.DEFAULT.
                    PackUtil.packInt(msgOut, hero.skin.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    // Rune counts per hero, then every rune slot ordinal for all heroes.
                    PackUtil.packInt(msgOut, hero.runes.size());
                }
            }
        }
        Map<Object, List<RuneEquipSlot>> stage1RuneKeys = new HashMap<Object, List<RuneEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1RuneKeys.put(hero.runes, new ArrayList<RuneEquipSlot>());
                    for (RuneEquipSlot runeSlot : hero.runes.keySet()) {
                        PackUtil.packInt(msgOut, runeSlot.ordinal());
                        stage1RuneKeys.get(hero.runes).add(runeSlot);
                    }
                }
            }
        }
        // Block for the rune value columns. It is closed by the first endBlock after the
        // fusionPoints column.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        // Rune ids are the one long column among the rune columns.
                        PackUtil.packLong(msgOut, hero.runes.get(runeSlot).iD);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).slot.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).rarity.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        // heroRestriction is decoded on the reader side with UnitType, the same
                        // enum as the hero type.
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).heroRestriction.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).level);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        // Bonus counts per rune, for all runes of all heroes in recorded slot
                        // order.
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).bonuses.size());
                    }
                }
            }
        }
        // Bonus keys are strings. Each bonuses map's order is recorded, so the three bonus columns
        // follow the order in which the keys were written.
        Map<Object, List<String>> stage1BonusKeys = new HashMap<Object, List<String>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        stage1BonusKeys.put(rune.bonuses, new ArrayList<String>());
                        for (String bonusKey : rune.bonuses.keySet()) {
                            PackUtil.packString(msgOut, bonusKey);
                            stage1BonusKeys.get(rune.bonuses).add(bonusKey);
                        }
                    }
                }
            }
        }
        // Innermost block, holding only the bonus columns; it closes before fusionPoints.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            // statType is written as a string, bonusType as an ordinal, and
                            // subLevel as an int. Each column has one value per bonus, across
                            // every rune.
                            PackUtil.packString(msgOut, rune.bonuses.get(bonusKey).statType);
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).subLevel);
                        }
                    }
                }
            }
        }
        // Closes the bonus block. fusionPoints sits in the rune block, outside it.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).fusionPoints);
                    }
                }
            }
        }
        // The first call closes the rune block. The second closes the stage1 block opened after
        // the lineup counts.
        msgOut.endBlock();
        msgOut.endBlock();
        // stage2 repeats the whole stage1 sequence over lineup.stage2, with its own key
        // recordings. The reader's stage2 half must match this step for step.
        msgOut.write(16);
        // Block for all stage2 heroes, closed by the second of the two endBlock calls after the
        // stage2 fusionPoints column.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packInt(msgOut, lineup.stage2.size());
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.type.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.rarity.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.level);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.eXP);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.stars);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.skills.size());
                }
            }
        }
        // stage2 uses its own recording map, separate from stage1SkillKeys, so stage1 recordings
        // are not overwritten.
        Map<Object, List<SkillType>> stage2SkillKeys = new HashMap<Object, List<SkillType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2SkillKeys.put(hero.skills, new ArrayList<SkillType>());
                    for (SkillType skill : hero.skills.keySet()) {
                        PackUtil.packInt(msgOut, skill.ordinal());
                        stage2SkillKeys.get(hero.skills).add(skill);
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (SkillType skill : stage2SkillKeys.get(hero.skills)) {
                        PackUtil.packInt(msgOut, hero.skills.get(skill).intValue());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.items.size());
                }
            }
        }
        // Slot order for stage2 item maps, used by the four item columns below.
        Map<Object, List<HeroEquipSlot>> stage2ItemKeys = new HashMap<Object, List<HeroEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2ItemKeys.put(hero.items, new ArrayList<HeroEquipSlot>());
                    for (HeroEquipSlot slot : hero.items.keySet()) {
                        PackUtil.packInt(msgOut, slot.ordinal());
                        stage2ItemKeys.get(hero.items).add(slot);
                    }
                }
            }
        }
        // Item value block for stage2, paired with the reader's stage2 item block.
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).totalPoints);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).enchantMaterialPoints);
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.heroNum);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.modePersistentData.size());
                }
            }
        }
        // Mode order for stage2 heroes.
        Map<Object, List<GameMode>> stage2ModeKeys = new HashMap<Object, List<GameMode>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2ModeKeys.put(hero.modePersistentData, new ArrayList<GameMode>());
                    for (GameMode mode : hero.modePersistentData.keySet()) {
                        PackUtil.packInt(msgOut, mode.ordinal());
                        stage2ModeKeys.get(hero.modePersistentData).add(mode);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // The same 32 marker as in stage1, written before the stage2 health column.
        msgOut.write(32);
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).health);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).energy);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).extra.size());
                    }
                }
            }
        }
        // Extra key order for stage2 mode entries.
        Map<Object, List<HeroBattleDataExtraType>> stage2ExtraKeys = new HashMap<Object, List<HeroBattleDataExtraType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        stage2ExtraKeys.put(battleData.extra, new ArrayList<HeroBattleDataExtraType>());
                        for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                            PackUtil.packInt(msgOut, extraType.ordinal());
                            stage2ExtraKeys.get(battleData.extra).add(extraType);
                        }
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        for (HeroBattleDataExtraType extraType : stage2ExtraKeys.get(battleData.extra)) {
                            PackUtil.packString(msgOut, battleData.extra.get(extraType));
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packBoolean(msgOut, hero.isMercenary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packBoolean(msgOut, hero.isLegendary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.skin.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.runes.size());
                }
            }
        }
        // Rune slot order for stage2 heroes.
        Map<Object, List<RuneEquipSlot>> stage2RuneKeys = new HashMap<Object, List<RuneEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2RuneKeys.put(hero.runes, new ArrayList<RuneEquipSlot>());
                    for (RuneEquipSlot runeSlot : hero.runes.keySet()) {
                        PackUtil.packInt(msgOut, runeSlot.ordinal());
                        stage2RuneKeys.get(hero.runes).add(runeSlot);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packLong(msgOut, hero.runes.get(runeSlot).iD);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).slot.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).rarity.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).heroRestriction.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).level);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).bonuses.size());
                    }
                }
            }
        }
        // Bonus key order for stage2 runes.
        Map<Object, List<String>> stage2BonusKeys = new HashMap<Object, List<String>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        stage2BonusKeys.put(rune.bonuses, new ArrayList<String>());
                        for (String bonusKey : rune.bonuses.keySet()) {
                            PackUtil.packString(msgOut, bonusKey);
                            stage2BonusKeys.get(rune.bonuses).add(bonusKey);
                        }
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packString(msgOut, rune.bonuses.get(bonusKey).statType);
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).subLevel);
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).fusionPoints);
                    }
                }
            }
        }
        // Closes the stage2 rune block, and then the stage2 block itself.
        msgOut.endBlock();
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // Lineup points, defeated and defeatedBy are per-lineup columns inside the lineups
                // block, after both hero stages.
                PackUtil.packInt(msgOut, lineup.points);
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packBoolean(msgOut, lineup.defeated);
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // defeatedBy is written with packString and read back with unpackString, one per
                // lineup.
                PackUtil.packString(msgOut, lineup.defeatedBy);
            }
        }
        // Closes the lineups block opened after the first marker of the defenders section.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            // One totalPower per defender, inside the outer defender block but outside the lineups
            // block.
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).totalPower);
        }
        // Closes the outer defender block. The attackers section follows at top level.
        msgOut.endBlock();
        msgOut.write(16);
        // Attackers section: the size, then the ids, then a block of four columns, as
        // innerReadFieldAttackers reads it.
        PackUtil.packInt(msgOut, this.attackers.size());
        Map<Object, List<Long>> attackerKeys = new HashMap<Object, List<Long>>();
        // Same single-entry recording as defenderKeys, so the four columns follow the written id
        // order.
        attackerKeys.put(this.attackers, new ArrayList<Long>());
        for (Long attackerId : this.attackers.keySet()) {
            PackUtil.packLong(msgOut, attackerId);
            attackerKeys.get(this.attackers).add(attackerId);
        }
        msgOut.beginBlock();
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            // status must be non-null. The reader maps its ordinal back with
            // GuildWarStatus.UNKNOWN as the fallback.
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).status.ordinal());
        }
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).contribution);
        }
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).attacksDone);
        }
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            WarMemberBattleData attacker = this.attackers.get(attackerId);
            // Each member's attacks go out as a count followed by that many booleans, all within
            // one column.
            PackUtil.packInt(msgOut, attacker.attacks.size());
            for (Boolean attack : attacker.attacks) {
                PackUtil.packBoolean(msgOut, attack);
            }
        }
        // Closes the attacker block before the final field.
        msgOut.endBlock();
        msgOut.write(16);
        // ended is the last value written.
        PackUtil.packBoolean(msgOut, this.ended);
    }


    /**
     * Writes the tagged layout that innerReadV1 reads: the int 42 before each field, and each map
     * as its size followed by key and value per entry, with each value writing its own data. This
     * layout has no markers or blocks, so field order is its only structure. Reordering these
     * writes misaligns every later field for innerReadV1.
     */
    public void writeDataV1(BufferWriter msgOut) throws IOException {
        // Tag for startTime. innerReadV1 checks it unless it is called with tagged true.
        PackUtil.packInt(msgOut, 42);
        PackUtil.packLong(msgOut, this.startTime);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packLong(msgOut, this.victoryTime);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packBoolean(msgOut, this.surrendered);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.pointsEarned);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.targetPoints);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.defenders.size());
        // Entries follow entrySet order. The reader rebuilds a HashMap, so the order carries no
        // meaning here.
        for (Map.Entry<Long, WarOpponentData> entry : this.defenders.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            // Each value writes its own fields directly after its key.
            entry.getValue().writeDataV1(msgOut);
        }
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.attackers.size());
        for (Map.Entry<Long, WarMemberBattleData> entry : this.attackers.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            entry.getValue().writeDataV1(msgOut);
        }
        // Final tag and value; nothing follows ended.
        PackUtil.packInt(msgOut, 42);
        PackUtil.packBoolean(msgOut, this.ended);
    }

    /**
     * Reads the defenders field of the tagged layout: the count, the member ids, then a block with
     * one column per WarOpponentData field, as writeData writes it.
     */
    protected boolean innerReadFieldDefenders(MessageReader reader) throws IOException {
        // Leaves defenders unchanged when no bytes remain.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // position104 walks the flat id and value lists, and position104Entry walks the
                // per-map counts. With only one map, both are used only by the final loop.
                int position104 = 0;
                int position104Entry = 0;
                List<Integer> sizes101 = new ArrayList<Integer>();
                List<Long> keys102 = new ArrayList<Long>();
                List<WarOpponentData> values103 = new ArrayList<WarOpponentData>();
                // The defender count must be non-negative and within the remaining bytes;
                // otherwise IOException is thrown before any id is read.
                int size105 = PackUtil.unpackSize(reader);
                if (size105 < 0 || size105 > reader.available()) {
                    throw new IOException("Invalid element count " + size105);
                }
                sizes101.add(size105);
                // sizes101 has one entry, so this reads exactly size105 ids.
                for (int count106 : sizes101) {
                    for (int i = 0; i < count106; i++) {
                        keys102.add(PackUtil.unpackLong(reader));
                    }
                }
                // One empty WarOpponentData per id. Every column below fills these objects in id
                // order.
                for (int i = 0; i < keys102.size(); i++) {
                    values103.add(new WarOpponentData());
                }
                // Outer block, matching writeData's beginBlock after the defender ids.
                reader.beginBlock();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    // Everything about lineups, down to defeatedBy, is nested in this READ case.
                    // If the lineup-count column is skipped, none of those columns is read, and
                    // each defender keeps the lineups from its constructor.
                    case READ: {
                        reader.beginBlock();
                        for (WarOpponentData value107 : values103) {
                            int size108 = PackUtil.unpackSize(reader);
                            // Each defender's lineup count is checked against the bytes left at
                            // that moment.
                            if (size108 < 0 || size108 > reader.available()) {
                                throw new IOException("Invalid element count " + size108);
                            }
                            // Lineups are replaced with new empty objects, one per count. The
                            // stage columns then fill them.
                            value107.lineups = new ArrayList<FullWarLineupData>(size108);
                            for (int i = 0; i < size108; i++) {
                                value107.lineups.add(new FullWarLineupData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Stage1 block. All stage1 hero columns are nested in this READ
                                // case and end with its endBlock.
                                reader.beginBlock();
                                for (WarOpponentData value107 : values103) {
                                    for (FullWarLineupData element109 : value107.lineups) {
                                        int size110 = PackUtil.unpackSize(reader);
                                        if (size110 < 0 || size110 > reader.available()) {
                                            throw new IOException("Invalid element count " + size110);
                                        }
                                        // stage1 becomes a list of empty HeroData, one per hero
                                        // claimed for that lineup.
                                        element109.stage1 = new ArrayList<HeroData>(size110);
                                        for (int i = 0; i < size110; i++) {
                                            element109.stage1.add(new HeroData());
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // Per-hero columns walk defenders, lineups and heroes in
                                        // the writer's order, one value per hero.
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int ordinal112 = PackUtil.unpackInt(reader);
                                                    // Out-of-range type ordinals, such as -1, fall back
                                                    // to UnitType.DEFAULT instead of throwing.
                                                    element111.type = ordinal112 >= 0 && ordinal112 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal112] : UnitType.DEFAULT;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int ordinal113 = PackUtil.unpackInt(reader);
                                                    // Rarity uses the same bounds check, with
                                                    // Rarity.DEFAULT as the fallback.
                                                    element111.rarity = ordinal113 >= 0 && ordinal113 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal113] : Rarity.DEFAULT;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // level, eXP and stars are plain ints, one per hero,
                                                    // in the same walk order.
                                                    element111.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    element111.eXP = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    element111.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        // Skill maps arrive flattened: one count per hero, then
                                        // all skill ids, then all levels, and the final loop hands
                                        // each hero its share. For two heroes with 2 and 1 skills,
                                        // sizes are [2, 1], the ids are k0 k1 k2 and the levels v0
                                        // v1 v2. The first hero gets k0→v0 and k1→v1, the second
                                        // k2→v2, leaving position117 at 3 and position117Entry at
                                        // 2.
                                        int position117 = 0;
                                        int position117Entry = 0;
                                        List<Integer> sizes114 = new ArrayList<Integer>();
                                        List<SkillType> keys115 = new ArrayList<SkillType>();
                                        List<Integer> values116 = new ArrayList<Integer>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int size118 = PackUtil.unpackSize(reader);
                                                    if (size118 < 0 || size118 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size118);
                                                    }
                                                    sizes114.add(size118);
                                                }
                                            }
                                        }
                                        for (int count119 : sizes114) {
                                            for (int i = 0; i < count119; i++) {
                                                int ordinal120 = PackUtil.unpackInt(reader);
                                                // Unknown skill ordinals become SkillType.DEFAULT.
                                                // Two unknown ids for one hero collapse into a
                                                // single map entry, and the later level wins.
                                                keys115.add(ordinal120 >= 0 && ordinal120 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal120] : SkillType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys115.size(); i++) {
                                            // Exactly as many levels as ids were read, so keys115
                                            // and values116 stay index-aligned.
                                            values116.add(PackUtil.unpackInt(reader));
                                        }
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // A new EnumMap is created per hero, so heroes never
                                                    // share a skills map after reading.
                                                    element111.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                                    // The inner i counts this hero's entries, while
                                                    // position117 keeps advancing across heroes.
                                                    for (int i = 0; i < sizes114.get(position117Entry); i++, position117++) {
                                                        element111.skills.put(keys115.get(position117), values116.get(position117));
                                                    }
                                                    position117Entry++;
                                                }
                                            }
                                        }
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
                                        // Item maps are flattened like skills, except that their
                                        // values are EquippedItemData objects filled column by
                                        // column inside a nested block.
                                        int position124 = 0;
                                        int position124Entry = 0;
                                        List<Integer> sizes121 = new ArrayList<Integer>();
                                        List<HeroEquipSlot> keys122 = new ArrayList<HeroEquipSlot>();
                                        List<EquippedItemData> values123 = new ArrayList<EquippedItemData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int size125 = PackUtil.unpackSize(reader);
                                                    if (size125 < 0 || size125 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size125);
                                                    }
                                                    sizes121.add(size125);
                                                }
                                            }
                                        }
                                        for (int count126 : sizes121) {
                                            for (int i = 0; i < count126; i++) {
                                                int ordinal127 = PackUtil.unpackInt(reader);
                                                // Unknown slot ordinals fall back to the first
                                                // HeroEquipSlot constant rather than to a DEFAULT
                                                // constant.
                                                keys122.add(ordinal127 >= 0 && ordinal127 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal127] : HeroEquipSlot.valuesCached()[0]);
                                            }
                                        }
                                        for (int i = 0; i < keys122.size(); i++) {
                                            // One empty EquippedItemData is created per slot id
                                            // read, across all heroes.
                                            values123.add(new EquippedItemData());
                                        }
                                        // Matches the block that writeData opens for the item
                                        // columns.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (EquippedItemData value128 : values123) {
                                                    int ordinal129 = PackUtil.unpackInt(reader);
                                                    // ItemType.DEFAULT is used for out-of-range item
                                                    // types.
                                                    value128.type = ordinal129 >= 0 && ordinal129 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal129] : ItemType.DEFAULT;
                                                }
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
                                                for (EquippedItemData value128 : values123) {
                                                    // stars, totalPoints and enchantMaterialPoints
                                                    // follow as int columns in the same item order.
                                                    value128.stars = PackUtil.unpackInt(reader);
                                                }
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
                                                for (EquippedItemData value128 : values123) {
                                                    value128.totalPoints = PackUtil.unpackInt(reader);
                                                }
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
                                                for (EquippedItemData value128 : values123) {
                                                    value128.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // The item block must close before the items are handed
                                        // out, since heroNum follows outside it.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // Each hero gets a fresh EnumMap holding its share
                                                    // of the flat item lists.
                                                    element111.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                                    for (int i = 0; i < sizes121.get(position124Entry); i++, position124++) {
                                                        element111.items.put(keys122.get(position124), values123.get(position124));
                                                    }
                                                    position124Entry++;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // heroNum column, outside any nested block.
                                                    element111.heroNum = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        // Mode data is flattened like skills. The HeroBattleData
                                        // values are filled by the columns in the block that
                                        // follows.
                                        int position133 = 0;
                                        int position133Entry = 0;
                                        List<Integer> sizes130 = new ArrayList<Integer>();
                                        List<GameMode> keys131 = new ArrayList<GameMode>();
                                        List<HeroBattleData> values132 = new ArrayList<HeroBattleData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int size134 = PackUtil.unpackSize(reader);
                                                    if (size134 < 0 || size134 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size134);
                                                    }
                                                    sizes130.add(size134);
                                                }
                                            }
                                        }
                                        for (int count135 : sizes130) {
                                            for (int i = 0; i < count135; i++) {
                                                int ordinal136 = PackUtil.unpackInt(reader);
                                                // Unknown mode ordinals fall back to the first
                                                // GameMode constant.
                                                keys131.add(ordinal136 >= 0 && ordinal136 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal136] : GameMode.valuesCached()[0]);
                                            }
                                        }
                                        for (int i = 0; i < keys131.size(); i++) {
                                            values132.add(new HeroBattleData());
                                        }
                                        // Block for the battle data columns, matching writeData's
                                        // block after the mode ids.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            // Checked with marker 32, which writeData emits just
                                            // before the health marker. One int per HeroBattleData
                                            // is consumed when shouldReadNext answers READ.
                                            switch (shouldReadNext(32, reader)) {
                                            case READ: {
                                                // a removed field that an older writer still sent: its value is read and dropped
                                                for (HeroBattleData value137 : values132) {
                                                    PackUtil.unpackInt(reader);
                                                }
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
                                                for (HeroBattleData value137 : values132) {
                                                    // health and energy are int columns, one per mode
                                                    // entry.
                                                    value137.health = PackUtil.unpackInt(reader);
                                                }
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
                                                for (HeroBattleData value137 : values132) {
                                                    value137.energy = PackUtil.unpackInt(reader);
                                                }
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
                                                // Extra maps are flattened again, one level down:
                                                // one count per HeroBattleData, then all types, then
                                                // all string values.
                                                int position141 = 0;
                                                int position141Entry = 0;
                                                List<Integer> sizes138 = new ArrayList<Integer>();
                                                List<HeroBattleDataExtraType> keys139 = new ArrayList<HeroBattleDataExtraType>();
                                                List<String> values140 = new ArrayList<String>();
                                                for (HeroBattleData value137 : values132) {
                                                    int size142 = PackUtil.unpackSize(reader);
                                                    if (size142 < 0 || size142 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size142);
                                                    }
                                                    sizes138.add(size142);
                                                }
                                                for (int count143 : sizes138) {
                                                    for (int i = 0; i < count143; i++) {
                                                        int ordinal144 = PackUtil.unpackInt(reader);
                                                        // Unknown extra types become
                                                        // HeroBattleDataExtraType.DEFAULT.
                                                        keys139.add(ordinal144 >= 0 && ordinal144 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal144] : HeroBattleDataExtraType.DEFAULT);
                                                    }
                                                }
                                                for (int i = 0; i < keys139.size(); i++) {
                                                    values140.add(PackUtil.unpackString(reader));
                                                }
                                                for (HeroBattleData value137 : values132) {
                                                    // Each battle-data entry gets its own EnumMap of
                                                    // extras.
                                                    value137.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                                    for (int i = 0; i < sizes138.get(position141Entry); i++, position141++) {
                                                        value137.extra.put(keys139.get(position141), values140.get(position141));
                                                    }
                                                    position141Entry++;
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the battle data block before modes are
                                        // distributed to heroes.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // modePersistentData is rebuilt per hero from the
                                                    // flat mode lists, using the position133 counters.
                                                    element111.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                                    for (int i = 0; i < sizes130.get(position133Entry); i++, position133++) {
                                                        element111.modePersistentData.put(keys131.get(position133), values132.get(position133));
                                                    }
                                                    position133Entry++;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // isMercenary and isLegendary are boolean columns,
                                                    // one per hero.
                                                    element111.isMercenary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    element111.isLegendary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int ordinal145 = PackUtil.unpackInt(reader);
                                                    // skin is decoded through ItemType, falling back to
                                                    // ItemType.DEFAULT.
                                                    element111.skin = ordinal145 >= 0 && ordinal145 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal145] : ItemType.DEFAULT;
                                                }
                                            }
                                        }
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
                                        // Rune maps are flattened like items. Their RuneData
                                        // values are filled in a nested block, which itself
                                        // contains the bonus block.
                                        int position149 = 0;
                                        int position149Entry = 0;
                                        List<Integer> sizes146 = new ArrayList<Integer>();
                                        List<RuneEquipSlot> keys147 = new ArrayList<RuneEquipSlot>();
                                        List<RuneData> values148 = new ArrayList<RuneData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    int size150 = PackUtil.unpackSize(reader);
                                                    if (size150 < 0 || size150 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size150);
                                                    }
                                                    sizes146.add(size150);
                                                }
                                            }
                                        }
                                        for (int count151 : sizes146) {
                                            for (int i = 0; i < count151; i++) {
                                                int ordinal152 = PackUtil.unpackInt(reader);
                                                // Unknown rune slot ordinals become
                                                // RuneEquipSlot.DEFAULT.
                                                keys147.add(ordinal152 >= 0 && ordinal152 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal152] : RuneEquipSlot.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys147.size(); i++) {
                                            values148.add(new RuneData());
                                        }
                                        // Rune value block, matching the block that writeData
                                        // opens after the rune slot ids.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneData value153 : values148) {
                                                    // iD is the one long column among the rune columns.
                                                    value153.iD = PackUtil.unpackLong(reader);
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    int ordinal154 = PackUtil.unpackInt(reader);
                                                    // The rune type is a RuneSetType ordinal, with
                                                    // RuneSetType.DEFAULT as the fallback.
                                                    value153.type = ordinal154 >= 0 && ordinal154 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal154] : RuneSetType.DEFAULT;
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    int ordinal155 = PackUtil.unpackInt(reader);
                                                    // The rune's own slot field decodes with the same
                                                    // enum and fallback as the map key.
                                                    value153.slot = ordinal155 >= 0 && ordinal155 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal155] : RuneEquipSlot.DEFAULT;
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    int ordinal156 = PackUtil.unpackInt(reader);
                                                    value153.rarity = ordinal156 >= 0 && ordinal156 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal156] : Rarity.DEFAULT;
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    int ordinal157 = PackUtil.unpackInt(reader);
                                                    // heroRestriction decodes through UnitType, the same
                                                    // enum as the hero type.
                                                    value153.heroRestriction = ordinal157 >= 0 && ordinal157 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal157] : UnitType.DEFAULT;
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    // level and stars are int columns, one per rune.
                                                    value153.level = PackUtil.unpackInt(reader);
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    value153.stars = PackUtil.unpackInt(reader);
                                                }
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
                                                // Bonuses use string keys: one count per rune, then
                                                // all key strings, then one empty RuneBonusData per
                                                // key, filled in a nested block.
                                                int position161 = 0;
                                                int position161Entry = 0;
                                                List<Integer> sizes158 = new ArrayList<Integer>();
                                                List<String> keys159 = new ArrayList<String>();
                                                List<RuneBonusData> values160 = new ArrayList<RuneBonusData>();
                                                for (RuneData value153 : values148) {
                                                    int size162 = PackUtil.unpackSize(reader);
                                                    if (size162 < 0 || size162 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size162);
                                                    }
                                                    sizes158.add(size162);
                                                }
                                                for (int count163 : sizes158) {
                                                    for (int i = 0; i < count163; i++) {
                                                        keys159.add(PackUtil.unpackString(reader));
                                                    }
                                                }
                                                for (int i = 0; i < keys159.size(); i++) {
                                                    values160.add(new RuneBonusData());
                                                }
                                                // Innermost block, holding statType, bonusType and
                                                // subLevel.
                                                reader.beginBlock();
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (RuneBonusData value164 : values160) {
                                                            // statType is read as a string, unlike bonusType,
                                                            // which is ordinal-coded.
                                                            value164.statType = PackUtil.unpackString(reader);
                                                        }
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
                                                        for (RuneBonusData value164 : values160) {
                                                            int ordinal165 = PackUtil.unpackInt(reader);
                                                            // RuneBonusType.DEFAULT is used for out-of-range
                                                            // bonus types.
                                                            value164.bonusType = ordinal165 >= 0 && ordinal165 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal165] : RuneBonusType.DEFAULT;
                                                        }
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
                                                        for (RuneBonusData value164 : values160) {
                                                            value164.subLevel = PackUtil.unpackInt(reader);
                                                        }
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the bonus block. fusionPoints follows
                                                // inside the rune block.
                                                reader.endBlock();
                                                for (RuneData value153 : values148) {
                                                    // A HashMap rather than an EnumMap, because bonus
                                                    // keys are strings. A repeated key string keeps the
                                                    // later bonus.
                                                    value153.bonuses = new HashMap<String, RuneBonusData>();
                                                    for (int i = 0; i < sizes158.get(position161Entry); i++, position161++) {
                                                        value153.bonuses.put(keys159.get(position161), values160.get(position161));
                                                    }
                                                    position161Entry++;
                                                }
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
                                                for (RuneData value153 : values148) {
                                                    // fusionPoints is the last rune column.
                                                    value153.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the rune block before the runes are handed out.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element111 : element109.stage1) {
                                                    // Each hero gets a fresh EnumMap with its share of
                                                    // the flat rune lists.
                                                    element111.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                                    for (int i = 0; i < sizes146.get(position149Entry); i++, position149++) {
                                                        element111.runes.put(keys147.get(position149), values148.get(position149));
                                                    }
                                                    position149Entry++;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the stage1 block. The stage2 column follows inside the
                                // lineups block.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // stage2 mirrors the stage1 reading step for step against lineup.stage2,
                        // with its own counters. Both halves must stay in step with the writer's
                        // two halves.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (WarOpponentData value107 : values103) {
                                    for (FullWarLineupData element109 : value107.lineups) {
                                        int size166 = PackUtil.unpackSize(reader);
                                        if (size166 < 0 || size166 > reader.available()) {
                                            throw new IOException("Invalid element count " + size166);
                                        }
                                        // stage2 lists are created per lineup from these counts.
                                        element109.stage2 = new ArrayList<HeroData>(size166);
                                        for (int i = 0; i < size166; i++) {
                                            element109.stage2.add(new HeroData());
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int ordinal168 = PackUtil.unpackInt(reader);
                                                    // Same UnitType fallback as in stage1.
                                                    element167.type = ordinal168 >= 0 && ordinal168 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal168] : UnitType.DEFAULT;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int ordinal169 = PackUtil.unpackInt(reader);
                                                    element167.rarity = ordinal169 >= 0 && ordinal169 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal169] : Rarity.DEFAULT;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.eXP = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Skill distribution for stage2 uses position173 and
                                // position173Entry, separate from the stage1 counters.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int position173 = 0;
                                        int position173Entry = 0;
                                        List<Integer> sizes170 = new ArrayList<Integer>();
                                        List<SkillType> keys171 = new ArrayList<SkillType>();
                                        List<Integer> values172 = new ArrayList<Integer>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int size174 = PackUtil.unpackSize(reader);
                                                    if (size174 < 0 || size174 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size174);
                                                    }
                                                    sizes170.add(size174);
                                                }
                                            }
                                        }
                                        for (int count175 : sizes170) {
                                            for (int i = 0; i < count175; i++) {
                                                int ordinal176 = PackUtil.unpackInt(reader);
                                                keys171.add(ordinal176 >= 0 && ordinal176 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal176] : SkillType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys171.size(); i++) {
                                            values172.add(PackUtil.unpackInt(reader));
                                        }
                                        // Each stage2 hero receives its slice of the flat id and
                                        // level lists.
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                                    for (int i = 0; i < sizes170.get(position173Entry); i++, position173++) {
                                                        element167.skills.put(keys171.get(position173), values172.get(position173));
                                                    }
                                                    position173Entry++;
                                                }
                                            }
                                        }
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
                                        int position180 = 0;
                                        int position180Entry = 0;
                                        List<Integer> sizes177 = new ArrayList<Integer>();
                                        List<HeroEquipSlot> keys178 = new ArrayList<HeroEquipSlot>();
                                        List<EquippedItemData> values179 = new ArrayList<EquippedItemData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int size181 = PackUtil.unpackSize(reader);
                                                    if (size181 < 0 || size181 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size181);
                                                    }
                                                    sizes177.add(size181);
                                                }
                                            }
                                        }
                                        for (int count182 : sizes177) {
                                            for (int i = 0; i < count182; i++) {
                                                int ordinal183 = PackUtil.unpackInt(reader);
                                                // Falls back to the first HeroEquipSlot constant, as
                                                // in stage1.
                                                keys178.add(ordinal183 >= 0 && ordinal183 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal183] : HeroEquipSlot.valuesCached()[0]);
                                            }
                                        }
                                        for (int i = 0; i < keys178.size(); i++) {
                                            values179.add(new EquippedItemData());
                                        }
                                        // Stage2 item value block.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (EquippedItemData value184 : values179) {
                                                    int ordinal185 = PackUtil.unpackInt(reader);
                                                    value184.type = ordinal185 >= 0 && ordinal185 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal185] : ItemType.DEFAULT;
                                                }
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
                                                for (EquippedItemData value184 : values179) {
                                                    value184.stars = PackUtil.unpackInt(reader);
                                                }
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
                                                for (EquippedItemData value184 : values179) {
                                                    value184.totalPoints = PackUtil.unpackInt(reader);
                                                }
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
                                                for (EquippedItemData value184 : values179) {
                                                    value184.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the stage2 item block.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                                    for (int i = 0; i < sizes177.get(position180Entry); i++, position180++) {
                                                        element167.items.put(keys178.get(position180), values179.get(position180));
                                                    }
                                                    position180Entry++;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.heroNum = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Stage2 mode data, distributed with the position189 counters.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int position189 = 0;
                                        int position189Entry = 0;
                                        List<Integer> sizes186 = new ArrayList<Integer>();
                                        List<GameMode> keys187 = new ArrayList<GameMode>();
                                        List<HeroBattleData> values188 = new ArrayList<HeroBattleData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int size190 = PackUtil.unpackSize(reader);
                                                    if (size190 < 0 || size190 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size190);
                                                    }
                                                    sizes186.add(size190);
                                                }
                                            }
                                        }
                                        for (int count191 : sizes186) {
                                            for (int i = 0; i < count191; i++) {
                                                int ordinal192 = PackUtil.unpackInt(reader);
                                                keys187.add(ordinal192 >= 0 && ordinal192 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal192] : GameMode.valuesCached()[0]);
                                            }
                                        }
                                        for (int i = 0; i < keys187.size(); i++) {
                                            values188.add(new HeroBattleData());
                                        }
                                        // Stage2 battle data block.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            // Marker 32 again, matching writeData's 32 before the
                                            // stage2 health column.
                                            switch (shouldReadNext(32, reader)) {
                                            case READ: {
                                                // a removed field that an older writer still sent: its value is read and dropped
                                                for (HeroBattleData value193 : values188) {
                                                    PackUtil.unpackInt(reader);
                                                }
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
                                                for (HeroBattleData value193 : values188) {
                                                    value193.health = PackUtil.unpackInt(reader);
                                                }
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
                                                for (HeroBattleData value193 : values188) {
                                                    value193.energy = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Stage2 extras: one count per battle-data entry, then the
                                        // types, then the strings.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                int position197 = 0;
                                                int position197Entry = 0;
                                                List<Integer> sizes194 = new ArrayList<Integer>();
                                                List<HeroBattleDataExtraType> keys195 = new ArrayList<HeroBattleDataExtraType>();
                                                List<String> values196 = new ArrayList<String>();
                                                for (HeroBattleData value193 : values188) {
                                                    int size198 = PackUtil.unpackSize(reader);
                                                    if (size198 < 0 || size198 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size198);
                                                    }
                                                    sizes194.add(size198);
                                                }
                                                for (int count199 : sizes194) {
                                                    for (int i = 0; i < count199; i++) {
                                                        int ordinal200 = PackUtil.unpackInt(reader);
                                                        keys195.add(ordinal200 >= 0 && ordinal200 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal200] : HeroBattleDataExtraType.DEFAULT);
                                                    }
                                                }
                                                for (int i = 0; i < keys195.size(); i++) {
                                                    values196.add(PackUtil.unpackString(reader));
                                                }
                                                for (HeroBattleData value193 : values188) {
                                                    value193.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                                    for (int i = 0; i < sizes194.get(position197Entry); i++, position197++) {
                                                        value193.extra.put(keys195.get(position197), values196.get(position197));
                                                    }
                                                    position197Entry++;
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the stage2 battle data block.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                                    for (int i = 0; i < sizes186.get(position189Entry); i++, position189++) {
                                                        element167.modePersistentData.put(keys187.get(position189), values188.get(position189));
                                                    }
                                                    position189Entry++;
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.isMercenary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.isLegendary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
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
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int ordinal201 = PackUtil.unpackInt(reader);
                                                    element167.skin = ordinal201 >= 0 && ordinal201 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal201] : ItemType.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Stage2 runes, distributed with the position205 counters.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int position205 = 0;
                                        int position205Entry = 0;
                                        List<Integer> sizes202 = new ArrayList<Integer>();
                                        List<RuneEquipSlot> keys203 = new ArrayList<RuneEquipSlot>();
                                        List<RuneData> values204 = new ArrayList<RuneData>();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    int size206 = PackUtil.unpackSize(reader);
                                                    if (size206 < 0 || size206 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size206);
                                                    }
                                                    sizes202.add(size206);
                                                }
                                            }
                                        }
                                        for (int count207 : sizes202) {
                                            for (int i = 0; i < count207; i++) {
                                                int ordinal208 = PackUtil.unpackInt(reader);
                                                keys203.add(ordinal208 >= 0 && ordinal208 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal208] : RuneEquipSlot.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys203.size(); i++) {
                                            values204.add(new RuneData());
                                        }
                                        // Stage2 rune value block.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneData value209 : values204) {
                                                    value209.iD = PackUtil.unpackLong(reader);
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    int ordinal210 = PackUtil.unpackInt(reader);
                                                    value209.type = ordinal210 >= 0 && ordinal210 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal210] : RuneSetType.DEFAULT;
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    int ordinal211 = PackUtil.unpackInt(reader);
                                                    value209.slot = ordinal211 >= 0 && ordinal211 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal211] : RuneEquipSlot.DEFAULT;
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    int ordinal212 = PackUtil.unpackInt(reader);
                                                    value209.rarity = ordinal212 >= 0 && ordinal212 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal212] : Rarity.DEFAULT;
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    int ordinal213 = PackUtil.unpackInt(reader);
                                                    value209.heroRestriction = ordinal213 >= 0 && ordinal213 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal213] : UnitType.DEFAULT;
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    value209.level = PackUtil.unpackInt(reader);
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    value209.stars = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Stage2 bonuses, keyed by string.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                int position217 = 0;
                                                int position217Entry = 0;
                                                List<Integer> sizes214 = new ArrayList<Integer>();
                                                List<String> keys215 = new ArrayList<String>();
                                                List<RuneBonusData> values216 = new ArrayList<RuneBonusData>();
                                                for (RuneData value209 : values204) {
                                                    int size218 = PackUtil.unpackSize(reader);
                                                    if (size218 < 0 || size218 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size218);
                                                    }
                                                    sizes214.add(size218);
                                                }
                                                for (int count219 : sizes214) {
                                                    for (int i = 0; i < count219; i++) {
                                                        keys215.add(PackUtil.unpackString(reader));
                                                    }
                                                }
                                                for (int i = 0; i < keys215.size(); i++) {
                                                    values216.add(new RuneBonusData());
                                                }
                                                // Stage2 bonus block.
                                                reader.beginBlock();
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (RuneBonusData value220 : values216) {
                                                            value220.statType = PackUtil.unpackString(reader);
                                                        }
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
                                                        for (RuneBonusData value220 : values216) {
                                                            int ordinal221 = PackUtil.unpackInt(reader);
                                                            value220.bonusType = ordinal221 >= 0 && ordinal221 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal221] : RuneBonusType.DEFAULT;
                                                        }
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
                                                        for (RuneBonusData value220 : values216) {
                                                            value220.subLevel = PackUtil.unpackInt(reader);
                                                        }
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the stage2 bonus block.
                                                reader.endBlock();
                                                for (RuneData value209 : values204) {
                                                    value209.bonuses = new HashMap<String, RuneBonusData>();
                                                    for (int i = 0; i < sizes214.get(position217Entry); i++, position217++) {
                                                        value209.bonuses.put(keys215.get(position217), values216.get(position217));
                                                    }
                                                    position217Entry++;
                                                }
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
                                                for (RuneData value209 : values204) {
                                                    value209.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the stage2 rune block.
                                        reader.endBlock();
                                        for (WarOpponentData value107 : values103) {
                                            for (FullWarLineupData element109 : value107.lineups) {
                                                for (HeroData element167 : element109.stage2) {
                                                    element167.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                                    for (int i = 0; i < sizes202.get(position205Entry); i++, position205++) {
                                                        element167.runes.put(keys203.get(position205), values204.get(position205));
                                                    }
                                                    position205Entry++;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the stage2 block. The per-lineup columns follow.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Lineup points, one int per lineup across all defenders.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarOpponentData value107 : values103) {
                                    for (FullWarLineupData element109 : value107.lineups) {
                                        element109.points = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // defeated flag, one per lineup.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarOpponentData value107 : values103) {
                                    for (FullWarLineupData element109 : value107.lineups) {
                                        element109.defeated = PackUtil.unpackBoolean(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // defeatedBy string, one per lineup.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarOpponentData value107 : values103) {
                                    for (FullWarLineupData element109 : value107.lineups) {
                                        element109.defeatedBy = PackUtil.unpackString(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the lineups block. totalPower is read outside it.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // totalPower, one per defender in id order.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (WarOpponentData value107 : values103) {
                            value107.totalPower = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the outer defender block.
                reader.endBlock();
                // Only now is defenders replaced, so an ABORT anywhere above leaves the old map in
                // place.
                this.defenders = new HashMap<Long, WarOpponentData>();
                // Joins ids and values by position. A repeated id keeps the later value.
                for (int i = 0; i < sizes101.get(position104Entry); i++, position104++) {
                    this.defenders.put(keys102.get(position104), values103.get(position104));
                }
                position104Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // true also when the section was absent or skipped.
        return true;
    }
}
