package com.prirevik.rpg.ui.widgets.bossbattle;

import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.data.bossbattle.BossBattleCampaignUnitInfo;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.ui.RPGSkin;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The boss battle map: an event's stages placed on its map image. */
public class BossBattleCampaignMapViewTest {

    private static BossBattleInfo event(int background) {
        BossBattleInfo info = new BossBattleInfo();
        info.eventID = 5L;
        info.backgroundID = background;
        for (int chapter = 0; chapter < 3; chapter++) {
            BossBattleCampaignInfo.ChapterData data = new BossBattleCampaignInfo.ChapterData();
            for (int stage = 0; stage < 6; stage++) {
                data.setStageUnits(stage, Collections.<BossBattleCampaignUnitInfo>emptyList());
            }
            info.campaignInfo.setChapter(chapter, data);
        }
        return info;
    }

    private static float stageY(RPGSkin skin, BossBattleInfo info, int chapter, int stage) {
        BossBattleCampaignMapView view = new BossBattleCampaignMapView(skin, info, chapter, null);
        view.loadNodes();
        view.setSize(1200, 600);
        view.layout();
        return view.getPointerNode(stage).getY();
    }

    /**
     * Every chapter of an event shows the event's map, and backgrounds 0 and 1 show the same map
     * with the same node table: a stage sits at the same height in each.
     */
    @Test
    public void aStageSitsAtOneHeightOnTheSameMap() {
        HeadlessGame game = HeadlessGame.start();
        game.setBossBattlesData(Collections.singletonMap(5L, new ClientBossBattleData()));
        RPGSkin skin = new RPGSkin(game.getAssetManager());
        float y = stageY(skin, event(0), 0, 0);
        assertEquals(y, stageY(skin, event(0), 2, 0), 0.01f);
        assertEquals(y, stageY(skin, event(1), 0, 0), 0.01f);
    }
}
