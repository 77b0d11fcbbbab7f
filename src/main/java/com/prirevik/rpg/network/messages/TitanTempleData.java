package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntMessage;
import com.prirevik.grunt.translate.MessageVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.stream.GruntInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Player's data pertaining to Titan Temple
 */
public class TitanTempleData extends GruntMessage
{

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
        super( FULL_NAME );
    }

    /**
     * Constructs this class from a {@link GruntInputStream}.
     */
    public TitanTempleData( GruntInputStream grunt ) throws IOException
    {
        super( FULL_NAME, grunt );
        // An empty stream is not an error: the message keeps all its defaults and is tagged V1.
        if (grunt.available() == 0)
        {
            this.setVersion( MessageVersion.V1 );
            return;
        }

        int gruntVersion = grunt.read();
        switch (gruntVersion)
        {
            case 43:
                // Version 43 takes the current field-by-field path; its boolean result is ignored,
                // so an ABORT part way through still leaves a constructed object with whatever
                // fields were read before it.
                innerRead( grunt );
                return;
            case 42:
                // Version 42 is accepted only when the next three bytes are all zero; if any is
                // non-zero the constructor returns silently with every field still at its default
                // instead of throwing.
                if (grunt.read() == 0 && grunt.read() == 0 && grunt.read() == 0)
                {
                    this.setVersion( MessageVersion.V1 );
                    // Marks the V1 path; the remaining bytes are handed to the V1 reader with the
                    // true flag.
                    innerReadV1( grunt, true );
                    return;
                }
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
        return FULL_NAME;
    }

    @Override
    protected boolean innerRead( GruntInputStream grunt ) throws IOException
    {
        if (grunt.available() != 0)
        {
            // shouldReadNext decides per field whether to READ it, skip it (any other result
            // leaves the default) or ABORT; ABORT makes the whole read return false.
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    expireTime = PackUtil.unpackLong( grunt );
                    break;
                default:
                    break;
            }
        }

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
                    guildTokenReward = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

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
                    level = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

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
                    winStreak = PackUtil.unpackInt( grunt );
                    break;
                default:
                    break;
            }
        }

        // True means every present field was read or skipped without an ABORT.
        return true;

    }

    /**
     * Reads the nested avatar record inside owner. It always replaces owner.avatar with a new
     * Avatar first, so fields missing from the stream end up at Avatar defaults rather than
     * keeping earlier values.
     */
    protected boolean innerReadFieldOwner_Avatar( GruntInputStream grunt ) throws IOException
    {
        // Enter and exit must pair up; on ABORT this returns before exitMessage, and callers then
        // give up on the whole read.
        grunt.enterMessage();

        owner.avatar = new Avatar();

        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    int unpackOwner_AvatarUnitInt = PackUtil.unpackInt( grunt );
                    // An index outside the enum's range, such as a negative value or one from a
                    // newer enum with more entries, maps to UnitType.DEFAULT instead of throwing.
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
                    // Out-of-range skin indexes fall back to ItemType.DEFAULT in the same way.
                    owner.avatar.skin = (unpackOwner_AvatarSkinInt >= 0 && unpackOwner_AvatarSkinInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[unpackOwner_AvatarSkinInt] : ItemType.DEFAULT;
                    break;
                default:
                    break;
            }
        }

        grunt.exitMessage();

        return true;

    }

    /**
     * Reads owner as a nested message. When it is absent or skipped, the BasicUserInfo created at
     * field initialization stays in place, so owner is never left null by this method.
     */
    protected boolean innerReadFieldOwner( GruntInputStream grunt ) throws IOException
    {
        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    grunt.enterMessage();

                    // A fresh BasicUserInfo is made only once the nested message is entered, so
                    // sub-fields that are missing take that object's defaults.
                    owner = new BasicUserInfo();

                    if (grunt.available() != 0)
                    {
                        switch (shouldReadNext( 16, grunt ))
                        {
                            case ABORT:
                                return false;
                            case READ:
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
                                // Unlike the other enums, an unknown guild role falls back to
                                // MEMBER.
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
                                // The avatar is its own nested message; its failure propagates as
                                // a failure of the whole owner read.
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
                                owner.previousName = PackUtil.unpackString( grunt );
                                break;
                            default:
                                break;
                        }
                    }

                    // Closes the nested owner message so later top-level fields read from the
                    // outer stream.
                    grunt.exitMessage();
                    break;
                default:
                    break;
            }
        }

        return true;

    }

    protected boolean innerReadFieldPossibleRewards( GruntInputStream grunt ) throws IOException
    {
        if (grunt.available() != 0)
        {
            switch (shouldReadNext( 16, grunt ))
            {
                case ABORT:
                    return false;
                case READ:
                    int unpackSizePossibleRewards = PackUtil.unpackSize( grunt );
                    // The capacity is capped by the bytes still available because the declared
                    // size comes from the stream; a size of 1,000,000 with 20 bytes left reserves
                    // only 20 slots. The max with 0 keeps a negative size from making ArrayList
                    // throw.
                    possibleRewards = new java.util.ArrayList<ItemType>( Math.max( 0, Math.min( unpackSizePossibleRewards, grunt.available() ) ) );
                    // The loop still runs for the full declared size; a negative size reads no
                    // items and leaves an empty list.
                    for (int i = 0; i < unpackSizePossibleRewards; i++)
                    {
                        int unpackPossibleRewardsInt = PackUtil.unpackInt( grunt );
                        // Each out-of-range item index becomes ItemType.DEFAULT, so the list
                        // always has as many entries as the declared size.
                        ItemType possibleRewardsVal = (unpackPossibleRewardsInt >= 0 && unpackPossibleRewardsInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[unpackPossibleRewardsInt] : ItemType.DEFAULT;
                        possibleRewards.add( possibleRewardsVal );
                    }
                    break;
                default:
                    break;
            }
        }

        return true;

    }

}
