/*
 * Runs a multi-stage battle screen: it builds the attacking lineup and each stage's defenders,
 * places them on the field, drives the simulation through a per-stage replay player, and shows the
 * result. initRaidInstance must run before create, which preloads assets; createStep then finishes
 * loading and calls initStage(0). Each frame, update scales time by playSpeed and updateSimulation
 * advances the current stage's replay, while doCombatUpdate counts down the stage timer. When a
 * stage ends, doCombatDone either schedules a tweened move to the next stage or finalises the raid
 * and shows a victory or failure window. Per-unit starting stats are snapshotted into ID-keyed
 * maps as units are created.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.IScreenRecording;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.FrameRateManager;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RaidCamera2D;
import com.prirevik.rpg.game.buff.IOnCombatDoneBuff;
import com.prirevik.rpg.game.buff.IOnCombatStartBuff;
import com.prirevik.rpg.game.buff.IRoundBoostBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.display.EnvironmentData;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.WarModifierData;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.PauseCombatEvent;
import com.prirevik.rpg.game.event.ResumeCombatEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UnitDataExtended;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleData;
import com.prirevik.rpg.network.messages.ReplayKitEnded;
import com.prirevik.rpg.network.messages.ReplayKitStarted;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.replay.StageReplay;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.ProjectileAction;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.BossBattleFieldBuffSkill;
import com.prirevik.rpg.simulation.skills.DoppelgangerSkill1;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.tools.CombatDebugLogger;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChatWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.OneButtonPrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Battle screen shared by several game modes; it owns the stage sequence, timer, pause count, wake
 * lock and outcome flow, and takes replay player callbacks through ReplayPlayer.PlayerListener.
 */
public class CoreAttackScreen
extends BaseSceneScreen
implements ReplayPlayer.PlayerListener {
    /**
     * Read-only view over speedsInner holding the seven developer speed multipliers, from 0.5x to
     * 250x; currentSpeed indexes into it.
     */
    public static final List<Float> SPEEDS;
    /**
     * Orders units by UnitStats.getVerticalSorting of their type, smallest first; initPositions
     * uses it to order units within a section before assigning rows.
     */
    private static Comparator<Unit> VERT_UNIT_COMPARATOR;
    /**
     * Index into SPEEDS; the default of 1 selects the 1.0x entry, and incrementDevSpeed cycles it.
     */
    public static int currentSpeed = 1;
    /**
     * Developer flag read by updateSimulation: in a DEVELOPER build it refills every attacker's
     * energy to its maximum each simulation step.
     */
    public static boolean maxEnergy;
    private static List<Float> speedsInner;
    /**
     * The attacker stat maps are keyed by UnitData ID and hold the value each stat had when the
     * unit was created, after any StatAdditionBuff from UnitDataExtended was applied; a later
     * lineup with the same ID overwrites the earlier entry.
     */
    protected IntFloatMap attackerAccuracy;
    protected IntFloatMap attackerAgility;
    protected IntFloatMap attackerArmor;
    protected IntFloatMap attackerArmorPenetration;
    protected IntFloatMap attackerAttackDamage;
    protected IntFloatMap attackerAttackSpeedModifier;
    protected IntFloatMap attackerCooldownReduction;
    protected IntFloatMap attackerCritDamageBonus;
    protected IntFloatMap attackerDodge;
    protected IntFloatMap attackerEnergyConsumptionReduction;
    protected IntFloatMap attackerEnergyGain;
    protected IntFloatMap attackerEnergyRegen;
    protected IntFloatMap attackerExpertise;
    protected IntFloatMap attackerFury;
    protected IntFloatMap attackerHPRegen;
    protected IntFloatMap attackerIgnoreMagicResistance;
    protected IntFloatMap attackerImproveHealing;
    /**
     * One lineup per stage; entry 0 is the opening lineup, and initStage only switches to a later
     * entry when there is more than one lineup and the stage index is within range.
     */
    protected Array<Array<UnitData>> attackerInfos;
    protected IntFloatMap attackerIntellect;
    protected IntFloatMap attackerLargerShields;
    protected IntFloatMap attackerLifeStealRating;
    protected IntFloatMap attackerLongerDisables;
    protected IntFloatMap attackerLongerShields;
    protected IntFloatMap attackerMagicCrit;
    protected IntFloatMap attackerMagicPower;
    protected IntFloatMap attackerMagicResistance;
    protected IntFloatMap attackerMagicVamp;
    protected IntFloatMap attackerMaxHP;
    protected IntFloatMap attackerMovementSpeedModifier;
    protected IntFloatMap attackerPhysicalCrit;
    protected IntFloatMap attackerReducedCritDamage;
    protected IntFloatMap attackerStartingEnergy;
    protected IntFloatMap attackerStartingHP;
    protected IntFloatMap attackerStrength;
    protected IntFloatMap attackerTenacity;
    protected boolean autoAttack;
    protected String battleSoundNm;
    /**
     * Number of active pauses; pauseCombat only increments it from 0, so it is 0 or 1, and
     * resumeCombat resumes playback when it returns to 0.
     */
    private int combatPauseCount;
    /**
     * Replay created by the most recent initStage; it is also appended to stageReplays, and pause
     * and resume act on its player.
     */
    private StageReplay currentStageReplay;
    /**
     * True from doTransitionToNextStage until the next initStage; while set,
     * shouldTransitionToNextStage returns false so the transition cannot start twice.
     */
    protected boolean currentlyTransitioning;
    protected boolean debugMode;
    /**
     * The defender stat maps mirror the attacker ones: initStage fills them, keyed by UnitData ID,
     * with each defender's stats at creation, so entries from earlier stages remain unless an ID
     * repeats.
     */
    protected IntFloatMap defenderAccuracy;
    protected IntFloatMap defenderAgility;
    protected IntFloatMap defenderArmor;
    protected IntFloatMap defenderArmorPenetration;
    protected IntFloatMap defenderAttackDamage;
    protected IntFloatMap defenderAttackSpeedModifier;
    protected IntFloatMap defenderCooldownReduction;
    protected IntFloatMap defenderCritDamageBonus;
    protected IntFloatMap defenderDodge;
    protected IntFloatMap defenderEnergyConsumptionReduction;
    protected IntFloatMap defenderEnergyGain;
    protected IntFloatMap defenderEnergyRegen;
    protected IntFloatMap defenderExpertise;
    protected IntFloatMap defenderFury;
    protected IntFloatMap defenderHPRegen;
    protected IntFloatMap defenderIgnoreMagicResistance;
    /**
     * When non-null, initStage sets this as the base immunity on each defender's damage type data.
     */
    protected DamageSource.DamageSourceType defenderImmunity;
    protected IntFloatMap defenderImproveHealing;
    protected IntFloatMap defenderIntellect;
    protected IntFloatMap defenderLargerShields;
    protected IntFloatMap defenderLifeStealRating;
    protected IntFloatMap defenderLongerDisables;
    protected IntFloatMap defenderLongerShields;
    protected IntFloatMap defenderMagicCrit;
    protected IntFloatMap defenderMagicPower;
    protected IntFloatMap defenderMagicResistance;
    protected IntFloatMap defenderMagicVamp;
    protected IntFloatMap defenderMaxHP;
    protected IntFloatMap defenderMovementSpeedModifier;
    protected IntFloatMap defenderPhysicalCrit;
    protected IntFloatMap defenderReducedCritDamage;
    protected IntFloatMap defenderStartingEnergy;
    protected IntFloatMap defenderStartingHP;
    protected IntFloatMap defenderStrength;
    protected IntFloatMap defenderTenacity;
    /**
     * Defender units created for the current stage; initStage clears it before building the new
     * stage.
     */
    protected Array<Unit> defenders;
    /**
     * Seconds doCombatDone waits before doTransitionToNextStage runs; clearTransitionDelays sets
     * it to 0.
     */
    private float delayForStartingTransition;
    /**
     * Seconds between starting the fade and calling initStage for the next stage;
     * clearTransitionDelays sets it to 0.
     */
    private float delayForTransitionToNextStage;
    /**
     * Seconds after the final stage ends before handleBattleOutcome runs; doCombatUpdate sets it
     * to 0 when the timer runs out.
     */
    protected float endDelay;
    protected GameMode gameMode;
    protected boolean isQuickAttack;
    /**
     * Set by handleBattleOutcome, whether the battle ended with a result or a retreat, and read
     * through isOutcomeHandled.
     */
    private boolean outcomeHandled;
    /**
     * Timer value last written to timerLabel; starting at -1 makes the first check differ by at
     * least 1000 from a full timer so the label is refreshed at once.
     */
    protected long lastTime;
    protected Vector2 lastTouchLocation;
    /**
     * Keys and event classes registered through addEventListener in quick-attack mode, kept so
     * removeListeners can unregister them on dispose; created on first use.
     */
    private Map<String, Class<? extends Event>> listeners;
    protected RaidCamera2D orthoCam;
    /**
     * Multiplier applied to frame delta in update; initRaidInstance sets it to the current
     * developer speed.
     */
    protected float playSpeed;
    /**
     * Hero units per lineup as they were created; calculateOutcome reads the first entry, and
     * setAutoAttack walks all of them.
     */
    protected Array<Array<Unit>> playerLineup;
    private boolean recordingVideo;
    protected boolean showOutcome;
    protected Array<Array<UnitData>> stageDefenderInfos;
    /**
     * Speed passed to each stage replay player; setStagePlaySpeed updates existing players and
     * initStage applies it to new ones.
     */
    protected float stagePlaySpeed;
    /**
     * One replay per initStage call, appended in stage order, so getCurrStageReplay can index it
     * by stage number.
     */
    protected Array<StageReplay> stageReplays;
    /**
     * Remaining stage time, counted down by the elapsed value given to doCombatUpdate; -1 marks
     * that the current stage's remaining time has already been stored in timesLeft.
     */
    protected long timeLeft;
    protected WrappedLabel timerLabel;
    /**
     * Remaining time recorded for finished stages, in the order they ended.
     */
    protected Array<Long> timesLeft;
    /**
     * Sum of UnitStats.getPower over every defender of every stage, computed in initRaidInstance.
     */
    protected int totalDefenderPower;
    /**
     * Becomes true the first time auto attack is switched on and stays true, even if it is
     * switched off again.
     */
    protected boolean usedAutoAttack;
    private long videoRecordingStartTime;
    /**
     * Mirrors the last value passed to setWakeLock; delayedWakeLockRelease does nothing unless it
     * is true.
     */
    private boolean wakeLockEnabled;
    /**
     * Wall-clock time in milliseconds when render should release the wake lock; 0 means no release
     * is pending.
     */
    private long wakeLockReleaseTime;

    static {
        // The assignment inside the call fills speedsInner and wraps it, so the public list cannot
        // be changed while the private one is filled below.
        SPEEDS = Collections.unmodifiableList(speedsInner = new ArrayList<Float>());
        CoreAttackScreen.speedsInner.add(Float.valueOf(0.5f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(1.0f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(2.0f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(5.0f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(10.0f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(50.0f));
        CoreAttackScreen.speedsInner.add(Float.valueOf(250.0f));
        // Off by default, so the developer energy refill in updateSimulation is disabled.
        maxEnergy = false;
        VERT_UNIT_COMPARATOR = new Comparator<Unit>(){

            @Override
            public final int compare(Unit unit, Unit unit2) {
                // Returns the difference of the two sorting values; for example values 1 and 3
                // give -2, so the first unit sorts earlier.
                return UnitStats.getVerticalSorting(unit.getData().getType()) - UnitStats.getVerticalSorting(unit2.getData().getType());
            }
        };
    }

    /**
     * Builds a normal (not quick) attack screen without creating a raid instance; initRaidInstance
     * is the method here that does that.
     */
    public CoreAttackScreen(String screenName, GameMode gameMode) {
        this(screenName, gameMode, false);
    }

    /**
     * Same as the six-argument constructor with isQuickAttack false, so the raid instance is built
     * straight away.
     */
    public CoreAttackScreen(String screenName, GameMode gameMode, Array<Array<UnitData>> attackerInfos, Array<Array<UnitData>> stageDefenderInfos, SeededRandom randomSource) {
        this(screenName, gameMode, attackerInfos, stageDefenderInfos, randomSource, false);
    }

    /**
     * Sets every default and creates every stat map, then requests the music and combat sounds
     * this screen plays and registers the pause and resume listeners; no raid instance exists yet.
     */
    public CoreAttackScreen(String screenName, GameMode gameMode, boolean isQuickAttack) {
        super(screenName);
        this.delayForTransitionToNextStage = 1.25f;
        this.delayForStartingTransition = 1.5f;
        this.stageReplays = new Array();
        this.playerLineup = new Array();
        this.defenders = new Array();
        this.totalDefenderPower = 0;
        this.playSpeed = 1.0f;
        this.stagePlaySpeed = 1.0f;
        this.battleSoundNm = "";
        this.showOutcome = true;
        this.currentlyTransitioning = false;
        // Each stage starts with the full timer; initStage resets it again for every stage.
        this.timeLeft = CombatHelper.COMBAT_STAGE_MAX_DURATION;
        this.endDelay = 6.0f;
        this.timesLeft = new Array();
        this.debugMode = false;
        this.attackerStartingHP = new IntFloatMap();
        this.defenderStartingHP = new IntFloatMap();
        this.attackerStartingEnergy = new IntFloatMap();
        this.defenderStartingEnergy = new IntFloatMap();
        this.attackerMaxHP = new IntFloatMap();
        this.defenderMaxHP = new IntFloatMap();
        this.attackerAttackDamage = new IntFloatMap();
        this.defenderAttackDamage = new IntFloatMap();
        this.attackerMagicPower = new IntFloatMap();
        this.defenderMagicPower = new IntFloatMap();
        this.attackerArmor = new IntFloatMap();
        this.defenderArmor = new IntFloatMap();
        this.attackerMagicResistance = new IntFloatMap();
        this.defenderMagicResistance = new IntFloatMap();
        this.attackerPhysicalCrit = new IntFloatMap();
        this.defenderPhysicalCrit = new IntFloatMap();
        this.attackerMagicCrit = new IntFloatMap();
        this.defenderMagicCrit = new IntFloatMap();
        this.attackerHPRegen = new IntFloatMap();
        this.defenderHPRegen = new IntFloatMap();
        this.attackerEnergyRegen = new IntFloatMap();
        this.defenderEnergyRegen = new IntFloatMap();
        this.attackerLifeStealRating = new IntFloatMap();
        this.defenderLifeStealRating = new IntFloatMap();
        this.attackerDodge = new IntFloatMap();
        this.defenderDodge = new IntFloatMap();
        this.attackerIgnoreMagicResistance = new IntFloatMap();
        this.defenderIgnoreMagicResistance = new IntFloatMap();
        this.attackerImproveHealing = new IntFloatMap();
        this.defenderImproveHealing = new IntFloatMap();
        this.attackerArmorPenetration = new IntFloatMap();
        this.defenderArmorPenetration = new IntFloatMap();
        this.attackerEnergyConsumptionReduction = new IntFloatMap();
        this.defenderEnergyConsumptionReduction = new IntFloatMap();
        this.attackerStrength = new IntFloatMap();
        this.defenderStrength = new IntFloatMap();
        this.attackerAgility = new IntFloatMap();
        this.defenderAgility = new IntFloatMap();
        this.attackerIntellect = new IntFloatMap();
        this.defenderIntellect = new IntFloatMap();
        this.attackerReducedCritDamage = new IntFloatMap();
        this.defenderReducedCritDamage = new IntFloatMap();
        this.attackerAccuracy = new IntFloatMap();
        this.defenderAccuracy = new IntFloatMap();
        this.attackerFury = new IntFloatMap();
        this.defenderFury = new IntFloatMap();
        this.attackerTenacity = new IntFloatMap();
        this.defenderTenacity = new IntFloatMap();
        this.attackerLongerDisables = new IntFloatMap();
        this.defenderLongerDisables = new IntFloatMap();
        this.attackerExpertise = new IntFloatMap();
        this.defenderExpertise = new IntFloatMap();
        this.attackerMovementSpeedModifier = new IntFloatMap();
        this.defenderMovementSpeedModifier = new IntFloatMap();
        this.attackerAttackSpeedModifier = new IntFloatMap();
        this.defenderAttackSpeedModifier = new IntFloatMap();
        this.attackerCooldownReduction = new IntFloatMap();
        this.defenderCooldownReduction = new IntFloatMap();
        this.attackerLargerShields = new IntFloatMap();
        this.defenderLargerShields = new IntFloatMap();
        this.attackerLongerShields = new IntFloatMap();
        this.defenderLongerShields = new IntFloatMap();
        this.attackerCritDamageBonus = new IntFloatMap();
        this.defenderCritDamageBonus = new IntFloatMap();
        this.attackerEnergyGain = new IntFloatMap();
        this.defenderEnergyGain = new IntFloatMap();
        this.attackerMagicVamp = new IntFloatMap();
        this.defenderMagicVamp = new IntFloatMap();
        // A value no real timer can equal, so the first doCombatUpdate refreshes the timer label.
        this.lastTime = -1L;
        this.isQuickAttack = isQuickAttack;
        this.gameMode = gameMode;
        // Both battle tracks are requested because setBattleSound may pick either one once the
        // environment is known.
        this.requireBattleMusic();
        this.requireAsset(Sounds.combat_hero_skill.getAsset(), Sound.class);
        this.requireAsset(Sounds.loss_music.getAsset(), Sound.class);
        this.requireAsset(Sounds.victory_fanfare.getAsset(), Sound.class);
        this.requireAsset(Sounds.combat_stun_1.getAsset(), Sound.class);
        this.requireAsset(Sounds.combat_stun_2.getAsset(), Sound.class);
        this.requireAsset(Sounds.combat_stun_3.getAsset(), Sound.class);
        // These go straight to the base registration, so quick-attack mode does not change how
        // pause and resume are registered.
        this.initListeners();
    }

    public CoreAttackScreen(String screenName, GameMode gameMode, Array<Array<UnitData>> attackerInfos, Array<Array<UnitData>> stageDefenderInfos, SeededRandom randomSource, boolean isQuickAttack) {
        this(screenName, gameMode, isQuickAttack);
        // Runs after the field defaults are set, because initRaidInstance writes into the stat
        // maps and playerLineup.
        this.initRaidInstance(attackerInfos, stageDefenderInfos, randomSource);
    }

    /**
     * Registers a listener under a key made of this class's name, the event class name and the
     * current time in milliseconds, and remembers the key so removeListeners can unregister it.
     */
    private <E extends Event> void addEventListener(Class<E> eventClass, EventListener<E> eventListener) {
        String key = this.getClass().getSimpleName() + "_" + eventClass.getSimpleName() + "_" + System.currentTimeMillis();
        EventHelper.addEventListener(key, eventClass, eventListener);
        if (this.listeners == null) {
            this.listeners = new HashMap();
        }
        this.listeners.put(key, eventClass);
    }

    /**
     * Adds to the raid's extra preload list the companion units certain unit types need, so their
     * assets load with the rest. The type list is built once before the loop, so companions added
     * here are not themselves checked for further companions, and a type that appears several
     * times adds its companions several times.
     */
    private void additionalPreload(RaidInstance raidInstance) {
        Array<UnitType> unitTypes = new Array<UnitType>();
        for (Unit unit : raidInstance.getAttackers()) {
            unitTypes.add(unit.getData().getType());
        }
        for (Array<UnitData> stageInfos : raidInstance.getStageDefenderInfos()) {
            for (UnitData unitData : stageInfos) {
                unitTypes.add(unitData.getType());
            }
        }
        unitTypes.addAll(raidInstance.getExtraPreloadedUnits());
        for (UnitType unitType : unitTypes) {
            switch (unitType) {
                case SKELETON_KING: {
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_SKELETON_DEER);
                    break;
                }
                case ANGELIC_HERALD: {
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_ANGELIC_AVENGER);
                    break;
                }
                case DUNGEON_MAN: {
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_CAULDRON_MONSTER);
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_HEALER_SPRITE);
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_CRYSTAL_GOLEM);
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_TROLL_BLOB);
                    raidInstance.addExtraPreloadedUnits(UnitType.NPC_MYSTIC_WILDLING);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Cancels skills of the defenders currently in the raid; used once the whole battle is over.
     */
    private void cancelEnemySkills() {
        Array<Unit> defenders = this.raidInstance.getDefenders();
        int i = 0;
        while (i < defenders.size) {
            defenders.get(i).cancelSkills();
            ++i;
        }
    }

    /**
     * Cancels skills of the attackers currently in the raid; used once the whole battle is over.
     */
    private void cancelHeroSkills() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        int i = 0;
        while (i < attackers.size) {
            attackers.get(i).cancelSkills();
            ++i;
        }
    }

    /**
     * Wraps one lineup as a single-entry list, which makes initStage keep the same heroes for
     * every stage.
     */
    public static Array<Array<UnitData>> createAttackers(Array<UnitData> lineup) {
        Array<Array<UnitData>> attackers = new Array<Array<UnitData>>();
        attackers.add(lineup);
        return attackers;
    }

    /**
     * Sets the default battle track, adds decorative environment entities for a few environment
     * types, then lets setBattleSound choose the final track.
     */
    private void createEnvironmentEffects() {
        this.battleSoundNm = Sounds.battle_music.getAsset();
        if (this.raidInstance.getEnvType() == EnvironmentType.CH15_COMBAT_2) {
            EnvEntity envEntity = new EnvEntity(EnvEntityType.ALLEY_LIGHT_RAY);
            this.raidInstance.addEnvEntity(envEntity);
            int i = 0;
            // Ten blue eyes, one every 8 seconds from 0 to 72; the green and yellow loops below
            // are shifted by 4 and 2 seconds, so one eye appears at 0, 2, 4, then 8, 10, 12 and so
            // on.
            while (i < 10) {
                UIHelper.schedule(new Runnable(){

                    @Override
                    public void run() {
                        EnvEntity envEntity = new EnvEntity(EnvEntityType.ALLEY_EYE_BLUE);
                        envEntity.setPosition(-800.0f, 850.0f);
                        // The runnable reads raidInstance when it fires, not when it was
                        // scheduled.
                        CoreAttackScreen.this.raidInstance.addEnvEntity(envEntity);
                    }
                }, (float)i * 8.0f);
                ++i;
            }
            i = 0;
            while (i < 10) {
                UIHelper.schedule(new Runnable(){

                    @Override
                    public void run() {
                        EnvEntity envEntity = new EnvEntity(EnvEntityType.ALLEY_EYE_GREEN);
                        envEntity.setPosition(870.0f, 1100.0f);
                        CoreAttackScreen.this.raidInstance.addEnvEntity(envEntity);
                    }
                }, 4.0f + (float)i * 8.0f);
                ++i;
            }
            i = 0;
            while (i < 10) {
                UIHelper.schedule(new Runnable(){

                    @Override
                    public void run() {
                        EnvEntity envEntity = new EnvEntity(EnvEntityType.ALLEY_EYE_YELLOW);
                        envEntity.setPosition(1500.0f, 700.0f);
                        CoreAttackScreen.this.raidInstance.addEnvEntity(envEntity);
                    }
                }, 2.0f + (float)i * 8.0f);
                ++i;
            }
        }
        if (this.raidInstance.getEnvType() == EnvironmentType.CH15_COMBAT_3) {
            EnvEntity envEntity = new EnvEntity(EnvEntityType.TAVERN_DUST);
            this.raidInstance.addEnvEntity(envEntity);
        }
        if (this.raidInstance.getEnvType() == EnvironmentType.CH15_COMBAT_1) {
            EnvEntity envEntity = new EnvEntity(EnvEntityType.MARINA_BOATS);
            envEntity.setPosition(-1400.0f, 870.0f);
            this.raidInstance.addEnvEntity(envEntity);
            EnvEntity frontBoat = new EnvEntity(EnvEntityType.MARINA_FRONT_BOAT);
            frontBoat.setPosition(-2000.0f, 860.0f);
            this.raidInstance.addEnvEntity(frontBoat);
        }
        if (this.raidInstance.getEnvType() == EnvironmentType.CH15_COMBAT_4) {
            EnvEntity envEntity = new EnvEntity(EnvEntityType.SEAGULLS);
            envEntity.setPosition(-1400.0f, 870.0f);
            this.raidInstance.addEnvEntity(envEntity);
        }
        // Called last because it overwrites the battle track chosen at the top of this method.
        this.setBattleSound();
    }

    /**
     * Debug overlay: outlines every attacker, defender and environment entity, and for each
     * projectile draws its position, proximity radius, the radius scaled by
     * ProjectileAction.FUDGE_FACTOR, any splash radius from its skill, and a line to its launch
     * target.
     */
    private void drawBoundingBoxes() {
        ShapeRenderer shapeRenderer = this.renderContext.getDebugShapeRenderer();
        shapeRenderer.setProjectionMatrix(this.orthoCam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.GRAY);
        if (this.lastTouchLocation != null) {
            this.drawCross(shapeRenderer, this.lastTouchLocation, Color.LIGHT_GRAY);
        }
        for (Unit unit : this.raidInstance.getAttackers()) {
            this.drawEntity(unit, shapeRenderer, Color.GRAY);
        }
        for (Unit unit : this.raidInstance.getDefenders()) {
            this.drawEntity(unit, shapeRenderer, Color.GRAY);
        }
        for (EnvEntity envEntity : this.raidInstance.getEnvEntities()) {
            this.drawEntity(envEntity, shapeRenderer, Color.TEAL);
        }
        // Pooled vector taken from TempVars and returned after the loop; the projection writes
        // into it for each projectile.
        Vector2 isoPosition = TempVars.obtainVec2();
        for (Projectile projectile : this.raidInstance.getProjectiles()) {
            this.renderContext.transformWorldToIso(projectile.getPosition(), isoPosition);
            float proximityRange = ProjectileStats.getProximityRange(projectile.getType(), projectile.getScale());
            float fudgeFactor = ProjectileAction.FUDGE_FACTOR;
            shapeRenderer.setColor(Color.GRAY);
            this.drawCross(shapeRenderer, isoPosition, Color.GRAY);
            shapeRenderer.setColor(Color.GRAY);
            shapeRenderer.circle(isoPosition.x, isoPosition.y, proximityRange);
            shapeRenderer.setColor(Color.BLACK);
            // Inner circle at FUDGE_FACTOR times the proximity range, drawn in black to set it
            // apart from the full range.
            shapeRenderer.circle(isoPosition.x, isoPosition.y, fudgeFactor * proximityRange);
            IDamageProvider damageProvider = projectile.getDamageProvider();
            if (damageProvider != null) {
                CombatSkill skillSource = damageProvider.getSkillSource();
                if (skillSource != null) {
                    shapeRenderer.setColor(Color.GREEN);
                    // Only drawn when the projectile has a damage provider with a skill source;
                    // its radius is that skill's splash range.
                    shapeRenderer.circle(isoPosition.x, isoPosition.y, skillSource.getSplashRange());
                }
            }
            Vector2 isoTarget = TempVars.obtainVec2();
            this.renderContext.transformWorldToIso(projectile.getLaunchTarget(), isoTarget);
            this.drawCross(shapeRenderer, isoTarget, Color.RED);
            shapeRenderer.setColor(Color.YELLOW);
            shapeRenderer.line(isoPosition, isoTarget);
        }
        TempVars.free(isoPosition);
        shapeRenderer.end();
    }

    /**
     * Draws two 40-unit lines crossing at center in the given colour, then sets the colour from
     * the value read at the start.
     */
    private void drawCross(ShapeRenderer shapeRenderer, Vector2 center, Color color) {
        Color previousColor = shapeRenderer.getColor();
        shapeRenderer.setColor(color);
        shapeRenderer.line(center.x - 20.0f, center.y, center.x + 20.0f, center.y);
        shapeRenderer.line(center.x, center.y - 20.0f, center.x, center.y + 20.0f);
        shapeRenderer.setColor(previousColor);
    }

    /**
     * Debug overlay of PLAYABLE_BOUNDS as a grid with 20 column steps and 5 row steps, drawn
     * through the background skew with y values scaled by 0.6.
     */
    private void drawDebugPlayableBounds() {
        ShapeRenderer shapeRenderer = this.renderContext.getDebugShapeRenderer();
        shapeRenderer.setProjectionMatrix(this.orthoCam.combined);
        shapeRenderer.getTransformMatrix().mul(this.repManager.getBackgroundSkew());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.CLEAR);
        Rectangle bounds = Environment.PLAYABLE_BOUNDS;
        float x = bounds.x;
        // Steps by one twentieth of the width; since the loop accumulates floats, the last line at
        // the right edge can be skipped if rounding overshoots it.
        while (x <= bounds.x + bounds.width) {
            shapeRenderer.line(x, bounds.y * 0.6f, x, (bounds.y + bounds.height) * 0.6f);
            x += Environment.PLAYABLE_BOUNDS.width / 20.0f;
        }
        float y = bounds.y;
        while (y <= bounds.y + bounds.height) {
            shapeRenderer.line(bounds.x, y * 0.6f, bounds.x + bounds.width, y * 0.6f);
            y += Environment.PLAYABLE_BOUNDS.height / 5.0f;
        }
        shapeRenderer.end();
    }

    /**
     * Projects the entity's bounding box corners to screen space and outlines them, then draws a
     * gray cross at its position and a green cross where a projectile would aim at it; pooled
     * vectors and the box go back to TempVars.
     */
    private void drawEntity(Entity entity, ShapeRenderer shapeRenderer, Color color) {
        Color previousColor = shapeRenderer.getColor();
        Vector2 boundsMin = TempVars.obtainVec2();
        Vector2 boundsMax = TempVars.obtainVec2();
        com.badlogic.gdx.math.collision.BoundingBox boundingBox = TempVars.obtainBbx();
        entity.calcBounds(boundingBox);
        this.renderContext.transformWorldToIso(boundingBox.min, boundsMin);
        this.renderContext.transformWorldToIso(boundingBox.max, boundsMax);
        shapeRenderer.setColor(color);
        shapeRenderer.rect(boundsMin.x, boundsMin.y, boundsMax.x - boundsMin.x, boundsMax.y - boundsMin.y);
        TempVars.free(boundsMin);
        TempVars.free(boundsMax);
        TempVars.free(boundingBox);
        Vector2 isoPosition = TempVars.obtainVec2();
        this.renderContext.transformWorldToIso(entity.getPosition(), isoPosition);
        this.drawCross(shapeRenderer, isoPosition, Color.GRAY);
        Vector3 targetPosition = TempVars.obtainVec3();
        // ProjectileType.NONE asks for the target point without a specific projectile type.
        ProjectileHelper.calculateTargetPosition(entity, ProjectileType.NONE, targetPosition);
        this.renderContext.transformWorldToIso(targetPosition, isoPosition);
        this.drawCross(shapeRenderer, isoPosition, Color.GREEN);
        TempVars.free(targetPosition);
        TempVars.free(isoPosition);
        shapeRenderer.setColor(previousColor);
    }

    /**
     * Runs every IOnCombatDoneBuff on each defender still in the raid, passing the unit itself.
     */
    private void enemyOnCombatDone() {
        Array<Unit> defenders = this.raidInstance.getDefenders();
        int i = 0;
        while (i < defenders.size) {
            Iterator<IOnCombatDoneBuff> iterator = defenders.get(i).getBuffs(IOnCombatDoneBuff.class).iterator();
            while (iterator.hasNext()) {
                iterator.next().onCombatDone((Entity)defenders.get(i));
            }
            ++i;
        }
    }

    /**
     * For example, with currentSpeed 1 this returns 1.0, and with 6 it returns 250.0.
     */
    public static float getDevSpeed() {
        return SPEEDS.get(currentSpeed).floatValue();
    }

    /**
     * Refreshes each unit's cached stats before its IOnCombatStartBuff hooks run, so the hooks
     * read up-to-date values.
     */
    private void handleBuffOnCombatStart(Array<Unit> units) {
        int i = 0;
        while (i < units.size) {
            Unit unit = units.get(i);
            unit.updateCachedStats();
            Iterator<IOnCombatStartBuff> iterator = unit.getBuffs(IOnCombatStartBuff.class).iterator();
            while (iterator.hasNext()) {
                iterator.next().onCombatStart(unit);
            }
            ++i;
        }
    }

    /**
     * Runs every IOnCombatDoneBuff on each attacker still in the raid, passing the unit itself.
     */
    private void heroOnCombatDone() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        int i = 0;
        while (i < attackers.size) {
            Iterator<IOnCombatDoneBuff> iterator = attackers.get(i).getBuffs(IOnCombatDoneBuff.class).iterator();
            while (iterator.hasNext()) {
                iterator.next().onCombatDone((Entity)attackers.get(i));
            }
            ++i;
        }
    }

    /**
     * Cycles through SPEEDS and wraps: from index 6 (250x) it goes back to 0 (0.5x).
     */
    public static void incrementDevSpeed() {
        currentSpeed = (currentSpeed + 1) % SPEEDS.size();
    }

    /**
     * Listens for pause and resume events and forwards them to pauseCombat and resumeCombat, which
     * count pauses.
     */
    private void initListeners() {
        super.addManagedEventListener(PauseCombatEvent.class, new EventListener<PauseCombatEvent>(){

            @Override
            public void onEvent(PauseCombatEvent pauseCombatEvent) {
                CoreAttackScreen.this.pauseCombat();
            }
        });
        super.addManagedEventListener(ResumeCombatEvent.class, new EventListener<ResumeCombatEvent>(){

            @Override
            public void onEvent(ResumeCombatEvent resumeCombatEvent) {
                CoreAttackScreen.this.resumeCombat();
            }
        });
    }

    // Nudges an entity off a y position already taken by an earlier entity; the offset grows with each nudge.
    private static float modifyYPositions(Entity entity, Array<Float> usedYPositions, float offset) {
        float y = entity.getPosition().y;
        // contains with identity false compares by equals, so two boxed floats with the same value
        // match.
        if (usedYPositions.contains(Float.valueOf(y), false)) {
            // Moves up by the offset unless that would reach the top of the playable area, in
            // which case it moves down instead.
            if (entity.getPosition().y + offset < Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height) {
                entity.getPosition().y += offset;
            } else {
                entity.getPosition().y -= offset;
            }
            // Only the original y was recorded; with offset 0.1 and three units at y 500, the
            // second moves to 500.1 and the third to 500.2 as the offset grows.
            return offset + 0.1f;
        }
        usedYPositions.add(Float.valueOf(y));
        return offset;
    }

    /**
     * Unregisters every listener added by addEventListener; does nothing if none were added.
     */
    private void removeListeners() {
        if (this.listeners != null) {
            for (String key : this.listeners.keySet()) {
                EventHelper.removeEventListener(key, this.listeners.get(key));
            }
        }
    }

    /**
     * Picks the boss track for one specific environment and the normal battle track for all
     * others.
     */
    private void setBattleSound() {
        switch (this.raidInstance.getEnvType()) {
            case CH28_DEATH_FIGHT_UMLAUT_THE_FIFTH: {
                this.battleSoundNm = Sounds.bossbattle_music_boss.getAsset();
                break;
            }
            default: {
                this.battleSoundNm = Sounds.battle_music.getAsset();
            }
        }
    }

    /**
     * On victory, if the tutorial flag suppresses the campaign victory window, the window is
     * handed to the tutorial in a transition event instead of being shown; on defeat the failure
     * window is always shown.
     */
    private final void showOutcomeWindow(boolean victory) {
        if (victory) {
            if (TutorialHelper.isFlagSet(TutorialFlag.SUPPRESS_CAMPAIGN_VICTORY_WINDOW)) {
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)this.game.getYourUser(), TutorialTransition.CAMPAIGN_VICTORY_WINDOW_SUPPRESSED).addData(TransitionDataType.WINDOW, this.getVictoryWindow()));
            } else {
                this.getVictoryWindow().show();
            }
        } else {
            this.getFailureWindow().show();
        }
    }

    /**
     * Quick attacks register listeners under their own keys, which this class removes on dispose;
     * other attacks use the base class's managed registration.
     */
    @Override
    protected <E extends Event> void addManagedEventListener(Class<E> eventClass, EventListener<E> eventListener) {
        if (this.isQuickAttack) {
            this.addEventListener(eventClass, eventListener);
        } else {
            super.addManagedEventListener(eventClass, eventListener);
        }
    }

    // Positive share of attacker strength left while attackers remain, otherwise the negated share of defender strength left.
    public float calculateOutcome() {
        // Attacker branch, checked first, so it wins whenever attackers remain. Example: 5 heroes
        // in the first lineup, 4 alive, one at half HP: share 0.2, 1 - 0.2 = 0.8, minus 0.5 * 0.2
        // gives 0.7.
        if (this.getRaidInstance().isAttackersLeft()) {
            // Always measured against the first lineup, even when a later stage swapped in a
            // different one.
            Array<Unit> firstLineup = this.playerLineup.first();
            float unitShare = 1.0f / (float)firstLineup.size;
            float lostUnits = firstLineup.size - this.raidInstance.getAttackers().size;
            float outcome = 1.0f - lostUnits * unitShare;
            for (Unit unit : this.raidInstance.getAttackers()) {
                // Each survivor's missing HP fraction, clamped to 0 to 1, costs that fraction of
                // one unit's share.
                outcome -= MathUtils.clamp((unit.getMaxHP() - unit.getHP()) / unit.getMaxHP(), 0.0f, 1.0f) * unitShare;
            }
            if (outcome < 0.0f) {
                outcome = 0.0f;
            }
            return outcome;
        }
        // Defender branch, reached only when no attackers remain. Example: stages of 3 and 3
        // defenders, now on stage 1 with 2 left, one missing 75% HP: share 1/6, 1 - 3/6 - 1/6 -
        // 0.125 is about 0.208, returned as -0.208.
        if (this.raidInstance.isDefendersLeft()) {
            int totalDefenders = 0;
            for (Array<UnitData> stageInfos : this.stageDefenderInfos) {
                totalDefenders = stageInfos.size + totalDefenders;
            }
            float unitShare = 1.0f / (float)totalDefenders;
            float outcome = 1.0f;
            int stage = 0;
            // Defenders in each stage already cleared count as fully lost.
            while (stage < this.getCurrStage()) {
                float stageUnits = this.stageDefenderInfos.get(stage).size;
                ++stage;
                outcome -= stageUnits * unitShare;
            }
            float lostUnits = this.stageDefenderInfos.get(this.getCurrStage()).size - this.raidInstance.getDefenders().size;
            outcome -= lostUnits * unitShare;
            for (Unit unit : this.raidInstance.getDefenders()) {
                outcome -= MathUtils.clamp((unit.getMaxHP() - unit.getHP()) / unit.getMaxHP(), 0.0f, 1.0f) * unitShare;
            }
            if (outcome < 0.0f) {
                outcome = 0.0f;
            }
            return -outcome;
        }
        // Neither side has units left, so the result is neutral.
        return 0.0f;
    }

    /**
     * Stars from heroes lost: none gives 3, one gives 2, two or more gives 1, and no attackers
     * left gives 0.
     */
    public int calculateStars() {
        RaidInstance raidInstance = this.getRaidInstance();
        if (!raidInstance.isAttackersLeft()) {
            return 0;
        }
        switch (raidInstance.getNumberOfAttackers(false) - raidInstance.getAttackersRemaining(false)) {
            case 0: {
                return 3;
            }
            case 1: {
                return 2;
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * Clears the queued and parallel simulation actions of every defender currently in the raid.
     */
    protected void clearEnemyActions() {
        Array<Unit> defenders = this.raidInstance.getDefenders();
        int i = 0;
        while (i < defenders.size) {
            defenders.get(i).clearSimActions(false);
            defenders.get(i).clearParallelSimActions(false);
            ++i;
        }
    }

    /**
     * Removes all buffs from every defender currently in the raid.
     */
    protected void clearEnemyBuffs() {
        Array<Unit> defenders = this.raidInstance.getDefenders();
        int i = 0;
        while (i < defenders.size) {
            defenders.get(i).clearAllBuffs();
            ++i;
        }
    }

    /**
     * Removes the combat skill objects from every defender currently in the raid.
     */
    protected void clearEnemySkills() {
        Array<Unit> defenders = this.raidInstance.getDefenders();
        int i = 0;
        while (i < defenders.size) {
            defenders.get(i).clearCombatSkills();
            ++i;
        }
    }

    /**
     * Clears buffs on all environment entities and removes the removable ones from their scene.
     */
    protected void clearEnvEntity() {
        ArrayList<EnvEntity> removable = new ArrayList<EnvEntity>();
        for (EnvEntity envEntity : this.raidInstance.getEnvEntities()) {
            envEntity.clearAllBuffs();
            if (!envEntity.isRemovable()) continue;
            removable.add(envEntity);
        }
        // Removal happens in a second pass so the raid's entity collection is not changed while it
        // is being iterated.
        for (EnvEntity envEntity : removable) {
            envEntity.getScene().removeEnvEntity(envEntity);
        }
    }

    protected void clearHeroActions() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        int i = 0;
        while (i < attackers.size) {
            attackers.get(i).clearSimActions(false);
            attackers.get(i).clearParallelSimActions(false);
            ++i;
        }
    }

    protected void clearHeroBuffs() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        int i = 0;
        while (i < attackers.size) {
            attackers.get(i).clearAllBuffs();
            ++i;
        }
    }

    protected void clearHeroSkills() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        int i = 0;
        while (i < attackers.size) {
            attackers.get(i).clearCombatSkills();
            ++i;
        }
    }

    /**
     * Drops every stored replay; getCurrStageReplay then has nothing to return until a new one is
     * added.
     */
    public void clearStageReplays() {
        this.stageReplays.clear();
    }

    /**
     * Zeroes both transition delays so the next stage starts with no waiting.
     */
    public void clearTransitionDelays() {
        this.delayForTransitionToNextStage = 0.0f;
        this.delayForStartingTransition = 0.0f;
    }

    /**
     * Sets up camera and assets before the first frame. The camera takes the longer screen side as
     * width and the shorter as height, for a landscape view of a 4000 by 3000 world.
     */
    @Override
    public void create() {
        super.create();
        this.orthoCam = new RaidCamera2D(Math.max(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight()), Math.min(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight()));
        this.orthoCam.setWorldSize(4000.0f, 3000.0f);
        // Must run before asset loading so the companion units it adds are included in the load.
        this.additionalPreload(this.raidInstance);
        // First pass only queues loads; createStep makes a NO_LOAD pass once loading has finished.
        this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.LOAD_ONLY);
        // Registering the representation manager and sound manager as scene listeners lets them
        // react to scene changes in the raid.
        this.raidInstance.addSceneListener(this.repManager);
        SoundUtil.loadRaidInstance(this.raidInstance, this);
        this.raidInstance.addSceneListener(RPG.app.getSoundManager());
        this.createEnvironmentEffects();
        if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEBUG_LOGGING).booleanValue()) {
            CombatDebugLogger.logMessage("---------------------------------------------------------------------------", this.timeLeft);
        }
    }

    /**
     * Called repeatedly while loading; once the asset manager reports it is done, finishes the
     * representation setup, marks the screen created and builds stage 0. Returns the loading
     * progress.
     */
    @Override
    public float createStep(int steps) {
        this.renderContext.setCamera(this.orthoCam);
        if (this.assetManager.update(steps)) {
            this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.NO_LOAD);
            this.loadState = BaseScreen.LoadState.CREATED;
            this.initStage(0);
        }
        return this.assetManager.getProgress();
    }

    /**
     * Adds a snowfall effect scaled for tablets when the environment is snowing, and creates the
     * timer label showing the full stage time.
     */
    @Override
    public void createUI() {
        if (EnvironmentData.isSnowing(this.raidInstance.getEnvType())) {
            ParticleEffectContainer particleEffectContainer = new ParticleEffectContainer(ParticleType.ui_main_snowing);
            particleEffectContainer.setEffectScale(1.3f * UIHelper.getTabletMultiplier());
            this.rootStack.addActor(particleEffectContainer);
        }
        this.timerLabel = Styles.createLabel(DisplayStringUtil.convertTime(this.timeLeft), Style.Fonts.Klepto_Shadow, 20);
    }

    /**
     * Schedules the wake lock to be released 10 seconds from now; render does the release. Does
     * nothing if the lock is not held.
     */
    protected void delayedWakeLockRelease() {
        if (!this.wakeLockEnabled) {
            return;
        }
        this.wakeLockReleaseTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10L);
    }

    /**
     * After base disposal, strips buffs, actions and skills from both teams and removes
     * quick-attack listeners.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.clearHeroBuffs();
        this.clearHeroActions();
        this.clearHeroSkills();
        this.clearEnemyBuffs();
        this.clearEnemyActions();
        this.clearEnemySkills();
        this.removeListeners();
    }

    /**
     * Ends the current stage: runs combat-done buffs, clears actions and buffs on both teams and
     * the environment, ends the stage for each attacker, then either schedules the next stage or
     * finalises the raid.
     */
    @Override
    public void doCombatDone() {
        this.raidInstance.setStageEnded(true);
        // Combat-done buffs run before buffs are cleared, since clearing them first would leave
        // nothing to run.
        this.heroOnCombatDone();
        this.enemyOnCombatDone();
        this.clearHeroActions();
        this.clearHeroBuffs();
        this.clearEnemyActions();
        this.clearEnemyBuffs();
        this.clearEnvEntity();
        // Attackers are copied into a pooled array that is returned to TempVars after the loop.
        Array<Entity> entities = TempVars.obtainArray();
        entities.addAll(this.raidInstance.getAttackers());
        for (Entity entity : entities) {
            if (!(entity instanceof Unit)) continue;
            ((Unit)entity).endStage();
        }
        TempVars.free(entities);
        // Only when the attackers won, another stage exists, and no transition is under way.
        if (this.shouldTransitionToNextStage()) {
            this.startTransitionToNextStage();
        } else {
            // Final stage or defeat: announce the end, stop skills and summons, record the result,
            // play the fitting sting and stop the battle music.
            EventHelper.dispatchEvent(EventPool.createBattleOverEvent());
            // Speeds above 2x, such as the 5x and higher developer speeds, are kept after the
            // battle.
            if (this.resetPlaySpeedAtEnd() && this.playSpeed <= 2.0f) {
                this.playSpeed = 1.0f;
            }
            this.cancelHeroSkills();
            this.cancelEnemySkills();
            this.raidInstance.killRemainingSummons();
            this.raidInstance.setCombatComplete(true);
            this.raidInstance.setIsVictory(this.isVictory());
            // Sound is re-enabled so the victory or loss sting can play.
            RPG.app.getSoundManager().setSoundEnabled(true);
            // Remaining defenders means loss music, otherwise the victory fanfare.
            if (this.raidInstance.isDefendersLeft()) {
                this.helper.playSound(Sounds.loss_music.getAsset());
            } else {
                this.helper.playSound(Sounds.victory_fanfare.getAsset());
            }
            this.helper.stopAttackMusic();
            if (this.showOutcome) {
                // The outcome is shown after endDelay seconds; endDelay is 0 if the timer ran out.
                Tween tween = Tween.call(new TweenCallback(){

                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        CoreAttackScreen.this.handleBattleOutcome(CoreAttackScreen.this.isVictory(), false);
                    }
                }).delay(this.endDelay);
                this.tweenManager.add((aurelienribon.tweenengine.BaseTween)tween);
            }
            this.delayedWakeLockRelease();
        }
    }

    /**
     * Called with the elapsed time each combat update. Stores the remaining time when the battle
     * ends, counts the timer down while the stage runs, stops the stage at zero, and refreshes the
     * label about once per 1000 units.
     */
    @Override
    public void doCombatUpdate(long elapsed) {
        if (this.raidInstance.isBattleOver()) {
            this.getCurrStageReplay().recorder.onCombatEnd();
            // The -1 sentinel set just below means this time is stored only once per battle end.
            if (this.timeLeft != -1L) {
                this.timesLeft.add(this.timeLeft);
            }
            this.timeLeft = -1L;
        }
        // Once timeLeft reaches 0 or below, or the stage has ended, the countdown and label
        // refresh stop.
        if (this.timeLeft > 0L && !this.raidInstance.isStageEnded()) {
            // A debug option can freeze the timer without stopping the rest of this block.
            if (!CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.DISABLE_TIMER)) {
                this.timeLeft -= elapsed;
            }
            // Timeout: recording ends, playback pauses, and the outcome will be shown without
            // waiting.
            if (this.timeLeft <= 0L) {
                this.getCurrStageReplay().recorder.onCombatEnd();
                this.getCurrStageReplay().player.pause();
                this.endDelay = 0.0f;
                this.timesLeft.add(this.timeLeft);
            }
            // Refreshes when time reaches exactly 0 for the first time, or when it has moved at
            // least 1000 from the shown value; for example 59500 after 60500 triggers a refresh.
            if (this.timeLeft == 0L && this.lastTime != 0L || Math.abs(this.timeLeft - this.lastTime) >= 1000L) {
                String timeText = DisplayStringUtil.convertTime(this.timeLeft);
                this.timerLabel.setText(timeText);
                this.lastTime = this.timeLeft;
            }
        }
    }

    /**
     * Runs the transition after the starting delay: checks again that it is still wanted, holds
     * the wake lock, hides attached UI, grants round boosts, walks the heroes off screen and fades
     * to black, then builds the next stage after delayForTransitionToNextStage.
     */
    protected void doTransitionToNextStage() {
        if (this.shouldTransitionToNextStage()) {
            // Set before anything else so a second call cannot pass shouldTransitionToNextStage
            // while this one is pending.
            this.currentlyTransitioning = true;
            // Notifying the frame rate manager keeps the frame rate up during the animation.
            if (this.game.getFrameRateManager() != null) {
                this.game.getFrameRateManager().touched();
            }
            this.setWakeLock(true);
            this.repManager.hideAttachedUI();
            // Boosts are given before the move-off actions are queued, while the survivors are
            // still on the field.
            this.giveRoundBoosts();
            this.moveAttackersOffscreen();
            this.repManager.fadeToBlackTransition(2.5f);
            Tween tween = Tween.call(new TweenCallback(){

                public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                    CoreAttackScreen.this.repManager.onRoundTransition();
                    // The stage number is incremented before initStage, which reads the defenders
                    // for that number.
                    CoreAttackScreen.this.raidInstance.setStage(CoreAttackScreen.this.raidInstance.getStage() + 1);
                    CoreAttackScreen.this.initStage(CoreAttackScreen.this.raidInstance.getStage());
                    CoreAttackScreen.this.repManager.showAttachedUI();
                }
            }).delay(this.delayForTransitionToNextStage);
            this.tweenManager.add((aurelienribon.tweenengine.BaseTween)tween);
            // Hook called straight away, while the tween that builds the next stage is still
            // waiting.
            this.endTransitionToNextStage();
        }
    }

    /**
     * Subclass hook run right after the next-stage tween is scheduled; empty here.
     */
    protected void endTransitionToNextStage() {
    }

    /**
     * The getters below return the live maps, keyed by UnitData ID, that initRaidInstance and
     * initStage fill.
     */
    public IntFloatMap getAttackerAccuracy() {
        return this.attackerAccuracy;
    }

    public IntFloatMap getAttackerAgility() {
        return this.attackerAgility;
    }

    public IntFloatMap getAttackerArmor() {
        return this.attackerArmor;
    }

    public IntFloatMap getAttackerArmorPenetration() {
        return this.attackerArmorPenetration;
    }

    public IntFloatMap getAttackerAttackDamage() {
        return this.attackerAttackDamage;
    }

    public IntFloatMap getAttackerAttackSpeedModifier() {
        return this.attackerAttackSpeedModifier;
    }

    public IntFloatMap getAttackerCooldownReduction() {
        return this.attackerCooldownReduction;
    }

    public IntFloatMap getAttackerCritDamageBonus() {
        return this.attackerCritDamageBonus;
    }

    public IntFloatMap getAttackerDodge() {
        return this.attackerDodge;
    }

    public IntFloatMap getAttackerEnergyConsumptionReduction() {
        return this.attackerEnergyConsumptionReduction;
    }

    public IntFloatMap getAttackerEnergyGain() {
        return this.attackerEnergyGain;
    }

    public IntFloatMap getAttackerEnergyRegen() {
        return this.attackerEnergyRegen;
    }

    public IntFloatMap getAttackerExpertise() {
        return this.attackerExpertise;
    }

    public IntFloatMap getAttackerFury() {
        return this.attackerFury;
    }

    public IntFloatMap getAttackerHPRegen() {
        return this.attackerHPRegen;
    }

    public IntFloatMap getAttackerIgnoreMagicResistance() {
        return this.attackerIgnoreMagicResistance;
    }

    public IntFloatMap getAttackerImproveHealing() {
        return this.attackerImproveHealing;
    }

    public IntFloatMap getAttackerIntellect() {
        return this.attackerIntellect;
    }

    public IntFloatMap getAttackerLargerShields() {
        return this.attackerLargerShields;
    }

    public IntFloatMap getAttackerLifeStealRating() {
        return this.attackerLifeStealRating;
    }

    public IntFloatMap getAttackerLongerDisables() {
        return this.attackerLongerDisables;
    }

    public IntFloatMap getAttackerLongerShields() {
        return this.attackerLongerShields;
    }

    public IntFloatMap getAttackerMagicCrit() {
        return this.attackerMagicCrit;
    }

    public IntFloatMap getAttackerMagicPower() {
        return this.attackerMagicPower;
    }

    public IntFloatMap getAttackerMagicResistance() {
        return this.attackerMagicResistance;
    }

    public IntFloatMap getAttackerMagicVamp() {
        return this.attackerMagicVamp;
    }

    public IntFloatMap getAttackerMaxHP() {
        return this.attackerMaxHP;
    }

    public IntFloatMap getAttackerMovementSpeedModifier() {
        return this.attackerMovementSpeedModifier;
    }

    public IntFloatMap getAttackerPhysicalCrit() {
        return this.attackerPhysicalCrit;
    }

    public IntFloatMap getAttackerReducedCritDamage() {
        return this.attackerReducedCritDamage;
    }

    public IntFloatMap getAttackerStartingEnergy() {
        return this.attackerStartingEnergy;
    }

    public IntFloatMap getAttackerStartingHP() {
        return this.attackerStartingHP;
    }

    public IntFloatMap getAttackerStrength() {
        return this.attackerStrength;
    }

    public IntFloatMap getAttackerTenacity() {
        return this.attackerTenacity;
    }

    /**
     * Counts attackers still in the raid, which includes anything the raid stores in its attacker
     * list.
     */
    public int getAttackersRemaining() {
        return this.getRaidInstance().getAttackers().size;
    }

    @Override
    protected OrthographicCamera getCamera() {
        return this.orthoCam;
    }

    public int getCurrStage() {
        return this.raidInstance.getStage();
    }

    /**
     * Relies on stageReplays holding one replay per stage in order, which initStage ensures by
     * appending one each time it runs.
     */
    protected StageReplay getCurrStageReplay() {
        return this.stageReplays.get(this.raidInstance.getStage());
    }

    public IntFloatMap getDefenderAccuracy() {
        return this.defenderAccuracy;
    }

    public IntFloatMap getDefenderAgility() {
        return this.defenderAgility;
    }

    public IntFloatMap getDefenderArmor() {
        return this.defenderArmor;
    }

    public IntFloatMap getDefenderArmorPenetration() {
        return this.defenderArmorPenetration;
    }

    public IntFloatMap getDefenderAttackDamage() {
        return this.defenderAttackDamage;
    }

    public IntFloatMap getDefenderAttackSpeedModifier() {
        return this.defenderAttackSpeedModifier;
    }

    public IntFloatMap getDefenderCooldownReduction() {
        return this.defenderCooldownReduction;
    }

    public IntFloatMap getDefenderCritDamageBonus() {
        return this.defenderCritDamageBonus;
    }

    public IntFloatMap getDefenderDodge() {
        return this.defenderDodge;
    }

    public IntFloatMap getDefenderEnergyConsumptionReduction() {
        return this.defenderEnergyConsumptionReduction;
    }

    public IntFloatMap getDefenderEnergyGain() {
        return this.defenderEnergyGain;
    }

    public IntFloatMap getDefenderEnergyRegen() {
        return this.defenderEnergyRegen;
    }

    public IntFloatMap getDefenderExpertise() {
        return this.defenderExpertise;
    }

    public IntFloatMap getDefenderFury() {
        return this.defenderFury;
    }

    public IntFloatMap getDefenderHPRegen() {
        return this.defenderHPRegen;
    }

    public IntFloatMap getDefenderIgnoreMagicResistance() {
        return this.defenderIgnoreMagicResistance;
    }

    public IntFloatMap getDefenderImproveHealing() {
        return this.defenderImproveHealing;
    }

    public IntFloatMap getDefenderIntellect() {
        return this.defenderIntellect;
    }

    public IntFloatMap getDefenderLargerShields() {
        return this.defenderLargerShields;
    }

    public IntFloatMap getDefenderLifeStealRating() {
        return this.defenderLifeStealRating;
    }

    public IntFloatMap getDefenderLongerDisables() {
        return this.defenderLongerDisables;
    }

    public IntFloatMap getDefenderLongerShields() {
        return this.defenderLongerShields;
    }

    public IntFloatMap getDefenderMagicCrit() {
        return this.defenderMagicCrit;
    }

    public IntFloatMap getDefenderMagicPower() {
        return this.defenderMagicPower;
    }

    public IntFloatMap getDefenderMagicResistance() {
        return this.defenderMagicResistance;
    }

    public IntFloatMap getDefenderMagicVamp() {
        return this.defenderMagicVamp;
    }

    public IntFloatMap getDefenderMaxHP() {
        return this.defenderMaxHP;
    }

    public IntFloatMap getDefenderMovementSpeedModifier() {
        return this.defenderMovementSpeedModifier;
    }

    public IntFloatMap getDefenderPhysicalCrit() {
        return this.defenderPhysicalCrit;
    }

    /**
     * Combined power of all stages' defenders, fixed when initRaidInstance runs.
     */
    public int getDefenderPower() {
        return this.totalDefenderPower;
    }

    public IntFloatMap getDefenderReducedCritDamage() {
        return this.defenderReducedCritDamage;
    }

    public IntFloatMap getDefenderStartingEnergy() {
        return this.defenderStartingEnergy;
    }

    public IntFloatMap getDefenderStartingHP() {
        return this.defenderStartingHP;
    }

    public IntFloatMap getDefenderStrength() {
        return this.defenderStrength;
    }

    public IntFloatMap getDefenderTenacity() {
        return this.defenderTenacity;
    }

    /**
     * Builds a fresh prompt on each call; pressing OK pops this screen off the screen manager.
     */
    protected BaseModalWindow getFailureWindow() {
        return new OneButtonPrompt("You Lost").setButtonText("OK").setListener(new DecisionListener(){

            @Override
            public void onDecision(DecisionResult decisionResult) {
                RPG.app.getScreenManager().popScreen();
            }
        });
    }

    /**
     * The only input is a gesture detector bound to the battle camera.
     */
    @Override
    public com.badlogic.gdx.InputProcessor[] getInputProcessors() {
        return new com.badlogic.gdx.InputProcessor[]{this.createGestureDetector(this.orthoCam)};
    }

    public Array<Array<UnitData>> getStageDefenderInfos() {
        return this.stageDefenderInfos;
    }

    public Array<Long> getTimesLeft() {
        return this.timesLeft;
    }

    /**
     * Builds a fresh prompt on each call; pressing OK pops this screen off the screen manager.
     */
    protected BaseModalWindow getVictoryWindow() {
        return new OneButtonPrompt("You Won").setButtonText("OK").setListener(new DecisionListener(){

            @Override
            public void onDecision(DecisionResult decisionResult) {
                RPG.app.getScreenManager().popScreen();
            }
        });
    }

    /**
     * Between stages, each living attacker gains its HP_REGEN stat as HP and ENERGY_REGEN stat as
     * energy, then its round-boost buffs run; for example HP 300 with HP_REGEN 50 becomes 350.
     */
    protected void giveRoundBoosts() {
        Array<Unit> attackers = this.raidInstance.getAttackers();
        for (int i = 0; i < attackers.size; ++i) {
            Unit unit = attackers.get(i);
            // Units at 0 HP or below get nothing.
            if (unit.getHP() <= 0.0f) continue;
            unit.setHP(unit.getHP() + unit.getData().getStat(StatType.HP_REGEN));
            unit.setEnergy(unit.getEnergy() + unit.getData().getStat(StatType.ENERGY_REGEN));
            Array<IRoundBoostBuff> buffs = unit.getBuffs(IRoundBoostBuff.class);
            Iterator<IRoundBoostBuff> iterator = buffs.iterator();
            while (iterator.hasNext()) {
                iterator.next().doRoundBoosts();
            }
            // The buff array from getBuffs is returned to the TempVars pool after use.
            TempVars.free(buffs);
        }
    }

    /**
     * Ends the battle for the player: marks the outcome handled, freezes both teams, restores the
     * normal shader unless the tutorial suppresses the victory window, then either retreats or
     * shows the outcome window, now or after an open chat window closes.
     */
    protected void handleBattleOutcome(final boolean isVictory, boolean retreated) {
        this.outcomeHandled = true;
        this.stopVictoryAnimations();
        ChatWindow chatWindow = null;
        // If several chat windows are open, the last one found is used.
        for (BaseModalWindow baseModalWindow : this.getScreenWindows()) {
            if (!(baseModalWindow instanceof ChatWindow)) continue;
            chatWindow = (ChatWindow)baseModalWindow;
        }
        if (!TutorialHelper.isFlagSet(TutorialFlag.SUPPRESS_CAMPAIGN_VICTORY_WINDOW)) {
            // Resetting the darken alpha and using the normal decal shader undoes any
            // casting-freeze dimming before the window appears.
            this.renderContext.setDarkenShaderAlpha(0.0f);
            this.renderContext.getPolyBatch().setShader(this.game.getDecalShader());
        }
        if (retreated) {
            this.onRetreat();
        } else if (chatWindow == null || this.shouldOpenOutcomeWindowOverChat()) {
            this.showOutcomeWindow(isVictory);
        } else {
            // Otherwise the window waits until the chat window is hidden, so the two do not
            // overlap.
            chatWindow.setHideListener(new BaseModalWindow.HideListener(){

                @Override
                public void hidden() {
                    CoreAttackScreen.this.showOutcomeWindow(isVictory);
                }
            });
        }
        this.delayedWakeLockRelease();
    }

    /**
     * True while a later stage exists; with 3 stages, stage 1 gives 2 < 3 (true) and stage 2 gives
     * 3 < 3 (false).
     */
    protected boolean hasNextStage() {
        if (this.raidInstance.getStage() + 1 < this.stageDefenderInfos.size) {
            return true;
        }
        return false;
    }

    /**
     * Releases the wake lock right away and, if a recording was started, reports its length in
     * milliseconds to the server and stops it.
     */
    @Override
    public void hide() {
        super.hide();
        this.setWakeLock(false);
        if (this.recordingVideo) {
            ReplayKitEnded replayKitEnded = new ReplayKitEnded();
            replayKitEnded.screen = this.getScreenName();
            replayKitEnded.recordingDuration = System.currentTimeMillis() - this.videoRecordingStartTime;
            RPG.app.getNetworkProvider().sendMessage(replayKitEnded);
            IScreenRecording screenRecording = RPG.app.getScreenRecording();
            if (screenRecording != null) {
                screenRecording.stop();
            }
            this.recordingVideo = false;
        }
    }

    /**
     * In boss battles with a non-empty buff list, finds the TITAN_BUFF unit among external
     * entities (the last one, if several) and hands the list to its field-buff skill.
     */
    protected void initBossBattleFieldBuff(List<BossBattleCampaignInfo.BossBattleFieldBuff> list) {
        if (this.gameMode == GameMode.BOSS_BATTLE && list.size() > 0) {
            Unit buffUnit = null;
            for (Entity entity : this.raidInstance.getExternalEntities()) {
                if (!(entity instanceof Unit) || ((Unit)entity).getData().getType() != UnitType.TITAN_BUFF) continue;
                buffUnit = (Unit)entity;
            }
            if (buffUnit != null) {
                CombatSkill combatSkill = buffUnit.getCombatSkill(SkillType.BOSS_BATTLE_FIELD_BUFF);
                if (combatSkill != null) {
                    ((BossBattleFieldBuffSkill)combatSkill).setFieldBuff(list);
                }
            }
        }
    }

    // Lays units out in front, central and back sections; units spawned by a demon totem keep their place.
    protected void initPositions(Array<Unit> units, boolean mirrored) {
        // Units in a section not handled by the switch, and totem children, keep whatever position
        // they already had.
        Array<Unit> frontUnits = new Array<Unit>();
        Array<Unit> centralUnits = new Array<Unit>();
        Array<Unit> backUnits = new Array<Unit>();
        int totemChildCount = 0;
        int unitCount = units.size;
        for (int i = 0; i < unitCount; ++i) {
            Unit unit = units.get(i);
            // Totem children are counted so the mirrored column count below leaves them out.
            if (unit.getParent() != null && UnitType.DEMON_TOTEM.equals(unit.getParent().getData().getType())) {
                ++totemChildCount;
                continue;
            }
            switch (unit.getSectionType()) {
                case BACK: {
                    backUnits.add(unit);
                    break;
                }
                case CENTRAL: {
                    centralUnits.add(unit);
                    break;
                }
                case FRONT: {
                    frontUnits.add(unit);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Sorting changes only the order within each section, which sets the rows; the column
        // comes from the unit's index in the full list.
        frontUnits.sort(VERT_UNIT_COMPARATOR);
        centralUnits.sort(VERT_UNIT_COMPARATOR);
        backUnits.sort(VERT_UNIT_COMPARATOR);
        for (int i = 0; i < frontUnits.size; ++i) {
            Unit unit = frontUnits.get(i);
            int index = units.indexOf(unit, true);
            int column = index;
            if (mirrored) {
                // Mirrored teams count columns from the far end; with 5 units and no totem
                // children, index 0 becomes column 4 and index 4 becomes column 0.
                column = units.size - totemChildCount - index - 1;
            }
            // Columns are 400 apart starting at 2200; for example column 2 gives x = 3000, or
            // -3000 when mirrored.
            float distance = (float)column * 400.0f + 2000.0f + 200.0f;
            float x = distance;
            if (mirrored) {
                x = -distance;
            }
            float y;
            // One front and one central unit: the front one takes the row at three quarters of the
            // height.
            if (frontUnits.size == 1 && centralUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 4.0f * 3.0f;
            } else if (frontUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 2.0f;
            } else if (frontUnits.size == 2) {
                // Two units take the rows at one quarter and three quarters of the height.
                y = Environment.PLAYABLE_BOUNDS.height / 4.0f * ((float)frontUnits.indexOf(unit, true) * 2.0f + 1.0f) + Environment.PLAYABLE_BOUNDS.y;
            } else {
                // Three or more are spread from the bottom edge to the top edge; with 3 units and
                // height H they sit at 0, H/2 and H above bounds.y.
                y = Environment.PLAYABLE_BOUNDS.height / (float)(frontUnits.size - 1) * (float)frontUnits.indexOf(unit, true) + Environment.PLAYABLE_BOUNDS.y;
            }
            // The offsets below are applied against the unit's facing, so they flip with its
            // direction.
            int directionSign = AIHelper.getDirection(unit) == Direction.RIGHT ? -1 : 1;
            switch (unit.getData().getType()) {
                case MINOTAUR: {
                    x -= (float)(directionSign * 200);
                    break;
                }
                case NPC_CAULDRON_MONSTER: {
                    x += (float)(directionSign * 250);
                    break;
                }
                default: {
                    break;
                }
            }
            unit.setPosition(x, y);
        }
        for (int i = 0; i < centralUnits.size; ++i) {
            Unit unit = centralUnits.get(i);
            int index = units.indexOf(unit, true);
            int column = index;
            if (mirrored) {
                column = units.size - totemChildCount - index - 1;
            }
            float distance = (float)column * 400.0f + 2000.0f + 200.0f;
            float x = distance;
            if (mirrored) {
                x = -distance;
            }
            float y;
            // With one unit in each section, the central one takes the row at one quarter of the
            // height so it does not line up with the front one.
            if (frontUnits.size == 1 && centralUnits.size == 1 && backUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 4.0f;
            } else if (centralUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 2.0f;
            } else if (centralUnits.size == 2) {
                y = Environment.PLAYABLE_BOUNDS.height / 4.0f * ((float)centralUnits.indexOf(unit, true) * 2.0f + 1.0f) + Environment.PLAYABLE_BOUNDS.y;
            } else {
                y = Environment.PLAYABLE_BOUNDS.height / (float)(centralUnits.size - 1) * (float)centralUnits.indexOf(unit, true) + Environment.PLAYABLE_BOUNDS.y;
            }
            unit.setPosition(x, y);
        }
        for (int i = 0; i < backUnits.size; ++i) {
            Unit unit = backUnits.get(i);
            int index = units.indexOf(unit, true);
            int column = index;
            if (mirrored) {
                column = units.size - totemChildCount - index - 1;
            }
            float distance = (float)column * 400.0f + 2000.0f + 200.0f;
            float x = distance;
            if (mirrored) {
                x = -distance;
            }
            float y;
            // One back and one central unit: the back one takes the row at three quarters of the
            // height.
            if (backUnits.size == 1 && centralUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 4.0f * 3.0f;
            } else if (backUnits.size == 1) {
                y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 2.0f;
            } else if (backUnits.size == 2) {
                y = Environment.PLAYABLE_BOUNDS.height / 4.0f * ((float)backUnits.indexOf(unit, true) * 2.0f + 1.0f) + Environment.PLAYABLE_BOUNDS.y;
            } else {
                y = Environment.PLAYABLE_BOUNDS.height / (float)(backUnits.size - 1) * (float)backUnits.indexOf(unit, true) + Environment.PLAYABLE_BOUNDS.y;
            }
            unit.setPosition(x, y);
        }
    }

    /**
     * Builds the raid from the attacker and per-stage defender data. The caller's arrays are
     * sorted in place with tanks first, defender power is summed, play speed is set from the
     * developer speed, and the mode decides whether the raid is PVE. Only the first lineup is
     * turned into units here; initStage builds the defenders and any later lineups.
     */
    public void initRaidInstance(Array<Array<UnitData>> attackerInfos, Array<Array<UnitData>> stageDefenderInfos, SeededRandom randomSource) {
        for (Array<UnitData> lineup : attackerInfos) {
            lineup.sort(Comparators.DEFENSE_LINEUP_TANKS_FIRST);
        }
        this.totalDefenderPower = 0;
        for (Array<UnitData> stageInfos : stageDefenderInfos) {
            stageInfos.sort(Comparators.DEFENSE_LINEUP_TANKS_FIRST);
            for (UnitData unitData : stageInfos) {
                this.totalDefenderPower = UnitStats.getPower(unitData) + this.totalDefenderPower;
            }
        }
        this.stageDefenderInfos = stageDefenderInfos;
        this.attackerInfos = attackerInfos;
        this.setPlaySpeed(CoreAttackScreen.getDevSpeed());
        boolean isPVE;
        // The listed campaign, dungeon, challenge and boss modes count as PVE; every other mode is
        // treated as not PVE.
        switch (this.gameMode) {
            case CAMPAIGN:
            case ELITE_CAMPAIGN:
            case EXPERT_CAMPAIGN:
            case BOSS_PIT:
            case TITAN_TEMPLE:
            case EXPEDITION:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
            case BOSS_BATTLE: {
                isPVE = true;
                break;
            }
            default: {
                isPVE = false;
                break;
            }
        }
        this.raidInstance = new RaidInstance(randomSource);
        this.raidInstance.setIsPVE(isPVE);
        this.raidInstance.setNumStages(stageDefenderInfos.size);
        this.raidInstance.setStageDefenderInfos(stageDefenderInfos);
        this.raidInstance.setAttackerInfos(attackerInfos);
        Array<Unit> lineupUnits = new Array<Unit>();
        Array<UnitData> firstLineup = attackerInfos.first();
        // Walks the lineup from last to first, so units are added to the raid in reverse of the
        // sorted order.
        for (int i = firstLineup.size - 1; i >= 0; --i) {
            UnitData unitData = firstLineup.get(i);
            Unit unit = new Unit(this.raidInstance);
            unit.setData(unitData);
            // An HP of -1 from the data means start at full max HP.
            float hp = unitData.getHP(this.gameMode) != -1 ? unitData.getHP(this.gameMode) : unit.getMaxHP();
            unit.setHP(hp);
            float energy;
            // An energy of -1 from the data means start from 0 before the starting-energy bonus.
            if (unitData.getEnergy(this.gameMode) != -1) {
                energy = unitData.getEnergy(this.gameMode);
            } else {
                energy = 0.0f;
            }
            unit.initEnergy(energy);
            // Starting energy comes from the data's STARTING_ENERGY stat and is added to the
            // initial energy.
            unit.initEnergy(unit.getEnergy() + unitData.getStat(StatType.STARTING_ENERGY));
            if (unitData instanceof UnitDataExtended) {
                ObjectMap stats = ((UnitDataExtended)unitData).stats;
                if (stats.size > 0) {
                    StatAdditionBuff statAdditionBuff = new StatAdditionBuff();
                    statAdditionBuff.initStatModification(stats);
                    // Duration -1 is passed so the extra stats from UnitDataExtended last the
                    // whole battle.
                    statAdditionBuff.initDuration(-1L);
                    unit.addBuff(statAdditionBuff, unit);
                }
            }
            // The snapshot is taken after the stat buff so the maps include those bonuses.
            this.attackerStartingHP.put(unitData.getID(), unit.getHP());
            this.attackerStartingEnergy.put(unitData.getID(), unit.getEnergy());
            this.attackerMaxHP.put(unitData.getID(), unit.getMaxHP());
            this.attackerAttackDamage.put(unitData.getID(), unit.getStat(StatType.ATTACK_DAMAGE));
            this.attackerMagicPower.put(unitData.getID(), unit.getStat(StatType.MAGIC_POWER));
            this.attackerArmor.put(unitData.getID(), unit.getStat(StatType.ARMOR));
            this.attackerMagicResistance.put(unitData.getID(), unit.getStat(StatType.MAGIC_RESISTANCE));
            this.attackerPhysicalCrit.put(unitData.getID(), unit.getStat(StatType.PHYSICAL_CRIT));
            this.attackerMagicCrit.put(unitData.getID(), unit.getStat(StatType.MAGIC_CRIT));
            this.attackerHPRegen.put(unitData.getID(), unit.getStat(StatType.HP_REGEN));
            this.attackerEnergyRegen.put(unitData.getID(), unit.getStat(StatType.ENERGY_REGEN));
            this.attackerLifeStealRating.put(unitData.getID(), unit.getStat(StatType.LIFE_STEAL_RATING));
            this.attackerDodge.put(unitData.getID(), unit.getStat(StatType.DODGE));
            this.attackerIgnoreMagicResistance.put(unitData.getID(), unit.getStat(StatType.IGNORE_MAGIC_RESISTANCE));
            this.attackerImproveHealing.put(unitData.getID(), unit.getStat(StatType.IMPROVE_HEALING));
            this.attackerArmorPenetration.put(unitData.getID(), unit.getStat(StatType.ARMOR_PENETRATION));
            this.attackerEnergyConsumptionReduction.put(unitData.getID(), unit.getStat(StatType.ENERGY_CONSUMPTION_REDUCTION));
            this.attackerStrength.put(unitData.getID(), unit.getStat(StatType.STRENGTH));
            this.attackerAgility.put(unitData.getID(), unit.getStat(StatType.AGILITY));
            this.attackerIntellect.put(unitData.getID(), unit.getStat(StatType.INTELLECT));
            this.attackerReducedCritDamage.put(unitData.getID(), unit.getStat(StatType.CRIT_DMG_REDUX));
            this.attackerAccuracy.put(unitData.getID(), unit.getStat(StatType.ACCURACY));
            this.attackerFury.put(unitData.getID(), unit.getStat(StatType.ENERGY_WHEN_ATTACKED));
            this.attackerTenacity.put(unitData.getID(), unit.getStat(StatType.TENACITY));
            this.attackerLongerDisables.put(unitData.getID(), unit.getStat(StatType.LONGER_DISABLES));
            this.attackerExpertise.put(unitData.getID(), unit.getStat(StatType.SKILL_LEVEL));
            this.attackerMovementSpeedModifier.put(unitData.getID(), unit.getStat(StatType.MOVEMENT_SPEED_MODIFIER));
            this.attackerAttackSpeedModifier.put(unitData.getID(), unit.getStat(StatType.ATTACK_SPEED_MODIFIER));
            this.attackerCooldownReduction.put(unitData.getID(), unit.getStat(StatType.COOLDOWN_REDUCTION));
            this.attackerLargerShields.put(unitData.getID(), unit.getStat(StatType.LARGER_SHIELDS));
            this.attackerLongerShields.put(unitData.getID(), unit.getStat(StatType.LONGER_SHIELDS));
            this.attackerCritDamageBonus.put(unitData.getID(), unit.getStat(StatType.CRIT_DAMAGE_BONUS));
            this.attackerEnergyGain.put(unitData.getID(), unit.getStat(StatType.ENERGY_GAIN));
            this.attackerMagicVamp.put(unitData.getID(), unit.getStat(StatType.MAGIC_VAMP));
            // Team 1 is the attacking side; shouldTransitionToNextStage checks the winning team
            // against 1.
            unit.setTeam(1);
            unit.setInitialized(true);
            this.raidInstance.addUnit(unit);
            lineupUnits.add(unit);
        }
        this.playerLineup.add(lineupUnits);
    }

    /**
     * Sets up one stage: replaces the defenders, switches or trims the attacker lineup, positions
     * both teams, starts a new replay, and then initialises skills, AI and buffs in fixed phases.
     * Each phase finishes for both teams before the next starts, so onTeamInit and onFinalInit see
     * all units already created.
     */
    public void initStage(int stage) {
        Unit unit;
        this.raidInstance.setStageEnded(false);
        this.currentlyTransitioning = false;
        this.defenders.clear();
        // Iterates backwards so removing units does not skip any in the raid's list.
        for (int i = this.raidInstance.getDefenders().size - 1; i >= 0; --i) {
            unit = this.raidInstance.getDefenders().get(i);
            this.raidInstance.removeUnit(unit);
        }
        Array<UnitData> stageInfos = this.stageDefenderInfos.get(stage);
        int i = 0;
        while (i < stageInfos.size) {
            UnitData unitData = stageInfos.get(i);
            unit = new Unit(this.raidInstance);
            unit.setData(unitData);
            // -1 HP or energy in the data means full max HP and zero base energy, as for
            // attackers.
            float hp = unitData.getHP(this.gameMode) != -1 ? unitData.getHP(this.gameMode) : unit.getMaxHP();
            unit.setHP(hp);
            float energy;
            if (unitData.getEnergy(this.gameMode) != -1) {
                energy = unitData.getEnergy(this.gameMode);
            } else {
                energy = 0.0f;
            }
            unit.initEnergy(energy);
            unit.initEnergy(unit.getEnergy() + unit.getStat(StatType.STARTING_ENERGY));
            if (unitData instanceof UnitDataExtended) {
                ObjectMap stats = ((UnitDataExtended)unitData).stats;
                if (stats.size > 0) {
                    StatAdditionBuff statAdditionBuff = new StatAdditionBuff();
                    statAdditionBuff.initStatModification(stats);
                    statAdditionBuff.initDuration(-1L);
                    unit.addBuff(statAdditionBuff, unit);
                }
            }
            this.defenderStartingHP.put(unitData.getID(), unit.getHP());
            this.defenderStartingEnergy.put(unitData.getID(), unit.getEnergy());
            this.defenderMaxHP.put(unitData.getID(), unit.getMaxHP());
            this.defenderAttackDamage.put(unitData.getID(), unit.getStat(StatType.ATTACK_DAMAGE));
            this.defenderMagicPower.put(unitData.getID(), unit.getStat(StatType.MAGIC_POWER));
            this.defenderArmor.put(unitData.getID(), unit.getStat(StatType.ARMOR));
            this.defenderMagicResistance.put(unitData.getID(), unit.getStat(StatType.MAGIC_RESISTANCE));
            this.defenderPhysicalCrit.put(unitData.getID(), unit.getStat(StatType.PHYSICAL_CRIT));
            this.defenderMagicCrit.put(unitData.getID(), unit.getStat(StatType.MAGIC_CRIT));
            this.defenderHPRegen.put(unitData.getID(), unit.getStat(StatType.HP_REGEN));
            this.defenderEnergyRegen.put(unitData.getID(), unit.getStat(StatType.ENERGY_REGEN));
            this.defenderLifeStealRating.put(unitData.getID(), unit.getStat(StatType.LIFE_STEAL_RATING));
            this.defenderDodge.put(unitData.getID(), unit.getStat(StatType.DODGE));
            this.defenderIgnoreMagicResistance.put(unitData.getID(), unit.getStat(StatType.IGNORE_MAGIC_RESISTANCE));
            this.defenderImproveHealing.put(unitData.getID(), unit.getStat(StatType.IMPROVE_HEALING));
            this.defenderArmorPenetration.put(unitData.getID(), unit.getStat(StatType.ARMOR_PENETRATION));
            this.defenderEnergyConsumptionReduction.put(unitData.getID(), unit.getStat(StatType.ENERGY_CONSUMPTION_REDUCTION));
            this.defenderStrength.put(unitData.getID(), unit.getStat(StatType.STRENGTH));
            this.defenderAgility.put(unitData.getID(), unit.getStat(StatType.AGILITY));
            this.defenderIntellect.put(unitData.getID(), unit.getStat(StatType.INTELLECT));
            this.defenderReducedCritDamage.put(unitData.getID(), unit.getStat(StatType.CRIT_DMG_REDUX));
            this.defenderAccuracy.put(unitData.getID(), unit.getStat(StatType.ACCURACY));
            this.defenderFury.put(unitData.getID(), unit.getStat(StatType.ENERGY_WHEN_ATTACKED));
            this.defenderTenacity.put(unitData.getID(), unit.getStat(StatType.TENACITY));
            this.defenderLongerDisables.put(unitData.getID(), unit.getStat(StatType.LONGER_DISABLES));
            this.defenderExpertise.put(unitData.getID(), unit.getStat(StatType.SKILL_LEVEL));
            this.defenderMovementSpeedModifier.put(unitData.getID(), unit.getStat(StatType.MOVEMENT_SPEED_MODIFIER));
            this.defenderAttackSpeedModifier.put(unitData.getID(), unit.getStat(StatType.ATTACK_SPEED_MODIFIER));
            this.defenderCooldownReduction.put(unitData.getID(), unit.getStat(StatType.COOLDOWN_REDUCTION));
            this.defenderLargerShields.put(unitData.getID(), unit.getStat(StatType.LARGER_SHIELDS));
            this.defenderLongerShields.put(unitData.getID(), unit.getStat(StatType.LONGER_SHIELDS));
            this.defenderCritDamageBonus.put(unitData.getID(), unit.getStat(StatType.CRIT_DAMAGE_BONUS));
            this.defenderEnergyGain.put(unitData.getID(), unit.getStat(StatType.ENERGY_GAIN));
            this.defenderMagicVamp.put(unitData.getID(), unit.getStat(StatType.MAGIC_VAMP));
            for (RewardDrop rewardDrop : unitData.getLoot()) {
                unit.addLootItem(rewardDrop);
            }
            // A yaw of 180 turns defenders to face the attackers.
            unit.setYaw(180.0f);
            unit.setTeam(2);
            unit.setInitialized(true);
            this.raidInstance.addUnit(unit);
            this.defenders.add(unit);
            ++i;
        }
        // Defenders use non-mirrored placement at positive x.
        this.initPositions(this.raidInstance.getDefenders(), false);
        // A new lineup is used only after stage 0, when there is more than one lineup, and when
        // this stage has one; otherwise the current heroes carry over.
        if (stage != 0 && this.attackerInfos.size != 1 && stage < this.attackerInfos.size) {
            for (i = this.raidInstance.getAttackers().size - 1; i >= 0; --i) {
                unit = this.raidInstance.getAttackers().get(i);
                this.raidInstance.removeUnit(unit);
            }
            Array<UnitData> stageLineup = this.attackerInfos.get(stage);
            Array<Unit> lineupUnits = new Array<Unit>();
            for (i = stageLineup.size - 1; i >= 0; --i) {
                UnitData unitData = stageLineup.get(i);
                unit = new Unit(this.raidInstance);
                unit.setData(unitData);
                float hp = unitData.getHP(this.gameMode) != -1 ? unitData.getHP(this.gameMode) : unit.getMaxHP();
                unit.setHP(hp);
                float energy = unitData.getEnergy(this.gameMode) != -1 ? unitData.getEnergy(this.gameMode) : 0.0f;
                unit.initEnergy(energy);
                unit.initEnergy(unit.getEnergy() + unit.getStat(StatType.STARTING_ENERGY));
                if (unitData instanceof UnitDataExtended) {
                    ObjectMap stats = ((UnitDataExtended)unitData).stats;
                    if (stats.size > 0) {
                        StatAdditionBuff statAdditionBuff = new StatAdditionBuff();
                        statAdditionBuff.initStatModification(stats);
                        statAdditionBuff.initDuration(-1L);
                        unit.addBuff(statAdditionBuff, unit);
                    }
                }
                this.attackerStartingHP.put(unitData.getID(), unit.getHP());
                this.attackerStartingEnergy.put(unitData.getID(), unit.getEnergy());
                this.attackerMaxHP.put(unitData.getID(), unit.getMaxHP());
                this.attackerAttackDamage.put(unitData.getID(), unit.getStat(StatType.ATTACK_DAMAGE));
                this.attackerMagicPower.put(unitData.getID(), unit.getStat(StatType.MAGIC_POWER));
                this.attackerArmor.put(unitData.getID(), unit.getStat(StatType.ARMOR));
                this.attackerMagicResistance.put(unitData.getID(), unit.getStat(StatType.MAGIC_RESISTANCE));
                this.attackerPhysicalCrit.put(unitData.getID(), unit.getStat(StatType.PHYSICAL_CRIT));
                this.attackerMagicCrit.put(unitData.getID(), unit.getStat(StatType.MAGIC_CRIT));
                this.attackerHPRegen.put(unitData.getID(), unit.getStat(StatType.HP_REGEN));
                this.attackerEnergyRegen.put(unitData.getID(), unit.getStat(StatType.ENERGY_REGEN));
                this.attackerLifeStealRating.put(unitData.getID(), unit.getStat(StatType.LIFE_STEAL_RATING));
                this.attackerDodge.put(unitData.getID(), unit.getStat(StatType.DODGE));
                this.attackerIgnoreMagicResistance.put(unitData.getID(), unit.getStat(StatType.IGNORE_MAGIC_RESISTANCE));
                this.attackerImproveHealing.put(unitData.getID(), unit.getStat(StatType.IMPROVE_HEALING));
                this.attackerArmorPenetration.put(unitData.getID(), unit.getStat(StatType.ARMOR_PENETRATION));
                this.attackerEnergyConsumptionReduction.put(unitData.getID(), unit.getStat(StatType.ENERGY_CONSUMPTION_REDUCTION));
                this.attackerStrength.put(unitData.getID(), unit.getStat(StatType.STRENGTH));
                this.attackerAgility.put(unitData.getID(), unit.getStat(StatType.AGILITY));
                this.attackerIntellect.put(unitData.getID(), unit.getStat(StatType.INTELLECT));
                this.attackerReducedCritDamage.put(unitData.getID(), unit.getStat(StatType.CRIT_DMG_REDUX));
                this.attackerAccuracy.put(unitData.getID(), unit.getStat(StatType.ACCURACY));
                this.attackerFury.put(unitData.getID(), unit.getStat(StatType.ENERGY_WHEN_ATTACKED));
                this.attackerTenacity.put(unitData.getID(), unit.getStat(StatType.TENACITY));
                this.attackerLongerDisables.put(unitData.getID(), unit.getStat(StatType.LONGER_DISABLES));
                this.attackerExpertise.put(unitData.getID(), unit.getStat(StatType.SKILL_LEVEL));
                this.attackerMovementSpeedModifier.put(unitData.getID(), unit.getStat(StatType.MOVEMENT_SPEED_MODIFIER));
                this.attackerAttackSpeedModifier.put(unitData.getID(), unit.getStat(StatType.ATTACK_SPEED_MODIFIER));
                this.attackerCooldownReduction.put(unitData.getID(), unit.getStat(StatType.COOLDOWN_REDUCTION));
                this.attackerLargerShields.put(unitData.getID(), unit.getStat(StatType.LARGER_SHIELDS));
                this.attackerLongerShields.put(unitData.getID(), unit.getStat(StatType.LONGER_SHIELDS));
                this.attackerCritDamageBonus.put(unitData.getID(), unit.getStat(StatType.CRIT_DAMAGE_BONUS));
                this.attackerEnergyGain.put(unitData.getID(), unit.getStat(StatType.ENERGY_GAIN));
                this.attackerMagicVamp.put(unitData.getID(), unit.getStat(StatType.MAGIC_VAMP));
                unit.setTeam(1);
                unit.setInitialized(true);
                this.raidInstance.addUnit(unit);
                lineupUnits.add(unit);
            }
            this.playerLineup.add(lineupUnits);
        } else {
            // Carrying over: dead heroes are removed, and survivors lose queued actions and have
            // their animation reset before being placed again.
            for (i = this.raidInstance.getAttackers().size - 1; i >= 0; --i) {
                unit = this.raidInstance.getAttackers().get(i);
                if (unit.getHP() <= 0.0f) {
                    this.raidInstance.removeUnit(unit);
                    continue;
                }
                unit.clearSimActions(true);
                AnimationElement animationElement = unit.getAnimationElement();
                if (animationElement == null) continue;
                animationElement.reset();
            }
        }
        // Attackers are mirrored, so they stand at negative x opposite the defenders.
        this.initPositions(this.raidInstance.getAttackers(), true);
        // The replay is created only after both teams are in place; it is appended so its index in
        // stageReplays equals this stage.
        this.currentStageReplay = new StageReplay(this, this.raidInstance);
        this.currentStageReplay.recorder.onCombatStart();
        this.currentStageReplay.player.resume();
        this.currentStageReplay.player.setPlaySpeed(this.stagePlaySpeed);
        this.stageReplays.add(this.currentStageReplay);
        for (i = 0; i < this.raidInstance.getAttackers().size; ++i) {
            unit = this.raidInstance.getAttackers().get(i);
            CombatSkillHelper.createCombatSkills(unit);
            unit.setupQueuedSkills();
            CombatSkill activeCombatSkill = unit.getActiveCombatSkill();
            if (activeCombatSkill != null) {
                // New heroes follow the current auto-attack setting.
                activeCombatSkill.setAutoCast(this.autoAttack);
            }
            AIHelper.onInit(unit);
        }
        for (i = 0; i < this.raidInstance.getDefenders().size; ++i) {
            unit = this.raidInstance.getDefenders().get(i);
            CombatSkillHelper.createCombatSkills(unit);
            unit.setupQueuedSkills();
            // Setting immunity here, before onTeamInit and onFinalInit, lets those phases see it.
            if (this.defenderImmunity != null) {
                unit.getData().getDamageTypeData().setBaseImmunity(this.defenderImmunity);
            }
            AIHelper.onInit(unit);
        }
        i = 0;
        while (i < this.raidInstance.getAttackers().size) {
            unit = this.raidInstance.getAttackers().get(i);
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onTeamInit();
            }
            ++i;
        }
        i = 0;
        while (i < this.raidInstance.getDefenders().size) {
            unit = this.raidInstance.getDefenders().get(i);
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onTeamInit();
            }
            ++i;
        }
        i = 0;
        while (i < this.raidInstance.getAttackers().size) {
            unit = this.raidInstance.getAttackers().get(i);
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onFinalInit();
            }
            ++i;
        }
        for (i = 0; i < this.raidInstance.getDefenders().size; ++i) {
            unit = this.raidInstance.getDefenders().get(i);
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onFinalInit();
            }
        }
        // Combat-start buffs run after every skill has finished its final setup.
        this.handleBuffOnCombatStart(this.raidInstance.getAttackers());
        this.handleBuffOnCombatStart(this.raidInstance.getDefenders());
        // External entities get the same create, team and final phases, but only after the teams'
        // combat-start buffs.
        for (Entity entity : this.raidInstance.getExternalEntities()) {
            if (!(entity instanceof Unit)) continue;
            unit = (Unit)entity;
            CombatSkillHelper.createCombatSkills(unit);
            AIHelper.onInit(unit);
        }
        for (Entity entity : this.raidInstance.getExternalEntities()) {
            if (!(entity instanceof Unit)) continue;
            unit = (Unit)entity;
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onTeamInit();
            }
        }
        for (Entity entity : this.raidInstance.getExternalEntities()) {
            if (!(entity instanceof Unit)) continue;
            unit = (Unit)entity;
            unit.updateCachedStats();
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.onFinalInit();
            }
        }
        // One shared list and offset across attackers, defenders and external entities, so no two
        // of them start on exactly the same y.
        Array<Float> usedYPositions = new Array<Float>();
        float offset = 0.1f;
        for (Unit attacker : this.raidInstance.getAttackers()) {
            offset = CoreAttackScreen.modifyYPositions(attacker, usedYPositions, offset);
        }
        for (Unit defender : this.raidInstance.getDefenders()) {
            offset = CoreAttackScreen.modifyYPositions(defender, usedYPositions, offset);
        }
        for (Entity entity : this.raidInstance.getExternalEntities()) {
            offset = CoreAttackScreen.modifyYPositions(entity, usedYPositions, offset);
        }
        // Stores the previous stage's time if doCombatUpdate has not already recorded it, then
        // restarts the timer.
        if (this.timeLeft != -1L && stage != 0) {
            this.timesLeft.add(this.timeLeft);
        }
        this.timeLeft = CombatHelper.COMBAT_STAGE_MAX_DURATION;
        // Tells the tutorial system a new stage started, with the stage number and this screen
        // attached.
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)this.game.getYourUser(), TutorialTransition.NEW_COMBAT_STAGE_STARTED).addData(TransitionDataType.NEW_VALUE, stage).addData(TransitionDataType.SCREEN, this));
        RPG.app.getScreenManager().getScreen().updateForTutorial();
    }

    /**
     * Applies each war modifier of the given set to every attacker and defender that matches it.
     */
    protected void initWarModifiers(WarModifierSetType warModifierSetType) {
        for (WarModifierData warModifierData : GuildWarStats.getWarModifiers(warModifierSetType)) {
            for (Unit unit : this.raidInstance.getAttackers()) {
                if (!WarModifierData.matchesUnit(unit, warModifierData)) continue;
                warModifierData.initializeOnUnit(unit);
            }
            for (Unit unit : this.raidInstance.getDefenders()) {
                if (!WarModifierData.matchesUnit(unit, warModifierData)) continue;
                warModifierData.initializeOnUnit(unit);
            }
        }
    }

    /**
     * True once the raid marks combat complete or no attackers remain.
     */
    public boolean isAttackComplete() {
        if (!this.raidInstance.isCombatComplete() && this.raidInstance.getAttackers().size != 0) {
            return false;
        }
        return true;
    }

    /** Whether the fight's outcome (a result, or a retreat) has been handled. */
    public boolean isOutcomeHandled() {
        return this.outcomeHandled;
    }

    public boolean isAutoAttack() {
        return this.autoAttack;
    }

    protected boolean isVictory() {
        return this.isVictory(false);
    }

    /**
     * Victory needs no defenders left and, unless ignoreAttackersLeft is true, at least one
     * attacker left; with both sides empty this is false, or true when the flag is set.
     */
    protected boolean isVictory(boolean ignoreAttackersLeft) {
        if (this.raidInstance.isDefendersLeft() || !this.raidInstance.isAttackersLeft() && !ignoreAttackersLeft) {
            return false;
        }
        return true;
    }

    /**
     * Replaces each attacker's actions with a move to x equal to the playable width, keeping y and
     * z, at 1.75 times normal move speed.
     */
    protected void moveAttackersOffscreen() {
        for (Unit unit : this.raidInstance.getAttackers()) {
            unit.clearSimActions(false);
            unit.addSimAction(ActionPool.createMoveAction(unit, Environment.PLAYABLE_BOUNDS.width, unit.getPosition().y, unit.getPosition().z).setMoveMultiplier(1.75f));
        }
    }

    /**
     * The 30 FPS floor is dropped while any window is open over the battle.
     */
    @Override
    public boolean needs30FPSMinimum() {
        if (!this.getScreenWindows().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Pauses entity sounds and starts the 10-second wake lock release countdown.
     */
    protected void onCombatPaused() {
        EventHelper.dispatchEvent(EventPool.createPauseEntitySoundsEvent());
        this.delayedWakeLockRelease();
    }

    protected void onCombatResumed() {
        EventHelper.dispatchEvent(EventPool.createResumeEntitySoundsEvent());
    }

    /**
     * Swaps battle music for main screen music and leaves the screen.
     */
    protected void onRetreat() {
        RPG.app.getSoundManager().stopAttackMusic();
        RPG.app.getSoundManager().startAmbientMusic(Sounds.main_screen_music.getAsset());
        RPG.app.getScreenManager().popScreen();
    }

    /**
     * Returns true only if this call paused playback; it refuses when already paused and in
     * FIGHT_PIT or COLISEUM modes.
     */
    public boolean pauseCombat() {
        if (this.combatPauseCount > 0 || this.gameMode == GameMode.FIGHT_PIT || this.gameMode == GameMode.COLISEUM) {
            return false;
        }
        ++this.combatPauseCount;
        // Before the first initStage there is no replay yet, so only the count and the hook apply.
        if (this.currentStageReplay != null) {
            this.currentStageReplay.player.pause();
        }
        this.onCombatPaused();
        return true;
    }

    public void playBattleMusic() {
        this.helper.startAttackMusic(this.battleSoundNm);
    }

    /**
     * Handles screen dimming for casting freezes, a pending wake lock release and debug overlays
     * around the base render.
     */
    @Override
    public void render(float delta) {
        float darkenAlpha;
        if (this.raidInstance.isCastingFreeze()) {
            // Dims at 2.5 alpha per second down to 0.5; from 1.0 that takes 0.2 seconds.
            darkenAlpha = (float)Math.max((double)this.renderContext.getDarkenShaderAlpha() - (double)delta * 2.5, 0.5);
            this.renderContext.setDarkenShaderAlpha(darkenAlpha);
            this.renderContext.getPolyBatch().setShader(this.renderContext.getDarkDecalShader());
        } else if (this.renderContext.getDarkenShaderAlpha() < 1.0f) {
            // Brightens at the same rate back to 1.0, after which the normal shader is used again.
            darkenAlpha = (float)Math.min((double)this.renderContext.getDarkenShaderAlpha() + (double)delta * 2.5, 1.0);
            this.renderContext.setDarkenShaderAlpha(darkenAlpha);
            this.renderContext.getPolyBatch().setShader(this.renderContext.getDarkDecalShader());
        } else {
            this.renderContext.getPolyBatch().setShader(this.game.getDecalShader());
        }
        // Releases the lock once the time set by delayedWakeLockRelease has passed.
        if (this.wakeLockReleaseTime > 0L && this.wakeLockReleaseTime < System.currentTimeMillis()) {
            this.setWakeLock(false);
        }
        super.render(delta);
        // Overlays need both the global debug switch and the COMBAT_OUTLINE option.
        if (CombatDebugOptions.enabled && CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.COMBAT_OUTLINE).booleanValue()) {
            this.drawBoundingBoxes();
            this.drawDebugPlayableBounds();
        }
    }

    /**
     * Both tracks are required up front because the track is only picked after the environment is
     * known.
     */
    protected void requireBattleMusic() {
        this.requireAsset(Sounds.battle_music.getAsset(), com.badlogic.gdx.audio.Music.class);
        this.requireAsset(Sounds.bossbattle_music_boss.getAsset(), com.badlogic.gdx.audio.Music.class);
    }

    /**
     * Strips heroes' buffs, actions and skills and forgets all lineups; units stay in the raid.
     */
    public void resetAttackerLineup() {
        this.clearHeroBuffs();
        this.clearHeroActions();
        this.clearHeroSkills();
        this.playerLineup.clear();
    }

    /**
     * Strips defenders' buffs, actions and skills and clears the stage defender list; units stay
     * in the raid.
     */
    public void resetDefenderLineup() {
        this.clearEnemyBuffs();
        this.clearEnemyActions();
        this.clearEnemySkills();
        this.defenders.clear();
    }

    /**
     * Subclass hook for doCombatDone; when true, speeds up to 2x go back to 1x at the end.
     */
    protected boolean resetPlaySpeedAtEnd() {
        return true;
    }

    /**
     * Restores each attacker's saved skill state for this mode and caps energy at its maximum.
     */
    protected void restorePersistentAttackerData() {
        for (Unit unit : this.raidInstance.getAttackers()) {
            this.restorePersistentHeroData(unit);
            if (!(unit.getEnergy() > unit.getMaxEnergy())) continue;
            unit.setEnergy(unit.getMaxEnergy());
        }
    }

    protected void restorePersistentDefenderData() {
        for (Unit unit : this.raidInstance.getDefenders()) {
            this.restorePersistentHeroData(unit);
        }
    }

    /**
     * Looks up data saved for this game mode and lets each combat skill restore from it; does
     * nothing when none is stored.
     */
    protected void restorePersistentHeroData(Unit unit) {
        HeroBattleData heroBattleData = (HeroBattleData)unit.getData().getModePersistentData().get(this.gameMode);
        if (heroBattleData != null) {
            for (CombatSkill combatSkill : unit.getCombatSkills()) {
                combatSkill.restorePersistentState(heroBattleData);
            }
        }
    }

    /**
     * Does nothing when not paused; playback and sounds resume once the count reaches 0.
     */
    public void resumeCombat() {
        if (this.combatPauseCount == 0) {
            return;
        }
        --this.combatPauseCount;
        if (this.combatPauseCount <= 0) {
            if (this.currentStageReplay != null) {
                this.currentStageReplay.player.resume();
            }
            this.onCombatResumed();
        }
    }

    /**
     * Goes through handleBattleOutcome as a defeat with retreat, which calls onRetreat instead of
     * showing a window.
     */
    public void retreat() {
        this.handleBattleOutcome(false, true);
    }

    /**
     * Sets auto-cast on the active skill of every unit in every stored lineup, including a
     * Doppelganger's clone when one exists.
     */
    public void setAutoAttack(boolean autoAttack) {
        this.autoAttack = autoAttack;
        this.usedAutoAttack |= autoAttack;
        int i = 0;
        while (i < this.playerLineup.size) {
            for (Unit unit : this.playerLineup.get(i)) {
                CombatSkill activeCombatSkill = unit.getActiveCombatSkill();
                if (activeCombatSkill == null) continue;
                activeCombatSkill.setAutoCast(autoAttack);
                if (unit.getData().getType() == UnitType.DOPPELGANGER) {
                    CombatSkill doppelgangerSkill = unit.getCombatSkill(SkillType.DOPPELGANGER_1);
                    if (doppelgangerSkill != null) {
                        Unit clone = ((DoppelgangerSkill1)doppelgangerSkill).getClone();
                        if (clone != null) {
                            clone.getActiveCombatSkill().setAutoCast(autoAttack);
                        }
                    }
                }
            }
            ++i;
        }
    }

    /**
     * The runnable is handed to the raid instance, which decides when it is called.
     */
    public void setCombatDoneListener(Runnable runnable) {
        this.raidInstance.setCombatCompleteListener(runnable);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setShouldShowVictoryAnimations(boolean shouldShowVictoryAnimations) {
        this.raidInstance.setShouldShowVictoryAnimations(shouldShowVictoryAnimations);
    }

    public void setShowOutcome(boolean showOutcome) {
        this.showOutcome = showOutcome;
    }

    /**
     * Applies to replays already made and, through the field, to those initStage creates later.
     */
    public void setStagePlaySpeed(float stagePlaySpeed) {
        for (StageReplay replay : this.stageReplays) {
            replay.player.setPlaySpeed(stagePlaySpeed);
        }
        this.stagePlaySpeed = stagePlaySpeed;
    }

    public void setTimesLeft(Array<Long> timesLeft) {
        this.timesLeft = timesLeft;
    }

    /**
     * Sets the platform wake lock, cancels any pending delayed release, and raises or lowers the
     * frame rate cap to match.
     */
    protected void setWakeLock(boolean wakeLockEnabled) {
        RPG.app.getNativeAccess().setWakeLock(wakeLockEnabled);
        this.wakeLockReleaseTime = 0L;
        this.wakeLockEnabled = wakeLockEnabled;
        FrameRateManager frameRateManager = RPG.app.getFrameRateManager();
        if (frameRateManager != null) {
            frameRateManager.setMaxFPS(wakeLockEnabled);
        }
    }

    /**
     * FPS is never dropped while the wake lock is held, otherwise the base class decides.
     */
    @Override
    public boolean shouldDropFPS() {
        if (!super.shouldDropFPS() || this.wakeLockEnabled) {
            return false;
        }
        return true;
    }

    protected boolean shouldOpenOutcomeWindowOverChat() {
        return false;
    }

    /**
     * True when team 1 (the attackers) won, a later stage exists, and no transition is already
     * running.
     */
    protected boolean shouldTransitionToNextStage() {
        boolean attackersWon = this.raidInstance.getWinningTeam() == 1;
        if (attackersWon && this.hasNextStage() && !this.currentlyTransitioning) {
            return true;
        }
        return false;
    }

    /**
     * Starts battle music and the wake lock, and if the app asked for combat recording and it is
     * available, starts it; recordingVideo is set only when the start callback runs.
     */
    @Override
    public void show() {
        super.show();
        this.playBattleMusic();
        this.setWakeLock(true);
        if (RPG.app.recordCombatVideo()) {
            IScreenRecording screenRecording = RPG.app.getScreenRecording();
            if (screenRecording != null && screenRecording.isAvailable()) {
                screenRecording.start(true, new Runnable(){

                    @Override
                    public void run() {
                        CoreAttackScreen.this.recordingVideo = true;
                        CoreAttackScreen.this.videoRecordingStartTime = System.currentTimeMillis();
                        ReplayKitStarted replayKitStarted = new ReplayKitStarted();
                        replayKitStarted.screen = CoreAttackScreen.this.getScreenName();
                        RPG.app.getNetworkProvider().sendMessage(replayKitStarted);
                    }
                });
            }
            // The request is cleared even if recording could not start, so it applies to only one
            // battle.
            RPG.app.setRecordCombatVideo(false);
        }
    }

    /**
     * Schedules doTransitionToNextStage after delayForStartingTransition seconds.
     */
    protected void startTransitionToNextStage() {
        Tween tween = Tween.call(new TweenCallback(){

            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                CoreAttackScreen.this.doTransitionToNextStage();
            }
        }).delay(this.delayForStartingTransition);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween)tween);
    }

    /**
     * Replaces both teams' actions with a pause of Long.MAX_VALUE, which holds them in place
     * indefinitely.
     */
    public void stopVictoryAnimations() {
        for (Unit unit : this.raidInstance.getAttackers()) {
            unit.clearSimActions(false);
            unit.addSimAction(ActionPool.createPauseAction(unit, Long.MAX_VALUE));
        }
        for (Unit unit : this.raidInstance.getDefenders()) {
            unit.clearSimActions(false);
            unit.addSimAction(ActionPool.createPauseAction(unit, Long.MAX_VALUE));
        }
    }

    /**
     * Scales frame time by playSpeed; at 2x a 0.016-second frame becomes 0.032.
     */
    @Override
    public void update(float delta) {
        super.update(this.playSpeed * delta);
    }

    /**
     * Advances the current stage's replay, then updates the representation with both the frame
     * delta and the delta the replay reports.
     */
    @Override
    public void updateSimulation(float delta) {
        float replayDelta = this.updateStageReplay(delta);
        this.repManager.update(this.renderContext, delta, replayDelta);
        if (CoreAttackScreen.maxEnergy && BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            for (Unit unit : this.raidInstance.getAttackers()) {
                unit.setEnergy(unit.getMaxEnergy());
            }
        }
    }

    /**
     * Returns whatever delta the current replay player reports after advancing.
     */
    public float updateStageReplay(float delta) {
        return this.getCurrStageReplay().player.update(delta);
    }

    public boolean usedAutoAttack() {
        return this.usedAutoAttack;
    }

}
