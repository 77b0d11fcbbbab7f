/*
 * Shows a caption above a vertical list of HowToGetCard entries, one for each link HowToGetHelper
 * returns for the item, the current user and a campaign level limit. An optional extra actor sits
 * to the right of the caption. refresh rebuilds the cards from the same item and the user's
 * current state.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.HowToGetCard;
import com.prirevik.rpg.util.UIHelper;

public class HowToGetItemCardList extends Table {

   private int maxCampaignLevels;
   private WrappedLabel label;
   private Table cardTable;
   private RPGSkin skin;
   private ItemType item;

   /**
    * Uses default card dimensions from UIHelper.pw(10) and UIHelper.ph(10), an image size of 16
    * and a font size of 14.
    */
   public HowToGetItemCardList(RPGSkin skin, ItemType item, int maxCampaignLevels, Actor extraIcon) {
      this(skin, item, UIHelper.pw(10), UIHelper.ph(10), 16, 14, maxCampaignLevels, extraIcon);
   }

   public HowToGetItemCardList(RPGSkin skin, ItemType item, float cardWidth, float cardHeight, int imageSize, int fontSize, int maxCampaignLevels, Actor extraIcon) {
      this.skin = skin;
      this.item = item;
      this.maxCampaignLevels = maxCampaignLevels;
      label = Styles.createLabel(Strings.COLLECT_MORE_FROM, Style.Fonts.Klepto_Shadow, 14, "soft_orange");
      cardTable = new Table();
      cardTable.top();
      // The links are computed once, from the user as they are now; refresh has to be called for
      // the cards to show later changes.
      for (HowToGetCard.LinkAdapter adapter : HowToGetHelper.getHowToGetLinks(item, (IUser) RPG.app.getYourUser(), maxCampaignLevels)) {
         HowToGetCard card = new HowToGetCard(skin, adapter, cardWidth, cardHeight, imageSize, fontSize);
         cardTable.row();
         cardTable.add(card).expandX().fillX();
      }
      
      
      // With an extra icon the caption row has two cells, so the card table spans both columns.
      if (extraIcon != null) {
         add(label).padLeft(UIHelper.dp(3)).expandX().left().padBottom(UIHelper.dp(3));
         add(extraIcon).expandX().right().padTop(UIHelper.dp(-7));
         row();
         add(cardTable).colspan(2).expand().fill();
      } else {
         add(label).padLeft(UIHelper.dp(3)).expandX().left().padBottom(UIHelper.dp(3));
         row();
         add(cardTable).expand().fill();
      }
   }

   public void refresh() {
      cardTable.clear();
      // The rebuilt cards use HowToGetCard's two-argument constructor, so the sizes given at
      // construction are not passed on here.
      for (HowToGetCard.LinkAdapter adapter : HowToGetHelper.getHowToGetLinks(item, (IUser) RPG.app.getYourUser(), maxCampaignLevels)) {
         HowToGetCard card = new HowToGetCard(skin, adapter);
         cardTable.row();
         cardTable.add(card).expandX().fillX();
      }
   }
}
