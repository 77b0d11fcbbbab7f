/*
 * A scene2d widget that shows one chapter of a boss battle campaign as an aspect-fit, centered map
 * image, with one selectable node for each stage placed over it. setMap replaces all children with
 * the map image. loadNodes then inserts the nodes at child index 1, so they draw above the image,
 * and layout scales and positions them from the map data's coordinates. A tap on a node goes
 * through a wrapping listener that ignores cleared stages, plays a sound, notifies the caller's
 * listener and pushes a battle info screen. getPointerLocation turns a stage node's position into
 * another actor's coordinates.
 */
package com.prirevik.rpg.ui.widgets.bossbattle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.BossBattleCampaignBattleBossInfoScreen;
import com.prirevik.rpg.ui.screens.BossBattleCampaignBattleInfoScreen;
import com.prirevik.rpg.util.UIHelper;

public class BossBattleCampaignMapView extends WidgetGroup {
   private BossBattleInfo info;
   private Array<BossBattleMapNode> nodes = new Array<>();
   private int chapter = -1;
   private Drawable map;
   private Image mapImage;
   private RPGSkin skin;
   private BossBattleMapNodeListener nodeListener;
   
   public BossBattleCampaignMapView(RPGSkin skin, BossBattleInfo info, int chapter, final BossBattleMapNodeListener listener) {
      this.skin = skin;
      // Cleared stages return before the sound, the callback or the screen push. The caller's
      // listener may be null.
      this.nodeListener = new BossBattleMapNodeListener() {
         @Override
         public void nodeSelected(BossBattleInfo info, int chapter, int stage) {
            if(BossBattleCampaignHelper.isClearedStage(RPG.app.getBossBattleData(info.eventID), info, chapter, stage)) {
               return;
            }

            RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
            if(listener != null) {
               listener.nodeSelected(info, chapter, stage);
            }

            // The regular info screen is built first and is replaced when the stage is a boss
            // level.
            BaseScreen screen = new BossBattleCampaignBattleInfoScreen(info, chapter, stage);
            if (info.isBossLevel(chapter, stage)) {
               screen = new BossBattleCampaignBattleBossInfoScreen(info, chapter, stage);
            }

            RPG.app.getScreenManager().pushScreen(screen);
         }
      };

      // The atlas is loaded before setMap, which looks up the map drawable in the skin.
      UIHelper.loadOptionalDynamicUI("ui/external_bossbattle_maps.atlas");
      
      // The constructor creates no nodes, so loadNodes must be called separately.
      this.setMap(info, chapter);
   }

   public int getChapter() {
	  return this.chapter;
   }

   public long getEventID(){
	   return this.info.eventID;
   }
   
   /**
    * These getters read the image's fitted size, which is current only after layout has run.
    */
   public float getMapBottom() {
      return this.mapImage.getImageY();
   }

   public float getMapHeight() {
      return this.mapImage.getImageHeight();
   }

   public float getMapWidth() {
      return this.mapImage.getImageWidth();
   }

   /**
    * Returns null when no nodes are loaded. Otherwise stage must index a loaded node.
    */
   public Vector2 getPointerLocation(int stage, Actor relativeActor) {
      if (this.nodes.isEmpty()) {
         return null;
      }

      boolean boss = info.isBossLevel(this.chapter, stage);
      BossBattleMapNode node = this.nodes.get(stage);

      boolean cleared = BossBattleCampaignHelper.isClearedStage(RPG.app.getBossBattleData(info.eventID), info, this.chapter, stage);

      // A boss node uses its full size. A minor node is scaled by the minor-node percentages,
      // which depend on whether the stage is cleared.
      float widthPercent = boss ? node.getWidth() : node.getWidth() * BossBattleCampaignMapData.getMinorNode(this.chapter, stage, cleared, info.getBackgroundID().intValue()).widthPercent;
      float heightPercent = boss ? node.getHeight() : node.getHeight() * BossBattleCampaignMapData.getMinorNode(this.chapter, stage, cleared, info.getBackgroundID().intValue()).heightPercent;
      // The left offset is always looked up with the uncleared variant.
      float xPositionPercentage = boss ? 0 : BossBattleCampaignMapData.getMinorNode(this.chapter, stage, false, info.getBackgroundID().intValue()).leftOffset;
      
      Vector2 pos = new Vector2(node.getX(), node.getY());
      // For example, a node at x 100 with width 40, leftOffset 0.25 and widthPercent 20 gives 100
      // + 10 + 10 = 120, which is the horizontal centre of the visible part.
      pos.x = pos.x + xPositionPercentage * node.getWidth() + widthPercent / 2.0F;
      pos.y += heightPercent;
      return this.localToAscendantCoordinates(relativeActor, pos);
   }

   public BossBattleMapNode getPointerNode(int stage) {
      // Stages past the loaded nodes give null instead of an exception.
      if (stage >= this.nodes.size) {
         return null;
      }

      return this.nodes.get(stage);
   }

   @Override
   public float getPrefHeight() {
      // validate runs layout first, so the fitted image size is up to date.
      this.validate();
      return this.getMapHeight();
   }
   
   @Override
   public float getPrefWidth() {
      this.validate();
      return this.getMapWidth();
   }
   
   @Override
   public void layout() {
      float mapWidth = getWidth();
      float mapHeight = getHeight();
      this.mapImage.setBounds(0.0F, 0.0F, mapWidth, mapHeight);
      this.mapImage.layout();
      mapWidth = this.mapImage.getImageWidth();
      mapHeight = this.mapImage.getImageHeight();
      // mapXScale maps original map coordinates to the fitted image, while nodeXScale shrinks node
      // sizes by the same factor as the drawable. For example, a fitted width of 500 over a min
      // width of 1000 draws nodes at half their preferred width.
      float mapXScale = mapWidth / BossBattleCampaignMapData.getInstance().getOriginalMapWidth(this.info.getBackgroundID());
      float mapYScale = mapHeight / BossBattleCampaignMapData.getInstance().getOriginalMapHeight(this.info.getBackgroundID());
      float nodeXScale = mapWidth / this.map.getMinWidth();
      float nodeYScale = mapHeight / this.map.getMinHeight();
      // The image is centered, so nodes are moved by half of the empty horizontal and vertical space.
      float xOffset = (getWidth() - mapWidth) / 2.0F;
      float yOffset = (getHeight() - mapHeight) / 2.0F;
      int nodeIndex = 0;
      int backgroundId = this.info.getBackgroundID().intValue();

      for (BossBattleMapNode node : this.nodes) {
         node.setVisible(true);
         node.setSize(node.getPrefWidth() * nodeXScale, node.getPrefHeight() * nodeYScale);
         // x is shifted by half the node width so the node is centred on the map point, and y is
         // used as the node's bottom edge.
         node.setPosition(BossBattleCampaignMapData.getInstance().getNodeX(backgroundId, nodeIndex) * mapXScale - node.getWidth() / 2.0F + xOffset, BossBattleCampaignMapData.getInstance().getNodeY(backgroundId, nodeIndex) * mapYScale + yOffset);
         nodeIndex++;
      }
   }
   
   public void loadNodes() {
      // Nodes are built only while the list is empty, so repeated calls add no duplicates.
      if (this.nodes.size <= 0) {
         for (int index = 0; index < this.info.campaignInfo.getChapter(this.chapter).getNumLevels(); index++) {
            BossBattleMapNode node = new BossBattleMapNode(this.skin, this.info, this.chapter, index, this.nodeListener);
            this.nodes.add(node);
            // Index 1 keeps each node above the map image, which setMap leaves as child 0.
            addActorAt(1, node);
         }
      }
   }
   
   public void setMap(BossBattleInfo info, int chapter) {
      this.clearChildren();
      this.info = info;
      this.chapter = chapter;

      try {
         this.map = this.skin.getDrawable(BossBattleCampaignMapData.getInstance().getMap(info.getBackgroundID()));
      } 
      catch (Exception ex) {
         this.map = this.skin.getDrawable(BossBattleCampaignMapData.getInstance().getMap(1));
      }

      this.mapImage = new Image(this.map, Scaling.fit);
      // An align value of 1 centres the fitted image, which is what the offsets in layout rely on.
      this.mapImage.setAlign(1);
      addActor(this.mapImage);
   }
   
   public void unloadNodes() {
      if (this.nodes.isEmpty()) {
         return;
      }
      
      for (BossBattleMapNode node : this.nodes) {
         node.remove();
      }
      
      this.nodes.clear();
   }
   
   /**
    * The nodes are rebuilt only if they were loaded, so a view without nodes stays without them.
    */
   public void updateNodes() {
      if (this.nodes.isEmpty()) {
         return;
      }
      
      this.unloadNodes();
      this.loadNodes();
   }
}
