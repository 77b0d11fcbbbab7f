package com.prirevik.rpg.game.logic.droptable;

public class EmptyContextDTCode<C> {
}
