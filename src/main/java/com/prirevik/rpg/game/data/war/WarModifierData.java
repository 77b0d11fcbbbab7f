package com.prirevik.rpg.game.data.war;

public class WarModifierData {
}
