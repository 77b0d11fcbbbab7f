package com.prirevik.rpg.game.buff;

public class InvisibleBuff {
}
