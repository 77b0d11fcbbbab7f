/*
 * Holds one friendship record, made of a friend id, the other user's basic info, a status and two
 * user ids plus a request message, and converts it to and from two wire layouts. The reading
 * constructor checks the first byte after the base header and sends the rest either to
 * innerReadV1, where each field is preceded by a 0x2a marker, or to innerRead, where each field is
 * preceded by a tag that shouldReadNext checks. writeData and writeDataV1 produce those two
 * layouts, and each reader depends on its writer using the same field order, since the fields
 * carry no names.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class Friend extends NetworkMessage {
	
	public static String getFullName_Static() { return FULL_NAME; }
	private static final String FULL_NAME = "Friend1";

	/**
	 * These defaults stay in place for any field the stream leaves out or that a read stops before
	 * reaching.
	 */
	public Long friendID = 0L;
	public BasicUserInfo otherUserInfo = new BasicUserInfo();
	public FriendStatus status = FriendStatus.NOT_FRIENDS;
	public Long userID1 = 0L;
	public Long userID2 = 0L;
	public String requestMessage = "";

	public Friend() { super(FULL_NAME); }
	public Friend(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// A body with no bytes after the base header keeps every default and counts as V1.
		if (reader.available() == 0) { setVersion(GruntVersion.V1); return; }
		// 42 followed by three zero bytes marks the V1 format, 43 the tagged format
		int versionChecker = reader.read();
		if (versionChecker == 42) {
			// If the three zero bytes do not follow 42, nothing more is read and the version is
			// not set here.
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
			}
		} else if (versionChecker == 43) {
			innerRead(reader);
		}
		else {
			throw new RuntimeException("Incompatable grunt version '" + versionChecker + "'");
		}
	}
	
	/**
	 * Reads fields in the order writeData writes them. For each field, READ stores the value,
	 * ABORT returns false and leaves later fields at their defaults, and any other result skips
	 * the field. A field is also skipped once the reader has no bytes left.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ: friendID = PackUtil.unpackLong(reader); break;
				case ABORT: return false;
			}
		}
		// The nested user info is read as its own block, and an abort inside that block ends this
		// whole read.
		if (!innerReadFieldOtherUserInfo(reader)) { return false; }
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ: {
					int ordinal = PackUtil.unpackInt(reader);
					// The status arrives as an ordinal. With four FriendStatus values, ordinal 2
					// gives PENDING_2, while 7 or -1 falls back to NOT_FRIENDS instead of
					// throwing.
					status = (ordinal >= 0 && ordinal < FriendStatus.valuesCached().length) ? FriendStatus.valuesCached()[ordinal] : FriendStatus.NOT_FRIENDS;
					break;
				}
				case ABORT: return false;
			}
		}
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ: userID1 = PackUtil.unpackLong(reader); break;
				case ABORT: return false;
			}
		}
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ: userID2 = PackUtil.unpackLong(reader); break;
				case ABORT: return false;
			}
		}
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ: requestMessage = PackUtil.unpackString(reader); break;
				case ABORT: return false;
			}
		}
		return true;
	};

	/**
	 * Reads the block that writeData frames with beginBlock and endBlock around
	 * otherUserInfo.writeData. The reads here follow position, so they must keep the same order as
	 * those writes.
	 */
	protected boolean innerReadFieldOtherUserInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
		switch (shouldReadNext(16, reader)) {
			
            case READ: {
                reader.beginBlock();
                // A fresh object means that fields missing from this block take BasicUserInfo's
                // defaults and not values from an earlier read.
                otherUserInfo = new BasicUserInfo();
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.iD = PackUtil.unpackLong(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.name = PackUtil.unpackString(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.userLastActive = PackUtil.unpackLong(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.teamLevel = PackUtil.unpackInt(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: {
        				int ordinal = PackUtil.unpackInt(reader);
        				// An oldAvatar ordinal outside the UnitType range becomes
        				// UnitType.DEFAULT.
        				otherUserInfo.oldAvatar = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
        				break;
        			}
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.vIPLevel = PackUtil.unpackInt(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.guildID = PackUtil.unpackLong(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: {
        				int ordinal = PackUtil.unpackInt(reader);
        				// A guildRole ordinal outside the GuildRole range becomes
        				// GuildRole.MEMBER.
        				otherUserInfo.guildRole = (ordinal >= 0 && ordinal < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[ordinal] : GuildRole.MEMBER;
        				break;
        			}
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.creationTime = PackUtil.unpackLong(reader); break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			// The avatar has its own block inside the user info block and is read by the
        			// helper below.
        			case READ: if (!innerReadFieldOtherUserInfo_Avatar(reader)) { return false; }; break;
        			case ABORT: return false;
        		}
                }
                if (reader.available() != 0) {
        		switch (shouldReadNext(16, reader)) {
        			case READ: otherUserInfo.previousName = PackUtil.unpackString(reader); break;
        			case ABORT: return false;
        		}
                }
        		// Closes the block opened at the start of this case, once all eleven user info
        		// fields have been tried.
        		reader.endBlock();
        		break;
            }
		    case ABORT: return false;
		}
        }
		return true;
	}

	/**
	 * Opens the avatar's inner block and reads unit and skin from it. Either ordinal falls back to
	 * its DEFAULT when it is out of range.
	 */
	protected boolean innerReadFieldOtherUserInfo_Avatar(MessageReader reader) throws IOException {
		reader.beginBlock();
		otherUserInfo.avatar = new Avatar();
        if (reader.available() != 0) {
		switch (shouldReadNext(16, reader)) {
			case READ: {
				int ordinal = PackUtil.unpackInt(reader);
				otherUserInfo.avatar.unit = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
				break;
			}
			case ABORT: return false;
		}
        }
        if (reader.available() != 0) {
		switch (shouldReadNext(16, reader)) {
			case READ: {
				int ordinal = PackUtil.unpackInt(reader);
				otherUserInfo.avatar.skin = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
				break;
			}
			case ABORT: return false;
		}
        }
		reader.endBlock();
		return true;
	}
	
	/**
	 * Reads the V1 layout that writeDataV1 writes, stopping quietly at the first field where data
	 * has run out or the marker is not 0x2a. The fields read before that point keep their values.
	 */
	public void innerReadV1(MessageReader reader, boolean checkNull) throws IOException {
		
		// When checkNull is true, the caller has already consumed the leading marker, as the
		// constructor does with its raw 42 0 0 0 check. Only when it is false does this method
		// check for data and read that first marker itself.
		if (!checkNull && reader.available() == 0) { return; }
		if (!checkNull && PackUtil.unpackInt(reader) != 0x2a) { return; }
		friendID = PackUtil.unpackLong(reader);
		
		if (reader.available() == 0) { return; }
		if (PackUtil.unpackInt(reader) != 0x2a) { return; }
		// The user info is replaced before its nested V1 read, so values from an earlier read do
		// not carry over.
		otherUserInfo = new BasicUserInfo();
		otherUserInfo.innerReadV1(reader, false);
		
		if (reader.available() == 0) { return; }
		if (PackUtil.unpackInt(reader) != 0x2a) { return; }
		int ordinal = PackUtil.unpackInt(reader);
		status = (ordinal >= 0 && ordinal < FriendStatus.valuesCached().length) ? FriendStatus.valuesCached()[ordinal] : FriendStatus.NOT_FRIENDS;
		
		if (reader.available() == 0) { return; }
		if (PackUtil.unpackInt(reader) != 0x2a) { return; }
		userID1 = PackUtil.unpackLong(reader);
		
		if (reader.available() == 0) { return; }
		if (PackUtil.unpackInt(reader) != 0x2a) { return; }
		userID2 = PackUtil.unpackLong(reader);
		
		if (reader.available() == 0) { return; }
		if (PackUtil.unpackInt(reader) != 0x2a) { return; }
		requestMessage = PackUtil.unpackString(reader);
		
	};
	
	@Override public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Friend [");
		 builder.append( "friendID=" + friendID);
		 builder.append( ", otherUserInfo=" + otherUserInfo);
		 builder.append( ", status=" + status);
		 builder.append( ", userID1=" + userID1);
		 builder.append( ", userID2=" + userID2);
		 builder.append( ", requestMessage=" + requestMessage);
		builder.append("]");
		return builder.toString();
	}

    @Override
    public void writeData(BufferWriter writer) throws IOException {
      // Tag 16 comes before every field and matches the value that innerRead passes to
      // shouldReadNext. The reader needs the tag and the field order to line up.
      writer.write(16);
      PackUtil.packLong(writer, this.friendID);
      writer.write(16);
      // The user info goes inside a block so that innerReadFieldOtherUserInfo can read it with
      // beginBlock and endBlock.
      writer.beginBlock();
      this.otherUserInfo.writeData(writer);
      writer.endBlock();
      writer.write(16);
      // Only the ordinal is sent, so reordering FriendStatus constants changes how existing data
      // decodes.
      PackUtil.packInt(writer, this.status.ordinal());
      writer.write(16);
      PackUtil.packLong(writer, this.userID1);
      writer.write(16);
      PackUtil.packLong(writer, this.userID2);
      writer.write(16);
      PackUtil.packString(writer, this.requestMessage);
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
      // Each field is preceded by the packed 0x2a marker that innerReadV1 checks before reading
      // it.
      PackUtil.packInt(writer, 0x2a);
      PackUtil.packLong(writer, this.friendID);
      PackUtil.packInt(writer, 0x2a);
      this.otherUserInfo.writeDataV1(writer);
      PackUtil.packInt(writer, 0x2a);
      PackUtil.packInt(writer, this.status.ordinal());
      PackUtil.packInt(writer, 0x2a);
      PackUtil.packLong(writer, this.userID1);
      PackUtil.packInt(writer, 0x2a);
      PackUtil.packLong(writer, this.userID2);
      PackUtil.packInt(writer, 0x2a);
      PackUtil.packString(writer, this.requestMessage);
    }

}
