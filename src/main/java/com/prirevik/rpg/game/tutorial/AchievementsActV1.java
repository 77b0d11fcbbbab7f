/*
 * The achievements tutorial act walks a user through steps 0 to 4 as UI transitions arrive:
 * viewing the main menu or campaign chooser while quest QUEST_ID is ready to complete starts it,
 * opening the side menu moves on to opening achievements, showing the AchievementWindow moves on
 * to claiming, and pressing the claim button finishes. Each advance goes through changeStep, which
 * ignores same-step changes, sends the new step over the network and dispatches a step change
 * event. getNarrators and getPointers combine the stored step with live UI state, and every branch
 * of both needs the quest to still be ready to complete.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignChooserScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.AchievementWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.util.List;
import java.util.Map;

/**
 * A tutorial to explain claiming achievements
 */
class AchievementsActV1 extends AbstractTutorialAct {

    /**
     * Quest checked through QuestHelper.isReadyToComplete; the act only starts, and only shows
     * guidance, while this quest is ready to complete.
     */
    public static final int QUEST_ID = 10004;

    private static final int S_INITAL = 0;
    private static final int S_OPEN_HUD_MENU = 1;
    private static final int S_OPEN_ACHIEVEMENTS = 2;
    private static final int S_CLAIM_ACHIEVEMENT = 3;
    /**
     * Returned by getMaxStep, so reaching step 4 makes the inherited getCompletionState report
     * DONE.
     */
    private static final int S_DONE = 4;
        
    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition, Map<TransitionDataType, Object> params) {

        // The step is read once, and each case advances only from one expected step, so a
        // transition that comes out of order is ignored, e.g. SIDE_MENU_OPENED at step 0 changes
        // nothing.
        int step = act.getStep();
        switch(transition) {
            case VIEW_SCREEN:
                BaseScreen screen = (BaseScreen) params.get(TransitionDataType.SCREEN);
                if ( step == S_INITAL && (screen instanceof MainMenuScreen || screen instanceof CampaignChooserScreen) ) {
                    // If the quest is not ready yet the act stays at step 0 and is tried again on
                    // the next view of either screen.
                    if ( hasSpecificAchievementToClaim(user) ) {
                        changeStep(user, act, S_OPEN_HUD_MENU);
                    }
                }
                break;
            case SIDE_MENU_OPENED:
                if ( step == S_OPEN_HUD_MENU ) {
                    changeStep(user, act, S_OPEN_ACHIEVEMENTS);
                }
                break;
            case MODAL_WINDOW_SHOWN:
                BaseModalWindow w = (BaseModalWindow) params.get(TransitionDataType.WINDOW);
                if ( step == S_OPEN_ACHIEVEMENTS ) {
                    // The window must be an AchievementWindow and the quest still claimable; any
                    // other window leaves the step at 2.
                    if ( w instanceof AchievementWindow && hasSpecificAchievementToClaim(user) ) {
                        changeStep(user, act, S_CLAIM_ACHIEVEMENT);
                    }
                }
                break;
            case BUTTON_PRESSED:
                String type = (String) params.get(TransitionDataType.TYPE);
                if ( step == S_CLAIM_ACHIEVEMENT ) {
                    // The TYPE parameter is a string, so it is compared against the enum
                    // constant's name.
                    if ( UIComponentName.ACHIEVEMENT_WINDOW_CLAIM_ACHIEVEMENT.name().equals(type) ) {
                        changeStep(user, act, S_DONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct userAct, TutorialFlag flag) {
        int step = userAct.getStep();
        switch (flag) {
            default:
                return false;
        }
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.ACHIEVEMENTS;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> list) {
        
        switch(act.getStep()) {
            case S_OPEN_HUD_MENU:
                // The base menu button must be on the stage, so this text appears only when the
                // control it refers to exists and no popup or open side menu covers it.
                if ( hasSpecificAchievementToClaim(user) && !isAnyPopupShowing() && !isSideMenuOpen() && isUIElementShowing(UIComponentName.BASE_MENU_BUTTON.name()) ) {
                    addNarrator(list, "OPEN_HUD_MENU");
                }
                break;
            case S_OPEN_ACHIEVEMENTS:
                if ( hasSpecificAchievementToClaim(user) && !isAnyPopupShowing() && isSideMenuOpen()  ) {
                    addNarrator(list, "OPEN_ACHIEVEMENTS");
                }
                break;
            case S_CLAIM_ACHIEVEMENT:
                // Popups are not checked here; the narrator shows whenever an AchievementWindow is
                // the first screen window.
                if (hasSpecificAchievementToClaim(user) && isModalWindowOnTop(AchievementWindow.class)) {
                    addNarrator(list, "CLAIM_ACHIEVEMENT");
                }
                break;
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> list) {

        switch(act.getStep()) {
            case S_OPEN_HUD_MENU:
            // Both steps share one pointer rule: the achievements entry when the side menu is
            // open, else the menu button, so at step 1 with the menu already open the pointer
            // already targets achievements.
            case S_OPEN_ACHIEVEMENTS:
                if ( hasSpecificAchievementToClaim(user) && !isAnyPopupShowing() ) {
                    if ( isSideMenuOpen() ) {
                        list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_ACHIEVEMENTS_BUTTON, ""));
                    } else {
                        list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                    }
                }
                break;
            case S_CLAIM_ACHIEVEMENT:
                if ( hasSpecificAchievementToClaim(user) ) {
                    if ( isModalWindowOnTop(AchievementWindow.class) ) {
                        list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ACHIEVEMENT_WINDOW_CLAIM_ACHIEVEMENT, ""));
                    } else if ( !isAnyPopupShowing()  ) {
                        if ( isSideMenuOpen() ) {
                            list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_ACHIEVEMENTS_BUTTON, ""));
                        } else {
                            list.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void clear() {
        // nothin to do
    }
    
    private boolean hasSpecificAchievementToClaim(IUser<?> user) {
        return QuestHelper.isReadyToComplete(QUEST_ID, user);
    }
}
