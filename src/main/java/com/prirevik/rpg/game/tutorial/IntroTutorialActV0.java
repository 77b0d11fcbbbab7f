package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * The tutorial act about the first battle, in its first version. It has no steps of its own to show, so it counts as done.
 */
public class IntroTutorialActV0 extends DefaultTutorialAct {

    /**
     * Ties this act to the INTRO act type.
     */
    @Override
    public TutorialActType getType() {
        return TutorialActType.INTRO;
    }

    /**
     * Version 0, unlike the V1 acts; keep it in step with the class name.
     */
    @Override
    public int getVersion() {
        return 0;
    }
}
