package com.prirevik.rpg.game.data.chest;

public class GeneralGearDropTableStats {
}
