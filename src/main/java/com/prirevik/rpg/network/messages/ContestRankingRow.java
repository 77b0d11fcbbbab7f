/*
 * Carries one row of a contest ranking (a nested player record plus rank, points and a rank index)
 * and converts it to and from the grunt binary message format. The reading constructor checks the
 * first byte to choose between the older V1 layout, handled by innerReadV1, and the tagged layout,
 * handled by innerRead. innerRead walks the player record through three nested helper readers.
 * Both readers fill fields in a fixed order and stop early when input runs out, so any field not
 * reached keeps the zero or empty default set before reading. writeData and writeDataV1 produce
 * the two layouts on output.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Fields are public and mutable. Both constructors set every one of them before anything else, so
 * none is null after construction unless a caller later assigns null.
 */
public class ContestRankingRow extends NetworkMessage {
    /**
     * Message type name for the superclass. The constructors pass the same literal, and
     * getFullName_Static exposes it without needing an instance.
     */
    private static final String FULL_NAME = "ContestRankingRow1";
    public Integer contestRankIndex;
    public PlayerRow playerRow;
    public Integer rank;
    public Long points;

    /**
     * Builds a row with rank, points and contestRankIndex at zero and an empty PlayerRow, so
     * writeData can serialize it straight away.
     */
    public ContestRankingRow() {
        super("ContestRankingRow1");
        this.playerRow = new PlayerRow();
        this.rank = Integer.valueOf(0);
        this.points = Long.valueOf(0);
        this.contestRankIndex = Integer.valueOf(0);
    }

    public ContestRankingRow(MessageReader messageReader) throws IOException {
        super("ContestRankingRow1", messageReader);
        // Defaults are assigned before any bytes are read, so every early return below still
        // leaves a fully initialised object.
        this.playerRow = new PlayerRow();
        this.rank = Integer.valueOf(0);
        this.points = Long.valueOf(0);
        this.contestRankIndex = Integer.valueOf(0);
        // An empty message is taken as V1 with all defaults, and nothing is consumed from the
        // reader.
        if (messageReader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // The first byte selects the format: 42 for the old V1 layout, 43 for the tagged layout
        int read = messageReader.read();
        if (read == 42) {
            // The && chain stops at the first nonzero byte. For example, 42,0,5 consumes three
            // bytes and falls through to the bare return. Only 42 followed by exactly three zero
            // bytes counts as V1.
            if (messageReader.read() == 0 && messageReader.read() == 0 && messageReader.read() == 0) {
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the leading marker has already been consumed
                // here.
                innerReadV1(messageReader, true);
                return;
            }
            // Any other follow-up after 42 returns with the defaults in place and without setting
            // a version.
            return;
        }
        if (read == 43) {
            innerRead(messageReader);
            return;
        }
        // Any first byte other than 42 or 43 is rejected. For example, 44 yields the message
        // "Incompatable grunt version '44'".
        throw new RuntimeException("Incompatable grunt version '" + read + "'");
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads playerRow, rank, points and contestRankIndex strictly in that order, because a field
     * is identified only by its position. Returns false as soon as shouldReadNext yields ABORT,
     * and true otherwise, including when the input ends early.
     */
    protected boolean innerRead(MessageReader messageReader) throws IOException {
        if (!innerReadFieldPlayerRow(messageReader)) {
            return false;
        }
        // The available() guard lets a shorter message end cleanly, so missing trailing fields
        // keep their defaults. A shouldReadNext result other than READ or ABORT matches no case
        // and leaves the field unchanged.
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.rank = Integer.valueOf(PackUtil.unpackInt(messageReader));
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.points = Long.valueOf(PackUtil.unpackLong(messageReader));
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.contestRankIndex = Integer.valueOf(PackUtil.unpackInt(messageReader));
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the nested player record inside its own block. The subfields come in a fixed order:
     * info, totalPower, teamPower, totalStars, the three matching ranks, then guildInfo.
     * Reordering these cases would put values into the wrong fields.
     */
    protected boolean innerReadFieldPlayerRow(MessageReader messageReader) throws IOException {
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    messageReader.beginBlock();
                    // A fresh PlayerRow replaces the default only when the record is present in
                    // the stream, so subfields absent from the stream keep PlayerRow's own
                    // defaults.
                    this.playerRow = new PlayerRow();
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                if (!innerReadFieldPlayerRow_Info(messageReader)) {
                                    return false;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.totalPower = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.teamPower = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.totalStars = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.totalPowerRank = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.teamPowerRank = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                this.playerRow.totalStarsRank = PackUtil.unpackInt(messageReader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                if (!innerReadFieldPlayerRow_GuildInfo(messageReader)) {
                                    return false;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the block opened above, once all eight subfields have been tried.
                    messageReader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Called only after shouldReadNext returned READ for guildInfo. It opens its own block and
     * replaces guildInfo with a new BasicGuildInfo, then fills iD, name, emblem and warBorder in
     * that order.
     */
    protected boolean innerReadFieldPlayerRow_GuildInfo(MessageReader messageReader) throws IOException {
        messageReader.beginBlock();
        this.playerRow.guildInfo = new BasicGuildInfo();
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.guildInfo.iD = PackUtil.unpackLong(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.guildInfo.name = PackUtil.unpackString(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    int emblemIndex = PackUtil.unpackInt(messageReader);
                    // An out-of-range index falls back to LUCKY_ORCS_FOOT instead of throwing.
                    // With, say, five emblem types, -1 and 5 both map to the fallback, while 0 to
                    // 4 index valuesCached() directly.
                    this.playerRow.guildInfo.emblem = emblemIndex < 0 || emblemIndex >= GuildEmblemType.valuesCached().length ? GuildEmblemType.LUCKY_ORCS_FOOT : GuildEmblemType.valuesCached()[emblemIndex];
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.guildInfo.warBorder = PackUtil.unpackInt(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        messageReader.endBlock();
        return true;
    }

    /**
     * Fills a new BasicUserInfo in a fixed eleven-field order that ends with the nested avatar
     * block and previousName. Like the guild reader, it expects the caller to have already
     * accepted the field via shouldReadNext.
     */
    protected boolean innerReadFieldPlayerRow_Info(MessageReader messageReader) throws IOException {
        messageReader.beginBlock();
        this.playerRow.info = new BasicUserInfo();
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.iD = PackUtil.unpackLong(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.name = PackUtil.unpackString(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.userLastActive = PackUtil.unpackLong(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.teamLevel = PackUtil.unpackInt(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    int oldAvatarIndex = PackUtil.unpackInt(messageReader);
                    // Same clamping pattern as the emblem: a negative or too-large index yields
                    // UnitType.DEFAULT.
                    this.playerRow.info.oldAvatar = oldAvatarIndex < 0 || oldAvatarIndex >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[oldAvatarIndex];
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.vIPLevel = PackUtil.unpackInt(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.guildID = PackUtil.unpackLong(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    int roleIndex = PackUtil.unpackInt(messageReader);
                    // An unknown role index such as -3 becomes GuildRole.MEMBER.
                    this.playerRow.info.guildRole = roleIndex < 0 || roleIndex >= GuildRole.valuesCached().length ? GuildRole.MEMBER : GuildRole.valuesCached()[roleIndex];
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.creationTime = PackUtil.unpackLong(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    // The avatar is a block nested inside the info block and holds unit, then
                    // skin. Its endBlock below must run before previousName is read, or
                    // previousName would be read inside the avatar block.
                    messageReader.beginBlock();
                    this.playerRow.info.avatar = new Avatar();
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                int unitIndex = PackUtil.unpackInt(messageReader);
                                this.playerRow.info.avatar.unit = unitIndex < 0 || unitIndex >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unitIndex];
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (shouldReadNext(16, messageReader)) {
                            case READ:
                                int skinIndex = PackUtil.unpackInt(messageReader);
                                // A skin index outside ItemType's range becomes ItemType.DEFAULT,
                                // matching the handling of unit above.
                                this.playerRow.info.avatar.skin = skinIndex < 0 || skinIndex >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[skinIndex];
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    messageReader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        if (messageReader.available() != 0) {
            switch (shouldReadNext(16, messageReader)) {
                case READ:
                    this.playerRow.info.previousName = PackUtil.unpackString(messageReader);
                    break;
                case ABORT:
                    return false;
            }
        }
        messageReader.endBlock();
        return true;
    }

    /**
     * Reads the V1 layout, where each field is preceded by a packed 42. With z false, the leading
     * marker is read and checked here; with z true, the caller has already consumed it. The checks
     * are nested, so the first missing or mismatched marker stops every later field. For example,
     * a wrong marker before points leaves both points and contestRankIndex at their defaults.
     */
    public void innerReadV1(MessageReader messageReader, boolean z) throws IOException {
        if (z || (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42)) {
            this.playerRow = new PlayerRow();
            this.playerRow.innerReadV1(messageReader, false);
            if (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
                this.rank = Integer.valueOf(PackUtil.unpackInt(messageReader));
                if (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
                    this.points = Long.valueOf(PackUtil.unpackLong(messageReader));
                    if (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
                        this.contestRankIndex = Integer.valueOf(PackUtil.unpackInt(messageReader));
                    }
                }
            }
        }
    }

    /**
     * Relies on PlayerRow's toString for the nested record. The output looks like
     * ContestRankingRow [playerRow=..., rank=3, points=1200, contestRankIndex=0].
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContestRankingRow [");
        sb.append("playerRow=" + this.playerRow);
        sb.append(", rank=" + this.rank);
        sb.append(", points=" + this.points);
        sb.append(", contestRankIndex=" + this.contestRankIndex);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the tagged layout that innerRead consumes. It writes 16 before each of the four
     * fields, the same value the reader passes to shouldReadNext, in the order the reader expects.
     * No leading 43 is written here.
     */
    public void writeData(BufferWriter bufferWriter) throws IOException {
        bufferWriter.write(16);
        // The player record is wrapped in a block so the reader's beginBlock and endBlock in
        // innerReadFieldPlayerRow line up with it.
        bufferWriter.beginBlock();
        this.playerRow.writeData(bufferWriter);
        bufferWriter.endBlock();
        bufferWriter.write(16);
        PackUtil.packInt(bufferWriter, this.rank);
        bufferWriter.write(16);
        PackUtil.packLong(bufferWriter, this.points);
        bufferWriter.write(16);
        PackUtil.packInt(bufferWriter, this.contestRankIndex);
    }

    /**
     * Writes the V1 layout for innerReadV1, with a packed 42 ahead of the player record and ahead
     * of each of the three numbers. Every value is written unconditionally, so a reader receiving
     * this output finds all four fields.
     */
    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        this.playerRow.writeDataV1(bufferWriter);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.rank);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packLong(bufferWriter, this.points);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.contestRankIndex);
    }
}
