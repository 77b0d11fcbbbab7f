package com.prirevik.rpg.game.data.tutorial;

public class TutorialStats {

    public static Object getStats() {
        return null;
    }
}
