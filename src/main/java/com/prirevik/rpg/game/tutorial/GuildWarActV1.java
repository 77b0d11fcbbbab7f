package com.prirevik.rpg.game.tutorial;

public class GuildWarActV1 {
}
