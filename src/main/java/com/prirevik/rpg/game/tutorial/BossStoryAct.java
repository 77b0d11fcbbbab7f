package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.PauseCombatEvent;
import com.prirevik.rpg.game.event.ResumeCombatEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.BossPitAttackScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tutorial act for boss battles that have a story.
 */
abstract class BossStoryAct extends AbstractTutorialAct {

    private static final String PREFIX = "STAGE_";

    private static final String TYPE_PRE_COMBAT = "PRE";
    private static final String TYPE_POST_COMBAT = "POST";

    private static final int STEP_RANGE_PER_LEVEL = 1;

    private int nextNarratorIndex;
    private String currentTapToContinueType;
    private List<Narrator> narrators = new LinkedList<Narrator>();
    private LootBattleVictoryWindow victoryWindow;

    /**
     * If the given screen is a boss with our boss type, then return its boss phase, else return -1.
     */
    private int getBossPhaseNumber(BaseScreen screen) {
        if (screen instanceof BossPitAttackScreen) {
            BossPitAttackScreen attackScreen = (BossPitAttackScreen) screen;
            if (attackScreen.getBossType() == getBossUnitType()) {
                // Boss stages are zero-based and phases one-based, so stage 0 is phase 1. A step
                // below the phase means that phase's story has not been played: step 0 with phase
                // 1 still narrates, and once the step reaches 1 it stays quiet.
                return attackScreen.getBossStage() + 1;
            }
        }
        return -1;
    }

    /**
     * Get a narrator from the localization files, or return null if none.
     */
    private Narrator getNarrator(String narrText) {

        // This text configures the narrator's location and type; unparsable parts keep the defaults.
        String narratorConfigString = DisplayStringUtil.getRawDataForTutorialNarratorText(getType(), getVersion(), narrText);
        // These defaults apply when the config string is empty or a token is not an exact enum
        // constant name. valueOf throws for an unknown name, and the empty catch blocks keep the
        // default.
        NarratorLocation location = NarratorLocation.LOWER_RIGHT;
        NarratorType type = NarratorType.UNSTABLE_UNDERSTUDY;
        if (narratorConfigString.length() > 0) {
            String[] tokens = narratorConfigString.split(",");
            try {
                if (tokens.length > 0) {
                    location = NarratorLocation.valueOf(tokens[0].trim());
                }
            } catch (Exception e) {
            }
            ;
            try {
                if (tokens.length > 1) {
                    type = NarratorType.valueOf(tokens[1].trim());
                }
            } catch (Exception e) {
            }
            ;
        }

        // Pull the text to show in the user's locale.
        String theText = DisplayStringUtil.getRawTutorialNarratorTextWithUserLocale(getType(), narrText);
        // Null means no text exists for this key, which callers treat as the end of the sequence
        // for this phase and type.
        if (theText == null || theText.trim().isEmpty()) {
            return null;
        }
        Narrator retval = new Narrator(location, theText, type);
        retval.setCloseCallback(TutorialHelper.GENERIC_TAP_TO_CONTINUE_LISTENER);
        return retval;
    }

    /**
     * Return a boolean indicating if a given location is on top or not.
     *
     * @param location The location in question.
     * @return true if it is on top, false if it is on bottom.
     */
    private boolean isTop(NarratorLocation location) {
        // Any location not listed counts as bottom.
        switch (location) {
            case LOWER_LEFT:
            case LOWER_RIGHT:
                return false;
            case UPPER_LEFT:
            case UPPER_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Return a boolean indicating if two locations are in conflict.
     *
     * @param loc1 the first location.
     * @param loc2 the second location.
     * @return true if they conflict and only one can be shown, false if they can be shown simultaneously.
     */
    private boolean locationsConflict(NarratorLocation loc1, NarratorLocation loc2) {
        // Two narrators in the same half conflict even if one is left and one is right, so only a
        // top and a bottom can share the screen.
        return (isTop(loc1) == isTop(loc2));
    }

    /**
     * If there is a next narrator, add it to the narrators and set its state to "tap to continue".
     */
    private void prepNextNarrator(int bossPhase, String tapToContinueType) {
        currentTapToContinueType = tapToContinueType;
        // The key is built from phase, type and index. For example, boss stage 1, pre-combat,
        // first line gives "STAGE_2_PRE_1".
        String narrText = PREFIX + bossPhase + "_" + tapToContinueType + "_" + nextNarratorIndex;
        Narrator narrator = getNarrator(narrText);
        if (narrator == null) {
            // Running out of text ends the sequence. Pre-combat resumes the combat that the timer
            // event paused. Post-combat shows the held victory window once and drops the reference
            // so it is not shown again.
            if (tapToContinueType == TYPE_PRE_COMBAT) {
                EventHelper.dispatchEvent(new ResumeCombatEvent());
                TutorialHelper.updateForTutorialDelayed();
            } else if (tapToContinueType == TYPE_POST_COMBAT) {
                if (victoryWindow != null) {
                    victoryWindow.show();
                    victoryWindow = null;
                }
            }
            narrators.clear();
            return;
        }
        narrator.setState(NarratorState.TAP_TO_CONTINUE);

        // Remove narrators at a conflicting location and deemphasise the earlier ones. Then trim the list from
        // the end so that at most one earlier narrator stays beside the new one.
        Iterator<Narrator> iter = narrators.iterator();
        while (iter.hasNext()) {
            Narrator priorNarrator = iter.next();
            if (locationsConflict(priorNarrator.getLocation(), narrator.getLocation())) {
                iter.remove();
            }
            // Every prior narrator is deemphasised, including one just removed from the list.
            priorNarrator.setState(NarratorState.DEEMPHASISED);
        }
        // After the conflict pass, no more than two narrators remain. This keeps one earlier
        // narrator next to the new one.
        while (narrators.size() >= 2) {
            narrators.remove(narrators.size() - 1);
        }

        narrators.add(narrator);
    }

    /**
     * Returns a boolean indicating if the Narrator was found.
     *
     * @param bossPhase       The phase of the boss for which to look up the text.
     * @param tapToContinueType The type of text to look up, such as "PRE" or "POST".
     * @return true if the narrator was found, else false.
     */
    private boolean testNextNarrator(int bossPhase, String tapToContinueType) {
        String narrText = PREFIX + bossPhase + "_" + tapToContinueType + "_" + nextNarratorIndex;
        Narrator narrator = getNarrator(narrText);
        return (narrator != null);
    }

    protected abstract UnitType getBossUnitType();

    @Override
    public void clear() {
        // Text keys are numbered from 1.
        nextNarratorIndex = 1;
        narrators.clear();
        victoryWindow = null;
    }

    @Override
    public int getMaxStep() {
        // There is no fixed last step. The step is moved straight to a phase number, so any phase
        // count fits.
        return Integer.MAX_VALUE;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> narratorsToFill) {
        // Narrators show only on the boss pit screen when no popup covers it.
        if (!isAnyPopupShowing() && isOnScreen(BossPitAttackScreen.class)) {
            narratorsToFill.addAll(narrators);
        }
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> pointersToFill) {
        // no pointers
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        int step = act.getStep();

        switch (flag) {
        case SUPPRESS_CAMPAIGN_VICTORY_WINDOW:
        case ATTACK_SCREEN_HIDE_THOUGHT_BUBBLES: {
            // Hide thought bubbles and suppress the victory window while this boss phase is ahead of the step.
            BaseScreen currScreen = RPG.app.getScreenManager().getScreen();
            int phase = getBossPhaseNumber(currScreen);
            if (phase >= 0) {
                if (step < phase) {
                    return true;
                }
            }
            break;
        }
        case ATTACK_SCREEN_HIDE_HERO_BUTTONS: {
            // Hide the hero activation buttons while narrator text is pending.
            if (nextNarratorIndex > 0 && narrators.isEmpty()) {
                return false;
            } else {
                BaseScreen currScreen = RPG.app.getScreenManager().getScreen();
                int phase = getBossPhaseNumber(currScreen);
                if (phase >= 0) {
                    if (step < phase) {
                        return true;
                    }
                }
                return false;
            }
        }
        }

        return false;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition event, Map<TransitionDataType, Object> data) {
        int currentStep = act.getStep();

        switch (event) {
        case VIEW_SCREEN: {
            BaseScreen newScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
            int phase = getBossPhaseNumber(newScreen);
            if (phase >= 0) {
                // Only phases the step has not yet passed get a story. Later fights of the same
                // stage run normally.
                if (currentStep < phase) {
                    nextNarratorIndex = 1;
                    narrators.clear();
                    // Index 0 marks that a first line exists and is waiting for the timer. Without
                    // text, the index stays 1 and combat is never paused.
                    if (testNextNarrator(phase, TYPE_PRE_COMBAT)) {
                        nextNarratorIndex = 0;
                        // Show the first narrator after a short delay.
                        TutorialHelper.startCombatTimerEvent(3f);
                    }
                    TutorialHelper.updateForTutorialDelayed();
                }
            }
            break;
        }
        case LEAVE_SCREEN: {
            BaseScreen newScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
            // Narrators are cleared only when the boss pit screen is left, so other screen changes
            // keep them.
            if (newScreen instanceof BossPitAttackScreen) {
                narrators.clear();
            }
            break;
        }
        case MODAL_WINDOW_SHOWN:
            BaseModalWindow newPopup = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
            BaseScreen currScreen = RPG.app.getScreenManager().getScreen();
            if (newPopup instanceof LootBattleVictoryWindow) {
                // Increment if we are early in the tutorial.
                int phase = getBossPhaseNumber(currScreen);
                if (phase >= 0) {
                    if (currentStep < phase) {
                        // Winning moves the step straight to this phase, which stops the story for
                        // this stage from replaying.
                        changeStep(user, act, phase);
                    }
                }
            }
            break;
        case GENERIC_TIMER_EVENT: {
            BaseScreen theScreen = RPG.app.getScreenManager().getScreen();
            int phase = getBossPhaseNumber(theScreen);
            if (phase >= 0) {
                if (currentStep < phase) {
                    EventHelper.dispatchEvent(new PauseCombatEvent());
                    // Combat is paused before the first line appears. The index restarts at 1 so
                    // the key matches the first line.
                    nextNarratorIndex = 1;
                    narrators.clear();
                    prepNextNarrator(phase, TYPE_PRE_COMBAT);
                }
            }
            break;
        }
        case GENERIC_TAP_TO_CONTINUE: {
            BaseScreen theScreen = RPG.app.getScreenManager().getScreen();
            int phase = getBossPhaseNumber(theScreen);
            if (phase >= 0) {
                if (currentStep < phase) {
                    // The type is not passed with the tap, so the type from the last prep decides
                    // whether PRE or POST text continues.
                    ++nextNarratorIndex;
                    prepNextNarrator(phase, currentTapToContinueType);
                    TutorialHelper.updateForTutorialDelayed();
                }
            }
            break;
        }
        case CAMPAIGN_VICTORY_WINDOW_SUPPRESSED: {
            BaseScreen theScreen = RPG.app.getScreenManager().getScreen();
            int phase = getBossPhaseNumber(theScreen);
            if (phase >= 0) {
                // The player has won. Queue up the first post-combat narrator text.
                if (theScreen instanceof CoreAttackScreen) {
                    ((CoreAttackScreen) theScreen).stopVictoryAnimations();
                }
                // The suppressed window is held here and shown only after the last post-combat
                // line is tapped.
                victoryWindow = (LootBattleVictoryWindow) data.get(TransitionDataType.WINDOW);
                nextNarratorIndex = 1;
                narrators.clear();
                prepNextNarrator(phase, TYPE_POST_COMBAT);
                TutorialHelper.updateForTutorialDelayed();
            }
            break;
        }
        default:
            break;
        }
    }
}
