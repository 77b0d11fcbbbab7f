package com.prirevik.rpg.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.purchasing.DesktopPurchasing;

/** Starts the game on the desktop, in an LWJGL3 window, with the desktop's platform parts. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("RPG");
        config.setWindowedMode(1136, 640);
        // The core game gets the desktop versions of purchasing, native calls, screen recording
        // and support through its constructor.
        new Lwjgl3Application(new RPGMain(new DesktopPurchasing(), new DesktopNative(), new DesktopScreenRecording(), new DesktopSupport()), config);
    }
}
