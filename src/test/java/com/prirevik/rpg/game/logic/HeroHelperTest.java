package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HeroHelperTest {
    /**
     * The second unit type in enum order, whichever that is.
     */
    private static final UnitType TYPE = UnitType.values()[1];

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    /**
     * Adds a white hero of TYPE at the given level and EXP to the user.
     */
    private static UnitData hero(User user, int level, int exp) {
        UnitData hero = new UnitData();
        hero.setType(TYPE);
        hero.setRarity(Rarity.WHITE);
        hero.setLevel(level);
        hero.setEXP(exp);
        user.addHero(hero);
        return hero;
    }

    /** EXP rolls through as many level-ups as it covers, carrying the rest. */
    @Test
    public void expLevelsTheHeroUp() throws ClientErrorCodeException {
        User user = new User();
        // Team level 20 keeps the hero cap from stopping the climb to level 3.
        user.setTeamLevel(20);
        UnitData hero = hero(user, 1, 0);
        // E.g. with bars of 100 and 150, 257 EXP takes level 1 to 3 and leaves 7.
        int exp = UnitStats.getEXPToNextLevel(1) + UnitStats.getEXPToNextLevel(2) + 7;
        // The return value is the EXP that counted, here all of it.
        assertEquals(exp, HeroHelper.addHeroEXP(TYPE, exp, user, "test"));
        assertEquals(3, hero.getLevel());
        assertEquals(7, hero.getEXP());
    }

    /** At the team level's hero cap the bar fills and only the EXP that counted is reported. */
    @Test
    public void expStopsAtTheTeamLevelCap() throws ClientErrorCodeException {
        User user = new User();
        user.setTeamLevel(5);
        int cap = TeamLevelStats.getMaxHeroLevel(5);
        int bar = UnitStats.getEXPToNextLevel(cap);
        // The hero sits at the cap, 10 EXP short of a full bar.
        UnitData hero = hero(user, cap, bar - 10);
        // Of 50 offered, only the 10 that fill the bar count.
        assertEquals(10, HeroHelper.addHeroEXP(TYPE, 50, user, "test"));
        assertEquals(cap, hero.getLevel());
        assertEquals(bar, hero.getEXP());
        // with the bar full, more EXP is dropped
        assertEquals(0, HeroHelper.addHeroEXP(TYPE, 50, user, "test"));
    }

    /** Unlocking from soul stones charges gold and stones and makes the hero at its starting stars, level 1. */
    @Test
    public void unlockMakesTheHeroAtItsStartingStars() throws ClientErrorCodeException {
        UnitType type = UnitType.ELECTROYETI;
        User user = new User();
        user.setResource(ResourceType.GOLD, 1000000);
        int stones = UnitStats.getUnlockStones(type);
        // One stone more than the unlock needs, so the single leftover proves the exact charge.
        user.setItemAmount(UnitStats.getStoneType(type), stones + 1);
        UnitData hero = HeroHelper.unlock(type, user);
        assertEquals(UnitStats.getStartingStars(type), hero.getStars());
        assertEquals(1, hero.getLevel());
        assertEquals(1, user.getItemAmount(UnitStats.getStoneType(type)));
        // The gold cost is keyed by the stars the hero starts with.
        assertEquals(1000000 - UnitStats.getUnlockCost(hero.getStars()), user.getResource(ResourceType.GOLD));
    }

    /**
     * A hero unlocked from stones comes with its white skill at level 1 and its power following
     * its level; once levelled, a skill upgrade spends gold and one of the power points that
     * regenerated.
     */
    @Test
    public void anUnlockedHeroLevelsAndUpgradesItsFirstSkill() throws ClientErrorCodeException {
        UnitType type = UnitType.ELECTROYETI;
        User user = new User();
        user.setTeamLevel(20);
        user.setResource(ResourceType.GOLD, 1000000);
        user.setItemAmount(UnitStats.getStoneType(type), UnitStats.getUnlockStones(type));
        UnitData hero = HeroHelper.unlock(type, user);
        SkillType first = null;
        // Keeps the last white skill of this type in enum order.
        for (SkillType skill : SkillType.values()) {
            if (SkillStats.getUnitType(skill) == type && SkillStats.getRarity(skill) == Rarity.WHITE) {
                first = skill;
            }
        }
        assertEquals(1, hero.getSkillLevel(first));
        int power = hero.getPower();
        // Exactly the two bars from level 1 to 3, leaving 0 EXP.
        HeroHelper.addHeroEXP(type, UnitStats.getEXPToNextLevel(1) + UnitStats.getEXPToNextLevel(2), user, "test");
        assertEquals(3, hero.getLevel());
        assertTrue(hero.getPower() > power);
        // Power points regenerate up to the cap of the user's VIP level.
        user.setLastResourceGenerationTime(ResourceType.POWER_POINTS, 0L);
        int points = user.getResource(ResourceType.POWER_POINTS);
        assertTrue(points > 0);
        HeroHelper.upgradeSkill(type, first, user);
        assertEquals(2, hero.getSkillLevel(first));
        // One skill upgrade spends one power point.
        assertEquals(points - 1, user.getResource(ResourceType.POWER_POINTS));
        // Gold left is the start less the unlock and the upgrade from skill level 1.
        assertEquals(1000000 - UnitStats.getUnlockCost(hero.getStars()) - SkillStats.getUpgradeCost(first, 1),
                user.getResource(ResourceType.GOLD));
    }
}
