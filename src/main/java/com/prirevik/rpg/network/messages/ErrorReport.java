/*
 * Carries a device ID, a platform, an error time and a string-to-string map of report data, with a
 * reader and writer for each of two byte layouts. The reading constructor sets defaults and uses
 * the first byte to choose between two readers. innerReadV1 expects a packed 42 before each field.
 * innerRead checks a tag before each field and hands the map to innerReadFieldReportData.
 * writeData and writeDataV1 produce the two layouts. The time is sent as epoch milliseconds from
 * Date.getTime and the platform as its enum ordinal.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ErrorReport extends NetworkMessage {
    private static final String FULL_NAME = "ErrorReport1";

    public String deviceID;
    public Date errorTime;
    public Platform platform;
    public Map<String, String> reportData;

    public ErrorReport() {
        super("ErrorReport1");
        this.deviceID = "";
        this.platform = Platform.DEFAULT;
        this.errorTime = new Date(0);
        this.reportData = new HashMap(0);
    }

    public static String getFullName_Static() {
        return "ErrorReport1";
    }

    public ErrorReport(MessageReader reader) throws IOException {
        super("ErrorReport1", reader);
        // Defaults are an empty ID, the DEFAULT platform, the epoch as error time and an empty
        // map, and fields missing from the stream keep them.
        this.deviceID = "";
        this.platform = Platform.DEFAULT;
        this.errorTime = new Date(0);
        this.reportData = new HashMap(0);
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int read = reader.read();
        switch (read) {
            case 42:
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                    return;
                }
                return;
            case 43:
                // The boolean result is dropped, so an aborted read leaves in place whatever
                // fields were read before it.
                innerRead(reader);
                return;
            default:
                throw new RuntimeException("Incompatable grunt version '" + read + "'");
        }
    }

    /**
     * Reads deviceID, platform and errorTime, each only while bytes remain and shouldReadNext(16)
     * says READ, then delegates the map. An ABORT at any step returns false and stops further
     * reads.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        Platform parsedPlatform;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.deviceID = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    if (ordinal < 0 || ordinal >= Platform.valuesCached().length) {
                        parsedPlatform = Platform.DEFAULT;
                    } else {
                        parsedPlatform = Platform.valuesCached()[ordinal];
                    }
                    this.platform = parsedPlatform;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.errorTime = new Date(PackUtil.unpackLong(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        if (!innerReadFieldReportData(reader)) {
            return false;
        }
        return true;
    }

    /**
     * Running out of bytes counts as success and leaves the map as it was. On READ, the map is
     * replaced even when the size is zero. Then size keys and size values are read and paired by
     * index, so size 2 followed by "a", "b", "1", "2" gives {a=1, b=2}. A repeated key keeps its
     * later value. Any decision other than READ or ABORT returns true without touching the map.
     */
    protected boolean innerReadFieldReportData(MessageReader reader) throws IOException {
        if (reader.available() == 0) {
            return true;
        }
        switch (shouldReadNext(16, reader)) {
            case READ:
                List<Integer> reportDataSizes = new ArrayList<>();
                this.reportData = new HashMap(0);
                reportDataSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                // all keys come first, followed by all values in the same order
                List<List<String>> keyLists = new ArrayList<>();
                keyLists.add(new ArrayList());
                for (int i = 0; i < reportDataSizes.get(0).intValue(); i++) {
                    keyLists.get(0).add(PackUtil.unpackString(reader));
                }
                List<List<String>> valueLists = new ArrayList<>();
                valueLists.add(new ArrayList());
                for (int i2 = 0; i2 < reportDataSizes.get(0).intValue(); i2++) {
                    valueLists.get(0).add(PackUtil.unpackString(reader));
                }
                List<String> keys = keyLists.get(0);
                List<String> values = valueLists.get(0);
                for (int i3 = 0; i3 < reportDataSizes.get(0).intValue(); i3++) {
                    this.reportData.put(keys.get(i3), values.get(i3));
                }
                return true;
            case ABORT:
                return false;
            default:
                return true;
        }
    }

    /**
     * With skipCheck false, a leading packed 42 must be present or nothing is read. The nesting
     * means each field is read only if every earlier marker matched, so the first missing or wrong
     * marker leaves all later fields at their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean skipCheck) throws IOException {
        Platform parsedPlatform;
        if (!skipCheck) {
            if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
                return;
            }
        }
        this.deviceID = PackUtil.unpackString(reader);
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int ordinal = PackUtil.unpackInt(reader);
            if (ordinal < 0 || ordinal >= Platform.valuesCached().length) {
                parsedPlatform = Platform.DEFAULT;
            } else {
                parsedPlatform = Platform.valuesCached()[ordinal];
            }
            this.platform = parsedPlatform;
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.errorTime = new Date(PackUtil.unpackLong(reader));
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    // Unlike the tagged layout, V1 stores the size as a plain packed int and the
                    // entries as alternating keys and values.
                    int reportDataSize = PackUtil.unpackInt(reader);
                    this.reportData = new HashMap();
                    for (int i1 = 0; i1 < reportDataSize; i1++) {
                        // Java evaluates arguments left to right, so the first string read becomes
                        // the key and the second the value.
                        this.reportData.put(PackUtil.unpackString(reader), PackUtil.unpackString(reader));
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorReport [");
        sb.append("deviceID=" + this.deviceID);
        sb.append(", platform=" + this.platform);
        sb.append(", errorTime=" + this.errorTime);
        sb.append(", reportData=" + this.reportData);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the map as its size, then every key, then every value. keyLists records the order in
     * which the keys were written so that the values follow the same order. For example, {a=1,
     * b=2} iterated as a then b writes 2, "a", "b", "1", "2", which innerReadFieldReportData pairs
     * back by index.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.deviceID);
        writer.write(16);
        PackUtil.packInt(writer, this.platform.ordinal());
        writer.write(16);
        PackUtil.packLong(writer, this.errorTime.getTime());
        writer.write(16);
        PackUtil.packInt(writer, this.reportData.size());
        List<List<String>> keyLists = new ArrayList<>();
        keyLists.add(new ArrayList<>());
        Iterator<String> it = this.reportData.keySet().iterator();
        while (it.hasNext()) {
            String entry = it.next();
            PackUtil.packString(writer, entry);
            keyLists.get(0).add(entry);
        }
        Iterator<String> it2 = keyLists.get(0).iterator();
        while (it2.hasNext()) {
            PackUtil.packString(writer, this.reportData.get(it2.next()));
        }
    }

    /**
     * Writes the entries as key-value pairs in the map's iteration order, the shape innerReadV1
     * reads back.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.deviceID);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.platform.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.errorTime.getTime());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.reportData.size());
        for (Entry<String, String> entry : this.reportData.entrySet()) {
            PackUtil.packString(writer, entry.getKey());
            PackUtil.packString(writer, entry.getValue());
        }
    }
}
