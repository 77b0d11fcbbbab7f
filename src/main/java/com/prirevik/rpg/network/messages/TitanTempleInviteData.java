/*
 * Holds the free-invite count, the cost of sending an invite and a list of member rows with nested
 * player, guild and attack-history data, and converts them to and from bytes in two layouts. The
 * reading constructor checks the first byte and passes control to either innerReadV1, where each
 * field has its own tag, or innerRead, which hands the member list to innerReadFieldMembers. The
 * tagged layout stores members column by column: one run of values per nested field across all
 * members, grouped in nested blocks. writeData emits exactly the order innerReadFieldMembers
 * consumes, and writeDataV1 emits the V1 layout, with each member row written by its own V1
 * writer.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public and mutable, and the readers overwrite them in place, so a value missing
 * from the input keeps its initializer or whatever it held before the read.
 */
public class TitanTempleInviteData extends NetworkMessage {

	/**
	 * Both constructors hand this same name to the superclass, and getFullName_Static exposes it,
	 * so the two stay in step.
	 */
	private static final String FULL_NAME = "TitanTempleInviteData1";
	
	/**
	 * Both counters start at 0 and keep that value when the input ends before them or the tagged
	 * reader skips them.
	 */
	public Integer freeInvitesRemaining = 0;
	public Integer sendInviteCost = 0;
	/**
	 * Starts empty with capacity 0; every reader that reaches the list replaces it with a new
	 * ArrayList instead of appending to it.
	 */
	public List<PlayerTempleRow> members = new ArrayList<>(0);
	
	/**
	 * Leaves every field at its initializer; callers fill the public fields before calling
	 * writeData or writeDataV1.
	 */
	public TitanTempleInviteData() { super(FULL_NAME); }
        
        /**
         * Decodes a message from the reader and picks the layout from the first byte; the
         * superclass constructor is given the same reader before any byte is read here.
         */
        public TitanTempleInviteData(MessageReader byteString) throws IOException {
        super(FULL_NAME, byteString);
        // With no bytes left, the message is marked V1 and the fields keep their initial values:
        // 0, 0 and an empty list.
        if (byteString.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 format, 43 the tagged format
            int grunt = byteString.read();
            switch (grunt) {                
                case 42: {
                    // The && chain short-circuits, so reading stops at the first non-zero byte; in
                    // that case no version is set, innerReadV1 is not called and the fields keep
                    // their initial values.
                    if (byteString.read() == 0
                            && byteString.read() == 0
                            && byteString.read() == 0) {
                        setVersion(GruntVersion.V1);
                        // verifyTag is true because the four marker bytes just consumed act as the
                        // first field tag, which innerReadV1 would otherwise read itself.
                        innerReadV1(byteString, true);
                    }
                    break;
                }
                case 43: {
                    // The boolean that innerRead returns is not checked, so an ABORT part-way
                    // through still yields a constructed message holding whatever was decoded
                    // before it.
                    innerRead(byteString);
                    break;
                }
            default: {
                // RuntimeException is unchecked, so callers that catch only the declared
                // IOException will not intercept an unknown leading byte such as 7.
                throw new RuntimeException("Incompatable grunt version '" + grunt + "'");
                }
            }
        }
    }
	
	
	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * For example, a size of 5 with 3 bytes left, or a size of -1, throws before any ArrayList is
	 * allocated, so a corrupt size never reaches the capacity argument.
	 */
	private static void checkListSize(int listSize, MessageReader byteString) throws IOException {
		// every list element occupies at least one byte of the remaining input
		if (listSize < 0 || listSize > byteString.available()) {
			throw new IOException("Invalid list size " + listSize);
		}
	}
	
	/**
	 * Reads the tagged layout field by field. A field is tried only while input remains, and
	 * shouldReadNext(16, ...) decides whether to decode it (READ), stop the whole message (ABORT)
	 * or leave it and move on (any other result). Returns false only after an ABORT and true
	 * otherwise, including when the input simply runs out.
	 */
	protected boolean innerRead(MessageReader byteString) throws IOException {
		// Once an ABORT clears this flag, no later field is read.
		boolean isComplete = true;
		if (isComplete && byteString.available() != 0) {
			switch (shouldReadNext(16, byteString)) {
			case READ:
				freeInvitesRemaining = PackUtil.unpackInt(byteString);
				break;
			case ABORT:
				isComplete = false;
				break;
			// Any result other than READ or ABORT lands here: the field keeps its current value
			// and reading goes on with the next one.
			default:
			}
		}
		if (isComplete && byteString.available() != 0) {
			switch (shouldReadNext(16, byteString)) {
			case READ:
				sendInviteCost = PackUtil.unpackInt(byteString);
				break;
			case ABORT:
				isComplete = false;
				break;
			default:
			}
		}
		// The member list is read last, and only if neither counter aborted.
		if (isComplete) {
			isComplete = innerReadFieldMembers(byteString);
		}
		return isComplete;
	}
	
	/**
	 * Decodes the member list from a columnar layout: after the size, each nested field is stored
	 * as one run of values covering all members in list order. Each nested object (player row,
	 * user info, avatar, guild info, attempt list) sits in its own block and is created for every
	 * member before its columns are read, so the column loops can assign without null checks. Any
	 * ABORT returns false at once; running out of input leaves the remaining fields as they are
	 * and returns true.
	 */
	protected boolean innerReadFieldMembers(MessageReader byteString) throws IOException {
		if (byteString.available() != 0) {
            switch (shouldReadNext(16, byteString)) {
            case READ: {
        		// Opens the outer block that wraps the size and every member column; the endBlock
        		// after the attempts block closes it.
        		byteString.beginBlock();
        		int listSize = PackUtil.unpackSize(byteString);
        		checkListSize(listSize, byteString);
        		members = new ArrayList<>(listSize);
        		// Rows are created empty first because later columns fill them by position: the
        		// first value of each column belongs to members.get(0), the second to
        		// members.get(1), and so on.
        		for (int i = 0; i < listSize; ++i) {
        			PlayerTempleRow listValue = new PlayerTempleRow();
        			members.add(listValue);
        		}
        		if (byteString.available() != 0) {
                    switch (shouldReadNext(16, byteString)) {
                    case READ: {
                		// Block holding the player-row columns; each member gets a fresh PlayerRow
                		// before the first of them is read.
                		byteString.beginBlock();
                		for (PlayerTempleRow listValue : members) {
                			listValue.playerRow = new PlayerRow();
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		// Nested block for the user-info columns, one BasicUserInfo per
                        		// member; it is closed before totalPower is read.
                        		byteString.beginBlock();
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.info = new BasicUserInfo();
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		// With three members this consumes three longs in a row,
                                		// the IDs of members 0, 1 and 2.
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.iD = PackUtil.unpackLong(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.name = PackUtil.unpackString(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.userLastActive = PackUtil.unpackLong(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.teamLevel = PackUtil.unpackInt(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			// Enum values travel as ordinals; any ordinal outside
                                			// the cached values, such as -1 or the array length,
                                			// falls back to UnitType.DEFAULT instead of throwing.
                                			int ordinal = PackUtil.unpackInt(byteString);
                                			if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                				listValue.playerRow.info.oldAvatar = UnitType.valuesCached()[ordinal];
                                			} else {
                                				listValue.playerRow.info.oldAvatar = UnitType.DEFAULT;
                                			}
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.vIPLevel = PackUtil.unpackInt(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.guildID = PackUtil.unpackLong(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			int ordinal = PackUtil.unpackInt(byteString);
                                			// Out-of-range role ordinals map to GuildRole.MEMBER.
                                			if (ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
                                				listValue.playerRow.info.guildRole = GuildRole.valuesCached()[ordinal];
                                			} else {
                                				listValue.playerRow.info.guildRole = GuildRole.MEMBER;
                                			}
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.creationTime = PackUtil.unpackLong(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		// Innermost block for the avatar pair, holding two
                                		// columns, unit then skin; it closes before previousName,
                                		// which belongs to the enclosing info block.
                                		byteString.beginBlock();
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.avatar = new Avatar();
                                		}
                                		if (byteString.available() != 0) {
                                            switch (shouldReadNext(16, byteString)) {
                                            case READ: {
                                        		for (PlayerTempleRow listValue : members) {
                                        			int ordinal = PackUtil.unpackInt(byteString);
                                        			if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                        				listValue.playerRow.info.avatar.unit = UnitType.valuesCached()[ordinal];
                                        			} else {
                                        				listValue.playerRow.info.avatar.unit = UnitType.DEFAULT;
                                        			}
                                        		}
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                            }
                                		}
                                		if (byteString.available() != 0) {
                                            switch (shouldReadNext(16, byteString)) {
                                            case READ: {
                                        		for (PlayerTempleRow listValue : members) {
                                        			int ordinal = PackUtil.unpackInt(byteString);
                                        			// Skin ordinals out of range fall back to
                                        			// ItemType.DEFAULT, the same way the unit column
                                        			// does.
                                        			if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                        				listValue.playerRow.info.avatar.skin = ItemType.valuesCached()[ordinal];
                                        			} else {
                                        				listValue.playerRow.info.avatar.skin = ItemType.DEFAULT;
                                        			}
                                        		}
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                            }
                                		}
                                        byteString.endBlock();
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.info.previousName = PackUtil.unpackString(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                                // Closes the info block; the columns after it are plain ints on
                                // PlayerRow itself.
                                byteString.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		// Six int columns follow in a fixed order: totalPower, teamPower,
                		// totalStars and then the three matching ranks. writeData emits them in
                		// the same order.
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.totalPower = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.teamPower = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.totalStars = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.totalPowerRank = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.teamPowerRank = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.totalStarsRank = PackUtil.unpackInt(byteString);
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		// Guild-info block with ID, name, emblem and warBorder columns,
                        		// one BasicGuildInfo per member.
                        		byteString.beginBlock();
                        		for (PlayerTempleRow listValue : members) {
                        			listValue.playerRow.guildInfo = new BasicGuildInfo();
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.guildInfo.iD = PackUtil.unpackLong(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.guildInfo.name = PackUtil.unpackString(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			int ordinal = PackUtil.unpackInt(byteString);
                                			// Unknown emblem ordinals become
                                			// GuildEmblemType.LUCKY_ORCS_FOOT.
                                			if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
                                				listValue.playerRow.guildInfo.emblem = GuildEmblemType.valuesCached()[ordinal];
                                			} else {
                                				listValue.playerRow.guildInfo.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
                                			}
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                        		if (byteString.available() != 0) {
                                    switch (shouldReadNext(16, byteString)) {
                                    case READ: {
                                		for (PlayerTempleRow listValue : members) {
                                			listValue.playerRow.guildInfo.warBorder = PackUtil.unpackInt(byteString);
                                		}
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                    }
                        		}
                                byteString.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                        // Closes the player-row block; the next three columns belong to
                        // PlayerTempleRow directly.
                        byteString.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                    }
        		}
        		if (byteString.available() != 0) {
                    switch (shouldReadNext(16, byteString)) {
                    case READ: {
                		for (PlayerTempleRow listValue : members) {
                			listValue.titansKilled = PackUtil.unpackInt(byteString);
                		}
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                    }
        		}
        		if (byteString.available() != 0) {
                    switch (shouldReadNext(16, byteString)) {
                    case READ: {
                		for (PlayerTempleRow listValue : members) {
                			listValue.templeInvites = PackUtil.unpackInt(byteString);
                		}
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                    }
        		}
        		if (byteString.available() != 0) {
                    switch (shouldReadNext(16, byteString)) {
                    case READ: {
                		for (PlayerTempleRow listValue : members) {
                			listValue.invited = PackUtil.unpackBoolean(byteString);
                		}
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                    }
        		}
        		if (byteString.available() != 0) {
                    switch (shouldReadNext(16, byteString)) {
                    case READ: {
                		// Attempt lists vary in length, so this block first reads one size per
                		// member and then lays every attempt end to end. For members with 2 and 1
                		// attempts, the input holds the sizes 2 and 1, then three titan ordinals,
                		// then three won flags.
                		byteString.beginBlock();
                		for (PlayerTempleRow listValue : members) {
                    		int listSizeInner = PackUtil.unpackSize(byteString);
                    		// Each inner size is checked against the remaining input in the same
                    		// way as the outer size.
                    		checkListSize(listSizeInner, byteString);
                    		listValue.attempts = new ArrayList<TitanTempleAttackOutcome>(listSizeInner);
                    		for (int iInner = 0; iInner < listSizeInner; ++iInner) {
                    			TitanTempleAttackOutcome listValueInner = new TitanTempleAttackOutcome();
                    			listValue.attempts.add(listValueInner);
                    		}
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                            		// Walks the flattened attempts in member order, so the split
                            		// into rows depends only on the sizes read above.
                            		for (TitanTempleAttackOutcome listValueInner : listValue.attempts) {
                            			int ordinal = PackUtil.unpackInt(byteString);
                            			if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                            				listValueInner.titanAttacked = UnitType.valuesCached()[ordinal];
                            			} else {
                            				listValueInner.titanAttacked = UnitType.DEFAULT;
                            			}
                            		}
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                		if (byteString.available() != 0) {
                            switch (shouldReadNext(16, byteString)) {
                            case READ: {
                        		for (PlayerTempleRow listValue : members) {
                            		for (TitanTempleAttackOutcome listValueInner : listValue.attempts) {
                            			listValueInner.won = PackUtil.unpackBoolean(byteString);
                            		}
                        		}
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                            }
                		}
                        // Closes the attempts block; the endBlock that follows closes the outer
                        // members block.
                        byteString.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                    }
        		}
                byteString.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
            }
		}
		// Reaching this point means no ABORT was seen, even if some columns were skipped or the
		// input ended early.
		return true;
	}
	
	/**
	 * Reads the V1 layout, where every top-level field is preceded by an int tag of 42 and members
	 * are stored one whole row after another. A missing or different tag ends the read without an
	 * error and leaves later fields at their current values; the tag read for that check is still
	 * consumed.
	 */
	public void innerReadV1(MessageReader byteString, boolean verifyTag) throws IOException {
		// Each field is preceded by a 42 tag; when verifyTag is true the first tag has already been consumed
		if (verifyTag || byteString.available() != 0 && PackUtil.unpackInt(byteString) == 42) {
	        // Reached either when verifyTag is true, because && binds tighter than || and the tag
	        // test is then skipped, or when a 42 tag has just been consumed.
	        freeInvitesRemaining = PackUtil.unpackInt(byteString);
	        if (byteString.available() != 0 && PackUtil.unpackInt(byteString) == 42) {
	            sendInviteCost = PackUtil.unpackInt(byteString);
	            if (byteString.available() != 0 && PackUtil.unpackInt(byteString) == 42) {
	            	// Unlike in the tagged layout, the count here is a plain packed int.
	            	int listSize = PackUtil.unpackInt(byteString);
	            	checkListSize(listSize, byteString);
	            	members = new ArrayList<>(listSize);
	            	for (int i = 0; i < listSize; ++i) {
	                    PlayerTempleRow listValue = new PlayerTempleRow();
	                    // Rows are decoded one after another from the same reader, so each row
	                    // must consume exactly its own bytes for the next row to line up.
	                    listValue.innerReadV1(byteString, false);
	                    members.add(listValue);
	            	}
	            }
	        }
		}
	}
	
	
	/**
	 * members is rendered by the list's own toString, which calls each row's toString in turn.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TitanTempleInviteData [");
		builder.append("freeInvitesRemaining=").append(freeInvitesRemaining);
		builder.append(", sendInviteCost=").append(sendInviteCost);
		builder.append(", members=").append(members);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Writes the tagged layout that innerRead and innerReadFieldMembers read, emitting every field
	 * without skipping any. A 16 byte, the value innerRead passes to shouldReadNext, precedes each
	 * field, and each beginBlock pairs with an endBlock in the same nesting the reader uses. Every
	 * member needs a non-null playerRow, info, avatar, guildInfo, attempts list, attempt entries
	 * and enum fields, because each one is dereferenced or has ordinal() called on it.
	 */
	public void writeData(BufferWriter byteString) throws IOException {
		byteString.write(16);
		PackUtil.packInt(byteString, freeInvitesRemaining);
		byteString.write(16);
		PackUtil.packInt(byteString, sendInviteCost);
		// Opens the outer members block before the size, as the reader calls beginBlock before
		// unpackSize.
		byteString.write(16);
		byteString.beginBlock();
		PackUtil.packInt(byteString, members.size());
		// Two blocks open back to back here: the player-row block and, inside it, the user-info
		// block.
		byteString.write(16);
		byteString.beginBlock();
		byteString.write(16);
		byteString.beginBlock();
		byteString.write(16);
		// From here each loop writes one column over all members in list order, so changing the
		// order of loops or members changes which row a value lands in on the reading side.
		for (PlayerTempleRow listValue : members) {
		PackUtil.packLong(byteString, listValue.playerRow.info.iD);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packString(byteString, listValue.playerRow.info.name);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packLong(byteString, listValue.playerRow.info.userLastActive);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.info.teamLevel);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		// Enums are written as ordinal(), so reordering an enum's constants changes what the
		// reader decodes.
		PackUtil.packInt(byteString, listValue.playerRow.info.oldAvatar.ordinal());
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.info.vIPLevel);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packLong(byteString, listValue.playerRow.info.guildID);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.info.guildRole.ordinal());
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packLong(byteString, listValue.playerRow.info.creationTime);
	}
	byteString.write(16);
	// Avatar block nested inside the info block, holding unit then skin.
	byteString.beginBlock();
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.info.avatar.unit.ordinal());
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.info.avatar.skin.ordinal());
	}
	byteString.endBlock();
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packString(byteString, listValue.playerRow.info.previousName);
	}
			// Closes the user-info block, whose last column is previousName above.
			byteString.endBlock();
			byteString.write(16);
			for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.totalPower);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.teamPower);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.totalStars);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.totalPowerRank);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.teamPowerRank);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.totalStarsRank);
	}
	byteString.write(16);
	// Guild-info block, closed together with the player-row block below.
	byteString.beginBlock();
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packLong(byteString, listValue.playerRow.guildInfo.iD);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packString(byteString, listValue.playerRow.guildInfo.name);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.guildInfo.emblem.ordinal());
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.playerRow.guildInfo.warBorder);
	}
			// The first endBlock closes guild info, the second closes the player row.
			byteString.endBlock();
			byteString.endBlock();
			byteString.write(16);
			for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.titansKilled);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.templeInvites);
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		PackUtil.packBoolean(byteString, listValue.invited);
	}
	byteString.write(16);
	// Attempts block: all per-member sizes first, then the flattened titan and won columns, in the
	// order innerReadFieldMembers expects.
	byteString.beginBlock();
	for (PlayerTempleRow listValue : members) {
		PackUtil.packInt(byteString, listValue.attempts.size());
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		for (TitanTempleAttackOutcome listValueInner : listValue.attempts) {
			PackUtil.packInt(byteString, listValueInner.titanAttacked.ordinal());
		}
	}
	byteString.write(16);
	for (PlayerTempleRow listValue : members) {
		for (TitanTempleAttackOutcome listValueInner : listValue.attempts) {
			PackUtil.packBoolean(byteString, listValueInner.won);
		}
	}
			// Closes the attempts block and then the outer members block opened before the size.
			byteString.endBlock();
			byteString.endBlock();
	}
	
        /**
         * Writes the V1 layout: an int tag of 42 before each top-level field, then each member row
         * written whole by its own writeDataV1, matching the row-by-row order innerReadV1
         * consumes.
         */
        public void writeDataV1(BufferWriter byteString) throws IOException
    {
        // innerReadV1 compares each tag with 42 and stops at the first mismatch, so every tag must
        // come right before its field.
        PackUtil.packInt(byteString, 42);
        PackUtil.packInt(byteString, freeInvitesRemaining);
        PackUtil.packInt(byteString, 42);
        PackUtil.packInt(byteString, sendInviteCost);
        PackUtil.packInt(byteString, 42);
        // The count is written as a plain int, which innerReadV1 reads back with unpackInt before
        // checkListSize.
        PackUtil.packInt(byteString, members.size());
        for (PlayerTempleRow item : members) {
        item.writeDataV1(byteString);
    }
    }
}
