/*
 * Shows the boss-battle campaign map and keeps it aligned with the player's progress. The
 * constructor and updateLevelStoredProgress record the latest unlocked chapter and level.
 * updateCampaignNavView compares that record against fresh data; when progress has moved, it
 * switches the visible chapter to the progress chapter and records the new level. It then
 * refreshes the map, its nodes and the chapter display. show and the reset and advance responses
 * drive this update; ResyncData only refreshes the nodes, and selecting a node updates the stored
 * info and visible chapter.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.AdvanceBossBattleResponse;
import com.prirevik.rpg.network.messages.ResetBossBattleResponse;
import com.prirevik.rpg.network.messages.ResyncData;
import com.prirevik.rpg.ui.widgets.bossbattle.BossBattleCampaignNavView;
import com.prirevik.rpg.ui.widgets.bossbattle.BossBattleMapNodeListener;
import com.prirevik.rpg.util.UIHelper;

public class BossBattleCampaignChooserScreen extends BaseMenuScreen {
   private BossBattleCampaignNavView campaignNavView;
   private BossBattleInfo info;
   /**
    * Set in the constructor, so these are non-null when unboxed for the comparisons below.
    */
   private Integer latestChapter;
   private Integer latestLevel;
   /**
    * Only assigned in updateCampaignNavView; createUI uses whatever value it holds at that point.
    */
   private int progressChapter;
   private int visibleChapter;

   public BossBattleCampaignChooserScreen(BossBattleInfo info, int visibleChapter) {
      super("BossBattleCampaignChooserScreen");
      this.info = info;
      this.visibleChapter = visibleChapter;
      this.requireAsset(Sounds.hero_evolve_sequence.getAsset(), Sound.class);
      this.updateLevelStoredProgress();
   }

   private void updateCampaignNavView() {
      ClientBossBattleData data = RPG.app.getBossBattleData(this.info.eventID);
      CampaignLevel latest = BossBattleCampaignHelper.getLatestUnlockedLevel(data, this.info);
      this.progressChapter = latest.getChapter();
      // Example: stored chapter 2, level 5; data now gives level 6, so the map moves. Moving to
      // chapter 3, level 1 also moves, through the chapter test.
      boolean moveToLatestMap = latest.getLevel() > this.latestLevel || latest.getChapter() > this.latestChapter;
      if (moveToLatestMap) {
         this.visibleChapter = this.progressChapter;
         // Re-recording the latest level means the map only jumps again after further progress.
         this.updateLevelStoredProgress();
      }

      this.campaignNavView.setMap(this.info.eventID, this.visibleChapter);
      this.campaignNavView.updateMapNodes();
      this.campaignNavView.updateChapterDisplay();
      // Gdx.app.postRunnable runs loadMaps on the render thread at the start of a later frame,
      // after the node and chapter updates above.
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public void run() {
            BossBattleCampaignChooserScreen.this.campaignNavView.loadMaps();
         }
      });
   }

   private void updateLevelStoredProgress() {
      ClientBossBattleData data = RPG.app.getBossBattleData(this.info.eventID);
      CampaignLevel latest = BossBattleCampaignHelper.getLatestUnlockedLevel(data, this.info);
      this.latestLevel = latest.getLevel();
      this.latestChapter = latest.getChapter();
   }

   @Override
   public void createUI() {
      super.createUI();
      BossBattleMapNodeListener nodeListener = new BossBattleMapNodeListener() {
         @Override
         public void nodeSelected(BossBattleInfo info, int chapter, int level) {
            BossBattleCampaignChooserScreen.this.info = info;
            BossBattleCampaignChooserScreen.this.visibleChapter = chapter;
         }
      };
      this.campaignNavView = new BossBattleCampaignNavView(this.skin, this.info, this.progressChapter, nodeListener);
      float iosX = 0.0F;
      float iosY = 0.0F;
      float iosZ = 0.0F;
      Vector3 iosSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
      if (iosSafeAreaInsets != null) {
         iosX = iosSafeAreaInsets.x;
         iosY = iosSafeAreaInsets.y;
         iosZ = iosSafeAreaInsets.z;
      }

      // Safe-area insets are used only when both x and y are nonzero; negative side padding
      // stretches the map out past the inset edges.
      if (iosX != 0.0F && iosY != 0.0F) {
         this.content.add(this.campaignNavView).expand().fill().padBottom(iosZ).padRight(-iosY).padLeft(-iosX);
      } else {
         this.content.add(this.campaignNavView).expand().fill().padTop(UIHelper.dp(8.0F)).padBottom(UIHelper.dp(8.0F));
      }

      // The map opens on progressChapter here; show later resets it to visibleChapter through
      // updateCampaignNavView.
      this.campaignNavView.setMap(this.info.eventID, this.progressChapter);
   }

   @Override
   public boolean needs30FPSMinimum() {
      return true;
   }

   @Override
   public boolean updateFromNetwork(NetworkMessage msg) {
      if (msg instanceof ResyncData) {
         this.campaignNavView.updateMapNodes();
         return true;
      } else if (msg instanceof ResetBossBattleResponse) {
         // The waiting flag is cleared before refreshing, so the refreshed view no longer reflects
         // a pending reset; advance responses do the same for the advance flag.
         this.campaignNavView.setWaitingOnServerReset(false);
         this.updateCampaignNavView();
         return true;
      } else if (msg instanceof AdvanceBossBattleResponse) {
         this.campaignNavView.setWaitingOnServerAdvance(false);
         this.updateCampaignNavView();
         return true;
      } else {
         // Returns false for any other message type.
         return false;
      }
   }

   @Override
   public void show() {
      // The map is brought up to date before the base screen is shown.
      this.updateCampaignNavView();
      super.show();
   }
}
