package com.prirevik.rpg.game.logic.droptable;

public class UserDTContext {
}
