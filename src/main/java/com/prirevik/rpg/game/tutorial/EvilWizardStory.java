package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * The story told around the boss pit battles against the Evil Wizard.
 */
public class EvilWizardStory extends BossStoryAct {

    @Override
    public TutorialActType getType() {
        // Ties this story to its own act type; the boss comes from getBossUnitType.
        return TutorialActType.EVIL_WIZARD_STORY;
    }

    /**
     * The boss whose pit battles this story goes with.
     */
    @Override
    protected UnitType getBossUnitType() {
        return UnitType.NPC_EVIL_WIZARD;
    }
}
