/*
 * Holds one war opponent (a BasicUserInfo, a list of WarLineupData each with two LineupSummary
 * stages, and three flags) and converts it to and from two wire formats. The reading constructor
 * picks the format from the first byte. The tagged format goes through innerRead, which calls
 * innerReadFieldInfo and then innerReadFieldLineups. The V1 format goes through innerReadV1, where
 * each section follows an int marker of 42. writeData and writeDataV1 emit the same two layouts,
 * in the order their readers expect. In the tagged layout, lineups are stored column by column:
 * every element's value for one field, then the next field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and mutable. Senders fill the fields before calling writeData or
 * writeDataV1, and receivers read them after the reading constructor returns.
 */
public class WarOpponentInfo extends NetworkMessage {

    /**
     * Both constructors pass this name to NetworkMessage, and getFullName_Static returns it
     * without needing an instance.
     */
    private static final String FULL_NAME = "WarOpponentInfo1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Starts as an empty BasicUserInfo, so the writers can call into it even when nothing was
     * read. Both readers replace it with a fresh instance rather than filling this one in place.
     */
    public BasicUserInfo info = new BasicUserInfo();
    /**
     * Starts empty with capacity 0. Each reader replaces the whole list with one sized from the
     * decoded count, so a stream with no lineups section leaves it empty.
     */
    public List<WarLineupData> lineups = new ArrayList<WarLineupData>(0);
    /**
     * The three flags are boxed Booleans and have no initializer. Each constructor sets them to
     * false, so they are not null before any read.
     */
    public Boolean attackInProgress;
    public Boolean recommended;
    public Boolean topPlayer;

    /**
     * Builds an empty message for sending: info and lineups come from the field initializers, and
     * all three flags are false.
     */
    public WarOpponentInfo() {
        super(FULL_NAME);
        attackInProgress = false;
        recommended = false;
        topPlayer = false;
    }

    /**
     * Decodes a message from reader and chooses the format from the first byte: 42 followed by
     * three zero bytes means V1, and 43 means the tagged layout. An empty reader gives a V1
     * message with every field at its default. Any other first byte throws RuntimeException.
     */
    public WarOpponentInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // The flags are reset before any bytes are read. Both read paths skip trailing fields when
        // the input runs out, and a skipped field then keeps the value set here.
        attackInProgress = false;
        recommended = false;
        topPlayer = false;
        // With no bytes available, nothing is read and the message is marked V1 with all defaults.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // The header byte is read raw with reader.read(), not through PackUtil, so exactly one
            // byte is consumed before the switch.
            int versionInt = reader.read();
            // 42 followed by three zero bytes marks the V1 format, 43 the tagged format
            switch (versionInt) {
                case 42:
                    // The && chain stops at the first non-zero byte, so between one and three
                    // further bytes are consumed. Only an all-zero run sets V1 and goes on to
                    // parse the body.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        // Passing skipVersion as true tells innerReadV1 the leading marker has
                        // already been consumed here, so it starts straight at info.
                        innerReadV1(reader, true);
                        return;
                    }
                    return;
                case 43:
                    // The boolean result is not checked here. A false return only stops reading:
                    // fields decoded before that point keep their values, and the rest keep their
                    // defaults.
                    innerRead(reader);
                    return;
            }
            // Only first bytes other than 42 and 43 reach this line. For example, a first byte of
            // 44 throws with the text "Incompatable grunt version '44'".
            throw new RuntimeException("Incompatable grunt version '" + versionInt + "'");
        }
    }

    /**
     * Rejects a decoded element count that is negative or larger than the number of unread bytes,
     * by throwing IOException. For example, a count of 500 with 120 bytes left fails, while a
     * count of 0 always passes. The count is returned unchanged, so callers can wrap the unpack
     * call directly. This ties the capacity of the preallocated list to the size of the remaining
     * input.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("WarOpponentInfo [");
        buf.append("info=").append(this.info);
        buf.append(", lineups=").append(this.lineups);
        buf.append(", attackInProgress=").append(this.attackInProgress);
        buf.append(", recommended=").append(this.recommended);
        buf.append(", topPlayer=").append(this.topPlayer);
        buf.append("]");
        return buf.toString();
    }

    /**
     * Reads the tagged body in a fixed order: info, lineups, attackInProgress, recommended,
     * topPlayer. Returns false as soon as any step reports ABORT. Otherwise it returns true,
     * including when the input ends before the last field.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Because || short-circuits, lineups are read only after info succeeds, and a false from
        // either stops the whole read.
        if (!innerReadFieldInfo(reader) || !innerReadFieldLineups(reader)) {
            return false;
        }
        // Every optional field follows one pattern. It is considered only while bytes remain, and
        // shouldReadNext is asked with 16, the same value writeData writes before every field.
        // READ decodes the value, ABORT ends the read with false, and any other answer leaves the
        // field unchanged and moves on.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.attackInProgress = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.recommended = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // topPlayer is the last field; any bytes left after it are not examined before returning
        // true.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.topPlayer = PackUtil.unpackBoolean(reader);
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
     * Reads the info section. If its tag does not answer READ, the existing info object stays. On
     * READ, it opens a block, replaces info, and reads iD, name, userLastActive, teamLevel,
     * oldAvatar, vIPLevel, guildID, guildRole, creationTime, avatar and previousName in that
     * order, each optional in the tag-checked way. Reordering these steps would assign values to
     * the wrong fields.
     */
    protected boolean innerReadFieldInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    // Using a new instance means fields missing from the stream take
                    // BasicUserInfo's own defaults, not values left from the previous info.
                    this.info = new BasicUserInfo();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // An ABORT at any inner field returns false at once, and every
                                // caller passes that false upward without reading further.
                                this.info.iD = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.name = PackUtil.unpackString(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.userLastActive = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.teamLevel = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Enums travel as ordinals. An ordinal that is negative or not
                                // below the enum's length falls back to UnitType.DEFAULT. For
                                // example, with ten constants, 9 selects the last constant, while
                                // 10 or -1 give DEFAULT.
                                int localOrdinal7 = PackUtil.unpackInt(reader);
                                this.info.oldAvatar = ((localOrdinal7 < 0) || (localOrdinal7 >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[localOrdinal7]);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.vIPLevel = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.guildID = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                int localOrdinal8 = PackUtil.unpackInt(reader);
                                // GuildRole uses the same range check, but its fallback is MEMBER,
                                // so an out-of-range role ordinal decodes to MEMBER.
                                this.info.guildRole = ((localOrdinal8 < 0) || (localOrdinal8 >= GuildRole.valuesCached().length) ? GuildRole.MEMBER : GuildRole.valuesCached()[localOrdinal8]);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.info.creationTime = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The avatar has its own nested block, so its reading is handled
                                // in innerReadFieldInfo_Avatar. A false from there is returned
                                // here unchanged.
                                if (!innerReadFieldInfo_Avatar(reader)) {
                                    return false;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // previousName is the last info field and is read after the avatar
                                // block has been closed.
                                this.info.previousName = PackUtil.unpackString(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the info block. This is reached only when no inner field aborted.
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
     * Called only after the avatar tag answered READ. It assumes innerReadFieldInfo has just set a
     * fresh info. It opens the avatar's block, replaces info.avatar with a new Avatar, reads unit
     * and then skin, and closes the block before returning to previousName.
     */
    protected boolean innerReadFieldInfo_Avatar(MessageReader reader) throws IOException {
        reader.beginBlock();
        this.info.avatar = new Avatar();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int localOrdinal9 = PackUtil.unpackInt(reader);
                    // unit uses the same ordinal check as oldAvatar and falls back to
                    // UnitType.DEFAULT.
                    this.info.avatar.unit = ((localOrdinal9 < 0) || (localOrdinal9 >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[localOrdinal9]);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int localOrdinal10 = PackUtil.unpackInt(reader);
                    // skin is looked up in ItemType and falls back to ItemType.DEFAULT, the same
                    // rule the hero skins use.
                    this.info.avatar.skin = ((localOrdinal10 < 0) || (localOrdinal10 >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[localOrdinal10]);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        reader.endBlock();
        return true;
    }

    /**
     * Reads the lineups section, laid out column-wise inside nested blocks. The outer block holds
     * the lineup count, a stage1 block, a stage2 block, then points, defeated and defeatedBy. Each
     * stage block holds a power column and a heroes block. The heroes block holds the per-lineup
     * hero counts, a summary block with six hero columns, then health and energy. Every column is
     * tag-checked and optional.
     */
    protected boolean innerReadFieldLineups(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    // The count comes from unpackSize and is checked by checkSize. All
                    // WarLineupData objects are created up front, so every later column can fill
                    // them in list order.
                    int localVarSize6 = checkSize(PackUtil.unpackSize(reader), reader);
                    this.lineups = new ArrayList(localVarSize6);
                    // With a count of 0 the list is empty. Later columns still consume their tags,
                    // but their loops decode no values.
                    for (int i = 0; i < localVarSize6; i++) {
                        WarLineupData localVar6 = new WarLineupData();
                        this.lineups.add(localVar6);
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                reader.beginBlock();

                                // A LineupSummary is created for every lineup before the power
                                // column is read, because that loop writes straight into stage1.
                                for (WarLineupData localVar7 : this.lineups) {
                                    localVar7.stage1 = new LineupSummary();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // The power column holds one int per lineup, in list
                                            // order. For example, with three lineups, three ints
                                            // go to lineups 0, 1 and 2.
                                            for (WarLineupData localVar8 : this.lineups) {
                                                localVar8.stage1.power = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            reader.beginBlock();

                                            for (WarLineupData localVar9 : this.lineups) {
                                                // Each lineup's hero count is read and checked on
                                                // its own. For example, counts 3 and 2 for two
                                                // lineups create 3 and 2 empty ExtendedHeroSummary
                                                // objects.
                                                int localVarSize18 = checkSize(PackUtil.unpackSize(reader), reader);
                                                localVar9.stage1.lineup = new ArrayList(localVarSize18);
                                                for (int i = 0; i < localVarSize18; i++) {
                                                    ExtendedHeroSummary localVar11 = new ExtendedHeroSummary();
                                                    localVar9.stage1.lineup.add(localVar11);
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        reader.beginBlock();

                                                        for (WarLineupData localVar10 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar12 : localVar10.stage1.lineup) {
                                                                // A HeroSummary is created for every hero in every
                                                                // lineup before any summary column is read, since
                                                                // each column writes into these objects.
                                                                localVar12.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    // Each hero column walks the lineups in order, and
                                                                    // within each lineup its heroes in order. With hero
                                                                    // counts 3 and 2, the type column holds 5 ints: the
                                                                    // first 3 belong to lineup 0 and the last 2 to
                                                                    // lineup 1.
                                                                    for (WarLineupData localVar11 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar13 : localVar11.stage1.lineup) {
                                                                            int localOrdinal21 = PackUtil.unpackInt(reader);
                                                                            localVar13.summary.type = ((localOrdinal21 < 0) || (localOrdinal21 >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[localOrdinal21]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    // These inner switches have no default case. Any
                                                                    // answer other than READ or ABORT matches nothing,
                                                                    // so the column is skipped, as with the default
                                                                    // branches elsewhere.
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar12 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar14 : localVar12.stage1.lineup) {
                                                                            int localOrdinal22 = PackUtil.unpackInt(reader);
                                                                            // rarity falls back to Rarity.DEFAULT when the
                                                                            // ordinal is out of range.
                                                                            localVar14.summary.rarity = ((localOrdinal22 < 0) || (localOrdinal22 >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[localOrdinal22]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar13 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar15 : localVar13.stage1.lineup) {
                                                                            localVar15.summary.level = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar14 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar16 : localVar14.stage1.lineup) {
                                                                            localVar16.summary.stars = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar15 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar17 : localVar15.stage1.lineup) {
                                                                            // isLegendary is a plain boolean per hero, so it
                                                                            // needs no range check.
                                                                            localVar17.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar16 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar18 : localVar16.stage1.lineup) {
                                                                            int localOrdinal23 = PackUtil.unpackInt(reader);
                                                                            localVar18.summary.skin = ((localOrdinal23 < 0) || (localOrdinal23 >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[localOrdinal23]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        // Closes the summary block. health and energy follow
                                                        // inside the heroes block but outside the summary
                                                        // block, the same nesting writeData produces.
                                                        reader.endBlock();
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (WarLineupData localVar17 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar19 : localVar17.stage1.lineup) {
                                                                // health and energy use the same lineup-then-hero
                                                                // order as the summary columns, so with counts 3 and
                                                                // 2 each column also holds 5 ints.
                                                                localVar19.health = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (WarLineupData localVar18 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar20 : localVar18.stage1.lineup) {
                                                                localVar20.energy = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            // Closes the stage1 heroes block; the next endBlock
                                            // closes the stage1 block itself.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }

                                }
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }

                    }
                    // stage2 is read with exactly the same steps as stage1 but into the stage2
                    // fields. The two sections, and both halves of writeData, must change
                    // together.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                reader.beginBlock();

                                for (WarLineupData localVar19 : this.lineups) {
                                    // As with stage1, fresh LineupSummary objects are created for
                                    // every lineup before any stage2 value is read.
                                    localVar19.stage2 = new LineupSummary();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (WarLineupData localVar20 : this.lineups) {
                                                localVar20.stage2.power = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }

                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            reader.beginBlock();

                                            for (WarLineupData localVar21 : this.lineups) {
                                                // stage2 hero counts are independent of stage1. For
                                                // example, a lineup may have 3 heroes in stage1 and
                                                // 1 in stage2.
                                                int localVarSize19 = checkSize(PackUtil.unpackSize(reader), reader);
                                                localVar21.stage2.lineup = new ArrayList(localVarSize19);
                                                for (int i = 0; i < localVarSize19; i++) {
                                                    ExtendedHeroSummary localVar23 = new ExtendedHeroSummary();
                                                    localVar21.stage2.lineup.add(localVar23);
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        reader.beginBlock();

                                                        for (WarLineupData localVar22 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar24 : localVar22.stage2.lineup) {
                                                                // Every stage2 hero gets a fresh HeroSummary before
                                                                // its columns are read.
                                                                localVar24.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar23 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar25 : localVar23.stage2.lineup) {
                                                                            // The stage2 type, rarity and skin columns use the
                                                                            // same ordinal fallbacks as stage1.
                                                                            int localOrdinal24 = PackUtil.unpackInt(reader);
                                                                            localVar25.summary.type = ((localOrdinal24 < 0) || (localOrdinal24 >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[localOrdinal24]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar24 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar26 : localVar24.stage2.lineup) {
                                                                            int localOrdinal25 = PackUtil.unpackInt(reader);
                                                                            localVar26.summary.rarity = ((localOrdinal25 < 0) || (localOrdinal25 >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[localOrdinal25]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar25 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar27 : localVar25.stage2.lineup) {
                                                                            localVar27.summary.level = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar26 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar28 : localVar26.stage2.lineup) {
                                                                            localVar28.summary.stars = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar27 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar29 : localVar27.stage2.lineup) {
                                                                            localVar29.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    for (WarLineupData localVar28 : this.lineups) {
                                                                        for (ExtendedHeroSummary localVar30 : localVar28.stage2.lineup) {
                                                                            int localOrdinal26 = PackUtil.unpackInt(reader);
                                                                            localVar30.summary.skin = ((localOrdinal26 < 0) || (localOrdinal26 >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[localOrdinal26]);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }

                                                        }
                                                        reader.endBlock();
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (WarLineupData localVar29 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar31 : localVar29.stage2.lineup) {
                                                                // The stage2 health and energy columns sit in the
                                                                // stage2 heroes block after its summary block.
                                                                localVar31.health = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (WarLineupData localVar30 : this.lineups) {
                                                            for (ExtendedHeroSummary localVar32 : localVar30.stage2.lineup) {
                                                                localVar32.energy = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }

                                            }
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }

                                }
                                // Closes the stage2 block; the per-lineup columns that follow
                                // belong to the outer lineups block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }

                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The points column holds one int per lineup and comes after both
                                // stages.
                                for (WarLineupData localVar31 : this.lineups) {
                                    localVar31.points = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }

                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarLineupData localVar32 : this.lineups) {
                                    // The defeated column holds one boolean per lineup, in list
                                    // order.
                                    localVar32.defeated = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }

                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (WarLineupData localVar33 : this.lineups) {
                                    // The defeatedBy column holds one string per lineup and is the
                                    // last column in the section.
                                    localVar33.defeatedBy = PackUtil.unpackString(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }

                    }
                    // Closes the outer lineups block opened after the count's tag. Returning true
                    // here means every block opened in this method was closed.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
            }

        }
        return true;
    }

    /**
     * Reads the V1 layout, where each section is introduced by an int marker of 42. The nested ifs
     * mean a field is read only when every earlier marker matched. A missing or different marker
     * stops parsing, and later fields keep their current values, which are false and empty after
     * the reading constructor.
     */
    @Override
    public void innerReadV1(MessageReader reader, boolean skipVersion) throws IOException {
        // When skipVersion is false, one int is consumed and parsing continues only if it equals
        // 42. An empty reader or any other value leaves every field untouched.
        if (skipVersion || ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42))) {
            this.info = new BasicUserInfo();
            // info is replaced by a fresh instance before it parses its own V1 data, so nothing
            // from the previous info survives.
            this.info.innerReadV1(reader, false);
            if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                // In V1 the lineup count is a plain int rather than an unpackSize value, but it is
                // still bounded by checkSize.
                int localVarSize4 = checkSize(PackUtil.unpackInt(reader), reader);
                this.lineups = new ArrayList(localVarSize4);
                for (int i = 0; i < localVarSize4; i++) {
                    WarLineupData localVar = new WarLineupData();
                    // In V1 each lineup parses all of its own data in turn, instead of the
                    // column-wise layout of the tagged format.
                    localVar.innerReadV1(reader, false);
                    this.lineups.add(localVar);
                }
                // For example, if the int before recommended is 7 rather than 42, that int is
                // consumed and recommended and topPlayer keep their current values.
                if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                    this.attackInProgress = PackUtil.unpackBoolean(reader);
                    if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                        this.recommended = PackUtil.unpackBoolean(reader);
                        if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                            this.topPlayer = PackUtil.unpackBoolean(reader);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // The info block wraps info's own tagged output, which innerReadFieldInfo reads with its
        // own tag checks.
        writer.beginBlock();
        this.info.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The lineup count is the first value inside the lineups block. Each per-lineup column
        // written below has exactly this many entries.
        PackUtil.packInt(writer, this.lineups.size());
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            // One power value per lineup, in list order, to match the reader's loop.
            PackUtil.packInt(writer, localVar.stage1.power);
        }
        writer.write(16);
        // The heroes block starts with every lineup's hero count, because the reader needs all
        // counts before it can create the hero objects.
        writer.beginBlock();
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packInt(writer, localVar.stage1.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup);
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                // Enums are written as ordinals. When reading back, an ordinal outside the
                // reader's enum range becomes the fallback constant.
                PackUtil.packInt(writer, localVar2.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.summary.level);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.summary.stars);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packBoolean(writer, localVar2.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.summary.skin.ordinal());
            }
        }
        // Closes the summary block. health and energy are written after it, still inside the
        // heroes block, as the reader expects.
        writer.endBlock();
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.health);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage1.lineup) {
                PackUtil.packInt(writer, localVar2.energy);
            }
        }
        // Closes the stage1 heroes block, then the stage1 block.
        writer.endBlock();
        writer.endBlock();
        // stage2 repeats the stage1 layout exactly: power, counts, summary columns, health and
        // energy.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packInt(writer, localVar.stage2.power);
        }
        writer.write(16);
        writer.beginBlock();
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packInt(writer, localVar.stage2.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup);
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.summary.level);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.summary.stars);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packBoolean(writer, localVar2.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.summary.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.health);
            }
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            for (ExtendedHeroSummary localVar2 : localVar.stage2.lineup) {
                PackUtil.packInt(writer, localVar2.energy);
            }
        }
        writer.endBlock();
        writer.endBlock();
        // After both stages come the per-lineup points, defeated and defeatedBy columns; the
        // endBlock after them closes the lineups block.
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packInt(writer, localVar.points);
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packBoolean(writer, localVar.defeated);
        }
        writer.write(16);
        for (WarLineupData localVar : this.lineups) {
            PackUtil.packString(writer, localVar.defeatedBy);
        }
        writer.endBlock();
        // The three flags are written last, each after its own tag and outside any block, in the
        // order innerRead reads them.
        writer.write(16);
        PackUtil.packBoolean(writer, this.attackInProgress);
        writer.write(16);
        PackUtil.packBoolean(writer, this.recommended);
        writer.write(16);
        PackUtil.packBoolean(writer, this.topPlayer);
    }

    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.info.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        // The count is written as a plain int so that innerReadV1 can read it back with unpackInt
        // and checkSize.
        PackUtil.packInt(writer, this.lineups.size());
        for (WarLineupData localVar : this.lineups) {
            localVar.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.attackInProgress);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.recommended);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.topPlayer);
    }
}
