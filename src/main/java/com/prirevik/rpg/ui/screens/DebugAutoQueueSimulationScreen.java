/*
 * Adds a text overlay to the simulation screen. Each frame it shows the last and next queue text
 * read from DebugAutoQueueReplayPlayer's static state.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.autoqueue.DebugAutoQueueReplayPlayer;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * The combat simulator's screen when the auto queue is debugged: its stage replays run on the
 * debug auto queue player, and the last and next queued actions are shown over the fight.
 */
public class DebugAutoQueueSimulationScreen extends SimulationScreen {
    private Label queueLabel;

    public DebugAutoQueueSimulationScreen(String screenName, GameMode mode, Array<UnitData> attackerUnits, Array<Array<UnitData>> defenderUnits,
            SeededRandom random, boolean shouldShowEnergyWhenBattleOver, WarModifierSetType modifiers, UnitType titanBuff) {
        super(screenName, mode, attackerUnits, defenderUnits, random, shouldShowEnergyWhenBattleOver, modifiers, titanBuff);
    }

    @Override
    public void createUI() {
        super.createUI();
        // Starts as a single space; render fills it in each frame.
        queueLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "white");
        Table table = new Table();
        table.setFillParent(true);
        // A full-size table, anchored top-left with padding, layered over the whole screen on
        // rootStack.
        table.top().left().pad(UIHelper.dp(60.0f));
        table.add(queueLabel).left();
        rootStack.addActor(table);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Skips the update until createUI has made the label.
        if (queueLabel != null) {
            // Rebuilt every frame from static state, so the text follows the replay player as it
            // runs.
            queueLabel.setText("Last: " + DebugAutoQueueReplayPlayer.getLastQueueText() + "\nNext: " + DebugAutoQueueReplayPlayer.getNextQueueText());
        }
    }
}
