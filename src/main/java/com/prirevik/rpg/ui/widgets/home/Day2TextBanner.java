/*
 * Shows the day-two hero banner on the home menu only while the user has exactly one free gold
 * chest roll. A tap opens the gold chest or the hero prompt, depending on whether the chest is
 * ready.
 */
package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.prompts.Day2HeroWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.util.TimeUtil;

public class Day2TextBanner extends MainMenuTextBanner {
   public Day2TextBanner(RPGSkin skin) {
      super(skin, Strings.DAY_TWO_HERO_BANNER_TEXT, 22, "white");
   }

   @Override
   protected ButtonClickListener getButtonClickListener() {
      return new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            // If the next gold-chest generation time is already earlier than the server's time,
            // the chest is ready and its detail screen opens; otherwise the Day2HeroWindow prompt
            // appears.
            if (UserHelper.getNextResourceGeneration(ResourceType.GOLD_CHEST, (IUser) RPG.app.getYourUser()) < TimeUtil.serverTimeNow()) {
               RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.GOLD));
            } else {
               new Day2HeroWindow().show();
            }
         }
      };
   }

   @Override
   protected void updateVisibility() {
      // Visible only when FREE_GOLD_CHEST_ROLLS equals exactly 1; a count of 0 or 2 hides it, and
      // the check is redone on each updateVisibility call.
      this.setVisible(RPG.app.getYourUser().getCount(UserFlag.FREE_GOLD_CHEST_ROLLS) == 1);
   }
}
