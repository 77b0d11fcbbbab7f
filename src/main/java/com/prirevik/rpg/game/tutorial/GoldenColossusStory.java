package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * The story told around the boss pit battles against the Golden Colossus.
 */
public class GoldenColossusStory extends BossStoryAct {

    /**
     * Ties this story to its act type, which the enum spells GOLD_COLOSSUS.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.GOLD_COLOSSUS_STORY;
    }

    /**
     * The boss whose pit battles this story goes with.
     */
    @Override
    protected UnitType getBossUnitType() {
        return UnitType.NPC_GOLD_COLOSSUS;
    }
}
