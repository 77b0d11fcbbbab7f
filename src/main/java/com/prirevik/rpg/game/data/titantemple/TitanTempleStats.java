package com.prirevik.rpg.game.data.titantemple;

public class TitanTempleStats {
}
