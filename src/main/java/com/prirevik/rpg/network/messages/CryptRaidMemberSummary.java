/*
 * Holds a guild member's crypt raid summary as a network message: a nested BasicUserInfo plus
 * eight integer counters such as skulls, heroes left and score. Like the other crypt raid
 * messages, it reads a tagged format, in which every field is preceded by byte 16 and checked with
 * shouldReadNext, and a V1 format, in which every field is preceded by a packed 0x2A marker. In
 * the tagged format the user is written as a nested block. innerReadFieldUser opens that block,
 * fills a fresh BasicUserInfo field by field, and delegates the nested Avatar block to
 * innerReadFieldUser_Avatar. In V1 the user is delegated to BasicUserInfo's own V1 reader and
 * writer. Fields the readers never reach keep the constructor defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Summary of a guild member's crypt raid results.
 */
public class CryptRaidMemberSummary extends NetworkMessage {

    /**
     * Passed to both super constructors and exposed statically through getFullName_Static.
     */
    private static final String FULL_NAME = "CryptRaidMemberSummary1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Starts as a new BasicUserInfo. Both readers replace it with a fresh instance before filling
     * it, so no values carry over from the default object.
     */
    public BasicUserInfo user;
    public Integer whiteSkulls;
    public Integer goldSkulls;
    public Integer enemyPowerDefeated;
    public Integer heroesLeft;
    public Integer totalHeroes;
    public Integer score;
    public Integer powerLeft;
    public Integer attacksDone;

    /**
     * The user gets a non-null default and every counter starts at zero, so writeData and
     * writeDataV1 can run on a freshly built summary.
     */
    public CryptRaidMemberSummary() {
        super(FULL_NAME);
        this.user = new BasicUserInfo();
        this.whiteSkulls = 0;
        this.goldSkulls = 0;
        this.enemyPowerDefeated = 0;
        this.heroesLeft = 0;
        this.totalHeroes = 0;
        this.score = 0;
        this.powerLeft = 0;
        this.attacksDone = 0;
    }

    /**
     * Defaults are applied first, so fields absent from the stream stay zero. An empty reader
     * gives a V1-versioned object with defaults only.
     */
    public CryptRaidMemberSummary(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.user = new BasicUserInfo();
        this.whiteSkulls = 0;
        this.goldSkulls = 0;
        this.enemyPowerDefeated = 0;
        this.heroesLeft = 0;
        this.totalHeroes = 0;
        this.score = 0;
        this.powerLeft = 0;
        this.attacksDone = 0;
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // 43 marks the tagged format, 42 followed by three zero bytes the V1 format
        int version = reader.read();
        // The result of innerRead is discarded. An ABORT leaves fields read before it in place and
        // defaults after it.
        if (version == 43) {
            innerRead(reader);
        } else if (version == 42) {
            // All three bytes after 42 must be zero for V1 parsing to run. Otherwise nothing
            // further is read and no error is raised.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else {
            // Any first byte other than 42 or 43 throws.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Reads the user first and stops if its block reports ABORT. It then reads eight integers in
     * the order whiteSkulls, goldSkulls, enemyPowerDefeated, heroesLeft, totalHeroes, score,
     * powerLeft, attacksDone. Each integer is read only while data remains: READ unpacks it, ABORT
     * returns false, and any other shouldReadNext result leaves the field unchanged.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {

        if (!innerReadFieldUser(reader)) return false;

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.whiteSkulls = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.goldSkulls = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.enemyPowerDefeated = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.heroesLeft = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.totalHeroes = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.score = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.powerLeft = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.attacksDone = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            }
        }
        // Also reached when data ran out before all eight counters, with the missing ones still
        // zero.
        return true;
    }

    /**
     * Treats the user like any tagged field. It is considered only while data remains, and only a
     * READ opens the nested block. Inside the block it reads up to eleven subfields in fixed
     * order, from iD through previousName, each with the same READ/ABORT/skip handling. An ABORT
     * anywhere returns false to innerRead.
     */
    protected boolean innerReadFieldUser(MessageReader reader) throws IOException {
        if (reader.available() != 0) {

            switch (shouldReadNext(16, reader)) {
            case READ:
                reader.beginBlock();
                // Replaces the constructor's default, so subfields missing from the block keep
                // whatever a new BasicUserInfo holds.
                this.user = new BasicUserInfo();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.iD = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.name = PackUtil.unpackString(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.userLastActive = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.teamLevel = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        int temp = PackUtil.unpackInt(reader);
                        // Wire values are enum ordinals and are bounds-checked. For example, -1,
                        // or a value equal to valuesCached().length, maps to UnitType.DEFAULT
                        // instead of throwing an index error.
                        this.user.oldAvatar = temp >= 0 && temp < UnitType.valuesCached().length ? UnitType.valuesCached()[temp]
                            : UnitType.DEFAULT;
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.vIPLevel = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.guildID = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        int temp = PackUtil.unpackInt(reader);
                        // Uses the same ordinal check, but an out-of-range role falls back to
                        // MEMBER rather than a DEFAULT constant.
                        this.user.guildRole = temp >= 0 && temp < GuildRole.valuesCached().length ? GuildRole.valuesCached()[temp] : GuildRole.MEMBER;
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.creationTime = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        // The avatar is a block nested within the user block. A false from its
                        // reader is passed straight up.
                        if (!innerReadFieldUser_Avatar(reader)) return false;
                        break;
                    case ABORT:
                        return false;
                    }
                }

                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.user.previousName = PackUtil.unpackString(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }

                // Closes the block opened after the user tag, once all subfields have been
                // handled.
                reader.endBlock();
                break;
            case ABORT:
                return false;
            }
        }
        // Also returns true when no data remains or shouldReadNext returns neither READ nor ABORT.
        // In that case the user keeps its prior value and innerRead continues with the counters.
        return true;
    }

    /**
     * Called only after shouldReadNext has returned READ for the avatar slot. It opens its own
     * nested block, creates a fresh Avatar on the user, and reads unit and then skin as
     * bounds-checked ordinals. It returns false on ABORT.
     */
    protected boolean innerReadFieldUser_Avatar(MessageReader reader) throws IOException {

        reader.beginBlock();
        this.user.avatar = new Avatar();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                int temp = PackUtil.unpackInt(reader);
                this.user.avatar.unit = temp >= 0 && temp < UnitType.valuesCached().length ? UnitType.valuesCached()[temp] : UnitType.DEFAULT;
                break;
            case ABORT:
                return false;
            }
        }

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                int temp = PackUtil.unpackInt(reader);
                // Skin ordinals index ItemType rather than UnitType, with ItemType.DEFAULT
                // covering out-of-range values.
                this.user.avatar.skin = temp >= 0 && temp < ItemType.valuesCached().length ? ItemType.valuesCached()[temp] : ItemType.DEFAULT;
                break;
            case ABORT:
                return false;
            }
        }

        reader.endBlock();
        return true;
    }

    /**
     * Each field needs a preceding packed 0x2A marker, and reading stops quietly at end of data or
     * at a wrong marker, which is still consumed. With firstField true, the marker before the user
     * is skipped because the constructor already consumed the header.
     */
    public void innerReadV1(MessageReader reader, boolean firstField) throws IOException {

        if (!firstField && (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A)) return;
        this.user = new BasicUserInfo();
        // Passes false because the header consumed by the constructor belongs to this outer
        // record, not to the nested user.
        this.user.innerReadV1(reader, false);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.whiteSkulls = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.goldSkulls = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.enemyPowerDefeated = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.heroesLeft = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.totalHeroes = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.score = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.powerLeft = PackUtil.unpackInt(reader);

        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 0x2A) return;
        this.attacksDone = PackUtil.unpackInt(reader);

    }

    /**
     * The user goes first, as tag 16 followed by a block holding BasicUserInfo's own tagged data.
     * This matches innerReadFieldUser, which opens a block after the tag. The eight counters
     * follow, each tagged, in the same order innerRead expects.
     */
    public void writeData(BufferWriter writer) throws IOException {

        writer.write(16);
        writer.beginBlock();
        this.user.writeData(writer);
        writer.endBlock();

        writer.write(16);
        PackUtil.packInt(writer, this.whiteSkulls);

        writer.write(16);
        PackUtil.packInt(writer, this.goldSkulls);

        writer.write(16);
        PackUtil.packInt(writer, this.enemyPowerDefeated);

        writer.write(16);
        PackUtil.packInt(writer, this.heroesLeft);

        writer.write(16);
        PackUtil.packInt(writer, this.totalHeroes);

        writer.write(16);
        PackUtil.packInt(writer, this.score);

        writer.write(16);
        PackUtil.packInt(writer, this.powerLeft);

        writer.write(16);
        PackUtil.packInt(writer, this.attacksDone);
    }

    /**
     * Writes a 0x2A marker before the user and before each counter, with no block framing. The
     * nested user record is bounded only by its own V1 writer.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {

        PackUtil.packInt(writer, 0x2A);
        this.user.writeDataV1(writer);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.whiteSkulls);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.goldSkulls);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.enemyPowerDefeated);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.heroesLeft);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.totalHeroes);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.score);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.powerLeft);

        PackUtil.packInt(writer, 0x2A);
        PackUtil.packInt(writer, this.attacksDone);
    }

    /**
     * Appends the user through its own toString, then the eight counters in wire order.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("CryptRaidMemberSummary [");
        builder.append("user=" + this.user);
        builder.append(", whiteSkulls=" + this.whiteSkulls);
        builder.append(", goldSkulls=" + this.goldSkulls);
        builder.append(", enemyPowerDefeated=" + this.enemyPowerDefeated);
        builder.append(", heroesLeft=" + this.heroesLeft);
        builder.append(", totalHeroes=" + this.totalHeroes);
        builder.append(", score=" + this.score);
        builder.append(", powerLeft=" + this.powerLeft);
        builder.append(", attacksDone=" + this.attacksDone);

        builder.append("]");
        return builder.toString();
    }

}
