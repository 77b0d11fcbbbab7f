/*
 * Runs story dialog around campaign battles: before the final combat stage and after victory, it
 * shows a sequence of narrator bubbles for specific levels, then records the level so that level's
 * story is not replayed. Each campaign screen is turned into a global level number through a fixed
 * chapter/level table, and the act's step is compared with it. The step is the last global level
 * whose story ran, so a level plays only while step is below its number. Transitions drive the
 * flow: a stage-2 start arms a timer, the timer pauses combat and opens the first pre-combat
 * bubble, taps advance through numbered text ids, and a suppressed victory window is held until
 * the post-combat bubbles run out. Showing the loot victory window moves the step to that level.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.PauseCombatEvent;
import com.prirevik.rpg.game.event.ResumeCombatEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignAttackScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class StoryActV1 extends AbstractTutorialAct {
    /**
     * Only the listed chapter/level pairs carry story text; any other campaign level maps to -1
     * and the act does nothing there.
     */
    private static final Map<String, Integer> CHAP_N_LVL_TO_G_LVL;
    /**
     * Stage number of the last combat stage; the stage checks below use the literal 2, which has
     * the same value.
     */
    static final int FINAL_STAGE_NUMBER = 2;
    private static final int STEP_RANGE_PER_LEVEL = 1;
    private static final String TYPE_POST_COMBAT = "POST";
    private static final String TYPE_PRE_COMBAT = "PRE";
    /**
     * Remembers whether the sequence on screen is pre- or post-combat so a tap continues the same
     * kind; it only ever holds one of the two constants, so callers compare by reference.
     */
    private String currentTapToContinueType;
    /**
     * Narrators on screen now, at most two after prepNextNarrator, with the newest added last.
     */
    private List<Narrator> narrators;
    /**
     * One-based index of the bubble in the current sequence, used in the text id; 0 marks the wait
     * after the pre-combat timer is armed and before the first bubble opens.
     */
    private int nextNarratorIndex;
    /**
     * Victory window held back while post-combat bubbles play; it is shown and dropped once the
     * sequence ends, or dropped by clear().
     */
    private LootBattleVictoryWindow victoryWindow;

    // Keys are "chapter_level" (both 1-based), values are the global level number.
    static {
        CHAP_N_LVL_TO_G_LVL = new HashMap();
        CHAP_N_LVL_TO_G_LVL.put("1_2", Integer.valueOf(2));
        CHAP_N_LVL_TO_G_LVL.put("1_4", Integer.valueOf(4));
        CHAP_N_LVL_TO_G_LVL.put("1_8", Integer.valueOf(8));
        CHAP_N_LVL_TO_G_LVL.put("1_19", Integer.valueOf(19));
        CHAP_N_LVL_TO_G_LVL.put("2_7", Integer.valueOf(26));
        CHAP_N_LVL_TO_G_LVL.put("2_10", Integer.valueOf(29));
        CHAP_N_LVL_TO_G_LVL.put("2_13", Integer.valueOf(32));
        CHAP_N_LVL_TO_G_LVL.put("2_17", Integer.valueOf(36));
        CHAP_N_LVL_TO_G_LVL.put("2_19", Integer.valueOf(38));
        CHAP_N_LVL_TO_G_LVL.put("3_4", Integer.valueOf(42));
        CHAP_N_LVL_TO_G_LVL.put("3_7", Integer.valueOf(45));
        CHAP_N_LVL_TO_G_LVL.put("3_13", Integer.valueOf(51));
        CHAP_N_LVL_TO_G_LVL.put("3_19", Integer.valueOf(57));
        CHAP_N_LVL_TO_G_LVL.put("4_4", Integer.valueOf(61));
        CHAP_N_LVL_TO_G_LVL.put("4_7", Integer.valueOf(64));
        CHAP_N_LVL_TO_G_LVL.put("4_13", Integer.valueOf(70));
        CHAP_N_LVL_TO_G_LVL.put("4_19", Integer.valueOf(76));
        CHAP_N_LVL_TO_G_LVL.put("5_4", Integer.valueOf(80));
        CHAP_N_LVL_TO_G_LVL.put("5_7", Integer.valueOf(83));
        CHAP_N_LVL_TO_G_LVL.put("5_13", Integer.valueOf(90));
        CHAP_N_LVL_TO_G_LVL.put("5_19", Integer.valueOf(95));
        CHAP_N_LVL_TO_G_LVL.put("6_4", Integer.valueOf(99));
        CHAP_N_LVL_TO_G_LVL.put("6_7", Integer.valueOf(105));
        CHAP_N_LVL_TO_G_LVL.put("6_13", Integer.valueOf(108));
        CHAP_N_LVL_TO_G_LVL.put("6_19", Integer.valueOf(114));
        CHAP_N_LVL_TO_G_LVL.put("7_3", Integer.valueOf(117));
        CHAP_N_LVL_TO_G_LVL.put("7_4", Integer.valueOf(118));
        CHAP_N_LVL_TO_G_LVL.put("7_10", Integer.valueOf(124));
        CHAP_N_LVL_TO_G_LVL.put("7_16", Integer.valueOf(130));
        CHAP_N_LVL_TO_G_LVL.put("7_19", Integer.valueOf(133));
        CHAP_N_LVL_TO_G_LVL.put("8_4", Integer.valueOf(137));
        CHAP_N_LVL_TO_G_LVL.put("8_10", Integer.valueOf(143));
        CHAP_N_LVL_TO_G_LVL.put("8_19", Integer.valueOf(152));
        CHAP_N_LVL_TO_G_LVL.put("9_4", Integer.valueOf(158));
        CHAP_N_LVL_TO_G_LVL.put("9_10", Integer.valueOf(162));
        CHAP_N_LVL_TO_G_LVL.put("9_16", Integer.valueOf(168));
        CHAP_N_LVL_TO_G_LVL.put("9_19", Integer.valueOf(171));
        CHAP_N_LVL_TO_G_LVL.put("10_7", Integer.valueOf(178));
        CHAP_N_LVL_TO_G_LVL.put("10_10", Integer.valueOf(181));
        CHAP_N_LVL_TO_G_LVL.put("10_13", Integer.valueOf(184));
        CHAP_N_LVL_TO_G_LVL.put("10_19", Integer.valueOf(190));
        CHAP_N_LVL_TO_G_LVL.put("11_4", Integer.valueOf(194));
        CHAP_N_LVL_TO_G_LVL.put("11_7", Integer.valueOf(197));
        CHAP_N_LVL_TO_G_LVL.put("11_19", Integer.valueOf(209));
        CHAP_N_LVL_TO_G_LVL.put("12_3", Integer.valueOf(212));
        CHAP_N_LVL_TO_G_LVL.put("12_7", Integer.valueOf(216));
        CHAP_N_LVL_TO_G_LVL.put("12_13", Integer.valueOf(222));
        CHAP_N_LVL_TO_G_LVL.put("12_19", Integer.valueOf(228));
        CHAP_N_LVL_TO_G_LVL.put("13_2", Integer.valueOf(230));
        CHAP_N_LVL_TO_G_LVL.put("13_4", Integer.valueOf(232));
        CHAP_N_LVL_TO_G_LVL.put("13_10", Integer.valueOf(238));
        CHAP_N_LVL_TO_G_LVL.put("13_13", Integer.valueOf(241));
        CHAP_N_LVL_TO_G_LVL.put("13_16", Integer.valueOf(244));
        CHAP_N_LVL_TO_G_LVL.put("13_19", Integer.valueOf(247));
        CHAP_N_LVL_TO_G_LVL.put("14_4", Integer.valueOf(251));
        CHAP_N_LVL_TO_G_LVL.put("14_10", Integer.valueOf(257));
        CHAP_N_LVL_TO_G_LVL.put("14_16", Integer.valueOf(263));
        CHAP_N_LVL_TO_G_LVL.put("15_1", Integer.valueOf(267));
        CHAP_N_LVL_TO_G_LVL.put("15_7", Integer.valueOf(273));
        CHAP_N_LVL_TO_G_LVL.put("15_19", Integer.valueOf(285));
        CHAP_N_LVL_TO_G_LVL.put("16_1", Integer.valueOf(286));
        CHAP_N_LVL_TO_G_LVL.put("16_7", Integer.valueOf(292));
        CHAP_N_LVL_TO_G_LVL.put("16_19", Integer.valueOf(304));
        CHAP_N_LVL_TO_G_LVL.put("17_4", Integer.valueOf(308));
        CHAP_N_LVL_TO_G_LVL.put("17_7", Integer.valueOf(311));
        CHAP_N_LVL_TO_G_LVL.put("17_19", Integer.valueOf(323));
        CHAP_N_LVL_TO_G_LVL.put("18_1", Integer.valueOf(324));
        CHAP_N_LVL_TO_G_LVL.put("18_10", Integer.valueOf(333));
        CHAP_N_LVL_TO_G_LVL.put("18_16", Integer.valueOf(339));
        CHAP_N_LVL_TO_G_LVL.put("18_19", Integer.valueOf(342));
        CHAP_N_LVL_TO_G_LVL.put("19_1", Integer.valueOf(343));
        CHAP_N_LVL_TO_G_LVL.put("19_7", Integer.valueOf(349));
        CHAP_N_LVL_TO_G_LVL.put("19_19", Integer.valueOf(361));
        CHAP_N_LVL_TO_G_LVL.put("20_1", Integer.valueOf(362));
        CHAP_N_LVL_TO_G_LVL.put("20_7", Integer.valueOf(368));
        CHAP_N_LVL_TO_G_LVL.put("20_19", Integer.valueOf(380));
        CHAP_N_LVL_TO_G_LVL.put("21_1", Integer.valueOf(381));
        CHAP_N_LVL_TO_G_LVL.put("21_4", Integer.valueOf(384));
        CHAP_N_LVL_TO_G_LVL.put("21_7", Integer.valueOf(387));
        CHAP_N_LVL_TO_G_LVL.put("21_10", Integer.valueOf(390));
        CHAP_N_LVL_TO_G_LVL.put("21_13", Integer.valueOf(393));
        CHAP_N_LVL_TO_G_LVL.put("21_19", Integer.valueOf(399));
        CHAP_N_LVL_TO_G_LVL.put("22_1", Integer.valueOf(400));
        CHAP_N_LVL_TO_G_LVL.put("22_4", Integer.valueOf(403));
        CHAP_N_LVL_TO_G_LVL.put("22_7", Integer.valueOf(406));
        CHAP_N_LVL_TO_G_LVL.put("22_13", Integer.valueOf(412));
        CHAP_N_LVL_TO_G_LVL.put("22_16", Integer.valueOf(415));
        CHAP_N_LVL_TO_G_LVL.put("22_19", Integer.valueOf(418));
        CHAP_N_LVL_TO_G_LVL.put("23_1", Integer.valueOf(419));
        CHAP_N_LVL_TO_G_LVL.put("23_4", Integer.valueOf(422));
        CHAP_N_LVL_TO_G_LVL.put("23_7", Integer.valueOf(425));
        CHAP_N_LVL_TO_G_LVL.put("23_10", Integer.valueOf(428));
        CHAP_N_LVL_TO_G_LVL.put("23_13", Integer.valueOf(431));
        CHAP_N_LVL_TO_G_LVL.put("23_16", Integer.valueOf(434));
        CHAP_N_LVL_TO_G_LVL.put("23_19", Integer.valueOf(437));
        CHAP_N_LVL_TO_G_LVL.put("24_1", Integer.valueOf(438));
        CHAP_N_LVL_TO_G_LVL.put("24_4", Integer.valueOf(441));
        CHAP_N_LVL_TO_G_LVL.put("24_7", Integer.valueOf(444));
        CHAP_N_LVL_TO_G_LVL.put("24_10", Integer.valueOf(447));
        CHAP_N_LVL_TO_G_LVL.put("24_13", Integer.valueOf(450));
        CHAP_N_LVL_TO_G_LVL.put("24_16", Integer.valueOf(453));
        CHAP_N_LVL_TO_G_LVL.put("24_19", Integer.valueOf(456));
        CHAP_N_LVL_TO_G_LVL.put("25_1", Integer.valueOf(457));
        CHAP_N_LVL_TO_G_LVL.put("25_4", Integer.valueOf(460));
        CHAP_N_LVL_TO_G_LVL.put("25_7", Integer.valueOf(463));
        CHAP_N_LVL_TO_G_LVL.put("25_10", Integer.valueOf(466));
        CHAP_N_LVL_TO_G_LVL.put("25_13", Integer.valueOf(469));
        CHAP_N_LVL_TO_G_LVL.put("25_16", Integer.valueOf(472));
        CHAP_N_LVL_TO_G_LVL.put("25_19", Integer.valueOf(475));
        CHAP_N_LVL_TO_G_LVL.put("26_1", Integer.valueOf(476));
        CHAP_N_LVL_TO_G_LVL.put("26_4", Integer.valueOf(479));
        CHAP_N_LVL_TO_G_LVL.put("26_7", Integer.valueOf(482));
        CHAP_N_LVL_TO_G_LVL.put("26_10", Integer.valueOf(485));
        CHAP_N_LVL_TO_G_LVL.put("26_13", Integer.valueOf(488));
        CHAP_N_LVL_TO_G_LVL.put("26_16", Integer.valueOf(491));
        CHAP_N_LVL_TO_G_LVL.put("26_19", Integer.valueOf(494));
        CHAP_N_LVL_TO_G_LVL.put("27_1", Integer.valueOf(495));
        CHAP_N_LVL_TO_G_LVL.put("27_4", Integer.valueOf(498));
        CHAP_N_LVL_TO_G_LVL.put("27_7", Integer.valueOf(501));
        CHAP_N_LVL_TO_G_LVL.put("27_10", Integer.valueOf(504));
        CHAP_N_LVL_TO_G_LVL.put("27_13", Integer.valueOf(507));
        CHAP_N_LVL_TO_G_LVL.put("27_16", Integer.valueOf(510));
        CHAP_N_LVL_TO_G_LVL.put("27_19", Integer.valueOf(513));
        CHAP_N_LVL_TO_G_LVL.put("28_1", Integer.valueOf(514));
        CHAP_N_LVL_TO_G_LVL.put("28_4", Integer.valueOf(517));
        CHAP_N_LVL_TO_G_LVL.put("28_7", Integer.valueOf(520));
        CHAP_N_LVL_TO_G_LVL.put("28_10", Integer.valueOf(523));
        CHAP_N_LVL_TO_G_LVL.put("28_13", Integer.valueOf(526));
        CHAP_N_LVL_TO_G_LVL.put("28_16", Integer.valueOf(529));
        CHAP_N_LVL_TO_G_LVL.put("28_19", Integer.valueOf(532));
        CHAP_N_LVL_TO_G_LVL.put("29_1", Integer.valueOf(533));
        CHAP_N_LVL_TO_G_LVL.put("29_4", Integer.valueOf(536));
        CHAP_N_LVL_TO_G_LVL.put("29_7", Integer.valueOf(539));
        CHAP_N_LVL_TO_G_LVL.put("29_10", Integer.valueOf(542));
        CHAP_N_LVL_TO_G_LVL.put("29_13", Integer.valueOf(545));
        CHAP_N_LVL_TO_G_LVL.put("29_16", Integer.valueOf(548));
        CHAP_N_LVL_TO_G_LVL.put("29_19", Integer.valueOf(551));
    }

    StoryActV1() {
        this.narrators = new LinkedList();
    }

    /**
     * Gives -1 for any screen that is not a campaign attack screen, or for a level missing from
     * the table, so callers can gate everything on a non-negative result.
     */
    private int getGlobalLevelNumber(BaseScreen screen) {
        if (!(screen instanceof CampaignAttackScreen)) {
            return -1;
        }
        CampaignAttackScreen campaignScreen = (CampaignAttackScreen) screen;
        // The screen's chapter and level are zero-based and the table keys are one-based, so
        // chapter 0 level 1 becomes "1_2", which maps to global level 2.
        String key = (campaignScreen.getChapter() + 1) + "_" + (campaignScreen.getLevel() + 1);
        Integer n = CHAP_N_LVL_TO_G_LVL.get(key);
        if (n == null) {
            return -1;
        }
        return n.intValue();
    }

    /**
     * Builds the narrator for one text id, or returns null when no localized text exists. That
     * null is how sequences end: the index keeps rising until an id has no text.
     */
    private Narrator getNarrator(String narratorId) {
        String rawData = DisplayStringUtil.getRawDataForTutorialNarratorText(getType(), getVersion(), narratorId);
        NarratorLocation newNarratorLocation = NarratorLocation.LOWER_RIGHT;
        NarratorType newNarratorType = NarratorType.UNSTABLE_UNDERSTUDY;
        // Raw data is "LOCATION,TYPE" separated by commas; an empty string or a missing piece
        // keeps the defaults LOWER_RIGHT and UNSTABLE_UNDERSTUDY.
        if (rawData.length() > 0) {
            String[] pieces = rawData.split(",");
            // valueOf throws on a name that matches no constant. The exception is swallowed so one
            // bad piece falls back to its default without losing the other.
            try {
                if (pieces.length > 0) {
                    newNarratorLocation = NarratorLocation.valueOf(pieces[0].trim());
                }
            } catch (Exception e) {
            }
            try {
                if (pieces.length > 1) {
                    newNarratorType = NarratorType.valueOf(pieces[1].trim());
                }
            } catch (Exception e2) {
            }
        }
        String text = DisplayStringUtil.getRawTutorialNarratorTextWithUserLocale(getType(), narratorId);
        // Blank text counts as absent, so an id whose text is only whitespace also ends the
        // sequence.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Narrator narrator = new Narrator(newNarratorLocation, text, newNarratorType);
        narrator.setCloseCallback(TutorialHelper.GENERIC_TAP_TO_CONTINUE_LISTENER);
        // In automatic campaign mode every narrator built here also triggers auto-progress,
        // including the probe made by testNextNarrator.
        if (RPG.app.automaticCampaign) {
            TutorialHelper.autoProgressNarrator();
        }
        return narrator;
    }

    /**
     * Only the two upper locations count as top; every other location falls into the bottom group.
     */
    private boolean isTop(NarratorLocation pos) {
        switch (pos) {
            case UPPER_LEFT:
            case UPPER_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Two bubbles conflict when they share a half of the screen. UPPER_LEFT and UPPER_RIGHT
     * conflict; LOWER_RIGHT and UPPER_LEFT do not.
     */
    private boolean locationsConflict(NarratorLocation a, NarratorLocation b) {
        return isTop(a) == isTop(b);
    }

    /**
     * Shows bubble nextNarratorIndex of the given sequence, for example id "LEVEL_26_PRE_2". When
     * that id has no text, it finishes the sequence instead and empties the list.
     */
    private void prepNextNarrator(int levelNumber, String tapType) {
        this.currentTapToContinueType = tapType;
        String narratorId = "LEVEL_" + levelNumber + "_" + tapType + "_" + this.nextNarratorIndex;
        Narrator nextNarrator = getNarrator(narratorId);
        if (nextNarrator == null) {
            // Reaching the end of the pre-combat sequence resumes the combat paused by the timer
            // case.
            if (tapType == TYPE_PRE_COMBAT) {
                EventHelper.dispatchEvent(new ResumeCombatEvent());
                TutorialHelper.updateForTutorialDelayed();
            } else if (tapType == TYPE_POST_COMBAT && this.victoryWindow != null) {
                this.victoryWindow.show();
                this.victoryWindow = null;
            }
            this.narrators.clear();
            return;
        }
        // The newest bubble waits for a tap, which arrives back as GENERIC_TAP_TO_CONTINUE.
        nextNarrator.setState(NarratorState.TAP_TO_CONTINUE);
        // Any older bubble in the same half as the new one is removed. The others stay visible but
        // dimmed.
        Iterator<Narrator> iter = this.narrators.iterator();
        while (iter.hasNext()) {
            Narrator n = iter.next();
            if (locationsConflict(n.getLocation(), nextNarrator.getLocation())) {
                iter.remove();
            }
            // This runs for removed bubbles too, so every older bubble ends deemphasised.
            n.setState(NarratorState.DEEMPHASISED);
        }
        // Keeps at most one older bubble so the list holds two after the add. Earlier bubbles are
        // dropped from the end first.
        while (this.narrators.size() >= 2) {
            this.narrators.remove(this.narrators.size() - 1);
        }
        this.narrators.add(nextNarrator);
    }

    /**
     * Probes whether bubble nextNarratorIndex exists without showing it. NEW_COMBAT_STAGE_STARTED
     * uses it with index 1 to decide whether to arm the timer at all.
     */
    private boolean testNextNarrator(int levelNumber, String tapType) {
        return getNarrator("LEVEL_" + levelNumber + "_" + tapType + "_" + this.nextNarratorIndex) != null;
    }

    /**
     * Resets to the first bubble and drops any shown narrators and any held victory window.
     */
    public void clear() {
        this.nextNarratorIndex = 1;
        this.narrators.clear();
        this.victoryWindow = null;
    }

    /**
     * Steps are global level numbers and have no fixed ceiling, so the largest int is returned as
     * the maximum.
     */
    public int getMaxStep() {
        return Integer.MAX_VALUE;
    }

    /**
     * Hands out the current narrators only on a campaign attack screen with no popup over it, so
     * bubbles hide behind popups without losing their state.
     */
    public void getNarrators(IUser<?> user, IUserTutorialAct info, List<Narrator> narratorList) {
        if (!isAnyPopupShowing() && isOnScreen(CampaignAttackScreen.class)) {
            narratorList.addAll(this.narrators);
        }
    }

    public void getPointers(IUser<?> user, IUserTutorialAct info, List<TutorialPointerInfo> pointerList) {
    }

    public TutorialActType getType() {
        return TutorialActType.STORY;
    }

    public int getVersion() {
        return 1;
    }

    /**
     * Each flag applies only on a table-listed campaign level whose story has not run yet (step
     * below the global number). The two hero-button flags also need a pending or visible bubble.
     */
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct info, TutorialFlag flag) {
        int step = info.getStep();
        BaseScreen activeScreen;
        int levelNumber;
        switch (flag) {
            case ATTACK_SCREEN_FADE_OUT_HERO_BUTTONS:
                // Index 0 covers the pause between arming the timer and the first bubble, so the
                // buttons are already affected before any narrator exists.
                if (this.nextNarratorIndex <= 0 || !this.narrators.isEmpty()) {
                    activeScreen = RPG.app.getScreenManager().getScreen();
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    // The cast holds because getGlobalLevelNumber is non-negative only for
                    // campaign attack screens. Stage 1 fades the hero buttons out, and stage 2
                    // hides them outright.
                    if (levelNumber >= 0 && ((CampaignAttackScreen) activeScreen).getCurrStage() == 1 && step < levelNumber) {
                        return true;
                    }
                }
                return false;
            case ATTACK_SCREEN_HIDE_HERO_BUTTONS:
                if (this.nextNarratorIndex <= 0 || !this.narrators.isEmpty()) {
                    activeScreen = RPG.app.getScreenManager().getScreen();
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    if (levelNumber >= 0 && ((CampaignAttackScreen) activeScreen).getCurrStage() == 2 && step < levelNumber) {
                        return true;
                    }
                }
                return false;
            // Both flags share one test. On global level 26 with step 25 they are true; with step
            // 26 or more the level's story is done and they are false.
            case ATTACK_SCREEN_HIDE_THOUGHT_BUBBLES:
            case SUPPRESS_CAMPAIGN_VICTORY_WINDOW:
                activeScreen = RPG.app.getScreenManager().getScreen();
                levelNumber = getGlobalLevelNumber(activeScreen);
                if (levelNumber < 0 || step >= levelNumber) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Drives the story sequences from game events. Each case that starts or advances a sequence
     * first requires a listed level with step still below it.
     */
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct info, TutorialTransition transition, Map<TransitionDataType, Object> data) {
        int step = info.getStep();
        BaseScreen activeScreen;
        int levelNumber;
        switch (transition) {
            case NEW_COMBAT_STAGE_STARTED:
                activeScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
                // Only the start of stage 2 can open pre-combat story; other stages return at
                // once.
                if (((Integer) data.get(TransitionDataType.NEW_VALUE)).intValue() == 2) {
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    if (levelNumber >= 0 && step < levelNumber) {
                        this.nextNarratorIndex = 1;
                        this.narrators.clear();
                        if (testNextNarrator(levelNumber, TYPE_PRE_COMBAT)) {
                            // Index 0 records that a sequence is pending. The GENERIC_TIMER_EVENT
                            // case below opens bubble 1 once the timer fires.
                            this.nextNarratorIndex = 0;
                            TutorialHelper.startCombatTimerEvent(3.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case GENERIC_TAP_TO_CONTINUE:
                activeScreen = RPG.app.getScreenManager().getScreen();
                if (activeScreen instanceof CampaignAttackScreen) {
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    if (levelNumber >= 0 && step < levelNumber) {
                        // Moves to the next numbered bubble of whichever sequence was last
                        // prepared. An id with no text ends that sequence.
                        this.nextNarratorIndex++;
                        prepNextNarrator(levelNumber, this.currentTapToContinueType);
                        TutorialHelper.updateForTutorialDelayed();
                        return;
                    }
                    return;
                }
                return;
            case GENERIC_TIMER_EVENT:
                activeScreen = RPG.app.getScreenManager().getScreen();
                if (activeScreen instanceof CampaignAttackScreen) {
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    if (levelNumber >= 0 && step < levelNumber) {
                        // Combat stays paused while pre-combat bubbles show; prepNextNarrator
                        // resumes it when the sequence runs out.
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        this.nextNarratorIndex = 1;
                        this.narrators.clear();
                        prepNextNarrator(levelNumber, TYPE_PRE_COMBAT);
                        return;
                    }
                    return;
                }
                return;
            // Unlike the other cases, this one does not test the step. It stores the held window
            // and starts the post-combat sequence from bubble 1.
            case CAMPAIGN_VICTORY_WINDOW_SUPPRESSED:
                activeScreen = RPG.app.getScreenManager().getScreen();
                levelNumber = getGlobalLevelNumber(activeScreen);
                if (levelNumber >= 0) {
                    // The cast applies only if the screen is a CoreAttackScreen, so victory
                    // animations are stopped while the bubbles play.
                    if (activeScreen instanceof CoreAttackScreen) {
                        ((CoreAttackScreen) activeScreen).stopVictoryAnimations();
                    }
                    this.victoryWindow = (LootBattleVictoryWindow) data.get(TransitionDataType.WINDOW);
                    this.nextNarratorIndex = 1;
                    this.narrators.clear();
                    prepNextNarrator(levelNumber, TYPE_POST_COMBAT);
                    TutorialHelper.updateForTutorialDelayed();
                    return;
                }
                return;
            // Leaving a campaign attack screen drops its bubbles so they do not carry over to
            // another screen.
            case LEAVE_SCREEN:
                BaseScreen oldScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
                if (oldScreen instanceof CampaignAttackScreen) {
                    this.narrators.clear();
                    return;
                }
                return;
            // When the loot victory window finally appears on a listed level, the step jumps to
            // that global level. From then on, step below the level number fails for this level
            // and every lower one.
            case MODAL_WINDOW_SHOWN:
                BaseModalWindow window = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                activeScreen = RPG.app.getScreenManager().getScreen();
                if (window instanceof LootBattleVictoryWindow) {
                    levelNumber = getGlobalLevelNumber(activeScreen);
                    if (levelNumber >= 0 && step < levelNumber) {
                        changeStep(user, info, levelNumber);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
