/*
 * Holds one player's temple state and converts it to and from bytes in two layouts. The tagged
 * layout is chosen by a leading 43 byte, written by writeData and read by innerRead. It puts a 16
 * byte before each field and stores every list of rounds column by column: one column per nested
 * field, covering all rounds. The older layout is chosen by 42 followed by three zero bytes,
 * written by writeDataV1 and read by innerReadV1. It puts a packed 42 before each field and nests
 * each round whole. Both readers use the same field order and leave any field they do not reach
 * unchanged.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.ArrayList;
import java.util.List;
import com.prirevik.grunt.translate.io.BufferWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Player's data pertaining to Titan Temple
 */
public class TitanTempleData extends NetworkMessage
{

    /**
     * Both constructors pass this name to the superclass, and getFullName_Static returns it, so
     * instances and the static lookup always report the same type name.
     */
    private final static String FULL_NAME = "TitanTempleData1";

    /**
     * The time at which the temple expires
     */
    public Long expireTime = 0L;
    /**
     * The player's list of possible rewards
     */
    public List<ItemType> possibleRewards = new java.util.ArrayList<ItemType>(0);
    /**
     * The number of guild tokens rewarded
     */
    public Integer guildTokenReward = 0;
    /**
     * The list of Titan rounds
     */
    public List<TitanTempleRoundData> titans = new java.util.ArrayList<TitanTempleRoundData>(0);
    /**
     * The player's level of the temple
     */
    public Integer level = 0;
    /**
     * Basic info about the owner
     */
    public BasicUserInfo owner = new BasicUserInfo();
    /**
     * The number of remaining attempts
     */
    public Integer attemptsRemaining = 0;
    /**
     * True if an attack is in progress, false otherwise
     */
    public Boolean attackInProgress = false;
    /**
     * The current win streak
     */
    public Integer winStreak = 0;

    /**
     * Constructs a new class w/o reference data
     */
    public TitanTempleData()
    {
        // The superclass gets only the name, so every field keeps its initializer: zero numbers,
        // false attackInProgress, empty lists and a fresh BasicUserInfo owner. An object built
        // this way has no null top-level fields, which writeData and writeDataV1 need because they
        // unbox and dereference each field directly.
        super( FULL_NAME );
    }

    /**
     * Constructs this class from a {@link GruntInputStream}.
     */
    public TitanTempleData( MessageReader grunt ) throws IOException
    {
        // The reader goes to the superclass first. The layout byte below is read only after that
        // call returns, so whatever the superclass consumes comes before it in the stream.
        super( FULL_NAME, grunt );
        // An input with nothing left is accepted as an old-layout message with no fields. The
        // version is set to V1, and every field keeps its initializer instead of an error being
        // raised.
        if (grunt.available() == 0)
        {
            this.setVersion( GruntVersion.V1 );
            return;
        }

        // One byte selects the layout. Example: a stream starting 43 goes to innerRead, and one
        // starting 42, 0, 0, 0 goes to innerReadV1. A first byte of 7 matches no case and reaches
        // the RuntimeException below, so an unknown layout fails at once rather than being partly
        // read.
        int gruntVersion = grunt.read();
        switch (gruntVersion)
        {
            case 43:
                // The boolean from innerRead is not checked. An ABORT part way through still
                // produces an object: the fields read before it hold decoded values and the rest
                // keep their initializers. This path does not call setVersion.
                innerRead( grunt );
                return;
            case 42:
                // The three reads are joined with &&, so they stop at the first nonzero byte. For
                // example, 42, 0, 5 consumes only two bytes after the 42 and never reaches
                // innerReadV1. Only a 42 followed by exactly three zero bytes leads to the V1
                // reader.
                if (grunt.read() == 0 && grunt.read() == 0 && grunt.read() == 0)
                {
                    this.setVersion( GruntVersion.V1 );
                    // firstField is true because the leading 42 and its zero bytes have already
                    // acted as the first field's marker. innerReadV1 therefore reads expireTime
                    // straight away instead of looking for another packed 42.
                    innerReadV1( grunt, true );
                    return;
                }
                // When the three bytes are not all zero, the constructor returns without reading
                // any field and without setting a version. The object keeps every initializer
                // value, exactly as if it had been built with the no-argument constructor.
                return;
        }

        // if the methods can't handle the version we're reading, we're SOOL
        throw new RuntimeException( "Incompatable grunt version '" + gruntVersion + "'" );
    }

    /**
     * Returns the full name of this message type.
     */
    public static String getFullName_Static()
    {
        // Gives the type name without building a message, for code that has to match or register
        // this message by name before it has an instance.
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout in the order writeData writes it: expireTime, possibleRewards,
     * guildTokenReward, titans, level, owner, attemptsRemaining, attackInProgress, winStreak. Each
     * step runs only while bytes remain, so a shorter message leaves its trailing fields as they
     * were. For each field, shouldReadNext with 16 decides: READ decodes the value, ABORT makes
     * the whole method return false at once, and any other result skips the field without touching
     * it. The method returns true when no ABORT was seen.
     */
    @Override
    protected boolean innerRead( MessageReader grunt ) throws IOException
    {
        // Checking available() before the tag means a message that ends here counts as complete.
        // expireTime then keeps its current value and no exception is raised.
        if (grunt.available() != 0)
        {
            // 16 is the byte writeData writes before every field. Here it comes before the packed
            // long of expireTime, the first field of the layout.
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // expireTime is a packed long, matching PackUtil.packLong in writeData. The
                    // unpacked long is boxed into the Long field on assignment.
                    expireTime = PackUtil.unpackLong( grunt );
                    break;
                default:
                    break;
            }
        }

        // Lists are read by their own helpers, which return false only on ABORT. That false is
        // passed straight up, so nothing after possibleRewards is read once a helper aborts.
        if (!innerReadFieldPossibleRewards( grunt ))
        {
            return false;
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // guildTokenReward is a packed int, matching packInt in writeData. A skipped
                    // tag leaves 0 from the initializer, or whatever value the object already held
                    // if it is being read into a second time.
                    guildTokenReward = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

        // The titans field is by far the largest part of the message. Its helper either replaces
        // the whole list of rounds or, when the tag is skipped, leaves the existing list
        // untouched; it never merges into the old list.
        if (!innerReadFieldTitans( grunt ))
        {
            return false;
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // level comes after the titans block. It is read only if innerReadFieldTitans
                    // consumed that block completely, since the tag check here looks at whatever
                    // byte follows it.
                    level = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

        // The owner is read as a nested block by its own helper. A false return comes from an
        // ABORT inside the owner or its avatar and stops everything after it.
        if (!innerReadFieldOwner( grunt ))
        {
            return false;
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // attemptsRemaining is a packed int. Missing input here leaves the initial 0
                    // or the previous value, the same as for the other scalar fields.
                    attemptsRemaining = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // attackInProgress is a packed boolean, matching packBoolean in writeData. It
                    // is boxed into the Boolean field, which starts as false.
                    attackInProgress = PackUtil.unpackBoolean( grunt );
                    break;
                default:
                    break;
            }
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    // winStreak is the last field of the layout. Any bytes after it are left in
                    // the reader and are not examined by this method.
                    winStreak = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

        // Reaching here only means that no ABORT was seen. It does not prove that every field was
        // present, because fields missing from the end of the input are kept silently.
        return true;

    }

    /**
     * Reads owner.avatar as a block of two tagged fields, unit then skin, each mapped from an
     * ordinal to an enum constant. owner.avatar is always replaced by a new Avatar before anything
     * is read, so if both tags are skipped the owner still gets a fresh Avatar with its
     * constructor defaults. It is called from innerReadFieldOwner after owner has been set to a
     * new BasicUserInfo, which is why owner is not null here.
     */
    protected boolean innerReadFieldOwner_Avatar( MessageReader grunt ) throws IOException
    {
        // This opens the avatar's block, which the endBlock after skin closes. It mirrors the
        // nested block that writeData opens for each avatar, just as it does for the killedByUser
        // avatar column.
        grunt.beginBlock();

        owner.avatar = new Avatar();

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    int unpackOwner_AvatarUnitInt = PackUtil.unpackInt( grunt );
                    // Ordinals outside 0 to valuesCached().length minus 1 fall back to
                    // UnitType.DEFAULT instead of throwing. For example, -1 or a value equal to
                    // the array length gives DEFAULT, while 0 gives the first constant. Because
                    // writers send ordinal(), reordering UnitType constants changes what stored
                    // data decodes to.
                    owner.avatar.unit = (unpackOwner_AvatarUnitInt >= 0 && unpackOwner_AvatarUnitInt < UnitType.valuesCached().length) ? UnitType.valuesCached()[unpackOwner_AvatarUnitInt] : UnitType.DEFAULT;
                    break;
                default:
                    break;
            }
        }

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    int unpackOwner_AvatarSkinInt = PackUtil.unpackInt( grunt );
                    // The skin is an ItemType ordinal with the same range check. An out-of-range
                    // value gives ItemType.DEFAULT rather than an exception.
                    owner.avatar.skin = (unpackOwner_AvatarSkinInt >= 0 && unpackOwner_AvatarSkinInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[unpackOwner_AvatarSkinInt] : ItemType.DEFAULT;
                    break;
                default:
                    break;
            }
        }

        // The block is closed after both avatar fields, so that the owner reader continues with
        // previousName from the position that follows the avatar.
        grunt.endBlock();

        return true;

    }

    /**
     * Reads the owner field as one block with eleven tagged entries in a fixed order: iD, name,
     * userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime, the nested
     * avatar block and previousName. On READ the owner is replaced by a new BasicUserInfo, so
     * entries skipped inside the block take that object's defaults, not the old owner's values. If
     * the owner tag itself is skipped, the existing owner object stays. Any ABORT, including one
     * from the avatar helper, returns false.
     */
    protected boolean innerReadFieldOwner( MessageReader grunt ) throws IOException
    {
        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    grunt.beginBlock();

                    // A fresh BasicUserInfo is created before any entry is read, so no value from
                    // the previous owner survives a READ, even for entries this block omits.
                    owner = new BasicUserInfo();

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // The owner ID is a packed long. The later entries, guildID,
                                // userLastActive and creationTime, use the same long encoding.
                                owner.iD = PackUtil.unpackLong( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // The name is a packed string. Whether an empty or null name can
                                // be encoded depends on PackUtil.unpackString.
                                owner.name = PackUtil.unpackString( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // userLastActive is a packed long. It is read as a raw number,
                                // without any conversion to a time type here.
                                owner.userLastActive = PackUtil.unpackLong( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // teamLevel is a packed int, kept as it arrives with no range
                                // check.
                                owner.teamLevel = PackUtil.unpackInt( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                int unpackOwnerOldAvatarInt = PackUtil.unpackInt( grunt );
                                // oldAvatar is a UnitType ordinal, checked against the range and
                                // falling back to UnitType.DEFAULT. It is a separate value from
                                // the avatar block read further down.
                                owner.oldAvatar = (unpackOwnerOldAvatarInt >= 0 && unpackOwnerOldAvatarInt < UnitType.valuesCached().length) ? UnitType.valuesCached()[unpackOwnerOldAvatarInt] : UnitType.DEFAULT;
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // vIPLevel is a packed int with no range check.
                                owner.vIPLevel = PackUtil.unpackInt( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // guildID is a packed long and is stored as it arrives.
                                owner.guildID = PackUtil.unpackLong( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                int unpackOwnerGuildRoleInt = PackUtil.unpackInt( grunt );
                                // Unlike most enums in this file, an out-of-range guild role falls
                                // back to GuildRole.MEMBER rather than a DEFAULT constant. For
                                // example, -1 gives MEMBER. The killedByUser reader in
                                // innerReadFieldTitans instead falls back to the first GuildRole
                                // constant.
                                owner.guildRole = (unpackOwnerGuildRoleInt >= 0 && unpackOwnerGuildRoleInt < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[unpackOwnerGuildRoleInt] : GuildRole.MEMBER;
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // creationTime is a packed long, read in the same way as the other
                                // owner timestamps.
                                owner.creationTime = PackUtil.unpackLong( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // The avatar has a nested block. On READ,
                                // innerReadFieldOwner_Avatar opens and closes that block itself,
                                // so this method does neither. A false from the helper ends the
                                // whole read.
                                if (!innerReadFieldOwner_Avatar( grunt ))
                                {
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
                                // previousName is the last owner entry. The owner block is closed
                                // right after it.
                                owner.previousName = PackUtil.unpackString( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    // endBlock is reached only on the READ path, after all eleven entries. It
                    // pairs with the beginBlock at the start of the READ case.
                    grunt.endBlock();
                    break;
                default:
                    break;
            }
        }

        return true;

    }

    /**
     * Reads possibleRewards as a packed size followed by that many ItemType ordinals, the form
     * writeData writes after its second 16. On READ the old list is replaced, so even a size of 0
     * clears earlier rewards. When the tag is skipped, the list is kept as it was.
     */
    protected boolean innerReadFieldPossibleRewards( MessageReader grunt ) throws IOException
    {
        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    int unpackSizePossibleRewards = PackUtil.unpackSize( grunt );
                    // The capacity is clamped to between 0 and available(). A size of 1000 with 40
                    // bytes left reserves 40 slots, and a negative size reserves 0. The clamp
                    // limits only the first allocation: the list still grows to the full count as
                    // the loop adds elements.
                    possibleRewards = new java.util.ArrayList<ItemType>( Math.max( 0, Math.min( unpackSizePossibleRewards, grunt.available() ) ) );
                    // A negative size makes this loop run zero times, so the field becomes an
                    // empty list. A positive size reads exactly that many ints from the reader.
                    for (int i = 0; i < unpackSizePossibleRewards; i++)
                    {
                        int unpackPossibleRewardsInt = PackUtil.unpackInt( grunt );
                        // Each ordinal is range-checked. A value outside the ItemType constants is
                        // stored as ItemType.DEFAULT, so the list always has exactly size
                        // elements, none of them null.
                        ItemType possibleRewardsVal = (unpackPossibleRewardsInt >= 0 && unpackPossibleRewardsInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[unpackPossibleRewardsInt] : ItemType.DEFAULT;
                        possibleRewards.add( possibleRewardsVal );
                    }
                    break;
                default:
                    break;
            }
        }

        // It returns true whether the field was read or skipped. Only ABORT produces false.
        return true;

    }


    // Every field after the first is preceded by a 42 marker; reading stops at the end of input or a missing marker.
    public void innerReadV1(MessageReader in, boolean firstField) throws IOException {
        // When firstField is false, no marker has been consumed yet for expireTime, so one is
        // checked here like for every later field. An empty input or a marker other than 42
        // returns before expireTime is touched, leaving every field unchanged.
        if (!firstField) {
            if (in.available() == 0) return;
            if (PackUtil.unpackInt(in) != 42) return;
        }
        // expireTime is read with no marker check when firstField is true, because the
        // constructor's 42 path has already used the lead 42 as this field's marker.
        expireTime = PackUtil.unpackLong(in);
        if (in.available() == 0) return;
        // Each marker is a packed int compared with 42. A mismatch has still consumed that int,
        // and the method returns with this field and all later fields unchanged. Example: after
        // expireTime, a stream holding 42 then 3 goes on to read a reward count of 3, while one
        // holding 41 stops here.
        if (PackUtil.unpackInt(in) != 42) return;
        // The V1 count is read with unpackInt rather than unpackSize. A negative count gives
        // capacity 0 from initialCapacity and a loop that runs zero times, so possibleRewards ends
        // up empty.
        int possibleRewards_size = PackUtil.unpackInt(in);
        // The list is always replaced once its marker matches, even when the count is 0. Rewards
        // read earlier are therefore dropped, not merged.
        possibleRewards             = new ArrayList<>(initialCapacity(possibleRewards_size, in));
        for (int i = 0; i < possibleRewards_size; i++) {
            int enumOrdinal_possibleRewards = PackUtil.unpackInt(in);
            ItemType enumValue_possibleRewards;
            // This is the same range check as in the tagged reader. An ordinal that does not index
            // ItemType.valuesCached() becomes ItemType.DEFAULT, so the list never holds null.
            if (enumOrdinal_possibleRewards >= 0 && enumOrdinal_possibleRewards < ItemType.valuesCached().length) {
                enumValue_possibleRewards = ItemType.valuesCached()[enumOrdinal_possibleRewards];
            } else {
                enumValue_possibleRewards = ItemType.DEFAULT;
            }
            possibleRewards.add(enumValue_possibleRewards);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // guildTokenReward is a packed int read after its own 42 marker, in the same position it
        // has in the tagged layout.
        guildTokenReward = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // This count also uses unpackInt and initialCapacity. A negative value leaves titans as an
        // empty list, and a large value is only clamped for the first allocation.
        int titans_size = PackUtil.unpackInt(in);
        titans           = new ArrayList<>(initialCapacity(titans_size, in));
        for (int i = 0; i < titans_size; i++) {
            // Each round starts empty and then reads itself with its own innerReadV1, with false
            // passed because it is not the first field of a top-level message. writeDataV1 writes
            // each round through the round's own writeDataV1, in list order, so the rounds are
            // read back one after another.
            TitanTempleRoundData titans_i = new TitanTempleRoundData();
            titans_i.innerReadV1(in, false);
            // The round is added even if its own read stopped early. The list therefore always has
            // titans_size entries, and any unread round keeps its constructor defaults.
            titans.add(titans_i);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // level is read after the whole list of rounds. It is reached only if the last round's
        // read left the stream at a 42 marker.
        level = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // A fresh BasicUserInfo replaces the owner before the nested read. Owner fields that the
        // nested reader does not reach take the new object's defaults, not the previous owner's.
        owner = new BasicUserInfo();
        // The owner reads itself with firstField false, the same way the rounds above do, and
        // writeDataV1 writes it through owner.writeDataV1.
        owner.innerReadV1(in, false);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // attemptsRemaining, attackInProgress and winStreak follow. Each is guarded by an
        // end-of-input check and a 42 marker, so a message can end cleanly after any of them.
        attemptsRemaining = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        attackInProgress = PackUtil.unpackBoolean(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // winStreak is the last V1 field. Any bytes that remain after it are not read by this
        // method.
        winStreak = PackUtil.unpackInt(in);
    }


    /**
     * Clamps a declared element count to between 0 and the number of bytes still available. The
     * work is done in long arithmetic and the result is cast back to int, which fits because it is
     * never more than available(). Examples: size -3 gives 0, size 500 with 20 bytes left gives
     * 20, and size 4 with 20 bytes left gives 4. The result only sizes the ArrayList; it never
     * limits how many elements a caller adds.
     */
    private static int initialCapacity(int size, MessageReader in) throws IOException {
        return (int) Math.max(0L, Math.min((long) size, in.available()));
    }


    /**
     * Builds a one-line dump of the nine fields in wire order. Lists and the owner appear through
     * their own toString. Because StringBuilder.append(Object) is used, a null field prints as the
     * text null instead of throwing. A fresh object starts with "TitanTempleData [expireTime=0,
     * possibleRewards=[], guildTokenReward=0, titans=[], level=0, owner=".
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("TitanTempleData [");
        
        buffer.append("expireTime=").append(this.expireTime);
        buffer.append(", possibleRewards=").append(this.possibleRewards);
        buffer.append(", guildTokenReward=").append(this.guildTokenReward);
        buffer.append(", titans=").append(this.titans);
        buffer.append(", level=").append(this.level);
        buffer.append(", owner=").append(this.owner);
        buffer.append(", attemptsRemaining=").append(this.attemptsRemaining);
        buffer.append(", attackInProgress=").append(this.attackInProgress);
        buffer.append(", winStreak=").append(this.winStreak);
        buffer.append("]");
        return buffer.toString();
    }


    /**
     * Writes the tagged layout that innerRead reads, without the leading 43 that selects it. A 16
     * byte comes before each top-level field. The titans field is one block holding the round
     * count and then, for each nested field, a 16 followed by that field's values for every round
     * in list order. Maps are flattened into per-owner sizes, then all keys, then all values, and
     * nested records open their own blocks. Every object reached must be non-null, or a
     * NullPointerException stops the write part way through.
     */
    public void writeData(BufferWriter packWriter) throws IOException {
        // expireTime is unboxed for packLong, so it must not be null. The same applies to every
        // boxed scalar written below.
        packWriter.write(16);
        PackUtil.packLong(packWriter, this.expireTime);
        packWriter.write(16);
        // The rewards are sent as a count followed by one ordinal per reward. Because ordinals
        // depend on declaration order, inserting or reordering ItemType constants changes what
        // existing data decodes to.
        int possibleRewardsSize = this.possibleRewards.size();
        PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsSize));
        for (ItemType possibleRewardsType : this.possibleRewards) {
            PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsType.ordinal()));
        }
        // guildTokenReward is the third field. Its 16 and packed int line up with the third tag
        // that innerRead checks.
        packWriter.write(16);
        PackUtil.packInt(packWriter, this.guildTokenReward);
        packWriter.write(16);
        // This opens the titans block. Its matching endBlock is the last of three consecutive
        // endBlock calls, after the stage-two minion data, so everything about the rounds stays
        // inside one block.
        packWriter.beginBlock();
        int titansSize = this.titans.size();
        // The round count is written with packInt. The tagged reader reads it with unpackSize and
        // rejects any count above the bytes remaining, so a message with more rounds than bytes
        // left cannot be read back.
        PackUtil.packInt(packWriter, Integer.valueOf(titansSize));
        packWriter.write(16);
        // After a 16, a block holds the titan hero of every round. It stays open until the second
        // of two endBlock calls that follow the rune fusion points, and the reader creates one new
        // HeroData per round as soon as it enters this block.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansType : this.titans) {
            // The titan type column holds one ordinal per round in list order. Every round's
            // titan, and its type, must be non-null here.
            PackUtil.packInt(packWriter, Integer.valueOf(titansType.titan.type.ordinal()));
        }
        // Each plain column is a 16 followed by one value per round. For example, with three
        // rounds the rarity column is 16 and then three ordinals. The reader assigns them back by
        // walking its own list of rounds, which it built in this same order.
        packWriter.write(16);
        for (TitanTempleRoundData titansRarity : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRarity.titan.rarity.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansLevel : this.titans) {
            // level, eXP and stars are int columns. Each must be non-null in every titan, since
            // they are unboxed by packInt.
            PackUtil.packInt(packWriter, titansLevel.titan.level);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansEXP : this.titans) {
            PackUtil.packInt(packWriter, titansEXP.titan.eXP);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStars : this.titans) {
            PackUtil.packInt(packWriter, titansStars.titan.stars);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansSkillsSize : this.titans) {
            // The skill map sizes go first, one per round, so that the reader knows how many keys
            // and values belong to each round before it reads any key.
            PackUtil.packInt(packWriter, Integer.valueOf(titansSkillsSize.titan.skills.size()));
        }
        // Each map's key order is recorded so its values are written in the same order as its keys.
        Map<Map<SkillType, Integer>, List<SkillType>> orderedSkills = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        // Keys for all rounds are written before any value, in each map's keySet order, because
        // the reader reads every size, then every key, then every value. Example: skill maps {A=3,
        // B=1} and {C=2} write sizes 2 and 1, then the ordinals of A, B and C, then 3, 1 and 2.
        // The lookup table is a HashMap keyed by the skill maps themselves, so it uses Map.equals
        // and hashCode. Rounds whose skill maps are equal share one entry.
        for (TitanTempleRoundData titansSkills : this.titans) {
            orderedSkills.put(titansSkills.titan.skills, new ArrayList());
            for (SkillType type : titansSkills.titan.skills.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                orderedSkills.get(titansSkills.titan.skills).add(type);
            }
        }
        // Values are looked up by the recorded keys, so no skill map may change between the key
        // loop and this one. A null skill level would throw when intValue is called.
        for (TitanTempleRoundData titansSkills : this.titans) {
            for (SkillType type : (List<SkillType>) orderedSkills.get(titansSkills.titan.skills)) {
                PackUtil.packInt(packWriter, titansSkills.titan.skills.get(type).intValue());
            }
        }
        // The item maps follow the same three steps as skills: sizes per round, then slot
        // ordinals, then the values. The values here are whole records, so they get a block of
        // their own instead of a flat run of ints.
        packWriter.write(16);
        for (TitanTempleRoundData titansItemsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansItemsSize.titan.items.size()));
        }
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> orderedItems = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        // Slot keys are written in each item map's keySet order and recorded per map, so that the
        // item columns below walk the slots in the order their keys were sent.
        for (TitanTempleRoundData titansItems : this.titans) {
            orderedItems.put(titansItems.titan.items, new ArrayList());
            for (HeroEquipSlot slot : titansItems.titan.items.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                orderedItems.get(titansItems.titan.items).add(slot);
            }
        }
        // The item values sit in their own block, with a 16 before each of the four columns type,
        // stars, totalPoints and enchantMaterialPoints. The reader opens the same block right
        // after it has read all slot keys.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansItems : this.titans) {
            for (HeroEquipSlot slot : orderedItems.get(titansItems.titan.items)) {
                // Each item column walks every round, then every recorded slot. The item stored at
                // each slot must be non-null, as must its type.
                PackUtil.packInt(packWriter, Integer.valueOf(titansItems.titan.items.get(slot).type.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansItems : this.titans) {
            for (HeroEquipSlot slot : orderedItems.get(titansItems.titan.items)) {
                PackUtil.packInt(packWriter, titansItems.titan.items.get(slot).stars);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansItems : this.titans) {
            for (HeroEquipSlot slot : orderedItems.get(titansItems.titan.items)) {
                PackUtil.packInt(packWriter, titansItems.titan.items.get(slot).totalPoints);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansItems : this.titans) {
            for (HeroEquipSlot slot : orderedItems.get(titansItems.titan.items)) {
                PackUtil.packInt(packWriter, titansItems.titan.items.get(slot).enchantMaterialPoints);
            }
        }
        // This closes the item value block. heroNum, which follows, belongs to the titan hero
        // block again.
        packWriter.endBlock();
        packWriter.write(16);
        // heroNum is one int per round. It must be non-null in every titan.
        for (TitanTempleRoundData titansHeroNum : this.titans) {
            PackUtil.packInt(packWriter, titansHeroNum.titan.heroNum);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansModePersistentDataSize : this.titans) {
            // One count per round gives the number of game modes with stored battle data. The mode
            // ordinals and then the battle-data block follow.
            PackUtil.packInt(packWriter, Integer.valueOf(titansModePersistentDataSize.titan.modePersistentData.size()));
        }
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> orderedModes = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        // Mode keys are recorded per map in keySet order, so the health, energy and extra columns
        // below visit the battle data in the order their mode keys were sent.
        for (TitanTempleRoundData titansModePersistentData : this.titans) {
            orderedModes.put(titansModePersistentData.titan.modePersistentData, new ArrayList());
            for (GameMode mode : titansModePersistentData.titan.modePersistentData.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(mode.ordinal()));
                orderedModes.get(titansModePersistentData.titan.modePersistentData).add(mode);
            }
        }
        packWriter.beginBlock();
        // The battle-data block starts with a 32 byte just before the health column's 16. The
        // reader checks for 32 at the same point, ahead of health.
        packWriter.write(32);
        packWriter.write(16);
        for (TitanTempleRoundData titansModePersistentData : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentData.titan.modePersistentData)) {
                // health and energy are each one int per mode entry, across all rounds. With two
                // rounds holding one and two modes, each column carries three ints.
                PackUtil.packInt(packWriter, titansModePersistentData.titan.modePersistentData.get(mode).health);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansModePersistentData : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentData.titan.modePersistentData)) {
                PackUtil.packInt(packWriter, titansModePersistentData.titan.modePersistentData.get(mode).energy);
            }
        }
        packWriter.write(16);
        // Each battle entry's extra map size is sent first, then all extra keys, then all extra
        // strings, so the reader can split the flat runs back per entry.
        for (TitanTempleRoundData titansModePersistentDataExtraSize : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentDataExtraSize.titan.modePersistentData)) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansModePersistentDataExtraSize.titan.modePersistentData.get(mode).extra.size()));
            }
        }
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> orderedExtra = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        // The extra keys are written in the recorded mode order, which matches the order of the
        // size column above. It also matches the reader's flat list of battle entries, which is
        // built key by key in that same order.
        for (TitanTempleRoundData titansModePersistentDataExtra : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentDataExtra.titan.modePersistentData)) {
                HeroBattleData data = titansModePersistentDataExtra.titan.modePersistentData.get(mode);
                orderedExtra.put(data.extra, new ArrayList());
                for (HeroBattleDataExtraType type : data.extra.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                    orderedExtra.get(data.extra).add(type);
                }
            }
        }
        // The extra strings are written in the recorded key order. Each one is looked up by key,
        // so an extra map must not change between the key loop and this loop.
        for (TitanTempleRoundData titansModePersistentDataExtra : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentDataExtra.titan.modePersistentData)) {
                HeroBattleData data = titansModePersistentDataExtra.titan.modePersistentData.get(mode);
                for (HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>) orderedExtra.get(data.extra)) {
                    PackUtil.packString(packWriter, data.extra.get(type));
                }
            }
        }
        // This closes the battle-data block. isMercenary, isLegendary and skin follow as plain
        // per-round columns.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansIsMercenary : this.titans) {
            // Flags are written with packBoolean, so a null Boolean in any titan would fail when
            // it is unboxed.
            PackUtil.packBoolean(packWriter, titansIsMercenary.titan.isMercenary);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansIsLegendary : this.titans) {
            PackUtil.packBoolean(packWriter, titansIsLegendary.titan.isLegendary);
        }
        packWriter.write(16);
        // skin is written as an ItemType ordinal. The reader maps it back through ItemType,
        // falling back to DEFAULT.
        for (TitanTempleRoundData titansSkin : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansSkin.titan.skin.ordinal()));
        }
        packWriter.write(16);
        // The rune maps follow the same size, key and value pattern. Their values are rune
        // records, written as columns in a block of their own.
        for (TitanTempleRoundData titansRunesSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRunesSize.titan.runes.size()));
        }
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> orderedRunes = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        // Rune slot ordinals are the map keys. The rune's own slot field is written separately
        // further down, so the two can differ without being checked.
        for (TitanTempleRoundData titansRunes : this.titans) {
            orderedRunes.put(titansRunes.titan.runes, new ArrayList());
            for (RuneEquipSlot slot : titansRunes.titan.runes.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                orderedRunes.get(titansRunes.titan.runes).add(slot);
            }
        }
        // The rune value block holds nine columns in order: iD, type, slot, rarity,
        // heroRestriction, level, stars, bonuses and fusionPoints, each introduced by 16.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                // The rune ID is a packed long, one per rune, walked round by round and then slot
                // by slot in the recorded key order.
                PackUtil.packLong(packWriter, titansRunes.titan.runes.get(slot).iD);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunes.titan.runes.get(slot).type.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                // This is the rune's own slot field, separate from the map key. The reader decodes
                // it through RuneEquipSlot with a DEFAULT fallback.
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunes.titan.runes.get(slot).slot.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunes.titan.runes.get(slot).rarity.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                // heroRestriction is written by ordinal, and the reader decodes it as a UnitType.
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunes.titan.runes.get(slot).heroRestriction.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                PackUtil.packInt(packWriter, titansRunes.titan.runes.get(slot).level);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
                PackUtil.packInt(packWriter, titansRunes.titan.runes.get(slot).stars);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesBonusesSize : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonusesSize.titan.runes)) {
                // Bonus map sizes come one per rune across all rounds. The bonus names and then a
                // nested block of bonus records follow.
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunesBonusesSize.titan.runes.get(slot).bonuses.size()));
            }
        }
        Map<Map<String, RuneBonusData>, List<String>> orderedRuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
        // Bonus keys are strings written with packString, in keySet order, and recorded per map.
        // The three bonus columns below are written in that same recorded order.
        for (TitanTempleRoundData titansRunesBonuses : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonuses.titan.runes)) {
                RuneData data = titansRunesBonuses.titan.runes.get(slot);
                orderedRuneBonuses.put(data.bonuses, new ArrayList());
                for (String bonus : data.bonuses.keySet()) {
                    PackUtil.packString(packWriter, bonus);
                    orderedRuneBonuses.get(data.bonuses).add(bonus);
                }
            }
        }
        // The bonus records get their own block with three columns: statType as a string,
        // bonusType as an ordinal and subLevel as an int.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesBonuses : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonuses.titan.runes)) {
                RuneData data = titansRunesBonuses.titan.runes.get(slot);
                for (String bonus : orderedRuneBonuses.get(data.bonuses)) {
                    // statType is written as a string and read back as one. Only bonusType goes
                    // through an ordinal.
                    PackUtil.packString(packWriter, data.bonuses.get(bonus).statType);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesBonuses : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonuses.titan.runes)) {
                RuneData data = titansRunesBonuses.titan.runes.get(slot);
                for (String bonus : orderedRuneBonuses.get(data.bonuses)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(data.bonuses.get(bonus).bonusType.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesBonuses : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonuses.titan.runes)) {
                RuneData data = titansRunesBonuses.titan.runes.get(slot);
                for (String bonus : orderedRuneBonuses.get(data.bonuses)) {
                    PackUtil.packInt(packWriter, data.bonuses.get(bonus).subLevel);
                }
            }
        }
        // This closes the bonus block. fusionPoints is the last rune column in the rune value
        // block.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesFusionPoints : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesFusionPoints.titan.runes)) {
                // fusionPoints is one int per rune. It must be non-null, since it is unboxed by
                // packInt.
                PackUtil.packInt(packWriter, titansRunesFusionPoints.titan.runes.get(slot).fusionPoints);
            }
        }
        packWriter.endBlock();
        // The first endBlock closes the rune values and the second closes the titan hero block.
        // The next columns belong to the round itself.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilled : this.titans) {
            // killed is one boolean per round. It is written as a column directly inside the
            // titans block, not in a nested block.
            PackUtil.packBoolean(packWriter, titansKilled.killed);
        }
        packWriter.write(16);
        // killedByUser gets its own block with the same eleven entries in the same order as the
        // owner. Every round needs a non-null killedByUser here, even one that was never killed.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledBy : this.titans) {
            // The killer's ID is a packed long per round. The reader puts it into the fresh
            // BasicUserInfo it creates for each round.
            PackUtil.packLong(packWriter, titansKilledBy.killedByUser.iD);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByName : this.titans) {
            PackUtil.packString(packWriter, titansKilledByName.killedByUser.name);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledBy : this.titans) {
            PackUtil.packLong(packWriter, titansKilledBy.killedByUser.userLastActive);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByTeamLevel : this.titans) {
            PackUtil.packInt(packWriter, titansKilledByTeamLevel.killedByUser.teamLevel);
        }
        packWriter.write(16);
        // oldAvatar is written by ordinal and must not be null for any round's killer.
        for (TitanTempleRoundData titansKilledByOldAvatar : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansKilledByOldAvatar.killedByUser.oldAvatar.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByVIPLevel : this.titans) {
            PackUtil.packInt(packWriter, titansKilledByVIPLevel.killedByUser.vIPLevel);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByGuildID : this.titans) {
            PackUtil.packLong(packWriter, titansKilledByGuildID.killedByUser.guildID);
        }
        packWriter.write(16);
        // guildRole is written by ordinal. When reading, an out-of-range value maps to the first
        // GuildRole constant.
        for (TitanTempleRoundData titansKilledByGuildRole : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansKilledByGuildRole.killedByUser.guildRole.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByCreationTime : this.titans) {
            PackUtil.packLong(packWriter, titansKilledByCreationTime.killedByUser.creationTime);
        }
        packWriter.write(16);
        // The killer's avatar is written as a nested block with unit and skin columns, matching
        // the block the reader opens before it reads those two.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByAvatarUnit : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansKilledByAvatarUnit.killedByUser.avatar.unit.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByAvatarSkin : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansKilledByAvatarSkin.killedByUser.avatar.skin.ordinal()));
        }
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByPreviousName : this.titans) {
            PackUtil.packString(packWriter, titansKilledByPreviousName.killedByUser.previousName);
        }
        // This closes the killedByUser block. The next column is the per-round rewardCollected
        // flag.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardCollected : this.titans) {
            PackUtil.packBoolean(packWriter, titansRewardCollected.rewardCollected);
        }
        packWriter.write(16);
        // The reward block holds itemType, resourceType, quantity, wasHeroDrop, the rune list and
        // tier, in that order. Every round needs a non-null reward.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansReward : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansReward.reward.itemType.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardResourceType : this.titans) {
            // resourceType is written by ordinal and decoded through ResourceType with a DEFAULT
            // fallback.
            PackUtil.packInt(packWriter, Integer.valueOf(titansRewardResourceType.reward.resourceType.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardQuantity : this.titans) {
            PackUtil.packInt(packWriter, titansRewardQuantity.reward.quantity);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardWasHeroDrop : this.titans) {
            PackUtil.packBoolean(packWriter, titansRewardWasHeroDrop.reward.wasHeroDrop);
        }
        packWriter.write(16);
        // The reward rune list opens its block and writes the per-round sizes with no 16 in
        // between. The reader likewise reads the sizes straight after its beginBlock.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRune.reward.rune.size()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            // The reward rune columns walk each round's rune list in list order. The same order is
            // used for sizes, IDs and every later rune column, so the reader can attach values to
            // runes by position.
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packLong(packWriter, titansRewardRunes.iD);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.type.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.slot.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.rarity.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.heroRestriction.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, titansRewardRunes.level);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, titansRewardRunes.stars);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                // There is one bonus size per reward rune. The reader sums these sizes to know how
                // many bonus names and records to read.
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.bonuses.size()));
            }
        }
        Map<Map<String, RuneBonusData>, List<String>> orderedRewardRuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
        // The bonus names are written and recorded per bonus map. The three bonus columns inside
        // the following block are written in that recorded order.
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                orderedRewardRuneBonuses.put(titansRewardRunes.bonuses, new ArrayList());
                for (String titansRewardRuneBonus : titansRewardRunes.bonuses.keySet()) {
                    PackUtil.packString(packWriter, titansRewardRuneBonus);
                    orderedRewardRuneBonuses.get(titansRewardRunes.bonuses).add(titansRewardRuneBonus);
                }
            }
        }
        // This opens the reward rune bonus block. Its columns statType, bonusType and subLevel
        // match the nested block the reader opens.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                for (String titansRewardRuneBonus : orderedRewardRuneBonuses.get(titansRewardRunes.bonuses)) {
                    PackUtil.packString(packWriter, titansRewardRunes.bonuses.get(titansRewardRuneBonus).statType);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                for (String titansRewardRuneBonus : orderedRewardRuneBonuses.get(titansRewardRunes.bonuses)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.bonuses.get(titansRewardRuneBonus).bonusType.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                for (String titansRewardRuneBonus : orderedRewardRuneBonuses.get(titansRewardRunes.bonuses)) {
                    PackUtil.packInt(packWriter, titansRewardRunes.bonuses.get(titansRewardRuneBonus).subLevel);
                }
            }
        }
        // This closes the reward bonus block. fusionPoints follows as the last reward rune column.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, titansRewardRunes.fusionPoints);
            }
        }
        // This closes the reward rune list block. tier, written next, is back at the reward level.
        packWriter.endBlock();
        packWriter.write(16);
        // tier is one int per round and the last reward column. The reward block closes after it.
        for (TitanTempleRoundData titansRewardTier : this.titans) {
            PackUtil.packInt(packWriter, titansRewardTier.reward.tier);
        }
        packWriter.endBlock();
        packWriter.write(16);
        // The stage-one minions block opens and writes each round's minion count right away,
        // without a 16. Every later column spans all minions of all rounds, taken round by round
        // and then in list order.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1MinionsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansStage1MinionsSize.stage1Minions.size()));
        }
        packWriter.write(16);
        // Minion columns are flattened. For example, rounds with two and one minions give three
        // type ordinals, and the reader deals them back using the counts just written.
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.type.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.rarity.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, stage1Minions.level);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, stage1Minions.eXP);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, stage1Minions.stars);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                // Each minion's skill map size comes first. Then all skill ordinals are written,
                // and after them all skill levels.
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.skills.size()));
            }
        }
        Map<Map<SkillType, Integer>, List<SkillType>> orderedStage1Skills = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        // Each minion's skill keys are written and recorded in keySet order. The value loop below
        // looks them up through this table, which is keyed by the skill maps themselves.
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                orderedStage1Skills.put(stage1Minions.skills, new ArrayList());
                for (SkillType type : stage1Minions.skills.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                    orderedStage1Skills.get(stage1Minions.skills).add(type);
                }
            }
        }
        // Skill levels follow in the recorded key order, one int each, with no 16 between the key
        // run and the value run.
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (SkillType type : (List<SkillType>) orderedStage1Skills.get(stage1Minions.skills)) {
                    PackUtil.packInt(packWriter, stage1Minions.skills.get(type).intValue());
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.items.size()));
            }
        }
        // The minion item maps are keyed by slot. After the sizes and keys, their records go into
        // a nested block, as they do for the titan.
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> orderedStage1Items = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                orderedStage1Items.put(stage1Minions.items, new ArrayList());
                for (HeroEquipSlot slot : stage1Minions.items.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                    orderedStage1Items.get(stage1Minions.items).add(slot);
                }
            }
        }
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            ;
        }
        // Inside the item block, each of the four item columns starts with 16 and walks all
        // minions of all rounds in recorded slot order.
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage1Items.get(stage1Minions.items)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.items.get(slot).type.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage1Items.get(stage1Minions.items)) {
                    PackUtil.packInt(packWriter, stage1Minions.items.get(slot).stars);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage1Items.get(stage1Minions.items)) {
                    PackUtil.packInt(packWriter, stage1Minions.items.get(slot).totalPoints);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage1Items.get(stage1Minions.items)) {
                    PackUtil.packInt(packWriter, stage1Minions.items.get(slot).enchantMaterialPoints);
                }
            }
        }
        // This closes the minion item block. heroNum follows as a plain per-minion column.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, stage1Minions.heroNum);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.modePersistentData.size()));
            }
        }
        // This table records the game-mode order of each minion's battle-data map. The health,
        // energy and extra columns use it.
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> orderedStage1Modes = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                orderedStage1Modes.put(stage1Minions.modePersistentData, new ArrayList());
                for (GameMode mode : stage1Minions.modePersistentData.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(mode.ordinal()));
                    orderedStage1Modes.get(stage1Minions.modePersistentData).add(mode);
                }
            }
        }
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            ;
        }
        // The 32 byte just before the health column's 16 mirrors the titan battle-data block, and
        // the reader checks for it at the same point.
        packWriter.write(32);
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage1Modes.get(stage1Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, stage1Minions.modePersistentData.get(mode).health);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage1Modes.get(stage1Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, stage1Minions.modePersistentData.get(mode).energy);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage1Modes.get(stage1Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.modePersistentData.get(mode).extra.size()));
                }
            }
        }
        // The extra maps of all minions' battle entries are flattened in recorded mode order. The
        // sizes, then the keys, then the strings are written.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> orderedStage1Extra = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage1Modes.get(stage1Minions.modePersistentData)) {
                    HeroBattleData data = stage1Minions.modePersistentData.get(mode);
                    orderedStage1Extra.put(data.extra, new ArrayList());
                    for (HeroBattleDataExtraType type : data.extra.keySet()) {
                        PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                        orderedStage1Extra.get(data.extra).add(type);
                    }
                }
            }
        }
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage1Modes.get(stage1Minions.modePersistentData)) {
                    HeroBattleData data = stage1Minions.modePersistentData.get(mode);
                    for (HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>) orderedStage1Extra.get(data.extra)) {
                        PackUtil.packString(packWriter, data.extra.get(type));
                    }
                }
            }
        }
        // This closes the minion battle-data block. isMercenary, isLegendary and skin follow as
        // per-minion columns.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packBoolean(packWriter, stage1Minions.isMercenary);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packBoolean(packWriter, stage1Minions.isLegendary);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.skin.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                // The rune map sizes are one per minion, followed by the rune slot keys and a
                // nested block of rune columns.
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.size()));
            }
        }
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> orderedStage1Runes = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                orderedStage1Runes.put(stage1Minions.runes, new ArrayList());
                for (RuneEquipSlot slot : stage1Minions.runes.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                    orderedStage1Runes.get(stage1Minions.runes).add(slot);
                }
            }
        }
        // The minion rune value block holds the same nine columns as the titan runes, each
        // introduced by 16.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packLong(packWriter, stage1Minions.runes.get(slot).iD);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).type.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).slot.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).rarity.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).heroRestriction.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, stage1Minions.runes.get(slot).level);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, stage1Minions.runes.get(slot).stars);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    // The bonus sizes are one per minion rune. Then the bonus names and a nested
                    // block of bonus records follow.
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).bonuses.size()));
                }
            }
        }
        Map<Map<String, RuneBonusData>, List<String>> orderedStage1RuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    RuneData data = stage1Minions.runes.get(slot);
                    orderedStage1RuneBonuses.put(data.bonuses, new ArrayList());
                    for (String bonus : data.bonuses.keySet()) {
                        PackUtil.packString(packWriter, bonus);
                        orderedStage1RuneBonuses.get(data.bonuses).add(bonus);
                    }
                }
            }
        }
        // This opens the minion rune bonus block with statType, bonusType and subLevel columns.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    RuneData data = stage1Minions.runes.get(slot);
                    for (String bonus : orderedStage1RuneBonuses.get(data.bonuses)) {
                        PackUtil.packString(packWriter, data.bonuses.get(bonus).statType);
                    }
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    RuneData data = stage1Minions.runes.get(slot);
                    for (String bonus : orderedStage1RuneBonuses.get(data.bonuses)) {
                        PackUtil.packInt(packWriter, Integer.valueOf(data.bonuses.get(bonus).bonusType.ordinal()));
                    }
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    RuneData data = stage1Minions.runes.get(slot);
                    for (String bonus : orderedStage1RuneBonuses.get(data.bonuses)) {
                        PackUtil.packInt(packWriter, data.bonuses.get(bonus).subLevel);
                    }
                }
            }
        }
        // This closes the bonus block. fusionPoints is the last minion rune column.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, stage1Minions.runes.get(slot).fusionPoints);
                }
            }
        }
        packWriter.endBlock();
        // The first endBlock closes the minion rune block and the second closes the stage-one
        // minions block.
        packWriter.endBlock();
        packWriter.write(16);
        // Stage-two minions use exactly the same column layout as stage one, in their own block,
        // with separate lookup tables. The reader decodes them with a block that mirrors the
        // stage-one reader.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage2MinionsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansStage2MinionsSize.stage2Minions.size()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.type.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.rarity.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, stage2Minions.level);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, stage2Minions.eXP);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, stage2Minions.stars);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.skills.size()));
            }
        }
        // Stage-two skill keys are recorded in their own table, so the stage-two values are not
        // mixed with stage-one maps.
        Map<Map<SkillType, Integer>, List<SkillType>> orderedStage2Skills = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                orderedStage2Skills.put(stage2Minions.skills, new ArrayList());
                for (SkillType type : stage2Minions.skills.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                    orderedStage2Skills.get(stage2Minions.skills).add(type);
                }
            }
        }
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (SkillType type : (List<SkillType>) orderedStage2Skills.get(stage2Minions.skills)) {
                    PackUtil.packInt(packWriter, stage2Minions.skills.get(type).intValue());
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.items.size()));
            }
        }
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> orderedStage2Items = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                orderedStage2Items.put(stage2Minions.items, new ArrayList());
                for (HeroEquipSlot slot : stage2Minions.items.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                    orderedStage2Items.get(stage2Minions.items).add(slot);
                }
            }
        }
        // The stage-two item value block uses the same four columns as the stage-one block.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage2Items.get(stage2Minions.items)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.items.get(slot).type.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage2Items.get(stage2Minions.items)) {
                    PackUtil.packInt(packWriter, stage2Minions.items.get(slot).stars);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage2Items.get(stage2Minions.items)) {
                    PackUtil.packInt(packWriter, stage2Minions.items.get(slot).totalPoints);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (HeroEquipSlot slot : (List<HeroEquipSlot>) orderedStage2Items.get(stage2Minions.items)) {
                    PackUtil.packInt(packWriter, stage2Minions.items.get(slot).enchantMaterialPoints);
                }
            }
        }
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, stage2Minions.heroNum);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.modePersistentData.size()));
            }
        }
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> orderedStage2Modes = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                orderedStage2Modes.put(stage2Minions.modePersistentData, new ArrayList());
                for (GameMode mode : stage2Minions.modePersistentData.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(mode.ordinal()));
                    orderedStage2Modes.get(stage2Minions.modePersistentData).add(mode);
                }
            }
        }
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            ;
        }
        // A 32 byte comes before health here too, matching the reader's check in the stage-two
        // battle-data block.
        packWriter.write(32);
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage2Modes.get(stage2Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, stage2Minions.modePersistentData.get(mode).health);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage2Modes.get(stage2Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, stage2Minions.modePersistentData.get(mode).energy);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage2Modes.get(stage2Minions.modePersistentData)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.modePersistentData.get(mode).extra.size()));
                }
            }
        }
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> orderedStage2Extra = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage2Modes.get(stage2Minions.modePersistentData)) {
                    HeroBattleData data = stage2Minions.modePersistentData.get(mode);
                    orderedStage2Extra.put(data.extra, new ArrayList());
                    for (HeroBattleDataExtraType type : data.extra.keySet()) {
                        PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                        orderedStage2Extra.get(data.extra).add(type);
                    }
                }
            }
        }
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (GameMode mode : (List<GameMode>) orderedStage2Modes.get(stage2Minions.modePersistentData)) {
                    HeroBattleData data = stage2Minions.modePersistentData.get(mode);
                    for (HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>) orderedStage2Extra.get(data.extra)) {
                        PackUtil.packString(packWriter, data.extra.get(type));
                    }
                }
            }
        }
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packBoolean(packWriter, stage2Minions.isMercenary);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packBoolean(packWriter, stage2Minions.isLegendary);
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.skin.ordinal()));
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.size()));
            }
        }
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> orderedStage2Runes = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                orderedStage2Runes.put(stage2Minions.runes, new ArrayList());
                for (RuneEquipSlot slot : stage2Minions.runes.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                    orderedStage2Runes.get(stage2Minions.runes).add(slot);
                }
            }
        }
        // The stage-two rune value block uses the same nine columns, with bonuses in a nested
        // block.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packLong(packWriter, stage2Minions.runes.get(slot).iD);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.get(slot).type.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.get(slot).slot.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.get(slot).rarity.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.get(slot).heroRestriction.ordinal()));
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, stage2Minions.runes.get(slot).level);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, stage2Minions.runes.get(slot).stars);
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, Integer.valueOf(stage2Minions.runes.get(slot).bonuses.size()));
                }
            }
        }
        Map<Map<String, RuneBonusData>, List<String>> orderedStage2RuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    RuneData data = stage2Minions.runes.get(slot);
                    orderedStage2RuneBonuses.put(data.bonuses, new ArrayList());
                    for (String bonus : data.bonuses.keySet()) {
                        PackUtil.packString(packWriter, bonus);
                        orderedStage2RuneBonuses.get(data.bonuses).add(bonus);
                    }
                }
            }
        }
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            ;
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    RuneData data = stage2Minions.runes.get(slot);
                    for (String bonus : orderedStage2RuneBonuses.get(data.bonuses)) {
                        PackUtil.packString(packWriter, data.bonuses.get(bonus).statType);
                    }
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    RuneData data = stage2Minions.runes.get(slot);
                    for (String bonus : orderedStage2RuneBonuses.get(data.bonuses)) {
                        PackUtil.packInt(packWriter, Integer.valueOf(data.bonuses.get(bonus).bonusType.ordinal()));
                    }
                }
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    RuneData data = stage2Minions.runes.get(slot);
                    for (String bonus : orderedStage2RuneBonuses.get(data.bonuses)) {
                        PackUtil.packInt(packWriter, data.bonuses.get(bonus).subLevel);
                    }
                }
            }
        }
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage2Runes.get(stage2Minions.runes)) {
                    PackUtil.packInt(packWriter, stage2Minions.runes.get(slot).fusionPoints);
                }
            }
        }
        packWriter.endBlock();
        packWriter.endBlock();
        // The three endBlock calls close the stage-two rune block, the stage-two minions block and
        // the titans block opened after the fourth 16.
        packWriter.endBlock();
        packWriter.write(16);
        // level is the fifth top-level field, written after the whole titans block.
        PackUtil.packInt(packWriter, this.level);
        packWriter.write(16);
        // The owner is written inside its own block by owner.writeData. innerReadFieldOwner opens
        // a block to read it back.
        packWriter.beginBlock();
        this.owner.writeData(packWriter);
        packWriter.endBlock();
        packWriter.write(16);
        PackUtil.packInt(packWriter, this.attemptsRemaining);
        packWriter.write(16);
        PackUtil.packBoolean(packWriter, this.attackInProgress);
        packWriter.write(16);
        // winStreak is written last, matching the last tag innerRead checks.
        PackUtil.packInt(packWriter, this.winStreak);
    }


    /**
     * Writes the older layout that innerReadV1 reads. A packed 42 comes before every field,
     * including the first, and each list is a packed count followed by its elements. Unlike
     * writeData, rounds and the owner are not split into columns: each writes itself through its
     * own writeDataV1, one after another in list order. When reading, the constructor's 42 path
     * consumes a lead 42 and three zero bytes before it calls innerReadV1 with firstField true.
     */
    public void writeDataV1(BufferWriter packWriter) throws IOException {
        PackUtil.packInt(packWriter, 42);
        PackUtil.packLong(packWriter, this.expireTime);
        // The possibleRewards marker and count come next. The V1 reader reads the count with
        // unpackInt and clamps only its initial capacity.
        PackUtil.packInt(packWriter, 42);
        int possibleRewardsSize = this.possibleRewards.size();
        PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsSize));
        for (ItemType possibleRewardsType : this.possibleRewards) {
            PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsType.ordinal()));
        }
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.guildTokenReward);
        PackUtil.packInt(packWriter, 42);
        int titansSize = this.titans.size();
        PackUtil.packInt(packWriter, Integer.valueOf(titansSize));
        for (TitanTempleRoundData titansType : this.titans) {
            // Each round writes itself in full before the next one starts. The V1 reader rebuilds
            // the rounds in the same order by calling each new round's innerReadV1 with firstField
            // false.
            titansType.writeDataV1(packWriter);
        }
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.level);
        PackUtil.packInt(packWriter, 42);
        // The owner writes itself after its marker. The V1 reader replaces the owner with a new
        // BasicUserInfo before it reads this part.
        this.owner.writeDataV1(packWriter);
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.attemptsRemaining);
        PackUtil.packInt(packWriter, 42);
        PackUtil.packBoolean(packWriter, this.attackInProgress);
        PackUtil.packInt(packWriter, 42);
        // winStreak closes the V1 layout, with nothing written after it.
        PackUtil.packInt(packWriter, this.winStreak);
    }

    /**
     * Reads the titans field of the tagged layout: a block with the count, then one column per
     * TitanTempleRoundData field, as writeData writes it.
     */
    protected boolean innerReadFieldTitans(MessageReader reader) throws IOException {
        // Any READ replaces the whole titans list with new rounds, while a skipped tag leaves the
        // list as it was. Inside the block, each nested field is a tagged column holding one value
        // per round, in the order writeData writes them.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size101 = PackUtil.unpackSize(reader);
                // The count must lie between 0 and available(). With 50 bytes left, 50 is accepted
                // and 51 throws an IOException. This keeps a corrupt count from creating a huge
                // list of empty rounds before any column is read.
                if (size101 < 0 || size101 > reader.available()) {
                    throw new IOException("Invalid element count " + size101);
                }
                // All rounds exist before any column is read, because each column fills one value
                // per round by walking this list. A column that is skipped leaves every round with
                // its constructor defaults.
                this.titans = new ArrayList<TitanTempleRoundData>(size101);
                for (int i = 0; i < size101; i++) {
                    this.titans.add(new TitanTempleRoundData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (TitanTempleRoundData element102 : this.titans) {
                            // Each round gets a new HeroData as soon as the titan block is
                            // entered. Every titan column below therefore writes into a non-null
                            // object, even if earlier columns were skipped.
                            element102.titan = new HeroData();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal103 = PackUtil.unpackInt(reader);
                                    // The titan type falls back to UnitType.DEFAULT when its
                                    // ordinal is out of range, one value per round in list order.
                                    element102.titan.type = ordinal103 >= 0 && ordinal103 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal103] : UnitType.DEFAULT;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal104 = PackUtil.unpackInt(reader);
                                    // Rarity uses Rarity.DEFAULT as its fallback. This column is
                                    // read only after the type column has been read or skipped.
                                    element102.titan.rarity = ordinal104 >= 0 && ordinal104 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal104] : Rarity.DEFAULT;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // level, eXP and stars are plain int columns, one int per
                                    // round. Each is independent of the others, so any of them can
                                    // be skipped on its own.
                                    element102.titan.level = PackUtil.unpackInt(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.eXP = PackUtil.unpackInt(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.stars = PackUtil.unpackInt(reader);
                                }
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
                                // The skill maps arrive flattened: first one size per round, then
                                // all keys, then all values. Flat cursors rebuild them per round:
                                // position108 indexes the flat key and value lists, and
                                // position108Entry indexes the sizes.
                                int position108 = 0;
                                int position108Entry = 0;
                                List<Integer> sizes105 = new ArrayList<Integer>();
                                List<SkillType> keys106 = new ArrayList<SkillType>();
                                List<Integer> values107 = new ArrayList<Integer>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int size109 = PackUtil.unpackSize(reader);
                                    // Each size is checked against the bytes left. For example, 10
                                    // with only 6 bytes remaining throws an IOException rather
                                    // than reading ten keys.
                                    if (size109 < 0 || size109 > reader.available()) {
                                        throw new IOException("Invalid element count " + size109);
                                    }
                                    sizes105.add(size109);
                                }
                                for (int count110 : sizes105) {
                                    for (int i = 0; i < count110; i++) {
                                        int ordinal111 = PackUtil.unpackInt(reader);
                                        // Each key is range-checked against SkillType.
                                        // Out-of-range ordinals become SkillType.DEFAULT, so
                                        // several bad keys for one round all land on the same key.
                                        keys106.add(ordinal111 >= 0 && ordinal111 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal111] : SkillType.DEFAULT);
                                    }
                                }
                                // One value is read per key, so the number of values equals the
                                // sum of the sizes. They are plain packed ints with nothing
                                // between the key run and the value run.
                                for (int i = 0; i < keys106.size(); i++) {
                                    values107.add(PackUtil.unpackInt(reader));
                                }
                                // Example: sizes [2, 0, 1], keys [k0, k1, k2] and values [v0, v1,
                                // v2] give round 0 the entries k0=v0 and k1=v1, round 1 an empty
                                // map, and round 2 the entry k2=v2. A duplicate key within one
                                // round is overwritten by the later value, so that map ends up
                                // smaller than its declared size.
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                    for (int i = 0; i < sizes105.get(position108Entry); i++, position108++) {
                                        element102.titan.skills.put(keys106.get(position108), values107.get(position108));
                                    }
                                    position108Entry++;
                                }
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
                                int position115 = 0;
                                int position115Entry = 0;
                                List<Integer> sizes112 = new ArrayList<Integer>();
                                List<HeroEquipSlot> keys113 = new ArrayList<HeroEquipSlot>();
                                List<EquippedItemData> values114 = new ArrayList<EquippedItemData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int size116 = PackUtil.unpackSize(reader);
                                    if (size116 < 0 || size116 > reader.available()) {
                                        throw new IOException("Invalid element count " + size116);
                                    }
                                    sizes112.add(size116);
                                }
                                for (int count117 : sizes112) {
                                    for (int i = 0; i < count117; i++) {
                                        int ordinal118 = PackUtil.unpackInt(reader);
                                        // Out-of-range slot ordinals fall back to the first
                                        // HeroEquipSlot constant, not a DEFAULT. Two bad ordinals
                                        // in one hero therefore map to the same slot, and the
                                        // later item replaces the earlier one.
                                        keys113.add(ordinal118 >= 0 && ordinal118 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal118] : HeroEquipSlot.valuesCached()[0]);
                                    }
                                }
                                // All item records are created before their block is read, because
                                // each item column fills every record in flat order. A skipped
                                // column leaves the EquippedItemData defaults in place.
                                for (int i = 0; i < keys113.size(); i++) {
                                    values114.add(new EquippedItemData());
                                }
                                // The item records sit in a nested block. It is opened only after
                                // the sizes and keys, matching the beginBlock that writeData calls
                                // after the slot keys.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (EquippedItemData value119 : values114) {
                                            int ordinal120 = PackUtil.unpackInt(reader);
                                            // The item type falls back to ItemType.DEFAULT. The
                                            // records are filled in the flat order of the keys,
                                            // across all rounds.
                                            value119.type = ordinal120 >= 0 && ordinal120 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal120] : ItemType.DEFAULT;
                                        }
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
                                        for (EquippedItemData value119 : values114) {
                                            // stars, totalPoints and enchantMaterialPoints are int
                                            // columns over the same flat list of item records.
                                            // Each can be skipped independently.
                                            value119.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value119 : values114) {
                                            value119.totalPoints = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value119 : values114) {
                                            value119.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The nested block closes before the items are handed out. The
                                // records are then attached to their rounds by the same two-cursor
                                // walk used for the skills.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                    // Example: sizes [1, 2] give round 0 the first record and
                                    // round 1 the next two. The records are shared by reference
                                    // with values114, so they keep the values filled in above.
                                    for (int i = 0; i < sizes112.get(position115Entry); i++, position115++) {
                                        element102.titan.items.put(keys113.get(position115), values114.get(position115));
                                    }
                                    position115Entry++;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // heroNum is one int per round, read after the item data and
                                    // before the battle data.
                                    element102.titan.heroNum = PackUtil.unpackInt(reader);
                                }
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
                                // The game-mode maps follow the same flattened pattern. Their
                                // values are HeroBattleData records, filled from a nested block.
                                int position124 = 0;
                                int position124Entry = 0;
                                List<Integer> sizes121 = new ArrayList<Integer>();
                                List<GameMode> keys122 = new ArrayList<GameMode>();
                                List<HeroBattleData> values123 = new ArrayList<HeroBattleData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int size125 = PackUtil.unpackSize(reader);
                                    if (size125 < 0 || size125 > reader.available()) {
                                        throw new IOException("Invalid element count " + size125);
                                    }
                                    sizes121.add(size125);
                                }
                                for (int count126 : sizes121) {
                                    for (int i = 0; i < count126; i++) {
                                        int ordinal127 = PackUtil.unpackInt(reader);
                                        // An out-of-range game-mode ordinal maps to the first
                                        // GameMode constant. As with the slots, two bad keys for
                                        // one hero collapse onto one map entry.
                                        keys122.add(ordinal127 >= 0 && ordinal127 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal127] : GameMode.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys122.size(); i++) {
                                    values123.add(new HeroBattleData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    // The check for 32 comes before health and matches the 32 byte
                                    // that writeData emits right before the health column's 16.
                                    switch (shouldReadNext(32, reader)) {
                                    case READ: {
                                        // a removed field that an older writer still sent: its value is read and dropped
                                        for (HeroBattleData value128 : values123) {
                                            PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value128 : values123) {
                                            // health and energy are int columns over the flat list
                                            // of battle records, one int per mode entry across all
                                            // rounds.
                                            value128.health = PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value128 : values123) {
                                            value128.energy = PackUtil.unpackInt(reader);
                                        }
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
                                        // Each battle record's extra map is flattened again: one
                                        // size per record, then all extra keys, then all strings.
                                        // The flat battle-record list, not the rounds, drives the
                                        // cursors here.
                                        int position132 = 0;
                                        int position132Entry = 0;
                                        List<Integer> sizes129 = new ArrayList<Integer>();
                                        List<HeroBattleDataExtraType> keys130 = new ArrayList<HeroBattleDataExtraType>();
                                        List<String> values131 = new ArrayList<String>();
                                        for (HeroBattleData value128 : values123) {
                                            int size133 = PackUtil.unpackSize(reader);
                                            // Each extra size is bounded by the bytes left. A
                                            // negative or oversized count throws an IOException
                                            // before any key is read.
                                            if (size133 < 0 || size133 > reader.available()) {
                                                throw new IOException("Invalid element count " + size133);
                                            }
                                            sizes129.add(size133);
                                        }
                                        for (int count134 : sizes129) {
                                            for (int i = 0; i < count134; i++) {
                                                int ordinal135 = PackUtil.unpackInt(reader);
                                                // Extra keys fall back to
                                                // HeroBattleDataExtraType.DEFAULT when out of range.
                                                // Duplicates in one record keep the later string.
                                                keys130.add(ordinal135 >= 0 && ordinal135 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal135] : HeroBattleDataExtraType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys130.size(); i++) {
                                            // The extra values are strings, one per key, read in
                                            // the same flat order as the keys.
                                            values131.add(PackUtil.unpackString(reader));
                                        }
                                        // Example: two battle records with extra sizes [1, 1] take
                                        // one key and string each, so both cursors end at 2.
                                        for (HeroBattleData value128 : values123) {
                                            value128.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                            for (int i = 0; i < sizes129.get(position132Entry); i++, position132++) {
                                                value128.extra.put(keys130.get(position132), values131.get(position132));
                                            }
                                            position132Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the battle-data block before the records are
                                // attached. The game-mode cursors then hand the records to each
                                // round by its mode count.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                    for (int i = 0; i < sizes121.get(position124Entry); i++, position124++) {
                                        element102.titan.modePersistentData.put(keys122.get(position124), values123.get(position124));
                                    }
                                    position124Entry++;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // isMercenary and isLegendary are boolean columns, one per
                                    // round, read after the battle data.
                                    element102.titan.isMercenary = PackUtil.unpackBoolean(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.isLegendary = PackUtil.unpackBoolean(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal136 = PackUtil.unpackInt(reader);
                                    // skin is an ItemType ordinal with a DEFAULT fallback, one per
                                    // titan.
                                    element102.titan.skin = ordinal136 >= 0 && ordinal136 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal136] : ItemType.DEFAULT;
                                }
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
                                // The rune maps are flattened in the same way as the item maps,
                                // keyed by RuneEquipSlot, with nine rune columns in a nested
                                // block.
                                int position140 = 0;
                                int position140Entry = 0;
                                List<Integer> sizes137 = new ArrayList<Integer>();
                                List<RuneEquipSlot> keys138 = new ArrayList<RuneEquipSlot>();
                                List<RuneData> values139 = new ArrayList<RuneData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int size141 = PackUtil.unpackSize(reader);
                                    if (size141 < 0 || size141 > reader.available()) {
                                        throw new IOException("Invalid element count " + size141);
                                    }
                                    sizes137.add(size141);
                                }
                                for (int count142 : sizes137) {
                                    for (int i = 0; i < count142; i++) {
                                        int ordinal143 = PackUtil.unpackInt(reader);
                                        // An out-of-range slot key becomes RuneEquipSlot.DEFAULT,
                                        // so two bad slots in one hero leave only the later rune
                                        // in the map.
                                        keys138.add(ordinal143 >= 0 && ordinal143 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal143] : RuneEquipSlot.DEFAULT);
                                    }
                                }
                                // Rune records are created up front so that every rune column can
                                // fill them in flat order. Skipped columns keep the RuneData
                                // defaults.
                                for (int i = 0; i < keys138.size(); i++) {
                                    values139.add(new RuneData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value144 : values139) {
                                            // The rune ID is a packed long per rune, in the flat
                                            // order of the slot keys read above.
                                            value144.iD = PackUtil.unpackLong(reader);
                                        }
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
                                        for (RuneData value144 : values139) {
                                            int ordinal145 = PackUtil.unpackInt(reader);
                                            // The rune type decodes through RuneSetType with a
                                            // DEFAULT fallback.
                                            value144.type = ordinal145 >= 0 && ordinal145 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal145] : RuneSetType.DEFAULT;
                                        }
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
                                        for (RuneData value144 : values139) {
                                            int ordinal146 = PackUtil.unpackInt(reader);
                                            // The rune's own slot field decodes separately from
                                            // its map key. The two can differ, since nothing here
                                            // compares them.
                                            value144.slot = ordinal146 >= 0 && ordinal146 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal146] : RuneEquipSlot.DEFAULT;
                                        }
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
                                        for (RuneData value144 : values139) {
                                            int ordinal147 = PackUtil.unpackInt(reader);
                                            // Rune rarity and heroRestriction are range-checked
                                            // ordinals. heroRestriction decodes as a UnitType.
                                            value144.rarity = ordinal147 >= 0 && ordinal147 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal147] : Rarity.DEFAULT;
                                        }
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
                                        for (RuneData value144 : values139) {
                                            int ordinal148 = PackUtil.unpackInt(reader);
                                            value144.heroRestriction = ordinal148 >= 0 && ordinal148 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal148] : UnitType.DEFAULT;
                                        }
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
                                        for (RuneData value144 : values139) {
                                            // level and stars are int columns over all runes of
                                            // all rounds.
                                            value144.level = PackUtil.unpackInt(reader);
                                        }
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
                                        for (RuneData value144 : values139) {
                                            value144.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        // Bonus maps are flattened per rune: one size per rune,
                                        // then all bonus names as strings, then a nested block of
                                        // bonus records.
                                        int position152 = 0;
                                        int position152Entry = 0;
                                        List<Integer> sizes149 = new ArrayList<Integer>();
                                        List<String> keys150 = new ArrayList<String>();
                                        List<RuneBonusData> values151 = new ArrayList<RuneBonusData>();
                                        for (RuneData value144 : values139) {
                                            int size153 = PackUtil.unpackSize(reader);
                                            // Each bonus count is bounded by the remaining bytes.
                                            // For example, 3 with 2 bytes left throws an
                                            // IOException.
                                            if (size153 < 0 || size153 > reader.available()) {
                                                throw new IOException("Invalid element count " + size153);
                                            }
                                            sizes149.add(size153);
                                        }
                                        for (int count154 : sizes149) {
                                            for (int i = 0; i < count154; i++) {
                                                // Bonus keys are free-form strings, so no fallback
                                                // applies. A repeated name within one rune keeps the
                                                // later record.
                                                keys150.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys150.size(); i++) {
                                            values151.add(new RuneBonusData());
                                        }
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value155 : values151) {
                                                    // statType is read as a string. Only bonusType goes
                                                    // through an enum lookup, with RuneBonusType.DEFAULT
                                                    // as its fallback.
                                                    value155.statType = PackUtil.unpackString(reader);
                                                }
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
                                                for (RuneBonusData value155 : values151) {
                                                    int ordinal156 = PackUtil.unpackInt(reader);
                                                    value155.bonusType = ordinal156 >= 0 && ordinal156 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal156] : RuneBonusType.DEFAULT;
                                                }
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
                                                for (RuneBonusData value155 : values151) {
                                                    // subLevel is one int per bonus record, the last
                                                    // bonus column.
                                                    value155.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // After the block closes, each rune gets a HashMap of its
                                        // bonuses by walking the flat names and records with the
                                        // size cursor.
                                        reader.endBlock();
                                        for (RuneData value144 : values139) {
                                            value144.bonuses = new HashMap<String, RuneBonusData>();
                                            for (int i = 0; i < sizes149.get(position152Entry); i++, position152++) {
                                                value144.bonuses.put(keys150.get(position152), values151.get(position152));
                                            }
                                            position152Entry++;
                                        }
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
                                        for (RuneData value144 : values139) {
                                            // fusionPoints is the last rune column. It is read
                                            // before the rune block closes.
                                            value144.fusionPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                reader.endBlock();
                                // The runes are handed to each titan by its rune count. The
                                // records are the same objects as in values139, so all nine
                                // columns are already in them.
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.titan.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                    for (int i = 0; i < sizes137.get(position140Entry); i++, position140++) {
                                        element102.titan.runes.put(keys138.get(position140), values139.get(position140));
                                    }
                                    position140Entry++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the titan hero block. killed, read next, belongs to the
                        // round itself.
                        reader.endBlock();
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
                        for (TitanTempleRoundData element102 : this.titans) {
                            // killed is one boolean per round. It is read straight from the titans
                            // block without a nested block.
                            element102.killed = PackUtil.unpackBoolean(reader);
                        }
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
                        reader.beginBlock();
                        for (TitanTempleRoundData element102 : this.titans) {
                            // Each round gets a new BasicUserInfo for its killer before any killer
                            // column is read. Columns that are skipped leave that object's
                            // defaults.
                            element102.killedByUser = new BasicUserInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // The killer's ID, name and userLastActive are plain columns,
                                    // one per round, in list order.
                                    element102.killedByUser.iD = PackUtil.unpackLong(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.name = PackUtil.unpackString(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.userLastActive = PackUtil.unpackLong(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // teamLevel is an int column. oldAvatar, which follows, is a
                                    // range-checked UnitType ordinal.
                                    element102.killedByUser.teamLevel = PackUtil.unpackInt(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal157 = PackUtil.unpackInt(reader);
                                    element102.killedByUser.oldAvatar = ordinal157 >= 0 && ordinal157 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal157] : UnitType.DEFAULT;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.vIPLevel = PackUtil.unpackInt(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.guildID = PackUtil.unpackLong(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal158 = PackUtil.unpackInt(reader);
                                    // The killer's guild role falls back to the first GuildRole
                                    // constant, whereas the owner reader falls back to
                                    // GuildRole.MEMBER.
                                    element102.killedByUser.guildRole = ordinal158 >= 0 && ordinal158 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal158] : GuildRole.valuesCached()[0];
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.creationTime = PackUtil.unpackLong(reader);
                                }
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
                                // The killer's avatar is a nested block. Each round gets a fresh
                                // Avatar before the unit and skin columns are read.
                                reader.beginBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.avatar = new Avatar();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            int ordinal159 = PackUtil.unpackInt(reader);
                                            element102.killedByUser.avatar.unit = ordinal159 >= 0 && ordinal159 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal159] : UnitType.DEFAULT;
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            int ordinal160 = PackUtil.unpackInt(reader);
                                            element102.killedByUser.avatar.skin = ordinal160 >= 0 && ordinal160 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal160] : ItemType.DEFAULT;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the avatar block. previousName follows as the last
                                // killer column.
                                reader.endBlock();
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.killedByUser.previousName = PackUtil.unpackString(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the killedByUser block opened on READ.
                        reader.endBlock();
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
                        for (TitanTempleRoundData element102 : this.titans) {
                            // rewardCollected is one boolean per round, read between the killer
                            // and reward blocks.
                            element102.rewardCollected = PackUtil.unpackBoolean(reader);
                        }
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
                        reader.beginBlock();
                        for (TitanTempleRoundData element102 : this.titans) {
                            // Each round gets a new RewardDrop before any reward column is read,
                            // so skipped columns leave its defaults.
                            element102.reward = new RewardDrop();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal161 = PackUtil.unpackInt(reader);
                                    element102.reward.itemType = ordinal161 >= 0 && ordinal161 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal161] : ItemType.DEFAULT;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int ordinal162 = PackUtil.unpackInt(reader);
                                    // resourceType falls back to ResourceType.DEFAULT. quantity
                                    // and wasHeroDrop follow as plain columns.
                                    element102.reward.resourceType = ordinal162 >= 0 && ordinal162 < ResourceType.valuesCached().length ? ResourceType.valuesCached()[ordinal162] : ResourceType.DEFAULT;
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.reward.quantity = PackUtil.unpackInt(reader);
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    element102.reward.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                }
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
                                // The reward rune list block starts directly with one count per
                                // round, with no tag. Each round's list is filled with that many
                                // empty RuneData records before any rune column.
                                reader.beginBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    int size163 = PackUtil.unpackSize(reader);
                                    // A count outside 0 to available() throws an IOException. With
                                    // 8 bytes left, a count of 9 is rejected.
                                    if (size163 < 0 || size163 > reader.available()) {
                                        throw new IOException("Invalid element count " + size163);
                                    }
                                    element102.reward.rune = new ArrayList<RuneData>(size163);
                                    for (int i = 0; i < size163; i++) {
                                        element102.reward.rune.add(new RuneData());
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                // Rune columns walk each round's rune list in order.
                                                // For example, rounds with two and zero runes
                                                // consume two values per column.
                                                element164.iD = PackUtil.unpackLong(reader);
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                int ordinal165 = PackUtil.unpackInt(reader);
                                                // Reward rune type, slot, rarity and heroRestriction
                                                // are range-checked ordinals with DEFAULT fallbacks.
                                                element164.type = ordinal165 >= 0 && ordinal165 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal165] : RuneSetType.DEFAULT;
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                int ordinal166 = PackUtil.unpackInt(reader);
                                                element164.slot = ordinal166 >= 0 && ordinal166 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal166] : RuneEquipSlot.DEFAULT;
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                int ordinal167 = PackUtil.unpackInt(reader);
                                                element164.rarity = ordinal167 >= 0 && ordinal167 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal167] : Rarity.DEFAULT;
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                int ordinal168 = PackUtil.unpackInt(reader);
                                                element164.heroRestriction = ordinal168 >= 0 && ordinal168 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal168] : UnitType.DEFAULT;
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                element164.level = PackUtil.unpackInt(reader);
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                element164.stars = PackUtil.unpackInt(reader);
                                            }
                                        }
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
                                        // Bonus sizes are read one per reward rune across all
                                        // rounds. Then all names are read, and then the bonus
                                        // records in a nested block.
                                        int position172 = 0;
                                        int position172Entry = 0;
                                        List<Integer> sizes169 = new ArrayList<Integer>();
                                        List<String> keys170 = new ArrayList<String>();
                                        List<RuneBonusData> values171 = new ArrayList<RuneBonusData>();
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                int size173 = PackUtil.unpackSize(reader);
                                                if (size173 < 0 || size173 > reader.available()) {
                                                    throw new IOException("Invalid element count " + size173);
                                                }
                                                sizes169.add(size173);
                                            }
                                        }
                                        for (int count174 : sizes169) {
                                            for (int i = 0; i < count174; i++) {
                                                keys170.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys170.size(); i++) {
                                            values171.add(new RuneBonusData());
                                        }
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value175 : values171) {
                                                    value175.statType = PackUtil.unpackString(reader);
                                                }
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
                                                for (RuneBonusData value175 : values171) {
                                                    int ordinal176 = PackUtil.unpackInt(reader);
                                                    value175.bonusType = ordinal176 >= 0 && ordinal176 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal176] : RuneBonusType.DEFAULT;
                                                }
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
                                                for (RuneBonusData value175 : values171) {
                                                    value175.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        reader.endBlock();
                                        // The bonuses are handed to each reward rune with the two
                                        // cursors, walking rounds and then runes in the same order
                                        // as the sizes.
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                element164.bonuses = new HashMap<String, RuneBonusData>();
                                                for (int i = 0; i < sizes169.get(position172Entry); i++, position172++) {
                                                    element164.bonuses.put(keys170.get(position172), values171.get(position172));
                                                }
                                                position172Entry++;
                                            }
                                        }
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
                                        for (TitanTempleRoundData element102 : this.titans) {
                                            for (RuneData element164 : element102.reward.rune) {
                                                // fusionPoints ends the reward rune block, which
                                                // closes right after.
                                                element164.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                reader.endBlock();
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    // tier is the last reward column. The reward block closes
                                    // after it.
                                    element102.reward.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endBlock();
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
                        // The stage-one minion block starts with one count per round, bounded by
                        // the remaining bytes. Each list is filled with empty HeroData records
                        // before any column is read.
                        reader.beginBlock();
                        for (TitanTempleRoundData element102 : this.titans) {
                            int size177 = PackUtil.unpackSize(reader);
                            if (size177 < 0 || size177 > reader.available()) {
                                throw new IOException("Invalid element count " + size177);
                            }
                            element102.stage1Minions = new ArrayList<HeroData>(size177);
                            for (int i = 0; i < size177; i++) {
                                element102.stage1Minions.add(new HeroData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int ordinal179 = PackUtil.unpackInt(reader);
                                        // Every minion column walks rounds and then minions in
                                        // list order, matching the order in which writeData writes
                                        // them.
                                        element178.type = ordinal179 >= 0 && ordinal179 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal179] : UnitType.DEFAULT;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int ordinal180 = PackUtil.unpackInt(reader);
                                        element178.rarity = ordinal180 >= 0 && ordinal180 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal180] : Rarity.DEFAULT;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.level = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.eXP = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.stars = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                // The minion skill maps are flattened across all minions of all
                                // rounds, with one size per minion and then the keys and values.
                                int position184 = 0;
                                int position184Entry = 0;
                                List<Integer> sizes181 = new ArrayList<Integer>();
                                List<SkillType> keys182 = new ArrayList<SkillType>();
                                List<Integer> values183 = new ArrayList<Integer>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int size185 = PackUtil.unpackSize(reader);
                                        if (size185 < 0 || size185 > reader.available()) {
                                            throw new IOException("Invalid element count " + size185);
                                        }
                                        sizes181.add(size185);
                                    }
                                }
                                for (int count186 : sizes181) {
                                    for (int i = 0; i < count186; i++) {
                                        int ordinal187 = PackUtil.unpackInt(reader);
                                        keys182.add(ordinal187 >= 0 && ordinal187 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal187] : SkillType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys182.size(); i++) {
                                    values183.add(PackUtil.unpackInt(reader));
                                }
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                        // Example: minion skill sizes [1, 2] give the first minion
                                        // one entry and the second two, leaving both cursors at
                                        // their ends.
                                        for (int i = 0; i < sizes181.get(position184Entry); i++, position184++) {
                                            element178.skills.put(keys182.get(position184), values183.get(position184));
                                        }
                                        position184Entry++;
                                    }
                                }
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
                                int position191 = 0;
                                int position191Entry = 0;
                                List<Integer> sizes188 = new ArrayList<Integer>();
                                List<HeroEquipSlot> keys189 = new ArrayList<HeroEquipSlot>();
                                List<EquippedItemData> values190 = new ArrayList<EquippedItemData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int size192 = PackUtil.unpackSize(reader);
                                        if (size192 < 0 || size192 > reader.available()) {
                                            throw new IOException("Invalid element count " + size192);
                                        }
                                        sizes188.add(size192);
                                    }
                                }
                                for (int count193 : sizes188) {
                                    for (int i = 0; i < count193; i++) {
                                        int ordinal194 = PackUtil.unpackInt(reader);
                                        // Out-of-range minion slot ordinals fall back to the first
                                        // HeroEquipSlot constant, as they do for the titan.
                                        keys189.add(ordinal194 >= 0 && ordinal194 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal194] : HeroEquipSlot.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys189.size(); i++) {
                                    values190.add(new EquippedItemData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (EquippedItemData value195 : values190) {
                                            int ordinal196 = PackUtil.unpackInt(reader);
                                            value195.type = ordinal196 >= 0 && ordinal196 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal196] : ItemType.DEFAULT;
                                        }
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
                                        for (EquippedItemData value195 : values190) {
                                            value195.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value195 : values190) {
                                            value195.totalPoints = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value195 : values190) {
                                            value195.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The item block closes before the records are handed out per
                                // minion, through the flat cursors.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                        for (int i = 0; i < sizes188.get(position191Entry); i++, position191++) {
                                            element178.items.put(keys189.get(position191), values190.get(position191));
                                        }
                                        position191Entry++;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        // heroNum is one int per minion.
                                        element178.heroNum = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                int position200 = 0;
                                int position200Entry = 0;
                                List<Integer> sizes197 = new ArrayList<Integer>();
                                List<GameMode> keys198 = new ArrayList<GameMode>();
                                List<HeroBattleData> values199 = new ArrayList<HeroBattleData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int size201 = PackUtil.unpackSize(reader);
                                        if (size201 < 0 || size201 > reader.available()) {
                                            throw new IOException("Invalid element count " + size201);
                                        }
                                        sizes197.add(size201);
                                    }
                                }
                                for (int count202 : sizes197) {
                                    for (int i = 0; i < count202; i++) {
                                        int ordinal203 = PackUtil.unpackInt(reader);
                                        keys198.add(ordinal203 >= 0 && ordinal203 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal203] : GameMode.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys198.size(); i++) {
                                    values199.add(new HeroBattleData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    // The check for 32 before health matches the 32 byte that
                                    // writeData puts before the minion health column.
                                    switch (shouldReadNext(32, reader)) {
                                    case READ: {
                                        // a removed field that an older writer still sent: its value is read and dropped
                                        for (HeroBattleData value204 : values199) {
                                            PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value204 : values199) {
                                            value204.health = PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value204 : values199) {
                                            value204.energy = PackUtil.unpackInt(reader);
                                        }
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
                                        // Minion battle extras are flattened per battle record,
                                        // with one size, then keys, then strings.
                                        int position208 = 0;
                                        int position208Entry = 0;
                                        List<Integer> sizes205 = new ArrayList<Integer>();
                                        List<HeroBattleDataExtraType> keys206 = new ArrayList<HeroBattleDataExtraType>();
                                        List<String> values207 = new ArrayList<String>();
                                        for (HeroBattleData value204 : values199) {
                                            int size209 = PackUtil.unpackSize(reader);
                                            if (size209 < 0 || size209 > reader.available()) {
                                                throw new IOException("Invalid element count " + size209);
                                            }
                                            sizes205.add(size209);
                                        }
                                        for (int count210 : sizes205) {
                                            for (int i = 0; i < count210; i++) {
                                                int ordinal211 = PackUtil.unpackInt(reader);
                                                keys206.add(ordinal211 >= 0 && ordinal211 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal211] : HeroBattleDataExtraType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys206.size(); i++) {
                                            values207.add(PackUtil.unpackString(reader));
                                        }
                                        for (HeroBattleData value204 : values199) {
                                            value204.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                            for (int i = 0; i < sizes205.get(position208Entry); i++, position208++) {
                                                value204.extra.put(keys206.get(position208), values207.get(position208));
                                            }
                                            position208Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The battle block closes before the records are attached per
                                // minion by mode count.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                        for (int i = 0; i < sizes197.get(position200Entry); i++, position200++) {
                                            element178.modePersistentData.put(keys198.get(position200), values199.get(position200));
                                        }
                                        position200Entry++;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        // isMercenary, isLegendary and skin are per-minion columns
                                        // with the same encodings as the titan's.
                                        element178.isMercenary = PackUtil.unpackBoolean(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.isLegendary = PackUtil.unpackBoolean(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int ordinal212 = PackUtil.unpackInt(reader);
                                        element178.skin = ordinal212 >= 0 && ordinal212 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal212] : ItemType.DEFAULT;
                                    }
                                }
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
                                // The minion rune maps follow the titan rune pattern, with nine
                                // columns and nested bonuses.
                                int position216 = 0;
                                int position216Entry = 0;
                                List<Integer> sizes213 = new ArrayList<Integer>();
                                List<RuneEquipSlot> keys214 = new ArrayList<RuneEquipSlot>();
                                List<RuneData> values215 = new ArrayList<RuneData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        int size217 = PackUtil.unpackSize(reader);
                                        if (size217 < 0 || size217 > reader.available()) {
                                            throw new IOException("Invalid element count " + size217);
                                        }
                                        sizes213.add(size217);
                                    }
                                }
                                for (int count218 : sizes213) {
                                    for (int i = 0; i < count218; i++) {
                                        int ordinal219 = PackUtil.unpackInt(reader);
                                        keys214.add(ordinal219 >= 0 && ordinal219 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal219] : RuneEquipSlot.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys214.size(); i++) {
                                    values215.add(new RuneData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value220 : values215) {
                                            value220.iD = PackUtil.unpackLong(reader);
                                        }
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
                                        for (RuneData value220 : values215) {
                                            int ordinal221 = PackUtil.unpackInt(reader);
                                            value220.type = ordinal221 >= 0 && ordinal221 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal221] : RuneSetType.DEFAULT;
                                        }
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
                                        for (RuneData value220 : values215) {
                                            int ordinal222 = PackUtil.unpackInt(reader);
                                            value220.slot = ordinal222 >= 0 && ordinal222 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal222] : RuneEquipSlot.DEFAULT;
                                        }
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
                                        for (RuneData value220 : values215) {
                                            int ordinal223 = PackUtil.unpackInt(reader);
                                            value220.rarity = ordinal223 >= 0 && ordinal223 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal223] : Rarity.DEFAULT;
                                        }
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
                                        for (RuneData value220 : values215) {
                                            int ordinal224 = PackUtil.unpackInt(reader);
                                            value220.heroRestriction = ordinal224 >= 0 && ordinal224 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal224] : UnitType.DEFAULT;
                                        }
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
                                        for (RuneData value220 : values215) {
                                            value220.level = PackUtil.unpackInt(reader);
                                        }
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
                                        for (RuneData value220 : values215) {
                                            value220.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        int position228 = 0;
                                        int position228Entry = 0;
                                        List<Integer> sizes225 = new ArrayList<Integer>();
                                        List<String> keys226 = new ArrayList<String>();
                                        List<RuneBonusData> values227 = new ArrayList<RuneBonusData>();
                                        for (RuneData value220 : values215) {
                                            int size229 = PackUtil.unpackSize(reader);
                                            if (size229 < 0 || size229 > reader.available()) {
                                                throw new IOException("Invalid element count " + size229);
                                            }
                                            sizes225.add(size229);
                                        }
                                        for (int count230 : sizes225) {
                                            for (int i = 0; i < count230; i++) {
                                                keys226.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys226.size(); i++) {
                                            values227.add(new RuneBonusData());
                                        }
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value231 : values227) {
                                                    value231.statType = PackUtil.unpackString(reader);
                                                }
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
                                                for (RuneBonusData value231 : values227) {
                                                    int ordinal232 = PackUtil.unpackInt(reader);
                                                    value231.bonusType = ordinal232 >= 0 && ordinal232 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal232] : RuneBonusType.DEFAULT;
                                                }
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
                                                for (RuneBonusData value231 : values227) {
                                                    value231.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        reader.endBlock();
                                        // Each minion rune gets a HashMap of its bonuses. A
                                        // repeated bonus name keeps the later record.
                                        for (RuneData value220 : values215) {
                                            value220.bonuses = new HashMap<String, RuneBonusData>();
                                            for (int i = 0; i < sizes225.get(position228Entry); i++, position228++) {
                                                value220.bonuses.put(keys226.get(position228), values227.get(position228));
                                            }
                                            position228Entry++;
                                        }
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
                                        for (RuneData value220 : values215) {
                                            value220.fusionPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the minion rune block. The runes are then attached
                                // per minion.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element178 : element102.stage1Minions) {
                                        element178.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                        for (int i = 0; i < sizes213.get(position216Entry); i++, position216++) {
                                            element178.runes.put(keys214.get(position216), values215.get(position216));
                                        }
                                        position216Entry++;
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the stage-one minions block.
                        reader.endBlock();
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
                        // Stage-two minions repeat the stage-one reading exactly, from their own
                        // block, into stage2Minions.
                        reader.beginBlock();
                        for (TitanTempleRoundData element102 : this.titans) {
                            int size233 = PackUtil.unpackSize(reader);
                            if (size233 < 0 || size233 > reader.available()) {
                                throw new IOException("Invalid element count " + size233);
                            }
                            element102.stage2Minions = new ArrayList<HeroData>(size233);
                            for (int i = 0; i < size233; i++) {
                                element102.stage2Minions.add(new HeroData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int ordinal235 = PackUtil.unpackInt(reader);
                                        // The stage-two minion type falls back to UnitType.DEFAULT
                                        // when its ordinal is out of range.
                                        element234.type = ordinal235 >= 0 && ordinal235 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal235] : UnitType.DEFAULT;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int ordinal236 = PackUtil.unpackInt(reader);
                                        element234.rarity = ordinal236 >= 0 && ordinal236 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal236] : Rarity.DEFAULT;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.level = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.eXP = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.stars = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // The stage-two skill maps are flattened and rebuilt with their own
                        // cursors, separate from stage one.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position240 = 0;
                                int position240Entry = 0;
                                List<Integer> sizes237 = new ArrayList<Integer>();
                                List<SkillType> keys238 = new ArrayList<SkillType>();
                                List<Integer> values239 = new ArrayList<Integer>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int size241 = PackUtil.unpackSize(reader);
                                        if (size241 < 0 || size241 > reader.available()) {
                                            throw new IOException("Invalid element count " + size241);
                                        }
                                        sizes237.add(size241);
                                    }
                                }
                                for (int count242 : sizes237) {
                                    for (int i = 0; i < count242; i++) {
                                        int ordinal243 = PackUtil.unpackInt(reader);
                                        keys238.add(ordinal243 >= 0 && ordinal243 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal243] : SkillType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys238.size(); i++) {
                                    values239.add(PackUtil.unpackInt(reader));
                                }
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                        for (int i = 0; i < sizes237.get(position240Entry); i++, position240++) {
                                            element234.skills.put(keys238.get(position240), values239.get(position240));
                                        }
                                        position240Entry++;
                                    }
                                }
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
                                int position247 = 0;
                                int position247Entry = 0;
                                List<Integer> sizes244 = new ArrayList<Integer>();
                                List<HeroEquipSlot> keys245 = new ArrayList<HeroEquipSlot>();
                                List<EquippedItemData> values246 = new ArrayList<EquippedItemData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int size248 = PackUtil.unpackSize(reader);
                                        if (size248 < 0 || size248 > reader.available()) {
                                            throw new IOException("Invalid element count " + size248);
                                        }
                                        sizes244.add(size248);
                                    }
                                }
                                for (int count249 : sizes244) {
                                    for (int i = 0; i < count249; i++) {
                                        int ordinal250 = PackUtil.unpackInt(reader);
                                        // Out-of-range stage-two slot ordinals fall back to the
                                        // first HeroEquipSlot constant.
                                        keys245.add(ordinal250 >= 0 && ordinal250 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal250] : HeroEquipSlot.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys245.size(); i++) {
                                    values246.add(new EquippedItemData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (EquippedItemData value251 : values246) {
                                            int ordinal252 = PackUtil.unpackInt(reader);
                                            value251.type = ordinal252 >= 0 && ordinal252 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal252] : ItemType.DEFAULT;
                                        }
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
                                        for (EquippedItemData value251 : values246) {
                                            value251.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value251 : values246) {
                                            value251.totalPoints = PackUtil.unpackInt(reader);
                                        }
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
                                        for (EquippedItemData value251 : values246) {
                                            value251.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the stage-two item block before the items are
                                // attached per minion.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                        for (int i = 0; i < sizes244.get(position247Entry); i++, position247++) {
                                            element234.items.put(keys245.get(position247), values246.get(position247));
                                        }
                                        position247Entry++;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.heroNum = PackUtil.unpackInt(reader);
                                    }
                                }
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
                                int position256 = 0;
                                int position256Entry = 0;
                                List<Integer> sizes253 = new ArrayList<Integer>();
                                List<GameMode> keys254 = new ArrayList<GameMode>();
                                List<HeroBattleData> values255 = new ArrayList<HeroBattleData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int size257 = PackUtil.unpackSize(reader);
                                        if (size257 < 0 || size257 > reader.available()) {
                                            throw new IOException("Invalid element count " + size257);
                                        }
                                        sizes253.add(size257);
                                    }
                                }
                                for (int count258 : sizes253) {
                                    for (int i = 0; i < count258; i++) {
                                        int ordinal259 = PackUtil.unpackInt(reader);
                                        keys254.add(ordinal259 >= 0 && ordinal259 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal259] : GameMode.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys254.size(); i++) {
                                    values255.add(new HeroBattleData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    // The 32 check before health matches the 32 byte that
                                    // writeData writes in the stage-two battle block.
                                    switch (shouldReadNext(32, reader)) {
                                    case READ: {
                                        // a removed field that an older writer still sent: its value is read and dropped
                                        for (HeroBattleData value260 : values255) {
                                            PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value260 : values255) {
                                            value260.health = PackUtil.unpackInt(reader);
                                        }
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
                                        for (HeroBattleData value260 : values255) {
                                            value260.energy = PackUtil.unpackInt(reader);
                                        }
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
                                        int position264 = 0;
                                        int position264Entry = 0;
                                        List<Integer> sizes261 = new ArrayList<Integer>();
                                        List<HeroBattleDataExtraType> keys262 = new ArrayList<HeroBattleDataExtraType>();
                                        List<String> values263 = new ArrayList<String>();
                                        for (HeroBattleData value260 : values255) {
                                            int size265 = PackUtil.unpackSize(reader);
                                            if (size265 < 0 || size265 > reader.available()) {
                                                throw new IOException("Invalid element count " + size265);
                                            }
                                            sizes261.add(size265);
                                        }
                                        for (int count266 : sizes261) {
                                            for (int i = 0; i < count266; i++) {
                                                int ordinal267 = PackUtil.unpackInt(reader);
                                                keys262.add(ordinal267 >= 0 && ordinal267 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal267] : HeroBattleDataExtraType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys262.size(); i++) {
                                            values263.add(PackUtil.unpackString(reader));
                                        }
                                        for (HeroBattleData value260 : values255) {
                                            value260.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                            for (int i = 0; i < sizes261.get(position264Entry); i++, position264++) {
                                                value260.extra.put(keys262.get(position264), values263.get(position264));
                                            }
                                            position264Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the stage-two battle block. The records are then
                                // attached per minion by mode count.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                        for (int i = 0; i < sizes253.get(position256Entry); i++, position256++) {
                                            element234.modePersistentData.put(keys254.get(position256), values255.get(position256));
                                        }
                                        position256Entry++;
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.isMercenary = PackUtil.unpackBoolean(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.isLegendary = PackUtil.unpackBoolean(reader);
                                    }
                                }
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
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int ordinal268 = PackUtil.unpackInt(reader);
                                        element234.skin = ordinal268 >= 0 && ordinal268 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal268] : ItemType.DEFAULT;
                                    }
                                }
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
                                int position272 = 0;
                                int position272Entry = 0;
                                List<Integer> sizes269 = new ArrayList<Integer>();
                                List<RuneEquipSlot> keys270 = new ArrayList<RuneEquipSlot>();
                                List<RuneData> values271 = new ArrayList<RuneData>();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        int size273 = PackUtil.unpackSize(reader);
                                        if (size273 < 0 || size273 > reader.available()) {
                                            throw new IOException("Invalid element count " + size273);
                                        }
                                        sizes269.add(size273);
                                    }
                                }
                                for (int count274 : sizes269) {
                                    for (int i = 0; i < count274; i++) {
                                        int ordinal275 = PackUtil.unpackInt(reader);
                                        keys270.add(ordinal275 >= 0 && ordinal275 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal275] : RuneEquipSlot.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys270.size(); i++) {
                                    values271.add(new RuneData());
                                }
                                // This opens the stage-two rune value block, with nine columns
                                // including the nested bonuses.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value276 : values271) {
                                            value276.iD = PackUtil.unpackLong(reader);
                                        }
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
                                        for (RuneData value276 : values271) {
                                            int ordinal277 = PackUtil.unpackInt(reader);
                                            value276.type = ordinal277 >= 0 && ordinal277 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal277] : RuneSetType.DEFAULT;
                                        }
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
                                        for (RuneData value276 : values271) {
                                            int ordinal278 = PackUtil.unpackInt(reader);
                                            value276.slot = ordinal278 >= 0 && ordinal278 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal278] : RuneEquipSlot.DEFAULT;
                                        }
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
                                        for (RuneData value276 : values271) {
                                            int ordinal279 = PackUtil.unpackInt(reader);
                                            value276.rarity = ordinal279 >= 0 && ordinal279 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal279] : Rarity.DEFAULT;
                                        }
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
                                        for (RuneData value276 : values271) {
                                            int ordinal280 = PackUtil.unpackInt(reader);
                                            value276.heroRestriction = ordinal280 >= 0 && ordinal280 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal280] : UnitType.DEFAULT;
                                        }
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
                                        for (RuneData value276 : values271) {
                                            value276.level = PackUtil.unpackInt(reader);
                                        }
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
                                        for (RuneData value276 : values271) {
                                            value276.stars = PackUtil.unpackInt(reader);
                                        }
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
                                        int position284 = 0;
                                        int position284Entry = 0;
                                        List<Integer> sizes281 = new ArrayList<Integer>();
                                        List<String> keys282 = new ArrayList<String>();
                                        List<RuneBonusData> values283 = new ArrayList<RuneBonusData>();
                                        for (RuneData value276 : values271) {
                                            int size285 = PackUtil.unpackSize(reader);
                                            if (size285 < 0 || size285 > reader.available()) {
                                                throw new IOException("Invalid element count " + size285);
                                            }
                                            sizes281.add(size285);
                                        }
                                        for (int count286 : sizes281) {
                                            for (int i = 0; i < count286; i++) {
                                                keys282.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys282.size(); i++) {
                                            values283.add(new RuneBonusData());
                                        }
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value287 : values283) {
                                                    value287.statType = PackUtil.unpackString(reader);
                                                }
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
                                                for (RuneBonusData value287 : values283) {
                                                    int ordinal288 = PackUtil.unpackInt(reader);
                                                    value287.bonusType = ordinal288 >= 0 && ordinal288 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal288] : RuneBonusType.DEFAULT;
                                                }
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
                                                for (RuneBonusData value287 : values283) {
                                                    value287.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        reader.endBlock();
                                        for (RuneData value276 : values271) {
                                            // Each stage-two rune gets a HashMap of its bonuses,
                                            // rebuilt from the flat names and records.
                                            value276.bonuses = new HashMap<String, RuneBonusData>();
                                            for (int i = 0; i < sizes281.get(position284Entry); i++, position284++) {
                                                value276.bonuses.put(keys282.get(position284), values283.get(position284));
                                            }
                                            position284Entry++;
                                        }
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
                                        for (RuneData value276 : values271) {
                                            value276.fusionPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This closes the stage-two rune block. The runes are then
                                // attached per minion.
                                reader.endBlock();
                                for (TitanTempleRoundData element102 : this.titans) {
                                    for (HeroData element234 : element102.stage2Minions) {
                                        element234.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                        for (int i = 0; i < sizes269.get(position272Entry); i++, position272++) {
                                            element234.runes.put(keys270.get(position272), values271.get(position272));
                                        }
                                        position272Entry++;
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the stage-two minions block.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // This closes the titans block opened after the count, so level is read from the
                // position that follows it.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Returns true when the field was read or skipped with no ABORT. Invalid counts raise an
        // IOException instead of returning false.
        return true;
    }
}
