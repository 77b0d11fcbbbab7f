/*
 * Carries a user's profile, auth type, level, private login details, guild and shard number, and
 * converts it to and from two wire layouts. The reading constructor looks at the first byte to
 * choose a layout. The V1 path (innerReadV1, paired with writeDataV1) reads each field after a 42
 * marker. The tagged path (innerRead, paired with writeData) reads each field behind a 16 tag that
 * shouldReadNext judges. Both readers take fields in the order the writers emit them and stop
 * early when input runs out, so trailing fields keep the defaults the constructors assign.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class UserInfoResponse extends NetworkMessage {
	/**
	 * Passed to NetworkMessage by both constructors and returned by getFullName_Static, so the
	 * instance and static names always agree.
	 */
	private static final String FULL_NAME = "UserInfoResponse1";
	/**
	 * Builds a message for sending; every field gets a non-null default so writeData can run
	 * before any field is set.
	 */
	public UserInfoResponse() {
		super(FULL_NAME);
		info = new BasicUserInfo();
		authType = AuthType.EMAIL;
		level = 0;
		privateLoginInfo = new PrivateUserInfo();
		guildInfo = new BasicGuildInfo();
		shardID = 0;
	}
	/**
	 * Defaults are assigned before reading so fields the stream leaves out still hold values. An
	 * empty stream is accepted as a V1 message with all defaults.
	 */
	public UserInfoResponse(MessageReader p_in) throws IOException {
		super(FULL_NAME, p_in);
		info = new BasicUserInfo();
		authType = AuthType.EMAIL;
		level = 0;
		privateLoginInfo = new PrivateUserInfo();
		guildInfo = new BasicGuildInfo();
		shardID = 0;
		if (p_in.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
		int _ver = p_in.read();
		switch (_ver) {
			case 42:
			// The && chain stops at the first non-zero byte; if any of the three is non-zero the
			// break leaves the switch with defaults only and no version set.
			if (p_in.read() == 0 && p_in.read() == 0 && p_in.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(p_in, true);
				return;
			}
			break;
			case 43:
			// The 43 byte is already consumed, so innerRead starts at the first field tag.
			innerRead(p_in);
			return;
			default:
			// Any other first byte, for example 44, ends decoding with this exception.
			throw new RuntimeException("Incompatable grunt version '" + _ver + "'");
		}
	}
	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	/**
	 * Reads the tagged layout in writeData's order: info, authType, level, privateLoginInfo,
	 * guildInfo, shardID. Running out of input before a field means success with the rest
	 * untouched; ABORT at any field returns false at once; any other shouldReadNext result leaves
	 * that field unchanged and moves on.
	 */
	protected boolean innerRead(MessageReader p_in) throws IOException {
		if (!innerReadFieldInfo(p_in)) {
			return false;
		}
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			{
				int at = PackUtil.unpackInt(p_in);
				AuthType authTypeTmpVal = AuthType.EMAIL;
				// An ordinal outside the enum range, such as -1, falls back to EMAIL instead of
				// throwing.
				if (at >= 0 && at < AuthType.valuesCached().length) {
					authTypeTmpVal = AuthType.valuesCached()[at];
				}
				authType = authTypeTmpVal;
			}
			break;
			case ABORT:
			return false;
		}
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			level = PackUtil.unpackInt(p_in);
			break;
			case ABORT:
			return false;
		}
		if (!innerReadFieldPrivateLoginInfo(p_in)) {
			return false;
		}
		if (!innerReadFieldGuildInfo(p_in)) {
			return false;
		}
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			shardID = PackUtil.unpackInt(p_in);
			break;
			case ABORT:
			return false;
		}
		return true;
	}
	/**
	 * Reads the guild block in the order ID, name, emblem, warBorder. A new BasicGuildInfo
	 * replaces the old one only when the block tag yields READ, so a skipped block keeps the
	 * earlier object; inside the block each field is optional once input runs out.
	 */
	protected boolean innerReadFieldGuildInfo(MessageReader p_in) throws IOException {
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			p_in.beginBlock();
			guildInfo = new BasicGuildInfo();
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					guildInfo.iD = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					guildInfo.name = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					{
						int at = PackUtil.unpackInt(p_in);
						// Unknown emblem indices become LUCKY_ORCS_FOOT rather than failing.
						GuildEmblemType emblemTmpVal = GuildEmblemType.LUCKY_ORCS_FOOT;
						if (at >= 0 && at < GuildEmblemType.valuesCached().length) {
							emblemTmpVal = GuildEmblemType.valuesCached()[at];
						}
						guildInfo.emblem = emblemTmpVal;
					}
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					guildInfo.warBorder = PackUtil.unpackInt(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			p_in.endBlock();
			break;
			case ABORT:
			return false;
		}
		return true;
	}
	/**
	 * Same block pattern for BasicUserInfo with eleven fields; the order here is the wire order,
	 * and moving a field would make every later field decode from the wrong bytes.
	 */
	protected boolean innerReadFieldInfo(MessageReader p_in) throws IOException {
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			p_in.beginBlock();
			info = new BasicUserInfo();
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.iD = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.name = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.userLastActive = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.teamLevel = PackUtil.unpackInt(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					{
						int at = PackUtil.unpackInt(p_in);
						// Out-of-range unit indices map to UnitType.DEFAULT; guildRole below uses
						// the same rule with MEMBER.
						UnitType oldAvatarTmpVal = UnitType.DEFAULT;
						if (at >= 0 && at < UnitType.valuesCached().length) {
							oldAvatarTmpVal = UnitType.valuesCached()[at];
						}
						info.oldAvatar = oldAvatarTmpVal;
					}
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.vIPLevel = PackUtil.unpackInt(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.guildID = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					{
						int at = PackUtil.unpackInt(p_in);
						GuildRole guildRoleTmpVal = GuildRole.MEMBER;
						if (at >= 0 && at < GuildRole.valuesCached().length) {
							guildRoleTmpVal = GuildRole.valuesCached()[at];
						}
						info.guildRole = guildRoleTmpVal;
					}
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.creationTime = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					// The avatar is its own nested block, so it is delegated; a false from the
					// helper aborts the whole read.
					if (!innerReadFieldInfo_Avatar(p_in)) {
						return false;
					}
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					info.previousName = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			p_in.endBlock();
			break;
			case ABORT:
			return false;
		}
		return true;
	}
	/**
	 * Called only after its caller saw input and a READ tag, so the block is opened without its
	 * own availability check. Replaces info.avatar with a new Avatar, then reads unit and skin,
	 * each falling back to DEFAULT on a bad index.
	 */
	protected boolean innerReadFieldInfo_Avatar(MessageReader p_in) throws IOException {
		p_in.beginBlock();
		info.avatar = new Avatar();
		if (p_in.available() != 0) {
			switch(shouldReadNext(16, p_in)) {
				case READ:
				{
					int at = PackUtil.unpackInt(p_in);
					UnitType unitTmpVal = UnitType.DEFAULT;
					if (at >= 0 && at < UnitType.valuesCached().length) {
						unitTmpVal = UnitType.valuesCached()[at];
					}
					info.avatar.unit = unitTmpVal;
				}
				break;
				case ABORT:
				return false;
			}
		}
		if (p_in.available() != 0) {
			switch(shouldReadNext(16, p_in)) {
				case READ:
				{
					int at = PackUtil.unpackInt(p_in);
					ItemType skinTmpVal = ItemType.DEFAULT;
					if (at >= 0 && at < ItemType.valuesCached().length) {
						skinTmpVal = ItemType.valuesCached()[at];
					}
					info.avatar.skin = skinTmpVal;
				}
				break;
				case ABORT:
				return false;
			}
		}
		p_in.endBlock();
		return true;
	}
	/**
	 * Reads the private login block: email, four platform IDs, four platform names and the support
	 * token. facebookID is unpacked as a long while the other IDs are strings, so each field's
	 * decoder must stay as written.
	 */
	protected boolean innerReadFieldPrivateLoginInfo(MessageReader p_in) throws IOException {
		if (p_in.available() == 0) {
			return true;
		}
		switch(shouldReadNext(16, p_in)) {
			case READ:
			p_in.beginBlock();
			privateLoginInfo = new PrivateUserInfo();
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.email = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.facebookID = PackUtil.unpackLong(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.googlePlusID = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.gameCenterID = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.gameCircleID = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.facebookName = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.googlePlusName = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.gameCenterName = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.gameCircleName = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			if (p_in.available() != 0) {
				switch(shouldReadNext(16, p_in)) {
					case READ:
					privateLoginInfo.zendeskUserToken = PackUtil.unpackString(p_in);
					break;
					case ABORT:
					return false;
				}
			}
			p_in.endBlock();
			break;
			case ABORT:
			return false;
		}
		return true;
	}
	/**
	 * Reads the V1 layout, where every field follows a 42 marker read with unpackInt. If the
	 * stream ends or a marker differs, the method returns and later fields keep their current
	 * values; for example a stream holding only info leaves authType EMAIL and level 0 from the
	 * constructor.
	 */
	public void innerReadV1(MessageReader p_in, boolean p_versionRead) throws IOException {
		// the leading marker is only checked here when the caller has not consumed it yet
		if (!p_versionRead) {
			if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
				return;
			}
		}
		// info is replaced before the nested read, so a partial nested read leaves a new object
		// rather than the earlier one.
		info = new BasicUserInfo();
		info.innerReadV1(p_in, false);
		if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
			return;
		}
		int $authtype_ = PackUtil.unpackInt(p_in);
		authType = AuthType.EMAIL;
		// Same range check as the tagged path: a bad ordinal leaves EMAIL.
		if ($authtype_ >= 0 && $authtype_ < AuthType.valuesCached().length) {
			authType = AuthType.valuesCached()[$authtype_];
		}
		if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
			return;
		}
		level = PackUtil.unpackInt(p_in);
		if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
			return;
		}
		privateLoginInfo = new PrivateUserInfo();
		privateLoginInfo.innerReadV1(p_in, false);
		if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
			return;
		}
		guildInfo = new BasicGuildInfo();
		guildInfo.innerReadV1(p_in, false);
		if (p_in.available() == 0 || PackUtil.unpackInt(p_in) != 42) {
			return;
		}
		shardID = PackUtil.unpackInt(p_in);
	}
	@Override
	public String toString() {
		// Nested objects print through their own toString; a null field appends the text null.
		StringBuilder output = new StringBuilder();
		output.append("UserInfoResponse").append(" [");
		output.append("info=").append(info);
		output.append(", authType=").append(authType);
		output.append(", level=").append(level);
		output.append(", privateLoginInfo=").append(privateLoginInfo);
		output.append(", guildInfo=").append(guildInfo);
		output.append(", shardID=").append(shardID);
		output.append("]");
		return output.toString();
	}
	/**
	 * Writes the tagged layout: each field is preceded by the same 16 tag innerRead passes to
	 * shouldReadNext, and nested objects sit inside a block to match the reader's
	 * beginBlock/endBlock. All six fields are always written, and the nested objects and authType
	 * must be non-null because their methods are called directly.
	 */
	public void writeData(BufferWriter p_out) throws IOException {
		{
			p_out.write(16);
			{
				p_out.beginBlock();
				info.writeData(p_out);
				p_out.endBlock();
			}
		}
		{
			p_out.write(16);
			// Enums travel as ordinals, so reordering AuthType constants changes what readers
			// decode.
			PackUtil.packInt(p_out, authType.ordinal());
		}
		{
			p_out.write(16);
			PackUtil.packInt(p_out, level);
		}
		{
			p_out.write(16);
			{
				p_out.beginBlock();
				privateLoginInfo.writeData(p_out);
				p_out.endBlock();
			}
		}
		{
			p_out.write(16);
			{
				p_out.beginBlock();
				guildInfo.writeData(p_out);
				p_out.endBlock();
			}
		}
		{
			p_out.write(16);
			PackUtil.packInt(p_out, shardID);
		}
	}
	/**
	 * Writes a 42 marker before each field, in the order innerReadV1 checks them, with no tags or
	 * blocks.
	 */
	public void writeDataV1(BufferWriter p_out) throws IOException {
		PackUtil.packInt(p_out, 42);
		info.writeDataV1(p_out);
		PackUtil.packInt(p_out, 42);
		PackUtil.packInt(p_out, authType.ordinal());
		PackUtil.packInt(p_out, 42);
		PackUtil.packInt(p_out, level);
		PackUtil.packInt(p_out, 42);
		privateLoginInfo.writeDataV1(p_out);
		PackUtil.packInt(p_out, 42);
		guildInfo.writeDataV1(p_out);
		PackUtil.packInt(p_out, 42);
		PackUtil.packInt(p_out, shardID);
	}
	/**
	 * Public fields set directly by callers; level and shardID are boxed Integer but both
	 * constructors start them at 0.
	 */
	public BasicUserInfo info;
	public AuthType authType;
	public Integer level;
	public PrivateUserInfo privateLoginInfo;
	public BasicGuildInfo guildInfo;
	public Integer shardID;
}
