package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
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
     * Constructs this class from a {@link MessageReader}.
     */
    public TitanTempleData( MessageReader grunt ) throws IOException
    {
        super( FULL_NAME, grunt );
        // An empty stream is not an error: the message keeps all its defaults and is tagged V1.
        if (grunt.available() == 0)
        {
            this.setVersion( GruntVersion.V1 );
            return;
        }

        int gruntVersion = grunt.read();
        switch (gruntVersion)
        {
            case 43:
                // GruntVersion 43 takes the current field-by-field path; its boolean result is ignored,
                // so an ABORT part way through still leaves a constructed object with whatever
                // fields were read before it.
                innerRead( grunt );
                return;
            case 42:
                // GruntVersion 42 is accepted only when the next three bytes are all zero; if any is
                // non-zero the constructor returns silently with every field still at its default
                // instead of throwing.
                if (grunt.read() == 0 && grunt.read() == 0 && grunt.read() == 0)
                {
                    this.setVersion( GruntVersion.V1 );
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
    protected boolean innerRead( MessageReader grunt ) throws IOException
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
    protected boolean innerReadFieldOwner_Avatar( MessageReader grunt ) throws IOException
    {
        // Enter and exit must pair up; on ABORT this returns before exitMessage, and callers then
        // give up on the whole read.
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

        grunt.endBlock();

        return true;

    }

    /**
     * Reads owner as a nested message. When it is absent or skipped, the BasicUserInfo created at
     * field initialization stays in place, so owner is never left null by this method.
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
                    grunt.endBlock();
                    break;
                default:
                    break;
            }
        }

        return true;

    }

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


    // Every field after the first is preceded by a 42 marker; reading stops at the end of input or a missing marker.
    public void innerReadV1(MessageReader in, boolean firstField) throws IOException {
        if (!firstField) {
            if (in.available() == 0) return;
            if (PackUtil.unpackInt(in) != 42) return;
        }
        expireTime = PackUtil.unpackLong(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        int possibleRewards_size = PackUtil.unpackInt(in);
        // Capacity is clamped to the bytes still available, so a huge or negative size prefix
        // cannot force a large allocation before reading fails; a negative size adds no elements.
        possibleRewards             = new ArrayList<>(initialCapacity(possibleRewards_size, in));
        for (int i = 0; i < possibleRewards_size; i++) {
            int enumOrdinal_possibleRewards = PackUtil.unpackInt(in);
            ItemType enumValue_possibleRewards;
            // Ordinals outside the known ItemType range become DEFAULT instead of throwing, so an
            // enum value this side does not know still decodes.
            if (enumOrdinal_possibleRewards >= 0 && enumOrdinal_possibleRewards < ItemType.valuesCached().length) {
                enumValue_possibleRewards = ItemType.valuesCached()[enumOrdinal_possibleRewards];
            } else {
                enumValue_possibleRewards = ItemType.DEFAULT;
            }
            possibleRewards.add(enumValue_possibleRewards);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        guildTokenReward = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        int titans_size = PackUtil.unpackInt(in);
        titans           = new ArrayList<>(initialCapacity(titans_size, in));
        for (int i = 0; i < titans_size; i++) {
            TitanTempleRoundData titans_i = new TitanTempleRoundData();
            // Nested records are read with firstField false, so each expects its own 42 marker
            // before its first field.
            titans_i.innerReadV1(in, false);
            titans.add(titans_i);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        level = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // owner is replaced only once its marker is seen; if input ends before, it stays null.
        owner = new BasicUserInfo();
        owner.innerReadV1(in, false);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        attemptsRemaining = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        attackInProgress = PackUtil.unpackBoolean(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        winStreak = PackUtil.unpackInt(in);
    }


    private static int initialCapacity(int size, MessageReader in) throws IOException {
        // Widened to long before min, so the result always lies between 0 and size; e.g. size 1000
        // with 12 bytes left gives 12, size -5 gives 0.
        return (int) Math.max(0L, Math.min((long) size, in.available()));
    }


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
     * Writes the columnar layout: each field of every titan round is written as one run across all
     * rounds before the next field starts, so a reader must consume the runs in exactly this
     * order.
     */
    public void writeData(BufferWriter packWriter) throws IOException {
        packWriter.write(16);
        PackUtil.packLong(packWriter, this.expireTime);
        packWriter.write(16);
        // The count precedes the ordinals so the list length is known before its entries; an empty
        // list writes only the count 0.
        int possibleRewardsSize = this.possibleRewards.size();
        PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsSize));
        for (ItemType possibleRewardsType : this.possibleRewards) {
            // Enum values are written by ordinal, so reordering or inserting constants in ItemType
            // changes what a reader decodes.
            PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsType.ordinal()));
        }
        packWriter.write(16);
        PackUtil.packInt(packWriter, this.guildTokenReward);
        packWriter.write(16);
        packWriter.beginBlock();
        // Every per-titan run below has exactly titansSize entries for flat fields, and for nested
        // fields the total of the counts written ahead of them.
        int titansSize = this.titans.size();
        PackUtil.packInt(packWriter, Integer.valueOf(titansSize));
        packWriter.write(16);
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansType : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansType.titan.type.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRarity : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRarity.titan.rarity.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansLevel : this.titans) {
            // Level is written as stored; packInt receives the value as it is, not an ordinal.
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
        // All skill counts come first so a reader knows how many key and value entries belong to
        // each titan.
        for (TitanTempleRoundData titansSkillsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansSkillsSize.titan.skills.size()));
        }
        // Each map's key order is recorded so its values are written in the same order as its keys.
        Map<Map<SkillType, Integer>, List<SkillType>> orderedSkills = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        // Skill keys for all titans are written before any skill value, and each map's iteration
        // order is kept so the values written next line up one-to-one with those keys.
        for (TitanTempleRoundData titansSkills : this.titans) {
            orderedSkills.put(titansSkills.titan.skills, new ArrayList());
            for (SkillType type : titansSkills.titan.skills.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                orderedSkills.get(titansSkills.titan.skills).add(type);
            }
        }
        // Values are read back through the recorded key lists rather than by iterating each map
        // again, which keeps them in the same order as the keys written above.
        for (TitanTempleRoundData titansSkills : this.titans) {
            for (SkillType type : (List<SkillType>) orderedSkills.get(titansSkills.titan.skills)) {
                PackUtil.packInt(packWriter, titansSkills.titan.skills.get(type).intValue());
            }
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansItemsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansItemsSize.titan.items.size()));
        }
        // Item slots are recorded per map in the order they are written, so the item fields below
        // follow that same slot order.
        Map<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>> orderedItems = new HashMap<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>>();
        for (TitanTempleRoundData titansItems : this.titans) {
            orderedItems.put(titansItems.titan.items, new ArrayList());
            for (HeroEquipSlot slot : titansItems.titan.items.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                orderedItems.get(titansItems.titan.items).add(slot);
            }
        }
        // The item fields sit in their own section; the endSection below must pair with this call
        // or every later field shifts.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansItems : this.titans) {
            for (HeroEquipSlot slot : orderedItems.get(titansItems.titan.items)) {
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
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansHeroNum : this.titans) {
            PackUtil.packInt(packWriter, titansHeroNum.titan.heroNum);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansModePersistentDataSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansModePersistentDataSize.titan.modePersistentData.size()));
        }
        // Game-mode keys are recorded in write order so health, energy and extra values below
        // follow them.
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> orderedModes = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        for (TitanTempleRoundData titansModePersistentData : this.titans) {
            orderedModes.put(titansModePersistentData.titan.modePersistentData, new ArrayList());
            for (GameMode mode : titansModePersistentData.titan.modePersistentData.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(mode.ordinal()));
                orderedModes.get(titansModePersistentData.titan.modePersistentData).add(mode);
            }
        }
        // Opens the section for per-mode battle data; it is closed after the extra strings.
        packWriter.beginBlock();
        packWriter.write(32);
        packWriter.write(16);
        for (TitanTempleRoundData titansModePersistentData : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentData.titan.modePersistentData)) {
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
        for (TitanTempleRoundData titansModePersistentDataExtraSize : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentDataExtraSize.titan.modePersistentData)) {
                PackUtil.packInt(packWriter, Integer.valueOf(titansModePersistentDataExtraSize.titan.modePersistentData.get(mode).extra.size()));
            }
        }
        // Extra keys are walked per titan, then per mode in recorded order, so the strings written
        // next follow the same key order.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> orderedExtra = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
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
        for (TitanTempleRoundData titansModePersistentDataExtra : this.titans) {
            for (GameMode mode : orderedModes.get(titansModePersistentDataExtra.titan.modePersistentData)) {
                HeroBattleData data = titansModePersistentDataExtra.titan.modePersistentData.get(mode);
                for (HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>) orderedExtra.get(data.extra)) {
                    PackUtil.packString(packWriter, data.extra.get(type));
                }
            }
        }
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansIsMercenary : this.titans) {
            PackUtil.packBoolean(packWriter, titansIsMercenary.titan.isMercenary);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansIsLegendary : this.titans) {
            PackUtil.packBoolean(packWriter, titansIsLegendary.titan.isLegendary);
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansSkin : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansSkin.titan.skin.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRunesSize.titan.runes.size()));
        }
        // Rune slots are recorded in write order; every rune field below, including bonuses and
        // fusion points, is written in that slot order.
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> orderedRunes = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (TitanTempleRoundData titansRunes : this.titans) {
            orderedRunes.put(titansRunes.titan.runes, new ArrayList());
            for (RuneEquipSlot slot : titansRunes.titan.runes.keySet()) {
                PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                orderedRunes.get(titansRunes.titan.runes).add(slot);
            }
        }
        // Opens the rune field section; it encloses the bonus section and closes after fusion
        // points.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunes : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunes.titan.runes)) {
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
                PackUtil.packInt(packWriter, Integer.valueOf(titansRunesBonusesSize.titan.runes.get(slot).bonuses.size()));
            }
        }
        // Bonus names are written as strings and recorded per bonus map, so stat type, bonus type
        // and sub level follow the same name order.
        Map<Map<String, RuneBonusData>, List<String>> orderedRuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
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
        // Bonus detail fields get their own nested section inside the rune section.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesBonuses : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesBonuses.titan.runes)) {
                RuneData data = titansRunesBonuses.titan.runes.get(slot);
                for (String bonus : orderedRuneBonuses.get(data.bonuses)) {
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
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRunesFusionPoints : this.titans) {
            for (RuneEquipSlot slot : orderedRunes.get(titansRunesFusionPoints.titan.runes)) {
                PackUtil.packInt(packWriter, titansRunesFusionPoints.titan.runes.get(slot).fusionPoints);
            }
        }
        // The first call closes the rune section; the second closes the titan section opened
        // before the titan field runs.
        packWriter.endBlock();
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilled : this.titans) {
            PackUtil.packBoolean(packWriter, titansKilled.killed);
        }
        packWriter.write(16);
        // Killer user fields form one section, closed after the previous-name run.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledBy : this.titans) {
            // Every round must have killedByUser set, since its fields are read here without a
            // check.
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
        for (TitanTempleRoundData titansKilledByGuildRole : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansKilledByGuildRole.killedByUser.guildRole.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansKilledByCreationTime : this.titans) {
            PackUtil.packLong(packWriter, titansKilledByCreationTime.killedByUser.creationTime);
        }
        packWriter.write(16);
        // Avatar unit and skin form their own nested section within the killer user section.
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
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardCollected : this.titans) {
            PackUtil.packBoolean(packWriter, titansRewardCollected.rewardCollected);
        }
        packWriter.write(16);
        // Reward fields form one section, closed after the tier run.
        packWriter.beginBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansReward : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansReward.reward.itemType.ordinal()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardResourceType : this.titans) {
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
        // Rune counts per reward come first so a reader can split the following rune runs by
        // round.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRune.reward.rune.size()));
        }
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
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
                PackUtil.packInt(packWriter, Integer.valueOf(titansRewardRunes.bonuses.size()));
            }
        }
        // Reward rune bonus names are recorded per bonus map so the detail runs below follow their
        // order.
        Map<Map<String, RuneBonusData>, List<String>> orderedRewardRuneBonuses = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                orderedRewardRuneBonuses.put(titansRewardRunes.bonuses, new ArrayList());
                for (String titansRewardRuneBonus : titansRewardRunes.bonuses.keySet()) {
                    PackUtil.packString(packWriter, titansRewardRuneBonus);
                    orderedRewardRuneBonuses.get(titansRewardRunes.bonuses).add(titansRewardRuneBonus);
                }
            }
        }
        // Opens the reward rune bonus detail section; closed after the sub-level run.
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
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardRune : this.titans) {
            for (RuneData titansRewardRunes : titansRewardRune.reward.rune) {
                PackUtil.packInt(packWriter, titansRewardRunes.fusionPoints);
            }
        }
        // Closes the reward rune section opened before the rune counts.
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansRewardTier : this.titans) {
            PackUtil.packInt(packWriter, titansRewardTier.reward.tier);
        }
        // Closes the reward section.
        packWriter.endBlock();
        packWriter.write(16);
        // Stage 1 minion data is a section holding the per-round minion counts and then every
        // minion field as a run.
        packWriter.beginBlock();
        for (TitanTempleRoundData titansStage1MinionsSize : this.titans) {
            PackUtil.packInt(packWriter, Integer.valueOf(titansStage1MinionsSize.stage1Minions.size()));
        }
        packWriter.write(16);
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
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.skills.size()));
            }
        }
        // Skill keys for every stage 1 minion are written before their values, in the recorded
        // per-map order.
        Map<Map<SkillType, Integer>, List<SkillType>> orderedStage1Skills = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                orderedStage1Skills.put(stage1Minions.skills, new ArrayList());
                for (SkillType type : stage1Minions.skills.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(type.ordinal()));
                    orderedStage1Skills.get(stage1Minions.skills).add(type);
                }
            }
        }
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
        // Stage 1 item slots are recorded in write order for the item field runs below.
        Map<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>> orderedStage1Items = new HashMap<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>>();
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
        // Stage 1 mode keys are recorded so battle data values follow them in the same order.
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
        // Stage 1 extra keys are recorded per map so the strings below match them.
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
                PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.size()));
            }
        }
        // Stage 1 rune slots are recorded in write order for every rune field below.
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
                    PackUtil.packInt(packWriter, Integer.valueOf(stage1Minions.runes.get(slot).bonuses.size()));
                }
            }
        }
        // Stage 1 rune bonus names are recorded per map for the bonus detail runs.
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
        packWriter.endBlock();
        packWriter.write(16);
        for (TitanTempleRoundData titansStage1Minion : this.titans) {
            for (HeroData stage1Minions : titansStage1Minion.stage1Minions) {
                for (RuneEquipSlot slot : (List<RuneEquipSlot>) orderedStage1Runes.get(stage1Minions.runes)) {
                    PackUtil.packInt(packWriter, stage1Minions.runes.get(slot).fusionPoints);
                }
            }
        }
        // The first call closes the stage 1 rune section; the second closes the stage 1 minion
        // section.
        packWriter.endBlock();
        packWriter.endBlock();
        packWriter.write(16);
        // Stage 2 minion data mirrors the stage 1 layout field for field.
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
        // Stage 2 skill keys are written before their values, in the recorded per-map order.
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
        // Stage 2 item slots are recorded in write order for the item field runs below.
        Map<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>> orderedStage2Items = new HashMap<Map<HeroEquipSlot, ItemData>, List<HeroEquipSlot>>();
        for (TitanTempleRoundData titansStage2Minion : this.titans) {
            for (HeroData stage2Minions : titansStage2Minion.stage2Minions) {
                orderedStage2Items.put(stage2Minions.items, new ArrayList());
                for (HeroEquipSlot slot : stage2Minions.items.keySet()) {
                    PackUtil.packInt(packWriter, Integer.valueOf(slot.ordinal()));
                    orderedStage2Items.get(stage2Minions.items).add(slot);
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
        // Stage 2 mode keys are recorded so battle data values follow them.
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
        // Stage 2 extra keys are recorded per map so the strings below match them.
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
        // Stage 2 rune slots are recorded in write order for every rune field below.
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
        // Stage 2 rune bonus names are recorded per map for the bonus detail runs.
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
        // Closes, in turn, the stage 2 rune section, the stage 2 minion section and the outer
        // titans section opened after the titan count.
        packWriter.endBlock();
        packWriter.endBlock();
        packWriter.endBlock();
        packWriter.write(16);
        PackUtil.packInt(packWriter, this.level);
        packWriter.write(16);
        // The owner writes itself inside its own section; owner must be non-null here.
        packWriter.beginBlock();
        this.owner.writeData(packWriter);
        packWriter.endBlock();
        packWriter.write(16);
        // Boxed fields are passed to PackUtil as they are; this method does not substitute a
        // default for null.
        PackUtil.packInt(packWriter, this.attemptsRemaining);
        packWriter.write(16);
        PackUtil.packBoolean(packWriter, this.attackInProgress);
        packWriter.write(16);
        PackUtil.packInt(packWriter, this.winStreak);
    }


    /**
     * Writes the legacy layout: each round is written whole through its own writeDataV1, with no
     * sections, so this order must not change independently of the reader.
     */
    public void writeDataV1(BufferWriter packWriter) throws IOException {
        PackUtil.packInt(packWriter, 42);
        PackUtil.packLong(packWriter, this.expireTime);
        PackUtil.packInt(packWriter, 42);
        int possibleRewardsSize = this.possibleRewards.size();
        PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsSize));
        for (ItemType possibleRewardsType : this.possibleRewards) {
            PackUtil.packInt(packWriter, Integer.valueOf(possibleRewardsType.ordinal()));
        }
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.guildTokenReward);
        PackUtil.packInt(packWriter, 42);
        // The legacy layout writes the count and then each round in full, instead of field runs.
        int titansSize = this.titans.size();
        PackUtil.packInt(packWriter, Integer.valueOf(titansSize));
        for (TitanTempleRoundData titansType : this.titans) {
            titansType.writeDataV1(packWriter);
        }
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.level);
        PackUtil.packInt(packWriter, 42);
        // The owner is written inline with its legacy writer, without a section around it.
        this.owner.writeDataV1(packWriter);
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.attemptsRemaining);
        PackUtil.packInt(packWriter, 42);
        PackUtil.packBoolean(packWriter, this.attackInProgress);
        PackUtil.packInt(packWriter, 42);
        PackUtil.packInt(packWriter, this.winStreak);
    }
}
