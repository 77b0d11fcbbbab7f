package com.prirevik.rpg.game.tutorial;

public class TempleYoursActV1 {
}
