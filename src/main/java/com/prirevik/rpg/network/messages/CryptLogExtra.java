/*
 * Carries one attack record over the network and converts it to and from two wire layouts. The
 * record holds an outcome enum, several indexes, a timestamp, a list of hero summaries for the
 * attackers and a list of defender health values. The reading constructor checks a leading byte
 * and hands off to innerRead for the tagged layout or to innerReadV1 for the marker layout.
 * writeData and writeDataV1 emit those same layouts in the same field order. Both readers can stop
 * early when input runs out or a field is refused; any field they don't reach keeps the default
 * set in the constructor.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and are read and written directly. Writing needs every field to be non-null,
 * because enums are written through ordinal() and the boxed numbers are unboxed when packed.
 */
public class CryptLogExtra extends NetworkMessage {
    /**
     * The name passed to the base class by both constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "CryptLogExtra1";
    /**
     * Written as its ordinal. On reading, an ordinal outside the enum's range falls back to
     * FAILED.
     */
    public CryptAttackResult result;
    public Integer memberIndex;
    /**
     * The only field packed as a long in both layouts.
     */
    public Long time;
    public Integer attackNum;
    /**
     * Sized by the count read from the stream. In the tagged layout each property of these
     * elements arrives as a separate column.
     */
    public List<HeroSummary> attackers;
    public Integer defenderIndex;
    public Integer lineupIndex;
    /**
     * One packed int per entry, preceded by its count in both layouts.
     */
    public List<Integer> defenderHealth;
    public Integer powerDefeated;

    /**
     * Builds an empty message for sending. These defaults are also what a reader leaves in place
     * for any field it never reaches.
     */
    public CryptLogExtra() {
        super(FULL_NAME);
        this.result = CryptAttackResult.FAILED;
        this.memberIndex = 0;
        this.time = 0L;
        this.attackNum = 0;
        this.attackers = new ArrayList<HeroSummary>(0);
        this.defenderIndex = 0;
        this.lineupIndex = 0;
        this.defenderHealth = new ArrayList<Integer>(0);
        this.powerDefeated = 0;
    }

    /**
     * Sets the defaults before parsing, because both read paths may stop before every field is
     * filled.
     */
    public CryptLogExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.result = CryptAttackResult.FAILED;
        this.memberIndex = 0;
        this.time = 0L;
        this.attackNum = 0;
        this.attackers = new ArrayList<HeroSummary>(0);
        this.defenderIndex = 0;
        this.lineupIndex = 0;
        this.defenderHealth = new ArrayList<Integer>(0);
        this.powerDefeated = 0;
        // An empty body counts as a V1 message with all defaults.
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
                // If any of these three bytes is nonzero, nothing more is read, no error is raised
                // and the defaults stay.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(reader, true);
                }
                break;
            }
            default: {
                // Any other leading byte is rejected with an unchecked exception rather than an
                // IOException.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return (FULL_NAME);
    }

    /**
     * Rejects a negative count, or one larger than the bytes left, so a corrupt count fails at
     * once instead of sizing a huge list. For example, a count of 5 with 3 bytes available throws.
     */
    private static int checkedSize(final int size, final MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * Reads the fields in a fixed order, each guarded by tag 16 through shouldReadNext. READ
     * decodes the field, ABORT clears breakout so every later field is skipped, and any other
     * result leaves just that field at its default. Reaching the end of input also stops further
     * reads. Returns false if an abort happened.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        boolean breakout = true;
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    final int e = PackUtil.unpackInt(reader);
                    // Ordinal e picks the enum constant. For example, e = -1, or e equal to the
                    // number of constants, gives FAILED instead of an index error.
                    this.result = ((e >= 0 && e < CryptAttackResult.valuesCached().length) ? CryptAttackResult.valuesCached()[e] : CryptAttackResult.FAILED);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.memberIndex = PackUtil.unpackInt(reader);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.time = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.attackNum = PackUtil.unpackInt(reader);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        // The attackers block has its own nested tags. A false return from it also skips every
        // field after it.
        breakout = breakout && this.innerReadFieldAttackers(reader);
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.defenderIndex = PackUtil.unpackInt(reader);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.lineupIndex = PackUtil.unpackInt(reader);
                    break;
                }
                case ABORT: {
                    breakout = false;
                    break;
                }
            }
        }
        // Same short-circuit as above: once breakout is false, the health list is not read.
        breakout = breakout && this.innerReadFieldDefenderHealth(reader);
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.powerDefeated = PackUtil.unpackInt(reader);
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
     * Reads the attackers as a block: a count, then one tagged column per property in the order
     * type, rarity, level, stars, isLegendary and skin. Each column holds one value per hero. For
     * two heroes the stream is count 2, the type of hero 0, the type of hero 1, then both
     * rarities, and so on. This order must match writeData exactly.
     */
    protected boolean innerReadFieldAttackers(final MessageReader reader) throws IOException {
        boolean breakout = true;
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    reader.beginBlock();
                    final int size = checkedSize(PackUtil.unpackSize(reader), reader);
                    this.attackers = new ArrayList<HeroSummary>(size);
                    // Placeholders are created up front so that each column fills the same objects
                    // in index order. A column that is skipped leaves those values as a new
                    // HeroSummary holds them.
                    for (int i = 0; i < size; ++i) {
                        this.attackers.add(new HeroSummary());
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    final int ordinal = PackUtil.unpackInt(reader);
                                    // Out-of-range ordinals fall back to the DEFAULT constant;
                                    // rarity and skin below do the same.
                                    elem.type = ((ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    final int ordinal = PackUtil.unpackInt(reader);
                                    elem.rarity = ((ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    elem.level = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    elem.stars = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    elem.isLegendary = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    if (breakout && reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final HeroSummary heroSummary : this.attackers) {
                                    final HeroSummary elem = heroSummary;
                                    final int objInt = PackUtil.unpackInt(reader);
                                    elem.skin = ((objInt >= 0 && objInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[objInt] : ItemType.DEFAULT);
                                }
                                break;
                            }
                            case ABORT: {
                                breakout = false;
                                break;
                            }
                        }
                    }
                    // On abort, returns before endBlock, so the caller reads no further fields.
                    if (!breakout) {
                        return false;
                    }
                    reader.endBlock();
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
     * Reads a count and then that many packed ints, all under a single tag. The loop starts at the
     * size of the freshly built list, which is zero, so exactly size values are read.
     */
    protected boolean innerReadFieldDefenderHealth(final MessageReader reader) throws IOException {
        boolean breakout = true;
        if (breakout && reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    final int size = checkedSize(PackUtil.unpackSize(reader), reader);
                    for (int i = (this.defenderHealth = new ArrayList<Integer>(size)).size(); i < size; ++i) {
                        final int e = PackUtil.unpackInt(reader);
                        this.defenderHealth.add(e);
                    }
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
     * Reads the V1 layout, where a packed int 42 comes before each field. Reading stops at the
     * first missing marker or at the end of input, leaving later fields at their defaults. Pass
     * alreadyUnpacked as true when the caller has already consumed the first marker, as the
     * reading constructor does.
     */
    public void innerReadV1(final MessageReader reader, final boolean alreadyUnpacked) throws IOException {
        if (!alreadyUnpacked && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        final int ordinal = PackUtil.unpackInt(reader);
        this.result = ((ordinal >= 0 && ordinal < CryptAttackResult.valuesCached().length) ? CryptAttackResult.valuesCached()[ordinal] : CryptAttackResult.FAILED);
        // Each later field repeats this marker check before its value is read.
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.memberIndex = PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.time = PackUtil.unpackLong(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.attackNum = PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        // Each hero reads its own V1 record, including its own leading marker, since false is
        // passed.
        for (int size = checkedSize(PackUtil.unpackInt(reader), reader), i = (this.attackers = new ArrayList<HeroSummary>(size)).size(); i < size; ++i) {
            final HeroSummary elem = new HeroSummary();
            elem.innerReadV1(reader, false);
            this.attackers.add(elem);
        }
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.defenderIndex = PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.lineupIndex = PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        // As in the tagged layout, the count is checked against the remaining bytes before the
        // list is built.
        for (int size = checkedSize(PackUtil.unpackInt(reader), reader), i = (this.defenderHealth = new ArrayList<Integer>(size)).size(); i < size; ++i) {
            final int e = PackUtil.unpackInt(reader);
            this.defenderHealth.add(e);
        }
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        this.powerDefeated = PackUtil.unpackInt(reader);
    }

    /**
     * Formats every field on one line; the attacker list prints through HeroSummary's toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CryptLogExtra [");
        sb.append("result=" + this.result);
        sb.append(", memberIndex=" + this.memberIndex);
        sb.append(", time=" + this.time);
        sb.append(", attackNum=" + this.attackNum);
        sb.append(", attackers=" + this.attackers);
        sb.append(", defenderIndex=" + this.defenderIndex);
        sb.append(", lineupIndex=" + this.lineupIndex);
        sb.append(", defenderHealth=" + this.defenderHealth);
        sb.append(", powerDefeated=" + this.powerDefeated);
        sb.append("]");
        return (sb.toString());
    }

    /**
     * Writes the tagged layout that innerRead expects: tag 16 before each field and enums as
     * ordinals. Attackers go inside a block as a count followed by one tagged column per property.
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.result.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.memberIndex);
        writer.write(16);
        PackUtil.packLong(writer, this.time);
        writer.write(16);
        PackUtil.packInt(writer, this.attackNum);
        writer.write(16);
        // The block opens before the count, matching innerReadFieldAttackers, which begins the
        // block before unpacking the size.
        writer.beginBlock();
        PackUtil.packInt(writer, this.attackers.size());
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packInt(writer, elem.type.ordinal());
        }
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packInt(writer, elem.rarity.ordinal());
        }
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packInt(writer, elem.level);
        }
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packInt(writer, elem.stars);
        }
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packBoolean(writer, elem.isLegendary);
        }
        writer.write(16);
        for (final HeroSummary elem : this.attackers) {
            PackUtil.packInt(writer, elem.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.defenderIndex);
        writer.write(16);
        PackUtil.packInt(writer, this.lineupIndex);
        writer.write(16);
        // The health values share one tag: the count and all the values follow it directly.
        PackUtil.packInt(writer, this.defenderHealth.size());
        for (final int health : this.defenderHealth) {
            PackUtil.packInt(writer, health);
        }
        writer.write(16);
        PackUtil.packInt(writer, this.powerDefeated);
    }

    /**
     * Writes the V1 layout that innerReadV1 expects, with a packed 42 before each field and each
     * attacker written by its own writeDataV1.
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.result.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.memberIndex);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.time);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.attackNum);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.attackers.size());
        for (final HeroSummary elem : this.attackers) {
            elem.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defenderIndex);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.lineupIndex);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defenderHealth.size());
        for (final int health : this.defenderHealth) {
            PackUtil.packInt(writer, health);
        }
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.powerDefeated);
    }
}
