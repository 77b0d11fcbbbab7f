/*
 * Runs an attack screen where both sides' actives are frozen and each unit is set up from string
 * extras on its data: full HP, an optional Steadfast buff, visibility, the active flag and a
 * queued action script. The replay advances by a fixed step of 1/fps per render instead of the
 * real delta. While record is set, each rendered frame is read from the framebuffer and saved as a
 * numbered PNG under a timestamped folder. Recording stops half a second after the victory or
 * failure window is requested. saveLocation must be set to a non-empty path before create runs,
 * because create reads its last character.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.objects.CombatRenderSkill;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Plays a combat with scripted unit actions and can record each rendered frame as a PNG file. */

public class CombatRenderSimulationScreen extends AttackScreen {

    /**
     * Each render advances the replay by 1/fps seconds; with 30, steps are about 0.033 seconds.
     */
    public float fps;
    private Pixmap pix;
    public String saveLocation;
    public boolean record;
    /**
     * Frame counter used as the PNG file name, starting at 0.png and incremented after each saved
     * frame.
     */
    private int time = 0;

    public CombatRenderSimulationScreen(GameMode gameMode, Array<UnitData> campaignHeroes, Array<Array<UnitData>> mapEnemies, SeededRandom modifiers, boolean isSandbox) {
        super("AttackScreen", gameMode, campaignHeroes, mapEnemies, modifiers, isSandbox, HeroLineupType.DEFAULT);
        getRaidInstance().setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, true);
        getRaidInstance().setFlag(SceneFlag.DEFENDERS_ACTIVES_FREEZE, true);
    }

    /**
     * Parses the unit's ACTION_QUEUE extra: actions are separated by '|', braces are stripped, and
     * clauses are separated by '*' as skill name, basic-attack flag, animation name and delay. For
     * example {X*true*Y*500} queues animation Y with delay 500 when Y is an AnimationType name,
     * and otherwise queues skill X as a basic attack. An empty extra queues nothing.
     */
    private void initActions(Unit unit) {
        String actionQueue = unit.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTION_QUEUE);
        if (!actionQueue.equals("")) {
            String[] actions = actionQueue.split("\\|");
            for (String action : actions) {
                // A failure in one action, such as an unknown skill name, fewer than four clauses
                // or a non-numeric delay, is printed and that action is skipped while later ones
                // still parse. The skill name and delay must be valid even when an animation is
                // used.
                try {
                    String[] actionClauses = action.replace("{", "").replace("}", "").split("\\*");
                    SkillType skill = SkillType.valueOf(actionClauses[0]);
                    boolean basicAttack = actionClauses[1].equals("true");
                    AnimationType animation = null;
                    // Names are compared first, so an unknown animation leaves null instead of
                    // making valueOf throw.
                    for (AnimationType animationCheck : AnimationType.values()) {
                        if (animationCheck.name().equals(actionClauses[2])) {
                            animation = AnimationType.valueOf(actionClauses[2]);
                        }
                    }
                    long queueDelay = Long.parseLong(actionClauses[3]);
                    CombatRenderSkill actionSkill;
                    if (animation != null) {
                        actionSkill = new CombatRenderSkill(animation, queueDelay);
                    } else {
                        actionSkill = new CombatRenderSkill(skill, basicAttack);
                    }

                    unit.addQueuedSkill(actionSkill);
                } catch (Exception e) {
                    System.err.println("Error parsing: " + action + "\n" + e);
                }
            }
        }
    }

    @Override
    public void create() {
        super.create();
        // Adds a trailing separator if it is missing, then a yyyy-MM-dd_HH-mm-ss subfolder, so
        // each run writes into its own folder.
        if (saveLocation.charAt(saveLocation.length() - 1) != File.separatorChar) saveLocation += File.separatorChar;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Calendar cal = Calendar.getInstance();
        saveLocation += (dateFormat.format(cal.getTime()) + File.separatorChar);
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        // Recording continues for 0.5 seconds after the result window is requested, then this
        // tween clears record; getVictoryWindow uses the same timer.
        Tween stopRecordTimer = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                record = false;
            }
        }).delay(0.5f);
        tweenManager.add(stopRecordTimer);
        return super.getFailureWindow();
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        Tween stopRecordTimer = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                record = false;
            }
        }).delay(0.5f);
        tweenManager.add(stopRecordTimer);
        return super.getVictoryWindow();
    }

    @Override
    public void initRaidInstance(Array<Array<UnitData>> mapEnemies, Array<Array<UnitData>> modifiedHeroes, SeededRandom modifiers) {
        super.initRaidInstance(mapEnemies, modifiedHeroes, modifiers);

        // Only the first player lineup is prepared. A Steadfast buff with duration -1 is added
        // only when HIT_ANIMATIONS is exactly "false", and visible and active are true only when
        // their extras are exactly "true".
        for(Unit hero: playerLineup.first()) {

            hero.setHP(hero.getMaxHP());

            if (hero.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.HIT_ANIMATIONS).equals("false")) {
                hero.addBuff(new SteadfastBuff().initDuration(-1), hero);
            }

            hero.setVisible(hero.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.VISIBLE).equals("true"));
            hero.active = (hero.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTIVE).equals("true"));

            initActions(hero);
        }
    }

    @Override
    public void initStage(int stageNumber) {
        super.initStage(stageNumber);
        // After super.initStage, each defender gets the same HP, buff, visibility, active and
        // action setup as the heroes, once per stage.
        for (Unit enemy : defenders) {
            enemy.setHP(enemy.getMaxHP());

            if (enemy.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.HIT_ANIMATIONS).equals("false")) {
                enemy.addBuff(new SteadfastBuff().initDuration(-1), enemy);
            }

            enemy.setVisible(enemy.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.VISIBLE).equals("true"));
            enemy.active = (enemy.getData().getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTIVE).equals("true"));

            initActions(enemy);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Frames are saved only while playSpeed is nonzero, so renders while paused add no files.
        if (record && playSpeed != 0) {
            com.badlogic.gdx.files.FileHandle dir = new com.badlogic.gdx.files.FileHandle(saveLocation);

            // Creates the timestamped folder when the first frame is saved.
            if (!dir.exists()) dir.mkdirs();

            pix = com.badlogic.gdx.utils.ScreenUtils.getFrameBufferPixmap(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(),
                    com.badlogic.gdx.Gdx.graphics.getHeight());
            writePNG(new com.badlogic.gdx.files.FileHandle(saveLocation + time + ".png"), pix);
            // Disposing the Pixmap right after writing releases its native memory, so it does not
            // grow with each frame.
            pix.dispose();
            time++;
        }
    }

    @Override
    public void updateSimulation(float delta) {
        // The step ignores the real delta: with fps 30, thirty renders advance exactly one
        // simulated second and save thirty frames.
        float updateFactor = 1f / fps;

        float newDelta = getCurrStageReplay().player.update(updateFactor);
        repManager.update(renderContext, updateFactor, newDelta);
    }

    public void writePNG(com.badlogic.gdx.files.FileHandle file, Pixmap pixmap) {
        try {
            // Buffer sized at 1.5 bytes per pixel; a 1920x1080 frame gives 3,110,400 bytes.
            PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
            try {
                // Framebuffer rows are read bottom-up, so the image is flipped to come out
                // upright. Compression 2 is a low deflate level.
                writer.setFlipY(true);
                writer.setCompression(2);
                writer.write(file, pixmap);
            } finally {
                writer.dispose();
            }
        } catch (IOException ex) {
            // The writer is disposed even if the write fails, and an IOException is rethrown as an
            // unchecked GdxRuntimeException naming the file.
            throw new GdxRuntimeException("Error writing PNG: " + file, ex);
        }
    }
}
