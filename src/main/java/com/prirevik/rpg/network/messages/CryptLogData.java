/*
 * Converts a message of five scalar fields (result, userID, powerDefeated, time, attackNum) and
 * two hero lists to and from two wire layouts. The reading constructor picks the layout from the
 * first byte. 42 leads to the marker-prefixed reader innerReadV1, 43 leads to the tagged reader
 * innerRead, and any other value throws. innerRead walks the scalars in a fixed order, then hands
 * the lists to innerReadFieldAttackers and innerReadFieldDefenders, which read each list column by
 * column. writeData and writeDataV1 emit fields in the same order their readers expect, so a field
 * added on one side must be added on the other at the same position.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CryptLogData extends NetworkMessage {
    /**
     * Name that both constructors pass to the base class and that getFullName_Static returns.
     */
    private final static String FULL_NAME = "CryptLogData1";


        /**
         * Decoded from a packed ordinal. Codes outside the enum's range decode to FAILED, which is
         * also the default.
         */
        public CryptAttackResult result;
        /**
         * Written and read as a packed long, like time; the other scalars are packed ints.
         */
        public Long userID;
        public Integer powerDefeated;
        public Long time;
        public Integer attackNum;
        /**
         * Starts empty. On a read it is replaced by a new list rather than cleared. writeData
         * calls ordinal() on each element's type, rarity and skin, so those must be non-null
         * before writing.
         */
        public List<HeroSummary> attackers;
        /**
         * writeData dereferences each element's summary, so every defender needs a non-null
         * summary with non-null enums before it is written.
         */
        public List<ExtendedHeroSummary> defenders;

    /**
     * Gives every field a non-null starting value, so writeData and toString can run on a freshly
     * built message with empty lists.
     */
    public CryptLogData() {
        super(FULL_NAME);
        result = CryptAttackResult.FAILED;
        userID = 0L;
        powerDefeated = 0;
        time = 0L;
        attackNum = 0;
        attackers = new ArrayList<HeroSummary>(0);
        defenders = new ArrayList<ExtendedHeroSummary>(0);
    }

    /**
     * Resets every field to the same defaults as the no-arg constructor before decoding, so any
     * field the stream leaves out keeps a defined value.
     */
    public CryptLogData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        result = CryptAttackResult.FAILED;
        userID = 0L;
        powerDefeated = 0;
        time = 0L;
        attackNum = 0;
        attackers = new ArrayList<HeroSummary>(0);
        defenders = new ArrayList<ExtendedHeroSummary>(0);
        // An empty stream is accepted as a V1 message with every field at its default.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // A single raw byte, not a packed int, selects the layout.
        int header = reader.read();
        switch (header) {
        case 42:
            // 42 followed by three zero bytes marks the legacy V1 layout
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                // The && chain stops at the first nonzero byte. A 42 that is not followed by three
                // zeros therefore leaves the version unset and every field at its default, and the
                // bytes after the first nonzero one stay unread.
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the leading marker bytes have already been
                // consumed here, so it reads the result ordinal straight away.
                innerReadV1(reader, true);
            }
            break;

        // 43 hands the rest of the stream to the tagged reader.
        case 43:
            innerRead(reader);
            break;

        default:
            // Any other first byte, for example 44, throws an unchecked RuntimeException rather
            // than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + header + "'");
        }
    }

    /**
     * Lets callers get the message name without building an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

	/**
	 * Reads the scalars in the order writeData writes them, then the two lists. Each step is
	 * guarded twice. An exhausted reader skips the step and leaves the field unchanged.
	 * shouldReadNext, given the tag 16, then chooses READ (decode the value), SKIP (keep the
	 * current value) or ABORT (stop and return false). The first ABORT, including one inside
	 * either list reader, ends decoding, and every later field keeps its default.
	 */
	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    final int encodedOrdinal = PackUtil.unpackInt(reader);
                    // Example: if the enum holds n constants, an encoded n or -1 maps to FAILED
                    // instead of throwing an index exception.
                    this.result = encodedOrdinal < 0 || encodedOrdinal >= CryptAttackResult.valuesCached().length ? CryptAttackResult.FAILED : CryptAttackResult.valuesCached()[encodedOrdinal];
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    // A packed long here. Using the int unpacker instead would misalign every
                    // field after it.
                    this.userID = PackUtil.unpackLong(reader);
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    this.powerDefeated = PackUtil.unpackInt(reader);
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    this.time = PackUtil.unpackLong(reader);
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    this.attackNum = PackUtil.unpackInt(reader);
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        // Attackers are read before defenders, matching writeData. Swapping these two calls would
        // make each reader parse the other's block.
        if (!innerReadFieldAttackers(reader)) {
            return false;

        }
        if (!innerReadFieldDefenders(reader)) {
            return false;

        }
        return true;
    }

	/**
	 * Reads the attackers block in column order. The element count comes first, then one tagged
	 * column per HeroSummary property, and each column holds that property for every element in
	 * list order. Example: two heroes give count 2, then type, type, rarity, rarity, level, level,
	 * and so on. The list is first filled with blank HeroSummary objects so that each column loop
	 * can write into existing elements. A skipped or absent column leaves that property as a new
	 * HeroSummary holds it.
	 */
	protected boolean innerReadFieldAttackers(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    // Brackets the same region that writeData wraps with beginBlock and endBlock.
                    reader.beginBlock();
                    // The count fixes how many values each column below holds. With a count of 0
                    // the list stays empty and each column loop reads nothing, but each column's
                    // tag is still checked.
                    int count = PackUtil.unpackSize(reader);
                    this.attackers = new ArrayList<HeroSummary>(count);
                    for (int i = 0; i < count; i++) {
                        HeroSummary newObj = new HeroSummary();
                        this.attackers.add(newObj);
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                final int encodedOrdinal = PackUtil.unpackInt(reader);
                                // Unknown type codes fall back to UnitType.DEFAULT, so one bad
                                // value does not fail the whole message.
                                innerObj.type = encodedOrdinal < 0 || encodedOrdinal >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[encodedOrdinal];
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                final int encodedOrdinal = PackUtil.unpackInt(reader);
                                innerObj.rarity = encodedOrdinal < 0 || encodedOrdinal >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[encodedOrdinal];
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                // Levels and stars are plain packed ints with no range check.
                                innerObj.level = PackUtil.unpackInt(reader);
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                innerObj.stars = PackUtil.unpackInt(reader);
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                // Booleans use the packed form that packBoolean writes in
                                // writeData.
                                innerObj.isLegendary = PackUtil.unpackBoolean(reader);
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (HeroSummary innerObj : this.attackers) {
                                final int encodedOrdinal = PackUtil.unpackInt(reader);
                                // Skin codes outside ItemType's range fall back to
                                // ItemType.DEFAULT.
                                innerObj.skin = encodedOrdinal < 0 || encodedOrdinal >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[encodedOrdinal];
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    // Closes the attackers block after the last column, so the defenders read
                    // starts after it.
                    reader.endBlock();
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        return true;
    }

	/**
	 * Reads the defenders block the same way as the attackers block, with one difference. Each
	 * ExtendedHeroSummary wraps a HeroSummary whose six columns sit in a nested block, followed by
	 * health and energy columns in the outer block. Example: three defenders give count 3, a tag,
	 * then a nested block with three values in each of six columns, then three health values, then
	 * three energy values.
	 */
	protected boolean innerReadFieldDefenders(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            
                case READ: {
                    reader.beginBlock();
                    int count = PackUtil.unpackSize(reader);
                    // The count must be read before anything else, because every later column loop
                    // iterates over this list.
                    this.defenders = new ArrayList<ExtendedHeroSummary>(count);
                    for (int i = 0; i < count; i++) {
                        ExtendedHeroSummary newObj = new ExtendedHeroSummary();
                        this.defenders.add(newObj);
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {
                            // Opens the nested block that writeData wraps around the summary
                            // columns.
                            reader.beginBlock();                            
                            for (ExtendedHeroSummary innerObj : this.defenders) {
                                // Summaries are created only when the nested group is read. If it
                                // is skipped or absent, each summary is left as the
                                // ExtendedHeroSummary constructor set it.
                                innerObj.summary = new HeroSummary();
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        final int encodedOrdinal = PackUtil.unpackInt(reader);
                                        innerObj.summary.type = encodedOrdinal < 0 || encodedOrdinal >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[encodedOrdinal];
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        final int encodedOrdinal = PackUtil.unpackInt(reader);
                                        // Same range fallback as the attackers' rarity column,
                                        // applied to the wrapped summary.
                                        innerObj.summary.rarity = encodedOrdinal < 0 || encodedOrdinal >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[encodedOrdinal];
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        innerObj.summary.level = PackUtil.unpackInt(reader);
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        innerObj.summary.stars = PackUtil.unpackInt(reader);
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        // Written to the wrapped summary, not to the outer object.
                                        innerObj.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                case READ:
                                {                                    
                                    for (ExtendedHeroSummary innerObj : this.defenders) {
                                        final int encodedOrdinal = PackUtil.unpackInt(reader);
                                        innerObj.summary.skin = encodedOrdinal < 0 || encodedOrdinal >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[encodedOrdinal];
                                    }
                                    break;
                                }
                                
                                case SKIP: {
                                    break;
                                }

                                case ABORT:
                                    return false;
                                }
                            }
                            // Closes the nested summary block, so the health tag is read from the
                            // outer block.
                            reader.endBlock();
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (ExtendedHeroSummary innerObj : this.defenders) {
                                // Health and energy are stored on the outer object, not on its
                                // summary, and are plain packed ints.
                                innerObj.health = PackUtil.unpackInt(reader);
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                        case READ:
                        {                            
                            for (ExtendedHeroSummary innerObj : this.defenders) {
                                innerObj.energy = PackUtil.unpackInt(reader);
                            }
                            break;
                        }
                        
                        case SKIP: {
                            break;
                        }

                        case ABORT:
                            return false;
                        }
                    }
                    // Closes the whole defenders block.
                    reader.endBlock();
                    break;
                }
            
                case SKIP: {
                    break;
                }

                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the V1 layout, in which a packed int 42 precedes each field instead of a tag byte. The
     * reads are nested: each step needs data left and a next marker equal to 42. The first absent
     * or different marker stops reading, and every later field keeps its current value. A marker
     * that did not match has already been consumed by the time reading stops.
     */
    public void innerReadV1(MessageReader reader, boolean setValues) throws IOException {
        if (setValues || reader.available() != 0) {
            // With setValues true, both the availability check and the first marker read are
            // bypassed, because the constructor has already consumed the header bytes itself.
            if (setValues
                 || PackUtil.unpackInt(reader) == 42) {
                final int encodedOrdinal = PackUtil.unpackInt(reader);
                this.result = encodedOrdinal < 0 || encodedOrdinal >= CryptAttackResult.valuesCached().length ? CryptAttackResult.FAILED : CryptAttackResult.valuesCached()[encodedOrdinal];
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.userID = PackUtil.unpackLong(reader);
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.powerDefeated = PackUtil.unpackInt(reader);
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.time = PackUtil.unpackLong(reader);
                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                this.attackNum = PackUtil.unpackInt(reader);
                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                    // The count is validated before it becomes an ArrayList
                                    // capacity.
                                    int count = readV1Count(reader);
                                    this.attackers = new ArrayList<HeroSummary>(count);
                                    for (int i = 0; i < count; i++) {
                                        final HeroSummary newObj = new HeroSummary();
                                        // Each element decodes its own V1 fields from the same
                                        // reader, in the order its writeDataV1 wrote them.
                                        newObj.innerReadV1(reader, false);
                                        this.attackers.add(newObj);
                                    }
                                    // Defenders are read only after the attackers marker, count
                                    // and elements, so a stream that ends after the attackers
                                    // leaves defenders empty.
                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                        int count2 = readV1Count(reader);
                                        this.defenders = new ArrayList<ExtendedHeroSummary>(count2);
                                        for (int i2 = 0; i2 < count2; i2++) {
                                            final ExtendedHeroSummary newObj2 = new ExtendedHeroSummary();
                                            newObj2.innerReadV1(reader, false);
                                            this.defenders.add(newObj2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Reads a packed int element count and checks it against the bytes still available. Example: a
     * count of 5 with 3 bytes left throws IOException, and a count of 0 is accepted and yields an
     * empty list. Rejecting negatives also keeps new ArrayList from throwing
     * IllegalArgumentException.
     */
    private static int readV1Count(MessageReader reader) throws IOException {
        int count = PackUtil.unpackInt(reader);
        // every V1 element takes at least one byte, so the count cannot exceed what is left
        if (count < 0 || count > reader.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Prints every field in declaration order. The lists print through their elements' own
     * toString, so the output grows with list length.
     */
    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();

        res.append("CryptLogData [");

        res.append(("result=" + result));
        res.append((", userID=" + userID));
        res.append((", powerDefeated=" + powerDefeated));
        res.append((", time=" + time));
        res.append((", attackNum=" + attackNum));
        res.append((", attackers=" + attackers));
        res.append((", defenders=" + defenders));

        res.append("]");

        return res.toString();
    }

	/**
	 * Writes the tagged layout that innerRead expects. The byte 16 precedes each value, and each
	 * list is a block holding its packed size followed by one tagged column per property. Enums go
	 * out as their ordinal, so reordering an enum's constants changes what readers decode.
	 */
	@Override
	public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, result.ordinal());
        writer.write(16);
        PackUtil.packLong(writer, userID);
        writer.write(16);
        PackUtil.packInt(writer, powerDefeated);
        writer.write(16);
        PackUtil.packLong(writer, time);
        writer.write(16);
        PackUtil.packInt(writer, attackNum);
        writer.write(16);
        writer.beginBlock();
        // The count goes out before any column, because the reader needs it to size its list and
        // to bound each column loop.
        PackUtil.packInt(writer, attackers.size());
            // Each 16 here is the per-column tag that innerReadFieldAttackers checks. It is
            // written even when the list is empty, so the reader still finds each tag.
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packInt(writer, innerObj.type.ordinal());
        }
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packInt(writer, innerObj.rarity.ordinal());
        }
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packInt(writer, innerObj.level);
        }
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packInt(writer, innerObj.stars);
        }
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packBoolean(writer, innerObj.isLegendary);
        }
            writer.write(16);
        for (HeroSummary innerObj: this.attackers) {
            PackUtil.packInt(writer, innerObj.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // Defender count, read by innerReadFieldDefenders before it allocates any elements.
        PackUtil.packInt(writer, defenders.size());
            writer.write(16);
            // The nested block holds only the six summary columns. It closes before the health
            // column, which lines up with the reader's nested endBlock.
            writer.beginBlock();
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.summary.type.ordinal());
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.summary.rarity.ordinal());
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.summary.level);
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.summary.stars);
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packBoolean(writer, innerObj.summary.isLegendary);
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.summary.skin.ordinal());
        }
            writer.endBlock();
            // The health and energy columns belong to the outer defenders block.
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.health);
        }
            writer.write(16);
        for (ExtendedHeroSummary innerObj: this.defenders) {
            PackUtil.packInt(writer, innerObj.energy);
        }
        // Closes the defenders block that was opened just before its size.
        writer.endBlock();
    }

    /**
     * Writes the V1 layout that innerReadV1 expects. A packed 42 precedes each scalar and each
     * list size, and each list element writes its own fields through writeDataV1. Every field is
     * written in full, with no blocks or tags.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // This leading marker is the one innerReadV1 checks when called with setValues false.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, result.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, userID);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, powerDefeated);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, time);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, attackNum);
        PackUtil.packInt(writer, 42);
        // The size is written as is. On the reading side, readV1Count rejects it if it is negative
        // or exceeds the bytes left.
        PackUtil.packInt(writer, attackers.size());
        for (HeroSummary innerObj: this.attackers) {
            innerObj.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        // The defenders marker and size follow the last attacker element, matching innerReadV1's
        // nesting order.
        PackUtil.packInt(writer, defenders.size());
        for (ExtendedHeroSummary innerObj: this.defenders) {
            innerObj.writeDataV1(writer);
        }
    }
}
