package com.prirevik.rpg.ui.widgets.campaign;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The campaign map pointed at a level, as a "go to level" link does while the map is open. */
public class CampaignNavViewTest {

    /** A link to another difficulty's level shows that level's chapter and points at it, not at the latest one. */
    @Test
    public void aLinkToAnotherDifficultyKeepsItsChapterAndLevel() throws ClientErrorCodeException {
        HeadlessGame game = HeadlessGame.start();
        game.getScreenManager().pushScreen(new RecordingScreen("campaign", new ArrayList<String>()));
        User user = new User();
        user.setUserID(7L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.EXPERT_CAMPAIGN));
        user.setResource(ResourceType.STAMINA, 100000);
        game.setYourUser(user);
        // The first normal level won opens the first elite one, the latest elite level unlocked.
        user.setDailyChances(CampaignStats.getKeyForLevel(CampaignType.NORMAL, 0, 0), 3);
        CampaignHelper.recordOutcome(user, CampaignType.NORMAL, 0, 0, CombatOutcome.WIN, 3, 0,
                Collections.<RewardDrop>emptyList(), Collections.<UnitType>emptyList(), 0, null);
        CampaignNavView view = new CampaignNavView(new RPGSkin(game.getAssetManager()), CampaignType.NORMAL, 0, -1, null);

        view.pointToLevel(CampaignType.ELITE, 1, 2);
        assertEquals(CampaignType.ELITE, view.getCampaignType());
        assertEquals(1, view.getChapter());
        assertEquals(2, view.getPointToLevel());
    }
}
