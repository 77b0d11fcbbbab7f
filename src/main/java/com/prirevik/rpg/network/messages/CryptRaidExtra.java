/*
 * Encodes and decodes a crypt raid's state: the opponent, member and log lists, plus difficulty,
 * the ended flag and the start time, in two wire layouts. Reading starts in the MessageReader
 * constructor, which picks a layout from the first raw byte. One branch hands off to innerReadV1,
 * which reads each field after an int 42 marker and stops at the first absent or wrong marker. The
 * other hands off to innerRead, which reads a columnar layout through innerReadFieldOpponents,
 * innerReadFieldMembers and innerReadFieldLog. writeData and writeDataV1 produce those two
 * layouts, and each must keep its field order, section numbers and beginBlock/endBlock nesting in
 * step with its reader. In the columnar layout a list is sent as a count and then one column per
 * attribute across all elements, so the readers first build placeholder objects and then fill one
 * attribute per pass.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.ReadAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message whose public fields are filled by one of the two readers and sent by one of the two
 * writers; callers read and set the fields directly. Before writing, every list and every nested
 * list or map must be non-null and hold non-null entries, because the writers call size() and walk
 * each element's attributes.
 */
public class CryptRaidExtra extends NetworkMessage {

    /**
     * The message name handed to both superclass constructors and returned by getFullName_Static,
     * so the static lookup and every instance report the same string.
     */
    private static final String FULL_NAME = "CryptRaidExtra1";

    /**
     * Opponents in the raid. Either reader replaces this list with a new one once it reaches this
     * field; if the data ends or the section is skipped first, this empty list stays.
     */
    public List<CryptRaidOpponentData> opponents = new ArrayList<>(0);
    /**
     * Raid members. Like opponents, the list is replaced as soon as the member section is read,
     * and stays as this empty list otherwise.
     */
    public List<CryptRaidMemberData> members = new ArrayList<>(0);
    /**
     * Starts at 2 and keeps that value when the incoming data ends, or the section is skipped,
     * before difficulty is reached.
     */
    public Integer difficulty = 2;
    /**
     * Starts false and is overwritten only when a reader consumes the ended field.
     */
    public Boolean ended = false;
    /** When this crypt raid started. */
    public Date startTime = new Date(0l);
    /**
     * Attack log entries in the order received. The columnar reader creates all entries first and
     * then fills them column by column.
     */
    public List<CryptLogExtra> log = new ArrayList<>(0);

    /** "Default" constructor */
    public CryptRaidExtra() {
        // Builds a message with every field at its initializer value, ready to be filled and
        // written.
        super(FULL_NAME);
    }

    /** Grunt type-specific constructor */
    public CryptRaidExtra(MessageReader reader) throws IOException {
        // The superclass receives the reader first; the bytes left after that decide which layout
        // follows.
        super(FULL_NAME, reader);
        // An empty body counts as V1 with every field left at its default, for example difficulty
        // 2 and an epoch-zero startTime.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // The layout is chosen from one raw byte taken with reader.read(), not through PackUtil. A
        // 42 leads to the V1 path and a 43 to the columnar path. Any other value throws; a first
        // byte of 7, for example, raises a RuntimeException naming version '7'.
        int version = reader.read();
        switch (version) {
        // The three bytes after the 42 must all be zero. The || chain stops at the first non-zero
        // byte, and the switch is then left without setting a version or reading any field, so all
        // fields keep their defaults. With three zeros the version becomes V1, and innerReadV1
        // runs with readFirstHeader true because the constructor has already consumed the leading
        // bytes.
        case 42: {
            // Grunt 2.a
            if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
                break;
            }
            setVersion(GruntVersion.V1);
            innerReadV1(reader, true);
            break;
        }
        case 43: {
            // Grunt 3
            innerRead(reader);
            break;
        }
        default:
            // The message carries the raw byte value that matched neither case.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Returns the same name the constructors pass to the superclass, without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the columnar layout in the order writeData produces it: opponents, members,
     * difficulty, ended, one discarded int, startTime, log. It returns false as soon as any
     * section reports ABORT, leaving every later field untouched. It returns true otherwise,
     * including when the data ends early.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        ReadAction readResult;
        // The list readers return false only on ABORT. A list section that is skipped or absent
        // leaves the field's current value in place, and reading goes on to the next field.
        if (!innerReadFieldOpponents(reader)) return false;
        if (!innerReadFieldMembers(reader)) return false;
        // Each scalar field is optional. With no bytes left the check fails and the field keeps
        // its value, so in a freshly constructed message, data that ends after members leaves
        // difficulty at 2, ended false and startTime at epoch 0.
        if (reader.available() != 0) {
            // shouldReadNext decides each section. READ consumes the value and ABORT ends the
            // whole read. Any other result leaves the field as it is, and no value is consumed
            // here.
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                difficulty = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                ended = PackUtil.unpackBoolean(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // This slot passes 32 instead of 16, at the same position where writeData calls write(32).
        // On READ, one int is consumed and dropped so that the following section starts at the
        // right place.
        if (reader.available() != 0) {
            readResult = shouldReadNext(32, reader);
            switch (readResult) {
            case READ:
                // value is read and discarded
                PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                // The long is taken as epoch milliseconds, the same value writeData gets from
                // startTime.getTime().
                startTime = new Date(PackUtil.unpackLong(reader));
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The log comes last, so a message that ends before it keeps the empty default list.
        if (!innerReadFieldLog(reader)) return false;
        return true;
    }

    /**
     * Reads the log list in columnar form: a count inside a block, placeholder CryptLogExtra
     * entries, then one optional column per attribute in the writer's order (result, memberIndex,
     * time, attackNum, attackers, defenderIndex, lineupIndex, defenderHealth, powerDefeated). Each
     * column holds one value per entry in list order. Returns false on any ABORT and true
     * otherwise.
     */
    protected boolean innerReadFieldLog(MessageReader reader) throws IOException {
        ReadAction readResult;
        if (reader.available() != 0) {
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                // Opens the block that writeData opens before the log count. It is closed only
                // after the powerDefeated column, so any new column has to be read before that
                // closing call.
                reader.beginBlock();
                // Entries are created empty up front because each later column supplies one value
                // per entry, in list order. A count of 0 gives an empty list, and every column
                // loop then reads nothing.
                int size1 = PackUtil.unpackSize(reader);
                log = new ArrayList<>(size1);
                for (int i1 = 0; i1 < size1; i1++) {
                    CryptLogExtra obj = new CryptLogExtra();
                    log.add(obj);
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        // One ordinal is read per entry. An ordinal outside the range of
                        // CryptAttackResult.valuesCached() becomes FAILED instead of throwing; for
                        // example -1, or a value equal to the array length.
                        for (CryptLogExtra i2 : log) {
                            int ordinal = PackUtil.unpackInt(reader);
                            i2.result = ordinal >= 0 && ordinal < CryptAttackResult.valuesCached().length ? CryptAttackResult.valuesCached()[ordinal] : CryptAttackResult.FAILED;
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            i2.memberIndex = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            // Time is read as one long per entry, matching packLong in writeData.
                            // Reading it any other way would shift every later column.
                            i2.time = PackUtil.unpackLong(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            i2.attackNum = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        // Attackers form a nested block. First comes one size per log entry; then
                        // each attacker column runs over all attackers of all entries, flattened
                        // in log order. For sizes [2, 1] the type column holds three ordinals: two
                        // for the first entry and one for the second.
                        reader.beginBlock();
                        for (CryptLogExtra i2 : log) {
                            int size2 = PackUtil.unpackSize(reader);
                            i2.attackers = new ArrayList<>(size2);
                            for (int i3 = 0; i3 < size2; i3++) {
                                HeroSummary obj = new HeroSummary();
                                i2.attackers.add(obj);
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        int ordinal = PackUtil.unpackInt(reader);
                                        // Unit ordinals out of range fall back to
                                        // UnitType.DEFAULT. The rarity and skin columns below use
                                        // the same fallback pattern with their own DEFAULT
                                        // constants.
                                        i3.type = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        int ordinal = PackUtil.unpackInt(reader);
                                        i3.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        i3.level = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        i3.stars = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        i3.isLegendary = PackUtil.unpackBoolean(reader);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                for (CryptLogExtra i2 : log) {
                                    for (HeroSummary i3 : i2.attackers) {
                                        int ordinal = PackUtil.unpackInt(reader);
                                        i3.skin = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the attackers block. It sits inside the READ branch, so it pairs
                        // only with the beginBlock that the same branch opened.
                        reader.endBlock();
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            i2.defenderIndex = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            i2.lineupIndex = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            // defenderHealth is not columnar: each entry carries its own size
                            // followed by that many ints. Two entries holding [10, 20] and []
                            // arrive as 2, 10, 20, 0.
                            int size2 = PackUtil.unpackSize(reader);
                            i2.defenderHealth = new ArrayList<>(size2);
                            for (int i3 = 0; i3 < size2; i3++) {
                                int obj = PackUtil.unpackInt(reader);
                                i2.defenderHealth.add(obj);
                            }
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptLogExtra i2 : log) {
                            i2.powerDefeated = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the block opened before the log count, after every log column has been
                // consumed or skipped.
                reader.endBlock();
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Also reached when no bytes remain or the log section is skipped, which leaves log
        // unchanged.
        return true;
    }

    /**
     * Reads members the same columnar way: a count, placeholder CryptRaidMemberData entries, then
     * the userID, whiteSkulls, goldSkulls, enemyPowerDefeated, attacksDone and leftGuild columns.
     * Each column is optional and consumes one value per member. Returns false only on ABORT.
     */
    protected boolean innerReadFieldMembers(MessageReader reader) throws IOException {
        ReadAction readResult;
        if (reader.available() != 0) {
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                reader.beginBlock();
                int size1 = PackUtil.unpackSize(reader);
                // members is replaced before any column is read. A later ABORT or early end
                // therefore leaves placeholders whose unread attributes keep their constructor
                // defaults.
                members = new ArrayList<>(size1);
                for (int i1 = 0; i1 < size1; i1++) {
                    CryptRaidMemberData obj = new CryptRaidMemberData();
                    members.add(obj);
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            // userID is one long per member, matching packLong in writeData.
                            i3.userID = PackUtil.unpackLong(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            i3.whiteSkulls = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            i3.goldSkulls = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            i3.enemyPowerDefeated = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            i3.attacksDone = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidMemberData i3 : members) {
                            i3.leftGuild = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the block opened before the member count. It has to follow the last
                // member column to stay paired with the writer's endBlock.
                reader.endBlock();
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads opponents, the deepest structure: opponents hold lineups, lineups hold heroes, and
     * heroes hold the skills, items, modePersistentData and runes maps. At each level, sizes are
     * read for all parents before any child attribute. Every hero column walks opponents, then
     * lineups, then heroes in list order, and that flattened order is the index shared by the
     * per-hero helper lists below. Returns false on any ABORT.
     */
    protected boolean innerReadFieldOpponents(MessageReader reader) throws IOException {
        ReadAction readResult;
        if (reader.available() != 0) {
            readResult = shouldReadNext(16, reader);
            switch (readResult) {
            case READ:
                reader.beginBlock();
                // Opponent placeholders are created first. skullCount and rank are then read as
                // one int each per opponent.
                int size1 = PackUtil.unpackSize(reader);
                opponents = new ArrayList<>(size1);
                for (int i1 = 0; i1 < size1; i1++) {
                    CryptRaidOpponentData obj = new CryptRaidOpponentData();
                    opponents.add(obj);
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidOpponentData i3 : opponents) {
                            i3.skullCount = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        for (CryptRaidOpponentData i3 : opponents) {
                            i3.rank = PackUtil.unpackInt(reader);
                        }
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    readResult = shouldReadNext(16, reader);
                    switch (readResult) {
                    case READ:
                        // Opens the lineup block, then reads one lineup count per opponent and
                        // creates empty Lineup objects. Counts [2, 0] give the first opponent two
                        // lineups and the second none.
                        reader.beginBlock();
                        for (CryptRaidOpponentData i3 : opponents) {
                            int size2 = PackUtil.unpackSize(reader);
                            i3.lineups = new ArrayList<>(size2);
                            for (int i4 = 0; i4 < size2; i4++) {
                                Lineup obj = new Lineup();
                                i3.lineups.add(obj);
                            }
                        }
                        if (reader.available() != 0) {
                            readResult = shouldReadNext(16, reader);
                            switch (readResult) {
                            case READ:
                                // Opens the hero block and reads one hero count per lineup across
                                // all opponents. Every later hero column holds exactly as many
                                // values as these counts add up to.
                                reader.beginBlock();
                                for (CryptRaidOpponentData i4 : opponents) {
                                    for (Lineup i5 : i4.lineups) {
                                        int size3 = PackUtil.unpackSize(reader);
                                        i5.lineup = new ArrayList<>(size3);
                                        for (int i6 = 0; i6 < size3; i6++) {
                                            HeroData obj = new HeroData();
                                            i5.lineup.add(obj);
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // Unit ordinals out of range become UnitType.DEFAULT
                                                    // instead of throwing. The rarity column below
                                                    // follows the same rule with Rarity.DEFAULT.
                                                    i7.type = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    i7.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.eXP = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        // Skills arrive in three passes: one map size per hero,
                                        // then all keys, then all values. objValues1 keeps the
                                        // sizes in hero order. Each hero gets a fresh EnumMap
                                        // here, which replaces any skills it held before.
                                        List<Integer> objValues1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.skills = new EnumMap<>(SkillType.class);
                                                    objValues1.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                        }
                                        List<List<SkillType>> objKeys1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objKeys1.add(new ArrayList<SkillType>());
                                                    // objKeys1 grows by one list per hero, so
                                                    // objKeys1.size() - 1 is the current hero's index
                                                    // into objValues1. With sizes [2, 0], the first hero
                                                    // reads two SkillType ordinals and the second reads
                                                    // none.
                                                    for (int i8 = 0; i8 < objValues1.get(objKeys1.size() - 1); i8++) {
                                                        int ordinal = PackUtil.unpackInt(reader);
                                                        SkillType obj = ordinal >= 0 && ordinal < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal] : SkillType.DEFAULT;
                                                        objKeys1.get(objKeys1.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        List<List<Integer>> objValues2 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objValues2.add(new ArrayList<Integer>());
                                                    // Values are read in the same hero order and counts
                                                    // as the keys, one int per key; objValues2.size() -
                                                    // 1 gives the hero index the same way.
                                                    for (int i8 = 0; i8 < objValues1.get(objValues2.size() - 1); i8++) {
                                                        int obj = PackUtil.unpackInt(reader);
                                                        objValues2.get(objValues2.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        // Pairs the i-th key with the i-th value for each hero;
                                        // keys [A, B] with values [5, 7] give skills {A=5, B=7}.
                                        // Two out-of-range ordinals both become SkillType.DEFAULT,
                                        // and put then keeps only the later value for that key.
                                        int heroIndex = 0;
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int eqSize = objKeys1.get(heroIndex).size();
                                                    Map<SkillType, Integer> eqMap = i7.skills;
                                                    for (int i8 = 0; i8 < eqSize; i8++) {
                                                        eqMap.put(objKeys1.get(heroIndex).get(i8), objValues2.get(heroIndex).get(i8));
                                                    }
                                                    heroIndex++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        // Items follow the same size-then-keys pattern, but the
                                        // values are EquippedItemData objects whose attributes are
                                        // themselves columns inside a nested block.
                                        List<Integer> objValues1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.items = new EnumMap<>(HeroEquipSlot.class);
                                                    objValues1.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                        }
                                        List<List<HeroEquipSlot>> objKeys1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objKeys1.add(new ArrayList<HeroEquipSlot>());
                                                    for (int i8 = 0; i8 < objValues1.get(objKeys1.size() - 1); i8++) {
                                                        int ordinal = PackUtil.unpackInt(reader);
                                                        // Unknown slot ordinals fall back to
                                                        // HeroEquipSlot.ONE. Two such keys would then
                                                        // collapse into a single map entry when paired
                                                        // below.
                                                        HeroEquipSlot obj = ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal] : HeroEquipSlot.ONE;
                                                        objKeys1.get(objKeys1.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        List<List<EquippedItemData>> objValues2 = new ArrayList<>();
                                        // Opens the items value block after the keys, at the same
                                        // point where the writer opens it. The placeholders are
                                        // grouped per hero in objValues2.
                                        reader.beginBlock();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objValues2.add(new ArrayList<EquippedItemData>());
                                                    for (int i8 = 0; i8 < objValues1.get(objValues2.size() - 1); i8++) {
                                                        EquippedItemData obj = new EquippedItemData();
                                                        objValues2.get(objValues2.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                // heroIndex restarts at 0 for every column and
                                                // advances once per hero, so each column visits
                                                // objValues2 in the order the placeholders were
                                                // created.
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (EquippedItemData i10 : objValues2.get(heroIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                i10.type = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (EquippedItemData i10 : objValues2.get(heroIndex)) {
                                                                i10.stars = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (EquippedItemData i10 : objValues2.get(heroIndex)) {
                                                                i10.totalPoints = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (EquippedItemData i10 : objValues2.get(heroIndex)) {
                                                                i10.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the items value block once the type, stars,
                                        // totalPoints and enchantMaterialPoints columns have been
                                        // handled. The pairing loop that follows only touches
                                        // lists already in memory.
                                        reader.endBlock();
                                        // Puts each hero's slot keys and item objects into its
                                        // items map by position; the n-th slot receives the n-th
                                        // item.
                                        int heroIndex = 0;
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int eqSize = objKeys1.get(heroIndex).size();
                                                    Map<HeroEquipSlot, EquippedItemData> eqMap = i7.items;
                                                    for (int i8 = 0; i8 < eqSize; i8++) {
                                                        eqMap.put(objKeys1.get(heroIndex).get(i8), objValues2.get(heroIndex).get(i8));
                                                    }
                                                    heroIndex++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.heroNum = PackUtil.unpackInt(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        // modePersistentData uses GameMode keys, which fall back
                                        // to GameMode.CAMPAIGN for unknown ordinals, and
                                        // HeroBattleData values built inside a nested block.
                                        List<Integer> objValues1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.modePersistentData = new EnumMap<>(GameMode.class);
                                                    objValues1.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                        }
                                        List<List<GameMode>> objKeys1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objKeys1.add(new ArrayList<GameMode>());
                                                    for (int i8 = 0; i8 < objValues1.get(objKeys1.size() - 1); i8++) {
                                                        int ordinal = PackUtil.unpackInt(reader);
                                                        GameMode obj = ordinal >= 0 && ordinal < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN;
                                                        objKeys1.get(objKeys1.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        List<List<HeroBattleData>> objValues2 = new ArrayList<>();
                                        // Opens the block for the HeroBattleData columns.
                                        // objValues2 here is grouped per hero, with one
                                        // placeholder per GameMode key.
                                        reader.beginBlock();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objValues2.add(new ArrayList<HeroBattleData>());
                                                    for (int i8 = 0; i8 < objValues1.get(objValues2.size() - 1); i8++) {
                                                        HeroBattleData obj = new HeroBattleData();
                                                        objValues2.get(objValues2.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            // This column passes 32, and on READ one int per
                                            // battle-data object is consumed and dropped. It sits
                                            // where writeData calls write(32) at the start of the
                                            // HeroBattleData block.
                                            readResult = shouldReadNext(32, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                // value is read and discarded
                                                                PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                i10.health = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                i10.energy = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                // The extra map nests one level deeper. Its sizes,
                                                // keys and string values are indexed per
                                                // HeroBattleData object across all heroes, not per
                                                // hero, so objValues3 holds one size per battle-data
                                                // object. Each object also gets a fresh EnumMap
                                                // here.
                                                List<Integer> objValues3 = new ArrayList<>();
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                i10.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                                                objValues3.add(PackUtil.unpackSize(reader));
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                List<List<HeroBattleDataExtraType>> objKeys2 = new ArrayList<>();
                                                heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                objKeys2.add(new ArrayList<HeroBattleDataExtraType>());
                                                                // objKeys2.size() - 1 is the index of the current
                                                                // battle-data object. Unknown key ordinals become
                                                                // HeroBattleDataExtraType.DEFAULT.
                                                                for (int i11 = 0; i11 < objValues3.get(objKeys2.size() - 1); i11++) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    HeroBattleDataExtraType obj = ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal] : HeroBattleDataExtraType.DEFAULT;
                                                                    objKeys2.get(objKeys2.size() - 1).add(obj);
                                                                }
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                List<List<String>> objValues4 = new ArrayList<>();
                                                heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                objValues4.add(new ArrayList<String>());
                                                                for (int i11 = 0; i11 < objValues3.get(objValues4.size() - 1); i11++) {
                                                                    // Values are strings read with unpackString, one per
                                                                    // key, in the same battle-data order as the keys.
                                                                    String obj = PackUtil.unpackString(reader);
                                                                    objValues4.get(objValues4.size() - 1).add(obj);
                                                                }
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                heroIndex = 0;
                                                // battleIndex counts battle-data objects across all
                                                // heroes, while heroIndex picks each hero's list. If
                                                // the first hero holds two entries and the second
                                                // one, battleIndex runs 0 and 1 for the first hero
                                                // and 2 for the second.
                                                int battleIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (HeroBattleData i10 : objValues2.get(heroIndex)) {
                                                                int eqSize = objKeys2.get(battleIndex).size();
                                                                Map<HeroBattleDataExtraType, String> eqMap = i10.extra;
                                                                for (int i11 = 0; i11 < eqSize; i11++) {
                                                                    eqMap.put(objKeys2.get(battleIndex).get(i11), objValues4.get(battleIndex).get(i11));
                                                                }
                                                                battleIndex++;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the HeroBattleData block after the discarded,
                                        // health, energy and extra columns.
                                        reader.endBlock();
                                        // Maps each hero's GameMode keys to its HeroBattleData
                                        // objects by position.
                                        int heroIndex = 0;
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int eqSize = objKeys1.get(heroIndex).size();
                                                    Map<GameMode, HeroBattleData> eqMap = i7.modePersistentData;
                                                    for (int i8 = 0; i8 < eqSize; i8++) {
                                                        eqMap.put(objKeys1.get(heroIndex).get(i8), objValues2.get(heroIndex).get(i8));
                                                    }
                                                    heroIndex++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Booleans are read per hero with unpackBoolean, in the same
                                // flattened order as every other hero column.
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.isMercenary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.isLegendary = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // Hero skins are ItemType ordinals and fall back to
                                                    // ItemType.DEFAULT.
                                                    i7.skin = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    readResult = shouldReadNext(16, reader);
                                    switch (readResult) {
                                    case READ:
                                        // Runes use RuneEquipSlot keys and RuneData values. The
                                        // rune value columns run inside their own block, and each
                                        // RuneData carries a nested bonuses map.
                                        List<Integer> objValues1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    i7.runes = new EnumMap<>(RuneEquipSlot.class);
                                                    objValues1.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                        }
                                        List<List<RuneEquipSlot>> objKeys1 = new ArrayList<>();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objKeys1.add(new ArrayList<RuneEquipSlot>());
                                                    for (int i8 = 0; i8 < objValues1.get(objKeys1.size() - 1); i8++) {
                                                        int ordinal = PackUtil.unpackInt(reader);
                                                        RuneEquipSlot obj = ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                        objKeys1.get(objKeys1.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        List<List<RuneData>> objValues2 = new ArrayList<>();
                                        reader.beginBlock();
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    objValues2.add(new ArrayList<RuneData>());
                                                    for (int i8 = 0; i8 < objValues1.get(objValues2.size() - 1); i8++) {
                                                        RuneData obj = new RuneData();
                                                        objValues2.get(objValues2.size() - 1).add(obj);
                                                    }
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                // iD is one long per rune, matching packLong in
                                                                // writeData.
                                                                i10.iD = PackUtil.unpackLong(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                i10.type = ordinal >= 0 && ordinal < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                // Each rune also carries its own slot value, read
                                                                // separately from the map key that places it in
                                                                // runes.
                                                                i10.slot = ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                i10.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                // heroRestriction is decoded as a UnitType ordinal
                                                                // with the UnitType.DEFAULT fallback.
                                                                i10.heroRestriction = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                i10.level = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                i10.stars = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                // Bonuses are keyed by strings, so keys are read
                                                // with unpackString. Sizes and keys are indexed per
                                                // rune across all heroes, and each rune gets a new
                                                // empty HashMap here.
                                                List<Integer> objValues3 = new ArrayList<>();
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                i10.bonuses = new HashMap<>(0);
                                                                objValues3.add(PackUtil.unpackSize(reader));
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                List<List<String>> objKeys2 = new ArrayList<>();
                                                heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                objKeys2.add(new ArrayList<String>());
                                                                for (int i11 = 0; i11 < objValues3.get(objKeys2.size() - 1); i11++) {
                                                                    String obj = PackUtil.unpackString(reader);
                                                                    objKeys2.get(objKeys2.size() - 1).add(obj);
                                                                }
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                List<List<RuneBonusData>> objValues4 = new ArrayList<>();
                                                // Opens the rune bonus block, holding one
                                                // RuneBonusData placeholder per bonus key, grouped
                                                // per rune in objValues4.
                                                reader.beginBlock();
                                                heroIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                objValues4.add(new ArrayList<RuneBonusData>());
                                                                for (int i11 = 0; i11 < objValues3.get(objValues4.size() - 1); i11++) {
                                                                    RuneBonusData obj = new RuneBonusData();
                                                                    objValues4.get(objValues4.size() - 1).add(obj);
                                                                }
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    readResult = shouldReadNext(16, reader);
                                                    switch (readResult) {
                                                    case READ:
                                                        heroIndex = 0;
                                                        // runeIndex counts runes across all heroes and
                                                        // selects each rune's bonus list, while heroIndex
                                                        // selects the hero's rune list. Both must advance
                                                        // exactly as in the placeholder pass, or values land
                                                        // on the wrong rune.
                                                        int runeIndex = 0;
                                                        for (CryptRaidOpponentData i9 : opponents) {
                                                            for (Lineup i10 : i9.lineups) {
                                                                for (HeroData i11 : i10.lineup) {
                                                                    for (RuneData i12 : objValues2.get(heroIndex)) {
                                                                        for (RuneBonusData i13 : objValues4.get(runeIndex)) {
                                                                            i13.statType = PackUtil.unpackString(reader);
                                                                        }
                                                                        runeIndex++;
                                                                    }
                                                                    heroIndex++;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    readResult = shouldReadNext(16, reader);
                                                    switch (readResult) {
                                                    case READ:
                                                        heroIndex = 0;
                                                        int runeIndex = 0;
                                                        for (CryptRaidOpponentData i9 : opponents) {
                                                            for (Lineup i10 : i9.lineups) {
                                                                for (HeroData i11 : i10.lineup) {
                                                                    for (RuneData i12 : objValues2.get(heroIndex)) {
                                                                        for (RuneBonusData i13 : objValues4.get(runeIndex)) {
                                                                            int ordinal = PackUtil.unpackInt(reader);
                                                                            i13.bonusType = ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                                                        }
                                                                        runeIndex++;
                                                                    }
                                                                    heroIndex++;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    readResult = shouldReadNext(16, reader);
                                                    switch (readResult) {
                                                    case READ:
                                                        heroIndex = 0;
                                                        int runeIndex = 0;
                                                        for (CryptRaidOpponentData i9 : opponents) {
                                                            for (Lineup i10 : i9.lineups) {
                                                                for (HeroData i11 : i10.lineup) {
                                                                    for (RuneData i12 : objValues2.get(heroIndex)) {
                                                                        for (RuneBonusData i13 : objValues4.get(runeIndex)) {
                                                                            i13.subLevel = PackUtil.unpackInt(reader);
                                                                        }
                                                                        runeIndex++;
                                                                    }
                                                                    heroIndex++;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the bonus block; the statType, bonusType
                                                // and subLevel columns are all read or skipped
                                                // before it.
                                                reader.endBlock();
                                                heroIndex = 0;
                                                int runeIndex = 0;
                                                for (CryptRaidOpponentData i7 : opponents) {
                                                    for (Lineup i8 : i7.lineups) {
                                                        for (HeroData i9 : i8.lineup) {
                                                            for (RuneData i10 : objValues2.get(heroIndex)) {
                                                                // Pairs each rune's string keys with its
                                                                // RuneBonusData objects by position. A repeated key
                                                                // string keeps the later bonus.
                                                                int eqSize = objKeys2.get(runeIndex).size();
                                                                Map<String, RuneBonusData> eqMap = i10.bonuses;
                                                                for (int i11 = 0; i11 < eqSize; i11++) {
                                                                    eqMap.put(objKeys2.get(runeIndex).get(i11), objValues4.get(runeIndex).get(i11));
                                                                }
                                                                runeIndex++;
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            readResult = shouldReadNext(16, reader);
                                            switch (readResult) {
                                            case READ:
                                                int heroIndex = 0;
                                                for (CryptRaidOpponentData i9 : opponents) {
                                                    for (Lineup i10 : i9.lineups) {
                                                        for (HeroData i11 : i10.lineup) {
                                                            for (RuneData i12 : objValues2.get(heroIndex)) {
                                                                // fusionPoints is the last rune column and sits
                                                                // outside the bonus block. The writer likewise
                                                                // writes it after closing that block.
                                                                i12.fusionPoints = PackUtil.unpackInt(reader);
                                                            }
                                                            heroIndex++;
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the rune value block opened after the rune keys.
                                        reader.endBlock();
                                        // Places each hero's RuneData objects in its runes map
                                        // under the slot keys read earlier.
                                        int heroIndex = 0;
                                        for (CryptRaidOpponentData i5 : opponents) {
                                            for (Lineup i6 : i5.lineups) {
                                                for (HeroData i7 : i6.lineup) {
                                                    int eqSize = objKeys1.get(heroIndex).size();
                                                    Map<RuneEquipSlot, RuneData> eqMap = i7.runes;
                                                    for (int i8 = 0; i8 < eqSize; i8++) {
                                                        eqMap.put(objKeys1.get(heroIndex).get(i8), objValues2.get(heroIndex).get(i8));
                                                    }
                                                    heroIndex++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the hero block opened before the per-lineup hero counts.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the lineup block opened before the per-opponent lineup counts.
                        reader.endBlock();
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the outer opponents block opened before the opponent count.
                reader.endBlock();
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Also reached when no bytes remain or the opponents section is skipped, which leaves
        // opponents unchanged.
        return true;
    }

    /**
     * Reads the V1 layout, in which each field is preceded by an int 42 and nested objects read
     * themselves through their own innerReadV1. Reading stops at the first point where no bytes
     * remain or the marker differs. Earlier assignments are kept, and later fields keep their
     * current values.
     */
    @Override
    public void innerReadV1(MessageReader reader, boolean readFirstHeader) throws IOException {
        // With readFirstHeader true, the first marker counts as already consumed, as happens in
        // the constructor. With false it is read here, and a mismatch returns before any field is
        // touched.
        if (!readFirstHeader && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) return;
        int size1 = PackUtil.unpackSize(reader);
        opponents = new ArrayList<>(size1);
        for (int i1 = 0; i1 < size1; i1++) {
            CryptRaidOpponentData item1 = new CryptRaidOpponentData();
            // Each opponent is passed false so that it reads its own leading marker. The opponent
            // is added to the list only after its read returns.
            item1.innerReadV1(reader, false);
            opponents.add(item1);
        }
        // The same marker check guards every following field, so data that ends after opponents
        // leaves members, difficulty and the rest untouched.
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        int size2 = PackUtil.unpackSize(reader);
        members = new ArrayList<>(size2);
        for (int i2 = 0; i2 < size2; i2++) {
            CryptRaidMemberData item2 = new CryptRaidMemberData();
            item2.innerReadV1(reader, false);
            members.add(item2);
        }
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        difficulty = PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        ended = PackUtil.unpackBoolean(reader);
        // The int after this marker is consumed and dropped; writeDataV1 writes 0 there.
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        // value is read and discarded
        PackUtil.unpackInt(reader);
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        // startTime is rebuilt from epoch milliseconds.
        startTime = new Date(PackUtil.unpackLong(reader));
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        int size3 = PackUtil.unpackSize(reader);
        log = new ArrayList<>(size3);
        for (int i3 = 0; i3 < size3; i3++) {
            CryptLogExtra item3 = new CryptLogExtra();
            // Log entries are read the same way as opponents and members: each entry is read with
            // false and added once its own read returns.
            item3.innerReadV1(reader, false);
            log.add(item3);
        }
    }

    /**
     * Lists each field's value and relies on the element classes' own toString for the lists. The
     * version set by the constructor is not included.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CryptRaidExtra [");
        stringBuilder.append("opponents=" + opponents);
        stringBuilder.append(", members=" + members);
        stringBuilder.append(", difficulty=" + difficulty);
        stringBuilder.append(", ended=" + ended);
        stringBuilder.append(", startTime=" + startTime);
        stringBuilder.append(", log=" + log);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Writes the columnar layout that innerRead reads: opponents, members, difficulty, ended, a 32
     * slot with no value, startTime and log. Lists are flattened per attribute, and map keys are
     * written before map values, with the key order remembered per map so the values follow it.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // write(16) opens each section, and innerRead passes 16 to shouldReadNext at the matching
        // point. Adding or reordering a section needs the same change on both sides.
        writer.write(16);
        // The outer opponents block, closed by the last of the four endBlock calls after the rune
        // columns.
        writer.beginBlock();
        // The count comes first so the reader can create placeholders before any column arrives.
        PackUtil.packInt(writer, opponents.size());
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            PackUtil.packInt(writer, item.skullCount);
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            PackUtil.packInt(writer, item.rank);
        }
        writer.write(16);
        // Opens the lineup block, which holds the lineup counts and everything nested under them.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            PackUtil.packInt(writer, item.lineups.size());
        }
        writer.write(16);
        // Opens the hero block: one hero count per lineup across all opponents, in the same
        // opponent-then-lineup order that every hero column uses.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                PackUtil.packInt(writer, item1.lineup.size());
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    // Enums go out as ordinals, so reordering an enum's constants changes what the
                    // reader decodes.
                    PackUtil.packInt(writer, item2.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.level);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.eXP);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.stars);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.skills.size());
                }
            }
        }
        // keySetMap1 records, for each skills map, the key order used when writing keys, so the
        // value pass writes values in that same order. It is a HashMap keyed by the map itself, so
        // two heroes with equal skills maps share one entry; equal EnumMaps iterate in the same
        // ordinal order, so their key order still matches.
        List<SkillType> keySet1 = null;
        Map<Map<SkillType, Integer>, List<SkillType>> keySetMap1 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet1 = new ArrayList<>();
                    keySetMap1.put(item2.skills, keySet1);
                    for (SkillType ord1 : item2.skills.keySet()) {
                        PackUtil.packInt(writer, ord1.ordinal());
                        keySet1.add(ord1);
                    }
                }
            }
        }
        // Values go out for all heroes after all keys: one int per key, in the recorded order.
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet1 = keySetMap1.get(item2.skills);
                    for (SkillType ord2 : keySet1) {
                        PackUtil.packInt(writer, item2.skills.get(ord2));
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.items.size());
                }
            }
        }
        // Item slots are written as keys first. Their EquippedItemData values go inside the nested
        // block that follows.
        List<HeroEquipSlot> keySet2 = null;
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> keySetMap2 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet2 = new ArrayList<>();
                    keySetMap2.put(item2.items, keySet2);
                    for (HeroEquipSlot ord3 : item2.items.keySet()) {
                        PackUtil.packInt(writer, ord3.ordinal());
                        keySet2.add(ord3);
                    }
                }
            }
        }
        // Opens the items value block after all slot keys, where the reader also opens it.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet2 = keySetMap2.get(item2.items);
                    for (HeroEquipSlot ord4 : keySet2) {
                        // Each value column looks the item up by the recorded slot order, so the
                        // reader can pair the n-th item with the n-th slot.
                        PackUtil.packInt(writer, item2.items.get(ord4).type.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet2 = keySetMap2.get(item2.items);
                    for (HeroEquipSlot ord4 : keySet2) {
                        PackUtil.packInt(writer, item2.items.get(ord4).stars);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet2 = keySetMap2.get(item2.items);
                    for (HeroEquipSlot ord4 : keySet2) {
                        PackUtil.packInt(writer, item2.items.get(ord4).totalPoints);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet2 = keySetMap2.get(item2.items);
                    for (HeroEquipSlot ord4 : keySet2) {
                        PackUtil.packInt(writer, item2.items.get(ord4).enchantMaterialPoints);
                    }
                }
            }
        }
        // Closes the items value block after its four columns.
        writer.endBlock();
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.heroNum);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.modePersistentData.size());
                }
            }
        }
        // GameMode keys are recorded the same way, so the HeroBattleData columns follow the key
        // order.
        List<GameMode> keySet3 = null;
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> keySetMap3 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = new ArrayList<>();
                    keySetMap3.put(item2.modePersistentData, keySet3);
                    for (GameMode ord5 : item2.modePersistentData.keySet()) {
                        PackUtil.packInt(writer, ord5.ordinal());
                        keySet3.add(ord5);
                    }
                }
            }
        }
        // Opens the HeroBattleData block, which the reader opens after the GameMode keys.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
            }
        }
        // A 32 is written with no value after it, at the spot where the reader calls
        // shouldReadNext(32). The health column's 16 follows directly.
        writer.write(32);
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = keySetMap3.get(item2.modePersistentData);
                    for (GameMode ord6 : keySet3) {
                        PackUtil.packInt(writer, item2.modePersistentData.get(ord6).health);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = keySetMap3.get(item2.modePersistentData);
                    for (GameMode ord6 : keySet3) {
                        PackUtil.packInt(writer, item2.modePersistentData.get(ord6).energy);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = keySetMap3.get(item2.modePersistentData);
                    for (GameMode ord6 : keySet3) {
                        PackUtil.packInt(writer, item2.modePersistentData.get(ord6).extra.size());
                    }
                }
            }
        }
        // For extra, the key order is recorded per HeroBattleData extra map, so the nesting is
        // hero, then GameMode key, then extra key.
        List<HeroBattleDataExtraType> keySet4 = null;
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> keySetMap4 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = keySetMap3.get(item2.modePersistentData);
                    HeroBattleData item3_1 = null;
                    for (GameMode ord6 : keySet3) {
                        item3_1 = item2.modePersistentData.get(ord6);
                        keySet4 = new ArrayList<>();
                        keySetMap4.put(item3_1.extra, keySet4);
                        for (HeroBattleDataExtraType ord7 : item3_1.extra.keySet()) {
                            PackUtil.packInt(writer, ord7.ordinal());
                            keySet4.add(ord7);
                        }
                    }
                }
            }
        }
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet3 = keySetMap3.get(item2.modePersistentData);
                    HeroBattleData item3_1 = null;
                    for (GameMode ord6 : keySet3) {
                        item3_1 = item2.modePersistentData.get(ord6);
                        keySet4 = keySetMap4.get(item3_1.extra);
                        for (HeroBattleDataExtraType ord7 : keySet4) {
                            // Extra values are strings written with packString in the recorded key
                            // order.
                            PackUtil.packString(writer, item3_1.extra.get(ord7));
                        }
                    }
                }
            }
        }
        // Closes the HeroBattleData block after the extra strings.
        writer.endBlock();
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packBoolean(writer, item2.isMercenary);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packBoolean(writer, item2.isLegendary);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    // Skin is written as an ItemType ordinal, as the reader expects.
                    PackUtil.packInt(writer, item2.skin.ordinal());
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    PackUtil.packInt(writer, item2.runes.size());
                }
            }
        }
        // Rune slot keys are recorded per runes map. The rune value columns and the nested bonuses
        // follow inside a block.
        List<RuneEquipSlot> keySet5 = null;
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> keySetMap5 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = new ArrayList<>();
                    keySetMap5.put(item2.runes, keySet5);
                    for (RuneEquipSlot ord8 : item2.runes.keySet()) {
                        PackUtil.packInt(writer, ord8.ordinal());
                        keySet5.add(ord8);
                    }
                }
            }
        }
        // Opens the rune value block, closed by the first of the four endBlock calls after
        // fusionPoints.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        // Rune iD is the only long column among the rune attributes.
                        PackUtil.packLong(writer, item2.runes.get(ord9).iD);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).type.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).slot.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).rarity.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).heroRestriction.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).level);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).stars);
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).bonuses.size());
                    }
                }
            }
        }
        // Bonus keys are strings written with packString. Their iteration order is recorded so
        // each bonus column can use it.
        List<String> keySet6 = null;
        Map<Map<String, RuneBonusData>, List<String>> keySetMap6 = new HashMap<>();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    RuneData item3_2 = null;
                    for (RuneEquipSlot ord9 : keySet5) {
                        item3_2 = item2.runes.get(ord9);
                        keySet6 = new ArrayList<>();
                        keySetMap6.put(item3_2.bonuses, keySet6);
                        for (String ord10 : item3_2.bonuses.keySet()) {
                            PackUtil.packString(writer, ord10);
                            keySet6.add(ord10);
                        }
                    }
                }
            }
        }
        // Opens the rune bonus block, matching the reader's block around the RuneBonusData
        // placeholders.
        writer.beginBlock();
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    RuneData item3_2 = null;
                    for (RuneEquipSlot ord9 : keySet5) {
                        item3_2 = item2.runes.get(ord9);
                        keySet6 = keySetMap6.get(item3_2.bonuses);
                        for (String ord10 : keySet6) {
                            PackUtil.packString(writer, item3_2.bonuses.get(ord10).statType);
                        }
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    RuneData item3_2 = null;
                    for (RuneEquipSlot ord9 : keySet5) {
                        item3_2 = item2.runes.get(ord9);
                        keySet6 = keySetMap6.get(item3_2.bonuses);
                        for (String ord10 : keySet6) {
                            PackUtil.packInt(writer, item3_2.bonuses.get(ord10).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    RuneData item3_2 = null;
                    for (RuneEquipSlot ord9 : keySet5) {
                        item3_2 = item2.runes.get(ord9);
                        keySet6 = keySetMap6.get(item3_2.bonuses);
                        for (String ord10 : keySet6) {
                            PackUtil.packInt(writer, item3_2.bonuses.get(ord10).subLevel);
                        }
                    }
                }
            }
        }
        // Closes the bonus block. fusionPoints is written after it, outside the bonus block but
        // inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (CryptRaidOpponentData item : opponents) {
            for (Lineup item1 : item.lineups) {
                for (HeroData item2 : item1.lineup) {
                    keySet5 = keySetMap5.get(item2.runes);
                    for (RuneEquipSlot ord9 : keySet5) {
                        PackUtil.packInt(writer, item2.runes.get(ord9).fusionPoints);
                    }
                }
            }
        }
        // These four endBlock calls close, in order, the rune value block, the hero block, the
        // lineup block and the outer opponents block.
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        // The members section: a block holding the count and six columns, in the order
        // innerReadFieldMembers reads them.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, members.size());
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packLong(writer, item.userID);
        }
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packInt(writer, item.whiteSkulls);
        }
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packInt(writer, item.goldSkulls);
        }
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packInt(writer, item.enemyPowerDefeated);
        }
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packInt(writer, item.attacksDone);
        }
        writer.write(16);
        for (CryptRaidMemberData item : members) {
            PackUtil.packBoolean(writer, item.leftGuild);
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, difficulty);
        writer.write(16);
        PackUtil.packBoolean(writer, ended);
        // A 32 with no value after it fills the slot that the reader consumes with
        // shouldReadNext(32) between ended and startTime.
        writer.write(32);
        writer.write(16);
        // startTime must not be null here, because getTime is called on it. The long is epoch
        // milliseconds.
        PackUtil.packLong(writer, startTime.getTime());
        writer.write(16);
        // The log block: the count, four scalar columns, the nested attackers block, then
        // defenderIndex, lineupIndex, the inline defenderHealth lists and powerDefeated.
        writer.beginBlock();
        PackUtil.packInt(writer, log.size());
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.result.ordinal());
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.memberIndex);
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packLong(writer, item.time);
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.attackNum);
        }
        writer.write(16);
        // The attackers block: one size per log entry, then six columns over all attackers,
        // flattened in log order.
        writer.beginBlock();
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.attackers.size());
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packInt(writer, item1.type.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packInt(writer, item1.rarity.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packInt(writer, item1.level);
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packInt(writer, item1.stars);
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packBoolean(writer, item1.isLegendary);
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            for (HeroSummary item1 : item.attackers) {
                PackUtil.packInt(writer, item1.skin.ordinal());
            }
        }
        // Closes the attackers block before the remaining log columns.
        writer.endBlock();
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.defenderIndex);
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.lineupIndex);
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            // Each entry writes its own size and values back to back instead of as a column,
            // matching the reader's defenderHealth pass.
            PackUtil.packInt(writer, item.defenderHealth.size());
            for (Integer item1 : item.defenderHealth) {
                PackUtil.packInt(writer, item1);
            }
        }
        writer.write(16);
        for (CryptLogExtra item : log) {
            PackUtil.packInt(writer, item.powerDefeated);
        }
        // Closes the log block; nothing follows it in the columnar layout.
        writer.endBlock();
    }

    /**
     * Writes the V1 layout read by innerReadV1. An int 42 goes before each field, lists are sent
     * as a count followed by each element's own writeDataV1, and a 0 fills the slot the reader
     * drops. The field order must match innerReadV1, which stops at the first marker it does not
     * find.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, opponents.size());
        for (CryptRaidOpponentData item : opponents) {
            // Each element writes itself. innerReadV1 reads it back by calling the element's
            // innerReadV1 with false at the same point.
            item.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, members.size());
        for (CryptRaidMemberData item : members) {
            item.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, difficulty);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, ended);
        PackUtil.packInt(writer, 42);
        // The 0 fills the slot that innerReadV1 consumes and drops.
        PackUtil.packInt(writer, 0);
        PackUtil.packInt(writer, 42);
        // startTime goes out as epoch milliseconds, and innerReadV1 turns it back into a Date.
        PackUtil.packLong(writer, startTime.getTime());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, log.size());
        for (CryptLogExtra item : log) {
            item.writeDataV1(writer);
        }
    }

}
