package com.prirevik.rpg.game.logic;

public class BossPitHelper {
}
