package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about the player's own titan temple. It has no steps of its own to show, so it counts as done.
 */
public class TempleYoursActV1 extends DefaultTutorialAct {

    /**
     * Ties this act to the TEMPLE_YOURS act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.TEMPLE_YOURS;
    }

    /**
     * Keep this number in step with the V1 in the class name.
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
