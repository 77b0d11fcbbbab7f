/*
 * Carries one user and quest key to QuestHelper.onQuestProgress whenever run is called, so the
 * report can be deferred. A ClientErrorCodeException goes to ActionHelper.actionFailed with null
 * as its second argument; any other exception still propagates to the caller of run.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.ui.QuestHelper;

/**
 * Deferred task that reports quest progress for one key; a client error code is routed to the
 * action-failure handler instead of propagating.
 */
class QuestProgressTask implements Runnable {

    final User user;
    final String key;

    QuestProgressTask(User user, String key) {
        this.user = user;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            QuestHelper.onQuestProgress((IUser) this.user, this.key);
        } catch (ClientErrorCodeException e) {
            ActionHelper.actionFailed(e, null);
        }

    }
}
