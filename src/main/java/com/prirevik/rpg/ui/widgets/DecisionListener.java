package com.prirevik.rpg.ui.widgets;

/**
 * Told which button of a prompt the player chose, or that the prompt was cancelled.
 */
public interface DecisionListener {
    /**
     * Called when the player chooses or cancels; the result tells which.
     */
    void onDecision(DecisionResult result);
}
