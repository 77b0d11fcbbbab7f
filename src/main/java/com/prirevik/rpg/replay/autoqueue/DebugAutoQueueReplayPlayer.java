package com.prirevik.rpg.replay.autoqueue;

import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.tools.CombatDebugOptions;

/**
 * Extends ReplayPlayer
 * Runs the debug auto queue commands on each tick of the replay
 *
 **/
public class DebugAutoQueueReplayPlayer extends ReplayPlayer
{
    protected DebugAutoQueue debugAutoQueue;
    
    /**
     * These are static, so the latest of several players overwrites them; they keep "N/A" until
     * the first tick with the debug option on.
     */
    private static String globalLastQueueText = "N/A";
    private static String globalNextQueueText = "N/A";

    /**
     * Creates the replay player, with a debug auto queue when the auto queue debug option is on
     * in the combat simulator
     * 
     * @param replay Replay data
     */
    public DebugAutoQueueReplayPlayer(Replay replay, PlayerListener listener, RaidInstance inputInstance )
    {
        super(replay, listener, inputInstance);
        
        // The auto queue is only made when the debug option is on at construction; turning it on
        // later leaves it null and doTickActions skips it.
        if (DebugAutoQueue.isCombatSimulator()) {
            if (CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.DEBUG_AUTO_QUEUE)) {
                debugAutoQueue = new DebugAutoQueue();
            }
        }
    }
    
    /**
     * Gets the globalLastQueueText
     * @return globalLastQueueText
     */
    public static String getLastQueueText() {
        return globalLastQueueText;
    }

    /**
     * Gets the globalNextQueueText text
     * @return globalNextQueueText
     */
    public static String getNextQueueText() {
        return globalNextQueueText;
    }

    @Override
    protected void doTickActions()
    {
        // The base tick runs first, so commands act on the state left after that tick's simulation
        // step.
        super.doTickActions();
        
        if (DebugAutoQueue.isCombatSimulator()) {
            if (CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.DEBUG_AUTO_QUEUE)) {
                if (debugAutoQueue != null) {
                    // Check and process the auto-queue debug events
                    debugAutoQueue.doTickActions(instance, tick);

                    // Grab the next and last Queue texts as well
                    globalNextQueueText = debugAutoQueue.getNextQueueText(tick);
                    // Both texts are read after the commands for this tick are marked done.
                    globalLastQueueText = debugAutoQueue.getLastQueueText(tick);
                }
            }
        }
    }
}
