package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * The mountain: its summit and its caves, each fought like a challenge, a difficulty first and
 * then the heroes.
 */
public class MountainChooserScreen extends BaseTitleScreen {
    /**
     * These two modes are handed to the table shared with the challenges screen.
     */
    private static final GameMode[] MODES = {GameMode.THE_MOUNTAIN_SUMMIT, GameMode.THE_MOUNTAIN_CAVES};

    public MountainChooserScreen() {
        super("MountainChooserScreen", Strings.MENU_MOUNTAIN);
    }

    @Override
    public void createUI() {
        super.createUI();
        // The mode table is the one the challenges screen builds, so both screens lay their modes
        // out the same way.
        content.add(ChallengesChooserScreen.createModeTable(this, MODES)).expand();
    }
}
