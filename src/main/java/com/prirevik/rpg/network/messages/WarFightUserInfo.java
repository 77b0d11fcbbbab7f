/*
 * Holds one player's entry in a war fight (user info, contribution, points earned, guild info,
 * lineup and guild MMR) and converts it to and from bytes in two layouts. writeData puts a tag of
 * 16 before each field and frames nested objects with beginBlock/endBlock, while writeDataV1 puts
 * a packed 42 before each field and lets nested objects write themselves. The reading constructor
 * resets every field to its default, then uses the first byte to choose between innerReadV1 and
 * innerRead. innerRead reads the fields in writeData's order and decodes the nested user info,
 * guild info and lineup inline through the innerReadField helpers.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;

public class WarFightUserInfo extends NetworkMessage {
	
	/**
	 * Both constructors pass this name to the superclass, and getFullName_Static returns the same
	 * text from its own literal, so any rename has to change both.
	 */
	private static final String FULL_NAME = "WarFightUserInfo1";

	/**
	 * Gives the message name without needing an instance; keep this literal in step with
	 * FULL_NAME.
	 */
	public static String getFullName_Static () {
		return "WarFightUserInfo1";
	}
	
	/** Information about the user; avatar, name, etc. */
	public BasicUserInfo info;
	/**
	 * Both constructors set the boxed counters to 0, so they are non-null after construction even
	 * if decoding never reaches them.
	 */
	public Integer contribution;
	public Integer pointsEarned;
	/** Basic info about the guild they belong to */
	public BasicGuildInfo guildInfo;
	
	/**
	 * Filled on the read path by innerReadFieldLineup: two stage summaries, then points, defeated
	 * and defeatedBy.
	 */
	public WarLineupData lineup;
	
	public Integer guildMMR;
	
	/**
	 * Builds an empty message for sending, with every nested object already allocated so the write
	 * methods have objects to call.
	 */
	public WarFightUserInfo () {
		super(FULL_NAME);
		this.info = new BasicUserInfo();
		this.contribution = 0;
		this.pointsEarned = 0;
		this.guildInfo = new BasicGuildInfo();
		this.lineup = new WarLineupData();
		this.guildMMR = 0;
	}

	/**
	 * Writes the tagged layout, putting tag 16 before each of the six fields and wrapping info,
	 * guildInfo and lineup in blocks so a reader can tell where each nested object ends. The order
	 * (info, contribution, pointsEarned, guildInfo, lineup, guildMMR) must match innerRead, which
	 * expects tag 16 at each step.
	 */
	public void writeData (BufferWriter val) throws IOException {
		
		val.write(16);
		val.beginBlock();
		info.writeData(val);
		val.endBlock();
		
		val.write(16);
		PackUtil.packInt(val, contribution);
		
		val.write(16);
		PackUtil.packInt(val, pointsEarned);
		
		val.write(16);
		val.beginBlock();
		guildInfo.writeData(val);
		val.endBlock();
		
		val.write(16);
		val.beginBlock();
		lineup.writeData(val);
		val.endBlock();
		
		val.write(16);
		PackUtil.packInt(val, guildMMR);
		
	}
	
	/**
	 * Writes the V1 layout, with a packed 42 before every field and no block framing around nested
	 * objects, which write themselves through their own writeDataV1. innerReadV1 reads this
	 * sequence back and stops at the first marker that is not 42.
	 */
	public void writeDataV1 (BufferWriter val) throws IOException {
		
		PackUtil.packInt(val, 42);
		info.writeDataV1(val);
		
		PackUtil.packInt(val, 42);
		PackUtil.packInt(val, contribution);
		
		PackUtil.packInt(val, 42);
		PackUtil.packInt(val, pointsEarned);
		
		PackUtil.packInt(val, 42);
		guildInfo.writeDataV1(val);
		
		PackUtil.packInt(val, 42);
		lineup.writeDataV1(val);
		
		PackUtil.packInt(val, 42);
		PackUtil.packInt(val, guildMMR);
		
	}
	
	/**
	 * Decodes a received message. Every field is reset to its default first, so any field the
	 * stream leaves out still holds a usable value. An empty reader gives a V1 message with all
	 * defaults, and a first byte other than 42 or 43 throws RuntimeException.
	 */
	public WarFightUserInfo (MessageReader val) throws IOException
	{
		super(FULL_NAME, val);
		this.info = new BasicUserInfo();
		this.contribution = 0;
		this.pointsEarned = 0;
		this.guildInfo = new BasicGuildInfo();
		this.lineup = new WarLineupData();
		this.guildMMR = 0;
		if (val.available() == 0) { setVersion(GruntVersion.V1); return; }
		else {
			// 42 followed by three zero bytes marks the V1 format, 43 the field-tagged format
			int _id_ = val.read();
			switch (_id_)
			{
			case 42:
				// If any of the three bytes after 42 is nonzero, the constructor returns with all
				// fields at their defaults and no version set.
				if (val.read() != 0) return;
				if (val.read() != 0) return;
				if (val.read() != 0) return;
				// Passing true tells innerReadV1 that the leading marker is already consumed, so
				// it starts reading info at once.
				setVersion(GruntVersion.V1); innerReadV1(val, true);
				return ;
			case 43:
				// The boolean from innerRead is not checked here; a false return simply leaves the
				// fields after the stopping point at their defaults.
				innerRead(val); return;
			default:
				throw new RuntimeException("Incompatable grunt version '" + _id_ + "'");
			}
		}
	}
	
	/**
	 * Reads the tagged layout in writeData's order. Before each field it treats an exhausted
	 * reader as success, then asks shouldReadNext with tag 16: READ decodes the field, ABORT
	 * returns false, and any other result leaves the field unchanged. A false from a nested helper
	 * is passed straight up, so no later field is read.
	 */
	protected boolean innerRead(MessageReader val) throws IOException
	{
		if (!innerReadFieldInfo(val)) return false;
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			this.contribution = PackUtil.unpackInt(val);
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			this.pointsEarned = PackUtil.unpackInt(val);
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		// guildInfo and lineup are nested blocks, so each goes through its own helper rather than
		// a single unpack call.
		if (!innerReadFieldGuildInfo(val)) return false;
		if (!innerReadFieldLineup(val)) return false;
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			this.guildMMR = PackUtil.unpackInt(val);
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		return true;
	}
	
	/**
	 * Replaces guildInfo with a fresh object only when its tag reads as READ, then reads iD, name,
	 * emblem and warBorder in that order. Each sub-field is tried only while the block still has
	 * data, so a short block leaves the remaining sub-fields as a fresh BasicGuildInfo holds them.
	 */
	protected boolean innerReadFieldGuildInfo (MessageReader val) throws IOException
	{
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			val.beginBlock();
			this.guildInfo = new BasicGuildInfo();
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.guildInfo.iD = PackUtil.unpackLong(val);
					break;
				case ABORT: 
					// Returning false here ends the whole decode through innerRead, so lineup and
					// guildMMR keep their defaults.
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.guildInfo.name = PackUtil.unpackString(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					{
						// out-of-range ordinals fall back to a default value
						int index = PackUtil.unpackInt(val);
						// For example, if GuildEmblemType had five values, an index of 5 or -1
						// would give LUCKY_ORCS_FOOT, while 2 would give the third value.
						this.guildInfo.emblem = (index >= 0 && index < GuildEmblemType.valuesCached().length) ? GuildEmblemType.valuesCached()[index] : GuildEmblemType.LUCKY_ORCS_FOOT;
						break;
					}
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.guildInfo.warBorder = PackUtil.unpackInt(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			
			val.endBlock();
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		return true;
	}
	
	/**
	 * Decodes info as one block of eleven optional sub-fields in a fixed order: iD, name,
	 * userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime, avatar,
	 * previousName. A block that carries only a prefix of these still succeeds, because each
	 * sub-field is tried only while data remains.
	 */
	protected boolean innerReadFieldInfo (MessageReader val) throws IOException
	{
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			val.beginBlock();
			this.info = new BasicUserInfo();
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.iD = PackUtil.unpackLong(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.name = PackUtil.unpackString(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.userLastActive = PackUtil.unpackLong(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.teamLevel = PackUtil.unpackInt(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					{
						int index = PackUtil.unpackInt(val);
						// An index the local UnitType array lacks decodes as UnitType.DEFAULT
						// instead of throwing ArrayIndexOutOfBoundsException.
						this.info.oldAvatar = (index >= 0 && index < UnitType.valuesCached().length) ? UnitType.valuesCached()[index] : UnitType.DEFAULT;
						break;
					}
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.vIPLevel = PackUtil.unpackInt(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.guildID = PackUtil.unpackLong(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					{
						int index = PackUtil.unpackInt(val);
						// Role indices out of range fall back to MEMBER, not to a DEFAULT constant
						// as the unit and item fields do.
						this.info.guildRole = (index >= 0 && index < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[index] : GuildRole.MEMBER;
						break;
					}
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.creationTime = PackUtil.unpackLong(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					// The avatar is a nested block of its own, and a false result from its helper
					// aborts the rest of the info decode.
					if (!innerReadFieldInfo_Avatar(val)) return false;
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.info.previousName = PackUtil.unpackString(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			
			val.endBlock();
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		return true;
	}
	
	/**
	 * Called only after the avatar tag reads as READ. It opens the avatar block itself, always
	 * replaces info.avatar with a new Avatar, and then reads unit followed by skin, mapping
	 * out-of-range indices to each enum's DEFAULT.
	 */
	protected boolean innerReadFieldInfo_Avatar (MessageReader val) throws IOException
	{
		val.beginBlock();
		info.avatar = new Avatar();
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				{
					int index = PackUtil.unpackInt(val);
					info.avatar.unit = (index >= 0 && index < UnitType.valuesCached().length) ? UnitType.valuesCached()[index] : UnitType.DEFAULT;
					break;
				}
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				{
					int index = PackUtil.unpackInt(val);
					info.avatar.skin = (index >= 0 && index < ItemType.valuesCached().length) ? ItemType.valuesCached()[index] : ItemType.DEFAULT;
					break;
				}
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		
		val.endBlock();
		return true;
	}
	
	/**
	 * Decodes lineup: stage1 and stage2 are nested blocks handled by the Stage helpers, followed
	 * by points, defeated and defeatedBy read as plain values.
	 */
	protected boolean innerReadFieldLineup (MessageReader val) throws IOException
	{
		if (val.available() == 0) return true;
		switch (shouldReadNext(16, val))
		{
		case READ: 
			val.beginBlock();
			this.lineup = new WarLineupData();
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					if (!innerReadFieldLineup_Stage1(val)) return false;
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					if (!innerReadFieldLineup_Stage2(val)) return false;
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.lineup.points = PackUtil.unpackInt(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.lineup.defeated = PackUtil.unpackBoolean(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			if (val.available() != 0) {
				switch (shouldReadNext(16, val))
				{
				case READ: 
					this.lineup.defeatedBy = PackUtil.unpackString(val);
					break;
				case ABORT: 
					return false;
				default: 
					break;
				}
			}
			
			val.endBlock();
			break;
		case ABORT: 
			return false;
		default: 
			break;
		}
		return true;
	}
	
	/**
	 * Decodes one stage as power followed by a hero list stored column by column: a count, then a
	 * summary block in which each hero property appears for all heroes in turn, then health and
	 * energy for all heroes. For example, with a count of 2 the type column holds two ints (hero
	 * 0, hero 1), the rarity column the next two, and so on.
	 */
	protected boolean innerReadFieldLineup_Stage1 (MessageReader val) throws IOException
	{
		val.beginBlock();
		this.lineup.stage1 = new LineupSummary();
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				this.lineup.stage1.power = PackUtil.unpackInt(val);
				break;
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				{
					val.beginBlock();
					int _size_ = PackUtil.unpackSize(val);
					// The count is checked against val.available(), so a negative count or one
					// larger than what remains throws IOException before the ArrayList capacity is
					// allocated.
					if (_size_ < 0 || _size_ > val.available()) throw new IOException("Invalid lineup size " + _size_);
					this.lineup.stage1.lineup = new ArrayList<ExtendedHeroSummary>(_size_);
					// Every list entry is created before any column is read, because each column
					// loop walks the whole list and fills in one property per hero.
					for (int i=0;i<_size_;i++)
					{
						ExtendedHeroSummary next;
						next = new ExtendedHeroSummary();
						this.lineup.stage1.lineup.add(next);
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							{
								val.beginBlock();
								// A summary is allocated for every hero up front so the column
								// loops below have an object to assign into.
								for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
								{
									next.summary = new HeroSummary();
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										// One tag covers the whole column, so if it is not READ,
										// every hero keeps the type a fresh HeroSummary holds.
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.type = (index >= 0 && index < UnitType.valuesCached().length) ? UnitType.valuesCached()[index] : UnitType.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.rarity = (index >= 0 && index < Rarity.valuesCached().length) ? Rarity.valuesCached()[index] : Rarity.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											next.summary.level = PackUtil.unpackInt(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											next.summary.stars = PackUtil.unpackInt(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											next.summary.isLegendary = PackUtil.unpackBoolean(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.skin = (index >= 0 && index < ItemType.valuesCached().length) ? ItemType.valuesCached()[index] : ItemType.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								
								val.endBlock();
								break;
							}
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							// health and energy sit outside the summary block but use the same
							// one-value-per-hero column layout.
							for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
							{
								next.health = PackUtil.unpackInt(val);
							}
							break;
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							for (ExtendedHeroSummary next : this.lineup.stage1.lineup)
							{
								next.energy = PackUtil.unpackInt(val);
							}
							break;
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					
					val.endBlock();
					break;
				}
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		
		val.endBlock();
		return true;
	}
	
	/**
	 * Mirrors innerReadFieldLineup_Stage1 for stage2, with the same size bound and column order,
	 * so a layout change to one stage has to be made in both.
	 */
	protected boolean innerReadFieldLineup_Stage2 (MessageReader val) throws IOException
	{
		val.beginBlock();
		this.lineup.stage2 = new LineupSummary();
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				this.lineup.stage2.power = PackUtil.unpackInt(val);
				break;
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		if (val.available() != 0) {
			switch (shouldReadNext(16, val))
			{
			case READ: 
				{
					val.beginBlock();
					int _size_ = PackUtil.unpackSize(val);
					// Same bound as stage1: the declared count may not be negative or exceed
					// val.available().
					if (_size_ < 0 || _size_ > val.available()) throw new IOException("Invalid lineup size " + _size_);
					this.lineup.stage2.lineup = new ArrayList<ExtendedHeroSummary>(_size_);
					for (int i=0;i<_size_;i++)
					{
						ExtendedHeroSummary next;
						next = new ExtendedHeroSummary();
						this.lineup.stage2.lineup.add(next);
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							{
								val.beginBlock();
								for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
								{
									next.summary = new HeroSummary();
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.type = (index >= 0 && index < UnitType.valuesCached().length) ? UnitType.valuesCached()[index] : UnitType.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.rarity = (index >= 0 && index < Rarity.valuesCached().length) ? Rarity.valuesCached()[index] : Rarity.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											next.summary.level = PackUtil.unpackInt(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											next.summary.stars = PackUtil.unpackInt(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											next.summary.isLegendary = PackUtil.unpackBoolean(val);
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								if (val.available() != 0) {
									switch (shouldReadNext(16, val))
									{
									case READ: 
										for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
										{
											int index = PackUtil.unpackInt(val);
											next.summary.skin = (index >= 0 && index < ItemType.valuesCached().length) ? ItemType.valuesCached()[index] : ItemType.DEFAULT;
										}
										break;
									case ABORT: 
										return false;
									default: 
										break;
									}
								}
								
								val.endBlock();
								break;
							}
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
							{
								next.health = PackUtil.unpackInt(val);
							}
							break;
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					if (val.available() != 0) {
						switch (shouldReadNext(16, val))
						{
						case READ: 
							for (ExtendedHeroSummary next : this.lineup.stage2.lineup)
							{
								next.energy = PackUtil.unpackInt(val);
							}
							break;
						case ABORT: 
							return false;
						default: 
							break;
						}
					}
					
					val.endBlock();
					break;
				}
			case ABORT: 
				return false;
			default: 
				break;
			}
		}
		
		val.endBlock();
		return true;
	}
	
	/**
	 * Reads the V1 layout in writeDataV1's order. With skipMarker false it expects a leading 42
	 * before info, and the constructor passes true because it has already read the 42 and its
	 * three zero bytes. After info, each field needs data remaining and a marker of exactly 42;
	 * otherwise reading stops without error and later fields keep their current values. Nested
	 * objects are recreated and decoded by their own innerReadV1 with skipMarker false.
	 */
	public void innerReadV1 (MessageReader val, boolean skipMarker) throws IOException
	{
		if (!skipMarker && val.available() == 0) return;
		if (!skipMarker && PackUtil.unpackInt(val) != 42) return;
			this.info = new BasicUserInfo();
			this.info.innerReadV1(val, false);
		if (val.available() == 0) return;
		// For example, if the marker before contribution unpacks as 7, the method returns and
		// contribution, pointsEarned, guildInfo, lineup and guildMMR keep the values the
		// constructor set.
		if (PackUtil.unpackInt(val) != 42) return;
		this.contribution = PackUtil.unpackInt(val);
		if (val.available() == 0) return;
		if (PackUtil.unpackInt(val) != 42) return;
		this.pointsEarned = PackUtil.unpackInt(val);
		if (val.available() == 0) return;
		if (PackUtil.unpackInt(val) != 42) return;
			this.guildInfo = new BasicGuildInfo();
			this.guildInfo.innerReadV1(val, false);
		if (val.available() == 0) return;
		if (PackUtil.unpackInt(val) != 42) return;
			this.lineup = new WarLineupData();
			this.lineup.innerReadV1(val, false);
		if (val.available() == 0) return;
		if (PackUtil.unpackInt(val) != 42) return;
		this.guildMMR = PackUtil.unpackInt(val);
	}
	
/**
 * Lists the six fields in declaration order, and nested objects appear through their own toString.
 */
@Override
public java.lang.String toString() {
	StringBuilder sb = new StringBuilder();
	sb.append("WarFightUserInfo [");
	sb.append(new StringBuilder().append("info=").append(info).toString());
	sb.append(new StringBuilder().append(", contribution=").append(contribution).toString());
	sb.append(new StringBuilder().append(", pointsEarned=").append(pointsEarned).toString());
	sb.append(new StringBuilder().append(", guildInfo=").append(guildInfo).toString());
	sb.append(new StringBuilder().append(", lineup=").append(lineup).toString());
	sb.append(new StringBuilder().append(", guildMMR=").append(guildMMR).toString());
	sb.append("]");
	return sb.toString();
}
}
