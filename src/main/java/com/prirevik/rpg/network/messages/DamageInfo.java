/*
 * Holds two floats, a map from HeroTag to Float and a map from String to Integer, and reads and
 * writes them in two wire layouts. The reading constructor resets every field and then branches on
 * the first byte. If nothing is left, it is version 1 with defaults; 42 plus three zero bytes runs
 * innerReadV1, 43 runs innerRead, and any other byte throws. innerRead walks fields 0 to 3 in
 * order, hands each map to its own helper and stops at the first ABORT. writeData and writeDataV1
 * emit the four fields in that same order, behind a 16 tag or a packed 42.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DamageInfo extends NetworkMessage {
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    private static final String FULL_NAME = "DamageInfo1";
    
    public Float amountHealed;
    /**
     * The constructors and innerRead make this an EnumMap, but innerReadV1 replaces it with a
     * HashMap.
     */
    public Map<HeroTag, Float> subTypeDamage;
    public Map<String, Integer> legendaryData;
    public Float damageTaken;
    
    public DamageInfo() {
        super(FULL_NAME);
        this.amountHealed = 0.0f;
         subTypeDamage = new java.util.EnumMap<HeroTag, Float>(HeroTag.class);
         legendaryData = new java.util.HashMap(0);
         damageTaken = 0.0f;
    }

    public DamageInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        amountHealed = 0.0f;
         // Every field is reset before parsing, so any field the stream omits or skips keeps these
         // defaults.
         subTypeDamage = new java.util.EnumMap<HeroTag, Float>(HeroTag.class);
         legendaryData = new java.util.HashMap(0);
         damageTaken = 0.0f;
        // check version
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        final int marker = reader.read();
        // version 1
        if(marker == 42) {
            // a version 1 marker is followed by three zero bytes; anything else is left unread
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
            return;
        } else if(marker == 43) {
            // The false that innerRead returns on an ABORT is ignored here, so the fields parsed
            // before it are kept.
            innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + marker + "'");
        }
    }

    /**
     * Each field is guarded by available(), so a shorter stream leaves the later fields at their
     * defaults. The first ABORT returns false before anything after it is read. For example, an
     * ABORT on field 2 keeps amountHealed and subTypeDamage as read but leaves damageTaken at 0.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // field 0: read it, stop reading, or skip it
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ:
                    amountHealed = PackUtil.unpackFloat(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // field 1
        if(!innerReadFieldSubTypeDamage(reader)) return false;
        // field 2
        if(!innerReadFieldLegendaryData(reader)) return false;
        // field 3
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ:
                    damageTaken = PackUtil.unpackFloat(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Field 2 is laid out as a size, then every key, then every value, so keys are buffered until
     * their values arrive and index i of each list forms one entry. A size of 0 skips all three
     * loops and leaves an empty map. A repeated key keeps the value of its last occurrence.
     */
    protected boolean innerReadFieldLegendaryData(MessageReader reader) throws IOException {
        // field 2
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ: {
                    List sizes = new java.util.ArrayList();
                    // Replacing the map rather than adding to it drops whatever was placed there
                    // before this read.
                    legendaryData = new java.util.HashMap(0);
                    // keys
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                    List keyLists = new java.util.ArrayList();
                    keyLists.add(new java.util.ArrayList());
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        String key = PackUtil.unpackString(reader);
                        ((java.util.List)keyLists.get(0)).add(key);
                    }
                    // values
                    List valueLists = new java.util.ArrayList();
                    valueLists.add(new java.util.ArrayList());
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        int value = PackUtil.unpackInt(reader);
                        ((java.util.List)valueLists.get(0)).add(Integer.valueOf(value));
                    }
                    // build map
                    java.util.List keys = (java.util.List)keyLists.get(0);
                    java.util.List values = (java.util.List)valueLists.get(0);
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        legendaryData.put((String)keys.get(index),(Integer)values.get(index));
                    }
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Uses the same size, keys, values layout as field 2, with each key sent as a HeroTag ordinal.
     */
    protected boolean innerReadFieldSubTypeDamage(MessageReader reader) throws IOException {
        // field 1
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ: {
                    List sizes = new java.util.ArrayList();
                    subTypeDamage = new java.util.EnumMap<HeroTag, Float>(HeroTag.class);
                    // keys
                    sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                    List keyLists = new java.util.ArrayList();
                    keyLists.add(new java.util.ArrayList());
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        HeroTag tag;
                        // Ordinals outside the enum become NONE instead of throwing. If the keys
                        // are 99 then -1, both map to NONE and the map keeps only the value paired
                        // with -1, the later put.
                        if(ordinal < 0 || ordinal >= HeroTag.valuesCached().length) {
                            tag = HeroTag.NONE;
                        } else {
                            tag = HeroTag.valuesCached()[ordinal];
                        }
                        ((java.util.List)keyLists.get(0)).add(tag);
                    }
                    // values
                    List valueLists = new java.util.ArrayList();
                    valueLists.add(new java.util.ArrayList());
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        float value = PackUtil.unpackFloat(reader);
                        ((java.util.List)valueLists.get(0)).add(Float.valueOf(value));
                    }
                    // build map
                    java.util.List keys = (java.util.List)keyLists.get(0);
                    java.util.List values = (java.util.List)valueLists.get(0);
                    for(int index = 0; index < ((Integer)sizes.get(0)).intValue(); index++) {
                        subTypeDamage.put((HeroTag)keys.get(index),(Float)values.get(index));
                    }
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Version 1 puts a packed 42 before every field and interleaves each key with its value. The
     * constructor has already consumed the first marker, so markerChecked true starts directly at
     * field 0. Before each later field the next marker is checked; an empty reader or any other
     * int stops reading and leaves the remaining fields at their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean markerChecked) throws IOException {
        // if we didn't already check the version marker
        if(markerChecked || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
        // field 0
        amountHealed = PackUtil.unpackFloat(reader);
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        // field 1
        int subTypeCount = PackUtil.unpackInt(reader);
        subTypeDamage = new java.util.HashMap();
        for(int index = 0; index < subTypeCount; index++) {
            HeroTag tag;
            int ordinal = PackUtil.unpackInt(reader);
            if(ordinal < 0 || ordinal >= HeroTag.valuesCached().length) {
                tag = HeroTag.NONE;
            } else {
                tag = HeroTag.valuesCached()[ordinal];
            }
            float amount = PackUtil.unpackFloat(reader);
            subTypeDamage.put(tag, amount);
        }
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        // field 2
        int legendaryCount = PackUtil.unpackInt(reader);
        legendaryData = new java.util.HashMap();
        for(int index = 0; index < legendaryCount; index++) {
            String key = PackUtil.unpackString(reader);
            // Each string key is followed immediately by its int, the order writeDataV1 writes
            // them in.
            int value = PackUtil.unpackInt(reader);
            legendaryData.put(key, value);
        }
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42) return;
        // field 3
        damageTaken = PackUtil.unpackFloat(reader);
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("DamageInfo [");
        builder.append("amountHealed=" + amountHealed);
        builder.append(", subTypeDamage=" + subTypeDamage);
        builder.append(", legendaryData=" + legendaryData);
        builder.append(", damageTaken=" + damageTaken);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Always writes all four fields, each after a 16 tag that matches the tag innerRead passes to
     * shouldReadNext.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // field 0
        writer.write(16);
        PackUtil.packFloat(writer,amountHealed);
        // field 1
        writer.write(16);
        // orderedKeys, keyed by the map itself, records keys in entry-set order. The value loop
        // then writes values in the order the keys went out, so the reader can pair key i with
        // value i.
        java.util.Map orderedKeys = new java.util.HashMap();
        orderedKeys.put(subTypeDamage, new java.util.ArrayList());
        // keys
        PackUtil.packInt(writer, subTypeDamage.size());
        for(java.util.Map.Entry entry : subTypeDamage.entrySet()){
            PackUtil.packInt(writer,((HeroTag)entry.getKey()).ordinal());
            ((java.util.List)orderedKeys.get(subTypeDamage)).add(entry.getKey());
        }
        // values
        for(HeroTag tag : (java.util.List<HeroTag>)orderedKeys.get(subTypeDamage)){
            PackUtil.packFloat(writer,(java.lang.Float)subTypeDamage.get(tag));
        }
        // field 2
        writer.write(16);
        // The string map uses the same bookkeeping, so its keys and values also go out in matching
        // order.
        java.util.Map orderedLegendaryKeys = new java.util.HashMap();
        orderedLegendaryKeys.put(legendaryData, new java.util.ArrayList());
        // keys
        PackUtil.packInt(writer, legendaryData.size());
        for(java.util.Map.Entry entry : legendaryData.entrySet()){
            PackUtil.packString(writer,(java.lang.String)entry.getKey());
            ((java.util.List)orderedLegendaryKeys.get(legendaryData)).add(entry.getKey());
        }
        // values
        for(java.lang.String key : (java.util.List<java.lang.String>)orderedLegendaryKeys.get(legendaryData)){
            PackUtil.packInt(writer,(java.lang.Integer)legendaryData.get(key));
        }
        // field 3
        writer.write(16);
        PackUtil.packFloat(writer,damageTaken);
    }

    /**
     * Writes the layout innerReadV1 expects: a packed 42 before each field and, inside each map,
     * every key followed directly by its value.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // field 0
        PackUtil.packInt(writer,42);
        PackUtil.packFloat(writer,amountHealed);
        // field 1
        PackUtil.packInt(writer,42);
        PackUtil.packInt(writer,subTypeDamage.size());
        for(Entry<HeroTag, Float> entry : subTypeDamage.entrySet()) {
            // Keys go out as ordinals, and a reader that does not know one maps it to NONE.
            PackUtil.packInt(writer, entry.getKey().ordinal());
            PackUtil.packFloat(writer, entry.getValue().floatValue());
        }
        // field 2
        PackUtil.packInt(writer,42);
        PackUtil.packInt(writer,legendaryData.size());
        for(Entry<String, Integer> entry : legendaryData.entrySet()) {
            PackUtil.packString(writer, entry.getKey());
            PackUtil.packInt(writer, entry.getValue().intValue());
        }
        // field 3
        PackUtil.packInt(writer,42);
        PackUtil.packFloat(writer,damageTaken);
    }
}
