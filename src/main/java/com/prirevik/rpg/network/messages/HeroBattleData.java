/*
 * Carries one hero's health, energy and a map of extra string values keyed by
 * HeroBattleDataExtraType, and converts it to and from two byte layouts. The reading constructor
 * inspects the first byte. A 42 followed by three zero bytes selects the marker-prefixed V1 layout
 * read by innerReadV1. A 43 selects the tagged layout read by innerRead and innerReadFieldExtra,
 * where each field is gated by shouldReadNext. Both readers consume a unit type value and discard
 * it. HeroBattleDatas reuses these fields and the V1 reader for its list entries.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroBattleData extends NetworkMessage
{

    /**
     * Message name that both constructors pass to the NetworkMessage base; getFullName_Static also
     * returns it.
     */
    private static final String FULL_NAME = "HeroBattleData1";

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    /**
     * Health and energy start at 0 and stay 0 when the stream omits or skips them. Both are
     * unboxed on write, so a null here makes writeData and writeDataV1 throw a
     * NullPointerException.
     */
    public Integer health;
    public Integer energy;
    /**
     * Starts as an empty EnumMap, but innerReadV1 replaces it with a HashMap, so the iteration
     * order depends on which reader filled it.
     */
    public Map<HeroBattleDataExtraType, String> extra;

    public HeroBattleData() {
        super(FULL_NAME);
        health = 0;
        energy = 0;
        extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
    }

    /**
     * Defaults are set before reading, so any early return leaves a usable object. An empty reader
     * gives V1 with all defaults. A first byte of 42 is accepted only when the next three bytes
     * are all 0; otherwise the constructor returns with defaults and no version set. A first byte
     * of 43 reads the tagged layout, and any other first byte throws a RuntimeException that names
     * it.
     */
    public HeroBattleData(MessageReader reader)
        throws IOException
    {
        super(FULL_NAME, reader);
        health = 0;
        energy = 0;
        extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
        if(reader.available() == 0)
        {
            setVersion(GruntVersion.V1);
            return;
        }
        int version = reader.read();
        switch(version)
        {
        case 42: 
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0)
            {
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the leading marker was already consumed by
                // the four reads above.
                innerReadV1(reader, true);
            }
            return;

        case 43: 
            innerRead(reader);
            return;
        }
        throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append("'").toString());
    }

    /**
     * Reads unit type, health and energy in that order, each guarded by shouldReadNext. SKIP or an
     * unlisted result leaves the field unchanged, while ABORT stops and returns false. Once the
     * reader runs out of bytes, every remaining field is skipped, so a short stream yields
     * defaults rather than an error.
     */
    @Override
    protected boolean innerRead(MessageReader reader)
        throws IOException
    {
        if(reader.available() != 0)
            switch(shouldReadNext(32, reader))
            {
            case SKIP:
            default:
                break;

            case ABORT:
                return false;

            case READ:
                // The unit type is read only to skip it; it is not kept.
                int index = PackUtil.unpackInt(reader);
                UnitType type;
                // An ordinal that is negative or past the enum's length falls back to
                // UnitType.DEFAULT instead of throwing.
                if(index >= 0 && index < UnitType.valuesCached().length)
                    type = UnitType.valuesCached()[index];
                else
                    type = UnitType.DEFAULT;
                break;
            }
        if(reader.available() != 0)
            switch(shouldReadNext(16, reader))
            {
            case SKIP:
            default:
                break;

            case ABORT:
                return false;

            case READ:
                health = Integer.valueOf(PackUtil.unpackInt(reader));
                break;
            }
        if(reader.available() != 0)
            switch(shouldReadNext(16, reader))
            {
            case SKIP:
            default:
                break;

            case ABORT:
                return false;

            case READ:
                energy = Integer.valueOf(PackUtil.unpackInt(reader));
                break;
            }
        if(!innerReadFieldExtra(reader))
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Reads one size, then that many key ordinals, then that many strings, and pairs them by
     * position. Example: size 2, keys [2, 5] and values [a, b] give VISIBLE->a and ACTIVE->b.
     * Unknown ordinals become DEFAULT, and when two keys collide the later value wins.
     */
    protected boolean innerReadFieldExtra(MessageReader reader)
        throws IOException
    {
        if(reader.available() != 0)
            switch(shouldReadNext(16, reader))
            {
            case SKIP:
            default:
                break;

            case ABORT:
                return false;

            case READ:
                List sizeExtra = new ArrayList();
                // The map is replaced only on READ, so SKIP keeps whatever extra already held.
                extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                sizeExtra.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                List mapkeysextra = new ArrayList();
                mapkeysextra.add(new ArrayList());
                int sizeExtraInner0 = ((Integer)sizeExtra.get(0)).intValue();
                for(int j = 0; j < sizeExtraInner0; j++)
                {
                    int index = PackUtil.unpackInt(reader);
                    HeroBattleDataExtraType current;
                    if(index >= 0 && index < HeroBattleDataExtraType.valuesCached().length)
                        current = HeroBattleDataExtraType.valuesCached()[index];
                    else
                        current = HeroBattleDataExtraType.DEFAULT;
                    ((List)mapkeysextra.get(0)).add(current);
                }

                List mapvaluesextra = new ArrayList();
                mapvaluesextra.add(new ArrayList());
                int sizeExtraInner1 = ((Integer)sizeExtra.get(0)).intValue();
                for(int j = 0; j < sizeExtraInner1; j++)
                {
                    String current = PackUtil.unpackString(reader);
                    ((List)mapvaluesextra.get(0)).add(current);
                }

                List mainList = (List)mapkeysextra.get(0);
                List valueList = (List)mapvaluesextra.get(0);
                int mapSizeExtra = ((Integer)sizeExtra.get(0)).intValue();
                for(int j = 0; j < mapSizeExtra; j++)
                    extra.put((HeroBattleDataExtraType)mainList.get(j), (String)valueList.get(j));

                break;
            }
        return true;
    }

    /**
     * Each field in the V1 layout is preceded by an int marker of 42. When expected is false, the
     * first marker is read here as well. A missing or different marker, or an empty reader, ends
     * reading and leaves the later fields at their defaults. Map entries are read as interleaved
     * key/value pairs, unlike the tagged layout.
     */
    public void innerReadV1(MessageReader reader, boolean expected)
        throws IOException
    {
        if(!expected && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42))
            return;
        // The unit type is read only to skip it; it is not kept.
        int index = PackUtil.unpackInt(reader);
        UnitType type;
        if(index >= 0 && index < UnitType.valuesCached().length)
            type = UnitType.valuesCached()[index];
        else
            type = UnitType.DEFAULT;
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42)
            return;
        health = Integer.valueOf(PackUtil.unpackInt(reader));
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42)
            return;
        energy = Integer.valueOf(PackUtil.unpackInt(reader));
        if(reader.available() == 0 || PackUtil.unpackInt(reader) != 42)
            return;
        int mapSizeExtra = PackUtil.unpackSize(reader);
        // Sized from the stream's count; colliding keys overwrite one another, so the final size
        // can be below mapSizeExtra.
        extra = new HashMap<HeroBattleDataExtraType, String>(mapSizeExtra);
        for(int k = 0; k < mapSizeExtra; k++)
        {
            int keyIndex = PackUtil.unpackInt(reader);
            HeroBattleDataExtraType key;
            if(keyIndex >= 0 && keyIndex < HeroBattleDataExtraType.valuesCached().length)
                key = HeroBattleDataExtraType.valuesCached()[keyIndex];
            else
                key = HeroBattleDataExtraType.DEFAULT;
            String value = PackUtil.unpackString(reader);
            extra.put(key, value);
        }

    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("HeroBattleData [");
        builder.append((new StringBuilder()).append("health=").append(health).toString());
        builder.append((new StringBuilder()).append(", energy=").append(energy).toString());
        builder.append((new StringBuilder()).append(", extra=").append(extra).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout: a tag byte goes before each field, and the map is written as its
     * count, then every key ordinal, then every value.
     */
    public void writeData(BufferWriter buffer)
        throws IOException
    {
        buffer.write(32);
        buffer.write(16);
        PackUtil.packInt(buffer, health.intValue());
        buffer.write(16);
        PackUtil.packInt(buffer, energy.intValue());
        buffer.write(16);
        PackUtil.packInt(buffer, extra.size());
        // Keys are written first; the values follow in the same key order.
        Map mapKeyHelper = new HashMap();
        mapKeyHelper.put(extra, new ArrayList());
        for(HeroBattleDataExtraType o : extra.keySet())
        {
            PackUtil.packInt(buffer, o.ordinal());
            ((List)mapKeyHelper.get(extra)).add(o);
        }

        for(HeroBattleDataExtraType mapping : (List<HeroBattleDataExtraType>)mapKeyHelper.get(extra))
        {
            PackUtil.packString(buffer, extra.get(mapping));
        }

    }

    /**
     * Writes what innerReadV1 reads with expected false: a 42 marker before the unit type (always
     * DEFAULT's ordinal), health, energy and the map. Each map entry is written as its key ordinal
     * followed by its value.
     */
    public void writeDataV1(BufferWriter buffer)
        throws IOException
    {
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, (UnitType.DEFAULT).ordinal());
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, health.intValue());
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, energy.intValue());
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, extra.size());
        for(Map.Entry<HeroBattleDataExtraType, String> entry : extra.entrySet())
        {
            HeroBattleDataExtraType mapKey = entry.getKey();
            String mapValue = entry.getValue();
            PackUtil.packInt(buffer, mapKey.ordinal());
            PackUtil.packString(buffer, mapValue);
        }

    }
}
