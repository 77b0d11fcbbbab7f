/*
 * Drives a CoreAttackScreen through a fast, muted, automatic battle. runCombat must be called
 * first to configure and create the screen. After that, each update advances loading in timed
 * steps and then the battle simulation until the attack completes. Either stop or a load error
 * ends the run by retreating with sound restored.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;

public class QuickAttackAutomator {
    protected CoreAttackScreen screen;
    private int playSpeed;
    private boolean stopQuickAttack;

    private void retreat() {
        this.setSoundEnabled(true);
        this.screen.retreat();
    }

    private void setSoundEnabled(boolean enabled) {
        RPG.app.getSoundManager().setSoundEnabled(enabled);
    }

    public void dispose() {
        this.screen.dispose();
    }

    public void runCombat(int playSpeed, CoreAttackScreen screen) {
        this.screen = screen;
        // Sound stays muted for the whole run and is turned back on only by stop or retreat.
        this.setSoundEnabled(false);
        this.playSpeed = playSpeed;
        this.stopQuickAttack = false;
        this.screen.clearTransitionDelays();
        this.screen.setShouldShowVictoryAnimations(false);
        this.screen.setAutoAttack(true);
        this.screen.setStagePlaySpeed(playSpeed);
        this.screen.create();
    }

    public void stop() {
        this.stopQuickAttack = true;
        // stop only sets a flag. The retreat itself happens on the next update, while the screen
        // is loading or before the attack completes.
        this.setSoundEnabled(true);
    }

    public void update(float delta) {
        if(this.screen != null) {
            // Tweens run at playSpeed times real time: for example, speed 3 with delta 0.016
            // advances them by 0.048.
            this.screen.getTweenManager().update((float)this.playSpeed * delta);
            if(this.screen.getLoadState() != BaseScreen.LoadState.CREATED) {
                // createStep gets delta in whole milliseconds, so 0.016 seconds becomes 16.
                this.screen.createStep((int)(1000.0F * delta));
                switch(this.screen.getLoadState()) {
                case UNINITIALIZED:
                case CREATING:
                    // This case falls through to the return below, so a stopped run retreats and
                    // leaves. Reaching CREATED also returns, so the simulation starts on the next
                    // update.
                    if(this.stopQuickAttack) {
                        this.retreat();
                    }
                case CREATED:
                default:
                    return;
                case ERROR:
                    this.retreat();
                }
            } else if(!this.screen.isAttackComplete()) {
                if(this.stopQuickAttack) {
                    this.retreat();
                } else {
                    // Combat advances only once loading is complete, and only while the attack has
                    // not finished. The units' skeletons advance with it, as on screen: their
                    // animation events are what land the skills' hits.
                    this.screen.updateSimulation(delta);
                }
            }
        }

    }
}
