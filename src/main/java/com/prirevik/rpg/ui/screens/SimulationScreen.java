/*
 * Runs a combat-simulator battle on top of AttackScreen. Before the base constructor runs, it can
 * add a titan buff unit to each defender lineup. At each stage start it applies guild war
 * modifiers to matching units and sets up cooldown debug displays. With the RECORD_BATTLE option
 * on a desktop build, each update advances by a fixed step of 1/fps, and each rendered frame is
 * saved as a numbered PNG in a timestamped folder. create must run before any frame is written,
 * and setFirstUnitType must run before initStage whenever a cooldown display option is enabled.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.WarModifierData;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.objects.TitanBuffUnitData;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.CombatDebugCooldownDisplay;
import com.prirevik.rpg.tools.CombatDebugLogger;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.tools.CombatSimulatorScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SimulationScreen extends AttackScreen {
    public long seed = -1;
    /**
     * Frame counter that doubles as the PNG file name; it starts at 0 and goes up once per saved
     * frame.
     */
    private int time = 0;
    /**
     * Fixed frame rate used while recording; at 60, each update advances the replay by 1/60, about
     * 0.0167.
     */
    public float fps = 60.0f;
    /**
     * Base output folder; create adds a trailing separator and a timestamp subfolder.
     */
    public String saveLocation = "C:\\DragonSoulRender\\";
    private Pixmap pix;
    /**
     * Null or NONE means initWarModifiers applies nothing.
     */
    private WarModifierSetType modifierSet = null;
    private UnitType titanBuff;
    private final Array<CombatDebugCooldownDisplay> debugDisplays = new Array<CombatDebugCooldownDisplay>();
    private UnitType firstAttackerType;
    /**
     * Indexed by stage index in initStage, so it needs one entry per stage when the defender
     * cooldown display is enabled.
     */
    private Array<UnitType> firstDefenderTypes;


    public SimulationScreen(GameMode mode, Array<UnitData> attackerUnits, Array<Array<UnitData>> defenderUnits, SeededRandom player, boolean shouldShowEnergyWhenBattleOver) {
        // Uses NONE and DEFAULT, so this battle gets no war modifiers and no titan buff.
        this("SimulationScreen", mode, attackerUnits, defenderUnits, player, shouldShowEnergyWhenBattleOver, WarModifierSetType.NONE, UnitType.DEFAULT);
    }

    public SimulationScreen(String screenName, GameMode mode) {
        // Leaves modifierSet null, so initWarModifiers does nothing for screens built this way.
        super(screenName, mode, HeroLineupType.DEFAULT);
    }

    public SimulationScreen(String screenName, GameMode mode, Array<UnitData> attackerUnits, Array<Array<UnitData>> defenderUnits, SeededRandom player, boolean shouldShowEnergyWhenBattleOver, WarModifierSetType modifiers, UnitType titanBuff) {
        // modifyDefenderData has to be static because it runs inside the super call. It changes
        // the caller's lists in place and returns the same object.
        super(screenName, mode, attackerUnits, modifyDefenderData(defenderUnits, titanBuff), player, shouldShowEnergyWhenBattleOver, HeroLineupType.DEFAULT);
        modifierSet = modifiers;
        this.titanBuff = titanBuff;
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }

    // Appends a titan buff unit to every non-empty defender lineup
    private static Array<Array<UnitData>> modifyDefenderData(Array<Array<UnitData>> defenderUnits, UnitType titanBuff) {
        // Null or DEFAULT leaves every lineup unchanged.
        if (titanBuff != null && titanBuff != UnitType.DEFAULT) {
            for (int i = 0; i < defenderUnits.size; i++) {
                Array<UnitData> curr = defenderUnits.get(i);
                // Empty lineups are skipped because the buff copies level, stars and rarity from
                // the lineup's first unit.
                if (curr.size > 0) {
                    UnitData heroData = curr.get(0);
                    // ID is the lineup size plus 20, so a lineup of 5 units gets a buff unit with
                    // ID 25.
                    UnitData buffData = createTitanBuffUnit(titanBuff, curr.size + 20, heroData.getLevel(), heroData.getStars(), heroData.getRarity());
                    curr.add(buffData);
                }
            }
        }
        return defenderUnits;
    }

    private static UnitData createTitanBuffUnit(UnitType titanType, int ID, int level, int stars, Rarity rarity) {
        TitanBuffUnitData titanBuffUnitData = new TitanBuffUnitData();
        titanBuffUnitData.setType(UnitType.TITAN_BUFF);
        titanBuffUnitData.setRarity(rarity);
        titanBuffUnitData.setStars(stars);
        titanBuffUnitData.setLevel(level);
        titanBuffUnitData.setID(ID);
        titanBuffUnitData.setTitanType(titanType);

        // The buff skill's level is set equal to the unit level.
        titanBuffUnitData.setSkillLevel(TitanTempleHelper.getBuffSkillForTitan(titanType), level);

        return titanBuffUnitData;
    }

    private void initWarModifiers() {
        // Each modifier in the set is checked against every attacker and every defender, and it is
        // initialized on each unit it matches.
        if ((modifierSet != null) && (modifierSet != WarModifierSetType.NONE)) {
            for (WarModifierData warModifierData : GuildWarStats.getWarModifiers(modifierSet)) {
                for (Unit attacker : raidInstance.getAttackers()) {
                    if (WarModifierData.matchesUnit(attacker, warModifierData)) {
                        warModifierData.initializeOnUnit(attacker);
                    }
                }

                for (Unit defender : raidInstance.getDefenders()) {
                    if (WarModifierData.matchesUnit(defender, warModifierData)) {
                        warModifierData.initializeOnUnit(defender);
                    }
                }
            }
        }
    }

    @Override
    public void create() {
        // Base setup runs first; the folder path is built only after it.
        super.create();
        // Adds a separator only when one is missing, so the timestamp becomes a subfolder and not
        // a suffix on the last folder name.
        if (saveLocation.charAt(saveLocation.length() - 1) != File.separatorChar) {
            saveLocation += File.separatorChar;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Calendar cal = Calendar.getInstance();
        // The second-resolution timestamp gives each run its own frame folder, so frame numbers
        // from different runs do not overwrite each other.
        saveLocation += dateFormat.format(cal.getTime()) + File.separatorChar;
    }

    @Override
    public void doCombatDone() {
        super.doCombatDone();

        // The battle-over event is dispatched after the base completion logic has run.
        EventHelper.dispatchEvent(EventPool.createBattleOverEvent());
        System.out.println(isVictory() ? "Attackers won round" : "Defenders won round");
        if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEBUG_LOGGING).booleanValue()) {
            CombatDebugLogger.logMessage(isVictory() ? "Attackers won round" : "Defenders won round", 0L);
        }
    }

    @Override
    protected boolean resetPlaySpeedAtEnd() {
        // Returning false keeps the chosen play speed after the battle ends.
        return false;
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        return new CampaignFailureWindow(playerLineup.first(), this.stageDefenderInfos, getCurrStage(), this.attackerUnitDamage, this.defenderUnitDamage, 0, this.stats, CombatSimulatorScreen.class);
    }

    @Override
    public AttackScreen.FFButtonState getFastForwardButtonState() {
        return AttackScreen.FFButtonState.AVAILABLE;
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        // Stars are computed before the victory window is built and passed to it.
        int stars = this.calculateStars();
        BaseModalWindow window = new LootBattleVictoryWindow(GameMode.CAMPAIGN, null, this.goldMeter.getCurrentValue(), 0, this.playerLineup.first(), 0, this.stageDefenderInfos, this.getCurrStage(), this.attackerUnitDamage, this.defenderUnitDamage, stars, true, true, this.stats, CombatSimulatorScreen.class);
        return window;
    }

    @Override
    public void initStage(int stageIndex) {
        // The base stage setup must run first so raidInstance holds this stage's units before
        // modifiers and displays use them.
        super.initStage(stageIndex);
        initWarModifiers();
        // Clearing drops the previous stage's displays, so only displays for the current stage get
        // updates.
        debugDisplays.clear();
        if (CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.COOLDOWN_ATTACKER)) {
            debugDisplays.add(new CombatDebugCooldownDisplay(this, raidInstance.getAttackers(), firstAttackerType, 8));
        }
        if (CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.COOLDOWN_DEFENDER)) {
            debugDisplays.add(new CombatDebugCooldownDisplay(this, raidInstance.getDefenders(), firstDefenderTypes.get(stageIndex), 16));
        }
    }

    @Override
    public void render(float totalPercent) {
        super.render(totalPercent);

        // Frames are skipped while playSpeed is 0, so a paused battle does not fill the folder
        // with identical images.
        if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.RECORD_BATTLE).booleanValue()
                && com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop
                && playSpeed != 0.0f) {
            pix = com.badlogic.gdx.utils.ScreenUtils.getFrameBufferPixmap(0, 0,
            		com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());

            // Frame N is written as N.png in the run folder, for example 0.png for the first
            // frame.
            writePNG(new FileHandle(saveLocation + time + ".png"), pix);
            // Each frame's pixmap is disposed right after writing, so pixel memory does not build
            // up across frames.
            pix.dispose();
            time++;
        }

    }

    @Override
    public void updateSimulation(float totalPercent) {
        if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.RECORD_BATTLE).booleanValue()
                && com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop) {
            // The real frame delta is replaced with a fixed step, so the recorded frames play back
            // at fps no matter how long rendering and saving take.
            totalPercent = 1.0f / fps;

            // The replay player advances first, and its returned difference is passed to
            // repManager together with the same step.
            float diff = getCurrStageReplay().player.update(totalPercent);
            repManager.update(renderContext, totalPercent, diff);
        } else {
            super.updateSimulation(totalPercent);
        }
        // Debug displays get the same delta as the simulation, including the fixed step while
        // recording.
        for (CombatDebugCooldownDisplay debugDisplay : debugDisplays) {
            debugDisplay.update(totalPercent);
        }
    }

    public void setFirstUnitType(UnitType attackerType, Array<UnitType> defenderType) {
        firstAttackerType = attackerType;
        firstDefenderTypes = defenderType;
    }

    public void writePNG(FileHandle file, Pixmap pixmap) {
        try {
            // The initial buffer is sized at 1.5 bytes per pixel; a 1920x1080 frame gives
            // 3,110,400.
            PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
            try {
                // Flipping Y matches the bottom-up row order of the framebuffer capture, so the
                // saved image is upright.
                writer.setFlipY(true);
                // A low deflate level keeps per-frame writes fast at the cost of larger files.
                writer.setCompression(2);
                writer.write(file, pixmap);
            } finally {
                // The writer is disposed even when the write fails.
                writer.dispose();
            }
        } catch (IOException ex) {
            // IOException is wrapped in an unchecked GdxRuntimeException that names the file, so
            // render does not need its own try/catch.
            throw new GdxRuntimeException("Error writing PNG: " + file, ex);
        }
    }

}
