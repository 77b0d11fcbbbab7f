/*
 * Runs a numbered-step tutorial for the rune shrine. onTutorialTransition moves the step stored on
 * the user's tutorial act forward in response to screen views, offering taps, slotting, shrine
 * activation, modal windows, tap-to-continue and shrine tab switches. getNarrators, getPointers
 * and isFlagSet read that same step to choose narrator text, UI pointers and shrine behaviour
 * flags. All four entry points first check UINavHelper.canAccessRunes and do nothing, or return
 * false, when runes are unreachable. The act starts, and rewinds to the offering step, only while
 * the runes mode is open and the local player holds at least one TUTORIAL_OFFERING_ITEM.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.runes.RuneScreen;
import com.prirevik.rpg.ui.runes.ShrineResultsWindow;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.util.List;
import java.util.Map;

public class RuneShrineActV1 extends AbstractTutorialAct {

    /**
     * The offering item this tutorial teaches with; hasTreeOffering checks the local player's
     * stock of exactly this type.
     */
    public static final ItemType TUTORIAL_OFFERING_ITEM = ItemType.OFFERING_TREE;


    /**
     * Step values stored on the user's tutorial act. Transitions and flags compare them with <, <=
     * and ==, so their numeric order must match the order the player goes through if steps are
     * inserted or renumbered.
     */
    private static final int S_INITAL = 0;
    private static final int S_TAP_RUNE_SHRINE = 1;
    private static final int S_DIALOG_1 = 2;
    private static final int S_TAP_OFFERING = 3;
    private static final int S_TAP_WOOD_SHRINE = 4;
    private static final int S_ACTIVATE_WOOD_SHRINE = 5;
    private static final int S_WATCH_ACTIVATION = 6;
    private static final int S_TAP_DONE = 7;
    private static final int S_CONGRATS_1 = 8;
    private static final int S_CONGRATS_2 = 9;
    private static final int S_TAP_BACK = 10;
    private static final int S_TAP_RUNE_TEMPLE = 11;
    private static final int S_TAP_SLOT_TAB = 12;
    private static final int S_DONE = 13;

    /**
     * Returns true at the first item type in RuneHelper.SORTED_RUNE_SLOT_OFFERINGS the user holds
     * a positive amount of, and false for an empty list or when none is held. This gates both the
     * final completion transition and the S_TAP_SLOT_TAB narrator and pointer.
     */
    private boolean hasSlotOfferings(IUser<?> user) {
        for (ItemType itemType : RuneHelper.SORTED_RUNE_SLOT_OFFERINGS) {
            if (user.getItemAmount(itemType) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the local player from RPG.app, not the user passed into a transition. Returns false
     * while the runes mode is closed, even if the item is held.
     */
    private boolean hasTreeOffering() {
        if (SpecialEventsHelper.isModeOpen(GameMode.RUNES)) {
            User user = RPG.app.getYourUser();
            return user.getItemAmount(TUTORIAL_OFFERING_ITEM) > 0;
        }
        return false;
    }

    /**
     * Takes the current screen from the application's screen manager. Any screen other than
     * RuneShrineScreen gives false; otherwise the result is whether its tray shows sets. At
     * S_TAP_OFFERING this chooses between pointing at the set icon and pointing at the sets tab
     * first.
     */
    private boolean isOnSetTab() {
        BaseScreen screen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
        if (!(screen instanceof RuneShrineScreen)) {
            return false;
        }

        RuneShrineScreen shrineScreen = (RuneShrineScreen) screen;

        return shrineScreen.isTrayShowingSets();
    }


    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.RUNE_SHRINE;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition,
            Map<TransitionDataType, Object> data) {
        int currStep = act.getStep();
        // When runes cannot be accessed, every transition is ignored and the step stays where it
        // is.
        if (!UINavHelper.canAccessRunes(false, UINavHelper.Destination.RUNE_SHRINE)) {
            return;
        }

        switch (transition) {
            case VIEW_SCREEN: {
                BaseScreen newScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);

                // The checks run top to bottom, and each one returns after changing the step, so a
                // single screen view moves at most one step. Example: at step 0 on the main menu
                // with the offering held, the step becomes 1. A later view of the shrine screen at
                // step 1 gives 2, and the rewind check below is not reached in that call.
                if (currStep == S_INITAL
                        && hasTreeOffering() && isOnScreen(MainMenuScreen.class)) {
                    changeStep(user, act, S_TAP_RUNE_SHRINE);
                    return;
                }

                if (currStep == S_TAP_RUNE_SHRINE
                        && hasTreeOffering() && isOnScreen(RuneShrineScreen.class)) {
                    changeStep(user, act, S_DIALOG_1);
                    return;
                }

                // Send the user back to the tap offering step if they haven't activated the shrine yet
                if (currStep <= S_ACTIVATE_WOOD_SHRINE
                        && hasTreeOffering() && isOnScreen(RuneShrineScreen.class)) {
                    // This also catches step 0 when viewed directly on the shrine screen, and step
                    // 2 on a repeat view, moving both to 3. Example: a player at S_TAP_WOOD_SHRINE
                    // (4) who leaves and returns is put back to 3. These first three checks use
                    // isOnScreen; the two below test the screen carried in the transition data.
                    changeStep(user, act, S_TAP_OFFERING);
                    return;
                }


                // No offering or isOnScreen check here; only the step and the new screen's type
                // decide.
                if (currStep == S_TAP_BACK && newScreen instanceof MainMenuScreen) {
                    changeStep(user, act, S_TAP_RUNE_TEMPLE);
                    return;
                }


                if (currStep == S_TAP_RUNE_TEMPLE && newScreen instanceof RuneScreen) {
                    changeStep(user, act, S_TAP_SLOT_TAB);
                    return;
                }

            }
                break;

            // Any step below S_TAP_WOOD_SHRINE jumps straight to it. Example: tapping the offering
            // during DIALOG_1 (step 2) goes directly to 4 and skips S_TAP_OFFERING.
            case RUNE_OFFERING_TAPPED: {
                if (currStep < S_TAP_WOOD_SHRINE && isOnScreen(RuneShrineScreen.class)) {
                    changeStep(user, act, S_TAP_WOOD_SHRINE);
                }
            }
                break;
            // Slotting advances only from S_TAP_WOOD_SHRINE; at any other step the step is
            // unchanged.
            case RUNE_OFFERING_SLOTTED: {
                if (currStep == S_TAP_WOOD_SHRINE && isOnScreen(RuneShrineScreen.class)) {
                    changeStep(user, act, S_ACTIVATE_WOOD_SHRINE);
                }
            }
                break;
            case RUNE_SHRINE_ACTIVATED: {
                if (currStep == S_ACTIVATE_WOOD_SHRINE && isOnScreen(RuneShrineScreen.class)) {
                    changeStep(user, act, S_WATCH_ACTIVATION);
                }
            }
                break;

            case MODAL_WINDOW_SHOWN: {
                if (currStep == S_WATCH_ACTIVATION) {
                    // The window is read only at S_WATCH_ACTIVATION. Any other modal window leaves
                    // the act waiting.
                    BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                    if (window instanceof ShrineResultsWindow && isOnScreen(RuneShrineScreen.class)) {
                        changeStep(user, act, S_TAP_DONE);
                    }
                }
                break;
            }
            case MODAL_WINDOW_HIDDEN: {
                // Closing the results window moves S_TAP_DONE to CONGRATS_1. Unlike the show case,
                // no screen check is made here.
                BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                if (currStep == S_TAP_DONE) {
                    if (window instanceof ShrineResultsWindow) {

                        changeStep(user, act, S_CONGRATS_1);
                    }
                }

            }

            break;
            case GENERIC_TAP_TO_CONTINUE: {
                // Only the three steps that getNarrators shows with NarratorState.TAP_TO_CONTINUE
                // advance on a tap, and each does so only while the shrine screen is current.
                switch (currStep) {
                    case S_DIALOG_1: {
                        if (isOnScreen(RuneShrineScreen.class)) {
                            changeStep(user, act, S_TAP_OFFERING);
                        }
                    }
                        break;
                    case S_CONGRATS_1: {
                        if (isOnScreen(RuneShrineScreen.class)) {
                            changeStep(user, act, S_CONGRATS_2);
                        }
                    }
                        break;
                    case S_CONGRATS_2: {
                        if (isOnScreen(RuneShrineScreen.class)) {
                            changeStep(user, act, S_TAP_BACK);
                        }
                    }
                        break;

                }
            }
                break;
            case SHRINE_TAB_SWITCH: {
                // Completion needs S_TAP_SLOT_TAB and at least one slot offering. The delayed
                // tutorial update is requested only on this final transition.
                if (currStep == S_TAP_SLOT_TAB && hasSlotOfferings(user)) {
                    changeStep(user, act, S_DONE);
                    TutorialHelper.updateForTutorialDelayed();
                }
            }
                break;
        }
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct userTutorialAct, TutorialFlag flag) {
        int currStep = userTutorialAct.getStep();
        // With runes unreachable, every flag reads as unset.
        if (!UINavHelper.canAccessRunes(false, UINavHelper.Destination.RUNE_SHRINE)) {
            return false;
        }

        // Both steps that point at a main-screen button ask for the main screen to open scrolled
        // right.
        if ((currStep == S_TAP_RUNE_SHRINE || currStep == S_TAP_RUNE_TEMPLE) && flag == TutorialFlag.MAIN_SCREEN_START_SCROLLED_RIGHT) {
            return true;
        }


        // For steps 0 through 5 the stone and crystal disable flags are both set. From
        // S_WATCH_ACTIVATION onward they fall through to the switch below.
        if (currStep < S_WATCH_ACTIVATION) {
            if (flag == TutorialFlag.RUNE_SHRINE_DISABLE_STONE) {
                return true;
            }
            if (flag == TutorialFlag.RUNE_SHRINE_DISABLE_CRYSTAL) {
                return true;
            }
        }

        switch (flag) {
            // Reset-on-show holds through step 5, the same range the VIEW_SCREEN rewind sends back
            // to S_TAP_OFFERING. Non-tutorial offerings stay disabled one step longer, through
            // S_WATCH_ACTIVATION (6).
            case RUNE_SHRINE_RESET_ON_SHOW:
                if (currStep <= S_ACTIVATE_WOOD_SHRINE) {
                    return true;
                }
                break;
            case RUNE_SHRINE_DISABLE_NON_TUTORIAL_OFFERINGS:
                if (currStep <= S_WATCH_ACTIVATION) {

                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct userTutorialAct, List<Narrator> outNarrators) {
        int currStep = userTutorialAct.getStep();
        // Each step adds at most one narrator key, and most require the expected screen with no
        // popup showing. Steps 0, 6, 7, 11 and 13 add nothing.
        if (!UINavHelper.canAccessRunes(false, UINavHelper.Destination.RUNE_SHRINE)) {
            return;
        }
        switch (currStep) {
            case S_TAP_RUNE_SHRINE:
                if (isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "TAP_RUNE_SHRINE");
                }
                break;
            case S_DIALOG_1:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "DIALOG_1", NarratorState.TAP_TO_CONTINUE);
                }
                break;
            case S_TAP_OFFERING:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    // Same set-tab split as getPointers, so the text and the pointer target the
                    // same element.
                    if (isOnSetTab()) {
                        addNarrator(outNarrators, "TAP_OFFERING");
                    } else {
                        addNarrator(outNarrators, "TAP_SETS_TAB");
                    }


                }
                break;
            case S_TAP_WOOD_SHRINE:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "TAP_WOOD_SHRINE");
                }
                break;
            case S_ACTIVATE_WOOD_SHRINE:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "ACTIVATE_WOOD_SHRINE");
                }
                break;

            case S_CONGRATS_1:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "CONGRATS_1", NarratorState.TAP_TO_CONTINUE);
                }
                break;
            case S_CONGRATS_2:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "CONGRATS_2", NarratorState.TAP_TO_CONTINUE);
                }
                break;
            case S_TAP_BACK:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(outNarrators, "GO_TO_RUNE_SCREEN");
                }
                break;

            case S_TAP_SLOT_TAB:
                // Appears only on the set tab with a slot offering held. Switching tabs with a
                // slot offering held is what completes the act in onTutorialTransition.
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing() && isOnSetTab() && hasSlotOfferings(user)) {
                    addNarrator(outNarrators, "TAP_SLOT_TAB");
                }
                break;
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct userTutorialAct, List<TutorialPointerInfo> outPointers) {
        int currStep = userTutorialAct.getStep();
        // The screen and popup conditions mirror getNarrators, so a pointer and its narrator text
        // appear together.
        if (!UINavHelper.canAccessRunes(false, UINavHelper.Destination.RUNE_SHRINE)) {
            return;
        }
        switch (currStep) {
            case S_TAP_RUNE_SHRINE:
                if (isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing()) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_RUNE_SHRINE_BUTTON, ""));
                }
                break;
            case S_TAP_OFFERING:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    if (isOnSetTab()) {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_SET_ICON, ""));
                    } else {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_SET_TAB, ""));
                    }
                }
                break;
            case S_TAP_WOOD_SHRINE:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_WOOD_SLOT, ""));
                }
                break;

            case S_ACTIVATE_WOOD_SHRINE: {
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_ACTIVATE_BUTTON, ""));
                }
            }
                break;
            // No popup check here; this step is entered when ShrineResultsWindow is shown, and the
            // pointer targets its done button.
            case S_TAP_DONE: {
                if (isOnScreen(RuneShrineScreen.class)) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_REUSLTS_DONE_BUTTON, ""));
                }
            }
                break;

            case S_TAP_BACK:
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing()) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BACK_BUTTON, ""));
                }
                break;
            // This step has a pointer but no narrator text.
            case S_TAP_RUNE_TEMPLE:
                if (isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing()) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_RUNE_TEMPLE_BUTTON, ""));
                }
                break;


            case S_TAP_SLOT_TAB: {
                if (isOnScreen(RuneShrineScreen.class) && !isAnyPopupShowing() && isOnSetTab() && hasSlotOfferings(user)) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SHRINE_SLOT_TAB, ""));
                }
            }
                break;
        }
    }
}
