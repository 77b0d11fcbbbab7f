package com.prirevik.rpg.game.data.tutorial;

public class TutorialStats {
}
