/*
 * Guides the player through unlocking the electro yeti hero and then spending an experience flask
 * on it. Progress is one integer step kept on the IUserTutorialAct. onTutorialTransition advances
 * that step in response to UI events: screens viewed, the side menu opened, modal windows shown or
 * hidden, buttons pressed and generic taps. getNarrators and getPointers read the same step,
 * together with live screen, window and inventory state, to choose which narrator lines and which
 * highlight pointer to show. Most steps show nothing once their condition stops holding, such as
 * the yeti no longer being affordable or no flask being left.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.prompts.NewHeroWindow;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignChooserScreen;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.ui.widgets.custom.SummonHeroPrompt;

import java.util.List;
import java.util.Map;

/**
 * The step constants form one ordered sequence, and onTutorialTransition compares steps with "<",
 * so the numeric order of these values matters when adding or reordering steps.
 */
class UnlockHeroActV1 extends AbstractTutorialAct {
    
    // Waiting for the player to open the hud menu
    private static final int S_OPEN_HUD_MENU_1 = 1;
    // Waiting for the player to open the hero menu
    private static final int S_OPEN_HERO_MENU_1 = 2;
    // Waiting for the player to tap unlock for yeti
    private static final int S_TAP_UNLOCK = 3;
    // Waiting for the player to tap yes to unlock yeti
    private static final int S_TAP_YES = 4;
    // Showing the link to the dialog dismiss button
    private static final int S_DIALOG_1_A = 5;
    // Showing the instructions to tap anywhere to continue
    private static final int S_DIALOG_1_B = 6;
    // Waiting for the player to open the hud menu
    private static final int S_OPEN_HUD_MENU_2 = 7;
    // Waiting for the player to open the hero menu
    private static final int S_OPEN_HERO_MENU_2 = 8;
    // Waiting for the player to open yeti
    private static final int S_OPEN_YETI = 9;
    // Waiting for the player to spend exp pot
    private static final int S_SPEND_EXP_POT = 10;
    // Showing the link to the dialog dismiss button
    private static final int S_DIALOG_2_A = 11;
    /**
     * Terminal step, also reported by getMaxStep; no narrator or pointer case matches it, so a
     * finished act shows nothing.
     */
    private static final int S_DONE = 12;
    /**
     * Starting value; no narrator or pointer case matches it, and only a VIEW_SCREEN transition
     * moves the act off it.
     */
    private static final int S_INITAL = 0;

    @Override
    public void clear() {

    }

    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct tutorialAct, List<Narrator> result) {
        // Steps without a case here, namely S_INITAL and S_DONE, add no narrator. Most cases
        // re-check hasYetiToUnlock or hasEXPPotionToSpend on each call, so the prompt vanishes as
        // soon as the player can no longer afford the unlock or has no flask left.
        switch (tutorialAct.getStep()) {
            case S_OPEN_HUD_MENU_1:
                if (hasYetiToUnlock(user) && isOnScreen(MainMenuScreen.class)) {
                    addNarrator(result, "OPEN_HUD_MENU_1");
                }
                break;
            case S_OPEN_HERO_MENU_1:
                if (hasYetiToUnlock(user) && isSideMenuOpen()) {
                    addNarrator(result, "OPEN_HERO_MENU_1");
                }
                break;
            case S_TAP_UNLOCK:
                if (hasYetiToUnlock(user) && isOnScreen(HeroManagementScreen.class)) {
                    addNarrator(result, "TAP_UNLOCK");
                }
                break;
            case S_TAP_YES:
                if (hasYetiToUnlock(user) && isModalWindowOnTop(SummonHeroPrompt.class)) {
                    addNarrator(result, "TAP_YES");
                }
                break;
            case S_DIALOG_1_A:
                // While the NewHeroWindow is still on top, this step shows no narrator;
                // getPointers instead points at that window's close overlay, and the dialog
                // appears only after it is dismissed.
                if (!isModalWindowOnTop(NewHeroWindow.class)) {
                    addNarrator(result, "DIALOG_1_A", NarratorState.TAP_TO_CONTINUE);
                }
                break;
            case S_DIALOG_1_B:
                // Both dialog lines are shown at this step: the new line takes the tap-to-continue
                // emphasis and the previous line stays visible but de-emphasised.
                addNarrator(result, "DIALOG_1_B", NarratorState.TAP_TO_CONTINUE);
                addNarrator(result, "DIALOG_1_A", NarratorState.DEEMPHASISED);
                break;
            case S_OPEN_HUD_MENU_2:
                if (hasEXPPotionToSpend() && !isAnyPopupShowing() && isOnScreen(MainMenuScreen.class)) {
                    addNarrator(result, "OPEN_HUD_MENU_2");
                }
                break;
            case S_OPEN_HERO_MENU_2:
                if (hasEXPPotionToSpend() && !isAnyPopupShowing()) {
                    if (isSideMenuOpen()) {
                        addNarrator(result, "OPEN_HERO_MENU_2");
                    } else if (isOnScreenWithDropDownMenu() && !isAnyPopupShowing()) {
                        addNarrator(result, "OPEN_HUD_MENU_2");
                    }
                }
                break;
            case S_OPEN_YETI:
                if (hasEXPPotionToSpend() && isOnScreen(HeroManagementScreen.class) && !isAnyPopupShowing()) {
                    addNarrator(result, "OPEN_YETI");
                }
                break;
            case S_SPEND_EXP_POT:
                if (isModalWindowOnTop(HeroSummaryWindow.class) && hasEXPPotionToSpend()) {
                    // When the add-experience widget is visible, the player is told to use the
                    // flask; otherwise the "tap the plus" hint appears only if the summary window
                    // shows the yeti and not some other hero.
                    if (isUIElementShowing(UIComponentName.HERO_SUMMARY_WINDOW_EXP_ADD_WIDGET.name())) {
                        addNarrator(result, "USE_EXP_POT");
                    } else if (isShowingYeti()) {
                        addNarrator(result, "TAP_EXP_PLUS");
                    }
                }
                break;
            case S_DIALOG_2_A:
                addNarrator(result, "DIALOG_2_A");
                break;
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct tutorialAct, List<TutorialPointerInfo> result) {
        // Pointers fall back along the navigation path so a player who wandered off is led back.
        // For example, at S_TAP_UNLOCK on a screen other than hero management with the side menu
        // closed, the pointer targets BASE_MENU_BUTTON; once the menu is open it targets the hero
        // button, and on the hero screen it targets the yeti.
        switch (tutorialAct.getStep()) {
            case S_OPEN_HUD_MENU_1:
                if (hasYetiToUnlock(user) && !isAnyPopupShowing()) {
                    result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                }
                break;
            case S_OPEN_HERO_MENU_1:
                if (hasYetiToUnlock(user) && !isAnyPopupShowing()) {
                    if (isSideMenuOpen()) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    } else {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_TAP_UNLOCK:
                if (hasYetiToUnlock(user) && !isAnyPopupShowing()) {
                    if (isOnScreen(HeroManagementScreen.class)) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_MGMT_YETI, ""));
                    } else if (isSideMenuOpen()) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    } else {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_TAP_YES:
                // No popup check here, because the SummonHeroPrompt this step waits for is itself
                // a modal window.
                if (hasYetiToUnlock(user)) {
                    if (isModalWindowOnTop(SummonHeroPrompt.class)) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.SUMMON_HERO_PROMPT_CONFIRM_BUTTON, ""));
                    } else if (isOnScreen(HeroManagementScreen.class)) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_MGMT_YETI, ""));
                    } else if (isSideMenuOpen()) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    } else {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_DIALOG_1_A:
                // Pointer is shown only while the new-hero window is on top, the opposite of the
                // narrator condition for the same step.
                if (isModalWindowOnTop(NewHeroWindow.class)) {
                    result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY, ""));
                }
                break;
            case S_OPEN_HUD_MENU_2:
                if (hasEXPPotionToSpend() && !isAnyPopupShowing() && isOnScreen(MainMenuScreen.class)) {
                    result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                }
                break;
            case S_OPEN_HERO_MENU_2:
                if (hasEXPPotionToSpend() && !isAnyPopupShowing()) {
                    if (isSideMenuOpen()) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    } else if (!isAnyPopupShowing()) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_OPEN_YETI:
                // Unlike the narrator for this step, the pointer does not require the absence of
                // popups.
                if (hasEXPPotionToSpend() && isOnScreen(HeroManagementScreen.class)) {
                    result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_MGMT_YETI, ""));
                }
                break;
            case S_SPEND_EXP_POT:
                // This pointer checks only that a HeroSummaryWindow is on top; it does not check
                // which hero is shown or whether a flask remains.
                if (isModalWindowOnTop(HeroSummaryWindow.class)) {
                    if (isUIElementShowing(UIComponentName.HERO_SUMMARY_WINDOW_EXP_ADD_WIDGET.name())) {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ADD_EXP_BUTTON, ""));
                    } else {
                        result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_SUMMARY_EXP_PLUS_BUTTON, ""));
                    }
                }
                break;
            case S_DIALOG_2_A:
                // Unconditional: at this step the close button is always highlighted.
                result.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                break;
        }
        
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.UNLOCK_HERO;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct tutorialAct, TutorialFlag tutorialFlag) {
        final int step = tutorialAct.getStep();
        final int flag = tutorialFlag.ordinal();
        return false;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct tutorialAct,
            TutorialTransition tutorialTransition, Map<TransitionDataType, Object> transitionData) {
        // The step is read once, and changeStep does not update this local, so every check below
        // within one event compares against the step the act had when the event arrived.
        final int step = tutorialAct.getStep();
        
        switch (tutorialTransition) {
        case VIEW_SCREEN:
            BaseScreen screen = (BaseScreen) transitionData.get(TransitionDataType.SCREEN);
            // The act starts only when the player reaches the main menu or the campaign chooser
            // and can already afford the yeti; otherwise it stays at S_INITAL and re-checks on the
            // next screen view.
            if (step == S_INITAL && (screen instanceof MainMenuScreen || screen instanceof CampaignChooserScreen) && hasYetiToUnlock(user)) {
                changeStep(user, tutorialAct, S_OPEN_HUD_MENU_1);
            }
            if (step == S_OPEN_HERO_MENU_1 && screen instanceof HeroManagementScreen && hasYetiToUnlock(user)) {
                changeStep(user, tutorialAct, S_TAP_UNLOCK);
            }
            if (step == S_OPEN_HERO_MENU_2 && screen instanceof HeroManagementScreen && hasEXPPotionToSpend()) {
                changeStep(user, tutorialAct, S_OPEN_YETI);
            }
            // At the final dialog, viewing any screen finishes the act, just as hiding a modal
            // window does.
            if (step == S_DIALOG_2_A) {
                changeStep(user, tutorialAct, S_DONE);
            }
            // Once the yeti is owned, skip ahead to the leveling steps
            if (step < S_OPEN_HUD_MENU_2 && hasYeti(user)) {
                // Example: a player at S_OPEN_HERO_MENU_1 who obtains the yeti some other way
                // jumps straight to S_OPEN_HUD_MENU_2 on the next screen view, skipping the unlock
                // steps. Steps from S_OPEN_HUD_MENU_2 onward are never moved back by this check.
                changeStep(user, tutorialAct, S_OPEN_HUD_MENU_2);
            }
            break;
        case MODAL_WINDOW_HIDDEN:
            transitionData.get(TransitionDataType.WINDOW);
            // Any hidden modal window ends the act at this step; the window itself is not
            // inspected.
            if (step == S_DIALOG_2_A) {
                changeStep(user, tutorialAct, S_DONE);
            }
            break;
        case SIDE_MENU_OPENED:
            // Opening the side menu advances whichever of the two hud-menu steps is current.
            if (step == S_OPEN_HUD_MENU_1) {
                changeStep(user, tutorialAct, S_OPEN_HERO_MENU_1);
            }
            if (step == S_OPEN_HUD_MENU_2) {
                changeStep(user, tutorialAct, S_OPEN_HERO_MENU_2);
            }
            break;
        case MODAL_WINDOW_SHOWN:
            BaseModalWindow window = (BaseModalWindow) transitionData.get(TransitionDataType.WINDOW);
            // Only a SummonHeroPrompt advances this step, and only while the yeti is still unowned
            // and affordable.
            if (step == S_TAP_UNLOCK && window instanceof SummonHeroPrompt && hasYetiToUnlock(user)) {
                changeStep(user, tutorialAct, S_TAP_YES);
            }
            // The check inspects the top HeroSummaryWindow, not the window in the event data, so
            // opening a different hero's summary leaves the step unchanged.
            if (step == S_OPEN_YETI && isShowingYeti()) {
                changeStep(user, tutorialAct, S_SPEND_EXP_POT);
            }
            break;
        case BUTTON_PRESSED:
            // The button arrives as a string under the TYPE key and is matched against enum
            // constant names.
            String buttonName = (String) transitionData.get(TransitionDataType.TYPE);
            if (step == S_TAP_YES && UIComponentName.SUMMON_HERO_PROMPT_CONFIRM_BUTTON.name().equals(buttonName)) {
                changeStep(user, tutorialAct, S_DIALOG_1_A);
            }
            if (step == S_SPEND_EXP_POT && UIComponentName.ADD_EXP_BUTTON.name().equals(buttonName)) {
                changeStep(user, tutorialAct, S_DIALOG_2_A);
            }
            break;
        case GENERIC_TAP_TO_CONTINUE:
            // Generic taps advance only the two first-dialog steps; the second dialog is finished
            // by hiding a window or viewing a screen instead.
            switch (step) {
                case S_DIALOG_1_A:
                    changeStep(user, tutorialAct, S_DIALOG_1_B);
                    break;
                case S_DIALOG_1_B:
                    changeStep(user, tutorialAct, S_OPEN_HUD_MENU_2);
                    break;
            }
            break;
        default:
            break;
        }
    }

    private boolean hasYeti(IUser<?> user) {
        // Owned means getHero returns a non-null entry for the yeti type.
        return user.getHero(UnitType.ELECTROYETI) != null;
    }

    private boolean hasYetiToUnlock(IUser<?> user) {
        // All three must hold: the yeti is not owned, gold covers the unlock cost at the yeti's
        // starting stars, and the stone count meets the required stones. The stones are read from
        // RPG.app.getYourUser() rather than from the user parameter.
        return user.getHero(UnitType.ELECTROYETI) == null &&
               user.getResource(ResourceType.GOLD) >= UnitStats.getUnlockCost(UnitStats.getStartingStars(UnitType.ELECTROYETI)) &&
                    RPG.app.getYourUser().getItemAmount(ItemType.STONE_ELECTROYETI) >= UnitStats.getUnlockStones(UnitType.ELECTROYETI);
    }

    private boolean isOutOfPowerPoints(IUser<?> user) {
        return user.getResource(ResourceType.POWER_POINTS) == 0;
    }
    
    private boolean hasEXPPotionToSpend() {
        // True for any flask count of one or more, read from RPG.app.getYourUser().
        return RPG.app.getYourUser().getItemAmount(ItemType.EXP_FLASK) > 0;
    }

    private boolean isShowingYeti() {
        // False when no HeroSummaryWindow is found; otherwise true only if the hero data in that
        // window is the yeti type.
        HeroSummaryWindow heroWindow = getTopModalWindowOfType(HeroSummaryWindow.class);
        return heroWindow != null && heroWindow.getHeroData().getType() == UnitType.ELECTROYETI;
    }

}
