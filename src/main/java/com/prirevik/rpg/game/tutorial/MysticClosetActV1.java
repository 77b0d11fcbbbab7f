package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about the mystic closet. It has no steps of its own to show, so it counts as done.
 */
public class MysticClosetActV1 extends DefaultTutorialAct {

    /**
     * Ties this act to the MYSTIC_CLOSET act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.MYSTIC_CLOSET;
    }

    /**
     * Keep this number in step with the V1 in the class name.
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
