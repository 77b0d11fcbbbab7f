package com.prirevik.rpg.game.data.war;

public enum WarModifierType {
}
