/*
 * Handles the two row actions from the league list on behalf of its screen. A fight first checks
 * for a free attack, and a refusal is shown as an error notification. Otherwise a selection screen
 * is pushed for the arena type. The lineup action pushes either the coliseum defense screen or a
 * hero chooser that saves the fight pit defense.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TimeUtil;

/**
 * The action buttons of the league's rows: an opponent's row starts a fight once the arena allows
 * one now, and the user's own row opens the defense lineup.
 */
class ArenaLeagueRowActionListener implements com.prirevik.rpg.ui.widgets.custom.ArenaScreenRankRow.ActionClickListener {
    final ArenaLeagueScreen screen;

    ArenaLeagueRowActionListener(ArenaLeagueScreen screen) {
        this.screen = screen;
    }

    @Override
    public void fightPlayer(ArenaRow row) {
        // The attack's own start spends the chance and starts the cooldown, so the check here runs
        // only when the attack is refused, to name why (it throws before changing anything).
        if (!ArenaHelper.hasFreeAttackAvailable((IUser) RPG.app.getYourUser(), this.screen.arenaType)) {
            try {
                ArenaHelper.checkArenaAttackStart((IUser) RPG.app.getYourUser(), false, TimeUtil.serverTimeNow(), this.screen.arenaType);
            } catch (ClientErrorCodeException e) {
                // If the check passes without throwing, nothing is shown and no fight starts.
                this.screen.showErrorNotif(e.getErrorCode());
            }
            return;
        }
        // Coliseum selection gets the opponent's lineups and ID; other arenas get the whole row.
        if (this.screen.arenaType == ArenaType.COLISEUM) {
            this.screen.screenManager.pushScreen(new ColiseumHeroSelectionScreen(this.screen.arenaInfo, row.lineups, row.playerRow.info.iD.longValue(), false));
        } else {
            this.screen.screenManager.pushScreen(new ArenaAttackHeroSelectionScreen(row, false));
        }
    }

    @Override
    public void setLineup() {
        if (this.screen.arenaType == ArenaType.COLISEUM) {
            this.screen.screenManager.pushScreen(new ColiseumDefenseSelectionScreen(this.screen.arenaInfo));
        } else {
            // The fight pit defense is one lineup: it is saved and the chooser closes.
            this.screen.screenManager.pushScreen(new HeroChooserScreen(GameMode.FIGHT_PIT, HeroLineupType.FIGHT_PIT_DEFENSE, null) {
                @Override
                protected CharSequence getDoneButtonText() {
                    return Strings.SET_DEFENSE;
                }

                @Override
                protected void startBattle(boolean quickAttack) {
                    // No battle is started and quickAttack is ignored; the lineup is saved and the
                    // chooser is popped.
                    saveHeroLineup();
                    RPG.app.getScreenManager().popScreen();
                }
            });
        }
    }
}
