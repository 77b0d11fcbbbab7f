/*
 * Rules and rewards for the Titan Temple mode. At class load, a static block builds a map from
 * each titan unit type to its buff skill, using every skill in the TITAN category. The reward
 * methods build RewardDrop objects and pass them to RewardHelper. recordOutcome drives the gold,
 * hero EXP and guild token payouts after a battle and then reports the attack to
 * LegendaryQuestHelper. The red-dot checks go through temple summaries and send each one to the
 * owner rule or the guild rule by comparing owner ID with user ID.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class TitanTempleHelper {

    private static Log LOG = LogFactory.getLog(TitanTempleHelper.class);

    public final static int MAX_ATTEMPTS_PER_USER = 3;

    /** Maps each titan type to the buff skill it awards */
    private static ObjectMap<UnitType, SkillType> TITAN_BUFF_MAP = new ObjectMap<>();
    static {
        // We have to go through all titan skills
        for (SkillType type : SkillType.values()) {
            // Only skills whose category is TITAN go into the map; SkillStats supplies the unit
            // type each skill belongs to.
            if (SkillStats.getCategory(type) == SkillCategory.TITAN) {
                // Each one has a unit type
                UnitType unitType = SkillStats.getUnitType(type);
                // Print warning if we have multiple skills with the same unit type
                if (TITAN_BUFF_MAP.containsKey(unitType)) { // This means we already have skill for this unit type.
                    LOG.warn("Titan has multiple titan buff skills: " + TITAN_BUFF_MAP.get(unitType) + " and " + type);
                }
                // put replaces any earlier entry, so when two titan skills share a unit type, the
                // one later in SkillType declaration order wins after the warning.
                TITAN_BUFF_MAP.put(unitType, type);
            }
        }
    }

    /** Returns the skillType of the buff skill that the given titan awards */
    public static SkillType getBuffSkillForTitan(UnitType defenderType) {
        // Unit types with no titan skill are not in the map, so the lookup gives null for them.
        SkillType retVal = TITAN_BUFF_MAP.get(defenderType);
        // Prevent null pointers
        if (retVal == null) {
            LOG.warn("Failed to find titan buff skill for " + defenderType);
            // Callers never get null; any unmapped type, non-titans included, falls back to the
            // BARDBARIAN_TITAN buff, and a warning is logged.
            retVal = SkillType.BARDBARIAN_TITAN;
        }
        return retVal;
    }

    /**
     * Adds up per-defender gold and pays it as one drop. The mode multipliers are fetched once,
     * before the loop. An empty collection pays a drop of zero gold.
     */
    private static void giveGold(IUser<?> user, Collection<IHero<?>> defenders) throws ClientErrorCodeException {
        int totalGold = 0;
        SpecialEventsHelper.GameModeMultipliers multipliers = SpecialEventsHelper.getGameModeMultipliers(GameMode.TITAN_TEMPLE);
        for (IHero<?> defender : defenders) {
            // Boolean.parseBoolean gives true only for the string "true" (case-insensitive), so a
            // missing or other extra value counts as a non-titan defender.
            boolean isTitan = Boolean.parseBoolean(defender.getExtra(GameMode.TITAN_TEMPLE, HeroBattleDataExtraType.IS_TITAN));
            totalGold += CampaignLootHelper.getGoldPerUnit(GameMode.TITAN_TEMPLE, defender.getType(), defender.getLevel(),
                                                           defender.getStars(), defender.getRarity(), isTitan, multipliers);
        }

        RewardDrop goldReward = new RewardDrop();
        goldReward.resourceType = ResourceType.GOLD;
        goldReward.quantity = totalGold;
        RewardHelper.giveReward(user, goldReward, GameMode.TITAN_TEMPLE, true, false, "titan temple");
    }

    /**
     * Gives numChests chests of chestType as a single drop. The placeholder DEFAULT type is
     * refused with a generic client error. numChests is passed through unchecked.
     */
    public static void giveReward(IUser<?> user, ItemType chestType, int numChests) throws ClientErrorCodeException {
        if (chestType == ItemType.DEFAULT) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }

        RewardDrop chestDrop = new RewardDrop();
        chestDrop.itemType = chestType;
        chestDrop.quantity = numChests;
        RewardHelper.giveReward(user, chestDrop, GameMode.TITAN_TEMPLE, false, false, GameMode.TITAN_TEMPLE.name());
    }

    /**
     * Returns whether the given skill type is always active in Titan Temple mode
     */
    public static boolean isAlwaysActiveSkill(SkillType type) {
        // A fixed list of six titan skills, kept apart from TITAN_BUFF_MAP. A new titan skill
        // added to the enum returns false here until it is listed.
        switch (type) {
            case BARDBARIAN_TITAN:
            case MEDUSA_TITAN:
            case BONE_DRAGON_TITAN:
            case RABID_DRAGON_TITAN:
            case ORC_MONK_TITAN:
            case FROST_GIANT_TITAN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gold, hero EXP and guild tokens are paid only on WIN. Legendary quest progress is recorded
     * for every outcome, using the enemy team power from UnitStats.
     */
    public static void recordOutcome(IUser<?> user,
                                     CombatOutcome result,
                                     Collection<Unit> allyUnits,
                                     int percentHpRemaining,
                                     Collection<IHero<?>> enemyUnits,
                                     int guildTokens,
                                     UnitType defenderType) throws ClientErrorCodeException {
        if (result == CombatOutcome.WIN) {
            // Give gold
            giveGold(user, enemyUnits);

            // Give hero EXP
            int heroExp = ArenaStats.getHeroEXPGiven(user.getTeamLevel());
            // Each non-mercenary ally gets the same EXP amount, derived from the user's team level
            // rather than from the enemy; mercenaries get none.
            for (Unit unit : allyUnits) {
                if (!unit.getData().isMercenary()) {
                    HeroHelper.addHeroEXP(unit.getData().getType(), heroExp, user, "titan temple");
                }
            }

            // Give guild tokens
            if (user.getGuildID() != 0L) {
                // Only if user has guild
                RewardDrop tokenReward = new RewardDrop();
                // Reached only when the guild ID is non-zero, which marks a user in a guild.
                // guildTokens is supplied by the caller and not computed here.
                tokenReward.resourceType = ResourceType.GUILD_TOKENS;
                tokenReward.quantity = guildTokens;
                RewardHelper.giveReward(user, tokenReward, GameMode.TITAN_TEMPLE, true, false, "titan temple");
            }
        }

        // Record legendary progress
        LegendaryQuestHelper.onTitanTempleAttack(user, allyUnits, percentHpRemaining, UnitStats.getTeamPower(enemyUnits),
                                                 defenderType, result);
    }

    /**
     * Checks the user's own temple first, then each invited temple, and stops at the first summary
     * that needs attention. It returns false only when none do.
     */
    public static boolean shouldShowRedDot(IUser<?> user, TitanTempleSummaries summaries) {
        if (shouldShowRedDot(user, summaries.yourTemple)) {
            return true;
        }

        for (TitanTempleSummary t : summaries.invitedTemples) {
            if (shouldShowRedDot(user, t)) {
                return true;
            }
        }

        return false;
    }

    public static boolean shouldShowRedDot(IUser<?> user, TitanTempleSummary templeToCheck) {
        // Routes by ownership, not by which list the summary came from. An invited temple owned by
        // this user would use the owner rule.
        if (user.getID() == templeToCheck.owner.iD) { // User's temple
            return shouldShowRedDotMyTemple(templeToCheck);
        } else { // Guild temple
            return shouldShowRedDotGuildTemple(templeToCheck);
        }
    }

    /**
     * The guild rule needs all three: attempts left, titansRemaining not zero, and not expired.
     * expireTime equal to the current server time still counts as open.
     */
    public static boolean shouldShowRedDotGuildTemple(TitanTempleSummary templeToCheck) {
        // User can attack and there is a temple that needs to be attacked
        if (templeToCheck.attemptsRemaining > 0 && templeToCheck.titansRemaining != 0 && templeToCheck.expireTime >= TimeUtil.serverTimeNow()) {
            return true;
        }

        return false;
    }

    public static boolean shouldShowRedDotMyTemple(TitanTempleSummary templeToCheck) {
        // An owner ID of 0 means the user has no temple, so the dot stays off. Unclaimed rewards
        // light it even after expiry. Otherwise it needs free invites left, titans remaining and
        // no expiry.
        if (templeToCheck.owner.iD != 0L) {
            // User has a temple
            if (templeToCheck.unclaimedRewards) {
                return true;
            } else if (templeToCheck.freeInvitesRemaining > 0 && templeToCheck.titansRemaining != 0 && templeToCheck.expireTime >= TimeUtil.serverTimeNow()) {
                return true;
            }
        }

        return false;
    }
}
