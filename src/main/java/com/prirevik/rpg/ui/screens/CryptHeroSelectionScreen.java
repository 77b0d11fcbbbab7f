package com.prirevik.rpg.ui.screens;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.StartCryptRaidAttack;
import com.prirevik.rpg.network.messages.StartCryptRaidAttackResponse;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Picks the lineup for a crypt raid attack on the opponent at one rank. The opponent's lineup
 * fought is the one after its skulls already taken (the third at most); the server sends it in
 * its start response, which opens combat.
 */
public class CryptHeroSelectionScreen extends HeroChooserScreen {
    private final int rank;
    private final int stage;
    private boolean isQuickAttack;

    public CryptHeroSelectionScreen(int rank, int skullCount) {
        // No filter is passed, so no hero is filtered out here.
        super(GameMode.CRYPT, HeroLineupType.CRYPT_RAID, null);
        this.rank = rank;
        // The stage is the skull count capped at 2: 0 skulls attack stage 0, 3 or more attack
        // stage 2.
        this.stage = Math.min(skullCount, 2);
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.CRYPT_RAID_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected boolean shouldAddQuickAttackWidget() {
        return true;
    }

    @Override
    protected void startBattle(boolean quickAttack) {
        // Kept because combat opens only when the server's response arrives, and the response has
        // to know whether to fast fight.
        this.isQuickAttack = quickAttack;
        saveHeroLineup();
        StartCryptRaidAttack start = new StartCryptRaidAttack();
        start.rankToAttack = rank;
        start.stageToAttack = stage;
        start.attackingHeroes = ClientNetworkStateConverter.convertLineup(lineupView.getLineup());
        RPG.app.getNetworkProvider().sendMessage(start);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof StartCryptRaidAttackResponse) {
            // The attackers are read from the lineup view when the response arrives, not from the
            // request.
            CryptAttackScreen attackScreen = new CryptAttackScreen((StartCryptRaidAttackResponse) message, convertToInfos(lineupView.getLineup()), isQuickAttack);
            if (isQuickAttack) {
                startQuickAttack(attackScreen);
            } else {
                screenManager.pushScreen(attackScreen);
            }
            return true;
        }
        if (message instanceof ErrorResponse) {
            // The attack was refused (its notice shows): Fight and fast fight are given back for another try.
            enableActions();
        }
        // The error response also returns false, so it is reported as not handled here.
        return false;
    }
}
