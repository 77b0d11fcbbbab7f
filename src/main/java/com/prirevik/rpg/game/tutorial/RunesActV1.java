/*
 * Runs a numbered-step tutorial for attaching a rune and then empowering it. onTutorialTransition
 * moves the stored step forward on screen views, modal windows, attach, button-press and empower
 * results, and tap-to-continue. getNarrators and getPointers map the current step and the visible
 * UI elements to narrator keys and pointers. The act starts only when RuneScreen is viewed and
 * findTutorialRuneID finds a qualifying rune. The instance field empoweringInProgress links the
 * button-press and success transitions to the S_DO_EMPOWER narrator and pointer, and clear resets
 * it.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.runes.AttachRuneWindow;
import com.prirevik.rpg.ui.runes.EmpowerRuneWindow;
import com.prirevik.rpg.ui.runes.RuneScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.util.List;
import java.util.Map;

public class RunesActV1 extends AbstractTutorialAct {

    /**
     * Step values stored on the user's tutorial act. isFlagSet compares them with <=, so their
     * numeric order must follow the order of play.
     */
    private static final int S_INITAL = 0;
    private static final int S_TAP_NEW_RUNE = 1;
    private static final int S_CONFIRM_ATTACH = 2;
    private static final int S_ATTACH_INFO = 3;
    private static final int S_TAP_EQUIPED_RUNE = 4;
    private static final int S_DO_EMPOWER = 5;
    private static final int S_EMPOWER_INFO = 6;
    private static final int S_WAIT_FOR_FAILURE = 7;
    private static final int S_FIRST_FAIL = 8;
    private static final int S_DONE = 9;

    /**
     * Set when the enabled do-empower button is pressed at S_DO_EMPOWER. It is cleared by any
     * empower success and by clear(), but not by RUNE_EMPOWERING_FAILURE. While set, the
     * S_DO_EMPOWER pointer is omitted and NOT_ENOUGH_RUNICITE is not shown.
     */
    private boolean empoweringInProgress = false;


    /**
     * A positive cached ID from RPG.app is returned at once. Otherwise the local user's runes are
     * scanned, and the first match is cached and returned. Returns 0 when there is no user, the
     * user ID is not positive, or no rune qualifies. A 0 result is not cached, so later calls scan
     * again.
     */
    public static long findTutorialRuneID() {

        long runeId = RPG.app.getCachedTutorialRuneID();
        if(runeId > 0){
            return runeId;
        }

        User user = RPG.app.getYourUser();
        if (user == null || user.getID() <= 0) {
            return 0;
        }

        IRune rune = null;
        for (IRune current : user.getRunes()) {
            // A rune qualifies when its slot is neither KEYSTONE nor DEFAULT and its set type is
            // not DEFAULT. The rune == null test keeps the first match even though the loop runs
            // to the end.
            if (rune == null && current.getSlot() != RuneEquipSlot.KEYSTONE
                    && current.getSlot() != RuneEquipSlot.DEFAULT
                    && current.getRuneSetType() != RuneSetType.DEFAULT) {
                rune = current;
            }
        }

        if (rune != null) {
            RPG.app.setCachedTutorialRuneID(rune.getID());
            return rune.getID();
        } else {
            return 0;
        }
    }

    /**
     * Whether the player has enough runicite is inferred only from whether the enabled do-empower
     * button is on screen, not from item counts.
     */
    private boolean hasEnoughRunicite() {
        return isUIElementShowing(UIComponentName.RUNES_DO_EMPOWER_BUTTON_ENABLED.name());
    }

    private boolean isShowingEmpowerableRune() {
        return isUIElementShowing(UIComponentName.RUNES_EMPOWERABLE_RUNE.name());
    }

    /**
     * True only on a RuneScreen that shows a hero able to have runes, with an attachable rune
     * element visible.
     */
    private boolean isShowingNewRuneToEquip() {
        BaseScreen screen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
        if (!(screen instanceof RuneScreen)) {
            return false;
        }
        RuneScreen runeScreen = (RuneScreen) screen;
        if(!runeScreen.isShowingHeroThatCanHaveRunes()){
            return false;
        }

        return isUIElementShowing(UIComponentName.RUNES_ATTACHABLE_RUNE.name());
    }

    private boolean userHasRune(){
        return findTutorialRuneID() > 0;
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
        return TutorialActType.RUNES;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition,
            Map<TransitionDataType, Object> data) {
        int currStep = act.getStep();
        switch (transition) {
            case RUNE_ATTACHED: {
                if (currStep == S_CONFIRM_ATTACH) {
                    changeStep(user, act, S_ATTACH_INFO);
                }
            }
                break;
            case MODAL_WINDOW_SHOWN: {
                BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                // There is no return after this change. The next check still fails, because
                // currStep is a local copy that keeps the old value.
                if (currStep == S_TAP_NEW_RUNE && window instanceof AttachRuneWindow) {
                    changeStep(user, act, S_CONFIRM_ATTACH);
                }

                if (currStep == S_TAP_EQUIPED_RUNE && window instanceof EmpowerRuneWindow) {
                    changeStep(user, act, S_DO_EMPOWER);
                    return;
                }

            }
                break;
            case RUNE_EMPOWERING_FAILURE: {
                // Reached after EMPOWER_INFO is tapped through, so a failure at any earlier step
                // is ignored.
                if (currStep == S_WAIT_FOR_FAILURE) {
                    changeStep(user, act, S_FIRST_FAIL);
                    return;
                }
            }
                break;
            case RUNE_EMPOWERING_SUCCESS:
                // Cleared for every success, whatever the step. The step advances only when the
                // data carries a non-null NEW_VALUE and the act is at S_DO_EMPOWER.
                empoweringInProgress = false;

                Integer thisStep = (Integer) data.get(TransitionDataType.NEW_VALUE);
                if (thisStep != null) {
                    if (currStep == S_DO_EMPOWER) {
                        changeStep(user, act, S_EMPOWER_INFO);
                    }
                }

                break;
            case BUTTON_PRESSED: {
                String buttonName = (String) data.get(TransitionDataType.TYPE);
                // The pressed button arrives as its component enum name under TYPE, so this
                // matches by name() string. A delayed tutorial update is then requested.
                if (currStep == S_DO_EMPOWER && UIComponentName.RUNES_DO_EMPOWER_BUTTON_ENABLED.name().equals(buttonName)) {
                    empoweringInProgress = true;
                    TutorialHelper.updateForTutorialDelayed();
                }
            }

                break;
            case VIEW_SCREEN: {
                BaseScreen newScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
                // Start condition: the first RuneScreen view while a qualifying rune exists.
                // Viewing it earlier leaves the act at step 0.
                if (currStep == S_INITAL && newScreen instanceof RuneScreen && userHasRune()) {
                    changeStep(user, act, S_TAP_NEW_RUNE);
                    return;
                }

            }
                break;
            case GENERIC_TAP_TO_CONTINUE: {
                // All three tap-to-continue steps advance by one on a tap. The tap at S_FIRST_FAIL
                // finishes the act.
                if (currStep == S_ATTACH_INFO) {
                    changeStep(user, act, S_TAP_EQUIPED_RUNE);
                    return;
                }
                if (currStep == S_EMPOWER_INFO) {
                    changeStep(user, act, S_WAIT_FOR_FAILURE);
                    return;
                }
                if (currStep == S_FIRST_FAIL) {
                    changeStep(user, act, S_DONE);
                    return;
                }
            }
                break;
        }
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct userTutorialAct, TutorialFlag flag) {
        boolean result = false;
        int currStep = userTutorialAct.getStep();
        switch (flag) {
            // Holds for steps 0 and 1 only; every other flag and step falls through to the false
            // result.
            case RUNE_TEMPLE_SCROLL_TO_FIRST_RUNE: {
                if (currStep <= S_TAP_NEW_RUNE) {
                    return true;
                }
            }
                break;
        }
        return result;
    }

    @Override
    public void clear() {
        empoweringInProgress = false;
    }


    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct userTutorialAct, List<Narrator> outNarrators) {
        int currStep = userTutorialAct.getStep();
        // Unlike the shrine act, there is no rune-access check here. Steps 0, 7 and 9 add no
        // narrator.
        switch (currStep) {
            case S_TAP_NEW_RUNE: {
                if (isShowingNewRuneToEquip() && !isAnyPopupShowing()) {
                    // The attach button wins once it is visible; otherwise the player is told to
                    // tap the attachable rune.
                    if (isUIElementShowing(UIComponentName.RUNES_ATTACH_BUTTON.name())) {
                        addNarrator(outNarrators, "TAP_ATTACH");
                    }else if (isUIElementShowing(UIComponentName.RUNES_ATTACHABLE_RUNE.name())) {
                            addNarrator(outNarrators, "TAP_NEW_RUNE");
                    }
                }

            }
                break;
            case S_CONFIRM_ATTACH: {
                if (isModalWindowOnTop(AttachRuneWindow.class)) {
                    addNarrator(outNarrators, "CONFIRM_ATTACH");
                }
            }
                break;
            case S_ATTACH_INFO: {
                if (isOnScreen(RuneScreen.class)) {
                    addNarrator(outNarrators, "ATTACH_INFO", NarratorState.TAP_TO_CONTINUE);
                }
            }
                break;
            case S_TAP_EQUIPED_RUNE: {
                if (isShowingEmpowerableRune() && !isAnyPopupShowing()) {
                    if (isUIElementShowing(UIComponentName.RUNES_EMPOWER_BUTTON.name())) {
                        addNarrator(outNarrators, "TAP_EMPOWER");
                    }else if (isUIElementShowing(UIComponentName.RUNES_EMPOWERABLE_RUNE.name())) {
                            addNarrator(outNarrators, "TAP_EMPOWERABLE_RUNE");
                    }
                }
            }
                break;
            case S_DO_EMPOWER: {
                if (isModalWindowOnTop(EmpowerRuneWindow.class)) {
                    // Example: window on top, enabled button absent, no press yet gives
                    // NOT_ENOUGH_RUNICITE. After the press sets empoweringInProgress, an absent
                    // button gives no narrator at all.
                    if (hasEnoughRunicite()) {
                        addNarrator(outNarrators, "DO_EMPOWER");
                    } else if(!empoweringInProgress){
                        addNarrator(outNarrators, "NOT_ENOUGH_RUNICITE");
                    }

                }
            }
                break;
            case S_EMPOWER_INFO: {
                // EMPOWER_INFO is shown only while the enabled do-empower button is still visible
                // in the window.
                if (isModalWindowOnTop(EmpowerRuneWindow.class) && isUIElementShowing(UIComponentName.RUNES_DO_EMPOWER_BUTTON_ENABLED.name())) {
                    addNarrator(outNarrators, "EMPOWER_INFO", NarratorState.TAP_TO_CONTINUE);
                }
            }
                break;
            case S_FIRST_FAIL: {
                if (isModalWindowOnTop(EmpowerRuneWindow.class)) {
                    addNarrator(outNarrators, "FIRST_FAIL", NarratorState.TAP_TO_CONTINUE);
                }
            }
                break;


        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct userTutorialAct, List<TutorialPointerInfo> outPointers) {
        int currStep = userTutorialAct.getStep();
        // Steps with tap-to-continue narrators (ATTACH_INFO, EMPOWER_INFO, FIRST_FAIL) get no
        // pointer.
        switch (currStep) {
            case S_TAP_NEW_RUNE: {
                if (isShowingNewRuneToEquip()  && !isAnyPopupShowing()) {
                    if (isUIElementShowing(UIComponentName.RUNES_ATTACH_BUTTON.name())) {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_ATTACH_BUTTON, ""));
                    }else {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_ATTACHABLE_RUNE, ""));
                    }
                }

            }
                break;
            case S_CONFIRM_ATTACH: {
                if (isModalWindowOnTop(AttachRuneWindow.class)) {
                    outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_ATTACH_CONFIRM_BUTTON, ""));
                }
            }
                break;
            case S_TAP_EQUIPED_RUNE: {
                if (isShowingEmpowerableRune()  && !isAnyPopupShowing()) {
                    if (isUIElementShowing(UIComponentName.RUNES_EMPOWER_BUTTON.name())) {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_EMPOWER_BUTTON, ""));
                    }else{
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_EMPOWERABLE_RUNE, ""));
                    }
                }
            }
                break;
            case S_DO_EMPOWER: {
                if (isModalWindowOnTop(EmpowerRuneWindow.class)) {
                    // Hidden while an empower is in progress, and not conditioned on runicite,
                    // unlike the narrator.
                    if (!empoweringInProgress) {
                        outPointers.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.RUNES_DO_EMPOWER_BUTTON_ENABLED, ""));
                    }
                }
            }
                break;


        }
    }
}
