package com.prirevik.rpg.game.tutorial;

public class EquippingHeroActV1 {
}
