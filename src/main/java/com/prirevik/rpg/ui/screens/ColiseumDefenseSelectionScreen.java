/*
 * Lets the player set three Coliseum defense lineups on the shared multi-hero chooser, drawn over
 * a darkened combat backdrop. Pressing the done button saves the lineups and pops the screen, with
 * no fight or network request started here.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.MultipleHeroLineupType;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.util.UIHelper;

public class ColiseumDefenseSelectionScreen extends MultiHeroChooserScreen {

    public ColiseumDefenseSelectionScreen(ArenaInfo _arenaInfo) {
        super(GameMode.COLISEUM, MultipleHeroLineupType.COLISEUM_DEFENSE, HeroLineupType.COLISEUM_DEFENSE_1, HeroLineupType.COLISEUM_DEFENSE_2,
                HeroLineupType.COLISEUM_DEFENSE_3);

        // The inherited arenaInfo field is set only after the super constructor returns, so
        // nothing that constructor runs can see it.
        arenaInfo = _arenaInfo;
    }

    @Override
    protected void createBackground() {
        BackgroundImage backer = new BackgroundImage(UIHelper.getCombatBackground(skin, EnvironmentType.CH10_COMBAT_3));
        backer.setFillParent(true);
        rootStack.add(backer);

        // A black image at 0.7 alpha is added after the backdrop so it draws on top and dims it.
        rootStack.add(Styles.colorImage(skin, 0, 0, 0, 0.7f, false));
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.SET_TEAMS;
    }

    @Override
    public boolean isRecordButtonDisabled() {
        // Returns true unconditionally, so the record button is disabled on this screen.
        return true;
    }

    @Override
    protected void saveAndLeave(boolean isQuickAttack) {
        // The quick-attack flag is ignored here: the lineups are saved and the screen is popped.
        saveHeroLineups();

        // Exit screen
        RPG.app.getScreenManager().popScreen();
    }
}
