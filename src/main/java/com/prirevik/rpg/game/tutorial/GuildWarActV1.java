package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about the guild war. It has no steps of its own to show, so it counts as done.
 */
public class GuildWarActV1 extends DefaultTutorialAct {

    /**
     * Ties this act to the GUILD_WAR act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.GUILD_WAR;
    }

    /**
     * Keep this number in step with the V1 in the class name.
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
