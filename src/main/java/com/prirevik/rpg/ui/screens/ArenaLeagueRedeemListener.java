/*
 * The merchant opened follows the arena type of the screen the listener was built for.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.ui.ButtonClickListener;

/**
 * The redeem button of the league screen opens the arena's merchant, where its tokens are spent.
 */
class ArenaLeagueRedeemListener extends ButtonClickListener {
    final ArenaLeagueScreen screen;

    ArenaLeagueRedeemListener(ArenaLeagueScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClicked(InputEvent event) {
        // COLISEUM opens the coliseum merchant, and every other arena type opens the fight pit
        // merchant.
        MerchantType merchantType = this.screen.arenaType == ArenaType.COLISEUM ? MerchantType.COLISEUM : MerchantType.FIGHT_PIT;
        this.screen.screenManager.pushScreen(new MerchantScreen(merchantType));
    }
}
