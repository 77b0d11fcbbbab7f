/*
 * Reads and writes a message carrying a map from setting names to integer values. The reading
 * constructor picks the decoder from the first byte. A 42 followed by three zero bytes selects
 * innerReadV1, 43 selects innerRead, and any other value throws. The tagged layout writes a count,
 * then every key, then every value in the same order, while V1 writes a count followed by
 * alternating key and value pairs.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsSync extends NetworkMessage {

    private static final String FULL_NAME = SettingsSync.getFullName_Static();
    
    public Map<String, Integer> settings;

    public SettingsSync(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        // Starts empty so that an empty buffer or a skipped field yields an empty map, not null.
        this.settings = new HashMap<String, Integer>(0);
        
        if (buffer.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int magicNumber = buffer.read();
        if (magicNumber == 42) {
            //backwards compatible version
            if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
                this.setVersion(GruntVersion.V1);
                innerReadV1(buffer, true);
            }
        } else if (magicNumber == 43) {
            innerRead(buffer);
        } else {
            throw new RuntimeException("Incompatable grunt version \'" + magicNumber + "\'");
        }
    }

    public SettingsSync() {
        super(FULL_NAME);
                    
        this.settings = new HashMap<String, Integer>(0);            
    }

    public static String getFullName_Static() {
        return "SettingsSync1";
    }
    
    

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SettingsSync [");

        stringBuilder.append("settings=" + this.settings);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    protected boolean innerRead(MessageReader buffer) throws IOException {
        if (!innerReadFieldSettings(buffer)) {
            return false;
        }
        return true;
    }

    protected boolean innerReadFieldSettings(MessageReader buffer) throws IOException {
        if (buffer.available() != 0) {
        switch (this.shouldReadNext( 16,  buffer )) {
            case READ:
                List<Integer> sizes = new ArrayList<Integer>();
                    // The map is replaced rather than merged, so entries present before the read
                    // are dropped.
                    this.settings = new HashMap<String, Integer>(0);
                    sizes.add(PackUtil.unpackSize(buffer));
                    // all keys come first, followed by all values in the same order
                    List<List<String>> keyLists = new ArrayList<List<String>>();
                    keyLists.add(new ArrayList<String>());
                    for (int keyIndex = 0; keyIndex < sizes.get(0); keyIndex++) {
                        String key = PackUtil.unpackString(buffer);
                        keyLists.get(0).add(key);
                    }
                    List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                    valueLists.add(new ArrayList<Integer>());
                    for (int valueIndex = 0; valueIndex < sizes.get(0); valueIndex++) {
                        int value = PackUtil.unpackInt(buffer);
                        valueLists.get(0).add(value);
                    }
                    List<String> keys = keyLists.get(0);
                    List<Integer> values = valueLists.get(0);
                    // Keys and values are paired by position, and a repeated key keeps the value
                    // of its last occurrence. For example, a count of 2 with keys "a","b" and
                    // values 5,7 gives {a=5, b=7}, and a count of 0 gives an empty map.
                    for (int entryIndex = 0; entryIndex < sizes.get(0); entryIndex++) {
                        this.settings.put(keys.get(entryIndex), values.get(entryIndex));
                    }
                break;
            case ABORT:
                return false;
            default:
                break;
        }
        }
        return true;
    }

    @Override
    public void writeData(BufferWriter buffer) throws IOException {
        buffer.write(16);
        PackUtil.packInt(buffer,  this.settings.size());
        // writtenKeys records the order in which keys were emitted, so the value loop below writes
        // values in exactly that order and the reader's positional pairing lines up.
        Map<Map<String, Integer>, List<String>> writtenKeys = new HashMap<Map<String, Integer>, List<String>>();
        writtenKeys.put(this.settings, new ArrayList<String>());
        for (String key : this.settings.keySet()) {
            PackUtil.packString(buffer,  key);
            writtenKeys.get(this.settings).add(key);
        }
        for (String key : writtenKeys.get(this.settings)) {
            PackUtil.packInt(buffer,  this.settings.get(key));
        }
    }

    public void writeDataV1(BufferWriter buffer) throws IOException {
        
        PackUtil.packInt(buffer, 42);                        
        PackUtil.packInt(buffer,  this.settings.size());
        for (Map.Entry<String, Integer> entry : this.settings.entrySet()) {
            String key = entry.getKey();
            PackUtil.packString(buffer,  key);
            // Each value is unboxed to int, so every value in the map must be non-null here.
            int value = entry.getValue();
            PackUtil.packInt(buffer,  value);
        }
    }

    public void innerReadV1(MessageReader buffer, boolean isFirst) throws IOException {
        if (isFirst || buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42) {
            int size = PackUtil.unpackInt(buffer);
            // The initial capacity is clamped to the bytes still available and to at least zero. A
            // declared size of 1000000 with 30 bytes left allocates for 30. A negative size gives
            // capacity 0, and since the loop then does not run, an empty map.
            this.settings = new HashMap<String, Integer>(Math.max(0, Math.min(size, buffer.available())));
            for (int i = 0; i < size; i++) {
                String key =  PackUtil.unpackString(buffer);
                int value =  PackUtil.unpackInt(buffer);
                this.settings.put(key, value);
            }
        }
    }
}
