/*
 * Collects two unit lists in HeroGroupingRender panels and a Record switch. On Start Render it
 * builds a CombatRenderSimulationScreen from them and pushes it onto the app's screen manager. The
 * record flag lives only in this screen until startRender copies it into the simulation screen, so
 * toggling it later does not change a render already started.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CombatRenderSimulationScreen;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.util.UIHelper;

import java.io.File;

/**
 * The combat render tool (rpg.tool=COMBAT_RENDER): the attackers and defenders with their action
 * queues, then their scripted fight, each frame written as a PNG under ~/combatrender while
 * Record is on.
 */
public class CombatRenderToolScreen extends BaseScreen {
    private HeroGroupingRender attackers;
    private HeroGroupingRender defenders;
    /**
     * Starts false; the toggle is created with it and writes every change back.
     */
    private boolean record;

    public CombatRenderToolScreen() {
        // The screen's name is the class's toString, for example "class
        // com.prirevik.rpg.tools.CombatRenderToolScreen".
        super(CombatRenderToolScreen.class.toString());
    }

    @Override
    public void createUI() {
        Image bg = new Image(skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
        bg.setFillParent(true);
        // Added to the root stack before the table, so it is drawn behind the table and fills the
        // screen.
        rootStack.add(bg);

        attackers = new HeroGroupingRender(skin, "Attackers");
        defenders = new HeroGroupingRender(skin, "Defenders");
        ToggleButton recordToggle = new ToggleButton(skin, record);
        recordToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean newValue) {
                record = newValue;
            }
        });
        DFTextButton startBtn = Styles.createTextButton(skin, "Start Render", 12, ButtonColor.GREEN);
        startBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                startRender();
            }
        });

        Table table = new Table();
        table.setFillParent(true);
        table.add(attackers).expand();
        table.add(defenders).expand();
        table.row();
        Table buttons = new Table();
        buttons.add(Styles.createLabel("Record", Style.Fonts.Klepto_Shadow, 18)).padRight(UIHelper.dp(5f));
        buttons.add(recordToggle).padRight(UIHelper.dp(20f));
        buttons.add(startBtn);
        // Spans both columns so the button row sits under both panels.
        table.add(buttons).colspan(2).pad(UIHelper.dp(10f));
        rootStack.add(table);
    }

    /** Both sides need a unit; the defenders are the fight's one stage. */
    private void startRender() {
        // With either side empty nothing happens, and no message is shown.
        if (attackers.getUnitInfos().size == 0 || defenders.getUnitInfos().size == 0) {
            return;
        }
        Array<Array<UnitData>> enemies = new Array<>();
        enemies.add(defenders.getUnitInfos());
        // The enemies are a list of stages, and here that list holds only the defenders' list; the
        // mode is CAMPAIGN and the seed is the same fixed value on every render.
        CombatRenderSimulationScreen screen = new CombatRenderSimulationScreen(GameMode.CAMPAIGN, attackers.getUnitInfos(), enemies, new SeededRandom(42), false);
        screen.fps = 60f;
        // Resolves to a combatrender folder in the user's home directory, joined with the
        // platform's own path separator.
        screen.saveLocation = System.getProperty("user.home") + File.separator + "combatrender";
        screen.record = record;
        RPG.app.getScreenManager().pushScreen(screen);
    }
}
