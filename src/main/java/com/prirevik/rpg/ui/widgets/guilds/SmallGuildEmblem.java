/*
 * Shows a small guild emblem as an icon inset inside a border image whose art depends on the rank.
 * setType can swap both images at any time. setFlyoutInfo supplies guild and war-progress data and
 * turns on touch, so the emblem, as an InfoWidgetProvider, can return a sticky WarGuildInfoCard
 * anchored at its bottom edge.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.network.messages.BasicGuildInfo;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.network.messages.WarGuildProgress;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.war.WarGuildInfoCard;
import com.prirevik.rpg.util.UIHelper;

public class SmallGuildEmblem extends Stack implements InfoWidgetProvider {
   private RPGSkin skin;
   private Image icon;
   private Image border;
   private BasicGuildInfo basicInfo = null;
   private WarGuildProgress progress = null;

   public SmallGuildEmblem(RPGSkin skin, GuildEmblemType type, int rank) {
      this.skin = skin;
      this.icon = new Image();
      this.border = new Image(skin.getDrawable(this.getBorder(rank)));
      Table iconTable = new Table();
      // The icon fills its table with UIHelper.dp(2.0F) of padding, and the border is stacked
      // above it to frame it.
      iconTable.add(this.icon).expand().fill().pad(UIHelper.dp(2.0F));
      this.add(iconTable);
      this.add(this.border);
      this.setType(type, rank);
   }

   public void setFlyoutInfo(BasicGuildInfo basicInfo, WarGuildProgress progress) {
      this.basicInfo = basicInfo;
      this.progress = progress;
      this.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
   }

   /**
    * Ranks 1 to 5 each map to their own border, so rank 3 gives guild_rank_small3; any other rank,
    * such as 0, 6 or a negative value, falls back to the plain emblem_small frame.
    */
   private String getBorder(int rank) {
      switch (rank) {
         case 1:
            return "base/guild/guild_rank_small1";
         case 2:
            return "base/guild/guild_rank_small2";
         case 3:
            return "base/guild/guild_rank_small3";
         case 4:
            return "base/guild/guild_rank_small4";
         case 5:
            return "base/guild/guild_rank_small5";
         default:
            return "base/guild/emblem_small";
      }
   }

   public void setType(GuildEmblemType type, int rank) {
      // A null type clears the icon and leaves only the border showing.
      if(type == null) {
         this.icon.setDrawable(null);
      } else {
         this.icon.setDrawable(this.skin.getDrawable(UIHelper.getEmblemAsset(type)));
      }

      this.border.setDrawable(this.skin.getDrawable(this.getBorder(rank)));
   }

   public boolean isSticky() {
      return true;
   }

   public InfoWidget getInfoWidget() {
      boolean isUpper = this.getInfoPosition().y > UIHelper.ph(40.0F);
      // Returns null unless setFlyoutInfo has supplied both basic info and progress; isUpper is
      // true when the anchor point sits higher on the stage than UIHelper.ph(40.0F).
      return this.progress != null && this.basicInfo != null?new WarGuildInfoCard(this.skin, this.basicInfo, this.progress, isUpper):null;
   }

   public Vector2 getInfoPosition() {
      // The anchor is half the icon's width along the emblem's bottom edge, converted from local
      // to stage coordinates.
      return this.localToStageCoordinates(new Vector2(this.icon.getWidth() / 2.0F, 0.0F));
   }
}
