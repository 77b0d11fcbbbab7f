/*
 * Runs a temple screen that shows a set of titan defenders in three modes: LOADING behind closed
 * doors, CHOOSER as a turning oval carousel, and DETAILS with one titan enlarged beside its info
 * panel. show() sends GetTitanTempleData and enters LOADING. updateFromNetwork takes the reply,
 * rebuilds the units in initUnits, switches to CHOOSER and opens the doors. Each frame, update()
 * steps the replay player and then places units through updateChooserPositions or
 * updateDetailPositions, which send temple update events carrying scale and tint. Gesture
 * callbacks only change degreeOffset, flingVelocity and chooserInteraction, which the next update
 * reads. layoutContent rebuilds the widget tree whenever the mode, the front unit or the data
 * changes.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.equations.Linear;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.CoffinState;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RaidCamera2D;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.AddInProgressTempleAttack;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetTitanTempleData;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RemoveInProgressTempleAttack;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TitanTempleData;
import com.prirevik.rpg.network.messages.TitanTempleRoundData;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.TempleFinishedWindow;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.MiniUnitStatsCard;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.TempleBuffTable;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.SkillTextHelper;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens for gestures through the GestureDetector built in getInputProcessors, and is the
 * listener of the ReplayPlayer made in create; the two combat callbacks of that player listener
 * are left empty.
 */
public class TempleEntryScreen extends BaseSceneScreen implements GestureDetector.GestureListener, ReplayPlayer.PlayerListener {
    /**
     * Multiplied into every unit scale through scaleSize; createUI picks the smaller value only
     * when all three safe-area inset components are non-zero.
     */
    private static final float UNIT_SCALE_DEFAULT = 1.0f;
    private static final float UNIT_SCALE_IPHONE_X = 0.85f;

    /**
     * Per-second lerp rate: the alpha passed to lerp is delta times this rate, so at 60 frames per
     * second each step covers about 2.5/60 ≈ 0.042 of the remaining distance.
     */
    private static final float BASE_LERP = 2.5f;
    /**
     * Faster rate used while units glide back into the chooser, about 6/60 = 0.1 of the remaining
     * distance per frame at 60 fps.
     */
    private static final float ANIMATE_TO_CHOOSER_LERP = 6f;
    /**
     * Used both as a world-unit distance (position checks in ANIMATING_IN) and as an angle in
     * degrees (snap completion and front-centering).
     */
    private static final float SNAP_TOLARANCE = 1f;
    /**
     * Sideways distance non-front heroes are sent when DETAILS opens; rotate in DETAILS moves the
     * outgoing front twice this far, to ±5600.
     */
    private static final float DETAIL_OFF_SCREEN_WIDTH = 2800f;
    /**
     * Minion i is placed at x = 0 + i * 680 and y = 125, so three minions sit at x 0, 680 and
     * 1360.
     */
    private static final Vector2 NPC_BASE_POSITION = new Vector2(0, 125f);
    private static final float NPC_X_SPACING = 680f;

    /**
     * With these values a hero at angle deg sits at (1200·cos deg, −550 + 500·sin deg): 270° gives
     * (0, −1050), the front slot, and 90° gives (0, −50), the back.
     */
    private static final float OVAL_VERTICAL_RADIUS = 500f;
    private static final float OVAL_HORIZONTAL_RADIUS = 1200f;
    private static final float OVAL_ORIGIN_X = 0;
    private static final float OVAL_ORIGIN_Y = -550f;
    /**
     * Chooser taps and drag starts only count when the gesture y lies between these two
     * screen-height fractions.
     */
    private static final float CHOOSER_TOUCH_Y_MAX = UIHelper.ph(70f);
    private static final float CHOOSER_TOUCH_Y_MIN = UIHelper.ph(30f);
    /**
     * Width of the DETAILS info column; the space left of 100% − 58% = 42% of screen width is the
     * area where a tap returns to the chooser.
     */
    private static final float INFO_TABLE_WIDTH = UIHelper.pw(58f);
    /**
     * A chooser tap between these x bounds acts on the front unit, left of the lower bound on the
     * left unit, and right of the upper bound on the right unit.
     */
    private static final float TOUCH_MID_MIN_X = UIHelper.pw(32f);
    private static final float TOUCH_MID_MAX_X = UIHelper.pw(68f);

    /**
     * Handed to the render context in create and returned by getCamera.
     */
    private RaidCamera2D orthoCam;
    /**
     * Built on an empty Replay; it is only stepped each update so the raid instance animates.
     */
    private ReplayPlayer player;
    private Table content;
    private BaseScreenHeader header;
    private Label headerLabel;
    /**
     * Holds content and arrowWrap; during LOADING the two doors and the loading table are stacked
     * on top of them.
     */
    private Stack contentStack;
    private Button infoButton;
    /**
     * Keeps the info button glow from being added twice; reset to false in createUI and set once
     * the mode first leaves LOADING.
     */
    private boolean infoButtonHasGlow;

    /**
     * Non-null while the doors exist; tap, pan, panStop and touchDown ignore input until the
     * openDoors callback sets both to null.
     */
    private Stack leftDoor;
    private Stack rightDoor;
    private Table doorLoadingTable;
    private Table arrowWrap;
    private Table flyTextTable;
    private Table spotlight;

    /**
     * Changed only by setTempleMode, which also resets chooserInteraction and rebuilds the layout.
     */
    private TempleMode templeMode = TempleMode.LOADING;
    /**
     * Null until the first TitanTempleData; initUnits reorders its titans list in place.
     */
    private TitanTempleData data;
    private long templeID;

    /**
     * In CHOOSER these three are recomputed every frame from hero angles; tap and rotate also set
     * frontUnit directly.
     */
    private Unit frontUnit = null;
    private Unit leftUnit = null;
    private Unit rightUnit = null;
    /**
     * Set by a side tap so that opening DETAILS pushes the previous front unit away from the
     * tapped side; cleared at the end of every setTempleMode.
     */
    private Unit forceMoveRightUnit = null;
    private Unit forceMoveLeftUnit = null;

    /**
     * Set before the screen is shown again after a fight; initUnits uses them to choose which
     * titan comes to the front and then clears both.
     */
    private UnitType heroJustDefeated = null;
    private UnitType heroJustAttacked = null;
    /**
     * Rotation added to every hero's slot angle; pan adds deltaX / screenWidth · 360, so a drag
     * across the full screen turns the oval once.
     */
    private float degreeOffset = 0f;
    /**
     * Horizontal fling speed in screen widths per second; read by the snap logic once and then
     * reset to zero.
     */
    private float flingVelocity = 0f;

    private ParticleEffectActor promoteBurst;
    /**
     * Rewards counted in the reward row; filled from already-collected rounds by updateCoffinState
     * and from new claims by animateReward, and cleared when data is requested again.
     */
    private List<RewardDrop> collectedRewards = new ArrayList<RewardDrop>();
    /**
     * Blocks chooser taps while a reward claim is animating; cleared one second after the claim
     * starts.
     */
    private boolean animatingReward = false;
    /**
     * Whether the last layout was built for an expired temple, so update can rebuild exactly once
     * when the expiry time passes.
     */
    private boolean lastLayoutShowsTempleComplete = false;

    /**
     * Drag/snap state machine for the carousel; see ChooserInteraction.
     */
    private ChooserInteraction chooserInteraction = ChooserInteraction.NONE;
    /**
     * Angle that degreeOffset eases toward while SNAPPING.
     */
    private float chooserSnapDegreeTarget = 0f;
    /**
     * Icons of the current reward row; cleared and refilled on every layoutContent, and
     * animateReward looks up the fly-to destination here.
     */
    private List<RewardIcon> rewardIcons = new ArrayList<RewardIcon>();
    /**
     * True during the 0.75 s delay of animateHeroDefeated; input handlers ignore gestures
     * meanwhile.
     */
    private boolean heroDefeatedAnimationPending = false;

    /**
     * World positions that moveHeroesToTargets eases units toward; keyed by Unit, while the scale
     * and tint maps below are keyed by UnitType.
     */
    private Map<Unit, Vector2> detailHeroTargets = new HashMap<Unit, Vector2>();
    private Map<UnitType, Float> detailHeroScaleTargets = new HashMap<UnitType, Float>();
    /**
     * Last scale dispatched for each unit type; interpolation starts from here because the scale
     * is never read back from the unit.
     */
    private Map<UnitType, Float> heroPreviousScale = new HashMap<UnitType, Float>();

    /**
     * Tint targets and last dispatched tint per unit type, used the same way as the scale maps.
     */
    private Map<UnitType, Float> detailHeroColorTargets = new HashMap<UnitType, Float>();
    private Map<UnitType, Float> heroPreviousColor = new HashMap<UnitType, Float>();

    /**
     * Spotlight x eases toward spotlightTarget at this rate: pw(−25) with BASE_LERP in DETAILS, 0
     * with the faster rate when returning to CHOOSER.
     */
    private float spotlightLerp = 2f;
    private float spotlightTarget = 0f;

    /**
     * Starts true so the first show fetches data; startBattle sets it again so the temple is
     * reloaded after a fight.
     */
    private boolean requestDataOnShow = true;
    /**
     * Zero until createUI sets it to one of the two unit scale constants.
     */
    private float scaleSize = 0f;

    /**
     * Left and right safe-area insets from createUI, applied as horizontal padding on rows and
     * used to widen the doors.
     */
    private float left = 0f;
    private float right = 0f;

    /**
     * The five temple sounds are registered as required assets here so they are loaded before the
     * screen plays them.
     */
    public TempleEntryScreen(long templeID) {
        super("CabalSceneScreen");
        this.templeID = templeID;

        this.requireAsset(Sounds.temple_ui_rotate.getAsset(), Sound.class);
        this.requireAsset(Sounds.temple_ui_coffin.getAsset(), Sound.class);
        this.requireAsset(Sounds.temple_ui_view_hero.getAsset(), Sound.class);
        this.requireAsset(Sounds.temple_ui_doors_open.getAsset(), Sound.class);
        this.requireAsset(Sounds.temple_ui_coffin_open.getAsset(), Sound.class);
    }

    /**
     * After a 0.75 s delay the defeated titan turns into a coffin. If it is still the front unit,
     * the burst effect plays and a "defeated" text flies up. Input is blocked until the callback
     * runs.
     */
    private void animateHeroDefeated(final UnitType type) {
        this.heroDefeatedAnimationPending = true;
        Tween tw = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int eventType, BaseTween<?> source) {
                TempleEntryScreen.this.heroDefeatedAnimationPending = false;
                // The callback needs the skin for the fly text, so it does nothing if the skin has
                // been cleared before the delay ends.
                if (TempleEntryScreen.this.skin == null) {
                    return;
                }
                // Linear scan with no break, so the last defender of that type is the one used.
                Unit unitDefeated = null;
                for (Unit defender : TempleEntryScreen.this.raidInstance.getDefenders()) {
                    if (defender.getData().getType() == type) {
                        unitDefeated = defender;
                    }
                }
                if (unitDefeated == null) {
                    return;
                }
                TitanTempleRoundData data = TempleEntryScreen.this.getRoundData(unitDefeated);
                if (data == null) {
                    return;
                }
                // Set the coffin state
                unitDefeated.setIsCoffin(true);
                TempleEntryScreen.this.updateCoffinState(unitDefeated, data);
                TempleEntryScreen.this.raidInstance.refreshUnitCoffin(unitDefeated);

                // The effects only play when the defeated titan is still centred; otherwise the
                // coffin change is the only visible result.
                if (TempleEntryScreen.this.frontUnit != null && TempleEntryScreen.this.frontUnit.getData().getType() == type) {
                    if (TempleEntryScreen.this.promoteBurst != null) {
                        TempleEntryScreen.this.promoteBurst.play();
                    }
                    // Fly-up defeat text
                    TempleEntryScreen.this.flyTextTable = TempleEntryScreen.this.getFlyText(Strings.TITAN_DEFEATED.format(DisplayStringUtil.getUnitString(type)).toString(),
                            new Vector2(UIHelper.pw(50), UIHelper.ph(50)), Style.Fonts.Klepto_Shadow, 20, Color.YELLOW);
                    RPG.app.getStage().addActor(TempleEntryScreen.this.flyTextTable);
                }
            }
        }).delay(0.75f);
        this.tweenManager.add(tw);
    }

    /**
     * Opens the reward: an icon flies into its slot in the reward row and the drop is claimed.
     */
    private void animateReward(final RewardDrop drop) {
        // A null drop does nothing, and animatingReward stays false.
        if (drop == null) {
            return;
        }
        this.animatingReward = true;
        // Captured now because frontUnit is recomputed every chooser frame and may differ when the
        // delayed callback runs.
        final Unit rewardUnit = this.frontUnit;
        RPG.app.getSoundManager().playSound(Sounds.temple_ui_coffin_open.getAsset());
        Tween tw = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Creates a 40dp icon centred at 50% width, 60% height, on the screen root so it
                // can travel across the layout.
                final RewardIcon iconFinal = new RewardIcon(TempleEntryScreen.this.skin, drop);
                final float size = UIHelper.dp(40f);
                iconFinal.setWidth(size);
                iconFinal.setHeight(size);
                iconFinal.setX(UIHelper.pw(50f) - size / 2f);
                iconFinal.setY(UIHelper.ph(60f) - size / 2f);
                iconFinal.layout();
                TempleEntryScreen.this.root.addActor(iconFinal);
                
                // Destination is the stage-space centre of the row icon with the same item type;
                // when several match, the last one wins, and when none match the destination stays
                // (0, 0).
                Vector2 dest = new Vector2(0, 0);
                for (RewardIcon icon : TempleEntryScreen.this.rewardIcons) {
                    if (icon.getRewardDrop().itemType == drop.itemType) {
                        dest = icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2f, icon.getHeight() / 2f));
                    }
                }
                // Three tweens run on the icon: two for one second with linear easing, one
                // starting after 0.5 s with target 0; the call below removes the icon at one
                // second.
                Tween posX = Tween.to(iconFinal, 5, 1f).target(dest.y).ease(Linear.INOUT);
                TempleEntryScreen.this.tweenManager.add(posX);
                Tween posY = Tween.to(iconFinal, 4, 1f).target(dest.x).ease(Linear.INOUT);
                TempleEntryScreen.this.tweenManager.add(posY);
                Tween fade = Tween.to(iconFinal, 3, 0.5f).delay(0.5f).target(0f);
                TempleEntryScreen.this.tweenManager.add(fade);

                Tween tw2 = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        iconFinal.remove();
                    }
                }).delay(1f);
                TempleEntryScreen.this.tweenManager.add(tw2);

                // This uses the front unit captured when the reward was opened, so a rotation
                // before the callback runs does not change which titan is claimed.
                ClientActionHelper.claimTitanTempleReward(TempleEntryScreen.this.templeID, rewardUnit.getData().getType(), drop);
                // Recording the claim locally lets the reward row count it and makes the
                // anyRewardsToCollect check below ignore this round.
                TempleEntryScreen.this.collectedRewards.add(drop);
                TempleEntryScreen.this.getRoundData(rewardUnit).rewardCollected = true;
                // For the player's own temple, the summary's unclaimedRewards flag is recomputed
                // from the updated rounds.
                TitanTempleSummary mine = RPG.app.getTitanTempleSummaries().yourTemple;
                if (mine.templeID == TempleEntryScreen.this.templeID) {
                    mine.unclaimedRewards = TempleEntryScreen.this.anyRewardsToCollect(TempleEntryScreen.this.data.titans);
                }
                // Rebuilding recreates rewardIcons, so the row shows the new total and the Collect
                // button changes to View.
                TempleEntryScreen.this.layoutContent(); // Update numbers
            }
        }).delay(0.3f);
        this.tweenManager.add(tw);

        // Ends the tap lock one second after the claim starts, independently of the 0.3 s delayed
        // icon animation.
        Tween tw2 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                TempleEntryScreen.this.animatingReward = false;
            }
        }).delay(1f);
        this.tweenManager.add(tw2);
    }

    /**
     * Only the owner's temple can have rewards; a round counts when its titan is killed and its
     * reward not yet collected.
     */
    private boolean anyRewardsToCollect(List<TitanTempleRoundData> titans) {
        if (!this.isYourTemple()) {
            return false;
        }
        for (TitanTempleRoundData titan : titans) {
            if (hasReward(titan)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any titan is still alive; initUnits uses this as the guard that lets its rotate loop
     * find a match.
     */
    private boolean anyTitansToAttack(List<TitanTempleRoundData> titans) {
        for (TitanTempleRoundData titan : titans) {
            if (canBeAttacked(titan)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The only condition checked is that the titan is not killed; attempts and expiry are checked
     * elsewhere.
     */
    private boolean canBeAttacked(TitanTempleRoundData titan) {
        return !titan.killed;
    }

    /**
     * Removes every non-hero defender, i.e. the minions added by createNPCUnits. The units are
     * gathered first, and removed afterwards, so the defenders collection is not changed while it
     * is being iterated.
     */
    private void clearNPCUnits() {
        List<Unit> toKill = new ArrayList<Unit>();
        for (Unit defender : this.raidInstance.getDefenders()) {
            if (!UnitStats.isHero(defender.getData().getType())) {
                toKill.add(defender);
            }
        }
        for (Unit unit : toKill) {
            this.raidInstance.removeUnit(unit);
        }
    }

    /**
     * Builds the top row: a "buffs" label when there is at least one hero, a buff table with one
     * entry per hero, and the invite button.
     */
    private Table createBuffTable() {
        Table tbl = new Table();
        List<UnitType> heroes = new ArrayList<UnitType>();
        for (Unit defender : this.raidInstance.getDefenders()) {
            if (UnitStats.isHero(defender.getData().getType())) {
                heroes.add(defender.getData().getType());
            }
        }
        // With no hero defenders the label is left out, but the buff table and button are still
        // added.
        if (!heroes.isEmpty()) {
            tbl.add(Styles.createLabel(Strings.TEMPLE_BUFFS, Style.Fonts.Klepto_Shadow, 16)).expandY().top().padTop(UIHelper.dp(3f)).padRight(UIHelper.dp(5f));
        }
        // Each hero's info data is the temple buff skill at the unit's level, then all of the
        // defender's own skills. When the defender already has the buff skill, its own level wins.
        TempleBuffTable buffTable = new TempleBuffTable(this.skin, UIHelper.dp(29f), heroes);
        for (Unit defender : this.raidInstance.getDefenders()) {
            if (UnitStats.isHero(defender.getData().getType())) {
                UnitData data = new UnitData();
                data.setType(defender.getData().getType());
                data.setLevel(defender.getData().getLevel());
                data.setRarity(defender.getData().getRarity());
                data.setSkillLevel(TitanTempleHelper.getBuffSkillForTitan(defender.getData().getType()), data.getLevel());
                for (Map.Entry<SkillType, Integer> buffSkill : defender.getData().getSkills()) {
                    data.setSkillLevel(buffSkill.getKey(), buffSkill.getValue());
                }
                buffTable.setInfoWindowUnitData(data);
                // The enabled flag follows the coffin state, so a buff is marked enabled once its
                // titan has been defeated.
                buffTable.setBuffEnabled(defender.getData().getType(), defender.isCoffin());
            }
        }
        tbl.add(buffTable).expand().top().left();
        GenericString text = Strings.TEMPLE_VIEW_INVITES;
        // The invite label changes only for the owner while the temple has not expired; otherwise
        // it reads as "view invites".
        if (this.data.expireTime > TimeUtil.serverTimeNow() && this.isYourTemple()) {
            text = Strings.TEMPLE_INVITE_GUILD;
        }
        Button button = Styles.createTextButton(this.skin, text, 16, ButtonColor.ORANGE);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor a) {
                // The invite screen receives the temple ID and the expiry time read when the
                // button is clicked.
                RPG.app.getScreenManager().pushScreen(new TempleInviteScreen(TempleEntryScreen.this.templeID, TempleEntryScreen.this.data.expireTime));
            }
        });
        button.setName(UIComponentName.TEMPLE_INVITE_BUTTON.name());
        tbl.add(button).minWidth(UIHelper.pw(20f));

        // Red dot if free invites remain, only on your own temple
        if (this.isYourTemple() && RPG.app.getTitanTempleSummaries() != null) {
            int freeInvites = RPG.app.getTitanTempleSummaries().yourTemple.freeInvitesRemaining;
            if (freeInvites > 0) {
                UIHelper.addRedDot(this.skin, button, false, 0f);
            }
        }
        // Insets keep the row clear of the screen edges on devices with safe areas.
        tbl.padLeft(this.left).padRight(this.right);
        return tbl;
    }

    /**
     * Puts closed doors and a "loading" row over the content. It does nothing if the doors already
     * exist or there is no skin, so calling it on every LOADING layout is harmless.
     */
    private void createDoors() {
        if (this.skin == null || this.leftDoor != null || this.rightDoor != null) {
            return;
        }
        float extraLeft = 0f;
        float extraRight = 0f;
        // Doors are widened only when both insets are non-zero: with left 44 and right 44, each
        // door becomes 88 wider than the content.
        if (this.left != 0f && this.right != 0f) {
            extraLeft = this.left * 2f;
            extraRight = this.right * 2f;
        }
        // Doors stay closed until the temple data arrives.
        this.leftDoor = UIHelper.createLeftTempleDoor(this.skin);
        this.rightDoor = UIHelper.createRightTempleDoor(this.skin);
        this.doorLoadingTable = new Table();
        this.doorLoadingTable.setFillParent(true);
        Label loadingLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 24, "bright_blue");
        Image loadingIcon = new Image(this.skin.getDrawable("common/common/icon_loading"));
        Table loadingIconWrap = new Table();
        loadingIconWrap.add(loadingIcon).size(UIHelper.dp(22f));
        // Transform is enabled and the origin is set to the centre of the 22dp icon, so the
        // endless tween (repeat −1) with relative target −360 over five seconds turns it about its
        // middle.
        loadingIconWrap.setTransform(true);
        loadingIconWrap.setOrigin(UIHelper.dp(11f), UIHelper.dp(11f));
        Tween rot = Tween.to(loadingIconWrap, 1, 5f).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0f);
        this.tweenManager.add(rot);
        this.doorLoadingTable.add(loadingLabel).expand().right().bottom().padBottom(UIHelper.ph(10f));
        this.doorLoadingTable.add(loadingIconWrap).expand().left().bottom().padBottom(UIHelper.ph(10f)).padLeft(UIHelper.dp(10f));
        // Alpha starts at 0; a one-second tween, delayed by 0.25 s, targets 1.
        this.doorLoadingTable.getColor().a = 0f;
        Tween doorLoadingTween = Tween.to(this.doorLoadingTable, 3, 1f).delay(0.25f).target(1f);
        this.tweenManager.add(doorLoadingTween);
        // Each door is sized to the whole content area, plus the extra width worked out above.
        this.leftDoor.setWidth(this.content.getWidth() + extraLeft);
        this.leftDoor.setHeight(this.content.getHeight());
        this.rightDoor.setWidth(extraRight + this.content.getWidth());
        this.rightDoor.setHeight(this.content.getHeight());
        this.contentStack.addActor(this.leftDoor);
        this.contentStack.addActor(this.rightDoor);
        this.contentStack.addActor(this.doorLoadingTable);
    }

    /**
     * Builds the bottom row: reward row on the left, action button on the right, and the timer and
     * attempts text in the right-hand column.
     */
    private Stack createInviteLowerRow() {
        boolean isMine = this.isYourTemple();
        Stack stack = new Stack();
        long endTime = this.data.expireTime;

        int attemptsLeft = this.data.attemptsRemaining;
        Button fightButton;
        // In CHOOSER, frontUnit may be null; hasReward then returns false and the View button is
        // shown. Both buttons route through handleTapFrontUnit, the same path as tapping the
        // centred titan.
        if (this.templeMode == TempleMode.CHOOSER) {
            if (this.hasReward(this.frontUnit)) {
                fightButton = Styles.createTextButton(this.skin, Strings.COLLECT, 16, ButtonColor.GREEN);
                fightButton.setName(UIComponentName.TEMPLE_COLLECT_REWARD_BUTTON.name());
            } else {
                fightButton = Styles.createTextButton(this.skin, Strings.VIEW, 16, ButtonColor.BLUE);
                fightButton.setName(UIComponentName.TEMPLE_VIEW_TITAN_BUTTON.name());
            }
            fightButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent e, Actor a) {
                    TempleEntryScreen.this.handleTapFrontUnit();
                }
            });
        } else {
            // In DETAILS the order of checks decides the button: defeated first, then expired,
            // then no attempts, then an attack in progress, and only then the live Fight button.
            if (this.frontUnit.isCoffin() || this.getRoundData(this.frontUnit).killed) {
                fightButton = Styles.createTextButton(this.skin, Strings.COMPLETE, 16, ButtonColor.GRAY);
                fightButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent e, Actor a) {
                        TempleEntryScreen.this.showInfoNotif(Strings.TEMPLE_UNIT_IS_DEAD);
                    }
                });
            } else {
                // Fight button, or a gray one explaining why you can't fight
                if (endTime < TimeUtil.serverTimeNow()) {
                    fightButton = Styles.createTextButton(this.skin, Strings.FIGHT, 16, ButtonColor.GRAY);
                    fightButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent e, Actor a) {
                            TempleEntryScreen.this.showInfoNotif(Strings.TEMPLE_HAS_ENDED);
                        }
                    });
                } else if (attemptsLeft <= 0) {
                    fightButton = Styles.createTextButton(this.skin, Strings.FIGHT, 16, ButtonColor.GRAY);
                    fightButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent e, Actor a) {
                            boolean anyDeadByMe = false;
                            // When any titan was killed by the current user, the longer
                            // defeated-titan message is shown for five seconds instead of the
                            // plain no-attempts one.
                            for (TitanTempleRoundData data : TempleEntryScreen.this.data.titans) {
                                if (data.killed && data.killedByUser.iD.equals(RPG.app.getYourUser().getID())) {
                                    anyDeadByMe = true;
                                }
                            }
                            if (anyDeadByMe) {
                                TempleEntryScreen.this.showInfoNotif(Strings.TEMPLE_TITAN_DEFEATED_ERROR, 5f);
                            } else {
                                TempleEntryScreen.this.showInfoNotif(Strings.TEMPLE_NO_ATTEMPTS_LEFT);
                            }
                        }
                    });

                } else {
                    // Enough attempts left and the time hasn't expired;
                    if (this.data.attackInProgress) {
                        fightButton = Styles.createTextButton(this.skin, Strings.CRYPT_PLAYER_UNDER_ATTACK, 16, ButtonColor.RED);
                        fightButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent e, Actor a) {
                                TempleEntryScreen.this.showErrorNotif(Strings.CRYPT_ANOTHER_ATTACK_IN_PROGRESS_ERROR);
                            }
                        });
                    } else { // Normal button
                        fightButton = Styles.createTextButton(this.skin, Strings.FIGHT, 16, ButtonColor.BLUE);
                        fightButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent e, Actor a) {
                                TempleEntryScreen.this.startBattle(TempleEntryScreen.this.frontUnit);
                            }
                        });
                        fightButton.setName(UIComponentName.TEMPLE_FIGHT_BUTTON.name());
                    }
                }
            }
        }
        Table infoTable = new Table();
        // After expiry only the "complete" text is shown; before it, a countdown and the attempts
        // count appear.
        if (endTime < TimeUtil.serverTimeNow()) {
            infoTable.add(Styles.createLabel(Strings.TEMPLE_COMPLETE, Style.Fonts.Klepto_Shadow, 16)).padRight(UIHelper.dp(5f));
        } else {
            // Attempts are colour-tagged with markup: 2 becomes "[bright_green]2[]/3" and 0
            // becomes "[soft_red]0[]/3".
            String color = attemptsLeft > 0 ? "[bright_green]" + attemptsLeft + "[]" : "[soft_red]" + attemptsLeft + "[]";
            Label attemptsLabel = Styles.createLabel(Strings.TEMPLE_ATTEMPTS_LEFT.format(color + "/3"), Style.Fonts.Klepto_Shadow, 16);
            Label timeLabel = Styles.createLabel(Strings.TEMPLE_TIME_PREFIX, Style.Fonts.Klepto_Shadow, 16);
            CountdownLabel timeLeftLabel = Styles.createCountdownLabel(endTime, Style.Fonts.Klepto_Shadow, 16, "bright_green");
            timeLeftLabel.setPlaces(2);
            timeLeftLabel.updateTime();
            infoTable.add(timeLabel);
            infoTable.add(timeLeftLabel).minWidth(UIHelper.dp(50f)).padLeft(UIHelper.dp(3f));
            infoTable.add(attemptsLabel).padRight(UIHelper.dp(5f));
        }

        // The owner sees possible rewards with collected totals; other players see the guild token
        // reward.
        Table rewardTable = this.createRewardTable(isMine);
        Table buttonTable = new Table();
        buttonTable.add(rewardTable).expand().left().bottom().padLeft(UIHelper.dp(10f)).padBottom(UIHelper.dp(3f));
        buttonTable.add(fightButton).minWidth(UIHelper.pw(20f)).padRight(UIHelper.dp(5f));

        buttonTable.padLeft(this.left).padRight(this.right);
        stack.add(buttonTable);
        Table sideInfoTableContainer = new Table();
        // Left padding of 100% − 58% = 42% of screen width places the info text in the same
        // right-hand column as the DETAILS info table.
        sideInfoTableContainer.add(infoTable).expand().left().padLeft(UIHelper.pw(100f) - TempleEntryScreen.INFO_TABLE_WIDTH);
        stack.add(sideInfoTableContainer);
        return stack;
    }

    /**
     * Adds up to three minion units for the given titan. They are taken from its stage-two
     * minions, and only the first minion of each type is kept.
     */
    private void createNPCUnits(UnitType type) {
        List<HeroData> toAdd;
        for (TitanTempleRoundData data : this.data.titans) {
            if (data.titan.type == type) {
                toAdd = new ArrayList<HeroData>();
                for (HeroData hero : data.stage2Minions) {
                    boolean found = false;
                    for (HeroData alreadyAdded : toAdd) {
                        if (alreadyAdded.type == hero.type) {
                            found = true;
                        }
                    }
                    // Example: minions A, A, B, C, D give A, B, C: the duplicate A is skipped and
                    // D exceeds the cap of three.
                    if (!found && toAdd.size() < 3) {
                        toAdd.add(hero);
                    }
                }
                // Minions face yaw 180 on team 2 at x 0, 680, 1360, raised to 0.8 times their
                // flying height.
                for (int i = 0; i < toAdd.size(); ++i) {
                    HeroData hero = toAdd.get(i);
                    UnitData unit = ClientNetworkStateConverter.getHero(hero);
                    Unit npc = new Unit(this.raidInstance);
                    npc.setData(unit);
                    npc.setTeam(2);
                    npc.setInitialized(true);
                    npc.setPosition(NPC_BASE_POSITION.x + i * NPC_X_SPACING, NPC_BASE_POSITION.y, DisplayDataUtil.getFlyingHeight(unit.getType()) * 0.8f);
                    npc.setYaw(180f);
                    this.raidInstance.addUnit(npc);
                }
                // Only the first titan round with the matching type is used.
                break;
            }
        }
    }

    /**
     * The flag is the is-mine result: true builds the owner's possible-rewards row, false builds
     * the guild-token row for other players.
     */
    private Table createRewardTable(boolean state) {
        Table rewardTable = new Table();
        List<ItemType> possibleRewards;

        if (state) {
            possibleRewards = this.data.possibleRewards;
            Label possibleRewardsLabel = Styles.createLabel(Strings.TEMPLE_POSSIBLE_REWARDS_FORMAT.format(this.data.winStreak), Style.Fonts.Klepto_Shadow, 16);
            // The label spans all icon columns, and a negative top pad equal to its own height
            // pulls it up so it does not add a row of height.
            rewardTable.add(possibleRewardsLabel).colspan(possibleRewards.size()).expandX().left().padTop(-possibleRewardsLabel.getPrefHeight()).padBottom(UIHelper.dp(3f));
            rewardTable.row();
            for (ItemType type : possibleRewards) {
                int collectedCount = 0;
                for (RewardDrop drop : this.collectedRewards) {
                    if (drop.itemType == type) {
                        // Collected quantities are summed per item type, doubled when the event
                        // multiplier is 2: two drops of 5 under a double event give 20.
                        if (this.isDoubleRewards(drop)) {
                            collectedCount += drop.quantity * 2;
                        } else {
                            collectedCount += drop.quantity;
                        }
                    }
                }
                RewardDrop drop = new RewardDrop();
                drop.itemType = type;
                drop.quantity = collectedCount;
                RewardIcon item = new RewardIcon(this.skin, drop);
                item.setShowInfoWindow(true);
                // A reward type with nothing collected yet is shown desaturated with a count of
                // zero.
                item.setDesaturate(collectedCount == 0);
                rewardTable.add(item).size(UIHelper.dp(40f)).padRight(UIHelper.dp(5f));
                this.rewardIcons.add(item);
            }
        } else {
            // Not mine, just add the guild token reward so it can be shown
            Image icon = new Image(this.skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GUILD_TOKENS)), Scaling.fit);
            Label tokenCount = Styles.createLabel(Strings.TEMPLE_GUILD_REWARD_FORMAT.format(this.data.guildTokenReward), Style.Fonts.Klepto_Shadow, 18, "white");

            // Without a front unit, without round data, or when someone else got the kill, only
            // the token icon and amount are shown; otherwise a "received" label is added.
            if (this.frontUnit == null || this.getRoundData(this.frontUnit) == null || !this.getRoundData(this.frontUnit).killedByUser.iD.equals(RPG.app.getYourUser().getID())) {
                // Not killed by me
                rewardTable.add(icon).size(UIHelper.dp(40f)).padLeft(UIHelper.dp(-5f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-5f));
                rewardTable.add(tokenCount).expandX().left();
            } else {
                // You killed this one
                Label doneLabel = Styles.createLabel(Strings.TEMPLE_REWARD_RECEIVED, Style.Fonts.Klepto_Shadow, 18, "green");
                rewardTable.add(icon).size(UIHelper.dp(40f)).padLeft(UIHelper.dp(-5f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-5f));
                rewardTable.add(tokenCount);
                rewardTable.add(doneLabel).expandX().left().padLeft(UIHelper.dp(3f));
            }

        }
        return rewardTable;
    }

    /**
     * Target world position of the enlarged titan in DETAILS; MAGIC_DRAGON sits 400 units further
     * right than the other types.
     */
    private Vector2 getDetailPosition(UnitType type) {
        if (type == UnitType.MAGIC_DRAGON) {
            return new Vector2(-600f, -1250f);
        } else {
            return new Vector2(-1000f, -1250f);
        }
    }

    /**
     * Returns a transformed wrapper, scale 0, positioned at the given point. The caller must add
     * it to the stage. Its tween sequence is queued here on the application tween manager rather
     * than on the screen's own tweenManager field.
     */
    private Table getFlyText(final String string, final Vector2 position, Style.Fonts font, int height, Color color) {
        final Label label = Styles.createLabel(string, font, height, color);
        Table labelWrap = new Table();
        labelWrap.add(label);
        labelWrap.setTransform(true);
        // Scale starts at 0, so the label is invisible until the first timeline grows it.
        labelWrap.setScale(0f);

        // Animation up and out
        Timeline flyOffScreen = Timeline.createParallel();
        flyOffScreen.push(Tween.to(labelWrap, 5, 2f).targetRelative(UIHelper.dp(100f)));
        flyOffScreen.push(Tween.to(labelWrap, 3, 2f).target(0f));
        flyOffScreen.push(Tween.to(labelWrap, 2, 2f).target(0.5f));
        flyOffScreen.delay(0.3f);

        Timeline bounce = Timeline.createParallel(); // Fade in with a small scale bounce
        bounce.push(Tween.to(labelWrap, 3, 0.3f).target(1f));
        bounce.push(Tween.to(labelWrap, 2, 0.2f).target(1.2f));
        bounce.push(Tween.to(labelWrap, 2, 0.2f).delay(0.2f).target(1f));

        // The sequence runs the 0.4 s bounce, then the 2 s fly-off after its 0.3 s delay, then
        // after 0.5 s more removes the inner label, about 3.2 s in all.
        Timeline tweens = Timeline.createSequence();
        tweens.push(bounce);
        tweens.push(flyOffScreen);
        tweens.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                label.remove();
            }
        }).delay(0.5f));
        RPG.app.getTweenManager().add((BaseTween) tweens);
        labelWrap.setPosition(position.x, position.y);
        return labelWrap;
    }

    /**
     * Owner deck only when data is loaded and the temple is the player's own; before data arrives,
     * the other-player deck is used.
     */
    private HowToPlayDeckType getHowToPlayType() {
        if (this.data == null) {
            return HowToPlayDeckType.TITAN_TEMPLE_OTHER;
        } else {
            if (this.isYourTemple()) {
                return HowToPlayDeckType.TITAN_TEMPLE_OWNER;
            } else {
                return HowToPlayDeckType.TITAN_TEMPLE_OTHER;
            }
        }
    }

    /**
     * Null when the unit's type matches no round.
     */
    private RewardDrop getRewardDrop(Unit unit) {
        TitanTempleRoundData round = this.getRoundData(unit);
        if (round != null) {
            return round.reward;
        }
        return null;
    }

    /**
     * Lookup is by unit type, so any unit of that type, hero or minion, maps to the titan round of
     * that type.
     */
    private TitanTempleRoundData getRoundData(Unit unit) {
        return this.getRoundData(unit.getData().getType());
    }

    /**
     * Linear search of the current titans list; returns null when no round has that type.
     */
    private TitanTempleRoundData getRoundData(UnitType type) {
        for (TitanTempleRoundData data : this.data.titans) {
            if (data.titan.type == type) {
                return data;
            }
        }
        return null;
    }

    /**
     * Without a claimable reward the titan is opened in DETAILS. Otherwise the coffin is opened at
     * once and the claim is animated.
     */
    private void handleTapFrontUnit() {
        if (!this.hasReward(this.frontUnit)) {
            this.setTempleMode(TempleMode.DETAILS);
            return;
        }
        // Opening the coffin first makes hasReward false straight away, so a second tap cannot
        // claim the same reward again.
        this.frontUnit.setCoffinState(CoffinState.OPEN);
        this.animateReward(this.getRewardDrop(this.frontUnit));
    }

    /**
     * Reads the visual coffin state, not the round data: only a CLOSED_GLOWING coffin counts,
     * which updateCoffinState sets only for unclaimed rewards in the player's own temple.
     */
    private boolean hasReward(Unit unit) {
        if (unit == null) {
            return false;
        }

        if (unit.getCoffinState() == CoffinState.CLOSED_GLOWING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Data-side test: killed and not yet collected.
     */
    private boolean hasReward(TitanTempleRoundData round) {
        if (round.killed && !round.rewardCollected) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds all defender units from the data. The titans list is rotated first so the wanted
     * titan ends up last, which puts it nearest the front slot. With four heroes at offset 0 the
     * angles are 0, 90, 180, 270, so the last one is exactly at 270. With three the angles are 0,
     * 120, 240, and 240 is closest to 270.
     */
    private void initUnits() {
        List<Unit> toRem = new ArrayList<Unit>();
        for (Unit defender : this.raidInstance.getDefenders()) {
            toRem.add(defender);
        }
        for (Unit remove : toRem) {
            this.raidInstance.removeUnit(remove);
        }

        // The spotlight's alpha was set to 0 in create; this one-second tween targets 1.
        Tween spot = Tween.to(this.spotlight, 3, 1f).target(1f);
        this.tweenManager.add(spot);
        // Zero offset and interaction NONE so slot angles start from the rotated list order.
        this.degreeOffset = 0;
        this.setChooserInteraction(ChooserInteraction.NONE);

        Array defenderInfos = new Array();

        // Priority for the front titan: a claimable reward, then the titan just defeated, then the
        // titan just attacked, then any titan still alive.
        if (this.anyRewardsToCollect(this.data.titans)) {
            // anyRewardsToCollect has already confirmed that a matching round exists, so the loop
            // stops.
            while (!this.hasReward(this.data.titans.get(this.data.titans.size() - 1))) {
                this.data.titans.add(this.data.titans.remove(0)); //Rotate until a hero with a reward to collect is last
            }
        } else if (this.heroJustDefeated != null) {
            // Each pass moves the first round to the end, until the last round's titan type equals
            // heroJustDefeated.
            while (this.data.titans.get(this.data.titans.size() - 1).titan.type != this.heroJustDefeated) {
                this.data.titans.add(this.data.titans.remove(0)); //Rotate until the hero that was just defeated is last
            }
        } else if (this.heroJustAttacked != null) {
            while (this.data.titans.get(this.data.titans.size() - 1).titan.type != this.heroJustAttacked) {
                this.data.titans.add(this.data.titans.remove(0)); //Rotate until the hero you just attacked is last
            }
        } else if (this.anyTitansToAttack(this.data.titans)) {
            while (!this.canBeAttacked(this.data.titans.get(this.data.titans.size() - 1))) {
                this.data.titans.add(this.data.titans.remove(0)); //Rotate until a hero that can be attacked is last
            }
        }
        // Units are created in list order, and that order defines each hero's slot index in
        // updateChooserPositions.
        Array stage1Heroes = new Array();
        for (TitanTempleRoundData roundData : this.data.titans) {
            UnitData heroData = ClientNetworkStateConverter.getHero(roundData.titan);
            heroData.setSkinType(ItemStats.getMasterySkinForUnit(heroData.getType()));
            stage1Heroes.add(heroData);
            Unit unit = new Unit(this.raidInstance);
            unit.setData(heroData);
            unit.setTeam(2);
            unit.setInitialized(true);
            unit.setPosition(0f, 0f);
            // The titan just defeated is left standing here; animateHeroDefeated turns it into a
            // coffin after its delay so the change is seen.
            if (heroData.getType() != this.heroJustDefeated) {
                unit.setIsCoffin(roundData.killed);
                if (unit.isCoffin()) {
                    this.updateCoffinState(unit, roundData);
                }
            }
            this.raidInstance.addUnit(unit);
        }
        // One stage of defender infos holding every titan hero.
        defenderInfos.add(stage1Heroes);
        this.raidInstance.setStageDefenderInfos(defenderInfos);
        // On the first load the mode is still LOADING, so positions are set by the first chooser
        // update after setTempleMode.
        if (this.templeMode == TempleMode.CHOOSER) {
            this.updateChooserPositions(0);
        }

        // Started after the units exist, because the delayed callback looks the unit up among the
        // defenders.
        if (this.heroJustDefeated != null) {
            this.animateHeroDefeated(this.heroJustDefeated);
        }
        // Cleared so a later rebuild without a new fight does not rotate or animate again.
        this.heroJustDefeated = null;
        this.heroJustAttacked = null;
    }

    /**
     * True only when the special-event multiplier for this item type in TITAN_TEMPLE is exactly 2.
     */
    private boolean isDoubleRewards(RewardDrop drop) {
        if (SpecialEventsHelper.getLootMultiplier(GameMode.TITAN_TEMPLE, drop.itemType) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Clears and rebuilds the content table for the current mode, then records the expiry state
     * and refreshes the tutorial.
     */
    private void layoutContent() {
        this.content.clearChildren();
        this.rewardIcons.clear();
        switch (this.templeMode) {
            case LOADING:
                // LOADING only adds doors; createDoors does nothing if they already exist.
                this.createDoors();
                break;
            case CHOOSER:
                this.headerLabel.setText(this.isYourTemple() ? Strings.MY_TEMPLE : this.data.owner.name);
                this.content.add(this.createBuffTable()).expandX().fillX().padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(5f)).padTop(UIHelper.dp(5f));
                this.content.row();
                this.content.add(this.createInviteLowerRow()).expand().fillX().bottom().padBottom(UIHelper.dp(5f));
                if (this.shouldShowTempleResult()) {
                    UIHelper.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (TempleEntryScreen.this.skin == null || TempleEntryScreen.this.data == null) {
                                return;
                            }
                            boolean allKilled = true;
                            for (TitanTempleRoundData data : TempleEntryScreen.this.data.titans) {
                                if (!data.killed) {
                                    allKilled = false;
                                }
                            }
                            new TempleFinishedWindow(TempleEntryScreen.this.skin, allKilled).show();
                        }
                    }, 0.5f);
                }
                break;
            case DETAILS:
                this.headerLabel.setText(this.isYourTemple() ? Strings.MY_TEMPLE : this.data.owner.name);
                // DETAILS requires a non-null front unit; its type drives every label below.
                final UnitType type = this.frontUnit.getData().getType();
                Label level = Styles.createLabel(Strings.TEMPLE_HERO_LEVEL_FORMAT.format(DisplayStringUtil.getUnitString(type),
                        this.data.level), Style.Fonts.Klepto_Shadow, 24, "soft_blue");

                // Replace buff values
                UnitData templeBuffValues = new UnitData();
                // The buff text is filled from a UnitData at the temple level, with the buff skill
                // at that same level: a level-5 temple shows level-5 buff values.
                SkillType skillType = TitanTempleHelper.getBuffSkillForTitan(type);
                templeBuffValues.setLevel(this.data.level);
                templeBuffValues.setSkillLevel(skillType, this.data.level);
                String buffDescription = SkillTextHelper.addValuesToDescription(DisplayStringUtil.getTempleBuffString(type), templeBuffValues, skillType);

                Label lore = Styles.createWrappedLabel(DisplayStringUtil.getTempleFlavorString(type, this.templeID), Style.Fonts.Klepto_Shadow, 16, "soft_blue", 8);
                Label bonus = Styles.createWrappedLabel(buffDescription, Style.Fonts.Klepto_Shadow, 16, 8);

                Table infoTable = new Table();
                infoTable.add(level).expandX().left();
                infoTable.row();
                infoTable.add(lore).expandX().fillX().padRight(UIHelper.dp(55f));
                infoTable.row();
                infoTable.add(bonus).expandX().fillX().top().padRight(UIHelper.dp(55f));
                // A coffin shows who defeated the titan, read from the round's killedByUser.
                if (this.frontUnit.isCoffin()) {
                    Label killedBy = Styles.createLabel(Strings.TEMPLE_DEFEATED_BY.format(this.getRoundData(this.frontUnit).killedByUser.name), Style.Fonts.Klepto_Shadow, 16, "soft_blue");
                    infoTable.row();
                    infoTable.add(killedBy).expandX().left();
                }
                infoTable.row();
                infoTable.add().expand();

                // Built before the info table is added, because the info table's height subtracts
                // this row's preferred height.
                Stack lowerRow = this.createInviteLowerRow();
                Stack npcStack = new Stack();

                Table npcInfo = new Table();
                Table npc = new Table();
                // A 4.5% width spacer comes first, then one tooltip per minion.
                npc.add().width(UIHelper.pw(4.5f));
                // The same first-of-each-type, at-most-three rule as createNPCUnits, so the
                // tooltips match the minion units on screen.
                List<HeroData> unitInfos = new ArrayList<HeroData>();
                for (TitanTempleRoundData data : this.data.titans) {
                    if (data.titan.type == type) {
                        for (HeroData heroData : data.stage2Minions) {
                            boolean alreadyIn = false;
                            for (HeroData unitInfo : unitInfos) {
                                if (unitInfo.type == heroData.type) {
                                    alreadyIn = true;
                                }
                            }
                            if (!alreadyIn && unitInfos.size() < 3) {
                                unitInfos.add(heroData);
                            }
                        }
                        // Each tooltip is 13% of screen width and 110dp high, and opens a stats
                        // card for that minion.
                        for (int ii = 0; ii < unitInfos.size(); ii++) {
                            npc.add(new NPCToolTip(ClientNetworkStateConverter.getHero(unitInfos.get(ii)))).height(UIHelper.dp(110f)).width(UIHelper.pw(13f)).pad(UIHelper.pw(1f)).bottom();
                        }
                    }
                }

                // The left spacer takes the width outside the info column, keeping tooltips in the
                // left part of the screen.
                npcInfo.add().width(UIHelper.pw(100f) - TempleEntryScreen.INFO_TABLE_WIDTH).expand();
                npcInfo.add(npc).top().height(UIHelper.ph(50f) - UIHelper.dp(5f)).expand();
                Table details = new Table();
                details.add(this.createBuffTable()).expandX().fillX().padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(5f)).padTop(UIHelper.dp(5f));
                details.row();
                // Height is half the screen height minus the bottom row, so the info column and
                // bottom row together fill the lower half.
                details.add(infoTable).width(INFO_TABLE_WIDTH).expand().right().bottom().height(UIHelper.ph(50f) - lowerRow.getPrefHeight());
                details.row();
                details.add(lowerRow).expandX().fillX().padBottom(UIHelper.dp(5f));

                npcStack.add(npcInfo);
                npcStack.add(details);
                this.content.add(npcStack).expand().fill();
                break;
            default:
                break;
        }
        // Stored so update can detect the moment the temple expires and rebuild once.
        if (data != null) {
            this.lastLayoutShowsTempleComplete = data.expireTime < TimeUtil.serverTimeNow();
        }
        // Runs after every rebuild so tutorial hints can find the newly created named buttons.
        this.updateForTutorial();
    }

    /**
     * Eases each defender with a position target toward that target, then eases scale and tint for
     * every defender, with or without a position target.
     */
    private void moveHeroesToTargets(float delta, float baseLerp) {
        for (Unit unit : this.raidInstance.getDefenders()) {
            Vector2 target = this.detailHeroTargets.get(unit);
            if (target != null) {
                unit.setPosition(MathUtils.lerp(unit.getPosition().x, target.x, delta * baseLerp), MathUtils.lerp(unit.getPosition().y, target.y, delta * baseLerp));
            }
            // Scale and tint only change for types that have a scale target;
            // updateInterpolatedScale does nothing otherwise.
            this.updateInterpolatedScale(unit, delta, baseLerp);
        }
    }

    /**
     * Slides the doors apart and then deletes them. The callback that sets them to null is what
     * re-enables tap, pan and touch input.
     */
    private void openDoors() {
        if (this.leftDoor == null || this.rightDoor == null) {
            return;
        }
        // Any earlier tweens on the doors are stopped first, so the opening tweens are the only
        // ones moving them.
        this.tweenManager.killTarget(this.leftDoor);
        this.tweenManager.killTarget(this.rightDoor);
        // The loading row is removed at once rather than animated away.
        if (this.doorLoadingTable != null) {
            this.doorLoadingTable.remove();
        }
        this.doorLoadingTable = null;

        // Each door tweens to −60% and +60% of screen width over 0.6 s.
        Tween leftDoorTween = Tween.to(this.leftDoor, 4, 0.6f).target(UIHelper.pw(-60));
        this.tweenManager.add(leftDoorTween);
        Tween rightDoorTween = Tween.to(this.rightDoor, 4, 0.6f).target(UIHelper.pw(60));
        this.tweenManager.add(rightDoorTween);

        // Fires when the 0.6 s slide ends; both fields are checked because createDoors may never
        // have made them.
        Tween tw = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (TempleEntryScreen.this.leftDoor != null) {
                    TempleEntryScreen.this.leftDoor.remove();
                }
                if (TempleEntryScreen.this.rightDoor != null) {
                    TempleEntryScreen.this.rightDoor.remove();
                }
                TempleEntryScreen.this.leftDoor = null;
                TempleEntryScreen.this.rightDoor = null;
            }
        }).delay(0.6f);
        this.tweenManager.add(tw);
        // The sound starts with the slide, not when the doors are removed.
        RPG.app.getSoundManager().playSound(Sounds.temple_ui_doors_open.getAsset());
    }

    /**
     * a is the horizontal radius, b the vertical radius. At 0° the result is (originX + a,
     * originY), at 90° (originX, originY + b). Angles are in degrees.
     */
    private void pointOnOval(Vector2 out, float a, float b, float originX, float originY, float deg) {
        out.x = (float) (a * Math.cos(Math.toRadians(deg)));
        out.y = (float) (b * Math.sin(Math.toRadians(deg)));
        out.x += originX;
        out.y += originY;
    }

    /**
     * Turns the view one step in direction dir. In CHOOSER the snap target moves by one slot
     * angle. In DETAILS the next or previous hero in defender order becomes the enlarged one.
     */
    private void rotate(int dir) {
        switch (this.templeMode) {
            case CHOOSER:
                // Ignored while units glide back in, because positions come from targets then, not
                // from degreeOffset.
                if (this.chooserInteraction != ChooserInteraction.ANIMATING_IN) {
                    RPG.app.getSoundManager().playSound(Sounds.temple_ui_rotate.getAsset());
                    int totalCount = 0;
                    for (Unit unit : this.raidInstance.getDefenders()) {
                        if (UnitStats.isHero(unit.getData().getType())) {
                            totalCount++;
                        }
                    }
                    if (totalCount != 0) {
                        // Integer division: 3 heroes give 120 per step, 7 give 51.
                        int degrees = (360 / totalCount) * dir;
                        // Taps during a snap add to the pending target, so two quick taps with
                        // three heroes move 240; otherwise the step is measured from the current
                        // offset, e.g. offset 10 and dir 1 give 130.
                        if (this.chooserInteraction == ChooserInteraction.SNAPPING) {
                            this.chooserSnapDegreeTarget += degrees;
                        } else {
                            this.chooserSnapDegreeTarget = degreeOffset + degrees;
                        }
                        this.setChooserInteraction(ChooserInteraction.SNAPPING);
                    }
                }
                break;
            case DETAILS:
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                List<Unit> heroes = new LinkedList<Unit>();
                for (Unit unit : this.raidInstance.getDefenders()) {
                    if (UnitStats.isHero(unit.getData().getType())) {
                        heroes.add(unit);
                    }
                }

                // indexOf returns −1 if frontUnit is not a hero in the list; with dir 1 that
                // becomes index 0.
                int currentIndex = heroes.indexOf(this.frontUnit);
                currentIndex += dir;
                // Wraps around both ways: with three heroes, index 2 plus 1 becomes 0, and index 0
                // minus 1 becomes 2.
                if (currentIndex >= heroes.size()) {
                    currentIndex = 0;
                }
                if (currentIndex < 0) {
                    currentIndex = heroes.size() - 1;
                }

                // The outgoing hero jumps instantly to ±5600 on the side of dir. Its targets are
                // dropped so it stays there.
                this.frontUnit.setPosition(TempleEntryScreen.DETAIL_OFF_SCREEN_WIDTH * dir * 2f, this.frontUnit.getPosition().y);
                this.detailHeroTargets.remove(this.frontUnit);
                this.detailHeroScaleTargets.remove(this.frontUnit.getData().getType());
                this.detailHeroColorTargets.remove(this.frontUnit.getData().getType());

                // The new front is placed directly at its detail position and full scale, with no
                // easing.
                this.frontUnit = heroes.get(currentIndex);
                Vector2 location = this.getDetailPosition(this.frontUnit.getData().getType());
                // Maximum temple scale for this unit times scaleSize, the same value setTempleMode
                // uses as the DETAILS scale target.
                final float scale = DisplayDataUtil.getMaxTempleUiScale(this.frontUnit) * this.scaleSize;

                // The scale and tint are sent at once and stored as previous values, so any later
                // interpolation starts from them.
                EventHelper.dispatchEvent(EventPool.createTempleUpdateEvent(this.frontUnit, scale, 1f));
                this.heroPreviousScale.put(this.frontUnit.getData().getType(), scale);
                this.heroPreviousColor.put(this.frontUnit.getData().getType(), 1f);
                this.frontUnit.setPosition(location.x, location.y);
                // Removing the new front's targets keeps moveHeroesToTargets from moving it away
                // from where it was placed.
                this.detailHeroTargets.remove(this.frontUnit);
                this.detailHeroScaleTargets.remove(this.frontUnit.getData().getType());
                this.detailHeroColorTargets.remove(this.frontUnit.getData().getType());
                // Minions of the old titan are replaced by those of the new one, and the layout is
                // rebuilt for the new titan's numbers.
                this.clearNPCUnits();
                this.createNPCUnits(this.frontUnit.getData().getType());
                this.layoutContent(); // Update numbers
                break;
        }
    }

    /**
     * Single setter for the interaction state.
     */
    private void setChooserInteraction(ChooserInteraction newState) {
        this.chooserInteraction = newState;
    }

    /**
     * Switches mode and runs the transition between CHOOSER and DETAILS. Every call rebuilds the
     * layout and sends a tutorial transition event.
     */
    private void setTempleMode(TempleMode newMode) {
        TempleMode oldMode = this.templeMode;
        this.templeMode = newMode;
        // Reset before the transition branches, one of which sets SET_TARGETS_FOR_ANIMATE_IN in
        // its place.
        this.setChooserInteraction(ChooserInteraction.NONE);
        this.arrowWrap.setVisible((newMode == TempleMode.CHOOSER) || (newMode == TempleMode.DETAILS));
        // The glow is added the first time the mode is anything other than LOADING, once the
        // how-to-play type can depend on loaded data.
        if (newMode != TempleMode.LOADING && !this.infoButtonHasGlow) {
            UIHelper.addInfoButtonGlow(this.infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, this.getHowToPlayType());
            this.infoButtonHasGlow = true;
        }
        // Entering DETAILS: the other heroes slide off sideways and dim to 0.5 tint, the front
        // hero eases to its detail spot and full scale, minions appear, and the spotlight slides
        // left.
        if (oldMode == TempleMode.CHOOSER && newMode == TempleMode.DETAILS) {
            List<Unit> otherHeroes = new LinkedList<Unit>();
            this.detailHeroTargets.clear();
            this.detailHeroScaleTargets.clear();
            this.detailHeroColorTargets.clear();
            float centerX = 0f;
            for (Unit unit : this.raidInstance.getDefenders()) {
                if (UnitStats.isHero(unit.getData().getType()) && unit != this.frontUnit) {
                    otherHeroes.add(unit);
                    centerX += unit.getPosition().x;
                }
            }
            // With no other heroes the sum, 0, is used as the average. Example: others at x −1000
            // and 1000 give 0, so they head to −3800 and 3800.
            float avgX = centerX;
            if (otherHeroes.size() > 0) {
                avgX = centerX / otherHeroes.size();
            }
            for (Unit unit : otherHeroes) {
                // A forced-left unit always goes left. A forced-right unit never goes left. Every
                // other unit goes to the side of the average it is on.
                if (unit == this.forceMoveLeftUnit || (unit.getPosition().x < avgX && unit != this.forceMoveRightUnit)) {
                    this.detailHeroTargets.put(unit, new Vector2(unit.getPosition().x - TempleEntryScreen.DETAIL_OFF_SCREEN_WIDTH, unit.getPosition().y));
                } else {
                    this.detailHeroTargets.put(unit, new Vector2(unit.getPosition().x + TempleEntryScreen.DETAIL_OFF_SCREEN_WIDTH, unit.getPosition().y));
                }
                this.detailHeroColorTargets.put(unit.getData().getType(), 0.5f);
            }
            // Minions are created at their fixed spots while the titan is still easing toward its
            // detail position.
            this.createNPCUnits(this.frontUnit.getData().getType());
            this.detailHeroTargets.put(this.frontUnit, this.getDetailPosition(this.frontUnit.getData().getType()));
            this.detailHeroScaleTargets.put(this.frontUnit.getData().getType(), DisplayDataUtil.getMaxTempleUiScale(this.frontUnit) * this.scaleSize);
            this.detailHeroColorTargets.put(this.frontUnit.getData().getType(), 1f);
            // The spotlight eases to −25% of screen width while DETAILS is open.
            this.spotlightTarget = UIHelper.pw(-25f);
            this.spotlightLerp = TempleEntryScreen.BASE_LERP;
            if (this.frontUnit.isCoffin()) {
                RPG.app.getSoundManager().playSound(Sounds.temple_ui_coffin.getAsset());
            } else {
                RPG.app.getSoundManager().playSound(Sounds.temple_ui_view_hero.getAsset());
            }
        }
        // Returning to CHOOSER: all targets are cleared, and the next chooser update computes oval
        // targets for every hero instead of snapping them there.
        if (oldMode == TempleMode.DETAILS && newMode == TempleMode.CHOOSER) {
            this.detailHeroTargets.clear();
            this.detailHeroScaleTargets.clear();
            this.detailHeroColorTargets.clear();
            // The next updateChooserPositions fills the target maps, then switches to
            // ANIMATING_IN.
            this.setChooserInteraction(ChooserInteraction.SET_TARGETS_FOR_ANIMATE_IN);
            this.clearNPCUnits();
            this.spotlightTarget = 0f;
            // The spotlight returns to 0 at the faster rate, in step with the heroes gliding back.
            this.spotlightLerp = TempleEntryScreen.ANIMATE_TO_CHOOSER_LERP;
            RPG.app.getSoundManager().playSound(Sounds.temple_ui_rotate.getAsset());
        }
        // Force-move hints apply only to the transition just done.
        this.forceMoveRightUnit = null;
        this.forceMoveLeftUnit = null;
        // The layout is rebuilt before the tutorial event so listeners see the new mode's widgets.
        this.layoutContent();
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) this.game.getYourUser(), TutorialTransition.TEMPLE_SCREEN_MODE_CHANGE).addData(TransitionDataType.SCREEN, this));
        this.updateForTutorial();
    }

    private boolean shouldShowTempleResult() {
        return false;
    }

    /**
     * Opens the hero chooser for a fight against the given titan. Nothing happens if that titan
     * has no round data.
     */
    private void startBattle(Unit unit) {
        if (this.getRoundData(unit) == null) {
            return;
        }
        // Every hero defender's type is passed on, coffins included.
        List<UnitType> openHeroes = new ArrayList<UnitType>();
        for (Unit defender : this.raidInstance.getDefenders()) {
            if (UnitStats.isHero(defender.getData().getType())) {
                openHeroes.add(defender.getData().getType());
            }
        }
        RPG.app.getScreenManager().pushScreen(new TempleHeroChooserScreen(this.templeID, unit.getData().getType(), openHeroes));
        // Recorded so that when the screen shows again, show() refetches the data and initUnits
        // brings this titan to the front.
        this.heroJustAttacked = unit.getData().getType();
        this.requestDataOnShow = true;
    }

    /**
     * Per-frame chooser update. It finishes any glide back from DETAILS, eases the snap, then
     * places each hero on the oval by slot angle. It also picks the front, left and right heroes,
     * and starts a snap when the front one is off-centre.
     */
    private void updateChooserPositions(float delta) {
        // While gliding back, the early return skips angle placement until every targeted unit is
        // within tolerance on both axes.
        if (this.chooserInteraction == ChooserInteraction.ANIMATING_IN) {
            boolean completed = true;
            for (Unit unit : this.raidInstance.getDefenders()) {
                Vector2 target = this.detailHeroTargets.get(unit);
                if (target != null && (Math.abs(unit.getPosition().x - target.x) > TempleEntryScreen.SNAP_TOLARANCE || Math.abs(unit.getPosition().y - target.y) > TempleEntryScreen.SNAP_TOLARANCE)) {
                    completed = false;
                }
                this.updateInterpolatedScale(unit, delta, TempleEntryScreen.ANIMATE_TO_CHOOSER_LERP);
            }
            // Positions are eased here with the faster rate. Scale and tint were already eased in
            // the loop above, so for this path they are eased twice per frame.
            if (!completed) {
                this.moveHeroesToTargets(delta, TempleEntryScreen.ANIMATE_TO_CHOOSER_LERP);
                return;
            } else {
                this.setChooserInteraction(ChooserInteraction.NONE);
            }
        }
        // degreeOffset eases toward the snap target; the check after the loop ends the snap once
        // within one degree.
        if (this.chooserInteraction == ChooserInteraction.SNAPPING) {
            this.degreeOffset = MathUtils.lerp(this.degreeOffset, this.chooserSnapDegreeTarget, TempleEntryScreen.BASE_LERP * delta);
        }
        // Slot spacing uses the same integer division as rotate, so the two agree: four heroes
        // give 90°.
        int heroCount = 0;
        for (Unit unit : this.raidInstance.getDefenders()) {
            if (UnitStats.isHero(unit.getData().getType())) {
                heroCount++;
            }
        }
        int degreesPer = 0;
        if (heroCount != 0) {
            degreesPer = (360 / heroCount);
        }
        int i = 0;
        // Kept to detect a change of front unit after the three picks are reset and recomputed.
        Unit oldFront = this.frontUnit;
        this.frontUnit = null;
        this.leftUnit = null;
        this.rightUnit = null;

        // Start values are overwritten by the first hero because each pick also accepts a null
        // current choice.
        float closestToFront = 0f;
        float closestToRight = 180f;
        float closestToLeft = 0f;

        for (Unit unit : this.raidInstance.getDefenders()) {
            if (UnitStats.isHero(unit.getData().getType())) {
                Vector2 pos = TempVars.obtainVec2();
                // Java's % keeps the sign, so −30 stays −30 and is lifted to 330; the angle always
                // ends in [0, 360).
                float toSet = (degreesPer * i + this.degreeOffset) % 360;
                if (toSet < 0) {
                    toSet += 360;
                }
                // Angles under 180 are moved up by 360 so the distance to 360 wraps: 10° becomes
                // 370 and 350° stays 350, both 10 from the right-hand slot.
                float rightAngle = toSet < 180f ? toSet + 360f : toSet;
                if (this.rightUnit == null || Math.abs(rightAngle - 360f) < Math.abs(closestToRight - 360f)) {
                    this.rightUnit = unit;
                    closestToRight = rightAngle;
                }
                // Left is the hero nearest 180°, front the hero nearest 270°; ties keep the
                // earlier hero because the comparison is strict.
                if (this.leftUnit == null || Math.abs(toSet - 180f) < Math.abs(closestToLeft - 180f)) {
                    this.leftUnit = unit;
                    closestToLeft = toSet;
                }
                if (this.frontUnit == null || Math.abs(toSet - 270f) < Math.abs(closestToFront - 270f)) {
                    this.frontUnit = unit;
                    closestToFront = toSet;
                }
                // Example: toSet 270 gives (0, −1050), the nearest and lowest point of the oval.
                this.pointOnOval(pos, TempleEntryScreen.OVAL_HORIZONTAL_RADIUS, TempleEntryScreen.OVAL_VERTICAL_RADIUS, TempleEntryScreen.OVAL_ORIGIN_X, TempleEntryScreen.OVAL_ORIGIN_Y, toSet);
                float sizeStart;
                float sizeEnd;
                float sizeValue;
                float colorStart;
                float colorEnd;
                // Back half: sizeValue is 0 at 90° and 1 at 0° or 180°, so scale goes from 0.9 at
                // the back to 1.2 at the sides, and tint from 0.5 to 0.8.
                if (toSet < 180) {
                    sizeStart = 0.9f;
                    sizeEnd = 1.2f;
                    sizeValue = Math.abs(toSet - 90f) / 90f;
                    colorStart = 0.5f;
                    colorEnd = 0.8f;
                } else {
                    // Front half: sizeValue is 1 at 270° and 0 at 180° or 360°, so scale goes from
                    // 1.2 at the sides to the unit's maximum temple scale at the front, and tint
                    // from 0.8 to 1.
                    sizeStart = 1.2f;
                    sizeEnd = DisplayDataUtil.getMaxTempleUiScale(unit);
                    sizeValue = 1 - Math.abs(toSet - 270f) / 90f;
                    colorStart = 0.8f;
                    colorEnd = 1f;
                }
                // Example: toSet 225 gives sizeValue 1 − 45/90 = 0.5; with a maximum of 2.0 the
                // scale is (0.8 · 0.5 + 1.2) · scaleSize = 1.6 · scaleSize, and the tint is 0.9.
                float toScale = ((sizeEnd - sizeStart) * sizeValue + sizeStart) * this.scaleSize;
                float toColor = ((colorEnd - colorStart) * sizeValue + colorStart);
                // On the frame that sets targets, nothing moves; the values go into the target
                // maps for the glide.
                if (this.chooserInteraction == ChooserInteraction.SET_TARGETS_FOR_ANIMATE_IN) {
                    this.detailHeroTargets.put(unit, new Vector2(pos.x, pos.y));
                    this.detailHeroScaleTargets.put(unit.getData().getType(), toScale);
                    this.detailHeroColorTargets.put(unit.getData().getType(), toColor);
                } else {
                    // Height above the ground grows with scale: 0.8 · scale · flying height.
                    unit.setPosition(pos.x, pos.y, 0.8f * toScale * DisplayDataUtil.getFlyingHeight(unit.getData().getType()));
                    EventHelper.dispatchEvent(EventPool.createTempleUpdateEvent(unit, toScale, toColor));
                    this.heroPreviousScale.put(unit.getData().getType(), toScale);
                    this.heroPreviousColor.put(unit.getData().getType(), toColor);
                }
                TempVars.free(pos);
                i++;
            }
        }

        // Setting targets lasts exactly one frame.
        if (this.chooserInteraction == ChooserInteraction.SET_TARGETS_FOR_ANIMATE_IN) {
            this.setChooserInteraction(ChooserInteraction.ANIMATING_IN);
        }
        // A snap ends only once the offset is within one degree of its target.
        if (this.chooserInteraction == ChooserInteraction.SNAPPING) {
            if (this.frontUnit != null && Math.abs(this.chooserSnapDegreeTarget - this.degreeOffset) <= TempleEntryScreen.SNAP_TOLARANCE) {
                this.setChooserInteraction(ChooserInteraction.NONE);
            }
        } else {
            if (this.chooserInteraction == ChooserInteraction.NONE) {
                if (this.frontUnit != null && Math.abs(closestToFront - 270f) > TempleEntryScreen.SNAP_TOLARANCE) { //The front unit is off-center, snap to a slot
                    // A fling faster than half a screen width per second picks the neighbour: a
                    // rightward fling centres the left hero, a leftward one centres the right
                    // hero. Example: offset 20 with three heroes at 20, 140 and 260 and no fling
                    // gives target 270 − 260 + 20 = 30.
                    if (this.flingVelocity > 0.5f) {
                        this.chooserSnapDegreeTarget = 270 - closestToLeft + this.degreeOffset;
                    } else if (this.flingVelocity < -0.5f) {
                        this.chooserSnapDegreeTarget = 270 - closestToRight + this.degreeOffset;
                    } else {
                        this.chooserSnapDegreeTarget = 270 - closestToFront + this.degreeOffset;
                    }
                    this.setChooserInteraction(ChooserInteraction.SNAPPING);
                    // The fling is used up by this one snap.
                    this.flingVelocity = 0;
                }
            }
        }
        // The buttons and reward row depend on the front unit, so they are rebuilt only when it
        // changes, not every frame.
        if (oldFront != this.frontUnit) {
            this.layoutContent(); // Front unit changed, refresh the buttons
        }
    }

    /**
     * Picks the coffin look for a killed titan. In the owner's temple it is OPEN once collected
     * and CLOSED_GLOWING while claimable; for other players it is always CLOSED.
     */
    private void updateCoffinState(Unit unit, TitanTempleRoundData round) {
        if (this.isYourTemple()) {
            if (round.rewardCollected) {
                unit.setCoffinState(CoffinState.OPEN);
                // Adds the already-collected reward to the totals; this runs each time the method
                // sees a collected round.
                this.collectedRewards.add(round.reward);
                return;
            } else {
                unit.setCoffinState(CoffinState.CLOSED_GLOWING);
                return;
            }
        }
        unit.setCoffinState(CoffinState.CLOSED);
    }

    /**
     * DETAILS uses the base rate for every target, including heroes sliding off and the front hero
     * moving in.
     */
    private void updateDetailPositions(float delta) {
        this.moveHeroesToTargets(delta, BASE_LERP);
    }

    /**
     * Eases one unit's scale and tint from the last dispatched values toward the targets for its
     * type. Missing previous values and a missing tint target count as 1.
     */
    private void updateInterpolatedScale(Unit unit, float delta, float lerp) {
        Float targetScale = this.detailHeroScaleTargets.get(unit.getData().getType());
        Float previousScale = this.heroPreviousScale.get(unit.getData().getType());
        Float targetColor = this.detailHeroColorTargets.get(unit.getData().getType());
        Float previousColor = this.heroPreviousColor.get(unit.getData().getType());
        // Example: previous 1, target 2, delta 1/60, rate 2.5 gives 1 + 1 · 0.0417 ≈ 1.042.
        if (previousScale == null) {
            previousScale = 1f;
        }
        if (previousColor == null) {
            previousColor = 1f;
        }
        if (targetColor == null) {
            targetColor = 1f;
        }
        // Without a scale target, nothing is dispatched, not even a tint change.
        if (targetScale != null) {
            float size = MathUtils.lerp(previousScale, targetScale, delta * lerp);
            float color = MathUtils.lerp(previousColor, targetColor, delta * lerp);
            EventHelper.dispatchEvent(EventPool.createTempleUpdateEvent(unit, size, color));
            this.heroPreviousScale.put(unit.getData().getType(), size);
            this.heroPreviousColor.put(unit.getData().getType(), color);
        }
    }

    /**
     * Back from DETAILS returns to the chooser and consumes the press. Otherwise any fly text is
     * cleared and the base behaviour runs.
     */
    @Override
    public boolean backButtonPressed() {
        if (this.templeMode == TempleMode.DETAILS) {
            this.setTempleMode(TempleMode.CHOOSER);
            return true;
        }
        // The fly text lives on the stage rather than in this screen's layout, so it is cleared
        // here before leaving.
        if (this.flyTextTable != null) {
            this.flyTextTable.clear();
        }
        return super.backButtonPressed();
    }

    /**
     * Builds an empty raid scene for display only: idle AI, temple shadow, no fade on removal.
     * Sets up the camera and the background stage with a hidden spotlight.
     */
    @Override
    public void create() {
        super.create();
        // Seeded from the current time; this scene only displays idle units.
        this.raidInstance = new RaidInstance(new SeededRandom(System.currentTimeMillis()));
        this.raidInstance.setEnvType(EnvironmentType.CH7_COMBAT_SM);
        this.raidInstance.setFlag(SceneFlag.DEFENDERS_GREEN_EYES, false);
        this.raidInstance.setFlag(SceneFlag.TEMPLE_SHADOW, true);
        this.raidInstance.setFlag(SceneFlag.ONLY_IDLE_AI, true);
        this.raidInstance.setFlag(SceneFlag.DONT_FADE_ON_REMOVE, true);

        // Empty attacker and defender stage infos
        Array attackers = new Array();
        // Empty single-stage attacker and defender lists; initUnits later replaces the defender
        // list with the titans.
        Array stage1Heroes = new Array();
        attackers.add(stage1Heroes);
        Array defenders = new Array();
        Array heroes = new Array();
        defenders.add(heroes);

        this.raidInstance.setAttackerInfos(attackers);
        this.raidInstance.setStageDefenderInfos(defenders);

        // The player gets an empty Replay and is resumed at once so update can step the scene.
        this.player = new ReplayPlayer(new Replay(), this, this.raidInstance);
        this.player.resume();

        // Loaded once with LOAD_ONLY before the listeners are attached, then again with FULL after
        // the camera is set.
        this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.LOAD_ONLY);
        this.raidInstance.addSceneListener(this.repManager);

        SoundUtil.loadRaidInstance(this.raidInstance, this);
        this.raidInstance.addSceneListener(RPG.app.getSoundManager());

        // The larger screen dimension is the width and the smaller the height, whatever the
        // orientation at creation.
        this.orthoCam = new RaidCamera2D(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        // The camera's world size is 4000 by 3000 units; the oval and detail positions are
        // expressed in these units.
        this.orthoCam.setWorldSize(4000f, 3000f);
        // The scene updates before it first draws, so the render context needs the camera now.
        this.renderContext.setCamera(this.orthoCam);

        this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.FULL);
        this.repManager.createBackgroundStage();

        Image spot = new Image(this.skin.getDrawable("external_temple/external_temple/spotlight"));
        this.spotlight = new Table();
        this.spotlight.setFillParent(true);
        this.spotlight.add(spot).expand().top().width(UIHelper.pw(40f)).height(UIHelper.ph(50f)).padTop(BaseScreen.HEADER_HEIGHT - UIHelper.dp(10f));
        this.repManager.getBackgroundStage().addActor(this.spotlight);
        // The spotlight starts fully transparent; initUnits fades it in when data arrives.
        this.spotlight.getColor().a = 0f;
        // Marks the screen created only after the scene, camera and background are all set up.
        this.loadState = BaseScreen.LoadState.CREATED;
    }

    /**
     * Builds the header with an info button, the content stack, the arrows and the burst effect,
     * then enters LOADING, which lays out the doors.
     */
    @Override
    public void createUI() {
        this.contentStack = new Stack();

        // The header's title table carries the mode name until layoutContent replaces it with the
        // owner's name.
        this.header = new BaseScreenHeader(this.skin, false, UIHelper.HEADER_HEIGHT);
        this.headerLabel = Styles.createLabel(DisplayStringUtil.getGameModeDisplay(GameMode.TITAN_TEMPLE), Style.Fonts.Klepto_Shadow, 30, "white");
        Table titleTable = new Table();

        titleTable.setBackground(this.skin.getDrawable("base/textures/hud_texture"));
        titleTable.add(this.headerLabel);
        this.infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));

        this.infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                HowToPlayWindow window = new HowToPlayWindow(TempleEntryScreen.this.getHowToPlayType(), TempleEntryScreen.this.infoButton);
                window.show();
            }
        });

        titleTable.add(this.infoButton).size(BaseTitleScreen.INFO_BUTTON_SIZE);
        // Reset so setTempleMode adds the glow again for this freshly built button.
        this.infoButtonHasGlow = false;

        this.header.getContentArea().setActor(titleTable);

        // Content height is the full screen height minus the header, using at least HEADER_HEIGHT,
        // or the header's preferred height less 5dp when that is larger.
        float contentHeight = UIHelper.ph(100f);

        if (this.header != null) {
            contentHeight -= Math.max(this.header.getPrefHeight() - UIHelper.dp(5f), UIHelper.HEADER_HEIGHT);
        }

        // Returns iOS safe-area insets; x and y become the left and right padding below.
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        this.scaleSize = UNIT_SCALE_DEFAULT;
        // Insets are used only when x, y and z are all non-zero. This is the case that selects the
        // smaller unit scale.
        if (insets != null && insets.x != 0f && insets.y != 0f && insets.z != 0f) {
            this.left = insets.x;
            this.right = insets.y;
            this.scaleSize = UNIT_SCALE_IPHONE_X;
        }

        // Content is pinned to the bottom at the computed height; the header sits on top with a
        // 90% height cap.
        this.rootStack.add(new Container(this.contentStack).fill().height(contentHeight).bottom());
        this.rootStack.add(new Container(this.header).top().fillX().maxHeight(UIHelper.ph(90f)));

        PressableStack arrowRight = new PressableStack();
        arrowRight.add(new Image(this.skin.getDrawable("common/common/single_arrow_right"), Scaling.fit));
        // In CHOOSER the right arrow rotates by −1, which brings the hero on the right to the
        // front: with four heroes, the one at 0° moves to 270°. In DETAILS it moves to the next
        // hero in order.
        arrowRight.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (TempleEntryScreen.this.templeMode == TempleMode.DETAILS) {
                    TempleEntryScreen.this.rotate(1);
                } else {
                    TempleEntryScreen.this.rotate(-1);
                }
            }
        });
        PressableStack arrowLeft = new PressableStack();
        arrowLeft.add(new Image(this.skin.getDrawable("common/common/single_arrow_left"), Scaling.fit));
        arrowLeft.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Mirror of the right arrow: the left hero comes to the front in CHOOSER, the
                // previous hero is shown in DETAILS.
                if (TempleEntryScreen.this.templeMode == TempleMode.DETAILS) {
                    TempleEntryScreen.this.rotate(-1);
                } else {
                    TempleEntryScreen.this.rotate(1);
                }
            }
        });

        this.content = new Table();
        this.contentStack.add(this.content);

        this.arrowWrap = new Table();
        // Negative padding pushes the arrows slightly past the table edges; the inset padding
        // below keeps them inside the safe area.
        this.arrowWrap.add(arrowLeft).size(UIHelper.dp(50f)).expand().left().padLeft(UIHelper.dp(-5f));
        this.arrowWrap.add(arrowRight).size(UIHelper.dp(50f)).expand().right().padRight(UIHelper.dp(-5f));
        this.arrowWrap.padLeft(this.left).padRight(this.right);

        this.contentStack.add(this.arrowWrap);

        // Created paused; animateHeroDefeated plays it when the defeated titan is centred.
        this.promoteBurst = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ParticleType.UI_Chest_13642_FLASH), false).pause();
        this.promoteBurst.setColor(Colors.get("soft_orange"));
        this.promoteBurst.setPosition(UIHelper.pw(50f), UIHelper.ph(50f));
        this.promoteBurst.setScale(2.5f);
        this.root.addActor(this.promoteBurst);

        // Sets arrow visibility and builds the door layout.
        this.setTempleMode(TempleMode.LOADING);
    }

    @Override
    public void doCombatDone() {
    }

    @Override
    public void doCombatUpdate(long deltaMs) {

    }

    /**
     * Records the fling for the chooser snap. In DETAILS it also switches heroes directly:
     * leftward past half a screen per second shows the next hero, rightward the previous one.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Example: 1080 px/s on a 1080 px wide screen gives 1.0, above the 0.5 threshold.
        this.flingVelocity = velocityX / UIHelper.pw(100f);
        if (this.templeMode == TempleMode.DETAILS) {
            if (this.flingVelocity < -0.5f) {
                this.rotate(1);
                return true;
            } else if (this.flingVelocity > 0.5f) {
                this.rotate(-1);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns −1 before data has loaded.
     */
    public int getAttemptsLeft() {
        return this.data == null ? -1 : this.data.attemptsRemaining;
    }

    @Override
    protected com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        return this.orthoCam;
    }

    /**
     * Only the gesture detector receives input, and it forwards everything to this screen.
     */
    @Override
    public com.badlogic.gdx.InputProcessor[] getInputProcessors() {
        return new com.badlogic.gdx.InputProcessor[]{new GestureDetector(this)};
    }

    public TempleMode getMode() {
        return this.templeMode;
    }

    public long getTempleID() {
        return this.templeID;
    }

    public boolean hasRewardsToCollect() {
        return this.data == null ? false : this.anyRewardsToCollect(this.data.titans);
    }

    /**
     * Compares the owner's ID as a long with the current user's ID; false while data is null.
     */
    public boolean isYourTemple() {
        if (this.data != null && this.data.owner.iD.longValue() == RPG.app.getYourUser().getID()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean needs30FPSMinimum() {
        return true;
    }

    /**
     * Drags turn the carousel directly; they are ignored during the defeat delay, while doors
     * exist, in DETAILS, and while units glide back. Example: a drag of a quarter screen width
     * adds 90°.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (this.heroDefeatedAnimationPending || this.leftDoor != null || this.rightDoor != null) {
            return false;
        }
        if (this.templeMode == TempleMode.DETAILS) {
            return false;
        } else if (this.chooserInteraction == ChooserInteraction.ANIMATING_IN) {
            return false;
        }

        // Setting DRAGGING stops the snap logic from fighting the finger.
        this.degreeOffset += (deltaX / UIHelper.pw(100)) * 360f;
        this.setChooserInteraction(ChooserInteraction.DRAGGING);
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        if (this.heroDefeatedAnimationPending || this.leftDoor != null || this.rightDoor != null) {
            return false;
        }
        if (this.templeMode == TempleMode.DETAILS) {
            return false;
        } else if (this.chooserInteraction == ChooserInteraction.ANIMATING_IN) {
            return false;
        }
        // Returns false so the event is not marked as handled.
        this.setChooserInteraction(ChooserInteraction.NONE);
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    public void setHeroJustDefeated(UnitType heroJustDefeated) {
        this.heroJustDefeated = heroJustDefeated;
    }

    /**
     * On first show, or after a fight, it requests fresh data, clears the local reward state and
     * shows the doors. Otherwise it only rebuilds the layout.
     */
    @Override
    public void show() {
        super.show();
        if (this.header != null) {
            this.header.show();
        }
        // The reply arrives in updateFromNetwork, which leaves LOADING.
        if (this.requestDataOnShow) {
            GetTitanTempleData message = new GetTitanTempleData();
            message.templeID = this.templeID;
            this.game.getNetworkProvider().sendMessage(message);
            this.collectedRewards.clear();
            this.animatingReward = false;
            this.setTempleMode(TempleMode.LOADING);
            this.requestDataOnShow = false;
            this.spotlightTarget = 0f;
            this.heroDefeatedAnimationPending = false;
        } else {
            // No reload means initUnits will not run, so the defeat hint is dropped here instead.
            this.heroJustDefeated = null;
            this.layoutContent();
        }
    }

    /**
     * Chooser taps inside the vertical band act on the left, front or right hero. In DETAILS, a
     * tap outside the info column returns to the chooser.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (this.heroDefeatedAnimationPending || this.leftDoor != null || this.rightDoor != null) {
            return false;
        }
        switch (this.templeMode) {
            case CHOOSER:
                // Taps are ignored during a reward animation and outside the band between 30% and
                // 70% of screen height.
                if (this.animatingReward || y > TempleEntryScreen.CHOOSER_TOUCH_Y_MAX || y < TempleEntryScreen.CHOOSER_TOUCH_Y_MIN) {
                    return false;
                }
                // The centre zone opens or claims the front titan through the same path as the
                // Collect and View buttons.
                if (this.frontUnit != null && x > TempleEntryScreen.TOUCH_MID_MIN_X && x < TempleEntryScreen.TOUCH_MID_MAX_X) {
                    this.handleTapFrontUnit();
                } else if (this.leftUnit != null && x < TempleEntryScreen.TOUCH_MID_MIN_X) {
                    // The old front is forced to slide right, so the tapped left hero appears to
                    // come toward the centre.
                    this.forceMoveRightUnit = this.frontUnit;
                    this.frontUnit = this.leftUnit;
                    if (!this.hasReward(this.frontUnit)) {
                        this.setTempleMode(TempleMode.DETAILS);
                    } else {
                        // A left hero with a reward is rotated to the front instead of opened, so
                        // it can then be claimed from the centre; rotate(1) moves the hero near
                        // 180° to 270°.
                        this.rotate(1);
                    }
                } else if (this.rightUnit != null && x > TempleEntryScreen.TOUCH_MID_MAX_X) {
                    this.forceMoveLeftUnit = this.frontUnit;
                    this.frontUnit = this.rightUnit;
                    if (!this.hasReward(this.frontUnit)) {
                        this.setTempleMode(TempleMode.DETAILS);
                    } else {
                        this.rotate(-1);
                    }
                } else {
                    return false;
                }
                return true;
            case DETAILS:
                // Only taps left of 42% of screen width, outside the info column, go back; taps on
                // the column fall through to its widgets.
                if (x < UIHelper.pw(100f) - TempleEntryScreen.INFO_TABLE_WIDTH) {
                    this.setTempleMode(TempleMode.CHOOSER);
                    return true;
                }
        }
        return false;
    }

    /**
     * A touch in the chooser band sets DRAGGING and clears any old fling at once, so a snap in
     * progress stops under the finger.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (this.heroDefeatedAnimationPending || this.leftDoor != null || this.rightDoor != null) {
            return false;
        }
        if (this.templeMode == TempleMode.DETAILS) {
            return false;
        } else if (this.chooserInteraction == ChooserInteraction.ANIMATING_IN) {
            return false;
        } else if (y > TempleEntryScreen.CHOOSER_TOUCH_Y_MAX || y < TempleEntryScreen.CHOOSER_TOUCH_Y_MIN) {
            return false;
        }

        this.flingVelocity = 0;
        this.setChooserInteraction(ChooserInteraction.DRAGGING);
        // Returns false so the gesture detector still goes on to recognise the touch as a tap, pan
        // or fling.
        return false;
    }

    /**
     * Frame order: scene step, drag release, mode-specific placement, spotlight easing, expiry
     * check, then the base screen update.
     */
    @Override
    public void update(float delta) {
        this.player.update(delta);

        // A touch with no pan leaves DRAGGING set; once the finger lifts, this returns to NONE so
        // the snap logic can run.
        if (this.chooserInteraction == ChooserInteraction.DRAGGING && !Gdx.input.isTouched()) {
            this.setChooserInteraction(ChooserInteraction.NONE);
        }
        switch (this.templeMode) {
            case CHOOSER:
                this.updateChooserPositions(delta);
                break;
            case DETAILS:
                this.updateDetailPositions(delta);
                break;
        }
        if (this.spotlight != null) {
            // Eases the spotlight toward its target each frame at the current rate.
            this.spotlight.setX(MathUtils.lerp(this.spotlight.getX(), this.spotlightTarget, this.spotlightLerp * delta));
        }
        if (this.data != null) {
            // Rebuilds once when the temple crosses its expiry time, turning the timer into the
            // complete text and the Fight button gray.
            boolean shouldShowTempleComplete = this.data.expireTime < TimeUtil.serverTimeNow();
            if (shouldShowTempleComplete != this.lastLayoutShowsTempleComplete) {
                this.layoutContent();
            }
        }

        super.update(delta);
    }

    /**
     * Handles temple data and attack start/end messages; only messages for this screen's temple
     * are consumed.
     */
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof TitanTempleData) {
            this.data = (TitanTempleData) message;
            // initUnits runs while the mode is still LOADING, so hero positions are first set by
            // the chooser update after the switch.
            this.initUnits();
            this.setTempleMode(TempleMode.CHOOSER);
            // The doors open last, after the chooser layout is already behind them.
            this.openDoors();
            return true;
        }
        // Another player's attack on this temple turns the Fight button into the red "under
        // attack" button.
        if (message instanceof AddInProgressTempleAttack) {
            AddInProgressTempleAttack inProgress = (AddInProgressTempleAttack) message;
            if (inProgress.templeID == this.templeID) {
                if (this.data != null) {
                    this.data.attackInProgress = true;
                    this.layoutContent();
                }
                return true;
            }
        }
        if (message instanceof RemoveInProgressTempleAttack) {
            RemoveInProgressTempleAttack removed = (RemoveInProgressTempleAttack) message;
            if (removed.templeID == this.templeID) {
                if (this.data != null) {
                    this.data.attackInProgress = false;
                    // A kill reported by the server updates the round and turns the matching unit
                    // into a coffin straight away, without the delayed defeat animation.
                    if (removed.killed) {
                        TitanTempleRoundData roundData = this.getRoundData(removed.titan);
                        if (roundData != null) {
                            roundData.killed = true;
                            roundData.killedByUser = removed.killedByUser;
                            for (Unit unit : this.raidInstance.getDefenders()) {
                                if (unit.getData().getType() == removed.titan) {
                                    unit.setIsCoffin(true);
                                    this.updateCoffinState(unit, roundData);
                                    this.raidInstance.refreshUnitCoffin(unit);
                                }
                            }
                        }
                    }
                    // Rebuilt even without a kill, so the button leaves the "under attack" state.
                    this.layoutContent();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    /**
     * NONE may start a snap when the front is off-centre. DRAGGING follows the finger. SNAPPING
     * eases the offset. SET_TARGETS_FOR_ANIMATE_IN lasts one frame. ANIMATING_IN glides units back
     * from DETAILS.
     */
    enum ChooserInteraction {
        NONE,
        DRAGGING,
        SNAPPING,
        SET_TARGETS_FOR_ANIMATE_IN,
        ANIMATING_IN
    }

    /**
     * Read by other screens through getMode.
     */
    public enum TempleMode {
        LOADING,
        CHOOSER,
        DETAILS
    }

    /**
     * Touchable stack for one minion slot in DETAILS; the info widget system shows a mini stats
     * card for that minion.
     */
    class NPCToolTip extends Stack implements InfoWidgetProvider {
        private UnitData unitInfo;

        public NPCToolTip(UnitData info) {
            this.unitInfo = info;
            this.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        }

        @Override
        public Vector2 getInfoPosition() {
            // The card is anchored at the slot's horizontal centre, 20% up from its bottom, in
            // stage coordinates.
            return this.localToStageCoordinates(new Vector2(this.getWidth() / 2f, this.getHeight() * 0.2f));
        }

        @Override
        public InfoWidget getInfoWidget() {
            return new MiniUnitStatsCard(TempleEntryScreen.this.skin, this.unitInfo, this.getInfoPosition());
        }

        @Override
        public boolean isSticky() {
            // Returns true on every call; the sticky flag is handed to the info widget system that
            // shows the card.
            return true;
        }
    }
}
