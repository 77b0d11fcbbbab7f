/*
 * Holds an int, four booleans and a long, and reads or writes them in one of two wire layouts. The
 * reader constructor picks the layout from the first byte. innerRead decodes the tagged layout,
 * which writeData produces by putting 0x10 before each value. innerReadV1 decodes the V1 layout,
 * which writeDataV1 produces by putting the int marker 42 before each value. Every reader and
 * writer handles the six fields in the same fixed order, and a reader that stops early leaves the
 * remaining fields at their declared defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class WarRedDotInfo extends NetworkMessage
{
    private static final String FULL_NAME = "WarRedDotInfo1";

    public static String getFullName_Static()
    {
        return "WarRedDotInfo1";
    }

    /**
     * If the stream ends or stops before a field is reached, that field keeps these initial
     * values.
     */
    public Integer attacksAvailable = 0;

    public Boolean unviewedBattleResults = false;

    public Boolean unviewedWarResults = false;

    public Boolean canRegister = false;

    public Boolean canStartBattle = false;

    public Long registrationStartTime = 0L;

    public WarRedDotInfo()
    {
        super( "WarRedDotInfo1" );

    }

    public WarRedDotInfo(MessageReader r) throws IOException
    { 
        super( "WarRedDotInfo1", r);

        // An empty payload is treated as V1, and every field keeps its default.
        if ( r.available() == 0 )
        {
            setVersion(GruntVersion.V1);

            return;
        }
        
        int gruntVersion = r.read();

        // 0x2B: tagged format; 0x2A followed by three zero bytes: V1 format
        switch (gruntVersion)
        {
            case 0x2B:
            {
                innerRead(r);

                return;
            }

            case 0x2A:
            {
                // Reading stops at the first non-zero byte, and the constructor then returns with
                // all fields at their defaults and no version set.
                if ( r.read() != 0 || r.read() != 0 || r.read() != 0 )
                    return;

                setVersion(GruntVersion.V1);

                innerReadV1(r, true);

                return;
            }
        }
         // Any other leading byte ends here with an unchecked exception.
         throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
 
    }

    protected boolean innerRead( MessageReader r ) throws IOException
    {       
        // Each block first checks available(), so a payload that ends early stops decoding and the
        // later fields keep their defaults.
        if ( r.available() != 0 )
        {
            // The 16 passed here equals the 0x10 tag that writeData puts before each field. READ
            // unpacks the field, ABORT stops decoding with false, and any other result leaves this
            // field unchanged and moves on to the next one.
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    attacksAvailable = PackUtil.unpackInt(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }

        if ( r.available() != 0 )
        {
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    unviewedBattleResults = PackUtil.unpackBoolean(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }

        if ( r.available() != 0 )
        {
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    unviewedWarResults = PackUtil.unpackBoolean(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }

        if ( r.available() != 0 )
        {
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    canRegister = PackUtil.unpackBoolean(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }

        if ( r.available() != 0 )
        {
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    canStartBattle = PackUtil.unpackBoolean(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }

        if ( r.available() != 0 )
        {
            switch ( shouldReadNext(16, r) )
            {
                case READ:
                {
                    registrationStartTime = PackUtil.unpackLong(r);

                    break;
                }

                case ABORT:
                {
                    return false;
                }

                default:
                    break;
            }
        }
        
        // Reaching this line means no ABORT was seen; the constructor calls innerRead without
        // using the value it returns.
        return true;
    }

    public void innerReadV1( MessageReader r, boolean bReadMarker ) throws IOException
    {      
        // When bReadMarker is false, an empty stream is a no-op. When it is true, the caller has
        // already consumed the leading bytes, so the first field is read without checking for a 42
        // marker.
        if ( !bReadMarker && r.available() == 0 )
            return;

        if ( bReadMarker || PackUtil.unpackInt(r) == 42 )
            attacksAvailable = PackUtil.unpackInt(r);
        else
        return;

        // From here on, each field must come after the marker 42. For example, if the marker
        // before unviewedWarResults unpacks to 7, decoding returns with attacksAvailable and
        // unviewedBattleResults set, and the other four fields keep their defaults.
        if ( r.available() == 0 )
            return;

        if ( PackUtil.unpackInt(r) == 42 )
            unviewedBattleResults = PackUtil.unpackBoolean(r);
        else
        return;

        if ( r.available() == 0 )
            return;

        if ( PackUtil.unpackInt(r) == 42 )
            unviewedWarResults = PackUtil.unpackBoolean(r);
        else
        return;

        if ( r.available() == 0 )
            return;

        if ( PackUtil.unpackInt(r) == 42 )
            canRegister = PackUtil.unpackBoolean(r);
        else
        return;

        if ( r.available() == 0 )
            return;

        if ( PackUtil.unpackInt(r) == 42 )
            canStartBattle = PackUtil.unpackBoolean(r);
        else
        return;

        if ( r.available() == 0 )
            return;

        if ( PackUtil.unpackInt(r) == 42 )
            registrationStartTime = PackUtil.unpackLong(r);
        else
        return;
    }


    /**
     * Lists all six fields in wire order as name=value pairs.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("WarRedDotInfo [");
    	builder.append("attacksAvailable=" + attacksAvailable);
    	builder.append(", unviewedBattleResults=" + unviewedBattleResults);
    	builder.append(", unviewedWarResults=" + unviewedWarResults);
    	builder.append(", canRegister=" + canRegister);
    	builder.append(", canStartBattle=" + canStartBattle);
    	builder.append(", registrationStartTime=" + registrationStartTime);
        builder.append("]");

        return builder.toString();
    }

    /**
     * Writes 42 before every field, including the first one, so the output is six marker/value
     * pairs in the order innerReadV1 expects.
     */
    public void writeDataV1(BufferWriter w) throws IOException
    {
        PackUtil.packInt(w, 42);

        PackUtil.packInt(w, attacksAvailable);
        PackUtil.packInt(w, 42);

        PackUtil.packBoolean(w, unviewedBattleResults);
        PackUtil.packInt(w, 42);

        PackUtil.packBoolean(w, unviewedWarResults);
        PackUtil.packInt(w, 42);

        PackUtil.packBoolean(w, canRegister);
        PackUtil.packInt(w, 42);

        PackUtil.packBoolean(w, canStartBattle);
        PackUtil.packInt(w, 42);

        PackUtil.packLong(w, registrationStartTime);
    }

    /**
     * Puts the raw byte 0x10 before each of the six values; this method writes no version byte of
     * its own.
     */
    public void writeData(BufferWriter w) throws IOException
    {
    	w.write( 0x10 );

        PackUtil.packInt(w, attacksAvailable);
    	w.write( 0x10 );

        PackUtil.packBoolean(w, unviewedBattleResults);
        w.write( 0x10 );

        PackUtil.packBoolean(w, unviewedWarResults);
        w.write( 0x10 );

        PackUtil.packBoolean(w, canRegister);
    	w.write( 0x10 );

        PackUtil.packBoolean(w, canStartBattle);
        w.write( 0x10 );

        PackUtil.packLong(w, registrationStartTime);
    }

}
