package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * The story told around the boss pit battles against the Giant Plant.
 */
public class GiantPlantStory extends BossStoryAct {

    /**
     * Ties this story to its own act type; the boss comes from getBossUnitType.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.GIANT_PLANT_STORY;
    }

    /**
     * The boss whose pit battles this story goes with.
     */
    @Override
    protected UnitType getBossUnitType() {
        return UnitType.NPC_GIANT_PLANT;
    }
}
