package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about legendary quests. It has no steps of its own to show, so it counts as done.
 */
public class LegendaryQuestInfoActV1 extends DefaultTutorialAct {

    /**
     * Ties this act to the LEGENDARY_QUEST_INFO act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.LEGENDARY_QUEST_INFO;
    }

    /**
     * Keep this number in step with the V1 in the class name.
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
