/*
 * Carries the results of a difficulty-mode raid as a network message: game mode, difficulty,
 * per-outcome rewards with nested loot, runes, rune bonuses and memory changes, and the raid time.
 * It converts the message to and from two wire layouts. The column layout, written by writeData
 * and read by innerRead, puts a 16 tag before each field and stores each list field as one run of
 * values across all elements in nested list order. The V1 layout, written by writeDataV1 and read
 * by innerReadV1, puts a 42 marker before each top-level field and lets each outcome encode
 * itself. The stream constructor picks the layout from the first byte.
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
 * Holds its data in public mutable fields that callers set before writing and read after decoding;
 * both encoders walk the nested outcome, drop, rune and bonus lists several times each.
 */
public class DifficultyModeRaidResults extends NetworkMessage {
    /**
     * Same text as the literal passed to both constructors and returned by getFullName_Static; all
     * of them must stay identical for the message name to be consistent.
     */
    private static final String FULL_NAME = "DifficultyModeRaidResults1";

    /**
     * Encoded by ordinal; decoding maps any out-of-range ordinal back to CAMPAIGN, so this default
     * is also the fallback value.
     */
    public GameMode gameMode = GameMode.CAMPAIGN;

    /**
     * Boxed, and unboxed when writeData and writeDataV1 pass it to packInt, so it must not be null
     * at write time.
     */
    public Integer modeDifficulty = 0;

    /**
     * Each reader replaces this list with one sized from the stream; writers iterate it and its
     * nested lists many times, so none of them may change during a write or the columns fall out
     * of step.
     */
    public List<RaidOutcome> outcomes = new ArrayList<RaidOutcome>(0);

    /**
     * Written last in both layouts, so a stream that ends early leaves it at 0.
     */
    public Long raidTime = 0L;

    /**
     * Returns the message name without needing an instance; it matches the literal used by the
     * constructors.
     */
    public static String getFullName_Static() {
        return "DifficultyModeRaidResults1";
    }

    /**
     * Builds a message with the default field values, to be filled in and then written.
     */
    public DifficultyModeRaidResults() {
        super("DifficultyModeRaidResults1");
    }

    /**
     * Decodes the rest of the stream after the superclass constructor call; an empty remainder is
     * treated as V1 with every field left at its default.
     */
    public DifficultyModeRaidResults(MessageReader stream) throws IOException {
        super("DifficultyModeRaidResults1", stream);

        // Nothing left to decode: the message is marked V1 and keeps all defaults.
        if (stream.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // A single raw byte selects the layout: 42 for V1, 43 for the column layout, and anything
        // else reaches the exception below.
        int marker = stream.read();

        // For V1 the 42 must be followed by three zero bytes; the && chain stops reading at the
        // first nonzero byte, and then the constructor returns without setting a version here and
        // with all fields at their defaults.
        if (marker == 42) {
            // Might be version 1
            if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                // Yes, version 1
                setVersion(GruntVersion.V1);
                // true tells innerReadV1 that the leading marker is already consumed, so it starts
                // straight at the gameMode value.
                innerReadV1(stream, true);
            }
            return;
        } else if (marker == 43) {
            // The version is not set on this path, and the boolean from innerRead is not checked,
            // so an aborted read just leaves the fields not yet reached at their current values.
            innerRead(stream);
            return;
        }

        // Reached for any first byte other than 42 or 43; the text includes that byte, so a first
        // byte of 7 gives "Incompatable grunt version '7'".
        throw new RuntimeException("Incompatable grunt version '" + marker + "'");
    }

    /**
     * Reads the column layout in writeData's order: gameMode, modeDifficulty, the outcomes block,
     * raidTime. Each field is skipped when the stream is exhausted; otherwise shouldReadNext with
     * tag 16 decides: READ decodes the field, ABORT makes the method return false, and any other
     * result skips the field and keeps its value. Returns true when it reaches the end.
     */
    protected boolean innerRead(MessageReader __stream) throws IOException {
        if (__stream.available() != 0) {
            switch(shouldReadNext(16, __stream)) {
            case READ:
                final int v = PackUtil.unpackInt(__stream);
                // Out-of-range ordinals fall back to CAMPAIGN: if GameMode had three constants, v
                // = 3 or v = -1 would both give CAMPAIGN, while v = 2 gives the third constant.
                this.gameMode = v >= 0 && v < GameMode.valuesCached().length ? GameMode.valuesCached()[v] : GameMode.CAMPAIGN;
                break;
            case ABORT:
                return false;
            }
        }
        // modeDifficulty is taken as a plain int with no range check.
        if (__stream.available() != 0) {
            switch(shouldReadNext(16, __stream)) {
            case READ:
                final int v = PackUtil.unpackInt(__stream);
                this.modeDifficulty = v;
                break;
            case ABORT:
                return false;
            }
        }
        // Outcomes live in their own method; its false result is passed on, so an abort anywhere
        // inside the nested block also stops raidTime from being read.
        if (!innerReadFieldOutcomes(__stream)) {
            return false;
        }
        // raidTime follows the whole outcomes block; if the stream ends right after that block,
        // raidTime keeps its current value.
        if (__stream.available() != 0) {
            switch(shouldReadNext(16, __stream)) {
            case READ:
                final long v = PackUtil.unpackLong(__stream);
                this.raidTime = v;
                break;
            case ABORT:
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes the outcomes block column by column. The count first creates that many default
     * RaidOutcome objects, then each later column fills one field across all of them in list
     * order. Loot, runes, bonuses and memory changes repeat this one level down, each inside a
     * beginBlock/endBlock pair placed where the writer places its own. Returns false at the first
     * ABORT, leaving the objects made so far partly filled.
     */
    protected boolean innerReadFieldOutcomes(MessageReader __stream) throws IOException {
        if (__stream.available() != 0) {
            switch(shouldReadNext(16, __stream)) {
            case READ:
                __stream.beginBlock();
                // A count of 0 gives an empty list, and every later column loop then reads
                // nothing.
                final int __nArgsOutcomes = PackUtil.unpackSize(__stream);
                this.outcomes = new ArrayList<RaidOutcome>(__nArgsOutcomes);
                for (int item = 0; item < __nArgsOutcomes; ++item) {
                    final RaidOutcome v = new RaidOutcome();
                    this.outcomes.add(v);
                }
                // Each column holds exactly one value per outcome in list order; with two outcomes
                // the expEarned column is two ints, the first belonging to outcomes.get(0).
                if (__stream.available() != 0) {
                    switch(shouldReadNext(16, __stream)) {
                    case READ:
                        for (final RaidOutcome item : this.outcomes) {
                            final int v = PackUtil.unpackInt(__stream);
                            item.expEarned = v;
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                }
                if (__stream.available() != 0) {
                    switch(shouldReadNext(16, __stream)) {
                    case READ:
                        for (final RaidOutcome item : this.outcomes) {
                            final int v = PackUtil.unpackInt(__stream);
                            item.goldEarned = v;
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                }
                if (__stream.available() != 0) {
                    switch(shouldReadNext(16, __stream)) {
                    case READ:
                        // Loot uses a nested block: first one size per outcome, then one column
                        // per RewardDrop field covering every drop of every outcome, flattened in
                        // order. For outcomes with 2 and 1 drops the sizes are 2 and 1, and each
                        // drop column then has 3 values.
                        __stream.beginBlock();
                        for (final RaidOutcome item : this.outcomes) {
                            final int __nArgsLoot = PackUtil.unpackSize(__stream);
                            // Each outcome's loot list is replaced by fresh RewardDrop
                            // placeholders; an outcome with size 0 gets an empty list and adds no
                            // values to the drop columns.
                            item.loot = new ArrayList<RewardDrop>(__nArgsLoot);
                            for (int item1 = 0; item1 < __nArgsLoot; ++item1) {
                                final RewardDrop v = new RewardDrop();
                                item.loot.add(v);
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        final int v = PackUtil.unpackInt(__stream);
                                        // Same range check as gameMode: an ordinal outside
                                        // ItemType's constants becomes ItemType.DEFAULT instead of
                                        // throwing.
                                        item1.itemType = v >= 0 && v < ItemType.valuesCached().length ? ItemType.valuesCached()[v] : ItemType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        final int v = PackUtil.unpackInt(__stream);
                                        item1.resourceType = v >= 0 && v < ResourceType.valuesCached().length ? ResourceType.valuesCached()[v] : ResourceType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        final int v = PackUtil.unpackInt(__stream);
                                        item1.quantity = v;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        // Booleans have their own packing, so unpackBoolean here
                                        // pairs with packBoolean in writeData.
                                        final boolean v = PackUtil.unpackBoolean(__stream);
                                        item1.wasHeroDrop = v;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                // Runes nest one level deeper: one size per drop across all
                                // outcomes, then each rune column flattened over outcomes, then
                                // drops, then runes.
                                __stream.beginBlock();
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        final int __nArgsRune = PackUtil.unpackSize(__stream);
                                        item1.rune = new ArrayList<RuneData>(__nArgsRune);
                                        for (int item2 = 0; item2 < __nArgsRune; ++item2) {
                                            final RuneData v = new RuneData();
                                            item1.rune.add(v);
                                        }
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    // iD is the only long among the rune columns, read
                                                    // with unpackLong to pair with packLong in
                                                    // writeData.
                                                    final long v = PackUtil.unpackLong(__stream);
                                                    item2.iD = v;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.type = v >= 0 && v < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[v] : RuneSetType.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.slot = v >= 0 && v < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[v] : RuneEquipSlot.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.rarity = v >= 0 && v < Rarity.valuesCached().length ? Rarity.valuesCached()[v] : Rarity.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    // heroRestriction decodes into UnitType, with
                                                    // UnitType.DEFAULT for any out-of-range ordinal.
                                                    item2.heroRestriction = v >= 0 && v < UnitType.valuesCached().length ? UnitType.valuesCached()[v] : UnitType.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.level = v;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.stars = v;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        // Each rune's bonuses map is read in three passes because
                                        // the stream stores it as columns: one size per rune, then
                                        // all keys, then the value fields inside their own block.
                                        // The sizes go into one flat list indexed by rune position
                                        // across all outcomes and drops, and the later passes look
                                        // them up by that index.
                                        List<Integer> __variableSizesBonuses = new ArrayList();
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    // Each rune's map is reset to empty before the sizes
                                                    // are read, so any entries it held are dropped
                                                    // before the new ones are added.
                                                    item2.bonuses = new HashMap(0);
                                                    final int v = PackUtil.unpackSize(__stream);
                                                    __variableSizesBonuses.add((int)v);
                                                }
                                            }
                                        }
                                        // Keys are grouped per rune in the same flattened order;
                                        // __index3 advances once per rune, including runes with
                                        // zero bonuses, so it stays aligned with
                                        // __variableSizesBonuses.
                                        List<List<String>> __dataKeysBonuses = new ArrayList();
                                        int __index3 = 0;
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    __dataKeysBonuses.add(new ArrayList());
                                                    int __nArgsBonuses = __variableSizesBonuses.get(__index3);
                                                    for (int item3 = 0; item3 < __nArgsBonuses; ++item3) {
                                                        final String v = PackUtil.unpackString(__stream);
                                                        __dataKeysBonuses.get(__index3).add(v);
                                                    }
                                                    __index3++;
                                                }
                                            }
                                        }
                                        // Placeholder RuneBonusData objects are built per rune in
                                        // lists parallel to the key lists; they are put into the
                                        // maps only after all value columns are read, because keys
                                        // and values are paired at the end.
                                        List<List<RuneBonusData>> __dataArraysBonuses = new ArrayList();
                                        __stream.beginBlock();
                                        int __index4 = 0;
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    __dataArraysBonuses.add(new ArrayList());
                                                    int __nArgsBonuses = __variableSizesBonuses.get(__index4);
                                                    for (int item3 = 0; item3 < __nArgsBonuses; ++item3) {
                                                        final RuneBonusData v = new RuneBonusData();
                                                        __dataArraysBonuses.get(__index4).add(v);
                                                    }
                                                    __index4++;
                                                }
                                            }
                                        }
                                        if (__stream.available() != 0) {
                                            switch(shouldReadNext(16, __stream)) {
                                            case READ:
                                                int __index5 = 0;
                                                for (final RaidOutcome item : this.outcomes) {
                                                    for (final RewardDrop item1 : item.loot) {
                                                        for (final RuneData item2 : item1.rune) {
                                                            // Each value column uses its own counter, restarting
                                                            // at 0 and walking the runes in the same order as
                                                            // the sizes list, so the n-th rune always uses the
                                                            // n-th placeholder list.
                                                            for (final RuneBonusData item3 : __dataArraysBonuses.get(__index5)) {
                                                                final String v = PackUtil.unpackString(__stream);
                                                                item3.statType = v;
                                                            }
                                                            __index5++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            }
                                        }
                                        if (__stream.available() != 0) {
                                            switch(shouldReadNext(16, __stream)) {
                                            case READ:
                                                int __index6 = 0;
                                                for (final RaidOutcome item : this.outcomes) {
                                                    for (final RewardDrop item1 : item.loot) {
                                                        for (final RuneData item2 : item1.rune) {
                                                            for (final RuneBonusData item3 : __dataArraysBonuses.get(__index6)) {
                                                                final int v = PackUtil.unpackInt(__stream);
                                                                item3.bonusType = v >= 0 && v < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[v] : RuneBonusType.DEFAULT;
                                                            }
                                                            __index6++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            }
                                        }
                                        if (__stream.available() != 0) {
                                            switch(shouldReadNext(16, __stream)) {
                                            case READ:
                                                int __index7 = 0;
                                                for (final RaidOutcome item : this.outcomes) {
                                                    for (final RewardDrop item1 : item.loot) {
                                                        for (final RuneData item2 : item1.rune) {
                                                            for (final RuneBonusData item3 : __dataArraysBonuses.get(__index7)) {
                                                                final int v = PackUtil.unpackInt(__stream);
                                                                item3.subLevel = v;
                                                            }
                                                            __index7++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            }
                                        }
                                        // Closes the bonus value block before pairing, at the
                                        // point where the writer ends that block just before
                                        // fusionPoints.
                                        __stream.endBlock();
                                        // Pairs keys and values by position for each rune.
                                        // Example: two runes with sizes 2 and 0, keys [[a, b], []]
                                        // and values [[x, y], []] give the first rune {a=x, b=y}
                                        // and the second an empty map. If a rune's keys repeat,
                                        // put keeps the later value, so the map can end up with
                                        // fewer entries than its size.
                                        int __index8 = 0;
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    List<String> keys = __dataKeysBonuses.get(__index8);
                                                    List<RuneBonusData> values = __dataArraysBonuses.get(__index8);
                                                    int cnt = __variableSizesBonuses.get(__index8);
                                                    for (int i = 0; i < cnt; ++i) {
                                                        item2.bonuses.put(keys.get(i), values.get(i));
                                                    }
                                                    __index8++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // fusionPoints is the last rune column and sits outside the bonus
                                // value block, so it is read after that block closes.
                                if (__stream.available() != 0) {
                                    switch(shouldReadNext(16, __stream)) {
                                    case READ:
                                        for (final RaidOutcome item : this.outcomes) {
                                            for (final RewardDrop item1 : item.loot) {
                                                for (final RuneData item2 : item1.rune) {
                                                    final int v = PackUtil.unpackInt(__stream);
                                                    item2.fusionPoints = v;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // Ends the rune block; tier, the last loot column, comes after it.
                                __stream.endBlock();
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        // tier is read after every rune column, matching its place in writeData
                        // after the rune block ends.
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final RewardDrop item1 : item.loot) {
                                        final int v = PackUtil.unpackInt(__stream);
                                        item1.tier = v;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        __stream.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                }
                // Memory changes form a second nested block after loot: one size per outcome, then
                // the itemType, startingMemory and endingMemory columns flattened across all
                // outcomes.
                if (__stream.available() != 0) {
                    switch(shouldReadNext(16, __stream)) {
                    case READ:
                        __stream.beginBlock();
                        for (final RaidOutcome item : this.outcomes) {
                            final int __nArgsMemoryChanges = PackUtil.unpackSize(__stream);
                            item.memoryChanges = new ArrayList<UserLootMemoryChange>(__nArgsMemoryChanges);
                            for (int item1 = 0; item1 < __nArgsMemoryChanges; ++item1) {
                                final UserLootMemoryChange v = new UserLootMemoryChange();
                                item.memoryChanges.add(v);
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final UserLootMemoryChange item1 : item.memoryChanges) {
                                        final int v = PackUtil.unpackInt(__stream);
                                        item1.itemType = v >= 0 && v < ItemType.valuesCached().length ? ItemType.valuesCached()[v] : ItemType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final UserLootMemoryChange item1 : item.memoryChanges) {
                                        // Floats are read with unpackFloat to pair with packFloat
                                        // in writeData.
                                        final float v = PackUtil.unpackFloat(__stream);
                                        item1.startingMemory = v;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (__stream.available() != 0) {
                            switch(shouldReadNext(16, __stream)) {
                            case READ:
                                for (final RaidOutcome item : this.outcomes) {
                                    for (final UserLootMemoryChange item1 : item.memoryChanges) {
                                        final float v = PackUtil.unpackFloat(__stream);
                                        item1.endingMemory = v;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        __stream.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                }
                // Closes the outcomes block that began right after the outcomes tag.
                __stream.endBlock();
                break;
            case ABORT:
                return false;
            }
        }
        // Also reached when the outcomes column is absent or skipped, in which case outcomes keeps
        // the list it already held.
        return true;
    }

    // In the V1 format every field after the first is preceded by a 42 marker
    public void innerReadV1(MessageReader __stream, boolean decodeMarker) throws IOException {
        // With decodeMarker false a 42 must come first, otherwise nothing is read and every field
        // stays as it was; with true the caller has already consumed the marker. Decoding stops at
        // the first missing or wrong marker, so the later fields keep their current values.
        if (!decodeMarker && (__stream.available() == 0 || PackUtil.unpackInt(__stream) != 42)) {
            return;
        }
        final int v = PackUtil.unpackInt(__stream);
        this.gameMode = v >= 0 && v < GameMode.valuesCached().length ? GameMode.valuesCached()[v] : GameMode.CAMPAIGN;
        // unpackInt consumes the marker value even when it is not 42, so a failed check still
        // leaves the stream past that value.
        if (__stream.available() == 0 || PackUtil.unpackInt(__stream) != 42) {
            return;
        }
        final int __value1 = PackUtil.unpackInt(__stream);
        this.modeDifficulty = __value1;
        if (__stream.available() == 0 || PackUtil.unpackInt(__stream) != 42) {
            return;
        }
        // Outcomes are stored row by row here: after the count, each RaidOutcome decodes its own
        // fields through its innerReadV1, called with false, the flag this class uses when the
        // marker is not yet consumed.
        final int __nArgsOutcomes = PackUtil.unpackSize(__stream);
        this.outcomes = new ArrayList<RaidOutcome>(__nArgsOutcomes);
        for (int item = 0; item < __nArgsOutcomes; ++item) {
            final RaidOutcome __item2 = new RaidOutcome();
            __item2.innerReadV1(__stream, false);
            this.outcomes.add(__item2);
        }
        if (__stream.available() == 0 || PackUtil.unpackInt(__stream) != 42) {
            return;
        }
        // raidTime is read as a long, as in the column layout.
        final long __value4 = PackUtil.unpackLong(__stream);
        this.raidTime = __value4;
    }

    @Override
    public String toString() {
        // Builds a one-line summary; outcomes is rendered by the list's own toString, which calls
        // toString on each RaidOutcome.
        StringBuilder result = new StringBuilder();
        result.append("DifficultyModeRaidResults [");
        result.append("gameMode=" + gameMode);
        result.append(", modeDifficulty=" + modeDifficulty);
        result.append(", outcomes=" + outcomes);
        result.append(", raidTime=" + raidTime);
        result.append("]");
        return result.toString();
    }

    /**
     * Writes the column layout read by innerRead. Every field is preceded by tag 16, and each list
     * field is written as a run of values over all elements in nested list order, so every loop
     * must visit outcomes, drops, runes and bonus keys in the order the reader expects. Enum
     * fields go out as ordinals, so they must not be null, and the block calls sit where the
     * reader has its own.
     */
    public void writeData(BufferWriter out) throws IOException {
        out.write(16);
        PackUtil.packInt(out, gameMode.ordinal());
        out.write(16);
        PackUtil.packInt(out, modeDifficulty);
        out.write(16);
        out.beginBlock();
        // The outcome count opens the outcomes block; the reader turns it into that many
        // placeholders before any per-field column arrives.
        PackUtil.packInt(out, outcomes.size());
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            PackUtil.packInt(out, item.expEarned);
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            PackUtil.packInt(out, item.goldEarned);
        }
        out.write(16);
        out.beginBlock();
        for (RaidOutcome item : this.outcomes) {
            // Loot sizes come first in the loot block, one per outcome, so the reader can create
            // the drops before the drop columns.
            PackUtil.packInt(out, item.loot.size());
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packInt(out, item1.itemType.ordinal());
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packInt(out, item1.resourceType.ordinal());
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packInt(out, item1.quantity);
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packBoolean(out, item1.wasHeroDrop);
            }
        }
        out.write(16);
        out.beginBlock();
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packInt(out, item1.rune.size());
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packLong(out, item2.iD);
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.type.ordinal());
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.slot.ordinal());
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.rarity.ordinal());
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.heroRestriction.ordinal());
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.level);
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.stars);
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    // One bonus-map size per rune; the reader uses these to know how many keys and
                    // values belong to each rune.
                    PackUtil.packInt(out, item2.bonuses.size());
                }
            }
        }
        // Records each bonuses map's key iteration order while writing the keys, keyed by that
        // map, so the three value columns below can replay the same order and stay paired with
        // their keys when read back.
        Map<Map<String, RuneBonusData>, List<String>> __keysListMap3 = new HashMap();
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    __keysListMap3.put(item2.bonuses, new ArrayList<String>());
                    for (String key : item2.bonuses.keySet()) {
                        PackUtil.packString(out, key);
                        __keysListMap3.get(item2.bonuses).add(key);
                    }
                }
            }
        }
        // Opens the block the reader enters before the bonus values; the sizes and keys were
        // written outside it.
        out.beginBlock();
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
            }
        }
        // statType, bonusType and subLevel each form one column looping over the recorded keys per
        // rune; a rune with keys [a, b] adds its a value, then its b value, to every one of these
        // columns.
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    for (String key : __keysListMap3.get(item2.bonuses)) {
                        PackUtil.packString(out, item2.bonuses.get(key).statType);
                    }
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    for (String key : __keysListMap3.get(item2.bonuses)) {
                        PackUtil.packInt(out, item2.bonuses.get(key).bonusType.ordinal());
                    }
                }
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    for (String key : __keysListMap3.get(item2.bonuses)) {
                        PackUtil.packInt(out, item2.bonuses.get(key).subLevel);
                    }
                }
            }
        }
        // Closes the bonus value block before fusionPoints, matching the reader's endBlock.
        out.endBlock();
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                for (RuneData item2 : item1.rune) {
                    PackUtil.packInt(out, item2.fusionPoints);
                }
            }
        }
        // Ends the rune block; tier follows as the last loot column.
        out.endBlock();
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (RewardDrop item1 : item.loot) {
                PackUtil.packInt(out, item1.tier);
            }
        }
        // Ends the loot block; memory changes follow in a block of their own.
        out.endBlock();
        out.write(16);
        out.beginBlock();
        for (RaidOutcome item : this.outcomes) {
            PackUtil.packInt(out, item.memoryChanges.size());
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (UserLootMemoryChange item1 : item.memoryChanges) {
                PackUtil.packInt(out, item1.itemType.ordinal());
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (UserLootMemoryChange item1 : item.memoryChanges) {
                // Floats go out with packFloat, and innerRead reads them with unpackFloat.
                PackUtil.packFloat(out, item1.startingMemory);
            }
        }
        out.write(16);
        for (RaidOutcome item : this.outcomes) {
            for (UserLootMemoryChange item1 : item.memoryChanges) {
                PackUtil.packFloat(out, item1.endingMemory);
            }
        }
        // The first endBlock closes the memory changes block and the second closes the outcomes
        // block opened before the count.
        out.endBlock();
        out.endBlock();
        // raidTime is the final field, outside every block, and innerRead reads it after the
        // outcomes method returns.
        out.write(16);
        PackUtil.packLong(out, raidTime);
    }

    /**
     * Writes the V1 layout read by innerReadV1: a 42 marker before each of the four top-level
     * fields, no tags or blocks, and outcomes written row by row through each RaidOutcome's
     * writeDataV1 instead of as columns.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, gameMode.ordinal());
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, modeDifficulty);
        PackUtil.packInt(out, 42);
        // Count first, then each outcome in list order; innerReadV1 uses the count to decide how
        // many outcomes to decode.
        PackUtil.packInt(out, outcomes.size());
        for (RaidOutcome item : this.outcomes) {
            item.writeDataV1(out);
        }
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, raidTime);
    }
}
