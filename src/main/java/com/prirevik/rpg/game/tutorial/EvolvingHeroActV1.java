package com.prirevik.rpg.game.tutorial;

public class EvolvingHeroActV1 {
}
