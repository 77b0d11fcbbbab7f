/*
 * Checks quest and achievement claims on a signed-in user. A daily quest becomes ready after the
 * action it counts, pays its award once through ClientActionHelper.completeQuest, and then leaves
 * the day's list. An achievement, once claimed, is neither ready nor listed, and a second direct
 * claim throws without paying again. The three-chapter achievement follows the number of normal
 * campaign chapters won. Each test signs in its own user, and the quest ids are fixed constants.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.UINavHelper;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DailyQuestTest {
    /** The daily quest of buying gold. */
    private static final int BUY_GOLD_QUEST = 103;
    /** The daily quest of opening a chest. */
    private static final int CHEST_QUEST = 102;
    /** The achievement of team level 5. */
    private static final int TEAM_LEVEL_5_ACHIEVEMENT = 1;
    /** The achievement of the first three campaign chapters. */
    private static final int CHAPTERS_3_ACHIEVEMENT = 5;

    /** A gold bought makes the quest ready; its award is claimed once, and the quest is gone for the day. */
    @Test
    public void aDailyQuestIsClaimedOnceADay() {
        User user = new User();
        user.setUserID(78L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.ALCHEMY));
        user.setResource(ResourceType.DIAMONDS, 1000);
        ModelTestApp.signIn(user);
        // The quest must be listed but not yet ready, so the readiness seen later comes from the
        // purchase.
        assertTrue(QuestHelper.getUnlockedDailyQuests(user).contains(BUY_GOLD_QUEST));
        assertFalse(QuestHelper.isReadyToComplete(BUY_GOLD_QUEST, user));

        // No listener is passed; only the purchase's effect on the quest is checked.
        ClientActionHelper.buyGold(1, null);
        assertTrue(QuestHelper.isReadyToComplete(BUY_GOLD_QUEST, user));
        // Only the first reward drop is checked, and its resource type and quantity give the
        // balance expected after the claim.
        RewardDrop award = QuestStats.getRewards(BUY_GOLD_QUEST, user).iterator().next();
        int before = user.getResource(award.resourceType);
        // completeQuest takes only the quest id and acts on the signed-in user.
        ClientActionHelper.completeQuest(BUY_GOLD_QUEST);

        assertEquals(before + award.quantity, user.getResource(award.resourceType));
        // After the claim, the quest must be gone from the day's list.
        assertFalse(QuestHelper.getUnlockedDailyQuests(user).contains(BUY_GOLD_QUEST));
        // A quest's Go button leads to a screen of the game, not to a web page.
        assertTrue(QuestStats.getInProgressButtonActionUrl(BUY_GOLD_QUEST).startsWith(UINavHelper.RPG_URI_PREFIX));
    }

    /** A chest opened counts toward the day's chest quest, whose award is then claimed. */
    @Test
    public void aChestOpenedFillsTheChestQuest() throws ClientErrorCodeException {
        User user = new User();
        user.setUserID(79L);
        // As in the chest roll test, the user gets exactly the price of ten silver chests in gold.
        int cost = ChestHelper.getPurchaseCost(ChestType.SILVER, 10);
        user.setResource(ResourceType.GOLD, cost);
        ModelTestApp.signIn(user);
        // The progress numerator starts at 0, so the readiness checked next comes from the
        // purchase.
        assertEquals(0, QuestHelper.getProgressNumerator(CHEST_QUEST, user));

        // ChestHelper is called directly rather than through ClientActionHelper, and the purchase
        // is still expected to count toward the quest.
        ChestHelper.buyChests(user, ChestType.SILVER, 10, cost, null);
        assertTrue(QuestHelper.isReadyToComplete(CHEST_QUEST, user));
        RewardDrop award = QuestStats.getRewards(CHEST_QUEST, user).iterator().next();
        int before = user.getResource(award.resourceType);
        ClientActionHelper.completeQuest(CHEST_QUEST);
        assertEquals(before + award.quantity, user.getResource(award.resourceType));
    }

    /** An achievement pays once: once claimed it is neither listed nor claimable again. */
    @Test
    public void anAchievementIsClaimedOnce() {
        User user = new User();
        user.setUserID(80L);
        // Team level 5 is set directly, which is expected to satisfy the achievement with no play
        // at all.
        user.setTeamLevel(5);
        ModelTestApp.signIn(user);
        assertTrue(QuestHelper.isReadyToComplete(TEAM_LEVEL_5_ACHIEVEMENT, user));
        RewardDrop award = QuestStats.getRewards(TEAM_LEVEL_5_ACHIEVEMENT, user).iterator().next();
        int before = user.getResource(award.resourceType);

        ClientActionHelper.completeQuest(TEAM_LEVEL_5_ACHIEVEMENT);
        assertEquals(before + award.quantity, user.getResource(award.resourceType));
        assertFalse(QuestHelper.isReadyToComplete(TEAM_LEVEL_5_ACHIEVEMENT, user));
        assertFalse(QuestHelper.getUnlockedAchievements(user).contains(TEAM_LEVEL_5_ACHIEVEMENT));
        // A second claim through QuestHelper must throw ClientErrorCodeException, and fail() runs
        // if it does not. The catch block checks that the balance still holds only the one award.
        try {
            QuestHelper.completeQuest(TEAM_LEVEL_5_ACHIEVEMENT, user);
            fail("claimed twice");
        } catch (ClientErrorCodeException e) {
            assertEquals(before + award.quantity, user.getResource(award.resourceType));
        }
    }

    /** The chapters' achievement counts the chapters won: not done after chapter 1, done once three are won. */
    @Test
    public void chaptersThreeWaitsForItsChapters() throws ClientErrorCodeException {
        User user = new User();
        user.setUserID(81L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.EXPERT_CAMPAIGN));
        user.setResource(ResourceType.STAMINA, 100000);
        ModelTestApp.signIn(user);
        // Every level of chapters 0 to 2 in the normal campaign is won. After chapter index c, the
        // numerator must be c + 1, and the achievement must be ready only when c is 2, that is,
        // after three chapters.
        for (int chapter = 0; chapter < 3; chapter++) {
            for (int level = 0; level < CampaignStats.getNumLevels(CampaignType.NORMAL, chapter); level++) {
                // Each level is recorded as a WIN with empty drop and unit lists.
                CampaignHelper.recordOutcome(user, CampaignType.NORMAL, chapter, level, CombatOutcome.WIN, 3, 0,
                        Collections.<RewardDrop>emptyList(), Collections.<UnitType>emptyList(), 0, null);
            }
            assertEquals(chapter == 2, QuestHelper.isReadyToComplete(CHAPTERS_3_ACHIEVEMENT, user));
            assertEquals("chapters won", chapter + 1, QuestHelper.getProgressNumerator(CHAPTERS_3_ACHIEVEMENT, user));
        }
    }
}
