/*
 * Builds the wooden shrine with a single socket, created with its flag set to false and given a
 * name, and exposes that socket through a getter.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.TweenManager;

import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;

/**
 * The wooden shrine: one socket for a slot offering.
 */
public class WoodenShrine extends Shrine {
    private final Socket socket;

    public WoodenShrine(RuneShrineScreen screen, RPGSkin skin, TweenManager tweenManager, ShrineListener listener) {
        super(screen, skin, tweenManager, listener, RuneShrineType.WOODEN);
        socket = new Socket(false);
        // The actor's name is the tutorial component's enum name, so a lookup by that name finds
        // this socket.
        socket.setName(UIComponentName.SHRINE_WOOD_SLOT.name());
        // The socket is added to the inherited sockets list, so the base shrine counts it among
        // its sockets.
        sockets.add(socket);
    }

    public Socket getSocket() {
        return socket;
    }
}
