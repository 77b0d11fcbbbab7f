/*
 * Walks every elite and expert campaign level through CampaignHelper.getLevelLockStatus,
 * addressing each level by the node index CampaignStats maps it to. The player helper builds a
 * user at the expert campaign's team level with a large stamina stock. The win helper gives a
 * level three daily chances and then records a three-star win through recordOutcome. The first
 * test wins the whole campaign below and expects only the first level of the first chapter to be
 * open. The second test opens elite levels one at a time by winning the normal levels up to each
 * node.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.CampaignHelper.CampaignLevelLockStatusType;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The elite and expert maps ask each level's lock status as the map's nodes do: level by level, at
 * the node index the campaign keeps it under, backing up to the previous boss level.
 */
public class CampaignLockWalkTest {

    /**
     * Both tests read CampaignStats and Unlockables data, and the model is started once for the
     * whole class before they run.
     */
    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    private static User player() {
        User user = new User();
        user.setUserID(7L);
        // The team level meets the expert campaign's requirement, so the lock statuses checked
        // depend on level completion.
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.EXPERT_CAMPAIGN));
        // A large stamina stock lets the tests record many wins in a row.
        user.setResource(ResourceType.STAMINA, 100000);
        return user;
    }

    private static void win(User user, CampaignType type, int chapter, int node) throws ClientErrorCodeException {
        // The chances are set under the key CampaignStats builds for this exact type, chapter and
        // node, just before the WIN with 3 stars is recorded.
        user.setDailyChances(CampaignStats.getKeyForLevel(type, chapter, node), 3);
        CampaignHelper.recordOutcome(user, type, chapter, node, CombatOutcome.WIN, 3, 0,
                Collections.<RewardDrop>emptyList(), Collections.<UnitType>emptyList(), 0, null);
    }

    /** With the campaign below won throughout, every level's status is found; only the first is open. */
    @Test(timeout = 10000)
    public void everyEliteAndExpertLevelHasALockStatus() throws ClientErrorCodeException {
        User user = player();
        // below starts at NORMAL and becomes ELITE after the elite pass, so expert levels are
        // checked with the elite campaign fully won.
        CampaignType below = CampaignType.NORMAL;
        for (CampaignType type : new CampaignType[] { CampaignType.ELITE, CampaignType.EXPERT }) {
            int chapters = CampaignStats.getNumChapters(type);
            for (int chapter = 0; chapter < chapters; chapter++) {
                // The levels of the campaign below are counted per chapter and turned into node
                // indices before each win; the chapter count comes from the type being checked.
                for (int level = 0; level < CampaignStats.getNumLevels(below, chapter); level++) {
                    win(user, below, chapter, CampaignStats.getNodeIndexFromLevel(below, level));
                }
            }
            for (int chapter = 0; chapter < chapters; chapter++) {
                for (int level = 0; level < CampaignStats.getNumLevels(type, chapter); level++) {
                    int node = CampaignStats.getNodeIndexFromLevel(type, level);
                    // With the campaign below won but nothing of this type won, chapter 0 level 0
                    // is UNLOCKED and every other level waits on its previous level; a failure
                    // message reads like "ELITE 1-4".
                    assertEquals(type + " " + chapter + "-" + node, chapter == 0 && level == 0
                            ? CampaignLevelLockStatusType.UNLOCKED : CampaignLevelLockStatusType.PREVIOUS_LEVEL_NOT_COMPLETE,
                            CampaignHelper.getLevelLockStatus(user, type, chapter, node));
                }
            }
            below = type;
        }
    }

    /** Elite levels open one after another as they are won, across chapters, each once its normal level is won. */
    @Test(timeout = 10000)
    public void eliteLevelsOpenOneAfterAnother() throws ClientErrorCodeException {
        User user = player();
        for (int chapter = 0; chapter < CampaignStats.getNumChapters(CampaignType.ELITE); chapter++) {
            for (int level = 0; level < CampaignStats.getNumLevels(CampaignType.ELITE, chapter); level++) {
                int node = CampaignStats.getNodeIndexFromLevel(CampaignType.ELITE, level);
                assertEquals(CampaignLevelLockStatusType.NORMAL_CHAPTER_NOT_COMPLETE,
                        CampaignHelper.getLevelLockStatus(user, CampaignType.ELITE, chapter, node));
                // Wins each normal level of this chapter from node 0 up to and including the elite
                // level's node, skipping those that already have stars; for example, elite node 3
                // needs normal levels 0 to 3.
                for (int normal = 0; normal <= node; normal++) {
                    if (CampaignHelper.getStarsForLevel(user, CampaignType.NORMAL, chapter, normal) == 0) {
                        win(user, CampaignType.NORMAL, chapter, normal);
                    }
                }
                assertEquals(chapter + "-" + node, CampaignLevelLockStatusType.UNLOCKED,
                        CampaignHelper.getLevelLockStatus(user, CampaignType.ELITE, chapter, node));
                // The latest unlocked elite level is the one just opened, compared by node index.
                assertEquals(node, CampaignHelper.getLatestUnlockedLevel(user, CampaignType.ELITE).getLevel());
                win(user, CampaignType.ELITE, chapter, node);
                // Within the chapter, the next elite level still waits on the normal chapter,
                // because its normal level is not won yet, even though the elite level before it
                // now is; the last level of a chapter has no such check.
                if (level + 1 < CampaignStats.getNumLevels(CampaignType.ELITE, chapter)) {
                    int next = CampaignStats.getNodeIndexFromLevel(CampaignType.ELITE, level + 1);
                    assertEquals(CampaignLevelLockStatusType.NORMAL_CHAPTER_NOT_COMPLETE,
                            CampaignHelper.getLevelLockStatus(user, CampaignType.ELITE, chapter, next));
                }
            }
        }
    }
}
