/*
 * Holds one expedition run's defenders, node rewards and counters, and converts them to and from
 * bytes in two layouts. The reading constructor checks a leading byte and sends the rest to one of
 * two readers. innerReadV1 reads a flat layout with a 42 marker before each field. innerRead, with
 * innerReadFieldDefenders and innerReadFieldNodeRewards, decodes a tagged column layout: one
 * attribute of every element is stored together, and maps arrive as sizes, then keys, then values.
 * writeDataV1 and writeData emit the same two layouts, so each write step must mirror its reader
 * in order and in nesting. Input that ends early leaves later fields at their current values.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.prirevik.grunt.translate.ReadAction;
import java.util.EnumMap;
import java.util.Map;
import com.prirevik.grunt.translate.io.BufferWriter;

/**
 * Every field is public and starts non-null, with empty lists, zeros and false, so callers fill
 * the object directly before writing it and read it directly after decoding. The readers assign
 * new lists to defenders and nodeRewards instead of appending to them, so decoding into an
 * instance that already holds data replaces those lists rather than merging with them.
 */
public class ExpeditionRunData extends NetworkMessage {

    /**
     * Passed to both superclass constructors and returned by getFullName_Static, so an instance
     * built empty and one built from a reader hand the same name to NetworkMessage.
     */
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

    /**
     * Has no doc comment but is still a wire field in both layouts. writeData and innerRead place
     * it after totalGoldEarned and before difficulty, and writeDataV1 writes its current value
     * under its own 42 marker in the same relative position.
     */
    public Boolean deprecatedHardMode = false;

    /** The game difficulty level this expedition run was run at. */
    public Integer difficulty = 0;

    /**
     * Builds a message that holds only the initializer values. Nothing is read, and no version is
     * set here, so the caller fills the public fields before writing.
     */
    public ExpeditionRunData() {
        super( FULL_NAME );
    }

    /**
     * Decodes a message from reader. When no bytes remain, the result is a V1 message with default
     * fields. Otherwise one byte selects the layout: 42 leads to the marker-based reader, 43 to
     * the tagged column reader, and any other value throws. The boolean that innerRead returns is
     * not checked. After an ABORT part way through, the fields decoded before it stay in place and
     * the constructor still returns normally.
     */
    public ExpeditionRunData( MessageReader reader ) throws IOException {
        super( FULL_NAME, reader );
        // An available() of 0 is treated as an empty payload rather than an error. The V1 version
        // is recorded and every field keeps its initializer value, so an empty lists-and-zeros
        // message results.
        if ( reader.available() == 0 ) {
            setVersion( GruntVersion.V1 );
            return;
        }
        // read() consumes exactly one byte. It is used only to choose the layout and is not passed
        // on to either reader, so both readers start at the byte after it.
        int version = reader.read();
        // The 42 layout expects three zero bytes after the selector, and the && chain stops at the
        // first nonzero one. For example, bytes 42, 0, 7 consume the selector and two more bytes
        // and fail the check. The constructor then returns with default fields and no version set.
        if ( version == 42 ) {
            // legacy format: marker byte followed by three zero bytes
            if ( reader.read() == 0 && reader.read() == 0 && reader.read() == 0 ) {
                setVersion( GruntVersion.V1 );
                // force is true because the selector and its three zero bytes were consumed above.
                // innerReadV1 therefore skips its own availability and marker check and reads the
                // defender count as the very next value.
                innerReadV1( reader, true );
            }
        } else if ( version == 43 ) {
            // The 43 layout goes to the overridden innerRead. No further header bytes are consumed
            // here, so the first tagged section begins right after the selector.
            innerRead( reader );
        } else {
            // Any selector other than 42 or 43 fails at once, with the byte value in the message
            // text. For example, a leading 44 throws with '44' between the quotes.
            throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
        }
    }

    /**
     * Returns the same constant the constructors pass up, without needing an instance of the
     * message.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout in the order writeData emits it. That order is defenders, a
     * discarded boolean, a discarded reward-drop list, nodesDefeated, node rewards, chestsOpened,
     * totalGoldEarned, deprecatedHardMode and difficulty. Each section is guarded by available()
     * and shouldReadNext, so input that ends early leaves later fields at their current values and
     * the method still returns true. Any ABORT, however deeply nested, returns false at once, and
     * the fields read before it are kept.
     */
    @Override
    protected boolean innerRead( MessageReader reader ) throws IOException {
        // The defenders section is parsed by its helper. A false result there means an ABORT
        // inside it, and it is passed straight up so that no later section is read from a stream
        // that is out of step.
        if ( !innerReadFieldDefenders( reader ) ) return false;
        if ( reader.available() != 0 ) {
            // This section is checked with tag 32 instead of the 16 used for ordinary fields. At
            // the matching point, writeData writes two 32 tags with no value after either one: the
            // first for this check and the second for the dropped-list check below.
            switch ( shouldReadNext( 32, reader ) ) {
                case READ:
                    // the value is read and discarded
                    PackUtil.unpackBoolean( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // This section decodes a complete list of reward drops, with their runes and rune bonuses,
        // into the local dropped list. None of it reaches a field of this message. Every nested
        // column is still consumed, so that when the section ends the reader sits exactly at the
        // nodesDefeated section.
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 32, reader ) ) {
                case READ: {
                    reader.beginBlock();
                    // The drop count fixes the length of every per-drop column in this section.
                    // Example: a count of 3 makes the itemType, resourceType, quantity,
                    // wasHeroDrop and tier columns three entries each, read in the same drop
                    // order.
                    int droppedSize = PackUtil.unpackSize( reader );
                    List<RewardDrop> dropped = new ArrayList<>( droppedSize );
                    // Empty RewardDrop objects are created first, so each column below can fill
                    // one attribute across all drops in list order instead of reading whole drops
                    // one at a time.
                    for ( int i = 0; i < droppedSize; i++ ) {
                        RewardDrop droppedElem = new RewardDrop();
                        dropped.add( droppedElem );
                    }
                    // Every column after the count is optional. If input ends, or shouldReadNext
                    // returns neither READ nor ABORT, that attribute keeps the RewardDrop default
                    // and the next column is tried. An ABORT anywhere returns false from innerRead
                    // as a whole.
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    int ordinal = PackUtil.unpackInt( reader );
                                    ItemType value;
                                    // Ordinals are checked against the length of the array from
                                    // valuesCached(). A value of -1, or one equal to that length
                                    // or larger, becomes ItemType.DEFAULT instead of throwing
                                    // ArrayIndexOutOfBoundsException.
                                    if ( ordinal < 0 || ordinal >= ItemType.valuesCached().length ) {
                                        value = ItemType.DEFAULT;
                                    } else {
                                        value = ItemType.valuesCached()[ordinal];
                                    }
                                    droppedElem.itemType = value;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // ResourceType uses the same fallback rule, checked against its own constant
                    // count. It fills a separate attribute of the same drops in the same order.
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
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
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Quantities are stored exactly as unpacked, with no range check, so zero and
                    // negative values pass through unchanged.
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    droppedElem.quantity = PackUtil.unpackInt( reader );
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // One boolean per drop, in the same drop order as every other column of this
                    // section.
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    droppedElem.wasHeroDrop = PackUtil.unpackBoolean( reader );
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // The rune sub-section has its own block. Its first pass reads one rune count
                    // per drop, so a drop with count 0 gets an empty list and contributes nothing
                    // to any rune column after it.
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
                                reader.beginBlock();
                                for ( RewardDrop droppedElem : dropped ) {
                                    // Counts are read in drop order. The sum of all counts is the
                                    // length of every rune column that follows, because those
                                    // columns walk each drop's list in turn.
                                    int runeSize = PackUtil.unpackSize( reader );
                                    droppedElem.rune = new ArrayList<>( runeSize );
                                    for ( int i = 0; i < runeSize; i++ ) {
                                        RuneData runeElem = new RuneData();
                                        droppedElem.rune.add( runeElem );
                                    }
                                }
                                // Rune columns walk the drops, then each drop's runes, and so form
                                // one flat sequence. Example: drops holding 2 and 1 runes make
                                // each rune column three entries long, and the first two entries
                                // belong to the first drop.
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    // Rune IDs are read as longs, while the neighbouring
                                                    // rune columns are ints or strings, so each column
                                                    // has to use the unpack call that matches it.
                                                    runeElem.iD = PackUtil.unpackLong( reader );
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
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    RuneSetType value;
                                                    // The set type falls back to RuneSetType.DEFAULT on
                                                    // a bad ordinal, the same rule as the drop-level
                                                    // enums.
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
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    RuneEquipSlot value;
                                                    // The slot is read as its own column even though
                                                    // these runes sit in a list, not in a map keyed by
                                                    // slot. Bad ordinals become RuneEquipSlot.DEFAULT.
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
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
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
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    int ordinal = PackUtil.unpackInt( reader );
                                                    UnitType value;
                                                    // heroRestriction uses the same UnitType range check
                                                    // and DEFAULT as the other unit-type columns in this
                                                    // file.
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
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // level, and the stars column after it, are stored as read with no
                                // range check.
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.level = PackUtil.unpackInt( reader );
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
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeElem.stars = PackUtil.unpackInt( reader );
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
                                // Bonuses are a name-to-RuneBonusData map per rune, read in four
                                // steps: one size per rune, then all names, then a nested block of
                                // value columns, then assembly of the maps from what was read.
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            // bonusNameLength is one flat list over every rune of
                                            // every drop, so bonusNameIndex, not the loop
                                            // variables, links a rune to its size, names and
                                            // values. Example: runes with 2, 0 and 1 bonuses give
                                            // sizes [2, 0, 1]. The name pass then reads two
                                            // strings, then none, then one.
                                            List<Integer> bonusNameLength = new ArrayList<>();
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    // Each rune's map is created here, before its size
                                                    // is read, so a rune whose size is 0 still ends up
                                                    // with an empty map.
                                                    runeElem.bonuses = new HashMap<>( 0 );
                                                    bonusNameLength.add( Integer.valueOf( PackUtil.unpackSize( reader ) ) );
                                                }
                                            }
                                            List<List<String>> bonusNamePerRune = new ArrayList<>();
                                            // bonusNameIndex starts again at 0 before each pass,
                                            // because every pass walks the runes in the same order
                                            // and uses it as the position in the flat lists. A
                                            // missed reset would make a pass read the wrong rune's
                                            // size.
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
                                            // The names were read before this block opens. Only
                                            // the value columns lie inside it, which matches where
                                            // the writer puts its beginBlock.
                                            reader.beginBlock();
                                            bonusNameIndex = 0;
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    runeBonusDatas.add( new ArrayList<>() );
                                                    int currSize = bonusNameLength.get( bonusNameIndex );
                                                    for ( int i = 0; i < currSize; i++ ) {
                                                        // Value objects are created for every bonus before
                                                        // any column is read. A value column that is skipped
                                                        // therefore leaves that attribute at the
                                                        // RuneBonusData default instead of leaving a hole in
                                                        // the list.
                                                        RuneBonusData currBonusElem = new RuneBonusData();
                                                        runeBonusDatas.get( bonusNameIndex ).add( currBonusElem );
                                                    }
                                                    bonusNameIndex++;
                                                }
                                            }
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case READ: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                // statType is a string column, with one entry per
                                                                // bonus in name order, walked rune by rune.
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    bonusElem.statType = PackUtil.unpackString( reader );
                                                                }
                                                                bonusNameIndex++;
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
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case READ: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    int ordinal = PackUtil.unpackInt( reader );
                                                                    RuneBonusType value;
                                                                    // bonusType falls back to RuneBonusType.DEFAULT when
                                                                    // the ordinal is negative or not below the constant
                                                                    // count.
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
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if ( reader.available() != 0 ) {
                                                switch ( shouldReadNext( 16, reader ) ) {
                                                    case READ: {
                                                        bonusNameIndex = 0;
                                                        for ( RewardDrop droppedElem : dropped ) {
                                                            for ( RuneData runeElem : droppedElem.rune ) {
                                                                for ( RuneBonusData bonusElem : runeBonusDatas.get( bonusNameIndex ) ) {
                                                                    // subLevel is the last value column in the bonus
                                                                    // block, stored with no check.
                                                                    bonusElem.subLevel = PackUtil.unpackInt( reader );
                                                                }
                                                                bonusNameIndex++;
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
                                            // The block closes before assembly, because assembly
                                            // only pairs data already read and consumes no more
                                            // input.
                                            reader.endBlock();
                                            bonusNameIndex = 0;
                                            // Assembly pairs the name and value at each position.
                                            // The map is a HashMap keyed by name, so a rune that
                                            // lists one name twice keeps a single entry holding
                                            // the later value.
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
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if ( reader.available() != 0 ) {
                                    switch ( shouldReadNext( 16, reader ) ) {
                                        case READ: {
                                            for ( RewardDrop droppedElem : dropped ) {
                                                for ( RuneData runeElem : droppedElem.rune ) {
                                                    // fusionPoints is the last rune column. It is read
                                                    // after the bonus block has closed, but still inside
                                                    // the rune block.
                                                    runeElem.fusionPoints = PackUtil.unpackInt( reader );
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
                                // Closes the rune block. The tier column that follows belongs to
                                // the per-drop level, not to the runes.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if ( reader.available() != 0 ) {
                        switch ( shouldReadNext( 16, reader ) ) {
                            case READ: {
                                for ( RewardDrop droppedElem : dropped ) {
                                    // Tier lies outside the rune block but inside the drop block,
                                    // the same position writeData gives it. One int per drop.
                                    droppedElem.tier = PackUtil.unpackInt( reader );
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the dropped-list block. After it the reader is at the nodesDefeated
                    // section.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // nodesDefeated follows the two 32-tagged sections. If this section is absent, the field
        // keeps its current value.
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case READ:
                    nodesDefeated = PackUtil.unpackInt( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Node rewards are parsed by their helper, just as the defenders are, and a false result
        // ends the read at once.
        if ( !innerReadFieldNodeRewards( reader ) ) return false;
        // chestsOpened, totalGoldEarned, deprecatedHardMode and difficulty are single values, each
        // under its own 16 tag, in that fixed order. A missing one stays unchanged, and the checks
        // for the others still run.
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case READ:
                    chestsOpened = PackUtil.unpackInt( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case READ:
                    totalGoldEarned = PackUtil.unpackInt( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // deprecatedHardMode is stored on the field here, unlike the 32-tagged boolean near the
        // start, which is read and dropped.
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case READ:
                    deprecatedHardMode = PackUtil.unpackBoolean( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // difficulty is the last section. Nothing after it is read, so any trailing bytes stay in
        // the reader.
        if ( reader.available() != 0 ) {
            switch ( shouldReadNext( 16, reader ) ) {
                case READ:
                    difficulty = PackUtil.unpackInt( reader );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // true means that no section aborted, not that every section was present. A run of
        // sections that end early still reaches this point.
        return true;
    }


  // Map fields are read column-wise: all sizes first, then all keys, then all values.
  protected boolean innerReadFieldDefenders(MessageReader in) throws IOException {
    // Reads the defenders section: a count, a user block, a 32-tagged hero-entry section and a
    // lineup block, with each column covering all defenders in list order. defenders is replaced
    // only when this section is READ. If the section is skipped, the current list stays as it was.
    if(in.available() != 0) {
      switch(this.shouldReadNext(16, in)) {
      case READ: {
        in.beginBlock();
        // The count fixes the length of every user column. For example, with 4 defenders each user
        // column reads four values, the first for defenders.get(0).
        int defenderCount = PackUtil.unpackSize(in);
        // A new list replaces the old one, so decoding into a reused instance never mixes
        // defenders from two messages.
        this.defenders = new ArrayList<DefenderData>(defenderCount);

        for(int index = 0; index < defenderCount; ++index) {
          DefenderData defender = new DefenderData();
          this.defenders.add(defender);
        }

        // The user sub-record has its own block, which is opened only when this column group is
        // READ. A skipped group leaves each defender without a new BasicUserInfo.
        if(in.available() != 0) {
          switch(this.shouldReadNext(16, in)) {
          case READ:
            in.beginBlock();
            // Each defender gets a new BasicUserInfo before any user column is read. Each later
            // column can then assign into defender.user, and a skipped column leaves the
            // BasicUserInfo default.
            for(DefenderData defender : this.defenders) {
              defender.user = new BasicUserInfo();
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // User IDs are longs, one per defender in list order.
                  defender.user.iD = PackUtil.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // Names are strings, one per defender, in the same order as the ID column.
                  defender.user.name = PackUtil.unpackString(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // userLastActive is a long column in the same per-defender order.
                  defender.user.userLastActive = PackUtil.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // teamLevel is stored as read, with no range check.
                  defender.user.teamLevel = PackUtil.unpackInt(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  int value = PackUtil.unpackInt(in);
                  UnitType type;
                  // The range test is written the other way round from innerRead's, but it accepts
                  // the same ordinals. Anything outside them falls back to UnitType.DEFAULT.
                  if(value >= 0 && value < UnitType.valuesCached().length) {
                    type = UnitType.valuesCached()[value];
                  } else {
                    type = UnitType.DEFAULT;
                  }
                  defender.user.oldAvatar = type;
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // vIPLevel is a plain int column with no range check.
                  defender.user.vIPLevel = PackUtil.unpackInt(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // guildID is a long column. Nothing here ties it to the guildRole read next.
                  defender.user.guildID = PackUtil.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  int value = PackUtil.unpackInt(in);
                  GuildRole role;
                  // GuildRole falls back to MEMBER here, not to a DEFAULT constant. For example,
                  // an ordinal of -1 decodes as MEMBER.
                  if(value >= 0 && value < GuildRole.valuesCached().length) {
                    role = GuildRole.valuesCached()[value];
                  } else {
                    role = GuildRole.MEMBER;
                  }
                  defender.user.guildRole = role;
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // creationTime is a long column, read before the avatar block opens.
                  defender.user.creationTime = PackUtil.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                // The avatar is a nested record with its own block: a new Avatar per defender,
                // then a unit column and a skin column, matching the writer's inner avatar block.
                in.beginBlock();
                for(DefenderData defender : this.defenders) {
                  defender.user.avatar = new Avatar();
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      int value = PackUtil.unpackInt(in);
                      UnitType type;
                      if(value >= 0 && value < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[value];
                      } else {
                        type = UnitType.DEFAULT;
                      }
                      defender.user.avatar.unit = type;
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      int value = PackUtil.unpackInt(in);
                      ItemType skin;
                      if(value >= 0 && value < ItemType.valuesCached().length) {
                        skin = ItemType.valuesCached()[value];
                      } else {
                        // The avatar skin uses ItemType's range and DEFAULT, the same enum as the
                        // reward item types.
                        skin = ItemType.DEFAULT;
                      }
                      defender.user.avatar.skin = skin;
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Closes the avatar block. previousName comes after it, but still inside the user
                // block.
                in.endBlock();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  // previousName is the last user column, one string per defender.
                  defender.user.previousName = PackUtil.unpackString(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // Closes the user block. The next section is the hero-entry section, checked with tag
            // 32.
            in.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        // Hero entries are read for every defender but not kept on it. Each
        // defender keeps its own list, and every pass over the defenders walks
        // those lists in defender order.
        final List<List<HeroPersistentData>> heroLists = new ArrayList<List<HeroPersistentData>>();
        // The anonymous Iterable holds one pass counter shared by every loop that uses it. Each
        // iterator() call returns the next defender's hero list and advances pass modulo the
        // number of lists. A loop that iterates heroes once per defender therefore makes exactly
        // defenders.size() calls and leaves pass at 0. Example: with 3 defenders, a column fetches
        // lists 0, 1 and 2, and pass then wraps to 0 for the next column.
        Iterable<HeroPersistentData> heroes = new Iterable<HeroPersistentData>() {
          private int pass;

          @Override
          public Iterator<HeroPersistentData> iterator() {
            // Called once per defender in each pass; yields that defender's heroes.
            List<HeroPersistentData> current = heroLists.get(pass);
            // heroLists holds one list per defender once the counts are read, and iterator() is
            // called only inside defender loops after that, so size() is nonzero whenever this
            // runs. Leaving a defender loop early would leave pass mid-cycle and shift every later
            // column to the wrong defender.
            pass = (pass + 1) % heroLists.size();
            return current.iterator();
          }
        };
        if(in.available() != 0) {
          // This section is checked with tag 32. At the matching point, writeData writes a 32 tag
          // and then goes straight on to the 16-tagged lineup block.
          switch(this.shouldReadNext(32, in)) {
          case READ:
            in.beginBlock();
            for(DefenderData defender : this.defenders) {
              // One hero count per defender is read before any hero data, and the counts size
              // every later column here. Example: counts 2 and 3 make each hero column five values
              // long, with the first two for the first defender.
              int heroCount = PackUtil.unpackSize(in);
              List<HeroPersistentData> defenderHeroes = new ArrayList<HeroPersistentData>(heroCount);
              for(int index = 0; index < heroCount; ++index) {
                defenderHeroes.add(new HeroPersistentData());
              }
              // heroLists is filled in defender order, the same order in which the heroes iterable
              // hands the lists back.
              heroLists.add(defenderHeroes);
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                // HeroData is a nested record with its own block. It is created for every hero
                // entry before its columns are read, so later assignments into hero.heroData find
                // an object.
                in.beginBlock();
                for(DefenderData defender : this.defenders) {
                  for(HeroPersistentData hero : heroes) {
                    hero.heroData = new HeroData();
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // The defender variable of the outer loop is not used. Each turn of that
                        // loop makes the heroes iterable hand over the next defender's list. The
                        // type falls back to UnitType.DEFAULT.
                        int value = PackUtil.unpackInt(in);
                        UnitType type;
                        if(value >= 0 && value < UnitType.valuesCached().length) {
                          type = UnitType.valuesCached()[value];
                        } else {
                          type = UnitType.DEFAULT;
                        }
                        hero.heroData.type = type;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        int value = PackUtil.unpackInt(in);
                        Rarity rarity;
                        if(value >= 0 && value < Rarity.valuesCached().length) {
                          rarity = Rarity.valuesCached()[value];
                        } else {
                          rarity = Rarity.DEFAULT;
                        }
                        hero.heroData.rarity = rarity;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // level, and the eXP and stars columns after it, are stored as read with
                        // no range check.
                        hero.heroData.level = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.eXP = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.stars = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // skills becomes an EnumMap rebuilt column by column: sizes, then key ordinals,
                // then int levels, then assembly. entry is the flat index over every hero entry of
                // every defender.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // The map is created before its size is read, so an entry with size 0 ends
                        // with an empty EnumMap.
                        hero.heroData.skills = new EnumMap<>(SkillType.class);
                        sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                      }
                    }

                    List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<SkillType>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtil.unpackInt(in);
                          SkillType type;
                          if(value >= 0 && value < SkillType.valuesCached().length) {
                            type = SkillType.valuesCached()[value];
                          } else {
                            // An out-of-range ordinal becomes SkillType.DEFAULT. Two keys that
                            // decode to the same constant collapse into one EnumMap entry at
                            // assembly, and the later level wins.
                            type = SkillType.DEFAULT;
                          }
                          keys.get(entry).add(type);
                        }
                        ++entry;
                      }
                    }

                    // All levels come after all keys, in the same entry order, so level k of entry
                    // n pairs with key k of entry n.
                    List<List<Integer>> values = new ArrayList<List<Integer>>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<Integer>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtil.unpackInt(in);
                          values.get(entry).add(Integer.valueOf(value));
                        }
                        ++entry;
                      }
                    }

                    // entry starts again at 0, so that assembly walks the same order the size, key
                    // and level passes used.
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<SkillType> entryKeys = keys.get(entry);
                        List<Integer> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.skills).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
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

                // Items map HeroEquipSlot to EquippedItemData. The sizes and slot ordinals are
                // read before a nested block opens, and the item columns inside that block fill
                // the values.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.items = new EnumMap<>(HeroEquipSlot.class);
                        sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                      }
                    }

                    List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<HeroEquipSlot>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtil.unpackInt(in);
                          HeroEquipSlot slot;
                          if(value >= 0 && value < HeroEquipSlot.valuesCached().length) {
                            slot = HeroEquipSlot.valuesCached()[value];
                          } else {
                            // HeroEquipSlot falls back to ONE here when the ordinal is negative or
                            // not below the constant count.
                            slot = HeroEquipSlot.ONE;
                          }
                          keys.get(entry).add(slot);
                        }
                        ++entry;
                      }
                    }

                    List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
                    // Only the item attribute columns lie inside this block; the slots were read
                    // outside it, which matches the writer's order.
                    in.beginBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<EquippedItemData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          EquippedItemData item = new EquippedItemData();
                          values.get(entry).add(item);
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              // The item type uses ItemType's range and DEFAULT.
                              int value = PackUtil.unpackInt(in);
                              ItemType type;
                              if(value >= 0 && value < ItemType.valuesCached().length) {
                                type = ItemType.valuesCached()[value];
                              } else {
                                type = ItemType.DEFAULT;
                              }
                              item.type = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              item.stars = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              // totalPoints, and the enchantMaterialPoints column after it, are
                              // stored as read.
                              item.totalPoints = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              item.enchantMaterialPoints = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    // The block closes before assembly, which pairs each slot with the item at the
                    // same position. Duplicate slots keep the later item.
                    in.endBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<HeroEquipSlot> entryKeys = keys.get(entry);
                        List<EquippedItemData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.items).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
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

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // heroNum is an int column that sits between the item map and the
                        // game-mode map.
                        hero.heroData.heroNum = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // modePersistentData maps GameMode to HeroBattleData, and each of those holds its
                // own extra map. This section therefore flattens three levels: hero entries, their
                // modes, and each mode's extra entries.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.modePersistentData = new EnumMap<>(GameMode.class);
                        sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                      }
                    }

                    List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<GameMode>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtil.unpackInt(in);
                          GameMode mode;
                          if(value >= 0 && value < GameMode.valuesCached().length) {
                            mode = GameMode.valuesCached()[value];
                          } else {
                            // GameMode falls back to CAMPAIGN here when the ordinal is out of
                            // range.
                            mode = GameMode.CAMPAIGN;
                          }
                          keys.get(entry).add(mode);
                        }
                        ++entry;
                      }
                    }

                    List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
                    // The battle-record columns lie in their own block, which opens after all the
                    // mode keys have been read.
                    in.beginBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<HeroBattleData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          HeroBattleData battleData = new HeroBattleData();
                          values.get(entry).add(battleData);
                        }
                        ++entry;
                      }
                    }

                    UnitType unitType = UnitType.DEFAULT;
                    if(in.available() != 0) {
                      // This column is checked with tag 32 rather than 16. It consumes one int per
                      // battle record, in entry-then-mode order.
                      switch(this.shouldReadNext(32, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              // The unit type is read to advance the input but is not stored.
                              int value = PackUtil.unpackInt(in);
                              if(value >= 0 && value < UnitType.valuesCached().length) {
                                UnitType.valuesCached();
                                continue;
                              }
                              UnitType fallbackType = UnitType.DEFAULT;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              // health, and the energy column after it, hold one int per battle
                              // record in the same nested order.
                              battleData.health = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              battleData.energy = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    // Extra maps belong to battle records, so a second counter, battle, indexes
                    // one size, key list and value list per record across all entries. entry still
                    // picks each entry's list of records. Example: entries holding 2 and 1 records
                    // read three extra sizes.
                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ: {
                        List<Integer> extraSizes = new ArrayList<Integer>();
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                              extraSizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                            }
                            ++entry;
                          }
                        }

                        List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
                        entry = 0;
                        // battle starts again at 0 for each pass, together with entry, so the two
                        // indices stay in step.
                        int battle = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                int value = PackUtil.unpackInt(in);
                                HeroBattleDataExtraType extraType;
                                if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                                  extraType = HeroBattleDataExtraType.valuesCached()[value];
                                } else {
                                  extraType = HeroBattleDataExtraType.DEFAULT;
                                }
                                extraKeys.get(battle).add(extraType);
                              }
                              ++battle;
                            }
                            ++entry;
                          }
                        }

                        List<List<String>> extraValues = new ArrayList<List<String>>();
                        entry = 0;
                        battle = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              extraValues.add(new ArrayList<String>());
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                // Extra values are strings, read after every key, so position k in
                                // each list belongs to the same extra.
                                String text = PackUtil.unpackString(in);
                                extraValues.get(battle).add(text);
                              }
                              ++battle;
                            }
                            ++entry;
                          }
                        }

                        // Assembly puts each extra type and its string into the record's EnumMap.
                        // A type that repeats keeps the later string.
                        battle = 0;
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              List<HeroBattleDataExtraType> battleKeys = extraKeys.get(battle);
                              List<String> battleValues = extraValues.get(battle);
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                ((Map) battleData.extra).put(battleKeys.get(k), battleValues.get(k));
                              }
                              ++battle;
                            }
                            ++entry;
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

                    // Closes the battle-record block, then links each hero entry's modes to their
                    // records by position.
                    in.endBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<GameMode> entryKeys = keys.get(entry);
                        List<HeroBattleData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.modePersistentData).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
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

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // isMercenary, and the isLegendary column after it, are boolean columns
                        // with one value per hero entry.
                        hero.heroData.isMercenary = PackUtil.unpackBoolean(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.isLegendary = PackUtil.unpackBoolean(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // The hero skin uses ItemType's range and DEFAULT.
                        int value = PackUtil.unpackInt(in);
                        ItemType skin;
                        if(value >= 0 && value < ItemType.valuesCached().length) {
                          skin = ItemType.valuesCached()[value];
                        } else {
                          skin = ItemType.DEFAULT;
                        }
                        hero.heroData.skin = skin;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Runes map RuneEquipSlot to RuneData. Each rune also carries its own slot column
                // inside the block, read apart from the map key.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                        sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                      }
                    }

                    List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<RuneEquipSlot>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          // Map keys fall back to RuneEquipSlot.DEFAULT on a bad ordinal.
                          int value = PackUtil.unpackInt(in);
                          RuneEquipSlot slot;
                          if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                            slot = RuneEquipSlot.valuesCached()[value];
                          } else {
                            slot = RuneEquipSlot.DEFAULT;
                          }
                          keys.get(entry).add(slot);
                        }
                        ++entry;
                      }
                    }

                    List<List<RuneData>> values = new ArrayList<List<RuneData>>();
                    // The rune attribute columns lie inside this block; the keys were read before
                    // it opened.
                    in.beginBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<RuneData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          RuneData rune = new RuneData();
                          values.get(entry).add(rune);
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              // Rune IDs are longs, one per rune, in entry order and then in
                              // slot-position order.
                              rune.iD = PackUtil.unpackLong(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtil.unpackInt(in);
                              RuneSetType type;
                              if(value >= 0 && value < RuneSetType.valuesCached().length) {
                                type = RuneSetType.valuesCached()[value];
                              } else {
                                type = RuneSetType.DEFAULT;
                              }
                              rune.type = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtil.unpackInt(in);
                              RuneEquipSlot slot;
                              if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                slot = RuneEquipSlot.valuesCached()[value];
                              } else {
                                slot = RuneEquipSlot.DEFAULT;
                              }
                              // This is the rune's own slot field. It can differ from its map key,
                              // because the two come from separate columns.
                              rune.slot = slot;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtil.unpackInt(in);
                              Rarity rarity;
                              if(value >= 0 && value < Rarity.valuesCached().length) {
                                rarity = Rarity.valuesCached()[value];
                              } else {
                                rarity = Rarity.DEFAULT;
                              }
                              rune.rarity = rarity;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtil.unpackInt(in);
                              UnitType type;
                              if(value >= 0 && value < UnitType.valuesCached().length) {
                                type = UnitType.valuesCached()[value];
                              } else {
                                type = UnitType.DEFAULT;
                              }
                              rune.heroRestriction = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.level = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.stars = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    // Rune bonuses repeat the flat-list scheme. runeIndex is the position over
                    // every rune of every hero entry, while entry chooses each entry's list of
                    // runes.
                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ: {
                        List<Integer> bonusSizes = new ArrayList<Integer>();
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              // The bonus map is reset before its size is read, so a rune with
                              // size 0 ends with an empty map.
                              rune.bonuses = new HashMap<>(0);
                              bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                            }
                            ++entry;
                          }
                        }

                        List<List<String>> bonusKeys = new ArrayList<List<String>>();
                        entry = 0;
                        // runeIndex advances once per rune. With entries holding 2 and 3 runes, it
                        // runs from 0 to 4 across both.
                        int runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              bonusKeys.add(new ArrayList<String>());
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                String key = PackUtil.unpackString(in);
                                bonusKeys.get(runeIndex).add(key);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }

                        List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                        // The bonus value columns lie in a nested block inside the rune block; the
                        // names were read before it opened.
                        in.beginBlock();
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              bonusValues.add(new ArrayList<RuneBonusData>());
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                RuneBonusData bonus = new RuneBonusData();
                                bonusValues.get(runeIndex).add(bonus);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    // statType, then bonusType, then subLevel are read, each
                                    // walking the runes in the same order.
                                    bonus.statType = PackUtil.unpackString(in);
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    int value = PackUtil.unpackInt(in);
                                    RuneBonusType bonusType;
                                    if(value >= 0 && value < RuneBonusType.valuesCached().length) {
                                      bonusType = RuneBonusType.valuesCached()[value];
                                    } else {
                                      bonusType = RuneBonusType.DEFAULT;
                                    }
                                    bonus.bonusType = bonusType;
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    bonus.subLevel = PackUtil.unpackInt(in);
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        // Closes the bonus block and assembles each rune's map from the names and
                        // values at matching positions.
                        in.endBlock();
                        runeIndex = 0;
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              List<String> runeKeys = bonusKeys.get(runeIndex);
                              List<RuneBonusData> runeValues = bonusValues.get(runeIndex);
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                ((Map) rune.bonuses).put(runeKeys.get(k), runeValues.get(k));
                              }
                              ++runeIndex;
                            }
                            ++entry;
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

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              // fusionPoints is read after the bonus block closes, as the last
                              // rune column.
                              rune.fusionPoints = PackUtil.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    // Closes the rune block and links each entry's slots to its runes by position.
                    in.endBlock();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<RuneEquipSlot> entryKeys = keys.get(entry);
                        List<RuneData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.runes).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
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

                // Closes the HeroData block. The per-entry battle data follows at the hero-entry
                // level.
                in.endBlock();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // Each hero entry also has one HeroBattleData of its own, apart from the per-mode
            // records. It is read in its own block with the same columns.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                in.beginBlock();
                for(DefenderData defender : this.defenders) {
                  for(HeroPersistentData hero : heroes) {
                    hero.heroBattleData = new HeroBattleData();
                  }
                }

                UnitType unitType = UnitType.DEFAULT;
                if(in.available() != 0) {
                  // Tag 32 again for the unit-type column, which consumes one int per hero entry.
                  switch(this.shouldReadNext(32, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // The unit type is read to advance the input but is not stored.
                        int value = PackUtil.unpackInt(in);
                        if(value >= 0 && value < UnitType.valuesCached().length) {
                          UnitType.valuesCached();
                          continue;
                        }
                        UnitType fallbackType = UnitType.DEFAULT;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // health, and the energy column after it, go straight onto
                        // hero.heroBattleData, one value per entry.
                        hero.heroBattleData.health = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroBattleData.energy = PackUtil.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // This extra map has only one level of nesting, so entry alone indexes the sizes,
                // keys and values.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroBattleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                        sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                      }
                    }

                    List<List<HeroBattleDataExtraType>> keys = new ArrayList<List<HeroBattleDataExtraType>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<HeroBattleDataExtraType>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtil.unpackInt(in);
                          HeroBattleDataExtraType extraType;
                          if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                            extraType = HeroBattleDataExtraType.valuesCached()[value];
                          } else {
                            extraType = HeroBattleDataExtraType.DEFAULT;
                          }
                          keys.get(entry).add(extraType);
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> values = new ArrayList<List<String>>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<String>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          String text = PackUtil.unpackString(in);
                          values.get(entry).add(text);
                        }
                        ++entry;
                      }
                    }

                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<HeroBattleDataExtraType> entryKeys = keys.get(entry);
                        List<String> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroBattleData.extra).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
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

                // Closes the per-entry battle-data block.
                in.endBlock();
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // Closes the block opened when the hero counts were read. The lineup section follows
            // at the defender level.
            in.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        // The lineup is read straight onto each defender. lineup is replaced with a list sized
        // from its count, and the columns walk defender.lineup directly, so no shared pass counter
        // is needed.
        if(in.available() != 0) {
          switch(this.shouldReadNext(16, in)) {
          case READ:
            in.beginBlock();
            for(DefenderData defender : this.defenders) {
              // One count per defender, in defender order. Example: counts 1 and 4 make every
              // lineup column five values long, with one value for the first defender.
              int heroCount = PackUtil.unpackSize(in);
              // A new list replaces any lineup the defender already had.
              defender.lineup = new ArrayList<>(heroCount);
              for(int index = 0; index < heroCount; ++index) {
                HeroData heroData = new HeroData();
                defender.lineup.add(heroData);
              }
            }

            // The lineup columns use the same order and fallbacks as the hero-entry columns above.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtil.unpackInt(in);
                    UnitType type;
                    if(value >= 0 && value < UnitType.valuesCached().length) {
                      type = UnitType.valuesCached()[value];
                    } else {
                      type = UnitType.DEFAULT;
                    }
                    heroData.type = type;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtil.unpackInt(in);
                    Rarity rarity;
                    if(value >= 0 && value < Rarity.valuesCached().length) {
                      rarity = Rarity.valuesCached()[value];
                    } else {
                      rarity = Rarity.DEFAULT;
                    }
                    heroData.rarity = rarity;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    // level, eXP and stars are stored with no check.
                    heroData.level = PackUtil.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.eXP = PackUtil.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.stars = PackUtil.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // Skills are rebuilt column by column, as for hero entries, with entry indexing every
            // lineup hero of every defender.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.skills = new EnumMap<>(SkillType.class);
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                  }
                }

                List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<SkillType>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtil.unpackInt(in);
                      SkillType type;
                      if(value >= 0 && value < SkillType.valuesCached().length) {
                        type = SkillType.valuesCached()[value];
                      } else {
                        type = SkillType.DEFAULT;
                      }
                      keys.get(entry).add(type);
                    }
                    ++entry;
                  }
                }

                List<List<Integer>> values = new ArrayList<List<Integer>>();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<Integer>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtil.unpackInt(in);
                      values.get(entry).add(Integer.valueOf(value));
                    }
                    ++entry;
                  }
                }

                // Assembly starts entry again at 0, so each level meets the key read at the same
                // position.
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<SkillType> entryKeys = keys.get(entry);
                    List<Integer> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.skills).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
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

            // Items: sizes and slot ordinals outside the block, item attributes inside it, then
            // assembly.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.items = new EnumMap<>(HeroEquipSlot.class);
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                  }
                }

                List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<HeroEquipSlot>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtil.unpackInt(in);
                      HeroEquipSlot slot;
                      if(value >= 0 && value < HeroEquipSlot.valuesCached().length) {
                        slot = HeroEquipSlot.valuesCached()[value];
                      } else {
                        // HeroEquipSlot falls back to ONE here as well.
                        slot = HeroEquipSlot.ONE;
                      }
                      keys.get(entry).add(slot);
                    }
                    ++entry;
                  }
                }

                List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
                // This block holds only the four item columns.
                in.beginBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<EquippedItemData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      EquippedItemData item = new EquippedItemData();
                      values.get(entry).add(item);
                    }
                    ++entry;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          int value = PackUtil.unpackInt(in);
                          ItemType type;
                          if(value >= 0 && value < ItemType.valuesCached().length) {
                            type = ItemType.valuesCached()[value];
                          } else {
                            type = ItemType.DEFAULT;
                          }
                          item.type = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.stars = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.totalPoints = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.enchantMaterialPoints = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Closes the item block before assembly. Duplicate slots keep the later item.
                in.endBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<HeroEquipSlot> entryKeys = keys.get(entry);
                    List<EquippedItemData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.items).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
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

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    // heroNum is stored as read.
                    heroData.heroNum = PackUtil.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // The game-mode maps again nest battle records and extra maps, flattened with the
            // entry and battle indices.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.modePersistentData = new EnumMap<>(GameMode.class);
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                  }
                }

                List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<GameMode>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtil.unpackInt(in);
                      GameMode mode;
                      if(value >= 0 && value < GameMode.valuesCached().length) {
                        mode = GameMode.valuesCached()[value];
                      } else {
                        mode = GameMode.CAMPAIGN;
                      }
                      keys.get(entry).add(mode);
                    }
                    ++entry;
                  }
                }

                List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
                // The battle-record columns lie inside this block.
                in.beginBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<HeroBattleData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      HeroBattleData battleData = new HeroBattleData();
                      values.get(entry).add(battleData);
                    }
                    ++entry;
                  }
                }

                UnitType unitType = UnitType.DEFAULT;
                if(in.available() != 0) {
                  // At this point writeData writes a 32 tag with no values after it, and then the
                  // 16-tagged health column.
                  switch(this.shouldReadNext(32, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          // The unit type is read to advance the input but is not stored.
                          int value = PackUtil.unpackInt(in);
                          if(value >= 0 && value < UnitType.valuesCached().length) {
                            UnitType.valuesCached();
                            continue;
                          }
                          UnitType fallbackType = UnitType.DEFAULT;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.health = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.energy = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Extra maps are per battle record, so battle counts records across all lineup
                // heroes.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> extraSizes = new ArrayList<Integer>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                          extraSizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                        }
                        ++entry;
                      }
                    }

                    List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
                    entry = 0;
                    // battle advances once per record. With heroes holding 1 and 2 records, it
                    // runs from 0 to 2.
                    int battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            int value = PackUtil.unpackInt(in);
                            HeroBattleDataExtraType extraType;
                            if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                              extraType = HeroBattleDataExtraType.valuesCached()[value];
                            } else {
                              extraType = HeroBattleDataExtraType.DEFAULT;
                            }
                            extraKeys.get(battle).add(extraType);
                          }
                          ++battle;
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> extraValues = new ArrayList<List<String>>();
                    entry = 0;
                    battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          extraValues.add(new ArrayList<String>());
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            String text = PackUtil.unpackString(in);
                            extraValues.get(battle).add(text);
                          }
                          ++battle;
                        }
                        ++entry;
                      }
                    }

                    entry = 0;
                    battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          List<HeroBattleDataExtraType> battleKeys = extraKeys.get(battle);
                          List<String> battleValues = extraValues.get(battle);
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            ((Map) battleData.extra).put(battleKeys.get(k), battleValues.get(k));
                          }
                          ++battle;
                        }
                        ++entry;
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

                // Closes the battle-record block and links the modes to their records by position.
                in.endBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<GameMode> entryKeys = keys.get(entry);
                    List<HeroBattleData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.modePersistentData).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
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

            // The boolean columns follow the mode map, as they do in writeData.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.isMercenary = PackUtil.unpackBoolean(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.isLegendary = PackUtil.unpackBoolean(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // The lineup skin uses ItemType's range and DEFAULT.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtil.unpackInt(in);
                    ItemType skin;
                    if(value >= 0 && value < ItemType.valuesCached().length) {
                      skin = ItemType.valuesCached()[value];
                    } else {
                      skin = ItemType.DEFAULT;
                    }
                    heroData.skin = skin;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            // Runes: sizes and slot keys, then a block of rune columns with a nested bonus block,
            // then assembly.
            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                  }
                }

                List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<RuneEquipSlot>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtil.unpackInt(in);
                      RuneEquipSlot slot;
                      if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                        slot = RuneEquipSlot.valuesCached()[value];
                      } else {
                        // Slot keys fall back to RuneEquipSlot.DEFAULT.
                        slot = RuneEquipSlot.DEFAULT;
                      }
                      keys.get(entry).add(slot);
                    }
                    ++entry;
                  }
                }

                List<List<RuneData>> values = new ArrayList<List<RuneData>>();
                // The rune attribute columns start here.
                in.beginBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<RuneData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      RuneData rune = new RuneData();
                      values.get(entry).add(rune);
                    }
                    ++entry;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          // Rune IDs are longs.
                          rune.iD = PackUtil.unpackLong(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtil.unpackInt(in);
                          RuneSetType type;
                          if(value >= 0 && value < RuneSetType.valuesCached().length) {
                            type = RuneSetType.valuesCached()[value];
                          } else {
                            type = RuneSetType.DEFAULT;
                          }
                          rune.type = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtil.unpackInt(in);
                          RuneEquipSlot slot;
                          if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                            slot = RuneEquipSlot.valuesCached()[value];
                          } else {
                            slot = RuneEquipSlot.DEFAULT;
                          }
                          rune.slot = slot;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtil.unpackInt(in);
                          Rarity rarity;
                          if(value >= 0 && value < Rarity.valuesCached().length) {
                            rarity = Rarity.valuesCached()[value];
                          } else {
                            rarity = Rarity.DEFAULT;
                          }
                          rune.rarity = rarity;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtil.unpackInt(in);
                          UnitType type;
                          if(value >= 0 && value < UnitType.valuesCached().length) {
                            type = UnitType.valuesCached()[value];
                          } else {
                            type = UnitType.DEFAULT;
                          }
                          rune.heroRestriction = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.level = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.stars = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Bonus maps per rune, with runeIndex flat over all lineup runes.
                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> bonusSizes = new ArrayList<Integer>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.bonuses = new HashMap<>(0);
                          bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> bonusKeys = new ArrayList<List<String>>();
                    entry = 0;
                    // runeIndex ties each rune to its size and its name list across the passes.
                    int runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          bonusKeys.add(new ArrayList<String>());
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            String key = PackUtil.unpackString(in);
                            bonusKeys.get(runeIndex).add(key);
                          }
                          ++runeIndex;
                        }
                        ++entry;
                      }
                    }

                    List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                    // The bonus value columns sit in their own nested block.
                    in.beginBlock();
                    entry = 0;
                    runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          bonusValues.add(new ArrayList<RuneBonusData>());
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            RuneBonusData bonus = new RuneBonusData();
                            bonusValues.get(runeIndex).add(bonus);
                          }
                          ++runeIndex;
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                bonus.statType = PackUtil.unpackString(in);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                int value = PackUtil.unpackInt(in);
                                RuneBonusType bonusType;
                                if(value >= 0 && value < RuneBonusType.valuesCached().length) {
                                  bonusType = RuneBonusType.valuesCached()[value];
                                } else {
                                  bonusType = RuneBonusType.DEFAULT;
                                }
                                bonus.bonusType = bonusType;
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                bonus.subLevel = PackUtil.unpackInt(in);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    // Closes the bonus block, then builds each rune's map.
                    in.endBlock();
                    entry = 0;
                    runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          List<String> runeKeys = bonusKeys.get(runeIndex);
                          List<RuneBonusData> runeValues = bonusValues.get(runeIndex);
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            ((Map) rune.bonuses).put(runeKeys.get(k), runeValues.get(k));
                          }
                          ++runeIndex;
                        }
                        ++entry;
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

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          // fusionPoints comes after the bonus block, as the last rune column.
                          rune.fusionPoints = PackUtil.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                // Closes the rune block and links the slots to the runes by position.
                in.endBlock();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<RuneEquipSlot> entryKeys = keys.get(entry);
                    List<RuneData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.runes).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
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

            // Closes the lineup block.
            in.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        // Closes the defenders block that was opened before the count.
        in.endBlock();
        break;
      }
      case ABORT:
        return false;
      default:
        break;
      }
    }
    // Returns true whether or not the section was present.
    return true;
  }


    /**
     * Reads node rewards in the tagged layout. First comes a node count, then a drop block holding
     * one drop count per node and every drop column, with a rune block and a bonus block nested
     * inside it. nodeRewards is replaced only when the section is READ, and any ABORT returns
     * false at once. The drop columns walk the nodes, then each node's drops.
     */
    protected boolean innerReadFieldNodeRewards(MessageReader buffer) throws IOException {
        // At end of input the section is skipped and the current list is kept.
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    buffer.beginBlock();
                    // len0 sizes the new list. Every node starts empty and gets its drops from the
                    // next block.
                    int len0 = PackUtil.unpackSize(buffer);
                    // Replacing the list means a reused instance keeps no rewards from an earlier
                    // read.
                    this.nodeRewards = new ArrayList(len0);
                    for (int x2 = 0; x2 < len0; ++x2) {
                        NodeReward newReward = new NodeReward();
                        this.nodeRewards.add(newReward);
                    }
                    // The drop block holds every per-drop column, so its tag and beginBlock must
                    // come before the drop counts, as in the writer.
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                buffer.beginBlock();
                                for (NodeReward caller : this.nodeRewards) {
                                    // One drop count per node, in node order. Example: counts 2
                                    // and 0 give a first node with two drops and a second node
                                    // with none, and each drop column reads two values.
                                    int len2 = PackUtil.unpackSize(buffer);
                                    caller.rewardDrops = new ArrayList(len2);
                                    for (int x3 = 0; x3 < len2; ++x3) {
                                        RewardDrop newDrop = new RewardDrop();
                                        caller.rewardDrops.add(newDrop);
                                    }
                                }
                                // Each drop column is optional; a skipped one leaves that
                                // attribute at the RewardDrop default.
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            for (NodeReward loopSrc : this.nodeRewards) {
                                                for (RewardDrop itemToLoop : loopSrc.rewardDrops) {
                                                    int value = PackUtil.unpackInt(buffer);
                                                    // Out-of-range item ordinals become
                                                    // ItemType.DEFAULT, the same rule innerRead uses.
                                                    itemToLoop.itemType = value >= 0 && value < ItemType.valuesCached().length
                                                            ? ItemType.valuesCached()[value] : ItemType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            for (NodeReward loopSrc : this.nodeRewards) {
                                                for (RewardDrop itemToLoop : loopSrc.rewardDrops) {
                                                    int value = PackUtil.unpackInt(buffer);
                                                    itemToLoop.resourceType = value >= 0 && value < ResourceType.valuesCached().length
                                                            ? ResourceType.valuesCached()[value] : ResourceType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            // Quantities are stored with no check.
                                            for (NodeReward caller : this.nodeRewards) for (RewardDrop itemToLoop : caller.rewardDrops) itemToLoop.quantity = PackUtil.unpackInt(buffer);
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            // wasHeroDrop is one boolean per drop.
                                            for (NodeReward caller : this.nodeRewards) for (RewardDrop itemToLoop : caller.rewardDrops) itemToLoop.wasHeroDrop = PackUtil.unpackBoolean(buffer);
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            // The rune block nests inside the drop block, and its
                                            // first pass reads one rune count per drop.
                                            buffer.beginBlock();
                                            for (NodeReward caller : this.nodeRewards) {
                                                for (RewardDrop loopSrc : caller.rewardDrops) {
                                                    // Each drop's rune list is replaced and sized from
                                                    // its count. A count of 0 leaves it empty.
                                                    int len2 = PackUtil.unpackSize(buffer);
                                                    loopSrc.rune = new ArrayList(len2);
                                                    for (int x3 = 0; x3 < len2; ++x3) {
                                                        RuneData newRune = new RuneData();
                                                        loopSrc.rune.add(newRune);
                                                    }
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        // Rune IDs are longs, walked node, then drop, then
                                                        // rune.
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData itemToLoop : drop.rune) itemToLoop.iD = PackUtil.unpackLong(buffer);
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    // The set type, slot, rarity and heroRestriction
                                                                    // columns each fall back to their enum's DEFAULT.
                                                                    runeData.type = value >= 0 && value < RuneSetType.valuesCached().length
                                                                            ? RuneSetType.valuesCached()[value] : RuneSetType.DEFAULT;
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
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    runeData.slot = value >= 0 && value < RuneEquipSlot.valuesCached().length
                                                                            ? RuneEquipSlot.valuesCached()[value] : RuneEquipSlot.DEFAULT;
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
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData loopReward : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    loopReward.rarity = value >= 0 && value < Rarity.valuesCached().length
                                                                            ? Rarity.valuesCached()[value] : Rarity.DEFAULT;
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
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        for (NodeReward loopReward : this.nodeRewards) {
                                                            for (RewardDrop loopSrc : loopReward.rewardDrops) {
                                                                for (RuneData itemToLoop : loopSrc.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    itemToLoop.heroRestriction = value >= 0 && value < UnitType.valuesCached().length
                                                                            ? UnitType.valuesCached()[value] : UnitType.DEFAULT;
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
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        // level, and the stars column after it, are stored
                                                        // with no check.
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData runeData : drop.rune) runeData.level = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData runeData : drop.rune) runeData.stars = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ: {
                                                        /* Map sizes come first, then all keys, then all values field by field */
                                                        List<Integer> sizes = new ArrayList<>();
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData itemToLoop : loop2Src.rune) {
                                                                    // Bonuses are reset here for every rune, even when
                                                                    // this section holds no entries for that rune.
                                                                    itemToLoop.bonuses = new HashMap<>(0);
                                                                    sizes.add(PackUtil.unpackSize(buffer));
                                                                }
                                                            }
                                                        }

                                                        List<List<String>> keys = new ArrayList<>();
                                                        // iter is the flat position over every rune of every
                                                        // drop of every node, and it starts again at 0
                                                        // before each pass.
                                                        int iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData rune : loop2Src.rune) {
                                                                    keys.add(new ArrayList<>());
                                                                    int size = sizes.get(iter);
                                                                    for (int i = 0; i < size; i++) {
                                                                        String key = PackUtil.unpackString(buffer);
                                                                        keys.get(iter).add(key);
                                                                    }
                                                                    iter++;
                                                                }
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> values = new ArrayList<>();
                                                        // The value columns lie in a block that opens after
                                                        // all the names have been read.
                                                        buffer.beginBlock();
                                                        iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData itemToLoop : loop2Src.rune) {
                                                                    values.add(new ArrayList<>());
                                                                    int size = sizes.get(iter);
                                                                    for (int i = 0; i < size; i++) {
                                                                        RuneBonusData bonusData = new RuneBonusData();
                                                                        values.get(iter).add(bonusData);
                                                                    }
                                                                    iter++;
                                                                }
                                                            }
                                                        }

                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case READ:
                                                                    // Each value column starts iter again at 0, so bonus
                                                                    // n of rune m is found at the same position in every
                                                                    // pass.
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            itemToLoop1.statType = PackUtil.unpackString(buffer);
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case READ:
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            int value = PackUtil.unpackInt(buffer);
                                                                            itemToLoop1.bonusType = value >= 0 && value < RuneBonusType.valuesCached().length
                                                                                    ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case READ:
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            itemToLoop1.subLevel = PackUtil.unpackInt(buffer);
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        buffer.endBlock();
                                                        /* Build the map from the components we previously unpacked and put back together */
                                                        iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData rune : loop2Src.rune) {
                                                                    List<String> keyList = keys.get(iter);
                                                                    List<RuneBonusData> valueList = values.get(iter);
                                                                    int mapSize = sizes.get(iter);
                                                                    for (int i = 0; i < mapSize; i++) {
                                                                        // Names are HashMap keys, so a name that repeats for
                                                                        // one rune keeps the later value.
                                                                        rune.bonuses.put(keyList.get(i), valueList.get(i));
                                                                    }
                                                                    iter++;
                                                                }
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
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case READ:
                                                        // fusionPoints is the last rune column, after the
                                                        // bonus block.
                                                        for (NodeReward loopReward : this.nodeRewards) for (RewardDrop loopSrc : loopReward.rewardDrops) for (RuneData itemToLoop : loopSrc.rune) itemToLoop.fusionPoints = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the rune block; tier follows at the drop
                                            // level.
                                            buffer.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case READ:
                                            // Tier is one int per drop, read outside the rune
                                            // block.
                                            for (NodeReward loopReward : this.nodeRewards) for (RewardDrop loopSrc : loopReward.rewardDrops) loopSrc.tier = PackUtil.unpackInt(buffer);
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the drop block.
                                buffer.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the node-reward block.
                    buffer.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // true means that no ABORT occurred, even if some columns were absent.
        return true;
    }


    // Each field is preceded by a 42 marker; reading stops at the first missing marker or end of input.
    public void innerReadV1(MessageReader in, boolean force) throws IOException {
        // force skips only this outer availability and marker check. Nested records are always
        // read with false, so each one checks its own marker.
        if(force || in.available() != 0) {
            if(force || PackUtil.unpackInt(in) == 42) {
                // The count is read right after the marker, or first of all when force skips the
                // marker.
                int count = PackUtil.unpackInt(in);
                // The list is replaced rather than appended to, so re-reading into the same
                // instance doesn't duplicate defenders.
                this.defenders = new ArrayList(initialCapacity(in, count));

                int index;
                // index and count are reused across all three list loops. Each loop resets index
                // before it starts.
                for(index = 0; index < count; ++index) {
                    // Each defender parses its own V1 record with force set to false. It checks
                    // its own marker and may stop early, and the next read here continues from
                    // wherever it stopped.
                    DefenderData defender = new DefenderData();
                    defender.innerReadV1(in, false);
                    this.defenders.add(defender);
                }

                // Each later field is nested inside the success of the one before, so the first
                // missing marker or end of input ends the whole read. Example: if the marker
                // before chestsOpened is not 42, that field and every field after it keep their
                // values.
                if(in.available() != 0) {
                    if(PackUtil.unpackInt(in) == 42) {
                        // This boolean is read and not kept; it must still be consumed so the
                        // stream stays aligned on the next marker.
                        PackUtil.unpackBoolean(in);
                        // A marker that is not 42 is still consumed, and the method then falls out
                        // without reading a value.
                        if(in.available() != 0 && PackUtil.unpackInt(in) == 42) {
                            count = PackUtil.unpackInt(in);
                            // Each drop must be read in full to advance the stream past it, even
                            // though the list is not assigned to a field.
                            List drops = new ArrayList(initialCapacity(in, count));

                            // Each RewardDrop parses its own V1 record.
                            for(index = 0; index < count; ++index) {
                                RewardDrop drop = new RewardDrop();
                                drop.innerReadV1(in, false);
                                drops.add(drop);
                            }

                            if(in.available() != 0) {
                                if(PackUtil.unpackInt(in) == 42) {
                                    // nodesDefeated is overwritten only once its marker is seen;
                                    // otherwise the 0 default remains.
                                    this.nodesDefeated = Integer.valueOf(PackUtil.unpackInt(in));
                                    // The reward count is read only after its marker. At end of
                                    // input here, nodeRewards stays as it was.
                                    if(in.available() != 0 && PackUtil.unpackInt(in) == 42) {
                                        count = PackUtil.unpackInt(in);
                                        // nodeRewards stays null, not empty, when this section is
                                        // absent.
                                        this.nodeRewards = new ArrayList(initialCapacity(in, count));

                                        // Each NodeReward parses its own V1 record, in list order.
                                        for(index = 0; index < count; ++index) {
                                            NodeReward reward = new NodeReward();
                                            reward.innerReadV1(in, false);
                                            this.nodeRewards.add(reward);
                                        }

                                        if(in.available() != 0) {
                                            if(PackUtil.unpackInt(in) == 42) {
                                                // chestsOpened is boxed with Integer.valueOf, as are
                                                // the other counters.
                                                this.chestsOpened = Integer.valueOf(PackUtil.unpackInt(in));
                                                if(in.available() != 0) {
                                                    if(PackUtil.unpackInt(in) == 42) {
                                                        this.totalGoldEarned = Integer.valueOf(PackUtil.unpackInt(in));
                                                        if(in.available() != 0) {
                                                            if(PackUtil.unpackInt(in) == 42) {
                                                                // deprecatedHardMode keeps its V1 slot between
                                                                // totalGoldEarned and difficulty.
                                                                this.deprecatedHardMode = Boolean.valueOf(PackUtil.unpackBoolean(in));
                                                                if(in.available() != 0) {
                                                                    if(PackUtil.unpackInt(in) == 42) {
                                                                        this.difficulty = Integer.valueOf(PackUtil.unpackInt(in));
                                                                        // difficulty is the last field in this version. Any
                                                                        // bytes after it are left unread in the stream.
                                                                        return;
                                                                    }

                                                                }
                                                            }

                                                        }
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }
    }


    /**
     * Caps the pre-sized capacity at the bytes still available, so a huge count can't force a
     * large allocation. For example, count 1,000,000 with 20 bytes left gives 20. A negative count
     * gives 0, and its loop then runs zero times.
     */
    private static int initialCapacity(MessageReader in, int count) throws IOException {
        return Math.max(0, Math.min(count, in.available()));
    }


    /**
     * Builds a one-line summary. The lists print through their own toString, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("ExpeditionRunData [");
        s.append("defenders=" + this.defenders);
        s.append(", nodesDefeated=" + this.nodesDefeated);
        s.append(", nodeRewards=" + this.nodeRewards);
        s.append(", chestsOpened=" + this.chestsOpened);
        s.append(", totalGoldEarned=" + this.totalGoldEarned);
        s.append(", deprecatedHardMode=" + this.deprecatedHardMode);
        s.append(", difficulty=" + this.difficulty);
        s.append("]");
        return s.toString();
    }


    /**
     * The beginBlock and endBlock calls nest and must stay paired, twelve of each. Adding,
     * removing or moving one shifts every later section for the reader. Every nodeRewards entry,
     * Integer field and Boolean field other than nodesDefeated is unboxed or dereferenced here, so
     * a null one throws NullPointerException partway through the write.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // Writes the tag and opens the block for the defenders section, matching the check and the
        // beginBlock that innerReadFieldDefenders performs before reading the count.
        writer.write(16);
        writer.beginBlock();
        // The defender count comes first because every later defender column holds exactly this
        // many entries, one per defender, in list order.
        com.prirevik.common.serialization.PackUtil.packInt(writer, defenders.size());
        // Opens the user block, which holds the user columns and the avatar sub-block.
        writer.write(16);
        writer.beginBlock();
        // A 16 tag goes before every column even when defenders is empty, so the reader still
        // meets each column, just with no values in it.
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's userId
            long frUserID = defender.user.iD;
            // Each user column dereferences defender.user, so every defender needs a user before
            // writing.
            com.prirevik.common.serialization.PackUtil.packLong(writer, frUserID);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's userName
            String frUserName = defender.user.name;
            // Names are written as strings, in the same defender order as the ID column.
            com.prirevik.common.serialization.PackUtil.packString(writer, frUserName);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's lastActive time
            long frLastActive = defender.user.userLastActive;
            com.prirevik.common.serialization.PackUtil.packLong(writer, frLastActive);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's teamLvl
            int frUserLvl = defender.user.teamLevel;
            com.prirevik.common.serialization.PackUtil.packInt(writer, frUserLvl);
        }
        writer.write(16);
        // ordinal() ties the written value to the constant's position in its enum, so reordering
        // the UnitType constants changes what a reader decodes.
        for (DefenderData defender : defenders) {
            // serialize defender's avatar (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.oldAvatar.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's vip (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.vIPLevel);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's guild id
            com.prirevik.common.serialization.PackUtil.packLong(writer, defender.user.guildID);
        }
        writer.write(16);
        // guildRole also goes out by ordinal, and the reader maps an unknown ordinal to MEMBER.
        for (DefenderData defender : defenders) {
            // serialize defender's position in guild (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.guildRole.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's user creation time
            long frCreationTime = defender.user.creationTime;
            com.prirevik.common.serialization.PackUtil.packLong(writer, frCreationTime);
        }
        // The avatar columns need their own tag before their block, matching the reader's nested
        // check.
        writer.write(16);
        // This inner block holds only the two avatar columns. It closes before the previous-name
        // column, which stays in the outer user block.
        writer.beginBlock();
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's avatar unit (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.avatar.unit.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's avatar skin (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.avatar.skin.ordinal());
        }
        // Closes the avatar block before previousName, which the reader expects in the outer user
        // block.
        writer.endBlock();
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's previous name
            String frPrevName = defender.user.previousName;
            com.prirevik.common.serialization.PackUtil.packString(writer, frPrevName);
        }
        // Closes the user block; the lineup sections follow.
        writer.endBlock();
        // A 32 tag with nothing after it sits where innerReadFieldDefenders checks
        // shouldReadNext(32) for the hero entries.
        writer.write(32);
        writer.write(16);
        // The lineup sizes are written first. They tell the reader how to split the flat hero
        // columns that follow between defenders. For example, with lineups of 3 and 2 this writes
        // 3, 2, and then every hero column holds 5 entries.
        writer.beginBlock();
        // The lineup sizes come first inside the block, with no tag of their own, just as the
        // reader reads them straight after beginBlock.
        for (DefenderData defender : defenders) {
            // serialize defender's lineup size
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.lineup.size());
        }

        writer.write(16);
        for (DefenderData defender : defenders) {
            // Heroes from all defenders are flattened into one sequence, defender by defender.
            // Every later hero column must walk the lineups in this same nesting order.
            for (HeroData hero : defender.lineup) {
                // serialize defender's hero type (as an int)
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.type.ordinal());
            }
              
        }
        
        // Rarity, level, eXP and stars each form a separate column over all lineup heroes.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rarity 
            for (HeroData hero : defender.lineup) {
                int heroRarity = hero.rarity.ordinal();
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroRarity);
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero level 
            for (HeroData hero : defender.lineup) {
                int heroLevel = hero.level;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroLevel);
            }
             
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero xp
            for (HeroData hero : defender.lineup) {
                int heroXP = hero.eXP;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroXP);
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero stars 
            for (HeroData hero : defender.lineup) {
                int heroStars = hero.stars;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroStars);
            }
            
        }

        // The skill counts, then the keys, then the levels all go under this one tag, matching the
        // reader's single skills section.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero skill count
            for (HeroData hero : defender.lineup) {
                // These skill counts split the flat key and level sequences below between heroes.
                // A hero with no skills writes 0 and adds nothing to either sequence.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skills.size());
            }
             
        }
        
        // the skills map is written as all its keys, then all its values
        Map<Map<SkillType,Integer>, List<SkillType>> keys_map = new HashMap<>(); // stores the skill types in the order they were serialized; used for writing the skill levels
        // keys_map records each hero's key order, so the level loop below can replay it. It is
        // keyed by the map's contents, so equal skill maps share one recorded list.
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // serialize the skills' SkillTypes
                keys_map.put(hero.skills, new ArrayList<>());
                // Skill types go out by ordinal, as one sequence for all heroes in lineup order.
                for (SkillType sk : hero.skills.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, sk.ordinal());
                    keys_map.get(hero.skills).add(sk);
                }
            }
        }
        // Levels are written by replaying the recorded key order, so each level lines up with the
        // skill type written at the same position above.
        for (DefenderData defender : defenders) {
            // Example: a hero whose keys went out as ordinals 2 then 5 now writes the level for 2
            // and then the level for 5, so the reader pairs them by position.
            for (HeroData hero : defender.lineup) {
                // serialize the skills' levels
                for (SkillType sk : keys_map.get(hero.skills)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skills.get(sk));
                }
            }
        }
        
        // items are written like the skills (a Map object keeps the keys' traversal order)
        writer.write(16);
        // Items follow the layout of the skills, but their values go in a nested block.
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // The item counts decide how many slot, type, star, point and enchant entries each
                // hero contributes to the columns below.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.size());
            }
        }
        // equip_keys_map plays the same role as keys_map, for the item slots.
        Map<Map<HeroEquipSlot, ?>, List<HeroEquipSlot>> equip_keys_map = new HashMap<>(); // stores the equip slots in the order they were serialized; used for writing the item values
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                equip_keys_map.put(hero.items, new ArrayList<>());
                // Slots go out by ordinal, outside the item block, as the reader expects.
                for (HeroEquipSlot it : hero.items.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, it.ordinal());
                    equip_keys_map.get(hero.items).add(it);
                }
               
            }
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }

        // Item types are the first column inside the item block.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item types
            for (HeroData hero : defender.lineup) {
                // The recorded slot order is replayed so that all four item columns line up entry
                // for entry with the slot ordinals written above.
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    // hero.items.get(it) is looked up once per column, so each of the four columns
                    // reads the same item for a given slot.
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).type.ordinal());
                }
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item star levels
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).stars);
                }
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item totalPoints
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).totalPoints);
                }
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item enchant points
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).enchantMaterialPoints);
                }
            }
        }
        // Closes the item block; heroNum comes after it at the lineup level.
        writer.endBlock();
        
        // heroNum is one int per lineup hero.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero heroNum
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.heroNum);
                
                
            }
        }
        
        // The game-mode maps: counts, then mode ordinals, then a block of battle-record columns.
        writer.write(16);
        for (DefenderData defender : defenders) {
           //serialize defender's persistentData maps' sizes 
            for (HeroData hero : defender.lineup) {
                // The game-mode counts split the mode ordinals and the battle-data columns below
                // between heroes.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.modePersistentData.size());             
            }
        }
        
        // modePData_keys_map records each hero's mode order for the battle-record columns.
        Map<Map<GameMode,HeroBattleData>, List<GameMode>> modePData_keys_map = new HashMap<>(); // stores the game modes in the order they were serialized; used for writing the battle data
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                modePData_keys_map.put(hero.modePersistentData, new ArrayList<>());
                for (GameMode mo : hero.modePersistentData.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, mo.ordinal());
                    modePData_keys_map.get(hero.modePersistentData).add(mo);
                }
            }
        }
        // Opens the battle-record block that the reader enters after reading all the mode keys.
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }
        // This 32 tag carries no values and sits where the reader checks its unit-type column.
        // health follows under its own 16 tag.
        writer.write(32);
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // Each battle-data column walks heroes, and then modes in their recorded order.
                // Health, energy and the extra columns therefore line up with the mode ordinals.
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    // hbd is fetched by the recorded key in every battle column, so each column
                    // reads the same record for a given mode.
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.health);
                }
                
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.energy);
                }
                
            }
        }
        
        // The extra sizes are one per battle record, walked by hero and then by mode.
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    // The extra-map sizes are counted per hero and per mode. They split the flat
                    // extra-type and extra-value sequences that follow.
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.extra.size());
                }
                
            }
        }
        
        // Extra maps are keyed by content equality, the same way as the skill maps. Equal extra
        // maps share one recorded key list.
        Map<Map<HeroBattleDataExtraType,String>, List<HeroBattleDataExtraType>> extra_keys_map = new HashMap<>(); // stores the extra types in the order they were serialized; used for writing the extra values
        // Extra types go out by ordinal, per record, in the recorded mode order.
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    extra_keys_map.put(hbd.extra, new ArrayList<>());
                    for (HeroBattleDataExtraType extype : hbd.extra.keySet()){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, extype.ordinal());
                        extra_keys_map.get(hbd.extra).add(extype);
                    }
                }
            }
        }
        
        // Extra values are written after all the types, as the reader expects.
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    for (HeroBattleDataExtraType extype : extra_keys_map.get(hbd.extra)){
                        // Values follow their types in the same recorded order, so type and value
                        // at the same position belong together.
                        com.prirevik.common.serialization.PackUtil.packString(writer, hbd.extra.get(extype));
                    }
                }
            }
        }
        // Closes the battle-record block; the boolean and skin columns follow at the lineup level.
        writer.endBlock();
        
        // isMercenary and isLegendary are separate boolean columns.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize misc hero characteristics
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, hero.isMercenary);
                
                
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize misc hero characteristics
           for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, hero.isLegendary);
               
               
            }
       }
        
        // The skin goes out by ordinal.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero skins
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skin.ordinal());
                
                
            }              
        }
        
        
        writer.write(16);
         for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // The rune counts per hero split every rune column below. An empty rune map writes
                // 0 and adds nothing to those columns.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.size());
               
            }              
        }
        
        // rune_keys_map records each hero's slot order, so every rune column can replay it.
        Map<Map<RuneEquipSlot,RuneData>, List<RuneEquipSlot>> rune_keys_map = new HashMap<>(); // stores the rune slots in the order they were serialized; used for writing the rune data
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                rune_keys_map.put(hero.runes, new ArrayList<>());
                for (RuneEquipSlot r_slot : hero.runes.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, r_slot.ordinal());
                    rune_keys_map.get(hero.runes).add(r_slot);
                }
               
            }
        }
        // Opens the rune block. The slot keys were written before it, as the reader expects.
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }
        writer.write(16);
         for (DefenderData defender : defenders) {
           // serialize defender's hero rune id
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    // The rune slot, the map key above, is written once as the key and again here
                    // as the rune's own slot field. The two are separate columns, and the reader
                    // receives both.
                    com.prirevik.common.serialization.PackUtil.packLong(writer, hero.runes.get(r_slot).iD);
                }
            }
        }
         
        // The rune set type, by ordinal.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune type
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).type.ordinal());
                }
                
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune slot
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).slot.ordinal());
                }
            }
        }  
        
        // Rarity by ordinal, in the recorded slot order.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune rarity
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).rarity.ordinal());
                }
            }
            
        }
        
        // heroRestriction by ordinal.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune heroRestriction value
            for (HeroData hero : defender.lineup) {
               for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).heroRestriction.ordinal());
                }
            }
            
        }
        
        // level and stars go out as plain ints.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune level 
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).level);
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune stars 
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).stars);
                }
            }
            
        }
        writer.write(16);
         for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus maps' sizes
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                        // The bonus counts are per rune. They split the flat bonus key sequence
                        // and the three bonus columns that follow.
                        com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).bonuses.size());
                }
                
            }
            
        }
         
        // Bonus maps are keyed by content equality. Runes with equal bonus maps share one recorded
        // key list, which stays valid because their keys are the same.
        Map<Map<String, ?>, List<String>> rune_bonus_keys_map = new HashMap<>(); // stores the bonus keys in the order they were serialized; used for writing the bonus values
        // Bonus names go out as strings, as one sequence across all runes, before the bonus block
        // opens.
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus keys
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                     RuneData rd =  hero.runes.get(r_slot);
                    rune_bonus_keys_map.put(rd.bonuses, new ArrayList<>());
                    for (String bonusStat : rd.bonuses.keySet()){
                        com.prirevik.common.serialization.PackUtil.packString(writer, bonusStat);
                        rune_bonus_keys_map.get(rd.bonuses).add(bonusStat);
                    }
 
                 }
                
            }
            
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }

        
        // statType is the first column inside the bonus block.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus statType
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    // The statType, bonusType and subLevel columns all replay the recorded bonus
                    // key order, so entry n in each refers to the same bonus.
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                           com.prirevik.common.serialization.PackUtil.packString(writer, rd.bonuses.get(bonusStat).statType);
                    }
                }
            }
            
        }
        
        // bonusType by ordinal.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus bonusType
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rd.bonuses.get(bonusStat).bonusType.ordinal());
                    }
                }
            }
            
        }
        
        // subLevel is the last bonus column.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus maps' sublevels
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rd.bonuses.get(bonusStat).subLevel);
                    }
                }
            }
            
        }
        // This closes the bonus-column block. Fusion points are written after it, still inside the
        // rune block.
        writer.endBlock();
        
        // fusionPoints is the last rune column, inside the rune block.
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune fusionPoints
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                     com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).fusionPoints);
                }

            }           
        }
        // These three ends close, in order, the rune block, the lineup block and the outer
        // defender block opened at the start.
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        // Two 32 tags with no values, matching the reader's checks for its discarded boolean and
        // its discarded drop list, both of which come before nodesDefeated.
        writer.write(32);
        writer.write(32);

        
         // nodesDefeated goes out under a 16 tag right after them.
         writer.write(16);
        // nodesDefeated is the only Integer field with a default, so it alone can be written
        // without being set first.
        com.prirevik.common.serialization.PackUtil.packInt(writer, nodesDefeated);
        writer.write(16);
        // Opens the node-reward block, which the reader enters before reading the node count.
        writer.beginBlock();
        // The reward count comes first, then the drop count per node. These counts split the flat
        // drop columns, in the same way as the lineup sizes above.
        com.prirevik.common.serialization.PackUtil.packInt(writer, nodeRewards.size());
        // The tag and block for the drop section, which holds the drop counts and every drop
        // column.
        writer.write(16);
        writer.beginBlock();
        // Example: nodes with 1 and 3 drops write 1, 3, and each drop column below then holds four
        // values.
        for (NodeReward nodeReward : nodeRewards) {
            com.prirevik.common.serialization.PackUtil.packInt(writer, nodeReward.rewardDrops.size());
        }
        // Drop item types by ordinal, walked by node and then by drop.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.itemType.ordinal());
            }
        }
        // Resource types by ordinal.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.resourceType.ordinal());
            }
        }
        // Quantities as ints.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.quantity);
            }
        }
        // wasHeroDrop as booleans.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, rd.wasHeroDrop);
            }
        }
        writer.write(16);
        writer.beginBlock();
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                // Each drop carries a list of runes, possibly empty. These sizes split the flat
                // rune columns below between drops.
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.rune.size());
            }
        }
        // Rune IDs as longs, walked by node, then drop, then rune.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packLong(writer, rune.iD);
                }
            }
        }
        // Type, slot, rarity and heroRestriction go out by ordinal, as separate columns.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.slot.ordinal());
                }
            }
        }        
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.rarity.ordinal());
                }
            }
        }
        // The heroRestriction of each reward rune.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.level);
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.stars);
                }
            }
        }
        // Bonus counts, one per reward rune.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.size());
                }
            }
        }
        // This is the same content-keyed recording as for defender runes, but kept separate so
        // reward rune keys never mix with lineup rune keys.
        Map<Map<String, ?>, List<String>> rune_bonus_keys_map2 = new HashMap<>(); // stores the bonus keys in the order they were serialized; used for writing the bonus values
        // Bonus names as strings, before the bonus block opens.
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    rune_bonus_keys_map2.put(rune.bonuses, new ArrayList<>());
                    for (String rune_bonus_type : rune.bonuses.keySet()){
                        com.prirevik.common.serialization.PackUtil.packString(writer, rune_bonus_type);
                        rune_bonus_keys_map2.get(rune.bonuses).add(rune_bonus_type);
                    }
                }
            }
        }
        // Opens the reward-rune bonus block.
        writer.beginBlock();
        // walks the reward drops without writing anything
        for (NodeReward nodeReward : nodeRewards) {
            for (Object ignored : nodeReward.rewardDrops) {
            }
        }
        // statType comes first, then bonusType and subLevel.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    // The bonus columns replay the recorded key order per rune, keeping statType,
                    // bonusType and subLevel aligned with the keys written above.
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                       com.prirevik.common.serialization.PackUtil.packString(writer, rune.bonuses.get(rune_bonus_type).statType);
                    }
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.get(rune_bonus_type).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.get(rune_bonus_type).subLevel);
                    }
                }
            }
        }
        // This closes the reward-rune bonus block. Fusion points follow inside the rune block.
        writer.endBlock();
        // fusionPoints is the last reward-rune column.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.fusionPoints);
                }
            }
        }
        // This closes the reward-rune block. The tier column after it still belongs to the
        // per-drop section.
        writer.endBlock();
        // Tier per drop, after the rune block.
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.tier);
            }
        }
        // These two ends close the drop block and then the node reward block.
        writer.endBlock();
        writer.endBlock();
        // chestsOpened goes out under its own 16 tag.
        writer.write(16);
        // chestsOpened, totalGoldEarned, deprecatedHardMode and difficulty have no defaults. They
        // must be set before writing, or unboxing throws NullPointerException.
        com.prirevik.common.serialization.PackUtil.packInt(writer, chestsOpened);
        // totalGoldEarned follows.
        writer.write(16);
         com.prirevik.common.serialization.PackUtil.packInt(writer, totalGoldEarned);
        // deprecatedHardMode goes out as its current value here.
        writer.write(16);
        com.prirevik.common.serialization.PackUtil.packBoolean(writer, deprecatedHardMode);
        
        // difficulty is the last value written.
        writer.write(16);
        com.prirevik.common.serialization.PackUtil.packInt(writer, difficulty);
      
    }


    // Every field is preceded by a 42 tag
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The order of fields below is the wire layout, so reordering breaks any reader of this
        // version.
        com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
        // The defender count comes before the defender records, matching the count that
        // innerReadV1 reads.
        com.prirevik.common.serialization.PackUtil.packInt(writer, defenders.size());
        // Each DefenderData writes its own V1 record, which DefenderData.innerReadV1 parses when
        // reading.
        for (DefenderData curr : defenders) {
            curr.writeDataV1(writer);
        }
    // The marker for the boolean slot that innerReadV1 consumes and discards.
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // This slot always carries false, whatever the run held, so readers expecting a boolean here
    // stay aligned.
    com.prirevik.common.serialization.PackUtil.packBoolean(writer, Boolean.valueOf(false));
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // An empty reward-drop list is always written here, so its count is always 0 and the loop
    // below never runs.
    com.prirevik.common.serialization.PackUtil.packInt(writer, new ArrayList<RewardDrop>(0).size());
    for (RewardDrop curr : new ArrayList<RewardDrop>(0)) {
        curr.writeDataV1(writer);
    }
    // The marker and value for nodesDefeated.
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, nodesDefeated);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // The reward count, then each NodeReward's own V1 record.
    com.prirevik.common.serialization.PackUtil.packInt(writer, nodeRewards.size());
    for (NodeReward curr : nodeRewards) {
        curr.writeDataV1(writer);
    }
    // The marker and value for chestsOpened; totalGoldEarned, deprecatedHardMode and difficulty
    // follow in the same way.
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, chestsOpened);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, totalGoldEarned);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packBoolean(writer, deprecatedHardMode);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // difficulty is the last field, and innerReadV1 returns right after reading it.
    com.prirevik.common.serialization.PackUtil.packInt(writer, difficulty);
    }
}
