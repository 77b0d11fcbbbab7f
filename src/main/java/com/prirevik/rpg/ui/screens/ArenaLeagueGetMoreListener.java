/*
 * A click on the button is passed to the league screen it was built for, which handles getting
 * more attacks.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.ui.ButtonClickListener;

/**
 * The get-more button of the league screen offers more fights for today.
 */
class ArenaLeagueGetMoreListener extends ButtonClickListener {
    final ArenaLeagueScreen screen;

    ArenaLeagueGetMoreListener(ArenaLeagueScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClicked(InputEvent event) {
        this.screen.tryGetMoreAttacks();
    }
}
