/*
 * Runs a rune fusion tutorial that starts when empowering raises a rune to the fusion unlock level
 * while the empower window is on top. It then points to the fusion button, and opening the fusion
 * window starts three tap-to-continue dialogs, the last of which moves the act to S_DONE.
 * onTutorialTransition advances the act's stored step. getNarrators and getPointers only read that
 * step together with the modal window stack.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.runes.EmpowerRuneWindow;
import com.prirevik.rpg.ui.runes.FusionRuneWindow;

import java.util.List;
import java.util.Map;

public class RuneFusionActV1 extends AbstractTutorialAct {

    private static final int S_INITAL = 0;
    private static final int S_CONGRATS = 1;
    private static final int S_DIALOG_1 = 2;
    private static final int S_DIALOG_2 = 3;
    private static final int S_DIALOG_3 = 4;
    /**
     * getMaxStep reports this value, and the third dialog's tap moves straight from 4 to it.
     */
    private static final int S_DONE = 6;

    /**
     * True only when an EmpowerRuneWindow is found and its rune's level is at least the unlock
     * level; with an unlock level of 10, a rune at level 10 passes and one at level 9 does not.
     */
    private boolean currentEmpowerRuneHasFusionUnlocked() {
        EmpowerRuneWindow win = getTopModalWindowOfType(EmpowerRuneWindow.class);
        if (win == null)
            return false;

        if (win.getRune().getLevel() >= RuneHelper.getFusionUnlockLevel()) {
            return true;
        }
        return false;
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.RUNE_FUSION;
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
        final int step = act.getStep();
        switch (transition) {
        case RUNE_EMPOWERING_SUCCESS: {
            // NEW_VALUE holds the rune's level after empowering; when it is absent, the null check
            // leaves the step unchanged.
            Integer newRuneLevel = (Integer) data.get(TransitionDataType.NEW_VALUE);

            // Special case: listen for rune being leveled up BEFORE congrats
            if (newRuneLevel != null && step == S_INITAL
                    && isModalWindowOnTop(EmpowerRuneWindow.class)
                    && newRuneLevel >= RuneHelper.getFusionUnlockLevel()) {
                changeStep(user, act, S_CONGRATS);
            }

            break;
        }

        case MODAL_WINDOW_SHOWN:
            // Checks the top modal window rather than the window carried in data, so any window
            // shown while the fusion window is on top also counts.
            if (step == S_CONGRATS && isModalWindowOnTop(FusionRuneWindow.class)) {
                changeStep(user, act, S_DIALOG_1);
            }
            break;

        case GENERIC_TAP_TO_CONTINUE:
            // Each tap moves forward exactly one dialog; taps in any other step are ignored.
            if (step == S_DIALOG_1) {
                changeStep(user, act, S_DIALOG_2);
            } else if (step == S_DIALOG_2) {
                changeStep(user, act, S_DIALOG_3);
            } else if (step == S_DIALOG_3) {
                changeStep(user, act, S_DONE);
            }
            break;
        }
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> retval) {
        switch (act.getStep()) {
        case S_CONGRATS:
            // The rune is re-checked on each call, so showing a rune below the unlock level hides
            // the congratulation while the step stays S_CONGRATS.
            if (isModalWindowOnTop(EmpowerRuneWindow.class) && currentEmpowerRuneHasFusionUnlocked()) {
                addNarrator(retval, "CONGRATS");
            }
            break;
        case S_DIALOG_1:
            // Dialog text appears only while the fusion window is on top; leaving it hides the
            // text without moving the step.
            if (isModalWindowOnTop(FusionRuneWindow.class)) {
                addNarrator(retval, "DIALOG_1", NarratorState.TAP_TO_CONTINUE);
            }
            break;
        case S_DIALOG_2:
            if (isModalWindowOnTop(FusionRuneWindow.class)) {
                addNarrator(retval, "DIALOG_2", NarratorState.TAP_TO_CONTINUE);
            }
            break;
        case S_DIALOG_3:
            if (isModalWindowOnTop(FusionRuneWindow.class)) {
                addNarrator(retval, "DIALOG_3", NarratorState.TAP_TO_CONTINUE);
            }
            break;
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> retval) {
        switch (act.getStep()) {
        case S_CONGRATS:
            if (isModalWindowOnTop(EmpowerRuneWindow.class) && currentEmpowerRuneHasFusionUnlocked()) {
                TutorialPointerInfo info = new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_FUSION_BUTTON, "");
                retval.add(info);
            }
            break;
        }
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        // No flag applies to this act, so every query is false.
        return false;
    }

    @Override
    public void clear() {
    }

}
