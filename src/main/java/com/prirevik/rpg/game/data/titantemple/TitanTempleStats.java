package com.prirevik.rpg.game.data.titantemple;

public class TitanTempleStats {

    public static Object getStatClasses() {
        return null;
    }
}
