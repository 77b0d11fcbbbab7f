/*
 * Builds the combat HUD on top of CoreAttackScreen and turns simulation events into on-screen
 * feedback and running battle statistics. The constructors register managed event listeners that
 * map each simulation event to avatar bar changes, combat text, particle effects, hit sounds,
 * debug popups and log lines. Damage, heal and knockback events also add per-unit totals into the
 * stat maps, which setBattleStats then assigns into the shared BattleStats. createUI lays out the
 * HUD controls in rootStack and builds one UnitCombatView per unit of the first lineup, keyed by
 * entity ID in avatarMap, which the listeners use to find avatars. Each overlay pauses combat by
 * setting playSpeed to 0, and its hide listener sets a speed again and resumes, except where the
 * overlay ends the battle.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.IntIntMap;
import com.esotericsoftware.spine.Bone;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RPGParticleEffect;
import com.prirevik.rpg.g2d.RepresentationManager.CombatTextType;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICombatTextBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IDrainBar;
import com.prirevik.rpg.game.buff.IDurationBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.MultiParticleHitData;
import com.prirevik.rpg.game.data.display.ParticleHitData;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.data.display.VFXUtil.HIT_LOCATION;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.sound.SoundData.SoundType;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.BuffAddedEvent;
import com.prirevik.rpg.game.event.BuffUpdatedEvent;
import com.prirevik.rpg.game.event.EntityDamageEvent;
import com.prirevik.rpg.game.event.EntityDeathEvent;
import com.prirevik.rpg.game.event.EntityEnergyChangeEvent;
import com.prirevik.rpg.game.event.EntityEvent;
import com.prirevik.rpg.game.event.EntityHPChangeEvent;
import com.prirevik.rpg.game.event.EntityHealEvent;
import com.prirevik.rpg.game.event.EntityKnockbackEvent;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.LegendaryQuestDataEvent;
import com.prirevik.rpg.game.event.ProjectileLandEvent;
import com.prirevik.rpg.game.event.ShowCombatTextEvent;
import com.prirevik.rpg.game.event.ShowEnergyChangeEvent;
import com.prirevik.rpg.game.event.ShowEntityDodgeEvent;
import com.prirevik.rpg.game.event.ShowEntityHealEvent;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent.SkillStatusChangeType;
import com.prirevik.rpg.game.event.SpawnParticleEvent;
import com.prirevik.rpg.game.event.UnitStatChangeEvent;
import com.prirevik.rpg.game.event.UnitViewCounterEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.NarratorLocation;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.CentaurOfAttentionSkill3;
import com.prirevik.rpg.simulation.skills.CentaurOfAttentionSkill3.CentaurSilenceBuff;
import com.prirevik.rpg.simulation.skills.DoppelgangerSkill1;
import com.prirevik.rpg.simulation.skills.LastDefenderSkill0;
import com.prirevik.rpg.simulation.skills.SnapDragonSkill1;
import com.prirevik.rpg.simulation.skills.SpiderQueenSkill1;
import com.prirevik.rpg.simulation.skills.SpiderQueenSkill1.SpiderQueenCocoon;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.tools.CombatDebugLogger;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.tools.CombatDebugOptions.DebugType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow.HideListener;
import com.prirevik.rpg.ui.widgets.CombatMeter;
import com.prirevik.rpg.ui.widgets.NarratorView;
import com.prirevik.rpg.ui.widgets.TimerCombatMeter;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;
import com.prirevik.rpg.ui.widgets.custom.CombatDebugWindow;
import com.prirevik.rpg.ui.widgets.custom.CombatPauseOverlay;
import com.prirevik.rpg.ui.widgets.custom.UnitCombatView;
import com.prirevik.rpg.ui.widgets.custom.UnitSelectionOverlay;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The skeleton for ALL attack screens, pvp, campaign, events, etc.
 */
public class AttackScreen extends CoreAttackScreen {
    /**
     * Seconds the tap-to-continue label waits, after the next-stage arrow starts to appear, before
     * its own tween begins; only used by startTransitionToNextStage and only when the label
     * exists.
     */
    private static final float TAP_TO_CONTINUE_TEXT_DELAY = 5.0f;
    /**
     * Base side length of each hero avatar cell, as given by UIHelper.pw(14);
     * createUnitCombatViews multiplies it by WIDTH_DEFAULT or WIDTH_IPHONE_X before sizing the
     * cell.
     */
    public static final float UNIT_UI_SIZE = UIHelper.pw(14f);
    /**
     * Avatar size multiplier used unless all three safe-area inset components are non-zero; with
     * it the avatar cell keeps the full UNIT_UI_SIZE.
     */
    private final float WIDTH_DEFAULT = 1.0f;
    /**
     * Multiplier used when the safe-area insets are non-zero on x, y and z; it shrinks each avatar
     * cell to 85 percent, so a base size of 200 becomes 170.
     */
    private final float WIDTH_IPHONE_X = 0.85f;

    /** UI CONTROLS */
    protected ChatButtonStack chatButton;
    /**
     * Bottom-right column holding the fast-forward button and the auto button stack;
     * updateForTutorial hides it together with the hero avatars when the hero-button tutorial flag
     * is set.
     */
    private Table lowerRightTable;
    /**
     * Auto-fight toggle; it stays null when createUI decides not to build it, which is why show()
     * checks it before forcing auto mode on.
     */
    private Button autoButton;
    /**
     * Toggles the global CombatDebugOptions.enabled flag; it is always added to the layout but
     * only visible while that flag is on.
     */
    private Button  debugButton;
    /**
     * Developer speed button whose label is the current playSpeed followed by x, e.g. 2.0x; the
     * fast-forward toggle and updateDevSpeed both rewrite that label.
     */
    private DFTextButton devSpeedButton;
    /**
     * Glowing arrow that loops a short horizontal move; clicking it calls doTransitionToNextStage,
     * the same as tapping the optional tap-to-continue label.
     */
    private Button nextStageButton;
    /**
     * Layers the auto button under the lock image so the lock can be drawn over it; the
     * stage-change code also fades this stack out and back in.
     */
    private Stack autoButtonStack;
    /**
     * Created only when the ATTACK_SCREEN_SHOW_TAP_TO_CONTINUE_TEXT tutorial flag is set during
     * createUI, so every later use checks it for null.
     */
    private WrappedLabel tapToContinueLabel;
    /**
     * Latest unit selection overlay; the doppelganger and spider queen hide listeners read the
     * chosen unit from this field, so a new overlay must not replace it before they run.
     */
    private UnitSelectionOverlay selectionWindow;
    /**
     * Shows the stage as index plus one over the number of defender stages, e.g. stage index 0 of
     * 3 stages reads 1/3.
     */
    protected WrappedLabel stageLabel;
    /**
     * Gold meter, added to the resource row only when UIHelper.showGoldMeter allows it for the
     * current game mode.
     */
    protected CombatMeter goldMeter;
    /**
     * Loot meter, added to the resource row only when UIHelper.showLootMeter allows it for the
     * current game mode.
     */
    protected CombatMeter lootMeter;
    /**
     * Stopwatch meter built around the base screen's timerLabel; updateForTutorial hides it with
     * the rest of the top HUD.
     */
    protected TimerCombatMeter timeMeter;
    /**
     * Top-left row holding the chat button and whichever resource meters the game mode allows; its
     * left padding includes the safe-area inset.
     */
    protected Table resourceMeterTable;
    /**
     * Centre-top slot that createUI fills with the stage label; subclasses can swap in another
     * actor.
     */
    protected Container<Actor> centerHudContainer = new Container<>();
    /**
     * Holds the next-stage arrow and the optional label; it starts fully transparent, the stage
     * transition methods tween it in and out, and onCombatResumed reads its alpha to decide the
     * wake lock.
     */
    protected Table nextStageTable;
    /**
     * Top-right row with the stopwatch meter and the pause button; the render tool mode keeps it
     * visible while hiding the rest of the HUD.
     */
    private Table timerTable;
    /**
     * Check button whose checked state mirrors the pause overlay: checking it opens the overlay,
     * unchecking hides the overlay and may resume combat.
     */
    private DFTextButton pauseButton;
    /**
     * Built as a check button when fast forward is available and as a plain gray button for the
     * two upsell states; it stays null for any other state returned by getFastForwardButtonState.
     */
    private Button fastForwardButton;
    /**
     * Whether the doubled speed is on; closing the pause overlay resumes at 2 when it is set and
     * at 1 otherwise.
     */
    protected boolean fastForward = false;
    /**
     * Pause overlay opened last by showPauseWindow; the pause button listener hides it when the
     * button is unchecked.
     */
    private CombatPauseOverlay window;

    /**
     * Maps an entity ID to its avatar view; createUnitCombatViews fills it from the current
     * lineup, and the listeners skip any source whose ID is not present.
     */
    protected Map<Long, UnitCombatView> avatarMap = new HashMap<>();

    // Other hero views, used for triggering actives
    private Array<UnitCombatView> heroUnitViews = new Array<>();
    /**
     * Bottom row holding one avatar per unit of the current lineup; it is cleared and refilled
     * whenever a new lineup is shown.
     */
    private Table heroAvatars;

    /*
     * Damage dealt by each unit
     */
    protected ObjectFloatMap<UnitData> attackerUnitDamage = new ObjectFloatMap<>();
    /**
     * Total raw event damage per defending unit's data; damage from units with a parent is
     * credited to the parent by handleDamageCount.
     */
    protected ObjectFloatMap<UnitData> defenderUnitDamage = new ObjectFloatMap<>();

    // Squad based subtype damage
    private ObjectMap<UnitType, ObjectFloatMap<DamageSubType>> attackerTypeSubTypeDamage = new ObjectMap<>();
    /**
     * Damage dealt per attacking unit split by DamageSubType; only events that carry a sub type
     * are counted here.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSubType>> attackerSubTypeDamage = new ObjectMap<>();
    /**
     * Same split for the defending side, filled from the defender branch of handleDamageCount.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSubType>> defenderSubTypeDamage = new ObjectMap<>();

    // Squad based healing dealt
    private ObjectFloatMap<UnitType> attackerTypeHealing = new ObjectFloatMap<>();
    /**
     * Healing done per attacking unit, mercenaries included; handleHealCount adds each event's
     * health value.
     */
    protected ObjectFloatMap<UnitData> attackerHealing = new ObjectFloatMap<>();
    /**
     * Healing done per defending unit; any Unit healer not on the attacking side is counted here.
     */
    protected ObjectFloatMap<UnitData> defenderHealing = new ObjectFloatMap<>();

    // Squad based primary damage
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSourceType>> attackerPrimaryDamage = new ObjectMap<>();
    /**
     * Primary damage per defending unit keyed by DamageSourceType; unlike the attacker side,
     * mercenaries are not excluded.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSourceType>> defenderPrimaryDamage = new ObjectMap<>();

    //Squad based life steal
    protected ObjectFloatMap<UnitData> attackerLifeSteal = new ObjectFloatMap<>();
    /**
     * Holds the life steal for the latest counted hit per unit rather than a sum, since each event
     * overwrites the entry.
     */
    protected ObjectFloatMap<UnitData> defenderLifeSteal = new ObjectFloatMap<>();

    //Damage Taken
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSourceType>> attackerPrimaryDamageTaken = new ObjectMap<>();
    /**
     * Damage taken by defenders per DamageSourceType, recorded when an attacking unit hits them;
     * the attacker-side map is filled the other way round.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSourceType>> defenderPrimaryDamageTaken = new ObjectMap<>();

    /**
     * Damage taken by attacking units split by sub type, filled when a defender hits them.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSubType>> attackerSubDamageTaken = new ObjectMap<>();
    /**
     * Damage taken by defending units split by sub type, filled when an attacker hits them.
     */
    protected ObjectMap<UnitData, ObjectFloatMap<DamageSubType>> defenderSubDamageTaken = new ObjectMap<>();

    /**
     * Summed knockback distance caused by each attacking unit, added by the knockback listener.
     */
    protected ObjectFloatMap<UnitData> attackerKnockback = new ObjectFloatMap<>();
    /**
     * Summed knockback distance caused by each defending unit.
     */
    protected ObjectFloatMap<UnitData> defenderKnockback = new ObjectFloatMap<>();
    /**
     * Damage taken per attacking hero type, summed from defender hits on non-mercenary targets;
     * returned by getAttackerTypeDamageTaken but not put into BattleStats.
     */
    private ObjectFloatMap<UnitType> attackerTypeDamageTaken = new ObjectFloatMap<>();

    /**
     * Active skill activations per attacking unit data ID, added by the skill status listener on
     * each ACTIVATED event.
     */
    private IntIntMap attackerActiveSkillUses = new IntIntMap();
    /**
     * Active skill activations per defending unit data ID.
     */
    private IntIntMap defenderActiveSkillUses = new IntIntMap();

    /**
     * Shared statistics object; setBattleStats points its fields at the maps above after every
     * counted event.
     */
    protected BattleStats stats = new BattleStats();

    /**
     * Lineup key used to read the user's saved auto and fast-forward requests when createUI builds
     * the buttons.
     */
    protected HeroLineupType attackLineupType;

    // Keeps the attacker avatars from showing less than 20% health
    protected boolean attackersVisuallyNeverDie;

    /**
     * When false, the combat text listener drops every text of type DEBUG; only the longest
     * constructor sets it.
     */
    private boolean showAnimationDebugText;

    /**
     * Counters per attacking hero type and data key, e.g. CRIT or STUN, summed by the legendary
     * quest listener from non-mercenary attackers.
     */
    private ObjectMap<UnitType, ObjectIntMap<String>> attackerTypeLegendaryData = new ObjectMap<>();

    /**
     * Guards the initial stats dump in doCombatUpdate so it happens at most once per screen.
     */
    private boolean hasShownStats = false;

    /**
     * Handles taps on an avatar: a running active gets its secondary trigger, a ready active is
     * started after the unit's current work is cleared, and otherwise the skill may be queued to
     * cast when ready.
     */
    private UnitCombatView.UnitCombatListener combatListener = new UnitCombatView.UnitCombatListener() {
        @Override
        public void unitClicked(UnitCombatView avatar, Unit unit) {
            // Units without an active combat skill ignore taps entirely.
            CombatSkill active = unit.getActiveCombatSkill();
            if (active != null) {
                // Handle Double Triggering
                if (unit.getData().getType() == UnitType.DOPPELGANGER) {
                    // For the doppelganger the tap is redirected to the active skill of the clone
                    // chosen by DOPPELGANGER_1, if one exists; a clone without an active skill
                    // swallows the tap.
                    CombatSkill skill = unit.getCombatSkill(SkillType.DOPPELGANGER_1);
                    if (skill != null) {
                        Unit chosenClone = ((DoppelgangerSkill1) skill).getClone();
                        if (chosenClone != null) {
                            active = chosenClone.getActiveCombatSkill();
                            if (active == null) {
                                return;
                            }
                        }
                    }
                }

                // Secondary trigger of the skill
                if (active.isUpdating() && gameMode != GameMode.FIGHT_PIT && gameMode != GameMode.COLISEUM) {
                    // Already running skills get their secondary trigger, except in FIGHT_PIT and
                    // COLISEUM, where a running skill falls through to the checks below.
                    active.activateSecondary();
                }
                else if (active.canActivate()) {
                    // Stop other things first
                    unit.cancelSkills(); // Stops whatever skill was going
                    // The unit's simulated actions and its sounds are cleared before activate(),
                    // so the active starts with nothing else queued or playing for that unit.
                    unit.clearSimActions(false);
                    EventHelper.dispatchEvent(EventPool.createEntityStopSoundsEvent(unit));
                    active.activate();
                    // Tells the tutorial system that an active was used, with the unit attached,
                    // then lets the current screen refresh its tutorial state.
                    EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ACTIVE_SKILL_USED).addData(
                            TransitionDataType.UNIT, unit));
                    game.getScreenManager().getScreen().updateForTutorial();
               }
                else if (game.getYourUser().canPreTriggerActiveSkills()) {
                    // Users allowed to pre-trigger mark the skill to cast as soon as it can, and
                    // the avatar shows it as queued.
                    active.setCastWhenReady(true);
                    avatar.setSkillQueued(true);
                }
            }
        }
    };

    /**
     * Set by showPauseWindow when any narrator view exists; while true, closing the pause overlay
     * or unchecking the pause button leaves combat paused.
     */
    private boolean combatShouldStayPausedBecauseNarratorViewsWillStillShow = false;

    /**
     * Lock icon over the auto button, visible in FIGHT_PIT and COLISEUM or after
     * setLockOnAutoButton; it stays null when no auto button was built.
     */
    private Image lock;

    /**
     * Milliseconds left until the GENERIC_TIMER_EVENT tutorial transition fires; doCombatUpdate
     * counts it down, and 0 means no timer is running.
     */
    private long genericTutorialEventTimeLeft;

    /**
     * Construct the battle screen
     */
    public AttackScreen(GameMode gameMode, Array<UnitData> attackerInfosIn, Array<Array<UnitData>> defenderInfosIn,
            SeededRandom stageInfosIn, boolean showAnimationDebugText, HeroLineupType attackLineupType) {

        // Uses the screen name AttackScreen and defaults the preview flag through the next
        // constructor.
        this("AttackScreen", gameMode, attackerInfosIn, defenderInfosIn, stageInfosIn, showAnimationDebugText, attackLineupType);
    }

    /**
     * Same as the full constructor with isPreview false.
     */
    public AttackScreen(String name, GameMode gameMode, Array<UnitData> attackerInfosIn, Array<Array<UnitData>> defenderInfosIn,
            SeededRandom stageInfosIn, boolean showAnimationDebugText, HeroLineupType attackLineupType) {
        this(name, gameMode, attackerInfosIn, defenderInfosIn, stageInfosIn, showAnimationDebugText, attackLineupType, false);
    }

    public AttackScreen(String name, GameMode gameMode, Array<UnitData> attackerInfosIn, Array<Array<UnitData>> defenderInfosIn,
            SeededRandom stageInfosIn, boolean showAnimationDebugText, HeroLineupType attackLineupType, boolean isPreview) {
        // createAttackers turns the attacker data into units before the base class receives them;
        // the listeners are registered only after the base constructor has returned.
        super(name, gameMode, createAttackers(attackerInfosIn), defenderInfosIn, stageInfosIn, isPreview);
        this.showAnimationDebugText = showAnimationDebugText;
        this.attackLineupType = attackLineupType;
        initListeners();
        // Declares the victory sound as a required asset so it is loaded together with the screen.
        requireAsset(Sounds.you_won_seq.getAsset(), com.badlogic.gdx.audio.Sound.class);
    }

    /**
     * Builds the screen without attacker or defender data up front, with isPreview false.
     */
    public AttackScreen(String name, GameMode gameMode, HeroLineupType attackLineupType) {
        this(name, gameMode, attackLineupType, false);
    }

    public AttackScreen(String name, GameMode gameMode, HeroLineupType attackLineupType, boolean isPreview) {
        // This path never sets showAnimationDebugText, so debug combat text stays hidden.
        super(name, gameMode, isPreview);
        this.attackLineupType = attackLineupType;
        initListeners();
        requireAsset(Sounds.you_won_seq.getAsset(), com.badlogic.gdx.audio.Sound.class);
    }

    /**
     * Registers each combat listener through addManagedEventListener; every listener reads screen
     * fields such as repManager, avatarMap, the stat maps and timeLeft at the moment its event is
     * dispatched.
     */
    private void initListeners() {
        EventListener<SpawnParticleEvent> spawnParticleListener = new EventListener<SpawnParticleEvent>() {
            
            @Override
            public void onEvent(final SpawnParticleEvent event) {
                // Events with a source location get an effect fixed at that point; otherwise the
                // effect follows the given entity and bone.
                RPGParticleEffect p = null;
                if (event.getSourceLoc() != null) {
                    p = repManager.addParticleEffect(event.getType(), event.getSourceLoc(), event.getDuration(), false, event.getScale());
                } else {
                    p = repManager.addParticleEffect(event.getType(), event.getFollowEntity(), event.getFollowBone(), event.getDuration(), false, event.getScale());
                }
                
                // Particle types with reverseFlip invert the requested flip, e.g. an event asking
                // for flipX true on such a type ends with setFlipX(false).
                boolean xFlip = event.isFlipX();
                if (event.getType().reverseFlip()) {
                    xFlip = !xFlip;
                }
                // addParticleEffect can return null, in which case no flip is applied.
                if (p != null) {
                    p.setFlipX(xFlip);	
                }
            }
        };
        addManagedEventListener(SpawnParticleEvent.class, spawnParticleListener);

        EventListener<EntityHPChangeEvent> entityHPChangeListener = new EventListener<EntityHPChangeEvent>() {

            @Override
            public void onEvent(EntityHPChangeEvent event) {
                // Only Unit sources update avatars or produce messages; other entities are
                // ignored.
                if (event.getSource() instanceof Unit) {
                    float value = event.getSource().getHP();
                    float maxValue = event.getSource().getMaxHP();
                    long unitID = event.getSource().getID();
                    
                    // Doppelganger handling
                    Unit unit = (Unit) event.getSource();
                    // A unit whose parent is a doppelganger is shown on the parent's avatar,
                    // unless it has DOPPELGANGER_3 itself, in which case its own ID is used.
                    if (unit.getParent() != null) {
                        if (unit.getParent().getData().getType() == UnitType.DOPPELGANGER) {
                            // Double handling when we can, otherwise map to doppelganger
                            if (unit.getCombatSkill(SkillType.DOPPELGANGER_3) == null) {
                                unitID = unit.getParent().getID();
                            }
                        }
                    }

                    if (avatarMap.containsKey(unitID)) {
                        // With attackersVisuallyNeverDie set the bar shows the larger of HP and 20
                        // percent of max HP, e.g. 0 of 500 HP is drawn as 100.
                        if (attackersVisuallyNeverDie) {
                            // don't let the shown health fall below 20%
                            avatarMap.get(unitID).setHP(Math.max(0.2f * event.getSource().getMaxHP(), event.getSource().getHP()),
                                    event.getSource().getMaxHP(), true);
                        }
                        else {
                            avatarMap.get(unitID).setHP(value, maxValue, true);
                        }
                    }

                    // Build the message
                    String shownHPChange;
                    // Messages that mention Shield are phrased as shield changes; a positive
                    // damage value reads as damage, zero or negative as heal, and the absolute
                    // value is printed, e.g. -25 prints as 25.
                    if (event.getMessage().contains("Shield")) {
                        shownHPChange = event.getSource() + " had a shield take ";
                        shownHPChange += (event.getDamageDone() > 0) ? "damage " : "heal ";
                        shownHPChange += Math.abs(event.getDamageDone());
                        shownHPChange += " to " + event.getMessage();
                    }
                    else {
                        shownHPChange = event.getSource() + " was ";
                        shownHPChange += (event.getDamageDone() > 0) ? "damaged " : "healed ";
                        shownHPChange += Math.abs(event.getDamageDone());
                        shownHPChange += " from " + event.getMessage();
                    }

                    // Send it where needed
                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.HP_CHANGE) && CombatDebugOptions.enabled) {
                        // The popup needs both the HP_CHANGE option and the global enabled flag,
                        // while logging needs only DEBUG_LOGGING; log entries are stamped with the
                        // current timeLeft.
                        showDebugWindow("Entity HP Change", shownHPChange, event);
                    }
                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                        CombatDebugLogger.logMessage("Entity HP Change", shownHPChange, timeLeft);
                    }
                }
            }
        };
        addManagedEventListener(EntityHPChangeEvent.class, entityHPChangeListener);

        EventListener<EntityEnergyChangeEvent> energyChangeListener = new EventListener<EntityEnergyChangeEvent>() {

            @Override
            public void onEvent(EntityEnergyChangeEvent event) {
                Entity source = event.getSource();

                // The source is cast to Unit without a check, so energy events are expected to
                // come only from units.
                Unit unit = (Unit) event.getSource();
                long unitID = event.getSource().getID();
                // Same doppelganger mapping as the HP listener: clones without DOPPELGANGER_3 show
                // their energy on the parent's avatar.
                if (unit.getParent() != null) {
                    if (unit.getParent().getData().getType() == UnitType.DOPPELGANGER) {
                        // Double handling when we can, otherwise map to doppelganger
                        if (unit.getCombatSkill(SkillType.DOPPELGANGER_3) == null) {
                            unitID = unit.getParent().getID();
                        }
                    }
                }

                if (avatarMap.containsKey(unitID)) {
                    // Don't do energy change while dead
                    if (source.getHP() > 0.0f) {
                        // Dead units keep their current bar instead of showing energy changes.
                        avatarMap.get(unitID).setMana(source.getEnergy(), event.shouldAnimate());
                    }

                    // Every energy event that leaves a tracked unit at 1000 or more fires
                    // ACTIVE_SKILL_READY, not just the first one to reach it.
                    if (source.getEnergy() >= 1000) {
                        // Only care when something gets to full mana
                        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ACTIVE_SKILL_READY));
                    }

                    String energyChangeMessage = event.getSource() + " had an energy change of " + event.getEnergyChange() + ". New Energy: " +
                            event.getSource().getEnergy();

                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.ENERGY_CHANGE) && CombatDebugOptions.enabled) {
                        showDebugWindow("Entity Energy Change", energyChangeMessage, event);
                    }
                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                        CombatDebugLogger.logMessage("Entity Energy Change", energyChangeMessage, timeLeft);
                    }
                }
            }
        };
        addManagedEventListener(EntityEnergyChangeEvent.class, energyChangeListener);

        EventListener<UnitStatChangeEvent> statChangeListener = new EventListener<UnitStatChangeEvent>() {

            @Override
            public void onEvent(UnitStatChangeEvent event) {
                // Opens a debug window without checking CombatDebugOptions, and showDebugWindow
                // pauses combat while it is shown.
                showDebugWindow("Unit Stat Change", event.getMessage(), event);
            }
        };
        addManagedEventListener(UnitStatChangeEvent.class, statChangeListener);

        EventListener<SkillStatusChangeEvent> skillStatusChangeListener = new EventListener<SkillStatusChangeEvent>() {

            @Override
            public void onEvent(SkillStatusChangeEvent event) {
                final Entity entity = event.getSource();

                String canceledMessageText = event.getSource() + " had " + event.getSkill().getSkillType() + " canceled.";
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.SKILL_CANCELED) && CombatDebugOptions.enabled) {
                    // The popup appears only for CANCELLED changes and only with the
                    // SKILL_CANCELED option and the global flag on.
                    if (event.getStatusChangeType() == SkillStatusChangeType.CANCELLED) {
                        showDebugWindow("Entity Skill Canceled", canceledMessageText, event);
                    }
                }
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                    CombatDebugLogger.logMessage("Entity Skill Canceled", canceledMessageText, timeLeft);
                }

                // Don't do anything unless its active
                if (SkillStats.getCategory(event.getSkill().getSkillType()) != SkillCategory.ACTIVE) {
                    // Only skills in the ACTIVE category drive avatar state.
                    return;
                }

                // Only do this one on active avatars
                if (!avatarMap.containsKey(entity.getID())) {
                    // Units without an avatar get no visual handling.
                    return;
                }

                // Cleared when the doppelganger ends its skill, so the mana bar is not refreshed
                // afterwards.
                boolean updateMana = true;
                UnitCombatView avatar = avatarMap.get(entity.getID());
                switch (event.getStatusChangeType()) {
                    // Animation events play the burst effect only for DARK_HERO and MOON_DRAKE
                    // avatars.
                    case ANIMATION_EVENT:
                        switch (avatar.getUnitData().getType()) {
                            case DARK_HERO:
                            case MOON_DRAKE:
                                avatar.burstEffect();
                                break;
                            default:
                                break;
                        }
                        break;
                    // Activation starts the charging look for DARK_HERO and MOON_DRAKE and may
                    // open a target picker for DOPPELGANGER and SPIDER_QUEEN.
                    case ACTIVATED:
                        switch (avatar.getUnitData().getType()) {
                            case DARK_HERO:
                            case MOON_DRAKE:
                                avatar.setCharging(true);
                                break;
                            case DOPPELGANGER: {
                                // Open the target selection overlay these have multiple enemies
                                // Allow for user to select which enemy to use
                                final Array<Unit> targets = TargetingHelper.getAllEnemyTargets(entity);
                                // Targets are fetched before the checks so the array can be freed
                                // after this case whichever branch runs.
                                CombatSkill combatSkill = ((Unit) entity).getActiveCombatSkill();
                                if (combatSkill instanceof DoppelgangerSkill1) {
                                    // Auto-cast skills skip the overlay; manual casts open it only
                                    // when the skill reports more than one enemy.
                                    if (!combatSkill.isAutoCast()) {
                                        // Only allow for selection if there are multiple targets
                                        if (((DoppelgangerSkill1)combatSkill).hasMultipleEnemies()) {
                                            // Pause combat while this is going
                                            final float previousSpeed = playSpeed;
                                            // Captures playSpeed before showUnitSelectionOverlay
                                            // sets it to 0; on hide the clone target becomes the
                                            // unit returned by selectionWindow.getUnit(), then the
                                            // speed is restored and combat resumes.
                                            HideListener hideListener = new HideListener() {

                                                @Override
                                                public void hidden() {
                                                    if (entity instanceof Unit) {
                                                        if (((Unit)entity).getData().getType() == UnitType.DOPPELGANGER) {
                                                            CombatSkill skill1 = ((Unit)entity).getCombatSkill(SkillType.DOPPELGANGER_1);
                                                            if (skill1 instanceof DoppelgangerSkill1) {
                                                                ((DoppelgangerSkill1)skill1).setChosenUnit(selectionWindow.getUnit());
                                                            }
                                                        }
                                                    }
                                                    playSpeed = previousSpeed;
                                                    resumeCombat();
                                                }
                                            };
                                            // The doppelganger picker uses the UNSTABLE tag,
                                            // selectOnTargetPos false and a timeout of 10000.
                                            showUnitSelectionOverlay(targets, HeroTag.UNSTABLE, hideListener, false, 10000);
                                        }
                                    }
                                }
                                TargetingHelper.freeTargets(targets);
                                break;
                            }
                            case SPIDER_QUEEN: {
                                // Spider queen targets exclude enemies that already carry a
                                // SpiderQueenCocoon buff.
                                Array<Unit> targets = TargetingHelper.getAllEnemyTargets(entity, BuffTargetTest.doesNotHaveBuff(SpiderQueenCocoon.class));
                                CombatSkill combatSkill = ((Unit) entity).getActiveCombatSkill();
                                if (combatSkill instanceof SpiderQueenSkill1) {
                                    if (!combatSkill.isAutoCast()) {
                                        // The picker appears only when targets are in range and
                                        // more than one remains; a single target is set directly
                                        // with no pause, and with none this code sets no target.
                                        if (((SpiderQueenSkill1) combatSkill).areTargetsInRange()) {
                                            if (targets.size > 1) {
                                                // Pause combat while this is going
                                                final float previousSpeed = playSpeed;
                                                // Same pattern as the doppelganger: the chosen unit
                                                // becomes the SPIDER_QUEEN_1 target, then the saved
                                                // speed is restored and combat resumes.
                                                HideListener hideListener = new HideListener() {
                                                    @Override
                                                    public void hidden() {
                                                        if (entity instanceof Unit) {
                                                            if (((Unit) entity).getData().getType() == UnitType.SPIDER_QUEEN) {
                                                                CombatSkill skill1 = ((Unit) entity).getCombatSkill(SkillType.SPIDER_QUEEN_1);
                                                                if (skill1 instanceof SpiderQueenSkill1) {
                                                                    ((SpiderQueenSkill1) skill1).setTarget(selectionWindow.getUnit());
                                                                }
                                                            }
                                                        }
                                                        playSpeed = previousSpeed;
                                                        resumeCombat();
                                                    }
                                                };
                                                // The spider queen picker uses the TASTY tag and
                                                // selectOnTargetPos true.
                                                showUnitSelectionOverlay(targets, HeroTag.TASTY, hideListener, true, 10000);
                                            }
                                            else if (targets.size == 1) {
                                                // Need to automatically select the target
                                                ((SpiderQueenSkill1) combatSkill).setTarget(targets.get(0));
                                            }
                                        }
                                    }
                                }
                                TargetingHelper.freeTargets(targets);
                                break;
                            }
                            default:
                                break;
                        }

                        // Every activation, whatever the hero type, starts the avatar's activation
                        // visual.
                        avatar.activateSkill();

                        // Each activation adds one to its side's count for that unit data ID,
                        // starting from 0, so a third cast stores 3.
                        if (SkillStats.isActive(event.getSkill().getSkillType())) {
                            // Update based on who caused if they are an attacker or defender
                            if (entity instanceof Unit && raidInstance.isAttacker((Unit) entity)) {
                                attackerActiveSkillUses.put(((Unit)entity).getData().getID(), attackerActiveSkillUses.get(((Unit)entity).getData().getID(), 0) + 1);
                            }
                            else {
                                defenderActiveSkillUses.put(((Unit)entity).getData().getID(), defenderActiveSkillUses.get(((Unit)entity).getData().getID(), 0) + 1);
                            }
                        }
                        break;
                    // Completion and cancellation both stop the charging look; the doppelganger
                    // also runs its end visual.
                    case COMPLETED:
                    case CANCELLED:
                        switch (avatar.getUnitData().getType()) {
                            case DARK_HERO:
                            case MOON_DRAKE:
                                avatar.setCharging(false);
                                break;
                            case DOPPELGANGER:
                                avatar.doppelgangerEnd();
                                // Leaving updateMana false skips the refresh below, so the bar is
                                // not redrawn from the entity's energy.
                                updateMana = false; // This cancels everything, resets mana to 0
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // Check if they shouldn't be managed after handling
                if (!updateMana || entity.getHP() <= 0) {
                    // Dead units and the doppelganger end case keep their current bar.
                    return;
                }

                // Refreshes the bar from the entity's current energy with animation.
                avatar.setMana(entity.getEnergy(), true);
            }
        };
        addManagedEventListener(SkillStatusChangeEvent.class, skillStatusChangeListener);

        EventListener<UnitViewCounterEvent> counterListener = new EventListener<UnitViewCounterEvent>() {

            @Override
            public void onEvent(final UnitViewCounterEvent event) {
                Entity source = event.getSource();
                // Needs both an avatar and a Unit source.
                if (avatarMap.get(source.getID()) == null || !(source instanceof Unit)) {
                    return;
                }
                // For the three counter heroes, a count of 0 hides the icon and any positive count
                // shows it with that number.
                switch (((Unit)source).getData().getType()) {
                    case CENTAUR_OF_ATTENTION:
                        avatarMap.get(source.getID()).setArrowVisible(event.getCount() > 0);
                        avatarMap.get(source.getID()).setArrowCount(event.getCount());
                        break;
                    case BARDBARIAN:
                        avatarMap.get(source.getID()).setMusicNoteVisible(event.getCount() > 0);
                        avatarMap.get(source.getID()).setMusicNoteCount(event.getCount());
                        break;
                    case PIRATE:
                        avatarMap.get(source.getID()).setSkullVisible(event.getCount() > 0);
                        avatarMap.get(source.getID()).setSkullCount(event.getCount());
                        break;
                    default:
                        break;
                }
            }
        };
        addManagedEventListener(UnitViewCounterEvent.class, counterListener);

        EventListener<EntityDeathEvent> deathListener = new EventListener<EntityDeathEvent>() {

            @Override
            public void onEvent(EntityDeathEvent event) {
                Entity source = event.getSource();
                // Matching is by identity against the raid's unit lists: defender deaths go to the
                // onDefenderUnitDeath hook, attacker deaths reset their avatar icon.
                if (source != null && getRaidInstance() != null) {
                    for (Unit defender : getRaidInstance().getDefenders()) {
                        if (defender == source) {
                            onDefenderUnitDeath(defender);
                        }
                    }
                    for (Unit attacker : getRaidInstance().getAttackers()) {
                        if (attacker == source) {
                            if (avatarMap.get(source.getID()) != null) {
                                avatarMap.get(source.getID()).resetIcon();
                            }
                        }
                    }
                }
                // The death message is built for every event but shown or logged only when the
                // matching debug options are on.
                final String deathMessageText = event.getSource() + " died";
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.UNIT_DEATH) && CombatDebugOptions.enabled) {
                    showDebugWindow("Entity Death", deathMessageText, event);
                }
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                    CombatDebugLogger.logMessage("Entity Death", deathMessageText, timeLeft);
                }
            }
        };
        addManagedEventListener(EntityDeathEvent.class, deathListener);
        
        EventListener<ProjectileLandEvent> projListener = new EventListener<ProjectileLandEvent>() {
            
            @Override
            public void onEvent(final ProjectileLandEvent event) {
            	// The hit position starts from the projectile's launch target, lowered by 0.1 on
            	// the y axis. It is a pooled vector and is freed at the end of the listener.
            	Vector3 ownerPos = TempVars.obtainVec3().set(event.getSource().getLaunchTarget());
            	ownerPos.y -= 0.1f;
            	
            	// ef ends up as the last effect created, and only that one gets the left-facing
            	// flip after the switch.
            	RPGParticleEffect ef = null;
                switch (event.getSource().getType()) {
                	case CATAPULT_KNIGHT_VICTORY: {
                		Vector3 modPos = TempVars.obtainVec3().set(event.getSource().getPosition());
                		// The confetti is spawned 100 units lower on the z axis than the
                		// projectile's position. Only the confetti effect is kept for the flip
                		// check below.
                		modPos.z -= 100f;
	                    // The confetti lasts 500 and stays when done, while the explosion at the
	                    // projectile's unmodified position is removed on completion.
	                    ef = repManager.addParticleEffect(ParticleType.HeroCatapultKnight_Confetti, modPos, 500L, false);
	                    repManager.addParticleEffect(ParticleType.HeroCatapultKnight_ConfettiExplosion, event.getSource().getPosition(), true);
	                    TempVars.free(modPos);
                		break;
                	}
                	default:
                		// Other projectiles look up their hit particles by projectile type; types
                		// without data spawn nothing.
                		MultiParticleHitData data = VFXUtil.PROJECTILE_HIT_DATA.get(event.getSource().getType());
                        if (data != null) {
                        	for (ParticleHitData hit : data.getParticles()) {
                            	Vector3 modPos = TempVars.obtainVec3();
	                        	// HIT_POS uses the lowered launch target, UNIT_BASE uses the hit
	                        	// object's position and falls through to the projectile position
	                        	// when there is none, and any other location uses the projectile
	                        	// position.
	                        	switch (hit.position) {
	                        	case HIT_POS:
	                        		modPos.set(ownerPos);
	                        		break;
	                        	case UNIT_BASE:
	                        		if (event.getTargetObj() != null) {
	                        			modPos.set(event.getTargetObj().getPosition());
	                        			break;
	                        		}
	                        	default:
	                        		if (event.getSource() != null) {
	                        			modPos.set(event.getSource().getPosition());
	                        		}
	                        	}
	                        	
	                        	ParticleType pType = hit.getParticleType();
	                        	
	                        	// Skinned projectiles look up a particle named with the skin
	                        	// suffix, passing the base type as the fallback.
	                        	ItemType skinType = event.getSource().getSkin();
                                if (skinType != null && skinType != ItemType.DEFAULT) {
                                    String skin = ParticleType.getParticleSkinMapping(skinType);
                                    pType = ParticleType.getStringToParticle(pType.getName() + skin, pType);
                                }
	                        	
	                        	// Each pooled position is freed right after its effect is added.
	                        	ef = repManager.addParticleEffect(pType, modPos, hit.removeOnCompletion);
								TempVars.free(modPos);
                        	}
                        }
                        break;
                }
                
                // The flip depends on the projectile's own direction, not on where the target
                // stands.
                Direction dir = AIHelper.getDirection(event.getSource());
                if (dir == Direction.LEFT && ef != null) {
                	ef.setFlipX(true);
                }
                TempVars.free(ownerPos);
            }
        };
        addManagedEventListener(ProjectileLandEvent.class, projListener);

        EventListener<EntityDamageEvent> damageListener = new EventListener<EntityDamageEvent>() {

            @Override
            public void onEvent(EntityDamageEvent event) {
                // Damage is negated and truncated for display, e.g. 37.8 damage shows -37; any
                // amount under 1 truncates to 0 and the whole event, stat counting included, is
                // skipped.
                final int healthValue = (int) -event.getDamage();
                if (healthValue == 0) {
                    return;
                }

                // Update what's being damaged
                handleDamageCount(event);

                // Text appears when the event asks for it or is a crit; MAGIC damage uses the
                // magic style and every other type uses the physical one.
                CombatTextType combatTextType = CombatTextType.PHYSICAL_DAMAGE;
                if (event.isShowText() || event.isCrit()) {
                    // Show the number of damage
                    if (event.getDamageType() == DamageSource.DamageSourceType.MAGIC) {
                        combatTextType = CombatTextType.MAGIC_DAMAGE;
                    } else {
                        combatTextType = CombatTextType.PHYSICAL_DAMAGE;
                    }

                    String actualValue = UIHelper.formatSignedNumber(healthValue);
                    // SNAP_DRAGON_1 and DEMON_TOTEM_5 hits that leave the target at 0 HP or below
                    // show the execute string instead of the number.
                    SkillType skillType = event.getSkillSource().getSkillType();
                    if (skillType == SkillType.SNAP_DRAGON_1 || skillType == SkillType.DEMON_TOTEM_5) {
                        if (event.getTarget().getHP() <= 0.0f) {
                            actualValue = Strings.COMBAT_TEXT_EXECUTE.toString();
                        }
                    }
                    repManager.showCombatText(event.getTarget(), actualValue, combatTextType, event.isCrit());

                    // Crits also send CRIT quest data for the attacker, which the legendary
                    // listener counts for non-mercenary attackers.
                    if (event.isCrit()) {
                        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(event.getAttacker(), "CRIT"));
                    }
                }
                
                // If this is an attack against a unit, look for if they should play a hit animation
                if (event.getTarget() instanceof Unit) {
                    Unit target = (Unit) event.getTarget();
                    // Targets whose CAMPAIGN extra HIT_ANIMATIONS is the string false skip all
                    // effects and sounds below while they are not visible.
                    String hitAnimationsExtra = target.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.HIT_ANIMATIONS);
                    if (hitAnimationsExtra != null && hitAnimationsExtra.equals("false")) {
                        if (!event.getTarget().isVisible()) {
                            return;
                        }
                    }
                }

                // Show the particle effect from the source
                if (event.getSkillSource() != null) {
                    // Pooled position freed at the end of this block; no path through the two
                    // switches returns early, so the free is always reached.
                    Vector3 particlePos = TempVars.obtainVec3();
                    
                    Unit owner = event.getSkillSource().getHero();
                    RPGParticleEffect p = null;

                    // Fills particlePos with the target's hit position, which several cases use
                    // instead of the target's base.
                    AIHelper.calculateHitPosition(event.getTarget(), particlePos);

                    switch (event.getSkillSource().getSkillType()) {
                    	// Both rock layers sit at the target's base; only the top layer is flipped
                    	// here, while the ground layer becomes p and goes through the general flip
                    	// check below.
                    	case CATAPULT_KNIGHT_1:
							RPGParticleEffect p1 = repManager.addParticleEffect(ParticleType.HeroCatapultKnight_Skill1RockLand_Ground,
									event.getTarget().getPosition(), true);
							RPGParticleEffect p2 = repManager.addParticleEffect(ParticleType.HeroCatapultKnight_Skill1RockLand_Top,
									event.getTarget().getPosition(), true);
							p = p1;
							
							if ((AIHelper.getDirectionBetween(owner, event.getTarget()) == Direction.RIGHT)) {
								p2.setFlipX(true);
							}
                    		break;
                    	// Same two-layer pattern for the smoke, with the ground layer kept as p.
                    	case CATAPULT_KNIGHT_2:
                    		RPGParticleEffect p3 = repManager.addParticleEffect(ParticleType.HeroCatapultKnight_Skill2SmokeLand_Ground,
									event.getTarget().getPosition(), true);
							RPGParticleEffect p4 = repManager.addParticleEffect(ParticleType.HeroCatapultKnight_Skill2SmokeLand_Top,
									event.getTarget().getPosition(), true);
							p = p3;
							
							if ((AIHelper.getDirectionBetween(owner, event.getTarget()) == Direction.RIGHT)) {
								p4.setFlipX(true);
							}
                    		break;
                        case SPIDER_QUEEN_0:
                            // The cocoon based version of the basic attack is different
                            p = null;
                            // The cocoon hit effect plays only when the attacker has
                            // SPIDER_QUEEN_1 and the cocoon-exists buff; otherwise no particle is
                            // spawned.
                            CombatSkill skill = ((Unit) event.getAttacker()).getCombatSkill(SkillType.SPIDER_QUEEN_1);
                            if ((skill instanceof SpiderQueenSkill1) &&
                                    ((Unit) event.getAttacker()).hasBuff(SpiderQueenSkill1.SpiderQueenExistCocoonBuff.class)) {
                                p = repManager.addParticleEffect(ParticleType.HeroSpiderQueen_basicAttack, particlePos, true);
                            }
                            break;
                        case SNAP_DRAGON_1:
                            // Execution damage plays at the hit point, while other SNAP_DRAGON_1
                            // damage plays the plume at the target's base.
                            if (((SnapDragonSkill1) event.getSkillSource()).isExecutionDamage()) {
                                p = repManager.addParticleEffect(ParticleType.HeroBruteDragon_FireHitDamage, particlePos, true);
                            }
                            else {
                                p = repManager.addParticleEffect(ParticleType.HeroBruteDragon_FirePlumeLanded, event.getTarget().getPosition(), true);
                            }
                            break;
                        case SNAP_DRAGON_3:
                            // offset the effect by 2/3 of the skill's range towards the target
                            if (AIHelper.getDirectionBetween(owner, event.getTarget()) == Direction.RIGHT) {
                                // A misc range of 300 moves the head drop 200 along x, positive
                                // when the target is to the right of the owner.
                                particlePos.x += SkillStats.getMiscRange(SkillType.SNAP_DRAGON_3) / 1.5;
                            }
                            else {
                                particlePos.x -= SkillStats.getMiscRange(SkillType.SNAP_DRAGON_3) / 1.5;
                            }
                            p = repManager.addParticleEffect(ParticleType.HeroBruteDragon_HeadDrop, particlePos, 150L, true);
                            break;
                        default:
                        	// VFX data may be null for the skill and attacker, in which case
                        	// nothing is spawned.
                        	MultiParticleHitData dat = VFXUtil.getVfxData(event.getSkillSource().getSkillType(), event.getAttacker());
                            if (dat != null) {
                            	for (int i = 0; i < dat.getParticles().size; i++) {
									ParticleHitData hit = dat.getParticles().get(i);
	                            	Vector3 modPos = TempVars.obtainVec3();
	                            	// HIT_POS particles start at the hit point and any other
	                            	// location at the target's base, plus the optional offset.
	                            	if (hit.position == HIT_LOCATION.HIT_POS) {
	                            		modPos.set(particlePos);
	                            	}
	                            	else {
	                            		modPos.set(event.getTarget().getPosition());
	                            	}
	                            	if (hit.offset != null) {
	                            		modPos.add(hit.offset);
	                            	}
	                            	
	                            	com.prirevik.rpg.g2d.ParticleType pType = hit.getParticleType();
	                            	
	                            	// Skinned Unit attackers look up the particle named with the
	                            	// skin suffix, with the base type as the fallback.
	                            	if (event.getAttacker() instanceof Unit) {
                                        ItemType skinType = (((Unit)event.getAttacker()).getData().getSkinType());
                                        if (skinType != ItemType.DEFAULT) {
                                            String skin = ParticleType.getParticleSkinMapping(skinType);
                                            pType = ParticleType.getStringToParticle(pType.getName() + skin, pType);
                                        }
	                            	}
	                            	
	                            	// Remove-on-completion particles are added without a duration;
	                            	// the others get hit.duration.
	                            	if (hit.removeOnCompletion) {
		                            	p = repManager.addParticleEffect(pType, modPos, hit.removeOnCompletion);
	                            	}
	                            	else {
		                            	p = repManager.addParticleEffect(pType, modPos, hit.duration, hit.removeOnCompletion);
	                            	}
	                            	
	                            	// For multi hits, need to manually flip them
	                                if (i > 0 && (AIHelper.getDirectionBetween(owner, event.getTarget()) == Direction.RIGHT) && p != null && p.type.shouldFlip()) {
	                                    // Particles after the first are flipped here because the
	                                    // check after the switch only sees p, the last particle
	                                    // created.
	                                    boolean flip = !p.type.reverseFlip();
	                                    p.setFlipX(flip);
	                                }
								}
                            }

                            break;
                    }
                    
                    // Effects whose target is to the right of the owner get flipX set to the
                    // opposite of reverseFlip, and only for types that allow flipping.
                    if (AIHelper.getDirectionBetween(owner, event.getTarget()) == Direction.RIGHT && p != null && p.type.shouldFlip()) {
                        boolean flip = !p.type.reverseFlip();
                        p.setFlipX(flip);
                    }
                    
                    switch (event.getSkillSource().getSkillType()) {
                        case NPC_SQUIRREL_0:
                            // Squirrel hits alternate two sounds: a stored -1 or 0 plays hit 1 and
                            // stores 1, anything else plays hit 2 and stores 0.
                            long lastPlayedAudio = event.getSkillSource().getLastPlayedAudio();
                            if (lastPlayedAudio == -1L || lastPlayedAudio == 0L) {
                                EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(), Sounds.monster_squirrel_attack_hit_1.getAsset()));
                                event.getSkillSource().setLastPlayedAudio(1L);
                            }
                            else {
                                EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(), Sounds.monster_squirrel_attack_hit_2.getAsset()));
                                event.getSkillSource().setLastPlayedAudio(0L);
                            }
                            break;
                        case LAST_DEFENDER_0:
                            // The hammer sound plays in hammer mode and the shield sound
                            // otherwise.
                            LastDefenderSkill0 basic = (LastDefenderSkill0) event.getSkillSource();
                            if (basic != null) {
                                String sound = Sounds.hero_last_defender_basic_attack_hammer_1.getAsset();
                                if (!basic.isHammmerMode()) {
                                    sound = Sounds.hero_last_defender_basic_attack_shield_1.getAsset();
                                }

                                EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(), sound));
                            }
                            break;
                        case CENTAUR_OF_ATTENTION_0:
                            Entity source = event.getTarget();
                            String sound = Sounds.hero_centaur_attack_hit_1.getAsset();
                            // Picks one of the two centaur hit sounds with equal chance.
                            if (!MathUtils.randomBoolean()) {
                                sound = Sounds.hero_centaur_attack_hit_2.getAsset();
                            }

                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(source, sound));
                            break;

                        case DUST_DEVIL_1:
                            // Same equal-chance choice between the two sand dragon hit sounds.
                            source = event.getTarget();
                            sound = Sounds.hero_sand_dragon_skill1_hit_A.getAsset();
                            if (!MathUtils.randomBoolean()) {
                                sound = Sounds.hero_sand_dragon_skill1_hit_B.getAsset();
                            }

                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(source, sound));
                            break;

                        default:
                            // Skills without hit sound data stay silent.
                            if (SoundUtil.SOUND_HIT_DATA.get(event.getSkillSource().getSkillType()) != null) {
                                Sounds sounds = SoundUtil.SOUND_HIT_DATA.get(event.getSkillSource().getSkillType()).getSound();
                                SoundType type = SoundUtil.SOUND_HIT_DATA.get(event.getSkillSource().getSkillType()).getSoundType();
                                long lastPlay = event.getSkillSource().getLastPlayedAudio();
                                if (sounds != null) {

	                                switch (type) {
	                                    case SPLASH:
	                                        // SPLASH plays only while the stored time is negative,
	                                        // then stores the current time, so later hits from the
	                                        // same source stay silent until something sets it
	                                        // negative again.
	                                        if (lastPlay < 0) {
	                    			            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(),
	                    			            		sounds.getAsset()));
	                                            event.getSkillSource().setLastPlayedAudio(System.currentTimeMillis());
	                                        }
	                                        break;
	                                    case DOT:
	                                        // DOT plays at most once per 1000 ms per skill source,
	                                        // e.g. a hit 600 ms after the last played sound is
	                                        // silent.
	                                        if (System.currentTimeMillis() - lastPlay >= 1000) {
	                                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(),
	                                            		sounds.getAsset()));
	                                            event.getSkillSource().setLastPlayedAudio(System.currentTimeMillis());
	                                        }
	                                        break;
	                                    // Any other sound type
	                                    default:
	                                        // Every other sound type plays on each hit.
	                                        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(event.getTarget(),
	                                        		sounds.getAsset()));
	                                        break;
	                                }
                                }
                            }
                    }
                    TempVars.free(particlePos);
                }
            }
        };
        addManagedEventListener(EntityDamageEvent.class, damageListener);
        
        EventListener<ShowEntityHealEvent> showHealListener = new EventListener<ShowEntityHealEvent>() {

            @Override
            public void onEvent(ShowEntityHealEvent event) {
                // Heal text is truncated to an int, so heals under 1 show nothing and skip the
                // particles too.
                final int healthValue = (int) event.getHealAmount();
                if (healthValue == 0) {
                    return;
                }

                // Show the number of heal
                final String actualValue = UIHelper.formatSignedNumber(healthValue);
                repManager.showCombatText(event.getTarget(), actualValue, CombatTextType.HEAL, false);
                
                // Show the particle effect from the source
                if (event.getSkillSource() != null) {
                    switch (event.getSkillSource().getSkillType()) {
                    case SKELETON_KING_2:
                        // Doesn't play on heal self
                        if (event.getAttacker() == event.getTarget()) {
                        	break;
                    	}
                    	// Skeleton king healing on another unit plays the healing ring for 600 on
                    	// the target.
                    	EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(event.getTarget(), ParticleType.HeroSkeletonKing_Skill2_HealingRing, 600));
                		break;
					case SATYR_2:
						// The satyr music effect plays on every healed target, the healer
						// included.
						EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(event.getTarget(), ParticleType.HeroSatyr_Skill2_healMusic_allies, 600));
						break;
	                case BROZERKER_2:
	            		// Brozerker self-heals play no effect.
	            		if (event.getAttacker() == event.getTarget()) {
	            			break;
	            		}

	                    Vector3 basePosition = TempVars.obtainVec3().set(event.getTarget().getPosition());
	                    // The Brozerker effect is raised 250 on the z axis above the target's base
	                    // position.
	                    basePosition.z += 250;
	                    // The heal effect is flipped when the target is to the right of the
	                    // healer.
	                    RPGParticleEffect p = repManager.addParticleEffect(ParticleType.HeroBrozerker_Heal, basePosition, 50L, false);
	                    
	                    if (AIHelper.getDirectionBetween(event.getSkillSource().getHero(), event.getTarget()) == Direction.RIGHT) {
	                    	p.setFlipX(true);
	                    }
	                    
	                    TempVars.free(basePosition);
	                    break;
	                case ANGEL_DRAGON_1: {
	                    // Targets with an animation element get z replaced by their type's flying
	                    // height, which casts the target to Unit; others stay at base height.
	                    Vector3 ele = TempVars.obtainVec3().set(event.getTarget().getPosition());
	                    if (event.getTarget().getAnimationElement() != null) {
	                        ele.z = DisplayDataUtil.getFlyingHeight(((Unit) event.getTarget()).getData().getType());
	                    }
	                    ItemType skinType = ((Unit) event.getAttacker()).getData().getSkinType();
                        // Each skin plays its own pair of effects, and unskinned attackers use the
                        // default pair.
                        switch (skinType) {
                            case SKIN_ANGEL_DRAGON_USERCONTEST:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill01_Loop01_Glistening_skin_usercontest, ele, 200L, false);
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill01_Loop02_Glistening_skin_usercontest, ele, 200L, false);
                                break;
                            case SKIN_ANGEL_DRAGON_FALLEN:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill1_Loop_Glistening_skin_Fallen, ele, 200L, false);
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill1_Loop_Line_skin_Fallen, ele, 200L, false);
                                break;
                            default:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill01_Loop01_Glistening, ele, 200L, false);
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Skill01_Loop02_Glistening, ele, 200L, false);
                                break;
                        }
	                    TempVars.free(ele);
	                    break;
	                }
                    case ANGEL_DRAGON_0: {
                        Vector3 pos = TempVars.obtainVec3().set(event.getTarget().getPosition());
                        AnimationElement ele = event.getTarget().getAnimationElement();
                        if (ele != null) {
                            // The effect is raised by half the element's height from origin, e.g.
                            // a height of 200 spawns it 100 above the base.
                            pos.z += ele.getHeightFromOrigin() / 2.0f;
                        }
                        
                        ItemType skinType = ((Unit) event.getAttacker()).getData().getSkinType();
                        switch (skinType) {
                            case SKIN_ANGEL_DRAGON_FALLEN:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_Attack_Treatment_skin_Fallen, pos, 100L, false);
                                break;
                            case SKIN_ANGEL_DRAGON_USERCONTEST:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_BasicAttack_Treatment_skin_usercontest, pos, 100L, false);
                                break;
                            default:
                                repManager.addParticleEffect(ParticleType.HeroAngelDragon_BasicAttack_Treatment, pos, 100L, false);
                                break;
                        }
                        TempVars.free(pos);
                        break;
                    }
	                case NPC_HEALER_SPRITE_0: {
	                	// Adjust initial position based on the sprite's height (best midpoint on player)
	                	Vector3 basePos = TempVars.obtainVec3().set(event.getTarget().getPosition());
	                	AnimationElement ele = event.getTarget().getAnimationElement();
	                	if (ele != null) {
	                		basePos.z += ele.getHeightFromOrigin() / 2.0f;
	                	}
	                	repManager.addParticleEffect(ParticleType.MonsterSpriteHeal_EnergyHeal, basePos, 100L, false);
                        TempVars.free(basePos);
	                    break;
	                }
                    case FAITH_HEALER_TITAN:
                    case FAITH_HEALER_5:
                    case FAITH_HEALER_1:
                        // Faith healer circles attach to the target's root bone; a target without
                        // that bone gets no effect.
                        Bone sourceBone = AnimationHelper.getBone(event.getTarget(), "root");
                        if (sourceBone != null) {
                            RPGParticleEffect p2 = repManager.addParticleEffect(ParticleType.HeroFaithHealer_circle_only,
                                    event.getTarget(), sourceBone, 50L, false, 1f);
                            if (AIHelper.getDirectionBetween(event.getSkillSource().getHero(), event.getTarget()) == Direction.RIGHT) {
                                p2.setFlipX(true);
                            }
                            RPGParticleEffect p3 = repManager.addParticleEffect(ParticleType.HeroFaithHealer_circle_healonly,
                                    event.getTarget(), sourceBone, 50L, false, 1f);
                            if (AIHelper.getDirectionBetween(event.getSkillSource().getHero(), event.getTarget()) == Direction.RIGHT) {
                                p3.setFlipX(true);
                            }
                        }
                        break;

                    default:
                    	break;
                    }
                }
            }
        };
        addManagedEventListener(ShowEntityHealEvent.class, showHealListener);

        EventListener<ShowEnergyChangeEvent> energyChangeTextListener = new EventListener<ShowEnergyChangeEvent>() {

            @Override
            public void onEvent(ShowEnergyChangeEvent event) {
                // Energy text is truncated to an int, so changes smaller than 1 are not shown.
                final int energyValue = (int) event.getEnergyChange();
                if (energyValue == 0) {
                    return;
                }

                // Show the energy change
                final String actualValue = UIHelper.formatSignedNumber(energyValue);
                repManager.showCombatText(event.getSource(), actualValue, CombatTextType.ENERGY, false);
            }
        };
        addManagedEventListener(ShowEnergyChangeEvent.class, energyChangeTextListener);

        EventListener<BuffAddedEvent> buffAddedListener = new EventListener<BuffAddedEvent>() {

            // Used for whether a full stun sound was just played
            private long lastStun = -1L;

            @Override
            public void onEvent(final BuffAddedEvent event) {
                final IBuff buff = event.getBuff();
                Entity source = event.getSource();
                // Buffs that carry combat text show it, styled as DEBUFF for debuffs and BUFF
                // otherwise.
                if (buff instanceof ICombatTextBuff) {
                    String combatMessage = ((ICombatTextBuff)buff).getCombatText().toString();
                    CombatTextType whichType = CombatTextType.BUFF;
                    if (buff instanceof IDebuff) {
                        whichType = CombatTextType.DEBUFF;
                    }

                    repManager.showCombatText(event.getSource(), combatMessage, whichType, false);
                }
                
                // A silence adds an energy hit effect at the target's hit position, using the
                // resplendent variant for that centaur skin.
                if (buff instanceof CentaurOfAttentionSkill3.CentaurSilenceBuff) {
                    // Show a particle effect when a unit gets silenced
                	RPGParticleEffect p;
                    Vector3 cPos = TempVars.obtainVec3();
                    AIHelper.calculateHitPosition(source, cPos);
                    Entity centaur = ((CentaurSilenceBuff)buff).getCentaur();
                    if (((Unit) centaur).getData().getSkinType() == ItemType.SKIN_CENTAUR_RESPLENDENT) {
                    	p = repManager.addParticleEffect(ParticleType.HeroCentaur_HitEnergy_skin_resplendent, cPos, -1L, false);
                    }
                    else {
                    	p = repManager.addParticleEffect(ParticleType.HeroCentaur_HitEnergy, cPos, -1L, false);
                    }
                	
                    // The effect is flipped when the direction from the centaur to the target is
                    // LEFT.
                    if (AIHelper.getDirectionBetween(centaur, source) == Direction.LEFT) {
                    	p.setFlipX(true);
                    }
                    TempVars.free(cPos);
                }
                
                // Stun buffs other than CastingFreeze play a sound and send quest data.
                if (buff instanceof IStunBuff) {
                    if (!(buff instanceof CastingFreeze)) {
                        // Manage whether we should play a sound
                        if (lastStun < 0L || System.currentTimeMillis() - lastStun > 500L) {
                            // Stun sounds are throttled to one per 500 ms across the whole screen,
                            // e.g. two stuns 300 ms apart give one sound.
                            lastStun = System.currentTimeMillis();
                            // random(2) yields 0, 1 or 2, naming combat_stun_1 to combat_stun_3,
                            // with combat_stun_1 passed as the fallback.
                            int roll = MathUtils.random(2);
                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(source, PackUtil.tryValueOf(Sounds.class, "combat_stun_" + (roll + 1), Sounds.combat_stun_1).getAsset()));
                        }

                    	// The unit that caused the stun gets STUN quest data when known, and the
                    	// stunned unit always gets BE_STUNNED.
                    	Entity cause = event.getTargetObj();
                    	if (cause != null) {
                    		EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(cause, "STUN"));
                    	}
                    	
                        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(source, "BE_STUNNED"));
                    }
                }

                // Any IDrainBar buff on an avatar unit turns the drain look on.
                if (source != null && avatarMap.containsKey(source.getID()) && source.hasBuff(IDrainBar.class)) {
                    avatarMap.get(source.getID()).setDrainMana(true);
                }

                // The popup is limited to Unit sources; logging covers every source.
                final String buffAddedMessageText = event.getSource() + " received the buff " + event.getBuff().getClass().getSimpleName();
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.BUFF_ADDED) && CombatDebugOptions.enabled) {
                    if (event.getSource() instanceof Unit) {
                        showDebugWindow("Buff Added", buffAddedMessageText, event);
                    }
                }
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                    CombatDebugLogger.logMessage("Buff Added", buffAddedMessageText, timeLeft);
                }
            }
        };
        addManagedEventListener(BuffAddedEvent.class, buffAddedListener);

        EventListener<BuffUpdatedEvent> buffUpdatedListener = new EventListener<BuffUpdatedEvent>() {

            @Override
            public void onEvent(BuffUpdatedEvent event) {
                Entity source = event.getSource();

                // Only avatar units have their drain look updated.
                if (source != null && avatarMap.containsKey(source.getID())) {
                    // see if the source has a drain buff
                    if (source.hasBuff(IDrainBar.class)) {
                        // if the drain buff was just removed, reset the drain bar
                        if (event.getBuff() instanceof IDrainBar && event.wasRemoved()) {
                            avatarMap.get(source.getID()).setDrainMana(false);
                        }
                        // otherwise it should still be draining
                        else {
                            avatarMap.get(source.getID()).setDrainMana(true);
                        }
                    }
                    else {
                        avatarMap.get(source.getID()).setDrainMana(false);
                    }
                }

                // Messages and popups are limited to Unit sources.
                if (event.getSource() instanceof Unit) {
                    IBuff buff = event.getBuff();
                    String buffUpdateMessageText = event.getSource() + " had the buff " + buff.getClass().getSimpleName();
                    buffUpdateMessageText += (event.wasRemoved()) ? " removed" : " updated. ";
                    String type = (event.wasRemoved()) ? "Buff Removed" : "Buff Updated";
                    if (buff instanceof IDurationBuff) {
                        // Remaining time is converted to seconds, e.g. 2500 shows as 2.5.
                        buffUpdateMessageText += " It has " + (((IDurationBuff) buff).getTimeLeft() / 1000.0f) + " seconds left";
                    }

                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.BUFF_UPDATED) && CombatDebugOptions.enabled) {
                        showDebugWindow(type, buffUpdateMessageText, event);
                    }
                    if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                        CombatDebugLogger.logMessage(type, buffUpdateMessageText, timeLeft);
                    }
                }
            }
        };
        addManagedEventListener(BuffUpdatedEvent.class, buffUpdatedListener);

        EventListener<ShowEntityDodgeEvent> showDodgeTextListener = new EventListener<ShowEntityDodgeEvent>() {

            @Override
            public void onEvent(ShowEntityDodgeEvent event) {
                // A dodge always shows the dodge text, whatever the debug options.
                repManager.showCombatText(event.getSource(), Strings.COMBAT_TEXT_DODGE.toString(), CombatTextType.DODGE, false);
                String dodgeMessage = event.getSource() + " dodged " + event.getSourceSkill().getSkillType();

                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.SKILL_DODGE) && CombatDebugOptions.enabled) {
                    showDebugWindow("Entity Dodge", dodgeMessage, event);
                }
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.DEBUG_LOGGING)) {
                    CombatDebugLogger.logMessage("Entity Dodge", dodgeMessage, timeLeft);
                }
            }
        };
        addManagedEventListener(ShowEntityDodgeEvent.class, showDodgeTextListener);

        EventListener<ShowCombatTextEvent> showCombatTextListener = new EventListener<ShowCombatTextEvent>() {

            @Override
            public void onEvent(ShowCombatTextEvent event) {
                // walk and idle texts are always dropped, and DEBUG texts are dropped unless
                // showAnimationDebugText is on.
                if (event.getText().equals("walk") || event.getText().equals("idle")
                        || (!showAnimationDebugText && event.getTextType() == CombatTextType.DEBUG)) {
                    return;
                }

                repManager.showCombatText(event.getSource(), event.getText(), event.getTextType(), false);
            }
        };
        addManagedEventListener(ShowCombatTextEvent.class, showCombatTextListener);

        EventListener<EntityHealEvent> healListener = new EventListener<EntityHealEvent>() {

            @Override
            public void onEvent(EntityHealEvent event) {
                // Zero-health heals are not counted.
                if (event.getHealth() == 0)
                    return;

                handleHealCount(event);
            }
        };
        addManagedEventListener(EntityHealEvent.class, healListener);
        
        EventListener<LegendaryQuestDataEvent> legendQuestListener = new EventListener<LegendaryQuestDataEvent>() {
            
            @Override
            public void onEvent(LegendaryQuestDataEvent event) {
                if (event.getSource() instanceof Unit) {
                    Unit unit = (Unit)event.getSource();
                    // Only non-mercenary attackers count; values are summed per hero type and key,
                    // e.g. two CRIT events with count 1 store 2.
                    if (!raidInstance.isAttacker(unit) || unit.getData().isMercenary()) {
                        return;
                    }
                    
                    String key = event.getDataType();
                    int count = event.getCount();
                    
                    ObjectIntMap<String> legendData = attackerTypeLegendaryData.get(unit.getData().getType());
                    if (legendData == null) {
                        legendData = new ObjectIntMap<>();
                        attackerTypeLegendaryData.put(unit.getData().getType(), legendData);
                    }
                    
                    legendData.put(key, legendData.get(key, 0) + count);
                }
                
            }
        };
        addManagedEventListener(LegendaryQuestDataEvent.class, legendQuestListener);

        EventListener<EntityKnockbackEvent> knockbackListener = new EventListener<EntityKnockbackEvent>() {

            @Override
            public void onEvent(EntityKnockbackEvent event) {
                // Only unit-on-unit knockbacks count, with distance summed on the attacker's side.
                if (event.getAttacker() instanceof Unit && event.getTarget() instanceof Unit) {
                    Unit unit = (Unit)event.getAttacker();
                    if (!raidInstance.isAttacker(unit)) {
                        defenderKnockback.put(unit.getData(), defenderKnockback.get(unit.getData(), 0.0f) + event.getDistance());
                        setBattleStats();
                        return;
                    }

                    attackerKnockback.put(unit.getData(), attackerKnockback.get(unit.getData(), 0.0f) + event.getDistance());
                    
                    // STORM_DRAGON attackers also send KNOCKBACK quest data for each knockback.
                    if (unit.getData().getType() == UnitType.STORM_DRAGON) {
                        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(unit, "KNOCKBACK"));
                    }
                    
                    setBattleStats();
                }
            }
        };
        addManagedEventListener(EntityKnockbackEvent.class, knockbackListener);
    }
    
    /**
     * Sorts one damage event into the stat maps of the attacking unit's side; a unit with a parent
     * is credited to the parent, so clones count toward their owner.
     */
    private void handleDamageCount(EntityDamageEvent event) {
        // Subclasses can keep an event out of every stat map here while its text and effects still
        // show.
        if (shouldIgnoreDamage(event)) {
            return;
        }

        if (!(event.getAttacker() instanceof Unit)) {
            return;
        }

        Unit attacker = ((Unit) event.getAttacker());
        if (attacker.getParent() != null) {
            attacker = attacker.getParent();
        }

        // Defender branch: the attacker is an enemy unit and the target is on the attacking side.
        if (!(raidInstance.isAttacker(attacker))) {
            defenderUnitDamage.put(attacker.getData(), defenderUnitDamage.get(attacker.getData(), 0.0f) + event.getDamage());

            DamageSubType subType = event.getDamageSubType();
            if (subType != null) {
                // The target is cast to Unit without a check, so sub-typed damage is expected to
                // land on units.
                Unit defender = (Unit) event.getTarget();
                // Inner maps are created the first time a unit deals or takes damage of a sub
                // type.
                ObjectFloatMap<DamageSubType> attackerDamage = defenderSubTypeDamage.get(attacker.getData());
                ObjectFloatMap<DamageSubType> defenderDeal = attackerSubDamageTaken.get(defender.getData());

                if (attackerDamage == null) {
                    attackerDamage = new ObjectFloatMap<>();
                    defenderSubTypeDamage.put(attacker.getData(), attackerDamage);
                }

                if (defenderDeal == null) {
                    defenderDeal = new ObjectFloatMap<>();
                    attackerSubDamageTaken.put(defender.getData(), defenderDeal);
                }

                // Both sums add the raw event damage, e.g. 40 then 60 of one sub type leaves 100.
                attackerDamage.put(subType, attackerDamage.get(subType, 0.f) + event.getDamage());
                defenderDeal.put(subType, defenderDeal.get(subType, 0.f) + event.getDamage());

                // Life steal is overwritten with the value for this hit, not added.
                defenderLifeSteal.put(attacker.getData(), CombatHelper.getLifeSteal(attacker, defender, event.getDamageType(), event.getDamage()));
            }

            // Primary damage is counted by DamageSourceType whenever the event has one.
            if (event.getDamageType() != null) {
                Unit defender = (Unit) event.getTarget();
                ObjectFloatMap<DamageSourceType> attackerDamage = defenderPrimaryDamage.get(attacker.getData());
                ObjectFloatMap<DamageSourceType> defenderDeal = attackerPrimaryDamageTaken.get(defender.getData());

                if (attackerDamage == null) {
                    attackerDamage = new ObjectFloatMap<>();
                    defenderPrimaryDamage.put(attacker.getData(), attackerDamage);
                }

                if (defenderDeal == null) {
                    defenderDeal = new ObjectFloatMap<>();
                    attackerPrimaryDamageTaken.put(defender.getData(), defenderDeal);
                }

                attackerDamage.put(event.getDamageType(), attackerDamage.get(event.getDamageType(), 0.f) + event.getDamage());
                defenderDeal.put(event.getDamageType(), defenderDeal.get(event.getDamageType(), 0.f) + event.getDamage());
            }

            // Damage taken is summed per hero type for non-mercenary targets.
            if (event.getTarget() instanceof Unit) {
                Unit unit = (Unit) event.getTarget();
                if (!unit.getData().isMercenary()) {
                    attackerTypeDamageTaken.put(unit.getData().getType(), attackerTypeDamageTaken.get(unit.getData().getType(), 0.f) + event.getDamage());
                }
            }
        }
        else {
            // Attacker branch: totals per unit include mercenaries.
            attackerUnitDamage.put(attacker.getData(), attackerUnitDamage.get(attacker.getData(), 0.0f) + event.getDamage());

            DamageSubType subType = event.getDamageSubType();
            if (subType != null) {
                Unit defender = (Unit) event.getTarget();
                ObjectFloatMap<DamageSubType> attackerDamage = attackerSubTypeDamage.get(attacker.getData());
                ObjectFloatMap<DamageSubType> defenderDeal = defenderSubDamageTaken.get(defender.getData());

                if (attackerDamage == null) {
                    attackerDamage = new ObjectFloatMap<>();
                    attackerSubTypeDamage.put(attacker.getData(), attackerDamage);
                }

                if (defenderDeal == null) {
                    defenderDeal = new ObjectFloatMap<>();
                    defenderSubDamageTaken.put(defender.getData(), defenderDeal);
                }

                attackerDamage.put(subType, attackerDamage.get(subType, 0.f) + event.getDamage());
                defenderDeal.put(event.getDamageSubType(), defenderDeal.get(subType, 0.f) + event.getDamage());

                // The per-type sub type totals exclude mercenaries.
                if (!attacker.getData().isMercenary()) {
                    ObjectFloatMap<DamageSubType> attackerGrand = attackerTypeSubTypeDamage.get(attacker.getData().getType());
                    if (attackerGrand == null) {
                        attackerGrand = new ObjectFloatMap<>();
                        attackerTypeSubTypeDamage.put(attacker.getData().getType(), attackerGrand);
                    }
                    attackerGrand.put(subType, attackerGrand.get(subType, 0.f) + event.getDamage());
                }

            }

            // Primary damage and life steal are recorded only for non-mercenary attackers, unlike
            // the defender branch.
            if ((event.getDamageType() != null) && (!attacker.getData().isMercenary())) {
                Unit defender = (Unit) event.getTarget();
                ObjectFloatMap<DamageSourceType> attackerDamage = attackerPrimaryDamage.get(attacker.getData());
                ObjectFloatMap<DamageSourceType> defenderDeal = defenderPrimaryDamageTaken.get(defender.getData());

                if (attackerDamage == null) {
                    attackerDamage = new ObjectFloatMap<>();
                    attackerPrimaryDamage.put(attacker.getData(), attackerDamage);
                }

                if (defenderDeal == null) {
                    defenderDeal = new ObjectFloatMap<>();
                    defenderPrimaryDamageTaken.put(defender.getData(), defenderDeal);
                }

                attackerDamage.put(event.getDamageType(), attackerDamage.get(event.getDamageType(), 0.f) + event.getDamage());
                defenderDeal.put(event.getDamageType(), defenderDeal.get(event.getDamageType(), 0.f) + event.getDamage());
                
                attackerLifeSteal.put(attacker.getData(), CombatHelper.getLifeSteal(attacker, defender, event.getDamageType(), event.getDamage()));
            }
        }

        // BattleStats is re-pointed after every counted event.
        setBattleStats();
    }

    /**
     * Credits heals to the healer's side; non-Unit healers are ignored and, unlike damage, units
     * with a parent are not mapped to it.
     */
    private void handleHealCount(EntityHealEvent event) {
        if (event.getAttacker() instanceof Unit) {
            Unit attacker = (Unit) event.getAttacker();
            if (!raidInstance.isAttacker(attacker)) {
                defenderHealing.put(attacker.getData(), defenderHealing.get(attacker.getData(), 0.0f) + event.getHealth());
                return;
            }
            attackerHealing.put(attacker.getData(), attackerHealing.get(attacker.getData(), 0.0f) + event.getHealth());

            // Per-type healing excludes mercenaries.
            if (!attacker.getData().isMercenary()) {
                attackerTypeHealing.put(attacker.getData().getType(), attackerTypeHealing.get(attacker.getData().getType(), 0.0f) + event.getHealth());
            }
        }
    }

    /**
     * Points each BattleStats field at the live maps, so later changes to those maps show through;
     * the per-type maps and active skill counts are not included.
     */
    private void setBattleStats() {
        if (stats != null) {
            stats.attackerHealing = attackerHealing;
            stats.attackerPrimaryDamage = attackerPrimaryDamage;
            stats.attackerPrimaryDamageTaken = attackerPrimaryDamageTaken;
            stats.attackerSubDamageTaken = attackerSubDamageTaken;
            stats.attackerSubTypeDamage = attackerSubTypeDamage;
            stats.attackerUnitDamage = attackerUnitDamage;
            stats.attackerLifeSteal = attackerLifeSteal;
            stats.attackerKnockback = attackerKnockback;
            
            stats.defenderLifeSteal = defenderLifeSteal;
            stats.defenderHealing = defenderHealing;
            stats.defenderPrimaryDamage = defenderPrimaryDamage;
            stats.defenderPrimaryDamageTaken = defenderPrimaryDamageTaken;
            stats.defenderSubDamageTaken = defenderSubDamageTaken;
            stats.defenderSubTypeDamage = defenderSubTypeDamage;
            stats.defenderUnitDamage = defenderUnitDamage;
            stats.defenderKnockback = defenderKnockback;
        }
    }

    /**
     * Hook called by the death listener for each dying defender; subclasses override it.
     */
    protected void onDefenderUnitDeath(Unit defender) {
        // Do nothing by default
    }

    @Override
    public void pause() {
        // In FIGHT_PIT and COLISEUM an app pause ends the battle through
        // handleBattleOutcome(false, true); otherwise the pause button is checked if needed and
        // the base pause runs.
        if (gameMode == GameMode.FIGHT_PIT || gameMode == GameMode.COLISEUM) {
            handleBattleOutcome(false, true);
        }
        else {
            if (!pauseButton.isChecked()) {
                pauseButton.setChecked(true);
            }
            super.pause();
        }
    }
    
    /**
     * Requires an auto button, since lock is null when createUI did not build one.
     */
    public void setLockOnAutoButton() {
        lock.setVisible(true);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Returns false by default, so every damage event is counted.
     */
    protected boolean shouldIgnoreDamage(EntityDamageEvent event) {
        return false;
    }
    
    @Override
    public boolean shouldRemainOnStack() {
        return true;
    }
    
    /**
     * False in this class; the auto button still appears with alwaysAuto or available fast
     * forward, and this value also changes getFastForwardButtonState.
     */
    public boolean shouldShowAutoButton() {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // alwaysAuto forces auto attack on after the base show, but only when the auto button
        // exists.
        if (RPG.app.alwaysAuto) {
            if (autoButton != null) {
                setAutoAttack(true);
                autoButton.setChecked(true);
            }
        }
    }

    @Override
    public boolean backButtonPressed() {
        // With the tutorial flag, back offers to quit; otherwise it opens the pause window; it
        // always returns true.
        if (TutorialHelper.isFlagSet(game.getYourUser(), TutorialFlag.BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN)) {
            showQuitPrompt();
        }
        else {
            showPauseWindow();
        }
        return true;
    }

    @Override
    public void createUI() {
        super.createUI();

        // Shared sizes: widgetHeight is the pad plus 6 dp, so 31 dp.
        final float widgetPad = UIHelper.dp(25);
        final float widgetHeight = widgetPad + UIHelper.dp(6);
        final float buttonWidth = UIHelper.dp(55);

        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        // Safe-area padding defaults to 0.
        float paddingLeft = 0;
        float paddingBottom = 0;
        // The iOS safe-area insets may be null. Their x and y parts pad the left and bottom HUD
        // edges.
        if (insets != null) {
            paddingLeft = insets.x;
            paddingBottom = insets.y;
        }
        
        autoButtonStack = new Stack();

        pauseButton = Styles.createTextCheckButton(skin,"", Fonts.Swanse_Shadow, 20, ButtonColor.BLUE);
        pauseButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unchecking hides the overlay and resumes combat unless narrator views still need
                // it paused.
                if (pauseButton.isChecked()) {
                    showPauseWindow();
                }
                else {
                    if (window != null) {
                        window.hide(2);
                    }
                    if (!combatShouldStayPausedBecauseNarratorViewsWillStillShow) {
                        resumeCombat();
                    }
                }
            }
        });
        
        Image pauseImage = new Image(skin.getDrawable("common/common/icon_pause"), Scaling.fit);
        Table iHolder = new Table();
        iHolder.setFillParent(true);
        iHolder.add(pauseImage).expand().size(UIHelper.dp(16)).padBottom(UIHelper.dp(2));
        pauseButton.addActor(iHolder);
        
        // The label shows stage index plus one over the number of defender stages, or over 0 when
        // there are none.
        stageLabel = Styles.createLabel(String.valueOf(raidInstance.getStage() + 1) + "/"
                + (stageDefenderInfos == null ? 0 : stageDefenderInfos.size),
                Fonts.Klepto_Shadow, 22);
        centerHudContainer.setActor(stageLabel);
        Table centerTable = new Table();
        centerTable.add(centerHudContainer).expand().top().padTop(UIHelper.dp(10));
        rootStack.add(centerTable);

        timerTable = new Table();
        // The meter wraps the base screen's timerLabel.
        timeMeter = new TimerCombatMeter(skin, "base/combat/stopwatch", widgetPad, UIHelper.dp(8), timerLabel);
        timerTable.add(timeMeter).expandX().top().right().height(widgetPad).width(UIHelper.dp(83)).padTop(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        timerTable.add(pauseButton).expandY().top().right().width(buttonWidth).height(widgetHeight).padTop(UIHelper.dp(7)).padRight(UIHelper.dp(10) + paddingBottom);
        rootStack.add(timerTable);
        
        // The developer speed button starts with the current developer speed.
        devSpeedButton = Styles.createTextButton(skin, getDevSpeed() + "x", Fonts.Swanse_Shadow, 20, ButtonColor.BLUE);

        devSpeedButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateDevSpeed();
            }
        });
        Table devSpeedTable = new Table();
        devSpeedTable.add(devSpeedButton).expand().top().right().width(buttonWidth).height(widgetHeight).padTop(UIHelper.dp(40)).padRight(UIHelper.dp(10) + paddingBottom);

        nextStageButton = Styles.createImageButton(skin, "common/common/double_arrow_right_glow", "common/common/double_arrow_right_glow");
        // Loops forever: 10 dp right and back, 0.5 s each way, one second per cycle.
        nextStageButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(UIHelper.dp(10), 0f, 0.5f, null),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(UIHelper.dp(-10), 0f, 0.5f, null))));
        
        // Shared listener, so the arrow and the tap-to-continue label both advance the stage.
        ButtonClickListener nextClickListener = new ButtonClickListener() {
            
            @Override
            public void onClicked(InputEvent event) {
                doTransitionToNextStage();
            }
        };
        nextStageButton.addListener(nextClickListener);
        
        nextStageTable = new Table();
        // An empty expanding cell pushes the arrow and label to the right edge.
        nextStageTable.add().expand();
        if (TutorialHelper.isFlagSet(TutorialFlag.ATTACK_SCREEN_SHOW_TAP_TO_CONTINUE_TEXT)) {
            tapToContinueLabel = Styles.createLabel(Strings.TAP_TO_CONTINUE, Fonts.Klepto_Shadow, 22);
            tapToContinueLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            tapToContinueLabel.addListener(nextClickListener);
            nextStageTable.add(tapToContinueLabel).right().padRight(UIHelper.dp(5));
            // The label starts transparent; startTransitionToNextStage tweens it in after the
            // delay.
            tapToContinueLabel.getColor().a = 0.0f;
        }
        nextStageTable.add(nextStageButton).right().padRight(UIHelper.dp(5)).size(UIHelper.pw(15), UIHelper.ph(20));
        rootStack.add(nextStageTable);
        // The table starts transparent until a stage ends.
        nextStageTable.getColor().a = 0.0f;
        
        chatButton = new ChatButtonStack(skin, UIHelper.dp(35));
        // The chat button is registered for social data here and removed in dispose.
        RPG.app.getSocialDataManager().addSocialDataListener(chatButton);

        goldMeter = new CombatMeter(skin, UIHelper.getResourceIcon(ResourceType.GOLD),
                widgetPad, UIHelper.dp(10));
        lootMeter = new CombatMeter(skin, "common/common/icon_loot", widgetPad, UIHelper.dp(14));

        resourceMeterTable = new Table();
        resourceMeterTable.left().top().pad(UIHelper.dp(10)).defaults().spaceLeft(UIHelper.dp(10)).padLeft(UIHelper.dp(10) + paddingLeft);
        resourceMeterTable.add(chatButton).left().top().padTop(UIHelper.dp(-5));
        // Meters appear only where the game mode allows them.
        if (UIHelper.showGoldMeter(gameMode)) {
            resourceMeterTable.add(goldMeter).left().top().size(UIHelper.dp(75), widgetPad);
        }
        if (UIHelper.showLootMeter(gameMode)) {
            resourceMeterTable.add(lootMeter).left().top().size(UIHelper.dp(75), widgetPad);
        }

        rootStack.add(resourceMeterTable);
        rootStack.add(devSpeedTable);

        // Add cheat menu for combat verification
        Table debugTopTable = new Table();
        // The cheat menu is always added and always gets the debug button, even when the speed
        // buttons are not built.
        Table cheatMenu = new Table();
        // The developer speed menu is built only in DEVELOPER builds when the app type is not
        // Desktop.
        if (com.badlogic.gdx.Gdx.app.getType() != Application.ApplicationType.Desktop &&
                BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            DFTextButton totallyPause = Styles.createTextButton(skin, "||>", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);
            DFTextButton quarterSpeed = Styles.createTextButton(skin, "0.25x", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);
            DFTextButton halfSpeed = Styles.createTextButton(skin, "0.5x", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);
            DFTextButton normalSpeed = Styles.createTextButton(skin, "1x", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);
            DFTextButton doubleSpeed = Styles.createTextButton(skin, "2x", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);
            DFTextButton quadSpeed = Styles.createTextButton(skin, "4x", Fonts.Swanse_Shadow, 14, ButtonColor.BLUE);

            // Each speed button sets its speed in touchDown and 0 in onClicked.
            ButtonClickListener quarterListener = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    playSpeed = 0.0f;
                }
                
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSpeed = 0.25f;
                    return super.touchDown(event, x, y, pointer, button);
                }
            };

            quarterSpeed.addListener(quarterListener);

            ButtonClickListener halfListener = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    playSpeed = 0.0f;
                }
                
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSpeed = 0.5f;
                    return super.touchDown(event, x, y, pointer, button);
                }
            };

            halfSpeed.addListener(halfListener);

            ButtonClickListener normalListener = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    playSpeed = 0.0f;
                }
                
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSpeed = 1f;
                    return super.touchDown(event, x, y, pointer, button);
                }
            };

            normalSpeed.addListener(normalListener);
            
            ButtonClickListener doubleListener = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    playSpeed = 0.0f;
                }
                
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSpeed = 2f;
                    return super.touchDown(event, x, y, pointer, button);
                }
            };


            doubleSpeed.addListener(doubleListener);
            
            ButtonClickListener quadListener = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    playSpeed = 0.0f;
                }
                
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSpeed = 4f;
                    return super.touchDown(event, x, y, pointer, button);
                }
            };


            quadSpeed.addListener(quadListener);
            
            // This one actually pauses though, not like the one above
            ButtonClickListener completePause = new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    // At 0 it sets playSpeed to currentSpeed; otherwise it sets 0.
                    playSpeed = (playSpeed == 0) ? currentSpeed : 0;
                }
            };


            totallyPause.addListener(completePause);
            // The buttons are stacked in a single column, each 1.25 times narrower than the
            // standard button.
            cheatMenu.add(totallyPause).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
            cheatMenu.add(quarterSpeed).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
            cheatMenu.add(halfSpeed).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
            cheatMenu.add(normalSpeed).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
            cheatMenu.add(doubleSpeed).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
            cheatMenu.add(quadSpeed).width(buttonWidth / 1.25f).height(widgetHeight).left();
            cheatMenu.row();
        }
        
        debugButton = Styles.createTextCheckButton(skin, "Debug", Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        
        cheatMenu.add(debugButton);
        
        debugTopTable.add(cheatMenu).expand().bottom().left().padLeft(UIHelper.dp(10) + paddingLeft).padBottom(UIHelper.dp(10));
        rootStack.add(debugTopTable);
        
        // The debug button is visible only while debug options are on.
        debugButton.setVisible(CombatDebugOptions.enabled);
        
        // The toggle listener is attached only if debug was on when the UI was built.
        if (CombatDebugOptions.enabled) {
            debugButton.setChecked(CombatDebugOptions.enabled);
            debugButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    CombatDebugOptions.enabled = !CombatDebugOptions.enabled;
                    debugButton.setChecked(CombatDebugOptions.enabled);
                }
            });
        }

        heroAvatars = new Table();
        heroAvatars.pad(UIHelper.dp(10)).bottom();
        heroAvatars.defaults().fill().uniform().bottom();

        // Builds avatars for the first lineup without the fade-in.
        createUnitCombatViews(playerLineup.first(), false);

        rootStack.add(heroAvatars);

        lowerRightTable = new Table();
        // An empty expanding row pushes the buttons to the bottom.
        lowerRightTable.add().expand();
        lowerRightTable.row();
        
        FFButtonState buttonState = getFastForwardButtonState();
        
        if (buttonState == FFButtonState.AVAILABLE) {
            // AVAILABLE restores the user's saved fast-forward choice for this lineup: fast
            // forward gives 2, otherwise the developer speed is used.
            fastForward = RPG.app.getYourUser().isFastForwardRequested(attackLineupType);
            playSpeed = fastForward ? 2 : getDevSpeed();

            if (fastForward && devSpeedButton != null) {
                devSpeedButton.setText(playSpeed + "x");
            }

            fastForwardButton = Styles.createTextCheckButton(skin, "", Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
            fastForwardButton.setChecked(fastForward);
            fastForwardButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Toggling flips between 2 and 1, ignoring the developer speed, and resets the
                    // checked state.
                    fastForward = !fastForward;
                    playSpeed = fastForward ? 2 : 1;
                    fastForwardButton.setChecked(fastForward);
                    if (devSpeedButton != null) {
                        devSpeedButton.setText(playSpeed + "x");
                    }
                }
            });
            addFastForwardIcon(fastForwardButton);
            lowerRightTable.add(fastForwardButton).expandX().width(buttonWidth).height(widgetHeight).right().padRight(UIHelper.dp(10) + paddingBottom).padBottom(UIHelper.dp(3));
            lowerRightTable.row();
        }
        else if (buttonState == FFButtonState.VIP_UPSELL) {
            // In the VIP upsell state the gray button opens the fast-forward upsell.
            fastForwardButton = Styles.createTextButton(skin, "", Fonts.Klepto_Shadow, 16, ButtonColor.GRAY);
            fastForwardButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    showFastForwardUpsell();
                }
            });
            addFastForwardIcon(fastForwardButton);
            lowerRightTable.add(fastForwardButton).expandX().width(buttonWidth).height(widgetHeight).right().padRight(UIHelper.dp(10) + paddingBottom).padBottom(UIHelper.dp(3));
            lowerRightTable.row();
        }
        else if (buttonState == FFButtonState.TL_UPSELL) {
            fastForwardButton = Styles.createTextButton(skin, "", Fonts.Klepto_Shadow, 16, ButtonColor.GRAY);
            fastForwardButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // In the TL_UPSELL state the button shows the feature name and its team level
                    // requirement.
                    showInfoNotif(
                            Strings.TEAM_LEVEL_LOCKED.format(
                                    DisplayStringUtil.getUnlockableString(Unlockable.FAST_FORWARD),
                                    Unlockables.getTeamLevelReq(Unlockable.FAST_FORWARD)).toString());
                }
            });
            addFastForwardIcon(fastForwardButton);
            lowerRightTable.add(fastForwardButton).expandX().width(buttonWidth).height(widgetHeight).right().padRight(UIHelper.dp(10) + paddingBottom).padBottom(UIHelper.dp(3));
            lowerRightTable.row();
        }

        if (shouldShowAutoButton() || game.alwaysAuto || buttonState == FFButtonState.AVAILABLE) {
            // The saved auto request is ORed into any auto state already on.
            autoAttack = autoAttack | RPG.app.getYourUser().isAutoRequested(attackLineupType);
            autoButton = getAutoAttackButton();

            autoButton.setChecked(autoAttack);
            autoButton.setName(UIComponentName.AUTO_FIGHT_BUTTON.name());
            autoButton.addListener(getAutoAttackButtonListener());
            
            Table lockTable = new Table();
            lock = new Image(skin.getDrawable("base/chests/lock"), Scaling.fit);
            // The lock is padded by half the auto button's height and 60 percent of its width.
            lockTable.add(lock).size(UIHelper.pw(3.5f)).padBottom(autoButton.getHeight() * 0.5f).padRight(autoButton.getWidth() * 0.6f);
            
            autoButtonStack.add(autoButton);
            autoButtonStack.add(lockTable);
            // The lock shows in FIGHT_PIT and COLISEUM.
            lock.setVisible(gameMode.equals(GameMode.FIGHT_PIT) || gameMode.equals(GameMode.COLISEUM));
            
            lowerRightTable.add(autoButtonStack).expandX().width(buttonWidth).height(widgetHeight).right().padRight(UIHelper.dp(10) + paddingBottom).padBottom(UIHelper.dp(10));
        }
        else {
            // Keep a little space when there is no auto button
            lowerRightTable.add().height(UIHelper.dp(5));
        }
        rootStack.add(lowerRightTable);

    }

    protected ButtonClickListener getAutoAttackButtonListener() {
        return new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                // The checked state is read with a DFTextButton cast, so getAutoAttackButton
                // overrides must return that type.
                boolean clicked = ((DFTextButton) event.getListenerActor()).isChecked();
                setAutoAttack(clicked);
                TutorialTransitionEvent.fireButtonPress(event.getListenerActor());
                // A click after the stage ended starts the transition unless one is running: with
                // auto on the base transition runs, with it off the arrow appears.
                if (raidInstance.isStageEnded() && !currentlyTransitioning) {
                    startTransitionToNextStage();
                }
            }

        };
    }

    public void startGenericTutorialEventTimer(float timeInSeconds) {
        // Seconds are turned into milliseconds and truncated, e.g. 2.5 becomes 2500.
        genericTutorialEventTimeLeft = (long) (1000.0f * timeInSeconds);
    }

    @Override
    public InputProcessor[] getInputProcessors() {
        // Non-release builds get a gesture detector plus a debug input adapter; release builds get
        // none.
        if (BuildOptions.BUILD_TYPE != BuildType.RELEASE) {
            return new InputProcessor[] { createGestureDetector(orthoCam),
                    new InputAdapter() {

                        // Projects the unit's bounding box corners into iso space and opens the
                        // inspector when the last touch lies strictly inside.
                        private void checkShowDebugWindow(Unit unit) {
                            Vector2 point1 = TempVars.obtainVec2();
                            Vector2 point2 = TempVars.obtainVec2();
                            BoundingBox bbx = TempVars.obtainBbx();
                            unit.calcBounds(bbx);
                            renderContext.transformWorldToIso(bbx.min, point1);
                            renderContext.transformWorldToIso(bbx.max, point2);

                            float x = lastTouchLocation.x;
                            float y = lastTouchLocation.y;

                            if (point1.x < x && point2.x > x && point1.y < y && point2.y > y) {

                                EntityEvent event = new EntityEvent();
                                event.setSource(unit);
                                showDebugWindow("Debug Inspector", "Inspecting " + unit.getData().getType(), event);
                            }

                            TempVars.free(point1);
                            TempVars.free(point2);
                            TempVars.free(bbx);
                        }

                        @Override
                        public boolean touchUp(int x, int y, int pointer, int button) {
                            return false;
                        }

                        @Override
                        public boolean touchDown(int x, int y, int pointer, int button) {
                            // Maps screen pixels to world units: x spans -2000 to 2000, y is
                            // flipped to -1500 to 1500, then scaled by 0.75, so the centre is (0,
                            // 0) and the top edge y = 1125.
                            float centreX = x / (float) com.badlogic.gdx.Gdx.graphics.getWidth();
                            float centreY = y / (float) com.badlogic.gdx.Gdx.graphics.getHeight();
                            centreX = (centreX * 4000) - 2000; // Center and stretch to 4000 units
                            centreY = ((1 - centreY) * 3000) - 1500; // Center and stretch to 3000 units

                            // Adjust to isometric viewpoint
                            centreY *= 0.75f;

                            // Each touch checks every attacker and defender, so overlapping units
                            // each open a window.
                            lastTouchLocation = new Vector2(centreX, centreY);

                            for (Unit unit : raidInstance.getAttackers()) {
                                checkShowDebugWindow(unit);
                            }

                            for (Unit unit :  raidInstance.getDefenders()) {
                                checkShowDebugWindow(unit);
                            }

                            // Returning false lets other input processors still receive the touch.
                            return false;
                        }

                        @Override
                        public boolean keyDown(int keycode) {
                            // Keycode 62 toggles between 0 and currentSpeed; held keys with codes
                            // 7 to 16 each set a fixed speed, and later checks win when several
                            // are held.
                            if (keycode == 62) {
                                playSpeed = (playSpeed == 0) ? currentSpeed : 0;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(8)) {
                                playSpeed = 0.1f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(9)) {
                                playSpeed = 0.2f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(10)) {
                                playSpeed = 0.3f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(11)) {
                                playSpeed = 0.5f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(12)) {
                                playSpeed = 1.0f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(13)) {
                                playSpeed = 2.0f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(14)) {
                                playSpeed = 3.0f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(15)) {
                                playSpeed = 5.0f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(16)) {
                                playSpeed = 10.0f;
                            }

                            if (com.badlogic.gdx.Gdx.input.isKeyPressed(7)) {
                                playSpeed = 20.0f;
                            }

                            // Every key down is consumed.
                            return true;
                        }

                        @Override
                        public boolean keyUp(int keycode) {
                            // Releasing any of keys 7 to 16 sets the speed to 0, so those speeds
                            // apply only while held.
                            if (keycode == 7 || keycode == 8 || keycode == 9 || keycode == 10 || keycode == 11
                                    || keycode == 12 || keycode == 13 || keycode == 14 || keycode == 15
                                    || keycode == 16) {
                                playSpeed = 0.0f;
                            }

                            return false;
                        }

                    } };
        }
        return new InputProcessor[0];
    }
    
    private void createUnitCombatViews(Array<Unit> units, boolean delay) {
        // Clearing avatarMap first stops the listeners from updating units of the previous lineup.
        avatarMap.clear();
        heroAvatars.clearChildren();
        heroUnitViews.clear();
        
        float sizeScale = WIDTH_DEFAULT;
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        // The smaller scale applies only when all three inset components are non-zero.
        if (insets != null && (insets.x != 0 && insets.y != 0 && insets.z != 0)) {
            sizeScale = WIDTH_IPHONE_X;
        }
        
        for (int i = 0; i < units.size; i++) {
            Unit unit = units.get(i);
            UnitCombatView hero = new UnitCombatView(skin, unit, combatListener);
            // Names avatars by index, e.g. ATTACK_SCREEN_HERO_BUTTON0 for the first.
            hero.setName(UIComponentName.ATTACK_SCREEN_HERO_BUTTON.name() + i);
            hero.setUnit(unit);
            avatarMap.put(unit.getID(), hero);
            heroAvatars.add(hero).size(UNIT_UI_SIZE * sizeScale);
            heroUnitViews.add(hero);
        }
        
        // With delay, running tweens on the row and auto stack are stopped, both are made
        // transparent, and type 3 tweens take them and the fast-forward button to 1 over 0.5 s.
        if (delay) {
            getTweenManager().killTarget(heroAvatars);
            getTweenManager().killTarget(autoButtonStack);
            heroAvatars.getColor().a = 0f;
            autoButtonStack.getColor().a = 0f;
            Tween fadeInAvatars = Tween.to(heroAvatars, 3, 0.5f).target(1f);
            getTweenManager().add(fadeInAvatars);
            Tween fadeInAutoBoye = Tween.to(autoButtonStack, 3, 0.5f).target(1f);
            getTweenManager().add(fadeInAutoBoye);
            Tween fadeInFF = Tween.to(fastForwardButton, 3, 0.5f).target(1f);
            getTweenManager().add(fadeInFF);
        }
    }
    
    private void addFastForwardIcon(Button button) {
        Image image = new Image(skin.getDrawable("common/common/icon_fast_forward"), Scaling.fit);
        Table iHolder = new Table();
        iHolder.setFillParent(true);
        iHolder.add(image).expand().size(UIHelper.dp(24)).padBottom(UIHelper.dp(2));
        button.addActor(iHolder);
    }

    @Override
    protected void startTransitionToNextStage() {
        // With auto on the base transition runs at once; otherwise, if a next stage exists, the
        // arrow is shown and the player has to tap it.
        if (autoAttack) {
            super.startTransitionToNextStage();
            return;
        }

        if (hasNextStage()) {
            // Transform is enabled only for the 0.2 s tweens, then turned off by a delayed
            // callback; the origin is at the screen's right edge, half-way up.
            nextStageTable.setScale(0.0f);
            nextStageTable.setTransform(true);
            nextStageTable.setOrigin(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight() / 2);
            Tween scale = Tween.to(nextStageTable, 3, 0.2f).target(1.0f);
            tweenManager.add(scale);
            Tween fade = Tween.to(nextStageTable, 2, 0.2f).target(1.0f);
            tweenManager.add(fade);
            Tween turnOffTransform = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    nextStageTable.setTransform(false);
                }
            }).delay(0.2f);
            tweenManager.add(turnOffTransform);
            if (tapToContinueLabel != null) {
                // The tap label tween starts TAP_TO_CONTINUE_TEXT_DELAY seconds later.
                Tween hoverFx = Tween.to(tapToContinueLabel, 4, 0.2f).delay(TAP_TO_CONTINUE_TEXT_DELAY).target(1.0f);
                tweenManager.add(hoverFx);
            }
            // The wake lock is released after a delay while the game waits for the player's tap.
            delayedWakeLockRelease();
        }
    }

    @Override
    protected void endTransitionToNextStage() {
        // Runs the reverse of the show: both tweens go to 0 over 0.2 s, and transform is turned
        // off afterwards.
        nextStageTable.setTransform(true);
        Tween scale = Tween.to(nextStageTable, 2, 0.2f).target(0.0f);
        tweenManager.add(scale);
        Tween fade = Tween.to(nextStageTable, 3, 0.2f).target(0.0f);
        tweenManager.add(fade);
        Tween turnOffTransform = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                nextStageTable.setTransform(false);
            }
        }).delay(0.2f);
        tweenManager.add(turnOffTransform);
    }

    @Override
    public void dispose() {
        // The chat button is unregistered and set to null, so a second call does nothing more.
        super.dispose();
        if (chatButton != null) {
            RPG.app.getSocialDataManager().removeSocialDataListener(chatButton);
            chatButton = null;
        }
    }

    @Override
    protected void doTransitionToNextStage() {
        super.doTransitionToNextStage();
        // With the tutorial flag, avatars and the auto stack tween to 0 over 1.25 s and back to 1
        // over 0.1 s; otherwise, with several attacker lineups, they and fast forward tween to 0
        // over 0.75 s.
        if (TutorialHelper.isFlagSet(RPG.app.getYourUser(), TutorialFlag.ATTACK_SCREEN_FADE_OUT_HERO_BUTTONS)) {
            Timeline t = Timeline.createSequence().push(Tween.to(heroAvatars, 3, 1.25f).target(0f));
            t.push(Tween.to(heroAvatars, 3, 0.1f).target(1f));
            getTweenManager().add(t);
            t = Timeline.createSequence().push(Tween.to(autoButtonStack, 3, 1.25f).target(0f));
            t.push(Tween.to(autoButtonStack, 3, 0.1f).target(1f));
            getTweenManager().add(t);
        }
        else if (attackerInfos.size > 1) {
            Tween fadeHeroes = Tween.to(heroAvatars, 3, 0.75f).target(0f);
            getTweenManager().add(fadeHeroes);
            Tween fadeAuto = Tween.to(autoButtonStack, 3, 0.75f).target(0f);
            getTweenManager().add(fadeAuto);
            Tween fadeFF = Tween.to(fastForwardButton, 3, 0.75f).target(0f);
            getTweenManager().add(fadeFF);
        }
        // The tap label is hidden and its tweens stopped.
        if (tapToContinueLabel != null) {
            tapToContinueLabel.getColor().a = 0.0f;
            tweenManager.killTarget(tapToContinueLabel);
        }
    }

    public HeroLineupType getAttackLineupType() {
        return attackLineupType;
    }

    protected Button getAutoAttackButton() {
        return Styles.createTextCheckButton(skin, Strings.AUTO_FIGHT, Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
    }

    /**
     * Returns the index of the first avatar whose active is ready, or -1 when none is or the
     * tutorial hides the hero buttons.
     */
    public int getSkillReadyToUse() {
        if (TutorialHelper.isFlagSet(RPG.app.getYourUser(), TutorialFlag.ATTACK_SCREEN_HIDE_HERO_BUTTONS)) {
            return -1;
        }
        int i = 0;
        for (UnitCombatView skill : heroUnitViews) {
            if (skill.isActiveReady()) {
                return i;
            }
            i++;
        }
        return -1;
    }
    
    /**
     * getFastForwardButtonState as written here never returns HIDDEN; with it createUI builds no
     * fast-forward button.
     */
    public static enum FFButtonState {
        HIDDEN,
        AVAILABLE,
        TL_UPSELL,
        VIP_UPSELL;
    }
    
    public FFButtonState getFastForwardButtonState() {
        // With the auto button forced on, either unlock path gives AVAILABLE, else TL_UPSELL.
        // Without it, VIP alone gives AVAILABLE, the unlock alone VIP_UPSELL, neither TL_UPSELL;
        // e.g. unlock without VIP gives AVAILABLE versus VIP_UPSELL.
        if (shouldShowAutoButton()) {
            if (Unlockables.isUnlocked(Unlockable.FAST_FORWARD, RPG.app.getYourUser())) {
                return FFButtonState.AVAILABLE;
            }
            else if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.FAST_FORWARD)) {
                return FFButtonState.AVAILABLE;
            }
            else {
                return FFButtonState.TL_UPSELL;
            }
        }
        else if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.FAST_FORWARD)) {
            return FFButtonState.AVAILABLE;
        }
        else if (Unlockables.isUnlocked(Unlockable.FAST_FORWARD, RPG.app.getYourUser())) {
            return FFButtonState.VIP_UPSELL;
        }
        else {
            return FFButtonState.TL_UPSELL;
        }
    }

    @Override
    public void initStage(int stage) {
        super.initStage(stage);

        // Later stages swap in that stage's lineup with a fade-in when attackerInfos covers that
        // stage.
        if (stage > 0 && attackerInfos.size > stage) {
            createUnitCombatViews(playerLineup.get(stage), true);
        }

        if (stageDefenderInfos != null && stageLabel != null) {
            stageLabel.setText((stage + 1) + "/" + stageDefenderInfos.size);

            // Reset each avatar too
            for (UnitCombatView hero : heroUnitViews) {
                // Each avatar hides its ready overlay, gets a 1.5 activate delay and resets its
                // icon.
                hero.setSkillReadyOverlayVisible(false);
                hero.setActivateDelayTime(1.5f);
                hero.resetIcon();
            }
        }
    }

    public boolean isFastForward() {
        return fastForward;
    }

    @Override
    protected void onCombatPaused() {
        // Stops the arrow animation while paused.
        super.onCombatPaused();
        if (nextStageButton != null) {
            nextStageButton.clearActions();
        }
    }

    @Override
    protected void onCombatResumed() {
        super.onCombatResumed();
        nextStageTable.invalidate();
        // Old actions are cleared first so the restarted loop does not stack on a running one.
        nextStageButton.clearActions();
        nextStageButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(UIHelper.dp(10), 0f, 0.5f, null),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(UIHelper.dp(-10), 0f, 0.5f, null))));
        // Takes the wake lock only while the next-stage table is fully transparent.
        if (nextStageTable.getColor().a <= 0f) {
            setWakeLock(true);
        }
    }

    @Override
    public void doCombatDone() {
        // Clears drain bars, pirate skulls and icons on every avatar before the base completion
        // runs.
        for (UnitCombatView heroView : avatarMap.values()) {
            heroView.setDrainMana(false);

            // reset skulls on pirate
            if (heroView.getUnit().getData().getType() == UnitType.PIRATE) {
                heroView.setSkullVisible(false);
            }

            heroView.resetIcon();
        }

        super.doCombatDone();
    }
    
    @Override
    public void doCombatUpdate(long deltaMillis) {
        // Avatar views advance before the base update.
        for (UnitCombatView view : heroUnitViews) {
            view.update(deltaMillis);
        }

        super.doCombatUpdate(deltaMillis);

        if (genericTutorialEventTimeLeft > 0) {
            // Counts down the tutorial timer, e.g. 2500 left and a 3000 ms frame fire the event
            // once and clamp to 0.
            genericTutorialEventTimeLeft -= deltaMillis;
            if (genericTutorialEventTimeLeft <= 0) {
                genericTutorialEventTimeLeft = 0;
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.GENERIC_TIMER_EVENT));
                game.getScreenManager().getScreen().updateForTutorial();
            }
        }

        // Show the initial stats once combat has run for a moment
        long initialStatsTime = TimeUnit.SECONDS.toMillis(89L) + 500L;
        // The threshold is 89,500 ms of timeLeft; the first update below it with INITIAL_STATS and
        // the global flag on sends two stat events per unit, each opening a debug window.
        if (timeLeft < initialStatsTime && !hasShownStats
                && CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.INITIAL_STATS) && CombatDebugOptions.enabled) {
            for (Unit defender : raidInstance.getDefenders()) {
                EventHelper.dispatchEvent(EventPool.createUnitStatChangeEvent(defender, "Stats after Initialization", true));
                EventHelper.dispatchEvent(EventPool.createUnitStatChangeEvent(defender, "Stats on Initialization", false));
            }
            for (Unit attacker : raidInstance.getAttackers()) {
                EventHelper.dispatchEvent(EventPool.createUnitStatChangeEvent(attacker, "Stats after Initialization", true));
                EventHelper.dispatchEvent(EventPool.createUnitStatChangeEvent(attacker, "Stats on Initialization", false));
            }
            hasShownStats = true;
        }
    }

    public IntIntMap getAttackerActiveSkillUses() {
        // Returned directly, so callers see and can change the live map.
        return attackerActiveSkillUses;
    }

    public IntIntMap getDefenderActiveSkillUses() {
        return defenderActiveSkillUses;
    }

    /**
     * Healing per hero type excluding mercenaries; not part of BattleStats.
     */
    public ObjectFloatMap<UnitType> getAttackerTypeHealing() {
        return attackerTypeHealing;
    }
    
    public ObjectFloatMap<UnitType> getAttackerTypeDamageTaken() {
        return attackerTypeDamageTaken;
    }

    /**
     * Sub type damage per hero type excluding mercenaries; not part of BattleStats.
     */
    public ObjectMap<UnitType, ObjectFloatMap<DamageSubType>> getAttackerTypeSubTypeDamage() {
        return attackerTypeSubTypeDamage;
    }

    public ObjectMap<UnitType, ObjectIntMap<String>> getAttackerTypeLegendaryData() {
        return attackerTypeLegendaryData;
    }
    
    protected void showUnitSelectionOverlay(Array<Unit> units, HeroTag tag, HideListener listener, boolean selectOnTargetPos, long timeout) {
        selectionWindow = new UnitSelectionOverlay(skin, units, tag, selectOnTargetPos, timeout);
        selectionWindow.setHideListener(listener);
        // pauseCombat's result decides whether playSpeed is set to 0; the caller's hide listener
        // restores speed.
        if (pauseCombat()) {
            playSpeed = 0;
        }
        selectionWindow.show();
        selectionWindow.toFront();
    }

    protected void showDebugWindow(String title, String debugInfo, Event event) {
        CombatDebugWindow debugWindow = new CombatDebugWindow(title, debugInfo, event);
        debugWindow.setHideListener(new HideListener() {
            // Captured when the listener is built, before playSpeed is set to 0 below, so it holds
            // the speed to return to.
            private float previousSpeed = playSpeed;

            @Override
            public void hidden() {
                // A result of 1 ends the battle; any other result restores the speed and resumes.
                switch (debugWindow.getResult()) {
                case 1:
                    handleBattleOutcome(false, true);
                    return;
                default:
                    playSpeed = previousSpeed;
                    resumeCombat();
                    return;
                }
            }

        });
        if (pauseCombat()) {
            playSpeed = 0;
        }
        debugWindow.show();
        debugWindow.toFront();
    }

    protected void showPauseWindow() {
        window = new CombatPauseOverlay(skin, gameMode);
        window.setHideListener(new HideListener() {
            @Override
            public void hidden() {
                // Re-syncs the debug button's state and visibility with the global flag on close.
                debugButton.setChecked(CombatDebugOptions.enabled);
                debugButton.setVisible(CombatDebugOptions.enabled);
                switch (window.getResult()) {
                case 1:
                    handleBattleOutcome(false, true);
                    return;
                default:
                    // Narrator views get their tap-to-continue back.
                    for (NarratorLocation location : NarratorLocation.values()) {
                        NarratorView view = narratorViews.get(location);
                        if (view != null) {
                            view.setStateTapToContinue();
                        }
                    }
                    if (!combatShouldStayPausedBecauseNarratorViewsWillStillShow) {
                        // Resumes at 2 with fast forward or 1 otherwise, dropping any developer
                        // speed.
                        playSpeed = fastForward ? 2 : 1;
                        resumeCombat();
                    }
                    pauseButton.setChecked(false);
                    return;
                }
            }
        });
        if (pauseCombat()) {
            playSpeed = 0;
        }
        if (tapToContinueLabel != null) {
            tapToContinueLabel.getColor().a = 0.0f;
            tweenManager.killTarget(tapToContinueLabel);
        }
        // Recomputed on each open: true when any narrator location has a view, and each such view
        // loses tap-to-continue while paused.
        combatShouldStayPausedBecauseNarratorViewsWillStillShow = false;
        for (NarratorLocation location : NarratorLocation.values()) {
            NarratorView view = narratorViews.get(location);
            if (view != null) {
                view.setStateNoTapToContinue();
                combatShouldStayPausedBecauseNarratorViewsWillStillShow = true;
            }
        }
        window.show();
        window.toFront();
    }
    
    protected void showFastForwardUpsell() {
        VIPUpsellWindow d = new VIPUpsellWindow(VIPStats.getUnlockLevel(VIPFeature.FAST_FORWARD), Strings.FAST_FORWARD_UPSELL.toString()) {
            @Override
            public void enterVIPScreen() {
                // Entering the VIP screen retreats from the battle first, then pushes the benefits
                // screen.
                handleBattleOutcome(false, true);
                RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
            }
            
            @Override
            protected CharSequence getButtonText() {
                return Strings.RETREAT_AND_VIEW_BENEFITS;
            }
        };
        d.setHideListener(new HideListener() {
            @Override
            public void hidden() {
                // Closing sets playSpeed from SPEEDS at currentSpeed and resumes.
                playSpeed = SPEEDS.get(currentSpeed);
                resumeCombat();
            }
        });
        if (pauseCombat()) {
            playSpeed = 0;
        }
        d.show();
        d.toFront();
    }
    
    protected void updateDevSpeed() {
        incrementDevSpeed();
        // Advances the developer speed and applies it immediately.
        playSpeed = getDevSpeed();
        devSpeedButton.setText(playSpeed + "x");
    }

    @Override
    public void updateForTutorial() {
        super.updateForTutorial();

        // Simulator and automator tools skip all HUD changes.
        switch (BuildOptions.TOOL_MODE) {
        case COMBAT_SIMULATOR:
        case COMBAT_AUTOMATOR:
            return;
        default:
            // The render tool hides everything but the timer table and pause button.
            if (BuildOptions.TOOL_MODE == ToolType.COMBAT_RENDER) {
                heroAvatars.setVisible(false);
                timerTable.setVisible(true);
                timeMeter.setVisible(false);
                devSpeedButton.setVisible(false);
                stageLabel.setVisible(false);
                resourceMeterTable.setVisible(false);
                chatButton.setVisible(false);
                pauseButton.setVisible(true);
                return;
            }

            User user = RPG.app.getYourUser();
            // Tutorial flags decide visibility: the top-HUD flag hides timer, stage label and
            // resources, chat also needs HIDE_CHAT unset, and the hero flag hides avatars and
            // lower-right buttons.
            boolean showHud = !TutorialHelper.isFlagSet(user, TutorialFlag.ATTACK_SCREEN_HIDE_TOP_HUD);
            timerTable.setVisible(showHud);
            timeMeter.setVisible(showHud);
            if (devSpeedButton != null) {
                // The developer speed button shows only in DEVELOPER builds without HIDE_DEBUG.
                devSpeedButton.setVisible(BuildOptions.BUILD_TYPE == BuildType.DEVELOPER && !CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.HIDE_DEBUG));
            }
            stageLabel.setVisible(showHud);
            resourceMeterTable.setVisible(showHud);
            chatButton.setVisible(showHud && !TutorialHelper.isFlagSet(TutorialFlag.HIDE_CHAT));

            boolean showHeroes = !TutorialHelper.isFlagSet(user, TutorialFlag.ATTACK_SCREEN_HIDE_HERO_BUTTONS);
            heroAvatars.setVisible(showHeroes);
            if (lowerRightTable != null) {
                lowerRightTable.setVisible(showHeroes);
            }
            break;
        }

    }
}
