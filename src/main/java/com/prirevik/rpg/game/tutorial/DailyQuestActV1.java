/*
 * Walks the user through claiming one daily quest reward: open the side menu, open the daily
 * quests window, press claim, then read two closing messages. onTutorialTransition advances the
 * act's step on screen, side-menu, window and button events. getNarrators and getPointers read
 * that step together with the live UI to show text and point at the next button. The tutorial
 * starts only from the main menu or the campaign chooser, and only while quest QUEST_ID is ready
 * to complete. Guidance for the steps before the claim is hidden whenever that quest is not
 * claimable, and the instance keeps no state between calls.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignChooserScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.QuestWindow;

import java.util.List;
import java.util.Map;

/**
 * Implementation of the daily quest tutorial
 */
/* package */ class DailyQuestActV1 extends AbstractTutorialAct {
    // Tutorial not started yet
    private static final int S_INITAL = 0;
    // Open the hud menu
    private static final int S_OPEN_HUD_MENU = 1;
    // Open the daily quests menu
    private static final int S_OPEN_DAILY_QUEST_MENU = 2;
    // Claim reward from the daily quest window
    private static final int S_CLAIM_REWARD = 3;
    // First final message
    private static final int S_FINAL_MSG_1 = 4;
    // Second final message
    private static final int S_FINAL_MSG_2 = 5;
    // Tutorial finished
    private static final int S_DONE = 6;

    /**
     * Passed to QuestHelper.isReadyToComplete, both to start the tutorial and to gate every
     * guidance step up to and including the claim.
     */
    private static final int QUEST_ID = 8;

    /**
     * True if user has the specific quest to claim
     */
    private boolean hasSpecificQuestToClaim(IUser<?> user){
        return QuestHelper.isReadyToComplete(QUEST_ID, user);
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.DAILY_QUEST;
    }

    @Override
    public int getVersion() {
        // Using V1 version of this
        return 1;
    }

    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    @Override
    public void clear() {
        // No transient data
    }

    /**
     * Advances the tutorial step in response to a transition
     */
    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition,
                                     Map<TransitionDataType, Object> data) {
        // The step is read once per event, so each transition advances by at most one branch.
        int step = act.getStep();
        switch (transition) {
            case VIEW_SCREEN:
                BaseScreen screen = (BaseScreen) data.get(TransitionDataType.SCREEN);

                if (step == S_INITAL && (screen instanceof MainMenuScreen || screen instanceof CampaignChooserScreen)) {
                    if (hasSpecificQuestToClaim(user)) {
                        changeStep(user, act, S_OPEN_HUD_MENU);
                    }
                }
                // Any screen view while the second final message is up ends the tutorial, so
                // leaving without tapping still completes it.
                if (step == S_FINAL_MSG_2) {
                    changeStep(user, act, S_DONE);
                }
                break;
            case GENERIC_TAP_TO_CONTINUE:
                switch (step) {
                    case S_FINAL_MSG_1:
                        changeStep(user, act, S_FINAL_MSG_2);
                        break;
                    case S_FINAL_MSG_2:
                        changeStep(user, act, S_DONE);
                        break;
                    default:
                        break;
                }
                break;
            case SIDE_MENU_OPENED:
                if(step == S_OPEN_HUD_MENU){
                    // Any side menu opening counts here; nothing checks which control opened it.
                    changeStep(user, act, S_OPEN_DAILY_QUEST_MENU);
                }
                break;
            case MODAL_WINDOW_HIDDEN:
                BaseModalWindow windowClosed = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                // Closing the quest window while the first final message is up jumps straight to
                // done and skips the second message.
                if((step == S_FINAL_MSG_1) && windowClosed instanceof QuestWindow){
                    changeStep(user, act, S_DONE);
                }
                break;
            case MODAL_WINDOW_SHOWN:
                BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                if((step == S_OPEN_DAILY_QUEST_MENU) && window instanceof QuestWindow){
                    // The quest is checked again when the window opens; if it is no longer
                    // claimable, the step stays at opening the quests menu.
                    if(hasSpecificQuestToClaim(user)){
                        changeStep(user, act, S_CLAIM_REWARD);
                    }
                }
                break;
            case BUTTON_PRESSED:
                // The button name arrives as a String under the TYPE key and is compared with the
                // enum constant's name, so a missing entry simply fails the comparison.
                final String buttonName = (String)data.get(TransitionDataType.TYPE);
                if((step == S_CLAIM_REWARD) &&
                        UIComponentName.DAILY_QUEST_WINDOW_CLAIM_REWARD.name().equals(buttonName)){
                    changeStep(user, act, S_FINAL_MSG_1);
                }
                break;
            default:break;
        }
    }

    /**
     * Returns true is a flag is set
     */
    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        // step the user is on to compare
        int step = act.getStep();
        // No flag is handled, so every flag reports false.
        switch(flag) {
            default:
                break;
        }
        return false;
    }

    /**
     * Updates the narrators for the current step.
     */
    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> narratorOutput ) {
        // step the user is on
        int step = act.getStep();
        switch (step) {
            case S_OPEN_HUD_MENU:
                // Besides the quest check, this narrator waits for the base menu button to be
                // visible with no popup or side menu open, so it appears only when that button can
                // be tapped.
                if (hasSpecificQuestToClaim(user) && !isAnyPopupShowing() && !isSideMenuOpen() &&
                        isUIElementShowing(UIComponentName.BASE_MENU_BUTTON.name())) {
                    addNarrator(narratorOutput, "OPEN_HUD_MENU");
                }
                break;
            case S_OPEN_DAILY_QUEST_MENU:
                if (hasSpecificQuestToClaim(user) && !isAnyPopupShowing() && isSideMenuOpen()) {
                    addNarrator(narratorOutput, "OPEN_DAILY_QUEST_MENU");
                }
                break;
            case S_CLAIM_REWARD:
                if(hasSpecificQuestToClaim(user) && isModalWindowOnTop(QuestWindow.class)) {
                    addNarrator(narratorOutput, "CLAIM_REWARD");
                }
                break;
            case S_FINAL_MSG_1:
                // The final messages skip the quest and UI checks used by earlier steps, so they
                // stay visible whatever the quest's state.
                addNarrator(narratorOutput, "FINAL_MSG_1", NarratorState.TAP_TO_CONTINUE);
                break;
            case S_FINAL_MSG_2:
                addNarrator(narratorOutput, "FINAL_MSG_2", NarratorState.TAP_TO_CONTINUE);
            default:
                break;
        }
    }

    /**
     * Updates the pointers for the current step.
     */
    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> pointerOutput ) {
        // step the user is on
        int step = act.getStep();
        // Both menu steps share one pointer rule: the daily quests entry when the side menu is
        // open, otherwise the menu button, so the pointer follows the user if they close the menu
        // again.
        switch (step) {
            case S_OPEN_HUD_MENU:
            case S_OPEN_DAILY_QUEST_MENU:
                if(hasSpecificQuestToClaim(user) && !isAnyPopupShowing()){
                    if(isSideMenuOpen()){
                        pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST,
                                UIComponentName.BASE_MENU_DAILY_QUESTS_BUTTON, ""));
                    } else{
                        pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST,
                                UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_CLAIM_REWARD:
                if(hasSpecificQuestToClaim(user)) {
                    // While claiming, the claim button is the target if the quest window is on
                    // top. If the window was closed, the pointer leads back through the menu, even
                    // though the step stays at claim.
                    if(isModalWindowOnTop(QuestWindow.class)){
                        pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST,
                                UIComponentName.DAILY_QUEST_WINDOW_CLAIM_REWARD, ""));
                    } else if(!isAnyPopupShowing()){
                        if(isSideMenuOpen()){
                            pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST,
                                    UIComponentName.BASE_MENU_DAILY_QUESTS_BUTTON, ""));
                        } else{
                            pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST,
                                    UIComponentName.BASE_MENU_BUTTON, ""));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
