package com.prirevik.rpg.network.messages;

import com.prirevik.net.message.io.BufferWriter;
import com.prirevik.net.message.io.MessageReader;
import com.prirevik.net.message.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data class representing a Boss Pit attack.
 */
public class BossPitAttack extends NetworkMessage {
    
    public AttackBase base = new AttackBase();
    public HeroLineup attackerHeroes;
    public UnitType bossType;
    public Integer phase;
    public List<RewardDrop> lootEarned;
    public Integer modeDifficulty;
    
    // Each field is preceded by a 42 marker; reading stops at the first field that is missing.
    public void innerReadV1(MessageReader reader, boolean nullable) throws IOException {
        // With nullable true the leading marker is not read, and base is parsed straight away.
        // Otherwise, an empty reader or a marker other than 42 leaves every field as it was.
        if ( !nullable && ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) ) {
            return;
        }
        
        // A fresh AttackBase replaces the initial one, so values from an earlier read do not carry
        // over.
        base = new AttackBase();
        base.innerReadV1(reader, false);
        
        // Each later field is optional in the same way: a short or mismatched stream ends the read
        // with the remaining fields untouched.
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        attackerHeroes = new HeroLineup();
        attackerHeroes.innerReadV1(reader, false);
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        int templateOrdinal = PackUtil.unpackInt( reader );
        // Ordinals outside the current UnitType range fall back to DEFAULT rather than failing.
        // Fields already read keep their values.
        if ( templateOrdinal >= 0 && templateOrdinal < UnitType.valuesCached().length ) {
            bossType = UnitType.valuesCached()[templateOrdinal];
        }
        else {
            bossType = UnitType.DEFAULT;
        }
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // phase, lootEarned and modeDifficulty stay null when their marker is missing, since they
        // have no initial value.
        phase = PackUtil.unpackInt( reader );
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        int count = PackUtil.unpackInt( reader );
        // Negative counts and counts larger than the bytes left are rejected before the list is
        // allocated with that capacity.
        if ( count < 0 || count > reader.available() ) {
            throw new IOException( "Invalid lootEarned count: " + count );
        }
        lootEarned = new ArrayList<RewardDrop>(count);
        for ( int i = 0; i < count; ++i ) {
            RewardDrop t = new RewardDrop();
            t.innerReadV1( reader, false );
            lootEarned.add(t);
        }
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        modeDifficulty = PackUtil.unpackInt( reader );
    }

    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append( "BossPitAttack [" );
        builder.append( "base=" + base );
        builder.append( ", attackerHeroes=" + attackerHeroes );
        builder.append( ", bossType=" + bossType );
        builder.append( ", phase=" + phase );
        builder.append( ", lootEarned=" + lootEarned );
        builder.append( ", modeDifficulty=" + modeDifficulty );
        builder.append( "]" );
        return builder.toString();
    }
    
    // Columnar format: every column is preceded by a 16 marker, nested data is wrapped in blocks.
    public void writeData( BufferWriter writer ) throws IOException {
        // Each nested value is wrapped in its own block after the 16 marker.
        writer.write( 16 );
        writer.startBlock();
        
        base.writeData( writer );
        
        writer.endBlock();
        writer.write( 16 );
        writer.startBlock();
        
        attackerHeroes.writeData( writer );
        
        writer.endBlock();
        writer.write( 16 );
        // The enum ordinal goes on the wire, so reordering UnitType constants changes the meaning
        // of stored or sent values.
        PackUtil.packInt( writer, this.bossType.ordinal() );
        
        
        writer.write( 16 );
        PackUtil.packInt( writer, this.phase );
        
        
        writer.write( 16 );
        writer.startBlock();
        
        // The loot count opens the loot block, ahead of the per-field columns it sizes.
        PackUtil.packInt( writer, lootEarned.size() );
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			// Each RewardDrop field is written as its own column in list order. The columns must
			// be consumed in this exact sequence.
			PackUtil.packInt( writer, tv.itemType.ordinal() );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			PackUtil.packInt( writer, tv.resourceType.ordinal() );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			PackUtil.packInt( writer, tv.quantity );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			PackUtil.packBoolean( writer, tv.wasHeroDrop );
		}
        
        writer.write( 16 );
        writer.startBlock();
        
		// The per-drop rune counts let a reader split the flat rune columns that follow. For
		// example, drops with 2 and 1 runes give a count column of 2,1, and then 3 entries in each
		// rune column.
		for ( RewardDrop tv : lootEarned ) {
		PackUtil.packInt( writer, tv.rune.size() );
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		PackUtil.packLong( writer, rune.iD );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.type.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.slot.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.rarity.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.heroRestriction.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.level );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			PackUtil.packInt( writer, rune.stars );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		// The per-rune bonus counts split the key and value columns the same way. Runes with 2 and
		// 0 bonuses give 2 keys in total.
		PackUtil.packInt( writer, rune.bonuses.size() );
		}
		}
		// Remembers the key order written for each bonus map, so the value columns follow it.
		Map<Map<String, RuneBonusData>, List<String>> runesBonusesToKeysMap = new HashMap<Map<String, RuneBonusData>, List<String>>();
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 runesBonusesToKeysMap.put(rune.bonuses, new ArrayList<>());
		for (String key : rune.bonuses.keySet() ) {
		PackUtil.packString( writer, key);
		runesBonusesToKeysMap.get(rune.bonuses).add(key);
		}
		}
		}
        
        writer.startBlock();
		for ( RewardDrop rw : lootEarned ) {
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
		PackUtil.packString( writer, rune.bonuses.get(key).statType);
		}
		}
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
			
			PackUtil.packInt( writer, rune.bonuses.get(key).bonusType.ordinal() );
		}
		}
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
		PackUtil.packInt( writer, rune.bonuses.get(key).subLevel);
		}
		}
		}
        
        writer.endBlock();
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
		 for (RuneData rune : tv.rune ) {
		PackUtil.packInt( writer, rune.fusionPoints );
		}
		}
        
        writer.endBlock();
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			PackUtil.packInt( writer, tv.tier );
		}
        
        writer.endBlock();
        writer.write( 16 );
        PackUtil.packInt( writer, modeDifficulty );
        
    }
    
    public void writeDataV1(BufferWriter writer ) throws IOException {
        // 0x2A is 42, the marker innerReadV1 checks before each field.
        PackUtil.packInt( writer, 0x2A );
        base.writeDataV1( writer );
        PackUtil.packInt( writer, 0x2A );
        attackerHeroes.writeDataV1( writer );
        PackUtil.packInt( writer, 0x2A );
        PackUtil.packInt( writer, this.bossType.ordinal() );
        PackUtil.packInt( writer, 0x2A );
        PackUtil.packInt( writer, this.phase );
        PackUtil.packInt( writer, 0x2A );
        // The count precedes one full V1 record per drop, matching the read loop in innerReadV1.
        PackUtil.packInt( writer, lootEarned.size() );
        for ( RewardDrop tv : lootEarned ) {
            tv.writeDataV1( writer );
        }
        PackUtil.packInt( writer, 0x2A );
        PackUtil.packInt( writer, modeDifficulty );
    }
}
