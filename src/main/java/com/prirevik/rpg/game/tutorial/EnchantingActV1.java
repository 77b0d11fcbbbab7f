package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about enchanting a hero's item. It has no steps of its own to show, so it counts as done.
 */
public class EnchantingActV1 extends DefaultTutorialAct {

    @Override
    public TutorialActType getType() {
        // Only type and version are set here; all other behavior comes from DefaultTutorialAct.
        return TutorialActType.ENCHANTING;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
