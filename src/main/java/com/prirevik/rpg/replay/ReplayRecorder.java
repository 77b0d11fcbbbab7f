/*
 * Writes combat start and end ticks into the shared Replay, taking each from the player's current
 * tick.
 */
package com.prirevik.rpg.replay;

import com.prirevik.rpg.network.messages.Replay;

public class ReplayRecorder {

    private Replay replay;
    private ReplayPlayer player;
    private boolean combatEnded = false;

    public ReplayRecorder(Replay replay, ReplayPlayer player) {
        this.replay = replay;
        this.player = player;
    }

    public void onCombatEnd() {
        if (combatEnded) {
            return;
        }
        // Forced to at least 1 because ReplayPlayer ignores a combatEndTick of 0 or less.
        replay.combatEndTick = Math.max(1, player.getCurrentTick());
        combatEnded = true;
    }
    
    public void onCombatStart() {
        replay.combatStartTick = player.getCurrentTick();
    }

}
