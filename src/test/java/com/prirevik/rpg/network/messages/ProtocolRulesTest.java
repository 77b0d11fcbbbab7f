/*
 * Tests the framework's decoding rules through the game's own messages. Each case builds raw bytes
 * with PackUtil and BufferWriter and reads them through MessageFactory using read, which skips
 * roundTrip's leftover-byte check. Covered cases are removed fields, unknown tags, messages that
 * end early, nested blocks, corrupt input and unknown names. A last test checks that a request
 * hands each response only to the listener registered for that response's class.
 */
package com.prirevik.rpg.network.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The framework's rules for tags, blocks, names and listeners, through the game's messages. */
public class ProtocolRulesTest {

    /**
     * Starts a tagged-layout message: the name, then format byte 43, with fields left for the
     * caller to append.
     */
    private static BufferWriter tagged(String name) {
        BufferWriter writer = new BufferWriter();
        PackUtil.packString(writer, name);
        writer.write(43);
        return writer;
    }

    /**
     * Unlike roundTrip, leftover bytes are allowed, because several inputs here are meant to stop
     * the reader early.
     */
    private static Object read(BufferWriter writer) throws IOException {
        return MessageFactory.getInstance().readMessage(new MessageReader(writer.toByteArray()));
    }

    /**
     * HeroBattleData dropped its unit type field: it writes the field's 32 tag with no value, and
     * reads a unit type that an older writer still sends (tag 16 and the value) and drops it.
     */
    @Test
    public void removedFieldIsSkippedOrReadAndDropped() throws IOException {
        HeroBattleData data = new HeroBattleData();
        data.health = 120;
        data.energy = 40;
        // Goes through roundTrip so the leftover check also proves that the value-less 32 tag is
        // consumed.
        HeroBattleData read = (HeroBattleData) MessageRoundTripTest.roundTrip(data);
        assertEquals(Integer.valueOf(120), read.health);
        assertEquals(Integer.valueOf(40), read.energy);

        // An older writer sends three tagged fields in order: the unit type (3), health 75 and
        // energy 10. The unit type must be read and discarded so the next two land in health and
        // energy.
        BufferWriter older = tagged("HeroBattleData1");
        older.write(16);
        PackUtil.packInt(older, 3);
        older.write(16);
        PackUtil.packInt(older, 75);
        older.write(16);
        PackUtil.packInt(older, 10);
        HeroBattleData fromOlder = (HeroBattleData) read(older);
        assertEquals(Integer.valueOf(75), fromOlder.health);
        assertEquals(Integer.valueOf(10), fromOlder.energy);
    }

    /** An unknown tag stops the read; a message that ends early keeps the rest at defaults. */
    @Test
    public void readStopsAtUnknownTagAndAtTheEnd() throws IOException {
        BufferWriter unknownTag = tagged("BasicGuildInfo1");
        unknownTag.write(16);
        PackUtil.packLong(unknownTag, 9L);
        // Tag 99 is unknown, so reading ends here; the string after it stays unread and name keeps
        // its default.
        unknownTag.write(99);
        PackUtil.packString(unknownTag, "never read");
        BasicGuildInfo stopped = (BasicGuildInfo) read(unknownTag);
        assertEquals(Long.valueOf(9L), stopped.iD);
        assertEquals("", stopped.name);

        // Only id and name are sent, so emblem and warBorder come back at their defaults,
        // LUCKY_ORCS_FOOT and 0.
        BufferWriter shortMessage = tagged("BasicGuildInfo1");
        shortMessage.write(16);
        PackUtil.packLong(shortMessage, 10L);
        shortMessage.write(16);
        PackUtil.packString(shortMessage, "Short");
        BasicGuildInfo ended = (BasicGuildInfo) read(shortMessage);
        assertEquals("Short", ended.name);
        assertEquals(GuildEmblemType.LUCKY_ORCS_FOOT, ended.emblem);
        assertEquals(Integer.valueOf(0), ended.warBorder);
    }

    /** A field that a newer writer added inside a nested message is stepped over with its block. */
    @Test
    public void endOfBlockStepsOverUnknownNestedFields() throws IOException {
        BufferWriter writer = tagged("ExtendedHeroSummary1");
        writer.write(16);
        // The nested summary is wrapped in a block together with one field it does not know. After
        // HeroSummary reads its own fields, the block end lets the reader skip the rest, so 300
        // and 50 land in health and energy.
        writer.beginBlock();
        HeroSummary summary = new HeroSummary();
        summary.level = 12;
        summary.writeData(writer);
        writer.write(16);
        PackUtil.packString(writer, "a field this client doesn't know");
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, 300);
        writer.write(16);
        PackUtil.packInt(writer, 50);

        ExtendedHeroSummary read = (ExtendedHeroSummary) read(writer);
        assertEquals(Integer.valueOf(12), read.summary.level);
        assertEquals(Integer.valueOf(300), read.health);
        assertEquals(Integer.valueOf(50), read.energy);
    }

    /** Corrupt input fails with an exception instead of reading past the message. */
    @Test
    public void corruptInputIsRejected() throws IOException {
        BufferWriter blockTooLong = tagged("ActionGroup1");
        blockTooLong.write(16);
        // The int after the tag is taken as a block length of 1000, while only one more int
        // follows, so reading must fail instead of running off the buffer.
        PackUtil.packInt(blockTooLong, 1000);
        PackUtil.packInt(blockTooLong, 1);
        try {
            read(blockTooLong);
            fail("a block longer than the message was read");
        } catch (IOException expected) {
        }

        BufferWriter longName = new BufferWriter();
        // This name is 36 bytes, above the 30-byte limit the test expects.
        PackUtil.packString(longName, "ThisMessageNameIsFarTooLongToBeReal1");
        try {
            read(longName);
            fail("a name over 30 bytes was read");
        } catch (IOException expected) {
        }

        BufferWriter badFormat = new BufferWriter();
        PackUtil.packString(badFormat, "Ping1");
        // A bad format byte fails with a RuntimeException, whereas the two cases above expect
        // IOException.
        badFormat.write(7);
        try {
            read(badFormat);
            fail("a format byte other than 42 or 43 was read");
        } catch (RuntimeException expected) {
        }

        BufferWriter unknownName = new BufferWriter();
        PackUtil.packString(unknownName, "NoSuchMessage1");
        // An unknown message name gives null rather than an exception.
        assertNull(read(unknownName));
    }

    /** A response goes to the listener set for its own type, and only until it is removed. */
    @Test
    public void responseReachesTheListenerOfItsType() {
        GetServers request = new GetServers();
        final List<Servers> received = new ArrayList<Servers>();
        // The listener is registered against Servers.class, so only a message of that type reaches
        // it.
        request.setListener(Servers.class, new MessageListener<Servers>() {
            @Override
            public void onReceive(MessageContext context, Servers message) {
                received.add(message);
            }
        });
        Servers servers = new Servers();

        // A Ping has no listener on this request, so notifyListener returns false and nothing is
        // added.
        assertTrue(!request.notifyListener(new Ping()));
        assertTrue(request.notifyListener(servers));
        assertEquals(1, received.size());
        assertSame(servers, received.get(0));

        // After removal the same Servers message is refused, and the list stays at one entry.
        request.removeListener(Servers.class);
        assertTrue(!request.notifyListener(servers));
        assertEquals(1, received.size());
    }
}
