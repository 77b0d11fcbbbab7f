package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about invitations to the titan temple. It has no steps of its own to show, so it counts as done.
 */
public class TempleInviteActV1 extends DefaultTutorialAct {

    /**
     * Ties this act to the TEMPLE_INVITE act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.TEMPLE_INVITE;
    }

    /**
     * Keep this number in step with the V1 in the class name.
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
