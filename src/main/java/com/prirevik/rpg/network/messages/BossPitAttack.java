package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.GruntInputStream;
import com.prirevik.grunt.translate.GruntMessage;
import com.prirevik.grunt.translate.MessageVersion;
import com.prirevik.common.packing.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BossPitAttack extends GruntMessage {

	private static final String FULL_NAME = "BossPitAttack1";
	
	public BossPitAttack(GruntInputStream reader) throws IOException {
	super(FULL_NAME, reader);
		
		// An empty stream is read as V1 with every field at its default.
		if(reader.available() == 0) {
			this.setVersion(MessageVersion.V1);
			return;
		}
	
		// 42 introduces the V1 layout, 43 the field-by-field layout
		int val = reader.read();
		switch(val) {
		case 42:
			// The version tag is followed by three zero bytes. If any of them is nonzero, no
			// fields are read and the version is left unset.
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				this.setVersion(MessageVersion.V1);
				this.innerReadV1(reader, true);
			}
			break;
		case 43:
			this.innerRead(reader);
			break;
		default:
			throw new RuntimeException("Incompatable grunt version '" + val + "'");
		}
	}
	
	public static String getFullName_Static() {
	    return FULL_NAME;
	}
	
	public BossPitAttack() {
		super(FULL_NAME);
	}
	
	public AttackBase base = new AttackBase();
	public HeroLineup attackerHeroes = new HeroLineup();
	public UnitType bossType = UnitType.DEFAULT;
	public Integer phase = 0;
	public List<RewardDrop> lootEarned = new ArrayList<RewardDrop>(0);
	public Integer modeDifficulty = 0;
	
	@Override
	protected boolean innerRead(GruntInputStream reader) throws IOException {
		if (!this.innerReadFieldBase(reader)) return false;
		if (!this.innerReadFieldAttackerHeroes(reader)) return false;
		// When no bytes remain, the later fields keep their initial values, so shorter messages
		// still read.
		if (reader.available() != 0) {
		// Every optional field follows one pattern: a read action of 1 reads the field, 2 stops
		// the whole read with false, and anything else leaves the field at its default.
		switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
			case 1:
			int tempB;
			tempB = PackUtil.unpackInt(reader);
			// An ordinal outside the cached enum range, such as a negative number or one from a
			// newer enum, falls back to UnitType.DEFAULT instead of throwing.
			this.bossType = tempB >= 0 && tempB < UnitType.valuesCached().length ? UnitType.valuesCached()[tempB] : UnitType.DEFAULT;
			break;
			case 2:
			return false;
			default:
			break;
		}
		}
		if (reader.available() != 0) {
		switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
			case 1:
			this.phase = PackUtil.unpackInt(reader);
			break;
			case 2:
			return false;
			default:
			break;
		}
		}
		if (!this.innerReadFieldLootEarned(reader)) return false;
		if (reader.available() != 0) {
		switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
			case 1:
			this.modeDifficulty = PackUtil.unpackInt(reader);
			break;
			case 2:
			return false;
			default:
			break;
		}
		}
		return true;
	}
	
	protected boolean innerReadFieldAttackerHeroes(GruntInputStream reader) throws IOException {
		if (reader.available() != 0) {
		switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
			case 1:
			// The nested scope opened here has to be closed by endNested. The early false returns
			// inside it leave it open.
			reader.beginNested();
			this.attackerHeroes = new HeroLineup();
			if (reader.available() != 0) {
			switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
				case 1:
				int tempE = PackUtil.unpackSize(reader);
				// The capacity is capped by the bytes still available, so a large declared size
				// cannot force a huge allocation. The loop still runs tempE times.
				this.attackerHeroes.heroes = new ArrayList<UnitType>(Math.min(tempE, reader.available()));
				for (int tempF = 0; tempF < tempE; tempF++) {
					int tempG;
					tempG = PackUtil.unpackInt(reader);
					UnitType tempH;
					tempH = tempG >= 0 && tempG < UnitType.valuesCached().length ? UnitType.valuesCached()[tempG] : UnitType.DEFAULT;
					this.attackerHeroes.heroes.add(tempH);
				}
				break;
				case 2:
				return false;
				default:
				break;
			}
			}
			if (reader.available() != 0) {
			switch(BossPitAttack$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, reader) - 1]) {
				case 1:
				int tempI;
				tempI = PackUtil.unpackInt(reader);
				this.attackerHeroes.mercenaryType = tempI >= 0 && tempI < UnitType.valuesCached().length ? UnitType.valuesCached()[tempI] : UnitType.DEFAULT;
				break;
				case 2:
				return false;
				default:
				break;
			}
			}
			reader.endNested();
			break;
			case 2:
			return false;
			default:
			break;
		}
		}
		return true;
	}

}
