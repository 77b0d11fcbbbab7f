/*
 * Shows a modal loading window while a quick battle resolves, turning battle events into a
 * scrolling text feed and a round-by-round progress bar. The constructor builds the layout, starts
 * a one-second timer and registers four listeners with EventHelper. From then on, skill, death, HP
 * and battle-over events drive every update. Death and HP events feed updateProgress, which sums
 * team HP from the unit's scene and advances the round when the scene's stage changes. The timer
 * and the listeners share timeOfLastEvent and knownBattleUnits, so filler lines appear only during
 * quiet spells, and hide(), called by the battle-over listener, unregisters every listener and
 * stops the timer.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ServerType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.BattleOverEvent;
import com.prirevik.rpg.game.event.EntityDeathEvent;
import com.prirevik.rpg.game.event.EntityHPChangeEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class QuickBattleLoadingScreen extends BaseModalWindow {
    /**
     * Milliseconds of silence after the last shown event before a filler line may be added.
     */
    private static final long fakeMessageIntervalTime = 1500l;

    /**
     * Filler templates; each is formatted with one argument, the display name of a randomly chosen
     * unit.
     */
    private static final ArrayList<GenericString> fakeMessageStrings = new ArrayList<>(Arrays.asList(
            Strings.FAST_FIGHT_FAKE_00,
            Strings.FAST_FIGHT_FAKE_01,
            Strings.FAST_FIGHT_FAKE_02,
            Strings.FAST_FIGHT_FAKE_03,
            Strings.FAST_FIGHT_FAKE_04,
            Strings.FAST_FIGHT_FAKE_05,
            Strings.FAST_FIGHT_FAKE_06,
            Strings.FAST_FIGHT_FAKE_07,
            Strings.FAST_FIGHT_FAKE_08,
            Strings.FAST_FIGHT_FAKE_09,
            Strings.FAST_FIGHT_FAKE_10,
            Strings.FAST_FIGHT_FAKE_11,
            Strings.FAST_FIGHT_FAKE_12,
            Strings.FAST_FIGHT_FAKE_13,
            Strings.FAST_FIGHT_FAKE_14,
            Strings.FAST_FIGHT_FAKE_15,
            Strings.FAST_FIGHT_FAKE_16,
            Strings.FAST_FIGHT_FAKE_17,
            Strings.FAST_FIGHT_FAKE_18,
            Strings.FAST_FIGHT_FAKE_19,
            Strings.FAST_FIGHT_FAKE_20,
            Strings.FAST_FIGHT_FAKE_21,
            Strings.FAST_FIGHT_FAKE_22,
            Strings.FAST_FIGHT_FAKE_23,
            Strings.FAST_FIGHT_FAKE_24,
            Strings.FAST_FIGHT_FAKE_25,
            Strings.FAST_FIGHT_FAKE_26,
            Strings.FAST_FIGHT_FAKE_27,
            Strings.FAST_FIGHT_FAKE_28,
            Strings.FAST_FIGHT_FAKE_29,
            Strings.FAST_FIGHT_FAKE_30,
            Strings.FAST_FIGHT_FAKE_31,
            Strings.FAST_FIGHT_FAKE_32,
            Strings.FAST_FIGHT_FAKE_33,
            Strings.FAST_FIGHT_FAKE_34,
            Strings.FAST_FIGHT_FAKE_35,
            Strings.FAST_FIGHT_FAKE_36,
            Strings.FAST_FIGHT_FAKE_37,
            Strings.FAST_FIGHT_FAKE_38
    ));

    private final Table headerLabelWrap;
    private final Table progressAreaWrap;
    protected Stack headerStack;
    private final Stack rootStack;
    protected Table rootTable;
    private final Table roundNumberWrap;
    private final ProgressBar progressBar;
    private final VerticalGroup infoFeed;
    private final EventListener<BattleOverEvent> battleOverListener;
    /**
     * HP sums for the current round, recomputed from the scene on each counted event for that
     * side.
     */
    private int attackersCurrentHealth;
    private int defendersCurrentHealth;
    /**
     * -1 marks a side whose max HP has not yet been summed this round; advanceRound sets both back
     * to -1.
     */
    private int attackersTotalHealth = -1;
    private int defendersTotalHealth = -1;
    /**
     * Zero-based round index compared against the scene's stage on every counted event.
     */
    private int roundNumber = 0;
    private final EventListener<SkillStatusChangeEvent> skillStatusChangeListener;
    private final EventListener<EntityDeathEvent> entityDeathListener;
    private final EventListener<EntityHPChangeEvent> hpChangeListener;
    /**
     * Wall-clock millis of the last shown event; listeners and the filler both set it so the timer
     * can measure quiet time.
     */
    private long timeOfLastEvent;
    /**
     * stageProgress runs 0..1 within the current round and only rises; totalProgress spreads all
     * rounds evenly across the whole bar.
     */
    private float stageProgress = 0;
    private float totalProgress = 0;
    private String progressText;
    /**
     * Units whose names filler lines may use: filled when a side's max HP is first summed, shrunk
     * on each death, emptied on each new round.
     */
    private final ArrayList<Unit> knownBattleUnits = new ArrayList<>();
    private Timer fakeMessageTimer = new Timer();
    private Random random = new Random();

    public QuickBattleLoadingScreen(RPGSkin skin) {
        super(skin);

        // Set up listeners to show skill activations, deaths, and the end of the battle
        this.skillStatusChangeListener = new EventListener<SkillStatusChangeEvent>() {
            @Override
            public void onEvent(SkillStatusChangeEvent event) {
                // Only activations are reported; other status changes are ignored.
                if (event.getStatusChangeType() == SkillStatusChangeEvent.SkillStatusChangeType.ACTIVATED) {
                    Unit unit = event.getSkill().getHero();
                    SkillType skillType = event.getSkill().getSkillType();
                    String infoText = Strings.FAST_FIGHT_SKILL_TEXT.format(unit.getData().getDisplayName(), DisplayStringUtil.getSkillString(skillType)).toString();
                    // Passive skills are still logged below but neither reach the feed nor reset
                    // the quiet timer.
                    if (SkillStats.isActive(skillType)) {
                        timeOfLastEvent = System.currentTimeMillis();
                        addInfoLine(infoText);
                    }
                    Gdx.app.log("QuickBattleDebug", new Timestamp(System.currentTimeMillis()) + " " + infoText);
                }
            }
        };

        this.entityDeathListener = new EventListener<EntityDeathEvent>() {
            @Override
            public void onEvent(EntityDeathEvent event) {
                if (event.getSource() instanceof Unit) {
                    Unit unit = (Unit) event.getSource();
                    String infoText = Strings.FAST_FIGHT_DEATH_TEXT.format(unit.getData().getDisplayName()).toString();
                    addInfoLine(infoText);
                    // Passes unitDied=true so that, if this death triggers the first max-HP sum
                    // for its side, the dying unit's max HP is still counted.
                    updateProgress(unit, event.getDamageDone(), true);
                    timeOfLastEvent = System.currentTimeMillis();
                    Gdx.app.log("QuickBattleDebug", new Timestamp(timeOfLastEvent) + " " + infoText);
                    // Removing the unit keeps filler lines from naming it after its death.
                    knownBattleUnits.remove(unit);
                }
            }
        };

        this.hpChangeListener = new EventListener<EntityHPChangeEvent>() {
            @Override
            public void onEvent(EntityHPChangeEvent event) {
                if (event.getSource() instanceof Unit) {
                    Unit unit = (Unit) event.getSource();
                    // HP changes only move the bar; they add no feed line and do not reset the
                    // quiet timer.
                    updateProgress(unit, event.getDamageDone(), false);
                }
            }
        };

        this.battleOverListener = new EventListener<BattleOverEvent>() {
            @Override
            public void onEvent(BattleOverEvent event) {
                Gdx.app.log("QuickBattleDebug", new Timestamp(System.currentTimeMillis()) + " Battle Has Ended");
                // hide() also unregisters this listener, so later battle-over events do not reach
                // the screen.
                hide();
            }
        };

        // Starting the quiet clock here delays the first filler line until at least 1.5 s after
        // construction.
        timeOfLastEvent = System.currentTimeMillis();
        Gdx.app.log("QuickBattleDebug", new Timestamp(timeOfLastEvent) + " Battle Has Begun");

        // Set up timer for Filler messages
        fakeMessageTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                addFillerTextIfNeeded();
            }
        }, 1, 1, -2);
        fakeMessageTimer.start();

        // Set up header and loading bar UI
        this.headerLabelWrap = new Table();
        progressAreaWrap = new Table();

        // The overridden setTitle writes into headerLabelWrap, so this call must come after that
        // table is created.
        this.setTitle(Strings.FAST_FIGHT_TITLE.toString());

        headerStack = new Stack();
        headerStack.add(headerLabelWrap);
        Table headerStackWrap = new Table();
        headerStackWrap.add(headerStack).expand().top().padTop(UIHelper.dp(50));

        this.rootStack = new Stack();
        progressAreaWrap.add(rootStack).expand().top().padTop(UIHelper.dp(50));

        Stack headerProgressStack = new Stack();
        headerProgressStack.add(headerStackWrap);
        headerProgressStack.add(progressAreaWrap);

        this.rootTable = new Table();
        this.rootTable.add(headerProgressStack).expand().top().padTop(UIHelper.dp(15));
        this.rootTable.setFillParent(true);
        this.addActor(rootTable);

        // Starts empty; updateProgress later sets it from totalProgress.
        progressBar = new ProgressBar(null, skin.getDrawable("boot/boot/boot_progress"), false);
        progressBar.setPercent(0);

        progressBar.setFillPadding(0, 0);

        com.badlogic.gdx.scenes.scene2d.utils.Drawable boot = skin.getDrawable("base/borders/bg_quick_fight_loading");

        Stack progressBarStack = new Stack();
        Image br = new Image(boot);

        float progressBarHeight = UIHelper.ph(45);
        // Width keeps one third of the frame image's aspect ratio at the chosen height: a 900x300
        // image gives ratio 3, so the width equals the height.
        float progressBarWidth = (br.getWidth()/br.getHeight())/3.f * progressBarHeight;
        new Table()
            .add(br).height(progressBarHeight).width(progressBarWidth).fill().expand();
        Table progressBarFillWrapper = new Table();

        float downScale = 0.3f;
        float bottomOffset = 0.028f;
        float sizeAdjustHorizontal = 0.05f;
        // The frame image is placed by hand inside the wrapper. It is shifted left and down by
        // fractions of the computed box and shrunk to 30% of its width and 12% of its height.
        br.setBounds(-progressBarWidth * sizeAdjustHorizontal, -progressBarHeight * bottomOffset, progressBarWidth * downScale, progressBarHeight * 0.12f);
        progressBarFillWrapper.addActor(br);

        float barHeightScale = 0.06f;
        float barWidthScale = 0.22f;
        // The bar sits over the frame at 22% by 6% of the computed box, pushed down 11 px and
        // nudged left by 1% of the width.
        progressBarFillWrapper.add(progressBar).height(progressBarHeight * barHeightScale).width(progressBarWidth * barWidthScale).top().padTop(11).expand().padLeft(-progressBarWidth * 0.01f);
        progressBarStack.add(progressBarFillWrapper);

        // Set up round number UI
        progressText = Strings.FAST_FIGHT_ROUND_TEXT.format(roundNumber + 1).toString();  // +1 because we zero index, but users expect 1 indexed
        WrappedLabel progressLabel = Styles.createLabel(progressText, Style.Fonts.Klepto_Shadow, 16);

        roundNumberWrap = new Table();
        progressLabel.setAlignment(1, 1);
        roundNumberWrap.add(progressLabel).expandX().fillX();

        final Table progressTable = new Table();
        progressTable.bottom();
        progressTable.add(roundNumberWrap).top().padTop(90).space(Gdx.graphics.getWidth() - UIHelper.dp(45)).expandX().fillX().bottom().padBottom(UIHelper.dp(5));
        progressTable.row();
        float bottomPadding = UIHelper.ph(5);
        int progressBarWidthPct = ServerType.values().length - 1;
        progressTable.add(progressBarStack).padBottom(bottomPadding).colspan(progressBarWidthPct);

        rootStack.addActor(progressTable);

        // Finally, add listeners and construct the table that the info messages will go in
        EventHelper.addEventListener(SkillStatusChangeEvent.class, skillStatusChangeListener);
        EventHelper.addEventListener(EntityDeathEvent.class, entityDeathListener);
        EventHelper.addEventListener(EntityHPChangeEvent.class, hpChangeListener);
        EventHelper.addEventListener(BattleOverEvent.class, battleOverListener);

        // Setup info message feed, aligned bottom, feed goes up
        infoFeed = new VerticalGroup();
        infoFeed.space(UIHelper.dp(8));
        infoFeed.fill();
        infoFeed.center();
        infoFeed.reverse();

        progressTable.row();
        // The feed goes in a third row, below the round label and the progress bar stack.
        progressTable.add(infoFeed).top().padTop(5).space(Gdx.graphics.getWidth() - UIHelper.dp(45)).expandX().fillX().bottom().padBottom(UIHelper.dp(5));
    }

    /**
     * Called from the timer. Does nothing until the quiet interval has passed, and nothing at all
     * while no units are known, for example before the first counted HP event of a round or after
     * every known unit has died. Resetting timeOfLastEvent makes the next filler wait another full
     * interval.
     */
    private void addFillerTextIfNeeded() {
        if ((System.currentTimeMillis() - timeOfLastEvent) > fakeMessageIntervalTime) {
            if (!knownBattleUnits.isEmpty()) {
                timeOfLastEvent = System.currentTimeMillis();
                // The template and the unit are picked independently and uniformly at random.
                String randomText = fakeMessageStrings.get(random.nextInt(fakeMessageStrings.size()))
                        .format(knownBattleUnits.get(random.nextInt(knownBattleUnits.size())).getData().getDisplayName()).toString();
                addInfoLine(randomText);
            }
        }
    }

    /**
     * Every line, real or filler, goes through here. New labels are appended to infoFeed, and
     * nothing in this class removes old ones.
     */
    private void addInfoLine(String infoText) {
        WrappedLabel infoLabel = Styles.createLabel(infoText, Style.Fonts.Klepto_Shadow, 16);

        infoLabel.setAlignment(1, 1);

        Table labelWrapper = new Table();
        labelWrapper.add(infoLabel).expandX().fillX();

        infoFeed.addActor(labelWrapper);
    }

    /**
     * Clears per-round state. roundNumber rises by exactly one per call, and the round label is
     * rebuilt rather than edited in place.
     */
    private void advanceRound() {
            attackersTotalHealth = -1;
            defendersTotalHealth = -1;
            attackersCurrentHealth = 0;
            defendersCurrentHealth = 0;

            stageProgress = 0;

            roundNumber++;
            progressText = Strings.FAST_FIGHT_ROUND_TEXT.format(roundNumber + 1).toString();  // +1 because we zero index, but users expect 1 indexed

            WrappedLabel progressLabel = Styles.createLabel(progressText, Style.Fonts.Klepto_Shadow, 16);
            roundNumberWrap.clearChildren();
            progressLabel.setAlignment(1, 1);
            roundNumberWrap.add(progressLabel).expandX().fillX();

            // Known units are collected again from the scene on the next counted event for each
            // side.
            knownBattleUnits.clear();
    }

    /**
     * Recomputes bar progress from one unit's HP event. Team 1 is treated as attackers and any
     * other team as defenders, and only that side's sums are refreshed on this call.
     */
    private void updateProgress(Unit source, float damageDone, boolean unitDied) {
        // Ignore changes of less than one point
        if (damageDone < 1) {
            return;
        }

        // Only count units that have no parent
        if (source.getParent() != null) {
            return;
        }

        IScene battleScene = source.getScene();

        // A mismatch means the scene has moved to another stage, so per-round totals are reset
        // before counting.
        if (roundNumber != battleScene.getStage()) {
            advanceRound();
        }

        if (source.getTeam() == 1) {
            com.badlogic.gdx.utils.Array<Unit> attackers = battleScene.getAttackers();

            // Max HP is summed only once per side per round, on that side's first counted event;
            // later events reuse the stored total.
            boolean shouldCountMaxHP = attackersTotalHealth == -1;
            int currentHealth = 0;
            int totalHealth = 0;
            for (Unit unit : attackers) {
                if (shouldCountMaxHP) {
                    totalHealth += unit.getMaxHP();
                }

                // Negative HP is clamped to zero; the compound assignment narrows the float sum
                // back to int, dropping fractions.
                currentHealth += Math.max(unit.getHP(), 0.0f);
            }
            if (shouldCountMaxHP) {
                // Only need to do this the first time for fixed amount of units
                knownBattleUnits.addAll(Arrays.asList(attackers.toArray(Unit.class)));
                attackersTotalHealth = totalHealth;

                // A unit that just died is no longer in the list but still counts toward the total
                if (unitDied)
                attackersTotalHealth += source.getMaxHP();
            }
            attackersCurrentHealth = currentHealth;
        } else {
            com.badlogic.gdx.utils.Array<Unit> defenders = battleScene.getDefenders();

            boolean shouldCountMaxHP = defendersTotalHealth == -1;
            int currentHealth = 0;
            int totalHealth = 0;
            for (Unit unit : defenders) {
                if (shouldCountMaxHP) {
                    totalHealth += unit.getMaxHP();
                }

                currentHealth += Math.max(unit.getHP(), 0.0f);
            }
            if (shouldCountMaxHP) {
                // Only need to do this the first time for fixed amount of units
                knownBattleUnits.addAll(Arrays.asList(defenders.toArray(Unit.class)));
                defendersTotalHealth = totalHealth;

                // A unit that just died is no longer in the list but still counts toward the total
                if (unitDied)
                defendersTotalHealth += source.getMaxHP();
            }
            defendersCurrentHealth = currentHealth;
        }

        // A zero total yields 0 instead of dividing by zero.
        float defenderProgress = defendersTotalHealth == 0 ? 0 : (float) defendersCurrentHealth / defendersTotalHealth;
        float attackerProgress = attackersTotalHealth == 0 ? 0 : (float) attackersCurrentHealth / attackersTotalHealth;
        // Progress is 0 until attackers are summed. With attackers known but defenders still at
        // -1, defenderProgress is 0 divided by -1, never positive, so the bar does not move. Once
        // both sides are known, the side with the smaller HP fraction sets progress: defenders at
        // 300/1000 and attackers at 800/1000 give 1 - 0.3 = 0.7.
        float progress = attackersTotalHealth == -1 ? 0 : (defendersTotalHealth == -1 ? defenderProgress : 1 - Math.min(defenderProgress, attackerProgress));

        // Progress only ratchets upward within a round, so healing never moves the bar back.
        if (progress > stageProgress) {
            stageProgress = progress;
            // Each round owns an equal slice of the bar: with 3 stages, round index 1 and
            // stageProgress 0.7, the total is 0.7/3 + 1/3 ≈ 0.567.
            totalProgress = (stageProgress / battleScene.getNumStages()) + (roundNumber * (1.f/battleScene.getNumStages()));
            progressBar.setPercent(totalProgress);
        }
    }

    @Override
    protected boolean animateOpen() {
        return false;
    }

    /**
     * Returns false; closing is driven by hide(), which the battle-over listener calls.
     */
    protected boolean shouldHideOnClick() {
        return false;
    }

    @Override
    public void hide() {
        // The base hide runs first. Then all four listeners are removed and the timer stopped, so
        // no further events or filler lines reach this window.
        super.hide();

        EventHelper.removeEventListener(SkillStatusChangeEvent.class, skillStatusChangeListener);
        EventHelper.removeEventListener(EntityDeathEvent.class, entityDeathListener);
        EventHelper.removeEventListener(EntityHPChangeEvent.class, hpChangeListener);
        EventHelper.removeEventListener(BattleOverEvent.class, battleOverListener);

        fakeMessageTimer.stop();
    }

    /**
     * A null title becomes an empty label. Old header children are cleared, so repeated calls
     * replace the title rather than stack labels, and the method returns this for chaining.
     */
    public BaseModalWindow setTitle(CharSequence title) {
        if (title == null) {
            title = "";
        }
        headerLabelWrap.clearChildren();

        Label headerLabel = Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 40, Colors.get("white"));
        headerLabel.setAlignment(1);
        headerLabelWrap.add(headerLabel).padLeft(UIHelper.dp(75)).padRight(UIHelper.dp(75)).padTop(UIHelper.dp(-15)).padBottom(UIHelper.dp(15));
        return this;
    }
}
