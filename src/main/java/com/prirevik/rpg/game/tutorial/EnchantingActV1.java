package com.prirevik.rpg.game.tutorial;

public class EnchantingActV1 {
}
