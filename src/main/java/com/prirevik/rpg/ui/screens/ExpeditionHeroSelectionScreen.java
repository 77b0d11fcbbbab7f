/*
 * Specializes the shared hero chooser for the fight at one expedition node. The done button reads
 * as a fight button, and the quick-attack widget is always added. That widget's unlock state is
 * read from the expedition quick-attack unlockable. Starting the battle saves the lineup and hands
 * it, with the node index, to an expedition attack screen.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Picks the lineup for the expedition fight at one node. The node's defenders are already in the
 * user's expedition data, so combat opens at once.
 */
public class ExpeditionHeroSelectionScreen extends HeroChooserScreen {
    /**
     * Index of the node being attacked, handed unchanged to the attack screen.
     */
    private final int nodeIndex;

    public ExpeditionHeroSelectionScreen(int nodeIndex) {
        super(GameMode.EXPEDITION, HeroLineupType.EXPEDITION, null);
        this.nodeIndex = nodeIndex;
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.EXPEDITION_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected boolean shouldAddQuickAttackWidget() {
        return true;
    }

    @Override
    protected void startBattle(boolean quickAttack) {
        // The lineup is saved before the attack screen is built, so the chosen heroes are stored
        // for both the quick and the shown fight.
        saveHeroLineup();
        ExpeditionAttackScreen attackScreen = new ExpeditionAttackScreen(convertToInfos(lineupView.getLineup()), nodeIndex, quickAttack);
        // A quick attack gives the screen to startQuickAttack instead of pushing it onto the
        // screen manager.
        if (quickAttack) {
            startQuickAttack(attackScreen);
        } else {
            screenManager.pushScreen(attackScreen);
        }
    }
}
