package com.prirevik.rpg.game.tutorial;

public class IntroTutorialActV0 {
}
