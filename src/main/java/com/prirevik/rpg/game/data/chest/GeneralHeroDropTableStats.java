package com.prirevik.rpg.game.data.chest;

public class GeneralHeroDropTableStats {

    public static Object get() {
        return null;
    }
}
