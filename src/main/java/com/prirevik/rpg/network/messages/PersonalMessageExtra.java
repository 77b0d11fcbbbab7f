/*
 * Decodes and encodes a personal chat message made of a ChatExtra payload, a ChatType and a friend
 * receiver ID, in two wire layouts. The reader constructor picks the layout from the first byte:
 * 43 routes to innerRead, 42 followed by three zero bytes routes to innerReadV1, and an empty
 * stream only marks the message as V1. innerRead hands the payload to innerReadFieldChatData,
 * which calls innerReadFieldChatData_Heroes for the hero lineup. Both decode each collection
 * column by column: every element is allocated first, then one field is read for all elements
 * before the next field starts. writeData and writeDataV1 write the three top-level fields in the
 * order the two readers take them, prefixing each with 16 or 42.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

/**
 * Message type whose three public fields are filled by one of two readers and emitted by one of
 * two writers. The constructors assign every field, so the writers can dereference chatData and
 * type without null checks as long as callers do not set them to null.
 */
public class PersonalMessageExtra extends NetworkMessage {

    /**
     * Full name of the class
     */
    private static final String FULL_NAME = "PersonalMessageExtra1";

    /**
     * Returns the same name both constructors pass to NetworkMessage, so callers can get it
     * without building an instance.
     */
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    /**
     * Payload of the message; innerReadFieldChatData and innerReadV1 each replace it with a new
     * ChatExtra rather than filling the existing one.
     */
    public ChatExtra chatData;
    /**
     * Written and read by ordinal, so its value on the wire is its position in ChatType; an
     * unknown position decodes as NORMAL.
     */
    public ChatType type;
    /**
     * Boxed Long; writeData and writeDataV1 unbox it through packLong, so it must not be null when
     * either writer runs.
     */
    public Long friendReceiverID;

    /**
     * Gives every field a non-null default so writeData can be called at once: chatData.writeData,
     * type.ordinal() and the unboxing of friendReceiverID would each throw on a null.
     */
    public PersonalMessageExtra() {
        super(FULL_NAME);
        // A fresh ChatExtra per message, so two default messages never share a payload object.
        chatData = new ChatExtra();
        type = ChatType.NORMAL;
        friendReceiverID = 0L;
    }

    /**
     * Reads the header byte, picks the layout and fills the fields from the stream. Layout errors
     * in the header raise RuntimeException; read failures raise IOException.
     */
    public PersonalMessageExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // The same defaults as the no-arg constructor are set before any parsing, so any field the
        // stream leaves out keeps them instead of staying null.
        chatData = new ChatExtra();
        type = ChatType.NORMAL;
        friendReceiverID = 0L;
        // With nothing left after the base constructor, no header is read and the message keeps
        // its defaults while being marked as V1.
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // Consumes one byte, so the layout readers below start right after the header.
            int header = reader.read();
            if(header != 42) {
                // Header 43 selects the tagged layout; innerRead reads from the byte after it, and
                // its boolean result is not used here, so whatever it decoded before stopping
                // stays in the fields.
                if(header == 43) {
                    innerRead(reader);
                    return;
                }
                // Any header other than 42 or 43, for example 7, ends construction with an
                // unchecked exception that names the byte.
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }
            // a V1 header is 42 followed by three zero bytes
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                // Reached only after all three bytes after 42 were zero; the && stops at the first
                // non-zero byte, so the checks consume between one and three bytes.
                setVersion(GruntVersion.V1);
                // Passing true makes innerReadV1 skip its own leading 42 check, because the header
                // byte already served as that marker.
                innerReadV1(reader, true);
            }
        }
    }

    /**
     * Reads a packed collection count and rejects it when it is negative or larger than the bytes
     * still available. For example a count of 5 with 3 bytes left throws IOException, which keeps
     * a corrupt count from sizing a list far beyond what the stream could hold.
     */
    private static int readSize(MessageReader reader) throws IOException {
        int size = PackUtil.unpackSize(reader);
        if(size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        // The returned value is at least 0, so callers can use it directly as a loop bound and
        // initial capacity.
        return size;
    }

    /**
     * Reads the tagged layout in fixed order: chatData, then type, then friendReceiverID. It
     * returns false as soon as shouldReadNext answers ABORT and true otherwise; fields after the
     * stop keep their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // The payload reader returns false on its own ABORT, and that stops this method before
        // type and friendReceiverID are touched.
        if(!this.innerReadFieldChatData(reader)) return false;
        // A stream that ends after the payload leaves type at NORMAL instead of failing; the same
        // check guards every field in this class.
        if(reader.available() != 0) {
            // shouldReadNext is asked with tag 16, the same value writeData writes before each
            // field; READ decodes the field, ABORT stops the read, and any other answer runs
            // neither case and leaves the field unchanged.
            switch(this.shouldReadNext(16, reader)) {
            case READ:
            	// The ordinal is read as a packed int and indexed into ChatType.valuesCached().
            	int enumValue = PackUtil.unpackInt(reader);
            	// Both bounds are checked, so a negative ordinal or one equal to the number of
            	// constants, for example 4 when ChatType has four, falls back to NORMAL rather
            	// than throwing.
            	if (enumValue >= 0 && enumValue < ChatType.valuesCached().length) {
            		this.type = ChatType.valuesCached()[enumValue];
            	} else {
            		this.type = ChatType.NORMAL;
            	}
            	break;
             case ABORT:
            	 return false;
            }
        }
        // friendReceiverID follows the same available and tag checks, so a message ending after
        // type keeps the default 0.
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
            case READ:
                // Unpacked as a long and boxed into the Long field.
                friendReceiverID = PackUtil.unpackLong(reader);
                break;
             case ABORT:
            	 return false;
            }
        }
        return true;
    }

    /**
     * Decodes the ChatExtra payload: a block holding the hero lineup, then a block holding the
     * rune list whose fields are stored as one column per field. Returns false on the first ABORT
     * at any depth and true when every present field was read or skipped.
     */
    protected boolean innerReadFieldChatData(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
            case READ:
                // Opens the payload block; on the READ path it is closed by the endBlock just
                // before the outer break.
                reader.beginBlock();
                // Replaces the payload only when the payload field is actually read; if it is
                // skipped, the chatData set by the constructor stays.
                this.chatData = new ChatExtra();
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        // The lineup is decoded by the separate method, and its false result is
                        // passed straight up so an ABORT inside it stops this method too.
                        if (!innerReadFieldChatData_Heroes(reader)) return false;
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        // Opens the rune list block, closed by the endBlock after the fusionPoints
                        // column.
                        reader.beginBlock();
                        // readSize bounds the count by the bytes left, so the ArrayList capacity
                        // below cannot exceed the remaining stream length.
                        int length = readSize(reader);
                        this.chatData.runes = new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneData>(length);
                        // All RuneData objects are created before any field is read because every
                        // later column loops over this list. For 3 runes the stream holds 3 IDs,
                        // then 3 set types, then 3 slots, and so on; a skipped column leaves each
                        // rune with whatever its no-arg constructor set.
                        for(int dataIndex = 0; dataIndex < length; dataIndex++) {
                            final com.prirevik.rpg.network.messages.RuneData data = new com.prirevik.rpg.network.messages.RuneData();
                            chatData.runes.add(data);
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // ID column: one packed long per rune, in list order.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	data.iD = PackUtil.unpackLong(reader);
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Set type column: one ordinal per rune, with RuneSetType.DEFAULT
                                // for out-of-range values.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	int enumValue = PackUtil.unpackInt(reader);
                                	if (enumValue >= 0 && enumValue < RuneSetType.valuesCached().length) {
                                		data.type = RuneSetType.valuesCached()[enumValue];
                                	} else {
                                		data.type = RuneSetType.DEFAULT;
                                	}
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Slot column, decoded like the set type but against
                                // RuneEquipSlot.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	int enumValue = PackUtil.unpackInt(reader);
                                	if (enumValue >= 0 && enumValue < RuneEquipSlot.valuesCached().length) {
                                		data.slot = RuneEquipSlot.valuesCached()[enumValue];
                                	} else {
                                		data.slot = RuneEquipSlot.DEFAULT;
                                	}
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Rarity column, one ordinal per rune with Rarity.DEFAULT as
                                // fallback.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	int enumValue = PackUtil.unpackInt(reader);
                                	if (enumValue >= 0 && enumValue < Rarity.valuesCached().length) {
                                		data.rarity = Rarity.valuesCached()[enumValue];
                                	} else {
                                		data.rarity = Rarity.DEFAULT;
                                	}
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Hero restriction column, decoded as a UnitType ordinal with
                                // UnitType.DEFAULT as fallback.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	int enumValue = PackUtil.unpackInt(reader);
                                	if (enumValue >= 0 && enumValue < UnitType.valuesCached().length) {
                                		data.heroRestriction = UnitType.valuesCached()[enumValue];
                                	} else {
                                		data.heroRestriction = UnitType.DEFAULT;
                                	}
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Level column: one packed int per rune; no range check is applied
                                // to the value.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    data.level = PackUtil.unpackInt(reader);
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Stars column, read the same way as the level column.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    data.stars = PackUtil.unpackInt(reader);
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        // The bonus maps of all runes form one column group laid out in four
                        // stages: a size for each rune, then all keys, then a value block holding
                        // the RuneBonusData fields column by column, then assembly into each
                        // rune's map.
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Every size is read before any key, because the keys of all runes
                                // follow the full list of sizes. For two runes with 2 and 0
                                // bonuses the sizes read are [2, 0].
                                java.util.List<Integer> mapLengths_1 = new java.util.ArrayList<Integer>();
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    // Each rune gets a new empty map even when its size is 0, so
                                    // bonuses is non-null on every rune once this column is read.
                                    data.bonuses = new java.util.HashMap<java.lang.String, com.prirevik.rpg.network.messages.RuneBonusData>(0);
                                    mapLengths_1.add(readSize(reader));
                                }
                                java.util.List<java.util.List<java.lang.String>> keys_1 = new java.util.ArrayList<java.util.List<java.lang.String>>();
                                int mapIndex_1 = 0;
                                // Keys are read per rune in list order using that rune's size;
                                // with sizes [2, 0] this reads two strings for the first rune and
                                // none for the second. keys_1 keeps the same index as
                                // mapLengths_1.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    keys_1.add(new java.util.ArrayList<java.lang.String>());
                                    int mapLength_1 = mapLengths_1.get(mapIndex_1).intValue();
                                    for(int mapIndex_2 = 0; mapIndex_2 < mapLength_1; mapIndex_2++) {
                                        java.lang.String arrayValue = PackUtil.unpackString(reader);
                                        keys_1.get(mapIndex_1).add(arrayValue);
                                    }
                                    mapIndex_1++;
                                }
                                java.util.List<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>> values_1 = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>>();
                                // Opens the bonus value block, closed by the endBlock before the
                                // maps are assembled.
                                reader.beginBlock();
                                int mapIndex_3 = 0;
                                // One RuneBonusData is created per key so the value columns below
                                // can fill them in place; values_1 lines up entry by entry with
                                // keys_1.
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    values_1.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneBonusData>());
                                    int mapLength_2 = mapLengths_1.get(mapIndex_3).intValue();
                                    for(int mapIndex_4 = 0; mapIndex_4 < mapLength_2; mapIndex_4++) {
                                        com.prirevik.rpg.network.messages.RuneBonusData arrayValue = new com.prirevik.rpg.network.messages.RuneBonusData();
                                        values_1.get(mapIndex_3).add(arrayValue);
                                    }
                                    mapIndex_3++;
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        // Stat type column: one string per bonus, running through
                                        // all runes' bonuses in order; mapIndex_5 picks each
                                        // rune's value list.
                                        int mapIndex_5 = 0;
                                        for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                            for(com.prirevik.rpg.network.messages.RuneBonusData innerData : values_1.get(mapIndex_5)) {
                                                innerData.statType = PackUtil.unpackString(reader);
                                            }
                                            mapIndex_5++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        int mapIndex_6 = 0;
                                        for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                            // Bonus type column, an ordinal per bonus with
                                            // RuneBonusType.DEFAULT as fallback.
                                            for(com.prirevik.rpg.network.messages.RuneBonusData innerData : values_1.get(mapIndex_6)) {
                                            	int enumValue = PackUtil.unpackInt(reader);
                                            	if (enumValue >= 0 && enumValue < RuneBonusType.valuesCached().length) {
                                            		innerData.bonusType = RuneBonusType.valuesCached()[enumValue];
                                            	} else {
                                            		innerData.bonusType = RuneBonusType.DEFAULT;
                                            	}
                                            }
                                            mapIndex_6++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        int mapIndex_7 = 0;
                                        for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                            // Sub-level column, one packed int per bonus.
                                            for(com.prirevik.rpg.network.messages.RuneBonusData innerData : values_1.get(mapIndex_7)) {
                                                innerData.subLevel = PackUtil.unpackInt(reader);
                                            }
                                            mapIndex_7++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                reader.endBlock();
                                // Pairs key i with value i for each rune. HashMap.put keeps the
                                // last value for a repeated key, so two entries keyed by the same
                                // stat string leave one map entry and a map smaller than its size
                                // on the wire.
                                int mapIndex_8 = 0;
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                    java.util.List<java.lang.String> keyList_1 = keys_1.get(mapIndex_8);
                                    java.util.List<com.prirevik.rpg.network.messages.RuneBonusData> valueList_1 = values_1.get(mapIndex_8);
                                    int mapLength_3 = mapLengths_1.get(mapIndex_8).intValue();
                                    for(int outerMapIndex_1 = 0; outerMapIndex_1 < mapLength_3; outerMapIndex_1++) {
                                        data.bonuses.put(keyList_1.get(outerMapIndex_1), valueList_1.get(outerMapIndex_1));
                                    }
                                    mapIndex_8++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                for(com.prirevik.rpg.network.messages.RuneData data : this.chatData.runes) {
                                	// Fusion points column, the last rune field; it comes after
                                	// the bonus group, so a stream ending inside the bonuses also
                                	// leaves this unread.
                                	data.fusionPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        reader.endBlock();
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                reader.endBlock();
                break;
             case ABORT:
            	 return false;
            }
        }
        return true;
    }

    /**
     * Decodes the hero lineup inside its own block: a count of heroes, then one column per
     * HeroData field, with skills, items, mode data and runes as map columns. Called only from
     * innerReadFieldChatData after its READ answer, and returns false on the first ABORT.
     */
    protected boolean innerReadFieldChatData_Heroes(MessageReader reader) throws IOException {
        // The outer block is entered before any check, so every call opens it; on the success path
        // it is closed by the endBlock just before return true.
        reader.beginBlock();
        // A new Lineup replaces any previous one; if the lineup list field is then skipped, the
        // list keeps whatever Lineup's constructor gives it.
        this.chatData.heroes = new Lineup();
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
            case READ:
                // Opens the lineup list block, closed by the endBlock after the hero rune map
                // group.
                reader.beginBlock();
                int length_2 = readSize(reader);
                this.chatData.heroes.lineup = new java.util.ArrayList<com.prirevik.rpg.network.messages.HeroData>(length_2);
                // All heroes are allocated first; for 2 heroes every simple column below holds
                // exactly 2 values, in list order.
                for(int dataIndex_3 = 0; dataIndex_3 < length_2; dataIndex_3++) {
                    final com.prirevik.rpg.network.messages.HeroData data_2 = new com.prirevik.rpg.network.messages.HeroData();
                    chatData.heroes.lineup.add(data_2);
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        // Unit type column per hero, UnitType.DEFAULT when the ordinal is outside
                        // the constant range.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                        	int enumValue = PackUtil.unpackInt(reader);
                        	if (enumValue >= 0 && enumValue < UnitType.valuesCached().length) {
                        		data_2.type = UnitType.valuesCached()[enumValue];
                        	} else {
                        		data_2.type = UnitType.DEFAULT;
                        	}
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        // Rarity column per hero, Rarity.DEFAULT as fallback.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                        	int enumValue = PackUtil.unpackInt(reader);
                        	if (enumValue >= 0 && enumValue < Rarity.valuesCached().length) {
                        		data_2.rarity = Rarity.valuesCached()[enumValue];
                        	} else {
                        		data_2.rarity = Rarity.DEFAULT;
                        	}
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Level column, one packed int per hero with no range check.
                            data_2.level = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Experience column, one packed int per hero.
                            data_2.eXP = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Stars column, one packed int per hero.
                            data_2.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                // Skill maps hold plain Integer values, so unlike the maps with object values
                // there is no inner value block: sizes, then all keys, then all values. For heroes
                // with 2 and 1 skills the stream holds sizes [2, 1], three SkillType ordinals,
                // then three ints.
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        java.util.List<Integer> mapLengths_5 = new java.util.ArrayList<Integer>();
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // An EnumMap keyed by SkillType is created for every hero before its
                            // size is read, so skills is non-null on each hero once this column is
                            // read.
                            data_2.skills = new java.util.EnumMap<SkillType, java.lang.Integer>(SkillType.class);
                            mapLengths_5.add(readSize(reader));
                        }
                        java.util.List<java.util.List<SkillType>> keys_5 = new java.util.ArrayList<java.util.List<SkillType>>();
                        int mapIndex_13 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            keys_5.add(new java.util.ArrayList<SkillType>());
                            int mapLength_6 = mapLengths_5.get(mapIndex_13).intValue();
                            for(int mapIndex_14 = 0; mapIndex_14 < mapLength_6; mapIndex_14++) {
                            	int enumValue = PackUtil.unpackInt(reader);
                            	SkillType arrayValue_1;
                            	// An out-of-range skill ordinal becomes SkillType.DEFAULT; two
                            	// such keys for one hero collapse into a single EnumMap entry
                            	// holding the later value.
                            	if (enumValue >= 0 && enumValue < SkillType.valuesCached().length) {
                            		arrayValue_1 = SkillType.valuesCached()[enumValue];
                            	} else {
                            		arrayValue_1 = SkillType.DEFAULT;
                            	}
                                keys_5.get(mapIndex_13).add(arrayValue_1);
                            }
                            mapIndex_13++;
                        }
                        java.util.List<java.util.List<java.lang.Integer>> values_5 = new java.util.ArrayList<java.util.List<java.lang.Integer>>();
                        int mapIndex_15 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            values_5.add(new java.util.ArrayList<java.lang.Integer>());
                            int mapLength_7 = mapLengths_5.get(mapIndex_15).intValue();
                            for(int mapIndex_16 = 0; mapIndex_16 < mapLength_7; mapIndex_16++) {
                                // Values are read in the same hero order as the keys, so values_5
                                // and keys_5 line up entry by entry.
                                java.lang.Integer arrayValue_2 = PackUtil.unpackInt(reader);
                                values_5.get(mapIndex_15).add(arrayValue_2);
                            }
                            mapIndex_15++;
                        }
                        int mapIndex_17 = 0;
                        // Assembly pairs each key with the value at the same position; a repeated
                        // key keeps the later value.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            java.util.List<SkillType> keyList_5 = keys_5.get(mapIndex_17);
                            java.util.List<java.lang.Integer> valueList_5 = values_5.get(mapIndex_17);
                            int mapLength_8 = mapLengths_5.get(mapIndex_17).intValue();
                            for(int outerMapIndex_5 = 0; outerMapIndex_5 < mapLength_8; outerMapIndex_5++) {
                                data_2.skills.put(keyList_5.get(outerMapIndex_5), valueList_5.get(outerMapIndex_5));
                            }
                            mapIndex_17++;
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                // Equipped items by slot, laid out like the rune bonus maps: sizes, keys, then an
                // inner value block with one column per EquippedItemData field, then assembly.
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        java.util.List<Integer> mapLengths_4 = new java.util.ArrayList<Integer>();
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // One EnumMap per hero, created before that hero's size is read.
                            data_2.items = new java.util.EnumMap<HeroEquipSlot, com.prirevik.rpg.network.messages.EquippedItemData>(HeroEquipSlot.class);
                            mapLengths_4.add(readSize(reader));
                        }
                        java.util.List<java.util.List<HeroEquipSlot>> keys_4 = new java.util.ArrayList<java.util.List<HeroEquipSlot>>();
                        int mapIndex_9 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            keys_4.add(new java.util.ArrayList<HeroEquipSlot>());
                            int mapLength_4 = mapLengths_4.get(mapIndex_9).intValue();
                            for(int mapIndex_10 = 0; mapIndex_10 < mapLength_4; mapIndex_10++) {
                            	int enumValue = PackUtil.unpackInt(reader);
                            	HeroEquipSlot arrayValue_3;
                            	// An unknown slot ordinal falls back to HeroEquipSlot.ONE, so it
                            	// can overwrite a real entry for slot ONE during assembly.
                            	if (enumValue >= 0 && enumValue < HeroEquipSlot.valuesCached().length) {
                            		arrayValue_3 = HeroEquipSlot.valuesCached()[enumValue];
                            	} else {
                            		arrayValue_3 = HeroEquipSlot.ONE;
                            	}
                                keys_4.get(mapIndex_9).add(arrayValue_3);
                            }
                            mapIndex_9++;
                        }
                        java.util.List<java.util.List<com.prirevik.rpg.network.messages.EquippedItemData>> values_4 = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.EquippedItemData>>();
                        // Opens the item value block, closed by the endBlock before the item maps
                        // are assembled.
                        reader.beginBlock();
                        int mapIndex_11 = 0;
                        // One EquippedItemData per key, in the same order as keys_4, so entry i of
                        // both lists describes the same item.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            values_4.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.EquippedItemData>());
                            int mapLength_5 = mapLengths_4.get(mapIndex_11).intValue();
                            for(int mapIndex_12 = 0; mapIndex_12 < mapLength_5; mapIndex_12++) {
                                com.prirevik.rpg.network.messages.EquippedItemData arrayValue_4 = new com.prirevik.rpg.network.messages.EquippedItemData();
                                values_4.get(mapIndex_11).add(arrayValue_4);
                            }
                            mapIndex_11++;
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_18 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    // Item type column, one ItemType ordinal per item across all
                                    // heroes, ItemType.DEFAULT as fallback.
                                    for(com.prirevik.rpg.network.messages.EquippedItemData innerData_3 : values_4.get(mapIndex_18)) {
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < ItemType.valuesCached().length) {
                                    		innerData_3.type = ItemType.valuesCached()[enumValue];
                                    	} else {
                                    		innerData_3.type = ItemType.DEFAULT;
                                    	}
                                    }
                                    mapIndex_18++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_19 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.EquippedItemData innerData_3 : values_4.get(mapIndex_19)) {
                                        // Stars column for items, one packed int per item.
                                        innerData_3.stars = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_19++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_20 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.EquippedItemData innerData_3 : values_4.get(mapIndex_20)) {
                                        // Total points column, one packed int per item.
                                        innerData_3.totalPoints = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_20++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_21 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.EquippedItemData innerData_3 : values_4.get(mapIndex_21)) {
                                        // Enchant material points column, the last item field
                                        // inside the value block.
                                        innerData_3.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_21++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        reader.endBlock();
                        // Items are put into each hero's map only after the value block closes, so
                        // every field column has already been read or skipped.
                        int mapIndex_22 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            java.util.List<HeroEquipSlot> keyList_4 = keys_4.get(mapIndex_22);
                            java.util.List<com.prirevik.rpg.network.messages.EquippedItemData> valueList_4 = values_4.get(mapIndex_22);
                            int mapLength_6 = mapLengths_4.get(mapIndex_22).intValue();
                            for(int outerMapIndex_4 = 0; outerMapIndex_4 < mapLength_6; outerMapIndex_4++) {
                                data_2.items.put(keyList_4.get(outerMapIndex_4), valueList_4.get(outerMapIndex_4));
                            }
                            mapIndex_22++;
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Hero number column, one packed int per hero.
                            data_2.heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                // Per-mode battle data for each hero, keyed by GameMode, with its own value block
                // that itself contains a nested string map per entry.
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        java.util.List<Integer> mapLengths_3 = new java.util.ArrayList<Integer>();
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // One EnumMap per hero, created before that hero's size is read.
                            data_2.modePersistentData = new java.util.EnumMap<GameMode, com.prirevik.rpg.network.messages.HeroBattleData>(GameMode.class);
                            mapLengths_3.add(readSize(reader));
                        }
                        java.util.List<java.util.List<GameMode>> keys_3 = new java.util.ArrayList<java.util.List<GameMode>>();
                        int mapIndex_4 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            keys_3.add(new java.util.ArrayList<GameMode>());
                            int mapLength_2 = mapLengths_3.get(mapIndex_4).intValue();
                            for(int mapIndex_5 = 0; mapIndex_5 < mapLength_2; mapIndex_5++) {
                            	int enumValue = PackUtil.unpackInt(reader);
                            	GameMode arrayValue_5;
                            	// An unknown mode ordinal becomes GameMode.CAMPAIGN and can
                            	// overwrite a real CAMPAIGN entry when the map is assembled.
                            	if (enumValue >= 0 && enumValue < GameMode.valuesCached().length) {
                            		arrayValue_5 = GameMode.valuesCached()[enumValue];
                            	} else {
                            		arrayValue_5 = GameMode.CAMPAIGN;
                            	}
                                keys_3.get(mapIndex_4).add(arrayValue_5);
                            }
                            mapIndex_4++;
                        }
                        java.util.List<java.util.List<com.prirevik.rpg.network.messages.HeroBattleData>> values_3 = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.HeroBattleData>>();
                        // Opens the battle data value block, closed by the endBlock before
                        // modePersistentData is assembled.
                        reader.beginBlock();
                        int mapIndex_6 = 0;
                        // One HeroBattleData per key, lined up with keys_3 so assembly can pair
                        // them by position.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            values_3.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.HeroBattleData>());
                            int mapLength_3 = mapLengths_3.get(mapIndex_6).intValue();
                            for(int mapIndex_7 = 0; mapIndex_7 < mapLength_3; mapIndex_7++) {
                                com.prirevik.rpg.network.messages.HeroBattleData arrayValue_6 = new com.prirevik.rpg.network.messages.HeroBattleData();
                                values_3.get(mapIndex_6).add(arrayValue_6);
                            }
                            mapIndex_6++;
                        }
                        // this unit type is read from the stream but not stored
                        UnitType ignoredType = UnitType.DEFAULT;
                        // This column is asked for with tag 32 where every other field uses 16; on
                        // READ it still consumes one ordinal per battle entry, which keeps the
                        // stream aligned for the health column.
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(32, reader)) {
                            case READ:
                                int mapIndex_23 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    // Iterates every battle entry of every hero, but each decoded
                                    // value only overwrites the local ignoredType.
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_23)) {
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < UnitType.valuesCached().length) {
                                    		ignoredType = UnitType.valuesCached()[enumValue];
                                    	} else {
                                    		ignoredType = UnitType.DEFAULT;
                                    	}
                                    }
                                    mapIndex_23++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_24 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_24)) {
                                        // Health column, one packed int per battle entry across
                                        // all heroes.
                                        innerData_4.health = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_24++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_25 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_25)) {
                                        // Energy column, one packed int per battle entry.
                                        innerData_4.energy = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_25++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        // Each battle entry carries its own map, so this group is nested one level
                        // deeper and indexed by one flat counter over all battle entries of all
                        // heroes, not per hero.
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                // Holds one size per battle entry in hero order; for two heroes
                                // with 2 and 1 entries it gets three sizes.
                                java.util.List<Integer> mapLengths_6 = new java.util.ArrayList<Integer>();
                                int mapIndex_26 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_26)) {
                                        // An empty EnumMap is created for every battle entry
                                        // before its size is read, so extra is non-null on each
                                        // entry once this column is read.
                                        innerData_4.extra = new java.util.EnumMap<HeroBattleDataExtraType, java.lang.String>(HeroBattleDataExtraType.class);
                                        mapLengths_6.add(readSize(reader));
                                    }
                                    mapIndex_26++;
                                }
                                java.util.List<java.util.List<HeroBattleDataExtraType>> keys_6 = new java.util.ArrayList<java.util.List<HeroBattleDataExtraType>>();
                                int mapIndex_27 = 0;
                                // mapLengthIndex_1 keeps counting across heroes, while mapIndex_27
                                // only selects which hero's value list to walk. With entries [2,
                                // 1] the flat index goes 0, 1 for the first hero and 2 for the
                                // second.
                                int mapLengthIndex_1 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_27)) {
                                        keys_6.add(new java.util.ArrayList<HeroBattleDataExtraType>());
                                        int mapLength_9 = mapLengths_6.get(mapLengthIndex_1).intValue();
                                        for(int mapIndex_28 = 0; mapIndex_28 < mapLength_9; mapIndex_28++) {
                                        	int enumValue = PackUtil.unpackInt(reader);
                                        	HeroBattleDataExtraType arrayValue_7;
                                        	// An unknown extra type ordinal becomes
                                        	// HeroBattleDataExtraType.DEFAULT; duplicate keys
                                        	// within one entry collapse in the EnumMap during
                                        	// assembly.
                                        	if (enumValue >= 0 && enumValue < HeroBattleDataExtraType.valuesCached().length) {
                                        		arrayValue_7 = HeroBattleDataExtraType.valuesCached()[enumValue];
                                        	} else {
                                        		arrayValue_7 = HeroBattleDataExtraType.DEFAULT;
                                        	}
                                            keys_6.get(mapLengthIndex_1).add(arrayValue_7);
                                        }
                                        mapLengthIndex_1++;
                                    }
                                    mapIndex_27++;
                                }
                                java.util.List<java.util.List<java.lang.String>> values_6 = new java.util.ArrayList<java.util.List<java.lang.String>>();
                                int mapIndex_29 = 0;
                                // The values are walked with a fresh flat index in the same order,
                                // so values_6 lines up with keys_6 and mapLengths_6.
                                int mapLengthIndex_2 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_29)) {
                                        values_6.add(new java.util.ArrayList<java.lang.String>());
                                        int mapLength_10 = mapLengths_6.get(mapLengthIndex_2).intValue();
                                        for(int mapIndex_30 = 0; mapIndex_30 < mapLength_10; mapIndex_30++) {
                                            // Values are plain strings read straight from the
                                            // stream, so this nested map needs no inner value
                                            // block.
                                            java.lang.String arrayValue_8 = PackUtil.unpackString(reader);
                                            values_6.get(mapLengthIndex_2).add(arrayValue_8);
                                        }
                                        mapLengthIndex_2++;
                                    }
                                    mapIndex_29++;
                                }
                                int mapIndex_31 = 0;
                                // The third walk uses the same flat order to put each key with the
                                // value at its position into that battle entry's map.
                                int mapLengthIndex_3 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.HeroBattleData innerData_4 : values_3.get(mapIndex_31)) {
                                        java.util.List<HeroBattleDataExtraType> keyList_6 = keys_6.get(mapLengthIndex_3);
                                        java.util.List<java.lang.String> valueList_6 = values_6.get(mapLengthIndex_3);
                                        int mapLength_11 = mapLengths_6.get(mapLengthIndex_3).intValue();
                                        for(int outerMapIndex_6 = 0; outerMapIndex_6 < mapLength_11; outerMapIndex_6++) {
                                            innerData_4.extra.put(keyList_6.get(outerMapIndex_6), valueList_6.get(outerMapIndex_6));
                                        }
                                        mapLengthIndex_3++;
                                    }
                                    mapIndex_31++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        reader.endBlock();
                        // Battle entries go into each hero's map only after the value block
                        // closes, and include their extra maps if those were read.
                        int mapIndex_32 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            java.util.List<GameMode> keyList_3 = keys_3.get(mapIndex_32);
                            java.util.List<com.prirevik.rpg.network.messages.HeroBattleData> valueList_3 = values_3.get(mapIndex_32);
                            int mapLength_4 = mapLengths_3.get(mapIndex_32).intValue();
                            for(int outerMapIndex_3 = 0; outerMapIndex_3 < mapLength_4; outerMapIndex_3++) {
                                data_2.modePersistentData.put(keyList_3.get(outerMapIndex_3), valueList_3.get(outerMapIndex_3));
                            }
                            mapIndex_32++;
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Mercenary flag column, one packed boolean per hero.
                            data_2.isMercenary = PackUtil.unpackBoolean(reader);;
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // Legendary flag column, one packed boolean per hero.
                            data_2.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                        	int enumValue = PackUtil.unpackInt(reader);
                        	if (enumValue >= 0 && enumValue < ItemType.valuesCached().length) {
                        		// The skin is stored as an ItemType ordinal, with ItemType.DEFAULT
                        		// as fallback.
                        		data_2.skin = ItemType.valuesCached()[enumValue];
                        	} else {
                        		data_2.skin = ItemType.DEFAULT;
                        	}
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                // Runes equipped on each hero, keyed by slot. The values are RuneData decoded with
                // the same field columns as the chat rune list, but inside this map's value block
                // and with the bonuses map nested one level deeper.
                if(reader.available() != 0) {
                    switch(this.shouldReadNext(16, reader)) {
                    case READ:
                        java.util.List<Integer> mapLengths_2 = new java.util.ArrayList<Integer>();
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            // One EnumMap per hero, created before that hero's size is read.
                            data_2.runes = new java.util.EnumMap<RuneEquipSlot, com.prirevik.rpg.network.messages.RuneData>(RuneEquipSlot.class);
                            mapLengths_2.add(readSize(reader));
                        }
                        java.util.List<java.util.List<RuneEquipSlot>> keys_2 = new java.util.ArrayList<java.util.List<RuneEquipSlot>>();
                        int mapIndex_1 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            keys_2.add(new java.util.ArrayList<RuneEquipSlot>());
                            int mapLength_1 = mapLengths_2.get(mapIndex_1).intValue();
                            for(int mapIndex_2 = 0; mapIndex_2 < mapLength_1; mapIndex_2++) {
                            	int enumValue = PackUtil.unpackInt(reader);
                            	RuneEquipSlot arrayValue_9;
                            	// An unknown slot ordinal becomes RuneEquipSlot.DEFAULT and can
                            	// overwrite a real entry for that slot when the map is assembled.
                            	if (enumValue >= 0 && enumValue < RuneEquipSlot.valuesCached().length) {
                            		arrayValue_9 = RuneEquipSlot.valuesCached()[enumValue];
                            	} else {
                            		arrayValue_9 = RuneEquipSlot.DEFAULT;
                            	}
                                keys_2.get(mapIndex_1).add(arrayValue_9);
                            }
                            mapIndex_1++;
                        }
                        java.util.List<java.util.List<com.prirevik.rpg.network.messages.RuneData>> values_2 = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.RuneData>>();
                        // Opens the hero rune value block, closed by the endBlock before the hero
                        // rune maps are assembled.
                        reader.beginBlock();
                        int mapIndex_3 = 0;
                        // One RuneData per key, in the same order as keys_2, so entry i of both
                        // lists describes the same rune.
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            values_2.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneData>());
                            int mapLength = mapLengths_2.get(mapIndex_3).intValue();
                            for(int mapIndex_4 = 0; mapIndex_4 < mapLength; mapIndex_4++) {
                                com.prirevik.rpg.network.messages.RuneData arrayValue_10 = new com.prirevik.rpg.network.messages.RuneData();
                                values_2.get(mapIndex_3).add(arrayValue_10);
                            }
                            mapIndex_3++;
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_33 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_33)) {
                                        // ID column over all runes of all heroes, in hero order
                                        // and then in entry order.
                                        innerData_5.iD = PackUtil.unpackLong(reader);
                                    }
                                    mapIndex_33++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_34 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_34)) {
                                    	// Set type column, RuneSetType.DEFAULT as fallback.
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < RuneSetType.valuesCached().length) {
                                    		innerData_5.type = RuneSetType.valuesCached()[enumValue];
                                    	} else {
                                    		innerData_5.type = RuneSetType.DEFAULT;
                                    	}
                                    }
                                    mapIndex_34++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_35 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_35)) {
                                    	// The slot stored inside each rune comes from this column
                                    	// and is decoded separately from the slot used as the map
                                    	// key.
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < RuneEquipSlot.valuesCached().length) {
                                    		innerData_5.slot = RuneEquipSlot.valuesCached()[enumValue];
                                    	} else {
                                    		innerData_5.slot = RuneEquipSlot.DEFAULT;
                                    	}
                                    }
                                    mapIndex_35++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_36 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_36)) {
                                    	// Rarity column for hero runes, Rarity.DEFAULT as
                                    	// fallback.
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < Rarity.valuesCached().length) {
                                    		innerData_5.rarity = Rarity.valuesCached()[enumValue];
                                    	} else {
                                    		innerData_5.rarity = Rarity.DEFAULT;
                                    	}
                                    }
                                    mapIndex_36++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_37 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_37)) {
                                    	// Hero restriction column, UnitType.DEFAULT as fallback.
                                    	int enumValue = PackUtil.unpackInt(reader);
                                    	if (enumValue >= 0 && enumValue < UnitType.valuesCached().length) {
                                    		innerData_5.heroRestriction = UnitType.valuesCached()[enumValue];
                                    	} else {
                                    		innerData_5.heroRestriction = UnitType.DEFAULT;
                                    	}
                                    }
                                    mapIndex_37++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_38 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_38)) {
                                        // Level column for hero runes, one packed int per rune.
                                        innerData_5.level = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_38++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_39 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_39)) {
                                        // Stars column for hero runes.
                                        innerData_5.stars = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_39++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        // Bonus maps of hero runes: one flat size per rune across all heroes, then
                        // all string keys, then a value block with the RuneBonusData columns, then
                        // assembly. Heroes with 1 and 2 runes give three sizes, indexed 0, 1 and
                        // 2.
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                java.util.List<Integer> mapLengths_7 = new java.util.ArrayList<Integer>();
                                int mapIndex_40 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_40)) {
                                        // A new HashMap is given to every hero rune before its
                                        // size is read, so bonuses is non-null on each of them
                                        // once this column is read.
                                        innerData_5.bonuses = new java.util.HashMap<java.lang.String, com.prirevik.rpg.network.messages.RuneBonusData>(0);
                                        mapLengths_7.add(readSize(reader));
                                    }
                                    mapIndex_40++;
                                }
                                java.util.List<java.util.List<java.lang.String>> keys_7 = new java.util.ArrayList<java.util.List<java.lang.String>>();
                                int mapIndex_41 = 0;
                                // mapLengthIndex_4 runs across all heroes' runes and indexes
                                // mapLengths_7 and keys_7 together, while mapIndex_41 only picks
                                // each hero's rune list.
                                int mapLengthIndex_4 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_41)) {
                                        keys_7.add(new java.util.ArrayList<java.lang.String>());
                                        int mapLength_12 = mapLengths_7.get(mapLengthIndex_4).intValue();
                                        for(int mapIndex_42 = 0; mapIndex_42 < mapLength_12; mapIndex_42++) {
                                            java.lang.String arrayValue_11 = PackUtil.unpackString(reader);
                                            keys_7.get(mapLengthIndex_4).add(arrayValue_11);
                                        }
                                        mapLengthIndex_4++;
                                    }
                                    mapIndex_41++;
                                }
                                java.util.List<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>> values_7 = new java.util.ArrayList<java.util.List<com.prirevik.rpg.network.messages.RuneBonusData>>();
                                // Opens the bonus value block for hero runes, closed by the
                                // endBlock before those bonuses are assembled.
                                reader.beginBlock();
                                int mapIndex_43 = 0;
                                // Allocation uses the same flat order, so values_7 lines up with
                                // keys_7 for every rune of every hero.
                                int mapLengthIndex_5 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_43)) {
                                        values_7.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.RuneBonusData>());
                                        int mapLength_13 = mapLengths_7.get(mapLengthIndex_5).intValue();
                                        for(int mapIndex_44 = 0; mapIndex_44 < mapLength_13; mapIndex_44++) {
                                            com.prirevik.rpg.network.messages.RuneBonusData arrayValue_12 = new com.prirevik.rpg.network.messages.RuneBonusData();
                                            values_7.get(mapLengthIndex_5).add(arrayValue_12);
                                        }
                                        mapLengthIndex_5++;
                                    }
                                    mapIndex_43++;
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        int mapIndex_45 = 0;
                                        int mapLengthIndex_6 = 0;
                                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                            for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_45)) {
                                                // Three loops deep: hero, then that hero's runes,
                                                // then that rune's bonuses; mapLengthIndex_6
                                                // advances once per rune to select the matching
                                                // bonus list.
                                                for(com.prirevik.rpg.network.messages.RuneBonusData innerData_6 : values_7.get(mapLengthIndex_6)) {
                                                    innerData_6.statType = PackUtil.unpackString(reader);
                                                }
                                                mapLengthIndex_6++;
                                            }
                                            mapIndex_45++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        int mapIndex_46 = 0;
                                        int mapLengthIndex_7 = 0;
                                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                            for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_46)) {
                                                // Bonus type column, RuneBonusType.DEFAULT as
                                                // fallback.
                                                for(com.prirevik.rpg.network.messages.RuneBonusData innerData_6 : values_7.get(mapLengthIndex_7)) {
                                                	int enumValue = PackUtil.unpackInt(reader);
                                                	if (enumValue >= 0 && enumValue < RuneBonusType.valuesCached().length) {
                                                		innerData_6.bonusType = RuneBonusType.valuesCached()[enumValue];
                                                	} else {
                                                		innerData_6.bonusType = RuneBonusType.DEFAULT;
                                                	}
                                                }
                                                mapLengthIndex_7++;
                                            }
                                            mapIndex_46++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(this.shouldReadNext(16, reader)) {
                                    case READ:
                                        int mapIndex_47 = 0;
                                        int mapLengthIndex_8 = 0;
                                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                            for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_47)) {
                                                // Sub-level column, one packed int per bonus.
                                                for(com.prirevik.rpg.network.messages.RuneBonusData innerData_6 : values_7.get(mapLengthIndex_8)) {
                                                    innerData_6.subLevel = PackUtil.unpackInt(reader);
                                                }
                                                mapLengthIndex_8++;
                                            }
                                            mapIndex_47++;
                                        }
                                        break;
                                     case ABORT:
                                    	 return false;
                                    }
                                }
                                reader.endBlock();
                                // Bonuses are put into each rune's map after the value block
                                // closes; a repeated stat string keeps the later value.
                                int mapIndex_48 = 0;
                                int mapLengthIndex_9 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_48)) {
                                        java.util.List<java.lang.String> keyList_7 = keys_7.get(mapLengthIndex_9);
                                        java.util.List<com.prirevik.rpg.network.messages.RuneBonusData> valueList_7 = values_7.get(mapLengthIndex_9);
                                        int mapLength_14 = mapLengths_7.get(mapLengthIndex_9).intValue();
                                        for(int outerMapIndex_7 = 0; outerMapIndex_7 < mapLength_14; outerMapIndex_7++) {
                                            innerData_5.bonuses.put(keyList_7.get(outerMapIndex_7), valueList_7.get(outerMapIndex_7));
                                        }
                                        mapLengthIndex_9++;
                                    }
                                    mapIndex_48++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        if(reader.available() != 0) {
                            switch(this.shouldReadNext(16, reader)) {
                            case READ:
                                int mapIndex_49 = 0;
                                for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                                    for(com.prirevik.rpg.network.messages.RuneData innerData_5 : values_2.get(mapIndex_49)) {
                                        // Fusion points column for hero runes, read after the
                                        // bonus group.
                                        innerData_5.fusionPoints = PackUtil.unpackInt(reader);
                                    }
                                    mapIndex_49++;
                                }
                                break;
                             case ABORT:
                            	 return false;
                            }
                        }
                        reader.endBlock();
                        // The rune maps are filled last, after every rune column including bonuses
                        // and fusion points has been handled.
                        int mapIndex_50 = 0;
                        for(com.prirevik.rpg.network.messages.HeroData data_2 : this.chatData.heroes.lineup) {
                            java.util.List<RuneEquipSlot> keyList_2 = keys_2.get(mapIndex_50);
                            java.util.List<com.prirevik.rpg.network.messages.RuneData> valueList_2 = values_2.get(mapIndex_50);
                            int mapLength_5 = mapLengths_2.get(mapIndex_50).intValue();
                            for(int outerMapIndex_2 = 0; outerMapIndex_2 < mapLength_5; outerMapIndex_2++) {
                                data_2.runes.put(keyList_2.get(outerMapIndex_2), valueList_2.get(outerMapIndex_2));
                            }
                            mapIndex_50++;
                        }
                        break;
                     case ABORT:
                    	 return false;
                    }
                }
                reader.endBlock();
                break;
             case ABORT:
            	 return false;
            }
        }
        reader.endBlock();
        return true;
    }

    /**
     * Reads the 42-prefixed layout: an optional payload, then an optional type, then an optional
     * friend receiver ID, each present only if a packed 42 comes first. When value is true the
     * first 42 is taken as already consumed; the constructor passes true after reading its header.
     */
    public void innerReadV1(final MessageReader reader, final boolean value) throws IOException {
        // Parsed as value || (available != 0 && next int == 42); when value is true no int is
        // consumed, and otherwise one packed int is taken even if it turns out not to be 42.
        if(value || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // The payload is replaced before ChatExtra reads itself, so a V1 message never keeps
            // the constructor's ChatExtra once this branch runs.
            this.chatData = new ChatExtra();
            // false makes ChatExtra check for its own leading 42 instead of assuming it.
            this.chatData.innerReadV1(reader, false);
            // Proceeds only when bytes remain and the next packed int is 42; that int is consumed
            // either way when bytes remain.
            if(!(reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
                int enumValue = PackUtil.unpackInt(reader);
                if (enumValue >= 0 && enumValue < ChatType.valuesCached().length) {
                	this.type = ChatType.valuesCached()[enumValue];
                } else {
                	// An out-of-range ordinal falls back to NORMAL, as in the tagged layout.
                	this.type = ChatType.NORMAL;
                }
                // The receiver ID is only looked for after a type was read, so a message without a
                // type also keeps friendReceiverID at 0.
                if(!(reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
                    this.friendReceiverID = PackUtil.unpackLong(reader);
                }
            }
        }
    }

    @Override
    public String toString() {
        final java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
        stringBuilder.append("PersonalMessageExtra [");
        stringBuilder.append("chatData=" + this.chatData);
        stringBuilder.append(", type=" + this.type);
        stringBuilder.append(", friendReceiverID=" + this.friendReceiverID);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Writes the tagged layout body: a 16 before each field, the payload wrapped in its own block,
     * then the type ordinal and the receiver ID. The header byte 43 that the constructor checks is
     * not written here.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // The block around the payload sets it apart from the type and ID that follow.
        writer.beginBlock();
        chatData.writeData(writer);
        writer.endBlock();
        writer.write(16);
        // The ordinal is the decode index on the reading side, so reordering ChatType constants
        // changes which type a stored or in-flight message decodes to.
        PackUtil.packInt(writer, type.ordinal());
        writer.write(16);
        // Unboxes friendReceiverID, so it must be non-null here.
        PackUtil.packLong(writer, friendReceiverID);
    }

    /**
     * Writes the 42-prefixed layout that innerReadV1 reads: a packed 42 before the payload, before
     * the type and before the receiver ID, with all three always present.
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        // ChatExtra writes its own V1 form, matching the innerReadV1 call that reads it with
        // false.
        this.chatData.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        // Written as an ordinal, matched by the range check in innerReadV1.
        PackUtil.packInt(writer, this.type.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.friendReceiverID);
    }
}
