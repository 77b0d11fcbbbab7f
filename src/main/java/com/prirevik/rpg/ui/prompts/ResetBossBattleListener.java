package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;

/**
 * Runs the reset the player chose in the reset boss battle window; waitForServer asks the caller
 * to hold further resets until the server has answered.
 */
public interface ResetBossBattleListener {
    /**
     * type is the way the reset is paid; this window always passes waitForServer true.
     */
    void doReset(BossBattleCampaignHelper.BossBattleResetType type, boolean waitForServer);
}
