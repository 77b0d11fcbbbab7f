/*
 * Guides the user through promoting a hero as a five-step tutorial, advancing the act's stored
 * step from 0 to 4 as UI events arrive. The events are button presses, modal windows being shown
 * or hidden, screen views and taps to continue. onTutorialTransition is the only place that calls
 * changeStep. getNarrators and getPointers only read the current step and the modal window stack
 * to decide which text and pointer to show. isShowingHeroYouCanPromote is the shared test that
 * gates the promote hints on the hero actually being promotable.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.ui.widgets.custom.PromoteOutcomePrompt;

import java.util.List;
import java.util.Map;

class PromoteHeroActV1 extends AbstractTutorialAct {

    /**
     * Steps in the order the act walks them; getMaxStep reports S_DONE as the last one.
     */
    private static final int S_INITAL = 0, S_TAP_PROMOTE = 1, S_TAP_CONFIRM = 2, S_FINAL_MSG = 3, S_DONE = 4;

    /**
     * True only when getTopModalWindowOfType finds a HeroSummaryWindow and HeroHelper allows your
     * user to promote that window's hero type manually; it returns false when no such window is
     * open.
     */
    private boolean isShowingHeroYouCanPromote() {
        HeroSummaryWindow heroWindow = getTopModalWindowOfType(HeroSummaryWindow.class);
        if (heroWindow == null)
            return false;

        if (HeroHelper.canPromoteManually(heroWindow.getHeroData().getType(), RPG.app.getYourUser())) {
            return true;
        }

        return false;
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.PROMOTE_HERO;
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
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition, Map<TransitionDataType, Object> data) {
        // Every check below compares against this step read on entry, so one event moves the act
        // forward at most one step. For example, a hero window shown at step 0 moves it to 1, and
        // the later step-1 check still sees 0.
        final int step = act.getStep();
        switch (transition) {
        case BUTTON_PRESSED:
            String id = (String) data.get(TransitionDataType.TYPE);
            // From the initial step, pressing the equip button on the equip-gear prompt jumps to
            // S_TAP_PROMOTE without checking which hero is shown.
            if (step == S_INITAL && UIComponentName.EQUIP_GEAR_PROMPT_EQUIP_BUTTON.name().equals(id)) {
                changeStep(user, act, S_TAP_PROMOTE);
            }
            break;
        case MODAL_WINDOW_SHOWN: {
            BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
            if (step == S_INITAL && window instanceof HeroSummaryWindow && isShowingHeroYouCanPromote()) {
                changeStep(user, act, S_TAP_PROMOTE);
            }
            if (step == S_TAP_PROMOTE && window instanceof DecisionPrompt) {
                changeStep(user, act, S_TAP_CONFIRM);
            }
            if (step == S_TAP_CONFIRM && window instanceof PromoteOutcomePrompt) {
                changeStep(user, act, S_FINAL_MSG);
            }
            break;
        }
        case MODAL_WINDOW_HIDDEN: {
            BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
            // Covers the case where a window above the hero summary closes, leaving a promotable
            // hero's summary on top again.
            if (step == S_INITAL && isModalWindowOnTop(HeroSummaryWindow.class) && isShowingHeroYouCanPromote()) {
                changeStep(user, act, S_TAP_PROMOTE);
            }
            // S_FINAL_MSG can end three ways: closing the outcome prompt, viewing a screen, or
            // tapping to continue.
            if (step == S_FINAL_MSG && window instanceof PromoteOutcomePrompt) {
                changeStep(user, act, S_DONE);
            }
            break;
        }
        case VIEW_SCREEN: {
            data.get(TransitionDataType.SCREEN);
            if (step == S_FINAL_MSG)
                changeStep(user, act, S_DONE);
            break;
        }
        case GENERIC_TAP_TO_CONTINUE:
            if (step == S_FINAL_MSG)
                changeStep(user, act, S_DONE);
            break;
        }
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> retval) {
        switch (act.getStep()) {
        case S_TAP_PROMOTE:
            // The hint is re-checked on every call, so closing the hero window hides it while the
            // step stays S_TAP_PROMOTE.
            if (isShowingHeroYouCanPromote()) {
                addNarrator(retval, "TAP_PROMOTE");
            }
            break;
        case S_TAP_CONFIRM:
            if (isModalWindowOnTop(DecisionPrompt.class)) {
                addNarrator(retval, "TAP_CONFIRM");
            }
            break;
        case S_FINAL_MSG:
            addNarrator(retval, "FINAL_MSG", NarratorState.TAP_TO_CONTINUE);
            break;
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> retval) {
        switch (act.getStep()) {
        case S_TAP_PROMOTE:
            if (isShowingHeroYouCanPromote()) {
                TutorialPointerInfo info = new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_SUMMARY_PROMOTE_BUTTON, "");
                retval.add(info);
            }
            break;
        case S_TAP_CONFIRM:
            // If the decision prompt was dismissed but the hero window is back on top, point at
            // the promote button again so the prompt can be reopened; the step stays
            // S_TAP_CONFIRM.
            if (isModalWindowOnTop(DecisionPrompt.class)) {
                TutorialPointerInfo info = new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.DECISION_PROMPT_BUTTON_2, "");
                retval.add(info);
            } else if (isShowingHeroYouCanPromote()) {
                TutorialPointerInfo info = new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_SUMMARY_PROMOTE_BUTTON, "");
                retval.add(info);
            }
            break;
        }
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        act.getStep();
        // No flag is handled, so isFlagSet returns false for every flag.
        switch (flag) {
        default:
            break;
        }
        return false;
    }

    @Override
    public void clear() {
    }
}
