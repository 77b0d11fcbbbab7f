/*
 * Builds the stone shrine with a single socket, created with its flag set to true, and exposes
 * that socket through a getter.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.TweenManager;

import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;

/**
 * The stone shrine: one socket for a set offering.
 */
public class StoneShrine extends Shrine {
    private final Socket socket;

    public StoneShrine(RuneShrineScreen screen, RPGSkin skin, TweenManager tweenManager, ShrineListener listener) {
        super(screen, skin, tweenManager, listener, RuneShrineType.STONE);
        socket = new Socket(true);
        // The socket is added to the inherited sockets list, so the base shrine counts it among
        // its sockets.
        sockets.add(socket);
    }

    public Socket getSocket() {
        return socket;
    }
}
