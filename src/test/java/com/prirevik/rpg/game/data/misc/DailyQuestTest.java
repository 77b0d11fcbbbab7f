package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.UINavHelper;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DailyQuestTest {
    /** The daily quest of buying gold. */
    private static final int BUY_GOLD_QUEST = 103;

    /** A gold bought makes the quest ready; its award is claimed once, and the quest is gone for the day. */
    @Test
    public void aDailyQuestIsClaimedOnceADay() {
        User user = new User();
        user.setUserID(78L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.ALCHEMY));
        user.setResource(ResourceType.DIAMONDS, 1000);
        ModelTestApp.signIn(user);
        assertTrue(QuestHelper.getUnlockedDailyQuests(user).contains(BUY_GOLD_QUEST));
        assertFalse(QuestHelper.isReadyToComplete(BUY_GOLD_QUEST, user));

        ClientActionHelper.buyGold(1, null);
        assertTrue(QuestHelper.isReadyToComplete(BUY_GOLD_QUEST, user));
        RewardDrop award = QuestStats.getRewards(BUY_GOLD_QUEST, user).iterator().next();
        int before = user.getResource(award.resourceType);
        ClientActionHelper.completeQuest(BUY_GOLD_QUEST);

        assertEquals(before + award.quantity, user.getResource(award.resourceType));
        assertFalse(QuestHelper.getUnlockedDailyQuests(user).contains(BUY_GOLD_QUEST));
        // A quest's Go button leads to a screen of the game, not to a web page.
        assertTrue(QuestStats.getInProgressButtonActionUrl(BUY_GOLD_QUEST).startsWith(UINavHelper.RPG_URI_PREFIX));
    }
}
