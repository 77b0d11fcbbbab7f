/*
 * Holds what one finished battle reports: outcome, stars, the auto and speed switches, the lineup
 * type, damage records per unit type, and for each side per-hero maps keyed by an integer. It also
 * converts all of this to and from bytes in two layouts. writeData and innerRead use the tagged
 * layout, where every field is preceded by tag byte 16 and every map is sent as a count, then all
 * keys, then all values. writeDataV1 and innerReadV1 use the sequential layout, which begins with
 * the int 42 and writes each map entry's key and value together. The reader constructor picks the
 * layout from the first byte. Both readers replace whole maps and must keep the exact field order
 * of their writer.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every attack message reports about a finished battle: outcome, stars, the auto and speed
 * settings, damage done per unit type, and per-hero starting values and stats of both sides
 * (keyed by hero number).
 */
public class AttackBase extends NetworkMessage {

    /**
     * Passed to the NetworkMessage superclass by both constructors and returned by
     * getFullName_Static, so the instance name and the static lookup always agree.
     */
    private static final String FULL_NAME = "AttackBase1";

    /**
     * RETREAT is both the starting value and the fallback when a received ordinal lies outside
     * CombatOutcome's range. A message that never receives this field therefore reports a retreat.
     */
    public CombatOutcome outcome = CombatOutcome.RETREAT;
    /**
     * Sent and read as a plain packed int in both layouts, second after outcome. It stays 0 until
     * set or read.
     */
    public Integer stars = 0;
    /**
     * Third field in both layouts, a packed boolean written just after stars.
     */
    public Boolean usedAuto = false;
    /**
     * Fourth field, a packed boolean between usedAuto and twoXEnabled. Swapping it with its
     * neighbours would silently swap their values on the wire, since booleans carry no names.
     */
    public Boolean autoEnabled = false;
    /**
     * Fifth field and the last of the three packed booleans. attackLineupType follows it directly.
     */
    public Boolean twoXEnabled = false;
    /**
     * Starts as DEFAULT, and both readers fall back to DEFAULT when the received ordinal is
     * negative or past the last constant.
     */
    public HeroLineupType attackLineupType = HeroLineupType.DEFAULT;
    /**
     * An EnumMap, so both writers visit entries in UnitType ordinal order. The tagged layout
     * depends on that single order holding for the key column and for every DamageInfo column
     * written after it.
     */
    public Map<UnitType, DamageInfo> damageDoneInfo = new EnumMap<UnitType, DamageInfo>(UnitType.class);
    /**
     * First of the per-hero maps, all keyed by Integer. In the tagged layout each map is a count,
     * then its keys, then its values; in V1 each entry's key and value alternate.
     */
    public Map<Integer, Float> attackerStartingHP = new HashMap<Integer, Float>();
    /**
     * Sent right after attackerStartingHP. Every attacker map in this class is followed by its
     * defender twin in both layouts, so the pair always moves together on the wire.
     */
    public Map<Integer, Float> defenderStartingHP = new HashMap<Integer, Float>();
    /**
     * Float values per hero key, sent after the two starting-HP maps in both layouts.
     */
    public Map<Integer, Float> attackerStartingEnergy = new HashMap<Integer, Float>();
    /**
     * Defender twin of attackerStartingEnergy. It comes last before the two skill-use maps.
     */
    public Map<Integer, Float> defenderStartingEnergy = new HashMap<Integer, Float>();
    /**
     * One of only two maps with Integer values. These are packed and unpacked with
     * packInt/unpackInt instead of the float calls used by every other per-hero map.
     */
    public Map<Integer, Integer> attackerActiveSkillUses = new HashMap<Integer, Integer>();
    /**
     * Integer-valued twin of attackerActiveSkillUses. heroesRemaining follows it in both layouts.
     */
    public Map<Integer, Integer> defenderActiveSkillUses = new HashMap<Integer, Integer>();
    /**
     * The only scalar placed after the maps begin. It sits between defenderActiveSkillUses and
     * attackerMaxHP in both layouts, so moving it would shift every field after it.
     */
    public Integer heroesRemaining = 0;
    /**
     * First of the 64 stat maps. From here to defenderMagicVamp every field is an Integer-to-Float
     * map, listed attacker then defender, with identical read and write code.
     */
    public Map<Integer, Float> attackerMaxHP = new HashMap<Integer, Float>();
    /**
     * Defender side of the max-HP pair, read and written with the same count, key and value steps
     * as attackerMaxHP.
     */
    public Map<Integer, Float> defenderMaxHP = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerAttackDamage = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderAttackDamage = new HashMap<Integer, Float>();
    /**
     * Stat map in the run of Integer-to-Float pairs. Its place in the field list sets its place on
     * the wire in all four read and write methods.
     */
    public Map<Integer, Float> attackerMagicPower = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderMagicPower = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerArmor = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderArmor = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerMagicResistance = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderMagicResistance = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerPhysicalCrit = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderPhysicalCrit = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerMagicCrit = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderMagicCrit = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerHPRegen = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderHPRegen = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerEnergyRegen = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderEnergyRegen = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerLifeStealRating = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderLifeStealRating = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerDodge = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderDodge = new HashMap<Integer, Float>();
    /**
     * Another stat pair begins here. The attacker map precedes the defender map in every method
     * that touches them.
     */
    public Map<Integer, Float> attackerIgnoreMagicResistance = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderIgnoreMagicResistance = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerImproveHealing = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderImproveHealing = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerArmorPenetration = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderArmorPenetration = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerEnergyConsumptionReduction = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderEnergyConsumptionReduction = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerStrength = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderStrength = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerAgility = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderAgility = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerIntellect = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderIntellect = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerReducedCritDamage = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderReducedCritDamage = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerAccuracy = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderAccuracy = new HashMap<Integer, Float>();
    /**
     * The Fury pair sits between the Accuracy pair and the Tenacity pair in all four methods.
     */
    public Map<Integer, Float> attackerFury = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderFury = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerTenacity = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderTenacity = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerLongerDisables = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderLongerDisables = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerExpertise = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderExpertise = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerMovementSpeedModifier = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderMovementSpeedModifier = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerAttackSpeedModifier = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderAttackSpeedModifier = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerCooldownReduction = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderCooldownReduction = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerLargerShields = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderLargerShields = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerLongerShields = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderLongerShields = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerCritDamageBonus = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderCritDamageBonus = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerEnergyGain = new HashMap<Integer, Float>();
    public Map<Integer, Float> defenderEnergyGain = new HashMap<Integer, Float>();
    public Map<Integer, Float> attackerMagicVamp = new HashMap<Integer, Float>();
    /**
     * The last field on the wire in both layouts. A tagged body that stops anywhere before it
     * leaves this map and any others not yet reached at their current values.
     */
    public Map<Integer, Float> defenderMagicVamp = new HashMap<Integer, Float>();

    /**
     * Builds a message with every field at its declared default under FULL_NAME. It does not call
     * setVersion.
     */
    public AttackBase() {
        super(FULL_NAME);
    }

    /**
     * Lets the superclass take its share of the stream first. It then chooses the layout from what
     * remains: nothing, a 42 prefix, a 43 prefix, or any other byte, which is rejected.
     */
    public AttackBase(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            // The version is set before returning, so an empty body still reports V1 while keeping
            // every field default.
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && chain reads the three following bytes one at a time and stops at the first
            // one that is not zero. Only when all three are zero is the version set and the
            // sequential body read, with markerRead true because the marker is already consumed.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The tagged body goes through innerRead, which fills fields in writeData's order
            // until the data runs out or shouldReadNext answers ABORT.
            innerRead(reader);
        } else {
            // Any other first byte, for example 7, ends construction with a RuntimeException whose
            // message quotes that value. The caller never receives a partly built message.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives access to FULL_NAME without an instance, so a caller can match an incoming name to
     * this class before constructing it.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Field 1, outcome. shouldReadNext is handed tag 16, the byte writeData puts before every
        // field. READ decodes the value, ABORT ends the whole read with false and keeps fields
        // already set, and any other answer reads nothing for this field.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal1 = PackUtil.unpackInt(reader);
                // An ordinal outside 0..length-1, such as -1 or one past the last constant,
                // becomes RETREAT instead of throwing ArrayIndexOutOfBoundsException.
                this.outcome = ordinal1 >= 0 && ordinal1 < CombatOutcome.valuesCached().length ? CombatOutcome.valuesCached()[ordinal1] : CombatOutcome.RETREAT;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 2, stars. The value is taken as it comes, with no range check, so a negative count
        // arrives unchanged.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.stars = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 3, usedAuto, one packed boolean. If the body ends before this point, available()
        // is 0 and the field keeps its previous value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.usedAuto = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 4, autoEnabled. It is decoded only when shouldReadNext returns READ for this
        // position; any other non-ABORT answer moves on to twoXEnabled with the field unchanged.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.autoEnabled = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 5, twoXEnabled, the last of the three booleans.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.twoXEnabled = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 6, attackLineupType. Like outcome, an unknown ordinal, for example 40 when fewer
        // constants exist, becomes DEFAULT rather than failing.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal2 = PackUtil.unpackInt(reader);
                this.attackLineupType = ordinal2 >= 0 && ordinal2 < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[ordinal2] : HeroLineupType.DEFAULT;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 7, damageDoneInfo, in columnar form: a count, the UnitType key ordinals, then a
        // block with one column per DamageInfo field. Each column covers every entry in key order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // position6 walks the flat key and value lists, and position6Entry picks which
                // count in sizes3 is being consumed. For this single top-level map, sizes3 holds
                // exactly one count.
                int position6 = 0;
                int position6Entry = 0;
                List<Integer> sizes3 = new ArrayList<Integer>();
                List<UnitType> keys4 = new ArrayList<UnitType>();
                List<DamageInfo> values5 = new ArrayList<DamageInfo>();
                int size7 = PackUtil.unpackSize(reader);
                // A negative count, or one larger than the bytes left, is rejected before any key
                // is read. The loop below therefore never runs more times than there are bytes
                // remaining.
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                sizes3.add(size7);
                // All keys are read before any value. With a count of 3 this consumes three
                // ordinals, e.g. 0, 2, 5. Any out-of-range ordinal becomes UnitType.DEFAULT, so
                // two bad ordinals land on the same key and the later value wins in the EnumMap.
                for (int count8 : sizes3) {
                    for (int i = 0; i < count8; i++) {
                        int ordinal9 = PackUtil.unpackInt(reader);
                        keys4.add(ordinal9 >= 0 && ordinal9 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal9] : UnitType.DEFAULT);
                    }
                }
                // One default DamageInfo is created per key up front, so each column below can
                // fill its field across all entries in one pass. A column the reader does not take
                // leaves that field as DamageInfo's constructor set it.
                for (int i = 0; i < keys4.size(); i++) {
                    values5.add(new DamageInfo());
                }
                // Pairs with the endBlock after the last column, mirroring
                // writer.beginBlock/endBlock in writeData. The four columns inside are tagged and
                // checked the same way as top-level fields.
                reader.beginBlock();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // Column 1 holds one float per entry in key order. For example, keys [A,
                        // B] with floats 10.0 and 0.0 give A an amountHealed of 10.0 and B an
                        // amountHealed of 0.0.
                        for (DamageInfo value10 : values5) {
                            value10.amountHealed = PackUtil.unpackFloat(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Column 2, subTypeDamage, is a map inside each entry, so it nests the same
                // columnar form: one count per DamageInfo, then every HeroTag key of every entry,
                // then every float value.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position14 = 0;
                        int position14Entry = 0;
                        List<Integer> sizes11 = new ArrayList<Integer>();
                        List<HeroTag> keys12 = new ArrayList<HeroTag>();
                        List<Float> values13 = new ArrayList<Float>();
                        for (DamageInfo value10 : values5) {
                            int size15 = PackUtil.unpackSize(reader);
                            // Each per-entry count is bounded on its own by the bytes remaining at
                            // the moment it is read.
                            if (size15 < 0 || size15 > reader.available()) {
                                throw new IOException("Invalid element count " + size15);
                            }
                            sizes11.add(size15);
                        }
                        for (int count16 : sizes11) {
                            for (int i = 0; i < count16; i++) {
                                int ordinal17 = PackUtil.unpackInt(reader);
                                // An out-of-range HeroTag ordinal falls back to valuesCached()[0],
                                // the first HeroTag constant.
                                keys12.add(ordinal17 >= 0 && ordinal17 < HeroTag.valuesCached().length ? HeroTag.valuesCached()[ordinal17] : HeroTag.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys12.size(); i++) {
                            values13.add(PackUtil.unpackFloat(reader));
                        }
                        // Splits the flat lists back per entry. With counts [2, 1] and keys [k0,
                        // k1, k2], the first DamageInfo gets k0 and k1 and the second gets k2,
                        // because position14 keeps running across entries while position14Entry
                        // advances once per entry.
                        for (DamageInfo value10 : values5) {
                            // Each entry gets a new EnumMap, which replaces the field's earlier
                            // value rather than merging into it.
                            value10.subTypeDamage = new EnumMap<HeroTag, Float>(HeroTag.class);
                            for (int i = 0; i < sizes11.get(position14Entry); i++, position14++) {
                                value10.subTypeDamage.put(keys12.get(position14), values13.get(position14));
                            }
                            position14Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Column 3, legendaryData, repeats the nested pattern with String keys and Integer
                // values: counts per entry, then all strings, then all ints.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position21 = 0;
                        int position21Entry = 0;
                        List<Integer> sizes18 = new ArrayList<Integer>();
                        List<String> keys19 = new ArrayList<String>();
                        List<Integer> values20 = new ArrayList<Integer>();
                        for (DamageInfo value10 : values5) {
                            int size22 = PackUtil.unpackSize(reader);
                            if (size22 < 0 || size22 > reader.available()) {
                                throw new IOException("Invalid element count " + size22);
                            }
                            sizes18.add(size22);
                        }
                        for (int count23 : sizes18) {
                            for (int i = 0; i < count23; i++) {
                                keys19.add(PackUtil.unpackString(reader));
                            }
                        }
                        for (int i = 0; i < keys19.size(); i++) {
                            values20.add(PackUtil.unpackInt(reader));
                        }
                        // Split the same way as subTypeDamage. Duplicate strings within one entry
                        // keep only the last value, because HashMap.put overwrites.
                        for (DamageInfo value10 : values5) {
                            value10.legendaryData = new HashMap<String, Integer>();
                            for (int i = 0; i < sizes18.get(position21Entry); i++, position21++) {
                                value10.legendaryData.put(keys19.get(position21), values20.get(position21));
                            }
                            position21Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Column 4, damageTaken, holds one float per entry in key order. It is the last
                // column the writer puts inside the block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (DamageInfo value10 : values5) {
                            value10.damageTaken = PackUtil.unpackFloat(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the nested block before the top-level map is rebuilt, so the next field
                // is read from outside it.
                reader.endBlock();
                // The map is rebuilt only after every column is read. A throw or ABORT partway
                // through therefore leaves the previous damageDoneInfo in place.
                this.damageDoneInfo = new EnumMap<UnitType, DamageInfo>(UnitType.class);
                // For the one top-level map, this pairs keys4[i] with values5[i] for every i below
                // sizes3.get(0).
                for (int i = 0; i < sizes3.get(position6Entry); i++, position6++) {
                    this.damageDoneInfo.put(keys4.get(position6), values5.get(position6));
                }
                position6Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 8, attackerStartingHP, in flat columnar form: a count, that many int keys, then
        // that many floats. For example, count 2, keys 1 and 2, and floats 100.0 and 80.0 give
        // {1=100.0, 2=80.0}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position27 = 0;
                int position27Entry = 0;
                List<Integer> sizes24 = new ArrayList<Integer>();
                List<Integer> keys25 = new ArrayList<Integer>();
                List<Float> values26 = new ArrayList<Float>();
                int size28 = PackUtil.unpackSize(reader);
                if (size28 < 0 || size28 > reader.available()) {
                    throw new IOException("Invalid element count " + size28);
                }
                sizes24.add(size28);
                for (int count29 : sizes24) {
                    for (int i = 0; i < count29; i++) {
                        keys25.add(PackUtil.unpackInt(reader));
                    }
                }
                // Values are read only after every key, matching writeData's two separate passes.
                // Reading them interleaved would pair key 1 with the bytes of key 2.
                for (int i = 0; i < keys25.size(); i++) {
                    values26.add(PackUtil.unpackFloat(reader));
                }
                // A new HashMap replaces the field outright, so entries from an earlier value
                // never survive a READ.
                this.attackerStartingHP = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes24.get(position27Entry); i++, position27++) {
                    this.attackerStartingHP.put(keys25.get(position27), values26.get(position27));
                }
                position27Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 9, defenderStartingHP. A count of 0 reads no keys or values and still installs a
        // new, empty map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position33 = 0;
                int position33Entry = 0;
                List<Integer> sizes30 = new ArrayList<Integer>();
                List<Integer> keys31 = new ArrayList<Integer>();
                List<Float> values32 = new ArrayList<Float>();
                int size34 = PackUtil.unpackSize(reader);
                if (size34 < 0 || size34 > reader.available()) {
                    throw new IOException("Invalid element count " + size34);
                }
                sizes30.add(size34);
                for (int count35 : sizes30) {
                    for (int i = 0; i < count35; i++) {
                        keys31.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys31.size(); i++) {
                    values32.add(PackUtil.unpackFloat(reader));
                }
                this.defenderStartingHP = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes30.get(position33Entry); i++, position33++) {
                    this.defenderStartingHP.put(keys31.get(position33), values32.get(position33));
                }
                position33Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 10, attackerStartingEnergy. If shouldReadNext answers ABORT here, both HP maps
        // already read stay set and every field from here on keeps its previous value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position39 = 0;
                int position39Entry = 0;
                List<Integer> sizes36 = new ArrayList<Integer>();
                List<Integer> keys37 = new ArrayList<Integer>();
                List<Float> values38 = new ArrayList<Float>();
                int size40 = PackUtil.unpackSize(reader);
                if (size40 < 0 || size40 > reader.available()) {
                    throw new IOException("Invalid element count " + size40);
                }
                sizes36.add(size40);
                for (int count41 : sizes36) {
                    for (int i = 0; i < count41; i++) {
                        keys37.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys37.size(); i++) {
                    values38.add(PackUtil.unpackFloat(reader));
                }
                this.attackerStartingEnergy = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes36.get(position39Entry); i++, position39++) {
                    this.attackerStartingEnergy.put(keys37.get(position39), values38.get(position39));
                }
                position39Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 11, defenderStartingEnergy. The count is checked against available() before any
        // key, so a count of 5 with 3 bytes left throws IOException "Invalid element count 5".
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position45 = 0;
                int position45Entry = 0;
                List<Integer> sizes42 = new ArrayList<Integer>();
                List<Integer> keys43 = new ArrayList<Integer>();
                List<Float> values44 = new ArrayList<Float>();
                int size46 = PackUtil.unpackSize(reader);
                if (size46 < 0 || size46 > reader.available()) {
                    throw new IOException("Invalid element count " + size46);
                }
                sizes42.add(size46);
                for (int count47 : sizes42) {
                    for (int i = 0; i < count47; i++) {
                        keys43.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys43.size(); i++) {
                    values44.add(PackUtil.unpackFloat(reader));
                }
                this.defenderStartingEnergy = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes42.get(position45Entry); i++, position45++) {
                    this.defenderStartingEnergy.put(keys43.get(position45), values44.get(position45));
                }
                position45Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 12, attackerActiveSkillUses. The layout is the same, but the value column holds
        // packed ints, so values50 is a List<Integer> read with unpackInt.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position51 = 0;
                int position51Entry = 0;
                List<Integer> sizes48 = new ArrayList<Integer>();
                List<Integer> keys49 = new ArrayList<Integer>();
                List<Integer> values50 = new ArrayList<Integer>();
                int size52 = PackUtil.unpackSize(reader);
                if (size52 < 0 || size52 > reader.available()) {
                    throw new IOException("Invalid element count " + size52);
                }
                sizes48.add(size52);
                for (int count53 : sizes48) {
                    for (int i = 0; i < count53; i++) {
                        keys49.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys49.size(); i++) {
                    values50.add(PackUtil.unpackInt(reader));
                }
                this.attackerActiveSkillUses = new HashMap<Integer, Integer>();
                for (int i = 0; i < sizes48.get(position51Entry); i++, position51++) {
                    this.attackerActiveSkillUses.put(keys49.get(position51), values50.get(position51));
                }
                position51Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 13, defenderActiveSkillUses, with int keys and int values. Keys {3, 4} with uses
        // {2, 0} arrive as count 2, then 3 and 4, then 2 and 0.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position57 = 0;
                int position57Entry = 0;
                List<Integer> sizes54 = new ArrayList<Integer>();
                List<Integer> keys55 = new ArrayList<Integer>();
                List<Integer> values56 = new ArrayList<Integer>();
                int size58 = PackUtil.unpackSize(reader);
                if (size58 < 0 || size58 > reader.available()) {
                    throw new IOException("Invalid element count " + size58);
                }
                sizes54.add(size58);
                for (int count59 : sizes54) {
                    for (int i = 0; i < count59; i++) {
                        keys55.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys55.size(); i++) {
                    values56.add(PackUtil.unpackInt(reader));
                }
                this.defenderActiveSkillUses = new HashMap<Integer, Integer>();
                for (int i = 0; i < sizes54.get(position57Entry); i++, position57++) {
                    this.defenderActiveSkillUses.put(keys55.get(position57), values56.get(position57));
                }
                position57Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 14, heroesRemaining, a lone int between the skill-use maps and the stat maps, with
        // no range check.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.heroesRemaining = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 15, attackerMaxHP, the first of the 64 stat maps that run to the end. Each one
        // reads a count, int keys, then float values, and installs a new HashMap.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position63 = 0;
                int position63Entry = 0;
                List<Integer> sizes60 = new ArrayList<Integer>();
                List<Integer> keys61 = new ArrayList<Integer>();
                List<Float> values62 = new ArrayList<Float>();
                int size64 = PackUtil.unpackSize(reader);
                if (size64 < 0 || size64 > reader.available()) {
                    throw new IOException("Invalid element count " + size64);
                }
                sizes60.add(size64);
                for (int count65 : sizes60) {
                    for (int i = 0; i < count65; i++) {
                        keys61.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys61.size(); i++) {
                    values62.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMaxHP = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes60.get(position63Entry); i++, position63++) {
                    this.attackerMaxHP.put(keys61.get(position63), values62.get(position63));
                }
                position63Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 16, defenderMaxHP. If keys repeat, e.g. keys 1, 1 with values 50.0, 60.0, the map
        // ends with {1=60.0} and size 1.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position69 = 0;
                int position69Entry = 0;
                List<Integer> sizes66 = new ArrayList<Integer>();
                List<Integer> keys67 = new ArrayList<Integer>();
                List<Float> values68 = new ArrayList<Float>();
                int size70 = PackUtil.unpackSize(reader);
                if (size70 < 0 || size70 > reader.available()) {
                    throw new IOException("Invalid element count " + size70);
                }
                sizes66.add(size70);
                for (int count71 : sizes66) {
                    for (int i = 0; i < count71; i++) {
                        keys67.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys67.size(); i++) {
                    values68.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMaxHP = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes66.get(position69Entry); i++, position69++) {
                    this.defenderMaxHP.put(keys67.get(position69), values68.get(position69));
                }
                position69Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 17, attackerAttackDamage. If the body ends right after defenderMaxHP, available()
        // is 0 here and this map and the rest keep their previous values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position75 = 0;
                int position75Entry = 0;
                List<Integer> sizes72 = new ArrayList<Integer>();
                List<Integer> keys73 = new ArrayList<Integer>();
                List<Float> values74 = new ArrayList<Float>();
                int size76 = PackUtil.unpackSize(reader);
                if (size76 < 0 || size76 > reader.available()) {
                    throw new IOException("Invalid element count " + size76);
                }
                sizes72.add(size76);
                for (int count77 : sizes72) {
                    for (int i = 0; i < count77; i++) {
                        keys73.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys73.size(); i++) {
                    values74.add(PackUtil.unpackFloat(reader));
                }
                this.attackerAttackDamage = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes72.get(position75Entry); i++, position75++) {
                    this.attackerAttackDamage.put(keys73.get(position75), values74.get(position75));
                }
                position75Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 18, defenderAttackDamage. The key list is filled completely before values74 gets
        // its first float, so keys79.size() sets how many floats follow.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position81 = 0;
                int position81Entry = 0;
                List<Integer> sizes78 = new ArrayList<Integer>();
                List<Integer> keys79 = new ArrayList<Integer>();
                List<Float> values80 = new ArrayList<Float>();
                int size82 = PackUtil.unpackSize(reader);
                if (size82 < 0 || size82 > reader.available()) {
                    throw new IOException("Invalid element count " + size82);
                }
                sizes78.add(size82);
                for (int count83 : sizes78) {
                    for (int i = 0; i < count83; i++) {
                        keys79.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys79.size(); i++) {
                    values80.add(PackUtil.unpackFloat(reader));
                }
                this.defenderAttackDamage = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes78.get(position81Entry); i++, position81++) {
                    this.defenderAttackDamage.put(keys79.get(position81), values80.get(position81));
                }
                position81Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 19, attackerMagicPower. A READ replaces the map even when the count is 0, clearing
        // anything set before the read.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position87 = 0;
                int position87Entry = 0;
                List<Integer> sizes84 = new ArrayList<Integer>();
                List<Integer> keys85 = new ArrayList<Integer>();
                List<Float> values86 = new ArrayList<Float>();
                int size88 = PackUtil.unpackSize(reader);
                if (size88 < 0 || size88 > reader.available()) {
                    throw new IOException("Invalid element count " + size88);
                }
                sizes84.add(size88);
                for (int count89 : sizes84) {
                    for (int i = 0; i < count89; i++) {
                        keys85.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys85.size(); i++) {
                    values86.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMagicPower = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes84.get(position87Entry); i++, position87++) {
                    this.attackerMagicPower.put(keys85.get(position87), values86.get(position87));
                }
                position87Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 20, defenderMagicPower. An oversized count throws IOException here before any keys
        // are consumed, and the map keeps its old contents.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position93 = 0;
                int position93Entry = 0;
                List<Integer> sizes90 = new ArrayList<Integer>();
                List<Integer> keys91 = new ArrayList<Integer>();
                List<Float> values92 = new ArrayList<Float>();
                int size94 = PackUtil.unpackSize(reader);
                if (size94 < 0 || size94 > reader.available()) {
                    throw new IOException("Invalid element count " + size94);
                }
                sizes90.add(size94);
                for (int count95 : sizes90) {
                    for (int i = 0; i < count95; i++) {
                        keys91.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys91.size(); i++) {
                    values92.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMagicPower = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes90.get(position93Entry); i++, position93++) {
                    this.defenderMagicPower.put(keys91.get(position93), values92.get(position93));
                }
                position93Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 21, attackerArmor. The single-map bookkeeping (sizes96 with one count, position99
        // over the flat lists) is the same as for every other stat map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position99 = 0;
                int position99Entry = 0;
                List<Integer> sizes96 = new ArrayList<Integer>();
                List<Integer> keys97 = new ArrayList<Integer>();
                List<Float> values98 = new ArrayList<Float>();
                int size100 = PackUtil.unpackSize(reader);
                if (size100 < 0 || size100 > reader.available()) {
                    throw new IOException("Invalid element count " + size100);
                }
                sizes96.add(size100);
                for (int count101 : sizes96) {
                    for (int i = 0; i < count101; i++) {
                        keys97.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys97.size(); i++) {
                    values98.add(PackUtil.unpackFloat(reader));
                }
                this.attackerArmor = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes96.get(position99Entry); i++, position99++) {
                    this.attackerArmor.put(keys97.get(position99), values98.get(position99));
                }
                position99Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 22, defenderArmor. The answer from shouldReadNext for tag 16 decides alone whether
        // these bytes are consumed.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position105 = 0;
                int position105Entry = 0;
                List<Integer> sizes102 = new ArrayList<Integer>();
                List<Integer> keys103 = new ArrayList<Integer>();
                List<Float> values104 = new ArrayList<Float>();
                int size106 = PackUtil.unpackSize(reader);
                if (size106 < 0 || size106 > reader.available()) {
                    throw new IOException("Invalid element count " + size106);
                }
                sizes102.add(size106);
                for (int count107 : sizes102) {
                    for (int i = 0; i < count107; i++) {
                        keys103.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys103.size(); i++) {
                    values104.add(PackUtil.unpackFloat(reader));
                }
                this.defenderArmor = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes102.get(position105Entry); i++, position105++) {
                    this.defenderArmor.put(keys103.get(position105), values104.get(position105));
                }
                position105Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 23, attackerMagicResistance, with count, int keys and float values. For example,
        // 1, 7, 0.25 gives {7=0.25}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position111 = 0;
                int position111Entry = 0;
                List<Integer> sizes108 = new ArrayList<Integer>();
                List<Integer> keys109 = new ArrayList<Integer>();
                List<Float> values110 = new ArrayList<Float>();
                int size112 = PackUtil.unpackSize(reader);
                if (size112 < 0 || size112 > reader.available()) {
                    throw new IOException("Invalid element count " + size112);
                }
                sizes108.add(size112);
                for (int count113 : sizes108) {
                    for (int i = 0; i < count113; i++) {
                        keys109.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys109.size(); i++) {
                    values110.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMagicResistance = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes108.get(position111Entry); i++, position111++) {
                    this.attackerMagicResistance.put(keys109.get(position111), values110.get(position111));
                }
                position111Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 24, defenderMagicResistance. It must stay right after the attacker map to match
        // writeData's order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position117 = 0;
                int position117Entry = 0;
                List<Integer> sizes114 = new ArrayList<Integer>();
                List<Integer> keys115 = new ArrayList<Integer>();
                List<Float> values116 = new ArrayList<Float>();
                int size118 = PackUtil.unpackSize(reader);
                if (size118 < 0 || size118 > reader.available()) {
                    throw new IOException("Invalid element count " + size118);
                }
                sizes114.add(size118);
                for (int count119 : sizes114) {
                    for (int i = 0; i < count119; i++) {
                        keys115.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys115.size(); i++) {
                    values116.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMagicResistance = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes114.get(position117Entry); i++, position117++) {
                    this.defenderMagicResistance.put(keys115.get(position117), values116.get(position117));
                }
                position117Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 25, attackerPhysicalCrit. ABORT here returns false while keeping all 24 earlier
        // fields as read.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position123 = 0;
                int position123Entry = 0;
                List<Integer> sizes120 = new ArrayList<Integer>();
                List<Integer> keys121 = new ArrayList<Integer>();
                List<Float> values122 = new ArrayList<Float>();
                int size124 = PackUtil.unpackSize(reader);
                if (size124 < 0 || size124 > reader.available()) {
                    throw new IOException("Invalid element count " + size124);
                }
                sizes120.add(size124);
                for (int count125 : sizes120) {
                    for (int i = 0; i < count125; i++) {
                        keys121.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys121.size(); i++) {
                    values122.add(PackUtil.unpackFloat(reader));
                }
                this.attackerPhysicalCrit = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes120.get(position123Entry); i++, position123++) {
                    this.attackerPhysicalCrit.put(keys121.get(position123), values122.get(position123));
                }
                position123Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 26, defenderPhysicalCrit. Each entry's key comes from keys127 and its value from
        // values128 at the same position129.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position129 = 0;
                int position129Entry = 0;
                List<Integer> sizes126 = new ArrayList<Integer>();
                List<Integer> keys127 = new ArrayList<Integer>();
                List<Float> values128 = new ArrayList<Float>();
                int size130 = PackUtil.unpackSize(reader);
                if (size130 < 0 || size130 > reader.available()) {
                    throw new IOException("Invalid element count " + size130);
                }
                sizes126.add(size130);
                for (int count131 : sizes126) {
                    for (int i = 0; i < count131; i++) {
                        keys127.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys127.size(); i++) {
                    values128.add(PackUtil.unpackFloat(reader));
                }
                this.defenderPhysicalCrit = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes126.get(position129Entry); i++, position129++) {
                    this.defenderPhysicalCrit.put(keys127.get(position129), values128.get(position129));
                }
                position129Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 27, attackerMagicCrit, decoded in the same count, keys, values order as the other
        // stat maps.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position135 = 0;
                int position135Entry = 0;
                List<Integer> sizes132 = new ArrayList<Integer>();
                List<Integer> keys133 = new ArrayList<Integer>();
                List<Float> values134 = new ArrayList<Float>();
                int size136 = PackUtil.unpackSize(reader);
                if (size136 < 0 || size136 > reader.available()) {
                    throw new IOException("Invalid element count " + size136);
                }
                sizes132.add(size136);
                for (int count137 : sizes132) {
                    for (int i = 0; i < count137; i++) {
                        keys133.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys133.size(); i++) {
                    values134.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMagicCrit = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes132.get(position135Entry); i++, position135++) {
                    this.attackerMagicCrit.put(keys133.get(position135), values134.get(position135));
                }
                position135Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 28, defenderMagicCrit. With count 3, keys 1, 2, 3 are read, then three floats,
        // which are paired by index into the new map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position141 = 0;
                int position141Entry = 0;
                List<Integer> sizes138 = new ArrayList<Integer>();
                List<Integer> keys139 = new ArrayList<Integer>();
                List<Float> values140 = new ArrayList<Float>();
                int size142 = PackUtil.unpackSize(reader);
                if (size142 < 0 || size142 > reader.available()) {
                    throw new IOException("Invalid element count " + size142);
                }
                sizes138.add(size142);
                for (int count143 : sizes138) {
                    for (int i = 0; i < count143; i++) {
                        keys139.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys139.size(); i++) {
                    values140.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMagicCrit = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes138.get(position141Entry); i++, position141++) {
                    this.defenderMagicCrit.put(keys139.get(position141), values140.get(position141));
                }
                position141Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 29, attackerHPRegen. A body shorter than this position leaves it and all later
        // maps at their previous values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position147 = 0;
                int position147Entry = 0;
                List<Integer> sizes144 = new ArrayList<Integer>();
                List<Integer> keys145 = new ArrayList<Integer>();
                List<Float> values146 = new ArrayList<Float>();
                int size148 = PackUtil.unpackSize(reader);
                if (size148 < 0 || size148 > reader.available()) {
                    throw new IOException("Invalid element count " + size148);
                }
                sizes144.add(size148);
                for (int count149 : sizes144) {
                    for (int i = 0; i < count149; i++) {
                        keys145.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys145.size(); i++) {
                    values146.add(PackUtil.unpackFloat(reader));
                }
                this.attackerHPRegen = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes144.get(position147Entry); i++, position147++) {
                    this.attackerHPRegen.put(keys145.get(position147), values146.get(position147));
                }
                position147Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 30, defenderHPRegen. Values are floats read with unpackFloat after all keys.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position153 = 0;
                int position153Entry = 0;
                List<Integer> sizes150 = new ArrayList<Integer>();
                List<Integer> keys151 = new ArrayList<Integer>();
                List<Float> values152 = new ArrayList<Float>();
                int size154 = PackUtil.unpackSize(reader);
                if (size154 < 0 || size154 > reader.available()) {
                    throw new IOException("Invalid element count " + size154);
                }
                sizes150.add(size154);
                for (int count155 : sizes150) {
                    for (int i = 0; i < count155; i++) {
                        keys151.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys151.size(); i++) {
                    values152.add(PackUtil.unpackFloat(reader));
                }
                this.defenderHPRegen = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes150.get(position153Entry); i++, position153++) {
                    this.defenderHPRegen.put(keys151.get(position153), values152.get(position153));
                }
                position153Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 31, attackerEnergyRegen. The bound check runs against the bytes remaining after
        // defenderHPRegen has been consumed.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position159 = 0;
                int position159Entry = 0;
                List<Integer> sizes156 = new ArrayList<Integer>();
                List<Integer> keys157 = new ArrayList<Integer>();
                List<Float> values158 = new ArrayList<Float>();
                int size160 = PackUtil.unpackSize(reader);
                if (size160 < 0 || size160 > reader.available()) {
                    throw new IOException("Invalid element count " + size160);
                }
                sizes156.add(size160);
                for (int count161 : sizes156) {
                    for (int i = 0; i < count161; i++) {
                        keys157.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys157.size(); i++) {
                    values158.add(PackUtil.unpackFloat(reader));
                }
                this.attackerEnergyRegen = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes156.get(position159Entry); i++, position159++) {
                    this.attackerEnergyRegen.put(keys157.get(position159), values158.get(position159));
                }
                position159Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 32, defenderEnergyRegen. As with every map, an empty count still installs a new,
        // empty HashMap.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position165 = 0;
                int position165Entry = 0;
                List<Integer> sizes162 = new ArrayList<Integer>();
                List<Integer> keys163 = new ArrayList<Integer>();
                List<Float> values164 = new ArrayList<Float>();
                int size166 = PackUtil.unpackSize(reader);
                if (size166 < 0 || size166 > reader.available()) {
                    throw new IOException("Invalid element count " + size166);
                }
                sizes162.add(size166);
                for (int count167 : sizes162) {
                    for (int i = 0; i < count167; i++) {
                        keys163.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys163.size(); i++) {
                    values164.add(PackUtil.unpackFloat(reader));
                }
                this.defenderEnergyRegen = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes162.get(position165Entry); i++, position165++) {
                    this.defenderEnergyRegen.put(keys163.get(position165), values164.get(position165));
                }
                position165Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 33, attackerLifeStealRating, read as a count, int keys, then floats, in the same
        // order writeData uses.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position171 = 0;
                int position171Entry = 0;
                List<Integer> sizes168 = new ArrayList<Integer>();
                List<Integer> keys169 = new ArrayList<Integer>();
                List<Float> values170 = new ArrayList<Float>();
                int size172 = PackUtil.unpackSize(reader);
                if (size172 < 0 || size172 > reader.available()) {
                    throw new IOException("Invalid element count " + size172);
                }
                sizes168.add(size172);
                for (int count173 : sizes168) {
                    for (int i = 0; i < count173; i++) {
                        keys169.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys169.size(); i++) {
                    values170.add(PackUtil.unpackFloat(reader));
                }
                this.attackerLifeStealRating = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes168.get(position171Entry); i++, position171++) {
                    this.attackerLifeStealRating.put(keys169.get(position171), values170.get(position171));
                }
                position171Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 34, defenderLifeStealRating. Duplicate keys collapse with the last value winning,
        // so the map may end smaller than the count.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position177 = 0;
                int position177Entry = 0;
                List<Integer> sizes174 = new ArrayList<Integer>();
                List<Integer> keys175 = new ArrayList<Integer>();
                List<Float> values176 = new ArrayList<Float>();
                int size178 = PackUtil.unpackSize(reader);
                if (size178 < 0 || size178 > reader.available()) {
                    throw new IOException("Invalid element count " + size178);
                }
                sizes174.add(size178);
                for (int count179 : sizes174) {
                    for (int i = 0; i < count179; i++) {
                        keys175.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys175.size(); i++) {
                    values176.add(PackUtil.unpackFloat(reader));
                }
                this.defenderLifeStealRating = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes174.get(position177Entry); i++, position177++) {
                    this.defenderLifeStealRating.put(keys175.get(position177), values176.get(position177));
                }
                position177Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 35, attackerDodge. When shouldReadNext returns something other than READ or ABORT,
        // the map is left as it was and the next field is tried.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position183 = 0;
                int position183Entry = 0;
                List<Integer> sizes180 = new ArrayList<Integer>();
                List<Integer> keys181 = new ArrayList<Integer>();
                List<Float> values182 = new ArrayList<Float>();
                int size184 = PackUtil.unpackSize(reader);
                if (size184 < 0 || size184 > reader.available()) {
                    throw new IOException("Invalid element count " + size184);
                }
                sizes180.add(size184);
                for (int count185 : sizes180) {
                    for (int i = 0; i < count185; i++) {
                        keys181.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys181.size(); i++) {
                    values182.add(PackUtil.unpackFloat(reader));
                }
                this.attackerDodge = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes180.get(position183Entry); i++, position183++) {
                    this.attackerDodge.put(keys181.get(position183), values182.get(position183));
                }
                position183Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 36, defenderDodge. For example, count 2, keys 1 and 2, and values 0.1 and 0.2 give
        // {1=0.1, 2=0.2}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position189 = 0;
                int position189Entry = 0;
                List<Integer> sizes186 = new ArrayList<Integer>();
                List<Integer> keys187 = new ArrayList<Integer>();
                List<Float> values188 = new ArrayList<Float>();
                int size190 = PackUtil.unpackSize(reader);
                if (size190 < 0 || size190 > reader.available()) {
                    throw new IOException("Invalid element count " + size190);
                }
                sizes186.add(size190);
                for (int count191 : sizes186) {
                    for (int i = 0; i < count191; i++) {
                        keys187.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys187.size(); i++) {
                    values188.add(PackUtil.unpackFloat(reader));
                }
                this.defenderDodge = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes186.get(position189Entry); i++, position189++) {
                    this.defenderDodge.put(keys187.get(position189), values188.get(position189));
                }
                position189Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 37, attackerIgnoreMagicResistance, which reads exactly like the other stat maps.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position195 = 0;
                int position195Entry = 0;
                List<Integer> sizes192 = new ArrayList<Integer>();
                List<Integer> keys193 = new ArrayList<Integer>();
                List<Float> values194 = new ArrayList<Float>();
                int size196 = PackUtil.unpackSize(reader);
                if (size196 < 0 || size196 > reader.available()) {
                    throw new IOException("Invalid element count " + size196);
                }
                sizes192.add(size196);
                for (int count197 : sizes192) {
                    for (int i = 0; i < count197; i++) {
                        keys193.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys193.size(); i++) {
                    values194.add(PackUtil.unpackFloat(reader));
                }
                this.attackerIgnoreMagicResistance = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes192.get(position195Entry); i++, position195++) {
                    this.attackerIgnoreMagicResistance.put(keys193.get(position195), values194.get(position195));
                }
                position195Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 38, defenderIgnoreMagicResistance. It must stay between the attacker map and
        // attackerImproveHealing.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position201 = 0;
                int position201Entry = 0;
                List<Integer> sizes198 = new ArrayList<Integer>();
                List<Integer> keys199 = new ArrayList<Integer>();
                List<Float> values200 = new ArrayList<Float>();
                int size202 = PackUtil.unpackSize(reader);
                if (size202 < 0 || size202 > reader.available()) {
                    throw new IOException("Invalid element count " + size202);
                }
                sizes198.add(size202);
                for (int count203 : sizes198) {
                    for (int i = 0; i < count203; i++) {
                        keys199.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys199.size(); i++) {
                    values200.add(PackUtil.unpackFloat(reader));
                }
                this.defenderIgnoreMagicResistance = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes198.get(position201Entry); i++, position201++) {
                    this.defenderIgnoreMagicResistance.put(keys199.get(position201), values200.get(position201));
                }
                position201Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 39, attackerImproveHealing. A negative count throws IOException before anything is
        // allocated into the map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position207 = 0;
                int position207Entry = 0;
                List<Integer> sizes204 = new ArrayList<Integer>();
                List<Integer> keys205 = new ArrayList<Integer>();
                List<Float> values206 = new ArrayList<Float>();
                int size208 = PackUtil.unpackSize(reader);
                if (size208 < 0 || size208 > reader.available()) {
                    throw new IOException("Invalid element count " + size208);
                }
                sizes204.add(size208);
                for (int count209 : sizes204) {
                    for (int i = 0; i < count209; i++) {
                        keys205.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys205.size(); i++) {
                    values206.add(PackUtil.unpackFloat(reader));
                }
                this.attackerImproveHealing = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes204.get(position207Entry); i++, position207++) {
                    this.attackerImproveHealing.put(keys205.get(position207), values206.get(position207));
                }
                position207Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 40, defenderImproveHealing. The new map is assigned only after both lists are
        // filled, so a throw while reading values keeps the old map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position213 = 0;
                int position213Entry = 0;
                List<Integer> sizes210 = new ArrayList<Integer>();
                List<Integer> keys211 = new ArrayList<Integer>();
                List<Float> values212 = new ArrayList<Float>();
                int size214 = PackUtil.unpackSize(reader);
                if (size214 < 0 || size214 > reader.available()) {
                    throw new IOException("Invalid element count " + size214);
                }
                sizes210.add(size214);
                for (int count215 : sizes210) {
                    for (int i = 0; i < count215; i++) {
                        keys211.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys211.size(); i++) {
                    values212.add(PackUtil.unpackFloat(reader));
                }
                this.defenderImproveHealing = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes210.get(position213Entry); i++, position213++) {
                    this.defenderImproveHealing.put(keys211.get(position213), values212.get(position213));
                }
                position213Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 41, attackerArmorPenetration, decoded in count, keys, values order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position219 = 0;
                int position219Entry = 0;
                List<Integer> sizes216 = new ArrayList<Integer>();
                List<Integer> keys217 = new ArrayList<Integer>();
                List<Float> values218 = new ArrayList<Float>();
                int size220 = PackUtil.unpackSize(reader);
                if (size220 < 0 || size220 > reader.available()) {
                    throw new IOException("Invalid element count " + size220);
                }
                sizes216.add(size220);
                for (int count221 : sizes216) {
                    for (int i = 0; i < count221; i++) {
                        keys217.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys217.size(); i++) {
                    values218.add(PackUtil.unpackFloat(reader));
                }
                this.attackerArmorPenetration = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes216.get(position219Entry); i++, position219++) {
                    this.attackerArmorPenetration.put(keys217.get(position219), values218.get(position219));
                }
                position219Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 42, defenderArmorPenetration. ABORT here ends the read with 41 fields already
        // applied.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position225 = 0;
                int position225Entry = 0;
                List<Integer> sizes222 = new ArrayList<Integer>();
                List<Integer> keys223 = new ArrayList<Integer>();
                List<Float> values224 = new ArrayList<Float>();
                int size226 = PackUtil.unpackSize(reader);
                if (size226 < 0 || size226 > reader.available()) {
                    throw new IOException("Invalid element count " + size226);
                }
                sizes222.add(size226);
                for (int count227 : sizes222) {
                    for (int i = 0; i < count227; i++) {
                        keys223.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys223.size(); i++) {
                    values224.add(PackUtil.unpackFloat(reader));
                }
                this.defenderArmorPenetration = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes222.get(position225Entry); i++, position225++) {
                    this.defenderArmorPenetration.put(keys223.get(position225), values224.get(position225));
                }
                position225Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 43, attackerEnergyConsumptionReduction. The positions position231 and
        // position231Entry start at 0 and only index the one count in sizes228.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position231 = 0;
                int position231Entry = 0;
                List<Integer> sizes228 = new ArrayList<Integer>();
                List<Integer> keys229 = new ArrayList<Integer>();
                List<Float> values230 = new ArrayList<Float>();
                int size232 = PackUtil.unpackSize(reader);
                if (size232 < 0 || size232 > reader.available()) {
                    throw new IOException("Invalid element count " + size232);
                }
                sizes228.add(size232);
                for (int count233 : sizes228) {
                    for (int i = 0; i < count233; i++) {
                        keys229.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys229.size(); i++) {
                    values230.add(PackUtil.unpackFloat(reader));
                }
                this.attackerEnergyConsumptionReduction = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes228.get(position231Entry); i++, position231++) {
                    this.attackerEnergyConsumptionReduction.put(keys229.get(position231), values230.get(position231));
                }
                position231Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 44, defenderEnergyConsumptionReduction, read the same way and then replacing the
        // field outright.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position237 = 0;
                int position237Entry = 0;
                List<Integer> sizes234 = new ArrayList<Integer>();
                List<Integer> keys235 = new ArrayList<Integer>();
                List<Float> values236 = new ArrayList<Float>();
                int size238 = PackUtil.unpackSize(reader);
                if (size238 < 0 || size238 > reader.available()) {
                    throw new IOException("Invalid element count " + size238);
                }
                sizes234.add(size238);
                for (int count239 : sizes234) {
                    for (int i = 0; i < count239; i++) {
                        keys235.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys235.size(); i++) {
                    values236.add(PackUtil.unpackFloat(reader));
                }
                this.defenderEnergyConsumptionReduction = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes234.get(position237Entry); i++, position237++) {
                    this.defenderEnergyConsumptionReduction.put(keys235.get(position237), values236.get(position237));
                }
                position237Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 45, attackerStrength. For example, count 1, key 4, and value 120.0 give {4=120.0}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position243 = 0;
                int position243Entry = 0;
                List<Integer> sizes240 = new ArrayList<Integer>();
                List<Integer> keys241 = new ArrayList<Integer>();
                List<Float> values242 = new ArrayList<Float>();
                int size244 = PackUtil.unpackSize(reader);
                if (size244 < 0 || size244 > reader.available()) {
                    throw new IOException("Invalid element count " + size244);
                }
                sizes240.add(size244);
                for (int count245 : sizes240) {
                    for (int i = 0; i < count245; i++) {
                        keys241.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys241.size(); i++) {
                    values242.add(PackUtil.unpackFloat(reader));
                }
                this.attackerStrength = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes240.get(position243Entry); i++, position243++) {
                    this.attackerStrength.put(keys241.get(position243), values242.get(position243));
                }
                position243Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 46, defenderStrength. An empty body at this point leaves it unchanged.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position249 = 0;
                int position249Entry = 0;
                List<Integer> sizes246 = new ArrayList<Integer>();
                List<Integer> keys247 = new ArrayList<Integer>();
                List<Float> values248 = new ArrayList<Float>();
                int size250 = PackUtil.unpackSize(reader);
                if (size250 < 0 || size250 > reader.available()) {
                    throw new IOException("Invalid element count " + size250);
                }
                sizes246.add(size250);
                for (int count251 : sizes246) {
                    for (int i = 0; i < count251; i++) {
                        keys247.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys247.size(); i++) {
                    values248.add(PackUtil.unpackFloat(reader));
                }
                this.defenderStrength = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes246.get(position249Entry); i++, position249++) {
                    this.defenderStrength.put(keys247.get(position249), values248.get(position249));
                }
                position249Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 47, attackerAgility. Its keys come from unpackInt, and each is paired with the
        // float at the same index.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position255 = 0;
                int position255Entry = 0;
                List<Integer> sizes252 = new ArrayList<Integer>();
                List<Integer> keys253 = new ArrayList<Integer>();
                List<Float> values254 = new ArrayList<Float>();
                int size256 = PackUtil.unpackSize(reader);
                if (size256 < 0 || size256 > reader.available()) {
                    throw new IOException("Invalid element count " + size256);
                }
                sizes252.add(size256);
                for (int count257 : sizes252) {
                    for (int i = 0; i < count257; i++) {
                        keys253.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys253.size(); i++) {
                    values254.add(PackUtil.unpackFloat(reader));
                }
                this.attackerAgility = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes252.get(position255Entry); i++, position255++) {
                    this.attackerAgility.put(keys253.get(position255), values254.get(position255));
                }
                position255Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 48, defenderAgility, following attackerAgility in writeData's order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position261 = 0;
                int position261Entry = 0;
                List<Integer> sizes258 = new ArrayList<Integer>();
                List<Integer> keys259 = new ArrayList<Integer>();
                List<Float> values260 = new ArrayList<Float>();
                int size262 = PackUtil.unpackSize(reader);
                if (size262 < 0 || size262 > reader.available()) {
                    throw new IOException("Invalid element count " + size262);
                }
                sizes258.add(size262);
                for (int count263 : sizes258) {
                    for (int i = 0; i < count263; i++) {
                        keys259.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys259.size(); i++) {
                    values260.add(PackUtil.unpackFloat(reader));
                }
                this.defenderAgility = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes258.get(position261Entry); i++, position261++) {
                    this.defenderAgility.put(keys259.get(position261), values260.get(position261));
                }
                position261Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 49, attackerIntellect. Keys and values are read in two passes, like every stat
        // map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position267 = 0;
                int position267Entry = 0;
                List<Integer> sizes264 = new ArrayList<Integer>();
                List<Integer> keys265 = new ArrayList<Integer>();
                List<Float> values266 = new ArrayList<Float>();
                int size268 = PackUtil.unpackSize(reader);
                if (size268 < 0 || size268 > reader.available()) {
                    throw new IOException("Invalid element count " + size268);
                }
                sizes264.add(size268);
                for (int count269 : sizes264) {
                    for (int i = 0; i < count269; i++) {
                        keys265.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys265.size(); i++) {
                    values266.add(PackUtil.unpackFloat(reader));
                }
                this.attackerIntellect = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes264.get(position267Entry); i++, position267++) {
                    this.attackerIntellect.put(keys265.get(position267), values266.get(position267));
                }
                position267Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 50, defenderIntellect. A count that exceeds the remaining bytes aborts the whole
        // read with IOException.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position273 = 0;
                int position273Entry = 0;
                List<Integer> sizes270 = new ArrayList<Integer>();
                List<Integer> keys271 = new ArrayList<Integer>();
                List<Float> values272 = new ArrayList<Float>();
                int size274 = PackUtil.unpackSize(reader);
                if (size274 < 0 || size274 > reader.available()) {
                    throw new IOException("Invalid element count " + size274);
                }
                sizes270.add(size274);
                for (int count275 : sizes270) {
                    for (int i = 0; i < count275; i++) {
                        keys271.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys271.size(); i++) {
                    values272.add(PackUtil.unpackFloat(reader));
                }
                this.defenderIntellect = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes270.get(position273Entry); i++, position273++) {
                    this.defenderIntellect.put(keys271.get(position273), values272.get(position273));
                }
                position273Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 51, attackerReducedCritDamage, with count, keys, values, then a new HashMap.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position279 = 0;
                int position279Entry = 0;
                List<Integer> sizes276 = new ArrayList<Integer>();
                List<Integer> keys277 = new ArrayList<Integer>();
                List<Float> values278 = new ArrayList<Float>();
                int size280 = PackUtil.unpackSize(reader);
                if (size280 < 0 || size280 > reader.available()) {
                    throw new IOException("Invalid element count " + size280);
                }
                sizes276.add(size280);
                for (int count281 : sizes276) {
                    for (int i = 0; i < count281; i++) {
                        keys277.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys277.size(); i++) {
                    values278.add(PackUtil.unpackFloat(reader));
                }
                this.attackerReducedCritDamage = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes276.get(position279Entry); i++, position279++) {
                    this.attackerReducedCritDamage.put(keys277.get(position279), values278.get(position279));
                }
                position279Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 52, defenderReducedCritDamage. Repeated keys keep only the later float.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position285 = 0;
                int position285Entry = 0;
                List<Integer> sizes282 = new ArrayList<Integer>();
                List<Integer> keys283 = new ArrayList<Integer>();
                List<Float> values284 = new ArrayList<Float>();
                int size286 = PackUtil.unpackSize(reader);
                if (size286 < 0 || size286 > reader.available()) {
                    throw new IOException("Invalid element count " + size286);
                }
                sizes282.add(size286);
                for (int count287 : sizes282) {
                    for (int i = 0; i < count287; i++) {
                        keys283.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys283.size(); i++) {
                    values284.add(PackUtil.unpackFloat(reader));
                }
                this.defenderReducedCritDamage = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes282.get(position285Entry); i++, position285++) {
                    this.defenderReducedCritDamage.put(keys283.get(position285), values284.get(position285));
                }
                position285Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 53, attackerAccuracy, which is only consumed when shouldReadNext answers READ for
        // tag 16.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position291 = 0;
                int position291Entry = 0;
                List<Integer> sizes288 = new ArrayList<Integer>();
                List<Integer> keys289 = new ArrayList<Integer>();
                List<Float> values290 = new ArrayList<Float>();
                int size292 = PackUtil.unpackSize(reader);
                if (size292 < 0 || size292 > reader.available()) {
                    throw new IOException("Invalid element count " + size292);
                }
                sizes288.add(size292);
                for (int count293 : sizes288) {
                    for (int i = 0; i < count293; i++) {
                        keys289.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys289.size(); i++) {
                    values290.add(PackUtil.unpackFloat(reader));
                }
                this.attackerAccuracy = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes288.get(position291Entry); i++, position291++) {
                    this.attackerAccuracy.put(keys289.get(position291), values290.get(position291));
                }
                position291Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 54, defenderAccuracy. A 0 count yields an empty map and reads nothing further for
        // this field.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position297 = 0;
                int position297Entry = 0;
                List<Integer> sizes294 = new ArrayList<Integer>();
                List<Integer> keys295 = new ArrayList<Integer>();
                List<Float> values296 = new ArrayList<Float>();
                int size298 = PackUtil.unpackSize(reader);
                if (size298 < 0 || size298 > reader.available()) {
                    throw new IOException("Invalid element count " + size298);
                }
                sizes294.add(size298);
                for (int count299 : sizes294) {
                    for (int i = 0; i < count299; i++) {
                        keys295.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys295.size(); i++) {
                    values296.add(PackUtil.unpackFloat(reader));
                }
                this.defenderAccuracy = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes294.get(position297Entry); i++, position297++) {
                    this.defenderAccuracy.put(keys295.get(position297), values296.get(position297));
                }
                position297Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 55, attackerFury. For example, count 2, keys 5 and 6, and values 1.0 and 2.0 give
        // {5=1.0, 6=2.0}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position303 = 0;
                int position303Entry = 0;
                List<Integer> sizes300 = new ArrayList<Integer>();
                List<Integer> keys301 = new ArrayList<Integer>();
                List<Float> values302 = new ArrayList<Float>();
                int size304 = PackUtil.unpackSize(reader);
                if (size304 < 0 || size304 > reader.available()) {
                    throw new IOException("Invalid element count " + size304);
                }
                sizes300.add(size304);
                for (int count305 : sizes300) {
                    for (int i = 0; i < count305; i++) {
                        keys301.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys301.size(); i++) {
                    values302.add(PackUtil.unpackFloat(reader));
                }
                this.attackerFury = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes300.get(position303Entry); i++, position303++) {
                    this.attackerFury.put(keys301.get(position303), values302.get(position303));
                }
                position303Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 56, defenderFury, directly after attackerFury.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position309 = 0;
                int position309Entry = 0;
                List<Integer> sizes306 = new ArrayList<Integer>();
                List<Integer> keys307 = new ArrayList<Integer>();
                List<Float> values308 = new ArrayList<Float>();
                int size310 = PackUtil.unpackSize(reader);
                if (size310 < 0 || size310 > reader.available()) {
                    throw new IOException("Invalid element count " + size310);
                }
                sizes306.add(size310);
                for (int count311 : sizes306) {
                    for (int i = 0; i < count311; i++) {
                        keys307.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys307.size(); i++) {
                    values308.add(PackUtil.unpackFloat(reader));
                }
                this.defenderFury = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes306.get(position309Entry); i++, position309++) {
                    this.defenderFury.put(keys307.get(position309), values308.get(position309));
                }
                position309Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 57, attackerTenacity. An ABORT from shouldReadNext here returns false and skips
        // all later maps.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position315 = 0;
                int position315Entry = 0;
                List<Integer> sizes312 = new ArrayList<Integer>();
                List<Integer> keys313 = new ArrayList<Integer>();
                List<Float> values314 = new ArrayList<Float>();
                int size316 = PackUtil.unpackSize(reader);
                if (size316 < 0 || size316 > reader.available()) {
                    throw new IOException("Invalid element count " + size316);
                }
                sizes312.add(size316);
                for (int count317 : sizes312) {
                    for (int i = 0; i < count317; i++) {
                        keys313.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys313.size(); i++) {
                    values314.add(PackUtil.unpackFloat(reader));
                }
                this.attackerTenacity = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes312.get(position315Entry); i++, position315++) {
                    this.attackerTenacity.put(keys313.get(position315), values314.get(position315));
                }
                position315Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 58, defenderTenacity. Each value is taken from the float list at the key's index.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position321 = 0;
                int position321Entry = 0;
                List<Integer> sizes318 = new ArrayList<Integer>();
                List<Integer> keys319 = new ArrayList<Integer>();
                List<Float> values320 = new ArrayList<Float>();
                int size322 = PackUtil.unpackSize(reader);
                if (size322 < 0 || size322 > reader.available()) {
                    throw new IOException("Invalid element count " + size322);
                }
                sizes318.add(size322);
                for (int count323 : sizes318) {
                    for (int i = 0; i < count323; i++) {
                        keys319.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys319.size(); i++) {
                    values320.add(PackUtil.unpackFloat(reader));
                }
                this.defenderTenacity = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes318.get(position321Entry); i++, position321++) {
                    this.defenderTenacity.put(keys319.get(position321), values320.get(position321));
                }
                position321Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 59, attackerLongerDisables, read as count, int keys, float values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position327 = 0;
                int position327Entry = 0;
                List<Integer> sizes324 = new ArrayList<Integer>();
                List<Integer> keys325 = new ArrayList<Integer>();
                List<Float> values326 = new ArrayList<Float>();
                int size328 = PackUtil.unpackSize(reader);
                if (size328 < 0 || size328 > reader.available()) {
                    throw new IOException("Invalid element count " + size328);
                }
                sizes324.add(size328);
                for (int count329 : sizes324) {
                    for (int i = 0; i < count329; i++) {
                        keys325.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys325.size(); i++) {
                    values326.add(PackUtil.unpackFloat(reader));
                }
                this.attackerLongerDisables = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes324.get(position327Entry); i++, position327++) {
                    this.attackerLongerDisables.put(keys325.get(position327), values326.get(position327));
                }
                position327Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 60, defenderLongerDisables. The count is checked for being negative before any
        // loop runs.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position333 = 0;
                int position333Entry = 0;
                List<Integer> sizes330 = new ArrayList<Integer>();
                List<Integer> keys331 = new ArrayList<Integer>();
                List<Float> values332 = new ArrayList<Float>();
                int size334 = PackUtil.unpackSize(reader);
                if (size334 < 0 || size334 > reader.available()) {
                    throw new IOException("Invalid element count " + size334);
                }
                sizes330.add(size334);
                for (int count335 : sizes330) {
                    for (int i = 0; i < count335; i++) {
                        keys331.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys331.size(); i++) {
                    values332.add(PackUtil.unpackFloat(reader));
                }
                this.defenderLongerDisables = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes330.get(position333Entry); i++, position333++) {
                    this.defenderLongerDisables.put(keys331.get(position333), values332.get(position333));
                }
                position333Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 61, attackerExpertise. If the body ended earlier, this block is skipped and the
        // map keeps its previous value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position339 = 0;
                int position339Entry = 0;
                List<Integer> sizes336 = new ArrayList<Integer>();
                List<Integer> keys337 = new ArrayList<Integer>();
                List<Float> values338 = new ArrayList<Float>();
                int size340 = PackUtil.unpackSize(reader);
                if (size340 < 0 || size340 > reader.available()) {
                    throw new IOException("Invalid element count " + size340);
                }
                sizes336.add(size340);
                for (int count341 : sizes336) {
                    for (int i = 0; i < count341; i++) {
                        keys337.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys337.size(); i++) {
                    values338.add(PackUtil.unpackFloat(reader));
                }
                this.attackerExpertise = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes336.get(position339Entry); i++, position339++) {
                    this.attackerExpertise.put(keys337.get(position339), values338.get(position339));
                }
                position339Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 62, defenderExpertise, decoded like its attacker twin.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position345 = 0;
                int position345Entry = 0;
                List<Integer> sizes342 = new ArrayList<Integer>();
                List<Integer> keys343 = new ArrayList<Integer>();
                List<Float> values344 = new ArrayList<Float>();
                int size346 = PackUtil.unpackSize(reader);
                if (size346 < 0 || size346 > reader.available()) {
                    throw new IOException("Invalid element count " + size346);
                }
                sizes342.add(size346);
                for (int count347 : sizes342) {
                    for (int i = 0; i < count347; i++) {
                        keys343.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys343.size(); i++) {
                    values344.add(PackUtil.unpackFloat(reader));
                }
                this.defenderExpertise = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes342.get(position345Entry); i++, position345++) {
                    this.defenderExpertise.put(keys343.get(position345), values344.get(position345));
                }
                position345Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 63, attackerMovementSpeedModifier, read in count, keys, values order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position351 = 0;
                int position351Entry = 0;
                List<Integer> sizes348 = new ArrayList<Integer>();
                List<Integer> keys349 = new ArrayList<Integer>();
                List<Float> values350 = new ArrayList<Float>();
                int size352 = PackUtil.unpackSize(reader);
                if (size352 < 0 || size352 > reader.available()) {
                    throw new IOException("Invalid element count " + size352);
                }
                sizes348.add(size352);
                for (int count353 : sizes348) {
                    for (int i = 0; i < count353; i++) {
                        keys349.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys349.size(); i++) {
                    values350.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMovementSpeedModifier = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes348.get(position351Entry); i++, position351++) {
                    this.attackerMovementSpeedModifier.put(keys349.get(position351), values350.get(position351));
                }
                position351Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 64, defenderMovementSpeedModifier. A READ replaces the map even if it already held
        // entries.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position357 = 0;
                int position357Entry = 0;
                List<Integer> sizes354 = new ArrayList<Integer>();
                List<Integer> keys355 = new ArrayList<Integer>();
                List<Float> values356 = new ArrayList<Float>();
                int size358 = PackUtil.unpackSize(reader);
                if (size358 < 0 || size358 > reader.available()) {
                    throw new IOException("Invalid element count " + size358);
                }
                sizes354.add(size358);
                for (int count359 : sizes354) {
                    for (int i = 0; i < count359; i++) {
                        keys355.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys355.size(); i++) {
                    values356.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMovementSpeedModifier = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes354.get(position357Entry); i++, position357++) {
                    this.defenderMovementSpeedModifier.put(keys355.get(position357), values356.get(position357));
                }
                position357Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 65, attackerAttackSpeedModifier. For example, count 1, key 2, and value 1.5 give
        // {2=1.5}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position363 = 0;
                int position363Entry = 0;
                List<Integer> sizes360 = new ArrayList<Integer>();
                List<Integer> keys361 = new ArrayList<Integer>();
                List<Float> values362 = new ArrayList<Float>();
                int size364 = PackUtil.unpackSize(reader);
                if (size364 < 0 || size364 > reader.available()) {
                    throw new IOException("Invalid element count " + size364);
                }
                sizes360.add(size364);
                for (int count365 : sizes360) {
                    for (int i = 0; i < count365; i++) {
                        keys361.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys361.size(); i++) {
                    values362.add(PackUtil.unpackFloat(reader));
                }
                this.attackerAttackSpeedModifier = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes360.get(position363Entry); i++, position363++) {
                    this.attackerAttackSpeedModifier.put(keys361.get(position363), values362.get(position363));
                }
                position363Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 66, defenderAttackSpeedModifier, which follows the attacker map exactly as
        // writeData does.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position369 = 0;
                int position369Entry = 0;
                List<Integer> sizes366 = new ArrayList<Integer>();
                List<Integer> keys367 = new ArrayList<Integer>();
                List<Float> values368 = new ArrayList<Float>();
                int size370 = PackUtil.unpackSize(reader);
                if (size370 < 0 || size370 > reader.available()) {
                    throw new IOException("Invalid element count " + size370);
                }
                sizes366.add(size370);
                for (int count371 : sizes366) {
                    for (int i = 0; i < count371; i++) {
                        keys367.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys367.size(); i++) {
                    values368.add(PackUtil.unpackFloat(reader));
                }
                this.defenderAttackSpeedModifier = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes366.get(position369Entry); i++, position369++) {
                    this.defenderAttackSpeedModifier.put(keys367.get(position369), values368.get(position369));
                }
                position369Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 67, attackerCooldownReduction. Keys are fully read before values, and entries are
        // paired by index.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position375 = 0;
                int position375Entry = 0;
                List<Integer> sizes372 = new ArrayList<Integer>();
                List<Integer> keys373 = new ArrayList<Integer>();
                List<Float> values374 = new ArrayList<Float>();
                int size376 = PackUtil.unpackSize(reader);
                if (size376 < 0 || size376 > reader.available()) {
                    throw new IOException("Invalid element count " + size376);
                }
                sizes372.add(size376);
                for (int count377 : sizes372) {
                    for (int i = 0; i < count377; i++) {
                        keys373.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys373.size(); i++) {
                    values374.add(PackUtil.unpackFloat(reader));
                }
                this.attackerCooldownReduction = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes372.get(position375Entry); i++, position375++) {
                    this.attackerCooldownReduction.put(keys373.get(position375), values374.get(position375));
                }
                position375Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 68, defenderCooldownReduction. An oversized count throws before any entry is read.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position381 = 0;
                int position381Entry = 0;
                List<Integer> sizes378 = new ArrayList<Integer>();
                List<Integer> keys379 = new ArrayList<Integer>();
                List<Float> values380 = new ArrayList<Float>();
                int size382 = PackUtil.unpackSize(reader);
                if (size382 < 0 || size382 > reader.available()) {
                    throw new IOException("Invalid element count " + size382);
                }
                sizes378.add(size382);
                for (int count383 : sizes378) {
                    for (int i = 0; i < count383; i++) {
                        keys379.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys379.size(); i++) {
                    values380.add(PackUtil.unpackFloat(reader));
                }
                this.defenderCooldownReduction = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes378.get(position381Entry); i++, position381++) {
                    this.defenderCooldownReduction.put(keys379.get(position381), values380.get(position381));
                }
                position381Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 69, attackerLargerShields, read as count, int keys, float values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position387 = 0;
                int position387Entry = 0;
                List<Integer> sizes384 = new ArrayList<Integer>();
                List<Integer> keys385 = new ArrayList<Integer>();
                List<Float> values386 = new ArrayList<Float>();
                int size388 = PackUtil.unpackSize(reader);
                if (size388 < 0 || size388 > reader.available()) {
                    throw new IOException("Invalid element count " + size388);
                }
                sizes384.add(size388);
                for (int count389 : sizes384) {
                    for (int i = 0; i < count389; i++) {
                        keys385.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys385.size(); i++) {
                    values386.add(PackUtil.unpackFloat(reader));
                }
                this.attackerLargerShields = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes384.get(position387Entry); i++, position387++) {
                    this.attackerLargerShields.put(keys385.get(position387), values386.get(position387));
                }
                position387Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 70, defenderLargerShields. Duplicate keys leave only the last value in the map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position393 = 0;
                int position393Entry = 0;
                List<Integer> sizes390 = new ArrayList<Integer>();
                List<Integer> keys391 = new ArrayList<Integer>();
                List<Float> values392 = new ArrayList<Float>();
                int size394 = PackUtil.unpackSize(reader);
                if (size394 < 0 || size394 > reader.available()) {
                    throw new IOException("Invalid element count " + size394);
                }
                sizes390.add(size394);
                for (int count395 : sizes390) {
                    for (int i = 0; i < count395; i++) {
                        keys391.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys391.size(); i++) {
                    values392.add(PackUtil.unpackFloat(reader));
                }
                this.defenderLargerShields = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes390.get(position393Entry); i++, position393++) {
                    this.defenderLargerShields.put(keys391.get(position393), values392.get(position393));
                }
                position393Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 71, attackerLongerShields. ABORT at this point keeps the 70 fields already read.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position399 = 0;
                int position399Entry = 0;
                List<Integer> sizes396 = new ArrayList<Integer>();
                List<Integer> keys397 = new ArrayList<Integer>();
                List<Float> values398 = new ArrayList<Float>();
                int size400 = PackUtil.unpackSize(reader);
                if (size400 < 0 || size400 > reader.available()) {
                    throw new IOException("Invalid element count " + size400);
                }
                sizes396.add(size400);
                for (int count401 : sizes396) {
                    for (int i = 0; i < count401; i++) {
                        keys397.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys397.size(); i++) {
                    values398.add(PackUtil.unpackFloat(reader));
                }
                this.attackerLongerShields = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes396.get(position399Entry); i++, position399++) {
                    this.attackerLongerShields.put(keys397.get(position399), values398.get(position399));
                }
                position399Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 72, defenderLongerShields, decoded the same way and assigned as a new map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position405 = 0;
                int position405Entry = 0;
                List<Integer> sizes402 = new ArrayList<Integer>();
                List<Integer> keys403 = new ArrayList<Integer>();
                List<Float> values404 = new ArrayList<Float>();
                int size406 = PackUtil.unpackSize(reader);
                if (size406 < 0 || size406 > reader.available()) {
                    throw new IOException("Invalid element count " + size406);
                }
                sizes402.add(size406);
                for (int count407 : sizes402) {
                    for (int i = 0; i < count407; i++) {
                        keys403.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys403.size(); i++) {
                    values404.add(PackUtil.unpackFloat(reader));
                }
                this.defenderLongerShields = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes402.get(position405Entry); i++, position405++) {
                    this.defenderLongerShields.put(keys403.get(position405), values404.get(position405));
                }
                position405Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 73, attackerCritDamageBonus. A count of 0 installs an empty map.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position411 = 0;
                int position411Entry = 0;
                List<Integer> sizes408 = new ArrayList<Integer>();
                List<Integer> keys409 = new ArrayList<Integer>();
                List<Float> values410 = new ArrayList<Float>();
                int size412 = PackUtil.unpackSize(reader);
                if (size412 < 0 || size412 > reader.available()) {
                    throw new IOException("Invalid element count " + size412);
                }
                sizes408.add(size412);
                for (int count413 : sizes408) {
                    for (int i = 0; i < count413; i++) {
                        keys409.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys409.size(); i++) {
                    values410.add(PackUtil.unpackFloat(reader));
                }
                this.attackerCritDamageBonus = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes408.get(position411Entry); i++, position411++) {
                    this.attackerCritDamageBonus.put(keys409.get(position411), values410.get(position411));
                }
                position411Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 74, defenderCritDamageBonus. For example, count 2, keys 1 and 3, and values 0.5
        // and 0.75 give {1=0.5, 3=0.75}.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position417 = 0;
                int position417Entry = 0;
                List<Integer> sizes414 = new ArrayList<Integer>();
                List<Integer> keys415 = new ArrayList<Integer>();
                List<Float> values416 = new ArrayList<Float>();
                int size418 = PackUtil.unpackSize(reader);
                if (size418 < 0 || size418 > reader.available()) {
                    throw new IOException("Invalid element count " + size418);
                }
                sizes414.add(size418);
                for (int count419 : sizes414) {
                    for (int i = 0; i < count419; i++) {
                        keys415.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys415.size(); i++) {
                    values416.add(PackUtil.unpackFloat(reader));
                }
                this.defenderCritDamageBonus = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes414.get(position417Entry); i++, position417++) {
                    this.defenderCritDamageBonus.put(keys415.get(position417), values416.get(position417));
                }
                position417Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 75, attackerEnergyGain, read only when bytes remain and shouldReadNext answers
        // READ.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position423 = 0;
                int position423Entry = 0;
                List<Integer> sizes420 = new ArrayList<Integer>();
                List<Integer> keys421 = new ArrayList<Integer>();
                List<Float> values422 = new ArrayList<Float>();
                int size424 = PackUtil.unpackSize(reader);
                if (size424 < 0 || size424 > reader.available()) {
                    throw new IOException("Invalid element count " + size424);
                }
                sizes420.add(size424);
                for (int count425 : sizes420) {
                    for (int i = 0; i < count425; i++) {
                        keys421.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys421.size(); i++) {
                    values422.add(PackUtil.unpackFloat(reader));
                }
                this.attackerEnergyGain = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes420.get(position423Entry); i++, position423++) {
                    this.attackerEnergyGain.put(keys421.get(position423), values422.get(position423));
                }
                position423Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 76, defenderEnergyGain, directly before the MagicVamp pair.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position429 = 0;
                int position429Entry = 0;
                List<Integer> sizes426 = new ArrayList<Integer>();
                List<Integer> keys427 = new ArrayList<Integer>();
                List<Float> values428 = new ArrayList<Float>();
                int size430 = PackUtil.unpackSize(reader);
                if (size430 < 0 || size430 > reader.available()) {
                    throw new IOException("Invalid element count " + size430);
                }
                sizes426.add(size430);
                for (int count431 : sizes426) {
                    for (int i = 0; i < count431; i++) {
                        keys427.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys427.size(); i++) {
                    values428.add(PackUtil.unpackFloat(reader));
                }
                this.defenderEnergyGain = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes426.get(position429Entry); i++, position429++) {
                    this.defenderEnergyGain.put(keys427.get(position429), values428.get(position429));
                }
                position429Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 77, attackerMagicVamp, read as count, int keys, float values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position435 = 0;
                int position435Entry = 0;
                List<Integer> sizes432 = new ArrayList<Integer>();
                List<Integer> keys433 = new ArrayList<Integer>();
                List<Float> values434 = new ArrayList<Float>();
                int size436 = PackUtil.unpackSize(reader);
                if (size436 < 0 || size436 > reader.available()) {
                    throw new IOException("Invalid element count " + size436);
                }
                sizes432.add(size436);
                for (int count437 : sizes432) {
                    for (int i = 0; i < count437; i++) {
                        keys433.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys433.size(); i++) {
                    values434.add(PackUtil.unpackFloat(reader));
                }
                this.attackerMagicVamp = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes432.get(position435Entry); i++, position435++) {
                    this.attackerMagicVamp.put(keys433.get(position435), values434.get(position435));
                }
                position435Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Field 78, defenderMagicVamp, the last tagged field. Any bytes left after it are not
        // consumed by this method.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position441 = 0;
                int position441Entry = 0;
                List<Integer> sizes438 = new ArrayList<Integer>();
                List<Integer> keys439 = new ArrayList<Integer>();
                List<Float> values440 = new ArrayList<Float>();
                int size442 = PackUtil.unpackSize(reader);
                if (size442 < 0 || size442 > reader.available()) {
                    throw new IOException("Invalid element count " + size442);
                }
                sizes438.add(size442);
                for (int count443 : sizes438) {
                    for (int i = 0; i < count443; i++) {
                        keys439.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys439.size(); i++) {
                    values440.add(PackUtil.unpackFloat(reader));
                }
                this.defenderMagicVamp = new HashMap<Integer, Float>();
                for (int i = 0; i < sizes438.get(position441Entry); i++, position441++) {
                    this.defenderMagicVamp.put(keys439.get(position441), values440.get(position441));
                }
                position441Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reached when no ABORT occurred, whether every field was read or the body ran out early.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the method reads the marker itself: an empty reader or a first int
        // other than 42 returns at once, leaving every field untouched. The constructor passes
        // true because it has already consumed the marker bytes.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // Fields follow in the tagged layout's order but with no tag bytes, so none can be skipped
        // and every field must be present.
        int ordinal444 = PackUtil.unpackInt(reader);
        this.outcome = ordinal444 >= 0 && ordinal444 < CombatOutcome.valuesCached().length ? CombatOutcome.valuesCached()[ordinal444] : CombatOutcome.RETREAT;
        this.stars = PackUtil.unpackInt(reader);
        this.usedAuto = PackUtil.unpackBoolean(reader);
        this.autoEnabled = PackUtil.unpackBoolean(reader);
        this.twoXEnabled = PackUtil.unpackBoolean(reader);
        int ordinal445 = PackUtil.unpackInt(reader);
        this.attackLineupType = ordinal445 >= 0 && ordinal445 < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[ordinal445] : HeroLineupType.DEFAULT;
        // Map sizes here are plain ints. The same checks for negative or too-large values run
        // before any entry is read.
        int size446 = PackUtil.unpackInt(reader);
        if (size446 < 0 || size446 > reader.available()) {
            throw new IOException("Invalid element count " + size446);
        }
        // Entries are collected in a local EnumMap and assigned only after the loop, so a throw
        // midway keeps the old damageDoneInfo.
        EnumMap<UnitType, DamageInfo> collection447 = new EnumMap<UnitType, DamageInfo>(UnitType.class);
        for (int i = 0; i < size446; i++) {
            int ordinal450 = PackUtil.unpackInt(reader);
            UnitType key448 = ordinal450 >= 0 && ordinal450 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal450] : UnitType.DEFAULT;
            DamageInfo value451 = new DamageInfo();
            // Each DamageInfo value is decoded by DamageInfo's own innerReadV1 right after its
            // key, matching writeDataV1, which writes each value just after its key ordinal.
            value451.innerReadV1(reader, false);
            DamageInfo value449 = value451;
            collection447.put(key448, value449);
        }
        this.damageDoneInfo = collection447;
        // Key and value alternate per entry here, unlike the tagged layout's separate columns. For
        // example, {1=100.0} is read as int 1, then float 100.0.
        int size452 = PackUtil.unpackInt(reader);
        if (size452 < 0 || size452 > reader.available()) {
            throw new IOException("Invalid element count " + size452);
        }
        HashMap<Integer, Float> collection453 = new HashMap<Integer, Float>();
        for (int i = 0; i < size452; i++) {
            Integer key454 = PackUtil.unpackInt(reader);
            Float value455 = PackUtil.unpackFloat(reader);
            collection453.put(key454, value455);
        }
        this.attackerStartingHP = collection453;
        // defenderStartingHP, read with the same alternating key and value pattern. Duplicate keys
        // keep the last value.
        int size456 = PackUtil.unpackInt(reader);
        if (size456 < 0 || size456 > reader.available()) {
            throw new IOException("Invalid element count " + size456);
        }
        HashMap<Integer, Float> collection457 = new HashMap<Integer, Float>();
        for (int i = 0; i < size456; i++) {
            Integer key458 = PackUtil.unpackInt(reader);
            Float value459 = PackUtil.unpackFloat(reader);
            collection457.put(key458, value459);
        }
        this.defenderStartingHP = collection457;
        // attackerStartingEnergy. A size of 0 assigns an empty map and reads no entries.
        int size460 = PackUtil.unpackInt(reader);
        if (size460 < 0 || size460 > reader.available()) {
            throw new IOException("Invalid element count " + size460);
        }
        HashMap<Integer, Float> collection461 = new HashMap<Integer, Float>();
        for (int i = 0; i < size460; i++) {
            Integer key462 = PackUtil.unpackInt(reader);
            Float value463 = PackUtil.unpackFloat(reader);
            collection461.put(key462, value463);
        }
        this.attackerStartingEnergy = collection461;
        // defenderStartingEnergy. The size must be non-negative and no larger than the bytes left,
        // or IOException is thrown.
        int size464 = PackUtil.unpackInt(reader);
        if (size464 < 0 || size464 > reader.available()) {
            throw new IOException("Invalid element count " + size464);
        }
        HashMap<Integer, Float> collection465 = new HashMap<Integer, Float>();
        for (int i = 0; i < size464; i++) {
            Integer key466 = PackUtil.unpackInt(reader);
            Float value467 = PackUtil.unpackFloat(reader);
            collection465.put(key466, value467);
        }
        this.defenderStartingEnergy = collection465;
        // attackerActiveSkillUses, the first map whose values are read with unpackInt instead of
        // unpackFloat.
        int size468 = PackUtil.unpackInt(reader);
        if (size468 < 0 || size468 > reader.available()) {
            throw new IOException("Invalid element count " + size468);
        }
        HashMap<Integer, Integer> collection469 = new HashMap<Integer, Integer>();
        for (int i = 0; i < size468; i++) {
            Integer key470 = PackUtil.unpackInt(reader);
            Integer value471 = PackUtil.unpackInt(reader);
            collection469.put(key470, value471);
        }
        this.attackerActiveSkillUses = collection469;
        // defenderActiveSkillUses, also with int values. For example, size 1, then 3, then 2 gives
        // {3=2}.
        int size472 = PackUtil.unpackInt(reader);
        if (size472 < 0 || size472 > reader.available()) {
            throw new IOException("Invalid element count " + size472);
        }
        HashMap<Integer, Integer> collection473 = new HashMap<Integer, Integer>();
        for (int i = 0; i < size472; i++) {
            Integer key474 = PackUtil.unpackInt(reader);
            Integer value475 = PackUtil.unpackInt(reader);
            collection473.put(key474, value475);
        }
        this.defenderActiveSkillUses = collection473;
        // heroesRemaining, a lone int read with no range check, between the skill-use maps and the
        // stat maps.
        this.heroesRemaining = PackUtil.unpackInt(reader);
        // attackerMaxHP begins the 64 stat maps, each read as a size followed by alternating int
        // key and float value.
        int size476 = PackUtil.unpackInt(reader);
        if (size476 < 0 || size476 > reader.available()) {
            throw new IOException("Invalid element count " + size476);
        }
        HashMap<Integer, Float> collection477 = new HashMap<Integer, Float>();
        for (int i = 0; i < size476; i++) {
            Integer key478 = PackUtil.unpackInt(reader);
            Float value479 = PackUtil.unpackFloat(reader);
            collection477.put(key478, value479);
        }
        this.attackerMaxHP = collection477;
        // defenderMaxHP. Each new map is assigned only after all of its entries are read.
        int size480 = PackUtil.unpackInt(reader);
        if (size480 < 0 || size480 > reader.available()) {
            throw new IOException("Invalid element count " + size480);
        }
        HashMap<Integer, Float> collection481 = new HashMap<Integer, Float>();
        for (int i = 0; i < size480; i++) {
            Integer key482 = PackUtil.unpackInt(reader);
            Float value483 = PackUtil.unpackFloat(reader);
            collection481.put(key482, value483);
        }
        this.defenderMaxHP = collection481;
        // attackerAttackDamage. There are no tags, so its position after defenderMaxHP must match
        // writeDataV1 exactly.
        int size484 = PackUtil.unpackInt(reader);
        if (size484 < 0 || size484 > reader.available()) {
            throw new IOException("Invalid element count " + size484);
        }
        HashMap<Integer, Float> collection485 = new HashMap<Integer, Float>();
        for (int i = 0; i < size484; i++) {
            Integer key486 = PackUtil.unpackInt(reader);
            Float value487 = PackUtil.unpackFloat(reader);
            collection485.put(key486, value487);
        }
        this.attackerAttackDamage = collection485;
        // defenderAttackDamage. For example, size 2, then 1, 30.0, 2, 40.0 gives {1=30.0, 2=40.0}.
        int size488 = PackUtil.unpackInt(reader);
        if (size488 < 0 || size488 > reader.available()) {
            throw new IOException("Invalid element count " + size488);
        }
        HashMap<Integer, Float> collection489 = new HashMap<Integer, Float>();
        for (int i = 0; i < size488; i++) {
            Integer key490 = PackUtil.unpackInt(reader);
            Float value491 = PackUtil.unpackFloat(reader);
            collection489.put(key490, value491);
        }
        this.defenderAttackDamage = collection489;
        // attackerMagicPower, read with alternating key and float value.
        int size492 = PackUtil.unpackInt(reader);
        if (size492 < 0 || size492 > reader.available()) {
            throw new IOException("Invalid element count " + size492);
        }
        HashMap<Integer, Float> collection493 = new HashMap<Integer, Float>();
        for (int i = 0; i < size492; i++) {
            Integer key494 = PackUtil.unpackInt(reader);
            Float value495 = PackUtil.unpackFloat(reader);
            collection493.put(key494, value495);
        }
        this.attackerMagicPower = collection493;
        // defenderMagicPower. A too-large size throws before the map is replaced.
        int size496 = PackUtil.unpackInt(reader);
        if (size496 < 0 || size496 > reader.available()) {
            throw new IOException("Invalid element count " + size496);
        }
        HashMap<Integer, Float> collection497 = new HashMap<Integer, Float>();
        for (int i = 0; i < size496; i++) {
            Integer key498 = PackUtil.unpackInt(reader);
            Float value499 = PackUtil.unpackFloat(reader);
            collection497.put(key498, value499);
        }
        this.defenderMagicPower = collection497;
        // attackerArmor, read with the same size check and alternating entries.
        int size500 = PackUtil.unpackInt(reader);
        if (size500 < 0 || size500 > reader.available()) {
            throw new IOException("Invalid element count " + size500);
        }
        HashMap<Integer, Float> collection501 = new HashMap<Integer, Float>();
        for (int i = 0; i < size500; i++) {
            Integer key502 = PackUtil.unpackInt(reader);
            Float value503 = PackUtil.unpackFloat(reader);
            collection501.put(key502, value503);
        }
        this.attackerArmor = collection501;
        // defenderArmor. Repeated keys overwrite, so the map may hold fewer entries than the size
        // read.
        int size504 = PackUtil.unpackInt(reader);
        if (size504 < 0 || size504 > reader.available()) {
            throw new IOException("Invalid element count " + size504);
        }
        HashMap<Integer, Float> collection505 = new HashMap<Integer, Float>();
        for (int i = 0; i < size504; i++) {
            Integer key506 = PackUtil.unpackInt(reader);
            Float value507 = PackUtil.unpackFloat(reader);
            collection505.put(key506, value507);
        }
        this.defenderArmor = collection505;
        // attackerMagicResistance, which follows the armor pair.
        int size508 = PackUtil.unpackInt(reader);
        if (size508 < 0 || size508 > reader.available()) {
            throw new IOException("Invalid element count " + size508);
        }
        HashMap<Integer, Float> collection509 = new HashMap<Integer, Float>();
        for (int i = 0; i < size508; i++) {
            Integer key510 = PackUtil.unpackInt(reader);
            Float value511 = PackUtil.unpackFloat(reader);
            collection509.put(key510, value511);
        }
        this.attackerMagicResistance = collection509;
        // defenderMagicResistance, read the same way.
        int size512 = PackUtil.unpackInt(reader);
        if (size512 < 0 || size512 > reader.available()) {
            throw new IOException("Invalid element count " + size512);
        }
        HashMap<Integer, Float> collection513 = new HashMap<Integer, Float>();
        for (int i = 0; i < size512; i++) {
            Integer key514 = PackUtil.unpackInt(reader);
            Float value515 = PackUtil.unpackFloat(reader);
            collection513.put(key514, value515);
        }
        this.defenderMagicResistance = collection513;
        // attackerPhysicalCrit. A size of 0 gives an empty map.
        int size516 = PackUtil.unpackInt(reader);
        if (size516 < 0 || size516 > reader.available()) {
            throw new IOException("Invalid element count " + size516);
        }
        HashMap<Integer, Float> collection517 = new HashMap<Integer, Float>();
        for (int i = 0; i < size516; i++) {
            Integer key518 = PackUtil.unpackInt(reader);
            Float value519 = PackUtil.unpackFloat(reader);
            collection517.put(key518, value519);
        }
        this.attackerPhysicalCrit = collection517;
        // defenderPhysicalCrit. It has no tag, so a sender that omits it shifts every later field.
        int size520 = PackUtil.unpackInt(reader);
        if (size520 < 0 || size520 > reader.available()) {
            throw new IOException("Invalid element count " + size520);
        }
        HashMap<Integer, Float> collection521 = new HashMap<Integer, Float>();
        for (int i = 0; i < size520; i++) {
            Integer key522 = PackUtil.unpackInt(reader);
            Float value523 = PackUtil.unpackFloat(reader);
            collection521.put(key522, value523);
        }
        this.defenderPhysicalCrit = collection521;
        // attackerMagicCrit, read with alternating key and value.
        int size524 = PackUtil.unpackInt(reader);
        if (size524 < 0 || size524 > reader.available()) {
            throw new IOException("Invalid element count " + size524);
        }
        HashMap<Integer, Float> collection525 = new HashMap<Integer, Float>();
        for (int i = 0; i < size524; i++) {
            Integer key526 = PackUtil.unpackInt(reader);
            Float value527 = PackUtil.unpackFloat(reader);
            collection525.put(key526, value527);
        }
        this.attackerMagicCrit = collection525;
        // defenderMagicCrit. A negative size throws IOException.
        int size528 = PackUtil.unpackInt(reader);
        if (size528 < 0 || size528 > reader.available()) {
            throw new IOException("Invalid element count " + size528);
        }
        HashMap<Integer, Float> collection529 = new HashMap<Integer, Float>();
        for (int i = 0; i < size528; i++) {
            Integer key530 = PackUtil.unpackInt(reader);
            Float value531 = PackUtil.unpackFloat(reader);
            collection529.put(key530, value531);
        }
        this.defenderMagicCrit = collection529;
        // attackerHPRegen, a size followed by that many key and value pairs.
        int size532 = PackUtil.unpackInt(reader);
        if (size532 < 0 || size532 > reader.available()) {
            throw new IOException("Invalid element count " + size532);
        }
        HashMap<Integer, Float> collection533 = new HashMap<Integer, Float>();
        for (int i = 0; i < size532; i++) {
            Integer key534 = PackUtil.unpackInt(reader);
            Float value535 = PackUtil.unpackFloat(reader);
            collection533.put(key534, value535);
        }
        this.attackerHPRegen = collection533;
        // defenderHPRegen, assigned once the loop completes.
        int size536 = PackUtil.unpackInt(reader);
        if (size536 < 0 || size536 > reader.available()) {
            throw new IOException("Invalid element count " + size536);
        }
        HashMap<Integer, Float> collection537 = new HashMap<Integer, Float>();
        for (int i = 0; i < size536; i++) {
            Integer key538 = PackUtil.unpackInt(reader);
            Float value539 = PackUtil.unpackFloat(reader);
            collection537.put(key538, value539);
        }
        this.defenderHPRegen = collection537;
        // attackerEnergyRegen. Its position follows defenderHPRegen, as in writeDataV1.
        int size540 = PackUtil.unpackInt(reader);
        if (size540 < 0 || size540 > reader.available()) {
            throw new IOException("Invalid element count " + size540);
        }
        HashMap<Integer, Float> collection541 = new HashMap<Integer, Float>();
        for (int i = 0; i < size540; i++) {
            Integer key542 = PackUtil.unpackInt(reader);
            Float value543 = PackUtil.unpackFloat(reader);
            collection541.put(key542, value543);
        }
        this.attackerEnergyRegen = collection541;
        // defenderEnergyRegen. For example, size 1, then 2, then 0.5 gives {2=0.5}.
        int size544 = PackUtil.unpackInt(reader);
        if (size544 < 0 || size544 > reader.available()) {
            throw new IOException("Invalid element count " + size544);
        }
        HashMap<Integer, Float> collection545 = new HashMap<Integer, Float>();
        for (int i = 0; i < size544; i++) {
            Integer key546 = PackUtil.unpackInt(reader);
            Float value547 = PackUtil.unpackFloat(reader);
            collection545.put(key546, value547);
        }
        this.defenderEnergyRegen = collection545;
        // attackerLifeStealRating, read with alternating entries.
        int size548 = PackUtil.unpackInt(reader);
        if (size548 < 0 || size548 > reader.available()) {
            throw new IOException("Invalid element count " + size548);
        }
        HashMap<Integer, Float> collection549 = new HashMap<Integer, Float>();
        for (int i = 0; i < size548; i++) {
            Integer key550 = PackUtil.unpackInt(reader);
            Float value551 = PackUtil.unpackFloat(reader);
            collection549.put(key550, value551);
        }
        this.attackerLifeStealRating = collection549;
        // defenderLifeStealRating. Its size is bounded by the remaining bytes.
        int size552 = PackUtil.unpackInt(reader);
        if (size552 < 0 || size552 > reader.available()) {
            throw new IOException("Invalid element count " + size552);
        }
        HashMap<Integer, Float> collection553 = new HashMap<Integer, Float>();
        for (int i = 0; i < size552; i++) {
            Integer key554 = PackUtil.unpackInt(reader);
            Float value555 = PackUtil.unpackFloat(reader);
            collection553.put(key554, value555);
        }
        this.defenderLifeStealRating = collection553;
        // attackerDodge, with the same pattern.
        int size556 = PackUtil.unpackInt(reader);
        if (size556 < 0 || size556 > reader.available()) {
            throw new IOException("Invalid element count " + size556);
        }
        HashMap<Integer, Float> collection557 = new HashMap<Integer, Float>();
        for (int i = 0; i < size556; i++) {
            Integer key558 = PackUtil.unpackInt(reader);
            Float value559 = PackUtil.unpackFloat(reader);
            collection557.put(key558, value559);
        }
        this.attackerDodge = collection557;
        // defenderDodge, where duplicate keys keep the last float.
        int size560 = PackUtil.unpackInt(reader);
        if (size560 < 0 || size560 > reader.available()) {
            throw new IOException("Invalid element count " + size560);
        }
        HashMap<Integer, Float> collection561 = new HashMap<Integer, Float>();
        for (int i = 0; i < size560; i++) {
            Integer key562 = PackUtil.unpackInt(reader);
            Float value563 = PackUtil.unpackFloat(reader);
            collection561.put(key562, value563);
        }
        this.defenderDodge = collection561;
        // attackerIgnoreMagicResistance, read as a size then pairs.
        int size564 = PackUtil.unpackInt(reader);
        if (size564 < 0 || size564 > reader.available()) {
            throw new IOException("Invalid element count " + size564);
        }
        HashMap<Integer, Float> collection565 = new HashMap<Integer, Float>();
        for (int i = 0; i < size564; i++) {
            Integer key566 = PackUtil.unpackInt(reader);
            Float value567 = PackUtil.unpackFloat(reader);
            collection565.put(key566, value567);
        }
        this.attackerIgnoreMagicResistance = collection565;
        // defenderIgnoreMagicResistance, assigned as a new HashMap.
        int size568 = PackUtil.unpackInt(reader);
        if (size568 < 0 || size568 > reader.available()) {
            throw new IOException("Invalid element count " + size568);
        }
        HashMap<Integer, Float> collection569 = new HashMap<Integer, Float>();
        for (int i = 0; i < size568; i++) {
            Integer key570 = PackUtil.unpackInt(reader);
            Float value571 = PackUtil.unpackFloat(reader);
            collection569.put(key570, value571);
        }
        this.defenderIgnoreMagicResistance = collection569;
        // attackerImproveHealing. A size of 0 assigns an empty map.
        int size572 = PackUtil.unpackInt(reader);
        if (size572 < 0 || size572 > reader.available()) {
            throw new IOException("Invalid element count " + size572);
        }
        HashMap<Integer, Float> collection573 = new HashMap<Integer, Float>();
        for (int i = 0; i < size572; i++) {
            Integer key574 = PackUtil.unpackInt(reader);
            Float value575 = PackUtil.unpackFloat(reader);
            collection573.put(key574, value575);
        }
        this.attackerImproveHealing = collection573;
        // defenderImproveHealing, read in its fixed position after its attacker twin.
        int size576 = PackUtil.unpackInt(reader);
        if (size576 < 0 || size576 > reader.available()) {
            throw new IOException("Invalid element count " + size576);
        }
        HashMap<Integer, Float> collection577 = new HashMap<Integer, Float>();
        for (int i = 0; i < size576; i++) {
            Integer key578 = PackUtil.unpackInt(reader);
            Float value579 = PackUtil.unpackFloat(reader);
            collection577.put(key578, value579);
        }
        this.defenderImproveHealing = collection577;
        // attackerArmorPenetration, read with alternating key and float value.
        int size580 = PackUtil.unpackInt(reader);
        if (size580 < 0 || size580 > reader.available()) {
            throw new IOException("Invalid element count " + size580);
        }
        HashMap<Integer, Float> collection581 = new HashMap<Integer, Float>();
        for (int i = 0; i < size580; i++) {
            Integer key582 = PackUtil.unpackInt(reader);
            Float value583 = PackUtil.unpackFloat(reader);
            collection581.put(key582, value583);
        }
        this.attackerArmorPenetration = collection581;
        // defenderArmorPenetration. A too-large size throws before reading.
        int size584 = PackUtil.unpackInt(reader);
        if (size584 < 0 || size584 > reader.available()) {
            throw new IOException("Invalid element count " + size584);
        }
        HashMap<Integer, Float> collection585 = new HashMap<Integer, Float>();
        for (int i = 0; i < size584; i++) {
            Integer key586 = PackUtil.unpackInt(reader);
            Float value587 = PackUtil.unpackFloat(reader);
            collection585.put(key586, value587);
        }
        this.defenderArmorPenetration = collection585;
        // attackerEnergyConsumptionReduction, read with the same pattern.
        int size588 = PackUtil.unpackInt(reader);
        if (size588 < 0 || size588 > reader.available()) {
            throw new IOException("Invalid element count " + size588);
        }
        HashMap<Integer, Float> collection589 = new HashMap<Integer, Float>();
        for (int i = 0; i < size588; i++) {
            Integer key590 = PackUtil.unpackInt(reader);
            Float value591 = PackUtil.unpackFloat(reader);
            collection589.put(key590, value591);
        }
        this.attackerEnergyConsumptionReduction = collection589;
        // defenderEnergyConsumptionReduction, assigned after its loop.
        int size592 = PackUtil.unpackInt(reader);
        if (size592 < 0 || size592 > reader.available()) {
            throw new IOException("Invalid element count " + size592);
        }
        HashMap<Integer, Float> collection593 = new HashMap<Integer, Float>();
        for (int i = 0; i < size592; i++) {
            Integer key594 = PackUtil.unpackInt(reader);
            Float value595 = PackUtil.unpackFloat(reader);
            collection593.put(key594, value595);
        }
        this.defenderEnergyConsumptionReduction = collection593;
        // attackerStrength. For example, size 1, then 4, then 120.0 gives {4=120.0}.
        int size596 = PackUtil.unpackInt(reader);
        if (size596 < 0 || size596 > reader.available()) {
            throw new IOException("Invalid element count " + size596);
        }
        HashMap<Integer, Float> collection597 = new HashMap<Integer, Float>();
        for (int i = 0; i < size596; i++) {
            Integer key598 = PackUtil.unpackInt(reader);
            Float value599 = PackUtil.unpackFloat(reader);
            collection597.put(key598, value599);
        }
        this.attackerStrength = collection597;
        // defenderStrength, in the same fixed order as writeDataV1.
        int size600 = PackUtil.unpackInt(reader);
        if (size600 < 0 || size600 > reader.available()) {
            throw new IOException("Invalid element count " + size600);
        }
        HashMap<Integer, Float> collection601 = new HashMap<Integer, Float>();
        for (int i = 0; i < size600; i++) {
            Integer key602 = PackUtil.unpackInt(reader);
            Float value603 = PackUtil.unpackFloat(reader);
            collection601.put(key602, value603);
        }
        this.defenderStrength = collection601;
        // attackerAgility, read with alternating entries.
        int size604 = PackUtil.unpackInt(reader);
        if (size604 < 0 || size604 > reader.available()) {
            throw new IOException("Invalid element count " + size604);
        }
        HashMap<Integer, Float> collection605 = new HashMap<Integer, Float>();
        for (int i = 0; i < size604; i++) {
            Integer key606 = PackUtil.unpackInt(reader);
            Float value607 = PackUtil.unpackFloat(reader);
            collection605.put(key606, value607);
        }
        this.attackerAgility = collection605;
        // defenderAgility. Repeated keys overwrite earlier ones.
        int size608 = PackUtil.unpackInt(reader);
        if (size608 < 0 || size608 > reader.available()) {
            throw new IOException("Invalid element count " + size608);
        }
        HashMap<Integer, Float> collection609 = new HashMap<Integer, Float>();
        for (int i = 0; i < size608; i++) {
            Integer key610 = PackUtil.unpackInt(reader);
            Float value611 = PackUtil.unpackFloat(reader);
            collection609.put(key610, value611);
        }
        this.defenderAgility = collection609;
        // attackerIntellect, read as a size then pairs.
        int size612 = PackUtil.unpackInt(reader);
        if (size612 < 0 || size612 > reader.available()) {
            throw new IOException("Invalid element count " + size612);
        }
        HashMap<Integer, Float> collection613 = new HashMap<Integer, Float>();
        for (int i = 0; i < size612; i++) {
            Integer key614 = PackUtil.unpackInt(reader);
            Float value615 = PackUtil.unpackFloat(reader);
            collection613.put(key614, value615);
        }
        this.attackerIntellect = collection613;
        // defenderIntellect. A negative size throws IOException.
        int size616 = PackUtil.unpackInt(reader);
        if (size616 < 0 || size616 > reader.available()) {
            throw new IOException("Invalid element count " + size616);
        }
        HashMap<Integer, Float> collection617 = new HashMap<Integer, Float>();
        for (int i = 0; i < size616; i++) {
            Integer key618 = PackUtil.unpackInt(reader);
            Float value619 = PackUtil.unpackFloat(reader);
            collection617.put(key618, value619);
        }
        this.defenderIntellect = collection617;
        // attackerReducedCritDamage, read with the same pattern.
        int size620 = PackUtil.unpackInt(reader);
        if (size620 < 0 || size620 > reader.available()) {
            throw new IOException("Invalid element count " + size620);
        }
        HashMap<Integer, Float> collection621 = new HashMap<Integer, Float>();
        for (int i = 0; i < size620; i++) {
            Integer key622 = PackUtil.unpackInt(reader);
            Float value623 = PackUtil.unpackFloat(reader);
            collection621.put(key622, value623);
        }
        this.attackerReducedCritDamage = collection621;
        // defenderReducedCritDamage, assigned once fully read.
        int size624 = PackUtil.unpackInt(reader);
        if (size624 < 0 || size624 > reader.available()) {
            throw new IOException("Invalid element count " + size624);
        }
        HashMap<Integer, Float> collection625 = new HashMap<Integer, Float>();
        for (int i = 0; i < size624; i++) {
            Integer key626 = PackUtil.unpackInt(reader);
            Float value627 = PackUtil.unpackFloat(reader);
            collection625.put(key626, value627);
        }
        this.defenderReducedCritDamage = collection625;
        // attackerAccuracy. A size of 0 gives an empty map.
        int size628 = PackUtil.unpackInt(reader);
        if (size628 < 0 || size628 > reader.available()) {
            throw new IOException("Invalid element count " + size628);
        }
        HashMap<Integer, Float> collection629 = new HashMap<Integer, Float>();
        for (int i = 0; i < size628; i++) {
            Integer key630 = PackUtil.unpackInt(reader);
            Float value631 = PackUtil.unpackFloat(reader);
            collection629.put(key630, value631);
        }
        this.attackerAccuracy = collection629;
        // defenderAccuracy, read in its fixed position.
        int size632 = PackUtil.unpackInt(reader);
        if (size632 < 0 || size632 > reader.available()) {
            throw new IOException("Invalid element count " + size632);
        }
        HashMap<Integer, Float> collection633 = new HashMap<Integer, Float>();
        for (int i = 0; i < size632; i++) {
            Integer key634 = PackUtil.unpackInt(reader);
            Float value635 = PackUtil.unpackFloat(reader);
            collection633.put(key634, value635);
        }
        this.defenderAccuracy = collection633;
        // attackerFury, read with alternating key and float value.
        int size636 = PackUtil.unpackInt(reader);
        if (size636 < 0 || size636 > reader.available()) {
            throw new IOException("Invalid element count " + size636);
        }
        HashMap<Integer, Float> collection637 = new HashMap<Integer, Float>();
        for (int i = 0; i < size636; i++) {
            Integer key638 = PackUtil.unpackInt(reader);
            Float value639 = PackUtil.unpackFloat(reader);
            collection637.put(key638, value639);
        }
        this.attackerFury = collection637;
        // defenderFury. For example, size 2, then 5, 1.0, 6, 2.0 gives {5=1.0, 6=2.0}.
        int size640 = PackUtil.unpackInt(reader);
        if (size640 < 0 || size640 > reader.available()) {
            throw new IOException("Invalid element count " + size640);
        }
        HashMap<Integer, Float> collection641 = new HashMap<Integer, Float>();
        for (int i = 0; i < size640; i++) {
            Integer key642 = PackUtil.unpackInt(reader);
            Float value643 = PackUtil.unpackFloat(reader);
            collection641.put(key642, value643);
        }
        this.defenderFury = collection641;
        // attackerTenacity, read with the same size check.
        int size644 = PackUtil.unpackInt(reader);
        if (size644 < 0 || size644 > reader.available()) {
            throw new IOException("Invalid element count " + size644);
        }
        HashMap<Integer, Float> collection645 = new HashMap<Integer, Float>();
        for (int i = 0; i < size644; i++) {
            Integer key646 = PackUtil.unpackInt(reader);
            Float value647 = PackUtil.unpackFloat(reader);
            collection645.put(key646, value647);
        }
        this.attackerTenacity = collection645;
        // defenderTenacity, assigned as a new map.
        int size648 = PackUtil.unpackInt(reader);
        if (size648 < 0 || size648 > reader.available()) {
            throw new IOException("Invalid element count " + size648);
        }
        HashMap<Integer, Float> collection649 = new HashMap<Integer, Float>();
        for (int i = 0; i < size648; i++) {
            Integer key650 = PackUtil.unpackInt(reader);
            Float value651 = PackUtil.unpackFloat(reader);
            collection649.put(key650, value651);
        }
        this.defenderTenacity = collection649;
        // attackerLongerDisables, read with alternating entries.
        int size652 = PackUtil.unpackInt(reader);
        if (size652 < 0 || size652 > reader.available()) {
            throw new IOException("Invalid element count " + size652);
        }
        HashMap<Integer, Float> collection653 = new HashMap<Integer, Float>();
        for (int i = 0; i < size652; i++) {
            Integer key654 = PackUtil.unpackInt(reader);
            Float value655 = PackUtil.unpackFloat(reader);
            collection653.put(key654, value655);
        }
        this.attackerLongerDisables = collection653;
        // defenderLongerDisables. Duplicate keys keep the last value.
        int size656 = PackUtil.unpackInt(reader);
        if (size656 < 0 || size656 > reader.available()) {
            throw new IOException("Invalid element count " + size656);
        }
        HashMap<Integer, Float> collection657 = new HashMap<Integer, Float>();
        for (int i = 0; i < size656; i++) {
            Integer key658 = PackUtil.unpackInt(reader);
            Float value659 = PackUtil.unpackFloat(reader);
            collection657.put(key658, value659);
        }
        this.defenderLongerDisables = collection657;
        // attackerExpertise, read as a size then pairs.
        int size660 = PackUtil.unpackInt(reader);
        if (size660 < 0 || size660 > reader.available()) {
            throw new IOException("Invalid element count " + size660);
        }
        HashMap<Integer, Float> collection661 = new HashMap<Integer, Float>();
        for (int i = 0; i < size660; i++) {
            Integer key662 = PackUtil.unpackInt(reader);
            Float value663 = PackUtil.unpackFloat(reader);
            collection661.put(key662, value663);
        }
        this.attackerExpertise = collection661;
        // defenderExpertise. A too-large size throws before the map changes.
        int size664 = PackUtil.unpackInt(reader);
        if (size664 < 0 || size664 > reader.available()) {
            throw new IOException("Invalid element count " + size664);
        }
        HashMap<Integer, Float> collection665 = new HashMap<Integer, Float>();
        for (int i = 0; i < size664; i++) {
            Integer key666 = PackUtil.unpackInt(reader);
            Float value667 = PackUtil.unpackFloat(reader);
            collection665.put(key666, value667);
        }
        this.defenderExpertise = collection665;
        // attackerMovementSpeedModifier, read with the same pattern.
        int size668 = PackUtil.unpackInt(reader);
        if (size668 < 0 || size668 > reader.available()) {
            throw new IOException("Invalid element count " + size668);
        }
        HashMap<Integer, Float> collection669 = new HashMap<Integer, Float>();
        for (int i = 0; i < size668; i++) {
            Integer key670 = PackUtil.unpackInt(reader);
            Float value671 = PackUtil.unpackFloat(reader);
            collection669.put(key670, value671);
        }
        this.attackerMovementSpeedModifier = collection669;
        // defenderMovementSpeedModifier, in the order writeDataV1 writes it.
        int size672 = PackUtil.unpackInt(reader);
        if (size672 < 0 || size672 > reader.available()) {
            throw new IOException("Invalid element count " + size672);
        }
        HashMap<Integer, Float> collection673 = new HashMap<Integer, Float>();
        for (int i = 0; i < size672; i++) {
            Integer key674 = PackUtil.unpackInt(reader);
            Float value675 = PackUtil.unpackFloat(reader);
            collection673.put(key674, value675);
        }
        this.defenderMovementSpeedModifier = collection673;
        // attackerAttackSpeedModifier. For example, size 1, then 2, then 1.5 gives {2=1.5}.
        int size676 = PackUtil.unpackInt(reader);
        if (size676 < 0 || size676 > reader.available()) {
            throw new IOException("Invalid element count " + size676);
        }
        HashMap<Integer, Float> collection677 = new HashMap<Integer, Float>();
        for (int i = 0; i < size676; i++) {
            Integer key678 = PackUtil.unpackInt(reader);
            Float value679 = PackUtil.unpackFloat(reader);
            collection677.put(key678, value679);
        }
        this.attackerAttackSpeedModifier = collection677;
        // defenderAttackSpeedModifier, assigned after its loop.
        int size680 = PackUtil.unpackInt(reader);
        if (size680 < 0 || size680 > reader.available()) {
            throw new IOException("Invalid element count " + size680);
        }
        HashMap<Integer, Float> collection681 = new HashMap<Integer, Float>();
        for (int i = 0; i < size680; i++) {
            Integer key682 = PackUtil.unpackInt(reader);
            Float value683 = PackUtil.unpackFloat(reader);
            collection681.put(key682, value683);
        }
        this.defenderAttackSpeedModifier = collection681;
        // attackerCooldownReduction, read with alternating key and float value.
        int size684 = PackUtil.unpackInt(reader);
        if (size684 < 0 || size684 > reader.available()) {
            throw new IOException("Invalid element count " + size684);
        }
        HashMap<Integer, Float> collection685 = new HashMap<Integer, Float>();
        for (int i = 0; i < size684; i++) {
            Integer key686 = PackUtil.unpackInt(reader);
            Float value687 = PackUtil.unpackFloat(reader);
            collection685.put(key686, value687);
        }
        this.attackerCooldownReduction = collection685;
        // defenderCooldownReduction. A size of 0 assigns an empty map.
        int size688 = PackUtil.unpackInt(reader);
        if (size688 < 0 || size688 > reader.available()) {
            throw new IOException("Invalid element count " + size688);
        }
        HashMap<Integer, Float> collection689 = new HashMap<Integer, Float>();
        for (int i = 0; i < size688; i++) {
            Integer key690 = PackUtil.unpackInt(reader);
            Float value691 = PackUtil.unpackFloat(reader);
            collection689.put(key690, value691);
        }
        this.defenderCooldownReduction = collection689;
        // attackerLargerShields, read with the same pattern.
        int size692 = PackUtil.unpackInt(reader);
        if (size692 < 0 || size692 > reader.available()) {
            throw new IOException("Invalid element count " + size692);
        }
        HashMap<Integer, Float> collection693 = new HashMap<Integer, Float>();
        for (int i = 0; i < size692; i++) {
            Integer key694 = PackUtil.unpackInt(reader);
            Float value695 = PackUtil.unpackFloat(reader);
            collection693.put(key694, value695);
        }
        this.attackerLargerShields = collection693;
        // defenderLargerShields. Repeated keys overwrite earlier ones.
        int size696 = PackUtil.unpackInt(reader);
        if (size696 < 0 || size696 > reader.available()) {
            throw new IOException("Invalid element count " + size696);
        }
        HashMap<Integer, Float> collection697 = new HashMap<Integer, Float>();
        for (int i = 0; i < size696; i++) {
            Integer key698 = PackUtil.unpackInt(reader);
            Float value699 = PackUtil.unpackFloat(reader);
            collection697.put(key698, value699);
        }
        this.defenderLargerShields = collection697;
        // attackerLongerShields, read as a size then pairs.
        int size700 = PackUtil.unpackInt(reader);
        if (size700 < 0 || size700 > reader.available()) {
            throw new IOException("Invalid element count " + size700);
        }
        HashMap<Integer, Float> collection701 = new HashMap<Integer, Float>();
        for (int i = 0; i < size700; i++) {
            Integer key702 = PackUtil.unpackInt(reader);
            Float value703 = PackUtil.unpackFloat(reader);
            collection701.put(key702, value703);
        }
        this.attackerLongerShields = collection701;
        // defenderLongerShields. A negative size throws IOException.
        int size704 = PackUtil.unpackInt(reader);
        if (size704 < 0 || size704 > reader.available()) {
            throw new IOException("Invalid element count " + size704);
        }
        HashMap<Integer, Float> collection705 = new HashMap<Integer, Float>();
        for (int i = 0; i < size704; i++) {
            Integer key706 = PackUtil.unpackInt(reader);
            Float value707 = PackUtil.unpackFloat(reader);
            collection705.put(key706, value707);
        }
        this.defenderLongerShields = collection705;
        // attackerCritDamageBonus, read with alternating entries.
        int size708 = PackUtil.unpackInt(reader);
        if (size708 < 0 || size708 > reader.available()) {
            throw new IOException("Invalid element count " + size708);
        }
        HashMap<Integer, Float> collection709 = new HashMap<Integer, Float>();
        for (int i = 0; i < size708; i++) {
            Integer key710 = PackUtil.unpackInt(reader);
            Float value711 = PackUtil.unpackFloat(reader);
            collection709.put(key710, value711);
        }
        this.attackerCritDamageBonus = collection709;
        // defenderCritDamageBonus, assigned as a new HashMap.
        int size712 = PackUtil.unpackInt(reader);
        if (size712 < 0 || size712 > reader.available()) {
            throw new IOException("Invalid element count " + size712);
        }
        HashMap<Integer, Float> collection713 = new HashMap<Integer, Float>();
        for (int i = 0; i < size712; i++) {
            Integer key714 = PackUtil.unpackInt(reader);
            Float value715 = PackUtil.unpackFloat(reader);
            collection713.put(key714, value715);
        }
        this.defenderCritDamageBonus = collection713;
        // attackerEnergyGain, read with the same pattern.
        int size716 = PackUtil.unpackInt(reader);
        if (size716 < 0 || size716 > reader.available()) {
            throw new IOException("Invalid element count " + size716);
        }
        HashMap<Integer, Float> collection717 = new HashMap<Integer, Float>();
        for (int i = 0; i < size716; i++) {
            Integer key718 = PackUtil.unpackInt(reader);
            Float value719 = PackUtil.unpackFloat(reader);
            collection717.put(key718, value719);
        }
        this.attackerEnergyGain = collection717;
        // defenderEnergyGain, read just before the MagicVamp pair.
        int size720 = PackUtil.unpackInt(reader);
        if (size720 < 0 || size720 > reader.available()) {
            throw new IOException("Invalid element count " + size720);
        }
        HashMap<Integer, Float> collection721 = new HashMap<Integer, Float>();
        for (int i = 0; i < size720; i++) {
            Integer key722 = PackUtil.unpackInt(reader);
            Float value723 = PackUtil.unpackFloat(reader);
            collection721.put(key722, value723);
        }
        this.defenderEnergyGain = collection721;
        // attackerMagicVamp, read with alternating key and float value.
        int size724 = PackUtil.unpackInt(reader);
        if (size724 < 0 || size724 > reader.available()) {
            throw new IOException("Invalid element count " + size724);
        }
        HashMap<Integer, Float> collection725 = new HashMap<Integer, Float>();
        for (int i = 0; i < size724; i++) {
            Integer key726 = PackUtil.unpackInt(reader);
            Float value727 = PackUtil.unpackFloat(reader);
            collection725.put(key726, value727);
        }
        this.attackerMagicVamp = collection725;
        // defenderMagicVamp, the final V1 field. Nothing after it is read.
        int size728 = PackUtil.unpackInt(reader);
        if (size728 < 0 || size728 > reader.available()) {
            throw new IOException("Invalid element count " + size728);
        }
        HashMap<Integer, Float> collection729 = new HashMap<Integer, Float>();
        for (int i = 0; i < size728; i++) {
            Integer key730 = PackUtil.unpackInt(reader);
            Float value731 = PackUtil.unpackFloat(reader);
            collection729.put(key730, value731);
        }
        this.defenderMagicVamp = collection729;
    }

    /**
     * Lists every field in declaration order and prints each map through its own toString.
     * damageDoneInfo values appear as whatever DamageInfo.toString returns.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AttackBase [");
        builder.append("outcome=" + this.outcome);
        builder.append(", stars=" + this.stars);
        builder.append(", usedAuto=" + this.usedAuto);
        builder.append(", autoEnabled=" + this.autoEnabled);
        builder.append(", twoXEnabled=" + this.twoXEnabled);
        builder.append(", attackLineupType=" + this.attackLineupType);
        builder.append(", damageDoneInfo=" + this.damageDoneInfo);
        builder.append(", attackerStartingHP=" + this.attackerStartingHP);
        builder.append(", defenderStartingHP=" + this.defenderStartingHP);
        builder.append(", attackerStartingEnergy=" + this.attackerStartingEnergy);
        builder.append(", defenderStartingEnergy=" + this.defenderStartingEnergy);
        builder.append(", attackerActiveSkillUses=" + this.attackerActiveSkillUses);
        builder.append(", defenderActiveSkillUses=" + this.defenderActiveSkillUses);
        builder.append(", heroesRemaining=" + this.heroesRemaining);
        builder.append(", attackerMaxHP=" + this.attackerMaxHP);
        builder.append(", defenderMaxHP=" + this.defenderMaxHP);
        builder.append(", attackerAttackDamage=" + this.attackerAttackDamage);
        builder.append(", defenderAttackDamage=" + this.defenderAttackDamage);
        builder.append(", attackerMagicPower=" + this.attackerMagicPower);
        builder.append(", defenderMagicPower=" + this.defenderMagicPower);
        builder.append(", attackerArmor=" + this.attackerArmor);
        builder.append(", defenderArmor=" + this.defenderArmor);
        builder.append(", attackerMagicResistance=" + this.attackerMagicResistance);
        builder.append(", defenderMagicResistance=" + this.defenderMagicResistance);
        builder.append(", attackerPhysicalCrit=" + this.attackerPhysicalCrit);
        builder.append(", defenderPhysicalCrit=" + this.defenderPhysicalCrit);
        builder.append(", attackerMagicCrit=" + this.attackerMagicCrit);
        builder.append(", defenderMagicCrit=" + this.defenderMagicCrit);
        builder.append(", attackerHPRegen=" + this.attackerHPRegen);
        builder.append(", defenderHPRegen=" + this.defenderHPRegen);
        builder.append(", attackerEnergyRegen=" + this.attackerEnergyRegen);
        builder.append(", defenderEnergyRegen=" + this.defenderEnergyRegen);
        builder.append(", attackerLifeStealRating=" + this.attackerLifeStealRating);
        builder.append(", defenderLifeStealRating=" + this.defenderLifeStealRating);
        builder.append(", attackerDodge=" + this.attackerDodge);
        builder.append(", defenderDodge=" + this.defenderDodge);
        builder.append(", attackerIgnoreMagicResistance=" + this.attackerIgnoreMagicResistance);
        builder.append(", defenderIgnoreMagicResistance=" + this.defenderIgnoreMagicResistance);
        builder.append(", attackerImproveHealing=" + this.attackerImproveHealing);
        builder.append(", defenderImproveHealing=" + this.defenderImproveHealing);
        builder.append(", attackerArmorPenetration=" + this.attackerArmorPenetration);
        builder.append(", defenderArmorPenetration=" + this.defenderArmorPenetration);
        builder.append(", attackerEnergyConsumptionReduction=" + this.attackerEnergyConsumptionReduction);
        builder.append(", defenderEnergyConsumptionReduction=" + this.defenderEnergyConsumptionReduction);
        builder.append(", attackerStrength=" + this.attackerStrength);
        builder.append(", defenderStrength=" + this.defenderStrength);
        builder.append(", attackerAgility=" + this.attackerAgility);
        builder.append(", defenderAgility=" + this.defenderAgility);
        builder.append(", attackerIntellect=" + this.attackerIntellect);
        builder.append(", defenderIntellect=" + this.defenderIntellect);
        builder.append(", attackerReducedCritDamage=" + this.attackerReducedCritDamage);
        builder.append(", defenderReducedCritDamage=" + this.defenderReducedCritDamage);
        builder.append(", attackerAccuracy=" + this.attackerAccuracy);
        builder.append(", defenderAccuracy=" + this.defenderAccuracy);
        builder.append(", attackerFury=" + this.attackerFury);
        builder.append(", defenderFury=" + this.defenderFury);
        builder.append(", attackerTenacity=" + this.attackerTenacity);
        builder.append(", defenderTenacity=" + this.defenderTenacity);
        builder.append(", attackerLongerDisables=" + this.attackerLongerDisables);
        builder.append(", defenderLongerDisables=" + this.defenderLongerDisables);
        builder.append(", attackerExpertise=" + this.attackerExpertise);
        builder.append(", defenderExpertise=" + this.defenderExpertise);
        builder.append(", attackerMovementSpeedModifier=" + this.attackerMovementSpeedModifier);
        builder.append(", defenderMovementSpeedModifier=" + this.defenderMovementSpeedModifier);
        builder.append(", attackerAttackSpeedModifier=" + this.attackerAttackSpeedModifier);
        builder.append(", defenderAttackSpeedModifier=" + this.defenderAttackSpeedModifier);
        builder.append(", attackerCooldownReduction=" + this.attackerCooldownReduction);
        builder.append(", defenderCooldownReduction=" + this.defenderCooldownReduction);
        builder.append(", attackerLargerShields=" + this.attackerLargerShields);
        builder.append(", defenderLargerShields=" + this.defenderLargerShields);
        builder.append(", attackerLongerShields=" + this.attackerLongerShields);
        builder.append(", defenderLongerShields=" + this.defenderLongerShields);
        builder.append(", attackerCritDamageBonus=" + this.attackerCritDamageBonus);
        builder.append(", defenderCritDamageBonus=" + this.defenderCritDamageBonus);
        builder.append(", attackerEnergyGain=" + this.attackerEnergyGain);
        builder.append(", defenderEnergyGain=" + this.defenderEnergyGain);
        builder.append(", attackerMagicVamp=" + this.attackerMagicVamp);
        builder.append(", defenderMagicVamp=" + this.defenderMagicVamp);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead expects: tag byte 16 before each top-level field and
     * before each of the four DamageInfo columns, with maps as count, then keys, then values.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // outcome must be non-null, because its ordinal is written. innerRead turns the ordinal
        // back into a constant through CombatOutcome.valuesCached().
        writer.write(16);
        PackUtil.packInt(writer, this.outcome.ordinal());
        // stars goes out as a packed int, the second tagged field.
        writer.write(16);
        PackUtil.packInt(writer, this.stars);
        // The three booleans go out in the order usedAuto, autoEnabled, twoXEnabled, each preceded
        // by its own tag byte.
        writer.write(16);
        PackUtil.packBoolean(writer, this.usedAuto);
        writer.write(16);
        PackUtil.packBoolean(writer, this.autoEnabled);
        writer.write(16);
        PackUtil.packBoolean(writer, this.twoXEnabled);
        // attackLineupType must be non-null, since its ordinal is written.
        writer.write(16);
        PackUtil.packInt(writer, this.attackLineupType.ordinal());
        writer.write(16);
        // The key column of damageDoneInfo is written before beginBlock, matching innerRead, which
        // reads the keys first and only then opens the block.
        PackUtil.packInt(writer, this.damageDoneInfo.size());
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            PackUtil.packInt(writer, entry732.getKey().ordinal());
        }
        // beginBlock and endBlock bracket the four DamageInfo columns and must stay paired with
        // reader.beginBlock/endBlock in innerRead.
        writer.beginBlock();
        writer.write(16);
        // One amountHealed float per entry. The EnumMap visits UnitType in ordinal order on every
        // pass, so this column lines up with the key column above.
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            PackUtil.packFloat(writer, entry732.getValue().amountHealed);
        }
        writer.write(16);
        // Per-entry subTypeDamage sizes come first, then every entry's HeroTag ordinals, then
        // every float. For example, entries with 2 and 1 tags write 2, 1, then three ordinals,
        // then three floats.
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            PackUtil.packInt(writer, entry732.getValue().subTypeDamage.size());
        }
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            // Both nested passes walk each subTypeDamage in its own iteration order, so those maps
            // must not change between the passes or keys and values would be written out of step.
            for (Map.Entry<HeroTag, Float> entry734 : entry732.getValue().subTypeDamage.entrySet()) {
                PackUtil.packInt(writer, entry734.getKey().ordinal());
            }
        }
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            for (Map.Entry<HeroTag, Float> entry734 : entry732.getValue().subTypeDamage.entrySet()) {
                PackUtil.packFloat(writer, entry734.getValue());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            // legendaryData follows the same three-pass order with String keys and int values.
            // Every DamageInfo must have non-null subTypeDamage and legendaryData, since size() is
            // called on each.
            PackUtil.packInt(writer, entry732.getValue().legendaryData.size());
        }
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            for (Map.Entry<String, Integer> entry736 : entry732.getValue().legendaryData.entrySet()) {
                PackUtil.packString(writer, entry736.getKey());
            }
        }
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            for (Map.Entry<String, Integer> entry736 : entry732.getValue().legendaryData.entrySet()) {
                PackUtil.packInt(writer, entry736.getValue());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, DamageInfo> entry732 : this.damageDoneInfo.entrySet()) {
            // damageTaken is the last column inside the block, matching the last column innerRead
            // reads before endBlock.
            PackUtil.packFloat(writer, entry732.getValue().damageTaken);
        }
        writer.endBlock();
        writer.write(16);
        // From here each per-hero map is sent as its size, a pass over the keys, and a second pass
        // over the values. A HashMap gives the same order on both passes as long as it is not
        // modified in between.
        PackUtil.packInt(writer, this.attackerStartingHP.size());
        for (Map.Entry<Integer, Float> entry738 : this.attackerStartingHP.entrySet()) {
            PackUtil.packInt(writer, entry738.getKey());
        }
        for (Map.Entry<Integer, Float> entry738 : this.attackerStartingHP.entrySet()) {
            PackUtil.packFloat(writer, entry738.getValue());
        }
        // defenderStartingHP uses the same two passes. For {1=100.0, 2=80.0} the output is 16, 2,
        // then 1 and 2, then 100.0 and 80.0, in the map's iteration order.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderStartingHP.size());
        for (Map.Entry<Integer, Float> entry740 : this.defenderStartingHP.entrySet()) {
            PackUtil.packInt(writer, entry740.getKey());
        }
        for (Map.Entry<Integer, Float> entry740 : this.defenderStartingHP.entrySet()) {
            PackUtil.packFloat(writer, entry740.getValue());
        }
        // attackerStartingEnergy, written as a tagged count, then keys, then floats.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerStartingEnergy.size());
        for (Map.Entry<Integer, Float> entry742 : this.attackerStartingEnergy.entrySet()) {
            PackUtil.packInt(writer, entry742.getKey());
        }
        for (Map.Entry<Integer, Float> entry742 : this.attackerStartingEnergy.entrySet()) {
            PackUtil.packFloat(writer, entry742.getValue());
        }
        // defenderStartingEnergy. An empty map writes the tag and a 0 count only.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderStartingEnergy.size());
        for (Map.Entry<Integer, Float> entry744 : this.defenderStartingEnergy.entrySet()) {
            PackUtil.packInt(writer, entry744.getKey());
        }
        for (Map.Entry<Integer, Float> entry744 : this.defenderStartingEnergy.entrySet()) {
            PackUtil.packFloat(writer, entry744.getValue());
        }
        // attackerActiveSkillUses writes its values with packInt, since the map holds Integer
        // values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerActiveSkillUses.size());
        for (Map.Entry<Integer, Integer> entry746 : this.attackerActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, entry746.getKey());
        }
        for (Map.Entry<Integer, Integer> entry746 : this.attackerActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, entry746.getValue());
        }
        // defenderActiveSkillUses. For {3=2, 4=0} the output is 16, 2, then 3 and 4, then 2 and 0.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderActiveSkillUses.size());
        for (Map.Entry<Integer, Integer> entry748 : this.defenderActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, entry748.getKey());
        }
        for (Map.Entry<Integer, Integer> entry748 : this.defenderActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, entry748.getValue());
        }
        // heroesRemaining, a tagged int between the skill-use maps and the stat maps.
        writer.write(16);
        PackUtil.packInt(writer, this.heroesRemaining);
        // attackerMaxHP starts the 64 stat maps, each written as tag, size, keys, then float
        // values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMaxHP.size());
        for (Map.Entry<Integer, Float> entry750 : this.attackerMaxHP.entrySet()) {
            PackUtil.packInt(writer, entry750.getKey());
        }
        for (Map.Entry<Integer, Float> entry750 : this.attackerMaxHP.entrySet()) {
            PackUtil.packFloat(writer, entry750.getValue());
        }
        // defenderMaxHP follows its attacker twin, as innerRead expects.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMaxHP.size());
        for (Map.Entry<Integer, Float> entry752 : this.defenderMaxHP.entrySet()) {
            PackUtil.packInt(writer, entry752.getKey());
        }
        for (Map.Entry<Integer, Float> entry752 : this.defenderMaxHP.entrySet()) {
            PackUtil.packFloat(writer, entry752.getValue());
        }
        // attackerAttackDamage, written with two passes over the same map.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerAttackDamage.size());
        for (Map.Entry<Integer, Float> entry754 : this.attackerAttackDamage.entrySet()) {
            PackUtil.packInt(writer, entry754.getKey());
        }
        for (Map.Entry<Integer, Float> entry754 : this.attackerAttackDamage.entrySet()) {
            PackUtil.packFloat(writer, entry754.getValue());
        }
        // defenderAttackDamage. Keys and values must be emitted in the same order for the reader's
        // index pairing to hold.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderAttackDamage.size());
        for (Map.Entry<Integer, Float> entry756 : this.defenderAttackDamage.entrySet()) {
            PackUtil.packInt(writer, entry756.getKey());
        }
        for (Map.Entry<Integer, Float> entry756 : this.defenderAttackDamage.entrySet()) {
            PackUtil.packFloat(writer, entry756.getValue());
        }
        // attackerMagicPower, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMagicPower.size());
        for (Map.Entry<Integer, Float> entry758 : this.attackerMagicPower.entrySet()) {
            PackUtil.packInt(writer, entry758.getKey());
        }
        for (Map.Entry<Integer, Float> entry758 : this.attackerMagicPower.entrySet()) {
            PackUtil.packFloat(writer, entry758.getValue());
        }
        // defenderMagicPower. An empty map writes only the tag and a 0.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMagicPower.size());
        for (Map.Entry<Integer, Float> entry760 : this.defenderMagicPower.entrySet()) {
            PackUtil.packInt(writer, entry760.getKey());
        }
        for (Map.Entry<Integer, Float> entry760 : this.defenderMagicPower.entrySet()) {
            PackUtil.packFloat(writer, entry760.getValue());
        }
        // attackerArmor, written in its fixed position after the magic-power pair.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerArmor.size());
        for (Map.Entry<Integer, Float> entry762 : this.attackerArmor.entrySet()) {
            PackUtil.packInt(writer, entry762.getKey());
        }
        for (Map.Entry<Integer, Float> entry762 : this.attackerArmor.entrySet()) {
            PackUtil.packFloat(writer, entry762.getValue());
        }
        // defenderArmor, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderArmor.size());
        for (Map.Entry<Integer, Float> entry764 : this.defenderArmor.entrySet()) {
            PackUtil.packInt(writer, entry764.getKey());
        }
        for (Map.Entry<Integer, Float> entry764 : this.defenderArmor.entrySet()) {
            PackUtil.packFloat(writer, entry764.getValue());
        }
        // attackerMagicResistance. For {7=0.25} the output is 16, 1, 7, 0.25.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMagicResistance.size());
        for (Map.Entry<Integer, Float> entry766 : this.attackerMagicResistance.entrySet()) {
            PackUtil.packInt(writer, entry766.getKey());
        }
        for (Map.Entry<Integer, Float> entry766 : this.attackerMagicResistance.entrySet()) {
            PackUtil.packFloat(writer, entry766.getValue());
        }
        // defenderMagicResistance, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMagicResistance.size());
        for (Map.Entry<Integer, Float> entry768 : this.defenderMagicResistance.entrySet()) {
            PackUtil.packInt(writer, entry768.getKey());
        }
        for (Map.Entry<Integer, Float> entry768 : this.defenderMagicResistance.entrySet()) {
            PackUtil.packFloat(writer, entry768.getValue());
        }
        // attackerPhysicalCrit, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerPhysicalCrit.size());
        for (Map.Entry<Integer, Float> entry770 : this.attackerPhysicalCrit.entrySet()) {
            PackUtil.packInt(writer, entry770.getKey());
        }
        for (Map.Entry<Integer, Float> entry770 : this.attackerPhysicalCrit.entrySet()) {
            PackUtil.packFloat(writer, entry770.getValue());
        }
        // defenderPhysicalCrit, kept right after its attacker twin.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderPhysicalCrit.size());
        for (Map.Entry<Integer, Float> entry772 : this.defenderPhysicalCrit.entrySet()) {
            PackUtil.packInt(writer, entry772.getKey());
        }
        for (Map.Entry<Integer, Float> entry772 : this.defenderPhysicalCrit.entrySet()) {
            PackUtil.packFloat(writer, entry772.getValue());
        }
        // attackerMagicCrit, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMagicCrit.size());
        for (Map.Entry<Integer, Float> entry774 : this.attackerMagicCrit.entrySet()) {
            PackUtil.packInt(writer, entry774.getKey());
        }
        for (Map.Entry<Integer, Float> entry774 : this.attackerMagicCrit.entrySet()) {
            PackUtil.packFloat(writer, entry774.getValue());
        }
        // defenderMagicCrit. Its value order follows its key order because both passes iterate the
        // same unchanged map.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMagicCrit.size());
        for (Map.Entry<Integer, Float> entry776 : this.defenderMagicCrit.entrySet()) {
            PackUtil.packInt(writer, entry776.getKey());
        }
        for (Map.Entry<Integer, Float> entry776 : this.defenderMagicCrit.entrySet()) {
            PackUtil.packFloat(writer, entry776.getValue());
        }
        // attackerHPRegen, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerHPRegen.size());
        for (Map.Entry<Integer, Float> entry778 : this.attackerHPRegen.entrySet()) {
            PackUtil.packInt(writer, entry778.getKey());
        }
        for (Map.Entry<Integer, Float> entry778 : this.attackerHPRegen.entrySet()) {
            PackUtil.packFloat(writer, entry778.getValue());
        }
        // defenderHPRegen, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderHPRegen.size());
        for (Map.Entry<Integer, Float> entry780 : this.defenderHPRegen.entrySet()) {
            PackUtil.packInt(writer, entry780.getKey());
        }
        for (Map.Entry<Integer, Float> entry780 : this.defenderHPRegen.entrySet()) {
            PackUtil.packFloat(writer, entry780.getValue());
        }
        // attackerEnergyRegen, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerEnergyRegen.size());
        for (Map.Entry<Integer, Float> entry782 : this.attackerEnergyRegen.entrySet()) {
            PackUtil.packInt(writer, entry782.getKey());
        }
        for (Map.Entry<Integer, Float> entry782 : this.attackerEnergyRegen.entrySet()) {
            PackUtil.packFloat(writer, entry782.getValue());
        }
        // defenderEnergyRegen. An empty map yields a tag and a 0 count.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderEnergyRegen.size());
        for (Map.Entry<Integer, Float> entry784 : this.defenderEnergyRegen.entrySet()) {
            PackUtil.packInt(writer, entry784.getKey());
        }
        for (Map.Entry<Integer, Float> entry784 : this.defenderEnergyRegen.entrySet()) {
            PackUtil.packFloat(writer, entry784.getValue());
        }
        // attackerLifeStealRating, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerLifeStealRating.size());
        for (Map.Entry<Integer, Float> entry786 : this.attackerLifeStealRating.entrySet()) {
            PackUtil.packInt(writer, entry786.getKey());
        }
        for (Map.Entry<Integer, Float> entry786 : this.attackerLifeStealRating.entrySet()) {
            PackUtil.packFloat(writer, entry786.getValue());
        }
        // defenderLifeStealRating, in the order innerRead reads it.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderLifeStealRating.size());
        for (Map.Entry<Integer, Float> entry788 : this.defenderLifeStealRating.entrySet()) {
            PackUtil.packInt(writer, entry788.getKey());
        }
        for (Map.Entry<Integer, Float> entry788 : this.defenderLifeStealRating.entrySet()) {
            PackUtil.packFloat(writer, entry788.getValue());
        }
        // attackerDodge. For {1=0.1, 2=0.2} the output is 16, 2, then 1 and 2, then 0.1 and 0.2,
        // in iteration order.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerDodge.size());
        for (Map.Entry<Integer, Float> entry790 : this.attackerDodge.entrySet()) {
            PackUtil.packInt(writer, entry790.getKey());
        }
        for (Map.Entry<Integer, Float> entry790 : this.attackerDodge.entrySet()) {
            PackUtil.packFloat(writer, entry790.getValue());
        }
        // defenderDodge, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderDodge.size());
        for (Map.Entry<Integer, Float> entry792 : this.defenderDodge.entrySet()) {
            PackUtil.packInt(writer, entry792.getKey());
        }
        for (Map.Entry<Integer, Float> entry792 : this.defenderDodge.entrySet()) {
            PackUtil.packFloat(writer, entry792.getValue());
        }
        // attackerIgnoreMagicResistance, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerIgnoreMagicResistance.size());
        for (Map.Entry<Integer, Float> entry794 : this.attackerIgnoreMagicResistance.entrySet()) {
            PackUtil.packInt(writer, entry794.getKey());
        }
        for (Map.Entry<Integer, Float> entry794 : this.attackerIgnoreMagicResistance.entrySet()) {
            PackUtil.packFloat(writer, entry794.getValue());
        }
        // defenderIgnoreMagicResistance, kept right after its attacker twin.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderIgnoreMagicResistance.size());
        for (Map.Entry<Integer, Float> entry796 : this.defenderIgnoreMagicResistance.entrySet()) {
            PackUtil.packInt(writer, entry796.getKey());
        }
        for (Map.Entry<Integer, Float> entry796 : this.defenderIgnoreMagicResistance.entrySet()) {
            PackUtil.packFloat(writer, entry796.getValue());
        }
        // attackerImproveHealing, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerImproveHealing.size());
        for (Map.Entry<Integer, Float> entry798 : this.attackerImproveHealing.entrySet()) {
            PackUtil.packInt(writer, entry798.getKey());
        }
        for (Map.Entry<Integer, Float> entry798 : this.attackerImproveHealing.entrySet()) {
            PackUtil.packFloat(writer, entry798.getValue());
        }
        // defenderImproveHealing, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderImproveHealing.size());
        for (Map.Entry<Integer, Float> entry800 : this.defenderImproveHealing.entrySet()) {
            PackUtil.packInt(writer, entry800.getKey());
        }
        for (Map.Entry<Integer, Float> entry800 : this.defenderImproveHealing.entrySet()) {
            PackUtil.packFloat(writer, entry800.getValue());
        }
        // attackerArmorPenetration, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerArmorPenetration.size());
        for (Map.Entry<Integer, Float> entry802 : this.attackerArmorPenetration.entrySet()) {
            PackUtil.packInt(writer, entry802.getKey());
        }
        for (Map.Entry<Integer, Float> entry802 : this.attackerArmorPenetration.entrySet()) {
            PackUtil.packFloat(writer, entry802.getValue());
        }
        // defenderArmorPenetration. An empty map yields a tag and a 0 count.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderArmorPenetration.size());
        for (Map.Entry<Integer, Float> entry804 : this.defenderArmorPenetration.entrySet()) {
            PackUtil.packInt(writer, entry804.getKey());
        }
        for (Map.Entry<Integer, Float> entry804 : this.defenderArmorPenetration.entrySet()) {
            PackUtil.packFloat(writer, entry804.getValue());
        }
        // attackerEnergyConsumptionReduction, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerEnergyConsumptionReduction.size());
        for (Map.Entry<Integer, Float> entry806 : this.attackerEnergyConsumptionReduction.entrySet()) {
            PackUtil.packInt(writer, entry806.getKey());
        }
        for (Map.Entry<Integer, Float> entry806 : this.attackerEnergyConsumptionReduction.entrySet()) {
            PackUtil.packFloat(writer, entry806.getValue());
        }
        // defenderEnergyConsumptionReduction, written in the order innerRead expects.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderEnergyConsumptionReduction.size());
        for (Map.Entry<Integer, Float> entry808 : this.defenderEnergyConsumptionReduction.entrySet()) {
            PackUtil.packInt(writer, entry808.getKey());
        }
        for (Map.Entry<Integer, Float> entry808 : this.defenderEnergyConsumptionReduction.entrySet()) {
            PackUtil.packFloat(writer, entry808.getValue());
        }
        // attackerStrength. For {4=120.0} the output is 16, 1, 4, 120.0.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerStrength.size());
        for (Map.Entry<Integer, Float> entry810 : this.attackerStrength.entrySet()) {
            PackUtil.packInt(writer, entry810.getKey());
        }
        for (Map.Entry<Integer, Float> entry810 : this.attackerStrength.entrySet()) {
            PackUtil.packFloat(writer, entry810.getValue());
        }
        // defenderStrength, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderStrength.size());
        for (Map.Entry<Integer, Float> entry812 : this.defenderStrength.entrySet()) {
            PackUtil.packInt(writer, entry812.getKey());
        }
        for (Map.Entry<Integer, Float> entry812 : this.defenderStrength.entrySet()) {
            PackUtil.packFloat(writer, entry812.getValue());
        }
        // attackerAgility, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerAgility.size());
        for (Map.Entry<Integer, Float> entry814 : this.attackerAgility.entrySet()) {
            PackUtil.packInt(writer, entry814.getKey());
        }
        for (Map.Entry<Integer, Float> entry814 : this.attackerAgility.entrySet()) {
            PackUtil.packFloat(writer, entry814.getValue());
        }
        // defenderAgility, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderAgility.size());
        for (Map.Entry<Integer, Float> entry816 : this.defenderAgility.entrySet()) {
            PackUtil.packInt(writer, entry816.getKey());
        }
        for (Map.Entry<Integer, Float> entry816 : this.defenderAgility.entrySet()) {
            PackUtil.packFloat(writer, entry816.getValue());
        }
        // attackerIntellect, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerIntellect.size());
        for (Map.Entry<Integer, Float> entry818 : this.attackerIntellect.entrySet()) {
            PackUtil.packInt(writer, entry818.getKey());
        }
        for (Map.Entry<Integer, Float> entry818 : this.attackerIntellect.entrySet()) {
            PackUtil.packFloat(writer, entry818.getValue());
        }
        // defenderIntellect, kept right after its attacker twin.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderIntellect.size());
        for (Map.Entry<Integer, Float> entry820 : this.defenderIntellect.entrySet()) {
            PackUtil.packInt(writer, entry820.getKey());
        }
        for (Map.Entry<Integer, Float> entry820 : this.defenderIntellect.entrySet()) {
            PackUtil.packFloat(writer, entry820.getValue());
        }
        // attackerReducedCritDamage, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerReducedCritDamage.size());
        for (Map.Entry<Integer, Float> entry822 : this.attackerReducedCritDamage.entrySet()) {
            PackUtil.packInt(writer, entry822.getKey());
        }
        for (Map.Entry<Integer, Float> entry822 : this.attackerReducedCritDamage.entrySet()) {
            PackUtil.packFloat(writer, entry822.getValue());
        }
        // defenderReducedCritDamage, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderReducedCritDamage.size());
        for (Map.Entry<Integer, Float> entry824 : this.defenderReducedCritDamage.entrySet()) {
            PackUtil.packInt(writer, entry824.getKey());
        }
        for (Map.Entry<Integer, Float> entry824 : this.defenderReducedCritDamage.entrySet()) {
            PackUtil.packFloat(writer, entry824.getValue());
        }
        // attackerAccuracy, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerAccuracy.size());
        for (Map.Entry<Integer, Float> entry826 : this.attackerAccuracy.entrySet()) {
            PackUtil.packInt(writer, entry826.getKey());
        }
        for (Map.Entry<Integer, Float> entry826 : this.attackerAccuracy.entrySet()) {
            PackUtil.packFloat(writer, entry826.getValue());
        }
        // defenderAccuracy. An empty map yields a tag and a 0 count.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderAccuracy.size());
        for (Map.Entry<Integer, Float> entry828 : this.defenderAccuracy.entrySet()) {
            PackUtil.packInt(writer, entry828.getKey());
        }
        for (Map.Entry<Integer, Float> entry828 : this.defenderAccuracy.entrySet()) {
            PackUtil.packFloat(writer, entry828.getValue());
        }
        // attackerFury. For {5=1.0, 6=2.0} the output is 16, 2, then 5 and 6, then 1.0 and 2.0, in
        // iteration order.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerFury.size());
        for (Map.Entry<Integer, Float> entry830 : this.attackerFury.entrySet()) {
            PackUtil.packInt(writer, entry830.getKey());
        }
        for (Map.Entry<Integer, Float> entry830 : this.attackerFury.entrySet()) {
            PackUtil.packFloat(writer, entry830.getValue());
        }
        // defenderFury, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderFury.size());
        for (Map.Entry<Integer, Float> entry832 : this.defenderFury.entrySet()) {
            PackUtil.packInt(writer, entry832.getKey());
        }
        for (Map.Entry<Integer, Float> entry832 : this.defenderFury.entrySet()) {
            PackUtil.packFloat(writer, entry832.getValue());
        }
        // attackerTenacity, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerTenacity.size());
        for (Map.Entry<Integer, Float> entry834 : this.attackerTenacity.entrySet()) {
            PackUtil.packInt(writer, entry834.getKey());
        }
        for (Map.Entry<Integer, Float> entry834 : this.attackerTenacity.entrySet()) {
            PackUtil.packFloat(writer, entry834.getValue());
        }
        // defenderTenacity, in the order innerRead reads it.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderTenacity.size());
        for (Map.Entry<Integer, Float> entry836 : this.defenderTenacity.entrySet()) {
            PackUtil.packInt(writer, entry836.getKey());
        }
        for (Map.Entry<Integer, Float> entry836 : this.defenderTenacity.entrySet()) {
            PackUtil.packFloat(writer, entry836.getValue());
        }
        // attackerLongerDisables, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerLongerDisables.size());
        for (Map.Entry<Integer, Float> entry838 : this.attackerLongerDisables.entrySet()) {
            PackUtil.packInt(writer, entry838.getKey());
        }
        for (Map.Entry<Integer, Float> entry838 : this.attackerLongerDisables.entrySet()) {
            PackUtil.packFloat(writer, entry838.getValue());
        }
        // defenderLongerDisables, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderLongerDisables.size());
        for (Map.Entry<Integer, Float> entry840 : this.defenderLongerDisables.entrySet()) {
            PackUtil.packInt(writer, entry840.getKey());
        }
        for (Map.Entry<Integer, Float> entry840 : this.defenderLongerDisables.entrySet()) {
            PackUtil.packFloat(writer, entry840.getValue());
        }
        // attackerExpertise, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerExpertise.size());
        for (Map.Entry<Integer, Float> entry842 : this.attackerExpertise.entrySet()) {
            PackUtil.packInt(writer, entry842.getKey());
        }
        for (Map.Entry<Integer, Float> entry842 : this.attackerExpertise.entrySet()) {
            PackUtil.packFloat(writer, entry842.getValue());
        }
        // defenderExpertise, kept right after its attacker twin.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderExpertise.size());
        for (Map.Entry<Integer, Float> entry844 : this.defenderExpertise.entrySet()) {
            PackUtil.packInt(writer, entry844.getKey());
        }
        for (Map.Entry<Integer, Float> entry844 : this.defenderExpertise.entrySet()) {
            PackUtil.packFloat(writer, entry844.getValue());
        }
        // attackerMovementSpeedModifier, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMovementSpeedModifier.size());
        for (Map.Entry<Integer, Float> entry846 : this.attackerMovementSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, entry846.getKey());
        }
        for (Map.Entry<Integer, Float> entry846 : this.attackerMovementSpeedModifier.entrySet()) {
            PackUtil.packFloat(writer, entry846.getValue());
        }
        // defenderMovementSpeedModifier, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMovementSpeedModifier.size());
        for (Map.Entry<Integer, Float> entry848 : this.defenderMovementSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, entry848.getKey());
        }
        for (Map.Entry<Integer, Float> entry848 : this.defenderMovementSpeedModifier.entrySet()) {
            PackUtil.packFloat(writer, entry848.getValue());
        }
        // attackerAttackSpeedModifier. For {2=1.5} the output is 16, 1, 2, 1.5.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerAttackSpeedModifier.size());
        for (Map.Entry<Integer, Float> entry850 : this.attackerAttackSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, entry850.getKey());
        }
        for (Map.Entry<Integer, Float> entry850 : this.attackerAttackSpeedModifier.entrySet()) {
            PackUtil.packFloat(writer, entry850.getValue());
        }
        // defenderAttackSpeedModifier, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderAttackSpeedModifier.size());
        for (Map.Entry<Integer, Float> entry852 : this.defenderAttackSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, entry852.getKey());
        }
        for (Map.Entry<Integer, Float> entry852 : this.defenderAttackSpeedModifier.entrySet()) {
            PackUtil.packFloat(writer, entry852.getValue());
        }
        // attackerCooldownReduction, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerCooldownReduction.size());
        for (Map.Entry<Integer, Float> entry854 : this.attackerCooldownReduction.entrySet()) {
            PackUtil.packInt(writer, entry854.getKey());
        }
        for (Map.Entry<Integer, Float> entry854 : this.attackerCooldownReduction.entrySet()) {
            PackUtil.packFloat(writer, entry854.getValue());
        }
        // defenderCooldownReduction. An empty map yields a tag and a 0 count.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderCooldownReduction.size());
        for (Map.Entry<Integer, Float> entry856 : this.defenderCooldownReduction.entrySet()) {
            PackUtil.packInt(writer, entry856.getKey());
        }
        for (Map.Entry<Integer, Float> entry856 : this.defenderCooldownReduction.entrySet()) {
            PackUtil.packFloat(writer, entry856.getValue());
        }
        // attackerLargerShields, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerLargerShields.size());
        for (Map.Entry<Integer, Float> entry858 : this.attackerLargerShields.entrySet()) {
            PackUtil.packInt(writer, entry858.getKey());
        }
        for (Map.Entry<Integer, Float> entry858 : this.attackerLargerShields.entrySet()) {
            PackUtil.packFloat(writer, entry858.getValue());
        }
        // defenderLargerShields, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderLargerShields.size());
        for (Map.Entry<Integer, Float> entry860 : this.defenderLargerShields.entrySet()) {
            PackUtil.packInt(writer, entry860.getKey());
        }
        for (Map.Entry<Integer, Float> entry860 : this.defenderLargerShields.entrySet()) {
            PackUtil.packFloat(writer, entry860.getValue());
        }
        // attackerLongerShields, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerLongerShields.size());
        for (Map.Entry<Integer, Float> entry862 : this.attackerLongerShields.entrySet()) {
            PackUtil.packInt(writer, entry862.getKey());
        }
        for (Map.Entry<Integer, Float> entry862 : this.attackerLongerShields.entrySet()) {
            PackUtil.packFloat(writer, entry862.getValue());
        }
        // defenderLongerShields, kept right after its attacker twin.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderLongerShields.size());
        for (Map.Entry<Integer, Float> entry864 : this.defenderLongerShields.entrySet()) {
            PackUtil.packInt(writer, entry864.getKey());
        }
        for (Map.Entry<Integer, Float> entry864 : this.defenderLongerShields.entrySet()) {
            PackUtil.packFloat(writer, entry864.getValue());
        }
        // attackerCritDamageBonus, written with the same pattern.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerCritDamageBonus.size());
        for (Map.Entry<Integer, Float> entry866 : this.attackerCritDamageBonus.entrySet()) {
            PackUtil.packInt(writer, entry866.getKey());
        }
        for (Map.Entry<Integer, Float> entry866 : this.attackerCritDamageBonus.entrySet()) {
            PackUtil.packFloat(writer, entry866.getValue());
        }
        // defenderCritDamageBonus. For {1=0.5, 3=0.75} the output is 16, 2, then 1 and 3, then 0.5
        // and 0.75, in iteration order.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderCritDamageBonus.size());
        for (Map.Entry<Integer, Float> entry868 : this.defenderCritDamageBonus.entrySet()) {
            PackUtil.packInt(writer, entry868.getKey());
        }
        for (Map.Entry<Integer, Float> entry868 : this.defenderCritDamageBonus.entrySet()) {
            PackUtil.packFloat(writer, entry868.getValue());
        }
        // attackerEnergyGain, written as tag, count, keys, values.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerEnergyGain.size());
        for (Map.Entry<Integer, Float> entry870 : this.attackerEnergyGain.entrySet()) {
            PackUtil.packInt(writer, entry870.getKey());
        }
        for (Map.Entry<Integer, Float> entry870 : this.attackerEnergyGain.entrySet()) {
            PackUtil.packFloat(writer, entry870.getValue());
        }
        // defenderEnergyGain, written just before the MagicVamp pair.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderEnergyGain.size());
        for (Map.Entry<Integer, Float> entry872 : this.defenderEnergyGain.entrySet()) {
            PackUtil.packInt(writer, entry872.getKey());
        }
        for (Map.Entry<Integer, Float> entry872 : this.defenderEnergyGain.entrySet()) {
            PackUtil.packFloat(writer, entry872.getValue());
        }
        // attackerMagicVamp, written with two passes.
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMagicVamp.size());
        for (Map.Entry<Integer, Float> entry874 : this.attackerMagicVamp.entrySet()) {
            PackUtil.packInt(writer, entry874.getKey());
        }
        for (Map.Entry<Integer, Float> entry874 : this.attackerMagicVamp.entrySet()) {
            PackUtil.packFloat(writer, entry874.getValue());
        }
        // defenderMagicVamp, the last tagged field, matching the last block of innerRead.
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMagicVamp.size());
        for (Map.Entry<Integer, Float> entry876 : this.defenderMagicVamp.entrySet()) {
            PackUtil.packInt(writer, entry876.getKey());
        }
        for (Map.Entry<Integer, Float> entry876 : this.defenderMagicVamp.entrySet()) {
            PackUtil.packFloat(writer, entry876.getValue());
        }
    }

    /**
     * Writes the sequential layout read by innerReadV1: the int 42, then every field in the same
     * order with no tags, and each map as its size followed by alternating key and value.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The marker is written with packInt. innerReadV1 called with markerRead false reads it
        // back with unpackInt and stops unless it equals 42.
        PackUtil.packInt(writer, 42);
        // outcome and attackLineupType go out as ordinals, so both must be non-null.
        PackUtil.packInt(writer, this.outcome.ordinal());
        PackUtil.packInt(writer, this.stars);
        PackUtil.packBoolean(writer, this.usedAuto);
        PackUtil.packBoolean(writer, this.autoEnabled);
        PackUtil.packBoolean(writer, this.twoXEnabled);
        PackUtil.packInt(writer, this.attackLineupType.ordinal());
        // Each damageDoneInfo entry writes its UnitType ordinal, then hands the same writer to
        // DamageInfo.writeDataV1 for the value, in the EnumMap's ordinal order.
        PackUtil.packInt(writer, this.damageDoneInfo.size());
        for (Map.Entry<UnitType, DamageInfo> element878 : this.damageDoneInfo.entrySet()) {
            PackUtil.packInt(writer, element878.getKey().ordinal());
            element878.getValue().writeDataV1(writer);
        }
        // attackerStartingHP is written as its size, then each key directly followed by its float.
        // For example, {1=100.0} gives 1, 1, 100.0.
        PackUtil.packInt(writer, this.attackerStartingHP.size());
        for (Map.Entry<Integer, Float> element879 : this.attackerStartingHP.entrySet()) {
            PackUtil.packInt(writer, element879.getKey());
            PackUtil.packFloat(writer, element879.getValue());
        }
        // defenderStartingHP, written with the same alternating entries.
        PackUtil.packInt(writer, this.defenderStartingHP.size());
        for (Map.Entry<Integer, Float> element880 : this.defenderStartingHP.entrySet()) {
            PackUtil.packInt(writer, element880.getKey());
            PackUtil.packFloat(writer, element880.getValue());
        }
        // attackerStartingEnergy, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerStartingEnergy.size());
        for (Map.Entry<Integer, Float> element881 : this.attackerStartingEnergy.entrySet()) {
            PackUtil.packInt(writer, element881.getKey());
            PackUtil.packFloat(writer, element881.getValue());
        }
        // defenderStartingEnergy. An empty map writes only the size 0.
        PackUtil.packInt(writer, this.defenderStartingEnergy.size());
        for (Map.Entry<Integer, Float> element882 : this.defenderStartingEnergy.entrySet()) {
            PackUtil.packInt(writer, element882.getKey());
            PackUtil.packFloat(writer, element882.getValue());
        }
        // attackerActiveSkillUses writes int values with packInt.
        PackUtil.packInt(writer, this.attackerActiveSkillUses.size());
        for (Map.Entry<Integer, Integer> element883 : this.attackerActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, element883.getKey());
            PackUtil.packInt(writer, element883.getValue());
        }
        // defenderActiveSkillUses. For {3=2} the output is 1, 3, 2.
        PackUtil.packInt(writer, this.defenderActiveSkillUses.size());
        for (Map.Entry<Integer, Integer> element884 : this.defenderActiveSkillUses.entrySet()) {
            PackUtil.packInt(writer, element884.getKey());
            PackUtil.packInt(writer, element884.getValue());
        }
        // heroesRemaining, a plain int between the skill-use maps and the stat maps.
        PackUtil.packInt(writer, this.heroesRemaining);
        // attackerMaxHP begins the 64 stat maps, each written as a size then key and float pairs.
        PackUtil.packInt(writer, this.attackerMaxHP.size());
        for (Map.Entry<Integer, Float> element885 : this.attackerMaxHP.entrySet()) {
            PackUtil.packInt(writer, element885.getKey());
            PackUtil.packFloat(writer, element885.getValue());
        }
        // defenderMaxHP, written with the same pattern.
        PackUtil.packInt(writer, this.defenderMaxHP.size());
        for (Map.Entry<Integer, Float> element886 : this.defenderMaxHP.entrySet()) {
            PackUtil.packInt(writer, element886.getKey());
            PackUtil.packFloat(writer, element886.getValue());
        }
        // attackerAttackDamage, written in its fixed position with no tag.
        PackUtil.packInt(writer, this.attackerAttackDamage.size());
        for (Map.Entry<Integer, Float> element887 : this.attackerAttackDamage.entrySet()) {
            PackUtil.packInt(writer, element887.getKey());
            PackUtil.packFloat(writer, element887.getValue());
        }
        // defenderAttackDamage, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderAttackDamage.size());
        for (Map.Entry<Integer, Float> element888 : this.defenderAttackDamage.entrySet()) {
            PackUtil.packInt(writer, element888.getKey());
            PackUtil.packFloat(writer, element888.getValue());
        }
        // attackerMagicPower, written with the same pattern.
        PackUtil.packInt(writer, this.attackerMagicPower.size());
        for (Map.Entry<Integer, Float> element889 : this.attackerMagicPower.entrySet()) {
            PackUtil.packInt(writer, element889.getKey());
            PackUtil.packFloat(writer, element889.getValue());
        }
        // defenderMagicPower. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderMagicPower.size());
        for (Map.Entry<Integer, Float> element890 : this.defenderMagicPower.entrySet()) {
            PackUtil.packInt(writer, element890.getKey());
            PackUtil.packFloat(writer, element890.getValue());
        }
        // attackerArmor, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerArmor.size());
        for (Map.Entry<Integer, Float> element891 : this.attackerArmor.entrySet()) {
            PackUtil.packInt(writer, element891.getKey());
            PackUtil.packFloat(writer, element891.getValue());
        }
        // defenderArmor, written with the same pattern.
        PackUtil.packInt(writer, this.defenderArmor.size());
        for (Map.Entry<Integer, Float> element892 : this.defenderArmor.entrySet()) {
            PackUtil.packInt(writer, element892.getKey());
            PackUtil.packFloat(writer, element892.getValue());
        }
        // attackerMagicResistance. For {7=0.25} the output is 1, 7, 0.25.
        PackUtil.packInt(writer, this.attackerMagicResistance.size());
        for (Map.Entry<Integer, Float> element893 : this.attackerMagicResistance.entrySet()) {
            PackUtil.packInt(writer, element893.getKey());
            PackUtil.packFloat(writer, element893.getValue());
        }
        // defenderMagicResistance, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderMagicResistance.size());
        for (Map.Entry<Integer, Float> element894 : this.defenderMagicResistance.entrySet()) {
            PackUtil.packInt(writer, element894.getKey());
            PackUtil.packFloat(writer, element894.getValue());
        }
        // attackerPhysicalCrit, written with the same pattern.
        PackUtil.packInt(writer, this.attackerPhysicalCrit.size());
        for (Map.Entry<Integer, Float> element895 : this.attackerPhysicalCrit.entrySet()) {
            PackUtil.packInt(writer, element895.getKey());
            PackUtil.packFloat(writer, element895.getValue());
        }
        // defenderPhysicalCrit, in the order innerReadV1 reads it.
        PackUtil.packInt(writer, this.defenderPhysicalCrit.size());
        for (Map.Entry<Integer, Float> element896 : this.defenderPhysicalCrit.entrySet()) {
            PackUtil.packInt(writer, element896.getKey());
            PackUtil.packFloat(writer, element896.getValue());
        }
        // attackerMagicCrit, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerMagicCrit.size());
        for (Map.Entry<Integer, Float> element897 : this.attackerMagicCrit.entrySet()) {
            PackUtil.packInt(writer, element897.getKey());
            PackUtil.packFloat(writer, element897.getValue());
        }
        // defenderMagicCrit, written with the same pattern.
        PackUtil.packInt(writer, this.defenderMagicCrit.size());
        for (Map.Entry<Integer, Float> element898 : this.defenderMagicCrit.entrySet()) {
            PackUtil.packInt(writer, element898.getKey());
            PackUtil.packFloat(writer, element898.getValue());
        }
        // attackerHPRegen, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerHPRegen.size());
        for (Map.Entry<Integer, Float> element899 : this.attackerHPRegen.entrySet()) {
            PackUtil.packInt(writer, element899.getKey());
            PackUtil.packFloat(writer, element899.getValue());
        }
        // defenderHPRegen. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderHPRegen.size());
        for (Map.Entry<Integer, Float> element900 : this.defenderHPRegen.entrySet()) {
            PackUtil.packInt(writer, element900.getKey());
            PackUtil.packFloat(writer, element900.getValue());
        }
        // attackerEnergyRegen, written with the same pattern.
        PackUtil.packInt(writer, this.attackerEnergyRegen.size());
        for (Map.Entry<Integer, Float> element901 : this.attackerEnergyRegen.entrySet()) {
            PackUtil.packInt(writer, element901.getKey());
            PackUtil.packFloat(writer, element901.getValue());
        }
        // defenderEnergyRegen, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderEnergyRegen.size());
        for (Map.Entry<Integer, Float> element902 : this.defenderEnergyRegen.entrySet()) {
            PackUtil.packInt(writer, element902.getKey());
            PackUtil.packFloat(writer, element902.getValue());
        }
        // attackerLifeStealRating, written with the same pattern.
        PackUtil.packInt(writer, this.attackerLifeStealRating.size());
        for (Map.Entry<Integer, Float> element903 : this.attackerLifeStealRating.entrySet()) {
            PackUtil.packInt(writer, element903.getKey());
            PackUtil.packFloat(writer, element903.getValue());
        }
        // defenderLifeStealRating, in its fixed untagged position.
        PackUtil.packInt(writer, this.defenderLifeStealRating.size());
        for (Map.Entry<Integer, Float> element904 : this.defenderLifeStealRating.entrySet()) {
            PackUtil.packInt(writer, element904.getKey());
            PackUtil.packFloat(writer, element904.getValue());
        }
        // attackerDodge. For {1=0.1} the output is 1, 1, 0.1.
        PackUtil.packInt(writer, this.attackerDodge.size());
        for (Map.Entry<Integer, Float> element905 : this.attackerDodge.entrySet()) {
            PackUtil.packInt(writer, element905.getKey());
            PackUtil.packFloat(writer, element905.getValue());
        }
        // defenderDodge, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderDodge.size());
        for (Map.Entry<Integer, Float> element906 : this.defenderDodge.entrySet()) {
            PackUtil.packInt(writer, element906.getKey());
            PackUtil.packFloat(writer, element906.getValue());
        }
        // attackerIgnoreMagicResistance, written with the same pattern.
        PackUtil.packInt(writer, this.attackerIgnoreMagicResistance.size());
        for (Map.Entry<Integer, Float> element907 : this.attackerIgnoreMagicResistance.entrySet()) {
            PackUtil.packInt(writer, element907.getKey());
            PackUtil.packFloat(writer, element907.getValue());
        }
        // defenderIgnoreMagicResistance, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderIgnoreMagicResistance.size());
        for (Map.Entry<Integer, Float> element908 : this.defenderIgnoreMagicResistance.entrySet()) {
            PackUtil.packInt(writer, element908.getKey());
            PackUtil.packFloat(writer, element908.getValue());
        }
        // attackerImproveHealing, written with the same pattern.
        PackUtil.packInt(writer, this.attackerImproveHealing.size());
        for (Map.Entry<Integer, Float> element909 : this.attackerImproveHealing.entrySet()) {
            PackUtil.packInt(writer, element909.getKey());
            PackUtil.packFloat(writer, element909.getValue());
        }
        // defenderImproveHealing. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderImproveHealing.size());
        for (Map.Entry<Integer, Float> element910 : this.defenderImproveHealing.entrySet()) {
            PackUtil.packInt(writer, element910.getKey());
            PackUtil.packFloat(writer, element910.getValue());
        }
        // attackerArmorPenetration, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerArmorPenetration.size());
        for (Map.Entry<Integer, Float> element911 : this.attackerArmorPenetration.entrySet()) {
            PackUtil.packInt(writer, element911.getKey());
            PackUtil.packFloat(writer, element911.getValue());
        }
        // defenderArmorPenetration, written with the same pattern.
        PackUtil.packInt(writer, this.defenderArmorPenetration.size());
        for (Map.Entry<Integer, Float> element912 : this.defenderArmorPenetration.entrySet()) {
            PackUtil.packInt(writer, element912.getKey());
            PackUtil.packFloat(writer, element912.getValue());
        }
        // attackerEnergyConsumptionReduction, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerEnergyConsumptionReduction.size());
        for (Map.Entry<Integer, Float> element913 : this.attackerEnergyConsumptionReduction.entrySet()) {
            PackUtil.packInt(writer, element913.getKey());
            PackUtil.packFloat(writer, element913.getValue());
        }
        // defenderEnergyConsumptionReduction, written with the same pattern.
        PackUtil.packInt(writer, this.defenderEnergyConsumptionReduction.size());
        for (Map.Entry<Integer, Float> element914 : this.defenderEnergyConsumptionReduction.entrySet()) {
            PackUtil.packInt(writer, element914.getKey());
            PackUtil.packFloat(writer, element914.getValue());
        }
        // attackerStrength. For {4=120.0} the output is 1, 4, 120.0.
        PackUtil.packInt(writer, this.attackerStrength.size());
        for (Map.Entry<Integer, Float> element915 : this.attackerStrength.entrySet()) {
            PackUtil.packInt(writer, element915.getKey());
            PackUtil.packFloat(writer, element915.getValue());
        }
        // defenderStrength, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderStrength.size());
        for (Map.Entry<Integer, Float> element916 : this.defenderStrength.entrySet()) {
            PackUtil.packInt(writer, element916.getKey());
            PackUtil.packFloat(writer, element916.getValue());
        }
        // attackerAgility, written with the same pattern.
        PackUtil.packInt(writer, this.attackerAgility.size());
        for (Map.Entry<Integer, Float> element917 : this.attackerAgility.entrySet()) {
            PackUtil.packInt(writer, element917.getKey());
            PackUtil.packFloat(writer, element917.getValue());
        }
        // defenderAgility, in the order innerReadV1 reads it.
        PackUtil.packInt(writer, this.defenderAgility.size());
        for (Map.Entry<Integer, Float> element918 : this.defenderAgility.entrySet()) {
            PackUtil.packInt(writer, element918.getKey());
            PackUtil.packFloat(writer, element918.getValue());
        }
        // attackerIntellect, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerIntellect.size());
        for (Map.Entry<Integer, Float> element919 : this.attackerIntellect.entrySet()) {
            PackUtil.packInt(writer, element919.getKey());
            PackUtil.packFloat(writer, element919.getValue());
        }
        // defenderIntellect, written with the same pattern.
        PackUtil.packInt(writer, this.defenderIntellect.size());
        for (Map.Entry<Integer, Float> element920 : this.defenderIntellect.entrySet()) {
            PackUtil.packInt(writer, element920.getKey());
            PackUtil.packFloat(writer, element920.getValue());
        }
        // attackerReducedCritDamage, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerReducedCritDamage.size());
        for (Map.Entry<Integer, Float> element921 : this.attackerReducedCritDamage.entrySet()) {
            PackUtil.packInt(writer, element921.getKey());
            PackUtil.packFloat(writer, element921.getValue());
        }
        // defenderReducedCritDamage. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderReducedCritDamage.size());
        for (Map.Entry<Integer, Float> element922 : this.defenderReducedCritDamage.entrySet()) {
            PackUtil.packInt(writer, element922.getKey());
            PackUtil.packFloat(writer, element922.getValue());
        }
        // attackerAccuracy, written with the same pattern.
        PackUtil.packInt(writer, this.attackerAccuracy.size());
        for (Map.Entry<Integer, Float> element923 : this.attackerAccuracy.entrySet()) {
            PackUtil.packInt(writer, element923.getKey());
            PackUtil.packFloat(writer, element923.getValue());
        }
        // defenderAccuracy, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderAccuracy.size());
        for (Map.Entry<Integer, Float> element924 : this.defenderAccuracy.entrySet()) {
            PackUtil.packInt(writer, element924.getKey());
            PackUtil.packFloat(writer, element924.getValue());
        }
        // attackerFury. For {5=1.0} the output is 1, 5, 1.0.
        PackUtil.packInt(writer, this.attackerFury.size());
        for (Map.Entry<Integer, Float> element925 : this.attackerFury.entrySet()) {
            PackUtil.packInt(writer, element925.getKey());
            PackUtil.packFloat(writer, element925.getValue());
        }
        // defenderFury, written with the same pattern.
        PackUtil.packInt(writer, this.defenderFury.size());
        for (Map.Entry<Integer, Float> element926 : this.defenderFury.entrySet()) {
            PackUtil.packInt(writer, element926.getKey());
            PackUtil.packFloat(writer, element926.getValue());
        }
        // attackerTenacity, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerTenacity.size());
        for (Map.Entry<Integer, Float> element927 : this.attackerTenacity.entrySet()) {
            PackUtil.packInt(writer, element927.getKey());
            PackUtil.packFloat(writer, element927.getValue());
        }
        // defenderTenacity, written with the same pattern.
        PackUtil.packInt(writer, this.defenderTenacity.size());
        for (Map.Entry<Integer, Float> element928 : this.defenderTenacity.entrySet()) {
            PackUtil.packInt(writer, element928.getKey());
            PackUtil.packFloat(writer, element928.getValue());
        }
        // attackerLongerDisables, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerLongerDisables.size());
        for (Map.Entry<Integer, Float> element929 : this.attackerLongerDisables.entrySet()) {
            PackUtil.packInt(writer, element929.getKey());
            PackUtil.packFloat(writer, element929.getValue());
        }
        // defenderLongerDisables, in its fixed untagged position.
        PackUtil.packInt(writer, this.defenderLongerDisables.size());
        for (Map.Entry<Integer, Float> element930 : this.defenderLongerDisables.entrySet()) {
            PackUtil.packInt(writer, element930.getKey());
            PackUtil.packFloat(writer, element930.getValue());
        }
        // attackerExpertise, written with the same pattern.
        PackUtil.packInt(writer, this.attackerExpertise.size());
        for (Map.Entry<Integer, Float> element931 : this.attackerExpertise.entrySet()) {
            PackUtil.packInt(writer, element931.getKey());
            PackUtil.packFloat(writer, element931.getValue());
        }
        // defenderExpertise. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderExpertise.size());
        for (Map.Entry<Integer, Float> element932 : this.defenderExpertise.entrySet()) {
            PackUtil.packInt(writer, element932.getKey());
            PackUtil.packFloat(writer, element932.getValue());
        }
        // attackerMovementSpeedModifier, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerMovementSpeedModifier.size());
        for (Map.Entry<Integer, Float> element933 : this.attackerMovementSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, element933.getKey());
            PackUtil.packFloat(writer, element933.getValue());
        }
        // defenderMovementSpeedModifier, written with the same pattern.
        PackUtil.packInt(writer, this.defenderMovementSpeedModifier.size());
        for (Map.Entry<Integer, Float> element934 : this.defenderMovementSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, element934.getKey());
            PackUtil.packFloat(writer, element934.getValue());
        }
        // attackerAttackSpeedModifier. For {2=1.5} the output is 1, 2, 1.5.
        PackUtil.packInt(writer, this.attackerAttackSpeedModifier.size());
        for (Map.Entry<Integer, Float> element935 : this.attackerAttackSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, element935.getKey());
            PackUtil.packFloat(writer, element935.getValue());
        }
        // defenderAttackSpeedModifier, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderAttackSpeedModifier.size());
        for (Map.Entry<Integer, Float> element936 : this.defenderAttackSpeedModifier.entrySet()) {
            PackUtil.packInt(writer, element936.getKey());
            PackUtil.packFloat(writer, element936.getValue());
        }
        // attackerCooldownReduction, written with the same pattern.
        PackUtil.packInt(writer, this.attackerCooldownReduction.size());
        for (Map.Entry<Integer, Float> element937 : this.attackerCooldownReduction.entrySet()) {
            PackUtil.packInt(writer, element937.getKey());
            PackUtil.packFloat(writer, element937.getValue());
        }
        // defenderCooldownReduction, written as a size then pairs.
        PackUtil.packInt(writer, this.defenderCooldownReduction.size());
        for (Map.Entry<Integer, Float> element938 : this.defenderCooldownReduction.entrySet()) {
            PackUtil.packInt(writer, element938.getKey());
            PackUtil.packFloat(writer, element938.getValue());
        }
        // attackerLargerShields, written with the same pattern.
        PackUtil.packInt(writer, this.attackerLargerShields.size());
        for (Map.Entry<Integer, Float> element939 : this.attackerLargerShields.entrySet()) {
            PackUtil.packInt(writer, element939.getKey());
            PackUtil.packFloat(writer, element939.getValue());
        }
        // defenderLargerShields. An empty map writes only 0.
        PackUtil.packInt(writer, this.defenderLargerShields.size());
        for (Map.Entry<Integer, Float> element940 : this.defenderLargerShields.entrySet()) {
            PackUtil.packInt(writer, element940.getKey());
            PackUtil.packFloat(writer, element940.getValue());
        }
        // attackerLongerShields, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerLongerShields.size());
        for (Map.Entry<Integer, Float> element941 : this.attackerLongerShields.entrySet()) {
            PackUtil.packInt(writer, element941.getKey());
            PackUtil.packFloat(writer, element941.getValue());
        }
        // defenderLongerShields, written with the same pattern.
        PackUtil.packInt(writer, this.defenderLongerShields.size());
        for (Map.Entry<Integer, Float> element942 : this.defenderLongerShields.entrySet()) {
            PackUtil.packInt(writer, element942.getKey());
            PackUtil.packFloat(writer, element942.getValue());
        }
        // attackerCritDamageBonus, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerCritDamageBonus.size());
        for (Map.Entry<Integer, Float> element943 : this.attackerCritDamageBonus.entrySet()) {
            PackUtil.packInt(writer, element943.getKey());
            PackUtil.packFloat(writer, element943.getValue());
        }
        // defenderCritDamageBonus, written with the same pattern.
        PackUtil.packInt(writer, this.defenderCritDamageBonus.size());
        for (Map.Entry<Integer, Float> element944 : this.defenderCritDamageBonus.entrySet()) {
            PackUtil.packInt(writer, element944.getKey());
            PackUtil.packFloat(writer, element944.getValue());
        }
        // attackerEnergyGain, written as a size then pairs.
        PackUtil.packInt(writer, this.attackerEnergyGain.size());
        for (Map.Entry<Integer, Float> element945 : this.attackerEnergyGain.entrySet()) {
            PackUtil.packInt(writer, element945.getKey());
            PackUtil.packFloat(writer, element945.getValue());
        }
        // defenderEnergyGain, written just before the MagicVamp pair.
        PackUtil.packInt(writer, this.defenderEnergyGain.size());
        for (Map.Entry<Integer, Float> element946 : this.defenderEnergyGain.entrySet()) {
            PackUtil.packInt(writer, element946.getKey());
            PackUtil.packFloat(writer, element946.getValue());
        }
        // attackerMagicVamp, written with the same pattern.
        PackUtil.packInt(writer, this.attackerMagicVamp.size());
        for (Map.Entry<Integer, Float> element947 : this.attackerMagicVamp.entrySet()) {
            PackUtil.packInt(writer, element947.getKey());
            PackUtil.packFloat(writer, element947.getValue());
        }
        // defenderMagicVamp, the last V1 field, matching the last map innerReadV1 reads.
        PackUtil.packInt(writer, this.defenderMagicVamp.size());
        for (Map.Entry<Integer, Float> element948 : this.defenderMagicVamp.entrySet()) {
            PackUtil.packInt(writer, element948.getKey());
            PackUtil.packFloat(writer, element948.getValue());
        }
    }
}
