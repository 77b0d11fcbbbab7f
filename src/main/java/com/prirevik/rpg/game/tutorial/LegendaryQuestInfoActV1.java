package com.prirevik.rpg.game.tutorial;

public class LegendaryQuestInfoActV1 {
}
