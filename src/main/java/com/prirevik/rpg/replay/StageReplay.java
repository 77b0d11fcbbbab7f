/*
 * Bundles a new Replay with a player and a recorder that both hold it, so recorded ticks drive
 * playback.
 */
package com.prirevik.rpg.replay;

import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.replay.autoqueue.DebugAutoQueueReplayPlayer;
import com.prirevik.rpg.ui.screens.DebugAutoQueueSimulationScreen;

public class StageReplay {
    
    public final Replay replay;
    
    public final ReplayPlayer player;
    
    public final ReplayRecorder recorder;

    public StageReplay(ReplayPlayer.PlayerListener listener, RaidInstance instance) {
        this.replay = new Replay();

        // A DebugAutoQueueSimulationScreen listener gets the DebugAutoQueueReplayPlayer subtype;
        // any other listener gets a plain ReplayPlayer.
        if (!(listener instanceof DebugAutoQueueSimulationScreen)) 
            this.player = new ReplayPlayer(replay, listener, instance);
        else
            this.player = new DebugAutoQueueReplayPlayer(replay, listener, instance);
        // Built after the player because the recorder reads its current tick.
        this.recorder = new ReplayRecorder(replay, player);
    }
}
