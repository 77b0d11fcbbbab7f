/*
 * Carries the reward drops that opening an expedition chest produces, and turns them into bytes
 * and back. The reading constructor chooses between two encodings by a leading marker. The
 * field-tagged form is read by innerRead and innerReadFieldRewardDrops. The V1 form is read by
 * innerReadV1, which hands each drop to RewardDrop. In the tagged form each field travels as a
 * column holding that field for every drop, with nested columns for every rune and every bonus, so
 * the reader first builds default objects and then fills them one pass per column. writeData must
 * emit the columns in exactly the order the reader consumes them. The only state is the public
 * rewardDrops list, which every successful read replaces.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

/**
 * Message type whose single payload field is rewardDrops; the tag 16 written before each column is
 * the value the reader passes to shouldReadNext.
 */
public class OpenExpeditionChest extends NetworkMessage {
    /**
     * Passed to both superclass constructors and returned by getFullName_Static, so senders and
     * receivers refer to the same message name.
     */
    private static final java.lang.String FULL_NAME = "OpenExpeditionChest1";
    /**
     * Starts as an empty list with capacity 0, so an absent or empty field still yields a usable
     * list; reads assign a new list rather than appending to this one.
     */
    public java.util.List<com.prirevik.rpg.network.messages.RewardDrop> rewardDrops = new java.util.ArrayList<com.prirevik.rpg.network.messages.RewardDrop>(0);

    /**
     * Used to build an outgoing message: rewardDrops stays empty until the caller fills it before
     * writeData or writeDataV1.
     */
    public OpenExpeditionChest() {
        super(com.prirevik.rpg.network.messages.OpenExpeditionChest.FULL_NAME);
    }

    /**
     * Decodes a received message: it consumes the marker, then fills rewardDrops through the
     * tagged or V1 reader.
     */
    public OpenExpeditionChest(final MessageReader messageReader) throws java.io.IOException {
        super(com.prirevik.rpg.network.messages.OpenExpeditionChest.FULL_NAME, messageReader);
        // An input with no bytes at all is taken as a V1 message with an empty drop list.
        if(messageReader.available() == 0){
            setVersion(GruntVersion.V1);
            return;
        }
        // 43 starts the field-tagged format, 42 followed by three zero bytes the V1 format
        int versionByte = messageReader.read();
        // Any first byte other than 42 or 43 is rejected; for example a byte of 44 throws a
        // RuntimeException whose text includes 44.
        if(versionByte != 42){
            if(versionByte != 43) throw new java.lang.RuntimeException("Incompatable grunt version '" + versionByte + "'");
            // The boolean from innerRead is not inspected, so any fields filled before an ABORT
            // result stay in place; this path does not call setVersion.
            innerRead(messageReader);
            return;
        }
        // Short-circuit evaluation stops at the first nonzero byte. For bytes 42, 5, the second
        // read sees 5 and returns at once, having consumed two bytes and leaving rewardDrops empty
        // with no version set.
        if(messageReader.read() != 0 || messageReader.read() != 0 || messageReader.read() != 0){
            return;
        }
        setVersion(GruntVersion.V1);
        // True is passed because the 42 marker has already been consumed here, so innerReadV1 must
        // not look for it again.
        innerReadV1(messageReader, true);
    }

    public static java.lang.String getFullName_Static() {
        return com.prirevik.rpg.network.messages.OpenExpeditionChest.FULL_NAME;
    }

    /**
     * Reads the message's only tagged field; returns false when shouldReadNext reported ABORT
     * anywhere inside it, true otherwise.
     */
    protected boolean innerRead(final MessageReader messageReader) throws java.io.IOException {
        if(!innerReadFieldRewardDrops(messageReader)) return false;
        return true;
    }

    /**
     * Reads the reward drops column by column. It opens a block, reads the drop count and creates
     * that many default RewardDrop objects, then fills one attribute per tagged column across all
     * drops. Runes and rune bonuses are read the same way in nested blocks. Each column is
     * optional, and any ABORT returns false at once, leaving whatever was already filled.
     */
    protected boolean innerReadFieldRewardDrops(final MessageReader messageReader) throws java.io.IOException {
        // End of input means the field was not sent, so the default list is kept and the read
        // counts as successful.
        if(messageReader.available() == 0){
            return true;
        }
        // Only READ and ABORT are handled; any other result falls through the switch, leaving
        // rewardDrops unchanged, and the method returns true.
        switch(shouldReadNext(16, messageReader)){
            case READ:
                // This block stays open across every column below and is closed by the endBlock
                // after the tier column.
                messageReader.beginBlock();
                int size = PackUtil.unpackSize(messageReader);
                // The count is read before any attribute, so all drops exist before the column
                // passes start; a size of 0 gives an empty list and makes each later column loop
                // read nothing.
                rewardDrops = new java.util.ArrayList<com.prirevik.rpg.network.messages.RewardDrop>(size);
                for(int i = 0; i < size; i++){
                    com.prirevik.rpg.network.messages.RewardDrop rewardDrop = new com.prirevik.rpg.network.messages.RewardDrop();
                    rewardDrops.add(rewardDrop);
                }
                // Every column uses the same guard: if the input is exhausted, or shouldReadNext
                // yields neither READ nor ABORT, the column is skipped and every drop keeps that
                // attribute's default.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                int ordinal = PackUtil.unpackInt(messageReader);
                                final com.prirevik.rpg.network.messages.ItemType itemType;
                                // An ordinal outside the enum's range maps to DEFAULT instead of
                                // throwing. With 5 cached values, ordinal 4 picks the last value,
                                // while 5 or -1 both give ItemType.DEFAULT.
                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ItemType.valuesCached().length) itemType = com.prirevik.rpg.network.messages.ItemType.valuesCached()[ordinal]; else itemType = com.prirevik.rpg.network.messages.ItemType.DEFAULT;
                                rewardDrop.itemType = itemType;
                            }
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // Resource types use the same bounds check, so unknown ordinals become
                // ResourceType.DEFAULT.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                int ordinal = PackUtil.unpackInt(messageReader);
                                final com.prirevik.rpg.network.messages.ResourceType resourceType;
                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ResourceType.valuesCached().length) resourceType = com.prirevik.rpg.network.messages.ResourceType.valuesCached()[ordinal]; else resourceType = com.prirevik.rpg.network.messages.ResourceType.DEFAULT;
                                rewardDrop.resourceType = resourceType;
                            }
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // One quantity is read per drop, in the same order the drops were created.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                rewardDrop.quantity = PackUtil.unpackInt(messageReader);
                            }
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // One boolean per drop, again in list order.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                rewardDrop.wasHeroDrop = PackUtil.unpackBoolean(messageReader);
                            }
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // The rune column holds its own nested block: per-drop rune counts, then one
                // tagged column per rune attribute, then the bonus maps and fusion points.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            // Nested block for the rune data, closed by the endBlock just before
                            // this column's break.
                            messageReader.beginBlock();
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                // All counts are read before any rune attribute. For two drops
                                // with 2 and 0 runes, two RuneData objects are created, and each
                                // later rune column reads exactly two values: both for the first
                                // drop, none for the second.
                                int runeCount = PackUtil.unpackSize(messageReader);
                                // Each drop's rune list is replaced, so runes from an earlier
                                // state of the object are discarded.
                                rewardDrop.rune = new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneData>(runeCount);
                                for(int i = 0; i < runeCount; i++){
                                    com.prirevik.rpg.network.messages.RuneData runeData = new com.prirevik.rpg.network.messages.RuneData();
                                    rewardDrop.rune.add(runeData);
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                // Values are consumed in drop order, then rune order
                                                // within each drop; the writer walks the lists in
                                                // the same nested order.
                                                runeData.iD = PackUtil.unpackLong(messageReader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                int ordinal = PackUtil.unpackInt(messageReader);
                                                final com.prirevik.rpg.network.messages.RuneSetType runeSetType;
                                                // Set types outside the cached range fall back to
                                                // RuneSetType.DEFAULT.
                                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.RuneSetType.valuesCached().length) runeSetType = com.prirevik.rpg.network.messages.RuneSetType.valuesCached()[ordinal]; else runeSetType = com.prirevik.rpg.network.messages.RuneSetType.DEFAULT;
                                                runeData.type = runeSetType;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                int ordinal = PackUtil.unpackInt(messageReader);
                                                final com.prirevik.rpg.network.messages.RuneEquipSlot runeEquipSlot;
                                                // Unknown slot ordinals fall back to
                                                // RuneEquipSlot.DEFAULT.
                                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.RuneEquipSlot.valuesCached().length) runeEquipSlot = com.prirevik.rpg.network.messages.RuneEquipSlot.valuesCached()[ordinal]; else runeEquipSlot = com.prirevik.rpg.network.messages.RuneEquipSlot.DEFAULT;
                                                runeData.slot = runeEquipSlot;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                int ordinal = PackUtil.unpackInt(messageReader);
                                                final com.prirevik.rpg.network.messages.Rarity rarity;
                                                // Unknown rarity ordinals fall back to
                                                // Rarity.DEFAULT.
                                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.Rarity.valuesCached().length) rarity = com.prirevik.rpg.network.messages.Rarity.valuesCached()[ordinal]; else rarity = com.prirevik.rpg.network.messages.Rarity.DEFAULT;
                                                runeData.rarity = rarity;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                int ordinal = PackUtil.unpackInt(messageReader);
                                                final com.prirevik.rpg.network.messages.UnitType unitType;
                                                // Unknown ordinals for the hero restriction fall
                                                // back to UnitType.DEFAULT.
                                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.UnitType.valuesCached().length) unitType = com.prirevik.rpg.network.messages.UnitType.valuesCached()[ordinal]; else unitType = com.prirevik.rpg.network.messages.UnitType.DEFAULT;
                                                runeData.heroRestriction = unitType;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                // Plain integer column: one level per rune.
                                                runeData.level = PackUtil.unpackInt(messageReader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                // Plain integer column: one star count per rune.
                                                runeData.stars = PackUtil.unpackInt(messageReader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        // bonus maps arrive as per-rune sizes, then all keys, then the value fields
                                        java.util.List<java.lang.Integer> bonusCounts = new java.util.ArrayList<java.lang.Integer>();
                                        // Every rune gets a fresh empty map, even if later columns
                                        // are missing. The counts are kept in one flat list
                                        // indexed by the rune's position across all drops, so
                                        // index 0 is the first drop's first rune.
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                runeData.bonuses = new java.util.HashMap<java.lang.String, com.prirevik.rpg.network.messages.RuneBonusData>(0);
                                                bonusCounts.add(PackUtil.unpackSize(messageReader));
                                            }
                                        }
                                        java.util.List<java.util.List<java.lang.String>> bonusKeys = new java.util.ArrayList<java.util.List<java.lang.String>>();
                                        // keyIndex walks the same flat rune order as bonusCounts.
                                        // With counts [2, 1], the first rune reads two key strings
                                        // and the second reads one, three strings in all.
                                        int keyIndex = 0;
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                bonusKeys.add(new java.util.ArrayList<java.lang.String>());
                                                int count = bonusCounts.get(keyIndex);
                                                for(int i = 0; i < count; i++){
                                                    java.lang.String key = PackUtil.unpackString(messageReader);
                                                    bonusKeys.get(keyIndex).add(key);
                                                }
                                                keyIndex++;
                                            }
                                        }
                                        java.util.List<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>> bonusValues = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>>();
                                        // Value columns sit in a further nested block, closed by
                                        // the endBlock before the maps are filled.
                                        messageReader.beginBlock();
                                        // One default RuneBonusData is created per key, so with
                                        // counts [2, 1] the value lists hold 2 and 1 objects, and
                                        // every value column reads three entries.
                                        int valueIndex = 0;
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                bonusValues.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneBonusData>());
                                                int count = bonusCounts.get(valueIndex);
                                                for(int i = 0; i < count; i++){
                                                    com.prirevik.rpg.network.messages.RuneBonusData bonusData = new com.prirevik.rpg.network.messages.RuneBonusData();
                                                    bonusValues.get(valueIndex).add(bonusData);
                                                }
                                                valueIndex++;
                                            }
                                        }
                                        if(messageReader.available() != 0){
                                            switch(shouldReadNext(16, messageReader)){
                                                case READ:
                                                    // statIndex re-walks the flat rune order so each
                                                    // string lands on the bonus whose key was read at
                                                    // the same position.
                                                    int statIndex = 0;
                                                    for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                                        for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                            for(com.prirevik.rpg.network.messages.RuneBonusData bonusData: bonusValues.get(statIndex)){
                                                                bonusData.statType = PackUtil.unpackString(messageReader);
                                                            }
                                                            statIndex++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        if(messageReader.available() != 0){
                                            switch(shouldReadNext(16, messageReader)){
                                                case READ:
                                                    // Unknown bonus type ordinals fall back to
                                                    // RuneBonusType.DEFAULT.
                                                    int typeIndex = 0;
                                                    for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                                        for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                            for(com.prirevik.rpg.network.messages.RuneBonusData bonusData: bonusValues.get(typeIndex)){
                                                                int ordinal = PackUtil.unpackInt(messageReader);
                                                                final com.prirevik.rpg.network.messages.RuneBonusType runeBonusType;
                                                                if(ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.RuneBonusType.valuesCached().length) runeBonusType = com.prirevik.rpg.network.messages.RuneBonusType.valuesCached()[ordinal]; else runeBonusType = com.prirevik.rpg.network.messages.RuneBonusType.DEFAULT;
                                                                bonusData.bonusType = runeBonusType;
                                                            }
                                                            typeIndex++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        if(messageReader.available() != 0){
                                            switch(shouldReadNext(16, messageReader)){
                                                case READ:
                                                    // Same per-rune walk as the other value columns,
                                                    // filling subLevel.
                                                    int subLevelIndex = 0;
                                                    for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                                        for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                            for(com.prirevik.rpg.network.messages.RuneBonusData bonusData: bonusValues.get(subLevelIndex)){
                                                                bonusData.subLevel = PackUtil.unpackInt(messageReader);
                                                            }
                                                            subLevelIndex++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        messageReader.endBlock();
                                        // Keys and values are joined by position only after every
                                        // value column has been read. A key repeated within one
                                        // rune overwrites the earlier entry, so that map ends up
                                        // with fewer entries than its count.
                                        int putIndex = 0;
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                java.util.List<java.lang.String> keys = bonusKeys.get(putIndex);
                                                java.util.List<com.prirevik.rpg.network.messages.RuneBonusData> values = bonusValues.get(putIndex);
                                                int count = bonusCounts.get(putIndex);
                                                for(int i = 0; i < count; i++){
                                                    runeData.bonuses.put(keys.get(i), values.get(i));
                                                }
                                                putIndex++;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            if(messageReader.available() != 0){
                                switch(shouldReadNext(16, messageReader)){
                                    case READ:
                                        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                                                // Fusion points come after the bonus column but
                                                // still inside the rune block.
                                                runeData.fusionPoints = PackUtil.unpackInt(messageReader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                }
                            }
                            // Closes the rune block opened at the start of this column.
                            messageReader.endBlock();
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // Tier is the last drop column and sits outside the rune block, so the writer must
                // emit it after closing that block.
                if(messageReader.available() != 0){
                    switch(shouldReadNext(16, messageReader)){
                        case READ:
                            for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
                                rewardDrop.tier = PackUtil.unpackInt(messageReader);
                            }
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // Closes the outer block opened right after the first READ.
                messageReader.endBlock();
                break;
            case ABORT:
                return false;
        }
        return true;
    }

    /**
     * Reads the V1 layout: an optional 42 marker, the drop count, then each drop in full, one
     * after another. With markerRead true the marker was consumed by the caller. With false the
     * method reads an int itself and quietly returns, changing nothing, unless input remains and
     * that int is 42.
     */
    public void innerReadV1(final MessageReader messageReader, final boolean markerRead) throws java.io.IOException {
        // The available() check comes first, so an empty input returns without attempting to read
        // the marker.
        if(!(markerRead || messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42)){
            return;
        }
        int size = PackUtil.unpackSize(messageReader);
        // Initial capacity is capped by the bytes still available; a count read as one million
        // with 20 bytes left reserves only 20 slots, while the loop still runs size times.
        rewardDrops = new java.util.ArrayList<com.prirevik.rpg.network.messages.RewardDrop>(Math.min(size, messageReader.available()));
        for(int i = 0; i < size; i++){
            com.prirevik.rpg.network.messages.RewardDrop rewardDrop = new com.prirevik.rpg.network.messages.RewardDrop();
            // Each drop decodes its own V1 record. It is passed false, whereas the constructor
            // passes true after consuming this message's marker.
            rewardDrop.innerReadV1(messageReader, false);
            rewardDrops.add(rewardDrop);
        }
    }

    /**
     * Shows the drop list through the list's own toString, which formats each RewardDrop with its
     * toString.
     */
    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        builder.append("OpenExpeditionChest [");
        builder.append("rewardDrops=" + rewardDrops);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Encodes the tagged form in the exact column order innerReadFieldRewardDrops reads. Each
     * column is preceded by the tag 16, blocks are opened and closed at the same points as on the
     * reading side, and every enum is written by ordinal. Any null enum field or null rune list
     * makes the call throw a NullPointerException.
     */
    public void writeData(final BufferWriter bufferWriter) throws java.io.IOException {
        // The leading tag and block correspond to the reader's first shouldReadNext check and
        // beginBlock.
        bufferWriter.write(16);
        bufferWriter.beginBlock();
        // The drop count the reader consumes with unpackSize before any column.
        PackUtil.packInt(bufferWriter, rewardDrops.size());
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            // Ordinals are written as ints and mapped back by the reader, which turns out-of-range
            // values into DEFAULT.
            PackUtil.packInt(bufferWriter, rewardDrop.itemType.ordinal());
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            PackUtil.packInt(bufferWriter, rewardDrop.resourceType.ordinal());
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            PackUtil.packInt(bufferWriter, rewardDrop.quantity);
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            PackUtil.packBoolean(bufferWriter, rewardDrop.wasHeroDrop);
        }
        bufferWriter.write(16);
        // Opens the rune block. The per-drop rune counts follow with no tag of their own, because
        // the reader reads them straight after its beginBlock.
        bufferWriter.beginBlock();
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            PackUtil.packInt(bufferWriter, rewardDrop.rune.size());
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                // Rune ids are the only long column; the reader takes them with unpackLong.
                PackUtil.packLong(bufferWriter, runeData.iD);
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.type.ordinal());
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.slot.ordinal());
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.rarity.ordinal());
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.heroRestriction.ordinal());
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.level);
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.stars);
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                // Bonus counts, then the keys, then a nested block of value columns, all under the
                // single tag written just above, as the reader expects.
                PackUtil.packInt(bufferWriter, runeData.bonuses.size());
            }
        }
        // remembers each map's key order so the value fields are written in the same order
        java.util.Map<java.util.Map<java.lang.String, com.prirevik.rpg.network.messages.RuneBonusData>, java.util.List<java.lang.String>> bonusKeys = new java.util.HashMap<java.util.Map<java.lang.String, com.prirevik.rpg.network.messages.RuneBonusData>, java.util.List<java.lang.String>>();
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                // The map is used as its own lookup key and paired with a list that grows as its
                // keys are written.
                bonusKeys.put(runeData.bonuses, new java.util.ArrayList<java.lang.String>());
                for(java.lang.String key: runeData.bonuses.keySet()){
                    // Keys are written in the map's iteration order, and the reader pairs them
                    // with values by position.
                    PackUtil.packString(bufferWriter, key);
                    bonusKeys.get(runeData.bonuses).add(key);
                }
            }
        }
        // Opens the value block that the reader enters before its statType, bonusType and subLevel
        // columns.
        bufferWriter.beginBlock();
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                // Walking the recorded key list keeps each value at the same position as its key
                // in the stream.
                for(java.lang.String key: bonusKeys.get(runeData.bonuses)){
                    PackUtil.packString(bufferWriter, runeData.bonuses.get(key).statType);
                }
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                for(java.lang.String key: bonusKeys.get(runeData.bonuses)){
                    // Each bonus must have a non-null bonusType, since ordinal() is called on it.
                    PackUtil.packInt(bufferWriter, runeData.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                for(java.lang.String key: bonusKeys.get(runeData.bonuses)){
                    PackUtil.packInt(bufferWriter, runeData.bonuses.get(key).subLevel);
                }
            }
        }
        // Closes the value block; fusion points follow inside the rune block.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            for(com.prirevik.rpg.network.messages.RuneData runeData: rewardDrop.rune){
                PackUtil.packInt(bufferWriter, runeData.fusionPoints);
            }
        }
        // Closes the rune block, so the tier column below lands outside it, where the reader looks
        // for it.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            PackUtil.packInt(bufferWriter, rewardDrop.tier);
        }
        // Closes the outer block opened after the first tag.
        bufferWriter.endBlock();
    }

    /**
     * Writes the V1 layout read by innerReadV1: the 42 marker, the drop count, then each drop's
     * own V1 record in list order.
     */
    public void writeDataV1(final BufferWriter bufferWriter) throws java.io.IOException {
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, rewardDrops.size());
        for(com.prirevik.rpg.network.messages.RewardDrop rewardDrop: rewardDrops){
            rewardDrop.writeDataV1(bufferWriter);
        }
    }
}
