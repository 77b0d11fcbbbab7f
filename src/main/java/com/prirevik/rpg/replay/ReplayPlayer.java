package com.prirevik.rpg.replay;

import com.badlogic.gdx.utils.Array;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.network.messages.Replay;

/**
 * Plays back a Replay in sync with a RaidInstance
 */
public class ReplayPlayer {
    
    public static enum PlayState {
        DO_UPDATE, COMBAT_DONE, PAUSED;
    }
    
    /**
     * Callbacks fired from update for each simulated step and once when combat ends.
     */
    public static interface PlayerListener {

        void doCombatDone();
        
        void doCombatUpdate(long deltaInMillis);
        
    }
    
    /**
     * Shared by all players; holds the tick of the step currently being run so code without a
     * player reference can read it.
     */
    protected static int globalTick = 0;

    /**
     * Gets the tick of the combat update currently being played.
     */
    public static int getTick() {
        return globalTick;
    }

    protected RaidInstance instance;
    protected Replay replay;
    protected PlayerListener listener;
    
    protected int tick = 0;
    /**
     * Counts actions within one tick and resets to zero on every tick.
     */
    protected int nextSameTickIndex = 0;
    
    /**
     * Milliseconds of scaled time owed but not yet simulated, carried between calls.
     */
    protected long timeStepRemainder;
    private float timeStepFraction;
    protected boolean paused = true;
    protected float playSpeed = 1.0f;
    
    protected Array<NetworkMessage> ignoredActions = new Array<NetworkMessage>();
    
    
    public ReplayPlayer(Replay replay, PlayerListener listener, RaidInstance instance) {
        this.instance = instance;
        this.replay = replay;
        this.listener = listener;
    }
    
    protected void doTickActions() {
        
    }
    
    public void doTickAction(NetworkMessage action) {
        
    }
    
    /**
     * Returns the tick for the last completed update
     */
    public int getCurrentTick() {
        return tick;
    }
    
    public RaidInstance getInstance() {
        return instance;
    }
    
    /**
     * Returns true if there are any deployments that happen AFTER the given tick
     */
    public boolean hasFutureDeployments(int tick) {
        return false;
    }
    
    public void ignoreAction(NetworkMessage action) {
        ignoredActions.add(action);
    }
    
    /**
     * Returns the current index, then advances it, so the first call in a tick gives 0.
     */
    public int nextSameTickIndex() {
        return nextSameTickIndex++;
    }
    
    public void pause() {
        paused = true;
    }
    
    public void resume() {
        paused = false;
    }
    
    public void setPlaySpeed(float speed) {
        playSpeed = speed;
    }
    
    public void tick() {
        ++tick;
        nextSameTickIndex = 0;
    }
    
    /**
     * Does a combat update if enough time has passed
     * 
     * @return  amt of time passed, scaled by play speed
     */
    public float update(float delta) {
        if (paused) {
            return 0.0f;
        }
        
        float deltaInMsScaled = delta * playSpeed;
        // With a delta of 0.016 and speed 2, this adds 32 ms, enough for one 25 ms step with 7 ms
        // left over.
        float scaledMs = deltaInMsScaled * 1000 + timeStepFraction;
        long wholeMs = (long) scaledMs;
        timeStepFraction = scaledMs - wholeMs;
        timeStepRemainder += wholeMs;
        
        // Each combat update advances 25 ms
        while (timeStepRemainder > 25L) {
            // Set before the tick actions and update so they see the tick being played, not the
            // one after.
            globalTick = tick;
            doTickActions();
            instance.update(25L, true);
            listener.doCombatUpdate(25L);
            timeStepRemainder -= 25L;
            
            int prevTick = tick;
            tick();
            
            // Fires only on the step that crosses combatEndTick; zero or less means no end has
            // been recorded, so playback runs on.
            if (replay.combatEndTick > 0 && tick > replay.combatEndTick && prevTick <= replay.combatEndTick) {
                listener.doCombatDone();
                // Leftover time stays in the remainder and is not simulated in this call.
                break;
            }
        }
        
        return deltaInMsScaled;
    }
    
}
