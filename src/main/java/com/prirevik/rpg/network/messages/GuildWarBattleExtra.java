package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.prirevik.grunt.translate.io.BufferWriter;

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
                    // GruntVersion 42 must be followed by three zero bytes; otherwise nothing more is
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
                case READ:
                    this.startTime = PackUtil.unpackLong(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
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
                    this.surrendered = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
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
        
        // The map readers return false on STOP so that the fields after them are skipped as well.
        if (!innerReadFieldDefenders(reader)) return false;
        if (!innerReadFieldAttackers(reader)) return false;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.ended = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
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
                case READ:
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
                    reader.beginBlock();
                    load.add(new ArrayList<WarMemberBattleData>());
                    // Every entry is created up front, so a column that is missing from the stream
                    // leaves that member's fields at their WarMemberBattleData defaults.
                    for (int i = 0; i < readCount.get(0).intValue(); i++) {
                        final WarMemberBattleData warMemberBattleData = new WarMemberBattleData();
                        load.get(0).add(warMemberBattleData);
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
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
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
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
                        switch (shouldReadNext(16, reader)) {
                            case READ:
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
                            case ABORT:
                                return false;
                        }
                    }
                    // endNested must match the beginNested above. Returning false on STOP skips
                    // it, so the caller must stop reading.
                    reader.endBlock();
                    final List<Long> keys = keyLists.get(0);
                    final List<WarMemberBattleData> values = load.get(0);
                    // Duplicate keys collapse, so the last value for a repeated key is the one
                    // kept.
                    for (int n = readCount.get(0).intValue(), k = 0; k < n; ++k) {
                        this.attackers.put(keys.get(k), values.get(k));
                    }
                    break;
                case ABORT:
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


    // Each field is preceded by the tag 42; reading stops at the first missing tag or at the end of the stream.
    public void innerReadV1(MessageReader reader, boolean tagged) throws IOException {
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
    private static int readEntryCount(MessageReader reader) throws IOException {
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


    @Override
    public void writeData(BufferWriter msgOut) throws IOException {
        // The constant 16 is written before every column in this method. It must stay paired with
        // its column, because the reader consumes it in the same position.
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
        // The defender count comes before the ids. With zero defenders, no ids are written and
        // every defender column below is empty, but each column still gets its leading marker.
        PackUtil.packInt(msgOut, this.defenders.size());
        // Map keys are remembered in the order they were written, so every later column follows that order
        Map<Object, List<Long>> defenderKeys = new HashMap<Object, List<Long>>();
        // The key list is indexed by the map object itself. Later loops fetch it back with the
        // same reference, so the id order is fixed once and then reused by every column.
        defenderKeys.put(this.defenders, new ArrayList<Long>());
        for (Long defenderId : this.defenders.keySet()) {
            PackUtil.packLong(msgOut, defenderId);
            defenderKeys.get(this.defenders).add(defenderId);
        }
        // The begin and end block calls bracket the nested groups. A column moved across one of
        // these calls lands in a different group on the reader side.
        msgOut.beginBlock();
        msgOut.write(16);
        msgOut.beginBlock();
        // One lineup count per defender, in the recorded id order. For example, defenders with 3
        // and 1 lineups write 3 then 1, and the columns below then hold 4 lineup entries in total.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).lineups.size());
        }
        msgOut.write(16);
        msgOut.beginBlock();
        // One stage1 hero count per lineup, flattened across all defenders. The sum of these
        // counts is the length of every per-hero stage1 column that follows.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packInt(msgOut, lineup.stage1.size());
            }
        }
        // Hero attributes that are enums are written as ordinals. Reordering an enum's constants
        // changes the meaning of data already encoded.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.type.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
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
        // Each hero's skill count is written first, so the reader knows how many skill keys and
        // levels belong to that hero.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.skills.size());
                }
            }
        }
        // Skill keys are written and recorded per hero map, and the level column below replays
        // that recorded order. For example, skills {A:5, B:7} write count 2, ordinals A and B,
        // then levels 5 and 7.
        Map<Object, List<SkillType>> stage1SkillKeys = new HashMap<Object, List<SkillType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1SkillKeys.put(hero.skills, new ArrayList<SkillType>());
                    for (SkillType skill : hero.skills.keySet()) {
                        PackUtil.packInt(msgOut, skill.ordinal());
                        stage1SkillKeys.get(hero.skills).add(skill);
                    }
                }
            }
        }
        // The levels follow directly after all the skill keys, with no marker between them. The
        // reader must therefore take the keys for every hero before any levels.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (SkillType skill : stage1SkillKeys.get(hero.skills)) {
                        PackUtil.packInt(msgOut, hero.skills.get(skill).intValue());
                    }
                }
            }
        }
        // Item maps use the same pattern: a count per hero, then slot ordinals, then one column
        // per item attribute in the recorded slot order.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.items.size());
                }
            }
        }
        // The slot order recorded here drives the four item attribute columns inside the next
        // block.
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
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // Item attribute columns are written in this order: type ordinal, stars, total points,
        // enchant material points.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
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
        // Closes the item attribute group opened before the item columns.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.heroNum);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.modePersistentData.size());
                }
            }
        }
        // Per-hero game mode data uses the same scheme: a count, the mode ordinals, then each
        // attribute in the recorded mode order.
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
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // This constant differs from the usual column marker and is followed by one. The reader
        // has to expect both in this order.
        msgOut.write(32);
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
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
                        // The extra-map size is written per hero and per mode, in the recorded
                        // mode order.
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).extra.size());
                    }
                }
            }
        }
        // Extra keys are recorded per battle data map. The string column below reuses this order.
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
        // Extra values are strings, written in the same hero, mode and key order as the ordinals
        // above.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        for (HeroBattleDataExtraType extraType : stage1ExtraKeys.get(battleData.extra)) {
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
                for (HeroData hero : lineup.stage1) {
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
                    PackUtil.packInt(msgOut, hero.skin.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.runes.size());
                }
            }
        }
        // Runes follow the same scheme: a count per hero, slot ordinals, then the rune attribute
        // columns in the recorded slot order.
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
                        // The rune id is the only 64-bit column in the rune group. The others are
                        // written as ints.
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
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).bonuses.size());
                    }
                }
            }
        }
        // Rune bonuses are keyed by string. The keys themselves are written here, and the recorded
        // order drives the statType, bonusType and subLevel columns.
        Map<Object, List<String>> stage1BonusKeys = new HashMap<Object, List<String>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        stage1BonusKeys.put(rune.bonuses, new ArrayList<String>());
                        for (String bonusKey : rune.bonuses.keySet()) {
                            // Bonus keys are written as strings, not ordinals, so their text is
                            // carried on the wire.
                            PackUtil.packString(msgOut, bonusKey);
                            stage1BonusKeys.get(rune.bonuses).add(bonusKey);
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
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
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
        // Closes the rune group and then the stage1 hero group. Stage2 below repeats the stage1
        // layout column for column.
        msgOut.endBlock();
        msgOut.endBlock();
        // Stage2 lineups are walked in the same defender and lineup order as stage1, so the reader
        // can pair each lineup's two stages by position.
        msgOut.write(16);
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // One stage2 hero count per lineup. These counts size every stage2 column that
                // follows.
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
        msgOut.endBlock();
        msgOut.endBlock();
        // Lineup-level columns come after both stages: points, defeated flag, then defeatedBy.
        // They hold one value per lineup across all defenders.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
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
                // Each lineup's defeatedBy string is written once, in lineup order.
                PackUtil.packString(msgOut, lineup.defeatedBy);
            }
        }
        msgOut.endBlock();
        // One total power value per defender, in the recorded id order, written after all the
        // lineup data.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).totalPower);
        }
        msgOut.endBlock();
        // The attacker count comes before the ids. With zero attackers, the attacker columns are
        // empty but their markers are still written.
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.attackers.size());
        // The attacker id order is fixed here and reused by each attacker column below.
        Map<Object, List<Long>> attackerKeys = new HashMap<Object, List<Long>>();
        attackerKeys.put(this.attackers, new ArrayList<Long>());
        for (Long attackerId : this.attackers.keySet()) {
            PackUtil.packLong(msgOut, attackerId);
            attackerKeys.get(this.attackers).add(attackerId);
        }
        msgOut.beginBlock();
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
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
        // Attack flags are variable-length, so each attacker's list size is written just before
        // its flags. For example, a list of [true, false] writes 2, true, false.
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            WarMemberBattleData attacker = this.attackers.get(attackerId);
            PackUtil.packInt(msgOut, attacker.attacks.size());
            // Each flag is written in list order.
            for (Boolean attack : attacker.attacks) {
                PackUtil.packBoolean(msgOut, attack);
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        // The ended flag is written last, after the attacker block has closed.
        PackUtil.packBoolean(msgOut, this.ended);
    }


    /**
     * Row-oriented encoding. Each top-level field is preceded by the constant 42, and each map
     * entry writes its key followed by that entry's own V1 data.
     */
    public void writeDataV1(BufferWriter msgOut) throws IOException {
        // The constant 42 comes before every field in this method. The reader must consume it in
        // the same positions.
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
        // Entries are written in the map's own iteration order. Each key is immediately followed
        // by its value, so no separate key list is needed, unlike writeData.
        for (Map.Entry<Long, WarOpponentData> entry : this.defenders.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            entry.getValue().writeDataV1(msgOut);
        }
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.attackers.size());
        for (Map.Entry<Long, WarMemberBattleData> entry : this.attackers.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            entry.getValue().writeDataV1(msgOut);
        }
        PackUtil.packInt(msgOut, 42);
        PackUtil.packBoolean(msgOut, this.ended);
    }
}
