/*
 * Holds one guild's profile and converts it to and from two byte layouts. The reading constructor
 * looks at the first body byte and sends the rest either to innerRead, which expects a 16 tag
 * before each field and lets trailing fields be absent, or to innerReadV1, which reads all fields
 * back to back with no tags. writeData and writeDataV1 produce those same two layouts. The nested
 * BasicGuildInfo is read and written by its own methods, inside a block in the tagged layout. All
 * four read and write methods list the fields in one fixed order, and any field added or moved
 * must change all four together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * A guild's full profile: its basic info, members, policy, country, power and star totals and
 * ranks, crypt settings and birthday event standing.
 */
public class GuildInfo extends NetworkMessage {

    /**
     * Passed to super by both constructors. getFullName_Static returns the same text without
     * needing an instance.
     */
    private static final String FULL_NAME = "GuildInfo1";

    /**
     * Starts as an empty BasicGuildInfo, so the writers can call into it right away. Both readers
     * build a new object and assign it here rather than filling the existing one.
     */
    public BasicGuildInfo basicInfo = new BasicGuildInfo();
    /**
     * Every number starts at 0 and every string at empty. A tagged body that ends before a field
     * leaves that field at these values.
     */
    public Integer memberCount = 0;
    public String motto = "";
    /**
     * PRIVATE is also the value both readers fall back to for an out-of-range ordinal, so a bad
     * ordinal reads the same as a missing one.
     */
    public GuildNewMemberPolicy newMemberPolicy = GuildNewMemberPolicy.PRIVATE;
    public Integer minTeamLevel = 0;
    public String country = "";
    public Integer totalPower = 0;
    public Integer totalStars = 0;
    public Integer totalPowerRank = 0;
    public Integer totalStarsRank = 0;
    public Integer fightPitWins = 0;
    public Integer campaignKills = 0;
    public Integer teamPower = 0;
    public Integer teamPowerRank = 0;
    public Integer cryptRaidWins = 0;
    public String timeZone = "";
    public Integer cryptDifficulty = 0;
    public Integer highestCryptDifficulty = 0;
    public Integer cryptMaxAttacks = 0;
    /**
     * The only 64-bit field. Both readers use unpackLong and both writers use packLong for it, and
     * a width mismatch on either side would shift every field that follows.
     */
    public Long lastExtraCryptRaid = 0L;
    public Integer birthdayPoints = 0;
    public Integer birthdayRank = 0;

    /**
     * Leaves every field at its declared default. Set the public fields before calling writeData
     * or writeDataV1.
     */
    public GuildInfo() {
        super(FULL_NAME);
    }

    /**
     * Decodes the whole body inside the constructor, so a new instance already holds the values
     * read from the reader.
     */
    public GuildInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && stops reading at the first nonzero byte. In that case innerReadV1 is not
            // called and every field keeps its default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 ends decoding with an unchecked exception.
            // Callers that only catch IOException will not see it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Static, so the name is available before any instance exists.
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
        // The available() check before each field lets a short body end early. For example, a body
        // that stops after motto leaves newMemberPolicy as PRIVATE and every count at 0.
        if (reader.available() != 0) {
            // 16 is the tag writeData puts before every field. READ decodes the value, ABORT fails
            // the whole read, and any other result leaves this field unchanged and moves on to the
            // next check.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The nested message is read inside its own block, matching the
                // beginBlock/endBlock pair that writeData puts around basicInfo.
                reader.beginBlock();
                BasicGuildInfo value1 = new BasicGuildInfo();
                if (!value1.innerRead(reader)) {
                    // Returns before endBlock. A failed nested read leaves the block open and does
                    // not touch this.basicInfo.
                    return false;
                }
                reader.endBlock();
                // Assigned only after the nested read and endBlock succeed, so a partial
                // BasicGuildInfo never replaces the current one.
                this.basicInfo = value1;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.memberCount = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.motto = PackUtil.unpackString(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal2 = PackUtil.unpackInt(reader);
                // Maps the wire ordinal back to a constant, with a bounds check. With three
                // constants, 1 gives APPLICATION_ONLY, while 5 or -1 both give PRIVATE.
                this.newMemberPolicy = ordinal2 >= 0 && ordinal2 < GuildNewMemberPolicy.valuesCached().length ? GuildNewMemberPolicy.valuesCached()[ordinal2] : GuildNewMemberPolicy.PRIVATE;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.minTeamLevel = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.country = PackUtil.unpackString(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.totalPower = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.totalStars = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.totalPowerRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.totalStarsRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.fightPitWins = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.campaignKills = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.teamPower = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.teamPowerRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.cryptRaidWins = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.timeZone = PackUtil.unpackString(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.cryptDifficulty = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.highestCryptDifficulty = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.cryptMaxAttacks = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Uses unpackLong to match packLong in writeData. Reading it as an int would
                // misalign birthdayPoints and birthdayRank.
                this.lastExtraCryptRaid = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.birthdayPoints = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.birthdayRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching this point means every field that was present has been handled. Fields the body
        // never reached keep the values they had before the call.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When the caller has not already consumed the marker, a packed int must be read and must
        // equal 42. Otherwise the method returns with no field changed, and an empty reader gives
        // the same result.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        BasicGuildInfo value3 = new BasicGuildInfo();
        // Passes false, so the nested reader is told that its own marker has not been taken yet.
        value3.innerReadV1(reader, false);
        this.basicInfo = value3;
        // No availability check from here on, so a V1 body must carry all 22 fields in this order.
        // Each field is assigned as soon as it is read, so an exception partway through leaves
        // earlier fields updated and later ones unchanged.
        this.memberCount = PackUtil.unpackInt(reader);
        this.motto = PackUtil.unpackString(reader);
        int ordinal4 = PackUtil.unpackInt(reader);
        // Uses the same bounded ordinal decode as the tagged reader. An ordinal outside 0 to 2
        // falls back to PRIVATE.
        this.newMemberPolicy = ordinal4 >= 0 && ordinal4 < GuildNewMemberPolicy.valuesCached().length ? GuildNewMemberPolicy.valuesCached()[ordinal4] : GuildNewMemberPolicy.PRIVATE;
        this.minTeamLevel = PackUtil.unpackInt(reader);
        this.country = PackUtil.unpackString(reader);
        this.totalPower = PackUtil.unpackInt(reader);
        this.totalStars = PackUtil.unpackInt(reader);
        this.totalPowerRank = PackUtil.unpackInt(reader);
        this.totalStarsRank = PackUtil.unpackInt(reader);
        this.fightPitWins = PackUtil.unpackInt(reader);
        this.campaignKills = PackUtil.unpackInt(reader);
        this.teamPower = PackUtil.unpackInt(reader);
        this.teamPowerRank = PackUtil.unpackInt(reader);
        this.cryptRaidWins = PackUtil.unpackInt(reader);
        this.timeZone = PackUtil.unpackString(reader);
        this.cryptDifficulty = PackUtil.unpackInt(reader);
        this.highestCryptDifficulty = PackUtil.unpackInt(reader);
        this.cryptMaxAttacks = PackUtil.unpackInt(reader);
        // The 64-bit read here matches packLong in writeDataV1. It must stay in this position,
        // between cryptMaxAttacks and birthdayPoints.
        this.lastExtraCryptRaid = PackUtil.unpackLong(reader);
        this.birthdayPoints = PackUtil.unpackInt(reader);
        this.birthdayRank = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order. basicInfo is printed by its own toString, and
        // string concatenation turns any null field into the text null rather than throwing.
        StringBuilder builder = new StringBuilder();
        builder.append("GuildInfo [");
        builder.append("basicInfo=" + this.basicInfo);
        builder.append(", memberCount=" + this.memberCount);
        builder.append(", motto=" + this.motto);
        builder.append(", newMemberPolicy=" + this.newMemberPolicy);
        builder.append(", minTeamLevel=" + this.minTeamLevel);
        builder.append(", country=" + this.country);
        builder.append(", totalPower=" + this.totalPower);
        builder.append(", totalStars=" + this.totalStars);
        builder.append(", totalPowerRank=" + this.totalPowerRank);
        builder.append(", totalStarsRank=" + this.totalStarsRank);
        builder.append(", fightPitWins=" + this.fightPitWins);
        builder.append(", campaignKills=" + this.campaignKills);
        builder.append(", teamPower=" + this.teamPower);
        builder.append(", teamPowerRank=" + this.teamPowerRank);
        builder.append(", cryptRaidWins=" + this.cryptRaidWins);
        builder.append(", timeZone=" + this.timeZone);
        builder.append(", cryptDifficulty=" + this.cryptDifficulty);
        builder.append(", highestCryptDifficulty=" + this.highestCryptDifficulty);
        builder.append(", cryptMaxAttacks=" + this.cryptMaxAttacks);
        builder.append(", lastExtraCryptRaid=" + this.lastExtraCryptRaid);
        builder.append(", birthdayPoints=" + this.birthdayPoints);
        builder.append(", birthdayRank=" + this.birthdayRank);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout: a 16 before each of the 22 fields, in the order innerRead checks
     * them. basicInfo sits inside a block so that its reader's data is bounded by beginBlock and
     * endBlock.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        // Delegates to BasicGuildInfo's own tagged writer. basicInfo must not be null here.
        this.basicInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.memberCount);
        writer.write(16);
        PackUtil.packString(writer, this.motto);
        writer.write(16);
        // Sends the enum's ordinal, not its name. Reordering or inserting GuildNewMemberPolicy
        // constants changes which policy a given number decodes to on the other side.
        PackUtil.packInt(writer, this.newMemberPolicy.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.minTeamLevel);
        writer.write(16);
        PackUtil.packString(writer, this.country);
        writer.write(16);
        PackUtil.packInt(writer, this.totalPower);
        writer.write(16);
        PackUtil.packInt(writer, this.totalStars);
        writer.write(16);
        PackUtil.packInt(writer, this.totalPowerRank);
        writer.write(16);
        PackUtil.packInt(writer, this.totalStarsRank);
        writer.write(16);
        PackUtil.packInt(writer, this.fightPitWins);
        writer.write(16);
        PackUtil.packInt(writer, this.campaignKills);
        writer.write(16);
        PackUtil.packInt(writer, this.teamPower);
        writer.write(16);
        PackUtil.packInt(writer, this.teamPowerRank);
        writer.write(16);
        PackUtil.packInt(writer, this.cryptRaidWins);
        writer.write(16);
        PackUtil.packString(writer, this.timeZone);
        writer.write(16);
        PackUtil.packInt(writer, this.cryptDifficulty);
        writer.write(16);
        PackUtil.packInt(writer, this.highestCryptDifficulty);
        writer.write(16);
        PackUtil.packInt(writer, this.cryptMaxAttacks);
        writer.write(16);
        // packLong keeps the full 64-bit value. It pairs with unpackLong in innerRead.
        PackUtil.packLong(writer, this.lastExtraCryptRaid);
        writer.write(16);
        PackUtil.packInt(writer, this.birthdayPoints);
        writer.write(16);
        // birthdayRank is the last field. A new field appended after it keeps older, shorter
        // tagged bodies readable, because innerRead stops once the reader is empty.
        PackUtil.packInt(writer, this.birthdayRank);
    }

    /**
     * Writes the sequential layout, a 42 marker and then the fields with no tags. The order must
     * match innerReadV1 exactly, because that reader has no tags to resync on.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        // The nested writer runs inline with no block around it. innerReadV1 reads it back the
        // same way through BasicGuildInfo.innerReadV1.
        this.basicInfo.writeDataV1(writer);
        PackUtil.packInt(writer, this.memberCount);
        PackUtil.packString(writer, this.motto);
        PackUtil.packInt(writer, this.newMemberPolicy.ordinal());
        PackUtil.packInt(writer, this.minTeamLevel);
        PackUtil.packString(writer, this.country);
        PackUtil.packInt(writer, this.totalPower);
        PackUtil.packInt(writer, this.totalStars);
        PackUtil.packInt(writer, this.totalPowerRank);
        PackUtil.packInt(writer, this.totalStarsRank);
        PackUtil.packInt(writer, this.fightPitWins);
        PackUtil.packInt(writer, this.campaignKills);
        PackUtil.packInt(writer, this.teamPower);
        PackUtil.packInt(writer, this.teamPowerRank);
        PackUtil.packInt(writer, this.cryptRaidWins);
        PackUtil.packString(writer, this.timeZone);
        PackUtil.packInt(writer, this.cryptDifficulty);
        PackUtil.packInt(writer, this.highestCryptDifficulty);
        PackUtil.packInt(writer, this.cryptMaxAttacks);
        // Written as a long in the same position innerReadV1 reads it with unpackLong.
        PackUtil.packLong(writer, this.lastExtraCryptRaid);
        PackUtil.packInt(writer, this.birthdayPoints);
        PackUtil.packInt(writer, this.birthdayRank);
    }
}
