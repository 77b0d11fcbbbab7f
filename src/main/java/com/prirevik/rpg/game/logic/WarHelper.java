/*
 * Guild War helpers that work on a WarInfo snapshot and on user state. checkForWarInfoUpdates
 * advances the war state by server time and hands out war tickets. Other methods pay claimed
 * rewards, build NPC defense lineups, grant battle gold and EXP, count attack attempts through a
 * user flag and decide whether the red dot shows. Reward-claim status values link
 * getPostClaimStatus and isUnclaimed.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ClaimGuildWarRewards;
import com.prirevik.rpg.network.messages.ClaimedPickRewards;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.network.messages.WarResult;
import com.prirevik.rpg.network.messages.WarState;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for the Guild War game mode
 */
public abstract class WarHelper {

    /**
     * The defense lineups a user must have set for guild war.
     */
    public static final List<HeroLineupType> WAR_DEFENSE_LINEUPS;
    static {
        // Lists the three defense lineups in order. hasAllDefenseLineupsSet walks this list, so
        // adding a lineup here makes it required.
        WAR_DEFENSE_LINEUPS = new ArrayList<>();
        WAR_DEFENSE_LINEUPS.add(HeroLineupType.GUILD_WAR_DEFENSE_1);
        WAR_DEFENSE_LINEUPS.add(HeroLineupType.GUILD_WAR_DEFENSE_2);
        WAR_DEFENSE_LINEUPS.add(HeroLineupType.GUILD_WAR_DEFENSE_3);
    }


    /** Checks all timers for the guild war state. Sees if we need to transition state.
     * @return Whether a state change has happened
     */
    public static boolean checkForWarInfoUpdates(WarInfo warInfo) {
        // Each call makes at most one state change or ticket grant and returns true right after
        // it. Catching up on several elapsed timers takes several calls.
        switch (warInfo.state) {
            case COUNTDOWN_UNTIL_REGISTRATION: {
                if (TimeUtil.serverTimeNow() > warInfo.registartionStartTime) {
                    warInfo.state = WarState.UNREGISTERED;
                    // The new cycle takes the previous endTime as its startTime. warID is bumped
                    // here, and getNPCLineup passes that ID to rollNPCs.
                    warInfo.startTime = warInfo.endTime;
                    warInfo.warID++;

                    // Tells the user they can now register
                    if (SpecialEventsHelper.isModeOpen(GameMode.GUILD_WAR_REGISTRATION)) {
                        // The registration flag is raised only while the registration mode is
                        // open; the state still changes either way.
                        warInfo.redDotInfo.canRegister = true;
                    }
                    return true;
                }
                break;
            }
            case COUNTDOWN_UNTIL_WAR_START: {
                if (TimeUtil.serverTimeNow() > warInfo.startTime) {
                    warInfo.state = WarState.WATING_TO_START_BATTLE;

                    // Give the user a war ticket immediately
                    warInfo.warTickets = 1;
                    warInfo.redDotInfo.canStartBattle = true;
                    return true;
                }
                break;
            }
            case UNREGISTERED: {
                if (TimeUtil.serverTimeNow() > warInfo.registrationEndTime) {
                    warInfo.state = WarState.COUNTDOWN_UNTIL_REGISTRATION;
                    warInfo.redDotInfo.canRegister = false;
                    warInfo.startTime = warInfo.endTime;
                    return true;
                }
                break;
            }
            case WATING_TO_START_BATTLE: {
                // Grants at most one ticket per call even if several intervals have passed. If
                // MAX_WAR_TICKET_STORAGE were 3 and the user held 2, the count becomes 3, and the
                // next generation time is not advanced.
                if (TimeUtil.serverTimeNow() > warInfo.nextWarTicketGenerationTime) {

                    // War ticket potentially available
                    if (warInfo.warTickets < GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MAX_WAR_TICKET_STORAGE)) {
                        ++warInfo.warTickets;

                        // The ticket is granted even after endTime or with too few eligible
                        // members. Only the start-battle flag depends on those checks.
                        if (TimeUtil.serverTimeNow() < warInfo.endTime &&
                                warInfo.eligibleMembers >= GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MIN_ELIGIBLE_MEMBERS)) {
                            warInfo.redDotInfo.canStartBattle = true;
                        }

                        // The generation time advances only while the count stays below the cap.
                        // At the cap it stays in the past, so the next ticket comes on the first
                        // call after a ticket is spent.
                        if (warInfo.warTickets < GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MAX_WAR_TICKET_STORAGE)) {
                            // User can accumulate still
                            warInfo.nextWarTicketGenerationTime += warInfo.warTicketGenInterval;
                        }

                        return true;
                    }
                }
                break;
            }
            default:
                // Nothing to do
                break;
        }

        return false;
    }

    /**
     * Pays the war tokens first, then every claimed pick's rewards, all from the request message.
     * Claim status is not checked here.
     */
    public static void claimRewards(IUser<?> user, ClaimGuildWarRewards requestMsg) throws ClientErrorCodeException {
        // Claim tokens first
        if (requestMsg.claimedWarTokens > 0) {
            UserHelper.giveUser(user, ResourceType.WAR_TOKENS, requestMsg.claimedWarTokens, false, "guild war", "war end");
        }

        // Then do picks
        for (ClaimedPickRewards claimedPicks : requestMsg.claimedPickRewards) {
            RewardHelper.giveRewards(user, claimedPicks.rewards, false, "guild war", "war end");
        }
    }

    public static int getBattlePointValue(int warTier, int lineupPower, int killCount) {
        return GuildWarStats.getBattlePoints(warTier, lineupPower, killCount);
    }

    /**
     * Builds NPC defenders at the strength of the copied lineup, using average level and stars and
     * the highest rarity. For example, owned heroes at levels 50 and 41 give level 45, because the
     * average uses integer division. Heroes the user does not own are skipped.
     */
    public static List<HeroData> getNPCLineup(IUser<?> user, HeroLineupType lineupToCopy, long warID) {
        // Need to determine the level, stars, and rarity we use.
        int numUnits = 0;
        int levelSum = 0;
        int starSum = 0;
        Rarity maxRarity = Rarity.WHITE;
        for (UnitType type : user.getHeroLineup(lineupToCopy).heroes) {
            IHero<?> hero = user.getHero(type);
            if (hero != null) {
                ++numUnits;
                starSum += hero.getStars();
                levelSum += hero.getLevel();

                if (hero.getRarity().ordinal() > maxRarity.ordinal()) {
                    maxRarity = hero.getRarity();
                }
            }
        }
        // Figure out average stars/level for lineup
        levelSum = Math.max(1, levelSum / Math.max(1, numUnits));
        starSum = Math.max(1, starSum / Math.max(1, numUnits));

        List<UnitType> retVal = GuildWarStats.rollNPCs(warID, lineupToCopy);
        List<HeroData> npcData = new ArrayList<>(retVal.size());
        // heroNum counts from 1 in the order rollNPCs returns.
        int i = 1;
        for (UnitType t : retVal) {
            HeroData datum = new HeroData();
            npcData.add(datum);
            datum.level = levelSum;
            datum.rarity = maxRarity;
            datum.stars = starSum;
            datum.type = t;
            datum.heroNum = i;
            ++i;
        }

        return npcData;
    }

    /**
     * Returns the claim status after the user claims the selected pick
     */
    public static GuildWarRewardClaimStatus getPostClaimStatus(int selectedPick) {
        // Pick index -1 means tokens only. Indices 0 to 3 mean that many plus one picks claimed,
        // and any other value gives UNKNOWN. isUnclaimed compares against these same statuses.
        switch(selectedPick) {
            case -1:
                return GuildWarRewardClaimStatus.CLAIMED_TOKENS;
            case 0:
                return GuildWarRewardClaimStatus.CLAIMED_ONE_PICK;
            case 1:
                return GuildWarRewardClaimStatus.CLAIMED_TWO_PICK;
            case 2:
                return GuildWarRewardClaimStatus.CLAIMED_THREE_PICK;
            case 3:
                return GuildWarRewardClaimStatus.CLAIMED_FOUR_PICK;
            default:
                return GuildWarRewardClaimStatus.UNKNOWN;
        }
    }

    /**
     * Each hero adds gold based on the guild tier and that hero's power. recordOutcome passes the
     * enemy heroes here, so the gold scales with the defeated team.
     */
    private static void giveGold(IUser<?> user, List<? extends IHero<?>> attackers, int guildTier) throws ClientErrorCodeException {
        int totalGold = 0;
        for (IHero<?> attacker : attackers) {
            totalGold += GuildWarStats.getAttackerFightWinGold(guildTier, UnitStats.getPower(attacker));
        }

        RewardDrop goldReward = new RewardDrop();
        goldReward.resourceType = ResourceType.GOLD;
        goldReward.quantity = totalGold;
        RewardHelper.giveReward(user, goldReward, GameMode.GUILD_WAR, false, false, "guild war", "battle");
    }

    /**
     * Returns whether the user has all his defense lineups set
     */
    public static boolean hasAllDefenseLineupsSet(IUser<?> user) {
        // A lineup with no heroes makes the result false right away.
        for (HeroLineupType type : WAR_DEFENSE_LINEUPS) {
            if (user.getHeroLineup(type).heroes.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the user can still claim the given war result. I.e. the user has not yet claimed this result.
     */
    public static boolean isUnclaimed(WarResult result) {
        // Compares the claim status with the one reached after taking every pick earned for the
        // offensive wins. For example, with 3 picks earned, CLAIMED_TWO_PICK still counts as
        // unclaimed. A pick count outside 1 to 4 falls to the tokens-only status.
        int numPickRewards = GuildWarStats.getNumPickRewards(result.offensiveWins);
        if (numPickRewards == 4) {
            return result.claimStatus != GuildWarRewardClaimStatus.CLAIMED_FOUR_PICK;
        }
        else if (numPickRewards == 3) {
            return result.claimStatus != GuildWarRewardClaimStatus.CLAIMED_THREE_PICK;
        }
        else if (numPickRewards == 2) {
            return result.claimStatus != GuildWarRewardClaimStatus.CLAIMED_TWO_PICK;
        }
        else if (numPickRewards == 1) {
            return result.claimStatus != GuildWarRewardClaimStatus.CLAIMED_ONE_PICK;
        }
        else {
            return result.claimStatus != GuildWarRewardClaimStatus.CLAIMED_TOKENS;
        }
    }

    public static void recordOutcome(IUser<?> user,
                                     HeroLineup teamUsed,
                                     CombatOutcome result,
                                     List<? extends IHero<?>> enemyUnits,
                                     int guildTier,
                                     int percentHpRemaining,
                                     int killCount) throws ClientErrorCodeException {
        // Only a win pays gold and EXP. Every hero type in the lineup gets the same
        // team-level-based EXP. Legendary quest progress is recorded for every outcome.
        if (result == CombatOutcome.WIN) {
            giveGold(user, enemyUnits, guildTier);

            // Give hero EXP
            int heroExp = ArenaStats.getHeroEXPGiven(user.getTeamLevel());
            for (UnitType unit : teamUsed.heroes) {
                HeroHelper.addHeroEXP(unit, heroExp, user, "guild war");
            }
        }

        // Record legendary progress
        LegendaryQuestHelper.onGuildWarAttack(user, teamUsed, enemyUnits, result, percentHpRemaining, killCount);
    }

    /**
     * Returns whether the guild war red dot should be shown for the user
     */
    public static boolean shouldShowRedDot(IUser<?> user, WarRedDotInfo redDotInfo) {
        // War isn't open or info not received
        if (!SpecialEventsHelper.isModeOpen(GameMode.GUILD_WAR) || redDotInfo == null) {
            // This check comes first, so a null redDotInfo is never read and a closed war mode
            // hides every other reason.
            return false;
        }

        // Attacks available to the user
        if (redDotInfo.attacksAvailable > 0) {
            return true;
        }

        if (redDotInfo.unviewedBattleResults) {
            return true;
        }

        if (redDotInfo.unviewedWarResults) {
            return true;
        }

        // In these cases the player's guild role must allow the action
        // The player can register for this war
        if (redDotInfo.canRegister && GuildHelper.canRegisterForWar(user.getGuildRole())) {
            return true;
        }

        if (redDotInfo.canStartBattle && GuildHelper.canStartWarBattle(user.getGuildRole())) {
            return true;
        }

        return false;
    }

    /**
     * Updates the user's remaining attempts for the attack, using up one attempt.
     * @return Whether this was the last attempt for the attack
     */
    public static boolean startAttack(IUser<?> user) {
        // A count of 0 marks a fresh attack, which gets RETRIES_PER_ATTACK plus one tries. If that
        // constant were 2, successive calls store 2, 1, then 0, returning false, false, then true.
        // The stored 0 then makes the next call start a fresh attack.
        boolean retVal = true;
        int attacksRemaining = user.getCount(UserFlag.WAR_ATTACK_ATTEMPTS);
        if (attacksRemaining == 0) {
            // No attacks made yet
            attacksRemaining = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.RETRIES_PER_ATTACK) + 1;
        }

        if (attacksRemaining > 1) {
            retVal = false;
        }

        user.setCount(UserFlag.WAR_ATTACK_ATTEMPTS, attacksRemaining - 1);
        return retVal;
    }

    public static void viewedBattleResults(IUser<?> user, long warIDToView) {
        // Stores the war ID as the last viewed battle, replacing any earlier value.
        user.setLastViewedWarBattle(warIDToView);
    }
}
