/*
 * Drives the tutorial act that teaches equipping a hero skin, storing progress as a step from 0 to
 * 4 on the user's act. onTutorialTransition advances the step in response to UI events.
 * getNarrators and getPointers read the step and the current screen to decide what dialogue and
 * arrows to show. The steps run in order: the skin screen is open (1), a skin detail window is
 * open (2), the tutorial skin is equipped (3), and a final tap ends the act (4).
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.SkinScreen;
import com.prirevik.rpg.ui.widgets.SkinDetailWindow;

import java.util.List;
import java.util.Map;

public class MysticClosetActV2 extends AbstractTutorialAct {
   /**
    * Named step values; getMaxStep and the step checks below use the same numbers as literals.
    */
   private static final int S_ARROW_TO_BUTTON = 3;
   private static final int S_ARROW_TO_HERO = 2;
   private static final int S_DIALOGUE_1 = 1;
   private static final int S_DONE = 4;
   private static final int S_INITIAL = 0;

   /**
    * True when an actor with this name exists under the stage root.
    */
   public static boolean isUIElementShowing(String name) {
      return RPG.app.getStage().getRoot().findActor(name) != null;
   }

   public void clear() {
   }

   public int getMaxStep() {
      return 4;
   }

   public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> list) {
      int step = act.getStep();
      switch(step) {
         case 1:
            // Dialogue only appears once no popup covers the skin screen. Steps 0 and 4 add
            // nothing.
            if (this.isOnScreen(SkinScreen.class) && !this.isAnyPopupShowing()) {
               this.addNarrator(list, "DIALOGUE_1");
               return;
            }
            break;
         case 2:
            if (this.getTopModalWindow() instanceof SkinDetailWindow) {
               this.addNarrator(list, "ARROW_TO_HERO");
               return;
            }
            break;
         case 3:
            if (this.getTopModalWindow() instanceof SkinDetailWindow) {
               // Step 3 only advances on GENERIC_TAP_TO_CONTINUE in onTutorialTransition, so this
               // narrator uses the tap-to-continue state.
               this.addNarrator(list, "ARROW_TO_BUTTON", NarratorState.TAP_TO_CONTINUE);
               return;
            }
            break;
         default:
            return;
      }

   }

   public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> list) {
      int step = act.getStep();
      // Step 1 points at the available skin row and step 2 at the equip button inside the detail
      // window. Other steps show no pointer.
      switch(step) {
         case 1:
            if (this.isOnScreen(SkinScreen.class)) {
               list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_AVAILABLE_SKIN_ROW, ""));
               return;
            }
            break;
         case 2:
            if (this.isModalWindowOnTop(SkinDetailWindow.class)) {
               list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_AVAILABLE_SKIN_EQUIP_BUTTON, ""));
               return;
            }
            break;
         default:
            return;
      }

   }

   public TutorialActType getType() {
      return TutorialActType.MYSTIC_CLOSET_EQUIP;
   }

   public int getVersion() {
      return 1;
   }

   public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
      return false;
   }

   public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition, Map<TransitionDataType, Object> map) {
      int step = act.getStep();
      // Nothing advances unless skins are unlocked, the user has a tutorial skin, and the earlier
      // MYSTIC_CLOSET act is complete.
      if (Unlockables.isUnlocked(Unlockable.SKINS, user) && user.hasFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL) && TutorialHelper.completedTutorialAct(user, TutorialActType.MYSTIC_CLOSET)) {
         switch(transition) {
            case MODAL_WINDOW_HIDDEN:
               // If the detail window closes before the skin is equipped, the act returns to step
               // 1. The case then falls through, but the local step is still 2, so the VIEW_SCREEN
               // check does nothing. At step 0, a closing window also starts the act.
               if (step == 2 && this.isOnScreen(SkinScreen.class)) {
                  this.changeStep(user, act, 1);
               }
               // fall through
            case VIEW_SCREEN:
               if (step == 0 && this.isOnScreen(SkinScreen.class)) {
                  this.changeStep(user, act, 1);
               }
               break;
            case MODAL_WINDOW_SHOWN:
               if (step == 1 && this.isOnScreen(SkinScreen.class)) {
                  // The window's arrows stay disabled while the player must equip, and are
                  // re-enabled at the step 3 tap.
                  if (this.isModalWindowOnTop(SkinDetailWindow.class)) {
                     ((SkinDetailWindow)this.getTopModalWindow()).disableArrows();
                  }

                  this.changeStep(user, act, 2);
                  return;
               }
               break;
            case GENERIC_TAP_TO_CONTINUE:
               if (step == 3) {
                  if (this.isModalWindowOnTop(SkinDetailWindow.class)) {
                     ((SkinDetailWindow)this.getTopModalWindow()).enableArrows();
                  }

                  this.changeStep(user, act, 4);
                  return;
               }
               break;
            case HERO_SKIN_EQUIPPED:
               // Advances only when the window's unit type matches the skin screen's tutorial skin
               // unit type. The current screen is cast to SkinScreen to read that type.
               if (step == 2 && this.isModalWindowOnTop(SkinDetailWindow.class) && ((SkinDetailWindow)this.getTopModalWindow()).getUnitType().equals(((SkinScreen)RPG.app.getScreenManager().getScreen()).getTutorialSkinUnitType().getType())) {
                  this.changeStep(user, act, 3);
                  return;
               }
         }
      }

   }
}
