/*
 * Checks a QuestCountRequirement of at least 3 on the "KILLS" counter for quest 42. Starting the
 * quest must give zero progress. After the counter rises by 3, a second ensureQuestStarted must
 * keep that progress, so the numerator reads 3 and the requirement holds.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.objects.User;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestCountRequirementTest {

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    /** A counting quest starts from no progress, and a second start keeps the progress made. */
    @Test
    public void aStartedCountQuestCountsFromZero() {
        // The requirement is built directly, with the target given as the string "3", the counter
        // name "KILLS" and two null arguments.
        QuestStats.IQuestReq kills = new QuestStats.RequirementStats.QuestCountRequirement(
                QuestStats.RequirementStats.Operation.GREATER_OR_EQUAL, "3", "KILLS", null, null);
        User user = new User();
        kills.ensureQuestStarted(user, 42);
        assertEquals(0, kills.getProgressNumerator(user, 42));
        assertFalse(kills.isSatisfied(user, 42));

        // The counter is raised after the first start, and 3 meets the GREATER_OR_EQUAL target
        // exactly.
        user.incQuestCounter("KILLS", 3);
        kills.ensureQuestStarted(user, 42);
        assertEquals(3, kills.getProgressNumerator(user, 42));
        assertTrue(kills.isSatisfied(user, 42));
    }
}
