/*
 * Carries a list of HeroBattleData entries and converts it to and from the same two layouts. The
 * tagged layout is stored by column inside a reader/writer block. It holds the list size, then one
 * field for all entries at a time: unit types, healths, energies, map sizes, all map keys and all
 * map values. The V1 layout writes the count and then each entry's own V1 bytes through
 * HeroBattleData.writeDataV1 and innerReadV1. The reading constructor picks the layout from the
 * first byte, as HeroBattleData does.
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

public class HeroBattleDatas extends NetworkMessage
{

    private static final String FULL_NAME = "HeroBattleDatas1";

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    /**
     * Starts empty, so a message built with no entries serializes a zero count.
     */
    public List<HeroBattleData> data = new ArrayList<HeroBattleData>(0);

    public HeroBattleDatas() {
        super(FULL_NAME);
    }

    /**
     * Uses the same version dispatch as HeroBattleData. Empty input gives V1 with an empty list,
     * and 42 plus three zero bytes reads V1. A first byte of 43 reads the tagged layout, and any
     * other first byte throws.
     */
    public HeroBattleDatas(MessageReader reader)
        throws IOException
    {
        super(FULL_NAME, reader);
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
                innerReadV1(reader, true);
            }
            return;

        case 43: 
            innerRead(reader);
            return;
        }
        throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append("'").toString());
    }

    @Override
    protected boolean innerRead(MessageReader reader)
        throws IOException
    {
        if(!innerReadFieldData(reader))
            return false;
        else
            return true;
    }

    /**
     * All entries are created first with default values, then each column loop fills one field
     * across every entry in list order. Example: size 2 with healths [10, 20] sets data[0].health
     * to 10 and data[1].health to 20. A SKIP leaves that column's defaults in place. endBlock is
     * reached only when no column returns ABORT.
     */
    protected boolean innerReadFieldData(MessageReader reader)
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
                // Everything read up to endBlock belongs to this block, matching the
                // beginBlock/endBlock pair in writeData.
                reader.beginBlock();
                int sizeData = PackUtil.unpackSize(reader);
                data = new ArrayList(sizeData);
                for(int i = 0; i < sizeData; i++)
                {
                    HeroBattleData innerData = new HeroBattleData();
                    data.add(innerData);
                }

                UnitType tmpUnitType = UnitType.DEFAULT;
                if(reader.available() != 0)
                    switch(shouldReadNext(32, reader))
                    {
                    case SKIP:
                    default:
                        break;

                    case ABORT:
                        return false;

                    case READ:
                        // Unit types are read only to skip them; they are not kept.
                        for(HeroBattleData o : data)
                        {
                            int index = PackUtil.unpackInt(reader);
                            UnitType type;
                            if(index >= 0 && index < UnitType.valuesCached().length)
                                type = UnitType.valuesCached()[index];
                            else
                                type = UnitType.DEFAULT;
                        }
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
                        for(HeroBattleData o : data)
                            o.health = Integer.valueOf(PackUtil.unpackInt(reader));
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
                        for(HeroBattleData o : data)
                            o.energy = Integer.valueOf(PackUtil.unpackInt(reader));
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
                        // Map sizes for all entries come first and are kept in mapCountData,
                        // because the keys and values for every entry follow only after the whole
                        // size column.
                        List mapCountData = new ArrayList();
                        for(HeroBattleData o : data)
                        {
                            o.extra = new EnumMap(HeroBattleDataExtraType.class);
                            mapCountData.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }

                        // Index i tracks the entry position so that counts, keys and values line
                        // up per entry. Unknown ordinals become DEFAULT.
                        List mapkeysdata = new ArrayList();
                        int i = 0;
                        for(HeroBattleData o : data)
                        {
                            mapkeysdata.add(new ArrayList());
                            int mapSizeData = ((Integer)mapCountData.get(i)).intValue();
                            for(int j = 0; j < mapSizeData; j++)
                            {
                                int index = PackUtil.unpackInt(reader);
                                HeroBattleDataExtraType current;
                                if(index >= 0 && index < HeroBattleDataExtraType.valuesCached().length)
                                    current = HeroBattleDataExtraType.valuesCached()[index];
                                else
                                    current = HeroBattleDataExtraType.DEFAULT;
                                ((List)mapkeysdata.get(i)).add(current);
                            }
                            i++;
                        }

                        List mapvaluesdata = new ArrayList();
                        i = 0;
                        for(HeroBattleData o : data)
                        {
                            mapvaluesdata.add(new ArrayList());
                            int mapSizeData = ((Integer)mapCountData.get(i)).intValue();
                            for(int j = 0; j < mapSizeData; j++)
                            {
                                String current = PackUtil.unpackString(reader);
                                ((List)mapvaluesdata.get(i)).add(current);
                            }
                            i++;
                        }

                        // Pairs the j-th key with the j-th value for each entry; a repeated key
                        // keeps its last value.
                        i = 0;
                        for(HeroBattleData o : data)
                        {
                            List mainList = (List)mapkeysdata.get(i);
                            List valueList = (List)mapvaluesdata.get(i);
                            int mapSizeData = ((Integer)mapCountData.get(i)).intValue();
                            for(int j = 0; j < mapSizeData; j++)
                                o.extra.put((HeroBattleDataExtraType)mainList.get(j), (String)valueList.get(j));
                            i++;
                        }

                        break;
                    }
                reader.endBlock();
                break;
            }
        return true;
    }

    /**
     * After the optional leading marker comes a count, then that many entries. Each entry is read
     * with expected false, so it consumes its own marker. Entries are added even when their read
     * stops early, keeping their remaining defaults.
     */
    public void innerReadV1(MessageReader reader, boolean expected)
        throws IOException
    {
        if(!expected && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42))
            return;
        int sizeData = PackUtil.unpackSize(reader);
        data = new ArrayList(sizeData);
        for(int i = 0; i < sizeData; i++)
        {
            HeroBattleData innerData = new HeroBattleData();
            innerData.innerReadV1(reader, false);
            data.add(innerData);
        }

    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("HeroBattleDatas [");
        builder.append((new StringBuilder()).append("data=").append(data).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the column layout inside a block, in the order innerReadFieldData reads it: a tag
     * byte, the count, then a tag byte before each column. Health and energy are unboxed, so a
     * null in any entry throws.
     */
    public void writeData(BufferWriter buffer)
        throws IOException
    {
        buffer.write(16);
        buffer.beginBlock();
        PackUtil.packInt(buffer, data.size());
        buffer.write(32);

        buffer.write(16);
        for(HeroBattleData o : data)
            PackUtil.packInt(buffer, o.health.intValue());

        buffer.write(16);
        for(HeroBattleData o : data)
            PackUtil.packInt(buffer, o.energy.intValue());

        buffer.write(16);
        for(HeroBattleData o : data)
            PackUtil.packInt(buffer, o.extra.size());

        // Keys of every map are written first; the values follow in the same key order.
        Map mapKeyHelper = new HashMap();
        // mapKeyHelper is keyed by each entry's map, so the value loop below reuses the key order
        // recorded here for that entry.
        for(HeroBattleData o : data)
        {
            mapKeyHelper.put(o.extra, new ArrayList());
            for(HeroBattleDataExtraType key : o.extra.keySet())
            {
                PackUtil.packInt(buffer, key.ordinal());
                ((List)mapKeyHelper.get(o.extra)).add(key);
            }

        }

        for(HeroBattleData o : data)
        {
            for(HeroBattleDataExtraType key : (List<HeroBattleDataExtraType>)mapKeyHelper.get(o.extra))
                PackUtil.packString(buffer, o.extra.get(key));

        }

        buffer.endBlock();
    }

    /**
     * Writes a marker, the entry count and each entry's full V1 bytes. Each entry starts with its
     * own marker, as innerReadV1 with expected false requires.
     */
    public void writeDataV1(BufferWriter buffer)
        throws IOException
    {
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, data.size());
        for(HeroBattleData item : data)
        {
            item.writeDataV1(buffer);
        }

    }
}
