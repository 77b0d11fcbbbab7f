/*
 * Builds a user through ClientNetworkStateConverter.getUser from network messages in which one
 * hero wears a rune, then takes the rune off with RuneHelper.removeRune. The rune must be found by
 * its ID in the user's collection both while worn, when it is linked to its hero's type, and after
 * removal. After removal it is linked to no hero, and the hero's slot is empty.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneBonusData;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserInfo;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RuneHelperTest {

    /** A rune worn by a hero at login is in the user's collection, and stays there when taken off. */
    @Test
    public void aWornRuneTakenOffStaysWithTheUser() throws ClientErrorCodeException {
        // The slot and the unit type are both chosen by index, as the second enum value.
        RuneEquipSlot slot = RuneEquipSlot.values()[1];
        RuneData rune = new RuneData();
        rune.iD = 7L;
        rune.slot = slot;
        rune.rarity = Rarity.GREEN;
        // An empty bonus map, so the rune carries no bonuses.
        rune.bonuses = new HashMap<String, RuneBonusData>();
        HeroData hero = new HeroData();
        hero.type = UnitType.values()[1];
        hero.level = 1;
        hero.runes.put(slot, rune);
        UserExtra extra = new UserExtra();
        extra.heroes.put(hero.type, hero);
        // In the messages the rune appears only in the hero's rune map, yet the user is expected
        // to hold it by ID.
        User user = ClientNetworkStateConverter.getUser(new UserInfo(), extra, null);

        assertEquals(hero.type, user.getRune(7L).getHeroEquippedTo());
        RuneHelper.removeRune(user, hero.type, slot);
        // Looked up again by the same ID, 7, after removal.
        IRune removed = user.getRune(7L);
        assertNull(removed.getHeroEquippedTo());
        assertNull(user.getHero(hero.type).getRune(slot));
    }
}
