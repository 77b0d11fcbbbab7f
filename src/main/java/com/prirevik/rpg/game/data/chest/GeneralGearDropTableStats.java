package com.prirevik.rpg.game.data.chest;

public class GeneralGearDropTableStats {

    public static Object get() {
        return null;
    }
}
