package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about equipping an item on a hero. It has no steps of its own to show, so it counts as done.
 */
public class EquippingHeroActV1 extends DefaultTutorialAct {

    @Override
    public TutorialActType getType() {
        // Only type and version are set here; all other behavior comes from DefaultTutorialAct.
        return TutorialActType.EQUIPPING_HERO;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
