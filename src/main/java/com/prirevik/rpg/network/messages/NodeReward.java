/*
 * Decodes and encodes a network message that carries a list of reward drops, each with item,
 * resource, quantity, hero flag, tier and a list of runes with nested bonus maps. The reading
 * constructor picks a format from the first byte: the V1 path reads drop by drop through
 * innerReadV1, and the tagged path reads column by column through innerRead. The tagged writer,
 * writeData, emits fields in exactly the order innerReadFieldRewardDrops consumes them, with
 * matching beginBlock/endBlock nesting. Any change to one side's field order, markers or block
 * nesting must be mirrored on the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message named by FULL_NAME; the no-argument constructor builds an outgoing message, and the
 * MessageReader constructor fills rewardDrops from incoming bytes.
 */
public class NodeReward extends NetworkMessage {
    /**
     * Starts empty; every read path replaces it with a new list presized to the decoded count, so
     * callers should not hold on to the old list across a read.
     */
    public List<RewardDrop> rewardDrops = new ArrayList(0);
    /**
     * Must stay equal to the literal returned by getFullName_Static, since both name the same
     * message.
     */
    private static final String FULL_NAME = "NodeReward1";

    /**
     * Leaves rewardDrops empty; fill it before calling writeData or writeDataV1.
     */
    public NodeReward() {
        super(FULL_NAME);
    }

    /**
     * Dispatches on the first payload byte; an empty payload yields a V1 message with no drops.
     */
    public NodeReward(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        // A payload with no bytes after the base header is treated as V1 with an empty drop list
        // rather than as an error.
        if(buffer.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // 42 marks the V1 format (followed by three zero bytes), 43 the tagged format
            int ver = buffer.read();
            switch(ver) {
                case 42:
                    // The && chain stops at the first nonzero byte; if any of the three is
                    // nonzero, nothing more is read and rewardDrops stays empty.
                    if(buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
                        this.setVersion(GruntVersion.V1);
                        // Passes true because the marker byte has already been consumed here, so
                        // innerReadV1 goes straight to the drop count.
                        this.innerReadV1(buffer, true);
                    }
                    break;
                case 43:
                    // The tagged path reads all of its fields through innerRead; no version is set
                    // on this branch.
                    this.innerRead(buffer);
                    break;
                default:
                    // This is an unchecked RuntimeException, so a caller that only catches
                    // IOException will not catch an unknown format byte.
                    throw new RuntimeException("Incompatable grunt version \'" + ver + "\'");
            }
        }

    }

    /**
     * Lets callers get the message name without building an instance; returns the same text as
     * FULL_NAME.
     */
    public static String getFullName_Static() {
        return "NodeReward1";
    }

    /**
     * Rejects a decoded element count before any list is allocated for it, throwing IOException if
     * it is negative or if it, plus elements already counted in the same pass, exceeds the bytes
     * left.
     */
    private static int checkSize(int size, long alreadyCounted, MessageReader buffer) throws IOException {
        // Example: with 10 bytes available, alreadyCounted 7 and size 4, 7 + 4 = 11 > 10, so it
        // throws; size 3 gives 10 and passes. The long sum keeps large counts from overflowing.
        if(size < 0 || alreadyCounted + size > buffer.available()) {
            throw new IOException("Invalid element count \'" + size + "\'");
        }

        // Returns the count unchanged so callers can check and use it in one expression.
        return size;
    }

    /**
     * Returns false only when the rewardDrops field reader hit ABORT; otherwise true.
     */
    protected boolean innerRead(MessageReader buffer) throws IOException {
        boolean result = true;
        if(!this.innerReadFieldRewardDrops(buffer)) {
            result = false;
        }

        return result;
    }

    /**
     * Reads the drop list in columnar form: first the count, then each field for every drop in
     * turn, with rune fields and bonus-map fields nested inside their own blocks. Each field is
     * preceded by a shouldReadNext check, so a stream that ends early leaves later fields as the
     * newly constructed objects had them. Returns false as soon as any check answers ABORT,
     * leaving the list partly filled.
     */
    protected boolean innerReadFieldRewardDrops(MessageReader buffer) throws IOException {
        boolean result = true;
        // Every field is guarded by available(), so a message that stops after any field still
        // decodes the fields before it.
        if(buffer.available() != 0) {
            // READ decodes the field, ABORT stops with false, and any other answer skips decoding
            // this field; 16 is the same value writeData writes before each field.
            switch(this.shouldReadNext(16, buffer)) {
                case READ:
                    // Opens the block that writeData starts with beginBlock right after its first
                    // marker; the matching endBlock comes after the tier field.
                    buffer.beginBlock();
                    // The count is checked against the bytes left before new ArrayList(size) uses
                    // it.
                    int size = checkSize(PackUtil.unpackSize(buffer), 0, buffer);
                    // All drops are created up front because each following pass fills one field
                    // across every drop in list order.
                    this.rewardDrops = new ArrayList(size);
                    for(int i = 0; i < size; ++i) {
                        RewardDrop drop = new RewardDrop();
                        this.rewardDrops.add(drop);
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                for(RewardDrop drop : this.rewardDrops) {
                                    // Each drop's item type arrives as an ordinal written by
                                    // writeData and is turned back into a value by indexing
                                    // valuesCached().
                                    int key = PackUtil.unpackInt(buffer);
                                    ItemType value;
                                    // Out-of-range keys fall back to DEFAULT instead of throwing;
                                    // for example, if valuesCached() had length 5, a key of 5 or
                                    // -1 would give DEFAULT.
                                    if(key >= 0 && key < ItemType.valuesCached().length) {
                                        value = ItemType.valuesCached()[key];
                                    } else {
                                        value = ItemType.DEFAULT;
                                    }

                                    drop.itemType = value;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                for(RewardDrop drop : this.rewardDrops) {
                                    // Same ordinal-to-value mapping as the item type, with
                                    // ResourceType.DEFAULT for out-of-range keys.
                                    int key = PackUtil.unpackInt(buffer);
                                    ResourceType value;
                                    if(key >= 0 && key < ResourceType.valuesCached().length) {
                                        value = ResourceType.valuesCached()[key];
                                    } else {
                                        value = ResourceType.DEFAULT;
                                    }

                                    drop.resourceType = value;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                for(RewardDrop drop : this.rewardDrops) {
                                    // Quantities are read in drop order, one integer per drop.
                                    drop.quantity = PackUtil.unpackInt(buffer);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                for(RewardDrop drop : this.rewardDrops) {
                                    // One boolean per drop, in the same order writeData packs
                                    // them.
                                    drop.wasHeroDrop = PackUtil.unpackBoolean(buffer);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                // Opens the rune block; it wraps the rune counts and every rune
                                // field and is closed by the endBlock just before the tier field.
                                buffer.beginBlock();
                                long runeTotal = 0;
                                for(RewardDrop drop : this.rewardDrops) {
                                    // Passes the running total so the check covers all runes
                                    // across drops: with 6 bytes left, counts 3 then 4 fail on the
                                    // second drop because 3 + 4 = 7 > 6.
                                    int runeCount = checkSize(PackUtil.unpackSize(buffer), runeTotal, buffer);
                                    runeTotal += runeCount;
                                    // Creates empty RuneData placeholders per drop, so later rune
                                    // passes walk drops then runes in one fixed order.
                                    drop.rune = new ArrayList(runeCount);
                                    for(int j = 0; j < runeCount; ++j) {
                                        RuneData rune = new RuneData();
                                        drop.rune.add(rune);
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Rune ids are read as longs, matching the packLong
                                                    // calls in writeData.
                                                    rune.iD = PackUtil.unpackLong(buffer);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Rune set type by ordinal; out-of-range keys become
                                                    // RuneSetType.DEFAULT.
                                                    int key = PackUtil.unpackInt(buffer);
                                                    RuneSetType value;
                                                    if(key >= 0 && key < RuneSetType.valuesCached().length) {
                                                        value = RuneSetType.valuesCached()[key];
                                                    } else {
                                                        value = RuneSetType.DEFAULT;
                                                    }

                                                    rune.type = value;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Equip slot by ordinal; out-of-range keys become
                                                    // RuneEquipSlot.DEFAULT.
                                                    int key = PackUtil.unpackInt(buffer);
                                                    RuneEquipSlot value;
                                                    if(key >= 0 && key < RuneEquipSlot.valuesCached().length) {
                                                        value = RuneEquipSlot.valuesCached()[key];
                                                    } else {
                                                        value = RuneEquipSlot.DEFAULT;
                                                    }

                                                    rune.slot = value;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Rarity by ordinal; out-of-range keys become
                                                    // Rarity.DEFAULT.
                                                    int key = PackUtil.unpackInt(buffer);
                                                    Rarity value;
                                                    if(key >= 0 && key < Rarity.valuesCached().length) {
                                                        value = Rarity.valuesCached()[key];
                                                    } else {
                                                        value = Rarity.DEFAULT;
                                                    }

                                                    rune.rarity = value;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Hero restriction by ordinal into UnitType;
                                                    // out-of-range keys become UnitType.DEFAULT.
                                                    int key = PackUtil.unpackInt(buffer);
                                                    UnitType value;
                                                    if(key >= 0 && key < UnitType.valuesCached().length) {
                                                        value = UnitType.valuesCached()[key];
                                                    } else {
                                                        value = UnitType.DEFAULT;
                                                    }

                                                    rune.heroRestriction = value;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // One level integer per rune, in drop-then-rune
                                                    // order.
                                                    rune.level = PackUtil.unpackInt(buffer);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // One stars integer per rune, in the same order as
                                                    // the level pass.
                                                    rune.stars = PackUtil.unpackInt(buffer);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            // Bonus maps arrive as all sizes, then all keys, then the values field by field
                                            List mapSizes = new ArrayList();
                                            // Running total for checkSize across every bonus map,
                                            // so the combined key count cannot exceed the bytes
                                            // left.
                                            long bonusTotal = 0;
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // Each rune gets a fresh map here; it is only filled
                                                    // after all bonus fields have been read.
                                                    rune.bonuses = new HashMap(0);
                                                    int mapSize = checkSize(PackUtil.unpackSize(buffer), bonusTotal, buffer);
                                                    bonusTotal += mapSize;
                                                    mapSizes.add(Integer.valueOf(mapSize));
                                                }
                                            }

                                            List keyLists = new ArrayList();
                                            // Indexes mapSizes, keyLists and valueLists by the
                                            // rune's position in drop-then-rune order; every pass
                                            // must reset it and walk drops and runes the same way,
                                            // or keys and values would pair with the wrong rune.
                                            int sizeIndexCounter = 0;
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    keyLists.add(new ArrayList());
                                                    int mapSize = ((Integer)mapSizes.get(sizeIndexCounter)).intValue();

                                                    for(int mapIndex = 0; mapIndex < mapSize; ++mapIndex) {
                                                        // All keys for all maps come before any values, so
                                                        // keys are buffered in per-rune lists.
                                                        String key = PackUtil.unpackString(buffer);
                                                        ((List)keyLists.get(sizeIndexCounter)).add(key);
                                                    }

                                                    ++sizeIndexCounter;
                                                }
                                            }

                                            List valueLists = new ArrayList();
                                            // Opens the block that writeData starts after writing
                                            // all keys; it wraps the three bonus value fields.
                                            buffer.beginBlock();
                                            sizeIndexCounter = 0;
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    valueLists.add(new ArrayList());
                                                    int mapSize = ((Integer)mapSizes.get(sizeIndexCounter)).intValue();

                                                    for(int mapIndex = 0; mapIndex < mapSize; ++mapIndex) {
                                                        // Creates value placeholders one per key so the
                                                        // following field passes can fill them by position.
                                                        RuneBonusData value = new RuneBonusData();
                                                        ((List)valueLists.get(sizeIndexCounter)).add(value);
                                                    }

                                                    ++sizeIndexCounter;
                                                }
                                            }

                                            if(buffer.available() != 0) {
                                                switch(this.shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        // Reset so the first rune again maps to list index
                                                        // 0.
                                                        sizeIndexCounter = 0;
                                                        for(RewardDrop drop : this.rewardDrops) {
                                                            for(RuneData rune : drop.rune) {
                                                                for(RuneBonusData bonus : (List<RuneBonusData>)valueLists.get(sizeIndexCounter)) {
                                                                    // statType is a string read per bonus, in the same
                                                                    // order as that rune's keys.
                                                                    bonus.statType = PackUtil.unpackString(buffer);
                                                                }

                                                                ++sizeIndexCounter;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if(buffer.available() != 0) {
                                                switch(this.shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        sizeIndexCounter = 0;
                                                        for(RewardDrop drop : this.rewardDrops) {
                                                            for(RuneData rune : drop.rune) {
                                                                for(RuneBonusData bonus : (List<RuneBonusData>)valueLists.get(sizeIndexCounter)) {
                                                                    // Bonus type by ordinal; out-of-range keys become
                                                                    // RuneBonusType.DEFAULT.
                                                                    int key = PackUtil.unpackInt(buffer);
                                                                    RuneBonusType value;
                                                                    if(key >= 0 && key < RuneBonusType.valuesCached().length) {
                                                                        value = RuneBonusType.valuesCached()[key];
                                                                    } else {
                                                                        value = RuneBonusType.DEFAULT;
                                                                    }

                                                                    bonus.bonusType = value;
                                                                }

                                                                ++sizeIndexCounter;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if(buffer.available() != 0) {
                                                switch(this.shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        sizeIndexCounter = 0;
                                                        for(RewardDrop drop : this.rewardDrops) {
                                                            for(RuneData rune : drop.rune) {
                                                                for(RuneBonusData bonus : (List<RuneBonusData>)valueLists.get(sizeIndexCounter)) {
                                                                    // One subLevel integer per bonus value, in key
                                                                    // order.
                                                                    bonus.subLevel = PackUtil.unpackInt(buffer);
                                                                }

                                                                ++sizeIndexCounter;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the bonus-value block before the maps are
                                            // built and before fusionPoints is read.
                                            buffer.endBlock();
                                            sizeIndexCounter = 0;
                                            // Pairs the i-th key with the i-th value for each rune
                                            // to build its bonus map.
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    List keys = (List)keyLists.get(sizeIndexCounter);
                                                    List values = (List)valueLists.get(sizeIndexCounter);
                                                    int mapSize = ((Integer)mapSizes.get(sizeIndexCounter)).intValue();
                                                    Map map = (Map)rune.bonuses;

                                                    for(int mapIndex = 0; mapIndex < mapSize; ++mapIndex) {
                                                        // If the stream holds the same key twice for one
                                                        // rune, put keeps the later value and the map ends
                                                        // up smaller than its decoded size.
                                                        map.put(keys.get(mapIndex), values.get(mapIndex));
                                                    }

                                                    ++sizeIndexCounter;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if(buffer.available() != 0) {
                                    switch(this.shouldReadNext(16, buffer)) {
                                        case READ:
                                            for(RewardDrop drop : this.rewardDrops) {
                                                for(RuneData rune : drop.rune) {
                                                    // fusionPoints is the last rune field and sits
                                                    // outside the bonus-value block.
                                                    rune.fusionPoints = PackUtil.unpackInt(buffer);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the rune block opened after the rune-field marker,
                                // matching the second-to-last endBlock in writeData.
                                buffer.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if(buffer.available() != 0) {
                        switch(this.shouldReadNext(16, buffer)) {
                            case READ:
                                for(RewardDrop drop : this.rewardDrops) {
                                    // tier is read per drop after the whole rune block, matching
                                    // writeData's last field.
                                    drop.tier = PackUtil.unpackInt(buffer);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the outer block opened right after the list count was read.
                    buffer.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // Stays true unless an ABORT returned false earlier.
        return result;
    }

    /**
     * Reads the V1 layout: a marker, a drop count, then each drop decoding itself in full. With
     * headerRead false, an empty buffer or a non-matching marker leaves rewardDrops unchanged.
     */
    public void innerReadV1(MessageReader buffer, boolean headerRead) throws IOException {
        if(headerRead || buffer.available() != 0) {
            int size;
            // '*' is the character with code 42, the same value writeDataV1 packs as its marker.
            if(headerRead || PackUtil.unpackInt(buffer) == '*') {
                // Checked against bytes left with nothing counted yet, before the list is
                // presized.
                size = checkSize(PackUtil.unpackInt(buffer), 0, buffer);

                int i = 0;
                for(this.rewardDrops = new ArrayList(size); i < size; ++i) {
                    RewardDrop drop = new RewardDrop();
                    // Passes false for the flag that, in this class's own innerReadV1, means the
                    // marker has not yet been consumed.
                    drop.innerReadV1(buffer, false);
                    this.rewardDrops.add(drop);
                }
            }
        }

    }

    @Override
    public String toString() {
        // List.toString renders each drop through its own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("NodeReward [");
        builder.append("rewardDrops=").append(this.rewardDrops);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout read by innerReadFieldRewardDrops: a 16 marker before each field,
     * values column by column across all drops, and three nested blocks (outer list, runes, bonus
     * values). Every enum is written as its ordinal, so a null enum field throws
     * NullPointerException here.
     */
    public void writeData(BufferWriter buffer) throws IOException {
        // Marker read back by the reader's first shouldReadNext call before it opens the outer
        // block.
        buffer.write(16);
        buffer.beginBlock();
        // Drop count, read back through unpackSize and checkSize.
        PackUtil.packInt(buffer, this.rewardDrops.size());
        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            // Item types as ordinals; the reader turns them back by indexing valuesCached().
            PackUtil.packInt(buffer, drop.itemType.ordinal());
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(buffer, drop.resourceType.ordinal());
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(buffer, drop.quantity);
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            // One boolean per drop, in list order.
            PackUtil.packBoolean(buffer, drop.wasHeroDrop);
        }

        buffer.write(16);
        // Opens the rune block after its marker, matching the reader's beginBlock once it sees
        // READ for the rune field.
        buffer.beginBlock();
        for(RewardDrop drop : this.rewardDrops) {
            // Rune counts for every drop come before any rune field, so the reader can build all
            // placeholders first.
            PackUtil.packInt(buffer, drop.rune.size());
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                // Rune ids as longs, in drop-then-rune order used by every rune pass below.
                PackUtil.packLong(buffer, rune.iD);
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.type.ordinal());
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.slot.ordinal());
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.rarity.ordinal());
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.heroRestriction.ordinal());
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.level);
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.stars);
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                // All map sizes first; no marker separates them from the keys that follow.
                PackUtil.packInt(buffer, rune.bonuses.size());
            }
        }

        // Remembers the key order written for each bonus map so the values follow the same order
        Map keyOrders = new HashMap();
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                List keys = new ArrayList();
                // Keyed by the map object; each key list records the order keys were written so
                // the value passes can follow it.
                keyOrders.put(rune.bonuses, keys);
                for(String key : rune.bonuses.keySet()) {
                    PackUtil.packString(buffer, key);
                    keys.add(key);
                }
            }
        }

        // Opens the bonus-value block after all keys, matching the reader's beginBlock once it has
        // buffered the keys.
        buffer.beginBlock();
        // No per-drop data is written at this point
        for(RewardDrop drop : this.rewardDrops) {
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                for(String key : (List<String>)keyOrders.get(rune.bonuses)) {
                    // Looks each value up by the recorded key order, so the i-th value written for
                    // a rune belongs to its i-th key, which is how the reader pairs them.
                    PackUtil.packString(buffer, rune.bonuses.get(key).statType);
                }
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                for(String key : (List<String>)keyOrders.get(rune.bonuses)) {
                    // Bonus type ordinal per bonus, in the same key order.
                    PackUtil.packInt(buffer, rune.bonuses.get(key).bonusType.ordinal());
                }
            }
        }

        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                for(String key : (List<String>)keyOrders.get(rune.bonuses)) {
                    // subLevel per bonus, last field inside the bonus-value block.
                    PackUtil.packInt(buffer, rune.bonuses.get(key).subLevel);
                }
            }
        }

        // Closes the bonus-value block; fusionPoints follows inside the rune block.
        buffer.endBlock();
        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            for(RuneData rune : drop.rune) {
                PackUtil.packInt(buffer, rune.fusionPoints);
            }
        }

        // Closes the rune block so tier is written at the outer level.
        buffer.endBlock();
        buffer.write(16);
        for(RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(buffer, drop.tier);
        }

        // Closes the outer block opened after the first marker.
        buffer.endBlock();
    }

    /**
     * Writes the V1 layout read by innerReadV1: marker, drop count, then each drop's own V1
     * encoding in list order.
     */
    public void writeDataV1(BufferWriter buffer) throws IOException {
        // innerReadV1 compares this value against '*', which has the same code.
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, this.rewardDrops.size());
        for(RewardDrop drop : this.rewardDrops) {
            // Each drop writes all of its own fields before the next drop starts, unlike the
            // columnar layout of writeData.
            drop.writeDataV1(buffer);
        }

    }
}
