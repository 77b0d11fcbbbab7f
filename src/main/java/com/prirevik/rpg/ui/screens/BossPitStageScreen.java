/*
 * Shows one boss's current stage in the boss pit mode. The screen has a live scene with the boss
 * model idling, a three-stage progress bar, the stage description and hero tags, and controls to
 * change difficulty, raid with a ticket, or continue to hero selection. create builds a
 * RaidInstance whose only defenders come from BossPitAttackScreen, and a ReplayPlayer on an empty
 * Replay that update advances each frame. createUI builds the header and an empty content table,
 * and every show calls layoutUI, which clears and rebuilds that content from the user's boss pit
 * data. layoutUI stores the computed BossState in previousBossState, so when a later show finds
 * the state changed from AVAILABLE to FLED or DEFEATED it plays a timed animation through the
 * shared tweenManager instead of drawing the static result. StageProgressBar is an inner Stack
 * whose fill eases toward a target percent each time it is drawn.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RaidCamera2D;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.IBossPit;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HeroTagPrefix;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.BossPitRaidOutcomeWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ReplayPlayer.PlayerListener only to host the idle scene; both combat callbacks are
 * empty.
 */
public class BossPitStageScreen extends BaseSceneScreen implements ReplayPlayer.PlayerListener {
    /**
     * Left inset of the content table, so the text sits to the right of the boss model; it also
     * sizes the polaroid and, scaled by 0.7 to 0.8, the fled cloud and fled text.
     */
    private static final float BOSS_LEFT_PADDING;
    /**
     * Edge length of the defeated text image, half of BOSS_LEFT_PADDING as set in the static
     * block.
     */
    private static final float DEFEATED_TEXT_SIZE;
    /**
     * Difficulties that are both visible and unlocked for this boss, gathered in layoutUI and
     * compared with the ordinal stored in prefs to decide hasNewDifficulty.
     */
    List<ModeDifficulty> availableDifficulties;
    /**
     * The signed-in user's boss pit progress, read once at construction; getBossState, layoutUI
     * and create take phase and completion data from it.
     */
    IBossPit bossPit;
    UnitType bossType;
    private Unit bossUnit;
    private Table content;
    ModeDifficulty difficulty;
    /**
     * True when any available difficulty has an ordinal above the one stored under
     * getHighestAvailableDifficultyKey; it drives the red dot on the difficulty button.
     */
    boolean hasNewDifficulty;
    private BaseScreenHeader header;
    private RPGButton infoButton;
    private RaidCamera2D orthoCam;
    private ReplayPlayer player;
    Preferences prefs;
    /**
     * State seen by the previous layoutUI call; null before the first layout, so the first show
     * always draws the static look without animation.
     */
    private BossState previousBossState;
    /**
     * Current state, recomputed on each layout; the continue listener reads it at click time, not
     * at build time.
     */
    BossState state;

    static {
        // Computed once at class load; for example, if UIHelper.pw(30) returned 300, the padding
        // would be 300 and the defeated text 150.
        float pw = UIHelper.pw(30.0f);
        BOSS_LEFT_PADDING = pw;
        DEFEATED_TEXT_SIZE = pw * 0.5f;
    }

    /**
     * Starts at difficulty ONE until layoutUI reads the saved choice, and registers the defeated
     * and fled sounds with requireAsset because the two animations play them.
     */
    public BossPitStageScreen(UnitType bossType) {
        super("BossPitStageScreen");
        this.previousBossState = null;
        this.bossPit = RPG.app.getYourUser().getBossPit();
        this.difficulty = ModeDifficulty.ONE;
        this.hasNewDifficulty = false;
        this.availableDifficulties = new ArrayList();
        this.bossType = bossType;
        requireAsset(Sounds.boss_pit_ui_defeated.getAsset(), Sound.class);
        requireAsset(Sounds.boss_pit_ui_fled.getAsset(), Sound.class);
    }

    /**
     * Builds one row of tags for a boss and stage index: for each HeroTagPrefix in enum order that
     * has tags, it adds a prefix label followed by one 30dp icon per tag.
     */
    private Table createBossPitTagTable(RPGSkin skin, UnitType bossType, int index) {
        Table table = new Table();
        Map<HeroTagPrefix, Array<HeroTag>> tags = BossPitStats.getTags(bossType, index);
        for (HeroTagPrefix prefix : HeroTagPrefix.values()) {
            Array<HeroTag> tagList = tags.get(prefix);
            // Expects the map from BossPitStats.getTags to hold an Array for every prefix; a
            // missing entry would make tagList null and throw here, while an empty one just skips
            // the prefix.
            if (!tagList.isEmpty()) {
                table.add(Styles.createLabel(DisplayStringUtil.getHeroTagPrefix(prefix), Style.Fonts.Klepto_Shadow, 16, "soft_blue")).padRight(UIHelper.dp(5.0f));
                Iterator<HeroTag> it = tagList.iterator();
                while (it.hasNext()) {
                    HeroTag tag = it.next();
                    table.add(UIHelper.getHeroTagGeneric(skin, tag, true, bossType, index)).size(UIHelper.dp(30.0f)).padRight(UIHelper.dp(8.0f));
                }
            }
        }
        return table;
    }

    /**
     * Plays the stage-three defeat sequence on the shared tweenManager. At 0s the boss is shown
     * and the bar sits at two thirds; at 0.5s the overlays are built and the defeated text shrinks
     * in; at 0.65s the boss is hidden, the polaroid appears, particles burst, the overlays shake
     * and the sound plays; at 1.0s the bar target rises to full; and at 1.4s the complete glow
     * runs with its star effect.
     */
    private void doDefeatedAnimation(final StageProgressBar stageProgress) {
        setBossOnScreen(true);
        // Setting both visual and target percent to 0.66 pins the fill at the end of stage two
        // with no easing, so the later setPercent(1.0) is the only visible fill.
        stageProgress.setVisualPercent(0.66f);
        stageProgress.setPercent(0.66f);
        Tween doDefeatedTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                // Everything in this callback is created at the 0.5s mark, so none of the defeat
                // overlays exist while the boss is first on screen.
                Image imgDefeated = new Image(BossPitStageScreen.this.skin.getDrawable(UIHelper.getBossPitDefeatedImage()), Scaling.fit);
                final Image imgPolaroid = new Image(BossPitStageScreen.this.skin.getDrawable(UIHelper.getBossPitPoloroid(BossPitStageScreen.this.bossType)), Scaling.fit);
                final Table polaroidTable = new Table();
                polaroidTable.setFillParent(true);
                // Same size and placement as the static defeated layout in layoutUI, so the
                // finished animation matches what a later show draws.
                polaroidTable.add(imgPolaroid).size(BossPitStageScreen.BOSS_LEFT_PADDING).expand().left().padLeft(0.0f).padBottom(UIHelper.ph(10.0f));
                BossPitStageScreen.this.content.addActor(polaroidTable);
                // The polaroid is laid out now but kept hidden until the outro callback reveals it
                // together with the particle burst.
                imgPolaroid.setVisible(false);
                Table toShake = new Table();
                toShake.add(imgDefeated);
                // A Table only applies its scale when transform is on; the origin at the middle of
                // the DEFEATED_TEXT_SIZE square makes it shrink toward its centre from 4x to 1x
                // over 0.15s.
                toShake.setTransform(true);
                toShake.setOrigin(BossPitStageScreen.DEFEATED_TEXT_SIZE / 2.0f, BossPitStageScreen.DEFEATED_TEXT_SIZE / 2.0f);
                toShake.setScale(4.0f);
                Tween scaleDownTween = Tween.to(toShake, 2, 0.15f).target(1.0f).ease(Linear.INOUT);
                BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) scaleDownTween);
                final Table defeatedTextTable = new Table();
                defeatedTextTable.setFillParent(true);
                defeatedTextTable.add(toShake).size(BossPitStageScreen.DEFEATED_TEXT_SIZE).expand().left().padLeft(BossPitStageScreen.BOSS_LEFT_PADDING * 0.25f).padBottom(UIHelper.ph(15.0f));
                BossPitStageScreen.this.content.addActor(defeatedTextTable);
                final ParticleEffectContainer defeatParticle = new ParticleEffectContainer(ParticleType.chests_open_GOLD_FX_TOP, false);
                // Paused so the gold burst waits for the outro instead of firing as soon as it is
                // added.
                defeatParticle.pause();
                defeatParticle.setEffectScale(1.5f);
                Table particleTable = new Table();
                particleTable.setFillParent(true);
                particleTable.add(defeatParticle).expand().left().padLeft(BossPitStageScreen.BOSS_LEFT_PADDING * 0.5f).padBottom(UIHelper.ph(5.0f));
                BossPitStageScreen.this.content.addActor(particleTable);
                // Delayed 0.15s after being added at 0.5s, so it fires at 0.65s, just as the
                // scale-down tween ends.
                Tween outroTween = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type2, aurelienribon.tweenengine.BaseTween<?> source2) {
                        // Removes the boss model at the moment the polaroid takes its place.
                        BossPitStageScreen.this.setBossOnScreen(false);
                        imgPolaroid.setVisible(true);
                        defeatParticle.play();
                        // Three tweens on the same value with delays of 0, 0.1 and 0.2s move it to
                        // +3dp, then -3dp, then back to 0, giving one short shake; the same is
                        // done for defeatedTextTable below.
                        Tween shake1 = Tween.to(polaroidTable, 4, 0.1f).target(UIHelper.dp(3.0f));
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake1);
                        Tween shake2 = Tween.to(polaroidTable, 4, 0.1f).delay(0.1f).target(UIHelper.dp(-3.0f));
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake2);
                        Tween shake3 = Tween.to(polaroidTable, 4, 0.1f).delay(0.2f).target(0.0f);
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake3);
                        Tween shake12 = Tween.to(defeatedTextTable, 4, 0.1f).target(UIHelper.dp(3.0f));
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake12);
                        Tween shake22 = Tween.to(defeatedTextTable, 4, 0.1f).delay(0.1f).target(UIHelper.dp(-3.0f));
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake22);
                        Tween shake32 = Tween.to(defeatedTextTable, 4, 0.1f).delay(0.2f).target(0.0f);
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake32);
                        // A second tween type on the defeated text goes to 6dp and back to 0 at
                        // 0.15s, layered on the shake above.
                        Tween shake4 = Tween.to(defeatedTextTable, 5, 0.05f).target(UIHelper.dp(6.0f));
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake4);
                        Tween shake5 = Tween.to(defeatedTextTable, 5, 0.05f).delay(0.15f).target(0.0f);
                        BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) shake5);
                        RPG.app.getSoundManager().playSound(Sounds.boss_pit_ui_defeated.getAsset());
                    }
                }).delay(0.15f);
                BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) outroTween);
            }
        }).delay(0.5f);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween) doDefeatedTween);
        // Fires at 1.0s, after the boss has gone, so the fill eases from two thirds to full and
        // then glows.
        Tween stageProgressTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                stageProgress.setPercent(1.0f);
                Tween completeTween = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type2, aurelienribon.tweenengine.BaseTween<?> source2) {
                        // An offset of 0 keeps the glow against the right end of the bar, over
                        // stage three, and true adds the star effect.
                        stageProgress.doCompleteAnimation(0.0f, true);
                    }
                }).delay(0.4f);
                BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) completeTween);
            }
        }).delay(1.0f);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween) stageProgressTween);
    }

    /**
     * Plays the sequence for a boss that left after its stage was finished; visibleBossStage is
     * the completed stage count that layoutUI computed, and it sets where the fill starts and
     * ends.
     */
    private void doFledAnimation(final int visibleBossStage, final StageProgressBar stageProgress) {
        setBossOnScreen(true);
        String animation = null;
        // Only three boss types have a fled animation; any other type skips the model animation,
        // and only the overlays and bar run.
        switch (this.bossType) {
            case NPC_GIANT_PLANT:
                animation = "flee_start";
                break;
            case NPC_GOLD_COLOSSUS:
                animation = "jump";
                break;
            case NPC_EVIL_WIZARD:
                animation = "flee_start";
                break;
            default:
                break;
        }
        // The model is animated only if the boss unit was found in create and has an animation
        // element.
        if (animation != null && this.bossUnit != null && this.bossUnit.getAnimationElement() != null) {
            AnimateAction animateAction = ActionPool.createAnimateAction(this.bossUnit, animation, 1, false);
            if (this.bossType == UnitType.NPC_GOLD_COLOSSUS) {
                // The gold colossus jump starts at an offset into the clip and with the model
                // turned to yaw 180 before the action is queued.
                animateAction.setOffset(0.13333334f);
                this.bossUnit.setYaw(180.0f);
            }
            this.bossUnit.addSimAction(animateAction, false);
        }
        final Image cloud = new Image(this.skin.getDrawable("external_boss_pit/external_boss_pit/fled_icon"), Scaling.fit);
        Table cloudTable = new Table();
        cloudTable.setFillParent(true);
        cloudTable.add(cloud).size(BOSS_LEFT_PADDING * 0.8f).expand().left().padLeft(BOSS_LEFT_PADDING * 0.2f).padBottom(UIHelper.ph(20.0f));
        this.content.addActor(cloudTable);
        // The cloud and text are laid out now at alpha 0 so that only a fade tween is needed to
        // reveal them.
        cloud.getColor().a = 0.0f;
        final Image fled = new Image(this.skin.getDrawable("external_boss_pit/external_boss_pit/fled"), Scaling.fit);
        Table fledTable = new Table();
        fledTable.setFillParent(true);
        fledTable.add(fled).size(BOSS_LEFT_PADDING * 0.7f).expand().left().padLeft(BOSS_LEFT_PADDING * 0.1f).padBottom(UIHelper.ph(20.0f));
        this.content.addActor(fledTable);
        fled.getColor().a = 0.0f;
        // The smoke is placed at fixed x and y instead of in a table cell and paused until the
        // 0.6s mark.
        final ParticleEffectContainer whooshEffect = new ParticleEffectContainer(ParticleType.FledSmoke);
        whooshEffect.setX(BOSS_LEFT_PADDING / 2.0f);
        whooshEffect.setY(UIHelper.ph(50.0f));
        whooshEffect.setEffectScale(1.25f);
        whooshEffect.pause();
        this.content.addActor(whooshEffect);
        // At 0.6s the smoke plays, the boss is hidden and the sound plays; the cloud and text then
        // fade to full alpha over 0.1s after a further 1.0s delay, at about 1.6s.
        Tween whooshTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                whooshEffect.play();
                BossPitStageScreen.this.setBossOnScreen(false);
                Tween cloudFade = Tween.to(cloud, 3, 0.1f).delay(1.0f).target(1.0f);
                BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) cloudFade);
                Tween fledFade = Tween.to(fled, 3, 0.1f).delay(1.0f).target(1.0f);
                BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) fledFade);
                RPG.app.getSoundManager().playSound(Sounds.boss_pit_ui_fled.getAsset());
            }
        }).delay(0.6f);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween) whooshTween);
        // Start the fill at the previous stage so it animates up to the current one.
        stageProgress.setVisualPercent(0.33f * (visibleBossStage - 1));
        // At 0.5s the target becomes one third per completed stage; for example, visibleBossStage
        // 2 eases the fill from 0.33 to 0.66.
        Tween stageProgressTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                stageProgress.setPercent(0.33f * visibleBossStage);
            }
        }).delay(0.5f);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween) stageProgressTween);
        // At 0.9s the glow runs without the star effect, shifted left from the right end so it
        // covers the stage just completed.
        Tween completeTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                int i = visibleBossStage;
                // The glow is right-aligned and 0.37 of the label width wide, so padding it right
                // by 0.66 of that width puts it over stage one, and by 0.33 over stage two.
                if (i == 1) {
                    stageProgress.doCompleteAnimation(stageProgress.getContentPrefWidth() * 0.66f, false);
                } else {
                    stageProgress.doCompleteAnimation(stageProgress.getContentPrefWidth() * 0.33f, false);
                }
            }
        }).delay(0.9f);
        this.tweenManager.add((aurelienribon.tweenengine.BaseTween) completeTween);
    }

    /**
     * Checks raid eligibility in a fixed order: VIP feature, raid ticket, three stars on this
     * stage at the current difficulty, then daily chances. Only the first failing check shows its
     * message; if all pass, the raid outcome window is built for this stage and difficulty.
     */
    private void doRaid(int index) {
        User user = RPG.app.getYourUser();
        int remainingChances = RPG.app.getYourUser().getDailyChances("bossPit");
        boolean hasVIP = VIPStats.getValue(user.getVIPLevel(), VIPFeature.RAID_BOSS_PIT) > 0;
        boolean raidStars = user.getBossPitStars(this.bossType, this.difficulty, index) >= 3;
        boolean hasTicket = user.getItemAmount(ItemType.RAID_TICKET) > 0;
        if (!hasVIP) {
            // The upsell is given the VIP level that unlocks boss pit raids, so a user without VIP
            // sees it even when they also lack tickets or stars.
            new VIPUpsellWindow(VIPStats.getUnlockLevel(VIPFeature.RAID_BOSS_PIT), Strings.UNLOCK_BOSS_PIT_RAID.toString()).show();
        } else if (!hasTicket) {
            new VIPUpsellWindow(-1, Strings.VIP_BENEFIT_MORE_RAID_TICKETS.toString()).show();
        } else if (!raidStars) {
            // The error names the currently selected difficulty, because stars are counted per
            // difficulty as well as per stage.
            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.BOSS_RAID_DIFFICULTY_STARS_REQUIREMENT.format(DisplayStringUtil.getModeDifficultyString(this.difficulty)));
        } else if (remainingChances <= 0) {
            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CHOOSE_DIFFICULTY_NO_ATTEMPTS);
        } else {
            BossPitRaidOutcomeWindow bossPitRaidOutcomeWindow = new BossPitRaidOutcomeWindow(this.bossType, index, this.difficulty);
            bossPitRaidOutcomeWindow.setup();
        }
    }

    /**
     * DEFEATED when this boss is in the completed list or when phase 2, the last stage, is
     * complete; FLED when the current phase is complete but the boss is not in that list;
     * otherwise AVAILABLE. For example, phase 1 complete with the boss not listed gives FLED, and
     * phase 2 complete gives DEFEATED either way.
     */
    private BossState getBossState(UnitType bossType) {
        if (this.bossPit.getCurrentCompletedBosses().contains(bossType) || (this.bossPit.getCurrentPhase() == 2 && this.bossPit.isCurrentPhaseComplete())) {
            return BossState.DEFEATED;
        }
        if (this.bossPit.isCurrentPhaseComplete()) {
            return BossState.FLED;
        }
        return BossState.AVAILABLE;
    }

    /**
     * Stacks three layers: the difficulty button, a label raised above it, and the difficulty icon
     * at the left edge. The red dot uses hasNewDifficulty, so layoutUI must compute that before
     * calling this.
     */
    private Stack getDifficultyButtonStack() {
        Stack difficultyStack = new Stack();
        WrappedLabel changeDiff = Styles.createLabel("Change Difficulty", Style.Fonts.Klepto_Shadow, 16, "white");
        Button diffButton = Styles.createTextButton(this.skin, DisplayStringUtil.getModeDifficultyString(this.difficulty), Style.Fonts.Klepto_Shadow, 12, ButtonColor.ORANGE);
        UIHelper.addRedDot(this.skin, diffButton, true, 0.0f).setVisible(this.hasNewDifficulty);
        // The listener pair receives this screen so the difficulty window can act on it.
        diffButton.addListener(new BossPitDifficultyButtonListener(this, new BossPitDifficultyChosenListener(this)));
        RPGImage colosseumImage = new RPGImage(this.skin.getDrawable(UIHelper.getModeDifficultyIcon(this.difficulty)));
        Table colosseumWrapper = new Table();
        colosseumWrapper.add(colosseumImage).size(UIHelper.dp(35.0f)).expandX().left().padLeft(UIHelper.dp(-5.0f));
        Table extraWrapper = new Table();
        extraWrapper.add(diffButton).minWidth(UIHelper.dp(150.0f));
        Table labelWrapper = new Table();
        // Padding the label by the button's height lifts it above the button, because each Stack
        // layer fills the same area.
        labelWrapper.add(changeDiff).padBottom(diffButton.getHeight());
        difficultyStack.add(extraWrapper);
        difficultyStack.add(labelWrapper);
        difficultyStack.add(colosseumWrapper);
        return difficultyStack;
    }

    /**
     * Message for the continue button when the boss cannot be fought; AVAILABLE and
     * NO_CHANCES_LEFT give an empty string, but the listener only calls this when the state is not
     * AVAILABLE.
     */
    private CharSequence getErrorString(BossState state) {
        switch (state) {
            case DEFEATED:
                return Strings.BOSS_PIT_DEFEATED_ERROR;
            case FLED:
                return Strings.BOSS_PIT_FLED_ERROR;
            default:
                return "";
        }
    }

    /**
     * Prefs key for the highest difficulty already seen, built from user ID, mode name and unit
     * type name, so each user and boss has its own entry.
     */
    public static String getHighestAvailableDifficultyKey(GameMode mode, UnitType unitType) {
        return "highestAvailableDifficulty_" + RPG.app.getYourUser().getID() + "_" + mode.name() + "_" + unitType.name();
    }

    /**
     * A difficulty above the boss pit's current cap is rejected before Unlockables is asked; the
     * continue listener repeats the cap test to choose which message to show.
     */
    private boolean isModeUnlocked(ModeDifficulty modeDifficulty) {
        if (RPG.app.getYourUser().getBossPit().getCurrentDifficultyCap().ordinal() < modeDifficulty.ordinal()) {
            return false;
        }
        return Unlockables.isBossPitUnlocked(RPG.app.getYourUser(), this.bossType, modeDifficulty);
    }

    /**
     * Rebuilds the whole screen body from current data on each show. It computes the boss state
     * and completed stage count, chooses between an animation and a static overlay, lays out the
     * title, bar, description and tags, and, unless the boss is defeated, adds the difficulty,
     * stars, raid and continue controls.
     */
    final void layoutUI() {
        float topPadding = 0.0f;
        float botPadding = UIHelper.dp(5.0f);
        Vector3 bounds = RPG.app.getIOSSafeAreaInsets();
        // Safe-area insets are used only when x, y and z are all non-zero; the top inset then pads
        // the right of the description and the bottom inset pads the raid row.
        if (bounds != null && bounds.x != 0.0f && bounds.y != 0.0f && bounds.z != 0.0f) {
            topPadding = bounds.y;
            botPadding = bounds.z;
        }
        // Both the content and the background stage are cleared, because the title table is added
        // to the background stage and every show rebuilds it.
        this.content.clearChildren();
        this.repManager.getBackgroundStage().clear();
        this.prefs = com.badlogic.gdx.Gdx.app.getPreferences("rpgPrefs");
        this.hasNewDifficulty = false;
        // The difficulty is re-read on each layout, so a choice saved from the difficulty window
        // takes effect on the next show.
        this.difficulty = UserPref.getDifficulty(GameMode.BOSS_PIT, this.bossType);
        for (ModeDifficulty diff : ModeDifficulty.valuesCached()) {
            if (DifficultyModeHelper.isBossDifficultyVisible(this.bossType, diff) && Unlockables.isBossPitUnlocked(RPG.app.getYourUser(), this.bossType, diff)) {
                this.availableDifficulties.add(diff);
            }
        }
        // With no stored value the highest seen ordinal counts as 0, so any available difficulty
        // past the first ordinal counts as new; for example, stored 1 with ordinals 0, 1 and 2
        // available gives true, because 2 is greater than 1.
        int highestAvailableDiffOrdinal = 0;
        if (this.prefs.contains(getHighestAvailableDifficultyKey(GameMode.BOSS_PIT, this.bossType))) {
            highestAvailableDiffOrdinal = this.prefs.getInteger(getHighestAvailableDifficultyKey(GameMode.BOSS_PIT, this.bossType));
        }
        Iterator<ModeDifficulty> it = this.availableDifficulties.iterator();
        while (it.hasNext()) {
            ModeDifficulty diff2 = it.next();
            if (diff2.ordinal() > highestAvailableDiffOrdinal) {
                this.hasNewDifficulty = true;
            }
        }
        // The phase index is 0-based, matching setCurrentStage, and is the stage index passed for
        // the description, tags, stars, raid and hero chooser.
        int bossPhaseIndex = this.bossPit.getPhase(this.bossType);
        this.state = getBossState(this.bossType);
        StageProgressBar stageProgress = new StageProgressBar();
        stageProgress.setCurrentStage(bossPhaseIndex);
        // Counts completed stages: the phase index plus one once this phase or this boss is done.
        // For example, phase 1 complete gives 2 and a fill of 0.66.
        int visibleBossStage = bossPhaseIndex;
        if (this.bossPit.isCurrentPhaseComplete() || this.bossPit.getCurrentCompletedBosses().contains(this.bossType)) {
            visibleBossStage++;
        }
        // Animations run only when the previous layout saw AVAILABLE, that is, after returning
        // from a fight on this screen; any other case draws the static result.
        if (this.previousBossState != null && this.previousBossState == BossState.AVAILABLE && this.state == BossState.FLED) {
            doFledAnimation(visibleBossStage, stageProgress);
        } else if (this.previousBossState != null && this.previousBossState == BossState.AVAILABLE && this.state == BossState.DEFEATED) {
            doDefeatedAnimation(stageProgress);
        } else if (this.state == BossState.FLED) {
            setBossOnScreen(false);
            Image cloud = new Image(this.skin.getDrawable("external_boss_pit/external_boss_pit/fled_icon"), Scaling.fit);
            Table cloudTable = new Table();
            cloudTable.setFillParent(true);
            cloudTable.add(cloud).size(BOSS_LEFT_PADDING * 0.8f).expand().left().padLeft(BOSS_LEFT_PADDING * 0.2f).padBottom(UIHelper.ph(20.0f));
            this.content.addActor(cloudTable);
            Image fledText = new Image(this.skin.getDrawable("external_boss_pit/external_boss_pit/fled"), Scaling.fit);
            Table fledTextTable = new Table();
            fledTextTable.setFillParent(true);
            fledTextTable.add(fledText).size(BOSS_LEFT_PADDING * 0.7f).expand().left().padLeft(BOSS_LEFT_PADDING * 0.1f).padBottom(UIHelper.ph(20.0f));
            this.content.addActor(fledTextTable);
            // The target is set and then snapped, so a static layout shows its fill at once
            // without easing up from 0.
            stageProgress.setPercent(visibleBossStage * 0.33f);
            stageProgress.updateFillInstantly();
        } else if (this.state == BossState.DEFEATED) {
            setBossOnScreen(false);
            Image polaroid = new Image(this.skin.getDrawable(UIHelper.getBossPitPoloroid(this.bossType)), Scaling.fit);
            Table polaroidTable = new Table();
            polaroidTable.setFillParent(true);
            polaroidTable.add(polaroid).size(BOSS_LEFT_PADDING).expand().left().padLeft(0.0f).padBottom(UIHelper.ph(10.0f));
            this.content.addActor(polaroidTable);
            Image defeated = new Image(this.skin.getDrawable(UIHelper.getBossPitDefeatedImage()), Scaling.fit);
            Table defeatedTextTable = new Table();
            defeatedTextTable.setFillParent(true);
            defeatedTextTable.add(defeated).size(DEFEATED_TEXT_SIZE).expand().left().padLeft(BOSS_LEFT_PADDING * 0.25f).padBottom(UIHelper.ph(15.0f));
            this.content.addActor(defeatedTextTable);
            stageProgress.setPercent(visibleBossStage * 0.33f);
            stageProgress.updateFillInstantly();
        } else {
            setBossOnScreen(true);
            stageProgress.setPercent(visibleBossStage * 0.33f);
            stageProgress.updateFillInstantly();
        }
        // Copied into a final local so the raid and continue listeners can capture it.
        final int bossStage = bossPhaseIndex;
        // Finished states use the stage-complete text, and an available boss uses the normal stage
        // description.
        String description = (this.state == BossState.DEFEATED || this.state == BossState.FLED) ? DisplayStringUtil.getBossPitStageCompleteDescription(this.bossType, bossPhaseIndex) : DisplayStringUtil.getBossPitStageDescription(this.bossType, bossPhaseIndex);
        WrappedLabel descriptionLabel = Styles.createWrappedLabel(description, Style.Fonts.Swanse_Shadow, 16, 8);
        Table commonTagTable = createBossPitTagTable(this.skin, this.bossType, bossPhaseIndex);
        Table descriptionTable = new Table();
        descriptionTable.add(descriptionLabel).expandX().fillX().pad(UIHelper.dp(5.0f)).padRight(topPadding);
        Stack descriptionStack = new Stack();
        descriptionStack.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
        descriptionStack.add(descriptionTable);
        WrappedLabel title = Styles.createLabel(DisplayStringUtil.getUnitString(this.bossType) + " " + DisplayStringUtil.getBossPitTagline(this.bossType), Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        Table titleTable = new Table();
        titleTable.add(title).expandX().left();
        Table totalTitleTable = new Table();
        totalTitleTable.setFillParent(true);
        totalTitleTable.add(titleTable).expand().left().top().padTop(UIHelper.HEADER_HEIGHT + UIHelper.dp(10.0f)).padLeft(BOSS_LEFT_PADDING + UIHelper.dp(5.0f));
        this.repManager.getBackgroundStage().addActor(totalTitleTable);
        Table contentTable = new Table();
        contentTable.add(title).expandX().left();
        contentTable.row();
        contentTable.add(stageProgress).expandX().left().padTop(UIHelper.dp(5.0f)).padLeft(UIHelper.dp(-5.0f));
        contentTable.row();
        contentTable.add(descriptionStack).expandX().fillX().padTop(UIHelper.dp(5.0f));
        contentTable.row();
        contentTable.add(commonTagTable).expand().top().left().padTop(UIHelper.dp(10.0f));
        // Read once here to choose button colours; the continue listener reads the count again
        // when clicked.
        int chances = RPG.app.getYourUser().getDailyChances("bossPit");
        DFTextButton.DFTextButtonStyle gray = new DFTextButton.DFTextButtonStyle(this.skin.getDrawable(ButtonColor.GRAY.up), this.skin.getDrawable(ButtonColor.GRAY.down), Style.Fonts.Klepto_Shadow.getFontName(), 16, WrappedLabel.FontStyle.SHADOW);
        DFTextButton.DFTextButtonStyle orange = new DFTextButton.DFTextButtonStyle(this.skin.getDrawable(ButtonColor.ORANGE.up), this.skin.getDrawable(ButtonColor.ORANGE.down), Style.Fonts.Klepto_Shadow.getFontName(), 16, WrappedLabel.FontStyle.SHADOW);
        boolean buttonState = false;
        // The raid button stays clickable whatever style it gets, because doRaid repeats the
        // checks and explains which one failed.
        Button raidButton = Styles.createTextButton(this.skin, Strings.RAID_X.format(1), Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
        raidButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                BossPitStageScreen.this.doRaid(bossStage);
            }
        });
        ItemIcon itemIcon = new ItemIcon(this.skin);
        itemIcon.setType(ItemType.RAID_TICKET);
        // Showing zero and one counts keeps the ticket total visible even when the user has none
        // or only one.
        itemIcon.setShowZeroCount(true);
        itemIcon.setShowOneCount(true);
        itemIcon.setItemCount(RPG.app.getYourUser().getItemAmount(ItemType.RAID_TICKET));
        Table raidTable = new Table();
        raidTable.add(itemIcon).size(UIHelper.dp(35.0f)).padBottom(botPadding);
        raidTable.add(raidButton).minWidth(UIHelper.dp(90.0f)).padBottom(botPadding);
        User user = RPG.app.getYourUser();
        boolean enoughVIPForRaid = VIPStats.getValue(user.getVIPLevel(), VIPFeature.RAID_BOSS_PIT) > 0;
        boolean raidStars = user.getBossPitStars(this.bossType, this.difficulty, bossPhaseIndex) >= 3;
        boolean hasTicket = user.getItemAmount(ItemType.RAID_TICKET) > 0;
        // Orange only if the boss is available and all of doRaid's conditions hold; otherwise
        // gray.
        if (this.state == BossState.AVAILABLE && chances > 0 && enoughVIPForRaid && raidStars && hasTicket) {
            buttonState = true;
        }
        DFTextButton.DFTextButtonStyle raidStyle = gray;
        if (buttonState) {
            raidStyle = orange;
        }
        raidButton.setStyle(raidStyle);
        RPGSkin rPGSkin = this.skin;
        GenericString genericString = Strings.CONTINUE;
        // The colour only hints at the state; the button is still clickable, and the listener
        // gives the reason when it cannot proceed.
        ButtonColor buttonColor = (this.state == BossState.AVAILABLE && chances > 0) ? ButtonColor.BLUE : ButtonColor.GRAY;
        Button continueButton = Styles.createTextButton(rPGSkin, genericString, 14, buttonColor);
        continueButton.setName(UIComponentName.BOSS_PIT_STATE_CONTINUE_BUTTON.name());
        // Checks run in order: daily boss pit chances, boss state, difficulty unlock, the mode's
        // chance key, then cooldown, and only if all pass is the hero chooser pushed for this
        // stage and difficulty.
        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (RPG.app.getYourUser().getDailyChances("bossPit") <= 0) {
                    BossPitStageScreen.this.showInfoNotif(Strings.BOSS_PIT_NO_CHANCES_LEFT);
                } else if (BossPitStageScreen.this.state != BossState.AVAILABLE) {
                    BossPitStageScreen bossPitStageScreen = BossPitStageScreen.this;
                    bossPitStageScreen.showInfoNotif(bossPitStageScreen.getErrorString(bossPitStageScreen.state));
                } else {
                    String key = DifficultyModeHelper.getChanceKey(GameMode.BOSS_PIT);
                    CooldownType cooldownType = DifficultyModeHelper.getCooldownType(GameMode.BOSS_PIT);
                    if (!BossPitStageScreen.this.isModeUnlocked(BossPitStageScreen.this.difficulty)) {
                        // A difficulty above the cap gets the too-late message; below the cap, the
                        // lock must come from a team level requirement, which is named together
                        // with the level needed.
                        if (BossPitStageScreen.this.difficulty.ordinal() > RPG.app.getYourUser().getBossPit().getCurrentDifficultyCap().ordinal()) {
                            BossPitStageScreen.this.showInfoNotif(Strings.BOSS_PIT_DIFFICULTY_TOO_LATE);
                            return;
                        }
                        Unlockable reason = Unlockable.getUnlockableForBossPit(BossPitStageScreen.this.bossType, BossPitStageScreen.this.difficulty);
                        BossPitStageScreen.this.showInfoNotif(Strings.TEAM_LEVEL_LOCKED.format(DisplayStringUtil.getUnlockableString(reason), Integer.valueOf(Unlockables.getTeamLevelReq(reason))).toString());
                        return;
                    } else if (key != null && RPG.app.getYourUser().getDailyChances(key) <= 0) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CHOOSE_DIFFICULTY_NO_ATTEMPTS);
                        return;
                    } else {
                        // Remaining cooldown is the stored end minus server time, treated as 0
                        // when the mode has no cooldown type; any positive value blocks entry.
                        long cooldown = cooldownType == null ? 0L : RPG.app.getYourUser().getCooldownEnd(cooldownType) - TimeUtil.serverTimeNow();
                        if (cooldown > 0) {
                            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CHOOSE_DIFFICULTY_WAIT_COOLDOWN);
                            return;
                        } else {
                            RPG.app.getScreenManager().pushScreen(new BossPitHeroChooserScreen(BossPitStageScreen.this.bossType, bossStage, BossPitStageScreen.this.difficulty, false));
                            return;
                        }
                    }
                }
            }
        });
        Stack difficultyButtonStack = getDifficultyButtonStack();
        // The left padding leaves room for the boss model or polaroid drawn at the left of the
        // scene.
        this.content.add(contentTable).expand().fill().padLeft(BOSS_LEFT_PADDING).padRight(UIHelper.dp(15.0f)).padTop(UIHelper.dp(5.0f));
        // A defeated boss gets only a 10dp spacer row and no difficulty, star, raid or continue
        // controls.
        if (this.state != BossState.DEFEATED) {
            int maxChances = DailyActivityHelper.getMaxDailyChances(RPG.app.getYourUser(), "bossPit");
            int chancesLeft = RPG.app.getYourUser().getDailyChances("bossPit");
            String color = chancesLeft > 0 ? "green" : "soft_red";
            Label chancesLabel = Styles.createLabel(Strings.ELITE_CHANCES_LEFT.format(color, Integer.valueOf(chancesLeft), Integer.valueOf(maxChances)), Style.Fonts.Klepto_Shadow, 14);
            // The chances label is still laid out when the boss has fled but kept invisible, so
            // the continue button keeps its position.
            chancesLabel.setVisible(this.state != BossState.FLED);
            Table chancesTable = new Table();
            chancesTable.add(chancesLabel).padTop(UIHelper.dp(-15.0f));
            chancesTable.row();
            chancesTable.add(continueButton).minWidth(UIHelper.pw(20.0f)).pad(UIHelper.dp(5.0f)).right().padBottom(UIHelper.dp(7.0f));
            Table starsTable = new Table();
            Array<Image> stars = new Array<>();
            // Each star is drawn over a placeholder in a Stack, so hiding a star leaves the empty
            // slot showing.
            for (int i = 0; i < 3; i++) {
                Stack starHolder = new Stack();
                Image star = new Image(this.skin.getDrawable("base/icons_test/star"));
                stars.add(star);
                starHolder.add(new Image(this.skin.getDrawable("base/icons_test/star_placeholder")));
                starHolder.add(star);
                starsTable.add(starHolder).expand().size(UIHelper.dp(25.0f)).padTop(UIHelper.dp(7.0f));
            }
            // Stars shown are for this boss, stage and selected difficulty; for example, 2 shows
            // the first two and leaves the third as a placeholder.
            int numStars = user.getBossPitStars(this.bossType, this.difficulty, bossPhaseIndex);
            int ind = 0;
            Iterator<Image> it2 = stars.iterator();
            while (it2.hasNext()) {
                Image star2 = it2.next();
                star2.setVisible(ind < numStars);
                ind++;
            }
            Table bottomTable = new Table();
            bottomTable.add(difficultyButtonStack).padRight(UIHelper.dp(10.0f));
            bottomTable.add(starsTable).padRight(UIHelper.dp(20.0f)).padBottom(UIHelper.dp(13.0f));
            bottomTable.add(raidTable);
            bottomTable.add(chancesTable).right();
            this.content.row();
            this.content.add(bottomTable);
        } else {
            this.content.row();
            this.content.add().height(UIHelper.dp(10.0f));
        }
        // Developer builds add buttons that push the hero chooser for stages 0 to 2, labelled 1 to
        // 3, without any of the continue button's checks.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            Table debugTable = new Table();
            for (int i2 = 0; i2 < 3; i2++) {
                Button debugStageWinButton = Styles.createTextButton(this.skin, "Test Stage " + (i2 + 1), 14, ButtonColor.ORANGE);
                final int stageReference = i2;
                debugStageWinButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        RPG.app.getScreenManager().pushScreen(new BossPitHeroChooserScreen(BossPitStageScreen.this.bossType, stageReference, BossPitStageScreen.this.difficulty, false));
                    }
                });
                debugTable.add(debugStageWinButton);
            }
            Table debugTableHolder = new Table();
            debugTableHolder.setFillParent(true);
            debugTableHolder.add(debugTable).expand().bottom().left().padLeft(UIHelper.dp(45.0f)).padBottom(UIHelper.dp(55.0f));
            this.content.addActor(debugTableHolder);
        }
        // Saved at the end, so the next show can spot an AVAILABLE to FLED or DEFEATED change and
        // animate it.
        this.previousBossState = this.state;
    }

    /**
     * Does nothing when create found no boss unit. Showing the boss places it at a per-type offset
     * from the playable bounds, and hiding it moves it far below view instead of removing it from
     * the scene.
     */
    private void setBossOnScreen(boolean isOn) {
        if (this.bossUnit == null) {
            return;
        }
        if (isOn) {
            switch (this.bossType) {
                case NPC_GIANT_PLANT:
                    this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 280.0f, -1000.0f);
                    return;
                case NPC_GOLD_COLOSSUS:
                    this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 320.0f, -1250.0f);
                    return;
                default:
                    this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 240.0f, -1000.0f);
                    return;
            }
        }
        // Park the boss far below the visible area.
        this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 350.0f, -15000.0f);
    }

    @Override
    public void create() {
        super.create();
        // The environment and defenders come from the stage at creation time; layoutUI reads the
        // phase again on each show.
        int currentStage = this.bossPit.getPhase(this.bossType);
        // Seeded from the clock, since the scene only plays idle animations.
        this.raidInstance = new RaidInstance(new SeededRandom(System.currentTimeMillis()));
        this.raidInstance.setEnvType(DisplayDataUtil.getBossPitEnvironmentType(this.bossType, currentStage));
        this.raidInstance.setFlag(SceneFlag.ONLY_IDLE_AI, true);
        this.raidInstance.setFlag(SceneFlag.DONT_FADE_ON_REMOVE, true);
        this.raidInstance.setFlag(SceneFlag.DONT_SKEW_WORLD, true);
        // One empty attacker wave, so the scene holds only the boss side.
        Array attackers = new Array();
        attackers.add(new Array());
        // Defenders are always built at difficulty ONE, whatever difficulty the user has chosen.
        Array defenders = BossPitAttackScreen.createDefenders(this.bossType, currentStage, ModeDifficulty.ONE);
        this.raidInstance.setAttackerInfos(attackers);
        this.raidInstance.setStageDefenderInfos(defenders);
        // The replay player wraps an empty Replay and is resumed so that update can drive the
        // scene's actions.
        this.player = new ReplayPlayer(new Replay(), this, this.raidInstance);
        this.player.resume();
        // The instance is loaded in LOAD_ONLY mode before the camera exists and again in FULL mode
        // after the render context has the camera.
        this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.LOAD_ONLY);
        this.raidInstance.addSceneListener(this.repManager);
        SoundUtil.loadRaidInstance(this.raidInstance, this);
        this.raidInstance.addSceneListener(RPG.app.getSoundManager());
        // The longer screen side is used as width and the shorter as height, so the camera is
        // landscape whichever way the device reports its size.
        this.orthoCam = new RaidCamera2D(Math.max(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight()), Math.min(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight()));
        this.orthoCam.setWorldSize(4000.0f, 3000.0f);
        // The scene updates before it first draws, so the render context needs the camera now.
        this.renderContext.setCamera(this.orthoCam);
        this.repManager.loadRaidInstance(this.raidInstance, AssetLoadType.FULL);
        this.repManager.createBackgroundStage();
        // Scans the first defender wave for the entry matching bossType and builds the displayed
        // unit from it, on team 2 at full HP and scale 1.35; if none matches, bossUnit stays null
        // and the boss movement and fled animation are skipped.
        Iterator it = ((Array) this.raidInstance.getStageDefenderInfos().first()).iterator();
        while (it.hasNext()) {
            UnitData data = (UnitData) it.next();
            if (data.getType() == this.bossType) {
                this.bossUnit = new Unit(this.raidInstance);
                this.bossUnit.setData(data);
                this.bossUnit.setTeam(2);
                this.bossUnit.setHP(this.bossUnit.getMaxHP());
                this.bossUnit.setInitialized(true);
                this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 350.0f, -850.0f);
                this.bossUnit.setScale(1.35f);
                this.raidInstance.addUnit(this.bossUnit);
            }
        }
        // Marks the scene as created once the raid instance, camera and boss are ready.
        this.loadState = BaseScreen.LoadState.CREATED;
    }

    /**
     * Builds the parts that persist across shows: the header with title and info button, and the
     * empty content table that layoutUI fills.
     */
    @Override
    public void createUI() {
        this.content = new Table();
        this.header = new BaseScreenHeader(this.skin, false, UIHelper.HEADER_HEIGHT);
        WrappedLabel title = Styles.createLabel(DisplayStringUtil.getGameModeDisplay(GameMode.BOSS_PIT), Style.Fonts.Klepto_Shadow, 30, "white");
        Table titleBar = new Table();
        titleBar.setBackground(this.skin.getDrawable("base/textures/hud_texture"));
        titleBar.add(title);
        this.infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
        this.infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                HowToPlayWindow htpw = new HowToPlayWindow(HowToPlayDeckType.BOSS_PIT, BossPitStageScreen.this.infoButton);
                htpw.show();
            }
        });
        titleBar.add(this.infoButton).size(BaseTitleScreen.INFO_BUTTON_SIZE);
        this.header.getContentArea().setActor(titleBar);
        float bossHeight = UIHelper.ph(100.0f);
        // The content container is the ph(100) height minus the header height, at least
        // UIHelper.HEADER_HEIGHT, so the content sits below the header.
        float headerHeight = Math.max(this.header.getPrefHeight() - UIHelper.dp(5.0f), UIHelper.HEADER_HEIGHT);
        this.rootStack.add(new Container(this.content).fill().height(bossHeight - headerHeight).bottom());
        this.rootStack.add(new Container(this.header).top().fillX().maxHeight(UIHelper.ph(90.0f)));
        // The header is brought to the front so it draws over the content container in the root
        // stack.
        this.header.toFront();
        UIHelper.addInfoButtonGlow(this.infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, HowToPlayDeckType.BOSS_PIT);
    }

    @Override
    public void doCombatDone() {
    }

    @Override
    public void doCombatUpdate(long timeUpdate) {
    }

    public UnitType getBossType() {
        return this.bossType;
    }

    /**
     * Returns null until create has built the camera.
     */
    @Override
    protected com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        return this.orthoCam;
    }

    public BossState getDisplayState() {
        return this.state;
    }

    /**
     * layoutUI runs on every show, so coming back from the hero chooser or a raid rebuilds the
     * content with fresh progress.
     */
    @Override
    public void show() {
        super.show();
        if (this.header != null) {
            this.header.show();
        }
        layoutUI();
    }

    /**
     * The replay player is advanced before the base update, which keeps the boss's idle scene
     * moving.
     */
    @Override
    public void update(float delta) {
        this.player.update(delta);
        super.update(delta);
    }

    /**
     * getBossState returns only the first three values.
     */
    public enum BossState {
        AVAILABLE,
        FLED,
        DEFEATED,
        NO_CHANCES_LEFT
    }

    /**
     * A four-layer stack: a background at 0.4 alpha, a fill image clipped to visualPercent, a
     * frame, and the three stage labels on top. percent is the target, and visualPercent eases
     * toward it during draw.
     */
    class StageProgressBar extends Stack {
        private Table content;
        /**
         * Rate of easing: each draw moves visualPercent by lerp times the frame time of the
         * remaining gap, about 0.083 of it at 60 frames per second.
         */
        private float lerp;
        private float percent;
        private Label stage1Label;
        private Label stage2Label;
        private Label stage3Label;
        private float visualPercent;

        public StageProgressBar() {
            this.percent = 0.0f;
            this.visualPercent = 0.0f;
            this.lerp = 5.0f;
            Image fillImage = new Image(BossPitStageScreen.this.skin.getDrawable("external_boss_pit/external_boss_pit/progress_bar")) {
                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
                    // The easing happens inside draw, so the bar only advances while it is being
                    // rendered.
                    StageProgressBar.this.visualPercent = MathUtils.lerp(StageProgressBar.this.visualPercent, StageProgressBar.this.percent, StageProgressBar.this.lerp * com.badlogic.gdx.Gdx.graphics.getDeltaTime());
                    // At 0 or below nothing is drawn, which also avoids a zero-width clip.
                    if (StageProgressBar.this.visualPercent <= 0.0f) {
                        return;
                    }
                    // At full progress the fill is drawn without clipping here, and execution then
                    // continues into the clipped draw below.
                    if (StageProgressBar.this.visualPercent >= 1.0f) {
                        super.draw(batch, alpha);
                    }
                    // Clip the fill image to the current progress width.
                    Rectangle scissors = new Rectangle();
                    // The clip keeps the full height and cuts the width to the progress; for
                    // example, a 300-wide bar at 0.66 shows 198.
                    Rectangle clipBounds = new Rectangle(getX(), getY(), getWidth() * StageProgressBar.this.visualPercent, getHeight());
                    // Turns the local clip rectangle into screen scissors using the UI stage
                    // camera and the batch transform.
                    com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.calculateScissors(RPG.app.getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissors);
                    // The batch is flushed before the scissors change, so earlier queued sprites
                    // are not clipped, and flushed again before popping so the fill is.
                    batch.flush();
                    // pushScissors returns false for an empty area, and the fill is then skipped.
                    if (com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.pushScissors(scissors)) {
                        super.draw(batch, alpha);
                        batch.flush();
                        com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.popScissors();
                    }
                }
            };
            this.content = new Table();
            // The three labels share the row through expandX, and the outer two get extra side
            // padding so they sit in from the frame ends.
            this.content.defaults().padTop(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(8.0f));
            this.stage1Label = Styles.createLabel(Strings.STAGE_FORMAT.format(1), Style.Fonts.Klepto_Shadow, 16, "white");
            this.content.add(this.stage1Label).expandX().padLeft(UIHelper.dp(12.0f)).padRight(UIHelper.dp(12.0f));
            this.stage2Label = Styles.createLabel(Strings.STAGE_FORMAT.format(2), Style.Fonts.Klepto_Shadow, 16, "white");
            this.content.add(this.stage2Label).expandX();
            this.stage3Label = Styles.createLabel(Strings.STAGE_FORMAT.format(3), Style.Fonts.Klepto_Shadow, 16, "white");
            this.content.add(this.stage3Label).expandX().padLeft(UIHelper.dp(12.0f)).padRight(UIHelper.dp(12.0f));
            Image progressBg = new Image(BossPitStageScreen.this.skin.getDrawable("external_boss_pit/external_boss_pit/progress_bg"));
            progressBg.getColor().a = 0.4f;
            Image progressFrame = new Image(BossPitStageScreen.this.skin.getDrawable("external_boss_pit/external_boss_pit/progress_frame"));
            add(progressBg);
            add(fillImage);
            add(progressFrame);
            add(this.content);
        }

        /**
         * Adds a glow over one third of the bar, right-aligned and moved left by contentOffset,
         * plus a second glow on a transform table. Over 2s that second glow is tweened on three
         * values toward 2, 1.3 and 0 around an origin at 0.8 of the label width minus the offset.
         * The label table is removed and added again last so it stays on top of the new layers,
         * and doEffect adds a blue star particle.
         */
        public void doCompleteAnimation(float contentOffset, boolean doEffect) {
            Image glowImage = new Image(BossPitStageScreen.this.skin.getDrawable("external_boss_pit/external_boss_pit/progress_glow"));
            Table glowTable = new Table();
            glowTable.add(glowImage).width(this.content.getPrefWidth() * 0.37f).expand().fillY().right().padRight(contentOffset);
            Image glowImageToScale = new Image(BossPitStageScreen.this.skin.getDrawable("external_boss_pit/external_boss_pit/progress_glow"));
            final Table scaleTable = new Table();
            scaleTable.setTransform(true);
            scaleTable.setOrigin(this.content.getPrefWidth() * 0.8f - contentOffset, this.content.getPrefHeight() * 0.5f);
            scaleTable.add(glowImageToScale).width(this.content.getPrefWidth() * 0.37f).expand().fillY().right().padRight(contentOffset);
            Tween scaleUp = Tween.to(scaleTable, 6, 2.0f).target(2.0f).ease(Linear.INOUT);
            BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) scaleUp);
            Tween scaleOverOff = Tween.to(scaleTable, 9, 2.0f).target(1.3f).ease(Linear.INOUT);
            BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) scaleOverOff);
            Tween scaleOff = Tween.to(scaleTable, 3, 2.0f).target(0.0f).ease(Linear.INOUT);
            BossPitStageScreen.this.tweenManager.add((aurelienribon.tweenengine.BaseTween) scaleOff);
            ParticleEffectContainer starEffect = new ParticleEffectContainer(ParticleType.newHero_starCircle, false);
            starEffect.setEffectScale(0.8f);
            starEffect.getEffectActor().setColor(com.badlogic.gdx.graphics.Colors.get("blue"));
            Table effectTable = new Table();
            // The star effect is placed 0.2 of the label width plus the offset in from the right,
            // about the middle of the glowing third.
            effectTable.add(starEffect).expand().right().padRight(this.content.getPrefWidth() * 0.2f + contentOffset);
            this.content.remove();
            if (doEffect) {
                add(effectTable);
            }
            add(glowTable);
            add(scaleTable);
            add(this.content);
        }

        public float getContentPrefWidth() {
            return this.content.getPrefWidth();
        }

        public float getVisualPercent() {
            return this.visualPercent;
        }

        /**
         * Dims all three labels to white at 0.4 alpha, then lights the one for stage 0, 1 or 2
         * bright blue at full alpha; any other value leaves all three dimmed.
         */
        public void setCurrentStage(int stage) {
            this.stage1Label.setColor(com.badlogic.gdx.graphics.Colors.get("white"));
            this.stage1Label.getColor().a = 0.4f;
            this.stage2Label.setColor(com.badlogic.gdx.graphics.Colors.get("white"));
            this.stage2Label.getColor().a = 0.4f;
            this.stage3Label.setColor(com.badlogic.gdx.graphics.Colors.get("white"));
            this.stage3Label.getColor().a = 0.4f;
            if (stage == 0) {
                this.stage1Label.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));
                this.stage1Label.getColor().a = 1.0f;
            }
            if (stage == 1) {
                this.stage2Label.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));
                this.stage2Label.getColor().a = 1.0f;
            }
            if (stage == 2) {
                this.stage3Label.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));
                this.stage3Label.getColor().a = 1.0f;
            }
        }

        /**
         * Sets only the target; the fill eases toward it during draw.
         */
        public void setPercent(float percent) {
            this.percent = percent;
        }

        /**
         * Moves the drawn fill directly, used to choose where an animation starts.
         */
        public void setVisualPercent(float visualPercent) {
            this.visualPercent = visualPercent;
        }

        /**
         * Snaps the drawn fill to the target, for static layouts that should not animate.
         */
        public void updateFillInstantly() {
            this.visualPercent = this.percent;
        }
    }
}
