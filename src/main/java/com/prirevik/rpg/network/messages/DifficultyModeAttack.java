package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.stream.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.util.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Field order and the name suffix define the wire format; reordering breaks existing peers.
 */
public class DifficultyModeAttack extends NetworkMessage {

	private static final String FULL_NAME = "DifficultyModeAttack1";

	public DifficultyModeAttack() {
		super(FULL_NAME);
		this.lootEarned = new ArrayList<>(0);
		this.heroes = new ArrayList<>(0);
		this.stagesCleared = 0;
		this.attackEndTime = 0l;
	}

	public DifficultyModeAttack(MessageReader __reader) throws IOException {
		super(FULL_NAME, __reader);
		this.lootEarned = new ArrayList<>(0);
		this.heroes = new ArrayList<>(0);
		this.stagesCleared = 0;
		this.attackEndTime = 0l;
		// An empty stream is valid: the message keeps every default and is tagged V1.
		if (__reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		int __version = __reader.read();
		switch (__version) {
			case 42: {
				// 42 followed by three zero bytes marks the legacy format
				if (__reader.read() == 0 && __reader.read() == 0 && __reader.read() == 0) {
					this.setVersion(GruntVersion.V1);
					this.innerReadV1(__reader, true);
				}
				// A 42 not followed by three zero bytes returns with defaults, without an error.
				return;
			}
			case 43: {
				this.innerRead(__reader);
				return;
			}
			default:
				break;
		}
		// Reached only for a leading byte other than 42 or 43; any other format is rejected.
		throw new RuntimeException("Incompatable grunt version '" + __version + '\'');
	}

	public AttackBase base = new AttackBase();
	public GameMode gameMode = GameMode.CAMPAIGN;
	public Integer modeDifficulty = 0;
	public List<RewardDrop> lootEarned;
	public List<UnitType> heroes;
	public Integer stagesCleared;
	public Long attackEndTime;

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	@Override
	protected boolean innerRead(MessageReader __reader) throws IOException {
		if (!this.innerReadFieldBase(__reader)) {
			return false;
		}
		// Fields are read in fixed wire order; once input runs out the rest keep their defaults,
		// so new fields must go at the end.
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// gameMode
					{
						int __intRead = PackUtil.unpackInt(__reader);
						GameMode __result;
						// An ordinal outside the GameMode table falls back to CAMPAIGN instead of
						// throwing, e.g. index 99 with fewer modes.
						if ((__intRead >= 0) && (__intRead < (GameMode.valuesCached()).length)) {
							__result = (GameMode.valuesCached())[__intRead];
						} else {
							__result = GameMode.CAMPAIGN;
						}
						this.gameMode = __result;
					}
					break;
				}
				case SKIP: {
					// SKIP stops reading and reports failure, leaving the fields after this one at
					// their defaults.
					return false;
				}
				default:
					break;
			}
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// modeDifficulty
					{
						this.modeDifficulty = PackUtil.unpackInt(__reader);
					}
					break;
				}
				case SKIP: {
					return false;
				}
				default:
					break;
			}
		}
		if (!this.innerReadFieldLootEarned(__reader)) {
			return false;
		}
		if (!this.innerReadFieldHeroes(__reader)) {
			return false;
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// stagesCleared
					{
						this.stagesCleared = PackUtil.unpackInt(__reader);
					}
					break;
				}
				case SKIP: {
					return false;
				}
				default:
					break;
			}
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// attackEndTime
					{
						this.attackEndTime = PackUtil.unpackLong(__reader);
					}
					break;
				}
				case SKIP: {
					return false;
				}
				default:
					break;
			}
		}
		return true;
	}

}
