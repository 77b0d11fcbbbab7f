package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.TweenManager;

import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;

/**
 * The crystal shrine: a socket for a slot offering and one for a set offering, both filled before
 * it can be offered to.
 */
public class CrystalShrine extends Shrine {
    private final Socket slotSocket;
    private final Socket setSocket;

    public CrystalShrine(RuneShrineScreen screen, RPGSkin skin, TweenManager tweenManager, ShrineListener listener) {
        super(screen, skin, tweenManager, listener, RuneShrineType.CRYSTAL);
        // Socket(false) is the slot socket and Socket(true) the set socket; both join sockets in
        // that order.
        slotSocket = new Socket(false);
        setSocket = new Socket(true);
        sockets.add(slotSocket);
        sockets.add(setSocket);
    }

    public Socket getSetSocket() {
        return setSocket;
    }

    public Socket getSlotSocket() {
        return slotSocket;
    }
}
