/*
 * Checks the login conversion, in which ClientNetworkStateConverter.getUser builds a User from a
 * UserInfo and a UserExtra. UserInfo supplies the basic fields, resources and VIP level. UserExtra
 * supplies heroes with their skills and runes, the loose inventory runes, tutorial acts and quest
 * completion counts. The rune helper makes every rune alike except for its id and slot, so an
 * equipped rune and a loose one differ only by where they are placed.
 */
package com.prirevik.rpg.game;

import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneBonusData;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserInfo;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ClientNetworkStateConverterTest {

    /**
     * Builds a green, level 3, two-star rune of the second set type, with no hero restriction and
     * an empty bonus map. Only the id and slot vary between calls.
     */
    static RuneData rune(long id, RuneEquipSlot slot) {
        RuneData rune = new RuneData();
        rune.iD = id;
        rune.type = RuneSetType.values()[1];
        rune.slot = slot;
        rune.rarity = Rarity.GREEN;
        rune.heroRestriction = UnitType.DEFAULT;
        rune.level = 3;
        rune.stars = 2;
        rune.fusionPoints = 0;
        rune.bonuses = new HashMap<String, RuneBonusData>();
        return rune;
    }

    /** The login job: the server's UserInfo and UserExtra become the client's User. */
    @Test
    public void buildsTheUserFromTheServersMessages() {
        UserInfo info = new UserInfo();
        // A fresh UserInfo must already hold a basicInfo object, since the test writes into it
        // without creating one.
        info.basicInfo.iD = 42L;
        info.basicInfo.name = "Arwen";
        info.basicInfo.teamLevel = 17;
        info.basicInfo.guildID = 9L;
        info.basicInfo.guildRole = GuildRole.MEMBER;
        info.diamonds = 250L;
        info.vIPLevel = 3;
        info.shardID = 2;

        UserExtra extra = new UserExtra();
        HeroData hero = new HeroData();
        hero.type = UnitType.values()[1];
        hero.level = 12;
        hero.eXP = 30;
        hero.stars = 2;
        hero.rarity = Rarity.GREEN;
        hero.skills.put(SkillType.values()[1], 4);
        // Rune 7 is keyed by the first equip slot, which is the slot later read back through
        // unit.getRune.
        hero.runes.put(RuneEquipSlot.values()[0], rune(7L, RuneEquipSlot.values()[0]));
        // Heroes are keyed by their type, and the same type later fetches the converted UnitData
        // from the user.
        extra.heroes.put(hero.type, hero);
        TutorialAct act = new TutorialAct();
        act.type = TutorialActType.values()[1];
        act.version = 1;
        act.step = 2;
        act.maxStep = 5;
        extra.tutorialActs.add(act);
        extra.completedQuests.put(101, 3);
        // Rune 8 goes only into the inventory list, so it is expected to come back with no hero.
        extra.runes.add(rune(8L, RuneEquipSlot.values()[0]));

        // The third argument is passed as null.
        User user = ClientNetworkStateConverter.getUser(info, extra, null);

        assertEquals(42L, user.getID());
        assertEquals("Arwen", user.getName());
        assertEquals(17, user.getTeamLevel());
        assertEquals(3, user.getVIPLevel());
        assertEquals(2, user.getShardID());
        assertEquals(9L, user.getGuildID());
        // The message holds diamonds as the long 250L, and the user is expected to report them as
        // the resource value 250.
        assertEquals(250, user.getResource(ResourceType.DIAMONDS));
        // assertSame requires the user to keep the very UserExtra object that was passed in.
        assertSame(extra, user.getExtra());

        UnitData unit = user.getHero(hero.type);
        assertEquals(12, unit.getLevel());
        assertEquals(30, unit.getEXP());
        assertEquals(2, unit.getStars());
        assertEquals(4, unit.getSkillLevel(SkillType.values()[1]));
        // an equipped rune names its hero; an inventory rune names none
        assertEquals(hero.type, unit.getRune(RuneEquipSlot.values()[0]).getHeroEquippedTo());
        IRune loose = user.getRune(8L);
        assertNull(loose.getHeroEquippedTo());
        assertEquals(3, loose.getLevel());

        // The tutorial act is looked up by its type and keeps step 2 out of its maxStep of 5.
        assertEquals(2, user.getTutorialAct(act.type).getStep());
        assertEquals(3, user.getQuestCompletionCount(101));
    }
}
