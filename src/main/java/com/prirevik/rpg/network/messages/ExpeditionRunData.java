package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.util.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpeditionRunData extends NetworkMessage {

    private static final String FULL_NAME = "ExpeditionRunData1";

    /** Defenders used in this expedition run */
    public List<DefenderData> defenders = new ArrayList<>( 0 );

    /** Number of nodes defeated */
    public Integer nodesDefeated = 0;

    /** Rewards of the nodes defeated */
    public List<NodeReward> nodeRewards = new ArrayList<>( 0 );

    /** Number of treasure chests opened */
    public Integer chestsOpened = 0;

    /** Total gold earned during the run */
    public Integer totalGoldEarned = 0;

    public Boolean deprecatedHardMode = false;

    /** The game difficulty level this expedition run was run at. */
    public Integer difficulty = 0;

    public ExpeditionRunData() {
        super( FULL_NAME );
    }

    public ExpeditionRunData( MessageReader reader ) throws IOException {
        super( FULL_NAME, reader );
        if ( reader.available() == 0 ) {
            setVersion( GruntVersion.V1 );
            return;
        }
        int version = reader.read();
        if ( version == 42 ) {
            // legacy format: marker byte followed by three zero bytes
            if ( reader.read() == 0 && reader.read() == 0 && reader.read() == 0 ) {
                setVersion( GruntVersion.V1 );
                innerReadV1( reader, true );
            }
        } else if ( version == 43 ) {
            innerRead( reader );
        } else {
            throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    @Override
    protected boolean innerRead( MessageReader reader ) throws IOException {
        if ( !innerReadFieldDefenders( reader ) ) return false;
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 32, reader ) ) {
                case TRUE:
                    // the value is read and discarded
                    PackUtil.unpackBoolean( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 32, reader ) ) {
                case TRUE: {
                    reader.beginNested();
                    int droppedSize = PackUtil.unpackSize( reader );
                    List<RewardDrop> dropped = new ArrayList<>( droppedSize );
                    for ( int i = 0; i < droppedSize; i++ ) {
                        RewardDrop droppedElem = new RewardDrop();
                        dropped.add( droppedElem );
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    int ordinal = PackUtil.unpackInt( reader );
                                    ItemType value;
                                    if ( ordinal < 0 || ordinal >= ItemType.valuesCached().length ) {
                                        value = ItemType.DEFAULT;
                                    } else {
                                        value = ItemType.valuesCached()[ordinal];
                                    }
                                    droppedElem.itemType = value;
                                }
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    int ordinal = PackUtil.unpackInt( reader );
                                    ResourceType value;
                                    if ( ordinal < 0 || ordinal >= ResourceType.valuesCached().length ) {
                                        value = ResourceType.DEFAULT;
                                    } else {
                                        value = ResourceType.valuesCached()[ordinal];
                                    }
                                    droppedElem.resourceType = value;
                                }
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    droppedElem.quantity = PackUtil.unpackInt( reader );
                                }
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    droppedElem.wasHeroDrop = PackUtil.unpackBoolean( reader );
                                }
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                reader.beginNested();
                                for ( RewardDrop droppedElem : dropped ) {
                                    int runeSize = PackUtil.unpackSize( reader );
                                    droppedElem.rune = new ArrayList<>( runeSize );
                                    for ( int i = 0; i < runeSize; i++ ) {
                                        RuneData runeElem = new RuneData();
                                        droppedElem.rune.add( runeElem );
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.iD = PackUtil.unpackLong( reader );
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    RuneSetType value;
                                                    if ( ordinal < 0 || ordinal >= RuneSetType.valuesCached().length ) {
                                                        value = RuneSetType.DEFAULT;
                                                    } else {
                                                        value = RuneSetType.valuesCached()[ordinal];
                                                    }
                                                    runeElem.type = value;
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    RuneEquipSlot value;
                                                    if ( ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length ) {
                                                        value = RuneEquipSlot.DEFAULT;
                                                    } else {
                                                        value = RuneEquipSlot.valuesCached()[ordinal];
                                                    }
                                                    runeElem.slot = value;
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    Rarity value;
                                                    if ( ordinal < 0 || ordinal >= Rarity.valuesCached().length ) {
                                                        value = Rarity.DEFAULT;
                                                    } else {
                                                        value = Rarity.valuesCached()[ordinal];
                                                    }
                                                    runeElem.rarity = value;
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    UnitType value;
                                                    if ( ordinal < 0 || ordinal >= UnitType.valuesCached().length ) {
                                                        value = UnitType.DEFAULT;
                                                    } else {
                                                        value = UnitType.valuesCached()[ordinal];
                                                    }
                                                    runeElem.heroRestriction = value;
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.level = PackUtil.unpackInt( reader );
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.stars = PackUtil.unpackInt( reader );
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            List<Integer> bonusNameLength = new ArrayList<>();
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.bonuses = new HashMap<>( 0 );
                                                    bonusNameLength.add( Integer.valueOf( PackUtil.unpackSize( reader ) ) );
                                                }
                                            }
                                            List<List<String>> bonusNamePerRune = new ArrayList<>();
                                            int bonusNameIndex = 0;
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    bonusNamePerRune.add( new ArrayList<>() );
                                                    int currSize = bonusNameLength.get( bonusNameIndex );
                                                    for ( int i = 0; i < currSize; i++ ) {
                                                        String bonusNameContent;
                                                        bonusNameContent = PackUtil.unpackString( reader );
                                                        bonusNamePerRune.get( bonusNameIndex ).add( bonusNameContent );
                                                    }
                                                    bonusNameIndex++;
                                                }
                                            }
                                            List<List<RuneBonusData>> runeBonusDatas = new ArrayList<>();
                                            reader.beginNested();
                                            bonusNameIndex = 0;
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeBonusDatas.add( new ArrayList<>() );
                                                    int currSize = bonusNameLength.get( bonusNameIndex );
                                                    for ( int i = 0; i < currSize; i++ ) {
                                                        RuneBonusData currBonusElem = new RuneBonusData();
                                                        runeBonusDatas.get( bonusNameIndex ).add( currBonusElem );
                                                    }
                                                    bonusNameIndex++;
                                                }
                                            }
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case TRUE: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    bonusElem.statType = PackUtil.unpackString( reader );
                                                                }
                                                                bonusNameIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case FALSE:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case TRUE: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    int ordinal = PackUtil.unpackInt( reader );
                                                                    RuneBonusType value;
                                                                    if ( ordinal < 0 || ordinal >= RuneBonusType.valuesCached().length ) {
                                                                        value = RuneBonusType.DEFAULT;
                                                                    } else {
                                                                        value = RuneBonusType.valuesCached()[ordinal];
                                                                    }
                                                                    bonusElem.bonusType = value;
                                                                }
                                                                bonusNameIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case FALSE:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case TRUE: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    bonusElem.subLevel = PackUtil.unpackInt( reader );
                                                                }
                                                                bonusNameIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case FALSE:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            reader.endNested();
                                            bonusNameIndex = 0;
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    List<String> currNames = bonusNamePerRune.get( bonusNameIndex );
                                                    List<RuneBonusData> currValues = runeBonusDatas.get( bonusNameIndex );
                                                    int currSize = bonusNameLength.get( bonusNameIndex );
                                                    for ( int i = 0; i < currSize; i++ ) {
                                                        runeElem.bonuses.put( currNames.get( i ), currValues.get( i ) );
                                                    }
                                                    bonusNameIndex++;
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case TRUE: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.fusionPoints = PackUtil.unpackInt( reader );
                                                }
                                            }
                                            break;
                                        }
                                        case FALSE:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                reader.endNested();
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case TRUE: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    droppedElem.tier = PackUtil.unpackInt( reader );
                                }
                                break;
                            }
                            case FALSE:
                                return false;
                            default:
                                break;
                        }
                    }
                    reader.endNested();
                    break;
                }
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case TRUE:
                    nodesDefeated = PackUtil.unpackInt( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( !innerReadFieldNodeRewards( reader ) ) return false;
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case TRUE:
                    chestsOpened = PackUtil.unpackInt( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case TRUE:
                    totalGoldEarned = PackUtil.unpackInt( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case TRUE:
                    deprecatedHardMode = PackUtil.unpackBoolean( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case TRUE:
                    difficulty = PackUtil.unpackInt( reader );
                    break;
                case FALSE:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

}
