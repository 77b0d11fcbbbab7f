/*
 * Decodes and encodes one network message that carries a score change plus three nested records:
 * an opponent summary, a member summary and a log entry. Reading picks a format from the first
 * byte. One branch is an older layout separated by markers, handled by innerReadV1. The other is a
 * tagged layout, in which innerRead walks scoreDelta, opponent, member and logEntry in that order,
 * and each field is guarded by shouldReadNext so that skipped or absent fields keep the defaults
 * the constructor set. Collections in the tagged layout are stored column by column: the element
 * count comes first, then each property for every element in turn. writeData and writeDataV1
 * produce the two layouts in the field order their matching readers consume.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Both constructors give all four public fields a non-null value before any reading. Readers
 * replace a nested object only when its data is present, so after construction the fields are
 * non-null unless other code assigns null.
 */
public class CryptRaidUpdate extends NetworkMessage {

    /**
     * The concatenation yields the name string followed by the digit 1. Both constructors pass it
     * to the superclass, and getFullName_Static returns it.
     */
    private static final String FULL_NAME = "CryptRaidUpdate" + 1;

    /**
     * Boxed Integer that both constructors start at 0. innerRead or innerReadV1 overwrite it only
     * when the stream carries it.
     */
    public Integer scoreDelta;
    /**
     * logEntry, opponent and member are each replaced wholesale by the readers, never updated
     * field by field on the existing instance.
     */
    public CryptLogData logEntry;
    public CryptRaidOpponentSummary opponent;
    public CryptRaidMemberSummary member;

    /** default constructor */
    public CryptRaidUpdate() {
        // Every field gets a default here, so a message built this way can go straight to
        // writeData or writeDataV1, which call methods on each nested object.
        super(FULL_NAME);
        scoreDelta = 0;
        opponent = new CryptRaidOpponentSummary();
        member = new CryptRaidMemberSummary();
        logEntry = new CryptLogData();
    }

    /** constructor with stream to read from */
    public CryptRaidUpdate(MessageReader reader) throws IOException {
        // The superclass receives the reader first. The defaults below are then set, so any field
        // the stream leaves out stays 0 or an empty nested object.
        super(FULL_NAME, reader);
        scoreDelta = 0;
        opponent = new CryptRaidOpponentSummary();
        member = new CryptRaidMemberSummary();
        logEntry = new CryptLogData();

        // An empty stream is taken as the V1 format with every field at its default, rather than
        // raised as an error.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // first byte selects the format: 42 = V1 (followed by three zero bytes), 43 = field-by-field
        int i = reader.read();
        // Example: a first byte of 43 sends the remaining bytes to innerRead. Any byte other than
        // 42 or 43, say 7, throws a RuntimeException whose message contains that value.
        if (i != 42) {
            if (i == 43) {
                // innerRead's boolean result is not checked here. An ABORT part-way through keeps
                // the fields read so far, and the later fields keep their defaults.
                innerRead(reader);
                return;
            }
            // An unchecked RuntimeException, so callers that catch only IOException will not catch
            // an unknown format byte.
            throw new RuntimeException("Incompatable grunt version '" + i + "'");
        }
        else if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
        }
        else {
            // Reached only when the three bytes after 42 are all zero. The || short-circuits, so
            // reading stops at the first non-zero byte, and in that case nothing more is read, no
            // version is set and every field keeps its default.
            setVersion(GruntVersion.V1);
            // Passing true tells innerReadV1 that its leading marker has already been consumed, so
            // it starts directly with scoreDelta.
            innerReadV1(reader, true);
        }
    }

    /**
     * Gives static access to the name the instances pass to the superclass, so callers need not
     * build a message to get it.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads a packed element count and accepts it only if 0 <= count <= the bytes still available.
     * Example: with 10 bytes left, a count of 12 or -1 throws IOException, while 0 gives an empty
     * list. This keeps every ArrayList capacity allocated below within the size of the remaining
     * input.
     */
    private static int readSize(MessageReader reader) throws IOException {
        int count = PackUtil.unpackSize(reader);
        if (count < 0 || count > reader.available()) {
            throw new IOException("Invalid collection size " + count);
        }
        return count;
    }

    /**
     * Reads the tagged layout in a fixed order: scoreDelta, opponent, member, logEntry, the same
     * order writeData emits. Returns false as soon as any step meets ABORT. Otherwise returns
     * true, even when the stream ends early, in which case the later fields keep their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Every field uses this pattern. If bytes remain, shouldReadNext(16, reader) returns READ
        // to decode the value or ABORT to stop the whole read. Any other result leaves the field
        // untouched and moves on to the next one.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // unpackInt's int is autoboxed into the Integer field.
                scoreDelta = PackUtil.unpackInt(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        // The nested readers run even when no bytes remain. Each checks available() itself and
        // returns true without changing anything in that case.
        if (!innerReadFieldOpponent(reader)) {
            return false;
        }
        
        if (!innerReadFieldMember(reader)) {
            return false;
        }
        
        // logEntry is read last, after member, which matches the order writeData uses when writing
        // the three blocks.
        if (!innerReadFieldLogEntry(reader)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces logEntry with a fresh CryptLogData only when its tag says READ. It then reads
     * result, userID, powerDefeated, time, attackNum, attackers and defenders inside one block.
     * The locals i and count are scratch values reused by every enum lookup and list size in this
     * method.
     */
    protected boolean innerReadFieldLogEntry(MessageReader reader) throws IOException {
        int i;
        int count;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // Opens the nested block that writeData wraps around logEntry.writeData. The
                // matching endBlock is the last step of this case.
                reader.beginBlock();

                // Starting from a new object means any logEntry field the stream omits holds the
                // CryptLogData default, not a value set before this read.
                logEntry = new CryptLogData();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        {
                            // Enum values arrive as ordinals. An ordinal outside 0 to length-1
                            // maps to FAILED instead of throwing. Example: with five constants, 2
                            // selects valuesCached()[2], while 5 or -1 gives FAILED.
                            logEntry.result = (i = PackUtil.unpackInt(reader)) >= 0 && i < CryptAttackResult.valuesCached().length ? CryptAttackResult.valuesCached()[i] : CryptAttackResult.FAILED;
                            break;
                        }

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        // userID and time are read as longs. The other scalars in this record use
                        // unpackInt.
                        logEntry.userID = PackUtil.unpackLong(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        logEntry.powerDefeated = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        logEntry.time = PackUtil.unpackLong(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        logEntry.attackNum = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        {
                            // The attackers collection has its own block, closed only after all
                            // six hero columns are read.
                            reader.beginBlock();

                            // The list is first filled with empty HeroSummary objects. The
                            // properties that follow are then read column by column, one value per
                            // hero for each property.
                            count = readSize(reader);
                            // count has already passed readSize, so this capacity cannot exceed
                            // the remaining bytes.
                            logEntry.attackers = new ArrayList(count);
                            for (int j = 0; j < count; j++) {
                                HeroSummary heroSummary = new HeroSummary();
                                logEntry.attackers.add(heroSummary);
                            }

                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            // Example: with count 3, this reads three type
                                            // ordinals in list order. The next tag then covers
                                            // three rarity ordinals, and so on. Each out-of-range
                                            // ordinal becomes UnitType.DEFAULT.
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                heroSummary.type = ( i = PackUtil.unpackInt(reader)) >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                // Rarity ordinals use the same range check and fall
                                                // back to Rarity.DEFAULT.
                                                heroSummary.rarity = ( i = PackUtil.unpackInt(reader)) >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                // One level per attacker, in the same list order as
                                                // the earlier columns. With an empty list, the tag
                                                // is still read but nothing else is consumed.
                                                heroSummary.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                heroSummary.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                // One boolean per attacker, read with unpackBoolean
                                                // rather than unpackInt.
                                                heroSummary.isLegendary = PackUtil.unpackBoolean(reader);
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (HeroSummary heroSummary : logEntry.attackers) {
                                                
                                                // The skin column is clamped against ItemType,
                                                // falling back to ItemType.DEFAULT.
                                                heroSummary.skin = ( i = PackUtil.unpackInt(reader)) >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            // Closes the attackers block. It must pair with the beginBlock above
                            // so that the reader is positioned at the defenders tag.
                            reader.endBlock();
                            break;
                        }

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        {
                            reader.beginBlock();

                            // Defenders use the same column layout as attackers. Each defender,
                            // however, wraps a HeroSummary plus health and energy, and the summary
                            // columns sit in their own nested block.
                            count = readSize(reader);
                            logEntry.defenders = new ArrayList(count);
                            for (int j = 0; j < count; j++) {
                                ExtendedHeroSummary extendedHeroSummary = new ExtendedHeroSummary();
                                logEntry.defenders.add(extendedHeroSummary);
                            }

                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            // A second block opens here for the summary columns.
                                            reader.beginBlock();

                                            // Each defender gets a fresh HeroSummary before any
                                            // column is read, so the loops below always have an
                                            // object to write into.
                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                
                                                extendedHeroSummary.summary = new HeroSummary();
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                // Same UnitType ordinal clamp as for attackers,
                                                                // applied through the summary of each defender.
                                                                extendedHeroSummary.summary.type = ( i = PackUtil.unpackInt(reader)) >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                extendedHeroSummary.summary.rarity = ( i = PackUtil.unpackInt(reader)) >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                // Levels are plain ints and need no range check.
                                                                extendedHeroSummary.summary.level = PackUtil.unpackInt(reader);
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                extendedHeroSummary.summary.stars = PackUtil.unpackInt(reader);
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                // One boolean per defender, read in list order.
                                                                extendedHeroSummary.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        {
                                                            for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                                                
                                                                // Skin ordinals outside ItemType's range become
                                                                // ItemType.DEFAULT.
                                                                extendedHeroSummary.summary.skin = ( i = PackUtil.unpackInt(reader)) >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                                            }
                                                            break;
                                                        }

                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            // Ends the summary block. health and energy follow at
                                            // the defender level, outside it.
                                            reader.endBlock();
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                    }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                default:
                                    break;

                                case READ: // '\001'
                                    for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                        
                                        // One health value per defender, in list order. energy
                                        // follows as a separate tagged column.
                                        extendedHeroSummary.health = PackUtil.unpackInt(reader);
                                    }
                                    break;

                                case ABORT: // '\002'
                                    return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                default:
                                    break;

                                case READ: // '\001'
                                    for (ExtendedHeroSummary extendedHeroSummary : logEntry.defenders) {
                                        
                                        extendedHeroSummary.energy = PackUtil.unpackInt(reader);
                                    }
                                    break;

                                case ABORT: // '\002'
                                    return false;
                                }
                            }
                            // Closes the defenders block opened after its tag.
                            reader.endBlock();
                            break;
                        }

                    case ABORT: // '\002'
                        return false;
                    }
                }
                // Closes the logEntry block. Any ABORT returned earlier leaves it open, because
                // the method returns before reaching this line.
                reader.endBlock();
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces member only when its tag says READ. It then reads the user record through
     * innerReadFieldMember_User, followed by seven int counters, all inside one block. Returns
     * false on any ABORT, including one inside the user record.
     */
    protected boolean innerReadFieldMember(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                reader.beginBlock();

                // A fresh object, so counters missing from the stream take CryptRaidMemberSummary
                // defaults.
                member = new CryptRaidMemberSummary();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        // The user record is read only when its own tag says READ. Otherwise
                        // member.user keeps whatever the new CryptRaidMemberSummary set.
                        if (!innerReadFieldMember_User(reader)) {
                            return false;
                        }
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        // The counters whiteSkulls through attacksDone follow in a fixed order,
                        // each decoded with unpackInt.
                        member.whiteSkulls = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.goldSkulls = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.enemyPowerDefeated = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.heroesLeft = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.totalHeroes = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.score = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.powerLeft = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.attacksDone = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                reader.endBlock();
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        return true;
    }

    /**
     * Called only after the user tag says READ, so unlike the other nested readers it opens its
     * block unconditionally. It replaces member.user with a new BasicUserInfo and reads id, name,
     * last-active time, team level, old avatar, VIP level, guild id and role, creation time, an
     * optional avatar sub-block, and the previous name.
     */
    protected boolean innerReadFieldMember_User(MessageReader reader) throws IOException {
        int i;
        reader.beginBlock();

        member.user = new BasicUserInfo();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // iD, userLastActive, guildID and creationTime are longs. The remaining numeric
                // fields are ints.
                member.user.iD = PackUtil.unpackLong(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // Strings go through unpackString.
                member.user.name = PackUtil.unpackString(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                member.user.userLastActive = PackUtil.unpackLong(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                member.user.teamLevel = PackUtil.unpackInt(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // oldAvatar uses the UnitType ordinal clamp, so out-of-range values become
                // UnitType.DEFAULT.
                member.user.oldAvatar = ( i = PackUtil.unpackInt(reader)) >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                member.user.vIPLevel = PackUtil.unpackInt(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                member.user.guildID = PackUtil.unpackLong(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // Out-of-range guild role ordinals fall back to GuildRole.MEMBER rather than to a
                // DEFAULT constant.
                member.user.guildRole = ( i = PackUtil.unpackInt(reader)) >= 0 && i < GuildRole.valuesCached().length ? GuildRole.valuesCached()[i] : GuildRole.MEMBER;
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                member.user.creationTime = PackUtil.unpackLong(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // The avatar is a nested block holding a unit ordinal and a skin ordinal.
                // member.user.avatar is replaced only when this tag says READ.
                reader.beginBlock();

                member.user.avatar = new Avatar();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        member.user.avatar.unit = ( i = PackUtil.unpackInt(reader)) >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        // The skin falls back to ItemType.DEFAULT when the ordinal is out of
                        // range.
                        member.user.avatar.skin = ( i = PackUtil.unpackInt(reader)) >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                reader.endBlock();
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                // previousName is the last field in the user block, so the endBlock below follows
                // it directly.
                member.user.previousName = PackUtil.unpackString(reader);
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        // Closes the block opened at the top of this method, returning control to
        // innerReadFieldMember for the counters.
        reader.endBlock();
        return true;
    }

    /**
     * Replaces opponent only when its tag says READ. It then reads skullCount, rank, the lineups
     * collection and attackInProgress inside one block. Lineups nest two levels deep, a list of
     * LineupSummary each holding a list of ExtendedHeroSummary, and both levels use the column
     * layout.
     */
    protected boolean innerReadFieldOpponent(MessageReader reader) throws IOException {
        int i;
        int count;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            default:
                break;

            case READ: // '\001'
                reader.beginBlock();

                // A fresh object, so any opponent field absent from the stream takes the
                // CryptRaidOpponentSummary default.
                opponent = new CryptRaidOpponentSummary();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        opponent.skullCount = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        opponent.rank = PackUtil.unpackInt(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        {
                            reader.beginBlock();

                            // The outer lineup count is checked by readSize before the list is
                            // allocated.
                            count = readSize(reader);
                            opponent.lineups = new ArrayList(count);
                            for (int j = 0; j < count; j++) {
                                LineupSummary lineupSummary = new LineupSummary();
                                opponent.lineups.add(lineupSummary);
                            }

                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            for (LineupSummary lineupSummary : opponent.lineups) {
                                                
                                                // One power value per lineup, in list order.
                                                lineupSummary.power = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                }
                            }
                            if (reader.available() != 0) {
                                switch (shouldReadNext(16, reader)) {
                                    default:
                                        break;

                                    case READ: // '\001'
                                        {
                                            // Inside this block, each lineup's hero count is read
                                            // first, one readSize per lineup, before any hero
                                            // property. Example: counts 2 and 3 create two and
                                            // three empty heroes.
                                            reader.beginBlock();

                                            for (LineupSummary lineupSummary : opponent.lineups) {
                                                
                                                // count is overwritten here. The outer lineup count
                                                // is no longer needed, because opponent.lineups
                                                // already holds that many elements.
                                                count = readSize(reader);
                                                lineupSummary.lineup = new ArrayList(count);
                                                for (int j = 0; j < count; j++) {
                                                    ExtendedHeroSummary extendedHeroSummary = new ExtendedHeroSummary();
                                                    lineupSummary.lineup.add(extendedHeroSummary);
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    default:
                                                        break;

                                                    case READ: // '\001'
                                                        // A further block holds the hero summary columns.
                                                        // Each hero in every lineup first gets a new
                                                        // HeroSummary.
                                                        reader.beginBlock();

                                                        for (LineupSummary lineupSummary : opponent.lineups) {
                                                            for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                
                                                                extendedHeroSummary.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    {
                                                                        // The nested loops flatten all lineups into one
                                                                        // column. With lineup sizes 2 and 3, five type
                                                                        // ordinals are read: the first two for lineup 0 and
                                                                        // the next three for lineup 1.
                                                                        for (LineupSummary lineupSummary : opponent.lineups) {
                                                                            for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                                
                                                                                extendedHeroSummary.summary.type = ( i = PackUtil.unpackInt(reader)) >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                                            }
                                                                        }
                                                                        break;
                                                                    }

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    {
                                                                        for (LineupSummary lineupSummary : opponent.lineups) {
                                                                            for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                                
                                                                                // Rarity follows the same flattened order and uses
                                                                                // the Rarity.DEFAULT fallback.
                                                                                extendedHeroSummary.summary.rarity = ( i = PackUtil.unpackInt(reader)) >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                                            }
                                                                        }
                                                                        break;
                                                                    }

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    for (LineupSummary lineupSummary : opponent.lineups) {
                                                                        for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                            
                                                                            extendedHeroSummary.summary.level = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    for (LineupSummary lineupSummary : opponent.lineups) {
                                                                        for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                            
                                                                            // Stars are read one per hero across all lineups, in
                                                                            // the same order as type and rarity.
                                                                            extendedHeroSummary.summary.stars = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    for (LineupSummary lineupSummary : opponent.lineups) {
                                                                        for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                            
                                                                            extendedHeroSummary.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                                                        }
                                                                    }
                                                                    break;

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                default:
                                                                    break;

                                                                case READ: // '\001'
                                                                    {
                                                                        for (LineupSummary lineupSummary : opponent.lineups) {
                                                                            for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                                                
                                                                                // Skin is the last summary column. Its out-of-range
                                                                                // ordinals become ItemType.DEFAULT.
                                                                                extendedHeroSummary.summary.skin = ( i = PackUtil.unpackInt(reader)) >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                                                            }
                                                                        }
                                                                        break;
                                                                    }

                                                                case ABORT: // '\002'
                                                                    return false;
                                                                }
                                                        }
                                                        // Closes the summary block. The health and energy
                                                        // columns follow at the hero level.
                                                        reader.endBlock();
                                                        break;
                                                    case ABORT: // '\002'
                                                        return false;
                                                    }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                default:
                                                    break;

                                                case READ: // '\001'
                                                    for (LineupSummary lineupSummary : opponent.lineups) {
                                                        for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                            
                                                            // Health is read per hero across all lineups, in the
                                                            // same flattened order as the summary columns.
                                                            extendedHeroSummary.health = PackUtil.unpackInt(reader);
                                                        }
                                                    }
                                                    break;

                                                case ABORT: // '\002'
                                                    return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                default:
                                                    break;

                                                case READ: // '\001'
                                                    for (LineupSummary lineupSummary : opponent.lineups) {
                                                        for (ExtendedHeroSummary extendedHeroSummary : lineupSummary.lineup) {
                                                            
                                                            extendedHeroSummary.energy = PackUtil.unpackInt(reader);
                                                        }
                                                    }
                                                    break;

                                                case ABORT: // '\002'
                                                    return false;
                                                }
                                            }
                                            // Closes the block that holds the hero counts and hero
                                            // columns. The next endBlock closes the lineups block
                                            // opened before the lineup count.
                                            reader.endBlock();
                                            break;
                                        }

                                    case ABORT: // '\002'
                                        return false;
                                    }
                            }
                            reader.endBlock();
                            break;
                        }

                    case ABORT: // '\002'
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    default:
                        break;

                    case READ: // '\001'
                        // attackInProgress is the final opponent field and is decoded with
                        // unpackBoolean.
                        opponent.attackInProgress = PackUtil.unpackBoolean(reader);
                        break;

                    case ABORT: // '\002'
                        return false;
                    }
                }
                reader.endBlock();
                break;

            case ABORT: // '\002'
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the older layout, in which each part is preceded by the int marker 42: scoreDelta,
     * then opponent, member and logEntry through their own innerReadV1. Reading stops at the first
     * missing marker or empty stream, leaving later parts at their defaults. Example: if the
     * marker before member reads as 7, opponent is filled but member and logEntry keep the
     * constructor's objects.
     */
    public void innerReadV1(MessageReader reader, boolean flag) throws IOException {
        // && binds tighter than ||, so flag true skips both the availability check and the marker,
        // and scoreDelta is read at once. With flag false, the leading int must be present and
        // equal 42.
        if (flag || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            scoreDelta = PackUtil.unpackInt(reader);
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                opponent = new CryptRaidOpponentSummary();
                // The 42 before each nested part is consumed by the condition above before the
                // nested reader runs. The nested reader receives false.
                opponent.innerReadV1(reader, false);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    member = new CryptRaidMemberSummary();
                    member.innerReadV1(reader, false);
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        logEntry = new CryptLogData();
                        // The return is the last step either way, so falling out of the nested ifs
                        // and returning here have the same effect.
                        logEntry.innerReadV1(reader, false);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Nested objects are printed through their own toString. A null field would print as null
        // through StringBuilder.append.
        StringBuilder sb = new StringBuilder();
        sb.append("CryptRaidUpdate [");

        sb.append("scoreDelta=").append(scoreDelta);
        sb.append(", opponent=").append(opponent);
        sb.append(", member=").append(member);
        sb.append(", logEntry=").append(logEntry);

        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads, with a 16 before every field, so all four
     * fields are always present. The order scoreDelta, opponent, member, logEntry matches
     * innerRead, and reordering here without changing the reader would misalign every later field.
     */
    public void writeData(BufferWriter w) throws IOException {
        // 16 is the same value innerRead passes to shouldReadNext. The constructor chooses
        // innerRead only after reading a 43, which this method does not write.
        w.write(16);
        PackUtil.packInt(w, scoreDelta);
        w.write(16);
        // Each nested object sits between beginBlock and endBlock, matching the beginBlock each
        // field reader calls after a READ tag.
        w.beginBlock();

        opponent.writeData(w);
        w.endBlock();
        w.write(16);
        w.beginBlock();

        member.writeData(w);
        w.endBlock();
        w.write(16);
        w.beginBlock();

        logEntry.writeData(w);
        w.endBlock();
    }

    /**
     * Writes the marker layout that innerReadV1 reads: the int 42 before scoreDelta and before
     * each nested part. Every marker is written, so a reader that matches them sees all four
     * parts.
     */
    public void writeDataV1(BufferWriter w) throws IOException {
        // innerReadV1 checks this leading marker only when its flag is false.
        PackUtil.packInt(w, 42);
        PackUtil.packInt(w, scoreDelta);
        PackUtil.packInt(w, 42);
        opponent.writeDataV1(w);
        PackUtil.packInt(w, 42);
        member.writeDataV1(w);
        PackUtil.packInt(w, 42);
        logEntry.writeDataV1(w);
    }
}
