/*
 * Holds a crypt-raid attack request (a rank, a hero lineup and a stage) and turns it into bytes
 * and back in two layouts. The reading constructor chooses the layout from the first byte. 0x2b
 * sends the body to innerRead, which reads typecode-tagged fields and hands the lineup's nested
 * block to innerReadFieldAttackingHeroes. 0x2a followed by three zero bytes sends it to
 * innerReadV1, which reads fields that each follow a marker. writeData and writeDataV1 produce
 * those same layouts, and each reader must take fields in its writer's order: rank, lineup, stage.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;

public class StartCryptRaidAttack extends NetworkMessage {
    private final static String FULL_NAME = "StartCryptRaidAttack1";
    
    /**
     * Both constructors first set these boxed fields to 0 or a fresh HeroLineup, so any field the
     * stream leaves out keeps that value.
     */
    public java.lang.Integer rankToAttack;
    public HeroLineup attackingHeroes;
    public java.lang.Integer stageToAttack;
    
    public StartCryptRaidAttack() {
    // Default constructor
        super(FULL_NAME);
    rankToAttack = Integer.valueOf(0);
    attackingHeroes = new HeroLineup();
    stageToAttack = Integer.valueOf(0);
    }
    
    /**
     * Any first byte other than 0x2a or 0x2b throws a RuntimeException. A 0x2a not followed by
     * three zero bytes makes the constructor return with every field at its default and no version
     * set here.
     */
    public StartCryptRaidAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
    rankToAttack = Integer.valueOf(0);
    attackingHeroes = new HeroLineup();
    stageToAttack = Integer.valueOf(0);
        
        // An empty body is accepted as V1, with every field at its default.
        if (reader.available() == 0) {
            // Nothing to read: treat as the current version
            this.setVersion(GruntVersion.V1);
            return;
        }

        int version = reader.read();
        switch(version) {
            case 0x2a:
                // The four bytes read here count as the first field marker, so innerReadV1 gets
                // true and reads rankToAttack without reading a marker first.
                if (reader.read() != 0 ||
                   reader.read() != 0 ||
                   reader.read() != 0) {
                    return;
                } else {
                    this.setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                }
                break;
            // If innerRead aborts part-way, the fields it had not reached keep their defaults.
            case 0x2b: this.innerRead(reader); break;
            default: throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Reads the tagged layout in write order. A field is read only if bytes remain and
     * shouldReadNext, given typecode 16 (the 0x10 that writeData emits), returns READ. ABORT ends
     * the whole read with false, and any other answer skips the field and keeps its default.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16,reader)) {
                default: {
                    break;
                }
                case ABORT: {
                    return false;
                }
                case READ: {
                    this.rankToAttack = PackUtil.unpackInt(reader);
                    break;
                }
            }
        }
    
        // The lineup has its own method so that an abort inside its nested block also ends this
        // outer read.
        if(!this.innerReadFieldAttackingHeroes(reader)) {
            return false;
        }
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16,reader)) {
                default: {
                    break;
                }
                case ABORT: {
                    return false;
                }
                case READ: {
                    this.stageToAttack = PackUtil.unpackInt(reader);
                    break;
                }
            }
        }

        
        return true;
    }
    
    /**
     * Opens a block and replaces the lineup with a fresh HeroLineup. It then reads a size-prefixed
     * list of UnitType ordinals and a mercenary ordinal, each behind its own typecode-16 check. On
     * ABORT inside the block it returns false before endBlock is reached.
     */
    protected boolean innerReadFieldAttackingHeroes(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16,reader)) {
                default: {
                    break;
                }
                case ABORT: {
                    return false;
                }
                case READ: {
                    reader.beginBlock();
                    this.attackingHeroes = new HeroLineup();
    
                    if(reader.available() != 0) {
                        switch(this.shouldReadNext(16,reader)) {
                            default: {
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            case READ: {
                                int heroesSize = PackUtil.unpackSize(reader);
                                // Initial capacity is capped by the bytes left, so a large claimed
                                // size does not allocate that much up front. For example, size
                                // 1000000 with 12 bytes available gives capacity 12, and the loop
                                // still runs 1000000 times.
                                this.attackingHeroes.heroes = new ArrayList<UnitType>(Math.min(heroesSize, reader.available()));
                                for(int i=0; i< heroesSize; ++i) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    // An ordinal outside UnitType.valuesCached() becomes
                                    // UnitType.DEFAULT instead of throwing. With 10 values, both
                                    // -1 and 10 give DEFAULT.
                                    this.attackingHeroes.heroes.add((ordinal < 0 || ordinal >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ordinal]);
                                }
                                break;
                            }
                        }
                    }
                    if(reader.available() != 0) {
                        switch(this.shouldReadNext(16,reader)) {
                            default: {
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            case READ: {
                                int ordinal = PackUtil.unpackInt(reader);
                                // Same range guard as the list: an out-of-range mercenary ordinal
                                // becomes UnitType.DEFAULT.
                                this.attackingHeroes.mercenaryType = (ordinal < 0 || ordinal >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ordinal];
                                break;
                            }
                        }
                    }
                    reader.endBlock();
                    break;
                }
            }
        }
        return true;
    }
    
    /**
     * Each field follows a packed int marker 0x2a; when hackFirstValueRead is true, the first
     * marker counts as already consumed. Reading stops without error if the stream ends between
     * fields or a marker is not 0x2a, leaving the later fields at their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean hackFirstValueRead) throws IOException {
        if (!hackFirstValueRead && reader.available() == 0) {
        return;
        }
        
        if (hackFirstValueRead || PackUtil.unpackInt(reader) == 0x2a) { // field marker
            this.rankToAttack = PackUtil.unpackInt(reader);
        } else {
            return;
        }
        if (reader.available() == 0) {
        return;
        }
        if (PackUtil.unpackInt(reader) == 0x2a) { // field marker
            this.attackingHeroes = new HeroLineup();
            // Passed false because, unlike the constructor's call, no header bytes were consumed
            // on the lineup's behalf.
            this.attackingHeroes.innerReadV1(reader, false);
        } else {
            return;
        }
        if (reader.available() == 0) {
        return;
        }
        if (PackUtil.unpackInt(reader) == 0x2a) { // field marker
            this.stageToAttack = PackUtil.unpackInt(reader);
        } else {
            return;
        }
    }
    /** Human readable string */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StartCryptRaidAttack [");
    builder.append("rankToAttack=" + this.rankToAttack);
    builder.append(", attackingHeroes=" + this.attackingHeroes);
    builder.append(", stageToAttack=" + this.stageToAttack);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Writes each field as typecode 0x10 followed by its packed value. The lineup goes inside
     * beginBlock/endBlock so that innerReadFieldAttackingHeroes can read it as a nested block.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
writer.write(0x10); // Typecode for field rankToAttack
 PackUtil.packInt(writer, this.rankToAttack);
writer.write(0x10); // Typecode for field attackingHeroes
 writer.beginBlock();
this.attackingHeroes.writeData(writer);
writer.endBlock();
writer.write(0x10); // Typecode for field stageToAttack
 PackUtil.packInt(writer, this.stageToAttack);
    }
    
    /**
     * Writes the layout innerReadV1 expects: a packed 0x2a before each of rank, lineup and stage,
     * with the lineup writing its own V1 fields.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
PackUtil.packInt(writer, 0x2a);
PackUtil.packInt(writer, this.rankToAttack);
PackUtil.packInt(writer, 0x2a);
this.attackingHeroes.writeDataV1(writer);
PackUtil.packInt(writer, 0x2a);
PackUtil.packInt(writer, this.stageToAttack);
    }
    
    
}
