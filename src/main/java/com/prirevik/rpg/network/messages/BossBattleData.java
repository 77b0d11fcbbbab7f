/*
 * Decodes and encodes a network message that holds a points counter and a nested block of boss
 * battle extra data, in two wire layouts. The reading constructor picks the layout from a leading
 * version byte. Byte 42 leads to the marker-based V1 reader, 43 to the field-tagged reader, and an
 * empty stream leaves the defaults in place. The field-tagged reader walks every field of the
 * extra data inline. It stores repeated hero, item, battle and rune records column by column, then
 * pairs keys with values into maps. writeData and writeDataV1 emit the two layouts and hand the
 * extra data to BossBattleExtraData.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one Long points value and one BossBattleExtraData, both public. They are filled either by
 * the reading constructor, which parses a whole message, or by direct assignment before calling
 * writeData or writeDataV1. Every reader method here writes into these two fields and into objects
 * reachable from extraData. As a result, a partially read message leaves earlier fields set and
 * later ones at their defaults.
 */
public class BossBattleData extends NetworkMessage {

    /**
     * Message name passed to the NetworkMessage constructor by both constructors and returned by
     * getFullName_Static, so both construction paths and the static accessor share one string.
     */
    private static final String FULL_NAME = "BossBattleData1";

    /**
     * Builds an empty message for sending. points starts at 0 and extraData is a fresh
     * BossBattleExtraData, so writeData and writeDataV1 can call into extraData without first
     * checking for null.
     */
    public BossBattleData() {
        super(FULL_NAME);
        this.extraData = new BossBattleExtraData();
    }

    /**
     * Returns the message name without needing an instance. It is the same constant that both
     * constructors pass to the superclass.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    /**
     * Reads the whole message at construction. The superclass is given the reader first. Then, if
     * any data remains, one version byte is read and dispatched to the matching reader. With no
     * bytes left the message is marked V1 and keeps points at 0 and an empty extraData. Any
     * version byte other than 42 or 43, for example 44, throws RuntimeException with that byte in
     * the text, and nothing after it is read.
     */
    public BossBattleData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // extraData is set before any reading, so every exit path leaves it non-null for toString
        // and the two writers. That includes the empty stream, a failed V1 byte check and an early
        // ABORT.
        this.extraData = new BossBattleExtraData();
        // available() is checked before read(), so a message with nothing after the superclass's
        // part takes the V1 path without consuming anything. points then stays 0L.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // Only one byte is consumed here. Its value alone decides which reader handles the
            // remaining bytes.
            final int version = reader.read();
            switch (version) {
                // Version byte 42 selects the V1 layout. The three follow-up reads stop at the
                // first nonzero byte because of the short-circuit &&. For input 42, 0, 7 only two
                // extra bytes are consumed, setVersion is not called and innerReadV1 does not run,
                // so points and extraData keep their defaults.
                case 42: {
                    // the V1 marker is followed by three zero bytes
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        // Passing true tells innerReadV1 that the leading marker was already
                        // consumed here. It therefore reads points at once instead of first
                        // looking for a packed 42.
                        this.innerReadV1(reader, true);
                    }
                    break;
                }
                // Version byte 43 selects the field-tagged layout. setVersion is not called on
                // this path, and the constructor does not look at innerRead's boolean result.
                // After an ABORT the fields decoded up to that point stay set on the message.
                case 43: {
                    this.innerRead(reader);
                    break;
                }
                default: {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            }
        }
    }

	/**
	 * Reads the field-tagged layout: an optional points field, then the optional extra data field,
	 * in the order writeData emits them. Each field is read only while bytes remain. For each
	 * field, the inherited shouldReadNext decides whether to decode it (READ), stop the whole
	 * parse and return false (ABORT), or leave it untouched (any other action). Returns true when
	 * the end is reached without any ABORT at any nesting level.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		// If the stream is already exhausted, points keeps its current value (0 for a fresh
		// message). The extra data reader is still called; it then finds nothing available and
		// returns true without reading.
		if (reader.available() != 0) {
            // shouldReadNext receives the same 16 that writeData writes before each field. Only
            // READ consumes the packed long. Any action other than READ or ABORT leaves points as
            // it was and moves on to the extra data.
            final ReadAction fieldId = this.shouldReadNext(16, reader);
            switch (fieldId) {
                case READ: {
                    // points is decoded as a packed long, mirroring PackUtil.packLong in
                    // writeData. It must come first, because writeData writes points before the
                    // extra data block.
                    this.points = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
		// The extra data reader's result becomes this method's result: false only when some nested
		// field answered ABORT, true otherwise.
		return this.innerReadFieldExtraData(reader);
	}

	/**
	 * Decodes the extra data field into a fresh BossBattleExtraData. Scalar fields and simple
	 * lists are read in place. The opponents field is stored column by column, so each hero
	 * attribute is read for every hero of every lineup before the next attribute starts.
	 * Map-valued attributes are read as all entry counts, then all keys, then all values, and only
	 * then joined. Each nested field is guarded by available() and shouldReadNext, and any ABORT
	 * returns false at once.
	 */
	protected boolean innerReadFieldExtraData(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            final ReadAction fieldId = this.shouldReadNext(16, reader);
            switch (fieldId) {
                case READ: {
                    // Opens the block that writeData wraps around extraData.writeData, after the
                    // same 16 marker. The matching endBlock is the last step of this READ case,
                    // after distributedTimeBonusRanks.
                    reader.beginBlock();
                    // A new object replaces the one made by the constructor. Fields absent from
                    // the stream therefore get BossBattleExtraData's own defaults rather than
                    // values left in the old instance.
                    this.extraData = new BossBattleExtraData();
                    if (reader.available() != 0) {
                        // clearedChapter, clearedLevel and teamLevel are three packed ints in that
                        // fixed order, each guarded on its own. A stream that ends right after
                        // clearedChapter leaves the other two at the values BossBattleExtraData
                        // gives them, and the method still returns true.
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                this.extraData.clearedChapter = PackUtil.unpackInt(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                this.extraData.clearedLevel = PackUtil.unpackInt(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                this.extraData.teamLevel = PackUtil.unpackInt(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    // usedUnits is the first list field. Unlike opponents it is read directly,
                    // without a block of its own: a size, then that many packed UnitType ordinals.
                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                final int listSize2 = readListSize(reader);
                                // The checked size is also the initial ArrayList capacity. The
                                // final list length always equals the size, because every ordinal,
                                // valid or not, adds exactly one element.
                                this.extraData.usedUnits = new ArrayList<UnitType>(listSize2);
                                for (int i = 0; i < listSize2; ++i) {
                                    final int ordinal = PackUtil.unpackInt(reader);
                                    UnitType value;
                                    // Ordinals are mapped through UnitType.valuesCached() with a
                                    // bounds check. If that array has 6 entries, ordinal 9 or -1
                                    // becomes UnitType.DEFAULT instead of throwing
                                    // ArrayIndexOutOfBoundsException, so an unknown type still
                                    // takes its slot in the list.
                                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                        value = UnitType.valuesCached()[ordinal];
                                    } else {
                                        value = UnitType.DEFAULT;
                                    }
                                    this.extraData.usedUnits.add(value);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    // opponents is a list of Lineup, each holding a list of HeroData. It is the
                    // deepest field and fills most of this method; its READ case ends with the two
                    // endBlock calls further down.
                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                // The opponents field has its own block. It starts with the lineup
                                // count, and Lineup objects are created empty so that the
                                // column-wise reads below can loop over them.
                                reader.beginBlock();
                                final int listSize2 = readListSize(reader);
                                this.extraData.opponents = new ArrayList<Lineup>(listSize2);
                                for (int i = 0; i < listSize2; ++i) {
                                    // Creating every Lineup before reading any of their contents
                                    // lets each later column loop over opponents in one fixed
                                    // order. The number of Lineups equals the checked count.
                                    final Lineup e = new Lineup();
                                    this.extraData.opponents.add(e);
                                }

                                // If the stream ends right after the lineup count, the Lineups
                                // exist but none of their contents are read here. Their lineup
                                // lists are then whatever the Lineup constructor provides.
                                if (reader.available() != 0) {
                                    final ReadAction fieldId3 = this.shouldReadNext(16, reader);
                                    switch (fieldId3) {
                                        case READ: {
                                            // A nested block holds every lineup's contents. It
                                            // begins with one hero count per lineup, all read
                                            // before any hero attribute.
                                            reader.beginBlock();
                                            for (final Lineup lineupElement2 : this.extraData.opponents) {
                                                // Each lineup size is checked against the remaining
                                                // bytes. For two lineups of sizes 3 and 2, this
                                                // reads two sizes and creates five HeroData
                                                // placeholders. All later hero columns visit them in
                                                // the order lineup 0 heroes 0..2, then lineup 1
                                                // heroes 0..1.
                                                final int listSize3 = readListSize(reader);
                                                lineupElement2.lineup = new ArrayList<HeroData>(listSize3);
                                                for (int j = 0; j < listSize3; ++j) {
                                                    final HeroData e2 = new HeroData();
                                                    lineupElement2.lineup.add(e2);
                                                }
                                            }

                                            // From here on every hero attribute is a separate
                                            // optional column. If a column is absent, or
                                            // shouldReadNext gives something other than READ or
                                            // ABORT, that attribute is left untouched on every
                                            // hero and the following columns are still tried.
                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Column of hero types: one packed ordinal per hero,
                                                        // in the lineup-then-hero order used to create them.
                                                        // Every later hero column relies on this same order,
                                                        // so a change to the loop order here has to be
                                                        // repeated in all of them and in the writer.
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                final int ordinal2 = PackUtil.unpackInt(reader);
                                                                UnitType value2;
                                                                // Out-of-range type ordinals fall back to
                                                                // UnitType.DEFAULT, exactly as in usedUnits.
                                                                if (ordinal2 >= 0 && ordinal2 < UnitType.valuesCached().length) {
                                                                    value2 = UnitType.valuesCached()[ordinal2];
                                                                } else {
                                                                    value2 = UnitType.DEFAULT;
                                                                }
                                                                lineupData.type = value2;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Rarity column, decoded like the type column: one
                                                        // ordinal per hero, with Rarity.DEFAULT for anything
                                                        // outside Rarity.valuesCached().
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                final int ordinal2 = PackUtil.unpackInt(reader);
                                                                Rarity value3;
                                                                if (ordinal2 >= 0 && ordinal2 < Rarity.valuesCached().length) {
                                                                    value3 = Rarity.valuesCached()[ordinal2];
                                                                } else {
                                                                    value3 = Rarity.DEFAULT;
                                                                }
                                                                lineupData.rarity = value3;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // level, eXP and stars are plain packed ints, one
                                                        // per hero in the shared hero order. With five
                                                        // heroes across all lineups, each of these columns
                                                        // consumes exactly five ints.
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.level = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.eXP = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.stars = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            // All three passes of the skills column below belong
                                            // to this one READ case. Either every hero's skills
                                            // map is rebuilt, or none is.
                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Skills arrive as three passes over all heroes:
                                                        // every hero's entry count, then all SkillType keys
                                                        // hero by hero, then all int values hero by hero.
                                                        // Each hero gets a new EnumMap before its count is
                                                        // read, so a hero whose count is 0 ends with an
                                                        // empty map.
                                                        final List<Integer> listsizes2 = new ArrayList<Integer>();
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.skills = new EnumMap<>(SkillType.class);
                                                                listsizes2.add(readListSize(reader));
                                                            }
                                                        }
                                                        // listElements holds the keys per hero, indexed by
                                                        // the flat hero position elementIndex. That index
                                                        // advances once per hero across all lineups,
                                                        // matching the order in which listsizes2 was filled.
                                                        final List<List<SkillType>> listElements = new ArrayList<List<SkillType>>();
                                                        int elementIndex = 0;
                                                        for (final Lineup lineupElement4 : this.extraData.opponents) {
                                                            for (final HeroData lineupData2 : lineupElement4.lineup) {
                                                                listElements.add(new ArrayList<SkillType>());
                                                                final int listSize4 = listsizes2.get(elementIndex);
                                                                for (int i2 = 0; i2 < listSize4; ++i2) {
                                                                    // Invalid key ordinals become SkillType.DEFAULT.
                                                                    // Several entries can then share that key, and the
                                                                    // later put overwrites the earlier one.
                                                                    final int ordinal3 = PackUtil.unpackInt(reader);
                                                                    SkillType value4;
                                                                    if (ordinal3 >= 0 && ordinal3 < SkillType.valuesCached().length) {
                                                                        value4 = SkillType.valuesCached()[ordinal3];
                                                                    } else {
                                                                        value4 = SkillType.DEFAULT;
                                                                    }
                                                                    listElements.get(elementIndex).add(value4);
                                                                }
                                                                ++elementIndex;
                                                            }
                                                        }
                                                        // Values are read only after every key, in the same
                                                        // flat hero order and with the same per-hero counts.
                                                        // Hero i's values therefore sit in listElements2 at
                                                        // index i, beside its keys in listElements.
                                                        final List<List<Integer>> listElements2 = new ArrayList<List<Integer>>();
                                                        elementIndex = 0;
                                                        for (final Lineup lineupElement5 : this.extraData.opponents) {
                                                            for (final HeroData lineupData2 : lineupElement5.lineup) {
                                                                listElements2.add(new ArrayList<Integer>());
                                                                final int listSize4 = listsizes2.get(elementIndex);
                                                                for (int i2 = 0; i2 < listSize4; ++i2) {
                                                                    final int e3 = PackUtil.unpackInt(reader);
                                                                    listElements2.get(elementIndex).add(e3);
                                                                }
                                                                ++elementIndex;
                                                            }
                                                        }
                                                        // Keys and values are joined by position. For
                                                        // example, heroes with counts 2 and 1 read sizes 2,
                                                        // 1, then keys a, b, c, then values 10, 20, 30. That
                                                        // gives hero 0 {a=10, b=20} and hero 1 {c=30}. A
                                                        // repeated key within one hero keeps the last value,
                                                        // because EnumMap.put replaces it.
                                                        elementIndex = 0;
                                                        for (final Lineup lineupElement5 : this.extraData.opponents) {
                                                            for (final HeroData lineupData2 : lineupElement5.lineup) {
                                                                final List<SkillType> list1 = listElements.get(elementIndex);
                                                                final List<Integer> list2 = listElements2.get(elementIndex);
                                                                final int count = listsizes2.get(elementIndex);
                                                                for (int i3 = 0; i3 < count; ++i3) {
                                                                    lineupData2.skills.put(list1.get(i3), list2.get(i3));
                                                                }
                                                                ++elementIndex;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Items use the same sizes, keys, values scheme,
                                                        // keyed by HeroEquipSlot. Each hero's items EnumMap
                                                        // is created in the sizes pass, so a hero with zero
                                                        // items ends with an empty map.
                                                        final List<Integer> listsizes2 = new ArrayList<Integer>();
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.items = new EnumMap<>(HeroEquipSlot.class);
                                                                listsizes2.add(readListSize(reader));
                                                            }
                                                        }
                                                        final List<List<HeroEquipSlot>> listElements4 = new ArrayList<List<HeroEquipSlot>>();
                                                        int elementIndex = 0;
                                                        for (final Lineup lineupElement6 : this.extraData.opponents) {
                                                            for (final HeroData lineupData3 : lineupElement6.lineup) {
                                                                listElements4.add(new ArrayList<HeroEquipSlot>());
                                                                final int listSize5 = listsizes2.get(elementIndex);
                                                                for (int i4 = 0; i4 < listSize5; ++i4) {
                                                                    final int ordinal4 = PackUtil.unpackInt(reader);
                                                                    HeroEquipSlot value5;
                                                                    if (ordinal4 >= 0 && ordinal4 < HeroEquipSlot.valuesCached().length) {
                                                                        value5 = HeroEquipSlot.valuesCached()[ordinal4];
                                                                    } else {
                                                                        // Unlike the other enum decodes, an out-of-range
                                                                        // slot ordinal falls back to HeroEquipSlot.ONE
                                                                        // rather than to a DEFAULT constant.
                                                                        value5 = HeroEquipSlot.ONE;
                                                                    }
                                                                    listElements4.get(elementIndex).add(value5);
                                                                }
                                                                ++elementIndex;
                                                            }
                                                        }
                                                        // listElements5 holds each hero's item records in
                                                        // the same flat order as the slot keys in
                                                        // listElements4. Index i of both lists describes the
                                                        // same hero, and position j within them the same map
                                                        // entry.
                                                        final List<List<EquippedItemData>> listElements5 = new ArrayList<List<EquippedItemData>>();
                                                        // The item records have their own block.
                                                        // EquippedItemData placeholders are created for
                                                        // every entry of every hero first, then filled one
                                                        // attribute column at a time.
                                                        reader.beginBlock();
                                                        elementIndex = 0;
                                                        for (final Lineup lineupElement7 : this.extraData.opponents) {
                                                            for (final HeroData lineupData4 : lineupElement7.lineup) {
                                                                listElements5.add(new ArrayList<EquippedItemData>());
                                                                final int listSize6 = listsizes2.get(elementIndex);
                                                                for (int i5 = 0; i5 < listSize6; ++i5) {
                                                                    final EquippedItemData e4 = new EquippedItemData();
                                                                    listElements5.get(elementIndex).add(e4);
                                                                }
                                                                ++elementIndex;
                                                            }
                                                        }
                                                        // Inside the item block each EquippedItemData
                                                        // attribute is an optional column over all items of
                                                        // all heroes. Items are ordered hero by hero and,
                                                        // within a hero, in the order of its slot keys.
                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    // listindex3 advances once per hero to select that
                                                                    // hero's item list, and one ItemType ordinal is read
                                                                    // per item. Out-of-range values become
                                                                    // ItemType.DEFAULT.
                                                                    int listindex3 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final EquippedItemData listElement2 : listElements5.get(listindex3)) {
                                                                                final int ordinal5 = PackUtil.unpackInt(reader);
                                                                                ItemType value6;
                                                                                if (ordinal5 >= 0 && ordinal5 < ItemType.valuesCached().length) {
                                                                                    value6 = ItemType.valuesCached()[ordinal5];
                                                                                } else {
                                                                                    value6 = ItemType.DEFAULT;
                                                                                }
                                                                                listElement2.type = value6;
                                                                            }
                                                                            ++listindex3;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex3 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final EquippedItemData listElement2 : listElements5.get(listindex3)) {
                                                                                // stars, totalPoints and enchantMaterialPoints
                                                                                // follow as packed int columns over the same items
                                                                                // in the same order as the type column.
                                                                                listElement2.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex3;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex3 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final EquippedItemData listElement2 : listElements5.get(listindex3)) {
                                                                                listElement2.totalPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex3;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex3 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final EquippedItemData listElement2 : listElements5.get(listindex3)) {
                                                                                listElement2.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex3;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Closes the item record block. Slots are joined
                                                        // with records only after it, so each record is
                                                        // fully filled before it goes into a map.
                                                        reader.endBlock();

                                                        // Joins slot keys with item records per hero. With
                                                        // counts 2 and 0, the first hero gets two entries
                                                        // and the second keeps its empty map. A slot
                                                        // repeated within one hero keeps the later item.
                                                        int elementIndex2 = 0;
                                                        for (final Lineup lineupElement8 : this.extraData.opponents) {
                                                            for (final HeroData e5 : lineupElement8.lineup) {
                                                                final List<HeroEquipSlot> list3 = listElements4.get(elementIndex2);
                                                                final List<EquippedItemData> list4 = listElements5.get(elementIndex2);
                                                                final int count2 = listsizes2.get(elementIndex2);
                                                                for (int i6 = 0; i6 < count2; ++i6) {
                                                                    e5.items.put(list3.get(i6), list4.get(i6));
                                                                }
                                                                ++elementIndex2;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                // heroNum is one packed int per hero.
                                                                lineupData.heroNum = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Per-hero maps from GameMode to HeroBattleData use
                                                        // the same sizes, keys, values layout. Each hero's
                                                        // EnumMap is created as its count is read.
                                                        final List<Integer> listsizes3 = new ArrayList<Integer>();
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.modePersistentData = new EnumMap<>(GameMode.class);
                                                                listsizes3.add(readListSize(reader));
                                                            }
                                                        }
                                                        final List<List<GameMode>> listElements6 = new ArrayList<List<GameMode>>();
                                                        int elementIndex3 = 0;
                                                        for (final Lineup lineupElement9 : this.extraData.opponents) {
                                                            for (final HeroData lineupData5 : lineupElement9.lineup) {
                                                                listElements6.add(new ArrayList<GameMode>());
                                                                final int listSize7 = listsizes3.get(elementIndex3);
                                                                for (int i7 = 0; i7 < listSize7; ++i7) {
                                                                    // Out-of-range mode ordinals fall back to
                                                                    // GameMode.CAMPAIGN rather than to a DEFAULT
                                                                    // constant.
                                                                    final int ordinal6 = PackUtil.unpackInt(reader);
                                                                    GameMode value7;
                                                                    if (ordinal6 >= 0 && ordinal6 < GameMode.valuesCached().length) {
                                                                        value7 = GameMode.valuesCached()[ordinal6];
                                                                    } else {
                                                                        value7 = GameMode.CAMPAIGN;
                                                                    }
                                                                    listElements6.get(elementIndex3).add(value7);
                                                                }
                                                                ++elementIndex3;
                                                            }
                                                        }
                                                        final List<List<HeroBattleData>> listElements7 = new ArrayList<List<HeroBattleData>>();
                                                        // HeroBattleData records have their own block.
                                                        // Placeholders for every entry of every hero are
                                                        // created before any attribute column is read.
                                                        reader.beginBlock();
                                                        elementIndex3 = 0;
                                                        for (final Lineup lineupElement10 : this.extraData.opponents) {
                                                            for (final HeroData lineupData6 : lineupElement10.lineup) {
                                                                listElements7.add(new ArrayList<HeroBattleData>());
                                                                final int listSize8 = listsizes3.get(elementIndex3);
                                                                for (int i8 = 0; i8 < listSize8; ++i8) {
                                                                    final HeroBattleData e6 = new HeroBattleData();
                                                                    listElements7.get(elementIndex3).add(e6);
                                                                }
                                                                ++elementIndex3;
                                                            }
                                                        }
                                                        UnitType defaultValue = UnitType.DEFAULT;
                                                        if (reader.available() != 0) {
                                                            // This column is the only one checked with 32 rather
                                                            // than 16. One ordinal is still consumed per
                                                            // HeroBattleData, which keeps the health and energy
                                                            // columns lined up with their records.
                                                            final ReadAction fieldId5 = this.shouldReadNext(32, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    // listindex4 advances per hero and selects that
                                                                    // hero's list of HeroBattleData. One ordinal is read
                                                                    // per record inside it.
                                                                    int listindex4 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final HeroBattleData battleData : listElements7.get(listindex4)) {
                                                                                // the unit type is read from the stream but not stored
                                                                                final int ordinal7 = PackUtil.unpackInt(reader);
                                                                                if (ordinal7 >= 0 && ordinal7 < UnitType.valuesCached().length) {
                                                                                    defaultValue = UnitType.valuesCached()[ordinal7];
                                                                                } else {
                                                                                    defaultValue = UnitType.DEFAULT;
                                                                                }
                                                                            }
                                                                            ++listindex4;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    // health and then energy are packed int columns over
                                                                    // every battle record, visited hero by hero and
                                                                    // record by record.
                                                                    int listindex4 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final HeroBattleData battleData2 : listElements7.get(listindex4)) {
                                                                                battleData2.health = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex4;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex4 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final HeroBattleData battleData2 : listElements7.get(listindex4)) {
                                                                                battleData2.energy = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex4;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    // Each battle record has a map from
                                                                    // HeroBattleDataExtraType to String, read as all
                                                                    // sizes, then all keys, then all values. The
                                                                    // flattening here has two levels, hero then record.
                                                                    // The per-record counts in listsizes4 are therefore
                                                                    // indexed by a counter that advances once per
                                                                    // record, not once per hero.
                                                                    final List<Integer> listsizes4 = new ArrayList<Integer>();
                                                                    int listindex4 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final HeroBattleData battleData : listElements7.get(listindex4)) {
                                                                                // Each record's EnumMap is created in the sizes
                                                                                // pass, so a record with count 0 keeps an empty
                                                                                // extra map.
                                                                                battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                                                                listsizes4.add(readListSize(reader));
                                                                            }
                                                                            ++listindex4;
                                                                        }
                                                                    }
                                                                    final List<List<HeroBattleDataExtraType>> listElements8 = new ArrayList<List<HeroBattleDataExtraType>>();
                                                                    int elementIndex4 = 0;
                                                                    listindex4 = 0;
                                                                    for (final Lineup lineupElement11 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData7 : lineupElement11.lineup) {
                                                                            // elementIndex4 picks the hero's record list and
                                                                            // advances per hero. listindex4, reset to 0 above,
                                                                            // advances per record and addresses both listsizes4
                                                                            // and listElements8.
                                                                            for (final HeroBattleData battleData3 : listElements7.get(elementIndex4)) {
                                                                                listElements8.add(new ArrayList<HeroBattleDataExtraType>());
                                                                                final int listSize9 = listsizes4.get(listindex4);
                                                                                for (int i9 = 0; i9 < listSize9; ++i9) {
                                                                                    final int ordinal8 = PackUtil.unpackInt(reader);
                                                                                    HeroBattleDataExtraType value8;
                                                                                    if (ordinal8 >= 0 && ordinal8 < HeroBattleDataExtraType.valuesCached().length) {
                                                                                        value8 = HeroBattleDataExtraType.valuesCached()[ordinal8];
                                                                                    } else {
                                                                                        // Extra type ordinals outside
                                                                                        // HeroBattleDataExtraType.valuesCached() become
                                                                                        // HeroBattleDataExtraType.DEFAULT. A record with
                                                                                        // several such keys keeps only the last value put
                                                                                        // under DEFAULT.
                                                                                        value8 = HeroBattleDataExtraType.DEFAULT;
                                                                                    }
                                                                                    listElements8.get(listindex4).add(value8);
                                                                                }
                                                                                ++listindex4;
                                                                            }
                                                                            ++elementIndex4;
                                                                        }
                                                                    }
                                                                    // The String values follow all keys. elementIndex5
                                                                    // and listindex5 repeat the hero and record counters
                                                                    // used for the keys, so record j's values land in
                                                                    // listElements9 at index j, beside its keys.
                                                                    final List<List<String>> listElements9 = new ArrayList<List<String>>();
                                                                    int elementIndex5 = 0;
                                                                    int listindex5 = 0;
                                                                    for (final Lineup lineupElement12 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData8 : lineupElement12.lineup) {
                                                                            for (final HeroBattleData battleData4 : listElements7.get(elementIndex5)) {
                                                                                listElements9.add(new ArrayList<String>());
                                                                                final int listSize10 = listsizes4.get(listindex5);
                                                                                for (int i10 = 0; i10 < listSize10; ++i10) {
                                                                                    final String e7 = PackUtil.unpackString(reader);
                                                                                    listElements9.get(listindex5).add(e7);
                                                                                }
                                                                                ++listindex5;
                                                                            }
                                                                            ++elementIndex5;
                                                                        }
                                                                    }
                                                                    elementIndex5 = 0;
                                                                    listindex5 = 0;
                                                                    for (final Lineup lineupElement13 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData9 : lineupElement13.lineup) {
                                                                            for (final HeroBattleData battleData5 : listElements7.get(elementIndex5)) {
                                                                                final List<HeroBattleDataExtraType> list5 = listElements8.get(listindex5);
                                                                                final List<String> list6 = listElements9.get(listindex5);
                                                                                final int count3 = listsizes4.get(listindex5);
                                                                                for (int i11 = 0; i11 < count3; ++i11) {
                                                                                    // The join uses listindex5 as the flat record index.
                                                                                    // A duplicate extra type within one record keeps the
                                                                                    // last string.
                                                                                    battleData5.extra.put(list5.get(i11), list6.get(i11));
                                                                                }
                                                                                ++listindex5;
                                                                            }
                                                                            ++elementIndex5;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Closes the HeroBattleData block opened before the
                                                        // placeholders. The mode keys are joined with
                                                        // records only after it.
                                                        reader.endBlock();

                                                        // Each hero's GameMode keys are matched by position
                                                        // with its HeroBattleData records and put into the
                                                        // EnumMap created earlier. A repeated mode keeps the
                                                        // later record.
                                                        int elementIndex3_2 = 0;
                                                        for (final Lineup lineupElement14 : this.extraData.opponents) {
                                                            for (final HeroData e7 : lineupElement14.lineup) {
                                                                final List<GameMode> list7 = listElements6.get(elementIndex3_2);
                                                                final List<HeroBattleData> list8 = listElements7.get(elementIndex3_2);
                                                                final int count4 = listsizes3.get(elementIndex3_2);
                                                                for (int i12 = 0; i12 < count4; ++i12) {
                                                                    e7.modePersistentData.put(list7.get(i12), list8.get(i12));
                                                                }
                                                                ++elementIndex3_2;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                // isMercenary, and after it isLegendary, are packed
                                                                // booleans, one per hero in the shared hero order.
                                                                lineupData.isMercenary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                lineupData.isLegendary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                // skin is decoded as an ItemType ordinal per hero,
                                                                // with ItemType.DEFAULT for out-of-range values.
                                                                final int ordinal9 = PackUtil.unpackInt(reader);
                                                                ItemType value9;
                                                                if (ordinal9 >= 0 && ordinal9 < ItemType.valuesCached().length) {
                                                                    value9 = ItemType.valuesCached()[ordinal9];
                                                                } else {
                                                                    value9 = ItemType.DEFAULT;
                                                                }
                                                                lineupData.skin = value9;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                final ReadAction fieldId4 = this.shouldReadNext(16, reader);
                                                switch (fieldId4) {
                                                    case READ: {
                                                        // Runes use the sizes, keys, values layout, keyed by
                                                        // RuneEquipSlot. The RuneData values then get their
                                                        // own block with attribute columns, including a
                                                        // nested map of bonuses.
                                                        final List<Integer> listsizes5 = new ArrayList<Integer>();
                                                        for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                            for (final HeroData lineupData : lineupElement3.lineup) {
                                                                // Each hero's rune EnumMap is created as its count
                                                                // is read, so a hero without runes keeps an empty
                                                                // map.
                                                                lineupData.runes = new EnumMap<>(RuneEquipSlot.class);
                                                                listsizes5.add(readListSize(reader));
                                                            }
                                                        }
                                                        final List<List<RuneEquipSlot>> listElements10 = new ArrayList<List<RuneEquipSlot>>();
                                                        int elementIndex6 = 0;
                                                        for (final Lineup lineupElement15 : this.extraData.opponents) {
                                                            for (final HeroData lineupData10 : lineupElement15.lineup) {
                                                                listElements10.add(new ArrayList<RuneEquipSlot>());
                                                                final int listSize11 = listsizes5.get(elementIndex6);
                                                                for (int i13 = 0; i13 < listSize11; ++i13) {
                                                                    final int ordinal10 = PackUtil.unpackInt(reader);
                                                                    RuneEquipSlot value10;
                                                                    if (ordinal10 >= 0 && ordinal10 < RuneEquipSlot.valuesCached().length) {
                                                                        value10 = RuneEquipSlot.valuesCached()[ordinal10];
                                                                    } else {
                                                                        // Rune slot key ordinals outside
                                                                        // RuneEquipSlot.valuesCached() become
                                                                        // RuneEquipSlot.DEFAULT.
                                                                        value10 = RuneEquipSlot.DEFAULT;
                                                                    }
                                                                    listElements10.get(elementIndex6).add(value10);
                                                                }
                                                                ++elementIndex6;
                                                            }
                                                        }
                                                        final List<List<RuneData>> listElements11 = new ArrayList<List<RuneData>>();
                                                        // The rune records have their own block.
                                                        // Placeholders for every entry are created before
                                                        // any attribute is read, and the block is closed
                                                        // after fusionPoints.
                                                        reader.beginBlock();
                                                        elementIndex6 = 0;
                                                        for (final Lineup lineupElement16 : this.extraData.opponents) {
                                                            for (final HeroData lineupData11 : lineupElement16.lineup) {
                                                                listElements11.add(new ArrayList<RuneData>());
                                                                final int listSize12 = listsizes5.get(elementIndex6);
                                                                for (int i14 = 0; i14 < listSize12; ++i14) {
                                                                    final RuneData e8 = new RuneData();
                                                                    listElements11.get(elementIndex6).add(e8);
                                                                }
                                                                ++elementIndex6;
                                                            }
                                                        }
                                                        // The rune columns follow in a fixed order: iD, set
                                                        // type, slot, rarity, hero restriction, level,
                                                        // stars, bonuses, fusion points. Each is optional,
                                                        // and each visits every rune of every hero, hero by
                                                        // hero.
                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                // iD is the only rune column read as a packed long;
                                                                                // the others are ints, ordinals or a nested map.
                                                                                listElement3.iD = PackUtil.unpackLong(reader);
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                final int ordinal11 = PackUtil.unpackInt(reader);
                                                                                RuneSetType value11;
                                                                                // Set type ordinals outside
                                                                                // RuneSetType.valuesCached() become
                                                                                // RuneSetType.DEFAULT.
                                                                                if (ordinal11 >= 0 && ordinal11 < RuneSetType.valuesCached().length) {
                                                                                    value11 = RuneSetType.valuesCached()[ordinal11];
                                                                                } else {
                                                                                    value11 = RuneSetType.DEFAULT;
                                                                                }
                                                                                listElement3.type = value11;
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                // Each rune also has its own slot column, separate
                                                                                // from the slot used as its map key. Both are
                                                                                // RuneEquipSlot ordinals with the same fallback, but
                                                                                // nothing here checks that they agree.
                                                                                final int ordinal11 = PackUtil.unpackInt(reader);
                                                                                RuneEquipSlot value12;
                                                                                if (ordinal11 >= 0 && ordinal11 < RuneEquipSlot.valuesCached().length) {
                                                                                    value12 = RuneEquipSlot.valuesCached()[ordinal11];
                                                                                } else {
                                                                                    value12 = RuneEquipSlot.DEFAULT;
                                                                                }
                                                                                listElement3.slot = value12;
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                final int ordinal12 = PackUtil.unpackInt(reader);
                                                                                Rarity value13;
                                                                                // Rune rarity uses the same Rarity decoding and
                                                                                // fallback as the hero rarity column.
                                                                                if (ordinal12 >= 0 && ordinal12 < Rarity.valuesCached().length) {
                                                                                    value13 = Rarity.valuesCached()[ordinal12];
                                                                                } else {
                                                                                    value13 = Rarity.DEFAULT;
                                                                                }
                                                                                listElement3.rarity = value13;
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                // heroRestriction uses UnitType decoding, with
                                                                                // UnitType.DEFAULT for out-of-range ordinals.
                                                                                final int ordinal11 = PackUtil.unpackInt(reader);
                                                                                UnitType value14;
                                                                                if (ordinal11 >= 0 && ordinal11 < UnitType.valuesCached().length) {
                                                                                    value14 = UnitType.valuesCached()[ordinal11];
                                                                                } else {
                                                                                    value14 = UnitType.DEFAULT;
                                                                                }
                                                                                listElement3.heroRestriction = value14;
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                // level, and after it stars, are plain int columns
                                                                                // over every rune.
                                                                                listElement3.level = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData listElement3 : listElements11.get(listindex6)) {
                                                                                listElement3.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    // Each rune has a map from String stat keys to
                                                                    // RuneBonusData. It is laid out as sizes for every
                                                                    // rune of every hero, then all keys, then a block of
                                                                    // value records filled column by column.
                                                                    final List<Integer> listsizes6 = new ArrayList<Integer>();
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData runeData : listElements11.get(listindex6)) {
                                                                                // A HashMap with capacity 0 is created per rune
                                                                                // before its count is read, so a rune with no
                                                                                // bonuses ends with an empty map. Its keys are
                                                                                // arbitrary strings, not enum constants.
                                                                                runeData.bonuses = new HashMap<>(0);
                                                                                listsizes6.add(readListSize(reader));
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    // Bonus keys are read per rune in the flat rune
                                                                    // order, after every rune's count has been read.
                                                                    final List<List<String>> listElements12 = new ArrayList<List<String>>();
                                                                    int elementIndex7 = 0;
                                                                    int listindex7 = 0;
                                                                    for (final Lineup lineupElement17 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData12 : lineupElement17.lineup) {
                                                                            for (final RuneData runeData2 : listElements11.get(elementIndex7)) {
                                                                                listElements12.add(new ArrayList<String>());
                                                                                final int listSize13 = listsizes6.get(listindex7);
                                                                                for (int i15 = 0; i15 < listSize13; ++i15) {
                                                                                    final String e9 = PackUtil.unpackString(reader);
                                                                                    listElements12.get(listindex7).add(e9);
                                                                                }
                                                                                ++listindex7;
                                                                            }
                                                                            ++elementIndex7;
                                                                        }
                                                                    }
                                                                    final List<List<RuneBonusData>> listElements13 = new ArrayList<List<RuneBonusData>>();
                                                                    // The RuneBonusData records get a block nested
                                                                    // inside the rune block. It is closed after the
                                                                    // subLevel column.
                                                                    reader.beginBlock();
                                                                    elementIndex7 = 0;
                                                                    listindex7 = 0;
                                                                    for (final Lineup lineupElement18 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData13 : lineupElement18.lineup) {
                                                                            for (final RuneData listElement4 : listElements11.get(elementIndex7)) {
                                                                                listElements13.add(new ArrayList<RuneBonusData>());
                                                                                final int listSize14 = listsizes6.get(listindex7);
                                                                                for (int i16 = 0; i16 < listSize14; ++i16) {
                                                                                    final RuneBonusData d = new RuneBonusData();
                                                                                    listElements13.get(listindex7).add(d);
                                                                                }
                                                                                ++listindex7;
                                                                            }
                                                                            ++elementIndex7;
                                                                        }
                                                                    }
                                                                    if (reader.available() != 0) {
                                                                        final ReadAction fieldId6 = this.shouldReadNext(16, reader);
                                                                        switch (fieldId6) {
                                                                            case READ: {
                                                                                // Two counters address the nested lists. listindex8
                                                                                // advances per hero to select its runes, and
                                                                                // listindex9 advances per rune to select that rune's
                                                                                // bonus records. For one hero with two runes holding
                                                                                // 1 and 2 bonuses, three statType strings are read.
                                                                                int listindex8 = 0;
                                                                                int listindex9 = 0;
                                                                                for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                                    for (final HeroData lineupData : lineupElement3.lineup) {
                                                                                        for (final RuneData listElement5 : listElements11.get(listindex8)) {
                                                                                            for (final RuneBonusData listElement6 : listElements13.get(listindex9)) {
                                                                                                listElement6.statType = PackUtil.unpackString(reader);
                                                                                            }
                                                                                            ++listindex9;
                                                                                        }
                                                                                        ++listindex8;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case ABORT: {
                                                                                return false;
                                                                            }
                                                                            default: {
                                                                                break;
                                                                            }
                                                                        }
                                                                    }

                                                                    if (reader.available() != 0) {
                                                                        final ReadAction fieldId6 = this.shouldReadNext(16, reader);
                                                                        switch (fieldId6) {
                                                                            case READ: {
                                                                                int listindex8 = 0;
                                                                                int listindex9 = 0;
                                                                                for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                                    for (final HeroData lineupData : lineupElement3.lineup) {
                                                                                        for (final RuneData listElement5 : listElements11.get(listindex8)) {
                                                                                            for (final RuneBonusData listElement6 : listElements13.get(listindex9)) {
                                                                                                // bonusType ordinals outside
                                                                                                // RuneBonusType.valuesCached() become
                                                                                                // RuneBonusType.DEFAULT.
                                                                                                final int ordinal13 = PackUtil.unpackInt(reader);
                                                                                                RuneBonusType value15;
                                                                                                if (ordinal13 >= 0 && ordinal13 < RuneBonusType.valuesCached().length) {
                                                                                                    value15 = RuneBonusType.valuesCached()[ordinal13];
                                                                                                } else {
                                                                                                    value15 = RuneBonusType.DEFAULT;
                                                                                                }
                                                                                                listElement6.bonusType = value15;
                                                                                            }
                                                                                            ++listindex9;
                                                                                        }
                                                                                        ++listindex8;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case ABORT: {
                                                                                return false;
                                                                            }
                                                                            default: {
                                                                                break;
                                                                            }
                                                                        }
                                                                    }

                                                                    if (reader.available() != 0) {
                                                                        final ReadAction fieldId6 = this.shouldReadNext(16, reader);
                                                                        switch (fieldId6) {
                                                                            case READ: {
                                                                                int listindex8 = 0;
                                                                                int listindex9 = 0;
                                                                                for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                                    for (final HeroData lineupData : lineupElement3.lineup) {
                                                                                        for (final RuneData listElement5 : listElements11.get(listindex8)) {
                                                                                            for (final RuneBonusData listElement6 : listElements13.get(listindex9)) {
                                                                                                // subLevel is the last bonus attribute inside the
                                                                                                // bonus block.
                                                                                                listElement6.subLevel = PackUtil.unpackInt(reader);
                                                                                            }
                                                                                            ++listindex9;
                                                                                        }
                                                                                        ++listindex8;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case ABORT: {
                                                                                return false;
                                                                            }
                                                                            default: {
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Closes the bonus record block. Keys are then
                                                                    // joined with records by the flat rune index.
                                                                    reader.endBlock();

                                                                    int elementIndex8 = 0;
                                                                    int listindex10 = 0;
                                                                    for (final Lineup lineupElement19 : this.extraData.opponents) {
                                                                        for (final HeroData e10 : lineupElement19.lineup) {
                                                                            // elementIndex8 selects the hero's rune list and
                                                                            // listindex10 the flat rune index, so each rune's
                                                                            // string keys pair with its own bonus records.
                                                                            for (final RuneData e11 : listElements11.get(elementIndex8)) {
                                                                                final List<String> list9 = listElements12.get(listindex10);
                                                                                final List<RuneBonusData> list10 = listElements13.get(listindex10);
                                                                                final int count5 = listsizes6.get(listindex10);
                                                                                for (int i17 = 0; i17 < count5; ++i17) {
                                                                                    // Duplicate stat key strings within one rune
                                                                                    // collapse: the later RuneBonusData replaces the
                                                                                    // earlier one in the HashMap.
                                                                                    e11.bonuses.put(list9.get(i17), list10.get(i17));
                                                                                }
                                                                                ++listindex10;
                                                                            }
                                                                            ++elementIndex8;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            final ReadAction fieldId5 = this.shouldReadNext(16, reader);
                                                            switch (fieldId5) {
                                                                case READ: {
                                                                    int listindex6 = 0;
                                                                    for (final Lineup lineupElement3 : this.extraData.opponents) {
                                                                        for (final HeroData lineupData : lineupElement3.lineup) {
                                                                            for (final RuneData e14 : listElements11.get(listindex6)) {
                                                                                // fusionPoints is the last rune column inside the
                                                                                // rune block.
                                                                                e14.fusionPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            ++listindex6;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Closes the rune record block before runes are put
                                                        // into each hero's EnumMap.
                                                        reader.endBlock();

                                                        elementIndex6 = 0;
                                                        for (final Lineup lineupElement20 : this.extraData.opponents) {
                                                            for (final HeroData e13 : lineupElement20.lineup) {
                                                                final List<RuneEquipSlot> list11 = listElements10.get(elementIndex6);
                                                                final List<RuneData> list12 = listElements11.get(elementIndex6);
                                                                final int count6 = listsizes5.get(elementIndex6);
                                                                for (int i18 = 0; i18 < count6; ++i18) {
                                                                    // A RuneEquipSlot key repeated for one hero keeps
                                                                    // the later RuneData.
                                                                    e13.runes.put(list11.get(i18), list12.get(i18));
                                                                }
                                                                ++elementIndex6;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }
                                            // Closes the lineup contents block after the last hero
                                            // column, runes included.
                                            reader.endBlock();
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                // Closes the opponents block. The remaining extra data fields
                                // follow outside it, but still inside the extra data block.
                                reader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                // elapsedTimes is a size-checked list of packed longs. It always
                                // has exactly as many elements as the size read.
                                final int listSize15 = readListSize(reader);
                                this.extraData.elapsedTimes = new ArrayList<Long>(listSize15);
                                for (int k = 0; k < listSize15; ++k) {
                                    final long v2 = PackUtil.unpackLong(reader);
                                    this.extraData.elapsedTimes.add(v2);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    if (reader.available() != 0) {
                        final ReadAction fieldId2 = this.shouldReadNext(16, reader);
                        switch (fieldId2) {
                            case READ: {
                                final int listSize15 = readListSize(reader);
                                // distributedTimeBonusRanks is a size-checked list of packed
                                // strings and is the last field of the extra data.
                                this.extraData.distributedTimeBonusRanks = new ArrayList<String>(listSize15);
                                for (int k = 0; k < listSize15; ++k) {
                                    final String v3 = PackUtil.unpackString(reader);
                                    this.extraData.distributedTimeBonusRanks.add(v3);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    // Closes the block opened at the start of the extra data field.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
		// true also covers a stream that ended early: any field not reached keeps its default.
		return true;
	}

	/**
	 * Reads the V1 layout, where each part is announced by a packed int 42 instead of a tagged
	 * field. With readTerminator false, the first marker must be read and equal 42 before points
	 * is read. With true that check is skipped, because the caller has already consumed the
	 * marker. A marker that does not match is still consumed, and the method returns without
	 * reading further.
	 */
	public void innerReadV1(final MessageReader reader, final boolean readTerminator) throws IOException {
        // && binds tighter than ||, so the condition is readTerminator || (available && marker ==
        // 42). When readTerminator is true, no marker is read.
        if (readTerminator || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.points = PackUtil.unpackLong(reader);
            // A second 42 introduces the extra data. If it is missing or different, extraData
            // keeps the instance it already had, and the int that was read is not put back.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.extraData = new BossBattleExtraData();
                this.extraData.innerReadV1(reader, false);
            }
        }
    }

	/**
	 * Reads a packed size and rejects it when it is negative or greater than reader.available(). A
	 * size of 1000 with 40 bytes left throws IOException; a size of 0 passes. Every list and map
	 * count read in this class goes through here, so a corrupt count fails before an ArrayList of
	 * that capacity is allocated.
	 */
	private static int readListSize(final MessageReader reader) throws IOException {
		final int size = PackUtil.unpackSize(reader);
		if (size < 0 || size > reader.available()) {
			throw new IOException("List size " + size + " exceeds remaining message data");
		}
		return size;
	}

	/**
	 * Renders points and extraData on one line, as in BossBattleData [points=5, extraData=...].
	 * extraData contributes its own toString, and string concatenation prints a null field as
	 * null.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BossBattleData [");
		builder.append("points=" + this.points);
		builder.append(", extraData=" + this.extraData);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the field-tagged layout that innerRead parses: the 16 marker and packed points, then
	 * the 16 marker and a block holding extraData's own encoding. It writes no version byte, yet
	 * the reading constructor expects one before this data.
	 */
	public void writeData(final BufferWriter writer) throws IOException {
		// Both fields are always written, points first, matching the order innerRead reads them
		// in.
		writer.write(16);
		PackUtil.packLong(writer, this.points);
		writer.write(16);
        // This block matches the beginBlock that innerReadFieldExtraData opens after reading the
        // marker.
        writer.beginBlock();
        this.extraData.writeData(writer);
        writer.endBlock();
    }

    /**
     * Writes the V1 layout: packed 42, points, packed 42, then extraData's V1 encoding. When read
     * back through innerReadV1 with readTerminator false, each 42 satisfies one marker check.
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.points);
        PackUtil.packInt(writer, 42);
        // extraData must be non-null here. Both constructors set it, and it stays non-null unless
        // a caller assigns null to the public field.
        this.extraData.writeDataV1(writer);
    }

    /**
     * Starts at 0L. It changes only through the points field of innerRead, through innerReadV1, or
     * by direct assignment, since it is public.
     */
    public Long points = 0L;
    /**
     * Set to a fresh instance by both constructors. Reading the extra data field or the second V1
     * marker replaces it with a new object before any of its fields are filled.
     */
    public BossBattleExtraData extraData;

}
