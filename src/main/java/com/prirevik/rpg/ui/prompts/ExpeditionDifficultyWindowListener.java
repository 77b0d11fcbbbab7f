/*
 * Callback the difficulty window calls after it sends an expedition reset request.
 */
package com.prirevik.rpg.ui.prompts;

public interface ExpeditionDifficultyWindowListener {
    
    void onResetRequested();


}
