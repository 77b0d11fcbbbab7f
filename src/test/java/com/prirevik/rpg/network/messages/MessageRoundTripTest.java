/*
 * Checks that game messages survive being written and then read back through MessageFactory, in
 * both the tagged layout (format byte 43) and the older sequential layout (format byte 42).
 * roundTrip is the shared path: it writes a message, reads it back and fails if any bytes stay
 * unread. ProtocolRulesTest reuses roundTrip as well. The two BasicGuildInfo tests skip roundTrip
 * and build their bytes by hand, so they can feed layouts and values the current writer does not
 * produce.
 */
package com.prirevik.rpg.network.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

import org.junit.Test;

/**
 * Messages written by the client or the server and read back through MessageFactory, as the
 * network layer does with every message.
 */
public class MessageRoundTripTest {

    /**
     * Writes the whole message to a fresh buffer, reads it back through the factory and returns
     * the result, which the caller must cast to the expected type.
     */
    static NetworkMessage roundTrip(NetworkMessage message) throws IOException {
        BufferWriter writer = new BufferWriter();
        message.writeAll(writer);
        MessageReader reader = new MessageReader(writer.toByteArray());
        NetworkMessage read = MessageFactory.getInstance().readMessage(reader);
        // Every written byte must be consumed. A reader that stops early, for example at a tag it
        // does not know, leaves bytes behind and fails here even when the fields it did read look
        // right.
        assertEquals("bytes left unread", 0, reader.available());
        return read;
    }

    /**
     * Builds an Action with only these four fields set; the extra map is filled afterwards by the
     * caller.
     */
    private static Action action(int id, CommandType command, UnitType hero, ItemType item) {
        Action action = new Action();
        action.iD = id;
        action.command = command;
        action.heroType = hero;
        action.itemType = item;
        return action;
    }

    /** Nested messages in lists, enums and per-element maps, in the tagged column layout. */
    @Test
    public void actionGroupComesBackEqual() throws IOException {
        ActionGroup group = new ActionGroup();
        // Index 1 of the cached values is used so the hero type is a non-default constant without
        // naming one.
        Action first = action(7, CommandType.EQUIP_ITEM, UnitType.valuesCached()[1], ItemType.SHOP_REFRESH);
        first.extra.put(ActionExtraType.SLOT, "2");
        first.extra.put(ActionExtraType.COUNT, "15");
        Action second = action(8, CommandType.SELL_ITEM, UnitType.DEFAULT, ItemType.EXP_FLASK);
        group.actions.add(first);
        group.actions.add(second);
        Action upsell = action(9, CommandType.BUY_STAMINA, UnitType.DEFAULT, ItemType.DEFAULT);
        // The non-ASCII text makes the string encoding carry multi-byte characters through the
        // map.
        upsell.extra.put(ActionExtraType.TEXT, "grüße");
        group.upsellActions.add(upsell);

        ActionGroup read = (ActionGroup) roundTrip(group);

        // Comparing the toString texts covers every field the message prints, not just the ones
        // checked by the assertions below.
        assertEquals(group.toString(), read.toString());
        assertEquals(ItemType.SHOP_REFRESH, read.actions.get(0).itemType);
        assertEquals("15", read.actions.get(0).extra.get(ActionExtraType.COUNT));
        // The second action never had extras put into it, so this shows that an empty per-element
        // map stays empty and does not pick up the first action's entries.
        assertTrue(read.actions.get(1).extra.isEmpty());
        assertEquals("grüße", read.upsellActions.get(0).extra.get(ActionExtraType.TEXT));
    }

    /**
     * ArenaInfo writes itself in columns that ArenaUpdate reads inline: rows holding a player row
     * with its user and guild, lists of heroes and of lineups.
     */
    @Test
    public void arenaUpdateReadsTheColumnsArenaInfoWrites() throws IOException {
        ArenaUpdate update = new ArenaUpdate();
        ArenaRow row = new ArenaRow();
        row.playerRow.info.iD = 44L;
        row.playerRow.info.name = "Mira";
        row.playerRow.guildInfo.name = "Wolves";
        row.heroPower = 1234;
        HeroSummary hero = new HeroSummary();
        hero.level = 30;
        hero.rarity = Rarity.valuesCached()[2];
        row.lineup.add(hero);
        // A default HeroSummary as the second lineup entry checks that an element with no fields
        // set still counts, so the size assertion below expects 2.
        row.lineup.add(new HeroSummary());
        row.countUpScalar = 1.5;
        row.rankDelta = -3;
        update.updateInfo.leagueData.add(row);
        // An all-default second row checks the same thing one level up, in leagueData.
        update.updateInfo.leagueData.add(new ArenaRow());
        update.updateInfo.yourRank = 5;
        update.updateInfo.yourTier = ArenaTier.GOLD;
        update.updateInfo.yourInfo.heroPower = 99;

        ArenaUpdate read = (ArenaUpdate) roundTrip(update);

        ArenaRow readRow = read.updateInfo.leagueData.get(0);
        assertEquals(2, read.updateInfo.leagueData.size());
        // The fields are boxed, so expected values are wrapped with valueOf for assertEquals to
        // compare objects.
        assertEquals(Long.valueOf(44L), readRow.playerRow.info.iD);
        assertEquals("Mira", readRow.playerRow.info.name);
        assertEquals("Wolves", readRow.playerRow.guildInfo.name);
        assertEquals(Integer.valueOf(1234), readRow.heroPower);
        assertEquals(Integer.valueOf(30), readRow.lineup.get(0).level);
        assertEquals(Rarity.valuesCached()[2], readRow.lineup.get(0).rarity);
        assertEquals(2, readRow.lineup.size());
        // A delta of 0.0 demands the double comes back bit-exact.
        assertEquals(1.5, readRow.countUpScalar, 0.0);
        assertEquals(Integer.valueOf(-3), readRow.rankDelta);
        assertEquals(Integer.valueOf(5), read.updateInfo.yourRank);
        assertEquals(ArenaTier.GOLD, read.updateInfo.yourTier);
        assertEquals(Integer.valueOf(99), read.updateInfo.yourInfo.heroPower);
    }

    /** A run with every field at its default (a new user's expedition) reads back whole. */
    @Test
    public void defaultExpeditionRunDataComesBack() throws IOException {
        ExpeditionRunData read = (ExpeditionRunData) roundTrip(new ExpeditionRunData());

        assertEquals(new ExpeditionRunData().toString(), read.toString());
        assertTrue(read.defenders.isEmpty());
    }

    /** The older sequential layout: the 42 marker, then the fields, each behind another 42. */
    @Test
    public void basicGuildInfoDecodesFromTheSequentialLayout() throws IOException {
        // Builds the sequential layout by hand, since roundTrip only exercises what the current
        // writer produces.
        BufferWriter writer = new BufferWriter();
        PackUtil.packString(writer, "BasicGuildInfo1");
        // Here the 42 marker is four raw bytes, while each field's 42 below goes through packInt.
        writer.write(new byte[] {42, 0, 0, 0});
        // 5,000,000,000 is above the int range, so the id only matches if all 64 bits are kept.
        PackUtil.packLong(writer, 5_000_000_000L);
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, "Night Owls");
        PackUtil.packInt(writer, 42);
        // Emblem written as ordinal 1, which the read maps to valuesCached()[1].
        PackUtil.packInt(writer, 1);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, 3);

        BasicGuildInfo read = (BasicGuildInfo) MessageFactory.getInstance().readMessage(new MessageReader(writer.toByteArray()));

        // A message named with the suffix 1 is expected to report GruntVersion.V1.
        assertEquals(GruntVersion.V1, read.getVersion());
        assertEquals(Long.valueOf(5_000_000_000L), read.iD);
        assertEquals("Night Owls", read.name);
        assertEquals(GuildEmblemType.valuesCached()[1], read.emblem);
        assertEquals(Integer.valueOf(3), read.warBorder);
    }

    /** An emblem ordinal this client doesn't know reads as LUCKY_ORCS_FOOT, not as an error. */
    @Test
    public void unknownEmblemOrdinalFallsBackToLuckyOrcsFoot() throws IOException {
        BufferWriter writer = new BufferWriter();
        PackUtil.packString(writer, "BasicGuildInfo1");
        // Tagged layout: the single format byte 43, then each field behind a raw tag byte 16
        // instead of a packed 42.
        writer.write(43);
        writer.write(16);
        PackUtil.packLong(writer, 12L);
        writer.write(16);
        PackUtil.packString(writer, "Newer Guild");
        writer.write(16);
        // Adding 5 to the enum's length gives an ordinal out of range however many emblems exist.
        PackUtil.packInt(writer, GuildEmblemType.valuesCached().length + 5);
        writer.write(16);
        PackUtil.packInt(writer, 2);

        BasicGuildInfo read = (BasicGuildInfo) MessageFactory.getInstance().readMessage(new MessageReader(writer.toByteArray()));

        assertEquals(GuildEmblemType.LUCKY_ORCS_FOOT, read.emblem);
        assertEquals(Integer.valueOf(2), read.warBorder);
    }
}
