package com.prirevik.rpg.game.tutorial;

public enum TransitionDataType {
}
