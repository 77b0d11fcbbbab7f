package com.prirevik.rpg.ui.widgets.bossbattle;

import com.prirevik.rpg.game.specialevent.BossBattleInfo;

/**
 * Told which stage of a boss battle campaign map was tapped.
 */
public interface BossBattleMapNodeListener {
    /**
     * chapter and stage are the values the node was built with.
     */
    void nodeSelected(BossBattleInfo info, int chapter, int stage);
}
