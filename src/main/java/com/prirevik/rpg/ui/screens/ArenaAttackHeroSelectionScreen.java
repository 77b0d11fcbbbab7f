/*
 * The fight starts in two steps. startBattle saves the lineup and sends the start request.
 * updateFromNetwork later waits for the start response, builds the attack screen from the lineup
 * shown at that moment, and then either runs it as a quick attack or pushes it. The isQuickAttack
 * field carries the player's choice from the first step to the second. An error response gives the
 * actions back, so the player can try again.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.StartArenaAttackResponse;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Picks the lineup for a fight pit fight against one opponent of the league, asks the server to
 * start it, and opens combat when the server's start response arrives.
 */
public class ArenaAttackHeroSelectionScreen extends HeroChooserScreen {
    private final long opponentID;
    private final boolean payDiamonds;
    private boolean isQuickAttack;

    public ArenaAttackHeroSelectionScreen(ArenaRow opponent, boolean payDiamonds) {
        super(GameMode.FIGHT_PIT, HeroLineupType.FIGHT_PIT_ATTACK, null);
        // Only the opponent's numeric ID is kept from the row, and it is the ID the start request
        // names.
        this.opponentID = opponent.playerRow.info.iD.longValue();
        this.payDiamonds = payDiamonds;
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.FIGHT_PIT_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected boolean shouldAddQuickAttackWidget() {
        return true;
    }

    @Override
    protected void startBattle(boolean quickAttack) {
        // The choice is stored because the server's answer arrives later, in updateFromNetwork,
        // and that method decides between a quick attack and a pushed screen.
        this.isQuickAttack = quickAttack;
        // The lineup is saved before the request goes out.
        saveHeroLineup();
        ClientActionHelper.startArenaAttack(opponentID, payDiamonds);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof StartArenaAttackResponse) {
            // The attackers come from the lineup view as it stands when the response arrives.
            ArenaAttackScreen attackScreen = new ArenaAttackScreen((StartArenaAttackResponse) message, convertToInfos(lineupView.getLineup()), isQuickAttack);
            if (isQuickAttack) {
                startQuickAttack(attackScreen);
            } else {
                screenManager.pushScreen(attackScreen);
            }
            // Only the start response returns true. Every other message returns false, including
            // the error response.
            return true;
        }
        if (message instanceof ErrorResponse) {
            // The attack was refused (its notice shows): Fight and fast fight are given back for another try.
            enableActions();
        }
        return false;
    }
}
