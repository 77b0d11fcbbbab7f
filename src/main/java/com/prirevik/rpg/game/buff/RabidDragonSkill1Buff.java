package com.prirevik.rpg.game.buff;

public class RabidDragonSkill1Buff {
}
