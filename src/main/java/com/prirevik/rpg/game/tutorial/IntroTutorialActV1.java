/*
 * Runs the introductory tutorial act as a numbered step machine: the user act's step number
 * decides which narrator lines and UI pointers appear, which UI restrictions are on, and how each
 * incoming transition moves the step on. It scripts two staged combats with forced hero energy,
 * pause and resume events and a tween-driven death scene, then a dialog interlude on the start
 * screen, a guided gold and silver chest roll, equipping a PAPER_CROWN on one hero, and the first
 * campaign battle. getNarrators, getPointers and isFlagSet only read the step;
 * onTutorialTransition, including the tween callbacks it creates, is where this class changes it,
 * pushes screens and dispatches combat events. Many flags and restart rules compare steps by
 * range, so the numeric order of the step constants is part of the behaviour.
 */
package com.prirevik.rpg.game.tutorial;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.tutorial.TutorialStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.ForceFullEnergy;
import com.prirevik.rpg.game.event.PauseCombatEvent;
import com.prirevik.rpg.game.event.ResumeCombatEvent;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.tools.CombatSimHelper;
import com.prirevik.rpg.ui.prompts.NewHeroWindow;
import com.prirevik.rpg.ui.screens.BaseMenuScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignAttackScreen;
import com.prirevik.rpg.ui.screens.CampaignBattleInfoScreen;
import com.prirevik.rpg.ui.screens.CampaignChooserScreen;
import com.prirevik.rpg.ui.screens.CampaignHeroSelectionScreen;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.ui.screens.ChestsScreen;
import com.prirevik.rpg.ui.screens.HeroChooserScreen;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.screens.TutorialAttackScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CraftingWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.ui.widgets.custom.LootOverlay;

import java.util.List;
import java.util.Map;

class IntroTutorialActV1 extends AbstractTutorialAct {

    /**
     * Step ids. The values mostly follow the order in which the act visits them, and isFlagSet,
     * START_APP and the combat-over handling compare them with <, <= and ranges, so renumbering a
     * constant changes which flags and restart rules apply to it. Steps 1 to 17 belong to the
     * first scripted combat.
     */
    private static final int S_INITAL = 0;
    private static final int S_INTRO_COMBAT_PRE_WAIT_1 = 1;
    private static final int S_INTRO_COMBAT_DIALOG_1_A = 2;
    private static final int S_INTRO_COMBAT_DIALOG_1_B = 3;
    private static final int S_INTRO_COMBAT_DIALOG_1_C = 4;
    private static final int S_INTRO_COMBAT_DIALOG_1_D = 5;
    private static final int S_INTRO_COMBAT_WAIT_1 = 6;
    private static final int S_INTRO_COMBAT_CAST_1 = 7;
    private static final int S_INTRO_COMBAT_WAIT_2 = 8;
    private static final int S_INTRO_COMBAT_CAST_2 = 9;
    private static final int S_INTRO_COMBAT_WAIT_3 = 10;
    private static final int S_INTRO_COMBAT_CAST_3 = 11;
    private static final int S_INTRO_COMBAT_WAIT_4 = 12;
    private static final int S_INTRO_COMBAT_CAST_4 = 13;
    private static final int S_INTRO_COMBAT_WAIT_5 = 14;
    private static final int S_INTRO_COMBAT_DIALOG_2_A = 15;
    private static final int S_INTRO_COMBAT_DIALOG_2_B = 16;
    private static final int S_INTRO_COMBAT_VFX = 17;
    /**
     * Steps 18 to 28 belong to the second scripted combat. The run goes 18, then 19 (DIALOG_1_A),
     * then 20 (ENEMIES_ENTER), then 21 onward, so declaration order differs from numeric order
     * here; the ranges in isFlagSet and TUTORIAL_COMABT_OVER go by the numbers.
     */
    private static final int S_TEMP_COMBAT_PRE_WAIT_1 = 18;
    private static final int S_TEMP_COMBAT_ENEMIES_ENTER = 20;
    private static final int S_TEMP_COMBAT_DIALOG_1_A = 19;
    private static final int S_TEMP_COMBAT_DIALOG_1_B = 21;
    private static final int S_TEMP_COMBAT_DIALOG_1_C = 22;
    private static final int S_TEMP_COMBAT_DIALOG_1_D = 23;
    private static final int S_TEMP_COMBAT_DIALOG_1_E = 24;
    private static final int S_TEMP_COMBAT_DIALOG_1_F = 25;
    private static final int S_TEMP_COMBAT_DIALOG_1_G = 26;
    private static final int S_TEMP_COMBAT_WAIT_1 = 27;
    private static final int S_TEMP_COMBAT_DIALOG_2_A = 28;
    
    /**
     * Interlude dialog shown after the second combat; each tap moves one letter on, and E hands
     * over to the main-menu dialog.
     */
    private static final int S_INTERLUDE_DIALOG_A = 29;
    private static final int S_INTERLUDE_DIALOG_B = 30;
    private static final int S_INTERLUDE_DIALOG_C = 31;
    private static final int S_INTERLUDE_DIALOG_D = 32;
    private static final int S_INTERLUDE_DIALOG_E = 33;

    /**
     * Dialog shown on the main menu before the chest steps.
     */
    private static final int S_TUT_DIALOG_1_A = 35;
    private static final int S_TUT_DIALOG_1_B = 36;
    private static final int S_TUT_DIALOG_1_E = 39;
    private static final int S_TUT_DIALOG_1_F = 40;

    /**
     * Guided chest steps: open the chest screen, roll the gold chest, tap through the reward and
     * dialog, leave, then roll the silver chest. START_APP re-enters this block at 41, 48 or 51
     * depending on the user's remaining roll counts.
     */
    private static final int S_OPEN_CHEST_SCREEN = 41;
    private static final int S_OPEN_GOLD_CHEST_MENU = 42;
    private static final int S_ROLL_GOLD_CHEST = 43;
    private static final int S_TAP_THROUGH_GOLD_CHEST = 44;
    private static final int S_TUT_DIALOG_2_A = 45;
    private static final int S_TUT_DIALOG_2_B = 46;

    private static final int S_CLOSE_GOLD_CHEST_POPUP = 47;
    private static final int S_OPEN_SILVER_CHEST_MENU = 48;
    private static final int S_ROLL_SILVER_CHEST = 49;
    private static final int S_TAP_THROUGH_SILVER_CHEST = 50;
    /**
     * Steps 51 to 57 lead through the side menu to the hero list, the CENTAUR_OF_ATTENTION summary
     * window and the crafting window to equip a PAPER_CROWN, then back out.
     */
    private static final int S_OPEN_MAIN_MENU = 51;
    private static final int S_OPEN_HERO_MENU = 52;
    private static final int S_SELECT_CENTAUR = 53;
    private static final int S_TAP_EQUIPMENT_SLOT = 54;
    private static final int S_TAP_EQUIP_BUTTON = 55;
    private static final int S_CLOSE_CENTAUR = 56;
    private static final int S_CLOSE_HERO_LIST = 57;
    /**
     * Steps 58 to 62 guide the player into the first campaign level and its hero selection.
     */
    private static final int S_OPEN_CAMPAIGN_SCREEN = 58;
    private static final int S_OPEN_FIRST_LEVEL = 59;
    private static final int S_CONTINUE_ON_COMBAT_INFO = 60;

    private static final int S_SELECT_HEROS = 61;
    private static final int S_START_BATTLE = 62;
    /**
     * Steps 63 to 71 run inside that campaign battle: wait for the stage change, pause for dialog,
     * wait for the victory window, then a closing remark before S_DONE.
     */
    private static final int S_TUT_WAIT_FOR_STAGE_3 = 63;
    private static final int S_TUT_PRE_WAIT_1 = 64;
    private static final int S_TUT_DIALOG_3_A = 65;
    private static final int S_TUT_DIALOG_3_B = 66;
    private static final int S_TUT_DIALOG_3_C = 67;
    private static final int S_TUT_DIALOG_3_D = 68;
    private static final int S_TUT_WAIT_FOR_COMBAT = 69;
    private static final int S_CONTINUE_ON_VICTORY = 70;
    private static final int S_TUT_CLOSING_REMARK = 71;
    /**
     * Last step; getMaxStep returns it, and many flags stay on for every step below it.
     */
    private static final int S_DONE = 72;
    
    /**
     * Upper bound shared by START_APP and three flags. Its value equals S_TUT_DIALOG_1_F, so every
     * step from 0 through the first main-menu dialog counts as still inside the opening combats
     * and interlude, and a restart anywhere in that range replays combat 1.
     */
    private static final int P_LAST_STEP_OF_INTERLUDE = 40;
    
    /**
     * Set when the tap on S_TEMP_COMBAT_DIALOG_2_A queues the fade-out timeline, so further taps
     * during that timeline do not queue a second one. Cleared by clear() and when the timer at
     * S_TEMP_COMBAT_WAIT_1 enters that dialog step.
     */
    private boolean transitioningOut;
    
    /**
     * Finds which entry of the hero chooser's available list still needs adding to the lineup.
     * Returns -2 when the current screen is not a HeroChooserScreen, -1 when the lineup is full or
     * every available hero is already assigned, otherwise the index of the first unassigned hero.
     * Example: available heroes A, B, C with only A in a lineup that has room returns 1. Callers
     * use -1 versus 0 or more to choose between S_START_BATTLE and S_SELECT_HEROS, and the index
     * as a pointer target.
     */
    static int getHeroIndexToEquip() {
        BaseScreen currScreen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
        if (currScreen == null || !(currScreen instanceof HeroChooserScreen)) {
            return -2;
        }
        
        HeroChooserScreen screen = (HeroChooserScreen) currScreen;
        // A full lineup returns -1 even when unassigned heroes remain in the list.
        if (screen.getLineupView().isFull()) {
            return -1;
        }
        Array<UnitData> availableHeroes = screen.getHeroListView().getAvailableHeroes();
        
        for (int i = 0; i < availableHeroes.size; i++) {
            if (!screen.getLineupView().isAssigned(availableHeroes.get(i))) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * True once the user's GOLD_CHEST_ROLLS count is zero or below. START_APP uses it to restart
     * the chest steps at S_OPEN_CHEST_SCREEN, and MODAL_WINDOW_HIDDEN needs it false before a
     * hidden LootOverlay advances the gold chest step.
     */
    private boolean hasCentaurRigged(IUser<?> user) {
        return user.getCount(UserFlag.GOLD_CHEST_ROLLS) <= 0;
    }
    
    /**
     * Scans every equip slot of the user's CENTAUR_OF_ATTENTION hero for a PAPER_CROWN, returning
     * false when the user has no such hero. It decides whether closing the crafting window moves
     * on to S_CLOSE_CENTAUR or back to the slot step, and lets START_APP skip ahead to the
     * campaign steps.
     */
    private boolean hasCrownEquiped(IUser<?> user) {
        IHero hero = user.getHero(UnitType.CENTAUR_OF_ATTENTION);
        if (hero != null) {
            for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                IEquippedItem item = hero.getItem(slot);
                if (item != null && item.getType() == ItemType.PAPER_CROWN) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True once the user's SILVER_CHEST_ROLLS count is zero or below; START_APP checks it only
     * after the gold count check has failed.
     */
    private boolean hasCrownRigged(IUser<?> user) {
        return user.getCount(UserFlag.SILVER_CHEST_ROLLS) <= 0;
    }

    /**
     * Plays the scripted end of combat 1: a smoke entity sweeps in over each BROZERKER,
     * ELECTROYETI and CRIMSON_WITCH attacker, each of them plays a death animation and is queued
     * for removal, then the screen fades to black and a combat timer is started. The current
     * screen must be a TutorialAttackScreen, as the cast on the first line requires. Attackers of
     * other types get no timeline.
     */
    private void playDeathScene() {
        TutorialAttackScreen screen = (TutorialAttackScreen) RPG.app.getScreenManager().getScreen();
        final RaidInstance raid = screen.getRaidInstance();
        // Speeds combat playback up for the scene; the curtain callback at the end sets it back to
        // 1 once the screen is black.
        screen.setPlaySpeed(1.2f);

        RPG.app.getSoundManager().playSound(Sounds.green_mist.getAsset());

        // The per-unit sequences are pushed into one parallel timeline, so it ends when the
        // longest of them does.
        Timeline unitTimelines = Timeline.createParallel();
        for (final Unit unit : raid.getAttackers()) {
            final int i;
            // Stagger index per unit, used both to delay the smoke's arrival by 0, 0.4 or 0.8
            // seconds and to shorten the wait before the smoke drifts off.
            switch (unit.getData().getType()) {
                case BROZERKER: i = 0; break;
                case ELECTROYETI: i = 1; break;
                case CRIMSON_WITCH: i = 2; break;
                default: i = 0;
            }
            // Only these three types get a smoke sequence; the default index in the switch above
            // never applies to them.
            switch (unit.getData().getType()) {
                case BROZERKER:
                case ELECTROYETI:
                case CRIMSON_WITCH:
                    
                    
                    // The right-to-left smoke starts at x 2200 just below the unit's y and is slid
                    // to the unit's x over 1.75 seconds with a quadratic ease-out.
                    final EnvEntity smokeRL = new EnvEntity(EnvEntityType.SMOKE_TEST_RL);
                    smokeRL.setPosition(2200, unit.getPosition().y  - 0.1f);
                    // Staggered per unit: smoke slides over the unit, the unit dies, then the smoke drifts off
                    Timeline unitTimeline = Timeline.createSequence()
                        .pushPause(0.4f * i)
                        .push(Tween.to(smokeRL.getPosition(), 1, 1.75f).target(unit.getPosition().x).ease(TweenEquations.easeOutQuad))
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                // Continuous smoke with a 1500 duration and a tentacle effect are
                                // spawned at the unit the moment the sweeping smoke reaches it.
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit.getPosition(), ParticleType.tutorial_smokeContinuous, false, 1500L));
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit.getPosition(), ParticleType.tutorial_charTentacles, false, true));
                            }
                        }))
                    .pushPause(0.2f)
                            .push(Tween.call(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    // Clears the unit's queued sim actions first so the death
                                    // animation added next is not queued behind whatever it was
                                    // doing; the remove action added after the animation follows
                                    // it.
                                    unit.clearSimActions(true);
                                    // BROZERKER plays the death animation and gets a left-to-right
                                    // smoke 500 to the right of the sweeping smoke, kept for 2000;
                                    // the other two get new_death and a smoke 350 to the right,
                                    // kept for 1700.
                                    if (unit.getData().getType() == UnitType.BROZERKER) {
                                        unit.addSimAction(ActionPool.createAnimateAction(unit, AnimationType.death, 1, false));
                                        final EnvEntity smokeLR = new EnvEntity(EnvEntityType.SMOKE_TEST_LR);
                                        smokeLR.setPosition(smokeRL.getPosition().x + 500, smokeRL.getPosition().y);
                                        
                                        // The pause and remove actions are queued one after the
                                        // other on the extra smoke, so it is taken out of the raid
                                        // once its pause has run.
                                        smokeLR.addSimAction(ActionPool.createPauseAction(smokeLR, 2000));
                                        smokeLR.addSimAction(ActionPool.createRemoveAction(smokeLR));
                                        raid.addEnvEntity(smokeLR);
                                    } else {
                                        final EnvEntity smokeLR = new EnvEntity(EnvEntityType.SMOKE_TEST_LR);
                                        smokeLR.setPosition(smokeRL.getPosition().x + 350, smokeRL.getPosition().y, 75);
                                        
                                        smokeLR.addSimAction(ActionPool.createPauseAction(smokeLR, 1700));
                                        smokeLR.addSimAction(ActionPool.createRemoveAction(smokeLR));
                                        raid.addEnvEntity(smokeLR);
                                        
                                        unit.addSimAction(ActionPool.createAnimateAction(unit, AnimationType.new_death, 1, false));
                                    }
                                    
                                    unit.addSimAction(ActionPool.createRemoveAction(unit));
                                }
                            }))
                      .pushPause((2 - i) * 0.5f + 0.5f)
                    .push(Tween.call(new TweenCallback() {
                        // Runs after a wait of (2 - i) * 0.5 + 0.5 seconds, that is 1.5, 1.0 and
                        // 0.5 for i = 0, 1, 2. With the 0.4 * i lead-in, 1.75 second sweep and 0.2
                        // second pause, each sequence lasts 3.45 - 0.1 * i seconds (3.45, 3.35,
                        // 3.25), so the three smokes leave within 0.2 seconds of one another. The
                        // sweeping smoke is swapped for a left-to-right one at the same spot that
                        // moves toward 2400 over 2 seconds with a quadratic ease-in and is then
                        // removed.
                        public void onEvent(int type, BaseTween<?> source) {
                            raid.removeEnvEntity(smokeRL);
                            final EnvEntity smoke = new EnvEntity(EnvEntityType.SMOKE_TEST_LR);
                            smoke.setPosition(smokeRL.getPosition().x, smokeRL.getPosition().y);
                            smoke.addSimAction(ActionPool.createTweenAction(smoke, Tween.to(smoke, 1, 2).target(2400).ease(TweenEquations.easeInQuad)));
                            smoke.addSimAction(ActionPool.createRemoveAction(smoke));
                            raid.addEnvEntity(smoke);
                        }
                    }));
                    // The sweeping smoke joins the raid at once and waits at x 2200 until its
                    // sequence's lead-in pause ends.
                    raid.addEnvEntity(smokeRL);
                    unitTimelines.push(unitTimeline);
                    break;
                default:
            }
        }
        
        // After the longest unit sequence (3.45 seconds) and another 2.5 seconds, the curtain
        // fades to black over 0.5 seconds and a 1.7 second combat timer starts. The step is
        // S_INTRO_COMBAT_VFX by then, whose GENERIC_TIMER_EVENT case builds combat 2.
        Timeline deathTimeline = Timeline.createSequence()
            .push(unitTimelines)
            .pushPause(2.5f)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Looks the current screen up again rather than reusing the captured one,
                        // and skips the fade when another screen is current; the combat timer is
                        // started either way.
                        BaseScreen scrn = RPG.app.getScreenManager().getScreen();
                        if (scrn instanceof TutorialAttackScreen) {
                            final TutorialAttackScreen tutScreen = (TutorialAttackScreen) scrn;
                            // The curtain is set to transparent black before the tween, so the
                            // fade to opaque black always starts from clear.
                            tutScreen.getCurtain().setColor(0, 0, 0, 0);
                            Timeline timeline = Timeline.createSequence()
                                    .push(Tween.to(tutScreen.getCurtain(), 7, 0.5f).target(0, 0, 0, 1))
                                    .push(Tween.call(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            tutScreen.setPlaySpeed(1);
                                        }
                                    }));
                    
                            RPG.app.getTweenManager().add(timeline);
                        }
                        
                        // Start next phase
                        TutorialHelper.startCombatTimerEvent(1.7F);
                    }
                }));
        // The death timeline goes to the screen's own tween manager, while the curtain fade inside
        // it goes to the app-wide one.
        screen.getTweenManager().add(deathTimeline);
    }
    
    /**
     * Pushes an empty TutorialAttackScreen in CH1_COMBAT_3 as the backdrop for the interlude
     * dialog, fading it in from opaque black to clear over 1 second. Used when combat 2 ends
     * through TUTORIAL_COMABT_OVER while the step is still between 15 and 27.
     */
    private void pushInterludeScreen() {
        Array<UnitData> attackerData = new Array<UnitData>();
        Array<Array<UnitData>> enemyData = new Array<Array<UnitData>>();
        Array<UnitData> stageData = new Array<UnitData>();
        // The enemy list still holds one stage, empty, keeping the same one-stage shape that
        // startCombat1 and startCombat2 pass.
        enemyData.add(stageData);
        final TutorialAttackScreen screen = new TutorialAttackScreen(EnvironmentType.CH1_COMBAT_3, attackerData, enemyData, new SeededRandom(42));
        RPG.app.getScreenManager().pushScreen(screen);
        screen.getCurtain().setColor(0, 0, 0, 1);
        Tween t = Tween.to(screen.getCurtain(), 7, 1).target(0, 0, 0, 0);
        RPG.app.getTweenManager().add(t);
    }
    
    /**
     * Pushes the application's start screen with its curtain made visible and opaque black, then
     * fades it clear over 2 seconds. Called from the fade-out timeline after the player taps
     * through the last dialog of combat 2.
     */
    private void pushStartScreen() {
        RPGMain app = (RPGMain) Gdx.app.getApplicationListener();
        BaseScreen aScreen = app.getStartScreen();
        app.getScreenManager().pushScreen(aScreen);
        aScreen.getCurtain().setVisible(true);
        aScreen.getCurtain().setColor(0, 0, 0, 1);
        Tween t = Tween.to(aScreen.getCurtain(), 7, 2).target(0, 0, 0, 0);
        RPG.app.getTweenManager().add(t);
    }
    
    /**
     * Builds and pushes the first scripted combat in CH1_COMBAT_3: five player heroes against a
     * five-unit stage led by a SNAP_DRAGON boss. All units use rarity BLUE_2; level and stars come
     * from TutorialStats entry 1, player side for the heroes and AI side for the enemies. The
     * caller starts the event timer that leads to the first pause and dialog.
     */
    private TutorialAttackScreen startCombat1() {
        Rarity rarity = Rarity.BLUE_2;
        TutorialStats.TutorialLevels levels = TutorialStats.get(1, TutorialStats.Side.PLAYER);
        int level = levels.level;
        int stars = levels.stars;
        Array<UnitData> attackerData = new Array<UnitData>();
        attackerData.add(CombatSimHelper.createUnitData(UnitType.DRAGON_LADY, rarity, stars, level));
        attackerData.add(CombatSimHelper.createUnitData(UnitType.UNSTABLE_UNDERSTUDY, rarity, stars, level));
        attackerData.add(CombatSimHelper.createUnitData(UnitType.ELECTROYETI, rarity, stars, level));
        attackerData.add(CombatSimHelper.createUnitData(UnitType.BROZERKER, rarity, stars, level));
        attackerData.add(CombatSimHelper.createUnitData(UnitType.CRIMSON_WITCH, rarity, stars, level));
        
        levels = TutorialStats.get(1, TutorialStats.Side.AI);
        level = levels.level;
        stars = levels.stars;
        Array<Array<UnitData>> enemyData = new Array<Array<UnitData>>();
        Array<UnitData> stageData = new Array<UnitData>();
        enemyData.add(stageData);
        UnitData unit = CombatSimHelper.createUnitData(UnitType.SNAP_DRAGON, rarity, stars, level);
        // The boss also gets a 2.5 times HP multiplier on top of its table stats.
        unit.setIsBoss(true);
        unit.setHPMultiplier(2.5F);
        stageData.add(unit);
        stageData.add(CombatSimHelper.createUnitData(UnitType.NPC_GOBLIN, rarity, stars, level));
        stageData.add(CombatSimHelper.createUnitData(UnitType.NPC_CRYSTAL_GOLEM, rarity, stars, level));
        stageData.add(CombatSimHelper.createUnitData(UnitType.NPC_WILDLING_SNIPER, rarity, stars, level));
        stageData.add(CombatSimHelper.createUnitData(UnitType.DUST_DEVIL, rarity, stars, level));
        
        // The same seed value, 42, is passed to every TutorialAttackScreen built in this class.
        final TutorialAttackScreen screen = new TutorialAttackScreen(EnvironmentType.CH1_COMBAT_3, attackerData, enemyData, new SeededRandom(42));
        RPGMain app = (RPGMain) Gdx.app.getApplicationListener();
        app.getScreenManager().pushScreen(screen);
        // Here buffs are added after the push; startCombat2 adds them before pushing.
        screen.addTutorialBuffs();
        
        return screen;
    }
    
    /**
     * Builds and pushes the second scripted combat in CH1_COMBAT_4: two heroes against an
     * ELECTROYETI, a BROZERKER boss and a CRIMSON_WITCH, with stats from TutorialStats entry 2.
     * The screen is set up with buffs, delayed defenders and combat paused before it is pushed,
     * fades in from black over 0.5 seconds, and a callback resumes combat 0.5 seconds later, as
     * the fade ends. Its 1.2 second event timer is what the GENERIC_TIMER_EVENT case for
     * S_TEMP_COMBAT_PRE_WAIT_1 waits for.
     */
    private TutorialAttackScreen startCombat2() {
        Rarity rarity = Rarity.BLUE_2;
        TutorialStats.TutorialLevels levels = TutorialStats.get(2, TutorialStats.Side.PLAYER);
        int level = levels.level;
        int stars = levels.stars;
        Array<UnitData> attackerData = new Array<UnitData>();
        attackerData.add(CombatSimHelper.createUnitData(UnitType.DRAGON_LADY, rarity, stars, level));
        attackerData.add(CombatSimHelper.createUnitData(UnitType.UNSTABLE_UNDERSTUDY, rarity, stars, level));
        
        levels = TutorialStats.get(2, TutorialStats.Side.AI);
        level = levels.level;
        stars = levels.stars;
        Array<Array<UnitData>> enemyData = new Array<Array<UnitData>>();
        Array<UnitData> stageData = new Array<UnitData>();
        enemyData.add(stageData);
        stageData.add(CombatSimHelper.createUnitData(UnitType.ELECTROYETI, rarity, stars, level));
        UnitData unit = CombatSimHelper.createUnitData(UnitType.BROZERKER, rarity, stars, level);
        unit.setIsBoss(true);
        stageData.add(unit);
        stageData.add(CombatSimHelper.createUnitData(UnitType.CRIMSON_WITCH, rarity, stars, level));
        
        final TutorialAttackScreen screen = new TutorialAttackScreen(EnvironmentType.CH1_COMBAT_4, attackerData, enemyData, new SeededRandom(42));
        screen.addTutorialBuffs();
        screen.delayDefenders();
        // Paused before the push, so the combat does not run while the curtain is still black.
        screen.pauseCombat();
        RPG.app.getScreenManager().pushScreen(screen);
        
        screen.getCurtain().setColor(0, 0, 0, 1);
        Tween t = Tween.to(screen.getCurtain(), 7, 0.5f).target(0, 0, 0, 0);
        RPG.app.getTweenManager().add(t);
        
        t = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                screen.resumeCombat();    
            }
        })
        .delay(0.5F);
        RPG.app.getTweenManager().add(t);
        
        screen.startGenericTutorialEventTimer(1.2f);
        
        return screen;
    }
    
    /**
     * Resets only the fade-out guard; the step itself is held in the user act, not in this object.
     */
    @Override
    public void clear() {
        transitioningOut = false;
    }
    
    /**
     * Highest step number this act uses.
     */
    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    /**
     * Fills out with the narrator lines for the current step. Dialog steps usually add the current
     * line as TAP_TO_CONTINUE followed by the previous line as DEEMPHASISED; action steps add a
     * plain line. Many steps add nothing while a popup is showing or while the expected screen or
     * window is not current, so the line only appears where the player can act on it. Steps
     * without a case add nothing.
     */
    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct userAct, List<Narrator> out) {
        final int step = userAct.getStep();
        switch (step) {
            // Combat 1
            case S_INTRO_COMBAT_DIALOG_1_A:
                // In combat 1 every line is held back while any popup is showing.
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_A", NarratorState.TAP_TO_CONTINUE);
                }
                return;
            case S_INTRO_COMBAT_DIALOG_1_B:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_B", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_A", NarratorState.DEEMPHASISED);
                }
                return;
            case S_INTRO_COMBAT_DIALOG_1_C:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_C", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_B", NarratorState.DEEMPHASISED);
                }
                return;
            case S_INTRO_COMBAT_DIALOG_1_D:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_D", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "INTRO_COMBAT_DIALOG_1_C", NarratorState.DEEMPHASISED);
                }
                return;
            case S_INTRO_COMBAT_CAST_1:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_CAST_1");
                }
                return;
            case S_INTRO_COMBAT_CAST_2:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_CAST_2");
                }
                return;
            case S_INTRO_COMBAT_CAST_3:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_CAST_3");
                }
                return;
            case S_INTRO_COMBAT_CAST_4:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_CAST_4");
                }
                return;
            case S_INTRO_COMBAT_DIALOG_2_A:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_2_A", NarratorState.TAP_TO_CONTINUE);
                }
                return;
            case S_INTRO_COMBAT_DIALOG_2_B:
                if (!isAnyPopupShowing()) {
                    addNarrator(out, "INTRO_COMBAT_DIALOG_2_B", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "INTRO_COMBAT_DIALOG_2_A", NarratorState.DEEMPHASISED);
                }
                return;

            
            // Combat 2
            case S_TEMP_COMBAT_DIALOG_1_A:
                // Combat 2 dialog lines are added with no popup or screen check.
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_A", NarratorState.TAP_TO_CONTINUE);
                return;
            case S_TEMP_COMBAT_DIALOG_1_B:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_B", NarratorState.TAP_TO_CONTINUE);
                return;
            case S_TEMP_COMBAT_DIALOG_1_C:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_C", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_B", NarratorState.DEEMPHASISED);
                return;
            case S_TEMP_COMBAT_DIALOG_1_D:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_D", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_C", NarratorState.DEEMPHASISED);
                return;
            case S_TEMP_COMBAT_DIALOG_1_E:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_E", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_D", NarratorState.DEEMPHASISED);
                return;
            case S_TEMP_COMBAT_DIALOG_1_F:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_F", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_E", NarratorState.DEEMPHASISED);
                return;
            case S_TEMP_COMBAT_DIALOG_1_G:
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_G", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TEMP_COMBAT_DIALOG_1_F", NarratorState.DEEMPHASISED);
                return;
            case S_TEMP_COMBAT_DIALOG_2_A:
                // The closing line of combat 2 is shown only on a TutorialAttackScreen in
                // CH1_COMBAT_4, so it disappears as soon as the fade-out timeline pushes the start
                // screen, while the step is still S_TEMP_COMBAT_DIALOG_2_A. The break here leaves
                // the switch just as a return would.
                RaidInstance raid;
                BaseScreen scrn = RPG.app.getScreenManager().getScreen();
                if (scrn instanceof TutorialAttackScreen) {
                    raid = ((TutorialAttackScreen)scrn).getRaidInstance();
                } else {
                    break;
                }
                if (raid.getEnvType() == EnvironmentType.CH1_COMBAT_4) {
                    addNarrator(out, "TEMP_COMBAT_DIALOG_2_A", NarratorState.TAP_TO_CONTINUE);
                }
                return;
            
            // Interlude
            case S_INTERLUDE_DIALOG_A:
                addNarrator(out, "INTERLUDE_DIALOG_A", NarratorState.TAP_TO_CONTINUE);
                return;
            case S_INTERLUDE_DIALOG_B:
                addNarrator(out, "INTERLUDE_DIALOG_B", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "INTERLUDE_DIALOG_A", NarratorState.DEEMPHASISED);
                return;
            case S_INTERLUDE_DIALOG_C:
                addNarrator(out, "INTERLUDE_DIALOG_C", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "INTERLUDE_DIALOG_B", NarratorState.DEEMPHASISED);
                return;
            case S_INTERLUDE_DIALOG_D:
                addNarrator(out, "INTERLUDE_DIALOG_D", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "INTERLUDE_DIALOG_C", NarratorState.DEEMPHASISED);
                return;
            case S_INTERLUDE_DIALOG_E:
                addNarrator(out, "INTERLUDE_DIALOG_E", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "INTERLUDE_DIALOG_D", NarratorState.DEEMPHASISED);
                return;
                
            // Tutorial 1
            case S_TUT_DIALOG_1_A:
                // Main-menu dialog waits until MainMenuScreen is current; the first of these lines
                // shows INTERLUDE_DIALOG_D as the faded previous line.
                if (isOnScreen(MainMenuScreen.class)) {
                    addNarrator(out, "TUT_DIALOG_1_A", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "INTERLUDE_DIALOG_D", NarratorState.DEEMPHASISED);
                }
                return;
            case S_TUT_DIALOG_1_B:
                if (isOnScreen(MainMenuScreen.class)) {
                    addNarrator(out, "TUT_DIALOG_1_B", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "TUT_DIALOG_1_A", NarratorState.DEEMPHASISED);
                }
                return;
            case S_TUT_DIALOG_1_E:
                if (isOnScreen(MainMenuScreen.class)) {
                    addNarrator(out, "TUT_DIALOG_1_E", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "TUT_DIALOG_1_B", NarratorState.DEEMPHASISED);
                }
                return;
            case S_TUT_DIALOG_1_F:
                if (isOnScreen(MainMenuScreen.class)) {
                    addNarrator(out, "TUT_DIALOG_1_F", NarratorState.TAP_TO_CONTINUE);
                    addNarrator(out, "TUT_DIALOG_1_E", NarratorState.DEEMPHASISED);
                }
                return;
                
            // Chests
            case S_OPEN_CHEST_SCREEN:
                // Chest prompts follow the player from the main menu to the chest list and then
                // the chest detail screen, each shown only on its own screen and, for these first
                // three, only with no popup up.
                if (isOnScreen(MainMenuScreen.class)) {
                    if (!isAnyPopupShowing()) {
                        addNarrator(out, "OPEN_CHEST_SCREEN");
                    }
                }
                return;
            case S_OPEN_GOLD_CHEST_MENU:
                if (isOnScreen(ChestsScreen.class)) {
                    if (!isAnyPopupShowing()) {
                        addNarrator(out, "OPEN_GOLD_CHEST_MENU");
                    }
                }
                return;
            case S_ROLL_GOLD_CHEST:
                if (isOnScreen(ChestDetailScreen.class)) {
                    if (!isAnyPopupShowing()) {
                        addNarrator(out, "ROLL_GOLD_CHEST");
                    }
                }
                return;
            case S_TAP_THROUGH_GOLD_CHEST:
                // Shown between reward windows: hidden while a NewHeroWindow or LootOverlay is on
                // top, so the player closes those first; a tap then moves this step on in
                // GENERIC_TAP_TO_CONTINUE.
                if (!isModalWindowOnTop(NewHeroWindow.class) && !isModalWindowOnTop(LootOverlay.class)) {
                    addNarrator(out, "TAP_THROUGH_GOLD_CHEST", NarratorState.TAP_TO_CONTINUE);
                }
                return;
            case S_TUT_DIALOG_2_A:
                addNarrator(out, "TUT_DIALOG_2_A", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TAP_THROUGH_GOLD_CHEST", NarratorState.DEEMPHASISED);
                return;
            case S_TUT_DIALOG_2_B:
                addNarrator(out, "TUT_DIALOG_2_B", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TUT_DIALOG_2_A", NarratorState.DEEMPHASISED);
                return;
            case S_CLOSE_GOLD_CHEST_POPUP:
                if (isOnScreen(ChestsScreen.class)) {
                    addNarrator(out, "CLOSE_GOLD_CHEST_POPUP");
                }
                return;
            case S_OPEN_SILVER_CHEST_MENU:
                if (isOnScreen(ChestsScreen.class)) {
                    addNarrator(out, "OPEN_SILVER_CHEST_MENU");
                }
                return;
            case S_ROLL_SILVER_CHEST:
                if (isOnScreen(ChestDetailScreen.class)) {
                    addNarrator(out, "ROLL_SILVER_CHEST");
                }
                return;
                
            case S_TAP_THROUGH_SILVER_CHEST:
                if (isOnScreen(ChestDetailScreen.class)) {
                    addNarrator(out, "TAP_THROUGH_SILVER_CHEST");
                }
                return;
            
            // Both side-menu steps only need a BaseMenuScreen to be current; getPointers decides
            // which button to point at.
            case S_OPEN_MAIN_MENU:
                if (isOnScreen(BaseMenuScreen.class)) {
                    addNarrator(out, "OPEN_MAIN_MENU");
                }
                return;
            case S_OPEN_HERO_MENU:
                if (isOnScreen(BaseMenuScreen.class)) {
                    addNarrator(out, "OPEN_HERO_MENU");
                }
                return;
                
            case S_SELECT_CENTAUR:
                if (isOnScreen(HeroManagementScreen.class)) {
                    if (!isAnyPopupShowing()) {
                        addNarrator(out, "SELECT_CENTAUR");
                    }
                }
                return;
            
            case S_TAP_EQUIPMENT_SLOT:
                // These three steps are tied to the top modal window rather than the screen:
                // HeroSummaryWindow for the slot and for closing, CraftingWindow for the equip
                // button.
                if (isModalWindowOnTop(HeroSummaryWindow.class)) {
                    addNarrator(out, "TAP_EQUIPMENT_SLOT");
                }
                return;
                
            case S_TAP_EQUIP_BUTTON:
                if (isModalWindowOnTop(CraftingWindow.class)) {
                    addNarrator(out, "TAP_EQUIP_BUTTON");
                }
                return;
            
            case S_CLOSE_CENTAUR:
                if (isModalWindowOnTop(HeroSummaryWindow.class)) {
                    addNarrator(out, "CLOSE_CENTAUR");
                }
                return;
            case S_CLOSE_HERO_LIST:
                if (isOnScreen(HeroManagementScreen.class)) {
                    addNarrator(out, "CLOSE_HERO_LIST");
                }
                return;
            case S_OPEN_CAMPAIGN_SCREEN:
                if (isOnScreen(MainMenuScreen.class)) {
                    addNarrator(out, "OPEN_CAMPAIGN_SCREEN");
                }
                return;

            case S_OPEN_FIRST_LEVEL:
                if (isOnScreen(CampaignChooserScreen.class)) {
                    addNarrator(out, "OPEN_FIRST_LEVEL");
                }
                return;
            case S_CONTINUE_ON_COMBAT_INFO:
                if (isOnScreen(CampaignBattleInfoScreen.class)) {
                    addNarrator(out, "CONTINUE_ON_COMBAT_INFO");
                }
                return;

            case S_SELECT_HEROS:
                if (isOnScreen(CampaignHeroSelectionScreen.class)) {
                    addNarrator(out, "SELECT_HEROS");
                }
                return;
            case S_START_BATTLE:
                // While getHeroIndexToEquip returns 0 or more, S_START_BATTLE still shows the
                // SELECT_HEROS line; only at -1 or -2 does it show START_BATTLE, and in both cases
                // only on CampaignHeroSelectionScreen.
                if (getHeroIndexToEquip() >= 0) {
                    if (isOnScreen(CampaignHeroSelectionScreen.class)) {
                        addNarrator(out, "SELECT_HEROS");
                    }
                } else if (isOnScreen(CampaignHeroSelectionScreen.class)) {
                    addNarrator(out, "START_BATTLE");
                }
                return;
            // Campaign-battle dialog is shown with no screen check; the act only reaches these
            // steps after the S_TUT_PRE_WAIT_1 timer has paused combat.
            case S_TUT_DIALOG_3_A:
                addNarrator(out, "TUT_DIALOG_3_A", NarratorState.TAP_TO_CONTINUE);
                return;
            case S_TUT_DIALOG_3_B:
                addNarrator(out, "TUT_DIALOG_3_B", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TUT_DIALOG_3_A", NarratorState.DEEMPHASISED);
                return;
            case S_TUT_DIALOG_3_C:
                addNarrator(out, "TUT_DIALOG_3_C", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TUT_DIALOG_3_B", NarratorState.DEEMPHASISED);
                return;
            case S_TUT_DIALOG_3_D:
                addNarrator(out, "TUT_DIALOG_3_D", NarratorState.TAP_TO_CONTINUE);
                addNarrator(out, "TUT_DIALOG_3_C", NarratorState.DEEMPHASISED);
                return;
            // Shown only while the victory window is on top; viewing CampaignChooserScreen
            // afterwards moves the act to the closing remark.
            case S_CONTINUE_ON_VICTORY:
                if (isModalWindowOnTop(LootBattleVictoryWindow.class)) {
                    addNarrator(out, "CONTINUE_ON_VICTORY");
                }
                return;
            case S_TUT_CLOSING_REMARK:
                addNarrator(out, "TUT_CLOSING_REMARK");
                return;
        }
    }

    /**
     * Adds the UI elements to point at for the current step. Several steps list elements from
     * every screen along their route at once, from the main-screen button down to the final
     * button. Steps without a case add nothing.
     */
    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct userAct, List<TutorialPointerInfo> out) {
        switch (userAct.getStep()) {
            // In combat 1 each cast step points at one hero button by index: 4 for the first cast
            // (DRAGON_LADY), 2 for the second (ELECTROYETI), 1 for the third (UNSTABLE_UNDERSTUDY)
            // and 0 for the fourth (CRIMSON_WITCH), the same order in which ACTIVE_SKILL_USED
            // waits for those heroes. Nothing is added while a popup shows.
            case S_INTRO_COMBAT_CAST_4:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ATTACK_SCREEN_HERO_BUTTON,"").setPointAtIndex(0));
                break;
                
            case S_INTRO_COMBAT_CAST_3:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ATTACK_SCREEN_HERO_BUTTON,"").setPointAtIndex(1));
                break;
                
            case S_INTRO_COMBAT_CAST_2:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ATTACK_SCREEN_HERO_BUTTON,"").setPointAtIndex(2));
                break;
                
            case S_INTRO_COMBAT_CAST_1:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.ATTACK_SCREEN_HERO_BUTTON, "").setPointAtIndex(4));
                break;
            // The three gold chest steps share one list: the main-screen chests button, chest slot
            // 2 and its buy-one button.
            case S_OPEN_CHEST_SCREEN:
            case S_OPEN_GOLD_CHEST_MENU:
            case S_ROLL_GOLD_CHEST:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CHESTS_BUTTON, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CHEST_SCREEN_CHEST_2, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CHEST_DETAILS_BUY_ONE_LEVEL_2, ""));
                break;
            // Points at the close control of whichever reward window is on top, the new-hero
            // overlay's or the generic one; nothing when neither is on top.
            case S_TAP_THROUGH_GOLD_CHEST:
                if (isModalWindowOnTop(NewHeroWindow.class)) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY, ""));
                } else if (isModalWindowOnTop(LootOverlay.class)) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                }
                break;
            // With a popup up, point at the new-hero overlay's close button when that element is
            // showing, else at the generic close button; with no popup, point at the back button,
            // since leaving the gold chest detail screen is what LEAVE_SCREEN turns into the
            // silver chest step.
            case S_CLOSE_GOLD_CHEST_POPUP:
                if (isAnyPopupShowing()) {
                    if (isUIElementShowing(UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY.name())) {
                        out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY, ""));
                    } else {
                        out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                    }
                    
                } else {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BACK_BUTTON, ""));
                }
                break;
            // Silver chest steps list chest slot 1, and its buy-one button when rolling, together
            // with the main-screen chests button.
            case S_OPEN_SILVER_CHEST_MENU:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CHEST_SCREEN_CHEST_1, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CHESTS_BUTTON, ""));
                break;
            case S_ROLL_SILVER_CHEST:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CHEST_DETAILS_BUY_ONE_LEVEL_1, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CHEST_SCREEN_CHEST_1, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CHESTS_BUTTON, ""));
                break;
            case S_TAP_THROUGH_SILVER_CHEST:
                if (isModalWindowOnTop(LootOverlay.class)) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                }
                break;
            // From here on most cases return rather than break; the effect is the same, since
            // nothing follows the switch.
            case S_OPEN_MAIN_MENU:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                return;
            case S_OPEN_HERO_MENU:
                // Points at the side menu's hero entry when the menu is already open, otherwise at
                // the button that opens it.
                if (isSideMenuOpen()) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                } else {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BASE_MENU_BUTTON, ""));
                }
                return;
            case S_SELECT_CENTAUR:
                if (isAnyPopupShowing()) {
                    break;
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_MGMT_CENTUAR, ""));
                return;
            case S_TAP_EQUIPMENT_SLOT:
                if (isModalWindowOnTop(HeroSummaryWindow.class)) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_SUMMARY_ITEM_SLOT, "").setPointAtIndex(0));
                }
                return;
            
            case S_TAP_EQUIP_BUTTON:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CRAFTING_WINDOW_EQUIP_BUTTON, ""));
                return;
                
            case S_CLOSE_CENTAUR:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                return;

            case S_CLOSE_HERO_LIST:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BACK_BUTTON, ""));
                return;

            // Close any popup first, then tap the campaign button on the main menu, or use the
            // back button from any other screen.
            case S_OPEN_CAMPAIGN_SCREEN:
                if (isAnyPopupShowing()) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CLOSE_WINDOW, ""));
                } else if (isOnScreen(MainMenuScreen.class)) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON, ""));
                } else {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.BACK_BUTTON, ""));
                }
                return;
            case S_OPEN_FIRST_LEVEL:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON, ""));
                return;
            case S_CONTINUE_ON_COMBAT_INFO:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CAMPAIGN_BATTLE_INFO_CONTINUE, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON, ""));
                return;
            // Points at the hero entry with the index getHeroIndexToEquip returns, plus the
            // battle-info continue and main-screen campaign buttons from earlier on the route.
            case S_SELECT_HEROS:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_LIST_VIEW_HERO, "").setPointAtIndex(getHeroIndexToEquip()));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CAMPAIGN_BATTLE_INFO_CONTINUE, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON, ""));
                return;
            case S_START_BATTLE:
                // Switches between the next hero to add and the fight button, by the same test
                // getNarrators uses for this step.
                int index = getHeroIndexToEquip();
                if (index >= 0) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_LIST_VIEW_HERO, "").setPointAtIndex(index));
                } else {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_CHOOSER_FIGHT_BUTTON, ""));
                }
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CAMPAIGN_BATTLE_INFO_CONTINUE, ""));
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON, ""));
                return;

            case S_CONTINUE_ON_VICTORY:
                out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.VICTORY_CONTINUE_BUTTON, ""));
                break;
        }
    }

    /**
     * Identifies this act as the INTRO tutorial act, version 1.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.INTRO;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Answers whether a tutorial restriction or display option is on at the current step. Most
     * flags are on for a step range, and any flag without a case is off. Example: at step 45
     * (S_TUT_DIALOG_2_A) MAIN_SCREEN_DO_CAMERA_PAN is off since 45 > 42, HIDE_CHAT is on since 45
     * < 72, and PREVENT_NON_CENTAUR_EQUIPPING is on since 45 <= 55.
     */
    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct userAct, TutorialFlag flag) {
        final int step = userAct.getStep();
        switch (flag) {
            // Steps 0 to 42 keep the main-screen camera pan on, up to opening the gold chest menu.
            case MAIN_SCREEN_DO_CAMERA_PAN:
                if (step <= S_OPEN_GOLD_CHEST_MENU) {
                    return true;
                }
                return false;
            // Steps 0 to 40 (P_LAST_STEP_OF_INTERLUDE) cover both scripted combats, the interlude
            // and the first main-menu dialog; the next two flags use the same bound.
            case SUPRESS_NORMAL_SCREEN_AFTER_SPLASH:
                if (step <= P_LAST_STEP_OF_INTERLUDE) {
                    return true;
                }
                return false;
                
            case BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN:
                if (step <= P_LAST_STEP_OF_INTERLUDE) {
                    return true;
                }
                return false;

            case ATTACK_SCREEN_HIDE_TOP_HUD:
                if (step <= P_LAST_STEP_OF_INTERLUDE) {
                    return true;
                }
                return false;
                
            case ATTACK_SCREEN_FADE_OUT_HERO_BUTTONS:
                // On for steps 63 to 68 while the battle is on stage 1. In that range the cast
                // requires the current screen to be a CampaignAttackScreen.
                if (step >= S_TUT_WAIT_FOR_STAGE_3 && step <= S_TUT_DIALOG_3_D) {
                    BaseScreen scrn = RPG.app.getScreenManager().getScreen();
                    if (((CampaignAttackScreen)scrn).getCurrStage() == 1) {
                        return true;
                    }
                }
                return false;
                
            case ATTACK_SCREEN_HIDE_HERO_BUTTONS:
                // Hero buttons are hidden during combat 1's opening dialog (1 to 5), during all of
                // combat 2 and the first interlude line (18 to 29), and during the campaign
                // battle's dialog (64 to 68); step 0 is not included.
                if (step > S_INITAL && step <= S_INTRO_COMBAT_DIALOG_1_D) {
                    return true;
                } else if (step >= S_TEMP_COMBAT_PRE_WAIT_1 && step <= S_INTERLUDE_DIALOG_A) {
                    return true;
                } else if (step >= S_TUT_PRE_WAIT_1 && step <= S_TUT_DIALOG_3_D) {
                    return true;
                }
                return false;

            case MAIN_SCREEN_HIDE_TOP_HUD:
                if (step <= S_OPEN_GOLD_CHEST_MENU) {
                    return true;
                }
                return false;

            // Chests stay hidden until S_OPEN_CHEST_SCREEN (41).
            case MAIN_SCREEN_HIDE_CHESTS:
                if (step < S_OPEN_CHEST_SCREEN) {
                    return true;
                }
                return false;

            case HIDE_CHAT:
                if (step < S_DONE) {
                    return true;
                }
                return false;
                
            case MAIN_SCREEN_HIDE_NON_TUTORIAL_OBJECTS:
                if (step < S_DONE) {
                    return true;
                }
                return false;
                
            // The campaign is highlighted for steps 58 to 62, while the player is led into the
            // first level.
            case MAIN_SCREEN_HIGHLIGHT_CAMPAIGN:
                if (step >= S_OPEN_CAMPAIGN_SCREEN && step <= S_START_BATTLE) {
                    return true;
                }
                return false;
                
            case MAIN_SCREEN_HIDE_OBJECT_NAMES:
            case MAIN_SCREEN_DISABLE_CAMPAIGN_BUTTON:
                if (step < S_OPEN_CAMPAIGN_SCREEN) {
                    return true;
                }
                return false;

            case MAIN_SCREEN_HIDE_SIGN_IN_NAME:
            case MAIN_SCREEN_DISABLE_SIGN_IN_BUTTON:
                if (step < S_DONE) {
                    return true;
                }
                return false;

            // The silver chest stays locked until step 48, so the gold chest is rolled first.
            case CHEST_SCREEN_PREVENT_OPENING_SILVER_CHEST:
                if (step < S_OPEN_SILVER_CHEST_MENU) {
                    return true;
                }
                return false;
                
            case CHEST_SCREEN_PREVENT_10_X_ROLLS:
            case HERO_SUMMARY_WINDOW_HIDE_LEFT_AND_RIGHT_ARROWS:
            case CHEST_SCREEN_PREVENT_OPENING_SOUL_CHEST:
            case CHEST_SCREEN_PREVENT_OPENING_EVENT_CHEST:
            case CHEST_SCREEN_PREVENT_OPENING_PURPLE_CHEST:
            case CHEST_SCREEN_PREVENT_OPENING_ORANGE_CHEST:
            case HIDE_TAP_FOR_DETAILS_ON_LOOT:
            case HIDE_MAIN_MENU_RED_NOTIF_BADGES:
            case HIDE_SIDE_MENU_RED_NOTIF_BADGES:
            case HIDE_RESOURCE_SALES:
                if (step < S_DONE) {
                    return true;
                }
                return false;
            
            // On up to and including S_TAP_EQUIP_BUTTON (55).
            case PREVENT_NON_CENTAUR_EQUIPPING:
                if (step <= S_TAP_EQUIP_BUTTON) {
                    return true;
                }
                return false;
                
            // On only at exactly S_SELECT_HEROS; at S_START_BATTLE continuing is allowed.
            case HERO_CHOOSER_PREVENT_CONTINUE:
                if (step == S_SELECT_HEROS) {
                    return true;
                }
                return false;
                
            // On for steps 56 to 58.
            case HERO_SUMMARY_WINDOW_CLOSE_POP_TO_MAIN_MENU:
                if (step >= S_CLOSE_CENTAUR && step <= S_OPEN_CAMPAIGN_SCREEN) {
                    return true;
                }
                return false;

            // On at every step, S_DONE included.
            case ATTACK_SCREEN_SHOW_TAP_TO_CONTINUE_TEXT:
                return true;
            
            case NARRATOR_VIEW_SHOW_TAP_TO_CONTINUE_TEXT:
                if (step < S_OPEN_CHEST_SCREEN) {
                    return true;
                }
                return false;
                
            // No upper bound, so this stays on at S_DONE too.
            case CAMPAIGN_BATTLE_INFO_HIGHLIGHT_CONTINUE:
                if (step >= S_OPEN_FIRST_LEVEL) {
                    return true;
                }
                return false;

            case CRATING_WINDOW_ONLY_SHOW_FIRST_CARD:
                if (step < S_DONE) {
                    return true;
                }
                return false;
        }
        // Flags without a case are off at every step.
        return false;
    }

    /**
     * Moves the step in response to app, UI and combat transitions and drives the staged scenes.
     * Each case reads the step captured once on entry, so a changeStep made in one block is not
     * seen by the blocks after it in the same call. Transitions that match no rule for the current
     * step leave it unchanged.
     */
    @Override
    public void onTutorialTransition(final IUser<?> user, final IUserTutorialAct userAct, final TutorialTransition transition, final Map<TransitionDataType, Object> data) {
        final int step = userAct.getStep();
        switch (transition) {
            case START_APP:
                // A restart from step 0 through 40 replays combat 1 from its start; the 2.5 second
                // event timer then reaches the GENERIC_TIMER_EVENT case for
                // S_INTRO_COMBAT_PRE_WAIT_1, which pauses for the first dialog.
                if (step >= S_INITAL && step <= P_LAST_STEP_OF_INTERLUDE) {
                    changeStep(user,  userAct, S_INTRO_COMBAT_PRE_WAIT_1);
                    
                    TutorialAttackScreen screen = startCombat1();
                    screen.startGenericTutorialEventTimer(2.5f);
                }
                
                // A restart during the chest steps (41 to 50) resumes by roll counts: with gold
                // rolls at zero or below, back to S_OPEN_CHEST_SCREEN; otherwise with silver rolls
                // at zero or below, to S_OPEN_SILVER_CHEST_MENU; otherwise to S_OPEN_MAIN_MENU.
                if (step >= S_OPEN_CHEST_SCREEN && step < S_OPEN_MAIN_MENU) {
                    if (hasCentaurRigged(user)) {
                        changeStep(user, userAct, S_OPEN_CHEST_SCREEN);
                    } else if (hasCrownRigged(user)) {
                        changeStep(user, userAct, S_OPEN_SILVER_CHEST_MENU);
                    } else {
                        changeStep(user, userAct, S_OPEN_MAIN_MENU);
                    }
                }
                
                // A restart inside the equipping steps (52 to 55) goes back to opening the side
                // menu, through changeStepForce rather than changeStep.
                if (step > S_OPEN_MAIN_MENU && step <= S_TAP_EQUIP_BUTTON) {
                    changeStepForce(user, userAct, S_OPEN_MAIN_MENU);
                }
                
                // From closing the centaur window up to the victory window (56 to 69), a restart
                // resumes at S_OPEN_CAMPAIGN_SCREEN; step 70 is left as it is.
                if (step >= S_CLOSE_CENTAUR && step < S_CONTINUE_ON_VICTORY) {
                    changeStep(user, userAct, S_OPEN_CAMPAIGN_SCREEN);
                }
                
                // With the crown already on the hero, any step up to 57 also jumps to
                // S_OPEN_CAMPAIGN_SCREEN.
                if (step <= S_CLOSE_HERO_LIST && hasCrownEquiped(user)) {
                    changeStep(user, userAct, S_OPEN_CAMPAIGN_SCREEN);
                }
                
                // A restart on the closing remark completes the act: an ACT_COMPLETE transition
                // event carrying this act's type is dispatched before the step is set to S_DONE,
                // the same pattern VIEW_SCREEN and LEAVE_SCREEN use.
                if (step == S_TUT_CLOSING_REMARK) {
                    TutorialTransitionEvent event = EventPool.createTutorialTransitionEvent(user, TutorialTransition.ACT_COMPLETE);
                    event.getTransitionData().put(TransitionDataType.TYPE, getType());
                    EventHelper.dispatchEvent(event);
                    changeStep(user,  userAct, S_DONE);
                }
                
                break;

            // Taps advance dialog steps one at a time. Steps that end a dialog also resume combat
            // and, where a timed wait follows, start a combat timer.
            case GENERIC_TAP_TO_CONTINUE:
                switch (step) {
                    // Intro Combat
                    case S_INTRO_COMBAT_DIALOG_1_A:
                        changeStep(user,  userAct, S_INTRO_COMBAT_DIALOG_1_B);
                        break;
                    case S_INTRO_COMBAT_DIALOG_1_B:
                        changeStep(user,  userAct, S_INTRO_COMBAT_DIALOG_1_C);
                        break;
                    case S_INTRO_COMBAT_DIALOG_1_C:
                        changeStep(user,  userAct, S_INTRO_COMBAT_DIALOG_1_D);
                        break;
                    // Last opening line: combat resumes with a 4 second timer, and
                    // S_INTRO_COMBAT_WAIT_1 is left only through its GENERIC_TIMER_EVENT case.
                    case S_INTRO_COMBAT_DIALOG_1_D:
                        changeStep(user,  userAct, S_INTRO_COMBAT_WAIT_1);
                        EventHelper.dispatchEvent(new ResumeCombatEvent());
                        TutorialHelper.startCombatTimerEvent(4F);
                        break;
                    case S_INTRO_COMBAT_DIALOG_2_A:
                        changeStep(user,  userAct, S_INTRO_COMBAT_DIALOG_2_B);
                        break;
                    // Combat is resumed for the death scene, which plays on the current
                    // TutorialAttackScreen and ends by starting the timer that the
                    // S_INTRO_COMBAT_VFX timer case waits for.
                    case S_INTRO_COMBAT_DIALOG_2_B:
                        EventHelper.dispatchEvent(new ResumeCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_VFX);
                        
                        RPG.app.getScreenManager().getScreen();
                        playDeathScene();
                        break;

                    // Temp Combat
                    case S_TEMP_COMBAT_DIALOG_1_A:
                        // The first tap resumes combat with a 1.5 second timer; the
                        // GENERIC_TIMER_EVENT case for S_TEMP_COMBAT_ENEMIES_ENTER then pauses
                        // again for DIALOG_1_B.
                        changeStep(user,  userAct, S_TEMP_COMBAT_ENEMIES_ENTER);
                        EventHelper.dispatchEvent(new ResumeCombatEvent());
                        TutorialHelper.startCombatTimerEvent(1.5F);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_B:
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_C);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_C:
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_D);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_D:
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_E);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_E:
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_F);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_F:
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_G);
                        break;
                    case S_TEMP_COMBAT_DIALOG_1_G:
                        // Combat then runs with a 6 second timer, whose event pauses it at
                        // S_TEMP_COMBAT_DIALOG_2_A; if combat ends first, TUTORIAL_COMABT_OVER
                        // goes to the interlude instead.
                        changeStep(user,  userAct, S_TEMP_COMBAT_WAIT_1);
                        EventHelper.dispatchEvent(new ResumeCombatEvent());
                        TutorialHelper.startCombatTimerEvent(6F);
                        break;
                    case S_TEMP_COMBAT_DIALOG_2_A:
                        // Guarded by transitioningOut so repeated taps during the fade-out do not
                        // queue another timeline or push another start screen.
                        if (!transitioningOut) {
                            EventHelper.dispatchEvent(new ResumeCombatEvent());
                            BaseScreen scrn = RPG.app.getScreenManager().getScreen();
                            Timeline timeline = Timeline.createSequence();
                            if (scrn instanceof TutorialAttackScreen) {
                                final TutorialAttackScreen screen = (TutorialAttackScreen) scrn;
                                // On a TutorialAttackScreen the attackers are set running and the
                                // curtain fades from transparent to opaque black over 1.5 seconds;
                                // on another screen the fade is skipped and the timeline starts
                                // with the push.
                                screen.makeAttackersRun();
                                screen.getCurtain().setColor(0, 0, 0, 0);
                                timeline.push(Tween.to(screen.getCurtain(), 7, 1.5f).target(0, 0, 0, 1).delay(0f));
                            }
                            
                            timeline.push(Tween.call(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    pushStartScreen();
                                }
                            }));
                            // The step moves to the interlude 2 seconds after the start screen is
                            // pushed, once that screen's 2 second fade-in has run.
                            timeline.push(Tween.call(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    changeStep(user, userAct, S_INTERLUDE_DIALOG_A);
                                }
                            })
                            .delay(2f));
                            RPG.app.getTweenManager().add(timeline);
                            // Set after the timeline is queued; cleared again by clear() or by the
                            // next timer event at S_TEMP_COMBAT_WAIT_1.
                            transitioningOut = true;
                        }
                        break;
                                
                        
                        
                    // InterludeDialog
                    case S_INTERLUDE_DIALOG_A:
                        changeStep(user,  userAct, S_INTERLUDE_DIALOG_B);
                        break;
                    case S_INTERLUDE_DIALOG_B:
                        changeStep(user,  userAct, S_INTERLUDE_DIALOG_C);
                        break;
                    case S_INTERLUDE_DIALOG_C:
                        changeStep(user,  userAct, S_INTERLUDE_DIALOG_D);
                        break;
                    case S_INTERLUDE_DIALOG_D:
                        changeStep(user,  userAct, S_INTERLUDE_DIALOG_E);
                        break;
                    // The last interlude line hands over to the main-menu dialog, whose lines wait
                    // for MainMenuScreen in getNarrators.
                    case S_INTERLUDE_DIALOG_E:
                        changeStep(user,  userAct, S_TUT_DIALOG_1_A);
                        break;

                    // TutorialDialog
                    case S_TUT_DIALOG_1_A:
                        changeStep(user,  userAct, S_TUT_DIALOG_1_B);
                        break;
                    case S_TUT_DIALOG_1_B:
                        changeStep(user,  userAct, S_TUT_DIALOG_1_E);
                        break;
                    // The main-menu dialog goes 35, 36, 39 and then on to the chest steps.
                    case S_TUT_DIALOG_1_E:
                        changeStep(user,  userAct, S_OPEN_CHEST_SCREEN);
                        break;

                    // Crowd Acquisition
                    case S_TAP_THROUGH_GOLD_CHEST:
                        // After the new-hero reward, taps run through two dialog lines and then to
                        // S_CLOSE_GOLD_CHEST_POPUP.
                        changeStep(user,  userAct, S_TUT_DIALOG_2_A);
                        break;
                    case S_TUT_DIALOG_2_A:
                        changeStep(user,  userAct, S_TUT_DIALOG_2_B);
                        break;
                    case S_TUT_DIALOG_2_B:
                        changeStep(user,  userAct, S_CLOSE_GOLD_CHEST_POPUP);
                        break;

                    case S_TUT_DIALOG_3_A:
                        changeStep(user,  userAct, S_TUT_DIALOG_3_B);
                        break;
                    case S_TUT_DIALOG_3_B:
                        changeStep(user,  userAct, S_TUT_DIALOG_3_C);
                        break;
                    case S_TUT_DIALOG_3_C:
                        changeStep(user,  userAct, S_TUT_DIALOG_3_D);
                        break;
                    // The final campaign-battle line resumes combat; MODAL_WINDOW_SHOWN then waits
                    // for the victory window.
                    case S_TUT_DIALOG_3_D:
                        changeStep(user,  userAct, S_TUT_WAIT_FOR_COMBAT);
                        EventHelper.dispatchEvent(new ResumeCombatEvent());
                        break;
                }
                break;

            // Timer events each end a timed wait; most pause combat and move on to the next dialog
            // or cast step.
            case GENERIC_TIMER_EVENT:
                switch (step) {
                    case S_INTRO_COMBAT_PRE_WAIT_1:
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_DIALOG_1_A);
                        break;
                    // Each wait in combat 1 fills one hero's energy, pauses, and moves to the
                    // matching cast step, where getPointers shows that hero's button and
                    // ACTIVE_SKILL_USED waits for that hero's skill. The order is DRAGON_LADY,
                    // ELECTROYETI, UNSTABLE_UNDERSTUDY, CRIMSON_WITCH.
                    case S_INTRO_COMBAT_WAIT_1:
                        EventHelper.dispatchEvent(new ForceFullEnergy(UnitType.DRAGON_LADY));
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_CAST_1);
                        break;
                    case S_INTRO_COMBAT_WAIT_2:
                        EventHelper.dispatchEvent(new ForceFullEnergy(UnitType.ELECTROYETI));
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_CAST_2);
                        break;
                    case S_INTRO_COMBAT_WAIT_3:
                        EventHelper.dispatchEvent(new ForceFullEnergy(UnitType.UNSTABLE_UNDERSTUDY));
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_CAST_3);
                        break;
                    case S_INTRO_COMBAT_WAIT_4:
                        EventHelper.dispatchEvent(new ForceFullEnergy(UnitType.CRIMSON_WITCH));
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_INTRO_COMBAT_CAST_4);
                        break;
                    // The death scene's final timer leads here: combat 2 is built and pushed
                    // before the step moves to its pre-wait, whose own 1.2 second timer then
                    // pauses for the first dialog.
                    case S_INTRO_COMBAT_VFX:
                        // Start next phase
                        startCombat2();
                        changeStep(user,  userAct, S_TEMP_COMBAT_PRE_WAIT_1);
                        break;
                    case S_TEMP_COMBAT_PRE_WAIT_1:
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_A);
                        break;
                    case S_TEMP_COMBAT_ENEMIES_ENTER:
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_1_B);
                        break;
                    case S_TEMP_COMBAT_WAIT_1:
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        // Clears the fade-out guard on entering the closing dialog, so its tap can
                        // queue the fade-out.
                        transitioningOut = false;
                        changeStep(user,  userAct, S_TEMP_COMBAT_DIALOG_2_A);
                        break;
                    // Reached from NEW_COMBAT_STAGE_STARTED with a 3 second timer; pausing here
                    // opens the campaign battle's dialog.
                    case S_TUT_PRE_WAIT_1:
                        EventHelper.dispatchEvent(new PauseCombatEvent());
                        changeStep(user,  userAct, S_TUT_DIALOG_3_A);
                        break;
                }
                break;

            // The UNIT entry is cast for any step and dereferenced at the four cast steps, so it
            // must be a non-null Unit there.
            case ACTIVE_SKILL_USED:
                Unit unit = (Unit) data.get(TransitionDataType.UNIT);
                // A skill from any other hero leaves the step alone, so only the hero the pointer
                // shows moves the script on. The first three casts resume with a 4.5 second timer
                // for the next wait; the fourth resumes with no timer and waits for
                // TUTORIAL_COMABT_OVER.
                switch (step) {
                    case S_INTRO_COMBAT_CAST_1:
                        if (unit.getData().getType() == UnitType.DRAGON_LADY) {
                            changeStep(user,  userAct, S_INTRO_COMBAT_WAIT_2);
                            EventHelper.dispatchEvent(new ResumeCombatEvent());
                            TutorialHelper.startCombatTimerEvent(4.5F);
                        }
                        break;
                    case S_INTRO_COMBAT_CAST_2:
                        if (unit.getData().getType() == UnitType.ELECTROYETI) {
                            changeStep(user,  userAct, S_INTRO_COMBAT_WAIT_3);
                            EventHelper.dispatchEvent(new ResumeCombatEvent());
                            TutorialHelper.startCombatTimerEvent(4.5F);
                        }
                        break;
                    case S_INTRO_COMBAT_CAST_3:
                        if (unit.getData().getType() == UnitType.UNSTABLE_UNDERSTUDY) {
                            changeStep(user,  userAct, S_INTRO_COMBAT_WAIT_4);
                            EventHelper.dispatchEvent(new ResumeCombatEvent());
                            TutorialHelper.startCombatTimerEvent(4.5F);
                        }
                        break;
                    case S_INTRO_COMBAT_CAST_4:
                        if (unit.getData().getType() == UnitType.CRIMSON_WITCH) {
                            changeStep(user,  userAct, S_INTRO_COMBAT_WAIT_5);
                            EventHelper.dispatchEvent(new ResumeCombatEvent());
                        }
                        break;
                }
                break;

            // Combat end is sorted by step range: at or below 14 it is combat 1, and its closing
            // dialog follows; 15 to 27 is combat 2, which goes straight to the interlude over a
            // newly pushed empty combat screen. From 28 on nothing happens.
            case TUTORIAL_COMABT_OVER:
                if (step <= S_INTRO_COMBAT_WAIT_5) {
                    // Combat 1 Over
                    changeStep(user, userAct, S_INTRO_COMBAT_DIALOG_2_A);
                } else if (step <= S_TEMP_COMBAT_WAIT_1) {
                    // Combat 2 Over
                    changeStep(user, userAct, S_INTERLUDE_DIALOG_A);
                    pushInterludeScreen();
                }
                break;

            // Screen views move the step on when the player reaches the screen the current step
            // points to; the SCREEN entry is cast to BaseScreen.
            case VIEW_SCREEN:
                final BaseScreen scrn = (BaseScreen) data.get(TransitionDataType.SCREEN);
                if (step == S_OPEN_CHEST_SCREEN && (scrn instanceof ChestsScreen)) {
                    changeStep(user,  userAct, S_OPEN_GOLD_CHEST_MENU);
                }
                // Only a GOLD chest detail screen counts here, and only a SILVER one in the next
                // check; opening another chest leaves the step.
                if (step == S_OPEN_GOLD_CHEST_MENU && (scrn instanceof ChestDetailScreen)) {
                    if (((ChestDetailScreen)scrn).getType() == ChestType.GOLD) {
                        changeStep(user,  userAct, S_ROLL_GOLD_CHEST);
                    }
                }
                if (step == S_OPEN_SILVER_CHEST_MENU && (scrn instanceof ChestDetailScreen)) {
                    if (((ChestDetailScreen)scrn).getType() == ChestType.SILVER) {
                        changeStep(user,  userAct, S_ROLL_SILVER_CHEST);
                    }
                }
                if (step == S_OPEN_HERO_MENU && (scrn instanceof HeroManagementScreen)) {
                    changeStep(user,  userAct, S_SELECT_CENTAUR);
                }
                // Reaching the campaign chooser from step 56, 57 or 58 skips to choosing the first
                // level.
                if (step >= S_CLOSE_CENTAUR && step <= S_OPEN_CAMPAIGN_SCREEN && (scrn instanceof CampaignChooserScreen)) {
                    changeStep(user,  userAct, S_OPEN_FIRST_LEVEL);
                }
                if (step == S_OPEN_FIRST_LEVEL && (scrn instanceof CampaignBattleInfoScreen)) {
                    changeStep(user,  userAct, S_CONTINUE_ON_COMBAT_INFO);
                }
                if (step == S_CONTINUE_ON_COMBAT_INFO && (scrn instanceof CampaignHeroSelectionScreen)) {
                    // -1 means no hero is left to add, so the fight step follows; any other value,
                    // -2 included, goes to hero selection. Example: a lineup with room and one
                    // unassigned hero at index 0 returns 0, giving S_SELECT_HEROS.
                    if (getHeroIndexToEquip() == -1) {
                        changeStep(user,  userAct, S_START_BATTLE);
                    } else {
                        changeStep(user,  userAct, S_SELECT_HEROS);
                    }
                    
                }
                if ((step == S_START_BATTLE || step == S_SELECT_HEROS) && (scrn instanceof CampaignAttackScreen)) {
                    // Chapter 0, level 0 continues the script into the tutorial battle; entering
                    // any other level completes the act at once.
                    if (((CampaignAttackScreen)scrn).getChapter() == 0 && ((CampaignAttackScreen)scrn).getLevel() == 0) {
                        changeStep(user,  userAct, S_TUT_WAIT_FOR_STAGE_3);
                    } else {
                        TutorialTransitionEvent event = EventPool.createTutorialTransitionEvent(user, TutorialTransition.ACT_COMPLETE);
                        event.getTransitionData().put(TransitionDataType.TYPE, getType());
                        EventHelper.dispatchEvent(event);
                        changeStep(user,  userAct, S_DONE);
                    }
                }
                // Returning to the chooser after victory brings up the closing remark.
                if (step == S_CONTINUE_ON_VICTORY && scrn instanceof CampaignChooserScreen) {
                    changeStep(user,  userAct, S_TUT_CLOSING_REMARK);
                }
                break;
                
            // Leaving a screen also moves the step; here the SCREEN entry holds the screen that
            // was left.
            case LEAVE_SCREEN:
                final BaseScreen leftScreen = (BaseScreen) data.get(TransitionDataType.SCREEN);
                // Leaving the gold chest detail screen moves on to the silver chest.
                if (step == S_CLOSE_GOLD_CHEST_POPUP && (leftScreen instanceof ChestDetailScreen)) {
                    if (((ChestDetailScreen)leftScreen).getType() == ChestType.GOLD) {
                        changeStep(user,  userAct, S_OPEN_SILVER_CHEST_MENU);
                    }
                }
                
                if (step == S_CLOSE_HERO_LIST && (leftScreen instanceof HeroManagementScreen)) {
                    changeStep(user,  userAct, S_OPEN_CAMPAIGN_SCREEN);
                }
                
                // Leaving the chooser after the closing remark completes the act, dispatching
                // ACT_COMPLETE before setting S_DONE.
                if (step == S_TUT_CLOSING_REMARK && (leftScreen instanceof CampaignChooserScreen)) {
                    TutorialTransitionEvent event = EventPool.createTutorialTransitionEvent(user, TutorialTransition.ACT_COMPLETE);
                    event.getTransitionData().put(TransitionDataType.TYPE, getType());
                    EventHelper.dispatchEvent(event);
                    changeStep(user,  userAct, S_DONE);
                }
                // Leaving any screen at S_SELECT_CENTAUR sends the player back to opening the side
                // menu.
                if (step == S_SELECT_CENTAUR) {
                    changeStep(user,  userAct, S_OPEN_MAIN_MENU);
                }
                // Leaving an attack screen between steps 56 and 69, before the victory window
                // step, restarts the route at S_OPEN_CAMPAIGN_SCREEN.
                if (step >= S_CLOSE_CENTAUR && step < S_CONTINUE_ON_VICTORY && (leftScreen instanceof CampaignAttackScreen)) {
                    changeStep(user,  userAct, S_OPEN_CAMPAIGN_SCREEN);
                }
                break;
                
            // Shown modal windows advance the reward, equip and victory steps; the WINDOW entry is
            // cast to BaseModalWindow.
            case MODAL_WINDOW_SHOWN:
                BaseModalWindow win = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                if (step == S_ROLL_GOLD_CHEST && (win instanceof NewHeroWindow)) {
                    changeStep(user,  userAct, S_TAP_THROUGH_GOLD_CHEST);
                }
                if (step == S_ROLL_SILVER_CHEST && (win instanceof LootOverlay)) {
                    changeStep(user,  userAct, S_TAP_THROUGH_SILVER_CHEST);
                }
                // Only the CENTAUR_OF_ATTENTION summary window counts; other heroes' windows leave
                // the step.
                if (step == S_SELECT_CENTAUR && (win instanceof HeroSummaryWindow)) {
                    HeroSummaryWindow sumWin = (HeroSummaryWindow) win;
                    if (sumWin.getHeroData().getType() == UnitType.CENTAUR_OF_ATTENTION) {
                        changeStep(user,  userAct, S_TAP_EQUIPMENT_SLOT);
                    }
                }
                // Only a crafting window for a PAPER_CROWN advances to the equip button.
                if (step == S_TAP_EQUIPMENT_SLOT && (win instanceof CraftingWindow)) {
                    CraftingWindow craftWin = (CraftingWindow) win;
                    if (craftWin.getItemType() == ItemType.PAPER_CROWN) {
                        changeStep(user,  userAct, S_TAP_EQUIP_BUTTON);
                    }
                }
                if (step == S_TUT_WAIT_FOR_COMBAT && (win instanceof LootBattleVictoryWindow)) {
                    changeStep(user,  userAct, S_CONTINUE_ON_VICTORY);
                }
                break;

            // Hidden windows handle the other half: finishing a reward window, or backing out of
            // the equip windows.
            case MODAL_WINDOW_HIDDEN:
                BaseModalWindow winH = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
                // A LootOverlay closing at S_ROLL_GOLD_CHEST also reaches the tap-through step,
                // but only while the user's gold chest roll count is above zero.
                if (step == S_ROLL_GOLD_CHEST && (winH instanceof LootOverlay) && !hasCentaurRigged(user)) {
                    changeStep(user,  userAct, S_TAP_THROUGH_GOLD_CHEST);
                }
                if (step == S_TAP_THROUGH_SILVER_CHEST && (winH instanceof LootOverlay)) {
                    changeStep(user,  userAct, S_OPEN_MAIN_MENU);
                }
                
                if (step == S_CLOSE_CENTAUR && (winH instanceof HeroSummaryWindow)) {
                    HeroSummaryWindow sumWin = (HeroSummaryWindow) winH;
                    if (sumWin.getHeroData().getType() == UnitType.CENTAUR_OF_ATTENTION) {
                        changeStep(user,  userAct, S_CLOSE_HERO_LIST);
                    }
                }
                // Any window hiding at this step runs the crown check: with the crown equipped the
                // act moves on to closing the window, without it back to the slot step.
                if (step == S_TAP_EQUIP_BUTTON) {
                    if (hasCrownEquiped(user)) {
                        changeStep(user,  userAct, S_CLOSE_CENTAUR);
                    } else {
                        changeStep(user,  userAct, S_TAP_EQUIPMENT_SLOT);
                    }
                }
                // Any window closing at the slot step backs up to choosing the hero. The check
                // above tested the step from entry, so its move to S_TAP_EQUIPMENT_SLOT does not
                // also fall into this one in the same call.
                if (step == S_TAP_EQUIPMENT_SLOT) {
                    changeStep(user,  userAct, S_SELECT_CENTAUR);
                }
                break;
            case SIDE_MENU_OPENED:
                if (step == S_OPEN_MAIN_MENU) {
                    changeStep(user,  userAct, S_OPEN_HERO_MENU);
                }
                break;
            // Lineup edits flip between the two steps: -1 (full or fully assigned lineup) moves
            // S_SELECT_HEROS to S_START_BATTLE, and a free unassigned hero moves S_START_BATTLE
            // back to S_SELECT_HEROS.
            case HERO_LINEUP_CHANGE:
                if (step == S_SELECT_HEROS && getHeroIndexToEquip() == -1) {
                    changeStep(user,  userAct, S_START_BATTLE);
                } else if (step == S_START_BATTLE && getHeroIndexToEquip() >= 0) {
                    changeStep(user,  userAct, S_SELECT_HEROS);
                }
                break;
                
            // The NEW_VALUE entry is unboxed to int, so it must hold an Integer. Only a
            // CampaignAttackScreen reaching stage 2 while at S_TUT_WAIT_FOR_STAGE_3 starts the 3
            // second timer toward the campaign battle dialog.
            case NEW_COMBAT_STAGE_STARTED:
                final BaseScreen screen = (BaseScreen) data.get(TransitionDataType.SCREEN);
                final int stage = (int) data.get(TransitionDataType.NEW_VALUE);
                if (step == S_TUT_WAIT_FOR_STAGE_3 && stage == 2 && (screen instanceof CampaignAttackScreen)) {
                    changeStep(user,  userAct, S_TUT_PRE_WAIT_1);
                    ((CampaignAttackScreen)screen).startGenericTutorialEventTimer(3.0f);
                }
                break;
            
                
        }

    }
}
