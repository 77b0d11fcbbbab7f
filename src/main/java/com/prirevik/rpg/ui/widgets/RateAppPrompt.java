/*
 * Shows a yes/no prompt asking the player to rate the app. Yes sends a REVIEW_APP action and opens
 * the native review page; no or cancel sends NEVER_REVIEW and shows a follow-up message; the
 * prompt then hides. tryToShow posts a ShowTask to the render thread, and the task reschedules
 * itself while the attack screen is active or a "NarratorView" actor is on the stage.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.UIHelper;

/**
 * Prompt to rate the app.
 */
public class RateAppPrompt extends DecisionPrompt {
    
    public RateAppPrompt() {
        super("", false);
        setButton1Text(Strings.YES);
        setButton2Text(Strings.NO);
        setInfo(Strings.RATE_APP_INFO);
        setListener(new DecisionListener() {
            
            @Override
            public void onDecision(DecisionResult result) {
                switch (result) {
                // Cancel falls through to the second button, so dismissing the prompt is recorded
                // the same as answering no.
                case CANCEL:
                case BUTTON_2:
                    ActionHelper.doAction(CommandType.NEVER_REVIEW, null, null, RPG.app.getYourUser(), null, null);
                    showInfo(Strings.RATE_APP_INFO_NOT_ENJOYING, 5);
                    break;
                case BUTTON_1:
                    ActionHelper.doAction(CommandType.REVIEW_APP, null, null, RPG.app.getYourUser(), null, null);
                    RPG.app.getNativeAccess().openReviewApp();
                    break;
                }
                // Runs after every result, including any the switch does not list.
                hide(0, false);
            }
        });
    }
    
    public void tryToShow() {
        Gdx.app.postRunnable(new ShowTask());
    }

    /**
     * Extends Timer.Task, which is a Runnable, so the same instance can be posted via postRunnable
     * and later passed back to UIHelper.schedule when it has to wait.
     */
    public class ShowTask extends Task {
        
        protected ShowTask() { }
        
        @Override
        public void run() {
            BaseScreen screen = RPG.app.getScreenManager().getScreen();
            // if we are on the attack screen or the narrator is showing, reschedule this
            if (screen instanceof AttackScreen || RPG.app.getStage().getRoot().findActor("NarratorView") != null) {
                UIHelper.schedule(this, 1);
            } else {
                show(true);
            }
        }
    }

}
